/*
 * An ImageButton meant to sit in its own WindowManager window: dragging moves that window under
 * the finger, and a confirmed single tap goes to an OnSingleTapConfirmedListener. Touches feed a
 * GestureDetector, whose onScroll rewrites the LayoutParams given through setParams and pushes
 * them to the WindowManager, so setParams must come before any drag. A repeating timer checks on
 * the main handler whether 5 seconds have passed since the last touch and dims the button; every
 * touch restores full opacity. The timer starts at construction, stops on detach and is rebuilt on
 * attach.
 */
package belrenor.ux.annotation;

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

	/**
	 * The first idle check runs 1 second after the timer starts, then every 3 seconds.
	 */
	private static int delay = 1000;
	private static int period = 3000;
	private int nAlpha;
	private OnSingleTapConfirmedListener onSingleTapConfirmedListener;
	private long nLastTime;
	private GestureDetector gestureDetector;
	private WindowManager.LayoutParams mParams;
	private WindowManager wm;
	private Handler mHandler;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;

	// Drags the floating window while scrolling and reports single taps
	private class OnGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down makes the detector keep delivering the gesture; otherwise no
			// scroll or tap would follow.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Centres the window horizontally on the finger with its bottom edge at the finger:
			// width 100 and rawX 500 give x 450.
			mParams.x = (int) (e2.getRawX() - mParams.width / 2);
			mParams.y = (int) (e2.getRawY() - mParams.height);
			try {
				// updateViewLayout throws if this view is not attached to the WindowManager, so a
				// failed move is only logged.
				wm.updateViewLayout(FloatImageButton.this, mParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (onSingleTapConfirmedListener != null) {

				onSingleTapConfirmedListener.onSingleTapConfirmed(FloatImageButton.this);
				Log.e("floatview", "onSingleTapConfirmed");
				return true;
			}
			return false;
		}

	}

	public interface OnSingleTapConfirmedListener {
		public void onSingleTapConfirmed(View v);
	}

	public void setOnSingleTapConfirmedListener(OnSingleTapConfirmedListener l) {
		onSingleTapConfirmedListener = l;
	}

	public FloatImageButton(Context context) {
		super(context);
		init(context);
	}

	public FloatImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FloatImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		// "window" is the value of Context.WINDOW_SERVICE.
		wm = (WindowManager) context.getSystemService("window");
		gestureDetector = new GestureDetector(context, new OnGestureListener());
		mHandler = new Handler();
		nLastTime = System.currentTimeMillis();
		startTimer();
	}
	
	
	public void setLastTime(long time){
		// Zero or negative times are ignored and the previous time is kept.
		if (time > 0)
			nLastTime = time;
	}

	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only rebuilds the timer if a detach stopped it; the constructor has already started one.
		if (mTimer == null)
			startTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		nLastTime = System.currentTimeMillis();
		// ImageView's int setAlpha takes 0–255; 255 undoes the dimming to 135 done by the timer.
		setAlpha(255);
		// Masking drops the pointer-index bits so down and up are recognised even in multi-touch
		// events.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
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

	private void startTimer()
	{
		if (mTimer == null){
			mTimer = new Timer();
		}
		if (mTimerTask == null){
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// The TimerTask runs on the Timer's own thread, so the alpha change is posted
					// to the handler created with the view.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Fade the button after 5 seconds without touch
							if (nLastTime != 0
									&& ((System.currentTimeMillis() - nLastTime) >= 5000)) {
								setAlpha(135);
							}
						}
					});
				}
			};
		}

		// A cancelled Timer or TimerTask cannot be scheduled again, which is why stopTimer nulls
		// both so the next start builds fresh ones.
		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, delay, period);
	}

	private void stopTimer(){

		if (mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
}
