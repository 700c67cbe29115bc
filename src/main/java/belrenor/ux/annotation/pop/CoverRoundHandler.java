/*
 * Shows a PreCoverRound view in a translucent popup over the drawing surface and turns its events
 * into annotation command packets. The constructor wires the view's close and data signals to
 * slotdismiss and slotSendAnnotationData, and both paths send their output through
 * sigHandlerSendAnnotationData. show places the popup and can emit a cover-round command.
 * slotdismiss hides it and emits a cover-close command.
 */
package belrenor.ux.annotation.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.widget.PopupWindow;

import belrenor.common.Common;
import belrenor.libj.SignalSlot;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.AnnotationCommon;
import belrenor.ux.annotation.base.iinterface.ISurfaceDrawCanvas;

public class CoverRoundHandler {
    private int nNum;

    private Context context;
    private int statusBarHeight;
    private Point pt;
    private ISurfaceDrawCanvas msurfaceDraw;
    private PopupWindow mPopPreviewWindow;
    private PreCoverRound mCoverview;

    /**
     * Carries every packet this handler relays or builds: relayed packets are emitted as they
     * arrive, while packets built here go out as a one-element Object array.
     */
    public SignalSlot.Signal sigHandlerSendAnnotationData = new SignalSlot.Signal(AnnotationDefines.ANNO_PACKET.class);

    public CoverRoundHandler(ISurfaceDrawCanvas _surfaceDraw, Context context, int w, int h){
        msurfaceDraw=_surfaceDraw;
        statusBarHeight=0;
        mCoverview=new PreCoverRound(context,w,h,msurfaceDraw);
        // Each slot is given by its method name as a string, so the string must match one of the
        // public methods below.
        mCoverview.sigClose.connect(this, "slotdismiss");
        mCoverview.sigSendAnnotationData.connect(this, "slotSendAnnotationData");
        mPopPreviewWindow = new PopupWindow(mCoverview, w, h);
        Paint popwindowPaint = new Paint();
        // The backdrop is a solid black bitmap drawn at alpha 200 of 255 onto a fresh bitmap, so
        // the popup gets a translucent dark background of its own size.
        Bitmap tempbitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas tempcanvas = new Canvas(tempbitmap);
        tempcanvas.drawColor(Color.BLACK);
        popwindowPaint.setAlpha(200);
        Bitmap temppreviewnewbitmap=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas temppreviewcanvas=new Canvas(temppreviewnewbitmap);
        temppreviewcanvas.drawBitmap(tempbitmap, 0,0,popwindowPaint);
        mPopPreviewWindow.setBackgroundDrawable(new BitmapDrawable(temppreviewnewbitmap));
    }

    /**
     * The content view is the PreCoverRound built in the constructor, so the cast holds; the log
     * treats the first pair as the center.
     */
    public void setCover(int x, int y, int x1, int y1){
        Log.w("<<Annotation JNI>>", "CoverRoundHandler    setCover  xCenter = "+x+"  yCenter =" + y);
        ((PreCoverRound)mPopPreviewWindow.getContentView()).setCover(x, y, x1, y1);
    }

    public void slotSendAnnotationData(AnnotationDefines.ANNO_PACKET packet){
        sigHandlerSendAnnotationData.emit(packet);
    }

    public void show(boolean b){
        // The offsets center the content area on the screen: a 1920-pixel screen width with a
        // 1600-pixel content width gives an x offset of (1920-1600)/2 = 160.
        if (!mPopPreviewWindow.isShowing())
            mPopPreviewWindow.showAtLocation(msurfaceDraw.getView(), Gravity.NO_GRAVITY , (Common.s_Metric.widthPixels -AnnotationCommon.s_nAnnotationContentWidth)/2, (Common.s_Metric.heightPixels-AnnotationCommon.s_nAnnotationContentHeight)/2);
        else {
            // If the popup is already visible it is moved rather than shown again; the -1 sizes
            // keep its current width and height.
            mPopPreviewWindow.update((Common.s_Metric.widthPixels -AnnotationCommon.s_nAnnotationContentWidth)/2, (Common.s_Metric.heightPixels-AnnotationCommon.s_nAnnotationContentHeight)/2, -1, -1);
        }

        if (b){
            //SendCoverPacket
            Object[] value=new Object[1];
            AnnotationDefines.ANNO_PACKET ah=new AnnotationDefines.ANNO_PACKET();
            ah.nDataType= AnnotationDefines.ANNO_DATA_TYPE.ANNO_CMD.ordinal();
            ah.mCMDPacket=new AnnotationDefines.ANNO_CMD_PACKET();
            ah.mCMDPacket.nCMDType= AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_COVER_ROUND.ordinal();
            ah.mCMDPacket.mCoverRectPacket=new AnnotationDefines.ANNO_COVER_RECT_PACKET();
            ah.mCMDPacket.mCoverRectPacket.mPoint=new AnnotationDefines.POINT(32767,32767);
            // The 200-pixel cover size is sent as a share of the content size scaled to 65535: a
            // content width of 1000 gives 65535*0.2 = 13107.
            ah.mCMDPacket.mCoverRectPacket.nWidth =(int)(65535.0f*(200.0f/AnnotationCommon.s_nAnnotationContentWidth));
            ah.mCMDPacket.mCoverRectPacket.nHeigh = (int)(65535.0f*(200.0f/AnnotationCommon.s_nAnnotationContentHeight));
            ah.mCMDPacket.nSize = AnnotationDefines.ANNO_CMD_PACKET.size() + AnnotationDefines.ANNO_COVER_RECT_PACKET.size();
            value[0]=ah;
            sigHandlerSendAnnotationData.emit(value);
        }
    }

    public void dismiss(){
        mPopPreviewWindow.dismiss();
    }

    /**
     * Runs when the hosted view raises sigClose. The close command has no rectangle attached, so
     * nSize is just the command header size.
     */
    public void slotdismiss(){
            mPopPreviewWindow.dismiss();

        Object[] value=new Object[1];
            AnnotationDefines.ANNO_PACKET ah=new AnnotationDefines.ANNO_PACKET();
            ah.nDataType= AnnotationDefines.ANNO_DATA_TYPE.ANNO_CMD.ordinal();
            ah.mCMDPacket=new AnnotationDefines.ANNO_CMD_PACKET();
            ah.mCMDPacket.nCMDType= AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_COVER_CLOSE.ordinal();
            ah.mCMDPacket.nSize = AnnotationDefines.ANNO_CMD_PACKET.size();
            value[0]=ah;
            sigHandlerSendAnnotationData.emit(value);
    }

    public boolean isShowing(){
        return mPopPreviewWindow.isShowing();
    }
}
