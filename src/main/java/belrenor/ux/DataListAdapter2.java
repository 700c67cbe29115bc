package belrenor.ux;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Like DataListAdapter, but the ListAdapterInterface creates its own view holder type. The holder is
 * kept as the item view's tag. Selection is kept by position.
 */
public class DataListAdapter2<T> extends DataListAdapter<T> {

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

    private final ListAdapterInterface<T> mManager;

    public DataListAdapter2(Context context, ListAdapterInterface<T> manager) {
        this(context, manager, null);
    }

    public DataListAdapter2(Context context, ListAdapterInterface<T> manager, List<T> list) {
        super(context, null, list);
        mManager = manager;
    }

    public ListAdapterInterface<T> getManager() {
        return mManager;
    }

    @Override
    protected boolean isSameObject(T oldItem, T newItem) {
        return mManager.isSameObject(oldItem, newItem);
    }

    /**
     * Empties the list and the selection, and redraws.
     */
    public void clearAll() {
        mDataShowList = new ArrayList<>();
        getSelectedList().clear();
        notifyDataSetChanged();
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
