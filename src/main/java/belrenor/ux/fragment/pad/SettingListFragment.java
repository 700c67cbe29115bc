/*
 * Shows a titled single-choice list whose chosen row is marked with an icon, used as a settings
 * picker. The selection is held twice: as the chosen string mSelectedStr and as its row index
 * mSelectedId. The constructor, setListData and setSelectedStr resolve the string to an index by
 * equals on each item. The adapter is created in setupStrings and reads mListData and mSelectedId
 * on every redraw. A row click or the back icon goes to the Callback when one is set; otherwise
 * the fragment removes itself.
 */
package belrenor.ux.fragment.pad;

import android.app.FragmentTransaction;
import android.app.Service;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.Utils;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;

/**
 * 带标题的单选列表，选中项以图标标记。
 */

public class SettingListFragment extends BaseFragment {

    private ListView mListView;
    private ImageView mIvReturn;
    private List<String> mListData;
    private TextView mTvTitle;
    private int mTitleIResId;
    /**
     * Row index drawn with the selected icon; -1 marks no row, so no icon is shown.
     */
    private int mSelectedId = 0;
    private ListAdapter mAdapter = null;
    private Callback mCallback;
    private String mSelectedStr;
    private NetworkService mRefService;

    /**
     * listData is stored as given rather than copied, and the selected string is resolved to an
     * index right away.
     */
    public SettingListFragment(Callback callback, int titleIResId, ArrayList<String> listData, String selectedStr) {
        this.mTitleIResId = titleIResId;
        this.mSelectedStr = selectedStr;
        this.mListData = listData;
        mCallback = callback;
        onlySetSelectedStr(selectedStr);
    }

    public void setListData(List<String> listData, String selectedStr) {
        mListData = listData;
        mSelectedStr = selectedStr;
        // listData must not be null and its items must not be null, since equals is called on each
        // one. If nothing matches, mSelectedId keeps its previous value.
        for (int i = 0; i < listData.size(); ++i) {
            if (listData.get(i).equals(selectedStr)) {
                mSelectedId = i;
                break;
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-resolves the stored mSelectedStr against the new list, for callers that change the items
     * but not the chosen value.
     */
    public void setListData(List<String> listData) {
        mListData = listData;
        for (int i = 0; i < listData.size(); ++i) {
            if (listData.get(i).equals(mSelectedStr)) {
                mSelectedId = i;
                break;
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectedStr(String selectedStr) {
        onlySetSelectedStr(selectedStr);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    //只设置selectedStr，不进行notifyDataSetChanged
    public void onlySetSelectedStr(String selectedStr) {
        mSelectedStr = selectedStr;
        // Reset first so a string that is not in the list, or an empty list, leaves no row marked.
        mSelectedId = -1;
        // The match only runs when Utils.isNoEmpty reports the list as non-empty.
        if (Utils.isNoEmpty(mListData)) {
            for (int i = 0; i < mListData.size(); ++i) {
                if (mListData.get(i).equals(mSelectedStr)) {
                    mSelectedId = i;
                    break;
                }
            }

        } 
    }

    public void setTitleResId(int titleResId) {
        this.mTitleIResId = titleResId;
        // A resource id of 0 is stored but not applied, so the current title text stays.
        if (mTvTitle != null && titleResId != 0) {
            mTvTitle.setText(titleResId);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this getCount returns 0, so a late redraw shows an empty list.
        mListData = null;
        LogUtils.v("ccc onDestroy");
    }

    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.seting_list, mContainer, false);
        mListView = (ListView) mView.findViewById(R.id.listView);
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
        mTvTitle = (TextView) mView.findViewById(R.id.title_tv);
        // Applies a title set before the view existed; later changes go through setTitleResId.
        if (mTitleIResId != 0) {
            mTvTitle.setText(mTitleIResId);
        }
    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupUiEvents() {
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.OnClickBack();
                } else {
                    // With no callback the back icon closes this fragment itself.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(SettingListFragment.this);
                    ft.commit();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
                    Log.d("sliding", " sliding   triggered  onClick");
                    return;
                }
                // mSelectedId is updated and the list notified before the callback runs, so any
                // selection the callback sets is kept.
                mSelectedId = position;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mCallback != null) {
                    // The item text passed is read from mListData at the clicked position.
                    mCallback.onItemClick(mListData.get(position), position);
                } else {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(SettingListFragment.this);
                    ft.commit();
                }
            }
        });
    }

    @Override
    public void setupStrings() {
        // A null list is replaced by an empty one here, so the adapter and click handler always
        // have a list.
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        // Re-resolves the selection now that the view exists, in case the list or string changed
        // before the adapter was created.
        for (int i = 0; i < mListData.size(); ++i) {
            if (mListData.get(i).equals(mSelectedStr)) {
                mSelectedId = i;
                break;
            }
        }
        mAdapter = new ListAdapter();
        mListView.setAdapter(mAdapter);
    }

    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mListData == null) {
                return 0;
            } else {
                return mListData.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end return null instead of throwing.
            if (mListData != null && mListData.size() > position) {
                return mListData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Row views are recycled: a new row is inflated only when convertView is null, and its
            // child views are cached in a ViewHolder tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.seting_list_item, parent, false);
                holder = new ViewHolder();
                holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.selectedIv = (ImageView) convertView.findViewById(R.id.selectd_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameTv.setText(mListData.get(position));
            // The icon is both marked selected and made visible, or unmarked and removed from
            // layout, so recycled rows never keep a stale mark.
            if (position == mSelectedId) {
                holder.selectedIv.setSelected(true);
                holder.selectedIv.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIv.setSelected(false);
                holder.selectedIv.setVisibility(View.GONE);
            }
            // Rows get top, center or bottom backgrounds; with 3 items that is top, center,
            // bottom, and a single item gets top because position 0 is checked first.
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.ripple_white_top_selector);
            } else if (position == mListData.size() - 1) {
                convertView.setBackgroundResource(R.drawable.ripple_white_bottom_selector);
            } else {
                convertView.setBackgroundResource(R.drawable.ripple_white_center_selector);
            }

            return convertView;
        }
    }

    class ViewHolder {
        TextView nameTv;
        ImageView selectedIv;
    }

    /**
     * onItemClick receives the row text and index after the list has already updated its mark;
     * OnClickBack replaces the default self-removal on the back icon.
     */
    public interface Callback {
        void onItemClick(String item, int position);

        void OnClickBack();
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
    }

    @Override
    public void onServiceDisconnecting() {
        mRefService = null;
    }
}
