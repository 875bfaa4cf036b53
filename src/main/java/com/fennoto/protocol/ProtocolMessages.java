/*
 * Builds binary request frames for a socket protocol and holds lookup tables of column names,
 * numeric codes and order type names. Every frame starts with a 4-byte total length and a 2-byte
 * command. buildLoginPacket RSA-encrypts a payload that carries Cipher.sessionKey, using the
 * instance's modulus and exponent. buildOrderQuery and buildPacket instead encrypt an inner frame
 * with a key the caller supplies, through Cipher.encrypt, and wrap the result under command 31303.
 * Only buildLoginPacket needs an instance; the other builders are static.
 */
package com.fennoto.protocol;

import com.fennoto.ByteUtil;
import com.fennoto.core.Cipher;
import com.fennoto.core.Packet;
import com.fennoto.core.RsaCipher;

import java.util.HashMap;
import java.util.Map;

public final class ProtocolMessages {
    public static final int[] errorCodes = new int[]{-1, -8, -209, -106, -205, -206, -207, -208, -209, -208};
    public static final String[] qtyColumns = new String[]{"SC", "QTY", "QTY_T_1", "QTY_T_2", "QOH", "AP", "PC"};
    public static final String[] orderColumns = new String[]{"OID", "AID", "DT", "TM", "SC", "OS", "OP", "OQ", "FQ", "OSQ", "OSS", "HT", "OTP", "IB", "MH", "FT"};
    public static final String[] orderQueryColumns = new String[]{"OID", "AID", "DT", "TM", "SC", "OS", "OP", "FQ", "FE"};
    public static final String[] messageColumns = new String[]{"ID", "MT", "AT", "AN", "TCA", "LU", "APU", ",MIU", "TS", "CPR", "GST", "GET", "HDS"};
    public static final String[] historyOrderColumns = new String[]{"OID", "AID", "DT", "TM", "SC", "OS", "OP", "OQ", "FQ", "OSQ", "OSS", "HT", "OTP", "IB", "MH", "FT"};
    public static final String[] historyTradeColumns = new String[]{"OID", "AID", "DT", "TM", "SC", "OS", "OP", "FQ", "FE"};
    public static final int[] statusCodes = new int[]{-1, -2, -3, -4, -5, -6, -7, -8, -9, -10};
    /**
     * Hex strings of the RSA public key; the constructor sets them and buildLoginPacket passes
     * them to setPublicKey.
     */
    String exponent;
    String modulus;
    /** 委托类型代码 -> 名称 */
    public static final Map<String, String> codeMap = new HashMap<String, String>();

    static {
        // Filled once when the class loads; the map is a plain HashMap, so callers can still
        // change its entries.
        codeMap.put("ELO", "增强限价盘");
        codeMap.put("ALO", "竞价限价盘");
        codeMap.put("AO", "竞价盘");
        codeMap.put("LO", "限价盘");
        codeMap.put("SLO", "特别竞价盘");
    }

    public ProtocolMessages() {
        this.modulus = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
        this.exponent = "010001";
    }

    /** Turns a "yyyy-MM-dd" style date into the number yyyyMMdd. */
    public static int parseDate(String dt) {
        // Takes characters 0-3, 5-6 and 8-9 and skips the separators at 4 and 7; input shorter
        // than 10 characters throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        return Integer.parseInt(dt.substring(0, 4) + dt.substring(5, 7) + dt.substring(8, 10));
    }

    /** Builds the 134-byte login packet whose 60-byte body is RSA-encrypted with the built-in public key. */
    public final byte[] buildLoginPacket() {
        // The size is fixed: a 6-byte header plus 128 bytes left for the RSA output.
        byte[] req = new byte[134];
        byte[] lengthPrefix = ByteUtil.intToBytes(134, 4);
        byte[] command = ByteUtil.intToBytes(31300, 2);
        byte[] region = ByteUtil.resizeBytes("asia".getBytes(), 4);
        byte[] reserved = ByteUtil.resizeBytes(new byte[0], 4);
        byte[] padding = ByteUtil.resizeBytes(new byte[0], 24);
        byte[] sessionKey = Cipher.sessionKey;
        // Payload layout: region at 0, reserved bytes at 4, 24 padding bytes at 8, the session key
        // from 32 and region again at 56, filling 60 bytes.
        byte[] payload = new byte[60];
        ByteUtil.copyBytes(region, payload, 0);
        ByteUtil.copyBytes(reserved, payload, 4);
        ByteUtil.copyBytes(padding, payload, 8);
        // The region copy at 56 comes after this one, so a session key longer than 24 bytes would
        // lose its tail.
        ByteUtil.copyBytes(sessionKey, payload, 32);
        ByteUtil.copyBytes(region, payload, 56);
        byte[] encrypted = null;
        RsaCipher rsa = RsaCipher.getInstance();
        try {
            // The key is set again on every call, on the shared RsaCipher instance.
            rsa.setPublicKey(this.modulus, this.exponent);
            encrypted = rsa.encrypt(payload);
        } catch (Exception e) {
            // If setting the key or encrypting throws, encrypted stays null and is still passed to
            // copyBytes below.
            e.printStackTrace();
        }
        // The prefix holds 134, the size of the whole frame including the prefix itself.
        ByteUtil.copyBytes(lengthPrefix, req, 0);
        ByteUtil.copyBytes(command, req, 4);
        ByteUtil.copyBytes(encrypted, req, 6);
        return req;
    }

