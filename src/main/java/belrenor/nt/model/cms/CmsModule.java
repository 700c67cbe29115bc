/*
 * Connects the CMS and option-system messages to the UI. subscribeModels pairs each incoming
 * message name with a tag class, and each getter returns the UISignal looked up by that same
 * class. Each send method builds a request tag, copies its arguments into the tag's fields and
 * passes it to send. The class keeps no fields of its own; registration, signal lookup and sending
 * all go through AbsSignalModule.
 */
package belrenor.nt.model.cms;

import belrenor.libj.UISignalSlot.UISignal;
import belrenor.nt.model.cms.CmsDefines.*;
import belrenor.nt.module.AbsSignalModule;
import belrenor.nt.module.ModuleHelper;

public class CmsModule extends AbsSignalModule {

    /**
     * Returns ModuleHelper.MODEL_OPTION, which is the same value DisplayModule returns, so both
     * modules report under one model id.
     */
    @Override
    protected int modelId() {
        return ModuleHelper.MODEL_OPTION;
    }

    @Override
    public void subscribeModels() {
        // The string is the message name and the class is the type it maps to. The getters below
        // look up signals by these same class objects, so renaming or replacing a class means
        // changing both the registration and its getter.
        registerModule("OptionSystemBindInfoResponse", tagOptionSystemBindInfoResponse.class);
        registerModule("OptionSystemBindBelrenorIdResponse", tagOptionSystemBindBelrenorIdResponse.class);
        registerModule("OptionSystemBindBelrenorIdConfirmResponse", tagOptionSystemBindBelrenorIdConfirmResponse.class);
        registerModule("OptionSystemUnbindBelrenorIdResponse", tagOptionSystemUnbindBelrenorIdResponse.class);
        registerModule("OptionRemoteCCMSUpdateNotify", tagOptionRemoteCCMSUpdateNotify.class);
        registerModule("OptionRemoteCCMSUpdateConfirmNotify", tagOptionRemoteCCMSUpdateConfirmNotify.class);
        registerModule("OptionRemoteCCMSUpdateSetResponse", tagOptionRemoteCCMSUpdateSetResponse.class);
        registerModule("OptionSystemLocalCMSSetResponse", tagOptionSystemLocalCMSSetResponse.class);
        registerModule("OptionSystemLocalCMSGetResponse", tagOptionSystemLocalCMSGetResponse.class);

        registerModule("CmsInfoGetResponse", tagCmsInfoGetResponse.class);
        registerModule("CmsDeviceOperateResponse", tagCmsDeviceOperateResponse.class);
        registerModule("CmsSecurityPolityResponse", tagCmsSecurityPolityResponse.class);
        registerModule("CmsAutoBroadcastPolityResponse", tagCmsAutoBroadcastPolityResponse.class);
        registerModule("CmsRemoteOperateResponse", tagCmsRemoteOperateResponse.class);

        // Among the CMS registrations this is the only notify rather than a response; it is read
        // through getCmsInfoNotify.
        registerModule("CmsInfoNotify", tagCmsInfoNotify.class);
    }

    public UISignal getCmsInfoNotify() {
        return getSignal(tagCmsInfoNotify.class);
    }

    public UISignal getCmsInfoResponse() {
        return getSignal(tagCmsInfoGetResponse.class);
    }

    public UISignal getCmsDeviceOperateResponse() {
        return getSignal(tagCmsDeviceOperateResponse.class);
    }

    public UISignal getCmsSecurityPolityResponse() {
        return getSignal(tagCmsSecurityPolityResponse.class);
    }

    public UISignal getCmsAutoBroadcastPolityResponse() {
        return getSignal(tagCmsAutoBroadcastPolityResponse.class);
    }

    public UISignal getCmsRemoteOperateResponse() {
        return getSignal(tagCmsRemoteOperateResponse.class);
    }

    public UISignal getOptionSystemBindInfoResponse() {
        return getSignal(tagOptionSystemBindInfoResponse.class);
    }

    public UISignal getOptionSystemBindBelrenorIdResponse() {
        return getSignal(tagOptionSystemBindBelrenorIdResponse.class);
    }

    public UISignal getOptionSystemBindBelrenorIdConfirmResponse() {
        return getSignal(tagOptionSystemBindBelrenorIdConfirmResponse.class);
    }

    public UISignal getOptionSystemUnbindBelrenorIdResponse() {
        return getSignal(tagOptionSystemUnbindBelrenorIdResponse.class);
    }

    public UISignal getOptionRemoteCCMSUpdateNotify() {
        return getSignal(tagOptionRemoteCCMSUpdateNotify.class);
    }

    public UISignal getOptionRemoteCCMSUpdateConfirmNotify() {
        return getSignal(tagOptionRemoteCCMSUpdateConfirmNotify.class);
    }

