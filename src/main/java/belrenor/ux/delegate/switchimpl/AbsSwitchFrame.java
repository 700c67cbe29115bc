/*
 * Base for the switch-screen panels. getView inflates the subclass layout, binds the shared list
 * and empty view, lets the subclass attach listeners, and then shows either the list or the empty
 * view depending on how many items the adapter holds. Subclasses supply the layout id and usually
 * extend onBindView to set a layout manager and adapter. Most methods here read mRvContent and
 * return early until getView has run. Thumbnails arrive later by tag and are painted into the
 * matching ImageView inside the list.
 */
package belrenor.ux.delegate.switchimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import mw.android.utils.LogUtils;
import mw.android.utils.ObjectUtils;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.adapter.BaseAdapter;
import belrenor.liba.ViewUtils;
import belrenor.ux.gallery.ImageLoader;

public abstract class AbsSwitchFrame {

    /**
     * Set once in the constructor; subclasses send user actions through it.
     */
    protected final ScreenSwitchDelegate mDelegate;
    /**
     * Null until onBindView runs, so getContext, checkContentData and the thumbnail methods do
     * nothing or return null before getView.
     */
    protected RecyclerView mRvContent;
    protected View mEmptyView;

    //region 基础代码

    public AbsSwitchFrame(ScreenSwitchDelegate delegate) {
        mDelegate = delegate;
    }

    protected Context getContext() {
        return mRvContent != null ? mRvContent.getContext() : null;
    }

    /**
     * The order is fixed: views must be bound before initListener touches them, and
     * checkContentData runs last so the empty view reflects the adapter set during binding.
     * Returns null when either argument is null; the inflated view is not attached, so the caller
     * adds it to container itself.
     */
    public View getView(ViewGroup container, LayoutInflater inflater) {
        if (container == null || inflater == null) {
            return null;
        }
        View view = inflater.inflate(getViewLayoutId(), container, false);
        onBindView(view);
        initListener();
        checkContentData();
        return view;
    }

    protected abstract int getViewLayoutId();

    protected void onBindView(View view) {
        mRvContent = view.findViewById(R.id.rv_switch_content);
        mEmptyView = view.findViewById(R.id.ll_switch_empty);
        // Needs mRvContent assigned on the line above, otherwise closeDefaultAnimator returns
        // without changing anything.
        closeDefaultAnimator();
    }

    protected void initListener() {
    }

    protected void checkContentData() {
        if (mRvContent == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = mRvContent.getAdapter();
        // Having no adapter counts as empty, the same as an adapter with zero items.
        boolean isEmptyData = adapter == null || adapter.getItemCount() <= 0;
        ViewUtils.mutuallyVisibility(isEmptyData, mEmptyView, mRvContent);
    }

    protected boolean isEmptyShow() {
        return mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE;
    }

    //endregion

    public void onResumeView() {
    }

    public RecyclerView getRvContent() {
        return mRvContent;
    }

    public void updateBitmapByTag(String tag, Bitmap bitmap) {
        if (tag == null || bitmap == null || bitmap.isRecycled() || mRvContent == null) {
            return;
        }
        // findViewWithTag compares tags with equals across the list's child hierarchy, so only a
        // view currently in the list gets the bitmap.
        View view = mRvContent.findViewWithTag(tag);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }

    public void updateBitmapByTag(String tag, String b64Str) {
        if (tag == null || mRvContent == null) {
            return;
        }
        View view = mRvContent.findViewWithTag(tag);
        if (view instanceof ImageView) {
            LogUtils.v("ccc view " + view + " tag:" + tag);
            // file type 3 marks a video thumbnail
            boolean video = ObjectUtils.equals(Integer.valueOf(3), view.getTag(R.id.tag_thumbnail_file_type));
            // A null payload shows a placeholder centred without scaling: the video icon for video
            // thumbnails, otherwise the picture-error icon.
            if (b64Str == null) {
                mRvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
                        ((ImageView) view).setImageResource(video ? R.drawable.icon_thumb_video : R.drawable.icon_thumb_picture_error);
                    }
                });
                return;
            }
            // Decoding and caching run on the calling thread. Only the view changes are posted to
            // the list, which runs them on the UI thread.
            Bitmap bitmap = Common.decodeBase64(b64Str);
            ImageLoader.getInstance().putBitmapToMemoryCache(tag, bitmap, true);
            mRvContent.post(new Runnable() {
                @Override
                public void run() {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (bitmap != null) {
                        ((ImageView) view).setImageBitmap(bitmap);
                    }
                    // For videos, the play overlay is a sibling with id videoIcon inside the
                    // thumbnail's parent.
                    if (video) {
                        ((ImageView) ((ViewGroup) view.getParent()).findViewById(R.id.videoIcon)).setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Zero durations make adds, removes, moves and changes take effect at once. Turning off change
     * animations stops a rebound item from cross-fading. The cast needs the animator to be a
     * SimpleItemAnimator, as RecyclerView's default animator is.
     */
    public void closeDefaultAnimator() {
        if (getRvContent() == null || getRvContent().getItemAnimator() == null) {
            return;
        }
        getRvContent().getItemAnimator().setAddDuration(0);
        getRvContent().getItemAnimator().setChangeDuration(0);
        getRvContent().getItemAnimator().setMoveDuration(0);
        getRvContent().getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) getRvContent().getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public void resetData() {
        if (getRvContent() == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = getRvContent().getAdapter();
        if (adapter instanceof BaseAdapter) {
            // Detaching first means no visible row is bound to items that clearAll removes.
            // Setting the same adapter back makes the list rebuild from the now-empty data.
            mRvContent.setAdapter(null);
            ((BaseAdapter) adapter).clearAll();
            mRvContent.setAdapter(adapter);
        }
    }
}
