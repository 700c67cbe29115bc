/*
 * Defines the vocabulary of a device media and storage protocol: numeric bands for storage IDs,
 * result, status and file-type codes, URL templates for fetching images and files, and the
 * method-name strings that label each message. Each nested request or response class extends
 * Protocol.tagRequestType or Protocol.tagResponseType and ties itself to one method-name constant,
 * mostly by overriding bindMethodName and, for the tour camera classes, by assigning MethodName in
 * the constructor. Their public fields are the message payload, named after the keys in the JSON
 * examples kept in the comments. Replies nest the plain holders tagFileInfo, ThumbnailInfo,
 * DiskInfo and tagRemoteUpScreenFile in their lists and objects. No state is shared: every field
 * is a constant or belongs to one message instance.
 */
package belrenor.model.media;

import java.util.List;

import belrenor.model.record.RecordDefines;
import belrenor.nt.Protocol;

/**
 * Only static constants and static nested classes live here, so any message class can be created
 * on its own, as new MediaDefines.tagX(), without an outer instance.
 */
public class MediaDefines {

    /**
     * Storage ID bases sit on separate numeric bands: cloud IDs from 0 up to STORAGE_CLOUD_ID_MAX,
     * then 90000, 90010 and 90020, then 100000, 110000 and 120000 in steps of 10000; moving one
     * base can make two bands overlap.
     */
    public static final int STORAGE_CAST_FILE_ID = 90000;
    public static final int STORAGE_CLOUD_ID_START = 0;

    /**
     * The USB, HDD and live-record bases are 10000 apart, so for example an ID of 100003 is 3
     * above STORAGE_USB_ID_START and still below STORAGE_HDD_ID_START.
     */
    public static final int STORAGE_USB_ID_START = 100000;
    public static final int STORAGE_HDD_ID_START = 110000;
    public static final int STORAGE_RECORD_LIVE = 120000;

    /**
     * 接收主机-云盘文件
     */
    public static final int STORAGE_RECEIVE_GROUP_HOST_FILE_START = 90010;

    /**
     * 云盘-教师文件
     */
    public static final int STORAGE_CLOUD_FILE = 90020;
    /**
     * Upper end of the band that starts at STORAGE_CLOUD_ID_START; 65535 is the largest unsigned
     * 16-bit value and stays under the 90000 group.
     */
    public static final int STORAGE_CLOUD_ID_MAX = 65535;

    /**
     * Disk status codes run 0, 1, 2; they are plain ints, so nothing in this class stops an
     * out-of-range value from arriving in a message field.
     */
    public static final int STORAGE_DISK_STATUS_UNBOUND = 0;
    public static final int STORAGE_DISK_STATUS_NEED_FORMAT = 1;
    public static final int STORAGE_DISK_STATUS_BOUND = 2;

    /**
     * Negative codes report a failure and RESULT_DISK_FILE_PARSE_NORMAL (1) a success; the same
     * numbers recur in other groups, for instance -1 is also RESULT_DISK_UNMOUNT, so a code is
     * read in the context of the reply that carries it.
     */
    public static final int RESULT_DISK_FILE_NOT_EXIST = -1;
    public static final int RESULT_DISK_FILE_TYPE_ERR = -2;
    public static final int RESULT_DISK_FILE_PARSE_ERR = -3;
    public static final int RESULT_DISK_FILE_PARSE_NORMAL = 1;

    /**
     * File-type codes are not contiguous: 0 to 4 for unknown, directory, picture, video and audio,
     * 11 to 15 for documents, and 88 and 99 for the two page types, so no single range test covers
     * them.
     */
    public static final int RESULT_DISK_FILE_TYPE_NOT_RECOGNIZED = 0;
    /**
     * This value 1 is what the five-argument tagFileInfo constructor compares Type against to set
     * IsDir.
     */
    public static final int RESULT_DISK_FILE_TYPE_DIR = 1;
    public static final int RESULT_DISK_FILE_TYPE_PIC = 2;
    public static final int RESULT_DISK_FILE_TYPE_VIDEO = 3;
    public static final int RESULT_DISK_FILE_TYPE_AUDIO = 4;
    public static final int RESULT_DISK_FILE_TYPE_WEBVIEW = 99;
    public static final int RESULT_DISK_FILE_TYPE_WPAGE = 88;
    public static final int RESULT_DISK_FILE_TYPE_TXT = 11;
    public static final int RESULT_DISK_FILE_TYPE_WORD = 12;
    public static final int RESULT_DISK_FILE_TYPE_EXCEL = 13;
    public static final int RESULT_DISK_FILE_TYPE_PPT = 14;
    public static final int RESULT_DISK_FILE_TYPE_PDF = 15;

    /**
     * Path errors; -2 here equals RESULT_DISK_FILE_TYPE_ERR and also the -2 "storage device
     * missing" result noted on tagOptionRecordHardDiskFormatResponse.
     */
    public static final int RESULT_DISK_UNMOUNT = -1;
    public static final int RESULT_DISK_PATH_NOT_EXIST = -2;
    public static final int RESULT_DISK_PATH_NOT_DIR = -3;

    /**
     * Result values of the hard-disk format reply: 1 while configuring and 2 on failure.
     */
    public static final int RESULT_FORMAT_DOING_CONFIG = 1;
    public static final int RESULT_FORMAT_FAILED = 2;

    /**
     * Disk type codes 1 to 3; they share values with other groups, e.g. DISK_TYPE_USB equals
     * RESULT_DISK_FILE_TYPE_DIR, so the field that holds a code decides its meaning.
     */
    public static final int DISK_TYPE_USB = 1;
    public static final int DISK_TYPE_CLOUD = 2;
    public static final int DISK_TYPE_HDD = 3;

    /**
     * Same numbers as the Type codes noted on tagUSBDiskOperationResponse, 0 for unmount and 1 for
     * enable.
     */
    public static final int USB_DISK_TYPE_UNINSTALL = 0; //卸载U盘
    public static final int USB_DISK_TYPE_SET_PATH = 1; //设置U盘路径
    /**
     * Format template with two %s slots, host first and then file path, on port 9073;
     * String.format inserts the path as given, so any URL encoding has to be applied to it before
     * formatting.
     */
    static final String MEDIA_IMAGE_PATH = "http://%s:9073/getImage?path=%s";

    /**
     * Same two-slot layout as MEDIA_IMAGE_PATH, host then path, but on port 9072 and the file
     * endpoint; both templates are package-private, so only this package can build links from
     * them.
     */
    static final String MEDIA_DOWNLOAD_PATH = "http://%s:9072/file?path=%s";

    /**
     * 带参数的图片链接
     */
    public static final String MEDIA_IMAGE_PATH_PARAM_ALIAS = "http://%s:9073/getImage?path=%s&alias=%s";

    /**
     * One value for the third %s of MEDIA_IMAGE_PATH_PARAM_ALIAS, which follows the host and path
     * slots.
     */
    public static final String MEDIA_IMAGE_ANNO_CACHE_ALIAS = "annoCache";

