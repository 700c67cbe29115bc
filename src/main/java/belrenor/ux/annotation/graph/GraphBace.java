/*
 * Abstract base for one annotation shape that stores the canvas size, pen width and colour,
 * background bitmap or colour, collected points, and text with its font, and exposes signals for
 * an edit box and a finish view. Subclasses supply the drawing, point collection, undo record,
 * update rectangle and copy. calcRotateAngle gives them an angle in degrees from a centre to a
 * touch point. The constructor sets the canvas size, and setGraphSize can replace it later.
 */
package belrenor.ux.annotation.graph;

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
import belrenor.ux.annotation.ShareCommon;

public abstract class GraphBace
{
	/**
	 * Declared with String and Integer argument types and final, unlike sigShowFinishView, which
	 * can be reassigned.
	 */
	public final SignalSlot.Signal sigShowEditBox = new SignalSlot.Signal(String.class, Integer.class);
	public SignalSlot.Signal sigShowFinishView = new SignalSlot.Signal(Point.class);
	public int mnFinishViewWidth=0;
	public int mnFinishViewHeight=0;
	protected boolean mBFinshed = false;
	protected int mnCanvasWidth,mnCanvasHeight;  // 画布的宽度，高度
	protected int mnDrawWidth = 2;
	protected int mColorDraw = Color.RED;	
	protected Path mDrawPath = (new Path());
	protected Bitmap mBitmapBk = null;
	protected int mColorBk = Color.TRANSPARENT;
	protected Bitmap mBitmapCurShow = null;
	protected ArrayList<PointF> mptArray = new ArrayList<PointF>();
	protected boolean mBCancel = false;
	protected Rect mRcUpdateLast = new Rect(0,0,0,0);
	protected float mLeftPos,mRightPos,mTopPos,mBottomPos;
	protected int mnDoubleTouchSensitive = 5;
	protected Context mContext;
	protected String mStrText = new String(); 
	protected belrenor.ux.annotation.FontInfo mFontInfo = new belrenor.ux.annotation.FontInfo();  


	public GraphBace(Context context, int nginWidth, int nginHeight)
	{
		mnCanvasWidth = nginWidth;
		mnCanvasHeight = nginHeight;
		mContext = context;
	}
	
	public void setGraphSize(int nginWidth, int nginHeight)
	{
		mnCanvasWidth = nginWidth;
		mnCanvasHeight = nginHeight;
	}	

	public boolean isFinshed()
	{	
		return mBFinshed;
	}

	public void setWidth(int nWidth)
	{
		mnDrawWidth = nWidth;
	}

	public void setBkBitmap(Bitmap bkBmp)
	{
		mBitmapBk = bkBmp;
	}
	public Bitmap getBkBitmap()
	{
		return mBitmapBk;
	}

	public void setBkColor(int nColor)
	{
		mColorBk = nColor;
	}
	public int getBkColor()
	{
		return mColorBk;
	}

	public void setFinish(boolean bFinish)
	{
		mBFinshed = bFinish;
	}
	public void setDrawColor(int nColor)
	{
		mColorDraw = nColor;
	}
	public int getDrawColor()
	{
		return mColorDraw;
	}
	public void setCurrentShowBitmap(Bitmap btm)
	{
		mBitmapCurShow = btm;
	}
	/**
	 * Both references are stored as given, so the caller and this shape share the same String and
	 * FontInfo objects.
	 */
	public void setText(String sText, belrenor.ux.annotation.FontInfo fontInfo)
	{
		mStrText = sText;
		mFontInfo = fontInfo;
	}	  
	
	// 计算鼠标点相对于矩形中心的旋转角度
	protected float calcRotateAngle(PointF ptMid, PointF ptCur)
	{
		float fAngle = 0.0f; // 旋转角度
		double fDegre = 0.0;
		// Deltas run from the touch point to the centre, so the result is the direction of the
		// centre seen from the touch point, in degrees. When both points coincide, 0/0 makes the
		// result NaN.
		double fDeltaX = (double)(ptMid.x - ptCur.x);
		double fDeltaY = (double)(ptMid.y - ptCur.y);
		double fTan = 0.0;

		// 依据鼠标点相对于最后记录图形中心位置的偏移计算旋转角度（弧度乘以换算系数得到角度）
		if (fDeltaX > 0.0d)
		{
			// Each quadrant takes the absolute atan of a ratio and adds 0, 270, 90 or 180. For
			// example, centre (10,10) and touch (0,0) give deltas 10 and 10, so atan(1) yields 45
			// degrees.
			if (fDeltaY > 0.0d)
			{
				fTan = fDeltaY/fDeltaX;
				fDegre = Math.abs(Math.atan(fTan) * 57.295780490442965);
			}
			else 
			{
				fTan = fDeltaX/fDeltaY;
				fDegre = Math.abs(Math.atan(fTan) * 57.295780490442965) + 270;
			}			
		}
		else
		{
			if (fDeltaY > 0.0d)
			{
				fTan = fDeltaX/fDeltaY;
				fDegre = Math.abs(Math.atan(fTan) * 57.295780490442965) + 90;
			}
			else 
			{
				fTan = fDeltaY/fDeltaX;
				fDegre = Math.abs(Math.atan(fTan) * 57.295780490442965) + 180;
			}			
		}
		fAngle = (float)fDegre;
		// A near-zero vertical delta snaps the angle: a positive horizontal delta gives 360 and a
		// negative one gives 180. For example, centre (0,5) and touch (10,5) give deltas -10 and
		// 0, which returns 180.
		if((fDeltaX > 0)&&(fDeltaY < 0.00001)&&(fDeltaY > -0.00001))
			fAngle = 360.0f;
		else if((fDeltaX < 0)&&(fDeltaY < 0.00001)&&(fDeltaY > -0.00001))
			fAngle = 180.0f;
		else if((fDeltaY > 0)&&(fDeltaY < 0.00001)&&(fDeltaY > -0.00001))
			fAngle = 90.0f;
		else if((fDeltaY < 0)&&(fDeltaY < 0.00001)&&(fDeltaY > -0.00001))
			fAngle = 270.0f;

		return fAngle;
	}
	
	public abstract void draw(Canvas canvas, Paint paint);

	public abstract GraphUndo getUndoInfo();

	public abstract void addPoint(PointF ptAdd, ShareCommon.TouchState state);

	public abstract Rect getUpdateRect();

	public abstract void copy(Canvas bmp, Paint paint);
}
