/*
 * Builds a full-screen dialog around a WebView that runs JavaScript and keeps navigation inside
 * itself, loading the given address once at construction; the close button only dismisses.
 */
package com.selsalio.autoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsalio.autoapp.R;

/**
 * A dialog that shows one web page, with a close button.
 */
public class WebDialog extends Dialog {

    public WebDialog(Context context, int themeResId, String url) {
        super(context, themeResId);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_web, null);
        setContentView(root);
        WebView webView = root.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside the dialog instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        root.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        // A null url leaves the WebView blank.
        if (url != null) {
            webView.loadUrl(url);
        }
        // The window is stretched after the content is set, so the page fills the screen instead
        // of wrapping its content.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
