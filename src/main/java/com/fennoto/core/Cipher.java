/*
 * Wraps javax.crypto AES in ECB mode with PKCS5 padding to encrypt or decrypt a whole byte array
 * in one call. Any JCE failure, such as a wrong key length or bad padding on decrypt, is rethrown
 * as IllegalStateException.
 */
package com.fennoto.core;

import javax.crypto.spec.SecretKeySpec;

/**
 * 交易报文的对称加密: AES, 24 字节密钥, 解密得回原文
 */
public final class Cipher {

    /** 客户端握手密钥 K0 (24 字节), 握手包的 32..55 字节 */
    public static final byte[] aesKey = "iqdii.trade.client.key24".getBytes();
    /**
     * This is the same array object as aesKey, not a copy.
     */
    public static final byte[] sessionKey = aesKey;

    public static byte[] encrypt(byte[] key, byte[] data) {
        return run(javax.crypto.Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) {
        return run(javax.crypto.Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] run(int mode, byte[] key, byte[] data) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(key, "AES"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
