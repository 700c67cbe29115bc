/*
 * Clips an ImageView's drawn content to a rectangle whose four corners are rounded separately.
 * init reads the corner radii from XML attributes, onSizeChanged rebuilds the clip path for the
 * new size, and onDraw applies that path before ImageView paints the image. The radii therefore
 * take effect only through the path built at the last size change.
 */
package belrenor.ux;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import belrenor.castbox.controller.pro.R;

public class RoundCornerImageView extends ImageView {

    private static final int CORNER_ALL = -1;
    private final Path clipPath = new Path();

    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, CORNER_ALL);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        int cornerRadius = a.getDimensionPixelOffset(R.styleable.RoundCornerImageView_cornerRadius, 0);
        leftTopRadius = a.getDimensionPixelOffset(R.styleable.RoundCornerImageView_leftTopRadius, 0);
        rightTopRadius = a.getDimensionPixelOffset(R.styleable.RoundCornerImageView_rightTopRadius, 0);
        rightBottomRadius = a.getDimensionPixelOffset(R.styleable.RoundCornerImageView_rightBottomRadius, 0);
        leftBottomRadius = a.getDimensionPixelOffset(R.styleable.RoundCornerImageView_leftBottomRadius, 0);

        // A corner that is 0 or unset takes the shared cornerRadius, so no single corner can stay
        // square while cornerRadius is non-zero.
        if (leftTopRadius == 0) {
            leftTopRadius = cornerRadius;
        }
        if (rightTopRadius == 0) {
            rightTopRadius = cornerRadius;
        }
        if (rightBottomRadius == 0) {
            rightBottomRadius = cornerRadius;
        }
        if (leftBottomRadius == 0) {
            leftBottomRadius = cornerRadius;
        }

        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only what ImageView.onDraw paints is clipped, because View.draw paints the background
        // before it calls onDraw.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    private void updateClipPath(int width, int height) {
        // Traces the outline clockwise from the end of the top-left curve, and each corner is a
        // quadratic curve whose control point is the true corner. For a 100×60 view with radius 10
        // everywhere, the path goes from (10,0) to (90,0), curves to (100,10), goes down to
        // (100,50), curves to (90,60), and continues that way back to (10,0).
        clipPath.reset();
        clipPath.moveTo(leftTopRadius, 0);
        clipPath.lineTo(width - rightTopRadius, 0);
        clipPath.quadTo(width, 0, width, rightTopRadius);
        clipPath.lineTo(width, height - rightBottomRadius);
        clipPath.quadTo(width, height, width - rightBottomRadius, height);
        clipPath.lineTo(leftBottomRadius, height);
        clipPath.quadTo(0, height, 0, height - leftBottomRadius);
        clipPath.lineTo(0, leftTopRadius);
        clipPath.quadTo(0, 0, leftTopRadius, 0);
    }
}
