/*
 * Shows a four-tab media gallery: a local folder, a USB disk, a cloud disk and a hard-disk/history
 * tab. The local tab is filled by scanning external storage. The three remote tabs are filled from
 * responses to requests sent through a GallerySdkPresenter; those responses arrive through the
 * public slot* methods. A disk-list response in slotDiskResponse records which remote disks exist.
 * Each tab switch then asks for that disk's file list, which is filtered, sorted newest first and
 * bound to a new adapter on the UI thread. Selection mode marks MediaInfo entries and drives batch
 * delete, cast to screen, send-to-group, share and download. Downloads walk mDownloadMediaDataList
 * one file at a time with a 1-based mDownloadIndex, and a tapped item opens a MediaViewPagerView
 * overlay that calls back in through FreshAdapterCallBack.
 */
package belrenor.ux.fragment;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.FileHelper;
import belrenor.common.LogUtils;
import belrenor.common.MediaHelper;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.CloudUpdateVersionServer;
import belrenor.http.INotifyProgress;
import belrenor.http.client.ShareFileManager;
import belrenor.liba.CustomApplication;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.module.ShareFileModuleDefines;
import belrenor.ux.MediaViewPagerView;
import belrenor.ux.PhotoView;
import belrenor.ux.TabWidget;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.gallery.DialogDownloadFail;
import belrenor.ux.gallery.DialogDownloading;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.gallery.MediaAdapter;
import belrenor.ux.gallery.MediaInfo;
import belrenor.ux.gallery.RemoteMediaAdapter;
import belrenor.ux.presenter.GallerySdkPresenter;
import belrenor.ux.setting.Info;

/**
 * Besides the BaseFragment setup hooks, the fragment relies on string-named slot methods that the
 * service and overlay signals call into. onCreate dereferences views found in setupUiHandlers
 * (mTabWidget, the tab wrappers, mGvLocalGallery), so those fields must already be set when
 * onCreate's body runs.
 */
public class GalleryFragment extends BaseFragment<GallerySdkPresenter> implements OnClickListener, Common.OnSetupCallback {

    public static final String TAG = "GalleryFragment";

    /**
     * Appended to Environment.getExternalStorageDirectory(). The local tab scans this folder
     * recursively, local downloads are written into it, and onCreate creates it if it is missing.
     * The trailing slash lets a bare file name be appended directly.
     */
    private static final String DOWNLOAD_PATH = "/CastController/ScreenCast/";

    /**
     * shareMultipleImage refuses a share whose URI list holds more than this many entries, and
     * puts the number into the limit toast.
     */
    private static final int MAX_SHARE_SIZE = 9;
    /**
     * True while selection mode is on. It is set only by onIntoSelect and cleared only by
     * onExitFromSelect. The upload response handler also requires it, because it re-reads the
     * selection to decide what to upload.
     */
    private boolean mIsSelect = false;
    public boolean isShow = false;

    /**
     * Set in onServiceConnected and nulled in onServiceDisconnecting. Almost every toast in this
     * class goes through it, so those paths depend on the service being connected.
     */
    private NetworkService mRefService;
    private ViewGroup mViewfloatBar;
    private ImageView mImgBack;
    private TextView mBtnSelectAll;
    private TextView mBtnOnScreen;
    private TextView mBtnSendGroup;
    private TextView mBtnDownloadUsb;
    private TextView mBtnDownloadLocal;
    private TextView mBtnDelete;
    private TextView mBtnShare;
    private TextView mTvSelect;
    private TextView mTvSelectedNum;
    private TabWidget mTabWidget;
    private String strSelected;

    private GridView mGvLocalGallery;
    private GridView mGvUsbGallery;
    private GridView mGvCloudGallery;
    private GridView mGvHddGallery;

    private View mLocalLoadView;
    private View mUsbLoadView;
    private View mCloudLoadView;
    private View mHddLoadView;
    private View mLocalTab;
    private View mUsbTab;
    private View mCloudTab;
    private View mHddTab;

    private View mLocalNoMediaView;
    private View mUsbNoMediaView;
    private View mCloudNoMediaView;
    private View mHddNoMediaView;

    private View mNoUsbView;
    private View mNoCloudView;
    private View mNoHddView;

    /**
     * Each list is created once in onCreate and afterwards only cleared and refilled in place.
     * Adapters, the overlay and the download list therefore hold the same objects, and selection
     * flags live on the MediaInfo entries themselves.
     */
    private ArrayList<MediaInfo> mUsbMediaDataList;
    private ArrayList<MediaInfo> mLocalMediaDataList;
    private ArrayList<MediaInfo> mCloudMediaDataList;
    private ArrayList<MediaInfo> mHddMediaDataList;
    /**
     * The batch being downloaded, built from the selected entries by initDownloadData. After a
     * batch with failures, refreshDownloadData replaces it with only the failed entries, so the
     * retry dialog re-runs just those.
     */
    private ArrayList<MediaInfo> mDownloadMediaDataList;

    private PopupWindow mPop;
    private MediaAdapter mLocalMediaAdapter;
    private RemoteMediaAdapter mUsbMediaAdapter;
    private RemoteMediaAdapter mCloudMediaAdapter;
    private RemoteMediaAdapter mHddMediaAdapter;
    /**
     * Set from the disk list in slotDiskResponse; their DiskID values are used as the source disk
     * in gallery, download, cancel and delete requests.
     */
    private MediaDefines.DiskInfo mUsbDiskInfo;
    private MediaDefines.DiskInfo mCloudDiskInfo;
    private MediaDefines.DiskInfo mHddDiskInfo;
    private MediaViewPagerView mSVP;

    /**
     * These are positions inside this class, not TabWidget indexes: onTabChange maps tab 0 to
     * POSITION_LOCAL, 1 to POSITION_USB, 2 to POSITION_CLOUD and 3 to POSITION_HDD through
     * dealClickRight. MediaViewPagerView receives these values too, and slotDiskResponse compares
     * them with getTabPosition().
     */
    public static final int POSITION_USB = 0;
    public static final int POSITION_CLOUD = 1;
    public static final int POSITION_LOCAL = 2;
    public static final int POSITION_HDD = 3;
    /**
     * Decides which data list, adapter and disk every button, dialog and response handler works
     * on. It changes only in onCreate, onTabChange and dealClickRight.
     */
    private int mCurrentTabPosition = POSITION_LOCAL;
    private boolean mHasUsb;
    private boolean mHasCloud;
    private boolean mHasHdd;
    /**
     * SetDiskID from the last successful disk response. In record-live mode without the
     * recording-platform flag, history is requested from this disk instead of 120000.
     */
    private int mSetDiskId;

    private Common.Callback mExitCallBack;

    /**
     * Selected count for the current tab. updateSelectedUI and slotSnapshotReturn recount it from
     * the list. Select-all, long press and onExitFromSelect set it directly. refreshSelectedNum
     * shows it and enables the action buttons when it is above zero.
     */
    private int mSelectedNum;
    /**
     * Set when a remote delete request is sent and cleared when slotDiskDeleteResponse runs.
     */
    private boolean mIsWaitDelete = false;
    /**
     * Gates batch progress handling. While true, size responses and HTTP progress update the
     * downloading dialog. While false, slotDiskDownloadSizeResponse forwards progress to the
     * overlay instead.
     */
    private boolean mIsDownloading = false;
    /**
     * Set by downloadLocalNext and cleared by downloadUsbNext. The downloading dialog's cancel
     * path and the fail dialog's retry read it to pick the HTTP or the box-side download.
     */
    private boolean mIsDownloadLocal = false;// 当前是否是下载到本地
    /**
     * Set by the Share button on remote tabs. When a local batch finishes with no failures it
     * makes notifyProgress call shareMultipleImage instead of showing the success toast.
     */
    private boolean mIsPrepareShareData = false;
    /**
     * 1-based number of the file currently in flight; 0 before the first file starts. The entry
     * itself is mDownloadMediaDataList.get(mDownloadIndex - 1). For a 3-file batch, the first
     * downloadLocalNext moves it to 1 and the dialog shows "1/3".
     */
    private int mDownloadIndex;
    private DialogDownloading mDialogDownloading;
    private DialogDownloadFail mDialogDownloadFail;
    /**
     * Holds 1-based indexes into mDownloadMediaDataList. It is created by
     * startDownloadLocal/startDownloadUsb and set to null when a batch finishes through the
     * size-response or progress paths.
     */
    private HashSet<Integer> downloadFailIndexSet;// 下载失败的index
    /**
     * Set by the dialog's cancel button. It is checked only at the start of the next
     * downloadLocalNext/downloadUsbNext call, so it stops the chain from starting another file.
     */
    private boolean mNeedStopDownload = false;

    /**
     * String resource id shown after the last file of a local batch fails as not found.
     * startDownloadLocal resets it to 0.
     */
    public int mErrStrId = 0;

    /**
     * One listener instance shared by every adapter, so a tile toggled in any tab recounts the
     * selection through updateSelectedUI.
     */
    private MediaAdapter.OnSelectedNumChangedListener mOnSelectedNumChangedListener;
    /**
     * When true, setupUiEvents enables only the first tab.
     */
    private boolean isLoginPicture;

    /**
     * Supplied by the constructor. Send-to-group and the network check before each local download
     * go through it.
     */
    private GalleryCallBack mGalleryCallBack;

    @Override
    public void setCallback(Common.Callback mCallback) {
        this.mExitCallBack = mCallback;
    }

    /**
     * Host hooks: doFileSendGroup receives the selected paths plus whether they are phone-local,
     * and isConnected is checked before each local download starts.
     */
    public interface GalleryCallBack {
        void doFileSendGroup(List<String> fileNames, boolean isLocal);

        boolean isConnected();
    }

    /**
     * Appends without clearing because it runs only from onCreate, when the list is still new;
     * refreshLocalData clears first.
     */
    private void initLocalData() {
        initMediaDataList(mLocalMediaDataList, new File(Environment
                .getExternalStorageDirectory() + DOWNLOAD_PATH));
        mGvLocalGallery.setAdapter(mLocalMediaAdapter);
        mLocalLoadView.setVisibility(View.GONE);// 隐藏loadview
    }

