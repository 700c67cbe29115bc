/*
 * Builds request objects for third-party app operations and sends them through the inherited
 * remote and option channels, each returning an observable typed to its expected response.
 * subscribeModels pairs each message name with its response or notify class. Each send method
 * copies its arguments into a fresh request and passes it, with the expected response class, to
 * sendRemote or sendOption. One getter exposes host download notifications through getLiveData
 * instead of sending anything.
 */
package belrenor.model.app3rd;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.model.app3rd.App3rdDefines.*;
import belrenor.nt.module.AbsJsonModule;

/**
 * No fields are declared here, so every method works only through calls inherited from
 * AbsJsonModule.
 */
public class App3rdModule extends AbsJsonModule {

    @Override
    public void subscribeModels() {
        // The three Remote names are registered with registerRemoteModule, and their classes are
        // the ones the sendRemote calls below expect; all other names go through
        // registerOptionModule.
        registerRemoteModule("RemoteAppSwitchResponse", tagRemoteAppSwitchResponse.class);
        registerRemoteModule("RemoteAppGetListResponse", tagRemoteAppGetListResponse.class);
        registerRemoteModule("Remote3RdAppCleanResponse", tagRemote3RdAppCleanResponse.class);

        registerOptionModule("Option3RdAppPermissionResponse", tagOption3RdAppPermissionResponse.class);
        registerOptionModule("Option3RdAppGetResponse", tagOption3RdAppGetResponse.class);
        registerOptionModule("Option3RdAppDeleteDataResponse", tagOption3RdAppDeleteDataResponse.class);
        registerOptionModule("Option3RdAppDeleteCacheResponse", tagOption3RdAppDeleteCacheResponse.class);
        registerOptionModule("Option3RdAppDeleteDataNotify", tagOption3RdAppDeleteDataNotify.class);

        registerOptionModule("Option3RdAppCheckUpdateResponse", tagOption3RDAppCheckUpdateResponse.class);
        registerOptionModule("Option3RdAppDownloadUpdateResponse", tagOption3RDAppDownloadUpdateResponse.class);
        registerOptionModule("Option3RdAppInstallUpdateResponse", tagOption3RDAppInstallUpdateResponse.class);
        registerOptionModule("Option3RdAppInstallUpdateNotify", tagOption3RdAppInstallUpdateNotify.class);
        registerOptionModule("Option3RdAppDownloadUpdateStatusGetResponse", tagOption3RDAppDownloadUpdateStatusGetResponse.class);

        registerOptionModule("Option3RdAppHostDownloadNotify", tagOption3RdAppHostDownloadNotify.class);
        registerOptionModule("Option3RdAppHostDownloadRegisterResponse", tagOption3RdAppHostDownloadRegisterResponse.class);
    }

    /**
     * The three arguments are copied unchanged into the request.
     */
    public CastOnceLiveData<tagRemoteAppSwitchResponse> sendAppSwitchRequest(String pkgName, boolean isStart, int fromType) {
        tagRemoteAppSwitchRequest request = new tagRemoteAppSwitchRequest();
        request.AppPkgName = pkgName;
        request.IsStart = isStart;
        request.fromType = fromType;
        // The raw cast hands back the untyped result under the declared type parameter; it is
        // unchecked, so the class passed to sendRemote must match the return type.
        return (CastOnceLiveData) sendRemote(request, tagRemoteAppSwitchResponse.class);
    }

    /**
     * No request field is set, so this request carries only what the new object holds.
     */
    public CastOnceLiveData<tagRemoteAppGetListResponse> sendRemoteAppGetListRequest() {
        tagRemoteAppGetListRequest request = new tagRemoteAppGetListRequest();

        return (CastOnceLiveData) sendRemote(request, tagRemoteAppGetListResponse.class);
    }

    public CastOnceLiveData<tagRemote3RdAppCleanResponse> sendRemote3RdAppCleanRequest() {
        tagRemote3RdAppClean request = new tagRemote3RdAppClean("");

        return (CastOnceLiveData) sendRemote(request, tagRemote3RdAppCleanResponse.class);
    }

    /**
     * Caller carries the from argument, as it does in the get, check-update and status-get
     * requests.
     */
    public CastOnceLiveData<tagOption3RdAppPermissionResponse> sendOption3RdAppPermissionRequest(String pkgName, boolean lock, String from) {
        tagOption3RdAppPermission request = new tagOption3RdAppPermission("");
        request.PkgName = pkgName;
        // The flag travels as an int: lock true gives 1, false gives 0.
        request.Lock = lock ? 1 : 0;
        request.Caller = from;
        return (CastOnceLiveData) sendOption(request, tagOption3RdAppPermissionResponse.class);
    }

