/*
 * Screen layout client module: it pairs remote message names with payload classes, builds typed
 * requests for screen modes, picture-in-picture, surfaces, video settings, the second screen,
 * linkage and custom layouts, and passes them to the base module's sendRemote. Senders that expect
 * a reply pass the response class and return whatever live data the base module hands back, cast
 * to the typed wrapper; the others send the request alone and return nothing. Observers get
 * incoming messages through getLiveData keyed by class. Every received message also passes through
 * postValue, which additionally caches the snapshot list carried by layout snapshot notifies.
 */
package belrenor.model.screen;

import java.util.ArrayList;
import java.util.List;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.model.screen.ScreenLayoutDefines.*;
import belrenor.nt.module.AbsJsonModule;

/**
 * Relies on AbsJsonModule for registerRemoteModule, getLiveData, sendRemote and postValue; this
 * class only builds payloads, casts results and keeps the snapshot cache.
 */
public class ScreenLayoutModule extends AbsJsonModule {

    /**
     * Stays null until the first layout snapshot notify arrives; after that the same list instance
     * is reused and refilled on every notify.
     */
    private List<LayoutSnapshot> mLayoutSnapshotList;

    @Override
    public void subscribeModels() {
        registerRemoteModule("RemoteSwitchScreenMode", tagRemoteSwitchScreenMode.class);
        registerRemoteModule("RemoteSwitchScreenModeResponse", tagRemoteSwitchScreenModeResponse.class);

        registerRemoteModule("tagRemoteSurfaceRemoveNotify", tagRemoteSurfaceRemoveNotify.class);
        registerRemoteModule("RemoteSurfaceUpdate", tagRemoteSurfaceUpdate.class);
        registerRemoteModule("RemoteSurfaceThumbnail",tagRemoteSurfaceThumbnail.class);
        registerRemoteModule("RemoteSwitchPiPResponse", tagRemoteSwitchPiPResponse.class);
        registerRemoteModule("RemoteSurfaceOperateResponse", tagRemoteSurfaceOperateResponse.class);
        registerRemoteModule("RemoteSurfaceItemVolumeOperateResponse", tagRemoteSurfaceItemVolumeOperateResponse.class);
        registerRemoteModule("RemoteSurfaceItemBackResponse", tagRemoteSurfaceItemBackResponse.class);
        registerRemoteModule("RemoteSurfaceItemPictureOperateResponse", tagRemoteSurfaceItemPictureOperateResponse.class);
        registerRemoteModule("RemoteSurfaceItemOfficeOperateResponse", tagRemoteSurfaceItemOfficeOperateResponse.class);

        registerRemoteModule("RemoteScreenTransform", tagRemoteScreenTransform.class);
        registerRemoteModule("RemoteScreenMotionEvent", tagRemoteScreenMotionEvent.class);
        registerRemoteModule("RemoteFileMotionEvent", tagRemoteFileMotionEvent.class);

        registerRemoteModule("RemoteVideoSetResponse", tagRemoteVideoSetResponse.class);
        registerRemoteModule("RemoteVideoGetResponse", tagRemoteVideoGetResponse.class);
        registerRemoteModule("RemoteVideoNotify", tagRemoteVideoNotify.class);

        registerRemoteModule("RemoteSrcRotationResponse", tagRemoteSrcRotationResponse.class);

        registerRemoteModule("RemoteLastOnScreenFilePathResponse", tagRemoteLastOnScreenFilePathResponse.class);
        registerRemoteModule("RemoteSecondScreenCleanResponse", tagRemoteSecondScreenCleanResponse.class);

        registerRemoteModule("RemoteSubScreenSetResponse", tagRemoteSubScreenSetResponse.class);
        registerRemoteModule("RemoteLinkageSetResponse", tagRemoteLinkageSetResponse.class);
        registerRemoteModule("RemoteSecondHDMIOutputNotify", tagRemoteSecondHDMIOutputNotify.class);
        registerRemoteModule("RemoteSubScreenNotify", tagRemoteSubScreenNotify.class);
        registerRemoteModule("RemoteLinkageNotify", tagRemoteLinkageNotify.class);
        registerRemoteModule("RemoteCastCheckResponse", tagRemoteCastCheckResponse.class);
        registerRemoteModule("RemoteScreenLayoutSnapshotOperateResponse", tagRemoteScreenLayoutSnapshotOperateResponse.class);
        registerRemoteModule("RemoteScreenLayoutSnapshotOperateNotify", tagRemoteScreenLayoutSnapshotOperateNotify.class);
        registerRemoteModule("RemoteSecondScreenOperateResponse", tagRemoteSecondScreenOperateResponse.class);

        registerRemoteModule("CustomLayoutGetResponse", tagCustomLayoutGetResponse.class);
        registerRemoteModule("CustomLayoutOperateResponse", tagCustomLayoutOperateResponse.class);
    }