    /**
     * The fragment is built with arguments rather than a no-argument constructor; both values are
     * stored before any lifecycle method reads them.
     */
    public GalleryFragment(boolean isLoginPicture, GalleryCallBack galleryCallBack) {
        this.isLoginPicture = isLoginPicture;
        mGalleryCallBack = galleryCallBack;
    }
    /**
     * Creates the four data lists and the local adapter, then picks the start tab. It also builds
     * the delete popup and the two download dialogs with their callbacks, and creates the download
     * folder if it is missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocalMediaDataList = new ArrayList<>();
        mUsbMediaDataList = new ArrayList<>();
        mCloudMediaDataList = new ArrayList<>();
        mHddMediaDataList = new ArrayList<>();
        mLocalMediaAdapter = new MediaAdapter(mActivity, mLocalMediaDataList,null);
        // Record-live mode opens on the hard-disk tab with the other three wrappers hidden. The
        // local adapter is still bound so the local grid is never without one.
        if (isReocrdLiveMode()) {
            LogUtils.v("----------------------是录播模式,首先初始化历史记录");
            mCurrentTabPosition = POSITION_HDD;
            mTabWidget.setButtonStatus(R.id.button_right);
            mUsbTab.setVisibility(View.INVISIBLE);
            mCloudTab.setVisibility(View.INVISIBLE);
            mLocalTab.setVisibility(View.INVISIBLE);
            mHddTab.setVisibility(View.VISIBLE);
            mGvLocalGallery.setAdapter(mLocalMediaAdapter);
            // With the recording-platform flag the history comes from disk 120000 and can be
            // requested at once. Otherwise it needs mSetDiskId, which only a disk response
            // supplies (see slotDiskResponse).
            if (Common.s_bSupportRecordingPlatform == 1) {
                refreshHistoryRecoedData();
            }
        } else {
            LogUtils.v("----------------------是普通模式,首先初始化本机资源");
            mCurrentTabPosition = POSITION_LOCAL;
            initLocalData();
        }
        // The popup is 9/11 of the screen width, using integer division: on a 1080-pixel-wide
        // screen 1080 * 9 / 11 = 883 pixels. Its height wraps its content.
        mPop = new PopupWindow(Common.s_Metric.widthPixels * 9 / 11, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        // A PopupWindow needs a background drawable for outside touches to dismiss it, which
        // setOutsideTouchable relies on.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        // Undoes what Common.showWindow did to the activity window when the delete popup was
        // shown.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Common.dismissWindow(mActivity.getWindow());
            }
        });
        mDialogDownloading = new DialogDownloading(mActivity);
        mDialogDownloadFail = new DialogDownloadFail(mActivity);
        // Cancelling marks the chain to stop. For box-side copies to disk 100000 (cloud or
        // hard-disk tab, not local) it also asks the box to cancel the file in flight at index
        // mDownloadIndex - 1. For HTTP downloads to the phone it dismisses the dialog and cancels
        // the running CloudUpdateVersionServer task.
        mDialogDownloading.setDialogCallback(new DialogDownloading.DialogCallback() {
            @Override
            public void onCancel() {
                mNeedStopDownload = true;
                if (mCurrentTabPosition == POSITION_CLOUD) {// 未下载完的云盘文件
                    if (!mIsDownloadLocal) {// 云盘文件下载到U盘
                        MediaDefines.tagRemoteDiskDownloadCancelRequest request = new MediaDefines.tagRemoteDiskDownloadCancelRequest();
                        request.DiskIDFrom = mCloudDiskInfo.DiskID;
                        request.DiskIDTo = 100000;
                        request.Path = mDownloadMediaDataList.get(mDownloadIndex - 1).Path;
                        if (getPresenter()!= null) {
                            getPresenter().sendDiskDownloadCancelRequest(request);
                        }
                        LogUtils.v("ccc 取消在云盘界面下载到U盘:" + request);
                    } else {
                        mDialogDownloading.dismiss();// 云盘文件下载到本地
                        CloudUpdateVersionServer.getInstance().cancelTask();
                        LogUtils.v("ccc 取消在云盘界面下载到本地");
                    }
                } else if (mCurrentTabPosition == POSITION_HDD) {// 未下载完的硬盘录播历史记录
                    if (!mIsDownloadLocal) {// 硬盘文件下载到U盘
                        MediaDefines.tagRemoteDiskDownloadCancelRequest request = new MediaDefines.tagRemoteDiskDownloadCancelRequest();
                        request.DiskIDFrom = mHddDiskInfo.DiskID;
                        request.DiskIDTo = 100000;
                        request.Path = mDownloadMediaDataList.get(mDownloadIndex - 1).Path;
                        if (getPresenter() != null) {
                            getPresenter().sendDiskDownloadCancelRequest(request);
                        }
                        LogUtils.v("ccc 取消在硬盘界面下载到U盘:" + request);
                    } else {
                        mDialogDownloading.dismiss();// 硬盘文件下载到本地
                        CloudUpdateVersionServer.getInstance().cancelTask();
                        LogUtils.v("ccc 取消在硬盘界面下载到本地");
                    }
                } else if (mCurrentTabPosition == POSITION_USB) {// U盘文件下载到本地
                    // On the USB tab the download-to-USB button returns early, so only a local
                    // download can be running here.
                    if (mIsDownloadLocal) {
                        LogUtils.v("ccc 取消在U盘界面下载到本地");
                        mDialogDownloading.dismiss();
                        CloudUpdateVersionServer.getInstance().cancelTask();
                    }
                }
            }
        });
        // Retry restarts from index 0 over mDownloadMediaDataList, which refreshDownloadData has
        // already cut down to the failed entries. The mIsDownloadLocal flag picks the same kind of
        // download as before.
        mDialogDownloadFail.setDialogCallback(new DialogDownloadFail.DialogCallback() {
            @Override
            public void onConfirm() {
                if (mIsDownloadLocal) {
                    startDownloadLocal();
                } else {
                    startDownloadUsb();
                }
            }

            // Clearing the flag here makes a later cancel or retry fall back to the box-side path
            // unless downloadLocalNext sets it again.
            @Override
            public void onCancel() {
                mIsDownloadLocal = false;
            }
        });
        mOnSelectedNumChangedListener = new MediaAdapter.OnSelectedNumChangedListener() {
            @Override
            public void onSelectedNumChanged() {
                updateSelectedUI();
            }
        };
        // Only the local adapter is wired here; each remote adapter gets the same listener when it
        // is rebuilt from a gallery response.
        mLocalMediaAdapter.setmOnSelectedNumChangedListener(mOnSelectedNumChangedListener);
        // Created up front so the local scan, the writability probe and local downloads find the
        // folder.
        File sdMediaDir = new File(Environment
                .getExternalStorageDirectory() + DOWNLOAD_PATH);
        if(!sdMediaDir.exists()){
            sdMediaDir.mkdirs();
        }
    }

    @Override
    public void setupViewGroup() {
        // attachToRoot is false, so the fragment machinery adds the view itself.
        mView = (ViewGroup) mFlater.inflate(getRootLayout(), mContainer, false);

    }

    /**
     * Looks up every view once into fields. Later code reaches views only through these fields, so
     * this must run before onCreate's body and setupUiEvents.
     */
    @Override
    public void setupUiHandlers() {
        mImgBack = (ImageView) mView.findViewById(R.id.back);
        mBtnSelectAll = (TextView) mView.findViewById(R.id.all_select);
        mBtnOnScreen = (TextView) mView.findViewById(R.id.on_screen);
        mBtnSendGroup = (TextView) mView.findViewById(R.id.send_group);
        mBtnDownloadUsb = (TextView) mView.findViewById(R.id.download_usb);
        mBtnDownloadLocal = (TextView) mView.findViewById(R.id.download_local);
        mBtnDelete = (TextView) mView.findViewById(R.id.delete);
        mBtnShare = (TextView) mView.findViewById(R.id.share);
        mViewfloatBar = (ViewGroup) mView.findViewById(R.id.float_bar);
        mTabWidget = (TabWidget) mView.findViewById(R.id.tab_bar);
        mTvSelect = (TextView) mView.findViewById(R.id.selectText);
        mTvSelectedNum = (TextView) mView.findViewById(R.id.tv_selected_num);

        mGvLocalGallery = (GridView) mView.findViewById(R.id.local_gallery);
        mLocalNoMediaView = mView.findViewById(R.id.local_no_media);
        mLocalTab = mView.findViewById(R.id.local_gallery_wrapper);
        // Each grid shows its no-media view while its adapter is empty or missing.
        mGvLocalGallery.setEmptyView(mLocalNoMediaView);
        mLocalLoadView = mView.findViewById(R.id.local_load_view);

        mGvUsbGallery = (GridView) mView.findViewById(R.id.usb_gallery);
        mUsbNoMediaView = mView.findViewById(R.id.usb_no_media);
        mNoUsbView = mView.findViewById(R.id.no_usb);
        mUsbTab = mView.findViewById(R.id.usb_gallery_wrapper);
        mGvUsbGallery.setEmptyView(mUsbNoMediaView);
        mUsbLoadView = mView.findViewById(R.id.usb_load_view);

        mGvCloudGallery = (GridView) mView.findViewById(R.id.cloud_gallery);
        mCloudNoMediaView = mView.findViewById(R.id.cloud_no_media);
        mNoCloudView = mView.findViewById(R.id.no_cloud);
        mNoHddView = mView.findViewById(R.id.no_hdd);
        mCloudTab = mView.findViewById(R.id.cloud_gallery_wrapper);
        mGvCloudGallery.setEmptyView(mCloudNoMediaView);
        mCloudLoadView = mView.findViewById(R.id.cloud_load_view);

        mGvHddGallery = (GridView) mView.findViewById(R.id.hdd_gallery);
        mHddNoMediaView = mView.findViewById(R.id.hdd_no_media);
        mHddTab = mView.findViewById(R.id.hdd_gallery_wrapper);
        mGvHddGallery.setEmptyView(mHddNoMediaView);
        mHddLoadView = mView.findViewById(R.id.hdd_load_view);
        // In record-live mode casting, send-to-group and share are hidden here. The set*ViewStatus
        // helpers keep on-screen and send-to-group hidden when selection mode later re-shows
        // buttons.
        if (isReocrdLiveMode()) {
            mBtnOnScreen.setVisibility(View.GONE);
            mBtnSendGroup.setVisibility(View.GONE);
            mBtnShare.setVisibility(View.GONE);
        } else {
            mBtnOnScreen.setVisibility(View.VISIBLE);
            mBtnSendGroup.setVisibility(View.VISIBLE);
            mBtnShare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every mode check in this class goes through this call, so the mode is read fresh each time.
     */
    private boolean isReocrdLiveMode() {
        return EBoxSdkHelper.get().isRecordLiveMode();
    }

    @Override
    public void setupUiEvents() {
        // TabWidget indexes are translated to the POSITION_* constants here. Each branch shows one
        // wrapper, hides the other three and reloads that tab's data. Tab 3 goes through
        // dealClickRight, which record mode also uses.
        mTabWidget.setOnTabChangeListener(new TabWidget.OnTabChangeListener() {
            @Override
            public void onTabChange(int tabPosition) {
                if (tabPosition == 0) {
                    mUsbTab.setVisibility(View.INVISIBLE);
                    mCloudTab.setVisibility(View.INVISIBLE);
                    mLocalTab.setVisibility(View.VISIBLE);
                    mHddTab.setVisibility(View.INVISIBLE);
                    mCurrentTabPosition = POSITION_LOCAL;
                    refreshLocalData();
                } else if (tabPosition == 1) {
                    mUsbTab.setVisibility(View.VISIBLE);
                    mCloudTab.setVisibility(View.INVISIBLE);
                    mLocalTab.setVisibility(View.INVISIBLE);
                    mHddTab.setVisibility(View.INVISIBLE);
                    mCurrentTabPosition = POSITION_USB;
                    refreshUsbData();
                } else if (tabPosition == 2) {
                    mUsbTab.setVisibility(View.INVISIBLE);
                    mCloudTab.setVisibility(View.VISIBLE);
                    mLocalTab.setVisibility(View.INVISIBLE);
                    mHddTab.setVisibility(View.INVISIBLE);
                    mCurrentTabPosition = POSITION_CLOUD;
                    refreshCloudData();
                } else if (tabPosition==3){
                    dealClickRight();
                }
            }
        });
        // The four flags enable the four tabs in TabWidget order. Outside login-picture mode, the
        // hard-disk tab is enabled when Common.isGeeControl() is false and feature bit 0x400 is
        // clear; the history tab is enabled when feature bit 0x8 is set.
        if (isLoginPicture){
            mTabWidget.setTabChildStatus(true, false, false,false);//不支持三个功能
        } else {
            boolean isSupportHardDisk = !Common.isGeeControl() && !Common.isSupportFeature1(0x400);
            boolean isShowRecordHistory = Common.isSupportFeature1(0x8);    //显示历史记录
            mTabWidget.setTabChildStatus(true, true, isSupportHardDisk, isShowRecordHistory);
        }

        mImgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // Toggling selection is allowed only on a tab whose source was reported by the last disk
        // response; the local tab always qualifies.
        mTvSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果无媒体库应该让其不可点
                if ((mHasUsb && (mCurrentTabPosition == POSITION_USB))
                        || (mHasCloud && (mCurrentTabPosition == POSITION_CLOUD))
                        || (mHasHdd && (mCurrentTabPosition == POSITION_HDD))
                        || (mCurrentTabPosition == POSITION_LOCAL)) {
                    if (mIsSelect == false) {
                        onIntoSelect();
                    } else {
                        onExitFromSelect();
                    }
                }

            }
        });

