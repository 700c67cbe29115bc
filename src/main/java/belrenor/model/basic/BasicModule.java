/*
 * Maps message names to response and notification classes, and gives typed send and observe calls
 * for the basic device controls: status sync, shutdown and standby, speaker and microphone volume,
 * test audio, microphone listening, default audio device and volume level. subscribeModels
 * registers each class under a message name, as either a remote or an option module. Each send
 * method fills a request object and passes it to sendRemote or sendOption together with the reply
 * class it expects, then casts the result to a one-shot live data of that class. Each get…Notify
 * method instead fetches the live data kept for a registered class through getLiveData.
 */
package belrenor.model.basic;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.nt.module.AbsJsonModule;

/**
 * Holds no fields of its own; every send, lookup and registration goes through inherited methods,
 * and this class only builds request objects and chooses the classes involved.
 */
public class BasicModule extends AbsJsonModule {
    @Override
    public void subscribeModels() {
        // Every class later passed as a reply class or to getLiveData is registered here, so a new
        // message needs both a registration here and a matching class in its send or get call. The
        // string key can differ from the class name: tagOptionNameGetResponse is registered as
        // "OptionPersonalGetResponse". Classes registered with registerOptionModule are the ones
        // used with sendOption below, and the rest go with sendRemote.
        registerRemoteModule("RemoteStatusSyncResponse",BasicDefines.tagRemoteStatusSyncResponse.class);
        registerOptionModule("OptionSystemShutdownResponse",BasicDefines.tagOptionSystemShutdownResponse.class);

        registerRemoteModule("RemoteVolumeControlGetResponse",BasicDefines.tagRemoteVolumeControlGetResponse.class);
        registerRemoteModule("RemoteVolumeControlSetResponse",BasicDefines.tagRemoteVolumeControlSetResponse.class);

        registerRemoteModule("RemotePlayTestAudioSetResponse",BasicDefines.tagRemotePlayTestAudioSetResponse.class);
        registerRemoteModule("RemotePlayTestAudioNotify",BasicDefines.tagRemotePlayTestAudioNotify.class);

        registerRemoteModule("RemoteMicListeningSetResponse",BasicDefines.tagRemoteMicListeningSetResponse.class);
        registerRemoteModule("RemoteMicListeningNotify",BasicDefines.tagRemoteMicListeningNotify.class);

        registerRemoteModule("RemoteMicControlGetResponse",BasicDefines.tagRemoteMICControlGetResponse.class);
        registerRemoteModule("RemoteMicControlSetResponse",BasicDefines.tagRemoteMICControlSetResponse.class);

        registerRemoteModule("RemoteDefaultAudioDeviceSetResponse",BasicDefines.tagRemoteDefaultAudioDeviceSetResponse.class);
        registerRemoteModule("RemoteDefaultAudioDeviceNotify",BasicDefines.tagRemoteDefaultAudioDeviceNotify.class);
        registerRemoteModule("RemoteAudioDeviceListNotify",BasicDefines.tagRemoteAudioDeviceListNotify.class);

        registerRemoteModule("RemoteVolumeLevelSubscribeResponse",BasicDefines.tagRemoteVolumeLevelSubscribeResponse.class);
        registerRemoteModule("RemoteVolumeLevelNotify",BasicDefines.tagRemoteVolumeLevelNotify.class);

        registerOptionModule("OptionPersonalGetResponse", BasicDefines.tagOptionNameGetResponse.class);
        registerOptionModule("OptionSystemShutdown",BasicDefines.tagOptionSystemShutdown.class);

        registerRemoteModule("RemoteStandby",BasicDefines.tagRemoteStandby.class);
    }

    public CastOnceLiveData<BasicDefines.tagOptionNameGetResponse> sendGetNameRequest(){
        BasicDefines.tagGetNameGet req=new BasicDefines.tagGetNameGet();
        // GetName = 1 is the only field set; the reply is typed as tagOptionNameGetResponse, the
        // class registered under "OptionPersonalGetResponse".
        req.GetName= 1;
        return (CastOnceLiveData<BasicDefines.tagOptionNameGetResponse>) sendOption(req, BasicDefines.tagOptionNameGetResponse.class);
    }

    public CastOnceLiveData<BasicDefines.tagRemoteStatusSyncResponse> sendStatusSync(){
        // Status sync carries no fields, so a fresh empty request is sent each time.
        return (CastOnceLiveData<BasicDefines.tagRemoteStatusSyncResponse>) sendRemote(new BasicDefines.tagRemoteStatusSync(), BasicDefines.tagRemoteStatusSyncResponse.class);
    }

