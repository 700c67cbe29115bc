/*
 * Defines the message vocabulary for a settings screen: string message names, integer option and
 * result codes, and one public-field class for each request or response body. Every message class
 * extends one of the Protocol base types and overrides bindMethodName to return its message name
 * as a string literal equal to the matching METHOD_ constant. Most bodies pair an int named with a
 * Set, Get, SetResponse or GetResponse prefix with the value field it covers, and nothing links
 * the two beyond name and position. Apart from toString and bindMethodName, the only methods are
 * haveUpdate and isDownloadFinished, which read fields of a received response.
 */
package belrenor.model.setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import belrenor.nt.Protocol;

/**
 * 设置界面使用到的信令定义
 */
public class SettingDefines {

    /**
     * Error value -103. It lies outside the 0..3 and -1..-4 ranges used by the other codes in this
     * class, so it cannot be confused with any of them.
     */
    public static int VALUE_ERROR_OPERATION_FREQUENT = -103;

    /**
     * Each name below is paired with a name ending in Response. The message classes further down
     * repeat these strings as literals in bindMethodName instead of reading the constants, so
     * renaming a message means changing both the constant here and the literal in its class.
     */
    public static final String METHOD_OPTION_ADMIN_CHECK = "OptionAdminCheck";
    public static final String METHOD_OPTION_ADMIN_CHECK_RESPONSE = "OptionAdminCheckResponse";

    public static final String METHOD_OPTION_ADMIN_SET = "OptionAdminSet";
    public static final String METHOD_OPTION_ADMIN_SET_RESPONSE = "OptionAdminSetResponse";
    public static final String METHOD_OPTION_ADMIN_GET = "OptionAdminGet";
    public static final String METHOD_OPTION_ADMIN_GET_RESPONSE = "OptionAdminGetResponse";

    public static final String METHOD_OPTION_PERSONAL_SET = "OptionPersonalSet";
    public static final String METHOD_OPTION_PERSONAL_SET_RESPONSE = "OptionPersonalSetResponse";
    public static final String METHOD_OPTION_PERSONAL_GET = "OptionPersonalGet";
    public static final String METHOD_OPTION_PERSONAL_GET_RESPONSE = "OptionPersonalGetResponse";

    public static final String METHOD_OPTION_WALLPAPER_DATA_GET = "OptionWallpaperDataGet";
    public static final String METHOD_OPTION_WALLPAPER_DATA_GET_RESPONSE = "OptionWallpaperDataGetResponse";

    public static final String METHOD_OPTION_TIME_GET = "OptionTimeGet";
    public static final String METHOD_OPTION_TIME_GET_RESPONSE = "OptionTimeGetResponse";
    public static final String METHOD_OPTION_TIME_SET = "OptionTimeSet";
    public static final String METHOD_OPTION_TIME_SET_RESPONSE = "OptionTimeSetResponse";

    public static final String METHOD_OPTION_SYSTEM_GET = "OptionSystemGet";
    public static final String METHOD_OPTION_SYSTEM_GET_RESPONSE = "OptionSystemGetResponse";
    public static final String METHOD_OPTION_SYSTEM_SET = "OptionSystemSet";
    public static final String METHOD_OPTION_SYSTEM_SET_RESPONSE = "OptionSystemSetResponse";
    /**
     * The update messages cover four steps: check reports whether an update exists, download
     * starts fetching it, status get polls progress, and install replies
     * INSTALL_UPDATE_ERROR_NOT_DOWNLOAD_FINISH (-2) when the download has not completed.
     */
    public static final String METHOD_OPTION_SYSTEM_CHECK_UPDATE = "OptionSystemCheckUpdate";
    public static final String METHOD_OPTION_SYSTEM_CHECK_UPDATE_RESPONSE = "OptionSystemCheckUpdateResponse";
    public static final String METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE = "OptionSystemDownloadUpdate";
    public static final String METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE_RESPONSE = "OptionSystemDownloadUpdateResponse";
    public static final String METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE_STATUS_GET = "OptionSystemDownloadUpdateStatusGet";
    public static final String METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE_STATUS_GET_RESPONSE = "OptionSystemDownloadUpdateStatusGetResponse";
    public static final String METHOD_OPTION_SYSTEM_INSTALL_UPDATE = "OptionSystemInstallUpdate";
    public static final String METHOD_OPTION_SYSTEM_INSTALL_UPDATE_RESPONSE = "OptionSystemInstallUpdateResponse";
    public static final String METHOD_OPTION_SYSTEM_RESET_FACTORY = "OptionSystemResetFactory";
    public static final String METHOD_OPTION_SYSTEM_RESET_FACTORY_RESPONSE = "OptionSystemResetFactoryResponse";

    /**
     * Check outcomes are 0 for a matching password and 1 for a wrong one. The set-result constant
     * below also uses 1, so a number must be read against the message it came with.
     */
    public static final int ADMIN_PASSWORD_CHECK_RESULT_RIGHT              = 0;
    public static final int ADMIN_PASSWORD_CHECK_RESULT_WRONG              = 1;


    //设置管理员密码的结果
    public static final int ADMIN_PASSWORD_SET_RESULT_ERROR_OLD_PASSWORD_WRONG = 1;

    //文件默认打开方式
    /**
     * 永中打开
     */
    public static final int DOCUMENT_OPEN_WAY_YZ = 0;

    /**
     * WPS打开
     */
    public static final int DOCUMENT_OPEN_WAY_WPS = 1;

