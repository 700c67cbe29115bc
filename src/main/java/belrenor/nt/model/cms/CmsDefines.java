/*
 * Defines the named messages for CMS features: reading CMS state, binding and unbinding a device,
 * the PIN security policy, auto-relay switches, remote commands, remote updates, local VSwitch and
 * backend settings, and account binding. Each message is a field-only class based on
 * Protocol.tagRequestType or tagResponseType, either directly or through OptionSystemBindInfoData,
 * and is paired with a METHOD_ string that names it. Most classes return that string from
 * bindMethodName; tagCmsInfoNotify and tagOptionSystemBindInfoRequest store it in MethodName from
 * their constructors instead. Integer constants give the legal values of the Status and Command
 * fields, and four messages embed CMSTeacherInfo.
 */
package belrenor.nt.model.cms;

import java.util.List;

import belrenor.nt.Protocol;

/**
 * CMS定义参数
 */

public class CmsDefines {

    /**
     * These are the values for tagCmsDeviceOperateRequest.Status: 1 binds the endpoint and 0
     * unbinds it.
     */
    public static final int BIND_CMS_DEVICE = 1;
    public static final int UNBIND_CMS_DEVICE = 0;

    public static final class tagCmsInfoGetRequest extends Protocol.tagRequestType {
        public int GetGuestRole;// 是否获取游客模式，1为获取

        /**
         * The constant is declared further down. Java allows this because a static final String
         * initialised with a literal is a compile-time constant.
         */
        @Override
        public String bindMethodName() {
            return METHOD_CMS_INFO_GET_REQUEST;
        }
    }

    /**
     * Carries the whole CMS state in one message: guest mode, both auto-relay switches, the
     * security policy with PinCode, and teacher info both as a single CmsTeacherInfo and as
     * CmsTeacherInfoList.
     */
    public static final class tagCmsInfoGetResponse extends Protocol.tagResponseType {
        public int IsGuestRole;            // 是否开启游客模式， 1为开启
        public CMSTeacherInfo CmsTeacherInfo; // 显示中控端信息

        /**
         * Mirrors the request's GetGuestRole field.
         */
        public int GetGuestRole;
        /**
         * 自动转播属性
         */
        public int CmsTeacherConnectedAutoRelay; // 教师端接入自动转播属性， 0为关闭， 1为开启
        public int CmsSourceUpScreenAutoRelay;// 信号源上屏自动转播属性， 0为关闭， 1为开启
        /**
         * 安全策略属性
         */
        public int CmsSecurityPolicy;
        public String PinCode;
        /**
         * Nothing in this class initialises this list or the single CmsTeacherInfo, so either may
         * be null.
         */
        public List<CMSTeacherInfo> CmsTeacherInfoList;
        @Override
        public String bindMethodName() {
            return METHOD_CMS_INFO_GET_RESPONSE;
        }
    }

    /**
     * Each METHOD_ string equals its class name without the tag prefix, so a request and its
     * response differ only by their suffix.
     */
    public final static String METHOD_CMS_INFO_GET_REQUEST = "CmsInfoGetRequest";
    public final static String METHOD_CMS_INFO_GET_RESPONSE = "CmsInfoGetResponse";

    /**
     * 自动转播属性广播实体
     */
    public final static String METHOD_CMS_INFO_NOTIFY = "CmsInfoNotify";

    /**
     * Sets MethodName in its constructor instead of overriding bindMethodName. isShowCmsOperate is
     * sent next to the teacher info.
     */
    public static final class tagCmsInfoNotify extends Protocol.tagRequestType {
        public CMSTeacherInfo CMSTeacherInfo; // 显示中控端信息
        public int isShowCmsOperate;// 0为关闭， 1为开启

        public tagCmsInfoNotify() {MethodName = METHOD_CMS_INFO_NOTIFY;}
    }

    /**
     * 绑定取消绑定
     */
    public final static String METHOD_CMS_DEVICE_OPERATE_REQUEST = "CmsDeviceOperateRequest";