    /**
     * Uses the sendOption overload without a reply class, so the caller gets nothing back. The
     * same tagOptionSystemShutdown class is registered as "OptionSystemShutdown" and is the class
     * getSystemShutdownNotify observes.
     */
    public void sendShutdownRequest(boolean isReboot){
        BasicDefines.tagOptionSystemShutdown req=new BasicDefines.tagOptionSystemShutdown();
        req.isReboot=isReboot;
        sendOption(req);
    }

    /**
     * Like sendShutdownRequest, it sends without a reply class and returns nothing;
     * tagRemoteStandby is also the class getStandbyNotify observes.
     */
    public void sendStandby() {
        sendRemote(new BasicDefines.tagRemoteStandby());
    }

    public CastOnceLiveData<BasicDefines.tagRemoteVolumeControlGetResponse> sendVolumeControlGetRequest(){
        return (CastOnceLiveData<BasicDefines.tagRemoteVolumeControlGetResponse>) sendRemote(new BasicDefines.tagRemoteVolumeControlGet(),BasicDefines.tagRemoteVolumeControlGetResponse.class);
    }

    /**
     * Keyed on tagRemoteVolumeControlSetResponse, the same class sendVolumeControlSetRequest names
     * as its reply type; volume control has no separate notify class.
     */
    public CastLiveData<BasicDefines.tagRemoteVolumeControlSetResponse> getVolumeControlChangeNotify() {
        return (CastLiveData<BasicDefines.tagRemoteVolumeControlSetResponse>) getLiveData(BasicDefines.tagRemoteVolumeControlSetResponse.class);
    }

    /**
     * type and value are copied into Type and SpecifyValue with no range check here.
     */
    public CastOnceLiveData<BasicDefines.tagRemoteVolumeControlSetResponse> sendVolumeControlSetRequest(int type,int value){
        BasicDefines.tagRemoteVolumeControlSet request=new BasicDefines.tagRemoteVolumeControlSet();
        request.Type=type;
        request.SpecifyValue=value;
        return (CastOnceLiveData<BasicDefines.tagRemoteVolumeControlSetResponse>) sendRemote(request, BasicDefines.tagRemoteVolumeControlSetResponse.class);
    }

    /**
     * action is passed through unchecked; the boolean overload below maps true to 1 and false to
     * 2.
     */
    public CastOnceLiveData<BasicDefines.tagRemotePlayTestAudioSetResponse> sendPlayTestAudioSetRequest(int action){
        BasicDefines.tagRemotePlayTestAudioSet request=new BasicDefines.tagRemotePlayTestAudioSet();
        request.Action=action;

        return (CastOnceLiveData<BasicDefines.tagRemotePlayTestAudioSetResponse>) sendRemote(request, BasicDefines.tagRemotePlayTestAudioSetResponse.class);
    }

    // 1 = play, 2 = stop
    public CastOnceLiveData<BasicDefines.tagRemotePlayTestAudioSetResponse> sendPlayTestAudioSetRequest(boolean isPlay){
        // For example, sendPlayTestAudioSetRequest(false) sends Action 2.
        return sendPlayTestAudioSetRequest(isPlay?1:2);
    }

    public CastLiveData<BasicDefines.tagRemotePlayTestAudioNotify> getPlayTestAudioNotify(){
        return (CastLiveData<BasicDefines.tagRemotePlayTestAudioNotify>) getLiveData(BasicDefines.tagRemotePlayTestAudioNotify.class);
    }

    public CastOnceLiveData<BasicDefines.tagRemoteMicListeningSetResponse> sendMicListeningSetRequest(boolean isListening){
        BasicDefines.tagRemoteMicListeningSet request=new BasicDefines.tagRemoteMicListeningSet();
        // 1 = start, 2 = stop
        request.Action=isListening?1:2;

        return (CastOnceLiveData<BasicDefines.tagRemoteMicListeningSetResponse>) sendRemote(request, BasicDefines.tagRemoteMicListeningSetResponse.class);
    }

    /**
     * Kept apart from the reply to sendMicListeningSetRequest: that reply is typed
     * tagRemoteMicListeningSetResponse, while this stream uses tagRemoteMicListeningNotify.
     */
    public CastLiveData<BasicDefines.tagRemoteMicListeningNotify> getMicListeningNotify(){
        return (CastLiveData<BasicDefines.tagRemoteMicListeningNotify>) getLiveData(BasicDefines.tagRemoteMicListeningNotify.class);
    }

