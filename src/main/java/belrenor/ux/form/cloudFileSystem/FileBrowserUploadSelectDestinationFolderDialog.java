/*
 * Lets the user browse a folder tree and pick the destination folder for a list of files to
 * upload. Showing the dialog starts at a root entry and asks the Callback to load its subfolders.
 * The answer comes back through updateChildrenList, which applies it only when it still matches
 * the folder currently shown. Each visited folder is cached in mDirectoryMap along with its
 * parent, and this cache is how the parent row climbs one level. Tapping a listed folder descends
 * into it, and the upload button hands the current folder's id and the file list to the Callback.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.BaseDialog;

public class FileBrowserUploadSelectDestinationFolderDialog extends BaseDialog {
    private ImageView mIvClose;
    private TextView mTvTitle;
    private ViewGroup mParentDirectoryItemView;
    private TextView mTvParentDirectoryName;
    private ImageView mIvBack;
    private TextView mTvSelectFileNumbers;
    private ListView mListView;
    private ViewGroup mEmptyView;
    private ImageView mIvEmpty;
    private TextView mTvEmpty;
    private TextView mTvBtnUpload;
    /**
     * The folder currently shown; its children fill the list and its id is the upload target.
     */
    private FileModuleDefines.FileBean mCurrentDirectoryFile;
    /**
     * Parent of the current folder; null means the current folder is the root.
     */
    private FileModuleDefines.FileBean mParentDirectoryFile;
    private List<FileModuleDefines.FileBean> mUploadFileList;
    private Callback mCallback;
    private FileBrowserFolderListAdapter mFileBrowserFolderListAdapter;
    /**
     * Cache of visited folders, keyed by path when mIsOperateLocalFile is set and otherwise by id,
     * holding each folder's parent and its last known children.
     */
    private Map<String, FileNodeInfo> mDirectoryMap;

    /**
     * Decides whether folders are identified by path or by id, both in comparisons and in the
     * cache.
     */
    private volatile boolean mIsOperateLocalFile;

    public FileBrowserUploadSelectDestinationFolderDialog(Context context) {
        super(context);
        mDirectoryMap = new HashMap<>();
    }

    public FileBrowserUploadSelectDestinationFolderDialog(Context context, int themeResId) {
        super(context, themeResId);
        mDirectoryMap = new HashMap<>();
        mIsOperateLocalFile = false;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setUploadFileList(List<FileModuleDefines.FileBean> uploadFileList) {
        mUploadFileList = uploadFileList;
    }

    /**
     * Applies an asynchronously loaded child list. isRoot only splits the same isSameFile test
     * into two cases, so the net rule is that the result is used only when root matches the folder
     * currently shown. Replies for a folder the user has already left are dropped.
     */
    public void updateChildrenList(FileModuleDefines.FileBean root, List<FileModuleDefines.FileBean> childrenList) {

        boolean isRoot = false;
        if (currentIsRootDirectory(mParentDirectoryFile)) {
            isRoot = true;
        }

        boolean loadRootSuccess = isRoot && isSameFile(root, mCurrentDirectoryFile);
        boolean loadTargetFileSuccess = !isRoot && isSameFile(root, mCurrentDirectoryFile);
        if (loadRootSuccess || loadTargetFileSuccess) {
            FileNodeInfo fileNodeInfo = getFileNodeInfo(root);

            // The first visit records the parent in effect when the folder was opened. Later loads
            // replace the children and the folder data but keep that parent link.
            if (fileNodeInfo == null) {
                fileNodeInfo = new FileNodeInfo();
                fileNodeInfo.parent = mParentDirectoryFile;
                fileNodeInfo.current = root;
                fileNodeInfo.children = childrenList;
                putFileNodeInfo(root, fileNodeInfo);
            } else {
                fileNodeInfo.children = childrenList;
                fileNodeInfo.current = root;
            }
            refreshContentUI(childrenList);
        }
    }

    /**
     * refreshSelectFileNumbersUI reads the list size directly, so setUploadFileList must be called
     * before show.
     */
    @Override
    public void show() {
        super.show();
        loadData();
        refreshUploadBtn();
        refreshSelectFileNumbersUI();
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_browser_upload_select_destination_folder_dialog;
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void setupUiHandlers() {
        mIvClose = (ImageView) findViewById(R.id.ivClose);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mParentDirectoryItemView = (ViewGroup) findViewById(R.id.directoryItem);
        mTvParentDirectoryName = (TextView) findViewById(R.id.tvDirectoryName);
        int textSizeSmall = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_small);
        mTvParentDirectoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mTvSelectFileNumbers = (TextView) findViewById(R.id.tvSelectFileNumbers);
        mListView = (ListView) findViewById(R.id.listView);
        mEmptyView = (ViewGroup) findViewById(R.id.llListViewEmpty);
        // The ListView shows this view instead of rows whenever the adapter is empty, here
        // inviting the user to save into the current folder.
        mListView.setEmptyView(mEmptyView);
        mIvEmpty = (ImageView) findViewById(R.id.ivEmpty);
        mTvEmpty = (TextView) findViewById(R.id.tvEmpty);
        mIvEmpty.setImageResource(R.drawable.pic_save_file_here);
        mTvEmpty.setText(R.string.save_file_here);
        mTvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
        mTvBtnUpload = (TextView) findViewById(R.id.tvBtnUpload);

        mFileBrowserFolderListAdapter = new FileBrowserFolderListAdapter();
        mFileBrowserFolderListAdapter.setEnableChoice(false, false, false);
        mListView.setAdapter(mFileBrowserFolderListAdapter);
    }

    @Override
    public void setupUiEvents() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // The dialog closes after this whether or not a callback is set, and the
                    // callback's boolean result is not used.
                    mCallback.upload(mCurrentDirectoryFile.id, mUploadFileList);
                }
                dismiss();
            }
        });

        mParentDirectoryItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the parent's cache entry to get the grandparent, so reloading with
                // (grandparent, parent) moves up one level. Nothing happens if the parent was
                // never cached.
                FileNodeInfo fileNodeInfo = getFileNodeInfo(mParentDirectoryFile);
                if (fileNodeInfo != null) {
                    reloadData(fileNodeInfo.parent, fileNodeInfo.current);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileModuleDefines.FileBean item = (FileModuleDefines.FileBean) mFileBrowserFolderListAdapter.getItem(position);
                if (item != null) {
                    // Descending makes the current folder the new parent, so the cache entry
                    // created on load can lead back here.
                    reloadData(mCurrentDirectoryFile, item);
                }
            }
        });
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
     * The root entry is a fresh FileBean carrying only the name supplied by the callback; because
     * its parent is null, it is treated as the root.
     */
    private void loadData() {
        FileModuleDefines.FileBean bean = new FileModuleDefines.FileBean();
        if (mCallback != null) {
            bean.name = mCallback.getRootDirectoryName();
        }
        reloadData(null, bean);
    }


    private boolean isRootDirectory(String id) {
        if (mCallback != null) {
            return mCallback.isRootDirectory(id);
        }
        return false;
    }

    /**
     * Compares by path or by id depending on the mode. Two null keys count as the same file, while
     * a null bean never matches anything.
     */
    private boolean isSameFile(FileModuleDefines.FileBean a, FileModuleDefines.FileBean b) {
        if (a == null || b == null) {
            return false;
        }

        boolean same = false;

        if (mIsOperateLocalFile) {
            if (a.path != null) {
                same = a.path.equals(b.path);
            } else {
                same = b.path == null;
            }
        } else {
            if (a.id != null) {
                same = a.id.equals(b.id);
            } else {
                same = b.id == null;
            }
        }

        return same;
    }

    /**
     * The bean must be non-null. HashMap accepts a null key, so a folder whose path or id is null
     * still gets one cache slot.
     */
    private FileNodeInfo getFileNodeInfo(FileModuleDefines.FileBean bean) {
        FileNodeInfo fileNodeInfo;
        if (mIsOperateLocalFile) {
            fileNodeInfo = mDirectoryMap.get(bean.path);
        } else {
            fileNodeInfo = mDirectoryMap.get(bean.id);
        }
        return fileNodeInfo;
    }

    private void putFileNodeInfo(FileModuleDefines.FileBean bean, FileNodeInfo fileNodeInfo) {
        if (mIsOperateLocalFile) {
            mDirectoryMap.put(bean.path, fileNodeInfo);
        } else {
            mDirectoryMap.put(bean.id, fileNodeInfo);
        }
    }

    /**
     * Updates the state and header immediately, then requests the children. The list keeps its old
     * rows until updateChildrenList delivers a matching result.
     */
    private void reloadData(FileModuleDefines.FileBean parent, FileModuleDefines.FileBean current) {
        this.mParentDirectoryFile = parent;
        this.mCurrentDirectoryFile = current;
        refreshNavigationBar(parent, current);

        if (mCallback != null) {
            mCallback.loadChildrenFolderList(current);
        }
    }


    private void refreshNavigationBar(FileModuleDefines.FileBean parent, FileModuleDefines.FileBean current) {
        // At the root, the parent row and the back icon are hidden, and a GONE row cannot be
        // clicked, so the parent-click handler never runs with a null parent.
        if (currentIsRootDirectory(parent)) {
            mParentDirectoryItemView.setVisibility(View.GONE);
            mIvBack.setVisibility(View.GONE);
        } else {
            mParentDirectoryItemView.setVisibility(View.VISIBLE);
            mIvBack.setVisibility(View.VISIBLE);
            mTvParentDirectoryName.setText(parent.name);
        }
        refreshTitleUI(current);
    }

    private void refreshTitleUI(FileModuleDefines.FileBean current) {
        // The title is the upload_to_where string formatted with the current folder's name.
        String str = getContext().getResources().getString(R.string.upload_to_where, current.name);
        mTvTitle.setText(str);
    }

    private void refreshContentUI(List<FileModuleDefines.FileBean> fileList) {
        mFileBrowserFolderListAdapter.setDataList(fileList, null, true);
    }

    private void refreshUploadBtn() {
        // -1 marks a missing list so it falls into the same disabled branch as an empty one. For
        // example, 3 files enable the button with how_many_upload_numbers formatted with 3.
        int size = mUploadFileList == null ? -1 : mUploadFileList.size();
        if (size <= 0) {
            mTvBtnUpload.setEnabled(false);
            mTvBtnUpload.setText(R.string.upload);
        } else {
            String str = getContext().getResources().getString(R.string.how_many_upload_numbers, size);
            mTvBtnUpload.setText(str);
            mTvBtnUpload.setEnabled(true);
        }
    }

    private void refreshSelectFileNumbersUI() {
        int size = mUploadFileList.size();
        String str = getContext().getResources().getString(R.string.how_many_select_file_numbers, size);
        mTvSelectFileNumbers.setText(str);
    }

    private boolean currentIsRootDirectory(FileModuleDefines.FileBean parent) {
        return parent == null;
    }

    /**
     * Supplied by the host. Results of loadChildrenFolderList are applied only when they are
     * passed back through updateChildrenList.
     */
    public interface Callback {
        boolean upload(String toDirectoryId, List<FileModuleDefines.FileBean> dataList);


        boolean isRootDirectory(String id);

        void loadChildrenFolderList(FileModuleDefines.FileBean target);

        String getRootDirectoryName();
    }
}
