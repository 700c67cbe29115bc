/*
 * Network settings module. subscribeModels maps incoming method names to NetworkDefines response
 * classes, and each getter returns the UI signal for one of those classes so listeners can attach.
 * The send methods build request objects, set the wanted flags to 1 and send them. A reply that
 * needs a listener appears both in subscribeModels and among the getters.
 */
package belrenor.nt.model.network;

import java.util.ArrayList;

import belrenor.libj.UISignalSlot;
import belrenor.model.network.NetworkDefines;
import belrenor.nt.module.AbsSignalModule;
import belrenor.nt.module.ModuleHelper;

/**
 * 网络设置
 */
public class NetworkModule extends AbsSignalModule {
    @Override
    public void subscribeModels() {
        registerModule("OptionNetworkGetResponse", NetworkDefines.tagOptionNetworkGetResponse.class);
        registerModule("OptionNetworkSetResponse", NetworkDefines.tagOptionNetworkSetResponse.class);
        registerModule("OptionNetworkAPSupportConfigGetResponse", NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse.class);
        registerModule("OptionNetworkModeInfoGetResponse", NetworkDefines.tagOptionNetworkModeInfoGetResponse.class);
        registerModule("OptionNetworkNotify", NetworkDefines.tagOptionNetworkNotify.class);
        // This entry is registered under a name with the "tag" prefix, unlike every other name in
        // the list.
        registerModule("tagOptionNetworkWifiNotify", NetworkDefines.tagOptionNetworkWifiNotify.class);
        registerModule("OptionNetworkTestResponse", NetworkDefines.tagNetworkTestResponse.class);
        registerModule("getAssociateListResponse", NetworkDefines.tagOptionGetAssociateListResponse.class);
        registerModule("OptionLocalServerGatewaySetResponse", NetworkDefines.tagLocalServerGatewayResponse.class);
        registerModule("OptionRemoteServerGatewaySetResponse", NetworkDefines.tagRemoteServerGatewayResponse.class);
        registerModule("OptionServerGatewayResponse", NetworkDefines.tagServerGatewayResponse.class);

    }

    // signalSendModel 接收回调设置
    public UISignalSlot.UISignal getNetworkGetResponse(){ return getSignal(NetworkDefines.tagOptionNetworkGetResponse.class);    }
    public UISignalSlot.UISignal getNetworkSetResponse(){ return getSignal(NetworkDefines.tagOptionNetworkSetResponse.class); }
    public UISignalSlot.UISignal getNetworkAPSupportGetResponse(){ return getSignal(NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse.class);     }
    public UISignalSlot.UISignal getNetworkModeInfoGetResponse(){ return getSignal(NetworkDefines.tagOptionNetworkModeInfoGetResponse.class);  }
    public UISignalSlot.UISignal getNetworkNotify(){  return getSignal(NetworkDefines.tagOptionNetworkNotify.class);  }
    public UISignalSlot.UISignal getNetworkWifiNotify(){  return getSignal(NetworkDefines.tagOptionNetworkWifiNotify.class);  }
    public UISignalSlot.UISignal getNetworkTestResponse(){ return getSignal(NetworkDefines.tagNetworkTestResponse.class); }
    /**
     * These four getters pass false as a second argument to getSignal, unlike the seven above.
     * What the flag does is decided inside getSignal.
     */
    public UISignalSlot.UISignal getOptionGetAssociateListResponse(){ return getSignal(NetworkDefines.tagOptionGetAssociateListResponse.class,false); }
    public UISignalSlot.UISignal getOptionLocalServerGatewatResponse(){ return getSignal(NetworkDefines.tagLocalServerGatewayResponse.class,false); }
    public UISignalSlot.UISignal getOptionRemoteServerGatewayResponse(){ return getSignal(NetworkDefines.tagRemoteServerGatewayResponse.class,false); }
    public UISignalSlot.UISignal getOptionServerGatewayResponse(){ return getSignal(NetworkDefines.tagServerGatewayResponse.class,false); }

    /**
     * Only the Ethernet flag is set here, in contrast to sendRequestGetNetwork, which sets seven
     * flags in one request.
     */
    public void sendRequestGetNetworkEthConfig() {
        NetworkDefines.tagOptionNetworkGet request = new NetworkDefines.tagOptionNetworkGet();
        request.GetEthernetConfig = 1;

        send(request);
    }

    /**
     * 获取网络的模式：有线模式，无线模式
     */
    public void sendRequestGetNetworkModeInfo() {
        NetworkDefines.tagOptionNetworkModeInfoGet request = new NetworkDefines.tagOptionNetworkModeInfoGet();
        send(request);
    }

