package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

/**
 * The web view of the classroom and campus pages: JavaScript (the pages call back into the app
 * through addJavascriptInterface) and DOM storage on.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
