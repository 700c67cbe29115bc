/*
 * Puts a PreCoverPoint view in a popup the size of the annotation area and passes the view's
 * annotation packets on through sigSendAnnotationData. show() centers the popup on the screen
 * using the content size and can also send a cover-focus command. dismiss() closes the popup, can
 * also send a cover-close command, and always moves the cover point back to the center. Both
 * commands are ANNO_CMD packets whose nSize adds up the sizes of the parts they include.
 */
package belrenor.ux.annotation.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import belrenor.common.Common;
import belrenor.libj.SignalSlot;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_COVER_FOCUS_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_DATA_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_PACKET;
import belrenor.model.annotation.AnnotationDefines.POINT;
import belrenor.ux.annotation.AnnotationCommon;
import belrenor.ux.annotation.base.iinterface.ISurfaceDrawCanvas;
import belrenor.ux.annotation.base.pop.PreCoverPoint;

/**
 * @ClassName CoverPointHandler
 * @Description	遮罩点控件
 */
public class CoverPointHandler {
    /**
     * Emits one ANNO_PACKET, either passed on from the view or built here as a command.
     */
    public SignalSlot.Signal sigSendAnnotationData = new SignalSlot.Signal(ANNO_PACKET.class);
    private PopupWindow mPopPreviewWindow;
    private PreCoverPoint mPreCoverPoint;
    private Point pt;
    private ISurfaceDrawCanvas msurfaceDraw;
    private Context context;

    public CoverPointHandler(ISurfaceDrawCanvas surfaceDraw, Context Context,
                             int nWidth, int nHeight) {
        msurfaceDraw = surfaceDraw;
        context = Context;
        mPreCoverPoint = new PreCoverPoint(Context, nWidth,
                nHeight, surfaceDraw);
        // The slot is named by a string, so this must stay in step with the method name below.
        mPreCoverPoint.sigSendAnnotationData.connect(this, "slotSendAnnotationData");
        mPopPreviewWindow = new PopupWindow(mPreCoverPoint,
                nWidth,
                nHeight);
        // A newly created ARGB_8888 bitmap has fully transparent pixels, so the popup background
        // is see-through.
        Bitmap temp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);

        mPopPreviewWindow.setBackgroundDrawable(new BitmapDrawable(temp));
    }

    public void slotSendAnnotationData(ANNO_PACKET packet) {
        sigSendAnnotationData.emit(packet);
    }

    public void show(boolean a_bSend) {
        if (!mPopPreviewWindow.isShowing()) {
            // The offsets center the content on the screen: for example, a screen 1920 wide with
            // content 1600 wide gives x = 160.
            mPopPreviewWindow.showAtLocation(msurfaceDraw.getView(),
                    Gravity.NO_GRAVITY,
                    (Common.s_Metric.widthPixels - AnnotationCommon.s_nAnnotationContentWidth) / 2,
                    (Common.s_Metric.heightPixels - AnnotationCommon.s_nAnnotationContentHeight) / 2);
        }else{
            mPopPreviewWindow.update((Common.s_Metric.widthPixels - AnnotationCommon.s_nAnnotationContentWidth) / 2,
                    (Common.s_Metric.heightPixels - AnnotationCommon.s_nAnnotationContentHeight) / 2, LayoutParams.MATCH_PARENT
                    , LayoutParams.MATCH_PARENT);
        }

        if (a_bSend) {
            Object[] args = new Object[1];
            ANNO_PACKET packet = new ANNO_PACKET();
            packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
            packet.mCMDPacket = new ANNO_CMD_PACKET();
            packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_COVER_FOCUS.ordinal();
            packet.mCMDPacket.mCoverFocusPacket = new ANNO_COVER_FOCUS_PACKET();
            packet.mCMDPacket.mCoverFocusPacket.mPoint = new POINT(32767, 32767);
            // The size counts the command header plus the focus sub-packet attached to it.
            packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_COVER_FOCUS_PACKET.size();
            args[0] = packet;
            sigSendAnnotationData.emit(args);
        }
    }


    public void dismiss(boolean a_bSend) {
        mPopPreviewWindow.dismiss();
        if (a_bSend) {
            Object[] args = new Object[1];
            ANNO_PACKET packet = new ANNO_PACKET();
            packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
            packet.mCMDPacket = new ANNO_CMD_PACKET();
            packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_COVER_CLOSE.ordinal();
            // The close command has no sub-packet, so only the header size is counted.
            packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size();
            args[0] = packet;
            sigSendAnnotationData.emit(args);
        }
        // Runs whether or not a close command was sent: content 1600x900 puts the cover at (800,
        // 450).
        setCover(AnnotationCommon.s_nAnnotationContentWidth / 2, AnnotationCommon.s_nAnnotationContentHeight / 2);
    }

    public boolean isShowing() {
        return mPopPreviewWindow.isShowing();
    }

    /**
     * The content view is the PreCoverPoint passed to the PopupWindow constructor, so the cast
     * matches.
     */
    public void setCover(int x, int y){
        ((PreCoverPoint)mPopPreviewWindow.getContentView()).setCover(x, y);
    }
}
