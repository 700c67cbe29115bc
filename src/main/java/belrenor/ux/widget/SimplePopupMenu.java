/*
 * Wraps a PopupWindow built from a layout resource and sized to wrap its content. It has a
 * transparent background, and touches outside it are accepted. Callers show it anchored to a view,
 * or at given coordinates. At coordinates, it flips above the point when it would run past the
 * bottom of a bounding rectangle. Subclasses reach the window through the protected field to fill
 * and control its content.
 */
package belrenor.ux.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import belrenor.common.Common;
import belrenor.ux.CustomPopupWindow;

public class SimplePopupMenu
{
    protected PopupWindow          mPopupWindow;

    public SimplePopupMenu(Context context, int layoutResID)
    {
        mPopupWindow = new CustomPopupWindow(context, layoutResID, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
    }

    /**
     * get SimpleMenuPopWindow
     */
    public PopupWindow getPopupWindow()
    {
        return mPopupWindow;
    }

    public void showAtLocationWithinBoundView(View parentView, View boundView, int gravity, int x, int y)
    {
        // The bounding rectangle is boundView's visible area in screen coordinates. With no
        // boundView, it is the full screen size taken from Common.s_Metric.
        Rect windowRect = new Rect();
        if (boundView != null)
        {
            boundView.getGlobalVisibleRect(windowRect);
        }
        else
        {
            int windowHeight = Common.s_Metric.heightPixels;
            int windowWidth = Common.s_Metric.widthPixels;
            windowRect.left = 0;
            windowRect.top = 0;
            windowRect.right = windowWidth;
            windowRect.bottom = windowHeight;
        }

        // The content has not been laid out yet, so it is measured with no size limit to get its
        // natural width and height before placement.
        mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popWidth = mPopupWindow.getContentView().getMeasuredWidth();
        int popHeight = mPopupWindow.getContentView().getMeasuredHeight();
        int popwindowShowPosX = x;
        int popwindowShowPosY = y;
        // Only the vertical position is adjusted, and popWidth is only logged. With bottom 1920, y
        // 1800 and popHeight 300, 2100 exceeds 1920, so the popup is shown at y 1500.
        if (y + popHeight > windowRect.bottom)
        {
            //popWindow would exceed the bound, show it above the point
            popwindowShowPosY = y - popHeight;
        }

        Log.d("zj","CustomPopupMenu showAtLocationWithinBoundView  popWidth=" + popWidth + ",popHeight=" + popHeight + ", popwindowShowPosX=" + popwindowShowPosX + ",popwindowShowPosY=" + popwindowShowPosY + ", boundGlobalRect=" + windowRect);
        // x and y are passed on as offsets interpreted by showAtLocation for the given gravity.
        mPopupWindow.showAtLocation(parentView, gravity, popwindowShowPosX, popwindowShowPosY);
    }

    public void setSimplePopWidth(int width)
    {
        // Ignored when there is no window.
        if (mPopupWindow == null)
        {
            return;
        }
        mPopupWindow.setWidth(width);
    }

    public void showAsDropDown(View leftView, int xoff, int yoff)
    {
        // Anchors the popup to leftView through PopupWindowCompat, offset by xoff and yoff, with a
        // fixed gravity argument.
        PopupWindowCompat.showAsDropDown(this.mPopupWindow, leftView, xoff, yoff, 80);
    }
}
