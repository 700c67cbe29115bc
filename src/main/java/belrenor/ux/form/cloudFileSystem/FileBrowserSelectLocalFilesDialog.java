/*
 * Lets the user browse the device's external storage and pick local files to upload. show() calls
 * loadData, which finds mounted storage and opens a starting folder through reloadData. reloadData
 * records the parent and current folder, updates the navigation row, and gets the folder's
 * entries: a read on the calling thread, or a prepared list of storage roots. It passes them to
 * updateChildrenList, which caches the level in mDirectoryMap and fills the list. Folder rows open
 * on tap, the navigation row goes back one level, and selection changes update the count on the
 * upload bar, whose two buttons hand the selected entries to the Callback and close the dialog.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import belrenor.castbox.controller.pro.R;
import belrenor.common.FileHelper;
import belrenor.nt.model.cloudFileSystem.CloudFileSystemModuleDefines;
import belrenor.nt.model.file.FileModuleDefines.FileBean;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;
import belrenor.ux.form.cloudFileSystem.base.BaseDialog;

public class FileBrowserSelectLocalFilesDialog extends BaseDialog {
    /**
     * Cache of opened levels keyed by path in local mode or by id otherwise. The navigation row
     * uses it to return to the level above.
     */
    private Map<String, FileNodeInfo> mDirectoryMap;
    /**
     * Content adapter whose selected entries become the list handed to the Callback and whose
     * selection changes drive the upload bar's counter.
     */
    private FileBrowserContentListAdapter mFileBrowserContentListAdapter;
    private FileBrowserUploadBtnBar mFileBrowserUploadBtnBar;
    private Callback mCallback;
    /**
     * Folder now shown. Its key is checked against each listing passed to updateChildrenList.
     */
    private FileBean mCurrentDirectoryFile;
    private FileBean mParentDirectoryFile;
    private ExecutorService mThreadPool;
    /**
     * Chooses the key used by isSameFile, getFileNodeInfo and putFileNodeInfo: path when true, id
     * otherwise. Both constructors set it to true.
     */
    private volatile boolean mIsOperateLocalFile;
    /**
     * Storage-root entries served as the children of a folder whose path is null. They are used
     * only when mExternalStorageNumbers is above one.
     */
    private List<FileBean> mExternalStorageList;
    /**
     * Number of storage paths found by the last loadData. reloadData reads it to decide what a
     * null-path folder lists.
     */
    private int mExternalStorageNumbers;

    /**
     * Labels loaded in setupStrings and given as names to the storage entries built by loadData.
     */
    private String mBuiltinExternalStorage;
    private String mExternalStorage;

    private ViewGroup mEmptyView;
    private ViewGroup mCurrentDirectoryItemView;
    private ImageView mIvBack;
    private ListView mListView;
    private ImageView mIvEmpty;
    private TextView mTvCurrentDirectoryName;
    private TextView mTvEmpty;
    private TextView mTvTitle;
    private ImageView mIvClose;

    public FileBrowserSelectLocalFilesDialog(Context context) {
        super(context);

        mDirectoryMap = new HashMap<String, FileNodeInfo>();// 目录信息与文件条目信息
        mIsOperateLocalFile = true;//  标记操作的是本地文件
    }

    public FileBrowserSelectLocalFilesDialog(Context context, int theme) {
        super(context, theme);

        mDirectoryMap = new HashMap<String, FileNodeInfo>();// 目录信息与文件条目信息
        mIsOperateLocalFile = true;//  标记操作的是本地文件
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_browser_select_local_file_dialog;
    }

    /**
     * Stores and shows the entries of a folder. Both branches accept the list only when parent
     * matches the current folder via isSameFile, and both record mParentDirectoryFile as a new
     * entry's parent. They differ only in whether the top level is shown, that is, whether
     * mParentDirectoryFile is null. An existing cache entry keeps its first parent and has its
     * children and folder replaced.
     */
    public void updateChildrenList(final FileBean parent, final List<FileBean> childrenList) {
        if (currentIsRootDirectory(mParentDirectoryFile)) {
            if (!isSameFile(parent, mCurrentDirectoryFile)) {
                return;
            }

            //防止数据冲刷
            FileNodeInfo info = getFileNodeInfo(parent);
            if (info == null) {
                info = new FileNodeInfo();
                info.parent = mParentDirectoryFile;
                info.current = parent;
                info.children = childrenList;
                putFileNodeInfo(parent, info);
            } else {
                info.children = childrenList;
                info.current = parent;
            }
        } else {
            if (!isSameFile(parent, mCurrentDirectoryFile)) {
                return;
            }
            //防止数据冲刷
            FileNodeInfo info = getFileNodeInfo(parent);
            if (info == null) {
                info = new FileNodeInfo();
                info.parent = mParentDirectoryFile;
                info.current = parent;
                info.children = childrenList;
                putFileNodeInfo(parent, info);
            } else {
                info.children = childrenList;
                info.current = parent;
            }
        }

        //目录信息读取完毕后，刷新文件夹列表吧。
        refreshContentUI(childrenList);

    }

    @Override
    public void show() {
        super.show();
        // Every show() rebuilds the starting folder from the current storage state and opens it
        // with a null parent.
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setupUiHandlers() {
        mIvClose = (ImageView) findViewById(R.id.ivClose);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mCurrentDirectoryItemView = (ViewGroup) findViewById(R.id.directoryItem);
        mTvCurrentDirectoryName = (TextView) findViewById(R.id.tvDirectoryName);
        // getDimensionPixelSize returns pixels, so the sizes below use COMPLEX_UNIT_PX to apply
        // the dimension unchanged.
        final int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_small);
        mTvCurrentDirectoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mListView = (ListView) findViewById(R.id.listView);
        mEmptyView = (ViewGroup) findViewById(R.id.llListViewEmpty);
        mListView.setEmptyView(mEmptyView);

        mIvEmpty = (ImageView) findViewById(R.id.ivEmpty);
        mIvEmpty.setImageResource(R.drawable.pic_save_file_here);
        mTvEmpty = (TextView) findViewById(R.id.tvEmpty);
        mTvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        ViewGroup uploadBtnBar = (ViewGroup) findViewById(R.id.upload_btn_bar);
        mFileBrowserUploadBtnBar = new FileBrowserUploadBtnBar(getContext());
        mFileBrowserUploadBtnBar.loadLayout(uploadBtnBar, false, false);

        mFileBrowserContentListAdapter = new FileBrowserContentListAdapter();
        mFileBrowserContentListAdapter.setEnableEditFolder(false);
        mListView.setAdapter(mFileBrowserContentListAdapter);
    }

    @Override
    public void setupUiEvents() {
        mIvClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );

        mCurrentDirectoryItemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is visible only below the top level, so mParentDirectoryFile is
                        // set here. Its cache entry supplies the parent's own parent and the
                        // parent folder, and reloadData reopens that level. Nothing happens if the
                        // parent was never cached.
                        FileNodeInfo info = getFileNodeInfo(mParentDirectoryFile);
                        if (null != info) {
                            reloadData(info.parent, info.current);
                        }
                    }
                }
        );

        mFileBrowserContentListAdapter.setOnChoiceListener(
                new BaseAdapterFrame.OnChoiceListener() {
                    @Override
                    public void onClickItem(boolean isChoiceModel, int position) {

                    }

                    @Override
                    public void onNotifySelectedPositionList(List<Integer> selectedPositionList) {
                        // A null selection list is reported as -1, while an empty list gives 0.
                        int uploadNumber = (selectedPositionList == null ? -1 : selectedPositionList.size());
                        if (null != mFileBrowserUploadBtnBar) {
                            mFileBrowserUploadBtnBar.setUploadNumber(uploadNumber);
                        }
                    }
                }
        );
        mListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        FileBean fileBean = (FileBean) mFileBrowserContentListAdapter.getItem(position);
                        if (fileBean != null) {
                            // Only type 1 entries, which this dialog builds for folders and
                            // storage roots, are opened. Tapping any other row does not navigate.
                            if (fileBean.type == 1) {
                                reloadData(mCurrentDirectoryFile, fileBean);
                            }
                        }
                    }
                }
        );

        mFileBrowserUploadBtnBar.setCallback(new FileBrowserUploadBtnBar.Callback() {
            @Override
            public void onClickUpload() {
                // The dialog closes whatever upload returns, and it also closes when no Callback
                // is set.
                if (mCallback != null) {
                    List<FileBean> list = getSelectedFileList();
                    mCallback.upload(list);
                }
                dismiss();
            }

            @Override
            public void onClickSelectDestinationFolder() {
                // The selected entries go to the Callback for choosing a destination, and the
                // dialog closes in either case.
                if (mCallback != null) {
                    List<FileBean> list = getSelectedFileList();
                    mCallback.gotoSelectDestinationFolder(list);
                }
                dismiss();
            }
        });
    }

    @Override
    public void setupStrings() {
        // loadData reads these labels when naming storage entries, so they must be loaded before
        // show() calls it.
        Resources resources = getContext().getResources();
        mBuiltinExternalStorage = resources.getString(R.string.builtin_external_storage);
        mExternalStorage = resources.getString(R.string.external_storage);
    }

    /**
     * Builds the starting folder from mounted storage. Only the primary external storage directory
     * is collected, and only when its state is MEDIA_MOUNTED. With no path, nothing is loaded and
     * the list keeps its previous content. With one path, its root opens as a folder named
     * mBuiltinExternalStorage. With more paths, a virtual folder with a null path lists one entry
     * per path.
     */
    private void loadData() {
        //获取本地存储SD卡信息
        final FileBean target;
        boolean isOnLineChild = false;
        List<String> externalStoragePathList = new ArrayList<>();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 使用getExternalStorageState()函数，检测外部存储介质是否可用
            externalStoragePathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        Log.d(TAG, "loadData: externalStoragePathList:" + externalStoragePathList);

        mExternalStorageNumbers = externalStoragePathList.size();// 可用外部SD卡存储数量
        if (mExternalStorageNumbers == 0) {// 没有可用SD卡存储
            target = null;
        } else if (mExternalStorageNumbers == 1) {// 有一张SD卡可用，默认显示目录为SD卡根目录
            String rootPath = externalStoragePathList.get(0);
            target = new FileBean();
            target.path = rootPath;
            target.name = mBuiltinExternalStorage;
            target.type = 1;
            isOnLineChild = true;
        } else {    // 存在多张SD卡可用，需要再进入一层选择目录，这里虚拟出一条FileBean用于进入下一层目录显示
            List<FileBean> externalStorageList = new ArrayList<>();
            String builtinFlashMemoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();//默认存储路径
            // The entry matching the primary storage path goes first under the built-in label. It
            // is removed from the path list, so the loop below names only the remaining paths.
            Iterator<String> iterator = externalStoragePathList.iterator();
            while (iterator.hasNext()) {
                String path = iterator.next();
                if (path.equals(builtinFlashMemoryPath)) {
                    FileBean fileBean = new FileBean();
                    fileBean.path = path;
                    fileBean.name = mBuiltinExternalStorage;
                    fileBean.type = 1;
                    externalStorageList.add(fileBean);

                    iterator.remove();// 为了后面好操作，先去掉默认存储路径
                    break;
                }
            }

            // Remaining paths are named by index when more than one is left, and plainly
            // otherwise. For example, paths [primary, A, B] give the built-in entry, "sdcard0" for
            // A and "sdcard1" for B, while [primary, A] gives the built-in entry and "sdcard".
            for (int i = 0, n = externalStoragePathList.size(); i < n; ++i) {
                String path = externalStoragePathList.get(i);
                if (n > 1) {
                    FileBean fileBean = new FileBean();
                    fileBean.path = path;
                    fileBean.name = "sdcard" + i;
                    fileBean.type = 1;
                    externalStorageList.add(fileBean);
                } else {
                    FileBean fileBean = new FileBean();
                    fileBean.path = path;
                    fileBean.name = "sdcard";
                    fileBean.type = 1;
                    externalStorageList.add(fileBean);
                }
            }

            // The virtual folder has no path, so reloadData serves mExternalStorageList instead of
            // reading the file system.
            target = new FileBean();
            target.path = null;
            target.name = mExternalStorage;
            target.type = 1;

            mExternalStorageList = externalStorageList;
            isOnLineChild = true;
        }

        if (isOnLineChild) {
            reloadData(null, target);
        }
    }

    /**
     * Compares two entries by path in local mode, or by id otherwise. If either entry is null, the
     * result is false. If A's key is null, the result is true whatever B's key is. Otherwise the
     * two keys must be equal.
     */
    private boolean isSameFile(FileBean fileA, FileBean fileB) {
        boolean result = false;
        if (null != fileA && null != fileB) {
            if (mIsOperateLocalFile) {
                if (null == fileA.path) {
                    result = null == fileA.path;
                } else {
                    result = fileA.path.equals(fileB.path);
                }
            } else {
                if (null == fileA.id) {
                    result = null == fileA.id;
                } else {
                    result = fileA.id.equals(fileB.id);
                }
            }
        }
        return result;
    }


    /**
     * fileBean must be non-null, since its key is read directly. A level that was never stored
     * gives null.
     */
    private FileNodeInfo getFileNodeInfo(FileBean fileBean) {
        FileNodeInfo info = null;
        if (mIsOperateLocalFile) {
            info = mDirectoryMap.get(fileBean.path);
        } else {
            info = mDirectoryMap.get(fileBean.id);
        }
        return info;
    }

    private void putFileNodeInfo(FileBean fileBean, FileNodeInfo fileNodeInfo) {
        if (mIsOperateLocalFile) {
            mDirectoryMap.put(fileBean.path, fileNodeInfo);
        } else {
            mDirectoryMap.put(fileBean.id, fileNodeInfo);
        }
    }

    private List<FileBean> getSelectedFileList() {
        return mFileBrowserContentListAdapter.getSelectedDataList();
    }

    /**
     * At the top level (null parent) the row and back arrow are hidden. Below it, the row shows
     * the current folder's name, and tapping it goes up one level.
     */
    private void refreshNavigationBar(FileBean parent, FileBean current) {
        if (currentIsRootDirectory(parent)) {
            mCurrentDirectoryItemView.setVisibility(View.GONE);
            mIvBack.setVisibility(View.GONE);
            return;
        }
        mIvBack.setVisibility(View.VISIBLE);
        mCurrentDirectoryItemView.setVisibility(View.VISIBLE);
        mTvCurrentDirectoryName.setText(current.name);
    }


    private void refreshContentUI(List<FileBean> data) {
        mFileBrowserContentListAdapter.setDataList(data, null, true);
    }

    private void refreshTitleUI() {
        Resources resources = getContext().getResources();
        String format = resources.getString(R.string.move_to_where, mCurrentDirectoryFile.name);
        mTvTitle.setText(format);
    }

    /**
     * Parent and current are set before listing, so the current-folder check in updateChildrenList
     * passes for this call. A null path means the virtual storage folder: it lists
     * mExternalStorageList when more than one storage path exists, and null otherwise. Any other
     * folder is read synchronously on the calling thread.
     */
    private void reloadData(FileBean parent, FileBean current) {
        mParentDirectoryFile = parent;
        mCurrentDirectoryFile = current;

        refreshNavigationBar(parent, current);
        if (mCurrentDirectoryFile.path == null) {
            List<FileBean> onLineList;
            if (mExternalStorageNumbers > 1) {
                onLineList = mExternalStorageList;
            } else {
                onLineList = null;
            }
            updateChildrenList(mCurrentDirectoryFile, onLineList);
        } else {
            List<FileBean> childrenList = getLocalStorageFileChildrenList(mCurrentDirectoryFile.path);
            updateChildrenList(mCurrentDirectoryFile, childrenList);
        }
    }

    /**
     * Lists a folder's direct entries and skips hidden ones. Folders get type 1 and their modified
     * time. Files also get their extension, a type derived from that extension, and their length.
     * A null path, a missing path or a path that is not a directory yields an empty list.
     */
    private List<FileBean> getLocalStorageFileChildrenList(String path) {
        List<FileBean> fileBeanList = new ArrayList<>();
        if (null != path) {
            File targetFile = new File(path);
            if (targetFile.exists() && targetFile.isDirectory()) {
                File[] tempFileList = targetFile.listFiles();
                // listFiles() returns null when the directory cannot be read
                if (tempFileList != null) {
                    for (File file : tempFileList) {
                        if (file.isHidden()) {
                            continue;
                        }
                        FileBean fileBean = new FileBean();
                        fileBean.path = file.getAbsolutePath();
                        fileBean.name = file.getName();

                        if (file.isDirectory()) {
                            fileBean.type = 1;
                            fileBean.updateTime = file.lastModified();
                        } else {
                            fileBean.extension = FileHelper.getExtensionName(fileBean.name);
                            fileBean.type = CloudFileSystemModuleDefines.getFileTypeByExtension(fileBean.extension);
                            fileBean.size = file.length();
                            fileBean.updateTime = file.lastModified();
                        }
                        fileBeanList.add(fileBean);
                    }
                }
            }
        }

        return fileBeanList;
    }

    /**
     * The top level is recognised only by a null parent. Both the single storage root and the
     * virtual storage folder open with a null parent.
     */
    private boolean currentIsRootDirectory(FileBean targetBean) {
        return null == targetBean;
    }

    /**
     * Both methods receive the adapter's selected entries just before the dialog dismisses itself.
     */
    public interface Callback {
        /**
         * 跳转到选择目标目录
         */
        void gotoSelectDestinationFolder(List<FileBean> fileBeanList);

        /**
         * 上传文件/文件夹至云系统：
         *
         * @param src 上传目录至云系统
         * @return 操作成功与否，true--成功；否则为失败。
         */
        boolean upload(List<FileBean> src);
    }

    @Override
    protected boolean isDialogFixHeight() {
        return true;
    }

    @Override
    protected boolean isDialogSetMaxHeight() {
        return true;
    }
}
