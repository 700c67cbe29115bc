/*
 * Shows a pop-up list of whiteboard pages below an anchor view and reports the user's choice
 * through OnAnnotationPageCallback. The nested PageAdapter builds its rows from a page count
 * rather than a data list. It shows the highest page index at the top, and each row has a 1-based
 * number and a preview image whose URL getRealPreviewPath builds from the page index. Callers set
 * the callback, setTotalPage and setCurPage, then call showAt, which sizes the list from
 * mTotalPage before showing it. Tapping an unselected page calls onPageSwap and dismisses; tapping
 * the clear label calls onClearAll and dismisses.
 */
package belrenor.ux.annotation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Locale;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.adapter.BaseAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.common.adapter.OnItemClickListener;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.annotation.base.iinterface.IAnnotationBar;

/**
 * Discription: ShowWindow - 白板多页工具条
 */
public class AnnotationBoardPageBar extends PopupWindow implements View.OnClickListener, IAnnotationBar {
    private LinearLayout mLlRoot;
    private RecyclerView mRvContent;
    private TextView mTvClear;

    private PageAdapter mPageAdapter;
    private int mTotalPage = 0;
    private OnAnnotationPageCallback mCallback;

    public AnnotationBoardPageBar(Context context) {
        super(context, null);
        // 设置内容布局
        View view = View.inflate(context, R.layout.annotation_borad_page_bar, null);
        this.setContentView(view);
        // 相关设置
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A fully transparent background, so only the inflated layout's own drawing is visible
        // around the list.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(cd);
        initView(view);
        initListener();
    }

    private void initView(View view) {
        mLlRoot = view.findViewById(R.id.ll_root);
        mRvContent = view.findViewById(R.id.rv_page_content);
        mTvClear = view.findViewById(R.id.tv_anno_page_clear);

        mPageAdapter = new PageAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRvContent.setAdapter(mPageAdapter);
    }

