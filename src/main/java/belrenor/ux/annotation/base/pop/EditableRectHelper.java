/*
 * Turns a single View into an on-screen rectangle that the user can move and resize by touch. The
 * View shows a border and round handles drawn by RectDrawable, and its own bounds and children are
 * sized to the rectangle. Touches arrive through onTouch, processExternalMoveTouch or
 * InterceptFrameLayout, and all of them go to handleRectTouchEvent. A press is hit-tested against
 * the handle rects, and later MOVE deltas update the startX/startY/endX/endY fields under the
 * maxArea, minimum-size and fixed-ratio rules. setupMarkedArea then rebuilds outside, inside and
 * the handle rects, and the View is laid out or offset to match. A position has to be set first
 * with setPositionRect or refreshPositionPoint, since until then the handle rects and inside are
 * empty and hit-testing finds nothing.
 */
package belrenor.ux.annotation.base.pop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;

/**
 * Registers itself as the View's touch, layout-change and attach-state listener. It keeps two
 * rectangles: outside, in the parent's coordinates, and inside, the same size but placed in the
 * View's own coordinates, inset by vertexSideWidth.
 */
public class EditableRectHelper implements View.OnTouchListener, View.OnLayoutChangeListener, View.OnAttachStateChangeListener {

    public static final float MIN_SIZE = 5 * 1.0f / 100;

    public static final int VERTEX_MODE_4 = 4;                          //4顶点模式
    public static final int VERTEX_MODE_8 = 8;                          //8顶点模式


    private final int vertexMode;                                       //顶点模式

    /**
     * Held weakly so the helper does not keep the View alive; every method that needs the View
     * checks for null first.
     */
    private final WeakReference<View> mViewWeakReference;               //顶层视图
    private OnRectChangedListener mOnRectChangedListener;               //矩形改变完成监听
    private OnRectChangingListener mOnRectChangingListener;             //矩形改变中监听

    /**
     * Bounds for the rectangle in the same coordinates as outside. An empty rect turns off
     * clamping, and setMaxUnilateralArea changes how the bounds are applied.
     */
    private Rect maxArea;                                               //触摸移动范围
    /**
     * Width at index 0 and height at index 1. Null or non-positive values switch off the matching
     * minimum-size check.
     */
    private int[] mMinSize;                                             //最小尺寸

    private boolean canEditable;                                        //是否获取焦点(是否可编辑)
    private boolean canTouchMove;                                       //是否允许move模式

    /**
     * Result of the last computeAdjustRect call during a drag: true once the rectangle's area has
     * passed the touch-slop threshold.
     */
    private boolean isValid;                                            //是否有效触摸
    private boolean isMoveMode;                                         //是否为移动模式
    private boolean isAdjustMode;                                       //是否为调整模式
    /**
     * Decides whether the current gesture is consumed. It is set on DOWN, cleared by
     * computeAdjustType when the press is outside both the handles and inside, and MOVE does
     * nothing while it is false.
     */
    private boolean isValidTouch;                                       //是否为有效触摸(请确保在有效触摸范围内)
    /**
     * Raw screen position of the last handled event. In move and adjust mode it is updated after
     * each MOVE, so each delta is measured from the previous event, not from the first press.
     */
    private float downX;                                                //按下时屏幕坐标X
    private float downY;                                                //按下时屏幕坐标Y
    /**
     * startX/startY and endX/endY hold the rectangle edges in parent coordinates. They can be
     * briefly out of order during a drag, and computeAdjustRect sorts them with min/max before
     * use.
     */
    private int startX;                                                 //外部矩形左顶点X/Y
    private int startY;
    private int endX;                                                   //外部矩形右底点X/Y
    private int endY;
    /**
     * One of the ADJUST_* bit codes, chosen by computeAdjustType on DOWN, that names which corner
     * or edge is being dragged.
     */
    private int adjustType;                                             //调整类型
    /**
     * Width-to-height ratio kept during corner drags. It is enforced only when positive, so -1
     * turns it off.
     */
    private float mFixedRatio = -1;                                     //固定比例

    /**
     * Holds the square of the paging touch slop and serves as the minimum area, in square pixels,
     * that setupMarkedArea will accept.
     */
    private int touchSlopSquare;                                        // touch slop square (sq)

    private int strokeColor;                                            //边框颜色
    protected int strokeWidth;                                          //边框宽度

    private int vertexColor;                                            //顶点圆点颜色
    private int vertexWidth;                                            //顶点圆点宽度
    private float vertexRadius;                                         //顶点圆点半径长度
    /**
     * Distance from the View's edge to the border line: half the handle width plus the stroke
     * width. It is also used as the View's padding on all four sides.
     */
    private float vertexSideWidth;                                      //顶点圆点半径与边框宽度之和

    private Paint vertexPaint;                                          //顶点圆点画笔
    private Paint strokePaint;                                          //边框画笔

    /**
     * Edges of the rectangle in parent coordinates; the View is laid out to this rect grown by
     * vertexSideWidth on every side.
     */
    private Rect outside;                                               //外部矩形
    /**
     * Same size as outside but placed at (vertexSideWidth, vertexSideWidth) in View coordinates,
     * so the border and handles are drawn inside the View's padding.
     */
    private Rect inside;                                                //内部矩形

    /**
     * Square handle rects in View coordinates, centred on the corners of inside. The four edge
     * handles below are allocated only in VERTEX_MODE_8.
     */
    protected RectF ltVer;                                              //左上顶点
    protected RectF rtVer;                                              //右上顶点
    protected RectF lbVer;                                              //左下顶点
    protected RectF rbVer;                                              //右下顶点
    protected RectF lVer;                                               //左边顶点
    protected RectF rVer;                                               //右边顶点
    protected RectF tVer;                                               //上边顶点
    protected RectF bVer;                                               //下边顶点

    /**
     * When true, maxArea does not clamp edges. Instead, any move that would push the rectangle's
     * left or top edge past the far side of maxArea, or its right or bottom edge past the near
     * side, is rejected.
     */
    private boolean unilateralRestriction;                              //限制某一边的移动范围

    /**
     * Set as the View's foreground so the border and handles are painted over the View's content.
     * It holds the helper weakly and draws nothing once the helper has been collected.
     */
    public static class RectDrawable extends Drawable {

        private final WeakReference<EditableRectHelper> mReference;

        public RectDrawable(EditableRectHelper helper){
            mReference = new WeakReference<>(helper);
        }