    //默认布局
    /**
     * 自动进入布局
     * @see SettingDefines#DEFAULT_LAYOUT_SINGLE
     */
    public static final int DEFAULT_LAYOUT_AUTO = 1;
    /**
     * 单屏布局
     * @see SettingDefines#DEFAULT_LAYOUT_AUTO
     */
    public static final int DEFAULT_LAYOUT_SINGLE = 2;

    //WIFI设备的设备热点是否对外广播，可选值如下
    /**
     * 2.4G广播
     */
    public static final int WIRELESS_AP_24G = 0;
    /**
     * 5G广播
     */
    public static final int WIRELESS_AP_5G = 1;
    /**
     * 同时广播2.4G和5G
     */
    public static final int WIRELESS_AP_24G_AND_5G = 2;
    /**
     * 隐藏热点
     */
    public static final int WIRELESS_AP_INVISIBLE = 3;

    //显示热点在状态栏，可选值如下
    /**2.4G*/
    public static final int SHOW_AP_ON_STATUSBAR_24G = 0;
    /**5G*/
    public static final int SHOW_AP_ON_STATUSBAR_5G = 1;
    /**2.4G和5G*/
    public static final int SHOW_AP_ON_STATUSBAR_24G_AND_5G = 2;
    /**不显示*/
    public static final int SHOW_AP_ON_STATUSBAR_INVINSIBLE = 3;

    //主屏单双屏策略，可选值如下
    /**单屏或自动*/
    public static final int ON_SCREEN_POLICY_SINGLE_OR_AUTO = 0;
    /**自动*/
    public static final int ON_SCREEN_POLICY_AUTO = 1;
    /**单屏*/
    public static final int ON_SCREEN_POLICY_SINGLE = 2;
    /**启用*/
    public static final int ON_SCREEN_POLICY_ENABLE = 3;

    /**
     * Request body for the personal-settings write. Each setting has an int flag followed by its
     * value, but the prefixes vary: most flags start with Set, some with SetResponse. A new
     * setting needs its flag and value added here and matching fields in tagOptionPersonalGet and
     * both response classes if it is to be read back.
     */
    public static final class tagOptionPersonalSet extends Protocol.tagRequestType {
        public int      SetName;
        public String   Name;

        public int              SetWallpaperSelect;
        /**
         * This request carries a full tagWallpaperItem with Id and Data.
         * tagOptionPersonalSetResponse reports the choice back only as the String
         * ResponseWallpaperId.
         */
        public tagWallpaperItem WallpaperSelect;

        public int              SetLanguageSelect;
        public String           LanguageSelect;

        public int              SetHomeDefaultLayout;
        public int              HomeDefaultLayout;

        /**
         * IsLayoutSnapshotId has no flag of its own. The flag for SubScreenDefaultLayout is
         * SetResponseSubScreenDefaultLayout, which is declared after ShowIpOnStatusBar rather than
         * next to its value.
         */
        public int              IsLayoutSnapshotId;
        public int              SubScreenDefaultLayout;

        public int SetResponseShowNameOnElectronicClassroom;
        public int ShowNameOnElectronicClassroom;

        // ShowSourceNameLabel
        public int SetShowSourceNameLabel;
        //显示源名称标签
        public ShowSourceNameLabelBean ShowSourceNameLabel;
        // ShowQRCode
        public int SetShowQRCode;
        //显示二维码
        public int ShowQRCode;
        //语音助手状态
        public int SetHelpControlStatus;
        public int HelpControlStatus;
        // ShowIpOnStatusBar
        public int SetShowIpOnStatusBar;
        //显示IP地址
        public int ShowIpOnStatusBar;
        public int SetResponseSubScreenDefaultLayout;
        //文件默认打开方式 0-永中 1-WPS
        public int SetResponseDocumentOpenWay;
        /**
         * The DOCUMENT_OPEN_WAY_ constants near the top of the class hold these same two numbers,
         * 0 and 1.
         */
        public int DocumentOpenWay;
        //显示热点在状态栏
        public int SetResponseShowApOnStatusBar;
        public int ShowApOnStatusBar;
        //主屏投屏策略
        public int SetCastSourcePolicyOnMainScreen;
        public int CastSourcePolicyOnMainScreen;
        //副屏投屏策略
        public int SetCastSourcePolicyOnSubScreen;
        public int CastSourcePolicyOnSubScreen;
        //HDMI1投屏策略（主屏）
        public int SetHDMIOnePolicyOnMainScreen;
        public int HDMIOnePolicyOnMainScreen;
        //HDMI1投屏策略（副屏）
        public int SetHDMIOnePolicyOnSubScreen;
        public int HDMIOnePolicyOnSubScreen;
        //是否隐藏鼠标指针
        public int SetResponseHideMouse;
        public int HideMouse;
        //HDMI2投屏策略（主屏）
        public int SetHDMITwoPolicyOnMainScreen;
        public int HDMITwoPolicyOnMainScreen;
        //HDMI2投屏策略（副屏）
        public int SetHDMITwoPolicyOnSubScreen;
        public int HDMITwoPolicyOnSubScreen;
        //设置截屏图片悬浮粘贴球显示
        public int SetResponseScreenshotPopupAssistant;
        public int ScreenshotPopupAssistant;

        @Override
        public String bindMethodName() {
            // Equal to METHOD_OPTION_PERSONAL_SET. The same literal-for-constant pattern holds in
            // every bindMethodName in this class.
            return "OptionPersonalSet";
        }
    }