    /**
     * Status takes BIND_CMS_DEVICE or UNBIND_CMS_DEVICE, and CmsTeacherInfo carries the endpoint
     * with it.
     */
    public static final class tagCmsDeviceOperateRequest extends Protocol.tagRequestType {
        public int Status; // BIND_CMS_DEVICE:绑定; UNBIND_CMS_DEVICE:解绑定;
        public CMSTeacherInfo CmsTeacherInfo;

        @Override
        public String bindMethodName() {
            return METHOD_CMS_DEVICE_OPERATE_REQUEST;
        }
    }

    public final static String METHOD_CMS_DEVICE_OPERATE_RESPONSE = "CmsDeviceOperateResponse";

    /**
     * Returns a CmsTeacherInfo next to BindResult, just as the request sends one next to Status.
     */
    public static final class tagCmsDeviceOperateResponse extends Protocol.tagResponseType {
        // 0:成功; 1:双向认证解绑定; 2:密码认证解绑定; 3:绑定(认证)失败; 4:未被绑定;
        public int BindResult;
        public CMSTeacherInfo CmsTeacherInfo;

        @Override
        public String bindMethodName() {
            return METHOD_CMS_DEVICE_OPERATE_RESPONSE;
        }
    }

    /**
     * 安全策略
     */
    public final static String METHOD_CMS_SECURITY_POLITY_REQUEST = "CmsSecurityPolityRequest";

    /**
     * The request and tagCmsSecurityPolityResponse carry the same two fields, CmsSecurityPolicy
     * and PinCode.
     */
    public static final class tagCmsSecurityPolityRequest extends Protocol.tagRequestType {
        public int CmsSecurityPolicy;
        //0:中控端无pin码; 1:中控端有pin码
        public String PinCode;// pin码

        @Override
        public String bindMethodName() {
            return METHOD_CMS_SECURITY_POLITY_REQUEST;
        }
    }

    public final static String METHOD_CMS_SECURITY_POLITY_RESPONSE = "CmsSecurityPolityResponse";

    public static final class tagCmsSecurityPolityResponse extends Protocol.tagResponseType {
        public int CmsSecurityPolicy;
        public String PinCode;

        @Override
        public String bindMethodName() {
            return METHOD_CMS_SECURITY_POLITY_RESPONSE;
        }
    }

    /**
     * 自动转播属性
     */
    public final static String METHOD_CMS_AUTO_BORADCAST_POLITY_REQUEST = "CmsAutoBroadcastPolityRequest";

    /**
     * Holds the same two switch fields as tagCmsInfoGetResponse, which documents them as 0 for off
     * and 1 for on. The response below repeats the pair.
     */
    public static final class tagCmsAutoBroadcastPolityRequest extends Protocol.tagRequestType {
        public int CmsSourceUpScreenAutoRelay; // 信号源上屏自动转播是否开启
        public int CmsTeacherConnectedAutoRelay; // 教师连接自动转播是否开启

        @Override
        public String bindMethodName() {
            return METHOD_CMS_AUTO_BORADCAST_POLITY_REQUEST;
        }
    }

    public final static String METHOD_CMS_AUTO_BORADCAST_POLITY_RESPONSE = "CmsAutoBroadcastPolityResponse";

    public static final class tagCmsAutoBroadcastPolityResponse extends Protocol.tagResponseType {
        public int CmsSourceUpScreenAutoRelay; // 信号源上屏自动转播是否开启
        public int CmsTeacherConnectedAutoRelay; // 教师连接自动转播是否开启

        @Override
        public String bindMethodName() {
            return METHOD_CMS_AUTO_BORADCAST_POLITY_RESPONSE;
        }
    }
    /**
     * 远控
     */
    public final static String METHOD_CMS_REMOTE_OPERATE_REQUEST = "CmsRemoteOperateRequest";

    public static final class tagCmsRemoteOperateRequest extends Protocol.tagRequestType {
        public int Command; // 命令：CMS_REMOTE_*

