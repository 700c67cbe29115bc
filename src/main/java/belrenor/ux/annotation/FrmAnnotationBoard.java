/*
 * Ties one annotation board to an SbCanvasDelegate surface and moves drawing data between that
 * surface and the network. Canvas signals wired in connectAll arrive at the slot methods. The
 * slots filter by isInternet() and re-emit them on this board's own signals. Incoming frames go
 * the other way through putFrame and putCMDFrame. Recovery, reset, zoom, file-name, eraser-focus
 * and sync-finish commands are handled here, and the rest are passed to the surface.
 * getCurrentBitmapWithBg builds a snapshot by laying the strokes over either a screen capture or
 * the image background.
 */
package belrenor.ux.annotation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import belrenor.common.LogUtils;
import belrenor.liba.ViewUtils;
import belrenor.libj.SignalSlot;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.annotation.base.AbsAnnotationBoard;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.graph.CmdSaveItem;
import belrenor.ux.annotation.base.module.AnnotationPacketFactory;
import belrenor.ux.annotation.graph.CanvasSaveInfo;

public class FrmAnnotationBoard extends AbsAnnotationBoard<SbCanvasDelegate>
{
    /**
     * Last history image name. It is set by getNewFileName, by an ANNOCMD_HISTORY_IMG_NAME command
     * packet or by a local recovery record of that type, and stays null until one of these runs.
     */
    private String msFileName = null;
    /**
     * Written only by slotBoardShowStatusChanged, so it mirrors the canvas's last show/hide
     * signal.
     */
    private boolean mbBoardShow = false;
    /**
     * Stays false until setSyncDataFinish is called; putCMDFrame sets it to true when another
     * device's recovery-finish packet arrives.
     */
    private boolean isSyncDataFinish = false;

    public boolean isSyncDataFinish()
    {
        return isSyncDataFinish;
    }

    public void setSyncDataFinish(boolean syncDataFinish)
    {
        // The log line runs before the assignment so that it shows both the old and the new value.
        LogUtils.v("ccc isSyncDataFinish:" + isSyncDataFinish + " ---> " + syncDataFinish);
        isSyncDataFinish = syncDataFinish;
    }

    // 白板的涂鸦信号
    public final SignalSlot.Signal sigSendAnnotationData
            = new SignalSlot.Signal(AnnotationDefines.ANNO_PACKET.class);

    // 白板恢复的信号
    public final SignalSlot.Signal sigSendAnnotationRecoveryData
            = new SignalSlot.Signal(AnnotationDefines.ANNO_PACKET.class);

    /**
     * Emitted with no arguments by slotBoardStatusChanged whenever the canvas reports a status
     * change.
     */
    public final SignalSlot.Signal sigBoardStatusChanged = new SignalSlot.Signal();

    public static final int CLEANSTATUS = 0;
    public static final int UNDOSTATUS = 1;
    public static final int REDOSTATUS = 2;

    /**
     * The argument types (int, int, boolean) match the order used in slotRedoUndoCleanStatus:
     * canvas id, status code, flag.
     */
    public final SignalSlot.Signal sigRedoUndoCleanStatus = new SignalSlot.Signal(Integer.TYPE, Integer.TYPE, Boolean.TYPE);


    public FrmAnnotationBoard(Activity activity, int type, IGetFrmAnnotionAbout frmAnnotionAbout)
    {
        super(activity, type, frmAnnotionAbout);
    }