    /**
     * Base handling runs first, so this override only adds to it; every other message type passes
     * through unchanged.
     */
    @Override
    protected void postValue(Object module) {
        super.postValue(module);
        // Only snapshot notifies touch the cache; the notify is still delivered to its own live
        // data by the super call above.
        if (module instanceof tagRemoteScreenLayoutSnapshotOperateNotify) {
            tagRemoteScreenLayoutSnapshotOperateNotify notify = (tagRemoteScreenLayoutSnapshotOperateNotify) module;
            updateLayoutSnapshotList(notify.data.SnapshotList);
        }
    }

    /**
     * Replaces the cache rather than merging: with [A, B] cached and a notify carrying [C], the
     * result is [C]. A null incoming list leaves an empty list, not null.
     */
    private void updateLayoutSnapshotList(List<LayoutSnapshot> snapshotList) {
        if (mLayoutSnapshotList == null) {
            mLayoutSnapshotList = new ArrayList<>();
        }
        if (mLayoutSnapshotList != null) {
            // Clearing and refilling keeps the list object stable, so a reference obtained earlier
            // from getLayoutSnapshotList sees the new contents.
            mLayoutSnapshotList.clear();
            if (snapshotList != null) {
                mLayoutSnapshotList.addAll(snapshotList);
            }
        }
    }

    /**
     * Returns the cached list itself, not a copy, or null if no snapshot notify has been received
     * yet; callers must null-check and should not modify it.
     */
    public List<LayoutSnapshot> getLayoutSnapshotList() {
        return mLayoutSnapshotList;
    }

    /**
     * Passes false as a second argument where most getters here use the one-argument form; the
     * thumbnail getter does the same.
     */
    public CastLiveData<tagRemoteSwitchScreenMode> getSwitchScreenModeNotify() {
        return (CastLiveData<tagRemoteSwitchScreenMode>) getLiveData(tagRemoteSwitchScreenMode.class, false);
    }

    /**
     * The outgoing request uses the same class that getSwitchScreenModeNotify observes, while the
     * reply arrives as the separate response type.
     */
    public CastOnceLiveData<tagRemoteSwitchScreenModeResponse> sendSwitchScreenModeRequest(tagRemoteSwitchScreenMode request) {
        return (CastOnceLiveData<tagRemoteSwitchScreenModeResponse>) sendRemote(request, tagRemoteSwitchScreenModeResponse.class);
    }

    public CastLiveData<tagRemoteSurfaceUpdate> getSurfaceUpdateNotify() {
        return (CastLiveData<tagRemoteSurfaceUpdate>) getLiveData(tagRemoteSurfaceUpdate.class);
    }

    public CastLiveData<tagRemoteSurfaceRemoveNotify> getSurfaceRemoveNotify() {
        return (CastLiveData<tagRemoteSurfaceRemoveNotify>) getLiveData(tagRemoteSurfaceRemoveNotify.class);
    }

    public CastLiveData<tagRemoteSurfaceThumbnail> getSurfaceThumbnailNotify() {
        return (CastLiveData<tagRemoteSurfaceThumbnail>) getLiveData(tagRemoteSurfaceThumbnail.class, false);
    }

    /**
     * The list is assigned as given, so a null list is sent as a null PiPList.
     */
    public CastLiveData<tagRemoteSwitchPiPResponse> sendSwitchPiPRequest(ArrayList<tagPiPItem> piPList) {
        tagRemoteSwitchPiP request = new tagRemoteSwitchPiP();
        request.PiPList = piPList;
        return (CastLiveData<tagRemoteSwitchPiPResponse>) sendRemote(request, tagRemoteSwitchPiPResponse.class);
    }

    /**
     * Wraps a single item into a one-element list; a null item yields a null list rather than an
     * empty one.
     */
    public CastLiveData<tagRemoteSwitchPiPResponse> sendSwitchPiPRequest(tagPiPItem piPItem) {
        ArrayList<tagPiPItem> piPList = null;
        if (piPItem != null) {
            piPList = new ArrayList<>();
            piPList.add(piPItem);
        }
        return sendSwitchPiPRequest(piPList);
    }