        @Override
        public String bindMethodName() {
            return METHOD_CMS_REMOTE_OPERATE_REQUEST;
        }

    }

    /**
     * The codes come in pairs: each odd value applies an action and the next even value cancels
     * it. For example, 5 locks mouse and keyboard and 6 unlocks them.
     */
    public static final int CMS_REMOTE_BLACK_SCREEN_AND_MUTE = 1;       // 屏幕切黑并关闭声音
    public static final int CMS_REMOTE_CANCEL_BLACK_SCREEN_AND_MUTE = 2;    // 取消屏幕切黑并开启声音
    public static final int CMS_REMOTE_ONE_KEY_DISCONNECTION = 3;       // 一键断开
    public static final int CMS_REMOTE_CANCEL_ONE_KEY_DISCONNECTION = 4;                    // 取消一键断开
    public static final int CMS_REMOTE_LOCK_MOUSE_AND_KEYBOARD = 5;                         // 锁定键鼠
    public static final int CMS_REMOTE_CANCEL_LOCK_MOUSE_AND_KEYBOARD = 6;                  // 取消锁定键鼠

    public final static String METHOD_CMS_REMOTE_OPERATE_RESPONSE = "CmsRemoteOperateResponse";

    /**
     * Carries Command next to CommandResult, so each result can be tied to the command it answers.
     */
    public static final class tagCmsRemoteOperateResponse extends Protocol.tagResponseType {
        public int Command;
        public int CommandResult; // 0为执行命令成功， 1为执行命令失败

        @Override
        public String bindMethodName() {
            return METHOD_CMS_REMOTE_OPERATE_RESPONSE;
        }
    }

    /**
     * 远程更新
     */
    public final static String METHOD_OPTION_REMOTE_CCMS_UPDATE_SET_REQUEST = "OptionRemoteCCMSUpdateSetRequest";

