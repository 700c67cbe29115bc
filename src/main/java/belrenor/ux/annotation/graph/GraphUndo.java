/*
 * Holds what is needed to undo or redo one drawn graph: its draw type, paths, text layout, erase
 * areas, centers, rotation, fill point, and pen color and width. Fields are public and can be set
 * directly or through the setters. Most setters copy their Path, Rect, RectF or PointF argument,
 * so later changes to the caller's object do not reach the record.
 */
package belrenor.ux.annotation.graph;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import belrenor.ux.annotation.ShareCommon;

public class GraphUndo {
    public ShareCommon.DrawType mDrawType;
    public Path mDrawPath = null;                                                                   //绘制的路径
    public Path pathAB = null;                                                                      //绘制橡皮的路径
    public PointF mPtCenter = null;                                                                 //旋转的中心
    public ArrayList<String> marrayText = null;                                                     //绘制文字的条件
    public Rect mRcTextDraw = null;                                                                 //绘制文字的区域
    public int mnBaceLine = 0;                                                                      //绘制文字的基线坐标
    public int mnTextLineHeight = 0;                                                                //绘制文字的行高
    public Paint mTextPaint = null;																	//绘制文字需要的画笔
    public ArrayList<Rect>marrayRectErase = null;                                                   //绘制橡皮的区域
    public Rect mRcErase = null;                                                                    //橡皮擦除的区域
    public PointF mPtCycleCenter = null;                                                            //圆的中心
    public float mfRotateAngle;                                                                     //旋转的角度
    public boolean mBAutoClean = false;
    public boolean mBNextLine = false;
    /**
     * Starts as an empty list, unlike the other object fields, which start null.
     */
    public List<PathMSG> mListPath = new ArrayList<>();                                             //橡皮画的路径
    public int nEnter,nDrawX,nDrawY,nOffset;                                                        //回车的次数，DrawX,DrawY坐标,偏移量
    public RectF mRcEllipse;                                                                        //以圆为边界的矩形区域
    public PointF mPtFill;                                                                          //填充颜色的坐标
    public int mnPaintColor;                                                                        //线的颜色
    public int mnPaintWidth;                                                                        //线的宽度
    public Matrix mMatrix;

    /**
     * Leaves every field at its default, for records that are filled field by field.
     */
    public GraphUndo(){

    }

    /**
     * The path is copied, so the caller can reset its own path right after, as
     * GraphNormalPen.getUndoInfo does. A null path leaves mDrawPath null.
     */
    public GraphUndo(int Color, int Width, Path pathB){
        mnPaintColor = Color;
        mnPaintWidth = Width;
        if(null != pathB){
            mDrawPath = new Path(pathB);
        }
    }

    public void setRotateAngle(float angle){
        mfRotateAngle = angle;
    }

    public void setDrawType(ShareCommon.DrawType type){
        mDrawType = type;
    }

    public void setRotateCenter(float x, float y){
        mPtCenter = new PointF(x, y);
    }

    public void setDrawPath(Path path){
        mDrawPath  = new Path(path);
    }

    /**
     * Only the rectangle is copied; the text list and paint are kept by reference, so later edits
     * to them change this record.
     */
    public void setTextInfo(ArrayList<String> marrayText, Rect rc, Paint paint, int nBase, int nLineSpace){
        this.marrayText = marrayText;
        this.mRcTextDraw = new Rect(rc);
        this.mTextPaint = paint;
        this.mnTextLineHeight = nLineSpace;
        this.mnBaceLine = nBase;
    }

    public void setDrawWidth(int nPaintWidth){
        mnPaintWidth = nPaintWidth;
    }

    public void setDrawColor(int nColor){
        mnPaintColor = nColor;
    }

    /**
     * Copies the list but not the Rect objects in it, so changing one of those Rects still reaches
     * this record.
     */
    public void setRectErase(ArrayList<Rect> rc){
        marrayRectErase = new ArrayList<Rect>(rc);
    }

    public void setEraseRect(Rect rc){
        mRcErase = new Rect(rc);
    }

    public void setCycleCenter(PointF ptCenter){
        mPtCycleCenter = new PointF(ptCenter.x, ptCenter.y);
    }

    public void setEllipseRect(RectF rc){
        mRcEllipse = new RectF(rc);
    }

    /**
     * Keeps the point by reference and stores the fill color as the line color.
     */
    public void setFillInfo(PointF pt, int Color){
        mPtFill = pt;
        mnPaintColor = Color;
    }
}
