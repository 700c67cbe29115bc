/*
 * Base for annotation shapes on a drawing surface. It holds a shape's points, its stroke paint, a
 * padded axis-aligned hot rectangle with eight handles plus a rotate handle, and a rotation angle
 * about a pivot. A touch is first mapped into the shape's unrotated frame and sorted by
 * decideModifyType into a handle, a move or nothing. modifyGraph then moves, rotates or stretches
 * the shape, keeping mptArray, mrcHot, mHotpoints and mptCenter in step. setHotData rebuilds all
 * hot data from the points, and the abstract methods supply per-shape point input, recovery and
 * drawing.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.base.common.HotPoints;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.graph.GhCommom.ModifyType;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

/** 图形基础类 */
public abstract class ShGraph
{
	protected Context					mContext;
	protected ISbCanvas					mSurface;                                    // 绘制画布接口

	//定义图形其他需要绘制的Paint
	protected static Paint				mpaintDrawBitmap	 = new Paint();          // 绘制位图
	/**
	 * These paints are static, so every instance shares one set, and each constructor call
	 * reapplies the same settings to them. A change made to one of them for one shape shows on
	 * every shape.
	 */
	protected static Paint				mpaintOtherHot		 = new Paint();          // 给他人画图形时的热区(灰色透明背景)
	protected static Paint				mpaintHotFrame		 = new Paint();          // 热区的边框
	protected static Paint				mpaintRgnFrame		 = new Paint();          // 区域选择边框

	protected static Paint				mpaintHotStretch	 = new Paint();          // 热区小方块
	protected static Paint				mpaintRotate		 = new Paint();          // 热区上旋转按钮内侧
	protected static Paint				mpaintModifyHot		 = new Paint();          // 热区小方块指定
	protected static Paint				mpaintMove	         = new Paint();          // 移动图形时的虚线框
	protected static Paint				mpaintModifyRotate	 = new Paint();          // 指定图形旋转中心点画笔

	protected static Paint				mpaintDrawName		 = new Paint();          // 绘制名字

	//定义图形的基本参数
	protected int						mnWidth				 = 2;                    // 画笔粗细,默认为2
	protected int						mclr				 = Color.RED;            // 画笔颜色,默认为红色
	/**
	 * Applied to mpaint through setAlpha at the start of the buffered draw, so it overrides the
	 * alpha of the colour set by setColor.
	 */
	public int			 				mnalpha;                                     // 透明度
	protected int						mnAddPoints			 = 0;                    // 每次绘制时添加的点数
	protected boolean					mbSparePoint		 = false;
	/**
	 * Snapshot of the hot rectangle corners taken by storeOriginLTAndRBPoints; the getters return
	 * copies, so callers cannot alter it.
	 */
	protected Point                     mptOriginLT          = new Point(0,0);
	protected Point                     mprOriginRB          = new Point(0,0);

	protected Rect						mRect;
	/**
	 * Rotation in degrees about mptCenter. Android's Matrix.setRotate turns positive angles
	 * clockwise on screen. Points and hot data stay unrotated; the angle is applied when positions
	 * are reported and reversed on touches before hit tests.
	 */
	protected float						mfRotateAngle		 = 0f;
	/**
	 * Rotation pivot. setHotData sets it to the hot rectangle centre, moveHotData shifts it, and
	 * adjustGraph re-centres it. stretchGraph leaves it as it is.
	 */
	protected PointF					mptCenter			 = new PointF(0, 0);
	/**
	 * Last touch position during a move. modifyGraph measures each move delta from it and then
	 * advances it. It must hold the touch-down point before the first MT_MOVE, or the first delta
	 * is measured from (0,0).
	 */
	protected Point						mptModifyOrg		 = new Point(0, 0);
	/**
	 * Bounding box of the points in unrotated coordinates, padded outward by setHotData.
	 */
	protected Rect						mrcHot				 = new Rect(0, 0, 0, 0); // 外接矩形
	/**
	 * Four corners, four edge midpoints and a rotate handle 30 px above the top centre, all in the
	 * same unrotated frame as mrcHot.
	 */
	protected HotPoints					mHotpoints			 = new HotPoints();
	/**
	 * Current handle or action. It selects which handle getModifyPoint reports and drawHotShape
	 * highlights, and which edges stretchGraph(Point) moves.
	 */
	protected ModifyType				mnModifyType	 = ModifyType.MT_NONE;
	// 图形画笔
	protected Paint						mpaint				 = null;

	// 图形坐标点
	public ArrayList<PointF>			mptArray			 = new ArrayList<PointF>();

	// 画图过程中的一些标志
	public boolean						mbFinish			 = false;
	protected boolean					mbHalfFinish		 = false;                          //差一笔结束
	/**
	 * While this is false and mbDisIcon is set, the buffered draw overlays the graph icon on an
	 * unfinished shape.
	 */
	protected boolean					mbDataFormed		 = false;                          //图像类画笔数据已经形成
	protected boolean					mbStartMultiScale	 = false;                          //是否正在缩放图形

	// 图形所属者信息
	protected boolean					mbDisName			 = false;
	protected boolean					mbDisIcon			 = false;
	/**
	 * drawHotShape compares this with mdwDrawerIp; when they differ, the hot area is shown only as
	 * a grey fill with no handles.
	 */
	public int							mdwOwnerIP			 = 0;                              // 图形所属用户IP
	protected int						mdwDrawerIp			 = 0;                              // 承载图形的用户IP
	protected String					mszOwnerName		 = null;
	protected String					mszDrawername		 = null;

	// 图形主白板上的显示内容
	protected Bitmap					mbmpGraphIcon		 = null;
	/**
	 * drawStudentName draws nothing while this rectangle is empty.
	 */
	protected Rect						mrcName				 = new Rect();                     // 名字框位置
	protected Rect						mrcIcon				 = new Rect();                     // 图标框位置
	/**
	 * Label size from setOwnerName: text width plus 20 and line height plus 10, which matches the
	 * 10 px left inset and 5 px top inset used by drawStudentName.
	 */
	protected CSize						mcsLabel			 = new CSize();

	// 定义坐标
	protected int						mnCanvasWidth		 = 0;
	/**
	 * Set by the constructor and setCanvasSize. The hit, handle and minimum-size thresholds in
	 * this class read mSurface.getCanvasWidth() instead.
	 */
	protected int						mnCanvasHeight		 = 0;

	// 定义缓冲
	protected Bitmap					mbitmap				 = null;
	protected float						mnOrgTouchGap		 = 1.0f;

	// 定义是否为从网络恢复过来的图形
	public boolean						mbFromInternet		 = false;
	// 定义该图形是否具有自动擦除能力
	public boolean						mbAutoClean			 = false;

	// 定义该图形是否可绘制
	public boolean						mbDrawable			 = true;

	// 当文档被缩放,图形起始点要作相应调整
	protected float						mnOffsetX			 = 0;
	protected float						mnOffsetY			 = 0;

	// 图形绘制时基础放大系数
	protected float						mfBaseScale			 = 1.0f;

