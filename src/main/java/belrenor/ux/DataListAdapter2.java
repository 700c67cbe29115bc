package belrenor.ux;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Like DataListAdapter, but the ListAdapterInterface creates its own view holder type. The holder is
 * kept as the item view's tag. Selection is kept by position.
 */
public class DataListAdapter2<T> extends BaseAdapter {

    public interface ListAdapterInterface<T> {
        /**
         * Marker for the holder that createViewHolder gives and initLayout fills.
         */
        interface ViewHolderInterface {
        }

        int getLayoutId();

        ViewHolderInterface createViewHolder();

        void initLayout(View view, ViewHolderInterface holder);

        void initListViewItem(View view, ViewHolderInterface holder, DataListAdapter2<T> adapter, int position);

        void regesterListeners(ViewHolderInterface holder, int position);

        /**
         * Tells setShowDataList whether an old and a new item are the same, so an unchanged list is
         * not redrawn.
         */
        boolean isSameObject(T oldItem, T newItem);
    }

    private final Context mContext;
    private final ListAdapterInterface<T> mManager;
    private List<T> mDataShowList;
    private final List<Integer> mSelectedList = new ArrayList<>();

    public DataListAdapter2(Context context, ListAdapterInterface<T> manager) {
        this(context, manager, null);
    }

    public DataListAdapter2(Context context, ListAdapterInterface<T> manager, List<T> list) {
        mContext = context;
        mManager = manager;
        mDataShowList = list != null ? list : new ArrayList<T>();
    }

    public ListAdapterInterface<T> getManager() {
        return mManager;
    }

    /**
     * Shows the given list (null shows none). Nothing is redrawn when every item isSameObject with
     * the one shown at its position.
     */
    public void setShowDataList(List<T> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        boolean same = list != mDataShowList && list.size() == mDataShowList.size();
        for (int i = 0; same && i < list.size(); i++) {
            same = mManager.isSameObject(mDataShowList.get(i), list.get(i));
        }
        mDataShowList = list;
        if (!same) {
            notifyDataSetChanged();
        }
    }

    public List<T> getDataShowList() {
        return mDataShowList;
    }

    /**
     * Empties the list and the selection, and redraws.
     */
    public void clearAll() {
        mDataShowList = new ArrayList<>();
        mSelectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Toggles the selection of a position and redraws.
     */
    public void setPickSelected(int position) {
        if (!mSelectedList.remove(Integer.valueOf(position))) {
            mSelectedList.add(position);
        }
        notifyDataSetChanged();
    }

    public boolean isContainPosition(int position) {
        return mSelectedList.contains(position);
    }

    public void setSelectedAll() {
        mSelectedList.clear();
        for (int i = 0; i < mDataShowList.size(); i++) {
            mSelectedList.add(i);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        mSelectedList.clear();
    }

    public List<Integer> getSelectedList() {
        return mSelectedList;
    }

    /**
     * A new list of the selected items, in the order they were picked.
     */
    public List<T> getSelectedDatas() {
        List<T> datas = new ArrayList<>();
        for (Integer position : mSelectedList) {
            if (position < mDataShowList.size()) {
                datas.add(mDataShowList.get(position));
            }
        }
        return datas;
    }

    @Override
    public int getCount() {
        return mDataShowList.size();
    }

    @Override
    public T getItem(int position) {
        if (position < 0 || position >= mDataShowList.size()) {
            return null;
        }
        return mDataShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListAdapterInterface.ViewHolderInterface holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mManager.getLayoutId(), parent, false);
            holder = mManager.createViewHolder();
            mManager.initLayout(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ListAdapterInterface.ViewHolderInterface) convertView.getTag();
        }
        mManager.initListViewItem(convertView, holder, this, position);
        mManager.regesterListeners(holder, position);
        return convertView;
    }
}
