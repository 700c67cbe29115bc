/*
 * Wraps the device's settings requests (time, language and personal options, wallpaper data, admin
 * password, system update and factory reset) as typed calls. subscribeModels ties each response
 * class to a string name. Each send method fills a request object from SettingDefines, passes it
 * with its expected response class to the inherited sendOption, or sendOptionNormal for wallpaper
 * data, and casts the result to a CastOnceLiveData of that response type. getPersonalChangeNotify
 * instead returns an ongoing CastLiveData keyed by the same class that personal set requests
 * answer with.
 */
package belrenor.model.setting;

import java.util.ArrayList;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.nt.module.AbsJsonModule;

public class SettingModule extends AbsJsonModule {

    @Override
    public void subscribeModels() {

        // There are fifteen pairs, and each name string is spelled exactly as the simple name of
        // the class beside it. Every response class used by the send methods below appears here
        // once.
        registerOptionModule("OptionTimeGetResponse",SettingDefines.tagOptionTimeGetResponse.class);
        registerOptionModule("OptionTimeSetResponse",SettingDefines.tagOptionTimeSetResponse.class);
        registerOptionModule("OptionPersonalGetResponse",SettingDefines.tagOptionPersonalGetResponse.class);
        registerOptionModule("OptionWallpaperDataGetResponse", SettingDefines.tagOptionWallpaperDataGetResponse.class);
        registerOptionModule("OptionPersonalSetResponse",SettingDefines.tagOptionPersonalSetResponse.class);
        registerOptionModule("OptionAdminGetResponse",SettingDefines.tagOptionAdminGetResponse.class);
        registerOptionModule("OptionAdminSetResponse",SettingDefines.tagOptionAdminSetResponse.class);
        registerOptionModule("OptionAdminCheckResponse",SettingDefines.tagOptionAdminCheckResponse.class);
        registerOptionModule("OptionSystemGetResponse",SettingDefines.tagOptionSystemGetResponse.class);
        registerOptionModule("OptionSystemDownloadUpdateStatusGetResponse",SettingDefines.tagOptionSystemDownloadUpdateStatusGetResponse.class);
        registerOptionModule("OptionSystemSetResponse",SettingDefines.tagOptionSystemSetResponse.class);
        registerOptionModule("OptionSystemCheckUpdateResponse",SettingDefines.tagOptionSystemCheckUpdateResponse.class);
        registerOptionModule("OptionSystemDownloadUpdateResponse",SettingDefines.tagOptionSystemDownloadUpdateResponse.class);
        registerOptionModule("OptionSystemInstallUpdateResponse",SettingDefines.tagOptionSystemInstallUpdateResponse.class);
        registerOptionModule("OptionSystemResetFactoryResponse",SettingDefines.tagOptionSystemResetFactoryResponse.class);
    }

    /**
     * The caller picks the fields to fetch. The cast to raw CastOnceLiveData assumes sendOption
     * returns that type, and the response type argument is not checked at compile time.
     */
    public CastOnceLiveData<SettingDefines.tagOptionTimeGetResponse> sendTimeGetRequest(SettingDefines.tagOptionTimeGet set) {
        return (CastOnceLiveData) sendOption(set, SettingDefines.tagOptionTimeGetResponse.class);
    }

    /**
     * Convenience form of sendTimeGetRequest that asks for every time field at once.
     */
    public CastOnceLiveData<SettingDefines.tagOptionTimeGetResponse> sendTimeGetAllRequest() {

        SettingDefines.tagOptionTimeGet get = new SettingDefines.tagOptionTimeGet();

        // All seven Get flags are set to 1, the same value the language helpers use to mark a
        // field as requested; flags left unset keep their default.
        get.GetAutoDateTime = 1;
        get.GetDate = 1;
        get.GetTime = 1;
        get.GetUse24Hour = 1;
        get.GetAutoZone = 1;
        get.GetZoneList = 1;
        get.GetZoneSelect = 1;

        return sendTimeGetRequest(get);

    }


