/*
 * Sends expand-related requests and exposes their replies as observable results. subscribeModels
 * passes each incoming method name and its class to either registerRemoteModule or
 * registerOptionModule. Each send method builds or accepts a request object and hands it to
 * sendRemote or sendOption, together with the response class it expects back. For each pair
 * registered here, the response is registered on the same channel its request is sent on.
 */
package belrenor.nt.model.expand;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.model.display.DisplayDefines;
import belrenor.nt.module.AbsJsonModule;

public class ExpandModule extends AbsJsonModule {
    @Override
    public void subscribeModels() {
        // Only response and notify classes are registered here; the request classes are only sent.
        registerRemoteModule(ExpandDefines.METHOD_REMOTE_UIBC_SET_RESPONSE, ExpandDefines.tagRemoteUIBCSetResponse.class);
        registerRemoteModule(ExpandDefines.METHOD_REMOTE_UIBC_NOTIFY, ExpandDefines.tagRemoteUIBCNotify.class);
        registerOptionModule(ExpandDefines.METHOD_OPTION_CAST_POLICY_GET_RESPONSE, ExpandDefines.tagOptionCastPolicyGetResponse.class);
        registerOptionModule(ExpandDefines.METHOD_OPTION_CAST_POLICY_SET_RESPONSE, ExpandDefines.tagOptionCastPolicySetResponse.class);
        registerRemoteModule(ExpandDefines.METHOD_WINDOWS_MS_MICE_SET_RESPONSE, ExpandDefines.tagWindowsMsMiceSetResponse.class);
    }

    /**
     * Wraps the int in a new tagRemoteUIBCSetRequest and sends it on the remote path, expecting a
     * tagRemoteUIBCSetResponse.
     */
    public CastOnceLiveData<ExpandDefines.tagRemoteUIBCSetResponse> sendUIBCSetRequest(int turnOn) {
        ExpandDefines.tagRemoteUIBCSetRequest setRequest = new ExpandDefines.tagRemoteUIBCSetRequest();
        setRequest.TurnOn = turnOn;
        return sendRemote(setRequest, ExpandDefines.tagRemoteUIBCSetResponse.class);
    }

    public CastLiveData<ExpandDefines.tagRemoteUIBCNotify> getUIBCNotify() {
        return getLiveData(ExpandDefines.tagRemoteUIBCNotify.class);
    }

    /**
     * The display types come from DisplayDefines. The result of sendOption is cast to the typed
     * CastOnceLiveData, whereas the cast policy methods below return it directly.
     */
    public CastOnceLiveData<DisplayDefines.tagOptionDisplayGetResponse> sendDisplayGetRequest(DisplayDefines.tagOptionDisplayGet request) {
        return (CastOnceLiveData<DisplayDefines.tagOptionDisplayGetResponse>) sendOption(request, DisplayDefines.tagOptionDisplayGetResponse.class);
    }

    public CastOnceLiveData<DisplayDefines.tagOptionDisplaySetResponse> sendDisplaySetRequest(DisplayDefines.tagOptionDisplaySet request) {
        return (CastOnceLiveData<DisplayDefines.tagOptionDisplaySetResponse>) sendOption(request, DisplayDefines.tagOptionDisplaySetResponse.class);
    }

    /**
     * Only GetSecurityPolicy and GetFixedPassword are set. The four other Get-prefixed fields stay
     * 0.
     */
    public CastOnceLiveData<ExpandDefines.tagOptionCastPolicyGetResponse> sendCastPolicyGetRequest(int getSecurityPolicy, int getFixedPassWord) {
        ExpandDefines.tagOptionCastPolicyGet request = new ExpandDefines.tagOptionCastPolicyGet();
        request.GetSecurityPolicy = getSecurityPolicy;
        request.GetFixedPassword = getFixedPassWord;
        return sendOption(request, ExpandDefines.tagOptionCastPolicyGetResponse.class);
    }

    public CastOnceLiveData<ExpandDefines.tagOptionCastPolicySetResponse> sendCastPolicySetRequest(ExpandDefines.tagOptionCastPolicySet request) {
        return sendOption(request, ExpandDefines.tagOptionCastPolicySetResponse.class);
    }

    /**
     * Sends the caller's request as built, on the remote path, matching the registerRemoteModule
     * call for its response.
     */
    public CastOnceLiveData<ExpandDefines.tagWindowsMsMiceSetResponse> sendWindowsMsMiceSetRequest(ExpandDefines.tagWindowsMsMiceSet request) {
        return sendRemote(request, ExpandDefines.tagWindowsMsMiceSetResponse.class);
    }
}
