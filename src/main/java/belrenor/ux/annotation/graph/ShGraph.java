/*
 * Base class for an editable annotation shape on a drawing surface. It keeps the shape's points in
 * mptArray and a padded bounding box in mrcHot, with eight resize handles and a rotate handle in
 * mHotpoints. It also keeps a rotation angle that is applied about mptCenter whenever positions
 * are mapped to the screen. A touch is classified by decideModifyType, which rotates it back and
 * hit-tests the handles; modifyGraph then moves, rotates or stretches the shape. Stretching picks
 * new corners and a fixed anchor in calcStretchPoint, then rescales every point about that anchor
 * in stretchGraph. Subclasses collect points and draw through the abstract methods, and the
 * helpers here draw selection frames, handles and the owner label with static paints that every
 * instance shares.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.common.Common;
import belrenor.nt.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.CSize;
import belrenor.ux.annotation.HotPoints;
import belrenor.ux.annotation.SbCanvas;
import belrenor.ux.annotation.WBShareCommon.MouseState;
import belrenor.ux.annotation.graph.GhCommom.ModifyType;

public abstract class ShGraph
{
	/**
	 * Stroke width in pixels applied to mpaint; setWidth also adds half of it to the hot-box
	 * padding.
	 */
	protected int				mnWidth										= 2;
	protected int				mclr										= Color.RED;
	protected int				mnAddPoints									= 0;
	protected boolean			mbSparePoint								= false;
	protected Point				mptOriginLT									= new Point(0, 0);
	protected Point				mprOriginRB									= new Point(0, 0);
	/**
	 * Rotation in degrees passed to Matrix.setRotate about mptCenter; calcRotateAngle gives 0 when
	 * the touch is straight above the centre and grows clockwise on screen, e.g. 90 to the right.
	 */
	protected float				mfRotateAngle								= 0;

	/**
	 * Alpha copied into mpaint at the start of the six-argument draw.
	 */
	public int					mnalpha;
	/**
	 * Last touch point of a move drag: each move step shifts by the distance from it and then
	 * stores the new touch point, so it must hold the drag's start point before the first step.
	 */
	protected Point				mptModifyOrg								= new Point(0, 0);

	/**
	 * Bounding box of mptArray padded by setHotData, kept in the unrotated frame; handle positions
	 * and hit tests are measured against it.
	 */
	protected Rect				mrcHot										= new Rect(0, 0, 0, 0);

	/**
	 * Handle positions in the same unrotated frame as mrcHot; getModifyPoint and
	 * getLeftBottomBorder rotate them into screen positions.
	 */
	protected HotPoints			mHotpoints									= new HotPoints();
	protected ModifyType		mnModifyType								= ModifyType.MT_NONE;
	/**
	 * Shape points, edited in place by moveGraph and stretchGraph.
	 */
	public ArrayList<PointF>	mptArray									= new ArrayList<PointF>();
	protected Context			mContext;
	protected SbCanvas			mSurface;

	/**
	 * Once true, the six-argument draw also paints the shape onto the base canvas.
	 */
	public boolean				mbFinish									= false;
	protected boolean			mbHalfFinish								= false;
	protected boolean			mbDataFormed								= false;
	protected boolean			mbStartMultiScale							= false;
	protected boolean			mbDisName									= false;
	protected boolean			mbDisIcon									= false;

	/**
	 * Compared with mdwDrawerIp in drawHotShape: when they differ the box is only shaded, with no
	 * frame or handles.
	 */
	public int					mdwOwnerIP									= 0;
	protected int				mdwDrawerIp									= 0;
	protected String			mszOwnerName								= null;
	protected String			mszDrawername								= null;
	/**
	 * Static paints are shared by all instances; every constructor call reconfigures them, and
	 * mpaintDrawBitmap is replaced by a new object each time.
	 */
	protected static Paint		mpaintDrawBitmap;
	protected static Paint		mpaintOtherHot;
	protected static Paint		mpaintHotFrame;
	protected static Paint		mpaintRgnFrame;

	protected static Paint		mpaintHotStretch;

	protected static Paint		mpaintRotate;

	protected static Paint		mpaintModifyHot;
	protected static Paint		mpaintMove;
	protected static Paint		mpaintModifyRotate;

	protected Bitmap			mbmpGraphIcon								= null;

	protected static Paint		mpaintDrawName;
	protected Rect				mrcName										= new Rect();
	protected Rect				mrcIcon										= new Rect();
	protected PointF			mptCenter									= new PointF(0.0f, 0.0f);
	/**
	 * Label size set by setOwnerName: text width plus 10 on each side, line height plus 5 above
	 * and below.
	 */
	protected CSize				mcsLabel									= new CSize();

	/**
	 * Canvas size from the constructor or setCanvasSize; the handle and minimum-size thresholds in
	 * this class read mSurface.mnCanvasWidth instead.
	 */
	protected int				mnCanvasWidth								= 0;
	protected int				mnCanvasHeight								= 0;

	protected Bitmap			mbitmap										= null;
	protected Paint				mpaint										= null;

	protected float				mnOrgTouchGap								= 1.0f;

	public boolean				mbFromInternet								= false;

	/**
	 * When set, a finished shape is not copied onto the base canvas in draw.
	 */
	public boolean				mbAutoClean									= false;
	/**
	 * False makes drawHistory skip the shape.
	 */
	public boolean				mbDrawable									= true;

	protected float				mnOffsetX									= 0.0f;
	protected float				mnOffsetY									= 0.0f;

	protected float				mfBaseScale									= 1.0f;

	/**
	 * Creates the shared paint objects once per class load; the constructor sets their styles.
	 */
	static
	{
		mpaintDrawBitmap = new Paint();
		mpaintOtherHot = new Paint();
		mpaintHotFrame = new Paint();
		mpaintRgnFrame = new Paint();
		mpaintHotStretch = new Paint();

		mpaintRotate = new Paint();

		mpaintModifyRotate = new Paint();
		mpaintModifyHot = new Paint();
		mpaintMove = new Paint();

		mpaintDrawName = new Paint();
	}

	public ShGraph(Context context, int canvasWidth, int canvasHeight, SbCanvas sbCanvas)
	{
		mContext = context;
		mSurface = sbCanvas;

		// Per-instance stroke paint built from the current colour and width; setColor, setWidth
		// and the alpha step in draw keep it in step with those fields.
		mpaint = new Paint();
		mpaint.setColor(mclr);
		mpaint.setDither(true);
		mpaint.setAntiAlias(true);
		mpaint.setStrokeWidth(mnWidth);
		mpaint.setStyle(Paint.Style.STROKE);
		mpaint.setStrokeCap(Cap.ROUND);
		mpaint.setStrokeJoin(Join.ROUND);

		// Dash pattern for the frame paints below: a 5dp dash then a 3dp gap, applied with phase
		// 1.
		float interval = Common.dip2px(mContext, 3.0f);
		float frameLineLength = Common.dip2px(mContext, 5.0f);

		// 选框画笔
		mpaintHotFrame.setAntiAlias(true);
		mpaintHotFrame.setStyle(Style.STROKE);
		mpaintHotFrame.setStrokeWidth(Common.dip2px(mContext, 2.0f));
		mpaintHotFrame.setColor(Color.rgb(64, 64, 225));
		mpaintHotFrame.setPathEffect(new DashPathEffect(new float[] { frameLineLength, interval, frameLineLength, interval }, 1));

		// 半成品框
		mpaintRgnFrame.setAntiAlias(true);
		mpaintRgnFrame.setStyle(Style.STROKE);
		mpaintRgnFrame.setStrokeWidth(Common.dip2px(mContext, 1.0f));
		mpaintRgnFrame.setColor(0xFF000000);
		mpaintRgnFrame.setPathEffect(new DashPathEffect(new float[] { frameLineLength, interval, frameLineLength, interval }, 1));

		// 移动选框
		mpaintMove.setAntiAlias(true);
		mpaintMove.setStyle(Style.STROKE);
		mpaintMove.setStrokeWidth(Common.dip2px(mContext, 2.0f));
		mpaintMove.setColor(0xFFFF0000);
		mpaintMove.setPathEffect(new DashPathEffect(new float[] { frameLineLength, interval, frameLineLength, interval }, 1));

		// 伸缩热点画笔
		mpaintHotStretch.setAntiAlias(true);
		mpaintHotStretch.setStyle(Style.STROKE);
		mpaintHotStretch.setStrokeWidth(Common.dip2px(mContext, 2.0f));
		mpaintHotStretch.setColor(Color.GREEN);

		// 他人热点遮罩
		mpaintOtherHot.setAntiAlias(true);
		mpaintOtherHot.setStyle(Style.FILL);
		mpaintOtherHot.setColor(Color.argb(60, 50, 50, 50));

		// 旋转热点画笔
		mpaintRotate.setAntiAlias(true);
		mpaintRotate.setStyle(Style.FILL);
		mpaintRotate.setColor(Color.rgb(0, 155, 0));

		// 变形旋转点画笔
		mpaintModifyRotate.setAntiAlias(true);
		mpaintModifyRotate.setStyle(Style.FILL);
		mpaintModifyRotate.setColor(0XFFFF0000);

		// 变形热点画笔
		mpaintModifyHot.setColor(Color.RED);
		mpaintModifyHot.setDither(true);
		mpaintModifyHot.setAntiAlias(true);
		mpaintModifyHot.setStrokeWidth(Common.dip2px(mContext, 2.0f));
		mpaintModifyHot.setStyle(Paint.Style.STROKE);
		mpaintModifyHot.setStrokeCap(Cap.ROUND);
		mpaintModifyHot.setStrokeJoin(Join.ROUND);

		// 绘图区域内图片
		mpaintDrawBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
		mpaintDrawBitmap.setAntiAlias(true);
		mpaintDrawBitmap.setFilterBitmap(true);
		mpaintDrawBitmap.setStrokeJoin(Join.ROUND);
		mpaintDrawBitmap.setStrokeCap(Cap.ROUND);

		mpaintDrawName.setColor(Color.BLACK);
		mpaintDrawName.setTextSize(Common.sp2px(context, 16.0f));
		mpaintDrawName.setAntiAlias(true);

		mnCanvasWidth = canvasWidth;
		mnCanvasHeight = canvasHeight;
	}

	public void setOffset(int nOffsetWidth, int nOffsetHeight)
	{
		mnOffsetX = nOffsetWidth;
		mnOffsetY = nOffsetHeight;
	}

	public void setBaseScale(float fScale)
	{
		mfBaseScale = fScale;
	}

	public float getBaseScale()
	{
		return mfBaseScale;
	}

	/**
	 * Padding passed to setHotData is 0.5% of the surface canvas width plus half the stroke,
	 * halved with integer division: with a 1000 px surface and width 7 that is 5 + 3 = 8 px on
	 * every side. With no points the box is left as it was.
	 */
	public void setWidth(int width)
	{
		mnWidth = width;
		mpaint.setStrokeWidth(width);

		this.setHotData((int) (mSurface.mnCanvasWidth * 0.005f + mnWidth / 2), (int) (mSurface.mnCanvasWidth * 0.005f + mnWidth / 2));
	}

	public void setCanvasSize(CSize csSize)
	{
		mnCanvasWidth = csSize.cx;
		mnCanvasHeight = csSize.cy;
	}

	public int getWidth()
	{
		return mnWidth;
	}

	public void setColor(int color)
	{
		mclr = color;
		mpaint.setColor(mclr);
	}

	public int getColor()
	{
		return mclr;
	}

	public ModifyType getModifyType()
	{
		return mnModifyType;
	}

	/**
	 * Returns the active handle rotated into its screen position, with coordinates truncated to
	 * int before and after the rotation. It returns null for move, none, no-operation,
	 * multi-stretch and any other type not listed in the switch.
	 */
	public Point getModifyPoint()
	{
		Point pt = null;
		switch (mnModifyType)
		{
			case MT_LT:
				pt = new Point((int) mHotpoints.mptLT.x, (int) mHotpoints.mptLT.y);
				break;
			case MT_TC:
				pt = new Point((int) mHotpoints.mptTC.x, (int) mHotpoints.mptTC.y);
				break;
			case MT_RT:
				pt = new Point((int) mHotpoints.mptRT.x, (int) mHotpoints.mptRT.y);
				break;
			case MT_LC:
				pt = new Point((int) mHotpoints.mptLC.x, (int) mHotpoints.mptLC.y);
				break;
			case MT_RC:
				pt = new Point((int) mHotpoints.mptRC.x, (int) mHotpoints.mptRC.y);
				break;
			case MT_LB:
				pt = new Point((int) mHotpoints.mptLB.x, (int) mHotpoints.mptLB.y);
				break;
			case MT_BC:
				pt = new Point((int) mHotpoints.mptBC.x, (int) mHotpoints.mptBC.y);
				break;
			case MT_RB:
				pt = new Point((int) mHotpoints.mptRB.x, (int) mHotpoints.mptRB.y);
				break;
			case MT_ROTATE:
				pt = new Point((int) mHotpoints.mptRotate.x, (int) mHotpoints.mptRotate.y);
				break;
		}

		if (null != pt)
		{
			float[] anchor = { pt.x, pt.y };
			Matrix matrix = new Matrix();
			matrix.setRotate(mfRotateAngle, mptCenter.x, mptCenter.y);
			matrix.mapPoints(anchor);
			pt.x = (int) anchor[0];
			pt.y = (int) anchor[1];
		}

		return pt;
	}

	public abstract void draw(Canvas canvas, Rect rect);

	public abstract void draw2Base(Canvas canvas, Rect rect);

	public Bitmap getBitmap()
	{
		return mbitmap;
	}

	public void recycle()
	{
	}

	public abstract void addPoint(MouseState nMouseState, Point pt, Rect rect, boolean bNowTime);

	public abstract void addPoint(MouseState nMouseState, PointF ptf, Rect rect, boolean bNowTime);

	public abstract void addRecoveryPoint(AnnotationDefines.ANNO_RECOVERY_PACKET annoRecoveryPacket);

	public abstract void addRecoveryPoint(ArrayList<PointF> ptArray);

	public abstract boolean finishGraph();

	public abstract boolean finishRecoveryGraph();

	public abstract Rect getUpdateRect();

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

	public void setFinish(boolean finish)
	{
		mbFinish = finish;
	}

	public abstract void setGraphOffset(int nOffsetWidth, int nOffsetHeight);

	public abstract void setGraphScale(float scaleWidth, float scaleHeight);

	public abstract void getRecoveryPoint(ArrayList<PointF> ptArray);

	public void setOwnerIP(int ip)
	{
		mdwOwnerIP = ip;
	}

	public void setDrawerIP(int ip)
	{
		mdwDrawerIp = ip;
	}

	public void setDrawerName(String name)
	{
		mszDrawername = name;
	}

	/**
	 * Worked: text 80 px wide with font metrics top -15, bottom 4 and leading 0 gives a label of
	 * 100 by 29. The 10 and 5 paddings match the offsets drawStudentName uses to place the text.
	 */
	public void setOwnerName(String ownerName)
	{
		mszOwnerName = ownerName;
		mcsLabel.cx = (int) mpaintDrawName.measureText(ownerName);
		Paint.FontMetrics fm = mpaintDrawName.getFontMetrics();
		mcsLabel.cy = (int) (-fm.top + fm.bottom + fm.leading);
		mcsLabel.cx += 10 * 2;
		mcsLabel.cy += 5 * 2;
	}

	/**
	 * Scales uniformly about the box centre. Width and height are rounded, but each half is
	 * integer-halved, so odd sizes lose a pixel. Worked: a 100x50 box centred at (150,75) with
	 * scale 2 becomes LT (50,25) and RB (250,125), and every point ends up twice as far from
	 * (150,75).
	 */
	protected void scaleGraph(float scale)
	{
		Point ptOrgCenter = new Point(mrcHot.centerX(), mrcHot.centerY());

		int width = (int) (mrcHot.width() * scale + 0.5f);
		int height = (int) (mrcHot.height() * scale + 0.5f);

		Point ptLT = new Point(ptOrgCenter.x - width / 2, ptOrgCenter.y - height / 2);
		Point ptRB = new Point(ptOrgCenter.x + width / 2, ptOrgCenter.y + height / 2);
		PointF ptModifyOrg = new PointF(ptOrgCenter.x, ptOrgCenter.y);

		stretchGraph(ptLT, ptRB, ptModifyOrg);
	}

	/**
	 * Scale factors compare the new span with the current mrcHot, so mrcHot must still hold the
	 * old box on entry; it is overwritten only after the points move. Example: box x 100..200 with
	 * RB dragged to 250 and anchor x 100 gives a factor of 1.5, and a point at x 150 moves to 175.
	 * Unlike setHotData, this leaves mptCenter unchanged, so it keeps the old pivot until
	 * adjustGraph resets it.
	 */
	protected void stretchGraph(Point ptLT, Point ptRB, PointF ptModifyOrg)
	{
		float scaleWidth = (float) Math.abs(ptRB.x - ptLT.x) / (float) mrcHot.width();
		float scaleHeight = (float) Math.abs(ptRB.y - ptLT.y) / (float) mrcHot.height();
		for (PointF pt : mptArray)
		{
			pt.x = ptModifyOrg.x + (pt.x - ptModifyOrg.x) * scaleWidth;
			pt.y = ptModifyOrg.y + (pt.y - ptModifyOrg.y) * scaleHeight;
		}

		// sort() swaps reversed edges so that left <= right and top <= bottom before the handles
		// are derived.
		mrcHot.set(ptLT.x, ptLT.y, ptRB.x, ptRB.y);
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
		mHotpoints.mptTC.x = (mrcHot.left + mrcHot.right) / 2.0f;

		mHotpoints.mptLC.x = mrcHot.left;
		mHotpoints.mptLC.y = (mrcHot.top + mrcHot.bottom) / 2.0f;

		mHotpoints.mptRC.x = mrcHot.right;
		mHotpoints.mptRC.y = (mrcHot.top + mrcHot.bottom) / 2.0f;

		mHotpoints.mptBC.y = mrcHot.bottom;
		mHotpoints.mptBC.x = (mrcHot.left + mrcHot.right) / 2.0f;

		// Rotate handle sits 30 px above the top centre, the same offset setHotData uses.
		mHotpoints.mptRotate.x = mHotpoints.mptTC.x;
		mHotpoints.mptRotate.y = mHotpoints.mptTC.y - 30;
	}

	protected void modifyGraph(Point pt, ModifyType nModifyType)
	{
		// Only the move and rotate branches act directly. Any other type not listed falls through
		// to stretchGraph(pt), which reads the field mnModifyType rather than nModifyType, so the
		// two must agree.
		if (ModifyType.MT_MOVE == nModifyType)
		{
			int dx = pt.x - mptModifyOrg.x;
			int dy = pt.y - mptModifyOrg.y;
			moveGraph(dx, dy);
			moveHotData(dx, dy);

			mptModifyOrg.x = pt.x;
			mptModifyOrg.y = pt.y;
		}
		else if (ModifyType.MT_ROTATE == nModifyType)
		{
			// Only the angle changes; points and box stay in the unrotated frame, and the rotation
			// is applied when positions are mapped about mptCenter.
			mfRotateAngle = calcRotateAngle(pt, mptCenter);
		}
		else if (ModifyType.MT_MULTI_STRETCH == nModifyType)
		{

		}
		else if (ModifyType.MT_NO_OPRATION == nModifyType || ModifyType.MT_NONE == nModifyType)
		{

		}
		else
			stretchGraph(pt);
	}

	/**
	 * Translates only the points; callers pair it with moveHotData so that the box and handles
	 * follow.
	 */
	protected void moveGraph(int dx, int dy)
	{
		for (PointF pt : mptArray)
		{
			pt.x += dx;
			pt.y += dy;
		}
	}

	/**
	 * Returns the clockwise screen angle of pt around the centre, measured from straight up, in
	 * screen coordinates where y grows downward; the factor turns atan's radians into degrees.
	 * Offsets from the centre give these results: (0,-10) gives 0, (10,-10) gives 45, (10,0) gives
	 * 90, (10,10) gives 135, (0,10) gives 180, (-10,10) gives 225, (-10,0) gives 270 and (-10,-10)
	 * gives 315.
	 */
	protected float calcRotateAngle(Point pt, PointF grahCenter)
	{
		float fAngle = 0;
		double dx = pt.x - grahCenter.x;
		double dy = pt.y - grahCenter.y;

		if (dx > 0 && dy > 0) // 第一象限
		{
			fAngle = 90;
			double dAngle = Math.abs(Math.atan(dy / dx) * 57.295780490442965);
			fAngle += dAngle;
		}
		else if (dx <= 0 && dy >= 0) // 第二象限
		{
			if (dy > 0)
			{
				double dAngle = Math.abs(Math.atan(dx / dy) * 57.295780490442965);
				fAngle = 180;
				fAngle += dAngle;
			}
			else if (dy == 0)
			{
				// Covers a point straight left, and also a touch exactly on the centre, where dx
				// and dy are both 0.
				fAngle = 270;
			}
			else
			{
				fAngle = 180;
			}
		}
		else if (dx < 0 && dy < 0) // 第三象限
		{
			fAngle = 270;
			double dAngle = Math.abs(Math.atan(dy / dx) * 57.295780490442965);
			fAngle += dAngle;
		}
		else
		// 第四象限
		{
			// Reached for dx > 0 with dy <= 0, and for dx == 0 with dy < 0. When dy is 0, dx/dy is
			// positive infinity and atan returns a right angle, so a point straight right gives
			// 90.
			double dAngle = Math.abs(Math.atan(dx / dy) * 57.295780490442965);
			fAngle = 0;
			fAngle += dAngle;
		}

		return fAngle;
	}

	/**
	 * Shifts every cached geometry value by the same delta, including mptCenter, so the rotation
	 * pivot travels with the shape and the rotated picture is simply translated.
	 */
	protected void moveHotData(int dx, int dy)
	{
		mrcHot.left += dx;
		mrcHot.right += dx;
		mrcHot.top += dy;
		mrcHot.bottom += dy;

		mptCenter.x += dx;
		mptCenter.y += dy;

		mHotpoints.mptLT.x += dx;
		mHotpoints.mptLT.y += dy;
		mHotpoints.mptRB.x += dx;
		mHotpoints.mptRB.y += dy;
		mHotpoints.mptLB.x += dx;
		mHotpoints.mptLB.y += dy;
		mHotpoints.mptRT.x += dx;
		mHotpoints.mptRT.y += dy;
		mHotpoints.mptTC.x += dx;
		mHotpoints.mptTC.y += dy;
		mHotpoints.mptLC.x += dx;
		mHotpoints.mptLC.y += dy;
		mHotpoints.mptRC.x += dx;
		mHotpoints.mptRC.y += dy;
		mHotpoints.mptBC.x += dx;
		mHotpoints.mptBC.y += dy;

		mHotpoints.mptRotate.x += dx;
		mHotpoints.mptRotate.y += dy;
	}

	/**
	 * Works in the unrotated frame. The touch is rotated back by -mfRotateAngle about mptCenter
	 * before it is compared with mrcHot, so dragging a handle of a rotated shape stretches it
	 * along its own axes. ptLT and ptRB start as the current corners, and calcStretchPoint
	 * overwrites the ones that move.
	 */
	protected void stretchGraph(Point pt)
	{
		float[] anchor = { pt.x, pt.y };
		Matrix matrix = new Matrix();
		matrix.setRotate(-mfRotateAngle, mptCenter.x, mptCenter.y);
		matrix.mapPoints(anchor);

		Point ptModifyTarget = new Point((int) anchor[0], (int) anchor[1]);

		Point ptLT = new Point(mrcHot.left, mrcHot.top);
		Point ptRB = new Point(mrcHot.right, mrcHot.bottom);
		PointF ptStretchOrg = new PointF(0.0f, 0.0f);

		calcStretchPoint(ptLT, ptRB, ptModifyTarget, ptStretchOrg, mnModifyType);

		stretchGraph(ptLT, ptRB, ptStretchOrg);
	}

	/**
	 * Sets the corner pair for the dragged handle and writes the opposite handle into ptModifyOrg
	 * as the fixed anchor for scaling; edge handles change only one coordinate. For the coordinate
	 * that follows the finger, the flags make the minimum-size clamp push that same edge. The
	 * anchored side therefore never moves, and the box cannot flip past it.
	 */
	protected void calcStretchPoint(Point ptLT, Point ptRB, Point pt, PointF ptModifyOrg, ModifyType modifyType)
	{
		boolean bModifyStretchLeftBarForbidden = true;
		boolean bModifyStretchTopBarForbidden = true;

		if (ModifyType.MT_LT == modifyType)
		{
			ptLT.x = pt.x;
			ptLT.y = pt.y;

			ptModifyOrg.x = mHotpoints.mptRB.x;
			ptModifyOrg.y = mHotpoints.mptRB.y;

			bModifyStretchLeftBarForbidden = true;
			bModifyStretchTopBarForbidden = true;
		}
		else if (ModifyType.MT_LB == modifyType)
		{
			ptLT.x = pt.x;
			ptLT.y = mrcHot.top;
			ptRB.x = mrcHot.right;
			ptRB.y = pt.y;

			ptModifyOrg.x = mHotpoints.mptRT.x;
			ptModifyOrg.y = mHotpoints.mptRT.y;

			bModifyStretchLeftBarForbidden = true;
			bModifyStretchTopBarForbidden = false;
		}
		else if (ModifyType.MT_RT == modifyType)
		{
			ptLT.x = mrcHot.left;
			ptLT.y = pt.y;
			ptRB.x = pt.x;
			ptRB.y = mrcHot.bottom;

			ptModifyOrg.x = mHotpoints.mptLB.x;
			ptModifyOrg.y = mHotpoints.mptLB.y;

			bModifyStretchLeftBarForbidden = false;
			bModifyStretchTopBarForbidden = true;
		}
		else if (ModifyType.MT_RB == modifyType)
		{
			ptRB.x = pt.x;
			ptRB.y = pt.y;

			ptModifyOrg.x = mHotpoints.mptLT.x;
			ptModifyOrg.y = mHotpoints.mptLT.y;

			bModifyStretchLeftBarForbidden = false;
			bModifyStretchTopBarForbidden = false;
		}
		if (ModifyType.MT_TC == modifyType)
		{
			ptLT.x = mrcHot.left;
			ptLT.y = pt.y;

			ptModifyOrg.x = mHotpoints.mptBC.x;
			ptModifyOrg.y = mHotpoints.mptBC.y;

			bModifyStretchLeftBarForbidden = false;
			bModifyStretchTopBarForbidden = true;
		}
		else if (ModifyType.MT_LC == modifyType)
		{
			ptLT.x = pt.x;
			ptLT.y = mrcHot.top;

			ptModifyOrg.x = mHotpoints.mptRC.x;
			ptModifyOrg.y = mHotpoints.mptRC.y;

			bModifyStretchLeftBarForbidden = true;
			bModifyStretchTopBarForbidden = true;
		}
		else if (ModifyType.MT_BC == modifyType)
		{
			ptRB.x = mrcHot.right;
			ptRB.y = pt.y;

			ptModifyOrg.x = mHotpoints.mptTC.x;
			ptModifyOrg.y = mHotpoints.mptTC.y;

			bModifyStretchLeftBarForbidden = true;
			bModifyStretchTopBarForbidden = false;
		}
		else if (ModifyType.MT_RC == modifyType)
		{
			ptRB.x = pt.x;
			ptRB.y = mrcHot.bottom;

			ptModifyOrg.x = mHotpoints.mptLC.x;
			ptModifyOrg.y = mHotpoints.mptLC.y;

			bModifyStretchLeftBarForbidden = false;
			bModifyStretchTopBarForbidden = false;
		}

		// Minimum span is 4% of the surface canvas width. Worked: on a 1000 px surface the limit
		// is 40, so dragging LT to x 190 against a right edge of 220 leaves 30 and left becomes
		// 180. Dragging past the opposite edge gives a negative span and is clamped the same way.
		if (ptRB.x - ptLT.x <= mSurface.mnCanvasWidth * 0.04f)
		{
			if (bModifyStretchLeftBarForbidden)
				ptLT.x = (ptRB.x - (int) (mSurface.mnCanvasWidth * 0.04f));
			else
				ptRB.x = (ptLT.x + (int) (mSurface.mnCanvasWidth * 0.04f));
		}

		// Height uses the same limit, also derived from the surface width.
		if (ptRB.y - ptLT.y <= mSurface.mnCanvasWidth * 0.04f)
		{
			if (bModifyStretchTopBarForbidden)
				ptLT.y = (ptRB.y - (int) (mSurface.mnCanvasWidth * 0.04f));
			else
				ptRB.y = (ptLT.y + (int) (mSurface.mnCanvasWidth * 0.04f));
		}
	}

	/**
	 * Euclidean distance, used for the handle hit tests in decideModifyType.
	 */
	protected float calcGapOfpoints(Point pt1, Point pt2)
	{
		float dx = pt1.x - pt2.x;
		float dy = pt1.y - pt2.y;

		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	protected float calcGapOfpoints(PointF pt1, PointF pt2)
	{
		float dx = pt1.x - pt2.x;
		float dy = pt1.y - pt2.y;

		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Rebuilds the box from the points: it takes the int-truncated min and max of all coordinates,
	 * widens them by width on left and right and by height on top and bottom, then sets the centre
	 * and all nine handles. An empty mptArray returns early and leaves the old box, centre and
	 * handles untouched. Example: points (10,20) and (50,80) with padding 5 give a box from 5,15
	 * to 55,85 and a centre of (30,50).
	 */
	protected void setHotData(int width, int height)
	{
		int nPointCount = mptArray.size();

		if (0 >= nPointCount)
			return;

		// Both edges start at the first point, so a later point can widen at most one side per
		// axis and the else-if is enough.
		mrcHot.left = mrcHot.right = (int) mptArray.get(0).x;
		mrcHot.top = mrcHot.bottom = (int) mptArray.get(0).y;

		for (int i = 0; i < nPointCount; i++)
		{
			if (mrcHot.left > (int) mptArray.get(i).x)
			{
				mrcHot.left = (int) mptArray.get(i).x;
			}
			else if (mrcHot.right < (int) mptArray.get(i).x)
			{
				mrcHot.right = (int) mptArray.get(i).x;
			}

			if (mrcHot.top > (int) mptArray.get(i).y)
			{
				mrcHot.top = (int) mptArray.get(i).y;
			}
			else if (mrcHot.bottom < (int) mptArray.get(i).y)
			{
				mrcHot.bottom = (int) mptArray.get(i).y;
			}
		}

		mrcHot.left -= width;
		mrcHot.right += width;
		mrcHot.top -= height;
		mrcHot.bottom += height;

		mptCenter.x = (mrcHot.left + mrcHot.right) / 2.0f;
		mptCenter.y = (mrcHot.top + mrcHot.bottom) / 2.0f;

		mHotpoints.mptLT.x = mrcHot.left;
		mHotpoints.mptLT.y = mrcHot.top;

		mHotpoints.mptRB.x = mrcHot.right;
		mHotpoints.mptRB.y = mrcHot.bottom;

		mHotpoints.mptLB.x = mrcHot.left;
		mHotpoints.mptLB.y = mrcHot.bottom;

		mHotpoints.mptRT.x = mrcHot.right;
		mHotpoints.mptRT.y = mrcHot.top;

		mHotpoints.mptTC.x = mptCenter.x;
		mHotpoints.mptTC.y = mrcHot.top;

		mHotpoints.mptLC.x = mrcHot.left;
		mHotpoints.mptLC.y = mptCenter.y;

		mHotpoints.mptRC.x = mrcHot.right;
		mHotpoints.mptRC.y = mptCenter.y;

		mHotpoints.mptBC.x = mptCenter.x;
		mHotpoints.mptBC.y = mrcHot.bottom;

		mHotpoints.mptRotate.x = mptCenter.x;
		mHotpoints.mptRotate.y = mrcHot.top - 30;
	}

	public int getPointCount()
	{
		return mptArray.size();
	}

	/**
	 * Always draws onto the intermediate canvas. A finished shape is also drawn onto the base
	 * canvas unless mbAutoClean is set or bBaseDrawing is false. While unfinished, the owner label
	 * appears from the second point on, and the icon shows until mbDataFormed is set.
	 */
	public void draw(Bitmap baseBitmap, Bitmap interBitmap, Canvas baseCanvas, Canvas interCanvas, Rect rcUpdate, boolean bBaseDrawing)
	{
		// Alpha goes on mpaint before either canvas is drawn, so both copies use it.
		mpaint.setAlpha(mnalpha);
		draw(interCanvas, rcUpdate);

		if (mbFinish)
		{
			if (!mbAutoClean && bBaseDrawing)
				draw(baseCanvas, rcUpdate);
		}
		else
		{
			if (mbDisName && mptArray.size() >= 2)
				drawStudentName(interCanvas);
			if (mbDisIcon && !mbDataFormed)
				drawGraphIcon(interCanvas);
		}
	}

	public void drawHistory(Canvas canvas, Rect rcUpdate)
	{
		if (!mbDrawable)
			return;

		draw(canvas, rcUpdate);
	}

	/**
	 * When owner and drawer differ, only a translucent grey fill covers the box. Otherwise a
	 * dashed frame is drawn with eight handle squares whose half-side is 0.5% of the surface
	 * width, e.g. 5 px on a 1000 px surface. The handle named by mnModifyType uses the red modify
	 * paint and the rest use the green stretch paint. Coordinates come straight from mrcHot and
	 * mHotpoints, without mfRotateAngle applied.
	 */
	public void drawHotShape(Canvas canvas)
	{
		// Works on a copy, so mrcHot itself is not changed.
		Rect rcDraw = new Rect(mrcHot);
		rcDraw.left = (int) (rcDraw.left * 1.0f - 0.0f);
		rcDraw.right = (int) (rcDraw.right * 1.0f - 0.0f);
		rcDraw.top = (int) (rcDraw.top * 1.0f - 0.0f);
		rcDraw.bottom = (int) (rcDraw.bottom * 1.0f - 0.0f);

		if (mdwOwnerIP != mdwDrawerIp)
		{
			canvas.drawRect(rcDraw, mpaintOtherHot);
		}
		else
		{
			canvas.drawRect(rcDraw, mpaintHotFrame);
			int nHotLen = (int) (mSurface.mnCanvasWidth * 0.005f);
			if (ModifyType.MT_BC == mnModifyType)
				canvas.drawRect(mHotpoints.mptBC.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptBC.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptBC.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptBC.y * 1.0f - 0.0f + nHotLen, mpaintModifyHot);
			else
				canvas.drawRect(mHotpoints.mptBC.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptBC.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptBC.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptBC.y * 1.0f - 0.0f + nHotLen, mpaintHotStretch);

			if (ModifyType.MT_LB == mnModifyType)
				canvas.drawRect(mHotpoints.mptLB.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptLB.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptLB.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptLB.y * 1.0f - 0.0f + nHotLen, mpaintModifyHot);
			else
				canvas.drawRect(mHotpoints.mptLB.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptLB.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptLB.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptLB.y * 1.0f - 0.0f + nHotLen, mpaintHotStretch);

			if (ModifyType.MT_LC == mnModifyType)
				canvas.drawRect(mHotpoints.mptLC.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptLC.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptLC.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptLC.y * 1.0f - 0.0f + nHotLen, mpaintModifyHot);
			else
				canvas.drawRect(mHotpoints.mptLC.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptLC.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptLC.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptLC.y * 1.0f - 0.0f + nHotLen, mpaintHotStretch);

			if (ModifyType.MT_LT == mnModifyType)
				canvas.drawRect(mHotpoints.mptLT.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptLT.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptLT.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptLT.y * 1.0f - 0.0f + nHotLen, mpaintModifyHot);
			else
				canvas.drawRect(mHotpoints.mptLT.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptLT.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptLT.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptLT.y * 1.0f - 0.0f + nHotLen, mpaintHotStretch);

			if (ModifyType.MT_RB == mnModifyType)
				canvas.drawRect(mHotpoints.mptRB.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptRB.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptRB.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptRB.y * 1.0f - 0.0f + nHotLen, mpaintModifyHot);
			else
				canvas.drawRect(mHotpoints.mptRB.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptRB.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptRB.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptRB.y * 1.0f - 0.0f + nHotLen, mpaintHotStretch);

			if (ModifyType.MT_RC == mnModifyType)
				canvas.drawRect(mHotpoints.mptRC.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptRC.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptRC.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptRC.y * 1.0f - 0.0f + nHotLen, mpaintModifyHot);
			else
				canvas.drawRect(mHotpoints.mptRC.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptRC.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptRC.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptRC.y * 1.0f - 0.0f + nHotLen, mpaintHotStretch);

			if (ModifyType.MT_RT == mnModifyType)
				canvas.drawRect(mHotpoints.mptRT.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptRT.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptRT.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptRT.y * 1.0f - 0.0f + nHotLen, mpaintModifyHot);
			else
				canvas.drawRect(mHotpoints.mptRT.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptRT.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptRT.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptRT.y * 1.0f - 0.0f + nHotLen, mpaintHotStretch);

			if (ModifyType.MT_TC == mnModifyType)
				canvas.drawRect(mHotpoints.mptTC.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptTC.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptTC.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptTC.y * 1.0f - 0.0f + nHotLen, mpaintModifyHot);
			else
				canvas.drawRect(mHotpoints.mptTC.x * 1.0f - 0.0f - nHotLen, mHotpoints.mptTC.y * 1.0f - 0.0f - nHotLen, mHotpoints.mptTC.x * 1.0f - 0.0f + nHotLen,
						mHotpoints.mptTC.y * 1.0f - 0.0f + nHotLen, mpaintHotStretch);
		}
	}

	/**
	 * Returns a square around the rotated frame's centre that is big enough for the box at any
	 * angle plus its rotate handle. The radius is half the larger of the diagonal and height+34,
	 * raised to at least height/2+40, and the square is then padded by max(10, stroke width).
	 * Worked: a 100x60 box becomes 108x68, with a diagonal of about 127.6 whose half, 63.8, is
	 * raised to 74. That gives a 148 px square, which padding 10 grows to 168.
	 */
	protected Rect getRotateUpdateRect()
	{
		Rect rcUpdate = new Rect(0, 0, 0, 0);
		float width = mrcHot.width() + 8;
		float height = mrcHot.height() + 8;
		float radius = (float) Math.sqrt(width * width + height * height);
		float radius2 = height + 30 + 4;
		radius = Math.max(radius, radius2);
		radius /= 2;

		float radius3 = height / 2 + 30 + 10;
		radius = Math.max(radius, radius3);

		// Corners in the order LT, RT, RB, LB, flattened as x,y pairs and rotated into screen
		// positions to find the frame centre.
		float[] anchor = { mrcHot.left, mrcHot.top, mrcHot.right, mrcHot.top, mrcHot.right, mrcHot.bottom, mrcHot.left, mrcHot.bottom };
		Matrix matrix = new Matrix();
		matrix.setRotate(mfRotateAngle, mptCenter.x, mptCenter.y);
		matrix.mapPoints(anchor);

		Rect rcFrame = formRectFromPointArray(anchor);
		rcUpdate.set(rcFrame.centerX() - (int) radius, rcFrame.centerY() - (int) radius, rcFrame.centerX() + (int) radius, rcFrame.centerY() + (int) radius);

		rcUpdate.left -= Math.max(10, mnWidth);
		rcUpdate.right += Math.max(10, mnWidth);
		rcUpdate.top -= Math.max(10, mnWidth);
		rcUpdate.bottom += Math.max(10, mnWidth);

		return rcUpdate;
	}

	/**
	 * Treats the array as x,y pairs and returns their bounding box truncated to int; an odd length
	 * returns the empty 0,0,0,0 rect. The loop bound of size-1 keeps i+1 inside the array.
	 */
	protected Rect formRectFromPointArray(float[] pointArray)
	{
		int size = pointArray.length;
		Rect rcRegion = new Rect(0, 0, 0, 0);

		if (0 == size % 2)
		{
			float left = (int) pointArray[0];
			float top = (int) pointArray[1];
			float right = left;
			float bottom = top;
			for (int i = 0; i < size - 1; i += 2)
			{
				if (left > pointArray[i])
					left = pointArray[i];
				else if (right < pointArray[i])
					right = pointArray[i];

				if (top > pointArray[i + 1])
					top = pointArray[i + 1];
				else if (bottom < pointArray[i + 1])
					bottom = pointArray[i + 1];
			}

			rcRegion.set((int) left, (int) top, (int) right, (int) bottom);
		}

		return rcRegion;
	}

	/**
	 * Rotates the touch back into the unrotated frame, then tests the eight handles in the order
	 * LT, TC, RT, LC, RC, LB, BC, RB within a radius of 1% of the surface width, and the first hit
	 * wins. A miss inside mrcHot means move; otherwise bTypeNone selects MT_NO_OPRATION and false
	 * leaves MT_NONE. The hit radius, 10 px on a 1000 px surface, is twice the drawn handle
	 * half-side. The result is returned and is not stored in mnModifyType.
	 */
	protected ModifyType decideModifyType(Point pt, boolean bTypeNone)
	{
		float fOriginX = 0.0f;
		float fOriginY = 0.0f;

		float[] anchor = { pt.x - fOriginX, pt.y - fOriginY };
		Matrix matrix = new Matrix();
		matrix.setRotate(-mfRotateAngle, mptCenter.x, mptCenter.y);
		matrix.mapPoints(anchor);

		PointF preptLeftTop = new PointF(anchor[0], anchor[1]);

		ModifyType nModifyType = ModifyType.MT_NONE;
		int nHotLen = (int) (mSurface.mnCanvasWidth * 0.01f);
		if (calcGapOfpoints(preptLeftTop, mHotpoints.mptLT) <= nHotLen)
			nModifyType = ModifyType.MT_LT;
		else if (calcGapOfpoints(preptLeftTop, mHotpoints.mptTC) <= nHotLen)
			nModifyType = ModifyType.MT_TC;
		else if (calcGapOfpoints(preptLeftTop, mHotpoints.mptRT) <= nHotLen)
			nModifyType = ModifyType.MT_RT;
		else if (calcGapOfpoints(preptLeftTop, mHotpoints.mptLC) <= nHotLen)
			nModifyType = ModifyType.MT_LC;
		else if (calcGapOfpoints(preptLeftTop, mHotpoints.mptRC) <= nHotLen)
			nModifyType = ModifyType.MT_RC;
		else if (calcGapOfpoints(preptLeftTop, mHotpoints.mptLB) <= nHotLen)
			nModifyType = ModifyType.MT_LB;
		else if (calcGapOfpoints(preptLeftTop, mHotpoints.mptBC) <= nHotLen)
			nModifyType = ModifyType.MT_BC;
		else if (calcGapOfpoints(preptLeftTop, mHotpoints.mptRB) <= nHotLen)
			nModifyType = ModifyType.MT_RB;
		else if (mrcHot.contains((int) preptLeftTop.x, (int) preptLeftTop.y))
			nModifyType = ModifyType.MT_MOVE;
		else if (bTypeNone)
			nModifyType = ModifyType.MT_NO_OPRATION;

		return nModifyType;
	}

	/**
	 * Rotates the hot rect centre about mptCenter by fRotateAngle and moves the shape by the
	 * resulting offset. The move is skipped only when both offsets are zero. Afterwards
	 * mptCenter is reset to the hot rect centre.
	 */
	protected void adjustGraph(float fRotateAngle)
	{
		Matrix matrix = new Matrix();
		matrix.setRotate(fRotateAngle, mptCenter.x, mptCenter.y);
		PointF preptGraphCenter = new PointF((mrcHot.left + mrcHot.right) / 2.0f, (mrcHot.top + mrcHot.bottom) / 2.0f);
		float[] anchor = { preptGraphCenter.x, preptGraphCenter.y };
		matrix.mapPoints(anchor);
		mptCenter.x = anchor[0];
		mptCenter.y = anchor[1];

		// When fRotateAngle equals mfRotateAngle, this shift keeps the on-screen picture still.
		// Each moved point rotated about the new centre lands where the unmoved point landed about
		// the old pivot, up to the int truncation of dx and dy.
		float dx = mptCenter.x - preptGraphCenter.x;
		float dy = mptCenter.y - preptGraphCenter.y;
		if (dx != 0 || dy != 0)
		{
			moveGraph((int) dx, (int) (dy));
			moveHotData((int) dx, (int) dy);
		}

		mptCenter.x = (mrcHot.left + mrcHot.right) / 2.0f;
		mptCenter.y = (mrcHot.top + mrcHot.bottom) / 2.0f;
	}

	public void showDrawerName(boolean bDisName)
	{
		mbDisName = bDisName;
	}

	public void showDrawerIcon(boolean bDisIcon)
	{
		mbDisIcon = bDisIcon;
	}

	public boolean isSparePoint()
	{
		return mbSparePoint;
	}

	public void setSparePoint(boolean sparePoint)
	{
		mbSparePoint = sparePoint;
	}

	/**
	 * Returns the live mrcHot object, so any change the caller makes alters this shape's box.
	 */
	public Rect getHotRect()
	{
		return mrcHot;
	}

	public double getRotateAngle()
	{
		return mfRotateAngle;
	}

	/**
	 * Rotates the four corner handles into screen positions and returns the smallest x and largest
	 * y among them, which is the lower-left corner of their axis-aligned bounds in y-down
	 * coordinates, truncated to int.
	 */
	public Point getLeftBottomBorder()
	{
		Matrix matrix = new Matrix();
		matrix.setRotate(mfRotateAngle, mptCenter.x, mptCenter.y);
		float[] anchor = { mHotpoints.mptLT.x * 1.0f - 0.0f, mHotpoints.mptLT.y * 1.0f - 0.0f };
		matrix.mapPoints(anchor);
		PointF ptLT = new PointF(anchor[0], anchor[1]);

		anchor[0] = mHotpoints.mptRT.x * 1.0f - 0.0f;
		anchor[1] = mHotpoints.mptRT.y * 1.0f - 0.0f;
		matrix.mapPoints(anchor);
		PointF ptRT = new PointF(anchor[0], anchor[1]);

		anchor[0] = mHotpoints.mptLB.x * 1.0f - 0.0f;
		anchor[1] = mHotpoints.mptLB.y * 1.0f - 0.0f;
		matrix.mapPoints(anchor);
		PointF ptLB = new PointF(anchor[0], anchor[1]);

		anchor[0] = mHotpoints.mptRB.x * 1.0f - 0.0f;
		anchor[1] = mHotpoints.mptRB.y * 1.0f - 0.0f;
		matrix.mapPoints(anchor);
		PointF ptRB = new PointF(anchor[0], anchor[1]);

		float fLeft = ptLT.x <= ptRT.x ? ptLT.x : ptRT.x;
		fLeft = fLeft <= ptLB.x ? fLeft : ptLB.x;
		fLeft = fLeft <= ptRB.x ? fLeft : ptRB.x;

		float fBottom = ptLT.y >= ptRT.y ? ptLT.y : ptRT.y;
		fBottom = fBottom >= ptLB.y ? fBottom : ptLB.y;
		fBottom = fBottom >= ptRB.y ? fBottom : ptRB.y;

		return new Point((int) fLeft, (int) fBottom);
	}

	public Point getOriginHotLTpoint()
	{
		return new Point(mptOriginLT.x, mptOriginLT.y);
	}

	public Point getOriginHotRBpoint()
	{
		return new Point(mprOriginRB.x, mprOriginRB.y);
	}

	public Point getHotLTpoint()
	{
		return new Point(mrcHot.left, mrcHot.top);
	}

	public Point getHotRBpoint()
	{
		return new Point(mrcHot.right, mrcHot.bottom);
	}

	/**
	 * Rotates ptf in place about mptCenter by the current angle. The input is truncated to whole
	 * pixels before mapping and the result again afterwards, so fractional parts are lost.
	 */
	public void transformPoint(PointF ptf)
	{
		float[] anchor = { (int) (ptf.x), (int) (ptf.y) };
		Matrix matrix = new Matrix();
		matrix.setRotate(mfRotateAngle, mptCenter.x, mptCenter.y);
		matrix.mapPoints(anchor);
		ptf.x = (int) anchor[0];
		ptf.y = (int) anchor[1];
	}

	public void transformPoint(Point pt)
	{
		float[] anchor = { pt.x, pt.y };
		Matrix matrix = new Matrix();
		matrix.setRotate(mfRotateAngle, mptCenter.x, mptCenter.y);
		matrix.mapPoints(anchor);
		pt.x = (int) anchor[0];
		pt.y = (int) anchor[1];
	}

	/**
	 * Draws the 30x30 top-left region of the icon scaled into mrcIcon; nothing is drawn while
	 * mbmpGraphIcon is null.
	 */
	public void drawGraphIcon(Canvas canvas)
	{
		if (null != mbmpGraphIcon)
		{
			canvas.drawBitmap(mbmpGraphIcon, new Rect(0, 0, 30, 30), mrcIcon, mpaintDrawBitmap);
		}
	}

	/**
	 * Returns without drawing when mrcName is empty. Otherwise it fills the box light grey, frames
	 * it with a 1 px blue line, and writes mszOwnerName 10 px from the left. The baseline sits at
	 * top minus the negative ascent plus 5, so the text starts 5 px below the top edge.
	 */
	public void drawStudentName(Canvas canvas)
	{
		if (mrcName.isEmpty())
			return;

		Paint gPaint = new Paint();
		gPaint.setAntiAlias(true);
		gPaint.setStyle(Style.FILL);
		gPaint.setColor(Color.rgb(236, 236, 236));
		canvas.drawRect(mrcName, gPaint);

		Paint frmPaint = new Paint();
		frmPaint.setAntiAlias(true);
		frmPaint.setStyle(Style.STROKE);
		frmPaint.setStrokeWidth(1);
		frmPaint.setColor(Color.rgb(136, 196, 255));

		Paint.FontMetrics fm = mpaintDrawName.getFontMetrics();
		int y = mrcName.top - (int) fm.ascent + 5;
		canvas.drawRect(mrcName, frmPaint);
		canvas.drawText(mszOwnerName, mrcName.left + 10, y, mpaintDrawName);
	}

	/**
	 * Snapshots the current box corners for getOriginHotLTpoint and getOriginHotRBpoint; later
	 * moves and stretches leave this snapshot unchanged.
	 */
	protected void storeOriginLTAndRBPoints()
	{
		mptOriginLT.x = mrcHot.left;
		mptOriginLT.y = mrcHot.top;
		mprOriginRB.x = mrcHot.right;
		mprOriginRB.y = mrcHot.bottom;
	}

	public void stopMultiScale()
	{
		mbStartMultiScale = false;
	}

	public boolean isStartMultiScaleState()
	{
		return mbStartMultiScale;
	}
}
