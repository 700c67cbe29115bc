/*
 * Generic RecyclerView adapter base that keeps a mutable item list and inflates one layout for
 * every holder unless a subclass overrides holder creation. Each bind goes through defConverter,
 * which calls the initFirst hook, then the abstract converter, then the abstract initListeners on
 * a BaseViewHolder. Mutators edit the list and then fire the matching notify call. A
 * SpanSizeLoopUp takes over grid span sizes once the adapter is attached to a GridLayoutManager.
 */
package belrenor.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * RecyclerView.Adapter 基类
 */

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Layout inflated for every holder; -1 means none, and then createBaseViewHolder returns null
     * instead of inflating.
     */
    private final int mLayoutResId;
    /**
     * Never null after construction or setNewData; the list passed in is kept as is, so the
     * mutators below also change the caller's list.
     */
    protected List<T> mData;

    private SpanSizeLoopUp mSpanSizeLoopUp;
    protected OnItemClickListener<T> mListener;

    private LayoutInflater mLayoutInflater;
    /**
     * Stays false until a bind sees the holder at the last data position; from then on initFirst
     * is no longer called, and nothing here resets it, not even setNewData or removeAll.
     */
    private boolean asFirst = false;//是否所有数据开始出现

    public BaseAdapter(List<T> data, @LayoutRes int layoutResId) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseAdapter(List<T> data) {
        this(data, -1);
    }

    public interface SpanSizeLoopUp {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    @Override
    public int getItemViewType(int position) {
        return  getDefItemViewType(position);
    }

    /**
     * Override hook for view types; the inherited default gives 0 for every position.
     */
    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return getDataSize();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Stores the bind position in the holder before binding; getItem returns null for a
        // position outside the list, and defConverter skips null items.
        holder.setAdapterPosition(position);
        defConverter(holder, getItem(position));
    }

    /**
     * 关联到recycleview时监听布局方局
     *
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager present at attach time gets the wrapping lookup; one set later
        // keeps its own lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = ((GridLayoutManager) manager);
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // mSpanSizeLoopUp is read on each call, so setting it after attach still takes
                    // effect; while it is null the manager's previous lookup answers.
                    if (mSpanSizeLoopUp == null) {
                        return spanSizeLookup.getSpanSize(position);
                    }
                    return mSpanSizeLoopUp.getSpanSize(gridLayoutManager, position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * 实现 将item绑定到view上
     *
     * @param holder
     * @param t
     */
    protected abstract void converter(BaseViewHolder holder, T t);

    /**
     * 在所有数据首次显示完之前，每次绑定时调用
     *
     * @param holder
     * @param t
     */
    protected void initFirst(BaseViewHolder holder, T t) {
    }

    /**
     * 初始化所有监听事件
     *
     * @param holder
     * @param t
     */
    protected abstract void initListeners(BaseViewHolder holder, T t);

    /**
     * 局部刷新
     *
     * @param holder
     * @param t
     * @param payloads
     */
    protected void converterDiff(BaseViewHolder holder, T t, List<Object> payloads) {
        // Default ignores the payloads and performs the full bind.
        defConverter(holder, t);
    }

    private void defConverter(BaseViewHolder holder, T t) {
        if (t == null) {
            return;
        }

        if (!asFirst) {
            initFirst(holder, t);
        }
        converter(holder, t);
        // Example: with 5 items, the flag flips after binding the holder whose layout position is
        // 4.
        if (!asFirst&&holder.getLayoutPosition()==getDataSize()-1){
            asFirst = true;
        }
        initListeners(holder, t);
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        // The inflater is created once from the first parent's context and reused for every later
        // holder.
        if (mLayoutInflater == null)
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        if (layoutResId == -1) {
            return null;
        }
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    protected BaseViewHolder createBaseViewHolder(View view) {
        return new BaseViewHolder(view);
    }


    public void setListener(OnItemClickListener<T> l) {
        mListener = l;
    }

    public void addData(T t) {
        getData().add(t);
        // The appended item sits at size - 1, e.g. index 3 after adding to a list of 3 items.
        notifyItemInserted(getDataSize() - 1);
    }

    public void addData(T t, int index) {
        // List.add throws IndexOutOfBoundsException for an index below 0 or above the size.
        getData().add(index, t);
        notifyItemInserted(index);
    }

    public void removeData(T t) {
        // Matches by equals and removes only the first match; an absent item changes nothing.
        int index = getData().indexOf(t);
        if(index > -1){
            getData().remove(index);
            notifyItemRemoved(index);
        }
    }

    public void removeAll() {
        getData().clear();
        notifyDataSetChanged();
    }

    public void removeData(int index) {
        // No range check here; List.remove throws for an invalid index before any notify call.
        getData().remove(index);
        notifyItemRemoved(index);
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addAllData(List<T> data) {
        getData().addAll(data);
        notifyDataSetChanged();
    }

    public void refreshItem(T t) {
        // Lookup uses equals; an item not in the list is appended instead of refreshed.
        int index = getData().indexOf(t);
        if (index == -1) {
            addData(t);
        } else {
            notifyItemChanged(index);
        }
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Returns null for positions outside 0..size-1 instead of throwing.
        return position > -1 && position < getDataSize() ? getData().get(position) : null;
    }

    public int getDataSize() {
        return getData() == null ? 0 : getData().size();
    }

    public void setSpanSizeLoopUp(SpanSizeLoopUp spanSizeLoopUp) {
        mSpanSizeLoopUp = spanSizeLoopUp;
    }

    public void clearAll() {
        if (mData != null) {
            // Clears the list without any notify call, unlike removeAll.
            mData.clear();
        }
    }
}
