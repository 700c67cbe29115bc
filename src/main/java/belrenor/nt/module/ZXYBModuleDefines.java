/*
 * Declares the names, codes and message classes of a remote request/response protocol. Its parts
 * are method-name strings, integer result and option codes, and one nested class per message. Each
 * class whose name starts with tagRemote or tagOption extends Protocol.tagRequestType, and its
 * constructor writes the matching method-name constant into the inherited MethodName field, so a
 * constant and its class must be changed together. Requests, their responses and the unsolicited
 * notify messages mostly share key fields such as ClassName, UUID, SurfaceId or PkgName, so a
 * reply carries the same keys as the request it answers. The small item classes near the top serve
 * as elements of the list fields in the teacher, class and student messages.
 */
package belrenor.nt.module;

import java.io.Serializable;
import java.util.ArrayList;

import belrenor.common.LogUtils;
import belrenor.nt.Protocol;

/**
 * All members are static constants or static nested classes, so an instance of the outer class
 * would hold no state; final stops it from being subclassed.
 */
public final class ZXYBModuleDefines
{
    
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    // 维护和获取配置信息接口
    //
    // 获取配置信息
    public static final String METHOD_REMOTE_ZXYB_CONFIGURE_GET          = "RemoteZXYBConfigureGet";
    /**
     * For the ZXYB methods the response string is the request string with Response appended;
     * following that pattern keeps a new pair recognisable next to its request constant.
     */
    public static final String METHOD_REMOTE_ZXYB_CONFIGURE_GET_RESPONSE = "RemoteZXYBConfigureGetResponse";
    // 设置配置信息
    public static final String METHOD_REMOTE_ZXYB_CONFIGURE_SET          = "RemoteZXYBConfigureSet";
    /**
     * tagRemoteZXYBConfigureSet and tagRemoteZXYBConfigureSetResponse put these two strings into
     * MethodName in their constructors.
     */
    public static final String METHOD_REMOTE_ZXYB_CONFIGURE_SET_RESPONSE = "RemoteZXYBConfigureSetResponse";
    
    // 教师接口
    //
    // 获取教师列表
    public static final String METHOD_REMOTE_ZXYB_TEACHER_LIST_GET = "RemoteZXYBTeacherListGet";
    
    /**
     * tagRemoteZXYBTeacherListGetResponse carries this name, with one tagZXYBDeviceItem per
     * teacher in its TeacherList.
     */
    public static final String METHOD_REMOTE_ZXYB_TEACHER_LIST_GET_RESPONSE = "RemoteZXYBTeacherListGetResponse";
    /**
     * No request constant pairs with this notify name; tagRemoteZXYBTeacherNotify carries it with
     * the same ArrayList of tagZXYBDeviceItem as the list response, so both lists can be read by
     * the same code.
     */
    public static final String METHOD_REMOTE_ZXYB_TEACHER_NOTIFY            = "RemoteZXYBTeacherNotify";
    
    // 选中教师列表
    public static final String METHOD_REMOTE_ZXYB_TEACHER_SELECT_SET          = "RemoteZXYBTeacherSelectSet";
    /**
     * The select request sends only a UUIDList, and its response holds only Result and Describe,
     * with no list echoed back.
     */
    public static final String METHOD_REMOTE_ZXYB_TEACHER_SELECT_SET_RESPONSE = "RemoteZXYBTeacherSelectSetResponse";
    
    // 设置教师UUID
    public static final String METHOD_REMOTE_ZXYB_TEACHER_SET          = "RemoteZXYBTeacherSet";
    /**
     * The teacher set response echoes Type, UUID, Name and DeleteUUIDList, but not the NewUUID and
     * NewName fields of the request.
     */
    public static final String METHOD_REMOTE_ZXYB_TEACHER_SET_RESPONSE = "RemoteZXYBTeacherSetResponse";

    //
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    // 信源切换接口
    //
    // 信源切换结果
    public static final int RESULT_SRC_SWITCH_SUCCESS        = 0;
    /**
     * Source-switch results use 0 for success, the same value as RESULT_ZXYB_SUCCUCE, so a zero
     * Result reads as success under either table.
     */
    public static final int RESULT_SRC_SWITCH_NO_SRC         = 1;
    /**
     * Values 1 to 3 here overlap numerically with the classroom codes RESULT_ZXYB_REPEAT_UUID to
     * RESULT_ZXYB_NO_USB_DISK, so a nonzero Result can only be read against the method name of the
     * response it came in.
     */
    public static final int RESULT_SRC_SWITCH_NO_FORWARD     = 2;
    public static final int RESULT_SRC_SWITCH_NO_BACKWARD    = 3;
    
    // 切换类型
    // 向前切换
    public static final int REMOTE_SRC_SWITCH_TYPE_FORWARD   = 0;
    // 向后切换
    public static final int REMOTE_SRC_SWITCH_TYPE_BACKWARD  = 1;
    
    // 切换信源
    public static final String METHOD_REMOTE_SRC_SWITCH_REQUEST  = "RemoteSrcSwitchRequest";
    /**
     * Unlike the ZXYB methods, the source-switch and source-clean pairs swap the word Request for
     * Response rather than appending Response, so the suffix pattern cannot be used to derive
     * these names.
     */
    public static final String METHOD_REMOTE_SRC_SWITCH_RESPONSE = "RemoteSrcSwitchResponse";

    // 清除信源
    public static final String METHOD_REMOTE_SRC_CLEAN_REQUEST   = "RemoteSrcCleanRequest";
    /**
     * tagRemoteSrcCleanRequest carries only a SurfaceId, while the switch request also carries a
     * Type; both responses echo SurfaceId next to Result and Describe.
     */
    public static final String METHOD_REMOTE_SRC_CLEAN_RESPONSE  = "RemoteSrcCleanResponse";

    //
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    
    // 班级接口
    //
    // 班级相关错误码
    public static final int RESULT_ZXYB_CONNECT_SERVER_FAILED             = 10;
    /**
     * The class-level error codes start at 10, above the classroom codes 0 to 9 defined further
     * down, so the two sets share no values.
     */
    public static final int RESULT_ZXYB_TEACHER_NUMBER_OVERFLOW           = 11;
    public static final int RESULT_ZXYB_CLASS_NUMBER_OVERFLOW             = 12;
    public static final int RESULT_ZXYB_CLASS_STUDENT_NUMBER_OVERFLOW     = 13;
    public static final int RESULT_ZXYB_INVALID_FILE_TYPE                 = 14;
    public static final int RESULT_ZXYB_INVALID_FILE_PATH                 = 15;
    public static final int RESULT_ZXYB_DISK_NOT_EXIST                    = 16;
    /**
     * The student-import parse failure code 19, defined further down, continues this decimal
     * numbering.
     */
    public static final int RESULT_ZXYB_SERVER_PORT_ERROR                 = 18; // 服务端口错误

    // 查询班级列表
    public static final String METHOD_REMOTE_ZXYB_CLASS_LIST_GET           = "RemoteZXYBClassListGet";
    /**
     * The list response returns tagZXYBClassItem entries, and the class notify name below carries
     * a ClassList of the same element type.
     */
    public static final String METHOD_REMOTE_ZXYB_CLASS_LIST_GET_RESPONSE  = "RemoteZXYBClassListGetResponse";
    
    // 班级变化通知
    public static final String METHOD_REMOTE_ZXYB_CLASS_NOTIFY             = "RemoteZXYBClassNotify";
    
    // 查询班级的成员信息
    public static final String METHOD_REMOTE_ZXYB_CLASS_INFO_GET           = "RemoteZXYBClassInfoGet";
    /**
     * The info response returns the members as tagZXYBDeviceItem entries together with counts and
     * the thumbnail size and orientation codes for that class.
     */
    public static final String METHOD_REMOTE_ZXYB_CLASS_INFO_GET_RESPONSE  = "RemoteZXYBClassInfoGetResponse";
    
