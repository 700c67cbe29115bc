/*
 * Turns a RelativeLayout item into a touch target that opens a popup menu after a 500 ms hold or
 * starts a drag after repeated qualifying moves, with the DoSomething callback deciding whether
 * each is allowed and handling the result. ACTION_DOWN keeps a copy of the event and schedules the
 * menu runnable; ACTION_MOVE compares each move with that copy and, once enough moves qualify,
 * cancels the runnable and starts the drag; ACTION_UP or ACTION_CANCEL releases the copy and ends
 * any drag. Drag state lives in static AnimationHelper fields, so it is shared with every view
 * that uses them.
 */
package belrenor.ux;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.ux.form.home.hdkt.DealDragEvent;

public class LongPressDragRelativeLayout extends RelativeLayout {
	protected Activity mActivity;
	protected Handler mHandler = new Handler();
	/**
	 * Set when the hold shows the menu; it blocks drags and makes the closing up or cancel event
	 * be consumed.
	 */
	protected boolean isShowMenu = false;
	protected MotionEvent mStartEvent;
	/**
	 * Counts qualifying moves since the last down; moves that fail isLeftDrag do not reset it.
	 */
	protected int moveTimes = 0;
	//在拖动中，不适合使用此机制弹出菜单
	protected Runnable mLongClickFloatRunnable = new Runnable() {
		
		@Override
		public void run() {
			onLongClickRun();
		}
	};
	
	public static interface DoSomething {
		public DealDragEvent getTargetView();
		public boolean isCanShowPopMenu();
		public void showPopMenu(MotionEvent down, Object param, View v);
		public View getBoundView();

		public boolean isCanDrag();

		public void dealDragEnd(MotionEvent up, Object param);
	}

	protected DoSomething mDoSomething;

	public void setDoSomething(DoSomething doSomething) {
		mDoSomething = doSomething;
	}

	public LongPressDragRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public LongPressDragRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LongPressDragRelativeLayout(Context context) {
		this(context, null);
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}
	
	protected int calcAngle(MotionEvent down, MotionEvent cur) {
		return Common.getRotationBetweenLines(down.getRawX(), down.getRawY(), cur.getRawX(),
				cur.getRawY());
	}
	
	protected int calOffset(MotionEvent down, MotionEvent cur) {
		return Common.getTouchDistance(down.getRawX(), down.getRawY(), cur.getRawX(),
				cur.getRawY());
	}

	protected View getSrcView() {
		return findViewById(R.id.fileThumb);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		View statusIcon = findViewById(R.id.statusIcon);
		if(statusIcon!=null){
			statusIcon.setSelected(selected);
		}
	}
	
	protected void dealActionDown(MotionEvent event) {
		moveTimes = 0;
		// A copy is kept because the framework reuses the passed event; dealActionUp recycles it.
		mStartEvent = MotionEvent.obtain(event);
		mHandler.postDelayed(mLongClickFloatRunnable, 500);
	}
	
	protected void onLongClickRun() {
		if (mDoSomething != null && mDoSomething.isCanShowPopMenu()) {
			Log.v("ccc", "弹出菜单");
			isShowMenu = true;
			mDoSomething.showPopMenu(mStartEvent, getParam(), this);
		}
	}
	
	protected Object getParam() {
		return getTag();
	}
	
	protected void dealActionUp(MotionEvent event) {
		if (mStartEvent != null) {
			mStartEvent.recycle();
			mStartEvent = null;
		}
		mHandler.removeCallbacks(mLongClickFloatRunnable);
		
		//退出拖拽模式
		if (AnimationHelper.isDrag) {
			Log.v("ccc", "退出拖拽模式");

			if(mDoSomething!=null) {
				// 触点在范围外生效
				if (!Common.isTouchPointInView(mDoSomething.getBoundView(), (int) event.getRawX(),
						(int) event.getRawY())) {
					mDoSomething.dealDragEnd(event, this.getTag());
				} else {
					// Release inside the bound view cancels the drop; onTouchEvent then passes
					// this same event to super, so the layout sees a cancel and fires no click.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}

				mDoSomething.getTargetView().exitDrag();
			}
			AnimationHelper.isDrag = false;
			AnimationHelper.mDragView = null;
			AnimationHelper.clearDragView(mActivity);

			// Lets parents intercept touches again, undoing the request made when the drag
			// started.
			requestDisallowInterceptTouchEvent(false);
		}
	}

	protected void doDragStart(Object param) {
		View cloneSrcView = getSrcView();
		mDoSomething.getTargetView().initDrag();
		AnimationHelper.initDrag(mActivity, cloneSrcView, getThumbBitmap(this));
		AnimationHelper.dragView(mActivity, cloneSrcView, null, null);
		AnimationHelper.isDrag = true;
	}
	
	protected int getMaxTimes() {
		return 3;
	}
	
	/**
	 * True for an angle from 150 to 210 inclusive with an offset of at least 20; angle 180 with
	 * offset 25 passes, angle 140 or offset 19 fails.
	 */
	protected boolean isLeftDrag(int angle, int offset) {
		return angle >= 150 && angle <= 210 && offset >= 20;
	}
	
	/**
	 * The argument is ignored; the bitmap is always taken from the fileThumb child.
	 */
	protected Bitmap getThumbBitmap(View cloneSrcView) {
		return AnimationHelper.getBitmapFromView(findViewById(R.id.fileThumb));
	}
	
	protected void dealActionMove(MotionEvent event) {

		if (!AnimationHelper.isDrag && mDoSomething != null && mDoSomething.isCanDrag()
				&& !isShowMenu) {
			if (isLeftDrag(calcAngle(mStartEvent, event),
					calOffset(mStartEvent, event))) {
				// With the maximum of 3, the third qualifying move starts the drag, and that same
				// move is then forwarded to dragView below.
				if (++moveTimes >= getMaxTimes()) {
					mHandler.removeCallbacks(mLongClickFloatRunnable);
                	requestDisallowInterceptTouchEvent(true);

                	doDragStart(null);
				}
			}
		}

		if (AnimationHelper.isDrag && mDoSomething != null) {
			AnimationHelper.dragView(mActivity, getSrcView(), event, mDoSomething.getTargetView());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dealActionDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			dealActionMove(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dealActionUp(event);
			
			// Returning true skips super.onTouchEvent, so the up that ends a menu hold does not
			// also register as a click.
			if (isShowMenu) {
				isShowMenu = false;
				return true;
			}
			break;
		}
		
		return super.onTouchEvent(event);
	}
}
