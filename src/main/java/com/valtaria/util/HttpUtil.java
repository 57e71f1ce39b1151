/*
 * Sends JSON requests to AppConfig.baseUrl plus a path and parses each reply into a ResponseVo.
 * Any exception becomes a ResponseVo with code -1, so the callback always gets a result. On the
 * main thread, code 200 goes to onSuccess; any other code shows its message as a toast and goes to
 * onFailed. onFinish follows in both cases.
 */
package com.valtaria.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valtaria.base.ResponseVo;
import com.valtaria.constant.AppConfig;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JSON 请求：按顺序在一个后台线程发送，回调在主线程。
 */
public class HttpUtil {

    private static final HttpUtil instance = new HttpUtil();
    /**
     * With a single thread, each request completes before the next one starts, in the order they
     * were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HttpUtil getInstance() {
        return instance;
    }

    public void post(Context context, String path, Object body, HttpCallback callback) {
        // A null body is sent as an empty JSON object.
        request(context, "POST", path, body == null ? "{}" : GsonUtil.toJson(body), callback);
    }

    public void get(Context context, String path, HttpCallback callback) {
        request(context, "GET", path, null, callback);
    }

    private void request(Context context, String method, String path, String body, HttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ResponseVo res;
                try {
                    // baseUrl is read when the request runs, so a change to AppConfig also affects
                    // requests still queued.
                    HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.baseUrl + path).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // GET passes a null body, so it sends no body and no Content-Type header.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // An error status of 400 or above makes getInputStream throw, so such replies
                    // end up in the catch below instead of being parsed.
                    try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                        res = GsonUtil.getGson().fromJson(reader, ResponseVo.class);
                    }
                } catch (Exception e) {
                    // For example, a timeout after 10 s gives code -1 and the message 网络异常：
                    // (network error) followed by the exception text, which is then shown as a
                    // toast.
                    res = new ResponseVo();
                    res.setCode(-1);
                    res.setMessage("网络异常：" + e.getMessage());
                }
                final ResponseVo result = res;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getCode() == 200) {
                            callback.onSuccess(result);
                        } else {
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            callback.onFailed(new Exception(result.getMessage()));
                        }
                        callback.onFinish(result);
                    }
                });
            }
        });
    }
}
