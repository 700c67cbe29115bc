/*
 * Shows the remaining class time in minutes and lets the user acknowledge it or ask for a delay.
 * Views and listeners are only built in onStart, so setRemainingTime called earlier just stores
 * the minutes, and initView then displays them. Both buttons dismiss the dialog and report through
 * Callback, with -1 for acknowledge and the delay in seconds for delay.
 */
package belrenor.ux.form.kt.olcr;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class FrmOLCRRemainingTimeNotifyDialog extends Dialog {

    private TextView mTvTipContent;
    private TextView mTvCancelBtn;
    private TextView mTvConfirmBtn;

    /**
     * Held in minutes; it starts at 5 until setRemainingTime replaces it.
     */
    private int mRemainingTime = 5;

    /**
     * Delay in minutes; the confirm button reports it as 10 * 60 = 600 seconds.
     */
    private int mDelayTime = 10;

    private String mFormatTip;

    //构造函数
    public FrmOLCRRemainingTimeNotifyDialog(Context context) {
        this(context, R.style.dialog_ios_style);
    }

    public FrmOLCRRemainingTimeNotifyDialog(Context context, int themeResId) {
        super(context, themeResId);

        // The format receives the remaining minutes first and the delay minutes second.
        mFormatTip = context.getString(R.string.olcr_class_over_remain_time_and_delay);
    }

    //初始化,初始化控件和事件
    private void init() {
        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.dialog_olcr_remaining_time_notify);

        mTvTipContent = (TextView) findViewById(R.id.tvTipContent);
        mTvCancelBtn = (TextView) findViewById(R.id.textView_cancle);
        mTvConfirmBtn = (TextView) findViewById(R.id.textView_confirm);

        //初始化
        mTvCancelBtn.setText(R.string.known);
        mTvConfirmBtn.setText(R.string.delay);
        // Converts the stored minutes back to seconds because setRemainingTime divides by 60, for
        // example 5 → 300 → 5.
        setRemainingTime(mRemainingTime*60);
    }

    private void initEvent() {
        //Cancel是取消，即获知下课时间的取消事件
        mTvCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    // -1 tells the callback that no delay was chosen.
                    mCallback.confirm(-1);
                }
            }
        });

        //设置确定事件，确定为延迟时间
        mTvConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.confirm(mDelayTime*60);
                }
            }
        });
    }

    /**
     * 使用该方法设置剩余的下课时间
     * @param duration 剩余的下课时间,单位 秒
     */
    public void setRemainingTime(int duration){
        //这里把duration转换为分钟
        int remainTime = mRemainingTime = duration/60;

        // Integer division truncates, so 299 seconds shows 4 minutes; before onStart the view is
        // null and only the value is stored.
        if(mTvTipContent != null){
            //设置内容
            String tipFormat = String.format(mFormatTip,remainTime,mDelayTime);
            mTvTipContent.setText(tipFormat);
        }
    }

    //设置接口回调
    private Callback mCallback;

    /**
     * May stay null; both buttons check for that before reporting.
     */
    public void setCallback(Callback callback){
        mCallback = callback;
    }

    public interface Callback{
        void confirm(int returnValue);
    }

    /**
     * init runs on every start, so the content view and both listeners are rebuilt each time the
     * dialog is shown again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //在onStart中，初始化
        init();
    }

    @Override
    public void show() {
        super.show();
    }
}
