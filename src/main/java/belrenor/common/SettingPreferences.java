/*
 * Persists app settings in a private SharedPreferences file named "Settings", one key per setting,
 * and also keeps one list of label entries only in memory. Simple values go through typed getters
 * and setters that write synchronously with commit(). Objects and lists are turned into JSON with
 * Gson and stored as strings. A missing or empty string reads back as null, which is how a stored
 * object or list is cleared. Record camera positions for every mode share one JSON map, which its
 * setter reads, changes and rewrites whole.
 */
package belrenor.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrenor.http.DataUtils;
import belrenor.model.network.NetworkDefines;
import belrenor.model.setting.SettingDefines;

/**
 * 设置项存储及获取接口整合(Preference接口)。【注意：不能用于传递大的数据】
 */
public class SettingPreferences
{
	/**
	 * Assigned by the constructor; accessors that test it for null return a fallback ("", false,
	 * null or -1) instead of reading.
	 */
	SharedPreferences m_preferences;

	/** 管理员密码提示 **/
	public static final String Preference_admin_password_tip = "adminPwdTip";
	/** 满屏密码 **/
	public static final String Preference_fixpwd = "fixPwd";
	/** 是否启动自动日期 **/
	public static final String Preference_enable_auto_date = "enableAutoDate";
	/** 是否启动自动NTP **/
	public static final String Preference_enable_auto_update = "enableAutoUpdate";
	/** 是否启动自动时区 **/
	public static final String Preference_enable_auto_time_zone = "enableAutoTimeZone";
	/** 是否开启24小时格式 **/
	public static final String Preference_enable_24_hour = "enable24Hour";
	/** 是否开启WIFI **/
	public static final String Preference_enable_wifi = "enableWifi";
	/** 是否开启DHCP **/
	public static final String Preference_enable_dhcp = "enableDhcp";
	/** 是否允许密码保护 **/
	public static final String Preference_enable_password_protect = "enablePasswordProtect";

	/**
	 * Keys for three server base addresses and a debug flag; the address getters supply built-in
	 * defaults until a value has been saved.
	 */
	public static final String Preference_OLCRBelrenorIdFrontIpAddr = "OLCRBelrenorIdFrontIpAddr";
	public static final String Preference_OLCRIpAddr = "OLCRIpAddr";
	public static final String Preference_OLCRMcuBeIpAddr = "OLCRMcuBeIpAddr";
	public static final String Preference_SetOLCRDebug = "SetOLCRDebug";

	public static final String Preference_DebugHDKTAddressType = "DebugHDKTAddressType";

	/**
	 * Key under which SetLoginBeanCache stores the whole LoginSuccessInfo as one JSON object.
	 */
	public static final String Preference_HDKTLoginSuccessToken = "HDKTLoginSuccessToken";

	/**
	 * Two keys: a plain string id, and a JSON list written and read through the generic list
	 * cache.
	 */
	public static final String Preference_HDKT_Logined_BelrenorId = "HDKTLoginedBelrenorId";
	public static final String Preference_HDKT_Logined_Info = "HDKTLoginedInfo";

	/** 需要展示教师名称的位图 **/
	private List<SettingDefines.ShowSourceNameLabelBean> mShowSourceNameLabelList = new ArrayList<>();

	/**
	 * Boolean keys; AutoControl and AutoCast read as false when never set, ScreenAudio as true.
	 */
	public static final String Preference_AutoControl = "AutoControl";
	public static final String Preference_AutoCast = "AutoCast";
	public static final String Preference_ScreenAudio = "ScreenAudio";

	public static final String Preference_LastConnectedBoxHWID = "LastConnectedBoxHWID";

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	public SettingPreferences( Activity activity )
	{
		// Every instance opens the same "Settings" file whichever activity builds it, so writes
		// through one instance are seen by the others; MODE_PRIVATE limits the file to this app.
		m_preferences = activity.getSharedPreferences(
				"Settings",
				Context.MODE_PRIVATE );
	}

	/**
	 * 获取满屏密码
	 */
	public String GetFixPwd()
	{
		if( m_preferences == null )
			return "";

		// Returns "" when no password has been stored.
		return m_preferences.getString(
				Preference_fixpwd,
				"" );
	}

