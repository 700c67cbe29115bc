/*
 * Shows a long-press action menu for a file item with eject, send-to-all, send-to-some and delete
 * buttons, all wired to one listener given at construction. Before showing, a caller stores the
 * pressed thumbnail view, attaches a tag to the three file actions and calls setUIStatus with a
 * SOURCE_ constant to pick which buttons appear. The window is built once and reused, so these
 * settings carry over between shows until replaced. When the window closes through any dismiss()
 * call, myDismiss clears the stored thumbnail's pressed state.
 */
package belrenor.ux.form;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.ux.CustomPopupWindow;

public class LongPressItemFilePopupView {
    /**
     * Source types read by setUIStatus; any other value reaches the default case and leaves every
     * button's visibility as it was.
     */
    public static final int SOURCE_U_DISK = 1;
    public static final int SOURCE_U_DISK_FILE = 2;
    public static final int SOURCE_CAST_FILE = 3;
    public static final int SOURCE_GALLERY_FILE = 4;
    public static final int SOURCE_CLOUD_FILE = 5;

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    //初始化控件
    private TextView mTvEjectUDisk, mTvSendToAll, mTvSendToSome, mTvDelete;
    /**
     * The thumbnail the menu was opened for; the reference stays after dismissal until replaced,
     * and only its pressed state is reset.
     */
    private View mThumbItem;
    public LongPressItemFilePopupView(Activity context, View.OnClickListener btClickListener) {
        mActivity = context;

        mPopupWindow= new CustomPopupWindow(context,R.layout.pop_main_file_long_press,ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT){
            @Override
            public void dismiss() {
                super.dismiss();
                LongPressItemFilePopupView.this.myDismiss();
            }
        };
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置监听和事件

        initPopup(btClickListener);
    }

    public PopupWindow getPopupWindow(){
        return this.mPopupWindow;
    }
    public void setCurrentThumbItem(View item){
        mThumbItem = item;
    }

    public View getCurrentThumbItem(){
       return mThumbItem;
    }

    /**
     * The eject button gets no tag; the shared listener can read the item back through getTag on
     * the clicked view. Tags remain until overwritten.
     */
    public void setItemTag(Object tag) {
        mTvSendToAll.setTag(tag);
        mTvSendToSome.setTag(tag);
        mTvDelete.setTag(tag);
    }

