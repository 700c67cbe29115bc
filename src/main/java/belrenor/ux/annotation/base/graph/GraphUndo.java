/*
 * Records what an undo step needs to redraw or reverse one drawing action: paint color and width,
 * a copied path, rotation, text layout, erase rectangles, ellipse bounds and fill point. The
 * fields are public, and each setter fills only the group its action uses, so the other fields
 * stay null or zero.
 */
package belrenor.ux.annotation.base.graph;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import belrenor.ux.annotation.base.common.ShareCommon;

public class GraphUndo {

	public Matrix mMatrix;
	public float mfRotateAngle; 

	public Path mDrawPath;
	public int mnPaintColor;
	public int mnPaintWidth;

	public Path pathAB;

	public PointF mPtCenter;
	public ShareCommon.DrawType mDrawType;
	public PointF mPtFill; 
	
	public ArrayList<String> marrayText;
	public Rect mRcTextDraw;
	public int mnBaceLine;
	public int mnTextLineHeight;

	public Paint mTextPaint;

	public ArrayList<Rect> marrayRectErase;
	public Rect mRcErase;
	public PointF mPtCycleCenter;
	public boolean mBAutoClean;
	public boolean mBNextLine;

	public int nDrawX;
	public int nDrawY;
	public int nEnter;
	public int nOffset;
	public RectF mRcEllipse;
	
	public List<PathMSG> mListPath = new ArrayList<PathMSG>();
	
	/**
	 * Leaves color and width at 0; callers set them through setDrawColor, setDrawWidth or
	 * setFillInfo.
	 */
	public GraphUndo() {
		mDrawPath = null;
		pathAB = null; 
		mPtCenter = null; 
		marrayText = null;
		mRcTextDraw = null;

		mnBaceLine = 0;
		mnTextLineHeight = 0;

		mTextPaint = null;

		marrayRectErase = null;
		mRcErase = null;
		mPtCycleCenter = null;
		mBAutoClean = false;
		mBNextLine = false;
	}

	/**
	 * Copies path, so later changes to the caller's path, such as the reset in
	 * GraphNormalPen.getUndoInfo, do not reach the record. A null path leaves mDrawPath null.
	 */
	public GraphUndo(int nColor, int nWidth, Path path) {
		mnPaintColor = nColor;
		mnPaintWidth =  nWidth;

		if (path != null) {
			mDrawPath = new Path(path);
		}
	}
	
	public void setRotateAngle(float fRotateAngle){
		mfRotateAngle = fRotateAngle;
	}
	
	public void setDrawType(ShareCommon.DrawType type){
		mDrawType = type;
	}
	
	public void setRotateCenter(float xCenter, float yCenter){	
		mPtCenter = new PointF(xCenter, yCenter);
	}
	
	public void setDrawPath(final Path path){
		mDrawPath  = new Path(path);
	}
	
	/**
	 * Copies the rectangle but keeps the caller's text list and paint by reference, so later
	 * changes to those show up here.
	 */
	public void setTextInfo(final ArrayList<String> arrayText,  final Rect rcText, final Paint paint, int BaceLine, int TextLineHeight){
		marrayText = arrayText;
		mRcTextDraw = new Rect(rcText);
		mTextPaint = paint;
		mnTextLineHeight = TextLineHeight;
		mnBaceLine = BaceLine;
	}
	
	public void setDrawWidth(int width){
		mnPaintWidth = width;
	}
	
	public void setDrawColor(int nColor){
		mnPaintColor = nColor;
	}
	
	/**
	 * Copies the list itself but not the Rect objects in it.
	 */
	public void setRectErase(final ArrayList<Rect> arrayRcErase){
		marrayRectErase = new ArrayList<Rect>(arrayRcErase);
	}
	
	public void setEraseRect(final Rect rcErase){
		mRcErase = new Rect(rcErase);
	}
	
	public void setCycleCenter(final PointF ptCycleCenter){
		mPtCycleCenter = new PointF(ptCycleCenter.x, ptCycleCenter.y);
	}
	
	public void setEllipseRect(final RectF rcEllipse){
		mRcEllipse = new RectF(rcEllipse);
	}
	
	/**
	 * Keeps ptFill by reference and overwrites the paint color.
	 */
	public void setFillInfo(final PointF ptFill, final int nColor){
		mPtFill = ptFill;
		mnPaintColor = nColor;
	}
}
