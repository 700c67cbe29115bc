/*
 * Drives the group settings screen. It sends group requests to the module, passes each reply or
 * pushed notification to the SettingGroupFragment view, and keeps the shared Common.s_nGroupStatus
 * in step with create, join, leave and destroy results. Create, destroy, rename, join-list,
 * device-list and power-on relay requests each attach a one-off handler to the request they send.
 * Join, leave and delete requests attach nothing here; their results reach the view only through
 * the handlers that getNotifyData registers, so getNotifyData has to run before those requests.
 * Every status change goes through doChangeStatus.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.model.group.GroupDefines;
import belrenor.model.group.GroupModule;
import belrenor.nt.model.cms.CmsModule;
import belrenor.ux.fragment.SettingGroupFragment;

public class GroupSdkPresenter extends AbsBoxPresenter<SettingGroupFragment, GroupModule> {

    /**
     * Loads the screen's first data. CMS info and the join list are always requested. The device
     * list is requested only when the shared status is non-zero, which by doChangeStatus's legend
     * means created (1) or joined (2), so at status 0 no device list is fetched here.
     */
    public void getData() {
        getModule(CmsModule.class).sendCmsInfoGet();
        sendJoinListGetRequest();
        if (Common.s_nGroupStatus != 0) {
            sendDevicesListGetRequest();
        }
    }

    /**
     * Registers handlers for the module's pushed group events with observe, unlike the request
     * methods below, which use observeOnce. The join, leave and delete outcomes reach the view
     * only through these handlers.
     */
    public void getNotifyData() {
        //组状态
        getModule().getStatusNotify().observe(this, warpCastObserver(new CastObserver<GroupDefines.tagOptionGroupStatusGetResponse>() {
            @Override
            public void onChanged(GroupDefines.tagOptionGroupStatusGetResponse tagOptionGroupStatusGetResponse) {
                getView().slotGroupStatusResponse(tagOptionGroupStatusGetResponse);
            }
        }));
        //可加入列表
        getModule().getCanJoinListNotify().observe(this, warpCastObserver(new CastObserver<GroupDefines.tagRemoteGroupListUpdate>() {
            @Override
            public void onChanged(GroupDefines.tagRemoteGroupListUpdate tagRemoteGroupListUpdate) {
                // The view receives only the AfterList field of the update.
                getView().slotJoinListUpdate(tagRemoteGroupListUpdate.AfterList);
            }
        }));
        //设备列表
        getModule().getGroupDevicesListNotify().observe(this, warpCastObserver(new CastObserver<GroupDefines.tagRemoteGroupItemUpdate>() {
            @Override
            public void onChanged(GroupDefines.tagRemoteGroupItemUpdate tagRemoteGroupItemUpdate) {
                getView().slotDeviceListUpdate(tagRemoteGroupItemUpdate.AfterList);
            }
        }));
        //加入结果
        getModule().getJoinNotify().observe(this, warpCastObserver(new CastObserver<GroupDefines.tagOptionGroupJoinResponse>() {
            @Override
            public void onChanged(GroupDefines.tagOptionGroupJoinResponse tagOptionGroupJoinResponse) {
                // A successful join moves the shared status to 2 before the view is told. The
                // response goes to the view whether or not it succeeded.
                if (tagOptionGroupJoinResponse.isSuccess()) {
                    doChangeStatus(2);
                }
                getView().slotJoinResponse(tagOptionGroupJoinResponse);
            }
        }));
        //离开结果
        getModule().getLeaveNotify().observe(this, warpCastObserver(new CastObserver<GroupDefines.tagOptionGroupLeaveResponse>() {
            @Override
            public void onChanged(GroupDefines.tagOptionGroupLeaveResponse tagOptionGroupLeaveResponse) {
                // Status drops to 0 only on success. A failed leave is logged with its Result code
                // and is not passed on, so the view hears of a leave only when isNotSuccess is
                // false.
                if (tagOptionGroupLeaveResponse.isSuccess()) {
                    doChangeStatus(0);
                }
                if (tagOptionGroupLeaveResponse.isNotSuccess()) {
                    LogUtils.w("Leave Group Failed Code: " + tagOptionGroupLeaveResponse.Result);
                } else {
                    getView().slotLeaveResponse(tagOptionGroupLeaveResponse);
                }
            }
        }));
        //删除结果
        getModule().getDeleteNotify().observe(this, warpCastObserver(new CastObserver<GroupDefines.tagOptionGroupDeleteResponse>() {
            @Override
            public void onChanged(GroupDefines.tagOptionGroupDeleteResponse tagOptionGroupDeleteResponse) {
                // A failed delete is only logged with its Result code. The group status is left
                // untouched in both cases.
                if (tagOptionGroupDeleteResponse.isNotSuccess()) {
                    LogUtils.w("Delete device Failed Code: " + tagOptionGroupDeleteResponse.Result);
                } else {
                    getView().slotDeleteResponse(tagOptionGroupDeleteResponse);
                }
            }
        }));
    }

    /**
     * Sends two separate requests with their own handlers; neither waits for the other.
     */
    public void getPowerOnRelayStatus() {
        sendJoinListGetRequest();
        sendPowerOnRelayGetRequest();
    }

    public void sendJoinListGetRequest(){
        getModule().sendJoinListGetRequest().observeOnce(this, warpCastObserver(new CastObserver<GroupDefines.tagOptionGroupJoinListGetResponse>() {
            @Override
            public void onChanged(GroupDefines.tagOptionGroupJoinListGetResponse tagOptionGroupJoinListGetResponse) {
                // On failure only a warning with the Result code is written, and the view is not
                // updated.
                if (tagOptionGroupJoinListGetResponse.isNotSuccess()) {
                    LogUtils.w("qwe Get group List Failed Code: " + tagOptionGroupJoinListGetResponse.Result);
                } else {
                    getView().slotJoinListResponse(tagOptionGroupJoinListGetResponse.List);
                }
            }
        }));
    }

    public void sendDevicesListGetRequest(){
        getModule().sendDevicesListGetRequest().observeOnce(this, warpCastObserver(new CastObserver<GroupDefines.tagOptionGroupDevicesListGetResponse>() {
            @Override
            public void onChanged(GroupDefines.tagOptionGroupDevicesListGetResponse tagOptionGroupDevicesListGetResponse) {
                // On success the group's PINCode and device list reach the view together in one
                // call.
                if (tagOptionGroupDevicesListGetResponse.isNotSuccess()) {
                    LogUtils.w("qwe Get group List Failed Code: " + tagOptionGroupDevicesListGetResponse.Result);
                } else {
                    getView().slotDeviceListResponse(tagOptionGroupDevicesListGetResponse.PINCode, tagOptionGroupDevicesListGetResponse.List);
                }
            }
        }));
    }

    public void sendCreateRequest(String groupName) {
        getModule().sendCreateRequest(groupName).observeOnce(this, warpCastObserver(new CastObserver<GroupDefines.tagOptionGroupCreateResponse>() {
            @Override
            public void onChanged(GroupDefines.tagOptionGroupCreateResponse tagOptionGroupCreateResponse) {
                // Status is set to 1 only on success. The view gets the response only when
                // isNotSuccess is false; otherwise the Result code is logged.
                if (tagOptionGroupCreateResponse.isSuccess()) {
                    doChangeStatus(1);
                }
                if (tagOptionGroupCreateResponse.isNotSuccess()) {
                    LogUtils.w("Create Group Failed Code: " + tagOptionGroupCreateResponse.Result);
                } else {
                    getView().slotCreateResponse(tagOptionGroupCreateResponse);
                }
            }
        }));
    }

    public void sendDestroyRequest() {
        getModule().sendDestroyRequest().observeOnce(this, warpCastObserver(new CastObserver<GroupDefines.tagOptionGroupDestroyResponse>() {
            @Override
            public void onChanged(GroupDefines.tagOptionGroupDestroyResponse tagOptionGroupDestroyResponse) {
                // Status returns to 0 on success. Unlike create, the response also reaches the
                // view on failure, so the view must check the result itself.
                if (tagOptionGroupDestroyResponse.isSuccess()) {
                    doChangeStatus(0);
                }
                getView().slotDestoryResponse(tagOptionGroupDestroyResponse);
            }
        }));
    }

    /**
     * The result arrives later through the join notification registered in getNotifyData, which
     * sets status 2 on success.
     */
    public void sendJoinRequest(String PIN, String Psw) {
        getModule().sendJoinRequest(PIN, Psw);
    }

    /**
     * Works like join: the outcome comes through the leave notification from getNotifyData.
     */
    public void sendLeaveRequest() {
        getModule().sendLeaveRequest();
    }

    public void sendDeleteRequest(String deviceId) {
        getModule().sendDeleteRequest(deviceId);
    }

    public void sendRenameRequest(String deviceId, String newName) {
        getModule().sendRenameRequest(deviceId, newName).observeOnce(this, warpCastObserver(new CastObserver<GroupDefines.tagOptionGroupRenameResponse>() {
            @Override
            public void onChanged(GroupDefines.tagOptionGroupRenameResponse tagOptionGroupRenameResponse) {
                // Renaming never changes the group status. Failures are logged and kept from the
                // view.
                if (tagOptionGroupRenameResponse.isNotSuccess()) {
                    LogUtils.w("Rename device Failed Code: " + tagOptionGroupRenameResponse.Result);
                } else {
                    getView().slotRenameResponse(tagOptionGroupRenameResponse);
                }
            }
        }));
    }

    /**
     * The reply goes straight to the view with no success check, so the view handles failed
     * results itself.
     */
    public void sendPowerOnRelayGetRequest() {
        getModule().sendPowerOnRelayGetRequest().observeOnce(this, warpCastObserver(new CastObserver<GroupDefines.tagOptionPowerOnRelayGetResponse>() {
            @Override
            public void onChanged(GroupDefines.tagOptionPowerOnRelayGetResponse tagOptionPowerOnRelayGetResponse) {
                getView().slotOptionPowerOnRelayGetResponse(tagOptionPowerOnRelayGetResponse);
            }
        }));
    }

    /**
     * optionType and deviceChoice are passed to the module unchanged. As with the get, every reply
     * reaches the view.
     */
    public void sendPowerOnRelaySetRequest(int optionType, int deviceChoice) {
        getModule().sendPowerOnRelaySetRequest(optionType, deviceChoice).observeOnce(this,
                warpCastObserver(new CastObserver<GroupDefines.tagOptionPowerOnRelaySetResponse>() {
                    @Override
                    public void onChanged(GroupDefines.tagOptionPowerOnRelaySetResponse tagOptionPowerOnRelaySetResponse) {
                        getView().slotOptionPowerOnRelaySetResponse(tagOptionPowerOnRelaySetResponse);
                    }
                }));
    }

    //0: 未组建, 1: 已创建, 2: 已加入
    private void doChangeStatus(final int status){
        // The shared value is written before the view is told. Any view code that reads
        // Common.s_nGroupStatus during slotGroupStatusChange therefore sees the new status, and
        // getData's device-list check reads the same value.
        Common.s_nGroupStatus = status;
        getView().slotGroupStatusChange(status);
    }
}
