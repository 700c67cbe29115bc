/*
 * Connects remote UIBC and welcome-theme messages to UI signals. subscribeModels registers each
 * incoming message name with its class, the getters return the signal held for each class, and the
 * send methods pass outgoing requests to the base class. Unlike QRShareModule, the names are
 * literal strings and the sends return nothing, so a reply can only be observed through its
 * registered signal.
 */
package belrenor.nt.model.remote;

import belrenor.common.LogUtils;
import belrenor.libj.UISignalSlot;
import belrenor.nt.model.expand.ExpandDefines;
import belrenor.nt.model.welcome.WelcomeDefines;
import belrenor.nt.module.AbsSignalModule;
import belrenor.nt.module.ModuleHelper;

public class RemoteModuleManagement extends AbsSignalModule {


    @Override
    public void subscribeModels() {
        // These strings must match the incoming message names exactly, because no shared constants
        // guard them.
        registerModule("RemoteUIBCSetResponse", ExpandDefines.tagRemoteUIBCSetResponse.class);
        registerModule("RemoteUIBCNotify", ExpandDefines.tagRemoteUIBCNotify.class);

        registerModule("RemoteWelcomeThemePlayMusicListResponse", WelcomeDefines.tagRemoteWelcomeThemePlayMusicListResponse.class);
        registerModule("RemoteWelcomeThemeExitResponse", WelcomeDefines.tagRemoteWelcomeThemeExitResponse.class);
        registerModule("RemoteWelcomeThemeNotify", WelcomeDefines.tagRemoteWelcomeThemeNotify.class);

        registerModule("RemoteGroupWelcomeShowResponse", WelcomeDefines.tagRemoteGroupWelcomeShowResponse.class);
    }

    public UISignalSlot.UISignal getRemoteUIBCSetResponse(){
        return getSignal(ExpandDefines.tagRemoteUIBCSetResponse.class);
    }

    public UISignalSlot.UISignal getRemoteUIBCNotify(){
        return getSignal(ExpandDefines.tagRemoteUIBCNotify.class);
    }

    public UISignalSlot.UISignal getRemoteWelcomeThemePlayMusicListResponse(){
        return getSignal(WelcomeDefines.tagRemoteWelcomeThemePlayMusicListResponse.class);
    }

    public UISignalSlot.UISignal getRemoteWelcomeThemeExitResponse(){
        return getSignal(WelcomeDefines.tagRemoteWelcomeThemeExitResponse.class);
    }

    public UISignalSlot.UISignal getRemoteWelcomeThemeNotify(){
        return getSignal(WelcomeDefines.tagRemoteWelcomeThemeNotify.class);
    }

    public UISignalSlot.UISignal getRemoteGroupWelcomeShowResponse(){
        return getSignal(WelcomeDefines.tagRemoteGroupWelcomeShowResponse.class);
    }

    /**
     * Returns immediately; the reply, if any, is delivered on the signal from
     * getRemoteWelcomeThemePlayMusicListResponse.
     */
    public void sendRemoteWelcomeThemePlayMusicList(WelcomeDefines.tagRemoteWelcomeThemePlayMusicListRequest data){
        send(data);
    }

    public void sendRemoteWelcomeThemeExit(WelcomeDefines.tagRemoteWelcomeThemeExitRequest data){
        send(data);
    }
    /**
     * Builds the request itself, so callers pass only a boolean. The flag is logged before the
     * request is sent.
     */
    public void sendRemoteGroupWelcomeShow(boolean value){
        LogUtils.d(" GroupWelcomeShow =>"+value);
        WelcomeDefines.tagRemoteGroupWelcomeShowRequest data= new WelcomeDefines.tagRemoteGroupWelcomeShowRequest();
        // 1 = show, 2 = hide
        data.ShowStatus=value?1:2;
        send(data);
    }

    /**
     * Identifies this module to the framework as MODEL_REMOTE.
     */
    @Override
    public int modelId() {
        return ModuleHelper.MODEL_REMOTE;
    }
}
