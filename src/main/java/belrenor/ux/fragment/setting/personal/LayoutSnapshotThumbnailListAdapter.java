/*
 * Shows the layout choices as a grid: two fixed entries, automatic layout and single screen,
 * always at positions 0 and 1, then the snapshots passed in, each with a thumbnail fetched over
 * HTTP from the connected classroom device. The selection is kept as a list position in
 * mSelectedPosition and is drawn in getView as the selected state of each item's parent view.
 * setLayoutSnapshotList rebuilds the list and, when a snapshot was selected, finds it again by id
 * so the highlight follows the item rather than the index. Each item's parent view is tagged with
 * its position so the owning dialog can find it and change its selected state without a full
 * rebind.
 */
package belrenor.ux.fragment.setting.personal;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.EBoxSdkHelper;

/** 布局快照缩略图列表适配器
 */
public class LayoutSnapshotThumbnailListAdapter extends BaseAdapter {
    private static final String TAG = LayoutSnapshotThumbnailListAdapter.class.getSimpleName();

    private Activity mActivity;
    private int mTypeCount;

    /** 截图列表 */
    private List<ScreenLayoutDefines.LayoutSnapshot> mDataList;
    private GridView mGridView;

    /**
     * Index into mDataList of the highlighted entry, or -1 for none; 0 and 1 are the fixed entries
     * and anything above 1 is a snapshot.
     */
    private int mSelectedPosition;

    public LayoutSnapshotThumbnailListAdapter(Activity context) {
        mActivity = context;
        mDataList = new ArrayList<>();

        mSelectedPosition = 0;

        // Added before any snapshot so the fixed entries keep positions 0 and 1 no matter what
        // list is supplied later.
        fillFixItem();
    }

    public void setGridView(GridView gridView) {
        this.mGridView = gridView;
    }

    /** 设置选择的项的位置
     * @param snapshotId
     */
    public void setSelectedLayoutSnapshotId(int snapshotId) {
        // Finds the position by a linear scan on id. If nothing matches, it falls back to position
        // 0.
        int lastSelectionPosition = mSelectedPosition;
        int size = mDataList==null ? -1 : mDataList.size();
        if (size > 0) {
            mSelectedPosition = 0;
            for (int i = 0; i < size; i++) {
                ScreenLayoutDefines.LayoutSnapshot layoutSnapshot = mDataList.get(i);
                // Both fixed entries carry id 0, so a search for id 0 stops at position 0
                // (automatic layout) before reaching any snapshot.
                int tempSnapshotId = (int) layoutSnapshot.id;
                if (tempSnapshotId == snapshotId) {
                    mSelectedPosition = i;
                    break;
                }
            }
        }
        else {
            // An empty list leaves nothing to select, so the selection becomes -1 rather than
            // pointing past the end.
            mSelectedPosition = -1;
        }
        Log.d(TAG, "setSelectedLayoutSnapshotId exit ,size:" + size + ",selectedLayoutSnapshotId:" + snapshotId + ",lastSelectionPosition:"+
                lastSelectionPosition +",mSelectedPosition:" + mSelectedPosition);
    }

