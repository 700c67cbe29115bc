/*
 * Shows a Preview in a fixed-size popup near a given point and fills it with the delegate's
 * magnifier bitmap on each show call. dismiss and isShowing act on the same popup.
 */
package belrenor.ux.annotation.pop;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.PopupWindow;

import belrenor.ux.annotation.SbCanvasDelegate;
import belrenor.ux.annotation.base.common.WBShareCommon;

public class Magnifier {
    private PopupWindow mPopPreviewWindow;
    private Context context;
    private SbCanvasDelegate msurfaceDraw;


    public Magnifier(SbCanvasDelegate _surfaceDraw, Context context){
        msurfaceDraw=_surfaceDraw;
        this.context = context;
        Preview mPreview = new Preview(context);
        // The window is 12 pixels larger than the preview in each dimension.
        mPopPreviewWindow = new PopupWindow(mPreview, WBShareCommon.PREVIEW_WIDTH+12, WBShareCommon.PREVIEW_HEIGHT+12);
        mPopPreviewWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void dismiss(){
        mPopPreviewWindow.dismiss();
    }

    public boolean isShowing(){
        return mPopPreviewWindow.isShowing();
    }

    public void show(int xOffset,int yOffset,boolean isBigBoard){
        // This is the numerator of the vertical offset: the popup top sits PREVIEW_WIDTH*val/4
        // above the point, so a big board raises it further.
        int y_position_val=2;                 //窗口在Y轴的偏移基准
        if(isBigBoard){
            y_position_val=3;
        }

        Point pt = new Point(xOffset,yOffset);
        // The left edge sits half a preview width left of the point. With PREVIEW_WIDTH 200 and
        // point (500,400), the window goes to (400,300), or to (400,250) on a big board.
        if (!mPopPreviewWindow.isShowing())
            mPopPreviewWindow.showAtLocation(msurfaceDraw.getView(), Gravity.NO_GRAVITY,
                    pt.x- WBShareCommon.PREVIEW_WIDTH *2/4,pt.y-WBShareCommon.PREVIEW_WIDTH *y_position_val/4);
        else {
            mPopPreviewWindow.update(pt.x- WBShareCommon.PREVIEW_WIDTH *2/4,pt.y-WBShareCommon.PREVIEW_WIDTH *y_position_val/4, -1, -1);
        }
        Preview preview=((Preview)mPopPreviewWindow.getContentView());
        // The content is refreshed whether the window was just shown or only moved.
        preview.updateContent(msurfaceDraw.getMagnifierBgBitmap(),new Point(xOffset,yOffset),0);

    }

}
