/*
 * Maintains a local annotation canvas on top of AbsSbCanvasDelegate and sends its changes along
 * one of two paths chosen by mbInternet. When the flag is on, data, undo, redo and clear-all
 * packets go out on sigSendAnnotationData and wait in mSelfUnConfirmedPacketArray until
 * receiveSelfGraph or putCMDFrame sees a matching echo. When it is off, clear, undo and redo
 * packets are rewritten to their *_SELF command types and go out on sigSendAnnotationRecoveryData,
 * and finish-graph packets are not sent at all. sendRecoverPacket replays the whole canvas,
 * onNetworkReconnect resends what is still unconfirmed, and upLoadGraphs/downLoadGraphs move graph
 * state out and in through CanvasSaveInfo.
 */
package belrenor.ux.annotation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.libj.SignalSlot;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.model.showscreen.ShowScreenModule;
import belrenor.nt.NetworkService;
import belrenor.ux.annotation.base.AbsSbCanvasDelegate;
import belrenor.ux.annotation.base.graph.FinishGraphList;
import belrenor.ux.annotation.base.graph.GhCommom;
import belrenor.ux.annotation.base.graph.GraphItem;
import belrenor.ux.annotation.base.graph.GraphList;
import belrenor.ux.annotation.base.graph.ShGraph;
import belrenor.ux.annotation.base.graph.ShHandWriteText;
import belrenor.ux.annotation.base.iinterface.ISbCanvasView;
import belrenor.ux.annotation.base.module.AnnotationPacketFactory;
import belrenor.ux.annotation.base.pop.HandWritingHandler;
import belrenor.ux.annotation.graph.CanvasSaveInfo;
import belrenor.ux.annotation.graph.GraphManager;

/**
 * Supplies GraphManager as the graph container through createGraphManager and fixes the canvas
 * scale at 1, so every scale-based offset below uses 1.
 */
public class SbCanvasDelegate extends AbsSbCanvasDelegate<GraphManager> {

    // 自己未确定的包包数组
    private final ArrayList<AnnotationDefines.ANNO_PACKET> mSelfUnConfirmedPacketArray = new ArrayList<>();
    /**
     * Carries packets produced while mbInternet is false, each emitted as a single ANNO_PACKET
     * argument by sendCleanScreenPacket, sendUndoPacket, sendRedoPacket and sendFinishItemPacket.
     */
    public final SignalSlot.Signal sigSendAnnotationRecoveryData = new SignalSlot.Signal(AnnotationDefines.ANNO_PACKET.class);
    /**
     * Previous refresh region; handleRefreshCanvas repaints it together with mrcRefresh2 and then
     * replaces it with mrcRefresh2, so the area drawn on the last pass is redrawn once more.
     */
    private final Rect mrcRefreshLast = new Rect();
    /**
     * Starts false, so until setMbInternet(true) is called, slotSendAnnotationData drops packets
     * and every send method takes the recovery branch.
     */
    private boolean mbInternet = false;// 当前是否有网络
    /**
     * Read only by sendAnnoTouch2Show; when false, touches still edit locally but are not
     * forwarded.
     */
    private boolean mbGestureToShow = true;
    public static final int CANVAS_SCALE = 1;
    /**
     * Set by preProcessTouchEvent when a second finger goes down and cleared on the next
     * first-finger ACTION_DOWN; checkTouchEvent reads it.
     */
    public boolean mbHasPointerDown = false;    //是否有多指按下

    public SbCanvasDelegate(final Context context, final ISbCanvasView iSbCanvasView) {
        super(context, iSbCanvasView);
    }

    @Override
    protected GraphManager createGraphManager() {
        return new GraphManager(mContext, this);
    }

    @Override
    public float getCanvasScale() {
        return CANVAS_SCALE;
    }

    @Override
    protected void handleLaserPoint(final Point pt) {
        if (null == pt) {
            return;
        }

        mPointLaser = pt;
        sendFocusPacket(mPointLaser.x, mPointLaser.y, null);
        final int nX = (int) (mPointLaser.x - getCanvasScale() * 0.03F / 2);
        final int nY = (int) (mPointLaser.y - getCanvasScale() * 0.03F / 2);
        sigLaserPenLocation.emit(nX, nY);
    }

    @Override
    protected boolean handleNormalGraphPointMultiStretch(GhCommom.ModifyType type) {
        return false;
    }

