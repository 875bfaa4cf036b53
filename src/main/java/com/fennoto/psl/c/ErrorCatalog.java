/*
 * A lazily built singleton that maps server result codes to display text. getInstance is
 * synchronized, so concurrent first calls build one map. The map is filled only in the
 * constructor.
 */
package com.fennoto.psl.c;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码 -> 提示文字
 */
public final class ErrorCatalog {
    private static ErrorCatalog instance;
    private final Map<String, String> texts = new HashMap<String, String>();

    private ErrorCatalog() {
        texts.put("-1", "无法连接交易服务器");
        texts.put("-64", "请求超时, 请稍后再试");
        texts.put("-32", "没有查询到数据");
        texts.put("-33", "该时段没有委托记录");
        texts.put("-34", "今日没有成交记录");
        texts.put("-36", "该时段没有成交记录");
    }

    public static synchronized ErrorCatalog getInstance() {
        if (instance == null) {
            instance = new ErrorCatalog();
        }
        return instance;
    }

    /** 未知的码原样返回 */
    public String getErrorText(String code) {
        String text = texts.get(code);
        // Falls back to the code itself, e.g. "-5" gives "-5". A null code also falls back, so it
        // returns null.
        return text != null ? text : code;
    }
}
