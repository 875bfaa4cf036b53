/*
 * Checks ByteUtil's wire conventions: little-endian integers and doubles, sign extension on short
 * reads, zero-terminated GBK strings and zero padding on resize. It also checks that a packet from
 * PacketBuilder records its text length in bytes. Each method feeds hand-built arrays through the
 * code and compares the result with known values or a round trip.
 */
package com.fennoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fennoto.codec.PacketBuilder;
import com.fennoto.core.Cipher;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import org.junit.Test;

public class ByteUtilTest {

    @Test
    public void intsAreLittleEndianAndShortOnesSignExtend() {
        // Low byte first, so {0x34, 0x12} reads as 0x1234.
        assertEquals(0x1234, ByteUtil.readInt(new byte[] {0x34, 0x12}, 0, 2));
        // Reads one byte at offset 1; 0xFF sign-extends to -1 instead of 255.
        assertEquals(-1, ByteUtil.readInt(new byte[] {9, (byte) 0xFF}, 1, 1));
        assertEquals(-2, ByteUtil.readInt(ByteUtil.intToBytes(-2, 2), 0, 2));
        // Writing into fewer bytes keeps only the low ones: 0x1234 in one byte is 0x34.
        assertArrayEquals(new byte[] {0x34}, ByteUtil.intToBytes(0x1234, 1));
        assertEquals(123456789, ByteUtil.readInt(ByteUtil.intToBytes(123456789, 4), 0, 4));
    }

    @Test
    public void doublesAreLittleEndian() {
        byte[] bytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(12.345).array();
        assertEquals(12.345, ByteUtil.readDouble(bytes), 0);
        // Fewer than eight bytes give 0.0 instead of an exception, and so does unparsable text.
        assertEquals(0.0, ByteUtil.readDouble(new byte[4]), 0);
        assertEquals(0.0, ByteUtil.toDouble("abc"), 0);
    }

    @Test
    public void gbkStringsStopAtZeroAndDropCarriageReturns() throws Exception {
        byte[] name = "腾讯\r控股".getBytes("GBK");
        byte[] data = new byte[name.length + 4];
        // The name goes in at offset 1; byte name.length + 1 stays zero as a terminator, and the
        // 'x' after it must not be read.
        ByteUtil.copyBytes(name, data, 1);
        data[name.length + 2] = 'x';
        // Reading stops at the zero byte and drops the carriage return.
        assertEquals("腾讯控股", ByteUtil.readString(data, 1, data.length - 1, "GBK"));
        // An unknown charset name yields the empty string.
        assertEquals("", ByteUtil.readString(data, 1, 4, "no-such-charset"));
    }

    @Test
    public void requestPacketCountsTheTextInBytes() throws Exception {
        String request = "<valide>演示</valide>";
        byte[] packet = PacketBuilder.buildRequestPacket(Cipher.aesKey, request);
        // The bytes from offset 6 onward are decrypted with the same key.
        byte[] inner = Cipher.decrypt(Cipher.aesKey, Arrays.copyOfRange(packet, 6, packet.length));
        // Offset 6 holds a 4-byte length and the text starts at offset 10; with two non-ASCII
        // characters, the length matches only if it counts encoded bytes rather than chars.
        assertEquals(request, new String(inner, 10, ByteUtil.readInt(inner, 6, 4)));
    }

    @Test
    public void resizeTruncatesOrPadsWithZeros() {
        assertArrayEquals(new byte[] {1, 2}, ByteUtil.resizeBytes(new byte[] {1, 2, 3}, 2));
        // Growing the array pads it with zeros.
        assertArrayEquals(new byte[] {1, 0, 0}, ByteUtil.resizeBytes(new byte[] {1}, 3));
    }
}
