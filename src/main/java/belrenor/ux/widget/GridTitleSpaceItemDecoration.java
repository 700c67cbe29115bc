package belrenor.ux.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces of a GridLayoutManager grid made of title rows (items that span the whole row) and the
 * items under them: a title gets titleSpace above it (the first row none), an item itemSpace above
 * it and itemSpace between it and the next column, shared so that the columns keep one width.
 */
public class GridTitleSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mTitleSpace;
    private final int mItemSpace;

    public GridTitleSpaceItemDecoration(int titleSpace, int itemSpace) {
        mTitleSpace = titleSpace;
        mItemSpace = itemSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        int spanCount = layoutManager.getSpanCount();
        if (lookup.getSpanSize(position) == spanCount) {
            outRect.top = position == 0 ? 0 : mTitleSpace;
            return;
        }
        int column = lookup.getSpanIndex(position, spanCount);
        outRect.left = mItemSpace * column / spanCount;
        outRect.right = mItemSpace - mItemSpace * (column + 1) / spanCount;
        outRect.top = mItemSpace;
    }
}
