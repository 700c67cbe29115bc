/*
 * Turns disk, file-cast, USB, media-center, encode-transform and camera-source commands into typed
 * request objects and hands them to the base module's send helpers, which return live data for the
 * matching response class. subscribeModels keys each response class under a string, as a remote or
 * an option module, and the send methods use the matching family: sendRemote for remote classes,
 * sendOption for the two option classes. Notify getters look live data up by response class
 * without sending anything. Two static helpers build HTTP URLs for downloading a file or fetching
 * an image from a host and a path.
 */
package belrenor.model.media;

import java.util.List;
import java.util.Locale;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.nt.module.AbsJsonModule;

public class MediaModule extends AbsJsonModule {
    /**
     * Each call pairs a key string with the class its response is read into. Keys do not always
     * echo class names, e.g. RemoteDiskSetCloudDiskResponse maps to tagRemoteDiskSetDiskResponse
     * and RemoteDiskFileUmountResponse to tagRemoteFileUnmountResponse, so match them by the
     * string.
     */
    @Override
    public void subscribeModels() {
        // Remote
        registerRemoteModule("RemoteDiskResponse", MediaDefines.tagRemoteDiskResponse.class);
        registerRemoteModule("RemoteDiskPathResponse", MediaDefines.tagRemoteDiskPathResponse.class);
        registerRemoteModule("RemoteDiskThumbnailResponse", MediaDefines.tagRemoteDiskThumbnailResponse.class);
        registerRemoteModule("RemoteDiskDeleteResponse", MediaDefines.tagRemoteDiskDeleteResponse.class);
        registerRemoteModule("RemoteDiskGalleryResponse", MediaDefines.tagRemoteDiskGalleryResponse.class);
        registerRemoteModule("RemoteDiskDownloadResponse", MediaDefines.tagRemoteDiskDownloadResponse.class);
        registerRemoteModule("RemoteDiskDownloadCancelResponse", MediaDefines.tagRemoteDiskDownloadCancelResponse.class);
        registerRemoteModule("RemoteDiskDownloadSizeResponse", MediaDefines.tagRemoteDiskDownloadSizeResponse.class);
        registerRemoteModule("RemoteDiskSelectCloudDiskResponse", MediaDefines.tagRemoteDiskSelectCloudDiskResponse.class);
        registerRemoteModule("RemoteDiskRemoveCloudDiskResponse", MediaDefines.tagRemoteDiskRemoveCloudDiskResponse.class);
        registerRemoteModule("RemoteDiskSetCloudDiskResponse", MediaDefines.tagRemoteDiskSetDiskResponse.class);
        registerRemoteModule("RemoteDiskFileUmountResponse", MediaDefines.tagRemoteFileUnmountResponse.class);
        registerRemoteModule("RemoteDiskFileCastResponse", MediaDefines.tagRemoteFileCastResponse.class);
        registerRemoteModule("RemoteUpScreenFileResponse", MediaDefines.tagRemoteUpScreenFileResponse.class);

        // Option

        registerOptionModule("OptionRecordHardDiskFormatResponse", MediaDefines.tagOptionRecordHardDiskFormatResponse.class);
        // Only these two go through registerOptionModule, in step with the sendOption calls in
        // sendRecordHardDiskFormatRequest and sendRecordAutoBackupRequest.
        registerOptionModule("OptionRecordAutoBackupResponse", MediaDefines.tagOptionRecordAutoBackupResponse.class);

        // USB disk
        registerRemoteModule("UsbDiskOperationResponse", MediaDefines.tagUSBDiskOperationResponse.class);
        registerRemoteModule("RemoteUsbDiskResponse", MediaDefines.tagRemoteUSBDiskResponse.class);

        // Media center
        registerRemoteModule("MediaCenterInfoResponse", MediaDefines.tagMediaCenterInfoResponse.class);
        registerRemoteModule("MediaCenterOperateSetResponse", MediaDefines.tagMediaCenterOperateSetResponse.class);

        // Encode pre-transform and camera sources
        registerRemoteModule("EncodePreTransformSetResponse", MediaDefines.tagEncodePreTransformSetResponse.class);
        // This one key serves all four tour and OLCR camera-source methods, which differ only by
        // the Type they set.
        registerRemoteModule("TourCameraSourceResponse", MediaDefines.tagTourCameraSourceResponse.class);
    }

