/*
 * An ImageView the user can drag within its parent. ACTION_DOWN reads the parent size and records
 * the start point. ACTION_MOVE does nothing until the finger passes the touch slop, then moves the
 * view by raw-coordinate deltas clamped to the parent's bounds. ACTION_UP animates a moved view to
 * the nearer left or right edge. Once a drag has started, onTouchEvent stops calling the
 * ImageView's own handling, so the gesture does not end in a click.
 */
package belrenor.ux;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.view.ViewConfigurationCompat;

public class DragFloatActionButton extends ImageView {

    private static final String TAG = "DragFloatActionButton";

    //判断是否移动了
    private boolean mIsMoved;
    private float mLastTouchRawX;
    private float mLastTouchRawY;
    private float mTouchDownRawX;
    private float mTouchDownRawY;
    /**
     * Threshold in pixels, scaled for screen density. The square lets isExceedTouchSlop compare
     * distances without a square root.
     */
    private int mTouchSlop;
    private int mTouchSlopSquare;

    //是否允许拖动
    private boolean mIsCanDrag;

    /**
     * Refreshed from the parent on each ACTION_DOWN. While either is 0, the move guard blocks all
     * dragging.
     */
    private int parentHeight;
    private int parentWidth;
    private int lastX, lastY;
    private boolean isDrag;


    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(
                ViewConfiguration.get(context));
        mTouchSlopSquare = mTouchSlop * mTouchSlop;
        mIsCanDrag = true;
    }


    private boolean isNotDrag() {
        return !isDrag && (getX() == 0 || getX() == parentWidth - getWidth());
    }

    private void resetToBasic() {
        mIsMoved = false;
    }

    //顺便获得一下Parent的宽高；
    private void regainParentViewSize() {
        ViewGroup parent = (ViewGroup) getParent();
        if (getParent() != null) {
            parentHeight = parent.getHeight();
            parentWidth = parent.getWidth();
        }
    }

     @Override
    public boolean onTouchEvent(MotionEvent event) {
        //用RawX和RawY，getX和getY用在滑动中会有抖动的现象
        final float x = event.getRawX();
        final float y = event.getRawY();
        int currentIndex = event.getAction();
        // Masking strips the pointer index, so multi-touch actions such as ACTION_POINTER_DOWN
        // fall through to no case.
        final int index = currentIndex & MotionEvent.ACTION_MASK;

        switch (index) {
            case MotionEvent.ACTION_DOWN://触摸时的坐标
                regainParentViewSize();
                //初始化一些数据；
                resetToBasic();
                setPressed(true);
                mTouchDownRawX = x;
                mTouchDownRawY = y;
                mLastTouchRawX = x;
                mLastTouchRawY = y;
                break;
            case MotionEvent.ACTION_MOVE://移动时的坐标
                // Requires a measured parent and dragging enabled. Before the first ACTION_DOWN
                // with a laid-out parent, moves are ignored.
                if (parentHeight > 0 && parentWidth != 0 && isCanDrag()) {
                    if (!mIsMoved) {
                        // The move that crosses the slop only sets the flag. The distance covered
                        // inside the slop is never applied to the position.
                        if (isExceedTouchSlop(x, y, mTouchDownRawX, mTouchDownRawY)) {
                            mIsMoved = true;
                        }
                    } else {
                        // Example: x=100 and the finger moves 15 px right, so desX is 115. With
                        // parentWidth 1080 and width 100, the limit pw is 980, so a desX of 1000
                        // would clamp to 980.
                        float dx = x - mLastTouchRawX;
                        float dy = y - mLastTouchRawY;
                        float desX = getX() + dx;
                        float desY = getY() + dy;
                        int pw = parentWidth - getWidth();
                        int ph = parentHeight - getHeight();

                        if (desX < 0) {
                            desX = 0;
                        } else if (desX > pw) {
                            desX = pw;
                        }
                        if (desY < 0) {
                            desY = 0;
                        } else if (desY > ph) {
                            desY = ph;
                        }
                        //以左上角为默认为坐标
                        setX(desX);
                        setY(desY);
                    }
                    // Updated on every guarded move, including those before the slop is crossed,
                    // so each delta is measured only from the previous event.
                    mLastTouchRawX = x;
                    mLastTouchRawY = y;
                }
                break;
            case MotionEvent.ACTION_UP://离开时的坐标
                if (mIsMoved) {
                    setPressed(false);
                }
                if (mIsMoved) {
                    doAdsorptionToLeftRightAnimation();
                }
                break;

        }
        // Before the slop is crossed the ImageView's default handling runs, which keeps pressed
        // state and clicks working for taps.
        return mIsMoved || super.onTouchEvent(event);
    }

    private boolean isExceedTouchSlop(float ex, float ey, float tdx, float tdy) {
        // The int casts truncate. Example: with slop 16 the square is 256, and dx=10, dy=12 gives
        // 244, so this is not yet a drag.
        int dx = (int) (ex - tdx);
        int dy = (int) (ey - tdy);
        return dx * dx + dy * dy > mTouchSlopSquare;
    }

    /**
     * 判断View是否可以拖动
     *
     * @return true：可以拖动，false：不可以拖动
     */
    private boolean isCanDrag() {
        return mIsCanDrag;
    }

    /**
     * 判断View是否在边界上
     *
     * @return true：在边界上，false：不在边界上
     */
    private boolean isOnBoundary() {
        int pw = parentWidth - getWidth();
        getHeight();

        // Exact float comparison works here because clamping sets x to exactly 0 or pw.
        return getX() == 0 || getX() == pw;
    }

    /**
     * 做粘性的动画
     */
    private void doAdsorptionToLeftRightAnimation() {
        //判断是否在边界上，如果View在边界上 ，则不再处理。（边界--->View所在的容器边界）
        if (!isOnBoundary()) {//容器的一半
            // Example: with parentWidth 1080 and width 100, x=600 is at least 540, so the view
            // slides by 980-600=380 to the right edge. Smaller x animates to 0. Both take 500 ms
            // with deceleration.
            if (getX() >= (parentWidth / 2)) {
                animate().setInterpolator(new DecelerateInterpolator())
                        .setDuration(500).xBy(((parentWidth - getWidth()) - getX()))
                        .start();
            } else {
                ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", this.getX(), 0);
                oa.setInterpolator(new DecelerateInterpolator());
                oa.setDuration(500);
                oa.start();
            }
        }
    }
}
