/*
 * Draws a square colour swatch. Its background is a shape built by ViewUtils.createShape from the
 * colour, corner radius and stroke. When the swatch is selected, a checkmark path is drawn on top.
 * The checkmark is parsed from SVG path data in a 1024-unit box, then scaled and translated in
 * onMeasure to fit the measured size. Setters return this for chaining. setColor and
 * setStrokeColor rebuild the background at once, while the other setters only change fields or
 * paints.
 */
package belrenor.ux.annotation.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import belrenor.common.Common;
import androidx.core.graphics.PathParser;
import belrenor.liba.ViewUtils;

public class ColorSquareView extends View {

    /**
     * The background is not built from this until setColor or setStrokeColor calls invalidateBg.
     */
    private int mColor = Color.GREEN;
    private boolean mSelect = false;
    private int mSize;
    private int mRadius;
    private Paint mRightPaint;
    private Paint mRightOutPaint;
    /**
     * -1 marks "unset" for these colour and size fields; as an int it is also Color.WHITE.
     */
    private int mRightColor = -1;
    private int mRightStrokeColor = -1;
    private int mStrokeColor = -1;
    private int mStrokeSize = -1;

    private final String RIGHT_PATH_DATA = "M416.832 798.08C400.64 798.08 384.512 791.872 372.16 779.52L119.424 525.76C94.784 500.992 94.784 460.8 119.424 436.032 144.128 411.264 184.128 411.264 208.768 436.032L416.832 644.928 814.4 245.76C839.04 220.928 879.04 220.928 903.744 245.76 928.384 270.528 928.384 310.656 903.744 335.424L461.504 779.52C449.152 791.872 432.96 798.08 416.832 798.08Z";
    private final String RIGHT_OUT_PATH_DATA = "M416.832 798.08C400.64 798.08 384.512 791.872 372.16 779.52L119.424 525.76C94.784 500.992 94.784 460.8 119.424 436.032 144.128 411.264 184.128 411.264 208.768 436.032L416.832 644.928 814.4 245.76C839.04 220.928 879.04 220.928 903.744 245.76 928.384 270.528 928.384 310.656 903.744 335.424L461.504 779.52C449.152 791.872 432.96 798.08 416.832 798.08Z";
    /**
     * Side of the square coordinate box that both path strings are written in.
     */
    private final int RIGHT_PATH_VIEW_SIZE = 1024;
    private Path mRightPath;
    private Path mRightOutPath;

    public ColorSquareView(Context context) {
        this(context, null);
    }

    public ColorSquareView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ColorSquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Default corner radius of 2dp for the background shape.
        mRadius = Common.dip2px(getContext(), 2);
        mRightPath = PathParser.createPathFromPathData(RIGHT_PATH_DATA);
        mRightOutPath = PathParser.createPathFromPathData(RIGHT_OUT_PATH_DATA);
        mRightPaint = new Paint();
        mRightPaint.setAntiAlias(true);
        mRightPaint.setColor(mRightColor);

        mRightOutPaint = new Paint();
        mRightOutPaint.setAntiAlias(true);
        setRightStrokeColor(Color.WHITE);
    }

    public void setColor(int color) {
        mColor = color;
        invalidateBg();
    }

    /**
     * Does not invalidate, so the caller must trigger a redraw for the checkmark to appear or
     * vanish.
     */
    public ColorSquareView setSelect(boolean select) {
        mSelect = select;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Forces a square using the larger measured side; for example, 40x30 becomes 40x40.
        int measureSize = Math.max(getMeasuredWidth(), getMeasuredHeight());

        if (mSize != measureSize) {
            setMeasuredDimension(measureSize, measureSize);
            // The checkmark is scaled to half the side, so it covers half of each dimension.
            resetMarkPath(measureSize / 2);
        }
    }

    /**
     * Re-parses both strings first, because Path.transform changes the path in place; rescaling an
     * already transformed path would compound the scale.
     */
    private void resetMarkPath(int size) {
        mRightPath = PathParser.createPathFromPathData(RIGHT_PATH_DATA);
        mRightOutPath = PathParser.createPathFromPathData(RIGHT_OUT_PATH_DATA);
        initRightMarkPath(size, mRightPath);
        initRightMarkPath(size, mRightOutPath);
    }

    /**
     * Scales the 1024 box to size and shifts it by size - size/2 = size/2, which centres it in a
     * view of side 2*size. For an 80px view, size is 40, scale is 40/1024 and the shift is 20, so
     * the mark fills 20..60 on each axis.
     */
    private void initRightMarkPath(int size, Path path) {
        Matrix markMatrix = new Matrix();
        float scale = 1.f * size / RIGHT_PATH_VIEW_SIZE;
        markMatrix.setScale(scale, scale);
        float translate = size - scale * RIGHT_PATH_VIEW_SIZE / 2.0f;
        markMatrix.postTranslate(translate, translate);
        path.transform(markMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mSelect) {
            return;
        }
        canvas.drawPath(mRightPath, mRightPaint);
    }

    public int getColor() {
        return mColor;
    }

    public boolean isSelect() {
        return mSelect;
    }


    public int getRightStrokeColor() {
        return mRightStrokeColor;
    }

    public ColorSquareView setRightStrokeColor(int rightStrokeColor) {
        this.mRightStrokeColor = rightStrokeColor;

        // An argument of -1 (or Color.WHITE, the same int) counts as unset and is replaced by a
        // darker shade of mColor.
        if (mRightStrokeColor == -1 && mColor != -1) {
            mRightStrokeColor = ViewUtils.getDarkerColor(mColor);
        }
        if (mRightOutPaint != null) {
            mRightOutPaint.setColor(mRightStrokeColor);
        }
        return this;
    }

    public int getRadius() {
        return mRadius;
    }

    public ColorSquareView setRadius(int radius) {
        this.mRadius = radius;
        return this;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public ColorSquareView setStrokeColor(int strokeColor, int strokeSize) {
        // Both arguments are resource ids, a colour and a dimension, not raw values.
        mStrokeColor = getResources().getColor(strokeColor);
        mStrokeSize = getResources().getDimensionPixelSize(strokeSize);
        invalidateBg();
        return this;
    }

    public ColorSquareView setRightColor(int rightColor) {
        // Takes a colour resource id; the paint is updated so the next draw uses it.
        mRightColor = getResources().getColor(rightColor);
        if (mRightPaint != null) {
            mRightPaint.setColor(mRightColor);
        }
        return this;
    }

    public int getStrokeSize() {
        return mStrokeSize;
    }

    public void invalidateBg() {
        // Replaces the whole background drawable from the current colour, radius and stroke
        // fields.
        setBackground(ViewUtils.createShape(mColor, mRadius, mStrokeSize, mStrokeColor));
    }

    /**
     * Only resets fields; the paints and background keep their old look until the matching setters
     * or invalidateBg run.
     */
    public ColorSquareView resetColor() {
        mRightColor = -1;
        mRightStrokeColor = -1;
        mStrokeColor = -1;
        mStrokeSize = -1;
        return this;
    }
}