    /**
     * Reply to the personal-settings write. It extends tagRequestType like the requests do; only
     * the two admin replies near the end extend tagResponseType. Its field layout mirrors
     * tagOptionPersonalSet, with a per-setting result int next to each value.
     */
    public static final class tagOptionPersonalSetResponse extends Protocol.tagRequestType {
        public int    SetResponseName;
        public int    SetResponseWallpaperSelect;
        /**
         * A String id only, not the tagWallpaperItem that was sent in the request.
         */
        public String ResponseWallpaperId;
        public int    SetResponseLanguageSelect;
        public String LanguageSelect;
        public int    SetResponseHomeDefaultLayout;
        public int    SetResponseSubScreenDefaultLayout;
        public int    HomeDefaultLayout;
        public int    SubScreenDefaultLayout;
        public int    IsLayoutSnapshotId;

        public int SetResponseShowNameOnElectronicClassroom;
        public int ShowNameOnElectronicClassroom;
        // ShowSourceNameLabel
        public int SetShowSourceNameLabel;
        //显示源名称标签
        public ShowSourceNameLabelBean ShowSourceNameLabel;
        // ShowIpOnStatusBar
        public int SetShowIpOnStatusBar;
        //显示IP地址
        public int ShowIpOnStatusBar;
        //语音助手状态
        public int SetHelpControlStatus;
        public int HelpControlStatus;
        // ShowQRCode
        public int SetShowQRCode;
        //显示二维码
        public int ShowQRCode;
        //文件默认打开方式 0-永中 1-WPS
        public int SetResponseDocumentOpenWay;
        public int DocumentOpenWay;
        //显示热点在状态栏
        public int SetResponseShowApOnStatusBar;
        public int ShowApOnStatusBar;
        //主屏投屏策略
        public int SetCastSourcePolicyOnMainScreen;
        public int CastSourcePolicyOnMainScreen;
        //副屏投屏策略
        public int SetCastSourcePolicyOnSubScreen;
        public int CastSourcePolicyOnSubScreen;
        //HDMI1投屏策略（主屏）
        public int SetHDMIOnePolicyOnMainScreen;
        public int HDMIOnePolicyOnMainScreen;
        //HDMI1投屏策略（副屏）
        public int SetHDMIOnePolicyOnSubScreen;
        public int HDMIOnePolicyOnSubScreen;
        //是否隐藏鼠标指针
        public int SetResponseHideMouse;
        public int HideMouse;
        //HDMI2投屏策略（主屏）
        public int SetHDMITwoPolicyOnMainScreen;
        public int HDMITwoPolicyOnMainScreen;
        //HDMI2投屏策略（副屏）
        public int SetHDMITwoPolicyOnSubScreen;
        public int HDMITwoPolicyOnSubScreen;
        //设置截屏图片悬浮粘贴球显示
        public int SetResponseScreenshotPopupAssistant;
        public int ScreenshotPopupAssistant;

        @Override
        public String bindMethodName() {
            return "OptionPersonalSetResponse";
        }

        /**
         * Prints the fields up to ShowQRCode. The electronic-classroom, document-open-way,
         * hotspot, cast and HDMI policy, mouse, screenshot and sub-screen layout fields are not
         * printed, so logs built from this string will not show them.
         */
        @Override
        public String toString() {
            return "tagOptionPersonalSetResponse{" +
                    "SetResponseName=" + SetResponseName +
                    ", SetResponseWallpaperSelect=" + SetResponseWallpaperSelect +
                    ", ResponseWallpaperId='" + ResponseWallpaperId + '\'' +
                    ", SetResponseLanguageSelect=" + SetResponseLanguageSelect +
                    ", LanguageSelect=" + LanguageSelect +
                    ", SetResponseHomeDefaultLayout=" + SetResponseHomeDefaultLayout +
                    ", HomeDefaultLayout=" + HomeDefaultLayout +
                    ", IsLayoutSnapshotId=" + IsLayoutSnapshotId +
                    ", SetShowSourceNameLabel=" + SetShowSourceNameLabel +
                    ", ShowSourceNameLabel=" + ShowSourceNameLabel +
                    ", SetShowIpOnStatusBar=" + SetShowIpOnStatusBar +
                    ", ShowIpOnStatusBar=" + ShowIpOnStatusBar +
                    ", SetHelpControlStatus=" + SetHelpControlStatus +
                    ", HelpControlStatus=" + HelpControlStatus +
                    ", SetShowQRCode=" + SetShowQRCode +
                    ", ShowQRCode=" + ShowQRCode +
                    '}';
        }
    }


    /**
     * Read request made only of int selectors, one per setting, with no value fields. The prefix
     * differs between fields (for example GetHomeDefaultLayout but
     * GetResponseSubScreenDefaultLayout), so copy each name exactly instead of deriving it from
     * the setting name.
     */
    public static final class tagOptionPersonalGet extends Protocol.tagRequestType {
        public int    GetName;
        public int    GetWallpaperIdList;
        public int    GetWallpaperIdSelect;
        public int    GetLanguageList;
        public int    GetLanguageSelect;
        public int    GetHomeDefaultLayout;
        public int    GetResponseSubScreenDefaultLayout;
        public int GetResponseShowNameOnElectronicClassroom;
        //显示热点在状态栏
        public int GetResponseShowApOnStatusBar;
        //文件默认打开方式
        public int GetResponseDocumentOpenWay;
        //主屏投屏策略
        public int GetCastSourcePolicyOnMainScreen;
        //副屏投屏策略
        public int GetCastSourcePolicyOnSubScreen;
        //HDMI1投屏策略（主屏）
        public int GetHDMIOnePolicyOnMainScreen;
        //HDMI1投屏策略（副屏）
        public int GetHDMIOnePolicyOnSubScreen;
        //是否隐藏鼠标指针
        public int GetResponseHideMouse;
        //HDMI2投屏策略（主屏）
        public int GetHDMITwoPolicyOnMainScreen;
        //HDMI2投屏策略（副屏）
        public int GetHDMITwoPolicyOnSubScreen;
        //截屏图片悬浮粘贴球显示
        public int GetResponseScreenshotPopupAssistant;

