/*
 * Wraps the device's recording features as typed request and reply calls on top of AbsJsonModule.
 * subscribeModels pairs each incoming reply or notify name with the class it is read into. Each
 * sender below builds one request object and fills its fields. It then passes the request with the
 * expected reply class to sendRemote or sendOption and returns a one-shot live data. The get
 * methods for notifies instead hand out longer-lived live data for pushed messages of one
 * registered type, and each reply or notify class used below is registered here.
 */
package belrenor.model.record;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraThumbnailGet;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraThumbnailResponse;
import belrenor.model.display.DisplayDefines.tagResolutionItem;
import belrenor.model.media.MediaDefines.tagEjectUsbDeviceRequest;
import belrenor.model.media.MediaDefines.tagEjectUsbDeviceResponse;
import belrenor.model.media.MediaDefines.tagRemoteDiskRequest;
import belrenor.model.media.MediaDefines.tagRemoteDiskResponse;
import belrenor.model.record.RecordDefines.OptionRecordAndCampusFormatData;
import belrenor.model.record.RecordDefines.tagChangeRecordModeRequest;
import belrenor.model.record.RecordDefines.tagChangeRecordModeResponse;
import belrenor.model.record.RecordDefines.tagOptionRecordAndCampusFormatChangedNotify;
import belrenor.model.record.RecordDefines.tagOptionRecordAndCampusFormatInfoRequest;
import belrenor.model.record.RecordDefines.tagOptionRecordAndCampusFormatInfoResponse;
import belrenor.model.record.RecordDefines.tagOptionRecordAndCampusFormatSetRequest;
import belrenor.model.record.RecordDefines.tagOptionRecordAndCampusFormatSetResponse;
import belrenor.model.record.RecordDefines.tagOptionRecordGet;
import belrenor.model.record.RecordDefines.tagOptionRecordGetResponse;
import belrenor.model.record.RecordDefines.tagOptionRecordSet;
import belrenor.model.record.RecordDefines.tagOptionRecordSetResponse;
import belrenor.model.record.RecordDefines.tagRecordStrategyInfoNotify;
import belrenor.model.record.RecordDefines.tagRecordStrategyInfoRequest;
import belrenor.model.record.RecordDefines.tagRecordStrategyInfoResponse;
import belrenor.model.record.RecordDefines.tagRemoteRecord;
import belrenor.model.record.RecordDefines.tagRemoteRecordNotify;
import belrenor.model.record.RecordDefines.tagRemoteRecordResponse;
import belrenor.model.record.RecordDefines.tagRemoteSnapshot;
import belrenor.model.record.RecordDefines.tagRemoteSnapshotResponse;
import belrenor.nt.module.AbsJsonModule;

public class RecordModule extends AbsJsonModule {
    @Override
    public void subscribeModels() {
        // Fourteen names are registered. Those under registerRemoteModule match the sendRemote
        // calls and the strategy notify read below. Those under registerOptionModule match the
        // sendOption calls, the format change notify and the thumbnail stream.
        registerRemoteModule("RemoteRecordNotify", tagRemoteRecordNotify.class);
        registerRemoteModule("RemoteRecordResponse", tagRemoteRecordResponse.class);
        registerRemoteModule("RemoteSnapshotResponse", tagRemoteSnapshotResponse.class);
        registerOptionModule("OptionRecordGetResponse", tagOptionRecordGetResponse.class);
        registerOptionModule("OptionRecordSetResponse", tagOptionRecordSetResponse.class);
        registerOptionModule("OptionRecordAndCampusFormatInfoResponse", tagOptionRecordAndCampusFormatInfoResponse.class);
        registerOptionModule("OptionRecordAndCampusFormatChangedNotify", tagOptionRecordAndCampusFormatChangedNotify.class);
        registerOptionModule("OptionRecordAndCampusFormatSetResponse", tagOptionRecordAndCampusFormatSetResponse.class);
        registerRemoteModule("RemoteDiskResponse", tagRemoteDiskResponse.class);
        registerOptionModule("RecordStrategyInfoResponse", tagRecordStrategyInfoResponse.class);
        registerOptionModule("OptionIPCCameraThumbnailResponse", tagOptionIPCCameraThumbnailResponse.class);
        registerOptionModule("ChangeRecordModeResponse", tagChangeRecordModeResponse.class);
        registerRemoteModule("RecordStrategyInfoNotify", tagRecordStrategyInfoNotify.class);
        registerOptionModule("EjectUsbDeviceResponse", tagEjectUsbDeviceResponse.class);
    }