    public CastOnceLiveData<SettingDefines.tagOptionTimeSetResponse> sendTimeSetRequest(SettingDefines.tagOptionTimeSet set) {

        return (CastOnceLiveData) sendOption(set, SettingDefines.tagOptionTimeSetResponse.class);
    }


    public CastOnceLiveData<SettingDefines.tagOptionPersonalGetResponse> sendPersonalGetRequest(SettingDefines.tagOptionPersonalGet get) {

        return (CastOnceLiveData) sendOption(get, SettingDefines.tagOptionPersonalGetResponse.class);
    }

    /**
     * Requests both the language list and the current selection in one personal get request.
     */
    public CastOnceLiveData<SettingDefines.tagOptionPersonalGetResponse> sendLanguageGetRequest() {

        SettingDefines.tagOptionPersonalGet get = new SettingDefines.tagOptionPersonalGet();
        get.GetLanguageList = 1;
        get.GetLanguageSelect = 1;
        return sendPersonalGetRequest(get);
    }

    /**
     * Sets only GetLanguageSelect, so GetLanguageList keeps its default and only the selection is
     * asked for.
     */
    public CastOnceLiveData<SettingDefines.tagOptionPersonalGetResponse> sendLanguageSelectGetRequest() {

        SettingDefines.tagOptionPersonalGet get = new SettingDefines.tagOptionPersonalGet();
        get.GetLanguageSelect = 1;
        return sendPersonalGetRequest(get);
    }


    /**
     * Unlike the other requests, this one goes through sendOptionNormal rather than sendOption.
     */
    public CastOnceLiveData<SettingDefines.tagOptionWallpaperDataGetResponse> sendWallpaperDataGetRequest(ArrayList<String> wallpaperId, boolean bigPic) {
        SettingDefines.tagOptionWallpaperDataGet get = new SettingDefines.tagOptionWallpaperDataGet();
        // The caller's list object is assigned by reference, not copied.
        get.WallpaperIdList = wallpaperId;
        get.BigPic = bigPic;

        return (CastOnceLiveData) sendOptionNormal(get, SettingDefines.tagOptionWallpaperDataGetResponse.class);
    }

    /**
     * Returns ongoing LiveData rather than a one-shot result. It is keyed by
     * tagOptionPersonalSetResponse, the same class sendPersonalSetRequest expects, so both paths
     * deal in that response type.
     */
    public CastLiveData<SettingDefines.tagOptionPersonalSetResponse> getPersonalChangeNotify() {
        return (CastLiveData) getLiveData(SettingDefines.tagOptionPersonalSetResponse.class);
    }


    public CastOnceLiveData<SettingDefines.tagOptionPersonalSetResponse> sendPersonalSetRequest(SettingDefines.tagOptionPersonalSet set) {

        return (CastOnceLiveData) sendOption(set, SettingDefines.tagOptionPersonalSetResponse.class);
    }


    public CastOnceLiveData<SettingDefines.tagOptionAdminGetResponse> sendAdminGetRequest() {

        // No fields are set, so the request carries only its defaults.
        SettingDefines.tagOptionAdminGet get = new SettingDefines.tagOptionAdminGet();

        return (CastOnceLiveData) sendOption(get, SettingDefines.tagOptionAdminGetResponse.class);
    }

    public CastOnceLiveData<SettingDefines.tagOptionAdminSetResponse> sendAdminSetRequest(SettingDefines.tagOptionAdminSet set) {

        return (CastOnceLiveData) sendOption(set, SettingDefines.tagOptionAdminSetResponse.class);
    }

