/*
 * Declares the integer codes, method-name strings and plain message classes for a set of screen,
 * surface, video and layout commands. Every class that extends Protocol.tagRequestType or
 * Protocol.tagResponseType overrides bindMethodName to return one of the METHOD_ strings declared
 * at the top, so each message type is tied to exactly one name. The message classes hold public
 * fields and a toString for logging. The one other method, tagRemoteSwitchScreenMode.update,
 * copies layout fields from a response back into a request. Nothing here holds shared mutable
 * state: the constants are static final and each holder keeps only its own fields.
 */
package belrenor.model.screen;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import belrenor.nt.Protocol;

/**
 * Only static constants and static nested classes live here. Nested message classes therefore read
 * the METHOD_ strings and codes without qualification, and no instance of the outer class is
 * needed for anything.
 */
public final class ScreenLayoutDefines {

    /**
     * 源类型:<br>
     * 包括AirPlay
     */
    public static final int SURFACE_ITEM_TYPE_UNKNOWN = 0x00;
    /**
     * The surface item type codes run from 0x00 to 0x0B, then 0x0D to 0x10, and then 0x1E. No
     * constant uses 0x0C or 0x11 to 0x1D, so a received type in those gaps has no name in this
     * class.
     */
    public static final int SURFACE_ITEM_TYPE_AIRPLAY = 0x01;
    public static final int SURFACE_ITEM_TYPE_MIRA_CAST = 0x02;
    public static final int SURFACE_ITEM_TYPE_CUSTOM = 0x03;
    public static final int SURFACE_ITEM_TYPE_PRO_CAP = 0x04;
    public static final int SURFACE_ITEM_TYPE_V_4_L_2_CAP = 0x05;
    public static final int SURFACE_ITEM_TYPE_IPCAMERA = 0x06;
    public static final int SURFACE_ITEM_TYPE_FILE = 0x07;
    public static final int SURFACE_ITEM_TYPE_GROUP = 0x08;
    public static final int SURFACE_ITEM_TYPE_WRITEBOARD = 0x09;
    public static final int SURFACE_ITEM_TYPE_HDKT_WRITEBOARD = 0x0A;
    public static final int SURFACE_ITEM_TYPE_HDKT_WEIXIN = 0x0B;
    /**
     * This code is spelled SurfaceItemType_WEBRTC instead of the SURFACE_ITEM_TYPE_ form, so a
     * search by that prefix misses it. Its value 0x0D falls between HDKT_WEIXIN (0x0B) and
     * HDKT_REMOTE_WRITEBOARD (0x0E).
     */
    public static final int SurfaceItemType_WEBRTC = 0x0D;
    public static final int SURFACE_ITEM_TYPE_HDKT_REMOTE_WRITEBOARD = 0x0E;
    public static final int SURFACE_ITEM_TYPE_HDKT_REMOTE_WEIXIN = 0x0F;
    /**
     * APP is declared before USBCLICK but has the larger value: 0x1E against 0x10. Any range check
     * over type codes must use the numbers, not the declaration order.
     */
    public static final int SURFACE_ITEM_TYPE_APP = 0x1E;
    public static final int SURFACE_ITEM_TYPE_USBCLICK = 0x10;

    /**
     * Origin codes 0 to 3, with 0 meaning unknown. They share a naming family with
     * tagSurfaceItem.Source, whose default of 0 is therefore the unknown code.
     */
    public static final int SURFACE_ITEM_SOURCE_UNKNOWN = 0x00;
    public static final int SURFACE_ITEM_SOURCE_WINDOWS = 0x01;
    public static final int SURFACE_ITEM_SOURCE_ANDROID = 0x02;
    public static final int SURFACE_ITEM_SOURCE_IOS = 0x03;

    /**
     * Layout type codes start at 1. No constant names 0, so an int field left at its default
     * matches none of these four.
     */
    public static final int SCREEN_LAYOUT_TYPE_SHOW_TOOLBAR = 0x01;//有工具栏且正常显示
    public static final int SCREEN_LAYOUT_TYPE_ALL_SCREEN = 0x02;//全屏
    public static final int SCREEN_LAYOUT_TYPE_DISCUSS_LEFT = 0x03;
    public static final int SCREEN_LAYOUT_TYPE_DISCUSS_RIGHT = 0x04;

    /**
     * Only two PiP switch result codes are named. tagRemoteSwitchPiPResponse prints a Result field
     * inherited from its base, and any other value it carries has no name here.
     */
    public static final int RESULT_SWITCH_PIP_SUCCUCE = 0; //成功
    public static final int RESULT_SWITCH_PIP_RELAY_RECEIVING = 1;// 正在接力

    /**
     * Each message class below returns one of these strings from bindMethodName. Editing a value
     * changes the name bound to that class, and the other side must use the same string. Most
     * request and response names come in pairs that differ only by a Response suffix.
     */
    public static final String METHOD_REMOTE_CAST_CHECK_REQUEST="RemoteCastCheckRequest";
    public static final String METHOD_REMOTE_CAST_CHECK_RESPONSE="RemoteCastCheckResponse";