	/**
	 * Builds the per-shape stroke paint and reconfigures the shared static paints. Their sizes
	 * come from dp resources, so the dashes and strokes keep the same physical size on every
	 * screen density.
	 */
	public ShGraph(Context cxt, int nCanvasWidth, int nCanvasHeight, ISbCanvas surface)
	{
		mContext = cxt;
		mSurface = surface;

		// 图形画笔的初始化
		mpaint = new Paint();
		// Round caps and joins make consecutive stroke segments meet without gaps or sharp
		// corners.
		mpaint.setColor(mclr);
		mpaint.setDither(true);
		mpaint.setAntiAlias(true);
		mpaint.setStrokeWidth(mnWidth);
		mpaint.setStyle(Paint.Style.STROKE);
		mpaint.setStrokeCap(Paint.Cap.ROUND);
		mpaint.setStrokeJoin(Paint.Join.ROUND);

		// 初始化热区框边画笔
		float fDimen1 = mContext.getResources().getDimension(R.dimen.dp1);
		float fDimen2 = mContext.getResources().getDimension(R.dimen.dp2);
		float fDimen3 = mContext.getResources().getDimension(R.dimen.dp3);
		float fDimen5 = mContext.getResources().getDimension(R.dimen.dp5);

		mpaintHotFrame.setAntiAlias(true);
		mpaintHotFrame.setStyle(Style.STROKE);
		mpaintHotFrame.setStrokeWidth(fDimen2);
		mpaintHotFrame.setColor(Color.rgb(64, 64, 225));
		// Dash pattern of 5 dp drawn and 3 dp blank, with a phase of 1.
		mpaintHotFrame.setPathEffect(new DashPathEffect(new float[] { fDimen5, fDimen3, fDimen5, fDimen3 }, 1));

		// 初始化区域选择框边画笔
		mpaintRgnFrame.setAntiAlias(true);
		mpaintRgnFrame.setStyle(Style.STROKE);
		mpaintRgnFrame.setStrokeWidth(fDimen1);
		mpaintRgnFrame.setColor(Color.BLACK);
		mpaintRgnFrame.setPathEffect(new DashPathEffect(new float[] { fDimen5, fDimen3, fDimen5, fDimen3 }, 1));

		// 初始化移动图形时的虚线画笔
		mpaintMove.setAntiAlias(true);
		mpaintMove.setStyle(Style.STROKE);
		mpaintMove.setStrokeWidth(fDimen2);
		mpaintMove.setColor(Color.RED);
		mpaintMove.setPathEffect(new DashPathEffect(new float[] { fDimen5, fDimen3, fDimen5, fDimen3 }, 1));

		// 初始化热区小方块画笔
		mpaintHotStretch.setAntiAlias(true);
		mpaintHotStretch.setStyle(Style.STROKE);
		mpaintHotStretch.setStrokeWidth(fDimen2);
		mpaintHotStretch.setColor(Color.GREEN);

		// 初始化他人图形热区画笔
		mpaintOtherHot.setAntiAlias(true);
		mpaintOtherHot.setStyle(Style.FILL);
		// Alpha 60 of 255 gives a faint grey veil over shapes that belong to another user.
		mpaintOtherHot.setColor(Color.argb(60, 50, 50, 50));

		// 初始化旋转按钮内侧画笔
		mpaintRotate.setAntiAlias(true);
		mpaintRotate.setStyle(Style.FILL);
		mpaintRotate.setColor(Color.rgb(0, 155, 0));

		// 初始化指定图形旋转中心点画笔
		mpaintModifyRotate.setAntiAlias(true);
		mpaintModifyRotate.setStyle(Style.FILL);
		mpaintModifyRotate.setColor(Color.RED);

		// 初始化指定热区小方块画笔
		mpaintModifyHot.setColor(Color.RED);
		mpaintModifyHot.setDither(true);
		mpaintModifyHot.setAntiAlias(true);
		mpaintModifyHot.setStrokeWidth(fDimen2);
		mpaintModifyHot.setStyle(Paint.Style.STROKE);
		mpaintModifyHot.setStrokeCap(Paint.Cap.ROUND);
		mpaintModifyHot.setStrokeJoin(Paint.Join.ROUND);

		// 初始化位图绘制画笔
		mpaintDrawBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
		// A new Paint replaces the shared bitmap paint on every construction, so any setting made
		// on the old object is lost.
		mpaintDrawBitmap.setAntiAlias(true);
		mpaintDrawBitmap.setFilterBitmap(true);
		mpaintDrawBitmap.setStrokeJoin(Paint.Join.ROUND);
		mpaintDrawBitmap.setStrokeCap(Paint.Cap.ROUND);

		// 初始化名字画笔
		mpaintDrawName.setColor(Color.BLACK);
		// The text size here also drives the label measurement in setOwnerName, so setOwnerName
		// must run after construction for mcsLabel to match.
		mpaintDrawName.setTextSize(mContext.getResources().getDimension(R.dimen.sp16));
		mpaintDrawName.setAntiAlias(true);

		mnCanvasWidth = nCanvasWidth;
		mnCanvasHeight = nCanvasHeight;
	}

	// 文档缩放时的偏移
	public void setOffset(int nOffsetX, int nOffsetY)
	{
		mnOffsetX = nOffsetX;
		mnOffsetY = nOffsetY;
	}

	// 设置图形的基础放大系数
	public void setBaseScale(float fBaseScale)
	{
		this.mfBaseScale = fBaseScale;
	}

	// 获取图形的基础放大系数
	public float getBaseScale()
	{
		return mfBaseScale;
	}

	/**
	 * 参数: nwidth--画线的宽度<br>
	 * 功能: 设置画线的宽度<br>
	 **/
	public void setWidth(int nwidth)
	{
		mnWidth = nwidth;
		this.setStrokeWidth(mnWidth);
		// The hot padding tracks the stroke: 0.5% of the canvas width plus half the width. For
		// example, canvas 1000 and width 6 give 5 + 3 = 8 px per side. mnWidth / 2 is integer
		// division, so a width of 5 adds 2.
		setHotData((int) (mSurface.getCanvasWidth() * 0.005f + mnWidth / 2), (int) (mSurface.getCanvasWidth() * 0.005f + mnWidth / 2));
	}

	/**
	 * setWidth routes through this method, so a subclass can override it to apply the width to
	 * other paints as well.
	 */
	protected void setStrokeWidth(int nWidth)
	{
		mpaint.setStrokeWidth(nWidth);
	}

	// 设置画布宽、高
	public void setCanvasSize(CSize cs)
	{
		mnCanvasWidth = cs.cx;
		mnCanvasHeight = cs.cy;
	}

	public int getWidth()
	{
		return mnWidth;
	}

	/**
	 * 参数: nColor--画线的颜色<br>
	 * 功能: 设置画线的颜色<br>
	 **/
	public void setColor(int nColor)
	{
		// The colour is kept in mclr so getColor returns it even after the buffered draw changes
		// the paint's alpha.
		mclr = nColor;
		mpaint.setColor(nColor);
	}

	public int getColor()
	{
		return mclr;
	}

	public ModifyType getModifyType()
	{
		return mnModifyType;
	}

