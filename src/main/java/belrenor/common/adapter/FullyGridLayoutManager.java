/*
 * Grid layout manager that measures every adapter item itself, so a wrap_content RecyclerView can
 * size to its full content. onMeasure walks all positions, measures each child through
 * measureScrapChild with a view from the recycler and then recycles it, and sums row heights, or
 * column widths in horizontal mode. Decoration insets are forced to be recomputed through
 * reflection on a RecyclerView.LayoutParams field, and a failed reflection turns that off for
 * every instance.
 */
package belrenor.common.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class FullyGridLayoutManager extends GridLayoutManager {
    private final Rect tmpRect = new Rect();
    private final int[] childDimensions = new int[2];
    private static final int CHILD_WIDTH = 0;
    private static final int CHILD_HEIGHT = 1;

    /**
     * Shared by all instances: the field is looked up once, and the flag drops to false after the
     * first reflection failure.
     */
    private static Field insetsDirtyField;
    private static boolean canMakeInsetsDirty;

    static {
        insetsDirtyField = null;
        canMakeInsetsDirty = true;
    }

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
                          RecyclerView.State state, int widthSpec, int heightSpec) {
        int mode;
        mode = View.MeasureSpec.getMode(widthSpec);
        int widthMode = mode;
        mode = View.MeasureSpec.getMode(heightSpec);
        int heightMode = mode;
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // Evaluates to 0 and is handed to measureScrapChild for the scrolling axis, while the
        // incoming size goes on the other axis.
        int unspecified = makeUnspecifiedSpec();
        // Discards the recycler's scrap views before children are fetched from it for measuring.
        recycler.clear();
        boolean verticalOrientation = getOrientation() == RecyclerView.VERTICAL;

        int stateItemCount = state.getItemCount();
        int adapterItemCount = getItemCount();
        int spanCount = getSpanCount();
        final GridLayoutManager.SpanSizeLookup spanSizeLookup = getSpanSizeLookup();
        // Without a span lookup the stock GridLayoutManager measuring is used.
        if (spanSizeLookup == null) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int sumWidth = 0;
        int sumHeight = 0;
        int headers = 0;
        for (int i = 0; i < adapterItemCount; i++) {
            int spanSize = spanSizeLookup.getSpanSize(i);
            if (!verticalOrientation) {
                //调用RecyclerView.Recycler方法获取buffer\cache\scrap依次选取
                if (i < stateItemCount) {
                    measureScrapChild(recycler, i, unspecified, heightSize, childDimensions);
                } else {
                    // Past the state's item count no child is measured, so childDimensions still
                    // holds the previous item's sizes.
                    logMeasureWarning(i);
                }
                // Horizontal: one column width is added every spanCount items, e.g. items 0, 3 and
                // 6 for 7 items and 3 spans; the height sums the rows of the first column.
                if (i % spanCount == 0) {
                    sumWidth += childDimensions[CHILD_WIDTH];
                }
                if (i < spanCount) {
                    sumHeight += childDimensions[CHILD_HEIGHT];
                }
            } else {
                if (i < stateItemCount) {
                    measureScrapChild(recycler, i, widthSize, unspecified, childDimensions);
                }
                // A full-width item counts as a header row of its own; other items start a new row
                // when (i - headers) is a multiple of spanCount. Example with 3 spans where item 0
                // is full width: items 0, 1 and 4 each add a height, i.e. the header plus two
                // rows.
                if (spanSize == spanCount) {
                    headers++;
                    sumHeight += childDimensions[CHILD_HEIGHT];
                } else if ((i - headers) % spanCount == 0) {
                    sumHeight += childDimensions[CHILD_HEIGHT];
                }
                // Width is taken from item 0 only.
                if (i == 0) {
                    sumWidth = childDimensions[CHILD_WIDTH];
                }
            }
        }

        //如果定义高度为warp_content，则按行高统计计算
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : sumWidth + getPaddingLeft() + getPaddingRight(),
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : sumHeight + getPaddingTop() + getPaddingBottom());
    }

    private void logMeasureWarning(int child) {
    }

    private void measureScrapChild(
            RecyclerView.Recycler recycler, int position, int widthSpec,
            int heightSpec, int[] dimensions) {
        //调用RecyclerView.Recycler方法获取buffer\cache\scrap依次选取
        View view;
        try {
            // Positions the recycler cannot provide throw IndexOutOfBoundsException and leave
            // dimensions untouched.
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        if (view == null) {
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int heightPadding = getPaddingTop() + getPaddingBottom();
        final int horizontalMargin = lp.leftMargin + lp.rightMargin;
        final int verticalMargin = lp.topMargin + lp.bottomMargin;
        // Marking the insets dirty makes calculateItemDecorationsForChild recompute the decoration
        // insets instead of reusing cached ones; it is set again after measuring so the next real
        // layout also recomputes them.
        makeInsetsDirty(lp);
        calculateItemDecorationsForChild(view, tmpRect);
        final int horizontalDecoration = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
        final int verticalDecoration = getTopDecorationHeight(view) + getBottomDecorationHeight(view);

        final int w = getChildMeasureSpec(widthSpec, widthPadding + horizontalMargin + horizontalDecoration, lp.width, canScrollHorizontally());
        final int h = getChildMeasureSpec(heightSpec, heightPadding + verticalMargin + verticalDecoration, lp.height, canScrollVertically());
        view.measure(w, h);
        // Stored sizes include decorations and margins, i.e. the full space the item takes in the
        // grid.
        dimensions[CHILD_WIDTH] = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
        dimensions[CHILD_HEIGHT] = getDecoratedMeasuredHeight(view) + lp.bottomMargin + lp.topMargin;
        makeInsetsDirty(lp);
        // The measured view goes back to the recycler for reuse.
        recycler.recycleView(view);
    }

    private static void makeInsetsDirty(RecyclerView.LayoutParams lp) {
        if (canMakeInsetsDirty) {
            try {
                if (insetsDirtyField == null) {
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }
                insetsDirtyField.set(lp, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                onMakeInsertDirtyFailed();
            }
        }
    }

    public static int makeUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private static void onMakeInsertDirtyFailed() {
        // Called on the first reflection failure; afterwards makeInsetsDirty does nothing in any
        // instance.
        canMakeInsetsDirty = false;
    }
}
