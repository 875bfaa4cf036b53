/*
 * Declares toBytes, the single method through which an implementing record yields its encoded
 * bytes.
 */
package com.fennoto.core;

/**
 * 可编成报文体的记录
 */
public interface Packet {
    byte[] toBytes();
}
