/*
 * Binds the campus live messages to the signal module base class. subscribeModels pairs each
 * incoming method name with its message class, and each getter returns the signal looked up by one
 * of those same classes. The three send methods build an outgoing request, fill its one field and
 * pass it to send with a null second argument. modelId reports this module as
 * ModuleHelper.MODEL_CAMPUS_LIVE.
 */
package belrenor.nt.model.campuslive;

import belrenor.libj.UISignalSlot;
import belrenor.nt.module.AbsSignalModule;
import belrenor.nt.module.ModuleHelper;

/**
 * <p>classname: CampusLiveModule</p>
 * <p>description: 校园直播模块</p>
 * <p></p>
 **/

public class CampusLiveModule extends AbsSignalModule {
    /**
     * Registers 14 name–class pairs, and each class registered here also has a getter below. Each
     * pair uses the same constant that the class itself sets in its constructor or bindMethodName,
     * so a rename must change both places together.
     */
    @Override
    public void subscribeModels() {
        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_SERVER_SET_RESPONSE,
                CampusLiveDefines.tagCampusLiveServerSetResponse.class);
        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_SERVER_GET_RESPONSE,
                CampusLiveDefines.tagCampusLiveServerGetResponse.class);
        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_STATUS_NOTIFY,
                CampusLiveDefines.tagCampusLiveStatusNotify.class);
        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_ACTION_NOTIFY,
                CampusLiveDefines.tagCampusLiveActionNotify.class);
        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_DIALOG_CLOSE_RESPONSE,
                CampusLiveDefines.tagCampusLiveDialogCloseResponse.class);
        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_SHOW_QR_CODE_RESPONSE,
                CampusLiveDefines.tagCampusLiveShowQRCodeResponse.class);

        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_JOIN_BY_ID_RESPONSE,
                CampusLiveDefines.tagCampusLiveJoinByIdResponse.class);

        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_RESTORE_RESPONSE,
                CampusLiveDefines.tagCampusLiveRestoreResponse.class);

        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_PAUSE_RESPONSE,
                CampusLiveDefines.tagCampusLivePauseResponse.class);

        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_FINISH_RESPONSE,
                CampusLiveDefines.tagCampusLiveFinishResponse.class);

        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_LEAVE_RESPONSE,
                CampusLiveDefines.tagCampusLiveLeaveResponse.class);

        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_GET_TOKEN_RESPONSE,
                CampusLiveDefines.tagCampusLiveGetTokenResponse.class);

        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_SECURITY_CONFIGURATION_SET_RESPONSE,
                CampusLiveDefines.tagCampusLiveSecurityConfigurationSetResponse.class);

        registerModule(CampusLiveDefines.METHOD_CAMPUS_LIVE_SECURITY_CONFIGURATION_NOTIFY,
                CampusLiveDefines.tagCampusLiveSecurityConfigurationNotify.class);


    }

    /**
     * Each getter passes a class that subscribeModels also registered, keeping the lookup key
     * identical to the registration key.
     */
    public UISignalSlot.UISignal getCampusLiveSecurityConfigurationSetResponse() {
        return getSignal(CampusLiveDefines.tagCampusLiveSecurityConfigurationSetResponse.class);
    }

    public UISignalSlot.UISignal getCampusLiveServerSetResponse() {
        return getSignal(CampusLiveDefines.tagCampusLiveServerSetResponse.class);
    }

    public UISignalSlot.UISignal getCampusLiveServerGetResponse() {
        return getSignal(CampusLiveDefines.tagCampusLiveServerGetResponse.class);
    }

    public UISignalSlot.UISignal getCampusLiveStatusNotify() {
        return getSignal(CampusLiveDefines.tagCampusLiveStatusNotify.class);
    }

    public UISignalSlot.UISignal getCampusLiveSecurityConfigurationNotify() {
        return getSignal(CampusLiveDefines.tagCampusLiveSecurityConfigurationNotify.class);
    }


    public UISignalSlot.UISignal getCampusLiveActionNotify() {
        return getSignal(CampusLiveDefines.tagCampusLiveActionNotify.class);
    }

    public UISignalSlot.UISignal getCampusLiveDialogCloseResponse() {
        return getSignal(CampusLiveDefines.tagCampusLiveDialogCloseResponse.class);
    }

    public UISignalSlot.UISignal getCampusLiveShowQRCodeResponse() {
        return getSignal(CampusLiveDefines.tagCampusLiveShowQRCodeResponse.class);
    }

    public UISignalSlot.UISignal getCampusLiveJoinByIdResponse(){
        return getSignal(CampusLiveDefines.tagCampusLiveJoinByIdResponse.class);
    }

    public UISignalSlot.UISignal getCampusLiveRestoreResponse(){
        return getSignal(CampusLiveDefines.tagCampusLiveRestoreResponse.class);
    }

    public UISignalSlot.UISignal getCampusLivePauseResponse(){
        return getSignal(CampusLiveDefines.tagCampusLivePauseResponse.class);
    }

    public UISignalSlot.UISignal getCampusLiveFinishResponse(){
        return getSignal(CampusLiveDefines.tagCampusLiveFinishResponse.class);
    }

    public UISignalSlot.UISignal getCampusLiveLeaveResponse(){
        return getSignal(CampusLiveDefines.tagCampusLiveLeaveResponse.class);
    }

    public UISignalSlot.UISignal getCampusLiveGetTokenResponse(){
        return getSignal(CampusLiveDefines.tagCampusLiveGetTokenResponse.class);
    }



    /**
     * GetLiveOnCreate is always 1, so the request also asks for the live-creation flag; the null
     * second argument to send is the same in all three send methods.
     */
    public void sendCampusLiveServerGet(){
        CampusLiveDefines.tagCampusLiveServerGet getServer = new CampusLiveDefines.tagCampusLiveServerGet();
        getServer.GetLiveOnCreate = 1;
        send(getServer , null);
    }

    /**
     * The address goes out exactly as passed, with no trimming or validation here.
     */
    public void sendCampusLiveServerSet(String serverAddress){
        CampusLiveDefines.tagCampusLiveServerSet setServer = new CampusLiveDefines.tagCampusLiveServerSet();
        setServer.Address = serverAddress;
        send(setServer , null);
    }

    /**
     * type is copied straight into LiveOnCreate, so callers should pass 0 or 1 according to the
     * field's [0/1] note; other values are sent unchanged.
     */
    public void sendCampusLiveSecurityConfigurationSet(int type){
        CampusLiveDefines.tagCampusLiveSecurityConfigurationSet set = new CampusLiveDefines.tagCampusLiveSecurityConfigurationSet();
        set.LiveOnCreate = type;
        send(set , null);
    }

    /**
     * Returns the fixed ModuleHelper.MODEL_CAMPUS_LIVE id for this module.
     */
    @Override
    public int modelId() {
        return ModuleHelper.MODEL_CAMPUS_LIVE;
    }

}