	// 获得当前修改类型的点坐标
	public Point getModifyPoint()
	{
		Point ptModify = null;

		// Only the eight stretch handles and the rotate handle map to a point; MT_MOVE, MT_NONE
		// and the other types leave ptModify null, and null is returned.
		switch (mnModifyType)
		{
		case MT_LT:
		{
			ptModify = new Point((int) mHotpoints.mptLT.x, (int) mHotpoints.mptLT.y);
			break;
		}
		case MT_TC:
		{
			ptModify = new Point((int) mHotpoints.mptTC.x, (int) mHotpoints.mptTC.y);
			break;
		}
		case MT_RT:
		{
			ptModify = new Point((int) mHotpoints.mptRT.x, (int) mHotpoints.mptRT.y);
			break;
		}
		case MT_LC:
		{
			ptModify = new Point((int) mHotpoints.mptLC.x, (int) mHotpoints.mptLC.y);
			break;
		}
		case MT_RC:
		{
			ptModify = new Point((int) mHotpoints.mptRC.x, (int) mHotpoints.mptRC.y);
			break;
		}
		case MT_LB:
		{
			ptModify = new Point((int) mHotpoints.mptLB.x, (int) mHotpoints.mptLB.y);
			break;
		}
		case MT_BC:
		{
			ptModify = new Point((int) mHotpoints.mptBC.x, (int) mHotpoints.mptBC.y);
			break;
		}
		case MT_RB:
		{
			ptModify = new Point((int) mHotpoints.mptRB.x, (int) mHotpoints.mptRB.y);
			break;
		}
		case MT_ROTATE:
		{
			ptModify = new Point((int) mHotpoints.mptRotate.x, (int) mHotpoints.mptRotate.y);
			break;
		}
		default:
			break;
		}

		if (null != ptModify)
		{
			// Handles are stored unrotated, so they are rotated about mptCenter to get their
			// on-screen position. With a 90° angle and centre (0,0), handle (10,0) maps to (0,10).
			// The result is truncated to int.
			float[] pts = { ptModify.x, ptModify.y };
			Matrix mtx = new Matrix();
			mtx.setRotate(mfRotateAngle, mptCenter.x, mptCenter.y);
			mtx.mapPoints(pts);
			ptModify.x = (int) pts[0];
			ptModify.y = (int) pts[1];
		}

		return ptModify;
	}

	public Bitmap getBitmap()
	{
		return mbitmap;
	}

	/**
	 * 参数: <br>
	 * 功能: 返回画线状态<br>
	 **/
	public boolean isFinished()
	{
		return mbFinish;
	}

	public boolean isHalfFinished()
	{
		return mbHalfFinish;
	}

	public boolean isDataFormed()
	{
		return mbDataFormed;
	}

	/**
	 * 参数: bfinish--画线状态<br>
	 * 功能: 设置画线状态<br>
	 **/
	public void setFinish(boolean bfinish)
	{
		mbFinish = bfinish;
	}

	// 设置图形所属用户IP
	public void setOwnerIP(int dwUserID)
	{
		mdwOwnerIP = dwUserID;
	}

	// 设置图形承载用户IP
	public void setDrawerIP(int dwUserID)
	{
		mdwDrawerIp = dwUserID;
	}

	// 设置图形承载用户名
	public void setDrawerName(String name)
	{
		mszDrawername = name;
	}

	// 设置图形所属者用户名
	public void setOwnerName(String name)
	{
		mszOwnerName = name;

		FontMetrics fontMetrics = mpaintDrawName.getFontMetrics();
		mcsLabel.cx = (int) mpaintDrawName.measureText(name);
		// top is negative, so negating it and adding bottom and leading gives the full line
		// height.
		mcsLabel.cy = (int) (-fontMetrics.top + fontMetrics.bottom + fontMetrics.leading);
		mcsLabel.cx += 20;
		mcsLabel.cy += 10;
	}

	// 根据图形外接矩形中心点等比放大
	protected void scaleGraph(float fScale)
	{
		// Keeps the hot rectangle centre fixed and adds 0.5 to round each side. Scale 1.5 on a
		// 100x60 box gives 150x90, with LT at centre minus (75,45). Halving an odd side drops a
		// pixel: 151 becomes 75 on each side.
		Point ptCenter = new Point(mrcHot.centerX(), mrcHot.centerY());
		int nSideW = (int) (mrcHot.width() * fScale + 0.5f);
		int nSideH = (int) (mrcHot.height() * fScale + 0.5f);

		Point ptLT = new Point(ptCenter.x - nSideW / 2, ptCenter.y - nSideH / 2);
		Point ptRB = new Point(ptCenter.x + nSideW / 2, ptCenter.y + nSideH / 2);
		stretchGraph(ptLT, ptRB, new PointF(ptCenter.x, ptCenter.y));
	}

	protected void stretchGraph(Point ptLT, Point ptRB, PointF ptScaleCenter)
	{
		// Each axis scales by new extent divided by current extent, and points move relative to
		// ptScaleCenter, which is the opposite handle, so that handle stays put. Anchor x 0 and
		// width 100 to 150 give a factor of 1.5, so x 40 becomes 60.
		float fScaleX = (float) Math.abs(ptRB.x - ptLT.x) / mrcHot.width();
		float fScaleY = (float) Math.abs(ptRB.y - ptLT.y) / mrcHot.height();

		// 调整每个点的位置
		for (PointF pt : mptArray)
		{
			pt.x = ptScaleCenter.x + (pt.x - ptScaleCenter.x) * fScaleX;
			pt.y = ptScaleCenter.y + (pt.y - ptScaleCenter.y) * fScaleY;
		}

		// 调整热区
		mrcHot.set(ptLT.x, ptLT.y, ptRB.x, ptRB.y);
		// sort() swaps inverted edges back into order if the new corners arrive reversed.
		mrcHot.sort();

		mHotpoints.mptLT.x = mrcHot.left;
		mHotpoints.mptLT.y = mrcHot.top;
		mHotpoints.mptRB.x = mrcHot.right;
		mHotpoints.mptRB.y = mrcHot.bottom;
		mHotpoints.mptLB.x = mrcHot.left;
		mHotpoints.mptLB.y = mrcHot.bottom;
		mHotpoints.mptRT.x = mrcHot.right;
		mHotpoints.mptRT.y = mrcHot.top;
		mHotpoints.mptTC.y = mrcHot.top;
		mHotpoints.mptTC.x = (mrcHot.left + mrcHot.right) / 2f;
		mHotpoints.mptLC.x = mrcHot.left;
		mHotpoints.mptLC.y = (mrcHot.top + mrcHot.bottom) / 2f;
		mHotpoints.mptRC.x = mrcHot.right;
		mHotpoints.mptRC.y = (mrcHot.top + mrcHot.bottom) / 2f;
		mHotpoints.mptBC.y = mrcHot.bottom;
		mHotpoints.mptBC.x = (mrcHot.left + mrcHot.right) / 2f;
		mHotpoints.mptRotate.x = mHotpoints.mptTC.x;
		// Same 30 px rotate-handle offset as setHotData, so both routines place that handle in the
		// same spot.
		mHotpoints.mptRotate.y = mHotpoints.mptTC.y - 30;
	}

