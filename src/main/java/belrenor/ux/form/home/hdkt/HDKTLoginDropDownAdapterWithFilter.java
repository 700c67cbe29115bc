/*
 * Offers the login's history accounts filtered by the typed prefix. mAllData keeps every account
 * and mData the ones shown. getFilter creates one Filter on first use: performFiltering copies the
 * matching items while holding mAllData's lock, and publishResults swaps mData and redraws. remove
 * drops an item from both lists. Each row shows the item's string form and a delete icon tagged
 * with the row position.
 */
package belrenor.ux.form.home.hdkt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;

/**
 * Drop-down of the login's history accounts: shows the accounts that start with the typed text
 * (case ignored), each with a delete icon whose tap goes to OnItemInnerClickListener (the icon's
 * tag is the row position).
 */
public class HDKTLoginDropDownAdapterWithFilter<T> extends BaseAdapter implements Filterable {

    public interface OnItemInnerClickListener {
        void onItemInnerClick(View view);
    }

    private final Context mContext;
    /** Every account. */
    private final List<T> mAllData;
    /** The accounts the last filter kept. */
    private List<T> mData;
    private OnItemInnerClickListener mListener;
    private Filter mFilter;

    public HDKTLoginDropDownAdapterWithFilter(Context context, List<T> list) {
        mContext = context;
        // A null list becomes an empty one; a given list is kept, not copied, so remove also takes
        // items out of the caller's list.
        mAllData = list != null ? list : new ArrayList<T>();
        // A copy, so until the first filter every account shows, and filtering never changes
        // mAllData.
        mData = new ArrayList<>(mAllData);
    }

    public void setOnItemInnerClickListener(OnItemInnerClickListener listener) {
        mListener = listener;
    }

    public void remove(T item) {
        // Same lock as performFiltering, which Filter runs on a worker thread, so an item is not
        // removed while that thread walks mAllData.
        synchronized (mAllData) {
            mAllData.remove(item);
        }
        mData.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, which String.valueOf shows as "null".
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.frm_buyun3_account_auto_complete_dropdown_item_1line, null);
            // Set only when a row view is inflated; recycled views keep the password view hidden.
            convertView.findViewById(R.id.tv_pwd).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_account)).setText(String.valueOf(getItem(position)));
        View delete = convertView.findViewById(R.id.iv_clear);
        // The tag is the position in mData, the filtered list, which the listener reads to find
        // the row.
        delete.setTag(position);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemInnerClick(v);
                }
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence prefix) {
                    List<T> values = new ArrayList<>();
                    // Both sides are lowercased: a prefix "Ab" matches "abc" and "ABD". A null or
                    // empty prefix matches every non-null item.
                    String start = prefix == null ? "" : prefix.toString().toLowerCase();
                    synchronized (mAllData) {
                        for (T item : mAllData) {
                            if (item != null && item.toString().toLowerCase().startsWith(start)) {
                                values.add(item);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = values;
                    results.count = values.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Each filter run builds a new list, so mData is never the same object as
                    // mAllData.
                    mData = (List<T>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }
}
