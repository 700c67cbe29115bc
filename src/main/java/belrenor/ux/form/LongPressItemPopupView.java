/*
 * Builds and shows a long-press context menu whose items are text views inside a CustomPopupWindow
 * built from the pop_main_long_press layout. The constructor creates the window and calls
 * initPopup, which finds every item and gives each one the same click listener. Before showing,
 * callers pick the visible items with setUIStatus and attach a tag with setViewTag or a tagging
 * showAtLocation overload. They then show the window with one of the show methods, which place it
 * relative to a view or a point. Any dismissal runs myDismiss, which clears the pressed state of
 * the view stored by setCurrentThumbItem.
 */
package belrenor.ux.form;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.ux.CustomPopupWindow;

/**
 *<p> 长按组件（缩略图或收藏列表item）弹出的 PopupWindow </p>
 */
public class LongPressItemPopupView {
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    /**
     * Menu items found in initPopup; the last seven on this line, plus mTvStartRecording, form the
     * group-control set that hideGroupControl and showGroupControl switch together.
     */
    private TextView mTvRemove,mTvStopRecording,mTvCleanFile,mTvCloseScreen, mTvWakeup,mTvReboot,mTvShutdown,
            mTvMoveToGroup,mTvRename, mTvDelete,mTvBackToCast,mTvEditRemoteFrame;
    private TextView mTvCancelStick;
    private TextView mTvStick;
    private TextView mTvStartRecording;
    /**
     * Holds the object last passed to setViewTag; volatile, so a write from one thread is visible
     * to reads on any other.
     */
    private volatile Object mTagObject;
    /**
     * View set by setCurrentThumbItem whose pressed state myDismiss clears when the popup closes.
     */
    private View mThumbItem;
    /**
     * Default label of the rename item, read once in initPopup; setUIStatus and hideSourceOption
     * write it back because the bookmark case replaces the label.
     */
    private CharSequence mRenameText;



    // 设置tag使用
    public static final int OPERATE_CONTROL_KEY = R.id.tag_operate_control;
    /**
     * Source ids passed to setUIStatus, each selecting one case there; any value outside 1 to 9
     * falls to default and leaves item visibility unchanged.
     */
    public static final int SURFACE_SOURCE_FREQUENT = 1;
    public static final int SURFACE_SOURCE_COMMON = 2;
    public static final int SURFACE_SOURCE_GROUP = 3;
    public static final int SURFACE_SOURCE_GROUP_MOVED = 4;
    public static final int SURFACE_SOURCE_GROUP_FILE = 5;
    public static final int LAYOUT_SNAPSHOT = 6;
    public static final int SURFACE_SOURCE_REMOTE_FRAME = 7;//多端协作画板
    public static final int SURFACE_SOURCE_GROUP_MOVED_REMOTE_FRAME = 8;//用户组中的多端协作画板
    public static final int SURFACE_SOURCE_BOOKMARK = 9;//纪律书签





    public LongPressItemPopupView(Activity activity, View.OnClickListener obj) {
        mActivity = activity;
        // Overriding dismiss means every close path that goes through dismiss(), including a touch
        // outside the window, runs myDismiss after the window is gone.
        mPopupWindow=new CustomPopupWindow(activity, R.layout.pop_main_long_press,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT){
            @Override
            public void dismiss() {
                super.dismiss();
                LongPressItemPopupView.this.myDismiss();
            }
        };
        // Outside touches dismiss the window only while a non-null background is set, which is why
        // an empty BitmapDrawable is installed here; setBg can replace it later.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Must run after the window exists, because initPopup reads its content view to find the
        // items.
        initPopup(obj);
    }


    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void setCurrentThumbItem(View item) {
        mThumbItem = item;
    }

    public View getCurrentThumbItem() {
        return mThumbItem;
    }

