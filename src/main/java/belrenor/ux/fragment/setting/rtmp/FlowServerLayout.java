/*
 * Manages one settings list of RTMP server entries, either push or pull, chosen by the type given
 * to the constructor: 0 picks the push strings and any other value the pull ones. loadLayout must
 * run first, since it finds the list view, builds the adapter and creates the backing list that
 * every later method uses. Tapping a row opens an edit dialog, tapping the trailing row opens the
 * same dialog empty, and tapping a delete icon opens a confirmation; each confirmed action goes
 * out through Callback as an operation code (1 add, 3 edit, 2 delete) with the type and entry. The
 * list on screen changes only when slotOptionPushPullFlowOperateResponse gets a successful reply
 * carrying the full server list. onServiceConnected should have run before a camera picker opens,
 * because the picker is given the stored service.
 */
package belrenor.ux.fragment.setting.rtmp;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.camera.CameraDefines.tagIPCCameraListItem;
import belrenor.model.rtmp.RtmpDefines.RtmpInfo;
import belrenor.model.rtmp.RtmpDefines.tagOptionPushPullFlowOperateResponse;
import belrenor.nt.NetworkService;
import belrenor.ux.fragment.setting.olcr.SettingOlcrSelectThumbnailDialog;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.pad.DialogRTMPSet;

public class FlowServerLayout {
    public interface Callback {
        void sendOptionPushFlowServerOperateRequest(int operaType, int type, RtmpInfo rtmpInfo);

        void showToast(int i);

        void showToast(String s);
    }

    private Activity mActivity;
    private int mType;
    private Callback mCallback;
    private View mParentView;
    private RtmpServerAdapter mFlowServerAdapter;
    private ListView mLvFlowServer;
    /**
     * Created once in setupUiHandlers and shared by reference with the adapter; it is cleared and
     * refilled in place, so the adapter always reads the current contents.
     */
    private List<RtmpInfo> mFlowServerList;
    private NetworkService mRefService;
    /**
     * Last setup or delete dialog shown, kept so that a successful reply can close it.
     */
    private Dialog mDialog;
    private String mSetupFlowServerTitle;
    private String mDeleteNoticeStr;
    private String mModifyErrorTipStr;
    private String mDeleteErrorTipStr;
    /**
     * At most one camera picker is kept; showSelectCameraDialog dismisses the previous one before
     * making a new one.
     */
    private SettingOlcrSelectThumbnailDialog mSettingOlcrSelectThumbnailDialog;

    public FlowServerLayout(Activity activity, int type) {
        mActivity = activity;
        mType = type;
    }

    public void setCallback(Callback cb) {
        mCallback = cb;
    }

    public void loadLayout(ViewGroup parentView) {
        loadLayout(parentView, 0);
    }

    /**
     * With nResidLayout 0 nothing is inflated, so parentView must already contain
     * lv_push_pull_flow_server. The order matters: the list view is looked up in mParentView, and
     * the events step needs the adapter built by the handlers step.
     */
    public void loadLayout(ViewGroup parentView, int nResidLayout) {
        if (nResidLayout != 0) {
            mActivity.getLayoutInflater().inflate(nResidLayout, parentView, true);
        }

        setupViewGroup(parentView);
        setupStrings();
        setupUiHandlers();
        setupUiEvents();
    }

    public void onServiceDisconnecting() {

    }

    public void onServiceConnected(Service ref) {
        // The service is only stored here and handed to the camera picker later; a service of any
        // other class fails the cast.
        mRefService = (NetworkService) ref;
    }

    private void setupViewGroup(ViewGroup parentView) {
        mParentView = parentView;
    }

    private void setupStrings() {

        if (mType == 0) {
            mSetupFlowServerTitle = mActivity.getString(R.string.setup_push_flow_server);
            mModifyErrorTipStr = mActivity.getString(R.string.rtmp_can_not_set_when_push);
            mDeleteErrorTipStr = mActivity.getString(R.string.rtmp_can_not_delete_when_push);
            mDeleteNoticeStr = mActivity.getString(R.string.is_delete_the_push_flow_server);
        } else {
            mSetupFlowServerTitle = mActivity.getString(R.string.setup_pull_flow_server);
            mModifyErrorTipStr = mActivity.getString(R.string.rtmp_can_not_set_when_pull);
            mDeleteErrorTipStr = mActivity.getString(R.string.rtmp_can_not_delete_when_pull);
            mDeleteNoticeStr = mActivity.getString(R.string.is_delete_the_pull_flow_server);
        }
    }


    private void setupUiHandlers() {
        mLvFlowServer = (ListView) mParentView.findViewById(R.id.lv_push_pull_flow_server);
        mFlowServerList = new ArrayList<>();

        mFlowServerAdapter = new RtmpServerAdapter(mActivity, mType, mFlowServerList);
        mLvFlowServer.setAdapter(mFlowServerAdapter);
    }

