/*
 * Holds a lazily created singleton OkHttp client for plain GET requests made outside Retrofit,
 * with no proxy, 15 s timeouts and full body logging. get and both getResponse overloads execute
 * synchronously on the calling thread, so they must not be called on the Android main thread.
 * getString enqueues the call and reports only through the given Callback. In the synchronous
 * methods a failure is printed and turned into a null return.
 */
package com.nornefen.lib.utils.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nornefen.lib.model.Result;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class SimpleHttpUtils {

    private static final String TAG = "SimpleHttpUtils";
    private static volatile SimpleHttpUtils singleton = null;
    private OkHttpClient client = null;

    private SimpleHttpUtils() {
        if (null == client) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.e(TAG, message);
                }
            });
            // Logs full bodies on every build, unlike HttpUtils, which gates logging on a debug
            // flag.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .proxy(Proxy.NO_PROXY)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor);
            client = builder.build();
        }

    }

    public static SimpleHttpUtils getInstance() {

        if (singleton == null) {
            synchronized (SimpleHttpUtils.class) {
                if (singleton == null) {
                    singleton = new SimpleHttpUtils();
                }
            }
        }
        return singleton;
    }

    /**
     * The status code is not checked: the body is parsed with fastjson whatever the status, and
     * any exception, such as an HTML error page that fails to parse or an IO failure, yields null.
     */
    public Result get(String url) {
        Request.Builder request = new Request.Builder().url(url);
        request = request.get();
        Request req = request.build();
        Call newCall = client.newCall(req);
        try {
            Response response = newCall.execute();
            // string reads the whole body into memory and closes it.
            String json = response.body().string();
            return JSON.parseObject(json, Result.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the response for any status code with its body unread, so the caller must read or
     * close it; only an IOException gives null.
     */
    public Response getResponse(String url) {
        Request.Builder request = new Request.Builder().url(url);
        request = request.get();
        Request req = request.build();
        Call newCall = client.newCall(req);
        try {
            Response response = newCall.execute();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No string conversion happens here; the callback receives the raw Response on an OkHttp
     * dispatcher thread, not on the main thread.
     */
    public void getString(String url, Callback callback) {
        Request.Builder request = new Request.Builder().url(url);
        request = request.get();
        Request req = request.build();
        Call newCall = client.newCall(req);

        newCall.enqueue(callback);
    }

    public Response getResponse(String url, Map<String, String> headers) {
        Request.Builder request = new Request.Builder().url(url);
        // A null or empty map sends the request with no extra headers.
        if (null != headers && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        request = request.get();
        Request req = request.build();
        Call newCall = client.newCall(req);
        try {
            Response response = newCall.execute();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