        @Override
        public void draw(Canvas canvas) {
            if(mReference.get() != null){
                mReference.get().drawRect(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        /**
         * Alpha and colour filters are ignored. The paints carry their own colours, and reporting
         * TRANSPARENT tells the framework this layer hides nothing beneath it.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }
    }

    /**
     * Container that takes over a touch stream from its children when the press lands on a handle,
     * or on the rectangle body while moving is allowed. It expects setReference to have been
     * called before any touch reaches it.
     */
    public static class InterceptFrameLayout extends FrameLayout {

        private WeakReference<EditableRectHelper> mReference;

        public InterceptFrameLayout(Context context) {
            super(context);
        }

        public InterceptFrameLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public InterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setReference(EditableRectHelper helper){
            this.mReference = new WeakReference<>(helper);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {

            boolean superResult = super.onInterceptTouchEvent(ev);
            if(superResult){
                return true;
            }

            // The helper's answer is true only for a DOWN that hits the rectangle, so the
            // intercept decision is made once per gesture.
            if(mReference.get() != null){
                boolean intercept = mReference.get().processInterceptTouchEvent(ev);
                if(intercept){
                    // Stops ancestors from intercepting the rest of the gesture, so a scrolling
                    // parent cannot steal a drag that started on a handle.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }

            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * Requires a View whose class has a public setForeground(Drawable) method for the border to be
     * drawn. If the reflective call fails, the stack trace is printed and setup carries on without
     * the foreground.
     */
    public EditableRectHelper(View view, int vertexMode) {
        this.vertexMode = vertexMode;
        //通过反射设置前景，兼容不支持setForeground的版本
        try {
            view.getClass().getMethod("setForeground", Drawable.class).invoke(view, new RectDrawable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The weak reference has to be set before init runs, because init calls setVertexWidth,
        // which reads it to apply the padding.
        mViewWeakReference = new WeakReference<>(view);
        view.setOnTouchListener(this);
        view.addOnAttachStateChangeListener(this);
        view.addOnLayoutChangeListener(this);
        // Stores the helper on the View under a fixed key so that getHelper and hasHelper can find
        // it from the View alone.
        view.setTag(R.id.key_editable_rect_helper , this);
        init(view);
    }

    public static EditableRectHelper create(View view){
        return new EditableRectHelper(view , VERTEX_MODE_4);
    }

    public static EditableRectHelper create(View view , int vertexMode){
        return new EditableRectHelper(view , vertexMode);
    }

    /**
     * Resets all settings to their defaults and allocates the paints, the handle rects, inside,
     * outside and maxArea. A null View leaves every one of them unallocated.
     */
    private void init(View view) {
        if(view == null){
            return;
        }

        mMinSize = null;
        canEditable = true;
        canTouchMove = true;

        isValid = false;                                       //是否有效触摸
        isMoveMode = false;                                       //是否为移动模式
        isAdjustMode = false;                                       //是否为调整模式
        isValidTouch = false;                                       //是否为有效触摸(请确保在有效触摸范围内)
        adjustType = ADJUST_DEF;                                           //调整类型

        //边框颜色
        strokeColor = DEFAULT_STROKE_COLOR;
        //边框宽度
        strokeWidth = DEFAULT_STROKE_WIDTH;
        //顶点圆点颜色
        vertexColor = DEFAULT_VERTEX_COLOR;
        //顶点圆点宽度
        vertexWidth = DEFAULT_VERTEX_WIDTH;
        //顶点圆点半径长度
        vertexRadius = (vertexWidth * 1.0f) / 2;
        vertexSideWidth = vertexRadius + strokeWidth;

        unilateralRestriction = false;                                      //限制某一边的移动范围

        // The paging touch slop from the platform configuration is squared here so that it can be
        // compared directly with an area, width times height, in setupMarkedArea.
        final ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        touchSlopSquare = configuration.getScaledPagingTouchSlop();
        touchSlopSquare = touchSlopSquare * touchSlopSquare;


        // Called for its side effect: it recomputes vertexSideWidth and sets the View's padding.
        // With a 10 px handle and a 2 px stroke that gives radius 5, side width 7 and 7 px of
        // padding on each side.
        setVertexWidth(vertexWidth);//顶点圆点宽度

        vertexPaint = new Paint();
        vertexPaint.setStyle(Paint.Style.FILL);
        vertexPaint.setColor(vertexColor);
        vertexPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        ltVer = new RectF();
        rtVer = new RectF();
        lbVer = new RectF();
        rbVer = new RectF();
        // The edge-handle rects exist only in VERTEX_MODE_8, and every use of them checks the mode
        // first.
        if(VERTEX_MODE_8 == vertexMode){
            lVer = new RectF();
            rVer = new RectF();
            tVer = new RectF();
            bVer = new RectF();
        }

        inside = new Rect();
        outside = new Rect();

        maxArea = new Rect();
    }

    public View getView(){
        return mViewWeakReference.get();
    }

    /**
     * Returns the single child when the View is a FrameLayout tagged with the wrap flag and
     * holding at most one child. Otherwise it returns the View itself. Listeners receive this
     * view.
     */
    public View getRawView(){
        View view = getView();
        if(view instanceof FrameLayout){
            FrameLayout frameLayout = (FrameLayout) view;
            int childCount = frameLayout.getChildCount();
            if(childCount <= 1
                    && view.getTag() instanceof Integer
                    && ((Integer) view.getTag()) == R.id.key_editable_rect_helper_wrap_flag){
                view = frameLayout.getChildAt(0);
            }
        }
        return view;
    }

    /**
     * Also updates vertexSideWidth and the View's padding, because the stroke width is part of the
     * distance from the View's edge to the border.
     */
    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        if (strokePaint != null) {
            strokePaint.setStrokeWidth(strokeWidth);
        }
        //重新调整顶点边宽度
        resetVertexSideWidth();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (strokePaint != null) {
            strokePaint.setColor(strokeColor);
        }
    }

    /**
     * Only updates the radius and side width. The handle rects keep their old size until the next
     * setupMarkedArea call.
     */
    public void setVertexWidth(int vertexWidth) {
        this.vertexWidth = vertexWidth;
        this.vertexRadius = (vertexWidth * 1.0f) / 2;

        //重新调整顶点边宽度
        resetVertexSideWidth();
    }

    public void setVertexColor(int vertexColor) {
        this.vertexColor = vertexColor;
        if (vertexPaint != null) {
            vertexPaint.setColor(vertexColor);
        }
    }

    public float getVertexSideWidth() {
        return vertexSideWidth;
    }

    public Rect getOutside() {
        return outside;
    }

    public Rect getInside() {
        return inside;
    }

    /**
     * Size of the View that wraps outside: for example, a 100 px wide outside with a 7 px side
     * width gives 114.
     */
    public int getRawWidth() {
        return (int) (outside.width() + vertexSideWidth * 2);
    }

    public int getRawHeight() {
        return (int) (outside.height() + vertexSideWidth * 2);
    }

    public int getOutsideRawY() {
        return (int) (outside.top - vertexSideWidth);
    }

    public int getOutsideRawX() {
        return (int) (outside.left - vertexSideWidth);
    }

    public int getInsideRawY() {
        return (int) (outside.top + vertexSideWidth * 2);
    }

    public int getInsideRawX() {
        return (int) (outside.left + vertexSideWidth * 2);
    }

    public int getRawBottom() {
        return (int) (outside.bottom + vertexSideWidth );
    }

    /**
     * Keeps the padding equal to vertexSideWidth, so that a padded child lines up with inside,
     * which setupMarkedArea places at that same offset.
     */
    private void resetVertexSideWidth() {
        //重新计算顶点边宽度
        vertexSideWidth = vertexRadius + strokeWidth;
        //重新设置内部padding
        final View view = mViewWeakReference.get();
        if (view != null) {
            view.setPadding(((int) vertexSideWidth), ((int) vertexSideWidth), ((int) vertexSideWidth), ((int) vertexSideWidth));
        }
    }

    /**
     * Clears only the per-gesture flags. The rectangle coordinates and the fixed ratio are left as
     * they are.
     */
    private void resetVal() {
        //重置所有是否标志位
        isValid = false;                                       //是否有效触摸
        isMoveMode = false;                                   //是否为移动模式
        isAdjustMode = false;                                 //是否为调整模式
        isValidTouch = false;                                //是否为有效触摸
        adjustType = ADJUST_DEF;                            //调整类型
    }

    /**
     * Empties the rectangle, zeroes the edge fields and turns off the fixed ratio. The handle
     * rects keep their last positions.
     */
    public void reset() {
        resetVal();
        this.inside.setEmpty();
        this.outside.setEmpty();
        this.startX = this.startY = this.endX = this.endY = 0;
        // Called for its effect on isMoveMode, isAdjustMode and isValidTouch; its return value is
        // discarded.
        this.computeAdjustType(0, 0);
        mFixedRatio = -1;
    }

    /**
     * Does nothing while editing is off. The border is drawn only once a drag has produced a valid
     * rect or inside is non-empty. Each handle is filled with vertexPaint and then outlined with
     * strokePaint, so the outline sits on top.
     */
    public void drawRect(Canvas canvas) {
        if(!canEditable){
            return;
        }
        if (isValid || !this.inside.isEmpty()) {
            canvas.drawRect(this.inside, this.strokePaint);
        }
        //left vertex
        canvas.drawOval(ltVer, vertexPaint);
        canvas.drawOval(ltVer, strokePaint);
        //right vertex
        canvas.drawOval(rtVer, vertexPaint);
        canvas.drawOval(rtVer, strokePaint);
        //left bottom vertex
        canvas.drawOval(lbVer, vertexPaint);
        canvas.drawOval(lbVer, strokePaint);
        //right bottom vertex
        canvas.drawOval(rbVer, vertexPaint);
        canvas.drawOval(rbVer, strokePaint);
        if(VERTEX_MODE_8 == vertexMode){
            //left vertex8
            canvas.drawOval(lVer, vertexPaint);
            canvas.drawOval(lVer, strokePaint);
            //right vertex8
            canvas.drawOval(rVer, vertexPaint);
            canvas.drawOval(rVer, strokePaint);
            //top vertex8
            canvas.drawOval(tVer, vertexPaint);
            canvas.drawOval(tVer, strokePaint);
            //bottom vertex8
            canvas.drawOval(bVer, vertexPaint);
            canvas.drawOval(bVer, strokePaint);
        }
    }

    /**
     *    确认是否需要进行拦截
     */
    public boolean processInterceptTouchEvent(MotionEvent event) {
        // Makes the intercept decision for InterceptFrameLayout. A non-editable helper and
        // multi-finger events never trigger interception.
        if(!canEditable){
            return false;
        }
        if(event.getPointerCount() > 1){
            return false;
        }
        // Only DOWN is checked. computeAdjustType sets the mode flags here, and it may clear
        // isValidTouch when the press hits neither a handle nor inside.
        if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
            isValidTouch = true;
            final int x = (int) event.getX(), y = (int) event.getY();
            adjustType = computeAdjustType(x, y);
            // With moving turned off, only a press on a handle counts. A press on the body of the
            // rectangle is not intercepted.
            if(!isCanTouchMove()){
                if(isMoveMode){
                    isMoveMode = false;
                    isValidTouch = false;
                }
                isValidTouch = isAdjustMode;
            }
            LogUtils.d("anno-rect   onInterceptTouchEvent == " + isValidTouch);
            return isValidTouch;
        }
        return false;
    }

    /**
     *
     *    处理触摸事件
     */
    public boolean processTouchEvent(MotionEvent event) {
        // Handles touches on the View itself. It shares the hit-test and drag logic with
        // processExternalMoveTouch, which forces move mode instead of hit-testing.
        if(!canEditable){
            return false;
        }
        if(event.getPointerCount() > 1){
            return false;
        }
        return handleRectTouchEvent(event.getAction() , event.getX() , event.getY() , event.getRawX() ,
                event.getRawY() , false);
    }

    /**
     * @param action 事件类型
     * @param x view 坐标
     * @param y view 坐标
     * @param rawX   屏幕坐标
     * @param rawY   屏幕坐标
     * @param isForceMoveMode 是否强制为移动模式
     * @return 事件处理结果
     */
    private boolean handleRectTouchEvent(int action , float x , float y , float rawX , float rawY,
                                         boolean isForceMoveMode) {
        // x and y are View coordinates and are used only for hit-testing on DOWN. rawX and rawY
        // are screen coordinates, and the drag deltas are measured in them, so the deltas stay
        // correct while the View itself moves.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                //重置所有是否标志位
                resetVal();

                // Saves the press point so the first MOVE can measure its delta from it.
                downX = rawX;
                downY = rawY;
                isValidTouch = true;
                // In forced move mode there is no hit test and adjustType stays at ADJUST_DEF, so
                // the whole gesture moves the rectangle wherever it started.
                if (!isForceMoveMode) {
                    adjustType = computeAdjustType((int) x, (int) y);
                    if(!isCanTouchMove()){
                        if(isMoveMode){
                            isMoveMode = false;
                            isValidTouch = false;
                        }
                    }
                } else {
                    isMoveMode = true;
                }
                // Sent on every DOWN, including a press that turns out not to hit the rectangle.
                if (mOnRectChangedListener != null) {
                    mOnRectChangedListener.onRectChangedBefore(getRawView());
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Ignores MOVE events from gestures whose DOWN missed, and from ones where moving
                // was not allowed.
                if(!isValidTouch){
                    break;
                }
                //处理move事件
                isValid = computeAdjustRect(rawX, rawY);
                break;
            }
            case MotionEvent.ACTION_UP: {
                //处理up事件
                if (!isValidTouch) {
                    //重置所有是否标志位
                    resetVal();
                    break;
                }
                // After a handle drag, the new width-to-height ratio becomes the fixed ratio. A
                // 200 by 100 outside stores 2.0, and later corner drags keep that shape.
                if(isAdjustMode){
                    float ratio = outside.width() * 1.0f / outside.height();
                    setFixedRatio(ratio);
                }
                if (mOnRectChangedListener != null) {
                    mOnRectChangedListener.onRectChanged(getRawView(), getOutside(), getInside());
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                break;
            }
        }
        // Returning false on DOWN tells the framework the View does not want the gesture, so no
        // further events of it arrive.
        return isValidTouch;
    }


    /**
     * Places the rectangle from code rather than by touch. The gesture flags are cleared and the
     * end fields are zeroed, so computeAdjustRect takes the branch that is neither move nor adjust
     * mode.
     */
    private void computeArea(int startX , int startY , int endX , int endY) {
        //重置所有是否标志位
        resetVal();
        LogUtils.d("anno-rect computeMaxArea startX:" + startX + " startY:" + startY + " endX:" + endX + " endY:" + endY+" vertexSideWidth:"+vertexSideWidth);
        this.startX = startX;
        this.startY = startY;
        this.endY = this.endX = 0;
        // In that branch the arguments become the new end corner directly. For example,
        // computeArea(10, 20, 110, 80) produces outside (10, 20, 110, 80), and the handles are
        // rebuilt for it.
        computeAdjustRect(endX, endY);
    }

    /**
     * @param x      X坐标
     * @param y      Y坐标
     * @return 相对点击 参考值
     * 说明：判断是否在rect内
     */
    private int computeAdjustType(int x, int y) {
        // Checks the four corners first and the edge handles next, so where they overlap on a
        // small rectangle the corner wins. The point is in View coordinates, the same space as the
        // handle rects.
        int adjustType = ADJUST_DEF;
        if (isAreaContainPoint(ltVer, x, y)) {
            //ADJUST_LEFT_TOP
            adjustType = ADJUST_LEFT_TOP;
        } else if (isAreaContainPoint(rtVer, x, y)) {
            //ADJUST_RIGHT_TOP
            adjustType = ADJUST_RIGHT_TOP;
        } else if (isAreaContainPoint(lbVer, x, y)) {
            //ADJUST_LEFT_BOTTOM
            adjustType = ADJUST_LEFT_BOTTOM;
        } else if (isAreaContainPoint(rbVer, x, y)) {
            //ADJUST_RIGHT_BOTTOM
            adjustType = ADJUST_RIGHT_BOTTOM;
        }else if(VERTEX_MODE_8 == vertexMode && isAreaContainPoint(lVer, x, y)){
            //ADJUST_LEFT
            adjustType = ADJUST_LEFT;
        }else if(VERTEX_MODE_8 == vertexMode && isAreaContainPoint(tVer, x, y)){
            //ADJUST_TOP
            adjustType = ADJUST_TOP;
        }else if(VERTEX_MODE_8 == vertexMode && isAreaContainPoint(rVer, x, y)){
            //ADJUST_RIGHT
            adjustType = ADJUST_RIGHT;
        }else if(VERTEX_MODE_8 == vertexMode && isAreaContainPoint(bVer, x, y)){
            //ADJUST_BOTTOM
            adjustType = ADJUST_BOTTOM;
        } else {
            // A press inside the rectangle but off every handle selects move mode. A press
            // anywhere else marks the touch invalid.
            if (inside.contains(x, y)) {
                isMoveMode = true;
            } else {
                // The flag is only ever cleared here; callers set it to true before calling.
                this.isValidTouch = false;
            }
        }
        // True only when a handle was hit; move mode and adjust mode never both come out of a
        // single call.
        this.isAdjustMode = adjustType != ADJUST_DEF;
        LogUtils.d("anno-rect computeAdjustType x:" + x + " y:" + y + " inside:" + inside + " isValidTouch:" + isValidTouch + " isMoveMode:" + isMoveMode + " isAdjustMode:" + isAdjustMode+" adjustType:"+adjustType);
        return adjustType;
    }

    /**
     * @param rawX x坐标
     * @param rawY y坐标
     * @return 矩形是否有效
     * 说明 ： 计算调整大小矩形
     */
    private boolean computeAdjustRect(float rawX, float rawY) {
        // Applies one drag step, or a placement from computeArea, then rebuilds the geometry. It
        // returns false and leaves the View untouched when the View has been collected or the
        // result is too small.
        final View view = this.mViewWeakReference.get();
        if (view == null) {
            return false;
        }
        // The delta since the last handled event, truncated to whole pixels.
        int dx = (int) (rawX - downX);
        int dy = (int) (rawY - downY);
        LogUtils.d("anno-rect computeAdjustRect 1  dx:" + dx + " dy:" + dy + " rawX:" + rawX + " rawY:" + rawY + " downX:" + downX + " downY:" + downY + " isMoveMode:" + isMoveMode + " isAdjustMode:" + isAdjustMode+" adjustType:"+adjustType);
        // Move mode shifts all four edges by the same clamped delta, so the size stays the same
        // and only the position changes.
        if (isMoveMode) {
            //判断是否在有效范围,移动模式
            dx = alignmentMoveModeUnilateralX(dx , startX , endX);
            dy = alignmentMoveModeUnilateralY(dy , startY , endY);
            startX += dx;
            startY += dy;
            endX += dx;
            endY += dy;
            // The reference point moves on only after a step has been applied, so the part of a
            // delta removed by clamping is dropped rather than saved up for later.
            downX = rawX;
            downY = rawY;
        } else if(isAdjustMode){
            //调整模式
            if(adjustType == ADJUST_LEFT){
                // An edge handle moves only its own edge. Passing null for the other edge tells
                // the alignment helpers which side is fixed.
                int moveMentX = alignment2MoveMentX(dx, startX , null);
                startX += moveMentX;
            }else if(adjustType == ADJUST_RIGHT){
                int moveMentX = alignment2MoveMentX(dx, null ,endX);
                endX += moveMentX;
            }else if(adjustType == ADJUST_TOP){
                int moveMentY = alignment2MoveMentY(dy, startY , null);
                startY += moveMentY;
            }else if(adjustType == ADJUST_BOTTOM){
                int moveMentY = alignment2MoveMentY(dy, null ,endY);
                endY += moveMentY;
            }else{
                computeAdjustRatioRect(adjustType, dx, dy);
            }
            downX = rawX;
            downY = rawY;
        } else {
            //插入模式
            endX = (int) rawX;
            endY = (int) rawY;
        }
        // Puts the edges back in order, so dragging the left edge past the right one flips the
        // rectangle instead of giving it a negative width.
        int startXB = Math.min(startX , endX);
        int startYB = Math.min(startY , endY);
        int endXB = Math.max(startX , endX);
        int endYB = Math.max(startY , endY);
        // The rectangle must cover more than touchSlopSquare square pixels. By the time this
        // returns, outside and inside already hold the new rectangle.
        boolean isVisible = setupMarkedArea(startXB,startYB,endXB,endYB);
        if (!isVisible) {
            //判断边界不符合规格则放弃
            LogUtils.d("anno-rect computeAdjustRect 2  valid=false " + " touchSlopSquare:" + touchSlopSquare);
            // The edge fields keep their unsorted values, and the View is not laid out or offset
            // for this step.
            return false;
        }
        // Copies the sorted values back, so the next step starts from ordered edges.
        startX = outside.left;
        startY = outside.top;
        endX = outside.right;
        endY = outside.bottom;
        // A resize lays the View out at its new bounds. A move instead offsets the View by the
        // same clamped delta, which shifts it without another layout pass.
        if(isAdjustMode){
            requestOutsideLayout();
        }else if(isMoveMode){
            if(mOnRectChangingListener != null){
                //提前回调一次move called
                mOnRectChangingListener.onRectChanging(getRawView(), getOutside(), getInside());
            }
            if (dx != 0) {
                view.offsetLeftAndRight(dx);
            }
            if (dy != 0) {
                view.offsetTopAndBottom(dy);
            }
        }

        return true;
    }

    /**
     * Resizes from a corner. When a fixed ratio is set, one of the deltas is rewritten first so
     * the resulting size keeps that ratio.
     */
    private void computeAdjustRatioRect(int adjustType , int dx , int dy){
        if(mFixedRatio > 0){
            // Each corner code is an edge code OR another edge code. ADJUST_LEFT_TOP is 0x0A, and
            // 0x0A & 0x02 gives 0x02, so the left test passes.
            boolean left = (adjustType & ADJUST_LEFT) == ADJUST_LEFT;
            boolean top = (adjustType & ADJUST_TOP) == ADJUST_TOP;
            //控制比例 adjust模式
            int width;
            int height;
            // Works out the size the drag would give: a left or top drag moves the start edge, any
            // other drag moves the end edge.
            if(left){
                width = endX - (startX + dx);
            }else{
                width = endX + dx - startX;
            }

            if(top){
                height = endY - (startY + dy);
            }else{
                height = endY + dy - startY;
            }
            // heightForWidth is the height that matches the dragged width at the ratio, and
            // widthForHeight the width that matches the dragged height. With ratio 2, width 300
            // and height 100 give heightForWidth 150 and widthForHeight 200. Since 300 > 200, dy is
            // rewritten so the height becomes 150, and the side that grew further sets the size.
            int heightForWidth = (int) (width / mFixedRatio);
            int widthForHeight = (int) (height * mFixedRatio);
            if(width > widthForHeight) {
                if(top){
                    dy = endY - heightForWidth - startY;
                }else{
                    dy = startY + heightForWidth - endY;
                }
            }else{
                if(left){
                    dx = endX - widthForHeight - startX;
                }else{
                    dx = startX + widthForHeight - endX;
                }
            }
        }
        // Each axis is clamped to maxArea and checked against the minimum size.
        if(adjustType == ADJUST_LEFT_TOP){
            int moveMentX = alignment2MoveMentX(dx, startX , null);
            int moveMentY = alignment2MoveMentY(dy, startY , null);
            // A corner moves only when both axes can move this step. A purely horizontal corner
            // drag with dy 0, or one axis stopped at a boundary or by the minimum size, leaves the
            // rectangle unchanged, which also keeps a fixed ratio intact.
            if(moveMentY != 0 && moveMentX != 0){
                startX += moveMentX;
                startY += moveMentY;
            }
        }else if(adjustType == ADJUST_RIGHT_TOP){
            int moveMentX = alignment2MoveMentX(dx, null ,endX);
            int moveMentY = alignment2MoveMentY(dy, startY , null);
            if(moveMentY != 0 && moveMentX != 0){
                endX += moveMentX;
                startY += moveMentY;
            }
        }else if(adjustType == ADJUST_LEFT_BOTTOM){
            int moveMentX = alignment2MoveMentX(dx, startX , null);
            int moveMentY = alignment2MoveMentY(dy, null ,endY);
            if(moveMentY != 0 && moveMentX != 0){
                startX += moveMentX;
                endY += moveMentY;
            }
        }else if(adjustType == ADJUST_RIGHT_BOTTOM){
            int moveMentX = alignment2MoveMentX(dx, null ,endX);
            int moveMentY = alignment2MoveMentY(dy, null ,endY);
            if(moveMentY != 0 && moveMentX != 0){
                endX += moveMentX;
                endY += moveMentY;
            }
        }
    }

    /**
     * Sends the in-progress change to the changing listener, updates the layout params, then lays
     * the View out at outside grown by the side width.
     */
    public void requestOutsideLayout(){
        if(mOnRectChangingListener != null){
            mOnRectChangingListener.onRectChanging(getRawView(), getOutside() , getInside());
        }

        final View view = this.mViewWeakReference.get();
        if (view == null) {
            return;
        }
        requestMeasure();
        requestOutsideLayout(view , null);
    }

    /**
     * Turns outside into View bounds, first mapping it through the matrix if one is given. For
     * outside (10, 20, 110, 80) and a side width of 7, the bounds are (3, 13, 117, 87).
     */
    public void requestOutsideLayout(View view , Matrix matrix) {
        if (view == null) {
            return;
        }
        RectF rectF = new RectF(this.outside);
        if(matrix != null){
            matrix.mapRect(rectF);
        }
        int left = (int) (rectF.left - vertexSideWidth);
        int top = (int) (rectF.top - vertexSideWidth);
        int right = (int) (rectF.right + vertexSideWidth);
        int bottom = (int) (rectF.bottom + vertexSideWidth );

        int oldleft = view.getLeft();
        int oldtop = view.getTop();
        int oldright = view.getRight();
        int oldbottom = view.getBottom();

        // Calls layout only when the bounds differ. Without this, a call made from onLayoutChange
        // would lay out again with bounds that are already correct.
        if(oldleft != left || oldtop != top || oldright != right || oldbottom != bottom){
            LogUtils.d("anno-rect requestOutsideLayout  l:" + (left - oldleft) + ",t:" + (top - oldtop) + ",r:" + (right - oldright) + ",b:" + (bottom - oldbottom));
            view.layout(left , top , right , bottom);
        }
    }

    /**
     * Stores the already-sorted edges and rebuilds inside and every handle rect from them. It
     * returns whether the area is larger than touchSlopSquare: with a slop of 16, the limit is
     * 256, so a 10 by 20 rectangle (200) is rejected.
     */
    private boolean setupMarkedArea(int startX , int startY , int endX , int endY) {
        LogUtils.d("anno-rect setupMarkedArea "+(maxArea.contains(startX , startY , endX , endY))+ " left:" + startX + " top:" + startY + " right:" + endX + " bottom:" + endY);

        // Outside is overwritten before the area test, so a rejected size still leaves it here.
        outside.set(startX, startY, endX, endY);

        // Copies the size of outside and moves its top-left corner to the padding offset, so
        // inside lines up with the View's padded content area.
        inside.set(outside);
        inside.offsetTo((int)vertexSideWidth, (int)vertexSideWidth);

        //center y
        final float centerY = inside.centerY();
        //center x
        final float centerX = inside.centerX();

        //left x
        final float aspectLeft = inside.left - vertexRadius;

        //left inside x
        final float aspectInLeft = inside.left + vertexRadius;

        //right inside x
        final float aspectInRight = inside.right - vertexRadius;

        //right x
        final float aspectRight = inside.right + vertexRadius;

        //top y
        final float aspectTop = inside.top - vertexRadius;
        //top inside y
        final float aspectInTop = inside.top + vertexRadius;

        //bottom inside y
        final float aspectInBottom = inside.bottom - vertexRadius;

        //bottom y
        final float aspectBottom = inside.bottom + vertexRadius;


        // Each corner handle is a square with sides of twice the radius, centred on a corner of
        // inside. For example, an inside left edge of 7 with a radius of 5 gives a handle from 2
        // to 12 across.
        LogUtils.d("anno-rect setupMarkedArea  outside("+this.getRawWidth()+","+this.getRawHeight()+") inside("+this.inside.width()+","+this.inside.height()+")");
        //left top vertex
        ltVer.set(aspectLeft, aspectTop, aspectInLeft, aspectInTop);
        //right top vertex
        rtVer.set(aspectInRight, aspectTop, aspectRight, aspectInTop);

        //left bottom vertex
        lbVer.set(aspectLeft, aspectInBottom, aspectInLeft, aspectBottom);
        //right bottom vertex
        rbVer.set(aspectInRight, aspectInBottom, aspectRight, aspectBottom);
        //left vertex
        if(VERTEX_MODE_8 == vertexMode){
            // The edge handles use the same square size, centred on the midpoint of each side.
            lVer.set(aspectLeft, centerY - vertexRadius, aspectInLeft, centerY + vertexRadius);

            //right vertex
            rVer.set(aspectInRight, centerY - vertexRadius, aspectRight, centerY + vertexRadius);

            //top vertex
            tVer.set(centerX - vertexRadius, aspectTop, centerX + vertexRadius, aspectInTop);

            //bottom vertex
            bVer.set(centerX - vertexRadius, aspectInBottom, centerX + vertexRadius, aspectBottom);
        }
        //外部矩形面积必须大于触摸阈值
        return outside.height() * outside.width() > touchSlopSquare;
    }

    /**
     * Receives the View coordinates passed to computeAdjustType. The handle is grown by
     * BUTTON_EXTRA_WIDTH plus the stroke width on every side, so the touch target is larger than
     * the drawn circle.
     */
    private boolean isAreaContainPoint(RectF vertex, int rawX, int rawY) {
        RectF rt = new RectF();
        rt.left = vertex.left - BUTTON_EXTRA_WIDTH - strokeWidth;
        rt.top = vertex.top - BUTTON_EXTRA_WIDTH - strokeWidth;
        rt.right = vertex.right + BUTTON_EXTRA_WIDTH + strokeWidth;
        rt.bottom = vertex.bottom + BUTTON_EXTRA_WIDTH + strokeWidth;
        return rt.contains(rawX, rawY);
    }

    /**
     * Applies the maxArea rules first and then the minimum width. A non-null startX means the left
     * edge moves, a non-null endX means the right edge moves, and if both are given they move
     * together.
     */
    private int alignment2MoveMentX(int dx , Integer startX , Integer endX){
        int moveMemntUnilateralX = alignmentMoveModeUnilateralX(dx, startX, endX);
        if(moveMemntUnilateralX == 0){
            return moveMemntUnilateralX;
        }
        moveMemntUnilateralX = this.alignmentMinX(moveMemntUnilateralX,startX, endX);
        return moveMemntUnilateralX;
    }

    private int alignment2MoveMentY(int dy , Integer startY , Integer endY){

        int moveMemntUnilateralY = alignmentMoveModeUnilateralY(dy, startY, endY);
        if(moveMemntUnilateralY == 0){
            return moveMemntUnilateralY;
        }
        moveMemntUnilateralY = this.alignmentMinY(moveMemntUnilateralY,startY, endY);
        return moveMemntUnilateralY;
    }

    /**
     * In unilateral mode the edge positions compared are the current fields, not the parameters.
     * For example, with maxArea.right 500, startX 490 and a step of 20, the left edge would reach
     * 510, so the step becomes 0.
     */
    private int alignmentMoveModeUnilateralX(int dx , Integer startX , Integer endX){

        int moveMemntX = alignmentMoveMentX(dx, startX, endX);
        // Earlier, alignmentMoveMentX returned the step unchanged, because alignmentX does not
        // clamp in unilateral mode. Here the whole step is either kept or dropped.
        if(this.unilateralRestriction && !maxArea.isEmpty()){
            //仅限制某一边
            //起始点xdx（左） 不能大于最大右xmax，结束点xdx（右） 不能小于最大左xmin
            // 上下与之对应
            if(this.startX + moveMemntX > maxArea.right){
                return 0;
            }
            if(this.endX + moveMemntX < maxArea.left){
                return 0;
            }
        }
        return moveMemntX;
    }

    private int alignmentMoveModeUnilateralY(int dy , Integer startY , Integer endY){
        int moveMemntY = alignmentMoveMentY(dy, startY, endY);
        if(this.unilateralRestriction && !maxArea.isEmpty()){
            //仅限制某一边
            //起始点xdx（左） 不能大于最大右xmax，结束点xdx（右） 不能小于最大左xmin
            // 上下与之对应
            if(this.startY + moveMemntY > maxArea.bottom){
                return 0;
            }
            if(this.endY + moveMemntY < maxArea.top){
                return 0;
            }
        }
        return moveMemntY;
    }

    /**
     * Works out, for each edge given, how far it can move before alignmentX clamps it. If either
     * edge is limited, the smaller step in the drag direction is used for both, so moving both
     * edges keeps the width.
     */
    private int alignmentMoveMentX(int dx , Integer startX , Integer endX){
        Integer endDx = null;
        Integer startDx = null;
        if(startX != null){
            int x = this.alignmentX(startX + dx);
            startDx = x - startX;
        }
        if(endX != null){
            int x = this.alignmentX(endX + dx);
            endDx = x - endX;
        }
        if(startDx != null || endDx != null){
            LogUtils.d("anno-rect alignmentMoveMentX x:" + dx + " startX:" + startX + " endX:" + endX + " dx1:" + startDx + " dx2:" + endDx);
            // An edge that was not given counts as unconstrained, so the original delta is
            // returned when every given edge can move all the way.
            if((startDx == null && endDx.intValue() == dx)
                    || (endDx == null && startDx.intValue() == dx)
                    || (startDx != null && endDx != null && startDx.intValue() == dx && endDx.intValue() == dx)){
                //未受边界限制，保持原位移
            }else{
                //处理有效情况
                startDx = startDx == null ? dx : startDx;
                endDx = endDx == null ? dx : endDx;
                // Example: maxArea spans 0 to 400, start 350, end 390, dx 20. The start edge can
                // move 20 and the end edge 10, so the step is 10. For a negative dx the value
                // nearer zero is kept instead.
                dx = dx >= 0 ? Math.min(startDx , endDx) : Math.max(startDx , endDx);
            }
        }
        return dx;
    }

    /**
     * Vertical counterpart of alignmentMoveMentX, with the same rules applied to top and bottom.
     */
    private int alignmentMoveMentY(int dy , Integer startY , Integer endY){
        Integer startDy = null;
        Integer endDy = null;
        if(startY != null){
            int dy1 = this.alignmentY(startY + dy);
            startDy = dy1 - startY;
        }
        if(endY != null){
            int dy2 = this.alignmentY(endY + dy);
            endDy = dy2 - endY;
        }
        if(startDy != null || endDy != null){
            LogUtils.d("anno-rect alignmentMoveMentY y:" + dy + " startY:" + startY + " endY:" + endY + " dy1:" + startDy + " dy2:" + endDy);
            if((startDy == null && endDy.intValue() == dy)
                    || (endDy == null && startDy.intValue() == dy)
                    || (startDy != null && endDy != null && startDy.intValue() == dy && endDy.intValue() == dy)){
                //未受边界限制，保持原位移
            }else {
                startDy = startDy == null ? dy : startDy;
                endDy = endDy == null ? dy : endDy;
                dy = dy >= 0 ? Math.min(startDy , endDy) : Math.max(startDy , endDy);
            }
        }
        return dy;
    }

    //对齐x的横坐标，修正 横轴 上的位置坐标
    private int alignmentX(int dx) {
        // Clamps a coordinate into [maxArea.left, maxArea.right]. It returns the value unchanged
        // when maxArea is empty or unilateral mode is on.
        if(!maxArea.isEmpty() && !this.unilateralRestriction){
            if (dx < maxArea.left) {
                dx = maxArea.left;
            } else {
                dx = Math.min(dx, maxArea.right);
            }
        }
        return dx;
    }

    //对齐y的纵坐标，修正 竖轴 上的位置坐标
    private int alignmentY(int dy) {
        // Vertical counterpart: clamps into [maxArea.top, maxArea.bottom] under the same
        // conditions.
        if(!maxArea.isEmpty() && !this.unilateralRestriction){
            if (dy < maxArea.top) {
                dy = maxArea.top;
            } else {
                dy = Math.min(dy, maxArea.bottom);
            }
        }
        return dy;
    }

    /**
     * Blocks a one-edge step that would make the width smaller than the minimum width, rather than
     * shortening the step. For example, with endX 200 and a minimum of 50, moving the left edge
     * from 140 by 20 would leave a width of 40, so the step becomes 0.
     */
    private int alignmentMinX(int dx , Integer startX , Integer endX){
        if(getMinSizeWidth() <= 0){
            return dx;
        }
        //最小宽
        final int minWidth = getMinSizeWidth();
        // Checks only moves of a single edge; a call with both edges given, as in move mode,
        // leaves dx as it is.
        if(startX != null && endX == null && this.endX - minWidth - (startX + dx) < 0){
            //右边定位、左侧拖动
            dx = 0;
        }else if(endX != null && startX == null && (this.startX + minWidth) - (endX + dx) > 0){
            //左边定位、右侧拖动
            dx = 0;
        }
        return dx;
    }

    /**
     * Vertical counterpart of alignmentMinX, using the minimum height and the top and bottom
     * edges.
     */
    private int alignmentMinY(int dy , Integer startY , Integer endY){
        if(getMinSizeHeight() <= 0){
            return dy;
        }
        //最小高
        final int minWidth = getMinSizeHeight();
        if(startY != null && endY == null && this.endY - minWidth - (startY + dy) < 0){
            //下边定位、上侧拖动
            dy = 0;
        }else if(endY != null && startY == null && (this.startY + minWidth) - (endY + dy) > 0){
            //上边定位、下侧拖动
            dy = 0;
        }
        return dy;
    }

    /**
     * A missing array means no minimum. setMinSize(int[]) expects at least two entries, since
     * indexes 0 and 1 are read.
     */
    private int getMinSizeWidth(){
        return mMinSize != null ? mMinSize[0] : 0;
    }

    private int getMinSizeHeight(){
        return mMinSize != null ? mMinSize[1] : 0;
    }

    /**
     * Places the rectangle and updates the layout params. Unlike refreshPositionPoint, it does not
     * call layout on the View directly.
     */
    public void setPositionRect(int startX , int startY , int endX , int endY){
        computeArea(startX , startY , endX , endY);
        requestMeasure();
    }

    public void setPositionRect(Rect rect){
        setPositionRect(rect.left , rect.top , rect.right , rect.bottom);
    }

    public void setPositionRectFixedRatio(Rect rect){
        setPositionRect(rect);
        // The ratio is taken from the rectangle just placed: a 300 by 150 rectangle locks corner
        // drags to 2.0.
        mFixedRatio = rect.width() * 1.0f / rect.height();
    }

    /**
     * Any value of zero or less turns off ratio locking during corner drags.
     */
    public void setFixedRatio(float ratio){
        mFixedRatio = ratio;
    }

    /**
     * Places the rectangle and lays the View out at once, notifying the changing listener.
     */
    public void refreshPositionPoint(Rect rect){
        computeArea(rect.left , rect.top , rect.right , rect.bottom);
        requestOutsideLayout();
    }

    /**
     * While false, nothing is drawn and every touch entry point returns false, so the View does
     * not consume the gesture.
     */
    public void setCanEditable(boolean canEditable) {
        this.canEditable = canEditable;
    }

    public boolean isCanEditable() {
        return canEditable;
    }

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    public boolean isCanTouchMove() {
        return canTouchMove;
    }

    /**
     * Copies the values into the helper's own rect and ignores null. Unilateral mode is left as it
     * is.
     */
    public void setMaxArea(Rect maxArea) {
        if(maxArea == null){
            return;
        }
        this.maxArea.set(maxArea);
    }

    /**
     * Keeps the caller's Rect itself rather than a copy and turns on unilateral mode. From then on
     * both setMaxArea overloads write into that same object.
     */
    public void setMaxUnilateralArea(Rect maxArea) {
        this.maxArea = maxArea;
        this.unilateralRestriction = true;
    }

    public void setMaxArea(int left , int top , int right , int bottom) {
        this.maxArea.set(left , top , right , bottom);
    }

    /**
     * Both overloads replace the array reference; the minimum is read fresh on every drag step.
     */
    public void setMinSize(int width, int height) {
        this.mMinSize = new int[]{width, height};
    }

    public void setMinSize(int[] minSize) {
        this.mMinSize = minSize;
    }

    /**
     * Changes the View's layout params in place to the wrapped size and resizes its children to
     * inside. The params of the View itself are not passed back through setLayoutParams here.
     */
    private void requestMeasure(){
        final View view = this.mViewWeakReference.get();
        if (view == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams != null){
            layoutParams.width = getRawWidth();
            layoutParams.height = getRawHeight();
        }
        if(view instanceof ViewGroup){
            requestMeasureChildren((ViewGroup) view);
        }
        LogUtils.d("anno-rect requestMeasureChildren i-w:"+this.getInside().width() + " i-h:"+this.getInside().height());
    }

    /**
     * Gives each visible child the size of inside, unless the child is tagged to use its own
     * stored size. GONE children are skipped.
     */
    private void requestMeasureChildren(ViewGroup rootView) {
        if (rootView == null) {
            return;
        }
        int childCount = rootView.getChildCount();
        int defaultWidth = this.getInside().width();
        int defaultHeight = this.getInside().height();

        for (int i = 0; i < childCount; i++) {
            View childView = rootView.getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            final ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            if(layoutParams != null){
                int width = defaultWidth;
                int height = defaultHeight;
                // A child that sets the raw-size flag takes the width and height from its own
                // tags; a tag that is missing falls back to the inside size.
                Boolean useRawSize = (Boolean) childView.getTag(R.id.key_editable_rect_helper_use_raw_size);
                if(useRawSize != null && useRawSize){
                    Integer rawWidth = (Integer)childView.getTag(R.id.key_view_raw_width);
                    Integer rawHeight = (Integer)childView.getTag(R.id.key_view_raw_height);
                    width = rawWidth != null ? rawWidth : width;
                    height = rawHeight != null ? rawHeight : height;
                }
                // setLayoutParams is called only when the size actually changes, which avoids
                // starting a new layout pass on every drag step.
                if(height != layoutParams.height || width != layoutParams.width){
                    layoutParams.width = width;
                    layoutParams.height = height;
                    childView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    //touch事件处理
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The returned value follows handleRectTouchEvent, so a DOWN that misses the rectangle
        // lets the gesture go to other handlers.
        return processTouchEvent(event);
    }

    /**
     * Lets another component drive a drag: every event is handled in move mode, wherever it lands,
     * under the same maxArea rules as an ordinary move.
     */
    public boolean processExternalMoveTouch(MotionEvent event) {
        if(!canEditable){
            return false;
        }
        if(event.getPointerCount() > 1){
            return false;
        }
        return handleRectTouchEvent(event.getAction() , event.getX() , event.getY() , event.getRawX() ,
                event.getRawY() , true);
    }


    public void setOnRectChangedListener(OnRectChangedListener listener) {
        this.mOnRectChangedListener = listener;
    }

    public void setOnRectChangingListener(OnRectChangingListener listener) {
        this.mOnRectChangingListener = listener;
    }

    //大小改变监听
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // After any layout of the View, its bounds are set back from outside, so a parent's layout
        // pass cannot leave it out of step with the rectangle.
        requestOutsideLayout();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Removing before adding means a View that is attached again still ends up with only one
        // registration.
        v.removeOnLayoutChangeListener(this);
        v.addOnLayoutChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Stops layout callbacks while the View is off-window; they are registered again on the
        // next attach.
        v.removeOnLayoutChangeListener(this);
    }

    public Rect getMaxArea(){
        return maxArea;
    }

    public int getTouchSlopSquare() {
        return touchSlopSquare;
    }

    /**
     * Reads the helper that the constructor stored on the View, and returns null for a null View
     * or one without a helper.
     */
    public static EditableRectHelper getHelper(View v){
        if(v == null){
            return null;
        }
        return (EditableRectHelper) v.getTag(R.id.key_editable_rect_helper);
    }

    public static boolean hasHelper(View v){
        return getHelper(v) != null;
    }

    //矩形改变完成监听
    public interface OnRectChangedListener {
        /**
         * Called on UP at the end of a valid gesture, with the rect objects the helper keeps using
         * for later changes.
         */
        void onRectChanged(View view, Rect outside, Rect inside);

        /**
         * Called on every DOWN, before the hit test is known to have found anything.
         */
        void onRectChangedBefore(View view);
    }

    //矩形改变中监听
    public interface OnRectChangingListener {
        /**
         * Called during resize steps, from requestOutsideLayout, and before each move step offsets
         * the View.
         */
        void onRectChanging(View view, Rect outside, Rect inside);
    }

    /**
     * The codes are bit flags: left 0x02, right 0x04, top 0x08 and bottom 0x10. Each corner is the
     * OR of its two edges, which is what computeAdjustRatioRect tests.
     */
    static final int ADJUST_DEF = 0x00;
    static final int ADJUST_LEFT_TOP = ADJUST_DEF + 0x0A;
    static final int ADJUST_RIGHT_TOP = ADJUST_DEF + 0x0C;
    static final int ADJUST_LEFT_BOTTOM = ADJUST_DEF + 0x12;
    static final int ADJUST_RIGHT_BOTTOM = ADJUST_DEF + 0x14;
    static final int ADJUST_LEFT = ADJUST_DEF + 0x02;
    static final int ADJUST_TOP = ADJUST_DEF + 0x08;
    static final int ADJUST_RIGHT = ADJUST_DEF + 0x04;
    static final int ADJUST_BOTTOM = ADJUST_DEF + 0x10;

    static final int DEFAULT_MARKED_COLOR = Color.parseColor("#00000000");
    static final int DEFAULT_UNMARKED_COLOR = Color.parseColor("#78000000");
    //边框颜色
    static final int DEFAULT_STROKE_COLOR = Color.parseColor("#0078FF");
    //边框宽度
    static final int DEFAULT_STROKE_WIDTH = ResUtils.getDimensionPixelSize(R.dimen.dp2);
    //顶点圆点颜色
    static final int DEFAULT_VERTEX_COLOR = Color.parseColor("#FFFFFFFF");
    //按钮额外扩大范围
    static final int BUTTON_EXTRA_WIDTH = ResUtils.getDimensionPixelSize(R.dimen.dp4);
    //顶点圆点宽度
    static final int DEFAULT_VERTEX_WIDTH = ResUtils.getDimensionPixelSize(R.dimen.dp10);
}