    /**
     * Sends without returning anything, even though the matching response type is registered;
     * callers that need the reply must observe it another way.
     */
    public void sendSurfaceOperateRequest(int operateType, ArrayList<tagSurfaceItem> operateList) {
        tagRemoteSurfaceOperate request = new tagRemoteSurfaceOperate();
        request.OperateType = operateType;
        request.OperateList = operateList;
        sendRemote(request);
    }

    /**
     * Fixed operate type 1 for topping.
     */
    public void sendSurfaceToppingRequest(ArrayList<tagSurfaceItem> operateList) {
        sendSurfaceOperateRequest(1, operateList);
    }

    /**
     * Fixed operate type 2 for untopping.
     */
    public void sendSurfaceUnToppingRequest(ArrayList<tagSurfaceItem> operateList) {
        sendSurfaceOperateRequest(2, operateList);
    }

    public CastOnceLiveData<tagRemoteSurfaceItemVolumeOperateResponse> sendSurfaceItemVolumeOperateRequest(tagRemoteSurfaceItemVolumeOperate operate){
        return (CastOnceLiveData<tagRemoteSurfaceItemVolumeOperateResponse>) sendRemote(operate, tagRemoteSurfaceItemVolumeOperateResponse.class);
    }

    /**
     * Builds the request from the two fields and delegates to the overload above, so both paths
     * await the same response type.
     */
    public CastOnceLiveData<tagRemoteSurfaceItemVolumeOperateResponse> sendSurfaceItemVolumeOperateRequest(int id, int operateType){
        tagRemoteSurfaceItemVolumeOperate operate = new tagRemoteSurfaceItemVolumeOperate();
        operate.Id = id;
        operate.OperateType = operateType;
        return sendSurfaceItemVolumeOperateRequest(operate);
    }

    /**
     * Only the surface id is set; the reply arrives as the back response type.
     */
    public CastOnceLiveData<tagRemoteSurfaceItemBackResponse> sendSurfaceItemBackRequest(int id) {
        tagRemoteSurfaceItemBackRequest request = new tagRemoteSurfaceItemBackRequest();
        request.Id = id;
        return (CastOnceLiveData<tagRemoteSurfaceItemBackResponse>) sendRemote(request, tagRemoteSurfaceItemBackResponse.class);
    }

    /**
     * Same id and operate-type shape as the volume request, awaiting the picture response type.
     */
    public CastOnceLiveData<tagRemoteSurfaceItemPictureOperateResponse> sendSurfaceItemPictureOperateRequest(int id,int operateType) {
        tagRemoteSurfaceItemPictureOperate operate = new tagRemoteSurfaceItemPictureOperate();
        operate.Id = id;
        operate.OperateType = operateType;
        return (CastOnceLiveData<tagRemoteSurfaceItemPictureOperateResponse>) sendRemote(operate, tagRemoteSurfaceItemPictureOperateResponse.class);
    }

    /**
     * Delegates with owner 0.
     */
    public CastOnceLiveData<tagRemoteSurfaceItemOfficeOperateResponse> sendSurfaceItemOfficeOperateRequest(int id, int operateType) {
       return sendSurfaceItemOfficeOperateRequest(id, operateType, 0);
    }

    /**
     * Owner is the only field beyond id and operate type; the two-argument form always sends 0.
     */
    public CastOnceLiveData<tagRemoteSurfaceItemOfficeOperateResponse> sendSurfaceItemOfficeOperateRequest(int id, int operateType, int owner) {
        tagRemoteSurfaceItemOfficeOperate operate = new tagRemoteSurfaceItemOfficeOperate();
        operate.Id = id;
        operate.OperateType = operateType;
        operate.Owner = owner;
        return (CastOnceLiveData<tagRemoteSurfaceItemOfficeOperateResponse>) sendRemote(operate, tagRemoteSurfaceItemOfficeOperateResponse.class);
    }

    public CastLiveData<tagRemoteScreenTransform> getScreenTransformNotify() {
        return (CastLiveData<tagRemoteScreenTransform>) getLiveData(tagRemoteScreenTransform.class);
    }

    /**
     * Fire-and-forget; incoming transforms of the same class are read through
     * getScreenTransformNotify.
     */
    public void sendScreenTransform(tagRemoteScreenTransform request) {
        sendRemote(request);
    }