    // 班级的成员信息变化通知
    public static final String METHOD_REMOTE_ZXYB_CLASS_INFO_NOTIFY        = "RemoteZXYBClassInfoNotify";

    // 删除班级
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_DELETE          = "RemoteZXYBClassTempletDelete";
    /**
     * Delete, rename and create requests name the class by ClassName, and their responses echo
     * ClassName back next to Result and Describe.
     */
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_DELETE_RESPONSE = "RemoteZXYBClassTempletDeleteResponse";

    // 重命名班级
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_RENAME          = "RemoteZXYBClassTempletRename";
    /**
     * Rename sends both ClassName and NewClassName, but its response echoes only ClassName.
     */
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_RENAME_RESPONSE = "RemoteZXYBClassTempletRenameResponse";

    // 创建班级
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_CREATE          = "RemoteZXYBClassTempletCreate";
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_CREATE_RESPONSE = "RemoteZXYBClassTempletCreateResponse";

    // 导出全部班级
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_EXPORT          = "RemoteZXYBClassTempletExport";
    /**
     * Export and save requests carry only a FilePath, and both responses echo that FilePath with
     * Result and Describe.
     */
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_EXPORT_RESPONSE = "RemoteZXYBClassTempletExportResponse";

    // 导入班级
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_IMPORT          = "RemoteZXYBClassTempletImport";
    /**
     * The import response carries a whole-class tally in ImportClassResult and a per-row list of
     * ImportStudentFailedResult entries.
     */
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_IMPORT_RESPONSE = "RemoteZXYBClassTempletImportResponse";
    
    // 保存名单
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SAVE          = "RemoteZXYBClassTempletSave";
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SAVE_RESPONSE = "RemoteZXYBClassTempletSaveResponse";

    // 设置选中班级
    public static final int REMOTE_ZXYB_OPERATION_ADD = 0;
    /**
     * These operation codes are declared with the select method names;
     * tagRemoteZXYBClassTempletSelect and its response each carry an int Operation next to
     * ClassName.
     */
    public static final int REMOTE_ZXYB_OPERATION_DELETE = 1;
    public static final int REMOTE_ZXYB_OPERATION_MODIFY = 2;

    /**
     * The select response echoes both Operation and ClassName and prints both in its toString.
     */
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SELECT          = "RemoteZXYBClassTempletSelect";
    public static final String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SELECT_RESPONSE = "RemoteZXYBClassTempletSelectResponse";

    //
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    
    // 课堂设置接口
    //
    public static final int RESULT_ZXYB_SUCCUCE = 0;
    /**
     * The values 1 and 2 here equal RESULT_SRC_SWITCH_NO_SRC and RESULT_SRC_SWITCH_NO_FORWARD,
     * which is another reason a Result must be read against the method it came back on.
     */
    public static final int RESULT_ZXYB_REPEAT_UUID = 1;
    public static final int RESULT_ZXYB_REPEAT_NAME = 2;
    public static final int RESULT_ZXYB_NO_USB_DISK = 3;
    public static final int RESULT_ZXYB_USB_DISK_FULL = 4;
    public static final int RESULT_ZXYB_USB_DISK_WRITELESS = 5;
    public static final int RESULT_ZXYB_CLASS_EXIST = 6;
    public static final int RESULT_ZXYB_CLASS_NOT_EXIST = 7;
    public static final int RESULT_ZXYB_DEVICE_NOT_EXIST = 8;

    /**
     * 9 is the highest classroom code; the class-level codes pick up at 10.
     */
    public static final int RESULT_ZXYB_NUMBER_OVERFLOW = 9;
    
    // 增加授权名单
    public static final String METHOD_REMOTE_ZXYB_STUDENT_SET          = "RemoteZXYBStudentSet";
    /**
     * The student set request can carry a single student (UUID, Name), a batch in UUIDList and
     * replacement values in NewUUID and NewName, chosen by Type; the response echoes Type,
     * ClassName, UUID, Name and UUIDList but not the New fields.
     */
    public static final String METHOD_REMOTE_ZXYB_STUDENT_SET_RESPONSE = "RemoteZXYBStudentSetResponse";

    // 课堂模式下学生点屏接口
    public static final String METHOD_REMOTE_ZXYB_STUDENT_ONSCREEN          = "RemoteZXYBStudentOnScreen";
    /**
     * The on-screen request names a student by UUID within ClassName plus an Operation, and its
     * response echoes all three.
     */
    public static final String METHOD_REMOTE_ZXYB_STUDENT_ONSCREEN_RESPONSE = "RemoteZXYBStudentOnScreenResponse";
    
    // 个人设置
    public static final String METHOD_REMOTE_ZXYB_CLASS_CONFIGURE_SET          = "RemoteZXYBClassConfigureSet";
    /**
     * The class configure request pairs a Set int with a value for thumbnail size, thumbnail
     * orientation and the compare list, and has a lone SetCleanHistory; its response repeats all
     * of those fields.
     */
    public static final String METHOD_REMOTE_ZXYB_CLASS_CONFIGURE_SET_RESPONSE = "RemoteZXYBClassConfigureSetResponse";
    
    // 截图更新通知
    public static final String METHOD_REMOTE_ZXYB_STUDENT_THUMBNAIL_UPDATE = "RemoteZXYBStudentThumbnailUpdate";
    
    //
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    
    // 文件接口
    //
    // 查询文件列表
    public static final String METHOD_REMOTE_ZXYB_FILE_LIST_GET          = "RemoteZXYBFileListGet";
    /**
     * The file list request picks a Source and a FilePath; the response echoes both and returns
     * RemoteModuleDefines.tagFileInfo entries.
     */
    public static final String METHOD_REMOTE_ZXYB_FILE_LIST_GET_RESPONSE = "RemoteZXYBFileListGetResponse";

    // 文件来源
    public static final int REMOTE_ZXYB_FILE_SOURCE_LOCAL_DISK = 0;
    /**
     * These three values are the range for the two Source fields of the file list messages.
     */
    public static final int REMOTE_ZXYB_FILE_SOURCE_USB_DISK   = 1;
    public static final int REMOTE_ZXYB_FILE_SOURCE_CLOUD_DISK = 2;
    
    //
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    
    // 远程设置   
    public static final int REMOTE_ZXYB_CLASS_CONFIGURE_THUMBNAIL_SMALL = 0; // 小图
    /**
     * Size codes 0 to 2 are the values for the ThumbnailSize fields in the class info, class info
     * notify and class configure messages.
     */
    public static final int REMOTE_ZXYB_CLASS_CONFIGURE_THUMBNAIL_MIDLLE = 1; // 中图
    public static final int REMOTE_ZXYB_CLASS_CONFIGURE_THUMBNAIL_LARGE = 2; // 大图
    
    /**
     * Like the size codes these start at 0, so an int field that was never assigned reads as the
     * first option, small or vertical, rather than as unset.
     */
    public static final int REMOTE_ZXYB_CLASS_CONFIGURE_ORIENTATION_VERTICAL = 0; // 竖向
    public static final int REMOTE_ZXYB_CLASS_CONFIGURE_ORIENTATION_HORIZONTAL = 1; // 横向
    
    // 第三方应用
    
    public static final int DOWNLOAD_UPDATE_STATUS_ERR_NETWORK = -1; 
    /**
     * Idle is 0, which is also what DownloadStatus holds in a freshly built status response before
     * any field is filled in.
     */
    public static final int DOWNLOAD_UPDATE_STATUS_IDLE = 0; 
    public static final int DOWNLOAD_UPDATE_STATUS_WORKING = 1; 
    public static final int DOWNLOAD_UPDATE_STATUS_PAUSE = 2; 
    /**
     * isDownloadFinished does not test for this FINISHED value; it only returns true in the idle
     * state.
     */
    public static final int DOWNLOAD_UPDATE_STATUS_FINISHED = 3; 
    