    /** 设置数据源
     * @param list
     */
    public void setLayoutSnapshotList(List<ScreenLayoutDefines.LayoutSnapshot> list, boolean notifyDataSetChanged) {
        int selectItemSnapshotId = -1;
        int lastSelectionPosition = mSelectedPosition;
        // Only a snapshot selection needs remembering by id, because snapshots can shift or vanish
        // when the list changes. A selection of 0, 1 or -1 stays valid as an index, since the
        // fixed entries are rebuilt at the same places.
        if (lastSelectionPosition > 1) {
            ScreenLayoutDefines.LayoutSnapshot selectSnapShot = (ScreenLayoutDefines.LayoutSnapshot) getItem(lastSelectionPosition);
            if (selectSnapShot != null) {
                selectItemSnapshotId = (int) selectSnapShot.id;
            }
        }

        // The fixed entries are cleared with everything else and re-added at once, so getItem(0)
        // and getItem(1) always return them.
        mDataList.clear();
        fillFixItem();
        if (list != null) {
            mDataList.addAll(list);
        }

        // Example: snapshot id 7 was at position 4; in the new list it sits at position 2, so the
        // selection moves to 2. If id 7 is gone, the selection drops to 0.
        if (lastSelectionPosition > 1) {
            setSelectedLayoutSnapshotId(selectItemSnapshotId);
        }

        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * 单选设置选中的position
     * @param position
     */
    public void setSelectedPosition(int position) {
        Log.d(TAG, "setSelectedPosition SingleChoice ,mLastPosition:" + mSelectedPosition + ",position:" + position);
        mSelectedPosition = position;
    }

    /**
     * 获取选中的position
     * @return
     */
    public int getSelectedPosition(){
        return mSelectedPosition;
    }

    /**
     * The two fixed entries share id 0 and differ only by their localized names.
     */
    private void fillFixItem(){
        ScreenLayoutDefines.LayoutSnapshot auto = new ScreenLayoutDefines.LayoutSnapshot();
        auto.id = 0;
        auto.name = mActivity.getString(R.string.auto_layout);
        mDataList.add(auto);

        ScreenLayoutDefines.LayoutSnapshot full = new ScreenLayoutDefines.LayoutSnapshot();
        full.id = 0;
        full.name = mActivity.getString(R.string.single_screen);
        mDataList.add(full);
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mDataList != null) {
            int size = mDataList.size();
            if (position >= 0 && position < size) {
                return mDataList.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, since the fixed entries cannot be told apart by their
        // shared snapshot id.
        return position;
    }

    private static class ViewHolder {
        public View parentView;
        public View borderView;
        public ImageView ivRatioThumbnail;
        public TextView tvRatioThumbnail;
        public ImageView ivSingleChoice;

        public View thumbnailInfoParent;
        public TextView tvName;
    }

    /**
     * Reuses convertView through the ViewHolder stored in its tag, so findViewById runs only when
     * a row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mActivity.getLayoutInflater().inflate(R.layout.setting_layout_snap_shot_thumbnail_item, parent, false);
            holder.parentView = convertView.findViewById(R.id.llParent);
            holder.borderView = convertView.findViewById(R.id.borderView);
            holder.ivRatioThumbnail = (ImageView) convertView.findViewById(R.id.ivRatioThumbnail);
            holder.tvRatioThumbnail = (TextView) convertView.findViewById(R.id.tvRatioThumbnail);
            holder.ivSingleChoice = (ImageView) convertView.findViewById(R.id.ivSingleChoice);

            holder.thumbnailInfoParent = convertView.findViewById(R.id.rlThumbnailInfoParent);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        ScreenLayoutDefines.LayoutSnapshot layoutSnapshot = (ScreenLayoutDefines.LayoutSnapshot) getItem(position);
        if (layoutSnapshot != null) {
            // The boxed position tag is what the dialog's findViewWithTag(position) matches when
            // it toggles selection directly.
            holder.parentView.setTag(Integer.valueOf(position));
            if (mSelectedPosition == position) {
                holder.parentView.setSelected(true);
            }
            else {
                holder.parentView.setSelected(false);
            }

            holder.tvName.setVisibility(View.GONE);
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(layoutSnapshot.name);
            // Fixed entries have no image, so their name is shown in place of the thumbnail.
            if (position <= 1) {
                holder.tvRatioThumbnail.setVisibility(View.VISIBLE);
                holder.tvRatioThumbnail.setText(layoutSnapshot.name);
                // A recycled row may still have a snapshot thumbnail load pending. Loading null
                // through Glide replaces that request so a late image cannot land on a fixed
                // entry.
                Glide.with(mActivity).load((String) null).into(holder.ivRatioThumbnail);
                holder.ivRatioThumbnail.setImageDrawable(null);
            }
            else {
                holder.tvRatioThumbnail.setVisibility(View.GONE);
                showThumbnail(holder.ivRatioThumbnail, layoutSnapshot.filePath);
            }
        }
        else {
            Log.e(TAG, "getView error ,position:" + position + ",convertView:" + convertView + ",parent:" + parent);
        }
        return convertView;
    }

    /**
     * Builds an HTTP URL from the connected classroom's ipv4 and the snapshot's file path, passed
     * as a query parameter.
     */
    private void showThumbnail(ImageView imageView, String filePath) {
        StringBuffer sb = new StringBuffer();
        sb.append("http://");
        sb.append(EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4);
        sb.append(":9072/file?path=");
        sb.append(filePath);

        String thumbImagePath = sb.toString();
        // Memory and disk caches are both skipped, so every bind fetches the image from the device
        // again instead of showing a stored copy.
        Glide.with(mActivity)
                .load(thumbImagePath)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
