/*
 * Puts a PreCoverRectangle view in a popup with a translucent black background and passes the
 * view's annotation packets on through sigSendAnnotationData. show() centers the popup on the
 * screen and can also send a cover-rectangle command with a default size. When the view signals
 * close, slotdismiss closes the popup and always sends a cover-close command; dismiss() closes it
 * without sending anything. Commands are ANNO_CMD packets whose nSize adds up the sizes of the
 * parts they include. getStatusBarHeight reads the system status bar height through reflection and
 * returns 0 on any failure.
 */
package belrenor.ux.annotation.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import belrenor.common.Common;
import belrenor.libj.SignalSlot;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_COVER_RECT_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_DATA_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_PACKET;
import belrenor.model.annotation.AnnotationDefines.POINT;
import belrenor.ux.annotation.AnnotationCommon;
import belrenor.ux.annotation.base.iinterface.ISurfaceDrawCanvas;

/**
 * @ClassName CoverRectangleHandler
 * @Description	遮罩矩形控件
 */
public class CoverRectangleHandler {
    public SignalSlot.Signal sigSendAnnotationData = new SignalSlot.Signal(ANNO_PACKET.class);
    private PopupWindow mPopPreviewWindow;
    private PreCoverRectangle mCoverRectview;
    private Point pt;
    private ISurfaceDrawCanvas msurfaceDraw;
    /**
     * Not read by any shown code.
     */
    private int nNum = 0;
    private int statusBarHeight;
    private Context context;

    public CoverRectangleHandler(ISurfaceDrawCanvas surfaceDraw, Context Context,
                                 int nWidth, int nHeight) {
        msurfaceDraw = surfaceDraw;
        // With the height at 0, the view and the popup both use the full nHeight.
        statusBarHeight = 0;
        mCoverRectview = new PreCoverRectangle(Context,
                nWidth, nHeight - statusBarHeight, surfaceDraw);
        // The view's close signal is routed to slotdismiss, so closing from inside the view also
        // tells the other side with a cover-close command.
        mCoverRectview.sigClose.connect(this, "slotdismiss");
        mCoverRectview.sigSendAnnotationData.connect(this, "slotSendAnnotationData");
        mPopPreviewWindow = new PopupWindow(mCoverRectview,
                nWidth,
                nHeight - statusBarHeight);
        // A solid black bitmap is drawn onto a second bitmap with paint alpha 200, giving black at
        // about 78% opacity (200/255) as the popup background.
        Paint paint = new Paint();
        Bitmap temp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        canvas.drawColor(Color.BLACK);
        paint.setAlpha(200);
        Bitmap result = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);
        resultCanvas.drawBitmap(temp, 0, 0, paint);
        mPopPreviewWindow.setBackgroundDrawable(new BitmapDrawable(result));
    }

    public void slotSendAnnotationData(ANNO_PACKET packet) {
        sigSendAnnotationData.emit(packet);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        Class<?> c = null;

        Object obj = null;

        java.lang.reflect.Field field = null;

        int x = 0, statusBarHeight = 0;

        try {

            // The dimension ID is read from the internal R$dimen class by reflection; any
            // exception along the way leaves the result at 0.
            c = Class.forName("com.android.internal.R$dimen");

            obj = c.newInstance();

            field = c.getField("status_bar_height");

            x = Integer.parseInt(field.get(obj).toString());

            // Turns the resource ID into a pixel size for the current display.
            statusBarHeight = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
            // height stays 0 when the internal resource is unavailable
        }

        return statusBarHeight;

    }

    public void show(boolean a_bSend) {
        if (!mPopPreviewWindow.isShowing()) {
            mPopPreviewWindow.showAtLocation(msurfaceDraw.getView(), Gravity.NO_GRAVITY,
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
            packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_COVER_RECT.ordinal();
            packet.mCMDPacket.mCoverRectPacket = new ANNO_COVER_RECT_PACKET();
            packet.mCMDPacket.mCoverRectPacket.mPoint = new POINT(32767, 32767);
            // The default 600x400 rectangle is scaled to a 0..65535 range of the content size.
            // Content 1600x900 gives 600/1600*65535 = 24575 for the width and 400/900*65535 =
            // 29126 for the height, both cut to int.
            packet.mCMDPacket.mCoverRectPacket.nWidth = (int)((float)(600) / AnnotationCommon.s_nAnnotationContentWidth * 65535.0F);
            packet.mCMDPacket.mCoverRectPacket.nHeigh = (int)((float)(400) / AnnotationCommon.s_nAnnotationContentHeight * 65535.0F);
            // The size counts the command header plus the rectangle sub-packet.
            packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size() + ANNO_COVER_RECT_PACKET.size();
            args[0] = packet;
            sigSendAnnotationData.emit(args);
        }
    }


    /**
     * Closes the popup without sending anything, unlike slotdismiss.
     */
    public void dismiss() {
        mPopPreviewWindow.dismiss();
    }

    /**
     * Called through the view's sigClose. It closes the popup and always sends a cover-close
     * command that carries only the header size.
     */
    public void slotdismiss(){
        mPopPreviewWindow.dismiss();
        Object [] args = new Object[1];
        ANNO_PACKET packet = new ANNO_PACKET();
        packet.nDataType = ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = ANNO_CMD_TYPE.ANNOCMD_COVER_CLOSE.ordinal();
        packet.mCMDPacket.nSize = ANNO_CMD_PACKET.size();
        args[0] = packet;
        sigSendAnnotationData.emit(args);
    }

    public boolean isShowing() {
        return mPopPreviewWindow.isShowing();
    }

    /**
     * The content view is the PreCoverRectangle passed to the PopupWindow constructor, so the cast
     * matches.
     */
    public void setCover(int x, int y, int width, int height){
        ((PreCoverRectangle)mPopPreviewWindow.getContentView()).setCover(x, y, width, height);
    }
}
