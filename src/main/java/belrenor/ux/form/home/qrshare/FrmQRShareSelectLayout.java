/*
 * Lets the user pick images or videos to share by QR code from a local phone folder or from a USB,
 * cloud or hard disk reported by a remote box. Setup asks for the network mode, which filters file
 * types, and a successful reply then asks for the disk list, delivered to the observer registered
 * in onServiceConnected. slotDiskResponse records which disks exist and which the box has set,
 * then updateView loads that source: local files are scanned at once, remote ones arrive in a
 * gallery reply that rebuilds the list and grid adapter. Confirm sends the selected items of the
 * list being shown.
 */
package belrenor.ux.form.home.qrshare;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.qrshare.QRShareDefines;
import belrenor.nt.model.qrshare.QRShareModule;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.PhotoView;
import belrenor.ux.QRMediaViewPagerView;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.GalleryFragment;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.gallery.MediaAdapter;
import belrenor.ux.gallery.MediaInfo;
import belrenor.ux.gallery.QRMediaAdapter;
import belrenor.ux.gallery.QRRemoteMediaAdapter;
import belrenor.ux.gallery.RemoteMediaAdapter;
import belrenor.ux.setting.Info;

/**
 * Also acts as the click listener for the four entries of the location dialog, handled in onClick.
 */
