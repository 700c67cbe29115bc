/*
 * Shows the download transfer screen: a swipeable list of downloads in progress and a list of
 * finished downloads, each under a header with a count, plus a placeholder when both are empty. A
 * presenter held through a weak reference does the actual work. User actions such as pause, start,
 * delete, pause-all and clear are forwarded to it. It pushes lists and single-item updates back
 * through the onNotify callbacks, which refill the adapters and recompute the header, placeholder
 * and pause-all state. Selections in both adapters are summed to switch between Browse and Edit
 * modes and are reported to an optional Callback.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import belrenor.nt.model.file.DownloadFileModuleDefines.DownloadFileEntity;
import belrenor.nt.model.file.DownloadFileModuleDefines.DownloadStatus;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;
import belrenor.ux.form.cloudFileSystem.swipemenulistview.SwipeMenu;
import belrenor.ux.form.cloudFileSystem.swipemenulistview.SwipeMenuCreator;
import belrenor.ux.form.cloudFileSystem.swipemenulistview.SwipeMenuItem;
import belrenor.ux.form.cloudFileSystem.swipemenulistview.SwipeMenuListView;

/**
 * A presenter must be set before setupUiEvents runs, or the view is never registered for list
 * updates; destroy undoes that registration.
 */
public class FileBrowserTransferDownloadView extends BaseViewFrame implements IFileManagerContract.IFileDownloadManagerView {
    //region Member
    private ScrollView mScrollView;
    private RelativeLayout mRlDownloadingSummary;
    /**
     * Downloading header; its Integer tag holds the expand state, 1 while the list is shown and 0
     * while collapsed, and each click flips it.
     */
    private TextView mTvDownloadingNumbers;
    /**
     * Pause-all button; tag 0 means at least one item is waiting or running, so a click pauses
     * everything, and tag 1 means a click starts everything.
     */
    private TextView mTvBtnAllPause;
    private SwipeMenuListView mDownloadingListView;
    private RelativeLayout mRlDownloadedSummary;
    private TextView mTvDownloadedNumbers;
    private TextView mTvBtnClear;
    private ListView mDownloadedListView;

    private ViewGroup mEmptyView;

    /**
     * Weak so this view does not keep the presenter reachable; every presenter call goes through
     * getPresenter and is skipped when it returns null.
     */
    protected WeakReference<FileManagerPresenter> mPresenter;
    /**
     * Browse when nothing is selected, Edit once any row in either list is selected; set through
     * setContentMode so the adapters follow.
     */
    private ContentMode mContentMode;
    private FileBrowserDownloadedListAdapter mFileBrowserDownloadedListAdapter;
    private FileBrowserDownloadingSwipeMenuListAdapter mFileBrowserDownloadingListAdapter;

    /**
     * Receives the total count of selected rows across both lists; may stay null.
     */
    private Callback mCallback;
    //endregion

    //region Initialize
    public FileBrowserTransferDownloadView(Context context) {
        super(context);

        // Runs after super so the mode is set before any later setup reads it.
        initData();
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        mScrollView = getRootView().findViewById(R.id.scrollView);
        mRlDownloadingSummary = getRootView().findViewById(R.id.rlDownloadingSummary);
        mTvDownloadingNumbers = getRootView().findViewById(R.id.tvDownloadingNumbers);
        // Starts at 1, meaning expanded, so the first click on the header collapses the list.
        mTvDownloadingNumbers.setTag(1);
        mTvBtnAllPause = getRootView().findViewById(R.id.tvBtnAllPause);
        // Starts as start-all until refreshAllPauseBtn sees the first downloading list.
        mTvBtnAllPause.setTag(1);
        mDownloadingListView = getRootView().findViewById(R.id.listViewDownloading);
        mRlDownloadedSummary = getRootView().findViewById(R.id.rlDownloadedSummary);
        mTvDownloadedNumbers = getRootView().findViewById(R.id.tvDownloadedNumbers);
        mTvDownloadedNumbers.setTag(1);
        mTvBtnClear = getRootView().findViewById(R.id.tvBtnClear);
        mDownloadedListView = getRootView().findViewById(R.id.listViewDownloaded);

        mEmptyView = getRootView().findViewById(R.id.llEmpty);

        // Built with no data or selection; rows arrive later through setDataList in the refresh
        // methods when the presenter answers.
        mFileBrowserDownloadingListAdapter = buildFileBrowserDownloadingSwipeMenuListAdapter(null, null);
        // Attaches the swipe delete menu and its handlers to the downloading list only; the
        // downloaded list has no swipe menu.
        initDownloadingSwipeMenuListView(mDownloadingListView);

        mFileBrowserDownloadedListAdapter = buildFileBrowserDownloadedListAdapter(null, null);
    }

