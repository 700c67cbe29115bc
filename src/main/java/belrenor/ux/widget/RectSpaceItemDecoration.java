/*
 * Sets per-item spacing for a RecyclerView. create() and the chained setters store the settings,
 * then getItemOffsets runs checkOffsetRule for each item. An item that passes every active rule
 * gets the configured sides, and any other item gets zero offsets. Every int setting uses -1 to
 * mean unset: a side left at -1 is not written, and a filter left at -1 is skipped.
 */
package belrenor.ux.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RectSpaceItemDecoration extends RecyclerView.ItemDecoration
{
    /**
     * A side set to -1 leaves that edge of outRect as it came in. A filter set to -1 is skipped,
     * so -1 can never be used as a real spacing or position.
     */
    private int mTopSpace = -1;
    private int mBottomSpace = -1;
    private int mLeftSpace = -1;
    private int mRightSpace = -1;
    private int mFixedPosition = -1;
    private int mIgnorePosition = -1;
    private int mFixedType = -1;
    private int mFixedModulo = -1;
    private boolean mUseGridRowBottom = false;
    private boolean mUseGridRowTop = false;
    private boolean ignoreFirstPosition = false;
    private boolean ignoreLastPosition = false;

    public static RectSpaceItemDecoration create()
    {
        return new RectSpaceItemDecoration();
    }

    public RectSpaceItemDecoration setTopBottomSpace(int space)
    {
        // Applies one value to both edges, so passing -1 unsets both.
        return setTopSpace(space).setBottomSpace(space);
    }


    public RectSpaceItemDecoration setTopSpace(int space)
    {
        mTopSpace = space;
        return this;
    }

    public RectSpaceItemDecoration setBottomSpace(int space)
    {
        mBottomSpace = space;
        return this;
    }

    public RectSpaceItemDecoration setLeftRightSpace(int space)
    {
        return setLeftSpace(space).setRightSpace(space);
    }

    public RectSpaceItemDecoration setLeftSpace(int space)
    {
        mLeftSpace = space;
        return this;
    }

    public RectSpaceItemDecoration setRightSpace(int space)
    {
        mRightSpace = space;
        return this;
    }

    /**
     * 设置固定位置
     */
    public RectSpaceItemDecoration setFixedPosition(int fixedPosition)
    {
        // Once set, only this one adapter position can get offsets, and all others are cleared.
        mFixedPosition = fixedPosition;
        return this;
    }

    /**
     * 设置 排除的位置
     */
    public RectSpaceItemDecoration setIgnorePosition(int ignorePosition)
    {
        mIgnorePosition = ignorePosition;
        return this;
    }

    /**
     * 设置固定的View 类型
     */
    public RectSpaceItemDecoration setFixedType(int fixedType)
    {
        mFixedType = fixedType;
        return this;
    }

    /**
     * 设置 模数
     *
     * @param fixedModulo for GridLayoutManager
     */
    public RectSpaceItemDecoration setFixedModulo(int fixedModulo)
    {
        // Used only when the layout manager is a GridLayoutManager. The rule compares position %
        // spanCount against this value, so useful values run from 0 to spanCount-1. With span 3
        // and modulo 0, only positions 0, 3, 6 and so on get offsets.
        mFixedModulo = fixedModulo;
        return this;
    }

    /**
     * 使用GridLayoutManager布局时，为 true 则最后一行不设置间距
     */
    public RectSpaceItemDecoration setUseGridRowBottom(boolean showBottom)
    {
        mUseGridRowBottom = showBottom;
        return this;
    }

    public RectSpaceItemDecoration setUseGridRowTop(boolean showTop)
    {
        mUseGridRowTop = showTop;
        return this;
    }

    /**
     * 忽略 第一个 位置
     */
    public RectSpaceItemDecoration ignoreFirstPosition()
    {
        // There is no setter to turn this off again once it is set.
        ignoreFirstPosition = true;
        return this;
    }

    /**
     * 忽略 最后一个 位置
     */
    public RectSpaceItemDecoration ignoreLastPosition()
    {
        ignoreLastPosition = true;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        // setEmpty zeroes all four sides, so an excluded item gets no spacing, whatever the
        // configured values are.
        if (!checkOffsetRule(view, parent, state))
        {
            outRect.setEmpty();
            return;
        }
        // Only sides whose value is not -1 are written. The others keep the value outRect had on
        // entry.
        if (mTopSpace != -1)
        {
            outRect.top = mTopSpace;
        }
        if (mBottomSpace != -1)
        {
            outRect.bottom = mBottomSpace;
        }
        if (mLeftSpace != -1)
        {
            outRect.left = mLeftSpace;
        }
        if (mRightSpace != -1)
        {
            outRect.right = mRightSpace;
        }
    }

    private boolean checkOffsetRule(View view, RecyclerView parent, RecyclerView.State state)
    {
        // Every rule below is tested against this position. The rules combine with AND: the first
        // one that fails returns false.
        int childPosition = parent.getChildPosition(view);
        // 除以参数  商 和 余数
        // 判断模数是否 相等
        if (mFixedModulo != -1)
        {
            // With a linear or other non-grid layout manager, the modulo rule is skipped even when
            // it is set.
            if (parent.getLayoutManager() instanceof GridLayoutManager)
            {
                // With span 4, position 9 gives remainder 1, so it passes only when mFixedModulo
                // is 1.
                int itemRemainder = childPosition % ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                if (itemRemainder != mFixedModulo)
                {
                    return false;
                }
            }
        }

        //Grid 最后一行，请忽略
        if (mUseGridRowBottom && parent.getAdapter() != null && (parent.getLayoutManager() instanceof GridLayoutManager) && childPosition >= (parent.getAdapter().getItemCount() - 1) / ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() * ((GridLayoutManager) parent.getLayoutManager()).getSpanCount())
        {
            // The positions of the last, possibly partial, row count as the last row. With 10
            // items and span 4, positions 8 and 9 get no offsets.
            return false;
        }

        if (mFixedType != -1)
        {
            // With no adapter, the view type cannot be read, so the type rule passes.
            if (parent.getAdapter() != null && parent.getAdapter().getItemViewType(childPosition) != mFixedType)
            {
                return false;
            }
        }

        if (mFixedPosition != -1)
        {
            if (childPosition != mFixedPosition)
            {
                return false;
            }
        }

        if (mIgnorePosition != -1)
        {
            if (childPosition == mIgnorePosition)
            {
                return false;
            }
        }

        if (ignoreFirstPosition)
        {
            if (childPosition == 0)
            {
                return false;
            }
        }
        if (ignoreLastPosition)
        {
            // The last position is itemCount - 1, so this needs an adapter. Without one, the rule
            // is skipped.
            if (parent.getAdapter() != null && childPosition == parent.getAdapter().getItemCount() - 1)
            {
                return false;
            }
        }
        // Reached only when no active rule rejected the item.
        return true;
    }
}