    public static final String METHOD_REMOTE_SWITCH_PIP="RemoteSwitchPiP";
    public static final String METHOD_REMOTE_SWITCH_PIP_RESPONSE="RemoteSwitchPiPResponse";
    public static final String METHOD_REMOTE_SURFACE_UPDATE="RemoteSurfaceUpdate";
    public static final String METHOD_REMOTE_SWITCH_SCREEN_MODE="RemoteSwitchScreenMode";
    public static final String METHOD_REMOTE_SWITCH_SCREEN_MODE_RESPONSE="RemoteSwitchScreenModeResponse";
    /**
     * Screen mode codes: 0 is automatic and 1 to 16 are numbered modes that get no further meaning
     * in this class. tagRemoteSwitchScreenMode and its response both carry int Mode and SubMode
     * fields beside LayoutMode.
     */
    public static final int REMOTE_SWITCH_SCREEN_MODE_AUTO = 0;
    public static final int REMOTE_SWITCH_SCREEN_MODE_1 = 1;
    public static final int REMOTE_SWITCH_SCREEN_MODE_2 = 2;
    public static final int REMOTE_SWITCH_SCREEN_MODE_3 = 3;
    public static final int REMOTE_SWITCH_SCREEN_MODE_4 = 4;
    public static final int REMOTE_SWITCH_SCREEN_MODE_5 = 5;
    public static final int REMOTE_SWITCH_SCREEN_MODE_6 = 6;
    public static final int REMOTE_SWITCH_SCREEN_MODE_7 = 7;
    public static final int REMOTE_SWITCH_SCREEN_MODE_8 = 8;
    public static final int REMOTE_SWITCH_SCREEN_MODE_9 = 9;
    public static final int REMOTE_SWITCH_SCREEN_MODE_10 = 10;
    public static final int REMOTE_SWITCH_SCREEN_MODE_11 = 11;
    public static final int REMOTE_SWITCH_SCREEN_MODE_12 = 12;
    public static final int REMOTE_SWITCH_SCREEN_MODE_13 = 13;
    public static final int REMOTE_SWITCH_SCREEN_MODE_14 = 14;
    public static final int REMOTE_SWITCH_SCREEN_MODE_15 = 15;
    public static final int REMOTE_SWITCH_SCREEN_MODE_16 = 16;
    //源缩略图
    public static final String METHOD_REMOTE_SURFACE_THUMBNAIL="RemoteSurfaceThumbnail";
    //置顶/去置顶/重命名/删除/移动 操作
    public static final String METHOD_REMOTE_SURFACE_OPERATE="RemoteSurfaceOperate";
    public static final String METHOD_REMOTE_SURFACE_OPERATE_RESPONSE="RemoteSurfaceOperateResponse";
    /**
     * These are the operate codes that the comment on tagRemoteSurfaceOperate.OperateType points
     * to. They cover 1 to 4, then 8 and 9. Values 5 to 7 and the default 0 have no name here.
     */
    public static final int REMOTE_SURFACE_OPERATE_TOPPING = 1;
    public static final int REMOTE_SURFACE_OPERATE_UNTOPPING = 2;
    public static final int REMOTE_SURFACE_OPERATE_RENAME = 3;
    public static final int REMOTE_SURFACE_OPERATE_REMOVE = 4;
    public static final int REMOTE_SURFACE_OPERATE_MOVE_GROUP = 8;
    public static final int REMOTE_SURFACE_OPERATE_MOVE_BACK = 9;
    //远端移除资源通知
    public static final String METHOD_REMOTE_SURFACE_REMOVE_NOTIFY="tagRemoteSurfaceRemoveNotify";
    //音量操作,增大/减小/指定音量/静音/取消静音/查询
    public static final String  METHOD_REMOTE_SURFACE_ITEM_VOLUME_OPERATE="RemoteSurfaceItemVolumeOperate";
    //返回操作
    public static final String  METHOD_REMOTE_SURFACE_ITEM_BACK_REQUEST="RemoteSurfaceItemBackRequest";
    public static final String  METHOD_REMOTE_SURFACE_ITEM_BACK_RESPONSE="RemoteSurfaceItemBackResponse";
    /**
     * 文档操作(翻页)
     */
    public static final String METHOD_REMOTE_SURFACE_ITEM_OFFICE_OPERATE="RemoteSurfaceItemOfficeOperate";
    public static final String METHOD_REMOTE_SURFACE_ITEM_OFFICE_OPERATE_RESPONSE="RemoteSurfaceItemOfficeOperateResponse";
    /**
     * 源旋转
     */
    public static final String METHOD_REMOTE_SRC_ROTATION_REQUEST="RemoteSrcRotationRequest";
    public static final String METHOD_REMOTE_SRC_ROTATION_RESPONSE="RemoteSrcRotationResponse";

    /**
     * 获取上次上屏的文件路径
     */
    public static final String METHOD_REMOTE_LAST_ONSCREEN_FILEPATH_REQUEST="RemoteLastOnScreenFilePathRequest";
    public static final String METHOD_REMOTE_LAST_ONSCREEN_FILEPATH_RESPONSE="RemoteLastOnScreenFilePathResponse";
    /**
     * 清空第二屏
     */
    public static final String METHOD_REMOTE_SECOND_SCREEN_CLEAN="RemoteSecondScreenClean";
    public static final String METHOD_REMOTE_SECOND_SCREEN_CLEAN_RESPONSE="RemoteSecondScreenCleanResponse";
    /**
     * 第二高清输出状态通知
     */
    public static final String METHOD_REMOTE_SECOND_HDMI_OUTPUT_NOTIFY="RemoteSecondHDMIOutputNotify";
    /**
     * 第二屏操作:0-关闭,1-打开
     */
    public static final String METHOD_REMOTE_SECOND_SCREEN_OPERATE="RemoteSecondScreenOperate";
    public static final String METHOD_REMOTE_SECOND_SCREEN_OPERATE_RESPONSE="RemoteSecondScreenOperateResponse";
    public static final int SECOND_SCREEN_OPERATE_OFF = 0;
    public static final int SECOND_SCREEN_OPERATE_ON = 1;

    public static final String METHOD_REMOTE_SURFACE_ITEM_PICTURE_OPERATE="RemoteSurfaceItemPictureOperate";
    public static final String METHOD_REMOTE_SURFACE_ITEM_PICTURE_OPERATE_RESPONSE="RemoteSurfaceItemPictureOperateResponse";
    /**
     * The constant name leaves out ITEM, but the string keeps it, so it matches the request name
     * RemoteSurfaceItemVolumeOperate with a Response suffix.
     */
    public static final String METHOD_REMOTE_SURFACE_VOLUME_OPERATE_RESPONSE="RemoteSurfaceItemVolumeOperateResponse";
    /**
     * Volume operate codes 0 to 5. Because QUERY is 0, a tagRemoteSurfaceItemVolumeOperate whose
     * OperateType was never set asks for a query. Only SPECIFY names a target value, and
     * VolumeValue is the request's only field that can hold one.
     */
    public static final int REMOTE_SURFACE_ITEM_VOLUME_OPERATE_QUERY=0;                       //音量操作 查询
    public static final int REMOTE_SURFACE_ITEM_VOLUME_OPERATE_INCREASE=1;                   //音量操作 增大
    public static final int REMOTE_SURFACE_ITEM_VOLUME_OPERATE_DECREASE=2;                   //音量操作 减小
    public static final int REMOTE_SURFACE_ITEM_VOLUME_OPERATE_SPECIFY=3;                       //音量操作 指定值
    public static final int REMOTE_SURFACE_ITEM_VOLUME_OPERATE_UNMUTE=4;                       //静音操作 不静音
    public static final int REMOTE_SURFACE_ITEM_VOLUME_OPERATE_MUTE=5;                        //静音操作 静音

