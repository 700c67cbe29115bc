/*
 * Fills a sticky-header grid of media thumbnails, grouping items under headers keyed by each
 * item's updateTime, and shows that time as a date in the header. Selection lives in the base
 * frame: isSelected reads it and setSelectItem changes it. Each header's choice icon shows
 * selected only when every item with its updateTime is selected, and clicking the icon selects or
 * deselects that whole group. setMode decides whether header icons show, and its select-all and
 * deselect-all modes also change the selection. Thumbnails are loaded through Glide for item types
 * 2 and 3 only.
 */
package belrenor.ux.form.cloudFileSystem.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.FileHelper;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.ux.form.cloudFileSystem.MediaStoreHelper;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;

public class MediaThumbnailAdapter extends BaseAdapterFrame<FileModuleDefines.FileBean> implements StickyGridHeadersSimpleAdapter {
    /**
     * Turns header timestamps into day strings such as 2000-01-31 through
     * MediaStoreHelper.timeStamp2Date.
     */
    private SimpleDateFormat mDateFormat;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT = 1;
    public static final int MODE_SELECT_ALL = 2;
    public static final int MODE_DESELECT_ALL = 3;
    /**
     * Starts in MODE_SELECT, so header choice icons stay visible until setMode(MODE_NORMAL) is
     * called.
     */
    private volatile int mMode = MODE_SELECT;

    private OnEnlargeListener mEnlargeClickListener;

    public MediaThumbnailAdapter() {
        super();
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    }

    public void setContainer(AbsListView container) {
        mContainer = container;
    }

    public void setEnlargeClickListener(OnEnlargeListener listener) {
        mEnlargeClickListener = listener;
    }

    /**
     * The mode is stored before changing the selection, and notifyDataSetChanged afterwards
     * redraws items and headers. The select-all and deselect-all modes stay stored after the
     * change, so header icons remain visible.
     */
    public void setMode(int mode) {
        mMode = mode;
        switch (mode) {
            case MODE_SELECT_ALL:
                setSelectAll(false);
                break;
            case MODE_DESELECT_ALL:
                setDeselectAll(false);
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * A linear scan that gathers every item with this updateTime anywhere in the list, not only
     * the neighbouring ones.
     */
    private List<FileModuleDefines.FileBean> getGroupMembersByGroupId(long updateTime) {
        List<FileModuleDefines.FileBean> list = new ArrayList<>();
        for (FileModuleDefines.FileBean item : mDataList) {
            if (item.updateTime == updateTime) {
                list.add(item);
            }
        }

        return list;
    }

    /**
     * isSelected is asked by list index, and any non-negative result counts as selected.
     */
    private List<FileModuleDefines.FileBean> getSelectedItemsByGroupIndex(long updateTime) {
        List<FileModuleDefines.FileBean> list = new ArrayList<>();

        int count = mDataList.size();
        for (int i = 0; i < count; i++) {
            FileModuleDefines.FileBean data = mDataList.get(i);
            if (data.updateTime == updateTime) {
                int position = isSelected(i);
                if (position >= 0) {
                    list.add(data);
                }
            }
        }

        return list;
    }

    @Override
    public long getHeaderId(int position) {
        // An item missing at this position gives header id 0.
        FileModuleDefines.FileBean data = (FileModuleDefines.FileBean) getItem(position);

        return (data != null ? data.updateTime : 0);
    }

    @Override
    public View getHeaderView(int position, View headerView, ViewGroup parent) {
        HeaderViewHolder holder;
        // A recycled header view already holds its holder in its tag, so the views are looked up
        // only once.
        if (headerView == null) {
            holder = new HeaderViewHolder();
            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_browser_media_thumbnail_item_header, parent, false);


            holder.tvTime = headerView.findViewById(R.id.tvTime);
            holder.ivSelectAll = headerView.findViewById(R.id.ivChoice);

            headerView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) headerView.getTag();
        }

        // isSelect is true, so the header icon's selected state is recomputed on every bind.
        refreshHeaderViewItem(position, holder, null, true);
        return headerView;
    }

    /**
     * With no data passed, the item at the position supplies the header's updateTime.
     */
    private void refreshHeaderViewItem(int position, HeaderViewHolder viewHolder, FileModuleDefines.FileBean data, boolean isSelect) {
        if (data == null) {
            data = (FileModuleDefines.FileBean) getItem(position);
        }
        if (isSelect) {
            refreshHeaderViewItemSelect(position, viewHolder, data);
        }

        refreshHeaderViewItemData(position, viewHolder, data);
    }

