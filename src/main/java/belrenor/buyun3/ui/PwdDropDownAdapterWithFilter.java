/*
 * An adapter for a dropdown of FilterEntity entries. Each row shows the entry's key, optionally
 * its value masked with stars, and a delete icon whose tag holds the row position; icon clicks go
 * to OnItemInnerClickListener. The first filter run copies mData into mUnfilteredData, and each
 * result then replaces mData, so later filters always start from the full list. The mutators
 * update both lists under mLock, and setNewData replaces the data and drops the copy.
 * mNotifyOnChange decides whether a mutation refreshes the view.
 */
package belrenor.buyun3.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import belrenor.castbox.controller.pro.R;

/**
 * 带过滤的 可显示密码的列表 适配器
 */

public class PwdDropDownAdapterWithFilter<T extends FilterEntity> extends BaseAdapter implements Filterable, View.OnClickListener {
    /**
     * Guards replacing and changing the two lists, because performFiltering runs on the Filter's
     * worker thread while the mutators run on the caller's thread.
     */
    private final Object mLock = new Object();
    /**
     * When false, mutators skip the refresh. Any notifyDataSetChanged call sets it back to true,
     * so setNotifyOnChange(false) lasts only until the next notify.
     */
    private boolean mNotifyOnChange = true;
    private boolean showPwd = false;

    /**
     * The list being shown. After filtering, this is the filter's result list rather than the list
     * passed in.
     */
    private List<T> mData;
    /**
     * 存有原始数据
     */
    private List<T> mUnfilteredData;
    private PwdDropDownAdapterWithFilter<T>.ArrayFilter mFilter;

    /**
     * The list is stored, not copied, so add, remove and clear change the caller's list until a
     * filter result replaces mData.
     */
    public PwdDropDownAdapterWithFilter(List<T> data) {
        mData = data;
    }


    public void setShowPwd(boolean showPwd) {
        this.showPwd = showPwd;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mData != null) {
            int size = mData.size();
            if (position >= 0 && position < size) {
                return mData.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A recycled row reuses the holder stored in its tag instead of looking up its views
        // again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(parent.getContext(), R.layout.frm_buyun3_account_auto_complete_dropdown_item_1line, null);
            viewHolder.tvAccount = (TextView) view.findViewById(R.id.tv_account);
            viewHolder.tvPwd = (TextView) view.findViewById(R.id.tv_pwd);
            viewHolder.ivDelete = (ImageView) view.findViewById(R.id.iv_clear);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        T item = (T) getItem(position);
        // A row with a missing key or value is shown blank; its delete tag is its own position.
        if (item == null || item.getFilterKey() == null || item.getFilterVal() == null) {
            viewHolder.tvAccount.setText("");
            viewHolder.tvPwd.setText("");
            viewHolder.ivDelete.setTag(position);
            return view;
        }
        viewHolder.tvAccount.setText(item.getFilterKey());
        // The position is in the current mData, which is the filtered list whenever a filter has
        // run, not in mUnfilteredData.
        viewHolder.ivDelete.setTag(position);
        viewHolder.ivDelete.setOnClickListener(this);
        if (showPwd) {
            viewHolder.tvPwd.setVisibility(View.VISIBLE);
            // Shows one star per character, e.g. a six-character value appears as six stars.
            viewHolder.tvPwd.setText(getStarString(item.getFilterVal()));
        } else {
            viewHolder.tvPwd.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        TextView tvAccount;
        TextView tvPwd;
        ImageView ivDelete;
    }

    /**
     * 添加数据 并刷新界面
     */
    public void setNewData(List<T> collection) {
        synchronized (mLock) {
            this.mData = collection;
            // Dropping the copy makes the next filter run take a fresh copy from the new list.
            mUnfilteredData = null;
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * 从此列表中移除所有元素。
     * 在此调用后，该列表将为空。
     */
    public void clear() {
        synchronized (mLock) {
            if (mUnfilteredData != null) {
                mUnfilteredData.clear();
            }
            // While no filter has run, mUnfilteredData is null and mData is the only list. Once a
            // filter has run, both lists are emptied.
            mData.clear();
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * 将一个对象添加到列表中。
     */
    public void add(T object) {
        synchronized (mLock) {
            if (mUnfilteredData != null) {
                mUnfilteredData.add(object);
            }
            // Of the mutators, only add creates a list when mData is null.
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.add(object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * 向列表中添加指定集合中的所有元素
     */
    public void addAll(Collection<? extends T> collection) {
        synchronized (mLock) {
            if (mUnfilteredData != null) {
                mUnfilteredData.addAll(collection);
            }
            mData.addAll(collection);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * 将指定对象的元素添加到列表的末尾
     */
    public void addAll(T... items) {
        synchronized (mLock) {
            if (mUnfilteredData != null) {
                Collections.addAll(mUnfilteredData, items);
            }
            Collections.addAll(mData, items);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * 在此列表中的指定位置插入指定的元素。
     */
    public void insert(T object, int index) {
        synchronized (mLock) {
            if (mUnfilteredData != null) {
                // The same index is used for both lists, which can point to different entries once
                // the shown list is filtered.
                mUnfilteredData.add(index, object);
            }
            mData.add(index, object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * 从该列表中删除特定的对象。
     */
    public void remove(T object) {
        synchronized (mLock) {
            if (mUnfilteredData != null) {
                // Removes the first element equal to the object from each list.
                mUnfilteredData.remove(object);
            }
            mData.remove(object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * 根据提供的比较器 {@link Comparator}对列表中的项进行排序。
     */
    public void sort(Comparator<? super T> comparator) {
        synchronized (mLock) {
            if (mUnfilteredData != null) {
                Collections.sort(mUnfilteredData, comparator);
            }
            Collections.sort(mData, comparator);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Re-arms automatic refreshes after any notify, including the one made by publishResults.
        mNotifyOnChange = true;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, delete-icon clicks are ignored.
        if (mListener != null) {
            mListener.onItemInnerClick(v);
        }
    }

    private OnItemInnerClickListener mListener;

    interface OnItemInnerClickListener {

        void onItemInnerClick(View v);
    }

    public void setOnItemInnerClickListener(OnItemInnerClickListener listener) {
        mListener = listener;
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused, so every filter request goes through one ArrayFilter.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private static String getStarString(String content) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        StringBuilder starStr = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            starStr.append("*");
        }
        return starStr.toString();
    }


    /**
     * 过滤 输入字段头代表账号的
     */
    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Taken once; later runs start from this copy. For example, narrowing "ab" back to "a"
            // returns matches from the full list, not from the last result.
            if (mUnfilteredData == null) {
                synchronized (mLock) {
                    mUnfilteredData = new ArrayList<>(mData);
                }
            }

            // A null or empty prefix returns a copy of every item, including those whose key is
            // null.
            if (prefix == null || prefix.length() == 0) {
                List<T> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mUnfilteredData);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Both the prefix and the keys are lower-cased with the default locale, so
                // matching ignores case.
                String prefixString = prefix.toString().toLowerCase();

                List<T> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mUnfilteredData);
                }

                final int count = values.size();
                final ArrayList<T> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final T value = values.get(i);
                    // A null key never matches a non-empty prefix.
                    if (value.getFilterKey() == null) {
                        continue;
                    }
                    final String valueText = value.getFilterKey().toLowerCase();

                    // 先判断是否直接以前缀开头
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Otherwise each space-separated word is tried. Key "john smith" matches
                        // prefix "smi" through its second word, but "ith" matches no word.
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            mData = (List<T>) results.values;
            // An empty result invalidates the view instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
