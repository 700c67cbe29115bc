/*
 * Wraps a popup menu with two clickable rows, a picture-in-picture row and a rebroadcast row,
 * built from a layout resource and wired to one click listener from the caller. The constructor
 * creates the popup and then binds the listener, so the rows are ready before any show call. Each
 * of the three show methods is a toggle: if the popup is already visible it is dismissed and the
 * method returns. Otherwise the popup is placed next to the anchor view, either as a drop-down or
 * at absolute screen coordinates centred horizontally on the anchor.
 */
package belrenor.ux;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;

/**
 * this is a "more" button PopupWindow
 */
public class MoreView {
    /**
     * Created once in the constructor and reused by every show and dismiss call; it is never
     * reassigned.
     */
    private PopupWindow mPopupWindow;
    private LinearLayout mLlPicInPic;//画中画
    private LinearLayout mLlRebroadcast;
    public MoreView(Activity act, View.OnClickListener listener) {
        mPopupWindow = new CustomPopupWindow(act, R.layout.top_more_controller_bar,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // initPopup reads the popup's content view, so it can only run after the popup has been
        // created.
        initPopup(listener);
    }

    public void show(Activity mAct, View showOnView) {
        if(mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }

        // The x offset pulls the popup left by half the anchor width minus the converted value of
        // 9. For example, if the conversion gives 18 and the anchor is 200 px wide, the offset is
        // -(100 - 18) = -82 px.
        int figure = 9;
        // showAsDropDown places the popup under the anchor's bottom-left corner, and a negative x
        // offset moves it to the left.
        mPopupWindow.showAsDropDown(showOnView,-(showOnView.getWidth()/2 - Common.dip2px(mAct,figure)),0);
    }


    public void showDown(Activity mAct, View showOnView) {
        if(mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }

        int[] location = new int[2];
        // Screen coordinates are needed because showAtLocation with TOP|LEFT gravity takes
        // absolute positions.
        showOnView.getLocationOnScreen(location);

        float centerX = location[0] + showOnView.getMeasuredWidth()/2.f;
        float centerY = (float)(location[1] + showOnView.getMeasuredHeight());

        // measure(0, 0) passes UNSPECIFIED specs, so the content view reports its natural size
        // even though the popup is not showing yet.
        mPopupWindow.getContentView().measure(0, 0);
        // Adds 5 (converted) on each side to the content width when computing the popup width used
        // for centring.
        float width = mPopupWindow.getContentView().getMeasuredWidth() + 2 * Common.dip2px(mAct, 5);
        float height = mPopupWindow.getContentView().getMeasuredHeight() + Common.dip2px(mAct, 19);
        float offsetY = Common.dip2px(mAct, 13);

        Log.v("ccc", "showOnViewLocation:" + location[0] + "," + location[1] + " showOnView:" + showOnView.getMeasuredWidth() + "," + showOnView.getMeasuredHeight()
                + " center:" + centerX + "," + centerY + " contentView:" + mPopupWindow.getContentView().getMeasuredWidth() + "," + mPopupWindow.getContentView().getMeasuredHeight()
                + " mPopupWindow:" + width + "," + height + ", offsetY:" + offsetY);
        // x = centerX - width/2 centres the popup on the anchor, and y is the anchor's bottom
        // edge. For example, an anchor at x=100 that is 200 wide gives centerX 200, and a popup
        // 120 wide then starts at x=140.
        mPopupWindow.showAtLocation(showOnView, Gravity.TOP|Gravity.LEFT, (int)(centerX - width/2), (int)centerY);
    }

    public void showUp(Activity mAct, View showOnView) {
        if(mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }

        int[] location = new int[2];
        showOnView.getLocationOnScreen(location);

        float centerX = location[0] + showOnView.getMeasuredWidth()/2.f;
        // Uses the anchor's top edge so the popup can be placed above it.
        float centerY = (float)(location[1]);

        mPopupWindow.getContentView().measure(0, 0);
        float width = mPopupWindow.getContentView().getMeasuredWidth() + 2 * Common.dip2px(mAct, 5);
        float height = mPopupWindow.getContentView().getMeasuredHeight() + Common.dip2px(mAct, 19);
        float offsetY = Common.dip2px(mAct, 13);

        Log.v("ccc", "showOnViewLocation:" + location[0] + "," + location[1] + " showOnView:" + showOnView.getMeasuredWidth() + "," + showOnView.getMeasuredHeight()
                + " center:" + centerX + "," + centerY + " contentView:" + mPopupWindow.getContentView().getMeasuredWidth() + "," + mPopupWindow.getContentView().getMeasuredHeight()
                + " mPopupWindow:" + width + "," + height + ", offsetY:" + offsetY);
        // y = top - height + offsetY lifts the popup above the anchor and lets it overlap by
        // offsetY. For example, with top 500, height 150 and offsetY 26, the popup starts at
        // y=376.
        mPopupWindow.showAtLocation(showOnView, Gravity.TOP|Gravity.LEFT, (int)(centerX - width/2), (int)(centerY - height + offsetY));
    }

    public void setBg(Activity mAct, int bgRsId) {
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mAct, bgRsId));
    }

    /**
     * The constructor already calls this. Calling it again looks the rows up afresh and rebinds
     * them to the new listener.
     */
    public void initPopup(View.OnClickListener listener) {
        View contentView = mPopupWindow.getContentView();
        mLlPicInPic = contentView.findViewById(R.id.linearLayout_PicInPic);
        mLlRebroadcast = contentView.findViewById(R.id.linearLayout_rebroadcast);
        mLlPicInPic.setOnClickListener(listener);
        mLlRebroadcast.setOnClickListener(listener);
    }
    /**
     * On every call this also resets the row's label to the picture-in-picture string before
     * applying the visibility.
     */
    public void setStopVisibility(int visibility) {
        TextView tv = mLlPicInPic.findViewById(R.id.pipTv);
        int id = R.string.picture_in_picture;
        tv.setText(id);
        mLlPicInPic.setVisibility(visibility);
    }
    public void setRebroadcastVisibility(int visibility) {
            mLlRebroadcast.setVisibility(visibility);
    }
    /**
     * Guards the dismiss call with a null check.
     */
    public void dismiss(){
        if (mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }
}
