/*
 * Shows a countdown banner at the top centre of a RelativeLayout and removes it when the count
 * runs out. show() fills the icon and text and starts a java.util.Timer that ticks once per second
 * on its own thread. Each tick posts message 0 to mHandler, which lowers mDownTimes, updates the
 * text and calls dismiss() once the count passes zero. dismiss() stops the timer, drops queued
 * ticks and detaches the view, so setupViewGroup() must already have built mView and show() must
 * have attached it.
 */
package belrenor.ux.form.home.campus;

import android.app.Activity;
import android.app.Service;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.liba.FrameHelper;

public class CampusLiveToast extends FrameHelper.AbsFrame
{
    private Timer mTimer;
    private MyTimerTask mTimerTask;
    private int mDownTimes = 0;

    private ImageView mIvIcon;
    private TextView mTvNotice;

    /**
     * Uses the looper of the thread that builds the toast, so text changes run there rather than
     * on the Timer thread. With downTimes 2 the ticks show 2, then 1, then 0. The third tick takes
     * the count to -1 and dismisses at once. dismiss() resets the count to 0, and the decrement
     * after it leaves -1, so any late tick does nothing.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    LogUtils.v("ccc mHandler:"+ mDownTimes);

                    // 更新提示
                    if (mDownTimes >= 0) {
                        mTvNotice.setText(mView.getResources().getString(R.string.campus_live_will_end, mDownTimes));
                        mDownTimes--;
                    }

                    // 关闭Toast
                    if (mDownTimes <= -1) {
                        dismiss();
                        mDownTimes--;
                    }

                    break;
            }
        }
    };

    /**
     * Runs on the Timer's background thread and only posts a message, leaving all view work to
     * mHandler.
     */
    private class MyTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            mHandler.sendEmptyMessage(0);
        }
    }

    public CampusLiveToast(Activity activity)
    {
        super(activity);
    }

    @Override
    public void setupViewGroup()
    {
        mView = (ViewGroup) mFlater.inflate(R.layout.campus_live_toast,null);

        mIvIcon = (ImageView)mView.findViewById(R.id.campus_live_toast_imageview);
        mTvNotice = (TextView)mView.findViewById(R.id.campus_live_toast_textview);
    }

    @Override
    public void setupStrings()
    {

    }

    @Override
    public void setupUiEvents()
    {

    }

    @Override
    public void setupUiHandlers()
    {

    }

    @Override
    public void onServiceConnected(Service refService)
    {

    }

    /**
     * The timer's first tick fires with no delay and shows the same value again, so the first
     * number stays visible for about one period. The view is 50dp tall, wraps its width, sits 30dp
     * from the top and is centred horizontally.
     */
    public void show(RelativeLayout viewLayout, int downTimes) {
        mIvIcon.setImageResource(R.drawable.icon_20px_campus_live_will_end);
        mTvNotice.setText(mView.getResources().getString(R.string.campus_live_will_end, downTimes));
        startTimer(downTimes);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) mView.getResources().getDimension(R.dimen.dp50));
        params.topMargin = (int)mView.getResources().getDimension(R.dimen.dp30);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewLayout.addView(mView,params);
    }

    private void startTimer(int downTime) {
        mDownTimes = downTime;
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        // Delay 0 and period 1000 ms give one tick per second, starting immediately.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * The task and the timer are cancelled first and queued ticks are removed, so no further
     * handler call can touch the view after it is detached.
     */
    public void dismiss() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mHandler.removeMessages(0);

        mDownTimes = 0;
        Log.v("ccc", "mDialog.setOnDismissListener mTimerTask:" + mTimerTask + " mTimer:" + mTimer);

        ViewGroup viewGroup = (ViewGroup)mView.getParent();
        viewGroup.removeView(mView);
    }

    @Override
    public void onServiceDisconnecting() {

    }
}