    /**
     * Long-lived stream of record status pushes, separate from the one-shot reply that
     * sendRecordStatusRequest returns.
     */
    public CastLiveData<tagRemoteRecordNotify> getRecordNotify() {
        return getLiveData(tagRemoteRecordNotify.class);
    }

    /**
     * status goes unchanged into tagRemoteRecord.Status with no range check here; the reply comes
     * back on the returned live data as tagRemoteRecordResponse.
     */
    public CastOnceLiveData<tagRemoteRecordResponse> sendRecordStatusRequest(int status) {
        tagRemoteRecord request = new tagRemoteRecord();
        request.Status = status;
        return sendRemote(request, tagRemoteRecordResponse.class);
    }

    public CastOnceLiveData<tagRemoteSnapshotResponse> sendSnapshotRequest() {
        return sendRemote(new tagRemoteSnapshot(), tagRemoteSnapshotResponse.class);
    }

    /**
     * gets and refresh fill the resolution-list and resolution-select flags, while the click
     * strategy and class camera screen flags are fixed at 1 on every call. Example: (0, 1) sends
     * GetResolutionList 0, GetResolutionSelect 1 and both fixed flags at 1.
     */
    public CastOnceLiveData<tagOptionRecordGetResponse> sendRecordGetRequest(int gets, int refresh) {
        tagOptionRecordGet request = new tagOptionRecordGet();
        request.GetResolutionList = gets;
        request.GetResolutionSelect = refresh;
        request.GetClickStrategy = 1;
        request.GetRecordClassCameraScreen = 1;
        return sendOption(request, tagOptionRecordGetResponse.class);
    }

    /**
     * Passes 1 for both arguments, so all four Get flags go out as 1.
     */
    public CastOnceLiveData<tagOptionRecordGetResponse> sendRecordGetRequest() {
        return sendRecordGetRequest(1, 1);
    }

    /**
     * gets fills the SetResolutionSelect flag and item is attached by reference as
     * ResolutionSelect. The click strategy and camera screen Set fields are left unassigned in
     * this request.
     */
    public CastOnceLiveData<tagOptionRecordSetResponse> sendRecordSetRequest(int gets, tagResolutionItem item) {
        tagOptionRecordSet request = new tagOptionRecordSet();
        request.SetResolutionSelect = gets;
        request.ResolutionSelect = item;
        return sendOption(request, tagOptionRecordSetResponse.class);
    }

    /**
     * Fixes the select flag at 1 for the usual case of applying item.
     */
    public CastOnceLiveData<tagOptionRecordSetResponse> sendRecordSetRequest(tagResolutionItem item) {
        return sendRecordSetRequest(1, item);
    }

    /**
     * Only item.ClickStrategyEnable is read, so the resolution held in item is not sent. A null
     * item throws NullPointerException on that read.
     */
    public CastOnceLiveData<tagOptionRecordSetResponse> sendClickStrategySetRequest(tagResolutionItem item) {
        tagOptionRecordSet request = new tagOptionRecordSet();
        request.SetClickStrategy = 1;
        request.ClickStrategyEnable = item.ClickStrategyEnable;
        return sendOption(request, tagOptionRecordSetResponse.class);
    }