    /**
     * One request asks for Ethernet config, working mode, both AP bands, Wi-Fi connection,
     * multicast policy and station-route Wi-Fi at once.
     */
    public void sendRequestGetNetwork() {
        NetworkDefines.tagOptionNetworkGet request = new NetworkDefines.tagOptionNetworkGet();
        request.GetEthernetConfig = 1;
        request.GetWorkingMode = 1;
        request.GetAPConfig = 1;
        request.GetAP5GConfig = 1;
        request.GetWifiConnected = 1;
        request.GetMulticastPolicy = 1;
        request.GetStaRouteWifiConnected = 1;

        send(request);
    }

    /**
     * The scan-off and scan-on requests differ only in SetSTARouteWifiScanOn, 0 versus 1. Both
     * also ask for the station-route Wi-Fi list.
     */
    public void sendRequstStaRouteWifiScanOff(){
        NetworkDefines.tagOptionNetworkGet tagOptionNetworkGet = new NetworkDefines.tagOptionNetworkGet();
        tagOptionNetworkGet.GetSTARouteWifiList = 1;
        tagOptionNetworkGet.SetSTARouteWifiScanOn = 0;
        send(tagOptionNetworkGet);
    }

    public void sendRequstStaRouteWifiScanOn(){
        NetworkDefines.tagOptionNetworkGet tagOptionNetworkGet = new NetworkDefines.tagOptionNetworkGet();
        tagOptionNetworkGet.GetSTARouteWifiList = 1;
        tagOptionNetworkGet.SetSTARouteWifiScanOn = 1;
        send(tagOptionNetworkGet);
    }

    /**
     * Both AP bands are requested together, matching the pair set in sendRequestGetNetwork.
     */
    public void sendRequestGetAPConfig() {
        NetworkDefines.tagOptionNetworkGet request = new NetworkDefines.tagOptionNetworkGet();
        request.GetAPConfig = 1;
        request.GetAP5GConfig = 1;
        send(request);
    }

    public void sendRequestGetNetworkWifiList() {
        NetworkDefines.tagOptionNetworkGet request = new NetworkDefines.tagOptionNetworkGet();
        request.GetWifiList = 1;
        send(request);
    }

    /**
     * 获取AP功能的支持情况
     */
    public void sendRequestGetAPSupport() {
        NetworkDefines.tagOptionNetworkAPSupportConfigGet request = new NetworkDefines.tagOptionNetworkAPSupportConfigGet();

        send(request);
    }

    /**
     * The caller's list is stored as given. Like the gateway requests, this uses the two-argument
     * send with null rather than the single-argument form.
     */
    public void sendNetworkTestCase(ArrayList<Integer> types) {
        NetworkDefines.tagNetworkTestRequest request = new NetworkDefines.tagNetworkTestRequest();
        request.Types = types;

        send(request, null);
    }

    public void sendRequestGetAssociateList() {
        NetworkDefines.tagOptionGetAssociateList request = new NetworkDefines.tagOptionGetAssociateList();

        send(request);
    }

    /**
     * Queries the server gateway. Its reply is registered above as OptionServerGatewayResponse and
     * is read through getOptionServerGatewayResponse.
     */
    public void sendServerGateway() {
        NetworkDefines.tagServerGatewayGetRequest tagOptionRemoteServerGatewayRequest = new NetworkDefines.tagServerGatewayGetRequest();

        send(tagOptionRemoteServerGatewayRequest, null);
    }

    /**
     * The local and remote setters differ only in request class. Their replies map to
     * tagLocalServerGatewayResponse and tagRemoteServerGatewayResponse respectively.
     */
    public void sendLocalServerGateway(String Gateway) {
        NetworkDefines.tagLocalServerGatewayRequest tagOptionLocalServerGatewayRequest = new NetworkDefines.tagLocalServerGatewayRequest();
        tagOptionLocalServerGatewayRequest.Gateway = Gateway;

        send(tagOptionLocalServerGatewayRequest, null);
    }

    public void sendRemoteServerGateway(String Gateway) {
        NetworkDefines.tagRemoteServerGatewayRequest tagOptionRemoteServerGatewayRequest = new NetworkDefines.tagRemoteServerGatewayRequest();
        tagOptionRemoteServerGatewayRequest.Gateway = Gateway;

        send(tagOptionRemoteServerGatewayRequest, null);
    }

    /**
     * The module reports MODEL_OPTION as its id to the base class.
     */
    @Override
    protected int modelId() {
        return ModuleHelper.MODEL_OPTION;
    }
}
