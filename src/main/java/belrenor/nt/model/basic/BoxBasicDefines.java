/*
 * Defines the diagnostics vocabulary: integer codes for inspection items, operations, data-field
 * kinds and network states; the method-name strings of six inspect messages; and the message
 * classes that carry them. Each message class returns one of those strings from bindMethodName,
 * and BoxBasicModule registers the class under the same string, so name and class stay paired.
 * Top-level items use single-digit codes, and their sub-items use codes in the hundreds: VIDEO 5
 * groups 500 to 551, and SOUND 6 groups 600 to 602. Measured values travel as InspectData entries
 * inside the notify and item-info messages, split into a numeric list and a string list.
 */
package belrenor.nt.model.basic;

import java.util.List;

import belrenor.model.basic.BasicDefines;
import belrenor.nt.Protocol;

/**
 * 常量及数据结构定义
 */
@SuppressWarnings("unused")
public class BoxBasicDefines extends BasicDefines {

    /**
     * 检测项目-所有
     */
    public static final int INSPECT_TYPE_ALL = 0;
    /**
     * 检测项目-内存
     */
    public static final int INSPECT_TYPE_MEM = 1;
    /**
     * 检测项目-CPU
     */
    public static final int INSPECT_TYPE_CPU = 2;
    /**
     * 检测项目-硬盘
     */
    public static final int INSPECT_TYPE_HDD = 3;
    /**
     * 检测项目-网络
     */
    public static final int INSPECT_TYPE_NET = 4;
    /**
     * 检测项目-视频
     */
    public static final int INSPECT_TYPE_VIDEO = 5;

    /**
     * 检测项目-视频-快帧列表
     */
    public static final int INSPECT_TYPE_VIDEO_TAB_LIST = 500;
    // 检测项目-视频-卡顿-快帧
    /**
     * 检测项目-视频-卡顿-快帧-摄像头1
     */
    public static final int INSPECT_TYPE_VIDEO_KT = 510;
    /**
     * 检测项目-视频-卡顿-快帧-摄像头1-单视频
     */
    public static final int INSPECT_TYPE_VIDEO_KT_CAMERA = 511;
    /**
     * 检测项目-视频-卡顿-快帧-摄像头1-复合视频
     */
    public static final int INSPECT_TYPE_VIDEO_KT_CAMERA_COMPOUND = 512;
    /**
     * 检测项目-视频-卡顿-快帧-摄像头2-投屏
     */
    public static final int INSPECT_TYPE_VIDEO_KT_CAST = 513;
    /**
     * 检测项目-视频-直播
     */
    public static final int INSPECT_TYPE_VIDEO_LIVE = 520;
    /**
     * 检测项目-视频-组播
     */
    public static final int INSPECT_TYPE_VIDEO_GROUP = 530;
    /**
     * 检测项目-视频-拉推流
     */
    public static final int INSPECT_TYPE_VIDEO_PUSH_PULL = 540;
    /**
     * 检测项目-视频-布云3
     */
    public static final int INSPECT_TYPE_VIDEO_BUYUN3 = 550;
    /**
     * 检测项目-视频-布云3-巡航
     */
    public static final int INSPECT_TYPE_VIDEO_BUYUN3_TOUR = 551;

    /**
     * 检测项目-声音列表
     */
    public static final int INSPECT_TYPE_VIDEO_SOUND_TAB_LIST = 600;
    /**
     * 检测项目-声音
     */
    public static final int INSPECT_TYPE_SOUND = 6;
    /**
     * 检测项目-声音-麦克风
     */
    public static final int INSPECT_TYPE_SOUND_MIC = 601;
    /**
     * 检测项目-声音-扬声器
     */
    public static final int INSPECT_TYPE_SOUND_SPEAKER = 602;

    /**
     * 检测操作-开始
     */
    public static final int INSPECTION_OPERATE_START = 1;
    /**
     * 检测操作-停止
     */
    public static final int INSPECTION_OPERATE_STOP = 2;
    /**
     * 检测操作-订阅
     */
    public static final int INSPECTION_OPERATE_SUBSCRIBE = 3;
    /**
     * 检测操作-取消订阅
     */
    public static final int INSPECTION_OPERATE_UNSUBSCRIBE = 4;

