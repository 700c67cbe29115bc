/*
 * Maps Buyun3 message names to their data classes and turns method arguments into request objects,
 * sent on the remote channel or the option channel. Each send returns one-shot live data typed to
 * the reply class the caller expects. Fifteen names are registered in subscribeModels: twelve
 * remote and three option. For code that listens through UISignal instead, signalOf creates one
 * signal per reply class on first use, caches it in mSignals and hooks it to that class's live
 * data so every posted value is emitted. removeOwner then detaches an owner both from the base
 * module and from every cached signal.
 */
package belrenor.nt.model.buyun3;

import java.util.HashMap;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastObserver;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.libj.UISignalSlot.UISignal;
import belrenor.nt.module.AbsJsonModule;

public class Buyun3Module extends AbsJsonModule {
    /**
     * Live data looked up by the notify class that subscribeModels registers. The raw cast gives
     * it the notify type, so observers receive typed values without casting.
     */
    public CastLiveData<Buyun3Defines.tagRemoteBuyun3StatusNotify> getStatusNotify() {
        return (CastLiveData) getLiveData(Buyun3Defines.tagRemoteBuyun3StatusNotify.class);
    }

    public CastLiveData<Buyun3Defines.tagRemoteBuyun3WillStopNotify> getWillStopNotify() {
        return (CastLiveData) getLiveData(Buyun3Defines.tagRemoteBuyun3WillStopNotify.class);
    }

    @Override
    public void subscribeModels() {
        // Each message name is paired with the data class registered for it, and the methods below
        // ask for replies by these classes. A reply class used there therefore needs its name
        // registered here: remote names through registerRemoteModule, and the last three option
        // names through registerOptionModule, matching sendRemote and sendOption.
        registerRemoteModule("RemoteBuyun3StatusNotify", Buyun3Defines.tagRemoteBuyun3StatusNotify.class);
        registerRemoteModule("RemoteBuyun3WillStopNotify", Buyun3Defines.tagRemoteBuyun3WillStopNotify.class);
        registerRemoteModule("RemoteBuyun3LoginResponse", Buyun3Defines.tagRemoteBuyun3LoginResponse.class);
        registerRemoteModule("RemoteBuyun3GetRoomListResponse", Buyun3Defines.tagRemoteBuyun3GetRoomListResponse.class);
        registerRemoteModule("RemoteBuyun3BindRoomResponse", Buyun3Defines.tagRemoteBuyun3BindRoomResponse.class);
        registerRemoteModule("RemoteBuyun3LessonListResponse", Buyun3Defines.tagRemoteBuyun3LessonListResponse.class);
        registerRemoteModule("RemoteBuyun3LessonInfoResponse", Buyun3Defines.tagRemoteBuyun3LessonInfoResponse.class);
        registerRemoteModule("RemoteBuyun3ClassesOperationResponse", Buyun3Defines.tagRemoteBuyun3ClassesOperationResponse.class);
        registerRemoteModule("RemoteBuyun3UnBindResponse", Buyun3Defines.tagRemoteBuyun3UnBindResponse.class);
        registerRemoteModule("RemoteBuyun3ControlInfoDisplayResponse", Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayResponse.class);
        registerRemoteModule("RemoteBuyun3LogoutResponse", Buyun3Defines.tagRemoteBuyun3LogoutResponse.class);
        registerRemoteModule("RemoteBuyun3GetDeptListResponse", Buyun3Defines.tagRemoteBuyun3GetDeptListResponse.class);
        registerOptionModule("OptionBuyun3GetServerResponse", Buyun3Defines.tagOptionBuyun3GetServerResponse.class);
        registerOptionModule("OptionBuyun3SetServerResponse", Buyun3Defines.tagOptionBuyun3SetServerResponse.class);
        registerOptionModule("OptionBuyun3GetRoomResponse", Buyun3Defines.tagOptionBuyun3GetRoomResponse.class);
    }

    //---------------------------- logical remote request ---------------------------------------------------//
    public CastOnceLiveData<Buyun3Defines.tagRemoteBuyun3LoginResponse> sendLoginRequest(String username, String password) {
        // The credentials go into the request as given, with no check for null or empty, and the
        // returned live data is typed to the login reply class.
        Buyun3Defines.tagRemoteBuyun3LoginRequest req = new Buyun3Defines.tagRemoteBuyun3LoginRequest();
        req.username = username;
        req.password = password;
        return (CastOnceLiveData) sendRemote(req, Buyun3Defines.tagRemoteBuyun3LoginResponse.class);
    }

    public CastOnceLiveData<Buyun3Defines.tagRemoteBuyun3GetRoomListResponse> sendGetRoomListRequest(String deptId) {
        Buyun3Defines.tagRemoteBuyun3GetRoomListRequest req = new Buyun3Defines.tagRemoteBuyun3GetRoomListRequest();
        // The department id is placed in the request unchanged, null included; nothing here checks
        // it.
        req.DeptId = deptId;
        return (CastOnceLiveData) sendRemote(req, Buyun3Defines.tagRemoteBuyun3GetRoomListResponse.class);
    }

