/*
 * Holds a table of string cells as one flat list that is read row by row, where the column count
 * sets the row width. It converts the table to and from a length-prefixed little-endian byte form,
 * using FieldRecord's string and length helpers. parse reads type, columns and values in the same
 * order that toBytes writes them. getRow and addRow map between one row and a FieldRecord keyed by
 * column name.
 */
package com.fennoto.psl.timer;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 结果表: 类型名, 列名, 按行排列的值。每行是一页, 页大小即列数, 总数即值的个数,
 * 所以行数 = 总数 / 页大小。
 * 字节格式(小端): u32 总长(含自身) | 串 类型 | u16 页大小 | u32 总数 | 列名串 × 页大小 | 值串 × 总数
 * (串的格式同 FieldRecord)。
 */
public class ResultTable {
    private String type;
    /**
     * Starts empty, so before parse or the column constructor runs, getPageSize is 0 and getRow
     * yields an empty record.
     */
    private String[] columns = new String[0];
    private final List<String> values = new ArrayList<String>();
    private int code;

    public ResultTable() {
    }

    public ResultTable(String type, String... columns) {
        this.type = type;
        this.columns = columns;
    }

    public String getType() {
        return type;
    }

    /** 收到该表的消息类型 */
    public void setCode(int code) {
        this.code = code;
    }

    public int getPageSize() {
        return columns.length;
    }

    public int getTotalCount() {
        return values.size();
    }

    public FieldRecord getRow(int index) {
        FieldRecord row = new FieldRecord(type, null);
        for (int column = 0; column < columns.length; column++) {
            // Row r starts at r × column count. With 3 columns, row 2 reads values 6, 7 and 8, and
            // an index past the last row makes values.get throw IndexOutOfBoundsException.
            row.put(columns[column], values.get(index * columns.length + column));
        }
        return row;
    }

    /** 按列名取出行的值加到表尾 */
    public void addRow(FieldRecord row) {
        for (String column : columns) {
            // Appends exactly one value per column, so the value count stays a multiple of the
            // column count.
            values.add(row.getValue(column));
        }
    }

    public void parse(byte[] data) {
        ByteBuffer in = FieldRecord.reader(data);
        type = FieldRecord.readString(in);
        // The & 0xFFFF reads the u16 as unsigned, giving 0 to 65535 columns.
        columns = new String[in.getShort() & 0xFFFF];
        int count = in.getInt();
        for (int column = 0; column < columns.length; column++) {
            columns[column] = FieldRecord.readString(in);
        }
        for (int index = 0; index < count; index++) {
            values.add(FieldRecord.readString(in));
        }
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FieldRecord.writeString(out, type);
        // Writes only the low two bytes of the column count, low byte first; 300 columns give 0x2C
        // then 0x01.
        out.write(columns.length);
        out.write(columns.length >> 8);
        for (int shift = 0; shift < 32; shift += 8) {
            out.write(values.size() >> shift);
        }
        for (String column : columns) {
            FieldRecord.writeString(out, column);
        }
        for (String value : values) {
            FieldRecord.writeString(out, value);
        }
        return FieldRecord.withLength(out);
    }
}
