/*
 * Runs the cloud file manager screen: a side menu whose six entries each swap a child fragment
 * into the content area, plus a disk usage bar, a transfer count badge and a draggable back
 * button. Menu clicks and the content fragment's Observer callbacks drive
 * showFileBrowserContentFragment, while mDirectoryList works as a stack of opened folders so going
 * back can reopen the parent. One FileManagerPresenter, built in onCreate, is handed to every
 * child fragment; this class registers with it as download and upload view in setupUiEvents,
 * unregisters in onDestroyView, and gets disk usage, delete and transfer list results back through
 * the view callbacks. Casting and group sending go to the CallBack taken from the arguments, and
 * media preview opens a MediaPreviewFragment over the activity's center frame.
 */
package belrenor.ux.form.cloudFileSystem;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.FileHelper;
import belrenor.common.LogUtils;
import belrenor.nt.model.cloudFileSystem.CloudFileSystemModuleDefines;
import belrenor.nt.model.file.DownloadFileModuleDefines;
import belrenor.nt.model.file.DownloadFileModuleDefines.DownloadFileEntity;
import belrenor.nt.model.file.FileModuleDefines.FileBean;
import belrenor.nt.model.file.UploadFileModuleDefines.UploadFileEntity;
import belrenor.ux.DragFloatActionViewGroup;
import belrenor.ux.form.cloudFileSystem.base.BaseMvpFragment;
import belrenor.ux.form.cloudFileSystem.component.Action;
import belrenor.ux.form.cloudFileSystem.component.ActionListener;
import belrenor.ux.form.cloudFileSystem.mediaPreview.MediaPreviewDialog;
import belrenor.ux.form.cloudFileSystem.mediaPreview.MediaPreviewFragment;
import belrenor.ux.pad.DialogConfirmNotice;

/**
 * <p/>
 * 云文件管理主界面
 */