    /**
     * The other alias value for the third slot of MEDIA_IMAGE_PATH_PARAM_ALIAS.
     */
    public static final String MEDIA_IMAGE_APP_FILE_ALIAS = "appFile";

    // 教学模式与课堂模式获取视频源指令
    public static final String METHOD_TOUR_CAMERA_SOURCE_GET_REQUEST = "TourCameraSourceGetRequest";
    /**
     * Get and set share one reply name, METHOD_TOUR_CAMERA_SOURCE_REQSPONSE; there is no separate
     * set-response constant.
     */
    public static final String METHOD_TOUR_CAMERA_SOURCE_SET_REQUEST = "TourCameraSourceSetRequest";
    /**
     * The constant is spelled REQSPONSE while its string reads "TourCameraSourceResponse"; refer
     * to it by this exact identifier.
     */
    public static final String METHOD_TOUR_CAMERA_SOURCE_REQSPONSE = "TourCameraSourceResponse";

    //主持人控制方式
    public static final int TourCameraSource = 1;
    // 主动投递文件（OLCR）的源
    public static final int OlcrCameraSource = 2;


    /**
     * 弹出U盘/云盘
     */
    public static final String METHOD_EJECT_USB_DEVICE_REQUEST = "EjectUsbDeviceRequest";
    /**
     * Request and response names come in pairs; the matching response classes return the second
     * name of the pair from bindMethodName.
     */
    public static final String METHOD_EJECT_USB_DEVICE_RESPONSE = "EjectUsbDeviceResponse";

    /**
     * 使能U盘设备
     */
    public static final String METHOD_USB_DISK_OPERATION_REQUEST = "UsbDiskOperationRequest";
    /**
     * tagUSBDiskOperationRequest sends its Type and DiskId under this name.
     */
    public static final String METHOD_USB_DISK_OPERATION_RESPONSE = "UsbDiskOperationResponse";

    /**
     * 切换U盘
     */
    public static final String METHOD_USB_DISK_REQUEST = "RemoteUsbDiskRequest";
    public static final String METHOD_USB_DISK_RESPONSE = "RemoteUsbDiskResponse";

    /**
     * 获取混音槽/扩展副屏设置
     */
    public static final String METHOD_MEDIA_CENTER_INFO_REQUEST = "MediaCenterInfoRequest";
    /**
     * Answered by tagMediaCenterInfoResponse, which carries the view flags and the nested record
     * format data.
     */
    public static final String METHOD_MEDIA_CENTER_INFO_RESPONSE = "MediaCenterInfoResponse";

    /**
     * 设置扩展副屏设置
     */
    public static final String METHOD_MEDIA_CENTER_OPERATE_SET_REQUEST = "MediaCenterOperateSetRequest";
    public static final String METHOD_MEDIA_CENTER_OPERATE_SET_RESPONSE = "MediaCenterOperateSetResponse";


    /**
     * 编码前处理Get
     */
    public static final String METHOD_ENCODE_PRE_TRANSFORM_GET_REQUEST = "EncodePreTransformGetRequest";


    /**
     * 编码前处理Set
     */
    public static final String METHOD_ENCODE_PRE_TRANSFORM_SET_REQUEST = "EncodePreTransformSetRequest";
    /**
     * The get side has a request name only; its class notes list Interval, ResolutionPos and Fps
     * as the reply body.
     */
    public static final String METHOD_ENCODE_PRE_TRANSFORM_SET_RESPONSE = "EncodePreTransformSetResponse";


    /**
     * 【视频储存--自动备份】
     */
    public static final String METHOD_OPTION_RECORD_AUTO_BACKUP_REQUEST = "OptionRecordAutoBackupRequest";
    public static final String METHOD_OPTION_RECORD_AUTO_BACKUP_RESPONSE = "OptionRecordAutoBackupResponse";

    /**
     * 【视频在线储存--格式化】
     */
    public static final String METHOD_OPTION_RECORD_HARD_DISK_FORMAT = "OptionRecordHardDiskFormat";
    /**
     * Bound to tagOptionRecordHardDiskFormatResponse, which declares its own Result field rather
     * than inheriting one.
     */
    public static final String METHOD_OPTION_RECORD_HARD_DISK_FORMAT_RESPONSE = "OptionRecordHardDiskFormatResponse";

    /**
     * 【视频储存--清空回收站】
     */
    public static final String METHOD_REMOTE_DISK_DELETE_REQUEST = "RemoteDiskDeleteRequest";
    /**
     * Used by tagRemoteDiskDeleteRequest, which sends a DiskID and a PathList of files to remove.
     */
    public static final String METHOD_REMOTE_DISK_DELETE_RESPONSE = "RemoteDiskDeleteResponse";

    /**
     * 【视频储存--选择云盘】
     */
    public static final String METHOD_REMOTE_DISK_SELECT_CLOUD_DISK_REQUEST = "RemoteDiskSelectCloudDiskRequest";
    public static final String METHOD_REMOTE_DISK_SELECT_CLOUD_DISK_RESPONSE = "RemoteDiskSelectCloudDiskResponse";

    /**
     * 【视频储存--去除云盘】
     */
    public static final String METHOD_REMOTE_DISK_REMOVE_CLOUD_DISK_REQUEST = "RemoteDiskRemoveCloudDiskRequest";
    public static final String METHOD_REMOTE_DISK_REMOVE_CLOUD_DISK_RESPONSE = "RemoteDiskRemoveCloudDiskResponse";

    /**
     * 【视频储存--录播预录/直播导播】
     */
    public static final String METHOD_REMOTE_DISK_SET_DISK_REQUEST = "RemoteDiskSetCloudDiskRequest";
    /**
     * The string values read SetCloudDisk even though the constant names read SET_DISK.
     */
    public static final String METHOD_REMOTE_DISK_SET_DISK_RESPONSE = "RemoteDiskSetCloudDiskResponse";

    /**
     * 【视频储存--录播转存卸载】
     */
    public static final String METHOD_REMOTE_DISK_FILE_UNMOUNT_REQUEST = "RemoteDiskFileUmountRequest";
    /**
     * The strings spell Umount, not Unmount, so they cannot be rebuilt from the constant names.
     */
    public static final String METHOD_REMOTE_DISK_FILE_UNMOUNT_RESPONSE = "RemoteDiskFileUmountResponse";

    /**
     * 【视频储存--播放云盘文件】
     */
    public static final String METHOD_REMOTE_DISK_FILE_CAST_REQUEST = "RemoteDiskFileCastRequest";
    /**
     * Used by tagRemoteFileCastRequest and tagRemoteFileCastResponse, whose class names drop the
     * Disk part.
     */
    public static final String METHOD_REMOTE_DISK_FILE_CAST_RESPONSE = "RemoteDiskFileCastResponse";


    /**
     * 上屏列表
     *
     * @Json { "Method":"RemoteUpScreenFileRequest", "PathList":[], }
     */
    public static final String METHOD_REMOTE_UP_SCREEN_FILE_REQUEST = "RemoteUpScreenFileRequest";
    /**
     * Bound to tagRemoteUpScreenFileResponse, which extends tagRequestType although it is a reply.
     */
    public static final String METHOD_REMOTE_UP_SCREEN_FILE_RESPONSE = "RemoteUpScreenFileResponse";

