/*
 * Shows the storage settings screen: internal and external hard disk rows, the chosen cloud disk
 * and an auto-backup switch, with requests going out through StorageSdkPresenter. On resume or
 * unhide, loadData asks for the disk list. The reply reaches slotDiskResponse, which hands it on
 * the UI thread to handleDiskResponse. That method sorts disks by ID range into a cloud map and a
 * hard disk list, then redraws the rows. Tapping a row opens a dialog whose confirm sends a
 * select, remove or format request, and the matching slot method updates the dialog, the rows or
 * the disk list. The map, the list and mSelectCloudDiskId are rebuilt on each disk reply and read
 * by the dialogs when they are confirmed.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.media.MediaDefines;
import belrenor.model.media.MediaDefines.DiskInfo;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.form.home.hdkt.StringUtils;
import belrenor.ux.pad.CustomAlertDialog;
import belrenor.ux.pad.CustomAlertDialog.CustomAlertDialogCallback;
import belrenor.ux.pad.DialogCloudDiskSearch;
import belrenor.ux.presenter.StorageSdkPresenter;
import belrenor.ux.sdkview.IStorageView;

public class SettingStorageFragment extends BaseFragment<StorageSdkPresenter> implements View.OnClickListener,
    IStorageView {
    /**
     * Internal hard disk row; tapping it opens the format dialog only while the format label
     * inside it is visible.
     */
    private RelativeLayout mRlHdd;
    private TextView mTvHddName;
    private TextView mTvHddSize;
    private TextView mTvHddFormat;
    private ImageView mIvHddIcon;

    /**
     * External hard disk row and its divider; both are hidden at the start of each disk reply and
     * shown again only when the reply holds exactly two hard disks.
     */
    private RelativeLayout mRlExternalHddStorage;
    private View mViewExternalHddStorage;
    private TextView mTvExternalHddName;
    private TextView mTvExternalHddSize;
    private TextView mTvExternalHddFormat;
    private ImageView mIvExternalHddIcon;

    private TextView mTvStorageCloud;
    private LinearLayout mLlStorageCloud;
    private FrameLayout mFlCloudDiskNo;
    private RelativeLayout mRlCloudDiskOne;
    private TextView mTvCloudDiskName;
    private TextView mTvCloudDiskSize;

    private RelativeLayout mRlAutoBackup;
    private Switch mSwitchAutoBackup;
    private TextView mTvAutoBackup;

    /**
     * Cloud disks from the last disk reply, keyed by disk ID; the same map object is handed to the
     * search dialog and is cleared and refilled in place, never reassigned after onCreate.
     */
    private Map<Integer, DiskInfo> mCloudDiskInfoMap;
    /**
     * Hard disks from the last disk reply in reply order; index 0 feeds the internal row and index
     * 1 the external row, and the format dialog reads DiskID by these same indices.
     */
    private ArrayList<DiskInfo> mListHddInfo;

    private NetworkService mRefService;
    private DialogCloudDiskSearch mDialogCloudDiskSearch;
    private CustomAlertDialog mCloudDiskDeleteAlertDialog;
    private CustomAlertDialog mHddFormatAlertDialog;
    /**
     * ID of the chosen cloud disk, or -1 for none; the delete dialog reads it when confirmed, so
     * it has to match the disk whose name is on screen.
     */
    private int mSelectCloudDiskId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Collections are created once here and refilled later, so the dialog's reference to the
        // map stays valid; -1 is the "no cloud disk chosen" marker that the disk reply also uses.
        mCloudDiskInfoMap = new HashMap<>(16);
        mListHddInfo = new ArrayList<>();
        mSelectCloudDiskId = -1;
    }

    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.setting_storage, mContainer, false);
        mRlHdd = (RelativeLayout) mView.findViewById(R.id.rl_storage_hdd_system);
        mIvHddIcon = (ImageView) mView.findViewById(R.id.iv_storage_hdd_icon);
        mTvHddName = (TextView) mView.findViewById(R.id.tv_storage_hdd_name);
        mTvHddSize = (TextView) mView.findViewById(R.id.tv_storage_hdd_size);
        mTvHddFormat = (TextView) mView.findViewById(R.id.tv_storage_hdd_format);

        mRlExternalHddStorage = (RelativeLayout) mView.findViewById(R.id.rl_storage_hdd_data);
        mViewExternalHddStorage = mView.findViewById(R.id.view_driver_hdd_data);
        mIvExternalHddIcon = (ImageView) mView.findViewById(R.id.iv_storage_hdd_data_icon);
        mTvExternalHddName = (TextView) mView.findViewById(R.id.tv_storage_hdd_data_name);
        mTvExternalHddSize = (TextView) mView.findViewById(R.id.tv_storage_hdd_data_size);
        mTvExternalHddFormat = (TextView) mView.findViewById(R.id.tv_storage_hdd_data_format);

        mTvStorageCloud = (TextView) mView.findViewById(R.id.tv_cloud_storage_title);

        mLlStorageCloud = (LinearLayout) mView.findViewById(R.id.cl_storage_cloud);
        mFlCloudDiskNo = (FrameLayout) mView.findViewById(R.id.fl_storage_clouddisk_no);
        mRlCloudDiskOne = (RelativeLayout) mView.findViewById(R.id.rl_storage_clouddisk_one);
        mTvCloudDiskName = (TextView) mView.findViewById(R.id.tv_storage_clouddisk_name);
        mTvCloudDiskSize = (TextView) mView.findViewById(R.id.tv_storage_clouddisk_size);

        mRlAutoBackup = (RelativeLayout) mView.findViewById(R.id.rl_auto_backup);
        mTvAutoBackup = (TextView) mView.findViewById(R.id.tv_auto_backup_content);
        mSwitchAutoBackup = (Switch) mView.findViewById(R.id.switch_auto_backup);
        // Until a disk reply arrives, the auto-backup notice names the internal disk;
        // handleDiskResponse rewrites it, naming the external disk when two hard disks are
        // reported.
        Object[] param = {mView.getResources().getString(R.string.internal_hdd)};
        mTvAutoBackup.setText(mView.getResources().getString(R.string.auto_backup_notice, param));
    }

    @Override
    public void setupUiHandlers() {
        // This choice lasts only until the first disk reply, because handleDiskResponse sets the
        // cloud section's visibility again on every reply.
        if (Common.isGeeControl()) {
            mLlStorageCloud.setVisibility(View.GONE);
        } else {
            mLlStorageCloud.setVisibility(View.VISIBLE);
        }

        // Feature bit 8 decides whether the internal row is shown; handleDiskResponse fills the
        // row's content but does not change the row's own visibility.
        if (Common.isSupportFeature1(8)) {
            mRlHdd.setVisibility(View.VISIBLE);
        } else {
            mRlHdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupUiEvents() {
        // The Switch gets no listener of its own; the whole auto-backup row handles the tap and
        // the switch is then set from the device's reply.
        mRlHdd.setOnClickListener(this);
        mRlExternalHddStorage.setOnClickListener(this);
        mFlCloudDiskNo.setOnClickListener(this);
        mRlCloudDiskOne.setOnClickListener(this);
        mRlAutoBackup.setOnClickListener(this);
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void onServiceConnected(Service ref) {
        // Only the first connected service is kept, but every connection still asks the presenter
        // to register for notifications.
        if (mRefService == null) {
            mRefService = (NetworkService) ref;
        }
        if (getPresenter() != null) {
            getPresenter().getNotify();
        }
    }

    @Override
    public void onServiceDisconnecting() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onServiceDisconnecting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("ccc onResume");
        // The disk list is requested again each time the screen resumes or is unhidden; the answer
        // arrives asynchronously in slotDiskResponse.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils.d("ccc onHiddenChanged");
            loadData();
        }
    }

    /**
     * Does nothing when no presenter is attached; otherwise the result comes back through
     * slotDiskResponse, not as a return value.
     */
    public void loadData() {
        if (getPresenter() != null) {
            getPresenter().sendDiskRequest();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.fl_storage_clouddisk_no: {
                showCloudDiskAlertDialog();
                break;
            }
            case R.id.rl_storage_clouddisk_one: {
                // The dialog text uses the name currently on screen; the ID to delete is read from
                // mSelectCloudDiskId only when the user confirms.
                showCloudDiskDeleteAlertDialog(mTvCloudDiskName.getText().toString());
                break;
            }
            case R.id.rl_storage_hdd_system: {
                // The format label is made visible only for disk status 1 or 2, so a missing disk
                // (status 0) does not open the format dialog.
                if (mTvHddFormat.getVisibility() == View.VISIBLE) {
                    showHddFormatAlertDialog(false);
                }
                break;
            }
            case R.id.rl_storage_hdd_data: {
                if (mTvExternalHddFormat.getVisibility() == View.VISIBLE) {
                    showHddFormatAlertDialog(true);
                }
                break;
            }
            case R.id.rl_auto_backup: {
                // Asks for the opposite of the current state: checked sends 0 and unchecked sends
                // 1. The switch is not flipped here; slotOptionRecordHardAutoBackupResponse or the
                // next disk reply sets it.
                getPresenter().sendRecordAutoBackupRequest(mSwitchAutoBackup.isChecked() ? 0 : 1);
                break;
            }
            default:
                break;
        }
    }

    private void showCloudDiskAlertDialog() {
        // With no cloud disks from the last disk reply, only a toast is shown, and nothing at all
        // if the service has not connected yet.
        if (isMapEmpty(mCloudDiskInfoMap)) {
            if (mRefService != null) {
                mRefService.showToast(R.string.clouddisk_no_tips);
            }
            return;
        }
        // The dialog is built once and gets its list only here; later changes reach it through
        // notifyCloudDiskInfoChange while it is showing.
        if (mDialogCloudDiskSearch == null) {
            mDialogCloudDiskSearch = new DialogCloudDiskSearch(mActivity, R.style.dialog_ios_style);
            DialogCloudDiskSearch.DialogCallback callback = new DialogCloudDiskSearch.DialogCallback() {
                @Override
                public void onConfirm(String account, String password, int cloudDiskId) {
                    // The outcome comes back in slotCloudDiskSelectResponse, which reports success
                    // or failure to this dialog.
                    sendCloudDiskSelectRequest(account, password, cloudDiskId);
                }

                @Override
                public void onCancel() {
                }
            };
            mDialogCloudDiskSearch.setDialogCallback(callback);
            mDialogCloudDiskSearch.setCloudDiskListData(mCloudDiskInfoMap);
        }
        mDialogCloudDiskSearch.setCancelable(false);
        mDialogCloudDiskSearch.setCanceledOnTouchOutside(false);
        mDialogCloudDiskSearch.show();
    }

    private void showCloudDiskDeleteAlertDialog(String cloudDiskName) {
        // Built once with a fixed title; because the callback reads mSelectCloudDiskId at confirm
        // time, the reused dialog still deletes the currently chosen disk.
        if (mCloudDiskDeleteAlertDialog == null) {
            mCloudDiskDeleteAlertDialog = new CustomAlertDialog(getActivity(), R.style.dialog_ios_style);
            CustomAlertDialogCallback alertDialogCallback = new CustomAlertDialogCallback() {
                @Override
                public void onConfirm() {
                    sendCloudDiskRemoveRequest(mSelectCloudDiskId);
                }

                @Override
                public void onCancel() {
                }
            };
            String title = getActivity().getString(R.string.clouddisk_delete_title);
            mCloudDiskDeleteAlertDialog.setDialogCallback(alertDialogCallback);
            mCloudDiskDeleteAlertDialog.setTitle(title);
        }
        // The content is formatted again on each show so it names the current disk; a null name
        // becomes empty text.
        String cloudDiskNameResult = cloudDiskName == null ? "" : cloudDiskName;
        String format = getActivity().getString(R.string.clouddisk_delete_content);
        String content = String.format(format, cloudDiskNameResult);
        mCloudDiskDeleteAlertDialog.setContent(content);
        mCloudDiskDeleteAlertDialog.setCancelable(false);
        mCloudDiskDeleteAlertDialog.setCanceledOnTouchOutside(false);
        mCloudDiskDeleteAlertDialog.show();
    }

    private void showHddFormatAlertDialog(final boolean isExternalHdd) {
        // Title and notice are set once, but the callback is replaced on every show so that the
        // captured isExternalHdd matches the row that was tapped.
        if (mHddFormatAlertDialog == null) {
            mHddFormatAlertDialog = new CustomAlertDialog(getActivity(), R.style.dialog_ios_style);
            String title = getActivity().getString(R.string.format_hdd);
            mHddFormatAlertDialog.setTitle(title);
            mHddFormatAlertDialog.setContent(getActivity().getString(R.string.format_hdd_notice));
        }
        CustomAlertDialogCallback alertDialogCallback = new CustomAlertDialogCallback() {
            @Override
            public void onConfirm() {
                if (getPresenter() != null) {
                    if (isExternalHdd) {
                        // The external row is filled only from a two-entry hard disk list, so
                        // index 1 refers to the disk shown there and index 0 to the internal row.
                        getPresenter().sendRecordHardDiskFormatRequest(mListHddInfo.get(1).DiskID);
                    } else {
                        getPresenter().sendRecordHardDiskFormatRequest(mListHddInfo.get(0).DiskID);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        };
        mHddFormatAlertDialog.setDialogCallback(alertDialogCallback);

        mHddFormatAlertDialog.setCancelable(false);
        mHddFormatAlertDialog.setCanceledOnTouchOutside(false);
        mHddFormatAlertDialog.show();
    }

    /**
     * Any status other than 0, 1 or 2 leaves the internal row unchanged; for status 1 the size
     * field shows the need-format text instead of a capacity.
     */
    private void freshHddItemUi(int diskStatus, String hddPartition) {
        if (diskStatus == 0) {  //未发现硬盘
            mIvHddIcon.setVisibility(View.GONE);
            mTvHddSize.setVisibility(View.GONE);
            mTvHddFormat.setVisibility(View.GONE);
            mTvHddName.setText(R.string.no_find_hdd);
        } else if (diskStatus == 1) {  //需要格式化
            mIvHddIcon.setVisibility(View.VISIBLE);
            mTvHddSize.setVisibility(View.VISIBLE);
            mTvHddSize.setText(R.string.need_format_hdd_to_use);
            mTvHddFormat.setVisibility(View.VISIBLE);
            mTvHddName.setText(R.string.internal_hdd);
        } else if (diskStatus == 2) {   //正常
            mIvHddIcon.setVisibility(View.VISIBLE);
            mTvHddSize.setVisibility(View.VISIBLE);
            mTvHddSize.setText(hddPartition);
            mTvHddFormat.setVisibility(View.VISIBLE);
            mTvHddName.setText(R.string.internal_hdd);
        }
    }

    private void freshExternalHddItemUi(int diskStatus, String hddPartition) {
        // Shown first because handleDiskResponse hides the row and divider before each refresh;
        // the status values then work as they do for the internal row.
        mRlExternalHddStorage.setVisibility(View.VISIBLE);
        mViewExternalHddStorage.setVisibility(View.VISIBLE);
        if (diskStatus == 0) {  //未发现硬盘
            mIvExternalHddIcon.setVisibility(View.GONE);
            mTvExternalHddSize.setVisibility(View.GONE);
            mTvExternalHddFormat.setVisibility(View.GONE);
            mTvExternalHddName.setText(R.string.no_find_hdd);
        } else if (diskStatus == 1) {  //需要格式化
            mIvExternalHddIcon.setVisibility(View.VISIBLE);
            mTvExternalHddSize.setVisibility(View.VISIBLE);
            mTvExternalHddSize.setText(R.string.need_format_hdd_to_use);
            mTvExternalHddFormat.setVisibility(View.VISIBLE);
            mTvExternalHddName.setText(R.string.external_hdd);
        } else if (diskStatus == 2) {   //正常
            mIvExternalHddIcon.setVisibility(View.VISIBLE);
            mTvExternalHddSize.setVisibility(View.VISIBLE);
            mTvExternalHddSize.setText(hddPartition);
            mTvExternalHddFormat.setVisibility(View.VISIBLE);
            mTvExternalHddName.setText(R.string.external_hdd);
        }
    }

    @Override
    public void slotDiskResponse(MediaDefines.tagRemoteDiskResponse response) {
        LogUtils.v("ccc slotDiskResponse 返回:" + response);
        // The handling runs on the UI thread because it changes views; a nonzero Result drops the
        // reply and keeps the screen as it was.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MediaDefines.tagRemoteDiskResponse diskResponse = response;
                if (diskResponse.Result != 0) {
                    return;
                }
                handleDiskResponse(diskResponse);
            }
        });
    }

    public void slotCloudDiskSelectResponse(MediaDefines.tagRemoteDiskSelectCloudDiskResponse response) {
        final MediaDefines.tagRemoteDiskSelectCloudDiskResponse resp = response;
        Log.v("ccc", "slotCloudDiskSelectResponse 返回:" + resp.Result + ",id=" + resp.DiskID);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A nonzero Result marks the open dialog's verification as failed (1) and leaves
                // the selection alone; a zero Result marks it 0 before the name is applied.
                if (resp.Result != 0) {
                    if (mDialogCloudDiskSearch != null && mDialogCloudDiskSearch.isShowing()) {
                        mDialogCloudDiskSearch.setCloudDiskVerifyResult(1);
                    }
                    return;
                }
                if (mDialogCloudDiskSearch != null && mDialogCloudDiskSearch.isShowing()) {
                    mDialogCloudDiskSearch.setCloudDiskVerifyResult(0);
                }
                // The name is looked up in the map from the last disk reply. When a name is found,
                // the label and selection update at once; otherwise a new disk list is requested
                // to fill them in.
                String name = mCloudDiskInfoMap.get(resp.DiskID).DiskName;
                if (name != null) {
                    setupCloudDiskName(name);
                    mSelectCloudDiskId = resp.DiskID;
                    return;
                } else {
                    if (getPresenter() != null) {
                        getPresenter().sendDiskRequest();
                    }
                }
            }
        });
    }

    public void slotCloudDiskRemoveResponse(MediaDefines.tagRemoteDiskRemoveCloudDiskResponse response) {
        final MediaDefines.tagRemoteDiskRemoveCloudDiskResponse resp = response;
        Log.v("ccc", "slotCloudDiskRemoveResponse 返回:" + resp.Result + ",id=" + resp.DiskID);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only success is acted on: the dialog closes, the no-disk placeholder is shown
                // again and the selection returns to -1.
                if (resp.Result == 0) {
                    if (mCloudDiskDeleteAlertDialog != null && mCloudDiskDeleteAlertDialog.isShowing()) {
                        mCloudDiskDeleteAlertDialog.dismiss();
                    }

                    mFlCloudDiskNo.setVisibility(View.VISIBLE);
                    mSelectCloudDiskId = -1;
                }
            }
        });
    }

    public void slotOptionRecordHardDiskFormatResponse(MediaDefines.tagOptionRecordHardDiskFormatResponse response) {
        LogUtils.v("ccc 收到硬盘格式化回复:" + response);
        // Result 1 shows a formatting notice and 2 a failure notice, and other values show
        // nothing; either way the disk list is requested again to pick up the new disk status.
        if (response.Result == 1) {
            mRefService.showToast(R.string.formatting_hdd_notice);
        } else if (response.Result == 2) {
            mRefService.showToast(R.string.format_hdd_failed);
        }

        if (getPresenter() != null) {
            getPresenter().sendDiskRequest();
        }
    }

    private void sendCloudDiskSelectRequest(String account, String password, int cloudDiskId) {
        MediaDefines.tagRemoteDiskSelectCloudDiskRequest request
            = new MediaDefines.tagRemoteDiskSelectCloudDiskRequest();
        request.Account = account;
        request.Password = password;
        request.DiskID = cloudDiskId;
        if (getPresenter() != null) {
            getPresenter().sendDiskSelectCloudDiskRequest(request);
        }
    }

    private void sendCloudDiskRemoveRequest(int cloudDiskId) {
        if (getPresenter() != null) {
            getPresenter().sendDiskRemoveCloudDiskRequest(cloudDiskId);
        }
    }

    private void handleDiskResponse(MediaDefines.tagRemoteDiskResponse response) {
        // Both collections are emptied first so disks missing from this reply drop off the screen;
        // the chosen ID is copied from the reply, -1 included.
        mCloudDiskInfoMap.clear();
        mListHddInfo.clear();
        mSelectCloudDiskId = response.SelectCloudDiskID;
        for (int i = 0; i < response.DiskList.size(); i++) {
            DiskInfo info = response.DiskList.get(i);
            // Null entries are skipped.
            if (info == null) {
                continue;
            }
            // Low IDs are cloud disks, IDs from 110000 up are hard disks
            if (info.DiskID <= 65535) {
                // IDs from 65536 to 109999 match neither branch and are left out of both
                // collections.
                mCloudDiskInfoMap.put(info.DiskID, info);
            } else if (info.DiskID >= 110000) {
                mListHddInfo.add(info);
            }
        }
        // An open search dialog is given the rebuilt map so its list matches this reply.
        if (mDialogCloudDiskSearch != null && mDialogCloudDiskSearch.isShowing()) {
            mDialogCloudDiskSearch.notifyCloudDiskInfoChange(mCloudDiskInfoMap);
        }
        // Feature bit 1024 hides the whole cloud section whatever the reply says. A
        // SelectCloudDiskID of -1 means no cloud disk is chosen, and the "no disk" placeholder is
        // shown instead, as it is for a chosen disk that the list lacks.
        if (Common.isSupportFeature1(1024)) {
            mLlStorageCloud.setVisibility(View.GONE);
            mTvStorageCloud.setVisibility(View.GONE);
        } else if (response.SelectCloudDiskID != -1 && mCloudDiskInfoMap.containsKey(response.SelectCloudDiskID)) {
            mLlStorageCloud.setVisibility(View.VISIBLE);
            mTvStorageCloud.setVisibility(View.VISIBLE);
            LogUtils.v("ccc 有添加云盘");
            DiskInfo cloudDisk = mCloudDiskInfoMap.get(response.SelectCloudDiskID);
            // setupCloudDiskName hides the placeholder only for a non-empty name, so an empty name
            // leaves the placeholder as it was.
            setupCloudDiskName(cloudDisk.DiskName);
            // Used space is total minus usable: a total of 1000 bytes with 400 usable shows 600
            // used of 1000, both passed through byteToSizeString into the same capacity string.
            String cloudDiskPrefix = mActivity.getString(R.string.clouddisk_capacity_prefix,
                StringUtils.byteToSizeString(cloudDisk.DiskTotalSize - cloudDisk.DiskUsableSize),
                StringUtils.byteToSizeString(cloudDisk.DiskTotalSize));
            mTvCloudDiskSize.setText(cloudDiskPrefix);
        } else {
            mLlStorageCloud.setVisibility(View.VISIBLE);
            mTvStorageCloud.setVisibility(View.VISIBLE);
            mFlCloudDiskNo.setVisibility(View.VISIBLE);
        }

        // Hidden first so that a reply with fewer than two hard disks removes an external row left
        // over from an earlier reply.
        mRlExternalHddStorage.setVisibility(View.GONE);
        mViewExternalHddStorage.setVisibility(View.GONE);
        boolean hasExternalHdd = false;
        if (!isListEmpty(mListHddInfo)) {  //有添硬盘
            DiskInfo diskInfo = mListHddInfo.get(0);
            LogUtils.v("ccc 有添加硬盘");
            int diskStatus = diskInfo.DiskStatus;
            String localDiskPrefix = mActivity.getString(R.string.clouddisk_capacity_prefix,
                StringUtils.byteToSizeString(diskInfo.DiskTotalSize - diskInfo.DiskUsableSize),
                StringUtils.byteToSizeString(diskInfo.DiskTotalSize));
            freshHddItemUi(diskStatus, localDiskPrefix);

            // Only exactly two hard disks fill the external row; with three or more, only the
            // first is shown.
            if (mListHddInfo.size() == 2) {
                hasExternalHdd = true;
                DiskInfo externalHdd = mListHddInfo.get(1);

                int externalDiskStatus = externalHdd.DiskStatus;
                String externalDiskPrefix = mActivity.getString(R.string.clouddisk_capacity_prefix,
                    StringUtils.byteToSizeString(externalHdd.DiskTotalSize - externalHdd.DiskUsableSize),
                    StringUtils.byteToSizeString(externalHdd.DiskTotalSize));
                freshExternalHddItemUi(externalDiskStatus, externalDiskPrefix);
            }
        } else {
            // With no hard disks at all, the internal row shows the status-0 "no disk found"
            // state.
            freshHddItemUi(0, "");
        }

        // The notice names the external disk when the external row was filled, and otherwise the
        // internal one.
        Object[] param = {mView.getResources().getString(hasExternalHdd ? R.string.external_hdd
                : R.string.internal_hdd)};
        mTvAutoBackup.setText(mView.getResources().getString(R.string.auto_backup_notice, param));
        // The switch is changed only when the reply sets SetAutoBackup to 1; otherwise it keeps
        // its current state.
        if (response.SetAutoBackup == 1) {
            mSwitchAutoBackup.setChecked(response.AutoBackup == 1);
        }
    }

    /**
     * Null or empty names are ignored, which keeps the placeholder and the previous name. Only the
     * text after the last slash is shown: "a/b/disk" shows "disk", and "a/b/" shows "b" because
     * split drops trailing empty strings.
     */
    private void setupCloudDiskName(String diskName) {
        if (TextUtils.isEmpty(diskName)) {
            return;
        }

        mFlCloudDiskNo.setVisibility(View.GONE);
        String[] splitName = diskName.split("/");
        mTvCloudDiskName.setText(splitName[splitName.length - 1]);
    }

    /**
     * A null collection counts as empty in both helpers.
     */
    private boolean isMapEmpty(Map map) {
        return (map == null || map.isEmpty());
    }

    private boolean isListEmpty(List list) {
        return (list == null || list.isEmpty());
    }

    @Override
    public StorageSdkPresenter setupPresenter() {
        return new StorageSdkPresenter();
    }

    @Override
    public void restoreUi() {
    }

    public void slotOptionRecordHardAutoBackupResponse(MediaDefines.tagOptionRecordAutoBackupResponse response) {
        // Checked only when AutoBackup is 1; any other value unchecks the switch.
        mSwitchAutoBackup.setChecked(response.AutoBackup == 1 ? true : false);
    }
}
