/*
 * Lays out its children as an AbsoluteLayout whose height is derived from its measured width times
 * a ratio. The ratio is read from the first attribute of the RateImageView styleable, which lets
 * the layout keep a fixed aspect. With no ratio set, the value is 0 and the parent's height spec
 * is used unchanged.
 */
package belrenor.ux;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import belrenor.castbox.controller.pro.R;

public class RateAbsolutionLayout extends AbsoluteLayout {

    /**
     * Height-to-width factor; zero or less turns the resizing off.
     */
    private float mRatio;

    public RateAbsolutionLayout(Context context) {
        this(context, null);
    }

    public RateAbsolutionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateAbsolutionLayout(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The TypedArray is recycled right after the ratio is read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RateImageView);
        mRatio = a.getFloat(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the width scaled by the configured ratio
        if (widthSize != 0 && widthSize > 1 && mRatio > 0) {
            // Rounds to the nearest pixel: width 1000 and ratio 0.5625 give 562.5 + 0.5 = 563 as
            // an exact height. Widths of 0 or 1 keep the given spec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (widthSize * mRatio + 0.5F), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
