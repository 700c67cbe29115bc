// Stand-in for the trustyapp grid-headers library's grid view (not served by any registry): a GridView
// that, given a TrustyGridSimpleAdapter, starts each group of items (consecutive items with the same
// header id) on a new row under a full-width header. Item click listeners get the adapter's own
// positions; headers and the blank cells that pad rows are not clickable.
package com.trustyapp.gridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrustyGridGridView extends GridView {

    private static final int FILLER = Integer.MIN_VALUE;

    private HeadersAdapter mHeadersAdapter;

    public TrustyGridGridView(Context context) {
        super(context);
    }

    public TrustyGridGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrustyGridGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mHeadersAdapter != null) mHeadersAdapter.release();
        mHeadersAdapter = adapter instanceof TrustyGridSimpleAdapter ? new HeadersAdapter(adapter) : null;
        super.setAdapter(mHeadersAdapter != null ? mHeadersAdapter : adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only after measuring; the rows are rebuilt when it changes.
        if (mHeadersAdapter != null && mHeadersAdapter.mColumns != Math.max(1, getNumColumns())) {
            mHeadersAdapter.mColumns = Math.max(1, getNumColumns());
            mHeadersAdapter.notifyDataSetChanged();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = toAdapterPosition(position);
                if (pos >= 0) listener.onItemClick(parent, view, pos, id);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = toAdapterPosition(position);
                return pos >= 0 && listener.onItemLongClick(parent, view, pos, id);
            }
        });
    }

    private int toAdapterPosition(int position) {
        return mHeadersAdapter == null ? position : mHeadersAdapter.mCells[position];
    }

    /** Holds a header view and lays it out across the whole row. */
    private static class HeaderFrame extends FrameLayout {

        HeaderFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View grid = (View) getParent();
            int width = grid == null ? 0 : grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width <= 0) width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * A blank cell, as tall as the cell to its left: GridView takes a row's height from the row's
     * last cell.
     */
    private static class Filler extends View {

        Filler(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup grid = (ViewGroup) getParent();
            int index = grid == null ? -1 : grid.indexOfChild(this);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), index > 0 ? grid.getChildAt(index - 1).getMeasuredHeight() : 0);
        }
    }

    /**
     * The grid's cells: an item's own position (>= 0), -(p + 1) for the header of the group that
     * starts at item p, or FILLER for a blank cell.
     */
    private class HeadersAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        int mColumns = 1;
        int[] mCells = new int[0];

        HeadersAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
            buildCells();
        }

        void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        private void buildCells() {
            TrustyGridSimpleAdapter headers = (TrustyGridSimpleAdapter) mAdapter;
            List<Integer> cells = new ArrayList<>();
            for (int p = 0; p < mAdapter.getCount(); p++) {
                if (p == 0 || headers.getHeaderId(p) != headers.getHeaderId(p - 1)) {
                    while (cells.size() % mColumns != 0) cells.add(FILLER);
                    cells.add(-(p + 1));
                    while (cells.size() % mColumns != 0) cells.add(FILLER);
                }
                cells.add(p);
            }
            mCells = new int[cells.size()];
            for (int i = 0; i < mCells.length; i++) mCells[i] = cells.get(i);
        }

        @Override
        public void notifyDataSetChanged() {
            buildCells();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCells.length;
        }

        @Override
        public Object getItem(int position) {
            return mCells[position] >= 0 ? mAdapter.getItem(mCells[position]) : null;
        }

        @Override
        public long getItemId(int position) {
            return mCells[position] >= 0 ? mAdapter.getItemId(mCells[position]) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return mCells[position] >= 0 && mAdapter.isEnabled(mCells[position]);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int cell = mCells[position];
            return cell >= 0 ? mAdapter.getItemViewType(cell) : mAdapter.getViewTypeCount() + (cell == FILLER ? 1 : 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = mCells[position];
            if (cell >= 0) return mAdapter.getView(cell, convertView, parent);
            if (cell == FILLER) {
                View filler = convertView != null ? convertView : new Filler(parent.getContext());
                filler.forceLayout();
                return filler;
            }
            HeaderFrame frame = convertView instanceof HeaderFrame ? (HeaderFrame) convertView : new HeaderFrame(parent.getContext());
            View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
            View header = ((TrustyGridSimpleAdapter) mAdapter).getHeaderView(-cell - 1, old, frame);
            if (header != old) {
                frame.removeAllViews();
                frame.addView(header);
            }
            return frame;
        }
    }
}
