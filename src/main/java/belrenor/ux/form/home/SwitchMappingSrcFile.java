/*
 * Shows a catalogue of screen sources and, once one is opened, a file list whose items can be
 * tapped or dragged to put them on display surfaces or take them off. The sources are USB, HD and
 * cloud disks, cast files, local files, local media, camera, video and gallery. Remote disks are
 * browsed by sending path requests through the callback's SDK controller. Replies come back in
 * slotDiskPathResponse, are cached per directory in mRemoteUsbFileItemsMap, and are shown through
 * mRemoteCurrentFileDataList, the list each new adapter is built over. Local folders are read from
 * the file system, local media from MediaStore, and captures from the system camera. A selection
 * change becomes a switch-screen request built from the callback's select ids, a remote-file cast,
 * or a local-file upload. mShowDiskContent records the open view and steers back navigation,
 * thumbnails and popups; setupViewGroup must run before the handler setup methods because they use
 * the views it finds.
 */
package belrenor.ux.form.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import belrenor.ux.form.home.hdkt.DealDragEvent;
import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.FileHelper;
import belrenor.common.LogUtils;
import belrenor.core.libj.Utitly;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.client.ShareFileManager;
import belrenor.liba.FrameHelper;
import belrenor.libj.SignalSlot;
import belrenor.model.media.MediaDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.module.ShareFileModuleDefines;
import belrenor.ux.AnimationHelper;
import belrenor.ux.DataListAdapter;
import belrenor.ux.DragAndDropView;
import belrenor.ux.FractionTranslateLayout;
import belrenor.ux.LongPressDragFileThumbRelativeLayout;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.PermissionManager;
import belrenor.ux.form.LongPressItemFilePopupView;
import belrenor.ux.form.MainActivity;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.SwitchMappingSrcFragment;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.pad.DialogRename;

/**
 * Acts as the click listener for every catalogue entry except the USB one, which gets its own
 * touch listener in setupUiEvents so it can tell a tap from a long press.
 */
public class SwitchMappingSrcFile extends FrameHelper.AbsFrame implements View.OnClickListener {
    /**
     * Passed to FileProvider.getUriForFile in startSystemCamera on Android N and later; it has to
     * match the authority of a provider declared in the app manifest, or getUriForFile throws.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "belrenor.castbox.controller.pro.provider";
    public static final int TEXTVIEW_OFFSET = 1000;
    /**
     * 未进入任何目录
     */
    private static final int DISK_CATALOGUE = 0;
    /**
     * U盘目录
     */
    private static final int DISK_USB = 1;
    /**
     * 高清盘目录
     */
    private static final int DISK_HD = 2;
    /**
     * 云盘目录
     */
    private static final int DISK_CLOUD = 3;
    /**
     * 投送文件目录
     */
    private static final int DISK_CAST_FILE = 4;
    /**
     * 本地文件
     */
    private static final int DISK_LOCAL_FILE = 5;
    /**
     * 本地图片
     */
    private static final int DISK_LOCAL_PIC = 6;
    /**
     * 摄像头
     */
    private static final int DISK_CAMERA = 7;
    /**
     * 视频录制
     */
    private static final int DISK_VIDEO = 8;
    /**
     * 图库
     */
    private static final int DISK_GALLERY = 9;


    /**
     * Emitted when the FractionTranslateLayout reports a sliding-back gesture; receivers connect
     * by method name through SignalSlot.
     */
    public SignalSlot.Signal sigBack = new SignalSlot.Signal();
    public SignalSlot.Signal sigBtnClick = new SignalSlot.Signal(Integer.class, ScreenLayoutDefines.tagSurfaceItem.class);

    /**
     * Holds -1 by default; other code sets and resets it through setClickMappingSrcIndex and
     * resetClickMappingSrcIndex and reads it with getClickMappingSrcIndex.
     */
    private int mClickMappingSrcIndex = -1;
    /**
     * Holds -1 when no slot is set; read and written only through the public getter, setter and
     * reset methods here. The dragItemtoTarget parameter with the same name shadows this field.
     */
    private int mAnimalTargetIndex = -1;
    /**
     * Disks reported by slotDiskResponse, with at most one entry per DiskID: an incoming disk
     * replaces the entry with a matching id in place, or is appended. It also serves as the lock
     * for those edits.
     */
    private List<MediaDefines.DiskInfo> mDiskList;
    public NetworkService mRefService;
    /**
     * Shared by the delete-all button and the single-file delete in the long-press popup; an open
     * dialog is dismissed before a new one replaces it.
     */
    private Dialog mConfirmDialog;
    /**
     * Directory currently browsed on the USB disk. It is null before the first visit; "/" means
     * the real root is not yet known, and processDiskPathResponse swaps it for the DirPath of the
     * first reply.
     */
    private String mUsbDiskPath;
    private String mCloudDiskPath;
    private String mHddDiskPath;
    /**
     * Each real root path is the DirPath of the first listing received while the matching current
     * path was null or "/". The back methods stop at these roots and return to the catalogue
     * instead of going higher.
     */
    private String mCloudDiskRealRootPath;
    private String mHddDiskRealRootPath;
    private String mUsbDiskRealRootPath;
    /**
     * For local files this is the external storage directory, set on first entry by
     * doClickLocalFile, and cleared nowhere in this class.
     */
    private String mLoaclDiskRealRootPath;

    /**
     * Maps an album directory path to the images and videos found in it. loadLocalImageAndVideo
     * rebuilds it on a worker thread while holding its lock. The album dialog lists its keys after
     * an "all" entry.
     */
    private HashMap<String, ArrayList<MediaDefines.tagFileInfo>> mMediaMap = new HashMap<>();
    /**
     * All local media merged from mMediaMap and sorted newest first. The worker thread builds a
     * new list, and the UI thread swaps it in.
     */
    private ArrayList<MediaDefines.tagFileInfo> mMediaList = new ArrayList<>();
    /**
     * Cache from directory path to its filtered file list for the remote disk being browsed. It is
     * also the lock taken around reads and swaps of mRemoteCurrentFileDataList, and
     * quitDiskBrowsing clears it.
     */
    private Map<String, List<MediaDefines.tagFileInfo>> mRemoteUsbFileItemsMap;
    /**
     * The list the current file adapter was built over; null until something is listed. Flows that
     * replace it also build a new adapter and set it on the ListView, because the adapter keeps
     * the reference it got at construction.
     */
    private List<MediaDefines.tagFileInfo> mRemoteCurrentFileDataList;
    /**
     * Surfaces currently on screen, replaced by slotMappingStatusUpdate. Item file paths are
     * compared with surfaceItem.FilePath to mark thumbnails as selected and to decide whether a
     * tap puts a file up or takes it down.
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListFile;
    private ListView mListViewFile;
    private DataListAdapter<MediaDefines.tagFileInfo> mFileInfoAdapter;
    private ImageView mIvBack;
    private ImageView mIvGoHome;
    private ImageView mIvDeleteAll;
    private String mLoaclDiskPath;
    private RelativeLayout mRlUDisk;
    private RelativeLayout mRlHdDisk;
    private RelativeLayout mRlVideo;
    private RelativeLayout mRlLocalPic;
    private RelativeLayout mRlCamera;
    private RelativeLayout mRlCloudDisk;
    private RelativeLayout mRlGallery;
    private RelativeLayout mRlCastFile;
    private RelativeLayout mRlLocalFile;
    /**
     * Stays -1 until slotDiskResponse sees the disk whose id equals SelectCloudDiskID.
     * doClickCloudDisk refuses to open while it is negative, and a later response without that
     * disk sets it back to -1.
     */
    private int mCloudDiskId = -1;
    private SwitchMappingSrcGallery mSwitchMappingSrcGallery;
    private FrameLayout mFlGalleryContainer;
    /**
     * switch_mapping_src_file.xml中文件浏览界面外层Layout
     */
    private LinearLayout mFileBrowserContentLl;
    /**
     * switch_mapping_src_file.xml中投屏源入口界面外层Layout
     */
    private ScrollView mFrameLayoutScreenSrc;
    private View.OnClickListener mOnClickListener;
    private FractionTranslateLayout mFractionTranslateLayout;
    private LongPressDragRelativeLayout.DoSomething mLongPressDragScreenSrcThumbDoSomething;
    //记录是否是自身请求目录来触发接收PathResponse事件
    private boolean mbSelfDiskPathRequest;
    /**
     * 当前显示文件浏览器里面哪一项的内容
     */
    private int mShowDiskContent;
    /**
     * Album selector shown only in the local-picture view; tapping it opens mLocationDialog.
     */
    private TextView mTvAlbum;
    /**
     * Built once on the first album tap. Its entry list is read from mMediaMap at that moment,
     * while its window position is recomputed on every show.
     */
    private Dialog mLocationDialog;
    /**
     * Files captured by the camera in this session. Each new capture is inserted at index 0 so the
     * newest shows first, and the list is emptied when going back out of a camera or video view.
     */
    private ArrayList<File> mPhotoList = new ArrayList<>();
    private DataListAdapter<File> mPhotoAdapter;
    /**
     * Registered with MainActivity in setupViewGroup and removed in onDestory; it receives the
     * result of the capture started with request code 123.
     */
    private MainActivity.ActivityResultCallBack mAskActivityCallback;
    /**
     * Footer button under the file list that launches another capture. It is null until the first
     * camera or video visit creates it in updatePhotoLayout.
     */
    private ImageView mIvTakePhoto;
    /**
     * Output file of the capture in progress. The result callback clears it whatever the outcome,
     * so a cancelled capture is never added later by a following result.
     */
    private File mCurrentPhotoFile;
    private TextView mTvPhotoTip;

    /**
     * Stays false by default, so the USB entry stays hidden even when a USB disk is reported,
     * until setUDiskVisibility(true) is called.
     */
    private boolean mIsSuppurtUDisk;

    /**
     * Supplies select ids, layout mode and sub-mode, the SDK controller and the drag views.
     * dragItemtoTarget and clickFile call it directly, so it has to be set before those run.
     */
    private SwitchMappingSrcFragment.Callback mCallback;

    /**
     * 刷新文件列表适配器, 图库界面时同时刷新图库数据
     */
    public void update(ArrayList<Integer> newSelectSurdaceIdList) {
        LogUtils.v("ccc mShowDiskContent:" + mShowDiskContent);
        // A value above zero means a source view is open; in the catalogue there is no list to
        // refresh. The adapter is still null until the first listing builds one.
        if (mShowDiskContent > 0) {
            if (mFileInfoAdapter != null) {
                mFileInfoAdapter.notifyDataSetChanged();
            }

            // The gallery keeps its own data, so in the gallery view it is reloaded as well as the
            // file list being redrawn.
            if (mShowDiskContent == DISK_GALLERY) {
                if (mSwitchMappingSrcGallery != null) {
                    mSwitchMappingSrcGallery.updateGalleryData();
                }
            }
        }

    }

    /**
     * Closes the rename dialog and the long-press popup if either is open; both fields can still
     * be null before initLongPressPopup has run.
     */
    public void dismissAllDialog() {
        if (mRenameDialog != null && mRenameDialog.isShowing()) {
            mRenameDialog.dismiss();
        }

        if (mPopLongPressItem != null && mPopLongPressItem.isShowing()) {
            mPopLongPressItem.dismiss();
        }

    }

    /**
     * The DoBack hook runs after a "clickSwitchSource" switch response has refreshed the lists;
     * see dealMappingSwitchModeResponse.
     */
    public void setDoBack(DoBack doBack) {
        this.mDoBack = doBack;
    }

    public interface DoBack {
        void dothing();
    }

    private DoBack mDoBack;

    /**
     * The gallery sub-frame is created here rather than in setupViewGroup, so
     * getSwitchMappingSrcGallery and its back signal are ready before any view exists.
     */
    public SwitchMappingSrcFile(Activity activity) {
        super(activity);
        initSwitchMappingSrGalleryView();
        mShowDiskContent = DISK_CATALOGUE;
    }