    /**
     * Example: SOURCE_CAST_FILE with relay supported, advanced group 1 and isImage false hides
     * eject and both send buttons, leaving only delete.
     */
    public void setUIStatus(int sourceType, boolean isImage) {
        switch (sourceType) {
            case SOURCE_U_DISK:
                mTvEjectUDisk.setVisibility(View.VISIBLE);
                mTvSendToAll.setVisibility(View.GONE);
                mTvSendToSome.setVisibility(View.GONE);
                mTvDelete.setVisibility(View.GONE);
                break;
            case SOURCE_U_DISK_FILE:
                mTvEjectUDisk.setVisibility(View.GONE);
                // For U-disk files the send buttons depend only on the two flags in Common;
                // isImage is not read, and delete stays hidden.
                if (Common.s_bSupportRelay && Common.s_bSupportAdvancedGroup == 1) {
                    mTvSendToAll.setVisibility(View.VISIBLE);
                    mTvSendToSome.setVisibility(View.VISIBLE);
                } else {
                    mTvSendToAll.setVisibility(View.GONE);
                    mTvSendToSome.setVisibility(View.GONE);
                }
                mTvDelete.setVisibility(View.GONE);
                break;
            case SOURCE_CAST_FILE:
                mTvEjectUDisk.setVisibility(View.GONE);
                // Cast, gallery and cloud files show the send buttons only for images when both
                // flags allow it, and always show delete.
                if (Common.s_bSupportRelay && Common.s_bSupportAdvancedGroup == 1 && isImage) {
                    mTvSendToAll.setVisibility(View.VISIBLE);
                    mTvSendToSome.setVisibility(View.VISIBLE);
                } else {
                    mTvSendToAll.setVisibility(View.GONE);
                    mTvSendToSome.setVisibility(View.GONE);
                }
                mTvDelete.setVisibility(View.VISIBLE);
                break;
            case SOURCE_GALLERY_FILE:
                mTvEjectUDisk.setVisibility(View.GONE);
                if (Common.s_bSupportRelay && Common.s_bSupportAdvancedGroup == 1 && isImage) {
                    mTvSendToAll.setVisibility(View.VISIBLE);
                    mTvSendToSome.setVisibility(View.VISIBLE);
                } else {
                    mTvSendToAll.setVisibility(View.GONE);
                    mTvSendToSome.setVisibility(View.GONE);
                }
                mTvDelete.setVisibility(View.VISIBLE);
                break;
            case SOURCE_CLOUD_FILE:
                mTvEjectUDisk.setVisibility(View.GONE);
                if (Common.s_bSupportRelay && Common.s_bSupportAdvancedGroup==1 && isImage) {
                    mTvSendToAll.setVisibility(View.VISIBLE);
                    mTvSendToSome.setVisibility(View.VISIBLE);
                } else {
                    mTvSendToAll.setVisibility(View.GONE);
                    mTvSendToSome.setVisibility(View.GONE);
                }
                mTvDelete.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    // 下方
    public void show(Activity activity, View showOnView) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        // Drops the menu below the anchor, shifted left by half the anchor width minus nine times
        // dip2px(activity, 1f): a 200 px anchor with dip2px returning 2 gives xoff -(100 - 18) =
        // -82. Integer division drops half a pixel on odd widths.
        mPopupWindow.showAsDropDown(showOnView, -(showOnView.getWidth() / 2 - Common.dip2px(activity, 1f) * 9), 0);
    }

    // 下方
    public void showDown(Activity activity, View showOnView) {
        // Calling again while open only closes the menu.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        int[] pos = new int[2];
        showOnView.getLocationOnScreen(pos);//当前View的坐标
        float centerX = pos[0] + showOnView.getMeasuredWidth() / 2f;
        float centerY = pos[1] + showOnView.getMeasuredHeight();
        mPopupWindow.getContentView().measure(0, 0);
        // The width used for centring adds twice dip2px(activity, 5): 180 px content with 10 px
        // per side gives 200, so the left edge is centerX - 100.
        float ContentWidth = mPopupWindow.getContentView().getMeasuredWidth()+ Common.dip2px(activity, 5)*2;
        float ContentHeight = mPopupWindow.getContentView().getMeasuredHeight() + Common.dip2px(activity, 19f);
        float location_y = Common.dip2px(activity, 13);
        Log.v("ccc", "showOnViewLocation:" + pos[0] + "," + pos[1] + " showOnView:" + showOnView.getMeasuredWidth() + "," + showOnView.getMeasuredHeight() + " center:" + centerX + "," + centerY + " contentView:" + mPopupWindow.getContentView().getMeasuredWidth() + "," + mPopupWindow.getContentView().getMeasuredHeight() + " mPopupWindow:" + ContentWidth + "," + ContentHeight + ", offsetY:" + location_y);
        // y is the anchor's bottom edge, so the menu's top meets it; TOP | LEFT makes both values
        // offsets from the display's top-left.
        mPopupWindow.showAtLocation(showOnView, Gravity.TOP | Gravity.LEFT, (int) (centerX - ContentWidth/2f), (int) (centerY));
    }

    //根据坐标影藏状态显示菜单
    public void showAtLocation(View parent, int windowAnimationStyle, int gravity, int x, int y){
        // The animation style stays on the reused window for later shows as well.
        mPopupWindow.setAnimationStyle(windowAnimationStyle);
        mPopupWindow.showAtLocation(parent,gravity,x,y);
    }

    //根据坐标影藏状态显示菜单,图像在显示是  会判断是够能够把菜单 显示完整 不完整会向上或向下偏移
    public void showAtLocationWithinBoundView(View parent,View boundView,int gravity, int x, int y){

        // Without a bound view the whole screen from Common.s_Metric_Virtual is the limit;
        // otherwise the bound view's visible rectangle in global coordinates.
        Rect boudRect = new Rect();
        if(boundView != null){
            boundView.getGlobalVisibleRect(boudRect);
        }else{
            int h = Common.s_Metric_Virtual.heightPixels;
            int w = Common.s_Metric_Virtual.widthPixels;
            boudRect.left = 0;
            boudRect.top = 0;
            boudRect.right = w;
            boudRect.bottom = h;
        }

        mPopupWindow.getContentView().measure(0, 0);
        int popWidth = mPopupWindow.getContentView().getMeasuredWidth();
        int popHeight = mPopupWindow.getContentView().getMeasuredHeight();

        int [] popxy = new int[2];
        popxy[0] = x;

        // Example: y 300, popHeight 250 and bottom 500 give 550 > 500, so y becomes 50; x 100 with
        // width 150 and right 400 gives 250, which fits, so x stays 100.
        if((y + popHeight) > boudRect.bottom){
            popxy[1] = y - popHeight;
        }else{
            popxy[1] = y;
        }
        if((x + popWidth) > boudRect.right){
            popxy[0] = x - popWidth;
        }else{
            popxy[0] = x;
        }
        Log.d("zj", "LongPressItemPopupView showAtLocationWithinBoundView  popWidth="+ popWidth+",popHeight="+popHeight+", popwindowShowPosX="+popxy[0]+",popwindowShowPosY="+popxy[1]+", boundGlobalRect="+boudRect);

        // The checks above assume x and y share the global frame of the bounds, which holds when
        // gravity places the window from the top-left.
        mPopupWindow.showAtLocation(parent,gravity,popxy[0], popxy[1]);
    }

    // 上方
    public void showUp(Activity activity, View showOnView) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        int[] pos = new int[2];
        showOnView.getLocationOnScreen(pos);//当前View的坐标
        float centerX = pos[0] + showOnView.getMeasuredWidth() / 2f;
        // Uses the anchor's top edge; with top 400, height 100 and dip2px giving 38 and 26, y =
        // 400 - 138 + 26 = 288, so the menu's bottom is 12 px above the anchor.
        float centerY = pos[1] ;
        mPopupWindow.getContentView().measure(0, 0);
        float ContentWidth = mPopupWindow.getContentView().getMeasuredWidth()+ Common.dip2px(activity, 5)*2;
        float ContentHeight = mPopupWindow.getContentView().getMeasuredHeight() + Common.dip2px(activity, 19f);
        float location_y = Common.dip2px(activity, 13);
        Log.v("ccc", "showOnViewLocation:" + pos[0] + "," + pos[1] + " showOnView:" + showOnView.getMeasuredWidth() + "," + showOnView.getMeasuredHeight() + " center:" + centerX + "," + centerY + " contentView:" + mPopupWindow.getContentView().getMeasuredWidth() + "," + mPopupWindow.getContentView().getMeasuredHeight() + " mPopupWindow:" + ContentWidth + "," + ContentHeight + ", offsetY:" + location_y);
        mPopupWindow.showAtLocation(showOnView, Gravity.TOP | Gravity.LEFT, (int) (centerX - ContentWidth/2f), (int) (centerY - ContentHeight + location_y));
    }

