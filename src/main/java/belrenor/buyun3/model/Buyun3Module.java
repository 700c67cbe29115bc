/*
 * Connects the Buyun3 messages to the signal machinery it inherits from AbsSignalModule.
 * subscribeModels registers every notify and response class from Buyun3Defines under the constant
 * that its own bindMethodName returns, with the Remote and Option groups going through separate
 * register calls. The getters fetch the signal for each message class, and the three send methods
 * build Option requests and pass them to sendOption. Only notify and response classes are
 * registered, and the send methods cover Option requests only.
 */
package belrenor.buyun3.model;

import belrenor.libj.UISignalSlot;

public class Buyun3Module extends AbsSignalModule {
    /**
     * The constructor does nothing; the registration work happens in subscribeModels.
     */
    public Buyun3Module() {
    }

    @Override
    public void subscribeModels() {
        // Each key must be the constant that the paired class's bindMethodName returns, because
        // pairing a key with the wrong class would tie that name to another message type.
        registerRemoteModule(Buyun3Defines.METHOD_REMOTE_BUYUN_3_STATUS_NOTIFY, Buyun3Defines.tagRemoteBuyun3StatusNotify.class);
        registerRemoteModule(Buyun3Defines.METHOD_REMOTE_BUYUN_3_WILL_STOP_NOTIFY, Buyun3Defines.tagRemoteBuyun3WillStopNotify.class);

        // Only the Remote response classes are registered here, not any of the Remote request
        // classes.
        registerRemoteModule(Buyun3Defines.METHOD_REMOTE_BUYUN_3_LOGIN_RESPONSE, Buyun3Defines.tagRemoteBuyun3LoginResponse.class);
        registerRemoteModule(Buyun3Defines.METHOD_REMOTE_BUYUN_3_GET_ROOM_LIST_RESPONSE, Buyun3Defines.tagRemoteBuyun3GetRoomListResponse.class);
        registerRemoteModule(Buyun3Defines.METHOD_REMOTE_BUYUN_3_BIND_ROOM_RESPONSE, Buyun3Defines.tagRemoteBuyun3BindRoomResponse.class);
        registerRemoteModule(Buyun3Defines.METHOD_REMOTE_BUYUN_3_LESSON_LIST_RESPONSE, Buyun3Defines.tagRemoteBuyun3LessonListResponse.class);
        registerRemoteModule(Buyun3Defines.METHOD_REMOTE_BUYUN_3_LESSON_INFO_RESPONSE, Buyun3Defines.tagRemoteBuyun3LessonInfoResponse.class);
        registerRemoteModule(Buyun3Defines.METHOD_REMOTE_BUYUN_3_CLASSES_OPERATION_RESPONSE, Buyun3Defines.tagRemoteBuyun3ClassesOperationResponse.class);
        registerRemoteModule(Buyun3Defines.METHOD_REMOTE_BUYUN_3_UN_BIND_RESPONSE, Buyun3Defines.tagRemoteBuyun3UnBindResponse.class);
        registerRemoteModule(Buyun3Defines.METHOD_REMOTE_BUYUN_3_CONTROL_INFO_DISPLAY_RESPONSE, Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayResponse.class);
        registerRemoteModule(Buyun3Defines.METHOD_REMOTE_BUYUN_3_LOGOUT_RESPONSE, Buyun3Defines.tagRemoteBuyun3LogoutResponse.class);

        // The Option responses go through registerOptionModule, matching the Option name group in
        // Buyun3Defines.
        registerOptionModule(Buyun3Defines.METHOD_OPTION_BUYUN_3_GET_SERVER_RESPONSE, Buyun3Defines.tagOptionBuyun3GetServerResponse.class);
        registerOptionModule(Buyun3Defines.METHOD_OPTION_BUYUN_3_SET_SERVER_RESPONSE, Buyun3Defines.tagOptionBuyun3SetServerResponse.class);
        registerOptionModule(Buyun3Defines.METHOD_OPTION_BUYUN_3_GET_ROOM_RESPONSE, Buyun3Defines.tagOptionBuyun3GetRoomResponse.class);
    }

    /**
     * Signals are looked up by message class rather than by method-name string, so each getter
     * must name the same class that subscribeModels registers.
     */
    public UISignalSlot.UISignal getRemoteBuyun3StatusNotify() {
        return getSignal(Buyun3Defines.tagRemoteBuyun3StatusNotify.class);
    }

    public UISignalSlot.UISignal getRemoteBuyun3WillStopNotify() {
        return getSignal(Buyun3Defines.tagRemoteBuyun3WillStopNotify.class);
    }

    public UISignalSlot.UISignal getRemoteBuyun3LoginResponse() {
        return getSignal(Buyun3Defines.tagRemoteBuyun3LoginResponse.class);
    }

    public UISignalSlot.UISignal getRemoteBuyun3GetRoomListResponse() {
        return getSignal(Buyun3Defines.tagRemoteBuyun3GetRoomListResponse.class);
    }

    public UISignalSlot.UISignal getRemoteBuyun3BindRoomResponse() {
        return getSignal(Buyun3Defines.tagRemoteBuyun3BindRoomResponse.class);
    }

    public UISignalSlot.UISignal getRemoteBuyun3LessonListResponse() {
        return getSignal(Buyun3Defines.tagRemoteBuyun3LessonListResponse.class);
    }

    public UISignalSlot.UISignal getRemoteBuyun3LessonInfoResponse() {
        return getSignal(Buyun3Defines.tagRemoteBuyun3LessonInfoResponse.class);
    }

    public UISignalSlot.UISignal getRemoteBuyun3ClassesOperationResponse() {
        return getSignal(Buyun3Defines.tagRemoteBuyun3ClassesOperationResponse.class);
    }

    public UISignalSlot.UISignal getRemoteBuyun3UnBindResponse() {
        return getSignal(Buyun3Defines.tagRemoteBuyun3UnBindResponse.class);
    }

    public UISignalSlot.UISignal getRemoteBuyun3ControlInfoDisplayResponse() {
        return getSignal(Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayResponse.class);
    }

    public UISignalSlot.UISignal getRemoteBuyun3LogoutResponse() {
        return getSignal(Buyun3Defines.tagRemoteBuyun3LogoutResponse.class);
    }

    public UISignalSlot.UISignal getOptionBuyun3GetServerResponse() {
        return getSignal(Buyun3Defines.tagOptionBuyun3GetServerResponse.class);
    }

    public UISignalSlot.UISignal getOptionBuyun3SetServerResponse() {
        return getSignal(Buyun3Defines.tagOptionBuyun3SetServerResponse.class);
    }
    public UISignalSlot.UISignal getOptionBuyun3GetRoomResponse() {
        return getSignal(Buyun3Defines.tagOptionBuyun3GetRoomResponse.class);
    }

    /**
     * Option requests with no payload are sent as new, empty objects.
     */
    public void sendBuyun3GetServer() {
        sendOption(new Buyun3Defines.tagOptionBuyun3GetServerRequest());
    }

    public void sendBuyun3SetServer(String address) {
        // The address is copied into the request unchanged, so a null or empty string is passed on
        // as it is.
        Buyun3Defines.tagOptionBuyun3SetServerRequest set = new Buyun3Defines.tagOptionBuyun3SetServerRequest();
        set.Address = address;
        sendOption(set);
    }

    public void sendBuyun3GetRoom() {
        sendOption(new Buyun3Defines.tagOptionBuyun3GetRoomRequest());
    }

}