    public void setCallback(SwitchMappingSrcFragment.Callback callback) {
        this.mCallback = callback;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setLongPressDragScreenSrcThumbDoSomething(LongPressDragRelativeLayout.DoSomething doSomething) {
        this.mLongPressDragScreenSrcThumbDoSomething = doSomething;
    }

    /**
     * Can only hide the entry; making it visible again is left to updateDiskLayout when a USB disk
     * is reported. If called before setupViewGroup, only the flag is stored.
     */
    public void setUDiskVisibility(boolean isSuppurtUDisk) {
        this.mIsSuppurtUDisk = isSuppurtUDisk;
        if (mRlUDisk != null && !isSuppurtUDisk) {
            mRlUDisk.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupViewGroup() {
        Log.d("zj-qwe", "mapping  setupViewGroup time:" + SystemClock.currentThreadTimeMillis());

        // Inflated without a parent; the frame's owner attaches mView later.
        mView = (ViewGroup) mFlater.inflate(R.layout.switch_mapping_src_file, null);
        mFrameLayoutScreenSrc = (ScrollView) mView.findViewById(R.id.screenSrcContent);
        mFileBrowserContentLl = (LinearLayout) mView.findViewById(R.id.fileBrowserContent);
        mFlGalleryContainer = (FrameLayout) mView.findViewById(R.id.flGalleryContainer);
        // The gallery container and the camera tip start hidden and are shown only by their own
        // entries.
        mFlGalleryContainer.setVisibility(View.GONE);
        mRlUDisk = (RelativeLayout) mView.findViewById(R.id.rl_u_disk);
        mRlHdDisk = (RelativeLayout) mView.findViewById(R.id.rl_hdd);
        mRlCloudDisk = (RelativeLayout) mView.findViewById(R.id.rl_cloud_disk);
        mRlGallery = (RelativeLayout) mView.findViewById(R.id.rl_gallery);
        mRlCastFile = (RelativeLayout) mView.findViewById(R.id.rl_cast_file);
        mRlLocalFile = (RelativeLayout) mView.findViewById(R.id.rl_local_file);
        mRlLocalPic = (RelativeLayout) mView.findViewById(R.id.rl_local_pic);
        mRlCamera = (RelativeLayout) mView.findViewById(R.id.rl_camera);
        mRlVideo = (RelativeLayout) mView.findViewById(R.id.rl_camera_video);
        mTvPhotoTip = (TextView) mView.findViewById(R.id.relativeLayout_camera_tip);
        mTvPhotoTip.setVisibility(View.GONE);
        mListViewFile = (ListView) mView.findViewById(R.id.fileList);
        mIvBack = (ImageView) mView.findViewById(R.id.fileBrowserTitleBack);
        mIvGoHome = (ImageView) mView.findViewById(R.id.goHome);
        mIvDeleteAll = (ImageView) mView.findViewById(R.id.deleteAll);
        mTvAlbum = (TextView) mView.findViewById(R.id.tv_location);
        // State is reset each time the view group is built, so a rebuilt frame starts from the
        // catalogue with no remembered remote paths or cached listings.
        mDiskList = new ArrayList<>();
        mUsbDiskPath = null;
        mCloudDiskPath = null;
        mHddDiskPath = null;
        mUsbDiskRealRootPath = null;
        mCloudDiskRealRootPath = null;
        mHddDiskRealRootPath = null;
        mRemoteUsbFileItemsMap = new HashMap<>();
        mRemoteCurrentFileDataList = null;

        mSurfaceListFile = new ArrayList<>();

        // Handles the capture started by startSystemCamera, which uses the same request code 123.
        // On success the new file goes to the top of the list. mPhotoAdapter exists by then,
        // because updatePhotoLayout runs right after the camera is launched.
        mAskActivityCallback = new MainActivity.ActivityResultCallBack() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                if (123 == requestCode) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (mCurrentPhotoFile != null) {
                            mPhotoList.add(0, mCurrentPhotoFile);
                        }
                        mPhotoAdapter.notifyDataSetChanged();
                    }
                }
                // Cleared for any request code and any result, so the next capture always starts
                // from a fresh file set in createImageFile.
                mCurrentPhotoFile = null;
            }
        };
        ((MainActivity) mActivity).addActivityResultCallBack(mAskActivityCallback);
    }

    /**
     * Falls back to an empty list when no callback is set. clickFile and the photo click handler
     * clone the result before editing it.
     */
    private ArrayList<Integer> getSelectIds() {
        if (mCallback != null) {
            return mCallback.getSelectIds();
        }
        return new ArrayList<>();
    }

    /**
     * 重置UI界面
     */
    public void resetUI() {
        quitDiskBrowsing();
    }

    /**
     * The five file-cast entries are shown together only when Common.s_bSupportFileCast is 1 and
     * hidden together otherwise; the gallery then updates its own controls.
     */
    public void freshSupportUIStatus() {
        if (Common.s_bSupportFileCast == 1) {
            mRlCastFile.setVisibility(View.VISIBLE);
            mRlLocalFile.setVisibility(View.VISIBLE);
            mRlLocalPic.setVisibility(View.VISIBLE);
            mRlCamera.setVisibility(View.VISIBLE);
            mRlVideo.setVisibility(View.VISIBLE);
        } else {
            mRlCastFile.setVisibility(View.GONE);
            mRlLocalFile.setVisibility(View.GONE);
            mRlLocalPic.setVisibility(View.GONE);
            mRlCamera.setVisibility(View.GONE);
            mRlVideo.setVisibility(View.GONE);

        }
        if (mSwitchMappingSrcGallery != null) {
            mSwitchMappingSrcGallery.freshSupportUIStatus();
        }
    }


    @Override
    public void setupStrings() {

    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupUiHandlers() {

        // The USB entry is left out here because setupUiEvents gives it a touch listener that
        // handles both its tap and its long press.
        mRlHdDisk.setOnClickListener(this);
        mRlCloudDisk.setOnClickListener(this);
        mRlGallery.setOnClickListener(this);
        mRlCastFile.setOnClickListener(this);
        mRlLocalFile.setOnClickListener(this);
        mRlLocalPic.setOnClickListener(this);
        mRlCamera.setOnClickListener(this);
        mRlVideo.setOnClickListener(this);

        mIvGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDiskBrowsing();
            }
        });
        // Delete-all asks for confirmation, then sends the paths of every item in the current list
        // as one deletion for disk 90000, the id this class uses for cast files.
        // slotDiskDeleteResponse updates the list afterwards.
        mIvDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                    mConfirmDialog.dismiss();
                }
                mConfirmDialog = new Dialog(mActivity, R.style.dialog_ios_style);
                mConfirmDialog.setContentView(R.layout.dialog_confirm_notice);
                TextView title_tv = (TextView) mConfirmDialog.findViewById(R.id.title_tv);
                TextView notice = (TextView) mConfirmDialog.findViewById(R.id.notice);
                TextView textView_confirm = (TextView) mConfirmDialog.findViewById(R.id.textView_confirm);
                TextView textView_cancle = (TextView) mConfirmDialog.findViewById(R.id.textView_cancle);
                title_tv.setText(R.string.delete_all);
                notice.setText(R.string.is_clear_all_file);
                textView_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mConfirmDialog.dismiss();
                        // Nothing has been listed yet, so there are no paths to send.
                        if (mRemoteCurrentFileDataList == null) {
                            return;
                        }
                        List<String> DiskCastPathList = new ArrayList<>();
                        for (int i = 0; i < mRemoteCurrentFileDataList.size(); i++) {
                            DiskCastPathList.add(mRemoteCurrentFileDataList.get(i).Path);
                        }
                        sendDiskDeleteRequest(90000, DiskCastPathList);
                    }
                });
                textView_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mConfirmDialog.dismiss();
                    }
                });
                mConfirmDialog.show();
            }
        });

        // Disk and local-file views go up one directory and leave only at their roots. Every other
        // view returns straight to the catalogue, and any camera footer and captured list are
        // dropped.
        mIvBack.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                if (mShowDiskContent == DISK_USB) {
                    goUsbBrowsingBack();
                } else if (mShowDiskContent == DISK_CLOUD) {
                    goCloudBrowsingBack();
                } else if (mShowDiskContent == DISK_HD) {
                    goHddBrowsingBack();
                } else if (mShowDiskContent == DISK_LOCAL_FILE) {
                    goLocalFileBrowsingBack();
                } else {
                    quitDiskBrowsing();
                    mTvPhotoTip.setVisibility(View.GONE);
                    if (mIvTakePhoto != null) {
                        mIvTakePhoto.setVisibility(View.GONE);
                        mPhotoList.clear();
                    }
                }
                // Once back at the catalogue, the list loses its empty view and the placeholder is
                // made visible directly.
                if (mShowDiskContent == DISK_CATALOGUE) {
                    mListViewFile.setEmptyView(null);
                    mView.findViewById(R.id.list_empty_view).setVisibility(View.VISIBLE);
                }
            }
        });
        mTvAlbum.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                if (mLocationDialog == null) {
                    mLocationDialog = new Dialog(mActivity, R.style.dialog_ios_style_t);
                    mLocationDialog.setContentView(R.layout.dialog_cast_file_album);
                    ListView mListView = (ListView) mLocationDialog.findViewById(R.id.listView);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(mActivity.getString(R.string.local_pic_all));
                    // Entry 0 is the localized "all" label; the rest are album directory paths,
                    // the keys of mMediaMap.
                    list.addAll(mMediaMap.keySet());
                    Log.d("ppp", "mTvAlbum click  size:" + mMediaMap.keySet().size());
                    mListView.setAdapter(new LocalAlbumAdapter(mActivity, list));
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String a = list.get(position);
                            // Shows the last path segment. For example,
                            // "/storage/emulated/0/DCIM/Camera" becomes "Camera". The "all" label
                            // has no slash, so lastIndexOf gives -1 and the whole label is kept.
                            String name = a.substring(a.lastIndexOf("/") + 1);
                            mTvAlbum.setText(name);
                            // Entry 0 shows the merged mMediaList, and the others show that
                            // album's list. Either way a new adapter is built, because it captures
                            // mRemoteCurrentFileDataList at construction.
                            if(position == 0) {
                                mRemoteCurrentFileDataList = mMediaList;
                                getSwitchScreenFileBrowserAdapter();
                                mListViewFile.setAdapter(mFileInfoAdapter);

                            } else {
                                mRemoteCurrentFileDataList = mMediaMap.get(list.get(position));
                                getSwitchScreenFileBrowserAdapter();
                                mListViewFile.setAdapter(mFileInfoAdapter);
                            }
                            mLocationDialog.dismiss();
                        }
                    });
                    // Keeps the album selector's selected look in step with whether the dialog is
                    // open.
                    mLocationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mTvAlbum.setSelected(false);
                        }
                    });
                    mLocationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            mTvAlbum.setSelected(true);
                        }
                    });
                }

                // The dialog is anchored at the top end of the window. It is offset horizontally
                // by the right bar width plus twice the footer padding, and vertically by the
                // selector height less twice that padding.
                Window dialogWindow = mLocationDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.TOP | Gravity.END);
                lp.x = (int) mActivity.getResources().getDimension(R.dimen.switch_mapping_right_bar_width) + mActivity.getResources().getDimensionPixelSize(R.dimen.home_footer_function_bar_padding) * 2;
                lp.y = mTvAlbum.getHeight() - mActivity.getResources().getDimensionPixelSize(R.dimen.home_footer_function_bar_padding) * 2;
                dialogWindow.setAttributes(lp);
                mLocationDialog.show();
            }
        });
        Log.d("zj", "SwitchMappingSrcFragment setupUiHandlers");

        // The popup must exist before any long press or isShowMenuPopup call; the visibility
        // refreshes then apply the current feature flags and view.
        initLongPressPopup();
        freshSupportUIStatus();
        freshDeleteAllButton();
    }

    /**
     * Undoes the registration made in setupViewGroup and ends the gallery's loader threads.
     */
    public void onDestory() {
        ((MainActivity) mActivity).removeActivityResultCallBack(mAskActivityCallback);
        // Stops the gallery sub-frame as well, since it was created in the constructor and lives
        // as long as this frame.
        mSwitchMappingSrcGallery.onDestroy();
    }

    private void initSwitchMappingSrGalleryView() {
        mSwitchMappingSrcGallery = new SwitchMappingSrcGallery(mActivity);
        // SignalSlot connects by method name, so slotGalleryClickBack has to keep its name and
        // stay public.
        mSwitchMappingSrcGallery.sigBack.connect(this, "slotGalleryClickBack");
    }

    /**
     * A change in sub-screen setup status can affect the gallery's watch-all button and this
     * frame's delete-all button.
     */
    public void dealSubScreenStatusChanged() {
        if (null != mSwitchMappingSrcGallery) {
            mSwitchMappingSrcGallery.freshWatchAllButton();
        }
        freshDeleteAllButton();
    }

    /**
     * Delete-all is shown only in the cast-file view and only while no sub-screen is being set up.
     */
    private void freshDeleteAllButton() {
        if (ControllerFragment.isSetupSubScreen) {
            mIvDeleteAll.setVisibility(View.GONE);
        } else {
            if (mShowDiskContent == DISK_CAST_FILE) {
                mIvDeleteAll.setVisibility(View.VISIBLE);
            } else {
                mIvDeleteAll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the gallery's back signal and returns to the catalogue.
     */
    public void slotGalleryClickBack() {
        quitDiskBrowsing();
    }

    public SwitchMappingSrcGallery getSwitchMappingSrcGallery() {
        return mSwitchMappingSrcGallery;
    }

    /**
     * 退出磁盘浏览
     */
    private void quitDiskBrowsing() {
        // Shows the catalogue again, hides the gallery and marks the catalogue as the open view.
        // clear() empties the list object itself, so whatever the adapter holds is emptied too: a
        // cached directory list, an album list or mMediaList.
        if (null != mFrameLayoutScreenSrc) {
            mFrameLayoutScreenSrc.setVisibility(View.VISIBLE);
            mFlGalleryContainer.setVisibility(View.GONE);
        }
        mShowDiskContent = DISK_CATALOGUE;
        synchronized (mRemoteUsbFileItemsMap) {
            if (mRemoteUsbFileItemsMap != null) {
                mRemoteUsbFileItemsMap.clear();
            }
            if (mRemoteCurrentFileDataList != null) {
                mRemoteCurrentFileDataList.clear();
            }
            if (mFileInfoAdapter != null) {
                mFileInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 退回一级目录
     */
    private void goUsbBrowsingBack() {

        // A null or "/" path means the real root was never resolved, so there is nowhere to go up
        // to.
        if (mUsbDiskPath == null || mUsbDiskPath.equals("/")) {
            quitDiskBrowsing();
        } else {

            // A path outside the known root is only logged, and the view stays where it is.
            if (mUsbDiskPath.startsWith(mUsbDiskRealRootPath)) {

                if (mUsbDiskPath.equals(mUsbDiskRealRootPath)) {
                    Log.v("zj-ccc", "按下back键, 若要展示的路径比根路径还往前,则退出U盘浏览:" + mUsbDiskPath);
                    quitDiskBrowsing();
                } else {
                    // Example: "/mnt/usb/a/b/" loses its trailing slash and becomes
                    // "/mnt/usb/a/b", so the parent is "/mnt/usb/a". The substring call relies on
                    // the path containing a slash.
                    String tempDir = mUsbDiskPath;
                    if (tempDir.endsWith("/")) {
                        tempDir = mUsbDiskPath.substring(0, mUsbDiskPath.length() - 1);
                    }
                    String fileParent = tempDir.substring(0, tempDir.lastIndexOf("/"));
                    Log.v("zj-ccc", "按下back键, 若要展示的路径都是正常路径,则正常浏览:" + mUsbDiskPath + " fileParent:" + fileParent);

                    synchronized (mRemoteUsbFileItemsMap) {
                        if (mRemoteUsbFileItemsMap != null) {
                            // The directory being left is removed from the cache. If the parent
                            // listing is still cached it is shown at once; otherwise it is
                            // requested, and processDiskPathResponse shows it because mUsbDiskPath
                            // already points there.
                            mRemoteUsbFileItemsMap.remove(mUsbDiskPath);
                            List<MediaDefines.tagFileInfo> parentInfos = mRemoteUsbFileItemsMap.get(fileParent);
                            mUsbDiskPath = fileParent;
                            if (parentInfos != null) {
                                mRemoteCurrentFileDataList = parentInfos;
                                getSwitchScreenFileBrowserAdapter();
                                mListViewFile.setAdapter(mFileInfoAdapter);
                            } else {
                                sendRemoteDiskPathRequest(100000, fileParent);
                            }
                        }
                    }
                }

            } else {
                Log.e("zj", "SwitchMappingSrcFragment goBack() mCurrentDiskPath=" + mUsbDiskPath + ",mUsbDiskRealRootPath=" + mUsbDiskRealRootPath);
            }
        }
    }

    /**
     * Same steps as the USB back navigation, but for the cloud path and root. A missing parent is
     * requested with the current mCloudDiskId.
     */
    private void goCloudBrowsingBack() {

        if (mCloudDiskPath == null || mCloudDiskPath.equals("/")) {
            quitDiskBrowsing();
        } else {

            if (mCloudDiskPath.startsWith(mCloudDiskRealRootPath)) {

                if (mCloudDiskPath.equals(mCloudDiskRealRootPath)) {
                    Log.v("zj-ccc", "按下back键, 若要展示的路径比根路径还往前,则退出云盘浏览:" + mCloudDiskPath);
                    quitDiskBrowsing();
                } else {
                    String tempDir = mCloudDiskPath;
                    if (tempDir.endsWith("/")) {
                        tempDir = mCloudDiskPath.substring(0, mCloudDiskPath.length() - 1);
                    }
                    String fileParent = tempDir.substring(0, tempDir.lastIndexOf("/"));
                    Log.v("zj-ccc", "按下back键, 若要展示的路径都是正常路径,则正常浏览:" + mCloudDiskPath + " fileParent:" + fileParent);

                    synchronized (mRemoteUsbFileItemsMap) {
                        if (mRemoteUsbFileItemsMap != null) {
                            mRemoteUsbFileItemsMap.remove(mCloudDiskPath);
                            List<MediaDefines.tagFileInfo> parentInfos = mRemoteUsbFileItemsMap.get(fileParent);
                            mCloudDiskPath = fileParent;
                            if (parentInfos != null) {
                                mRemoteCurrentFileDataList = parentInfos;
                                getSwitchScreenFileBrowserAdapter();
                                mListViewFile.setAdapter(mFileInfoAdapter);
                            } else {
                                sendRemoteDiskPathRequest(mCloudDiskId, fileParent);
                            }
                        }
                    }
                }

            } else {
                Log.e("zj", "SwitchMappingSrcFragment goBack() mCurrentDiskPath=" + mCloudDiskPath + ",mCloudDiskRealRootPath=" + mCloudDiskRealRootPath);
            }
        }
    }

    /**
     * Same steps as the USB back navigation, using the HD path, its root and disk id 110000 for
     * any request.
     */
    private void goHddBrowsingBack() {

        if (mHddDiskPath == null || mHddDiskPath.equals("/")) {
            quitDiskBrowsing();
        } else {

            if (mHddDiskPath.startsWith(mHddDiskRealRootPath)) {

                if (mHddDiskPath.equals(mHddDiskRealRootPath)) {
                    Log.v("zj-ccc", "按下back键, 若要展示的路径比根路径还往前,则退出硬盘浏览:" + mHddDiskPath);
                    quitDiskBrowsing();
                } else {
                    String tempDir = mHddDiskPath;
                    if (tempDir.endsWith("/")) {
                        tempDir = mHddDiskPath.substring(0, mHddDiskPath.length() - 1);
                    }
                    String fileParent = tempDir.substring(0, tempDir.lastIndexOf("/"));
                    Log.v("zj-ccc", "按下back键, 若要展示的路径都是正常路径,则正常浏览:" + mHddDiskPath + " fileParent:" + fileParent);

                    synchronized (mRemoteUsbFileItemsMap) {
                        if (mRemoteUsbFileItemsMap != null) {
                            mRemoteUsbFileItemsMap.remove(mHddDiskPath);
                            List<MediaDefines.tagFileInfo> parentInfos = mRemoteUsbFileItemsMap.get(fileParent);
                            mHddDiskPath = fileParent;
                            if (parentInfos != null) {
                                mRemoteCurrentFileDataList = parentInfos;
                                getSwitchScreenFileBrowserAdapter();
                                mListViewFile.setAdapter(mFileInfoAdapter);
                            } else {
                                sendRemoteDiskPathRequest(110000, fileParent);
                            }
                        }
                    }
                }

            } else {
                Log.e("zj", "SwitchMappingSrcFragment goBack() mCurrentDiskPath=" + mHddDiskPath + ",mUsbDiskRealRootPath=" + mHddDiskRealRootPath);
            }
        }
    }

    /**
     * Local folders are not cached: the parent is listed again from the file system, and
     * getLocalDiskData also stores it as mLoaclDiskPath.
     */
    private void goLocalFileBrowsingBack() {

        if (mLoaclDiskPath == null || mLoaclDiskPath.equals("/")) {
            quitDiskBrowsing();
        } else {

            if (mLoaclDiskPath.startsWith(mLoaclDiskRealRootPath)) {

                if (mLoaclDiskPath.equals(mLoaclDiskRealRootPath)) {
                    Log.v("zj-ccc", "按下back键, 若要展示的路径比根路径还往前,则退出云盘浏览:" + mLoaclDiskPath);
                    quitDiskBrowsing();
                } else {
                    String tempDir = mLoaclDiskPath;
                    if (tempDir.endsWith("/")) {
                        tempDir = mLoaclDiskPath.substring(0, mLoaclDiskPath.length() - 1);
                    }
                    String fileParent = tempDir.substring(0, tempDir.lastIndexOf("/"));
                    Log.v("zj-ccc", "按下back键, 若要展示的路径都是正常路径,则正常浏览:" + mLoaclDiskPath + " fileParent:" + fileParent);
                    getLocalDiskData(fileParent);

                }

            } else {
                Log.e("zj", "SwitchMappingSrcFragment goBack() mCurrentDiskPath=" + mLoaclDiskPath + ",mLocalDiskRealRootPath=" + mLoaclDiskRealRootPath);
            }
        }
    }

    @Override
    public void setupUiEvents() {

        // Only wired when a FractionTranslateLayout has been set; the sliding-back gesture is
        // passed on as sigBack.
        if (mFractionTranslateLayout != null) {
            mFractionTranslateLayout.setOnSlidingBackListener(new FractionTranslateLayout.OnSlidingBackListener() {
                @Override
                public void onSlidingBack() {
                    sigBack.emit();
                }
            });
        }

        // Tells a tap from a long press on the USB entry. A runnable posted for 550 ms shows the
        // popup if the finger is still within 60 by 30 pixels of the down point. A release inside
        // that box within 500 ms counts as a tap and opens the disk.
        mRlUDisk.setOnTouchListener(new View.OnTouchListener() {
            private boolean mbCancel = false;
            private MotionEvent mCurrentEvent;
            private int mnDownX;
            private int mnDownY;
            private long mlClickDownTime;
            private Runnable mRun;

            // The framework can reuse the MotionEvent it passes in, so a private copy is taken
            // with obtain; the previous copy is recycled first.
            private void keepEvent(MotionEvent event) {
                if (mCurrentEvent != null) {
                    mCurrentEvent.recycle();
                }
                mCurrentEvent = MotionEvent.obtain(event);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Reset on each down so a long press that follows a cancelled gesture can
                        // still fire.
                        mbCancel = false;
                        mlClickDownTime = System.currentTimeMillis();
                        keepEvent(event);
                        mnDownX = (int) event.getRawX();
                        mnDownY = (int) event.getRawY();
                        mRun = new Runnable() {

                            @Override
                            public void run() {
                                // The position is checked again when the runnable fires. For
                                // example, down at (100,200) and latest at (150,220) gives 50 < 60
                                // and 20 < 30, so the popup still shows.
                                if (Math.abs(mCurrentEvent.getRawX() - mnDownX) < 60f && Math.abs(mCurrentEvent.getRawY() - mnDownY) < 30f) {
                                    if (!mbCancel) {
                                        LogUtils.v("ccc 长按弹出ZXYBClass菜单");
                                        mPopLongPressItem.setUIStatus(1, false);
                                        v.setTag("zxybclass");
                                        mPopLongPressItem.setCurrentThumbItem(v);
                                        // The popup is placed at the raw coordinates of the down
                                        // event.
                                        mPopLongPressItem.showAtLocationWithinBoundView(v, mView, Gravity.LEFT | Gravity.TOP, mnDownX, mnDownY);
                                    }
                                }
                            }
                        };
                        v.postDelayed(mRun, 550);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        keepEvent(event);
                        // Only movement in the first 500 ms cancels the pending long press. Later
                        // movement is caught by the runnable's own position check when it fires at
                        // 550 ms.
                        if (System.currentTimeMillis() - mlClickDownTime < 500) {
                            int movex = (int) event.getRawX();
                            int movey = (int) event.getRawY();
                            if (Math.abs(movex - mnDownX) > 60 || Math.abs(movey - mnDownY) > 30) {
                                v.removeCallbacks(mRun);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        keepEvent(event);
                        // Setting the flag on release stops a runnable that is already queued from
                        // showing the popup. For example, a release at 520 ms is not a tap, and at
                        // 550 ms the runnable finds the flag set and does nothing.
                        mbCancel = true;
                        if (System.currentTimeMillis() - mlClickDownTime < 500) {
                            int movex = (int) event.getRawX();
                            int movey = (int) event.getRawY();
                            if (Math.abs(movex - mnDownX) < 60 && Math.abs(movey - mnDownY) < 30) {
                                v.removeCallbacks(mRun);
                                LogUtils.v("ccc 单击进入班级缩略图");
                                doClickUDisk();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mbCancel = true;
                        break;
                }
                // Consuming every event keeps the touch sequence coming to this listener and stops
                // the view's own click handling.
                return true;
            }
        });

    }

    /**
     * The local root is fixed on first entry, and later visits reopen the last folder viewed,
     * since quitDiskBrowsing does not clear mLoaclDiskPath.
     */
    private void doClickLocalFile() {
        mFrameLayoutScreenSrc.setVisibility(View.GONE);
        mFlGalleryContainer.setVisibility(View.GONE);
        mTvAlbum.setVisibility(View.GONE);
        mIvGoHome.setVisibility(View.VISIBLE);
        mIvDeleteAll.setVisibility(View.GONE);
        Log.v("ccc", "点击本地文件");
        mShowDiskContent = DISK_LOCAL_FILE;
        if (mLoaclDiskRealRootPath == null) {
            mLoaclDiskRealRootPath = Environment.getExternalStorageDirectory().getPath();
        }
        if (mLoaclDiskPath == null) {
            LogUtils.v("ccc 首次进入");
            mLoaclDiskPath = mLoaclDiskRealRootPath;
        }
        // The shared placeholder appears whenever the list turns out empty.
        mListViewFile.setEmptyView(mView.findViewById(R.id.list_empty_view));
        getLocalDiskData(mLoaclDiskPath);

    }

    /**
     * The first visit requests "/", and processDiskPathResponse replaces it with the disk's real
     * root. Later visits reopen the last USB folder viewed.
     */
    private void doClickUDisk() {
        mFrameLayoutScreenSrc.setVisibility(View.GONE);
        mFlGalleryContainer.setVisibility(View.GONE);
        mTvAlbum.setVisibility(View.GONE);
        mIvGoHome.setVisibility(View.VISIBLE);
        mIvDeleteAll.setVisibility(View.GONE);
        Log.v("ccc", "点击U盘");
        mShowDiskContent = DISK_USB;
        if (mUsbDiskPath == null) {
            LogUtils.v("ccc 首次进入");
            mUsbDiskPath = "/";
        }
        mListViewFile.setEmptyView(mView.findViewById(R.id.list_empty_view));
        getDiskData(100000, mUsbDiskPath);
    }

    private void doClickCloudDisk() {
        // No cloud disk has been reported, so no request could be addressed and the view is not
        // opened.
        if (mCloudDiskId < 0) {
            Log.v("ccc", "云盘 id 异常");
            return;
        }
        mFrameLayoutScreenSrc.setVisibility(View.GONE);
        mFlGalleryContainer.setVisibility(View.GONE);
        mTvAlbum.setVisibility(View.GONE);
        mIvGoHome.setVisibility(View.VISIBLE);
        mIvDeleteAll.setVisibility(View.GONE);
        Log.v("ccc", "点击云盘");
        mShowDiskContent = DISK_CLOUD;
        if (mCloudDiskPath == null) {
            LogUtils.v("ccc 首次进入");
            mCloudDiskPath = "/";
        }
        mListViewFile.setEmptyView(mView.findViewById(R.id.list_empty_view));
        getDiskData(mCloudDiskId, mCloudDiskPath);
    }

    /**
     * Same flow as the USB entry, for disk id 110000 and the HD path.
     */
    private void doClickHddDisk() {
        mFrameLayoutScreenSrc.setVisibility(View.GONE);
        mFlGalleryContainer.setVisibility(View.GONE);
        mTvAlbum.setVisibility(View.GONE);
        mIvGoHome.setVisibility(View.VISIBLE);
        mIvDeleteAll.setVisibility(View.GONE);
        Log.v("ccc", "点击云盘");
        mShowDiskContent = DISK_HD;
        if (mHddDiskPath == null) {
            LogUtils.v("ccc 首次进入");
            mHddDiskPath = "/";
        }
        mListViewFile.setEmptyView(mView.findViewById(R.id.list_empty_view));
        getDiskData(110000, mHddDiskPath);
    }

    /**
     * The catalogue stays visible underneath while the gallery container is shown over it. Old
     * children are removed first, so the gallery view is never added twice.
     */
    private void doClickGallery() {
        mFrameLayoutScreenSrc.setVisibility(View.VISIBLE);
        mFlGalleryContainer.setVisibility(View.VISIBLE);
        Log.v("ccc", "点击图库");
        mShowDiskContent = DISK_GALLERY;
        mFlGalleryContainer.removeAllViews();
        mFlGalleryContainer.addView(mSwitchMappingSrcGallery.getViewGroup());
        freshGalleryData();
    }

    /**
     * Reloads gallery data only while the gallery view is open; at other times the call does
     * nothing.
     */
    public void freshGalleryData() {
        LogUtils.v("ccc mShowDiskContent:" + mShowDiskContent);
        if (mShowDiskContent == DISK_GALLERY) {
            mSwitchMappingSrcGallery.updateGalleryData();
        }
    }

    /**
     * Cast files keep no path: each visit requests "/" of disk 90000. The delete-all button is
     * shown here instead of go-home.
     */
    private void doClickCastFile() {
        mFrameLayoutScreenSrc.setVisibility(View.GONE);
        mFlGalleryContainer.setVisibility(View.GONE);
        mTvAlbum.setVisibility(View.GONE);
        mIvGoHome.setVisibility(View.GONE);
        mIvDeleteAll.setVisibility(View.VISIBLE);
        Log.v("ccc", "点击来自遥控器的文件");
        mShowDiskContent = DISK_CAST_FILE;
        mListViewFile.setEmptyView(mView.findViewById(R.id.list_empty_view));
        getDiskData(90000, "/");
    }

    /**
     * 拖拽视频源  上下屏
     */
    public void dragItemtoTarget(int clickId, int mAnimalTargetIndex) {
        // Nothing is sent while a fly animation is running. oldSelectIds is the callback's list
        // itself, not a clone, so the edits below change that list before the request is sent.
        if (!AnimationHelper.isFlyAnimationWorking) {
            ArrayList<Integer> oldSelectIds = mCallback.getSelectIds();
            Log.v("ccc", "拖拽视频源上屏 oldSelectIds:" + oldSelectIds + " mCallback.getLayoutMode():" + mCallback.getLayoutMode());
            // Outside single-window mode (mode 1), a dragged source already on screen swaps with
            // the target slot's occupant. For example, [5,7,0] dragging 5 to slot 1 gives [7,5,0].
            // If the target is empty, the source moves: [5,0,7] gives [0,5,7]. A new source
            // overwrites the target: [5,7,0] dragging 9 to slot 2 gives [5,7,9].
            if (mCallback.getLayoutMode() != 1) {
                LogUtils.v("ccc 11");
                if (!oldSelectIds.isEmpty()) {
                    for (int i = 0; i < oldSelectIds.size(); i++) {
                        if (oldSelectIds.get(i) == clickId) {
                            // The target index has to fall inside the list, because it is read and
                            // replaced directly.
                            int openIdTag = oldSelectIds.get(mAnimalTargetIndex);
                            int openIndexTag = 0;
                            if (openIdTag != 0) {
                                for (int k = 0; k < oldSelectIds.size(); k++) {
                                    if (oldSelectIds.get(k) == clickId) {
                                        openIndexTag = k;
                                    }
                                }
                            }
                            oldSelectIds.remove(i);
                            oldSelectIds.add(i, 0);
                            oldSelectIds.remove(mAnimalTargetIndex);
                            oldSelectIds.add(mAnimalTargetIndex, clickId);
                            if (openIdTag != 0) {
                                oldSelectIds.remove(openIndexTag);
                                oldSelectIds.add(openIndexTag, openIdTag);
                            }
                            break;
                        } else if (i == oldSelectIds.size() - 1) {
                            oldSelectIds.remove(mAnimalTargetIndex);
                            oldSelectIds.add(mAnimalTargetIndex, clickId);
                        }
                    }
                } else {
                    // An empty list means nothing is on screen, so the dragged id is simply
                    // appended.
                    LogUtils.v("ccc 说明是AUTO模式下,全空直接拖拽上屏");
                    oldSelectIds.add(clickId);
                }
            } else {
                LogUtils.v("ccc 22");
                // Single-window mode always ends with just the dragged id.
                oldSelectIds.clear();
                oldSelectIds.add(clickId);
            }

            // The "dragScreenToUp" caller marks the request so its reply is recognized in
            // dealMappingSwitchModeResponse.
            ScreenLayoutDefines.tagRemoteSwitchScreenMode tagRemoteSwitchScreenMode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
            tagRemoteSwitchScreenMode.Mode = mCallback.getLayoutMode();
            tagRemoteSwitchScreenMode.SubMode = mCallback.getLayoutSubMode();
            tagRemoteSwitchScreenMode.SwitchIdList = oldSelectIds;
            tagRemoteSwitchScreenMode.Caller = "dragScreenToUp";
            Log.v("ccc", "拖拽视频源上屏 mode:" + tagRemoteSwitchScreenMode);
            sendSwitchScreen(tagRemoteSwitchScreenMode);
        }
    }

    /**
     * 多屏 点击item
     *
     * @param position
     * @param sab
     */
    private void pressItem(int position, ArrayList<ScreenLayoutDefines.tagSurfaceItem> sab) {
        Log.v("ccc", "pressItem 按下：" + position);
        if (!AnimationHelper.isFlyAnimationWorking && position < sab.size()) {


            if (Common.isObserverRole()) {
                mRefService.showToast(R.string.cannot_goto_switch_screen_when_sharing);
                return;
            }

            if ((Common.IsIPCamera(sab.get(position).Id) || Common.IsProCap(sab.get(position).Id) || Common.IsScreenGroup(sab.get(position).Id) || Common.IsZXYBTeacher(sab.get(position).Id)) && sab.get(position).FixSourceStatus == 1) {//未连接
                mRefService.showCustomToast(mActivity, R.string.switch_screen_offline_tip);
                return;
            } else if (Common.IsIPCamera(sab.get(position).Id) && sab.get(position).FixSourceStatus == 2) {//未鉴权
                mRefService.showCustomToast(mActivity, R.string.switch_screen_auth_tip);
                return;
            }

            mClickMappingSrcIndex = -1;
            ArrayList<Integer> selectIds = (ArrayList<Integer>) getSelectIds().clone();
            ArrayList<Integer> oldSelectIds = (ArrayList<Integer>) getSelectIds().clone();
            boolean addOk = false;
            if (mCallback.getLayoutMode() != 0) {
                boolean bNoExist = true;
                for (int i = 0; i < selectIds.size(); i++) {
                    if (selectIds.get(i) == sab.get(position).Id) {
                        selectIds.remove(i);
                        selectIds.add(i, 0);
                        bNoExist = false;
                        break;
                    }
                }
                if (bNoExist) {

                    while (selectIds.size() < mCallback.getLayoutMode()) {
                        selectIds.add(0);
                    }
                    for (int i = 0; i < selectIds.size(); i++) {
                        if (selectIds.get(i) == 0) {
                            selectIds.remove(i);
                            selectIds.add(i, sab.get(position).Id);
                            addOk = true;
                            break;
                        }
                    }

                    if (mCallback.getLayoutMode() == 1) {
                        selectIds.clear();
                        selectIds.add(sab.get(position).Id);
                        addOk = true;
                    }

                    if (addOk == false) {
                        mRefService.showToast(R.string.mapping_select_max);
                        mClickMappingSrcIndex = -2;
                    }
                }
            } else {

                boolean bNeedRemove = false;
                for (int i = 0; i < selectIds.size(); i++) {

                    if (selectIds.get(i) == 0) {
                        selectIds.remove(i);
                        i--;
                    } else if (selectIds.get(i) == sab.get(position).Id) {
                        bNeedRemove = true;
                        selectIds.remove(i);
                        i--;
                    }
                }
                if (!bNeedRemove) {
                    if (selectIds.size() < Common.getCurrentMaxWindows()) {
                        selectIds.add(sab.get(position).Id);
                    } else {
                        mRefService.showToast(R.string.mapping_select_max);
                        mClickMappingSrcIndex = -2;
                    }
                }
            }

            if (mClickMappingSrcIndex != -2) {
                mClickMappingSrcIndex = position;
            } else {
                mClickMappingSrcIndex = -1;
            }
            analyseNewSelectIds(oldSelectIds, selectIds);

            Log.v("ccc", "SMSF 点击投屏源  oldSelectIds:" + oldSelectIds + " selectIds:" + selectIds + " selectIds.size:" + selectIds.size() + " position:" + position + " mClickMappingSrcIndex:" + mClickMappingSrcIndex + " mAnimalTargetIndex:" + mAnimalTargetIndex);
            ScreenLayoutDefines.tagRemoteSwitchScreenMode tagRemoteSwitchScreenMode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
            tagRemoteSwitchScreenMode.Mode = mCallback.getLayoutMode();
            tagRemoteSwitchScreenMode.SubMode = mCallback.getLayoutSubMode();
            tagRemoteSwitchScreenMode.SwitchIdList = selectIds;
            tagRemoteSwitchScreenMode.Caller = "clickSwitchSource";
            sendSwitchScreen(tagRemoteSwitchScreenMode);
        }
    }

    /**
     * 通过对比之前的选中列表, 来获取需要飞的目标
     *
     * @param oldSelectIds
     * @param selectIds
     */
    private void analyseNewSelectIds(ArrayList<Integer> oldSelectIds, ArrayList<Integer> selectIds) {

        if (oldSelectIds == null || oldSelectIds.isEmpty() || selectIds == null || selectIds.isEmpty()) {
            return;
        }
        if (oldSelectIds.size() != selectIds.size()) {
            return;
        }

        for (int i = 0; i < oldSelectIds.size(); i++) {
            if (oldSelectIds.get(i) == 0
                    && oldSelectIds.get(i).intValue() != selectIds.get(i).intValue()) {
                mAnimalTargetIndex = i;
                return;
            }
        }
    }

    /**
     * The broadcast may arrive off the UI thread, so dialog work is posted to it. Any open rename
     * dialog or long-press popup is closed.
     */
    public void slotBroadCastOpera(final NetworkService.BroadCastOperaType type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRenameDialog != null && mRenameDialog.isShowing()) {
                    mRenameDialog.dismiss();
                }

                if (mPopLongPressItem != null && mPopLongPressItem.isShowing()) {
                    mPopLongPressItem.dismiss();
                }
            }
        });

    }

    @Override
    public void onServiceConnected(Service service) {
        Log.d("zj", "SwitchMappingSrcFragment onServiceConnected");
        // A repeated connect of the same service is ignored, so slots are not connected twice.
        if (null != mRefService && mRefService == service) {
            return;
        }
        mRefService = (NetworkService) service;
        // SignalSlot connects by method name, so slotBroadCastOpera has to keep its name and stay
        // public.
        mRefService.sigBroadCastOpera.connect(this, "slotBroadCastOpera");
        if (mSwitchMappingSrcGallery != null) {
            // Disconnecting before connecting keeps a single back connection from the gallery even
            // though the constructor already made one.
            mSwitchMappingSrcGallery.sigBack.disconnectReceiver(this);
            mSwitchMappingSrcGallery.sigBack.connect(this, "slotGalleryClickBack");
        }
        if (mCallback != null && mCallback.getSdkController() != null) {
            // Asks for the current disk list; the reply arrives in slotDiskResponse and shows or
            // hides the disk entries.
            mCallback.getSdkController().sendDiskRequest();//请求最新的磁盘数据
        }
    }

    @Override
    public void onServiceDisconnecting() {
        // Undoes the connections made in onServiceConnected. The owner cleanup below runs even
        // when no service was held.
        if (null != mRefService) {
            mRefService.sigBroadCastOpera.disconnectReceiver(this);
            if (mSwitchMappingSrcGallery != null) {
                mSwitchMappingSrcGallery.sigBack.disconnectReceiver(this);
            }
            mRefService = null;
        }
        EBoxSdkHelper.get().destroyOwner(this);
    }

    @Override
    public void onClick(View v) {
        // The local-file, local-picture, camera and video entries check permissions with the
        // service's application context, so they need a connected mRefService. Every path ends by
        // refreshing the delete-all button for the new view.
        switch (v.getId()) {
            case R.id.rl_hdd:
                doClickHddDisk();
                break;
            case R.id.rl_cloud_disk:
                doClickCloudDisk();
                break;
            case R.id.rl_gallery:
                doClickGallery();
                break;
            case R.id.rl_cast_file:
                doClickCastFile();
                break;
            case R.id.rl_local_file:
                if (PermissionManager.checkFilePermission(mRefService.getApplicationContext(), mActivity)) {
                    doClickLocalFile();
                } else {
                    mRefService.showCenterToast(R.string.no_local_file_permisson);
                }
                break;
            case R.id.rl_local_pic:
                if (PermissionManager.checkPhotoPermission(mRefService.getApplicationContext(), mActivity)) {
                    // The view state is set at once, but the list appears only after the
                    // background media scan finishes, and only if the view has not changed by
                    // then.
                    mShowDiskContent = DISK_LOCAL_PIC;
                    mTvAlbum.setVisibility(View.VISIBLE);
                    mIvGoHome.setVisibility(View.GONE);
                    mIvDeleteAll.setVisibility(View.GONE);
                    loadLocalImageAndVideo();
                } else {
                    mRefService.showCenterToast(R.string.no_local_pic_permisson);
                }
                break;
            case R.id.rl_camera:
                // Photo and video share one flow, with the record flag choosing the intent and
                // file extension. The photo list and footer are shown straight away while the
                // camera app opens.
                if (PermissionManager.checkCameraPermission(mRefService.getApplicationContext(), mActivity)) {
                    mShowDiskContent = DISK_CAMERA;
                    mTvPhotoTip.setVisibility(View.VISIBLE);
                    mFrameLayoutScreenSrc.setVisibility(View.GONE);
                    mFlGalleryContainer.setVisibility(View.GONE);
                    mTvAlbum.setVisibility(View.GONE);
                    mIvGoHome.setVisibility(View.GONE);
                    mIvDeleteAll.setVisibility(View.GONE);
                    startSystemCamera(false);
                    updatePhotoLayout();
                } else {
                    mRefService.showCenterToast(R.string.no_take_a_pic_permisson);
                }
                break;
            case R.id.rl_camera_video:
                if (PermissionManager.checkCameraPermission(mRefService.getApplicationContext(), mActivity)) {
                    mShowDiskContent = DISK_VIDEO;
                    mTvPhotoTip.setVisibility(View.VISIBLE);
                    mFrameLayoutScreenSrc.setVisibility(View.GONE);
                    mFlGalleryContainer.setVisibility(View.GONE);
                    mTvAlbum.setVisibility(View.GONE);
                    mIvGoHome.setVisibility(View.GONE);
                    mIvDeleteAll.setVisibility(View.GONE);
                    startSystemCamera(true);
                    updatePhotoLayout();
                } else {
                    mRefService.showCenterToast(R.string.no_take_a_pic_permisson);
                }
                break;

        }
        freshDeleteAllButton();
    }


    /**
     * The name is "JPEG_" plus a yyyyMMdd_HHmmss stamp and an underscore, and createTempFile adds
     * a unique part and the extension. Videos still use the "JPEG_" prefix, with ".mp4". If
     * getExternalFilesDir gives null, createTempFile falls back to the system temp directory.
     */
    private File createImageFile(boolean record) {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        // Cleared first, so an IOException leaves both the field and the return value null, and
        // the caller then skips launching the camera.
        mCurrentPhotoFile = null;
        try {
            image = File.createTempFile(imageFileName, record ? ".mp4" : ".jpg", storageDir);
            mCurrentPhotoFile = image;
            Log.d("ppp", "createImageFile imageFile path:" + mCurrentPhotoFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mCurrentPhotoFile;
    }

    /**
     * 发送新的切屏请求
     */
    public void sendSwitchedSelectedIds(ArrayList<Integer> selectIds) {
        // Sends nothing while no service is connected; the caller name "dragScreenToswitch" lets
        // the reply be matched.
        if (null != mRefService) {
            ScreenLayoutDefines.tagRemoteSwitchScreenMode tagRemoteSwitchScreenMode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
            tagRemoteSwitchScreenMode.Mode = mCallback.getLayoutMode();
            tagRemoteSwitchScreenMode.SubMode = mCallback.getLayoutSubMode();
            tagRemoteSwitchScreenMode.SwitchIdList = selectIds;
            tagRemoteSwitchScreenMode.Caller = "dragScreenToswitch";
            Log.v("ccc", "交换模式拖拽 发送新的切屏请求：mode：" + tagRemoteSwitchScreenMode);
            sendSwitchScreen(tagRemoteSwitchScreenMode);
        }
    }

    /**
     * 下、右 侧切屏界面 处理 切屏响应事件
     *
     * @param res
     */
    public void dealMappingSwitchModeResponse(ScreenLayoutDefines.tagRemoteSwitchScreenModeResponse res) {


        Log.v("ccc", "SMSF dealMappingSwitchModeResponse res:" + res);
        // The reply is matched on the caller string set when the request was built. Each of the
        // five known callers refreshes the lists, only "clickSwitchSource" also runs the DoBack
        // hook, and a null or unknown caller is ignored.
        if (res.Caller != null && res.Caller.equals("clearAllSource")) {//移除所有源

            Log.v("ccc", "SMSF dealMappingSwitchModeResponse 移除所有源响应 刷新三大适配器");

            update(mCallback.getSelectIds());

        } else if (res.Caller != null && res.Caller.equals("switchMode")) {//切换模式

            Log.v("ccc", "SMSF dealMappingSwitchModeResponse 切换模式响应 刷新三大适配器");
            update(mCallback.getSelectIds());

        } else if (res.Caller != null && res.Caller.equals("dragScreenToUp")) {//拖拽上屏

            Log.v("ccc", "SMSF dealMappingSwitchModeResponse 拖拽上屏模式响应 刷新三大适配器");
            update(mCallback.getSelectIds());


        } else if (res.Caller != null && res.Caller.equals("dragScreenToswitch")) {//拖拽移除

            Log.v("ccc", "SMSF dealMappingSwitchModeResponse 拖拽移除模式响应 刷新三大适配器");
            update(mCallback.getSelectIds());


        } else if (res.Caller != null && res.Caller.equals("clickSwitchSource")) {//点击投屏源

            Log.v("ccc", "slotMappingSwitchModeResponse 点击投屏源响应 刷新三大适配器 selectIds:" + mCallback.getSelectIds());
            update(mCallback.getSelectIds());


            if (null != mDoBack) {
                mDoBack.dothing();
            }
        }
    }

    /**
     * 根据surfaceId 获取相对应的item
     * @param surfaceId
     * @return
     */
    public ScreenLayoutDefines.tagSurfaceItem getTagSurfaceItemBySurfaceId(int surfaceId) {

        // Linear search that returns the first surface whose Id matches; null when the list is
        // empty or has no match.
        if(mSurfaceListFile == null || mSurfaceListFile.isEmpty()) {
            return null;
        }
        for (ScreenLayoutDefines.tagSurfaceItem surfaceItem : mSurfaceListFile) {
            if (surfaceItem.Id == surfaceId) {
                LogUtils.v("ccc getTagSurfaceItemBySurfaceId 找到："+surfaceItem);
                return surfaceItem;
            }
        }
        return null;

    }

    public void slotMappingStatusUpdate(final ScreenLayoutDefines.tagRemoteSurfaceUpdate update) {
        LogUtils.v("ccc update:" + update);
        // No activity means no UI thread to post to, so the update is dropped.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is replaced on the UI thread so adapter bindings never see it half
                // rebuilt. update then redraws the selected marks on the thumbnails.
                mSurfaceListFile.clear();
                mSurfaceListFile.addAll(update.FileList);
                Log.v("ccc", "SwitchMappingSrcFile slotMappingStatusUpdate 刷新适配器");
                update(null);
            }
        });
    }

    public void slotDiskResponse(final MediaDefines.tagRemoteDiskResponse resp) {
        LogUtils.v("ccc slotDiskResponse:" + resp);
        // The gallery gets every response first, whatever its result. A non-zero Result is only
        // logged here.
        if (mSwitchMappingSrcGallery != null) {
            mSwitchMappingSrcGallery.slotDiskResponse(resp);
        }

        if (resp.Result == 0) {
            if (mActivity == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // For each reported disk, the USB id 100000, the HD id 110000, or the id equal
                    // to SelectCloudDiskID is upserted into mDiskList and its entry shown. A type
                    // missing from the response is then dropped. For example, a list holding only
                    // 110000 shows HD and removes USB and cloud. A null DiskList changes nothing.
                    if (resp.DiskList != null) {
                        boolean bRequestThumb_USB = false;
                        boolean bRequestThumb_HD = false;
                        boolean bRequestThumb_Cloud = false;

                        for (int r = 0; r < resp.DiskList.size(); ++r) {

                            MediaDefines.DiskInfo mediaInfo = resp.DiskList.get(r);
                            if (mediaInfo.DiskID == 100000) {//U盘

                                // The USB disk's name is replaced with the localized label before
                                // it is stored.
                                mediaInfo.DiskName = mActivity.getString(R.string.usb_disk);

                                bRequestThumb_USB = true;
                                synchronized (mDiskList) {
                                    boolean bExist = false;
                                    if (mDiskList != null) {
                                        for (int c = 0; c < mDiskList.size(); c++) {
                                            if (mDiskList.get(c).DiskID == mediaInfo.DiskID) {
                                                mDiskList.set(c, mediaInfo);
                                                bExist = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (!bExist) {
                                        mDiskList.add(mediaInfo);
                                    }
                                }
                                updateDiskLayout(DISK_USB, true);

                            } else if (mediaInfo.DiskID == 110000) {//高清盘

                                bRequestThumb_HD = true;
                                synchronized (mDiskList) {
                                    boolean bExist = false;
                                    if (mDiskList != null) {
                                        for (int c = 0; c < mDiskList.size(); c++) {
                                            if (mDiskList.get(c).DiskID == mediaInfo.DiskID) {
                                                mDiskList.set(c, mediaInfo);
                                                bExist = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (!bExist) {
                                        mDiskList.add(mediaInfo);
                                    }
                                }
                                updateDiskLayout(DISK_HD, true);

                            } else if (mediaInfo.DiskID == resp.SelectCloudDiskID) {//云盘

                                // The cloud id is taken from whichever disk the response marks as
                                // selected; later requests and thumbnails use it.
                                mCloudDiskId = mediaInfo.DiskID;
                                bRequestThumb_Cloud = true;
                                synchronized (mDiskList) {
                                    boolean bExist = false;
                                    if (mDiskList != null) {
                                        for (int c = 0; c < mDiskList.size(); c++) {
                                            if (mDiskList.get(c).DiskID == mediaInfo.DiskID) {
                                                mDiskList.set(c, mediaInfo);
                                                bExist = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (!bExist) {
                                        mDiskList.add(mediaInfo);
                                    }
                                }
                                updateDiskLayout(DISK_CLOUD, true);
                            }

                        }


                        // The USB disk is missing from this response. If it is being browsed the
                        // view returns to the catalogue, and its path and root are forgotten so
                        // the next visit starts from "/".
                        if (!bRequestThumb_USB) {//移除U盘

                            if (mShowDiskContent == DISK_USB) {
                                quitDiskBrowsing();
                            }
                            mUsbDiskPath = null;
                            mUsbDiskRealRootPath = null;
                            synchronized (mDiskList) {
                                if (mDiskList != null) {
                                    for (int c = 0; c < mDiskList.size(); c++) {
                                        if (mDiskList.get(c).DiskID == 100000) {
                                            mDiskList.remove(c);
                                            break;
                                        }
                                    }
                                }
                            }
                            updateDiskLayout(DISK_USB, false);

                        }

                        // Same removal for the HD disk, id 110000.
                        if (!bRequestThumb_HD) {// 移除高清盘

                            if (mShowDiskContent == DISK_HD) {
                                quitDiskBrowsing();
                            }
                            mHddDiskPath = null;
                            mHddDiskRealRootPath = null;
                            synchronized (mDiskList) {
                                if (mDiskList != null) {
                                    for (int c = 0; c < mDiskList.size(); c++) {
                                        if (mDiskList.get(c).DiskID == 110000) {
                                            mDiskList.remove(c);
                                            break;
                                        }
                                    }
                                }
                            }
                            updateDiskLayout(DISK_HD, false);

                        }

                        // For the cloud disk, the first stored entry with an id in [0, 65535) is
                        // removed. That range is also how slotDiskPathResponse recognizes cloud
                        // ids.
                        if (!bRequestThumb_Cloud) {// 移除云盘

                            if (mShowDiskContent == DISK_CLOUD) {
                                quitDiskBrowsing();
                            }
                            mCloudDiskPath = null;
                            mCloudDiskId = -1;
                            mCloudDiskRealRootPath = null;
                            synchronized (mDiskList) {
                                if (mDiskList != null) {
                                    for (int c = 0; c < mDiskList.size(); c++) {
                                        if (mDiskList.get(c).DiskID >= 0 && mDiskList.get(c).DiskID < 65535) {
                                            mDiskList.remove(c);
                                            break;
                                        }
                                    }
                                }
                            }
                            updateDiskLayout(DISK_CLOUD, false);

                        }
                    }

                }
            });
        } else {
            LogUtils.e("zj-SwitchMappingSrcFragment slotDiskResponse　remoteDiskResponse.Result:" + resp.Result);
        }

    }

    public void slotDiskPathResponse(final MediaDefines.tagRemoteDiskPathResponse info) {

        // A null reply is ignored, and so is any reply when there is no activity to post UI work
        // to.
        if (info != null) {
            if (mActivity == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // A result of -1 for the disk being browsed sends the view back to the
                    // catalogue and removes that disk. A result of 0 is handled only after this
                    // frame's own request and only while a source view is open. Any other result
                    // is ignored.
                    if (info.Result != -1) {
                        if (info.Result == 0 && mShowDiskContent != DISK_CATALOGUE && mbSelfDiskPathRequest) {
                            // The flag is consumed by the first qualifying reply, so later replies
                            // are not treated as answers to this frame's request.
                            mbSelfDiskPathRequest = false;
                            if (info.DiskID == 100000 && mShowDiskContent == DISK_USB) {
                                processDiskPathResponse(DISK_USB, info);
                            } else if (mShowDiskContent == DISK_CLOUD && info.DiskID >= 0 && info.DiskID < 65535) {
                                processDiskPathResponse(DISK_CLOUD, info);
                            } else if (info.DiskID == 110000 && mShowDiskContent == DISK_HD) {
                                processDiskPathResponse(DISK_HD, info);
                            } else if (info.DiskID == 90000 && mShowDiskContent == DISK_CAST_FILE) {
                                processCastFileResponse(info);
                            }

                        }
                    } else {

                        // For the USB, cloud or HD disk being browsed, the view returns to the
                        // catalogue, the disk leaves mDiskList and its entry is hidden; the stored
                        // paths are left as they are.
                        if (info.DiskID == 100000 && mShowDiskContent == DISK_USB) {

                            quitDiskBrowsing();
                            synchronized (mDiskList) {
                                for (int c = 0; c < mDiskList.size(); c++) {
                                    if (mDiskList.get(c).DiskID == 100000) {
                                        mDiskList.remove(c);
                                        break;
                                    }
                                }
                            }
                            updateDiskLayout(DISK_USB, false);

                        } else if (mShowDiskContent == DISK_CLOUD && info.DiskID >= 0 && info.DiskID < 65535) {

                            quitDiskBrowsing();
                            synchronized (mDiskList) {
                                for (int c = 0; c < mDiskList.size(); c++) {
                                    if (mDiskList.get(c).DiskID >= 0 && mDiskList.get(c).DiskID < 65535) {
                                        mDiskList.remove(c);
                                        break;
                                    }
                                }
                            }
                            updateDiskLayout(DISK_CLOUD, false);

                        } else if (info.DiskID == 110000 && mShowDiskContent == DISK_HD) {

                            quitDiskBrowsing();
                            synchronized (mDiskList) {
                                for (int c = 0; c < mDiskList.size(); c++) {
                                    if (mDiskList.get(c).DiskID == 110000) {
                                        mDiskList.remove(c);
                                        break;
                                    }
                                }
                            }
                            updateDiskLayout(DISK_HD, false);

                        }
                    }

                }
            });
        }
    }

    /**
     * Chooses the path and root of the given disk type; for any other type both stay null.
     */
    private void processDiskPathResponse(int diskType, MediaDefines.tagRemoteDiskPathResponse info) {
        String currentDiskPath = null;
        String currentRootDiskPath = null;
        if (diskType == DISK_USB) {
            currentDiskPath = mUsbDiskPath;
            currentRootDiskPath = mUsbDiskRealRootPath;
        } else if (diskType == DISK_CLOUD) {
            currentDiskPath = mCloudDiskPath;
            currentRootDiskPath = mCloudDiskRealRootPath;
        } else if (diskType == DISK_HD) {
            currentDiskPath = mHddDiskPath;
            currentRootDiskPath = mHddDiskRealRootPath;
        }

        synchronized (mRemoteUsbFileItemsMap) {

            // Entries with Type 0 are left out of the listing.
            List<MediaDefines.tagFileInfo> currentFileInfoLists = new ArrayList<>();
            if (info.DataList != null) {
                int size = info.DataList.size();
                for (int i = 0; i < size; ++i) {
                    MediaDefines.tagFileInfo fileInfo = info.DataList.get(i);
                    if (fileInfo.Type != 0) {//过滤不识别的后缀名
                        currentFileInfoLists.add(fileInfo);
                    }
                }
            }

            // The first listing of a disk: its DirPath becomes both the current path and the real
            // root, and the cache is restarted with only this directory.
            if (currentDiskPath == null || currentDiskPath.equals("/")) {
                if (diskType == DISK_USB) {
                    mUsbDiskPath = info.DirPath;
                    mUsbDiskRealRootPath = info.DirPath;
                } else if (diskType == DISK_CLOUD) {
                    mCloudDiskPath = info.DirPath;
                    mCloudDiskRealRootPath = info.DirPath;
                } else if (diskType == DISK_HD) {
                    mHddDiskPath = info.DirPath;
                    mHddDiskRealRootPath = info.DirPath;
                }
                currentDiskPath = info.DirPath;
                mRemoteUsbFileItemsMap.clear();
                mRemoteUsbFileItemsMap.put(info.DirPath, currentFileInfoLists);
            } else if (currentDiskPath.startsWith(currentRootDiskPath)) {


                // Rebuilds the path from the root one segment at a time and caches the listing
                // when DirPath equals one of those prefixes. For example, root "/mnt/usb" and
                // current "/mnt/usb/a/b" give "a/b", then "/mnt/usb/a", then "/mnt/usb/a/b". When
                // the current path is the root, split yields one empty segment and the root itself
                // is checked.
                String parentPath = currentDiskPath.substring(currentRootDiskPath.length());
                if (parentPath.startsWith("/")) {
                    parentPath = parentPath.substring(1);
                }
                if (parentPath.endsWith("/")) {
                    parentPath = parentPath.substring(0, parentPath.length() - 1);
                }
                String[] dirArray = parentPath.split("/");
                StringBuffer sb = new StringBuffer();
                sb.append(currentRootDiskPath);
                for (int i = 0; i < dirArray.length; ++i) {
                    // A slash is added only before a non-empty segment and only when the builder
                    // does not already end with one, so a root of "/" is not doubled.
                    if (dirArray[i].length() > 0 && (sb.length() == 0 || sb.charAt(sb.length() - 1) != '/')) {
                        sb.append("/");
                    }
                    sb.append(dirArray[i]);
                    Log.d("zj", "SwitchMapppingSrcFragment slotDiskPathResponse mCurrentDiskPath=" + currentDiskPath + ",info.DirPath=" + info.DirPath + ",sb.toString()[i" + i + ",]=" + sb.toString());
                    if (info.DirPath.equals(sb.toString())) {
                        mRemoteUsbFileItemsMap.put(sb.toString(), currentFileInfoLists);
                    }
                }
            }


            Log.d("ppp", "processDiskPathResponse diskPath:"+ currentDiskPath +"  DirPath:" +info.DirPath);
            // Only a reply for the directory now being viewed replaces the list. A reply for a
            // directory the user has already left stays cached but is not shown.
            if (currentDiskPath.equals(info.DirPath)) {
                mRemoteCurrentFileDataList = currentFileInfoLists;
                getSwitchScreenFileBrowserAdapter();
                mListViewFile.setAdapter(mFileInfoAdapter);
            }
        }
    }

    /**
     * 处理投送文件目录的路径响应
     *
     * @param info 当前请求的文件路径信息
     */
    private void processCastFileResponse(MediaDefines.tagRemoteDiskPathResponse info) {
        // Cast-file replies are not cached per path: folders and Type 0 entries are dropped, and
        // the rest becomes the shown list.
        Log.d("zj", "SwitchMapppingSrcFile processCastFileResponse");

        List<MediaDefines.tagFileInfo> currentFileInfoLists = new ArrayList<>();
        if (info.DataList != null) {
            int size = info.DataList.size();
            for (int i = 0; i < size; ++i) {
                MediaDefines.tagFileInfo fileInfo = info.DataList.get(i);
                if (fileInfo.Type != 0 && !fileInfo.IsDir) {//过滤不识别的后缀名和目录
                    currentFileInfoLists.add(fileInfo);
                }
            }
        }
        mRemoteCurrentFileDataList = currentFileInfoLists;
        getSwitchScreenFileBrowserAdapter();
        mListViewFile.setAdapter(mFileInfoAdapter);

    }


    public void slotDiskThumbnailResponse(final MediaDefines.tagRemoteDiskThumbnailResponse response) {
        // The gallery gets every thumbnail reply first. Here only Type 0 replies with a non-empty
        // list are used, and a missing activity drops the rest.
        if (null != mSwitchMappingSrcGallery) {
            mSwitchMappingSrcGallery.slotDiskThumbnailResponse(response);
        }

        if (mActivity == null) {
            return;
        }
        if(response != null  && response.ThumbnailList != null && !response.ThumbnailList.isEmpty()){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.v("ccc", "slotDiskThumbnailResponse "+String.valueOf(response));
                    for (MediaDefines.ThumbnailInfo pic : response.ThumbnailList) {

                        if (response.Type == 0) {

                            // The key matches the tag set in initListViewItem. For example, disk
                            // 100000 and path "/a.jpg" give "100000/a.jpgthumb". A row scrolled
                            // out of view or rebound to another file no longer carries the tag, so
                            // its reply is skipped.
                            String id = String.valueOf(response.DiskID) + String.valueOf(pic.Path) + "thumb";
                            View v = mListViewFile.findViewWithTag(id);
                            Log.v("ccc", "view "+v+" id:"+id);
                            if (v != null) {

                                // The file type was stored on the view when it was bound; Type 3
                                // is the one treated as video in the list.
                                boolean isVideo = Utitly.equal(3, v.getTag(R.id.tag_thumbnail_file_type));

                                // A status of 1 carries base64 image data. It is decoded and
                                // cached under the same key, so the next bind of that row is
                                // served from ImageLoader without a request.
                                if (pic.ThumbStatus == 1) {
                                    Bitmap bmp = Common.decodeBase64(pic.Thumbnail);

                                    //添加到图片缓存池
                                    ImageLoader.getInstance().putBitmapToAllCache(id, bmp);

                                    ImageView imageView = (ImageView) v;
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    if (bmp != null) {
                                        Log.v("ccc", "获取缩略图成功 "+pic.Path);
                                        ((ImageView) v).setImageBitmap(bmp);
                                    }

                                    if (isVideo) {
                                        // The video badge is a sibling of the thumbnail, so it is
                                        // found through the thumbnail's parent.
                                        ImageView videoView = (ImageView) ((ViewGroup) v.getParent()).findViewById(R.id.videoIcon);
                                        videoView.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // Any other status shows the video or broken-picture
                                    // placeholder, centred rather than cropped.
                                    ImageView imageView = (ImageView) v;
                                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                                    Log.v("ccc", "获取缩略图失败 "+pic.Path+"video:"+isVideo+" response.Caller:"+response.Caller);
                                    ((ImageView) v).setImageResource(isVideo ? R.drawable.icon_thumb_video : R.drawable.icon_thumb_picture_error);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 发送请求目录的路径
     *
     * @param diskId   待请求路径所在的磁盘Id
     * @param filePath 待请求的路径
     */
    private void sendRemoteDiskPathRequest(int diskId, String filePath) {
        // Set before the controller check, so slotDiskPathResponse accepts the next matching reply
        // even when no request left this frame.
        mbSelfDiskPathRequest = true;

        if (mCallback != null && mCallback.getSdkController() != null) {
            mCallback.getSdkController().sendDiskPathRequest(diskId, filePath);
        }
    }

    /**
     * Serialized with Gson and sent through the remote module only while a service is connected.
     * Click callers pass "SwitchMapping" and drag callers pass an empty caller. Position is 0 in
     * auto layout and the slot index plus one otherwise.
     */
    private void sendRemoteFileCastRequest(String caller, String path, int forwardPosition) {
        MediaDefines.tagRemoteFileCastRequest remoteFileCastRequest = new MediaDefines.tagRemoteFileCastRequest();
        remoteFileCastRequest.Caller = caller;
        remoteFileCastRequest.Path = path;
        remoteFileCastRequest.Position = forwardPosition;
        if (null != mRefService) {
            String text = new Gson().toJson(remoteFileCastRequest);
            EBoxSdkHelper.get().getRemoteModule().send(text);
        }
    }

    private void updateDiskLayout(int currentDiskId, final boolean bVisible) {

        // Posted to the UI thread because slotDiskPathResponse and slotDiskResponse may arrive on
        // other threads. The USB entry becomes visible only when USB support was enabled.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (currentDiskId) {
                    case DISK_USB:
                        if (bVisible) {
                            if (mIsSuppurtUDisk) {
                                mRlUDisk.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mRlUDisk.setVisibility(View.GONE);
                        }
                        break;
                    case DISK_HD:
                        if (bVisible) {
                            mRlHdDisk.setVisibility(View.VISIBLE);
                        } else {
                            mRlHdDisk.setVisibility(View.GONE);
                        }
                        break;
                    case DISK_CLOUD:
                        if (bVisible) {
                            mRlCloudDisk.setVisibility(View.VISIBLE);
                        } else {
                            mRlCloudDisk.setVisibility(View.GONE);
                        }
                        break;

                }
            }
        });

    }


    /**
     * Every remote listing goes through sendRemoteDiskPathRequest, so the self-request flag is
     * always set first.
     */
    private void getDiskData(int diskId, String currentDiskPath) {
        LogUtils.v("ccc getDiskData mCurrentDiskPath:" + currentDiskPath);
        sendRemoteDiskPathRequest(diskId, currentDiskPath);
    }

    private void getLocalDiskData(String currentDiskPath) {
        // The path is stored before listing, so back navigation works from it. listFiles gives
        // null for an unreadable path or a non-directory, which yields an empty list.
        mLoaclDiskPath = currentDiskPath;
        File file = new File(currentDiskPath);
        File[] dirFiles = file.listFiles();
        synchronized (mRemoteUsbFileItemsMap) {

            List<MediaDefines.tagFileInfo> currentFileInfoLists = new ArrayList<>();
            if (dirFiles != null) {
                for (File fd : dirFiles) {
                    MediaDefines.tagFileInfo fileInfo = new MediaDefines.tagFileInfo(fd.getName(), fd.getPath(), fd.lastModified(), FileHelper.getFileTypeByPath(fd.getPath(), fd.isDirectory()), true);
                    // Files of unknown type and hidden files are dropped. When the office viewer
                    // is not supported, office and PDF files are dropped as well, while folders
                    // are kept.
                    if (fileInfo.Type != 0) {//过滤不识别的后缀名
                        Log.d("ppp", "#### " + fileInfo.Path);
                        if (Common.s_bSupportOfficeViewer == 1) {
                            if (!fd.isHidden()) {
                                currentFileInfoLists.add(fileInfo);
                            }
                        } else {
                            if (!fd.isDirectory() && FileHelper.isOfficePdfFileByPath(fd.getPath())) {
                                continue;
                            } else {
                                if (!fd.isHidden()) {
                                    currentFileInfoLists.add(fileInfo);
                                }
                            }
                        }

                    }
                }
            }
            mRemoteCurrentFileDataList = currentFileInfoLists;
            // Folders come first, then names in String.compareTo order, which puts uppercase
            // before lowercase. For example, folder "z", file "a.jpg" and file "B.png" sort as z,
            // B.png, a.jpg. The sorted list is already the adapter's list.
            Collections.sort(currentFileInfoLists, new Comparator<MediaDefines.tagFileInfo>() {
                public int compare(MediaDefines.tagFileInfo arg0, MediaDefines.tagFileInfo arg1) {

                    if (arg0.IsDir == arg1.IsDir) {
                        return arg0.Name.compareTo(arg1.Name);
                    } else if (arg0.IsDir) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
            getSwitchScreenFileBrowserAdapter();
            mListViewFile.setAdapter(mFileInfoAdapter);

        }
    }

    /**
     * A 0 in the select list marks an empty slot; a null or empty list has none.
     */
    private boolean isIncludeZero(ArrayList<Integer> selectIds) {
        if (selectIds == null || selectIds.isEmpty()) {
            return false;
        }
        for (Integer id : selectIds) {
            if (id == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 点击文件, 未上屏则上屏, 已上屏则下屏
     */
    private void clickFile(final int position, final DataListAdapter.ViewHolder viewHolder) {
        // A tap on a file toggles it. If its path is on a surface it is taken down. Otherwise it
        // is put up: a local file through upLoadFile, a remote one by cast request. Mode 0 sends
        // position 0 and needs room (below the maximum, or a 0 entry). Fixed layouts use the first
        // empty slot as position i+1, otherwise the list size plus one while still below the mode
        // count, or the current list size in mode 1.
        ArrayList<Integer> selectIds = (ArrayList<Integer>) getSelectIds().clone();
        // The size is read before any edit, so the take-down loop below walks the list as it was
        // when tapped.
        int selectedIdSize = selectIds.size();
        Log.d("ccc", "regesterListeners selectedIdSize=" + selectedIdSize);

        MediaDefines.tagFileInfo fileInfo = null;
        int fileSurfaceId = 0;
        boolean deleteItemIsInScreen = false;
        String fileDownScreenPath = "xxx";
        synchronized (mRemoteUsbFileItemsMap) {
            // The lock guards the current list against being swapped while the item and its
            // on-screen state are read.
            if (mRemoteCurrentFileDataList != null && mRemoteCurrentFileDataList.size() > position) {
                fileInfo = mRemoteCurrentFileDataList.get(position);
                if (fileInfo != null) {

                    if (mSurfaceListFile != null) {

                        // The first surface whose FilePath equals the item's path decides that the
                        // tap takes the file down.
                        for (int i = 0, size = mSurfaceListFile.size(); i < size; ++i) {
                            ScreenLayoutDefines.tagSurfaceItem surfaceItem = mSurfaceListFile.get(i);
                            if (fileInfo.Path.equals(surfaceItem.FilePath)) {
                                fileSurfaceId = surfaceItem.Id;
                                fileDownScreenPath = surfaceItem.FilePath;
                                deleteItemIsInScreen = true;
                                break;
                            }


                        }
                    }

                    if (!deleteItemIsInScreen) {
                        Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.Path + ", 上屏");
                        if (mCallback.getLayoutMode() == 0) {
                            // With a maximum of 4, [3,5,7,9] is full and only the toast shows, but
                            // [3,0,7,9] still has room.
                            if (selectIds.size() >= Common.getCurrentMaxWindows() && !isIncludeZero(selectIds)) {
                                mRefService.showToast(R.string.mapping_select_max);
                                Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.Path + ", 11上屏已达到最大数量");
                            } else {
                                if (fileInfo.LocalFile) {
                                    upLoadFile(fileInfo.Path, 0);
                                } else {
                                    Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.Path + ", 11发送上屏");
                                    sendRemoteFileCastRequest("SwitchMapping", fileInfo.Path, 0);
                                }
                            }

                        } else {
                            boolean hasFoundEmpty1 = false;
                            // Example: [3,0,7] has its first empty slot at index 1, so the file
                            // goes to position 2 and the fly animation heads for slot 1's
                            // rectangle.
                            for (int i = 0; i < selectedIdSize; i++) {
                                if (selectIds.get(i) == 0) {//有空位
                                    hasFoundEmpty1 = true;
                                    if (fileInfo.LocalFile) {
                                        upLoadFile(fileInfo.Path, i + 1);
                                    } else {
                                        Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.Path + ", 22发送上屏");
                                        sendRemoteFileCastRequest("SwitchMapping", fileInfo.Path, i + 1);
                                    }

                                    //section 上屏小动画
                                    DragAndDropView view = mCallback.getDragAndDropView();
                                    if (view != null) {

                                        int size = view.getImageListSize();
                                        // The animation runs only when the drag view has images to
                                        // give a target rectangle.
                                        if (size != 0) {

                                            ImageView src = viewHolder.ivs[1];
                                            Rect targetRect = view.getRawRect(i);

                                            if (src != null) {
                                                Log.v("ccc", "CF 点击文件源 执行购物车动画 src:" + src.getWidth() + "," + src.getHeight() + " srcRect:" + src.getClipBounds() + " targetRect:" + targetRect + " ImageList-index:" + i);
                                                AnimationHelper.flyAnimation1(mActivity, src, targetRect);
                                            }
                                        }
                                    }
                                    //endsection
                                    break;
                                }
                            }
                            if (!hasFoundEmpty1) {
                                // Example: mode 4 with [3,7] sends position 3. Mode 1 always sends
                                // the current size, so an empty list sends 0 and [3] sends 1.
                                if (selectIds.size() < mCallback.getLayoutMode() || mCallback.getLayoutMode() == 1) {
                                    int slot = mCallback.getLayoutMode() == 1 ? selectIds.size() : selectIds.size() + 1;
                                    if (fileInfo.LocalFile) {
                                        upLoadFile(fileInfo.Path, slot);
                                    } else {
                                        Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.Path + ", 33发送上屏");
                                        sendRemoteFileCastRequest("SwitchMapping", fileInfo.Path, slot);
                                    }
                                } else {
                                    mRefService.showToast(R.string.mapping_select_max);
                                    Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.Path + ", 22上屏已达到最大数量");
                                }
                            }
                        }
                    }
                }
            }
        }

        if (deleteItemIsInScreen) {
            LogUtils.v("ccc fileDownScreenPath=" + fileDownScreenPath + ", 下屏");
            for (int i = 0; i < selectedIdSize; ++i) {
                if (selectIds.get(i) == fileSurfaceId) {
                    // Auto mode removes the id outright, while fixed layouts leave a 0 so other
                    // sources keep their slots. Nothing is sent if the surface id is not in the
                    // select list.
                    if (mCallback.getLayoutMode() == 0) {
                        selectIds.remove(i);
                    } else {
                        selectIds.set(i, 0);
                    }

                    //发起切屏请求
                    ScreenLayoutDefines.tagRemoteSwitchScreenMode tagRemoteSwitchScreenMode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
                    tagRemoteSwitchScreenMode.Mode = mCallback.getLayoutMode();
                    tagRemoteSwitchScreenMode.SubMode = mCallback.getLayoutSubMode();
                    tagRemoteSwitchScreenMode.SwitchIdList = selectIds;
                    tagRemoteSwitchScreenMode.Caller = "clickSwitchSource";
                    sendSwitchScreen(tagRemoteSwitchScreenMode);
                    break;
                }
            }
        }
    }

    /**
     * Each call builds a new adapter over whatever mRemoteCurrentFileDataList holds right then,
     * and callers set it on the ListView themselves.
     */
    private void getSwitchScreenFileBrowserAdapter() {
        mFileInfoAdapter = new DataListAdapter<MediaDefines.tagFileInfo>(mActivity, new DataListAdapter.ListAdapterInterface<MediaDefines.tagFileInfo>() {

            @Override
            public int getLayoutId() {
                return R.layout.switch_screen_filebrowser_item;
            }

            @Override
            public boolean isSameObject(MediaDefines.tagFileInfo t, MediaDefines.tagFileInfo nT) {
                // Returning false means no two items are ever treated as the same object.
                return false;
            }

            @Override
            public void initLayout(View convertView, final DataListAdapter.ViewHolder viewHolder) {
                viewHolder.root = convertView;
                viewHolder.tvs = new TextView[2];
                viewHolder.ivs = new ImageView[4];
                viewHolder.vs = new View[2];

                // vs[0] is the folder row and vs[1] the file row. ivs[1] is the thumbnail, ivs[2]
                // the video badge and ivs[3] an icon that binding always hides.
                viewHolder.vs[0] = convertView.findViewById(R.id.layout_one);
                viewHolder.vs[1] = convertView.findViewById(R.id.layout_two);

                viewHolder.tvs[0] = (TextView) convertView.findViewById(R.id.diskName);
                viewHolder.ivs[0] = (ImageView) convertView.findViewById(R.id.diskIcon);

                viewHolder.tvs[1] = (TextView) convertView.findViewById(R.id.fileName);
                viewHolder.ivs[1] = (ImageView) convertView.findViewById(R.id.fileThumb);
                viewHolder.ivs[2] = (ImageView) convertView.findViewById(R.id.videoIcon);

                viewHolder.ivs[3] = (ImageView) convertView.findViewById(R.id.up_extend_screen_icon);
            }

            @Override
            public void initListViewItem(View convertView, final DataListAdapter.ViewHolder viewHolder, final DataListAdapter<MediaDefines.tagFileInfo> adapter, final int position) {


                // Binding takes the same lock as list swaps and skips positions beyond the current
                // list.
                synchronized (mRemoteUsbFileItemsMap) {
                    if (mRemoteCurrentFileDataList != null && mRemoteCurrentFileDataList.size() > position) {
                        MediaDefines.tagFileInfo fileInfo = mRemoteCurrentFileDataList.get(position);
                        viewHolder.ivs[3].setVisibility(View.GONE);
                        if (fileInfo.IsDir) {
                            viewHolder.vs[0].setVisibility(View.VISIBLE);
                            viewHolder.vs[1].setVisibility(View.GONE);

                            viewHolder.tvs[0].setText("" + fileInfo.Name);
                            viewHolder.ivs[0].setTag(fileInfo.Path);
                        } else {
                            viewHolder.vs[0].setVisibility(View.GONE);
                            viewHolder.vs[1].setVisibility(View.VISIBLE);

                            viewHolder.tvs[1].setText("" + fileInfo.Name);
                            viewHolder.ivs[1].setSelected(false);

                            // The thumbnail is marked selected when any on-screen surface shows
                            // this exact path.
                            if (mSurfaceListFile != null) {
                                for (ScreenLayoutDefines.tagSurfaceItem surfaceItem : mSurfaceListFile) {
                                    if (surfaceItem != null && fileInfo.Path.equals(surfaceItem.FilePath)) {
                                        viewHolder.ivs[1].setSelected(true);
                                    }
                                }
                            }
                            boolean isVideo = fileInfo.Type == 3;
                            if (!fileInfo.LocalFile) {
                                viewHolder.ivs[2].setVisibility(View.GONE);
                                // Remote files other than images (Type 2) and videos (Type 3) get
                                // a fixed icon for their type instead of a thumbnail.
                                if (fileInfo.Type != 2 && !isVideo) {
                                    viewHolder.ivs[1].setScaleType(ImageView.ScaleType.CENTER);
                                    viewHolder.ivs[1].setImageResource(getIconResourceId(fileInfo.Type, false));
                                } else {
                                    // The disk id comes from the open view and must match the one
                                    // slotDiskThumbnailResponse builds into its key. 100000 is the
                                    // fallback for any other view.
                                    int diskId = 100000;
                                    if (mShowDiskContent == DISK_USB) {
                                        diskId = 100000;
                                    } else if (mShowDiskContent == DISK_CLOUD) {
                                        diskId = mCloudDiskId;
                                    } else if (mShowDiskContent == DISK_HD) {
                                        diskId = 110000;
                                    } else if (mShowDiskContent == DISK_CAST_FILE) {
                                        diskId = 90000;
                                    }

                                    String id = diskId + fileInfo.Path + "thumb";

                                    viewHolder.ivs[1].setTag(R.id.tag_thumbnail_file_type, fileInfo.Type);

                                    // A recycled row gets its key replaced, so a late reply for
                                    // the old file no longer finds this view.
                                    if(viewHolder.ivs[1].getTag() == null){
                                        viewHolder.ivs[1].setTag(id);
                                    }else{
                                        if (!viewHolder.ivs[1].getTag().toString().equals(id)) {
                                            viewHolder.ivs[1].setTag(id);
                                        }
                                    }

                                    // A cached bitmap is shown at once. Otherwise a placeholder
                                    // goes up and one thumbnail is requested, and the reply is
                                    // drawn by slotDiskThumbnailResponse.
                                    Bitmap bitmap = ImageLoader.getInstance().getBitmapById(id, null);
                                    if (bitmap != null) {
                                        Log.v("ccc", "本地缓存中已有缩略图 fileInfo.Path:" + fileInfo.Path);
                                        viewHolder.ivs[1].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        viewHolder.ivs[1].setImageBitmap(bitmap);
                                        viewHolder.ivs[2].setVisibility(isVideo ? View.VISIBLE : View.GONE);
                                    } else {
                                        Log.v("ccc", "本地缓存中没有缩图，发送请求 fileInfo.Path:" + fileInfo.Path);
                                        viewHolder.ivs[1].setScaleType(ImageView.ScaleType.CENTER);
                                        viewHolder.ivs[1].setImageResource(isVideo ? R.drawable.icon_thumb_video : R.drawable.icon_thumb_picture_error);

                                        ArrayList<String> uri = new ArrayList<>();
                                        uri.add(fileInfo.Path);

                                        //发送获取缩略图请求
                                        EBoxSdkHelper.get().sendRemoteDiskThumbnailRequest(diskId, 0, uri);
                                    }
                                }
                            } else {
                                // Local images and videos load through Glide. The signature uses
                                // the file's modification time, so a changed file is not served
                                // from an old cached bitmap.
                                if (fileInfo.Type == 2 || isVideo) {//图片显示实际图片
                                    viewHolder.ivs[2].setVisibility(isVideo ? View.VISIBLE : View.GONE);
                                    final File file = new File(fileInfo.Path);
                                    if (!file.exists()) {
                                        Log.v("ppp", "fileInfo.Path:" + fileInfo.Path + "   !!!!!!!!");
                                    }
                                    Glide.with(mActivity)
                                            .load(file)
                                            .asBitmap()
                                            .dontAnimate()
                                            .centerCrop()
                                            .signature(new MediaStoreSignature("image/jpeg", file.lastModified(), 0))
                                            .into(viewHolder.ivs[1]);
                                } else {
                                    // Local files of other types get the type icon and no video
                                    // badge.
                                    viewHolder.ivs[2].setVisibility(View.GONE);
                                    viewHolder.ivs[1].setScaleType(ImageView.ScaleType.CENTER);
                                    viewHolder.ivs[1].setImageResource(getIconResourceId(fileInfo.Type, false));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void regesterListeners(final DataListAdapter.ViewHolder viewHolder, final int position) {

                ((LongPressDragFileThumbRelativeLayout) viewHolder.root).setActivity(mActivity);
                // The item handed to the drag layout is read without a bounds check, so a position
                // must be inside the current list.
                final MediaDefines.tagFileInfo fileInfo = mRemoteCurrentFileDataList.get(position);
                ((LongPressDragFileThumbRelativeLayout) viewHolder.root).setFileInfo(fileInfo);
                ((LongPressDragFileThumbRelativeLayout) viewHolder.root).setOnClickListener(new OnMultiClickListener.OnClick() {
                    @Override
                    public void onMultiClick(View v) {

                        // A visible folder row means the tap opens the folder. A local folder is
                        // listed directly; a remote one first updates the disk's current path, so
                        // processDiskPathResponse shows the reply as the current directory.
                        if (viewHolder.vs[0].getVisibility() == View.VISIBLE) {//判断是否进入下一个文件夹
                            synchronized (mRemoteUsbFileItemsMap) {
                                if (mRemoteCurrentFileDataList != null && mRemoteCurrentFileDataList.size() > position) {
                                    MediaDefines.tagFileInfo fileInfo = mRemoteCurrentFileDataList.get(position);

                                    if (mShowDiskContent == DISK_LOCAL_FILE) {
                                        getLocalDiskData(fileInfo.Path);
                                    } else {
                                        // Cast files have no folder entries after filtering, so
                                        // the 0 default is not used for them.
                                        int diskId = 0;
                                        if (mShowDiskContent == DISK_USB) {
                                            diskId = 100000;
                                            mUsbDiskPath = fileInfo.Path;
                                        } else if (mShowDiskContent == DISK_CLOUD) {
                                            diskId = mCloudDiskId;
                                            mCloudDiskPath = fileInfo.Path;
                                        } else if (mShowDiskContent == DISK_HD) {
                                            diskId = 110000;
                                            mHddDiskPath = fileInfo.Path;
                                        }
                                        sendRemoteDiskPathRequest(diskId, fileInfo.Path);
                                    }
                                }
                            }
                        } else {//点击文件上下屏
                            Log.v("ccc", "点击了文件源");
                            clickFile(position, viewHolder);

                        }
                    }


                });

                ((LongPressDragFileThumbRelativeLayout) viewHolder.root).setDoSomething(new LongPressDragRelativeLayout.DoSomething() {
                    @Override
                    public DealDragEvent getTargetView() {
                        if (null != mCallback) {
                            return mCallback.getTargetView();
                        }
                        return null;
                    }

                    @Override
                    public View getBoundView() {
                        return mView;
                    }

                    @Override
                    public boolean isCanDrag() {
                        // Only file rows can be dragged; folders cannot go on screen.
                        return viewHolder.vs[0].getVisibility() != View.VISIBLE;
                    }

                    @Override
                    public boolean isCanShowPopMenu() {
                        return !ControllerFragment.isSetupSubScreen;
                    }

                    @Override
                    public void dealDragEnd(MotionEvent event, Object obj) {
                        DragAndDropView dragAndDropView = mCallback.getDragAndDropView();
                        int layoutMode = mCallback.getLayoutMode();
                        int subMode = mCallback.getLayoutSubMode();
                        // Converts the drop point into a slot index for the current layout, or a
                        // negative value when it lands outside any slot.
                        int index = dragAndDropView.calcIndexForEvent(event, layoutMode,subMode);
                        LogUtils.v("ccc index:"+index+" layoutMode:"+layoutMode+" layoutSubMode:"+subMode+" getSelectIds:"+mCallback.getSelectIds());

                        MediaDefines.tagFileInfo info = mFileInfoAdapter.getDataShowList().get(position);
                        // A slot hit sends position index+1. A miss still puts the file up at
                        // position 0 when the layout is auto, sub-mode 0 and nothing is selected;
                        // any other miss is ignored.
                        if(index >= 0){
                            Log.v("ccc", "SwitchMappingSrcFragment doDragFileSource event=" + event.getAction() + " index:" + index);
                            if (info.LocalFile) {
                                upLoadFile(info.Path, index + 1);
                            } else {
                                sendRemoteFileCastRequest("", info.Path, index + 1);
                            }
                        }else if(layoutMode == 0 && subMode == 0 && mCallback.getSelectIds().isEmpty()){
                            LogUtils.v("ccc 是在AUTO模式且全空状态拖拽文件,直接上屏");
                            if (info.LocalFile) {
                                upLoadFile(info.Path, 0);
                            } else {
                                sendRemoteFileCastRequest("", info.Path, 0);
                            }
                        }
                    }

                    @Override
                    public void showPopMenu(MotionEvent e, Object obj, View view) {
                        MediaDefines.tagFileInfo item = (MediaDefines.tagFileInfo) obj;
                        // Folders get no popup menu.
                        if(item.IsDir){
                            return;
                        }
                        SwitchMappingSrcFile.this.showPopMenu(e, item, view);
                    }
                });

            }


        }, mRemoteCurrentFileDataList) {
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }
        };
    }


    /**
     * Plain accessors for the click and target indexes used elsewhere; the reset methods put each
     * back to -1.
     */
    public int getClickMappingSrcIndex() {
        return mClickMappingSrcIndex;
    }

    public void setClickMappingSrcIndex(int mClickMappingSrcIndex) {
        this.mClickMappingSrcIndex = mClickMappingSrcIndex;
    }

    public void resetClickMappingSrcIndex() {
        this.mClickMappingSrcIndex = -1;
    }


    public int getAnimalTargetIndex() {
        return mAnimalTargetIndex;
    }

    public void setAnimalTargetIndex(int mAnimalTargetIndex) {
        this.mAnimalTargetIndex = mAnimalTargetIndex;
    }

    public void resetAnimalTargetIndex() {
        this.mAnimalTargetIndex = -1;
    }

    /**
     * mPopLongPressItem is created in setupUiHandlers, so these two methods need that setup to
     * have run.
     */
    public boolean isShowMenuPopup() {
        return mPopLongPressItem.isShowing();
    }

    public void hideMenuPopup() {
        if (mPopLongPressItem.isShowing()) {
            mPopLongPressItem.myDismiss();
            mPopLongPressItem.dismiss();
        }
    }


    /**
     * The popup's buttons carry the chosen item's path in their tags, set through setItemTag or
     * setTag before it is shown.
     */
    private LongPressItemFilePopupView mPopLongPressItem;

    private DialogRename mRenameDialog;

    private void initLongPressPopup() {
        // One handler serves every popup button and picks the action by view id; the popup is
        // dismissed after any of them.
        mPopLongPressItem = new LongPressItemFilePopupView(mActivity, new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                LogUtils.d("ccc v tag=" + v.getTag());
                switch (v.getId()) {
                    case R.id.send_to_some:
                        String tag = (String) v.getTag();
                        ArrayList<String> sendToSomeList = new ArrayList<>();
                        sendToSomeList.add(tag);
                        // The final flag is true when the item comes from this device's files or
                        // pictures, false for remote sources.
                        if (mShowDiskContent == DISK_LOCAL_FILE || mShowDiskContent == DISK_LOCAL_PIC) {
                            mCallback.doFileSendSpecialGroup(sendToSomeList, true);
                        } else {
                            mCallback.doFileSendSpecialGroup(sendToSomeList, false);
                        }
                        break;
                    case R.id.send_to_all:
                        tag = (String) v.getTag();
                        ArrayList<String> list = new ArrayList<>();
                        list.add(tag);
                        if (mShowDiskContent == DISK_LOCAL_FILE || mShowDiskContent == DISK_LOCAL_PIC) {
                            mCallback.doFileSendAllGroup(list, true);
                        } else {
                            mCallback.doFileSendAllGroup(list, false);
                        }
                        break;
                    case R.id.eject_u_disk:
                        Log.v("ccc", "弹出U盘");
                        if (mCallback != null && mCallback.getSdkController() != null) {
                            // Unmounting is requested only when the controller is available; the
                            // disk's removal then comes back through the disk responses.
                            mCallback.getSdkController().sendFileUnmountRequest();
                        }
                        break;
                    case R.id.delete:
                        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                            mConfirmDialog.dismiss();
                        }
                        mConfirmDialog = new Dialog(mActivity, R.style.dialog_ios_style);
                        mConfirmDialog.setContentView(R.layout.dialog_confirm_notice);
                        TextView title_tv = (TextView) mConfirmDialog.findViewById(R.id.title_tv);
                        TextView notice = (TextView) mConfirmDialog.findViewById(R.id.notice);
                        TextView textView_confirm = (TextView) mConfirmDialog.findViewById(R.id.textView_confirm);
                        TextView textView_cancle = (TextView) mConfirmDialog.findViewById(R.id.textView_cancle);
                        title_tv.setText(R.string.delete);
                        notice.setText(R.string.delete_tip);
                        textView_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mConfirmDialog.dismiss();
                                List<String> DiskCastPathList = new ArrayList<>();
                                // The path is read from the tag of the button that opened the
                                // dialog when the user confirms. It is deleted from disk 90000,
                                // and slotDiskDeleteResponse updates the list.
                                DiskCastPathList.add((String) v.getTag());
                                sendDiskDeleteRequest(90000, DiskCastPathList);
                            }
                        });
                        textView_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mConfirmDialog.dismiss();
                            }
                        });
                        mConfirmDialog.show();
                        break;
                }
                mPopLongPressItem.dismiss();
            }
        });
    }

    public boolean isCanShowPopMenu(int diskID) {
        // True when relay with advanced groups is on and the group status is not 2, or when the
        // passed value is the cast-file or gallery view. Callers pass mShowDiskContent.
        if ((Common.s_bSupportRelay && Common.s_bSupportAdvancedGroup == 1 && Common.s_nGroupStatus != 2) || diskID == DISK_CAST_FILE || diskID == DISK_GALLERY) {
            return true;
        }
        return false;
    }

    public void showPopMenu(MotionEvent e, MediaDefines.tagFileInfo item, View view) {

        Log.d("ppp", "SwitchMappingSrcFile showPopMenu mShowDiskContent:" + mShowDiskContent);

        // The cast-file view uses popup layout 3 and others use layout 2; group status 2 disables
        // the popup actions.
        int pageID = 2;
        if (mShowDiskContent == DISK_CAST_FILE) {
            pageID = 3;
        }

        boolean enable = true;
        if (Common.s_nGroupStatus == 2) {
            enable = false;
        }

        if (!isCanShowPopMenu(mShowDiskContent)) {
            // When refused, the pressed look is cleared so the item does not stay highlighted.
            view.setPressed(false);
            return;
        }
        mPopLongPressItem.setUIStatus(pageID, enable);
        mPopLongPressItem.setCurrentThumbItem(view);
        mPopLongPressItem.setItemTag(item.Path);
        // The popup is placed at the long-press raw coordinates within mView and carries the
        // item's path.
        mPopLongPressItem.showAtLocationWithinBoundView(view, mView, Gravity.LEFT | Gravity.TOP, (int) e.getRawX(), (int) e.getRawY());

    }


    /**
     * 本地排序, 按修改时间降序
     */
    private class MediaSort implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            // Sorts newest first. For example, times 300 and 100 give -1, so the item at 300 comes
            // before the one at 100; equal times keep their order.
            MediaDefines.tagFileInfo m1 = (MediaDefines.tagFileInfo) object1;
            MediaDefines.tagFileInfo m2 = (MediaDefines.tagFileInfo) object2;
            if (m1.ModifyTime == m2.ModifyTime)
                return 0;
            else
                return m1.ModifyTime > m2.ModifyTime ? -1 : 1;
        }
    }

    private void loadLocalImageAndVideo() {

        // MediaStore is queried on a worker thread. mMediaMap is filled under its lock, and the
        // merged list is sorted outside it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MediaDefines.tagFileInfo> mediaList = new ArrayList<>();
                synchronized (mMediaMap) {
                    mMediaMap.clear();
                    loadImageItems();
                    loadVideoItems();
                    for (String key : mMediaMap.keySet()) {
                        List<MediaDefines.tagFileInfo> current = mMediaMap.get(key);
                        mediaList.addAll(current);
                    }
                }

                //对列表进行排序
                Collections.sort(mediaList, new MediaSort());
                Log.d("ppp", "SwitchMappingSrcFile loadLocalImageAndVideo sort end");

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMediaList = mediaList;
                        Log.d("ppp", "SwitchMappingSrcFile loadLocalImageAndVideo  run on ui  mShowDiskContent:" + mShowDiskContent);
                        // The list is shown only if the local-picture view is still open. Leaving
                        // earlier updates mMediaList and nothing else.
                        if (mShowDiskContent == DISK_LOCAL_PIC) {
                            mFrameLayoutScreenSrc.setVisibility(View.GONE);
                            mFlGalleryContainer.setVisibility(View.GONE);
                            mRemoteCurrentFileDataList = mMediaList;
                            getSwitchScreenFileBrowserAdapter();
                            mListViewFile.setAdapter(mFileInfoAdapter);
                            mListViewFile.setEmptyView(mView.findViewById(R.id.list_empty_view));
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * 遍历本地图片
     */
    private void loadImageItems() {
        Log.d("ppp", "SwitchMappingSrcFile loadImageItems in");
        // Five LIKE patterns match the supported extensions at the end of the path. SQLite LIKE
        // ignores ASCII case, so ".JPG" matches too.
        String selection = MediaStore.Images.Media.DATA + " like ? or " +
                MediaStore.Images.Media.DATA + " like ? or " +
                MediaStore.Images.Media.DATA + " like ? or " +
                MediaStore.Images.Media.DATA + " like ? or " +
                MediaStore.Images.Media.DATA + " like ?";

        String[] selectionArgs = {
                "%.jpg",
                "%.jpe",
                "%.jpeg",
                "%.png",
                "%.bmp"
        };
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DISPLAY_NAME,
        };
        //获得游标
        Cursor cursor = mActivity.getContentResolver().query(imageUri, projection,
                selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC ");
        //选择要搜索的项目
        int indexId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int indexPath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int indexSize = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        int indexDate = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
        int indexDisplayName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        Log.d("ppp", "SwitchMappingSrcFile loadImageItems indexDisplayName:" + indexDisplayName);

        while (cursor.moveToNext()) {
            String path = cursor.getString(indexPath);
            long id = cursor.getLong(indexId);
            long size = cursor.getLong(indexSize);
            long date = cursor.getLong(indexDate);
            String name = cursor.getString(indexDisplayName);
            // Files are grouped by parent directory. For example, "/sdcard/DCIM/a.jpg" goes under
            // "/sdcard/DCIM", and every image gets Type 2.
            String albumPath = path.substring(0, path.lastIndexOf("/"));

            ArrayList<MediaDefines.tagFileInfo> current = mMediaMap.get(albumPath);
            if (current == null) {
                current = new ArrayList<>();
                mMediaMap.put(albumPath, current);
            }
            current.add(new MediaDefines.tagFileInfo(name, path, date, 2, true));
        }
        cursor.close();
    }

    /**
     * 遍历获取所有视频文件
     */
    private void loadVideoItems() {
        Log.d("ppp", "SwitchMappingSrcFile loadVideoItems in");
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] videoProjection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_MODIFIED,};

        // Only video/mp4 entries are read, newest first. They get Type 3 and join the same album
        // map, so an album can hold both images and videos.
        Cursor mCursor = mActivity.getContentResolver().query(videoUri, videoProjection,
                MediaStore.Video.Media.MIME_TYPE + "=?",
                new String[]{"video/mp4"},
                MediaStore.Video.Media.DATE_MODIFIED + " desc");

        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                int videoId = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media._ID));
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                long date = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                // Grouped like images: the path up to its last slash is the album key.
                String albumPath = path.substring(0, path.lastIndexOf("/"));

                ArrayList<MediaDefines.tagFileInfo> current = mMediaMap.get(albumPath);
                if (current == null) {
                    current = new ArrayList<>();
                    mMediaMap.put(albumPath, current);
                }
                current.add(new MediaDefines.tagFileInfo(name, path, date, 3, true));
            }
            mCursor.close();
        }
        Log.d("ppp", "SwitchMappingSrcFile loadVideoItems end");
    }

    public void slotDiskDeleteResponse(MediaDefines.tagRemoteDiskDeleteResponse remoteDiskDeleteResponse) {

        // The gallery gets every delete reply. This list is updated only for disk 90000 while the
        // cast-file view is open.
        if (null != mSwitchMappingSrcGallery) {
            mSwitchMappingSrcGallery.slotDiskDeleteResponse(remoteDiskDeleteResponse);
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("ppp", "SwitchMappingSrcFile slotDiskDeleteResponse runOnUiThread mShowDiskContent:" + mShowDiskContent);
                if (remoteDiskDeleteResponse.DiskID == 90000 && mShowDiskContent == DISK_CAST_FILE) {
                    Set<String> pathHashSet = new HashSet<>(remoteDiskDeleteResponse.PathList);
                    if (mRemoteCurrentFileDataList != null) {
                        // Walking backwards keeps indexes valid while items are removed. The root
                        // listing is then requested again to resync with the device.
                        for (int i = mRemoteCurrentFileDataList.size() - 1; i >= 0; i--) {
                            if (pathHashSet.contains(mRemoteCurrentFileDataList.get(i).Path)) {
                                mRemoteCurrentFileDataList.remove(i);
                            }
                        }
                    }
                    getDiskData(90000, "/");
                }
            }
        });
    }

    private void startSystemCamera(boolean record) {
        // Nothing is launched if no app can handle the capture intent or the output file cannot be
        // created.
        Intent takePictureIntent = new Intent(record ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile(record);
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI;
                //判断Android原生版本进行图片路径的输入
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(mActivity, FILE_PROVIDER_AUTHORITY, photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                if (record) {
                    // Video captures ask for quality 1 and limit recording to 60*30 = 1800
                    // seconds, or 30 minutes.
                    takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    takePictureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60 * 30);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 123 is the one mAskActivityCallback checks before adding the
                // capture to mPhotoList.
                mActivity.startActivityForResult(takePictureIntent, 123);
            }
        }
    }

    private void getSwitchScreenPhotoAdapter() {
        // Shows this session's captures with file names hidden; the handlers mirror the file
        // adapter but always upload, since captures are local files.
        mPhotoAdapter = new DataListAdapter<File>(mActivity,
                new DataListAdapter.ListAdapterInterface<File>() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.switch_screen_filebrowser_item;
                    }

                    @Override
                    public boolean isSameObject(File fileInfo, File nT) {
                        return false;
                    }

                    @Override
                    public void initLayout(View convertView, DataListAdapter.ViewHolder viewHolder) {
                        viewHolder.root = convertView;
                        viewHolder.tvs = new TextView[2];
                        viewHolder.ivs = new ImageView[4];
                        viewHolder.vs = new View[2];

                        viewHolder.vs[0] = convertView.findViewById(R.id.layout_one);
                        viewHolder.vs[1] = convertView.findViewById(R.id.layout_two);

                        viewHolder.tvs[0] = (TextView) convertView.findViewById(R.id.diskName);
                        viewHolder.ivs[0] = (ImageView) convertView.findViewById(R.id.diskIcon);

                        viewHolder.tvs[1] = (TextView) convertView.findViewById(R.id.fileName);
                        viewHolder.ivs[1] = (ImageView) convertView.findViewById(R.id.fileThumb);
                        viewHolder.ivs[2] = (ImageView) convertView.findViewById(R.id.videoIcon);

                        viewHolder.ivs[3] = (ImageView) convertView.findViewById(R.id.up_extend_screen_icon);
                    }

                    @Override
                    public void initListViewItem(View convertView, DataListAdapter.ViewHolder viewHolder, DataListAdapter<File> adapter, final int position) {
                        if (mPhotoList != null && mPhotoList.size() > position) {

                            File file = mPhotoList.get(position);
                            if (!file.exists()) {
                                Log.v("ppp", "uri Path:" + file.getPath() + " not exits  !!!!!!!!");
                            }
                            viewHolder.ivs[3].setVisibility(View.GONE);

                            viewHolder.vs[0].setVisibility(View.GONE);
                            viewHolder.vs[1].setVisibility(View.VISIBLE);

                            viewHolder.tvs[1].setVisibility(View.GONE);
                            viewHolder.ivs[1].setSelected(false);

                            if (mSurfaceListFile != null) {
                                for (ScreenLayoutDefines.tagSurfaceItem surfaceItem : mSurfaceListFile) {
                                    if (surfaceItem != null && file.getPath().equals(surfaceItem.FilePath)) {
                                        viewHolder.ivs[1].setSelected(true);
                                    }
                                }
                            }
                            // Only ".mp4" names get the video badge; ".png" and any other name
                            // show none.
                            if (file.getName().endsWith(".png")) {
                                viewHolder.ivs[2].setVisibility(View.GONE);
                            } else if (file.getName().endsWith(".mp4")) {
                                viewHolder.ivs[2].setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.ivs[2].setVisibility(View.GONE);
                            }
                            Log.v("ppp", "@@@@@  file Path:" + file.getPath());
                            Glide.with(mActivity)
                                    .load(file)
                                    .asBitmap()
                                    .dontAnimate()
                                    .centerCrop()
                                    .signature(new MediaStoreSignature("image/jpeg", file.lastModified(), 0))
                                    .into(viewHolder.ivs[1]);

                        }
                    }

                    @Override
                    public void regesterListeners(DataListAdapter.ViewHolder viewHolder, int position) {
                        ((LongPressDragFileThumbRelativeLayout) viewHolder.root).setActivity(mActivity);

                        ((LongPressDragFileThumbRelativeLayout) viewHolder.root).setOnClickListener(new OnMultiClickListener.OnClick() {
                            @Override
                            public void onMultiClick(View v) {
                                ArrayList<Integer> selectIds = (ArrayList<Integer>) getSelectIds().clone();
                                int selectedIdSize = selectIds.size();
                                Log.d("ccc", "regesterListeners selectedIdSize=" + selectedIdSize);

                                File uri = null;
                                int fileSurfaceId = 0;
                                boolean deleteItemIsInScreen = false;
                                String fileDownScreenPath = "xxx";

                                // Same put-up or take-down rules as clickFile, matching surfaces
                                // by the captured file's path.
                                if (mPhotoList != null && mPhotoList.size() > position) {
                                    uri = mPhotoList.get(position);
                                    if (uri != null) {
                                        if (mSurfaceListFile != null) {
                                            for (int i = 0, size = mSurfaceListFile.size(); i < size; ++i) {
                                                ScreenLayoutDefines.tagSurfaceItem surfaceItem = mSurfaceListFile.get(i);
                                                if (uri.getPath().equals(surfaceItem.FilePath)) {
                                                    fileSurfaceId = surfaceItem.Id;
                                                    fileDownScreenPath = surfaceItem.FilePath;
                                                    deleteItemIsInScreen = true;
                                                    break;
                                                }
                                            }
                                        }

                                        if (!deleteItemIsInScreen) {
                                            Log.d("ccc", "regesterListeners uri.Path=" + uri.getPath() + ", 上屏");
                                            if (mCallback.getLayoutMode() == 0) {
                                                if (selectIds.size() >= Common.getCurrentMaxWindows() && !isIncludeZero(selectIds)) {
                                                    mRefService.showToast(R.string.mapping_select_max);
                                                    Log.d("ccc", "regesterListeners uri.Path=" + uri.getPath() + ", 11上屏已达到最大数量");
                                                } else {
                                                    upLoadFile(uri.getPath(), 0);
                                                }
                                            } else {
                                                boolean hasFoundEmpty1 = false;
                                                for (int i = 0; i < selectedIdSize; i++) {
                                                    if (selectIds.get(i) == 0) {
                                                        hasFoundEmpty1 = true;
                                                        upLoadFile(uri.getPath(), i + 1);

                                                        //section 上屏小动画
                                                        DragAndDropView view = mCallback.getDragAndDropView();
                                                        if (view != null) {
                                                            int size = view.getImageListSize();
                                                            if (size != 0) {
                                                                ImageView src = viewHolder.ivs[1];
                                                                Rect targetRect = view.getRawRect(i);
                                                                if (src != null) {
                                                                    Log.v("ccc", "CF 点击文件源 执行购物车动画 src:" + src.getWidth() + "," + src.getHeight() + " srcRect:" + src.getClipBounds() + " targetRect:" + targetRect + " ImageList-index:" + i);
                                                                    AnimationHelper.flyAnimation1(mActivity, src, targetRect);
                                                                }
                                                            }
                                                        }
                                                        //endsection
                                                        break;
                                                    }
                                                }
                                                if (!hasFoundEmpty1) {
                                                    if (selectIds.size() < mCallback.getLayoutMode() || mCallback.getLayoutMode() == 1) {
                                                        // Mode 1 sends the current size; other fixed layouts
                                                        // send the size plus one while below the mode count.
                                                        upLoadFile(uri.getPath(), mCallback.getLayoutMode() == 1 ? selectIds.size() : selectIds.size() + 1);
                                                    } else {
                                                        mRefService.showToast(R.string.mapping_select_max);
                                                        Log.d("ccc", "regesterListeners uri.Path=" + uri.getPath() + ", 22上屏已达到最大数量");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (deleteItemIsInScreen) {
                                    Log.v("ccc", "regesterListeners photo ScreenPath=" + fileDownScreenPath + ", 下屏");
                                    for (int i = 0; i < selectedIdSize; ++i) {
                                        if (selectIds.get(i) == fileSurfaceId) {
                                            if (mCallback.getLayoutMode() == 0) {
                                                selectIds.remove(i);
                                            } else {
                                                selectIds.set(i, 0);
                                            }
                                            //发起切屏请求
                                            ScreenLayoutDefines.tagRemoteSwitchScreenMode tagRemoteSwitchScreenMode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
                                            tagRemoteSwitchScreenMode.Mode = mCallback.getLayoutMode();
                                            tagRemoteSwitchScreenMode.SubMode = mCallback.getLayoutSubMode();
                                            tagRemoteSwitchScreenMode.SwitchIdList = selectIds;
                                            tagRemoteSwitchScreenMode.Caller = "clickSwitchSource";
                                            sendSwitchScreen(tagRemoteSwitchScreenMode);
                                            break;
                                        }
                                    }
                                }
                            }
                        });

                        ((LongPressDragFileThumbRelativeLayout) viewHolder.root).setDoSomething(new LongPressDragRelativeLayout.DoSomething() {
                            @Override
                            public DealDragEvent getTargetView() {
                                if (null != mCallback) {
                                    return mCallback.getTargetView();
                                }
                                return null;
                            }

                            @Override
                            public View getBoundView() {
                                return mView;
                            }

                            @Override
                            public boolean isCanDrag() {
                                return viewHolder.vs[0].getVisibility() != View.VISIBLE;
                            }

                            @Override
                            public boolean isCanShowPopMenu() {
                                return !ControllerFragment.isSetupSubScreen;
                            }

                            @Override
                            public void dealDragEnd(MotionEvent event, Object obj) {
                                DragAndDropView dragAndDropView = mCallback.getDragAndDropView();
                                int layoutMode = mCallback.getLayoutMode();
                                int subMode = mCallback.getLayoutSubMode();
                                int index = dragAndDropView.calcIndexForEvent(event, layoutMode, subMode);
                                LogUtils.v("ccc index:" + index + " layoutMode:" + layoutMode + " layoutSubMode:" + subMode + " getSelectIds:" + mCallback.getSelectIds());

                                // The dropped file is taken from the adapter's list at this row
                                // position. Slot and position rules are the same as for dragged
                                // files.
                                File info = mPhotoAdapter.getDataShowList().get(position);
                                if (index >= 0) {
                                    Log.v("ccc", "SwitchMappingSrcFragment doDragFileSource event=" + event.getAction() + " index:" + index);
                                    upLoadFile(info.getPath(), index + 1);
                                } else if (layoutMode == 0 && subMode == 0 && mCallback.getSelectIds().isEmpty()) {
                                    LogUtils.v("ccc 是在AUTO模式且全空状态拖拽文件,直接上屏");
                                    upLoadFile(info.getPath(), 0);
                                }
                            }

                            @Override
                            public void showPopMenu(MotionEvent e, Object obj, View view) {

                            }
                        });

                    }

                }, mPhotoList) {
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }
        };
    }

    private void updatePhotoLayout() {
        // The footer is built and added once. Later visits only show it again and rebuild the
        // photo adapter over mPhotoList.
        if (mIvTakePhoto == null) {
            LinearLayout linearLayout = new LinearLayout(mActivity);
            mIvTakePhoto = new ImageView(mActivity);
            mIvTakePhoto.setBackgroundColor(Color.argb(255, 8, 8, 8));
            mIvTakePhoto.setScaleType(ImageView.ScaleType.CENTER);
            mIvTakePhoto.setImageResource(R.drawable.take_photo);
            mIvTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer relaunches the camera in video mode only while the video view is
                    // open.
                    startSystemCamera(mShowDiskContent == DISK_VIDEO);
                }
            });
            linearLayout.addView(mIvTakePhoto, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mListViewFile.addFooterView(linearLayout);
        }
        mIvTakePhoto.setVisibility(View.VISIBLE);
        // The placeholder is hidden so the footer button stays the only thing under an empty photo
        // list.
        mView.findViewById(R.id.list_empty_view).setVisibility(View.GONE);
        getSwitchScreenPhotoAdapter();
        mListViewFile.setAdapter(mPhotoAdapter);
    }


    /**
     * Uploads one file to the connected classroom's IPv4 address. Screen id and single-file flag
     * are both 1, and the position follows the slot rules of the callers. File.length gives 0 for
     * a missing file.
     */
    private void upLoadFile(String path, int index) {
        ShareFileModuleDefines.tagScreenFileUploadFiles fileUploadFiles = new ShareFileModuleDefines.tagScreenFileUploadFiles();
        fileUploadFiles.files = new ArrayList<>();
        fileUploadFiles.files.add(path);
        fileUploadFiles.upLoadParam = new ShareFileModuleDefines.tagScreenFileUploadFilesParam();
        fileUploadFiles.upLoadParam.upScreenId = 1;
        fileUploadFiles.upLoadParam.singleFile = 1;
        fileUploadFiles.upLoadParam.position = index;
        File file = new File(path);
        fileUploadFiles.upLoadParam.fileSize = file.length();
        fileUploadFiles.upLoadParam.fileName = file.getName();

        Log.v("ppp", "开始上传文件:"+fileUploadFiles);

        ShareFileManager.getInstance().ScreenFileUploadFiles(new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus cloudResponseStatus, Object o) {
                Log.v("ppp", "上传结果: cloudResponseStatus :"+cloudResponseStatus+"  @:"+o);
                ShareFileModuleDefines.tagScreenFileUploadFilesResponse response = (ShareFileModuleDefines.tagScreenFileUploadFilesResponse) o;
                if (cloudResponseStatus == AppUpdateVersionServer.CloudResponseStatus.Succ) {
                    Log.v("ppp", " 文件上传结束");
                } else {
                    Log.v("ppp", "文件上传失败");
                    // Only Result 111 gets a user message, the unsupported-file notice; other
                    // failures are only logged.
                    if (response.Result == 111) { //不支持文件
                        mRefService.showCenterToast(R.string.no_support_file_notice);
                    }
                }
            }
        }, fileUploadFiles, EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4);
    }

    /**
     * The delete and switch-screen requests are dropped without notice when there is no callback
     * or controller.
     */
    private void sendDiskDeleteRequest(int currentDiskId, List<String> strings) {

        if (mCallback != null && mCallback.getSdkController() != null) {
            mCallback.getSdkController().sendDiskDeleteRequest(currentDiskId, strings);
        }
    }

    private void sendSwitchScreen(ScreenLayoutDefines.tagRemoteSwitchScreenMode mode) {

        if (mCallback != null && mCallback.getSdkController() != null) {
            mCallback.getSdkController().sendSwitchScreenModeRequest(mode);
        }
    }

    private void sendSurfaceOperateRequest(int opera, ArrayList<ScreenLayoutDefines.tagSurfaceItem> surfaceItems) {

        if (mCallback != null && mCallback.getSdkController() != null) {
            mCallback.getSdkController().sendSurfaceOperateRequest(opera, surfaceItems);
        }
    }

    /**
     * Gallery path replies are only passed on to the gallery sub-frame.
     */
    public void slotGalleryDiskPathResponse(MediaDefines.tagRemoteDiskGalleryResponse galleryResponse) {
        if (null != mSwitchMappingSrcGallery) {
            mSwitchMappingSrcGallery.slotGalleryDiskPathResponse(galleryResponse);
        }
    }

    /**
     * Folders get the folder icon whatever their type. Types 2 and 3 keep the loading image, types
     * 4 and 11 to 15 get their own icons, and any other type keeps the loading image. For example,
     * 13 gives the Excel icon and 7 the loading image.
     */
    public static int getIconResourceId(int type, boolean isDir) {
        int resourceId = (isDir ? R.drawable.switch_screen_folder_normal : R.drawable.image_loading);
        if (isDir) {
            return resourceId;
        }
        switch (type) {
            case 1:
                resourceId = R.drawable.switch_screen_folder_normal;
                break;
            case 2:
            case 3:
                resourceId = R.drawable.image_loading;
                break;
            case 4:
                resourceId = R.drawable.icon_thumb_audio;
                break;
            case 11:
                resourceId = R.drawable.icon_thumb_txt;
                break;
            case 12:
                resourceId = R.drawable.icon_thumb_word;
                break;
            case 13:
                resourceId = R.drawable.icon_thumb_excel;
                break;
            case 14:
                resourceId = R.drawable.icon_thumb_ppt;
                break;
            case 15:
                resourceId = R.drawable.icon_thumb_pdf;
                break;
        }
        return resourceId;
    }
}
