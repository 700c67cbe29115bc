/*
 * Shows a two-column grid of disks and, once one is picked, a list of that disk's files, both in
 * the single RecyclerView mRvContent, and sends every listing, casting, camera and delete request
 * through the ScreenSwitchDelegate. Picking a disk sets mCurDisk, checks the permission its mode
 * needs and asks the delegate for a listing; the delegate pushes results back through
 * setDiskNewData and the setDiskFileNewData overloads. For the four folder-browsing modes, the
 * current directory and the first directory reported are kept per disk type, and listings are
 * cached by path so going back can replay the parent without a new request. quitCurDiskFile clears
 * all of that state and returns to the disk grid, so it is the one exit path from a disk.
 */
package belrenor.ux.delegate.switchimpl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.FileHelper;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.common.adapter.BaseMultiItemAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.common.adapter.OnItemClickListener;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.model.media.MediaDefines;
import belrenor.ux.LongPressDragFileThumbRelativeLayout;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.PermissionManager;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.form.home.LocalAlbumAdapter;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.widget.DrawableTextView;
import belrenor.ux.widget.RectSpaceItemDecoration;

/**
 * Title-bar views route their clicks to onClick, each wrapped by OnMultiClickListener.createClick.
 */
public class FrmSwitchMappingFile extends AbsSwitchFrame implements View.OnClickListener {
    /**
     * Null means the disk grid is showing; isDiskInside also needs a non-null status, so a disk
     * with a null status counts as outside.
     */
    private DiskItemEntity mCurDisk;

    private RelativeLayout mRlTitleBar;
    private ImageView mIvTitleBack;
    private TextView mTvTitleText;
    private TextView mTvTitleContent;
    private TextView mTvTitleDesc;
    private ImageView mIvTitleRight;
    private DrawableTextView mTvTitleRight;
    private ImageView mIvEmptyIcon;
    private TextView mTvEmptyText;

    private LinearLayoutManager mLayoutManager;
    private GridLayoutManager mGridLayoutManager;

    /**
     * Keyed by disk type, this holds the first directory reported by setDiskCurDirPath after the
     * current path was null or "/"; isDirRoot, isValidDirRoot and dealNoGoBack treat it as the
     * lowest level the user may go back to.
     */
    private final SparseArray<String> mRootDiskPathArray = new SparseArray(16);
    /**
     * Current directory per disk type; a folder tap writes it before its listing arrives, and
     * setDiskCurDirPath writes it again from the response.
     */
    private final SparseArray<String> mCurDiskPathArray = new SparseArray(16);
    /**
     * Item of type -101 added to the file list in Camera and Video modes; tapping it starts the
     * camera, and the -101 decoration spaces it.
     */
    private final SwitchItemEntity mFixedTake = new SwitchItemEntity(-101, null);
    private final SwitchDiskAdapter mDiskAdapter = new SwitchDiskAdapter(null);
    private final SwitchFileAdapter mFileAdapter = new SwitchFileAdapter(null);
    /**
     * Listings by directory path: cleared and refilled when a root listing arrives, extended with
     * paths that lie between the root and the current path, and read by dealNoGoBack to show a
     * parent without asking the delegate.
     */
    private final ConcurrentHashMap<String/* path */, List<SwitchItemEntity>/* data */> mRemoteFileItemsMap = new ConcurrentHashMap<>();

    /**
     * Recreated on every delete-all request, whereas mLocationDialog is built once and reused.
     */
    private Dialog mConfirmDialog;
    private Dialog mLocationDialog;

    public FrmSwitchMappingFile(ScreenSwitchDelegate delegate) {
        super(delegate);
    }

