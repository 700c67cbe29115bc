/*
 * Shows a notice dialog with a title, a message and up to two buttons, and reports button presses
 * to a DialogCallback. onCreate inflates the views through initView, which subclasses may
 * override, and then installs a dismiss listener. With a TimerDialogCallback, startTimer runs a
 * one-second Timer whose background task only posts message 0 to mHandler, so the countdown and
 * its callbacks run on the thread that built the dialog. mTimes holds the seconds left and is
 * shared by startTimer, the handler and the dismiss listener, which cancels and drops the timer.
 */
package belrenor.ux.form.home.campus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;

public class CampusLiveBaseDialog extends Dialog{
    protected TextView mTvBtConfirm;
    protected TextView mTvBtCancel;
    private TextView mTvTitle;
    private TextView mTvNotice;
    private View mViewBtDriver;
    private View mViewBtLayout;
    /**
     * Used by both button listeners and by the countdown, each calling it directly, so it must be
     * set before a button is clicked or a tick arrives.
     */
    protected DialogCallback mCallback;
    public interface DialogCallback{
        /**
         * onlyClose is true when the user pressed a button and false when the countdown ran out.
         */
        void onConfirm(Dialog dialog, boolean onlyClose);
        void onCancel(Dialog dialog, boolean onlyClose);
    }

    /**
     * Required by startTimer, which reads getMaxSecond as the start value and receives onUpdate
     * once per tick.
     */
    public interface TimerDialogCallback extends DialogCallback{
        void onUpdate(Dialog dialog, int second);
        int getMaxSecond();
    }


    /**
     * Theme 0 makes Dialog use the default dialog theme; the callback stays null until
     * setDialogCallback is called.
     */
    public CampusLiveBaseDialog(Context context) {
        this(context,0,null);
    }

    public CampusLiveBaseDialog(Context context, int themeResId, DialogCallback callback) {
        super(context, themeResId);
        mCallback = callback;
    }

    public CampusLiveBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public void setDialogCallback(DialogCallback callback){
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setupDismissListener();
    }

    /**
     * These setters work only after onCreate has run initView; before show() the view fields are
     * still null.
     */
    public void setCustomTitle(String title){
        mTvTitle.setText(title);
    }

    public void setCustomNotice(String notice){
        mTvNotice.setText(notice);
    }

    public void setCustomConfirm(String text){
        mTvBtConfirm.setText(text);
    }
    public void setTitleVisible(int visibility){
        mTvTitle.setVisibility(visibility);
    }
    public void setCustomConfirmColor(int color){
        mTvBtConfirm.setTextColor(color);
    }

    public void setCustomCancel(String text){
        mTvBtCancel.setText(text);
    }

    /***
     *  设置按钮样式
     * @param haveCancel 是否有取消按钮
     * @param haveConfirm 是否有确认按钮
     */
    public void setButtonStatus(boolean haveCancel,boolean haveConfirm){
        // Two buttons get left and right backgrounds with the divider between them; a single
        // button gets the full-width background and the divider is hidden; with neither, only the
        // whole row is hidden and the buttons keep their old visibility.
        if (haveCancel && haveConfirm){
            mViewBtLayout.setVisibility(View.VISIBLE);
            mTvBtCancel.setVisibility(View.VISIBLE);
            mTvBtConfirm.setVisibility(View.VISIBLE);
            mTvBtCancel.setBackgroundResource(R.drawable.text_button_left_bg);
            mTvBtConfirm.setBackgroundResource(R.drawable.text_button_right_bg);
            mViewBtDriver.setVisibility(View.VISIBLE);
        }else if (!haveCancel && haveConfirm){
            mViewBtLayout.setVisibility(View.VISIBLE);
            mTvBtCancel.setVisibility(View.GONE);
            mTvBtConfirm.setVisibility(View.VISIBLE);
            mTvBtConfirm.setBackgroundResource(R.drawable.text_button_bg);
            mViewBtDriver.setVisibility(View.GONE);
        }else if (haveCancel && !haveConfirm){
            mViewBtLayout.setVisibility(View.VISIBLE);
            mTvBtCancel.setVisibility(View.VISIBLE);
            mTvBtConfirm.setVisibility(View.GONE);
            mTvBtCancel.setBackgroundResource(R.drawable.text_button_bg);
            mViewBtDriver.setVisibility(View.GONE);
        }else{
            mViewBtLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Seconds left in the countdown; -1 fires the automatic confirm and -2 means the countdown is
     * finished.
     */
    private int mTimes = 0;
    protected void initView(){
        // View ids must exist in dialog_confirm_notice; a subclass that inflates another layout
        // has to bind the views it uses itself.
        setContentView(R.layout.dialog_confirm_notice);
        mViewBtLayout = findViewById(R.id.bottom_button);
        mTvTitle = (TextView) findViewById(R.id.title_tv);
        mTvNotice = (TextView) findViewById(R.id.notice);
        mViewBtDriver =  findViewById(R.id.button_driver);
        mTvBtCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvBtConfirm = (TextView) findViewById(R.id.textView_confirm);
        mTvBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCancel(CampusLiveBaseDialog.this,true);
            }
        });
        mTvBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onConfirm(CampusLiveBaseDialog.this,true);
            }
        });
    }

    private Timer mTimer;
    private MyTimerTask mTimerTask;
    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that
     * constructs the dialog, and Timer ticks are handled there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                LogUtils.v("ccc mHandler:"+mTimes);
                // Trace with getMaxSecond 3: ticks at 0, 1, 2 and 3 s report 3, 2, 1 and 0; the
                // last tick leaves mTimes at -1, so the same message also calls onConfirm with
                // false, and -2 then silences later ticks until dismiss.
                if (mTimes>=0){
                    ((TimerDialogCallback)mCallback).onUpdate(CampusLiveBaseDialog.this,mTimes);
                    mTimes--;
                }
                if (mTimes == -1){
                    mCallback.onConfirm(CampusLiveBaseDialog.this,false);
                    mTimes--;
                }
            }
        }
    };

    private class MyTimerTask extends TimerTask{

        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * mCallback must be a TimerDialogCallback or the cast throws ClassCastException; delay 0 makes
     * the first tick immediate.
     */
    public void startTimer(){
        mTimes = ((TimerDialogCallback)mCallback).getMaxSecond();
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        mTimer.schedule(mTimerTask,0,1000);
    }

    protected void setupDismissListener(){
        /**关闭时停止计时器并释放**/
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancelling the task and the Timer stops further posts; the 20 written to mTimes
                // is overwritten by getMaxSecond on the next startTimer.
                if (mTimerTask!=null){
                    mTimerTask.cancel();
                    mTimerTask = null;
                }

                if (mTimer!=null){
                    mTimer.cancel();
                    mTimer = null;
                }
                mTimes = 20;

                Log.v("ccc","mDialog.setOnDismissListener mTimerTask:"+mTimerTask+" mTimer:"+mTimer);
            }
        });
    }

}
