/*
 * Gives the settings screens one module for option requests and their replies: cast policy, admin
 * password, system info and updates, factory reset, license, debug mode, online classroom audio
 * and reboot. subscribeModels maps each reply method name to a payload class. The get...Response
 * method for a reply returns the signal that getSignal looks up for that class. The send...
 * methods either build a request object or take one from the caller, then pass it on through send,
 * through send with a null second argument, or through sendOption.
 */
package belrenor.nt.model.option;

import belrenor.common.LogUtils;
import belrenor.libj.UISignalSlot;
import belrenor.model.basic.BasicDefines;
import belrenor.model.network.NetworkDefines;
import belrenor.model.setting.SettingDefines;
import belrenor.nt.model.expand.ExpandDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomOptionModuleDefines;
import belrenor.nt.module.AbsSignalModule;
import belrenor.nt.module.ModuleHelper;

public class OptionModuleManagement extends AbsSignalModule {

	/**
	 * The class passed here is the one registered below under MethodCastPolitySetResponse. The
	 * getters and registerModule calls pair up by payload class.
	 */
	public UISignalSlot.UISignal getCastPolitySetResponse() {
		return getSignal(ExpandDefines.tagCastPolitySetResponse.class);
	}
	
	public UISignalSlot.UISignal getWindowsMsMiceSetResponse() {
		return getSignal(ExpandDefines.tagWindowsMsMiceSetResponse.class);
	}
	
	/**
	 * Despite the name Mapping, this returns the signal for the cast policy get reply, the class
	 * registered for OptionCastPolicyGetResponse.
	 */
	public UISignalSlot.UISignal getMappingGetResponse() {
		return getSignal(ExpandDefines.tagOptionCastPolicyGetResponse.class);
	}
	
	public UISignalSlot.UISignal getMappingSetResponse() {
		return getSignal(ExpandDefines.tagOptionCastPolicySetResponse.class );
	}
	
	public UISignalSlot.UISignal getSecurityGetResponse() {
		return getSignal(SettingDefines.tagOptionAdminGetResponse.class);
	}
	
	public UISignalSlot.UISignal getSecuritySetResponse() {
		return getSignal(SettingDefines.tagOptionAdminSetResponse.class);
	}
	
	public UISignalSlot.UISignal getSecurityCheckResponse() {
		return getSignal(SettingDefines.tagOptionAdminCheckResponse.class);
	}
	
	public UISignalSlot.UISignal getSystemGetResponse() {
		return getSignal(SettingDefines.tagOptionSystemGetResponse.class);
	}
	
	public UISignalSlot.UISignal getSystemSetResponse() {
		return getSignal(SettingDefines.tagOptionSystemSetResponse.class);
	}
	
	public UISignalSlot.UISignal getSystemResetFactoryResponse() {
		return getSignal(SettingDefines.tagOptionSystemResetFactoryResponse.class);
	}
	
	public UISignalSlot.UISignal getSystemCheckUpdateResponse() {
		return getSignal(SettingDefines.tagOptionSystemCheckUpdateResponse.class);
	}
	
	public UISignalSlot.UISignal getSystemInstallUpdateResponse() {
		return getSignal(SettingDefines.tagOptionSystemInstallUpdateResponse.class);
	}

	public UISignalSlot.UISignal getSystemDownLoadUpdateResponse() {
		return getSignal(SettingDefines.tagOptionSystemDownloadUpdateResponse.class);
	}

	public UISignalSlot.UISignal getSystemDownLoadUpdateStatusGetResponse() {
		return getSignal(SettingDefines.tagOptionSystemDownloadUpdateStatusGetResponse.class);
	}
	
	public UISignalSlot.UISignal getOptionLicenseGetResponse() {
		return getSignal(OptionModuleDefines.tagOptionLicenseGetResponse.class);
	}
	
	public UISignalSlot.UISignal getOptionLicenseSetResponse() {
		return getSignal(OptionModuleDefines.tagOptionLicenseSetResponse.class);
	}
	
	public UISignalSlot.UISignal getOptionDebugModeResponse() {
		return getSignal(ExpandDefines.tagOptionDebugModeResponse.class);
	}
	