    /**
     * These errors are negative and share -1 with DOWNLOAD_UPDATE_STATUS_ERR_NETWORK and
     * CHECK_UPDATE_ERROR_UNABLE_CONNECT_SERVICE, so a -1 means nothing until the field and method
     * it arrived in are known.
     */
    public static final int DOWNLOAD_UPDATE_ERROR_UNABLE_CONNECT_SERVICE = -1; // 无法链接服务器 
    public static final int DOWNLOAD_UPDATE_ERROR_STORAGE_NOT_WRITE = -2; // 存储设备不可写  
    public static final int DOWNLOAD_UPDATE_ERROR_STORAGE_SPACE_FULL = -3; // 空间不足  
    public static final int DOWNLOAD_UPDATE_ERROR_NOT_HAVE_UPDATE = -4; // 没有更新 
    
    /**
     * Here 0 means finished, whereas in the status table 0 means idle; the two tables must not be
     * mixed when testing a value.
     */
    public static final int DOWNLOAD_UPDATE_FINISHED = 0; // 下载完成
    public static final int DOWNLOAD_UPDATE_WORKING = 1; // 正在下载

    
    /**
     * tagOption3RDAppCheckUpdate carries this name, and its constructor takes no caller argument.
     */
    public static final String METHOD_OPTION_3RDAPP_CHECK_UPDATE = "Option3RdAppCheckUpdate";
    public static final String METHOD_OPTION_3RDAPP_CHECK_UPDATE_RESPONSE = "Option3RdAppCheckUpdateResponse";
    
    /**
     * Negative values are the two failure cases; of the non-negative values 0 reports no update
     * and only 1 reports one.
     */
    public static final int CHECK_UPDATE_ERROR_UNABLE_CONNECT_SERVICE  = -1; // 无法链接服务器
    public static final int CHECK_UPDATE_ERROR_TIMEOUT  = -2; // 连接服务器超时
    public static final int CHECK_UPDATE_NOT_HAVE_UPDATE = 0; // 没有更新
    public static final int CHECK_UPDATE_FIND_UPDATE = 1; // 发现新版本
    
    /**
     * The push-notify pair uses 0 for success and -1 for failure, whereas the install notify codes
     * below use 1 for failure.
     */
    public static final int NOTIFY_RESULT_SUCCESS = 0; // 服务器推送通知下载成功  
    public static final int NOTIFY_RESULT_FAILED = -1; // 服务器推送通知下载失败  

    
    /**
     * The download request carries DownloadAction, PkgName and UpdateVersion; its response reports
     * the outcome in DownloadUpdateResult rather than in a Result field.
     */
    public static final String METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE = "Option3RdAppDownloadUpdate";
    public static final String METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_RESPONSE = "Option3RdAppDownloadUpdateResponse";

    /**
     * Install has a request, a response and a separate notify; both the response and the notify
     * report in an InstallUpdateResult field.
     */
    public static final String METHOD_OPTION_3RDAPP_INSTALL_UPDATE = "Option3RdAppInstallUpdate";
    public static final String METHOD_OPTION_3RDAPP_INSTALL_UPDATE_RESPONSE = "Option3RdAppInstallUpdateResponse";
    public static final String METHOD_OPTION_3RDAPP_INSTALL_UPDATE_NOTIFY = "Option3RdAppInstallUpdateNotify";
    /**
     * The only non-negative install code is 1; the values -1 to -3 are the refusals listed below
     * it.
     */
    public static final int INSTALL_UPDATE_WILL_DO = 1 ;//马上安装
    public static final int INSTALL_UPDATE_ERROR_NOT_HAVE_UPDATE = -1 ; //没有下载更新包
    public static final int INSTALL_UPDATE_ERROR_NOT_DOWNLOAD_FINISH = -2;//更新包没下载完成
    public static final int INSTALL_UPDATE_ERROR_PARSE_ERROR = -3 ;//更新包文件解析错误
    
    /**
     * Install notify codes put success at 0 and failure at positive 1, so comparing an install
     * result with NOTIFY_RESULT_FAILED (-1) would never match a failure.
     */
    public static final int NOTIFY_RESULT_INSATLL_FAILED = 1 ;//安装失败的通知
    public static final int NOTIFY_RESULT_INSATLL_SUCCESS = 0 ;//安装成功的通知

    /**
     * The status response for this name supplies DownloadStatus and the two sizes that
     * isDownloadFinished checks.
     */
    public static final String METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_STATUS_GET = "Option3RdAppDownloadUpdateStatusGet";
    public static final String METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_STATUS_GET_RESPONSE = "Option3RdAppDownloadUpdateStatusGetResponse";
    
    /**
     * Delete cache and delete data each have a request carrying PkgName and a response carrying a
     * RemoteModuleDefines.RemoteAppInfo; only delete data also has a notify name.
     */
    public static final String METHOD_OPTION_3RDAPP_DELETE_CACHE = "Option3RdAppDeleteCache";
    public static final String METHOD_OPTION_3RDAPP_DELETE_CACHE_RESPONSE = "Option3RdAppDeleteCacheResponse";
    /**
     * Although only delete data has a notify method name, these constants cover both data and
     * cache, and tagOption3RdAppDeleteDataNotify carries a lower-case int type next to its Result.
     */
    public static final int NOTIFY_TYPE_DELETE_DATA = 0; // 删除用户数据通知  
    public static final int NOTIFY_TYPE_DELETE_CACHE = 1; // 删除缓存通知  
    
    public static final String METHOD_OPTION_3RDAPP_DELETE_DATA = "Option3RdAppDeleteData";
    public static final String METHOD_OPTION_3RDAPP_DELETE_DATA_RESPONSE = "Option3RdAppDeleteDataResponse";
    public static final String METHOD_OPTION_3RDAPP_DELETE_DATA_NOTIFY = "Option3RdAppDeleteDataNotify";
    
    /**
     * The get request has no payload; its response returns an AppList of
     * RemoteModuleDefines.RemoteAppInfo entries.
     */
    public static final String METHOD_OPTION_3RDAPP_GET = "Option3RdAppGet";
    public static final String METHOD_OPTION_3RDAPP_GET_RESPONSE = "Option3RdAppGetResponse";
    
    
    /**
     * The constant names say REMOTE but the strings start with Option; the string values are what
     * the permission classes put into MethodName.
     */
    public static final String METHOD_REMOTE_3RDAA_PERMISSION = "Option3RdAppPermission";
    public static final String METHOD_REMOTE_3RDAA_PERMISSION_RESPONSE = "Option3RdAppPermissionResponse";
    
    /**
     * The clean request has no fields of its own, and its response holds only Result and Describe.
     */
    public static final String METHOD_REMOTE_3RDAA_CLEAN = "Remote3RdAppClean";
    public static final String METHOD_REMOTE_3RDAA_CLEAN_RESPONSE = "Remote3RdAppCleanResponse";

    // 学生名单导入错误码

    public static final int RESULT_ZXYB_IMPORT_STUDENT_MISS_NAME = 0x01; // 缺少名字
    /**
     * The row codes are written in hex but are the plain values 1 to 7, so they overlap the
     * classroom codes 1 to 7 numerically and are told apart by the field that holds them.
     */
    public static final int RESULT_ZXYB_IMPORT_STUDENT_MISS_UUID = 0x02; // 缺少学号
    public static final int RESULT_ZXYB_IMPORT_STUDENT_NAME_LENGTH_OVERFLOW = 0x03; // 名字长度超过范围
    public static final int RESULT_ZXYB_IMPORT_STUDENT_UUID_LENGTH_OVERFLOW = 0x04; // 学号长度超过范围
    public static final int RESULT_ZXYB_IMPORT_STUDENT_REPEAT_NAME = 0x05; // 名字重复
    public static final int RESULT_ZXYB_IMPORT_STUDENT_REPEAT_UUID = 0x06; // 学号重复
    public static final int RESULT_ZXYB_IMPORT_STUDENT_NUMNER_OVERFLOW = 0x07; // 学生数量超过上限
    /**
     * Written in decimal, unlike the row codes above it, and placed above the class-level codes
     * that start at 10.
     */
    public static final int RESULT_ZXYB_IMPORT_PARSE_FAILED = 19; // 解析失败，未导入成功

