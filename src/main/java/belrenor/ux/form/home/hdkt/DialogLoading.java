/*
 * A loading dialog that cannot be cancelled, shows an animated image loaded with Glide and closes
 * itself after a timeout. startTimer schedules a Timer that ticks once a second. Each tick posts
 * message 0 to a Handler, which counts ticks and calls dismiss once MaxTimeOut is reached. The
 * dismiss listener cancels and clears the timer and task and resets the count, so startTimer can
 * run again for the next showing.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;

public class DialogLoading extends Dialog {

    private Context mContext;
    private ImageView mIvLoading;
    private Timer mTimer;
    private MyTimerTask mTimerTask;
    /**
     * Timeout counted in ticks, and ticks are one second apart.
     */
    private int MaxTimeOut = 15;
    private int mTimes = 0;

    /**
     * The first tick fires at once (delay 0), so with MaxTimeOut 15 the ticks at 0,1,…,14 seconds
     * bring mTimes to 15 and the dialog closes about 14 seconds after the start.
     */
    public void startTimer() {
        LogUtils.v("ccc ");
        mTimes = 0;
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * run() is called on the Timer's background thread, so it touches no views and only posts a
     * message.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Built with no Looper argument, so it handles messages on the Looper of the thread that
     * constructed the dialog, and dismiss() runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    LogUtils.v("ccc mHandler:" + mTimes);
                    mTimes++;

                    if (mTimes >= MaxTimeOut) {
                        LogUtils.v("ccc 到达最大时间:" + mTimes + "秒，必须消失");
                        dismiss();
                        break;
                    }
                    break;
            }
        }
    };


    public DialogLoading(Context context) {
        // A theme id of 0 makes Dialog use its default dialog theme.
        this(context, 0);
        mContext = context;
    }

    public DialogLoading(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // The content is set up in the constructor, so the views exist before show() is called.
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        setContentView(R.layout.dialog_ap_config_loading);
        // The back key and outside touches do not close the dialog, so only dismiss() from code or
        // the timeout closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mIvLoading = findViewById(R.id.loading);
        Glide.with(mContext).load(R.drawable.network_loading).into(mIvLoading);
        // Dialog keeps a single dismiss listener, so a later setOnDismissListener call would
        // replace this cleanup.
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
                mTimes = 0;
                Log.v("ccc", "mDialog.setOnDismissListener mTimerTask:" + mTimerTask + " mTimer:" + mTimer);
            }
        });
    }
}
