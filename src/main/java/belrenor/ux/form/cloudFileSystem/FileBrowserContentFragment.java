/*
 * Shows one cloud directory, or the files of one query type, as a list or a grid, and lets the
 * user browse, search and select items for actions. onCreate reads the query and display settings
 * from the arguments. show(), run on resume and when the fragment is unhidden, reapplies the
 * content and sort modes and asks the weakly held presenter for data, passing this fragment as the
 * view that receives the reply. Replies such as onGetFileList fill mFileDataList and push the same
 * data and selection into both adapters. When an adapter reports a selection, the fragment
 * switches to Edit mode, and toolbar actions then open dialogs or call the presenter or the
 * Observer. Browse and search each keep their own data and selection lists, chosen from the
 * current mode. Modes must change only through setContentMode, which records the previous mode
 * that Edit returns to.
 */
package belrenor.ux.form.cloudFileSystem;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.FileProviderUtils;
import belrenor.common.LogUtils;
import belrenor.common.SoftKeyboardUtils;
import belrenor.http.BreakPointDownloader;
import belrenor.http.client.NetDownloaderUtils;
import belrenor.liba.CustomApplication;
import belrenor.nt.model.cloudFileSystem.CloudFileSystemModuleDefines;
import belrenor.nt.model.file.DownloadFileModuleDefines;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;
import belrenor.ux.form.cloudFileSystem.base.BaseFragment;
import belrenor.ux.form.cloudFileSystem.component.Action;
import belrenor.ux.form.cloudFileSystem.component.ActionListener;
import belrenor.ux.form.cloudFileSystem.component.SearchView;
import belrenor.ux.form.cloudFileSystem.showBigPicture.ShowBigPictureFragment;
import belrenor.ux.gallery.DialogDownloading;
import belrenor.ux.pad.DialogConfirmNotice;

/**
 * 文件浏览模块,主界面 Fragment
 */
public class FileBrowserContentFragment extends BaseFragment implements IFileManagerContract.IFileManagerView {

    /**
     * Argument keys read in onCreate. KEY_QUERY_FILE_TYPE picks the loading path: value 1 loads
     * the children of a directory in loadData and may search through the presenter in
     * doClickSearch, and any other value lists files of that type and filters them locally.
     */
    public static final String KEY_QUERY_FILE_TYPE = "QueryFileType";
    public static final String KEY_QUERY_DIRECTORY_ID = "QueryDirectoryId";
    public static final String KEY_QUERY_DIRECTORY_NAME = "QueryDirectoryName";
    public static final String KEY_ITEM_SHOW_MODE = "ItemShowMode";
    public static final String KEY_QUERY_DIRECTORY_NO_EDITABLE = "QueryDirectoryNoEditable";

    /**
     * Argument key under which the Observer is stored; onCreate reads it back with
     * getSerializable, which is why Observer extends Serializable.
     */
    public static final String KEY_OBSERVER = "Observer";

    /**
     * 上传文件最大大小, 单位：字节
     */
    public static final int UPLOAD_MAX_FILE_SIZE = 500 * 1024 * 1024; //500M

    /**
     * Held weakly, so getPresenter returns null when setPresenter was never called or the
     * presenter has been collected; every request method that needs the presenter then returns
     * without doing anything.
     */
    protected WeakReference<FileManagerPresenter> mPresenter;

    /**
     * Each dialog field holds at most one live instance: its show method dismisses and drops the
     * previous one before building a new one, and onDestroyView dismisses any that are left.
     */
    private FileBrowserMoveToDialog mFileBrowserMoveToDialog;
    private DialogConfirmNotice mDialogConfirmNotice;
    private FileBrowserSetNameDialog mFileBrowserSetNameDialog;

    private FileBrowserUploadMoreMenu mFileBrowserUploadMoreMenu;
    private FileBrowserSelectLocalPhotosDialog mFileBrowserSelectLocalPhotosDialog;
    private FileBrowserUploadSelectDestinationFolderDialog mFileBrowserUploadSelectDestinationFolderDialog;

    private FileBrowserSelectLocalFilesDialog mFileBrowserSelectLocalFilesDialog;

    /**
     * Also marks an office-document download in progress: doClickOfficeDocument refuses to start
     * while it is non-null, and it is reset to null on failure, completion, cancellation and in
     * onDestroyView.
     */
    private DialogDownloading mDialogDownloading;

    private LinearLayout mHeader;
    private ViewGroup mNavigationBar;
    private ViewGroup mEditNavigationBar;
    private LinearLayout mSearchBar;
    private SearchView mSearchView;
    private TextView mTvBtnCancelSearch;

    private ImageView mIvBtnSortModeSwitch;

    private ViewGroup mContent;

    private ViewGroup mListViewWrapper;
    private ListView mListView;

    private ViewGroup mGridViewWrapper;
    private GridView mGridView;

    private ViewGroup mSearchResultEmptyView;

    private LinearLayout mToolbar;

    private FileBrowserContentNavigationBar mFileBrowserContentNavigationBar;
    private FileBrowserContentEditNavigationBar mFileBrowserContentEditNavigationBar;
    private FileBrowserContentEditToolbar mFileBrowserContentEditToolbar;

    private FileBrowserContentListAdapter mFileBrowserContentListAdapter;
    private FileBrowserContentGridAdapter mFileBrowserContentGridAdapter;

    /**
     * setContentMode copies the old mContentMode into mLastContentMode before replacing it, so
     * leaving Edit with setContentMode(getLastContentMode()) goes back to Browse or Search.
     */
    private ContentMode mContentMode;
    private ContentMode mLastContentMode;

    private SortMode mSortMode;

    /**
     * Two parallel data and selection pairs: browse data with its selected positions, and search
     * results with theirs. getCurrentDataList and getCurrentSelectedPositionList pick the pair
     * from the current mode, and in Edit mode from the mode before it.
     */
    private List<FileModuleDefines.FileBean> mFileDataList;
    private List<FileModuleDefines.FileBean> mFileSearchResultDataList;
    /**
     * Selections are stored as positions into the matching data list, not as ids, so they are
     * cleared or pruned whenever that list changes.
     */
    private List<Integer> mSelectedPositionList;
    private List<Integer> mSearchResultSelectedPositionList;


    private int mQueryFileType;
    private String mQueryDirectoryId;
    private String mQueryDirectoryName;
    private int mQueryDirectoryNoEditable;
    /**
     * Set to true in initData and passed to both adapters; when false, type 1 items are left out
     * of select-all and of the selectable total.
     */
    private boolean mIsCanEditFolder;


    private Observer mObserver;

    /**
     * Callbacks to the host for navigation, display changes, preview, sharing and deletion. Every
     * call site in this class checks mObserver for null first, so without an observer these
     * actions do nothing.
     */
    public interface Observer extends Serializable {
        long serialVersionUID = 1L;

        String getRootDirectoryName();

        boolean isRootDirectory(String directoryId);

        void onGotoPreviewFile(List<FileModuleDefines.FileBean> list, int position);

        void onUpdateDisplayMode(SortMode sortMode);

        void onShowMask(boolean show);

        void onGoIntoChild(String directoryId, String directoryName, int noEditable, SortMode sortMode);

        void onGoBack(String directoryId, SortMode sortMode);

        void doSendToAllGroup(List<FileModuleDefines.FileBean> fileBeans);

        void doSendToSpecialGroup(List<FileModuleDefines.FileBean> fileBeans);

        void doOnScreen(List<FileModuleDefines.FileBean> fileBeans);

        void doDownload(List<FileModuleDefines.FileBean> fileBeans);

        void doDeleteCloudFile(List<String> folderIdList, List<String> fileIdList);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_file_browser_content;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments == null) {
            LogUtils.e("arguments==null");
            return;
        }

        // The observer is optional; when it is absent the arguments are still read and the
        // fragment works without navigation, preview or share callbacks.
        Serializable serializable = arguments.getSerializable(KEY_OBSERVER);
        if (serializable != null) {
            setCallback((Observer) serializable);
        }
        mQueryFileType = arguments.getInt(KEY_QUERY_FILE_TYPE, 0);
        mQueryDirectoryId = arguments.getString(KEY_QUERY_DIRECTORY_ID, null);
        mQueryDirectoryName = arguments.getString(KEY_QUERY_DIRECTORY_NAME, null);
        int itemShowMode = arguments.getInt(KEY_ITEM_SHOW_MODE, 0);
        // The stored int is used as an ordinal of SortMode: the default 0 maps to its first
        // constant, and a value outside the enum's range throws ArrayIndexOutOfBoundsException.
        mSortMode = SortMode.values()[itemShowMode];
        // Both modes start as Browse, so a Cancel or Deselect-all before any other mode change
        // leads back to Browse.
        mContentMode = ContentMode.Browse;
        mLastContentMode = ContentMode.Browse;
        mQueryDirectoryNoEditable = arguments.getInt(KEY_QUERY_DIRECTORY_NO_EDITABLE, 0);

        Log.d(TAG, "mObserver:" + mObserver + ",mQueryFileType:" + mQueryFileType + ",mQueryDirectoryId:" + mQueryDirectoryId + ",mQueryDirectoryName:" + mQueryDirectoryName + ",mSortMode:" + mSortMode + ",mQueryDirectoryNoEditable:" + mQueryDirectoryNoEditable);

        // initData has to run before any view callback, because setContentMode and the adapters'
        // listeners clear and fill these lists.
        initData();
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        // All lookups assume that the layout from getLayoutId contains these ids; a missing id
        // would make the following calls fail with NullPointerException.
        mHeader = getRootView().findViewById(R.id.header);
        mNavigationBar = getRootView().findViewById(R.id.navigation_bar);
        mEditNavigationBar = getRootView().findViewById(R.id.edit_navigation_bar);
        mSearchBar = getRootView().findViewById(R.id.search_bar);
        mSearchView = mSearchBar.findViewById(R.id.searchView);
        mTvBtnCancelSearch = mSearchBar.findViewById(R.id.tvBtnCancelSearch);
        mIvBtnSortModeSwitch = getRootView().findViewById(R.id.ivSortModeSwitch);

        mContent = getRootView().findViewById(R.id.content);

