/*
 * Shows a small undimmed dialog with a single check icon, placed next to an anchor view, and lets
 * the caller's ClickItemCallBack decide whether each tap may flip the check. show() sets the
 * icon's state, shows the dialog and then moves its window. It writes to mIvCheck, which only
 * setupUiEvents assigns, so that lookup must already have run.
 */
package belrenor.ux.pad;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.FrameHelper;
import belrenor.ux.CustomDialog;

public class PowerOnRelaySetupDialog extends FrameHelper.AbsFrame {
    private Dialog mDialog;
    private ImageView mIvCheck;
    private ClickItemCallBack mCallBack;

    public PowerOnRelaySetupDialog(Activity activity, ClickItemCallBack callBack) {
        super(activity);
        mCallBack = callBack;
        mDialog = new CustomDialog(activity, R.style.dialog_ios_style, 0);
        mDialog.setContentView(getViewGroup());
        mDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.pop_screen_layout_poweron_relay_more, null);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiEvents() {
        mIvCheck = (ImageView) mView.findViewById(R.id.iv_check);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the state the icon would take, not its current state, and
                // the icon flips only when the callback returns true. Example: with the icon
                // unselected, a tap calls clickItem(true); a true result selects it, and a false
                // result leaves it unselected.
                if (mCallBack.clickItem(!mIvCheck.isSelected())) {

                    mIvCheck.setSelected(!mIvCheck.isSelected());
                }
            }
        };
        mIvCheck.setOnClickListener(listener);
    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void onServiceConnected(Service service) {

    }

    @Override
    public void onServiceDisconnecting() {

    }

    public void dismiss() {
        // The guard makes dismiss() a no-op when the dialog is not on screen.
        if (isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show(View v, boolean isSelected) {
        mIvCheck.setSelected(isSelected);
        mDialog.show();

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // Window attributes are changed after show(), so each call places the dialog at the
        // anchor's current screen position; dimAmount 0 leaves the activity behind it undarkened.
        Window dialogWindow = mDialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0f;
        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left, so the window's
        // left edge lands dp140 left of the anchor's right edge, level with its top. Example: an
        // anchor at x=500 with width 60, and dp140 resolving to 140 px, gives x = 500 - 140 + 60 =
        // 420.
        lp.x = (int) (loc[0] - mActivity.getResources().getDimension(R.dimen.dp140) + v.getMeasuredWidth());
        lp.y = loc[1];
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        dialogWindow.setAttributes(lp);
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public interface ClickItemCallBack {
        boolean clickItem(boolean isCheck);
    }
}
