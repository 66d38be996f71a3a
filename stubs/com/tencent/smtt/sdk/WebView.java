/*
 * Stand-in for Tencent's X5 WebView (com.tencent.smtt.sdk, not served): a FrameLayout that holds the platform's
 * android.webkit.WebView and hands every call on to it, with the members the app calls. Pages load as in the
 * platform's WebView (a file:// page, an asset as file:///android_asset/..., or http(s)); under Robolectric the
 * platform's WebView records what it was asked to load and the JavaScript it was given, and runs no script.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView view;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(view.getSettings());
    }

    /** The platform's WebView that shows the page. */
    public android.webkit.WebView getView() {
        return view;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public String getUrl() {
        return view.getUrl();
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public void goBack() {
        view.goBack();
    }

    public WebBackForwardList copyBackForwardList() {
        return view.copyBackForwardList();
    }

    public void clearHistory() {
        view.clearHistory();
    }

    public void clearFormData() {
        view.clearFormData();
    }

    public void setWebViewClient(final WebViewClient client) {
        // Only page start and finish reach the client in this stub; X5 also hands it other
        // callbacks such as shouldOverrideUrlLoading, which are left here to the platform default.
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        // Only progress reaches the client here; X5 also forwards others such as onReceivedTitle.
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView v, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }
        });
    }
}