    @Override
    protected void refreshLaser(final Canvas canvas, final boolean bIsExpand) {
    }

    @Override
    protected Bitmap createLaserBitmap() {
        return null;
    }

    /**
     * Removes only the first unconfirmed ANNO_DATA packet whose graph ID equals nGraphID and
     * returns at once, so the index shift after the removal never matters. Command packets are
     * skipped, and if nothing matches the list is left unchanged.
     */
    public void receiveSelfGraph(final int nGraphID) {
        final int nCount = mSelfUnConfirmedPacketArray.size();
        for (int i = 0; i < nCount; i++) {
            final AnnotationDefines.ANNO_PACKET packet = mSelfUnConfirmedPacketArray.get(i);
            if (packet.nDataType != AnnotationDefines.ANNO_DATA_TYPE.ANNO_CMD.ordinal()) {
                if (packet.nDataType == AnnotationDefines.ANNO_DATA_TYPE.ANNO_DATA.ordinal()) {
                    final int nGID = packet.mSBPacket.mnGraphID;
                    if (nGID == nGraphID) {
                        mSelfUnConfirmedPacketArray.remove(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void flushPreviewPoint(Rect rect) {
        if (null == rect) {
            return;
        }

        final int nX = (int) (mPointLaser.x - getCanvasScale() * 0.03F / 2);
        final int nY = (int) (mPointLaser.y - getCanvasScale() * 0.03F / 2);
        sigLaserPenLocation.emit(nX, nY);
    }

    @Override
    protected void flushCanvas(Rect rect) {
        if (null == rect) {
            mrcRefresh.union(0, 0, getCanvasWidth(), getCanvasHeight());
        } else {
            mrcRefresh.union(rect);
        }

        mrcRefreshLast.union(mrcRefresh);
        flushDraw();
        mrcRefreshLast.set(mrcRefresh);
    }

    @Override
    public boolean isUndoEnable() {
        mbUndoEnable = super.isUndoEnable();
        if (mGraphManager.getSelfFinishListSize() > 0) {
            mbUndoEnable = true;
        }
        return mbUndoEnable;
    }

    @Override
    public int getContentWidth() {
        return AnnotationCommon.s_nAnnotationContentWidth;
    }

    @Override
    public int getContentHeight() {
        return AnnotationCommon.s_nAnnotationContentHeight;
    }

    @Override
    public void sendRefreshCanvas(int nType, Rect rect) {
        if (null == mPreViewHandler) {
            return;
        }

        final Message message = mPreViewHandler.obtainMessage();
        // Uses REFRESH_CANVAS, as downLoadGraphs does; arg1 carries the type and obj the rect.
        message.what = REFRESH_CANVAS;
        message.arg1 = nType;
        message.obj = rect;
        message.sendToTarget();
    }

    @Override
    protected void handleRefreshCanvas(final Rect rect) {
        mrcRefreshLast.union(mrcRefresh2);
        refreshCanvas(mrcRefreshLast);
        mrcRefreshLast.set(mrcRefresh2);
    }

    @Override
    public void setRefService(final NetworkService mNetService) {
        super.setRefService(mNetService);
    }

    @Override
    public Bitmap getMagnifierBgBitmap() {
        return super.getMagnifierBgBitmap();
    }

    @Override
    public void setColor(int nColor) {
        mColor = nColor;
        nHandWritingColor = mColor;
        if (mgraph != null) {
            mgraph.setColor(nColor);

            if (mHandWritingHandler != null) {
                mHandWritingHandler.setHandWritingColor(nHandWritingColor);
                sendSetColorPacket(nColor);
            }

            final Rect rect = mgraph.getUpdateRect();
            adjustUpdateRect(rect);
            refreshCanvas(rect);

            if (mgraph.getPointCount() > 0) {
                sendSetColorPacket();
            }
        }

    }

    @Override
    protected void cleanCanvasBg(final Canvas canvas) {
        canvas.drawPaint(mPaintClean);
        canvas.drawColor(Color.TRANSPARENT);
    }

    @Override
    public void resetCanvasPacketInfo() {
        if (mgraph != null) {
            removeUnFinishGraph();
            startNextGraph();
        }

        clearCurGraphItems();
        mnGraphNo = 0;
        setFinishNo(0);
        refreshCanvas(null);
        sigCanvasReset.emit();
    }

    @Override
    protected void preProcessTouchEvent(final MotionEvent event) {
        final int ft = event.getAction() & MotionEvent.ACTION_MASK;
        switch (ft) {
            case MotionEvent.ACTION_DOWN:
                mbHasPointerDown = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //多指按下
                mbHasPointerDown = true;
                break;
            case MotionEvent.ACTION_UP:
                mbHoldPoint = false;//重置长按触发为false
                mbZoom2Show = false;//重置放大镜触发为false
                return;
        }

        super.preProcessTouchEvent(event);
    }

    @Override
    protected boolean checkTouchEvent() {
        // && binds tighter than ||, so this is true when the base check passes or when several
        // fingers are down while nothing is being drawn.
        return super.checkTouchEvent() || mbHasPointerDown && !mbdraw;
    }

    @Override
    protected void sendAnnoTouch2Show(MotionEvent event) {
        if (mbGestureToShow) {
            super.sendAnnoTouch2Show(event);
        }
    }

    @Override
    protected void insertSelfGraph2GraphList(ShGraph shGraph, AnnotationDefines.DrawType type, int nIPAddr, int nID, boolean bSlice, boolean bInsertGdiplus) {
        if (mbInternet) {
            super.insertSelfGraph2GraphList(shGraph, type, nIPAddr, nID, bSlice, bInsertGdiplus);
        } else {
            final GraphItem graphItem = mGraphManager.insertSelfGraph2FinishList(shGraph, type, nIPAddr, nID, bSlice, bInsertGdiplus);
            sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_DRAW, graphItem, AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECOVERY_SELF);
        }
    }

    @Override
    protected void fastCopyBitmap(final Bitmap bitmapDst, final Bitmap bitmapSrc) throws Exception {
        ShowScreenModule.fastCopyBitmap(bitmapDst, bitmapSrc);
    }

    @Override
    public void setDrawType(final AnnotationDefines.DrawType drawtype) {
        if (!drawtype.equals(mnType)) {
            finishGraph(true);
            HideFinishOperationView();
        } else {
            if (mgraph == null && drawtype == AnnotationDefines.DrawType.DT_LASERPEN) {
                return;
            }

            if (mgraph != null && !mgraph.isFinished() && drawtype != AnnotationDefines.DrawType.DT_DRAW_TEXT) {
                return;
            }
        }

        // Text mode is applied only while no handwriting popup is showing, so a visible popup
        // keeps its graph.
        if (drawtype == AnnotationDefines.DrawType.DT_DRAW_TEXT) {
            if (mHandWritingHandler == null || !mHandWritingHandler.isShowing()) {
                setGraphType(drawtype);
            }
        } else {
            setGraphType(drawtype);
        }

        // Redraws through the refresh thread when it runs, otherwise directly into the bitmap.
        if (isRefreshThreadRunning()) {
            refreshCanvas(null);
        } else {
            refreshBitmap(null);
        }
    }


    @Override
    public void setWidth(int nWidth) {
        float newScale = nWidth / 1000f;
        LogUtils.v("ccc " + "-----------------mfWidthScale:" + mfWidthScale + " ---> " + newScale + " nWidth:" + nWidth);
        mfWidthScale = newScale;
        mnWidth = (int) (mfWidthScale * getCanvasWidth());
        if (mgraph != null) {
            mgraph.setWidth(mnWidth);
            nHandWritingWidth = mnWidth;
            if (mHandWritingHandler != null) {
                mHandWritingHandler.setHandWritingWidth(nHandWritingWidth);
                sendSetWidthPacket(nWidth);
            }

            final Rect rect = mgraph.getUpdateRect();
            adjustUpdateRect(rect);
            refreshCanvas(rect);

            if (mgraph.getPointCount() > 0) {
                sendSetWidthPacket();
            }
        }

        // Updated even when there is no current graph, so the next pencil graph gets the new
        // width.
        mnPencilWidth = mnWidth;
    }

    @Override
    public void finishCurrentGraph() {
        LogUtils.v("ccc " + "");

        finishGraph(true);
        startNextGraph();

        if (mHandWritingHandler != null && mHandWritingHandler.isShowing()) {
            mHandWritingHandler.dissmiss();
        }
    }

    @Override
    public void flushDrawScreen(final Rect rect) {
        if (rect == null) {
            mrcRefresh.set(0, 0, getCanvasWidth(), getCanvasHeight());
        } else {
            mrcRefresh.set(rect);
        }

        flushDraw();
    }

    @Override
    protected void clearScreenBefore() {
        removeUnFinishGraph();
    }

    @Override
    protected void clearScreenAfter() {
        sendCleanScreenPacket();
    }

    @Override
    public void removeUnFinishGraph() {
        removeUnFinishGraph(true);
    }

    @Override
    public void putCMDFrame(AnnotationDefines.ANNO_CMD_PACKET packet) {
        if (packet.nIPAddr == mdwLocalInterface) {
            receiveSelfCMD(packet);
        } else {
            final AnnotationDefines.ANNO_CMD_TYPE type = AnnotationDefines.ANNO_CMD_TYPE.values()[packet.nCMDType];
            switch (type) {
                case ANNOCMD_RECOVERY_SELF:
                    mGraphManager.processRecoverPacket(packet);
                    break;
                default:
                    super.putCMDFrame(packet);
                    break;
            }
        }
    }

    @Override
    protected void sendDeletePacket() {
        final AnnotationDefines.ANNO_PACKET annoPacket = getAnnoDataPacket(AnnotationDefines.Data_Type.DATA_DELETE);
        sigSendAnnotationData.emit(annoPacket);
    }

    @Override
    protected void sendFinishGraphPacket() {
        final AnnotationDefines.ANNO_PACKET annoPacket = getAnnoDataFinishPacket(AnnotationDefines.Data_Type.DATA_FINISH);
        if (mbInternet) {
            final Object[] objects = {annoPacket};
            mSelfUnConfirmedPacketArray.add(annoPacket);
            sigSendAnnotationData.emit(objects);
        }
    }

    @Override
    protected void startNextGraph() {
        super.startNextGraph();
        refreshCanvas(null);
    }

    @Override
    public void resetCanvasState() {
        super.resetCanvasState();
        mGraphManager.cleanCSMsg();
    }

    @Override
    public boolean checkPopPreCover() {
        return mRefService.mIsTeacher || mbCooperation;
    }

    @Override
    protected HandWritingHandler createHandWritingHandler(int nScreenHeight) {
        return new HandWritingHandler(mContext, this, R.layout.annotate_handwriting, (ShHandWriteText) mgraph, getCanvasWidth() / 2, getCanvasHeight() / 3 + nScreenHeight);
    }

    @Override
    public void slotSendAnnotationData(AnnotationDefines.ANNO_PACKET nType) {
        if (!mbInternet) {
            return;
        }
        super.slotSendAnnotationData(nType);
    }

    /**
     * 设置已完成图形的编号
     */
    public void setFinishNo(int nFinishNo) {
        mGraphManager.setFinishNo(nFinishNo);
    }

    public boolean isMbInternet() {
        return mbInternet;
    }

    /**
     * 设置标注是否与外面的网络有关系
     */
    public void setMbInternet(boolean mbInternet) {
        // Affects only later sends; packets already in the unconfirmed list stay there until
        // echoed or resent.
        this.mbInternet = mbInternet;
    }

    public boolean isMbGestureToShow() {
        return mbGestureToShow;
    }

    /**
     * 有时候我们要用手势，但是又不想把手势传给教室端
     * 这个时候，我们就要屏蔽手势传到教室端的时机
     * 但是本端手势编辑还是要继续的
     */
    public void setMbGestureToShow(boolean mbGestureToShow) {
        this.mbGestureToShow = mbGestureToShow;
    }

    /**
     * Online, the packet is tracked and sent through slotSendAnnotationData rather than the signal
     * directly. Offline, its type becomes CLEARALL_SELF so that a local echo reaches clearScreen
     * in receiveSelfCMD.
     */
    private void sendCleanScreenPacket() {
        final AnnotationDefines.ANNO_PACKET annoPacket = AnnotationPacketFactory.createCleanAll(getCanvasId());

        if (mbInternet) {
            mSelfUnConfirmedPacketArray.add(annoPacket);
            slotSendAnnotationData(annoPacket);
        } else {
            // 网络不行
            annoPacket.mCMDPacket.nCMDType = AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_CLEARALL_SELF.ordinal();
            sigSendAnnotationRecoveryData.emit(annoPacket);
        }
    }

    @Override
    protected void sendUndoPacket(int nID, int nIPAddr) {
        final AnnotationDefines.ANNO_PACKET packet = AnnotationPacketFactory.createUndoPacket(getCanvasId(), mdwLocalInterface, nID, nIPAddr);

        if (mbInternet) {
            mSelfUnConfirmedPacketArray.add(packet);
            sigSendAnnotationData.emit(packet);
        } else {
            // 网络不行
            packet.mCMDPacket.nCMDType = AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_UNDO_SELF.ordinal();
            sigSendAnnotationRecoveryData.emit(packet);
        }
    }

    @Override
    protected void sendRedoPacket(int nID, int nIPAddr) {
        final AnnotationDefines.ANNO_PACKET packet = AnnotationPacketFactory.createRedoPacket(getCanvasId(), mdwLocalInterface, nID, nIPAddr);

        if (mbInternet) {
            mSelfUnConfirmedPacketArray.add(packet);
            sigSendAnnotationData.emit(packet);
        } else {
            // 网络不行
            packet.mCMDPacket.nCMDType = AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_REDO_SELF.ordinal();
            sigSendAnnotationRecoveryData.emit(packet);
        }
    }

    @Override
    public void saveGraphCmd(AnnotationDefines.ANNO_CMD_TYPE annoCmdType) {

    }

    /**
     * A null packet from getAnnoPacket sends nothing. Online, these packets are not added to the
     * unconfirmed list, unlike undo, redo and clear-all.
     */
    private void sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE type, GraphItem graphItem, AnnotationDefines.ANNO_CMD_TYPE annoCmdType) {
        final AnnotationDefines.ANNO_PACKET packet = getAnnoPacket(type, graphItem, annoCmdType);
        if (packet == null) {
            return;
        }

        if (mbInternet) {
            final Object[] ob = {packet};
            sigSendAnnotationData.emit(ob);
        } else {
            // 网络不行
            sigSendAnnotationRecoveryData.emit(packet);
        }
    }

    /**
     * Matches an echo of one of our own commands against the unconfirmed list: RECONNECT_RECOVERY
     * by graph ID, CLEARALL by type, UNDO/REDO by type, IP and graph ID. The first match is
     * removed and the method returns, so the *_SELF dispatch below runs only when nothing matched.
     * Data packets in the list are matched only by a RECONNECT_RECOVERY echo.
     */
    private void receiveSelfCMD(final AnnotationDefines.ANNO_CMD_PACKET packet) {
        final int nCount = mSelfUnConfirmedPacketArray.size();
        for (int i = 0; i < nCount; i++) {
            final AnnotationDefines.ANNO_PACKET Preparedpacket = mSelfUnConfirmedPacketArray.get(i);
            if (Preparedpacket.nDataType == AnnotationDefines.ANNO_DATA_TYPE.ANNO_CMD.ordinal()) {
                // A reconnect-recovery echo never confirms a command entry; it can only match data
                // entries below.
                if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECONNECT_RECOVERY.ordinal()) {
                    continue;
                } else if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_CLEARALL.ordinal()) {
                    if (Preparedpacket.mCMDPacket.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_CLEARALL.ordinal()) {
                        mSelfUnConfirmedPacketArray.remove(i);
                        return;
                    }
                    continue;
                } else if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_UNDO.ordinal()
                        || packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_REDO.ordinal()) {
                    if (Preparedpacket.mCMDPacket.nCMDType == packet.nCMDType
                            && Preparedpacket.mCMDPacket.mRedoUndoPacket.IPAddr == packet.mRedoUndoPacket.IPAddr
                            && Preparedpacket.mCMDPacket.mRedoUndoPacket.nGraphID == packet.mRedoUndoPacket.nGraphID) {
                        mSelfUnConfirmedPacketArray.remove(i);
                        return;
                    } else {
                        continue;
                    }
                }
                // Any other echo type also leaves command entries in place.
                continue;
            } else {
                final int nDataType = Preparedpacket.nDataType;
                if (!(nDataType == AnnotationDefines.ANNO_DATA_TYPE.ANNO_DATA.ordinal())) {
                    continue;
                } else {
                    if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECONNECT_RECOVERY.ordinal()) {
                        final int nGID = packet.mRecoveryPacket.nGraphID;
                        if (Preparedpacket.mSBPacket.mnGraphID == nGID) {
                            mSelfUnConfirmedPacketArray.remove(i);
                            return;
                        }
                    }
                    continue;
                }
            }
        }

        // Reached only when no entry matched. A *_SELF type can never match above, because the
        // loop compares only against CLEARALL, UNDO, REDO and RECONNECT_RECOVERY, so these types
        // always land here.
        if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_CLEARALL_SELF.ordinal()) {
            clearScreen(true);
        } else if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_REDO_SELF.ordinal()) {
            redo(packet.mRedoUndoPacket.nGraphID, packet.mRedoUndoPacket.IPAddr, true);
        } else if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_UNDO_SELF.ordinal()) {
            undo(packet.mRedoUndoPacket.nGraphID, packet.mRedoUndoPacket.IPAddr, true);
        } else if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECOVERY_SELF.ordinal()) {
            mGraphManager.processRecoverPacket(packet);
            // After a self recovery the redo list is emptied, so a redo cannot reapply state from
            // before the recovery.
            mGraphManager.cleanRedoList();
        }
    }

    /**
     * 发送恢复包
     */
    public void sendRecoverPacket() {
        // 先发已完成图形们（撤销列表、历史、已完成、重做列表）
        sendFinishedGraphPacket();

        // 再发他端的未完成图形包
        sendTeacherUnFinishGraphPacket();

        // 再发自己的未完成图形包
        sendSelfUnFinishGraphPacket();
    }

    /**
     * Convenience form that always passes null as the third argument.
     */
    private void sendFocusPacket(int nX, int nY) {
        sendFocusPacket(nX, nY, null);
    }

    /**
     * 发送恢复缩放包
     */
    public void sendRecoverZoomPacket() {
        // Offsets are sent as fractions of the canvas size, so an offset of 480 on a 1920-wide
        // canvas becomes 0.25. This packet is emitted whatever mbInternet says.
        if (getOffsetX() == 0 && getOffsetY() == 0 && getScale() == 1) {
            // 未平移未缩放时不用发送
            return;
        }

        final AnnotationDefines.ANNO_PACKET annoPacket = AnnotationPacketFactory.createRecoverZoomPacket(getCanvasId(), mdwLocalInterface, getOffsetX() / (float) getCanvasWidth(), getOffsetY() / (float) getCanvasHeight(), getScale());
        final Object[] objects = {annoPacket};
        sigSendAnnotationData.emit(objects);
    }

    /**
     * Sends the finish lists as ANNO_RECOVERY_UNDO, but only when there are at least two of them,
     * and always skips the last one. With 3 lists, lists 0 and 1 go out, each followed by one
     * extra packet built from new GraphItem(true). History and finished items then follow as DRAW,
     * and redo items as REDO.
     */
    private void sendFinishedGraphPacket() {
        int nGID = 0;
        if (mGraphManager.getListFinishedListSize() > 1) {
            nGID = mGraphManager.getListFinishedListSize();
            for (int i = 0; i < nGID - 1; i++) {
                final FinishGraphList finishGraphList = mGraphManager.getListFinishListItem(i);
                int nListGraphItemCount = finishGraphList.getGraphCount();

                for (int j = 0; j < nListGraphItemCount; j++) {
                    GraphItem graphItem = finishGraphList.getGraphByIndex(j);
                    if (graphItem != null) {
                        sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_UNDO, graphItem, AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECOVERY);
                    }

                }

                GraphItem tempItem = new GraphItem(true);
                sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_UNDO, tempItem, AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECOVERY);
            }
        }

        for (int i = 0; i < mGraphManager.getHistoryListSize(); i++) {
            final GraphItem graphItem = mGraphManager.getHistoryItem(i);
            if (graphItem != null) {
                sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_DRAW, graphItem, AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECOVERY);
            }

        }

        for (int i = 0; i < mGraphManager.getFinishedListSize(); i++) {
            final GraphItem graphItem = mGraphManager.getFinishedItem(i);
            if (graphItem != null) {
                sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_DRAW, graphItem, AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECOVERY);
            }
        }


        if (mGraphManager.getRedoListSize() > 0) {
            final int nSize = mGraphManager.getRedoListSize();
            for (int i = 0; i < nSize; i++) {
                final GraphItem graphItem = mGraphManager.getRedoItem(i);
                if (graphItem != null) {
                    sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_REDO, graphItem, AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECOVERY);
                }

            }
        }
    }

    /**
     * Each unfinished graph is replayed packet by packet from mDealedPacketArray, wrapped as data
     * packets and emitted directly, without the mbInternet check used elsewhere.
     */
    private void sendTeacherUnFinishGraphPacket() {
        final GraphList graphList = mGraphManager.getUnfinishedItems();
        final int nCount = graphList.getGraphCount();
        for (int i = 0; i < nCount; i++) {
            final GraphItem graphItem = graphList.getGraphByIndex(i);
            if (graphItem == null) {
                continue;
            }

            final int nPacketCount = graphItem.mDealedPacketArray.size();
            for (int j = 0; j < nPacketCount; j++) {
                final AnnotationDefines.ELCSB_PACKET packet = graphItem.mDealedPacketArray.get(j).mPacket;
                if (packet == null) {
                    continue;
                }
                final Object[] objects = {AnnotationPacketFactory.createDataPacket(packet)};
                sigSendAnnotationData.emit(objects);
            }
        }
    }

    /**
     * Iterates over a copy, so handlers that change mSelfPacketArray while packets are emitted do
     * not disturb the loop.
     */
    private void sendSelfUnFinishGraphPacket() {
        final ArrayList<AnnotationDefines.PACKET_INFO> packetinfolist = new ArrayList<>(mSelfPacketArray);
        final int nCount = packetinfolist.size();
        for (int i = 0; i < nCount; i++) {
            final AnnotationDefines.ELCSB_PACKET packet = packetinfolist.get(i).mPacket;
            if (packet == null) {
                continue;
            }
            final Object[] objects = {AnnotationPacketFactory.createDataPacket(packet)};
            sigSendAnnotationData.emit(objects);
        }
    }

    /**
     * 网络重连
     */
    public void onNetworkReconnect() {
        // Only the teacher side resends. Command entries are re-emitted as they are, and each data
        // entry is resent as a full graph item with ANNOCMD_RECONNECT_RECOVERY. A placeholder item
        // is built when the graph cannot be found. The list is not cleared here; entries leave
        // only when receiveSelfCMD matches an echo by graph ID.
        mGraphManager.resetGraphListSecondItems();
        if (mRefService.mIsTeacher) {
            final int nCount = mSelfUnConfirmedPacketArray.size();
            for (int i = 0; i < nCount; i++) {
                final AnnotationDefines.ANNO_PACKET packet = mSelfUnConfirmedPacketArray.get(i);

                if (packet.nDataType == AnnotationDefines.ANNO_DATA_TYPE.ANNO_CMD.ordinal()) {
                    sigSendAnnotationData.emit(packet);
                } else if (packet.nDataType == AnnotationDefines.ANNO_DATA_TYPE.ANNO_DATA.ordinal()) {
                    final int nGraphID = packet.mSBPacket.mnGraphID;
                    GraphItem graphItem = mGraphManager.findGraphItem(mdwLocalInterface, nGraphID);
                    if (graphItem == null) {
                        // 找不到图形时补一个占位图形项

                        graphItem = new GraphItem(mContext, "undo", nGraphID, mdwLocalInterface, mdwLocalInterface, this);

                    }

                    sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_DRAW, graphItem, AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECONNECT_RECOVERY);
                }
            }
        }

    }

    /**
     * The snapshot is taken before cleanAll empties the canvas. With no GraphManager the canvas is
     * still cleared and null is returned.
     */
    public CanvasSaveInfo upLoadGraphs() {
        CanvasSaveInfo canvasSaveInfo = null;
        if (mGraphManager != null) {
            canvasSaveInfo = mGraphManager.upLoadGraphs();
        }
        cleanAll();
        return canvasSaveInfo;
    }

    /**
     * Unlike sendRefreshCanvas, this posts to mPreViewHandler without a null check, so the handler
     * must exist. History drawing is switched on before the refresh is queued, and then the status
     * and base bitmap are rebuilt.
     */
    public void downLoadGraphs(final CanvasSaveInfo canvasSaveInfo) {
        if (mGraphManager != null) {
            mGraphManager.downLoadGraphs(canvasSaveInfo);
        }
        mbDrawHistory = true;
        mPreViewHandler.sendEmptyMessage(REFRESH_CANVAS);
        refreshURCStatus();
        reDrawBaseBitmap();
    }

    /**
     * Same signal as the public field, for callers that connect slots through a getter.
     */
    public SignalSlot.Signal getSendAnnotationRecoveryData() {
        return sigSendAnnotationRecoveryData;
    }


}
