/*
 * A LinearLayout that turns a press held for 500 ms into a drag of its thumbnail child.
 * ACTION_DOWN copies the event and schedules the long-press runnable. That runnable sets the
 * shared AnimationHelper.isDrag flag, stops parent interception, vibrates and starts the drag on
 * the callback's target view. While the flag is set, moves reposition the thumbnail, and up or
 * cancel hands the final event and this view's tag to the callback, exits the drag and clears the
 * shared state. setActivity must be called before a long press fires, since the runnable reads the
 * vibrator through the activity.
 */
package belrenor.ux;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import belrenor.castbox.controller.pro.R;

public class LongPressDragLinearLayout extends LinearLayout {
    private Activity mActivity;
    private Handler mHandler = new Handler();
    /**
     * Copy made with obtain on ACTION_DOWN, so the runnable can still read the press position 500
     * ms later.
     */
    private MotionEvent mStartEvent;
    private DoSomething mDoSomething;

    public LongPressDragLinearLayout(Context context) {
        this(context, null);
    }

    public LongPressDragLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongPressDragLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("ccc", "onTouchEvent:" + event.getAction() + ", " + event.getX() + ":" + event.getY() + " " + event.getRawX() + ":" + event.getRawY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancels the pending long press, so releasing before 500 ms never starts a drag.
                mHandler.removeCallbacks(mLongClickRunnable);
                if (AnimationHelper.isDrag) {
                    if (null != mDoSomething) {
                        // The tag must be an Integer; a null tag fails when unboxed to int.
                        mDoSomething.doSomething(event, (Integer) getTag());
                        DragAndDropView targetView = (DragAndDropView) mDoSomething.getTargetView();
                        targetView.exitDrag();
                    }
                    AnimationHelper.isDrag = false;
                    AnimationHelper.mDragView = null;
                    AnimationHelper.clearView(mActivity);
                    requestDisallowInterceptTouchEvent(false);
                    // Consuming the release skips super, so ending a drag is not also handled as
                    // an ordinary touch.
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mStartEvent = MotionEvent.obtain(event);
                mHandler.postDelayed(mLongClickRunnable, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored until the long-press runnable has set isDrag.
                if (AnimationHelper.isDrag && null != mDoSomething) {
                    View dragView = findViewById(R.id.imageView_mapping_thumbnail);
                    AnimationHelper.dragView(mActivity, dragView, event, (DragAndDropView) mDoSomething.getTargetView());
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    // Starts dragging the thumbnail once the press has been held for 500 ms.
    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            Log.v("ccc", "长按500毫秒");

            AnimationHelper.isDrag = true;
            // Keeps parents from intercepting the following moves while the thumbnail is dragged.
            requestDisallowInterceptTouchEvent(true);
            Vibrator mVibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);

            if (mVibrator.hasVibrator()) {
                mVibrator.vibrate(25);
            }

            // isDrag was just set, so this only guards against a missing callback.
            if (AnimationHelper.isDrag && null != mDoSomething) {
                View dragView = findViewById(R.id.imageView_mapping_thumbnail);
                DragAndDropView targetView = (DragAndDropView) mDoSomething.getTargetView();
                targetView.initDrag();
                AnimationHelper.initDrag(mActivity, mDoSomething.getTargetView(), dragView, mStartEvent);
                AnimationHelper.dragView(mActivity, dragView, mStartEvent, null);
            }
        }
    };

    public void setDoSomething(DoSomething doSomething) {
        mDoSomething = doSomething;
    }

    /**
     * Callback for the drag. getTargetView must return a DragAndDropView, as every cast above
     * requires, and doSomething receives the release event with this layout's tag.
     */
    public interface DoSomething {
        public View getTargetView();

        public void doSomething(MotionEvent event, int index);
    }
}
