/*
 * Connects camera setting and selection fragments to CameraModule: it builds request records,
 * sends them through the module, and hands each reply to whatever fragment getView() returns,
 * choosing the slot method by instanceof checks and silently dropping replies when no listed
 * fragment type matches. Replies come in two ways: long-lived notify streams registered with
 * observe, and one-shot replies registered with observeOnce on the object a send returns. Requests
 * for stored devices, discovered devices and device moves attach no observer of their own, so in
 * this class only the matching notify observers carry their data to the view. Device-set and
 * position-set replies from both ways meet in shared dispatch methods, so a fragment gets the same
 * slot call whichever way a reply arrives.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.common.IBoxView;
import belrenor.core.observer.CastObserver;
import belrenor.model.camera.CameraDefines;
import belrenor.model.camera.CameraModule;
import belrenor.model.showscreen.ShowScreenDefines;
import belrenor.ux.fragment.AbsSettingCameraPositionInfoFragment;
import belrenor.ux.fragment.SelectCameraFragment;
import belrenor.ux.fragment.SelectClassifiedCameraFragment;
import belrenor.ux.fragment.SelectRecordCameraFragment;
import belrenor.ux.fragment.SettingCameraListFragment;
import belrenor.ux.fragment.SettingCameraManagerFragment;
import belrenor.ux.fragment.SettingCameraPositionInfoFragment;
import belrenor.ux.fragment.SettingCameraPositionInfoFragmentForTools;
import belrenor.ux.fragment.SettingOLCRCameraListFragment;
import belrenor.ux.fragment.setting.camera.SettingCameraFragment;

/**
 * Observers are registered with this presenter as the first argument to observe and observeOnce,
 * and each dispatch re-reads getView() when a reply arrives, so the receiving fragment is
 * whichever view is attached at that moment, not the one that sent the request.
 */
public class CameraSdkPresenter extends AbsBoxPresenter<IBoxView<?>, CameraModule> {

    public CameraSdkPresenter() {
    }

    /**
     * Registers the RTSP data notify and then the stored-devices notify; only an
     * AbsSettingCameraPositionInfoFragment view reacts to the RTSP stream, while stored-device
     * data goes to any fragment dispatchStoredDevicesNotify knows.
     */
    public void getNotify() {
        getModule().getRtspDataComingNotify().observe(this, warpCastObserver(
                new CastObserver<ShowScreenDefines.RtspDataComing>() {
                    @Override
                    public void onChanged(ShowScreenDefines.RtspDataComing rtspDataComing) {
                        // The RtspDataComing payload is not passed on; the fragment's slot is
                        // called with no arguments, as a bare signal.
                        if (getView() instanceof AbsSettingCameraPositionInfoFragment) {
                            ((AbsSettingCameraPositionInfoFragment) getView()).slotRtspDataComingResponse();
                        }
                    }
                }
        ));
        // getStoredNotify also calls getStoredDevicesNotify, so a view that calls both entry
        // points calls observe twice on the same stored-devices source.
        getStoredDevicesNotify();
    }

