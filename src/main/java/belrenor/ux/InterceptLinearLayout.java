/*
 * A LinearLayout that passes every touch it sees, in both onInterceptTouchEvent and onTouchEvent,
 * through one GestureDetector with long press turned off and a larger touch slop. Scrolls are
 * forwarded to OnScrollListener and mark mIsScrolling. When the gesture ends after a scroll,
 * onScrollEnd is sent once. Flings go to OnFlingListener and clear the flag, so no onScrollEnd
 * follows a fling. Interception returns whatever the detector returned, so the layout takes over
 * from its children once a listener's onScroll or onFling returns true.
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import belrenor.common.Common;

public class InterceptLinearLayout extends LinearLayout {
    /**
     * Set true only by a forwarded scroll. Cleared on down, on fling and after onScrollEnd.
     */
    private boolean mIsScrolling;
    private OnFlingListener mOnFlingListener;
    private OnScrollListener mOnScrollListener;
    private OnSizeChangedListener mOnSizeChangedListener;
    private GestureDetector mGestureDetector;

    public InterceptLinearLayout(Context context) {
        this(context, null);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mGestureDetector = new GestureDetector(context, new OnGestureListener());
        mGestureDetector.setIsLongpressEnabled(false);
        // 滑动的阈值
        try {
            int twentyFourDip = Common.dip2px(getContext(), 24);
            // Sets the detector's private squared-slop field by reflection. If the field is
            // missing, the error is printed and the default slop stays.
            Field mTouchSlop = GestureDetector.class.getDeclaredField("mTouchSlopSquare");
            mTouchSlop.setAccessible(true);
            // The field holds a squared distance, so the value is squared. If dip2px returns 48,
            // the field gets 2304.
            mTouchSlop.setInt(mGestureDetector, twentyFourDip * twentyFourDip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        mOnFlingListener = onFlingListener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        mOnSizeChangedListener = onSizeChangedListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The result is the detector's verdict, so children keep the touches until a scroll or
        // fling listener consumes one.
        boolean result = mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsScrolling = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (mOnScrollListener != null && mIsScrolling) {
                    mIsScrolling = false;
                    mOnScrollListener.onScrollEnd();
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsScrolling = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (mOnScrollListener != null && mIsScrolling) {
                    mIsScrolling = false;
                    mOnScrollListener.onScrollEnd();
                }
                break;
            default:
                break;
        }
        // Always returns true, so after a down event this layout keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mOnSizeChangedListener != null) {
            // The listener runs before the superclass handles the size change.
            mOnSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public interface OnFlingListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    public interface OnScrollListener {
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        void onScrollEnd();
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mOnScrollListener != null) {
                mIsScrolling = true;
                return mOnScrollListener.onScroll(e1, e2, distanceX, distanceY);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mOnFlingListener != null) {
                mIsScrolling = false;
                return mOnFlingListener.onFling(e1, e2, velocityX, velocityY);
            }
            return false;
        }
    }
}