        //显示源名称标签
        public int GetShowSourceNameLabel;
        //显示IP地址
        public int GetShowIpOnStatusBar;
        //语音助手状态
        public int GetHelpControlStatus;
        //显示二维码
        public int GetShowQRCode;

        @Override
        public String bindMethodName() {
            return "OptionPersonalGet";
        }
    }

    /**
     * Reply to the personal-settings read. Each GetResponse or Get int is followed by its value.
     * Wallpaper ids and languages arrive as whole lists, alongside the currently selected entry.
     */
    public static final class tagOptionPersonalGetResponse extends Protocol.tagRequestType {
        public int             GetResponseName;
        public String          Name;
        public int             GetResponseWallpaperIdList;
        /**
         * Holds ids only. tagOptionWallpaperDataGet takes a list of this same type, and its
         * response returns one tagWallpaperItem with Id and Data for each id.
         */
        public ArrayList<String> WallpaperIdList;
        public int             GetResponseWallpaperIdSelect;
        public String          WallpaperIdSelect;
        public int             GetResponseLanguageList;
        public ArrayList<String> LanguageList;
        public int             GetResponseLanguageSelect;
        public String          LanguageSelect;
        public int             GetResponseHomeDefaultLayout;
        public int             GetResponseSubScreenDefaultLayout;
        public int             HomeDefaultLayout;
        public int             SubScreenDefaultLayout;
        public int             IsLayoutSnapshotId;
        // ShowSourceNameLabel
        public int GetShowSourceNameLabel;
        //显示源名称标签列表
        public List<ShowSourceNameLabelBean> ShowSourceNameLabelList;
        // ShowIpOnStatusBar
        public int GetShowIpOnStatusBar;
        //显示IP地址
        public int ShowIpOnStatusBar;
        // ShowQRCode
        public int GetShowQRCode;
        //显示二维码
        public int ShowQRCode;
        //语音助手状态
        public int GetHelpControlStatus;
        public int HelpControlStatus;
        public int GetResponseShowNameOnElectronicClassroom;
        public int ShowNameOnElectronicClassroom;
        //显示热点在状态栏
        public int GetResponseShowApOnStatusBar;
        public int ShowApOnStatusBar;
        //文件默认打开方式 0-永中 1-WPS
        public int GetResponseDocumentOpenWay;
        public int DocumentOpenWay;
        //主屏投屏策略
        public int GetCastSourcePolicyOnMainScreen;
        public int CastSourcePolicyOnMainScreen;
        //副屏投屏策略
        public int GetCastSourcePolicyOnSubScreen;
        public int CastSourcePolicyOnSubScreen;
        //HDMI1投屏策略（主屏）
        public int GetHDMIOnePolicyOnMainScreen;
        public int HDMIOnePolicyOnMainScreen;
        //HDMI1投屏策略（副屏）
        public int GetHDMIOnePolicyOnSubScreen;
        public int HDMIOnePolicyOnSubScreen;
        //是否隐藏鼠标指针
        public int GetResponseHideMouse;
        public int HideMouse;
        //HDMI2投屏策略（主屏）
        public int GetHDMITwoPolicyOnMainScreen;
        public int HDMITwoPolicyOnMainScreen;
        //HDMI2投屏策略（副屏）
        public int GetHDMITwoPolicyOnSubScreen;
        public int HDMITwoPolicyOnSubScreen;
        //截屏图片悬浮粘贴球显示
        public int GetResponseScreenshotPopupAssistant;
        public int ScreenshotPopupAssistant;

        @Override
        public String bindMethodName() {
            return "OptionPersonalGetResponse";
        }

        @Override
        public String toString() {
            // Stops after IsLayoutSnapshotId. Every field declared after it, including the label,
            // IP, QR code, policy and sub-screen layout fields, is left out of the output.
            return "tagOptionPersonalGetResponse [GetResponseName=" + GetResponseName + ", Name=" + Name + ", GetResponseWallpaperIdList="
                    + GetResponseWallpaperIdList + ", WallpaperIdList=" + WallpaperIdList + ", GetResponseWallpaperIdSelect="
                    + GetResponseWallpaperIdSelect + ", WallpaperIdSelect=" + WallpaperIdSelect + ", GetResponseLanguageList="
                    + GetResponseLanguageList + ", LanguageList=" + LanguageList + ", GetResponseLanguageSelect="
                    + GetResponseLanguageSelect + ", LanguageSelect=" + LanguageSelect + ", GetResponseHomeDefaultLayout="
                    + GetResponseHomeDefaultLayout + ", HomeDefaultLayout=" + HomeDefaultLayout + ", IsLayoutSnapshotId="
                    + IsLayoutSnapshotId + "]";
        }
    }

