package belrenor.ux;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List/grid adapter over a list of T. The ListAdapterInterface gives the item layout, finds the item's
 * views into a ViewHolder (kept as the item view's tag) and binds each position. Selection is kept
 * by position.
 */
public class DataListAdapter<T> extends BaseAdapter {

    public interface ListAdapterInterface<T> {
        int getLayoutId();

        void initLayout(View view, ViewHolder holder);

        void initListViewItem(View view, ViewHolder holder, DataListAdapter<T> adapter, int position);

        void regesterListeners(ViewHolder holder, int position);

        /**
         * Tells setShowDataList whether an old and a new item are the same, so an unchanged list is
         * not redrawn.
         */
        boolean isSameObject(T oldItem, T newItem);
    }

    public static class ViewHolder {
        public View root;
        public TextView[] tvs;
        public ImageView[] ivs;
        public RelativeLayout[] rls;
        public View[] vs;
        public Spinner[] sp;
    }

    protected final Context mContext;
    private final ListAdapterInterface<T> mInterface;
    protected List<T> mDataShowList;
    private final List<Integer> mSelectedList = new ArrayList<>();

    public DataListAdapter(Context context, ListAdapterInterface<T> adapterInterface) {
        this(context, adapterInterface, null);
    }

    public DataListAdapter(Context context, ListAdapterInterface<T> adapterInterface, List<T> list) {
        mContext = context;
        mInterface = adapterInterface;
        mDataShowList = list != null ? list : new ArrayList<T>();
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
            same = isSameObject(mDataShowList.get(i), list.get(i));
        }
        mDataShowList = list;
        if (!same) {
            notifyDataSetChanged();
        }
    }

    protected boolean isSameObject(T oldItem, T newItem) {
        return mInterface.isSameObject(oldItem, newItem);
    }

    public List<T> getDataShowList() {
        return mDataShowList;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mInterface.getLayoutId(), parent, false);
            holder = new ViewHolder();
            mInterface.initLayout(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mInterface.initListViewItem(convertView, holder, this, position);
        mInterface.regesterListeners(holder, position);
        return convertView;
    }
}