    /**
     * Fills only MD5AdminPassword and sends the check.
     */
    public CastOnceLiveData<SettingDefines.tagOptionAdminCheckResponse> sendAdminCheckRequest(String password) {

        SettingDefines.tagOptionAdminCheck set=new SettingDefines.tagOptionAdminCheck();

        // The string is stored as given, with no hashing in this method, so the caller must supply
        // the value the field expects.
        set.MD5AdminPassword = password;

        return (CastOnceLiveData) sendOption(set, SettingDefines.tagOptionAdminCheckResponse.class);
    }

    /**
     * The language code is passed through unchanged into the system get request.
     */
    public CastOnceLiveData<SettingDefines.tagOptionSystemGetResponse> sendSystemGetRequest(String UpdateNoteLanguageCode) {

        SettingDefines.tagOptionSystemGet get = new SettingDefines.tagOptionSystemGet();
        get.UpdateNoteLanguageCode = UpdateNoteLanguageCode;
        return (CastOnceLiveData) sendOption(get, SettingDefines.tagOptionSystemGetResponse.class);
    }

    public CastOnceLiveData<SettingDefines.tagOptionSystemDownloadUpdateStatusGetResponse> sendSystemDownloadUpdateStatusGetRequest() {

        SettingDefines.tagOptionSystemDownloadUpdateStatusGet get = new SettingDefines.tagOptionSystemDownloadUpdateStatusGet();
        return (CastOnceLiveData) sendOption(get, SettingDefines.tagOptionSystemDownloadUpdateStatusGetResponse.class);
    }

    /**
     * Both ints are copied into the request as given; no range check is made here.
     */
    public CastOnceLiveData<SettingDefines.tagOptionSystemSetResponse> sendSystemSetRequest(int SetAutoDownloadUpdate, int AutoDownloadUpdate) {

        SettingDefines.tagOptionSystemSet set = new SettingDefines.tagOptionSystemSet();
        set.SetAutoDownloadUpdate = SetAutoDownloadUpdate;
        set.AutoDownloadUpdate = AutoDownloadUpdate;
        return (CastOnceLiveData) sendOption(set, SettingDefines.tagOptionSystemSetResponse.class);
    }

    public CastOnceLiveData<SettingDefines.tagOptionSystemCheckUpdateResponse> sendSystemCheckUpdateRequest() {

        // An empty request object; the request type alone starts the update check.
        SettingDefines.tagOptionSystemCheckUpdate set = new SettingDefines.tagOptionSystemCheckUpdate();
        return (CastOnceLiveData) sendOption(set, SettingDefines.tagOptionSystemCheckUpdateResponse.class);
    }

    /**
     * Copies the version string and the action code into the request without validation.
     */
    public CastOnceLiveData<SettingDefines.tagOptionSystemDownloadUpdateResponse> sendSystemDownloadUpdateRequest( String UpdateVersion,int DownloadAction) {

        SettingDefines.tagOptionSystemDownloadUpdate set = new SettingDefines.tagOptionSystemDownloadUpdate();
        set.UpdateVersion = UpdateVersion;
        set.DownloadAction = DownloadAction;
        return (CastOnceLiveData) sendOption(set, SettingDefines.tagOptionSystemDownloadUpdateResponse.class);
    }

    /**
     * The caller builds the whole install request; this method only sends it with its response
     * class.
     */
    public CastOnceLiveData<SettingDefines.tagOptionSystemInstallUpdateResponse> sendSystemInstallUpdateRequest(SettingDefines.tagOptionSystemInstallUpdate set) {

        return (CastOnceLiveData) sendOption(set, SettingDefines.tagOptionSystemInstallUpdateResponse.class);
    }

    /**
     * Sends an empty reset request; nothing here asks for confirmation before sending.
     */
    public CastOnceLiveData<SettingDefines.tagOptionSystemResetFactoryResponse> sendSystemResetFactoryRequest() {

        SettingDefines.tagOptionSystemResetFactory set = new SettingDefines.tagOptionSystemResetFactory();
        return (CastOnceLiveData) sendOption(set, SettingDefines.tagOptionSystemResetFactoryResponse.class);
    }
}
