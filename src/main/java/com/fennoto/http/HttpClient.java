/*
 * Sends a string body by HTTP POST and returns the whole response as bytes, through one lazily
 * created shared instance. Callers get the object from getInstance and then call post. Any
 * failure, including a null URL or body, is printed and yields null rather than an exception.
 */
package com.fennoto.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class HttpClient {
    private static HttpClient instance = null;

    private HttpClient() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor leaves this as the only way to get one.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public final byte[] post(String urlStr, String data) {
        byte[] resultData = null;
        try {
            if (urlStr.contains("https://")) {
                URL url = new URL(urlStr);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                OutputStream outputStream = conn.getOutputStream();
                // The body is encoded with the platform default charset and fully written and
                // closed before getInputStream reads the response.
                outputStream.write(data.getBytes());
                outputStream.flush();
                outputStream.close();
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads one byte per call until -1 marks the end of the stream.
                while (true) {
                    int content = inputStream.read();
                    if (content == -1) {
                        break;
                    }
                    bos.write(content);
                }
                resultData = bos.toByteArray();
                bos.close();
                inputStream.close();
            } else {
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only this branch sets a connect timeout of 10000 ms; the HTTPS branch keeps the
                // connection's default.
                conn.setConnectTimeout(10000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(data.getBytes());
                outputStream.flush();
                outputStream.close();
                // For an error status getInputStream throws, so the catch returns null instead of
                // the error body.
                InputStream inputStream = conn.getInputStream();
                BufferedInputStream bufferInput = new BufferedInputStream(inputStream);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Copies in 1024-byte chunks and writes only the len bytes actually read on each
                // pass.
                byte[] temp = new byte[1024];
                while (true) {
                    int len = bufferInput.read(temp);
                    if (len == -1) {
                        break;
                    }
                    bos.write(temp, 0, len);
                }
                resultData = bos.toByteArray();
                bos.close();
                bufferInput.close();
                inputStream.close();
            }
        } catch (Exception e) {
            // resultData stays null if anything throws before toByteArray, so callers must check
            // for null.
            e.printStackTrace();
        }
        return resultData;
    }
}