    // 左方
    public void showLeft(Activity activity, View showOnView) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        int[] pos = new int[2];
        showOnView.getLocationOnScreen(pos);//当前View的坐标
        // Right edge meets the anchor's left edge, centred vertically: anchor at (200, 100), 40
        // high, and a 120 x 80 menu give x 80 and y 80.
        float centerX = pos[0];
        float centerY = pos[1] + showOnView.getMeasuredHeight() / 2f;
        mPopupWindow.getContentView().measure(0, 0);
        float ContentWidth = mPopupWindow.getContentView().getMeasuredWidth();
        float ContentHeight = mPopupWindow.getContentView().getMeasuredHeight();
        Log.v("ccc", "showOnViewLocation:" + pos[0] + "," + pos[1] + " showOnView:" + showOnView.getMeasuredWidth() + "," + showOnView.getMeasuredHeight() + " center:" + centerX + "," + centerY + " contentView:" + mPopupWindow.getContentView().getMeasuredWidth() + "," + mPopupWindow.getContentView().getMeasuredHeight() + " mPopupWindow:" + ContentWidth + "," + ContentHeight);
        mPopupWindow.showAtLocation(showOnView, Gravity.TOP | Gravity.LEFT, (int) (centerX - ContentWidth), (int) (centerY - ContentHeight/2.0));
    }
    /**
     * Replaces the empty placeholder background set in the constructor; resid must name a
     * drawable.
     */
    public void setBg(Activity activity, int resid) {
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity, resid));
    }

    // 初始化 popupWindow
    public void initPopup(View.OnClickListener btClickListener) {
        // All four ids must exist in the popup layout; a missing one leaves its field null and the
        // setOnClickListener below throws.
        View menuView = mPopupWindow.getContentView();
        mTvEjectUDisk = (TextView) menuView.findViewById(R.id.eject_u_disk);
        mTvSendToAll = (TextView) menuView.findViewById(R.id.send_to_all);
        mTvSendToSome = (TextView) menuView.findViewById(R.id.send_to_some);
        mTvDelete = (TextView) menuView.findViewById(R.id.delete);

        // One listener serves every button and must branch on view id; the three tagged buttons
        // also carry the item.
        mTvEjectUDisk.setOnClickListener(btClickListener);
        mTvSendToAll.setOnClickListener(btClickListener);
        mTvSendToSome.setOnClickListener(btClickListener);
        mTvDelete.setOnClickListener(btClickListener);

    }

    /**
     * Does nothing when closed; otherwise it closes through the override, so the thumbnail is
     * still released.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    /**
     * Runs after every close, so the thumbnail that was pressed for the long press no longer stays
     * highlighted; the null check covers shows with no thumbnail set.
     */
    public void myDismiss() {
        //当前popupwindow退出时执行的操作
        Log.v("ccc", "LongPressItemPopupView myDismiss mThumbItem:"+mThumbItem);
        if(mThumbItem != null){
            mThumbItem.setPressed(false);
        }
    }
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

}
