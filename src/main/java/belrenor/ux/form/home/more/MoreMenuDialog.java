/*
 * Shows the home screen's more-menu as a bubble-styled dialog holding a five-column grid in which
 * title items fill a whole row. The constructor builds the adapter at once, so callers can chain
 * setNewData and setListener right after construction. show(anchor) then places the window from
 * the anchor's screen position and the bubble's arrow offset, and hands the dialog to
 * DialogManager. dismissSelf also closes through that manager, by class.
 */
package belrenor.ux.form.home.more;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ResUtils;
import belrenor.common.adapter.BaseAdapter;
import belrenor.common.adapter.FullyGridLayoutManager;
import belrenor.common.adapter.OnItemClickListener;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.pad.bubble.BubbleLayout;
import belrenor.ux.widget.GridTitleSpaceItemDecoration;

/**
 * 主界面更多菜单弹出窗口类。
 */

public class MoreMenuDialog extends Dialog {

    //根气泡视窗
    private BubbleLayout mBlRoot;
    //内容容器
    private RecyclerView mRvContent;
    //内容适配器
    private MoreMenuGridAdapter mContentAdapter;

    public MoreMenuDialog(Context context) {
        super(context, R.style.dialog_ios_style_t);
        // Must run before initView, because initView looks up its views inside this content
        // layout.
        setContentView(R.layout.dialog_home_more);
        initView();
        setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化内容视窗。
     */
    private void initView() {
        mBlRoot = findViewById(R.id.bl_root);

        mRvContent = findViewById(R.id.rv_multi_content);
        // Five columns per row; the span lookup below widens title rows to all five.
        mRvContent.setLayoutManager(new FullyGridLayoutManager(mRvContent.getContext(), 5));
        mRvContent.addItemDecoration(new GridTitleSpaceItemDecoration(
                ResUtils.getDimensionPixelSize(R.dimen.dp22),
                ResUtils.getDimensionPixelSize(R.dimen.dp12)
        ));

        // Starts with no data; items arrive later through setNewData.
        mContentAdapter = new MoreMenuGridAdapter(null);
        mRvContent.setAdapter(mContentAdapter);
        mRvContent.setHasFixedSize(true);

        mContentAdapter.setSpanSizeLoopUp(new BaseAdapter.SpanSizeLoopUp() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // For a title followed by 7 icons, the title takes all 5 spans of its row, and the
                // icons fill one row of 5 and a next row of 2.
                if (mContentAdapter.getItemViewType(position) == MoreIconItem.ITEM_TYPE_TITLE) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });

        mContentAdapter.setLayoutIds(R.layout.frm_home_more_title_item, R.layout.frm_home_more_popup_grid_item);
    }

    /**
     * 设置新数据。
     *
     * @param data 新数据
     */
    public MoreMenuDialog setNewData(List<MoreIconItem> data) {
        if (mContentAdapter == null) {
            return this;
        }

        mContentAdapter.setNewData(data);
        return this;
    }

    /**
     * 设置数据点击监听对象。
     */
    public void setListener(OnItemClickListener<MoreIconItem> listener) {
        if (mContentAdapter == null) {
            return;
        }

        mContentAdapter.setListener(listener);
    }

    /**
     * 根据数据Id刷新。
     */
    public void notifyItemById(int viewId) {
        if (mContentAdapter == null) {
            return;
        }

        mContentAdapter.notifyItemById(viewId);
    }

    /**
     * 显示更多菜单弹出窗口
     *
     * @param anchorView 触发的按钮图标
     */
    public void show(View anchorView) {

        // Returns without showing when there is no anchor or when the window or its attributes are
        // unavailable.
        if (anchorView == null) {
            return;
        }

        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }

        int[] anchorViewLocation = new int[2];
        anchorView.getLocationOnScreen(anchorViewLocation);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp == null) {
            return;
        }

        // 设置弹出窗口宽度和横向位置的定位设置
        lp.width = anchorView.getResources().getDimensionPixelSize(R.dimen.home_more_dialog_width);
        // With LEFT|BOTTOM gravity, lp.x counts from the screen's left edge and lp.y from its
        // bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        int arrowTip = 0;
        if (mBlRoot != null) {
            arrowTip = mBlRoot.getArrowTip();
        }
        // This puts the dialog's right edge near the anchor's centre, shifted by the arrow tip and
        // half the arrow width. For example, anchor x 900, anchor width 100, arrowTip 20, dialog
        // width 400 and arrow width 24 give 900 + 50 + 20 - 400 + 12 = 582.
        lp.x = anchorViewLocation[0] + anchorView.getWidth() / 2 + arrowTip - lp.width
                + (int) anchorView.getResources().getDimension(R.dimen.home_dialog_arrow_width) / 2;
        // 设置弹出窗口纵向位置的定位设置
        lp.y = anchorView.getHeight() + anchorView.getResources().getDimensionPixelSize(R.dimen.home_footer_function_bar_padding);
        // lp.y raises the dialog's bottom above the screen bottom by the anchor's height plus the
        // footer padding. Both offsets take effect only when they are written back here.
        dialogWindow.setAttributes(lp);

        DialogManager.verifyDialogHeight(this);

        //显示弹出窗口
        DialogManager.get().showDialog(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 关闭自身。
     */
    public void dismissSelf() {
        // Closes through DialogManager by this dialog's class instead of calling dismiss directly
        // on the instance.
        DialogManager.get().dismissDialog(getClass());
    }

}