        // Select-all acts as a toggle on the current tab. If every entry is already selected, all
        // are cleared; otherwise all are selected. For example, with 3 items and mSelectedNum 3
        // all three are cleared and the count becomes 0, and with 2 of 3 selected all become
        // selected and the count becomes 3.
        mBtnSelectAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MediaInfo> infoList;
                BaseAdapter adapter;
                if (mCurrentTabPosition == POSITION_USB) {
                    infoList = mUsbMediaDataList;
                    adapter = mUsbMediaAdapter;
                } else if (mCurrentTabPosition == POSITION_CLOUD) {
                    infoList = mCloudMediaDataList;
                    adapter = mCloudMediaAdapter;
                } else if (mCurrentTabPosition == POSITION_HDD) {
                    infoList = mHddMediaDataList;
                    adapter = mHddMediaAdapter;
                } else {
                    infoList = mLocalMediaDataList;
                    adapter = mLocalMediaAdapter;
                }
                if (mSelectedNum == infoList.size()) {
                    for (MediaInfo info : infoList) {
                        info.selected = false;
                        info.selectedTime = 0;
                    }
                    adapter.notifyDataSetChanged();
                    mBtnSelectAll.setText(R.string.select_all);
                    mSelectedNum = 0;

                } else {
                    // All entries get a timestamp from the same loop. Entries that share a
                    // millisecond keep their order relative to each other through
                    // addByOrderDecrease's tie rule when cast-to-screen orders them.
                    for (MediaInfo info : infoList) {
                        info.selected = true;
                        info.selectedTime = System.currentTimeMillis();

                    }
                    adapter.notifyDataSetChanged();
                    mBtnSelectAll.setText(R.string.deselect_all);
                    mSelectedNum = infoList.size();
                }
                refreshSelectedNum();
            }
        });

        // Phone-local files are announced to the box first and uploaded when the response arrives;
        // files on box disks are cast directly by path.
        mBtnOnScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedNum == 0) {
                    mRefService.showToast(R.string.select_tip);
                    return;
                } else {
                    if (mCurrentTabPosition == POSITION_LOCAL) {
                        LogUtils.v("ccc 本地文件上屏");
                        sendLocalFileCastRequest("Gallery", getSelectedUpScreenData());
                    } else {
                        LogUtils.v("ccc 盒子文件上屏");
                        sendRemoteFileCastRequest("Gallery", getSelectedUpScreenData());
                    }
                }
            }
        });

        mBtnSendGroup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSelectedNum == 0) {
                    mRefService.showToast(R.string.select_tip);
                    return;
                } else {
                    // The flag tells the host whether the paths are phone-local files or paths on
                    // a box disk.
                    mGalleryCallBack.doFileSendGroup(initSendGroupFileData(),mCurrentTabPosition == POSITION_LOCAL);

                }
            }
        });

        // Delete asks for confirmation in the shared popup. The actual work happens in
        // getDeleteConfirmView's confirm handler.
        mBtnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedNum == 0) {
                    mRefService.showToast(R.string.select_tip);
                    return;
                } else {
                    mPop.setContentView(getDeleteConfirmView());
                    Common.showWindow(mPop, mView, mActivity.getWindow());
                }
            }
        });

        mBtnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedNum == 0) {
                    mRefService.showToast(R.string.select_tip);
                    return;
                }
                // Local files can be shared directly. Remote ones are first downloaded into
                // DOWNLOAD_PATH, and the share starts from notifyProgress once the whole batch
                // succeeds.
                if (mCurrentTabPosition == POSITION_LOCAL) {
                    shareMultipleImage();
                    return;
                }
                mIsPrepareShareData = true;// 是否需要分享
                initDownloadData();
                startDownloadLocal();
                mDialogDownloading.chageToShare();
            }
        });

        mBtnDownloadUsb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedNum == 0) {
                    mRefService.showToast(R.string.select_tip);
                    return;
                }
                if (!mHasUsb) {
                    mRefService.showToast(R.string.no_usb);
                    return;
                }
                // Copying to the USB disk is offered only from the cloud and hard-disk tabs, and
                // only when a USB disk exists.
                if (mCurrentTabPosition != POSITION_CLOUD && mCurrentTabPosition != POSITION_HDD) {
                    return;
                }
                initDownloadData();
                startDownloadUsb();
            }
        });

        // Downloads the current tab's selected files to the phone. initDownloadData reads the USB
        // list on any tab other than cloud and hard-disk.
        mBtnDownloadLocal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedNum == 0) {
                    mRefService.showToast(R.string.select_tip);
                    return;
                }
                initDownloadData();
                startDownloadLocal();
            }
        });

        // A long press outside selection mode selects the pressed tile, sets the count to 1 and
        // enters selection mode. In selection mode it does nothing extra.
        AdapterView.OnItemLongClickListener longListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 长按之后进入选择模式
                if (mIsSelect == false) {
                    mSelectedNum = 1;
                    if (mCurrentTabPosition == POSITION_USB) {
                        mUsbMediaDataList.get(position).selected = true;
                        mUsbMediaDataList.get(position).selectedTime = System.currentTimeMillis();
                    } else if (mCurrentTabPosition == POSITION_CLOUD) {
                        mCloudMediaDataList.get(position).selected = true;
                        mCloudMediaDataList.get(position).selectedTime = System.currentTimeMillis();
                    } else if (mCurrentTabPosition == POSITION_HDD) {
                        mHddMediaDataList.get(position).selected = true;
                        mHddMediaDataList.get(position).selectedTime = System.currentTimeMillis();
                    } else if (mCurrentTabPosition == POSITION_LOCAL) {
                        mLocalMediaDataList.get(position).selected = true;
                        mLocalMediaDataList.get(position).selectedTime = System.currentTimeMillis();
                    } else {
                        android.util.Log.e("ppp", "GalleryFragment  onItemLongClick mCurrentTabPosition：" + mCurrentTabPosition + " error!!!");
                        return true;
                    }
                    refreshSelectedNum();
                    onIntoSelect();
                }
                // Returning true consumes the long press, so the grid does not also fire the click
                // listener that opens the overlay.
                return true;
            }
        };
        mGvLocalGallery.setOnItemLongClickListener(longListener);
        mGvUsbGallery.setOnItemLongClickListener(longListener);
        mGvCloudGallery.setOnItemLongClickListener(longListener);
        mGvHddGallery.setOnItemLongClickListener(longListener);

        // Every grid opens the full-screen overlay at the tapped position, whether or not
        // selection mode is on.
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPhoto(view, position);
            }
        };
        mGvLocalGallery.setOnItemClickListener(clickListener);
        mGvUsbGallery.setOnItemClickListener(clickListener);
        mGvCloudGallery.setOnItemClickListener(clickListener);
        mGvHddGallery.setOnItemClickListener(clickListener);
        //初始化云盘是否为空
        if (getPresenter() != null) {
            // The disk list is requested only when class-room info exists. Its answer arrives in
            // slotDiskResponse, which sets the mHas* flags that the tabs and buttons depend on.
            if (getPresenter().getClassRoomInfo() != null) {
                getPresenter().sendDiskRequest();
            }
        }

        // Record-live mode overrides the earlier tab status: only the first and the right-hand tab
        // stay enabled, and the right one is relabelled as history.
        if (isReocrdLiveMode()) {
            mTabWidget.setTabChildStatus(true, false, false,true);
            mTabWidget.setRightText(R.string.history_record);
        }
    }

    /**
     * Shared by tab 3 and record mode. It switches to the hard-disk wrapper and requests either
     * the recording history or the hard-disk gallery.
     */
    private void dealClickRight() {
        mUsbTab.setVisibility(View.INVISIBLE);
        mCloudTab.setVisibility(View.INVISIBLE);
        mLocalTab.setVisibility(View.INVISIBLE);
        mHddTab.setVisibility(View.VISIBLE);
        mCurrentTabPosition = POSITION_HDD;
        if (isReocrdLiveMode()) {
            refreshHistoryRecoedData();
        } else {
            refreshHddData();
        }
    }


    /**
     * Reads the "selected" label once; refreshSelectedNum prefixes the count with it.
     */
    @Override
    public void setupStrings() {
        strSelected = mActivity.getResources().getString(R.string.selected);

    }

    @Override
    public void restoreUi() {

    }

    /**
     * Called through the service signal by its name as a string (connected in onServiceConnected),
     * so renaming it must be matched there. Only the slave-observer broadcast type closes the
     * gallery, on the UI thread.
     */
    public void slotBroadCastOpera(final NetworkService.BroadCastOperaType type) {
        LogUtils.v("ccc GalleryFragment slotBroadCastOpera:" + type);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == NetworkService.BroadCastOperaType.FromBroadCastSlaveObserver) {
                    LogUtils.v("ccc 接收到广播 关闭图库");
                    getFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * Stores the service and asks the presenter to start receiving notifications. It then connects
     * the broadcast signal and hands the service to any open overlay.
     */
    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        if (getPresenter() != null) {
            getPresenter().getNotify();
        }

        mRefService.sigBroadCastOpera.connect(this, "slotBroadCastOpera");
        if (mSVP != null) {
            mSVP.onServiceConnected(service);
        }
    }

    /**
     * Also called from onDestroy. It disconnects the broadcast slot and forwards to the overlay
     * before dropping the service reference.
     */
    @Override
    public void onServiceDisconnecting() {
        mRefService.sigBroadCastOpera.disconnectReceiver(this);
        if (mSVP != null) {
            mSVP.onServiceDisconnecting();
        }
        mRefService = null;
    }

    /**
     * 上传本地文件
     *
     * @param Caller
     */
    private void sendLocalFileCastRequest(String Caller, List<String> selectedFilePathList) {
        // Trims the list from its end until it fits Common.getCurrentMaxWindows(), with one toast
        // per removed path: with a limit of 4 and 6 paths, 2 paths and 2 toasts. Location 1 marks
        // the request as phone-local. The box's reply comes back in
        // slotRemoteUpScreenFileeResponse, which uploads the files.
        MediaDefines.tagRemoteUpScreenFileRequest localFileCastRequest = new MediaDefines.tagRemoteUpScreenFileRequest();
        localFileCastRequest.Caller = Caller;
        while (selectedFilePathList.size() > Common.getCurrentMaxWindows()) {
            selectedFilePathList.remove(selectedFilePathList.size() - 1);
            mRefService.showToast(R.string.mapping_select_max);
        }
        localFileCastRequest.UploadPathList = selectedFilePathList;
        localFileCastRequest.Count = selectedFilePathList.size();
        localFileCastRequest.location = 1;//本地
        LogUtils.v("ccc 请求上传本地文件:" + localFileCastRequest);
        if (getPresenter() != null) {
            getPresenter().sendUpScreenFileRequest(localFileCastRequest);// 发送上传本地文件
        }
    }

    /**
     * 上传盒子文件
     *
     * @param Caller
     */
    private void sendRemoteFileCastRequest(String Caller, List<String> selectedFilePathList) {
        // PathList holds the same list object that the loop then trims, so the request carries the
        // trimmed list. The gallery closes right after sending, without waiting for a reply.
        MediaDefines.tagRemoteUpScreenFileRequest remoteFileCastRequest = new MediaDefines.tagRemoteUpScreenFileRequest();
        remoteFileCastRequest.Caller = Caller;
        remoteFileCastRequest.PathList = selectedFilePathList;
        while (selectedFilePathList.size() > Common.getCurrentMaxWindows()) {
            selectedFilePathList.remove(selectedFilePathList.size() - 1);
            mRefService.showToast(R.string.mapping_select_max);
        }
        //盒子帮助上屏
        if (getPresenter()!=null){
            getPresenter().sendUpScreenFileRequest(remoteFileCastRequest);
        }
        mActivity.getFragmentManager().popBackStack();
    }

    /**
     * 上传本地文件回复
     *
     * @param
     */

    public void slotRemoteUpScreenFileeResponse(MediaDefines.tagRemoteUpScreenFileResponse remoteUpScreenFileeResponse) {
        // On Result 0, while selection mode is still on and the reply reports files, the selected
        // paths are rebuilt in selection order and trimmed to the window limit. Each path is then
        // uploaded with its 1-based slot and the reply's UpScreenId, and the gallery is closed on
        // the UI thread. The upload list comes from the current selection, so it must not change
        // between request and reply. Result 111 only shows the unsupported-file toast.
        LogUtils.v("ccc 请求上传本地文件回复:" + remoteUpScreenFileeResponse);
        // 上传文件
        if (remoteUpScreenFileeResponse.Result == 0 && mIsSelect) {
            if (remoteUpScreenFileeResponse.data != null && remoteUpScreenFileeResponse.data.Count > 0) {
                ArrayList<String> path = getSelectedUpScreenData();

                while (path.size() > Common.getCurrentMaxWindows()) {
                    path.remove(path.size() - 1);
                }

                for (int i = 0; i < path.size(); i++) {
                    Log.d("ppp", "onItemLongClick  path:" + path.get(i));
                    upLoadFile(path.get(i), i + 1, remoteUpScreenFileeResponse.data.UpScreenId);
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.getFragmentManager().popBackStack();
                    }
                });
            }
        } else if (remoteUpScreenFileeResponse.Result == 111) {
            mRefService.showCenterToast(R.string.no_support_file_notice);
        }
    }

    //盒子上传本地文件
    private void upLoadFile(final String path, final int localIndex, int upScreenId) {
        // Single-file upload with singleFile 2 and the UpScreenId from the cast reply. The box is
        // reached at the class-room IPv4 address, or "" if the presenter is missing. File name and
        // size are read from the local file.
        ShareFileModuleDefines.tagScreenFileUploadFiles upLoadReq = new ShareFileModuleDefines.tagScreenFileUploadFiles();
        upLoadReq.files = new ArrayList<String>();
        upLoadReq.files.add(path);
        upLoadReq.upLoadParam = new ShareFileModuleDefines.tagScreenFileUploadFilesParam();
        upLoadReq.upLoadParam.upScreenId = upScreenId;

        upLoadReq.upLoadParam.singleFile = 2;
        upLoadReq.upLoadParam.position = localIndex;
        File file = new File(path);
        upLoadReq.upLoadParam.fileName = file.getName();
        upLoadReq.upLoadParam.fileSize = file.length();
        Log.v("ppp", "开始上传文件:" + upLoadReq);
        String clientIp = "";
        if (getPresenter() != null) {
            clientIp = getPresenter().getClassRoomInfo().ipv4;
        }
        // The callback casts its object to the upload response. Only a non-success result with
        // Result 111 is shown to the user; other outcomes are logged.
        ShareFileManager.getInstance().ScreenFileUploadFiles(new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus cloudResponseStatus, Object o) {
                Log.v("ppp", "上传结果: cloudResponseStatus :" + cloudResponseStatus + "  @:" + o);
                ShareFileModuleDefines.tagScreenFileUploadFilesResponse response = (ShareFileModuleDefines.tagScreenFileUploadFilesResponse) o;
                if (cloudResponseStatus == AppUpdateVersionServer.CloudResponseStatus.Succ) {
                    Log.v("ppp", " 文件上传结束");
                } else {
                    Log.v("ppp", "文件上传失败");
                    if (response.Result == 111) {
                        mRefService.showCenterToast(R.string.no_support_file_notice);
                    }
                }

            }
        }, upLoadReq, clientIp);
    }

    /**
     * Switches to the UI thread but does nothing there.
     */
    public void slotNetDisconnect() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Redraws the local grid; its data list is not rescanned.
     */
    public void slotSnapshotUpdate() {
        mLocalMediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called by setupViewGroup to inflate the whole gallery layout.
     */
    protected int getRootLayout() {
        return R.layout.gallery;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A new confirm view is inflated each time Delete is pressed, so the two listeners always see
     * the current tab at press time.
     */
    private View getDeleteConfirmView() {
        View conform = LayoutInflater.from(mActivity).inflate(R.layout.pop_delete_file,
                null);
        TextView cancle = (TextView) conform.findViewById(R.id.textView_cancle);
        TextView confirm = (TextView) conform.findViewById(R.id.textView_confirm);
        confirm.setText(R.string.delete);
        confirm.setTextColor(getResources().getColor(R.color.pop_button_red_text_color));

        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        // Remote tabs only send a delete request; their entries are removed when
        // slotDiskDeleteResponse returns the deleted paths. Local files are deleted at once.
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                ArrayList<MediaInfo> deleteDataList = null;
                // 100000 is the disk id the USB tab uses throughout this class. The cloud and
                // hard-disk tabs take their ids from the disk infos recorded by slotDiskResponse.
                int diskId = 100000;
                if (mCurrentTabPosition == POSITION_USB) {
                    deleteDataList = mUsbMediaDataList;
                } else if (mCurrentTabPosition == POSITION_CLOUD) {
                    deleteDataList = mCloudMediaDataList;
                    diskId = mCloudDiskInfo.DiskID;
                } else if (mCurrentTabPosition == POSITION_HDD) {
                    deleteDataList = mHddMediaDataList;
                    diskId = mHddDiskInfo.DiskID;
                }
                // In record-live mode with the recording-platform flag, the delete always targets
                // disk 120000, the same disk refreshHistoryRecoedData reads history from.
                if (isReocrdLiveMode() && Common.s_bSupportRecordingPlatform == 1) {                   //录播平台的文件全部保存到120000里面
                    diskId=120000;
                }
                if (deleteDataList != null) {
                    ArrayList<String> pathList = new ArrayList<String>();
                    // Walking from the end gathers the selected paths in reverse list order; the
                    // list itself is left unchanged here.
                    for (int i = deleteDataList.size() - 1; i >= 0; i--) {
                        MediaInfo info = deleteDataList.get(i);
                        if (info.selected) {
                            pathList.add(info.Path);
                        }
                    }
                    // The request is sent and CustomApplication message 1 is posted only on the
                    // remote tabs, where a list was chosen.
                    mIsWaitDelete = true;

                    if (getPresenter() != null) {
                        getPresenter().sendDiskDeleteRequest(diskId, pathList);
                    }
                    CustomApplication.getInstance().sendMessage(1);
                }
                // Walking backwards lets entries be removed by index without shifting entries not
                // yet visited: in a list of 5 with items 1 and 3 selected, index 3 goes first and
                // index 1 is still correct. onExitFromSelect then clears the remaining flags.
                if (mCurrentTabPosition == POSITION_LOCAL) {
                    for (int i = mLocalMediaDataList.size() - 1; i >= 0; i--) {
                        MediaInfo info = mLocalMediaDataList.get(i);
                        if (info.selected) {
                            FileHelper.delFile(info.Path);
                            mLocalMediaDataList.remove(i);
                        }
                    }
                    LogUtils.v("ccc 按下确认删除选中文件");
                    onExitFromSelect();
                }

            }
        });

        return conform;
    }

    /**
     * BaseFragment takes the presenter from here; getPresenter() may still return null, which is
     * why every call through it is guarded.
     */
    @Override
    public GallerySdkPresenter setupPresenter() {
        return new GallerySdkPresenter();
    }

    /**
     * 获取要显示的照片宽度
     *
     * @return
     */
    protected int getImageWidth() {
        // Width and height both use a quarter of the virtual screen width, so tiles come out
        // square, e.g. 270 x 270 on a 1080-wide metric.
        return Common.s_Metric_Virtual.widthPixels / 4;
    }

    /**
     * 获取要显示的照片高度
     *
     * @return
     */
    protected int getImageHeight() {
        return Common.s_Metric_Virtual.widthPixels / 4;
    }

    /**
     * 刷新已经选择的文件数
     */
    private void refreshSelectedNum() {
        // Shows the label followed by the count, e.g. "Selected 3". Enables all six action buttons
        // when the count is above zero and disables them all at zero.
        mTvSelectedNum.setText(strSelected + " " + mSelectedNum);
        if (mSelectedNum == 0) {
            mBtnDelete.setEnabled(false);
            mBtnDownloadLocal.setEnabled(false);
            mBtnDownloadUsb.setEnabled(false);
            mBtnOnScreen.setEnabled(false);
            mBtnSendGroup.setEnabled(false);
            mBtnShare.setEnabled(false);
        } else {
            mBtnDelete.setEnabled(true);
            mBtnDownloadLocal.setEnabled(true);
            mBtnDownloadUsb.setEnabled(true);
            mBtnOnScreen.setEnabled(true);
            mBtnSendGroup.setEnabled(true);
            mBtnShare.setEnabled(true);
        }
    }

    /**
     * The three helpers let record-live mode win over any visibility that selection mode asks for.
     */
    private void setBtnOnScreenViewStatus(int visibility) {
        if (isReocrdLiveMode()) {
            mBtnOnScreen.setVisibility(View.GONE);
        } else {
            mBtnOnScreen.setVisibility(visibility);
        }
    }

    private void setBtnSendGroupViewStatus(int visibility) {
        if (isReocrdLiveMode()) {
            mBtnSendGroup.setVisibility(View.GONE);
        } else {
            mBtnSendGroup.setVisibility(visibility);
        }

    }

    private void setBtnDownloadUsbViewStatus(int visibility) {
        if (isReocrdLiveMode()) {
            mBtnDownloadUsb.setVisibility(View.GONE);
        } else {
            mBtnDownloadUsb.setVisibility(visibility);
        }

    }

    /**
     * 进入选择模式
     */
    private void onIntoSelect() {

        // Entering selection mode shows the action bar in place of the tab bar and back button.
        // Send-to-group is shown only with class-room info, group status not 2, relay support and
        // advanced group 1. On-screen needs class-room info and file-cast support 1. Per tab: USB
        // offers download-to-phone, cloud and hard disk offer both downloads, local offers
        // neither.
        refreshSelectedNum();
        mTvSelect.setSelected(true);
        mTvSelect.setText(R.string.exit_select);// 切换到退出状态
        mIsSelect = true;

        if (getPresenter() != null) {
            if (getPresenter().getClassRoomInfo() != null) {
                if (Common.s_nGroupStatus == 2) {
                    setBtnSendGroupViewStatus(View.GONE);
                } else {
                    if (Common.s_bSupportRelay && Common.s_bSupportAdvancedGroup == 1) {
                        setBtnSendGroupViewStatus(View.VISIBLE);
                    } else {
                        setBtnSendGroupViewStatus(View.GONE);
                    }
                }
                if (Common.s_bSupportFileCast == 1) {
                    setBtnOnScreenViewStatus(View.VISIBLE);
                } else {
                    setBtnOnScreenViewStatus(View.GONE);
                }
            } else {
                setBtnOnScreenViewStatus(View.GONE);
                setBtnSendGroupViewStatus(View.GONE);
            }
        } else {
            setBtnOnScreenViewStatus(View.GONE);
            setBtnSendGroupViewStatus(View.GONE);
        }
        if (mCurrentTabPosition == POSITION_USB) {
            mUsbMediaAdapter.setMode(MediaAdapter.MODE_SELECT);
            mBtnDownloadLocal.setVisibility(View.VISIBLE);
            setBtnDownloadUsbViewStatus(View.GONE);
        } else if (mCurrentTabPosition == POSITION_CLOUD) {
            mCloudMediaAdapter.setMode(MediaAdapter.MODE_SELECT);
            mBtnDownloadLocal.setVisibility(View.VISIBLE);
            setBtnDownloadUsbViewStatus(View.VISIBLE);
        } else if (mCurrentTabPosition == POSITION_HDD) {
            mHddMediaAdapter.setMode(MediaAdapter.MODE_SELECT);
            mBtnDownloadLocal.setVisibility(View.VISIBLE);
            setBtnDownloadUsbViewStatus(View.VISIBLE);
        } else {
            mLocalMediaAdapter.setMode(MediaAdapter.MODE_SELECT);
            mBtnDownloadLocal.setVisibility(View.GONE);
            setBtnDownloadUsbViewStatus(View.GONE);
        }
        mTabWidget.setVisibility(View.INVISIBLE);
        mTvSelectedNum.setVisibility(View.VISIBLE);
        mViewfloatBar.setVisibility(View.VISIBLE);
        mImgBack.setVisibility(View.INVISIBLE);
    }

    /**
     * 退出选择模式
     */
    private void onExitFromSelect() {
        // Returns at once when not selecting, so callers can call it freely. Only the current
        // tab's flags and timestamps are cleared and only its adapter returns to normal mode.
        if (!mIsSelect) {
            return;
        }
        mTvSelect.setSelected(false);
        mTvSelect.setText(R.string.select);// 切换到选择状态
        mIsSelect = false;
        mSelectedNum = 0;
        ArrayList<MediaInfo> infoList;
        if (mCurrentTabPosition == POSITION_USB) {
            infoList = mUsbMediaDataList;
            mUsbMediaAdapter.setMode(MediaAdapter.MODE_NORMAL);
        } else if (mCurrentTabPosition == POSITION_CLOUD) {
            infoList = mCloudMediaDataList;
            mCloudMediaAdapter.setMode(MediaAdapter.MODE_NORMAL);
        } else if (mCurrentTabPosition == POSITION_HDD) {
            infoList = mHddMediaDataList;
            mHddMediaAdapter.setMode(MediaAdapter.MODE_NORMAL);
        } else {
            infoList = mLocalMediaDataList;
            mLocalMediaAdapter.setMode(MediaAdapter.MODE_NORMAL);
        }
        for (MediaInfo info : infoList) {
            info.selected = false;
            info.selectedTime = 0;
        }
        mBtnSelectAll.setText(R.string.select_all);
        mTabWidget.setVisibility(View.VISIBLE);
        mTvSelectedNum.setVisibility(View.INVISIBLE);
        mViewfloatBar.setVisibility(View.GONE);
        mImgBack.setVisibility(View.VISIBLE);


    }

    /**
     * Reached by the overlay's sigReturn or by onBackPressed. It detaches and removes the overlay
     * view. It then recounts the selection, because the overlay works on the same MediaInfo
     * objects and may have toggled them.
     */
    public void slotSnapshotReturn() {

        if (mSVP != null) {
            mSVP.sigReturn.disconnectAll();
            mSVP.mView.setVisibility(View.GONE);
            ((ViewGroup) mView).removeView(mSVP.mView);
            mSVP = null;
        }
        if (mIsSelect) {
            mSelectedNum = 0;
            ArrayList<MediaInfo> infoList;
            BaseAdapter adapter;
            if (mCurrentTabPosition == POSITION_USB) {
                infoList = mUsbMediaDataList;
                adapter = mUsbMediaAdapter;
            } else if (mCurrentTabPosition == POSITION_CLOUD) {
                infoList = mCloudMediaDataList;
                adapter = mCloudMediaAdapter;
            } else if (mCurrentTabPosition == POSITION_HDD) {
                infoList = mHddMediaDataList;
                adapter = mHddMediaAdapter;
            } else {
                infoList = mLocalMediaDataList;
                adapter = mLocalMediaAdapter;
            }
            adapter.notifyDataSetChanged();
            for (MediaInfo info : infoList) {
                if (info.selected) {
                    mSelectedNum++;
                }
            }
            refreshSelectedNum();
        }

    }

    /**
     * Recounts selected entries in the current tab and sets the select-all label to match. For
     * example, 4 of 4 selected shows deselect-all and 3 of 4 shows select-all. An empty list gives
     * 0 == 0 and also shows deselect-all.
     */
    private void updateSelectedUI() {
        ArrayList<MediaInfo> infoList;
        if (mCurrentTabPosition == POSITION_LOCAL) {
            infoList = mLocalMediaDataList;
        } else if (mCurrentTabPosition == POSITION_USB) {
            infoList = mUsbMediaDataList;
        } else if (mCurrentTabPosition == POSITION_HDD) {
            infoList = mHddMediaDataList;
        } else {
            infoList = mCloudMediaDataList;
        }
        mSelectedNum = 0;
        for (MediaInfo info : infoList) {
            if (info.selected) {
                mSelectedNum++;
            }
        }
        if (mSelectedNum == infoList.size()) {
            mBtnSelectAll.setText(R.string.deselect_all);
        } else {
            mBtnSelectAll.setText(R.string.select_all);
        }
        refreshSelectedNum();
    }

    /**
     * Bridge for the overlay. It asks this fragment to redraw, recount, send to a group, upload,
     * and send box requests for download, cancel, delete, cast and thumbnails. Replies to those
     * requests come back into this fragment's slot methods, which forward to mSVP where needed.
     */
    private MediaViewPagerView.FreshAdapterCallBack getFreshAdapterCallBack() {
        return new MediaViewPagerView.FreshAdapterCallBack() {
            @Override
            public void freshAdapter() {
                mLocalMediaAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean isConnected() {
                return mGalleryCallBack.isConnected();
            }

            @Override
            public void updateSelectUI() {
                updateSelectedUI();
            }

            // Wraps the one path in a list so it uses the same host callback as the batch
            // send-to-group.
            @Override
            public void doFileSendGroup(String path) {
                List<String> paths=new ArrayList<String>();
                paths.add(path);
                mGalleryCallBack.doFileSendGroup(paths,mCurrentTabPosition == POSITION_LOCAL);
            }

            // Delegates to the two-argument upload, which sends singleFile 1 and no UpScreenId.
            @Override
            public void upLoadFile(String path, int position) {
                GalleryFragment.this.upLoadFile(path, position);
            }

            // Mirrors the dialog's cancel request: the copy from diskId to disk 100000 is the one
            // cancelled.
            @Override
            public void downloadCancel(int diskId, String path) {
                if (getPresenter()!= null) {
                    MediaDefines.tagRemoteDiskDownloadCancelRequest request = new MediaDefines.tagRemoteDiskDownloadCancelRequest();
                    request.Path = path;
                    request.DiskIDFrom = diskId;
                    request.DiskIDTo = 100000;
                    getPresenter().sendDiskDownloadCancelRequest(request);
                }
            }

            @Override
            public void deleteMedia(int diskId, String filePath) {
                if (getPresenter() != null) {
                    getPresenter().sendDiskDeleteRequest(diskId, Collections.singletonList(filePath));
                }
                CustomApplication.getInstance().sendMessage(1);
            }

            @Override
            public void sendFileCast(String path, int location) {
                if (getPresenter() != null) {
                    getPresenter().sendFileCastRequest(path, location);
                }
            }

            // Requests with Type 1, so in slotDiskThumbnailResponse the image goes to the
            // overlay's tagged view instead of a grid tile.
            @Override
            public void getThumbnail(int diskId, String filePath) {
                MediaDefines.tagRemoteDiskThumbnailRequest request = new MediaDefines.tagRemoteDiskThumbnailRequest();
                request.DiskID = diskId;
                request.Type = 1;
                request.FilePathList = new ArrayList<String>();
                request.FilePathList.add(filePath);
                if (getPresenter() != null) {
                    getPresenter().sendDiskThumbnailRequest(request);
                }
            }

            // A box-side copy from diskId to disk 100000. Its progress comes back through
            // slotDiskDownloadResponse and slotDiskDownloadSizeResponse, which forward to the
            // overlay while mSVP is set.
            @Override
            public void download(int diskId, String path) {
                MediaDefines.tagRemoteDiskDownloadRequest request = new MediaDefines.tagRemoteDiskDownloadRequest();
                request.DiskIDFrom = diskId;
                request.DiskIDTo = 100000;
                request.Path = path;
                if (getPresenter() != null) {
                    getPresenter().sendDiskDownloadRequest(request);
                }
            }

            @Override
            public String getDownloadPath(String path) {
                String result = "";
                if (getPresenter() != null) {
                    result = getPresenter().getDownloadPath(path);
                }
                return result;
            }

        };
    }

    /**
     * 显示大图浏览界面
     *
     * @param view
     */
    private void showPhoto(View view, int position) {
        // Any earlier overlay is detached first, so only one is ever added. The disk id passed
        // depends on the tab: 100000 for USB, the recorded cloud or hard-disk id, and 1 for local
        // files.
        if (mSVP != null) {
            mSVP.sigReturn.disconnectAll();
            ((ViewGroup) mView).removeView(mSVP.mView);
        }
        // The tapped tile's PhotoView info gives the overlay its starting geometry for the opening
        // animation.
        PhotoView image = (PhotoView) view.findViewById(R.id.image);
        if (mCurrentTabPosition == POSITION_USB) {
            mSVP = getSnapshotViewPagerView(mActivity, mUsbMediaDataList, position, image.getInfo(), 100000, getFreshAdapterCallBack());
        } else if (mCurrentTabPosition == POSITION_CLOUD) {
            mSVP = getSnapshotViewPagerView(mActivity, mCloudMediaDataList, position, image.getInfo(), mCloudDiskInfo.DiskID, getFreshAdapterCallBack());
        } else if (mCurrentTabPosition == POSITION_HDD) {
            mSVP = getSnapshotViewPagerView(mActivity, mHddMediaDataList, position, image.getInfo(), mHddDiskInfo.DiskID, getFreshAdapterCallBack());
        } else {
            mSVP = getSnapshotViewPagerView(mActivity, mLocalMediaDataList, position, image.getInfo(), 1, getFreshAdapterCallBack());
        }

        if (mRefService != null) {
            mSVP.onServiceConnected(mRefService);
        }
        // Connected by method name, so slotSnapshotReturn must keep its name.
        mSVP.sigReturn.connect(this, "slotSnapshotReturn");
        ((ViewGroup) mView).addView(mSVP.mView);
        mSVP.startAnimationIn(image.getInfo());
    }

    /**
     * The overlay receives the live data list, the selection state, the current tab, whether a USB
     * disk exists and whether group sharing is possible. Group sharing requires both a presenter
     * and class-room info.
     */
    protected MediaViewPagerView getSnapshotViewPagerView(Activity ac,
                                                          ArrayList<MediaInfo> mediaInfoList, int position, Info info,
                                                          int diskID, MediaViewPagerView.FreshAdapterCallBack callback) {

        boolean sharedGroupEnable;
        if (getPresenter() == null || getPresenter().getClassRoomInfo() == null) {
            sharedGroupEnable = false;
        } else {
            sharedGroupEnable = true;
        }
        MediaViewPagerView mediaView = new MediaViewPagerView(ac, mediaInfoList,
                position, info, mIsSelect, mCurrentTabPosition, diskID,mHasUsb,sharedGroupEnable,callback);
        return mediaView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Disconnects from the service first, then tells the owner through the exit callback. It
     * releases any remote adapters that were built; the local MediaAdapter is not released here.
     */
    @Override
    public void onDestroy() {
        onServiceDisconnecting();
        if (mExitCallBack != null) {
            mExitCallBack.callback();
        }
        if (mUsbMediaAdapter != null) mUsbMediaAdapter.release();
        if (mCloudMediaAdapter != null) mCloudMediaAdapter.release();
        if (mHddMediaAdapter != null) mHddMediaAdapter.release();
        super.onDestroy();
    }

    /**
     * Orders by ModifyTime, newest first: ModifyTime 200 against 100 returns -1, so the 200 entry
     * comes first. Explicit comparisons avoid the overflow that subtracting two long values and
     * casting to int could cause.
     */
    public class FileComparator implements Comparator<MediaInfo> {
        @Override
        public int compare(MediaInfo lhs, MediaInfo rhs) {
            if (lhs.ModifyTime == rhs.ModifyTime)
                return 0;

            if (lhs.ModifyTime > rhs.ModifyTime)
                return -1;

            return 1;
        }
    }

    /**
     * Rebuilds the three mHas* flags from scratch on every successful reply. A non-zero Result
     * only logs, leaving flags and disk infos as they were.
     */
    public void slotDiskResponse(MediaDefines.tagRemoteDiskResponse remoteDiskResponse) {
        LogUtils.v("ccc slotDiskResponse:" + remoteDiskResponse);
        if (remoteDiskResponse.Result == 0) {
            mHasUsb = false;
            mHasCloud = false;
            mHasHdd = false;
            mSetDiskId = remoteDiskResponse.SetDiskID;
            // Record-live mode without the recording-platform flag reads history from SetDiskID,
            // so the hard-disk tab is reloaded here once that id is known.
            if (isReocrdLiveMode() && Common.s_bSupportRecordingPlatform == 0) {
               if (mCurrentTabPosition == POSITION_HDD && getPresenter()!= null) {
                   getPresenter().sendDiskGalleryRequest(mSetDiskId);  //默认刷新setDiskId里面的内容
                }
            }
            // Branch order matters: id 100000 is taken as USB before the cloud check, and a disk
            // matching SelectCloudDiskID is cloud even if its id is at or above 110000. Disks
            // matching no branch are ignored.
            for (MediaDefines.DiskInfo diskInfo : remoteDiskResponse.DiskList) {
                if (diskInfo.DiskID == 100000) {
                    mHasUsb = true;
                    mUsbDiskInfo = diskInfo;
                    LogUtils.v("ccc 检测到有U盘 mUsbDiskInfo:" + mUsbDiskInfo);
                } else if (remoteDiskResponse.SelectCloudDiskID == diskInfo.DiskID) {
                    mHasCloud = true;
                    mCloudDiskInfo = diskInfo;
                    LogUtils.v("ccc 检测到有云盘 mCloudDiskInfo:" + mCloudDiskInfo);
                } else if (diskInfo.DiskID >= 110000) {//硬盘
                    mHddDiskInfo = diskInfo;
                    LogUtils.v("ccc 检测到有硬盘 mHddDiskInfo:" + mHddDiskInfo);
                    // A hard disk is still recorded when its status is not 2 so the notice can
                    // explain why, but the tab treats it as absent.
                    if (diskInfo.DiskStatus == 2) {//硬盘可以用的话则显示
                        mHasHdd = true;
                    } else {
                        LogUtils.v("ccc 检测到有硬盘 但是不可以用");
                    }
                }
            }
            LogUtils.v("ccc mHasUsb:" + mHasUsb + " mHasCloud:" + mHasCloud + " mHasHdd:" + mHasHdd);
            // For each source the no-device view follows its flag. A present source on the current
            // tab is reloaded at once. A missing one hides its spinner and leaves selection mode
            // if it is the current tab.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mHasUsb) {
                        mNoUsbView.setVisibility(View.GONE);
                        if (mCurrentTabPosition == POSITION_USB) {
                            LogUtils.v("ccc 有U盘, 当前就是U盘界面,立即刷新");
                            refreshUsbData();
                        }
                    } else {
                        mNoUsbView.setVisibility(View.VISIBLE);
                        mUsbLoadView.setVisibility(View.GONE);// 当有U盘刷新数据时候,没U盘隐藏掉正在刷新
                        if (mCurrentTabPosition == POSITION_USB) {
                            onExitFromSelect();
                        }
                        LogUtils.v("ccc mUsbLoadView 消");
                    }
                    if (mHasCloud) {
                        mNoCloudView.setVisibility(View.GONE);
                        if (mCurrentTabPosition == POSITION_CLOUD) {
                            LogUtils.v("ccc 有云盘, 当前就是云盘界面,立即刷新");
                            refreshCloudData();
                        }
                    } else {
                        mNoCloudView.setVisibility(View.VISIBLE);
                        mCloudLoadView.setVisibility(View.GONE);
                        if (mCurrentTabPosition == POSITION_CLOUD) {
                            onExitFromSelect();
                        }
                    }

                    if (mHasHdd) {
                        mNoHddView.setVisibility(View.GONE);
                        if (mCurrentTabPosition == POSITION_HDD) {
                            LogUtils.v("ccc 有硬盘, 当前就是硬盘界面,立即刷新");
                            refreshHddData();
                        }
                    } else {
                        mNoHddView.setVisibility(View.VISIBLE);
                        // Status 1 shows the needs-format text; any other state, including no hard
                        // disk at all, shows the not-found text.
                        if (mHddDiskInfo != null && mHddDiskInfo.DiskStatus == 1) {//硬盘需要格式化才能使用
                            ((TextView)mNoHddView.findViewById(R.id.no_hdd_notice)).setText(R.string.need_format_hdd_to_use);
                        } else {
                            ((TextView)mNoHddView.findViewById(R.id.no_hdd_notice)).setText(R.string.no_find_hdd);
                        }
                        mHddLoadView.setVisibility(View.GONE);
                        if (mCurrentTabPosition == POSITION_HDD) {
                            onExitFromSelect();
                        }
                    }
                    LogUtils.v("ccc mSVP:" + mSVP);
                    //进入播放页面，如果当前的设备不存在，则点击播放会回到初始状态
                    if (mSVP != null) {
                        // An overlay whose source tab lost its disk is closed through sigReturn,
                        // which runs slotSnapshotReturn.
                        if (mSVP.getTabPosition() == POSITION_USB && !mHasUsb
                                || mSVP.getTabPosition() == POSITION_CLOUD && !mHasCloud
                                || mSVP.getTabPosition() == POSITION_HDD && !mHasHdd) {
                            mSVP.sigReturn.emit();
                        }
                    }
                }
            });
        } else {
            Log.e(TAG, "slotDiskResponse   remoteDiskResponse.Result:" + remoteDiskResponse.Result);
        }
    }

    /**
     * A non-zero Result shows the path-missing toast and leaves the lists unchanged.
     */
    public void slotGalleryDiskPathResponse(MediaDefines.tagRemoteDiskGalleryResponse tagRemoteDiskGalleryResponse) {
        LogUtils.v("ccc " + tagRemoteDiskGalleryResponse);
        if (tagRemoteDiskGalleryResponse.Result != 0) {
            mRefService.showToast(R.string.path_is_not_exist);
        } else {
            // With the recording platform, only replies for disk 120000 are accepted, and they
            // fill the hard-disk list. The adapter gets the extra true flag, while replies for
            // other ids are ignored.
            if (isReocrdLiveMode() && Common.s_bSupportRecordingPlatform == 1) {
                if (tagRemoteDiskGalleryResponse.DiskID == 120000) {
                    mHddMediaDataList.clear();
                    for (MediaDefines.tagFileInfo fileInfo : tagRemoteDiskGalleryResponse.DataList) {
                        // Only file Type values 2 and 3 become gallery entries; everything else in
                        // the reply is skipped.
                        if (fileInfo.Type == 2 || fileInfo.Type == 3) {
                            MediaInfo info = new MediaInfo(fileInfo, tagRemoteDiskGalleryResponse.DiskID);
                            mHddMediaDataList.add(info);
                        }
                    }
                    Collections.sort(mHddMediaDataList, new FileComparator());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The old adapter is released before the list is rebound to a new one.
                            // The list object itself is reused, so the overlay and selection logic
                            // keep their references.
                            if (mHddMediaAdapter != null) mHddMediaAdapter.release();
                            mHddMediaAdapter = new RemoteMediaAdapter(mActivity, mHddMediaDataList, mRefService,true);
                            mHddMediaAdapter.setmOnSelectedNumChangedListener(mOnSelectedNumChangedListener);
                            mGvHddGallery.setAdapter(mHddMediaAdapter);
                            mHddLoadView.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                dealGalleryDiskPathResponse(tagRemoteDiskGalleryResponse);
            }
        }
    }

    private void dealGalleryDiskPathResponse(final MediaDefines.tagRemoteDiskGalleryResponse tagRemoteDiskGalleryResponse) {
        //硬盘
        if(tagRemoteDiskGalleryResponse.DiskID >= 110000){
            // Routes by id: at or above 110000 is the hard disk, exactly 100000 is USB, and every
            // other id is cloud. For example, 110005 goes to the hard disk and 100001 goes to the
            // cloud. The thumbnail and delete handlers instead treat any id at or above 100000
            // that is below 110000 as USB.
            mHddMediaDataList.clear();
            for (MediaDefines.tagFileInfo fileInfo : tagRemoteDiskGalleryResponse.DataList) {
                if (fileInfo.Type == 2 || fileInfo.Type == 3) {
                    MediaInfo info = new MediaInfo(fileInfo, tagRemoteDiskGalleryResponse.DiskID);
                    mHddMediaDataList.add(info);
                }
            }
            Collections.sort(mHddMediaDataList, new FileComparator());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mHddMediaAdapter != null) mHddMediaAdapter.release();
                    mHddMediaAdapter = new RemoteMediaAdapter(mActivity, mHddMediaDataList, mRefService);
                    mHddMediaAdapter.setmOnSelectedNumChangedListener(mOnSelectedNumChangedListener);
                    mGvHddGallery.setAdapter(mHddMediaAdapter);
                    mHddLoadView.setVisibility(View.GONE);
                }
            });
        //U盘
        }else if (tagRemoteDiskGalleryResponse.DiskID == 100000) {
            // The lists are cleared and filled off the UI thread; only the adapter swap and
            // spinner are posted to the UI thread.
            mUsbMediaDataList.clear();
            for (MediaDefines.tagFileInfo fileInfo : tagRemoteDiskGalleryResponse.DataList) {
                if (fileInfo.Type == 2 || fileInfo.Type == 3) {
                    MediaInfo info = new MediaInfo(fileInfo, tagRemoteDiskGalleryResponse.DiskID);
                    mUsbMediaDataList.add(info);
                }
            }
            Collections.sort(mUsbMediaDataList, new FileComparator());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mUsbMediaAdapter != null) mUsbMediaAdapter.release();
                    mUsbMediaAdapter = new RemoteMediaAdapter(mActivity, mUsbMediaDataList, mRefService);
                    mUsbMediaAdapter.setmOnSelectedNumChangedListener(mOnSelectedNumChangedListener);
                    mGvUsbGallery.setAdapter(mUsbMediaAdapter);
                    mUsbLoadView.setVisibility(View.GONE);
                    LogUtils.v("ccc mUsbLoadView 消");
                }
            });
            //云盘
        } else {
            mCloudMediaDataList.clear();
            for (MediaDefines.tagFileInfo fileInfo : tagRemoteDiskGalleryResponse.DataList) {
                if (fileInfo.Type == 2 || fileInfo.Type == 3) {
                    MediaInfo info = new MediaInfo(fileInfo, tagRemoteDiskGalleryResponse.DiskID);
                    mCloudMediaDataList.add(info);
                }
            }
            Collections.sort(mCloudMediaDataList, new FileComparator());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCloudMediaAdapter != null) mCloudMediaAdapter.release();
                    mCloudMediaAdapter = new RemoteMediaAdapter(mActivity, mCloudMediaDataList, mRefService);
                    mCloudMediaAdapter.setmOnSelectedNumChangedListener(mOnSelectedNumChangedListener);
                    mGvCloudGallery.setAdapter(mCloudMediaAdapter);
                    mCloudLoadView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Each entry with ThumbStatus 1 is decoded from base64 and cached under a key built from disk
     * id, path and request type. On the UI thread it is then set on whichever view currently
     * carries that key as its tag. A tile that scrolled away is not found, but the cache entry
     * remains for later.
     */
    public void slotDiskThumbnailResponse(final MediaDefines.tagRemoteDiskThumbnailResponse remoteDiskThumbnailResponse) {
        if (remoteDiskThumbnailResponse != null && remoteDiskThumbnailResponse.ThumbnailList != null && !remoteDiskThumbnailResponse.ThumbnailList.isEmpty()) {
            for (MediaDefines.ThumbnailInfo fileInfo : remoteDiskThumbnailResponse.ThumbnailList) {
                if (fileInfo.ThumbStatus == 1) {
                    final String key = ImageLoader.buildKeyByType(remoteDiskThumbnailResponse.DiskID, fileInfo.Path, remoteDiskThumbnailResponse.Type);
                    final Bitmap bitmap = decodeBase64(fileInfo.Thumbnail);
                    //加入缓存
                    ImageLoader.getInstance().putBitmapToAllCache(key, bitmap);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View findView = null;
                            // Type 0 replies go to a grid chosen by disk id: at or above 110000
                            // the hard disk, from 100000 USB, below that cloud. Other types go to
                            // the overlay.
                            if (remoteDiskThumbnailResponse.Type == 0) {       //是缩略图
                                if (remoteDiskThumbnailResponse.DiskID >= 110000) {
                                    findView = mGvHddGallery.findViewWithTag(key);
                                } else if (remoteDiskThumbnailResponse.DiskID >= 100000) {
                                    findView = mGvUsbGallery.findViewWithTag(key);
                                } else {
                                    findView = mGvCloudGallery.findViewWithTag(key);
                                }
                            } else {                                                  //是原图
                                if (mSVP != null) {
                                    findView = mSVP.mView.findViewWithTag(key);
                                }
                            }
                            if (null != findView) {
                                ImageView imgView = (ImageView) findView;
                                imgView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Removes the entries whose paths the box reports deleted, routing by disk id as the thumbnail
     * handler does. It then leaves selection mode, redraws the grid and refreshes any open
     * overlay.
     */
    public void slotDiskDeleteResponse(final MediaDefines.tagRemoteDiskDeleteResponse remoteDiskDeleteResponse) {
        Log.d("GalleryFragment", "slotDiskDeleteResponse mIsWaitDelete:" + mIsWaitDelete + ",mSVP:" + mSVP + ",mActivity:" + mActivity);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                {
                    mIsWaitDelete = false;
                    ArrayList<MediaInfo> mediaList;
                    BaseAdapter adapter;
                    if (remoteDiskDeleteResponse.DiskID >= 110000) {
                        mediaList = mHddMediaDataList;
                        adapter = mHddMediaAdapter;
                    } else if (remoteDiskDeleteResponse.DiskID >= 100000) {
                        mediaList = mUsbMediaDataList;
                        adapter = mUsbMediaAdapter;
                    } else {
                        mediaList = mCloudMediaDataList;
                        adapter = mCloudMediaAdapter;
                    }
                    //删除判断文件放在Set里面可以减少运算的数度
                    HashSet<String> delPathSet = new HashSet<String>(remoteDiskDeleteResponse.PathList);
                    // Walking backwards keeps unvisited indexes valid as entries are removed. The
                    // HashSet makes each path check constant-time, so the work grows with the list
                    // size rather than list size times deleted count.
                    for (int i = mediaList.size() - 1; i >= 0; i--) {             //从最后一个文件往前面删
                        MediaInfo info = mediaList.get(i);
                        if(delPathSet.contains(info.Path)){
                            mediaList.remove(i);
                        }
                    }
                    CustomApplication.getInstance().sendMessage(2);
                    onExitFromSelect();
                    adapter.notifyDataSetChanged();
                    if (mSVP != null && !mIsWaitDelete) {
                        mSVP.refreshView();
                    }
                }
            }
        });
    }

    /**
     * Only a successful cancel changes state: it closes the overlay's progress or the batch dialog
     * and clears mIsDownloading.
     */
    public void slotDiskDownloadCancelResponse(MediaDefines.tagRemoteDiskDownloadCancelResponse tagRemoteDiskDownloadCancelResponse) {
        LogUtils.v("ccc 收到取消下载回复:" + tagRemoteDiskDownloadCancelResponse);
        if (tagRemoteDiskDownloadCancelResponse.Result == 0) {
            if (mSVP != null) {
                LogUtils.v("ccc 详情界面取消下载成功,关闭下载进度界面");
                mSVP.cancelDownload();
            } else {
                LogUtils.v("ccc 主界面勾选方式取消下载成功, 关闭下载进度界面");
                if (mDialogDownloading != null && mDialogDownloading.isShowing()) {
                    mDialogDownloading.dismiss();

                }
            }
            mIsDownloading = false;
        }
    }

    /**
     * Drives box-side batch copies. Each size report updates the dialog. A file is finished when
     * the copied size equals its Size or Result is non-zero, and the next file starts only after
     * that.
     */
    public void slotDiskDownloadSizeResponse(final MediaDefines.tagRemoteDiskDownloadSizeResponse tagRemoteDiskDownloadSizeResponse) {
        LogUtils.v("ccc " + tagRemoteDiskDownloadSizeResponse + " mIsDownloading:" + mIsDownloading + " mSVP != null : " + (mSVP != null));

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsDownloading) {
                    // Percent uses long arithmetic so large files do not overflow: 2,500,000 of
                    // 10,000,000 bytes gives 2,500,000 * 100 / 10,000,000 = 25.
                    int percent = (int) (tagRemoteDiskDownloadSizeResponse.Size * 100L / mDownloadMediaDataList.get(mDownloadIndex - 1).Size);
                    mDialogDownloading.refresh(mDownloadIndex + "/" + mDownloadMediaDataList.size(), percent);
                    // A non-zero Result marks the current 1-based index as failed; the same report
                    // also finishes that file below.
                    if (tagRemoteDiskDownloadSizeResponse.Result != 0) {
                        downloadFailIndexSet.add(mDownloadIndex);
                    }
                    if (tagRemoteDiskDownloadSizeResponse.Size == mDownloadMediaDataList.get(mDownloadIndex - 1).Size || tagRemoteDiskDownloadSizeResponse.Result != 0) {
                        LogUtils.v("ccc 这一个文件下完了,或者失败了");
                        // After the last file the batch ends: any failures cut
                        // mDownloadMediaDataList to the failed entries and show the retry dialog.
                        if (mDownloadIndex == mDownloadMediaDataList.size()) {
                            LogUtils.v("ccc 这是最后一个文件");
                            mDialogDownloading.dismiss();
                            onExitFromSelect();
                            mIsDownloading = false;
                            if (downloadFailIndexSet.size() != 0) {
                                LogUtils.v("ccc 有失败的就显示失败文件");
                                refreshDownloadData();
                                mDialogDownloadFail.show();
                                mDialogDownloadFail.setFailMediaDatas(mDownloadMediaDataList);
                                mRefService.showToast(R.string.source_file_is_not_exist);
                            } else {
                                LogUtils.v("ccc 全部下载成功");
                                mRefService.showToast(R.string.download_sucess);
                            }
                            downloadFailIndexSet = null;
                        } else {
                            LogUtils.v("ccc 下载下一个文件");
                            downloadUsbNext();
                        }
                    }
                } else if (mSVP != null) {
                    // Outside a batch, size reports belong to a single download started from the
                    // overlay.
                    mSVP.refreshDownloadProgress(tagRemoteDiskDownloadSizeResponse.Result, tagRemoteDiskDownloadSizeResponse.Size);
                }
            }
        });
    }

    /**
     * 单独下载时：当前是否正在下载,数据从哪里来 从DiskDownloadResponse或者Size来设置
     */
    public void slotDiskDownloadResponse(final MediaDefines.tagRemoteDiskDownloadResponse tagRemoteDiskDownloadResponse) {
        // The box's answer to a download request. The overlay gets it if open; otherwise only
        // non-zero results matter for the batch, since success is followed by size reports.
        LogUtils.v("ccc slotDiskDownloadResponse :" + tagRemoteDiskDownloadResponse);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSVP != null) {
                    LogUtils.v("ccc 浏览界面直接下载");
                    mSVP.refreshDownloadProgress(tagRemoteDiskDownloadResponse.Result, 0L);
                } else {
                    LogUtils.v("ccc 主界面勾选方式下载");
                    if (tagRemoteDiskDownloadResponse.Result != 0) {
                        // -2 fails only the current file. Other files continue through
                        // downloadUsbNext, or the batch ends with the retry dialog if this was the
                        // last one.
                        if (tagRemoteDiskDownloadResponse.Result == -2) { //文件不存在
                            LogUtils.v("ccc 文件不存在 mDownloadIndex:" + mDownloadIndex + " mDownloadMediaDataList.size():" + mDownloadMediaDataList.size());
                            downloadFailIndexSet.add(mDownloadIndex);
                            if (mDownloadIndex == mDownloadMediaDataList.size()) {
                                LogUtils.v("ccc 这是最后一个文件");
                                mDialogDownloading.dismiss();// 要关闭的时机
                                onExitFromSelect();
                                mIsDownloading = false;
                                if (downloadFailIndexSet.size() != 0) {
                                    LogUtils.v("ccc 有失败的就显示失败文件");
                                    refreshDownloadData();
                                    mDialogDownloadFail.show();
                                    mDialogDownloadFail.setFailMediaDatas(mDownloadMediaDataList);
                                }
                                downloadFailIndexSet = null;
                                mRefService.showToast(R.string.source_file_is_not_exist);
                            } else {
                                mErrStrId = R.string.source_file_is_not_exist;
                                LogUtils.v("ccc 下载下一个文件");
                                downloadUsbNext();
                            }
                        } else {// 发生其他重大错误,停止下载
                            LogUtils.v("ccc 发生其他重大错误,停止下载");
                            // Any other error fails the current file and every remaining one: at
                            // index 2 of 5 the indexes 2, 3, 4 and 5 are added.
                            for (int i = mDownloadIndex; i <= mDownloadMediaDataList.size(); i++) {
                                downloadFailIndexSet.add(i);
                            }
                            mDialogDownloading.dismiss();
                            onExitFromSelect();
                            mIsDownloading = false;
                            refreshDownloadData();
                            mDialogDownloadFail.show();
                            mDialogDownloadFail.setFailMediaDatas(mDownloadMediaDataList);
                            switch (tagRemoteDiskDownloadResponse.Result) {
                                case -2: {
                                    mRefService.showToast(R.string.download_failed_path_is_not_exist);
                                    break;
                                }
                                case -3: {
                                    mRefService.showToast(R.string.download_failed_storage_full);
                                    break;
                                }
                                case -4: {
                                    mRefService.showToast(R.string.download_failed_disk_unwrite);
                                    break;
                                }
                                case -1: {
                                    mRefService.showToast(R.string.find_no_record_device);
                                    break;
                                }
                                default: {
                                    mRefService.showToast(R.string.download_failed);
                                    break;
                                }
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Starts the next box-side copy to disk 100000. The chain continues only through
     * slotDiskDownloadSizeResponse or slotDiskDownloadResponse calling back in. Once the index
     * reaches the list size it does nothing, and the stop flag makes it end the batch instead.
     */
    private void downloadUsbNext() {
        LogUtils.v("ccc downloadUsbNext mNeedStopDownload:" + mNeedStopDownload);
        if (mNeedStopDownload) {
            mNeedStopDownload = false;
            mIsDownloading = false;
            mDialogDownloading.dismiss();
            return;
        }
        LogUtils.v("ccc downloadUsbNext2 mDownloadMediaDataList:" + mDownloadMediaDataList + " mDownloadIndex:" + mDownloadIndex);
        mIsDownloadLocal = false;
        if (mDownloadMediaDataList != null && mDownloadIndex < mDownloadMediaDataList.size()) {
            mDownloadIndex++;
            mDialogDownloading.refresh(mDownloadIndex + "/" + mDownloadMediaDataList.size(), 0);
            MediaDefines.tagRemoteDiskDownloadRequest request = new MediaDefines.tagRemoteDiskDownloadRequest();
            // The source disk comes from the current tab. The Download-to-USB button restricts
            // this path to the cloud and hard-disk tabs.
            if (mCurrentTabPosition == POSITION_CLOUD) {
                request.DiskIDFrom = mCloudDiskInfo.DiskID;
            } else if (mCurrentTabPosition == POSITION_HDD) {
                request.DiskIDFrom = mHddDiskInfo.DiskID;
            }
            request.DiskIDTo = 100000;
            request.Path = mDownloadMediaDataList.get(mDownloadIndex - 1).Path;
            if (getPresenter() != null) {
                getPresenter().sendDiskDownloadRequest(request);
            }
            LogUtils.v("ccc 下载到U盘 " + request);
        }
    }

    /**
     * Marks the current file and all later ones as failed, trims the list to the failures and
     * shows the retry dialog. For example, at index 3 of 4, indexes 3 and 4 are added.
     */
    private void addAllFileToFailFileListAndShow() {
        for (int i = mDownloadIndex; i <= mDownloadMediaDataList.size(); i++) {
            downloadFailIndexSet.add(i);
        }
        mDialogDownloading.dismiss();
        onExitFromSelect();
        refreshDownloadData();
        mDialogDownloadFail.show();
        mDialogDownloadFail.setFailMediaDatas(mDownloadMediaDataList);
    }

    /**
     * 下载mDownloadMediaDataList中的下一个文件到本地
     */
    private void downloadLocalNext() {
        // Downloads the next entry over HTTP into DOWNLOAD_PATH. Before each file it checks
        // writability, free space against the file's Size and the host's connection; any failed
        // check fails this file and the rest. Progress and completion arrive through the two
        // callbacks, and each finished file chains the next call.
        LogUtils.v("ccc downloadLocalNext mNeedStopDownload:" + mNeedStopDownload);
        if (mNeedStopDownload) {
            mNeedStopDownload = false;
            mIsDownloadLocal = false;
            mIsDownloading = false;
            mIsPrepareShareData = false;
            mDialogDownloading.dismiss();
            return;
        }
        LogUtils.v("ccc downloadLocalNext mDownloadMediaDataList:" + mDownloadMediaDataList + " mDownloadIndex:" + mDownloadIndex);
        mIsDownloadLocal = true;
        if (mDownloadMediaDataList != null && mDownloadIndex < mDownloadMediaDataList.size()) {
            mDownloadIndex++;
            mDialogDownloading.refresh(mDownloadIndex + "/" + mDownloadMediaDataList.size(), 0);
            final MediaInfo mediaInfo = mDownloadMediaDataList.get(mDownloadIndex - 1);
            LogUtils.v("ccc 下载到本地 mediaInfo:" + mediaInfo.Path + " Size:" + mediaInfo.Size + " ---> " + Environment.getExternalStorageDirectory() + DOWNLOAD_PATH + mediaInfo.Name);

            if (!isLocalCanWrite()) {
                mRefService.showToast(R.string.record_device_not_write);
                addAllFileToFailFileListAndShow();
                return;
            }

            // Space is compared with the single file's Size, not the whole batch: a 50 MB file
            // against 40 MB free ends the batch there.
            if (getLocalStorageSpace() < mediaInfo.Size) {
                mRefService.showToast(R.string.record_device_not_full);
                addAllFileToFailFileListAndShow();
                return;
            }
            if (!mGalleryCallBack.isConnected()) {
                mRefService.showToast(R.string.network_exception_download_failed);
                LogUtils.v("ccc 发生网络异常,下载失败,全部结束");
                addAllFileToFailFileListAndShow();
                return;
            }
            // The presenter maps the box path to the URL or path the HTTP download reads from;
            // without a presenter it stays "".
            String filePath = "";
            if (getPresenter() != null) {
                filePath = getPresenter().getDownloadPath(mediaInfo.Path);
            }

            // Arguments after the two callbacks are the local target path (file name only), the
            // source from the presenter and the expected size cast to int.
            CloudUpdateVersionServer.getInstance().downloadFile(new AppUpdateVersionServer.CloudInterface() {
                @Override
                public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object o) {
                    LogUtils.v("ccc arg0:" + status);
                    if (status != AppUpdateVersionServer.CloudResponseStatus.Succ) {
                        mIsDownloading = false;
                        // A failed file's partial copy is deleted from DOWNLOAD_PATH, so a later
                        // share or retry does not pick it up.
                        try {//下载失败,不想要这个文件,删掉
                            String path = getLocalDownloadPath(mDownloadMediaDataList.get(mDownloadIndex - 1).Name);
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                            LogUtils.v("ccc 删除缓存文件成功:" + path);
                        } catch (Exception e) {
                            LogUtils.v("ccc 删除缓存文件失败");
                        }
                        // A missing source file only skips that file. The batch goes on while the
                        // index is below the batch size; otherwise the fail dialog is shown.
                        if (status == AppUpdateVersionServer.CloudResponseStatus.FileNotFoundException) {
                            mErrStrId = R.string.source_file_is_not_exist;
                            LogUtils.v("ccc 源文件不存在, 继续下载 mDownloadIndex:" + mDownloadIndex + " mSelectedNum:" + mSelectedNum);
                            downloadFailIndexSet.add(mDownloadIndex);
                            if (mDownloadIndex < mDownloadMediaDataList.size()) {
                                mIsDownloading = true;
                                // runOnUiThread from this new thread always posts the call, so the
                                // next download starts on the UI thread after the current callback
                                // has returned.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                downloadLocalNext();
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                // The last file was missing: the saved message is shown and the
                                // batch ends with the retry dialog over the failed entries.
                                mRefService.showToast(mErrStrId);
                                mDialogDownloading.dismiss();
                                onExitFromSelect();
                                refreshDownloadData();
                                mDialogDownloadFail.show();
                                mDialogDownloadFail.setFailMediaDatas(mDownloadMediaDataList);
                                LogUtils.v("ccc 最后一个失败了 失败的文件有:" + mDownloadMediaDataList + " downloadFailIndexSet:" + downloadFailIndexSet);
                            }
                        } else {
                            // Network and unknown errors end the whole batch. Canceled returns
                            // without adding failures, because the dialog's cancel handler already
                            // dismissed the dialog.
                            switch (status) {
                                case ErrorNetwork: {
                                    mRefService.showToast(R.string.network_exception_download_failed);
                                    break;
                                }
                                case Canceled: {
                                    LogUtils.v("ccc 已取消");
                                    mRefService.showToast(R.string.alreay_cancel);
                                    return;
                                }
                                default: {
                                    mRefService.showToast(R.string.download_failed);
                                    break;
                                }
                            }
                            LogUtils.v("ccc 发生无法继续的错误事件,加入本次以及剩下的所有未下载文件,结束下载");
                            addAllFileToFailFileListAndShow();
                        }
                    }
                }
            }, new INotifyProgress() {
                @Override
                public void notifyProgress(int progress, int speed) {
                    LogUtils.v("ccc notifyProgress progress:" + progress + " speed:" + speed);
                    // Reports are ignored once mIsDownloading is false, e.g. after a failure or
                    // cancel. At 100 percent the last file ends the batch and any other file
                    // chains the next.
                    if (mIsDownloading) {
                        mDialogDownloading.refresh(mDownloadIndex + "/" + mDownloadMediaDataList.size(), progress);
                        if (progress == 100) {
                            LogUtils.v("ccc 下载完成");
                            if (mDownloadIndex == mDownloadMediaDataList.size()) {
                                if (mIsDownloading) {
                                    mDialogDownloading.dismiss();
                                    mIsDownloading = false;
                                    if (downloadFailIndexSet.size() != 0) {
                                        onExitFromSelect();
                                        refreshDownloadData();
                                        mDialogDownloadFail.show();
                                        mDialogDownloadFail.setFailMediaDatas(mDownloadMediaDataList);
                                    } else {
                                        mIsDownloadLocal = false;
                                        // A share pending from the Share button starts only when
                                        // every file arrived; with failures the retry dialog is
                                        // shown instead.
                                        if (mIsPrepareShareData) {
                                            mIsPrepareShareData = false;
                                            shareMultipleImage();
                                        } else {
                                            onExitFromSelect();
                                            mRefService.showToast(R.string.download_sucess);
                                        }
                                    }
                                    downloadFailIndexSet = null;
                                }
                            } else {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                downloadLocalNext();
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }
                    }
                }
            }, getLocalDownloadPath(mediaInfo.Name), filePath, (int) mediaInfo.Size);
        }
    }

    /**
     * 本地下载目录中保存该文件的路径(只取文件名部分)
     */
    private String getLocalDownloadPath(String name) {
        // Keeps only the last path part of the name, so "a/b/c.jpg" becomes the external directory
        // + "/CastController/ScreenCast/c.jpg". String.valueOf turns a null name into "null"
        // instead of throwing.
        return Environment.getExternalStorageDirectory() + DOWNLOAD_PATH + new File(String.valueOf(name)).getName();
    }

    /**
     * Probes writability by creating a "mkdir_test" directory in the download folder. The exists()
     * check decides the result, since mkdir reports failure by returning false rather than
     * throwing. A directory that already existed also counts as success and is removed.
     */
    private boolean isLocalCanWrite() {
        String path = Environment.getExternalStorageDirectory() + DOWNLOAD_PATH + "mkdir_test";
        File file = new File(path);
        boolean sussess = false;
        try {
            file.mkdir();
            LogUtils.v("ccc 创建成功");
            sussess = true;
        } catch (Exception e) {
            sussess = false;
            LogUtils.v("ccc 创建失败");
        }
        if (!file.exists()) {
            sussess = false;
            LogUtils.v("ccc 创建的文件夹不存在");
        }
        if (sussess) {
            try {
                file.delete();
                LogUtils.v("ccc 创建的文件夹已删除");
            } catch (Exception e) {

            }
        }
        return sussess;
    }

    /**
     * 本地可用空间(byte)
     *
     * @return
     */
    private long getLocalStorageSpace() {
        // Takes the third value of FileHelper.getStorageSpace for the download folder;
        // downloadLocalNext compares it with each file's Size.
        long[] spaces = FileHelper.getStorageSpace(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH);
        return spaces[2];
    }

    /**
     * 开始下载
     */
    private void startDownloadLocal() {
        // Resets the batch state and failure set, shows the dialog at "0/N" and starts the first
        // file. initDownloadData must have filled mDownloadMediaDataList first, or the retry
        // dialog must have trimmed it.
        LogUtils.v("ccc startDownloadLocal 显示进度Dialog");
        mDownloadIndex = 0;
        mNeedStopDownload = false;
        mIsDownloading = true;
        downloadFailIndexSet = new HashSet<>();
        mDialogDownloading.show();
        mDialogDownloading.refresh(mDownloadIndex + "/" + mDownloadMediaDataList.size(), 0);
        mErrStrId = 0;
        downloadLocalNext();
    }

    /**
     * Same reset as the local start, except mErrStrId is left as it was, then the first box-side
     * copy is requested.
     */
    private void startDownloadUsb() {
        LogUtils.v("ccc startDownloadUsb 显示进度Dialog");
        mDownloadIndex = 0;
        mNeedStopDownload = false;
        mIsDownloading = true;
        downloadFailIndexSet = new HashSet<>();
        mDialogDownloading.show();
        mDialogDownloading.refresh(mDownloadIndex + "/" + mDownloadMediaDataList.size(), 0);
        downloadUsbNext();
    }

    /**
     * Collects the selected entries of the cloud or hard-disk list, and of the USB list on any
     * other tab, including local. A new list is made each time, so earlier failure lists are
     * dropped.
     */
    private void initDownloadData() {
        mDownloadMediaDataList = new ArrayList<>();
        ArrayList<MediaInfo> infoList;
        if (mCurrentTabPosition == POSITION_CLOUD) {
            infoList = mCloudMediaDataList;
        } else if (mCurrentTabPosition == POSITION_HDD) {
            infoList = mHddMediaDataList;
        } else {
            infoList = mUsbMediaDataList;
        }
        for (MediaInfo info : infoList) {
            if (info.selected) {
                LogUtils.v("ccc 从选中图片生成mDownloadMediaDataList");
                mDownloadMediaDataList.add(info);
            }
        }
    }

    /**
     * Paths are returned in list order, which is newest first after FileComparator.
     */
    private List<String> initSendGroupFileData() {
        List<String> fileList = new ArrayList<>();
        ArrayList<MediaInfo> infoList;
        if (mCurrentTabPosition == POSITION_CLOUD) {
            infoList = mCloudMediaDataList;
        } else if (mCurrentTabPosition == POSITION_HDD) {
            infoList = mHddMediaDataList;
        } else if (mCurrentTabPosition == POSITION_USB) {
            infoList = mUsbMediaDataList;
        } else {
            infoList = mLocalMediaDataList;
        }
        for (MediaInfo info : infoList) {
            if (info.selected) {
                fileList.add(info.Path);
            }
        }
        return fileList;
    }

    /**
     * 获取需要上传文件的路径
     */
    private ArrayList<String> getSelectedUpScreenData() {
        // Returns the selected paths ordered by ascending selectedTime, so the first-selected file
        // fills screen slot 1 in the upload loop.
        ArrayList<String> upScreenFileList = new ArrayList<String>();
        ArrayList<MediaInfo> mediaDatas = new ArrayList<MediaInfo>();
        ArrayList<MediaInfo> infoList;
        if (mCurrentTabPosition == POSITION_CLOUD) {
            infoList = mCloudMediaDataList;
        } else if (mCurrentTabPosition == POSITION_HDD) {
            infoList = mHddMediaDataList;
        } else if (mCurrentTabPosition == POSITION_USB) {
            infoList = mUsbMediaDataList;
        } else {
            infoList = mLocalMediaDataList;
        }

        for (MediaInfo info : infoList) {
            if (info.selected) {
                LogUtils.v("ccc 从选中图片生成mDownloadMediaDataList");
                addByOrderDecrease(mediaDatas, info);

            }
        }

        for (MediaInfo info : mediaDatas) {
            if (info.selected) {
                LogUtils.v("ccc 从选中图片生成Path list");
                upScreenFileList.add(info.Path);
            }
        }

        return upScreenFileList;
    }

    /**
     * 将选择的文件按照选择的先后顺序排序
     *
     * @param mediaDatas
     * @param mediaInfo
     */
    private void addByOrderDecrease(ArrayList<MediaInfo> mediaDatas, MediaInfo mediaInfo) {
        // Inserts before the first entry whose selectedTime is not smaller, which keeps the list
        // ascending. With times [10, 30], inserting 20 gives [10, 20, 30]. Inserting another 30
        // places it before the existing 30, so equal times end up in reverse insertion order.
        if (mediaDatas.size() == 0) {
            mediaDatas.add(mediaInfo);
            return;
        }
        for (int i = 0; i < mediaDatas.size(); i++) {
            if (mediaInfo.selectedTime<=mediaDatas.get(i).selectedTime){
                mediaDatas.add(i,mediaInfo);
                return;
            }
        }
        mediaDatas.add(mediaInfo);
    }

    /**
     * Turns the 1-based failure indexes back into entries: failures {2, 4} become get(1) and
     * get(3). HashSet iteration order is unspecified, so the failed list may not keep the original
     * order.
     */
    private void refreshDownloadData() {
        ArrayList<MediaInfo> failMediaDatas = new ArrayList<>();
        for (Integer index : downloadFailIndexSet) {
            LogUtils.v("ccc 构造 index:" + index);
            failMediaDatas.add(mDownloadMediaDataList.get(index - 1));
        }
        mDownloadMediaDataList = failMediaDatas;
    }

    /**
     * Returns null for null input; BitmapFactory also returns null when the bytes are not a
     * decodable image.
     */
    public static Bitmap decodeBase64(String input) {
        if (input == null) {
            return null;
        }
        byte[] bitmapArray = Base64.decode(input, Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        return bmp;
    }

    /**
     * Shares the current tab's selected files through the system chooser. It allows any number of
     * images or exactly one video, never a mix. Remote entries point at their downloaded copies in
     * DOWNLOAD_PATH. Selection mode ends after the chooser is started, also when starting it
     * fails.
     */
    public void shareMultipleImage() {
        ArrayList<MediaInfo> infoList;
        if (mCurrentTabPosition == POSITION_LOCAL) {
            infoList = mLocalMediaDataList;
        } else if (mCurrentTabPosition == POSITION_USB) {
            infoList = mUsbMediaDataList;
        } else if (mCurrentTabPosition == POSITION_HDD) {
            infoList = mHddMediaDataList;
        } else {
            infoList = mCloudMediaDataList;
        }
        ArrayList<Uri> uriList = new ArrayList<Uri>();

        // the number of videos and images
        int videoNum = 0;          // zero means no video in selected assets
        int imageNum = 0;          // zero means no image in selected assets
        for (int i = 0, total = infoList.size(); i < total; i++) {
            MediaInfo info = infoList.get(i);
            if (info.selected) {
                String path = info.Path;

                // A second video, or a video mixed with an image in either order, aborts with a
                // toast before anything is shared.
                if (MediaHelper.isVideoFileType(path)) {
                    if (imageNum != 0) {
                        mRefService.showToast(R.string
                                .sorry_to_share_picture_and_video);
                        return;
                    }
                    if (videoNum != 0) {
                        mRefService.showToast(R.string
                                .sorry_to_share_videos);
                        return;
                    }
                    videoNum++;
                } else {
                    if (videoNum != 0) {
                        mRefService.showToast(R.string
                                .sorry_to_share_picture_and_video);
                        return;
                    }
                    imageNum++;
                }

                if (mCurrentTabPosition == POSITION_LOCAL) {
                    Uri uri = Uri.fromFile(new File(path));
                    uriList.add(uri);
                } else {
                    Uri uri = Uri.fromFile(new File
                            (getLocalDownloadPath(info.Name)));
                    uriList.add(uri);
                }
            }
        }

        // The limit is checked after the URIs are built: 10 selected images trigger the toast with
        // 9 and nothing is shared.
        if (uriList.size() > MAX_SHARE_SIZE) {
            mRefService.showToast(mActivity.getString(R.string.share_quantity_limit,
                    MAX_SHARE_SIZE));
            return;
        }
        Intent shareIntent = new Intent();
        // A single file uses ACTION_SEND, typed video or image from its extension; several files
        // are always images and use ACTION_SEND_MULTIPLE.
        if (uriList.size() == 1) {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
            if (MediaHelper.isVideoFileType(uriList.get(0).toString())) {
                shareIntent.setType("video/*");
            } else {
                shareIntent.setType("image/*");
            }
        } else {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            shareIntent.setType("image/*");
        }
        // Any exception from starting the chooser is turned into the no-way-to-share toast.
        try {
            mActivity.startActivity(Intent.createChooser(shareIntent,
                    getResources().getText(R.string.share_to)));
        } catch (Exception e) {
            mRefService.showToast(R.string.no_way_to_share);
        }
        onExitFromSelect();

    }

    /**
     * Adds supported images and videos found under root to listData, recursing into subfolders but
     * skipping any folder whose name starts with a dot. A folder that cannot be listed adds
     * nothing.
     */
    private void initMediaDataList(ArrayList<MediaInfo> listData, File root) {

        if ((listData == null) || (root == null) || root.getName().startsWith("."))
            return;

        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                String path = file.getPath();
                if (file.isDirectory()) {
                    initMediaDataList(listData, file);
                } else if (isSupportImageType(path)) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.Path = path;
                    mediaInfo.Name = file.getName();
                    mediaInfo.ModifyTime = file.lastModified();
                    mediaInfo.type = MediaInfo.TYPE_IMAGE;
                    listData.add(mediaInfo);
                } else if (isSupportVideoType(path)) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.Path = path;
                    mediaInfo.Name = file.getName();
                    mediaInfo.ModifyTime = file.lastModified();
                    mediaInfo.type = MediaInfo.TYPE_VIDEO;
                    listData.add(mediaInfo);
                }
            }
            // Each recursive call sorts the whole shared list, and the top-level call sorts last,
            // so the final order is newest first across all folders.
            Collections.sort(listData, new FileComparator());
        }
    }

    /**
     * Rescans the folder on the calling thread. The spinner is shown and hidden within the same
     * call, and the adapter sees the refilled list because it holds the same list object.
     */
    private void refreshLocalData() {
        LogUtils.v("ccc refreshLocalData");
        mLocalLoadView.setVisibility(View.VISIBLE);
        mLocalMediaDataList.clear();
        initMediaDataList(mLocalMediaDataList, new File(Environment
                .getExternalStorageDirectory() + DOWNLOAD_PATH));
        LogUtils.v("mLocalMediaDataList.size:" + mLocalMediaDataList.size());
        mLocalMediaAdapter.notifyDataSetChanged();
        mLocalLoadView.setVisibility(View.GONE);// 隐藏loadview
    }

    /**
     * Requests the USB file list only when the last disk reply reported one; the answer arrives in
     * slotGalleryDiskPathResponse.
     */
    private void refreshUsbData() {
        Log.v("ccc", "请求U盘数据 mUsbDiskInfo:" + mUsbDiskInfo + " mHasUsb:" + mHasUsb);
        if (mHasUsb && mUsbDiskInfo != null) {
            LogUtils.v("ccc mUsbLoadView 出");
            mUsbLoadView.setVisibility(View.VISIBLE);// 显示loadview
            if (getPresenter() != null) {
                getPresenter().sendDiskGalleryRequest(mUsbDiskInfo.DiskID);
            }
        }
    }

    /**
     * Unlike USB, no spinner is shown while the cloud list loads.
     */
    private void refreshCloudData() {
        Log.v("ccc", "请求云盘数据 mCloudDiskInfo:" + mCloudDiskInfo + " mHasCloud:" + mHasCloud);
        if (mHasCloud && mCloudDiskInfo != null) {
            if (getPresenter()!= null) {
                getPresenter().sendDiskGalleryRequest(mCloudDiskInfo.DiskID);
            }
        }

    }

    /**
     * Requires a usable hard disk with status 2; any other status leaves the tab unchanged.
     */
    private void refreshHddData() {
        Log.v("ccc", "请求硬盘数据 mHddDiskInfo:" + mHddDiskInfo + " mHasHdd:" + mHasHdd);
        if (mHasHdd && mHddDiskInfo != null && mHddDiskInfo.DiskStatus == 2) {
            if (getPresenter() != null) {
                getPresenter().sendDiskGalleryRequest(mHddDiskInfo.DiskID);
            }
        }
    }

    /**
     * 刷新硬盘里面的历史记录数据
     */
    private void refreshHistoryRecoedData() {
        // History comes from disk 120000 with the recording-platform flag, otherwise from
        // mSetDiskId, which stays 0 until a disk reply sets it.
        Log.v("ccc", "请求历史记录数据");
        if (getPresenter() != null) {
            if (Common.s_bSupportRecordingPlatform == 1) {
                getPresenter().sendDiskGalleryRequest(120000);
            } else {
                getPresenter().sendDiskGalleryRequest(mSetDiskId);
            }
        }
    }

    /**
     * Returns false for an existing directory. The extension is everything after the last dot,
     * upper-cased, so "clip.mp4" gives "MP4" and matches. A name without a dot gives the whole
     * name, e.g. "README", which matches nothing.
     */
    public static boolean isSupportVideoType(String pathName) {
        File file = new File(pathName);
        if (file.isDirectory()) {
            return false;
        }
        String fileName = file.getName();
        String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (fileExtension != null) {
            fileExtension = fileExtension.toUpperCase();
        }
        switch (fileExtension) {
            case "MP4": {
                return true;
            }
            case "AVI": {
                return true;
            }
            case "MPG": {
                return true;
            }
            case "MKV": {
                return true;
            }
            case "VOB": {
                return true;
            }
            case "3GP": {
                return true;
            }
            case "MOV": {
                return true;
            }
            case "FLV": {
                return true;
            }
            case "WMV": {
                return true;
            }
        }
        return false;
    }

    /**
     * Same extension rule as the video check: "photo.jpeg" gives "JPEG" and matches. A directory,
     * or a name whose text after the last dot is not one of the six listed, returns false.
     */
    public static boolean isSupportImageType(String pathName) {
        File file = new File(pathName);
        if (file.isDirectory()) {
            return false;
        }
        String fileName = file.getName();
        String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (fileExtension != null) {
            fileExtension = fileExtension.toUpperCase();
        }
        switch (fileExtension) {
            case "PNG": {
                return true;
            }
            case "JPG": {
                return true;
            }
            case "JPEG": {
                return true;
            }
            case "BMP": {
                return true;
            }
            case "GIF": {
                return true;
            }
            case "WEBP": {
                return true;
            }
        }
        return false;
    }

    /**
     * An overlay playing video handles back itself. Any other overlay is closed through
     * slotSnapshotReturn, and with no overlay the gallery leaves the back stack.
     */
    public void onBackPressed() {
        if (mSVP != null) {
            if (mSVP.isShowVedio) {
                mSVP.onBackPressed();
            } else {
                slotSnapshotReturn();
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * 上传文件
     *
     * @param path
     * @param localIndex
     */
    private void upLoadFile(final String path, final int localIndex) {
        // Single-file upload used by the overlay, with singleFile 1 and the 1-based position. The
        // box address is the class-room IPv4, left as "" when presenter or class-room info is
        // missing.
        ShareFileModuleDefines.tagScreenFileUploadFiles upLoadReq = new ShareFileModuleDefines.tagScreenFileUploadFiles();
        upLoadReq.files = new ArrayList<String>();
        upLoadReq.files.add(path);
        upLoadReq.upLoadParam = new ShareFileModuleDefines.tagScreenFileUploadFilesParam();
        upLoadReq.upLoadParam.position = localIndex;
        upLoadReq.upLoadParam.singleFile = 1;
        File file = new File(path);
        upLoadReq.upLoadParam.fileSize = file.length();
        upLoadReq.upLoadParam.fileName = file.getName();
        Log.v("ppp", "开始上传文件:" + upLoadReq);
        String clientIp = "";
        if (getPresenter() != null) {
            if (getPresenter().getClassRoomInfo() != null) {
                clientIp = getPresenter().getClassRoomInfo().ipv4;
            }


        }
        ShareFileManager.getInstance().ScreenFileUploadFiles(new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus cloudResponseStatus, Object o) {
                Log.v("ppp", "上传结果: cloudResponseStatus :" + cloudResponseStatus + "  @:" + o);
                ShareFileModuleDefines.tagScreenFileUploadFilesResponse response = (ShareFileModuleDefines.tagScreenFileUploadFilesResponse) o;
                if (cloudResponseStatus == AppUpdateVersionServer.CloudResponseStatus.Succ) {
                    Log.v("ppp", " 文件上传结束");
                } else {
                    Log.v("ppp", "文件上传失败");
                    if (response.Result == 111) {
                        mRefService.showCenterToast(R.string.no_support_file_notice);
                    }

                }

            }
        }, upLoadReq, clientIp);
    }


}