    /**
     * Every listed case sets the visibility of every item and resets the rename label, so the
     * result never depends on an earlier call; only the default case leaves the menu as it was.
     * locked chooses between stick and cancel-stick, and bAdvancedGroup gates move-to-group and
     * the group controls.
     */
    public void setUIStatus(int source, boolean locked, boolean bAdvancedGroup) {
        LogUtils.v("ccc sourceId:"+source);
        switch (source) {
            case SURFACE_SOURCE_FREQUENT:
                if (locked) {
                    mTvStick.setVisibility(View.GONE);
                    mTvCancelStick.setVisibility(View.VISIBLE);
                } else {
                    mTvStick.setVisibility(View.VISIBLE);
                    mTvCancelStick.setVisibility(View.GONE);
                }
                mTvRemove.setVisibility(View.GONE);
                mTvRename.setVisibility(View.VISIBLE);
                mTvRename.setText(mRenameText);
                // For frequent sources, move-to-group also needs relay support, unlike the common
                // case below. Example: s_bSupportRelay false, s_bSupportAdvancedGroup 1,
                // bAdvancedGroup true hides the item here but shows it for a common source.
                if(Common.s_bSupportRelay && Common.s_bSupportAdvancedGroup == 1 && bAdvancedGroup) {
                    mTvMoveToGroup.setVisibility(View.VISIBLE);
                } else {
                    mTvMoveToGroup.setVisibility(View.GONE);
                }
                mTvBackToCast.setVisibility(View.GONE);
                mTvEditRemoteFrame.setVisibility(View.GONE);
                // Group-control items and delete are cleared so nothing left visible by a group or
                // file case carries over.
                hideGroupControl();
                hideGroupFileOption();
                break;
            case SURFACE_SOURCE_COMMON:
            case SURFACE_SOURCE_REMOTE_FRAME:// 多端协作画板
                if (locked) {
                    mTvStick.setVisibility(View.GONE);
                    mTvCancelStick.setVisibility(View.VISIBLE);
                } else {
                    mTvStick.setVisibility(View.VISIBLE);
                    mTvCancelStick.setVisibility(View.GONE);
                }
                // Common and remote-frame sources share this branch; only common sources may be
                // removed.
                if (source == SURFACE_SOURCE_COMMON) {
                    mTvRemove.setVisibility(View.VISIBLE);
                } else {
                    mTvRemove.setVisibility(View.GONE);
                }
                mTvRename.setVisibility(View.VISIBLE);
                mTvRename.setText(mRenameText);
                if(Common.s_bSupportAdvancedGroup == 1 && bAdvancedGroup) {
                    mTvMoveToGroup.setVisibility(View.VISIBLE);
                } else {
                    mTvMoveToGroup.setVisibility(View.GONE);
                }
                mTvBackToCast.setVisibility(View.GONE);
                hideGroupControl();
                hideGroupFileOption();
                // Only the remote-frame source offers editing the frame.
                if (source == SURFACE_SOURCE_REMOTE_FRAME) {
                    mTvEditRemoteFrame.setVisibility(View.VISIBLE);
                } else {
                    mTvEditRemoteFrame.setVisibility(View.GONE);
                }
                break;
            case SURFACE_SOURCE_GROUP:
                // A group entry shows none of the source items; the group controls appear only
                // when bAdvancedGroup is true.
                hideSourceOption();
                if (bAdvancedGroup) {
                    showGroupControl();
                } else {
                    hideGroupControl();
                }
                hideGroupFileOption();
                break;
            case SURFACE_SOURCE_GROUP_MOVED:
            case SURFACE_SOURCE_GROUP_MOVED_REMOTE_FRAME:
                hideSourceOption();
                hideGroupControl();
                hideGroupFileOption();
                // Rename comes back after hideSourceOption hid it, keeping the default label.
                mTvRename.setVisibility(View.VISIBLE);
                // Back-to-cast depends only on the global advanced-group flag; bAdvancedGroup is
                // not consulted in this case.
                if (Common.s_bSupportAdvancedGroup == 1) {
                    mTvBackToCast.setVisibility(View.VISIBLE);
                } else {
                    mTvBackToCast.setVisibility(View.GONE);
                }
                if (source == SURFACE_SOURCE_GROUP_MOVED_REMOTE_FRAME) {
                    mTvEditRemoteFrame.setVisibility(View.VISIBLE);
                } else {
                    mTvEditRemoteFrame.setVisibility(View.GONE);
                }
                break;
            case SURFACE_SOURCE_GROUP_FILE:
                hideSourceOption();
                hideGroupControl();
                showGroupFileOption();
                break;
            case LAYOUT_SNAPSHOT:
                hideSourceOption();
                hideGroupControl();
                showGroupFileOption();
                // showGroupFileOption has already shown delete; rename is re-shown with the
                // default label that hideSourceOption restored.
                mTvDelete.setVisibility(View.VISIBLE);
                mTvRename.setVisibility(View.VISIBLE);
                break;
            case SURFACE_SOURCE_BOOKMARK:
                hideSourceOption();
                hideGroupControl();
                showGroupFileOption();
                mTvDelete.setVisibility(View.VISIBLE);
                mTvRename.setVisibility(View.VISIBLE);
                // Only the bookmark case changes the label; the next setUIStatus call restores
                // mRenameText through its own case or hideSourceOption.
                mTvRename.setText(R.string.modfiy);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏文件组的功能
     */
    private void hideGroupFileOption() {
        mTvDelete.setVisibility(View.GONE);
    }

    /**
     * 显示文件组的功能
     */
    private void showGroupFileOption() {
        mTvDelete.setVisibility(View.VISIBLE);
    }



    /**
     * 隐藏控柜功能
     */
    private void hideGroupControl() {
        mTvStartRecording.setVisibility(View.GONE);
        mTvStopRecording.setVisibility(View.GONE);
        mTvCleanFile.setVisibility(View.GONE);
        mTvCloseScreen.setVisibility(View.GONE);
        mTvWakeup.setVisibility(View.GONE);
        mTvReboot.setVisibility(View.GONE);
        mTvShutdown.setVisibility(View.GONE);
    }

    /**
     * 显示控柜功能
     */
    private void showGroupControl() {
        mTvStartRecording.setVisibility(View.VISIBLE);
        mTvStopRecording.setVisibility(View.VISIBLE);
        mTvCleanFile.setVisibility(View.VISIBLE);
        mTvCloseScreen.setVisibility(View.VISIBLE);
        mTvWakeup.setVisibility(View.VISIBLE);
        mTvReboot.setVisibility(View.VISIBLE);
        mTvShutdown.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏来源的功能
     */
    private void hideSourceOption() {
        mTvStick.setVisibility(View.GONE);
        mTvCancelStick.setVisibility(View.GONE);
        mTvRemove.setVisibility(View.GONE);
        mTvRename.setVisibility(View.GONE);
        // Restoring the default label here stops a label set by the bookmark case from lingering
        // into other sources.
        mTvRename.setText(mRenameText);
        mTvMoveToGroup.setVisibility(View.GONE);
        mTvBackToCast.setVisibility(View.GONE);
        mTvEditRemoteFrame.setVisibility(View.GONE);
    }

    /**
     * Toggles the popup: if it is showing it is closed, otherwise it drops below v. The window is
     * shifted left by half of v's width minus nine times the pixel value Common.dip2px returns for
     * 1 dp. Example: v 200 px wide and that value 2 gives 100 - 18 = 82, so the popup's left edge
     * sits 82 px left of v's left edge.
     */
    public void show(Activity activity, View v) {


        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }else{
            int width = v.getWidth()/2 - Common.dip2px(activity,1.0f)*9;

            mPopupWindow.showAsDropDown(v,-width,0);
        }
    }

    /**
     * Toggles the popup: a second call closes it, otherwise the window opens horizontally centred
     * on v with its top at v's bottom edge, in screen coordinates.
     */
    public void showDown(Activity activity, View v) {
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }else{
            int location[] = new int[2];
            v.getLocationOnScreen(location);

            float center_x = location[0]+v.getMeasuredWidth()/2.0f;
            float center_y = location[1]+v.getMeasuredHeight();

            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so the wrap-content
            // layout reports its natural size before it has ever been laid out on screen.
            mPopupWindow.getContentView().measure(0, 0);
            float contentView_width = mPopupWindow.getContentView().getMeasuredWidth();
            float contentView_height = mPopupWindow.getContentView().getMeasuredHeight();

            // Adds the pixel value for 5 dp on each side of the content width; this padded width
            // is what gets centred.
            float mPopupWindow_width = Common.dip2px(activity,5.0f)*2+contentView_width;
            float mPopupWindow_height = Common.dip2px(activity,19.0f)+contentView_height;
            float offset_y = Common.dip2px(activity,13.0f);


            Log.v("ccc","showOnViewLocation:"+location[0]+","+location[1]+" showOnView:"+v.getMeasuredWidth()+","+v.getMeasuredHeight()+" center:"+center_x+","+center_y+" contentView:"+mPopupWindow.getContentView().getMeasuredWidth()+","+mPopupWindow.getContentView().getMeasuredHeight()+" mPopupWindow:"+mPopupWindow_width+","+mPopupWindow_height+", offsetY:"+offset_y);
            // Example: v at screen x 100 and 60 px wide gives a centre of 130; content 180 px wide
            // with 10 px per side gives a width of 200, so the popup opens at x = 130 - 100 = 30,
            // y = v's bottom.
            mPopupWindow.showAtLocation(v,Gravity.TOP | Gravity.LEFT,(int)(center_x-mPopupWindow_width/2),(int)(center_y));
        }
    }

    /**
     * 在指定位置显示
     * @param xOff   水平偏移量
     * @param yOff   垂直偏移量
     */
    public void showAtLocation(View parent, int tag, int gravity, int xOff, int yOff) {
        mPopupWindow.showAtLocation(parent, gravity, xOff, yOff);
        mTvCancelStick.setTag(tag);
        mTvStick.setTag(tag);
        mTvRemove.setTag(tag);
        mTvRename.setTag(tag);
        mTvMoveToGroup.setTag(tag);
        mTvBackToCast.setTag(tag);
        mTvDelete.setTag(tag);
        mTvEditRemoteFrame.setTag(tag);

        mTvStartRecording.setTag(OPERATE_CONTROL_KEY, tag);
        mTvStopRecording.setTag(OPERATE_CONTROL_KEY, tag);
        mTvCleanFile.setTag(OPERATE_CONTROL_KEY, tag);
        mTvCloseScreen.setTag(OPERATE_CONTROL_KEY, tag);
        mTvWakeup.setTag(OPERATE_CONTROL_KEY, tag);
        mTvReboot.setTag(OPERATE_CONTROL_KEY, tag);
        mTvShutdown.setTag(OPERATE_CONTROL_KEY, tag);
    }

    /**
     * Places the popup at (xOff, yOff) but flips it above or left of that point when it would
     * cross the bottom or right edge of the bounds, then tags the items as showAtLocation does.
     * The bounds are boundView's global visible rect, or the full virtual screen size from
     * Common.s_Metric_Virtual when boundView is null.
     */
    public void showAtLocationWithinBoundView(View parent, View boundView, int tag, int gravity, int xOff, int yOff) {

        Rect boundGlobalRect = new Rect();
        if(boundView!=null){
            boundView.getGlobalVisibleRect(boundGlobalRect);
        }else{
            int height = Common.s_Metric_Virtual.heightPixels;
            int width = Common.s_Metric_Virtual.widthPixels;
            boundGlobalRect.left = 0;
            boundGlobalRect.top = 0;
            boundGlobalRect.right = width;
            boundGlobalRect.bottom = height;
        }
        // Unspecified measure gives the content's natural size, which the edge checks below need
        // before the window is shown.
        mPopupWindow.getContentView().measure(0, 0);
        int popWidth = mPopupWindow.getContentView().getMeasuredWidth();
        int popHeight = mPopupWindow.getContentView().getMeasuredHeight();
        int [] popwindowShowPos = new int[2];
        popwindowShowPos[0] = xOff;
        // Example: bounds bottom 1000, yOff 900, popHeight 300 gives 1200 > 1000, so the popup
        // opens above the point at y = 600.
        if((yOff+popHeight) > boundGlobalRect.bottom){
            popwindowShowPos[1] = yOff - popHeight;
        }else {
            popwindowShowPos[1] = yOff;
        }
        // Example: bounds right 1080, xOff 950, popWidth 200 gives 1150 > 1080, so the popup's
        // right edge is placed at the point, x = 750.
        if((xOff+popWidth) > boundGlobalRect.right){
            popwindowShowPos[0] = xOff - popWidth;
        }else {
            popwindowShowPos[0] = xOff;
        }

        // Flipping can push y above the top of the screen; it is then set to the value
        // Common.getVisiableStatusBarHeight returns for parent's context.
        if (popwindowShowPos[1] < 0) {
            popwindowShowPos[1] = Common.getVisiableStatusBarHeight(parent.getContext());
        }
        Log.d("zj","LongPressItemPopupView showAtLocationWithinBoundView" +
                "  popWidth=" + popWidth +
                ",popHeight=" + popHeight +
                ", popwindowShowPosX=" + popwindowShowPos[0] +
                ",popwindowShowPosY=" + popwindowShowPos[1] +
                ", boundGlobalRect=" + boundGlobalRect);
        mPopupWindow.showAtLocation(parent, gravity, popwindowShowPos[0], popwindowShowPos[1]);
        // Tags are applied after showing, with the same plain and keyed split as in
        // showAtLocation.
        mTvCancelStick.setTag(tag);
        mTvStick.setTag(tag);
        mTvRemove.setTag(tag);
        mTvRename.setTag(tag);
        mTvMoveToGroup.setTag(tag);
        mTvBackToCast.setTag(tag);
        mTvDelete.setTag(tag);
        mTvEditRemoteFrame.setTag(tag);

        mTvStartRecording.setTag(OPERATE_CONTROL_KEY, tag);
        mTvStopRecording.setTag(OPERATE_CONTROL_KEY, tag);
        mTvCleanFile.setTag(OPERATE_CONTROL_KEY, tag);
        mTvCloseScreen.setTag(OPERATE_CONTROL_KEY, tag);
        mTvWakeup.setTag(OPERATE_CONTROL_KEY, tag);
        mTvReboot.setTag(OPERATE_CONTROL_KEY, tag);
        mTvShutdown.setTag(OPERATE_CONTROL_KEY, tag);
    }

    /**
     * Same edge flipping and top clamp as the tagging overload, but no tags are set, so items keep
     * whatever tags an earlier setViewTag or tagging call left on them.
     */
    public void showAtLocationWithinBoundView(View parent, View boundView, int gravity, int xOff, int yOff) {

        Rect boundGlobalRect = new Rect();
        if(boundView!=null){
            boundView.getGlobalVisibleRect(boundGlobalRect);
        }else{
            int height = Common.s_Metric_Virtual.heightPixels;
            int width = Common.s_Metric_Virtual.widthPixels;
            boundGlobalRect.left = 0;
            boundGlobalRect.top = 0;
            boundGlobalRect.right = width;
            boundGlobalRect.bottom = height;
        }
        mPopupWindow.getContentView().measure(0, 0);
        int popWidth = mPopupWindow.getContentView().getMeasuredWidth();
        int popHeight = mPopupWindow.getContentView().getMeasuredHeight();
        int [] popwindowShowPos = new int[2];
        popwindowShowPos[0] = xOff;
        if((yOff+popHeight) > boundGlobalRect.bottom){
            popwindowShowPos[1] = yOff - popHeight;
        }else {
            popwindowShowPos[1] = yOff;
        }
        if((xOff+popWidth) > boundGlobalRect.right){
            popwindowShowPos[0] = xOff - popWidth;
        }else {
            popwindowShowPos[0] = xOff;
        }

        if (popwindowShowPos[1] < 0) {
            popwindowShowPos[1] = Common.getVisiableStatusBarHeight(parent.getContext());
        }
        Log.d("zj","LongPressItemPopupView showAtLocationWithinBoundView" +
                "  popWidth=" + popWidth +
                ",popHeight=" + popHeight +
                ", popwindowShowPosX=" + popwindowShowPos[0] +
                ",popwindowShowPosY=" + popwindowShowPos[1] +
                ", boundGlobalRect=" + boundGlobalRect);
        mPopupWindow.showAtLocation(parent, gravity, popwindowShowPos[0], popwindowShowPos[1]);
    }

    /**
     * Sets obj as the plain tag of the source and file items so the click listener can read it
     * from the clicked view; the group-control items are left untouched.
     */
    public void setViewTag(Object obj){
        mTagObject = obj;
        mTvRename.setTag(obj);
        mTvDelete.setTag(obj);
        mTvEditRemoteFrame.setTag(obj);
        mTvCancelStick.setTag(obj);
        mTvStick.setTag(obj);
        mTvRemove.setTag(obj);
        mTvMoveToGroup.setTag(obj);
        mTvBackToCast.setTag(obj);
        mTvDelete.setTag(obj);
    }

    /**
     * Toggles the popup: if it is not showing, it opens horizontally centred on v and above v's
     * top edge. Its height is taken as content height plus the pixel value for 19 dp, and it is
     * lowered again by the pixel value for 13 dp. Example: top 500, content height 120, values 38
     * and 26 give y = 500 - 158 + 26 = 368.
     */
    public void showUp(Activity activity, View v) {
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }else{
            int location[] = new int[2];
            v.getLocationOnScreen(location);

            float center_x = location[0]+v.getMeasuredWidth()/2.0f;
            float center_y = location[1];

            mPopupWindow.getContentView().measure(0, 0);
            float contentView_width = mPopupWindow.getContentView().getMeasuredWidth();
            float contentView_height = mPopupWindow.getContentView().getMeasuredHeight();

            // Uses the same horizontal centring and 5 dp side padding as showDown.
            float mPopupWindow_width = Common.dip2px(activity,5.0f)*2+contentView_width;
            float mPopupWindow_height = Common.dip2px(activity,19.0f)+contentView_height;
            float offset_y = Common.dip2px(activity,13.0f);


            Log.v("ccc","showOnViewLocation:"+location[0]+","+location[1]+" showOnView:"+v.getMeasuredWidth()+","+v.getMeasuredHeight()+" center:"+center_x+","+center_y+" contentView:"+mPopupWindow.getContentView().getMeasuredWidth()+","+mPopupWindow.getContentView().getMeasuredHeight()+" mPopupWindow:"+mPopupWindow_width+","+mPopupWindow_height+", offsetY:"+offset_y);
            mPopupWindow.showAtLocation(v,Gravity.TOP | Gravity.LEFT,(int)(center_x-mPopupWindow_width/2),(int)(center_y-mPopupWindow_height+offset_y));
        }
    }

