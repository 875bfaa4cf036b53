/*
 * Builds and reads field records. toBytes writes the type, the field count and each pair, then
 * withLength puts the total length in front. parse reads the same layout after skipping the length
 * through reader. code is stored but never written by toBytes.
 */
package com.fennoto.psl.timer;

import com.fennoto.ByteUtil;
import com.fennoto.core.Packet;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 字段记录: 类型名加按放入顺序的键值对。
 * 字节格式(小端): u32 总长(含自身) | 串 类型 | u16 字段数 | 每个字段: 串 键, 串 值。
 * 串 = u16 字节数 + GBK 字节; 字节数 0xFFFF 为 null (addField 的无值字段)。
 */
public class FieldRecord implements Packet {
    static final Charset GBK = Charset.forName("GBK");
    /**
     * Insertion order decides the order of fields on the wire. Putting an existing key again
     * replaces its value but keeps its original place.
     */
    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private String type;
    private String code;

    public FieldRecord() {
    }

    public FieldRecord(String type, String code) {
        this.type = type;
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** 收到该记录的消息类型 */
    public void setCode(int code) {
        this.code = String.valueOf(code);
    }

    /** 没有该键时为 null */
    public String getValue(String key) {
        return fields.get(key);
    }

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void put(String key, int value) {
        fields.put(key, String.valueOf(value));
    }

    /**
     * The null value goes out as length 0xFFFF. Because of that null, getValue cannot tell this
     * field apart from a missing key.
     */
    public void addField(String key) {
        fields.put(key, null);
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null type is written as the 0xFFFF null marker.
        writeString(out, type);
        // ByteArrayOutputStream.write keeps only the low 8 bits, so these two calls write the
        // count low byte first. Counts above 65535 wrap.
        out.write(fields.size());
        out.write(fields.size() >> 8);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            writeString(out, field.getKey());
            writeString(out, field.getValue());
        }
        return withLength(out);
    }

    /**
     * Existing fields are not cleared, so parsing into a used record merges the two sets of
     * fields. The leading length is skipped, not checked.
     */
    public void parse(byte[] data) {
        ByteBuffer in = reader(data);
        type = readString(in);
        // The mask reads the count as unsigned, so counts from 32768 to 65535 loop correctly.
        for (int count = in.getShort() & 0xFFFF; count > 0; count--) {
            String key = readString(in);
            fields.put(key, readString(in));
        }
    }

    public static byte[] subBytes(byte[] src, int offset, int length) {
        // Throws if offset plus length runs past src.
        byte[] dest = new byte[length];
        System.arraycopy(src, offset, dest, 0, length);
        return dest;
    }

    // 跳过u32总长, 按小端读
    static ByteBuffer reader(byte[] data) {
        // The buffer starts at index 4. Input shorter than 4 bytes throws here.
        return ByteBuffer.wrap(data, 4, data.length - 4).order(ByteOrder.LITTLE_ENDIAN);
    }

    // 前面加上u32总长(含自身)
    static byte[] withLength(ByteArrayOutputStream out) {
        byte[] body = out.toByteArray();
        byte[] data = new byte[body.length + 4];
        // The total includes the 4 header bytes, e.g. a 10-byte body gives 14.
        ByteUtil.copyBytes(ByteUtil.intToBytes(data.length, 4), data, 0);
        ByteUtil.copyBytes(body, data, 4);
        return data;
    }

    static void writeString(ByteArrayOutputStream out, String text) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(GBK);
        // Empty text is written as length 0 and null as 0xFFFF. Real lengths must stay below
        // 0xFFFF, because that value is kept for null. A 300-byte string writes 0x2C, then 0x01.
        int length = text == null ? 0xFFFF : bytes.length;
        out.write(length);
        out.write(length >> 8);
        out.write(bytes, 0, bytes.length);
    }

    static String readString(ByteBuffer in) {
        // getShort is signed, so the mask is needed for the null marker: it turns -1 back into
        // 65535.
        int length = in.getShort() & 0xFFFF;
        if (length == 0xFFFF) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, GBK);
    }
}
