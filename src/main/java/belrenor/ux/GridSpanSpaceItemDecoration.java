/*
 * Adds spacing around RecyclerView grid items so that columns share gaps evenly, with optional
 * wider outer edges and a top gap. It is configured through chained setters, and -1 in any field
 * means that spacing is not applied. getItemOffsets acts only when the layout manager is a
 * GridLayoutManager, the item is narrower than a full row, and the adapter is the project's
 * BaseAdapter. The column comes from a SpanItemEntity's span index, or else from the adapter
 * position, modulo the span count.
 */
package belrenor.ux;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belrenor.common.adapter.BaseAdapter;
import belrenor.common.adapter.SpanItemEntity;

/**
 * GridLayoutManager 的分割线
 */
public class GridSpanSpaceItemDecoration extends RecyclerView.ItemDecoration  {

    /**
     * -1 is the "unset" marker, so a real spacing of -1 cannot be expressed.
     */
    private int mTopSpace = -1;
    private int mFirstColumnSpace = -1;
    private int mLastColumnSpace = -1;
    private int mColumnSpace = -1;

    public static GridSpanSpaceItemDecoration create() {
        return new GridSpanSpaceItemDecoration();
    }

    public GridSpanSpaceItemDecoration setColumnSpace(int columnSpace) {
        this.mColumnSpace = columnSpace;
        return this;
    }

    public GridSpanSpaceItemDecoration setTopSpace(int topSpace) {
        this.mTopSpace = topSpace;
        return this;
    }

    public GridSpanSpaceItemDecoration setFirstColumnSpace(int firstColumnSpace) {
        this.mFirstColumnSpace = firstColumnSpace;
        return this;
    }

    public GridSpanSpaceItemDecoration setLastColumnSpace(int lastColumnSpace) {
        this.mLastColumnSpace = lastColumnSpace;
        return this;
    }

    public GridSpanSpaceItemDecoration setBothSideSpace(int bothSideSpace) {
        this.mFirstColumnSpace = bothSideSpace;
        this.mLastColumnSpace = bothSideSpace;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int adapterPosition = parent.getChildAdapterPosition(view);
            final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            final int spanCount = layoutManager.getSpanCount();
            // Without a span size lookup, the item is treated as full width, which skips all
            // offsets.
            final int columnSpan = layoutManager.getSpanSizeLookup() != null ? layoutManager.getSpanSizeLookup().getSpanSize(adapterPosition) : spanCount;
            // 占满整行的条目不设置间距
            if (columnSpan != spanCount) {
                if (parent.getAdapter() instanceof BaseAdapter) {
                    Object item = ((BaseAdapter) parent.getAdapter()).getItem(adapterPosition);
                    // For items that are not SpanItemEntity, the position stands in for the
                    // column, which matches only when items fill the columns one by one.
                    int columnIndex = item instanceof SpanItemEntity ? ((SpanItemEntity) item).getSpanIndex() : adapterPosition;
                    columnIndex = columnIndex % spanCount;// 保证在 Column 的范围内
                    if (mColumnSpace != -1) {
                        // With columnSpace 30 and 3 spans, column 0 gets left 0 and right 20,
                        // column 1 gets 10 and 10, and column 2 gets 20 and 0. Each item gives up
                        // 20 in total, and each gap between neighbours adds up to 30.
                        outRect.left = mColumnSpace * columnIndex / spanCount;
                        outRect.right = mColumnSpace - mColumnSpace * (columnIndex + 1) / spanCount;
                    }
                    // 首尾间距覆盖列间距
                    if (mFirstColumnSpace != -1 && columnIndex == 0) {
                        outRect.left = mFirstColumnSpace;
                    }
                    if (mLastColumnSpace != -1 && columnIndex == spanCount - 1) {
                        outRect.right = mLastColumnSpace;
                    }

                    // The top gap applies to every item that is not full width, the first row
                    // included.
                    if (mTopSpace != -1) {
                        outRect.top = mTopSpace;
                    }
                }

            }
        }
    }
}
