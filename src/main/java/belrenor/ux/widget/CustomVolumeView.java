/*
 * Draws a row of equal bars across the view's width and fills the leading ones in the progress
 * color in proportion to mProgress over mMaxProgress, leaving the rest in the background color.
 * Colors, maximum and bar width are read once in the constructor and do not change afterwards;
 * setProcess stores the clamped value and asks for a redraw, and onDraw recomputes the bar layout
 * on every draw.
 */
package belrenor.ux.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import belrenor.castbox.controller.pro.R;

/**
 * A sound level meter: a row of bars (cv_rectWidth wide, as far apart), lit in cv_progressColor
 * up to progress out of cv_maxProgress, the others in cv_bgColor.
 */
public class CustomVolumeView extends View {

    private final Paint mBgPaint = new Paint();
    private final Paint mProgressPaint = new Paint();
    private float mRectWidth;
    private int mMaxProgress;
    private int mProgress;

    public CustomVolumeView(Context context) {
        this(context, null);
    }

    public CustomVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomVolumeView);
        mBgPaint.setColor(ta.getColor(R.styleable.CustomVolumeView_cv_bgColor, Color.LTGRAY));
        mProgressPaint.setColor(ta.getColor(R.styleable.CustomVolumeView_cv_progressColor, Color.GREEN));
        mMaxProgress = ta.getInt(R.styleable.CustomVolumeView_cv_maxProgress, 100);
        // The default bar width is 3dp, converted to pixels with the display density.
        mRectWidth = ta.getDimension(R.styleable.CustomVolumeView_cv_rectWidth,
                3 * context.getResources().getDisplayMetrics().density);
        ta.recycle();
    }

    public float getMaxProgress() {
        return mMaxProgress;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * progress is clamped to 0..max.
     */
    public void setProcess(int progress) {
        mProgress = Math.max(0, Math.min(mMaxProgress, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each bar is mRectWidth wide and is followed by a gap of the same width, so n bars take
        // (2n - 1) * w pixels, which gives n = (width + w) / (2w). For example, a width of 100 and
        // w of 10 gives 110 / 20 = 5 bars, ending at pixel 90.
        int count = (int) ((getWidth() + mRectWidth) / (2 * mRectWidth));
        // A zero bar count or a zero maximum draws nothing; the maximum check also keeps the
        // division below from dividing by zero.
        if (count <= 0 || mMaxProgress <= 0) {
            return;
        }
        // The lit count is rounded rather than truncated: 5 bars at progress 50 of 100 gives 2.5,
        // which rounds to 3 lit bars.
        int lit = Math.round((float) count * mProgress / mMaxProgress);
        for (int i = 0; i < count; i++) {
            float left = i * 2 * mRectWidth;
            canvas.drawRect(left, 0, left + mRectWidth, getHeight(), i < lit ? mProgressPaint : mBgPaint);
        }
    }
}