    public static byte[] buildOrderQuery(int type, String account, int startDate, int endDate, byte[] key) {
        // A null, empty or whitespace-only account is rejected with NullPointerException before
        // any bytes are built.
        if (account == null || "".equals(account.trim())) {
            throw new NullPointerException("selecthistoryorder account is null! ");
        }
        // The account is encoded with the platform default charset, and its byte count, not its
        // character count, goes into the length field.
        byte[] accountBytes = account.getBytes();
        // Plain frame: length(4), type(2), account length(2), account bytes, startDate(4), endDate(4).
        // Example: a 6-byte account gives 6 + 8 + 8 = 22 bytes.
        byte[] req = new byte[((accountBytes.length + 8) + 8)];
        // The inner length covers the whole plain frame, header included.
        ByteUtil.copyBytes(ByteUtil.intToBytes(req.length, 4), req, 0);
        ByteUtil.copyBytes(ByteUtil.intToBytes(type, 2), req, 4);
        ByteUtil.copyBytes(ByteUtil.intToBytes(accountBytes.length, 2), req, 6);
        ByteUtil.copyBytes(accountBytes, req, 8);
        ByteUtil.copyBytes(ByteUtil.intToBytes(startDate, 4), req, accountBytes.length + 8);
        ByteUtil.copyBytes(ByteUtil.intToBytes(endDate, 4), req, (accountBytes.length + 8) + 4);
        // The inner frame is encrypted whole, so its length and type can only be read after
        // decryption.
        byte[] encryptedData = Cipher.encrypt(key, req);
        // Outer frame: total length (4), command 31303 (2), then the ciphertext; for example, 32
        // bytes of ciphertext give a 38-byte request.
        req = new byte[(encryptedData.length + 6)];
        ByteUtil.copyBytes(ByteUtil.intToBytes(req.length, 4), req, 0);
        ByteUtil.copyBytes(ByteUtil.intToBytes(31303, 2), req, 4);
        ByteUtil.copyBytes(encryptedData, req, 6);
        return req;
    }

    /** Frames the packet as length/type/body, encrypts it and wraps it again under command 31303. A null packet gives an empty body. */
    public static byte[] buildPacket(Packet packet, byte[] key, int type) {
        byte[] body = packet == null ? new byte[0] : packet.toBytes();
        // Example: a 10-byte body gives a 16-byte plain frame whose length field says 16.
        int plainLength = body.length + 6;
        byte[] plain = new byte[plainLength];
        ByteUtil.copyBytes(ByteUtil.intToBytes(plainLength, 4), plain, 0);
        ByteUtil.copyBytes(ByteUtil.intToBytes(type, 2), plain, 4);
        ByteUtil.copyBytes(body, plain, 6);
        byte[] encryptedData = Cipher.encrypt(key, plain);
        // The outer length is computed from the ciphertext, whose size can differ from the plain
        // frame's.
        int totalLength = encryptedData.length + 6;
        byte[] req = new byte[totalLength];
        byte[] lengthPrefix = ByteUtil.intToBytes(totalLength, 4);
        // Uses the same outer command as buildOrderQuery, so only the encrypted inner type tells
        // the requests apart.
        byte[] command = ByteUtil.intToBytes(31303, 2);
        ByteUtil.copyBytes(lengthPrefix, req, 0);
        ByteUtil.copyBytes(command, req, 4);
        ByteUtil.copyBytes(encryptedData, req, 6);
        return req;
    }
}
