/*
 * Turns a stream of Android MotionEvents into one-, two- and three-finger gestures and reports
 * them to an OnExpandGestureListener. onTouchEvent is the only entry point. For each event it
 * computes the focus point, updates the tap, long-press and scroll state for the action, and
 * decides whether two fingers are in frame control. It then passes the event to
 * ExpandScaleGestureDetector and, once movement has passed the touch slop, calls onScroll. Timed
 * gestures are posted to GestureHandler and cancelled by later events. Zoom steps are clamped
 * against the static mCurrentToOriginalScaleFactor, which each onTouchEvent call overwrites with
 * the caller's current scale.
 */
package belrenor.common;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ExpandGestureDetector {
	/**
	 * Callbacks: onTap's repeat is 1 for a single tap and 2 for a double tap. onMove with
	 * isUpEvent true closes a run of one-finger moves. onSwipe receives the direction bits from
	 * checkSwipe. onScrollMouse receives 1 when three fingers move up and 2 when they move down.
	 * onZoom receives the relative ratio for one step, not an absolute scale.
	 */
	public interface OnExpandGestureListener{
	    void onTap(int pointerCount, int repeat, float wndX, float wndY);
	    void onShowPress(int pointerCount, float wndX, float wndY);
	    void onLongPress(int pointerCount, float wndX, float wndY);
	    void onMove(int pointerCount, boolean isUpEvent, float wndX, float wndY);
	    void onSwipe(int nDirection);
	    
	    void onZoom(float factor, float midPointX, float midPointY);
        void onDrag(float distanceX, float distanceY);
        
        void onScrollMouse(int nscroll);
        
        void onCheckFrame();
	}
	
	/**
	 * Message codes for GestureHandler; the codes 1 to 3 are for one finger and 4 and 5 are for
	 * two fingers.
	 */
	private static final int SHOW_PRESS = 1;
	private static final int LONG_PRESS = 2;
	private static final int TAP = 3;
	
	private static final int TWO_FINGERS_LONG_PRESS = 4;
	private static final int TWO_FINGERS_TAP = 5;
	
	private static final int MOVE_CHANGE_MIN = 5;
	  
	private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
	/**
	 * A second tap that lands less than 40 ms after the previous up is rejected by
	 * isConsideredDoubleTap, even though it is inside DOUBLE_TAP_TIMEOUT.
	 */
	private static final int DOUBLE_TAP_MIN_TIME = 40;
	
	/**
	 * A second DOWN judged a double tap is confirmed only after this many ms, so a finger added
	 * within that window can cancel it. A pointer that goes down within this time of the first
	 * DOWN counts as a simultaneous two-finger touch.
	 */
	private static final long SAME_DOWN_TIME = 35;
	/**
	 * If the last finger lifts within this many ms of a second finger lifting, mIsSameUp is set.
	 */
	private static final long SAME_UP_TIME = 15;
	
	/**
	 * Bounds on the absolute scale that zoomRangeControlAndZoom enforces. They are per instance,
	 * unlike the static current factor.
	 */
	private float SCALE_MAX = 4.0f; 
	private float SCALE_MIN = 0.5f;
	
	/**
	 * Pointer count of the previous event. A change in the count re-arms slop checking and, when
	 * the new count is 2, scale initialisation.
	 */
	private int mLastPointsCount = 0;
	/**
	 * mLast* is the focus baseline for per-event scroll deltas, and mDown* is the focus where the
	 * current finger set went down. Both are reset on every pointer down or up, so adding or
	 * lifting a finger does not register as a scroll.
	 */
	private float mLastFocusX;
	private float mLastFocusY;
	private float mDownFocusX;
	private float mDownFocusY;
	/**
	 * Per-finger positions from the previous two-finger event, used by onScroll to see whether the
	 * fingers move together (drag) or apart (pinch).
	 */
	private float mLastFirstX;     
	private float mLastFirstY;
	/**
	 * Per-finger down positions used in ACTION_MOVE to test each finger against the slop
	 * separately.
	 */
	private float mDownX;
	private float mDownY;
	private float mLastSecondX;
	private float mLastSecondY;
	private float mPointerDownX;
	private float mPointerDownY;
	private float mThirdDownX;
	private float mThirdDownY;
	/**
	 * Focus point recorded when a simultaneous two-finger touch starts; two-finger taps and long
	 * presses are reported there.
	 */
	private float mMidX;
	private float mMidY;
	
	/**
	 * True when the last onScale step changed the span ratio by more than 0.01, or while scaling
	 * is being initialised. While it is false, onScroll needs opposite finger motion or a span
	 * change above 5 px to zoom.
	 */
	private boolean mIsMaybeScale = false;
	/**
	 * Set when a two-finger set starts or a scale ends, so the next onScale call takes the base
	 * span instead of zooming.
	 */
	private boolean mIsCanScale = false;
  	private ExpandScaleGestureDetector mScaleGestureDetector = null;
  	private float mcurrentTempScale;
  	private float scrollX;
  	private float scrollY;
  	
  	/**
  	 * Stays true until a zoom is applied after a new two-finger touch. While it is true and the
  	 * scale is exactly 1, two-finger drags are suppressed.
  	 */
  	private boolean mIsRetouchAndNotZoom = true;             
  	
  	private boolean mIsOnScaleBegin = false;
  	private float mCurrentTempSpan;
  	private float mPreSpan;
  		
  	private boolean mIsOnScrollEnabled = false;
  	/**
  	 * True until the focus moves past the touch slop. Until then, movement is judged against slop
  	 * and scale steps zoom directly. After that, any movement of one pixel or more scrolls.
  	 */
  	private boolean mIsRejudgeScroll = true;    
  	
  	/**
  	 * Static, so every instance shares it, and each onTouchEvent call replaces it with the
  	 * caller's factor.
  	 */
  	public static float mCurrentToOriginalScaleFactor = 1.0f;
  	
  	private boolean mTFInLongPress;
  	private boolean mInLongPress;
  	/**
  	 * Frame control means two fingers may drag or zoom. It is recomputed after every event in
  	 * onTouchEvent.
  	 */
  	private boolean mbFramControl;
  	private boolean mIsPointerDown;
  	private boolean mIsPointerUp;
  	private boolean mPointerUPLongPress;
  	
  	private static final float SWIPE_VELOCITY = 2000.0f;
  	private static final long SWIPE_CHECK_TIMEOUT = 100;
  	/**
  	 * SWIPE_CHECK_DIS is measured in the units returned by dipsPointDistanceToPoint, and
  	 * SWIPE_VELOCITY in those units per second.
  	 */
  	private static final int 	SWIPE_CHECK_DIS = 200;
  	private boolean mbCheckingSwipe;
  	/**
  	 * Bit set of directions seen so far in the current swipe check; see the direction bits
  	 * described above checkSwipe.
  	 */
  	private int mLastSwipeDirection;
  	private long mSwipeBeginTime;
  	/**
  	 * One-finger points buffered while a swipe is still possible. If the swipe is rejected, they
  	 * are replayed as onMove calls.
  	 */
  	private List<PointF> mSwipePoints = new ArrayList<PointF>();
  	private PointF mLastTouchPoint;
  	private boolean mbSwipe;
  	
  	/**
  	 * False while one-finger onMove calls have been sent without a closing call. Whoever sets it
  	 * back to true sends onMove with isUpEvent true.
  	 */
  	private boolean mIsSendMoveUP = true;
    
  	/**
  	 * Highest pointer count reached since the last ACTION_DOWN. It selects the one-finger or
  	 * two-finger path on up and pointer-down events.
  	 */
  	private int mMaxPointsCount = 0;
  	private int mCurrentPointsCount;
  	/**
  	 * 0 before any scale step in this touch, 1 while the scale listener is reporting steps, and 2
  	 * after the scale ends. onScroll picks drag or zoom by this value.
  	 */
  	private int mStage = 0;
  	
  	private long mLastDownTime = -1;
  	private long mLastPointerUpTime = -1;
 
  	private boolean mIsUp;
  	private boolean mIsTFDoubleTapping;
  	private boolean mStillDown;
  	private boolean mIsDoubleTapping;
  	private boolean mIsLongpressEnabled;  
  	private boolean mIsTFMoving = false;

  	private final OnExpandGestureListener mListener;
  	private MotionEvent mTFPreviousUpEvent;
  	private MotionEvent mTFCurrentDownEvent;
  	private MotionEvent mPreviousUpEvent;
    private MotionEvent mCurrentDownEvent;  
    
	private boolean mAlwaysInTapRegion;
	private boolean mAlwaysInTFTapRegion;
    private boolean mAlwaysInBiggerTapRegion;
    private boolean mAlwaysInTFBiggerTapRegion;
    
    private boolean mDeferConfirmSingleTap;
    private boolean mIsSameUp;
    private boolean mDeferConfirmTFSingleTap; 
    
    /**
     * Squared distances, so the checks compare them with dx*dx+dy*dy and need no square root. init
     * sets the double-tap touch slop equal to the touch slop, so both region flags flip on the
     * same move.
     */
    private int mTouchSlopSquare;
    private int mDoubleTapTouchSlopSquare;
    private int mDoubleTapSlopSquare;
    
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask = null;

    /**
     * Y baseline for three-finger scrolling. It starts at the down focus when scrolling begins and
     * moves to the focus at each emitted step.
     */
    private float mLastScrollFocusY;
    private static final int SCROLL_INTERVAL = 30;
    
    private final Handler mHandler;
    
  	
  	private void resetScale() {
  		// Only raises a factor below 1 back to 1. Larger factors are left unchanged.
  		if (mCurrentToOriginalScaleFactor < 1.0f) {
  			mCurrentToOriginalScaleFactor = 1.0f;
  		}
  	}
    
    /**
     * Scheduled SAME_DOWN_TIME after a second DOWN that qualifies as a double tap. It runs on the
     * java.util.Timer background thread, not on the handler's looper.
     */
    private class TapTimerTask extends TimerTask{
		
	    public TapTimerTask()
	    {
	    }
	    @Override
	    public void run()
	    {
	    	// A second finger going down in the 35 ms window cancels this task in
	    	// ACTION_POINTER_DOWN. If that happened, no one-finger double tap is reported.
	    	if(!mIsPointerDown)
			{
	    		Log.e(TAG, "1 Double tap");
	    		mIsDoubleTapping = true;
	    		// Drops the pending long press so a held second tap does not also turn into a long
	    		// press.
	    		mHandler.removeMessages(LONG_PRESS);
	    		mInLongPress = false;
				mListener.onTap(1, 2, mCurrentDownEvent.getX(), mCurrentDownEvent.getY());
			}
	    	if (mTimerTask != null) {
				mTimerTask.cancel();
			}
	    }
	}
    
    private class GestureHandler extends Handler {
      
    	GestureHandler() {
        }

        /**
         * Uses the looper of the given handler. The no-argument form binds to the looper of the
         * thread that builds the detector.
         */
        GestureHandler(Handler handler) {
            super(handler.getLooper());
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The posting time is the down time plus TAP_TIMEOUT; any movement past the slop,
                // an up, or a cancel removes it first.
                case SHOW_PRESS:
                    mListener.onShowPress(LONGPRESS_TIMEOUT, mCurrentDownEvent.getX(), mCurrentDownEvent.getY());
                    break;
                case LONG_PRESS:
                    dispatchLongPress();
                    break;
                // Posted DOUBLE_TAP_TIMEOUT after a DOWN that was not a double tap. If the finger
                // is already up, it reports the single tap; otherwise ACTION_UP confirms it later.
                case TAP:
                    if (mListener != null) {  
                        if (!mStillDown) {
                        	Log.e(TAG, "1 tap");
                            mListener.onTap(1, 1, mCurrentDownEvent.getX(), mCurrentDownEvent.getY());
                        } else {
                        	mDeferConfirmSingleTap = true;
                        }
                    }
                    break;
                case TWO_FINGERS_LONG_PRESS:
                    dispatchTFLongPress();
                    break;
                // Only records that the two fingers were still down when the double-tap window ran
                // out; the flag is cleared on the next up or cancel.
                case TWO_FINGERS_TAP:
                	if(mListener != null)
                	{
                		if(mStillDown)
                        {
                			mDeferConfirmTFSingleTap = true;
                        }
                	}
                	break;
              
	            default:
	                // Any message code other than the five above fails loudly.
	                throw new RuntimeException("Unknown message " + msg);
            }
        }
    } 
    
    private class ExpandScaleGestureListener implements ExpandScaleGestureDetector.OnExpandScaleGestureListener {
		
		private float mTempPreSpan;
	    private float mTempLastScale = 1.0f;
	    
	    public boolean onScaleBegin(ExpandScaleGestureDetector detector)
	    {
	    	return true;
	    }
	    /**
	     * Runs only while two fingers are in frame control. The first call after a new two-finger
	     * touch or a scale end only records the base span. Later calls compare the span with the
	     * previous call: a span going from 200 to 203 gives 1.015, which differs from the last
	     * ratio of 1.0 by more than 0.01 and marks a possible scale.
	     */
	    public boolean onScale(ExpandScaleGestureDetector detector)
	    {
	    	if(mbFramControl)
	    	{
	    		mStage = 1;
	    		if(mIsCanScale)
	            {
	                mCurrentTempSpan = detector.getCurrentSpan();
	                mcurrentTempScale = 1.0f;
	                mPreSpan = mCurrentTempSpan;
	                mTempPreSpan = mCurrentTempSpan;
	                mTempLastScale = 1.0f;

	                mIsOnScaleBegin = false;
	                mIsMaybeScale = true;

	                mIsCanScale = false;
	            }
	            else
	            {
	                mIsOnScaleBegin = true;
	                mCurrentTempSpan = detector.getCurrentSpan();
	                mcurrentTempScale = mCurrentTempSpan / mTempPreSpan;
	                if((mcurrentTempScale - mTempLastScale > 0.01f) || ((mTempLastScale - mcurrentTempScale) > 0.01f))
	                {
	                    mIsMaybeScale = true;
	                }
	                else
	                {
	                    mIsMaybeScale = false;
	                }
	                // Zooms from here only before the slop is passed. After that, onScroll decides
	                // between zoom and drag.
	                if(mIsRejudgeScroll)
	                {
	                    if (mIsRetouchAndNotZoom)
	                    {
	                        // The first real zoom in a two-finger touch clears any pending
	                        // two-finger tap or long press.
	                        cancelTFTaps();
	                    }
	                    zoomRangeControlAndZoom(detector.getFocusX(), detector.getFocusY());

	                    mPreSpan = mCurrentTempSpan;
	                }
	                // The ratio is step to step, so both the base span and the last ratio move
	                // forward on every call.
	                mTempPreSpan = mCurrentTempSpan;
	                mTempLastScale = mcurrentTempScale;
	            }
	    	}
	    	return true;
	    }
	    
	    public void onScaleEnd(ExpandScaleGestureDetector detector)
	    {
	    	// Re-arms the base-span capture for the next scale. It also moves to stage 2, where
	    	// onScroll treats all two-finger motion as drag.
	    	mIsCanScale = true;
	        mIsOnScaleBegin = false;
	        mStage = 2;
	    }
	}
    
    public ExpandGestureDetector(Context context, OnExpandGestureListener listener, Handler handler) {
        if (handler != null) {
        	mHandler = new GestureHandler(handler);
        } else {
        	mHandler = new GestureHandler();
        }

        mListener = listener;
        init(context);
    }
    
    public ExpandGestureDetector(Context context, OnExpandGestureListener listener) {
        this(context, listener, null);
    }
    
    /**
     * Delegates to the three-argument constructor.
     */
    public ExpandGestureDetector(Context context, OnExpandGestureListener listener, Handler handler, boolean lessPrecise) {
        this(context, listener, handler);
    }
    
    /**
     * Throws if the listener is missing. It takes scaled slops from the context, or falls back to
     * the static touch slop and a double-tap slop of 100 when there is no context, which gives a
     * squared slop of 10000.
     */
    private void init(Context context) {
        if (mListener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        
        mIsLongpressEnabled = true;
        mIsRejudgeScroll = true;

        int touchSlop, doubleTapSlop;
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
            doubleTapSlop = 100;    // fallback when no context is available
        } else {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
        }
        mTouchSlopSquare = touchSlop * touchSlop;
        mDoubleTapTouchSlopSquare = mTouchSlopSquare;
        
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
        mScaleGestureDetector = new ExpandScaleGestureDetector(context, new ExpandScaleGestureListener());
    }

    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        mIsLongpressEnabled = isLongpressEnabled;
    }

    public boolean isLongpressEnabled() {
        return mIsLongpressEnabled;
    }

    /**
     * Always returns true. The order of steps matters: state is updated for the action first, then
     * frame control is decided, then the scale detector sees the event, and only then does
     * onScroll run. This way onScroll reads the stage and spans that the scale listener may have
     * updated for this same event.
     */
    public boolean onTouchEvent(MotionEvent ev, final float scaleFactor) 
    {
    	mCurrentToOriginalScaleFactor = scaleFactor;
    	final int action = ev.getAction();
    	mCurrentPointsCount = ev.getPointerCount();

    	// On a pointer-up, the lifting pointer is left out of the focus average. For example, with
    	// pointers at (100,200) and (300,400) and index 1 lifting, the focus is (100,200), and div
    	// drops from 2 to 1.
    	final boolean pointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? ev.getActionIndex() : -1;
        
        float sumX = 0f, sumY = 0f;
        final int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) {
                continue;
            }
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;
        
        // A change in the number of fingers restarts slop judging. A fresh two-finger set also
        // re-arms scale capture and allows drags to be suppressed again until a zoom happens.
        if (mLastPointsCount != mCurrentPointsCount)
        {
            mIsRejudgeScroll = true;
            if (mCurrentPointsCount == 2)
            {
                mIsCanScale = true;

                mIsRetouchAndNotZoom = true;
                mIsTFMoving = false;
                mIsOnScaleBegin = false;
               
            }
           
        }
        mLastPointsCount = mCurrentPointsCount;
    	switch(action & MotionEvent.ACTION_MASK)
    	{
    		case MotionEvent.ACTION_DOWN:
    		{
    			mLastDownTime = System.currentTimeMillis();
    			mMaxPointsCount = 1;
    			
    			mIsSameUp = false;
    			mIsUp = false;
    			mIsPointerUp = false;
    			mIsPointerDown = false;
    			mPointerUPLongPress = false;
    			mIsOnScrollEnabled = false;
    			
		        mSwipeBeginTime = mLastDownTime;
		  
    			if (mListener != null) {
		            // The tap pending from the previous up is always removed here, but the check
		            // for a double tap still uses whether one was pending.
		            boolean hadTapMessage = mHandler.hasMessages(TAP);
		            if (hadTapMessage) {
			                mHandler.removeMessages(TAP);
			        }
		            
		            // This compares the previous down and up with the new event before
		            // mCurrentDownEvent is replaced below, because the replacement would lose the
		            // first down.
		            if ((mCurrentDownEvent != null) && (mPreviousUpEvent != null) && hadTapMessage &&
		                isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, ev, true))
		            {
		            	mTimerTask = new TapTimerTask();
		            	if(mTimer != null)
		            	{
		            		mTimer.schedule(mTimerTask, SAME_DOWN_TIME);
		            	}
		            } else {
		                	mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
		            }
		        }
	            
    			mLastFocusX = focusX;
	            mDownFocusX = focusX;
	            mLastFocusY = focusY;
	            mDownFocusY = focusY;
        	    if (mCurrentDownEvent != null) {
        	    	mCurrentDownEvent.recycle();
                }
        	    
	            mCurrentDownEvent = MotionEvent.obtain(ev);
	            mAlwaysInTapRegion = true;
	            mAlwaysInBiggerTapRegion = true;
	            mStillDown = true;
	            mInLongPress = false;
	            mDeferConfirmSingleTap = false;
	            mTFInLongPress = false;
	            
	            if (mIsLongpressEnabled) {
	                    mHandler.removeMessages(LONG_PRESS);
	                    // The long press fires TAP_TIMEOUT plus LONGPRESS_TIMEOUT after the down
	                    // time unless moving, lifting or a second finger removes it first.
	                    mHandler.sendEmptyMessageAtTime(LONG_PRESS, mCurrentDownEvent.getDownTime() + TAP_TIMEOUT + LONGPRESS_TIMEOUT);
	            }
	            mHandler.sendEmptyMessageAtTime(SHOW_PRESS, mCurrentDownEvent.getDownTime() + TAP_TIMEOUT);
	            
	            mIsSendMoveUP = true; 
	            mbFramControl = false;
	            mbSwipe = false;
	            if( mSwipePoints == null)
	            {
	            	mSwipePoints = new ArrayList<PointF>();
	            }
	            // Every new touch starts a swipe check with only its down point buffered.
	            mSwipePoints.clear();
	            
	            mLastTouchPoint = new PointF(ev.getX(), ev.getY());
	           
		        mbCheckingSwipe = true;
		        mLastSwipeDirection = 0;
		        mSwipePoints.add(mLastTouchPoint);
		        
		        mStage = 0;
		        mIsTFMoving = false;
		        mIsMaybeScale = true;
                mIsOnScaleBegin = false;
		        
    			break;
    		}
    		case MotionEvent.ACTION_POINTER_UP:
    		{
    			// Marks that a finger left during this touch, so a finger added again is not taken
    			// as a fresh two-finger tap.
    			mIsPointerUp = true;
    			mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;
                if(mMaxPointsCount == 2)
                {
                	mLastPointerUpTime = System.currentTimeMillis();
                	// During a two-finger long press or double tap, the pending state is kept and
                	// flagged for the pointer-down path. Otherwise the pending two-finger long
                	// press is dropped.
                	if(mTFInLongPress||mIsTFDoubleTapping)
                	{
                		mPointerUPLongPress = true;
                	}
                	else
                	{
                		mHandler.removeMessages(TWO_FINGERS_LONG_PRESS);
        	  			mTFInLongPress = false;
                	}
                	
                }
                // The pointer count still includes the lifting finger, so this fires when two
                // fingers become one.
                if(mCurrentPointsCount == 2)
                {
                	mListener.onCheckFrame();
                	Log.e(TAG, "onCheckFrame");
               
                }
                
                break;
      	    }
    		case MotionEvent.ACTION_POINTER_DOWN:
    		{
    			mIsPointerDown = true;
    			// A second finger cancels a pending one-finger double-tap confirmation.
    			if(mTimerTask != null) 
    			{
    				mTimerTask.cancel();
    			}
    			mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;
                
                if(mCurrentPointsCount == 2)
                {
                  mDownX = ev.getX(0);
                  mDownY = ev.getY(0);
                  mPointerDownX = ev.getX(1);
                  mPointerDownY = ev.getY(1);
                }
                else if(mCurrentPointsCount == 3)
                {
                	mDownX = ev.getX(0);
                    mDownY = ev.getY(0);
                    mPointerDownX = ev.getX(1);
                    mPointerDownY = ev.getY(1);
                    mThirdDownX = ev.getX(2);
                    mThirdDownY = ev.getY(2);
                    
                	mListener.onCheckFrame();
                	Log.e(TAG, "onCheckFrame");
                }
                
                // Tracks the peak count so later up and pointer-down events know whether the touch
                // was ever wider.
                if(mMaxPointsCount < mCurrentPointsCount)
                {
                	mMaxPointsCount = mCurrentPointsCount;
                }
                
                
                // Reaching two fingers ends the swipe check and, unless a one-finger long press or
                // double tap is running, cancels one-finger taps. A second finger within 35 ms of
                // the DOWN starts two-finger tap logic. For example, a DOWN at t=0 and a
                // POINTER_DOWN at t=20 qualifies, while one at t=50 only cancels the two-finger
                // taps.
                if(mMaxPointsCount == 2)
                {
                	mbCheckingSwipe = false;
                	
                	if ((!mInLongPress) && (!mIsDoubleTapping)) {
                		cancelTaps();
                        boolean isDoubletap_Time = (System.currentTimeMillis() - mLastDownTime) < SAME_DOWN_TIME;
                        // A finger added again after one lifted never starts a two-finger tap.
                        // Both branches end in cancelTFTaps.
                        if (mIsPointerUp && (!mIsUp))
                        {
                        	
                        	if(!mPointerUPLongPress)
                        	{
                        		cancelTFTaps();
    					    	break;
                        	}
	      				    else
	      				    {
	      				      	if(isDoubletap_Time)
	      					    {
	      				      		isDoubletap_Time = false;
	      					    }
	      				    }
                        }
                        if (isDoubletap_Time) {
                        	
                        	if (mListener != null) {
                        		 boolean hadTFTapMessage = mHandler.hasMessages(TWO_FINGERS_TAP);
                        		 if (hadTFTapMessage) {
                        			 mHandler.removeMessages(TWO_FINGERS_TAP);
 						         }
                        		 // A two-finger double tap uses the same time and distance rules
                        		 // as one finger, measured on the stored two-finger down and up
                        		 // events.
                        		 if ((mTFCurrentDownEvent != null) && (mTFPreviousUpEvent != null)
	                                 && hadTFTapMessage && isConsideredDoubleTap(mTFCurrentDownEvent, mTFPreviousUpEvent, ev, false))
                        		 {
	                                 mIsTFDoubleTapping = true;
	                                 Log.e(TAG, "2 Double tap");
	                                 mListener.onTap(2, 2, mMidX, mMidY); 
                        		 }
                        		 else
                        		 {
                        			 mHandler.sendEmptyMessageDelayed(TWO_FINGERS_TAP, DOUBLE_TAP_TIMEOUT);
                        		 }
                        	}
                        	if (mTFCurrentDownEvent != null) {
								mTFCurrentDownEvent.recycle();
							}
                        	// Replaced only after the double-tap check, which needed the previous
                        	// two-finger down.
                        	mTFCurrentDownEvent = MotionEvent.obtain(ev);
                        	mMidX = focusX;   //midX
					        mMidY = focusY;   //midY
					        mAlwaysInTFTapRegion = true;
					        mAlwaysInTFBiggerTapRegion = true;
					        mStillDown = true;
					        mTFInLongPress = false;
					        mDeferConfirmTFSingleTap = false;
					        
					        if (mIsLongpressEnabled) {
					                mHandler.removeMessages(TWO_FINGERS_LONG_PRESS);
					                if (!mIsTFDoubleTapping)
					                {
					                	mHandler.sendEmptyMessageAtTime(TWO_FINGERS_LONG_PRESS, mTFCurrentDownEvent.getDownTime() + TAP_TIMEOUT + LONGPRESS_TIMEOUT);
					                }
					        }
					        break;
                        } else {
                        	cancelTFTaps();	
					    }
				    }
                	
    			}
                else
                {
                	// With three or more fingers, two-finger taps are cancelled unless a
                	// two-finger long press or double tap is already running.
                	if((!mTFInLongPress) && (!mIsTFDoubleTapping))
                    {
					    cancelTFTaps();
					    break;
				    }	
                }
                
    			break;
    		}
    		case MotionEvent.ACTION_MOVE:
    		{
    			// More than one finger closes any open run of one-finger moves with an up-style
    			// onMove.
    			if((mCurrentPointsCount >= 2) && (mIsSendMoveUP == false))
    			{
    				mIsSendMoveUP = true;
    				mListener.onMove(1, true, ev.getX(), ev.getY());
    			}
    			
    			// Movement is ignored entirely while a long press is in effect, so a held press
    			// never scrolls.
    			if (mInLongPress || mTFInLongPress) {
					break;
				}
            	scrollX = mLastFocusX - focusX;
            	scrollY = mLastFocusY - focusY;
            	if((!mIsDoubleTapping) && (!mIsTFDoubleTapping))
            	{
            		if(mIsRejudgeScroll)
                	{
                		// The deltas are truncated to int before squaring. For example, with touch
                		// slop 8 the squared slop is 64: a move of (6,6) gives 72 and starts
                		// scrolling, while (5,5) gives 50 and does not.
                		int deltaX = (int) (focusX - mDownFocusX);
                		int deltaY = (int) (focusY - mDownFocusY);
                		int distance = (deltaX * deltaX) + (deltaY * deltaY);
                		if((mCurrentPointsCount == 2) || (mCurrentPointsCount == 3))
                		{
                			int firstDeltaX = (int) (ev.getX(0) - mDownX);
                            int firstDeltaY = (int) (ev.getY(0) - mDownY);

                            int secondDeltaX = (int) (ev.getX(1) - mPointerDownX);
                            int secondDeltaY = (int) (ev.getY(1) - mPointerDownY);
                          
                            int firstDfx = firstDeltaX *firstDeltaX + firstDeltaY *firstDeltaY;
                            int secondDfx = secondDeltaX *secondDeltaX + secondDeltaY *secondDeltaY;

                            int thirdDfx = 0;
                            if (mCurrentPointsCount == 3)
                            {
                            	int thirdDeltaX = (int) (ev.getX(2) - mThirdDownX);
                            	int thirdDeltaY = (int) (ev.getY(2) - mThirdDownY);
                                
                            	thirdDfx = thirdDeltaX *thirdDeltaX + thirdDeltaY *thirdDeltaY;
                            }  
                            // If any one finger strays past the slop, the gesture can no longer be
                            // a two-finger tap or long press, even if the focus stays put.
                            if ((firstDfx > mTouchSlopSquare) || (secondDfx > mTouchSlopSquare)
                                    || ((mCurrentPointsCount == 3) && (thirdDfx > mTouchSlopSquare)))
                            {
                                mAlwaysInTFTapRegion = false;
                                mHandler.removeMessages(TWO_FINGERS_TAP);
                                mHandler.removeMessages(TWO_FINGERS_LONG_PRESS);
                            }
                            if ((firstDfx > mDoubleTapTouchSlopSquare) || (secondDfx > mDoubleTapTouchSlopSquare)
                                    || (mCurrentPointsCount == 3) && (thirdDfx > mDoubleTapTouchSlopSquare))
                            {
                                mAlwaysInTFBiggerTapRegion = false;
                            }
                		}
                		
                		// Passing the slop switches to free scrolling. The scroll baseline snaps
                		// to this focus, so the first onScroll delta is measured from the current
                		// position rather than the down point.
                		if (distance > mTouchSlopSquare)
                		{
                			mIsOnScrollEnabled = true;
                			mLastFocusX = focusX;
                            mLastFocusY = focusY;
                            mIsRejudgeScroll = false;
                            mLastScrollFocusY = mDownFocusY;
                            
                            mAlwaysInTapRegion = false;
                            mHandler.removeMessages(TAP);
                            mHandler.removeMessages(SHOW_PRESS);
                            mHandler.removeMessages(LONG_PRESS);
                		}
                		if(distance > mDoubleTapTouchSlopSquare)
                        {
                            mAlwaysInBiggerTapRegion = false;
                        }
                		
                	}
                	else
                	{
                		// After the slop, any change of at least one pixel on either axis triggers
                		// onScroll.
                		if (Math.abs(scrollX) >= 1 || Math.abs(scrollY) >= 1)
                        {	
                			mIsOnScrollEnabled = true;
                			mLastFocusX = focusX;
                            mLastFocusY = focusY;
                        }
                	}
            	}
            	
    			break;
    		}
    		case MotionEvent.ACTION_UP:
    		{
    			mStillDown = false;
    			mIsUp = true;
    			
    			// For two-finger touches the up event is kept so the next two-finger touch can be
    			// tested for a double tap. A running two-finger long press ends here.
    			if(mMaxPointsCount == 2)
    			{
    				mIsSameUp = ((System.currentTimeMillis() - mLastPointerUpTime) < SAME_UP_TIME);
    				if(mIsTFDoubleTapping)
    				{
    					
    				}
    				else if(mTFInLongPress)
    				{
    					mHandler.removeMessages(TWO_FINGERS_TAP);
    	      			mTFInLongPress = false;
    				}
    				else
    				{
    				}
    				if(mTFPreviousUpEvent != null)
    				{
    					mTFPreviousUpEvent.recycle();
    				}
    				mTFPreviousUpEvent = MotionEvent.obtain(ev);
    			}
    			else if(mMaxPointsCount == 1)
    			{
    				// A one-finger tap whose TAP message fired while the finger was still down is
    				// reported now, provided the finger never left the tap region and no long
    				// press took over.
    				if (!mIsDoubleTapping) {  
			            if (mInLongPress) {
			                mHandler.removeMessages(TAP);
			                mInLongPress = false;
			            } else if (mAlwaysInTapRegion && mDeferConfirmSingleTap) {
				                if (mListener != null) {
				                       mListener.onTap(1, 1, ev.getX(), ev.getY());
				                }
			            }
        			}
	    			if (mPreviousUpEvent != null) {
		        		mPreviousUpEvent.recycle();
	    			}
	    			mPreviousUpEvent = MotionEvent.obtain(ev);
    			}
    			
    			mIsDoubleTapping = false;
    			mDeferConfirmSingleTap = false;
    			mHandler.removeMessages(SHOW_PRESS);
	            mHandler.removeMessages(LONG_PRESS);
	            
	            mIsTFDoubleTapping = false;
			    mDeferConfirmTFSingleTap = false;
			    mHandler.removeMessages(TWO_FINGERS_LONG_PRESS);
			  
			    // Clearing these makes the next ACTION_DOWN start from a clean pointer history and
			    // re-judge the slop.
			    mMaxPointsCount = 0;
                mLastPointsCount = 0;
                mIsRejudgeScroll = true;
                
                if(!mIsSendMoveUP)
                {
                	mIsSendMoveUP = true;
                	mListener.onMove(1, true, ev.getX(), ev.getY());
                }
    			break;
    		}
    		case MotionEvent.ACTION_CANCEL:
    			// A cancel drops every pending timed message and tap flag for one and two fingers,
    			// then resets the counts like an up does.
    			cancel();
    			
    			mMaxPointsCount = 0;
                mLastPointsCount = 0;
                mIsRejudgeScroll = true;
				break;
    	}
    	
    	// Frame control needs exactly two fingers, no swipe, and no one-finger or two-finger long
    	// press or double tap in progress.
    	if(mCurrentPointsCount == 2)
		{
			if(!mbSwipe)
			{
				if (!mInLongPress && !mIsDoubleTapping) {
					if (mTFInLongPress||mIsTFDoubleTapping) {
						mbFramControl = false;
					}
					else
					{
						mbFramControl = true;
					}
				} else {
					mbFramControl = false;
				}
			}else
			{
				mbFramControl = false;
			}
		}else
		{
			mbFramControl = false;
		}
    	
    	// The per-finger baseline is refreshed only until two-finger movement starts. After that,
    	// onScroll updates it on each step.
    	if(mbFramControl && !mIsTFMoving)
    	{
	    	mLastFirstX = ev.getX(0);
	        mLastFirstY = ev.getY(0);
	        mLastSecondX = ev.getX(1);
	        mLastSecondY = ev.getY(1);
    	}
    	
    	mScaleGestureDetector.onTouchEvent(ev);
    	// The flag is consumed here, so each qualifying event produces one onScroll call.
    	if(mIsOnScrollEnabled)
    	{
    		mIsOnScrollEnabled = false;
    		onScroll(ev, scrollX, scrollY ,focusX, focusY);
    	}
    	
    	return true;
    }
    
    /**
     * Dispatches by pointer count. One finger feeds the swipe check, or else sends onMove. Two
     * fingers in frame control drag or zoom according to mStage. Three fingers step a mouse
     * scroll. Nothing is sent once a swipe has been recognised in this touch.
     */
    private boolean onScroll(MotionEvent e,float scrollX,float scrollY, float focusX,float focusY)
    {
    	
    	if(mbSwipe)
    	{
    		return true;
    	}
    	
    	if(e.getPointerCount() == 1)
    	{
        	
    		mbFramControl = false;
    		mLastTouchPoint = new PointF(e.getX(0), e.getY(0));
    		if(mbCheckingSwipe)
    		{
    			mSwipePoints.add(mLastTouchPoint);
  				checkSwipe();
    		}
    		else
    		{
    			mIsSendMoveUP = false;
    			mListener.onMove(1, false, e.getX(), e.getY());
    		}
    	}
    	else if(e.getPointerCount() == 2)
    	{
    		// Fingers count as moving together only when both x deltas and both y deltas share a
    		// sign. A zero delta on either finger breaks the match.
    		if(mbFramControl)
    		{
    			mIsTFMoving = true;
    			float curX1 = e.getX(0);
    			float curX2 = e.getX(1);
    			float curY1 = e.getY(0);
    			float curY2 = e.getY(1);
    			float firstDeltaX = curX1 - mLastFirstX;
		        float secondDeltaX = curX2 - mLastSecondX;
		        float firstDeltaY = curY1 - mLastFirstY;
		        float secondDeltaY = curY2 - mLastSecondY;
		        
		        mLastFirstX = e.getX(0);
		        mLastFirstY = e.getY(0);
		        mLastSecondX = e.getX(1);
		        mLastSecondY = e.getY(1);
		        
		        switch(mStage)
		        {
		        	case 0:
		        		// Before any scale step, a parallel two-finger move drags only when a zoom
		        		// has already happened in this touch or the scale differs from 1.
		        		if ((!mIsRetouchAndNotZoom || (mCurrentToOriginalScaleFactor != 1))
		        			&& ((firstDeltaX > 0.0f && secondDeltaX > 0.0f) || (firstDeltaX < 0.0f && secondDeltaX < 0.0f))
		        			&& ((firstDeltaY > 0.0f && secondDeltaY > 0.0f) || (firstDeltaY < 0.0f && secondDeltaY < 0.0f)))
		        		{
		        			mListener.onDrag(-scrollX, -scrollY);
		        		}
		        		break;
		        	case 1:
		        		// Once the scale steps have settled, fingers moving in opposite directions
		        		// on both axes, or a span that changed by more than 5 px since the last
		        		// step, still zoom. Any other motion drags under the same conditions as
		        		// stage 0.
		        		if(!mIsMaybeScale)
                        {
                            if (((firstDeltaX > 0.0f && secondDeltaX < 0.0f) || (firstDeltaX < 0.0f && secondDeltaX > 0.0f)) && 
                                ((firstDeltaY > 0.0f && secondDeltaY < 0.0f) || (firstDeltaY < 0.0f && secondDeltaY > 0.0f)))
                            {
                                zoomRangeControlAndZoom(focusX, focusY);
                            }
                            else if((Math.abs((int) mCurrentTempSpan - (int) mPreSpan)) > 5 )
                            {
                                zoomRangeControlAndZoom(focusX, focusY);
                            }
                            else if(!mIsRetouchAndNotZoom || mCurrentToOriginalScaleFactor != 1)
                            {
                                mListener.onDrag(-scrollX, -scrollY);
                            }
                        }
                        else
                        {
                            if (((firstDeltaX > 0.0f && secondDeltaX > 0.0f) || (firstDeltaX < 0.0f && secondDeltaX < 0.0f)) && 
                            	((firstDeltaY > 0.0f && secondDeltaY > 0.0f) || (firstDeltaY < 0.0f && secondDeltaY < 0.0f)))
                        	{
	                            if (!mIsRetouchAndNotZoom || (mCurrentToOriginalScaleFactor != 1))
	                            {
	                                mListener.onDrag(-scrollX, -scrollY);
	                            }
                        	}
                            else if (((firstDeltaX > 0.0f && secondDeltaX < 0.0f) || (firstDeltaX < 0.0f && secondDeltaX > 0.0f)) && 
                                ((firstDeltaY > 0.0f && secondDeltaY < 0.0f) || (firstDeltaY < 0.0f && secondDeltaY > 0.0f)) || mIsOnScaleBegin)
                            {
                                zoomRangeControlAndZoom(focusX, focusY);
                            }
                        }
		        		break;
		        		
		        	
		        	case 2:
		        		// After a scale has ended, two-finger motion always drags, with no
		        		// condition on the zoom state.
		        		mListener.onDrag(-scrollX, -scrollY);
		        		break;
		        }
		        if(mStage == 1)
		        {
		        	// Moves the zoom base forward so the next ratio is measured from this step.
		        	mPreSpan = mCurrentTempSpan;
		        }
		        
    		}
    	}
    	else if(e.getPointerCount() == 3)
    	{
    		// The focus has to travel SCROLL_INTERVAL from the baseline to emit one step. For
    		// example, with a baseline of 500 and a focus of 465, onScrollMouse(1) is sent and the
    		// baseline becomes 465. A jump of 65 px in one event still sends only one step.
    		if (focusY < mLastScrollFocusY)
    		{
    			if((int) (mLastScrollFocusY - focusY) >= SCROLL_INTERVAL)
    			{
    				mLastScrollFocusY = focusY;
    				mListener.onScrollMouse(1);
    			}
    		}
    		else
    		{
    			if((int) (focusY - mLastScrollFocusY) >= SCROLL_INTERVAL)
    			{
    				mLastScrollFocusY = focusY;
    				mListener.onScrollMouse(2);
    			}
    		}
    	}
    	
    	return true;
    }
    
    /**
     * Zooms only toward the range: it grows below SCALE_MAX and shrinks above SCALE_MIN. The ratio
     * is clipped so the resulting scale stays in the range. For example, at scale 3.5 a ratio of
     * 1.5 would give 5.25, so it is cut to 4/3.5, about 1.143. At scale 0.6 a ratio of 0.5 becomes
     * 0.5/0.6, about 0.833. At exactly 4.0 a growing ratio is ignored.
     */
    private void zoomRangeControlAndZoom(float focusX, float focusY) 
    {
        float saleRatio = mCurrentTempSpan / mPreSpan;
     
        if ((mCurrentToOriginalScaleFactor < SCALE_MAX) && (saleRatio > 1.0f)
            || (mCurrentToOriginalScaleFactor > SCALE_MIN) && (saleRatio < 1.0f))
        {
            if(saleRatio * mCurrentToOriginalScaleFactor < SCALE_MIN)
            {
                saleRatio = SCALE_MIN / mCurrentToOriginalScaleFactor;
            }
           
            
            if (saleRatio * mCurrentToOriginalScaleFactor > SCALE_MAX)
            {
                saleRatio = SCALE_MAX / mCurrentToOriginalScaleFactor;
            }
            
            // Any applied zoom lifts the drag restriction for the rest of this two-finger touch.
            mIsRetouchAndNotZoom = false;
            mListener.onZoom(saleRatio, focusX, focusY);
        }
    }
    
    // direction bits: 1 = right, 2 = left, 4 = up, 8 = down
    private void checkSwipe() {

		// Looks only at the newest segment to detect a reversal. Then it looks at the whole path
		// to measure speed. For example, 250 units covered 100 ms after the down gives
		// 1000*250/100 = 2500 per second, which reaches 2000 and is a swipe. A check still short
		// of that after 100 ms gives up.
		long currentTime = System.currentTimeMillis();
		int nSwipePointsSize = mSwipePoints.size();

		if (nSwipePointsSize <= 1) {

			mLastSwipeDirection = 0;
			mSwipeBeginTime = currentTime;
			return;
		}

		PointF lastPoint = mSwipePoints.get(nSwipePointsSize - 2);
		PointF curPoint = mSwipePoints.get(nSwipePointsSize - 1);
		int moveDirection = 0;
        
		// The axis with the larger squared step wins, and ties go to horizontal. A step backwards
		// on that axis against an earlier recorded bit ends the check.
		if ((curPoint.x - lastPoint.x) * (curPoint.x - lastPoint.x) >= (curPoint.y - lastPoint.y)
				* (curPoint.y - lastPoint.y)) {
			if ((int) curPoint.x - (int) lastPoint.x > 0) {
				if ((mLastSwipeDirection & 2) == 2) {
					Log.i(TAG, "directionChanged");
					setNotSwipe();
					return;
				}
				moveDirection = 1;
			} else if ((int) curPoint.x - (int) lastPoint.x < 0) {
				if ((mLastSwipeDirection & 1) == 1) {
					Log.i(TAG, "directionChanged");
					setNotSwipe();
					return;
				}
				moveDirection = 2;
			} else {
				// No movement on the chosen axis keeps the bits already recorded for it.
				moveDirection = mLastSwipeDirection & (1 | 2);
			}
		} else {
			if ((int) curPoint.y - (int) lastPoint.y > 0) {
				if ((mLastSwipeDirection & 4) == 4) {
					Log.i(TAG, "directionChanged");
					setNotSwipe();
					return;
				}
				moveDirection = 8;
			} else if ((int) curPoint.y - (int) lastPoint.y < 0) {
				if ((mLastSwipeDirection & 8) == 8) {
					Log.i(TAG, "directionChanged");
					setNotSwipe();
					return;
				}
				moveDirection = 4;
			} else {
				moveDirection = mLastSwipeDirection & (4 | 8);
			}
		}
		mLastSwipeDirection |= moveDirection;

		PointF beginPoint = mSwipePoints.get(0);
		PointF endPoint = mSwipePoints.get(nSwipePointsSize - 1);
		
		// calculation length
		float distance = dipsPointDistanceToPoint(beginPoint, endPoint);
		long interval = currentTime - mSwipeBeginTime;
		
		if ((distance >= SWIPE_CHECK_DIS)
				&& (1000 * distance / interval >= SWIPE_VELOCITY)) {
			mbSwipe = true;
			
			Log.e(TAG, "Swipe ");
			float fDeltaX = endPoint.x - beginPoint.x;
			float fDeltaY = endPoint.y - beginPoint.y;
			// The final direction is taken from the axis of the whole path. It is 0 if no bit was
			// recorded on that axis.
			if ((fDeltaX * fDeltaX) >= (fDeltaY * fDeltaY)) {
				if ((mLastSwipeDirection & 2) == 2) {
					moveDirection = 2;
				} else if ((mLastSwipeDirection & 1) == 1) {
					moveDirection = 1;
				} else {
					moveDirection = 0;
				}
			} else {
				if ((mLastSwipeDirection & 4) == 4) {
					moveDirection = 4;
				} else if ((mLastSwipeDirection & 8) == 8) {
					moveDirection = 8;
				} else {
					moveDirection = 0;
				}
			}
			mListener.onSwipe(moveDirection);
			mbCheckingSwipe = false;

		} else if (interval > SWIPE_CHECK_TIMEOUT) {

			Log.i(TAG, "SWIPE_CHECK_TIMEOUT");
			setNotSwipe();
			return;
		}

	}
    /**
     * Acts only once per touch. It replays every buffered point as onMove, so the listener sees
     * the movement it missed. Later moves then go straight to onMove, and the up event sends the
     * closing call.
     */
    private void setNotSwipe() {
		if (mbCheckingSwipe) {
			Log.e(TAG, "no Swipe 111");
			mbCheckingSwipe = false;
			mIsSendMoveUP = false;
			for(int i = 0;i<mSwipePoints.size();i++)
			{
				mListener.onMove(1, false, mSwipePoints.get(i).x, mSwipePoints.get(i).y);
			}
			mSwipePoints.clear();
		}
	}
    
    /**
     * Straight-line distance in the raw event coordinates.
     */
    private float pixelsPointDistanceToPoint(PointF firstPoint, PointF secondPoint) {
    	float x = secondPoint.x - firstPoint.x;
    	float y = secondPoint.y - firstPoint.y;
    	return (float) Math.sqrt(x * x + y * y);
	}
    
	/**
	 * Straight-line pixel distance divided by Common.s_Metric.density, plus 0.5. With a density of
	 * 2, a 500-pixel path gives 250.5.
	 */
	private float dipsPointDistanceToPoint(PointF firstPoint, PointF secondPoint) {
    	float x = secondPoint.x - firstPoint.x;
    	float y = secondPoint.y - firstPoint.y;
		return (float) (Math.sqrt(x * x + y * y) / Common.s_Metric.density + 0.5);
	}
    
    /**
     * Full reset for ACTION_CANCEL: it drops every pending message and clears the tap and
     * long-press flags for one and two fingers.
     */
    private void cancel() {
      
        mHandler.removeMessages(SHOW_PRESS);
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(TAP);
        
        mHandler.removeMessages(TWO_FINGERS_LONG_PRESS);
        mHandler.removeMessages(TWO_FINGERS_TAP);
        
        mIsDoubleTapping = false;
        mStillDown = false;
        mAlwaysInTapRegion = false;
        mAlwaysInBiggerTapRegion = false;
        mDeferConfirmSingleTap = false;
        if(mInLongPress) {
            mInLongPress = false;
        }
        
        mIsTFDoubleTapping = false;
        mDeferConfirmTFSingleTap = false;
        mAlwaysInTFTapRegion = false;
        mAlwaysInTFBiggerTapRegion = false;
    	if(mTFInLongPress) {
            mTFInLongPress = false;
    	}
    	mIsSameUp = false;
    }
    
    /**
     * Used when a second finger joins, so one-finger tap, show-press and long-press messages
     * cannot fire afterwards.
     */
    private void cancelTaps() {
        
        mHandler.removeMessages(SHOW_PRESS);
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(TAP);
        
        mIsDoubleTapping = false;
        mAlwaysInTapRegion = false;
        mAlwaysInBiggerTapRegion = false;
        mDeferConfirmSingleTap = false;
        if(mInLongPress) {
            mInLongPress = false;
        }
    }
    
    /**
     * Clears all two-finger tap and long-press state. It also removes SHOW_PRESS, so a one-finger
     * show press cannot fire after a two-finger gesture is abandoned.
     */
    private void cancelTFTaps() {
        mHandler.removeMessages(SHOW_PRESS);
        mHandler.removeMessages(TWO_FINGERS_LONG_PRESS);
        mHandler.removeMessages(TWO_FINGERS_TAP);
        
        mIsTFDoubleTapping = false;
        mAlwaysInTFTapRegion = false;
        mAlwaysInTFBiggerTapRegion = false;
        mDeferConfirmTFSingleTap = false;
        if(mTFInLongPress) {
            mTFInLongPress = false;
        }
        mIsSameUp = false;
    }
    
    /**
     * Rejects at once if the first tap left the larger tap region for its finger count. Otherwise
     * it requires 40 ms up to DOUBLE_TAP_TIMEOUT between the first up and the second down, and a
     * squared distance between the downs below the double-tap slop. For example, downs 60 px apart
     * give 3600, which is under a squared slop of 10000.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown, boolean bOneFinger) 
    {
        if (bOneFinger)
        {
            if(!mAlwaysInBiggerTapRegion)
                return false;
        }
        else
        {
            if(!mAlwaysInTFBiggerTapRegion)
                return false;
        }
        
        final long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
        if (deltaTime <= DOUBLE_TAP_TIMEOUT && deltaTime >= DOUBLE_TAP_MIN_TIME)
        {
            int deltaX = ((int) firstDown.getX()) - ((int) secondDown.getX());
            int deltaY = ((int) firstDown.getY()) - ((int) secondDown.getY());

            return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
        }
        return false;
    }
    
    /**
     * Removing TAP stops a single tap from being reported after the long press. mInLongPress then
     * blocks scrolling and the tap on up.
     */
    private void dispatchLongPress() {
    	Log.e(TAG, "1 longpress");
        mHandler.removeMessages(TAP);
        mDeferConfirmSingleTap = false;
        mInLongPress = true;
        mListener.onLongPress(1, mCurrentDownEvent.getX(), mCurrentDownEvent.getY());
    }
    
    /**
     * Reported at the two-finger midpoint. mTFInLongPress keeps the pending state across a finger
     * lift in ACTION_POINTER_UP.
     */
    private void dispatchTFLongPress() {
    	Log.e(TAG, "2 longpress");
        mHandler.removeMessages(TWO_FINGERS_TAP);
        mDeferConfirmTFSingleTap = false;
        mTFInLongPress = true;
        mListener.onLongPress(2, mMidX, mMidY);
    }
    
    private static final String TAG = "ExpandGestureDetector";
    
    /**
     * Accessors for the zoom bounds. The new values apply to the next zoomRangeControlAndZoom
     * call.
     */
    public float getSCALE_MAX() {
		return SCALE_MAX;
	}
	public void setSCALE_MAX(float sCALEMAX) {
		SCALE_MAX = sCALEMAX;
	}
	public float getSCALE_MIN() {
		return SCALE_MIN;
	}
	public void setSCALE_MIN(float sCALEMIN) {
		SCALE_MIN = sCALEMIN;
	}
}