    @Override
    public void setupUiEvents() {
        mTvDownloadingNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was stored as an int and autoboxed, so it unboxes back; 1 routes to
                // collapse and 0 to expand.
                int action = (Integer) v.getTag();
                doClickDownloadingExpandAndCollapse(action);
            }
        });

        // Returning false leaves the event unconsumed, so the list still handles it after touch
        // mode is switched on.
        mDownloadingListView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent motionEvent) {
                mDownloadingListView.onTouchModeChanged(true);
                return false;
            }
        });

        mDownloadingListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        mDownloadingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mTvDownloadedNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int action = (Integer) v.getTag();
                doClickDownloadedExpandAndCollapse(action);
            }
        });
        mDownloadedListView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent motionEvent) {
                mDownloadedListView.onTouchModeChanged(true);
                return false;
            }
        });

        mDownloadedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        mDownloadedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mTvBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to Browse first clears both selections; the callback is then told zero
                // rows are selected before the presenter is asked to clear.
                setContentMode(ContentMode.Browse);
                if (mCallback != null) {
                    mCallback.onNotifySelectedPositionListSize(0);
                }
                doClearDownloadedList();
            }
        });
        mTvBtnAllPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard skips the cast if the tag is missing or not an Integer.
                if (Integer.class.isInstance(v.getTag())) {
                    int action = (Integer)v.getTag();
                    Log.d(TAG, "mTvBtnAllPause onClick: action:" + action);

                    // The label is flipped at once instead of waiting for status updates; the next
                    // refreshAllPauseBtn may set it again from the real item statuses.
                    if (action == 0) {
                        doAllPauseDownload();
                        setAllPauseBtnUI(false);
                    } else if (action == 1) {
                        doAllStartDownload();
                        setAllPauseBtnUI(true);
                    }
                }
            }
        });

        // Registration only happens if a presenter is reachable now; otherwise no onNotify calls
        // will arrive.
        FileManagerPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.registerIFileDownloadManagerView(this);
        }
    }

    @Override
    public void onAddView() {
        // Adapters are attached here rather than at build time, so each time the view is added it
        // is reset to the top, in Browse mode, with the placeholder shown until data loads.
        mDownloadingListView.setAdapter(mFileBrowserDownloadingListAdapter);
        mDownloadedListView.setAdapter(mFileBrowserDownloadedListAdapter);
        mScrollView.smoothScrollTo(0, 0);
        setContentMode(ContentMode.Browse);
        mEmptyView.setVisibility(View.VISIBLE);
        // Asks the presenter for the lists; results come back through onNotifyDownloadingList and
        // onNotifyDownloadedList.
        loadData();
    }

    @Override
    protected void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_file_download_list;
    }

    @Override
    public void onNotifyDownloadingList(List<DownloadFileEntity> list, boolean isLoadMore) {
        // Both branches forward isLoadMore as the append flag: true adds the rows to the current
        // ones and false replaces them.
        if (isLoadMore) {
            refreshFileBrowserDownloadingListUI(list, true);
        } else {
            refreshFileBrowserDownloadingListUI(list, false);
        }

        // The summary, placeholder and pause-all state are recomputed after every list push; the
        // summary uses only the pushed list, so after an append its count reflects that page
        // alone.
        refreshFileBrowserDownloadingSummaryUI(list);
        refreshFileBrowserDownloadListEmptyUI();
        refreshAllPauseBtn();
    }

    @Override
    public void onNotifyDownloadedList(List<DownloadFileEntity> list, boolean isLoadMore) {
        // Same flow as the downloading list, but no pause-all refresh, since the button looks only
        // at the downloading rows.
        if (isLoadMore) {
            refreshFileBrowserDownloadedListUI(list, true);
        } else {
            refreshFileBrowserDownloadedListUI(list, false);
        }

        refreshFileBrowserDownloadedSummaryUI(list);
        refreshFileBrowserDownloadListEmptyUI();
    }

    @Override
    public void onNotifyDownloadedData(DownloadFileEntity entity) {
    }

    @Override
    public void onNotifyDownloadingData(DownloadFileEntity entity) {
        // Runs before the visibility check, so the pause-all label is recomputed even while the
        // view is hidden; only the row update is skipped then.
        refreshAllPauseBtn();

        if (!isVisible()) {
            Log.d(TAG, "onNotifyDownloadingData: is not Visible");
            return;
        }

        if (mFileBrowserDownloadingListAdapter != null) {
            // Updates the one matching row through the adapter, which is given the list view so it
            // can redraw that row.
            mFileBrowserDownloadingListAdapter.updateData(entity, mDownloadingListView, false);
        }
    }

    @Override
    public void onClearDownloadedList() {
        // A null list hides the downloaded header and list and empties the adapter; the header
        // text is left unchanged because it is hidden anyway.
        refreshFileBrowserDownloadedListUI(null, false);
        refreshFileBrowserDownloadedSummaryUI(null);
        refreshFileBrowserDownloadListEmptyUI();
    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void showToast(int resId) {

    }

    public void setPresenter(FileManagerPresenter presenter) {
        // Ignores null and keeps the first presenter while it is still reachable; once it has been
        // collected, a new one can be set.
        if (presenter != null && getPresenter() == null) {
            mPresenter = new WeakReference<>(presenter);
        }
    }

    public FileManagerPresenter getPresenter() {
        if (mPresenter != null) {
           return mPresenter.get();
        }
        return null;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void destroy() {
        FileManagerPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.unregisterIFileDownloadManagerView(this);
        }
    }

    //endregion

    //region Method
    private void initData() {
        // Browse is the starting mode, with no edit controls and nothing selected.
        mContentMode = ContentMode.Browse;
    }

    private void loadData() {
        // Without a presenter nothing is requested and the placeholder stays visible.
        FileManagerPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.getDownloadList();
    }

    private void doSelectAllDownloadingFile() {
        // Whether this fires the choice listener, and so the mode switch, depends on the adapter.
        mFileBrowserDownloadingListAdapter.setSelectAll(true);
    }

    private void doSelectAllDownloadedFile() {
        mFileBrowserDownloadedListAdapter.setSelectAll(true);
    }

    private void doDeselectAllDownloadingFile() {
        mFileBrowserDownloadingListAdapter.setDeselectAll(true);
    }

    private void doDeselectAllDownloadedFile() {
        mFileBrowserDownloadedListAdapter.setDeselectAll(true);
    }

    //返回指定列表下已经选择的条目数量，返回值数组int[0] 表示已经选择数量，int[1]表示全部总数量
    public int[] getDownloadingSelectedFileNumbers() {
        int[] res = new int[2];
        // Returns {selected, total}; for example, with 2 of 5 downloading rows selected the result
        // is {2, 5}.
        int selectAllSize = mFileBrowserDownloadingListAdapter.getDataList().size();
        int selectedSize = mFileBrowserDownloadingListAdapter.getSelectedPositionList().size();
        res[0] = selectedSize;
        res[1] = selectAllSize;
        return res;
    }

    //返回指定列表下已经选择的条目数量，返回值数组int[0] 表示已经选择数量，int[1]表示全部总数量
    public int[] getDownloadedSelectedFileNumbers() {
        int[] res = new int[2];
        // Same layout for the downloaded list; an empty list with nothing selected gives {0, 0}.
        int selectAllSize = mFileBrowserDownloadedListAdapter.getDataList().size();
        int selectedSize = mFileBrowserDownloadedListAdapter.getSelectedPositionList().size();
        res[0] = selectedSize;
        res[1] = selectAllSize;
        return res;
    }

    public ContentMode getContentMode() {
        return mContentMode;
    }

    public void setContentMode(ContentMode mode) {
        mContentMode = mode;
        // Browse resets both adapters: visibility is recomputed from their data, selections are
        // cleared and rows redrawn. Edit only turns on edit mode for the downloading adapter; the
        // downloaded adapter is left as it is.
        switch (mode) {
            case Browse:
                // 下载中切换Adapter
                if (mFileBrowserDownloadingListAdapter != null) {
                    refreshFileBrowserDownloadingListVisibility(mFileBrowserDownloadingListAdapter.getDataList());
                    mFileBrowserDownloadingListAdapter.setEnableEdit(false);
                    mFileBrowserDownloadingListAdapter.getSelectedPositionList().clear();
                    mFileBrowserDownloadingListAdapter.notifyDataSetChanged();
                }

                if (mFileBrowserDownloadedListAdapter != null) {
                    refreshFileBrowserDownloadedListVisibility(mFileBrowserDownloadedListAdapter.getDataList());
                    mFileBrowserDownloadedListAdapter.getSelectedPositionList().clear();
                    mFileBrowserDownloadedListAdapter.notifyDataSetChanged();
                }
                break;
            case Edit:
                // 下载中切换Adapter
                if (mFileBrowserDownloadingListAdapter != null) {
                    mFileBrowserDownloadingListAdapter.setEnableEdit(true);
                    mFileBrowserDownloadingListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void refreshAllPauseBtn() {
        boolean isHaveDownloading = false;
        // Compares the int status with enum ordinals and stops at the first Wait or Start row; an
        // empty list leaves the flag false, so the button shows start-all.
        for (DownloadFileEntity downloadFileEntity : mFileBrowserDownloadingListAdapter.getDataList()) {
            if (downloadFileEntity.status == DownloadStatus.Wait.ordinal() ||
                    downloadFileEntity.status == DownloadStatus.Start.ordinal()) {
                isHaveDownloading = true;
                break;
            }
        }
        setAllPauseBtnUI(isHaveDownloading);
    }

    private void setAllPauseBtnUI(final boolean isHaveDownloading) {
        if (isHaveDownloading) {
            // Tag 0 tells the click handler to pause all; the else branch sets tag 1 to start all.
            mTvBtnAllPause.setText(R.string.all_pause);
            mTvBtnAllPause.setTag(0);
        } else {
            mTvBtnAllPause.setText(R.string.all_download);
            mTvBtnAllPause.setTag(1);
        }
    }

    private void refreshFileBrowserDownloadListEmptyUI() {
        List<DownloadFileEntity> downloadingFileEntities = mFileBrowserDownloadingListAdapter.getDataList();
        List<DownloadFileEntity> downloadedFileEntities = mFileBrowserDownloadedListAdapter.getDataList();
        // The placeholder is shown only when both adapters hold no rows; one row in either list
        // hides it.
        if (downloadingFileEntities.size() > 0 || downloadedFileEntities.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshFileBrowserDownloadingListUI(List<DownloadFileEntity> dataList, boolean isAppend) {
        // Visibility is decided from the incoming list, so an empty append hides the section even
        // if the adapter still holds rows.
        refreshFileBrowserDownloadingListVisibility(dataList);
        if (mFileBrowserDownloadingListAdapter != null) {
            mFileBrowserDownloadingListAdapter.setDataList(dataList, isAppend, true);
        }
    }

    private void refreshFileBrowserDownloadingListVisibility(List<DownloadFileEntity> dataList) {
        // A null or empty list hides both the summary row and the list; the expand tag on the
        // header is not touched.
        if (dataList != null && dataList.size() > 0) {
            // show
            mRlDownloadingSummary.setVisibility(View.VISIBLE);
            mDownloadingListView.setVisibility(View.VISIBLE);
        } else {
            // hide
            mRlDownloadingSummary.setVisibility(View.GONE);
            mDownloadingListView.setVisibility(View.GONE);
        }
    }

    private void refreshFileBrowserDownloadingSummaryUI(List<DownloadFileEntity> dataList) {
        // For an empty list the old text is kept; callers hide the row in that case, so the stale
        // count is not shown.
        if (dataList != null && dataList.size() > 0) {
            // The list size fills the count in the string resource, e.g. 3 rows gives the resource
            // text formatted with 3.
            String numberUnit = mContext.getResources().getString(R.string.how_many_downloading_numbers,
                    dataList.size());
            mTvDownloadingNumbers.setText(numberUnit);
        }
    }

    private void refreshFileBrowserDownloadedListUI(List<DownloadFileEntity> dataList, boolean isAppend) {
        refreshFileBrowserDownloadedListVisibility(dataList);
        if (mFileBrowserDownloadedListAdapter != null) {
            mFileBrowserDownloadedListAdapter.setDataList(dataList, isAppend, true);
        }
    }

    private void refreshFileBrowserDownloadedListVisibility(List<DownloadFileEntity> dataList) {
        if (dataList != null && dataList.size() > 0) {
            // show
            mRlDownloadedSummary.setVisibility(View.VISIBLE);
            mDownloadedListView.setVisibility(View.VISIBLE);
        } else {
            // hide
            mRlDownloadedSummary.setVisibility(View.GONE);
            mDownloadedListView.setVisibility(View.GONE);
        }
    }

    private void refreshFileBrowserDownloadedSummaryUI(List<DownloadFileEntity> dataList) {
        if (dataList != null && dataList.size() > 0) {
            String numberUnit = mContext.getResources().getString(R.string.how_many_downloaded_numbers,
                    dataList.size());
            mTvDownloadedNumbers.setText(numberUnit);
        }
    }

    private void initDownloadingSwipeMenuListView(final SwipeMenuListView listView) {
        // The menu has one item, so the click handler below only needs to handle index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(R.color.lightRed);
                deleteItem.setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dp100));
                deleteItem.setTitle(mContext.getString(R.string.delete));
                deleteItem.setTitleSize(mContext.getResources().getDimensionPixelSize(R.dimen.sp10));
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Log.d(TAG, "onMenuItemClick: " + ",position:" + position + ",index:" + index + ",menu:" + menu);
                switch (index) {
                    case 0:
                        // 删除
                        List<DownloadFileEntity> downloadingTmpList = mFileBrowserDownloadingListAdapter.getDataList();
                        List<Integer> downloadingSelectedPositionList = mFileBrowserDownloadingListAdapter.getSelectedPositionList();
                        // 删除下载中的临时引用
                        DownloadFileEntity downloadFileEntity = downloadingTmpList.remove(position);
                        // 删除选中中的索引
                        for (Iterator<Integer> it = downloadingSelectedPositionList.iterator(); it.hasNext();) {
                            Integer p = it.next();
                            // Unboxes p, so values are compared and not Integer identities. Only
                            // one entry equal to the removed position is dropped; stored positions
                            // after it are shifted down by one below.
                            if (p == position) {
                                it.remove();
                                break;
                            }
                        }
                        // Shifts the remaining selected positions so they still point at the same
                        // rows: with selections [1, 3, 5] and position 3 deleted, 3 is dropped
                        // above, then 5 becomes 4, giving [1, 4].
                        for (int i = 0; i < downloadingSelectedPositionList.size(); i++) {
                            if (downloadingSelectedPositionList.get(i) > position) {
                                downloadingSelectedPositionList.set(i, downloadingSelectedPositionList.get(i) - 1);
                            }
                        }
                        // 刷新UI
                        refreshFileBrowserDownloadingSummaryUI(downloadingTmpList);
                        // If the last row was removed, the placeholder appears only when the
                        // downloaded list is empty too, and the next step hides the downloading
                        // section.
                        refreshFileBrowserDownloadListEmptyUI();
                        refreshFileBrowserDownloadingListVisibility(downloadingTmpList);
                        if (mFileBrowserDownloadingListAdapter != null) {
                            mFileBrowserDownloadingListAdapter.notifyDataSetChanged();
                        }
                        // 发出删除通知
                        doDeleteDownload(downloadFileEntity);
                        break;
                }
                // Returns false for every index, deletion included.
                return false;
            }
        });

        // set SwipeListener
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                Log.d(TAG, "onSwipeStart: " + ",position:" + position);

            }

            @Override
            public void onSwipeEnd(int position) {
                Log.d(TAG, "onSwipeEnd: " + ",position:" + position);
            }
        });

        // others
        listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                Log.d(TAG, "onMenuOpen: " + ",position:" + position);
            }

            @Override
            public void onMenuClose(int position) {
                Log.d(TAG, "onMenuClose: " + ",position:" + position);
            }
        });

        // Returning true consumes the long click, so no further long-click handling runs; the
        // position is only logged.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemLongClick: " + ",position:" + position);
                return true;
            }
        });

        listView.setSwipeDirection(1);
    }

    private FileBrowserDownloadingSwipeMenuListAdapter buildFileBrowserDownloadingSwipeMenuListAdapter(List<DownloadFileEntity> dataList, List<Integer> selectedPositionList) {
        FileBrowserDownloadingSwipeMenuListAdapter adapter = new FileBrowserDownloadingSwipeMenuListAdapter();
        adapter.setOnChoiceListener(new BaseAdapterFrame.OnChoiceListener() {
            @Override
            public void onClickItem(boolean isItemViewChecked, int position) {
            }

            @Override
            public void onNotifySelectedPositionList(List<Integer> selectedPositionList) {
                // Totals this list's selection plus the other adapter's, e.g. 2 downloading plus 1
                // downloaded gives 3 and switches Browse to Edit. A total of 0 returns to Browse,
                // which also clears both selections, and the callback gets the total either way.
                int selectedDataSize = 0;
                if (selectedPositionList != null) {
                    selectedDataSize += selectedPositionList.size();
                }

                List<Integer> downIntSelectedPositionList = mFileBrowserDownloadedListAdapter.getSelectedPositionList();
                if (downIntSelectedPositionList != null) {
                    selectedDataSize += downIntSelectedPositionList.size();
                }

                if (selectedDataSize <= 0) {
                    setContentMode(ContentMode.Browse);
                } else if (getContentMode() == ContentMode.Browse) {
                    setContentMode(ContentMode.Edit);
                }

                if (mCallback != null) {
                    mCallback.onNotifySelectedPositionListSize(selectedDataSize);
                }
            }
        });
        adapter.setPauseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag must carry the row's entity; any other tag is ignored.
                Object obj = v.getTag();
                if (obj != null && DownloadFileEntity.class.isInstance(obj)) {
                    DownloadFileEntity entity = (DownloadFileEntity) obj;
                    Log.d(TAG, "pause onClick " + entity);
                    // Start rows are paused; Pause and Wait rows are started; rows in any other
                    // status do nothing.
                    if (entity.status == DownloadStatus.Start.ordinal()) {
                        Log.d(TAG, "pause onClick " + entity);
                        doPauseDownload(entity);
                    } else if (entity.status == DownloadStatus.Pause.ordinal() || entity.status == DownloadStatus.Wait.ordinal()) {
                        Log.d(TAG, "start onClick " + entity);
                        doStartDownload(entity);
                    }
                }
            }
        });
        // Called with nulls from setupUiHandlers, so the adapter begins empty.
        adapter.setDataList(dataList, selectedPositionList, false);

        return adapter;
    }

    /**
     * Builds a plain list adapter for downloading rows with the same choice and pause/start
     * handling as the swipe version, but with no swipe menu.
     */
    private FileBrowserDownloadingListAdapter buildFileBrowserDownloadingListAdapter(List<DownloadFileEntity> dataList, List<Integer> selectedPositionList) {
        FileBrowserDownloadingListAdapter adapter = new FileBrowserDownloadingListAdapter();
        adapter.setOnChoiceListener(new BaseAdapterFrame.OnChoiceListener() {
            @Override
            public void onClickItem(boolean isItemViewChecked, int position) {
            }

            @Override
            public void onNotifySelectedPositionList(List<Integer> selectedPositionList) {
                int selectedDataSize = 0;
                if (selectedPositionList != null) {
                    selectedDataSize += selectedPositionList.size();
                }

                List<Integer> downIntSelectedPositionList = mFileBrowserDownloadedListAdapter.getSelectedPositionList();
                if (downIntSelectedPositionList != null) {
                    selectedDataSize += downIntSelectedPositionList.size();
                }

                if (selectedDataSize <= 0) {
                    setContentMode(ContentMode.Browse);
                } else if (getContentMode() == ContentMode.Browse) {
                    setContentMode(ContentMode.Edit);
                }

                if (mCallback != null) {
                    mCallback.onNotifySelectedPositionListSize(selectedDataSize);
                }
            }
        });
        adapter.setPauseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null && DownloadFileEntity.class.isInstance(obj)) {
                    DownloadFileEntity entity = (DownloadFileEntity) obj;
                    Log.d(TAG, "pause onClick " + entity);
                    if (entity.status == DownloadStatus.Start.ordinal()) {
                        Log.d(TAG, "pause onClick " + entity);
                        doPauseDownload(entity);
                    } else if (entity.status == DownloadStatus.Pause.ordinal() || entity.status == DownloadStatus.Wait.ordinal()) {
                        Log.d(TAG, "start onClick " + entity);
                        doStartDownload(entity);
                    }
                }
            }
        });
        adapter.setDataList(dataList, selectedPositionList, false);
        return adapter;
    }

    private FileBrowserDownloadedListAdapter buildFileBrowserDownloadedListAdapter(List<DownloadFileEntity> dataList, List<Integer> selectedPositionList) {
        FileBrowserDownloadedListAdapter adapter = new FileBrowserDownloadedListAdapter();
        adapter.setOnChoiceListener(new BaseAdapterFrame.OnChoiceListener() {
            @Override
            public void onClickItem(boolean isItemViewChecked, int position) {
            }

            // Mirror of the downloading listener: this list's selection plus the downloading
            // adapter's decides the mode and the reported total.
            @Override
            public void onNotifySelectedPositionList(List<Integer> selectedPositionList) {
                int selectedDataSize = 0;
                if (selectedPositionList != null) {
                    selectedDataSize += selectedPositionList.size();
                }

                List<Integer> downIntSelectedPositionList = mFileBrowserDownloadingListAdapter.getSelectedPositionList();
                if (downIntSelectedPositionList != null) {
                    selectedDataSize += downIntSelectedPositionList.size();
                }

                if (selectedDataSize <= 0) {
                    setContentMode(ContentMode.Browse);
                } else if (getContentMode() == ContentMode.Browse) {
                    setContentMode(ContentMode.Edit);
                }

                if (mCallback != null) {
                    mCallback.onNotifySelectedPositionListSize(selectedDataSize);
                }
            }
        });
        adapter.setDataList(dataList, selectedPositionList, false);
        return adapter;
    }
    //endregion

    //region UI Events
    private void showListExpand(TextView button, ListView listView) {
        // Sets tag 1 so the next header click collapses; the down arrow marks the expanded state.
        button.setTag(1);
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_20px_arrow_down_selector, 0);
        listView.setVisibility(View.VISIBLE);
    }

    private void showListCollapse(TextView button, ListView listView) {
        // Sets tag 0 so the next header click expands; only the list is hidden, and the header
        // stays visible.
        button.setTag(0);
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_20px_arrow_right_selector, 0);
        listView.setVisibility(View.GONE);
    }

    /**
     * Selects everything in both adapters; neither call checks that the adapter has rows.
     */
    public void doSelectAllFile() {
        doSelectAllDownloadingFile();
        doSelectAllDownloadedFile();
    }

    public void doDeselectAllFile() {
        doDeselectAllDownloadingFile();
        doDeselectAllDownloadedFile();
    }

    /**
     * Tag values other than 0 or 1 do nothing.
     */
    private void doClickDownloadingExpandAndCollapse(int action) {
        switch (action) {
            case 0:
                showListExpand(mTvDownloadingNumbers, mDownloadingListView);
                break;
            case 1:
                showListCollapse(mTvDownloadingNumbers, mDownloadingListView);
                break;
        }
    }

    private void doClickDownloadedExpandAndCollapse(int action) {
        switch (action) {
            case 0:
                showListExpand(mTvDownloadedNumbers, mDownloadedListView);
                break;
            case 1:
                showListCollapse(mTvDownloadedNumbers, mDownloadedListView);
                break;
        }
    }

    private void doPauseDownload(DownloadFileEntity entity) {
        if (getPresenter() != null) {
            getPresenter().pauseDownload(entity);
        }
    }

    private void doStartDownload(DownloadFileEntity entity) {
        // Wraps the single entity because the presenter's start call takes a list; resuming a
        // paused or waiting row uses the same call.
        List<DownloadFileEntity> list = new ArrayList<>();
        list.add(entity);
        if (getPresenter() != null) {
            getPresenter().downloadByUrl(list);
        }
    }

    public void doDeleteDownload() {
        // Merges the selected rows of both lists into one delete request, skipping an adapter that
        // returns null; nothing is removed from the lists here.
        List<DownloadFileEntity> downloadingFileEntities = mFileBrowserDownloadingListAdapter.getSelectedDataList();
        List<DownloadFileEntity> downloadedFileEntities = mFileBrowserDownloadedListAdapter.getSelectedDataList();

        List<DownloadFileEntity> list = new ArrayList<>();
        if (downloadingFileEntities != null) {
            list.addAll(downloadingFileEntities);
        }
        if (downloadedFileEntities != null) {
            list.addAll(downloadedFileEntities);
        }

        if (getPresenter() != null) {
            getPresenter().deleteDownload(list);
        }
    }

    /**
     * Used by the swipe delete after the row is already gone from the UI; the presenter receives a
     * one-element list.
     */
    public void doDeleteDownload(DownloadFileEntity entity) {
        List<DownloadFileEntity> list = new ArrayList<>();
        list.add(entity);
        if (getPresenter() != null) {
            getPresenter().deleteDownload(list);
        }
    }

    private void doClearDownloadedList() {
        if (getPresenter() != null) {
            // The downloaded list is emptied in the UI only when the presenter calls
            // onClearDownloadedList.
            getPresenter().clearDownloadedList();
        }
    }

    private void doAllPauseDownload() {
        if (getPresenter() != null) {
            // The button label has already been flipped by the click handler before this is
            // called.
            getPresenter().pauseAllDownload();
        }
    }

    private void doAllStartDownload() {
        if (getPresenter() != null) {
            getPresenter().startAllDownload();
        }
    }
    //endregion

    //region event
    public interface Callback {
        /**
         * Receives the count summed over both lists; the clear button reports 0 before clearing.
         */
        void onNotifySelectedPositionListSize(int selectedDataSize);
    }
    //endregion
}
