/*
 * Defines the message vocabulary for remote recording, snapshots and record options: method-name
 * strings, numeric status and result codes, and nested message classes built on the Protocol
 * request and response base types. Each message class overrides bindMethodName to return one of
 * the method-name constants, which pairs the class with one method name. Payloads are public
 * fields whose names match the keys listed in the method comments. tagRemoteRecordNotify adds
 * boolean accessors that read a code only when its Notify flag equals 1. The
 * record-and-campus-format messages share OptionRecordAndCampusFormatData as their payload.
 */
package belrenor.model.record;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import belrenor.model.display.DisplayDefines;
import belrenor.nt.Protocol;

/**
 * Holds only static constants and nested static classes, so nothing here keeps instance state and
 * the class is used through static access.
 */
public class RecordDefines {

    // control msg.
    /**
     * 获取录课模式
     * [String]"Caller":"[UserName]"
     */
    public static final String METHOD_OPTION_RECORD_GET = "OptionRecordGet";

    /**
     * 返回录课模式，当前录课模式，当前录课分辨率，当前录课点播画面，当前录课点播方式
     * [String]"Result":"[Value]"
     * [List-Json]"ResolutionList":ResolutionItem tagList
     * [Json]"ResolutionSelect":ResolutionItem tag
     * [Int]"RecordClassCameraScreen":0 表示 单画面 1 表示 双画面
     * [Int]"ClickStrategyEnable":1 表示 开启 0 表示 关闭
     */
    public static final String METHOD_OPTION_RECORD_GET_RESPONSE = "OptionRecordGetResponse";

    /**
     * 设置录课模式
     * [Json]ResolutionSelect":DisplayDefines.ResolutionItem
     * [Int]"SetRecordClassCameraScreen":0 表示 单画面 1 表示 双画面
     * [Int]"SetClickStrategy":1 表示 开启 0 表示 关闭
     */
    public static final String METHOD_OPTION_RECORD_SET = "OptionRecordSet";
    /**
     * 返回设置录课模式的结果
     * [String]"Result":"[Value]"
     */
    public static final String METHOD_OPTION_RECORD_SET_RESPONSE = "OptionRecordSetResponse";

    // control msg.
    /**
     * 修改录课模式
     * [Int]"RecordMode"
     */
    public static final String METHOD_CHANGE_RECORD_MODE_REQUEST = "ChangeRecordModeRequest";

    /**
     * 返回修改录课模式的结果
     * [Int]"RecordMode"
     */
    public static final String METHOD_CHANGE_RECORD_MODE_RESPONSE = "ChangeRecordModeResponse";

    /**
     * 获取录课策略信息
     * [String]"Caller":"[UserName]"
     */
    public static final String METHOD_RECORD_STRATEGY_INFO_REQUEST = "RecordStrategyInfoRequest";

    /**
     * 返回 录课策略信息
     */
    public static final String METHOD_RECORD_STRATEGY_INFO_RESPONSE = "RecordStrategyInfoResponse";


    /**
     * 录课策略信息变更通知
     */
    public static final String METHOD_RECORD_STRATEGY_INFO_NOTIFY = "RecordStrategyInfoNotify";

    /**
     * 录课，录屏，快照请求
     */
    public static final String METHOD_REMOTE_RECORD = "RemoteRecord";

    /**
     * 录课，录屏，快照请求回复
     */
    public static final String METHOD_REMOTE_RECORD_RESPONSE = "RemoteRecordResponse";

    /**
     * 录课，录屏，快照状态通知
     */
    public static final String METHOD_REMOTE_RECORD_NOTIFY = "RemoteRecordNotify";
    /**
     * Snapshot method names, bound by tagRemoteSnapshot and tagRemoteSnapshotResponse below; the
     * request class declares no payload fields of its own.
     */
    public static final String METHOD_REMOTE_SNAPSHOT = "RemoteSnapshot";
    public static final String METHOD_REMOTE_SNAPSHOT_RESPONSE = "RemoteSnapshotResponse";
    /**
     * Five names for the record-and-campus-format exchange: info request and response, set request
     * and response, and a changed notify. Each is bound by one nested class further down, and
     * every one of those classes except the info request carries an
     * OptionRecordAndCampusFormatData.
     */
    public static final String METHOD_OPTION_RECORD_AND_CAMPUS_FORMAT_INFO_REQUEST = "OptionRecordAndCampusFormatInfoRequest";
    public static final String METHOD_OPTION_RECORD_AND_CAMPUS_FORMAT_INFO_RESPONSE = "OptionRecordAndCampusFormatInfoResponse";
    public static final String METHOD_OPTION_RECORD_AND_CAMPUS_FORMAT_SET_REQUEST = "OptionRecordAndCampusFormatSetRequest";
    public static final String METHOD_OPTION_RECORD_AND_CAMPUS_FORMAT_SET_RESPONSE = "OptionRecordAndCampusFormatSetResponse";
    public static final String METHOD_OPTION_RECORD_AND_CAMPUS_FORMAT_CHANGED_NOTIFY = "OptionRecordAndCampusFormatChangedNotify";


