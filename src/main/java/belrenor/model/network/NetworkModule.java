/*
 * Sends network requests and gives callers their replies as observables. subscribeModels pairs
 * eight message-name strings with response or notify classes from NetworkDefines. The send methods
 * pass a request and its expected response class to sendOption and return a one-shot
 * CastOnceLiveData. Two requests are built by the caller, one carries a list of test types, and
 * the rest are empty requests built here. The two notify getters return an ongoing CastLiveData
 * from getLiveData and send nothing.
 */
package belrenor.model.network;

import java.util.ArrayList;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.nt.module.AbsJsonModule;

public class NetworkModule extends AbsJsonModule {
    @Override
    public void subscribeModels() {
        // Keys are string literals here rather than shared constants, so renaming a message means
        // editing the matching line below by hand.
        registerOptionModule("OptionNetworkAPSupportConfigGetResponse", NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse.class);
        registerOptionModule("OptionNetworkGetResponse", NetworkDefines.tagOptionNetworkGetResponse.class);
        registerOptionModule("OptionNetworkNotify", NetworkDefines.tagOptionNetworkNotify.class);
        // This key starts with the "tag" prefix, unlike the others, and it is the key paired with
        // the Wi-Fi notify class.
        registerOptionModule("tagOptionNetworkWifiNotify", NetworkDefines.tagOptionNetworkWifiNotify.class);
        registerOptionModule("OptionNetworkSetResponse", NetworkDefines.tagOptionNetworkSetResponse.class);
        registerOptionModule("OptionNetworkModeInfoGetResponse", NetworkDefines.tagOptionNetworkModeInfoGetResponse.class);
        registerOptionModule("OptionNetworkAPSSIDGetResponse", NetworkDefines.tagOptionNetworkAPSSIDGetResponse.class);
        registerOptionModule("OptionNetworkTestResponse", NetworkDefines.tagNetworkTestResponse.class);
    }

    /**
     * 查询网络AP支持配置
     * 回调方法:${@link belrenor.model.network.NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse}
     */
    public CastOnceLiveData<NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse> sendNetworkAPSupportConfigGetRequest() {
        // Builds a new empty request on each call, so callers pass nothing.
        return sendOption(new NetworkDefines.tagOptionNetworkAPSupportConfigGet(), NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse.class);
    }

    /**
     * 获取网络信息
     * 回调方法:${@link belrenor.model.network.NetworkDefines.tagOptionNetworkGetResponse}
     */
    public CastOnceLiveData<NetworkDefines.tagOptionNetworkGetResponse> sendNetworkGetRequest(NetworkDefines.tagOptionNetworkGet tagOptionNetworkGet) {
        // The caller builds and fills the request, and this method only pairs it with the response
        // class.
        return sendOption(tagOptionNetworkGet, NetworkDefines.tagOptionNetworkGetResponse.class);
    }

    /**
     * 网络通知
     * 回调方法:${@link belrenor.model.network.NetworkDefines.tagOptionNetworkNotify}
     */
    public CastLiveData<NetworkDefines.tagOptionNetworkNotify> getNetworkNotify() {
        // Reads an ongoing observable keyed by the notify class instead of sending a request, so
        // it carries every network notification rather than one reply.
        return getLiveData(NetworkDefines.tagOptionNetworkNotify.class);
    }

    /**
     * wifi通知
     * 回调方法:${@link belrenor.model.network.NetworkDefines.tagOptionNetworkWifiNotify}
     */
    public CastLiveData<NetworkDefines.tagOptionNetworkWifiNotify> getNetworkWifiNotify() {
        return getLiveData(NetworkDefines.tagOptionNetworkWifiNotify.class);
    }

    /**
     * 无线配置请求
     * 回调方法:${@link belrenor.model.network.NetworkDefines.tagOptionNetworkSetResponse}
     */
    public CastOnceLiveData<NetworkDefines.tagOptionNetworkSetResponse> sendNetworkSetRequest(NetworkDefines.tagOptionNetworkSet tagOptionNetworkSet) {
        // Like sendNetworkGetRequest, the caller supplies the fully filled settings request.
        return sendOption(tagOptionNetworkSet, NetworkDefines.tagOptionNetworkSetResponse.class);
    }

    /**
     * 网络模式信息获取
     * 回调方法:${@link belrenor.model.network.NetworkDefines.tagOptionNetworkModeInfoGetResponse}
     */
    public CastOnceLiveData<NetworkDefines.tagOptionNetworkModeInfoGetResponse> sendNetworkModeInfoGetRequest() {
        // Takes no parameters; the request is created empty here.
        return sendOption(new NetworkDefines.tagOptionNetworkModeInfoGet(), NetworkDefines.tagOptionNetworkModeInfoGetResponse.class);
    }

    /**
     * 获取AP SSID
     * 回调方法:${@link belrenor.model.network.NetworkDefines.tagOptionNetworkAPSSIDGetResponse}
     */
    public CastOnceLiveData<NetworkDefines.tagOptionNetworkAPSSIDGetResponse> sendNetworkAPSSIDGetRequest() {
        return sendOption(new NetworkDefines.tagOptionNetworkAPSSIDGet(), NetworkDefines.tagOptionNetworkAPSSIDGetResponse.class);
    }

    /**
     * 网络测试请求
     * 回调方法:${@link belrenor.model.network.NetworkDefines.tagNetworkTestResponse}
     */
    public CastOnceLiveData<NetworkDefines.tagNetworkTestResponse> sendNetworkTestRequest(ArrayList<Integer> types) {
        NetworkDefines.tagNetworkTestRequest tagRequest = new NetworkDefines.tagNetworkTestRequest();
        // Stores the caller's list itself, not a copy, so a null or empty list is sent as given.
        tagRequest.Types = types;
        return sendOption(tagRequest, NetworkDefines.tagNetworkTestResponse.class);
    }

}