        mListViewWrapper = getRootView().findViewById(R.id.flListViewWrapper);
        mListView = mListViewWrapper.findViewById(R.id.listView);
        ViewGroup llListViewEmpty = mListViewWrapper.findViewById(R.id.llListViewEmpty);
        ImageView listViewEmptyImageView = llListViewEmpty.findViewById(R.id.ivEmpty);
        TextView listViewEmptyTextView = llListViewEmpty.findViewById(R.id.tvEmpty);
        listViewEmptyImageView.setImageResource(R.drawable.pic_empty_download_list);
        listViewEmptyTextView.setText(R.string.empty_file_now);
        // The ListView shows llListViewEmpty by itself whenever its adapter has zero items; the
        // grid gets its own empty view below.
        mListView.setEmptyView(llListViewEmpty);

        mGridViewWrapper = getRootView().findViewById(R.id.flGridViewWrapper);
        mGridView = mGridViewWrapper.findViewById(R.id.gridView);
        ViewGroup llGridViewEmpty = mGridViewWrapper.findViewById(R.id.llGridViewEmpty);
        ImageView gridViewEmptyImageView = llGridViewEmpty.findViewById(R.id.ivEmpty);
        TextView gridViewEmptyTextView = llGridViewEmpty.findViewById(R.id.tvEmpty);
        gridViewEmptyImageView.setImageResource(R.drawable.pic_empty_download_list);
        gridViewEmptyTextView.setText(R.string.empty_file_now);
        mGridView.setEmptyView(llGridViewEmpty);

        // Shown only by onSearchResult when the results are empty, and hidden again when Browse or
        // Edit mode is entered.
        mSearchResultEmptyView = (ViewGroup) getRootView().findViewById(R.id.llSearchResultEmpty);
        mToolbar = getRootView().findViewById(R.id.toolbar);

        // The navigation bar, edit navigation bar and edit toolbar inflate into the placeholder
        // containers found above, so they must be created after those lookups.
        mFileBrowserContentNavigationBar = new FileBrowserContentNavigationBar(mActivity);
        mFileBrowserContentNavigationBar.loadLayout(mNavigationBar, false, false);

        mFileBrowserContentEditNavigationBar = new FileBrowserContentEditNavigationBar(mActivity);
        mFileBrowserContentEditNavigationBar.loadLayout(mEditNavigationBar, false, false);

        mFileBrowserContentEditToolbar = new FileBrowserContentEditToolbar(mActivity);
        mFileBrowserContentEditToolbar.loadLayout(mToolbar, false, false);

        // The adapters are built once and kept for the life of the fragment. Both receive the same
        // data and selection on every refresh, and clicks and selections are read from the one
        // that matches the current SortMode.
        mFileBrowserContentListAdapter = buildFileBrowserContentListAdapter();
        mFileBrowserContentGridAdapter = buildFileBrowserContentGridAdapter();

