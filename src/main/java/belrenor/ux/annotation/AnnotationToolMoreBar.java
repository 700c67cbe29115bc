/*
 * A PopupWindow toolbar with share, record, snapshot and QR-share buttons; each click emits the
 * clicked view's id through sigClickEvent. show plays a slide animation and starts a timer that, 6
 * seconds later, plays the reverse slide and then posts a dismiss. dismissToolBar runs that same
 * sequence at once. Timer threads reach the views only by posting message codes to the Handler
 * built in the two-argument constructor. That constructor is the only one that inflates the layout
 * and creates the handler. The setters update the share and record buttons from the SHARE_ and
 * RECORD_ constants.
 */
package belrenor.ux.annotation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.libj.SignalSlot;

public class AnnotationToolMoreBar extends PopupWindow implements OnClickListener {
	private TextView mTvShare;
	private TextView mTvRecord;
	private TextView mTvSnapshot;
	private TextView mTvQrShare;
	private View mView;
	private final static int STARTANIMATION = 2;
	private final static int TIMEROUT = 3;
	/**
	 * Milliseconds the bar stays up after show before the automatic hide begins.
	 */
	private final static int DISAPPEARTIME = 6000;
	/**
	 * Slide duration in milliseconds, also the pause between posting the slide and posting the
	 * dismiss.
	 */
	private final static int ANMATIONTIME = 200;
	private Timer mTimer;
	private Context mContext;
	/**
	 * Slide offsets as fractions of the content's own height; show animates from mfFrom to mfTo
	 * and the hide animation runs the reverse.
	 */
	private float mfFrom;
	private float mfTo;
	
	public final static int RECORD_STOP = 0;
	public final static int RECORD_START = 1;
    public final static int RECORD_PAUSE = 2;
	
    public final static int SHARE_GONE = 0;
    public final static int SHARE_VISIBLE = 1;
    public final static int SHARE_SELECTED = 2;
    public final static int SHARE_UNSELECTED = 3;

    /**
     * Emits one int, the view id of the button that was clicked.
     */
    public SignalSlot.Signal sigClickEvent = new SignalSlot.Signal(int.class);

	/**
	 * Toggled by setBHoldViewBar; while true the auto-hide timer is stopped.
	 */
	private boolean bHoldViewBar = false;

	public AnnotationToolMoreBar(Context context) {
		super(context);
	}

	public AnnotationToolMoreBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		mView = View.inflate(context, R.layout.annotation_tool_more_bar, null);
		mTvShare =(TextView)mView.findViewById(R.id.textView_share);
		mTvRecord =(TextView)mView.findViewById(R.id.textView_record);
		mTvSnapshot =(TextView)mView.findViewById(R.id.textView_snapshot);
		mTvQrShare =(TextView)mView.findViewById(R.id.textView_qrshare);
		mTvShare.setOnClickListener(mListener);
		mTvRecord.setOnClickListener(mListener);
		mTvSnapshot.setOnClickListener(mListener);
		mTvQrShare.setOnClickListener(mListener);
		setContentView(mView);
		// Not focusable, so the window underneath keeps key and input focus while the bar is up.
		setFocusable(false);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		setBackgroundDrawable(new BitmapDrawable(bitmap));

		setOutsideTouchable(true);
		
