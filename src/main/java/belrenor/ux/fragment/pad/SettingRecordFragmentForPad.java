/*
 * Shows and edits a device's recording settings on a pad screen: recording resolution (720p or
 * 1080p), the selected cloud disk, and an RTMP push-stream address and secret key. Each user
 * action sends a request through the bound NetworkService's binder modules, and each answer
 * arrives asynchronously in a slot method of this class that hands its UI work to the main thread.
 * loadData re-queries all three settings on resume and whenever the fragment becomes visible
 * again. The disk map, the selected disk id, the pending resolution id and the cached push URL and
 * key are shared between click handlers, dialog callbacks and slots. Slots are connected in
 * onServiceConnected and unhooked in onServiceDisconnecting, which onDestroy also calls.
 */
package belrenor.ux.fragment.pad;

import android.app.Dialog;
import android.app.Service;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.NetworkService;
import belrenor.nt.module.OptionModuleDefines;
import belrenor.nt.module.RemoteModuleDefines;
import belrenor.nt.module.ZXYBModuleDefines;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.CustomAlertDialog;
import belrenor.ux.pad.DialogCloudDiskSearch;
import belrenor.ux.pad.DialogRTMPSet;

/**
 * setupUiHandlers and setupUiEvents dereference views looked up in setupViewGroup, so they depend
 * on it having run first.
 */
