/*
 * Shows the download and upload transfer queues as two tabs sharing one content container, with a
 * Browse mode and an Edit mode for selecting and deleting entries. onCreate takes an optional
 * Observer from the arguments and resets tab and mode; setupUiHandlers builds the child views,
 * setupUiEvents wires them, and every resume or unhide re-adds both queue views, selects the
 * download tab and returns to Browse. The queue views report how many entries are selected, which
 * switches the fragment into Edit and refreshes the navigation bar counts. Select-all,
 * deselect-all and delete go to whichever queue mTabIndex names, and the presenter is held only
 * through a weak reference.
 */
package belrenor.ux.form.cloudFileSystem;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.ux.form.cloudFileSystem.base.BaseFragment;
import belrenor.ux.form.cloudFileSystem.component.Action;
import belrenor.ux.form.cloudFileSystem.component.ActionListener;

public class FileBrowserTransferFragment extends BaseFragment {
    /**
     * Bundle key under which a Serializable Observer is passed in the fragment arguments.
     */
    public static final String KEY_OBSERVER = "Observer";

    /**
     * Fragment-level mode; the child queue views keep their own, and doExitEditMode resets all of
     * them to Browse together.
     */
    private ContentMode mContentMode;
    /**
     * Told to show or hide a mask when the mode changes; may be null, and each use checks for
     * that.
     */
    private Observer mObserver;

    private TextView mTvTitle;
    private FileBrowserContentEditNavigationBar mFileBrowserContentEditNavigationBar;
    private ViewGroup mTabParentLayout;
    private TextView mTvBtnTabDownload;
    private TextView mTvBtnTabUpload;
    private ViewGroup mContent;
    private FileBrowserTransferDownloadView mFileBrowserTransferDownloadView;
    private FileBrowserTransferUploadView mFileBrowserTransferUploadView;
    private LinearLayout mToolbar;
    private FileBrowserContentEditToolbar mFileBrowserContentEditToolbar;

    /**
     * 当前选中tab的索引,0为下载队列,1为上传队列
     */
    private volatile int mTabIndex;