	protected void modifyGraph(Point pt, ModifyType nStretchType)
	{
		if (ModifyType.MT_MOVE == nStretchType)
		{
			// The offset is measured from the previous event, and mptModifyOrg is then advanced,
			// so each call moves only by the step since the last touch.
			int nOffsetX = pt.x - mptModifyOrg.x;
			int nOffsetY = pt.y - mptModifyOrg.y;
			moveGraph(nOffsetX, nOffsetY);

			moveHotData(nOffsetX, nOffsetY);

			mptModifyOrg.x = pt.x;
			mptModifyOrg.y = pt.y;
		}
		else if (ModifyType.MT_ROTATE == nStretchType)
		{
			// The angle is absolute, from the pivot to the finger, not added to the current angle.
			// Dragging the rotate handle above the centre therefore starts at 0°.
			mfRotateAngle = calcRotateAngle(pt, mptCenter);
		}
		else
		if (ModifyType.MT_MULTI_STRETCH == nStretchType || ModifyType.MT_NO_OPRATION == nStretchType || ModifyType.MT_NONE == nStretchType)
		{
			// 多指触控或无操作不移动图形
		}
		else
		{
			// 图形拉伸
			stretchGraph(pt);
		}
	}

	/**
	 * @param nOffsetX
	 *            点坐标x轴偏移量,向右为正
	 * @param nOffsetY
	 *            点坐标y轴偏移量,向下为正
	 */
	protected void moveGraph(int nOffsetX, int nOffsetY)
	{
		for (PointF pt : mptArray)
		{
			pt.x += nOffsetX;
			pt.y += nOffsetY;
		}
	}

	/**
	 * 计算旋转角度
	 * 
	 * @param pt
	 *            触摸点坐标
	 * @param ptCenter
	 *            图形中心点坐标
	 * @return 旋转角度
	 */
	protected float calcRotateAngle(Point pt, PointF ptCenter)
	{
		// Returns degrees clockwise from straight up, matching Matrix rotation on a y-down canvas.
		// Up gives 0, right 90, down 180 and left 270; dx=1, dy=1 gives 45+90=135. A touch exactly
		// on the centre falls into the second branch and gives 270.
		double dXDelta = pt.x - ptCenter.x;
		double dYDelta = pt.y - ptCenter.y;
		double nAngleOfIncrease = 0;
		double nAngle = 0;

		if (dXDelta > 0 && dYDelta > 0) // 一象限
		{
			nAngle = Math.atan(dYDelta / dXDelta) * (180 / 3.1415926);
			nAngle = Math.abs(nAngle);
			nAngleOfIncrease = 90;
		}
		else if (dXDelta <= 0 && dYDelta >= 0) // 二象限
		{
			if (dYDelta > 0)
			{
				nAngle = Math.atan(dXDelta / dYDelta) * (180 / 3.1415926);
				nAngle = Math.abs(nAngle);
				nAngleOfIncrease = 180;
			}
			else if (dYDelta == 0)
			{
				nAngle = 0;
				nAngleOfIncrease = 270;
			}
			else
			{
				nAngleOfIncrease = 180;
			}
		}
		else if (dXDelta < 0 && dYDelta < 0) // 三象限
		{
			nAngle = Math.atan(dYDelta / dXDelta) * (180 / 3.1415926);
			nAngle = Math.abs(nAngle);
			nAngleOfIncrease = 270;
		}
		else
		// dXDelta >= 0 && dYDelta <= 0 四象限
		{
			nAngle = Math.atan(dXDelta / dYDelta) * (180 / 3.1415926);
			nAngle = Math.abs(nAngle);
		}

		return (float) (nAngleOfIncrease + nAngle);
	}

	protected void moveHotData(int nOffsetX, int nOffsetY)
	{
		// Shifts the rectangle, pivot and every handle by the same integer offset. It must be
		// paired with moveGraph so the points stay inside the hot rectangle.
		mrcHot.left += nOffsetX;
		mrcHot.right += nOffsetX;
		mrcHot.top += nOffsetY;
		mrcHot.bottom += nOffsetY;

		mptCenter.x += nOffsetX;
		mptCenter.y += nOffsetY;

		mHotpoints.mptLT.x += nOffsetX;
		mHotpoints.mptLT.y += nOffsetY;
		mHotpoints.mptRB.x += nOffsetX;
		mHotpoints.mptRB.y += nOffsetY;
		mHotpoints.mptLB.x += nOffsetX;
		mHotpoints.mptLB.y += nOffsetY;

		mHotpoints.mptRT.x += nOffsetX;
		mHotpoints.mptRT.y += nOffsetY;
		mHotpoints.mptTC.x += nOffsetX;
		mHotpoints.mptTC.y += nOffsetY;

		mHotpoints.mptLC.x += nOffsetX;
		mHotpoints.mptLC.y += nOffsetY;
		mHotpoints.mptRC.x += nOffsetX;
		mHotpoints.mptRC.y += nOffsetY;
		mHotpoints.mptBC.x += nOffsetX;
		mHotpoints.mptBC.y += nOffsetY;

		mHotpoints.mptRotate.x += nOffsetX;
		mHotpoints.mptRotate.y += nOffsetY;
	}

	protected void stretchGraph(Point pt)
	{
		float[] pts = { pt.x, pt.y };

		// 把点做与图形旋转相反方向的转换
		Matrix mtx = new Matrix();
		// The touch is rotated by the opposite angle into the shape's unrotated frame, so the
		// handle maths can work on an axis-aligned rectangle.
		mtx.setRotate(-mfRotateAngle, mptCenter.x, mptCenter.y);
		mtx.mapPoints(pts);

		Point ptTouch = new Point((int) pts[0], (int) pts[1]);
		Point ptLT = new Point(mrcHot.left, mrcHot.top);
		Point ptRB = new Point(mrcHot.right, mrcHot.bottom);
		PointF ptScaleCenter = new PointF(0, 0);

		// calcStretchPoint writes the new corners and the fixed anchor into ptLT, ptRB and
		// ptScaleCenter, which the second stretchGraph then applies.
		calcStretchPoint(ptLT, ptRB, ptTouch, ptScaleCenter, mnModifyType);
		stretchGraph(ptLT, ptRB, ptScaleCenter);
	}