    public CastOnceLiveData<Buyun3Defines.tagRemoteBuyun3BindRoomResponse> sendBindRoomRequest(String roomId) {
        Buyun3Defines.tagRemoteBuyun3BindRoomRequest req = new Buyun3Defines.tagRemoteBuyun3BindRoomRequest();
        req.RoomId = roomId;
        return (CastOnceLiveData) sendRemote(req, Buyun3Defines.tagRemoteBuyun3BindRoomResponse.class);
    }

    public CastOnceLiveData<Buyun3Defines.tagRemoteBuyun3LessonListResponse> sendLessonListRequest() {
        // No fields are set, so the request's class alone selects the lesson list reply.
        Buyun3Defines.tagRemoteBuyun3LessonListRequest req = new Buyun3Defines.tagRemoteBuyun3LessonListRequest();
        return (CastOnceLiveData) sendRemote(req, Buyun3Defines.tagRemoteBuyun3LessonListResponse.class);
    }

    public CastOnceLiveData<Buyun3Defines.tagRemoteBuyun3LessonInfoResponse> sendLessonInfoRequest() {
        Buyun3Defines.tagRemoteBuyun3LessonInfoRequest req = new Buyun3Defines.tagRemoteBuyun3LessonInfoRequest();
        return (CastOnceLiveData) sendRemote(req, Buyun3Defines.tagRemoteBuyun3LessonInfoResponse.class);
    }

    public CastOnceLiveData<Buyun3Defines.tagRemoteBuyun3ClassesOperationResponse> sendLessonOperationRequest(Buyun3Defines.LessonInfo lesson, int operation) {
        Buyun3Defines.tagRemoteBuyun3ClassesOperationRequest req = new Buyun3Defines.tagRemoteBuyun3ClassesOperationRequest();
        // The lesson object goes into the request by reference, and operation is passed as a raw
        // int; no range of codes is checked here, so any int reaches the request.
        req.LessonInfo = lesson;
        req.Operation = operation;
        return (CastOnceLiveData) sendRemote(req, Buyun3Defines.tagRemoteBuyun3ClassesOperationResponse.class);
    }

    public CastOnceLiveData<Buyun3Defines.tagRemoteBuyun3UnBindResponse> sendUnBindRoomRequest() {
        Buyun3Defines.tagRemoteBuyun3UnBindRequest req = new Buyun3Defines.tagRemoteBuyun3UnBindRequest();
        return (CastOnceLiveData) sendRemote(req, Buyun3Defines.tagRemoteBuyun3UnBindResponse.class);
    }

    public CastOnceLiveData<Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayResponse> sendInfoDisplayOperateRequest(int operate) {
        Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayRequest req = new Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayRequest();
        // Operate is copied as a bare int with no range check, as with the lesson operation above.
        req.Operate = operate;
        return (CastOnceLiveData) sendRemote(req, Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayResponse.class);
    }

    public CastOnceLiveData<Buyun3Defines.tagRemoteBuyun3LogoutResponse> sendLogoutRequest() {
        Buyun3Defines.tagRemoteBuyun3LogoutRequest req = new Buyun3Defines.tagRemoteBuyun3LogoutRequest();
        return (CastOnceLiveData) sendRemote(req, Buyun3Defines.tagRemoteBuyun3LogoutResponse.class);
    }

    public CastOnceLiveData<Buyun3Defines.tagRemoteBuyun3GetDeptListResponse> sendGetDeptList() {
        // The department list reply is registered in subscribeModels but has no signal getter
        // below, so this returned live data is its only handle in this class.
        Buyun3Defines.tagRemoteBuyun3GetDeptListRequest req = new Buyun3Defines.tagRemoteBuyun3GetDeptListRequest();
        return (CastOnceLiveData) sendRemote(req, Buyun3Defines.tagRemoteBuyun3GetDeptListResponse.class);
    }

    //-------------------------------option request ---------------------------------------------------//
    public CastOnceLiveData<Buyun3Defines.tagOptionBuyun3GetServerResponse> sendGetServer() {
        Buyun3Defines.tagOptionBuyun3GetServerRequest req = new Buyun3Defines.tagOptionBuyun3GetServerRequest();
        // Option requests go through sendOption rather than sendRemote, matching the option
        // registration of these reply classes in subscribeModels.
        return (CastOnceLiveData) sendOption(req, Buyun3Defines.tagOptionBuyun3GetServerResponse.class);
    }

    public CastOnceLiveData<Buyun3Defines.tagOptionBuyun3SetServerResponse> sendSetServer(String address) {
        Buyun3Defines.tagOptionBuyun3SetServerRequest req = new Buyun3Defines.tagOptionBuyun3SetServerRequest();
        // The address string is passed through unchanged, including null or empty values.
        req.Address = address;
        return (CastOnceLiveData) sendOption(req, Buyun3Defines.tagOptionBuyun3SetServerResponse.class);
    }

