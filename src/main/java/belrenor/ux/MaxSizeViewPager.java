/*
 * Caps a ViewPager's measured size at the maximum width and height read from the MaxSizeViewPager
 * styleable attributes. Only AT_MOST specs are clamped; EXACTLY and UNSPECIFIED sizes pass to
 * ViewPager unchanged.
 */
package belrenor.ux;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import belrenor.castbox.controller.pro.R;

public class MaxSizeViewPager extends ViewPager {

	private int mMaxWidth;
	private int mMaxHeight;
	
	public MaxSizeViewPager(Context context) {
		this(context, null);
	}

	public MaxSizeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxSizeViewPager);
		// Index 1 of the styleable array gives the width limit and index 0 gives the height limit;
		// each is 0 when its attribute is unset.
		mMaxWidth = a.getDimensionPixelSize(1, 0);
		mMaxHeight = a.getDimensionPixelSize(0, 0);

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measureWidth = MeasureSpec.makeMeasureSpec(0, 0);
        int measureHeight = MeasureSpec.makeMeasureSpec(0, 0);

        // For example, an AT_MOST width of 1080 with mMaxWidth 600 becomes AT_MOST 600, while an
        // AT_MOST width of 400 stays 400.
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            if (widthSize > mMaxWidth)
                widthSize = mMaxWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            if (heightSize > mMaxHeight)
                heightSize = mMaxHeight;
        }
        
    	// The original modes are kept, so a clamped size stays an upper bound rather than becoming
    	// an exact size.
    	measureWidth = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        measureHeight =MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        
		super.onMeasure(measureWidth, measureHeight);
	}
}