    /**
     * 【视频储存--模糊查询云盘】
     */
    public static final String METHOD_REMOTE_DISK_REQUEST = "RemoteDiskRequest";
    /**
     * RemoteDiskRequest has no body of its own; its reply, tagRemoteDiskResponse, carries the disk
     * list and capacity figures.
     */
    public static final String METHOD_REMOTE_DISK_RESPONSE = "RemoteDiskResponse";

    /**
     * 【视频储存-- 文件列表缩略图】
     */
    public static final String METHOD_REMOTE_DISK_THUMBNAIL_REQUEST = "RemoteDiskThumbnailRequest";
    public static final String METHOD_REMOTE_DISK_THUMBNAIL_RESPONSE = "RemoteDiskThumbnailResponse";

    /**
     * 【视频储存-- 文件列表】
     */
    public static final String METHOD_REMOTE_DISK_PATH_REQUEST = "RemoteDiskPathRequest";
    public static final String METHOD_REMOTE_DISK_PATH_RESPONSE = "RemoteDiskPathResponse";

    /**
     * 【视频在线储存--缩略图列表】
     */
    public static final String METHOD_REMOTE_DISK_GALLERY_REQUEST = "RemoteDiskGalleryRequest";
    public static final String METHOD_REMOTE_DISK_GALLERY_RESPONSE = "RemoteDiskGalleryResponse";

    /**
     * 【视频储存--复制到本地】
     */
    public static final String METHOD_REMOTE_DISK_DOWNLOAD_REQUEST = "RemoteDiskDownloadRequest";
    /**
     * Download, cancel and size messages all describe a transfer with the same three fields: Path,
     * DiskIDFrom and DiskIDTo.
     */
    public static final String METHOD_REMOTE_DISK_DOWNLOAD_RESPONSE = "RemoteDiskDownloadResponse";

    /**
     * 【视频储存--取消复制】
     */
    public static final String METHOD_REMOTE_DISK_DOWNLOAD_CANCEL_REQUEST = "RemoteDiskDownloadCancelRequest";
    public static final String METHOD_REMOTE_DISK_DOWNLOAD_CANCEL_RESPONSE = "RemoteDiskDownloadCancelResponse";

    /**
     * 【视频储存--获取文件大小】
     */
    public static final String METHOD_REMOTE_DISK_DOWNLOAD_SIZE_RESPONSE = "RemoteDiskDownloadSizeResponse";

    /**
     * 扩展副屏设置
     */
    public static final class tagMediaCenterOperateSetRequest extends belrenor.nt.Protocol.tagRequestType {
        /**
         * ExtendDisplay and SetExtendDisplay are plain ints with no range checks here; the info
         * reply reports the screen setting in ExtendDisplayInfo.
         */
        public int ExtendDisplay;
        public int SetExtendDisplay;

        /**
         * Pattern shared by the message classes other than the tour camera ones: bindMethodName
         * returns a fixed constant and does not depend on any field value.
         */
        @Override
        public String bindMethodName() {
            return METHOD_MEDIA_CENTER_OPERATE_SET_REQUEST;
        }
    }