    /**
     * 检测操作类型-全部
     */
    public static final int INSPECTION_OPERATE_TYPE_ALL = 1;
    /**
     * 检测操作类型-网速 （只在订阅、取消订阅、停止操作时生效）
     */
    public static final int INSPECTION_OPERATE_TYPE_NET_SPEED = 2;

    /**
     * 检测数据项-Title（如：CPU,内存）
     */
    public static final int INSPECTION_DATA_FIELD_TYPE_TITLE = 1;
    /**
     * 检测数据项-BASIC（如：CPU利用率，分辨率）
     */
    public static final int INSPECTION_DATA_FIELD_TYPE_BASIC = 2;
    /**
     * 检测数据项-%（显示进度条）
     */
    public static final int INSPECTION_DATA_FIELD_TYPE_PERCENT = 3;
    /**
     * 检测数据项-上传流量
     */
    public static final int INSPECTION_DATA_FIELD_TYPE_TX = 4;
    /**
     * 检测数据项-下载流量
     */
    public static final int INSPECTION_DATA_FIELD_TYPE_RX = 5;

    // 检测数据项-联网情况
    /**
     * 检测数据项-联网情况-无网络
     */
    public static final int INSPECTION_NET_TYPE_UNCONNECTED = 0;
    /**
     * 检测数据项-联网情况-以太网
     */
    public static final int INSPECTION_NET_TYPE_ETHERNET = 1;
    /**
     * 检测数据项-联网情况-无线局域网
     */
    public static final int INSPECTION_NET_TYPE_BRLAN = 2;
    /**
     * 检测数据项-联网情况-连接中
     */
    public static final int INSPECTION_NET_TYPE_CONNECTING = 3;
    /**
     * 检测数据项-联网情况-无线网络
     */
    public static final int INSPECTION_NET_TYPE_WIFI = 4;

    /**
     * 诊断 设备操作 请求
     */
    public static final String METHOD_REMOTE_INSPECT_OPERATE_REQUEST = "RemoteInspectOperateRequest";
    /**
     * 诊断 设备操作 返回
     */
    public static final String METHOD_REMOTE_INSPECT_OPERATE_RESPONSE = "RemoteInspectOperateResponse";
    /**
     * 诊断 检测 同步消息
     */
    public static final String METHOD_REMOTE_INSPECT_SYNC_NOTIFY = "RemoteInspectSyncNotify";
    /**
     * 诊断 获取检测项数据 请求
     */
    public static final String METHOD_REMOTE_INSPECT_GET_ITEM_INFO_REQUEST = "RemoteInspectGetItemInfoRequest";
    /**
     * 诊断 获取检测项数据 返回
     */
    public static final String METHOD_REMOTE_INSPECT_GET_ITEM_INFO_RESPONSE = "RemoteInspectGetItemInfoResponse";
    /**
     * 诊断 网速返回
     */
    public static final String METHOD_REMOTE_INSPECT_NET_SPEED_NOTIFY = "RemoteInspectNetSpeedNotify";

    /**
     * 诊断 设备操作 请求 <br>
     * Remote-Response-请求
     */
    public static final class tagRemoteInspectOperateRequest extends Protocol.tagRequestType {

        /**
         * type 检测项。 {@link BoxBasicDefines#INSPECT_TYPE_MEM}.. {@link
         * BoxBasicDefines#INSPECT_TYPE_VIDEO}
         */
        public int Type;
        /**
         * operate 检测操作。 {@link BoxBasicDefines#INSPECTION_OPERATE_START}.. {@link
         * BoxBasicDefines#INSPECTION_OPERATE_TYPE_NET_SPEED}
         */
        public int Operate;