    /**
     * Plain holder for a wallpaper id and its Data string. Unlike BoxInfo and tagZoneItem, it does
     * not implement Serializable.
     */
    public static class tagWallpaperItem {
        public String Id;
        public String Data;

        @Override
        public String toString() {
            return "tagWallpaperItem [Id=" + Id + ", Data=" + Data + "]";
        }
    }

    /**
     * Implementing Serializable with serialVersionUID fixed at 1 lets Java serialization read back
     * older instances as long as field changes stay compatible.
     */
    public static class BoxInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String hwid;
    }

    /**
     * Asks for the Data of several wallpapers in one round trip, one id per list entry. The
     * response has a BigPic field of its own as well.
     */
    public static final class tagOptionWallpaperDataGet extends Protocol.tagRequestType {
        public ArrayList<String> WallpaperIdList;
        public boolean         BigPic;

        @Override
        public String bindMethodName() {
            return "OptionWallpaperDataGet";
        }

    }

    public static final class tagOptionWallpaperDataGetResponse extends Protocol.tagRequestType {
        public ArrayList<tagWallpaperItem> WallpaperList;
        public boolean                   BigPic;

        @Override
        public String bindMethodName() {
            return "OptionWallpaperDataGetResponse";
        }

        @Override
        public String toString() {
            return "tagOptionWallpaperDataGetResponse [WallpaperList=" + WallpaperList + ", BigPic=" + BigPic + "]";
        }
    }

    /**
     * Seven int selectors. Each one matches a GetResponse flag and its value group in
     * tagOptionTimeGetResponse: Date returns Year, Month and Day, and Time returns Hour, Minute
     * and Second.
     */
    public static final class tagOptionTimeGet extends Protocol.tagRequestType {
        public int GetAutoDateTime;
        public int GetDate;
        public int GetTime;
        public int GetUse24Hour;
        public int GetAutoZone;
        public int GetZoneList;
        public int GetZoneSelect;

        @Override
        public String bindMethodName() {
            return "OptionTimeGet";

        }

        @Override
        public String toString() {
            return "tagOptionTimeGet [GetAutoDateTime=" + GetAutoDateTime + ", GetDate=" + GetDate + ", GetTime=" + GetTime
                    + ", GetUse24Hour=" + GetUse24Hour + ", GetAutoZone=" + GetAutoZone + ", GetZoneList=" + GetZoneList
                    + ", GetZoneSelect=" + GetZoneSelect + "]";
        }
    }

    public static final class tagOptionTimeGetResponse extends Protocol.tagRequestType {
        //时间日期自动获取
        public int GetResponseAutoDateTime;
        public int AutoDateTime;
        //日期
        public int GetResponseDate;
        public int Year;
        public int Month;
        public int Day;
        //时间
        public int GetResponseTime;
        public int Hour;
        public int Minute;
        public int Second;
        //24小时制
        public int GetResponseUse24Hour;
        public int Use24Hour;
        //自动获取时区
        public int GetResponseAutoZone;
        public int AutoZone;
        //可选时区列表
        public int GetResponseZoneList;
        /**
         * Zones are returned as tagZoneItem objects. The set request, however, takes ZoneSelect as
         * a plain String.
         */
        public ArrayList<tagZoneItem> ZoneList;
        //所选时区
        public int GetResponseZoneSelect;
        public tagZoneItem   ZoneSelect;

        @Override
        public String bindMethodName() {
            return "OptionTimeGetResponse";
        }

        @Override
        public String toString() {
            return "tagOptionTimeGetResponse [GetResponseAutoDateTime=" + GetResponseAutoDateTime + ", AutoDateTime=" + AutoDateTime
                    + ", GetResponseDate=" + GetResponseDate + ", Year=" + Year + ", Month=" + Month + ", Day=" + Day + ", GetResponseTime="
                    + GetResponseTime + ", Hour=" + Hour + ", Minute=" + Minute + ", Second=" + Second + ", GetResponseUse24Hour="
                    + GetResponseUse24Hour + ", Use24Hour=" + Use24Hour + ", GetResponseAutoZone=" + GetResponseAutoZone + ", AutoZone="
                    + AutoZone + ", GetResponseZoneList=" + GetResponseZoneList + ", ZoneList=" + ZoneList + ", GetResponseZoneSelect="
                    + GetResponseZoneSelect + ", ZoneSelect=" + ZoneSelect + "]";
        }
    }

    /**
     * Time write request. Each Set int is followed by the values it covers; the date and time
     * flags each govern three fields.
     */
    public static final class tagOptionTimeSet extends Protocol.tagRequestType {
        public int    SetAutoDateTime;
        public int    AutoDateTime;

        public int SetDate;
        /**
         * No range is checked in this class. Whatever ints a caller stores in Year, Month, Day,
         * Hour, Minute and Second are carried unchanged.
         */
        public int Year;
        public int Month;
        public int Day;

        public int SetTime;
        public int Hour;
        public int Minute;
        public int Second;

        public int SetUse24Hour;
        public int Use24Hour;

        public int SetAutoZone;
        public int AutoZone;

        public int    SetZoneSelect;
        /**
         * A String, whereas OptionTimeGetResponse gives a tagZoneItem, so a caller has to turn the
         * chosen item into a String before sending.
         */
        public String ZoneSelect;

        @Override
        public String toString() {
            return "tagOptionTimeSet [SetAutoDateTime=" + SetAutoDateTime + ", AutoDateTime=" + AutoDateTime + ", SetDate=" + SetDate
                    + ", Year=" + Year + ", Month=" + Month + ", Day=" + Day + ", SetTime=" + SetTime + ", Hour=" + Hour + ", Minute="
                    + Minute + ", Second=" + Second + ", SetUse24Hour=" + SetUse24Hour + ", Use24Hour=" + Use24Hour + ", SetAutoZone="
                    + SetAutoZone + ", AutoZone=" + AutoZone + ", SetZoneSelect=" + SetZoneSelect + ", ZoneSelect=" + ZoneSelect + "]";
        }

        @Override
        public String bindMethodName() {
            return "OptionTimeSet";
        }
    }

    /**
     * Time write reply. It has SetResponseAutoZone but no AutoZone value field, and its toString
     * leaves out AutoDateTime and Use24Hour.
     */
    public static final class tagOptionTimeSetResponse extends Protocol.tagRequestType {

        public int SetResponseAutoDateTime;
        public int AutoDateTime;

        public int Year;
        public int Month;
        public int Day;

        public int Hour;
        public int Minute;
        public int Second;

        public int SetResponseDate;
        public int SetResponseTime;

        public int SetResponseUse24Hour;
        public int Use24Hour;

        public int SetResponseAutoZone;

        public int    SetResponseZoneSelect;
        public String ZoneSelect;

        @Override
        public String bindMethodName() {
            return "OptionTimeSetResponse";
        }

        @Override
        public String toString() {
            return "tagOptionTimeSetResponse [SetResponseAutoDateTime=" + SetResponseAutoDateTime + ", Year=" + Year + ", Month=" + Month
                    + ", Day=" + Day + ", Hour=" + Hour + ", Minute=" + Minute + ", Second=" + Second + ", SetResponseDate=" + SetResponseDate
                    + ", SetResponseTime=" + SetResponseTime + ", SetResponseUse24Hour=" + SetResponseUse24Hour + ", SetResponseAutoZone="
                    + SetResponseAutoZone + ", SetResponseZoneSelect=" + SetResponseZoneSelect + ", ZoneSelect=" + ZoneSelect + "]";
        }
    }

    /**
     * Serializable with a fixed serialVersionUID of 1. Offset is an int whose unit is not defined
     * in this class.
     */
    public static class tagZoneItem implements Serializable {
        private static final long serialVersionUID = 1L;
        public String Id;
        public int    Offset;
        public String DisplayName;
    }

    /**
     * The only field selects the language in which UpdateNote is requested.
     */
    public static final class tagOptionSystemGet extends Protocol.tagRequestType {

        public String UpdateNoteLanguageCode;

        @Override
        public String bindMethodName() {
            return "OptionSystemGet";
        }

    }

    /**
     * System information reply. It carries both a nested UpdateInfo and top-level copies of
     * AutoDownloadUpdate, TotalSize, UpdateVersion, UpdateNote and status, and the two sets are
     * separate fields that may differ.
     */
    public static final class tagOptionSystemGetResponse extends Protocol.tagRequestType {

        /**
         * Inside this class the simple name UpdateInfo in an expression means this field, not the
         * nested type, so static access to the type needs SettingDefines.UpdateInfo.
         */
        public UpdateInfo UpdateInfo;

        public String ProductModel;
        public String SystemVersion;

        public String HardwareVersion;

        public int AutoDownloadUpdate;
        public long TotalSize;
        public String UpdateVersion;
        public String UpdateNote;

        public int status;
        public int DelayStartSecond;
        public int SupportSetDelayStart; //是否支持延时启动设定
        public int AutoRebootEnable;
        public int SetAutoRebootEnable;
        public long AutoRebootTime;
        public int SetAutoRebootTime;
        public String SoftwareNameModel;

        /**
         * Reads only the top-level UpdateVersion, not UpdateInfo.UpdateVersion. For example, null
         * or "" yields false, while any non-empty version string yields true.
         */
        public boolean haveUpdate() {
            return UpdateVersion != null && !UpdateVersion.isEmpty();
        }

        @Override
        public String bindMethodName() {
            return "OptionSystemGetResponse";
        }

        @Override
        public String toString() {
            // The delay-start, auto-reboot and SoftwareNameModel fields are not included in the
            // output.
            return "tagOptionSystemGetResponse [ProductModel=" + ProductModel + ", SystemVersion=" + SystemVersion + ", HardwareVersion="
                    + HardwareVersion + ", AutoDownloadUpdate=" + AutoDownloadUpdate + ", TotalSize=" + TotalSize + ", UpdateVersion="
                    + UpdateVersion + ", UpdateNote=" + UpdateNote + ", status=" + status + ", UpdateInfo=" + UpdateInfo + "]";
        }
    }

    /**
     * System write request. The flag-and-value pairs are SetAutoDownloadUpdate with
     * AutoDownloadUpdate, SetDelayStart with DelayStartSecond, SetAutoRebootEnable with
     * AutoRebootEnable (the value is declared first), and SetAutoRebootTime with the long
     * AutoRebootTime.
     */
    public static final class tagOptionSystemSet extends Protocol.tagRequestType {
        public int    SetAutoDownloadUpdate;
        public int    AutoDownloadUpdate;
        public int    SetDelayStart;
        public int    DelayStartSecond;
        public int    AutoRebootEnable;
        public int    SetAutoRebootEnable;
        public long   AutoRebootTime;
        public int    SetAutoRebootTime;
        @Override
        public String bindMethodName() {
            return "OptionSystemSet";
        }
    }

    /**
     * Mirrors tagOptionSystemSet, with SetResponse flags in place of the Set flags and the delay
     * and reboot values returned alongside.
     */
    public static final class tagOptionSystemSetResponse extends Protocol.tagRequestType {

        public int           SetResponseAutoDownloadUpdate;
        public int           SetResponseDelayStart;
        public int           DelayStartSecond;
        public int           AutoRebootEnable;
        public int           SetResponseAutoRebootEnable;
        public long          AutoRebootTime;
        public int           SetResponseAutoRebootTime;

        @Override
        public String bindMethodName() {
            return "OptionSystemSetResponse";
        }

    }

    /**
     * Has no fields: the message name alone is the request.
     */
    public static final class tagOptionSystemCheckUpdate extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return "OptionSystemCheckUpdate";
        }

    }

    public static final class tagOptionSystemCheckUpdateResponse extends Protocol.tagRequestType {
        /**
         * A plain int. The CHECK_UPDATE_ constants declared after this class give names to 0, 1,
         * -1 and -2.
         */
        public int CheckUpdateResult;

        @Override
        public String bindMethodName() {
            return "OptionSystemCheckUpdateResponse";
        }

        @Override
        public String toString() {
            return "tagOptionSystemCheckUpdateResponse [CheckUpdateResult=" + CheckUpdateResult + "]";
        }
    }


    /**
     * 检查更新状态
     */
    public static final int CHECK_UPDATE_NOT_HAVE_UPDATE                    = 0;
    public static final int CHECK_UPDATE_FIND_UPDATE                        = 1;
    /** -1-请求无法连接更新服务 -2-检查更新超时  0-无更新 1-检测到可用更新 */
    public static final int CHECK_UPDATE_ERROR_UNABLE_CONNECT_SERVICE       = -1;
    public static final int CHECK_UPDATE_ERROR_TIMEOUT                      = -2;

    /**
     * UpdateVersion is a free String. Nothing here compares it with the version reported in
     * tagOptionSystemGetResponse.
     */
    public static final class tagOptionSystemDownloadUpdate extends Protocol.tagRequestType {
        public int    DownloadAction;
        public String UpdateVersion;

        @Override
        public String bindMethodName() {
            return "OptionSystemDownloadUpdate";
        }
    }


    public static final class tagOptionSystemDownloadUpdateResponse extends Protocol.tagRequestType {
        public int DownloadUpdateResult;

        @Override
        public String bindMethodName() {
            return "OptionSystemDownloadUpdateResponse";
        }

    }
    //下载状态 -1:网络错误 0:空闲 1:下载中 2:暂停 3:下载完成
    public static final int DOWNLOAD_UPDATE_STATUS_ERR_NETWORK              = -1;
    /**
     * The DOWNLOAD_UPDATE_STATUS_ values run from -1 to 3.
     */
    public static final int DOWNLOAD_UPDATE_STATUS_IDLE                     = 0;
    public static final int DOWNLOAD_UPDATE_STATUS_WORKING                  = 1;
    public static final int DOWNLOAD_UPDATE_STATUS_PAUSE                    = 2;
    public static final int DOWNLOAD_UPDATE_STATUS_FINISHED                 = 3;
    /**
     * These two are a separate pair from the DOWNLOAD_UPDATE_STATUS_ set: WORKING is 1 and
     * FINISHED is 0. isDownloadFinished compares DownloadStatus against DOWNLOAD_UPDATE_FINISHED.
     */
    public static final int DOWNLOAD_UPDATE_WORKING                         = 1;
    public static final int DOWNLOAD_UPDATE_FINISHED                        = 0;

    //下载更新的错误码
    public static final int DOWNLOAD_UPDATE_ERROR_STORAGE_NOT_WRITE         = -2;
    /**
     * The download error codes are all negative, -1 through -4. The -1 code is declared after the
     * other three.
     */
    public static final int DOWNLOAD_UPDATE_ERROR_STORAGE_SPACE_FULL        = -3;
    public static final int DOWNLOAD_UPDATE_ERROR_NOT_HAVE_UPDATE           = -4;
    public static final int DOWNLOAD_UPDATE_ERROR_UNABLE_CONNECT_SERVICE    = -1;

    /**
     * Deprecated for Java callers only. Its response class and the
     * METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE_STATUS_GET constants carry no such mark.
     */
    @Deprecated
    public static final class tagOptionSystemDownloadUpdateStatusGet extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return "OptionSystemDownloadUpdateStatusGet";
        }

    }

    /**
     * 下载状态查询的响应
     */
    public static final class tagOptionSystemDownloadUpdateStatusGetResponse extends Protocol.tagRequestType {
        /**
         * The number checked by isDownloadFinished. The sizes and the speed below are longs.
         */
        public int  DownloadStatus;
        public long TotalSize;
        public long DownloadedSize;
        public long DownloadSpeed;

        @Override
        public String bindMethodName() {
            return "OptionSystemDownloadUpdateStatusGetResponse";

        }

        /**
         * True only when all three conditions hold: DownloadStatus equals DOWNLOAD_UPDATE_FINISHED
         * (0), TotalSize is non-zero, and DownloadedSize equals TotalSize. For example, status 0
         * with both sizes at 5000 gives true; status 0 with both sizes at 0 gives false, because a
         * zero total never counts as finished.
         */
        public boolean isDownloadFinished() {
            if (DownloadStatus == DOWNLOAD_UPDATE_FINISHED && TotalSize != 0 && TotalSize == DownloadedSize) {
                return true;
            }
            return false;
        }

    }

    /**
     * Neither extends a Protocol type nor has bindMethodName. In this file it appears only as the
     * UpdateInfo field of tagOptionSystemGetResponse.
     */
    public static final class UpdateInfo{
        public int AutoDownloadUpdate;
        public long TotalSize;
        public String UpdateVersion;
        public String UpdateNote;
        public int status; //版本状态 -1-请求无法连接更新服务 -2-检查更新超时 0-无更新 1-检测到可用更新
        /**
         * Same name as the field in tagOptionSystemDownloadUpdateStatusGetResponse.
         * isDownloadFinished reads that other class's field, not this one.
         */
        public int DownloadStatus;

        @Override
        public String toString() {
            return "UpdateInfo [AutoDownloadUpdate=" + AutoDownloadUpdate + ", TotalSize=" + TotalSize + ", UpdateVersion=" + UpdateVersion
                    + ", UpdateNote=" + UpdateNote + ", status=" + status + ", DownloadStatus=" + DownloadStatus + "]";
        }

    }

    public static final class tagOptionSystemInstallUpdate extends Protocol.tagRequestType {
        public String UpdateVersion;//目标版本号
        @Override
        public String bindMethodName() {
            return "OptionSystemInstallUpdate";
        }
    }

    /**
     * InstallUpdateResult takes the INSTALL_UPDATE_ values declared after this class.
     * InstallUpdateAfterSeconds comes with it.
     */
    public static final class tagOptionSystemInstallUpdateResponse extends Protocol.tagRequestType {

        public int InstallUpdateResult;
        public int InstallUpdateAfterSeconds;

        @Override
        public String bindMethodName() {
            return "OptionSystemInstallUpdateResponse";
        }

    }

    /**
     * 安装升级包 InstallUpdateResult=1时，为可以安装，-1为不存在可安装升级包,-2为下载进度未完成,-3为升级包解析校验失败
     */
    public static final int INSTALL_UPDATE_WILL_DO                          = 1;
    public static final int INSTALL_UPDATE_ERROR_NOT_HAVE_UPDATE            = -1;
    public static final int INSTALL_UPDATE_ERROR_NOT_DOWNLOAD_FINISH        = -2;
    public static final int INSTALL_UPDATE_ERROR_PARSE_ERROR                = -3;

    /**
     * Has no fields, so sending this message carries no parameters. The reply gives only
     * ResetFactoryAfterSeconds.
     */
    public static final class tagOptionSystemResetFactory extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return "OptionSystemResetFactory";
        }

    }

    public static final class tagOptionSystemResetFactoryResponse extends Protocol.tagRequestType {

        public int ResetFactoryAfterSeconds;

        @Override
        public String bindMethodName() {
            return "OptionSystemResetFactoryResponse";
        }

    }

    public static final class tagOptionAdminGet extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return "OptionAdminGet";
        }

    }

    /**
     * UsePassword is an int and PasswordHint a String, and both are printed by toString.
     */
    public static final class tagOptionAdminGetResponse extends Protocol.tagRequestType {

        public int    UsePassword;
        public String PasswordHint;

        @Override
        public String bindMethodName() {
            return "OptionAdminGetResponse";
        }

        @Override
        public String toString() {
            return "tagOptionAdminGetResponse [UsePassword=" + UsePassword + ", PasswordHint=" + PasswordHint + "]";
        }

    }

    /**
     * The password fields are plain Strings named as MD5 values. Nothing in this class computes
     * them, so a caller must fill them in before sending.
     */
    public static final class tagOptionAdminSet extends Protocol.tagRequestType {

        public String MD5OldAdminPassword;
        public String MD5NewAdminPassword;
        public String PasswordHint;

        @Override
        public String bindMethodName() {
            return "OptionAdminSet";
        }

    }

    /**
     * Declares no fields of its own, so whatever it reports comes from tagResponseType.
     */
    public static final class tagOptionAdminSetResponse extends Protocol.tagResponseType {

        @Override
        public String bindMethodName() {
            return "OptionAdminSetResponse";
        }

    }

    public static final class tagOptionAdminCheck extends Protocol.tagRequestType {
        public String MD5AdminPassword;

        @Override
        public String bindMethodName() {
            return "OptionAdminCheck";
        }

    }

    /**
     * Extends tagResponseType, which is where the Result field printed in toString comes from.
     */
    public static final class tagOptionAdminCheckResponse extends Protocol.tagResponseType {

        public String PasswordHint;

        @Override
        public String bindMethodName() {
            return "OptionAdminCheckResponse";
        }

        @Override
        public String toString() {
            return "tagOptionAdminCheckResponse [Result=" + Result + ", PasswordHint=" + PasswordHint + "]";
        }

    }

    /**
     * 显示源名称标签
     */
    public static class ShowSourceNameLabelBean {
        /**显示源名称标签类型*/
        public int showSourceNameLabelType;
        /**是否显示源名称标签*/
        public int showSourceNameLabel;
    }
    //源名称标签类型
    /**设备信源*/
    public static final int SHOW_NAME_LABEL_FOR_DEVICE_SOURCE = 0x01 ;
    /**文件信源*/
    public static final int SHOW_NAME_LABEL_FOR_FILE_SOURCE = 0x02 ;
    /**书写板*/
    public static final int SHOW_NAME_LABEL_FOR_HANDWRITING_BOARD = 0x03 ;
}