	/**
	 * 保存满屏密码
	 * 
	 * @param pwd
	 */
	public void SetFixPwd( String pwd )
	{
		if( m_preferences == null )
			return;

		SharedPreferences.Editor edit = m_preferences.edit();
		edit.putString(
				Preference_fixpwd,
				pwd );
		// commit() blocks until the change reaches storage, so the value survives even if the
		// process stops right after.
		edit.commit();
	}

	/**
	 * 获得开关状态
	 * 
	 * @return 开启或关闭
	 */
	public boolean GetSwitchState( String switchName )
	{
		if( m_preferences == null )
			return false;
		
		// Any key can be used here; a key that was never set reads as false.
		return m_preferences.getBoolean( switchName, false );
	}

	/**
	 * 保存开关状态
	 * 
	 * @param switchState
	 *            开启或关闭
	 */
	public void SetSwitchState( String switchName, boolean switchState )
	{
		if( m_preferences == null )
			return;

		SharedPreferences.Editor edit = m_preferences.edit();
		edit.putBoolean( switchName, switchState );
		edit.commit();
	}

	public boolean GetOLCRDebug()
	{
		return m_preferences.getBoolean(
				Preference_SetOLCRDebug,
				false );
	}

	public void SetOLCRDebug( boolean value )
	{
		m_preferences.edit().putBoolean(
				Preference_SetOLCRDebug,
				value ).commit();
	}

	public String GetOLCRBelrenorIdFrontIpAddr()
	{
		// Returns the built-in default address until SetOLCRBelrenorIdFrontIpAddr stores one; the
		// two getters below follow the same scheme.
		return m_preferences.getString(
				Preference_OLCRBelrenorIdFrontIpAddr,
				"https://cms.company.example" );
	}

	public void SetOLCRBelrenorIdFrontIpAddr( String address )
	{
		m_preferences.edit().putString(
				Preference_OLCRBelrenorIdFrontIpAddr,
				address ).commit();
	}

	public String GetOLCRIpAddr()
	{
		return m_preferences.getString(
				Preference_OLCRIpAddr,
				"https://cgi.company.example" );
	}

	public void SetOLCRIpAddr( String address )
	{
		m_preferences.edit().putString(
				Preference_OLCRIpAddr,
				address ).commit();
	}

	public String GetOLCRMcuBeIpAddr()
	{
		return m_preferences.getString(
				Preference_OLCRMcuBeIpAddr,
				"https://demo-mcu.company.example:10088" );
	}

	public void SetOLCRMcuBeIpAddr( String address )
	{
		m_preferences.edit().putString(
				Preference_OLCRMcuBeIpAddr,
				address ).commit();
	}

	public String GetDebugHDKTAddressType()
	{
		// Kept as a string and read as "2" when never set.
		return m_preferences.getString(
				Preference_DebugHDKTAddressType,
				"2" );
	}

	public void SetDebugHDKTAddressType( String address )
	{
		m_preferences.edit().putString(
				Preference_DebugHDKTAddressType,
				address ).commit();
	}

	/**
	 * 获取管理员密码提示
	 */
	public String GetAdminPasswordTip()
	{
		if( m_preferences == null )
			return "";

		return m_preferences.getString(
				Preference_admin_password_tip,
				"" );
	}

	/**
	 * 保存管理员密码提示
	 * 
	 * @param tip
	 */
	public void SetAdminPasswordTip( String tip )
	{
		if( m_preferences == null )
			return;

		SharedPreferences.Editor edit = m_preferences.edit();
		edit.putString(
				Preference_admin_password_tip,
				tip );
		edit.commit();
	}

	public String GetHDKTLoginedBelrenorId()
	{
		if( m_preferences == null )
			return null;

		// Returns null rather than "" when no id has been stored.
		return m_preferences.getString(
				Preference_HDKT_Logined_BelrenorId,
				null );
	}

	public void SetHDKTLoginBelrenorId( String tip )
	{
		if( m_preferences == null )
			return;

		SharedPreferences.Editor edit = m_preferences.edit();
		edit.putString(
				Preference_HDKT_Logined_BelrenorId,
				tip );
		edit.commit();
	}