	/*******
	 * OlcrAudioAndVideoGetResponse and OlcrAudioAndVideoSet Response
	 * 
	 */
	public UISignalSlot.UISignal getOptionOlcrAudioAndVideoGetResponse() {
		// Unlike the other getters, this one passes false to getSignal. These two classes are also
		// the only ones registered through registerOptionModule.
		return getSignal(OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioAndVideoConfigureGetResponse.class, false);
	}
	
	public UISignalSlot.UISignal getOptionOlcrAudioSetResponse() {
		return getSignal(OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioConfigureSetResponse.class,false);
	}
	
	/**
	 * Each of the six Get flags is set to 1, so one request asks for all six parts of the cast
	 * policy at once.
	 */
	public void sendRequestGetMapping() {
		ExpandDefines.tagOptionCastPolicyGet get = new ExpandDefines.tagOptionCastPolicyGet();
		get.GetFixedPassword=1;
		get.GetSecurityPolicy=1;
		get.GetWindowsMsMiceConfig=1;
		get.GetWindowsMsMiceEncryption=1;
		get.GetWindowsMsMicePrefWfd=1;
		get.GetCastPolicyAutoUpScreen=1;
		send(get);
	}
	
	public void sendCastPolitySetRequest(ExpandDefines.tagCastPolitySet set) {
		send(set);
	}
	
	public void sendWindowsMsMiceSetRequest(ExpandDefines.tagWindowsMsMiceSet set) {
		send(set);
	}

	public void sendRequestSetMapping(ExpandDefines.tagOptionCastPolicySet set) {
		send(set);
	}

	public void sendRequestSetSecurity(SettingDefines.tagOptionAdminSet set) {
		send(set);
	}

	public void sendRequestCheckSecurity(SettingDefines.tagOptionAdminCheck check) {
		send(check);
	}
	
	public void sendRequestGetSystem() {
		SettingDefines.tagOptionSystemGet get = new SettingDefines.tagOptionSystemGet();
		get.UpdateNoteLanguageCode = "";
		send(get);
	}
	
	public void sendRequestSetSystem(SettingDefines.tagOptionSystemSet set) {
		send(set);
	}

	public void sendRequestSetNetwork(NetworkDefines.tagOptionNetworkSet set) {
		send(set);
	}

	/**
	 * Each call builds a new reset request and sets no fields on it.
	 */
	public void sendSystemResetFactory() {
		send(new SettingDefines.tagOptionSystemResetFactory());
	}
	
	public void sendSystemCheckUpdate(SettingDefines.tagOptionSystemCheckUpdate update) {
		send(update);
	}

	/**
	 * versionName goes into UpdateVersion unchanged, and this method does not check it for null or
	 * empty.
	 */
	public void sendSystemInstallUpdate(String versionName) {
		SettingDefines.tagOptionSystemInstallUpdate installUpdate = new SettingDefines.tagOptionSystemInstallUpdate();
		installUpdate.UpdateVersion = versionName;
		send(installUpdate);
	}

	public void sendSystemDownloadUpdate(String versionName) {
		SettingDefines.tagOptionSystemDownloadUpdate downloadUpdate = new SettingDefines.tagOptionSystemDownloadUpdate();
		downloadUpdate.UpdateVersion = versionName;
		LogUtils.v("ccc 发生立即下载字串:"+versionName);
		send(downloadUpdate);
	}
	
	/**
	 * This delegates with a null path, so the debug request goes out without its value being set.
	 */
	public boolean sendDebugMode(String type) {
		return sendDebugMode(type, null);
	}
	
	public boolean sendDebugMode(String type, String filePath) {
		// With no management object, this sends nothing and returns false. Otherwise it sends and
		// returns true, which only means the request was handed to send.
		if (getManagement() == null)
			return false;
		ExpandDefines.tagOptionDebugMode set = new ExpandDefines.tagOptionDebugMode();
		set.type = type;
		// value is set only for a non-null path. Otherwise it keeps the default of the new object.
		if (null != filePath)
			set.value = filePath;
		send(set);
		return true;
	}
	
	/**
	 * The reply to this request comes on getSecurityGetResponse, which listens for
	 * tagOptionAdminGetResponse.
	 */
	public void sendOptionAdminGetRequest() {
		SettingDefines.tagOptionAdminGet get = new SettingDefines.tagOptionAdminGet();
		send(get);
	}

