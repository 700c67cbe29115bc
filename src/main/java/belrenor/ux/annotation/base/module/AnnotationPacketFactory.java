/*
 * Builds annotation packets as plain ANNO_PACKET objects. Each one is tagged either as drawing
 * data or as a command. Drawing data is ANNO_DATA holding an ELCSB_PACKET whose mdwMagic is
 * PT_GRAPH; a command is ANNO_CMD holding an ANNO_CMD_PACKET with a command type, address, canvas
 * and at most one sub-packet. Relative coordinates, widths and rectangles in the 0..1 range become
 * fixed-point integers by multiplying by 65535, and scale factors by multiplying by 1000000, while
 * colours are repacked with a forced opaque alpha and red in the low byte. Command packets record
 * their length in nSize as the sum of the static size() of the header and the attached sub-packet,
 * and data packets built from scratch do the same in mnPacketSize, including ELCSB_PACKET.size().
 * createGraphPacket hands point and handwritten-text encoding to wrapFinishItemPacket, and
 * computeRealRect turns a 65535-based rectangle back into pixels.
 */
package belrenor.ux.annotation.base.module;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import belrenor.common.LogUtils;
import belrenor.model.annotation.AnnotationDefines.ANNO_CANVAS_STRETCH_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_CANVAS_SWITCH_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_SYNC_PEN_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_COMPRESS_DRAWTEXT_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_COVER_FOCUS_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_COVER_RECT_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_DATA_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_DRAWTEXT_ITEM_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_FOCUS_EXPLAIN_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_FOCUS_STATUS_SYNC_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_HISTORY_IMG_NAME_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_HISTORY_IMG_RES_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_MAGNIFIER_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_MAGNIFIER_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_RECOVERY_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_RECOVERY_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_REDO_UNDO_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_WHITE_PAGE_OPERATE_PACKET;
import belrenor.model.annotation.AnnotationDefines.Data_Type;
import belrenor.model.annotation.AnnotationDefines.DrawType;
import belrenor.model.annotation.AnnotationDefines.ELCSB_BEGIN_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_CANVAS_TYPE;
import belrenor.model.annotation.AnnotationDefines.ELCSB_FINISH_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_GRAPHIC_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_MIDDLE_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_SETCLR_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_SETWIDTH_PACKET;
import belrenor.model.annotation.AnnotationDefines.FocusExplainItem;
import belrenor.model.annotation.AnnotationDefines.POINT;
import belrenor.model.annotation.AnnotationDefines.Packet_Type;
import belrenor.model.annotation.AnnotationDefines.WhitePageOperate;
import belrenor.ux.annotation.base.common.WBShareCommon.MouseState;
import belrenor.ux.annotation.base.graph.GraphItem;
import belrenor.ux.annotation.base.graph.GraphPenManager;
import belrenor.ux.annotation.base.graph.PathMSG;
import belrenor.ux.annotation.base.graph.ShHandWriteText;

/**
 * Holds no fields and has only static methods, so calls share no state and need no order. Each
 * factory allocates a new ANNO_PACKET. Most type, mode and state fields store an enum ordinal(),
 * so reordering those enum constants changes the numbers written into packets.
 */
public class AnnotationPacketFactory
{

    /**
     * 创建批注数据
     */
    public static ANNO_PACKET createDataPacket(ELCSB_PACKET mSBPacket)
    {
        // Stores the caller's ELCSB_PACKET by reference, so later changes the caller makes to that
        // object show up in this packet; no size or type field is touched.
        ANNO_PACKET packet = new ANNO_PACKET();
        // Marks the packet as drawing data rather than a command, so only mSBPacket is filled and
        // mCMDPacket is left unset.
        packet.nDataType = ANNO_DATA_TYPE.ANNO_DATA.ordinal();
        packet.mSBPacket = mSBPacket;
        return packet;
    }

    /**
     * 创建画布变换请求信息
     */
    public static ANNO_PACKET createTransformationCmdPacket(int ipAddress, int nCanvasId, MouseState state,
            float scaleX, float scaleY,
            float offsetX, float offsetY)
    {
        // A null state yields null instead of a packet, so callers must check the result before
        // sending it.
        if (state == null)
        {
            return null;
        }

        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_CANVAS_TRANSFORMATION.ordinal();// 画布变换
        packet.mCMDPacket.nIPAddr = ipAddress;
        packet.mCMDPacket.nCanvasId = nCanvasId;
        packet.mCMDPacket.mCanvasStretchPacket = new ANNO_CANVAS_STRETCH_PACKET();
        packet.mCMDPacket.mCanvasStretchPacket.dwCanvasId = nCanvasId;
        // The mouse state travels as its ordinal. In the lines below, scaleX goes into dwScale and
        // scaleY into dwTotalScale: scaleX 1.5 gives 1500000. Offsets use the 65535 scale: offsetX
        // 0.25 gives 16383 (16383.75 truncated), and -0.1 gives -6553 because the cast truncates
        // toward zero.
        packet.mCMDPacket.mCanvasStretchPacket.dwMouseState = state.ordinal();

        // 单位100w
        packet.mCMDPacket.mCanvasStretchPacket.dwScale = (int) (scaleX * 1000000);
        // 单位100w
        packet.mCMDPacket.mCanvasStretchPacket.dwTotalScale = (int) (scaleY * 1000000);
        packet.mCMDPacket.mCanvasStretchPacket.dwOffsetX = (int) (offsetX * 65535);
        packet.mCMDPacket.mCanvasStretchPacket.dwOffsetY = (int) (offsetY * 65535);

        // Length covers the command header plus the stretch sub-packet; a receiver reading nSize
        // would expect exactly these two parts.
        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_CANVAS_STRETCH_PACKET.size();

        return packet;
    }

    /**
     * 批注的恢复请求
     * 
     * @param ipAddress 对方的ip地址
     * @param nCanvasId 画布id
     */
    public static ANNO_PACKET createRecoveryReqPacket(int ipAddress, int nCanvasId)
    {
        // Prints the current call stack and logs the address and canvas each time a recovery
        // request is built.
        Thread.dumpStack();
        LogUtils.v("ccc ipAddress:" + ipAddress + " nCanvasId:" + nCanvasId);
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_RECOVERY_REQ.ordinal();
        packet.mCMDPacket.nIPAddr = ipAddress;
        packet.mCMDPacket.nCanvasId = nCanvasId;

        // A recovery request has no sub-packet, so the length is the command header alone.
        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size();

        return packet;
    }