    public CastOnceLiveData<Buyun3Defines.tagOptionBuyun3GetRoomResponse> sendGetRoom() {
        Buyun3Defines.tagOptionBuyun3GetRoomRequest req = new Buyun3Defines.tagOptionBuyun3GetRoomRequest();
        return (CastOnceLiveData) sendOption(req, Buyun3Defines.tagOptionBuyun3GetRoomResponse.class);
    }

    //---------------------------- signals of the older Buyun3UIController ----------------------------//
    private final HashMap<Class<?>, UISignal> mSignals = new HashMap<>();

    /**
     * A signal emitted with every value of the reply's live data; its slots take the reply alone.
     */
    @SuppressWarnings("unchecked")
    private UISignal signalOf(Class<?> dataClass) {
        // Signals are created once per class and reused. For example, the first call for the login
        // reply class creates signal S and the map holds one entry; a second call finds S and
        // returns it, so every slot connects to the same emitter.
        UISignal signal = mSignals.get(dataClass);
        if (signal == null) {
            // The data class is handed to the signal, and the local is final so the anonymous
            // observer below can capture it.
            final UISignal created = new UISignal(dataClass);
            // The signal is cached before it starts observing, so removeOwner reaches every signal
            // that was hooked to live data.
            mSignals.put(dataClass, created);
            ((CastLiveData<Object>) getLiveData((Class<Object>) dataClass)).observe(created, new CastObserver<Object>() {
                @Override
                public void onChanged(Object o) {
                    // Every value posted to the class's live data is re-emitted to the signal's
                    // slots; the signal itself was passed as the observing owner.
                    created.emit(o);
                }
            });
            signal = created;
        }
        return signal;
    }

    @Override
    public void removeOwner(Object owner) {
        // The base removal runs first, and then the owner is disconnected from each cached signal.
        // As a result, a receiver connected through the getters stops getting replies through both
        // paths.
        super.removeOwner(owner);
        for (UISignal signal : mSignals.values()) {
            signal.disconnectReceiver(owner);
        }
    }

    /**
     * The getters differ only in the class they pass: each returns the cached signal for it,
     * creating and hooking it on the first call.
     */
    public UISignal getRemoteBuyun3StatusNotify() {
        return signalOf(Buyun3Defines.tagRemoteBuyun3StatusNotify.class);
    }

    public UISignal getRemoteBuyun3WillStopNotify() {
        return signalOf(Buyun3Defines.tagRemoteBuyun3WillStopNotify.class);
    }

    public UISignal getRemoteBuyun3LoginResponse() {
        return signalOf(Buyun3Defines.tagRemoteBuyun3LoginResponse.class);
    }

    public UISignal getRemoteBuyun3GetRoomListResponse() {
        return signalOf(Buyun3Defines.tagRemoteBuyun3GetRoomListResponse.class);
    }

    public UISignal getRemoteBuyun3BindRoomResponse() {
        return signalOf(Buyun3Defines.tagRemoteBuyun3BindRoomResponse.class);
    }

    public UISignal getRemoteBuyun3LessonListResponse() {
        return signalOf(Buyun3Defines.tagRemoteBuyun3LessonListResponse.class);
    }

    public UISignal getRemoteBuyun3LessonInfoResponse() {
        return signalOf(Buyun3Defines.tagRemoteBuyun3LessonInfoResponse.class);
    }

    public UISignal getRemoteBuyun3ClassesOperationResponse() {
        return signalOf(Buyun3Defines.tagRemoteBuyun3ClassesOperationResponse.class);
    }

    public UISignal getRemoteBuyun3UnBindResponse() {
        return signalOf(Buyun3Defines.tagRemoteBuyun3UnBindResponse.class);
    }

    public UISignal getRemoteBuyun3ControlInfoDisplayResponse() {
        return signalOf(Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayResponse.class);
    }

    public UISignal getRemoteBuyun3LogoutResponse() {
        return signalOf(Buyun3Defines.tagRemoteBuyun3LogoutResponse.class);
    }

    public UISignal getOptionBuyun3SetServerResponse() {
        return signalOf(Buyun3Defines.tagOptionBuyun3SetServerResponse.class);
    }

    /**
     * The older controller sends its own request objects and reads the replies from the signals.
     */
    @Override
    public void sendRemote(Object data) {
        // Forwards unchanged to the base. Unlike the typed methods above, no reply class is given
        // and nothing is returned.
        super.sendRemote(data);
    }

    public void sendBuyun3GetServer() {
        // The one-shot live data is unobserved at once and not returned, so this method gives its
        // caller no handle on the server reply.
        sendGetServer().unObserve();
    }

    public void sendBuyun3GetRoom() {
        // Same pattern as sendBuyun3GetServer, applied to the room option request.
        sendGetRoom().unObserve();
    }
}