    public CastOnceLiveData<tagOption3RdAppGetResponse> sendOption3RdAppGetRequest(String from) {
        tagOption3RdAppGet request = new tagOption3RdAppGet("");
        request.Caller = from;
        return (CastOnceLiveData) sendOption(request, tagOption3RdAppGetResponse.class);
    }

    /**
     * The delete-data and delete-cache requests set only PkgName and are sent the same way.
     */
    public CastOnceLiveData<tagOption3RdAppDeleteDataResponse> sendOption3RdAppDeleteDataRequest(String pkgName) {
        tagOption3RdAppDeleteData request = new tagOption3RdAppDeleteData("");
        request.PkgName = pkgName;
        return (CastOnceLiveData) sendOption(request, tagOption3RdAppDeleteDataResponse.class);
    }

    public CastOnceLiveData<tagOption3RdAppDeleteCacheResponse> sendOption3RdAppDeleteCacheRequest(String pkgName) {
        tagOption3RdAppDeleteCache request = new tagOption3RdAppDeleteCache("");
        request.PkgName = pkgName;
        return (CastOnceLiveData) sendOption(request, tagOption3RdAppDeleteCacheResponse.class);
    }

    public CastOnceLiveData<tagOption3RDAppCheckUpdateResponse> sendOption3RdAppCheckUpdateRequest(String pkgName, String from) {
        tagOption3RDAppCheckUpdate request = new tagOption3RDAppCheckUpdate();
        request.Caller = from;
        request.PkgName = pkgName;
        return (CastOnceLiveData) sendOption(request, tagOption3RDAppCheckUpdateResponse.class);
    }

    /**
     * DownloadAction is the inverse of cancel: cancel false gives 1, cancel true gives 0, so a
     * caller starting a download passes false.
     */
    public CastOnceLiveData<tagOption3RDAppDownloadUpdateResponse> sendOption3RdAppDownloadUpdateRequest(String pkgName, String version, boolean cancel) {
        tagOption3RDAppDownloadUpdate request = new tagOption3RDAppDownloadUpdate();
        request.PkgName = pkgName;
        request.UpdateVersion = version;
        request.DownloadAction = cancel ? 0 : 1;
        return (CastOnceLiveData) sendOption(request, tagOption3RDAppDownloadUpdateResponse.class);
    }

    public CastOnceLiveData<tagOption3RDAppInstallUpdateResponse> sendOption3RdAppInstallUpdateRequest(String pkgName, String from) {
        tagOption3RDAppInstallUpdate request = new tagOption3RDAppInstallUpdate();
        request.PkgName = pkgName;
        request.UpdateVersion = from;
        return (CastOnceLiveData) sendOption(request, tagOption3RDAppInstallUpdateResponse.class);
    }

    /**
     * Sets the same two fields as the check-update request, in the same order, but expects the
     * status-get response class.
     */
    public CastOnceLiveData<tagOption3RDAppDownloadUpdateStatusGetResponse> sendOption3RdAppDownloadUpdateStatusGetRequest(String pkgName, String from) {
        tagOption3RDAppDownloadUpdateStatusGet request = new tagOption3RDAppDownloadUpdateStatusGet();
        request.Caller = from;
        request.PkgName = pkgName;
        return (CastOnceLiveData) sendOption(request, tagOption3RDAppDownloadUpdateStatusGetResponse.class);
    }

    /**
     * Nothing is sent here; the observable is fetched by its notify class, which subscribeModels
     * registers as Option3RdAppHostDownloadNotify.
     */
    public CastLiveData<tagOption3RdAppHostDownloadNotify> getOption3RdAppHostDownloadNotify() {
        return (CastLiveData) getLiveData(tagOption3RdAppHostDownloadNotify.class);
    }

    public CastOnceLiveData<tagOption3RdAppHostDownloadRegisterResponse> sendOption3RdAppHostDownloadRegisterRequest(boolean register, String pkgName) {
        tagOption3RdAppHostDownloadRegister request = new tagOption3RdAppHostDownloadRegister();
        // As with Lock, the boolean becomes an int: register true gives 1, false gives 0.
        request.Register = register ? 1 : 0;
        request.PkgName = pkgName;
        return (CastOnceLiveData) sendOption(request, tagOption3RdAppHostDownloadRegisterResponse.class);
    }
}
