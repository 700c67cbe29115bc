/*
 * Defines the binary packet layouts used for remote annotation, along with a few request and
 * response types that are bound to method names. Every packet class follows the same pattern: read
 * pulls little-endian 32-bit fields from a ByteBuffer in a fixed order, write puts the same fields
 * back in that order, and size reports the fixed part in bytes. Top-level packets read a type
 * integer, map it through an enum's ordinal, and hand the same buffer to the matching nested
 * packet, so each read continues exactly where the previous one stopped. ANNO_PACKET chooses
 * between an ELCSB_PACKET drawing stream and an ANNO_CMD_PACKET command, and each of those in turn
 * chooses a graphic or command body. Because enum ordinals are the wire values, the order of
 * constants in those enums is part of the format.
 */
package belrenor.nt.model.annotation;

import android.graphics.PointF;
import android.graphics.Rect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Objects;

import belrenor.libj.ByteBufferHelper;
import belrenor.libj.Conv;
import belrenor.nt.Protocol;
import belrenor.model.annotation.AnnotationDefines.Data_Type;
import belrenor.model.annotation.AnnotationDefines.DrawType;
import belrenor.model.annotation.AnnotationDefines.Packet_Type;
import belrenor.ux.annotation.base.common.WBShareCommon;

@SuppressWarnings("unused")
public class AnnotationDefines {
    /**
     * Each of these four strings is returned by the bindMethodName override of exactly one tag
     * class below, which pairs that class with its method name.
     */
    public final static String METHOD_REMOTE_ANNOTAION = "RemoteAnnotation";
    public final static String METHOD_REMOTE_ANNOTATION_SCREENSHOT_REQUEST = "RemoteAnnotationScreenshotRequest";
    public final static String METHOD_REMOTE_ANNOTAION_RESPONSE = "RemoteAnnotationResponse";
    public final static String METHOD_REMOTE_ANNOTATION_SCREENSHOT_RESPONSE = "RemoteAnnotationScreenshotResponse";

    /**
     * Checks a length taken from the wire before it sizes an array. A negative value, or one
     * larger than the unread bytes, throws BufferUnderflowException, the same exception a short
     * getInt raises, so callers see a single failure type. Example: with 10 bytes remaining, 10
     * passes and is returned, while 11 or -1 throws.
     */
    private static int checkLength(ByteBuffer data, int length) {
        if (length < 0 || length > data.remaining()) {
            throw new BufferUnderflowException();
        }
        return length;
    }

    /**
     * Range test run before a values()[n] lookup on a decoded type field; indexing with an
     * out-of-range ordinal would otherwise throw ArrayIndexOutOfBoundsException. For a count of 2,
     * indexes 0 and 1 pass and -1 and 2 fail.
     */
    private static boolean isValidIndex(int index, int count) {
        return index >= 0 && index < count;
    }

    /**
     * 标注区域及其所在视口的尺寸
     */
    public static class MarkRect {
        public Rect rect;
        public int viewportWidth;
        public int viewportHeight;

        public MarkRect(Rect rect, int viewportWidth, int viewportHeight) {
            this.rect = rect;
            this.viewportWidth = viewportWidth;
            this.viewportHeight = viewportHeight;
        }

        /**
         * Empty when there is no rect, when the rect has no area (Rect.isEmpty: left >= right or
         * top >= bottom), or when either viewport side is zero or negative. Example: rect
         * (0,0,100,50) in a 1920x1080 viewport is not empty; the same rect with viewportHeight 0
         * is.
         */
        public boolean isEmpty() {
            return rect == null || rect.isEmpty() || viewportWidth <= 0 || viewportHeight <= 0;
        }

        @Override
        public String toString() {
            return "{" +
                    "\"rect\":" + rect +
                    ",\"viewportWidth\":" + viewportWidth +
                    ",\"viewportHeight\":" + viewportHeight +
                    '}';
        }
    }

