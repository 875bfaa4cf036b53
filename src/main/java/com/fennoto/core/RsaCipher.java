/*
 * Holds one process-wide RSA public key built from hex modulus and exponent strings. It encrypts
 * small payloads with that key using PKCS#1 v1.5 padding. setPublicKey must be called before
 * encrypt. Both methods are synchronized on the single instance, so a key change cannot interleave
 * with an encryption.
 */
package com.fennoto.core;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * 握手用的RSA公钥加密 (PKCS#1 v1.5), 1024 位密钥得 128 字节
 */
public final class RsaCipher {
    private static final RsaCipher instance = new RsaCipher();
    private PublicKey publicKey;

    public static RsaCipher getInstance() {
        return instance;
    }

    public synchronized void setPublicKey(String modulusHex, String exponentHex) throws Exception {
        publicKey = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(modulusHex, 16), new BigInteger(exponentHex, 16)));
    }

    public synchronized byte[] encrypt(byte[] data) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, publicKey);
        return c.doFinal(data);
    }
}