    /**
     * Shared by getNotify and getStoredNotify; kept private so the stored-devices stream is always
     * registered as part of one of those entry points.
     */
    private void getStoredDevicesNotify() {
        getModule().getStoredDevicesNotify().observe(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraStoredDevicesResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraStoredDevicesResponse tagOptionIPCCameraStoredDevicesResponse) {
                        dispatchStoredDevicesNotify(tagOptionIPCCameraStoredDevicesResponse);
                    }
                }
        ));
    }

    /**
     * Entry point for camera list views: registers stored-device, thumbnail and device-change
     * streams, whose replies go to dispatchStoredDevicesNotify, dispatchThumbnailNotify and
     * dispatchDeviceSetResponse respectively.
     */
    public void getStoredNotify() {
        getStoredDevicesNotify();
        getModule().getThumbnailGetNotify().observe(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraThumbnailResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraThumbnailResponse tagOptionIPCCameraThumbnailResponse) {
                        dispatchThumbnailNotify(tagOptionIPCCameraThumbnailResponse);
                    }
                }
        ));
        // Device-change notifications use the same dispatch as per-request device-set replies, so
        // a list fragment sees changes it asked for and changes reported by the module through one
        // slot method.
        getDeviceChangeNotify();
    }

    /**
     * Entry point for camera selection views; discovered-device lists go only to
     * SelectCameraFragment, SelectRecordCameraFragment or SelectClassifiedCameraFragment, and
     * device-change notifications are registered too.
     */
    public void getDiscoveredDevicesNotify() {
        getModule().getDiscoveredDevicesNotify().observe(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDiscoveredDevicesResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDiscoveredDevicesResponse response) {
                        dispatchDiscoveredDevicesNotify(response);
                    }
                }
        ));
        // getStoredNotify ends with the same call, so both entry points leave the view subscribed
        // to device-change notifications.
        getDeviceChangeNotify();
    }

    /**
     * Public so a view can subscribe to device-change notifications on their own; each call
     * registers one more observer through observe.
     */
    public void getDeviceChangeNotify() {
        getModule().getDeviceChangeNotify().observe(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse tagOptionIPCCameraDeviceSetResponse) {
                        dispatchDeviceSetResponse(tagOptionIPCCameraDeviceSetResponse);
                    }
                }
        ));
    }

    /**
     * The flag is only forwarded to mSdkHelper, which is not declared in this class; no request is
     * sent here.
     */
    public void setShowProgressDialog(boolean showProgressDialog) {
        mSdkHelper.setShowProgressDialog(showProgressDialog);
    }

    /**
     * Fire-and-forget: no observer is attached, so a thumbnail only reaches the view through the
     * thumbnail notify registered by getStoredNotify.
     */
    public void sendThumbnailGetRequestNormal(String uuid) {
        getModule().sendThumbnailGetRequestNormal(uuid);
    }

    /**
     * The one-shot reply goes to SettingCameraManagerFragment if that matches, else to
     * SettingCameraFragment; any other view type gets nothing.
     */
    public void sendDeviceSpeedGetRequest() {
        getModule().sendDeviceSpeedGetRequest().observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSpeedGetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSpeedGetResponse response) {
                        if (getView() instanceof SettingCameraManagerFragment) {
                            ((SettingCameraManagerFragment) getView()).slotOptionIPCCameraDeviceSpeedGetResponse(response);
                        } else if (getView() instanceof SettingCameraFragment) {
                            ((SettingCameraFragment) getView()).slotOptionIPCCameraDeviceSpeedGetResponse(response);
                        }
                    }
                }
        ));
    }

    /**
     * speed is passed to the module unchanged, with no range check here; the reply is routed to
     * the same two fragment types as the speed get request, in the same order.
     */
    public void sendDeviceSpeedSetRequest(int speed) {
        getModule().sendDeviceSpeedSetRequest(speed).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSpeedSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSpeedSetResponse response) {
                        if (getView() instanceof SettingCameraManagerFragment) {
                            ((SettingCameraManagerFragment) getView()).slotOptionIPCCameraDeviceSpeedSetResponse(response);
                        } else if (getView() instanceof SettingCameraFragment) {
                            ((SettingCameraFragment) getView()).slotOptionIPCCameraDeviceSpeedSetResponse(response);
                        }
                    }
                }
        ));
    }

    /**
     * Only a SettingCameraFragment view receives the USB camera config reply; for any other view
     * it is dropped.
     */
    public void sendUsbCameraConfigGetRequest() {
        getModule().sendUsbCameraConfigGetRequest().observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionUsbCameraConfigGetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionUsbCameraConfigGetResponse response) {
                        if (getView() instanceof SettingCameraFragment) {
                            ((SettingCameraFragment) getView()).slotOptionUsbCameraConfigGetResponse(response);
                        }
                    }
                }
        ));
    }

    /**
     * type, index and value are forwarded as given; the single reply goes only to a
     * SettingCameraFragment view.
     */
    public void sendUsbCameraConfigSetRequest(int type, int index, int value) {
        getModule().sendUsbCameraConfigSetRequest(type, index, value).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionUsbCameraConfigSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionUsbCameraConfigSetResponse response) {
                        if (getView() instanceof SettingCameraFragment) {
                            ((SettingCameraFragment) getView()).slotOptionUsbCameraConfigSetResponse(response);
                        }
                    }
                }
        ));
    }

    /**
     * The RTSP add reply is delivered only to SelectClassifiedCameraFragment, the one view type
     * here that offers this action; protocal, url and credentials pass straight to the module.
     */
    public void sendAddRtspCameraRequest(int protocal, String url, String userName, String password) {
        getModule().sendAddRtspCameraRequest(protocal, url, userName, password).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagAddRtspCameraResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagAddRtspCameraResponse response) {
                        if (getView() instanceof SelectClassifiedCameraFragment) {
                            ((SelectClassifiedCameraFragment) getView()).slotAddRtspCameraResponse(response);
                        }
                    }
                }
        ));
    }

    /**
     * No reply is observed for this operation, and the module's return value, if any, is ignored.
     */
    public void sendClassCameraOperateRequest(int type, String uuid, int index) {
        getModule().sendClassCameraOperateRequest(type, uuid, index);
    }

    /**
     * Builds a full device-set record rather than calling the module's own add helper: Type 1
     * together with all three Set flags at 1, so user name, password and device name are all
     * applied even when an argument is null.
     */
    public void sendDeviceAddRequest(String uuid, String username, String pwd, String name, int sourceType, int cameraProperty) {
        CameraDefines.tagOptionIPCCameraDeviceSet deviceSet = new CameraDefines.tagOptionIPCCameraDeviceSet();
        deviceSet.Type = 1;
        deviceSet.Uuid = uuid;
        deviceSet.SetUserName = 1;
        deviceSet.SetDeviceName = 1;
        deviceSet.SetPassword = 1;
        deviceSet.UserName = username;
        deviceSet.Password = pwd;
        deviceSet.DeviceName = name;
        deviceSet.CameraProperty = cameraProperty;
        deviceSet.CameraSourceType = sourceType;
        // The reply goes through sendDeviceSetRequest's one-shot observer and then
        // dispatchDeviceSetResponse.
        sendDeviceSetRequest(deviceSet);
    }

    /**
     * Adds a camera by address and port; the module returns a device-set reply, so it shares
     * dispatchDeviceSetResponse with every other add, rename and delete path.
     */
    public void sendNetCameraAdd(String addr, int port, String username, String pwd) {
        getModule().sendNetDeviceAddRequest(addr, port, username, pwd).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse response) {
                        dispatchDeviceSetResponse(response);
                    }
                }
        ));
    }

    /**
     * Unlike sendDeviceAddRequest, no credentials or name are given; the module builds the request
     * from uuid, sourceType and cameraProperty alone.
     */
    public void sendCameraAdd(String uuid, int sourceType, int cameraProperty) {
        getModule().sendDeviceAddRequest(uuid, sourceType, cameraProperty).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse response) {
                        dispatchDeviceSetResponse(response);
                    }
                }
        ));
    }

    /**
     * Marks the device as a record device by setting both SetRecordDevice and IsRecordDevice to 1;
     * Type is left unassigned here, unlike sendDeviceAddRequest, which sets it to 1.
     */
    public void sendRecordDevicesAdd(String uuid, String username, String pwd, String name, int SourceType) {
        CameraDefines.tagOptionIPCCameraDeviceSet deviceSet = new CameraDefines.tagOptionIPCCameraDeviceSet();
        deviceSet.Uuid = uuid;
        // A Set flag is raised only for a non-null value, so passing username null with pwd "x"
        // sets only SetPassword, and the user name field stays null and is flagged as unchanged.
        if (username != null) {
            deviceSet.SetUserName = 1;
        }
        if (name != null) {
            deviceSet.SetDeviceName = 1;
        }
        if (pwd != null) {
            deviceSet.SetPassword = 1;
        }
        deviceSet.UserName = username;
        deviceSet.Password = pwd;
        deviceSet.DeviceName = name;
        deviceSet.CameraSourceType = SourceType;
        deviceSet.SetRecordDevice = 1;
        deviceSet.IsRecordDevice = 1;
        sendDeviceSetRequest(deviceSet);
    }

    /**
     * Common sender for every device-set record built in this class; public so a view can send a
     * record it filled itself, and every reply goes to dispatchDeviceSetResponse.
     */
    public void sendDeviceSetRequest(CameraDefines.tagOptionIPCCameraDeviceSet deviceSet) {
        getModule().sendDeviceSetRequest(deviceSet).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse response) {
                        dispatchDeviceSetResponse(response);
                    }
                }
        ));
    }

    /**
     * No CastObserver is attached; unObserve is called on the returned object, so stored-device
     * lists reach the view only through the observer registered by getStoredDevicesNotify.
     */
    public void sendRequestStoredDevices() {
        getModule().sendStoredDevicesRequest().unObserve();
    }

    /**
     * Same as the no-argument form, but passes type to the module to select which stored devices
     * are requested.
     */
    public void sendRequestStoredDevices(int type) {
        getModule().sendStoredDevicesRequest(type).unObserve();
    }

    /**
     * The discovered list is not observed here; getDiscoveredDevicesNotify holds the only observer
     * this class attaches for it.
     */
    public void sendDiscoveredDevicesRequest() {
        getModule().sendDiscoveredDevicesRequest().unObserve();
    }

    /**
     * The HDMI/USB stream reply goes to AbsSettingCameraPositionInfoFragment before
     * SettingCameraFragment, so a view matching both types receives it only through the first.
     */
    public void sendHdmiUsbStreamRequest(String uuid, boolean allow) {
        getModule().sendHdmiUsbStreamRequest(uuid, allow).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionHDMIUSBStreamResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionHDMIUSBStreamResponse response) {
                        if (getView() instanceof AbsSettingCameraPositionInfoFragment) {
                            ((AbsSettingCameraPositionInfoFragment) getView()).slotOptionHDMIUSBStreamResponse(response);
                        } else if (getView() instanceof SettingCameraFragment) {
                            ((SettingCameraFragment) getView()).slotOptionHDMIUSBStreamResponse(response);
                        }
                    }
                }
        ));
    }

    /**
     * Pure delegation: the listener is created by CameraModule and returned to the caller, which
     * owns attaching it to a texture view.
     */
    public CameraModule.CameraSurfaceTextureListener createSurfaceTextureListener(int screenType, CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse selectCameraInfo) {
        return getModule().createSurfaceTextureListener(screenType, selectCameraInfo);
    }

    /**
     * Calls the general factory with screen type 1 and no selected camera info.
     */
    public CameraModule.CameraSurfaceTextureListener createHdmiSurfaceTextureListener() {
        return createSurfaceTextureListener(1, null);
    }

    /**
     * Credential changes reply with a device-set response, so they reach the same fragment slots
     * as adds and renames.
     */
    public void sendModifyCameraAuthentication(String uuid, String username, String pwd) {
        getModule().sendModifyCameraAuthentication(uuid, username, pwd).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse response) {
                        dispatchDeviceSetResponse(response);
                    }
                }
        ));
    }

    /**
     * The device-info reply is delivered only to AbsSettingCameraPositionInfoFragment views.
     */
    public void sendDeviceInfoGetRequest(String uuid, int screenType) {
        getModule().sendDeviceInfoGetRequest(uuid, screenType).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse response) {
                        if (getView() instanceof AbsSettingCameraPositionInfoFragment) {
                            ((AbsSettingCameraPositionInfoFragment) getView()).slotOptionIPCCameraDeviceInfoGetResponse(response);
                        }
                    }
                }
        ));
    }

    /**
     * Long-lived move notifications; sendDeviceMoveRequest attaches no reply observer, so this is
     * the only route in this class from move results to SettingCameraPositionInfoFragment or
     * SettingCameraPositionInfoFragmentForTools.
     */
    public void getDeviceMoveNotify() {
        getModule().getDeviceMoveNotify().observe(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDeviceMoveResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceMoveResponse response) {
                        dispatchDeviceMoveResponse(response);
                    }
                }
        ));
    }

    /**
     * All move commands funnel through here; the returned object is unObserved instead of given a
     * callback.
     */
    private void sendDeviceMoveRequest(CameraDefines.tagOptionIPCCameraDeviceMove deviceMove) {
        getModule().sendDeviceMoveRequest(deviceMove).unObserve();
    }

    /**
     * move must not be null, since the Boolean is unboxed by the if and a null value throws
     * NullPointerException; true raises SetMoveByRockerTap, false raises SetMoveByRockerHold, and
     * exactly one of the two flags is set.
     */
    public void sendDeviceMoveToPosition(String uuid, int screenType, Boolean move,
                                         int directionX, int directionY, int directionZ) {
        CameraDefines.tagOptionIPCCameraDeviceMove deviceMove = new CameraDefines.tagOptionIPCCameraDeviceMove();
        deviceMove.Uuid = uuid;
        deviceMove.SurfaceId = screenType;
        // Example: move true with directions (1, 0, 0) sends SetMoveByRockerTap 1 and
        // SetMoveByRockerHold left unset, with the three directions copied as given.
        if (move) {
            deviceMove.SetMoveByRockerTap = 1;
        } else {
            deviceMove.SetMoveByRockerHold = 1;
        }
        deviceMove.DirectionX = directionX;
        deviceMove.DirectionY = directionY;
        deviceMove.DirectionZ = directionZ;
        sendDeviceMoveRequest(deviceMove);
    }

    /**
     * Sends only the hold-cancel flag for the uuid and screenType; no direction fields are set.
     */
    public void sendDeviceMoveCancel(String uuid, int screenType) {
        CameraDefines.tagOptionIPCCameraDeviceMove deviceMove = new CameraDefines.tagOptionIPCCameraDeviceMove();
        deviceMove.Uuid = uuid;
        deviceMove.SurfaceId = screenType;
        deviceMove.SetMoveByRockerHoldCancel = 1;
        sendDeviceMoveRequest(deviceMove);
    }

    /**
     * Builds a position-set record with Type 2; the name and its flag are set only for a non-null
     * name, and the coordinate flag only when setLocation is true, so other fields keep their
     * defaults.
     */
    public void sendDevicesPositionModify(String caller, String uuid, int index, String name, boolean setLocation) {
        CameraDefines.tagOptionIPCCameraDevicePositionSet deviceSet = new CameraDefines.tagOptionIPCCameraDevicePositionSet();
        deviceSet.Caller = caller;
        deviceSet.Type = 2;
        deviceSet.Uuid = uuid;
        deviceSet.Index = index;
        if (name != null) {
            deviceSet.SetPositionName = 1;
            deviceSet.PositionName = name;
        }
        if (setLocation) {
            deviceSet.SetPositionCoordinate = 1;
        }
        // caller is carried through sendDevicePositionSetRequest and copied onto the reply so the
        // view can match it to this request.
        sendDevicePositionSetRequest(deviceSet);
    }

    /**
     * Position changes announced by the module go to the same dispatch as per-request replies, but
     * their Caller field is not stamped by this class.
     */
    public void getDevicePositionChangeNotify() {
        getModule().getDevicePositionChangeNotify().observe(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDevicePositionSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDevicePositionSetResponse response) {
                        dispatchDevicePositionSetResponse(response);
                    }
                }
        ));
    }

    /**
     * Each position add, modify, delete and delete-all ends here; the caller is read before
     * sending because the reply object is a different record.
     */
    private void sendDevicePositionSetRequest(CameraDefines.tagOptionIPCCameraDevicePositionSet devicePositionSet) {
        final String caller = devicePositionSet.Caller;
        getModule().sendDevicePositionSetRequest(devicePositionSet).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDevicePositionSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDevicePositionSetResponse response) {
                        // Overwrites the reply's Caller with the request's value; for delete,
                        // delete-all and add, which never set Caller, this writes whatever the
                        // record held from construction.
                        response.Caller = caller;
                        dispatchDevicePositionSetResponse(response);
                    }
                }
        ));
    }

    /**
     * The module receives 0 as its third argument; the reply goes to dispatchDeviceSetResponse
     * like any other device-set change.
     */
    public void sendDeviceRenameRequest(String uuid, String name) {
        getModule().sendDeviceRenameRequest(uuid, name, 0).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse response) {
                        dispatchDeviceSetResponse(response);
                    }
                }
        ));
    }

    /**
     * Deletion is reported as a device-set reply, so list and selection fragments receive it
     * through their device-set slot, not a separate delete slot.
     */
    public void sendRecordDevicesDelete(String uuid) {
        getModule().sendDeviceDeleteRequest(uuid, 0).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse response) {
                        dispatchDeviceSetResponse(response);
                    }
                }
        ));
    }

    /**
     * Position-set record with Type 3 and the target index; no name or coordinate flags are
     * raised.
     */
    public void sendDevicesPositionDelete(String uuid, int index) {
        CameraDefines.tagOptionIPCCameraDevicePositionSet deviceSet = new CameraDefines.tagOptionIPCCameraDevicePositionSet();
        deviceSet.Type = 3;
        deviceSet.Index = index;
        deviceSet.Uuid = uuid;
        sendDevicePositionSetRequest(deviceSet);
    }

    /**
     * Raises SetMoveToPosition with both index and name; name is copied as given, so null stays
     * null in the record.
     */
    public void sendDeviceMoveToIndex(String uuid, int screenType, int index, String name) {
        CameraDefines.tagOptionIPCCameraDeviceMove deviceMove = new CameraDefines.tagOptionIPCCameraDeviceMove();
        deviceMove.Uuid = uuid;
        deviceMove.SurfaceId = screenType;
        deviceMove.SetMoveToPosition = 1;
        deviceMove.PositionIndex = index;
        deviceMove.PositionName = name;
        sendDeviceMoveRequest(deviceMove);
    }

    /**
     * Shared by the enter and exit wrappers, which differ only in permissionEnter; the one-shot
     * reply goes to dispatchDeviceRequestEnterPermissionResponse.
     */
    private void sendRequestEnterPermission(String uuid, int permissionEnter) {
        getModule().sendDeviceEnterPermissionRequest(uuid, permissionEnter).observeOnce(this, warpCastObserver(
                new CastObserver<CameraDefines.tagOptionIPCCameraDeviceRequestEnterPermissionResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceRequestEnterPermissionResponse response) {
                        dispatchDeviceRequestEnterPermissionResponse(response);
                    }
                }
        ));
    }

    /**
     * Passes permissionEnter 1.
     */
    public void sendRequestEnterPermission(String uuid) {
        sendRequestEnterPermission(uuid, 1);
    }

    /**
     * Passes permissionEnter 2 to the same private sender used for entering.
     */
    public void sendRequestExitPermission(String uuid) {
        sendRequestEnterPermission(uuid, 2);
    }

    /**
     * Position-set record with Type 4 and only the uuid; no index is given.
     */
    public void sendDevicesPositionDeleteAll(String uuid) {
        CameraDefines.tagOptionIPCCameraDevicePositionSet deviceSet = new CameraDefines.tagOptionIPCCameraDevicePositionSet();
        deviceSet.Type = 4;
        deviceSet.Uuid = uuid;
        sendDevicePositionSetRequest(deviceSet);
    }

    /**
     * Type 1 with SetPositionName always raised, so a null name is still sent flagged as set; the
     * coordinate flag follows location.
     */
    public void sendDevicesPositionAdd(String uuid, String name, boolean location) {
        CameraDefines.tagOptionIPCCameraDevicePositionSet deviceSet = new CameraDefines.tagOptionIPCCameraDevicePositionSet();
        deviceSet.Type = 1;
        deviceSet.Uuid = uuid;
        deviceSet.SetPositionName = 1;
        deviceSet.PositionName = name;
        if (location) {
            deviceSet.SetPositionCoordinate = 1;
        }
        sendDevicePositionSetRequest(deviceSet);
    }


    /**
     * Checks SettingCameraPositionInfoFragment first, then
     * SettingCameraPositionInfoFragmentForTools; any other view drops the move reply.
     */
    private void dispatchDeviceMoveResponse(CameraDefines.tagOptionIPCCameraDeviceMoveResponse response) {
        if (getView() instanceof SettingCameraPositionInfoFragment) {
            ((SettingCameraPositionInfoFragment) getView()).slotOptionIPCCameraDeviceMoveResponse(response);
        } else if (getView() instanceof SettingCameraPositionInfoFragmentForTools) {
            ((SettingCameraPositionInfoFragmentForTools) getView()).slotOptionIPCCameraDeviceMoveResponse(response);
        }
    }

    /**
     * Same two fragment types and order as move replies; used by both the notify stream and
     * per-request position replies.
     */
    private void dispatchDevicePositionSetResponse(CameraDefines.tagOptionIPCCameraDevicePositionSetResponse response) {
        if (getView() instanceof SettingCameraPositionInfoFragment) {
            ((SettingCameraPositionInfoFragment) getView()).slotOptionIPCCameraDevicePositionSetResponse(response);
        } else if (getView() instanceof SettingCameraPositionInfoFragmentForTools) {
            ((SettingCameraPositionInfoFragmentForTools) getView()).slotOptionIPCCameraDevicePositionSetResponse(response);
        }
    }

    /**
     * SettingCameraListFragment is checked before AbsSettingCameraPositionInfoFragment and
     * SettingOLCRCameraListFragment; the first matching type receives the list and later branches
     * are skipped.
     */
    private void dispatchStoredDevicesNotify(CameraDefines.tagOptionIPCCameraStoredDevicesResponse response) {
        if (getView() instanceof SettingCameraListFragment) {
            ((SettingCameraListFragment) getView()).slotOptionIPCCameraStoredDevicesResponse(response);
        } else if (getView() instanceof AbsSettingCameraPositionInfoFragment) {
            ((AbsSettingCameraPositionInfoFragment) getView()).slotOptionIPCCameraStoredDevicesResponse(response);
        } else if (getView() instanceof SettingOLCRCameraListFragment) {
            ((SettingOLCRCameraListFragment) getView()).slotOptionIPCCameraStoredDevicesResponse(response);
        }
    }

    /**
     * Only the two list fragments receive thumbnails; position-info fragments registered through
     * getStoredNotify get none.
     */
    private void dispatchThumbnailNotify(CameraDefines.tagOptionIPCCameraThumbnailResponse response) {
        if (getView() instanceof SettingCameraListFragment) {
            ((SettingCameraListFragment) getView()).slotIPCCameraThumbnailResponse(response);
        } else if (getView() instanceof SettingOLCRCameraListFragment) {
            ((SettingOLCRCameraListFragment) getView()).slotIPCCameraThumbnailResponse(response);
        }
    }

    /**
     * Receives replies from every add, rename, delete, credential and device-set path and from the
     * device-change notify; the branch order decides which slot a view matching several of these
     * types gets, and a view matching none gets nothing.
     */
    private void dispatchDeviceSetResponse(CameraDefines.tagOptionIPCCameraDeviceSetResponse response) {
        if (getView() instanceof SettingCameraPositionInfoFragment) {
            ((SettingCameraPositionInfoFragment) getView()).slotOptionIPCCameraDeviceSetResponse(response);
        } else if (getView() instanceof SettingCameraListFragment) {
            ((SettingCameraListFragment) getView()).slotOptionIPCCameraDeviceSetResponse(response);
        } else if (getView() instanceof SettingOLCRCameraListFragment) {
            ((SettingOLCRCameraListFragment) getView()).slotOptionIPCCameraDeviceSetResponse(response);
        } else if (getView() instanceof SelectCameraFragment) {
            ((SelectCameraFragment) getView()).slotOptionIPCCameraDeviceSetResponse(response);
        } else if (getView() instanceof SelectClassifiedCameraFragment) {
            ((SelectClassifiedCameraFragment) getView()).slotOptionIPCCameraDeviceSetResponse(response);
        } else if (getView() instanceof SelectRecordCameraFragment) {
            ((SelectRecordCameraFragment) getView()).slotOptionIPCCameraDeviceSetResponse(response);
        }
    }

    /**
     * Enter and exit replies share this dispatch, so the fragment must read the response itself to
     * tell them apart.
     */
    private void dispatchDeviceRequestEnterPermissionResponse(CameraDefines.tagOptionIPCCameraDeviceRequestEnterPermissionResponse response) {
        if (getView() instanceof SettingCameraPositionInfoFragment) {
            ((SettingCameraPositionInfoFragment) getView()).slotOptionIPCCameraDeviceRequestEnterPermissionResponse(response);
        } else if (getView() instanceof SettingCameraListFragment) {
            ((SettingCameraListFragment) getView()).slotOptionIPCCameraDeviceRequestEnterPermissionResponse(response);
        } else if (getView() instanceof SettingOLCRCameraListFragment) {
            ((SettingOLCRCameraListFragment) getView()).slotOptionIPCCameraDeviceRequestEnterPermissionResponse(response);
        }
    }

    /**
     * Discovered-device lists go only to the three selection fragments, tried in this order.
     */
    private void dispatchDiscoveredDevicesNotify(CameraDefines.tagOptionIPCCameraDiscoveredDevicesResponse response) {
        if (getView() instanceof SelectCameraFragment) {
            ((SelectCameraFragment) getView()).slotOptionIPCCameraDiscoveredDevicesResponse(response);
        } else if (getView() instanceof SelectRecordCameraFragment) {
            ((SelectRecordCameraFragment) getView()).slotOptionIPCCameraDiscoveredDevicesResponse(response);
        } else if (getView() instanceof SelectClassifiedCameraFragment) {
            ((SelectClassifiedCameraFragment) getView()).slotOptionIPCCameraDiscoveredDevicesResponse(response);
        }
    }
}
