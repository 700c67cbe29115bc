/*
 * Wraps a CustomPopupWindow, built from the long-press layout, and places it next to an anchor
 * view. The constructor creates the window, allows outside touches, sets a background and connects
 * both text items to the caller's click listener. Each of show, showDown, showUp and showLeft
 * works as a toggle: if the window is already showing it is dismissed and nothing is shown.
 * Otherwise the window opens below, above or to the left of the anchor. The last three place it at
 * absolute TOP|LEFT offsets worked out from the anchor's screen position and the measured content
 * size.
 */
package belrenor.ux.form.home.hdkt;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.ux.CustomPopupWindow;

public class LongPressRegisterItemPopupView {
    public boolean mIsAddCourse;
    /**
     * Found in initPopup and used only to attach the click listener.
     */
    private TextView mTvChangeFeedbackDeviceNum, mTvChangeHandWriteDeviceNum;

    private PopupWindow mPopupWindow;

    public LongPressRegisterItemPopupView(Activity activity, View.OnClickListener clickListener) {
        mPopupWindow = new CustomPopupWindow(activity, R.layout.hdkt_register_item_long_press, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background is what lets the outside-touch setting close the window on older
        // platform versions; setBg can replace it later.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Must run after the window is built, because initPopup reads the window's content view.
        initPopup(clickListener);
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * Shows the popup below the anchor with x offset -(width/2 - 9dp). For example, with a 200px
     * anchor and Common.dip2px(activity, 1) returning 2, the offset is -(100 - 18) = -82. The
     * popup's left edge then sits 82px left of the anchor's left edge.
     */
    public void show(Activity activity, View showOnView) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        mPopupWindow.showAsDropDown(showOnView,
                0 - (showOnView.getWidth()/2
                        - 9 * Common.dip2px(activity, 1)),
                -0);
    }

    public void showDown(Activity activity, View showOnView) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }

        // Screen coordinates are used because the TOP|LEFT gravity makes showAtLocation treat x
        // and y as absolute offsets.
        int[] location = new int[2];
        showOnView.getLocationOnScreen(location);

        // x0 is the anchor's horizontal centre and y0 is its bottom edge. Measured sizes are used,
        // so the anchor must already have been laid out.
        float x0 = location[0] + showOnView.getMeasuredWidth() / 2f;
        float y0 = location[1] + showOnView.getMeasuredHeight();
        // Measuring with 0 specs (UNSPECIFIED) gives the content its natural size before the
        // window is shown.
        mPopupWindow.getContentView().measure(0, 0);
        // Adds 5dp on each side of the content width. For example, with x0=300, content 180px wide
        // and 5dp=10px, xWindow is 200 and the popup is placed at x=200, centred under the anchor.
        float xWindow = mPopupWindow.getContentView().getMeasuredWidth() + Common.dip2px(activity, 5) * 2;
        float yWindow = mPopupWindow.getContentView().getMeasuredHeight() + Common.dip2px(activity, 19);
        float offsetY = Common.dip2px(activity, 13);
        Log.v("ccc", "showOnViewLocation:" + location[0] + "," + location[1] + " showOnView:" + showOnView.getMeasuredWidth() + "," + showOnView.getMeasuredHeight()
                + " center:" + x0 + "," + y0
                + " contentView:" + mPopupWindow.getContentView().getMeasuredWidth() + "," + mPopupWindow.getContentView().getMeasuredHeight()
                + " mPopupWindow:" + xWindow + "," + yWindow + ", offsetY:" + offsetY);

        // The top of the popup lines up with the anchor's bottom edge.
        mPopupWindow.showAtLocation(showOnView, Gravity.TOP | Gravity.LEFT,
                (int) (x0 - (xWindow / 2f)),
                (int) (y0));
    }

    /**
     * Passes straight to the window, with no toggle check and no measuring.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showUp(Activity activity, View showOnView) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }

        int[] location = new int[2];
        showOnView.getLocationOnScreen(location);

        float x0 = location[0] + showOnView.getMeasuredWidth() / 2f;
        // Uses the anchor's top edge so the popup can be placed above it.
        float y0 = location[1]; // up
        mPopupWindow.getContentView().measure(0, 0);
        float xWindow = mPopupWindow.getContentView().getMeasuredWidth() + Common.dip2px(activity, 5) * 2;
        // The popup is raised by the content height plus 19dp, then lowered by 13dp so it overlaps
        // the anchor slightly. For example, y0=800, content 120px, 19dp=38 and 13dp=26 give y =
        // 800 - 158 + 26 = 668.
        float yWindow = mPopupWindow.getContentView().getMeasuredHeight() + Common.dip2px(activity, 19);
        float offsetY = Common.dip2px(activity, 13);
        Log.v("ccc", "showOnViewLocation:" + location[0] + "," + location[1] + " showOnView:" + showOnView.getMeasuredWidth() + "," + showOnView.getMeasuredHeight()
                + " center:" + x0 + "," + y0
                + " contentView:" + mPopupWindow.getContentView().getMeasuredWidth() + "," + mPopupWindow.getContentView().getMeasuredHeight()
                + " mPopupWindow:" + xWindow + "," + yWindow + ", offsetY:" + offsetY);

        mPopupWindow.showAtLocation(showOnView, Gravity.TOP | Gravity.LEFT,
                (int) (x0 - (xWindow / 2f)),
                (int) (y0 - yWindow + offsetY));
    }

    /**
     * Puts the popup's right edge on the anchor's left edge, centred vertically, with no dp
     * margins. For example, an anchor at left 400, top 500 and 100px tall gives y0=550. A 150x60
     * content then lands at x=250, y=520.
     */
    public void showLeft(Activity activity, View showOnView) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }

        int[] location = new int[2];
        showOnView.getLocationOnScreen(location);

        float x0 = location[0];
        float y0 = location[1] + showOnView.getMeasuredHeight() / 2f;
        mPopupWindow.getContentView().measure(0, 0);
        float xWindow = mPopupWindow.getContentView().getMeasuredWidth();
        float yWindow = mPopupWindow.getContentView().getMeasuredHeight();
        Log.v("ccc", "showOnViewLocation:" + location[0] + "," + location[1] + " showOnView:" + showOnView.getMeasuredWidth() + "," + showOnView.getMeasuredHeight()
                + " center:" + x0 + "," + y0
                + " contentView:" + mPopupWindow.getContentView().getMeasuredWidth() + "," + mPopupWindow.getContentView().getMeasuredHeight()
                + " mPopupWindow:" + xWindow + "," + yWindow);

        mPopupWindow.showAtLocation(showOnView, Gravity.TOP | Gravity.LEFT,
                (int) (x0 - (xWindow)),
                (int) (y0 - (yWindow / 2.0)));
    }

    public void setBg(Activity activity, int resId) {
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity, resId));
    }

    /**
     * Both items share one listener, so the listener has to tell them apart by view id. Calling
     * this again finds the views again and attaches the listener again.
     */
    public void initPopup(View.OnClickListener clickListener) {
        View contentView = mPopupWindow.getContentView();
        mTvChangeHandWriteDeviceNum = contentView.findViewById(R.id.change_handwrite_devices_num);
        mTvChangeFeedbackDeviceNum = contentView.findViewById(R.id.change_feedback_devices_num);

        mTvChangeHandWriteDeviceNum.setOnClickListener(clickListener);
        mTvChangeFeedbackDeviceNum.setOnClickListener(clickListener);
    }

    public void dismiss() {
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
}
