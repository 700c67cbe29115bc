/*
 * A PopupWindow built from an inflated layout, with touch, outside touch and focus turned on and a
 * drawable background, defaulting to popupwindow_background. The content is measured once at
 * construction in UNSPECIFIED mode. showAsDropDown uses that measured width to shift the popup
 * left so that its right edge lines up with the anchor's right edge.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import belrenor.castbox.controller.pro.R;

public class CustomPopupWindow extends PopupWindow {
    public CustomPopupWindow(int w, int h) {
        super(w, h);
    }

    public CustomPopupWindow(Context context, int layoutId, int width, int height) {
        this(context,layoutId, width, height, R.drawable.popupwindow_background);
    }

    /**
     * 构造函数：加载布局作为内容，并设置触摸、焦点与背景
     * @param context
     * @param layoutId
     * @param width
     * @param height
     * @param backgroundId
     */
    public CustomPopupWindow(Context context, int layoutId, int width, int height, int backgroundId) {
        super(width, height);

        ViewGroup myView = (ViewGroup)LayoutInflater.from(context).inflate(layoutId, null);
        // The measured width stored here is what showAsDropDown reads later, so it reflects the
        // layout as first inflated.
        myView.measure(0,0);

        setContentView(myView);

        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        Drawable drawable = ContextCompat.getDrawable(context,backgroundId);
        this.setBackgroundDrawable(drawable);
    }

        @Override
    public void showAsDropDown(View parent, int xoff, int yoff) {
        Log.v("ccc", "pop w:" + getContentView().getMeasuredWidth() + ", h:"
                + getContentView().getMeasuredHeight() + ", view w:" + parent.getWidth() + ", h:" + parent.getHeight() +
                "W:" + getWidth() + ", H:" + getHeight());
        // Shifts xoff left by the amount the content is wider than the anchor. Example: content
        // 300 px and anchor 100 px with xoff 0 give -200, so both right edges line up.
        super.showAsDropDown(parent, xoff - (getContentView().getMeasuredWidth() - parent.getWidth()), yoff);
    }
}
