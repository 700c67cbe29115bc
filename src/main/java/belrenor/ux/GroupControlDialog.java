/*
 * A pop-up control panel with three radio tabs (device operations, layout settings, volume) that
 * all fill one GridView through a shared GroupControlAllAdapter. Each tab swaps in one of three
 * static item lists and changes the grid's columns and margins. Item clicks come back to onClick,
 * which passes a view id to DialogCallback.onSelectChange. The toolbar item of the layout tab
 * opens a PopupWindow, built in the constructor, where the user picks a left or right side.
 * showAtView places the window relative to an anchor and then shows it; onCreate builds the views,
 * so the grid exists only after that.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.ux.delegate.core.DialogManager;

public class GroupControlDialog extends Dialog implements View.OnClickListener {
    /**
     * The static lists are filled once, when the class is initialized, and every dialog instance
     * shares them. Their order is the order of the grid cells.
     */
    private final static ArrayList<GroupControlAllAdapter.Item> CONTROL_OPERATES = new ArrayList<>(5);
    private final static ArrayList<GroupControlAllAdapter.Item> CONTROL_LAYOUT = new ArrayList<>(4);
    private final static ArrayList<GroupControlAllAdapter.Item> CONTROL_VOLUME = new ArrayList<>(4);
    /**
     * Stays null until onCreate runs initView, so changeTabContent and toggleToolbar check it
     * before use.
     */
    private GroupControlAllAdapter mAdapter;
    /**
     * Built eagerly in the constructor, so the check images it holds exist before onCreate and
     * before any toggleToolbar call.
     */
    private PopupWindow mPopupWindow;
    private ImageView mIvCheckLeft;
    private ImageView mIvCheckRight;
    private RadioGroup mRgControlTab;
    private GridView mGvControlContent;
    private DialogCallback mCallback;

    static {
        // 设备操作
        CONTROL_OPERATES.add(GroupControlAllAdapter.Item.create(R.id.gc_start_recording,
                R.string.group_control_start_recording));
        CONTROL_OPERATES.add(GroupControlAllAdapter.Item.create(R.id.gc_stop_recording,
                R.string.group_control_stop_recording));
        CONTROL_OPERATES.add(GroupControlAllAdapter.Item.create(R.id.gc_clean_receive_file, R.string.clean_receive_file));
        CONTROL_OPERATES.add(GroupControlAllAdapter.Item.create(R.id.gc_screen_sleep, R.string.close_screen));
        CONTROL_OPERATES.add(GroupControlAllAdapter.Item.create(R.id.gc_wake_up, R.string.wake_up));
        CONTROL_OPERATES.add(GroupControlAllAdapter.Item.create(R.id.gc_reboot, R.string.reboot));
        CONTROL_OPERATES.add(GroupControlAllAdapter.Item.create(R.id.gc_shutdown, R.string.shutdown));

        // 布局设置
        CONTROL_LAYOUT.add(GroupControlAllAdapter.Item.createSelect(R.id.gc_all_screen, R.string.all_screen,
                R.drawable.server_layout_all));
        CONTROL_LAYOUT.add(GroupControlAllAdapter.Item.createMore(R.id.gc_show_toolbar, R.string.show_tool_bar,
                R.drawable.server_layout_tool_left));
        // The flags are read only once, at class initialization. The two discuss entries appear
        // only if relay is supported and the advanced group flag equals 1 at that moment, and a
        // later change to the flags does not add them.
        if (Common.s_bSupportRelay && Common.s_bSupportAdvancedGroup == 1) {
            CONTROL_LAYOUT.add(GroupControlAllAdapter.Item.createSelect(R.id.gc_discuss_left, R.string.discuss_left,
                    R.drawable.server_layout_discuss_left));
            CONTROL_LAYOUT.add(GroupControlAllAdapter.Item.createSelect(R.id.gc_discuss_right, R.string.discuss_right,
                    R.drawable.server_layout_discuss_right));
        }

        // 音量控制
        CONTROL_VOLUME.add(GroupControlAllAdapter.Item.create(R.id.gc_speaker_mute,
                R.string.group_control_all_speaker_mute, R.drawable.volume_disabled));
        CONTROL_VOLUME.add(GroupControlAllAdapter.Item.create(R.id.gc_speaker_unmute,
                R.string.group_control_all_speaker_unmute, R.drawable.volume_normal));
        CONTROL_VOLUME.add(GroupControlAllAdapter.Item.create(R.id.gc_mike_mute, R.string.group_control_all_mike_mute,
                R.drawable.mic_disabled));
        CONTROL_VOLUME.add(GroupControlAllAdapter.Item.create(R.id.gc_mike_unmute,
                R.string.group_control_all_mike_unmute, R.drawable.mic_normal));
    }

    public GroupControlDialog(Context context) {
        this(context, R.style.dialog_ios_style_t);
    }

    public GroupControlDialog(Context context, int themeResId) {
        super(context, themeResId);
        // popwindow
        mPopupWindow = new CustomPopupWindow(context, R.layout.pop_home_layout_item,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
        // Outside touch together with a background drawable lets a tap outside the popup close it.
        mPopupWindow.setOutsideTouchable(true);// 设置外部可点击
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 空白背景
        // Ends in toggleToolbar(null), which only hides both check images. At this point the
        // adapter and callback are still null.
        initPopupView(mPopupWindow.getContentView());
    }

    private void initContentView() {
        // A transparent selector removes the default cell highlight on press.
        mGvControlContent.setSelector(new ColorDrawable(0));
        mAdapter = new GroupControlAllAdapter();
        mGvControlContent.setAdapter(mAdapter);
        // Item clicks, including the more button, are routed to this dialog's onClick.
        mAdapter.setListener(this);
    }

    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_control);
        setCanceledOnTouchOutside(true);
        initView();
        // The listener is registered before the check below, so checking the operations tab can
        // load its list through changeTabContent.
        initListener();

        mRgControlTab.check(R.id.tv_control_operate);
        // Bolds the initial tab directly, whether or not the check call above fired the listener.
        changeTabState(R.id.tv_control_operate);
    }

    private void initPopupView(View view) {
        view.findViewById(R.id.show_left).setOnClickListener(this);
        view.findViewById(R.id.show_right).setOnClickListener(this);
        mIvCheckLeft = view.findViewById(R.id.selected_left);
        mIvCheckRight = view.findViewById(R.id.selected_right);

        toggleToolbar(null);
    }

    private void initView() {
        mRgControlTab = findViewById(R.id.rg_control_tab);
        mGvControlContent = findViewById(R.id.gv_control_content);
        initContentView();
    }

    private void initListener() {
        mRgControlTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeTabContent(checkedId);
            }
        });
    }

    /**
     * Loads the tab's item list and grid geometry. It does nothing before onCreate has created the
     * adapter. An unknown id leaves the grid as it was but still updates the tab fonts.
     */
    private void changeTabContent(int checkId) {
        if (mAdapter == null) {
            return;
        }
        // The margins are changed on the existing LayoutParams object in place.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGvControlContent.getLayoutParams();
        switch (checkId) {
            case R.id.tv_control_volume:
                params.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp56);
                params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp56);
                mGvControlContent.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.dp14));
                mGvControlContent.setNumColumns(1);
                // The volume tab is the only one that passes true as setData's second argument.
                mAdapter.setData(CONTROL_VOLUME, true);
                break;
            case R.id.tv_control_layout:
                params.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp40);
                params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp40);
                mGvControlContent.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.dp14));
                // Horizontal spacing is set only here. It stays in place on the one-column tabs,
                // where it has no effect.
                mGvControlContent.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.dp18));
                mGvControlContent.setNumColumns(2);
                mAdapter.setData(CONTROL_LAYOUT, false);
                break;
            case R.id.tv_control_operate:
                mGvControlContent.setNumColumns(1);
                params.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp56);
                params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp56);
                mGvControlContent.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.dp14));
                mAdapter.setData(CONTROL_OPERATES, false);
                break;
            default:
                break;
        }
        changeTabState(checkId);
    }

    /**
     * Takes three states. null hides both check marks and does nothing else; it is used at
     * construction and before the popup opens. true or false marks that side, updates the
     * adapter's more item, reports gc_toolbar_on_the_left or gc_toolbar_on_the_right to the
     * callback, and closes the popup.
     */
    private void toggleToolbar(Boolean bLeft) {
        if (bLeft == null) {
            mIvCheckLeft.setVisibility(View.INVISIBLE);
            mIvCheckRight.setVisibility(View.INVISIBLE);
        } else {
            if (bLeft) {
                mIvCheckLeft.setVisibility(View.VISIBLE);
                mIvCheckRight.setVisibility(View.INVISIBLE);
            } else {
                mIvCheckLeft.setVisibility(View.INVISIBLE);
                mIvCheckRight.setVisibility(View.VISIBLE);
            }
            if (mAdapter != null) {
                mAdapter.updateMoreUI(bLeft);
            }
            if (mCallback != null) {
                mCallback.onSelectChange(bLeft ? R.id.gc_toolbar_on_the_left : R.id.gc_toolbar_on_the_right);
            }
            hideScreenLayoutDialog();
        }
    }

    private void changeTabState(int checkId) {
        if (mRgControlTab != null) {
            for (int i = 0; i < mRgControlTab.getChildCount(); i++) {
                TextView view = (TextView) mRgControlTab.getChildAt(i);
                // Assumes every child of the radio group is a TextView. The checked tab is bold
                // and all others are normal.
                view.setTypeface(null, (view.getId() == checkId) ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the popup so it does not stay on screen after the dialog's window is gone.
        hideScreenLayoutDialog();
        // Clears the static lastClickView field on OnMultiClickListener.
        OnMultiClickListener.lastClickView = null;
    }

    private void hideScreenLayoutDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The more button opens the side popup. The two popup rows choose a side. Every other view
        // id goes to the callback.
        if (R.id.imageView_more == id) {
            showMoreLayout(v);
        } else if (R.id.show_left == id || R.id.show_right == id) {
            toggleToolbar(R.id.show_left == id);
        } else {
            // The toolbar item reports the side instead of its own id. The side is read from which
            // check image is visible. Because opening the popup hides both checks, an open that is
            // closed without a choice makes this report the right side.
            if (v.getId() == R.id.gc_show_toolbar) {
                id = (mIvCheckLeft.getVisibility() == View.VISIBLE) ? R.id.gc_toolbar_on_the_left : R.id.gc_toolbar_on_the_right;
            }

            if (mCallback != null) {
                mCallback.onSelectChange(id);
            }
        }
    }

    private void showMoreLayout(View view) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // Clears any previous side mark each time the popup opens.
            toggleToolbar(null);
            // 计算弹窗的水平偏移
            int xoffset = -mPopupWindow.getContentView().getMeasuredWidth() + (view.getMeasuredWidth() - view.getResources().getDimensionPixelSize(R.dimen.dp12));
            LogUtils.v("showMoreLayout offset:" + xoffset + "/" + 0);
            PopupWindowCompat.showAsDropDown(mPopupWindow, view, xoffset, 0, Gravity.START);
        }
    }

    /**
     * Returns without showing when the dialog has no window.
     */
    public void showAtView(View anchor) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        final DisplayMetrics display = getContext().getResources().getDisplayMetrics();
        final int screenWidth = display.widthPixels;

        WindowManager.LayoutParams attr = window.getAttributes();
        // With RIGHT|BOTTOM gravity, attr.x and attr.y are distances from the right and bottom
        // screen edges.
        attr.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The distance from the right edge to the anchor's centre, minus dp36. Example: screen
        // 1080px, anchor left at 900 and 100px wide, dp36 of 108px gives 1080 - 900 - 50 - 108 =
        // 22.
        int x = screenWidth - location[0] - anchor.getWidth() / 2 - getContext().getResources().getDimensionPixelSize(R.dimen.dp36);
        // Puts the dialog's bottom dp6 above the anchor's top. Example: height 1920, anchor top at
        // 1800, dp6 of 18px gives y = 138.
        int y = display.heightPixels - location[1] + getContext().getResources().getDimensionPixelSize(R.dimen.dp6);
        attr.x = x;
        attr.y = y;
        window.setAttributes(attr);

        DialogManager.verifyDialogHeight(this);
        show();
    }

    /**
     * Receives either an item's view id or gc_toolbar_on_the_left or gc_toolbar_on_the_right.
     */
    public interface DialogCallback {
        void onSelectChange(int id);
    }
}
