/*
 * Builds GET urls from ReqParams and posts JSON bodies, using Http's open and read.
 */
package com.velverio.iqdii.util;

import com.google.gson.JsonObject;
import com.velverio.iqdii.datamanager.bean.ReqParams;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 工具
 */
public class HttpUtil {

    /**
     * 把请求参数以 UTF-8 编码追加到地址的查询串后
     */
    public static URL toUrl(String url, ReqParams params)
            throws MalformedURLException, UnsupportedEncodingException {
        StringBuilder res = new StringBuilder(url);
        // Example: "a?x=1" with params {k: "v w"} gives "a?x=1&k=v+w".
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            res.append(separator).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
            // A null value still writes the key with an empty value, such as "k=".
            if (e.getValue() != null) {
                res.append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            separator = '&';
        }
        return new URL(res.toString());
    }

    /** 以 JSON 正文 POST, 返回应答正文, 失败时为 null */
    public static String postJosn(String url, JsonObject body) {
        try {
            // Uses Http's 10 s connect and 20 s read timeouts.
            HttpURLConnection conn = Http.open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written and the stream closed before the response is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Any failure here or above, including an error status, ends as null.
            return Http.read(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
