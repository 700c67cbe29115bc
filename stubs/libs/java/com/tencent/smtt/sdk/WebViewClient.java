// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebViewClient (the X5 SDK is not served by any
// registry): WebView asks it whether to take over a page's navigation.
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** False lets the page load the url itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
