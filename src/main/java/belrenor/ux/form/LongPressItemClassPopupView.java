/*
 * Shows a long-press action menu for a class member, in a CustomPopupWindow built from one layout
 * with four text buttons that all report to a single listener given at construction. The window is
 * created once and reused, so setButtonStatus should run before each show to fit labels,
 * visibility and selected state to the chosen MemberItem. The showDown, showUp and showLeft
 * methods toggle, closing an open menu instead of moving it; the coordinate-based methods show it
 * directly. Any dismiss() on the window goes through the override, which calls myDismiss after
 * closing.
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
import belrenor.ux.form.kt.FrmKTHelper;

public class LongPressItemClassPopupView {
    private Activity mActivity;
    /**
     * Built once in the constructor and reused for every show, so button state from an earlier
     * setButtonStatus call stays until changed.
     */
    private PopupWindow mPopupWindow;
    //初始化控件
    private TextView mTvBtVideoSource, mTvBtMute, mTvBtMaster, mTvBtAlias;
    public LongPressItemClassPopupView(Activity context, View.OnClickListener btClickListener) {
        mActivity = context;
        // super.dismiss() runs first, so myDismiss is reached only once the window is already
        // closed, whether by code or by an outside touch.
        mPopupWindow= new CustomPopupWindow(context,R.layout.pop_main_class_long_press,ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT){
            @Override
            public void dismiss() {
                super.dismiss();
                LongPressItemClassPopupView.this.myDismiss();
            }
        };
        mPopupWindow.setOutsideTouchable(true);
        // PopupWindow handles outside taps and the back key through its background, so an empty
        // drawable is set; setBg can replace it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置监听和事件

        initPopup(btClickListener);
    }

    public PopupWindow getPopupWindow(){
        return this.mPopupWindow;
    }

    public void setBg(Activity activity, int resid) {
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity, resid));
    }

    // 初始化 popupWindow
    public void initPopup(View.OnClickListener btClickListener) {
        // The content view comes from the layout given to CustomPopupWindow, so all four ids must
        // exist there; a missing id leaves a field null and its setOnClickListener call throws.
        View menuView = mPopupWindow.getContentView();
        mTvBtVideoSource = (TextView) menuView.findViewById(R.id.tv_bt_video_source);
        mTvBtMute = (TextView) menuView.findViewById(R.id.tv_bt_mute);
        mTvBtMaster = (TextView) menuView.findViewById(R.id.tv_bt_master);
        mTvBtAlias = (TextView) menuView.findViewById(R.id.tv_bt_alias);

        // The shared listener has to tell the buttons apart by view id.
        mTvBtVideoSource.setOnClickListener(btClickListener);
        mTvBtMute.setOnClickListener(btClickListener);
        mTvBtMaster.setOnClickListener(btClickListener);
        mTvBtAlias.setOnClickListener(btClickListener);
    }

    /**
     * memberItem must not be null. A lessonIdentityType other than 1, 2 or 3 updates only the
     * video-source label and leaves the mute and master buttons as the last call left them.
     */
    public void setButtonStatus(final FrmKTHelper.MemberItem memberItem) {
        if (memberItem.videoSource == 1) {//1:视频源老师
            mTvBtVideoSource.setText(R.string.switch_student_frame);//切换画面
        } else {
            mTvBtVideoSource.setText(R.string.switch_platform_frame);//切换画面
        }
        if (memberItem.lessonIdentityType == 1) {//1:授课者
            //隐藏禁麦和设为主讲
            mTvBtMute.setVisibility(View.GONE);
            mTvBtMaster.setVisibility(View.GONE);
        } else if (memberItem.lessonIdentityType == 2) {//2:学生
            //显示禁麦和设为主讲
            mTvBtMute.setVisibility(View.VISIBLE);
            // The mute button's selected state is the inverse of micStatus, so its drawable state
            // and label switch together.
            if (memberItem.micStatus) {//是否开启麦克风，默认开启:true静音:false
                mTvBtMute.setSelected(false);
                mTvBtMute.setText(R.string.mute);//禁麦
            } else {
                mTvBtMute.setSelected(true);
                mTvBtMute.setText(R.string.cancel_mute);//取消禁麦
            }
            mTvBtMaster.setVisibility(View.VISIBLE);
            // Unselected here for type 2 and selected for type 3, matching the set or cancel
            // label.
            mTvBtMaster.setSelected(false);
            mTvBtMaster.setText(R.string.set_master);
        } else if (memberItem.lessonIdentityType == 3) {//3:主讲
            //显示禁麦和设为主讲
            mTvBtMute.setVisibility(View.VISIBLE);
            if (memberItem.micStatus) {
                mTvBtMute.setSelected(false);
                mTvBtMute.setText(R.string.mute);//禁麦
            } else {
                mTvBtMute.setSelected(true);
                mTvBtMute.setText(R.string.cancel_mute);//取消禁麦
            }

            mTvBtMaster.setVisibility(View.VISIBLE);
            mTvBtMaster.setSelected(true);
            mTvBtMaster.setText(R.string.cancel_master);
        }
    }

    // 下方
    public void showDown(Activity activity, View showOnView) {
        // Calling again while open closes the menu and does not reopen it.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        int[] pos = new int[2];
        showOnView.getLocationOnScreen(pos);//当前View的坐标
        float centerX = pos[0] + showOnView.getMeasuredWidth() / 2f;
        float centerY = pos[1] + showOnView.getMeasuredHeight();
        // Zero specs mean UNSPECIFIED, which gives the wrap-content size before the window has
        // ever been shown.
        mPopupWindow.getContentView().measure(0, 0);
        // Example: 200 px content and dip2px(activity, 5) returning 10 give 220; an anchor at x
        // 100 and 80 wide gives centerX 140, so the left edge lands at 30.
        float ContentWidth = mPopupWindow.getContentView().getMeasuredWidth()+ Common.dip2px(activity, 5)*2;
        float ContentHeight = mPopupWindow.getContentView().getMeasuredHeight() + Common.dip2px(activity, 19f);
        float location_y = Common.dip2px(activity, 13);
        Log.v("ccc", "showOnViewLocation:" + pos[0] + "," + pos[1] + " showOnView:" + showOnView.getMeasuredWidth() + "," + showOnView.getMeasuredHeight() + " center:" + centerX + "," + centerY + " contentView:" + mPopupWindow.getContentView().getMeasuredWidth() + "," + mPopupWindow.getContentView().getMeasuredHeight() + " mPopupWindow:" + ContentWidth + "," + ContentHeight + ", offsetY:" + location_y);
        // With TOP | LEFT, x and y are offsets from the display's top-left corner, so y at the
        // anchor's bottom places the menu right beneath it.
        mPopupWindow.showAtLocation(showOnView, Gravity.TOP | Gravity.LEFT, (int) (centerX - ContentWidth/2f), (int) (centerY));
    }

    //根据坐标影藏状态显示菜单
    public void showAtLocation(View parent, int windowAnimationStyle, int gravity, int x, int y){
        mPopupWindow.setAnimationStyle(windowAnimationStyle);
        mPopupWindow.showAtLocation(parent,gravity,x,y);
    }

    //根据坐标影藏状态显示菜单,图像在显示是  会判断是够能够把菜单 显示完整 不完整会向上或向下偏移
    public void showAtLocationWithinBoundView(View parent,View boundView,int gravity, int x, int y){

        // Bounds are the bound view's visible rectangle in global coordinates, or the full screen
        // from Common.s_Metric_Virtual when no bound view is given.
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

        // Each axis flips on its own with no clamping: y 900, popHeight 200 and bottom 1000 give
        // 1100 > 1000, so y becomes 700; x 650, width 300 and right 800 give x 350. Points nearer
        // the top or left than the menu size can come out negative.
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

        // The flips compare x and y with global bounds, so they match the final position when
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
        // Uses the anchor's top edge. Example: top 500, measured height 120, dip2px giving 38 for
        // 19 and 26 for 13: ContentHeight 158, y = 500 - 158 + 26 = 368, so the menu's bottom is
        // at 488, 12 px above the anchor.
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
        // The menu's right edge meets the anchor's left edge, centred vertically: anchor at (300,
        // 400), height 60, and a 150 x 100 menu give x 150 and y 380.
        float centerX = pos[0];
        float centerY = pos[1] + showOnView.getMeasuredHeight() / 2f;
        mPopupWindow.getContentView().measure(0, 0);
        float ContentWidth = mPopupWindow.getContentView().getMeasuredWidth();
        float ContentHeight = mPopupWindow.getContentView().getMeasuredHeight();
        Log.v("ccc", "showOnViewLocation:" + pos[0] + "," + pos[1] + " showOnView:" + showOnView.getMeasuredWidth() + "," + showOnView.getMeasuredHeight() + " center:" + centerX + "," + centerY + " contentView:" + mPopupWindow.getContentView().getMeasuredWidth() + "," + mPopupWindow.getContentView().getMeasuredHeight() + " mPopupWindow:" + ContentWidth + "," + ContentHeight);
        mPopupWindow.showAtLocation(showOnView, Gravity.TOP | Gravity.LEFT, (int) (centerX - ContentWidth), (int) (centerY - ContentHeight/2.0));
    }

    /**
     * Does nothing when the window is null or closed; otherwise it closes through the override, so
     * myDismiss still runs.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    /**
     * Reached after every close via the overridden dismiss; here it only logs.
     */
    public void myDismiss() {
        //当前popupwindow退出时执行的操作
        Log.v("ccc", "LongPressItemPopupView myDismiss");
    }
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

}