    /**
     * Body-less reply; anything it reports comes from fields of tagResponseType.
     */
    public static final class tagMediaCenterOperateSetResponse extends belrenor.nt.Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return METHOD_MEDIA_CENTER_OPERATE_SET_RESPONSE;
        }
    }

    /**
     * 界面显示控制请求
     */
    public static final class tagMediaCenterInfoRequest extends belrenor.nt.Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return METHOD_MEDIA_CENTER_INFO_REQUEST;
        }
    }

    /**
     * 界面显示控制
     */
    public static final class tagMediaCenterInfoResponse extends belrenor.nt.Protocol.tagResponseType {
        /**
         * Like ShowClasslinkView and ExtendDisplayInfo, which are noted as yes/no switches, these
         * Show flags are ints rather than booleans.
         */
        public int ShowControllerView;
        public int ShowByomView;
        public int ShowClasslinkView;       //是否显示广播界面按钮
        public int ShowCmsView;
        public int ShowCampusLiveView;
        public int ShowClassView;
        public int ShowLiveClassView;
        public int ExtendDisplayInfo;       //是否启动副屏

        /**
         * ByomInfo is held as an opaque String; nothing in this class parses it.
         */
        public String ByomInfo;
        public String ClassScreenStudentCameraUUID; //互动教学第一路摄像机UUID
        public String ClassScreenTeacherCameraUUID; //互动教学第二路摄像机UUID
        @Override
        public String bindMethodName() {
            return METHOD_MEDIA_CENTER_INFO_RESPONSE;
        }

        /**
         * Declared after bindMethodName but still part of the payload; its structure is defined in
         * RecordDefines.
         */
        public RecordDefines.OptionRecordAndCampusFormatData OptionRecordAndCampusFormatData;

    }

    //region STORAGE

    /**
     * 获取USB盘
     */
    public static final class tagRemoteUSBDiskRequest extends belrenor.nt.Protocol.tagRequestType {

        /*Method	String	RemoteUsbDiskRequest	必选	Method就是接口名称
         * 用来描述Request */
        @Override
        public String bindMethodName() {
            return METHOD_USB_DISK_REQUEST;
        }
    }

    /**
     * 获取USB盘返回
     */
    public static final class tagRemoteUSBDiskResponse extends belrenor.nt.Protocol.tagResponseType {

        /* Response 数据
         * UsbDiskList Array<DiskInfo> 可选
         * */
        public List<DiskInfo> UsbDiskList;
        /*SelectUsbDiskId int RemoteUsbDiskRequest 必选
         * 当前显示的存储器id*/
        public int SelectUsbDiskId;
        //UsbDiskPath String RemoteUsbDiskRequest 必选 当前显示的存储器路径
        public String SelectUsbDiskPath;

        /**
         * The reply names the selected device twice, by SelectUsbDiskId and by SelectUsbDiskPath,
         * and lists the devices as DiskInfo entries in UsbDiskList.
         */
        @Override
        public String bindMethodName() {
            return METHOD_USB_DISK_RESPONSE;
        }
    }

    /**
     * 设置USB盘请求
     */
    public static final class tagUSBDiskOperationRequest extends belrenor.nt.Protocol.tagRequestType {


        /**
         * USB_DISK_TYPE_UNINSTALL (0) and USB_DISK_TYPE_SET_PATH (1) hold the values used here;
         * nothing in this class rejects other numbers.
         */
        public int Type;
        /**
         * Named DiskId with a lower-case d, unlike the DiskID fields of the remote disk messages;
         * keep each spelling as it stands.
         */
        public int DiskId;

        @Override
        public String bindMethodName() {
            return METHOD_USB_DISK_OPERATION_REQUEST;
        }
    }

    //使能或卸载存储器返回
    public static final class tagUSBDiskOperationResponse extends belrenor.nt.Protocol.tagResponseType {

        /*Type		int	UsbDiskOperationRequest	必选	操作：
                   0 卸载 1 使能*/
        public int Type;
        /*DiskId ()	int	UsbDiskOperationRequest	必选	模块内部的存储器id，例如USB盘*/
        public int DiskId;

        /**
         * Carries the same Type and DiskId fields as the request, beside the inherited Result.
         */
        @Override
        public String bindMethodName() {
            return METHOD_USB_DISK_OPERATION_RESPONSE;
        }
    }

    /**
     * 弹出USB盘请求
     */
    public static final class tagEjectUsbDeviceRequest extends belrenor.nt.Protocol.tagRequestType {

        /*Method		String	EjectUsbDeviceRequest	必选	Method就是接口名称 用来描述Request*/
        @Override
        public String bindMethodName() {
            return METHOD_EJECT_USB_DEVICE_REQUEST;
        }


    }

    /**
     * 弹出USB盘返回
     */
    public static final class tagEjectUsbDeviceResponse extends belrenor.nt.Protocol.tagResponseType {

        @Override
        public String bindMethodName() {
            return METHOD_EJECT_USB_DEVICE_RESPONSE;
        }


    }

    //endregion STORAGE

    //region Record

    /**
     * 视频存储－列表缩略图
     */
    public static final class tagRemoteDiskGalleryRequest extends belrenor.nt.Protocol.tagRequestType {
        /*@param DiskID 存储器ID
                      * Method String RemoteDiskGalleryRequest 必选 Method就是接口名称用来描述Request */
        public int DiskID;

        /*Json 示例
         * {
         * “DiskID”:0,
         * “Method”:“RemoteDiskGalleryRequest”
        }
         */

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_GALLERY_REQUEST;
        }

    }

    /**
     * Gallery reply: DataList holds tagFileInfo entries for the disk named by DiskID, and the
     * inherited Result is exposed through getResult.
     */
    public static final class tagRemoteDiskGalleryResponse extends belrenor.nt.Protocol.tagResponseType {

        /*Result	int	RemoteDiskGalleryRequest	必选	0代表成功，
                负值代表出错，返回错误码和错误描述
        DataList	Array	RemoteDiskGalleryRequest	可选
        DiskID	int	RemoteDiskGalleryRequest	必选	存储器ID*/

        public List<tagFileInfo> DataList;
        public int DiskID;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_GALLERY_RESPONSE;
        }

        /**
         * Returns the Result field inherited from tagResponseType; per the notes 0 means success
         * and a negative value an error.
         */
        public int getResult() {
            return Result;
        }

        /**
         * Prints Result, the whole DataList through tagFileInfo.toString, and DiskID, so a long
         * list makes a long log line.
         */
        @Override
        public String toString() {
            return "tagRemoteDiskGalleryResponse " +
                    "[Result=" + Result +
                    ", DataList=" + DataList +
                    ", DiskID=" + DiskID +
                    ']';
        }
    }
    //endregion Record

    //region 任意云视频存储

    public static final class tagRemoteDiskSetDiskRequest extends belrenor.nt.Protocol.tagRequestType {


        /**
         * ID of the disk to set; the JSON example sends 0.
         */
        public int DiskID;

        /*Json 示例
         *
         * {
                “DiskID”:0,
                “Method”:“RemoteDiskSetCloudDiskRequest”
            }
         */

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_SET_DISK_REQUEST;
        }

        @Override
        public String toString() {
            return "tagRemoteDiskSetDiskRequest " +
                    "[DiskID=" + DiskID +
                    ']';
        }
    }

    /**
     * Reply to the set request; DiskID is optional per the notes, so as a Java int it stays 0 when
     * never assigned.
     */
    public static final class tagRemoteDiskSetDiskResponse extends belrenor.nt.Protocol.tagResponseType {

        /*Result        int	RemoteDiskSetCloudDiskRequest   必选	0代表成功，负值代表出错，返回错误码和错误描述
        DiskID      int	RemoteDiskSetCloudDiskRequest	可选
    Json 示例
        {
        “DiskID”:0,
            “Result”:1
        }*/

        public int DiskID;


        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_SET_DISK_RESPONSE;
        }
    }

    //endregion 任意云视频存储

    //region 去除参数云盘

    /**
     * 去除参数云盘
     */
    public static final class tagRemoteDiskRemoveCloudDiskRequest extends belrenor.nt.Protocol.tagRequestType {


        /*
        DiskID      int	RemoteDiskRemoveCloudDiskRequest
        @param DiskID 去除参数云盘，
        传送0是去除默认云盘，传送其余id是去除任意云
        Json 示例
        {
        “DiskID”:0,
        “Method”:“RemoteDiskRemoveCloudDiskRequest”
        }*/


        public int DiskID;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_REMOVE_CLOUD_DISK_REQUEST;
        }
    }

    /**
     * Same shape as the set-disk reply: the inherited Result plus an optional DiskID.
     */
    public static final class tagRemoteDiskRemoveCloudDiskResponse extends belrenor.nt.Protocol.tagResponseType {

        /*Result      int	RemoteDiskRemoveCloudDiskRequest	必选	0代表成功，负值代表出错，返回错误码和错误描述
        DiskID      int	RemoteDiskRemoveCloudDiskRequest	可选
    Json 示例
        {
        “DiskID”:0,
        “Result”:1
        }*/

        public int DiskID;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_REMOVE_CLOUD_DISK_RESPONSE;
        }
    }
    //endregion

    //region 选择任意云视频存储

    /**
     * 选择任意云视频存储
     */
    public static final class tagRemoteDiskSelectCloudDiskRequest extends belrenor.nt.Protocol.tagRequestType {

        /*
        Account      string	RemoteDiskSelectCloudDiskRequest	可选	选择云盘的账号
        Password     string	RemoteDiskSelectCloudDiskRequest	可选	选择云盘的密码
        DiskID       int	    RemoteDiskSelectCloudDiskRequest	可选	选择的云盘id
        */
        public  String  Account;
        /**
         * Credentials travel in plain public String fields beside DiskID; all three are optional
         * per the notes.
         */
        public  String  Password;
        public  int     DiskID;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_SELECT_CLOUD_DISK_REQUEST;
        }
    }

    /**
     * Carries the chosen DiskID beside the inherited Result.
     */
    public static final class tagRemoteDiskSelectCloudDiskResponse extends belrenor.nt.Protocol.tagResponseType {

        /*Result      int	RemoteDiskSelectCloudDiskRequest	必选	0代表成功，负值代表出错，返回错误码和错误描述
        DiskID      int	RemoteDiskSelectCloudDiskRequest	可选	选择的云盘id

    Json 示例
        {
        “DiskID”:0,
        “Result”:1

        }*/

        public int DiskID;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_SELECT_CLOUD_DISK_RESPONSE;
        }
    }

    //endregion

    //region 播放导入录播/直播

    /**
     * 获取文件大小
     */
    public static final class tagRemoteDiskDownloadSizeResponse extends belrenor.nt.Protocol.tagResponseType {

        /*Result	int	    RemoteDiskDownloadSizeResponse	必选	结果
        Size	long	RemoteDiskDownloadSizeResponse	可选	总大小
        Path	string	RemoteDiskDownloadSizeResponse	可选	文件路径
        DiskIDFrom	int	RemoteDiskDownloadSizeResponse	可选	源存储器ID
        DiskIDTo	int	RemoteDiskDownloadSizeResponse	可选	目的存储器ID
    Json 示例
{
        “Method”:“RemoteDiskDownloadSizeResponse”,
        "DiskIDFrom":"1",
        "DiskIDTo":"2",
        "Result":0,
        "Path":"/forlder1"

    }*/

        public long Size;
        /**
         * Path, DiskIDFrom and DiskIDTo identify the transfer with the same three fields used by
         * the download and cancel requests; Size is a long.
         */
        public String Path;
        public int DiskIDFrom;
        public int DiskIDTo;


        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_DOWNLOAD_SIZE_RESPONSE;
        }

        /**
         * Prints every payload field, including the inherited Result.
         */
        @Override
        public String toString() {
            return "tagRemoteDiskDownloadSizeResponse " +
                    "[Result=" + Result +
                    ", Size=" + Size +
                    ", Path=" + Path +
                    ", DiskIDFrom=" + DiskIDFrom +
                    ", DiskIDTo=" + DiskIDTo +
                    ']';
        }
    }

    /**
     * 取消下载到硬盘录像
     */
    public static final class tagRemoteDiskDownloadCancelRequest extends belrenor.nt.Protocol.tagRequestType {



        /*Path	string	RemoteDiskDownloadCancelRequest	必选	文件路径
        DiskIDFrom	int RemoteDiskDownloadCancelRequest	可选	源存储器ID
        DiskIDTo	int	RemoteDiskDownloadCancelRequest	可选	目的存储器ID
    Json 示例
{
        “Method”:“RemoteDiskDownloadCancelRequest”,
        "DiskIDFrom":"1",
        "DiskIDTo":"2",
        "Path":"/forlder1"
    }*/
         public  String  Path;
         public  int     DiskIDFrom;
         public  int     DiskIDTo;


        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_DOWNLOAD_CANCEL_REQUEST;
        }

        @Override
        public String toString() {
            return "tagRemoteDiskDownloadCancelRequest " +
                    "[Path=" + Path +
                    ", DiskIDFrom=" + DiskIDFrom +
                    ", DiskIDTo=" + DiskIDTo +
                    ']';
        }
    }

    /**
     * 取消下载到硬盘录像
     */
    public static final class tagRemoteDiskDownloadCancelResponse extends belrenor.nt.Protocol.tagResponseType {



        /*
        Result	int	RemoteDiskDownloadCancelResponse	必选	结果
    Json 示例
{
        “Method”:“RemoteDiskDownloadCancelResponse”,
        “Result” :1

    }*/

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_DOWNLOAD_CANCEL_RESPONSE;
        }
    }
    /**
     * 下载
     */
    public static final class tagRemoteDiskDownloadRequest extends belrenor.nt.Protocol.tagRequestType {

       /* @param DiskIDFrom 源存储器ID
        * @param DiskIDTo 目的存储器ID
                * @param Path 文件的大于一个文件，用逗号分隔，如/abc1.jpg,/abc2.txt
                * Json 实例
                * {
        * “DiskIDFrom”:1,
                * “DiskIDTo”:2,
                * “Path”:“aaa/bbb/ccc.txt”
        * }
*/

         public  int     DiskIDFrom;
         /**
          * DiskIDFrom and DiskIDTo are the source and target storage IDs; Path may name several
          * files in one string, as the notes show.
          */
         public  int     DiskIDTo;
         public  String  Path;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_DOWNLOAD_REQUEST;
        }

        @Override
        public String toString() {
            return "tagRemoteDiskDownloadRequest " +
                    "[Path=" + Path +
                    ", DiskIDFrom=" + DiskIDFrom +
                    ", DiskIDTo=" + DiskIDTo +
                    ']';
        }
    }

    /**
     * Body-less apart from the inherited Result.
     */
    public static final class tagRemoteDiskDownloadResponse extends belrenor.nt.Protocol.tagResponseType {

        //Result	int	RemoteDiskDownloadResponse	必选	结果
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_DOWNLOAD_RESPONSE;
        }
    }

    //endregion

    //region 删除

    public static final class tagRemoteDiskDeleteRequest extends belrenor.nt.Protocol.tagRequestType {

        /*
         * @param DiskID 存储器ID
        * @param PathList 被删除的文件路径
            {
            “DiskID”:0,
            “PathList”:[
            “fada/ada.jpg”
            ],
            “Method”:“RemoteDiskDeleteRequest”
        }
     */

        public int DiskID;
        /**
         * Paths to delete on the disk named by DiskID; an empty list names no files.
         */
        public List<String> PathList;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_DELETE_REQUEST;
        }
    }

    public static final class tagRemoteDiskDeleteResponse extends belrenor.nt.Protocol.tagResponseType {


        /**
         * Carries DiskID and PathList next to the inherited Result, which getResult returns.
         */
        public int DiskID;
        public List<String> PathList;

        public int getResult(){
            return Result;
        }
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_DELETE_RESPONSE;
        }
    }
    //endregion

    //region 缩略图

    /**
     * 视频存储－文件列表缩略图
     */
    public static final class tagRemoteDiskThumbnailRequest extends belrenor.nt.Protocol.tagRequestType {

       /* @param DiskID 存储器ID
        * @param Type 请求的缩略图大小类型，1:小图，2：大图
                * @param FilePathList 文件列表
                *
        Json 实例{
        “DiskID”:0,
        “Type”:1,
        “Method”:“RemoteDiskThumbnailRequest”
        “FilePathList”:[
                    “/file1.jpg”,
        ]
        }*/

        public  int     DiskID;
        /**
         * Type picks the thumbnail size, 1 small and 2 large per the notes, for the files named in
         * FilePathList.
         */
        public  int     Type;
        public List<String> FilePathList;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_THUMBNAIL_REQUEST;
        }
    }

    public static final class tagRemoteDiskThumbnailResponse extends belrenor.nt.Protocol.tagResponseType {

        /*
        @param Result    结果 RemoteDiskThumbnailRequest   必选  0代表成功 负值代表出错 返回错误码和错误描述
        @param DiskID    存储器ID RemoteDiskThumbnailRequest   可选
        @param Type    缩略图类型 RemoteDiskThumbnailRequest  可选             1:小图 2：大图
        @param Path     文件路径 RemoteDiskThumbnailRequest   必选
        @param ThumbStatus   缩略图状态 RemoteDiskThumbnailRequest  
                                可选   bit0 1：绑定 0：未绑定  bit1：1：无权限 0：有权限  bit2：1：尚未生成缩略图 0：缩略图已生成
        @param Thumbnail    缩略图信息 RemoteDiskThumbnailRequest  可选
        {
        "Result":0,
        "Method":"RemoteDiskThumbnailResponse",
        "DiskID":0,
        "Type":1,
        "ThumbnailList":[{
            "Path":"/file1.jpg",
            "ThumbStatus":0,
            "Thumbnail":"iiiii"
        } ]
        }*/

        public  int     DiskID;
        /**
         * Type names the size class of the returned thumbnails; each ThumbnailList entry pairs one
         * Path with its ThumbStatus bits and Thumbnail string.
         */
        public  int     Type;
        public  List<ThumbnailInfo>     ThumbnailList;


        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_THUMBNAIL_RESPONSE;
        }

        /**
         * The list is printed through ThumbnailInfo.toString, which prints each thumbnail's length
         * instead of its content, so this line stays short even with large images.
         */
        @Override
        public String toString() {
            return "tagRemoteDiskThumbnailResponse " +
                    "[Result=" + Result +
                    ", ThumbnailList=" + ThumbnailList +
                    ", DiskID=" + DiskID +
                    ", Type=" + Type +
                    ']';
        }
    }
    //endregion

    //region 文件列表

    /**
     * 视频存储－文件列表
     */
    public static final class tagRemoteDiskPathRequest extends belrenor.nt.Protocol.tagRequestType {

        /*@param DiskID 存储器ID
                    * @param Path 目录路径
                    * Json 实例
                    * {
        * “DiskID”:0,
                * “Method”:“RemoteDiskPathRequest”,
                * “Path”:“fada/ada.jpg”
        * }*/

        public  int     DiskID;
        /**
         * Folder to list on the disk named by DiskID.
         */
        public String  Path;


        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_PATH_REQUEST;
        }
    }

    /**
     * Listing reply: DirPath names the listed folder and DataList holds one tagFileInfo per entry.
     */
    public static final class tagRemoteDiskPathResponse extends belrenor.nt.Protocol.tagResponseType {

        /*@param Result 结果  RemoteDiskPathRequest 必选  0代表成功 负值代表出错 返回错误码和错误描述
        @param DirPath   路径  RemoteDiskPathRequest    必选
        @param DataList   文件信息数组  RemoteDiskPathRequest	可选
        @param DiskID   存储器ID  RemoteDiskPathRequest	必选
        Json 实例
        {
        “DirPath”:“fada/ada.jpg”,
        “DiskID”:0,
        “Method”:“RemoteDiskPathResponse”,
        “Result”:1
        }*/

        public String DirPath;
        public List<tagFileInfo>     DataList;
        public int DiskID;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_PATH_RESPONSE;
        }

        /**
         * Like the gallery reply, prints the whole DataList.
         */
        @Override
        public String toString() {
            return "tagRemoteDiskPathResponse " +
                    "[Result=" + Result +
                    ", DirPath=" + DirPath +
                    ", DataList=" + DataList +
                    ", DiskID=" + DiskID +
                    ']';
        }
    }
    //endregion 文件列表

    //region 存储器列表

    /**
     * 视频存储－存储器列表
     */
    public static final class tagRemoteDiskResponse extends belrenor.nt.Protocol.tagResponseType {

        /*@param Result	结果	RemoteDiskRequest	必选	0代表成功，负值代表出错，返回错误码和错误描述
        @param DiskList  存储器信息数组	RemoteDiskRequest 可选
        @param DiskAllSize  	录播存储容量（单位kB）	RemoteDiskRequest	必选
        @param DiskUsableSize  	录播可用容量（单位kB）	RemoteDiskRequest	必选
        @param SelectCloudDiskID 存储器ID	RemoteDiskRequest	可选
        @param AutoBackup  是否自动备份	RemoteDiskRequest	可选	1	自动备份	0	不备份
        @param SetDiskID  设置的云盘ID
        @param SetAutoBackup  可选   0：取消自动备份
        Json 示例  Data
       * "Result":0,
        “AutoBackup”:1,
        “DiskAllSize”:154889551667,
        "DiskUsableSize":123158480,
        “DiskList”:[
        ]
        "Method":"RemoteDiskResponse",
        "SelectCloudDiskID":-1
        */

        public List<DiskInfo>   DiskList;
        /**
         * DiskAllSize and DiskUsableSize are in kB per the notes; long is needed because the
         * example total, 154889551667, is past the int maximum of 2147483647.
         */
        public  long    DiskAllSize;
        public  long    DiskUsableSize;
        /**
         * The example reply carries -1 here, a value outside every storage ID band defined at the
         * top of this class.
         */
        public  int     SelectCloudDiskID;
        public  int     AutoBackup;
        public  int     SetDiskID;
        public  int     SetAutoBackup;
        public  int     MountType;
        public  int     MountDiskType;

        public String StorageDeviceName;
        public int StorageDeviceType; //0本地硬盘 1移动硬盘 2SD卡设备 3USB闪存设备 4光驱

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_RESPONSE;
        }

        /**
         * Logs only Result, DiskList and the ID and mount fields; capacities, the AutoBackup flags
         * and the storage device fields do not appear.
         */
        @Override
        public String toString() {
            return "tagRemoteDiskResponse " +
                    "[Result=" + Result +
                    ", DiskList=" + DiskList +
                    ", SelectCloudDiskID=" + SelectCloudDiskID +
                    ", SetDiskID=" + SetDiskID +
                    ", MountType=" + MountType +
                    ", MountDiskType=" + MountDiskType +
                    ']';
        }
    }
    /**
     * 视频存储
     */
    public static final class tagRemoteDiskRequest extends belrenor.nt.Protocol.tagRequestType {
        //Json 示例
        // {
        // “Method”:“RemoteDiskRequest”
        // }

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_REQUEST;
        }
    }

    //endregion

    //region 播放云盘文件
    public static final class tagRemoteFileCastRequest extends belrenor.nt.Protocol.tagRequestType {
        /*
        * @param Type 文件类型
        * 1照片
        * 2视频 3 maxview，云画板都以照片形式
        * @param Position 显示屏幕的位置(1 / 2)
        * @param Name 文件名称
        * @param Path  文件路径名称
        */
       public int       location;
       /**
        * location, Type, Path, Position and Name describe one file to cast; the Type codes listed
        * above are not the RESULT_DISK_FILE_TYPE_ values, where PIC is 2 and VIDEO 3.
        */
       public int       Type;
       public String    Path;
       public int       Position;
       public String    Name;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_FILE_CAST_REQUEST;
        }
    }

    public static final class tagRemoteFileCastResponse extends belrenor.nt.Protocol.tagResponseType {
        /**
         * Carries a location field beside the inherited Result.
         */
        public int  location;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_FILE_CAST_RESPONSE;
        }
    }
    //endregion 播放云盘文件

    //region 录播转存Unmount
    public static final class tagRemoteFileUnmountRequest extends belrenor.nt.Protocol.tagRequestType {

        /**
         * The unmount request and reply have no payload fields of their own.
         */
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_FILE_UNMOUNT_REQUEST;
        }
    }

    public static final class tagRemoteFileUnmountResponse extends belrenor.nt.Protocol.tagResponseType {

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_DISK_FILE_UNMOUNT_RESPONSE;
        }
    }
    //endregion 录播转存Unmount

    //region 文件信息的表

    public static final class tagRemoteUpScreenFileRequest extends belrenor.nt.Protocol.tagRequestType {
/*
PathList            string  RemoteUpScreenFileRequest
允许同时上屏的列表
@param UploadPathList 需上传的列表
Json 示例
{
    "Method" : "RemoteUpScreenFileRequest",
    "PathList" : [ "/storage/emulated/0/fuhs.mp4", "/storage/emulated/0/a.mp4" ],
    "UploadPathList" : [ "/storage/emulated/0/fuhs.mp4", "/storage/emulated/0/a.mp4" ],
    "Count" : 2
}
* */
        public  int       Count;
        /**
         * Count is set apart from PathList and nothing here keeps the two equal; in the example
         * both describe two files.
         */
        public  List<String> PathList;
        /**
         * In the example UploadPathList holds the same two paths as PathList, yet the two lists
         * are independent fields.
         */
        public List<String> UploadPathList;
        public  int       location; //1 主持人投屏区文件
        public List<String> NameList;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_UP_SCREEN_FILE_REQUEST;
        }

        @Override
        public String toString() {
            return "tagRemoteUpScreenFileRequest{" +
                    "Count=" + Count +
                    ", PathList=" + PathList +
                    ", UploadPathList=" + UploadPathList +
                    ", location=" + location +
                    ", NameList=" + NameList +
                    '}';
        }
    }

    /**
     * Though named a response, this class extends tagRequestType and so declares its own Result;
     * data holds the count, the screen position UpScreenId and the path list.
     */
    public static final class tagRemoteUpScreenFileResponse extends belrenor.nt.Protocol.tagRequestType {
/*
* @param data  上屏列表信息
* @param data->  Count  上屏文件个数
* @param data->  UpScreenId  正在显示上屏内容窗口的位置(左边/右边)，1/2
* @param  data->PathList  上屏文件列表
* Json 示例
 {
    "Method" : "RemoteUpScreenFileResponse",
    "Result" : 0,
    "data" : { "PathList" : [ "/storage/emulated/0/fuhs.mp4", "/storage/emulated/0/a.mp4" ], "Count" : 2, "UpScreenId" : 1 }
 }
*
* */
        public  int       Result;
        public tagRemoteUpScreenFile     data;
        public  int       location;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_UP_SCREEN_FILE_RESPONSE;
        }

        /**
         * data is printed through tagRemoteUpScreenFile.toString.
         */
        @Override
        public String toString() {
            return "tagRemoteUpScreenFileResponse{" +
                    "Result=" + Result +
                    ", data=" + data +
                    ", location=" + location +
                    '}';
        }
    }
    //endregion 文件信息的表

    //region 设置录播存储
    public static final class tagOptionRecordHardDiskFormat extends belrenor.nt.Protocol.tagRequestType {
        /**
         * Disk to format; spelled DiskId, as in the reply.
         */
        public  int       DiskId;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_HARD_DISK_FORMAT;
        }
    }


    /**
     * Declares its own Result and DiskId; Result 1 equals RESULT_FORMAT_DOING_CONFIG and 2
     * RESULT_FORMAT_FAILED, and on -2 DiskId tells which device is missing.
     */
    public static final class tagOptionRecordHardDiskFormatResponse extends belrenor.nt.Protocol.tagRequestType {
        /*
        * @param Result    = 1  配置中    2  格式化失败    -2 存储设备不存在
        * @param DiskId    = -2  时 返回改值来表示哪一个盘符
        * */
        public  int       Result;
        public  int       DiskId;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_HARD_DISK_FORMAT_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagOptionRecordHardDiskFormatResponse [Result=" + Result + ", DiskId=" + DiskId + "]";
        }
    }
    //endregion 设置录播存储


    //region 自动备份录播资源

    public static final class tagOptionRecordAutoBackupRequest extends belrenor.nt.Protocol.tagRequestType {
        /*
        * @param AutoBackup  是否自动备份
        *
        * */
        public int  AutoBackup;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_AUTO_BACKUP_REQUEST;
        }
    }

    /**
     * Like the format reply, declares its own Result next to the AutoBackup setting.
     */
    public static final class tagOptionRecordAutoBackupResponse extends belrenor.nt.Protocol.tagRequestType {
        public int  Result;
        public int  AutoBackup;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_AUTO_BACKUP_RESPONSE;
        }
    }

    //endregion 自动备份录播资源

    //region 编码前处理相关

    public static final class tagEncodePreTransformGetRequest extends belrenor.nt.Protocol.tagRequestType {
      /*
     编码前处理设置
    请求包体：无包体。
    返回：
    json数据示例：
    {"Interval":"50","ResolutionPos":"1","Fps":"10"}*/

        @Override
        public String bindMethodName() {
            // Get request with no body; the reply values in the notes are the same three read-back
            // fields declared on tagEncodePreTransformSetRequest and
            // tagEncodePreTransformSetResponse.
            return METHOD_ENCODE_PRE_TRANSFORM_GET_REQUEST;
        }
    }


    /**
     * Holds both the Set inputs and the Interval, ResolutionPos and Fps read-back values in one
     * object; the notes show the Set values sent and the other three returned.
     */
    public static final class tagEncodePreTransformSetRequest extends belrenor.nt.Protocol.tagRequestType {
 /*    编码前处理设置
    请求包体：
    json数据示例：
    {"SetResolution":"1","SetFps":"20","SetInterval":"15"}
    返回：
    json数据示例：
    {"Interval":"0","ResolutionPos":"0","Fps":"0"}*/

        public int  SetResolution;
        public int  SetFps;
        public int  SetInterval;
        public int  Interval;
        public int  ResolutionPos;
        public int  Fps;
        @Override
        public String bindMethodName() {
            return METHOD_ENCODE_PRE_TRANSFORM_SET_REQUEST;
        }
    }
    /**
     * Reply carries only the three read-back values; the example returns all zeros.
     */
    public static final class tagEncodePreTransformSetResponse extends belrenor.nt.Protocol.tagResponseType {
 /*    编码前处理设置
    请求包体：
    json数据示例：
    {"SetResolution":"1","SetFps":"20","SetInterval":"15"}
    返回：
    json数据示例：
    {"Interval":"0","ResolutionPos":"0","Fps":"0"}*/

        public int  Interval;
        public int  ResolutionPos;
        public int  Fps;

        @Override
        public String bindMethodName() {
            return METHOD_ENCODE_PRE_TRANSFORM_SET_RESPONSE;
        }
    }

    //endregion 编码前处理相关


    //region 主持人相关

