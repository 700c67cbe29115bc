/*
 * Connects display settings and extended-display messages to the UI under the option model.
 * subscribeModels maps each message name to a tag class, and each getter returns the UISignal for
 * that class. The send methods either build a request or forward one the caller built. The class
 * holds no state; main-display set requests are prepared entirely by the caller and passed
 * through.
 */
package belrenor.nt.model.display;

import belrenor.common.LogUtils;
import belrenor.libj.UISignalSlot.UISignal;
import belrenor.model.display.DisplayDefines.*;
import belrenor.nt.module.AbsSignalModule;
import belrenor.nt.module.ModuleHelper;

public class DisplayModule extends AbsSignalModule {


    @Override
    protected int modelId() {
        return ModuleHelper.MODEL_OPTION;
    }

    @Override
    public void subscribeModels() {
        // Each name and class here must stay paired with a getter below, because the getters look
        // up signals by these same class objects.
        registerModule("OptionDisplayGetResponse", tagOptionDisplayGetResponse.class);
        registerModule("OptionDisplaySetResponse", tagOptionDisplaySetResponse.class);

        registerModule("ExtendDisplayActionNotify", tagExtendDisplayActionNotify.class);
        registerModule("ExtendDisplayDiscoveredDevicesResponse", tagExtendDisplayDiscoveredDevicesResponse.class);
        registerModule("ExtendDisplayStoredDevicesResponse", tagExtendDisplayStoredDevicesResponse.class);
        registerModule("ExtendDisplayAddResponse", tagExtendDisplayAddResponse.class);
        registerModule("ExtendDisplayDeleteResponse", tagExtendDisplayDeleteResponse.class);
        registerModule("ExtendDisplaySetNameResponse", tagExtendDisplaySetNameResponse.class);
        registerModule("ExtendDisplayGetScreenReceiveTypeResponse", tagExtendDisplayGetScreenReceiveTypeResponse.class);
        registerModule("ExtendDisplaySetScreenReceiveTypeResponse", tagExtendDisplaySetScreenReceiveTypeResponse.class);
    }


    public UISignal getDisplayGetResponse() {
        return getSignal(tagOptionDisplayGetResponse.class);
    }

    public UISignal getDisplaySetResponse() {
        return getSignal(tagOptionDisplaySetResponse.class);
    }

    public UISignal getExtendDisplayActionNotify() {
        return getSignal(tagExtendDisplayActionNotify.class);
    }

    public UISignal getExtendDisplayDiscoveredDevicesResponse() {
        return getSignal(tagExtendDisplayDiscoveredDevicesResponse.class);
    }

    public UISignal getExtendDisplayStoredDevicesResponse() {
        return getSignal(tagExtendDisplayStoredDevicesResponse.class);
    }

    public UISignal getExtendDisplayAddResponse() {
        return getSignal(tagExtendDisplayAddResponse.class);
    }

    public UISignal getExtendDisplayDeleteResponse() {
        return getSignal(tagExtendDisplayDeleteResponse.class);
    }

    public UISignal getExtendDisplaySetNameResponse() {
        return getSignal(tagExtendDisplaySetNameResponse.class);
    }

    public UISignal getExtendDisplayGetScreenReceiveTypeResponse() {
        return getSignal(tagExtendDisplayGetScreenReceiveTypeResponse.class);
    }

    public UISignal getExtendDisplaySetScreenReceiveTypeResponse() {
        return getSignal(tagExtendDisplaySetScreenReceiveTypeResponse.class);
    }

    public void sendRequestGetDisplay() {
        tagOptionDisplayGet request = new tagOptionDisplayGet();
        // All seventeen Get flags are set to 1, so one request asks for every listed item,
        // including both HDMI outputs and the V10 resolution lists. A flag left out keeps whatever
        // default the tag class gives it.
        request.GetHDMIInputStatus = 1;
        request.GetResolutionList = 1;
        request.GetResolutionSelect = 1;
        request.GetHDMI2OutputEnable = 1;
        request.GetResolutionList2 = 1;
        request.GetResolutionSelect2 = 1;
        request.GetHDMI2OutputType = 1;
        request.GetPowerSaveList = 1;
        request.GetPowerSaveSelect = 1;
        request.GetReverseControl = 1;
        request.GetHDMIOutputStatus = 1;
        request.GetHDMIColorMode = 1;
        request.GetHDMIEdid = 1;
        request.GetHDMI2ColorMode = 1;
        request.GetHDMI2Edid = 1;
        request.GetResolutionListV10 = 1;
        request.GetResolutionList2V10 = 1;
        // Logs the whole request at verbose level, through the tag's toString, before it is sent.
        LogUtils.v("ccc \u53d1\u9001GetDisplay\u8bf7\u6c42:"+request.toString());
        send(request);
    }

    /**
     * Forwards the caller's prepared object unchanged. The caller decides which fields to set, and
     * nothing here checks or fills them.
     */
    public void sendRequestSetDisplay(tagOptionDisplaySet displaySet) {

        send(displaySet);
    }

    /**
     * Sends an empty request; unlike sendRequestGetDisplay, it sets no flags.
     */
    public void sendRequestExtendDisplayStoredDevices() {
        tagExtendDisplayStoredDevices request = new tagExtendDisplayStoredDevices();
        send(request);
    }

    public void sendRequestExtendDisplayGetScreenReceiveType() {
        tagExtendDisplayGetScreenReceiveTypeRequest request = new tagExtendDisplayGetScreenReceiveTypeRequest();
        send(request);
    }


    /**
     * type goes straight into ReceiveType with no range check.
     */
    public void sendRequestExtendDisplaySetScreenReceiveType(int type) {
        tagExtendDisplaySetScreenReceiveTypeRequest request = new tagExtendDisplaySetScreenReceiveTypeRequest();
        request.ReceiveType = type;
        send(request);
    }


}