    public static final String METHOD_REMOTE_VIDEO_GET_REQUEST="RemoteVideoGetRequest";
    public static final String METHOD_REMOTE_VIDEO_GET_RESPONSE="RemoteVideoGetResponse";
    public static final String METHOD_REMOTE_VIDEO_NOTIFY="RemoteVideoNotify";
    public static final String METHOD_REMOTE_VIDEO_SET_REQUEST="RemoteVideoSetRequest";
    public static final String METHOD_REMOTE_VIDEO_SET_RESPONSE="RemoteVideoSetResponse";
    /**
     * These seven action numbers equal Android's MotionEvent.ACTION_DOWN through ACTION_POINTER_UP
     * (0 to 6). tagRemoteFileMotionEvent carries them in its int Action field.
     */
    public static final int REMOTE_FILE_MOTION_EVENT_ACTION_DOWN = 0;
    public static final int REMOTE_FILE_MOTION_EVENT_ACTION_UP = 1;
    public static final int REMOTE_FILE_MOTION_EVENT_ACTION_MOVE = 2;
    public static final int REMOTE_FILE_MOTION_EVENT_ACTION_CANCEL = 3;
    public static final int REMOTE_FILE_MOTION_EVENT_ACTION_OUTSIDE = 4;
    public static final int REMOTE_FILE_MOTION_EVENT_ACTION_POINTER_DOWN = 5;
    public static final int REMOTE_FILE_MOTION_EVENT_ACTION_POINTER_UP = 6;
    public static final String METHOD_REMOTE_FILE_MOTION_EVENT="RemoteFileMotionEvent";
    /**
     * Used only by tagRemoteScreenMotionEvent, whose Type field sits beside the tap codes that
     * follow.
     */
    public static final String METHOD_REMOTE_SCREEN_MOTION_EVENT="RemoteScreenMotionEvent";

    /**
     * Tap codes start at 1, so a tagRemoteScreenMotionEvent whose Type is left at 0 matches
     * neither the single-tap nor the double-tap code.
     */
    public static final int REMOTE_SCREEN_MOTION_EVENT_TYPE_SINGEL_TAP = 1;
    public static final int REMOTE_SCREEN_MOTION_EVENT_TYPE_DOUBLE_TAP = 2;
    public static final String METHOD_REMOTE_SCREEN_TRANSFORM="RemoteScreenTransform";

    /**
     * Page operate codes. PAGE_DOWN is 0, so a tagRemoteSurfaceItemOfficeOperate whose OperateType
     * was never set asks for the next page.
     */
    public static final int REMOTE_SURFACE_ITEM_OFFICE_OPERATE_PAGE_DOWN = 0;
    public static final int REMOTE_SURFACE_ITEM_OFFICE_OPERATE_PAGE_UP = 1;

    /**
     * Office operate results are 0 for success and negative for every named failure, so result < 0
     * separates them. For example, -3 means the item is already first.
     */
    public static final int RESULT_SURFACE_ITEM_OFFICE_OPERATE_SUCCESS = 0;          //成功
    public static final int RESULT_SURFACE_ITEM_OFFICE_OPERATE_FAILURE = -1;         //失败
    public static final int RESULT_SURFACE_ITEM_OFFICE_OPERATE_ERROR_ID_NOT_EXIST = -2;                  //ID不存在
    public static final int RESULT_SURFACE_ITEM_OFFICE_OPERATE_ERROR_IS_FIRST_ONE = -3;                     //已经是第一个
    public static final int RESULT_SURFACE_ITEM_OFFICE_OPERATE_ERROR_IS_LAST_ONE = -4;                      //已经是最后一个
    /**
     * Picture operate codes mirror the volume set at their low end: 0 is query, 1 increase, 2
     * decrease. A default OperateType of 0 is therefore a query.
     */
    public static final int REMOTE_SURFACE_ITEM_PICTURE_OPERATE_QUERY = 0;
    public static final int REMOTE_SURFACE_ITEM_PICTURE_OPERATE_INCREASE = 1;
    public static final int REMOTE_SURFACE_ITEM_PICTURE_OPERATE_DECREASE = 2;
    /**
     * Picture operate errors are positive (1 to 3), while the office operate errors for the same
     * conditions are negative (-2 to -4). One check such as result < 0 cannot serve both sets. No
     * picture success code is named here.
     */
    public static final int RESULT_SURFACE_ITEM_PICTURE_OPERATE_ERROR_ID_NOT_EXIST = 1;                  //ID不存在
    public static final int RESULT_SURFACE_ITEM_PICTURE_OPERATE_ERROR_IS_FIRST_ONE = 2;                     //已经是第一个
    public static final int RESULT_SURFACE_ITEM_PICTURE_OPERATE_ERROR_IS_LAST_ONE = 3;                      //已经是最后一个

    /**
     * Sub-screen names cover a set request, its response and a notify. The matching classes below
     * each carry an int Start.
     */
    public static final String METHOD_REMOTE_SUBSCREEN_SET = "RemoteSubScreenSet";

    public static final String METHOD_REMOTE_SUBSCREEN_NOTIFY = "RemoteSubScreenNotify";

    public static final String METHOD_REMOTE_SUBSCREEN_SET_RESPONSE = "RemoteSubScreenSetResponse";

    /**
     * Linkage names follow the same set, response and notify pattern as the sub-screen names.
     * Their classes also carry Owner.
     */
    public static final String METHOD_REMOTE_LINKAGE_NOTIFY = "RemoteLinkageNotify";

    public static final String METHOD_REMOTE_LINKAGE_SET = "RemoteLinkageSet";

    public static final String METHOD_REMOTE_LINKAGE_SET_RESPONSE = "RemoteLinkageSetResponse";

