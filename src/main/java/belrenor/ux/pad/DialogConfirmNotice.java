/*
 * Shows a notice dialog with confirm and cancel buttons and an optional countdown. Views are bound
 * in initView, and the setters adjust texts, visibility and which buttons appear. Each button
 * dismisses the dialog first and then calls the callback; cancel is reported only to a
 * DialogAllCallback. startTimer starts a background Timer that posts a message every second to a
 * Handler. The Handler reports the remaining seconds and, after reaching zero, calls onConfirm
 * once. Dismissing the dialog stops the timer and drops any queued ticks.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;

public class DialogConfirmNotice extends Dialog {

    public interface DialogCallback {
        public void onConfirm();
    }

    /**
     * Adds onCancel; the cancel button calls it only when the callback implements this interface.
     */
    public interface DialogAllCallback extends DialogCallback{
        void onConfirm();

        void onCancel();
    }

    /**
     * Required by startTimer, which casts the callback to this type; getMaxSecond supplies the
     * starting count.
     */
    public interface TimerDialogCallback extends DialogAllCallback{
        void onUpdate(int time);

        int getMaxSecond();
    }

    private DialogCallback mCallback;
    protected TextView mTvBtConfirm;
    protected TextView mTvBtCancel;
    private View mViewBtDriver;
    private View mViewBtLayout;
    private TextView mTvTitle;
    private TextView mTvNotice;
    /**
     * Remaining seconds of the countdown. startTimer overwrites it, and dismissing the dialog
     * resets it.
     */
    private int mTimes = 15;
    private MyTimerTask mTimerTask;
    private Timer mTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Uses theme 0 and no callback.
     */
    public DialogConfirmNotice(Context context) {
        this(context, 0, null);
    }

    public void setDialogCallback(DialogCallback callback) {
        this.mCallback = callback;
    }

    /**
     * This and the other view setters need onCreate to have run, because the views are bound in
     * initView.
     */
    public void setCustomTitle(String tag) {
        mTvTitle.setText(tag);
    }

    public void setTitleStatus(int status){
        mTvTitle.setVisibility(status);
    }

    public void setCustomNotice(String notice){
        mTvNotice.setText(notice);
    }

    /**
     * A resId of -1 is ignored, and so is a call made before the views are bound.
     */
    public void setCustomNotice(int resId) {
        if( mTvNotice == null || resId == -1) {
            return;
        }
        mTvNotice.setText(resId);
    }

    /**
     * Applies the same dimension to both the top and bottom margins, and only when the notice's
     * layout params support margins.
     */
    public void setCustomNoticeMargin2(int marginResId) {
        if( mTvNotice == null || marginResId == -1) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mTvNotice.getLayoutParams();
        if( layoutParams instanceof ViewGroup.MarginLayoutParams ) {
            int marginTop = mTvNotice.getResources().getDimensionPixelSize(marginResId);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
            marginLayoutParams.topMargin = marginTop;
            marginLayoutParams.bottomMargin = marginTop;
            mTvNotice.setLayoutParams(layoutParams);
        }
    }

    public void setCustomConfirm(String confirm) {
        mTvBtConfirm.setText(confirm);
    }

    public void setTitleVisible(int visibility) {
        mTvTitle.setVisibility(visibility);
    }

    public void setCustomConfirmColor(int color) {
        mTvBtConfirm.setTextColor(color);
    }

    public void setCustomCancel(String cancel) {
        mTvBtCancel.setText(cancel);
    }

    /**
     * left controls cancel and right controls confirm. When only one button shows, it gets the
     * single-button background and the divider is hidden; if both are false, the whole button row
     * is hidden.
     */
    public void setButtonStatus(boolean left, boolean right) {
        if (left && right) {
            mViewBtLayout.setVisibility(View.VISIBLE);
            mTvBtCancel.setVisibility(View.VISIBLE);
            mTvBtConfirm.setVisibility(View.VISIBLE);
            mTvBtCancel.setBackgroundResource(R.drawable.text_button_left_bg);
            mTvBtConfirm.setBackgroundResource(R.drawable.text_button_right_bg);

            mViewBtDriver.setVisibility(View.VISIBLE);
        } else if (left == false && right) {
            mViewBtLayout.setVisibility(View.VISIBLE);
            mTvBtCancel.setVisibility(View.GONE);
            mTvBtConfirm.setVisibility(View.VISIBLE);
            mTvBtConfirm.setBackgroundResource(R.drawable.text_button_bg);
            mViewBtDriver.setVisibility(View.GONE);
        } else if (left && right == false) {
            mViewBtLayout.setVisibility(View.VISIBLE);
            mTvBtCancel.setVisibility(View.VISIBLE);
            mTvBtConfirm.setVisibility(View.GONE);
            mTvBtCancel.setBackgroundResource(R.drawable.text_button_bg);
            mViewBtDriver.setVisibility(View.GONE);
        } else {
            mViewBtLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The callback must implement TimerDialogCallback, or the cast throws. The first tick fires
     * immediately, then one every 1000 ms; with a maximum of 3, onUpdate receives 3, 2, 1, 0, and
     * onConfirm runs in the same tick as 0.
     */
    public void startTimer() {
        mTimes = ((TimerDialogCallback)mCallback).getMaxSecond();
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    protected void initView() {
        setContentView(R.layout.dialog_confirm_notice);
        mViewBtLayout = findViewById(R.id.bottom_button);
        mTvTitle = (TextView) findViewById(R.id.title_tv);
        mTvNotice = (TextView) findViewById(R.id.notice);
        mViewBtDriver = findViewById(R.id.button_driver);
        mTvBtCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvBtConfirm = (TextView) findViewById(R.id.textView_confirm);

        mTvBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the dismiss listener has already stopped any
                // countdown.
                DialogConfirmNotice.this.dismiss();
                if (mCallback != null && DialogAllCallback.class.isInstance(mCallback)) {
                     ((DialogAllCallback) mCallback).onCancel();
                }
            }
        });
        mTvBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConfirmNotice.this.dismiss();
                if (mCallback != null) {
                    mCallback.onConfirm();
                }
            }
        });

        // Runs on every dismissal. It cancels the timer and removes queued tick messages so that
        // no late update or confirm arrives after the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mHandler.removeMessages(0);
                mTimes = 20;
                Log.v("ccc", "mDialog.setOnDismissListener mTimerTask:" + mTimerTask + " mTimer:" + mTimer);
            }
        });
    }

    /**
     * Runs on the Timer's background thread and only posts a message, so the callback work happens
     * on the Handler's thread.
     */
    private class MyTimerTask extends TimerTask{
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                LogUtils.v("ccc mHandler:" + mTimes);
                // Reports the current value and then counts down. Once the count goes below zero,
                // later ticks no longer call onUpdate.
                if (mTimes >= 0) {
                    onUpdate(mCallback, mTimes);
                    mTimes--;
                }
                // Reached in the same message as update 0. The extra decrement moves the count
                // below -1, so confirm fires only once even though ticks continue until dismissal.
                // A countdown confirm does not dismiss the dialog itself.
                if (mTimes == -1) {
                    onConfirm(mCallback);
                    mTimes--;
                }

            }
        }
    };

    public DialogConfirmNotice(Context context, int theme) {
        super(context, theme);
    }

    public DialogConfirmNotice(Context context, int theme, DialogCallback callback) {
        super(context, theme);
        mCallback = callback;
    }

    /**
     * A subclass can override this hook. The default casts the callback to TimerDialogCallback.
     */
    protected void onUpdate(DialogCallback callback, int time) {
        TimerDialogCallback back = (TimerDialogCallback)callback;
        back.onUpdate(time);
    }

    /**
     * The callback must be non-null here, since it is called without a check.
     */
    protected void onConfirm(DialogCallback callback) {
        callback.onConfirm();
    }
}
