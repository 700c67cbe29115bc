/*
 * Layout contract: loadLayout inflates getLayoutId into getRootView, then calls setupStrings,
 * setupUiHandlers and setupUiEvents in order.
 */
package belrenor.ux.form.cloudFileSystem.base;

import android.view.ViewGroup;

/**
 * 描述：UI控件基类接口 <br>
 */

public interface IViewFrame {
    int getLayoutId();

    ViewGroup getRootView();

    int loadLayout(ViewGroup parentView, boolean attached, boolean bLoadFromXml);

    void setupStrings();

    void setupUiHandlers();

    void setupUiEvents();
}
