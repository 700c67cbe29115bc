/*
 * Sizes a ViewPager to the largest natural width and height among its attached pages whenever the
 * parent does not fix that dimension. Each child is measured unconstrained, the maxima are folded
 * into new measure specs, and ViewPager's own measuring runs with those specs.
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightAndWidthViewPager extends ViewPager{

    public WrapContentHeightAndWidthViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightAndWidthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childMaxHeight = 0;
        int childMaxWidth = 0;
        // Only pages currently attached as children are measured, so pages ViewPager has not
        // created do not affect the size.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // UNSPECIFIED in both directions gives each page's natural size, free of this pager's
            // constraints.
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            int width = view.getMeasuredWidth();
            if (height > childMaxHeight) {
                childMaxHeight = height;
            }
            if(width > childMaxWidth){
                childMaxWidth = width;
            }
        }
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        Log.d("zj","widthSpecMode:"+Integer.toHexString(mode)+",widthSpecSize:"+size+",childMaxWidth:"+childMaxWidth);
        // An EXACTLY spec is left untouched. With AT_MOST 500 and a widest child of 320, the spec
        // becomes AT_MOST 320, and a child of 800 is capped at 500.
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(childMaxWidth, size), mode);
            } else {
                // With an UNSPECIFIED spec there is no bound, so the widest child's width becomes
                // an exact size.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.EXACTLY);
            }
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        Log.d("zj","heightSpecMode:"+ Integer.toHexString(mode)+",heightSpecSize:"+size+",childMaxHeight:"+childMaxHeight);
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(childMaxHeight, size), mode);
            } else {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(childMaxHeight, MeasureSpec.EXACTLY);
            }
        }
        // ViewPager measures itself and its pages with the adjusted specs. If there are no
        // children both maxima stay 0, so a non-exact dimension collapses to 0.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @param view the base view with already measured height
     *
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec, View view) {
        // This returns specSize for EXACTLY and otherwise uses the view's measured height, capped
        // at specSize under AT_MOST. A null view counts as height 0.
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the height
            result = view != null ? view.getMeasuredHeight() : 0;
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