    /**
     * One teacher or student entry, used as the element type of TeacherList and StudentList in the
     * list, info and notify messages; it implements Serializable.
     */
    public static class tagZXYBDeviceItem implements Serializable
    {
        /**
         * A fixed serialVersionUID keeps Java serialization from rejecting stored or sent
         * instances after the class changes; altering it makes instances written under the old
         * value fail to deserialize.
         */
        private static final long serialVersionUID = -7302699750568899227L;
        
        public String Name;
        public String UUID;
        public int    Online;
        public int    Authorized;

        /**
         * The four-argument constructor sets ShowInList together with Online; Authorized can only
         * be set by assigning the field directly.
         */
        public int    ShowInList;
        @Override
        public String toString()
        {
            // Lists all five fields in declaration order; the toString methods of the list
            // messages reach it through ArrayList.toString, which prints each element's own
            // toString.
            return "tagZXYBDeviceItem [Name=" + Name + ", UUID=" + UUID + ", Online=" + Online + ", Authorized=" + Authorized + ", ShowInList=" + ShowInList + "]";
        }
        /**
         * Leaves both strings null and all three ints at 0; callers fill the public fields by
         * assignment afterwards.
         */
        public tagZXYBDeviceItem()
        {
            
        }
        /**
         * For example, new tagZXYBDeviceItem("A", "1", 1, 1) gives Online 1 and ShowInList 1,
         * while Authorized stays 0 because no argument feeds it.
         */
        public tagZXYBDeviceItem(String name, String uuid, int ol, int sl)
        {
            Name = name;
            UUID = uuid;
            Online = ol;
            ShowInList = sl;
        }
    }
    
    /**
     * One class entry, with member counts and an int Selected, used as the element type of
     * ClassList in the class list response and the class notify.
     */
    public static class tagZXYBClassItem implements Serializable
    {
        /**
         * Same role as the serialVersionUID of tagZXYBDeviceItem: it pins the serialized form of
         * this class.
         */
        private static final long serialVersionUID = 2132881462938418128L;
        public String Name;
        public int    TotalSize;
        public int    OnlineSize;
        public int    Selected;
        @Override
        public String toString()
        {
            // Printed through ArrayList.toString when a ClassList response or notify is turned
            // into a string.
            return "tagZXYBClassItem [Name=" + Name + ", TotalSize=" + TotalSize + ", OnlineSize=" + OnlineSize + ", Selected=" + Selected + "]";
        }
    }
    
    /**
     * Unlike the two list item classes above it, this one is not Serializable; it appears only
     * inside tagRemoteZXYBClassTempletImportResponse.
     */
    public static class ImportClassResult
    {
        public int            Success;    // 成功数
        public int            Failed;     // 失败数
        public String         ClassName;
        @Override
        public String toString()
        {
            // Printed as part of the import response toString through the ImportClassResultData
            // field.
            return "ImportClassResult [Success=" + Success + ", Failed=" + Failed + ", ClassName=" + ClassName + "]";
        }
    }

    // 学生信息导入失败结果
    public static class ImportStudentFailedResult
    {
        public int            Row;        // 错误行数
        public int            FailedType; // 错误类型
        /**
         * The constructor is the only way to build one, so each failed row produces one log line
         * at the moment it is recorded; a file with 30 bad rows writes 30 lines.
         */
        public ImportStudentFailedResult(int row, int failedType)
        {
            Row = row;
            FailedType = failedType;
            // The log call fires before the object is stored in any list, so a row is logged even
            // if the caller then discards the entry.
            LogUtils.v("ccc 第"+row+"行 错误代码:"+failedType);
        }
        
        @Override
        public String toString()
        {
            return "ImportStudentFailedResult [Row=" + Row + ", FailedType=" + FailedType + "]";
        }
    }

    /**
     * Sends ShowName and Port values with three Set ints; the response echoes those three Set ints
     * next to ZXYBServerPort, ZXYBShowName and AuthorizedQuantity.
     */
    public static final class tagRemoteZXYBConfigureSet extends Protocol.tagRequestType
    {
        public int    ShowName;
        public int    Port;
        public int SetZXYBServerPort;
        public int SetZXYBShowName;
        public int SetZXYBUpdateAQ;
        public tagRemoteZXYBConfigureSet(String caller)
        {
            // Caller and MethodName are both inherited from Protocol.tagRequestType; this
            // constructor fills both.
            Caller = caller;
            MethodName = METHOD_REMOTE_ZXYB_CONFIGURE_SET;
        }
    }

    /**
     * Responses extend the same Protocol.tagRequestType base as requests, so one base type covers
     * both directions.
     */
    public static final class tagRemoteZXYBConfigureSetResponse extends Protocol.tagRequestType
    {
        public int    Result;
        public String Describe;
        public int SetZXYBServerPort;
        public int ZXYBServerPort;
        public int SetZXYBShowName;
        public int ZXYBShowName;
        public int SetZXYBUpdateAQ;
        public int AuthorizedQuantity;
        public tagRemoteZXYBConfigureSetResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CONFIGURE_SET_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBConfigureSetResponse [Result=" + Result + ", Describe=" + Describe + ", SetZXYBServerPort=" + SetZXYBServerPort + ", ZXYBServerPort="
                    + ZXYBServerPort + ", SetZXYBShowName=" + SetZXYBShowName + ", ZXYBShowName=" + ZXYBShowName + ", SetZXYBUpdateAQ=" + SetZXYBUpdateAQ + ", AuthorizedQuantity="
                    + AuthorizedQuantity + "]";
        }

    }

    /**
     * The parameter is named Caller and hides the inherited field, so this.Caller is needed to
     * reach the field; a bare Caller = Caller would assign the parameter to itself.
     */
    public static final class tagRemoteZXYBConfigureGet extends Protocol.tagRequestType
    {
        public tagRemoteZXYBConfigureGet(String Caller)
        {
            this.Caller = Caller;
            MethodName = METHOD_REMOTE_ZXYB_CONFIGURE_GET;
        }
    }

    /**
     * Reports Port and ShowName under the same names the set request uses, plus the wired and
     * wireless addresses, AuthorizedQuantity and NetworkMode.
     */
    public static final class tagRemoteZXYBConfigureGetResponse extends Protocol.tagRequestType
    {
        public int    Result;
        public String Describe;
        public int    Port;
        public int    ShowName;
        public String WiredIP;
        public String WirelessIP;
        public int    AuthorizedQuantity;
        public int    NetworkMode;
        public tagRemoteZXYBConfigureGetResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CONFIGURE_GET_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBConfigureGetResponse [Result=" + Result + ", Describe=" + Describe + ", Port=" + Port + ", ShowName=" + ShowName + ", WiredIP=" + WiredIP
                    + ", WirelessIP=" + WirelessIP + ", AuthorizedQuantity=" + AuthorizedQuantity + ", NetworkMode=" + NetworkMode + "]";
        }
        
    }
    
    /**
     * Carries both the current UUID and Name and replacement NewUUID and NewName, plus a
     * DeleteUUIDList, chosen by Type; its constructor sets MethodName and then Caller.
     */
    public static final class tagRemoteZXYBTeacherSet extends Protocol.tagRequestType
    {
        public int Type;
        public String UUID;
        public String Name;
        public String NewUUID; // 新的学号
        public String NewName; // 新的姓名
        public ArrayList<String> DeleteUUIDList; // 删除的教师UUID列表
        public tagRemoteZXYBTeacherSet(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_TEACHER_SET;
            Caller = caller;
        }
    }
    
