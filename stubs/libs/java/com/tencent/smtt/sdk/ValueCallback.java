// Stand-in for Tencent X5's com.tencent.smtt.sdk.ValueCallback (the X5 SDK is not served by any
// registry): android.webkit's callback under X5's name, so WebView can hand it on unchanged.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
