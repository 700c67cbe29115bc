/*
 * Drives an upload-transfer screen with two lists: a swipe-to-delete list of uploads in progress
 * and a list of finished uploads. Each list has a collapsible summary header, and an empty-state
 * panel shows when both lists are empty. Data arrives from the presenter through the onNotify
 * methods, which pass each list to its adapter and then recompute section visibility, header
 * counts, the empty panel and the all-pause button from the adapters' contents. User actions go
 * the other way: swipe delete, clear and multi-select delete become presenter calls, while row
 * selections from either adapter are summed into a Browse/Edit mode switch and a count sent to the
 * Callback. setupUiHandlers must run before setupUiEvents and onAddView, since both use the views
 * and adapters it creates, and the presenter must be set before setupUiEvents for the view to be
 * registered.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.file.UploadFileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;
import belrenor.ux.form.cloudFileSystem.swipemenulistview.SwipeMenu;
import belrenor.ux.form.cloudFileSystem.swipemenulistview.SwipeMenuCreator;
import belrenor.ux.form.cloudFileSystem.swipemenulistview.SwipeMenuItem;
import belrenor.ux.form.cloudFileSystem.swipemenulistview.SwipeMenuListView;

/**
 * Reuses the download list layout, so the view ids and summary strings it looks up carry download
 * names while holding upload data.
 */
public class FileBrowserTransferUploadView extends BaseViewFrame implements IFileManagerContract.IFileUploadManagerView {
    // setup UI
    private ScrollView mScrollView;
    private RelativeLayout mRlUploadingSummary;
    private TextView mTvUploadingNumbers;
    private TextView mTvBtnAllPause;
    private SwipeMenuListView mUploadingListView;
    private RelativeLayout mRlUploadedSummary;
    private TextView mTvUploadedNumbers;
    private TextView mTvBtnClear;
    private ListView mUploadedListView;
    private ViewGroup mEmptyView;
    private TextView mTvEmpty;

    private FileBrowserUploadedListAdapter mFileBrowserUploadedListAdapter;
    /**
     * Adapter for uploads in progress; its data list is the one read by the all-pause, empty-panel
     * and swipe-delete logic.
     */
    private FileBrowserUploadingSwipeMenuListAdapter mFileBrowserUploadingListAdapter;
    private Callback mCallback;
    /**
     * Starts as Browse through initData; changed only by setContentMode, which also resets adapter
     * edit and selection state.
     */
    private ContentMode mContentMode;
    /**
     * Held weakly, so this view does not keep the presenter alive; once it is collected
     * getPresenter returns null and every presenter call here is skipped.
     */
    protected WeakReference<FileManagerPresenter> mPresenter;

    /**
     * Receives the combined count of selected rows across both lists, and 0 when the clear button
     * resets selection.
     */
    public interface Callback {
        void onNotifySelectedPositionListSize(int size);
    }

    /**
     * Sets the content mode right after the base constructor so getContentMode has a value before
     * any UI setup runs.
     */
    public FileBrowserTransferUploadView(Context context) {
        super(context);
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_file_download_list;
    }