        /**
         * Binds this request to the RemoteInspectOperateRequest method name. Type takes an
         * INSPECT_TYPE_* code and Operate an INSPECTION_OPERATE_* code, so Type 2 with Operate 1
         * asks to start the CPU item.
         */
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_INSPECT_OPERATE_REQUEST;
        }

    }

    /**
     * 检测数据类
     */
    public static class InspectData<V> {

        /**
         * 检测类型。 如：内存，CPU。 （{@link BoxBasicDefines#INSPECT_TYPE_MEM} .. {@link
         * BoxBasicDefines#INSPECT_TYPE_NET}）
         */
        public int Type;

        /**
         * 数据项类型
         */
        public int FieldType;

        /**
         * 数据
         */
        public V Value;

        /**
         * Sets only FieldType and Value. Type keeps its default 0, which equals INSPECT_TYPE_ALL,
         * until a caller assigns it. FieldType takes an INSPECTION_DATA_FIELD_TYPE_* code; for
         * example, 3 marks a percent value shown as a progress bar.
         */
        public InspectData(int FieldType, V value) {
            this.FieldType = FieldType;
            this.Value = value;
        }

        /**
         * For example, new InspectData<>(2, 45L) prints InspectData{Type=0, FieldType=2,
         * Value=45}, and a null Value prints as null because string concatenation converts it.
         */
        @Override
        public String toString() {
            return "InspectData{" +
                    "Type=" + Type +
                    ", FieldType=" + FieldType +
                    ", Value=" + Value +
                    '}';
        }
    }

    /**
     * 诊断 设备信息数据 返回 <br>
     * Remote-Response-返回
     *
     * @see InspectData
     */
    public static final class tagRemoteInspectOperateResponse extends Protocol.tagResponseType {

        /**
         * Type 检测项。 {@link BoxBasicDefines#INSPECT_TYPE_MEM}.. {@link
         * BoxBasicDefines#INSPECT_TYPE_VIDEO}
         */
        public int Type;
        /**
         * Operate 操作。 {@link BoxBasicDefines#INSPECTION_OPERATE_START}.. {@link
         * BoxBasicDefines#INSPECTION_OPERATE_UNSUBSCRIBE}
         */
        public int Operate;

        /**
         * Carries the same Type and Operate fields as the request, under the
         * RemoteInspectOperateResponse method name that BoxBasicModule registers and passes as the
         * expected reply in sendInspectOperate.
         */
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_INSPECT_OPERATE_RESPONSE;
        }
    }

    /**
     * 诊断 设备信息数据 推送设置消息 <br>
     * Remote-Response-推送设置消息
     *
     * @see InspectData
     */
    public static final class tagRemoteInspectSyncNotify extends Protocol.tagRequestType {

        /**
         * 数字值
         */
        public List<InspectData<Long>> Data;

        /**
         * 字符串值
         */
        public List<InspectData<String>> DataStr;

        /**
         * Although it is pushed rather than answered, this notify extends tagRequestType like the
         * requests. BoxBasicModule registers it under RemoteInspectSyncNotify and exposes it
         * through getInspectSyncNotify. Numeric readings go in Data as Long values and text
         * readings in DataStr.
         */
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_INSPECT_SYNC_NOTIFY;
        }
    }

    /**
     * 诊断 获取检测项数据 请求 <br>
     * Remote-Response-请求
     */
    public static final class tagRemoteInspectGetItemInfoRequest extends Protocol.tagRequestType {

        /**
         * Code of the item whose data is requested; sendInspectGetItemInfo copies its int argument
         * here unchanged.
         */
        public int InfoType;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_INSPECT_GET_ITEM_INFO_REQUEST;
        }
    }

    /**
     * 诊断 获取检测项数据 返回 <br>
     * Remote-Response-返回
     */
    public static final class tagRemoteInspectGetItemInfoResponse extends Protocol.tagResponseType {

        /**
         * Unlike the sync notify, each entry's Value here is an array, Integer[] in Data and
         * String[] in DataStr, so one entry can hold several values for a field.
         */
        public int InfoType;
        /**
         * 数字值
         */
        public List<InspectData<Integer[]>> Data;

        /**
         * 字符串值
         */
        public List<InspectData<String[]>> DataStr;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_INSPECT_GET_ITEM_INFO_RESPONSE;
        }

        /**
         * Each list is appended through its own toString, so every entry prints via
         * InspectData.toString, and a null list prints as null. For example, InfoType 5 with no
         * lists gives tagRemoteInspectGetItemInfoResponse{InfoType=5, Data=null, DataStr=null}.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("tagRemoteInspectGetItemInfoResponse{");
            sb.append("InfoType=").append(InfoType);
            sb.append(", Data=").append(Data);
            sb.append(", DataStr=").append(DataStr);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * 诊断 网速推送
     */
    public static final class tagRemoteInspectNetSpeedNotify extends Protocol.tagRequestType {

        /**
         * Carried as a bare int with no constants of its own in this class; BoxBasicModule
         * delivers it through getInspectNetSpeedNotify.
         */
        public int SpeedLevel;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_INSPECT_NET_SPEED_NOTIFY;
        }
    }

}