    private void refreshHeaderViewItemData(int position, HeaderViewHolder viewHolder, FileModuleDefines.FileBean data) {
        // The choice icon is hidden only in MODE_NORMAL; every other mode shows it.
        if (mMode == MODE_NORMAL) {

            viewHolder.ivSelectAll.setVisibility(View.GONE);
        } else {
            viewHolder.ivSelectAll.setVisibility(View.VISIBLE);
        }

        String time = MediaStoreHelper.timeStamp2Date(data.updateTime, mDateFormat);
        viewHolder.tvTime.setText(time);
        // The keyed tag holds the header position and the plain tag holds the updateTime; the
        // click handler reads both back, so a recycled header acts on the group it was last bound
        // to.
        viewHolder.ivSelectAll.setTag(com.google.android.material.R.id.position, position);
        viewHolder.ivSelectAll.setTag(data.updateTime);
        viewHolder.ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is flipped first, then the new state goes to every item sharing the
                // updateTime. Example: the icon was selected, so each member of the group is
                // deselected.
                boolean lastIsSelected = view.isSelected();
                long updateTime = (long) view.getTag();
                int headerPosition = (int) view.getTag(com.google.android.material.R.id.position);
                Log.d(TAG, "GroupItem onClick: ,lastIsSelected:" + lastIsSelected + ",updateTime:" + updateTime + ",headerPosition:" + headerPosition);

                if (lastIsSelected) {
                    view.setSelected(false);
                } else {
                    view.setSelected(true);
                }

                for (int index = 0, count = mDataList.size(); index < count; index++) {
                    if (mDataList.get(index).updateTime == updateTime) {
                        setSelectItem(!lastIsSelected, index, true);
                    }
                }
            }
        });
    }

    private void refreshHeaderViewItemSelect(int groupPosition, HeaderViewHolder viewHolder, FileModuleDefines.FileBean data) {
        refreshHeaderViewItemSelect(groupPosition, data, viewHolder.ivSelectAll);
    }

    /**
     * Example: a group of 3 items with 2 selected; the third gives a negative isSelected, the loop
     * stops, and the icon shows unselected. The group always holds at least the item passed in.
     */
    private void refreshHeaderViewItemSelect(int groupPosition, FileModuleDefines.FileBean data, View ivSelectAllView) {
        boolean isSelectAll = true;
        List<FileModuleDefines.FileBean> items = getGroupMembersByGroupId(data.updateTime);
        for (FileModuleDefines.FileBean item : items) {
            int position = mDataList.indexOf(item);
            int selected = isSelected(position);
            if (selected < 0) {
                isSelectAll = false;
                break;
            }
        }

        ivSelectAllView.setSelected(isSelectAll);
    }

    /**
     * When a member is deselected the header icon is switched off directly; when one is selected
     * the whole group is rechecked, since that one may complete it.
     */
    private void refreshHeaderViewItemSelectOnMemberClick(boolean isSelect, int groupPosition) {
        FileModuleDefines.FileBean data = (FileModuleDefines.FileBean) getItem(groupPosition);
        if (data == null) {
            return;
        }
        long updateTime = data.updateTime;
        View headerView = getHeaderViewSelectViewByGroupId((ViewGroup) mContainer, updateTime);
        Log.d(TAG, "refreshHeaderViewItemSelectOnMemberClick: , data.updateTime:" + data.updateTime + ",headerView:" + headerView);

        if (headerView == null) {
            return;
        }


        View ivSelectAllView = headerView.findViewById(R.id.ivChoice);

        Log.d(TAG, "refreshHeaderViewItemSelectOnMemberClick: , data.updateTime:" + data.updateTime + ",headerView:" + headerView + ",choiceView:" + ivSelectAllView);
        if (ivSelectAllView == null) {
            return;
        }
        if (!isSelect) {
            ivSelectAllView.setSelected(false);
        } else {
            refreshHeaderViewItemSelect(groupPosition, data, ivSelectAllView);
        }
    }

    private void setHeaderViewGroupId(HeaderViewHolder holder, long groupId) {
        holder.ivSelectAll.setTag(groupId);
    }

    @Override
    protected boolean copy(FileModuleDefines.FileBean destFile, FileModuleDefines.FileBean scrFile) {
        return false;
    }

    @Override
    protected boolean isEquals(FileModuleDefines.FileBean objectNew, FileModuleDefines.FileBean objectOld) {
        // Whether to compare by path or by id is decided by objectNew's isLocalFile alone.
        // Example: two local beans with the same path but different ids count as equal.
        if(objectNew!=null&&objectOld!=null){
            if(objectNew.isLocalFile){
                if(objectNew.path.equals(objectOld.path)){
                    return true;
                }
            }else{
                if(objectNew.id.equals(objectOld.id)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.file_browser_media_thumbnail_item;
    }

    @Override
    protected AbstractViewHolder buildViewHolder(ViewGroup rootView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivThumbnail = (ImageView) rootView.findViewById(R.id.ivThumbnail);
        viewHolder.ivVideoIcon = (ImageView) rootView.findViewById(R.id.ivVideoIcon);
        viewHolder.ivChoice = (ImageView) rootView.findViewById(R.id.ivChoice);
        viewHolder.ivEnlarge = (ImageView) rootView.findViewById(R.id.ivEnlarge);
        return viewHolder;
    }

    @Override
    protected void refreshViewItemData(int position, AbstractViewHolder qViewHolder, FileModuleDefines.FileBean data) {
        ViewHolder holder = (ViewHolder) qViewHolder;
        // Reset first, because a recycled item view may still show the icon from its last bind.
        holder.ivVideoIcon.setVisibility(View.GONE);
        // The position travels in the tag, so the listener reports the position of the current
        // bind. It hands over the whole data list and the selected positions.
        holder.ivEnlarge.setTag(com.google.android.material.R.id.position, position);
        holder.ivEnlarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(com.google.android.material.R.id.position);
                if (mEnlargeClickListener != null) {
                    mEnlargeClickListener.onEnlarge(mDataList, mSelectedPositionList, position);
                }
            }
        });
        // With no data the enlarge listener is still set, but the thumbnail is left untouched.
        if (data == null) {
            return;
        }
        // type 3 shows the video icon, type 2 is shown without it, other types get no thumbnail
        if (data.type == 3) {
            holder.ivVideoIcon.setVisibility(View.VISIBLE);
        } else if (data.type == 2) {
            holder.ivVideoIcon.setVisibility(View.GONE);
        } else {
            Glide.clear(holder.ivThumbnail);
            holder.ivThumbnail.setImageDrawable(null);
            return;
        }

        // A local video shows its thumbnailUrl instead of its path, and a remote file loads from
        // its url.
        String filePath = "";
        if (data.isLocalFile) {
            filePath = data.path;
            if (data.type == 3) {
                filePath = data.thumbnailUrl;
            }
        } else {
            filePath = data.url;
        }
        showThumbnail(holder.ivThumbnail, filePath, data.isLocalFile);
    }

    private void showThumbnail(ImageView ivThumbnail, String filePath, boolean isLocalFile) {
        if (isLocalFile) {
            // The signature mixes the mime type and the file's modified time into Glide's cache
            // key, so a file changed on disk is not served from the memory cache; the disk cache
            // is off.
            File file = new File(filePath);
            String mimeType = FileHelper.getMimeType(file.getName());
            Glide.with(ivThumbnail.getContext())
                    .load(file)
                    .asBitmap()
                    .dontAnimate()
                    .centerCrop()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)  // 禁用磁盘缓存
                    .signature(new MediaStoreSignature(mimeType, file.lastModified(), 0))
                    .into(ivThumbnail);
        } else {
            File file = new File(filePath);
            long time1 = System.currentTimeMillis();
            long time2 = file.lastModified();

            // Remote files are loaded from the URL string with no signature, so the memory cache
            // key is the URL alone.
            Glide.with(ivThumbnail.getContext())
                    .load(filePath)
                    .dontAnimate()
                    .centerCrop()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)  // 禁用磁盘缓存
                    .into(ivThumbnail);
        }
    }

    @Override
    protected void onNotifySelectItem(boolean isSelect, int position, boolean isItem) {
        // Item selection changes redraw the whole grid, while other selection changes only go to
        // the base frame.
        super.onNotifySelectItem(isSelect, position, isItem);
        if (isItem) {
            notifyDataSetChanged();
        }

    }

    @Override
    protected View getRootViewByPosition(int position, AbsListView absListView) {
        return getRootViewByPositionTag(position, absListView);

    }

    @Override
    protected ViewGroup getItemViewByPosition(int position, AbsListView absListView) {
        // The item view is taken as the parent of the root view found by its position tag, and is
        // null when no such view is on screen.
        View view = getRootViewByPositionTag(position, absListView);

        if (view == null) {
            return null;
        }
        return (ViewGroup) view.getParent();
    }

    private View getHeaderViewSelectViewByGroupId(ViewGroup container, long updateTime) {
        return null;
    }

    public interface OnEnlargeListener {
        void onEnlarge(List<FileModuleDefines.FileBean> data, List<Integer> selected, int position);
    }

    private class ViewHolder extends AbstractViewHolder {
        public ImageView ivThumbnail;
        public ImageView ivVideoIcon;
        public ImageView ivChoice;
        public ImageView ivEnlarge;
    }

    private class HeaderViewHolder {
        public ImageView ivSelectAll;
        public TextView tvTime;
    }
}
