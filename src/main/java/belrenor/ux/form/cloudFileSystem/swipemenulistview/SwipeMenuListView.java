/*
 * Wraps the caller's adapter in MenuAdapter so that every row is a MenuRow, a FrameLayout holding
 * the adapter's view and a LinearLayout of menu buttons built from SwipeMenuCreator.
 * onInterceptTouchEvent records the down point and touched row, and closes any other open row.
 * Once the finger moves sideways past the touch slop and more than vertically, startSwipe takes
 * the gesture and cancels ListView's own handling. onTouchEvent then slides the row by the finger
 * distance; on release the row opens fully if more than half the menu shows, and closes otherwise.
 * mOpenRow tracks the open row, and the listeners hear swipe start and end and menu open and
 * close.
 */
package belrenor.ux.form.cloudFileSystem.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows have a menu (made by the SwipeMenuCreator) hidden beside them: a
 * horizontal swipe slides the row aside and shows the menu, a tap on a menu button calls
 * OnMenuItemClickListener. Swipe direction 1 keeps the menu on the right (opened by swiping to the
 * left), -1 on the left. Each row view is the adapter's view (first child) with the menu beside it.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Returning false, or having no listener, closes the row after the button's click.
     */
    public interface OnMenuItemClickListener {
        /**
         * Returns true to keep the menu open.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private OnMenuStateChangeListener mOnMenuStateChangeListener;
    /**
     * Multiplies the sideways distance and both translations in slide. Each MenuRow reads it when
     * it is built: a negative value puts the menu at START, any other value at END.
     */
    private int mDirection = 1;
    /**
     * Minimum sideways movement, in pixels, before a swipe may begin.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    /**
     * Row under the last down; null when the down missed every row or hit a child that is not a
     * MenuRow.
     */
    private MenuRow mTouchRow;
    /**
     * Row left open by the last release; it is closed when a down lands on another row.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        mOnMenuStateChangeListener = listener;
    }

    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every row view so comes through MenuAdapter.getView; a null adapter is passed on as
        // null.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // For a miss pointToPosition gives -1, which makes the child index negative and
                // getChildAt returns null. With first visible position 10, a touch on position 12
                // picks child 2.
                View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
                // Any down outside the open row closes it, even if the gesture then scrolls the
                // list.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    closeRow(mOpenRow);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the children, so later events
                // arrive at onTouchEvent.
                if (startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mSwiping || startSwipe(ev)) {
                    // The offset is how much of the menu shows. With direction 1 and a menu of
                    // 200, moving from 400 to 300 gives 100; on an already open row, a move right
                    // by 150 gives -150 + 200 = 50. slide clamps the result to 0..200.
                    float offset = (mDownX - ev.getX()) * mDirection + (mTouchRow == mOpenRow ? mTouchRow.mMenuWidth : 0);
                    mTouchRow.slide(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // With a 200-pixel menu, an offset above 100 opens the row; 100 or less closes
                    // it.
                    if (mTouchRow.mOffset > mTouchRow.mMenuWidth / 2f) {
                        mTouchRow.slide(mTouchRow.mMenuWidth);
                        mOpenRow = mTouchRow;
                        if (mOnMenuStateChangeListener != null) {
                            mOnMenuStateChangeListener.onMenuOpen(mTouchRow.mPosition);
                        }
                    } else {
                        closeRow(mTouchRow);
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchRow.mPosition);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a swipe of the touched row once the finger has moved sideways far enough.
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // Until a swipe starts, this returns the current state unchanged. A swipe needs a row with
        // a menu, sideways movement of at least the slop, and no more vertical than sideways
        // movement: with a slop of 24, dx 30 and dy 10 starts one, while dx 30 and dy 40 does not.
        if (mSwiping || mTouchRow == null || mTouchRow.mMenuWidth == 0
                || dx < mTouchSlop || dx < Math.abs(ev.getY() - mDownY)) {
            return mSwiping;
        }
        mSwiping = true;
        // Stops the parent from taking the gesture while the row slides.
        getParent().requestDisallowInterceptTouchEvent(true);
        // A copy of the event sent as CANCEL ends ListView's pending press, click or scroll for
        // this gesture; it was obtained from the pool, so it is recycled.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (mOnSwipeListener != null) {
            mOnSwipeListener.onSwipeStart(mTouchRow.mPosition);
        }
        return true;
    }

    private void closeRow(MenuRow row) {
        // onMenuClose fires only when some of the menu was showing.
        boolean wasOpen = row.mOffset > 0;
        row.slide(0);
        if (mOpenRow == row) {
            mOpenRow = null;
        }
        if (wasOpen && mOnMenuStateChangeListener != null) {
            mOnMenuStateChangeListener.onMenuClose(row.mPosition);
        }
    }

    /**
     * A row: the adapter's view, and the menu beside it, moved together by slide.
     */
    private class MenuRow extends FrameLayout {
        final SwipeMenu mMenu = new SwipeMenu();
        final LinearLayout mMenuView;
        int mMenuWidth;
        int mPosition;
        float mOffset;

        MenuRow(Context context) {
            super(context);
            if (mMenuCreator != null) {
                mMenuCreator.create(mMenu);
            }
            mMenuView = new LinearLayout(context);
            for (int i = 0; i < mMenu.mItems.size(); i++) {
                // A final copy of i, so each button reports its own index.
                final int index = i;
                SwipeMenuItem item = mMenu.mItems.get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.mTitle);
                button.setTextColor(item.mTitleColor);
                if (item.mTitleSize > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.mTitleSize);
                }
                if (item.mBackground != 0) {
                    button.setBackgroundResource(item.mBackground);
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
                            closeRow(MenuRow.this);
                        }
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.mWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                // The menu width is the sum of the item widths; with no items it is 0, and
                // startSwipe refuses to swipe the row.
                mMenuWidth += item.mWidth;
            }
            addView(mMenuView, new LayoutParams(mMenuWidth, ViewGroup.LayoutParams.MATCH_PARENT,
                    mDirection < 0 ? Gravity.START : Gravity.END));
            // Puts the menu off-screen beside the row before any content is added.
            slide(0);
        }

        View getContentView() {
            // The menu view is child 1 once content is added at index 0; with the menu alone there
            // is no content.
            return getChildCount() > 1 ? getChildAt(0) : null;
        }

        void setContentView(View content) {
            View old = getContentView();
            if (old != content) {
                if (old != null) {
                    removeView(old);
                }
                // Index 0 keeps the content where getContentView looks for it, under the menu in
                // drawing order.
                addView(content, 0);
            }
        }

        /**
         * offset: how much of the menu shows, from 0 (closed) to the menu width (open).
         */
        void slide(float offset) {
            mOffset = Math.max(0, Math.min(mMenuWidth, offset));
            View content = getContentView();
            if (content != null) {
                // With direction 1, a menu of 200 and an offset of 80, the content moves to -80
                // and the menu to 120 from its END place, so its first 80 pixels show.
                content.setTranslationX(-mOffset * mDirection);
            }
            mMenuView.setTranslationX((mMenuWidth - mOffset) * mDirection);
        }
    }

    /**
     * Hands the list on to the caller's adapter, putting each of its views in a MenuRow.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a MenuRow is reused; the caller's adapter gets the row's old content view to
            // recycle.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(parent.getContext());
            row.setContentView(mAdapter.getView(position, row.getContentView(), parent));
            row.mPosition = position;
            // A recycled row shows another item, so it is forgotten as the open row and closed
            // through slide without onMenuClose.
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            row.slide(0);
            return row;
        }
    }
}