    public static final class tagOptionRemoteCCMSUpdateSetRequest extends Protocol.tagRequestType {
        public int Confirm;     // 0:cancel, 1:ok

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_REMOTE_CCMS_UPDATE_SET_REQUEST;
        }
    }

    public final static String METHOD_OPTION_REMOTE_CCMS_UPDATE_SET_RESPONSE = "OptionRemoteCCMSUpdateSetResponse";

    /**
     * Has no fields, so the method name alone is the whole message.
     * tagOptionRemoteCCMSUpdateNotify, tagOptionSystemLocalCMSGet and
     * tagOptionSystemBindInfoRequest work the same way.
     */
    public static final class tagOptionRemoteCCMSUpdateSetResponse extends Protocol.tagResponseType {

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_REMOTE_CCMS_UPDATE_SET_RESPONSE;
        }
    }

    public final static String METHOD_OPTION_REMOTE_CCMS_UPDATE_CONFIRM_NOTIFY = "OptionRemoteCCMSUpdateConfirmNotify";

    /**
     * This Confirm ranges from 0 to 2, one value wider than the Confirm of
     * tagOptionRemoteCCMSUpdateSetRequest, so the two fields are not interchangeable.
     */
    public static final class tagOptionRemoteCCMSUpdateConfirmNotify extends Protocol.tagRequestType {
        public int Confirm;     // 0:never update, 1:okay , 2:update now

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_REMOTE_CCMS_UPDATE_CONFIRM_NOTIFY;
        }
    }

    public final static String METHOD_OPTION_REMOTE_CCMS_UPDATE_NOTIFY = "OptionRemoteCCMSUpdateNotify";

    public static final class tagOptionRemoteCCMSUpdateNotify extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_REMOTE_CCMS_UPDATE_NOTIFY;
        }

    }

    /**
     * 中控本地信息设置
     */
    public final static String METHOD_OPTION_SYSTEM_LOCAL_CMS_SET = "OptionSystemLocalCMSSet";

    /**
     * The set request and both responses carry the same VSwitch and Backend strings, while the get
     * request carries none.
     */
    public static final class tagOptionSystemLocalCMSSet extends Protocol.tagRequestType {
        public String VSwitch;  // VSwitch
        public String Backend;  // 后台IP

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_SYSTEM_LOCAL_CMS_SET;
        }
    }

    public final static String METHOD_OPTION_SYSTEM_LOCAL_CMS_SET_RESPONSE = "OptionSystemLocalCMSSetResponse";

    public static final class tagOptionSystemLocalCMSSetResponse extends Protocol.tagResponseType {
        public String VSwitch;  // VSwitch
        public String Backend;  // 后台IP

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_SYSTEM_LOCAL_CMS_SET_RESPONSE;
        }
    }

    public final static String METHOD_OPTION_SYSTEM_LOCAL_CMS_GET = "OptionSystemLocalCMSGet";

    public static final class tagOptionSystemLocalCMSGet extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_SYSTEM_LOCAL_CMS_GET;
        }
    }

    public final static String METHOD_OPTION_SYSTEM_LOCAL_CMS_GET_RESPONSE = "OptionSystemLocalCMSGetResponse";

    public static final class tagOptionSystemLocalCMSGetResponse extends Protocol.tagResponseType {
        public String VSwitch;  // VSwitch
        public String Backend;  // 后台IP

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_SYSTEM_LOCAL_CMS_GET_RESPONSE;
        }
    }

    // ================================================================
    // Bind
    // ================================================================
    public static class OptionSystemBindInfoData extends Protocol.tagRequestType {
        /**
         * Holds the shared fields of the two bind responses. It declares no bindMethodName, so
         * each subclass supplies its own, and both inherit tagRequestType through it.
         */
        public String BelrenorId;
        public String Name;
        public String Photo;
        public String Mail;
        public String Mobile;
    }

    /**
     * Carries no fields and sets MethodName in its constructor rather than overriding
     * bindMethodName.
     */
    public static final class tagOptionSystemBindInfoRequest extends Protocol.tagRequestType {
        public tagOptionSystemBindInfoRequest() {MethodName = METHOD_OPTION_SYSTEM_BIND_INFO_REQUEST;}
    }

    public final static String METHOD_OPTION_SYSTEM_BIND_INFO_REQUEST = "OptionSystemBindInfoRequest";

    /**
     * Result 0 means success. Photo, Mail and Mobile are inherited but left out of toString.
     */
    public static final class tagOptionSystemBindInfoResponse extends OptionSystemBindInfoData {
        /// ResultType 0 成功
        /// 1 反馈中ID不匹配
        /// 2 nt端各种原因不允许请求绑定
        public int Result;

        @Override
        public java.lang.String bindMethodName() {
            return METHOD_OPTION_SYSTEM_BIND_INFO_RESPONSE;
        }

        @Override
        public java.lang.String toString() {
            return "tagOptionSystemBindInfoResponse [BelrenorId="
                    + BelrenorId + ", Name=" + Name + ", Result=" + Result
                    + "]";
        }
    }

    public final static String METHOD_OPTION_SYSTEM_BIND_INFO_RESPONSE = "OptionSystemBindInfoResponse";


    public static final class tagOptionSystemBindBelrenorIdRequest extends Protocol.tagRequestType {
        /// 可能发生交互的ID
        public java.lang.String BelrenorId;

        /**
         * The constant's name is spelled differently from this class, but its value,
         * OptionSystemBindBelrenorIdRequest, matches the class name.
         */
        @Override
        public java.lang.String bindMethodName() {
            return METHOD_OPTION_SYSTEM_BIND_MYTHWAREID_REQUEST;
        }

        @Override
        public java.lang.String toString() {
            return "tagOptionSystemBindBelrenorIdRequest [BelrenorId="
                    + BelrenorId + "]";
        }
    }

    public final static String METHOD_OPTION_SYSTEM_BIND_MYTHWAREID_REQUEST = "OptionSystemBindBelrenorIdRequest";

    /**
     * Its toString adds Photo but still leaves out Mail and Mobile.
     */
    public static final class tagOptionSystemBindBelrenorIdResponse extends OptionSystemBindInfoData {
        /// ResultType 0 成功
        /// 1 反馈中ID不匹配
        /// 2 nt端各种原因不允许请求绑定
        public int Result;

        @Override
        public java.lang.String bindMethodName() {
            return METHOD_OPTION_SYSTEM_BIND_MYTHWAREID_RESPONSE;
        }

        @Override
        public java.lang.String toString() {
            return "tagOptionSystemBindBelrenorIdResponse [BelrenorId="
                    + BelrenorId + ", Name=" + Name + ", Photo=" + Photo
                    + ", Result=" + Result + "]";
        }
    }

    public final static String METHOD_OPTION_SYSTEM_BIND_MYTHWAREID_RESPONSE = "OptionSystemBindBelrenorIdResponse";

    /**
     * Sends the same single BelrenorId field as tagOptionSystemBindBelrenorIdRequest, under its
     * own method name.
     */
    public static final class tagOptionSystemBindBelrenorIdConfirmRequest extends Protocol.tagRequestType {
        /// 确认绑定ID
        public java.lang.String BelrenorId;

        @Override
        public java.lang.String bindMethodName() {
            return METHOD_OPTION_SYSTEM_BIND_BELRENOR_ID_CONFIRM_REQUEST;
        }

        @Override
        public java.lang.String toString() {
            return "tagOptionSystemBindBelrenorIdConfirmRequest [BelrenorId="
                    + BelrenorId + "]";
        }
    }

    public final static String METHOD_OPTION_SYSTEM_BIND_BELRENOR_ID_CONFIRM_REQUEST = "OptionSystemBindBelrenorIdConfirmRequest";

    /**
     * Although named a response, it extends the request base directly, like
     * tagOptionSystemUnbindBelrenorIdResponse. Its Result codes match those of the bind responses.
     */
    public static final class tagOptionSystemBindBelrenorIdConfirmResponse extends Protocol.tagRequestType {
        /// ResultType 0 成功
        /// 1 反馈中ID不匹配
        /// 2 nt端各种原因不允许请求绑定
        public int Result;

        @Override
        public java.lang.String bindMethodName() {
            return METHOD_OPTION_SYSTEM_BIND_BELRENOR_ID_CONFIRM_RESPONSE;
        }

        @Override
        public java.lang.String toString() {
            return "tagOptionSystemBindBelrenorIdConfirmResponse [Result="
                    + Result + "]";
        }
    }

    public final static String METHOD_OPTION_SYSTEM_BIND_BELRENOR_ID_CONFIRM_RESPONSE = "OptionSystemBindBelrenorIdConfirmResponse";

    /**
     * Carries only the BelrenorId to unbind.
     */
    public static final class tagOptionSystemUnbindBelrenorIdRequest extends Protocol.tagRequestType {
        /// 解绑帐号(Belrenor ID)
        public String BelrenorId;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_SYSTEM_UNBIND_BELRENOR_ID_REQUEST;
        }
    }

    public final static String METHOD_OPTION_SYSTEM_UNBIND_BELRENOR_ID_REQUEST = "OptionSystemUnbindBelrenorIdRequest";

    /**
     * Uses the same Result codes as the bind responses, with 0 for success.
     */
    public static final class tagOptionSystemUnbindBelrenorIdResponse extends Protocol.tagRequestType {
        /// 解绑结果ResultType
        /// 0 成功
        /// 1 反馈中ID不匹配
        /// 2 nt端各种原因不允许请求绑定
        public int Result;


        @Override
        public String bindMethodName() {
            return METHOD_OPTION_SYSTEM_UNBIND_BELRENOR_ID_RESPONSE;
        }

        /**
         * Prints only Result, which is this class's only field.
         */
        @Override
        public String toString() {
            return "tagOptionSystemUnbindBelrenorIdResponse [Result=" + Result + "]";
        }
    }

    public final static String METHOD_OPTION_SYSTEM_UNBIND_BELRENOR_ID_RESPONSE = "OptionSystemUnbindBelrenorIdResponse";


}
