/*
 * Shows the layout snapshot panel: a grid of saved snapshots with save, clear and close buttons, a
 * long-press menu for rename and delete, and confirm dialogs. User actions become
 * tagRemoteScreenLayoutSnapshotOperate requests, each with its own OperaType, and all of them go
 * through sendScreenLayoutSnapshotOperateRequest to the presenter. Incoming data flows the other
 * way: slotRemoteScreenLayoutSnapshotOperateNotify stores the list and the selected id. The two
 * update helpers push these into LayoutSnapshotListAdapter only while the panel is shown, so
 * show() re-applies whatever arrived while it was hidden. setupUiHandlers must run before
 * setupUiEvents, because setupUiEvents uses the buttons, grid and adapter that setupUiHandlers
 * creates.
 */
package belrenor.ux.form.home.layoutSnapshot;

import android.app.Activity;
import android.app.Service;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.AbsBoxFrame;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.FractionTranslateLayout;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.LongPressItemPopupView;
import belrenor.ux.form.home.hdkt.DealDragEvent;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.pad.RenameDialog;
import belrenor.ux.presenter.ScreenLayoutPresenter;

public class FrmHomeLayoutSnapshotLayout extends AbsBoxFrame<ScreenLayoutPresenter> {

    private static final String TAG = FrmHomeLayoutSnapshotLayout.class.getSimpleName();
    private LinearLayout mLlBtnSave, mLlBtnClear, mLlBtnClose;
    private View mEmptyView;
    private GridView mGridView;
    private LayoutSnapshotListAdapter mAdapter;

    /**
     * These fields are volatile, so a value written on one thread is visible when the update
     * helpers read it on another.
     */
    private volatile boolean mIsShow = false;
    /**
     * Only 1 and 0 have an effect in updateLayoutSnapshotSelectView. Mode 1 marks
     * mLayoutSnapshotSelectedId in the grid, mode 0 clears every mark, and any other value leaves
     * the marks as they are.
     */
    private volatile int mLayoutMode;
    private volatile long mLayoutSnapshotSelectedId;
    /**
     * Holds the last list received by the notify slot. It is kept while the panel is hidden so
     * that show() can hand it to the adapter, and reset() sets it back to null.
     */
    private List<ScreenLayoutDefines.LayoutSnapshot> mLayoutSnapshotList;

    private DialogConfirmNotice mClearDialog, mDialogConfirmNotice;
    private RenameDialog mRenameDialog;
    private LongPressItemPopupView mPopLongPressItem;

    private FractionTranslateLayout mFractionTranslateLayout;

    private NetworkService mRefService;

    /**
     * Becomes true on the first non-idle scroll state and false again when the grid reports
     * SCROLL_STATE_IDLE. Callers read it through isScrollViewScrolling().
     */
    private boolean isScrollViewScrolling = false;

    public FrmHomeLayoutSnapshotLayout(Activity activity) {
        super(activity);
    }

