// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebChromeClient (the X5 SDK is not served by any
// registry): WebView hands it a page's alert and confirm calls and its loading progress.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    /** False lets the web view show its own dialog. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** False lets the web view show its own dialog. */
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** Called as a page loads, with newProgress from 0 to 100. */
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
