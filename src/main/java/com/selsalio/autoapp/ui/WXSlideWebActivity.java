package com.selsalio.autoapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.selsalio.autoapp.interfaces.IWXResultCallback;
import com.selsalio.autoapp.model.WxResultBean;

/**
 * Shows the slider check page. The page reads the WxResultBean JSON through
 * {@code android.getData()} and answers with {@code android.result(code, data)}; the answer goes
 * to the callback on the main thread and the screen closes.
 */
public class WXSlideWebActivity extends Activity {

    private static final String KEY_URL = "url";
    private static final String KEY_TYPE = "type";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_DATA = "data";
    /** The code reported when the screen closes before the page answered. */
    private static final int RESULT_CANCEL = -1;

    private static IWXResultCallback mCallback;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WebView mWebView;
    private String mData;

    public static void startWxSlide(Activity activity, String url, int type, String pwd, WxResultBean wxResult,
                                    IWXResultCallback callback) {
        mCallback = callback;
        Intent intent = new Intent(activity, WXSlideWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_PWD, pwd);
        intent.putExtra(KEY_DATA, wxResult == null ? "{}" : JSON.toJSONString(wxResult));
        activity.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        Intent intent = getIntent();
        mData = intent.getStringExtra(KEY_DATA);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new JsBridge(), "android");
        String url = intent.getStringExtra(KEY_URL);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Hands the answer to the callback once; later answers are dropped.
     */
    private void deliver(int code, String data) {
        IWXResultCallback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.callback(code, data);
        }
    }

    @Override
    public void finish() {
        // Closing without an answer (back key) still ends the caller's wait.
        deliver(RESULT_CANCEL, null);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("android");
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * The object the page sees as {@code window.android}; its methods run on a WebView thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public String getData() {
            return mData;
        }

        @JavascriptInterface
        public void result(int code, String data) {
            mHandler.post(() -> {
                deliver(code, data);
                finish();
            });
        }
    }
}
