/*
 * Popup dialog with one seek bar for a camera speed, placed beside an anchor view and reporting
 * the user's choice through DialogCallback. The seek bar exists only after onCreate, so a speed
 * passed earlier to setCurrentCameraSpeed is kept in mCurrentCameraSpeed and applied in onStart.
 * While a drag is in progress, mbUserSlidingSeekbar stops outside updates from moving the thumb;
 * on release, the final progress goes to the callback.
 */
package belrenor.ux.fragment.setting.camera;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;

public class DialogCameraAdjustSpeed extends Dialog {
    public interface DialogCallback {
        void onConfirmModifySpeed(int speed);
    }

    private SeekBar mSeekBarCameraAdjustSpeed;
    private Context mContext;
    private DialogCallback mDialogCallbak;
    /**
     * Shown on first display if setCurrentCameraSpeed was never called; volatile makes writes
     * visible across threads.
     */
    private volatile int mCurrentCameraSpeed = 30;
    private volatile boolean mbUserSlidingSeekbar;

    public DialogCameraAdjustSpeed(Context context) {
        this(context, R.style.dialog_ios_style_t);
    }

    public DialogCameraAdjustSpeed(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting each show as not dragging lets setCurrentCameraSpeed move the thumb until a new
        // drag begins.
        mbUserSlidingSeekbar = false;
        if(mSeekBarCameraAdjustSpeed != null) {
            mSeekBarCameraAdjustSpeed.setProgress(mCurrentCameraSpeed);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        setContentView(R.layout.dialog_setting_camera_adjust_speed);

        mSeekBarCameraAdjustSpeed = (SeekBar) this.findViewById(R.id.seekBar_camera_adjust_speed);
    }
    private void initEvent() {
        mSeekBarCameraAdjustSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mbUserSlidingSeekbar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mbUserSlidingSeekbar = false;
                if(mDialogCallbak != null) {
                    int userDefinedCameraSpeed = mSeekBarCameraAdjustSpeed.getProgress();
                    mDialogCallbak.onConfirmModifySpeed(userDefinedCameraSpeed);
                }
            }
        });
    }

    public void setCurrentCameraSpeed(int cameraSpeed) {
        mCurrentCameraSpeed = cameraSpeed;
        // The value is still stored during a drag, so it takes effect on the next onStart.
        if(mSeekBarCameraAdjustSpeed != null && !mbUserSlidingSeekbar) {
            mSeekBarCameraAdjustSpeed.setProgress(mCurrentCameraSpeed);
        }
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        mDialogCallbak = dialogCallback;
    }


    /**
     * cancleable controls both back-key cancelling and cancelling on outside touch.
     */
    public void myShow(View view, boolean cancleable){
        setCancelable(cancleable);
        setCanceledOnTouchOutside(cancleable);

        Resources res = getContext().getResources();
        int arrowWidth = (int)(res.getDimension(R.dimen.home_dialog_arrow_width)/2.0f);
        int margin = (int)res.getDimension(R.dimen.setting_camera_adjust_speed_dialog_arrow_margin);
        int dialogWidth = (int)res.getDimension(R.dimen.setting_camera_adjust_speed_dialog_width);
        int padding = (int)res.getDimension(R.dimen.home_footer_function_bar_padding);

        Rect rcViewRect = new Rect();
        view.getGlobalVisibleRect(rcViewRect);
        int y = rcViewRect.bottom - Common.getVisiableStatusBarHeight(this.getContext());
        // Puts the dialog's right edge half an arrow width plus margin past the anchor's centre,
        // so the dialog extends leftwards; e.g. left 500, width 100, half arrow 10, margin 20,
        // dialog width 300 gives x = 50 + 10 + 20 + 500 - 300 = 280.
        int x = (view.getWidth()/2) + arrowWidth + margin + rcViewRect.left - dialogWidth;
        //这里需注意x，y坐标是绝对坐标，以屏幕左上角为原点
        showAtPosition(Gravity.LEFT, x, Gravity.TOP, y + padding );

    }

    public void showAtPosition(int horizontalGravity, int x, int verticalGravity, int y){
        // With LEFT|TOP gravity, x and y act as offsets from the left and top edges; they are set
        // before show() so the first display already uses them.
        horizontalGravity = horizontalGravity | verticalGravity;
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(horizontalGravity);
        wl.x = x;
        wl.y = y;
        window.setAttributes(wl);
        show();
    }
}
