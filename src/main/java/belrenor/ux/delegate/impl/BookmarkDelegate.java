/*
 * Adds the bookmark entry to the home function panel and manages the bookmark panel it opens: a
 * click builds the FrmHomeLayoutBookmarkLayout once, attaches its view to the controller
 * fragment's control area, then shows and reloads it. Remote bookmark results and list change
 * notices become toasts or a data refresh, and picking a bookmark casts its URL through the screen
 * switch delegate. Disconnect, reset and destroy are passed on to the panel once it has been
 * built.
 */
package belrenor.ux.delegate.impl;

import android.view.View;
import android.view.ViewParent;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.model.bookmark.BookmarkDefines;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.delegate.switchimpl.ScreenSwitchDelegate;
import belrenor.ux.form.home.bookmark.FrmHomeLayoutBookmarkLayout;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.presenter.BookmarkPresenter;

/**
 * 书签
 */
public class BookmarkDelegate extends AbsMoreDelegate<BookmarkPresenter> {

    /**
     * Built lazily by initHomeBookmark and kept for the delegate's life; it stays null until a
     * click happens while an activity is attached, which is why every user checks it.
     */
    private FrmHomeLayoutBookmarkLayout mFrmHomeLayoutBookmarkLayout;

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_bookmark, R.string.home_bookmark, R.drawable.selector_func_bookmark);
    }

    @Override
    public void onViewClick(int viewId) {
        ControllerFragment contrFrame = findControllerFragment();
        if (contrFrame != null) {
            // With no activity attached, initHomeBookmark leaves the field null, so the check
            // below skips showing the panel.
            if (mFrmHomeLayoutBookmarkLayout == null) {
                initHomeBookmark();
            }
            if (mFrmHomeLayoutBookmarkLayout != null) {
                //检查父布局
                View v = mFrmHomeLayoutBookmarkLayout.getViewGroup();
                ViewParent parent = v.getParent();
                // The view is added only when it has no parent, so later clicks reuse the attached
                // view instead of adding it a second time, which Android rejects.
                if (parent == null) {
                    contrFrame.getFlControlView().addView(v);
                }
                mFrmHomeLayoutBookmarkLayout.show();
                mFrmHomeLayoutBookmarkLayout.loadData();
            }
        }
    }

    public void updateSelectStatus(List<ScreenLayoutDefines.tagSurfaceItem> mSelectDeviceList){
        if (mFrmHomeLayoutBookmarkLayout != null){
            mFrmHomeLayoutBookmarkLayout.updateSelectStatus(mSelectDeviceList);
        }
    }

    public void dealClickBookmark(BookmarkDefines.WebViewBean bookmarkItem) {
        // The switch delegate is looked up through the router by its function id; if none is
        // registered the bookmark click does nothing.
        ScreenSwitchDelegate delegate = (ScreenSwitchDelegate) getRouter().getMetaFunc(R.id.home_func_switch);
        if (delegate != null)
            delegate.sendSwitchFileCastScreen(bookmarkItem.Url, false, 0, 1);
    }

    @Override
    public void onDisconnectController() {
        if (mFrmHomeLayoutBookmarkLayout != null) {
            mFrmHomeLayoutBookmarkLayout.hide();
        }
    }

    @Override
    public void onResetController() {
        if (mFrmHomeLayoutBookmarkLayout != null) {
            mFrmHomeLayoutBookmarkLayout.reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFrmHomeLayoutBookmarkLayout != null) {
            mFrmHomeLayoutBookmarkLayout.onServiceDisconnecting();
        }
    }

    /**
     * 初始化书签界面
     */
    private void initHomeBookmark() {
        if (getActivity() != null) {
            mFrmHomeLayoutBookmarkLayout = new FrmHomeLayoutBookmarkLayout(getActivity());
            mFrmHomeLayoutBookmarkLayout.setPresenter(getPresenter());
            // The service is handed to the panel only if it is already connected.
            if (mRefService != null) {
                mFrmHomeLayoutBookmarkLayout.onServiceConnected(mRefService);
            }
        }
    }

    /**
     * 书签添加或者删除反馈
     */
    public void slotRemoteBookMarkListOperaResponse(BookmarkDefines.tagRemoteBookMarkListOperaResponse tagRemoteBookMarkListOperaResponse) {
        LogUtils.v("ccc " + FrmHDKTUIController.isMainThread());
        // Results 1, 2 and 3 each map to their own toast; any other value, such as 0, shows
        // nothing.
        if (tagRemoteBookMarkListOperaResponse.Result == 1) {
            mRefService.showToast(R.string.buyun3_operation_failed);
        } else if (tagRemoteBookMarkListOperaResponse.Result == 2) {
            mRefService.showToast(R.string.bookmark_data_no_exist);
        } else if (tagRemoteBookMarkListOperaResponse.Result == 3) {
            mRefService.showToast(R.string.bookmark_data_repeat);
        }
    }

    /**
     * 书签列表更新
     */
    public void slotRemoteBookMarkListChangedNotify(BookmarkDefines.tagRemoteBookMarkListChangedNotify tagRemoteBookMarkListChangedNotify) {
        LogUtils.v("ccc " + FrmHDKTUIController.isMainThread());
        if (mFrmHomeLayoutBookmarkLayout != null) {
            // The new list reaches only a panel that was already built; before the first click the
            // notice is dropped.
            mFrmHomeLayoutBookmarkLayout.freshData(tagRemoteBookMarkListChangedNotify.bookMarkList);
        }
    }

    /**
     * 关闭书签界面
     */
    public void closeBookmarkList() {
        if (mFrmHomeLayoutBookmarkLayout != null) {
            mFrmHomeLayoutBookmarkLayout.hide();
        }
    }

    @Override
    public int getDefGroup() {
        // Default group of this entry; ApplicationDelegate returns 2.
        return 3;
    }
}
