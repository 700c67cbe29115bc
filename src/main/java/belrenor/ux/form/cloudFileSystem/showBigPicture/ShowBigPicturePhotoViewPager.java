/*
 * Holds the preview pager and the selection state for the preview screen. setDataList copies the
 * entries and selected positions into this object's own lists. onAddView then hands the entries to
 * the adapter, jumps to the first index and reports that page. Selection is a list of page
 * positions, kept free of duplicates by setSelectPosition, with isSelect serving as the lookup for
 * both membership and the removal index. Page changes, taps beside the image and play-button
 * clicks go out through Callback, and Glide image loading is paused while the user drags.
 */
package belrenor.ux.form.cloudFileSystem.showBigPicture;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnViewTapListener;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.ux.form.cloudFileSystem.adapter.MediaPreviewPagerAdapter;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;

/**
 * 大图预览ViewPager
 */

public class ShowBigPicturePhotoViewPager extends BaseViewFrame {

    private Callback mCallback;

    private ViewPager mViewPager;
    private MediaPreviewPagerAdapter mMediaPreviewPagerAdapter;
    /**
     * Owned copies filled by setDataList; getDataList and getSelectedPositionList return these
     * same objects, so callers see later changes.
     */
    private List<FileModuleDefines.FileBean> mDataList = new ArrayList<>();
    private List<Integer> mSelectedPositionList = new ArrayList<>();
    /**
     * Index last reported through onPageSelected; the title bar's choice toggle acts on this page.
     */
    private volatile int mCurrentShowPosition = 0;
    private int mFirstShowIndex;

    public ShowBigPicturePhotoViewPager(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_show_big_picture_photo_view_pager;
    }

    @Override
    public void setupStrings() {

    }

    /**
     * Releases the adapter; it does nothing if setupUiHandlers never ran.
     */
    public void deInit() {
        if(mMediaPreviewPagerAdapter != null) {
            mMediaPreviewPagerAdapter.destroy();
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Clears before copying, so a second call replaces rather than appends; a null list leaves the
     * copy empty. The adapter receives the entries only in onAddView.
     */
    public void setDataList(List<FileModuleDefines.FileBean> dataList, List<Integer> selectedPositionList, int firstShowIndex) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        mFirstShowIndex = firstShowIndex;
        mSelectedPositionList.clear();
        if (selectedPositionList != null) {
            mSelectedPositionList.addAll(selectedPositionList);
        }
    }

    public List<FileModuleDefines.FileBean> getDataList() {
        return mDataList;
    }

    public List<Integer> getSelectedPositionList() {
        return mSelectedPositionList;
    }

    /**
     * Walks the entries by index and keeps those whose position is in the selection, so the result
     * follows list order: a selection of [4, 1] gives the entries at 1, then 4. Positions past the
     * end of the list are never matched.
     */
    public List<FileModuleDefines.FileBean> getSelectedDataList() {
        List<FileModuleDefines.FileBean> selectedDataList = new ArrayList<>();
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            FileModuleDefines.FileBean fileBean = mDataList.get(i);
            boolean isSelected = isSelect(i) >= 0;
            if (isSelected) {
                selectedDataList.add(fileBean);
            }
        }
        return selectedDataList;
    }


    /**
     * Adds only when absent and removes only when present, so repeating a call with the same
     * arguments changes nothing.
     */
    public void setSelectPosition(boolean isSelected, int position) {
        int index = isSelect(position);
        Log.d(TAG, "setSelectPosition: isSelected:" + isSelected
                + ",position:" + position
                + ",index:" + index);
        if (isSelected) {
            if (index < 0) {
                mSelectedPositionList.add(position);
            }
        } else {
            if (index >= 0) {
                // index is an int, so this removes the slot found by isSelect, not the matching
                // value.
                mSelectedPositionList.remove(index);
            }
        }
    }

    /**
     * Returns the slot in the selection list that holds position, or -1; the Integer is unboxed
     * for the compare. Cost grows linearly with the selection size.
     */
    private int isSelect(int position) {
        for (int i = 0; i < mSelectedPositionList.size(); i++) {
            if (mSelectedPositionList.get(i) == position) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setupUiHandlers() {
        mViewPager = (ViewPager) getRootView().findViewById(R.id.viewPager);
        mMediaPreviewPagerAdapter = new MediaPreviewPagerAdapter(mContext);
        mViewPager.setAdapter(mMediaPreviewPagerAdapter);
    }

    @Override
    public void setupUiEvents() {
        // 滑动监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: ,position:" + position);
                ShowBigPicturePhotoViewPager.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged: ,state:" + state);
                // ViewPager scroll states: 1 is dragging, 2 settling, 0 idle; image loads stop
                // only while the finger drags.
                if (state == 1) {
                    // 暂停加载图片
                    Glide.with(mContext).pauseRequests();
                } else if (state == 2) {
                    // 允许加载图片
                    Glide.with(mContext).resumeRequests();
                } else if (state == 0) {
                    Glide.with(mContext).resumeRequests();
                }
            }
        });

        // 设置监听
        // 点击图片 监听器
        OnPhotoTapListener onPhotoTapListener = new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                Log.d(TAG, "点击图片监听 onPhotoTap ");
            }
        };
        // 点击图片外围（无图片处） 监听器
        OnViewTapListener onViewTapListener = new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                Log.d(TAG, "点击图片外围（无图片处）监听 onViewTap ");
                // Only taps outside the image reach the callback, which toggles the bars; taps on
                // the image are only logged.
                doClickViewPager();
            }
        };
        // 点击播放按钮
        View.OnClickListener onPLayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickPlayView(v);
            }
        };
        // These listeners are set here, after the adapter has been created in setupUiHandlers.
        mMediaPreviewPagerAdapter.setOnPhotoTapListener(onPhotoTapListener);
        mMediaPreviewPagerAdapter.setOnViewTapListener(onViewTapListener);
        mMediaPreviewPagerAdapter.setPlayClickListener(onPLayClickListener);
    }

    @Override
    protected void onAddView() {
        super.onAddView();
        if (mMediaPreviewPagerAdapter != null) {
            // The adapter receives the owned list itself; this needs setDataList to have run
            // before the view is added.
            mMediaPreviewPagerAdapter.setDataList(mDataList);
        }
        // 首次显示指定位置
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mFirstShowIndex);
        }
        // Reported directly as well, since setCurrentItem may not fire onPageSelected when the
        // target is already the current page, e.g. index 0; this way the title bar always gets its
        // first text.
        onPageSelected(mFirstShowIndex);
    }

    public int getCurrentPosition() {
        return mCurrentShowPosition;
    }

    private void onPageSelected(int position) {
        mCurrentShowPosition = position;
        if (mCallback != null) {
            boolean selected = isSelect(position) >= 0;
            // Sends the new page's selection state and the list size, which the title bar turns
            // into its counter.
            mCallback.onPageSelected(selected, position, mDataList.size());
        }
    }

    private void doClickViewPager() {
        if (mCallback != null) {
            mCallback.onClickViewPager();
        }
    }

    private void doClickPlayView(View view) {
        if (mCallback != null) {
            mCallback.onClickPlayView(view);
        }
    }

    public interface Callback {

        void onPageSelected(boolean isSelected, int position, int savePathListSize);

        void onClickViewPager();

        void onClickPlayView(View view);
    }

}