    /**
     * Like getVolumeControlChangeNotify, this is keyed on the set-reply class
     * tagRemoteMICControlSetResponse. The class names spell "MIC", while the registered keys spell
     * "Mic".
     */
    public CastLiveData<BasicDefines.tagRemoteMICControlSetResponse> getMicControlChangeNotify() {
        return (CastLiveData<BasicDefines.tagRemoteMICControlSetResponse>) getLiveData(BasicDefines.tagRemoteMICControlSetResponse.class);
    }

    /**
     * The get request is sent empty, with no field set; the reply comes back typed as
     * tagRemoteMICControlGetResponse.
     */
    public CastOnceLiveData<BasicDefines.tagRemoteMICControlGetResponse> sendMicControlGetRequest() {
        BasicDefines.tagRemoteMICControlGet req = new BasicDefines.tagRemoteMICControlGet();
        return (CastOnceLiveData<BasicDefines.tagRemoteMICControlGetResponse>) sendRemote(req, BasicDefines.tagRemoteMICControlGetResponse.class);
    }

    public CastOnceLiveData<BasicDefines.tagRemoteMICControlSetResponse> sendMicControlSetRequest(int type,int value){
        BasicDefines.tagRemoteMICControlSet req=new BasicDefines.tagRemoteMICControlSet();
        req.Type = type;
        req.SpecifyValue = value;
        return (CastOnceLiveData<BasicDefines.tagRemoteMICControlSetResponse>) sendRemote(req,BasicDefines.tagRemoteMICControlSetResponse.class);
    }

    /**
     * The bean is stored in AudioDevice as given, without a null check.
     */
    public CastOnceLiveData<BasicDefines.tagRemoteDefaultAudioDeviceSetResponse> sendDefaultAudioDeviceSetRequest(BasicDefines.AudioDeviceInfoBean bean){
        BasicDefines.tagRemoteDefaultAudioDeviceSet request=new BasicDefines.tagRemoteDefaultAudioDeviceSet();
        request.AudioDevice=bean;

        return (CastOnceLiveData<BasicDefines.tagRemoteDefaultAudioDeviceSetResponse>) sendRemote(request, BasicDefines.tagRemoteDefaultAudioDeviceSetResponse.class);
    }

    public CastLiveData<BasicDefines.tagRemoteDefaultAudioDeviceNotify> getDefaultAudioDeviceNotify(){
        return (CastLiveData<BasicDefines.tagRemoteDefaultAudioDeviceNotify>) getLiveData(BasicDefines.tagRemoteDefaultAudioDeviceNotify.class);
    }
    /**
     * Each of this stream and getDefaultAudioDeviceNotify is keyed on its own class registered in
     * subscribeModels.
     */
    public CastLiveData<BasicDefines.tagRemoteAudioDeviceListNotify> getAudioDeviceListNotify(){
        return (CastLiveData<BasicDefines.tagRemoteAudioDeviceListNotify>) getLiveData(BasicDefines.tagRemoteAudioDeviceListNotify.class);
    }

    /**
     * Subscribe and unsubscribe both reply with tagRemoteVolumeLevelSubscribeResponse; the notify
     * stream itself is obtained separately through getVolumeLevelNotify.
     */
    public CastOnceLiveData<BasicDefines.tagRemoteVolumeLevelSubscribeResponse> sendVolumeLevelSubscribeRequest(boolean isSubscribe){
        BasicDefines.tagRemoteVolumeLevelSubscribeRequest request=new BasicDefines.tagRemoteVolumeLevelSubscribeRequest();
        // 1 = subscribe, 2 = unsubscribe
        request.Subscribe= isSubscribe?1:2;

        return (CastOnceLiveData<BasicDefines.tagRemoteVolumeLevelSubscribeResponse>) sendRemote(request, BasicDefines.tagRemoteVolumeLevelSubscribeResponse.class);
    }

    public CastLiveData<BasicDefines.tagRemoteVolumeLevelNotify> getVolumeLevelNotify(){
        return (CastLiveData<BasicDefines.tagRemoteVolumeLevelNotify>) getLiveData(BasicDefines.tagRemoteVolumeLevelNotify.class);
    }

    public CastLiveData<BasicDefines.tagOptionSystemShutdown> getSystemShutdownNotify() {
        return (CastLiveData<BasicDefines.tagOptionSystemShutdown>) getLiveData(BasicDefines.tagOptionSystemShutdown.class);
    }

    public CastLiveData<BasicDefines.tagRemoteStandby> getStandbyNotify() {
        return (CastLiveData<BasicDefines.tagRemoteStandby>) getLiveData(BasicDefines.tagRemoteStandby.class);
    }
}