    /**
     * Looks up live data for the disk response class without sending; sendDiskRequest below sends
     * a request with no fields set here and returns its own result for the same class.
     */
    public CastLiveData<MediaDefines.tagRemoteDiskResponse> getDiskNotify() {
        return getLiveData(MediaDefines.tagRemoteDiskResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagRemoteDiskResponse> sendDiskRequest() {
        final MediaDefines.tagRemoteDiskRequest req = new MediaDefines.tagRemoteDiskRequest();
        return sendRemote(req, MediaDefines.tagRemoteDiskResponse.class);
    }

    /**
     * DiskID and Path are copied as given; neither is checked for null or range here.
     */
    public CastOnceLiveData<MediaDefines.tagRemoteDiskPathResponse> sendDiskPathRequest(int diskId, String path) {
        final MediaDefines.tagRemoteDiskPathRequest request = new MediaDefines.tagRemoteDiskPathRequest();
        request.DiskID = diskId;
        request.Path = path;
        return sendRemote(request, MediaDefines.tagRemoteDiskPathResponse.class);
    }

    public CastLiveData<MediaDefines.tagRemoteDiskThumbnailResponse> getDiskThumbnailNotify() {
        // Passes false as a second argument, unlike the one-argument getLiveData used by
        // getDiskNotify and getDiskDownloadSizeNotify.
        return getLiveData(MediaDefines.tagRemoteDiskThumbnailResponse.class, false);
    }

    /**
     * Goes through sendRemoteNormal and returns nothing, so callers read thumbnail answers from
     * getDiskThumbnailNotify rather than from this call.
     */
    public void sendDiskThumbnailRequest(MediaDefines.tagRemoteDiskThumbnailRequest request) {
        sendRemoteNormal(request);
    }

    /**
     * The caller's list is assigned directly to PathList; a null or empty list is passed on
     * without a check.
     */
    public CastOnceLiveData<MediaDefines.tagRemoteDiskDeleteResponse> sendDiskDeleteRequest(int diskId, List<String> pathList) {
        final MediaDefines.tagRemoteDiskDeleteRequest request = new MediaDefines.tagRemoteDiskDeleteRequest();
        request.PathList = pathList;
        request.DiskID = diskId;
        return sendRemote(request, MediaDefines.tagRemoteDiskDeleteResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagRemoteDiskGalleryResponse> sendDiskGalleryRequest(int diskId) {
        final MediaDefines.tagRemoteDiskGalleryRequest request = new MediaDefines.tagRemoteDiskGalleryRequest();
        request.DiskID = diskId;
        return sendRemote(request, MediaDefines.tagRemoteDiskGalleryResponse.class);
    }

    /**
     * Caller-built request passed straight through; this method fills no fields, and the same
     * holds for the cancel and select-cloud-disk senders.
     */
    public CastOnceLiveData<MediaDefines.tagRemoteDiskDownloadResponse> sendDiskDownloadRequest(MediaDefines.tagRemoteDiskDownloadRequest request) {
        return sendRemote(request, MediaDefines.tagRemoteDiskDownloadResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagRemoteDiskDownloadCancelResponse> sendDiskDownloadCancelRequest(MediaDefines.tagRemoteDiskDownloadCancelRequest request) {
        return sendRemote(request, MediaDefines.tagRemoteDiskDownloadCancelResponse.class);
    }

    public CastLiveData<MediaDefines.tagRemoteDiskDownloadSizeResponse> getDiskDownloadSizeNotify() {
        return getLiveData(MediaDefines.tagRemoteDiskDownloadSizeResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagRemoteDiskSelectCloudDiskResponse> sendDiskSelectCloudDiskRequest(MediaDefines.tagRemoteDiskSelectCloudDiskRequest request) {
        return sendRemote(request, MediaDefines.tagRemoteDiskSelectCloudDiskResponse.class);
    }

    /**
     * Only DiskID is set; the set-disk sender below follows the same shape with its own request
     * and response classes.
     */
    public CastOnceLiveData<MediaDefines.tagRemoteDiskRemoveCloudDiskResponse> sendDiskRemoveCloudDiskRequest(int diskId) {
        final MediaDefines.tagRemoteDiskRemoveCloudDiskRequest request = new MediaDefines.tagRemoteDiskRemoveCloudDiskRequest();
        request.DiskID = diskId;
        return sendRemote(request, MediaDefines.tagRemoteDiskRemoveCloudDiskResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagRemoteDiskSetDiskResponse> sendDiskSetDiskRequest(int diskId) {
        final MediaDefines.tagRemoteDiskSetDiskRequest request = new MediaDefines.tagRemoteDiskSetDiskRequest();
        request.DiskID = diskId;
        return sendRemote(request, MediaDefines.tagRemoteDiskSetDiskResponse.class);
    }

    /**
     * Request carries no fields set here.
     */
    public CastOnceLiveData<MediaDefines.tagRemoteFileUnmountResponse> sendFileUnmountRequest() {
        final MediaDefines.tagRemoteFileUnmountRequest request = new MediaDefines.tagRemoteFileUnmountRequest();
        return sendRemote(request, MediaDefines.tagRemoteFileUnmountResponse.class);
    }

    /**
     * Shortest overload: fills type with 0 and falls through the chain, e.g. ("/v.mp4", 3) ends as
     * Path "/v.mp4", Name null, location 0, Position 3, Type 0.
     */
    public CastOnceLiveData<MediaDefines.tagRemoteFileCastResponse> sendFileCastRequest(String path, int pos) {
        return sendFileCastRequest(path, pos, 0);
    }

    public CastOnceLiveData<MediaDefines.tagRemoteFileCastResponse> sendFileCastRequest(String path, int pos, int type) {
        // Name stays null and location 0 when only path, position and type are given.
        return sendFileCastRequest(path, null, 0, pos, type);
    }

    /**
     * Argument order is path, name, location, pos, type; all three ints are plain int, so swapping
     * two of them still compiles.
     */
    public CastOnceLiveData<MediaDefines.tagRemoteFileCastResponse> sendFileCastRequest(String path, String name, int location, int pos, int type) {
        final MediaDefines.tagRemoteFileCastRequest request = new MediaDefines.tagRemoteFileCastRequest();
        request.location = location;
        request.Path = path;
        request.Name = name;
        request.Position = pos;
        request.Type = type;
        return sendRemote(request, MediaDefines.tagRemoteFileCastResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagRemoteUpScreenFileResponse> sendUpScreenFileRequest(MediaDefines.tagRemoteUpScreenFileRequest request) {
        return sendRemote(request, MediaDefines.tagRemoteUpScreenFileResponse.class);
    }

    /**
     * The request class here has no Request suffix, but it is still the object sendOption
     * serialises for the format response.
     */
    public CastOnceLiveData<MediaDefines.tagOptionRecordHardDiskFormatResponse> sendRecordHardDiskFormatRequest(int diskId) {
        MediaDefines.tagOptionRecordHardDiskFormat tool = new MediaDefines.tagOptionRecordHardDiskFormat();
        tool.DiskId = diskId;
        return sendOption(tool, MediaDefines.tagOptionRecordHardDiskFormatResponse.class);
    }

    /**
     * AutoBackup is sent as the raw int given; no range is enforced here.
     */
    public CastOnceLiveData<MediaDefines.tagOptionRecordAutoBackupResponse> sendRecordAutoBackupRequest(int autoBackup) {
        MediaDefines.tagOptionRecordAutoBackupRequest request = new MediaDefines.tagOptionRecordAutoBackupRequest();
        request.AutoBackup = autoBackup;
        return sendOption(request, MediaDefines.tagOptionRecordAutoBackupResponse.class);
    }

    public static String spliceDownloadFileUrl(String ip, String filePath) {
        return String.format(Locale.US, "http://%s:9072/file?path=%s", ip, filePath);
    }

    public static String spliceImageFileUrl(String ip, String path, String alias) {
        String url;
        if (alias != null) {
            url = String.format(Locale.US, "http://%s:9073/getImage?path=%s&alias=%s", ip, path, alias);
        } else {
            url = String.format(Locale.US, "http://%s:9073/getImage?path=%s", ip, path);
        }
        return url;
    }

    /**
     * Sends a USB disk operation of the given type for the given disk.
     */
    public CastOnceLiveData<MediaDefines.tagUSBDiskOperationResponse> sendUSBDiskOperationRequest(int type, int diskid) {
        // Parameters come type first and disk second, the reverse of the field assignments below.
        final MediaDefines.tagUSBDiskOperationRequest request = new MediaDefines.tagUSBDiskOperationRequest();
        request.DiskId = diskid;
        request.Type = type;
        return sendRemote(request, MediaDefines.tagUSBDiskOperationResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagRemoteUSBDiskResponse> sendRemoteUSBDiskRequest() {
        final MediaDefines.tagRemoteUSBDiskRequest request = new MediaDefines.tagRemoteUSBDiskRequest();
        return sendRemote(request, MediaDefines.tagRemoteUSBDiskResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagMediaCenterInfoResponse> sendMediaCenterInfoRequest() {
        final MediaDefines.tagMediaCenterInfoRequest tool = new MediaDefines.tagMediaCenterInfoRequest();
        return sendRemote(tool, MediaDefines.tagMediaCenterInfoResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagMediaCenterOperateSetResponse> sendMediaCenterOperateSetRequest(int extendDisplay) {
        final MediaDefines.tagMediaCenterOperateSetRequest request = new MediaDefines.tagMediaCenterOperateSetRequest();
        // SetExtendDisplay is always raised to 1 beside the ExtendDisplay value, the same
        // flag-plus-value shape the encode-transform setters use.
        request.SetExtendDisplay = 1;
        request.ExtendDisplay = extendDisplay;
        return sendRemote(request, MediaDefines.tagMediaCenterOperateSetResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagEncodePreTransformSetResponse> sendEncodePreTransformResolutionSetRequest(int pos) {
        MediaDefines.tagEncodePreTransformSetRequest request = new MediaDefines.tagEncodePreTransformSetRequest();
        // Each of the three encode-transform setters raises only its own Set flag, here
        // SetResolution, with the matching value; the other flags are not touched in this method.
        request.SetResolution = 1;
        request.ResolutionPos = pos;
        return sendRemote(request, MediaDefines.tagEncodePreTransformSetResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagEncodePreTransformSetResponse> sendEncodePreTransformFpsSetRequest(int fps) {
        MediaDefines.tagEncodePreTransformSetRequest request = new MediaDefines.tagEncodePreTransformSetRequest();
        request.SetFps = 1;
        request.Fps = fps;
        return sendRemote(request, MediaDefines.tagEncodePreTransformSetResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagEncodePreTransformSetResponse> sendEncodePreTransformIntervalSetRequest(int interval) {
        MediaDefines.tagEncodePreTransformSetRequest request = new MediaDefines.tagEncodePreTransformSetRequest();
        request.SetInterval = 1;
        request.Interval = interval;
        return sendRemote(request, MediaDefines.tagEncodePreTransformSetResponse.class);
    }

    /**
     * The get request's answer is read into tagEncodePreTransformSetResponse, the same class and
     * registered key the three setters use.
     */
    public CastOnceLiveData<MediaDefines.tagEncodePreTransformSetResponse> sendEncodePreTransformGetRequest() {
        MediaDefines.tagEncodePreTransformGetRequest request = new MediaDefines.tagEncodePreTransformGetRequest();
        return sendRemote(request, MediaDefines.tagEncodePreTransformSetResponse.class);
    }

    /**
     * Request or set the tour camera source (type 1)
     */
    public CastOnceLiveData<MediaDefines.tagTourCameraSourceResponse> sendTourCameraSourceGetRequest() {
        final MediaDefines.tagTourCameraSourceGetRequest request = new MediaDefines.tagTourCameraSourceGetRequest();
        request.Type = 1;
        return sendRemote(request, MediaDefines.tagTourCameraSourceResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagTourCameraSourceResponse> sendTourCameraSourceSetRequest(int source) {
        final MediaDefines.tagTourCameraSourceSetRequest request = new MediaDefines.tagTourCameraSourceSetRequest();
        request.Type = 1;
        request.Source = source;
        return sendRemote(request, MediaDefines.tagTourCameraSourceResponse.class);
    }

    /**
     * Request or set the OLCR camera source (type 2)
     */
    public CastOnceLiveData<MediaDefines.tagTourCameraSourceResponse> sendOlcrCameraSourceGetRequest() {
        // Same request class as the tour getter with only Type changed, so both answers arrive as
        // tagTourCameraSourceResponse under the one TourCameraSourceResponse key.
        final MediaDefines.tagTourCameraSourceGetRequest request = new MediaDefines.tagTourCameraSourceGetRequest();
        request.Type = 2;
        return sendRemote(request, MediaDefines.tagTourCameraSourceResponse.class);
    }

    public CastOnceLiveData<MediaDefines.tagTourCameraSourceResponse> sendOlcrCameraSourceSetRequest(int source) {
        // Source is passed through unchecked; Type 2 is what separates this from
        // sendTourCameraSourceSetRequest.
        final MediaDefines.tagTourCameraSourceSetRequest request = new MediaDefines.tagTourCameraSourceSetRequest();
        request.Type = 2;
        request.Source = source;
        return sendRemote(request, MediaDefines.tagTourCameraSourceResponse.class);
    }
}