    /**
     * Returns null if the base class does, and on the draw canvas it also returns null while the
     * SDK is not initialized. When no background drawable is set on other canvases, it returns the
     * shown bitmap itself, not b, and draws nothing into c. In every other case it draws the
     * background and then the strokes into c, and returns b.
     */
    @Override
    protected Bitmap getCurrentBitmapWithBg(int nCanvasId, Bitmap b, Canvas c, Paint p, int scale)
    {
        if (super.getCurrentBitmapWithBg(nCanvasId, b, c, p, scale) == null)
        {
            return null;
        }
        // These surface values describe the visible window, and both branches below use them to
        // crop the background.
        int contentWidth = getSurfaceDraw().getContentWidth();
        int contentHeight = getSurfaceDraw().getContentHeight();
        float contentScale = getSurfaceDraw().getScale();
        int getOffsetX = getSurfaceDraw().getOffsetX();
        int getOffsetY = getSurfaceDraw().getOffsetY();

        if (nCanvasId == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW.ordinal())
        {
            if (EBoxSdkHelper.get().isInitialized())
            {
                Bitmap bg = EBoxSdkHelper.get().getHomeSurfaceDelegate().getScreenShot();
                if (bg == null)
                {
                    // 截图为空时创建透明bitmap
                    bg = Bitmap.createBitmap(contentWidth / scale, contentHeight / scale, Bitmap.Config.ARGB_8888);
                }
                // Integer division, so contentWidth 1920 with scale 2 gives an output 960 wide; an
                // odd width loses its remainder.
                int width = contentWidth / scale;
                int height = contentHeight / scale;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Rect srcRect1 = new Rect(0, 0, bg.getWidth(), bg.getHeight());
                // Used as the source rectangle when copying from the stretched background. Offsets
                // are divided by the content scale and then by the output scale. For example,
                // offsetX 200, contentWidth 1920, contentScale 2.0 and scale 1 give left 100 and
                // right (1920+200)/2.0 = 1060.
                Rect descRect1 = new Rect((int) (getOffsetX / contentScale) / scale,
                        (int) (getOffsetY / contentScale) / scale,
                        (int) ((contentWidth + getOffsetX) / contentScale) / scale,
                        (int) ((contentHeight + getOffsetY) / contentScale) / scale);
                Rect descShowRect = new Rect(0, 0, width, height);
                // Source region of the shown stroke bitmap: the content size divided by the canvas
                // scale, so the stroke layer is read at its own resolution before being stretched
                // to the output.
                Rect descShowRect2 = new Rect(0, 0, (int) (contentWidth / getSurfaceDraw().getCanvasScale()),
                        (int) (contentHeight / getSurfaceDraw()
                                .getCanvasScale()));
                // The order matters. The background is first stretched into the temporary bitmap,
                // then its visible window is cropped into c, and the strokes are drawn last so
                // that they sit on top.
                canvas.drawBitmap(bg, srcRect1, descShowRect, p);
                c.drawBitmap(bitmap, descRect1, descShowRect, p);
                c.drawBitmap(getCurBitmapShow(), descShowRect2, descShowRect, p);
            }
            else
            {
                return null;
            }
        }
        else
        {
            // Same three steps as the draw-canvas branch, but the background comes from the image
            // view instead of a screen capture.
            int width = contentWidth / scale;
            int height = contentHeight / scale;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (mImageViewBg.getDrawable() != null)
            {
                // Assumes that the image view holds a BitmapDrawable.
                Bitmap bg = ((BitmapDrawable) mImageViewBg.getDrawable()).getBitmap();
                Rect srcRect1 = new Rect(0, 0, bg.getWidth(), bg.getHeight());
                Rect descRect1 = new Rect((int) (getOffsetX / contentScale) / scale,
                        (int) (getOffsetY / contentScale) / scale,
                        (int) ((contentWidth + getOffsetX) / contentScale) / scale,
                        (int) ((contentHeight + getOffsetY) / contentScale) / scale);
                Rect descShowRect = new Rect(0, 0, width, height);
                Rect descShowRect2 = new Rect(0, 0, (int) (contentWidth / getSurfaceDraw().getCanvasScale()),
                        (int) (contentHeight / getSurfaceDraw()
                                .getCanvasScale()));
                canvas.drawBitmap(bg, srcRect1, descShowRect, p);
                c.drawBitmap(bitmap, descRect1, descShowRect, p);
                c.drawBitmap(getCurBitmapShow(), descShowRect2, descShowRect, p);
            }
            else
            {
                return getCurBitmapShow();
            }
        }
        return b;
    }

    /**
     * The getDrawType() result is not used. After the surface takes the colour, it is also
     * recorded in the save task as a pen-status entry, with null and 0 for the other two
     * arguments.
     */
    @Override
    public void setColor(int nColor)
    {
        getSurfaceDraw().getDrawType();
        getSurfaceDraw().setColor(nColor);

        mBoardSaveMsgTask.addGraphPenStatus(null, nColor, 0);
    }

