/* Stand-in for X5's WebChromeClient (see WebView.java): the loading progress the app shows. */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
