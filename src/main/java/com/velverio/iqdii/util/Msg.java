/*
 * Result from the app server: a result code (1 means success), a message text, and a payload of
 * type T.
 */
package com.velverio.iqdii.util;

import java.io.Serializable;

/**
 * 应用服务器的返回: 结果码(1 为成功), 说明, 数据
 */
public class Msg<T> implements Serializable {
    /**
     * Fixed version number for serialization.
     */
    private static final long serialVersionUID = 1L;

    private int result;
    private String msg;
    private T data;

    public Msg() {
    }

    public Msg(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Typed payload, while getData returns the same object untyped.
     */
    public T getT() {
        return data;
    }

    public Object getData() {
        return data;
    }
}