    /**
     * 重连后，恢复完图形
     * 
     * @param ipAddress 对方的ip地址
     */
    public static ANNO_PACKET createReconnectRecoveryOverPacket(int ipAddress)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_RECONNECT_RECOVERY_OVER.ordinal();
        packet.mCMDPacket.nIPAddr = ipAddress;
        // No canvas argument exists here; the canvas field is fixed to the ordinal of the draw
        // canvas type.
        packet.mCMDPacket.nCanvasId = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW.ordinal();

        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size();

        return packet;
    }

    /**
     * Builds a history-image-name command that carries sFileName for the given canvas, with the
     * length counting the header and the name sub-packet.
     */
    public static ANNO_PACKET createSaveMsgPacket(int ipAddress, int nCanvasId, String sFileName)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_HISTORY_IMG_NAME.ordinal();
        packet.mCMDPacket.nIPAddr = ipAddress;
        packet.mCMDPacket.nCanvasId = nCanvasId;

        packet.mCMDPacket.mImgNamePacket = new ANNO_HISTORY_IMG_NAME_PACKET();
        packet.mCMDPacket.mImgNamePacket.sFileName = sFileName;

        // The name sub-packet's size comes from its static size(), not from the length of
        // sFileName.
        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_HISTORY_IMG_NAME_PACKET.size();

        return packet;
    }

    /**
     * 创建图形中间数据包
     * 
     * @param mdwIpAddress ip地址
     * @param mdwCanvasId 画布id
     * @param x 相对位置（0~1）
     * @param y 相对位置（0~1）
     */
    public static ANNO_PACKET createMiddleGraphData(MouseState state,
            int mdwIpAddress,
            int mdwCanvasId,
            float x,
            float y,
            int mnGraphID,
            int mnGraphNo,
            boolean mbFinish,
            boolean mbSparePacket,
            int mnPacketOrder)
    {
        // Builds one middle point of a figure: x and y are relative positions that are scaled to
        // 65535 below, and the graph ID, graph number, packet order and spare flag are copied
        // unchanged.
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_DATA.ordinal();
        packet.mSBPacket = new ELCSB_PACKET();
        packet.mSBPacket.mdwMagic = Packet_Type.PT_GRAPH.ordinal();
        packet.mSBPacket.mdwIpAddress = mdwIpAddress;
        packet.mSBPacket.mdwCanvasId = mdwCanvasId;
        packet.mSBPacket.mnGraphID = mnGraphID;
        packet.mSBPacket.mnGraphNo = mnGraphNo;
        packet.mSBPacket.mnPacketOrder = mnPacketOrder;
        packet.mSBPacket.mbFinish = false;
        packet.mSBPacket.mbSparePacket = mbSparePacket;
        packet.mSBPacket.mbFinish = mbFinish;
        packet.mSBPacket.mbCompressed = false;
        // Data packet length is the graphic wrapper plus the middle sub-packet plus the
        // ELCSB_PACKET header itself.
        packet.mSBPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET.size()
                + ELCSB_MIDDLE_PACKET.size()
                + ELCSB_PACKET.size();

        // The graphic wrapper is allocated only if the new ELCSB_PACKET does not already hold one,
        // and the same test guards the middle sub-packet below.
        if (packet.mSBPacket.mgraphPacket == null)
        {
            packet.mSBPacket.mgraphPacket = new ELCSB_GRAPHIC_PACKET();
        }
        packet.mSBPacket.mgraphPacket.mdwType = Data_Type.DATA_MIDDLE.ordinal();
        if (packet.mSBPacket.mgraphPacket.mMiddlePacket == null)
        {
            packet.mSBPacket.mgraphPacket.mMiddlePacket = new ELCSB_MIDDLE_PACKET();
        }

        // The cast truncates: x 0.5 gives 32767 (32767.5 truncated) and x 1.0 gives 65535. Values
        // outside 0..1 are not clamped.
        int changed_x = (int) ((65535 * x));
        int changed_y = (int) ((65535 * y));
        packet.mSBPacket.mgraphPacket.mMiddlePacket.mpoint.x = changed_x;
        packet.mSBPacket.mgraphPacket.mMiddlePacket.mpoint.y = changed_y;
        // state is dereferenced here with no null check, so a null state throws.
        packet.mSBPacket.mgraphPacket.mMiddlePacket.mnMouseState = state.ordinal();
        return packet;
    }

    /**
     * 同步笔状态数据包
     */
    public static ANNO_PACKET createSyncPenStatusPacket(int nCanvasId, int ipAddress, int penColor, int nPenType,
            int nWidth)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCanvasId = nCanvasId;
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_SYNC_PEN_STSTUS.ordinal();
        packet.mCMDPacket.nIPAddr = ipAddress;
        packet.mCMDPacket.mSyncPenPacket = new ANNO_CMD_SYNC_PEN_PACKET();
        // Alpha is fixed at 0xFF, so the alpha byte of penColor is dropped. For penColor
        // 0xFF336699, r is 0x33, g 0x66 and b 0x99, and the packed value is 0xFF996633; input
        // 0x80336699 packs the same way.
        int a = 0xFF;
        int r = Color.red(penColor);
        int g = Color.green(penColor);
        int b = Color.blue(penColor);

        // 颜色按 ABGR 顺序打包
        packet.mCMDPacket.mSyncPenPacket.nPenColor = (a << 24) | (b << 16) | (g << 8) | r;

        packet.mCMDPacket.mSyncPenPacket.nPenType = nPenType;
        packet.mCMDPacket.mSyncPenPacket.nWidth = nWidth;

        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_CMD_SYNC_PEN_PACKET.size();

        return packet;
    }

    /**
     * Two canvas IDs are taken: nCanvasId goes into the command header, and dwCanvasId goes into
     * the switch sub-packet with the action and offsets. The offsets are stored as given, with no
     * 65535 scaling.
     */
    public static ANNO_PACKET createSwitchCanvasPacket(int nCanvasId, int dwCanvasId, int ipAddress, int dwAction,
            int dwOffsetX, int dwOffsetY)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCanvasId = nCanvasId;
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_CANVAS_SWITCH.ordinal();
        packet.mCMDPacket.nIPAddr = ipAddress;

        packet.mCMDPacket.mCanvasSwitchPacket = new ANNO_CANVAS_SWITCH_PACKET();
        packet.mCMDPacket.mCanvasSwitchPacket.dwAction = dwAction;
        packet.mCMDPacket.mCanvasSwitchPacket.dwCanvasId = dwCanvasId;
        packet.mCMDPacket.mCanvasSwitchPacket.dwOffsetX = dwOffsetX;
        packet.mCMDPacket.mCanvasSwitchPacket.dwOffsetY = dwOffsetY;

        // Length is the command header plus the switch sub-packet.
        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_CANVAS_SWITCH_PACKET.size();

        return packet;
    }

    /**
     * Requests a history image by file name. The canvas is fixed to the history canvas type, so no
     * canvas argument is taken.
     */
    public static ANNO_PACKET createHistoryImgReqPacket(int nIpAddr, String sFileName)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCanvasId = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY.ordinal();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_HISTORY_IMG_REQ.ordinal();
        packet.mCMDPacket.nIPAddr = nIpAddr;

        packet.mCMDPacket.mImgNamePacket = new ANNO_HISTORY_IMG_NAME_PACKET();
        packet.mCMDPacket.mImgNamePacket.sFileName = sFileName;

        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_HISTORY_IMG_NAME_PACKET.size();

        return packet;
    }

    /**
     * Builds one history-image response carrying a raw byte payload; nOrder and nTotal are copied
     * as given.
     */
    public static ANNO_PACKET createHistoryImgResPacket(int nIpAddr, int nOrder, int nTotal, byte[] mData,
            String sFileName)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCanvasId = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY.ordinal();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_HISTORY_IMG_RES.ordinal();
        packet.mCMDPacket.nIPAddr = nIpAddr;

        packet.mCMDPacket.mImgResPacket = new ANNO_HISTORY_IMG_RES_PACKET();
        packet.mCMDPacket.mImgResPacket.nOrder = nOrder;
        packet.mCMDPacket.mImgResPacket.nTotal = nTotal;
        // mData must be non-null, since its length is read here. The array is stored by reference,
        // not copied.
        packet.mCMDPacket.mImgResPacket.nCompressSize = mData.length;
        packet.mCMDPacket.mImgResPacket.mData = mData;
        packet.mCMDPacket.mImgResPacket.sFileName = sFileName;

        // Unlike the fixed-size commands, the length adds the payload byte count: a 4096-byte
        // mData adds 4096 to the header and sub-packet sizes.
        packet.mCMDPacket.nSize =
                ANNO_CMD_PACKET.size() + ANNO_HISTORY_IMG_RES_PACKET.size() + packet.mCMDPacket.mImgResPacket.nCompressSize;

        return packet;
    }

    /**
     * 创建手写自动清理数据包
     */
    public static ANNO_PACKET createAutoCleanPacket(int ipAddress, boolean bAutoClean)
    {
        // Builds the auto-clean command for the draw canvas. It reuses ELCSB_FINISH_PACKET as its
        // sub-packet only to carry the mbAutoClean flag.
        ANNO_PACKET packet = new ANNO_PACKET();

        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_AUTOCLEAR.ordinal();
        packet.mCMDPacket.nIPAddr = ipAddress;
        packet.mCMDPacket.nCanvasId = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW.ordinal();
        packet.mCMDPacket.mAutoCleanPacket = new ELCSB_FINISH_PACKET();
        packet.mCMDPacket.mAutoCleanPacket.mbAutoClean = bAutoClean;

        // Length is the command header plus the finish sub-packet.
        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ELCSB_FINISH_PACKET.size();

        return packet;

    }

    /**
     * Builds a history start or stop command on the history canvas.
     */
    public static ANNO_PACKET createHistoryStartStopPacket(int nIpAddr, boolean bStart, String sFileName)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCanvasId = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY.ordinal();
        packet.mCMDPacket.nIPAddr = nIpAddr;

        // Only the start form carries the file-name sub-packet and counts it in nSize.
        if (bStart)
        {
            packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_HISTORY_START.ordinal();
            packet.mCMDPacket.mImgNamePacket = new ANNO_HISTORY_IMG_NAME_PACKET();
            packet.mCMDPacket.mImgNamePacket.sFileName = sFileName;
            packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_HISTORY_IMG_NAME_PACKET.size();
        }
        else
        {
            // The stop form ignores sFileName and has a header-only length.
            packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_HISTORY_STOP.ordinal();
            packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size();
        }

        return packet;
    }

    /**
     * Builds a request to start history on the history canvas, carrying sFileName.
     */
    public static ANNO_PACKET createReqStartHistory(int nIpAddr, String sFileName)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCanvasId = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY.ordinal();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_HISTORY_START_REQ.ordinal();
        packet.mCMDPacket.nIPAddr = nIpAddr;

        // nSize comes from static size() values, so setting it before the sub-packet is attached
        // gives the same result.
        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_HISTORY_IMG_NAME_PACKET.size();

        packet.mCMDPacket.mImgNamePacket = new ANNO_HISTORY_IMG_NAME_PACKET();
        packet.mCMDPacket.mImgNamePacket.sFileName = sFileName;

        return packet;
    }

    /**
     * Builds a clear-all command for one canvas. No address is set, so nIPAddr keeps the value
     * ANNO_CMD_PACKET starts with.
     */
    public static ANNO_PACKET createCleanAll(int nCanvasId)
    {
        ANNO_PACKET packet = new ANNO_PACKET();

        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_CLEARALL.ordinal();
        packet.mCMDPacket.nCanvasId = nCanvasId;

        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size();

        return packet;
    }

    /**
     * Builds the first data packet of a figure. It carries the draw type, mouse state, width,
     * colour, canvas scale and start point, and the spare flag is forced to false.
     */
    public static ANNO_PACKET createBeginGraphData(int mdwCanvasId, int mdwIpAddress, int mnGraphID, int mnGraphNo,
            boolean mbFinish, int mnPacketOrder, DrawType type, MouseState state, int penColor, float hScale,
            float nScale, float xScale, float yScale)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.mSBPacket = new ELCSB_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_DATA.ordinal();
        packet.mSBPacket.mdwMagic = Packet_Type.PT_GRAPH.ordinal();
        packet.mSBPacket.mdwCanvasId = mdwCanvasId;
        packet.mSBPacket.mdwIpAddress = mdwIpAddress;

        packet.mSBPacket.mnGraphID = mnGraphID;
        packet.mSBPacket.mnGraphNo = mnGraphNo;
        packet.mSBPacket.mnPacketOrder = mnPacketOrder;
        packet.mSBPacket.mbSparePacket = false;
        packet.mSBPacket.mbFinish = mbFinish;
        packet.mSBPacket.mbCompressed = false;
        // Length is the graphic wrapper plus the begin sub-packet plus the ELCSB_PACKET header.
        packet.mSBPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET.size() + ELCSB_BEGIN_PACKET.size() + ELCSB_PACKET.size();

        // The wrapper and begin sub-packet are created only if the new ELCSB_PACKET does not
        // already hold them.
        if (packet.mSBPacket.mgraphPacket == null)
        {
            ELCSB_GRAPHIC_PACKET tmp = new ELCSB_GRAPHIC_PACKET();
            packet.mSBPacket.mgraphPacket = tmp;
        }
        packet.mSBPacket.mgraphPacket.mdwType = Data_Type.DATA_BEGIN.ordinal();
        if (packet.mSBPacket.mgraphPacket.mbeginPacket == null)
        {
            ELCSB_BEGIN_PACKET tmp2 = new ELCSB_BEGIN_PACKET();
            packet.mSBPacket.mgraphPacket.mbeginPacket = tmp2;
        }
        // Draw type and mouse state are stored as ordinals, so both type and state must be
        // non-null.
        packet.mSBPacket.mgraphPacket.mbeginPacket.mnGraphType = type.ordinal();
        packet.mSBPacket.mgraphPacket.mbeginPacket.mnMouseState = state.ordinal();
        // These two fields get fixed constants that do not depend on any argument.
        packet.mSBPacket.mgraphPacket.mbeginPacket.mnHWBWidth = 32767;
        packet.mSBPacket.mgraphPacket.mbeginPacket.mnHWBHeight = 21845;
        // hScale is a relative width scaled by 65535: 0.01 gives 655 (655.35 truncated).
        packet.mSBPacket.mgraphPacket.mbeginPacket.mnWidth = (int) (hScale * 65535);

        // Same opaque packing as the pen-sync packet: 0xFF336699 becomes 0xFF996633.
        int a = 0xFF;
        int r = Color.red(penColor);
        int g = Color.green(penColor);
        int b = Color.blue(penColor);

        packet.mSBPacket.mgraphPacket.mbeginPacket.mncolor = (a << 24) | (b << 16) | (g << 8) | r;

        // nScale uses the 1000000 scale: 1.0 gives 1000000 and 0.75 gives 750000.
        packet.mSBPacket.mgraphPacket.mbeginPacket.nCanvasScale = (int) (nScale * 1000000);
        // The start point uses the same 65535 relative scale as the middle packets, so xScale 0.5
        // gives 32767.
        packet.mSBPacket.mgraphPacket.mbeginPacket.mPoint.x = (int) (xScale * 65535);
        packet.mSBPacket.mgraphPacket.mbeginPacket.mPoint.y = (int) (yScale * 65535);

        return packet;
    }

    /**
     * Builds a width-change data packet. No graph ID is set, so mnGraphID keeps the value
     * ELCSB_PACKET starts with.
     */
    public static ANNO_PACKET createSetWidthPacket(int mdwCanvasId, int mdwIpAddress, int mnGraphNo, boolean mbFinish,
            int mnPacketOrder, float w)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.mSBPacket = new ELCSB_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_DATA.ordinal();
        packet.mSBPacket.mdwMagic = Packet_Type.PT_GRAPH.ordinal();
        packet.mSBPacket.mdwIpAddress = mdwIpAddress;
        packet.mSBPacket.mdwCanvasId = mdwCanvasId;

        packet.mSBPacket.mbSparePacket = false;
        packet.mSBPacket.mbFinish = mbFinish;
        packet.mSBPacket.mnGraphNo = mnGraphNo;
        packet.mSBPacket.mnPacketOrder = mnPacketOrder;
        packet.mSBPacket.mbCompressed = false;
        // Length is the graphic wrapper plus the set-width sub-packet plus the ELCSB_PACKET
        // header.
        packet.mSBPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET.size() + ELCSB_SETWIDTH_PACKET.size() + ELCSB_PACKET.size();

        if (packet.mSBPacket.mgraphPacket == null)
        {
            packet.mSBPacket.mgraphPacket = new ELCSB_GRAPHIC_PACKET();
        }

        packet.mSBPacket.mgraphPacket.mdwType = Data_Type.DATA_SETWIDTH.ordinal();
        if (packet.mSBPacket.mgraphPacket.msetWidthPacket == null)
        {
            packet.mSBPacket.mgraphPacket.msetWidthPacket = new ELCSB_SETWIDTH_PACKET();
        }
        // w is relative and scaled by 65535 with truncation: 0.005 gives 327.
        packet.mSBPacket.mgraphPacket.msetWidthPacket.mnWidth = (int) (w * 65535);

        return packet;
    }

    /**
     * Builds a colour-change data packet. As with the width packet, no graph ID is set here.
     */
    public static ANNO_PACKET createSetColorPacket(int mdwCanvasId, int mdwIpAddress, int mnGraphNo, boolean mbFinish,
            int mnPacketOrder, int color)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.mSBPacket = new ELCSB_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_DATA.ordinal();
        packet.mSBPacket.mdwMagic = Packet_Type.PT_GRAPH.ordinal();
        packet.mSBPacket.mdwCanvasId = mdwCanvasId;
        packet.mSBPacket.mdwIpAddress = mdwIpAddress;
        packet.mSBPacket.mnGraphNo = mnGraphNo;

        packet.mSBPacket.mnPacketOrder = mnPacketOrder;
        packet.mSBPacket.mbSparePacket = false;
        packet.mSBPacket.mbFinish = mbFinish;
        packet.mSBPacket.mbCompressed = false;

        packet.mSBPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET.size() + ELCSB_SETWIDTH_PACKET.size() + ELCSB_PACKET.size();

        if (packet.mSBPacket.mgraphPacket == null)
        {
            packet.mSBPacket.mgraphPacket = new ELCSB_GRAPHIC_PACKET();
        }

        packet.mSBPacket.mgraphPacket.mdwType = Data_Type.DATA_SETCLR.ordinal();
        // The colour sub-packet is created every time, with no null test, so it replaces any the
        // wrapper held.
        packet.mSBPacket.mgraphPacket.msetclrPacket = new ELCSB_SETCLR_PACKET();

        int a = 0xFF;
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Alpha is forced to 0xFF and red moves to the low byte: 0xFF336699 becomes 0xFF996633.
        int color1 = (a << 24) | (b << 16) | (g << 8) | r;
        packet.mSBPacket.mgraphPacket.msetclrPacket.mcolor = color1;

        return packet;
    }

    /**
     * Builds a cover-focus command whose point is the relative x and y scaled by 65535.
     */
    public static ANNO_PACKET createFocusPacket(int nCanvasId, int nIPAddr, float x, float y)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_COVER_FOCUS.ordinal();
        packet.mCMDPacket.nIPAddr = nIPAddr;
        packet.mCMDPacket.nCanvasId = nCanvasId;

        packet.mCMDPacket.mCoverFocusPacket = new ANNO_COVER_FOCUS_PACKET();
        // Each coordinate truncates: x 0.25 gives 16383.
        packet.mCMDPacket.mCoverFocusPacket.mPoint = new POINT((int) (65535 * x), (int) (65535 * y));

        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_COVER_FOCUS_PACKET.size();
        return packet;
    }

    /**
     * Builds a data packet made of only the graphic wrapper, with mdwType set to the given
     * Data_Type and no sub-packet filled in.
     */
    public static ANNO_PACKET createDataPacket(int mdwCanvasId, int mdwIpAddress, int mnGraphID, int mnGraphNo,
            int mnPacketOrder, Data_Type type)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.mSBPacket = new ELCSB_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_DATA.ordinal();
        packet.mSBPacket.mdwMagic = Packet_Type.PT_GRAPH.ordinal();
        packet.mSBPacket.mdwIpAddress = mdwIpAddress;
        packet.mSBPacket.mdwCanvasId = mdwCanvasId;

        packet.mSBPacket.mnGraphID = mnGraphID;
        packet.mSBPacket.mnPacketOrder = mnPacketOrder;
        // mbFinish is forced to true regardless of the caller, and the spare flag is forced to
        // false.
        packet.mSBPacket.mbFinish = true;
        packet.mSBPacket.mbSparePacket = false;
        packet.mSBPacket.mnGraphNo = mnGraphNo;
        packet.mSBPacket.mbCompressed = false;

        // No sub-packet size is added, matching the bare wrapper attached below.
        packet.mSBPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET.size() + ELCSB_PACKET.size();

        // A new wrapper is assigned unconditionally, so it does not depend on what ELCSB_PACKET
        // starts with.
        ELCSB_GRAPHIC_PACKET tmp = new ELCSB_GRAPHIC_PACKET();
        packet.mSBPacket.mgraphPacket = tmp;
        packet.mSBPacket.mgraphPacket.mdwType = type.ordinal();
        return packet;
    }

    /**
     * Builds a finishing data packet. mdwType comes from the type argument rather than a fixed
     * value, and mbAutoClean goes into a finish sub-packet.
     */
    public static ANNO_PACKET createDataFinishPacket(int mdwCanvasId, int mdwIpAddress, int mnGraphID, int mnGraphNo,
            int mnPacketOrder, Data_Type type, boolean mbAutoClean)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.mSBPacket = new ELCSB_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_DATA.ordinal();
        packet.mSBPacket.mnPacketOrder = mnPacketOrder;
        packet.mSBPacket.mdwMagic = Packet_Type.PT_GRAPH.ordinal();
        packet.mSBPacket.mdwCanvasId = mdwCanvasId;
        packet.mSBPacket.mbSparePacket = false;
        packet.mSBPacket.mdwIpAddress = mdwIpAddress;
        // mbFinish is always true here, whatever the caller passes elsewhere.
        packet.mSBPacket.mbFinish = true;
        packet.mSBPacket.mnGraphNo = mnGraphNo;
        packet.mSBPacket.mnGraphID = mnGraphID;
        packet.mSBPacket.mbCompressed = false;

        // Length is the graphic wrapper plus the finish sub-packet plus the ELCSB_PACKET header.
        packet.mSBPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET.size() + ELCSB_FINISH_PACKET.size() + ELCSB_PACKET.size();
        if (packet.mSBPacket.mgraphPacket == null)
        {
            ELCSB_GRAPHIC_PACKET tmp = new ELCSB_GRAPHIC_PACKET();
            packet.mSBPacket.mgraphPacket = tmp;
        }
        packet.mSBPacket.mgraphPacket.mdwType = type.ordinal();
        // mbAutoClean is written only when this branch creates the finish sub-packet. If the
        // wrapper already held one, the flag is not applied.
        if (packet.mSBPacket.mgraphPacket.mfinishPacket == null)
        {
            packet.mSBPacket.mgraphPacket.mfinishPacket = new ELCSB_FINISH_PACKET();
            packet.mSBPacket.mgraphPacket.mfinishPacket.mbAutoClean = mbAutoClean;
        }
        return packet;
    }

    /**
     * Builds a magnifier command at a relative point; bStart chooses between the start type and
     * the show type.
     */
    public static ANNO_PACKET createMagnifierShowPacket(int nCanvasId, int nIPAddr, boolean bStart, float x, float y)
    {
        ANNO_PACKET packet = new ANNO_PACKET();

        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_MAGNIFIER.ordinal();
        packet.mCMDPacket.nIPAddr = nIPAddr;
        packet.mCMDPacket.nCanvasId = nCanvasId;

        // Length is the command header plus the magnifier sub-packet, and is the same for start,
        // show and dismiss.
        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_MAGNIFIER_PACKET.size();

        packet.mCMDPacket.mMagnifierPacket = new ANNO_MAGNIFIER_PACKET();

        // true selects the start type; false selects the show type, used for a moved position.
        if (bStart)
        {
            packet.mCMDPacket.mMagnifierPacket.nType = ANNO_MAGNIFIER_TYPE.ANNO_MAGNIFIER_START.ordinal();
        }
        else
        {
            packet.mCMDPacket.mMagnifierPacket.nType = ANNO_MAGNIFIER_TYPE.ANNO_MAGNIFIER_SHOW.ordinal();
        }

        int newX;
        int newY;

        // Both coordinates use the 65535 relative scale with truncation: y 0.75 gives 49151.
        newX = (int) (65535 * x);
        newY = (int) (65535 * y);

        packet.mCMDPacket.mMagnifierPacket.mPoint = new POINT(newX, newY);

        return packet;

    }

    /**
     * Builds the magnifier dismiss command. It keeps the same layout as the show packet but with
     * the dismiss type.
     */
    public static ANNO_PACKET createMagnifierDismissPacket(int nCanvasId, int nIPAddr)
    {
        ANNO_PACKET packet = new ANNO_PACKET();

        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_MAGNIFIER.ordinal();
        packet.mCMDPacket.nIPAddr = nIPAddr;
        packet.mCMDPacket.nCanvasId = nCanvasId;

        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_MAGNIFIER_PACKET.size();

        packet.mCMDPacket.mMagnifierPacket = new ANNO_MAGNIFIER_PACKET();
        packet.mCMDPacket.mMagnifierPacket.nType = ANNO_MAGNIFIER_TYPE.ANNO_MAGNIFIER_DISMISS.ordinal();
        // The point is set to the origin because the dismiss type does not use a position, but the
        // sub-packet still needs a POINT.
        packet.mCMDPacket.mMagnifierPacket.mPoint = new POINT(0, 0);

        return packet;
    }

    /**
     * Builds an undo command. nIPAddr is the header address, while ipAddr and nGraphID go into the
     * undo sub-packet to identify the figure.
     */
    public static ANNO_PACKET createUndoPacket(int nCanvasId, int nIPAddr, int nGraphID, int ipAddr)
    {
        ANNO_PACKET packet = new ANNO_PACKET();

        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_UNDO.ordinal();
        packet.mCMDPacket.nIPAddr = nIPAddr;
        packet.mCMDPacket.nCanvasId = nCanvasId;

        // Length is the command header plus the redo/undo sub-packet.
        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_REDO_UNDO_PACKET.size();

        packet.mCMDPacket.mRedoUndoPacket = new ANNO_REDO_UNDO_PACKET();
        packet.mCMDPacket.mRedoUndoPacket.nGraphID = nGraphID;
        packet.mCMDPacket.mRedoUndoPacket.IPAddr = ipAddr;

        return packet;

    }

    /**
     * Mirrors createUndoPacket with the redo command type; the header address and the sub-packet's
     * figure owner are again set separately.
     */
    public static ANNO_PACKET createRedoPacket(int nCanvasId, int nIPAddr, int nGraphID, int ipAddr)
    {
        ANNO_PACKET packet = new ANNO_PACKET();

        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_REDO.ordinal();
        packet.mCMDPacket.nIPAddr = nIPAddr;
        packet.mCMDPacket.nCanvasId = nCanvasId;

        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_REDO_UNDO_PACKET.size();

        packet.mCMDPacket.mRedoUndoPacket = new ANNO_REDO_UNDO_PACKET();
        packet.mCMDPacket.mRedoUndoPacket.nGraphID = nGraphID;
        packet.mCMDPacket.mRedoUndoPacket.IPAddr = ipAddr;

        return packet;
    }

    /**
     * Builds a transformation command like createTransformationCmdPacket, but with the mouse state
     * fixed to pointer-up and one scale used for both scale fields.
     */
    public static ANNO_PACKET createRecoverZoomPacket(int nCanvasId, int nIPAddr, float x, float y, float scale)
    {
        ANNO_PACKET packet = new ANNO_PACKET();

        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCanvasId = nCanvasId;
        packet.mCMDPacket.nIPAddr = nIPAddr;

        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_CANVAS_TRANSFORMATION.ordinal();// 画布变换
        packet.mCMDPacket.mCanvasStretchPacket = new ANNO_CANVAS_STRETCH_PACKET();
        packet.mCMDPacket.mCanvasStretchPacket.dwCanvasId = nCanvasId;
        packet.mCMDPacket.mCanvasStretchPacket.dwMouseState = MouseState.MS_POINTER_UP.ordinal();
        packet.mCMDPacket.mCanvasStretchPacket.dwOffsetX = (int) (x * 65535);
        packet.mCMDPacket.mCanvasStretchPacket.dwOffsetY = (int) (y * 65535);
        // The chained assignment gives dwScale and dwTotalScale the same value: scale 2.0 gives
        // 2000000 in both.
        packet.mCMDPacket.mCanvasStretchPacket.dwTotalScale = packet.mCMDPacket.mCanvasStretchPacket.dwScale = (int) (scale * 1000000);

        // Length is the command header plus the stretch sub-packet, the same as the transformation
        // command.
        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_CANVAS_STRETCH_PACKET.size();

        return packet;

    }

    /**
     * Builds a command that carries one whole stored figure: its owner, ID, type, width, base
     * scale, colour and points. The caller passes the command type.
     */
    public static ANNO_PACKET createGraphPacket(int nCanvasId, int nIPAddr, ANNO_RECOVERY_TYPE recoveryType,
            GraphItem item, ANNO_CMD_TYPE type, GraphPenManager mGraphManager)
    {
        // A null command type yields null. item, recoveryType and mGraphManager are dereferenced
        // below without checks and must be non-null.
        if (type == null)
        {
            return null;
        }

        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();

        packet.mCMDPacket.nCMDType = type.ordinal();
        packet.mCMDPacket.nIPAddr = nIPAddr;
        packet.mCMDPacket.nCanvasId = nCanvasId;

        packet.mCMDPacket.mRecoveryPacket = new ANNO_RECOVERY_PACKET();
        packet.mCMDPacket.mRecoveryPacket.nType = recoveryType.ordinal();
        // The sub-packet's address is the figure's owner taken from item, which can differ from
        // the header address nIPAddr.
        packet.mCMDPacket.mRecoveryPacket.nIpAddr = item.mdwOwnerInterface;

        packet.mCMDPacket.mRecoveryPacket.nGraphID = item.getGraphID();
        packet.mCMDPacket.mRecoveryPacket.nGraphType = item.mnType.ordinal();

        // When the item has no shape, pentColor stays 0, so wrapFinishItemPacket packs it as
        // 0xFF000000 and ptCount stays 0.
        int pentColor = 0;
        int ptCount = 0;

        if (item.mShgraph != null)
        {
            ptCount = item.mShgraph.mptArray.size();
            // The width is chosen by figure type. Only normal pen, highlighter and eraser set
            // nWidth; other types, text included, leave it as the sub-packet starts.
            if (packet.mCMDPacket.mRecoveryPacket.nGraphType == DrawType.DT_NORMALPEN.ordinal())
            {
                // The pen width becomes integer per-1000 units of 65535: width 5 gives 5 * 65535 /
                // 1000 = 327675 / 1000 = 327, with the remainder dropped.
                packet.mCMDPacket.mRecoveryPacket.nWidth = mGraphManager.getPenWidth(DrawType.DT_NORMALPEN)
                        .intValue() * 65535 / 1000;
            }
            else if (packet.mCMDPacket.mRecoveryPacket.nGraphType == DrawType.DT_HIGHLIGHTPEN.ordinal())
            {
                packet.mCMDPacket.mRecoveryPacket.nWidth = mGraphManager.getPenWidth(DrawType.DT_HIGHLIGHTPEN)
                        .intValue() * 65535 / 1000;
            }
            else if (packet.mCMDPacket.mRecoveryPacket.nGraphType == DrawType.DT_ERASER.ordinal())
            {
                // The eraser uses the manager's separate eraser width with the same 65535/1000
                // integer conversion.
                packet.mCMDPacket.mRecoveryPacket.nWidth = mGraphManager.getEarsePenWidth() * 65535 / 1000;
            }

            // The shape's base scale uses the 1000000 scale: 1.5 gives 1500000.
            packet.mCMDPacket.mRecoveryPacket.nBaseScale = (int) (item.mShgraph.getBaseScale() * 1000000);
            pentColor = item.mShgraph.getColor();
        }
        else
        {
            packet.mCMDPacket.mRecoveryPacket.nWidth = 0;
            packet.mCMDPacket.mRecoveryPacket.nBaseScale = 0;
        }

        // wrapFinishItemPacket fills colour and points into the recovery sub-packet and returns
        // the full command length.
        packet.mCMDPacket.nSize =
                wrapFinishItemPacket(item,
                        packet.mCMDPacket.mRecoveryPacket,
                        pentColor, ptCount);

        return packet;
    }

    /**
     * Fills the recovery sub-packet's colour and geometry from item and returns the command header
     * size plus packet.size(). A non-text item must have at least ptCount points; a text item must
     * have a non-null ShHandWriteText shape with at least two corner points.
     */
    private static int wrapFinishItemPacket(GraphItem item, ANNO_RECOVERY_PACKET packet, int pentColor, int ptCount)
    {
        int r = Color.red(pentColor);
        int g = Color.green(pentColor);
        int b = Color.blue(pentColor);
        // Same opaque repacking as elsewhere: pentColor 0 becomes 0xFF000000.
        packet.nColor = (0xff << 24) | (b << 16) | (g << 8) | r;

        // Non-text figures send their raw points. Text figures send a bounding box plus each
        // handwritten stroke, normalised to the box.
        if (item.mnType != DrawType.DT_DRAW_TEXT)
        {
            packet.mList = new ArrayList<PointF>();

            // Each point is divided by the item's canvas size, so the points become
            // canvas-relative before the 65535 scaling.
            for (int i = 0; i < ptCount; i++)
            {
                PointF point = new PointF();
                PointF pf = item.mShgraph.mptArray.get(i);
                // A point at x 480 on a 1920-wide canvas gives 480 / 1920 * 65535 = 16383.75,
                // truncated to 16383 and stored in a PointF.
                point.x = (int) (pf.x / item.mCanvasWidth * 65535);
                point.y = (int) (pf.y / item.mCanvasHeigh * 65535);
                packet.mList.add(point);
            }

            // nPtCount matches the number of entries added to mList, so the two agree.
            packet.nPtCount = ptCount;

            // packet.size() is called only after mList and nPtCount are set, so the returned
            // length sees the filled list.
            return ANNO_CMD_PACKET.size() + packet.size();
        }
        else
        {
            // The text box corners come from the first two shape points: index 0 is stored as ptLT
            // and index 1 as ptRB, each canvas-relative and scaled by 65535.
            packet.mDrawTextPacket = new ANNO_COMPRESS_DRAWTEXT_PACKET();

            packet.mDrawTextPacket.ptLT.x =
                    (int) (item.mShgraph.mptArray.get(0).x / item.mCanvasWidth * 65535);
            packet.mDrawTextPacket.ptLT.y =
                    (int) (item.mShgraph.mptArray.get(0).y / item.mCanvasHeigh * 65535);

            packet.mDrawTextPacket.ptRB.x =
                    (int) (item.mShgraph.mptArray.get(1).x / item.mCanvasWidth * 65535);
            packet.mDrawTextPacket.ptRB.y =
                    (int) (item.mShgraph.mptArray.get(1).y / item.mCanvasHeigh * 65535);

            packet.mDrawTextPacket.mList = new ArrayList<ANNO_DRAWTEXT_ITEM_PACKET>();

            // The text's global scale uses the 1000000 scale, so 1.0 gives 1000000.
            packet.mDrawTextPacket.nScale = (int) (((ShHandWriteText) item.mShgraph).getfGlobalfScale() * 1000000);

            // Strokes come from the text shape's path list, so mShgraph must actually be a
            // ShHandWriteText or the cast throws.
            List<PathMSG> list = ((ShHandWriteText) item.mShgraph).getmListPathUndo();
            int size = list.size();
            int itemCount = 0;
            // 笔迹点相对于文本框宽高归一化
            int width = (int) Math.abs(item.mShgraph.mptArray.get(1).x - item.mShgraph.mptArray.get(0).x);
            // Width and height are absolute differences of the two corners, truncated to int, so
            // corners in either order give a positive size.
            int heigh = (int) Math.abs(item.mShgraph.mptArray.get(1).y - item.mShgraph.mptArray.get(0).y);
            for (int i = 0; i < size; i++)
            {
                PathMSG pathMsg = list.get(i);
                // Entries with a null path are skipped, so itemCount can be smaller than the list
                // size and counts only the strokes added.
                if (pathMsg.path != null)
                {
                    itemCount++;
                    int ptNum = pathMsg.mPointFList.size();
                    ANNO_DRAWTEXT_ITEM_PACKET itemPacket = new ANNO_DRAWTEXT_ITEM_PACKET();
                    itemPacket.mList = new ArrayList<PointF>();

                    r = Color.red(pathMsg.color);
                    g = Color.green(pathMsg.color);
                    b = Color.blue(pathMsg.color);

                    // Each stroke carries its own colour, packed with an opaque alpha as for the
                    // figure colour.
                    itemPacket.nColor = (0xff << 24) | (b << 16) | (g << 8) | r;
                    itemPacket.nPtCount = ptNum;

                    for (int j = 0; j < ptNum; j++)
                    {
                        PointF point = pathMsg.mPointFList.get(j);
                        PointF newPoint = new PointF();
                        // Stroke points are scaled by the box size, not the canvas: x 50 in a
                        // 200-wide box gives 0.25 * 65535 = 16383 after truncation.
                        newPoint.x = (int) (point.x / width * 65535);
                        newPoint.y = (int) (point.y / heigh * 65535);
                        itemPacket.mList.add(newPoint);
                    }

                    packet.mDrawTextPacket.mList.add(itemPacket);
                }
            }

            // nItemCount matches the number of stroke packets added, not the number of paths
            // examined.
            packet.mDrawTextPacket.nItemCount = itemCount;

            // The length is computed after the box, scale and every stroke are set.
            return ANNO_CMD_PACKET.size() + packet.size();
        }
    }

    /**
     * Builds a round cover command from a relative origin and size, all scaled by 65535. No
     * address or canvas is set.
     */
    public static ANNO_PACKET createCoverRoundPacket(float x, float y, float w, float h)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_COVER_ROUND.ordinal();

        packet.mCMDPacket.mCoverRectPacket = new ANNO_COVER_RECT_PACKET();

        // Width 0.5 gives 32767 and height 1.0 gives 65535, both truncated like the origin.
        packet.mCMDPacket.mCoverRectPacket.mPoint = new POINT((int) (65535 * x), (int) (65535 * y));
        packet.mCMDPacket.mCoverRectPacket.nWidth = (int) (65535 * w);
        packet.mCMDPacket.mCoverRectPacket.nHeigh = (int) (65535 * h);

        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_COVER_RECT_PACKET.size();
        return packet;
    }

    /**
     * Builds the cover-close command with only a header; no address, canvas or sub-packet is set.
     */
    public static ANNO_PACKET createCoverClosePacket()
    {
        ANNO_PACKET packet = new ANNO_PACKET();

        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_COVER_CLOSE.ordinal();

        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size();

        return packet;
    }

    /**
     * Builds the rectangular cover command. Apart from the command type, its layout and scaling
     * are the same as createCoverRoundPacket.
     */
    public static ANNO_PACKET createCoverRectPacket(float x, float y, float w, float h)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_COVER_RECT.ordinal();

        packet.mCMDPacket.mCoverRectPacket = new ANNO_COVER_RECT_PACKET();

        packet.mCMDPacket.mCoverRectPacket.mPoint = new POINT((int) (65535 * x), (int) (65535 * y));
        packet.mCMDPacket.mCoverRectPacket.nWidth = (int) (65535 * w);
        packet.mCMDPacket.mCoverRectPacket.nHeigh = (int) (65535 * h);

        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_COVER_RECT_PACKET.size();

        return packet;
    }

    /**
     * Builds a focus-explain command from a FocusExplainItem. The item's pixel rectangle is made
     * relative to the given width and heigh, then scaled by 65535.
     */
    public static ANNO_PACKET createWhiteBoardFocusExplain(int nCanvasId, int nIPAddr,
            FocusExplainItem item, int width, int heigh)
    {
        ANNO_PACKET packet = new ANNO_PACKET();

        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_FOCUS_EXPLAIN.ordinal();
        packet.mCMDPacket.nIPAddr = nIPAddr;
        packet.mCMDPacket.nCanvasId = nCanvasId;

        packet.mCMDPacket.mFocusExplainPacket = new ANNO_FOCUS_EXPLAIN_PACKET();

        // State and file name are copied from the item; item must be non-null.
        packet.mCMDPacket.mFocusExplainPacket.mnState = item.getState();

        // A null rectangle leaves mRect unset, while the state and file name are still sent.
        if (item.getRect() != null)
        {
            packet.mCMDPacket.mFocusExplainPacket.mRect = new Rect();

            // Adding 0.5 before the int cast rounds to nearest: left 960 of width 1920 gives
            // 32767.5 + 0.5 = 32768, and right 1920 gives 65535.5, cast to 65535.
            float left = item.getRect().left * 1.0f / width * 65535.0f + 0.5f;
            float top = item.getRect().top * 1.0f / heigh * 65535.0f + 0.5f;
            float right = item.getRect().right * 1.0f / width * 65535.0f + 0.5f;
            float bottom = item.getRect().bottom * 1.0f / heigh * 65535.0f + 0.5f;
            packet.mCMDPacket.mFocusExplainPacket.mRect.set((int) left, (int) top, (int) right, (int) bottom);
        }

        packet.mCMDPacket.mFocusExplainPacket.msFileName = item.getFileName();

        // Length uses the static sub-packet size whether or not a rectangle was attached.
        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_FOCUS_EXPLAIN_PACKET.size();

        return packet;
    }

    /**
     * Builds a white-page operation command. The WhitePageOperate value is stored as the enum
     * object itself rather than its ordinal, along with the page number.
     */
    public static ANNO_PACKET createWhiteBoardPageOperate(int nCanvasId,
            int nIPAddr,
            WhitePageOperate mOperate,
            int mnPage)
    {
        ANNO_PACKET packet = new ANNO_PACKET();

        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_WHITE_PAGE_OPERATE.ordinal();
        packet.mCMDPacket.nIPAddr = nIPAddr;
        packet.mCMDPacket.nCanvasId = nCanvasId;

        packet.mCMDPacket.mWhitePageOperatePacket = new ANNO_WHITE_PAGE_OPERATE_PACKET();
        packet.mCMDPacket.mWhitePageOperatePacket.mOperate = mOperate;
        packet.mCMDPacket.mWhitePageOperatePacket.mnPage = mnPage;

        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_WHITE_PAGE_OPERATE_PACKET.size();

        return packet;
    }

    /**
     * Converts a 65535-based rectangle back to pixels in place, dividing by the scale. It roughly
     * reverses the focus packet encoding, but truncates instead of rounding.
     */
    public static void computeRealRect(Rect rect,
            int width,
            int heigh,
            float scale)
    {
        // A null rectangle is ignored and nothing changes.
        if (rect == null)
            return;

        // For left 32768, width 1920 and scale 1, the result is 32768 / 65535 * 1920 = 960.01,
        // truncated to 960; with scale 2 it is 480.
        float left = rect.left * 1.0f / 65535.0f * width / scale;
        float top = rect.top * 1.0f / 65535.0f * heigh / scale;
        float right = rect.right * 1.0f / 65535.0f * width / scale;
        float bottom = rect.bottom * 1.0f / 65535.0f * heigh / scale;
        rect.set((int) left, (int) top, (int) right, (int) bottom);
    }

    /**
     * Builds the focus status sync command for the draw canvas, carrying the doing and light-off
     * flags and an optional rectangle.
     */
    public static ANNO_PACKET createFocusStatusSyncPacket(int nIpAddr, boolean bDoing, boolean bLightOff, Rect mFocusRect,
            int width, int heigh)
    {
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_FOCUS_STATUS_SYNC.ordinal();
        packet.mCMDPacket.nIPAddr = nIpAddr;
        // The canvas is fixed to the draw canvas type, so no canvas argument is taken.
        packet.mCMDPacket.nCanvasId = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW.ordinal();

        packet.mCMDPacket.mFocusStatusSyncPacket = new ANNO_FOCUS_STATUS_SYNC_PACKET();
        packet.mCMDPacket.mFocusStatusSyncPacket.mbDoing = bDoing;
        packet.mCMDPacket.mFocusStatusSyncPacket.mbLightOff = bLightOff;

        // With a null mFocusRect, mRect stays unset while both flags are still sent.
        if (mFocusRect != null)
        {
            packet.mCMDPacket.mFocusStatusSyncPacket.mRect = new Rect();

            // Uses the same round-to-nearest encoding as the focus-explain packet: top 540 of
            // heigh 1080 gives 32767.5 + 0.5, stored as 32768.
            float left = mFocusRect.left * 1.0f / width * 65535.0f + 0.5f;
            float top = mFocusRect.top * 1.0f / heigh * 65535.0f + 0.5f;
            float right = mFocusRect.right * 1.0f / width * 65535.0f + 0.5f;
            float bottom = mFocusRect.bottom * 1.0f / heigh * 65535.0f + 0.5f;
            packet.mCMDPacket.mFocusStatusSyncPacket.mRect.set((int) left, (int) top, (int) right, (int) bottom);
        }

        // Length is the command header plus the status sub-packet, whether or not a rectangle was
        // attached.
        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_FOCUS_STATUS_SYNC_PACKET.size();

        return packet;
    }

}