		// Runs on the constructing thread: STARTANIMATION plays the hide slide and TIMEROUT
		// dismisses the popup.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case STARTANIMATION:
					TranslateAnimation mTransAnimToto = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, mfTo,
							Animation.RELATIVE_TO_SELF, mfFrom);
					mTransAnimToto.setDuration(ANMATIONTIME);
					// 创建AnimationSet
					AnimationSet mSetDown = new AnimationSet(true);
					mSetDown.addAnimation(mTransAnimToto);
					getContentView().startAnimation(mSetDown);
					break;
				case TIMEROUT:
					dismiss();
					break;
				default:
					break;
				}
			}
		};
	}
	
	public AnnotationToolMoreBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void freshSupportUIStatus() {
		if (mTvQrShare != null) {
			// QR share is shown only when the shared flag is exactly 1; any other value hides it.
			if (Common.s_bSupportQRSharing == 1) {
				mTvQrShare.setVisibility(View.VISIBLE);
			} else {
				mTvQrShare.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Cancels any running timer first, so repeated show calls restart the countdown instead of
	 * stacking timers.
	 */
	public void startTimer() {
		if (mTimer != null) {
			stopTimer();
		}
		mTimer = new Timer();
		// Runs once, DISAPPEARTIME after scheduling, on the timer thread. It posts the slide,
		// sleeps ANMATIONTIME so the slide can play, then posts the dismiss in finally so it is
		// sent even if the sleep is interrupted.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 发送动画消息
				handler.sendEmptyMessage(STARTANIMATION);
				try {
					// 动画时间
					Thread.sleep(ANMATIONTIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// 超时消息
					handler.sendEmptyMessage(TIMEROUT);
					
				}
			}
		}, DISAPPEARTIME);
	}

	/**
	 * Values other than the four SHARE_ constants are ignored. GONE and VISIBLE change only
	 * visibility; SELECTED and UNSELECTED change only the selected state and the label.
	 */
	public void setShareStatus(int mode) {
		if (mode == SHARE_GONE){
			mTvShare.setVisibility(View.GONE);
		}else if (mode == SHARE_VISIBLE){
			mTvShare.setVisibility(View.VISIBLE);
		}else if (mode == SHARE_SELECTED) {
            mTvShare.setSelected(true);
            mTvShare.setText(R.string.cancel_broadcast);
        } else if (mode == SHARE_UNSELECTED){
            mTvShare.setSelected(false);
            mTvShare.setText(R.string.share);
        }
	}

	public void setRecordStatus(int status) {
        // The text colour is reset on every call; a status other than the three RECORD_ constants
        // leaves the label text unchanged.
        mTvRecord.setTextColor(mContext.getResources().getColor(R.color.black_text));
		if (status == RECORD_START){
			mTvRecord.setText(R.string.recording);
		}else if (status == RECORD_STOP){
			mTvRecord.setText(R.string.record);
		}else if (status == RECORD_PAUSE){
            mTvRecord.setText(R.string.recode_pause_tips);
        }
	}

	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Same slide-then-dismiss sequence as startTimer but with no delay; the task cancels its own
	 * one-shot Timer so that thread ends.
	 */
	public void dismissToolBar() {
		// 如果PopupWindow没有显示，则直接返回
		if (!isShowing()) {
			return;
		}
		// 创建消息，执行动画消失的代码
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 发送动画消息
				handler.sendEmptyMessage(STARTANIMATION);
				try {
					// 动画结束
					Thread.sleep(ANMATIONTIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// 超时消息
					handler.sendEmptyMessage(TIMEROUT);
					timer.cancel();
				}
			}
		}, 0);
	}
	
	@SuppressLint("NewApi")
	public void show(View parent, int xoff, int yoff, boolean bTop) {
		// When already showing, the animation and placement are skipped, but the timer still
		// restarts and the QR visibility is refreshed.
		if (!isShowing()) {
			TranslateAnimation mTransAnimToto = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, mfFrom,
					Animation.RELATIVE_TO_SELF, mfTo);
			mTransAnimToto.setDuration(ANMATIONTIME);
			// 创建AnimationSet
			AnimationSet mSetDown = new AnimationSet(true);
			mSetDown.addAnimation(mTransAnimToto);
			getContentView().startAnimation(mSetDown);
			if (bTop) {
				// With bTop on API 19 or later, the bar is placed one content-height above yoff so
				// it ends at that point; below API 19 it is placed at yoff plus the visible
				// status-bar height.
				if (Build.VERSION.SDK_INT >= 19)
					showAtLocation(parent, Gravity.NO_GRAVITY, xoff, yoff - getContentHeight());
				else
					showAtLocation(parent,Gravity.NO_GRAVITY, xoff, yoff
							+ Common.getVisiableStatusBarHeight(parent.getContext()));
			}else
				showAtLocation(parent,Gravity.LEFT | Gravity.BOTTOM, xoff, yoff - getContentHeight());
		}
		startTimer();
		freshSupportUIStatus();
	}
	
	public void show(View parent, boolean bTop) {
		show(parent, 0, 0, bTop);
	}

	/**
	 * Measures with no constraints so the height is known before the popup has been laid out.
	 */
	private int getContentHeight() {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		getContentView().measure(spec, spec);
		return getContentView().getMeasuredHeight();
	}
	
	public void setBHoldViewBar(){
		// ^= flips the flag and tests the new value: the first call holds the bar by stopping the
		// timer, and the next call resumes with a fresh 6-second countdown.
		if(bHoldViewBar ^= true) {
			stopTimer();
		}
		else{
			startTimer();
		}
	}


    @Override
    public void onClick(View v) {
        // Any view given this popup as its click listener dismisses the bar with the slide; the
        // four buttons use mListener instead.
        dismissToolBar();
    }
	
	private OnClickListener mListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
            sigClickEvent.emit(v.getId());
		}
	};
	

	private	Handler handler;

}