    protected void initListener() {
        mTvClear.setOnClickListener(this);
        // Page taps reach here only after PageAdapter has already moved the selection to the
        // tapped page; data is the 0-based page index, not the row position.
        mPageAdapter.setListener(new OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(Integer data, BaseViewHolder holder) {
                if (mCallback != null && data != null) {
                    mCallback.onPageSwap(data);
                }
                dismissToolBar();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The clear label is the only view given this listener, so any click here means clear all
        // pages.
        if (mCallback != null) {
            mCallback.onClearAll();
        }
        dismissToolBar();
    }

    @Override
    public void showAt(View anchor) {
        int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchor.getLocationOnScreen(anchorLoc);
        // 获取自身的长宽高
        int w = 0;
        if (mLlRoot != null) {
            // measure(0, 0) passes an unspecified spec for both sides, so the width is the
            // layout's natural width even before the popup has been laid out.
            mLlRoot.measure(0, 0);
            w = mLlRoot.getMeasuredWidth();
        }
        // Centres the popup under the anchor: for example, anchor left 200, anchor width 100 and
        // popup width 60 give 200 + 50 - 30 = 220; the top is the anchor's bottom plus the dp10
        // gap.
        int offsetX = anchorLoc[0] + anchor.getWidth() / 2 - w / 2;
        int offsetY = anchorLoc[1] + anchor.getHeight() + anchor.getResources().getDimensionPixelSize(R.dimen.dp10);
        LogUtils.d("anno tool-page show === anchorLoc:" + Arrays.toString(anchorLoc) + " offsetX:" + offsetX + " offsetY:" + offsetY);
        resetContentHeight();
        showAtLocation(anchor, Gravity.TOP | Gravity.START, offsetX, offsetY);
    }

    /**
     * Uses the same horizontal centring on the anchor as showAt(View), but places the top edge
     * below parent's bottom, so the list opens below the parent instead of directly below the
     * anchor.
     */
    public void showAt(View anchor, View parent) {
        int[] anchorLoc = new int[2];
        int[] menuLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchor.getLocationOnScreen(anchorLoc);
        parent.getLocationOnScreen(menuLoc);
        // 获取自身的长宽高
        int w = 0;
        if (mLlRoot != null) {
            mLlRoot.measure(0, 0);
            w = mLlRoot.getMeasuredWidth();
        }
        int offsetX = anchorLoc[0] + anchor.getWidth() / 2 - w / 2;
        int offsetY = menuLoc[1] + parent.getHeight() + anchor.getResources().getDimensionPixelSize(R.dimen.dp10);
        LogUtils.d("anno tool-page show === anchorLoc:" + Arrays.toString(anchorLoc) + " offsetX:" + offsetX + " offsetY:" + offsetY + " " + mRvContent.getMeasuredHeight());
        resetContentHeight();
        showAtLocation(anchor, Gravity.TOP | Gravity.START, offsetX, offsetY);
    }

    /**
     * Sizes the list to show every page without scrolling, up to 60% of the screen height. For
     * example, 90 px rows and 10 pages give 900 px, which is capped to 720 px on a 1200 px screen,
     * and then the top padding is added. It reads mTotalPage, which setTotalPage updates at once,
     * so the new count applies even before the posted adapter update runs.
     */
    private void resetContentHeight() {
        if (mRvContent == null || mPageAdapter == null) {
            return;
        }
        // 获取单项 item 元素的高度 并重设 rv 的高度
        RecyclerView.ViewHolder holder = mRvContent.findViewHolderForPosition(0);
        if (holder == null || holder.itemView == null) {
            // No laid-out first row exists before the list has been shown or while it has no
            // pages, so a detached holder is created only to measure one row's height.
            holder = mPageAdapter.createViewHolder(mRvContent, -1);
        }
        if (holder != null && holder.itemView != null) {
            holder.itemView.measure(0, 0);
            int realHeight = holder.itemView.getMeasuredHeight() * mTotalPage;
            int maxHeight = (int) (Common.s_Metric.heightPixels * 0.6f);
            if (realHeight > maxHeight) {
                realHeight = maxHeight;
            }
            ViewGroup.LayoutParams params = mRvContent.getLayoutParams();
            params.height = realHeight + mRvContent.getPaddingTop();
            mRvContent.setLayoutParams(params);
        }
    }

    @Override
    public void dismissToolBar() {
        if (!isShowing()) {
            return;
        }
        dismiss();
    }

    public AnnotationBoardPageBar setCallback(OnAnnotationPageCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * mTotalPage is stored at once for resetContentHeight, while the adapter count is changed in a
     * post to the list's queue, so the adapter refresh runs on the UI thread after work already
     * queued on the list.
     */
    public AnnotationBoardPageBar setTotalPage(int totalPage) {
        mTotalPage = totalPage;
        if (mRvContent == null) {
            return this;
        }
        mRvContent.post(new Runnable() {
            @Override
            public void run() {
                if (mPageAdapter != null) {
                    mPageAdapter.setTotalCount(totalPage);
                }
            }
        });
        return this;
    }

    /**
     * The selection change is posted like the count change, and posts to the same view run in
     * order, so calling setTotalPage first lets the adapter know the count before it maps the page
     * to a row.
     */
    public AnnotationBoardPageBar setCurPage(int curPage) {
        if (mRvContent == null) {
            return this;
        }
        mRvContent.post(new Runnable() {
            @Override
            public void run() {
                if (mPageAdapter != null) {
                    mPageAdapter.setSelectedIndex(curPage);
                }
            }
        });
        return this;
    }

    /**
     * Rows come from totalCount rather than from a data list (null is passed to the base).
     * selectedIndex holds a page index, with -1 meaning none selected.
     */
    public static class PageAdapter extends BaseAdapter<Integer> {
        private final Object EMPTY = new Object();
        private int selectedIndex = -1;
        private int totalCount = 0;

        public PageAdapter() {
            super(null, R.layout.item_anno_borad_page_bar);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public int getItemCount() {
            return totalCount;
        }

        @Override
        public Integer getItem(int position) {
            // Position and page index convert both ways by the same formula: with 5 pages,
            // position 0 is page 4 and page 4 sits at position 0. That is why setSelectedIndex
            // passes page indexes to getItem to find the rows to refresh.
            return getItemCount() - 1 - position;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
            this.notifyDataSetChanged();
        }

        public PageAdapter setSelectedIndex(int selectedIndex) {
            // Re-selecting the current page returns early, so no row is redrawn.
            if (this.selectedIndex == selectedIndex) {
                return this;
            }
            int curIndex = this.selectedIndex;
            this.selectedIndex = selectedIndex;
            // 通知之前选中项刷新状态
            if (curIndex != -1) {
                this.notifyItemChanged(getItem(curIndex));
            }
            // 通知当前选中项刷新状态
            this.notifyItemChanged(getItem(selectedIndex));
            return this;
        }

        @Override
        protected void converter(BaseViewHolder holder, Integer item) {
            if (item == null) {
                return;
            }
            // The activated state marks the selected page. The label is 1-based, so page 0 shows
            // "1", while the preview is looked up by the 0-based index, with the whiteboard
            // background colour passed for both colour arguments.
            holder.itemView.setActivated(selectedIndex == item);
            holder.setText(R.id.tv_page_item_num, String.valueOf(item + 1))
                    .setImageGlideNoCache(R.id.iv_page_item_preview, R.color.graph_white_board_bg, R.color.graph_white_board_bg, getRealPreviewPath(item));
        }

        @Override
        protected void initListeners(BaseViewHolder holder, Integer item) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the page that is already selected does nothing, so the popup stays
                    // open and no swap is reported; otherwise the selection moves before the
                    // listener runs.
                    if (selectedIndex != item) {
                        setSelectedIndex(item);
                        if (mListener != null) {
                            mListener.onItemClick(item, holder);
                        }
                    }
                }
            });
        }

    }

    private static final String PREVIEW_PATH = "preview/board_page_%d.jpg";
    /**
     * Builds a page's preview location: page 3 becomes recovery/<whiteboard canvas
     * ordinal>/preview/board_page_3.jpg, which EBoxSdkHelper turns into a URL with the annoCache
     * argument. Locale.US keeps the digits ASCII whatever the device locale is.
     */
    private static String getRealPreviewPath(int index) {
        String relativePath = String.format(Locale.US, "recovery/%s/" + PREVIEW_PATH,
                AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal(), index);
        String url = EBoxSdkHelper.get().spliceImageFileUrl(relativePath, "annoCache");
        LogUtils.d("anno-page getRealPreviewPath  " + url);
        return url;
    }

    /**
     * Implemented by the owner of the bar; onPageSwap receives the 0-based page index.
     */
    public interface OnAnnotationPageCallback {
        void onPageSwap(int index);
        void onClearAll();
    }

}
