/*
 * Draws an arrow from start point mptArray[0] to end point mptArray[1]. prepareDrawData builds a
 * filled outline pointing along +x from the start, as long as the start–end distance. The draw
 * methods rotate the canvas about the start so the outline faces the end, then reset the path.
 * addPoint forms the shape first and afterwards routes touches to finishing, moving or reshaping
 * it.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public class ShArrow extends ShLine {
	private final int EDGE_CONSTANT;
	protected Path mPathDraw = new Path();
	private int mnNeedPts = 7;                      // 原始图形采样的数量
	private double mdStartEndGap = 0;                   // 头尾长度
	private double mnArrowEdgeLen;                  // 头上的
	private double mnArrowLen;                      // 头轴线的
	private ArrayList<PointF> mArray = new ArrayList<>();

	public ShArrow(Context context, int penWidth, int penColor, ISbCanvas canvas) {
		super(context, penWidth, penColor, canvas);

		final Resources r = context.getResources();
		EDGE_CONSTANT = (int) r.getDimension(R.dimen.dp12);


		// Head size grows with pen width: width 4 and edge constant 24 give edge length 28 and
		// head length 28 × 0.866 = 24.248.
		mnArrowEdgeLen = mnWidth + EDGE_CONSTANT;
		mnArrowLen = mnArrowEdgeLen * 0.866;

		mArray.add(new PointF(0, 0));

	}

	@Override
	public void draw(Canvas canvas, Rect viewRect) {
		if (mnAddPoints <= 0) {
			return;
		}

		synchronized (mpaint) {
			if (!prepareDrawData()) {
				return;
			}
			// While editing, only the canvas scale is undone. Once finished, surface zoom relative
			// to the base scale and the surface scroll offset are applied too.
			float scale = 1f / mSurface.getCanvasScale();
			float offsetX = 0;
			float offsetY = 0;
			if (mbFinish) {
				// 缩放：能看清就行！
				scale = mSurface.getScale() / mfBaseScale / mSurface.getCanvasScale();
				offsetX = mSurface.getOffsetX() / mSurface.getCanvasScale();
				offsetY = mSurface.getOffsetY() / mSurface.getCanvasScale();
			}

			mpaint.setStrokeWidth(mnWidth * scale);

			if (!mbFinish) {
				mpaint.setStyle(Paint.Style.FILL);

				// The pivot is the start point scaled and offset like the path, so the rotation
				// turns the +x outline toward the end. setMatrix replaces the canvas matrix, and
				// setMatrix(null) later restores identity.
				Matrix rotate = new Matrix();
				rotate.setRotate(mfRotateAngle, mptArray.get(0).x * scale - offsetX, mptArray.get(0).y
						* scale - offsetY);
				canvas.setMatrix(rotate);

				mDrawMatrix.setScale(scale, scale);
				synchronized (mPathDraw) {
					mPathDraw.transform(mDrawMatrix, mDrawPath);
				}
				mDrawPath.offset(-offsetX, -offsetY);

				canvas.drawPath(mDrawPath, mpaint);

				mpaint.setStyle(Paint.Style.STROKE);
				canvas.drawPoint(mptArray.get(0).x * scale - offsetX, mptArray.get(0).y * scale
						 - offsetY, mpaint);

				canvas.setMatrix(null);
				// prepareDrawData appends to mPathDraw without clearing it, so it is reset after
				// painting; otherwise the next frame would stack a second outline.
				mPathDraw.reset();
				if (mbDataFormed && !mbFinish)
				{
					drawHotShape(canvas);
				}
			}
			else if (mbDataFormed) {
				mpaint.setStyle(Paint.Style.FILL);

				Matrix rotate = new Matrix();
				rotate.setRotate(mfRotateAngle, mptArray.get(0).x * scale - offsetX, mptArray.get(0).y
						* scale - offsetY);
				canvas.setMatrix(rotate);

				mDrawMatrix.setScale(scale, scale);
				synchronized (mPathDraw) {
					mPathDraw.transform(mDrawMatrix, mDrawPath);
				}
				mDrawPath.offset(-offsetX, -offsetY);

				canvas.drawPath(mDrawPath, mpaint);

				mpaint.setStyle(Paint.Style.STROKE);
				canvas.drawPoint(mptArray.get(0).x * scale - offsetX, mptArray.get(0).y * scale
						- offsetY, mpaint);

				canvas.setMatrix(null);
				mPathDraw.reset();
			}
		}
	}

	@Override
	public void draw2Base(Canvas canvas, Rect viewRect) {
		if (!prepareDrawData()) {
			return;
		}

		// Base rendering ignores surface zoom and scroll, dividing only by the base and canvas
		// scales.
		float scale = 1f / mfBaseScale / mSurface.getCanvasScale();

		mDrawMatrix.setScale(scale, scale);
		mpaint.setStyle(Paint.Style.FILL);

		Matrix rotate = new Matrix();
		rotate.setRotate(mfRotateAngle, mptArray.get(0).x * scale, mptArray.get(0).y * scale);
		canvas.setMatrix(rotate);

		synchronized (mPathDraw) {
			mPathDraw.transform(mDrawMatrix, mDrawPath);
		}

		mpaint.setStrokeWidth(mnWidth * scale);
		canvas.drawPath(mDrawPath, mpaint);
		mpaint.setStyle(Paint.Style.STROKE);
		canvas.drawPoint(mptArray.get(0).x * scale, mptArray.get(0).y * scale, mpaint);
		canvas.setMatrix(null);
		mPathDraw.reset();
	}

	private Boolean prepareDrawData()
	{
		// 0 1 是头尾点
		if (mptArray.get(0) == mptArray.get(1))
		{
			return false;
		}

		float nHeadTransX = Math.abs(mptArray.get(0).x - mptArray.get(1).x);
		float nHeadTransY = Math.abs(mptArray.get(0).y - mptArray.get(1).y);

		mdStartEndGap = Math.sqrt(nHeadTransX * nHeadTransX + nHeadTransY * nHeadTransY);

		mnArrowLen = (mnWidth + EDGE_CONSTANT) * 0.866;

		if (mdStartEndGap < mnArrowLen)
		{
			return false;
		}

		// Outline traced for start (0,0), end (100,0), width 4, edge constant 24: (0,-2),
		// (75.752,-2), (75.752,-14), tip (100,0), (75.752,14), (75.752,2), (0,2).
		PointF ptStart = new PointF(mptArray.get(0).x, mptArray.get(0).y);
		ptStart.offset(0, -(mnWidth / 2));

		PointF ptLeft = new PointF(ptStart.x, ptStart.y);
		ptLeft.offset((float) (mdStartEndGap - mnArrowLen), 0);

		PointF ptLeftLeft = new PointF(ptLeft.x, ptLeft.y);
		ptLeftLeft.offset(0, -EDGE_CONSTANT / 2);

		PointF ptEnd = new PointF(mptArray.get(0).x, mptArray.get(0).y);
		ptEnd.offset((float) mdStartEndGap, 0);
		PointF ptLeftRight = new PointF(ptLeft.x, ptLeft.y);
		ptLeftRight.offset(0, mnWidth + EDGE_CONSTANT / 2);

		PointF ptRightInner = new PointF(ptLeftRight.x, ptLeftRight.y);
		ptRightInner.offset(0, -EDGE_CONSTANT / 2);

		PointF ptRight = new PointF(mptArray.get(0).x, mptArray.get(0).y);
		ptRight.offset(0, mnWidth / 2);

		mArray.clear();

		mArray.add(0,ptStart);
		mArray.add(1,ptLeft);
		mArray.add(2,ptLeftLeft);
		mArray.add(3,ptEnd);
		mArray.add(4,ptLeftRight);
		mArray.add(5,ptRightInner);
		mArray.add(6,ptRight);

		mfRotateAngle = calcRotateAngle(mptArray.get(1), mptArray.get(0));

		for (int i = 0; i < 7; i++)
		{
			PointF originPt = mArray.get(i);
			if(i == 0){
				mPathDraw.moveTo(originPt.x,originPt.y);
			}else {
				mPathDraw.lineTo(originPt.x,originPt.y);
			}

		}
		mPathDraw.lineTo(mArray.get(0).x,mArray.get(0).y);

		return true;
	}
	/**
	 * Returns the angle in degrees, measured from +x toward +y, of the vector from the second
	 * argument to the first. An arctangent form is chosen per quadrant. Example: (1,-1) gives 45 +
	 * 270 = 315 and (-1,1) gives 45 + 90 = 135. An xx of exactly 0 takes the negative-x branches,
	 * so straight up gives 90 + 180 = 270.
	 */
	protected float calcRotateAngle(PointF pointFm, PointF pointFM) {
		double xx = pointFm.x - pointFM.x;
		double yy = pointFm.y - pointFM.y;
		double angle = 0;

		if (xx > 0) {
			if (yy > 0) {
				// x为正，y为正
				angle = Math.abs(Math.atan(yy / xx) * 57.295780490442965);
				angle += 0;
			} else {
				// x为正，y为负
				angle = Math.abs(Math.atan(xx / yy) * 57.295780490442965);
				angle += 270;
			}
		} else {
			if (yy > 0) {
				// x为负，y正确
				angle = Math.abs(Math.atan(xx / yy) * 57.295780490442965);
				angle += 90;
			} else {
				// x为负，y为负
				angle = Math.abs(Math.atan(yy / xx) * 57.295780490442965);
				angle += 180;
			}
		}

		float dwAngle = (float) angle;

		// Near-horizontal vectors snap to 360 or 180. The last two checks can match only when xx
		// is exactly 0 and |yy| is below 0.00001.
		if (xx > 0 && yy < 0.00001 && yy > -0.00001) {
			dwAngle = 360f;
		} else if (xx < 0 && yy < 0.00001 && yy > -0.00001) {
			dwAngle = 180f;
		} else if (yy > 0 && yy < 0.00001 && yy > -0.00001) {
			dwAngle = 90f;
		} else if (yy < 0 && yy < 0.00001 && yy > -0.00001) {
			dwAngle = 270f;
		}

		return dwAngle;
	}
	@Override
	public void addPoint(WBShareCommon.MouseState mouseStateflag, Point ptNow, Rect dirtyRect, boolean isParentFinish) {
		mbSparePoint = false;

		// Starting from the bounds before this touch and unioning the bounds after it makes both
		// the old and the new area redraw.
		dirtyRect.set(getUpdateRect());

		if (!mbDataFormed)
		{
			formGraphData(mouseStateflag, new PointF(ptNow.x, ptNow.y));
		}
		else
		{
			switch (mouseStateflag)
			{
				case MS_LBTNDOWN:
				{
					// A press for which decideModifyType returns MT_NONE finishes the arrow. A
					// move press records the origin that modifyGraph measures from, and the
					// release clears the type so the next press decides again.
					mnModifyType = decideModifyType(ptNow, isParentFinish);
					if (GhCommom.ModifyType.MT_NONE == mnModifyType)
					{
						mbFinish = true;
						mbHalfFinish = true;
					}
					else if (GhCommom.ModifyType.MT_MOVE == mnModifyType)
					{
						mptModifyOrg.x = ptNow.x;
						mptModifyOrg.y = ptNow.y;
					}
				}
				break;
				case MS_LBTNMOUSE:
				{
					modifyGraph(new Point(ptNow.x, ptNow.y), mnModifyType);
				}
				break;
				case MS_LBTNUP:
				{
					modifyGraph(new Point(ptNow.x, ptNow.y), mnModifyType);
					mnModifyType = GhCommom.ModifyType.MT_NONE;
				}
				break;
			}
		}

		dirtyRect.union(getUpdateRect());
	}
}