    @Override
    public void setupViewGroup() {
        // The layout is inflated with a null root, so no parent layout params are applied at this
        // point.
        mView = (ViewGroup)mFlater.inflate(R.layout.frm_home_view_layout_snapshot, null);
        mFractionTranslateLayout = (FractionTranslateLayout) mView.findViewById(R.id.fractionTranslateLayout);

    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {

        mLlBtnSave = (LinearLayout) mView.findViewById(R.id.linearLayout_save);
        mLlBtnClear = (LinearLayout) mView.findViewById(R.id.linearLayout_clear);
        mLlBtnClose = (LinearLayout) mView.findViewById(R.id.linearLayout_close);
        mEmptyView = mView.findViewById(R.id.llGridViewEmpty);

        mGridView = (GridView) mView.findViewById(R.id.gridView);

        // The panel starts in mode 0, so the grid shows no selection until onSwitchMode(1) is
        // called.
        mLayoutMode = 0;
        mLayoutSnapshotSelectedId = 0;

        Log.d(TAG, "setupUiHandlers "
                + ",mLayoutSnapshotSelectedId:" + mLayoutSnapshotSelectedId
                + ",mLayoutMode:" + mLayoutMode);

        // If no notify has arrived yet, mLayoutSnapshotList is null and the adapter starts empty,
        // so the grid shows mEmptyView.
        mAdapter = new LayoutSnapshotListAdapter(mActivity, mLayoutSnapshotList);
        mGridView.setAdapter(mAdapter);
        mGridView.setEmptyView(mEmptyView);

        initLongPressPopup();
    }

    @Override
    public void setupUiEvents() {

        // One listener serves all three buttons and dispatches on the view id; any id not listed
        // is ignored.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.linearLayout_save:
                        doClickSave();
                        break;
                    case R.id.linearLayout_clear:
                        doClickClear();
                        break;
                    case R.id.linearLayout_close:
                        doClickClose();
                        break;
                }
            }
        };

        mLlBtnSave.setOnClickListener(mOnClickListener);
        mLlBtnClear.setOnClickListener(mOnClickListener);
        mLlBtnClose.setOnClickListener(mOnClickListener);

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Both touch scrolling and flinging count as scrolling; only the idle state clears
                // the flag.
                if (scrollState == SCROLL_STATE_IDLE) {
                    isScrollViewScrolling = false;
                } else {
                    isScrollViewScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mAdapter.setDoSomething(new LayoutSnapshotListAdapter.Callback() {

            @Override
            public void onItemClick(View view) {
                // The tag is the LayoutSnapshot that the adapter's getView sets on the item's
                // thumb container, so its id identifies the tapped snapshot.
                ScreenLayoutDefines.LayoutSnapshot screenLayoutSnapshotBean
                        = (ScreenLayoutDefines.LayoutSnapshot)view.getTag();

                ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate screenLayoutSnapshotOperate
                        = new ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate();
                screenLayoutSnapshotOperate.Caller
                        = "fromAndroidController";
                screenLayoutSnapshotOperate.OperaType
                        = 6;
                screenLayoutSnapshotOperate.SnapshotId = screenLayoutSnapshotBean.id;

                // Sends the tapped snapshot's id with OperaType 6. The grid is not changed here;
                // it updates only when a later notify delivers a new list or selected id.
                sendScreenLayoutSnapshotOperateRequest(screenLayoutSnapshotOperate);
            }

            @Override
            public View getBoundView() {
                return mView;
            }

            @Override
            public void dealDragEnd(MotionEvent event, Object viewTagObj) {

            }

            @Override
            public boolean isCanShowPopMenu() {
                // The long-press menu is blocked whenever the static
                // ControllerFragment.isSetupSubScreen flag is set.
                return (!ControllerFragment.isSetupSubScreen);
            }

            @Override
            public void showPopMenu(MotionEvent event, Object viewTagObj, View view) {
                // A long press is ignored while mFractionTranslateLayout reports that it is
                // mid-slide.
                if (!getSlideStatus())
                    FrmHomeLayoutSnapshotLayout.this.showPopMenu(event, viewTagObj, view);
            }

            @Override
            public boolean isCanDrag() {
                return false;
            }

            @Override
            public DealDragEvent getTargetView() {
                return null;
            }
        });
    }

    @Override
    public void onServiceConnected(Service service) {
        Log.d(TAG, "onServiceConnected"
                + ",service:" + service);

        // The bound service is cast to NetworkService and kept so the response slot can show
        // toasts.
        mRefService = (NetworkService) service;

        // Guards against the service connecting before setupUiHandlers has created the adapter.
        if (mAdapter != null) {
            mAdapter.setNetworkService(mRefService);
        }

        // loadData only sends a request; the list itself is set only in
        // slotRemoteScreenLayoutSnapshotOperateNotify.
        loadData();
    }

    @Override
    public void onServiceDisconnecting() {
    }

    public boolean isScrollViewScrolling() {
        return isScrollViewScrolling;
    }

    public boolean isShowing() {
        return mIsShow;
    }

    public void show() {
        Log.d(TAG, "show");

        // mIsShow is set before the update helpers run, because both helpers return false while it
        // is false.
        mIsShow = true;
        mView.setVisibility(View.VISIBLE);

        // The list must be pushed before the selection, because setList clears every item's mark
        // and the adapter's selected id. Doing it in the other order would lose the selection.
        boolean isUpdateListLayout1 = updateLayoutSnapshotListView(false);
        boolean isUpdateListLayout2 = updateLayoutSnapshotSelectView(false);
        // Both helpers use the same condition, shown and adapter present, so they return true
        // together. refresh therefore runs once, and only when the adapter was actually updated.
        if (!isUpdateListLayout1 && !isUpdateListLayout2)
            return;

        mAdapter.refresh();
    }

    public void hide() {
        Log.d(TAG, "hide");

        mIsShow = false;
        mView.setVisibility(View.GONE);
    }

    public void reset() {
        Log.d(TAG, "reset");

        // The stored data is cleared before the helpers run. Because mIsShow is still true if the
        // panel was visible, the adapter is emptied as well, and hide() comes last.
        mLayoutSnapshotList = null;
        mLayoutSnapshotSelectedId = 0;

        updateLayoutSnapshotListView(false);
        updateLayoutSnapshotSelectView(false);

        hide();
    }

    public void onSwitchMode(int layoutMode) {
        Log.d(TAG, "onSwitchMode"
                + ",layoutMode:" + layoutMode);

        // The mode is stored even while the panel is hidden; the helper then does nothing and
        // show() applies the mode later. For example, onSwitchMode(1) while hidden, followed by
        // show(), marks mLayoutSnapshotSelectedId.
        mLayoutMode = layoutMode;

        // The argument is true here because a mode change touches no list data, so the adapter has
        // to be refreshed directly.
        updateLayoutSnapshotSelectView(true);
    }

    public boolean getSlideStatus() {
        return mFractionTranslateLayout.isSliding();
    }

    private boolean updateLayoutSnapshotListView(boolean isRefresh) {
        if (!mIsShow)
            return false;

        if (mAdapter == null)
            return false;

        // setList also drops any selection, so every caller follows it with
        // updateLayoutSnapshotSelectView.
        mAdapter.setList(mLayoutSnapshotList);
        if (isRefresh)
            mAdapter.refresh();

        return true;
    }

    // Reports false while hidden or before the adapter exists, so callers skip the refresh
    private boolean updateLayoutSnapshotSelectView(boolean isRefresh) {
        // Returns true even for a mode other than 0 or 1, in which case nothing is changed.
        if (mIsShow && mAdapter != null) {
            if (mLayoutMode == 1) {
                mAdapter.setSelect(mLayoutSnapshotSelectedId);
                if (isRefresh)
                    mAdapter.refresh();
            } else if (mLayoutMode == 0) {
                mAdapter.deAllSelect();
                if (isRefresh)
                    mAdapter.refresh();
            }
            return true;
        }

        return false;
    }

    private void loadData() {

        // No request is sent before the service connects; onServiceConnected calls this method
        // again once it does.
        if (mRefService == null) {
            return;
        }

        ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate screenLayoutSnapshotOperate
                = new ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate();
        screenLayoutSnapshotOperate.Caller
                = "fromAndroidController";
        // Unlike the other requests, this one carries neither a SnapshotId nor a NewName.
        screenLayoutSnapshotOperate.OperaType = 4;

        sendScreenLayoutSnapshotOperateRequest(screenLayoutSnapshotOperate);
    }

    private void initLongPressPopup() {
        // The handler dismisses the popup first, then reads the LayoutSnapshot from the clicked
        // view's tag. That tag is the one showPopMenu hands the popup through setViewTag.
        OnMultiClickListener.OnClick popMenuOnClick = new OnMultiClickListener.OnClick() {

            @Override
            public void onMultiClick(View v) {
                mPopLongPressItem.dismiss();

                int id = v.getId();
                ScreenLayoutDefines.LayoutSnapshot bean = (ScreenLayoutDefines.LayoutSnapshot) v.getTag();
                switch (id) {
                    case R.id.rename:
                        doClickRename(bean);
                        break;
                    case R.id.delete:
                        doClickDelete(bean);
                        break;
                }
            }
        };

        mPopLongPressItem = new LongPressItemPopupView(mActivity, popMenuOnClick);
    }

    private void showPopMenu(MotionEvent event, Object viewTagObj, View view) {
        mPopLongPressItem.setUIStatus(6, false, false);
        mPopLongPressItem.setCurrentThumbItem(view);
        // The popup is placed at the raw screen coordinates of the long-press event, with mView as
        // the bounding view.
        mPopLongPressItem.showAtLocationWithinBoundView(view, mView, Gravity.TOP | Gravity.LEFT, (int) event.getRawX(), (int) event.getRawY());
        mPopLongPressItem.setViewTag(viewTagObj);
    }

    private void doClickSave() {
        ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate screenLayoutSnapshotOperate
                = new ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate();
        screenLayoutSnapshotOperate.Caller
                = "fromAndroidController";
        screenLayoutSnapshotOperate.OperaType
                = 1;

        // The save request names no snapshot.
        sendScreenLayoutSnapshotOperateRequest(screenLayoutSnapshotOperate);
    }

    private void doClickClear() {
        // Clearing goes through a confirm dialog, so no request is sent unless the user confirms.
        showClearDialog();
    }

    private void doClickClose() {
        hide();
    }

    private void doClickRename(ScreenLayoutDefines.LayoutSnapshot bean) {
        showRenameDialog(bean);
    }

    private void doClickDelete(ScreenLayoutDefines.LayoutSnapshot bean) {
        showDeleteDialog(bean);
    }

    private void showDeleteDialog(final ScreenLayoutDefines.LayoutSnapshot bean) {
        // Any earlier delete dialog is dismissed and replaced, so mDialogConfirmNotice holds at
        // most one.
        if (mDialogConfirmNotice != null)
            mDialogConfirmNotice.dismiss();

        mDialogConfirmNotice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style,
                new DialogConfirmNotice.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate screenLayoutSnapshotOperate
                                = new ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate();
                        screenLayoutSnapshotOperate.Caller
                                = "fromAndroidController";
                        screenLayoutSnapshotOperate.OperaType
                                = 2;
                        // bean is captured as final, so the request names the snapshot that was
                        // long-pressed even if the grid changes before the user confirms.
                        screenLayoutSnapshotOperate.SnapshotId = bean.id;

                        sendScreenLayoutSnapshotOperateRequest(screenLayoutSnapshotOperate);
                    }
                });
        mDialogConfirmNotice.show();
        mDialogConfirmNotice.setCustomTitle(mActivity.getString(R.string.delete));
        mDialogConfirmNotice.setCustomNotice(mActivity.getString(R.string.delete_tip));
    }

    private void showRenameDialog(final ScreenLayoutDefines.LayoutSnapshot bean) {
        if (mRenameDialog != null)
            mRenameDialog.dismiss();

        mRenameDialog = new RenameDialog(mActivity, R.style.dialog_ios_style,
                new RenameDialog.DialogCallback() {
                    @Override
                    public void onConfirm(String newName) {
                        ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate screenLayoutSnapshotOperate
                                = new ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate();
                        screenLayoutSnapshotOperate.Caller
                                = "fromAndroidController";
                        screenLayoutSnapshotOperate.OperaType
                                = 3;
                        screenLayoutSnapshotOperate.SnapshotId = bean.id;
                        // newName is passed on as RenameDialog delivers it; its length is capped
                        // by setNameMaxLength(20) below.
                        screenLayoutSnapshotOperate.NewName = newName;

                        sendScreenLayoutSnapshotOperateRequest(screenLayoutSnapshotOperate);
                    }
                });
        mRenameDialog.show();
        // The dialog is prefilled with the snapshot's current name.
        mRenameDialog.setOldName(bean.name);
        mRenameDialog.setCustomTitle(mActivity.getString(R.string.snapshot_name));
        mRenameDialog.setNameMaxLength(20);
    }

    private void showClearDialog() {
        if (mClearDialog != null)
            mClearDialog.dismiss();

        mClearDialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style,
                new DialogConfirmNotice.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate screenLayoutSnapshotOperate
                                = new ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate();
                        screenLayoutSnapshotOperate.Caller = "fromAndroidController";
                        screenLayoutSnapshotOperate.OperaType = 5;

                        sendScreenLayoutSnapshotOperateRequest(screenLayoutSnapshotOperate);
                    }
                });
        mClearDialog.show();
        mClearDialog.setCustomTitle(mActivity.getString(R.string.delete_all));
        mClearDialog.setCustomNotice(mActivity.getString(R.string.is_clear_layout_snapshot));
    }

    public void slotRemoteScreenLayoutSnapshotOperateResponse(final ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperateResponse resp) {
        Log.d(TAG, "slotRemoteScreenLayoutSnapshotOperateResponse"
                + ",resp:" + resp
                + ",mActivity:" + mActivity);

        // A null response, or a missing activity, is logged and then dropped.
        if (resp == null || mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Result 1 shows try_again_later and Result 2 shows
                // tip_max_layout_snapshot_number; any other result shows nothing. The toast runs
                // on the UI thread.
                if (resp.Result
                        == 1)
                    mRefService.showToast(R.string.try_again_later);
                else if (resp.Result
                        == 2)
                        mRefService.showToast(R.string.tip_max_layout_snapshot_number);
            }
        });
    }

    public void slotRemoteScreenLayoutSnapshotOperateNotify(ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperateNotify notify) {
        Log.d(TAG, "slotRemoteScreenLayoutSnapshotOperateNotify"
                + ",notify:" + notify
                + ",mActivity:" + mActivity);

        if (notify == null || notify.data == null)
            return;

        // Both values are stored before the helpers run. If the panel is hidden, the helpers skip
        // the adapter and show() applies the values later.
        mLayoutSnapshotList = notify.data.SnapshotList;
        mLayoutSnapshotSelectedId = notify.data.SelectedSnapshotId;

        boolean isUpdateListLayout1 = updateLayoutSnapshotListView(false);
        boolean isUpdateListLayout2 = updateLayoutSnapshotSelectView(false);
        if (!isUpdateListLayout1 && !isUpdateListLayout2)
            return;

        mAdapter.refresh();
    }

    private void sendScreenLayoutSnapshotOperateRequest(ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate req) {
        // Requests are dropped without notice when no presenter is attached.
        if (mPresenter != null)
            mPresenter.sendScreenLayoutSnapshotOperateRequest(req);
    }
}