    private void setupUiEvents() {
        mLvFlowServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RtmpInfo info = null;
                // The adapter shows one more row than the list holds, so a position equal to the
                // size is the trailing add row. With 2 servers, position 2 gives 3 <= 2, which is
                // false, so the dialog opens with null.
                if (mFlowServerList != null && position + 1 <= mFlowServerList.size()) {
                    info = mFlowServerList.get(position);
                    showFlowServerSetupDialog(info);
                } else {
                    showFlowServerSetupDialog(null);
                }
            }
        });

        mFlowServerAdapter.setOnItemInnerClickListener(new RtmpServerAdapter.OnItemInnerClickListener() {
            @Override
            public void onItemInnerClick(View view) {
                // The adapter tags each delete icon with its row's entry, so the tag alone
                // identifies what to delete.
                if (view.getTag() instanceof RtmpInfo) {
                    showFlowServerDeleteDialog((RtmpInfo) view.getTag());
                }
            }
        });

    }

    private void showToast(String toast) {
        if (mCallback != null) {
            mCallback.showToast(toast);
        }
    }

    /**
     * A null list leaves the view empty except for the add row.
     */
    private void updatePushFlowServerList(List<RtmpInfo> list) {
        mFlowServerList.clear();
        if (list != null) {
            mFlowServerList.addAll(list);
        }
        updatePushFlowServerListView();
    }

    private void updatePushFlowServerListView() {
        if (mFlowServerAdapter != null) {
            mFlowServerAdapter.notifyDataSetChanged();
        }
    }

    private void showFlowServerSetupDialog(final RtmpInfo rtmpInfo) {

        DialogRTMPSet dialog = new DialogRTMPSet(mActivity,R.style.dialog_ios_style);
        dialog.setDialogCallback(new DialogRTMPSet.DialogCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(RtmpInfo oldRtmpInfo, RtmpInfo newRtmpInfo) {

                // A null oldRtmpInfo is handled as an add with code 1; anything else is handled as
                // an edit with code 3.
                if (oldRtmpInfo == null) {  //请求 添加

                    // The new entry is stamped with this layout's type, because the camera path
                    // sends newRtmpInfo.Type rather than mType.
                    newRtmpInfo.Type = mType;

                    // Source type 21 with no source ID sends nothing yet: the camera picker opens
                    // and its callback sends the add request once a camera has been chosen.
                    if (newRtmpInfo.RTMPushSourceType == 21 &&
                            TextUtils.isEmpty(newRtmpInfo.RTMPushSourceID)) {
                        //该推流源类型未指定摄像头时，先选择一个摄像头
                        showSelectCameraDialog(1, newRtmpInfo, null);
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.sendOptionPushFlowServerOperateRequest(1, mType, newRtmpInfo);
                    }
                } else {    //请求    修改
                    // The in-use check uses the entry the dialog was opened with; if it matches
                    // the running server, a toast is shown and nothing is sent.
                    if (!checkPushFlowStart(rtmpInfo, mModifyErrorTipStr)) {

                        if (mCallback != null) {
                            if (newRtmpInfo.RTMPushSourceType == 21 &&
                                    TextUtils.isEmpty(newRtmpInfo.RTMPushSourceID)) {
                                //该推流源类型未指定摄像头时，先选择一个摄像头
                                showSelectCameraDialog(3, newRtmpInfo, rtmpInfo.RTMPushSourceID);
                                return;
                            } else {
                                mCallback.sendOptionPushFlowServerOperateRequest(3, mType, newRtmpInfo);
                            }
                        }
                    }
                }
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        dialog.setRtmpInfo(rtmpInfo);
        dialog.setCustomTitle(mSetupFlowServerTitle);

        // Stored so that a successful reply can dismiss it.
        mDialog = dialog;
    }

    /**
     * 显示选择摄像头的dialog
     *
     * @param operaType  当前本次操作的类别：添加、删除、修改
     * @param newRtmpInfo
     */
    private void showSelectCameraDialog(final int operaType, final RtmpInfo newRtmpInfo, String defaultCameraID) {
        // Any earlier picker is dismissed and dropped, so the new one carries this call's
        // operaType and entry and not stale ones.
        if(mSettingOlcrSelectThumbnailDialog!=null){
            mSettingOlcrSelectThumbnailDialog.dismiss();
            mSettingOlcrSelectThumbnailDialog = null;
        }
        if (mSettingOlcrSelectThumbnailDialog == null) {
            mSettingOlcrSelectThumbnailDialog = new SettingOlcrSelectThumbnailDialog(mActivity);
            mSettingOlcrSelectThumbnailDialog.setNetworkService(mRefService);
            mSettingOlcrSelectThumbnailDialog.setCameraOlcrProperty(3);
            mSettingOlcrSelectThumbnailDialog.setSelectedCameraID(defaultCameraID);
        }
        if (mSettingOlcrSelectThumbnailDialog != null) {
            mSettingOlcrSelectThumbnailDialog.setCallback(new SettingOlcrSelectThumbnailDialog.Callback() {
                @Override
                public void onSetCameraOlcrPropertyResult(int nIndex, tagIPCCameraListItem ipccameralistitem, Bitmap bitmap, boolean bDisconnectAllCamera) {
                }

                @Override
                public void onSetPushCameraResult(tagIPCCameraListItem ipccameralistitem) {
                    // Camera source type 0 maps to push source 6, 1 to 4 and 2 to 5; any other
                    // value leaves the entry's source type unchanged. The camera's Uuid then
                    // becomes the source ID and the request goes out with the operation code this
                    // picker was opened with.
                    if (ipccameralistitem != null) {
                        //摄像头来源类型映射为推流源类型
                        if(ipccameralistitem.CameraSourceType == 0) {
                            newRtmpInfo.RTMPushSourceType = 6;
                        }else if(ipccameralistitem.CameraSourceType == 1){
                            newRtmpInfo.RTMPushSourceType = 4;
                        }else if(ipccameralistitem.CameraSourceType == 2) {
                            newRtmpInfo.RTMPushSourceType = 5;
                        }
                        newRtmpInfo.RTMPushSourceID = ipccameralistitem.Uuid;
                        mCallback.sendOptionPushFlowServerOperateRequest(operaType, newRtmpInfo.Type, newRtmpInfo);
                    }
                }
            });

            mSettingOlcrSelectThumbnailDialog.setCanceledOnTouchOutside(false);
            mSettingOlcrSelectThumbnailDialog.setCancelable(false);
            mSettingOlcrSelectThumbnailDialog.show();

        }
    }

    /**
     * Confirming sends code 2 for the tapped entry, unless the in-use check blocks it with the
     * delete error toast.
     */
    private void showFlowServerDeleteDialog(final RtmpInfo rtmpInfo) {

        DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity,R.style.dialog_ios_style);
        dialog.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {

                if (!checkPushFlowStart(rtmpInfo, mDeleteErrorTipStr)) {
                    if (mCallback != null) {
                        mCallback.sendOptionPushFlowServerOperateRequest(2, mType, rtmpInfo);
                    }
                }
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        dialog.setCustomTitle(mActivity.getResources().getString(R.string.delete));
        dialog.setCustomNotice(mDeleteNoticeStr);

        mDialog = dialog;
    }

    /**
     * Entries match only by Uuid. An empty or null Uuid on the first entry never matches, so two
     * entries that both lack an ID are treated as different.
     */
    private boolean isSameRtmpServer(RtmpInfo rtmpInfo1, RtmpInfo rtmpInfo2) {
        if (rtmpInfo1 == null || rtmpInfo2 == null) {
            return false;
        }

        if (TextUtils.isEmpty(rtmpInfo1.Uuid) || !TextUtils.equals(rtmpInfo1.Uuid, rtmpInfo2.Uuid)) {
            return false;
        }

        return true;
    }

    /**
     * Returns true, after showing the given toast, only when the shared status for this type is 0
     * and the entry matches the shared current server. Type 0 reads the push fields and 1 the pull
     * fields; any other type returns false without a check.
     */
    private boolean checkPushFlowStart(RtmpInfo rtmpInfo, String toast) {
        int flowStatus;
        RtmpInfo tempRtmpInfo = null;

        switch (mType) {
            case 0:
                flowStatus = Common.s_bRTMPPushFlowStatus;
                tempRtmpInfo = Common.s_PushingFlowServer;
                break;
            case 1:
                flowStatus = Common.s_bRTMPPullFlowStatus;
                tempRtmpInfo = Common.s_PullingFlowServer;
                break;
            default:
                return false;
        }

        if (flowStatus == 0 && isSameRtmpServer(rtmpInfo, tempRtmpInfo)) {
            showToast(toast);
            return true;
        }
        return false;
    }


    /**
     * Result -2 shows the delete or modify error toast depending on the operation code, and any
     * other code shows nothing for -2, then returns 1; every other result returns 0 with no toast.
     */
    private int handleOperateResponseError(int operaType, int result) {
        switch (result) {
            case -2:
                if (operaType == 2) {
                    showToast(mDeleteErrorTipStr);
                } else if (operaType == 3) {
                    showToast(mModifyErrorTipStr);
                }
                return 1;
            default:
                break;
        }

        return 0;
    }

    //************************************************操作回复************************************************
    //推流，拉流操作回复
    public void slotOptionPushPullFlowOperateResponse(tagOptionPushPullFlowOperateResponse msg) {
        // Replies for the other list type are ignored. On success, an open dialog is closed unless
        // the operation code is 4, and the list is replaced with msg.Servers.
        if (msg.Result == 0) {
            if (msg.Type == mType) {
                if (msg.OperaType != 4) {
                    if(mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }
                updatePushFlowServerList(msg.Servers);
            }
        } else if (msg.Type == mType) {
            // Failures are only reported as toasts; the shown list stays as it was.
            handleOperateResponseError(msg.OperaType, msg.Result);
        }
    }

}
