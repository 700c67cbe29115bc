// Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.JsResult (the X5 SDK is not
// served by any registry): the answer to a page's alert or confirm, handed on to android.webkit's.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {

    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