	/**
	 * Passes the caller's element class on to GetListBeanCache, so it should match the class the
	 * list was saved with through SetHDKTLoginInfo.
	 */
	public <T> List<T> GetHDKTLoginedInfo( Class<T> T )
	{
		if( m_preferences == null )
			return null;

		return GetListBeanCache(
				Preference_HDKT_Logined_Info,
				T );
	}

	public <T> void SetHDKTLoginInfo( Class<T> tagClass, List<T> loginInfo )
	{
		if( m_preferences == null )
			return;
		SetListBeanCache(
				Preference_HDKT_Logined_Info,
				tagClass,
				loginInfo );

	}

	/**
	 * Turns the JSON string under tag back into a List<T>; a missing key or a stored empty string
	 * gives null, not an empty list.
	 */
	public <T> List<T> GetListBeanCache( String tag, Class<T> T )
	{
		String cache = m_preferences.getString(
				tag,
				"" );
		if( "".equals( cache ) )
		{
			return null;
		}
		// 使用元素类型构造完整的泛型类型，保证列表元素被反序列化为 T
		return new Gson().fromJson(
				cache,
				TypeToken.getParameterized( List.class, T ).getType() );
	}

	public <T> void SetListBeanCache( String tag, Class<T> tagClass, List<T> beanList )
	{
		if( beanList == null )
		{
			// A null value makes the editor remove the key, so GetListBeanCache later reads the ""
			// default and returns null.
			m_preferences.edit().putString(
					tag,
					null ).commit();
			;
		}
		else
		{
			// An empty list is stored as "[]" and reads back as an empty list, which differs from
			// passing null.
			String json = new Gson().toJson( beanList );
			m_preferences.edit().putString(
					tag,
					json ).commit();
		}
	}

	/**
	 * Returns null for a missing or empty entry; otherwise hands the class and the JSON text to
	 * DataUtils.getObject for conversion.
	 */
	public Object GetBeanCache( String tag, Class<?> tagClass )
	{
		Object bean = null;
		String cache = m_preferences.getString(
				tag,
				"" );
		if( cache.equals( "" ) )
		{
			bean = null;
		}
		else
		{
			bean = DataUtils.getObject(
					tagClass,
					cache );
		}
		return bean;
	}

	/**
	 * Gson does the conversion to JSON; the Serializable parameter type only limits which objects
	 * can be passed.
	 */
	public void SetBeanCache( String tag, Serializable object )
	{
		if( object == null )
		{
			// Stores "" instead of removing the key; GetBeanCache treats "" as no value and
			// returns null.
			m_preferences.edit().putString(
					tag,
					"" ).commit();
			;
		}
		else
		{
			String json = new Gson().toJson( object );
			m_preferences.edit().putString(
					tag,
					json ).commit();
		}
	}

	/**
	 * Logs only the account name, or null when the cache is being cleared.
	 */
	public void SetLoginBeanCache( LoginSuccessInfo bean )
	{
		LogUtils.v( "ccc 保存登录信息:" + ( bean != null ? bean.account : null ) );
		SetBeanCache(
				Preference_HDKTLoginSuccessToken,
				bean );
	}

	/**
	 * Gives null when nothing is cached or after SetLoginBeanCache(null).
	 */
	public LoginSuccessInfo GetLoginBeanCache()
	{
		Object bean = GetBeanCache(
				Preference_HDKTLoginSuccessToken,
				LoginSuccessInfo.class );
		return bean != null ? (LoginSuccessInfo) bean : null;
	}

	/**
	 * 获取需要展示教师的名称的位图
	 */
	public int GetShowSourceNameLabel( int type )
	{
		// Searches only the in-memory entries given to SetShowSourceNameLabelList, never storage;
		// the first entry with a matching type wins, and 0 means no entry for that type.
		if( mShowSourceNameLabelList != null )
		{
			for( SettingDefines.ShowSourceNameLabelBean showSourceNameLabelBean : mShowSourceNameLabelList )
			{
				if( showSourceNameLabelBean.showSourceNameLabelType == type )
					return showSourceNameLabelBean.showSourceNameLabel;
			}
		}
		return 0;
	}