    // record style.
    public static final int Style_Normal_Record         = 0;
    /**
     * Style values run from Style_Normal_Record = 0 up to 5, the same 0 to 5 range described for
     * RecordModeSelected in the strategy response and notify classes.
     */
    public static final int Style_Movie_Record          = 1;
    public static final int Style_Manual_Record      = 2;
    public static final int Style_Main_Screen_Record    = 3;
    public static final int Style_Normal_Multi_Flow_Record   = 4;
    public static final int Style_Micro_Class_Record  = 5;

    /**
     * Stop is 0 while start is 1 and pause is 2, so an int status field that was never assigned
     * reads as stop, because Java initializes int fields to 0.
     */
    public static final int REMOTE_RECORD_STATUS_START = 1;//开始
    public static final int REMOTE_RECORD_STATUS_PAUSE = 2;//暂停
    public static final int REMOTE_RECORD_STATUS_STOP = 0;//停止

    // 录课结果，
    public static final int RESULT_RECORD_ERROR_STORAGE_NOT_EXIST = 1;
    /**
     * Record result codes run from 1 to 4, and each code's position in RESULT_RECORD_DESCRIBE
     * holds its text. For example, code 3 (RESULT_RECORD_ERROR_STORAGE_SPACE_FULL) sits at index
     * 3, "Error:Storage Space Full", and index 0 is "Success".
     */
    public static final int RESULT_RECORD_ERROR_STORAGE_NOT_WRITE = 2;
    public static final int RESULT_RECORD_ERROR_STORAGE_SPACE_FULL = 3;
    public static final int RESULT_RECORD_ERROR_PAUSE_NOT_START = 4;

    /**
     * Disk type values are 1 to 3; a DiskType field left at its default of 0 matches none of them.
     */
    public static final int DISK_TYPE_USB = 1;
    public static final int DISK_TYPE_CLOUD = 2;
    public static final int DISK_TYPE_HDD = 3;

    /**
     * Five entries, indices 0 to 4, so a lookup with a code outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] RESULT_RECORD_DESCRIBE = {
            "Success",
            "Error:Storage Not Exist",
            "Error:Storage Not Write",
            "Error:Storage Space Full",
            "Error:Pause Not Start"};

    //快照结果
    public static final int RESULT_SNAPSHOT_ERROR = 1;  //抓拍异常
    /**
     * Snapshot result codes run from 1 to 6 and are separate from the record result codes,
     * although both sets start at 1.
     */
    public static final int RESULT_SNAPSHOT_DISK_NOT_FIND = 2;  //磁盘未找到
    public static final int RESULT_SNAPSHOT_DISK_STORAGE_FULL = 3;    //磁盘已满
    public static final int RESULT_SNAPSHOT_DISK_NOT_WRITE = 4;    //只读磁盘
    public static final int RESULT_SNAPSHOT_BUSY = 5;    //快照繁忙
    public static final int RESULT_SNAPSHOT_DISK_NOT_EXIST = 6;    //磁盘不存在

    /**
     * The array has four entries, indices 0 to 3. Index 2's text corresponds to
     * RESULT_SNAPSHOT_DISK_NOT_FIND (2) and index 3's to RESULT_SNAPSHOT_DISK_STORAGE_FULL (3).
     */
    public static final String[] RESULT_SNAPSHOT_DESCRIBE = {
            "Success",
            "Error",
            "Disk not found",
            "Storage is Full"};


