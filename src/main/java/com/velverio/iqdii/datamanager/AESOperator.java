/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns single-line Base64. The
 * key, IV and text are all taken as UTF-8 bytes.
 */
package com.velverio.iqdii.datamanager;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加密, 结果为 Base64 (行情请求的 token)
 */
public class AESOperator {

    public static String Encrypt(String src, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The UTF-8 key must be 16, 24 or 32 bytes long and the IV 16 bytes, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"),
                new IvParameterSpec(iv.getBytes("utf-8")));
        return Base64.encodeToString(cipher.doFinal(src.getBytes("utf-8")), Base64.NO_WRAP);
    }
}