    /**
     * Type and coordinates are passed as given with no range check or reply.
     */
    public void sendScreenMotionEvent(int type, int x, int y) {
        tagRemoteScreenMotionEvent request = new tagRemoteScreenMotionEvent();
        request.Type = type;
        request.X = x;
        request.Y = y;
        sendRemote(request);
    }

    /**
     * The caller builds the whole event; nothing is awaited.
     */
    public void sendFileMotionEvent(tagRemoteFileMotionEvent request) {
        sendRemote(request);
    }

    public CastOnceLiveData<tagRemoteVideoSetResponse> sendVideoSetRequest(tagRemoteVideoSetRequest request) {
        return (CastOnceLiveData<tagRemoteVideoSetResponse>) sendRemote(request, tagRemoteVideoSetResponse.class);
    }

    /**
     * The request carries no fields; the current settings come back in the response.
     */
    public CastOnceLiveData<tagRemoteVideoGetResponse> sendVideoGetRequest() {
        tagRemoteVideoGetRequest request = new tagRemoteVideoGetRequest();
        return (CastOnceLiveData<tagRemoteVideoGetResponse>) sendRemote(request, tagRemoteVideoGetResponse.class);
    }

    public CastLiveData<tagRemoteVideoNotify> getVideoNotify() {
        return (CastLiveData<tagRemoteVideoNotify>) getLiveData(tagRemoteVideoNotify.class);
    }

    /**
     * Only the surface id is sent.
     */
    public CastOnceLiveData<tagRemoteSrcRotationResponse> sendSrcRotationRequest(int surfaceId) {
        tagRemoteSrcRotationRequest request = new tagRemoteSrcRotationRequest();
        request.SurfaceId = surfaceId;
        return (CastOnceLiveData<tagRemoteSrcRotationResponse>) sendRemote(request, tagRemoteSrcRotationResponse.class);
    }

    public CastOnceLiveData<tagRemoteLastOnScreenFilePathResponse> sendLastOnScreenFilePathRequest() {
        // Sends an empty request; the path comes back in the response.
        return (CastOnceLiveData<tagRemoteLastOnScreenFilePathResponse>) sendRemote(new tagRemoteLastOnScreenFilePathRequest(), tagRemoteLastOnScreenFilePathResponse.class);
    }

    public CastOnceLiveData<tagRemoteSecondScreenCleanResponse> sendSecondScreenCleanRequest() {
        // Sends an empty clean request.
        return (CastOnceLiveData<tagRemoteSecondScreenCleanResponse>) sendRemote(new tagRemoteSecondScreenClean(), tagRemoteSecondScreenCleanResponse.class);
    }

    public CastLiveData<tagRemoteSecondHDMIOutputNotify> getSecondHDMIOutputNotify() {
        return (CastLiveData<tagRemoteSecondHDMIOutputNotify>) getLiveData(tagRemoteSecondHDMIOutputNotify.class);
    }

    public CastLiveData<tagRemoteSubScreenNotify> getSubScreenNotify() {
        return (CastLiveData<tagRemoteSubScreenNotify>) getLiveData(tagRemoteSubScreenNotify.class);
    }

    public CastLiveData<tagRemoteLinkageNotify> getLinkageNotify() {
        return (CastLiveData<tagRemoteLinkageNotify>) getLiveData(tagRemoteLinkageNotify.class);
    }

    public CastOnceLiveData<tagRemoteCastCheckResponse> sendCastCheckRequest() {
        return (CastOnceLiveData<tagRemoteCastCheckResponse>) sendRemote(new tagRemoteCastCheckRequest(), tagRemoteCastCheckResponse.class);
    }

    /**
     * Start is the only field set on the request.
     */
    public CastOnceLiveData<tagRemoteSubScreenSetResponse> sendRemoteSubScreenSet(int start) {
        tagRemoteSubScreenSet remoteSet = new tagRemoteSubScreenSet();
        remoteSet.Start = start;
        return (CastOnceLiveData<tagRemoteSubScreenSetResponse>) sendRemote(remoteSet, tagRemoteSubScreenSetResponse.class);
    }

    public CastOnceLiveData<tagRemoteLinkageSetResponse> sendRemoteLinkageSet(int start) {
        // Delegates with owner 0, mirroring the office operate overloads.
        return sendRemoteLinkageSet(start, 0);
    }