    public SignalSlot.Signal getAnnoTouch2Show()
    {
        return getSurfaceDraw().getAnnoTouch2Show();
    }

    public boolean isMbBoardShow()
    {
        return mbBoardShow;
    }

    /**
     * Turning the boundary off pins the minimum zoom to 1; turning it on leaves the gesture
     * detector as it is.
     */
    @Override
    public void setBoundary(boolean mbBoundary)
    {
        this.mbBoundary = mbBoundary;
        getSurfaceDraw().setBoundary(mbBoundary);
        if (!mbBoundary)
        {
            getSurfaceDraw().getExpandGestureDetector().setSCALE_MIN(1);
        }
    }

    /**
     * Keeps the base flag and the surface flag in step. isInternet() later decides which of the
     * two send slots lets packets through.
     */
    @Override
    public void setInternetEnable(boolean mbInternet)
    {
        super.setInternetEnable(mbInternet);
        getSurfaceDraw().setMbInternet(mbInternet);
    }

    public Bitmap getFixedBitmapWithOutBg()
    {
        return getSurfaceDraw().getFixedBitmap();
    }

    /**
     * While gestures are held, showing them is forced on and the caller's mbGestureToShow is
     * ignored; it only takes effect when holding is off.
     */
    public void setMbHoldGesture(boolean mbHoldGesture, boolean mbGestureToShow)
    {
        getSurfaceDraw().setHoldGesture(mbHoldGesture);
        if (mbHoldGesture)
        {
            getSurfaceDraw().setMbGestureToShow(true);
        }
        else
        {
            getSurfaceDraw().setMbGestureToShow(mbGestureToShow);
        }
    }

    /**
     * Unlike setMbHoldGesture, this forces gesture showing on whatever the hold value is.
     */
    @Override
    public void setHoldGesture(boolean mbHoldGesture)
    {
        getSurfaceDraw().setHoldGesture(mbHoldGesture);
        getSurfaceDraw().setMbGestureToShow(true);
    }

    /**
     * Clears the canvas state before cleanAll runs; putCMDFrame calls this when another address
     * asks for a self reset.
     */
    protected void resetSelfBoard()
    {
        resetBoardGraph();
        cleanAll();
    }

    public void resetBoardGraph()
    {
        getSurfaceDraw().resetCanvasState();
    }

    public void addSelfPacket(AnnotationDefines.PACKET_INFO packet)
    {
        getSurfaceDraw().addSelfPacket(packet);
    }

    /**
     * Starts with no background: a null bitmap hides the image view, unless the canvas is the
     * history canvas.
     */
    @Override
    public void onCreateBoard()
    {
        super.onCreateBoard();
        setAnnotationBg(null, true);
    }

    @Override
    public void onStartBoard()
    {
        super.onStartBoard();
    }

    /**
     * Only the draw canvas drops its background here. The image is cleared, the view is hidden and
     * image zoom is turned off, so a stale capture is not shown on the next start.
     */
    @Override
    public void onStopBoard()
    {
        super.onStopBoard();
        if (getCanvasId() == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW.ordinal())
        {
            if (mImageViewBg != null)
            {
                mImageViewBg.setImageBitmap(null);
                ViewUtils.hideView(true, mImageViewBg);
                mbZoomImageBg = false;
            }
        }
    }

    /**
     * isZoom is stored whether or not there is a bitmap. The history canvas always keeps the
     * background view visible, even after a null bitmap has hidden it.
     */
    @Override
    public void setAnnotationBg(Bitmap bitmap, boolean isZoom)
    {
        if (bitmap != null)
        {
            this.mbZoomImageBg = isZoom;
            mImageViewBg.setImageBitmap(bitmap);

            mImageViewBg.setVisibility(View.VISIBLE);
        }
        else
        {
            this.mbZoomImageBg = isZoom;
            mImageViewBg.setVisibility(View.GONE);
        }
        if (getCanvasId() == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY.ordinal())
        {
            mImageViewBg.setVisibility(View.VISIBLE);
        }
        setAnnotationShowView();
    }

