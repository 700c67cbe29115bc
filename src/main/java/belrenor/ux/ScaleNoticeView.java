/*
 * Shows a tappable percentage notice for the remote screen's scale and fades it out after the
 * scale returns to 1.0. doScreenTransform reads the scale from CallBack, stores it as an integer
 * in millionths and updates the text. setScaleValue runs a background countdown thread that posts
 * to a Handler once two quiet seconds pass with the value at or above 1,000,000, and the Handler
 * starts a one-second alpha fade. When the fade ends, the view is hidden only if the callback
 * still reports a scale of 1, and tapping the notice calls doClickRestore and requests the same
 * fade.
 */
package belrenor.ux;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;

public class ScaleNoticeView {
    public static String TAG = "ScaleNoticeView";

    private TextView mTvScaleNotice;
    private View mView;
    private CallBack mCallBack;

    private int scaleNoticeStrId = R.string.scale_notice;

    /**
     * Seconds without a new scale value before the countdown checks whether to dismiss the notice.
     */
    private static final int MaxWaiteTimeSecond = 2;

    private Thread mThread;
    private ObjectAnimator mDismissAnimator;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this object; the countdown thread posts here instead of touching the views itself.
     */
    private Handler mScaleViewDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v("ccc", "消失0");
            // Fades only at or below 1,000,000, while the countdown posts only at or above it, so
            // a countdown message fades the notice only when the value is exactly 1,000,000 (scale
            // 1.0).
            if (mCurrentScaleValue <= 1_000_000) {
                Log.v("ccc", "消失1");
                if (!mDismissAnimator.isRunning() && mView.getVisibility() != View.GONE) {
                    mDismissAnimator.start();
                }
            }
            // Only a message that carries the countdown thread clears mThread, which lets the next
            // setScaleValue start a fresh thread; click and status messages have no obj and leave
            // it set.
            if (msg.obj == mThread) {
                mThread = null;
            }
        }
    };
    /**
     * Written by the UI side and read and written by the countdown thread, hence volatile.
     */
    private volatile int mScaleViewDismissWaitTime = 0;
    private volatile int mCurrentScaleValue = 0;

    public interface CallBack {
        float getTagRemoteScreenTransformScale();

        void doClickRestore();
    }

    public ScaleNoticeView(Context context, CallBack callBack) {
        mCallBack = callBack;
        mView = LayoutInflater.from(context).inflate(R.layout.scale_notice_layout, null);
        mTvScaleNotice = (TextView) mView.findViewById(R.id.scale_notice_textview);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.doClickRestore();
                }
                mScaleViewDismissHandler.sendEmptyMessage(0);
            }
        });
        mView.setVisibility(View.GONE);

        mDismissAnimator = ObjectAnimator.ofFloat(mView, "alpha", 1f, 0f);
        mDismissAnimator.setDuration(1000);
        mDismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.v("ccc", "减少0秒,消失");
                float tagScale;
                // If the scale has moved away from 1 by the end of the fade, the notice stays
                // shown; alpha is reset in either case so the next appearance is opaque.
                if (mCallBack != null && (tagScale = mCallBack.getTagRemoteScreenTransformScale()) != 1) {
                    LogUtils.v("ccc 当前缩放比例不是1.0，不允许消失" +" scale:"+ tagScale);
                }else{
                    mView.setVisibility(View.GONE);
                }
                mView.setAlpha(1f);
            }
        });
    }

    public View getView() {
        return mView;
    }

    public void doScreenTransform() {
        if (mCallBack != null) {
            float scale = mCallBack.getTagRemoteScreenTransformScale();
            // 提示已显示或比例不为1时，显示并刷新比例提示
            if (mView.getVisibility() != View.GONE || scale != 1.0f) {
                setScaleViewStatus(View.VISIBLE);
                // For example, a scale of 0.75 becomes 750000 and 1.0 becomes 1000000.
                setScaleValue((int) (scale * 1000000));
            }
        }
    }

    private void setScaleViewStatus(int status) {
        if (mView.getVisibility() != status) {
            Log.v("ccc", "setScaleViewStatus:" + status);
            if (status == View.VISIBLE) {
                mView.setVisibility(View.VISIBLE);
                mView.setAlpha(1.0f);
            } else {
                mScaleViewDismissHandler.sendEmptyMessage(0);
            }
            mView.setVisibility(status);
        }
    }

    private void setScaleValue(final int scaleValue) {
        mCurrentScaleValue = scaleValue;
        setScaleNoticeStr(scaleValue);
        // 如果当前线程是空，或已经结束 就重新启动一个新线程
        if (mThread == null) {
            mScaleViewDismissWaitTime = MaxWaiteTimeSecond;
            Log.v("ccc", "倒计时启动! 创建新的线程");
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mScaleViewDismissWaitTime > 0) {
                        try {
                            Thread.sleep(1000); // java.lang.InterruptedException
                            mScaleViewDismissWaitTime--;
                            Log.v("ccc", "倒计时减去1秒:" + mScaleViewDismissWaitTime);
                            if (mScaleViewDismissWaitTime <= 0) {
                                // 没还原 继续等
                                if (mCurrentScaleValue < 1000000) {
                                    // 拉伸 继续等
                                    mScaleViewDismissWaitTime = MaxWaiteTimeSecond;
                                } else {
                                    // At or above 1,000,000 the thread posts with itself as obj,
                                    // and the loop then ends because the wait is now 0.
                                    mScaleViewDismissHandler.obtainMessage(0, Thread.currentThread()).sendToTarget();
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    Log.v("ccc", "计时结束，线程结束 :" + mScaleViewDismissWaitTime);
                }
            });
            mThread.start();
        } else {
            mScaleViewDismissWaitTime = MaxWaiteTimeSecond;
            Log.v("ccc", "倒计时恢复:" + scaleValue);
        }
    }

    public void dismiss() {
        if (mThread != null) {
            // The interrupt wakes sleep with InterruptedException, which breaks the countdown
            // loop.
            mThread.interrupt();
            mThread = null;
        }
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return mView.getVisibility() == View.VISIBLE;
    }

    public void setScaleNoticeStr(int scaleValue) {
        String scaleStr = "";
        // Plain truncation would show 100% for values just above 1.0, such as 1,005,000 (100.5),
        // so that range is shown as 101. Otherwise 750000 / 10000 gives 75.
        if (scaleValue > 1_000_000 && scaleValue < 1_010_000) {
            scaleStr = "101";
        } else {
            scaleStr += (int) (scaleValue / 10000.0f);
        }
        scaleStr += "%";
        // The string resource takes the percentage text as its format argument.
        mTvScaleNotice.setText(mView.getResources().getString(scaleNoticeStrId, scaleStr));
    }

    /**
     * true selects the scale_notice_not_back text and false the default scale_notice, and the
     * shown text is refreshed at once with the current value.
     */
    public void setScaleNoticeStrId(boolean suc) {
        if (suc) {
            scaleNoticeStrId = R.string.scale_notice_not_back;
        } else {
            scaleNoticeStrId = R.string.scale_notice;
        }
        setScaleNoticeStr(mCurrentScaleValue);
    }
}
