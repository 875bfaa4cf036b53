/*
 * Simple HTTP helpers: a GET built from a map of parameters, plus open and read, which HttpUtil
 * also uses. Responses are read fully as UTF-8, and any failure gives null.
 */
package com.velverio.iqdii.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET 请求
 */
public class Http {

    /** url?k=v&..., 返回应答正文 (UTF-8), 失败时为 null */
    public static String getRequest(String url, Map<String, Object> params) {
        try {
            StringBuilder sb = new StringBuilder(url);
            // Parameters are appended after "?", or after "&" when the url already has a query.
            char sep = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Keys and values are URL-encoded. A null value turns into the text "null" through
                // String.valueOf.
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                sep = '&';
            }
            return read(open(sb.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Package-private so HttpUtil.postJosn gets the same timeouts: 10 s to connect and 20 s to
     * read.
     */
    static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        return conn;
    }

    /** 读出应答正文 */
    static String read(HttpURLConnection conn) throws Exception {
        // getInputStream throws for an error status, so 4xx and 5xx responses end as null in
        // getRequest and postJosn.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The connection is disconnected even when reading fails.
            conn.disconnect();
        }
    }
}