    /**
     * Looks up every view and builds both adapters; the adapters are attached to their lists
     * later, in onAddView.
     */
    @Override
    public void setupUiHandlers() {
        mScrollView = (ScrollView) getRootView().findViewById(com.airbnb.lottie.R.id.scrollView);

        mRlUploadingSummary = (RelativeLayout) getRootView().findViewById(R.id.rlDownloadingSummary);
        mTvUploadingNumbers = (TextView) getRootView().findViewById(R.id.tvDownloadingNumbers);
        // A tag of 1 marks the section as expanded; the header click reads it to decide whether to
        // collapse or expand.
        mTvUploadingNumbers.setTag(1);
        mTvBtnAllPause = (TextView) getRootView().findViewById(R.id.tvBtnAllPause);
        // Tag 1 means the button currently offers "start all"; setAllPauseBtnUI switches it
        // between 0 and 1 as upload states change.
        mTvBtnAllPause.setTag(1);
        // The button stays hidden, yet refreshAllPauseBtn still keeps its text and tag in step
        // with the uploading list.
        mTvBtnAllPause.setVisibility(View.GONE);

        mUploadingListView = (SwipeMenuListView) getRootView().findViewById(R.id.listViewDownloading);

        mRlUploadedSummary = (RelativeLayout) getRootView().findViewById(R.id.rlDownloadedSummary);
        mTvUploadedNumbers = (TextView) getRootView().findViewById(R.id.tvDownloadedNumbers);
        mTvUploadedNumbers.setTag(1);
        mTvBtnClear = (TextView) getRootView().findViewById(R.id.tvBtnClear);

        mUploadedListView = (ListView) getRootView().findViewById(R.id.listViewDownloaded);

        mEmptyView = (ViewGroup) getRootView().findViewById(R.id.llEmpty);
        mTvEmpty = (TextView) getRootView().findViewById(R.id.tvEmpty);
        mTvEmpty.setText(R.string.empty_upload_list);

        // Built with null data and selection; the real list comes later through
        // onNotifyUploadingList.
        mFileBrowserUploadingListAdapter = buildFileBrowserUploadingSwipeMenuListAdapter(null, null);
        // Installs the swipe menu and its listeners on the list view itself, separate from the
        // adapter.
        initUploadingSwipeMenuListView(mUploadingListView);

        // Built after the uploading adapter, whose choice listener reads this field when a
        // selection changes.
        mFileBrowserUploadedListAdapter = buildFileBrowserUploadedListAdapter(null, null);
    }