	public void sendOptionAdminCheck(String originPassWord) {
		SettingDefines.tagOptionAdminCheck check = new SettingDefines.tagOptionAdminCheck();
		// The string is stored in MD5AdminPassword exactly as given; this method does not change
		// it.
		check.MD5AdminPassword = originPassWord;
		send(check);
	}
	
	public void sendRequestGetLicense() {
		OptionModuleDefines.tagOptionLicenseGetRequest get = new OptionModuleDefines.tagOptionLicenseGetRequest();
		// The two license requests are the only ones that use the two-argument send, and both pass
		// null.
		send(get, null);
	}

	/**
	 * For the office license, type is LICENSE_TYPE_OFFICE. param is passed through as given.
	 */
	public void sendRequestSetLicense(int type, String param) {
		OptionModuleDefines.tagOptionLicenseSetRequest set = new OptionModuleDefines.tagOptionLicenseSetRequest();
		set.type = type;
		set.param = param;
		send(set, null);
	}

	/**
	 * 发送重启设备通知
	 */
	public void semdRebootRequest(){
		// This sends a shutdown payload with isReboot set to true, and it goes through sendOption
		// rather than send.
		BasicDefines.tagOptionSystemShutdown shutdown = new BasicDefines.tagOptionSystemShutdown();
		shutdown.isReboot = true;
		sendOption(shutdown);
	}

    @Override
    public int modelId() {
	    return ModuleHelper.MODEL_OPTION;
    }

	@Override
	public void subscribeModels() {
		// Each line binds a reply method name to its payload class. Most names are literal strings
		// here; only the license pair uses the constants from OptionModuleDefines.
		registerModule("OptionCastPolicyGetResponse", ExpandDefines.tagOptionCastPolicyGetResponse.class);
		registerModule("OptionCastPolicySetResponse", ExpandDefines.tagOptionCastPolicySetResponse.class);
		registerModule("OptionAdminGetResponse", SettingDefines.tagOptionAdminGetResponse.class);
		registerModule("OptionAdminSetResponse", SettingDefines.tagOptionAdminSetResponse.class);
		registerModule("OptionAdminCheckResponse", SettingDefines.tagOptionAdminCheckResponse.class);
		registerModule("OptionSystemGetResponse", SettingDefines.tagOptionSystemGetResponse.class);
		registerModule("OptionSystemSetResponse", SettingDefines.tagOptionSystemSetResponse.class);
		registerModule("OptionSystemResetFactoryResponse", SettingDefines.tagOptionSystemResetFactoryResponse.class);
		registerModule("OptionSystemCheckUpdateResponse", SettingDefines.tagOptionSystemCheckUpdateResponse.class);
		registerModule("OptionSystemInstallUpdateResponse", SettingDefines.tagOptionSystemInstallUpdateResponse.class);
		registerModule("OptionSystemDownloadUpdateResponse", SettingDefines.tagOptionSystemDownloadUpdateResponse.class);
		registerModule("OptionSystemDownloadUpdateStatusGetResponse", SettingDefines.tagOptionSystemDownloadUpdateStatusGetResponse.class);
		registerModule(OptionModuleDefines.METHOD_OPTION_LICENSE_GET_RESPONSE, OptionModuleDefines.tagOptionLicenseGetResponse.class);
		registerModule(OptionModuleDefines.METHOD_OPTION_LICENSE_SET_RESPONSE, OptionModuleDefines.tagOptionLicenseSetResponse.class);
		registerModule("OptionDebugModeResponse", ExpandDefines.tagOptionDebugModeResponse.class);
		//在线课堂
		registerOptionModule(OnlineClassroomOptionModuleDefines.METHOD_OPTION_OLCR_AUDIO_And_VIDEO_CONFIGURE_GET_RESPONSE, 
				OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioAndVideoConfigureGetResponse.class);
		registerOptionModule(OnlineClassroomOptionModuleDefines.METHOD_OPTION_OLCR_AUDIO_CONFIGURE_SET_RESPONSE, 
				OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioConfigureSetResponse.class);
		registerModule("WindowsMsMiceSetResponse", ExpandDefines.tagWindowsMsMiceSetResponse.class);
		// This name starts with Method, unlike the others here. It is kept as written, because
		// this string is the name the reply is registered under.
		registerModule("MethodCastPolitySetResponse", ExpandDefines.tagCastPolitySetResponse.class);
	}
}
