package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Container of a sliding page: dragging it to the right moves it with the finger, and letting go
 * past a third of its width calls OnSlidingBackListener (the page goes back); a shorter drag
 * slides it back. isSliding() is true while it is dragged, so clicks can be ignored then.
 */
public class FractionTranslateLayout extends FrameLayout {

    public interface OnSlidingBackListener {
        void onSlidingBack();
    }

    private OnSlidingBackListener mOnSlidingBackListener;
    private boolean mSlidingEnabled = true;
    private boolean mSliding;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    public FractionTranslateLayout(Context context) {
        this(context, null);
    }

    public FractionTranslateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlidingBackListener(OnSlidingBackListener listener) {
        mOnSlidingBackListener = listener;
    }

    /**
     * false turns the slide-back gesture off.
     */
    public void setSlidingStatus(boolean enable) {
        mSlidingEnabled = enable;
    }

    public boolean isSliding() {
        return mSliding;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                if (mSlidingEnabled && mOnSlidingBackListener != null
                        && dx > mTouchSlop && dx > Math.abs(ev.getRawY() - mDownY)) {
                    mSliding = true;
                }
                break;
        }
        return mSliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mSliding && ev.getRawX() - mDownX > mTouchSlop) {
                    mSliding = mSlidingEnabled && mOnSlidingBackListener != null;
                }
                if (mSliding) {
                    setTranslationX(Math.max(0, ev.getRawX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    mSliding = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && getTranslationX() > getWidth() / 3f) {
                        setTranslationX(0);
                        mOnSlidingBackListener.onSlidingBack();
                    } else {
                        animate().translationX(0).start();
                    }
                    return true;
                }
                break;
        }
        // Also keeps the gesture's later events coming when the layout itself is not clickable.
        return super.onTouchEvent(ev) || (mSlidingEnabled && mOnSlidingBackListener != null);
    }
}