	protected void calcStretchPoint(Point ptLT,/* out */
									Point ptRB,/* out */
									Point ptTouch, PointF ptScaleCenter/* out */, ModifyType nStretchType)
	{
		// 宽度过小时是否调整左上点的x,否则调整右下点的x
		boolean bLimitLT = true;
		// 高度过小时是否调整左上点的y,否则调整右下点的y
		boolean bLimitRB = true;

		// Each handle moves only the edges it touches to the finger and takes the opposite handle
		// as its anchor. An unmatched type leaves the current corners and an anchor of (0,0).
		if (ModifyType.MT_LT == nStretchType)
		{
			ptLT.x = ptTouch.x;
			ptLT.y = ptTouch.y;
			ptScaleCenter.x = mHotpoints.mptRB.x;
			ptScaleCenter.y = mHotpoints.mptRB.y;
		}
		else if (ModifyType.MT_LB == nStretchType)
		{
			ptLT.x = ptTouch.x;
			ptLT.y = mrcHot.top;
			ptRB.x = mrcHot.right;
			ptRB.y = ptTouch.y;
			ptScaleCenter.x = mHotpoints.mptRT.x;
			ptScaleCenter.y = mHotpoints.mptRT.y;
			bLimitRB = false;
		}
		else if (ModifyType.MT_RT == nStretchType)
		{
			ptLT.x = mrcHot.left;
			ptLT.y = ptTouch.y;
			ptRB.x = ptTouch.x;
			ptRB.y = mrcHot.bottom;
			ptScaleCenter.x = mHotpoints.mptLB.x;
			ptScaleCenter.y = mHotpoints.mptLB.y;
			bLimitLT = false;
		}
		else if (ModifyType.MT_RB == nStretchType)
		{
			ptRB.x = ptTouch.x;
			ptRB.y = ptTouch.y;
			ptScaleCenter.x = mHotpoints.mptLT.x;
			ptScaleCenter.y = mHotpoints.mptLT.y;
			bLimitLT = false;
			bLimitRB = false;
		}
		else if (ModifyType.MT_TC == nStretchType)
		{
			ptLT.x = mrcHot.left;
			ptLT.y = ptTouch.y;
			ptScaleCenter.x = mHotpoints.mptBC.x;
			ptScaleCenter.y = mHotpoints.mptBC.y;

			bLimitLT = false;
		}
		else if (ModifyType.MT_RC == nStretchType)
		{
			ptRB.x = ptTouch.x;
			ptRB.y = mrcHot.bottom;
			ptScaleCenter.x = mHotpoints.mptLC.x;
			ptScaleCenter.y = mHotpoints.mptLC.y;
			bLimitLT = false;
			bLimitRB = false;
		}
		else if (ModifyType.MT_BC == nStretchType)
		{
			ptRB.x = mrcHot.right;
			ptRB.y = ptTouch.y;
			ptScaleCenter.x = mHotpoints.mptTC.x;
			ptScaleCenter.y = mHotpoints.mptTC.y;
			bLimitRB = false;
		}
		else
		if (ModifyType.MT_LC == nStretchType)
		{
			ptLT.x = ptTouch.x;
			ptLT.y = mrcHot.top;
			ptScaleCenter.x = mHotpoints.mptRC.x;
			ptScaleCenter.y = mHotpoints.mptRC.y;
		}

		// 最小拉伸到指定百分比
		if (ptRB.x - ptLT.x <= mSurface.getCanvasWidth() * 0.04f)
		{
			if (bLimitLT)
			{
				ptLT.x = ptRB.x - (int) (mSurface.getCanvasWidth() * 0.04f);
			}
			else
			{
				ptRB.x = ptLT.x + (int) (mSurface.getCanvasWidth() * 0.04f);
			}
		}

		if (ptRB.y - ptLT.y <= mSurface.getCanvasWidth() * 0.04f)
		{
			// bLimitRB true moves the top edge and false moves the bottom edge, so the edge the
			// finger drags is the one that gets pushed back.
			if (bLimitRB)
			{
				ptLT.y = ptRB.y - (int) (mSurface.getCanvasWidth() * 0.04f);
			}
			else
			{
				ptRB.y = ptLT.y + (int) (mSurface.getCanvasWidth() * 0.04f);
			}
		}
	}

	// 点和点之间的距离
	protected float calcGapOfpoints(Point point1, Point point2)
	{
		// Euclidean distance; the PointF overload below avoids truncating fractional handle
		// positions.
		float x = point1.x - point2.x;
		float y = point1.y - point2.y;
		return (float) Math.sqrt(x * x + y * y);
	}