    /**
     * Echoes Type, UUID, Name and DeleteUUIDList so the reply can be tied to the teachers the
     * request named.
     */
    public static final class tagRemoteZXYBTeacherSetResponse extends Protocol.tagRequestType
    {
        public int    Result;
        public String Describe;

        public int Type;
        public String UUID;
        public String Name;
        public ArrayList<String> DeleteUUIDList; // 删除的教师UUID列表
        public tagRemoteZXYBTeacherSetResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_TEACHER_SET_RESPONSE;
        }
    }
    
    /**
     * The selected teachers are sent as a list of UUID strings, not as tagZXYBDeviceItem entries.
     */
    public static final class tagRemoteZXYBTeacherSelectSet extends Protocol.tagRequestType
    {
        public ArrayList<String> UUIDList;
        public tagRemoteZXYBTeacherSelectSet(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_TEACHER_SELECT_SET;
        }
    }
    
    public static final class tagRemoteZXYBTeacherSelectSetResponse extends Protocol.tagRequestType
    {
        public int    Result;
        public String Describe;

        public tagRemoteZXYBTeacherSelectSetResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_TEACHER_SELECT_SET_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBTeacherSelectSetResponse [Result=" + Result + ", Describe=" + Describe + "]";
        }
    }
    
    /**
     * Carries no payload beyond the inherited Caller and MethodName, which its constructor sets.
     */
    public static final class tagRemoteZXYBTeacherListGet extends Protocol.tagRequestType
    {
        public tagRemoteZXYBTeacherListGet(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_TEACHER_LIST_GET;
            Caller = caller;
        }
    }
    
    /**
     * TeacherList holds the full entries, and its contents appear in toString through
     * tagZXYBDeviceItem.toString.
     */
    public static final class tagRemoteZXYBTeacherListGetResponse extends Protocol.tagRequestType
    {
        public int    Result;
        public String Describe;

        public ArrayList<tagZXYBDeviceItem> TeacherList;

        public tagRemoteZXYBTeacherListGetResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_TEACHER_LIST_GET_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBTeacherListGetResponse [Result=" + Result + ", Describe=" + Describe + ", TeacherList=" + TeacherList + "]";
        }
    }
    
    /**
     * Has the same TeacherList field as the list response but no Result or Describe.
     */
    public static final class tagRemoteZXYBTeacherNotify extends Protocol.tagRequestType
    {
        public ArrayList<tagZXYBDeviceItem> TeacherList;

        public tagRemoteZXYBTeacherNotify(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_TEACHER_NOTIFY;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBTeacherNotify [TeacherList=" + TeacherList + "]";
        }
    }
    
    /**
     * Source takes one of the REMOTE_ZXYB_FILE_SOURCE values, 0 to 2.
     */
    public static final class tagRemoteZXYBFileListGet extends Protocol.tagRequestType
    {
        public int            Source;  // 文件来源
        public String         FilePath;// 文件路径
        public tagRemoteZXYBFileListGet(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_FILE_LIST_GET;
        }
    }
    

    /**
     * FileList uses the tagFileInfo type from RemoteModuleDefines rather than a type from this
     * class.
     */
    public static final class tagRemoteZXYBFileListGetResponse extends Protocol.tagRequestType
    {
        public int            Result;
        public String         Describe;
        
        public int                                  Source;     // 文件来源
        public String                               FilePath;   // 文件路径
        public ArrayList<RemoteModuleDefines.tagFileInfo> FileList; 
        
        public tagRemoteZXYBFileListGetResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_FILE_LIST_GET_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBFileListGetResponse [Result=" + Result + ", Describe=" + Describe + ", Source=" + Source + ", FilePath=" + FilePath + ", FileList=" + FileList + "]";
        }
    }
    
    /**
     * Carries no payload; the full class list comes back in the response.
     */
    public static final class tagRemoteZXYBClassListGet extends Protocol.tagRequestType
    {
        public tagRemoteZXYBClassListGet(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_LIST_GET;
        }
    }
    
    /**
     * ClassList holds tagZXYBClassItem entries with the counts and Selected flag of each class.
     */
    public static final class tagRemoteZXYBClassListGetResponse extends Protocol.tagRequestType
    {
        public int    Result;
        public String Describe;
        
        public ArrayList<tagZXYBClassItem> ClassList;
        
        public tagRemoteZXYBClassListGetResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_LIST_GET_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBClassListGetResponse [Result=" + Result + ", Describe=" + Describe + ", ClassList=" + ClassList + "]";
        }
    }
    
    /**
     * Has the same ClassList field as the list response but no Result or Describe.
     */
    public static final class tagRemoteZXYBClassNotify extends Protocol.tagRequestType
    {
        public ArrayList<tagZXYBClassItem> ClassList;
        
        public tagRemoteZXYBClassNotify(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_NOTIFY;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBClassNotify [ClassList=" + ClassList + "]";
        }
    }
    
    /**
     * Operation takes one of the REMOTE_ZXYB_OPERATION values 0 to 2 defined with the select
     * method names.
     */
    public static final class tagRemoteZXYBClassTempletSelect extends Protocol.tagRequestType
    {
        public int    Operation;
        public String ClassName;
        public tagRemoteZXYBClassTempletSelect(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SELECT;
        }
    }
    
    public static final class tagRemoteZXYBClassTempletSelectResponse extends Protocol.tagRequestType
    {
        public int    Result;
        public String Describe;
        public int    Operation;
        public String ClassName;
        
        public tagRemoteZXYBClassTempletSelectResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SELECT_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBClassTempletSelectResponse [Result=" + Result + ", Describe=" + Describe + ", ClassName=" + ClassName + ", Operation=" + Operation + "]";
        }
    }

    /**
     * Save carries only a FilePath, the same shape as the export request.
     */
    public static final class tagRemoteZXYBClassTempletSave extends Protocol.tagRequestType
    {
        public String         FilePath;
        
        public tagRemoteZXYBClassTempletSave(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SAVE;
        }
    }
    
    /**
     * Echoes FilePath next to Result and Describe.
     */
    public static final class tagRemoteZXYBClassTempletSaveResponse extends Protocol.tagRequestType
    {
        public int            Result;
        public String         Describe;
        public String         FilePath;
        
        public tagRemoteZXYBClassTempletSaveResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SAVE_RESPONSE;
        }
    }
    
    /**
     * FormUSBDisk and FormController are ints, and Data is a whole string payload; toString prints
     * Data in full, so a large payload makes the printed form just as large.
     */
    public static final class tagRemoteZXYBClassTempletImport extends Protocol.tagRequestType
    {
        public int    FormUSBDisk;
        public String FilePath; // 文件路径
        public int FormController;
        public String Data; // 实际数据
        @Override
        public String toString()
        {
            return "tagRemoteZXYBClassTempletImport [FormUSBDisk=" + FormUSBDisk + ", FilePath=" + FilePath + ", FormController=" + FormController + ", Data=" + Data + "]";
        }
        public tagRemoteZXYBClassTempletImport(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_IMPORT;
        }
    }
    
    /**
     * Echoes FormUSBDisk, FilePath and FormController; toString prints FailedTips through each
     * ImportStudentFailedResult.toString, one Row and FailedType pair per failed row.
     */
    public static final class tagRemoteZXYBClassTempletImportResponse extends Protocol.tagRequestType
    {
        public int            Result;
        public String         Describe;
        public int            FormUSBDisk; // 是否来自U盘
        public String         FilePath;
        public int            FormController;
        
        public ImportClassResult         ImportClassResultData; // 选中班级导入结果
        public ArrayList<ImportStudentFailedResult> FailedTips; // 导入失败提示
        @Override
        public String toString()
        {
            return "tagRemoteZXYBClassTempletImportResponse [Result=" + Result + ", Describe=" + Describe + ", FormUSBDisk=" + FormUSBDisk + ", FilePath=" + FilePath
                    + ", FormController=" + FormController + ", ImportClassResultData=" + ImportClassResultData + ", FailedTips=" + FailedTips + "]";
        }
        public tagRemoteZXYBClassTempletImportResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_IMPORT_RESPONSE;
        }
    }
    
    /**
     * Carries only the target FilePath.
     */
    public static final class tagRemoteZXYBClassTempletExport extends Protocol.tagRequestType
    {
        public String         FilePath;
        public tagRemoteZXYBClassTempletExport(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_EXPORT;
        }
    }
    
    /**
     * Echoes FilePath so the reply can be tied to the path that was requested.
     */
    public static final class tagRemoteZXYBClassTempletExportResponse extends Protocol.tagRequestType
    {
        public int            Result;
        public String         Describe;
        public String         FilePath;
        
        public tagRemoteZXYBClassTempletExportResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_EXPORT_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBClassTempletExportResponse [Result=" + Result + ", Describe=" + Describe + ", FilePath=" + FilePath + "]";
        }
    }
    
    /**
     * Carries only the new ClassName.
     */
    public static final class tagRemoteZXYBClassTempletCreate extends Protocol.tagRequestType
    {
        public String ClassName;
        public tagRemoteZXYBClassTempletCreate(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_CREATE;
        }
    }
    
    /**
     * Echoes ClassName next to Result and Describe.
     */
    public static final class tagRemoteZXYBClassTempletCreateResponse extends Protocol.tagRequestType
    {
        public int    Result;
        public String Describe;
        public String ClassName;
        
        public tagRemoteZXYBClassTempletCreateResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_CREATE_RESPONSE;
        }
    }
    
    /**
     * Names the class to rename and its new name.
     */
    public static final class tagRemoteZXYBClassTempletRename extends Protocol.tagRequestType
    {
        public String ClassName;
        public String NewClassName;
        public tagRemoteZXYBClassTempletRename(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_RENAME;
        }
    }
    
    /**
     * Echoes only the old ClassName, not NewClassName.
     */
    public static final class tagRemoteZXYBClassTempletRenameResponse extends Protocol.tagRequestType
    {
        public int    Result;
        public String Describe;
        public String ClassName;
        
        public tagRemoteZXYBClassTempletRenameResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_RENAME_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBClassTempletRenameResponse [Result=" + Result + ", Describe=" + Describe + ", ClassName=" + ClassName + "]";
        }
    }

    /**
     * Carries only the ClassName to delete.
     */
    public static final class tagRemoteZXYBClassTempletDelete extends Protocol.tagRequestType
    {
        public String ClassName;
        public tagRemoteZXYBClassTempletDelete(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_DELETE;
        }
    }
    
    /**
     * Echoes ClassName next to Result and Describe.
     */
    public static final class tagRemoteZXYBClassTempletDeleteResponse extends Protocol.tagRequestType
    {
        public int    Result;
        public String Describe;
        public String ClassName;
        
        public tagRemoteZXYBClassTempletDeleteResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_DELETE_RESPONSE;
        }
    }
    
    /**
     * Asks for one class by ClassName.
     */
    public static final class tagRemoteZXYBClassInfoGet extends Protocol.tagRequestType
    {
        public String ClassName;
        public tagRemoteZXYBClassInfoGet(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_INFO_GET;
        }
    }
    
    /**
     * ThumbnailSize and ThumbnailOrientation use the remote-setting codes, and StudentList holds
     * one tagZXYBDeviceItem per member; the count of authorized members is named
     * AuthorizedStudents here.
     */
    public static final class tagRemoteZXYBClassInfoGetResponse extends Protocol.tagRequestType
    {
        public int            Result;
        public String         Describe;
        
        public String         ClassName;
        public int            OnlineSize;
        public int            TotalSize;
        public int            ThumbnailSize; 
        public int            ThumbnailOrientation;
        public ArrayList<tagZXYBDeviceItem> StudentList;
        public int AuthorizedStudents; 
        public tagRemoteZXYBClassInfoGetResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_INFO_GET_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBClassInfoGetResponse [Result=" + Result + ", Describe=" + Describe + ", ClassName=" + ClassName + ", OnlineSize=" + OnlineSize + ", TotalSize="
                    + TotalSize + ", ThumbnailSize=" + ThumbnailSize + ", ThumbnailOrientation=" + ThumbnailOrientation + ", StudentList=" + StudentList
                    + ", AuthorizedStudents=" + AuthorizedStudents + "]";
        }
    }
    
    /**
     * Carries configuration fields after ConfigureChange and member fields after MemberChange; the
     * count that the info response calls AuthorizedStudents is named AuthorizedSize here, so code
     * copying between the two must map the names.
     */
    public static final class tagRemoteZXYBClassInfoNotify extends Protocol.tagRequestType
    {
        public String                               ClassName;
        public int                                  ConfigureChange;
        public int                                  ThumbnailSize;
        public int                                  ThumbnailOrientation;
        public String                               ClassNewName;
        public int                                  MemberChange;
        public int                                  OnlineSize;
        public int                                  AuthorizedSize; 
        public int                                  TotalSize;
        public ArrayList<tagZXYBDeviceItem>         StudentList;
        public tagRemoteZXYBClassInfoNotify(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_INFO_NOTIFY;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBClassInfoNotify [ClassName=" + ClassName + ", ConfigureChange=" + ConfigureChange + ", ThumbnailSize=" + ThumbnailSize
                    + ", ThumbnailOrientation=" + ThumbnailOrientation + ", ClassNewName=" + ClassNewName + ", MemberChange=" + MemberChange + ", OnlineSize=" + OnlineSize
                    + ", AuthorizedSize=" + AuthorizedSize + ", TotalSize=" + TotalSize + ", StudentList=" + StudentList + "]";
        }
        
        
    }
    
    /**
     * UUIDList and the New fields sit beside the single UUID and Name, so one class serves several
     * kinds of student change chosen by Type.
     */
    public static final class tagRemoteZXYBStudentSet extends Protocol.tagRequestType
    {
        public int    Type;
        public String UUID;
        public String Name;
        public String ClassName;
        public ArrayList<String> UUIDList; // 新增加的学生列表
        public String NewUUID; // 新的学号
        public String NewName; // 新的姓名
        public tagRemoteZXYBStudentSet(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_STUDENT_SET;
        }
    }
    /**
     * Echoes ClassName, Type, UUID, Name and UUIDList; NewUUID and NewName are not returned.
     */
    public static final class tagRemoteZXYBStudentSetResponse extends Protocol.tagRequestType
    {
        public int    Result;
        public String Describe;
        public int Type;
        public String ClassName;
        public String UUID;
        public String Name;
        public ArrayList<String> UUIDList; // 新增加的学生列表
        @Override
        public String toString()
        {
            return "tagRemoteZXYBStudentSetResponse [Result=" + Result + ", Describe=" + Describe + ", Type=" + Type + ", ClassName=" + ClassName + ", UUID=" + UUID + ", Name=" + Name
                    + ", UUIDList=" + UUIDList + "]";
        }
        public tagRemoteZXYBStudentSetResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_STUDENT_SET_RESPONSE;
        }
    }
    
    /**
     * Operation is an int whose values are not defined in this class.
     */
    public static final class tagRemoteZXYBStudentOnScreen extends Protocol.tagRequestType
    {
        public int    Operation; 
        public String UUID;
        public String ClassName;
        public tagRemoteZXYBStudentOnScreen(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_STUDENT_ONSCREEN;
        }
    }
    /**
     * Echoes ClassName, Operation and UUID, all printed by toString.
     */
    public static final class tagRemoteZXYBStudentOnScreenResponse extends Protocol.tagRequestType
    {
        public int    Result;
        public String Describe;
        public String ClassName; 
        public int    Operation;
        public String UUID;
        
        public tagRemoteZXYBStudentOnScreenResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_STUDENT_ONSCREEN_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteZXYBStudentOnScreenResponse [Result=" + Result + ", Describe=" + Describe + ", ClassName=" + ClassName + ", Operation=" + Operation + ", UUID=" + UUID + "]";
        }
    }
    
    /**
     * Each Set int sits right before the value it pairs with, and SetCleanHistory has no value
     * field.
     */
    public static final class tagRemoteZXYBClassConfigureSet extends Protocol.tagRequestType
    {
        public String ClassName; 
        public int SetThumbnailSize;
        public int ThumbnailSize;
        public int SetThumbnailOrientation;
        public int ThumbnailOrientation;
        public int SetCompareList;
        public ArrayList<String> CompareList; 
        public int SetCleanHistory;
        
        public tagRemoteZXYBClassConfigureSet(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_CONFIGURE_SET;
        }
    }
    /**
     * Repeats the request fields after Result and Describe.
     */
    public static final class tagRemoteZXYBClassConfigureSetResponse extends Protocol.tagRequestType
    {
        public int Result;
        public String Describe;
        public String ClassName; 
        public int SetThumbnailSize;
        public int ThumbnailSize;
        public int SetThumbnailOrientation;
        public int ThumbnailOrientation;
        public int SetCompareList;
        public ArrayList<String> CompareList; 
        public int SetCleanHistory;
        public tagRemoteZXYBClassConfigureSetResponse(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_CLASS_CONFIGURE_SET_RESPONSE;
        }
    }
    
    /**
     * Has no response method name; ThumbnailData is carried as a String.
     */
    public static final class tagRemoteZXYBStudentThumbnailUpdate extends Protocol.tagRequestType
    {
        public String UUID;
        public String ClassName;
        public String ThumbnailData;
        public tagRemoteZXYBStudentThumbnailUpdate(String caller)
        {
            MethodName = METHOD_REMOTE_ZXYB_STUDENT_THUMBNAIL_UPDATE;
        }
    }
    
    /**
     * SurfaceId is the only payload.
     */
    public static final class tagRemoteSrcCleanRequest extends Protocol.tagRequestType
    {
        public int SurfaceId;
        public tagRemoteSrcCleanRequest(String caller)
        {
            MethodName = METHOD_REMOTE_SRC_CLEAN_REQUEST;
        }
    }
    
    /**
     * Echoes SurfaceId.
     */
    public static final class tagRemoteSrcCleanResponse extends Protocol.tagRequestType
    {
        public int Result;
        public String Describe; 
        public int SurfaceId; 
        public tagRemoteSrcCleanResponse(String caller)
        {
            MethodName = METHOD_REMOTE_SRC_CLEAN_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteSrcCleanResponse [Result=" + Result + ", Describe=" + Describe + ", SurfaceId=" + SurfaceId + "]";
        }
    }

    /**
     * Type takes REMOTE_SRC_SWITCH_TYPE_FORWARD (0) or REMOTE_SRC_SWITCH_TYPE_BACKWARD (1).
     */
    public static final class tagRemoteSrcSwitchRequest extends Protocol.tagRequestType
    {
        public int Type; 
        public int SurfaceId;
        public tagRemoteSrcSwitchRequest(String caller)
        {
            MethodName = METHOD_REMOTE_SRC_SWITCH_REQUEST;
        }
    }
    
    /**
     * Echoes SurfaceId but not Type, so the direction must be kept by whoever sent the request.
     */
    public static final class tagRemoteSrcSwitchResponse extends Protocol.tagRequestType
    {
        public int Result;
        public String Describe; 
        public int SurfaceId; 
        public tagRemoteSrcSwitchResponse(String caller)
        {
            MethodName = METHOD_REMOTE_SRC_SWITCH_RESPONSE;
        }
        @Override
        public String toString()
        {
            return "tagRemoteSrcSwitchResponse [Result=" + Result + ", Describe=" + Describe + ", SurfaceId=" + SurfaceId + "]";
        }
    }

    /**
     * Has no fields of its own.
     */
    public static final class tagRemote3RdAppClean extends Protocol.tagRequestType
    {
        public tagRemote3RdAppClean(String caller)
        {
            MethodName = METHOD_REMOTE_3RDAA_CLEAN;
        }
    }
    
    public static final class tagRemote3RdAppCleanResponse extends Protocol.tagRequestType
    {
        public int Result;
        public String Describe; 
        public tagRemote3RdAppCleanResponse(String caller)
        {
            MethodName = METHOD_REMOTE_3RDAA_CLEAN_RESPONSE;
        }
    }
    
    /**
     * Names an app by PkgName with an int Lock.
     */
    public static final class tagOption3RdAppPermission extends Protocol.tagRequestType
    {
        public String PkgName;
        public int Lock;
        public tagOption3RdAppPermission(String caller)
        {
            MethodName = METHOD_REMOTE_3RDAA_PERMISSION;
        }
    }
    
    /**
     * Echoes PkgName and Lock.
     */
    public static final class tagOption3RdAppPermissionResponse extends Protocol.tagRequestType
    {
        public int Result;
        public String Describe; 
        public String PkgName;
        public int Lock;
        @Override
        public String toString()
        {
            return "tagOption3RdAppPermissionResponse [Result=" + Result + ", Describe=" + Describe + ", PkgName=" + PkgName + ", Lock=" + Lock + "]";
        }
        public tagOption3RdAppPermissionResponse(String caller)
        {
            MethodName = METHOD_REMOTE_3RDAA_PERMISSION_RESPONSE;
        }
    }
    
    public static final class tagOption3RdAppGet extends Protocol.tagRequestType
    {
        public tagOption3RdAppGet(String caller)
        {
            MethodName = METHOD_OPTION_3RDAPP_GET;
        }
    }
    
    /**
     * toString includes the inherited Caller, unlike most toString methods here.
     */
    public static final class tagOption3RdAppGetResponse extends Protocol.tagRequestType
    {
        public int Result;
        public String Describe; 
        public ArrayList<RemoteModuleDefines.RemoteAppInfo> AppList; 
        @Override
        public String toString()
        {
            return "tagOption3RdAppGetResponse [Result=" + Result + ", Caller=" + Caller + ", Describe=" + Describe + ", AppList=" + AppList + "]";
        }
        public tagOption3RdAppGetResponse(String caller)
        {
            MethodName = METHOD_OPTION_3RDAPP_GET_RESPONSE;
        }
    }
    
    /**
     * Names the app whose data is to be deleted.
     */
    public static final class tagOption3RdAppDeleteData extends Protocol.tagRequestType
    {
        public String PkgName;
        public tagOption3RdAppDeleteData(String caller)
        {
            MethodName = METHOD_OPTION_3RDAPP_DELETE_DATA;
        }
    }
    
    /**
     * Returns the app as a RemoteModuleDefines.RemoteAppInfo rather than echoing PkgName.
     */
    public static final class tagOption3RdAppDeleteDataResponse extends Protocol.tagRequestType
    {
        public int Result; 
        public String Describe;
        public RemoteModuleDefines.RemoteAppInfo APPInfo;
        @Override
        public String toString()
        {
            return "tagOption3RdAppDeleteDataResponse [Result=" + Result + ", Describe=" + Describe + ", APPInfo=" + APPInfo + "]";
        }
        public tagOption3RdAppDeleteDataResponse(String caller)
        {
            MethodName = METHOD_OPTION_3RDAPP_DELETE_DATA_RESPONSE;
        }
    }
    
    /**
     * Names the app whose cache is to be deleted.
     */
    public static final class tagOption3RdAppDeleteCache extends Protocol.tagRequestType
    {
        public String PkgName;
        public tagOption3RdAppDeleteCache(String caller)
        {
            MethodName = METHOD_OPTION_3RDAPP_DELETE_CACHE;
        }
    }

    /**
     * Same shape as the delete data response.
     */
    public static final class tagOption3RdAppDeleteCacheResponse extends Protocol.tagRequestType
    {
        public int Result; 
        public String Describe;
        public RemoteModuleDefines.RemoteAppInfo APPInfo;
        @Override
        public String toString()
        {
            return "tagOption3RdAppDeleteCacheResponse [Result=" + Result + ", Describe=" + Describe + ", APPInfo=" + APPInfo + "]";
        }
        public tagOption3RdAppDeleteCacheResponse(String caller)
        {
            MethodName = METHOD_OPTION_3RDAPP_DELETE_CACHE_RESPONSE;
        }
    }
    
    /**
     * Carries Result, type and the app info, with no Describe.
     */
    public static final class tagOption3RdAppDeleteDataNotify extends Protocol.tagRequestType
    {
        public int Result; 
        public int type; 
        public RemoteModuleDefines.RemoteAppInfo APPInfo;
        @Override
        public String toString()
        {
            return "tagOption3RdAppDeleteDataNotify [Result=" + Result + ", type=" + type + ", APPInfo=" + APPInfo + "]";
        }
        public tagOption3RdAppDeleteDataNotify(String caller)
        {
            MethodName = METHOD_OPTION_3RDAPP_DELETE_DATA_NOTIFY;
        }
    }
    
    
 // 检查更新
    public static final class tagOption3RDAppCheckUpdate extends Protocol.tagRequestType  
    {  
        /**
         * The constructor takes no caller, so this request is built without one.
         */
        public String PkgName;
        public tagOption3RDAppCheckUpdate()  
        {  
            MethodName = METHOD_OPTION_3RDAPP_CHECK_UPDATE;  
        }  
    }
    public static final class tagOption3RDAppCheckUpdateResponse extends Protocol.tagRequestType  
    {  
        public int Result;
        public String Describe;
        public String PkgName; 
        public String NewVersion;  
        public String NewVersionNote;  
        /**
         * Echoes PkgName with the new version and its note.
         */
        public tagOption3RDAppCheckUpdateResponse(String Caller)  
        {  
            MethodName = METHOD_OPTION_3RDAPP_CHECK_UPDATE_RESPONSE;  
        }  
        @Override
        public String toString()
        {
            return "tagOption3RDAppCheckUpdateResponse [Result=" + Result + ", Describe=" + Describe + ", PkgName=" + PkgName + ", NewVersion=" + NewVersion + ", NewVersionNote="
                    + NewVersionNote + "]";
        }
    } // 下载更新
    public static final class tagOption3RDAppDownloadUpdate extends Protocol.tagRequestType  
    {  
        /**
         * DownloadAction is an int whose values are not defined in this class.
         */
        public int DownloadAction;
        public String PkgName;
        public String UpdateVersion; // 更新版本  
        public tagOption3RDAppDownloadUpdate()  
        {  
            MethodName = METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE;  
        }  
    }
    /**
     * The outcome is held in DownloadUpdateResult, not in a field named Result.
     */
    public static final class tagOption3RDAppDownloadUpdateResponse extends Protocol.tagRequestType  
    {  
        public int DownloadUpdateResult;
        public String Describe;
        public String PkgName;
        public tagOption3RDAppDownloadUpdateResponse(String Caller)  
        {  
            MethodName = METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_RESPONSE;  
        }
        @Override
        public String toString()
        {
            return "tagOption3RDAppDownloadUpdateResponse [PkgName=" + PkgName + ", DownloadUpdateResult=" + DownloadUpdateResult + ", Describe=" + Describe + "]";
        }
    }
    // 执行安装
    public static final class tagOption3RDAppInstallUpdate extends Protocol.tagRequestType  
    {  
        /**
         * Names the package and the version to install; built with a no-argument constructor.
         */
        public String PkgName; 
        public String UpdateVersion; 
        public tagOption3RDAppInstallUpdate()  
        {  
            MethodName = METHOD_OPTION_3RDAPP_INSTALL_UPDATE;  
        }     
    }
    public static final class tagOption3RDAppInstallUpdateResponse extends Protocol.tagRequestType  
    {  
        public String PkgName;
        /**
         * Holds INSTALL_UPDATE_WILL_DO or one of the negative install errors.
         */
        public int InstallUpdateResult;
        public String Describe;  
        public tagOption3RDAppInstallUpdateResponse(String Caller)  
        {  
            MethodName = METHOD_OPTION_3RDAPP_INSTALL_UPDATE_RESPONSE;  
        }
        @Override
        public String toString()
        {
            return "tagOption3RDAppInstallUpdateResponse [PkgName=" + PkgName + ", InstallUpdateResult=" + InstallUpdateResult + ", Describe=" + Describe + "]";
        }
    }
    
    public static final class tagOption3RdAppInstallUpdateNotify extends Protocol.tagRequestType  
    {  
        public String PkgName;    
        /**
         * Holds NOTIFY_RESULT_INSATLL_SUCCESS (0) or NOTIFY_RESULT_INSATLL_FAILED (1).
         */
        public int InstallUpdateResult;    
        public tagOption3RdAppInstallUpdateNotify(String caller)
        {
            MethodName = METHOD_OPTION_3RDAPP_INSTALL_UPDATE_NOTIFY;
        }
        @Override
        public String toString()
        {
            return "tagOption3RdAppInstallUpdateNotify [InstallUpdateResult=" + InstallUpdateResult + ", PkgName=" + PkgName + "]";
        }
    }
    
    /**
     * Only PkgName is sent; the status and sizes come back in the response.
     */
    public static final class tagOption3RDAppDownloadUpdateStatusGet extends Protocol.tagRequestType  
    {  
        public String PkgName;    
        public tagOption3RDAppDownloadUpdateStatusGet()  
        {  
            MethodName = METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_STATUS_GET;  
        }  
    } // 查询下载状态
    public static final class tagOption3RDAppDownloadUpdateStatusGetResponse extends Protocol.tagRequestType  
    {  
        public String PkgName; 
        /**
         * The status table also defines DOWNLOAD_UPDATE_STATUS_ERR_NETWORK as -1, a value this
         * field can hold.
         */
        public int DownloadStatus; // DOWNLOAD_UPDATE_STATUS_IDLE = 0; DOWNLOAD_UPDATE_STATUS_WORKING = 1; DOWNLOAD_UPDATE_STATUS_PAUSE = 2; DOWNLOAD_UPDATE_STATUS_FINISHED = 3;
        /**
         * The sizes are long, so a package over 2 147 483 647 bytes, about 2 GiB, still fits where
         * an int would overflow.
         */
        public long TotalSize; 
        public long DownloadedSize;  
        public long DownloadSpeed;  
        public tagOption3RDAppDownloadUpdateStatusGetResponse(String Caller)  
        {  
            MethodName = METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_STATUS_GET_RESPONSE;  
        }
        // 空闲状态且已下载大小等于总大小时视为下载完成
        public boolean isDownloadFinished() {
            // For status 0 with both sizes at 5000 it returns true; for status 0 with both sizes
            // at 0 the TotalSize check makes it false, so an idle state before any download does
            // not count as finished; for status 3 with equal sizes it is also false.
            return DownloadStatus == DOWNLOAD_UPDATE_STATUS_IDLE && TotalSize!=0 && (TotalSize == DownloadedSize);
        }
        @Override
        public String toString()
        {
            // The caller is printed after the sizes so that a log line shows who asked for the
            // status.
            return "tagOption3RDAppDownloadUpdateStatusGetResponse [PkgName=" + PkgName + ", DownloadStatus=" + DownloadStatus + ", TotalSize=" + TotalSize + ", DownloadedSize="
                    + DownloadedSize + ", DownloadSpeed=" + DownloadSpeed + " caller:" + Caller+ "]";
        }
    }
}
