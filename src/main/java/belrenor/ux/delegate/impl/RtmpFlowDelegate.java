/*
 * Drives RTMP push (type 0) and pull (type 1) streaming from two more-panel entries. A click reads
 * the global status for that direction, then either asks the presenter for the server list or
 * shows a dialog offering to stop the current stream. showSwitchPushPullFlow takes a server list
 * and picks a dialog by its size. notifyPushPullFlowStatus and notifyRtmpPushStatus handle status
 * updates: they show toasts, relabel an entry through self messages, and refresh the open
 * server-selection dialog, which is the only state the class holds.
 */
package belrenor.ux.delegate.impl;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.model.rtmp.RtmpDefines;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.form.home.rtmp.SelectRtmpServerDialog;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.presenter.RtmpPresenter;

public class RtmpFlowDelegate extends AbsMoreDelegate<RtmpPresenter> {
    /**
     * Kept so that an old dialog can be dismissed before a new one replaces it, and so
     * notifyRtmpPushStatus can refresh it. It is null until the first selection dialog is built.
     */
    SelectRtmpServerDialog mSelectRtmpServerDialog;

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_push_flow , R.string.push_flow   , R.drawable.selector_func_push_flow);
        registerMetaFuncData(R.id.home_func_pull_flow , R.string.pull_flow   , R.drawable.selector_func_pull_flow);
    }

    @Override
    public void onViewClick(int funcId) {
        int type = 0 ;
        // Any id other than the push entry is treated as pull (type 1).
        if( funcId == R.id.home_func_push_flow ){
            type = 0 ;
        }else{
            type = 1 ;
        }

        doClickPushPullFlow(type);
    }

    @Override
    public boolean onCheckSupport(int funcId) {
        LogUtils.v("freshSupportUIStatus 初始化推流UI s_bSupportRTMPLive:" + Common.s_bSupportRTMPLive
                + " s_bRTMPLiveStatus:"+Common.s_bRTMPPushFlowStatus+" s_bRTMPPullFlowStatus:"+Common.s_bRTMPPullFlowStatus);

        // Both entries share this check. Only the RTMP live flag decides support; the two status
        // fields are only logged.
        return Common.s_bSupportRTMPLive;
    }

    @Override
    public int onBindMoreItemText(int funcId) {
        // The label follows the stored status for each direction: status 0 maps to the stop label,
        // any other value to the start label. Unknown ids fall through to the base class.
        switch (funcId) {
            case R.id.home_func_push_flow:
                return getPushFlowStatusText(0 , Common.s_bRTMPPushFlowStatus);
            case R.id.home_func_pull_flow:
                return getPushFlowStatusText(1 , Common.s_bRTMPPullFlowStatus);
        }

        return super.onBindMoreItemText(funcId);
    }

    private void doClickPushPullFlow(int type) {
        int status = 0 ;
        //根据推拉流不同状态显示对应的操作
        if (type == 0) {
            status = Common.s_bRTMPPushFlowStatus;
        } else {
            status = Common.s_bRTMPPullFlowStatus;
        }

        // Pull with status 0 goes straight to the stop dialog with no server. Push with status 0,
        // and either direction with status 1 or 2, asks the presenter for the server list and
        // passes the status along. Any other status value does nothing.
        switch (status) {
            case 0:
                if (type == 0) {
                    sendGetPushPullFlowServerListRequest(type, status);
                } else {
                    showPushingPullingDialog(type, null);
                }
                break;
            case 1:
                sendGetPushPullFlowServerListRequest(type, status);
                break;
            case 2:
                sendGetPushPullFlowServerListRequest(type, status);
                break;
        }
    }

    public void notifyPushPullFlowStatus(int notifyType, int type, int status ,
                                         RtmpDefines.RtmpInfo info ) {
        //notifyType:0接收到正常的通知 1:大屏切换
        if (notifyType == 1) {
            sendPushPullFlowStatus(type, status);
            return;
        }
        if (status == 0) {//启动推流
            int message;
            if (type == 0) {
                message = R.string.start_push_flow;
            } else {
                message = R.string.start_pull_flow;
            }
            mRefService.showToast(message);
            LogUtils.v("ccc start push flow ,type:" + type);
        } else if (status == 1) {//	重连推流

        } else {
            // For an incoming status other than 0 or 1, the toast is picked from the stored global
            // status. Example: stored 1 gives the cannot-connect toast, stored 0 gives the stopped
            // toast, and anything else gives no toast.
            int rtmp_status = 0;
            if (type == 0) {
                rtmp_status = Common.s_bRTMPPushFlowStatus;
            } else {
                rtmp_status = Common.s_bRTMPPullFlowStatus;
            }

            if (rtmp_status == 1) {//	重连失败，正常退出
                int message;
                if (type == 0) {
                    message = R.string.unable_to_connect_to_push_flow_server;
                } else {
                    message = R.string.unable_to_connect_to_pull_flow_server;
                }
                mRefService.showToast(message);
                LogUtils.v("ccc rtmp reconnect disconnect ,type:"+type);
            } else if (rtmp_status == 0) {//	正常关闭
                int message;
                if (type == 0) {
                    message = R.string.stop_push_flow;
                } else {
                    message = R.string.stop_pull_flow;
                }
                mRefService.showToast(message);
                LogUtils.v("ccc stop push flow,type:"+type);
            }
        }

        // Every normal notification, including status 1 which shows no toast, ends by relabelling
        // the entry from the incoming status.
        sendPushPullFlowStatus(type, status);
    }

    private void sendPushPullFlowStatus(int type, int status) {
        int id = 0;
        // Any type other than 1 maps to the push entry.
        if (type == 1) {
            id = R.id.home_func_pull_flow;
        } else {
            id = R.id.home_func_push_flow;
        }
        // arg1 carries the entry id and arg2 the string resource id of its new label, computed by
        // getPushFlowStatusText.
        obtainSelfMessage().setKey("set_more_item_text")
                .setArg1(id)
                .setArg2(getPushFlowStatusText(type , status))
                .sendToTarget();
    }

    /**
     * rtmpInfo may be null, as on the pull path from doClickPushPullFlow. It is only forwarded to
     * the stop request. The dialog text comes from the global current push or pull server.
     */
    private void showPushingPullingDialog(final int type, RtmpDefines.RtmpInfo rtmpInfo) {
        if (getActivity() == null) {
            return;
        }

        DialogConfirmNotice dialog = new DialogConfirmNotice(getActivity(), R.style.dialog_ios_style,
                new DialogConfirmNotice.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirming sends a disable request (enable false) for this direction.
                        sendSwitchPushPullFlowRequest(type, false, rtmpInfo);
                    }
                });
        // The dialog is shown first and its texts are set afterwards on the same object.
        showDialog(dialog);

        String strTitle = "";
        String message = "";
        if (type == 0) {
            RtmpDefines.RtmpInfo info = Common.s_PushingFlowServer;
            strTitle = ResUtils.getString(R.string.pushing_flow);
            // If no current server is stored, the message is formatted with an empty name.
            message = getActivity().getString(R.string.pushing_flow_to_who, info != null ? info.Name : "");
        } else {
            RtmpDefines.RtmpInfo info = Common.s_PullingFlowServer;
            strTitle = ResUtils.getString(R.string.pulling_flow);
            message = getActivity().getString(R.string.pulling_flow_to_who, info != null ? info.Name : "");
        }
        dialog.setCustomConfirm(ResUtils.getString(R.string.stop));
        dialog.setCustomTitle(strTitle);
        dialog.setCustomCancel(ResUtils.getString(R.string.close));

        dialog.setCustomNotice(message);
    }

    /**
     * Example: a null or empty list shows the go-to-settings dialog. One server with status 0
     * shows the stop dialog for that server. One server with any other status is enabled directly.
     * Two or more servers open the selection dialog.
     */
    public void showSwitchPushPullFlow(int type, List<RtmpDefines.RtmpInfo> rtmpSettingList, int status) {
        int num = rtmpSettingList == null ? 0 : rtmpSettingList.size();
        if (num <= 0) {
            if (type == 0) {
                showGotoSettingPushPullFlowFragmentDialog(type);
            } else {
                showGotoSettingPushPullFlowFragmentDialog(type);
            }
        } else if (num == 1) {
            if (status == 0) {
                showPushingPullingDialog(type, rtmpSettingList.get(0));
            } else {
                sendSwitchPushPullFlowRequest(type, true, rtmpSettingList.get(0));
            }
        } else { // ！=1
            // 显示选择框
            showSelectPushPullFlowServerDialog(type, rtmpSettingList);
        }
    }

    private void showGotoSettingPushPullFlowFragmentDialog(int type) {
        if (getActivity() == null) {
            return;
        }
        DialogConfirmNotice dialog = new DialogConfirmNotice(getActivity(), R.style.dialog_ios_style,
                new DialogConfirmNotice.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // SetupDelegate registers for go_to_setting. It stores arg1, here 2, as
                        // the settings page to open and then routes a click to the setup entry.
                        obtainSelfMessage().setKey("go_to_setting").setArg1(2).sendToTarget();
                    }
                });
        showDialog(dialog);
        String title = "";
        String message = "";
        if (type == 0) {
            title = ResUtils.getString(R.string.push_flow);
            message = ResUtils.getString(R.string.no_add_push_flow_server);
        } else {
            title = ResUtils.getString(R.string.pull_flow);
            message = ResUtils.getString(R.string.no_add_pull_flow_server);
        }
        dialog.setCustomTitle(title);
        dialog.setCustomNotice(message);
        dialog.setCustomConfirm(ResUtils.getString(R.string.go_setup));
    }

    private void showSelectPushPullFlowServerDialog(final int type, List<RtmpDefines.RtmpInfo> rtmpSettingList) {
        if (getActivity() == null) {
            return;
        }

        // Only one selection dialog is kept: any existing one is dismissed and dropped before the
        // new one is built.
        if (mSelectRtmpServerDialog != null) {
            mSelectRtmpServerDialog.dismiss();
            mSelectRtmpServerDialog = null;
        }

        mSelectRtmpServerDialog = new SelectRtmpServerDialog(getActivity(), R.style.dialog_ios_style);
        mSelectRtmpServerDialog.setDialogCallbck(new SelectRtmpServerDialog.DialogCallback() {
            @Override
            public void onConfirm(RtmpDefines.RtmpInfo rtmpServer) {
                // A server whose status is 2 is sent with enable true, any other with enable
                // false. For pull the dialog closes after the choice. For push it stays open,
                // where notifyRtmpPushStatus can update it.
                sendSwitchPushPullFlowRequest(type, rtmpServer.status == 2, rtmpServer);
                if (type == 1) {
                    mSelectRtmpServerDialog.dismiss();
                }
            }

            @Override
            public void onSwitchChanged(RtmpDefines.RtmpInfo rtmpServer, boolean isChecked) {
                // The per-server switch maps to the auto-push request, with checked sent as 1 and
                // unchecked as 0.
                sendSwitchPushPullFlowAutoPushRequest(type, isChecked, rtmpServer);
            }
        });
        mSelectRtmpServerDialog.setData(rtmpSettingList, type);
        showDialog(mSelectRtmpServerDialog);
    }

    /**
     * This helper and the two below do nothing while no presenter is attached.
     */
    private void sendGetPushPullFlowServerListRequest(int type, int operaStatus) {
        if (getPresenter() != null) {
            getPresenter().sendGetPushPullFlowServerListRequest(type , operaStatus);
        }
    }

    private void sendSwitchPushPullFlowRequest(int type, boolean enable, RtmpDefines.RtmpInfo rtmpServer) {
        if (getPresenter() != null) {
            // The presenter takes the enable flag first and the direction second, the reverse of
            // this method's parameter order.
            getPresenter().sendSwitchPushPullFlowRequest(enable ? 1 : 0, type, rtmpServer);
        }
    }

    private void sendSwitchPushPullFlowAutoPushRequest(int type, boolean enable, RtmpDefines.RtmpInfo rtmpServer) {
        if (getPresenter() != null) {
            getPresenter().sendSwitchPushPullFlowAutoPushRequest(enable ? 1 : 0, type, rtmpServer);
        }
    }

    public void notifyRtmpPushStatus(final List<RtmpDefines.RtmpInfo> servers , final int pushId, final int pushStatus) {
        if (getActivity() == null) {
            return;
        }
        // The runnable reads the field when it runs on the UI thread. The update therefore reaches
        // whatever selection dialog exists at that moment, or none.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSelectRtmpServerDialog != null) {
                    mSelectRtmpServerDialog.updateRtmpServerData(servers, pushId, pushStatus);
                }
            }
        });
    }


    /**
     * Example: type 0 with status 0 gives stop_push_flow, and type 0 with status 2 gives
     * push_flow. Any type other than 0 is treated as pull.
     */
    private int getPushFlowStatusText(int type, int status) {
        if (type == 0) {
            if (status == 0) {
                return R.string.stop_push_flow;
            } else {
                return R.string.push_flow;
            }
        } else {
            if (status == 0) {
                return R.string.stop_pull_flow;
            } else {
                return R.string.pull_flow;
            }
        }
    }

    @Override
    public int getDefGroup() {
        return 2;
    }
}