public class FrmQRShareSelectLayout extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "QRShareSelect";
    private TextView mtvLocation;
    private TextView mtvCancel;
    private TextView mtvConfirm;
    private TextView mtvTitle;
    private GridView mGridGallery;
    private RelativeLayout mrlLoading;

    /**
     * Built on the first tap of the location label and reused afterwards; updateLocationDialog
     * re-applies entry visibility on every open.
     */
    private Dialog mLocationDialog;

    private NetworkService mRefService;
    private MediaAdapter mLocalAdapter;
    private RemoteMediaAdapter mUsbMediaAdapter;
    private RemoteMediaAdapter mCloudMediaAdapter;
    private RemoteMediaAdapter mHddMediaAdapter;
    /**
     * The list the grid shows, which the title count and Confirm read. It is null until the first
     * updateView and again after onDestroyView, and while it is null the next disk reply runs
     * updateView(true) to load data.
     */
    private ArrayList<MediaInfo> mCurrentList;
    private HashMap<String, MediaInfo> mSelectedMap;
    private FromType mFromType = FromType.Controller;
    private List<MediaInfo> mListMediaInfo = new ArrayList<>();
    /**
     * Raised by slotDiskResponse when the disk the box reports as set is not the current location,
     * so the posted update reloads data instead of only refreshing the count.
     */
    private boolean mNeedUpdate;
    private boolean mHasUsb;
    private boolean mHasCloud;
    private boolean mHasHdd;
    /**
     * Stays 0 until a mode reply succeeds. In that state neither getNeedShowTypeForLocal nor
     * isNeedShowTypeForRemote accepts any file, so every list holds only the default item.
     */
    private int mQRShareNetworkMode;
    /**
     * These values are also compared with the preview pager's tab position in slotDiskResponse and
     * passed to the pager as its source, so they must keep matching the pager's tabs.
     */
    private static final int LOCATION_USB = 0;
    private static final int LOCATION_CLOUD = 1;
    private static final int LOCATION_LOACL = 2;
    private static final int LOCATION_HDD = 3;
    /**
     * ModifyTime of the default item. FileComparator sorts newest first, so the default stays
     * ahead of every entry with a smaller time.
     */
    public static final long Time2099 = 4070880000000L;
    /**
     * Used here only as the upper bound shown in the title text.
     */
    public static final int MaxPiciureNum = 99;
    private static final String DOWNLOAD_PATH = "/CastController/ScreenCast/";
    private String mCurrentShotPath;

    private int mSelectLocation = LOCATION_LOACL;
    private MediaDefines.DiskInfo mUsbDiskInfo;
    private MediaDefines.DiskInfo mCloudDiskInfo;
    private MediaDefines.DiskInfo mHddDiskInfo;

    private QRMediaViewPagerView mQMVP;

    private ArrayList<MediaInfo> mUsbMediaDataList;
    private ArrayList<MediaInfo> mCloudMediaDataList;
    private ArrayList<MediaInfo> mHddMediaDataList;
    private ArrayList<MediaInfo> mLocalMediaDataList;

    /**
     * One object placed at index 0 of all four lists, so its selected flag is shared: clearing it
     * when the location changes clears it in every list.
     */
    private MediaInfo mDefaultMediaInfo;

    /**
     * The name is the text after the last '/', so "/a/b/shot.png" gives "shot.png", and a path
     * without a slash gives the whole path because lastIndexOf returns -1. The default starts
     * selected, which matches the count of 1 that setupViewGroup puts in the title.
     */
    public FrmQRShareSelectLayout(String path) {
        mCurrentShotPath = path;
        mUsbMediaDataList = new ArrayList<>();
        mCloudMediaDataList = new ArrayList<>();
        mHddMediaDataList = new ArrayList<>();
        mLocalMediaDataList = new ArrayList<>();

        mDefaultMediaInfo = new MediaInfoForQrShare();
        mDefaultMediaInfo.Path = mCurrentShotPath;
        mDefaultMediaInfo.Name = path.substring(path.lastIndexOf('/') + 1);
        mDefaultMediaInfo.ModifyTime = Time2099;
        mDefaultMediaInfo.type = MediaInfo.TYPE_IMAGE;
        mDefaultMediaInfo.Size = 225;
        mDefaultMediaInfo.selected = true;
    }

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_qrshare_select_layout, null);
        mtvLocation = (TextView) mView.findViewById(R.id.tv_location);
        mtvCancel = (TextView) mView.findViewById(R.id.tv_bt_cancel);
        mtvConfirm = (TextView) mView.findViewById(R.id.tv_bt_confirm);
        mtvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mGridGallery = (GridView) mView.findViewById(R.id.qr_gallery);
        mrlLoading = (RelativeLayout) mView.findViewById(R.id.qr_load_view);
        // The count starts at 1 because the default item is built already selected.
        mtvTitle.setText(getString(R.string.select_need_share_file, 1, MaxPiciureNum));//默认选中一张图片
        // The overlay stays up until a source's data is set; refreshLocalData or the runnables in
        // slotGalleryDiskPathResponse hide it.
        mrlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupUiEvents() {
        // Opens the full-screen preview of the tapped tile through showPhoto.
        mGridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPhoto(view, position);

            }
        });

        mtvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its listeners are created only once; its four entries are routed
                // to this fragment's onClick.
                if (mLocationDialog == null) {
                    mLocationDialog = new Dialog(mActivity, R.style.dialog_ios_style_t);
                    mLocationDialog.setContentView(R.layout.qr_share_location_bar);
                    TextView textViewUDisk = (TextView) mLocationDialog.findViewById(R.id.textView_u_disk);
                    TextView textViewCloudDisk = (TextView) mLocationDialog.findViewById(R.id.textView_cloud_disk);
                    TextView textViewHddDisk = (TextView) mLocationDialog.findViewById(R.id.textView_hdd_disk);
                    TextView textViewLocalDisk = (TextView) mLocationDialog.findViewById(R.id.textView_local_disk);

                    textViewUDisk.setOnClickListener(FrmQRShareSelectLayout.this);
                    textViewCloudDisk.setOnClickListener(FrmQRShareSelectLayout.this);
                    textViewHddDisk.setOnClickListener(FrmQRShareSelectLayout.this);
                    textViewLocalDisk.setOnClickListener(FrmQRShareSelectLayout.this);

                    // The dismiss and show listeners keep the label's selected state in step with
                    // whether the dialog is open.
                    mLocationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mtvLocation.setSelected(false);
                        }
                    });
                    mLocationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            mtvLocation.setSelected(true);
                        }
                    });
                }
                // Disk flags can change between opens through slotDiskResponse, so visibility is
                // refreshed before each show.
                updateLocationDialog();
                Window window = mLocationDialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                window.setGravity(Gravity.TOP | Gravity.LEFT);
                // x is the label's centre, plus the margin and half the arrow width, minus the bar
                // width. For example, left 40, width 200, margin 10, arrow 20 and bar 150 give 40
                // + 100 + 10 + 10 - 150 = 10.
                int xMargin = (int) mActivity.getResources().getDimension(R.dimen.annotation_more_bar_arrow_margin);
                layoutParams.x = mtvLocation.getLeft() + mtvLocation.getWidth() / 2 + xMargin
                        + (int) mActivity.getResources().getDimension(R.dimen.home_dialog_arrow_width) / 2
                        - (int) mActivity.getResources().getDimension(R.dimen.annotation_more_bar_width);
                // y places the dialog just below the label, with the footer padding added.
                layoutParams.y = mtvLocation.getHeight()
                        + mActivity.getResources().getDimensionPixelSize(R.dimen.home_footer_function_bar_padding);
                window.setAttributes(layoutParams);
                mLocationDialog.show();
            }
        });

        mtvCancel.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                dealClickCancel();
            }
        });

        mtvConfirm.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                dealClickConfirm();
            }
        });

        // Starts the request chain, because files can't be filtered until the mode is known.
        sendRequestNetworkMode();
    }

    /**
     * The reply is observed only once and handed to slotRemoteQRShareNetworkModeResponse.
     */
    public void sendRequestNetworkMode() {
        LogUtils.v("ccc 请求网络模式");
        EBoxSdkHelper.get().getModule(QRShareModule.class).sendNetworkModeRequest().observeOnce(this, new CastObserver<QRShareDefines.tagRemoteQRShareNetworkModeResponse>() {
            @Override
            public void onChanged(QRShareDefines.tagRemoteQRShareNetworkModeResponse LocationResponse) {
                slotRemoteQRShareNetworkModeResponse(LocationResponse);
            }
        });
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {

    }

    /**
     * Records how the fragment was opened; dealClickCancel behaves differently for each value.
     */
    public static enum FromType {
        Controller,
        SelectFile
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this makes the next slotDiskResponse treat the view as unloaded and call
        // updateView(true).
        mCurrentList = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the remote adapters are released here; each one is also released when
        // slotGalleryDiskPathResponse replaces it.
        if (mUsbMediaAdapter != null) mUsbMediaAdapter.release();
        if (mCloudMediaAdapter != null) mCloudMediaAdapter.release();
        if (mHddMediaAdapter != null) mHddMediaAdapter.release();
    }

    @Override
    public void onClick(View v) {
        // The three remote entries need a logged-in SDK. Without one, a toast is shown, the dialog
        // stays open and the location is unchanged. An accepted choice deselects the shared
        // default item, closes the dialog, relabels and loads the source. For a remote source the
        // grid switches only when the gallery reply arrives.
        switch (v.getId()) {
            case R.id.textView_u_disk:
                if(!EBoxSdkHelper.get().isLogged()) {
                    mRefService.showCenterToast(R.string.net_can_not_work);
                    return;
                }
                mDefaultMediaInfo.selected = false;
                mLocationDialog.dismiss();
                mtvLocation.setText(R.string.u_disk);
                refreshUsbData();
                break;

            case R.id.textView_cloud_disk:
                if(!EBoxSdkHelper.get().isLogged()) {
                    mRefService.showCenterToast(R.string.net_can_not_work);
                    return;
                }
                mDefaultMediaInfo.selected = false;
                mLocationDialog.dismiss();
                mtvLocation.setText(R.string.cloud_disk);
                refreshCloudData();
                break;

            case R.id.textView_local_disk:
                mDefaultMediaInfo.selected = false;
                mLocationDialog.dismiss();
                mtvLocation.setText(R.string.local_gallery);
                refreshLocalData();
                break;

            case R.id.textView_hdd_disk:
                if(!EBoxSdkHelper.get().isLogged()) {
                    mRefService.showCenterToast(R.string.net_can_not_work);
                    return;
                }
                mDefaultMediaInfo.selected = false;
                mLocationDialog.dismiss();
                mtvLocation.setText(R.string.harddisk);
                refreshHddData();
                break;
            default:
                break;
        }
    }


    /**
     * Reuses the fragment for a new screenshot. The default item points at the new path and is
     * selected again, then the whole mode and disk chain runs again.
     */
    public void updateCurrentSharePath(String currentShotPath) {
        mCurrentShotPath = currentShotPath;
        mDefaultMediaInfo.Path = mCurrentShotPath;
        mDefaultMediaInfo.selected = true;
        sendRequestNetworkMode();
    }

    private void sendRequestDiskInfo() {
        LogUtils.v("ccc 请求磁盘信息");
        // The request is sent only while a classroom connection exists. Its reply is not observed
        // here; it comes through the getDiskNotify observer, so onServiceConnected must already
        // have run.
        if (EBoxSdkHelper.get().getConnectClassRoomInfo() != null) {
            EBoxSdkHelper.get().getMediaModule().sendDiskRequest().unObserve();
        }
    }

    /**
     * Both observers are owned by this fragment, and onServiceDisconnecting removes them through
     * removeOwner.
     */
    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        EBoxSdkHelper.get().getMediaModule().getDiskNotify().observe(this, new CastObserver<MediaDefines.tagRemoteDiskResponse>() {
            @Override
            public void onChanged(MediaDefines.tagRemoteDiskResponse DiskReponse) {
                slotDiskResponse(DiskReponse);
            }
        });

        EBoxSdkHelper.get().getMediaModule().getDiskThumbnailNotify().observe(this, new CastObserver<MediaDefines.tagRemoteDiskThumbnailResponse>() {
            @Override
            public void onChanged(MediaDefines.tagRemoteDiskThumbnailResponse response) {
                slotDiskThumbnailResponse(response);
            }
        });
    }

    public void slotRemoteQRShareNetworkModeResponse(QRShareDefines.tagRemoteQRShareNetworkModeResponse Response) {
        LogUtils.v("ccc 获取到网络模式Response:" + Response);
        // On a non-zero result the mode keeps its old value and no disk request is sent, so no
        // source gets loaded by this reply.
        if (Response.Result == 0) {
            mQRShareNetworkMode = Response.QRShareNetworkMode;
            sendRequestDiskInfo();
        }
    }

    @Override
    public void onServiceDisconnecting() {
        EBoxSdkHelper.get().getMediaModule().removeOwner(this);
    }

    public void slotDiskResponse(MediaDefines.tagRemoteDiskResponse remoteDiskResponse) {
        LogUtils.v("ccc slotDiskResponse:" + remoteDiskResponse);
        if (remoteDiskResponse.Result == 0) {
            // The flags are reset on every successful reply, so a disk missing from this list no
            // longer counts as present.
            mHasUsb = false;
            mHasCloud = false;
            mHasHdd = false;
            // Each disk is matched in order: the fixed USB ID, then the box's selected cloud disk
            // ID, then IDs of 110000 and above as hard disk; any other ID is ignored. When a
            // matched disk equals SetDiskID and is not the current location, the location moves to
            // it and a reload is flagged.
            for (MediaDefines.DiskInfo diskInfo : remoteDiskResponse.DiskList) {
                if (diskInfo.DiskID == 100000) {
                    mHasUsb = true;
                    mUsbDiskInfo = diskInfo;
                    if (remoteDiskResponse.SetDiskID == diskInfo.DiskID && mSelectLocation != LOCATION_USB) {
                        mNeedUpdate = true;
                        mSelectLocation = LOCATION_USB;
                    }
                    LogUtils.v("ccc 检测到有U盘 mUsbDiskInfo:" + mUsbDiskInfo);
                } else if (remoteDiskResponse.SelectCloudDiskID == diskInfo.DiskID) {
                    mHasCloud = true;
                    mCloudDiskInfo = diskInfo;
                    if (remoteDiskResponse.SetDiskID == diskInfo.DiskID && mSelectLocation != LOCATION_CLOUD) {
                        mNeedUpdate = true;
                        mSelectLocation = LOCATION_CLOUD;
                    }
                    LogUtils.v("ccc 检测到有云盘 mCloudDiskInfo:" + mCloudDiskInfo);
                } else if (diskInfo.DiskID >= 110000) {
                    mHddDiskInfo = diskInfo;
                    LogUtils.v("ccc 检测到有硬盘 mHddDiskInfo:" + mHddDiskInfo);
                    if (remoteDiskResponse.SetDiskID == diskInfo.DiskID && mSelectLocation != LOCATION_HDD) {
                        mNeedUpdate = true;
                        mSelectLocation = LOCATION_HDD;
                    }
                    // Hard disk info is kept even when unusable, but only status 2 marks the disk
                    // present, so both the dialog entry and refreshHddData depend on it.
                    if (diskInfo.DiskStatus == 2) {
                        mHasHdd = true;
                    } else {
                        LogUtils.v("ccc 检测到有硬盘 但是不可以用");
                    }
                }
            }
            // A SetDiskID of -1 selects the local gallery. For example, if USB was showing and the
            // reply has SetDiskID -1, the location becomes local and the posted runnable calls
            // updateView(true), which runs refreshLocalData.
            if (remoteDiskResponse.SetDiskID == -1 && mSelectLocation != LOCATION_LOACL) {
                mNeedUpdate = true;
                mSelectLocation = LOCATION_LOACL;
            }
            LogUtils.v("ccc mHasUsb:" + mHasUsb + " mHasCloud:" + mHasCloud + " mHasHdd:" + mHasHdd);
            // Posted to the view so the view work runs on the main thread once the classification
            // above is done.
            mView.post(new Runnable() {
                @Override
                public void run() {
                    if (mNeedUpdate || mCurrentList == null) {
                        mNeedUpdate = false;
                        updateView(true);
                    }
                    LogUtils.v("ccc mQMVP:" + mQMVP);
                    // If the open preview shows a tab whose disk is missing from this reply,
                    // emitting sigReturn reaches slotSnapshotReturn, which showPhoto connected,
                    // and the preview closes.
                    if (mQMVP != null && (
                            ((mQMVP.getTabPosition() == LOCATION_USB) && !mHasUsb)
                                    || ((mQMVP.getTabPosition() == LOCATION_CLOUD) && !mHasCloud)
                                    || ((mQMVP.getTabPosition() == LOCATION_HDD) && !mHasHdd)//目前只想到需要处理,U盘,云盘,硬盘的移除
                    )) {
                        mQMVP.sigReturn.emit();
                    }
                }

            });
        } else {
            Log.e("GalleryFragment", "slotDiskResponse   remoteDiskResponse.Result:" + remoteDiskResponse.Result);
        }
    }

    /**
     * With reset true the source is reloaded first. Local data reloads at once, while remote data
     * comes back later through slotGalleryDiskPathResponse, so until then mCurrentList points at
     * the list that reply will refill. The selected items are then counted for the title; for
     * example, a deselected default plus three chosen photos gives 3 of 99.
     */
    public void updateView(boolean reset) {
        LogUtils.v("ccc FrmQRShareSelectLayout updateView  mSelectLocation:" + mSelectLocation + "  resetAdapter:" + reset);
        if (mSelectLocation == LOCATION_USB) {
            if (reset) {
                refreshUsbData();
            }
            if (mUsbMediaAdapter != null) {
                mUsbMediaAdapter.notifyDataSetChanged();
            }
            mCurrentList = mUsbMediaDataList;
            mtvLocation.setText(R.string.u_disk);
        } else if (mSelectLocation == LOCATION_CLOUD) {
            if (reset) {
                refreshCloudData();
            }
            if (mCloudMediaAdapter != null) {
                mCloudMediaAdapter.notifyDataSetChanged();
            }
            mCurrentList = mCloudMediaDataList;
            mtvLocation.setText(R.string.cloud_disk);
        } else if (mSelectLocation == LOCATION_HDD) {
            if (reset) {
                refreshHddData();
            }
            if (mHddMediaAdapter != null) {
                mHddMediaAdapter.notifyDataSetChanged();
            }
            mCurrentList = mHddMediaDataList;
            mtvLocation.setText(R.string.harddisk);
        } else {
            if (reset) {
                refreshLocalData();
            }
            if (mLocalAdapter != null) {
                mLocalAdapter.notifyDataSetChanged();
            }
            mCurrentList = mLocalMediaDataList;
            mtvLocation.setText(R.string.local_gallery);
        }

        int piciureNum = 0;
        for (MediaInfo mediaInfo : mCurrentList) {
            if (mediaInfo.selected) {
                piciureNum++;
            }
        }
        if (isAdded()) {//防止还没添加,然后调用了 getString(),会崩溃(因为Context为null)
            mtvTitle.setText(getString(R.string.select_need_share_file, piciureNum, MaxPiciureNum));
        }
    }

    /**
     * The local entry is never hidden; the other three follow the flags that slotDiskResponse
     * sets.
     */
    private void updateLocationDialog() {
        if (mLocationDialog != null) {
            TextView textViewUDisk = (TextView) mLocationDialog.findViewById(R.id.textView_u_disk);
            TextView textViewCloudDisk = (TextView) mLocationDialog.findViewById(R.id.textView_cloud_disk);
            TextView textViewHddDisk = (TextView) mLocationDialog.findViewById(R.id.textView_hdd_disk);
            TextView textViewLocalDisk = (TextView) mLocationDialog.findViewById(R.id.textView_local_disk);

            if (mHasCloud) {
                textViewCloudDisk.setVisibility(View.VISIBLE);
            } else {
                textViewCloudDisk.setVisibility(View.GONE);
            }

            if (mHasUsb) {
                textViewUDisk.setVisibility(View.VISIBLE);
            } else {
                textViewUDisk.setVisibility(View.GONE);
            }

            if (mHasHdd) {
                textViewHddDisk.setVisibility(View.VISIBLE);
            } else {
                textViewHddDisk.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Rebuilds on the calling thread: the default item, then a recursive scan, a sort and a new
     * adapter. The nested updateView(false) refreshes the title; when this runs from
     * updateView(true), the outer call then continues with the same state.
     */
    private void refreshLocalData() {
        LogUtils.v("ccc refreshLocalData");
        mrlLoading.setVisibility(View.VISIBLE);
        mLocalMediaDataList.clear();
        mLocalMediaDataList.add(mDefaultMediaInfo);

        // If the folder is missing, listFiles returns null and the list keeps only the default
        // item.
        File file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH);
        initMediaDataList(mLocalMediaDataList, file);
        mLocalAdapter = new QRMediaAdapter(mActivity, mLocalMediaDataList, mRefService);
        mLocalAdapter.setMode(RemoteMediaAdapter.MODE_SELECT);
        mLocalAdapter.setmOnSelectedNumChangedListener(mOnSelectedNumChangedListener);
        mGridGallery.setAdapter(mLocalAdapter);
        mrlLoading.setVisibility(View.GONE);
        mSelectLocation = LOCATION_LOACL;
        updateView(false);
    }

    private void refreshUsbData() {
        Log.v("ccc", "请求U盘数据 mUsbDiskInfo:" + mUsbDiskInfo + " mHasUsb:" + mHasUsb);
        // With no USB reported nothing is requested, the overlay is not shown and the grid keeps
        // its current adapter.
        if (mHasUsb && mUsbDiskInfo != null) {
            LogUtils.v("ccc mUsbLoadView 出");
            mrlLoading.setVisibility(View.VISIBLE);
            sendDiskGalleryRequest(mUsbDiskInfo.DiskID);
        }

    }

    private void refreshCloudData() {
        Log.v("ccc", "请求云盘数据 mCloudDiskInfo:" + mCloudDiskInfo + " mHasCloud:" + mHasCloud);
        if (mHasCloud && mCloudDiskInfo != null) {
            mrlLoading.setVisibility(View.VISIBLE);
            sendDiskGalleryRequest(mCloudDiskInfo.DiskID);
        }
    }

    private void refreshHddData() {
        Log.v("ccc", "请求硬盘数据 mHddDiskInfo:" + mHddDiskInfo + " mHasHdd:" + mHasHdd);
        // Hard disk data is requested only when the disk is present and its status is still 2.
        if (mHasHdd && mHddDiskInfo != null && mHddDiskInfo.DiskStatus == 2) {//可用状态
            mrlLoading.setVisibility(View.VISIBLE);
            sendDiskGalleryRequest(mHddDiskInfo.DiskID);
        }
    }

    /**
     * Sorts newest first: ModifyTime 9 comes before 5. Equal times return 0, and Collections.sort
     * is stable, so equal entries keep their order.
     */
    public class FileComparator implements Comparator<MediaInfo> {
        @Override
        public int compare(MediaInfo o1, MediaInfo o2) {
            if (o1.ModifyTime == o2.ModifyTime) return 0;
            else if (o1.ModifyTime > o2.ModifyTime) return -1;
            else return 1;
        }
    }

    /**
     * Recurses into subfolders and skips any folder whose name starts with a dot, the root
     * included. The whole list, default item included, is sorted again after each folder, so the
     * last sort, done by the outermost call, leaves every entry newest first.
     */
    private void initMediaDataList(ArrayList<MediaInfo> mediaInfoList, File file) {
        if (mediaInfoList == null || file == null) {
            return;
        }
        final String fileName = file.getName();
        if (fileName.startsWith(".")) {
            return;
        }
        File[] fileArray = file.listFiles();
        int type;
        if (fileArray != null) {
            for (File f : fileArray) {
                String fullName = f.getPath();
                if (f.isDirectory()) {
                    initMediaDataList(mediaInfoList, f);
                    continue;
                }
                type = getNeedShowTypeForLocal(fullName);
                if (type != -1) {
                    MediaInfo item = new MediaInfo();
                    item.Path = fullName;
                    item.Name = f.getName();
                    item.ModifyTime = f.lastModified();
                    item.type = type;
                    mediaInfoList.add(item);
                }
            }
            Collections.sort(mediaInfoList, new FileComparator());
        }
    }

    /**
     * Returns -1 for files that must be left out. Any mode other than 1 or 2, including 0 before
     * the mode reply, leaves out every file.
     */
    private int getNeedShowTypeForLocal(String fullName) {
        //模式1支持图片和视频,模式2只支持图片
        if (mQRShareNetworkMode == 1) {
            if (GalleryFragment.isSupportImageType(fullName)) {
                return MediaInfo.TYPE_IMAGE;
            } else if (GalleryFragment.isSupportVideoType(fullName)) {
                return MediaInfo.TYPE_VIDEO;
            }
        }
        if (mQRShareNetworkMode == 2) {
            if (GalleryFragment.isSupportImageType(fullName)) {
                return MediaInfo.TYPE_IMAGE;
            }
        }
        return -1;
    }

    /**
     * When the SDK is not initialized no request is sent, and the loading overlay the caller
     * showed stays visible.
     */
    private void sendDiskGalleryRequest(int diskID) {
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getMediaModule().sendDiskGalleryRequest(diskID).observeOnce(this, new CastObserver<MediaDefines.tagRemoteDiskGalleryResponse>() {
                @Override
                public void onChanged(MediaDefines.tagRemoteDiskGalleryResponse response) {
                    slotGalleryDiskPathResponse(response);
                }
            });
        }
    }

    /**
     * Remote counterpart of getNeedShowTypeForLocal, applied to the numeric Type the box sends:
     * mode 1 accepts types 2 and 3, mode 2 only type 2, and any other mode none.
     */
    private boolean isNeedShowTypeForRemote(int type) {
        if (mQRShareNetworkMode == 1) {
            return type == 2 || type == 3;
        }
        if (mQRShareNetworkMode == 2) {
            return type == 2;
        }
        return false;
    }

    /**
     * A failed result shows a toast and returns, leaving the lists, the adapter and the loading
     * overlay as they were.
     */
    public void slotGalleryDiskPathResponse(final MediaDefines.tagRemoteDiskGalleryResponse remoteMediaResponse) {
        LogUtils.v("ccc " + remoteMediaResponse);
        if (remoteMediaResponse.Result != 0) {//检验Result
            mRefService.showToast(R.string.path_is_not_exist);
            return;
        }
        // Disk IDs are classified as in slotDiskResponse: the current cloud disk ID goes to the
        // cloud list, other IDs of 110000 and above are hard disk, 100000 is USB, and any other
        // ID goes to the cloud list.
        if (remoteMediaResponse.DiskID >= MediaDefines.STORAGE_HDD_ID_START
                && !(mHasCloud && mCloudDiskInfo != null && mCloudDiskInfo.DiskID == remoteMediaResponse.DiskID)) {
            // Each branch rebuilds its list on the thread that delivers the reply, with the shared
            // default item first, and then swaps the adapter on the UI thread. The old adapter is
            // released before the new one replaces it.
            mHddMediaDataList.clear();
            mHddMediaDataList.add(mDefaultMediaInfo);
            for (MediaDefines.tagFileInfo info : remoteMediaResponse.DataList) {
                if (!isNeedShowTypeForRemote(info.Type)) {
                    continue;
                }
                MediaInfo item = new MediaInfo(info, remoteMediaResponse.DiskID);
                mHddMediaDataList.add(item);
            }
            Collections.sort(mHddMediaDataList, new FileComparator());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mHddMediaAdapter != null) mHddMediaAdapter.release();
                    mHddMediaAdapter = new QRRemoteMediaAdapter(mActivity, mHddMediaDataList, mRefService);
                    mHddMediaAdapter.setMode(RemoteMediaAdapter.MODE_SELECT);
                    mHddMediaAdapter.setmOnSelectedNumChangedListener(mOnSelectedNumChangedListener);
                    mGridGallery.setAdapter(mHddMediaAdapter);
                    mrlLoading.setVisibility(View.GONE);
                    // The location changes only once the data has arrived, so a request that is
                    // never answered leaves the previous source active.
                    mSelectLocation = LOCATION_HDD;
                    updateView(false);
                }
            });
            return;
        }
        if (remoteMediaResponse.DiskID == 100000) {
            mUsbMediaDataList.clear();
            mUsbMediaDataList.add(mDefaultMediaInfo);
            for (MediaDefines.tagFileInfo info : remoteMediaResponse.DataList) {
                if (!isNeedShowTypeForRemote(info.Type)) {
                    continue;
                }
                MediaInfo item = new MediaInfo(info, remoteMediaResponse.DiskID);
                mUsbMediaDataList.add(item);
            }
            Collections.sort(mUsbMediaDataList, new FileComparator());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mUsbMediaAdapter != null) mUsbMediaAdapter.release();
                    mUsbMediaAdapter = new QRRemoteMediaAdapter(mActivity, mUsbMediaDataList, mRefService);
                    mUsbMediaAdapter.setMode(RemoteMediaAdapter.MODE_SELECT);
                    mUsbMediaAdapter.setmOnSelectedNumChangedListener(mOnSelectedNumChangedListener);
                    mGridGallery.setAdapter(mUsbMediaAdapter);
                    mrlLoading.setVisibility(View.GONE);
                    mSelectLocation = LOCATION_USB;
                    updateView(false);
                    LogUtils.v("ccc mUsbLoadView 消");
                }
            });
            return;
        }

        // Every reply not taken by the two branches above fills the cloud list.
        mCloudMediaDataList.clear();
        mCloudMediaDataList.add(mDefaultMediaInfo);
        for (MediaDefines.tagFileInfo info : remoteMediaResponse.DataList) {
            if (!isNeedShowTypeForRemote(info.Type)) {
                continue;
            }

            MediaInfo item = new MediaInfo(info, remoteMediaResponse.DiskID);
            mCloudMediaDataList.add(item);
        }
        Collections.sort(mCloudMediaDataList, new FileComparator());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCloudMediaAdapter != null) mCloudMediaAdapter.release();
                mCloudMediaAdapter = new QRRemoteMediaAdapter(mActivity, mCloudMediaDataList, mRefService);
                mCloudMediaAdapter.setMode(RemoteMediaAdapter.MODE_SELECT);
                mCloudMediaAdapter.setmOnSelectedNumChangedListener(mOnSelectedNumChangedListener);
                mGridGallery.setAdapter(mCloudMediaAdapter);
                mrlLoading.setVisibility(View.GONE);
                mSelectLocation = LOCATION_CLOUD;
                updateView(false);
            }
        });
    }

    /**
     * Ignores empty or null replies. Each thumbnail with status 1 is decoded and cached, then
     * drawn into a matching visible view if one exists.
     */
    public void slotDiskThumbnailResponse(final MediaDefines.tagRemoteDiskThumbnailResponse remoteDiskThumbnailResponse) {
        if (remoteDiskThumbnailResponse != null && remoteDiskThumbnailResponse.ThumbnailList != null
                && !remoteDiskThumbnailResponse.ThumbnailList.isEmpty()) {

            for (MediaDefines.ThumbnailInfo info : remoteDiskThumbnailResponse.ThumbnailList) {
                if (info.ThumbStatus == 1) {//缩略图状态1有效
                    // The same key is used as the view tag, which lets the UI-thread step find the
                    // tile or page that shows this file.
                    final String key = ImageLoader.buildKeyByType(
                            remoteDiskThumbnailResponse.DiskID, info.Path, remoteDiskThumbnailResponse.Type);
                    final Bitmap bitmap = Common.decodeBase64(info.Thumbnail);
                    // Cached as well as drawn, so a view bound later can still get the image.
                    ImageLoader.getInstance().putBitmapToAllCache(key, bitmap);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View view = null;
                            // Type 0 looks up views in the grid; any other type looks in the open
                            // preview pager, if there is one.
                            if (remoteDiskThumbnailResponse.Type == 0) {
                                view = mGridGallery.findViewWithTag(key);
                            } else {
                                if (mQMVP != null) {
                                    view = mQMVP.mView.findViewWithTag(key);
                                }
                            }
                            if (view != null) {//图片拖动时界面已经滑动了,这里找不到视图就不用显示缩略图了,也不要刷新
                                ((ImageView) view).setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Any earlier preview is detached before a new one is built. The disk number passed is 100000
     * for USB, the stored cloud or hard disk ID, or 1 for local. sigReturn is connected by the
     * method name "slotSnapshotReturn", so renaming that method breaks closing the preview.
     */
    private void showPhoto(View view, int position) {
        if(mQMVP != null){
            mQMVP.sigReturn.disconnectAll();
            ((ViewGroup) mView).removeView(mQMVP.mView);
        }
        PhotoView imageView = (PhotoView) view.findViewById(R.id.image);
        if (mSelectLocation == LOCATION_USB) {
            mQMVP = getSnapshotViewPagerView(mActivity, mUsbMediaDataList, position, imageView.getInfo(), 100000, getFreshAdapterCallBack());
        } else if (mSelectLocation == LOCATION_CLOUD) {
            mQMVP = getSnapshotViewPagerView(mActivity, mCloudMediaDataList, position, imageView.getInfo(), mCloudDiskInfo.DiskID, getFreshAdapterCallBack());
        } else if (mSelectLocation == LOCATION_HDD) {
            mQMVP = getSnapshotViewPagerView(mActivity, mHddMediaDataList, position, imageView.getInfo(), mHddDiskInfo.DiskID, getFreshAdapterCallBack());
        } else {
            mQMVP = getSnapshotViewPagerView(mActivity, mLocalMediaDataList, position, imageView.getInfo(), 1, getFreshAdapterCallBack());
        }
        if (mRefService != null) {
            mQMVP.onServiceConnected(mRefService);
        }
        mQMVP.sigReturn.connect(this, "slotSnapshotReturn");
        ((ViewGroup) mView).addView(mQMVP.mView);
        mQMVP.startAnimationIn(imageView.getInfo());
    }

    /**
     * Subclasses may override this factory; the current location and mHasUsb are passed through to
     * the pager.
     */
    protected QRMediaViewPagerView getSnapshotViewPagerView(Activity activity, ArrayList<MediaInfo> list, int pos, Info info, int diskNum, QRMediaViewPagerView.FreshAdapterCallBack back) {

        return new QRMediaViewPagerView(activity, list, pos, info, true, mSelectLocation, diskNum, mHasUsb, back);
    }

    /**
     * isConnected always returns true, and the other two callbacks do nothing.
     */
    private QRMediaViewPagerView.FreshAdapterCallBack getFreshAdapterCallBack() {
        return new QRMediaViewPagerView.FreshAdapterCallBack() {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public void updateSelectUI() {

            }

            @Override
            public void freshAdapter() {

            }
        };
    }

    /**
     * Also called from the Cancel path. After the preview closes, updateView(false) recounts the
     * selection for the title.
     */
    public void slotSnapshotReturn() {
        if (mQMVP != null) {
            mQMVP.sigReturn.disconnectAll();
            mQMVP.mView.setVisibility(View.GONE);
            ((ViewGroup) mView).removeView(mQMVP.mView);
            mQMVP = null;
        }
        updateView(false);
    }


    public void setFromStatus(FromType fromStatus) {
        LogUtils.v("ccc mFromType:" + mFromType + " ---> " + fromStatus);
        mFromType = fromStatus;
    }

    /**
     * From SelectFile, Cancel closes any preview and, if the controller allows, pops one
     * back-stack entry. From Controller, it pops back through this fragment's TAG entry and may
     * also send a stop request.
     */
    public void dealClickCancel() {
        if (mFromType == FromType.SelectFile) {
            slotSnapshotReturn();
            if (FrmQRShareUIController.getInstance(mActivity).canShareSelectLayoutPop()) {
                getFragmentManager().popBackStack();
            }
        } else if (mFromType == FromType.Controller) {
            if (FrmQRShareUIController.getInstance(mActivity).canShareSelectLayoutPop()) {
                getFragmentManager().popBackStack(TAG, 1);//POP_BACK_STACK_INCLUSIVE
                // The stop request is sent only after the pop, and only when the controller
                // reports status 5.
                if (FrmQRShareUIController.getInstance(mActivity).getQRShareStatus() == 5) {
                    FrmQRShareUIController.getInstance(mActivity).sendStopQRShareStatus();
                }
            }
        }
    }

    /**
     * Needs a logged-in SDK. It collects the selected items of the shown list and converts each to
     * a file info. With nothing selected, only a toast is shown.
     */
    private void dealClickConfirm() {
        if (!EBoxSdkHelper.get().isLogged()) {
            mRefService.showCenterToast(R.string.net_can_not_work);
            return;
        }
        ArrayList<MediaDefines.tagFileInfo> list = new ArrayList<>();
        int piciureNum = 0;
        if (mCurrentList != null && mCurrentList.size() > 0) {
            for (MediaInfo mediaInfo : mCurrentList) {
                if (mediaInfo.selected) {
                    piciureNum++;
                    list.add(mediaInfo.mapperFileInfo());
                }
            }
        }
        if (piciureNum == 0) {
            mRefService.showCustomToast(mActivity, R.string.please_select_need_share_file);
            return;
        }
        // The flag tells the controller whether the items are local files or remote disk entries.
        FrmQRShareUIController.getInstance(mActivity).sendStartQRShareStatus(list, mSelectLocation == LOCATION_LOACL);
    }

    /**
     * The adapters call this when a tile's selection changes; updateView(false) then refreshes the
     * title count without reloading data.
     */
    private MediaAdapter.OnSelectedNumChangedListener mOnSelectedNumChangedListener = new MediaAdapter.OnSelectedNumChangedListener() {
        @Override
        public void onSelectedNumChanged() {
            updateView(false);
        }
    };
}
