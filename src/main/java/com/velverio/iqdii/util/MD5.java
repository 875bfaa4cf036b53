/*
 * Gives the MD5 digest of a string's UTF-8 bytes as lowercase hex.
 */
package com.velverio.iqdii.util;

import java.security.MessageDigest;

/**
 * MD5 摘要, 32 位小写十六进制
 */
public class MD5 {

    public static String getMD5(String src) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns a negative byte into 0 to 255, so -1 becomes "ff" and 10
                // becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null src, becomes an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