	/**
	 * 设置需要展示教师的名称的位图
	 */
	public void SetShowSourceNameLabel( int type, int showSourceNameLabel )
	{
		// Only changes an entry that already exists for type; an unknown type is ignored, so the
		// list must be filled by SetShowSourceNameLabelList first.
		if( mShowSourceNameLabelList != null )
		{
			for( SettingDefines.ShowSourceNameLabelBean showSourceNameLabelBean : mShowSourceNameLabelList )
			{
				if( showSourceNameLabelBean.showSourceNameLabelType == type )
				{
					showSourceNameLabelBean.showSourceNameLabel = showSourceNameLabel;
					break;
				}
			}
		}

	}

	/**
	 * Replaces the held entries with the given ones. The entry objects themselves are shared with
	 * the caller, so a later SetShowSourceNameLabel change also shows through the caller's list.
	 * Null leaves the list empty.
	 */
	public void SetShowSourceNameLabelList( List<SettingDefines.ShowSourceNameLabelBean> showSourceNameLabel )
	{
		if( mShowSourceNameLabelList == null )
			mShowSourceNameLabelList = new ArrayList<>();
		if( mShowSourceNameLabelList != null )
		{
			mShowSourceNameLabelList.clear();
		}
		if( showSourceNameLabel != null )
		{
			if( showSourceNameLabel != null )
				mShowSourceNameLabelList.addAll( showSourceNameLabel );
		}
	}

	public boolean GetAutoControl()
	{
		return m_preferences.getBoolean(
				Preference_AutoControl,
				false );
	}

	public void SetAutoControl( boolean value )
	{
		m_preferences.edit().putBoolean(
				Preference_AutoControl,
				value ).commit();
	}

	public boolean GetAutoCast()
	{
		return m_preferences.getBoolean(
				Preference_AutoCast,
				false );
	}

	public void SetAutoCast( boolean value )
	{
		m_preferences.edit().putBoolean(
				Preference_AutoCast,
				value ).commit();
	}

	public void SetScreenAudio(
			boolean value )
	{
		m_preferences.edit().putBoolean(
				Preference_ScreenAudio,
				value ).commit();
	}

	public boolean GetScreenAudio()
	{
		// Reads as true when never set, unlike the other boolean settings here.
		return m_preferences.getBoolean(
				Preference_ScreenAudio,
				true );
	}

	public String GetLastConnectedBoxHWID(){
		return m_preferences.getString(
				Preference_LastConnectedBoxHWID,
				"" );
	}
	public void SetLastConnectedBoxHWID( String hwid ){
		m_preferences.edit().putString(
				Preference_LastConnectedBoxHWID,
				hwid ).commit();
	}

	/** 最近连接的设备 **/
	public static final String Preference_Box_Recent_Connection_List = "BoxRecentConnectionList";

	/**
	 * Returns null when no recent list has been saved.
	 */
	public List<SettingDefines.BoxInfo> GetRecentBoxConnectionList(){
		if( m_preferences == null )
			return null;

		return  GetBoxInfoListBeanCache(
				Preference_Box_Recent_Connection_List );
	}

	public void SetRecentBoxConnectionList( List<SettingDefines.BoxInfo> loginInfo ){
		if( m_preferences == null )
			return;
		SetBoxInfoListBeanCache(
				Preference_Box_Recent_Connection_List,
				loginInfo );
	}

	/**
	 * Same scheme as GetListBeanCache, but the element type is fixed by an anonymous TypeToken
	 * subclass, so entries come back as BoxInfo objects.
	 */
	public List<SettingDefines.BoxInfo> GetBoxInfoListBeanCache( String tag )
	{
		String cache = m_preferences.getString(
				tag,
				"" );
		if( "".equals( cache ) )
		{
			return null;
		}
		return new Gson().fromJson(
				cache,
				new TypeToken<List<SettingDefines.BoxInfo>>()
				{
				}.getType() );
	}

