/*
 * Lets the user pick local photos and videos, grouped by album directory, and hand the chosen
 * files on for upload. When the dialog starts, a pool thread reads images and videos through
 * MediaStoreHelper and merges them per directory into one map. The map is then posted back to the
 * UI thread, where the first directory is shown in the thumbnail grid. At the same time the
 * Callback is asked for the cloud image and video lists, which arrive through onGetFileList and
 * drive the "not uploaded" filter by markId. Selection reports from the thumbnail adapter keep the
 * upload bar count and the select-all button in step, and the upload buttons pass the selection to
 * the Callback before dismissing.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.cloudFileSystem.CloudFileSystemModuleDefines;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.ux.form.cloudFileSystem.adapter.MediaThumbnailAdapter;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;
import belrenor.ux.form.cloudFileSystem.base.BaseDialog;
import belrenor.ux.form.cloudFileSystem.component.CustomPopupMenu;

/**
 * Of the file manager view callbacks, only onGetFileList has a body here; the others are empty
 * because the dialog only needs cloud file lists.
 */
public class FileBrowserSelectLocalPhotosDialog extends BaseDialog implements IFileManagerContract.IFileManagerView {
    private volatile boolean mIsHidden = false;

    private ImageView mIvBack;
    private TextView mTvBtnSelectAlbumDirectory;
    private TextView mTvBtnSelectAll;
    private Switch mSwitchShowNotUpload;
    private GridView mGridView;
    private MediaThumbnailAdapter mMediaThumbnailAdapter;
    private ViewGroup mNoMediaView;
    private ViewGroup mNoDiskView;

    private FileBrowserUploadBtnBar mFileBrowserUploadBtnBar;

    private CustomPopupMenu mCustomPopupMenu;

    /**
     * Holds the keys of mAlbumMap in the map's iteration order, and index 0 is the album shown
     * first; while it is null, clicking the album button returns without opening a menu.
     */
    private List<String> mAlbumDirectoryList;
    private LocalAlbumDirectoryListAdapter mLocalAlbumDirectoryListAdapter;

    private volatile boolean mIsOperateLocalFile = true;


    /**
     * Set only by doClickAlbumDirectoryItem, so it stays null until the first album is shown;
     * until then the switch listener does nothing.
     */
    private String mCurrentAlbumDirectoryName;

    private Callback mCallback;

    /**
     * Keys are directory names from MediaStoreHelper and values are the merged image and video
     * lists; updateAlbumMap replaces the whole map on the UI thread.
     */
    private Map<String, List<FileModuleDefines.FileBean>> mAlbumMap;

