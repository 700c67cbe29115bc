/*
 * Draws a speech-bubble background behind a FrameLayout's children. The constructor reads the
 * styled attributes once and widens the padding on the arrow's side by the arrow height. onDraw
 * then rebuilds a single path on every frame from the view size and those fields. The getters
 * report the arrow's offsets so callers can line the arrow up with an anchor view.
 * setArrowPosition is the only setter; it redraws but leaves the padding as it is, since the arrow
 * only moves along its side.
 */
package belrenor.ux.pad.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import belrenor.castbox.controller.pro.R;

/**
 * A bubble round its children: a rounded rectangle (bl_bubbleColor, bl_cornersRadius, outlined in
 * bl_strokeColor, bl_strokeWidth) with an arrow (bl_arrowWidth wide, bl_arrowHeight high) on the
 * side bl_arrowDirection names (0 left, 1 top, 2 right, 3 bottom, the default), bl_arrowPosition
 * from the start of that side. The children are padded off the arrow.
 */
public class BubbleLayout extends FrameLayout {
    /**
     * These are the values of bl_arrowDirection. Any other value falls into onDraw's default
     * branches and is drawn as BOTTOM.
     */
    public static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The same path is reused by every onDraw, which resets it first, while the arrow path is
     * built fresh each time.
     */
    private final Path mPath = new Path();
    private int mArrowDirection;
    private float mArrowWidth;
    private float mArrowHeight;
    private float mArrowPosition;
    private float mCornersRadius;
    /**
     * The stroke width is zero by default, which skips the outline. The stroke is centred on the
     * path, so onDraw insets the body by half of it.
     */
    private float mStrokeWidth;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        // Defaults are given in dp and turned into pixels with the density. On a density-2 screen
        // the arrow is 32 x 16 px, starts 24 px from its side's start, and the corners are 16 px.
        mArrowDirection = ta.getInt(R.styleable.BubbleLayout_bl_arrowDirection, BOTTOM);
        mArrowWidth = ta.getDimension(R.styleable.BubbleLayout_bl_arrowWidth, 16 * density);
        mArrowHeight = ta.getDimension(R.styleable.BubbleLayout_bl_arrowHeight, 8 * density);
        mArrowPosition = ta.getDimension(R.styleable.BubbleLayout_bl_arrowPosition, 12 * density);
        mCornersRadius = ta.getDimension(R.styleable.BubbleLayout_bl_cornersRadius, 8 * density);
        mStrokeWidth = ta.getDimension(R.styleable.BubbleLayout_bl_strokeWidth, 0);
        mFillPaint.setColor(ta.getColor(R.styleable.BubbleLayout_bl_bubbleColor, Color.WHITE));
        mStrokePaint.setColor(ta.getColor(R.styleable.BubbleLayout_bl_strokeColor, Color.LTGRAY));
        ta.recycle();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        setWillNotDraw(false);
        // The arrow height is rounded up so that a fractional value, such as 8.5 px becoming 9,
        // never lets a child overlap the arrow. Padding already set from XML is kept and added to.
        int arrow = (int) Math.ceil(mArrowHeight);
        setPadding(getPaddingLeft() + (mArrowDirection == LEFT ? arrow : 0),
                getPaddingTop() + (mArrowDirection == TOP ? arrow : 0),
                getPaddingRight() + (mArrowDirection == RIGHT ? arrow : 0),
                getPaddingBottom() + (mArrowDirection == BOTTOM ? arrow : 0));
    }

    /**
     * Offset of the arrow from the start (left or top) of its side.
     */
    public int getArrowPosition() {
        // The position is truncated toward zero, so 12.7 px reads as 12.
        return (int) mArrowPosition;
    }

    public void setArrowPosition(float position) {
        mArrowPosition = position;
        invalidate();
    }

    /**
     * Distance from the far end (right or bottom) of the arrow's side to the arrow.
     */
    public int getArrowTip() {
        // For LEFT or RIGHT the arrow runs along the height, and otherwise along the width. The
        // measured size is used, so the result only holds after measure. For example, width 200,
        // position 24 and arrow width 32 give 144.
        boolean vertical = mArrowDirection == LEFT || mArrowDirection == RIGHT;
        int length = vertical ? getMeasuredHeight() : getMeasuredWidth();
        return (int) (length - mArrowPosition - mArrowWidth);
    }

    public float getRealArrowWidth() {
        return mArrowWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mStrokeWidth / 2;
        // The body is inset by half the stroke so the outline's outer half stays inside the view
        // bounds.
        RectF body = new RectF(half, half, getWidth() - half, getHeight() - half);
        // The arrow's side is then pulled in by the arrow height, which leaves that band free for
        // the triangle.
        switch (mArrowDirection) {
            case LEFT: body.left += mArrowHeight; break;
            case TOP: body.top += mArrowHeight; break;
            case RIGHT: body.right -= mArrowHeight; break;
            default: body.bottom -= mArrowHeight; break;
        }
        mPath.reset();
        mPath.addRoundRect(body, mCornersRadius, mCornersRadius, Path.Direction.CW);
        Path arrow = new Path();
        // The arrow's base spans from start to end along its side, with the tip at the middle.
        // These are measured from the view's left or top edge, not from the body's corner.
        float start = mArrowPosition, end = mArrowPosition + mArrowWidth, middle = mArrowPosition + mArrowWidth / 2;
        switch (mArrowDirection) {
            case LEFT:
                arrow.moveTo(body.left, start);
                // The tip reaches the view edge, less half the stroke, so it lies a full arrow
                // height beyond the body.
                arrow.lineTo(half, middle);
                arrow.lineTo(body.left, end);
                break;
            case TOP:
                arrow.moveTo(start, body.top);
                arrow.lineTo(middle, half);
                arrow.lineTo(end, body.top);
                break;
            case RIGHT:
                arrow.moveTo(body.right, start);
                arrow.lineTo(getWidth() - half, middle);
                arrow.lineTo(body.right, end);
                break;
            default:
                arrow.moveTo(start, body.bottom);
                arrow.lineTo(middle, getHeight() - half);
                arrow.lineTo(end, body.bottom);
                break;
        }
        arrow.close();
        // The union merges the triangle and the rectangle into one outline, so the stroke draws no
        // line across the arrow's base.
        mPath.op(arrow, Path.Op.UNION);
        canvas.drawPath(mPath, mFillPaint);
        if (mStrokeWidth > 0) {
            canvas.drawPath(mPath, mStrokePaint);
        }
    }
}