	/**
	 * Null removes the key; a non-null list, even an empty one, is stored as a JSON array.
	 */
	public void SetBoxInfoListBeanCache( String tag, List<SettingDefines.BoxInfo> beanList )
	{
		if( beanList == null )
		{
			m_preferences.edit().putString(
					tag,
					null ).commit();
			;
		}
		else
		{
			String json = new Gson().toJson( beanList );
			m_preferences.edit().putString(
					tag,
					json ).commit();
		}
	}


	public static final String Preference_LOCAL_SERVER_IP = "LocalServerIp";

	public String GetLocalServerIpAddr()
	{
		return m_preferences.getString(
				Preference_LOCAL_SERVER_IP,
				"" );
	}

	public void SetLocalServerIpAddr( String ip ){
			m_preferences.edit().putString(
					Preference_LOCAL_SERVER_IP,
					ip ).commit();
	}

	/**
	 * Keys for cached network responses, each stored as one JSON object through SetBeanCache and
	 * read through GetBeanCache.
	 */
	public static final String Preference_Network_Cache = "NetworkCache";
	public static final String Preference_Network_Ap_Support = "NetworkAPSupportCache";

	/**
	 * Passing null stores "", so the matching getter then returns null.
	 */
	public void SetNetworkCache(NetworkDefines.tagOptionNetworkGetResponse bean){
		SetBeanCache(Preference_Network_Cache,bean);
	}

	public NetworkDefines.tagOptionNetworkGetResponse GetNetworkCache(){
		Object bean = GetBeanCache(
				Preference_Network_Cache,
				NetworkDefines.tagOptionNetworkGetResponse.class );
		return bean != null ? (NetworkDefines.tagOptionNetworkGetResponse) bean : null;
	}

	public void SetNetworkAPSupportCache(NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse bean){
		SetBeanCache(Preference_Network_Ap_Support,bean);
	}

	public NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse GetNetworkAPSupportCache(){
		Object bean = GetBeanCache(
				Preference_Network_Ap_Support,
				NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse.class );
		return bean != null ? (NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse) bean : null;
	}

	// 网络模式信息持久化
	public static final String Preference_Network_Mode_Info = "NetworkModeInfoCache";
	public void SetNetworkModeInfoCache(NetworkDefines.tagOptionNetworkModeInfoGetResponse tagOptionNetworkModeResponse){
		SetBeanCache(Preference_Network_Mode_Info,tagOptionNetworkModeResponse);
	}

	public NetworkDefines.tagOptionNetworkModeInfoGetResponse GetNetworkModeInfoCache(){
		Object bean = GetBeanCache(
				Preference_Network_Mode_Info,
				NetworkDefines.tagOptionNetworkModeInfoGetResponse.class );
		return bean != null ? (NetworkDefines.tagOptionNetworkModeInfoGetResponse) bean : null;
	}
	
	/**
	 * Login record saved as JSON by SetLoginBeanCache and rebuilt by GetLoginBeanCache; Gson
	 * writes every public field listed here.
	 */
	public static class LoginSuccessInfo implements Serializable
	{
		private static final long serialVersionUID = 1657652450663408145L;
		public int accountType;// 0:老师；2:班级账号
		public String account;
		public String password;
		public String userId;
		public String name;
		public String loginToken;
		public String childId;// 登录学生的id,登录班级账号有效
		public boolean isOffline;
		
		/**
		 * The parameters take name before userId, the reverse of the field order, so callers must
		 * pass them in this order.
		 */
		public LoginSuccessInfo(int accountType, String account, String password, String name,
				String userId, String loginToken, String childId,
				boolean isOffline)
		{
			super();
			this.accountType = accountType;
			this.account = account;
			this.password = password;
			this.userId = userId;
			this.name = name;
			this.loginToken = loginToken;
			this.childId = childId;
			this.isOffline = isOffline;
		}

		@Override
		public String toString()
		{
			return "LoginSuccessInfo [accountType=" + accountType + ", account=" + account
					+ ", password=" + password + ", userId=" + userId + ", name=" + name
					+ ", loginToken=" + loginToken + ", childId=" + childId + ", isOffline="
					+ isOffline + "]";
		}
	}

