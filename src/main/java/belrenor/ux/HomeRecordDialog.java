/*
 * A recording dialog with a chronometer, a stop button and a pause/resume button.
 * updateRecordStatus sets the clock, the button text and mOnPause. mOnPause decides whether the
 * cancel-side button asks the listener to resume or to pause. Every click reports to the listener
 * and then closes the dialog.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

/**
 *  录制控制对话框
 */

public class HomeRecordDialog extends Dialog implements View.OnClickListener {

    private TextView mCancel;
    private Chronometer mChronometer;
    private OnRecordListener mOnRecordListener;
    /**
     * True only after updateRecordStatus received a state other than 0 or 1.
     */
    private boolean mOnPause = false;

    public HomeRecordDialog(Context context) {
        super(context, R.style.dialog_ios_style_t);
        setContentView(R.layout.dialog_home_record);
        initView();
    }

    private void initView() {
        mCancel = (TextView) findViewById(R.id.textView_cancle);
        TextView mNerver = (TextView) findViewById(R.id.textView_confirm);
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        mNerver.setText(R.string.record_stop);
        mNerver.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.textView_confirm) {
            if (mOnRecordListener != null) {
                mOnRecordListener.onStopRecord();
            }
        } else if (view.getId() == R.id.textView_cancle) {
            if (mOnRecordListener != null) {
                if (mOnPause) {
                    mOnRecordListener.onStartRecord();
                } else {
                    mOnRecordListener.onPauseRecord();
                }
            }
        }
        // Runs for any click, so the dialog closes even when no listener is set.
        dismiss();
    }

    /**
     * state 0 stops the clock, 1 means running and any other value means paused. time is in
     * seconds: the base is set to now minus time * 1000 ms, so with time 75 the clock reads 01:15.
     * When bInit is false the existing base is kept.
     */
    public void updateRecordStatus(int state, boolean bInit, long time) {
        if (mChronometer == null) {
            return;
        }
        // Reset first, so states 0 and 1 both leave the button in pause mode.
        mOnPause = false;
        if (state == 0) {
            mChronometer.stop();
        } else if (state == 1) {
            if (bInit) {
                mChronometer.setBase(SystemClock.elapsedRealtime() - (time * 1000));
                mChronometer.setFormat("%s");
                mChronometer.start();
            }
            mCancel.setText(R.string.record_pause);
        } else {
            mCancel.setText(R.string.record_go_on);
            if (bInit) {
                mChronometer.setBase(SystemClock.elapsedRealtime() - (time * 1000));
                mChronometer.setFormat("%s");
            }
            // Stopping after setting the base freezes the display at the given elapsed time.
            mChronometer.stop();
            mOnPause = true;
        }
    }

    public HomeRecordDialog setOnRecordListener(OnRecordListener listener) {
        mOnRecordListener = listener;
        return this;
    }

    public interface OnRecordListener {

        void onStartRecord();

        void onPauseRecord();

        void onStopRecord();
    }
}
