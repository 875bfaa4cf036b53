package com.velverio.iqdii.util;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * POST 请求
 */
public class HttpUtil {

    /** 以 JSON 正文 POST, 返回应答正文, 失败时为 null */
    public static String postJosn(String url, JsonObject body) {
        try {
            HttpURLConnection conn = Http.open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            return Http.read(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