    /**
     * Returns a mutable ARGB_8888 copy, so the caller can draw on it without changing the
     * displayed image, or null when no drawable is set.
     */
    @Override
    public Bitmap getAnnotationBg()
    {
        Bitmap bitmap = null;
        if (mImageViewBg.getDrawable() != null)
        {
            bitmap = ((BitmapDrawable) mImageViewBg.getDrawable()).getBitmap();
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return bitmap;
    }

    /**
     * Builds "image_" + a "yyyy-MM-dd HH:mm:ss" timestamp + ".png". Two calls in the same second
     * give the same name, and the name contains spaces and colons. The name is stored in
     * msFileName and recorded in the save task.
     */
    public String getNewFileName()
    {
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        msFileName = sdf.format(dt);
        msFileName = "image_" + msFileName + ".png";
        mBoardSaveMsgTask.addHistoryImgName(msFileName);
        return msFileName;
    }

    /**
     * Returns the last name set by any of the three paths described on msFileName, or null if none
     * has run.
     */
    public String getFileName()
    {
        return msFileName;
    }

    // 设置是否可涂鸦
    public void setBoardDrawable(boolean bDrawable)
    {
        getSurfaceDraw().setDrawable(bDrawable);
    }

    public boolean getBoardDrawable()
    {
        return getSurfaceDraw().isDrawable();
    }

    @Override
    public void onDestroyBoard()
    {
    }

    /**
     * Each slot is named by a string, so the target method must keep exactly that name. The
     * hide-preview signal goes to the same slot as hide-finish-operation.
     */
    @Override
    protected void connectAll(SbCanvasDelegate canvas)
    {
        canvas.getShowFinishOperationView().connect(this, "slotShowFinishOperationView");
        canvas.getHideFinishOperationView().connect(this, "slotHideFinishOperationView");
        canvas.getRestore2NormalPen().connect(this, "slotRestore2NormalPen");
        canvas.getSendAnnotationData().connect(this, "slotSendAnnotationData");
        canvas.getSendAnnotationRecoveryData().connect(this, "slotSendAnnotationRecoveryData");
        canvas.getLaserPenLocation().connect(this, "slotChangeLaserPenLocation");
        canvas.getEraserLocation().connect(this, "slotChangeEraserLocation");
        canvas.getHidePreview().connect(this, "slotHideFinishOperationView");
        canvas.getRedoUndoCleanStatus().connect(this, "slotRedoUndoCleanStatus");
        canvas.getBoardStatusChanged().connect(this, "slotBoardStatusChanged");
        canvas.getBoardShow().connect(this, "slotBoardShowStatusChanged");
    }

    /**
     * Adds this board's canvas id in front of the status code and flag, so listeners can tell
     * which canvas the status belongs to.
     */
    @Override
    public void slotRedoUndoCleanStatus(int redoUndoStatus, boolean status)
    {

        sigRedoUndoCleanStatus.emit(getCanvasId(), redoUndoStatus, status);
    }

    @Override
    public void slotBoardShowStatusChanged(boolean isShow)
    {
        mbBoardShow = isShow;

    }

    /**
     * The opposite of slotSendAnnotationData: recovery data is passed on only while the internet
     * flag is off.
     */
    public void slotSendAnnotationRecoveryData(AnnotationDefines.ANNO_PACKET anno_packet)
    {

        if (isInternet())
        {
            return;
        }
        sigSendAnnotationRecoveryData.emit(anno_packet);
    }

    @Override
    public void slotBoardStatusChanged()
    {

        sigBoardStatusChanged.emit();
    }

    /**
     * Passed on only while the internet flag is on. Requests built by sendRecoverReqPacket and
     * sendReconnectRecoveryOverPacket go through here too, so they are dropped while offline.
     */
    @Override
    public void slotSendAnnotationData(AnnotationDefines.ANNO_PACKET anno_packet)
    {
        if (!isInternet()) {
            return;
        }
        sigSendAnnotationData.emit(anno_packet);
    }

    /**
     * A null record is ignored. A history-image-name record only restores msFileName and is not
     * passed to the base class. A CMDType outside the enum range throws in values()[...].
     */
    @Override
    protected void processLocalRecoveryCmd(CmdSaveItem cmdSaveItem)
    {
        if (null == cmdSaveItem)
        {
            return;
        }
        if (AnnotationDefines.ANNO_CMD_TYPE.values()[cmdSaveItem.CMDType]
                == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_HISTORY_IMG_NAME)
        {
            msFileName = cmdSaveItem.FileName;
            return;
        }
        super.processLocalRecoveryCmd(cmdSaveItem);
    }

    @Override
    public void onCheckFrame()
    {
        super.onCheckFrame();
        // Records the final scale with the negated left and top offsets once the base class has
        // checked the frame.
        mBoardSaveMsgTask.addTransformationCmd(mTotalScale, -mLeft, -mTop);
    }

    /**
     * Carries the local address and canvas id, and is sent only while online, because it goes
     * through slotSendAnnotationData.
     */
    public void sendRecoverReqPacket()
    {
        slotSendAnnotationData(
                AnnotationPacketFactory.createRecoveryReqPacket(getMdwLocalIpAddress(), getCanvasId()));
    }

    private void sendReconnectRecoveryOverPacket()
    {
        slotSendAnnotationData(AnnotationPacketFactory.createReconnectRecoveryOverPacket(getMdwLocalIpAddress()));
    }

    public void sendRecoverPacket()
    {
        // Only the whiteboard, history and practice-interpret canvases send their zoom state, and
        // they send it before the content packet.
        if (getCanvasId() == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal()
                || getCanvasId() == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY.ordinal()
                || getCanvasId() == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_ID_PRACTICE_INTERPRET.ordinal())
        {

            getSurfaceDraw().sendRecoverZoomPacket();
        }
        getSurfaceDraw().sendRecoverPacket();
    }

    public void onNetworkReconnect()
    {
        getSurfaceDraw().onNetworkReconnect();
        // A teacher announces that recovery is over. Any other device wipes its board and asks for
        // the full content again.
        if (mRefService.mIsTeacher)
        {
            sendReconnectRecoveryOverPacket();
        }
        else
        {
            // 重连后清空白板并重新请求全部内容
            resetBoardGraph();
            sendRecoverReqPacket();
        }

    }

    public CanvasSaveInfo upLoadGraphs()
    {
        return getSurfaceDraw().upLoadGraphs();
    }

    public void downLoadGraphs(CanvasSaveInfo canvasUploadInfo)
    {
        // The redraw is scheduled with a 50 delay after loading instead of being run immediately.
        getSurfaceDraw().downLoadGraphs(canvasUploadInfo);
        // 重绘历史文件
        refreshDelay(null, 50);
    }

    @Override
    protected SbCanvasDelegate createSurfaceDrawCanvas(Context context)
    {
        // Each board gets its own delegate wrapping a new SbCanvas.
        return new SbCanvasDelegate(context, new SbCanvas(context));
    }

    /**
     * Every frame goes to the surface first, while the surface exists. The background-picture
     * refresh below applies only to finished frames from the local address that carry a
     * background-picture packet.
     */
    public void putFrame(AnnotationDefines.ELCSB_PACKET packet)
    {
        if (getSurfaceDraw() != null)
        {
            getSurfaceDraw().putFrame(packet);
            if (packet.mdwIpAddress != getMdwLocalIpAddress())
            {
                return;
            }

            if (packet.mbFinish)
            {
                if (packet.mgraphPacket.mSetBkPicPacket != null)
                {
                    getSurfaceDraw().refreshCanvas(null);
                }
            }
        }
    }

    // 白板或历史文件白板缩放
    public void putCMDFrame(AnnotationDefines.ANNO_CMD_PACKET packet)
    {

        if (getSurfaceDraw() == null)
        {
            return;
        }

        // A recovery-over message, the teacher's own echo or heard by any other device, or a
        // self-reset message from any other address, clears the board and asks for the full
        // content again. Both stop further handling.
        if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECONNECT_RECOVERY_OVER.ordinal())
        {
            resetBoardGraph();
            sendRecoverReqPacket();
            return;
        }
        // A self-reset from the local address does not match here and falls through to the checks
        // below.
        if (packet.nIPAddr != getMdwLocalIpAddress())
        {
            if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_CANVAS_RESET_SELF.ordinal())
            {
                resetSelfBoard();
                sendRecoverReqPacket();
                return;
            }
        }