    public UISignal getOptionRemoteCCMSUpdateSetResponse() {
        return getSignal(tagOptionRemoteCCMSUpdateSetResponse.class);
    }

    public UISignal getOptionSystemLocalCMSSetResponse() {
        return getSignal(tagOptionSystemLocalCMSSetResponse.class);
    }

    public UISignal getOptionSystemLocalCMSGetResponse() {
        return getSignal(tagOptionSystemLocalCMSGetResponse.class);
    }

    /**
     * Sends a request with no fields set. The other send methods follow the same pattern: build,
     * fill from arguments, send.
     */
    public void sendOptionSystemBindInfoRequest() {
        tagOptionSystemBindInfoRequest data = new tagOptionSystemBindInfoRequest();
        send(data);
    }

    /**
     * The bind, bind-confirm and unbind methods each copy the caller's id into BelrenorId
     * unchanged. None of them checks the id for null or empty before sending.
     */
    public void sendOptionSystemBindBelrenorIdRequest(String id) {
        tagOptionSystemBindBelrenorIdRequest data = new tagOptionSystemBindBelrenorIdRequest();
        data.BelrenorId = id;
        send(data);
    }

    public void sendOptionSystemBindBelrenorIdConfirmRequest(String id) {
        tagOptionSystemBindBelrenorIdConfirmRequest data = new tagOptionSystemBindBelrenorIdConfirmRequest();
        data.BelrenorId = id;
        send(data);
    }

    public void sendOptionSystemUnbindBelrenorIdRequest(String id) {
        tagOptionSystemUnbindBelrenorIdRequest data = new tagOptionSystemUnbindBelrenorIdRequest();
        data.BelrenorId = id;
        send(data);
    }

    /**
     * For example, confirm=false sends Confirm=2, so this method never leaves the field at 0.
     */
    public void sendOptionRemoteCCMSUpdateSetRequest(boolean confirm) {
        tagOptionRemoteCCMSUpdateSetRequest data = new tagOptionRemoteCCMSUpdateSetRequest();
        // 1 = confirm, 2 = decline
        data.Confirm = confirm ? 1 : 2;
        send(data);
    }

    /**
     * The parameters come vswitch first, then cms, but the body sets Backend first. Callers must
     * follow the parameter order, not the field order, or the two values end up swapped.
     */
    public void sendSysytemLocalCMSSet(String vswitch, String cms) {
        tagOptionSystemLocalCMSSet data = new tagOptionSystemLocalCMSSet();
        data.Backend = cms;
        data.VSwitch = vswitch;
        send(data);
    }

    public void sendSysytemLocalCMSGet() {
        tagOptionSystemLocalCMSGet data = new tagOptionSystemLocalCMSGet();
        send(data);
    }

    public void sendCmsInfoGet() {
        tagCmsInfoGetRequest data = new tagCmsInfoGetRequest();
        send(data);
    }

    /**
     * status is copied with no range check. The teacher info object is attached by reference, so
     * later changes the caller makes to it before sending are visible in the request.
     */
    public void sendCmsDeviceOperate(CMSTeacherInfo cmsTeacherInfo, int status) {
        tagCmsDeviceOperateRequest data = new tagCmsDeviceOperateRequest();
        data.CmsTeacherInfo = cmsTeacherInfo;
        data.Status = status;
        send(data);
    }

    /**
     * The policy value and the pin code are forwarded exactly as given; nothing here validates the
     * pin or the policy number.
     */
    public void sendCmsSecurityPolity(int polity, String pinCode) {
        tagCmsSecurityPolityRequest data = new tagCmsSecurityPolityRequest();
        data.PinCode = pinCode;
        data.CmsSecurityPolicy = polity;
        send(data);
    }

    /**
     * Both relay settings are plain ints passed through unchanged, with no validation or mapping
     * in this method.
     */
    public void sendCmsAutoBroadcastPolity(int teacherConnectedAutoRelay, int sourceUpScreenAutoRelay) {

        tagCmsAutoBroadcastPolityRequest request = new tagCmsAutoBroadcastPolityRequest();
        request.CmsTeacherConnectedAutoRelay = teacherConnectedAutoRelay;
        request.CmsSourceUpScreenAutoRelay = sourceUpScreenAutoRelay;
        send(request);
    }

    /**
     * Uses the same tagCmsInfoGetRequest type as sendCmsInfoGet. The only difference is that
     * GetGuestRole is set to 1, so changes to that request class affect both methods.
     */
    public void sendCmsGuestRoleRequest() {
        tagCmsInfoGetRequest request = new tagCmsInfoGetRequest();
        request.GetGuestRole = 1;
        send(request);
    }

    /**
     * The command code is stored in Command unchanged, with no check against a set of known
     * values.
     */
    public void sendCmsRemoteOperate(int remoteOperate) {
        tagCmsRemoteOperateRequest request = new tagCmsRemoteOperateRequest();
        request.Command = remoteOperate;
        send(request);
    }
}