    /**
     * Builds the same request type as the resolution setter but sets only the camera screen flag;
     * true becomes 1 and false becomes 0.
     */
    public CastOnceLiveData<tagOptionRecordSetResponse> sendRecordSetRequest(boolean isRecordClassCameraScreen) {
        tagOptionRecordSet request = new tagOptionRecordSet();
        request.SetRecordClassCameraScreen = 1;
        request.RecordClassCameraScreen = isRecordClassCameraScreen ? 1 : 0;
        return sendOption(request, tagOptionRecordSetResponse.class);
    }

    public CastOnceLiveData<tagOptionRecordAndCampusFormatInfoResponse> sendRecordAndCampusFormatInfoRequest(){
        return sendOption(new tagOptionRecordAndCampusFormatInfoRequest(), tagOptionRecordAndCampusFormatInfoResponse.class);
    }

    public CastLiveData<tagOptionRecordAndCampusFormatChangedNotify> getRecordAndCampusFormatChangedNotify(){
        return getLiveData(tagOptionRecordAndCampusFormatChangedNotify.class);
    }

    /**
     * data is attached by reference with no checks. The outcome arrives as
     * tagOptionRecordAndCampusFormatSetResponse, and pushed changes are read through
     * getRecordAndCampusFormatChangedNotify.
     */
    public CastOnceLiveData<tagOptionRecordAndCampusFormatSetResponse> sendRecordAndCampusFormatSetRequest(OptionRecordAndCampusFormatData data){
        tagOptionRecordAndCampusFormatSetRequest request = new tagOptionRecordAndCampusFormatSetRequest();
        request.data = data;
        return sendOption(request, tagOptionRecordAndCampusFormatSetResponse.class);
    }

    /**
     * Storage is queried with the media module's disk request on the remote side, with
     * tagRemoteDiskResponse as the reply.
     */
    public CastOnceLiveData<tagRemoteDiskResponse> sendRecordStorageRequest(){
        return sendRemote(new tagRemoteDiskRequest(), tagRemoteDiskResponse.class);
    }

    public CastOnceLiveData<tagRecordStrategyInfoResponse> sendRecordStrategyInfoRequest() {
        return sendOption(new tagRecordStrategyInfoRequest(), tagRecordStrategyInfoResponse.class);
    }

    /**
     * Pushed counterpart of sendRecordStrategyInfoRequest, carrying tagRecordStrategyInfoNotify
     * messages.
     */
    public CastLiveData<tagRecordStrategyInfoNotify> getRecordModeNotify() {
        return getLiveData(tagRecordStrategyInfoNotify.class);
    }

    /**
     * Unlike the other senders this returns nothing. Replies of type
     * tagOptionIPCCameraThumbnailResponse are read from getThumbnailGetNotify instead.
     */
    public void sendThumbnailGetRequestNormal(String uuid) {
        tagOptionIPCCameraThumbnailGet request = new tagOptionIPCCameraThumbnailGet();
        request.Uuid = uuid;
        sendOptionNormal(request);
    }

    public CastLiveData<tagOptionIPCCameraThumbnailResponse> getThumbnailGetNotify() {
        // Uses the two-argument getLiveData with false, unlike the other getters in this class.
        return getLiveData(tagOptionIPCCameraThumbnailResponse.class, false);
    }

    /**
     * mode is copied into RecordMode with no range check here.
     */
    public CastOnceLiveData<tagChangeRecordModeResponse> sendChangeRecordModeRequest(int mode) {
        tagChangeRecordModeRequest request = new tagChangeRecordModeRequest();
        request.RecordMode = mode;
        return sendOption(request, tagChangeRecordModeResponse.class);
    }
    /**
     * USB eject is sent from this module with the media module's request and response types, on
     * the option side.
     */
    public CastOnceLiveData<tagEjectUsbDeviceResponse> sendEjectUsbDeviceRequest(){
        return sendOption(new tagEjectUsbDeviceRequest(), tagEjectUsbDeviceResponse.class);
    }
}