    // region 远程标注相关的协议定义
    public static final class tagRemoteAnnotation extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_ANNOTAION;
        }

        /**
         * The factories set only Start and leave BoardDrawType null.
         */
        public static tagRemoteAnnotation createStart() {
            tagRemoteAnnotation req = new tagRemoteAnnotation();
            req.Start = 1;
            return req;
        }

        public static tagRemoteAnnotation createStop() {
            tagRemoteAnnotation req = new tagRemoteAnnotation();
            req.Start = 0;
            return req;
        }

        /**
         * 0-停止标注 1-开始标注
         */
        public int Start;
        /**
         * 要标注的白板窗口，空表示标注主应用的窗口。
         */
        public Integer BoardDrawType;

        /**
         * Start values other than 0 and 1 make both isStart and isStop return false.
         */
        public boolean isStart() {
            return Start == 1;
        }

        public boolean isStop() {
            return Start == 0;
        }
    }

    public static final class tagRemoteAnnotationScreenshotRequest extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_ANNOTATION_SCREENSHOT_REQUEST;
        }

        @Override
        public String toString() {
            return "tagRemoteAnnotationScreenshotRequest{" +
                    "MarkRect=" + MarkRect +
                    '}';
        }

        /**
         * The field's type is android.graphics.Rect, not the MarkRect class above, so no viewport
         * size travels with it.
         */
        public Rect MarkRect;
    }

    public static final class tagRemoteAnnotationResponse extends Protocol.tagResponseType {

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_ANNOTAION_RESPONSE;
        }

        /**
         * 0-停止标注 1-开始标注
         */
        public int Start;

        /**
         * 可空，默认为空。BoardDrawType == ELC_CANVAS_TYPE_WHITEBOARD
         * 标识是针对白板开启的标注。
         */
        public Integer BoardDrawType;

        public boolean isStart() {
            return Start == 1;
        }

        public boolean isStop() {
            return Start == 0;
        }

        /**
         * Objects.equals compares the boxed field with the boxed ordinal of
         * ELC_CANVAS_TYPE_WHITEBOARD, which is 2. A null BoardDrawType therefore gives false
         * rather than a NullPointerException, and only the value 2 gives true.
         */
        public boolean isWhiteBoard() {
            return Objects.equals(BoardDrawType, ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal());
        }
    }

    public static final class tagRemoteAnnotationScreenshotResponse extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_ANNOTATION_SCREENSHOT_RESPONSE;
        }

        /**
         * 对当前标注画面截图的结果
         * 0为成功 1为失败
         */
        public int Result;
        /**
         * 截图成功（Result为0）时，该Path字段有效
         * Result不为0时，该字段不存在
         */
        public String Path;
        /**
         * 存放图片的磁盘类型
         * 0为内存盘，重启后若没有手动保存则图片被删，
         * 1为缓存区，针对工具栏的导出图片操作有效，对于远程标注截图操作无效
         */
        public int DiskType;

        @Override
        public String toString() {
            return "tagRemoteAnnotationScreenshotResponse{" +
                    "Result=" + Result +
                    ", Path=" + Path +
                    '}';
        }
    }
    // endregion

    /**
     * 激活标注状态协议
     */
    public static final class ANNO_ENABLE_PACKET {
        public boolean mbEnable = false;

        /**
         * The wire form is one 4-byte int. Any nonzero value reads as enabled, while write always
         * emits exactly 1 or 0.
         */
        public void read(ByteBuffer data) {
            // ByteBuffer.order changes the buffer itself, so the caller's buffer stays
            // little-endian after this returns; every read and write in this class set does the
            // same before touching data.
            data.order(ByteOrder.LITTLE_ENDIAN);
            this.mbEnable = data.getInt() != 0;
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(this.mbEnable ? 1 : 0);
        }

        public static int size() {
            return 4;
        }
    }

    public enum ANNOTATION_DATA_TYPE {
        ATDT_DATA,
        ATDT_CMD,
    }

    /**
     * These ordinals are the nDataType values ANNO_PACKET reads: 0 selects an ELCSB_PACKET and 1
     * selects an ANNO_CMD_PACKET.
     */
    public enum ANNO_DATA_TYPE {
        ANNO_DATA,
        ANNO_CMD,
    }

    public enum NATIVE_EVENT {
        NEV_ANNOTATION_FLUSH_DRAW,
        NEV_FUNCTION_SET_ANNOTATION_PARAMS,
        NEV_ANNOTATION_CMD,
    }

    public static class ANNO_PACKET {
        public int nDataType;
        public ELCSB_PACKET mSBPacket = null;
        public ANNO_CMD_PACKET mCMDPacket = null;

        public ANNO_PACKET() {
        }

        /**
         * Copies references only, so the new packet and the source share the same ELCSB_PACKET and
         * ANNO_CMD_PACKET objects; a change made to a sub-packet through one is visible through
         * the other.
         */
        public ANNO_PACKET(ANNO_PACKET annoPacket) {
            // 拷贝构造
            this.nDataType = annoPacket.nDataType;
            this.mSBPacket = annoPacket.mSBPacket;
            this.mCMDPacket = annoPacket.mCMDPacket;
        }

        /**
         * Reads the 4-byte type, then lets the chosen sub-packet continue from the same position.
         * An unknown type stops after those 4 bytes and leaves both sub-packets as they were (null
         * on a fresh instance), so check which sub-packet is set rather than relying on nDataType
         * alone.
         */
        public void read(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            nDataType = buffer.getInt();
            if (!isValidIndex(nDataType, ANNO_DATA_TYPE.values().length)) {
                return;
            }
            switch (ANNO_DATA_TYPE.values()[nDataType]) {
                case ANNO_DATA:
                    mSBPacket = new ELCSB_PACKET();
                    mSBPacket.read(buffer);
                    break;
                case ANNO_CMD:
                    mCMDPacket = new ANNO_CMD_PACKET();
                    mCMDPacket.read(buffer);
                    break;
                default:
                    break;
            }
        }

        /**
         * Precondition: nDataType must be 0 or 1 and the matching sub-packet must be non-null. An
         * out-of-range type throws ArrayIndexOutOfBoundsException from values(), and a missing
         * sub-packet throws NullPointerException; in both cases the type int has already been put.
         */
        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(nDataType);
            switch (ANNO_DATA_TYPE.values()[nDataType]) {
                case ANNO_DATA:
                    mSBPacket.write(buffer);
                    break;
                case ANNO_CMD:
                    mCMDPacket.write(buffer);
                    break;
                default:
                    break;
            }
        }

        /**
         * Covers only the 4-byte type header; the sub-packet's bytes are counted by that
         * sub-packet's own size.
         */
        public static int size() {
            return Integer.SIZE / 8;
        }

        @Override
        public String toString() {
            return "ANNO_PACKET{" +
                    "nDataType=" + nDataType +
                    ", mSBPacket=" + mSBPacket +
                    ", mCMDPacket=" + mCMDPacket +
                    '}';
        }
    }

    /**
     * The ordinals serve as canvas ids, for example ELC_CANVAS_TYPE_WHITEBOARD is 2 as compared in
     * isWhiteBoard. Inserting or reordering constants shifts those values.
     */
    public enum ELCSB_CANVAS_TYPE {
        ELC_CANVAS_TYPE_NONE,
        ELC_CANVAS_TYPE_DRAW,
        ELC_CANVAS_TYPE_WHITEBOARD,
        ELC_CANVAS_TYPE_HISTORY,
        ELC_CANVAS_ID_QUIZ,

        ELC_CANVAS_ID_PRACTICE,
        ELC_CANVAS_ID_PRACTICE_HANDWIRTE,
        ELC_CANVAS_ID_PRACTICE_DRAFT,
        ELC_CANVAS_ID_PRACTICE_INTERPRET,
    }

    public static class ANNO_CMD_PACKET {
        public int nCMDType;
        public int nCanvasId;
        public int nSize;
        public int nIPAddr;

        /**
         * Reads the 16-byte header of command type, canvas id, size and IP address, then, if
         * nCMDType is a valid ANNO_CMD_TYPE ordinal, reads the one body its case names. Only that
         * case's field is assigned; every other sub-packet field keeps what it held, so reusing an
         * instance for a second read can leave bodies from the earlier command.
         */
        public void read(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            nCMDType = buffer.getInt();
            nCanvasId = buffer.getInt();
            nSize = buffer.getInt();
            nIPAddr = buffer.getInt();
            // The header is consumed before the type is checked, so an unknown type still advances
            // the buffer by 16 bytes and then stops.
            if (!isValidIndex(nCMDType, ANNO_CMD_TYPE.values().length)) {
                return;
            }
            // Commands with no case here, such as ANNOCMD_CLEARALL, ANNOCMD_COVER_CLOSE or
            // ANNOCMD_HISTORY_STOP, read nothing beyond the header.
            switch (ANNO_CMD_TYPE.values()[nCMDType]) {
                case ANNOCMD_AUTOCLEAR:
                    mAutoCleanPacket = new ELCSB_FINISH_PACKET();
                    mAutoCleanPacket.read(buffer);
                    break;
                // All four undo and redo commands, both the shared and the self-only variants, use
                // the same 8-byte ANNO_REDO_UNDO_PACKET in mRedoUndoPacket.
                case ANNOCMD_UNDO:
                case ANNOCMD_UNDO_SELF:
                    mRedoUndoPacket = new ANNO_REDO_UNDO_PACKET();
                    mRedoUndoPacket.read(buffer);
                    break;
                case ANNOCMD_REDO:
                case ANNOCMD_REDO_SELF:
                    mRedoUndoPacket = new ANNO_REDO_UNDO_PACKET();
                    mRedoUndoPacket.read(buffer);
                    break;
                case ANNOCMD_SYNC_PEN_STSTUS:
                    mSyncPenPacket = new ANNO_CMD_SYNC_PEN_PACKET();
                    mSyncPenPacket.read(buffer);
                    break;
                case ANNOCMD_COOPERATE:
                    mCooperatePacket = new ANNO_COOPERATE_PACKET();
                    mCooperatePacket.read(buffer);
                    break;
                case ANNOCMD_MAGNIFIER:
                    mMagnifierPacket = new ANNO_MAGNIFIER_PACKET();
                    mMagnifierPacket.read(buffer);
                    break;
                // Both cover shapes share the 16-byte point-plus-size layout of
                // ANNO_COVER_RECT_PACKET.
                case ANNOCMD_COVER_ROUND:
                case ANNOCMD_COVER_RECT:
                    mCoverRectPacket = new ANNO_COVER_RECT_PACKET();
                    mCoverRectPacket.read(buffer);
                    break;
                case ANNOCMD_COVER_FOCUS:
                    mCoverFocusPacket = new ANNO_COVER_FOCUS_PACKET();
                    mCoverFocusPacket.read(buffer);
                    break;
                // These three recovery commands share ANNO_RECOVERY_PACKET, whose length depends
                // on its own graph type and point count.
                case ANNOCMD_RECOVERY:
                case ANNOCMD_RECOVERY_SELF:
                case ANNOCMD_RECONNECT_RECOVERY:
                    mRecoveryPacket = new ANNO_RECOVERY_PACKET();
                    mRecoveryPacket.read(buffer);
                    break;
                case ANNOCMD_CANVAS_SWITCH:
                    mCanvasSwitchPacket = new ANNO_CANVAS_SWITCH_PACKET();
                    mCanvasSwitchPacket.read(buffer);
                    break;
                case ANNOCMD_CANVAS_TRANSFORMATION:
                    mCanvasStretchPacket = new ANNO_CANVAS_STRETCH_PACKET();
                    mCanvasStretchPacket.read(buffer);
                    break;
                // These four history commands all carry only the 64-byte file-name field.
                case ANNOCMD_HISTORY_IMG_NAME:
                case ANNOCMD_HISTORY_IMG_REQ:
                case ANNOCMD_HISTORY_START:
                case ANNOCMD_HISTORY_START_REQ:
                    mImgNamePacket = new ANNO_HISTORY_IMG_NAME_PACKET();
                    mImgNamePacket.read(buffer);
                    break;
                // The image response carries a length-prefixed byte payload, and checkLength
                // bounds that length before the array is allocated.
                case ANNOCMD_HISTORY_IMG_RES:
                    mImgResPacket = new ANNO_HISTORY_IMG_RES_PACKET();
                    mImgResPacket.read(buffer);
                    break;
                case ANNOCMD_FOCUS_EXPLAIN:
                    mFocusExplainPacket = new ANNO_FOCUS_EXPLAIN_PACKET();
                    mFocusExplainPacket.read(buffer);
                    break;
                case ANNOCMD_WHITE_PAGE_SYNC:
                    mWhitePageSyncPacket = new ANNO_WHITE_PAGE_SYNC_PACKET();
                    mWhitePageSyncPacket.read(buffer);
                    break;
                case ANNOCMD_WHITE_PAGE_OPERATE:
                    mWhitePageOperatePacket = new ANNO_WHITE_PAGE_OPERATE_PACKET();
                    mWhitePageOperatePacket.read(buffer);
                    break;
                case ANNOCMD_CANVAS_EXT_BG_NAME:
                    mCanvasExtBgName = new ANNO_CANVAS_EXT_BG_NAME();
                    mCanvasExtBgName.read(buffer);
                    break;
                case ANNOCMD_LINKAGE:
                    mLinkageEnablePacket = new ANNO_LINKAGE_PACKET();
                    mLinkageEnablePacket.read(buffer);
                    break;
                case ANNOCMD_FOCUS_STATUS_SYNC:
                    mFocusStatusSyncPacket = new ANNO_FOCUS_STATUS_SYNC_PACKET();
                    mFocusStatusSyncPacket.read(buffer);
                    break;
            }
        }

        /**
         * Writes the header unconditionally, then the body for nCMDType if its field is set; a
         * null body is skipped, leaving just the 16 header bytes. Example: ANNOCMD_UNDO (ordinal
         * 4) with mRedoUndoPacket set yields 16 + 8 = 24 bytes. nCMDType must be a valid ordinal,
         * because values() is indexed here without a range check.
         */
        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(nCMDType);
            buffer.putInt(nCanvasId);
            // nSize is put exactly as stored; write does not compute it from the body that
            // follows.
            buffer.putInt(nSize);
            buffer.putInt(nIPAddr);
            switch (ANNO_CMD_TYPE.values()[nCMDType]) {
                case ANNOCMD_AUTOCLEAR:
                    if (null != mAutoCleanPacket) {
                        mAutoCleanPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_UNDO:
                case ANNOCMD_UNDO_SELF:
                    if (null != mRedoUndoPacket) {
                        mRedoUndoPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_REDO:
                case ANNOCMD_REDO_SELF:
                    if (null != mRedoUndoPacket) {
                        mRedoUndoPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_SYNC_PEN_STSTUS:
                    if (null != mSyncPenPacket) {
                        mSyncPenPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_COOPERATE:
                    if (null != mCooperatePacket) {
                        mCooperatePacket.write(buffer);
                    }
                    break;
                case ANNOCMD_MAGNIFIER:
                    if (null != mMagnifierPacket) {
                        mMagnifierPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_COVER_ROUND:
                case ANNOCMD_COVER_RECT:
                    if (null != mCoverRectPacket) {
                        mCoverRectPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_COVER_FOCUS:
                    if (null != mCoverFocusPacket) {
                        mCoverFocusPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_RECOVERY:
                case ANNOCMD_RECOVERY_SELF:
                case ANNOCMD_RECONNECT_RECOVERY:
                    if (null != mRecoveryPacket) {
                        mRecoveryPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_CANVAS_SWITCH:
                    if (null != mCanvasSwitchPacket) {
                        mCanvasSwitchPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_CANVAS_TRANSFORMATION:
                    if (null != mCanvasStretchPacket) {
                        mCanvasStretchPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_HISTORY_IMG_NAME:
                case ANNOCMD_HISTORY_IMG_REQ:
                case ANNOCMD_HISTORY_START:
                case ANNOCMD_HISTORY_START_REQ:
                    if (null != mImgNamePacket) {
                        mImgNamePacket.write(buffer);
                    }
                    break;
                case ANNOCMD_HISTORY_IMG_RES:
                    if (null != mImgResPacket) {
                        mImgResPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_FOCUS_EXPLAIN:
                    if (null != mFocusExplainPacket) {
                        mFocusExplainPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_WHITE_PAGE_SYNC:
                    if (null != mWhitePageSyncPacket) {
                        mWhitePageSyncPacket.write(buffer);
                    }
                    break;
                case ANNOCMD_WHITE_PAGE_OPERATE:
                    if(null != mWhitePageOperatePacket){
                        mWhitePageOperatePacket.write(buffer);
                    }
                    break;
                case ANNOCMD_CANVAS_EXT_BG_NAME:
                    if(null != mCanvasExtBgName){
                        mCanvasExtBgName.write(buffer);
                    }
                    break;
                case ANNOCMD_LINKAGE:
                    if(null != mLinkageEnablePacket){
                        mLinkageEnablePacket.write(buffer);
                    }
                    break;
                case ANNOCMD_FOCUS_STATUS_SYNC:
                    if (null != mFocusStatusSyncPacket) {
                        mFocusStatusSyncPacket.write(buffer);
                    }
                    break;
            }
        }

        /**
         * 16 bytes: the four header ints only. Body bytes come from the chosen sub-packet's own
         * size.
         */
        public static int size() {
            return Integer.SIZE / 8 * 4;
        }

        public ELCSB_FINISH_PACKET mAutoCleanPacket = null;
        /**
         * Shared by the four undo and redo commands, so nCMDType, not this field, tells which
         * action it is.
         */
        public ANNO_REDO_UNDO_PACKET mRedoUndoPacket = null;
        public ANNO_COVER_FOCUS_PACKET mCoverFocusPacket = null;
        public ANNO_COVER_RECT_PACKET mCoverRectPacket = null;
        //同步工具状态
        public ANNO_CMD_SYNC_PEN_PACKET mSyncPenPacket = null;
        // 交互同步
        public ANNO_COOPERATE_PACKET mCooperatePacket = null;
        // 放大镜同步
        public ANNO_MAGNIFIER_PACKET mMagnifierPacket = null;
        // 数据恢复同步
        public ANNO_RECOVERY_PACKET mRecoveryPacket = null;
        // 数据恢复请求
        public ANNO_RECOVERY_REQ_PACKET mRecoveryReqPacket = null;
        // 标注切换
        public ANNO_CANVAS_SWITCH_PACKET mCanvasSwitchPacket = null;
        // 标注画布缩放
        public ANNO_CANVAS_STRETCH_PACKET mCanvasStretchPacket = null;
        // 标注历史图片名字包
        public ANNO_HISTORY_IMG_NAME_PACKET mImgNamePacket = null;
        // 标注历史图片回复包
        public ANNO_HISTORY_IMG_RES_PACKET mImgResPacket = null;
        // 板书讲解包
        public ANNO_FOCUS_EXPLAIN_PACKET mFocusExplainPacket = null;
        // 白板翻页同步包
        public ANNO_WHITE_PAGE_SYNC_PACKET mWhitePageSyncPacket = null;

        // 外部背景图名包
        public ANNO_CANVAS_EXT_BG_NAME mCanvasExtBgName = null;
        // 白板上下一页包
        public ANNO_WHITE_PAGE_OPERATE_PACKET mWhitePageOperatePacket = null;
        // 标注联动
        public ANNO_LINKAGE_PACKET mLinkageEnablePacket = null;
        // cmd 画板讲解同步
        public ANNO_FOCUS_STATUS_SYNC_PACKET mFocusStatusSyncPacket;

        @Override
        public String toString() {
            // The enum name is appended after the numeric type only when nCanvasId is not -1 and
            // the type is in range; otherwise the text -1 appears. Example: type 4 on canvas 0
            // prints 4:ANNOCMD_UNDO, while the same type on canvas -1 prints 4:-1.
            return "ANNO_CMD_PACKET{" +
                    "\"nCMDType\":" + nCMDType + ":" +
                    (nCanvasId != -1 && isValidIndex(nCMDType, ANNO_CMD_TYPE.values().length) ? ANNO_CMD_TYPE.values()[nCMDType] : "-1") +
                    ", nCanvasId=" + nCanvasId +
                    ", nSize=" + nSize +
                    ", nIPAddr=" + nIPAddr +
                    ", mAutoCleanPacket=" + mAutoCleanPacket +
                    ", mRedoUndoPacket=" + mRedoUndoPacket +
                    ", mCoverFocusPacket=" + mCoverFocusPacket +
                    ", mCoverRectPacket=" + mCoverRectPacket +
                    ", mSyncPenPacket=" + mSyncPenPacket +
                    ", mCooperatePacket=" + mCooperatePacket +
                    ", mMagnifierPacket=" + mMagnifierPacket +
                    ", mRecoveryPacket=" + mRecoveryPacket +
                    ", mRecoveryReqPacket=" + mRecoveryReqPacket +
                    ", mCanvasSwitchPacket=" + mCanvasSwitchPacket +
                    ", mCanvasStretchPacket=" + mCanvasStretchPacket +
                    ", mImgNamePacket=" + mImgNamePacket +
                    ", mImgResPacket=" + mImgResPacket +
                    ", mFocusExplainPacket=" + mFocusExplainPacket +
                    ", mWhitePageSyncPacket=" + mWhitePageSyncPacket +
                    ", mCanvasExtBgName=" + mCanvasExtBgName +
                    ", mWhitePageOperatePacket=" + mWhitePageOperatePacket +
                    ", mLinkageEnablePacket=" + mLinkageEnablePacket +
                    '}';
        }
    }

    /**
     * 工具（画笔）状态同步包
     */
    public static class ANNO_CMD_SYNC_PEN_PACKET {
        public int nPenType;
        public int nPenColor;
        public int nWidth;

        /**
         * 12 bytes, in the order pen type, colour, width, matching the 3 * 4 that size returns.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            nPenType = data.getInt();
            nPenColor = data.getInt();
            nWidth = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(nPenType);
            buffer.putInt(nPenColor);
            buffer.putInt(nWidth);
        }

        public static int size() {
            return Integer.SIZE / 8 * 3;
        }

        @Override
        public String toString() {
            return "ANNO_CMD_SYNC_PEN_PACKET{" +
                    "nPenType=" + nPenType +
                    ", nPenColor=" + nPenColor +
                    ", nWidth=" + nWidth +
                    '}';
        }
    }

    /**
     * 画板焦点状态同步包，用于同步画布焦点框的状态
     */
    public static final class ANNO_FOCUS_STATUS_SYNC_PACKET {
        public boolean mbDoing;
        public boolean mbLightOff;
        public Rect mRect;

        /**
         * The two flags take 8 bytes, and the rectangle is read only if any bytes remain, so both
         * an 8-byte form and a 24-byte form are accepted. If some but fewer than 16 bytes remain,
         * getInt throws BufferUnderflowException partway through, leaving mRect partly filled.
         */
        public void read(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            mbDoing = buffer.getInt() != 0;
            mbLightOff = buffer.getInt() != 0;
            if (buffer.hasRemaining()) {
                mRect = new Rect();
                mRect.left = buffer.getInt();
                mRect.top = buffer.getInt();
                mRect.right = buffer.getInt();
                mRect.bottom = buffer.getInt();
            }
        }

        /**
         * Always writes the two flags and all four edges. A null mRect is replaced by a new Rect
         * stored in the field, so write has the side effect of setting mRect, and the rectangle is
         * sent as four zeros.
         */
        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mbDoing ? 1 : 0);
            buffer.putInt(mbLightOff ? 1 : 0);
            if (null == mRect) mRect = new Rect();
            buffer.putInt(mRect.left);
            buffer.putInt(mRect.top);
            buffer.putInt(mRect.right);
            buffer.putInt(mRect.bottom);
        }

        public static int size() {
            return Integer.SIZE / 8 * 8;
        }

        @Override
        public String toString() {
            return "ANNO_FOCUS_STATUS_SYNC_PACKET{" +
                    "mbDoing=" + mbDoing +
                    ", mbLightOff=" + mbLightOff +
                    ", mRect=" + mRect +
                    '}';
        }
    }

    public static final class ANNO_LINKAGE_PACKET {
        public boolean mbEnable = false;
        public boolean mbInLinkageEnable = false;

        /**
         * Two 4-byte flags in the order mbEnable then mbInLinkageEnable, 8 bytes in total. Nonzero
         * reads as true, and write emits 1 or 0.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            this.mbEnable = data.getInt() != 0;
            this.mbInLinkageEnable = data.getInt() != 0;
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(this.mbEnable ? 1 : 0);
            buffer.putInt(this.mbInLinkageEnable ? 1 : 0);
        }

        public static int size() {
            return Integer.SIZE / 8 * 2;
        }
    }



    /**
     * 上下白板翻页切换同步包
     */
    public static final class ANNO_WHITE_PAGE_OPERATE_PACKET {
        public WhitePageOperate mOperate;
        public int mnPage;

        /**
         * An operation index outside WhitePageOperate leaves mOperate untouched (null on a fresh
         * packet) but still consumes its 4 bytes, so mnPage is read from the right offset.
         */
        public void read(ByteBuffer data){
            data.order(ByteOrder.LITTLE_ENDIAN);
            int opIndex = data.getInt();
            if(opIndex < WhitePageOperate.values().length && opIndex >= 0){
                mOperate = WhitePageOperate.values()[opIndex];
            }
            mnPage = data.getInt();
        }

        public void write(ByteBuffer buffer){
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // A null operation is sent as -1, which read rejects as out of range, so a null
            // operation comes back as null after a round trip.
            if(null == mOperate){
                buffer.putInt(-1);
            }
            else{
                buffer.putInt(mOperate.ordinal());
            }
            buffer.putInt(mnPage);
        }

        public static int size(){
            return Integer.SIZE / 8 * 2;
        }

        @Override
        public String toString() {
            return "{,"+
                    "\"mOperate\":" +mOperate+
                    ",\"mnPage\":"+mnPage+
                    '}';
        }
    }

    public enum WhitePageOperate{
        /**
         * These ordinals are the wire values: PREV 0, NEXT 1, JUMP 2, ADD 3, CLEAR 4.
         */
        PREV,
        NEXT,
        JUMP,
        ADD,
        CLEAR
    }

    /**
     * 外部背景文件名协议
     */
    public static final class ANNO_CANVAS_EXT_BG_NAME{
        public String msFileName;

        /**
         * The name occupies a fixed 64-byte field, and ByteBufferHelper.getCStrAsString is given
         * that same width of 64.
         */
        public void read(ByteBuffer data){
            data.order(ByteOrder.LITTLE_ENDIAN);
            msFileName = ByteBufferHelper.getCStrAsString(data,64);
        }

        /**
         * Builds the 64-byte field in a zero-filled array: the bytes from Conv.stringToUtf16CStr
         * go at its start and the rest stays zero, and a null name sends 64 zero bytes. If the
         * converted bytes exceed 64, ByteBuffer.put throws BufferOverflowException before anything
         * reaches the output buffer.
         */
        public void write(ByteBuffer buffer){
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            byte[] szName = new byte[64];
            ByteBuffer szNameBuffer = ByteBuffer.wrap(szName);
            if (null != msFileName) {

                szNameBuffer.put(Conv.stringToUtf16CStr(msFileName));
            }
            szNameBuffer.rewind();
            buffer.put(szName);
        }

        public static int size(){
            return 64;
        }
    }

    /**
     * 白板当前页数同步包
     */
    public static final class ANNO_WHITE_PAGE_SYNC_PACKET {
        public int mnPage;
        public int mnTotal;

        /**
         * 8 bytes: the current page, then the total page count.
         */
        public void read(ByteBuffer data){
            data.order(ByteOrder.LITTLE_ENDIAN);
            mnPage = data.getInt();
            mnTotal = data.getInt();
        }

        public void write(ByteBuffer buffer){
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mnPage);
            buffer.putInt(mnTotal);
        }

        public static int size(){
            return Integer.SIZE / 8 * 2;
        }

        @Override
        public String toString() {
            return "{,"+
                    "\"mnPage\":"+mnPage+
                    ",\"mnTotal\":"+mnTotal+
                    '}';
        }
    }


    /**
     * 板书讲解项
     */
    public static class FocusExplainItem {
        private int state;
        private final Rect rect;
        private String fileName;
        /**
         * 指定真实的文件名称，不参与序列化。
         */
        private transient String realFile;

        /**
         * Copies the given rect into a new Rect owned by the item, so later changes to the
         * caller's Rect don't reach it. setRect also copies into this same final instance rather
         * than replacing it.
         */
        public FocusExplainItem(int state, Rect rect, String fileName) {
            this.state = state;
            this.rect = new Rect(rect);
            this.fileName = fileName;
        }

        public int getState() {
            return state;
        }

        public FocusExplainItem setState(int state) {
            this.state = state;
            return this;
        }

        /**
         * Returns the item's own Rect, not a copy, so mutating the result changes the item.
         */
        public Rect getRect() {
            return rect;
        }

        public FocusExplainItem setRect(Rect rect) {
            this.rect.set(rect);
            return this;
        }

        public String getFileName() {
            return fileName;
        }

        public FocusExplainItem setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }
        public String getRealFile() {
            return realFile;
        }

        public FocusExplainItem setRealFile(String realFile) {
            this.realFile = realFile;
            return this;
        }
        /**
         * All three conditions must hold: state -1, a rect with no area, and a null file name.
         * EMPTY is built from state -1 and a null file name to match this test.
         */
        public boolean isEmpty() {
            return this.state == -1 && this.rect.isEmpty() && null == this.fileName;
        }

        /**
         * A single shared instance; its fluent setters and deleteItem modify it in place for every
         * holder of this reference.
         */
        public static FocusExplainItem EMPTY = new FocusExplainItem(-1, null, null);

        /**
         * The state tests compare the stored int with ordinals of WBShareCommon.FocusExplainState,
         * so state values follow that enum's order.
         */
        public boolean isDelete() {
            return this.getState() == WBShareCommon.FocusExplainState.DELETE.ordinal();
        }

        public boolean isSticky() {
            return this.getState() == WBShareCommon.FocusExplainState.STICKY.ordinal();
        }

        public boolean isModify() {
            return this.getState() == WBShareCommon.FocusExplainState.MODIFY.ordinal();
        }

        /**
         * Marks the item deleted and zeroes its rectangle through Rect.setEmpty. The file name is
         * kept, so the item still equals others with the same name.
         */
        public FocusExplainItem deleteItem() {
            this.state = WBShareCommon.FocusExplainState.DELETE.ordinal();
            this.rect.setEmpty();
            return this;
        }

        public FocusExplainItem stickyItem() {
            this.state = WBShareCommon.FocusExplainState.STICKY.ordinal();
            return this;
        }

        /**
         * Copies the state from any non-null item, but the return value reports only whether the
         * rectangle changed. Example: the same rect (0,0,10,10) with a new state returns false,
         * yet the state is updated; a different rect returns true after being copied in. A null
         * argument changes nothing and returns false. The file name is never taken from the other
         * item.
         */
        public boolean updateItem(FocusExplainItem anotherItem) {
            if (null == anotherItem) return false;

            this.state = anotherItem.state;
            if (Objects.equals(rect, anotherItem.rect)) return false;

            this.rect.set(anotherItem.rect);
            return true;
        }

        @Override
        public boolean equals(Object o) {
            // Identity is the file name alone. Two items with different state or rect but the same
            // fileName are equal and hash alike, so a set or map keyed by items keeps only one per
            // file name.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FocusExplainItem that = (FocusExplainItem) o;
            return Objects.equals(fileName, that.fileName);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(fileName);
        }

        @Override
        public String toString() {
            return "{," +
                    "\"state\":" + state +
                    ',' +
                    "\"rect\":" + rect +
                    ',' +
                    "\"fileName\":" + "\"" +fileName+"\""+
                    ',' +
                    "\"realFile\":" + "\"" + realFile+"\""+
                    '}';
        }
    }

    /**
     * 板书讲解互动包
     */
    public static final class ANNO_FOCUS_EXPLAIN_PACKET {
        public int mnState;
        public Rect mRect;
        public String msFileName;

        /**
         * The layout is a 4-byte state, four 4-byte rect edges in left, top, right, bottom order,
         * then the 64-byte name field: 4 + 16 + 64 = 84 bytes, which size gives as 21 * 4.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            mnState = data.getInt();
            mRect = new Rect();
            mRect.left = data.getInt();
            mRect.top = data.getInt();
            mRect.right = data.getInt();
            mRect.bottom = data.getInt();
            msFileName = ByteBufferHelper.getCStrAsString(data, 64);
        }

        /**
         * A null mRect is replaced with a new Rect stored in the field, so its edges go out as
         * zeros. The name follows the same zero-padded 64-byte rule as the other name packets and
         * throws BufferOverflowException if the converted name is longer.
         */
        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mnState);
            if (null == mRect) mRect = new Rect();
            buffer.putInt(mRect.left);
            buffer.putInt(mRect.top);
            buffer.putInt(mRect.right);
            buffer.putInt(mRect.bottom);
            byte[] szName = new byte[64];
            ByteBuffer szNameBuffer = ByteBuffer.wrap(szName);
            if (null != msFileName) {

                szNameBuffer.put(Conv.stringToUtf16CStr(msFileName));
            }
            szNameBuffer.rewind();
            buffer.put(szName);
        }

        public static int size() {
            return Integer.SIZE / 8 * 21;
        }

        @Override
        public String toString() {
            return "{," +
                    "\"mnState\":" + mnState +
                    ',' +
                    "\"mRect\":" + mRect +
                    ',' +
                    "\"msFileName\":" + msFileName +
                    '}';
        }
    }

    /**
     * 标注历史图片请求包
     */
    public static class ANNO_HISTORY_IMG_NAME_PACKET {
        public String sFileName = null;

        /**
         * The whole packet is the 64-byte name field, which size reports as 16 * 4 = 64. A null
         * sFileName is written as 64 zero bytes.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);

            sFileName = belrenor.core.libj.ByteBufferHelper.getCStrAsString(data, 64);
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            byte[] szName = new byte[64];
            ByteBuffer szNameBuffer = ByteBuffer.wrap(szName);
            if (null != sFileName) {

                szNameBuffer.put(belrenor.core.libj.Conv.stringToUtf16CStr(sFileName));
            }
            szNameBuffer.rewind();
            buffer.put(szName);
        }

        public static int size() {
            return Integer.SIZE / 8 * 16;
        }
    }

    /**
     * 标注请求历史图片回复包
     */
    public static class ANNO_HISTORY_IMG_RES_PACKET {
        public String sFileName = null;
        public int nOrder;
        public int nTotal;
        public int nCompressSize;
        public byte[] mData;

        /**
         * Reads the 64-byte name, the order, the total and the compressed length, then exactly
         * nCompressSize payload bytes into a fresh array. checkLength throws
         * BufferUnderflowException for a negative length, or one larger than what remains, before
         * any allocation.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            sFileName = belrenor.core.libj.ByteBufferHelper.getCStrAsString(data, 64);
            nOrder = data.getInt();
            nTotal = data.getInt();
            nCompressSize = data.getInt();
            checkLength(data, nCompressSize);
            mData = new byte[nCompressSize];
            data.get(mData, 0, nCompressSize);
        }

        /**
         * mData must hold at least nCompressSize bytes, because exactly that many are copied from
         * its start. The length int is written as stored.
         */
        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            byte[] szName = new byte[64];
            ByteBuffer szNameBuffer = ByteBuffer.wrap(szName);
            if (null != sFileName) {

                szNameBuffer.put(belrenor.core.libj.Conv.stringToUtf16CStr(sFileName));
            }
            szNameBuffer.rewind();
            buffer.put(szName);
            buffer.putInt(nOrder);
            buffer.putInt(nTotal);
            buffer.putInt(nCompressSize);
            buffer.put(mData, 0, nCompressSize);
        }

        /**
         * 76 bytes: the 64-byte name plus three ints. The variable payload is not included.
         */
        public static int size() {
            return Integer.SIZE / 8 * 19;
        }
    }

    /**
     * 画布状态变换请求包
     */
    public static class ANNO_CANVAS_STRETCH_PACKET {
        public int dwCanvasId;
        public int dwMouseState;
        public int dwScale;
        public int dwTotalScale;
        public int dwOffsetX;
        public int dwOffsetY;

        /**
         * 24 bytes: six ints in declaration order, matching size.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            dwCanvasId = data.getInt();
            dwMouseState = data.getInt();
            dwScale = data.getInt();
            dwTotalScale = data.getInt();
            dwOffsetX = data.getInt();
            dwOffsetY = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(dwCanvasId);
            buffer.putInt(dwMouseState);
            buffer.putInt(dwScale);
            buffer.putInt(dwTotalScale);
            buffer.putInt(dwOffsetX);
            buffer.putInt(dwOffsetY);
        }

        public static int size() {
            return 24;
        }
    }

    public static class ANNO_CANVAS_SWITCH_PACKET {
        public int dwCanvasId;
        /**
         * Starts at 1 on a new packet, so a packet written without setting it sends 1; read
         * overwrites it.
         */
        public int dwAction = 1;
        public int dwOffsetX;
        public int dwOffsetY;

        /**
         * 16 bytes: canvas id, action, then the x and y offsets.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            dwCanvasId = data.getInt();
            dwAction = data.getInt();
            dwOffsetX = data.getInt();
            dwOffsetY = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(dwCanvasId);
            buffer.putInt(dwAction);
            buffer.putInt(dwOffsetX);
            buffer.putInt(dwOffsetY);
        }

        public static int size() {
            return 16;
        }

        @Override
        public String toString() {
            return "ANNO_CANVAS_SWITCH_PACKET{" +
                    "dwCanvasId=" + dwCanvasId +
                    ", dwAction=" + dwAction +
                    ", dwOffsetX=" + dwOffsetX +
                    ", dwOffsetY=" + dwOffsetY +
                    '}';
        }
    }

    public static class ANNO_RECOVERY_REQ_PACKET {
        public int nGraphId;
        public int nIP;
        public String sFileName = null;

        /**
         * Graph id and IP take 8 bytes, then the 64-byte name field follows: 72 bytes in all,
         * which size reports as 18 * 4.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            nGraphId = data.getInt();
            nIP = data.getInt();
            sFileName = belrenor.core.libj.ByteBufferHelper.getCStrAsString(data, 64);
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(nGraphId);
            buffer.putInt(nIP);
            byte[] szName = new byte[64];
            ByteBuffer szNameBuffer = ByteBuffer.wrap(szName);
            if (null != sFileName) {

                szNameBuffer.put(belrenor.core.libj.Conv.stringToUtf16CStr(sFileName));
            }
            szNameBuffer.rewind();
            buffer.put(szName);
        }

        public static int size() {
            return Integer.SIZE / 8 * 18;
        }
    }

    public static class ANNO_RECOVERY_PACKET {
        public int nType;
        public int nIpAddr;
        public int nGraphType;
        public int nGraphID;
        public int nColor;
        public int nWidth;
        public int nBaseScale;
        public int nPtCount;
        public ANNO_COMPRESS_DRAWTEXT_PACKET mDrawTextPacket;

        public ArrayList<PointF> mList;

        /**
         * Reads an eight-int, 32-byte header, then one of two bodies chosen by nGraphType: the
         * text form when it equals the DrawType.DT_DRAW_TEXT ordinal, otherwise nPtCount points of
         * two ints each. A zero or negative nPtCount gives an empty list, and a count larger than
         * the data allows ends in BufferUnderflowException.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            nType = data.getInt();
            nIpAddr = data.getInt();
            nGraphType = data.getInt();
            nGraphID = data.getInt();
            nColor = data.getInt();
            nWidth = data.getInt();
            nBaseScale = data.getInt();
            nPtCount = data.getInt();
            // A given read sets only one of mDrawTextPacket and mList; the other keeps its earlier
            // value, which is null on a fresh instance.
            if (nGraphType == DrawType.DT_DRAW_TEXT.ordinal()) {
                mDrawTextPacket = new ANNO_COMPRESS_DRAWTEXT_PACKET();
                mDrawTextPacket.read(data);
            } else {
                mList = new ArrayList<>();
                for (int i = 0; i < nPtCount; i++) {
                    PointF ptTmp = new PointF();
                    // Coordinates arrive as ints and are widened into PointF's float fields.
                    ptTmp.x = data.getInt();
                    ptTmp.y = data.getInt();
                    mList.add(ptTmp);
                }
            }
        }

        /**
         * Mirrors read, so the body must match nGraphType: a text graph needs a non-null
         * mDrawTextPacket, and any other graph needs mList with at least nPtCount points.
         * Coordinates are narrowed with an int cast, which truncates toward zero, so 12.7 becomes
         * 12 and -3.5 becomes -3.
         */
        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(nType);
            buffer.putInt(nIpAddr);
            buffer.putInt(nGraphType);
            buffer.putInt(nGraphID);
            buffer.putInt(nColor);
            buffer.putInt(nWidth);
            buffer.putInt(nBaseScale);
            buffer.putInt(nPtCount);
            if (nGraphType == DrawType.DT_DRAW_TEXT.ordinal()) {
                mDrawTextPacket.write(buffer);
            } else {
                for (int i = 0; i < nPtCount; i++) {
                    PointF ptTmp = mList.get(i);
                    buffer.putInt((int) ptTmp.x);
                    buffer.putInt((int) ptTmp.y);
                }
            }
        }

        /**
         * An instance method because the length depends on content. Example: a non-text graph with
         * nPtCount 3 gives 3 * 8 = 24 body bytes plus the 32-byte header, 56 in all; a text graph
         * adds its text packet's size to the same 32.
         */
        public int size() {
            int nSize = 0;
            if (nGraphType == DrawType.DT_DRAW_TEXT.ordinal()) {
                nSize = mDrawTextPacket.size();
            } else {
                nSize = Integer.SIZE / 8 * 2 * nPtCount;
            }

            nSize += Integer.SIZE / 8 * 8;
            return nSize;
        }
    }

    public static class ANNO_COMPRESS_DRAWTEXT_PACKET {
        public PointF ptLT = new PointF();
        public PointF ptRB = new PointF();
        public int nScale;
        public int nItemCount;
        public ArrayList<ANNO_DRAWTEXT_ITEM_PACKET> mList;

        /**
         * Reads the two corners, the scale and the item count (24 bytes), then nItemCount items in
         * sequence, each consuming its own variable length from the same buffer.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            ptLT.x = data.getInt();
            ptLT.y = data.getInt();
            ptRB.x = data.getInt();
            ptRB.y = data.getInt();
            nScale = data.getInt();
            nItemCount = data.getInt();
            mList = new ArrayList<>();
            for (int i = 0; i < nItemCount; i++) {
                ANNO_DRAWTEXT_ITEM_PACKET item = new ANNO_DRAWTEXT_ITEM_PACKET();
                item.read(data);
                mList.add(item);
            }
        }

        /**
         * mList must hold at least nItemCount items, and the float corner coordinates are
         * truncated to int as in the other writers.
         */
        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt((int) ptLT.x);
            buffer.putInt((int) ptLT.y);
            buffer.putInt((int) ptRB.x);
            buffer.putInt((int) ptRB.y);
            buffer.putInt(nScale);
            buffer.putInt(nItemCount);
            for (int i = 0; i < nItemCount; i++) {
                mList.get(i).write(buffer);
            }
        }

        /**
         * 24 header bytes plus each item's size. Example: items with 3 points and 1 point give (8
         * + 24) + (8 + 8) = 48, so 72 bytes in all.
         */
        public int size() {
            int nSize = Integer.SIZE / 8 * 6;
            for (int i = 0; i < nItemCount; i++) {
                nSize += mList.get(i).size();
            }
            return nSize;
        }
    }

    public static class ANNO_DRAWTEXT_ITEM_PACKET {
        public int nColor;
        public int nPtCount;
        public ArrayList<PointF> mList;

        /**
         * Colour and point count, then nPtCount points of two ints each. The size is 8 + 8 *
         * nPtCount, for example 40 bytes for 4 points.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            nColor = data.getInt();
            nPtCount = data.getInt();
            mList = new ArrayList<>();
            for (int i = 0; i < nPtCount; i++) {
                PointF ptTmp = new PointF();
                ptTmp.x = data.getInt();
                ptTmp.y = data.getInt();
                mList.add(ptTmp);
            }
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(nColor);
            buffer.putInt(nPtCount);
            for (int i = 0; i < nPtCount; i++) {
                PointF ptTmp = mList.get(i);
                buffer.putInt((int) ptTmp.x);
                buffer.putInt((int) ptTmp.y);
            }
        }

        public int size() {
            int nSize = Integer.SIZE / 8 * 2 + Integer.SIZE / 8 * 2 * nPtCount;
            return nSize;
        }

    }

    public enum ANNO_RECOVERY_TYPE {
        ANNO_RECOVERY_DRAW,
        ANNO_RECOVERY_UNDO,
        ANNO_RECOVERY_REDO,
    }

    public static class ANNO_COVER_RECT_PACKET {
        public POINT mPoint = new POINT(0, 0);
        public int nWidth;
        public int nHeigh;

        /**
         * 16 bytes: the point's x and y, then width and height. mPoint is preallocated so read
         * fills the existing POINT.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            mPoint.x = data.getInt();
            mPoint.y = data.getInt();
            nWidth = data.getInt();
            nHeigh = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mPoint.x);
            buffer.putInt(mPoint.y);
            buffer.putInt(nWidth);
            buffer.putInt(nHeigh);
        }

        public static int size() {
            return Integer.SIZE / 8 * 4;
        }

    }

    public static class ANNO_COVER_FOCUS_PACKET {
        public POINT mPoint = new POINT(0, 0);

        /**
         * 8 bytes: a single point, filled into the preallocated mPoint.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            mPoint.x = data.getInt();
            mPoint.y = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mPoint.x);
            buffer.putInt(mPoint.y);
        }

        public static int size() {
            return Integer.SIZE / 8 * 2;
        }
    }

    public enum ANNO_COOPERATE_TYPE {
        ANNO_COOPERATE_START,
        ANNO_COOPERATE_CLOSE,
    }

    public static class ANNO_COOPERATE_PACKET {
        public int mnType;

        /**
         * A single 4-byte type value, read and written as is.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            mnType = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mnType);
        }

        public static int size() {
            return Integer.SIZE / 8;
        }
    }

    public static class ANNO_MAGNIFIER_PACKET {
        public POINT mPoint = new POINT(0, 0);
        public int nType;

        /**
         * The wire order is type, x, y, which differs from the field declaration order, and read
         * and write must keep that order together. 12 bytes in total.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            nType = data.getInt();
            mPoint.x = data.getInt();
            mPoint.y = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(nType);
            buffer.putInt(mPoint.x);
            buffer.putInt(mPoint.y);
        }

        public static int size() {
            return Integer.SIZE / 8 * 3;
        }
    }

    public enum ANNO_MAGNIFIER_TYPE {
        ANNO_MAGNIFIER_START,
        ANNO_MAGNIFIER_SHOW,
        ANNO_MAGNIFIER_DISMISS,
    }

    public static class ANNO_REDO_UNDO_PACKET {
        public int nGraphID;
        public int IPAddr;

        /**
         * 8 bytes: graph id, then IP address.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            nGraphID = data.getInt();
            IPAddr = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(nGraphID);
            buffer.putInt(IPAddr);
        }

        public static int size() {
            return Integer.SIZE / 8 * 2;
        }
    }

    /**
     * 标注内部命令类型
     */
    public enum ANNO_CMD_TYPE {
        /**
         * These ordinals are the wire values of nCMDType, starting from 0 here. For example,
         * ANNOCMD_UNDO is 4, ANNOCMD_FOCUS_EXPLAIN is 28 and ANNOCMD_FOCUS_STATUS_SYNC is 34, so
         * inserting or reordering constants changes which command a number means.
         */
        ANNOCMD_CLEARALL,                     // 删除所有图元
        ANNOCMD_AUTOCLEAR,                    // 自动清空
        ANNOCMD_MAGNIFIER,                    // 放大镜同步
        ANNOCMD_REDO,                         // 重做
        ANNOCMD_UNDO,                         // 撤销
        ANNOCMD_COVER_ROUND,                  // 聚焦点
        ANNOCMD_COVER_RECT,                   // 聚焦范围
        ANNOCMD_COVER_FOCUS,                  // 聚光灯
        ANNOCMD_COVER_CLOSE,                  // 关闭聚光范围
        ANNOCMD_COOPERATE,                    // 启动关闭互动
        ANNOCMD_RECOVERY_REQ,                 // 数据恢复请求
        ANNOCMD_RECOVERY,                     // 数据恢复数据
        ANNOCMD_SYNC_CANVAS_STATUS,           // 画布备用
        ANNOCMD_SYNC_PEN_STSTUS,              // 工具状态同步
        ANNOCMD_CANVAS_SWITCH,                // 画布切换
        ANNOCMD_CANVAS_TRANSFORMATION,        // 画布缩放和漫游状态
        ANNOCMD_HISTORY_START,                // 标注历史开始
        ANNOCMD_HISTORY_STOP,                 // 标注历史结束请求
        ANNOCMD_HISTORY_START_REQ,            // 标注历史开始请求
        ANNOCMD_HISTORY_IMG_NAME,             // 历史图片名字
        ANNOCMD_HISTORY_IMG_REQ,              // 标注历史图片请求
        ANNOCMD_HISTORY_IMG_RES,              // 历史图片回应
        ANNOCMD_RECONNECT_RECOVERY,           // 重新连接主应用数据恢复
        ANNOCMD_RECONNECT_RECOVERY_OVER,      // 标注恢复完毕的回应请求
        ANNOCMD_REDO_SELF,                    // 自已重做(和画图的撤销互斥)
        ANNOCMD_UNDO_SELF,                    // 自已撤销(和画图的重做互斥)
        ANNOCMD_CLEARALL_SELF,                // 删除自己所有图元
        ANNOCMD_RECOVERY_SELF,                // 自己数据恢复
        ANNOCMD_FOCUS_EXPLAIN,                // 同步板书讲解
        ANNOCMD_CANVAS_RESET_SELF,            // 复位绘图区域(漫游和缩放)
        ANNOCMD_CANVAS_EXT_BG_NAME,           // 外部背景图片名字包
        ANNOCMD_WHITE_PAGE_SYNC,              // 白板翻页同步
        ANNOCMD_WHITE_PAGE_OPERATE,           // 白板上一页下一页同步
        ANNOCMD_LINKAGE,                      // 同屏联动
        ANNOCMD_FOCUS_STATUS_SYNC,            // 同屏讲解状态同步
        ANNOCMD_RECOVERY_RESP_FINISH,         // 主应用到标注数据恢复完成回应
    }

    /**
     * 客户端型白板数据包装
     */
    public static final class ELCSB_PACKET {
        public int mdwMagic;        //Packet_Type
        public int mdwCanvasId;
        public int mdwIpAddress;
        public int mnPacketSize;
        public int mnGraphID;
        public int mnPacketNo;
        public int mnPacketOrder;
        public int mnGraphNo;
        public boolean mbFinish = false;
        public int mnFinishNo;
        public boolean mbCompressed = false;
        public boolean mbSparePacket = false;
        public ELCSB_GRAPHIC_PACKET mgraphPacket = null;

        @Override
        public String toString() {
            return "ELCSB_PACKET{" +
                    "mdwMagic=" + mdwMagic +
                    ", mdwCanvasId=" + mdwCanvasId +
                    ", mdwIpAddress=" + mdwIpAddress +
                    ", mnPacketSize=" + mnPacketSize +
                    ", mnGraphID=" + mnGraphID +
                    ", mnPacketNo=" + mnPacketNo +
                    ", mnPacketOrder=" + mnPacketOrder +
                    ", mnGraphNo=" + mnGraphNo +
                    ", mbFinish=" + mbFinish +
                    ", mnFinishNo=" + mnFinishNo +
                    ", mbCompressed=" + mbCompressed +
                    ", mbSparePacket=" + mbSparePacket +
                    ", mgraphPacket=" + mgraphPacket +
                    '}';
        }

        /**
         * Reads a fixed 48-byte header of twelve ints, where the three flags are ints and nonzero
         * means true. The graphic body follows only when mnPacketSize exceeds those 48 bytes and
         * mdwMagic is a valid Packet_Type ordinal equal to PT_GRAPH. Example: an mnPacketSize of
         * 48 stops after the header, while 52 with PT_GRAPH reads a graphic packet.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            this.mdwMagic = data.getInt();
            this.mdwCanvasId = data.getInt();
            this.mdwIpAddress = data.getInt();
            this.mnPacketSize = data.getInt();
            this.mnGraphID = data.getInt();
            this.mnPacketNo = data.getInt();
            this.mnPacketOrder = data.getInt();
            this.mnGraphNo = data.getInt();
            this.mbFinish = data.getInt() != 0;
            this.mnFinishNo = data.getInt();
            this.mbCompressed = data.getInt() != 0;
            this.mbSparePacket = data.getInt() != 0;
            if (this.mnPacketSize - size() > 0
                    && isValidIndex(mdwMagic, Packet_Type.values().length)) {
                switch (Packet_Type.values()[mdwMagic]) {
                    case PT_GRAPH:
                        mgraphPacket = new ELCSB_GRAPHIC_PACKET();
                        mgraphPacket.read(data);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Writes the header exactly as stored, then mgraphPacket whenever it is non-null, without
         * checking mnPacketSize or mdwMagic. Read parses that body back only when mnPacketSize
         * exceeds 48 and mdwMagic selects PT_GRAPH, so those header fields decide whether the
         * attached body is read back.
         */
        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(this.mdwMagic);
            buffer.putInt(this.mdwCanvasId);
            buffer.putInt(this.mdwIpAddress);
            buffer.putInt(this.mnPacketSize);
            buffer.putInt(this.mnGraphID);
            buffer.putInt(this.mnPacketNo);
            buffer.putInt(this.mnPacketOrder);
            buffer.putInt(this.mnGraphNo);
            buffer.putInt(this.mbFinish ? 1 : 0);
            buffer.putInt(this.mnFinishNo);
            buffer.putInt(this.mbCompressed ? 1 : 0);
            buffer.putInt(this.mbSparePacket ? 1 : 0);
            if (mgraphPacket != null){
                mgraphPacket.write(buffer);
            }
        }

        /**
         * 48 bytes: the header only.
         */
        public static int size() {
            return Integer.SIZE / 8 * 12;
        }
    }

    public static final class ELCSB_GRAPHIC_PACKET {
        public int mdwType;         //Data_Type

        // 包体
        public ELCSB_BEGIN_PACKET mbeginPacket = null;
        public ELCSB_MIDDLE_PACKET mMiddlePacket = null;
        public ELCSB_HWB_MIDDLE_PACKET mHWBMiddlePacket = null;
        public ELCSB_COMPRESS_MIDDLE_PACKET mcomMiddlePacket = null;
        public ELCSB_SETCLR_PACKET msetclrPacket = null;
        public ELCSB_SETWIDTH_PACKET msetWidthPacket = null;
        public ELCSB_FINISH_PACKET mfinishPacket = null;
        public ELCSB_SETBKPIC_PACKET mSetBkPicPacket = null;

        /**
         * Reads the 4-byte Data_Type, then the one body it names. An out-of-range type stops after
         * those 4 bytes, leaving every body field as it was.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            this.mdwType = data.getInt();
            if (!isValidIndex(mdwType, Data_Type.values().length)) {
                return;
            }
            switch (Data_Type.values()[mdwType]) {
                case DATA_BEGIN:
                    mbeginPacket = new ELCSB_BEGIN_PACKET();
                    mbeginPacket.read(data);
                    break;
                case DATA_MIDDLE:
                    mMiddlePacket = new ELCSB_MIDDLE_PACKET();
                    mMiddlePacket.read(data);
                    break;
                case DATA_HWB_MIDDLE:
                    mHWBMiddlePacket = new ELCSB_HWB_MIDDLE_PACKET();
                    mHWBMiddlePacket.read(data);
                    break;
                case DATA_COMPRESS_MIDDLE:
                    mcomMiddlePacket = new ELCSB_COMPRESS_MIDDLE_PACKET();
                    mcomMiddlePacket.read(data);
                    break;
                case DATA_FINISH:
                    mfinishPacket = new ELCSB_FINISH_PACKET();
                    mfinishPacket.read(data);
                    break;
                case DATA_SETCLR:
                    msetclrPacket = new ELCSB_SETCLR_PACKET();
                    msetclrPacket.read(data);
                    break;
                case DATA_SETWIDTH:
                    msetWidthPacket = new ELCSB_SETWIDTH_PACKET();
                    msetWidthPacket.read(data);
                    break;
                case DATA_SETBKPIC:
                    mSetBkPicPacket = new ELCSB_SETBKPIC_PACKET();
                    mSetBkPicPacket.read(data);
                    break;
                default:
                    break;
            }
        }

        /**
         * Precondition: mdwType must be a valid Data_Type ordinal and the field for that type must
         * be set, because values() is indexed and the body written without checks.
         */
        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mdwType);
            switch (Data_Type.values()[this.mdwType]) {
                case DATA_BEGIN:
                    mbeginPacket.write(buffer);
                    break;
                case DATA_MIDDLE:
                    mMiddlePacket.write(buffer);
                    break;
                case DATA_HWB_MIDDLE:
                    mHWBMiddlePacket.write(buffer);
                    break;
                case DATA_COMPRESS_MIDDLE:
                    mcomMiddlePacket.write(buffer);
                    break;
                case DATA_FINISH:
                    mfinishPacket.write(buffer);
                    break;
                case DATA_SETCLR:
                    msetclrPacket.write(buffer);
                    break;
                case DATA_SETWIDTH:
                    msetWidthPacket.write(buffer);
                    break;
                case DATA_SETBKPIC:
                    mSetBkPicPacket.write(buffer);
                    break;
                default:
                    break;
            }
        }

        /**
         * Counts the 4-byte type only.
         */
        public static int size() {
            return Integer.SIZE / 8;
        }
    }

    public static final class FRAME_DATA {
        public byte[] pData;
        public int cbFrame;
        public int dwIpAddress;
    }

    public static final class FrameData {
        public byte[] pData;
        public int cbFrame;
        public int dwIpAddress;
    }

    public static final class ELCSB_BEGIN_PACKET {
        public int mnGraphType;
        public int mnMouseState;
        public int mnWidth;
        public int mncolor;
        public int nCanvasScale;
        public POINT mPoint = null;
        public int mnHWBWidth;
        public int mnHWBHeight;

        /**
         * mPoint is allocated up front because read assigns its x and y directly instead of
         * creating a POINT.
         */
        public ELCSB_BEGIN_PACKET() {
            mPoint = new POINT();
        }

        /**
         * 36 bytes of nine ints: graph type, mouse state, width, colour, canvas scale, point x and
         * y, then the two HWB dimensions, which size reports as 9 * 4.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            mnGraphType = data.getInt();
            mnMouseState = data.getInt();
            mnWidth = data.getInt();
            mncolor = data.getInt();

            nCanvasScale = data.getInt();

            mPoint.x = data.getInt();
            mPoint.y = data.getInt();
            mnHWBWidth = data.getInt();
            mnHWBHeight = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mnGraphType);
            buffer.putInt(mnMouseState);
            buffer.putInt(mnWidth);
            buffer.putInt(mncolor);
            buffer.putInt(nCanvasScale);
            buffer.putInt(mPoint.x);
            buffer.putInt(mPoint.y);
            buffer.putInt(mnHWBWidth);
            buffer.putInt(mnHWBHeight);
        }

        public static int size() {
            return Integer.SIZE / 8 * 9;
        }
    }

    public static final class ELCSB_MIDDLE_PACKET {
        public int mnMouseState;
        public POINT mpoint = null;

        public ELCSB_MIDDLE_PACKET() {
            mpoint = new POINT();
        }

        /**
         * The wire order is point x, point y, then mouse state, unlike the field order; 12 bytes
         * in total.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            mpoint.x = data.getInt();
            mpoint.y = data.getInt();
            mnMouseState = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mpoint.x);
            buffer.putInt(mpoint.y);
            buffer.putInt(mnMouseState);
        }

        public static int size() {
            return Integer.SIZE / 8 * 3;
        }
    }

    /**
     * 画笔坐标点
     */
    public static final class POINT {
        /**
         * Integer coordinates, so these values go on the wire without the narrowing cast that
         * PointF fields need elsewhere.
         */
        public int x;
        public int y;

        public POINT() {
            x = 0;
            y = 0;
        }

        public POINT(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public static final class ELCSB_HWB_MIDDLE_PACKET {
        public int mnType;
        public POINT mpoint = null;
        public int mnMouseState;

        public ELCSB_HWB_MIDDLE_PACKET() {

            mpoint = new POINT();
        }

        /**
         * 16 bytes: type, point x, point y, then mouse state.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            mnType = data.getInt();
            mpoint.x = data.getInt();
            mpoint.y = data.getInt();
            mnMouseState = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mnType);
            buffer.putInt(mpoint.x);
            buffer.putInt(mpoint.y);
            buffer.putInt(mnMouseState);
        }

        public static int size() {
            return Integer.SIZE / 8 * 4;
        }
    }

    public enum ELCSB_GRAPHIC_HWB_TYPE {
        ELCSB_GRAPHIC_HWB_NONE,
        ELCSB_GRAPHIC_HWB_DRAW,
        ELCSB_GRAPHIC_HWB_REDO,
        ELCSB_GRAPHIC_HWB_UNDO,
        ELCSB_GRAPHIC_HWB_OFFSET,
        ELCSB_GRAPHIC_HWB_NEXTLINE,
        ELCSB_GRAPHIC_HWB_DONE,
    }

    public static final class ELCSB_COMPRESS_MIDDLE_PACKET {
        public int mnMouseState;
        public POINT[] mPtComp;

        /**
         * Preallocates all 100 POINT objects so read can fill them in place. The array must keep
         * at least 100 entries, because read and write loop a fixed 100 times.
         */
        public ELCSB_COMPRESS_MIDDLE_PACKET() {
            mnMouseState = 0;
            mPtComp = new POINT[100];
            for (short i = 0; i < 100; i++) {
                mPtComp[i] = new POINT();
            }
        }

        /**
         * Always consumes 4 + 100 * 8 = 804 bytes, the 201 ints that size reports, however many
         * points carry meaning; unused slots are still read and written.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            this.mnMouseState = data.getInt();
            for (short i = 0; i < 100; i++) {
                this.mPtComp[i].x = data.getInt();
                this.mPtComp[i].y = data.getInt();
            }
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mnMouseState);
            for (short i = 0; i < 100; i++) {
                buffer.putInt(mPtComp[i].x);
                buffer.putInt(mPtComp[i].y);
            }
        }

        public static int size() {
            return Integer.SIZE / 8 * 201;
        }
    }

    public static final class ELCSB_SETCLR_PACKET {
        public int mcolor;

        /**
         * A single 4-byte colour value.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            this.mcolor = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mcolor);
        }

        public static int size() {
            return Integer.SIZE / 8;
        }
    }

    public static final class ELCSB_SETWIDTH_PACKET {
        public int mnWidth;

        /**
         * A single 4-byte width value.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            this.mnWidth = data.getInt();
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mnWidth);
        }

        public static int size() {
            return Integer.SIZE / 8;
        }
    }

    // 设置背景数据包
    public static final class ELCSB_SETBKPIC_PACKET {
        public int mnBkMode;
        public int mnUnCompressSize;
        public int mnCompressSize;
        public byte[] mData;

        /**
         * Reads the mode and both sizes, then nCompressSize payload bytes. When the two sizes are
         * equal, the payload is copied straight into mData; otherwise it is read into a temporary
         * array and passed to AnnotationModule.uncompress with mData, sized mnUnCompressSize, as
         * the destination. checkLength rejects a negative or over-long compressed size before
         * either copy.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            this.mnBkMode = data.getInt();
            this.mnUnCompressSize = data.getInt();
            this.mnCompressSize = data.getInt();
            checkLength(data, mnCompressSize);
            mData = new byte[mnUnCompressSize];
            if (mnCompressSize == mnUnCompressSize) {
                data.get(mData, 0, mnCompressSize);
            } else {
                byte[] compressData = new byte[mnCompressSize];
                data.get(compressData, 0, mnCompressSize);
                AnnotationModule.uncompress(compressData, mData);
            }
        }

        /**
         * Writes the first nCompressSize bytes of mData as stored, so mData must hold at least
         * that many.
         */
        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mnBkMode);
            buffer.putInt(mnUnCompressSize);
            buffer.putInt(mnCompressSize);
            buffer.put(mData, 0, mnCompressSize);
        }

        public static int size() {
            return Integer.SIZE / 8 * 4;
        }
    }

    public static final class ELCSB_FINISH_PACKET {
        public boolean mbAutoClean = false;

        /**
         * One 4-byte flag, where nonzero means true. ANNO_CMD_PACKET also uses this class as the
         * body of ANNOCMD_AUTOCLEAR.
         */
        public void read(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            this.mbAutoClean = data.getInt() != 0;
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(mbAutoClean ? 1 : 0);
        }

        public static int size() {
            return Integer.SIZE / 8;
        }
    }

}
