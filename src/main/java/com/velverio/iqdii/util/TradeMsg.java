/*
 * Generic mutable holder that carries one query result of type T from a setter to a getter.
 */
package com.velverio.iqdii.util;

/**
 * 交易相关查询的结果
 */
public class TradeMsg<T> {
    private T t;

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
