package belrenor.common.adapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * RecyclerView.Adapter 基类 for items of several types: each item's getItemType() is its view
 * type, and each type is inflated from the layout given to addItemType.
 */
public abstract class BaseMultiItemAdapter<T extends MultiItemEntity> extends BaseAdapter<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return item == null ? super.getDefItemViewType(position) : item.getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayouts.get(viewType, -1));
    }
}
