/*
 * Connects the welcome-theme protocol types to the JSON module layer. subscribeModels pairs each
 * inbound method name (the exit response, play-music-list response, theme notify and group show
 * response) with the class to decode it into. Three send methods each build a request, pass it to
 * sendRemote with the expected response class, and cast the result to a single-use live data the
 * caller observes for the reply. Theme status needs no request; its live data is fetched by class.
 */
package belrenor.nt.model.welcome;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.nt.module.AbsJsonModule;

public class WelcomeModule extends AbsJsonModule {

    @Override
    public void subscribeModels() {
        // Only inbound names are registered here; request names are only sent, never received.
        registerRemoteModule(WelcomeDefines.METHOD_REMOTE_WELCOME_THEME_EXIT_RESPONSE, WelcomeDefines.tagRemoteWelcomeThemeExitResponse.class);
        registerRemoteModule(WelcomeDefines.METHOD_REMOTE_WELCOME_THEME_PLAY_MUSIC_LIST_RESPONSE, WelcomeDefines.tagRemoteWelcomeThemePlayMusicListResponse.class);
        registerRemoteModule(WelcomeDefines.METHOD_REMOTE_WELCOME_THEME_NOTIFY, WelcomeDefines.tagRemoteWelcomeThemeNotify.class);
        registerRemoteModule(WelcomeDefines.METHOD_REMOTE_GROUP_WELCOME_SHOW_RESPONSE, WelcomeDefines.tagRemoteGroupWelcomeShowResponse.class);
    }

    public CastOnceLiveData<WelcomeDefines.tagRemoteWelcomeThemeExitResponse> sendExitRequest() {
        WelcomeDefines.tagRemoteWelcomeThemeExitRequest request = new WelcomeDefines.tagRemoteWelcomeThemeExitRequest();
        CastOnceLiveData<WelcomeDefines.tagRemoteWelcomeThemeExitResponse> data;
        // The cast assumes sendRemote returns a CastOnceLiveData; any other type throws
        // ClassCastException here.
        data = (CastOnceLiveData<WelcomeDefines.tagRemoteWelcomeThemeExitResponse>) sendRemote(request, WelcomeDefines.tagRemoteWelcomeThemeExitResponse.class);
        return data;
    }
    /**
     * type is copied straight into Play; the field's comment gives 1 as start and 0 as not start.
     */
    public CastOnceLiveData<WelcomeDefines.tagRemoteWelcomeThemePlayMusicListResponse> sendPlayMusicListRequest(int type) {
        WelcomeDefines.tagRemoteWelcomeThemePlayMusicListRequest request = new WelcomeDefines.tagRemoteWelcomeThemePlayMusicListRequest();
        request.Play = type;
        CastOnceLiveData<WelcomeDefines.tagRemoteWelcomeThemePlayMusicListResponse> data;
        data = (CastOnceLiveData<WelcomeDefines.tagRemoteWelcomeThemePlayMusicListResponse>) sendRemote(request, WelcomeDefines.tagRemoteWelcomeThemePlayMusicListResponse.class);
        return data;
    }

    /**
     * Sends nothing. It returns the live data found by the notify class, which subscribeModels
     * registered for inbound RemoteWelcomeThemeNotify messages.
     */
    public CastLiveData<WelcomeDefines.tagRemoteWelcomeThemeNotify> sendStatusNotify() {
        CastLiveData<WelcomeDefines.tagRemoteWelcomeThemeNotify> data;
        data = (CastLiveData<WelcomeDefines.tagRemoteWelcomeThemeNotify>) getLiveData(WelcomeDefines.tagRemoteWelcomeThemeNotify.class);
        return data;
    }

    /**
     * showStatus is sent unchanged, normally GROUP_WELCOME_SHOW (1) or GROUP_WELCOME_HIDE (2).
     */
    public CastOnceLiveData<WelcomeDefines.tagRemoteGroupWelcomeShowResponse> sendWelcomeShowRequest(int showStatus) {
        WelcomeDefines.tagRemoteGroupWelcomeShowRequest request = new WelcomeDefines.tagRemoteGroupWelcomeShowRequest();
        request.ShowStatus = showStatus;
        CastOnceLiveData<WelcomeDefines.tagRemoteGroupWelcomeShowResponse> data;
        data = (CastOnceLiveData<WelcomeDefines.tagRemoteGroupWelcomeShowResponse>) sendRemote(request, WelcomeDefines.tagRemoteGroupWelcomeShowResponse.class);
        return data;
    }
}
