/*
 * Exposes the QR-share protocol as observable data. subscribeModels registers each incoming notify
 * and response class under its method name. The getters return the live data held for each notify
 * class, and each send method issues a request and returns one-shot live data typed to the
 * expected response class. Only notify and response classes are registered; request classes are
 * only sent.
 */
package belrenor.nt.model.qrshare;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.nt.module.AbsJsonModule;

public class QRShareModule extends AbsJsonModule {
    @Override
    public void subscribeModels() {
        // Registration binds a method name to the class used for incoming messages with that name;
        // request classes are deliberately absent here.
        registerRemoteModule(QRShareDefines.METHOD_REMOTE_QRSHARE_STATUS_NOTIFY, QRShareDefines.tagRemoteQRShareStatusNotify.class);

        // These two, together with the status notify above, are the three notifications that have
        // getters below.
        registerRemoteModule(QRShareDefines.METHOD_REMOTE_QRSHARE_UPLOAD_PROGRESS_NOTIFY, QRShareDefines.tagRemoteQRShareUploadProgressNotify.class);
        registerRemoteModule(QRShareDefines.METHOD_REMOTE_QRSHARE_PATH_CHANGED_NOTIFY, QRShareDefines.tagRemoteQRSharePathChangedNotify.class);

        // These four response classes match the four send methods one to one.
        registerRemoteModule(QRShareDefines.METHOD_REMOTE_QRSHARE_START_RESPONSE, QRShareDefines.tagRemoteQRShareStartResponse.class);
        registerRemoteModule(QRShareDefines.METHOD_REMOTE_QRSHARE_STOP_RESPONSE, QRShareDefines.tagRemoteQRShareStopResponse.class);
        registerRemoteModule(QRShareDefines.METHOD_REMOTE_QRSHARE_NETWORK_MODE_RESPONSE, QRShareDefines.tagRemoteQRShareNetworkModeResponse.class);
        registerRemoteModule(QRShareDefines.METHOD_REMOTE_QRSHARE_SET_NETWORK_MODE_RESPONSE, QRShareDefines.tagRemoteQRShareSetNetworkModeResponse.class);
    }

    /**
     * The raw cast is an unchecked conversion, so the element type is only as right as the class
     * used as the lookup key.
     */
    public CastLiveData<QRShareDefines.tagRemoteQRShareStatusNotify> getStatusNotify(){
        return (CastLiveData) getLiveData(QRShareDefines.tagRemoteQRShareStatusNotify.class);
    }

    public CastLiveData<QRShareDefines.tagRemoteQRShareUploadProgressNotify> getUploadProgressNotify(){
        return (CastLiveData) getLiveData(QRShareDefines.tagRemoteQRShareUploadProgressNotify.class);
    }

    public CastLiveData<QRShareDefines.tagRemoteQRSharePathChangedNotify> getPathChangedNotify(){
        return (CastLiveData) getLiveData(QRShareDefines.tagRemoteQRSharePathChangedNotify.class);
    }

    /**
     * The caller supplies the whole request, including type, file list and total; nothing is
     * filled in or checked here.
     */
    public CastOnceLiveData<QRShareDefines.tagRemoteQRShareStartResponse> sendStartRequest(QRShareDefines.tagRemoteQRShareStartRequest data){
        return (CastOnceLiveData) sendRemote(data, QRShareDefines.tagRemoteQRShareStartResponse.class);
    }

    /**
     * The request carries no data, so a fresh instance is built for every call.
     */
    public CastOnceLiveData<QRShareDefines.tagRemoteQRShareStopResponse> sendStopRequest(){
        return (CastOnceLiveData) sendRemote(new QRShareDefines.tagRemoteQRShareStopRequest(), QRShareDefines.tagRemoteQRShareStopResponse.class);
    }

    public CastOnceLiveData<QRShareDefines.tagRemoteQRShareNetworkModeResponse> sendNetworkModeRequest(){
        return (CastOnceLiveData) sendRemote(new QRShareDefines.tagRemoteQRShareNetworkModeRequest(), QRShareDefines.tagRemoteQRShareNetworkModeResponse.class);
    }

    /**
     * The mode goes out unchanged; callers are expected to pass QR_SHARE_NETWORK_MODE_LOCAL (1) or
     * QR_SHARE_NETWORK_MODE_PUBLIC (2).
     */
    public CastOnceLiveData<QRShareDefines.tagRemoteQRShareSetNetworkModeResponse> sendSetNetworkModeRequest(int mode){
        QRShareDefines.tagRemoteQRShareSetNetworkModeRequest data = new QRShareDefines.tagRemoteQRShareSetNetworkModeRequest();
        data.QRShareNetworkMode = mode;
        return (CastOnceLiveData) sendRemote(data, QRShareDefines.tagRemoteQRShareSetNetworkModeResponse.class);
    }
}
