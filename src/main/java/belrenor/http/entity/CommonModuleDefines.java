/*
 * Declares the message shapes for three request and response exchanges: changing or resetting a
 * password by SMS, checking whether a device SN is legal, and requesting a hash token. Each
 * request class extends Protocol.tagRequestType and sets MethodName to its method constant in its
 * constructor, so a new instance is already addressed. Each response class extends
 * tagOLCRResponseType, passes the given name to the super constructor and then overwrites
 * MethodName with its own response constant. The token response nests
 * CommonHashCodeTokenResponseData, which carries the issued token and a list of child accounts.
 */
package belrenor.http.entity;

import java.util.List;

import belrenor.db.dao.user.UserInfo;
import belrenor.nt.Protocol;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;

public final class CommonModuleDefines
{
	/**
	 * Constants come in pairs: each request name has a partner with a Response suffix, and the
	 * matching response class writes that partner into MethodName.
	 */
	public static final String	METHOD_EDU_MODFIY_RESET_PASSWD				= "EduModfiyResetPasswd";
	public static final String	METHOD_EDU_MODFIY_RESET_PASSWD_RESPONSE		= "EduModfiyResetPasswdResponse";
	public static final String	METHOD_COMMON_CHECK_SN_LEGAL				= "CommonCheckSnLegal";
	public static final String	METHOD_COMMON_CHECK_SN_LEGAL_RESPONSE		= "CommonCheckSnLegalResponse";

	public static final String	METHOD_COMMON_HASH_CODE_TOKEN				= "CommonHashCodeToken";
	public static final String	METHOD_COMMON_HASH_CODE_TOKEN_RESPONSE		= "CommonHashCodeTokenResponse";

	/** 短信修改/重置密码 */
	public static final class tagEduModfiyResetPasswd extends Protocol.tagRequestType
	{
		public String        newPassword;
		public String        password;

		public tagEduModfiyResetPasswd()
		{
			MethodName = METHOD_EDU_MODFIY_RESET_PASSWD;
		}

		@Override
		public String toString()
		{
			return "tagEduModfiyResetPasswd [newPassword=" + newPassword
					+ ", password=" + password + ", MethodName=" + MethodName
					+ ", Caller=" + Caller + "]";
		}
	}

	/** 短信修改/重置密码 */
	public static final class tagEduModfiyResetPasswdResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType
	{
		/**
		 * The argument reaches only the super constructor, because the next line replaces
		 * MethodName. After construction MethodName always equals
		 * METHOD_EDU_MODFIY_RESET_PASSWD_RESPONSE.
		 */
		public tagEduModfiyResetPasswdResponse(String methodName)
		{
			super(methodName);
			MethodName = METHOD_EDU_MODFIY_RESET_PASSWD_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagEduModfiyResetPasswdResponse [MethodName=" + MethodName
					+ ", Caller=" + Caller + ", Result=" + Result
					+ ", errCode=" + errCode + ", errorCode=" + errorCode
					+ ", reason=" + reason + ", errMsg=" + errMsg + "]";
		}
	}
	/** 检查sn是否合法 */
	public static final class tagCommonCheckSnLegal extends Protocol.tagRequestType
	{
		/**
		 * This is the only field of its own that the SN legality request carries besides what it
		 * inherits.
		 */
		public String guid;
		
		public tagCommonCheckSnLegal()
		{
			MethodName = METHOD_COMMON_CHECK_SN_LEGAL;
		}
	}
	
	
	public static final class tagCommonCheckSnLegalResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType
	{
		/**
		 * As in the other responses, MethodName ends up as METHOD_COMMON_CHECK_SN_LEGAL_RESPONSE
		 * whatever name is passed in.
		 */
		public tagCommonCheckSnLegalResponse(String methodName)
		{
			super(methodName);
			MethodName = METHOD_COMMON_CHECK_SN_LEGAL_RESPONSE;
		}
		/** sn 检查结果 */
		public String data;
	}

	/** 申请 hash token 的请求 */
	public static final class tagCommonHashCodeToken extends Protocol.tagRequestType
	{
		/** 设备sn */
		public String deviceSn;
		/** 设备登陆名称 */
		public String loginName;
		/** 客户端类型 */
		public int client;
		/** 客户端版本号 */
		public float clientVersion;
		public String credential;
		/** 设备标识 */
		public String deviceIdentity;
		/** 设备名称 */
		public String deviceName;
		/** 平台类型 */
		public int platform;
		/** 平台版本  软件版本信息 */
		public String platformVersion;
		/** 子账号  */
		public String childId;
		/** 验证码 */
		public String captchaToken;
		/**
		 * Paired with captchaToken. Neither captcha field is printed by toString.
		 */
		public String captchaValue;

		public tagCommonHashCodeToken()
		{
			MethodName = METHOD_COMMON_HASH_CODE_TOKEN;
		}

		@Override
		public String toString()
		{
			return "tagCommonHashCodeToken [deviceSn=" + deviceSn
					+ ", loginName=" + loginName + ", client=" + client
					+ ", clientVersion=" + clientVersion + ", credential="
					+ credential + ", deviceIdentity=" + deviceIdentity
					+ ", deviceName=" + deviceName + ", platform=" + platform
					+ ", platformVersion=" + platformVersion + ", childId="
					+ childId + ", loginStatus=" + loginStatus + "]";
		}
		/** 仅本地使用，不参与序列化 */
		public transient int loginStatus;
		
	}
	/**
	 * Payload of a hash token response: the token string, the certNeedReset flag, a numeric type
	 * and the child accounts as UserInfo entries.
	 */
	public static final  class CommonHashCodeTokenResponseData
	{
		public String			token;
		public boolean			certNeedReset;
		public int				type;
		public List<UserInfo>children;
		
		@Override
		public String toString()
		{
			return "CommonHashCodeTokenResponseData [token=" + token
					+ ", certNeedReset=" + certNeedReset + ", type=" + type
					+ ", children=" + children + "]";
		}
	}
	public static final class tagCommonHashCodeTokenResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType
	{
		
		/**
		 * MethodName is set to METHOD_COMMON_HASH_CODE_TOKEN_RESPONSE regardless of the argument
		 * passed to the super constructor.
		 */
		public tagCommonHashCodeTokenResponse(String methodName)
		{
			super(methodName);
			MethodName = METHOD_COMMON_HASH_CODE_TOKEN_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagCommonHashCodeTokenResponse [data=" + data
					+ ", MethodName=" + MethodName + ", Caller=" + Caller
					+ ", Result=" + Result + ", errorCode=" + errorCode
					+ ", reason=" + reason + ", errMsg=" + errMsg + "]";
		}
		/**
		 * Stays null until filled in. toString prints it through
		 * CommonHashCodeTokenResponseData.toString, or prints null.
		 */
		public CommonHashCodeTokenResponseData data;
		
	}
}