        mListView.setAdapter(mFileBrowserContentListAdapter);
        mGridView.setAdapter(mFileBrowserContentGridAdapter);
    }

    @Override
    public void setupUiEvents() {
        // Tapping an entry in the directory path asks the observer to go back to that directory
        // and keeps the current SortMode.
        mFileBrowserContentNavigationBar.setCallback(new FileBrowserContentNavigationBar.Callback() {
            @Override
            public boolean isRootDirectory(String directoryId) {
                return FileBrowserContentFragment.this.isRootDirectory(directoryId);
            }

            @Override
            public void onClickDirectoryItem(String directoryId) {
                if (mObserver != null) {
                    mObserver.onGoBack(directoryId, getSortMode());
                }
            }

            @Override
            public void onClickCreateFolder(String directoryId) {
                doClickCreateFolder(directoryId);
            }

            @Override
            public void onClickUpload(View view, String directoryId) {
                doClickUpload(view, directoryId);
            }
        });
        mFileBrowserContentNavigationBar.setDirectoryId(mQueryDirectoryId, mQueryDirectoryName);
        // Create-folder is offered only when mQueryFileType is 1. In that case a directory whose
        // mQueryDirectoryNoEditable is 1 also loses the upload button.
        if (mQueryFileType != 1) {
            mFileBrowserContentNavigationBar.hideCreateDirectoryBtn();
        } else {
            if (mQueryDirectoryNoEditable == 1) {
                mFileBrowserContentNavigationBar.hideCreateDirectoryBtn();
                mFileBrowserContentNavigationBar.hideUploadBtn();
            }
        }


        // Checking select-all selects every eligible item; unchecking it leaves Edit mode entirely
        // through doDeselectAllFile.
        mFileBrowserContentEditNavigationBar.setCallback(new FileBrowserContentEditNavigationBar.Callback() {
            @Override
            public void onClickAllSelect(boolean allSelect) {
                if (allSelect) {
                    doSelectAllFile();
                } else {
                    doDeselectAllFile();
                }
            }
        });

        mSearchBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mSearchBar onFocusChange ,hasFocus:" + hasFocus);
            }
        });
        // The search field starts unfocused so the keyboard does not open on entry; focus is
        // granted only on a touch.
        clearFocusable(mSearchView);
        mSearchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "mSearchView onTouch ,action:" + event.getAction());
                // The first touch makes the field focusable, opens the keyboard and enters Search
                // mode. Returning false lets the EditText still handle the touch itself, for
                // example to place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    getFocusable(mSearchView);
                    SoftKeyboardUtils.toggleSoftKeyboard(mActivity, mSearchView, true);

                    if (getContentMode() != ContentMode.Search) {
                        setContentMode(ContentMode.Search);
                    }
                }
                return false;
            }
        });

        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(TAG, "onEditorAction: ,action:" + (event == null ? null : event.getAction()) + ",actionId:" + actionId);

                // Only IME_ACTION_DONE starts a search. The text is trimmed, so a query of spaces
                // counts as empty and shows the full list. Returning false keeps the editor's
                // default action handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doClickSearch(mSearchView.getText().toString().trim());
                }
                return false;
            }
        });

        mTvBtnCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and drops focus before returning to Browse, which empties the
                // search text, the results and both selections.
                SoftKeyboardUtils.toggleSoftKeyboard(mActivity, mSearchView, false);
                clearFocusable(mSearchView);

                setContentMode(ContentMode.Browse);
            }
        });

        mIvBtnSortModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two SortModes and reports the new one to the observer. Nothing
                // is reloaded, because both adapters already hold the same data.
                SortMode sortMode = getSortMode();
                switch (sortMode) {
                    case Grid: {
                        setSortMode(SortMode.List);
                        if (mObserver != null) {
                            mObserver.onUpdateDisplayMode(SortMode.List);
                        }
                    }
                    break;

                    case List: {
                        setSortMode(SortMode.Grid);
                        if (mObserver != null) {
                            mObserver.onUpdateDisplayMode(SortMode.Grid);
                        }
                    }
                    break;
                }
            }
        });

        mFileBrowserContentEditToolbar.setActionListener(new ActionListener() {
            @Override
            public void onClick(Action action, View view) {
                // The selection is read once from the adapter of the current SortMode, before the
                // switch, so every action works on that one list.
                List<FileModuleDefines.FileBean> list = getSelectedFileList();
                switch (action) {
                    case Download: {
                        doClickDownload(list);
                    }
                    break;
                    case Move: {
                        doClickMoveTo(list);
                    }
                    break;
                    case Rename: {
                        // Rename needs exactly one selected item; with none or several it only
                        // logs and does nothing.
                        if (list == null || list.size() <= 0 || list.size() > 1) {
                            Log.e(TAG, "Click Rename: ,list:" + list);
                            break;
                        }
                        FileModuleDefines.FileBean fileBean = list.get(0);
                        doClickRename(fileBean.id, fileBean.name, fileBean.type);
                    }
                    break;
                    case Delete: {
                        doClickDelete(list);
                    }
                    break;
                    case OnScreen: {
                        doClickOnScreen(list);
                    }
                    break;
                    case SendToSpecialGroup: {
                        doClickSendToSpecialGroup(list);
                    }
                    break;
                    case SendToAllGroup: {
                        doClickSendToAllGroup(list);
                    }
                    break;
                    // Cancel returns to the mode before Edit, and that switch clears the
                    // selection.
                    case Cancel: {
                        setContentMode(getLastContentMode());
                    }
                    break;
                }
            }
        });


        mListView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent motionEvent) {
                // Any generic motion event makes the list call onTouchModeChanged(true). The event
                // is not consumed, the same as restoreGvScrollOperation does for the grid.
                mListView.onTouchModeChanged(true);
                return false;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked item is taken from the list adapter, so the position is the
                // adapter's and is not used to index mFileDataList.
                FileModuleDefines.FileBean fileBean = (FileModuleDefines.FileBean) mFileBrowserContentListAdapter.getItem(position);
                FileBrowserContentFragment.this.onItemClick(fileBean, SortMode.List);
            }
        });

        // The grid gets the same generic-motion handling as the list, through the static helper.
        restoreGvScrollOperation(mGridView);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FileModuleDefines.FileBean fileBean = (FileModuleDefines.FileBean) mFileBrowserContentGridAdapter.getItem(position);
                FileBrowserContentFragment.this.onItemClick(fileBean, SortMode.Grid);
            }
        });
    }

    @Override
    public void onGetDiskUsage(CloudFileSystemModuleDefines.DiskUsageModel diskUsageModel) {

    }

    @Override
    public void onGetFileDetail(CloudFileSystemModuleDefines.FileDetailModel fileDetail) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies mode, sort layout and data each time the fragment resumes; onHiddenChanged
        // does the same when the fragment is shown again.
        show();
    }

    /**
     * Without an observer, no directory counts as the root.
     */
    private boolean isRootDirectory(String directoryId) {
        if (mObserver != null) {
            return mObserver.isRootDirectory(directoryId);
        }
        return false;
    }

    private String getRootDirectoryName() {
        if (mObserver != null) {
            return mObserver.getRootDirectoryName();
        }
        return null;
    }

    protected void setPresenter(FileManagerPresenter presenter) {
        mPresenter = new WeakReference<>(presenter);
    }

    protected FileManagerPresenter getPresenter() {
        if (mPresenter != null) {
            return mPresenter.get();
        }
        return null;
    }

    private void setCallback(Observer observer) {
        mObserver = observer;
    }

    /**
     * Creates empty lists rather than leaving nulls, so the mode switches and adapter callbacks
     * can clear and fill them directly.
     */
    private void initData() {
        mFileDataList = new ArrayList<>();
        mSelectedPositionList = new ArrayList<>();

        mFileSearchResultDataList = new ArrayList<>();
        mSearchResultSelectedPositionList = new ArrayList<>();

        mIsCanEditFolder = true;
    }

    /**
     * Picks the request by mQueryFileType: 1 loads the children of mQueryDirectoryId, and any
     * other value asks for the list of that type. Either way this fragment is passed as the view
     * for the reply.
     */
    private void loadData() {
        if (mQueryFileType == 1) {
            doGetFileAndFolderChildrenList(mQueryDirectoryId);
        } else {
            doGetFileList(mQueryFileType, this);
        }
    }


    /**
     * 获取当前数据列表
     */
    private List<FileModuleDefines.FileBean> getCurrentDataList() {
        // In Edit mode the result depends on where editing started: the full list from Browse, the
        // results from Search. If the previous mode was itself Edit it returns null, so callers
        // must handle null.
        switch (getContentMode()) {
            case Browse: {
                Log.d(TAG, "getCurrentDataList: Browse ,return mFileDataList");
                return mFileDataList;
            }
            case Search: {
                Log.d(TAG, "getCurrentDataList: Search ,return mFileSearchResultDataList");
                return mFileSearchResultDataList;
            }
            case Edit: {
                if (getLastContentMode() == ContentMode.Browse) {
                    Log.d(TAG, "getCurrentDataList: Edit ,return mFileDataList");
                    return mFileDataList;
                } else if (getLastContentMode() == ContentMode.Search) {
                    Log.d(TAG, "getCurrentDataList: Edit ,return mFileSearchResultDataList");
                    return mFileSearchResultDataList;
                }
                Log.e(TAG, "getCurrentDataList: Edit ,getLastContentMode:" + getLastContentMode());
                return null;
            }
        }
        return null;
    }

    /**
     * 获取当前被选中的 position列表
     */
    private List<Integer> getCurrentSelectedPositionList() {
        // Follows the same mode rules as getCurrentDataList, so the selection returned always
        // belongs to the data list returned there.
        switch (getContentMode()) {
            case Browse: {
                Log.d(TAG, "getCurrentSelectedPositionList: Browse ,return mSelectedPositionList");
                return mSelectedPositionList;
            }
            case Search: {
                Log.d(TAG, "getCurrentSelectedPositionList: Search ,return mSearchResultSelectedPositionList");
                return mSearchResultSelectedPositionList;
            }
            case Edit: {
                if (getLastContentMode() == ContentMode.Browse) {
                    Log.d(TAG, "getCurrentSelectedPositionList: Edit ,return mSelectedPositionList");
                    return mSelectedPositionList;
                } else if (getLastContentMode() == ContentMode.Search) {
                    Log.d(TAG, "getCurrentSelectedPositionList: Edit ,return mSearchResultSelectedPositionList");
                    return mSearchResultSelectedPositionList;
                }
                Log.e(TAG, "getCurrentSelectedPositionList: Edit ,getLastContentMode:" + getLastContentMode());
                return null;
            }
        }
        return null;
    }

    public void updateFileName(String id, String newName) {
        // The browse list is always renamed in place. The search list is touched only outside
        // Browse, because setContentMode empties it on entering Browse.
        onUpdateDataForName(mFileDataList, id, newName);
        if (getContentMode() != ContentMode.Browse) {
            List<FileModuleDefines.FileBean> dataList = mFileSearchResultDataList;
            List<Integer> selectedPositionList = mSearchResultSelectedPositionList;

            String searchStr = null;
            boolean isFind = false;
            boolean isRemove = false;
            int position = 0;
            FileModuleDefines.FileBean updateItem = null;
            Iterator<FileModuleDefines.FileBean> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                FileModuleDefines.FileBean item = iterator.next();
                if (item.id.equals(id)) {
                    isFind = true;
                    updateItem = item;
                    updateItem.name = newName;
                    // If the new name no longer contains the current search text, the item is
                    // dropped from the results. Example: with search text plan, renaming plan.txt
                    // to budget.txt removes it, while renaming it to plan-v2.txt keeps it.
                    searchStr = mSearchView.getText().toString().trim();
                    if (searchStr != null && !searchStr.isEmpty()) {
                        if (!updateItem.name.contains(searchStr)) {
                            iterator.remove();
                            isRemove = true;
                        }
                    }
                    break;
                }
                // position counts the items before the match, so when the loop breaks it is the
                // match's index in the results.
                position++;
            }

            if (isFind) {
                if (isRemove) {
                    // Removes that index from the search selection if it is there.
                    Iterator<Integer> iteratorP = selectedPositionList.iterator();
                    while (iteratorP.hasNext()) {
                        Integer item = iteratorP.next();
                        if (item == position) {
                            iteratorP.remove();
                            break;
                        }
                    }
                }
            }
            Log.d(TAG, "updateFileName ,id:" + id + ",newName:" + newName + ",searchStr:" + searchStr + ",isFind:" + isFind + ",isRemove:" + isRemove + ",position:" + position);

            // UI work runs only while the fragment is visible. A removal redraws the counter and
            // both adapters; an item that is kept is updated in place in both adapters.
            if (isFind && isVisible()) {
                if (isRemove) {
                    refreshEditNavigationBarUI(dataList, selectedPositionList);
                    refreshFileBrowserContentListUI(dataList, selectedPositionList);
                } else {
                    if (mFileBrowserContentListAdapter != null) {
                        mFileBrowserContentListAdapter.updateData(updateItem, mListView, false);
                    }
                    if (mFileBrowserContentGridAdapter != null) {
                        mFileBrowserContentGridAdapter.updateData(updateItem, mGridView, false);
                    }
                }
            }
        } else {
            Log.d(TAG, "updateFileName ,contentMode:" + getContentMode());
        }
    }

    /**
     * 更新数据
     */
    public void updateFileDataList(List<FileModuleDefines.FileBean> dataList) {
        // Replaces the browse data and drops its selection, since old positions would point at
        // different items. A null list leaves the data empty. The refresh shows the list for the
        // current mode, so in Search mode the new data is not shown until the results are rebuilt.
        if (mFileDataList != null) {
            mFileDataList.clear();
            mSelectedPositionList.clear();
        }
        if (dataList != null) {
            mFileDataList.addAll(dataList);
        }
        refreshEditNavigationBarUI();
        refreshFileBrowserContentListUI();
    }

    /**
     * 获取被选中的数量和可选的总数{index0:被选中的数量; index1:总数}
     */
    private int[] getSelectedFileNumbers() {
        List<Integer> selectedPositionList = getCurrentSelectedPositionList();
        return getSelectedFileNumbers(getCurrentDataList(), selectedPositionList);
    }

    /**
     * The total counts only items that can be selected: unDelete must be 0, and type 1 items count
     * only when mIsCanEditFolder is true. Example: five items, one with unDelete 1,
     * mIsCanEditFolder true and two selected give {2, 4}. doSelectAllFile uses the same rule, so
     * after select-all num equals total.
     */
    private int[] getSelectedFileNumbers(List<FileModuleDefines.FileBean> dataList, List<Integer> selectedPositionList) {
        int num = selectedPositionList != null ? selectedPositionList.size() : 0;
        int total = 0;
        if (dataList != null) {
            for (FileModuleDefines.FileBean fileBean : dataList) {
                if (fileBean.unDelete == 0) {
                    if (mIsCanEditFolder) {
                        total++;
                    } else if (fileBean.type != 1) {
                        total++;
                    }
                }
            }
        }
        return new int[]{num, total};
    }

    /**
     * 获取当前被选中Item的封装数据
     */
    private List<FileModuleDefines.FileBean> getSelectedFileList() {
        // Reads the selection from the adapter that matches the current SortMode. Both adapters
        // are given the same selection, but only this one is read.
        if (getSortMode() == SortMode.List) {
            return mFileBrowserContentListAdapter.getSelectedDataList();
        } else {
            return mFileBrowserContentGridAdapter.getSelectedDataList();
        }
    }

    /**
     * 获取当前点击的 position 对应的 Item
     */
    private FileModuleDefines.FileBean getFile(int position) {
        // Looks the item up by adapter position in the adapter for the current SortMode, the same
        // way the click listeners do.
        FileModuleDefines.FileBean fileBean;
        if (getSortMode() == SortMode.List) {
            fileBean = (FileModuleDefines.FileBean) mFileBrowserContentListAdapter.getItem(position);
        } else {
            fileBean = (FileModuleDefines.FileBean) mFileBrowserContentGridAdapter.getItem(position);
        }
        return fileBean;
    }

    /**
     * 判断当前的item是否已经被选中
     */
    private boolean isSelected(int position) {
        for (Integer pos : getCurrentSelectedPositionList()) {
            if (pos != null && position == pos) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文件夹和文件的总数量{index0:folder; index1:file}
     */
    private int[] getFileNumbers() {
        List<FileModuleDefines.FileBean> dataList = getCurrentDataList();
        int file = 0;
        int folder = 0;
        if (dataList != null) {
            for (FileModuleDefines.FileBean fileBean : dataList) {
                if (fileBean.type == 1) {
                    folder++;
                } else {
                    file++;
                }
            }
        }
        return new int[]{folder, file};
    }

    /**
     * 从数据列表中移除已删除的文件, 并移除对应的选中位置
     */
    private void doDeleteData(List<FileModuleDefines.FileBean> dataList, List<Integer> selectedPositionList, List<String> deleteList) {
        // position counts every visited item, removed or not, so delPos holds indices from before
        // any removal. Example: ids [a, b, c] with deleteList [b] removes b and records 1, and a
        // selected index of 1 is then removed.
        Iterator<FileModuleDefines.FileBean> iterator = dataList.iterator();
        List<Integer> delPos = new ArrayList<>();
        int position = 0;
        while (iterator.hasNext()) {
            FileModuleDefines.FileBean item = iterator.next();
            for (String key : deleteList) {
                if (item.id.equals(key)) {
                    iterator.remove();
                    delPos.add(position);
                    break;
                }
            }
            position++;
        }

        if (delPos.size() > 0) {
            Iterator<Integer> iteratorP = selectedPositionList.iterator();
            while (iteratorP.hasNext()) {
                Integer item = iteratorP.next();
                for (Integer key : delPos) {
                    if (item.intValue() == key.intValue()) {
                        iteratorP.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新文件名称(仅更新对应的Item)
     */
    private void onUpdateDataForName(List<FileModuleDefines.FileBean> dataList, String id, String newName) {
        // Stops at the first item with a matching id; an id that is not in the list changes
        // nothing.
        Iterator<FileModuleDefines.FileBean> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            FileModuleDefines.FileBean item = iterator.next();
            if (item.id.equals(id)) {
                item.name = newName;
                break;
            }
        }
    }

    /**
     * 每次重新加载此界面都要执行show操作, 配置正确的状态
     */
    private void show() {
        // A fragment that reappears in Edit mode drops back to the mode before Edit, and that
        // switch clears the selections. Browse or Search is reapplied as it was. setSortMode is
        // run again to restore margins and visibility before the data is reloaded.
        ContentMode contentMode = getContentMode();
        if (contentMode == ContentMode.Edit) {
            contentMode = getLastContentMode();
        }
        setContentMode(contentMode);
        SortMode sortMode = getSortMode();
        setSortMode(sortMode);

        loadData();
    }

    /**
     * 刷新编辑导航工具条UI
     */
    private void refreshEditNavigationBarUI() {
        // Outside Edit mode the edit navigation bar is hidden, so it is not updated.
        if (getContentMode() == ContentMode.Edit) {
            List<Integer> selectedPositionList = getCurrentSelectedPositionList();
            refreshEditNavigationBarUI(getCurrentDataList(), selectedPositionList);
        }
    }

    private void refreshEditNavigationBarUI(List<FileModuleDefines.FileBean> dataList, List<Integer> selectedPositionList) {
        if (getContentMode() == ContentMode.Edit) {
            int[] numbers = getSelectedFileNumbers(dataList, selectedPositionList);
            // reset receives the selected count and the selectable total, in that order, from
            // getSelectedFileNumbers.
            mFileBrowserContentEditNavigationBar.reset(numbers[0], numbers[1]);
        }
    }

    /**
     * 刷新文件界面列表UI
     */
    private void refreshFileBrowserContentListUI() {
        refreshFileBrowserContentListUI(getCurrentDataList(), getCurrentSelectedPositionList());
    }

    /**
     * Passes the same lists to both adapters, so switching SortMode later shows current data
     * without a reload.
     */
    private void refreshFileBrowserContentListUI(List<FileModuleDefines.FileBean> dataList, List<Integer> selectedPositionList) {
        if (mFileBrowserContentListAdapter != null) {
            mFileBrowserContentListAdapter.setDataList(dataList, selectedPositionList, true);
        }
        if (mFileBrowserContentGridAdapter != null) {
            mFileBrowserContentGridAdapter.setDataList(dataList, selectedPositionList, true);
        }
    }

    /**
     * 显示编辑工具条
     */
    private void showToolbar(boolean show) {
        showToolbar(show, getCurrentSelectedPositionList());
    }

    /**
     * With several items selected, the actions depend on the mix: folders and files together, only
     * folders, or only files. With one item, the item is fetched by position from the visible
     * adapter. With no selection the toolbar is made visible but its items are left as they were.
     */
    private void showToolbar(boolean show, List<Integer> selectedPositionList) {
        if (show) {
            mToolbar.setVisibility(View.VISIBLE);
            if (selectedPositionList.size() > 1) {
                List<FileModuleDefines.FileBean> selectedFileList = getSelectedFileList();
                boolean hasFolder = false;
                boolean hasFile = false;
                boolean hasTypeZeroFile = false;
                for (FileModuleDefines.FileBean fileBean : selectedFileList) {
                    if (fileBean.type == 1) {
                        hasFolder = true;
                    } else {
                        hasFile = true;
                        if (fileBean.type == 0) {
                            hasTypeZeroFile = true;
                        }
                    }
                }
                if (hasFolder && hasFile) {
                    onFileAndFolderSelected();
                } else if (hasFolder) {
                    onMultipleFolderSelected();
                } else if (hasFile) {
                    onMultipleFileSelected(hasTypeZeroFile);
                }
            } else if (selectedPositionList.size() == 1) {
                Integer pos = selectedPositionList.get(0);
                FileModuleDefines.FileBean fileBean = pos != null ? getFile(pos) : null;
                if (fileBean != null) {
                    if (fileBean.type == 1) {
                        onSingleFolderSelected();
                    } else {
                        // 单选时仅类型为0的文件显示投屏和发送操作
                        onSingleFileSelected(fileBean.type == 0);
                    }
                }
            }
        } else {
            mToolbar.setVisibility(View.GONE);
        }
    }

    private void enableSearchView(boolean enable) {
        mSearchView.setEnabled(enable);
    }

    /**
     * Records the old mode first, so calling this with the mode already in place makes last equal
     * current. The adapter listeners avoid that for Edit by only rebuilding the toolbar when Edit
     * is already active.
     */
    private void setContentMode(ContentMode contentMode) {
        mLastContentMode = mContentMode;
        mContentMode = contentMode;
        Log.d(TAG, "setContentMode: " + contentMode + ",mLastContentMode:" + mLastContentMode);

        switch (contentMode) {
            case Browse: {
                mHeader.setVisibility(View.VISIBLE);
                mFileBrowserContentNavigationBar.show();
                mFileBrowserContentEditNavigationBar.hide();
                enableSearchView(true);
                mSearchView.setText(null);
                mTvBtnCancelSearch.setVisibility(View.GONE);
                mSearchResultEmptyView.setVisibility(View.GONE);
                showToolbar(false);

                if (mObserver != null) {
                    mObserver.onShowMask(false);
                }

                // Going to Browse clears the search results and both selections; the refresh then
                // shows the full browse list.
                mFileSearchResultDataList.clear();
                mSearchResultSelectedPositionList.clear();
                mSelectedPositionList.clear();

                refreshFileBrowserContentListUI();
            }
            break;

            case Search: {
                mHeader.setVisibility(View.GONE);

                enableSearchView(true);
                mTvBtnCancelSearch.setVisibility(View.VISIBLE);

                mSelectedPositionList.clear();
                mSearchResultSelectedPositionList.clear();
                // The results are seeded with the full browse list only when coming from Browse,
                // so going back from Edit to Search keeps the filtered results. Both selections
                // are cleared either way.
                if (getLastContentMode() == ContentMode.Browse) {
                    mFileSearchResultDataList.clear();
                    mFileSearchResultDataList.addAll(mFileDataList);
                }

                showToolbar(false);

                if (mObserver != null) {
                    mObserver.onShowMask(true);
                }

                refreshFileBrowserContentListUI();
            }
            break;

            case Edit: {
                // Search is disabled while editing, the edit bar replaces the normal navigation
                // bar, and the toolbar is filled from the current selection. The data lists are
                // left untouched.
                mHeader.setVisibility(View.VISIBLE);
                mFileBrowserContentNavigationBar.hide();
                mFileBrowserContentEditNavigationBar.show();
                enableSearchView(false);
                mTvBtnCancelSearch.setVisibility(View.GONE);
                mSearchResultEmptyView.setVisibility(View.GONE);

                showToolbar(true);

                if (mObserver != null) {
                    mObserver.onShowMask(true);
                }
            }
            break;
        }
    }

    private ContentMode getContentMode() {
        return mContentMode;
    }

    private ContentMode getLastContentMode() {
        return mLastContentMode;
    }

    /**
     * Grid mode gives the content container a dp48 margin on each side; list mode sets both
     * margins to zero. Only the wrapper for the chosen mode stays visible.
     */
    private void setSortMode(SortMode sortMode) {
        Log.d(TAG, "setSortMode: " + sortMode);

        mSortMode = sortMode;

        switch (sortMode) {
            case List: {
                {
                    // The cast assumes that mContent sits inside a LinearLayout; any other parent
                    // layout would throw ClassCastException.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContent.getLayoutParams();
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    mContent.setLayoutParams(params);
                }
                mIvBtnSortModeSwitch.setImageResource(R.drawable.icon_file_sort_by_grid_selector);
                mListViewWrapper.setVisibility(View.VISIBLE);
                mGridViewWrapper.setVisibility(View.GONE);
            }
            break;

            case Grid: {
                int leftMargin = mResource.getDimensionPixelSize(R.dimen.dp48);
                int rightMargin = mResource.getDimensionPixelSize(R.dimen.dp48);
                {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContent.getLayoutParams();
                    params.leftMargin = leftMargin;
                    params.rightMargin = rightMargin;
                    mContent.setLayoutParams(params);
                }
                mIvBtnSortModeSwitch.setImageResource(R.drawable.icon_file_sort_by_list_selector);
                mListViewWrapper.setVisibility(View.GONE);
                mGridViewWrapper.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    public SortMode getSortMode() {
        return mSortMode;
    }

    /**
     * ListView的数据适配器
     */
    private FileBrowserContentListAdapter buildFileBrowserContentListAdapter() {
        // The adapter reports its whole selection after each change. A non-empty selection is
        // copied into the current mode's selection list and enters Edit; if Edit is already
        // active, only the toolbar is rebuilt. An empty selection returns to the previous mode.
        FileBrowserContentListAdapter adapter = new FileBrowserContentListAdapter();
        adapter.setEnableEditFolder(mIsCanEditFolder);
        adapter.setOnChoiceListener(new BaseAdapterFrame.OnChoiceListener() {
            @Override
            public void onClickItem(boolean isSelect, int position) {

            }

            @Override
            public void onNotifySelectedPositionList(List<Integer> selectedPositionList) {
                if (selectedPositionList != null && selectedPositionList.size() > 0) {
                    // The list is chosen before switching to Edit. From Browse the selection goes
                    // into mSelectedPositionList and from Search into
                    // mSearchResultSelectedPositionList, and Edit then reads the same list through
                    // getLastContentMode.
                    List<Integer> list = getCurrentSelectedPositionList();
                    if (list != null) {
                        list.clear();
                        list.addAll(selectedPositionList);

                        if (getContentMode() != ContentMode.Edit) {
                            setContentMode(ContentMode.Edit);
                        } else {
                            showToolbar(true);
                        }

                        refreshEditNavigationBarUI();
                    } else {
                        Log.e(TAG, "buildFileBrowserContentListAdapter: ,list:" + list + ",getLastContentMode:" + getLastContentMode());
                    }
                } else {
                    // An empty selection leaves Edit by restoring the previous mode, the same as
                    // Cancel.
                    setContentMode(getLastContentMode());
                }
            }
        });
        return adapter;
    }

    /**
     * GridView的数据适配器
     */
    private FileBrowserContentGridAdapter buildFileBrowserContentGridAdapter() {
        // Handles selections the same way as the list adapter, so Edit mode behaves the same in
        // both sort modes.
        FileBrowserContentGridAdapter adapter = new FileBrowserContentGridAdapter();
        adapter.setEnableEditFolder(mIsCanEditFolder);
        adapter.setOnChoiceListener(new BaseAdapterFrame.OnChoiceListener() {
            @Override
            public void onClickItem(boolean isSelect, int position) {

            }

            @Override
            public void onNotifySelectedPositionList(List<Integer> selectedPositionList) {
                if (selectedPositionList != null && selectedPositionList.size() > 0) {
                    List<Integer> list = getCurrentSelectedPositionList();
                    if (list != null) {
                        list.clear();
                        list.addAll(selectedPositionList);

                        if (getContentMode() != ContentMode.Edit) {
                            setContentMode(ContentMode.Edit);
                        } else {
                            showToolbar(true);
                        }

                        refreshEditNavigationBarUI();
                    } else {
                        Log.e(TAG, "buildFileBrowserContentGridAdapter: ,list:" + list + ",getLastContentMode:" + getLastContentMode());
                    }
                } else {
                    setContentMode(getLastContentMode());
                }
            }
        });
        return adapter;
    }

    /**
     * Makes the field focusable in both normal and touch mode before asking for focus, which
     * undoes clearFocusable.
     */
    public static void getFocusable(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Focus is given to the parent first, so when the field clears its focus the parent keeps it.
     * If the field has no parent, nothing changes.
     */
    public static void clearFocusable(EditText editText) {
        ViewGroup group = (ViewGroup) editText.getParent();
        if (group != null) {
            group.setFocusable(true);
            group.setFocusableInTouchMode(true);
            group.requestFocus();

            editText.clearFocus();
        }
    }


    /**
     * 显示删除提示框
     */
    private void showDeleteDialog(List<FileModuleDefines.FileBean> list) {
        // The items are sent for deletion, and Edit is left, only when the user confirms;
        // dismissing the dialog keeps the selection and Edit mode.
        if (mDialogConfirmNotice != null) {
            mDialogConfirmNotice.dismiss();
            mDialogConfirmNotice = null;
        }

        mDialogConfirmNotice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                doDelete(list);
                setContentMode(getLastContentMode());
            }
        });
        mDialogConfirmNotice.show();
        mDialogConfirmNotice.setCustomTitle(mActivity.getString(R.string.delete));

        String message;
        // One item puts its name into the message; more than one puts the count. Example: three
        // selected files give the plural message with 3.
        int size = list.size();
        if (size == 1) {
            message = mActivity.getString(R.string.delete_one_file_tip, list.get(0).name);
        } else {
            message = mActivity.getString(R.string.delete_some_files_tip, size);
        }
        mDialogConfirmNotice.setCustomNotice(message);
    }

    /**
     * The folder is created under the directory the navigation bar reported. No mode change
     * follows, since creating a folder does not involve Edit.
     */
    private void showCreateDirectoryDialog(String directoryId) {
        if (mFileBrowserSetNameDialog != null) {
            mFileBrowserSetNameDialog.dismiss();
            mFileBrowserSetNameDialog = null;
        }
        mFileBrowserSetNameDialog = new FileBrowserSetNameDialog(mActivity, R.style.dialog_ios_style);
        mFileBrowserSetNameDialog.setCallback(new FileBrowserSetNameDialog.Callback() {
            @Override
            public void onConfirm(String name) {
                doCreateDirectory(directoryId, name);
            }
        });
        mFileBrowserSetNameDialog.show();
        mFileBrowserSetNameDialog.setTitleName(R.string.create_directory);
    }

    /**
     * Confirming sends the rename and leaves Edit; the entries in the lists change only when
     * onRename reports back.
     */
    private void showRenameDialog(String id, String name, int type) {
        if (mFileBrowserSetNameDialog != null) {
            mFileBrowserSetNameDialog.dismiss();
            mFileBrowserSetNameDialog = null;
        }
        mFileBrowserSetNameDialog = new FileBrowserSetNameDialog(mActivity, R.style.dialog_ios_style);
        mFileBrowserSetNameDialog.setCallback(new FileBrowserSetNameDialog.Callback() {
            @Override
            public void onConfirm(String newName) {
                doRename(id, newName);
                setContentMode(getLastContentMode());
            }
        });
        mFileBrowserSetNameDialog.show();
        mFileBrowserSetNameDialog.setNameAndType(name, type);
    }

    /**
     * The dialog browses folders through this fragment, which forwards to the presenter and passes
     * replies on in onGetFileChildrenList. Confirming a destination sends the move and leaves
     * Edit, and the callback returns true even when no presenter is available.
     */
    private void showMoveToDialog(List<FileModuleDefines.FileBean> list) {
        if (mFileBrowserMoveToDialog != null) {
            mFileBrowserMoveToDialog.dismiss();
            mFileBrowserMoveToDialog = null;
        }
        mFileBrowserMoveToDialog = new FileBrowserMoveToDialog(mActivity, R.style.dialog_ios_style);
        mFileBrowserMoveToDialog.setCallback(new FileBrowserMoveToDialog.Callback() {
            @Override
            public boolean isRootDirectory(String directoryId) {
                return FileBrowserContentFragment.this.isRootDirectory(directoryId);
            }

            @Override
            public String getRootDirectoryName() {
                return FileBrowserContentFragment.this.getRootDirectoryName();
            }

            @Override
            public void loadChildrenFolderList(FileModuleDefines.FileBean parentFileBean) {
                doGetChildrenFolderList(parentFileBean);
            }

            @Override
            public boolean moveTo(String directoryId) {
                doMoveTo(directoryId, list);
                setContentMode(getLastContentMode());
                return true;
            }
        });
        // Collects the ids of the type 1 items being moved and hands them to the dialog.
        List<String> folderIds = new ArrayList<>();
        for (FileModuleDefines.FileBean fileBean : list) {
            if (fileBean.type == 1) {
                folderIds.add(fileBean.id);
            }
        }
        mFileBrowserMoveToDialog.setMoveSourceFolderIds(folderIds);
        mFileBrowserMoveToDialog.show();
    }

    /**
     * Offers picture or file upload as a drop-down anchored to the tapped view; each choice opens
     * its own picker dialog.
     */
    private void showUploadMoreMenu(View view, String directoryId) {
        if (mFileBrowserUploadMoreMenu != null) {
            mFileBrowserUploadMoreMenu.dismiss();
            mFileBrowserUploadMoreMenu = null;
        }
        mFileBrowserUploadMoreMenu = new FileBrowserUploadMoreMenu(mActivity);
        mFileBrowserUploadMoreMenu.setEventListener(new FileBrowserUploadMoreMenu.EventListener() {
            @Override
            public boolean onClick(FileBrowserUploadMoreMenu.Type type) {
                switch (type) {
                    case UploadPicture: {
                        showSelectLocalPhotoDialog();
                    }
                    break;
                    case UploadFile: {
                        showSelectLocalFileDialog();
                    }
                    break;
                }
                return true;
            }
        });
        mFileBrowserUploadMoreMenu.showAsDropDown(view);
    }

    private void showSelectLocalFileDialog() {
        if (mFileBrowserSelectLocalFilesDialog != null) {
            mFileBrowserSelectLocalFilesDialog.dismiss();
            mFileBrowserSelectLocalFilesDialog = null;
        }
        mFileBrowserSelectLocalFilesDialog = new FileBrowserSelectLocalFilesDialog(mActivity, R.style.dialog_ios_style);
        mFileBrowserSelectLocalFilesDialog.setCallback(new FileBrowserSelectLocalFilesDialog.Callback() {
            @Override
            public void gotoSelectDestinationFolder(List<FileModuleDefines.FileBean> fileBeans) {
                showUploadDestinationFolderDialog(fileBeans);
            }

            @Override
            public boolean upload(List<FileModuleDefines.FileBean> fileBeans) {
                for (FileModuleDefines.FileBean fileBean : fileBeans) {
                    // Any single file larger than UPLOAD_MAX_FILE_SIZE, 500 * 1024 * 1024 =
                    // 524,288,000 bytes, rejects the whole batch with a toast and returns false,
                    // so nothing is uploaded.
                    if (fileBean.size > UPLOAD_MAX_FILE_SIZE) {
                        String uploadMaxFileSizeTips = mActivity.getString(R.string.file_size_max_limit_prompt, UPLOAD_MAX_FILE_SIZE);
                        showToast(uploadMaxFileSizeTips);
                        return false;
                    }
                }
                // A null directory id goes to the presenter here, while the destination-folder
                // path passes the id of the chosen folder.
                doUpload(null, fileBeans);
                return true;
            }
        });
        mFileBrowserSelectLocalFilesDialog.show();
    }

    private void showUploadDestinationFolderDialog(List<FileModuleDefines.FileBean> list) {
        if (mFileBrowserUploadSelectDestinationFolderDialog != null) {
            mFileBrowserUploadSelectDestinationFolderDialog.dismiss();
            mFileBrowserUploadSelectDestinationFolderDialog = null;
        }
        mFileBrowserUploadSelectDestinationFolderDialog = new FileBrowserUploadSelectDestinationFolderDialog(mActivity, R.style.dialog_ios_style);
        mFileBrowserUploadSelectDestinationFolderDialog.setCallback(new FileBrowserUploadSelectDestinationFolderDialog.Callback() {
            @Override
            public boolean isRootDirectory(String directoryId) {
                return FileBrowserContentFragment.this.isRootDirectory(directoryId);
            }

            @Override
            public String getRootDirectoryName() {
                return FileBrowserContentFragment.this.getRootDirectoryName();
            }

            @Override
            public void loadChildrenFolderList(FileModuleDefines.FileBean parentFileBean) {
                doGetChildrenFolderList(parentFileBean);
            }

            @Override
            public boolean upload(String directoryId, List<FileModuleDefines.FileBean> uploadFileList) {
                for (FileModuleDefines.FileBean fileBean : uploadFileList) {
                    // Applies the same size limit as the direct upload paths; here the chosen
                    // folder's id goes to the presenter.
                    if (fileBean.size > UPLOAD_MAX_FILE_SIZE) {
                        String uploadMaxFileSizeTips = mActivity.getString(R.string.file_size_max_limit_prompt, UPLOAD_MAX_FILE_SIZE);
                        showToast(uploadMaxFileSizeTips);
                        return false;
                    }
                }
                doUpload(directoryId, uploadFileList);
                return true;
            }
        });
        mFileBrowserUploadSelectDestinationFolderDialog.setUploadFileList(list);
        mFileBrowserUploadSelectDestinationFolderDialog.show();
    }

    private void showSelectLocalPhotoDialog() {
        if (mFileBrowserSelectLocalPhotosDialog != null) {
            mFileBrowserSelectLocalPhotosDialog.dismiss();
            mFileBrowserSelectLocalPhotosDialog = null;
        }
        mFileBrowserSelectLocalPhotosDialog = new FileBrowserSelectLocalPhotosDialog(mActivity, R.style.dialog_ios_style);
        mFileBrowserSelectLocalPhotosDialog.setCallback(new FileBrowserSelectLocalPhotosDialog.Callback() {
            @Override
            public void gotoSelectDestinationFolder(List<FileModuleDefines.FileBean> list) {
                showUploadDestinationFolderDialog(list);
            }

            @Override
            public boolean upload(List<FileModuleDefines.FileBean> list) {
                for (FileModuleDefines.FileBean fileBean : list) {
                    if (fileBean.size > UPLOAD_MAX_FILE_SIZE) {
                        String uploadMaxFileSizeTips = mActivity.getString(R.string.file_size_max_limit_prompt, UPLOAD_MAX_FILE_SIZE);
                        showToast(uploadMaxFileSizeTips);
                        return false;
                    }
                }
                doUpload(null, list);
                return true;
            }

            @Override
            public void getFileList(int queryFileType, IFileManagerContract.IFileManagerView fileBrowserContentFragment) {
                // Forwards the view the photo dialog supplies, so the file list reply goes to that
                // view and not to this fragment.
                doGetFileList(queryFileType, fileBrowserContentFragment);
            }

            @Override
            public void showBigPictureFragment(List<FileModuleDefines.FileBean> dataList, List<Integer> selectedPositionList, int position) {
                // Opens a full-screen picture fragment in layoutCenterFrame and adds it to the
                // back stack. Going back shows the photo dialog again with the selection that
                // comes back. Uploading from the picture view dismisses the dialog and uploads
                // with a null directory.
                ShowBigPictureFragment showBigPictureFragment = new ShowBigPictureFragment();
                showBigPictureFragment.setCallback(new ShowBigPictureFragment.Callback() {
                    @Override
                    public void onBack(boolean hasChange, List<FileModuleDefines.FileBean> dataList, List<Integer> selectedPositionList) {
                        if (mFileBrowserSelectLocalPhotosDialog != null) {
                            mFileBrowserSelectLocalPhotosDialog.show();
                            mFileBrowserSelectLocalPhotosDialog.setDataList(dataList, selectedPositionList);
                        }
                    }

                    @Override
                    public void onUpload(List<FileModuleDefines.FileBean> list) {
                        if (mFileBrowserSelectLocalPhotosDialog != null) {
                            mFileBrowserSelectLocalPhotosDialog.dismiss();
                        }
                        doUpload(null, list);
                    }
                });
                showBigPictureFragment.setDataList(dataList, selectedPositionList, position);

                FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
                if (showBigPictureFragment.isAdded()) {
                    transaction.show(showBigPictureFragment);
                } else {
                    transaction.add(R.id.layoutCenterFrame, showBigPictureFragment, showBigPictureFragment.FRAGMENT_TAG);
                }
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        mFileBrowserSelectLocalPhotosDialog.show();
    }

    private void doClickOfficeDocument(FileModuleDefines.FileBean fileBean) {
        //正在下载的情况下,禁止执行后续操作
        if (mDialogDownloading != null) {
            Log.e(TAG, "doClickOfficeDocument 正在等待下砸, 操作过于频繁，请稍后再试");
            showToast(R.string.operation_frequent);
            return;
        }

        // startExecuteTime lets the progress callbacks tell how long the download has been
        // running.
        final long startExecuteTime = SystemClock.uptimeMillis();
        BreakPointDownloader.IDownloadNotify downloadNotify = new BreakPointDownloader.IDownloadNotify() {
            @Override
            public void notifyProgress(int status, int proc, long extra, long bytes, long byteTotal, double speed, String fullFileName) {
                //异步线程状态回调,需要调用UI线程的View操作在post中执行
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        long delta = SystemClock.uptimeMillis() - startExecuteTime;
                        Log.d(TAG, "doClickOfficeDocument notifyProgress ,status:" + status + ",delta:" + delta);

                        // Status values are compared with TransferAction ordinals, so the enum's
                        // order must match what the downloader sends. Progress is shown only for
                        // TRANSFER_START and only after more than 300 ms. Example: 512 of 2048
                        // bytes gives 25; a total of 0, or bytes above the total, shows 0.
                        if (status == BreakPointDownloader.TransferAction.TRANSFER_START.ordinal()) {
                            //延迟显示下载弹框
                            if (delta > 300L && mDialogDownloading != null) {
                                if (!mDialogDownloading.isShowing()) {
                                    Log.d(TAG, "doClickOfficeDocument notifyProgress ,status:" + status + ",delta:" + delta + ",show");
                                    mDialogDownloading.show();
                                }

                                if (mDialogDownloading.isShowing()) {
                                    float dub = 0;
                                    if (byteTotal > 0 && bytes <= byteTotal) {
                                        dub = 100 * 1.0f * bytes / byteTotal;
                                    }
                                    int percent = (int) dub;
                                    mDialogDownloading.refresh(percent);
                                }
                            }
                        } else if (status == BreakPointDownloader.TransferAction.TRANSFER_FAILURE.ordinal()) {
                            // A failure clears the dialog and the in-progress marker before the
                            // toast, so the user can try again right away.
                            Log.d(TAG, "doClickOfficeDocument: , end download DownloadFailure");
                            if (mDialogDownloading != null) {
                                mDialogDownloading.dismiss();
                                mDialogDownloading = null;
                            }
                            showToast(R.string.download_failed);
                        } else if (status == BreakPointDownloader.TransferAction.TRANSFER_COMPLETE.ordinal()) {
                            // On completion the dialog and marker are dropped before the
                            // downloaded file is opened from its full path.
                            Log.d(TAG, "doClickOfficeDocument: , end download DownloadSuccessful");
                            if (mDialogDownloading != null) {
                                mDialogDownloading.dismiss();
                                mDialogDownloading = null;
                            }
                            openDocument(fullFileName);
                        } else if (status == BreakPointDownloader.TransferAction.TRANSFER_CANCEL.ordinal()) {
                            Log.d(TAG, "doClickOfficeDocument: , end download DownloadCancel");
                            if (mDialogDownloading != null) {
                                mDialogDownloading.dismiss();
                                mDialogDownloading = null;
                            }
                        }
                    }
                });

            }
        };
        // The returned downloader is kept so the dialog's cancel button can stop it. The notify
        // runnables are posted to the main thread, so they run after this method has created
        // mDialogDownloading.
        final BreakPointDownloader downloader = NetDownloaderUtils.getInstance().executeCacheFileDownloadTask(null, fileBean.url, fileBean.name, null, downloadNotify);

        // The dialog is created at once but shown only later, and from this point its presence
        // marks the download as in progress.
        if (mDialogDownloading == null) {
            mDialogDownloading = new DialogDownloading(mActivity);
            mDialogDownloading.setIndexGone();
            mDialogDownloading.setDialogCallback(new DialogDownloading.DialogCallback() {
                @Override
                public void onCancel() {
                    //取消下载
                    downloader.cancelTask(BreakPointDownloader.CancelReason.REASON_PAUSE_DOWNLOAD.ordinal());
                    if (mDialogDownloading != null) {
                        mDialogDownloading.dismiss();
                        mDialogDownloading = null;
                    }
                }
            });
        }

        //延迟显示,需要时间要短
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After DEFAULT_DELAY_MILLIS the dialog is shown at 0 percent, unless the download
                // has already ended and cleared it.
                if (mDialogDownloading != null && !mDialogDownloading.isShowing()) {
                    Log.d(TAG, "doClickOfficeDocument postDelayed:" + DEFAULT_DELAY_MILLIS + ",show");
                    mDialogDownloading.show();
                    mDialogDownloading.refresh(0);
                }
            }
        }, DEFAULT_DELAY_MILLIS);
    }

    /**
     * 300 ms, the same threshold as the 300L check in the progress callback.
     */
    private static final long DEFAULT_DELAY_MILLIS = 300 * 1;

    private void showDownloadingDialog(FileModuleDefines.FileBean fileBean, BreakPointDownloader downLoader) {

        if (mDialogDownloading != null) {
            mDialogDownloading.dismiss();
            mDialogDownloading = null;
        }

        if (mDialogDownloading == null) {
            mDialogDownloading = new DialogDownloading(mActivity);
            mDialogDownloading.setIndexGone();
            mDialogDownloading.setDialogCallback(new DialogDownloading.DialogCallback() {
                @Override
                public void onCancel() {
                    //取消下载
                    downLoader.cancelTask(BreakPointDownloader.CancelReason.REASON_PAUSE_DOWNLOAD.ordinal());
                    if (mDialogDownloading != null) {
                        mDialogDownloading.dismiss();
                    }
                }
            });
        }
        if (mDialogDownloading != null) {
            mDialogDownloading.show();
            mDialogDownloading.refresh(0);
        }
    }

    private void openDocument(String fullFileName) {
        // A null or empty path, or a file that no longer exists, shows the open-failure toast and
        // starts nothing. Otherwise FileProviderUtils builds the intent for the file and the host
        // activity starts it.
        if (fullFileName != null && !fullFileName.isEmpty()) {
            File documentFile = new File(fullFileName);
            if (!documentFile.exists()) {
                //打开文档失败，文件已经被移动或者删除
                Log.e(TAG, "openDocument 打开失败 , 原因：文件已经被移动或者删除");
                showToast(R.string.open_failure);
                return;
            }

            Intent intent = FileProviderUtils.getDocumentFileIntent(CustomApplication.getInstance(), documentFile);
            mActivity.startActivity(intent);
        } else {
            Log.e(TAG, "openDocument 打开失败 , path==null");
            showToast(R.string.open_failure);
        }
    }

    //**********************************************************************************************
    //*                                       View Callback
    //**********************************************************************************************

    /**
     * 编辑菜单栏(点击了SelectAll)
     */
    private void doSelectAllFile() {
        // Rebuilds the current selection from scratch with the same eligibility rule as
        // getSelectedFileNumbers. Example: [type 1 item with unDelete 0, file with unDelete 1,
        // file with unDelete 0] with mIsCanEditFolder true selects positions 0 and 2.
        List<Integer> selectedPositionList = getCurrentSelectedPositionList();
        if (selectedPositionList != null) {
            selectedPositionList.clear();
        }
        List<FileModuleDefines.FileBean> dataList = getCurrentDataList();
        if (dataList != null && selectedPositionList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                FileModuleDefines.FileBean fileBean = dataList.get(i);
                //仅选中可删除的文件
                if (fileBean.unDelete == 0) {
                    if (mIsCanEditFolder) {
                        selectedPositionList.add(i);
                    } else {
                        if (fileBean.type != 1) {
                            selectedPositionList.add(i);
                        }
                    }
                }
            }

            // Updates the counter, both adapters and the toolbar from the new selection.
            refreshEditNavigationBarUI(dataList, selectedPositionList);
            refreshFileBrowserContentListUI(dataList, selectedPositionList);
            showToolbar(true, selectedPositionList);
        } else {
            Log.e(TAG, "doSelectAllFile dataList:" + dataList + ", selectedPositionList:" + selectedPositionList);
        }
    }

    /**
     * 编辑菜单栏(点击了DeselectAll)
     */
    private void doDeselectAllFile() {
        // Returning to the previous mode clears both selection lists, so deselect-all also leaves
        // Edit.
        setContentMode(getLastContentMode());
    }

    /**
     * 本界面顶部搜索栏(点击了搜索按钮)
     */
    private void doClickSearch(String str) {
        // Filters locally unless mQueryFileType is 1. For 1, a non-empty query goes to the
        // presenter's searchFile and the result comes back through onSearchResult, while an empty
        // query restores the whole browse list without a request.
        List<FileModuleDefines.FileBean> dataList = mFileDataList;

        if (mQueryFileType != 1) {
            List<FileModuleDefines.FileBean> searchList = null;
            if (str != null && !str.isEmpty()) {
                searchList = getFilterResult(str, dataList);
            } else {
                searchList = new ArrayList<>();
                searchList.addAll(dataList);
            }

            onSearchResult(searchList);
        } else {
            if (str != null && !str.isEmpty()) {
                doSearch(str, null);
            } else {
                List<FileModuleDefines.FileBean> searchList = new ArrayList<>();
                searchList.addAll(dataList);
                onSearchResult(searchList);
            }
        }
    }

    /**
     * 从数据源里过滤出数据
     */
    private List<FileModuleDefines.FileBean> getFilterResult(String str, List<FileModuleDefines.FileBean> dataList) {
        // Matching is a case-sensitive substring test on the name: Rep finds Report.pdf but not
        // report.pdf. A null query returns null, which onSearchResult treats as no results.
        if (str != null) {
            List<FileModuleDefines.FileBean> list = new ArrayList<>();
            for (FileModuleDefines.FileBean fileBean : dataList) {
                if (fileBean.name.contains(str)) {
                    list.add(fileBean);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 当Item被点击
     */
    private void onItemClick(FileModuleDefines.FileBean clickFileBean, SortMode sortMode) {
        Log.d(TAG, "onItemClick: " + clickFileBean);

        // Type 1 items are opened as child directories through the observer, with unDelete passed
        // as the no-edit flag. Previewable types open the preview with only the previewable items
        // of the current list, and the position is counted in that filtered list. Example: [A type
        // 2, B type 1, C type 3] with C clicked gives [A, C] and position 1.
        if (clickFileBean != null) {
            List<FileModuleDefines.FileBean> dataList = getCurrentDataList();
            if (clickFileBean.type == 1) {
                if (mObserver != null) {
                    mObserver.onGoIntoChild(clickFileBean.id, clickFileBean.name, clickFileBean.unDelete, sortMode);
                }
            } else {
                if (isSupportPreviewType(clickFileBean.type)) {
                    int position = 0;
                    int tempPos = 0;
                    List<FileModuleDefines.FileBean> list = new ArrayList<>();
                    for (FileModuleDefines.FileBean fileBean : dataList) {
                        Log.d(TAG, "onItemClick: fileBean:" + fileBean);
                        if (isSupportPreviewType(fileBean.type)) {
                            list.add(fileBean);

                            if (fileBean.id.equals(clickFileBean.id)) {
                                position = tempPos;
                            }
                            tempPos++;
                        }
                    }

                    if (mObserver != null) {
                        mObserver.onGotoPreviewFile(list, position);
                    }
                }else if(FileModuleDefines.isOfficeDocument(clickFileBean.type)){
                    doClickOfficeDocument(clickFileBean);
                }
                else {
                    showToast(R.string.can_not_preview);
                }
            }
        }
    }

    /**
     * 编辑菜单栏(显示单个被选中的对应操作)
     */
    private void onSingleFileSelected(boolean showSpecialGroup) {
        // When the flag is true, the on-screen action and both send actions are added after the
        // page actions.
        List<Action> list = new ArrayList<>();
        list.add(Action.PreviousPage);
        list.add(Action.NextPage);
        if (showSpecialGroup) {
            list.add(Action.OnScreen);
            list.add(Action.SendToSpecialGroup);
            list.add(Action.SendToAllGroup);
        }
        mFileBrowserContentEditToolbar.showItems(8, list);
    }

    /**
     * 编辑菜单栏(显示多个被选中的对应操作)
     */
    private void onMultipleFileSelected(boolean hideShareActions) {
        // The three share actions are added only when the flag is false.
        List<Action> list = new ArrayList<>();
        list.add(Action.Download);
        list.add(Action.Move);
        list.add(Action.Delete);
        list.add(Action.Cancel);
        if (!hideShareActions) {
            list.add(Action.OnScreen);
            list.add(Action.SendToSpecialGroup);
            list.add(Action.SendToAllGroup);
        }
        mFileBrowserContentEditToolbar.showItems(0, list);
    }

    /**
     * 编辑菜单栏(显示单个文件夹被选中的对应操作)
     */
    private void onSingleFolderSelected() {
        // This menu is the only one that adds Rename; it has no share actions.
        List<Action> list = new ArrayList<>();
        list.add(Action.Rename);
        list.add(Action.Move);
        list.add(Action.Delete);
        list.add(Action.Cancel);
        mFileBrowserContentEditToolbar.showItems(0, list);
    }

    /**
     * 编辑菜单栏(显示多个文件夹被选中的对应操作)
     */
    private void onMultipleFolderSelected() {
        // Several folders get Move, Delete and Cancel, the same as a mix of files and folders in
        // onFileAndFolderSelected.
        List<Action> list = new ArrayList<>();
        list.add(Action.Move);
        list.add(Action.Delete);
        list.add(Action.Cancel);
        mFileBrowserContentEditToolbar.showItems(0, list);
    }

    /**
     * 编辑菜单栏(显示文件夹和文件混合被选中的对应操作)
     */
    private void onFileAndFolderSelected() {
        List<Action> list = new ArrayList<>();
        list.add(Action.Move);
        list.add(Action.Delete);
        list.add(Action.Cancel);
        mFileBrowserContentEditToolbar.showItems(0, list);
    }

    /**
     * 导航栏(点击了创建文件夹)
     */
    private void doClickCreateFolder(String directoryId) {
        showCreateDirectoryDialog(directoryId);
    }

    /**
     * 导航栏(点击了上传)
     */
    private void doClickUpload(View view, String directoryId) {
        showUploadMoreMenu(view, directoryId);
    }

    /**
     * 编辑菜单栏(点击了重命名)
     */
    private void doClickRename(String id, String name, int type) {
        showRenameDialog(id, name, type);
    }

    /**
     * 编辑菜单栏(点击了移动到)
     */
    private void doClickMoveTo(List<FileModuleDefines.FileBean> list) {
        // A null or empty selection only logs and opens no dialog.
        if (list != null && list.size() > 0) {
            showMoveToDialog(list);
        } else {
            Log.e(TAG, "doClickMoveTo: ,list:" + list);
        }
    }

    /**
     * 编辑菜单栏(点击了删除)
     */
    private void doClickDelete(List<FileModuleDefines.FileBean> list) {
        showDeleteDialog(list);
    }

    /**
     * 编辑菜单栏(点击了下载)
     */
    private void doClickDownload(List<FileModuleDefines.FileBean> list) {
        // The download is queued and Edit is left at once; unlike delete, there is no
        // confirmation.
        doDownloadUrl(list);
        setContentMode(getLastContentMode());
    }

    private void doClickOnScreen(List<FileModuleDefines.FileBean> list) {
        // The observer performs the action, and Edit is left whether or not an observer is set;
        // the two send handlers below work the same way.
        if (mObserver != null) {
            mObserver.doOnScreen(list);
        }
        setContentMode(getLastContentMode());
    }

    private void doClickSendToSpecialGroup(List<FileModuleDefines.FileBean> list) {
        if (mObserver != null) {
            mObserver.doSendToSpecialGroup(list);
        }
        setContentMode(getLastContentMode());
    }

    private void doClickSendToAllGroup(List<FileModuleDefines.FileBean> list) {
        if (mObserver != null) {
            mObserver.doSendToAllGroup(list);
        }
        setContentMode(getLastContentMode());
    }


    private DownloadFileModuleDefines.DownloadFileEntity buildDownloadFileEntity(FileModuleDefines.FileBean fileBean) {
        // Copies id, type, name, url and size into the download record.
        DownloadFileModuleDefines.DownloadFileEntity downloadFileEntity = new DownloadFileModuleDefines.DownloadFileEntity();
        downloadFileEntity.id = fileBean.id;
        downloadFileEntity.type = fileBean.type;
        downloadFileEntity.name = fileBean.name;
        downloadFileEntity.url = fileBean.url;
        downloadFileEntity.size = fileBean.size;
        return downloadFileEntity;
    }

    /**
     * 真正执行下载的入口
     */
    private void doDownloadUrl(List<FileModuleDefines.FileBean> list) {
        // Turns each selected item into a download record and gives the whole batch to the
        // presenter in one call.
        if (list != null && list.size() > 0) {
            showToast(R.string.added_to_download_list);

            List<DownloadFileModuleDefines.DownloadFileEntity> downloadFileEntityList = new ArrayList<>();
            for (FileModuleDefines.FileBean fileBean : list) {
                DownloadFileModuleDefines.DownloadFileEntity downloadFileEntity = buildDownloadFileEntity(fileBean);
                downloadFileEntityList.add(downloadFileEntity);
            }

            FileManagerPresenter presenter = getPresenter();
            if (presenter == null) return;
            presenter.downloadByUrl(downloadFileEntityList);
        } else {
            Log.e(TAG, "doDownloadUrl: ,list:" + list);
        }
    }

    /**
     * 真正执行删除的入口
     */
    private void doDelete(List<FileModuleDefines.FileBean> list) {
        // Sends the ids of all selected items, folders and files alike, in one list to the
        // presenter with this fragment as the view; onDelete later removes those ids from both
        // lists.
        if (list != null && list.size() > 0) {
            List<String> folderIdList = new ArrayList<>();
            for (FileModuleDefines.FileBean fileBean : list) {
                folderIdList.add(fileBean.id);
            }

            FileManagerPresenter presenter = getPresenter();
            if (presenter == null) return;
            presenter.delete(null, null, folderIdList, true, this);
        } else {
            Log.e(TAG, "doDelete: ,list:" + list);
        }
    }

    /**
     * 真正执行创建文件夹的入口
     */
    private void doCreateDirectory(String directoryId, String newName) {
        // A null name sends nothing.
        if (newName == null) {
            return;
        }

        FileManagerPresenter presenter = getPresenter();
        if (presenter == null) return;
        presenter.createDirectory(directoryId, newName, this);
    }

    /**
     * 真正执行重命名的入口
     */
    private void doRename(String id, String newName) {
        if (id == null && newName == null) {
            return;
        }

        FileManagerPresenter presenter = getPresenter();
        if (presenter == null) return;
        presenter.rename(id, newName, this);
    }

    /**
     * 真正执行移动到的入口
     */
    private boolean doMoveTo(String directoryId, List<FileModuleDefines.FileBean> list) {
        // Moves every selected item to directoryId. Without a presenter it returns false, but the
        // move dialog callback still returns true.
        List<String> sourceIds = new ArrayList<>();
        for (FileModuleDefines.FileBean fileBean : list) {
            sourceIds.add(fileBean.id);
        }

        FileManagerPresenter presenter = getPresenter();
        if (presenter == null) return false;
        presenter.move(directoryId, null, sourceIds, this);
        return true;
    }

    /**
     * 移动到弹框（获取文件夹的子文件夹列表）
     */
    private void doGetChildrenFolderList(FileModuleDefines.FileBean parentFileBean) {
        // Asks for the children of parentFileBean with query type 1, the only type that
        // onGetFileChildrenList handles.
        doGetFileChildrenFileList(1, parentFileBean, this);
    }

    private void doUpload(List<FileModuleDefines.FileBean> fileBeans) {
        doUpload(mQueryDirectoryId, fileBeans);
    }

    private void doUpload(String direcotryId, List<FileModuleDefines.FileBean> fileBeans) {
        FileManagerPresenter presenter = getPresenter();
        if (presenter == null) return;
        presenter.startUpload(direcotryId, fileBeans);
    }

    /**
     * 真正执行获取文件数据的入口
     */
    private void doGetFileList(int queryFileType, IFileManagerContract.IFileManagerView fileBrowserContentFragment) {
        // The view is a parameter so that the photo picker can receive file lists instead of this
        // fragment.
        FileManagerPresenter presenter = getPresenter();
        if (presenter == null) return;
        presenter.getFileList(queryFileType, fileBrowserContentFragment);
    }

    /**
     * 真正执行获取文件夹或内容数据的入口
     */
    private void doGetFileChildrenFileList(int queryFileType, FileModuleDefines.FileBean parentFileBean, IFileManagerContract.IFileManagerView fileBrowserContentFragment) {
        FileManagerPresenter presenter = getPresenter();
        if (presenter == null) return;
        presenter.getFileChildrenList(queryFileType, parentFileBean, fileBrowserContentFragment);
    }

    /**
     * 真正执行获取文件夹和内容数据的入口
     *
     * @param directoryId           ：文件夹内容目录ID
     */
    private void doGetFileAndFolderChildrenList(String directoryId) {
        FileManagerPresenter presenter = getPresenter();
        if (presenter == null) return;
        presenter.getFileAndFolderChildrenList(directoryId, this);
    }

    /**
     * 真正执行搜索的入口
     */
    private void doSearch(String key, String openKey) {
        FileManagerPresenter presenter = getPresenter();
        if (presenter == null) return;
        presenter.searchFile(key, openKey, this);
    }

    //**********************************************************************************************
    //*                                       View & Response
    //**********************************************************************************************

    @Override
    public void onGetFileList(List<FileModuleDefines.FileBean> dataList) {
        // A reply can arrive after the fragment was detached; it is dropped then, because updating
        // would touch a detached fragment's views.
        if (!isAdded()) {
            Log.e(TAG, "onGetFileList: isAdded return false");
            return;
        }

        updateFileDataList(dataList);
    }

    @Override
    public void onGetFileAndFolderChildrenList(List<FileModuleDefines.FileBean> fileBeans) {
        if (!isAdded()) {
            Log.e(TAG, "onGetFileAndFolderChildrenList: isAdded return false");
            return;
        }

        updateFileDataList(fileBeans);
    }

    @Override
    public void onGetFileChildrenList(FileModuleDefines.FileBean parentFileBean, int type, List<FileModuleDefines.FileBean> dataList) {
        // Folder listings are handled only while the fragment is visible. Only items with unDelete
        // 0 are kept, and the list goes to whichever picker dialog, move or upload destination, is
        // showing.
        if (!isVisible()) {
            return;
        }
        switch (type) {
            case 1: {
                List<FileModuleDefines.FileBean> list = new ArrayList<>();
                if (dataList != null) {
                    for (FileModuleDefines.FileBean fileBean : dataList) {
                        if (fileBean.unDelete == 0) {
                            list.add(fileBean);
                        }
                    }
                }
                if (mFileBrowserMoveToDialog != null && mFileBrowserMoveToDialog.isShowing()) {
                    mFileBrowserMoveToDialog.updateChildrenList(parentFileBean, list);
                }
                if (mFileBrowserUploadSelectDestinationFolderDialog != null && mFileBrowserUploadSelectDestinationFolderDialog.isShowing()) {
                    mFileBrowserUploadSelectDestinationFolderDialog.updateChildrenList(parentFileBean, list);
                }
            }
            break;
        }
    }

    @Override
    public void onSearchResult(List<FileModuleDefines.FileBean> dataList) {
        //反馈搜索结果

        mSearchResultSelectedPositionList.clear();

        // The results and their selection are replaced together, so old positions cannot point
        // into the new list. A null reply is treated as empty and shows the no-results view.
        mFileSearchResultDataList.clear();
        if (dataList != null) {
            mFileSearchResultDataList.addAll(dataList);
        }
        if (mFileSearchResultDataList.isEmpty()) {
            mSearchResultEmptyView.setVisibility(View.VISIBLE);
        } else {
            mSearchResultEmptyView.setVisibility(View.GONE);
        }

        refreshFileBrowserContentListUI();
    }

    @Override
    public void onDelete(List<String> deleteList) {
        // Prunes both the browse list and the search results by id, because the deleted items may
        // be in either.
        doDeleteData(mFileDataList, mSelectedPositionList, deleteList);
        doDeleteData(mFileSearchResultDataList, mSearchResultSelectedPositionList, deleteList);

        refreshFileBrowserContentListUI();
    }

    @Override
    public void onCreateDirectory(String directoryId) {
        // Reloads only if the folder was created in the directory on screen. Root ids are compared
        // through the observer's isRootDirectory, not by equality, so any id the observer counts
        // as root matches a root on screen.
        if (isRootDirectory(directoryId)) {
            //来自根目录的添加
            if (isRootDirectory(mQueryDirectoryId)) {
                loadData();
            }
        } else {
            //来自子目录的添加
            if (directoryId.equals(mQueryDirectoryId)) {
                loadData();
            }
        }
    }

    @Override
    public void onRename(String id, String newName) {
        updateFileName(id, newName);
    }

    @Override
    public void onMoveTo(String directoryId) {
        // Reloads the current directory after every move, whatever the destination.
        loadData();
    }


    @Override
    public void showToast(int stringId) {
        // Resolves the string resource and sends the text through the same path as text toasts.
        String message = mActivity.getString(stringId);
        showToast(message);
    }

    @Override
    public void showToast(String messageResult) {
        // The text is passed to the application's sendMessage with code 3, and the toast is shown
        // from there.
        CustomApplication.getInstance().sendMessage(3, messageResult);
    }

    /**
     * 收到通用运动事件时, 让GridView退出触摸模式以恢复滚动操作
     */
    public static void restoreGvScrollOperation(GridView gv) {
        gv.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                // The listener never consumes the event, so the grid's own generic-motion handling
                // still runs afterwards.
                gv.onTouchModeChanged(true);
                return false;
            }
        });
    }

    private boolean isSupportPreviewType(int fileType) {
        // Types 2, 3 and 4 are previewable; onItemClick checks the clicked item with this and also
        // builds the preview list with it.
        return fileType == 4 || fileType == 3 || fileType == 2;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: hidden:" + hidden);
        // Being shown again after a hide runs the same reset and reload as onResume.
        if (!hidden) {
            show();
        }
    }


    @Override
    public void onDestroyView() {
        // Dismisses every dialog and the menu before the view goes away. Only mDialogDownloading
        // is also set to null, which clears the download-in-progress marker so a later open is not
        // blocked.
        if (mDialogConfirmNotice != null) {
            mDialogConfirmNotice.dismiss();
        }
        if (mFileBrowserSetNameDialog != null) {
            mFileBrowserSetNameDialog.dismiss();
        }
        if (mFileBrowserMoveToDialog != null) {
            mFileBrowserMoveToDialog.dismiss();
        }

        if (mFileBrowserUploadMoreMenu != null) {
            mFileBrowserUploadMoreMenu.dismiss();
        }
        if (mFileBrowserSelectLocalPhotosDialog != null) {
            mFileBrowserSelectLocalPhotosDialog.dismiss();
        }
        if (mFileBrowserUploadSelectDestinationFolderDialog != null) {
            mFileBrowserUploadSelectDestinationFolderDialog.dismiss();
        }

        if (mFileBrowserSelectLocalFilesDialog != null) {
            mFileBrowserSelectLocalFilesDialog.dismiss();
        }

        if (mDialogDownloading != null) {
            mDialogDownloading.dismiss();
            mDialogDownloading = null;
        }

        super.onDestroyView();
    }


}
