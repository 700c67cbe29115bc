/*
 * Shows an image in picture-in-picture mode, draws a move icon at its top-left corner, and lets
 * the user drag the view by pressing that corner. init must run before any touch arrives, because
 * it sets the callback, builds the gesture detector and starts a 500 ms timer. onTouchEvent starts
 * a drag and feeds the detector, which reports each scroll to CallBack.drag. The timer then ends
 * the drag through CallBack.exitDrag once mDisMissHandlerTime reaches 2000. isDrag and
 * isHidePIPMoveHandler are shared by the timer, the touch path and onDraw, and onDraw leaves out
 * the icon while either is set.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.ux.form.home.campus.CampusLiveUIController;

/**
 * 画中画时的view
 */
public class DragPIPImageView extends DragImageView {
    private CallBack mCallBack;
    private Handler mHandler = new Handler();
    private Runnable mTimerRunable;
    private Paint mPaint = new Paint();
    /**
     * Touch position inside the corner hit area when the drag began, passed unchanged as the last
     * two arguments of every drag callback.
     */
    private int mFirstOffsetX, mFirstOffsetY;
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;
    private GestureDetector mGestureDetector;
    private boolean isDrag = false;
    private boolean isHidePIPMoveHandler = false;// 是否隐藏PIP的moveHandler

    public DragPIPImageView(Context context) {
        super(context);
    }

    public DragPIPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragPIPImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragPIPImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets mCallBack, which onTouchEvent uses without a null check. Calling init again posts a
     * second timer runnable alongside the first.
     */
    public void init(final CallBack callback) {
        mCallBack = callback;
        mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll events arrive here only while isDrag is true, because onTouchEvent feeds
                // the detector only then.
                mCallBack.drag(e1, e2, distanceX, distanceY, mFirstOffsetX, mFirstOffsetY);
                return true;
            }
        };
        mTimerRunable = new Runnable() {
            @Override
            public void run() {
                // The timer ticks every 500 ms and the counter stops at 2000. Once it gets there,
                // the next tick that finds a drag (or resetTimer's countdown) on calls exitDrag
                // once and ends it.
                if (mDisMissHandlerTime < 2000) {
                    mDisMissHandlerTime += 500;
                }
                if (isDrag && mDisMissHandlerTime >= 2000) {
                    isDrag = false;
                    isHidePIPMoveHandler = false;
                    mCallBack.exitDrag();
                    invalidate();
                }
                // Rescheduling stops once the view is detached, and a detached view never restarts
                // the timer unless init runs again.
                if(isAttachedToWindow()) {
                    mHandler.postDelayed(this, 500);
                }
            }
        };
        mHandler.postDelayed(mTimerRunable, 500);
        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);

    }


    // 重置任务的计数
    public void resetTimer() {
        // Marks a drag as active, hides the icon and restarts the countdown. The drag then ends on
        // the fourth tick after the last call, 1500 to 2000 ms later depending on where the timer
        // was.
        isDrag = true;
        isHidePIPMoveHandler = true;
        mDisMissHandlerTime = 0;
    }

    public boolean isShowingPIPHandler() {
        return !isHidePIPMoveHandler;
    }

    /**
     * Unlike hide and show, this does not invalidate, so the icon changes only at the next redraw.
     */
    public void setHidePIPMoveStatus(boolean isHidePIPMoveHandler) {
        this.isHidePIPMoveHandler = isHidePIPMoveHandler;
    }

    public void hidePipMoveHandlerView() {
        Log.v("ccccc", "DragPIPImageView hidePipMoveHandlerView");
        isHidePIPMoveHandler = true;
        invalidate();
    }

    public void showPipMoveHandlerView() {
        Log.v("ccccc", "DragPIPImageView showPipMoveHandlerView");
        isHidePIPMoveHandler = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDrag && !isHidePIPMoveHandler && mCallBack != null && !mCallBack.isSwitchMode() && mCallBack.isNormalScale() && !mCallBack.isShowAnnotation()) {
            // While the live controller reports this status, the icon is not drawn even when every
            // other condition holds.
            if (CampusLiveUIController.getInstance().isLiveWatchAndNoIdleStatus()) {
                return;
            }
            // 在左上角绘制拖动图标
            Bitmap deaInfo = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_pipmove_normal)).getBitmap();
            // The int cast truncates the dimension, and the same offset is used for both x and y.
            float leftPosition = (int) getResources().getDimension(R.dimen.screen_cutoff_line_width);
            canvas.drawBitmap(deaInfo, leftPosition, leftPosition, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 左上角拖动图标的有效区域
        int leftPosition = Common.dip2px(getContext(), 28);
        int width = leftPosition;
        int height = leftPosition;

        // A drag starts only on ACTION_DOWN inside a square of leftPosition pixels at the top-left
        // corner, only at normal scale, and only when the host supports on-box control.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mCallBack.isNormalScale() && !isDrag && event.getX() >= 0 && event.getX() < width && event.getY() >= 0 && event.getY() < height) {
                if(mCallBack.isSupportOnBoxControl()){
                    mFirstOffsetX = (int) event.getX();
                    mFirstOffsetY = (int) event.getY();
                    // isDrag is set before the detector sees this ACTION_DOWN, so the detector
                    // keeps it as e1 for later onScroll calls. Starting a drag here leaves
                    // mDisMissHandlerTime unchanged, so if it already stands at 2000, the next
                    // tick ends the drag unless resetTimer is called first.
                    isDrag = true;
                    invalidate();
                }
            }
        }
        if (isDrag) {
            mGestureDetector.onTouchEvent(event);
        }
        boolean isSuper = super.onTouchEvent(event);
        // Returning true while dragging keeps the rest of the gesture coming to this view.
        if (isDrag) {
            return true;
        } else {
            return isSuper;
        }

    }

    /**
     * The four boolean queries decide when the icon is drawn and when a drag may start. drag
     * receives each scroll, and exitDrag is called when the timer ends a drag.
     */
    public interface CallBack {
        public void drag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, float xPercent, float yPercent);

        public boolean isNormalScale();

        public boolean isSwitchMode();

        public boolean isShowAnnotation();

        public boolean isSupportOnBoxControl();

        public void exitDrag();
    }

    /**
     * Milliseconds counted by the timer since the last resetTimer, in 500 ms steps, held at 2000
     * once reached.
     */
    public long mDisMissHandlerTime = 0;// 执行隐藏任务的计数
}