    public CastOnceLiveData<tagRemoteLinkageSetResponse> sendRemoteLinkageSet(int start, int owner) {
        tagRemoteLinkageSet remoteSet = new tagRemoteLinkageSet();
        remoteSet.Start = start;
        remoteSet.Owner = owner;
        return (CastOnceLiveData<tagRemoteLinkageSetResponse>) sendRemote(remoteSet, tagRemoteLinkageSetResponse.class);
    }

    /**
     * The caller fills the whole request; later list changes arrive through the notify, which also
     * refreshes the cached snapshot list.
     */
    public CastOnceLiveData<tagRemoteScreenLayoutSnapshotOperateResponse> sendScreenLayoutSnapshotOperateRequest(tagRemoteScreenLayoutSnapshotOperate request) {
        return (CastOnceLiveData<tagRemoteScreenLayoutSnapshotOperateResponse>) sendRemote(request, tagRemoteScreenLayoutSnapshotOperateResponse.class);
    }

    public CastLiveData<tagRemoteScreenLayoutSnapshotOperateNotify> getScreenLayoutSnapshotOperateNotify() {
        return (CastLiveData<tagRemoteScreenLayoutSnapshotOperateNotify>) getLiveData(tagRemoteScreenLayoutSnapshotOperateNotify.class);
    }

    /**
     * Operate, surface id and file path are copied as given; a null path is sent as null.
     */
    public CastOnceLiveData<tagRemoteSecondScreenOperateResponse> sendSecondScreenOperateRequest(int operate, int surfaceId, String filePath) {
        tagRemoteSecondScreenOperate request = new tagRemoteSecondScreenOperate();
        request.Operate = operate;
        request.SurfaceId = surfaceId;
        request.FilePath = filePath;
        return (CastOnceLiveData<tagRemoteSecondScreenOperateResponse>) sendRemote(request, tagRemoteSecondScreenOperateResponse.class);
    }

    public CastOnceLiveData<tagRemoteSecondScreenCleanResponse> sendSecondScreenCleanRequest(int operate, int surfaceId, String filePath) {
        // Builds a fresh empty clean request; none of the three arguments are placed in it, so it
        // sends the same payload as the no-argument form.
        return (CastOnceLiveData<tagRemoteSecondScreenCleanResponse>) sendRemote(new tagRemoteSecondScreenClean(), tagRemoteSecondScreenCleanResponse.class);
    }

    /**
     * Clears the main screen by re-sending the given layout mode with every slot set to id 0; the
     * reply is the ordinary switch-screen-mode response.
     */
    public CastOnceLiveData<tagRemoteSwitchScreenModeResponse> sendMainScreenCleanRequest(int mode, int subMode) {
        // One empty slot (id 0) per window of the layout mode
        ArrayList<Integer> switchIdList = new ArrayList<>();
        // A mode of zero or below skips the loop and sends an empty id list.
        if (mode > 0) {
            // Fills until the size equals mode: mode 4 gives [0, 0, 0, 0].
            while (switchIdList.size() < mode) {
                switchIdList.add(0);
            }
        }
        tagRemoteSwitchScreenMode remoteSwitchScreenMode = new tagRemoteSwitchScreenMode();
        // Caller labels the request as coming from this clear path.
        remoteSwitchScreenMode.Caller = "clearAllSource";
        remoteSwitchScreenMode.Mode = mode;
        remoteSwitchScreenMode.SubMode = subMode;
        remoteSwitchScreenMode.SwitchIdList = switchIdList;
        return sendSwitchScreenModeRequest(remoteSwitchScreenMode);
    }

    public CastOnceLiveData<tagCustomLayoutGetResponse> sendCustomLayoutRequest() {
        // Sends an empty request and awaits the layout list in the response.
        return (CastOnceLiveData<tagCustomLayoutGetResponse>) sendRemote(new tagCustomLayoutGetRequest(), tagCustomLayoutGetResponse.class);
    }

    /**
     * Operate and the layout bean are copied into the request unchanged; a null bean is sent as
     * null Data.
     */
    public CastOnceLiveData<tagCustomLayoutOperateResponse> sendCustomLayoutOperateRequest(int operate,CustomLayoutBean layoutBean) {
        tagCustomLayoutOperateRequest request = new tagCustomLayoutOperateRequest();
        request.Operate = operate;
        request.Data = layoutBean;
        return (CastOnceLiveData<tagCustomLayoutOperateResponse>) sendRemote(request, tagCustomLayoutOperateResponse.class);
    }
}