    /**
     * Sorts newest first by updateTime, for example 200 before 100; Collections.sort is stable, so
     * beans with equal times keep their order.
     */
    private Comparator<FileModuleDefines.FileBean> mComparator = new Comparator<FileModuleDefines.FileBean>() {
        @Override
        public int compare(FileModuleDefines.FileBean lhs, FileModuleDefines.FileBean rhs) {
            if (lhs.updateTime > rhs.updateTime) {
                return -1;
            } else if (lhs.updateTime < rhs.updateTime) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Grows by one batch for each onGetFileList call, once for images and once for videos;
     * isUploaded scans it linearly by markId.
     */
    private List<FileModuleDefines.FileBean> mCloudImageAndVideoDataList = new ArrayList<>();

    /**
     * Created in onStart and shut down and nulled in onStop; loadData calls execute on it, so it
     * must only run after onStart has created the pool.
     */
    private ExecutorService mThreadPool;

    public FileBrowserSelectLocalPhotosDialog(Context context) {
        super(context);
    }

    public FileBrowserSelectLocalPhotosDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }


    /**
     * The adapter must hold the new list before onNotifySelectionListChange reads its count, so
     * the restored selection and the select-all button agree.
     */
    public void setDataList(List<FileModuleDefines.FileBean> dataList, List<Integer> selectedPositionList) {
        Log.d(TAG, "setDataList: selectedPositionList:,dataList:" + dataList + selectedPositionList);
        refreshContentUI(dataList, selectedPositionList);
        onNotifySelectionListChange(selectedPositionList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created lazily here because onStop shuts the old pool down, and a shut-down executor
        // rejects new tasks when the dialog is shown again.
        if (mThreadPool == null) {
            mThreadPool = Executors.newCachedThreadPool();
        }
        //开始加载数据
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mThreadPool != null) {
            mThreadPool.shutdown();
            mThreadPool = null;
        }
    }

    @Override
    public void setupUiHandlers() {
        mIvBack = (ImageView)findViewById(R.id.ivBack);
        mTvBtnSelectAlbumDirectory = (TextView)findViewById(R.id.tvBtnSelectAlbumDirectory);
        mTvBtnSelectAll = (TextView)findViewById(R.id.tvBtnSelectAll);
        // set button status
        refreshSelectAllBtn(false);
        mSwitchShowNotUpload = (Switch) findViewById(R.id.switchShowNotUpload);
        mGridView = (GridView) findViewById(R.id.stickyGridHeadersGridView);
        mNoMediaView = (ViewGroup)findViewById(R.id.no_media);
        mNoDiskView = (ViewGroup)findViewById(R.id.no_disk);
        // The grid shows the no-media view whenever the adapter reports no items, for example for
        // an empty album or when everything is filtered out.
        mGridView.setEmptyView(mNoMediaView);

        ViewGroup uploadBtnBarParentView = (ViewGroup)findViewById(R.id.upload_btn_bar);
        mFileBrowserUploadBtnBar = new FileBrowserUploadBtnBar(getContext());
        mFileBrowserUploadBtnBar.loadLayout(uploadBtnBarParentView, false, false);

        mMediaThumbnailAdapter = new MediaThumbnailAdapter();
        mMediaThumbnailAdapter.setContainer(mGridView);
        mGridView.setAdapter(mMediaThumbnailAdapter);
    }

    @Override
    public void setupUiEvents() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvBtnSelectAlbumDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlbumDirectoryMenu(mAlbumDirectoryList);
            }
        });

        mTvBtnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 0 means not everything is selected, so a click selects all (mode 2); tag 1
                // deselects all (mode 3). refreshSelectAllBtn keeps the tag up to date.
                int oldBtnTag = (Integer)v.getTag();
                boolean isSelectAll = oldBtnTag == 0;
                // 2: select all, 3: deselect all
                int panelModel = isSelectAll ? 2 : 3;
                mMediaThumbnailAdapter.setMode(panelModel);
            }
        });

        mSwitchShowNotUpload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged ,isChecked:" + isChecked + ",mCurrentAlbumDirectoryName:" + mCurrentAlbumDirectoryName + ",mSwitchShowNotUpload.isChecked:" + mSwitchShowNotUpload.isChecked());
                // Rebuilds the current album through getAlbumDataList, which reads the switch
                // state. Selection is reset because the old positions no longer match the filtered
                // list.
                if (mCurrentAlbumDirectoryName != null) {
                    List<FileModuleDefines.FileBean> dataList = getAlbumDataList(mCurrentAlbumDirectoryName);
                    refreshContentUI(dataList, null);
                    onNotifySelectionListChange(null);
                }
            }
        });


        mFileBrowserUploadBtnBar.setCallback(new FileBrowserUploadBtnBar.Callback() {
            @Override
            public void onClickUpload() {
                // The selection is read before dismiss, and the dialog is dismissed even when no
                // callback is set; the boolean returned by upload is not used.
                if (mCallback != null) {
                    List<FileModuleDefines.FileBean> fileList = getSelectedFileList();
                    mCallback.upload(fileList);
                }
                dismiss();
            }

            @Override
            public void onClickSelectDestinationFolder() {
                if (mCallback != null) {
                    List<FileModuleDefines.FileBean> fileList = getSelectedFileList();
                    mCallback.gotoSelectDestinationFolder(fileList);
                }
                dismiss();
            }
        });


        // Goes through showBigPictureFragment, which hides the dialog rather than dismissing it,
        // so onStop does not run and the loaded albums stay in memory.
        mMediaThumbnailAdapter.setEnlargeClickListener(new MediaThumbnailAdapter.OnEnlargeListener() {
            @Override
            public void onEnlarge(List<FileModuleDefines.FileBean> dataList, List<Integer> selectedPositionList, int currentPosition) {
                showBigPictureFragment(dataList, selectedPositionList, currentPosition);
            }
        });

        // Only the position-list notification matters here; it keeps the upload count and the
        // select-all button in line with the adapter.
        mMediaThumbnailAdapter.setOnChoiceListener(new BaseAdapterFrame.OnChoiceListener() {
            @Override
            public void onClickItem(boolean isChooseMulti, int position) {

            }

            @Override
            public void onNotifySelectedPositionList(List<Integer> positionList) {
                onNotifySelectionListChange(positionList);
            }
        });


        // Pauses Glide loads while the grid is flinging, so thumbnails that scroll past are not
        // decoded, and resumes them when the grid is idle or dragged by touch.
        AbsListView.OnScrollListener OnScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Log.i(TAG, "用户在手指离开屏幕之前，由于滑了一下，视图仍然依靠惯性继续滑动, 停止加载--------");
                        Glide.with(getContext()).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Log.i(TAG, "视图已经停止滑动, 继续加载++++++++");
                        Glide.with(getContext()).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Log.i(TAG, "手指没有离开屏幕，视图正在滑动, 继续加载++++++++");
                        Glide.with(getContext()).resumeRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };


        // 收到通用运动事件时，通知gridview进入触摸模式
        mGridView.setOnGenericMotionListener(new View.OnGenericMotionListener() {

            // Returns false so the event is not consumed and the grid still handles it normally
            // after being put into touch mode.
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                mGridView.onTouchModeChanged(true);
                return false;
            }
        });


        mGridView.setOnScrollListener(OnScrollListener);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling is delegated to the adapter, which owns the selected positions.
                mMediaThumbnailAdapter.doChoiceClick(position, view, 0, true);
            }
        });
    }

    private void loadData() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Both queries run on the pool thread because they read the whole media store.
                final Map<String, List<FileModuleDefines.FileBean>> imageMap = MediaStoreHelper.getAllImages(getContext());
                final Map<String, List<FileModuleDefines.FileBean>> videoMap = MediaStoreHelper.getAllVideos(getContext());

                // Each image directory takes its same-named video list out of videoMap and
                // re-sorts newest first. For example, images {A:[i1], B:[i2]} and videos {A:[v1],
                // C:[v2]} give A:[i1,v1] sorted and leave videoMap as {C}. Directories without
                // videos keep the order MediaStoreHelper returned.
                for (Map.Entry<String, List<FileModuleDefines.FileBean>> entry : imageMap.entrySet()) {
                    String directoryName = entry.getKey();
                    List<FileModuleDefines.FileBean> videoDataList = videoMap.remove(directoryName);
                    if (videoDataList != null) {
                        entry.getValue().addAll(videoDataList);
                        Collections.sort(entry.getValue(), mComparator);
                    }
                }

                // Whatever is left in videoMap are video-only directories; in the example, C is
                // added to the result as it is.
                if (!videoMap.isEmpty()) {
                    for (Map.Entry<String, List<FileModuleDefines.FileBean>> entry : videoMap.entrySet()) {
                        imageMap.put(entry.getKey(), entry.getValue());
                    }
                }

                // Posting through a view's handler moves the result to the UI thread, since
                // updateAlbumMap changes widgets and fields that the UI listeners read.
                mIvBack.post(new Runnable() {
                    @Override
                    public void run() {
                        updateAlbumMap(imageMap);
                    }
                });
            }
        };

        mThreadPool.execute(task);

        // The cloud lists may arrive before or after the album map. onGetFileList checks
        // mAlbumMap, and getAlbumDataList reads the cloud list, so either order ends with a
        // filtered view.
        if (mCallback != null) {
            // 2: image, 3: video
            mCallback.getFileList(2, this);
            mCallback.getFileList(3, this);
        }
    }


    /**
     * The first directory is shown only when the map is not empty; with an empty map the list is
     * empty and the grid keeps its current data.
     */
    private void updateAlbumMap(Map<String, List<FileModuleDefines.FileBean>> newAlbumMap) {
        Log.d(TAG, "updateAlbumMap: ,albumMap.size:" + (newAlbumMap != null ? newAlbumMap.size() : -1));
        mAlbumMap = newAlbumMap;
        mAlbumDirectoryList = buildAlbumDirectoryList(mAlbumMap);
        if (mAlbumDirectoryList != null && mAlbumDirectoryList.size() > 0) {
            doClickAlbumDirectoryItem(mAlbumDirectoryList.get(0));
        }
    }


    /**
     * Removes beans in place through the iterator to avoid a ConcurrentModificationException.
     * getAlbumDataList passes a copy, so the lists in mAlbumMap are not changed.
     */
    private void filterUploadedImageAndVideo(List<FileModuleDefines.FileBean> dataList) {
        Iterator<FileModuleDefines.FileBean> fileBeanIterator = dataList.iterator();
        while(fileBeanIterator.hasNext()) {
            FileModuleDefines.FileBean fileBean = fileBeanIterator.next();
            if (isUploaded(fileBean.markId)) {
                fileBeanIterator.remove();
            }
        }
    }




    private List<String> buildAlbumDirectoryList(Map<String, List<FileModuleDefines.FileBean>> albumMap) {
        List<String> albumDirectoryList = new ArrayList<>();
        for (Map.Entry<String, List<FileModuleDefines.FileBean>> entry : albumMap.entrySet()) {
            albumDirectoryList.add(entry.getKey());
        }
        return albumDirectoryList;
    }


    /**
     * Returns the map's own list when the switch is off or no cloud data has arrived, and
     * otherwise a new filtered copy. For example, album [a,b,c] with cloud markId b gives [a,c].
     * An unknown directory gives null unfiltered, or an empty list when filtered.
     */
    private List<FileModuleDefines.FileBean> getAlbumDataList(String directoryName) {
        List<FileModuleDefines.FileBean> albumDataList = mAlbumMap.get(directoryName);
        boolean isFilterUploadedFiles = mSwitchShowNotUpload.isChecked();
        if (isFilterUploadedFiles && mCloudImageAndVideoDataList != null && mCloudImageAndVideoDataList.size() > 0) {
            List<FileModuleDefines.FileBean> newDataList = new ArrayList<>();

            if (albumDataList != null) {
                newDataList.addAll(albumDataList);
                filterUploadedImageAndVideo(newDataList);
            }

            albumDataList = newDataList;
        }
        Log.d(TAG, "getAlbumDataList: dataList.size:" + (albumDataList != null ? albumDataList.size() : -1));
        return albumDataList;
    }


    /**
     * A null markId never counts as uploaded; otherwise the first cloud bean with an equal markId
     * decides.
     */
    private boolean isUploaded(String markId) {
        if (markId != null && mCloudImageAndVideoDataList != null) {
            for (FileModuleDefines.FileBean fileBean : mCloudImageAndVideoDataList) {
                if (markId.equals(fileBean.markId)) {
                    return true;
                }
            }
        }
        return false;
    }


    private List<FileModuleDefines.FileBean> getSelectedFileList() {
        return mMediaThumbnailAdapter.getSelectedDataList();
    }


    /**
     * With 10 items and 10 selected, the button switches to deselect all (tag 1). With 3 selected
     * it shows select all (tag 0). A count above the total leaves the button as it is. A null list
     * gives a count of -1.
     */
    private void onNotifySelectionListChange(List<Integer> positionList) {
        int totalCount = mMediaThumbnailAdapter.getCount();
        int selectedCount = (positionList != null ? positionList.size() : -1);
        if (totalCount > 0 ) {
            if (mFileBrowserUploadBtnBar != null) {
                mFileBrowserUploadBtnBar.setUploadNumber(selectedCount);
            }
            if (selectedCount < totalCount) {
                refreshSelectAllBtn(false);
            } else if (selectedCount == totalCount) {
                refreshSelectAllBtn(true);
            }
        } else {
            if (mFileBrowserUploadBtnBar != null) {
                mFileBrowserUploadBtnBar.setUploadNumber(0);
            }
            refreshSelectAllBtn(false);
        }
    }


    /**
     * The tag holds the state that the select-all click handler reads, and the text shows the
     * action a click will take.
     */
    private void refreshSelectAllBtn(boolean isSelectAll) {
        if (!isSelectAll) {
            mTvBtnSelectAll.setTag(0);
            mTvBtnSelectAll.setText(R.string.select_all);
        } else {
            mTvBtnSelectAll.setTag(1);
            mTvBtnSelectAll.setText(R.string.deselect_all);
        }
    }


    private void refreshContentUI(List<FileModuleDefines.FileBean> dataList, List<Integer> positionList) {
        mMediaThumbnailAdapter.setDataList(dataList, positionList, true);
    }


    /**
     * Only the last path segment is shown, so "/storage/DCIM/Camera" shows "Camera"; a name with
     * no separator is shown whole.
     */
    private void refreshAlbumDirectoryName(String directoryName) {
        int lastSlashIndex = directoryName.lastIndexOf(File.separator);
        if (lastSlashIndex >= 0) {
            directoryName = directoryName.substring(lastSlashIndex + 1);
        }

        mTvBtnSelectAlbumDirectory.setText(directoryName);
    }

    /**
     * The name is stored first because the switch listener and onGetFileList re-read it. Selection
     * is reset after the data changes, so the button reflects the new adapter count.
     */
    private void doClickAlbumDirectoryItem(String directoryName) {
        mCurrentAlbumDirectoryName = directoryName;
        refreshAlbumDirectoryName(mCurrentAlbumDirectoryName);
        List<FileModuleDefines.FileBean> dataList = getAlbumDataList(directoryName);
        refreshContentUI(dataList, null);
        onNotifySelectionListChange(null);
    }

    /**
     * A new popup and adapter are built on each click from the current directory keys; picking an
     * entry switches the album and closes the popup.
     */
    private void showAlbumDirectoryMenu(List<String> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        mCustomPopupMenu = new CustomPopupMenu(getContext());
        ListView listView = mCustomPopupMenu.getListView();
        final LocalAlbumDirectoryListAdapter adapter = new LocalAlbumDirectoryListAdapter();
        adapter.setDataList(dataList, null, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedName = (String)adapter.getItem(position);
                doClickAlbumDirectoryItem(selectedName);
                mCustomPopupMenu.getPopupWindow().dismiss();
            }
        });
        mCustomPopupMenu.setListViewAdapter(adapter);
        mCustomPopupMenu.setOnDismissListener();

        mCustomPopupMenu.showAsDropDownInAnchorCenter(mTvBtnSelectAlbumDirectory);
    }

    /**
     * The dialog is hidden before the callback runs, so the big picture view is opened with the
     * dialog out of sight.
     */
    private void showBigPictureFragment(List<FileModuleDefines.FileBean> dataList, List<Integer> selectedPositionList, int currentPosition) {
        hide();
        if (mCallback != null) {
            mCallback.showBigPictureFragment(dataList, selectedPositionList, currentPosition);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.file_browser_media_thumbnail_dialog;
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showToast(int strID) {

    }

    /**
     * Ignored while the dialog is not showing. Each call appends a batch, and the current album is
     * then re-read so the filter uses it. mCurrentAlbumDirectoryName is set whenever mAlbumMap is
     * non-empty, because updateAlbumMap then shows the first directory.
     */
    @Override
    public void onGetFileList(List<FileModuleDefines.FileBean> fileList) {
        Log.d(TAG, "onGetFileList ,fileList.size:" + (fileList != null ? fileList.size() : -1));
        if (isShowing()) {
            mCloudImageAndVideoDataList.addAll(fileList);

            if (mAlbumMap != null && mAlbumMap.size() > 0) {
                doClickAlbumDirectoryItem(mCurrentAlbumDirectoryName);
            }
        }
    }

    @Override
    public void onGetFileChildrenList(FileModuleDefines.FileBean parentFileBean, int totalCount, List<FileModuleDefines.FileBean> fileList) {

    }

    @Override
    public void onGetFileAndFolderChildrenList(List<FileModuleDefines.FileBean> fileList) {

    }

    @Override
    public void onGetDiskUsage(CloudFileSystemModuleDefines.DiskUsageModel diskUsageModel) {

    }

    @Override
    public void onCreateDirectory(String fileBeanName) {

    }

    @Override
    public void onRename(String oldName, String newName) {

    }

    @Override
    public void onMoveTo(String destName) {

    }

    @Override
    public void onDelete(List<String> fileBeanNameList) {

    }

    @Override
    public void onGetFileDetail(CloudFileSystemModuleDefines.FileDetailModel fileDetailModel) {

    }

    @Override
    public void onSearchResult(List<FileModuleDefines.FileBean> fileList) {

    }

    @Override
    protected boolean isDialogFixHeight() {
        return true;
    }

    @Override
    protected boolean isDialogSetMaxHeight() {
        return true;
    }

    /**
     * getFileList is called with type 2 for images and 3 for videos, and the results are expected
     * back through the passed view's onGetFileList.
     */
    public interface Callback {
        void showBigPictureFragment(List<FileModuleDefines.FileBean> dataList, List<Integer> selectedPositionList, int currentPosition);
        boolean upload(List<FileModuleDefines.FileBean> fileList);
        void gotoSelectDestinationFolder(List<FileModuleDefines.FileBean> fileList);
        void getFileList(int fileType, IFileManagerContract.IFileManagerView callback);

    }

}
