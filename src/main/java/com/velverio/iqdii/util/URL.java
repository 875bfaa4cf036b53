/*
 * Turns alternating name and value strings into an ordered parameter map, then always adds the
 * current login session last, replacing any "session" pair that was passed in.
 */
package com.velverio.iqdii.util;

import com.velverio.iqdii.login.MarketUserManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class URL {

    /** 名, 值, 名, 值 ... 依次放入, 再加上当前登录的 session */
    public static Map<String, Object> paramsToMapCantainSessionId(String... keyValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // The i + 1 < length test drops an unpaired trailing name: ("a","1","b") gives only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        map.put("session", MarketUserManager.loginInfo.session);
        return map;
    }
}