    // 录课模式修改请求
    public static final class tagChangeRecordModeRequest extends Protocol.tagRequestType {
        /**
         * The field name matches the "RecordMode" key in the ChangeRecordModeRequest method
         * comment.
         */
        public int RecordMode;

        /**
         * Ties this class to the ChangeRecordModeRequest method name. Every message class in this
         * file overrides bindMethodName the same way, each with its own constant.
         */
        @Override
        public String bindMethodName() {
            return METHOD_CHANGE_RECORD_MODE_REQUEST;
        }
    }

    // 录课模式修改回复
    public static final class tagChangeRecordModeResponse extends Protocol.tagResponseType {
        /**
         * Carries the record mode back under the same "RecordMode" key as the request.
         */
        public int RecordMode;

        @Override
        public String bindMethodName() {
            return METHOD_CHANGE_RECORD_MODE_RESPONSE;
        }
    }

    // 获取录课策略请求
    public static final class tagRecordStrategyInfoRequest extends Protocol.tagRequestType {

        /**
         * The request declares no fields, so only the members inherited from
         * Protocol.tagRequestType go with it.
         */
        @Override
        public String bindMethodName() {
            return METHOD_RECORD_STRATEGY_INFO_REQUEST;
        }
    }

    // 录课策略回复
    public static final class tagRecordStrategyInfoResponse extends Protocol.tagResponseType {
        // 0：普通录课；1：电影课；2：手动录制；3：主屏录制；4：普通多屏；5简单录课
        public int RecordModeSelected;
        // 普通录课时，1：单画面；2：双画面；3：主屏填充;4:普通多屏
        public int NormalRecordMode;
        // 普通录课时，1：单画面；2：双画面(左右)；3：双画面(上下) ; 4:普通多流
        public int NormalRecordSubMode;
        // 普通录课时，单画面和双画面置于左侧情况下相机列表；如果是普通多屏，这个列表将是空
        public List<String> NormalRecordCameraUUIDList;
        // 普通多屏时的相机列表
        public List<String> MultiFlowRecordCameraUUIDList;

        @Override
        public String bindMethodName() {
            return METHOD_RECORD_STRATEGY_INFO_RESPONSE;
        }

        /**
         * String concatenation prints a null list as "null" and a non-null list through
         * List.toString, so an absent camera list shows up plainly in logs.
         */
        @Override
        public String toString() {
            return "tagRecordStrategyInfoResponse{" +
                    "RecordModeSelected=" + RecordModeSelected +
                    ", NormalRecordMode=" + NormalRecordMode +
                    ", NormalRecordSubMode=" + NormalRecordSubMode +
                    ", NormalRecordCameraUUIDList=" + NormalRecordCameraUUIDList +
                    ", MultiFlowRecordCameraUUIDList=" + MultiFlowRecordCameraUUIDList +
                    '}';
        }
    }


    /**
     * Carries the same five fields as tagRecordStrategyInfoResponse but extends tagRequestType
     * rather than tagResponseType. Its NormalRecordMode comment lists values up to 6, not up to 4.
     */
    public static final class tagRecordStrategyInfoNotify extends Protocol.tagRequestType {
        // 0:普通录课；1:电影课；2：手动录制；3：主屏录制；4:普通多屏；5:简单录课;
        public int RecordModeSelected;
        // 普通录课时,1:单画面；2:双画面(左右)；3:双画面(上下)；4:普通多流;5:交互课；6:挑战赢答
        public int NormalRecordMode;
        // 普通录课时,1:单画面；2:双画面(左右)；3:双画面(上下) ; 4:普通多流
        public int NormalRecordSubMode;
        // 普通录课时，单画面和双画面置于左侧情况下相机列表；如果是普通多屏，这个列表将是空
        public List<String> NormalRecordCameraUUIDList;
        // 普通多屏时的相机列表
        public List<String> MultiFlowRecordCameraUUIDList;

        @Override
        public String bindMethodName() {
            return METHOD_RECORD_STRATEGY_INFO_NOTIFY;
        }

        @Override
        public String toString() {
            return "tagRecordStrategyInfoNotify{" +
                    "RecordModeSelected=" + RecordModeSelected +
                    ", NormalRecordMode=" + NormalRecordMode +
                    ", NormalRecordSubMode=" + NormalRecordSubMode +
                    ", NormalRecordCameraUUIDList=" + NormalRecordCameraUUIDList +
                    ", MultiFlowRecordCameraUUIDList=" + MultiFlowRecordCameraUUIDList +
                    '}';
        }
    }