    /**
     * Snapshot names serve tagRemoteScreenLayoutSnapshotOperate and its response and notify. The
     * CustomLayout names serve the custom layout get and operate classes, which lack the Remote
     * prefix.
     */
    public static final String METHOD_REMOTE_SCREEN_LAYOUT_SNAPSHOT_OPERATE = "RemoteScreenLayoutSnapshotOperate";
    public static final String METHOD_REMOTE_SCREEN_LAYOUT_SNAPSHOT_OPERATE_NOTIFY = "RemoteScreenLayoutSnapshotOperateNotify";
    public static final String METHOD_REMOTE_SCREEN_LAYOUT_SNAPSHOT_OPERATE_RESPONSE = "RemoteScreenLayoutSnapshotOperateResponse";
    public static final String METHOD_CUSTOM_LAYOUT_OPERATE_REQUEST = "CustomLayoutOperateRequest";
    public static final String METHOD_CUSTOM_LAYOUT_OPERATE_RESPONSE = "CustomLayoutOperateResponse";
    public static final String METHOD_CUSTOM_LAYOUT_GET_REQUEST = "CustomLayoutGetRequest";
    public static final String METHOD_CUSTOM_LAYOUT_GET_RESPONSE = "CustomLayoutGetResponse";
    /**
     * Only 0 means success. A failure check must treat both positive codes (1 try again, 2 limit
     * reached) and -1 as non-success.
     */
    public static final int REMOTE_LAYOUT_SNAPSHOT_OPERATE_SUCCESS = 0;
    public static final int REMOTE_LAYOUT_SNAPSHOT_OPERATE_TRY_AGAIN = 1;
    public static final int REMOTE_LAYOUT_SNAPSHOT_OPERATE_ADD_MAX_LIMIT = 2;
    public static final int REMOTE_LAYOUT_SNAPSHOT_OPERATE_ERROR = -1;
    /**
     * Values for tagCustomLayoutOperateRequest.Operate. A request left at 0 names neither add nor
     * delete.
     */
    public static final int CUSTOM_LAYOUT_OPERATE_ADD = 1;
    public static final int CUSTOM_LAYOUT_OPERATE_DELETE = 2;

    //自定义布局操作 回执
    public static final class tagCustomLayoutOperateResponse extends Protocol.tagResponseType {
        /**
         * No fields of its own. Whatever result it reports comes from the tagResponseType base.
         */
        @Override
        public String bindMethodName() {
            return METHOD_CUSTOM_LAYOUT_OPERATE_RESPONSE;
        }
    }

    //自定义布局操作 消息
    public static final class tagCustomLayoutOperateRequest extends Protocol.tagRequestType {
        /**
         * Data is the layout bean acted on, and Operate takes CUSTOM_LAYOUT_OPERATE_ADD (1) or
         * _DELETE (2).
         */
        public CustomLayoutBean Data;
        public int Operate;

        @Override
        public String bindMethodName() {
            return METHOD_CUSTOM_LAYOUT_OPERATE_REQUEST;
        }
    }

    //获取自定义布局 回执
    public static final class tagCustomLayoutGetResponse extends Protocol.tagResponseType {
        /**
         * The current rectangles are float RectF values, while CustomLayoutViewWidth and
         * CustomLayoutViewHeight are ints. tagRemoteSwitchScreenMode uses integer Rect, so moving
         * rectangles between them means converting types.
         */
        public List<RectF> CurrentCustomRects;
        public List<CustomLayoutBean> CustomLayoutList;
        public int CustomLayoutViewHeight;
        public int CustomLayoutViewWidth;

        @Override
        public String bindMethodName() {
            return METHOD_CUSTOM_LAYOUT_GET_RESPONSE;
        }
    }