public class SettingRecordFragmentForPad extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLlRecord;
    private LinearLayout mLlRecord720p;
    private LinearLayout mLlRecord1080p;
    private RadioGroup mRgRecord;

    private RelativeLayout mRlCloudDiskNo;              // 未设置 云空间
    private RelativeLayout mRlCloudDiskOne;             // 已经设置的 云空间
    private TextView mCloudDiskNameTv;                  // 云空间设备名
    private TextView mCloudDiskSizeTv;                  // 云空间大小
    private TextView mCloudDiskCapacityTv;

    private RelativeLayout mRlRtmp;
    private TextView mRtmpTitleTv;
    private TextView mRtmpInfoTv;

    private Dialog mDialog;

    private NetworkService mRefService;
    /**
     * Radio button id of the resolution last requested or reported; slotRecordingSetResponse
     * re-checks this id on success, so sendRecordingSet sets it before the request goes out.
     */
    private int mVideoQualitySelectedId;

    /**
     * Keyed by DiskID and rebuilt from scratch on every successful disk response; the same map
     * object is handed to the search dialog.
     */
    private Map<Integer, RemoteModuleDefines.DiskInfo> mCloudDiskInfoMap = new HashMap<>();              // 获取到的最新云空间listdata
    private DialogCloudDiskSearch mDialogCloudDiskSearch;
    private CustomAlertDialog mCloudDiskDeleteAlertDialog;
    /**
     * Set from disk-list and select responses, reset to -1 on a successful removal, and read when
     * the user confirms a removal.
     */
    private int mSelectCloudDiskId = -1;        // 当前选中的 云空间id

    /**
     * Stays null until the first RTMP get response; the RTMP dialog compares user input against it
     * and the key below to detect unchanged settings.
     */
    private String mPushFlowURL;                // 当前推流地址
    private String mPushFlowSecretKey;          // 当前推流秘钥

    @Override
    public void onClick(View v) {
        if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) { //正在滑动中时拦截点击事件
            Log.d("sliding", " sliding   triggered  onClick");
            return;
        }
        switch (v.getId()) {
            // The resolution rows only send a request; the radio button changes when
            // slotRecordingSetResponse reports success, not here.
            case R.id.linearLayout_record_720p:
                sendRecordingSet(R.id.radioButton_record_type_720p);
                break;
            case R.id.linearLayout_record_1080p:
                sendRecordingSet(R.id.radioButton_record_type_1080p);
                break;
            case R.id.relativeLayout_clouddisk_no:
                // With an empty disk list the user only gets a toast and the search dialog is
                // never built.
                if (mCloudDiskInfoMap.size() <= 0) {
                    if (mRefService != null){
                        mRefService.showToast(R.string.clouddisk_no_tips);
                    }
                    return;
                }
                // The dialog is built once and reused; setCloudDiskListData runs only at creation,
                // and later list refreshes reach it through notifyCloudDiskInfoChange in
                // slotDiskGetResponse, and only while it is showing.
                if (mDialogCloudDiskSearch == null){
                    mDialogCloudDiskSearch = new DialogCloudDiskSearch(mActivity, R.style.dialog_ios_style);
                    mDialogCloudDiskSearch.setDialogCallback(new DialogCloudDiskSearch.DialogCallback() {
                        @Override
                        public void onConfirm(String account, String password, int DiskId) {
                            //下发设置信息
                            sendCloudDiskSelectRequest(account, password, DiskId);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    mDialogCloudDiskSearch.setCloudDiskListData(mCloudDiskInfoMap);
                }
                mDialogCloudDiskSearch.setCancelable(false);
                mDialogCloudDiskSearch.setCanceledOnTouchOutside(false);
                mDialogCloudDiskSearch.show();
                break;
            case R.id.relativeLayout_clouddisk_one:
                // The prompt shows the displayed name (the last path segment), while the removal
                // itself uses mSelectCloudDiskId.
                showCloudDiskDeleteAlertDialog(mCloudDiskNameTv.getText().toString());
                break;
            case R.id.rtmp_layout:
                // The setup dialog opens only when Common.s_bRTMPLiveStatus equals 2; any other
                // value gives a toast, or nothing when no service is bound.
                if (Common.s_bRTMPLiveStatus == 2) {
                    showRtmpSetupDialog();
                } else if (mRefService != null) {
                    mRefService.showToast(R.string.setup_push_flow_tip);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog is built on each call and kept in mDialog so slotRTMPSetResponse can dismiss it
     * once the device accepts the change.
     */
    private void showRtmpSetupDialog() {
        DialogRTMPSet dialog = new DialogRTMPSet(mActivity, R.style.dialog_ios_style);
        dialog.setDialogCallback(new DialogRTMPSet.DialogCallback() {
            @Override
            public void onConfirm(String address, String secretKey) {
                LogUtils.v("ccc rtmp address:" + address + " mPushFlowURL:" + mPushFlowURL);
                String newAddress = address;
                String newSecretKey = secretKey;
                // Each field equal to its cached value counts as unchanged; if both are unchanged
                // the dialog closes with no request. If either differs, both full values are sent,
                // not only the changed one; e.g. a new address with the old key sends the new
                // address and the old key.
                if (address.equals(mPushFlowURL)) {
                    newAddress = null;
                }
                if (secretKey.equals(mPushFlowSecretKey)) {
                    newSecretKey = null;
                }
                if (newAddress == null && newSecretKey == null) {
                    dialog.dismiss();
                    LogUtils.v("ccc 配置信息没有变化,直接关闭");
                }else {
                    // An empty address forces an empty key, so clearing the address clears both
                    // settings on the device.
                    if (address == null || address.isEmpty()) {    // 如果地址为空,秘钥也为空
                        secretKey = "";
                    }
                    // The dialog stays open after sending; it is dismissed only by a successful
                    // RTMP set response.
                    mRefService.mEboxJNIBinder.mOptionV3ModuleManagement.sendOptionRTMPSetRequest(address.trim(), secretKey.trim());
                }

            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        // Pre-fills the dialog with the cached address and key, which are still null if no RTMP
        // get response has arrived yet.
        dialog.setRTMPInfo(mPushFlowURL, mPushFlowSecretKey);
        mDialog = dialog;
    }

    /**
     * Built once with a fixed title; the content is re-formatted on every call with the current
     * name, a null name becoming an empty string.
     */
    private void showCloudDiskDeleteAlertDialog(String cloudDiskName){
        if(mCloudDiskDeleteAlertDialog == null){
            mCloudDiskDeleteAlertDialog = new CustomAlertDialog(getActivity(), R.style.dialog_ios_style);
            mCloudDiskDeleteAlertDialog.setDialogCallback(new CustomAlertDialog.CustomAlertDialogCallback() {
                @Override
                public void onConfirm() {
                    // Reads mSelectCloudDiskId when the user confirms, so a disk-list refresh in
                    // between changes which disk is removed.
                    sendCloudDiskRemoveRequest(mSelectCloudDiskId);
                }

                @Override
                public void onCancel() {

                }
            });
            String title = getActivity().getString(R.string.clouddisk_delete_title);
            mCloudDiskDeleteAlertDialog.setTitle(title);
        }
        if(cloudDiskName == null){
            cloudDiskName = "";
        }
        String contentFormatStr = getActivity().getString(R.string.clouddisk_delete_content);
        String contentStr = String.format(contentFormatStr, cloudDiskName);
        mCloudDiskDeleteAlertDialog.setContent(contentStr);
        mCloudDiskDeleteAlertDialog.setCancelable(false);
        mCloudDiskDeleteAlertDialog.setCanceledOnTouchOutside(false);
        mCloudDiskDeleteAlertDialog.show();
    }

    @Override
    public void setupViewGroup() {
        // Inflated without attaching to mContainer.
        mView = mFlater.inflate(R.layout.setting_record, mContainer, false);
        mLlRecord = (LinearLayout) mView.findViewById(R.id.linearlayout_recording);
        mLlRecord720p = (LinearLayout) mView.findViewById(R.id.linearLayout_record_720p);
        mLlRecord1080p = (LinearLayout) mView.findViewById(R.id.linearLayout_record_1080p);
        mRgRecord = (RadioGroup) mView.findViewById(R.id.radioGroup_record);

        mRlCloudDiskNo = (RelativeLayout) mView.findViewById(R.id.relativeLayout_clouddisk_no);
        mRlCloudDiskOne = (RelativeLayout) mView.findViewById(R.id.relativeLayout_clouddisk_one);
        mCloudDiskNameTv = (TextView) mView.findViewById(R.id.clouddisk_name_tv);
        mCloudDiskSizeTv = (TextView) mView.findViewById(R.id.clouddisk_size_tv);
        mCloudDiskCapacityTv = (TextView) mView.findViewById(R.id.clouddisk_capacity_tv);

        mRlRtmp = (RelativeLayout) mView.findViewById(R.id.rtmp_layout);
        mRtmpTitleTv = (TextView) mView.findViewById(R.id.rtmp_title);
        mRtmpInfoTv = (TextView) mView.findViewById(R.id.rtmp_info);
    }

    @Override
    public void setupUiHandlers() {
        // 720p is the default shown until slotRecordingGetResponse reports the device's actual
        // selection.
        mVideoQualitySelectedId = R.id.radioButton_record_type_720p;
        mRgRecord.check(R.id.radioButton_record_type_720p);

        // When RTMP live is unsupported the row is hidden, so the rtmp_layout click branch cannot
        // be reached.
        if (Common.s_bSupportRTMPLive) {
            mRtmpTitleTv.setVisibility(View.VISIBLE);
            mRlRtmp.setVisibility(View.VISIBLE);
        } else {
            mRtmpTitleTv.setVisibility(View.GONE);
            mRlRtmp.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupUiEvents() {
        // The RadioGroup itself has no listener; its checked button changes only through these
        // rows' responses and the get response.
        mLlRecord720p.setOnClickListener(this);
        mLlRecord1080p.setOnClickListener(this);

        mRlCloudDiskNo.setOnClickListener(this);
        mRlCloudDiskOne.setOnClickListener(this);

        mRlRtmp.setOnClickListener(this);
    }

    /**
     * Shared by both RTMP slots; shows the address text as received.
     */
    private void setRtmpInfo(String address) {
        // 获取到为空 或者长度为0
        if (address == null || address.isEmpty()) {
            mRtmpInfoTv.setText(R.string.no_setup);
        } else {
            mRtmpInfoTv.setText(address);
        }
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void onServiceConnected(Service aService) {
        // The strings name slot methods of this class and must match the public methods below;
        // each get/set pair gets its own slot.
        mRefService = (NetworkService) aService;
        mRefService.mEboxJNIBinder.mOptionV3ModuleManagement.sigRecordingGetResponse.connect(this, "slotRecordingGetResponse");
        mRefService.mEboxJNIBinder.mOptionV3ModuleManagement.sigRecordingSetResponse.connect(this, "slotRecordingSetResponse");
        mRefService.mEboxJNIBinder.mOptionV3ModuleManagement.sigRTMPGetResponse.connect(this, "slotRTMPGetResponse");
        mRefService.mEboxJNIBinder.mOptionV3ModuleManagement.sigRTMPSetResponse.connect(this, "slotRTMPSetResponse");
        mRefService.mEboxJNIBinder.mRemoteModuleManagement.sigDiskResponse.connect(this, "slotDiskGetResponse");
        mRefService.mEboxJNIBinder.mRemoteModuleManagement.sigCloudDiskSelectResponse.connect(this, "slotCloudDiskSelectResponse");
        mRefService.mEboxJNIBinder.mRemoteModuleManagement.sigCloudDiskRemoveResponse.connect(this, "slotCloudDiskRemoveResponse");
    }

    @Override
    public void onServiceDisconnecting() {
        // Returns quietly when the service never connected, e.g. when onDestroy runs before
        // binding finished.
        if (mRefService == null) {
            return;
        }
        mRefService.mEboxJNIBinder.mOptionV3ModuleManagement.sigRecordingGetResponse.disconnectReceiver(this);
        mRefService.mEboxJNIBinder.mOptionV3ModuleManagement.sigRecordingSetResponse.disconnectReceiver(this);
        mRefService.mEboxJNIBinder.mOptionV3ModuleManagement.sigRTMPGetResponse.disconnectReceiver(this);
        mRefService.mEboxJNIBinder.mOptionV3ModuleManagement.sigRTMPSetResponse.disconnectReceiver(this);
        mRefService.mEboxJNIBinder.mRemoteModuleManagement.sigDiskResponse.disconnectReceiver(this);
        mRefService.mEboxJNIBinder.mRemoteModuleManagement.sigCloudDiskSelectResponse.disconnectReceiver(this);
        mRefService.mEboxJNIBinder.mRemoteModuleManagement.sigCloudDiskRemoveResponse.disconnectReceiver(this);
    }


    /**
     * Posting to mView moves the cache and text update onto the UI thread; the cache feeds the
     * change check in the RTMP dialog.
     */
    public void slotRTMPGetResponse(final ZXYBModuleDefines.tagOptionRTMPGetResponse res) {
        LogUtils.v("ccc 获取到推流信息　slotRTMPGetResponse：" + res);
        mView.post(new Runnable() {
            @Override
            public void run() {
                mPushFlowURL = res.Address;
                mPushFlowSecretKey = res.SecretKey;
                setRtmpInfo(res.Address);
            }
        });

    }

    public void slotRTMPSetResponse(final ZXYBModuleDefines.tagOptionRTMPSetResponse res) {
        LogUtils.v("ccc 推流设置回复　slotRTMPSetResponse：" + res);
        mView.post(new Runnable() {
            @Override
            public void run() {
                // On a non-zero Result nothing changes and the dialog stays open. On success only
                // the parts flagged with 1 are copied, so an accepted key change leaves the shown
                // address as it was.
                if (res.Result == 0) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (res.SetRTMPAddress == 1) {
                        setRtmpInfo(res.Address);
                        mPushFlowURL = res.Address;
                    }
                    if (res.SetRTMPSecretKey == 1) {
                        mPushFlowSecretKey = res.SecretKey;
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unhooks every slot so no response is delivered to this fragment after it is destroyed.
        onServiceDisconnecting();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-queries the device, so settings changed elsewhere show up when the screen
        // returns.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a reload; hiding does nothing.
        if (!hidden) {
            loadData();
        }
    }

    public void loadData() {
        if (mRefService != null) {
            // Each of the three requests is answered by its own slot; with no service bound
            // nothing is sent and the views keep their defaults.
            mRefService.mEboxJNIBinder.mOptionV3ModuleManagement.sendRequestGetRecording();
            mRefService.mEboxJNIBinder.mRemoteModuleManagement.sendRemoteDiskRequest();
            mRefService.mEboxJNIBinder.mOptionV3ModuleManagement.sendOptionRTMPGetRequest("");
        }
    }

    public void slotRecordingGetResponse(final OptionModuleDefines.tagOptionRecordGetResponse res) {
        Log.v("ccc", "获取到录像参数: " + "GetResponseResolutionList:" + res.GetResponseResolutionList + ", ResolutionList:" + res.ResolutionList + ", GetResponseResolutionSelect:" + res.GetResponseResolutionSelect + ", ResolutionSelect:" + res.ResolutionSelect);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res.GetResponseResolutionSelect == OptionModuleDefines.VALUE_YES) {
                    // Only a height of exactly 720 selects the 720p button; any other height, 1080
                    // or otherwise, selects the 1080p button.
                    if (res.ResolutionSelect.Height == 720) {
                        mVideoQualitySelectedId = R.id.radioButton_record_type_720p;
                        mRgRecord.check(R.id.radioButton_record_type_720p);
                    } else {
                        mVideoQualitySelectedId = R.id.radioButton_record_type_1080p;
                        mRgRecord.check(R.id.radioButton_record_type_1080p);
                    }
                }

                if (res.GetResponseResolutionList == OptionModuleDefines.VALUE_YES) {
                    // The resolution section shows only when the device offers more than one
                    // resolution; a list with a single entry, or an empty one, hides it since
                    // there is nothing to choose.
                    boolean noItem = res.ResolutionList.size() > 1 ? false : true;
                    mLlRecord.setVisibility(noItem ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void slotRecordingSetResponse(final OptionModuleDefines.tagOptionRecordSetResponse res) {
        Log.v("ccc", "set录像参数 返回:" + res.SetResponseResolutionSelect);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the radio group keeps its previous button, although
                // mVideoQualitySelectedId already holds the requested id.
                if (res.SetResponseResolutionSelect == OptionModuleDefines.VALUE_YES) {
                    mRgRecord.check(mVideoQualitySelectedId);
                }
            }
        });
    }

    public void slotDiskGetResponse(final RemoteModuleDefines.tagRemoteDiskResponse res) {
        Log.v("ccc", "slotDiskGetResponse 返回:" + res);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res.Result == 0) {
                    // Clearing first makes disks missing from the new response drop out of the map
                    // and the dialog.
                    mCloudDiskInfoMap.clear();
                    mCloudDiskInfoMap.entrySet().iterator();
                    // Takes the reported selection even when that disk is filtered out of the map
                    // below.
                    mSelectCloudDiskId = res.SelectCloudDiskID;
                    for(int i = 0; i< res.DiskList.size(); i++){
                        RemoteModuleDefines.DiskInfo item = res.DiskList.get(i);
                        // Null items and the entry with DiskID 100000 are skipped; if an id
                        // repeats, the later item replaces the earlier one.
                        if(item != null && item.DiskID != 100000){
                            mCloudDiskInfoMap.put(item.DiskID, item);
                        }
                    }
                    if (mDialogCloudDiskSearch != null && mDialogCloudDiskSearch.isShowing()){
                        mDialogCloudDiskSearch.notifyCloudDiskInfoChange(mCloudDiskInfoMap);
                    }
                    // A SelectCloudDiskID of -1, or one the list lacks, shows the empty-state row.
                    if (res.SelectCloudDiskID != -1 && mCloudDiskInfoMap.containsKey(res.SelectCloudDiskID)) {
                        mRlCloudDiskNo.setVisibility(View.GONE);
                        RemoteModuleDefines.DiskInfo cloudDiskInfo = mCloudDiskInfoMap.get(res.SelectCloudDiskID);
                        // Shows the text after the last '/', e.g. "share/backup/disk1" becomes
                        // "disk1"; a name with no '/' is shown whole.
                        String[] tmp = cloudDiskInfo.DiskName.split("/");
                        mCloudDiskNameTv.setText(tmp[tmp.length - 1]);
                        // Used space is total minus usable; e.g. a total of 2147483648 bytes and
                        // usable 536870912 gives used 1610612736, shown as "1.50GB / 2.00GB".
                        String sizeStr = String.format("%s / %s",
                                byteToSizeString(cloudDiskInfo.DiskTotalSize - cloudDiskInfo.DiskUsableSize),
                                byteToSizeString(cloudDiskInfo.DiskTotalSize));
                        mCloudDiskSizeTv.setText(mActivity.getString(R.string.clouddisk_capacity_prefix) + sizeStr);
                    } else {
                        mRlCloudDiskNo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void slotCloudDiskSelectResponse(final RemoteModuleDefines.tagRemoteDiskSelectCloudDiskResponse res) {
        Log.v("ccc", "slotCloudDiskSelectResponse 返回:" + res.Result + ",id=" + res.DiskID);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog receives 0 on success and 1 on failure as its verify result, and only
                // while it is showing.
                if (res.Result == 0) {
                    if(mDialogCloudDiskSearch != null && mDialogCloudDiskSearch.isShowing()){
                        mDialogCloudDiskSearch.setCloudDiskVerifyResult(0);
                    }
                    // The name comes from the last disk list; when it is null the row is left as
                    // is and a fresh list is requested instead.
                    String fullName = mCloudDiskInfoMap.get(res.DiskID).DiskName;
                    if (fullName != null) {
                        mRlCloudDiskNo.setVisibility(View.GONE);
                        String[] tmp = fullName.split("/");
                        mCloudDiskNameTv.setText(tmp[tmp.length - 1]);
                        mSelectCloudDiskId = res.DiskID;
                    } else {
                        if (mRefService != null){
                            mRefService.mEboxJNIBinder.mRemoteModuleManagement.sendRemoteDiskRequest();
                        }
                    }
                } else {
                    if(mDialogCloudDiskSearch != null && mDialogCloudDiskSearch.isShowing()){
                        mDialogCloudDiskSearch.setCloudDiskVerifyResult(1);
                    }
                }
            }
        });
    }

    public void slotCloudDiskRemoveResponse(final RemoteModuleDefines.tagRemoteDiskRemoveCloudDiskResponse res) {
        Log.v("ccc", "slotCloudDiskRemoveResponse 返回:" + res.Result + ",id=" + res.DiskID);
        mActivity.runOnUiThread(new Runnable() {
            @Override

            public void run() {
                if (res.Result == 0) {
                    if(mCloudDiskDeleteAlertDialog != null && mCloudDiskDeleteAlertDialog.isShowing()){
                        mCloudDiskDeleteAlertDialog.dismiss();
                    }
                    // On success the empty-state row is shown again and the selection cleared, so
                    // a later delete prompt would target -1.
                    mRlCloudDiskNo.setVisibility(View.VISIBLE);
                    mSelectCloudDiskId = -1;
                }
            }
        });
    }

    /**
     * Passes the dialog's values through unchanged; with no service bound the request is silently
     * dropped.
     */
    private void sendCloudDiskSelectRequest(String account, String password, int DiskId){
        RemoteModuleDefines.tagRemoteDiskSelectCloudDiskRequest request = new RemoteModuleDefines.tagRemoteDiskSelectCloudDiskRequest();
        request.Account = account;
        request.Password = password;
        request.DiskID = DiskId;
        if (mRefService != null){
            mRefService.mEboxJNIBinder.mRemoteModuleManagement.sendRemoteSelectCloudDiskRequest(request);
        }
    }

    /**
     * Called with mSelectCloudDiskId at confirm time; dropped when no service is bound.
     */
    private void sendCloudDiskRemoveRequest(int DiskId){
        RemoteModuleDefines.tagRemoteDiskRemoveCloudDiskRequest request = new RemoteModuleDefines.tagRemoteDiskRemoveCloudDiskRequest();
        request.DiskID = DiskId;
        if (mRefService != null){
            mRefService.mEboxJNIBinder.mRemoteModuleManagement.sendRemoteRemoveCloudDiskRequest(request);
        }
    }

    /**
     * Maps the radio button id to a frame size at a fixed 30 frames per second, e.g. the 1080p id
     * gives 1920x1080 at 30; an unknown id is logged and nothing is sent.
     */
    private void sendRecordingSet(int id) {
        int w, h;
        switch (id) {
            case R.id.radioButton_record_type_720p:
                w = 1280;
                h = 720;
                break;
            case R.id.radioButton_record_type_1080p:
                w = 1920;
                h = 1080;
                break;
            default:
                Log.e("zj", "error set record resolution ratio");
                return;
        }

        OptionModuleDefines.tagOptionRecordSet set = new OptionModuleDefines.tagOptionRecordSet();
        set.SetResolutionSelect = OptionModuleDefines.VALUE_YES;
        set.ResolutionSelect = new OptionModuleDefines.tagResolutionItem(w, h, 30);
        if (mRefService != null) {
            // The pending id is recorded only when a request is actually sent, so
            // slotRecordingSetResponse checks the button that was asked for.
            mVideoQualitySelectedId = id;
            mRefService.mEboxJNIBinder.mOptionV3ModuleManagement.sendRequestSetRecording(set);
        }
    }


    /**
     * Picks the largest 1024-based unit that keeps the value at least 1 and shows two decimals;
     * e.g. 1536 is below 1048576, so it becomes 1536/1024 = 1.5 and prints "1.50KB". Sizes of
     * 1024^4 and above stay in TB, and negative sizes fall into the "B" case.
     */
    private String byteToSizeString(long sizeInByte){
        long orignalSize = sizeInByte;
        float result;
        String unit;
        if (orignalSize < 1024L){ // < 1KB
            result = orignalSize;
            unit = "B";
        }else if(orignalSize < 1024L * 1024L){
            result = orignalSize / 1024f;
            unit = "KB";
        }else if(orignalSize < 1024L * 1024L * 1024L){
            result = orignalSize / (1024f * 1024f);
            unit = "MB";
        }else if(orignalSize < 1024L * 1024L * 1024L * 1024L){
            result = orignalSize / (1024f * 1024f * 1024f);
            unit = "GB";
        }else{
            result = orignalSize / (1024f * 1024f * 1024f * 1024f);
            unit = "TB";
        }

        // The BigDecimal holds the float's exact binary value, so a result that looks like it ends
        // in 5 in the third decimal place may round either way.
        BigDecimal bd = new BigDecimal(result);
        return bd.setScale(2, RoundingMode.HALF_UP) + unit; // 保留两位小数,四舍五入
    }

}
