/*
 * Binds MoreIconItem lists to title rows and icon buttons for a RecyclerView. It also implements
 * ListAdapter so the same class can feed a GridView. In that path, getView reuses the holder kept
 * in the view's tag, binds it with the RecyclerView binding code, and installs one shared click
 * listener. The second constructor bridges full RecyclerView refreshes into a DataSetObservable so
 * GridView observers redraw. notifyItemById refreshes an item found by its view id.
 */
package belrenor.ux.form.home.more;

import android.app.Activity;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.adapter.BaseMultiItemAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.ux.widget.DrawableTextView;

/**
 * 更多项网格适配器类。
 */

public class MoreMenuGridAdapter extends BaseMultiItemAdapter<MoreIconItem> implements ListAdapter {

    /**
     * 老版 MoreMenu 的图标项：一个显示中的 MoreIconItem。
     */
    public static class IconData extends MoreIconItem {
        /**
         * Callers pass -1 for textSize or textColor to keep the layout's defaults.
         */
        public IconData(int viewId, int drawableId, int textId, int textSize, int textColor) {
            super(ITEM_TYPE_DATA);
            setViewId(viewId).setDrawableId(drawableId).setTextId(textId).setTextSize(textSize).setTextColor(textColor);
        }
    }

    /**
     * Holds the ListAdapter observers. Only the bridge registered in the second constructor fires
     * it, so with the first constructor these observers are never told of changes.
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();
    private View.OnClickListener mOnClickListener;

    public MoreMenuGridAdapter(List<MoreIconItem> data) {
        super(data);
    }

    /**
     * 老版 MoreMenu 的 GridView 用法：列表由调用者原地更新，notifyDataSetChanged 刷新网格，点击交给 onClickListener（按 view id 区分）。
     */
    @SuppressWarnings("unchecked")
    public MoreMenuGridAdapter(Activity activity, List<? extends MoreIconItem> data, View.OnClickListener onClickListener) {
        // The cast lets a list of a subclass such as IconData be passed where the base class takes
        // List<MoreIconItem>.
        super((List<MoreIconItem>) data);
        mOnClickListener = onClickListener;
        setLayoutIds(R.layout.frm_home_more_title_item, R.layout.frm_home_more_popup_grid_item);
        // Only onChanged is bridged. Item-range notifications, such as the notifyItemChanged call
        // in notifyItemById, do not reach GridView observers.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mDataSetObservable.notifyChanged();
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag read here is the holder stored just below on an earlier call, so a recycled view
        // comes back with its own holder.
        BaseViewHolder holder = convertView != null ? (BaseViewHolder) convertView.getTag()
                : createViewHolder(parent, getItemViewType(position));
        onBindViewHolder(holder, position);
        holder.itemView.setTag(holder);
        // Set after binding, so in the GridView path this shared listener replaces any click
        // listener that binding installed.
        holder.itemView.setOnClickListener(mOnClickListener);
        return holder.itemView;
    }

    @Override
    public int getCount() {
        return getDataSize();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getDataSize() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * 添加数据项类型。
     */
    public void setLayoutIds(int titleLayoutId, int itemLayoutId) {
        // Maps each item type to its layout. Both constructors, or the owner, must call this
        // before items can be bound.
        addItemType(MoreIconItem.ITEM_TYPE_TITLE, titleLayoutId);
        addItemType(MoreIconItem.ITEM_TYPE_DATA, itemLayoutId);
    }

    @Override
    protected void converter(BaseViewHolder helper, final MoreIconItem item) {
        switch (helper.getItemViewType()) {
            case MoreIconItem.ITEM_TYPE_TITLE:
                helper.setText(R.id.tv_multi_title, item.textId);
                break;

            case MoreIconItem.ITEM_TYPE_DATA:
                // Assumes the root view of the data layout is a DrawableTextView.
                DrawableTextView button = ((DrawableTextView) helper.itemView);
                // Giving the button the item's viewId lets the GridView-path OnClickListener tell
                // items apart with view.getId().
                button.setId(item.viewId);
                if (item.textSize != -1) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize);
                }
                if (item.textLineNumber > 1){
                    button.setLines(item.textLineNumber);
                }
                button.setText(item.textId);
                if (item.textColor != -1){
                    button.setTextColor(item.textColor);
                }
                button.setDrawableTop(item.drawableId);
                break;

            default:
                break;

        }
    }

    /**
     * Reads the listener when the click happens, so a listener set after binding still receives
     * clicks.
     */
    @Override
    protected void initListeners(final BaseViewHolder holder, final MoreIconItem item) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(item, holder);
                }
            }
        });

    }


    /**
     * 根据数据Id刷新。
     */
    public void notifyItemById(int id) {

        // Linear scan that refreshes only the first item with a matching viewId; with no match,
        // nothing is refreshed.
        for (int i = 0; i < getDataSize(); i++) {

            if (getItem(i).viewId == id) {
                notifyItemChanged(i);
                return;
            }
        }

    }
}