    // 快照请求
    public static final class tagRemoteSnapshot extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SNAPSHOT;
        }
    }

    // 快照请求回复
    public static final class tagRemoteSnapshotResponse extends Protocol.tagResponseType {
        /**
         * AutoBackup and UsedExtendHdd are int flags, so 0 is their default when no value is
         * assigned.
         */
        public int AutoBackup;     //快照已自动备份(快照在视频源端时有效)
        public int UsedExtendHdd;  //是否使用扩展硬盘(快照在视频源端时有效)
        public int DiskType;       //磁盘类型
        /**
         * Sizes are long. Each field with the Sec suffix holds the value for the second stream,
         * paired with the field of the same name without the suffix.
         */
        public long FileSize;      //文件大小
        public long FileSizeSec;   //第二路文件大小
        public String JpegData;     //图片内容(快照在视频源端时有效)
        public String JpegDataSec;  //第二路图片内容
        public String FilePath;    //文件路径(快照在视频源端时有效)
        public String FilePathSec; //第二路文件路径

        /**
         * Exposes the Result field inherited from Protocol.tagResponseType, which this class does
         * not declare itself.
         */
        public int getResult() {
            return Result;
        }

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SNAPSHOT_RESPONSE;
        }

        /**
         * The string omits AutoBackup and UsedExtendHdd but includes the whole JpegData and
         * JpegDataSec strings and the inherited Describe.
         */
        @Override
        public String toString() {
            return "tagRemoteSnapshotResponse [Result=" + Result + ", DiskType="
                    + DiskType + ", Describe=" + Describe
                    + ", JpegData=" + JpegData + ", JpegDataSec=" + JpegDataSec + ", FilePath=" + FilePath + ", FileSize=" + FileSize + ", FilePathSec=" + FilePathSec + ", FileSizeSec=" + FileSizeSec + "]";
        }
    }

    // 录屏、录课、快照请求
    public static final class tagRemoteRecord extends Protocol.tagRequestType {

        /**
         * Status is compared against the REMOTE_RECORD_STATUS_* values by name: 1 start, 2 pause,
         * 0 stop.
         */
        public int Status;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_RECORD;
        }
    }

    // 录课回复
    public static final class tagRemoteRecordResponse extends Protocol.tagResponseType {
        /**
         * As in the snapshot response, these are int flags with a default of 0.
         */
        public int AutoBackup;        //录课已自动备份(录课回复，requestFrom为源端时有效)
        public int UsedExtendHdd;    //是否使用扩展硬盘(录课回复，requestFrom为源端时有效)
        public int DiskType;           //磁盘类型
        /**
         * ElapsedTime is a long, so a long duration does not overflow an int range.
         */
        public long ElapsedTime;   //录课已经落盘时间
        public int Status;  //录课状态

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_RECORD_RESPONSE;
        }

        /**
         * Returns the inherited Result field, the same as tagRemoteSnapshotResponse.getResult.
         */
        public int getResult() {
            return Result;
        }

        /**
         * The string leaves out AutoBackup, UsedExtendHdd and DiskType.
         */
        @Override
        public String toString() {
            return "tagRemoteRecordResponse [Result=" + Result + ", Describe="
                    + Describe + ", Status="
                    + Status + ", ElapsedTime=" + ElapsedTime + "]";
        }
    }

    // 录课状态通知
    public static final class tagRemoteRecordNotify extends Protocol.tagRequestType {
        /**
         * Each code field is paired with a Notify flag below, and the is... accessors read a code
         * only after checking that its flag equals 1.
         */
        public long ElapsedTime;
        public int RecordIPCCode;
        public int StartCode;
        public int PauseCode;
        public int StopCode;

        /**
         * Every flag starts at 0, so on a fresh object all the is... accessors return false until
         * a flag is set to 1.
         */
        public int NotifyElapsedTime = 0;//是否通知录课时长
        public int NotifyRecordIPC = 0;//是否通知ipc错误
        public int NotifyStartCode = 0;//是否通知开始录课状态
        public int NotifyStopCode = 0;//是否通知停止录课状态
        public int NotifyPauseCode = 0;//是否通知暂停录课状态

        /**
         * NotifySpaceLeftTime has no initializer but still starts at 0 as an int field, the same
         * as the explicitly zeroed flags above.
         */
        public long SpaceLeftTime = 0;
        public int NotifySpaceLeftTime;


        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_RECORD_NOTIFY;
        }

        /**
         * 开始录课
         *
         * @return 是否开始录课
         */
        public boolean isStart() {
            // The conditional expression acts as a logical AND. For example, NotifyStartCode 0
            // with StartCode 1 gives false, and both set to 1 gives true.
            return (isStartCodeNotify() ? StartCode == REMOTE_RECORD_NOTIFY_START_CODE_BOX_ACTIVE : false);
        }

        /**
         * 暂停录课
         *
         * @return 是否暂停录课
         */
        public boolean isPause() {
            // True only when NotifyPauseCode is 1 and PauseCode equals
            // REMOTE_RECORD_NOTIFY_PAUSE_CODE_BOX_ACTIVE, which is 1.
            return (isPauseCodeNotify() ? PauseCode == REMOTE_RECORD_NOTIFY_PAUSE_CODE_BOX_ACTIVE : false);
        }

        /**
         * 结束录课
         *
         * @return 是否结束录课
         */
        public boolean isStop() {
            // Requires NotifyStopCode to be 1 and StopCode to be 1. StopCode values 2 to 4, the
            // storage errors, make both isStop and isStopComplete false.
            return (isStopCodeNotify() ? StopCode == REMOTE_RECORD_NOTIFY_STOP_CODE_BOX_ACTIVE : false);
        }

        /**
         * 录课保存完成
         *
         * @return 是否保存完成
         */
        public boolean isStopComplete() {
            // Shares its flag with isStop but tests StopCode 5, so for a given object at most one
            // of isStop and isStopComplete is true.
            return (isStopCodeNotify() ? StopCode == REMOTE_RECORD_NOTIFY_STOP_CODE_SAVE_COMPLETE : false);
        }

        /**
         * 视频源录课错误
         *
         * @return 是否有错误
         */
        public boolean isIpcError() {
            // True only when NotifyRecordIPC and RecordIPCCode are both 1, since the flag check
            // and the code check use the same constant.
            return (isRecordIPCCodeNotify() ? RecordIPCCode == REMOTE_RECORD_NOTIFY_RECORD_IPC_ERROR : false);
        }

        /**
         * 通知录课时长
         *
         * @return 是否有录课时长通知
         */
        public boolean isElapsedTimeNotify() {
            // Compares against REMOTE_RECORD_NOTIFY_START_CODE_BOX_ACTIVE only for its value 1 as
            // a "flag set" marker. It checks the flag alone and does not read ElapsedTime.
            return NotifyElapsedTime == REMOTE_RECORD_NOTIFY_START_CODE_BOX_ACTIVE;
        }

        /**
         * Works the same way as isElapsedTimeNotify: it tests whether NotifySpaceLeftTime is 1 and
         * ignores SpaceLeftTime.
         */
        public boolean isSpaceLeftTimeNotify() {
            return NotifySpaceLeftTime == REMOTE_RECORD_NOTIFY_START_CODE_BOX_ACTIVE;
        }

        /**
         * 通知开始录课通知
         *
         * @return 是否有开始通知
         */
        public boolean isStartCodeNotify() {
            // The flag checks for start, stop and pause each compare with a different named
            // constant, but all of those constants are 1.
            return NotifyStartCode == REMOTE_RECORD_NOTIFY_START_CODE_BOX_ACTIVE;
        }

        /**
         * 通知停止录课通知
         *
         * @return 是否有停止通知
         */
        public boolean isStopCodeNotify() {
            return NotifyStopCode == REMOTE_RECORD_NOTIFY_STOP_CODE_BOX_ACTIVE;
        }

        /**
         * 通知暂停录课通知
         *
         * @return 是否有暂停通知
         */
        public boolean isPauseCodeNotify() {
            return NotifyPauseCode == REMOTE_RECORD_NOTIFY_PAUSE_CODE_BOX_ACTIVE;
        }

        /**
         * 通知输入状态改变通知
         *
         * @return 是否有输入状态改变通知
         */
        public boolean isRecordIPCCodeNotify() {
            // Checks the flag against the same constant that isIpcError then uses for
            // RecordIPCCode.
            return NotifyRecordIPC == REMOTE_RECORD_NOTIFY_RECORD_IPC_ERROR;
        }

        @Override
        public String toString() {
            // The string leaves out NotifyRecordIPC and RecordIPCCode, so IPC error state is not
            // shown in logs.
            return "tagRemoteRecordNotify [NotifyElapsedTime=" + NotifyElapsedTime
                    + ", ElapsedTime=" + ElapsedTime + ", NotifySpaceLeftTime="
                    + NotifySpaceLeftTime + ", SpaceLeftTime=" + SpaceLeftTime + ", NotifyStopCode="
                    + NotifyStopCode + ", StopCode=" + StopCode + ", NotifyStartCode="
                    + NotifyStartCode + ", StartCode=" + StartCode + ", NotifyPauseCode="
                    + NotifyPauseCode + ", PauseCode=" + PauseCode + "]";
        }
    }

    /**
     * These constants are declared after the nested class that uses them, which is legal because
     * static final fields of the outer class are visible to nested classes wherever they are
     * declared.
     */
    public static final int REMOTE_RECORD_NOTIFY_PAUSE_CODE_BOX_ACTIVE = 1;//暂停录课状态盒子主动推送
    /**
     * Stop codes are distinct: 1 means pushed by the box, 2 to 4 are storage errors, and 5 means
     * saving is complete.
     */
    public static final int REMOTE_RECORD_NOTIFY_STOP_CODE_STORAGE_NOT_EXIST = 2;//停止录课状态磁盘不存在
    public static final int REMOTE_RECORD_NOTIFY_STOP_CODE_STORAGE_NOT_WRITE = 3;//停止录课状态磁盘不可写
    public static final int REMOTE_RECORD_NOTIFY_STOP_CODE_STORAGE_SPACE_FULL = 4;//停止录课状态磁盘空间不足
    public static final int REMOTE_RECORD_NOTIFY_STOP_CODE_SAVE_COMPLETE = 5;//保存完成
    /**
     * The pause, stop, IPC and start constants all share the value 1, so they work as
     * interchangeable "on" markers in the accessors above.
     */
    public static final int REMOTE_RECORD_NOTIFY_STOP_CODE_BOX_ACTIVE = 1;//停止录课状态盒子主动推送
    public static final int REMOTE_RECORD_NOTIFY_RECORD_IPC_ERROR = 1;//盒子输入状态异常
    public static final int REMOTE_RECORD_NOTIFY_START_CODE_BOX_ACTIVE = 1;//开始录课状态盒子主动推送


    /**
     * Four int fields that all start at 0; the OptionRecordGet method comment lists only "Caller"
     * as the request key.
     */
    public static final class tagOptionRecordGet extends Protocol.tagRequestType {
        public int GetClickStrategy;
        public int GetResolutionList;
        public int GetResolutionSelect;
        public int GetRecordClassCameraScreen;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_GET;
        }
    }

    /**
     * Declared as a request type even though it answers OptionRecordGet. ResolutionList and
     * ResolutionSelect hold DisplayDefines.tagResolutionItem values, as the method comment
     * describes.
     */
    public static final class tagOptionRecordGetResponse extends Protocol.tagRequestType {
        public ArrayList<DisplayDefines.tagResolutionItem> ResolutionList;
        public DisplayDefines.tagResolutionItem ResolutionSelect;
        public int RecordClassCameraScreen;
        public int ClickStrategyEnable;

        /**
         * These Get-prefixed ints sit beside the value fields and default to 0 like the request's
         * selectors.
         */
        public int GetClickStrategy;
        public int GetRecordClassCameraScreen;
        public int GetResponseResolutionList;
        public int GetResponseResolutionSelect;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_GET_RESPONSE;
        }
    }

    /**
     * Set-prefixed ints are declared alongside the value fields ResolutionSelect,
     * ClickStrategyEnable and RecordClassCameraScreen; all the ints default to 0.
     */
    public static final class tagOptionRecordSet extends Protocol.tagRequestType {
        public int SetClickStrategy;
        public int SetResolutionSelect;
        public DisplayDefines.tagResolutionItem ResolutionSelect;
        public int ClickStrategyEnable;
        public int SetRecordClassCameraScreen;
        public int RecordClassCameraScreen;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_SET;
        }
    }

    /**
     * Also extends tagRequestType, so it carries no field declared on tagResponseType.
     */
    public static final class tagOptionRecordSetResponse extends Protocol.tagRequestType {
        public int SetResponseClickStrategy;
        public int SetResponseResolutionSelect;
        public int ClickStrategyEnable;
        public int SetRecordClassCameraScreen;
        public int RecordClassCameraScreen;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_SET_RESPONSE;
        }
    }


    /**
     * The shared payload of the format messages. It is a plain data holder with no bindMethodName
     * and is not final, unlike the message classes.
     */
    public static class OptionRecordAndCampusFormatData {
        public List<String> uuidList;
        public int recordMode;
        public int mode;
        public int subMode;
        /**
         * Rectangles come in two forms: RectF arrays for the normal and multi-flow layouts, and an
         * ArrayList of android.graphics.Rect for the switch list.
         */
        public RectF[] NormalRecordRects;
        public RectF[] MultiFlowRects;
        public ArrayList<Rect> SwitchRectList;
        /**
         * The string includes SwitchRectList but leaves out NormalRecordRects and MultiFlowRects.
         */
        @Override
        public String toString() {
            return "OptionRecordAndCampusFormatData{" +
                    "recordMode=" + recordMode +
                    ", mode=" + mode +
                    ", subMode=" + subMode +
                    ", SwitchRectList=" + SwitchRectList +
                    ", uuidList=" + uuidList +
                    '}';
        }
    }

    /**
     * Has no payload field; toString prints only the inherited MethodName and Caller.
     */
    public static final class tagOptionRecordAndCampusFormatInfoRequest extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_AND_CAMPUS_FORMAT_INFO_REQUEST;
        }
        @Override
        public String toString() {
            return "tagOptionRecordAndCampusFormatInfoRequest [MethodName="
                    + MethodName
                    + ", Caller=" + Caller + "]";
        }
    }

    /**
     * A null data field prints as "null" in toString through string concatenation.
     */
    public static final class tagOptionRecordAndCampusFormatInfoResponse extends Protocol.tagResponseType {
        public OptionRecordAndCampusFormatData data;
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_AND_CAMPUS_FORMAT_INFO_RESPONSE;
        }
        @Override
        public String toString() {
            return "tagOptionRecordAndCampusFormatInfoResponse [Result="
                    + Result + ", data=" + data + ", MethodName="
                    + MethodName + ", Caller=" + Caller + "]";
        }
    }

    /**
     * The changed notify extends tagRequestType, so unlike the info and set responses it has no
     * Result to print.
     */
    public static final class tagOptionRecordAndCampusFormatChangedNotify extends Protocol.tagRequestType {
        public OptionRecordAndCampusFormatData data;
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_AND_CAMPUS_FORMAT_CHANGED_NOTIFY;
        }
        @Override
        public String toString() {
            return "tagOptionRecordAndCampusFormatChangedNotify [data="
                    + data + ", MethodName=" + MethodName
                    + ", Caller=" + Caller + "]";
        }
    }

    /**
     * The set request carries the desired layout in data, and the set response carries an
     * OptionRecordAndCampusFormatData of the same type.
     */
    public static final class tagOptionRecordAndCampusFormatSetRequest extends Protocol.tagRequestType {

        public OptionRecordAndCampusFormatData data;
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_AND_CAMPUS_FORMAT_SET_REQUEST;
        }
        @Override
        public String toString() {
            return "tagOptionRecordAndCampusFormatSetRequest [data="
                    + data + ", MethodName=" + MethodName
                    + ", Caller=" + Caller + "]";
        }
    }

    /**
     * Prints Result together with data, so a log line shows both the outcome and the layout
     * returned.
     */
    public static final class tagOptionRecordAndCampusFormatSetResponse extends Protocol.tagResponseType {

        public OptionRecordAndCampusFormatData data;
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RECORD_AND_CAMPUS_FORMAT_SET_RESPONSE;
        }
        @Override
        public String toString() {
            return "tagOptionRecordAndCampusFormatSetResponse [Result="
                    + Result + ", data=" + data + ", MethodName="
                    + MethodName + ", Caller=" + Caller + "]";
        }
    }


}