    //获取自定义布局 消息
    public static final class tagCustomLayoutGetRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_CUSTOM_LAYOUT_GET_REQUEST;
        }
    }

    //远端移除源通知
    public static final class tagRemoteSurfaceRemoveNotify extends Protocol.tagRequestType {
        /**
         * The field name starts lower case, unlike the other message fields. The bound name string
         * keeps the tag prefix, unlike every other METHOD_ value, so the peer must send exactly
         * that string.
         */
        public ArrayList<tagSurfaceItem> removeList;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_REMOVE_NOTIFY;
        }
    }

    //音量操作 回执
    public static final class tagRemoteSurfaceItemVolumeOperateResponse extends Protocol.tagResponseType {
        /**
         * Reports the state of surface Id as two ints. toString adds the Result from the base to
         * these three fields.
         */
        public int Id;
        public int VolumeMute;
        public int VolumeValue;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_VOLUME_OPERATE_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagRemoteSurfaceItemVolumeOperateResponse [Result=" + Result + ", Id=" + Id + ", VolumeMute=" + VolumeMute + ", VolumeValue=" + VolumeValue + "]";
        }
    }

    //音量操作 消息
    public static final class tagRemoteSurfaceItemVolumeOperate extends Protocol.tagRequestType {
        /**
         * Id picks the surface, and OperateType takes a REMOTE_SURFACE_ITEM_VOLUME_OPERATE_ code.
         * VolumeValue only has a named use with SPECIFY.
         */
        public int Id;
        public int OperateType;
        public int VolumeValue;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_ITEM_VOLUME_OPERATE;
        }
    }

    //返回操作 回执
    public static final class tagRemoteSurfaceItemBackResponse extends Protocol.tagResponseType {
        /**
         * Like its request, it carries only the surface Id beside whatever the base adds.
         */
        public int Id;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_ITEM_BACK_RESPONSE;
        }
    }

    //返回操作 消息
    public static final class tagRemoteSurfaceItemBackRequest extends Protocol.tagRequestType {
        public int Id;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_ITEM_BACK_REQUEST;
        }
    }

    /**
     * Owner appears in both the office request and this response. PosValue and TotalValue report a
     * position and a count as plain ints, with no range kept here.
     */
    public static final class tagRemoteSurfaceItemOfficeOperateResponse extends Protocol.tagResponseType {
        public int Id;
        public int Owner;
        public int PosValue;
        public int TotalValue;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_ITEM_OFFICE_OPERATE_RESPONSE;
        }
    }

    /**
     * OperateType takes PAGE_DOWN (0) or PAGE_UP (1). The answer can be any
     * RESULT_SURFACE_ITEM_OFFICE_OPERATE_ code.
     */
    public static final class tagRemoteSurfaceItemOfficeOperate extends Protocol.tagRequestType {
        public int Id;
        public int Owner;
        public int OperateType;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_ITEM_OFFICE_OPERATE;
        }

    }

    /**
     * Same position and total pair as the office response but without Owner. Its errors use the
     * positive RESULT_SURFACE_ITEM_PICTURE_OPERATE_ codes.
     */
    public static final class tagRemoteSurfaceItemPictureOperateResponse extends Protocol.tagResponseType {
        public int Id;
        public int PosValue;
        public int TotalValue;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_ITEM_PICTURE_OPERATE_RESPONSE;
        }
    }

    public static final class tagRemoteSurfaceItemPictureOperate extends Protocol.tagRequestType {
        /**
         * OperateType takes REMOTE_SURFACE_ITEM_PICTURE_OPERATE_QUERY, INCREASE or DECREASE (0 to
         * 2).
         */
        public int Id;
        public int OperateType;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_ITEM_PICTURE_OPERATE;
        }
    }

    @Deprecated
    public static final class tagRemoteSurfaceOperateResponse extends Protocol.tagResponseType {
        /**
         * Echoes only the operate code beside the base fields.
         */
        public int OperateType;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_OPERATE_RESPONSE;
        }
    }

    /**
     * 数据项中附带一些状态值
     * @see tagSurfaceItem
     */
    public static final class tagRemoteSurfaceOperate extends Protocol.tagRequestType {
        //操作类型,见REMOTE_SURFACE_OPERATE_*
        public int OperateType;
        /**
         * A list, so one message applies a single OperateType to many items. Each tagSurfaceItem
         * carries its own Id, Name and status fields.
         */
        public ArrayList<tagSurfaceItem> OperateList;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_OPERATE;
        }
    }

    /**
     * SelectedSnapshotId is a long like LayoutSnapshot.id. toString embeds the list's own
     * toString, which calls LayoutSnapshot.toString for each entry and prints "null" when the list
     * is absent.
     */
    public static final class RemoteScreenLayoutSnapshotOperateData {
        public long SelectedSnapshotId;
        public List<LayoutSnapshot> SnapshotList;

        @Override
        public String toString() {
            return "RemoteScreenLayoutSnapshotOperateData [SelectedSnapshotId=" + SelectedSnapshotId + ", SnapshotList=" + SnapshotList + "]";
        }
    }

    /**
     * Not final, unlike most holders here. mode and subMode are ints in the same family as the
     * Mode and SubMode fields of tagRemoteSwitchScreenMode.
     */
    public static class LayoutSnapshot {
        public long id;
        public String name;
        public String filePath;
        public int mode;
        public int subMode;

        @Override
        public String toString() {
            return "LayoutSnapshot [id=" + id + ", name=" + name + ", filePath=" + filePath + ", mode=" + mode + ", subMode=" + subMode + "]";
        }
    }

    //第二屏操作 回执
    public static final class tagRemoteSecondScreenOperateResponse extends Protocol.tagResponseType {
        /**
         * Mirrors the request's three fields. toString adds the Result from the base.
         */
        public String FilePath;
        public int Operate;
        public int SurfaceId;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SECOND_SCREEN_OPERATE_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagRemoteSecondScreenOperateResponse [Result=" + Result + ", Operate=" + Operate + ", SurfaceId="
                    + SurfaceId + ", FilePath=" + FilePath + "]";
        }
    }

    //第二屏操作 消息
    public static final class tagRemoteSecondScreenOperate extends Protocol.tagRequestType {
        /**
         * Operate takes SECOND_SCREEN_OPERATE_OFF or _ON. SurfaceId and FilePath sit beside it
         * with no rule here about which one must be set.
         */
        public String FilePath;
        public int Operate;
        public int SurfaceId;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SECOND_SCREEN_OPERATE;
        }
    }

    public static final class tagRemoteScreenLayoutSnapshotOperateNotify extends Protocol.tagRequestType {
        /**
         * toString delegates to data. String concatenation turns a missing data into "null"
         * instead of throwing.
         */
        public RemoteScreenLayoutSnapshotOperateData data;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SCREEN_LAYOUT_SNAPSHOT_OPERATE_NOTIFY;
        }

        @Override
        public String toString() {
            return "tagRemoteScreenLayoutSnapshotOperateNotify [data=" + data + "]";
        }
    }

    public static final class tagRemoteScreenLayoutSnapshotOperateResponse extends Protocol.tagResponseType {
        /**
         * The field is spelled OperaType, as in the request. Its codes are not defined in this
         * class.
         */
        public int OperaType;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SCREEN_LAYOUT_SNAPSHOT_OPERATE_RESPONSE;
        }
    }

    public static final class tagRemoteScreenLayoutSnapshotOperate extends Protocol.tagRequestType {
        /**
         * SnapshotId is a long, matching LayoutSnapshot.id and SelectedSnapshotId.
         */
        public int OperaType;

        public long SnapshotId;
        public String NewName;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SCREEN_LAYOUT_SNAPSHOT_OPERATE;
        }

        @Override
        public String toString() {
            return "tagRemoteScreenLayoutSnapshotOperate [OperaType=" + OperaType + ", SnapshotId=" + SnapshotId + ", NewName=" + NewName + "]";
        }
    }

    /*联动状态通知*/
    public static final class tagRemoteLinkageNotify extends Protocol.tagRequestType {
        /**
         * toString prints MethodName and Caller, which come from the tagRequestType base.
         */
        public int Start;
        public int Owner;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_LINKAGE_NOTIFY;
        }

        @Override
        public String toString() {
            return "tagRemoteLinkageNotify{" +
                    "Start=" + Start +
                    ", Owner=" + Owner +
                    ", MethodName='" + MethodName + '\'' +
                    ", Caller='" + Caller + '\'' +
                    '}';
        }
    }

    /*设置联动状态 回执*/
    public static final class tagRemoteLinkageSetResponse extends Protocol.tagRequestType {
        /**
         * Although named a response, it extends tagRequestType and declares Result directly. Its
         * toString prints Result and Start but not Owner.
         */
        public int Result;
        public int Start;
        public int Owner;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_LINKAGE_SET_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagRemoteLinkageSetResponse{" +
                    "Result=" + Result +
                    ", Start=" + Start +
                    ", MethodName='" + MethodName + '\'' +
                    ", Caller='" + Caller + '\'' +
                    '}';
        }
    }

    /*设置联动状态*/
    public static final class tagRemoteLinkageSet extends Protocol.tagRequestType {
        /**
         * toString prints Start, MethodName and Caller. Owner is not included.
         */
        public int Start;
        public int Owner;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_LINKAGE_SET;
        }

        @Override
        public String toString() {
            return "tagRemoteLinkageSet{" +
                    "Start=" + Start +
                    ", MethodName='" + MethodName + '\'' +
                    ", Caller='" + Caller + '\'' +
                    '}';
        }
    }

    /*子屏状态通知*/
    public static final class tagRemoteSubScreenNotify extends Protocol.tagRequestType {
        /**
         * Only Start is carried. The sub-screen classes have no Owner, unlike the linkage ones.
         */
        public int Start;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SUBSCREEN_NOTIFY;
        }

        @Override
        public String toString() {
            return "tagRemoteSubScreenNotify{" +
                    "Start=" + Start +
                    ", MethodName='" + MethodName + '\'' +
                    ", Caller='" + Caller + '\'' +
                    '}';
        }
    }

    /*设置子屏 回执*/
    public static final class tagRemoteSubScreenSetResponse extends Protocol.tagRequestType {
        /**
         * Extends tagRequestType and declares its own Result, the same pattern as
         * tagRemoteLinkageSetResponse.
         */
        public int Result;
        public int Start;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SUBSCREEN_SET_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagRemoteSubScreenSetResponse{" +
                    "Result=" + Result +
                    ", Start=" + Start +
                    ", MethodName='" + MethodName + '\'' +
                    ", Caller='" + Caller + '\'' +
                    '}';
        }
    }

    /*设置子屏*/
    public static final class tagRemoteSubScreenSet extends Protocol.tagRequestType {
        /**
         * Carries only Start. Its response echoes Start beside Result.
         */
        public int Start;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SUBSCREEN_SET;
        }

        @Override
        public String toString() {
            return "tagRemoteSubScreenSet{" +
                    "Start=" + Start +
                    ", MethodName='" + MethodName + '\'' +
                    ", Caller='" + Caller + '\'' +
                    '}';
        }
    }

    //投屏检测 回执
    public static final class tagRemoteCastCheckResponse extends Protocol.tagResponseType {
        /**
         * Carries nothing beyond the base, and toString prints only Result.
         */
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_CAST_CHECK_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagRemoteCastCheckResponse [Result=" + Result + "]";
        }
    }

    //投屏检测 消息
    public static final class tagRemoteCastCheckRequest extends Protocol.tagRequestType {
        /**
         * The request has no payload, so the bound method name alone makes the request.
         */
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_CAST_CHECK_REQUEST;
        }
    }

    //第二高清输出状态 通知
    public static final class tagRemoteSecondHDMIOutputNotify extends Protocol.tagRequestType {
        /**
         * 0-禁用/1-启用
         */
        public int HDMI2Enable;
        /**
         * HDMI2Enable is documented as 0 or 1. HDMI2Mode has no values defined in this class.
         */
        public int HDMI2Mode;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SECOND_HDMI_OUTPUT_NOTIFY;
        }

        @Override
        public String toString() {
            return "tagRemoteSecondHDMIOutputNotify [HDMI2Enable=" + HDMI2Enable + ", HDMI2Mode=" + HDMI2Mode + "]";
        }
    }

    /**
     * No fields of its own. The answer is the inherited Result.
     */
    public static final class tagRemoteSecondScreenCleanResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SECOND_SCREEN_CLEAN_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagRemoteSecondScreenCleanResponse [Result=" + Result + "]";
        }
    }

    /**
     * The clean request carries nothing but its bound name.
     */
    public static final class tagRemoteSecondScreenClean extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SECOND_SCREEN_CLEAN;
        }

    }

    //查询上次上屏的文件路径 回执
    public static final class tagRemoteLastOnScreenFilePathResponse extends Protocol.tagRequestType {
        /**
         * Although named a response, it extends tagRequestType and carries only Path. It has no
         * Result field of its own.
         */
        public String Path;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_LAST_ONSCREEN_FILEPATH_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagRemoteLastOnScreenFilePathResponse [Path=" + Path + "]";
        }
    }

    //查询上次上屏的文件路径 消息
    public static final class tagRemoteLastOnScreenFilePathRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_LAST_ONSCREEN_FILEPATH_REQUEST;
        }

    }

    public static final class tagRemoteSrcRotationResponse extends Protocol.tagResponseType {
        /**
         * Both rotation classes carry only SurfaceId. The response adds the base result.
         */
        public int SurfaceId;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SRC_ROTATION_RESPONSE;
        }
    }

    public static final class tagRemoteSrcRotationRequest extends Protocol.tagRequestType {
        public int SurfaceId;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SRC_ROTATION_REQUEST;
        }
    }

    /**
     * Per-surface playback state, with all six fields as ints. The set request and response repeat
     * Second, Mute, Status and Loop, each paired with a Set-prefixed partner.
     */
    public static class RemoteVideoGetInfo {

        public int SurfaceId;
        public int Second;
        public int MaxSecond;
        public int Mute;
        public int Status;
        public int Loop;

        @Override
        public String toString() {
            return "RemoteVideoGetInfo [SurfaceId=" + SurfaceId + ", Second=" + Second + ", MaxSecond=" + MaxSecond
                    + ", Mute=" + Mute + ", Status=" + Status + ", Loop=" + Loop + "]";
        }

    }

    public static final class tagRemoteVideoNotify extends Protocol.tagRequestType {

        /**
         * Extends tagRequestType and declares its own Result beside the list, so it reports state
         * for several surfaces in one message.
         */
        public int Result;
        public List<RemoteVideoGetInfo> RemoteVideoGetInfoList;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_VIDEO_NOTIFY;
        }

        @Override
        public String toString() {
            return "tagRemoteVideoNotify [Result=" + Result + ", RemoteVideoGetInfoList=" + RemoteVideoGetInfoList
                    + "]";
        }
    }

    public static final class tagRemoteVideoGetResponse extends Protocol.tagResponseType {

        /**
         * A list answers the payload-free get request, so one reply can cover many surfaces.
         */
        public List<RemoteVideoGetInfo> RemoteVideoGetInfoList;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_VIDEO_GET_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagRemoteVideoGetResponse [Result=" + Result + ", RemoteVideoGetInfoList=" + RemoteVideoGetInfoList
                    + ", Caller=" + Caller + "]";
        }
    }

    public static final class tagRemoteVideoGetRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_VIDEO_GET_REQUEST;
        }
    }

    public static final class tagRemoteVideoSetResponse extends Protocol.tagResponseType {
        /**
         * Mirrors the nine fields of the set request. toString adds Result.
         */
        public int SurfaceId;
        public int SetSecond;
        public int Second;
        public int SetMute;
        public int Mute;
        public int SetStatus;
        public int Status;
        public int SetLoop;
        public int Loop;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_VIDEO_SET_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagRemoteVideoSetResponse [Result=" + Result + ", SurfaceId=" + SurfaceId + ", SetSecond="
                    + SetSecond + ", Second=" + Second + ", SetMute=" + SetMute + ", Mute=" + Mute + ", SetStatus="
                    + SetStatus + ", Status=" + Status + ", SetLoop=" + SetLoop + ", Loop=" + Loop + "]";
        }
    }

    public static final class tagRemoteVideoSetRequest extends Protocol.tagRequestType {
        /**
         * Fields come in four pairs (SetSecond and Second, SetMute and Mute, SetStatus and Status,
         * SetLoop and Loop). The pairs match the Second, Mute, Status and Loop fields of
         * RemoteVideoGetInfo.
         */
        public int SurfaceId;
        public int SetSecond;
        public int Second;
        public int SetMute;
        public int Mute;
        public int SetStatus;
        public int Status;
        public int SetLoop;
        public int Loop;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_VIDEO_SET_REQUEST;
        }

        @Override
        public String toString() {
            return "tagRemoteVideoSetRequest [SurfaceId=" + SurfaceId + ", SetSecond=" + SetSecond + ", Second="
                    + Second + ", SetMute=" + SetMute + ", Mute=" + Mute + ", SetStatus=" + SetStatus + ", Status="
                    + Status + ", SetLoop=" + SetLoop + ", Loop=" + Loop + "]";
        }
    }

    //文件操作 消息
    public static final class tagRemoteFileMotionEvent extends Protocol.tagRequestType {

        /**
         * There are coordinates for two pointers only. PointerCounts travels beside them, but
         * nothing here caps it at two.
         */
        public int Action;
        public int PointerCounts;
        public int X1, Y1, X2, Y2;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_FILE_MOTION_EVENT;
        }

        @Override
        public String toString() {
            return "tagRemoteFileMotionEvent [Action=" + Action + ", PointerCounts=" + PointerCounts + ", X1=" + X1
                    + ", Y1=" + Y1
                    + ", X2=" + X2 + ", Y2=" + Y2 + "]";
        }
    }

    //远控点击截图 消息
    public static final class tagRemoteScreenMotionEvent extends Protocol.tagRequestType {

        /**
         * Type takes one of the REMOTE_SCREEN_MOTION_EVENT_TYPE_ tap codes, with X and Y as
         * integer coordinates.
         */
        public int Type;
        public int X;
        public int Y;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SCREEN_MOTION_EVENT;
        }
    }

    //远控截屏变换 消息
    public static final class tagRemoteScreenTransform extends Protocol.tagRequestType {

        /**
         * Two corner points and an integer Scale. Scale is an int, so fractional scales cannot be
         * expressed.
         */
        public int X0;
        public int Y0;
        public int X1;
        public int Y1;
        public int Scale;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SCREEN_TRANSFORM;
        }

        @Override
        public String toString() {
            return "tagRemoteScreenTransform [X0=" + X0 + ", Y0=" + Y0 + ", X1=" + X1 + ", Y1=" + Y1 + ", Scale="
                    + Scale + "]";
        }
    }

    //切换分屏模式 消息
    public static final class tagRemoteSwitchScreenMode extends Protocol.tagRequestType {

        /**
         * LayoutMode, Mode, SubMode, FullScreenPos, ScreenLayout, ToolbarLocation and the two
         * lists also appear in the response. update copies exactly those fields.
         */
        public int LayoutMode;
        public int Mode;
        public int SubMode;
        public int FullScreenPos;
        public int SetKeepToolBarShow;
        public int OldSurfaceID;    //更改之前的surfaceId
        public int NewSurfaceID;
        public int ScreenLayout;
        public int ToolbarLocation;
        /**
         * The id and rectangle lists are separate ArrayLists. toString prints both.
         */
        public ArrayList<Integer> SwitchIdList;
        public ArrayList<Rect> SwitchRectList;
        public int IsUseSubData;

        /**
         * IsSwitchCustomLayout and IsUseSubData are ints, not booleans. No values for them are
         * defined in this class.
         */
        public int IsSwitchCustomLayout;
        public CustomLayoutBean SwitchCustomLayout;

        /**
         * Copies the eight layout fields shared with the response and returns this, so it can be
         * chained. SetKeepToolBarShow, OldSurfaceID, NewSurfaceID, IsUseSubData and both custom
         * layout fields keep their values. The two lists are assigned by reference, so both
         * objects then share the same list objects. For example, with rsp.Mode = 4 and rsp.SubMode
         * = 2, after update Mode is 4 and SubMode is 2, while OldSurfaceID keeps its earlier
         * value.
         */
        public tagRemoteSwitchScreenMode update(tagRemoteSwitchScreenModeResponse rsp) {
            LayoutMode = rsp.LayoutMode;
            Mode = rsp.Mode;
            SubMode = rsp.SubMode;
            FullScreenPos = rsp.FullScreenPos;
            ScreenLayout = rsp.ScreenLayout;
            ToolbarLocation = rsp.ToolbarLocation;
            SwitchIdList = rsp.SwitchIdList;
            SwitchRectList = rsp.SwitchRectList;
            return this;
        }

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SWITCH_SCREEN_MODE;
        }

        @Override
        public String toString() {
            // Leaves out ScreenLayout, ToolbarLocation, IsUseSubData and the custom layout fields,
            // so log lines do not show them.
            return "tagRemoteSwitchScreenMode [Mode=" + Mode + ", SubMode=" + SubMode + ",LayoutMode:" + LayoutMode + ", FullScreenPos=" + FullScreenPos
                    + ", SetKeepToolBarShow=" + SetKeepToolBarShow + ", OldSurfaceID=" + OldSurfaceID
                    + ", NewSurfaceID=" + NewSurfaceID + ", SwitchIdList=" + SwitchIdList + ", SwitchRectList=" + SwitchRectList + "]";
        }

    }

    //切换分屏模式 回执
    public static final class tagRemoteSwitchScreenModeResponse extends Protocol.tagResponseType {

        /**
         * These are the eight fields that tagRemoteSwitchScreenMode.update reads.
         */
        public int LayoutMode;
        public int Mode;
        public int SubMode;
        public int FullScreenPos;
        public int ScreenLayout;
        public int ToolbarLocation;
        public ArrayList<Rect> SwitchRectList;
        public ArrayList<Integer> SwitchIdList;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SWITCH_SCREEN_MODE_RESPONSE;
        }

        @Override
        public String toString() {
            // Describe, like Result, comes from the tagResponseType base.
            return "tagRemoteSwitchScreenModeResponse ["
                    + "Result=" + Result + ", "
                    + "Describe=" + Describe + ", "
                    + "SwitchRectList=" + SwitchRectList + ","
                    + "LayoutMode:" + LayoutMode + ", "
                    + "Mode=" + Mode + ", "
                    + "SubMode=" + SubMode + ", "
                    + "FullScreenPos=" + FullScreenPos + ", "
                    + "SwitchIdList=" + SwitchIdList + "]";
        }

    }

    // 画中画切换 回执
    public static final class tagRemoteSwitchPiPResponse extends Protocol.tagResponseType {

        /**
         * The response returns a tagPiPItem list of the same shape as the request.
         */
        public ArrayList<tagPiPItem> PiPList;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SWITCH_PIP_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagRemoteSwitchPiPResponse [Result=" + Result + ", PiPList=" + PiPList + "]";
        }

    }

    /**
     * 画中画切换
     */
    public static final class tagRemoteSwitchPiP extends Protocol.tagRequestType {

        /**
         * Each entry gives an Id, four integer edges and a FullScreen int.
         */
        public ArrayList<tagPiPItem> PiPList;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SWITCH_PIP;
        }
    }

    //源缩略图 消息
    public static final class tagRemoteSurfaceThumbnail extends Protocol.tagRequestType {

        /**
         * The JPEG data travels as a String, so sender and receiver must agree on its text
         * encoding.
         */
        public int Id;
        public String JpegData;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_THUMBNAIL;
        }
    }

    //源列表更新
    public static final class tagRemoteSurfaceUpdate extends Protocol.tagResponseType {

        /**
         * Eleven lists, but toString prints only ten of them: HDKTStudentList is not included.
         * Although it pushes an update, it extends tagResponseType.
         */
        public ArrayList<tagSurfaceItem> FixedList;
        public ArrayList<tagSurfaceItem> NormalTopList;
        public ArrayList<tagSurfaceItem> NormalList;
        public ArrayList<tagSurfaceItem> GroupList;
        public ArrayList<tagSurfaceItem> FileList;
        public ArrayList<tagSurfaceItem> ZXYBTeacherList;
        public ArrayList<tagSurfaceItem> ZXYBStudentList;
        public ArrayList<tagSurfaceItem> ExtendScreenList;
        public ArrayList<tagSurfaceItem> AppList;
        public ArrayList<tagSurfaceItem> CmsList;
        public ArrayList<tagSurfaceItem> HDKTStudentList;


        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_UPDATE;
        }

        @Override
        public String toString() {
            return "tagRemoteSurfaceUpdate [FixedList=" + FixedList + ", NormalTopList=" + NormalTopList
                    + ", NormalList=" + NormalList
                    + ", GroupList=" + GroupList + ", FileList=" + FileList
                    + ", ZXYBTeacherList=" + ZXYBTeacherList
                    + ", ZXYBStudentList=" + ZXYBStudentList +
                    ", ExtendScreenList=" + ExtendScreenList + ", AppList=" + AppList +
                    ", CmsList=" + CmsList
                    + "]";
        }

    }

    /**
     * 投屏列表源
     */
    public static class tagSurfaceItem {
        public int Id;
        public String Name;
        public int Type;
        public int ShowInSecondScreen;
        public int FileType;
        public String FilePath;
        public String UUID;
        /**
         * The only field with an initializer. A new item starts with FixSourceStatus 1, while
         * every other field starts at 0, null or false.
         */
        public int FixSourceStatus = 1;
        public int ShowInMainScreen;
        /**
         * Top and IP are transient, so serializers that honour that modifier skip them. toString
         * still prints both but leaves out ShowInMainScreen.
         */
        public transient boolean Top;
        public transient String IP;
        public int Source;
        /**
         * A long, unlike the int fields around it.
         */
        public long Move2GroupTime;

        @Override
        public String toString() {
            return "tagSurfaceItem{" +
                    "Id=" + Id +
                    ", Name='" + Name + '\'' +
                    ", Type=" + Type +
                    ", ShowInSecondScreen=" + ShowInSecondScreen +
                    ", FileType=" + FileType +
                    ", FilePath='" + FilePath + '\'' +
                    ", UUID='" + UUID + '\'' +
                    ", FixSourceStatus=" + FixSourceStatus +
                    ", Top=" + Top +
                    ", IP='" + IP + '\'' +
                    ", Source=" + Source +
                    ", Move2GroupTime=" + Move2GroupTime +
                    '}';
        }
    }

    /**
     * Implementing Cloneable lets Object.clone copy the item field by field instead of throwing
     * CloneNotSupportedException. All six fields are ints, so such a copy shares nothing with the
     * original.
     */
    public static class tagPiPItem implements Cloneable {
        public int Id;
        /**
         * The four edges are plain ints. Nothing here checks that Left is at most Right or that
         * Top is at most Bottom.
         */
        public int Left;
        public int Top;
        public int Right;
        public int Bottom;
        public int FullScreen;

        @Override
        public String toString() {
            // Separates fields with spaces, not commas, and abbreviates the edge names.
            return "tagPiPItem [Id=" + Id + " L=" + Left + " T=" + Top + " R=" + Right + " B=" + Bottom + " Full=" + FullScreen + "]";
        }
    }
}