	//以下是按照不同模式，存放录制摄像头位置
	public static final String Preference_Record_Camera_Positions_Map = "RecordCameraPositionsMap";

	/**
	 * 根据模式获取录制时摄像头的位置
	 * @param mode 模式
	 * @return 位置列表
	 */
	public List<String> GetRecordCameraPositionsByMode(int mode) {
		// Returns null when no map is stored, when the stored text cannot be parsed, or when mode
		// has no entry.
		if (m_preferences == null)
			return null;

		Map<Integer, List<String>> positionsMap = getRecordCameraPositionsMap();
		if (positionsMap != null && positionsMap.containsKey(mode)) {
			return positionsMap.get(mode);
		}
		return null;
	}

	/**
	 * 保存指定模式下的录制摄像头位置
	 * @param mode 模式
	 * @param positions 位置列表
	 */
	public void SetRecordCameraPositionsByMode(int mode, List<String> positions) {
		if (m_preferences == null)
			return;

		// The whole map is loaded, one mode is changed and the whole map is saved, so other modes
		// keep their lists. Example: with {1:[a]} stored, calling this with mode 2 and [b, c]
		// saves {"1":["a"],"2":["b","c"]}.
		Map<Integer, List<String>> positionsMap = getRecordCameraPositionsMap();
		// No stored map, or one that failed to parse, starts a fresh map, which replaces the old
		// string on save.
		if (positionsMap == null) {
			positionsMap = new HashMap<>();
		}

		// Null or empty positions delete the mode's entry rather than storing an empty list.
		if (positions != null && !positions.isEmpty()) {
			positionsMap.put(mode, positions);
		} else {
			positionsMap.remove(mode);
		}

		saveRecordCameraPositionsMap(positionsMap);
	}

	/**
	 * 从 SharedPreferences 中获取摄像头位置映射
	 * @return 模式到位置列表的映射
	 */
	private Map<Integer, List<String>> getRecordCameraPositionsMap() {
		String json = m_preferences.getString(Preference_Record_Camera_Positions_Map, "");
		if ("".equals(json)) {
			return null;
		}
		Gson gson = new Gson();
		try {
			// 这里需要特殊处理，因为Gson需要明确的类型信息来反序列化Map
			return gson.fromJson(json, new TypeToken<Map<Integer, List<String>>>() {
			}.getType());
		} catch (Exception e) {
			// A parse failure is treated the same as having no stored map.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存摄像头位置映射到 SharedPreferences
	 * @param positionsMap 模式到位置列表的映射
	 */
	private void saveRecordCameraPositionsMap(Map<Integer, List<String>> positionsMap) {
		// An empty map, for example after removing the last mode, is saved as "" so the getter
		// returns null instead of an empty map.
		if (positionsMap != null && !positionsMap.isEmpty()) {
			// Gson writes the Integer keys as JSON strings such as "2", and the TypeToken in the
			// getter turns them back into Integers.
			String json = new Gson().toJson(positionsMap);
			m_preferences.edit().putString(Preference_Record_Camera_Positions_Map, json).commit();
		} else {
			m_preferences.edit().putString(Preference_Record_Camera_Positions_Map, "").commit();
		}
	}

	public static final String Preference_Record_Mode = "RecordMode";

	public int GetRecordMode() {

		if (m_preferences == null)
			return -1;
		// Reads as 1 when never set; -1 comes only from having no preferences object.
		return m_preferences.getInt(
				Preference_Record_Mode,
				1);
	}

	public void SetRecordMode(int mode) {

		if (m_preferences == null)
			return;
		m_preferences.edit().putInt(
				Preference_Record_Mode,
				mode).commit();
	}


	public static final String Preference_Record_Submode = "RecordSubmode";

	public int GetRecordSubmode() {

		if (m_preferences == null)
			return -1;
		// Reads as 0 when never set; -1 comes only from having no preferences object.
		return m_preferences.getInt(
				Preference_Record_Submode,
				0);
	}

	public void SetRecordSubmode(int submode) {
		if (m_preferences == null)
			return;
		m_preferences.edit().putInt(
				Preference_Record_Submode,
				submode).commit();
	}
}