    @Override
    public void setupUiEvents() {
        // Toggles the section from its current tag: tag 1 (expanded) collapses it and sets tag 0,
        // tag 0 expands it and sets tag 1.
        mTvUploadingNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                doClickDownloadingExpandAndCollapse(tag);
            }
        });
        // Returning false leaves the motion event to the list's own handling after forcing touch
        // mode on.
        mUploadingListView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                mUploadingListView.onTouchModeChanged(true);
                return false;
            }
        });
        mUploadingListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mUploadingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mTvUploadedNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                doClickDownloadedExpandAndCollapse(tag);
            }
        });
        mUploadedListView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                mUploadedListView.onTouchModeChanged(true);
                return false;
            }
        });
        mUploadedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mUploadedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Order matters: switching to Browse first drops any selection and reports 0 to the
        // callback, and only then is the presenter asked to clear finished uploads.
        mTvBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentMode(ContentMode.Browse);
                if (mCallback != null) {
                    mCallback.onNotifySelectedPositionListSize(0);
                }
                doClearUploadedList();
            }
        });
        // The tag decides the action: 0 (pause shown) pauses everything and flips the button to
        // start, 1 starts everything and flips it back to pause; a non-Integer tag is ignored.
        mTvBtnAllPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.class.isInstance(v.getTag())) {
                    int action = (int) v.getTag();
                    Log.d(TAG, "mTvBtnAllPause onClick: action:" + action);
                    if (action == 0) {
                        doAllPauseUpload();
                        setAllPauseBtnUI(false);
                    } else if (action == 1) {
                        doAllStartUpload();
                        setAllPauseBtnUI(true);
                    }
                }
            }
        });

        // Registration happens only if setPresenter was already called; otherwise this view
        // receives no presenter notifications.
        FileManagerPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.registerIFileUploadManagerView(this);
        }
    }

    @Override
    public void setupStrings() {
    }

    /**
     * Resets the screen each time it is added: adapters attached, scroll at top, selection
     * cleared, and the empty panel shown until data says otherwise.
     */
    @Override
    public void onAddView() {
        mUploadingListView.setAdapter(mFileBrowserUploadingListAdapter);
        mUploadedListView.setAdapter(mFileBrowserUploadedListAdapter);
        mScrollView.smoothScrollTo(0,0);
        setContentMode(ContentMode.Browse);
        mEmptyView.setVisibility(View.VISIBLE);
        // Asks the presenter for the upload lists; list contents themselves change only through
        // the onNotify methods and the swipe delete.
        loadData();
    }

    @Override
    protected void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The list is handed to the adapter first, because the summary, empty-panel and pause-button
     * refreshes that follow read the adapter's data rather than the argument.
     */
    @Override
    public void onNotifyUploadingList(List<UploadFileModuleDefines.UploadFileEntity> uploadingList, boolean isPreserve) {
        if (isPreserve) {
            refreshFileBrowserUploadingListUI(uploadingList, true);
        } else {
            refreshFileBrowserUploadingListUI(uploadingList, false);
        }
        // When the list is null or empty the header text is left as is; the previous step has
        // already hidden the whole section.
        refreshFileBrowserUploadingSummaryUI(uploadingList);
        refreshFileBrowserUploadListEmptyUI();
        refreshAllPauseBtn();
    }

    @Override
    public void onNotifyUploadedList(List<UploadFileModuleDefines.UploadFileEntity> uploadedList, boolean isPreserve) {
        if (isPreserve) {
            refreshFileBrowserUploadedListUI(uploadedList, true);
        } else {
            refreshFileBrowserUploadedListUI(uploadedList, false);
        }
        refreshFileBrowserUploadedSummaryUI(uploadedList);
        refreshFileBrowserUploadListEmptyUI();
    }

    /**
     * The pause button is refreshed even while hidden, so it is correct on return; the per-row
     * progress update is skipped when the view is not visible.
     */
    @Override
    public void onNotifyUploadingData(UploadFileModuleDefines.UploadFileEntity entity) {
        refreshAllPauseBtn();
        if (!isVisible()) {
            Log.d(TAG, "onNotifyUploadingData: is not Visible");
            return;
        }
        if (mFileBrowserUploadingListAdapter != null) {
            mFileBrowserUploadingListAdapter.updateData(entity, mUploadingListView, false);
        }
    }

    @Override
    public void onNotifyUploadedData(UploadFileModuleDefines.UploadFileEntity entity) {

    }

    /**
     * Passing null hides the finished section and leaves its header text unchanged, then the empty
     * panel is recomputed from both adapters.
     */
    @Override
    public void onClearUploadedList() {
        refreshFileBrowserUploadedListUI(null, false);
        refreshFileBrowserUploadedSummaryUI(null);
        refreshFileBrowserUploadListEmptyUI();
    }

    @Override
    public void showToast(int resId) {
    }

    @Override
    public void showToast(String msg) {
    }

    /**
     * Only the first non-null presenter is kept while it is still reachable; later calls are
     * ignored unless the weak reference has been cleared.
     */
    public void setPresenter(FileManagerPresenter fileManagerPresenter) {
        if (fileManagerPresenter != null && getPresenter() == null) {
            mPresenter = new WeakReference<>(fileManagerPresenter);
        }
    }

    public FileManagerPresenter getPresenter() {
        return (mPresenter != null)? mPresenter.get() : null;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Undoes the registration made in setupUiEvents; skipped when the presenter is no longer
     * reachable.
     */
    public void destroy() {
        FileManagerPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.unregisterIFileUploadManagerView(this);
        }
    }

    private void initData() {
        mContentMode = ContentMode.Browse;
    }

    private void loadData() {
        FileManagerPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.getUploadList();
    }

    private void doSelectAllUploadingFile() {
        mFileBrowserUploadingListAdapter.setSelectAll(true);
    }

    private void doSelectAllUploadedFile() {
        mFileBrowserUploadedListAdapter.setSelectAll(true);
    }

    private void doDeselectAllUploadingFile() {
        mFileBrowserUploadingListAdapter.setDeselectAll(true);
    }

    private void doDeselectAllUploadedFile() {
        mFileBrowserUploadedListAdapter.setDeselectAll(true);
    }

    /**
     * Returns {selected, total} for the uploading list; with 2 of 5 rows selected the result is
     * {2, 5}.
     */
    public int[] getUploadingSelectedFileNumbers() {
        int[] ret = new int[2];

        List<UploadFileModuleDefines.UploadFileEntity> dataList = mFileBrowserUploadingListAdapter.getDataList();
        int size = dataList.size();
        int selectedSize = mFileBrowserUploadingListAdapter.getSelectedPositionList().size();
        ret[0] = selectedSize;
        ret[1] = size;
        return ret;

    }

    /**
     * Same {selected, total} pair as above, taken from the finished-uploads adapter.
     */
    public int[] getUploadedSelectedFileNumbers() {
        int[] ret = new int[2];

        List<UploadFileModuleDefines.UploadFileEntity> dataList = mFileBrowserUploadedListAdapter.getDataList();
        int size = dataList.size();
        int selectedSize = mFileBrowserUploadedListAdapter.getSelectedPositionList().size();
        ret[0] = selectedSize;
        ret[1] = size;
        return ret;
    }

    public ContentMode getContentMode() {
        return mContentMode;
    }

    /**
     * Browse re-derives section visibility from the adapters' current data, so a list emptied by a
     * swipe delete stays hidden, and then clears all selections. Edit only turns on edit mode in
     * the uploading adapter; the finished adapter's selection is left untouched.
     */
    public void setContentMode(ContentMode mode) {
        mContentMode = mode;
        switch (mode) {
            case Browse: {
                if (mFileBrowserUploadingListAdapter != null) {
                    refreshFileBrowserUploadingListVisibility(mFileBrowserUploadingListAdapter.getDataList());
                    mFileBrowserUploadingListAdapter.setEnableEdit(false);
                    mFileBrowserUploadingListAdapter.getSelectedPositionList().clear();
                    mFileBrowserUploadingListAdapter.notifyDataSetChanged();
                }

                if (mFileBrowserUploadedListAdapter != null) {
                    refreshFileBrowserUploadedListVisibility(mFileBrowserUploadedListAdapter.getDataList());
                    mFileBrowserUploadedListAdapter.getSelectedPositionList().clear();
                    mFileBrowserUploadedListAdapter.notifyDataSetChanged();
                }

            }
            break;
            case Edit:
                if (mFileBrowserUploadingListAdapter != null) {
                    mFileBrowserUploadingListAdapter.setEnableEdit(true);
                    mFileBrowserUploadingListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The button shows "pause" when at least one upload is waiting or running; for example,
     * statuses {Pause, Start} give pause, and {Pause, Pause} or an empty list give start.
     */
    private void refreshAllPauseBtn() {
        boolean isAllPause;
        List<UploadFileModuleDefines.UploadFileEntity> dataList = mFileBrowserUploadingListAdapter.getDataList();
        isAllPause = false;
        for (UploadFileModuleDefines.UploadFileEntity entity : dataList) {
            // status is an int compared against enum ordinals, so reordering UploadStatus
            // constants would change which uploads count as active.
            if (entity.status == UploadFileModuleDefines.UploadStatus.Wait.ordinal() ||
                    entity.status == UploadFileModuleDefines.UploadStatus.Start.ordinal()) {
                isAllPause = true;
                break;
            }
        }
        setAllPauseBtnUI(isAllPause);
    }

    /**
     * Text and tag always change together, keeping the click handler's tag-based action matched to
     * the visible label.
     */
    private void setAllPauseBtnUI (boolean needShowPause) {
        if (needShowPause) {
            mTvBtnAllPause.setText(R.string.all_pause);
            mTvBtnAllPause.setTag(0);
        } else {
            mTvBtnAllPause.setText(R.string.all_download);
            mTvBtnAllPause.setTag(1);
        }
    }

    /**
     * Reads the adapters' lists, so it must run after any setDataList call; the panel shows only
     * when both lists have no rows.
     */
    private void refreshFileBrowserUploadListEmptyUI() {
        List<UploadFileModuleDefines.UploadFileEntity> downloadingDataList = mFileBrowserUploadingListAdapter.getDataList();
        List<UploadFileModuleDefines.UploadFileEntity> downloadedDataList = mFileBrowserUploadedListAdapter.getDataList();

        if (downloadingDataList.size() <= 0 && downloadedDataList.size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is set from the incoming list before the adapter receives it; isPreserve is
     * passed through to the adapter unchanged.
     */
    private void refreshFileBrowserUploadingListUI(List<UploadFileModuleDefines.UploadFileEntity> dataList, boolean isPreserve) {
        refreshFileBrowserUploadingListVisibility(dataList);
        if (mFileBrowserUploadingListAdapter != null) {
            mFileBrowserUploadingListAdapter.setDataList(dataList, isPreserve, true);
        }
    }

    private void refreshFileBrowserUploadingListVisibility(List<UploadFileModuleDefines.UploadFileEntity> dataList) {
        if (dataList != null && dataList.size() > 0) {
            mRlUploadingSummary.setVisibility(View.VISIBLE);
            mUploadingListView.setVisibility(View.VISIBLE);
        } else {
            mRlUploadingSummary.setVisibility(View.GONE);
            mUploadingListView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the count into the header string, for example 3 rows give the resource string
     * formatted with 3.
     */
    private void refreshFileBrowserUploadingSummaryUI(List<UploadFileModuleDefines.UploadFileEntity> dataList) {
        if (dataList != null && dataList.size() > 0) {
            String summaryStr = mContext.getResources().getString(R.string.how_many_downloading_numbers, dataList.size());
            mTvUploadingNumbers.setText(summaryStr);
        }
    }

    /**
     * Mirror of the uploading refresh for finished uploads: visibility first, then the adapter
     * data.
     */
    private void refreshFileBrowserUploadedListUI(List<UploadFileModuleDefines.UploadFileEntity> dataList, boolean isPreserve) {
        refreshFileBrowserUploadedListVisibility(dataList);
        if (mFileBrowserUploadedListAdapter != null) {
            mFileBrowserUploadedListAdapter.setDataList(dataList, isPreserve, true);
        }
    }

    private void refreshFileBrowserUploadedListVisibility(List<UploadFileModuleDefines.UploadFileEntity> dataList) {
        if (dataList != null && dataList.size() > 0) {
            mRlUploadedSummary.setVisibility(View.VISIBLE);
            mUploadedListView.setVisibility(View.VISIBLE);
        } else {
            mRlUploadedSummary.setVisibility(View.GONE);
            mUploadedListView.setVisibility(View.GONE);
        }
    }

    private void refreshFileBrowserUploadedSummaryUI(List<UploadFileModuleDefines.UploadFileEntity> dataList) {
        if (dataList != null && dataList.size() > 0) {
            String summaryStr = mContext.getResources().getString(R.string.how_many_downloaded_numbers, dataList.size());
            mTvUploadedNumbers.setText(summaryStr);
        }
    }

    /**
     * Builds one red "delete" action for every row; the click handler below maps action index 0 to
     * deleting that row.
     */
    private void initUploadingSwipeMenuListView(SwipeMenuListView swipeMenuListView) {

        swipeMenuListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem item = new SwipeMenuItem(mContext);
                // set item background
                item.setBackground(R.color.lightRed);
                // set item width
                item.setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dp100));
                // set item title
                item.setTitle(mContext.getString(R.string.delete));
                // set item title fontsize
                item.setTitleSize(mContext.getResources().getDimensionPixelSize(R.dimen.sp10));
                // set item title font color
                item.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(item);
            }
        });
        // listen to item click events
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Log.d(TAG, "onMenuItemClick: "+",position:"+position+",index:"+index+",menu:"+menu);
                UploadFileModuleDefines.UploadFileEntity entity = null;
                switch (index) {
                    case 0:
                        // delete
                        List<UploadFileModuleDefines.UploadFileEntity> dataList = mFileBrowserUploadingListAdapter.getDataList();
                        List<Integer> positionList = mFileBrowserUploadingListAdapter.getSelectedPositionList();
                        // Removes the row from the adapter's data list right away, so the UI
                        // updates before the presenter is told about the delete.
                        entity = dataList.remove(position);

                        // Drops the deleted position from the selection, if present; the break
                        // stops after the first match.
                        Iterator<Integer> iterator = positionList.iterator();
                        while (iterator.hasNext()) {
                            int p = iterator.next();
                            if (p == position) {
                                iterator.remove();
                                break;
                            }
                        }
                        // Shifts later selections down by one so they still point at the same
                        // rows; for example, selections {1, 3, 5} with row 3 deleted become {1,
                        // 4}.
                        for (int i = 0; i < positionList.size(); i++) {
                            int p = positionList.get(i);
                            if (p > position) {
                                positionList.set(i, p - 1);
                            }
                        }
                        // Summary, empty panel and section visibility are recomputed from the
                        // shortened list; if it is now empty the section hides and the old count
                        // stays in the hidden header.
                        refreshFileBrowserUploadingSummaryUI(dataList);
                        refreshFileBrowserUploadListEmptyUI();
                        refreshFileBrowserUploadingListVisibility(dataList);
                        if (mFileBrowserUploadingListAdapter != null) {
                            mFileBrowserUploadingListAdapter.notifyDataSetChanged();
                        }
                        // The presenter gets the removed entity as a one-item list through the
                        // single-entity delete.
                        doDeleteUpload(entity);
                        break;
                    default:
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // set SwipeListener
        swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
                Log.d(TAG, "onSwipeStart: "+",position:"+position);
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
                Log.d(TAG, "onSwipeEnd: "+",position:"+position);
            }
        });

        // set MenuStateChangeListener
        swipeMenuListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                Log.d(TAG, "onMenuOpen: "+",position:"+position);
            }

            @Override
            public void onMenuClose(int position) {
                Log.d(TAG, "onMenuClose: "+",position:"+position);
            }
        });

        // other setting
        swipeMenuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Returning true consumes the long press, so no item click follows it.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemLongClick: "+",position:"+position);
                return true;
            }
        });

        // right with open item
        swipeMenuListView.setSwipeDirection(1);
    }

    /**
     * Wires a new uploading adapter with a selection listener that drives the Browse/Edit mode and
     * a row button listener that pauses or resumes one upload.
     */
    private FileBrowserUploadingSwipeMenuListAdapter buildFileBrowserUploadingSwipeMenuListAdapter(List<UploadFileModuleDefines.UploadFileEntity> dataList, List<Integer> positionList) {
        FileBrowserUploadingSwipeMenuListAdapter adapter = new FileBrowserUploadingSwipeMenuListAdapter();
        adapter.setOnChoiceListener(new BaseAdapterFrame.OnChoiceListener() {
            @Override
            public void onNotifySelectedPositionList(List<Integer> selectedPositionList) {
                // Totals selections across both lists; for example, 2 uploading plus 1 finished
                // gives 3, which switches Browse to Edit and is sent to the callback.
                int size = (selectedPositionList != null) ? selectedPositionList.size() : 0;
                List<Integer> selectedPositionList1 = mFileBrowserUploadedListAdapter.getSelectedPositionList();
                if (selectedPositionList1 != null) {
                    size += selectedPositionList1.size();
                }
                // Zero selections return to Browse, which also clears both selection lists; an
                // Edit mode already set is not re-applied for further selections.
                if (size <= 0) {
                    setContentMode(ContentMode.Browse);
                } else if (getContentMode() == ContentMode.Browse) {
                    setContentMode(ContentMode.Edit);
                }

                if (mCallback != null) {
                    mCallback.onNotifySelectedPositionListSize(size);
                }
            }

            @Override
            public void onClickItem(boolean enableEdit, int position) {
            }
        });
        // The row's entity comes from the clicked view's tag; Start pauses it, Pause or Wait
        // starts it, and any other status does nothing.
        View.OnClickListener pauseBtnClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null && UploadFileModuleDefines.UploadFileEntity.class.isInstance(obj)) {
                    UploadFileModuleDefines.UploadFileEntity entity = (UploadFileModuleDefines.UploadFileEntity) obj;
                    Log.d(TAG, "pause onClick "+ entity);

                    if (entity.status == UploadFileModuleDefines.UploadStatus.Start.ordinal()) {
                        Log.d(TAG, "pause onClick "+ entity);
                        doPauseUpload(entity);
                    } else if (entity.status == UploadFileModuleDefines.UploadStatus.Pause.ordinal() ||
                            entity.status == UploadFileModuleDefines.UploadStatus.Wait.ordinal()){
                        Log.d(TAG, "start onClick "+ entity);
                        doStartUpload(entity);
                    }
                }
            }
        };
        adapter.setPauseClickListener(pauseBtnClickListener);
        adapter.setDataList(dataList, positionList, false);
        return adapter;
    }

    private FileBrowserUploadingListAdapter buildFileBrowserUploadingListAdapter(List<UploadFileModuleDefines.UploadFileEntity> dataList, List<Integer> positionList) {
        FileBrowserUploadingListAdapter adapter = new FileBrowserUploadingListAdapter();
        adapter.setOnChoiceListener(new BaseAdapterFrame.OnChoiceListener() {
            @Override
            public void onNotifySelectedPositionList(List<Integer> selectedPositionList) {
                int size = (selectedPositionList != null) ? selectedPositionList.size() : 0;
                List<Integer> selectedPositionList1 = mFileBrowserUploadedListAdapter.getSelectedPositionList();
                if (selectedPositionList1 != null) {
                    size += selectedPositionList1.size();
                }
                if (size <= 0) {
                    setContentMode(ContentMode.Browse);
                } else if (getContentMode() == ContentMode.Browse) {
                    setContentMode(ContentMode.Edit);
                }

                if (mCallback != null) {
                    mCallback.onNotifySelectedPositionListSize(size);
                }
            }

            @Override
            public void onClickItem(boolean enableEdit, int position) {
            }
        });
        View.OnClickListener pauseBtnClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null && UploadFileModuleDefines.UploadFileEntity.class.isInstance(obj)) {
                    UploadFileModuleDefines.UploadFileEntity entity = (UploadFileModuleDefines.UploadFileEntity) obj;
                    Log.d(TAG, "pause onClick "+ entity);

                    if (entity.status == UploadFileModuleDefines.UploadStatus.Start.ordinal()) {
                        Log.d(TAG, "pause onClick "+ entity);
                        doPauseUpload(entity);
                    } else if (entity.status == UploadFileModuleDefines.UploadStatus.Pause.ordinal() ||
                            entity.status == UploadFileModuleDefines.UploadStatus.Wait.ordinal()){
                        Log.d(TAG, "start onClick "+ entity);
                        doStartUpload(entity);
                    }
                }
            }
        };
        adapter.setPauseClickListener(pauseBtnClickListener);
        adapter.setDataList(dataList, positionList, false);
        return adapter;
    }

    /**
     * Uses the same selection rule as the uploading adapter, but reads the uploading adapter's
     * selections as the other half of the total; its rows have no pause button.
     */
    private FileBrowserUploadedListAdapter buildFileBrowserUploadedListAdapter(List<UploadFileModuleDefines.UploadFileEntity> dataList, List<Integer> positionList) {
        FileBrowserUploadedListAdapter adapter = new FileBrowserUploadedListAdapter();
        adapter.setOnChoiceListener(new BaseAdapterFrame.OnChoiceListener() {
            @Override
            public void onNotifySelectedPositionList(List<Integer> selectedPositionList) {
                int size = (selectedPositionList != null) ? selectedPositionList.size() : 0;
                List<Integer> selectedPositionList1 = mFileBrowserUploadingListAdapter.getSelectedPositionList();
                if (selectedPositionList1 != null) {
                    size += selectedPositionList1.size();
                }
                if (size <= 0) {
                    setContentMode(ContentMode.Browse);
                } else if (getContentMode() == ContentMode.Browse) {
                    setContentMode(ContentMode.Edit);
                }

                if (mCallback != null) {
                    mCallback.onNotifySelectedPositionListSize(size);
                }
            }

            @Override
            public void onClickItem(boolean enableEdit, int position) {
            }
        });
        adapter.setDataList(dataList, positionList, false);
        return adapter;
    }

    /**
     * Tag 1 is set here, so the next header click collapses the list again.
     */
    private void showListExpand(TextView tvNumbers, ListView listView) {
        tvNumbers.setTag(1);
        tvNumbers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_20px_arrow_down_selector, 0);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Tag 0 is set here, so the next header click expands the list; the header itself stays
     * visible.
     */
    private void showListCollapse(TextView tvNumbers, ListView listView) {
        tvNumbers.setTag(0);
        tvNumbers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_20px_arrow_right_selector, 0);
        listView.setVisibility(View.GONE);
    }

    /**
     * Selects every row in both lists; the adapters' choice listeners then drive the mode change
     * and callback count.
     */
    public void doSelectAllFile() {
        doSelectAllUploadingFile();
        doSelectAllUploadedFile();
    }

    public void doDeselectAllFile() {
        doDeselectAllUploadingFile();
        doDeselectAllUploadedFile();
    }

    /**
     * Keys follow the header tag: 0 expands, 1 collapses, and any other value is ignored.
     */
    private void doClickDownloadingExpandAndCollapse(int key) {
        switch (key) {
            case 0:
                showListExpand(mTvUploadingNumbers, mUploadingListView);
                break;
            case 1:
                showListCollapse(mTvUploadingNumbers, mUploadingListView);
                break;
        }
    }

    private void doClickDownloadedExpandAndCollapse(int key) {
        switch (key) {
            case 0:
                showListExpand(mTvUploadedNumbers, mUploadedListView);
                break;
            case 1:
                showListCollapse(mTvUploadedNumbers, mUploadedListView);
                break;
        }
    }

    /**
     * Combines the selected rows from both lists into one delete request; a null selection from
     * either adapter adds nothing, and the presenter is called even when the combined list is
     * empty.
     */
    public void doDeleteUpload() {
        List<UploadFileModuleDefines.UploadFileEntity> downloadingSelectedDataList = mFileBrowserUploadingListAdapter.getSelectedDataList();
        List<UploadFileModuleDefines.UploadFileEntity> downloadedSelectedDataList = mFileBrowserUploadedListAdapter.getSelectedDataList();
        List<UploadFileModuleDefines.UploadFileEntity> dataList = new ArrayList<>();
        if (downloadingSelectedDataList != null) {
            dataList.addAll(downloadingSelectedDataList);
        }
        if (downloadedSelectedDataList != null) {
            dataList.addAll(downloadedSelectedDataList);
        }

        if (getPresenter() != null) {
            getPresenter().deleteUpload(dataList);
        }
    }

    /**
     * Wraps one entity in a new list so swipe delete and multi-select delete share the same
     * presenter call.
     */
    public void doDeleteUpload(UploadFileModuleDefines.UploadFileEntity uploadFileEntity) {
        List<UploadFileModuleDefines.UploadFileEntity> dataList = new ArrayList<>();
        dataList.add(uploadFileEntity);

        if (getPresenter() != null) {
            getPresenter().deleteUpload(dataList);
        }
    }

    /**
     * Only asks the presenter to clear; the on-screen list is emptied when onClearUploadedList is
     * called.
     */
    private void doClearUploadedList() {
        if (getPresenter() != null) {
            getPresenter().clearUploadedList();
        }
    }

    private void doAllPauseUpload() {
    }

    private void doAllStartUpload() {
    }

    private void doPauseUpload(UploadFileModuleDefines.UploadFileEntity entity) {
    }

    private void doStartUpload(UploadFileModuleDefines.UploadFileEntity entity) {
    }
}
