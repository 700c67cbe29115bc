/*
 * Shows a folder picker where the user chooses the destination folder for a move, one level at a
 * time. show() starts at a root entry named by the Callback and asks the Callback to load that
 * folder's children. The Callback answers asynchronously through updateChildrenList, which drops
 * the folders being moved, ignores answers for any folder other than the one now shown, caches the
 * level in mDirectoryMap and fills the list. Tapping a row descends into it, tapping the parent
 * row climbs back using the cached entry, and confirming hands the current folder id to
 * Callback.moveTo. Set the Callback and the source ids before show(), because show() reads the
 * root name and starts loading through the Callback.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.file.FileModuleDefines.FileBean;
import belrenor.ux.form.cloudFileSystem.base.BaseDialog;

/**
 * 文件夹移动对话框
 */

public class FileBrowserMoveToDialog extends BaseDialog {
    /**
     * Supplies root detection, the root name, asynchronous child loading and the move itself.
     * Every use is null-checked, so without a Callback the dialog shows its layout but loads
     * nothing.
     */
    private Callback mCallback;
    private FileBrowserFolderListAdapter mFileBrowserFolderListAdapter;
    /**
     * Cache of visited folders keyed by folder id. Each entry keeps the folder, its children and
     * the parent it was opened from, and the parent row uses that to go back up one level.
     */
    private Map<String, FileNodeInfo> mDirectoryMap;
    /**
     * 用于记录当前目录信息的数据
     */
    private FileBean mCurrentDirectoryFile;
    /**
     * Folder the current one was opened from. It is null at the top level, and then the parent row
     * is hidden.
     */
    private FileBean mParentDirectoryFile;

    /**
     * 移动的文件夹列表
     */
    private List<String> mMoveSourceFolderIds;

    private ViewGroup mEmptyView;
    private TextView mTvBtnCancel;
    private TextView mTvBtnConfirm;
    private ViewGroup mDirectoryParentView;
    private TextView mTvParentDirectoryName;
    private ImageView mIvBack;
    private ListView mListView;
    private ImageView mIvEmpty;
    private TextView mTvEmpty;
    private TextView mTvTitle;

    public FileBrowserMoveToDialog(Context context) {
        super(context);
        mDirectoryMap = new HashMap<String, FileNodeInfo>();
    }

    public FileBrowserMoveToDialog(Context context, int theme) {
        super(context, theme);
        mDirectoryMap = new HashMap<String, FileNodeInfo>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_browser_move_to_dialog;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setMoveSourceFolderIds(List<String> moveSourceFolderIds) {
        mMoveSourceFolderIds = moveSourceFolderIds;
    }

    /**
     * Receives the Callback's asynchronous result for one folder and modifies childrenList in
     * place. For example, with source ids [a] and children [a, b], only b remains after the
     * filter. A result is kept only if it matches the folder now shown. For a root parent, the
     * current folder must also be root; otherwise the two ids must be equal. This discards a late
     * reply for a folder the user has already left.
     */
    public void updateChildrenList(final FileBean parent, final List<FileBean> childrenList) {
        //去除移动的文件夹条目：
        if (null != mMoveSourceFolderIds && !mMoveSourceFolderIds.isEmpty()) {
            Iterator<FileBean> iterator = childrenList.iterator();
            while (iterator.hasNext()) {
                FileBean fileBean = iterator.next();
                for (String folderId : mMoveSourceFolderIds) {
                    if (folderId.equals(fileBean.id)) {
                        iterator.remove();
                    }
                }
            }
        }

        if (isRootDirectory(parent.id)) {
            if (!isRootDirectory(mCurrentDirectoryFile.id)) {
                return;
            }

            //防止数据冲刷
            FileNodeInfo info = mDirectoryMap.get(parent.id);
            // A first visit to the root creates a cache entry with no parent. Later replies only
            // refresh the children and the folder.
            if (info == null) {
                info = new FileNodeInfo();
                info.parent = null;
                info.current = parent;
                info.children = childrenList;
                mDirectoryMap.put(parent.id, info);
            } else {
                info.children = childrenList;
                info.current = parent;
            }
        } else {
            if (!parent.id.equals(mCurrentDirectoryFile.id)) {
                return;
            }

            //防止数据冲刷
            FileNodeInfo info = mDirectoryMap.get(parent.id);
            // A new entry records mParentDirectoryFile as its parent so the parent row can later
            // reopen the level above. An existing entry keeps the parent it was first given.
            if (info == null) {
                info = new FileNodeInfo();
                info.parent = mParentDirectoryFile;
                info.current = parent;
                info.children = childrenList;
                mDirectoryMap.put(parent.id, info);
            } else {
                info.children = childrenList;
                info.current = parent;
            }
        }

        //目录信息读取完毕后，刷新文件夹列表吧。
        mFileBrowserFolderListAdapter.setDataList(childrenList, null, true);
    }

    @Override
    public void show() {
        super.show();

        // The root is a fresh FileBean that carries only the Callback's root name. Without a
        // Callback its name stays unset.
        FileBean bean = new FileBean();
        if (null != mCallback) {
            bean.name = mCallback.getRootDirectoryName();
        }
        // A null parent marks the top level, so refreshParentDirectoryUI hides the parent row and
        // the back arrow.
        loadData(null, bean);

        refreshTitleUI();
        refreshParentDirectoryUI();
    }

    @Override
    public void setupUiHandlers() {
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mDirectoryParentView = (ViewGroup) findViewById(R.id.directoryItem);
        mTvParentDirectoryName = (TextView) findViewById(R.id.tvDirectoryName);
        // getDimensionPixelSize returns pixels, so the text sizes below are set with
        // COMPLEX_UNIT_PX to apply the dimension unchanged.
        final int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_small);
        mTvParentDirectoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mListView = (ListView) findViewById(R.id.listView);
        mEmptyView = (ViewGroup) findViewById(R.id.llListViewEmpty);
        mListView.setEmptyView(mEmptyView);
        mIvEmpty = (ImageView) findViewById(R.id.ivEmpty);
        mTvEmpty = (TextView) findViewById(R.id.tvEmpty);
        mIvEmpty.setImageResource(R.drawable.pic_save_file_here);
        mTvEmpty.setText(R.string.save_file_here);
        mTvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        mTvBtnCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvBtnConfirm = (TextView) findViewById(R.id.textView_confirm);
        mTvBtnConfirm.setText(R.string.move_file);

        mFileBrowserFolderListAdapter = new FileBrowserFolderListAdapter();
        mFileBrowserFolderListAdapter.setEnableChoice(false, false, false);
        mListView.setAdapter(mFileBrowserFolderListAdapter);
    }