        // Zoom packets from the local address are ignored. Zoom commands are never passed to the
        // surface.
        if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_CANVAS_TRANSFORMATION.ordinal())
        {
            if (packet.nIPAddr != getMdwLocalIpAddress())
            {
                // The scale is fixed point in millionths: 1500000 gives 1.5, so a canvas 1000 wide
                // gets a virtual width of 1500.
                float finalScale = packet.mCanvasStretchPacket.dwTotalScale / 1000000f;

                getSurfaceDraw().setVirtualWidth((int) (getSurfaceDraw().getCanvasWidth() * finalScale));
                getSurfaceDraw().setVirtualHeight((int) (getSurfaceDraw().getCanvasHeight() * finalScale));

                // Offsets are normalized to 0..65535: dwOffsetX 32767 on a canvas 1000 wide gives
                // 32767 × (1000/65535) = 499.99, which truncates to 499.
                int left = (int) (packet.mCanvasStretchPacket.dwOffsetX * (getSurfaceDraw().getCanvasWidth() / 65535f));
                int top = (int) (packet.mCanvasStretchPacket.dwOffsetY * (getSurfaceDraw().getCanvasHeight() / 65535f));
                zoomBoard(left, top, finalScale);
                // Only pointer-up is recorded, so the save task stores the final zoom and not
                // every intermediate move.
                if (packet.mCanvasStretchPacket.dwMouseState == WBShareCommon.MouseState.MS_POINTER_UP.ordinal())
                {
                    mBoardSaveMsgTask.addTransformationCmd(finalScale, left, top);
                }
            }
            return;
        }
        else if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_HISTORY_IMG_NAME.ordinal())
        {
            // Accepted from any address, and not passed to the surface.
            msFileName = packet.mImgNamePacket.sFileName;
            return;
        }
        else if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECOVERY_REQ.ordinal())
        {
            // Answers with this board's content and then falls through, so the surface also
            // receives the request.
            sendRecoverPacket();
        }
        else if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_COVER_FOCUS.ordinal())
        {
            // Focus packets from the local address are ignored. When the eraser is not active, the
            // packet falls through to the surface.
            if (packet.nIPAddr == getMdwLocalIpAddress())
            {
                return;
            }
            if (getDrawType() == AnnotationDefines.DrawType.DT_ERASER)
            {
                processEraserFocus(packet.mCoverFocusPacket);
                return;
            }
        }
        else if (packet.nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECOVERY_RESP_FINISH.ordinal())
        {
            // Only another device's finish counts. It enables refreshing, triggers a refresh and
            // marks the sync as done.
            if (packet.nIPAddr == getMdwLocalIpAddress())
            {
                return;
            }
            getSurfaceDraw().setCanRefreshed(true);
            sendAnnotationRefresh();
            setSyncDataFinish(true);
            return;
        }
        // Reached by every other command type, and by the recovery-request and non-eraser focus
        // cases above.
        getSurfaceDraw().putCMDFrame(packet);
    }

    /**
     * Does nothing when the packet or its point is null.
     */
    private void processEraserFocus(AnnotationDefines.ANNO_COVER_FOCUS_PACKET mCoverFocusPacket)
    {
        if (mCoverFocusPacket != null && mCoverFocusPacket.mPoint != null)
        {
            // The coordinates are normalized to 0..65535: x 16384 on a canvas 1280 wide gives
            // 16384/65535 × 1280 ≈ 320.
            int x = (int) (mCoverFocusPacket.mPoint.x / 65535f * getCanvasWidth());
            int y = (int) (mCoverFocusPacket.mPoint.y / 65535f * getCanvasHeight());
            slotChangeEraserLocation(x, y);
        }
    }

    /**
     * Ends with a slash so that a file name can be appended directly.
     */
    @Override
    protected String getFilePath()
    {
        return Environment.getExternalStorageDirectory().getPath() + "/EDU-Class/teacher/xupu/annotation/";
    }

    public void slotRecvthumbnail(AnnotationDefines.FRAME_DATA frame)
    {

    }
}