/*
主持人投屏
请求包体：
json数据示例：
{"Source":"2","Type":"1"} //Source@param 视频源 ，Type 视频源端口
 *
* */
    public static final class tagTourCameraSourceGetRequest extends belrenor.nt.Protocol.tagRequestType {

        /**
         * Instead of overriding bindMethodName, this constructor assigns the MethodName field
         * inherited from tagRequestType.
         */
        public tagTourCameraSourceGetRequest() {
            MethodName = METHOD_TOUR_CAMERA_SOURCE_GET_REQUEST;
        }

        /**
         * Type names the video source port per the notes above the class.
         */
        public  int     Type;

    }


    public static final class tagTourCameraSourceSetRequest extends belrenor.nt.Protocol.tagRequestType {

        /**
         * Same constructor pattern as the get request.
         */
        public tagTourCameraSourceSetRequest() {
            MethodName = METHOD_TOUR_CAMERA_SOURCE_SET_REQUEST;
        }

        /**
         * The JSON note above shows Source "2"; TourCameraSource and OlcrCameraSource at the top
         * of this class are 1 and 2.
         */
        public  int     Source;
        public  int     Type;
    }

    public static final class tagTourCameraSourceResponse extends belrenor.nt.Protocol.tagResponseType {

        /**
         * Passes method to the tagResponseType constructor and then assigns MethodName, so after
         * construction the field holds METHOD_TOUR_CAMERA_SOURCE_REQSPONSE whatever argument was
         * given; with no no-argument constructor declared, creating one needs a String.
         */
        public tagTourCameraSourceResponse(String method) {
            super(method);
            MethodName = METHOD_TOUR_CAMERA_SOURCE_REQSPONSE;
        }

        public  int     Source;
        public  int     Type;
    }
    //endregion 主持人相关

    /**
     * 以各种文件对象形式，代表文件夹，容量、云盘等
     */
    public static class tagFileInfo {
        public String Name;
        public String Path;
        /**
         * Size is a long, so values past the int limit of 2147483647 fit.
         */
        public long Size;
        public int uploadStatus;// 0表示 进入传讯模块  1表示 接收到转讯开始协议  2表示 接收到转讯结束协议 或一定时间发现云盘上没有文件（防止未接收到结束消息导致一直显示传送中）
        /**
         * The five-argument constructor sets IsDir only when Type is RESULT_DISK_FILE_TYPE_DIR;
         * with the no-argument constructor it stays false until assigned.
         */
        public boolean IsDir;
        public int Type;
        public int Count;
        public long ModifyTime;
        public int DiskID;
        /**
         * Defaults to false; only the five-argument constructor sets it from an argument.
         */
        public boolean LocalFile = false; //是否是本地文件

        /**
         * Leaves every field at its default: null strings, zero numbers and false flags.
         */
        public tagFileInfo() {
        }

        /**
         * Sets Name, Path, ModifyTime, LocalFile and Type, plus IsDir for directories, while Size,
         * Count, DiskID and uploadStatus stay 0; for example type 1 gives IsDir true, and type 2
         * (RESULT_DISK_FILE_TYPE_PIC) leaves it false.
         */
        public tagFileInfo(String name, String path, long modifyTime, int type, boolean localFile) {
            this.Name = name;
            this.Path = path;
            this.ModifyTime = modifyTime;
            this.LocalFile = localFile;
            this.Type = type;
            if (type == RESULT_DISK_FILE_TYPE_DIR) {
                this.IsDir = true;
            }
        }

        /**
         * Prints all ten fields, with uploadStatus between quotes although it is an int.
         */
        @Override
        public String toString() {
            return "tagFileInfo{" +
                    "Name='" + Name + '\'' +
                    ", Path='" + Path + '\'' +
                    ", Size=" + Size +
                    ", IsDir=" + IsDir +
                    ", Type=" + Type +
                    ", Count=" + Count +
                    ", ModifyTime=" + ModifyTime +
                    ", DiskID=" + DiskID +
                    ", LocalFile=" + LocalFile +
                    ", uploadStatus='" + uploadStatus + '\'' +
                    '}';
        }
    }

    /**
     * One entry of tagRemoteDiskThumbnailResponse.ThumbnailList.
     */
    public static class ThumbnailInfo {
        public String Path;
        /**
         * Bit flags per the reply notes; for example 5 is binary 101, bits 0 and 2 set, so the
         * file is bound and its thumbnail is not yet generated, while bit 1 clear means access is
         * allowed.
         */
        public int    ThumbStatus;
        public String Thumbnail;

        @Override
        public String toString() {
            // Prints the length of Thumbnail instead of its content, or null when absent, so a
            // 2000-character image string shows as 2000.
            return "ThumbnailInfo [Path=" + Path + ", ThumbStatus=" + ThumbStatus + ", Thumbnail=" + (Thumbnail == null ? null : Thumbnail.length()) + "]";
        }
    }

    // 硬盘信息
    public static class DiskInfo
    {
        /*DiskInfo 数据
         * 描述 类型 请求接口名称 备注
        DiskID 存储器ID Array RemoteDiskRequest 必选
        DiskStatus 存储器状态 Array RemoteDiskRequest 必选 硬盘录像用，bit0 1：无设备 0：有设备
        DiskName 存储器名称 Array RemoteDiskRequest 必选
        DiskTotalSize 硬盘录像总空间 Array RemoteDiskRequest 必选 KB为单位
        DiskUsableSize 硬盘录像可用空间Array RemoteDiskRequest 必选 KB为单位
        UsableRecordTime   可用录像时长 Array RemoteDiskRequest 必选 硬盘录像用，MB为单位
        UsbDiskLabel	U盘名称	Array	RemoteUsbDiskRequest	必选
    "DiskInfo": [   {
            "DiskID": 0,
		    "DiskStatus" : 1
                      "DiskName" : "云盘",
		    "DiskTotalSize" : 111,
		    "DiskUsableSize" : 12651,
            "UsableRecordTime" : 0,
		    "UsbDiskLabel" : ""
                    } 	]*/

        public int DiskID;
        /**
         * Per the notes, bit0 of DiskStatus set means no device for hard-disk recording, so 1
         * reads as absent and 0 as present.
         */
        public int DiskStatus;
        public String DiskName;
        /**
         * DiskTotalSize and DiskUsableSize are in KB per the notes, while UsableRecordTime is
         * noted in MB.
         */
        public long DiskTotalSize;
        public long DiskUsableSize;
        public long UsableRecordTime;
        public String UsbDiskLabel;

        /**
         * UsbDiskLabel is the one field this string leaves out.
         */
        @Override
        public String toString() {
            return "DiskInfo [DiskID=" + DiskID + ", DiskStatus=" + DiskStatus
                    + ", DiskName=" + DiskName + ", DiskTotalSize=" + DiskTotalSize
                    + ", DiskUsableSize=" + DiskUsableSize + ", UsableRecordTime=" + UsableRecordTime
                    + "]";
        }
    }

    //tagRemoteUpScreenFile 数据
    public static final class tagRemoteUpScreenFile {
    /*描述 类型 请求接口名称 备注
    Count 上屏文件个数 Int RemoteUpScreenFileResponse 必选
    data->UpScreenId 上屏主机位置 Int RemoteUpScreenFileResponse 必选
    要求是左边还是右边，1是左边，2是右边
    data->PathList 上屏文件列表 Array RemoteUpScreenFileResponse 必选
    例如：["/storage/emulated/0/fuhs.mp4","/storage/emulated/0/a.mp4"]，表示上屏的路径*/
        public int Count;
        public int UpScreenId;
        public List<String> PathList;

        @Override
        public String toString() {
            return "tagRemoteUpScreenFile [Count=" + Count + ", UpScreenId=" + UpScreenId + ", PathList=" + PathList + "]";
        }
    }

}
