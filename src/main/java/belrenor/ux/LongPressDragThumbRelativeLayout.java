/*
 * A RelativeLayout that turns a touch on itself into either a long-press popup menu or a
 * horizontal drag of its fileThumb child. On ACTION_DOWN it keeps a copy of the event and
 * schedules the menu runnable for 500 ms later. A qualifying move before then cancels the runnable
 * and starts a drag through AnimationHelper and the DoSomething target view. UP or CANCEL ends the
 * drag and reports the drop. DoSomething supplies the views, the direction and the permission
 * checks, and receives the menu and drop callbacks, so without setDoSomething neither a menu nor a
 * drag ever starts. Drag state lives in AnimationHelper's static isDrag field rather than in this
 * instance.
 */
package belrenor.ux;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;

public class LongPressDragThumbRelativeLayout extends RelativeLayout {
    /**
     * Number of qualifying move events needed before a drag starts; with 1, the first move that
     * passes the angle and distance test starts it.
     */
    private static final int MaxTimes = 1;
    /**
     * Host hooks: isLeft picks which swipe direction starts a drag, getBoundView is the area where
     * a release counts as cancelled, and getTargetView is always cast to DragAndDropView.
     */
    public interface DoSomething {
        View getBoundView();
        boolean isLeft();
        View getTargetView();
        boolean isCanShowPopMenu();
        void showPopMenu(MotionEvent startEvent, Object tag, View anchorView);
        boolean isCanDrag();
        void doDragFileSource(MotionEvent event);
    }

    private DoSomething mDoSomething;
    private Handler mHandler = new Handler();
    /**
     * Copy of the ACTION_DOWN event, used as the drag origin and passed to showPopMenu; recycled
     * and cleared on UP or CANCEL.
     */
    private MotionEvent mStartEvent;
    /**
     * Set when the menu opens; it blocks any drag start, and the next UP or CANCEL clears it and
     * returns true.
     */
    private boolean isShowMenu = false;
    private Activity mActivity;
    /**
     * Runs 500 ms after ACTION_DOWN unless a drag start or an UP/CANCEL removes it first.
     */
    private Runnable mLongClickFloatRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDoSomething != null && mDoSomething.isCanShowPopMenu()) {
                Log.v("ccc", "弹出菜单");
                isShowMenu = true;
                mDoSomething.showPopMenu(mStartEvent, getTag(), LongPressDragThumbRelativeLayout.this);
            }
        }
    };
    private int moveTimes = 0;
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Mirrors the selection state onto the statusIcon child when the layout contains one.
        View view = findViewById(R.id.statusIcon);
        if (view != null)
            view.setSelected(selected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("ccc", "---onTouchEvent:" + event.getAction() + ", " + event.getX() + ":" + event.getY() + " " + event.getRawX() + ":" + event.getRawY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveTimes = 0;
                // obtain makes a copy, because the framework may reuse the passed event after this
                // call returns.
                mStartEvent = MotionEvent.obtain(event);
                mHandler.postDelayed(mLongClickFloatRunnable, 500);
                break;

            case MotionEvent.ACTION_MOVE:
                if (!AnimationHelper.isDrag && mDoSomething != null && mDoSomething.isCanDrag() && !isShowMenu) {
                    int rotation = Common.getRotationBetweenLines(mStartEvent.getRawX(), mStartEvent.getRawY(), event.getRawX(), event.getRawY());
                    int distance = Common.getTouchDistance(mStartEvent.getRawX(), mStartEvent.getRawY(), event.getRawX(), event.getRawY());
                    // With isLeft false the angle must fall in 150–210; with isLeft true it must
                    // fall in 0–30 or be 330 or more; either way the distance from the down point
                    // must be at least 10. Example: rotation 180 and distance 12 with isLeft false
                    // qualifies, while the same move with isLeft true does not.
                    if ((!mDoSomething.isLeft() && (rotation >= 150 && rotation <= 210 && distance >= 10)) || (mDoSomething.isLeft() && ((rotation >= 0 && rotation <= 30) || rotation >= 330) && distance >= 10)) {
                        if (++moveTimes >= MaxTimes) {
                            // Keeps ancestor views from intercepting the rest of the gesture while
                            // the thumb is being dragged.
                            requestDisallowInterceptTouchEvent(true);
                            mHandler.removeCallbacks(mLongClickFloatRunnable);
                            View fileView = findViewById(R.id.fileThumb);
                            ((DragAndDropView)mDoSomething.getTargetView()).initDrag();
                            AnimationHelper.initDrag2(mActivity, fileView);
                            AnimationHelper.dragView(mActivity, fileView, null, null);
                            // The flag is set before the block below runs, so this same move event
                            // already moves the thumb.
                            AnimationHelper.isDrag = true;
                        }
                    }
                }
                // Runs on every move once dragging, passing the event and target view so
                // AnimationHelper can follow the finger.
                if (AnimationHelper.isDrag && mDoSomething != null)  {
                    View fileView = findViewById(R.id.fileThumb);
                    AnimationHelper.dragView(mActivity, fileView, event, (DragAndDropView) mDoSomething.getTargetView());
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.v("ccc", "LPDSRL event:" + event.getAction());
                if (mStartEvent != null) {
                    mStartEvent.recycle();
                    mStartEvent = null;
                }
                mHandler.removeCallbacks(mLongClickFloatRunnable);
                if (AnimationHelper.isDrag) {
                    Log.v("ccc", "退出拖拽模式");
                    if (mDoSomething != null) {
                        //在画板外抬起
                        if (!Common.isTouchPointInView(mDoSomething.getBoundView(), (int)event.getRawX(), (int)event.getRawY())) {
                            mDoSomething.doDragFileSource(event);
                        } else {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        ((DragAndDropView) mDoSomething.getTargetView()).exitDrag();
                    }
                    // Resets the shared drag state and allows interception again, so the next
                    // gesture starts undragged.
                    AnimationHelper.isDrag = false;
                    AnimationHelper.mDragView = null;
                    AnimationHelper.clearDragView(mActivity);
                    requestDisallowInterceptTouchEvent(false);
                }
                // Consumes the UP that ends a menu press without calling super, so the View's own
                // click handling does not run for it.
                if (isShowMenu) {
                    isShowMenu = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setDoSomething(DoSomething doSomething) {
        mDoSomething = doSomething;
    }

    public LongPressDragThumbRelativeLayout(Context context) {
        this(context, null);
    }

    public LongPressDragThumbRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongPressDragThumbRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
