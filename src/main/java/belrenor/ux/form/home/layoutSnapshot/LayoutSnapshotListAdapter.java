/*
 * Keeps the snapshot grid's data as LayoutSnapshotBeanItem wrappers, each pairing a LayoutSnapshot
 * with a selection flag, and binds them to item views. setList rebuilds the wrappers and drops the
 * selection; setSelect and deAllSelect then rewrite the flags. refresh posts notifyDataSetChanged
 * to the UI thread, so callers on any thread can trigger a redraw. getView loads each thumbnail
 * over HTTP from the connected device and routes taps and long presses to the Callback given by
 * setDoSomething.
 */
package belrenor.ux.form.home.layoutSnapshot;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.OnMultiClickListener;

public class LayoutSnapshotListAdapter extends BaseAdapter {

    private static final String TAG = LayoutSnapshotListAdapter.class.getSimpleName();

    private Activity mActivity = null;
    private Callback mDoSomething;

    private List<LayoutSnapshotBeanItem> mDataList;
    /**
     * Holds the id of the item last matched by setSelect; it is 0 after setList or deAllSelect.
     */
    private long mSelectedLayoutSnapshotId;

    /**
     * getView only checks this for null; while it is unset, thumbnails get a null URI.
     */
    private NetworkService mRefService;

    public LayoutSnapshotListAdapter(Activity context, List<ScreenLayoutDefines.LayoutSnapshot> beanList) {
        mActivity = context;
        mDataList = new ArrayList<LayoutSnapshotBeanItem>();
        setList(beanList);
    }

    public void setNetworkService(NetworkService refService) {
        mRefService = refService;
    }

    /**
     * Only the elements are copied into new wrappers and the passed list is not kept, so later
     * changes to it appear only after another setList. A null list leaves the adapter empty.
     */
    public void setList(List<ScreenLayoutDefines.LayoutSnapshot> beanList) {
        if (mDataList != null) {
            mSelectedLayoutSnapshotId = 0;
            mDataList.clear();
        }

        if (beanList != null) {
            for (ScreenLayoutDefines.LayoutSnapshot item : beanList) {
                LayoutSnapshotBeanItem beanItem = new LayoutSnapshotBeanItem();
                beanItem.mLayoutSnapshotBean = item;
                beanItem.mIsSelect = false;

                mDataList.add(beanItem);
            }
        }

        Log.d(TAG, "setList "
                + ",mDataList:" + mDataList);
    }

    public void refresh() {

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void deAllSelect() {
        boolean isFind = false;

        if (mDataList != null) {
            for (LayoutSnapshotBeanItem item : mDataList) {
                // Every flag is cleared whichever branch runs; isFind only reports to the log
                // whether the old selection was present.
                if (item.mLayoutSnapshotBean.id == mSelectedLayoutSnapshotId) {
                    item.mIsSelect = false;
                    isFind = true;
                } else {
                    item.mIsSelect = false;
                }
            }
        }

        Log.d(TAG, "deSelect "
                + ",mSelectedLayoutSnapshotId:" + mSelectedLayoutSnapshotId
                + ",isFind:" + isFind);

        mSelectedLayoutSnapshotId = 0;
    }

    public void setSelect(long selectedLayoutSnapshotId) {
        boolean isFind = false;

        if (mDataList != null) {
            // For example, with ids 3, 7 and 9, setSelect(7) flags only the item with id 7 and the
            // stored id becomes 7. setSelect(5) clears every flag and leaves the stored id at its
            // previous value. If several items share an id, all of them are flagged.
            for (LayoutSnapshotBeanItem item : mDataList) {
                if (item.mLayoutSnapshotBean.id == selectedLayoutSnapshotId) {
                    mSelectedLayoutSnapshotId = selectedLayoutSnapshotId;
                    isFind = true;
                    item.mIsSelect = true;
                } else {
                    item.mIsSelect = false;
                }
            }
        }

        Log.d(TAG, "setSelect "
                + ",mSelectedLayoutSnapshotId:" + mSelectedLayoutSnapshotId
                + ",isFind:" + isFind);
    }

    public void setDoSomething(Callback callback) {
        mDoSomething = callback;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public LayoutSnapshotBeanItem getItem(int position) {
        if (mDataList == null)
            return null;

        int count = mDataList.size();
        // Out-of-range positions return null rather than throwing.
        return (position >= 0 && position < count) ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not snapshot ids, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutSnapshotBeanItem beanItem = null;
        ScreenLayoutDefines.LayoutSnapshot bean = null;

        // Views are recycled through ViewHolder, and every field is rebound below so a reused view
        // keeps no state from its previous item.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mActivity.getLayoutInflater().inflate(
                    R.layout.listview_layout_snapshot_item, parent, false);

            holder.rlThumbParent = (LongPressDragRelativeLayout) convertView.findViewById(R.id.rlThumbParent);
            holder.ivThumb = (ImageView) convertView.findViewById(R.id.fileThumb);
            holder.statusIcon = convertView.findViewById(R.id.statusIcon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        beanItem = getItem(position);
        bean = beanItem.mLayoutSnapshotBean;

        if (bean != null) {
            ImageView view = holder.ivThumb;
            String uri = null;

            if (mRefService != null) {
                // Builds the thumbnail URL from the connected classroom info's ipv4 on port 9072,
                // with the snapshot's filePath as the path query parameter.
                String ip = EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4;
                uri = "http://" + ip + ":9072/file?path=" + bean.filePath;
            }

            // Memory and disk caching are both off, so every bind fetches the image from the
            // device again.
            Glide.with(mActivity).load(uri)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(view);

            holder.tvName.setText(bean.name);

            // The item's flag drives the status icon's selected state.
            holder.statusIcon.setSelected(beanItem.mIsSelect);
            holder.rlThumbParent.setTag(bean);
            holder.rlThumbParent.setDoSomething(mDoSomething);


            // Each bind replaces the old listener with a new one that passes the tapped container,
            // whose tag is bean, to Callback.onItemClick.
            holder.rlThumbParent.setOnClickListener(new OnMultiClickListener.OnClick() {

                @Override
                public void onMultiClick(View v) {
                    mDoSomething.onItemClick(v);
                }
            });
        }

        return convertView;
    }

    private static class ViewHolder {
        public LongPressDragRelativeLayout rlThumbParent;
        public ImageView ivThumb;
        public View statusIcon;
        public TextView tvName;
    }

    /**
     * Adds a tap handler to the hooks of LongPressDragRelativeLayout.DoSomething;
     * FrmHomeLayoutSnapshotLayout supplies the implementation.
     */
    public interface Callback extends LongPressDragRelativeLayout.DoSomething {
        void onItemClick(View v);
    }

    public static class LayoutSnapshotBeanItem {
        public ScreenLayoutDefines.LayoutSnapshot mLayoutSnapshotBean;
        public boolean mIsSelect;
    }
}
