/*
 * Implements a draggable ImageButton that sits in its own WindowManager window and fades when left
 * alone. Each touch records the time and makes the button opaque, then passes the event to a
 * GestureDetector. A scroll moves the window through updateViewLayout, using params from
 * setParams, and a confirmed single tap notifies the listener. A Timer started in the constructor
 * posts checks to a Handler every few seconds and dims the button after 5 seconds without touch.
 * The timer is stopped on detach and recreated on the next attach.
 */
package belrenor.ux.annotation.base.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import java.util.Timer;
import java.util.TimerTask;

public class FloatImageButton extends ImageButton {
    private OnSingleTapConfirmedListener onSingleTapConfirmedListener;

    public void setOnSingleTapConfirmedListener(OnSingleTapConfirmedListener onSingleTapConfirmedListener) {
        this.onSingleTapConfirmedListener = onSingleTapConfirmedListener;
    }

    private WindowManager wm;
    private GestureDetector gestureDetector;
    private WindowManager.LayoutParams mParams;
    private int nAlpha;
    private long nLastTime;
    private Handler mHandler;
    /**
     * The first idle check runs 1 s after scheduling and later ones every 3 s, so dimming lands
     * between 5 and about 8 s after the last touch.
     */
    private static int delay = 1000;
    private static int period = 3000;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    public FloatImageButton(Context context) {
        super(context);
        init(context);
    }

    public FloatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        gestureDetector = new GestureDetector(context, new OnGestureListener());
        // The Handler is bound to the looper of the constructing thread, so timer callbacks change
        // alpha on that thread rather than on the Timer thread.
        mHandler = new Handler();
        nLastTime = System.currentTimeMillis();
        startTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the timer is already running from init, so this only restarts it
        // after onDetachedFromWindow cleared it.
        if (mTimer == null)
            startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    public void setLastTime(long nLastTime) {
        // Values of zero or less are ignored.
        if (nLastTime > 0)
            this.nLastTime = nLastTime;
    }

    /**
     * Must be called before any drag, because onScroll changes these params directly.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        nLastTime = System.currentTimeMillis();
        // Uses ImageView's int alpha, 0 to 255, so this is fully opaque; the timer later lowers it
        // to 135.
        setAlpha(255);
        // Masking keeps the action code and drops the pointer index bits.
        int action = 0xff & event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.e("floatview", "ACTION_DOWN");
                setSelected(true);
                break;
            case MotionEvent.ACTION_UP:
                Log.e("floatview", "ACTION_UP");
                setSelected(false);
                break;
        }
        return gestureDetector.onTouchEvent(event);
    }

    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is needed for the detector to keep reporting scroll and tap
            // events for this gesture.
            return true;
        }

        @Override

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // drag the floating window so the button stays centred under the finger
            mParams.x = (int) (e2.getRawX() - mParams.width / 2);
            // Subtracting the full height puts the window's bottom edge, not its centre, at the
            // finger; with width 100 and raw x 300, x becomes 250.
            mParams.y = (int) (e2.getRawY() - mParams.height);
            try {
                // Failures, such as the view not being in a WindowManager window, are printed and
                // the drag step is dropped.
                wm.updateViewLayout(FloatImageButton.this, mParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Reports the tap as handled only when a listener is set.
            if (onSingleTapConfirmedListener != null) {
                onSingleTapConfirmedListener.onSingleTapConfirmed(FloatImageButton.this);
                Log.e("floatview", "onSingleTapConfirmed");
                return true;
            }
            return false;
        }
    }

    public interface OnSingleTapConfirmedListener {
        void onSingleTapConfirmed(View v);
    }

    /**
     * Creates the timer and task only when the fields are null. A TimerTask can be scheduled only
     * once, and stopTimer nulls both fields so the next call gets fresh ones.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // fade the button after 5 seconds without touch
                            long cur = System.currentTimeMillis();
                            // A stored time of 0 disables dimming.
                            if (nLastTime != 0 && cur - nLastTime >= 5000) {
                                setAlpha(135);
                            }
                        }
                    });
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            // Cancelling ends the Timer thread; nulling the field lets onAttachedToWindow tell
            // that a restart is needed.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


}