    @Override
    public void setupUiEvents() {
        mTvBtnCancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );

        mTvBtnConfirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mCallback) {
                            // The dialog closes only when moveTo reports success. On false it
                            // stays open on the same folder.
                            if (mCallback.moveTo(mCurrentDirectoryFile.id)) {
                                dismiss();
                            }
                        }
                    }
                }
        );

        mDirectoryParentView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is visible only when mParentDirectoryFile is set, so the lookup
                        // has a folder to key on. The entry holds that parent and the parent's own
                        // parent, so loadData moves exactly one level up. If the parent was never
                        // cached, the tap does nothing.
                        FileNodeInfo info = mDirectoryMap.get(mParentDirectoryFile.id);
                        if (null != info) {
                            loadData(info.parent, info.current);
                            refreshTitleUI();
                            refreshParentDirectoryUI();
                        }
                    }
                }
        );
        mListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        FileBean fileBean = (FileBean) mFileBrowserFolderListAdapter.getItem(position);
                        if (null != fileBean) {
                            // Descending passes the current folder as the new parent. The title
                            // and parent row change at once, while the list refreshes only when
                            // the Callback answers.
                            loadData(mCurrentDirectoryFile, fileBean);
                            refreshTitleUI();
                            refreshParentDirectoryUI();
                        }
                    }
                }
        );
    }

    @Override
    public void setupStrings() {

    }

    /**
     * The navigation state is set before the request so the reply passes the current-folder check
     * in updateChildrenList.
     */
    private void loadData(FileBean parent, FileBean current) {
        mParentDirectoryFile = parent;
        mCurrentDirectoryFile = current;
        if (null != mCallback) {
            mCallback.loadChildrenFolderList(current);
        }
    }

    /**
     * Without a Callback, every id counts as non-root.
     */
    private boolean isRootDirectory(String id) {
        if (null != mCallback) {
            return mCallback.isRootDirectory(id);
        }
        return false;
    }

    private void refreshTitleUI() {
        Resources resources = getContext().getResources();
        // The title is the move_to_where format filled with the current folder's name.
        String format = resources.getString(R.string.move_to_where, mCurrentDirectoryFile.name);
        mTvTitle.setText(format);
    }

    private void refreshParentDirectoryUI() {
        if (null == mParentDirectoryFile) {
            mDirectoryParentView.setVisibility(View.GONE);
            mIvBack.setVisibility(View.GONE);
            return;
        }
        mDirectoryParentView.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.VISIBLE);
        mTvParentDirectoryName.setText(mParentDirectoryFile.name);
    }

    public interface Callback {
        /**
         * 判断指定ID是否为根目录ID；
         *
         * @param id 要判断的文件夹ID
         * @return 若为根目录ID，则返回true；否则为false。
         */
        boolean isRootDirectory(String id);

        /**
         * 根目录名称
         *
         * @return 名称
         */
        String getRootDirectoryName();

        /**
         * 异步获取目录结构信息
         *
         * @param parent 要获取目录结构信息的文件夹
         */
        void loadChildrenFolderList(FileBean parent);

        /**
         * 移动文件/文件夹至指定目录；
         *
         * @param newParentId 移动目标文件夹ID
         * @return 操作成功与否，true--成功；否则为失败。
         */
        boolean moveTo(String newParentId);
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