    /**
     * Toggles the popup: if it is not showing, it opens with its right edge at v's left edge,
     * vertically centred on v, with no padding added. Example: v at (400, 300) and 100 px tall
     * gives a centre y of 350; content 150 x 80 opens at x = 250, y = 310.
     */
    public void showLeft(Activity activity, View v) {
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }else{
            int location[] = new int[2];
            v.getLocationOnScreen(location);

            float center_x = location[0];
            float center_y = location[1]+v.getMeasuredHeight()/2.0f;

            mPopupWindow.getContentView().measure(0, 0);
            float contentView_width = mPopupWindow.getContentView().getMeasuredWidth();
            float contentView_height = mPopupWindow.getContentView().getMeasuredHeight();

            float mPopupWindow_width = contentView_width;
            float mPopupWindow_height = contentView_height;


            Log.v("ccc","showOnViewLocation:"+location[0]+","+location[1]+" showOnView:"+v.getMeasuredWidth()+","+v.getMeasuredHeight()+" center:"+center_x+","+center_y+" contentView:"+mPopupWindow.getContentView().getMeasuredWidth()+","+mPopupWindow.getContentView().getMeasuredHeight()+" mPopupWindow:"+mPopupWindow_width+","+mPopupWindow_height);
            mPopupWindow.showAtLocation(v,Gravity.TOP | Gravity.LEFT,(int)(center_x-mPopupWindow_width),(int)(center_y-mPopupWindow_height/2.0));
        }
    }

    /**
     * Replaces the background installed in the constructor with the drawable for resid.
     */
    public void setBg(Activity activity, int resid){
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity, resid));
    }

    /**
     * Finds every menu item in the window's content view and gives all of them the same listener,
     * which receives the clicked view and so its tag. The constructor calls this once.
     */
    public void initPopup(View.OnClickListener obj) {

        View contentView = mPopupWindow.getContentView();
        mTvCancelStick = contentView.findViewById(R.id.cancelStick);
        mTvStick = contentView.findViewById(R.id.stick);
        mTvRemove = contentView.findViewById(R.id.remove);
        mTvRename = contentView.findViewById(R.id.rename);
        // Read before any setUIStatus call can replace the label, so this is the layout's own
        // rename text.
        mRenameText = mTvRename.getText();
        mTvMoveToGroup = contentView.findViewById(R.id.move_to_group);
        mTvBackToCast = contentView.findViewById(R.id.back_to_cast);
        mTvDelete = contentView.findViewById(R.id.delete);
        mTvEditRemoteFrame = contentView.findViewById(R.id.edit_remote_frame);


        mTvStartRecording = contentView.findViewById(R.id.gc_start_recording);
        mTvStopRecording = contentView.findViewById(R.id.gc_stop_recording);
        mTvCleanFile = contentView.findViewById(R.id.gc_clean_receive_file);
        mTvCloseScreen = contentView.findViewById(R.id.gc_screen_sleep);
        mTvWakeup = contentView.findViewById(R.id.gc_wake_up);
        mTvReboot = contentView.findViewById(R.id.gc_reboot);
        mTvShutdown = contentView.findViewById(R.id.gc_shutdown);

        mTvStartRecording.setOnClickListener(obj);
        mTvStopRecording.setOnClickListener(obj);

        mTvCancelStick.setOnClickListener(obj);
        mTvStick.setOnClickListener(obj);
        mTvRemove.setOnClickListener(obj);
        mTvRename.setOnClickListener(obj);
        mTvMoveToGroup.setOnClickListener(obj);
        mTvBackToCast.setOnClickListener(obj);
        mTvDelete.setOnClickListener(obj);
        mTvEditRemoteFrame.setOnClickListener(obj);



        mTvCleanFile.setOnClickListener(obj);
        mTvCloseScreen.setOnClickListener(obj);
        mTvWakeup.setOnClickListener(obj);
        mTvReboot.setOnClickListener(obj);
        mTvShutdown.setOnClickListener(obj);

    }

    /**
     * Dismiss popup window
     */
    public void dismiss(){
        // Goes through the overridden dismiss, so myDismiss also runs.
        if (mPopupWindow!=null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Called from the overridden dismiss after the window closes. It clears the pressed state of
     * the stored thumbnail view and keeps the reference, so a later dismiss clears the same view
     * again.
     */
    public void myDismiss () {
        Log.v("ccc", "LongPressItemPopupView myDismiss mThumbItem:"+mThumbItem);
        if (mThumbItem!=null) {
            mThumbItem.setPressed(false);
        }
    }

    /**
     * Reports the window's current state, the same check the toggling show methods use.
     */
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }


}
