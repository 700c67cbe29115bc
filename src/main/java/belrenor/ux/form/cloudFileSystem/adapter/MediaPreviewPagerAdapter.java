/*
 * Shows each file of a list as a pager page, one MediaPreviewPagerItemView per page, loading a
 * local file by its path or a remote file by URL into the cache path. Every view built in
 * onCreateViewHolder is kept in mItemViewList until destroyItem stops its load and drops it, so
 * destroy() can stop loads on pages that are still alive. The tap, play and cache settings are
 * read only when a page is bound, so pages already built keep the values they were bound with.
 */
package belrenor.ux.form.cloudFileSystem.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnViewTapListener;

import java.util.ArrayList;
import java.util.List;

import belrenor.nt.model.file.FileModuleDefines;
import belrenor.ux.form.cloudFileSystem.mediaPreview.MediaPreviewPagerItemView;

public class MediaPreviewPagerAdapter extends BasePagerAdapter<FileModuleDefines.FileBean> {
    private OnPhotoTapListener mOnPhotoTapListener;
    private OnViewTapListener mOnViewTapListener;

    private String mCachePath;
    private View.OnClickListener mPlayClickListener;
    private List<MediaPreviewPagerItemView> mItemViewList;

    public MediaPreviewPagerAdapter(Context context) {
        super(context);

    }

    public MediaPreviewPagerAdapter(Context context, List<FileModuleDefines.FileBean> dataList) {
        super(context, dataList);
    }

    /**
     * Stops loading on every page still held, but neither removes the pages from the pager nor
     * empties the list.
     */
    public void destroy() {
        // the list is created lazily when the first page is built
        if (mItemViewList == null) {
            return;
        }
        Log.d(TAG, "destroy: mItemViewList.size:" + mItemViewList.size());
        for (MediaPreviewPagerItemView view : mItemViewList) {
            view.stopLoad();
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    public void setPlayClickListener(View.OnClickListener listener) {
        mPlayClickListener = listener;
    }

    public void setCachePath(String cachePath) {
        mCachePath = cachePath;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base class removes the page's view from the container first; stopping the load then
        // keeps a page scrolled out of reach from loading on.
        super.destroyItem(container, position, object);
        ViewHolder viewHolder = (ViewHolder) object;
        viewHolder.mediaPreviewPagerItemView.stopLoad();
        // The list is non-null here, since a page is destroyed only after onCreateViewHolder
        // created it; ret is false if the view was not in the list.
        boolean ret = mItemViewList.remove(viewHolder.mediaPreviewPagerItemView);

        Log.d(TAG, "destroyItem ,position: " + position + " mItemViewList.size:" + mItemViewList.size() + ",ret:" + ret);
    }

    @Override
    protected BasePagerAdapter<FileModuleDefines.FileBean>.PageViewHolder onCreateViewHolder(ViewGroup container, int position) {
        ViewHolder viewHolder = new ViewHolder();
        MediaPreviewPagerItemView mediaPreviewPagerItemView = new MediaPreviewPagerItemView(mContext);
        // The base class adds this root view to the container and matches it in isViewFromObject.
        viewHolder.itemView = mediaPreviewPagerItemView.getRootView();
        viewHolder.mediaPreviewPagerItemView = mediaPreviewPagerItemView;

        mediaPreviewPagerItemView.setIsAdded(true);
        if (mItemViewList == null) {
            mItemViewList = new ArrayList<>();
        }
        mItemViewList.add(mediaPreviewPagerItemView);
        Log.d(TAG, "onCreateViewHolder,position: " + position + " mItemViewList.size:" + mItemViewList.size());

        return viewHolder;
    }

    @Override
    protected boolean isEquals(FileModuleDefines.FileBean objectNew, FileModuleDefines.FileBean objectOld) {
        // Pages are compared by id only, and a null on either side counts as changed, so
        // getItemPosition rebuilds such a page.
        return objectNew != null && objectOld != null && objectNew.id.equals(objectOld.id);
    }

    @Override
    protected void onBindViewHolder(int position, BasePagerAdapter<FileModuleDefines.FileBean>.PageViewHolder baseViewHolder) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        FileModuleDefines.FileBean data = getItem(position);
        // For a position with no item the holder's data stays null and the page is left unbound; a
        // later getItemPosition then treats it as changed.
        if (data != null) {

            // Stored so getItemPosition can tell later whether this page still shows the same
            // file.
            baseViewHolder.data = data;

            viewHolder.mediaPreviewPagerItemView.setPosition(position);
            viewHolder.mediaPreviewPagerItemView.setFileType(data.type);
            viewHolder.mediaPreviewPagerItemView.setIsLocalFile(data.isLocalFile);
            viewHolder.mediaPreviewPagerItemView.setPlayClickListener(mPlayClickListener);
            viewHolder.mediaPreviewPagerItemView.setOnPhotoTapListener(mOnPhotoTapListener);
            viewHolder.mediaPreviewPagerItemView.setOnViewTapListener(mOnViewTapListener);
            // Local files load by name, path and extension; remote files load by URL, with the
            // cache path and size passed along.
            if (data.isLocalFile) {
                viewHolder.mediaPreviewPagerItemView.startLoadPath(data.name, data.path, data.extension);
            } else {
                viewHolder.mediaPreviewPagerItemView.startLoadUrl(data.url, mCachePath, data.name, data.extension, data.size);
            }
        }

    }


    protected class ViewHolder extends PageViewHolder {
        public MediaPreviewPagerItemView mediaPreviewPagerItemView;

    }

}