    @Override
    protected void onBindView(View contentView) {
        super.onBindView(contentView);

        mRlTitleBar = contentView.findViewById(R.id.rl_file_title_bar);
        mIvTitleBack = contentView.findViewById(R.id.iv_title_back);
        mTvTitleText = contentView.findViewById(R.id.tv_title_text);
        mTvTitleContent = contentView.findViewById(R.id.tv_title_content);
        mTvTitleDesc = contentView.findViewById(R.id.tv_title_desc);
        mIvTitleRight = contentView.findViewById(R.id.iv_title_right);
        mTvTitleRight = contentView.findViewById(R.id.tv_title_right);
        mIvEmptyIcon = contentView.findViewById(R.id.iv_empty_icon);
        mTvEmptyText = contentView.findViewById(R.id.tv_empty_text);
        // Files use the linear manager; the disk grid uses two spans.
        mLayoutManager = new LinearLayoutManager(contentView.getContext());
        mGridLayoutManager = new GridLayoutManager(contentView.getContext(), 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 3 fill both spans of a row, all other items take one; the
                // lookup reads mDiskAdapter, the only adapter shown with this grid.
                if (mDiskAdapter.getItemViewType(position) == 3) {
                    return 2;
                }
                return 1;
            }
        });
        // Each decoration is given one fixed item type (1, 3, 6, -101 and 5) with its own spacing;
        // all five sit on the same RecyclerView, which serves both adapters.
        RectSpaceItemDecoration diskTitleDecoration = RectSpaceItemDecoration.create()
                .setLeftSpace(ResUtils.getDimensionPixelSize(R.dimen.dp15))
                .setRightSpace(ResUtils.getDimensionPixelSize(R.dimen.dp15))
                .setTopSpace(ResUtils.getDimensionPixelSize(R.dimen.dp15))
                .setFixedType(1);
        mRvContent.addItemDecoration(diskTitleDecoration);

        RectSpaceItemDecoration diskDecoration = RectSpaceItemDecoration.create()
                .setLeftSpace(ResUtils.getDimensionPixelSize(R.dimen.dp15))
                .setRightSpace(ResUtils.getDimensionPixelSize(R.dimen.dp15))
                .setTopSpace(ResUtils.getDimensionPixelSize(R.dimen.dp30))
                .setBottomSpace(ResUtils.getDimensionPixelSize(R.dimen.dp5))
                .setFixedType(3);
        mRvContent.addItemDecoration(diskDecoration);

        RectSpaceItemDecoration fileTitleItemDecoration = RectSpaceItemDecoration.create()
                .setLeftSpace(ResUtils.getDimensionPixelSize(R.dimen.dp10))
                .setRightSpace(ResUtils.getDimensionPixelSize(R.dimen.dp15))
                .setTopSpace(ResUtils.getDimensionPixelSize(R.dimen.dp18))
                .setFixedType(6);
        mRvContent.addItemDecoration(fileTitleItemDecoration);

        RectSpaceItemDecoration itemDecoration = RectSpaceItemDecoration.create()
                .setLeftSpace(ResUtils.getDimensionPixelSize(R.dimen.dp10))
                .setRightSpace(ResUtils.getDimensionPixelSize(R.dimen.dp15))
                .setTopBottomSpace(ResUtils.getDimensionPixelSize(R.dimen.dp18))
                .setFixedType(-101);
        mRvContent.addItemDecoration(itemDecoration);

        RectSpaceItemDecoration fileDecoration = RectSpaceItemDecoration.create()
                .setLeftSpace(ResUtils.getDimensionPixelSize(R.dimen.dp15))
                .setRightSpace(ResUtils.getDimensionPixelSize(R.dimen.dp6))
                .setTopSpace(ResUtils.getDimensionPixelSize(R.dimen.dp15))
                .setFixedType(5);
        mRvContent.addItemDecoration(fileDecoration);

        // Starts on the disk grid with an empty file list and the title bar hidden.
        onDiskChanged(null);
    }

    @Override
    protected void initListener() {
        mIvTitleBack.setOnClickListener(OnMultiClickListener.createClick(this));
        mIvTitleRight.setOnClickListener(OnMultiClickListener.createClick(this));
        mTvTitleRight.setOnClickListener(OnMultiClickListener.createClick(this));

        mDiskAdapter.setListener(new OnItemClickListener<SwitchItemEntity>() {
            @Override
            public void onItemClick(SwitchItemEntity data, BaseViewHolder viewHolder) {
                // Only items whose payload is a DiskItemEntity switch the disk.
                if (data == null || !(data.getData() instanceof DiskItemEntity)) {
                    return;
                }
                onDiskChanged((DiskItemEntity) data.getData());
            }
        });

        mFileAdapter.setListener(new OnItemClickListener<SwitchItemEntity>() {
            @Override
            public void onItemClick(SwitchItemEntity data, BaseViewHolder viewHolder) {
                if (data == null) {
                    return;
                }
                // The camera placeholder starts the camera instead of opening anything.
                if (data.getItemType() == -101) {
                    startSystemCamera();
                    return;
                }
                if (data.getData() instanceof MediaDefines.tagFileInfo && mCurDisk != null && mDelegate != null) {
                    MediaDefines.tagFileInfo info = (MediaDefines.tagFileInfo) data.getData();
                    // The directory is stored as current before its listing arrives, so
                    // updateTitleText can show its name at once; any other file is sent for
                    // casting with its adapter position and 0.
                    if (info.IsDir) {
                        mCurDiskPathArray.put(mCurDisk.type, info.Path);
                        mDelegate.sendGetDiskFileList(mCurDisk.type, info.Path);
                        updateTitleText();
                    } else {// 播放
                        mDelegate.sendSwitchFileCastScreen(info.Path, info.LocalFile, viewHolder.getAdapterPosition(), 0);
                    }
                }
            }
        });
    }

    @Override
    public void onResumeView() {
        if (mDelegate != null) {
            // Asks the delegate to refresh the disk and file display on resume.
            mDelegate.updateDiskFileSurface();
        }
    }

    private void onDiskChanged(DiskItemEntity disk) {
        mCurDisk = disk;
        // Order matters: the old disk's files are cleared before dealDiskChanged may add the
        // camera placeholder or request a listing, and the views are updated last so they reflect
        // the new disk.
        mFileAdapter.removeAll();
        dealDiskChanged(mCurDisk);
        updateViewStatus();
    }

    private void dealDiskChanged(DiskItemEntity disk) {
        // Nothing is requested for the grid (null disk) or a disk without a status.
        if (disk == null || mRvContent == null || disk.status == null) {
            return;
        }
        DiskItemEntity.BrowserStatus status = disk.status;
        LogUtils.v("ccc 点击" + status);
        if (status == DiskItemEntity.BrowserStatus.LocalFile) {
            // Each permission check that returns false stops here, so no listing is requested;
            // with no delegate the check counts as passed.
            if (!(mDelegate != null ? mDelegate.checkFilePermission() : true)) {
                return;
            }
        } else if (status == DiskItemEntity.BrowserStatus.LocalPic) {
            if (!(mDelegate != null ? mDelegate.checkPhotoPermission() : true)) {
                return;
            }
        } else if (status == DiskItemEntity.BrowserStatus.Camera || status == DiskItemEntity.BrowserStatus.Video) {
            // If permission is granted later, the callback adds the camera placeholder only if the
            // user is still in Camera or Video mode by then.
            if (!(mDelegate != null ? mDelegate.checkCameraPermission(new PermissionManager.PermissionResultCallback() {
                @Override
                public void onGranted() {
                    if (getCurDiskStatus() == DiskItemEntity.BrowserStatus.Camera || getCurDiskStatus() == DiskItemEntity.BrowserStatus.Video) {
                        addNewFileData(mFixedTake);
                        updateViewStatus();
                    }
                }

                @Override
                public void onDenied() {
                }
            }) : true)) {
                return;
            }

            // With permission already granted, the camera starts straight away and the placeholder
            // is added; these modes never request a listing.
            startSystemCamera();
            addNewFileData(mFixedTake);
            return;
        }
        if (mFileAdapter != null) {
            // Gallery uses a black placeholder for video thumbnails, every other mode uses the
            // video icon; it is set before the request so the incoming items use it.
            mFileAdapter.setVideoPlaceholderId(getCurDiskStatus() == DiskItemEntity.BrowserStatus.Gallery ? R.color.black : R.drawable.icon_thumb_video);
        }
        if (mDelegate != null) {
            // Requests the listing at the path remembered for this disk type; after
            // quitCurDiskFile that path is null.
            mDelegate.sendGetDiskFileList(disk.type, mCurDiskPathArray.get(disk.type));
        }
    }

    private void updateViewStatus() {
        // The title bar is set first, then the adapter and layout manager are swapped, and the
        // empty check runs last because it depends on which adapter is now showing.
        updateTitleBarStatus();
        updateContentViewStatus();
        checkContentData();
    }

    private void updateTitleBarStatus() {
        // The title bar is hidden whenever the disk grid is showing.
        ViewUtils.hideView(mCurDisk == null, mRlTitleBar);
        if (mCurDisk != null && mCurDisk.nameId != -1) {
            mTvTitleContent.setText(ResUtils.getString(mCurDisk.nameId));
            LogUtils.v("ccc 切换到" + mTvTitleContent.getText());
        }
        // Only CloudFile, UpScreenFile, Camera and Video get a description line; every other mode
        // hides it.
        if (getCurDiskStatus() == DiskItemEntity.BrowserStatus.CloudFile) {
            ViewUtils.setSafeText(mTvTitleDesc, R.string.screen_switch_cloud_decs);
        } else if (getCurDiskStatus() == DiskItemEntity.BrowserStatus.UpScreenFile) {
            ViewUtils.setSafeText(mTvTitleDesc, R.string.screen_switch_control_decs);
        } else if (getCurDiskStatus() == DiskItemEntity.BrowserStatus.Camera || getCurDiskStatus() == DiskItemEntity.BrowserStatus.Video) {
            ViewUtils.setSafeText(mTvTitleDesc, R.string.take_pic_tip);
        } else {
            ViewUtils.hideView(true, mTvTitleDesc);
        }
        // 标题栏
        updateTitleText();
        updateTitleBtnStatus();
    }

    protected void updateTitleText() {
        // Does nothing on the disk grid.
        if (!isDiskInside() || getCurDiskStatus() == null) {
            return;
        }
        String leftText;
        // Outside folder modes, or at the root, the left text is the return string; deeper in a
        // folder it is the name FileHelper.getDirName gives for the current path.
        if (!isDirFileBrowser() || isDirRoot()) {
            leftText = ResUtils.getString(R.string.setting_return);
        } else {
            String data = mCurDiskPathArray.get(mCurDisk.type);
            leftText = data != null ? FileHelper.getDirName(data) : ResUtils.getString(R.string.setting_return);
        }
        ViewUtils.setSafeText(mTvTitleText, leftText);
    }

    private void updateTitleBtnStatus() {
        if (mCurDisk != null) {
            // Both right-hand views are hidden first, then at most one is shown with
            // mutuallyVisibility, the chosen view passed first.
            ViewUtils.hideView(true, mIvTitleRight, mTvTitleRight);
            // Folder modes show a home icon, whose click quits the disk through onClick.
            if (getCurDiskStatus() == DiskItemEntity.BrowserStatus.LocalFile
                    || getCurDiskStatus() == DiskItemEntity.BrowserStatus.UsbDisk
                    || getCurDiskStatus() == DiskItemEntity.BrowserStatus.CloudDisk
                    || getCurDiskStatus() == DiskItemEntity.BrowserStatus.HddDisk) {
                if (mIvTitleRight != null) {
                    mIvTitleRight.setImageResource(R.drawable.switch_screen_disk_home_bg);
                }
                ViewUtils.mutuallyVisibility(mIvTitleRight, mTvTitleRight);
            } else if (getCurDiskStatus() == DiskItemEntity.BrowserStatus.LocalPic) {
                if (mTvTitleRight != null) {
                    mTvTitleRight.setDrawableRightOrNull(R.drawable.icon_20px_down_white);
                    mTvTitleRight.setText(R.string.local_pic_all);
                }
                ViewUtils.mutuallyVisibility(mTvTitleRight, mIvTitleRight);
            } else if (!ControllerFragment.isSetupSubScreen && getCurDiskStatus() == DiskItemEntity.BrowserStatus.UpScreenFile) {
                if (mIvTitleRight != null) {
                    mIvTitleRight.setImageResource(R.drawable.icon_20px_delete_selector);
                }
                ViewUtils.mutuallyVisibility(mIvTitleRight, mTvTitleRight);
            } else if (!ControllerFragment.isSetupSubScreen && getCurDiskStatus() == DiskItemEntity.BrowserStatus.Gallery) {
                if (mTvTitleRight != null) {
                    mTvTitleRight.setDrawableRightOrNull(-1);
                    mTvTitleRight.setText(R.string.watch_pic_all);
                }
                ViewUtils.mutuallyVisibility(mTvTitleRight, mIvTitleRight);
            }
        }
    }

    private void updateContentViewStatus() {
        if (mRvContent == null) {
            return;
        }
        LinearLayoutManager layoutManager;
        BaseMultiItemAdapter adapter;
        // Inside a disk the file list uses the linear manager; otherwise the disk grid uses the
        // two-span grid.
        if (isDiskInside()) {
            layoutManager = mLayoutManager;
            adapter = mFileAdapter;
        } else {
            layoutManager = mGridLayoutManager;
            adapter = mDiskAdapter;
        }
        // The layout manager is replaced only when it differs, while the adapter is set on every
        // call.
        if (layoutManager != null && layoutManager != mRvContent.getLayoutManager()) {
            mRvContent.setLayoutManager(layoutManager);
        }
        mRvContent.setAdapter(adapter);
    }

    private boolean isDiskInside() {
        return getCurDiskStatus() != null;
    }

    public void setDiskNewData(List<SwitchItemEntity> newData) {
        // The disk list is applied only when Common.s_bSupportFileCast is 1, but the presence
        // check below always uses newData.
        if (Common.s_bSupportFileCast == 1) {
            if (mDiskAdapter != null) {
                mDiskAdapter.setNewData(newData);
            }
        }
        if (isDiskInside()) {
            // Example: browsing a disk of type 5 when a list without type 5 arrives quits to the
            // grid; an empty or null list always quits.
            if (!hasDiskByType(newData, mCurDisk.type)) {// 当前的磁盘已经被拔出||被占用
                quitCurDiskFile();
            }
        } else {
            // On the grid, only the empty state is refreshed.
            checkContentData();
        }
    }

    public void showGalleryDiskNotFound() {
        // Calls the base check directly, skipping the override below, which would otherwise
        // restore the icon and the default "no file" text.
        ViewUtils.hideView(true, mIvEmptyIcon);
        ViewUtils.setSafeText(mTvEmptyText, ResUtils.getString(R.string.find_no_record_device));
        super.checkContentData();
    }

    @Override
    protected void checkContentData() {
        super.checkContentData();
        // Once the empty view is no longer shown and the icon is hidden, as after
        // showGalleryDiskNotFound, the icon and default text are restored for the next empty
        // state.
        if (!isEmptyShow() && !ViewUtils.isVisible(mIvEmptyIcon)) {
            ViewUtils.hideView(false, mIvEmptyIcon);
            ViewUtils.setSafeText(mTvEmptyText, ResUtils.getString(R.string.no_file_now));
        }
    }

    private boolean isDirRoot() {
        if (mCurDisk == null) {
            return false;
        }
        String curPath = mCurDiskPathArray.get(mCurDisk.type);

        // True when there is no current path, it is "/", or it equals the recorded root, ignoring
        // case; false with no disk.
        return curPath == null || "/".equalsIgnoreCase(curPath) || curPath.equalsIgnoreCase(mRootDiskPathArray.get(mCurDisk.type));
    }

    /**
     * 判断返回情况下:  切换到这个不同path的情况下,要展示的目录
     */
    private boolean isValidDirRoot(String newDirPath) {
        if (mCurDisk == null || newDirPath == null) {
            return false;
        }

        // Rebuilds each path from the root down to the current path and reports whether newDirPath
        // is one of them. Example: root "/mnt/usb", current "/mnt/usb/a/b/" gives the remainder
        // "a/b", then "/mnt/usb/a" and "/mnt/usb/a/b" are tested in turn.
        String curPath = mCurDiskPathArray.get(mCurDisk.type);
        String rootPath = mRootDiskPathArray.get(mCurDisk.type);
        if (curPath == null || !curPath.startsWith(rootPath)) {
            return false;
        }

        // Trimming both ends removes empty parts from the split; when current equals root the
        // remainder is empty and only the root itself is compared.
        String diffValue = curPath.substring(rootPath.length());
        if (diffValue.startsWith("/")) {
            diffValue = diffValue.substring(1);
        }

        if (diffValue.endsWith("/")) {
            diffValue = diffValue.substring(0, diffValue.length() - 1);
        }

        String[] arrString = diffValue.split("/");
        StringBuilder sb = new StringBuilder(rootPath);
        for (int i = 0; i < arrString.length; i++) {
            // A slash is added only between non-empty parts when the builder does not already end
            // with one, so a root ending in "/" gets no doubled separator.
            if (arrString[i].length() > 0 && (sb.length() == 0 || sb.charAt(sb.length() - 1) != '/')) {
                sb.append("/");
            }
            sb.append(arrString[i]);
            Log.d("zj", "SwitchMapppingSrcFragment slotDiskPathResponse mCurrentDiskPath=" + curPath + ",info.DirPath=" + newDirPath + ",sb.toString()[i" + i + ",]=" + sb.toString());
            if (newDirPath.equals(sb.toString()))
                return true;
        }
        return false;
    }

    private boolean isValidCurDir(String newDirPath) {
        if (mCurDisk == null) {
            return false;
        }
        String curPath = mCurDiskPathArray.get(mCurDisk.type);
        if (curPath == null) {
            return false;
        }
        // Exact, case-sensitive match with the current directory.
        return curPath.equals(newDirPath);
    }

    public void setDiskFileNewData(int diskType, String dirPath, List<SwitchItemEntity> newData) {
        if (mFileAdapter != null) {
            // Listings for any disk other than the current one are ignored.
            if (mCurDisk != null && mCurDisk.type == diskType) {
                if (isDirFileBrowser()) {
                    // The reported path is stored first, so the root and cache checks below run
                    // against it. Example: a first response "/mnt/usb" after entering the disk
                    // sets the root, clears the cache and stores the listing; a later tap on
                    // "/mnt/usb/a" leaves the root unchanged and caches that listing under
                    // "/mnt/usb/a".
                    setDiskCurDirPath(diskType, dirPath);
                    setupRemoteFileItems(dirPath, newData);
                    if (isDirRoot() || isValidCurDir(dirPath)) {
                        mFileAdapter.setNewData(newData);
                    }
                } else {
                    // Non-folder modes show every listing for the current disk as it arrives, with
                    // no path bookkeeping.
                    mFileAdapter.setNewData(newData);
                }
            }
        }
        // The empty state is refreshed only while a disk is open.
        if (!isDiskInside()) {
            return;
        }
        checkContentData();
    }

    /**
     * Same as above without a path, so no current, root or cache state changes.
     */
    public void setDiskFileNewData(int diskType, List<SwitchItemEntity> newData) {
        if (mFileAdapter != null) {
            if (mCurDisk != null && mCurDisk.type == diskType) {
                mFileAdapter.setNewData(newData);
            }
        }
        if (!isDiskInside()) {
            return;
        }
        checkContentData();
    }

    public void setDiskFileNewData(List<SwitchItemEntity> newData) {
        // Routes to the current disk's type; does nothing on the grid.
        if (mFileAdapter != null) {
            if (mCurDisk != null) {
                setDiskFileNewData(mCurDisk.type, newData);
            }
        }
    }

    private void setupRemoteFileItems(final String dirPath, List<SwitchItemEntity> newData) {
        if (dirPath == null) {
            return;
        }
        // A root listing clears the cache and becomes its only entry, so listings from an earlier
        // browse of this disk are dropped.
        if (isDirRoot()) {// 展示的是跟路径
            mRemoteFileItemsMap.clear();
            mRemoteFileItemsMap.put(dirPath, newData);
        } else if (isValidDirRoot(dirPath)) {
            mRemoteFileItemsMap.put(dirPath, newData);
        }
    }

    public void addNewFileData(SwitchItemEntity fileInfo) {
        if (fileInfo == null || mFileAdapter == null) {
            return;
        }
        // Appends at the end of the file list, as done for the camera placeholder.
        mFileAdapter.addData(fileInfo);
    }

    public void addCameraNewFileData(SwitchItemEntity fileInfo) {
        if (fileInfo == null || mFileAdapter == null) {
            return;
        }
        // New camera items are accepted only in Camera or Video mode; in any other mode they are
        // dropped.
        if (getCurDiskStatus() != DiskItemEntity.BrowserStatus.Camera && getCurDiskStatus() != DiskItemEntity.BrowserStatus.Video) {
            return;
        }
        // Passes position 0 to the adapter, unlike addNewFileData.
        mFileAdapter.addData(fileInfo, 0);
    }

    public int getFileLongPressStatus() {
        // UpScreenFile gives 3, Gallery 4, CloudFile 5, and every other status 2.
        switch (getCurDiskStatus()) {
            case UpScreenFile:
                return 3;
            case Gallery:
                return 4;
            case CloudFile:
                return 5;
            default:
                return 2;
        }
    }

    public DiskItemEntity.BrowserStatus getCurDiskStatus() {
        return mCurDisk == null ? null : mCurDisk.status;
    }

    public void setLongPressDragFileThumbDoSomething(LongPressDragFileThumbRelativeLayout.FileDoSomething fileInterface) {
        // Both adapters get the same callback so drags from either list reach it.
        if (mFileAdapter != null) {
            mFileAdapter.setLongPressDragFileThumbDoSomething(fileInterface);
        }
        if (mDiskAdapter != null) {
            mDiskAdapter.setLongPressDragFileThumbDoSomething(fileInterface);
        }
    }

    private boolean isDirFileBrowser() {
        // These four modes have folder navigation, per-type path tracking and listing caching;
        // other modes show flat lists.
        return getCurDiskStatus() == DiskItemEntity.BrowserStatus.UsbDisk
                || getCurDiskStatus() == DiskItemEntity.BrowserStatus.HddDisk
                || getCurDiskStatus() == DiskItemEntity.BrowserStatus.CloudDisk
                || getCurDiskStatus() == DiskItemEntity.BrowserStatus.LocalFile;
    }

    public boolean isInLocalDisk() {
        return getCurDiskStatus() == DiskItemEntity.BrowserStatus.LocalFile
                || getCurDiskStatus() == DiskItemEntity.BrowserStatus.LocalPic;
    }

    public boolean isInGalleryDisk() {
        return getCurDiskStatus() == DiskItemEntity.BrowserStatus.Gallery;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back goes through goBack; the right icon deletes all files in UpScreenFile and quits the
        // disk otherwise; the right text opens the album dialog in LocalPic and the gallery screen
        // otherwise.
        if (id == R.id.iv_title_back) {
            goBack();
        } else if (id == R.id.iv_title_right) {
            if (getCurDiskStatus() == DiskItemEntity.BrowserStatus.UpScreenFile) {
                showDeleteAllFileDialog();
            } else {
                quitCurDiskFile();
            }
        } else if (id == R.id.tv_title_right) { // 相册下, 展示相册选择
            if (getCurDiskStatus() == DiskItemEntity.BrowserStatus.LocalPic) {
                showAlbumDialog(v);
            } else {
                if (mDelegate != null) {
                    mDelegate.showGalleryFragment();
                }
            }
        }
    }

    private void goBack() {
        LogUtils.v("ccc " + "isDiskInside:" + isDiskInside() + " mCurDisk:" + mCurDisk);
        // On the grid, back still runs quitCurDiskFile, which resets all paths and caches.
        if (!isDiskInside()) {
            quitCurDiskFile();
            return;
        }
        dealNoGoBack();
    }

    protected void dealNoGoBack() {
        if (mCurDisk != null && mCurDisk.status != null) {  // 磁盘已经插入的情况下
            // Non-folder modes have no levels, so back leaves the disk.
            if (!isDirFileBrowser()) {
                quitCurDiskFile();
            } else {
                String currentDiskPath = mCurDiskPathArray.get(mCurDisk.type);
                String rootDiskPath = mRootDiskPathArray.get(mCurDisk.type);
                LogUtils.d("zj SwitchMappingSrcFragment goBack() curDisk:" + mCurDisk.status + " curPath=" + currentDiskPath + ",rootPath=" + rootDiskPath);
                // With no path, "/" or the recorded root, back leaves the disk; when the current
                // path does not start with the root, nothing happens.
                if (currentDiskPath == null || "/".equalsIgnoreCase(currentDiskPath)) { // 如果不存在当前路径或根路径, 则退出当前磁盘文件夹
                    quitCurDiskFile();
                } else if (currentDiskPath.startsWith(rootDiskPath)) {
                    if (currentDiskPath.equalsIgnoreCase(rootDiskPath)) { // 当前的路径为根路径
                        // 按下back键, 若要展示的路径比根路径还往前,则退出浏览
                        Log.v("zj-ccc", "按下back键, 若要展示的路径比根路径还往前,则退出浏览:" + currentDiskPath);
                        quitCurDiskFile();
                    } else {
                        // 展示父路径的数据
                        if (currentDiskPath.endsWith("/")) {
                            // A trailing slash is dropped first so the parent is cut at the real
                            // last separator. Example: "/mnt/usb/a/b/" becomes "/mnt/usb/a/b", and
                            // the parent is "/mnt/usb/a".
                            currentDiskPath = currentDiskPath.substring(0, currentDiskPath.length() - 1);
                        }
                        String parentPath = currentDiskPath.substring(0, currentDiskPath.lastIndexOf("/"));
                        // The child's cached listing is removed, and the parent's cached listing,
                        // if any, is replayed through updateOldDiskFileList; otherwise the parent
                        // is requested again.
                        mRemoteFileItemsMap.remove(currentDiskPath);
                        List<SwitchItemEntity> remoteFileItems = mRemoteFileItemsMap.get(parentPath);
                        mCurDiskPathArray.put(mCurDisk.type, parentPath);
                        if (mDelegate != null) {
                            if (remoteFileItems != null) {
                                mDelegate.updateOldDiskFileList(mCurDisk.type, remoteFileItems);
                            } else {
                                mDelegate.sendGetDiskFileList(mCurDisk.type, parentPath);
                            }
                            // 标题栏
                            updateTitleText();
                        }
                    }
                }
            }
        }
    }

    private void quitCurDiskFile() {
        // CloudFile and UpScreenFile thumbnails are evicted from the ImageLoader LRU cache, with
        // false as the argument, when leaving those modes.
        if (getCurDiskStatus() == DiskItemEntity.BrowserStatus.CloudFile || getCurDiskStatus() == DiskItemEntity.BrowserStatus.UpScreenFile) {
            ImageLoader.getInstance().clearLruCache(false);
        }
        // All path and listing state is cleared before onDiskChanged(null), so the next disk
        // entered starts from its root with an empty cache.
        mCurDiskPathArray.clear();
        mRootDiskPathArray.clear();
        mRemoteFileItemsMap.clear();
        onDiskChanged(null);
    }

    public void setDiskCurDirPath(int type, String dirPath) {
        LogUtils.d("switch-file type:" + type + " dir:" + dirPath);
        // The root is recorded only when the previous path was null or "/", which is the first
        // listing after entering a disk because quitCurDiskFile clears the map.
        String oldPath = mCurDiskPathArray.get(type);
        mCurDiskPathArray.put(type, dirPath);
        if (oldPath == null || "/".equalsIgnoreCase(oldPath)) {
            mRootDiskPathArray.put(type, dirPath);
        }
    }

    private void startSystemCamera() {
        if (mDelegate != null) {
            // Passes true in Video mode and false in Camera mode.
            mDelegate.sendStartSystemCamera(getCurDiskStatus() == DiskItemEntity.BrowserStatus.Video);
        }
    }

    private boolean hasDiskByType(List<SwitchItemEntity> newData, int diskType) {
        // Null or empty lists count as missing, so setDiskNewData quits the open disk.
        if (CollectionUtils.isEmpty(newData)) {
            return false;
        }
        for (SwitchItemEntity itemEntity : newData) {
            // Null items and items without a DiskItemEntity payload are skipped.
            if (itemEntity != null && itemEntity.getData() instanceof DiskItemEntity && ((DiskItemEntity) itemEntity.getData()).type == diskType) {
                return true;
            }
        }
        return false;
    }

    private void showAlbumDialog(View atView) {
        if (mDelegate == null || mCurDisk == null) {
            return;
        }
        // The dialog and its album list are built once, so albums added to the media map later do
        // not appear until a new frame is built.
        if (mLocationDialog == null) {
            HashMap<String, List<MediaDefines.tagFileInfo>> mediaMap = mDelegate.getMediaMap();
            mLocationDialog = new Dialog(atView.getContext(), R.style.dialog_ios_style_t);
            mLocationDialog.setContentView(R.layout.dialog_cast_file_album);
            ListView listView = mLocationDialog.findViewById(R.id.listView);
            List albumList = new ArrayList<>();
            // The first row is the "all pictures" entry, followed by the media map keys in the
            // map's iteration order.
            albumList.add(ResUtils.getString(R.string.local_pic_all));
            if (mediaMap != null) {
                albumList.addAll(mediaMap.keySet());
            }

            LocalAlbumAdapter adapter = new LocalAlbumAdapter(albumList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String keyString = (String) albumList.get(position);
                    // The label shows the text after the last "/"; example: "/sdcard/DCIM/Camera"
                    // shows "Camera". Row 0 sends a null path to select all pictures.
                    String title = keyString.substring(keyString.lastIndexOf("/") + 1);
                    ViewUtils.setSafeText((TextView) atView, title);
                    mDelegate.updateAlbumDataByPath(mCurDisk.type, position == 0 ? null : keyString);
                    mLocationDialog.dismiss();
                }
            });
            // The anchor view is marked selected while the dialog is showing, and unmarked when it
            // closes.
            mLocationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    atView.setSelected(false);
                }
            });
            mLocationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    atView.setSelected(true);
                }
            });
        }
        // The position is recomputed on every show: anchored top-end, shifted in by twice the
        // footer padding plus the right-bar width, and down by the anchor's height minus that
        // margin.
        Window window = mLocationDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.END);
        int margin = ResUtils.getDimensionPixelSize(R.dimen.home_footer_function_bar_padding) * 2;
        lp.x = margin + ResUtils.getDimensionPixelSize(R.dimen.switch_mapping_right_bar_width);
        lp.y = atView.getHeight() - margin;
        window.setAttributes(lp);
        mLocationDialog.show();
    }

    private void showDeleteAllFileDialog() {
        if (getContext() == null || mFileAdapter == null) {
            return;
        }
        // Any earlier confirm dialog that is still showing is closed before a new one replaces it.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = new Dialog(getContext(), R.style.dialog_ios_style);
        mConfirmDialog.setContentView(R.layout.dialog_confirm_notice);
        TextView titleTv = mConfirmDialog.findViewById(R.id.title_tv);
        TextView notice = mConfirmDialog.findViewById(R.id.notice);
        TextView confirmTv = mConfirmDialog.findViewById(R.id.textView_confirm);
        TextView cancelTv = mConfirmDialog.findViewById(R.id.textView_cancle);

        titleTv.setText(R.string.delete_all);
        notice.setText(R.string.is_clear_all_file);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
                // Only SwitchFileEntity items with a tagFileInfo payload give paths, so other
                // entries are not sent for deletion.
                ArrayList<String> pathList = new ArrayList<>();
                int itemCount = mFileAdapter.getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    SwitchItemEntity data = mFileAdapter.getItem(i);
                    if (data instanceof SwitchFileEntity) {
                        if (data.getData() instanceof MediaDefines.tagFileInfo) {
                            pathList.add(((MediaDefines.tagFileInfo) data.getData()).Path);
                        }
                    }
                }
                // The list is cleared locally before the delete request is sent, so it shows empty
                // without waiting for dealDiskFileDeleteResult.
                mFileAdapter.removeAll();
                if (mDelegate != null) {
                    mDelegate.sendDeleteCastFile(pathList);
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.show();
    }

    public void dismissAllDialog() {
        // Both dialogs go through DialogManager.dismissDialog, which also receives them when they
        // were never created.
        DialogManager.dismissDialog(mConfirmDialog);
        DialogManager.dismissDialog(mLocationDialog);
    }

    public List<SwitchItemEntity> getDiskFileData() {
        if (mFileAdapter != null) {
            // Returns the adapter's own list, not a copy made here.
            return mFileAdapter.getData();
        }
        return null;
    }

    public void dealSubScreenStatusChanged() {
        updateTitleBtnStatus();
    }

    public void dealDiskFileDeleteResult(int type, List<String> deleteList) {
        if (!isDiskInside()) {
            return;
        }
        // Deletion results are ignored on the grid or when no paths are given.
        if (CollectionUtils.isEmpty(deleteList)) {
            return;
        }
        if (mFileAdapter != null) {
            // Deleted items are matched by path through a set; in UpScreenFile the listing is then
            // reloaded through dealDiskChanged.
            mFileAdapter.removeItemByPath(new HashSet<>(deleteList));
            if (getCurDiskStatus() == DiskItemEntity.BrowserStatus.UpScreenFile) {
                dealDiskChanged(mCurDisk);
            }
        }
    }

    @Override
    public void resetData() {
        // Resetting is the same as leaving the disk: all paths, caches and the file list are
        // cleared.
        quitCurDiskFile();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.frm_switch_mapping_file;
    }
}
