/*
 * Shows a small dialog of six tappable rows next to an anchor view and reports each tap to a
 * DialogCallback as a fixed code from 1 to 6. showAtView measures where the anchor sits on screen,
 * turns that into offsets from the bottom-right corner of the screen, and then shows the dialog.
 * The row views are found in onCreate, which runs on the first show(), so listeners exist only
 * from then on. A popup window is built in the constructor and closed, if it is showing, when the
 * dialog is detached from its window.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.delegate.core.DialogManager;

public class CmsControlDialog extends Dialog {

    /**
     * Each pair is one row and its cancel row; initListener maps them in declaration order to
     * codes 1 and 2, 3 and 4, 5 and 6.
     */
    private RelativeLayout mRlBlackScreenAndMute, mRlCancelBlackScreenAndMute;
    private RelativeLayout mRlOneKeyDisconnection, mRlCancelOneKeyDisconnection;
    private RelativeLayout mRlLockMouseAndKeyboard, mRlCancelLockMouseAndKeyboard;
    /**
     * Built in the constructor and dismissed, if showing, when the dialog leaves its window.
     */
    private PopupWindow mPopupWindow;

    public CmsControlDialog(Context context) {
        this(context, R.style.dialog_ios_style_t);
    }

    public CmsControlDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The popup wraps its pop_home_layout_item content in both directions; the overriding
        // dismiss only forwards to CustomPopupWindow.
        mPopupWindow = new CustomPopupWindow(context, R.layout.pop_home_layout_item, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
        // Paired with the background set next so that touches outside the popup can close it;
        // PopupWindow relies on a background drawable to handle those touches.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row views exist only after this call, so initView must follow it.
        setContentView(R.layout.dialog_cms_control);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        mRlBlackScreenAndMute = findViewById(R.id.rl_black_screen_and_mute);
        mRlCancelBlackScreenAndMute = findViewById(R.id.rl_cancel_black_screen_and_mute);
        mRlOneKeyDisconnection = findViewById(R.id.rl_one_key_disconnection);
        mRlCancelOneKeyDisconnection = findViewById(R.id.rl_cancel_one_key_disconnection);
        mRlLockMouseAndKeyboard = findViewById(R.id.rl_lock_mouse_and_keyboard);
        mRlCancelLockMouseAndKeyboard = findViewById(R.id.rl_cancel_lock_mouse_and_keyboard);
        // Listeners are attached only after all six rows are looked up; an id missing from
        // dialog_cms_control leaves a null field and initListener would throw.
        initListener();
    }

    private void initListener() {
        mRlBlackScreenAndMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before setDialogCallback are dropped. The field is read at tap
                // time, so the callback can be set or replaced after the dialog is shown.
                if (mCallback == null)
                    return;
                // Code 1 comes from rl_black_screen_and_mute; the other five listeners send 2 to 6
                // in the same field order.
                mCallback.onSelectChange(1);
            }
        });
        mRlCancelBlackScreenAndMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null)
                    return;
                mCallback.onSelectChange(2);
            }
        });
        mRlOneKeyDisconnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null)
                    return;
                mCallback.onSelectChange(3);
            }
        });
        mRlCancelOneKeyDisconnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null)
                    return;
                mCallback.onSelectChange(4);
            }
        });
        mRlLockMouseAndKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null)
                    return;
                mCallback.onSelectChange(5);
            }
        });
        mRlCancelLockMouseAndKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null)
                    return;
                mCallback.onSelectChange(6);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closing the popup here keeps it from outliving the dialog, however the dialog was
        // dismissed.
        hideScreenLayoutDialog();
        OnMultiClickListener.lastClickView = null;
    }

    private void hideScreenLayoutDialog() {
        // Returns early when there is no popup or it is not on screen, so dismiss runs only for a
        // visible popup.
        if (mPopupWindow == null || !mPopupWindow.isShowing())
            return;
        mPopupWindow.dismiss();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showAtView(View view) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        int[] xy = new int[2];
        // xy receives the anchor's left and top edges in screen pixels.
        view.getLocationOnScreen(xy);
        DisplayMetrics outMetrics = getContext().getResources().getDisplayMetrics();
        int widthPixels = outMetrics.widthPixels;
        WindowManager.LayoutParams lp = window.getAttributes();
        // With BOTTOM|RIGHT gravity, lp.x and lp.y are distances from the right and bottom screen
        // edges, not from the top-left.
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Example: screen 1080 px wide, anchor at x 900 and 100 px wide, dp36 resolving to 108 px:
        // 1080 - 900 - 50 - 108 = 22. The dialog's right edge sits 22 px from the screen edge,
        // which is dp36 to the right of the anchor's centre.
        int x = widthPixels - xy[0] - (view.getWidth() / 2) - getContext().getResources().getDimensionPixelSize(R.dimen.dp36);
        // Example: height 1920, anchor top at 1800, dp6 at 18 px: 120 + 18 = 138. The dialog's
        // bottom sits dp6 above the anchor's top edge.
        int y = outMetrics.heightPixels - xy[1] + getContext().getResources().getDimensionPixelSize(R.dimen.dp6);
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
        // The height check runs after the offsets are written and before show().
        DialogManager.verifyDialogHeight(this);
        show();
    }

    private DialogCallback mCallback;
    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }
    /**
     * type is one of the fixed codes 1 to 6 assigned in initListener; this dialog sends no other
     * value.
     */
    public interface DialogCallback {
        void onSelectChange(int type);
    }
}