	protected float calcGapOfpoints(PointF point1, PointF point2)
	{
		float x = point1.x - point2.x;
		float y = point1.y - point2.y;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 功能: 设置外接矩形热点数据 参数: 外接矩形向外扩展的像素
	 */
	protected void setHotData(int nOutlineW, int nOutlineH)
	{
		// With no points the method returns at once and the previous hot data stays.
		int nSize = mptArray.size();
		if (nSize <= 0)
		{
			return;
		}

		// 获取外接矩形
		mrcHot.left = mrcHot.right = (int) mptArray.get(0).x;
		// Both edges start at the first point, so no point can be both left of left and right of
		// right, and else-if is enough. Coordinates are truncated to int.
		mrcHot.top = mrcHot.bottom = (int) mptArray.get(0).y;

		for (int i = 0; i < nSize; i++)
		{
			// 宽度
			if (mrcHot.left > (int) mptArray.get(i).x)
			{
				mrcHot.left = (int) mptArray.get(i).x;
			}
			else if (mrcHot.right < (int) mptArray.get(i).x)
			{
				mrcHot.right = (int) mptArray.get(i).x;
			}

			// 高度
			if (mrcHot.top > (int) mptArray.get(i).y)
			{
				mrcHot.top = (int) mptArray.get(i).y;
			}
			else if (mrcHot.bottom < (int) mptArray.get(i).y)
			{
				mrcHot.bottom = (int) mptArray.get(i).y;
			}
		}

		// 加粗笔的尺寸
		mrcHot.left -= nOutlineW;
		mrcHot.right += nOutlineW;
		mrcHot.top -= nOutlineH;
		mrcHot.bottom += nOutlineH;

		// 获取中心点
		mptCenter.x = (mrcHot.left + mrcHot.right) / 2f;
		mptCenter.y = (mrcHot.top + mrcHot.bottom) / 2f;

		// 左上点
		mHotpoints.mptLT.x = mrcHot.left;
		mHotpoints.mptLT.y = mrcHot.top;

		// 右下点
		mHotpoints.mptRB.x = mrcHot.right;
		mHotpoints.mptRB.y = mrcHot.bottom;

		// 左下点
		mHotpoints.mptLB.x = mrcHot.left;
		mHotpoints.mptLB.y = mrcHot.bottom;

		// 右上点
		mHotpoints.mptRT.x = mrcHot.right;
		mHotpoints.mptRT.y = mrcHot.top;

		// 上中点
		mHotpoints.mptTC.x = mptCenter.x;
		mHotpoints.mptTC.y = mrcHot.top;

		// 左中点
		mHotpoints.mptLC.x = mrcHot.left;
		mHotpoints.mptLC.y = mptCenter.y;

		// 右中点
		mHotpoints.mptRC.x = mrcHot.right;
		mHotpoints.mptRC.y = mptCenter.y;

		// 下中点
		mHotpoints.mptBC.x = mptCenter.x;
		mHotpoints.mptBC.y = mrcHot.bottom;

		// 旋转按钮点
		mHotpoints.mptRotate.x = mptCenter.x;
		mHotpoints.mptRotate.y = mrcHot.top - 30;
	}

	public int getPointCount()
	{
		return mptArray.size();
	}

	/**
	 * 功能: 重绘<br>
	 **/
	public void draw(Bitmap bmpBuffer, Bitmap bmpBufferShape, Canvas CmAnno, Canvas cmpShape, Rect rcUpdate, boolean bShowHot)
	{
		// Draws the shape into cmpShape first. A finished shape is drawn again onto CmAnno unless
		// it auto-cleans or hot display is off. An unfinished shape gets the owner label once it
		// has two points, and gets the icon until its data is formed.
		mpaint.setAlpha(mnalpha);
		// 先绘图
		draw(cmpShape, rcUpdate);

		if (mbFinish)
		{
			if (mbAutoClean == true || !bShowHot)
			{
				return;
			}
			draw(CmAnno, rcUpdate);
		}
		else
		{
			if (mbDisName)
			{
				if (mptArray.size() >= 2)
				{
					drawStudentName(cmpShape);
				}
			}
			if (mbDisIcon && (mbDataFormed == false))
			{

				drawGraphIcon(cmpShape);
			}
		}
	}

	// 历史画笔绘制
	public void drawHistory(Canvas od, Rect rcUpdate)
	{
		// Shapes with mbDrawable cleared are skipped during history redraws.
		if (mbDrawable)
		{
			draw(od, rcUpdate);
		}
	}

	// 绘制图形时的热区指示框
	public void drawHotShape(Canvas canvas)
	{
		// Hot data is divided by the canvas scale. Scale 2 maps (100,100)-(300,200) to
		// (50,50)-(150,100). The handle size is not scaled.
		float scaleRatio = 1.0f / mSurface.getCanvasScale();

		Rect rc = new Rect(mrcHot);
		rc.left = (int) (rc.left * scaleRatio - 0);
		rc.right = (int) (rc.right * scaleRatio - 0);
		rc.top = (int) (rc.top * scaleRatio - 0);
		rc.bottom = (int) (rc.bottom * scaleRatio - 0);

		// 为其他人的图形形时不接收修改灰色整个框
		if (mdwOwnerIP != mdwDrawerIp)
		{
			canvas.drawRect(rc, mpaintOtherHot);
			return;
		}

		// 绘制热区虚线边框
		canvas.drawRect(rc, mpaintHotFrame);

		// Half-size of each handle square is 0.5% of the canvas width, so a 1000 px canvas gives
		// 10x10 squares. decideModifyType accepts touches up to twice that distance.
		int nHotPointWidth = (int) (mSurface.getCanvasWidth() * 0.005f);

		// Each of the eight handles is drawn as a square: the one matching mnModifyType in red
		// mpaintModifyHot, the others in green mpaintHotStretch.
		if (ModifyType.MT_BC == mnModifyType)
			canvas.drawRect(mHotpoints.mptBC.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptBC.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptBC.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptBC.y * scaleRatio - 0 + nHotPointWidth, mpaintModifyHot);
		else
			canvas.drawRect(mHotpoints.mptBC.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptBC.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptBC.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptBC.y * scaleRatio - 0 + nHotPointWidth, mpaintHotStretch);

		if (ModifyType.MT_LB == mnModifyType)
			canvas.drawRect(mHotpoints.mptLB.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptLB.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptLB.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptLB.y * scaleRatio - 0 + nHotPointWidth, mpaintModifyHot);
		else
			canvas.drawRect(mHotpoints.mptLB.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptLB.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptLB.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptLB.y * scaleRatio - 0 + nHotPointWidth, mpaintHotStretch);

		if (ModifyType.MT_LC == mnModifyType)
			canvas.drawRect(mHotpoints.mptLC.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptLC.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptLC.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptLC.y * scaleRatio - 0 + nHotPointWidth, mpaintModifyHot);
		else
			canvas.drawRect(mHotpoints.mptLC.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptLC.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptLC.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptLC.y * scaleRatio - 0 + nHotPointWidth, mpaintHotStretch);

		if (ModifyType.MT_LT == mnModifyType)
			canvas.drawRect(mHotpoints.mptLT.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptLT.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptLT.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptLT.y * scaleRatio - 0 + nHotPointWidth, mpaintModifyHot);
		else
			canvas.drawRect(mHotpoints.mptLT.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptLT.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptLT.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptLT.y * scaleRatio - 0 + nHotPointWidth, mpaintHotStretch);

		if (ModifyType.MT_RB == mnModifyType)
			canvas.drawRect(mHotpoints.mptRB.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptRB.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptRB.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptRB.y * scaleRatio - 0 + nHotPointWidth, mpaintModifyHot);
		else
			canvas.drawRect(mHotpoints.mptRB.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptRB.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptRB.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptRB.y * scaleRatio - 0 + nHotPointWidth, mpaintHotStretch);

		if (ModifyType.MT_RC == mnModifyType)
			canvas.drawRect(mHotpoints.mptRC.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptRC.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptRC.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptRC.y * scaleRatio - 0 + nHotPointWidth, mpaintModifyHot);
		else
			canvas.drawRect(mHotpoints.mptRC.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptRC.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptRC.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptRC.y * scaleRatio - 0 + nHotPointWidth, mpaintHotStretch);

		if (ModifyType.MT_RT == mnModifyType)
			canvas.drawRect(mHotpoints.mptRT.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptRT.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptRT.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptRT.y * scaleRatio - 0 + nHotPointWidth, mpaintModifyHot);
		else
			canvas.drawRect(mHotpoints.mptRT.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptRT.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptRT.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptRT.y * scaleRatio - 0 + nHotPointWidth, mpaintHotStretch);

		if (ModifyType.MT_TC == mnModifyType)
			canvas.drawRect(mHotpoints.mptTC.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptTC.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptTC.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptTC.y * scaleRatio - 0 + nHotPointWidth, mpaintModifyHot);
		else
			canvas.drawRect(mHotpoints.mptTC.x * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptTC.y * scaleRatio - 0 - nHotPointWidth, mHotpoints.mptTC.x * scaleRatio - 0 + nHotPointWidth, mHotpoints.mptTC.y * scaleRatio - 0 + nHotPointWidth, mpaintHotStretch);
	}

	/**
	 * 获取旋转时需要更新的矩形
	 */
	protected Rect getRotateUpdateRect()
	{
		// Builds a square dirty region around the rotated box that covers the box at any angle and
		// the rotate handle, so stale pixels are cleared while rotating.
		Rect rcUpdate = new Rect(0, 0, 0, 0);

		/* 以旋转后外接矩形的中心为圆心计算旋转时的更新范围 */
		float fSideW = mrcHot.width() + 8;
		float fSideH = mrcHot.height() + 8;

		// Radius is half the larger of the diagonal and height plus 34. For a 100x60 box padded to
		// 108x68, the diagonal is about 127.6, which exceeds 102, giving 63.8.
		float fTempR1 = (float) Math.sqrt(fSideW * fSideW + fSideH * fSideH);
		float fTempR2;
		if (fTempR1 > fSideH + 30f + 4f)
		{
			fTempR2 = fTempR1 / 2f;
		}
		else
		{
			fTempR2 = (fSideH + 30f + 4f) / 2f;
		}

		// Half height plus 30 reaches the rotate handle, plus 10 spare. For 68 this gives 74,
		// which beats 63.8, so the region is the centre ±74 plus the brush margin.
		float fTempR3 = fSideH / 2f + 30f + 10f;
		float fUpdateRadius;
		if (fTempR2 > fTempR3)
		{
			fUpdateRadius = fTempR2;
		}
		else
		{
			fUpdateRadius = fTempR3;
		}

		float[] fPoints;
		fPoints = new float[] { mrcHot.left, mrcHot.top, mrcHot.right, mrcHot.top, mrcHot.right, mrcHot.bottom, mrcHot.left, mrcHot.bottom };
		Matrix matrix = new Matrix();
		matrix.setRotate(mfRotateAngle, mptCenter.x, mptCenter.y);
		matrix.mapPoints(fPoints);

		Rect rc = formRectFromPointArray(fPoints);

		rcUpdate.set(rc.centerX() - (int) fUpdateRadius, rc.centerY() - (int) fUpdateRadius, rc.centerX() + (int) fUpdateRadius, rc.centerY() + (int) fUpdateRadius);

		// Adds at least 10 px, or the stroke width if larger, so a thick stroke at the edge is
		// still repainted.
		int nBrushWidth = Math.max(10, mnWidth);
		rcUpdate.left -= nBrushWidth;
		rcUpdate.right += nBrushWidth;
		rcUpdate.top -= nBrushWidth;
		rcUpdate.bottom += nBrushWidth;

		return rcUpdate;
	}

	protected Rect formRectFromPointArray(float[] fPoints)
	{
		// Returns the integer bounds of x,y pairs. An odd-length array returns an empty rectangle
		// at (0,0).
		int nCount = fPoints.length;
		Rect rect = new Rect(0, 0, 0, 0);
		if (nCount % 2 != 0)
		{
			return rect;
		}

		float left = (int) fPoints[0];
		float right = (int) fPoints[0];
		float top = (int) fPoints[1];
		float bottom = (int) fPoints[1];
		for (int i = 0; i < nCount - 1; i = i + 2)
		{
			if (left > fPoints[i])
			{
				left = fPoints[i];
			}
			else if (right < fPoints[i])
			{
				right = fPoints[i];
			}

			if (top > fPoints[i + 1])
			{
				top = fPoints[i + 1];
			}
			else if (bottom < fPoints[i + 1])
			{
				bottom = fPoints[i + 1];
			}
		}

		rect.set((int) left, (int) top, (int) right, (int) bottom);

		return rect;
	}

	protected ModifyType decideModifyType(Point pt, boolean bForPPT)
	{
		// The touch is un-rotated first, then tested against a hit radius of 1% of the canvas
		// width, 10 px on a 1000 px canvas.
		float[] pts = { pt.x, pt.y };
		Matrix mtx = new Matrix();
		mtx.setRotate(-mfRotateAngle, mptCenter.x, mptCenter.y);
		mtx.mapPoints(pts);

		PointF ptTouch = new PointF(pts[0], pts[1]);
		ModifyType nStretchType = ModifyType.MT_NONE;
		int size = (int) (mSurface.getCanvasWidth() * 0.01f);

		// Handles are tested in a fixed order, LT, TC, RT, LC, RC, LB, BC, RB, and the first
		// within range wins; this order decides the result when a small box puts handles close
		// together. The rotate handle is not tested here.
		if (calcGapOfpoints(ptTouch, mHotpoints.mptLT) <= size)
		{
			nStretchType = ModifyType.MT_LT;

		}
		else if (calcGapOfpoints(ptTouch, mHotpoints.mptTC) <= size)
		{
			nStretchType = ModifyType.MT_TC;

		}
		else if (calcGapOfpoints(ptTouch, mHotpoints.mptRT) <= size)
		{
			nStretchType = ModifyType.MT_RT;

		}
		else if (calcGapOfpoints(ptTouch, mHotpoints.mptLC) <= size)
		{
			nStretchType = ModifyType.MT_LC;

		}
		else if (calcGapOfpoints(ptTouch, mHotpoints.mptRC) <= size)
		{
			nStretchType = ModifyType.MT_RC;

		}
		else if (calcGapOfpoints(ptTouch, mHotpoints.mptLB) <= size)
		{
			nStretchType = ModifyType.MT_LB;

		}
		else if (calcGapOfpoints(ptTouch, mHotpoints.mptBC) <= size)
		{
			nStretchType = ModifyType.MT_BC;

		}
		else if (calcGapOfpoints(ptTouch, mHotpoints.mptRB) <= size)
		{
			nStretchType = ModifyType.MT_RB;

		}
		else if (mrcHot.contains((int) ptTouch.x, (int) ptTouch.y))
		{
			nStretchType = ModifyType.MT_MOVE;
		}
		else if (bForPPT)
		{
			nStretchType = ModifyType.MT_NO_OPRATION;
		}

		return nStretchType;
	}

	/**
	 * 功能: 获取需要刷新的区域<br>
	 */
	public abstract Rect getUpdateRect();

	/**
	 * 根据旋转角度调整图形及热区的位置
	 */
	protected void adjustGraph(float fAngle)
	{
		// 根据旋转角度计算中心点
		Matrix matrix = new Matrix();
		// After a stretch, the box centre can sit away from the pivot. The rotated box centre is
		// where it currently appears, and the shape is translated so its unrotated centre lands
		// there, then pivots on its own centre. Its rendered centre stays put.
		matrix.setRotate(fAngle, mptCenter.x, mptCenter.y);
		PointF ptRotateCenter = new PointF((mrcHot.left + mrcHot.right) / 2f, (mrcHot.top + mrcHot.bottom) / 2f);
		float[] pts = new float[] { ptRotateCenter.x, ptRotateCenter.y };
		matrix.mapPoints(pts);
		mptCenter.x = pts[0];
		mptCenter.y = pts[1];

		// 调整图形外接矩形位置
		float fdX = mptCenter.x - ptRotateCenter.x;
		float fdY = mptCenter.y - ptRotateCenter.y;
		if (fdX != 0 || fdY != 0)
		{
			// The offset is truncated to int, so a sub-pixel shift smaller than 1 is dropped.
			moveGraph((int) fdX, (int) fdY);
			moveHotData((int) fdX, (int) fdY);
		}

		// The pivot is reset to the box centre after moving; moveHotData has also shifted it, so
		// this recomputation sets the final value.
		mptCenter.x = (mrcHot.left + mrcHot.right) / 2f;
		mptCenter.y = (mrcHot.top + mrcHot.bottom) / 2f;
	}

	/**
	 * 是否显示名字
	 * 
	 * @param bEnable
	 *            显示或不显示
	 */
	public void showDrawerName(boolean bEnable)
	{
		mbDisName = bEnable;
	}

	/**
	 * 是否显示"图"的图标
	 * 
	 * @param bEnable
	 *            显示或不显示
	 */
	public void showDrawerIcon(boolean bEnable)
	{
		mbDisIcon = bEnable;
	}

	/**
	 * 功能: 最后一个点是否为备用点。
	 */
	public boolean isSparePoint()
	{
		return mbSparePoint;
	}

	/**
	 * 功能: 设置最后一个点是否为备用点。
	 */
	public void setSparePoint(boolean bVal)
	{
		mbSparePoint = bVal;
	}

	/**
	 * 终结一此图形
	 * 
	 * @return true表示该图形有效，否则返回false；
	 */
	public abstract boolean finishGraph();

	/**
	 * 终结一次还原图形
	 * 
	 * @return true表示该图形有效，否则返回false；
	 */
	public abstract boolean finishRecoveryGraph();

	/**
	 * 设置图形相对剪切内容的偏移量,该方法目前仅限于老师和学生标注过程
	 */
	public abstract void setGraphOffset(int nOffsetX, int nOffsetY);

	/**
	 * 设置图形相对于画布的比例,该方法目前仅限于老师和学生标注过程
	 * 
	 * @param fScaleX
	 *            x轴缩放比例
	 * @param fScaleY
	 *            y轴缩放比例
	 */
	public abstract void setGraphScale(float fScaleX, float fScaleY);

	/**
	 * 获得图形还原数据
	 */
	public abstract void getRecoveryPoint(ArrayList<PointF> listRealPoint);

	public Rect getHotRect()
	{
		// Returns the live rectangle, not a copy, so a caller that changes it changes this shape's
		// hit area.
		return mrcHot;
	}

	public double getRotateAngle()
	{
		return mfRotateAngle;
	}

	/*
	 * 获得左下角的坐标(旋转后原坐标点)
	 */
	public Point getLeftBottomBorder()
	{
		// Rotates all four corners and takes the smallest x and largest y, which is the lower-left
		// of the rotated box's axis-aligned bounds. At 45° that point is not one of the corners.
		Matrix matrix = new Matrix();
		matrix.setRotate(mfRotateAngle, mptCenter.x, mptCenter.y);

		float[] pts = new float[2];
		pts[0] = mHotpoints.mptLT.x * 1.f - 0;
		pts[1] = mHotpoints.mptLT.y * 1.f - 0;

		matrix.mapPoints(pts);
		PointF ptLT = new PointF(pts[0], pts[1]);

		pts[0] = mHotpoints.mptRT.x * 1.f - 0;
		pts[1] = mHotpoints.mptRT.y * 1.f - 0;
		matrix.mapPoints(pts);
		PointF ptRT = new PointF(pts[0], pts[1]);

		pts[0] = mHotpoints.mptLB.x * 1.f - 0;
		pts[1] = mHotpoints.mptLB.y * 1.f - 0;
		matrix.mapPoints(pts);
		PointF ptLB = new PointF(pts[0], pts[1]);

		pts[0] = mHotpoints.mptRB.x * 1.f - 0;
		pts[1] = mHotpoints.mptRB.y * 1.f - 0;
		matrix.mapPoints(pts);
		PointF ptRB = new PointF(pts[0], pts[1]);

		float minx = (ptLT.x <= ptRT.x ? ptLT.x : ptRT.x);
		minx = Math.min(minx, (ptLB.x <= ptRB.x ? ptLB.x : ptRB.x));

		float maxy = (ptLT.y >= ptRT.y ? ptLT.y : ptRT.y);
		maxy = Math.max(maxy, (ptLB.y >= ptRB.y ? ptLB.y : ptRB.y));

		return new Point((int) minx, (int) maxy);
	}

	public Point getOriginHotLTpoint(){
		return new Point(mptOriginLT.x,mptOriginLT.y);
	}
	public Point getOriginHotRBpoint(){
		return new Point(mprOriginRB.x,mprOriginRB.y);
	}

	public Point getHotLTpoint(){
		return new Point(mrcHot.left,mrcHot.top);
	}

	public Point getHotRBpoint(){
		return new Point(mrcHot.right,mrcHot.bottom);
	}

	public void transformPoint(PointF pt)
	{
		// The input is truncated to int before rotating and again after, so (10.7,3.2) is rotated
		// as (10,3).
		float pts[] = { (int) pt.x, (int) pt.y };
		Matrix matrix = new Matrix();
		matrix.setRotate(mfRotateAngle, mptCenter.x, mptCenter.y);
		matrix.mapPoints(pts);
		pt.x = (int) pts[0];
		pt.y = (int) pts[1];
	}

	public void transformPoint(Point pt)
	{
		float pts[] = { pt.x, pt.y };
		Matrix matrix = new Matrix();
		matrix.setRotate(mfRotateAngle, mptCenter.x, mptCenter.y);
		matrix.mapPoints(pts);
		pt.x = (int) pts[0];
		pt.y = (int) pts[1];
	}

	public void stopMultiScale()
	{
		mbStartMultiScale = false;
	}

	// 是否处于多指缩放状态
	public boolean isStartMultiScaleState()
	{
		return mbStartMultiScale;
	}

	/**
	 * 功能: 增加要画的点。
	 */
	public abstract void addPoint(WBShareCommon.MouseState nStatus, Point pt, Rect rcClip, boolean bNeedReDraw);

	public abstract void addPoint(WBShareCommon.MouseState nStatus, PointF pt, Rect rcClip, boolean bNeedReDraw);

	/**
	 * 添加画笔还原坐标点
	 */
	public abstract void addRecoveryPoint(ArrayList<PointF> pLstRealPoint);

	public abstract void addRecoveryPoint(AnnotationDefines.ANNO_RECOVERY_PACKET pRecoveryPacket);

	/**
	 * 功能: 重绘<br>
	 **/
	public abstract void draw(Canvas od, Rect rcUpdate);

	/**
	 * 画到base上
	 */
	public abstract void draw2Base(Canvas canvas, Rect rcUpdate);

	// 画所属者姓名
	public void drawStudentName(Canvas canvas)
	{
		if (mrcName.isEmpty())
			return;

		// 绘制框的底色
		Paint paintBkgrd = new Paint();
		paintBkgrd.setAntiAlias(true);
		paintBkgrd.setStyle(Style.FILL);
		paintBkgrd.setColor(Color.rgb(236, 236, 236));
		canvas.drawRect(mrcName, paintBkgrd);

		// 绘制边框
		Paint paintFrame = new Paint();
		paintFrame.setAntiAlias(true);
		paintFrame.setStyle(Style.STROKE);
		paintFrame.setStrokeWidth(1);
		paintFrame.setColor(Color.rgb(136, 196, 255));

		// 文字的垂直居中
		FontMetrics fontMetrics = mpaintDrawName.getFontMetrics();
		// ascent is negative, so subtracting it puts the baseline one ascent below the top, plus 5
		// px; the text sits 5 px down, matching half of the 10 px height padding.
		int nTextLineTop = mrcName.top - (int) fontMetrics.ascent + 5;

		// 绘制外嵌边框
		canvas.drawRect(mrcName, paintFrame);

		// 绘制姓名
		canvas.drawText(mszOwnerName, mrcName.left + 10, nTextLineTop, mpaintDrawName);
	}

	// 画图形图标
	public void drawGraphIcon(Canvas canvas)
	{
		if (mbmpGraphIcon != null)
		{
			// The source rectangle is fixed at 30x30 px, so only that top-left area of the bitmap
			// is scaled into mrcIcon.
			canvas.drawBitmap(mbmpGraphIcon, new Rect(0, 0, 30, 30), mrcIcon, mpaintDrawBitmap);
		}
	}

	protected void storeOriginLTAndRBPoints()
	{
		// Records the current hot rectangle corners so they can later be read back through
		// getOriginHotLTpoint and getOriginHotRBpoint.
		mptOriginLT.x = mrcHot.left;
		mptOriginLT.y = mrcHot.top;
		mprOriginRB.x = mrcHot.right;
		mprOriginRB.y = mrcHot.bottom;
	}

	public void recycle()
	{
	}
}
