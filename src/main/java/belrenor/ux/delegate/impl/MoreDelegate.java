/*
 * Puts a "more" button on the home screen that opens a dialog listing other home functions in
 * three titled groups. onCreateView must run first: it creates the dialog and wires its listeners,
 * then fills mMoreItem once from the router's meta for the three id arrays, with each group's
 * title followed by its members. Each time the dialog opens or is refreshed, generateMoreIcon
 * rebuilds mShowMoreItem from mMoreItem. It keeps only members whose owning delegate approves
 * them, and it drops any title left with no members. Meta events change the text or icon of one
 * shown item, set the button's selected state, or ask for a refresh on the UI thread.
 */
package belrenor.ux.delegate.impl;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ResUtils;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.common.adapter.OnItemClickListener;
import belrenor.ux.delegate.DelegateMetaRouter;
import belrenor.ux.delegate.core.AbsHomeDelegate;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.delegate.core.IMoreDelegate;
import belrenor.ux.delegate.meta.IMetaFunc;
import belrenor.ux.delegate.meta.MetaFuncData;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.form.home.more.MoreIconItem;
import belrenor.ux.form.home.more.MoreMenuDialog;

/**
 * 更多按钮的控制器
 */
public class MoreDelegate extends AbsHomeDelegate {
    /**
     * 更多视图显示分类：应用
     */
    private final int[] mAppArrays = {
            R.id.home_func_live,
            R.id.home_func_application,
            R.id.home_func_bookmark,
            R.id.home_func_buyun3_class
    };
    /**
     * 更多视图显示分类：工具
     */
    private final int[] mToolArrays = {
            R.id.home_func_qrshare,
            R.id.home_func_display_mode,
            R.id.home_func_push_flow,
            R.id.home_func_pull_flow,
            R.id.home_func_file,
            R.id.home_func_cast,
    };
    /**
     * 更多视图显示分类：设置
     */
    private final int[] mSettingArrays = {
            R.id.home_func_inspection,
            R.id.home_func_volume,
            R.id.home_func_storage,
            R.id.home_func_sub_screen,
            R.id.home_func_uibc,
            R.id.home_func_setup,
            R.id.home_func_about,
    };
    /**
     * 更多显示项缓存
     */
    private final LinkedHashMap<Integer, MoreIconItem> mMoreItem = new LinkedHashMap<>();
    /**
     * 更多按钮显示的项目缓存
     */
    private final LinkedHashMap<Integer, MoreIconItem> mShowMoreItem = new LinkedHashMap<>();
    /**
     * 更多按钮点击显示的对话框
     */
    private MoreMenuDialog mHomeMoreMenuDialog;

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_more, R.string.more, R.drawable.selector_func_more);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        // The dialog made here is used later by showMoreDialog, updateMoreDialog, isShowing and
        // refreshData, so none of them has content before this runs.
        mHomeMoreMenuDialog = new MoreMenuDialog(view.getContext());
        // 它处理更多UI的点击事件
        mHomeMoreMenuDialog.setListener(new OnItemClickListener<MoreIconItem>() {
            // The dialog is closed before the router handles the click, so any view the click
            // opens is not shown under the menu.
            @Override
            public void onItemClick(MoreIconItem item, BaseViewHolder holder) {
                // 优先关闭显示层
                mHomeMoreMenuDialog.dismissSelf();
                // 然后执行点击事件
                getRouter().onMoreViewClick(item.viewId);
            }
        });
        // The button's selected state follows the dialog: the show listener sets it and this one
        // clears it. The dismiss listener also removes the dialog from DialogManager's record by
        // class.
        mHomeMoreMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 关闭对话框
                DialogManager.get().dismissDialog(MoreMenuDialog.class);
                setSelected(false);
            }
        });
        mHomeMoreMenuDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setSelected(true);
            }
        });
        // 创建更多视图功能项缓存
        createMoreIcon(getRouter());
    }

    /**
     * The dialog is shown anchored to the clicked view.
     */
    @Override
    protected void onViewClick(View view) {
        showMoreDialog(view);
    }

    /**
     * The dialog is closed only if it is showing; the item caches are kept.
     */
    @Override
    public void onDisconnectController() {
        dismissMoreView();
    }

    @Override
    protected void initMetaEvent() {
        registerFirstMetaEvent(new String[]{
                "set_more_item_text",
                "set_more_item_icon",
                "set_more_selected",
                "to_refresh_item",
        });
    }

    @Override
    public void onReceiveMetaEvent(MetaMessage message) {
        // The text and icon keys share refreshData and pass -1 for the value they leave alone. For
        // example, "set_more_item_text" with arg1 as a view id and arg2 as a string resource
        // changes only that item's text. Unknown keys are ignored.
        switch (message.getKey()) {
            case "set_more_item_text": {
                refreshData(message.getArg1(), message.getArg2(), -1);
                break;
            }
            case "set_more_item_icon": {
                refreshData(message.getArg1(), -1, message.getArg2());
                break;
            }
            case "set_more_selected": {
                setSelected(message.isBool());
                break;
            }
            case "to_refresh_item": {
                updateMoreDialog();
                break;
            }
        }
    }

    @Override
    public void onRemoteSyncController() {
        // Only the cache is rebuilt here. An open dialog gets the new list only through
        // "to_refresh_item" or the next showMoreDialog.
        generateMoreIcon();
    }

    public boolean isShowing() {
        // This is false before onCreateView has created the dialog.
        return (mHomeMoreMenuDialog != null && mHomeMoreMenuDialog.isShowing());
    }

    protected void showMoreDialog(View view) {
        if (mHomeMoreMenuDialog != null) {
            // 重新生成缓存数据
            generateMoreIcon();
            // The cache is rebuilt at every open, so visibility follows the state at that moment.
            // The dialog gets a new list of the map's values in insertion order: each title comes
            // before its members.
            mHomeMoreMenuDialog.setNewData(new ArrayList<>(mShowMoreItem.values()))
                    .show(view);
        }
    }

    /**
     * 更新更多对话框的内容
     */
    protected void updateMoreDialog() {
        // This is posted to the UI thread because meta events may arrive on another thread. It
        // does nothing while the dialog is hidden, since the next open rebuilds the list anyway.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHomeMoreMenuDialog != null && mHomeMoreMenuDialog.isShowing()) {
                    // 重新生成缓存数据
                    generateMoreIcon();
                    mHomeMoreMenuDialog.setNewData(new ArrayList<>(mShowMoreItem.values()));
                }
            }
        });
    }

    /**
     * Re-reads text and icon for the items already shown, without re-checking which items are
     * visible and without telling the dialog to redraw.
     */
    public void refreshData() {
        for (MoreIconItem item : mShowMoreItem.values()) {
            bindMoreItem(item);
        }
    }

    public void dismissMoreView() {
        if (isShowing()) {
            mHomeMoreMenuDialog.dismissSelf();
        }
    }

    /**
     * 根据逻辑重新刷新更多显示数据
     */
    protected void generateMoreIcon() {
        // tmp is the position in mShowMoreItem where the latest title went, and tmpTitle is that
        // title's key; -1 means no title has been seen yet.
        int tmp = -1;
        int tmpTitle = -1;
        mShowMoreItem.clear();
        for (MoreIconItem item : mMoreItem.values()) {
            if (item.isTitle()) {
                // 上一个分组没有任何子项时，移除其标题
                if (tmp != -1 && tmp == mShowMoreItem.size() - 1) {
                    mShowMoreItem.remove(tmpTitle);
                }
                tmpTitle = item.viewId;
                // 暂时性的，缓存当前缓存完毕了，对应的记录在数组中的位置
                tmp = mShowMoreItem.size();
                // 添加新的区
                mShowMoreItem.put(item.viewId, item);
            } else {
                // 特殊逻辑，视图可见性
                if (!checkCanShow(item.viewId)) {
                    continue;
                }
                // 绑定数据，字符加载等
                bindMoreItem(item);
                // 添加到显示层
                mShowMoreItem.put(item.viewId, item);
            }
        }
        // The last group has no title after it to trigger the check, so it is checked once more
        // after the loop.
        if (tmp != -1 && (tmp == mShowMoreItem.size() - 1)) {
            mShowMoreItem.remove(tmpTitle);
        }
    }

    /**
     * Asks the delegate that owns the item's id for its current icon and text; -1 from either
     * callback keeps the existing value. The items are the same objects held in mMoreItem, so the
     * change stays there too.
     */
    private void bindMoreItem(MoreIconItem item) {
        if (item == null || getRouter() == null) {
            return;
        }
        IMetaFunc router = getRouter().getMetaFunc(item.viewId);
        if (router instanceof IMoreDelegate) {
            IMoreDelegate bind = ((IMoreDelegate) router);
            int resIcon = bind.onBindMoreItemIcon(item.viewId);
            if (resIcon != -1) {
                item.drawableId = resIcon;
            }
            int resId = bind.onBindMoreItemText(item.viewId);
            if (resId != -1) {
                item.textId = resId;
            }
        }
    }

    /**
     * An item is hidden when there is no router or when its owner does not implement
     * IMoreDelegate; otherwise the owner decides.
     */
    private boolean checkCanShow(int viewId) {
        if (getRouter() == null) {
            return false;
        }
        IMetaFunc router = getRouter().getMetaFunc(viewId);
        if (!(router instanceof IMoreDelegate)) {
            return false;
        }
        return ((IMoreDelegate) router).onCheckSupport(viewId);
    }

    /**
     * 刷新视图的一些信息
     *
     * @param viewId  视图的ID
     * @param strResId 字符ID
     * @param iconRes icon的信息
     */
    protected void refreshData(int viewId, int strResId,
                               int iconRes) {
        // Only items in the current shown list are updated. Hidden items, and any id before the
        // first rebuild, are ignored. After the update only that one row is redrawn.
        MoreIconItem item = mShowMoreItem.get(viewId);
        if (item == null) {
            return;
        }
        if (strResId != -1) {
            item.setTextId(strResId);
        }
        if (iconRes != -1) {
            item.setDrawableId(iconRes);
        }
        mHomeMoreMenuDialog.notifyItemById(viewId);
    }

    /**
     * 创建更多视图的内容
     */
    private void createMoreIcon(DelegateMetaRouter router) {
        // ==============更多列表显示-应用======================
        createMoreGroupIcon(router.getMeta(getAppArrays()),
                MoreIconItem.createTitle()
                        .setViewId(R.id.home_group_application)
                        .setTextId(R.string.home_more_group_application));
        // ==============更多列表显示-工具======================
        createMoreGroupIcon(router.getMeta(getToolArrays()),
                MoreIconItem.createTitle()
                        .setViewId(R.id.home_group_tool)
                        .setTextId(R.string.home_more_group_tool));
        // ==============更多列表显示-设置======================
        createMoreGroupIcon(router.getMeta(getSettingArrays()),
                MoreIconItem.createTitle()
                        .setViewId(R.id.home_group_setting)
                        .setTextId(R.string.home_more_group_setting));
    }



    /**
     * 生成更多组成员
     *
     * @param metaFuncData 生成的数据
     * @param item         属性
     */
    private void createMoreGroupIcon(List<MetaFuncData> metaFuncData, MoreIconItem item) {
        // A null list from the router skips the whole group, title included. The title is put in
        // first so the map's order is title then members, which generateMoreIcon depends on.
        if (metaFuncData != null) {
            // 标题
            mMoreItem.put(item.viewId, item);
            // A title textSize other than -1 is read as a dimension resource id and replaced in
            // place by its pixel size; otherwise sp16 is used. The pixel value is then copied to
            // every member.
            if (item.textSize != -1) {
                item.textSize = ResUtils.getDimensionPixelSize(item.textSize);
            } else {
                item.textSize = ResUtils.getDimensionPixelSize(R.dimen.sp16);
            }
            // Each member's spanIndex is its position in the group, from 0 to n-1. If an id is put
            // twice, LinkedHashMap keeps its first position and only replaces the item.
            for (int i = 0; i < metaFuncData.size(); i++) {
                MetaFuncData data = metaFuncData.get(i);
                MoreIconItem item1 = MoreIconItem
                        .create()
                        .setSpanIndex(i)
                        .setViewId(data.id)
                        .setTextId(data.textId)
                        .setDrawableId(data.iconId)
                        .setTextSize(item.textSize)
                        .setTextColor(R.color.black_text)
                        .setTextLineNumber(item.textLineNumber);

                mMoreItem.put(item1.viewId, item1);
            }
        }
    }

    // =================对话框展示数据，应用/工具/设置=======================
    public int[] getAppArrays() {
        return mAppArrays;
    }

    public int[] getToolArrays() {
        return mToolArrays;
    }

    public int[] getSettingArrays() {
        return mSettingArrays;
    }

    @Override
    public int getDefGroup() {
        return 1;
    }
}
