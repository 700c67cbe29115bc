package belrenor.ux.buyun3;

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
 * 自定义下拉框的适配器, 列表实体需实现 FilterEntity
 */
public class PwdDropDownAdapterWithFilter<T extends FilterEntity> extends
		BaseAdapter implements Filterable, View.OnClickListener {
	/**
	 * 锁
	 */
	private final Object mLock = new Object();
	/**
	 * 是否即时刷新适配器数据
	 */
	private boolean mNotifyOnChange = true;
	/**
	 * 数据集合
	 */
	private List<T> mData;
	/**
	 * 未经过过滤的数据集合
	 */
	private List<T> mUnfilteredData;
	/**
	 * 自定义过滤器
	 */
	private ArrayFilter mFilter;
	/**
	 * 是否显示密码
	 */
	private boolean showPwd = false;

	public void setShowPwd(boolean showPwd) {
		this.showPwd = showPwd;
	}

	/**
	 * Item上按钮点击回调
	 */
	private OnItemInnerClickListener mListener;

	/**
	 * The list is kept by reference, not copied. Until a filter has run, add, remove, sort and the
	 * others change the caller's own list. A null list makes getCount return 0 and getItem return
	 * null.
	 */
	public PwdDropDownAdapterWithFilter(List<T> list) {
		this.mData = list;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		int max = mData == null ? -1 : mData.size();
		if (mData == null || position < 0 || position >= max) {
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(parent.getContext(),
					R.layout.frm_buyun3_account_auto_complete_dropdown_item_1line, null);
			holder.tvAccount = (TextView) view.findViewById(R.id.tv_account);
			holder.tvPwd = (TextView) view.findViewById(R.id.tv_pwd);
			holder.ivDelete = (ImageView) view.findViewById(R.id.iv_clear);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		FilterEntity t = (FilterEntity) getItem(position);

		if (t != null && t.getFilterKey() != null && t.getFilterVal() != null) {
			holder.tvAccount.setText(t.getFilterKey());
			// The row position goes into the delete icon's tag. The inner click listener receives
			// only that view, and this is how it tells which row was clicked.
			holder.ivDelete.setTag(position);
			holder.ivDelete.setOnClickListener(PwdDropDownAdapterWithFilter.this);
			// 设置是否显示密码
			if (showPwd) {
				holder.tvPwd.setVisibility(View.VISIBLE);
				// Only asterisks are shown, one per character, so "abc" shows as "***".
				holder.tvPwd.setText(getStarString(t.getFilterVal()));
			} else {
				holder.tvPwd.setVisibility(View.GONE);
			}
		} else {
			holder.tvAccount.setText(null);
			holder.tvPwd.setText(null);
			holder.ivDelete.setTag(position);
		}
		return view;
	}

	/**
	 * 根据密码的长度 获取对应的*密码
	 * 
	 * @param pwd
	 *            密码
	 * @return 与密码等长的*字符串, 密码为空时返回空串
	 */
	private static String getStarString(String pwd) {
		if (pwd == null || pwd.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pwd.length(); i++) {
			sb.append("*");
		}
		return sb.toString();
	}

	/**
	 * 设置数据.更新内存中的数据
	 */
	public void setNewData(List<T> typeList) {
		// Once a filter has run, mUnfilteredData is replaced by a copy of the new items, so the
		// next filter works from those.
		synchronized (mLock) {
			if (mUnfilteredData != null) {
				mUnfilteredData = typeList == null ? new ArrayList<T>() : new ArrayList<T>(typeList);
			}
			this.mData = typeList;
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * Adds the specified object at the end of the array.
	 * 
	 * @param object
	 *            The object to add at the end of the array.
	 */
	public void add(T object) {
		// mUnfilteredData exists only after the first filter. Both lists change under mLock, so a
		// filter copying mUnfilteredData sees each change whole.
		synchronized (mLock) {
			if (mUnfilteredData != null) {
				mUnfilteredData.add(object);
			}
			if (mData == null) {
				mData = new ArrayList<T>();
			}
			mData.add(object);
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * Adds the specified Collection at the end of the array.
	 * 
	 * @param collection
	 *            The Collection to add at the end of the array.
	 */
	public void addAll(Collection<? extends T> collection) {
		synchronized (mLock) {
			if (mUnfilteredData != null) {
				mUnfilteredData.addAll(collection);
			}
			mData.addAll(collection);
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * Adds the specified items at the end of the array.
	 * 
	 * @param items
	 *            The items to add at the end of the array.
	 */
	public void addAll(T... items) {
		synchronized (mLock) {
			if (mUnfilteredData != null) {
				Collections.addAll(mUnfilteredData, items);
			}
			Collections.addAll(mData, items);
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * Inserts the specified object at the specified index in the array.
	 * 
	 * @param object
	 *            The object to insert into the array.
	 * @param index
	 *            The index at which the object must be inserted.
	 */
	public void insert(T object, int index) {
		synchronized (mLock) {
			if (mUnfilteredData != null) {
				// The same index is used for both lists. While a filter result is shown, it can
				// point at different items in each.
				mUnfilteredData.add(index, object);
			}
			mData.add(index, object);
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * Removes the specified object from the array.
	 * 
	 * @param object
	 *            The object to remove.
	 */
	public void remove(T object) {
		synchronized (mLock) {
			if (mUnfilteredData != null) {
				// List.remove(Object) takes out only the first equal element from each list.
				mUnfilteredData.remove(object);
			}
			mData.remove(object);
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * Remove all elements from the list.
	 */
	public void clear() {
		synchronized (mLock) {
			if (mUnfilteredData != null) {
				mUnfilteredData.clear();
			}
			mData.clear();
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void sort(Comparator<? super T> comparator) {
		synchronized (mLock) {
			if (mUnfilteredData != null) {
				Collections.sort(mUnfilteredData, comparator);
			}
			Collections.sort(mData, comparator);
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		mNotifyOnChange = true;
	}

	/**
	 * Control whether methods that change the list ({@link #add},
	 * {@link #insert}, {@link #remove}, {@link #clear}) automatically call
	 * {@link #notifyDataSetChanged}. If set to false, caller must manually call
	 * notifyDataSetChanged() to have the changes reflected in the attached
	 * view. The default is true, and calling notifyDataSetChanged() resets the
	 * flag to true.
	 *
	 * @param notifyOnChange
	 *            if true, modifications to the list will automatically call
	 *            {@link #notifyDataSetChanged}
	 */
	public void setNotifyOnChange(boolean notifyOnChange) {
		mNotifyOnChange = notifyOnChange;
	}

	private class ViewHolder {
		TextView tvAccount, tvPwd;
		ImageView ivDelete;
	}

	@Override
	public void onClick(View v) {
		// 按钮的点击事件监听回调
		if (mListener != null) {
			// v is the delete ImageView, and its tag is the Integer row position set in getView.
			mListener.onItemInnerClick(v);
		}
	}

	/**
	 * 按钮的点击事件监听接口
	 */
	interface OnItemInnerClickListener {
		void onItemInnerClick(View v);
	}

	/**
	 * 设置按钮的点击监听
	 */
	public void setOnItemInnerClickListener(OnItemInnerClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			// One filter per adapter, created on first request and reused after that.
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	/**
	 * 自定义过滤器内部类, 按 getFilterKey() 的前缀(整体或按空格分隔的单词)匹配
	 */
	private class ArrayFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// The first filter run takes a snapshot of mData. From then on mUnfilteredData is the
			// full list and mData holds only the last result.
			if (mUnfilteredData == null) {
				synchronized (mLock) {
					mUnfilteredData = new ArrayList<T>(mData);
				}
			}

			if (prefix == null || prefix.length() == 0) {
				ArrayList<T> list;
				synchronized (mLock) {
					// The list is copied under the lock so that the matching below runs without
					// holding it.
					list = new ArrayList<T>(mUnfilteredData);
				}
				results.values = list;
				results.count = list.size();
			} else {
				// Matching ignores case. Prefix "Jo" matches key "john" directly, and matches
				// "mary jones" through the word split below.
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<T> unfilteredValues;
				synchronized (mLock) {
					unfilteredValues = new ArrayList<T>(mUnfilteredData);
				}

				int count = unfilteredValues.size();
				final ArrayList<T> newValues = new ArrayList<T>();

				for (int i = 0; i < count; i++) {
					T value = unfilteredValues.get(i);
					// Entries with a null key are left out of any non-empty filter, but an empty
					// prefix keeps them.
					if (value.getFilterKey() != null) {
						String presonName = value.getFilterKey().toLowerCase();
						if (presonName.startsWith(prefixString)) {
							newValues.add(value);
						} else {
							final String[] words = presonName.split(" ");
							final int wordCount = words.length;
							// Start at index 0, in case the key starts with
							// space(s)
							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)) {
									newValues.add(value);
									break;
								}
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
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// This runs on the UI thread with the list built in performFiltering and replaces
			// mData, so later add or remove calls act on this result list. An empty result calls
			// notifyDataSetInvalidated, which, unlike notifyDataSetChanged here, does not set
			// mNotifyOnChange back to true.
			mData = (List<T>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
