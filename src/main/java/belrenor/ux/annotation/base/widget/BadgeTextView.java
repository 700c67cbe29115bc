/*
 * Draws a text view that can add two overlays on top of its text: a filled right-triangle badge in
 * one corner, shown only while the view is activated, and a small ringed dot in the top-right
 * corner. init reads the badge size and colour from styled attributes. The triangle is set up only
 * when a size is given and the colour is not white. setBadgeGravity and onSizeChanged both rebuild
 * the triangle through resetBadgePath, which picks one of four corner builders from the gravity
 * bits and the current size. onDraw paints the text first, then the triangle, then the dot.
 */
package belrenor.ux.annotation.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.widget.DrawableTextView;

public class BadgeTextView extends DrawableTextView {

    /**
     * Stays -1 until the first onSizeChanged; resetBadgePath ignores END gravity while it is -1,
     * because the end-side paths need the real width.
     */
    private int width = -1;
    private int badgeGravity;
    private int mBadgeSize;
    private int mBadgePadding;
    private int mPointPadding;
    private int mBadgePointRadius;
    private int mBadgeStrokeWidth;
    private boolean mBadgeShowPoint = false;
    private Paint mBadgePaint;
    private final Paint mInsidePaint = new Paint();
    /**
     * Outer paint of the dot; it is drawn with a larger radius under mInsidePaint so it shows as a
     * ring, white unless setPointColor changes it.
     */
    private final Paint mOutsidePaint;
    private Path mBadgePath;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr instead of a theme attribute.
        this(context, attrs, -1);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mInsidePaint.setAntiAlias(true);
        mInsidePaint.setStyle(Paint.Style.FILL);
        mOutsidePaint = new Paint();
        mOutsidePaint.setAntiAlias(true);
        mOutsidePaint.setStyle(Paint.Style.FILL);
        mOutsidePaint.setColor(Color.WHITE);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BadgeTextView);
        // index 1: badge size, index 0: badge color
        mBadgeSize = ta.getDimensionPixelSize(1, -1);
        // Defaults to white, which the check below treats as "no triangle badge".
        int mBadgeColor = ta.getColor(0, Color.WHITE);
        ta.recycle();
        mBadgePadding = context.getResources().getDimensionPixelSize(R.dimen.dp3);
        mPointPadding = context.getResources().getDimensionPixelSize(R.dimen.dp4);
        mBadgePointRadius = context.getResources().getDimensionPixelSize(R.dimen.dp4);
        // The ring is a third of the dot radius, e.g. a 12px radius gives a 4px ring.
        mBadgeStrokeWidth = mBadgePointRadius / 3;
        // Returning here leaves mBadgePaint and mBadgePath null, so resetBadgePath and
        // drawTriangle do nothing for this view from then on.
        if (mBadgeColor == Color.WHITE || mBadgeSize == -1) {
            return;
        }
        mBadgePaint = new Paint();
        mBadgePaint.setColor(mBadgeColor);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mBadgePath = new Path();
        // The bottom path depends on the height, so it is rebuilt in onSizeChanged once the view
        // is laid out.
        setBadgeGravity(Gravity.START | Gravity.BOTTOM);
    }

    public void setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        resetBadgePath(badgeGravity);
        invalidate();
    }


    /**
     * Builds the top-left triangle with its right angle at (padding, padding) and both legs
     * mBadgeSize long along the top and left edges; with padding 3 and size 20 the corners are
     * (3,3), (23,3) and (3,23).
     */
    public void setupStartBadge(Path path) {
        path.reset();
        path.moveTo(mBadgePadding, mBadgePadding);
        path.lineTo(mBadgeSize + mBadgePadding, mBadgePadding);
        path.lineTo(mBadgePadding, mBadgeSize + mBadgePadding);
        path.close();

    }

    /**
     * Mirrors the top-left triangle against the right edge, so it needs getWidth() to be the
     * laid-out width.
     */
    public void setupEndBadge(Path path) {
        path.reset();
        path.moveTo(getWidth() - mBadgePadding, mBadgePadding);
        path.lineTo(getWidth() - (mBadgeSize + mBadgePadding), mBadgePadding);
        path.lineTo(getWidth() - mBadgePadding, mBadgeSize + mBadgePadding);
        path.close();
    }

    /**
     * Places the right angle at (padding, height - padding), with legs running up the left edge
     * and along the bottom edge.
     */
    public void setupStartBottomBadge(Path path) {
        path.reset();
        path.moveTo(mBadgePadding, getHeight() - (mBadgeSize + mBadgePadding));
        path.lineTo(mBadgePadding, getHeight() - mBadgePadding);
        path.lineTo(mBadgeSize + mBadgePadding, getHeight() - mBadgePadding);
        path.close();
    }

    /**
     * Places the right angle at the bottom-right corner inset by the padding; it needs both the
     * laid-out width and height.
     */
    public void setupEndBottomBadge(Path path) {
        path.reset();
        path.moveTo(getWidth() - (mBadgeSize + mBadgePadding), getHeight() - mBadgePadding);
        path.lineTo(getWidth() - mBadgePadding, getHeight() - mBadgePadding);
        path.lineTo(getWidth() - mBadgePadding, getHeight() - (mBadgeSize + mBadgePadding));
        path.close();
    }

    /**
     * Gravity.START and Gravity.END share the relative-direction bit but differ in their side
     * bits. END gravity before the first size change therefore matches neither branch, and the
     * path keeps its old shape. Gravity with neither START nor END also leaves the path unchanged.
     */
    private void resetBadgePath(int gravity) {
        if (mBadgePath == null) {
            return;
        }
        if ((gravity & Gravity.END) == Gravity.END && width != -1) {
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                setupEndBottomBadge(mBadgePath);
            } else {
                setupEndBadge(mBadgePath);
            }
        } else if ((gravity & Gravity.START) == Gravity.START) {
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                setupStartBottomBadge(mBadgePath);
            } else {
                setupStartBadge(mBadgePath);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds only when the width differs from the stored one or the height changed from the
        // previous layout.
        if (width == w && h == oldh) {
            return;
        }
        width = w;
        resetBadgePath(badgeGravity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTriangle(canvas);
        drawPoint(canvas);
    }

    private void drawTriangle(Canvas canvas) {
        // The triangle is an activated-state marker, and it is skipped when init returned early.
        if (mBadgePath == null || mBadgePaint == null || !isActivated()) {
            return;
        }

        canvas.save();
        canvas.drawPath(mBadgePath, mBadgePaint);
        canvas.restore();
    }

    /**
     * Draws two concentric circles whose centre is mPointPadding + radius in from the top and
     * right edges. The outer one is painted first, so the inner fill covers all but the ring. With
     * padding 12 and radius 12 the centre is (width-24, 24), the outer radius is 16 and the inner
     * radius is 12.
     */
    private void drawPoint(Canvas canvas) {
        if (!mBadgeShowPoint) {
            return;
        }

        canvas.save();

        canvas.drawCircle(canvas.getWidth() - mPointPadding - mBadgePointRadius, mPointPadding + mBadgePointRadius, mBadgePointRadius + mBadgeStrokeWidth, mOutsidePaint);
        canvas.drawCircle(canvas.getWidth() - mPointPadding - mBadgePointRadius, mPointPadding + mBadgePointRadius, mBadgePointRadius, mInsidePaint);

        canvas.restore();
    }

    /**
     * Both arguments are colour ints: out for the ring, in for the fill.
     */
    public void setPointColor(int out,int in) {
        mOutsidePaint.setColor(out);
        mInsidePaint.setColor(in);
        invalidate();
    }

    /**
     * Does not invalidate, so the change appears on the next redraw.
     */
    public void setBadgeShowPoint(boolean b) {
        mBadgeShowPoint = b;
    }

}