public class CloudFileManagerFragment extends BaseMvpFragment<FileManagerPresenter>
        implements IFileManagerContract.IFileManagerView, IFileManagerContract.IFileDownloadManagerView,
        IFileManagerContract.IFileUploadManagerView {

    /**
     * 观察者
     */
    private CallBack mObserver;

    /**
     * 当前已选中的菜单
     */
    private View mSelectedMenuItemView;

    /**
     * 菜单父布局(为了查找其内的子菜单)
     */
    private ViewGroup mMenuParent;
    /**
     * 磁盘使用进度条
     */
    private ProgressBar mDiskUsageProgressBar;
    /**
     * 磁盘使用情况
     */
    private TextView mTvDiskUsageRatio;
    /**
     * 菜单遮罩视图
     */
    private ViewGroup mMenuMaskView;
    /**
     * 文件内容父布局
     */
    private ViewGroup mContentParent;
    /**
     * 文件浏览内容Fragment
     */
    private FileBrowserContentFragment mFileBrowserContentFragment;
    /**
     * 当前列表显示模式
     */
    private SortMode mCurrentDisplayMode;
    /**
     * 存储等分级目录
     */
    private List<FileBean> mDirectoryList;
    /**
     * 正在下载的队列
     */
    private List<DownloadFileEntity> mDownloadingList;
    /**
     * 正在上传的队列
     */
    private List<UploadFileEntity> mUploadingList;
    /**
     * 传输管理Fragment Observer
     */
    private FileBrowserTransferFragment.Observer mFileBrowserTransferFragmentObserver;
    /**
     * 文件浏览内容视图Observer
     */
    private FileBrowserContentFragment.Observer mFileBrowserContentViewObserver;
    /**
     * 磁盘缓存路径
     */
    private String mCachePath;
    /**
     * 检测确认对话框
     */
    private DialogConfirmNotice mDialogConfirmNotice;
    /**
     * 媒体预览下载通知
     */
    private DownloadFileModuleDefines.IFileDownloadNotify mMediaPreviewDownloadNotify;
    /**
     * 媒体预览Fragment
     */
    private MediaPreviewFragment mMediaPreviewFragment;
    /**
     * 媒体预览对话框
     */
    private MediaPreviewDialog mMediaPreviewDialog;


    /**
     * Media Preview Dialog<br>
     * 媒体预览对话框ToolbarActionListener
     */
    private ActionListener mMediaPreviewToolbarActionListener;
    /**
     * Argument key under which the host passes a Serializable CallBack; onCreate reads it, and the
     * child fragments get their own observers under the same literal key.
     */
    public static final String KEY_OBSERVER = "Observer";

    /**
     * Reads the CallBack from the arguments and then builds the presenter and directory stack.
     * With no arguments bundle it returns early, so initData is skipped and mPresenter and
     * mDirectoryList are left unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ,savedInstanceState:" + savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            Log.e(TAG, "arguments==null");
            return;
        }

        Serializable s = bundle.getSerializable(KEY_OBSERVER);
        if (s != null) {
            // The cast assumes the value stored under KEY_OBSERVER implements CallBack; any other
            // Serializable there throws ClassCastException.
            mObserver = (CallBack) s;
        }

        // initData builds the presenter and the directory stack that the UI setup, the menu clicks
        // and folder navigation all use.
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();

        //界面重新可见时(如应用被切到后台,锁屏了等)需要刷新界面数据
        refreshUI();
    }

    /**
     * Only the change to visible triggers a refresh. showMediaPreviewFragment hides this fragment
     * in a back-stack transaction, so popping that entry shows it again and lands here with hidden
     * false.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Log.d(TAG, "onHiddenChanged: hidden:" + hidden);

        if (!hidden) {
            //页面由消失->显示,刷新一次UI
            refreshUI();
        }
    }

    /**
     * Unregisters from the presenter before the view goes away, so later transfer list callbacks
     * no longer reach refreshTransferNumberUI, which looks up views inside mMenuParent. The
     * content fragment reference is cleared afterwards because it belongs to the child fragment
     * manager of the destroyed view.
     */
    @Override
    public void onDestroyView() {
        FileManagerPresenter presenter = mPresenter;
        if (presenter != null) {
            presenter.unregisterIFileDownloadManagerView(this);
        }
        if (presenter != null) {
            presenter.unregisterIFileUploadManagerView(this);
        }

        super.onDestroyView();

        //释放FileBrowserContentFragment
        mFileBrowserContentFragment = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cloud_file_browser_fragment;
    }

    /**
     * Looks up the menu column, the disk usage widgets, the mask and the content container in the
     * root layout, then wires all six menu entries. Passing -1 as icon keeps each entry's icon
     * from the layout and only sets its label from getMenuName.
     */
    @Override
    public void setupUiHandlers() {
        ViewGroup layoutContentRoot = getRootView();

        mMenuParent = layoutContentRoot.findViewById(R.id.menuParent);
        mDiskUsageProgressBar = mMenuParent.findViewById(R.id.progress_bar_h);
        mTvDiskUsageRatio = mMenuParent.findViewById(R.id.tvUsageRatio);
        mMenuMaskView = layoutContentRoot.findViewById(R.id.menuMaskView);
        mContentParent = layoutContentRoot.findViewById(R.id.fileContent);

        //初始化六个菜单项
        initMenuItem(R.id.menuFileRoot, -1);
        initMenuItem(R.id.menuFileImage, -1);
        initMenuItem(R.id.menuFileVideo, -1);
        initMenuItem(R.id.menuFileAudio, -1);
        initMenuItem(R.id.menuFileDocument, -1);
        initMenuItem(R.id.menuFileTransfer, -1);

        // Adds the draggable back button to the root view; addGoHomeBtn does nothing if a view
        // with the button id is already present.
        addGoHomeBtn(layoutContentRoot);
    }

    /**
     * Builds the listeners through which child fragments and the preview call back into this
     * fragment, registers this fragment as download and upload view, and then asks for disk usage.
     * The observers are kept in fields because every time a child fragment is shown they are put
     * into its arguments again.
     */
    @Override
    public void setupUiEvents() {
        // Content fragment observer: forwards mask requests, records the display mode chosen in
        // the list, and turns folder navigation into pushes and pops on mDirectoryList.
        mFileBrowserContentViewObserver = new FileBrowserContentFragment.Observer() {
            @Override
            public void onShowMask(boolean isShow) {
                showMask(isShow);
            }

            @Override
            public void onUpdateDisplayMode(SortMode mode) {
                mCurrentDisplayMode = mode;
            }

            @Override
            public boolean isRootDirectory(String id) {
                return CloudFileManagerFragment.this.isRootDirectory(id);
            }

            @Override
            public String getRootDirectoryName() {
                return getMenuName(R.id.menuFileRoot);
            }

            // Pops the current folder and reopens the new top of the stack; the parent comes from
            // the stack, not from targetId. Example: stack [root, A, B] while B is shown; going
            // back leaves [root, A] and reopens A, which stays on the stack as the current entry,
            // so nothing is pushed here.
            @Override
            public void onGoBack(String targetId, SortMode displayMode) {
                hideContentView();

                //移除当前目录
                deleteCurrentDirectory();

                //跳转到上一级
                FileBean parentDirectoryCloudFileBean = getParentDirectory(targetId);
                Log.d(TAG, "onGoBack: ,parentDirectoryCloudFileBean:" + parentDirectoryCloudFileBean);
                if (parentDirectoryCloudFileBean != null) {
                    // The root entry is shown under the root menu's label.
                    if (isRootDirectory(parentDirectoryCloudFileBean.id)) {
                        parentDirectoryCloudFileBean.name = getMenuName(R.id.menuFileRoot);
                    }
                    // Folder navigation queries with type 1, the same type the root menu uses, and
                    // the mode passed in becomes the current display mode so later menu switches
                    // reuse it.
                    int iFileType = 1;
                    mCurrentDisplayMode = displayMode;
                    showFileBrowserContentFragment(iFileType, parentDirectoryCloudFileBean.id
                            , parentDirectoryCloudFileBean.name, displayMode, parentDirectoryCloudFileBean.unDelete,
                            mFileBrowserContentViewObserver, getChildFragmentManager(), mPresenter);

                }
            }

            // Shows the child folder, then pushes it so it becomes the current entry that onGoBack
            // pops.
            @Override
            public void onGoIntoChild(String id, String name, int unDelete, SortMode showMode) {
                hideContentView();
                mCurrentDisplayMode = showMode;
                int iFileType = 1;
                showFileBrowserContentFragment(iFileType, id, name, showMode, unDelete, mFileBrowserContentViewObserver,
                        getChildFragmentManager(), mPresenter);
                addDirectory(id, name, unDelete);
            }

            // Preview opens as a fragment over the activity, not as the dialog variant.
            @Override
            public void onGotoPreviewFile(List<FileBean> list, int showIndex) {
                showMediaPreviewFragment(list, showIndex);
            }

            @Override
            public void doOnScreen(List<FileBean> list) {
                doMultiFileOnScreen(list);
            }

            @Override
            public void doSendToSpecialGroup(List<FileBean> list) {
                CloudFileManagerFragment.this.doSendToSpecialGroup(list);
            }

            @Override
            public void doSendToAllGroup(List<FileBean> list) {
                CloudFileManagerFragment.this.doSendToAllGroup(list);
            }

            @Override
            public void doDownload(List<FileBean> list) {
            }

            @Override
            public void doDeleteCloudFile(List<String> idList, List<String> nameList) {
            }
        };

        // The transfer fragment only needs the mask; transfer counts come from the presenter
        // callbacks instead.
        mFileBrowserTransferFragmentObserver = new FileBrowserTransferFragment.Observer() {
            @Override
            public void onShowMask(boolean isShow) {
                showMask(isShow);
            }
        };

        // Preview toolbar actions carry the affected FileBean as the clicked view's tag; a null
        // tag or any other type is ignored. Single-file actions are wrapped in one-element lists
        // so they reuse the batch methods of this fragment.
        mMediaPreviewToolbarActionListener = new ActionListener() {
            @Override
            public void onClick(Action action, View view) {
                Object o = view.getTag();
                if (o != null && FileBean.class.isInstance(o)) {
                    FileBean cloudFileBean = (FileBean) o;
                    switch (action) {
                        case Download:
                            List<FileBean> list1 = new ArrayList<>();
                            list1.add(cloudFileBean);
                            // Resolves to this fragment's doDownload, which queues the file
                            // without the IMMEDIATE priority set by
                            // doHighPriorityDownloadWithPriority.
                            doDownload(list1);
                            break;
                        case OnScreen:
                            doSingleFileOnScreen(cloudFileBean);
                            break;
                        case SendToSpecialGroup:
                            List<FileBean> list2 = new ArrayList<>();
                            list2.add(cloudFileBean);
                            doSendToSpecialGroup(list2);
                            break;
                        case SendToAllGroup:
                            List<FileBean> list3 = new ArrayList<>();
                            list3.add(cloudFileBean);
                            doSendToAllGroup(list3);
                            break;
                        case Delete:
                            List<FileBean> list4 = new ArrayList<>();
                            list4.add(cloudFileBean);
                            // Goes straight to doDelete, which sends only the file id to the
                            // presenter.
                            doDelete(list4);
                            break;
                        case CancelDownload:
                            // An entity carrying only the id is what pauseDownload receives to
                            // identify the task.
                            DownloadFileEntity entity = new DownloadFileEntity();
                            entity.id = cloudFileBean.id;
                            mPresenter.pauseDownload(entity);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        // Registering as download and upload view is what lets onNotifyDownloadingList and
        // onNotifyUploadingList feed the transfer badge; onDestroyView undoes both registrations.
        FileManagerPresenter presenter = mPresenter;
        if (presenter != null) {
            presenter.registerIFileDownloadManagerView(this);
        }
        if (presenter != null) {
            presenter.registerIFileUploadManagerView(this);
        }

        // Only disk usage is requested here; the result arrives in onGetDiskUsage. File lists are
        // loaded by the content fragment that refreshUI shows.
        loadData();
    }

    @Override
    public void setupStrings() {
    }

    /**
     * The presenter gets a Handler bound to the looper of the thread running onCreate, which
     * Android runs on the main thread. Display mode starts as List and is updated afterwards by
     * the content fragment's callbacks.
     */
    private void initData() {
        mPresenter = new FileManagerPresenter(new Handler(Looper.myLooper()));

        mDirectoryList = new ArrayList<>();
        mCurrentDisplayMode = SortMode.List;
    }

    private void loadData() {
        loadDiskUsageData();
    }

    /**
     * 加载存储空间使用情况数据
     */
    private void loadDiskUsageData() {
        mPresenter.getDiskUsage();
    }

    /**
     * Null or "/" counts as root; the root menu pushes a null id, so both forms match its entry.
     */
    public boolean isRootDirectory(String id) {
        if (id == null || "/".equals(id))
            return true;
        return false;
    }

    /**
     * 刷新界面(用于特殊情况下需要重新加载界面)
     */
    private void refreshUI() {
        // Falls back to the root menu when nothing is selected yet. Because onClickMenuItem
        // returns early when the passed view is already selected, this only loads content when no
        // item has been selected before.
        View view = mSelectedMenuItemView;
        if (view == null) {
            view = mMenuParent.findViewById(R.id.menuFileRoot);
        }
        onClickMenuItem(view);
    }

    /**
     * 刷新产生的传输数量角标
     */
    private void refreshTransferNumberUI() {
        // Adds both queue sizes, treating a list not yet received as empty. Example: 60 downloads
        // plus 45 uploads gives 105, shown as "99+"; 3 plus 0 shows "3"; a total of 0 hides the
        // badge.
        int downloadingListSum = mDownloadingList != null ? mDownloadingList.size() : 0;
        int uploadingListSum = mUploadingList != null ? mUploadingList.size() : 0;
        int sum = downloadingListSum + uploadingListSum;
        TextView tvAngleMark = mMenuParent.findViewById(R.id.menuFileTransfer).findViewById(R.id.tvAngleMark);
        if (sum <= 0) {
            tvAngleMark.setVisibility(View.GONE);
        } else {
            tvAngleMark.setVisibility(View.VISIBLE);
            if (sum >= 100) {
                tvAngleMark.setText("99+");
            } else {
                tvAngleMark.setText(sum + "");
            }
        }

    }

    /**
     * The mask is made clickable while shown so it takes the touches meant for the menu below it;
     * hiding it also turns that off.
     */
    private void showMask(boolean isShow) {
        if (isShow) {
            mMenuMaskView.setVisibility(View.VISIBLE);
            mMenuMaskView.setClickable(true);
        } else {
            mMenuMaskView.setVisibility(View.GONE);
            mMenuMaskView.setClickable(false);
        }
    }

    /**
     * Binds one menu entry: icon only when not -1, label from getMenuName, and a click listener
     * that routes to onClickMenuItem.
     */
    private View initMenuItem(int iFlagId, int iIconResId) {
        View menuItemView = mMenuParent.findViewById(iFlagId);
        if (iIconResId != -1) {
            ((ImageView) menuItemView.findViewById(R.id.ivIcon)).setImageResource(iIconResId);
        }

        TextView tvMenuName = menuItemView.findViewById(R.id.tvMenuName);
        tvMenuName.setText(getMenuName(iFlagId));

        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenuItem(v);
            }
        });

        return menuItemView;
    }

    /**
     * Variant that takes a string resource for the label; with -1 the label from the layout is
     * left as it is rather than using getMenuName.
     */
    private View initMenuItem(int iFlagId, int iIconResId, int iMenuNameResId) {
        View menuItemView = mMenuParent.findViewById(iFlagId);
        if (iIconResId != -1) {
            ((ImageView) menuItemView.findViewById(R.id.ivIcon)).setImageResource(iIconResId);
        }

        if (iMenuNameResId != -1) {
            TextView tvMenuName = menuItemView.findViewById(R.id.tvMenuName);
            tvMenuName.setText(iMenuNameResId);
        }

        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenuItem(v);
            }
        });

        return menuItemView;
    }

    /**
     * Maps a menu view id to its localized label from mResource; any other id gives null, which
     * showFileBrowserContentFragment then leaves out of the bundle.
     */
    private String getMenuName(int menuFlagId) {
        String menuName = null;
        switch (menuFlagId) {
            case R.id.menuFileRoot:
                menuName = mResource.getString(R.string.my_file);
                break;
            case R.id.menuFileImage:
                menuName = mResource.getString(R.string.picture);
                break;
            case R.id.menuFileVideo:
                menuName = mResource.getString(R.string.video);
                break;
            case R.id.menuFileAudio:
                menuName = mResource.getString(R.string.audio);
                break;
            case R.id.menuFileDocument:
                menuName = mResource.getString(R.string.document);
                break;
            case R.id.menuFileTransfer:
                menuName = mResource.getString(R.string.transfer_list);
                break;
            default:
                break;
        }

        return menuName;
    }

    /**
     * Switching menus resets navigation: the folder stack is cleared and a new content fragment is
     * shown at the top level of the chosen type.
     */
    private void onClickMenuItem(View view) {
        boolean aboutChange = setSelectedItemView(view);
        if (!aboutChange) {
            //选中项没有变化
            return;
        }

        // Type codes per menu are root 1, image 2, video 3, audio 4 and document 12; the chosen
        // one goes to the content fragment as QueryFileType.
        int iFileType = 0;
        String iFileName = getMenuName(view.getId());
        hideContentView();
        mDirectoryList.clear();
        switch (view.getId()) {
            case R.id.menuFileRoot:
                iFileType = 1;
                break;
            case R.id.menuFileImage:
                iFileType = 2;
                break;
            case R.id.menuFileVideo:
                iFileType = 3;
                break;
            case R.id.menuFileAudio:
                iFileType = 4;
                break;
            case R.id.menuFileDocument:
                iFileType = 12;
                break;
            case R.id.menuFileTransfer:
                // The transfer entry swaps in the transfer fragment and returns, so it pushes
                // nothing on the stack.
                showFileBrowserTransferFragment(mFileBrowserTransferFragmentObserver, mPresenter, getChildFragmentManager());
                return;
            default:
                return;
        }

        // A null id stands for the top level of the chosen type, and it is opened with unDelete 0.
        showFileBrowserContentFragment(iFileType, null, iFileName, mCurrentDisplayMode, 0,
                mFileBrowserContentViewObserver, getChildFragmentManager(), mPresenter);

        // Only the root menu seeds the stack, with a null id and the menu label, so back
        // navigation inside it can return to the top; the other menus start from an empty stack.
        if (iFileType == 1) {
            addDirectory(null, iFileName, 0);
        }
    }

    /**
     * 设置当前选中项
     *
     * @param view
     * @return true 表示选中项发生了变化
     */
    private boolean setSelectedItemView(View view) {
        // Compares views by identity and clears the old selection before marking the new one, so
        // at most one menu item is in the selected state. Passing the selected view again returns
        // false, which makes repeated clicks and refreshUI do nothing.
        LogUtils.d("view:" + view + ",mSelectedMenuItemView:" + mSelectedMenuItemView);
        boolean ret = false;
        if (mSelectedMenuItemView != view) {
            if (mSelectedMenuItemView != null) {
                mSelectedMenuItemView.setSelected(false);
            }

            mSelectedMenuItemView = view;
            ret = true;
            view.setSelected(true);
        }
        LogUtils.d("ret:" + ret);
        return ret;
    }


    /**
     * show file browser content fragment
     *
     * @param iFileType        file type
     * @param id               file id
     * @param name             file name
     * @param showMode         show mode<br>
     *                         like List/Grid mode
     * @param unDelete         is this file undeleted <br>
     *                         0 is false,so means can delete;<br>
     *                         1 is true,so means can't delete
     * @param contentObserver  content view observer
     * @param childFragmentManager
     * @param presenter        presenter
     */
    public void showFileBrowserContentFragment(int iFileType, String id, String name,
                                               SortMode showMode, int unDelete, FileBrowserContentFragment.Observer contentObserver,
                                               FragmentManager childFragmentManager, FileManagerPresenter presenter) {
        // Builds a new content fragment on every call and replaces whatever is in the fileContent
        // container, so back navigation rebuilds the parent list instead of restoring it. The
        // observer is stored as Serializable, the display mode as its ordinal, and id and name are
        // only put in when not null.
        FileBrowserContentFragment fragment = new FileBrowserContentFragment();
        fragment.setPresenter(presenter);

        Bundle bundle = new Bundle();
        bundle.putSerializable("Observer", contentObserver);
        bundle.putInt("QueryFileType", iFileType);
        if (id != null)
            bundle.putString("QueryDirectoryId", id);
        if (name != null)
            bundle.putString("QueryDirectoryName", name);
        bundle.putInt("ItemShowMode", showMode.ordinal());
        bundle.putInt("QueryDirectoryNoEditable", unDelete);

        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // Not added to a back stack; folder history is kept in mDirectoryList instead.
        fragmentTransaction.replace(R.id.fileContent, fragment, fragment.FRAGMENT_TAG);
        fragmentTransaction.commit();

        // Kept so onDelete can forward removed ids to the list on screen.
        mFileBrowserContentFragment = fragment;
    }

    /**
     * Static, so every collaborator comes in as a parameter; it replaces the same container the
     * content fragment uses.
     */
    public static void showFileBrowserTransferFragment(FileBrowserTransferFragment.Observer observer,
                                                       FileManagerPresenter presenter, FragmentManager childFragmentManager) {
        FileBrowserTransferFragment fragment = new FileBrowserTransferFragment();
        fragment.setPresenter(presenter);

        Bundle bundle = new Bundle();
        bundle.putSerializable("Observer", observer);

        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fileContent, fragment, fragment.FRAGMENT_TAG);
        fragmentTransaction.commit();
    }

    private void hideContentView() {
    }

    /**
     * Returns the top of the stack rather than searching by id; onGoBack calls it after
     * deleteCurrentDirectory, so the top is then the parent. Null when the stack is empty.
     */
    private FileBean getParentDirectory(String id) {
        int sum = mDirectoryList.size();
        if (sum > 0) {
            return mDirectoryList.get(sum - 1);
        }

        return null;
    }

    /**
     * Pops the top entry if there is one; an empty stack is left as it is. The exit log prints the
     * size read before the removal.
     */
    private void deleteCurrentDirectory() {
        int sum = mDirectoryList.size();

        Log.d(TAG, "deleteCurrentDirectory enter ,directorySize:" + sum + ",mDirectoryList" + mDirectoryList);

        if (sum > 0) {
            mDirectoryList.remove(sum - 1);
        }

        Log.d(TAG, "deleteCurrentDirectory exit ,directorySize:" + sum + ",mDirectoryList" + mDirectoryList);
    }

    /**
     * Pushes a FileBean that holds only id, name and unDelete.
     */
    private void addDirectory(String id, String name, int unDelete) {
        FileBean item = new FileBean();
        item.id = id;
        item.name = name;
        item.unDelete = unDelete;
        mDirectoryList.add(item);

        Log.d(TAG, "addDirectory exit ,mDirectoryList" + mDirectoryList);
    }

    /**
     * Show Media Preview Dialog <br>
     * 显示媒体预览对话框
     *
     * @param fileList
     */
    private void showMediaPreviewDialog(List<FileBean> fileList, int showIndex) {
        // Dialog form of the preview: a null or empty list only logs. Any pending preview download
        // listener is dropped first, then a dialog that cannot be canceled by Back or an outside
        // touch is shown with the same toolbar listener; cache path and data are set after show().
        if (fileList == null || fileList.isEmpty()) {
            Log.e(TAG, "showMediaPreviewDialog fileList==null ,showIndex" + showIndex);
            return;
        }

        if (mMediaPreviewDownloadNotify != null) {
            mPresenter.unregisterFileDownloadNotify(mMediaPreviewDownloadNotify);
            mMediaPreviewDownloadNotify = null;
        }

        MediaPreviewDialog fragment = new MediaPreviewDialog(mActivity, R.style.dialog_ios_style);
        fragment.setActionListener(mMediaPreviewToolbarActionListener);
        fragment.setCancelable(false);
        fragment.setCanceledOnTouchOutside(false);
        fragment.show();
        fragment.setCachePath(mCachePath);
        fragment.setDataList(fileList, showIndex);

        mMediaPreviewDialog = fragment;

    }


    /**
     * show Media Preview Fragment <br>
     * 显示媒体预览碎片
     *
     * @param showIndex the show item index
     */
    private void showMediaPreviewFragment(List<FileBean> fileList, int showIndex) {
        // A null or empty list only logs and returns without opening anything.
        if (fileList == null || fileList.isEmpty()) {
            Log.e(TAG, "showMediaPreviewFragment fileList==null ,showIndex" + showIndex);
            return;
        }

        // Drops the listener of an earlier preview download so its progress cannot reach the new
        // preview.
        if (mMediaPreviewDownloadNotify != null) {
            mPresenter.unregisterFileDownloadNotify(mMediaPreviewDownloadNotify);
            mMediaPreviewDownloadNotify = null;
        }

        MediaPreviewFragment fragment = new MediaPreviewFragment();
        fragment.setActionListener(mMediaPreviewToolbarActionListener);
        fragment.setCachePath(mCachePath);
        fragment.setDataList(fileList, showIndex);

        FragmentManager fm = mActivity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Hides this fragment and adds the preview in one transaction; since it goes on the back
        // stack, popping it shows this fragment again and triggers onHiddenChanged.
        fragmentTransaction.hide(this);
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.layoutCenterFrame, fragment, fragment.FRAGMENT_TAG);
        }

        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
        // Kept for delete and download progress forwarding, both of which check isVisible before
        // use.
        mMediaPreviewFragment = fragment;
    }


    /**
     * show delete confirm dialog
     */
    private void showDeleteDialog(final List<FileBean> list) {
        // Dismisses any confirmation still open so only one exists; confirming calls doDelete with
        // the captured list. Title and notice text are set after show().
        if (mDialogConfirmNotice != null) {
            mDialogConfirmNotice.dismiss();
            mDialogConfirmNotice = null;
        }

        mDialogConfirmNotice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                doDelete(list);

            }
        });
        mDialogConfirmNotice.show();
        mDialogConfirmNotice.setCustomTitle(mActivity.getString(R.string.delete));
        mDialogConfirmNotice.setCustomNotice(mActivity.getString(R.string.delete_tip));

    }

    /**
     * do file medial preview download
     *
     * @param cloudFileBean
     */
    private void doMediaPreviewDownload(final FileBean cloudFileBean) {

        // Only one preview download listener exists at a time, so the earlier one is unregistered
        // and cleared first.
        if (mMediaPreviewDownloadNotify != null) {
            mPresenter.unregisterFileDownloadNotify(mMediaPreviewDownloadNotify);
            mMediaPreviewDownloadNotify = null;
        }

        // Reacts only while the preview is visible and only to entries whose id matches the
        // previewed file; all other notifications are ignored.
        mMediaPreviewDownloadNotify = new DownloadFileModuleDefines.IFileDownloadNotify() {
            @Override
            public void onDownloadNotify(int notifyType, DownloadFileModuleDefines.DownloadFileEntity downloadFileEntity) {
                if (mMediaPreviewFragment != null && mMediaPreviewFragment.isVisible()) {

                    if (downloadFileEntity.id.equals(cloudFileBean.id)) {
                        int progress = 0;
                        if (downloadFileEntity.size > 0 && downloadFileEntity.downloadedSize <= downloadFileEntity.size) {
                            // Percent is computed only when size is known and downloaded bytes do
                            // not exceed it, otherwise 0. Example: 30 of 120 bytes gives 25; 80 of
                            // 120 gives 66.67, cast to 66.
                            progress = (int) (downloadFileEntity.downloadedSize * 100f / downloadFileEntity.size);
                        }

                        mMediaPreviewFragment.onNotifyDownload(downloadFileEntity.status, progress);


                        // Status is compared with enum ordinals; complete, failure, pause and
                        // cancel end tracking, and the listener unregisters itself and clears the
                        // field so the next preview download starts fresh.
                        if (downloadFileEntity.status == DownloadFileModuleDefines.DownloadStatus.Complete.ordinal()
                                || downloadFileEntity.status == DownloadFileModuleDefines.DownloadStatus.Failure.ordinal()
                                || downloadFileEntity.status == DownloadFileModuleDefines.DownloadStatus.Pause.ordinal()
                                || downloadFileEntity.status == DownloadFileModuleDefines.DownloadStatus.Cancel.ordinal()) {
                            mPresenter.unregisterFileDownloadNotify(mMediaPreviewDownloadNotify);
                            mMediaPreviewDownloadNotify = null;
                        }
                    }
                }
            }
        };

        // Registered before the download is queued, so it is already in place when the download
        // starts reporting.
        mPresenter.registerFileDownloadNotify(mMediaPreviewDownloadNotify);

        doHighPriorityDownloadWithPriority(cloudFileBean);
    }

    /**
     * do the specified file download with high priority
     */
    private void doHighPriorityDownloadWithPriority(FileBean fileBean) {
        // Wraps the file in a one-item list with IMMEDIATE priority stored as its ordinal; without
        // a presenter nothing is queued.
        List<DownloadFileEntity> downloadFileEntityList = new ArrayList<>();
        DownloadFileModuleDefines.DownloadFileEntity entity = buildDownloadFileEntity(fileBean);
        entity.priority = DownloadFileModuleDefines.Priority.IMMEDIATE.ordinal();
        downloadFileEntityList.add(entity);

        if (mPresenter == null) {
            return;
        }

        mPresenter.downloadByUrl(downloadFileEntityList);
    }

    /**
     * build download file entity by fileBean object <br>
     * 根据FileBean对象构建[下载文件实体类]
     *
     * @param fileBean
     * @return
     */
    private DownloadFileEntity buildDownloadFileEntity(FileBean fileBean) {
        // Copies id, type, name, url and size only; the remaining entity fields stay at their
        // defaults.
        DownloadFileModuleDefines.DownloadFileEntity entity = new DownloadFileModuleDefines.DownloadFileEntity();
        entity.id = fileBean.id;
        entity.type = fileBean.type;
        entity.name = fileBean.name;
        entity.url = fileBean.url;
        entity.size = fileBean.size;

        return entity;
    }


    /**
     * do single file cast <br>
     * 单个文件投屏
     *
     * @param fileBean
     */
    private void doSingleFileOnScreen(FileBean fileBean) {
        // Casts one file to a window picked from the CallBack's surface list; with a null file it
        // logs, and without a CallBack it does nothing.
        if (fileBean == null) {
            Log.e(TAG, "doSingleFileOnScreen: ,fileBean:" + fileBean);
            return;
        }
        if (mObserver != null) {
            ArrayList<Integer> list = mObserver.getShowSurfaceIds();


            // sum stays -1 when the surface list is null; in manual mode the loop then runs zero
            // times and the limit toast is shown.
            int sum = -1;
            if (list != null) {
                sum = list.size();
            }
            // In auto mode the cast goes to window 0 unless the occupied count has reached the
            // maximum and no entry is 0. Example: max 4 with [3, 5, 6, 7] shows the toast; [0, 5,
            // 6, 7] casts.
            if (mObserver.isAutoMode()) {
                //自动模式
                if (sum >= mObserver.getMaxWindowSum() && !isIncludeZero(list)) {
                    //上屏窗口达到当前的最大值且不是插播
                    showToast(R.string.mapping_select_max);
                    return;
                }

                mPresenter.doSingleFileCast(fileBean.url, fileBean.name, 0);

            } else {
                //没有在自动模式
                for (int i = 0; i < sum; i++) {
                    if (list.get(i) == 0) {
                        //找到空闲窗口
                        mPresenter.doSingleFileCast(fileBean.url, fileBean.name, i + 1);
                        return;
                    }
                }

                showToast(R.string.mapping_select_max);
            }
        }
    }


    /**
     * this is the list includes zero(that is full screen index of zero)
     *
     * @param list
     * @return true put in ;false no
     */
    private boolean isIncludeZero(ArrayList<Integer> list) {
        // True when any entry is 0; null or empty gives false.
        if (list != null && !list.isEmpty()) {
            for (int i : list) {
                if (i == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 多个文件上屏
     *
     * @param list 文件列表
     */
    private void doMultiFileOnScreen(final List<FileBean> list) {
        // A null or empty list only logs. The list is trimmed in place, so the caller's list loses
        // the removed items.
        if (list == null || list.size() <= 0) {
            Log.e(TAG, "doMultiFileOnScreen: ,list:" + list);
            return;
        }

        // Without a CallBack no window limit is applied. Example: 7 files with max 4 gives select
        // 3, the toast is shown and the last three files are removed.
        if (mObserver != null) {
            int max = mObserver.getMaxWindowSum();
            int select = list.size() - max;

            //是否超过最多显示值
            if (select > 0) {
                showToast(R.string.mapping_select_max);

                //移除超出最大值的文件
                for (int i = select; i > 0; i--) {
                    list.remove(list.size() - 1);
                }
            }
        }
        // url and name lists stay index-aligned, one pair per file, as the presenter receives
        // them.
        List<String> urlList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();

        for (int i = 0, max = list.size(); i < max; i++) {
            FileBean item = list.get(i);
            urlList.add(item.url);
            nameList.add(item.name);
        }

        mPresenter.doMultipleFileCast(urlList, nameList);
    }

    /**
     * 批量分组发送
     *
     * @param list
     */
    private void doSendToSpecialGroup(List<FileBean> list) {
        // Builds index-aligned url and name lists and hands them to the CallBack with flag 3;
        // without a CallBack nothing is sent.
        if (list == null || list.size() <= 0) {
            Log.e(TAG, "doSendToSpecialGroup: ,list:" + list);
            return;
        }

        List<String> uHttpList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();

        for (int i = 0, max = list.size(); i < max; i++) {
            FileBean item = list.get(i);
            uHttpList.add(item.url);
            nameList.add(item.name);
        }

        if (mObserver != null) {
            mObserver.doFileSendSpecialGroup(uHttpList, nameList, 3);
        }
    }

    /**
     * 批量发送到全部分组
     *
     * @param list
     */
    private void doSendToAllGroup(List<FileBean> list) {
        // Same shape as doSendToSpecialGroup, but routed to the CallBack's all-group method with
        // flag 3.
        if (list == null || list.size() <= 0) {
            Log.e(TAG, "doSendToAllGroup: ,list:" + list);
            return;
        }

        List<String> uHttpList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();

        for (int i = 0, max = list.size(); i < max; i++) {
            FileBean item = list.get(i);
            uHttpList.add(item.url);
            nameList.add(item.name);
        }


        if (mObserver != null) {
            mObserver.doFileSendAllGroup(uHttpList, nameList, 3);
        }
    }

    /**
     * do delete operation
     *
     * @param list
     */
    private void doDelete(List<FileBean> list) {
        // Null or empty lists only log; only ids are collected, and nothing is sent when there is
        // no presenter. This fragment is passed along with the ids.
        if (list == null || list.size() <= 0) {
            Log.e(TAG, "doDelete: ,list:" + list);
            return;
        }

        List<String> idList = new ArrayList<>();
        for (FileBean item : list) {
            idList.add(item.id);
        }

        FileManagerPresenter presenter = mPresenter;
        if (presenter == null) {
            return;
        }

        presenter.delete(null, null, idList, true, this);
    }

    /**
     * do download
     *
     * @param list
     */
    private void doDownload(List<FileBean> list) {
        // Converts each file with buildDownloadFileEntity and queues the batch in one presenter
        // call, with no priority set.
        if (list == null || list.size() <= 0) {
            Log.e(TAG, "doDownload: ,list:" + list);
            return;
        }
        showToast(R.string.added_to_download_list);

        List<DownloadFileEntity> downloadFileEntityList = new ArrayList<>();
        for (FileBean fileBean : list) {
            downloadFileEntityList.add(buildDownloadFileEntity(fileBean));
        }

        FileManagerPresenter presenter = mPresenter;
        if (presenter == null) {
            return;
        }

        presenter.downloadByUrl(downloadFileEntityList);
    }



    /**
     * 获取存储使用情况回调
     *
     * @param diskUsageModel DiskUsageModel: {@link CloudFileSystemModuleDefines.DiskUsageModel}
     */
    @Override
    public void onGetDiskUsage(CloudFileSystemModuleDefines.DiskUsageModel diskUsageModel) {
        // A null model shows 0 progress and a zero-of-zero ratio. Otherwise percent is usage * 100
        // / total, left at 0 when total is 0 or usage exceeds total. Example: usage 300 of total
        // 1200 gives 25; 2 of 3 gives 66.67, shown as 66.
        if (diskUsageModel == null) {
            //数据无效
            mDiskUsageProgressBar.setProgress(0);
            String strDisableUsedSize = FileHelper.formatFileSize(0);
            String strTotalSize = FileHelper.formatFileSize(0);
            String strDisplayUsageRatio = mResource.getString(R.string.storage_usage_ratio,
                    strDisableUsedSize, strTotalSize);
            mTvDiskUsageRatio.setText(strDisplayUsageRatio);
            return;
        }

        float progress = 0f;
        if (diskUsageModel.total > 0) {
            if (diskUsageModel.usage <= diskUsageModel.total) {
                progress = diskUsageModel.usage * 100f / diskUsageModel.total;
            }
        }

        mDiskUsageProgressBar.setProgress((int) progress);

        String strDisableUsedSize = FileHelper.formatFileSize(diskUsageModel.usage);
        String strTotalSize = FileHelper.formatFileSize(diskUsageModel.total);
        String strDisplayUsageRatio = mResource.getString(R.string.storage_usage_ratio,
                strDisableUsedSize, strTotalSize);

        mTvDiskUsageRatio.setText(strDisplayUsageRatio);
    }

    @Override
    public void onMoveTo(String id) {
    }

    @Override
    public void onSearchResult(List<FileBean> list) {
    }

    @Override
    public void onGetFileDetail(CloudFileSystemModuleDefines.FileDetailModel fileDetailModel) {
    }

    /**
     * on file removed
     *
     * @param removedIdList removed id list
     */
    @Override
    public void onDelete(List<String> removedIdList) {
        // Removed ids go to the preview only while it is visible, and to the last content fragment
        // that was shown.
        if (mMediaPreviewFragment != null && mMediaPreviewFragment.isVisible()) {
            mMediaPreviewFragment.onDeleteDataList(removedIdList);
        }
        if (mFileBrowserContentFragment != null) {
            mFileBrowserContentFragment.onDelete(removedIdList);
        }
    }

    /**
     * on file created
     *
     * @param createdModel created model
     */
    @Override
    public void onCreateDirectory(String createdModel) {
    }

    /**
     * on file renamed
     *
     * @param id      file id
     * @param newName new file name
     */
    @Override
    public void onRename(String id, String newName) {
    }

    /**
     * get file list
     *
     * @param list file list
     */
    @Override
    public void onGetFileList(List<FileBean> list) {
    }

    /**
     * get file folder child list
     *
     * @param list file folder list
     */
    @Override
    public void onGetFileAndFolderChildrenList(List<FileBean> list) {
    }

    /**
     * get file children list
     *
     * @param parentFileBean   parent file bean
     * @param resultActionType result action type
     * @param list             children list
     */
    @Override
    public void onGetFileChildrenList(FileBean parentFileBean, int resultActionType, List<FileBean> list) {
    }

    @Override
    public void onClearUploadedList() {
    }

    @Override
    public void onNotifyUploadingList(List<UploadFileEntity> dataList, boolean isLastData) {
        // Only the list's size is used, for the badge; isLastData is not consulted.
        mUploadingList = dataList;
        refreshTransferNumberUI();
    }

    @Override
    public void onNotifyUploadedList(List<UploadFileEntity> dataList, boolean isLastData) {
    }

    @Override
    public void onNotifyUploadingData(UploadFileEntity data) {
    }

    @Override
    public void onNotifyUploadedData(UploadFileEntity data) {
    }

    @Override
    public void onClearDownloadedList() {
    }

    @Override
    public void onNotifyDownloadingList(List<DownloadFileEntity> dataList, boolean isLastData) {
        // Same as the upload case: the latest downloading list is kept only to count it in the
        // badge.
        mDownloadingList = dataList;
        refreshTransferNumberUI();
    }

    @Override
    public void onNotifyDownloadedList(List<DownloadFileEntity> dataList, boolean isLastData) {
    }

    @Override
    public void onNotifyDownloadingData(DownloadFileEntity data) {
    }

    @Override
    public void onNotifyDownloadedData(DownloadFileEntity data) {
    }


    /***
     * add the HOME floating realize operation
     *
     * @param addParent go home parent view
     */
    private void addGoHomeBtn(ViewGroup addParent) {
        // Adds the back button only once, checked through getGoHomeBtn. Layout params follow the
        // parent type: left edge and vertically centered for FrameLayout and RelativeLayout,
        // default for LinearLayout; any other parent type gets no button.
        if (addParent == null) {
            return;
        }

        if (getGoHomeBtn(addParent) == null) {

            DragFloatActionViewGroup floatActionViewGroup
                    = new DragFloatActionViewGroup(mActivity);
            floatActionViewGroup.setDragDirection(2);

            // The button layout is inflated straight into the draggable container, which is then
            // added to the parent.
            mLayoutInflater.inflate(R.layout.file_manager_back_layout, floatActionViewGroup, true);
            ViewGroup.MarginLayoutParams layoutParams = null;
            if (FrameLayout.class.isInstance(addParent)) {
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

                layoutParams = layoutParams2;
            } else if (LinearLayout.class.isInstance(addParent)) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (RelativeLayout.class.isInstance(addParent)) {
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams = layoutParams2;
            } else {
                return;
            }


            addParent.addView(floatActionViewGroup, layoutParams);


            // 添加浮点设置事件
            floatActionViewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: goHomeBtn");

                    // Pops the activity's fragment back stack, not this fragment's child stack;
                    // the child content fragments are never put on a back stack.
                    mActivity.getFragmentManager().popBackStack();
                }
            });
        }

    }

    /**
     * remove the go home floating window
     *
     * @param addParent
     */
    private void removeGoHomeBtn(ViewGroup addParent) {
        // Looks the button up by id and removes the found view from addParent.
        View localImageItemView = getGoHomeBtn(addParent);
        if (localImageItemView != null) {
            addParent.removeView(localImageItemView);
        }
    }


    /**
     * get the home floating button
     *
     * @param viewGroup parent view
     * @return
     */
    private View getGoHomeBtn(ViewGroup viewGroup) {
        // Searches the whole subtree of the given view by id; a null parent or no match gives
        // null.
        if (viewGroup == null) {
            return null;
        }

        View localImageItemView = null;

        localImageItemView = viewGroup.findViewById(R.id.iv_oem_float_btn);
        if (localImageItemView != null) {
            return localImageItemView;
        }

        return null;
    }


    /**
     * Host-side hooks for casting and group sending. It extends Serializable because it travels in
     * the fragment arguments under KEY_OBSERVER, so an implementation has to be serializable as
     * well.
     */
    public interface CallBack extends Serializable {
        long serialVersionUID = 1L;

        /**
         * get show in view window collection
         *
         * @return
         */
        ArrayList<Integer> getShowSurfaceIds();

        /**
         * get the max window sum
         *
         * @return
         */
        int getMaxWindowSum();

        /**
         * get the present model of sign
         *
         * @return true is Auto; false no
         */
        boolean isAutoMode();

        /**
         * send to the special group
         *
         * @param uHttpList       download list
         * @param nameList        name list
         * @param resultActionFlag result action flag
         */
        void doFileSendSpecialGroup(List<String> uHttpList, List<String> nameList, int resultActionFlag);

        /**
         * send to the all group
         *
         * @param uHttpList       download list
         * @param nameList        name list
         * @param resultActionFlag result action flag
         */
        void doFileSendAllGroup(List<String> uHttpList, List<String> nameList, int resultActionFlag);
    }


}
