/*
 * Abstract base for one drawable annotation shape, holding the state its subclasses share: bounds,
 * finished and cancelled flags, pen width and colour, path and points, background bitmap or
 * colour, canvas size, text and font, and two signals. Subclasses take touch points in addPoint,
 * render in draw and copy, and report undo data and the repaint area. The base adds only setters,
 * getters and an angle helper.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.libj.SignalSlot;
import belrenor.ux.annotation.base.common.ShareCommon;

public abstract class GraphBace {
    protected float    mTopPos;
    protected float    mLeftPos;
    protected float    mRightPos;
    protected float    mBottomPos;
    protected boolean  mBFinshed             = false;
    protected boolean  mBCancel              = false;

    protected int      mnDrawWidth           = 2;
    protected int      mColorDraw            = Color.RED;

    protected Path     mDrawPath             = new Path();
    protected Bitmap   mBitmapBk             = null;
    protected int      mColorBk              = Color.TRANSPARENT;
    protected Bitmap   mBitmapCurShow        = null;

    protected ArrayList<PointF> mptArray     = new ArrayList<PointF>();
    protected Rect     mRcUpdateLast         = new Rect(0, 0, 0, 0);

    protected int      mnDoubleTouchSensitive = 5;

    protected Context  mContext              = null;

    protected int      mnCanvasWidth         = 0;
    protected int      mnCanvasHeight        = 0;

    protected String   mStrText              = new String();
    protected FontInfo mFontInfo             = new FontInfo();

    /**
     * These signals are declared with argument types String and Integer, and Point. sigShowEditBox
     * is final, while sigShowFinishView may be reassigned.
     */
    public final SignalSlot.Signal sigShowEditBox      = new SignalSlot.Signal(String.class, Integer.class);
    public SignalSlot.Signal      sigShowFinishView     = new SignalSlot.Signal(Point.class);

    public int         mnFinishViewWidth  = 0;
    public int         mnFinishViewHeight = 0;
    /**
     * Only canvas size and context are set here, so bounds start at 0 and the pen starts at width
     * 2 in red.
     */
    public GraphBace(Context c, int nScreenWidth, int nScreenHeight) {
        mnCanvasWidth = nScreenWidth;
        mnCanvasHeight = nScreenHeight;
        mContext = c;
    }

    public void setGraphSize(int nScreenWidth, int nScreenHeight) {
        mnCanvasWidth = nScreenWidth;
        mnCanvasHeight = nScreenHeight;
    }

    public abstract void addPoint(PointF ptNew, ShareCommon.TouchState state);

    public abstract GraphUndo getUndoInfo();

    public boolean isFinshed() {
        return mBFinshed;
    }

    public abstract void draw(Canvas cv, Paint p);

    public abstract void copy(Canvas cv, Paint p);

    public abstract Rect getUpdateRect();

    public void setWidth(int nWidth) {
        mnDrawWidth = nWidth;
    }

    public void setBkBitmap(Bitmap m) {
        mBitmapBk = m;
    }

    public Bitmap getBkBitmap() {
        return mBitmapBk;
    }

    public void setBkColor(int nColor) {
        mColorBk = nColor;
    }

    public int getBkColor() {
        return mColorBk;
    }

    public void setFinish(boolean b) {
        mBFinshed = b;
    }

    public void setDrawColor(int nColor) {
        mColorDraw = nColor;
    }

    public int getDrawColor() {
        return mColorDraw;
    }

    public void setCurrentShowBitmap(Bitmap m) {
        mBitmapCurShow = m;
    }

    /**
     * Both references are stored as given, so a null fontInfo replaces the default FontInfo with
     * null.
     */
    public void setText(String str, FontInfo fontInfo) {
        mStrText = str;
        mFontInfo = fontInfo;
    }

    /**
     * Returns the direction of ptOld minus ptNow in degrees, measured from the positive x axis
     * toward positive y; with Android's downward y axis that turns clockwise on screen. For
     * example, ptOld (11,9) and ptNow (10,10) give x=1 and y=-1, which takes the fourth-quadrant
     * branch; atan(-1) gives 45 and the result is 315.
     */
    protected float calcRotateAngle(PointF ptOld, PointF ptNow) {
        double x = ptOld.x - ptNow.x;
        double y = ptOld.y - ptNow.y;
        float fOldAgnle;
        if (x > 0.0) {
            if (y > 0.0) {// 第一象限
                fOldAgnle = (float) Math.abs(Math.atan(y / x) * (180.0 / 3.1415926));
            }
            else {// 第四象限
                fOldAgnle = (float) (Math.abs(Math.atan(x / y) * (180.0 / 3.1415926)) + 270.0);
            }
        }
        else {
            if (y > 0.0) {// 第二象限
                fOldAgnle = (float) (Math.abs(Math.atan(x / y) * (180.0 / 3.1415926)) + 90.0);
            }
            else {
                // Also reached when x and y are both 0; atan(0/0) is NaN and no correction below
                // matches, so identical points return NaN.
                fOldAgnle = (float) (Math.abs(Math.atan(y / x) * (180.0 / 3.1415926)) + 180.0);
            }
        }

        // 特殊点校正
        if (x > 0.0 && y < 0.00001 && y > -0.00001) {
            // When x>0 and y is near zero the result is 360 rather than 0, so the positive axis
            // sits at the top of the range.
            fOldAgnle = 360.0f;
        }
        else if (x < 0.0 && y < 0.00001 && y > -0.00001) {
            fOldAgnle = 180.0f;
        }
        else if (y > 0.0 && y < 0.00001 && y > -0.00001) {
            // Only x == 0 reaches these two cases, since any non-zero x with near-zero y was
            // caught above.
            fOldAgnle = 90.0f;
        }
        else if (y < 0.0 && y < 0.00001 && y > -0.00001) {
            fOldAgnle = 270.0f;
        }
        return fOldAgnle;
    }
}