    /**
     * Weak so the fragment does not keep the presenter reachable; getPresenter returns null once
     * it is collected or if none was set.
     */
    protected WeakReference<FileManagerPresenter> mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments initData is skipped too, leaving mContentMode null until show sets
        // Browse.
        if (arguments == null) {
            LogUtils.e("arguments==null");
            return;
        }
        Serializable observer = arguments.getSerializable(KEY_OBSERVER);
        if (observer != null) {
            // The stored value is cast to Observer, so any other Serializable under this key
            // throws ClassCastException.
            setCallback((Observer) observer);
        }
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment always resets to the download tab in
        // Browse mode.
        show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide/show does not change the fragment's lifecycle state, so unhiding repeats the same
        // reset that onResume does.
        if (!hidden) {
            show();
        }
    }

    @Override
    public void onDestroyView() {
        // Both queue views are destroyed before the base class tears down the view hierarchy.
        if (mFileBrowserTransferDownloadView != null) {
            mFileBrowserTransferDownloadView.destroy();
        }
        if (mFileBrowserTransferUploadView != null) {
            mFileBrowserTransferUploadView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        mTvTitle = getRootView().findViewById(R.id.tvTitle);

        // content edit navigation bar
        {
            ViewGroup container = (ViewGroup) getRootView().findViewById(R.id
                    .edit_navigation_bar);
            mFileBrowserContentEditNavigationBar = new
                    FileBrowserContentEditNavigationBar(mActivity);
            mFileBrowserContentEditNavigationBar.loadLayout(container, false, false);
        }
        mTabParentLayout = getRootView().findViewById(R.id.tabParentLayout);
        mTvBtnTabDownload = getRootView().findViewById(R.id.tvBtnTabDownload);
        mTvBtnTabUpload = getRootView().findViewById(R.id.tvBtnTabUpload);

        mContent = getRootView().findViewById(R.id.content);
        //下载文件视图
        {
            mFileBrowserTransferDownloadView = new FileBrowserTransferDownloadView(mActivity);
            // The presenter given here may be null if setPresenter has not run yet; setupUiEvents
            // passes it again when one is available.
            mFileBrowserTransferDownloadView.setPresenter(getPresenter());
            mFileBrowserTransferDownloadView.loadLayout(mContent, false, true);
        }
        //上传文件视图
        {
            mFileBrowserTransferUploadView = new FileBrowserTransferUploadView(mActivity);
            mFileBrowserTransferUploadView.setPresenter(getPresenter());
            mFileBrowserTransferUploadView.loadLayout(mContent, false, true);
        }

        mToolbar = getRootView().findViewById(R.id.toolbar);
        {
            mFileBrowserContentEditToolbar = new FileBrowserContentEditToolbar(mActivity);
            mFileBrowserContentEditToolbar.loadLayout(mToolbar, false, false);
        }
    }

    @Override
    public void setupUiEvents() {

        mFileBrowserContentEditNavigationBar.setCallback(new
                FileBrowserContentEditNavigationBar.Callback() {

                    @Override
                    public void onClickAllSelect(boolean toSelect) {
                        if (toSelect) {
                            doSelectAllFile();
                        } else {
                            doDeselectAllFile();
                        }
                    }
                });

        mFileBrowserContentEditToolbar.setActionListener(new ActionListener() {
            @Override
            public void onClick(Action action, View view) {
                switch (action) {
                    // Delete acts on the current tab's queue and then leaves edit mode; Cancel
                    // only leaves edit mode; any other action is ignored.
                    case Delete:
                        doDeleteDownload();
                        doExitEditMode();
                        break;
                    default:
                        break;
                    case Cancel:
                        doExitEditMode();
                        break;
                }
            }
        });

        // One listener serves both tab buttons; doClickTab tells them apart by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doClickTab(view);
            }
        };
        mTvBtnTabDownload.setOnClickListener(clickListener);
        mTvBtnTabUpload.setOnClickListener(clickListener);

        mFileBrowserTransferDownloadView.setCallback(new FileBrowserTransferDownloadView.Callback() {
            @Override
            public void onNotifySelectedPositionListSize(int nowSelectedPositionListSize) {
                // A positive count enters Edit if still in Browse and updates the nav bar counts;
                // zero returns the fragment, not the child view, to Browse.
                if (nowSelectedPositionListSize > 0) {
                    if (getContentMode() == ContentMode.Browse) {
                        setContentMode(ContentMode.Edit);
                    }
                    refreshEditNavigationBarUI();
                } else {
                    setContentMode(ContentMode.Browse);
                }
            }
        });
        if (getPresenter() != null) {
            mFileBrowserTransferDownloadView.setPresenter(getPresenter());
        }
        mFileBrowserTransferUploadView.setCallback(new FileBrowserTransferUploadView.Callback() {
            @Override
            public void onNotifySelectedPositionListSize(int nowSelectedPositionListSize) {
                if (nowSelectedPositionListSize > 0) {
                    if (getContentMode() == ContentMode.Browse) {
                        setContentMode(ContentMode.Edit);
                    }
                    refreshEditNavigationBarUI();
                } else {
                    setContentMode(ContentMode.Browse);
                }
            }
        });
        if (getPresenter() != null) {
            mFileBrowserTransferUploadView.setPresenter(getPresenter());
        }
    }

    /**
     * Null is ignored, and while a live presenter is held later calls keep the first one; a new
     * one is taken only after the old reference has been cleared.
     */
    public void setPresenter(FileManagerPresenter presenter) {
        if (presenter == null) {
            return;
        }
        if (getPresenter() == null) {
            mPresenter = new WeakReference<>(presenter);
        }
    }

    public FileManagerPresenter getPresenter() {
        if (mPresenter != null) {
            return mPresenter.get();
        }
        return null;
    }

    /**
     * 设置回调函数
     *
     * @param callback
     */
    private void setCallback(Observer callback) {
        this.mObserver = callback;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Start on the download tab in Browse mode.
        mTabIndex = 0;
        mContentMode = ContentMode.Browse;
    }

    /**
     * 加载数据
     */
    private void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_transfer_list_fragment;
    }


    private void show() {
        // Clearing the container first keeps repeated resumes from adding the two queue views
        // again; both are added and their visibility decides which is seen.
        mContent.removeAllViews();
        mFileBrowserTransferDownloadView.addToParent(mContent);
        mFileBrowserTransferUploadView.addToParent(mContent);
        toggleTabView(0);
        setContentMode(ContentMode.Browse);
    }

    private void refreshEditNavigationBarUI() {
        // Only acts in Edit mode; in Browse the navigation bar is hidden by setContentMode.
        if (getContentMode() == ContentMode.Edit) {
            int[] downloadingNumbers = null;
            // Both arrays come from the queue that mTabIndex selects, each from one of that view's
            // two selected-number getters.
            if (mTabIndex == 0) {//显示的是下载项目
                downloadingNumbers = mFileBrowserTransferDownloadView.getDownloadingSelectedFileNumbers();
            } else {
                downloadingNumbers = mFileBrowserTransferUploadView.getUploadingSelectedFileNumbers();
            }
            int[] downloadedNumbers = null;
            if (mTabIndex == 0) {
                downloadedNumbers = mFileBrowserTransferDownloadView.getDownloadedSelectedFileNumbers();
            } else {
                downloadedNumbers = mFileBrowserTransferUploadView.getUploadedSelectedFileNumbers();
            }

            Log.d(TAG, "refreshEditNavigationBarUI ,downloadingNumbers:" + Arrays.toString(downloadingNumbers) + ",downloadedNumbers:" + Arrays.toString(downloadedNumbers));

            // The two arrays are summed element by element: downloading [2, 5] and downloaded [1,
            // 3] give reset(3, 8).
            mFileBrowserContentEditNavigationBar.reset(downloadingNumbers[0] + downloadedNumbers[0],
                    downloadingNumbers[1] + downloadedNumbers[1]);
        }
    }

    /**
     * 显示tab对应的视图
     *
     * @param index 0为文件下载队列,1为文件上传队列
     */
    private void toggleTabView(int index) {
        // The index is stored before the switch, so a value other than 0 or 1 is kept but changes
        // no view; later routing then treats it like 1, since only 0 selects the download view.
        mTabIndex = index;
        switch (index) {
            default:
                break;
            case 0: {
                mTvBtnTabDownload.setSelected(true);
                mTvBtnTabUpload.setSelected(false);
                mFileBrowserTransferDownloadView.setVisibility(View.VISIBLE);
                mFileBrowserTransferUploadView.setVisibility(View.GONE);
            }
            break;
            case 1: {
                mTvBtnTabDownload.setSelected(false);
                mTvBtnTabUpload.setSelected(true);
                mFileBrowserTransferDownloadView.setVisibility(View.GONE);
                mFileBrowserTransferUploadView.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    public ContentMode getContentMode() {
        return mContentMode;
    }

    public void setContentMode(ContentMode contentMode) {
        // Browse shows the title and hides the nav bar and toolbar; Edit does the reverse and
        // refills the toolbar.
        mContentMode = contentMode;
        switch (contentMode) {
            default:
                break;
            case Browse: {
                mTvTitle.setVisibility(View.VISIBLE);
                mFileBrowserContentEditNavigationBar.hide();
                mToolbar.setVisibility(View.GONE);
                // The observer's mask follows the mode: off in Browse, on in Edit.
                if (mObserver != null) {
                    mObserver.onShowMask(false);
                }
            }
            break;
            case Edit: {
                mTvTitle.setVisibility(View.GONE);
                mFileBrowserContentEditNavigationBar.show();
                mToolbar.setVisibility(View.VISIBLE);

                if (mObserver != null) {
                    mObserver.onShowMask(true);
                }

                // Rebuilt on every entry into Edit, so the toolbar shows Delete then Cancel.
                List<Action> actionList = new ArrayList<>();
                actionList.add(Action.Delete);
                actionList.add(Action.Cancel);
                mFileBrowserContentEditToolbar.showItems(0, actionList);
            }
            break;
        }
    }

    /**
     * 点击tab的操作
     *
     * @param view
     */
    private void doClickTab(View view) {
        Log.d(TAG, "doClickTab: view:" + view);
        // Clicks from views other than the two tab buttons fall to default and change nothing.
        switch (view.getId()) {
            default:
                break;
            case R.id.tvBtnTabDownload: {
                toggleTabView(0);
            }
            break;
            case R.id.tvBtnTabUpload: {
                toggleTabView(1);
            }
            break;
        }
    }

    private void doSelectAllFile() {
        if (mTabIndex == 0) {
            mFileBrowserTransferDownloadView.doSelectAllFile();
        } else {
            mFileBrowserTransferUploadView.doSelectAllFile();
        }
    }

    private void doDeselectAllFile() {
        if (mTabIndex == 0) {
            mFileBrowserTransferDownloadView.doDeselectAllFile();
        } else {
            mFileBrowserTransferUploadView.doDeselectAllFile();
        }
    }


    /**
     * Resets the fragment and both queue views to Browse, so neither queue stays in Edit after the
     * toolbar action.
     */
    private void doExitEditMode() {
        setContentMode(ContentMode.Browse);
        if (mFileBrowserTransferDownloadView != null) {
            mFileBrowserTransferDownloadView.setContentMode(ContentMode.Browse);
        }
        if (mFileBrowserTransferUploadView != null) {
            mFileBrowserTransferUploadView.setContentMode(ContentMode.Browse);
        }
    }

    /**
     * For any index other than 0 the upload queue's doDeleteUpload runs.
     */
    private void doDeleteDownload() {
        if (mTabIndex == 0) {
            mFileBrowserTransferDownloadView.doDeleteDownload();
        } else {
            mFileBrowserTransferUploadView.doDeleteUpload();
        }
    }


    /**
     * Must be Serializable because it travels in the arguments Bundle and is read back with
     * getSerializable.
     */
    public interface Observer extends Serializable {
        long serialVersionUID = 1L;

        /**
         * 显示或隐藏遮罩
         *
         * @param showMask
         */
        void onShowMask(boolean showMask);
    }


}
