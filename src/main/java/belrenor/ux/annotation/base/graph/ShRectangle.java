/*
 * Builds a rectangle from pointer events, then lets the same events edit it. mptArray starts with
 * two corners, start and end, and mnAddPoints counts how many of them pointer events have set.
 * Until mbDataFormed is set, formGraphData drags the end corner; after that, a down picks a modify
 * type and moves and ups apply it through modifyGraph. Corners stay in screen positions until
 * finishGraph adds the scroll offset and records the zoom in mfBaseScale, and draw and
 * getUpdateRect branch on mbFinish to match. draw and finishGraph both lock mpaint, so corners are
 * never shifted in the middle of a draw.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public class ShRectangle extends ShGraph {

	/**
	 * A drag no longer than this finishes the rectangle at once, without forming it for editing.
	 */
	protected int mnMinGap = 0;
	public ShRectangle(Context context, int nbitmapwidth, int nbitmapHeight,
			ISbCanvas pSurface) {
		super(context, nbitmapwidth, nbitmapHeight, pSurface);
		mptArray.add(new PointF(0, 0));// 第一个点为起点
		mptArray.add(new PointF(0, 0));// 第二个点为终点
		mbmpGraphIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
		
		mnMinGap = 6;
	}

	@Override
	public boolean finishGraph() {
		if (getPointCount() <= 0) {
			return false;
		}

		mbFinish = true;
		// The hot margin is half the pen width plus 0.5% of the canvas width. A pen of 4 on a
		// 1000-wide canvas gives 2 + 5 = 7.
		setHotData((int) (mnWidth / 2 + mSurface.getCanvasWidth() * 0.005f),
				(int) (mnWidth / 2 + mSurface.getCanvasWidth() * 0.005f));
		synchronized (mpaint)
		{
			// Adding the scroll offset stores the corners in content coordinates, and draw
			// subtracts it again once finished. So with offset 50, a corner at 100 is stored as
			// 150 and still shown at 100 while zoom and canvas scale are unchanged.
			mfBaseScale = mSurface.getScale();
			float fOffsetX = mSurface.getOffsetX() ;
			float fOffsetY = mSurface.getOffsetY() ;
			mptArray.get(0).offset(fOffsetX, fOffsetY);
			mptArray.get(1).offset(fOffsetX, fOffsetY);
		}
		return true;
	}
	
	@Override
	public boolean finishRecoveryGraph() {
		mbFinish = true;
		// Recovered corners are already in canvas units, so no offset is added and the base scale
		// is left as it is.
		setHotData(
				(int) (mnWidth / 2 + mSurface.getCanvasWidth() * 0.005f),
				(int) (mnWidth / 2 + mSurface.getCanvasWidth() * 0.005f));
		return true;
	}

	@Override
	public void draw(Canvas canvas, Rect clipRect) {
		// Nothing is drawn before the first down.
		if (mnAddPoints <= 0) {
			return;
		}
		synchronized (mpaint)
		{
			float scale = mSurface.getScale() / mfBaseScale / mSurface.getCanvasScale();
			float fOffsetX = mSurface.getOffsetX() / mSurface.getCanvasScale();
			float fOffsetY = mSurface.getOffsetY()/ mSurface.getCanvasScale();
			// While unfinished, corners are still screen positions, so only the canvas scale
			// applies.
			if (!mbFinish) {
				scale = 1/ mSurface.getCanvasScale();
				fOffsetX = 0;
				fOffsetY = 0;
			}
			RectF rc = new RectF((mptArray.get(0).x * scale) - fOffsetX,
					(mptArray.get(0).y * scale) - fOffsetY,
					(mptArray.get(1).x * scale) - fOffsetX,
					(mptArray.get(1).y * scale) - fOffsetY);
			mpaint.setStrokeWidth(mnWidth * scale);
			rc.sort();
			// Handles are shown only while the rectangle is formed for editing and not yet
			// finished.
			if (mbDataFormed && !mbFinish) {
				drawHotShape(canvas);
			}
			canvas.drawRect(rc, mpaint);
		}
	}
	
	@Override
	public int getPointCount() {
		// Counts corners set by pointer events, not the list size, which is two from the start.
		return mnAddPoints;
	}

	@Override
	public void addPoint(WBShareCommon.MouseState emouseStatus, PointF ppos,
			Rect updateRect, boolean bNeedSpare) {
		// Fractions are truncated before the integer overload handles the point.
		addPoint(emouseStatus, new Point((int) ppos.x,(int) ppos.y), updateRect, bNeedSpare);
	}

	@Override
	public void addPoint(WBShareCommon.MouseState emouseStatus, Point ppos,
			Rect updateRect, boolean bNeedSpare) {
		mbSparePoint = false;
		updateRect.union(getUpdateRect());
		// Before the rectangle is formed, events shape it; afterwards they edit it.
		if (!mbDataFormed) {
			formGraphData(emouseStatus,ppos);
		} else {
			ppos.x = (int) (ppos.x * 1.0f);
			ppos.y = (int) (ppos.y * 1.0f);
			switch (emouseStatus) {
			case MS_LBTNDOWN:
				GhCommom.ModifyType newmodifyType = decideModifyType(ppos,
						bNeedSpare);
				// Only a real modify type triggers this preparation. A result of none or
				// no-operation still replaces mnModifyType below.
				if (GhCommom.ModifyType.MT_NO_OPRATION != newmodifyType
						&& GhCommom.ModifyType.MT_NONE != newmodifyType) {
					GhCommom.ModifyType oldType = mnModifyType;
					if (GhCommom.ModifyType.MT_MOVE == newmodifyType
							|| GhCommom.ModifyType.MT_ROTATE == newmodifyType) {
						// Switching to move or rotate from some other kind of edit first calls
						// adjustGraph with the current angle.
						if (GhCommom.ModifyType.MT_MOVE != oldType
								&& GhCommom.ModifyType.MT_NONE != oldType) {
							adjustGraph(mfRotateAngle);
						}
						if (GhCommom.ModifyType.MT_MOVE == newmodifyType) {
							// A move remembers where the grab began.
							mptModifyOrg.x = ppos.x;
							mptModifyOrg.y = ppos.y;
						}
					}
				}
				mnModifyType = newmodifyType;
				break;
			case MS_LBTNMOUSE:
				modifyGraph(ppos, mnModifyType);
				break;
			case MS_LBTNUP:
				modifyGraph(ppos, mnModifyType);
				// An up ends the edit, so moves that come before the next down apply MT_NONE.
				mnModifyType = GhCommom.ModifyType.MT_NONE;
				break;
			}
		}
		updateRect.union(getUpdateRect());
	}

	// 存储对象数据
	protected void formGraphData(WBShareCommon.MouseState emouseStatus,Point ppos) {
		switch (emouseStatus) {
		// A down collapses both corners onto the point.
		case MS_LBTNDOWN:
			mptArray.get(0).x = ppos.x;
			mptArray.get(0).y = ppos.y;

			mptArray.get(1).x = ppos.x;
			mptArray.get(1).y = ppos.y;
			mnAddPoints = 1;
			break;
		case MS_LBTNMOUSE:
			// Moves and ups that arrive before a down are ignored.
			if (mnAddPoints > 0) {
				mptArray.get(1).x = ppos.x;
				mptArray.get(1).y = ppos.y;
				mnAddPoints = 2;
			}
			break;
		case MS_LBTNUP:
			if (mnAddPoints > 0) {
				mptArray.get(1).x = ppos.x;
				mptArray.get(1).y = ppos.y;
				mnAddPoints = 2;
				// 如果两点间间隔不大于mnMinGap，则直接将该图形定为完成态
				float distance = calcGapOfpoints(mptArray.get(0),
						mptArray.get(1));
				// A drag of at most mnMinGap, such as a plain tap, finishes the rectangle without
				// forming it, so it gets no hot data and no handles.
				if (distance <= mnMinGap) {
					mbFinish = true;
					return;
				}
				mbDataFormed = true;
				mbHalfFinish = true;
				setHotData((int) (mnWidth / 2 + mSurface.getCanvasWidth() * 0.005f),
						(int) (mnWidth / 2 + mSurface.getCanvasWidth() * 0.005f));
			}
			break;
		}
	}

	/**
	 * Normalized points are scaled to the canvas, so 65535 maps to its full width. The first point
	 * is replayed as a down, the last as an up and the rest as moves, each with bNeedSpare true.
	 */
	@Override
	public void addRecoveryPoint(AnnotationDefines.ANNO_RECOVERY_PACKET pkt) {
		ArrayList<PointF> tmpPoints = pkt.mList;
		Rect updateRect = new Rect(0, 0, 0, 0);

		int nPointN = tmpPoints.size();
		for (int i = 0; i < nPointN; i++) {
			PointF sourcePX = tmpPoints.get(i);
			PointF destPX = new PointF();
			destPX.x = sourcePX.x * mSurface.getCanvasWidth() / 65535;
			destPX.y = sourcePX.y * mSurface.getCanvasHeight() / 65535;

			if (i == 0) {
				addPoint(WBShareCommon.MouseState.MS_LBTNDOWN, destPX, updateRect, true);
			} else if (i == nPointN - 1) {
				addPoint(WBShareCommon.MouseState.MS_LBTNUP, destPX, updateRect, true);
			} else {
				addPoint(WBShareCommon.MouseState.MS_LBTNMOUSE, destPX, updateRect, true);
			}
		}
	}
	
	/**
	 * Same replay, taking a plain point list.
	 */
	@Override
	public void addRecoveryPoint(ArrayList<PointF> tmpPoints) {
		Rect updateRect = new Rect(0, 0, 0, 0);

		int nPointN = tmpPoints.size();
		for (int i = 0; i < nPointN; i++) {
			PointF sourcePX = tmpPoints.get(i);
			PointF destPX = new PointF();
			destPX.x = sourcePX.x * mSurface.getCanvasWidth() / 65535;
			destPX.y = sourcePX.y * mSurface.getCanvasHeight() / 65535;

			if (i == 0) {
				addPoint(WBShareCommon.MouseState.MS_LBTNDOWN, destPX, updateRect, true);
			} else if (i == nPointN - 1) {
				addPoint(WBShareCommon.MouseState.MS_LBTNUP, destPX, updateRect, true);
			} else {
				addPoint(WBShareCommon.MouseState.MS_LBTNMOUSE, destPX, updateRect, true);
			}
		}
	}

	@Override
	public Rect getUpdateRect() {
		float scale = mSurface.getScale() / mfBaseScale;
		float fOffsetX = mSurface.getOffsetX();
		float fOffsetY = mSurface.getOffsetY();
		// Before finishing, corners are screen positions, so no zoom or offset applies.
		if (!mbFinish) {
			scale = 1;
			fOffsetX = 0;
			fOffsetY = 0;
		}
		// 起点和终点
		Rect updateRect = new Rect(0, 0, 0, 0);

		// With fewer than two corners set, the area stays empty.
		if (mnAddPoints == 2) {
			if (!mbDataFormed) {
				updateRect.set((int) ((mptArray.get(0).x * scale) - fOffsetX),
						(int) ((mptArray.get(0).y * scale) - fOffsetY), 
						(int) ((mptArray.get(1).x * scale) - fOffsetX), 
						(int) ((mptArray.get(1).y * scale) - fOffsetY));
				updateRect.sort();
			} else {
				// A formed rectangle repaints its whole hot area rather than just the box between
				// its corners.
				updateRect.set((int) ((mrcHot.left * scale) - fOffsetX),
						(int) ((mrcHot.top * scale) - fOffsetY), 
						(int) ((mrcHot.right * scale) - fOffsetX), 
						(int) ((mrcHot.bottom * scale) - fOffsetY));
				updateRect.sort();
			}
			// Pads every side by three pen widths.
			int nMaxWidth = 3 * mnWidth;// 变化区域加上画笔宽度
			updateRect.left -= nMaxWidth;
			updateRect.right += nMaxWidth;
			updateRect.top -= nMaxWidth;
			updateRect.bottom += nMaxWidth;
		}
		
		// mRect holds the previous result. When neither area contains the other, their union is
		// returned so the old position is repainted too: previous 0,0,10,10 and new 5,5,20,20
		// return 0,0,20,20. mRect then keeps only the new area.
		if(null == mRect) {
			mRect = updateRect;
		} else {
			if(!updateRect.contains(mRect) && !mRect.contains(updateRect)) {
				Rect tmpRect = new Rect();
				tmpRect.bottom = Math.max(mRect.bottom, updateRect.bottom);
				tmpRect.left = Math.min(mRect.left, updateRect.left);
				tmpRect.right = Math.max(mRect.right, updateRect.right);
				tmpRect.top = Math.min(mRect.top, updateRect.top);
				mRect = updateRect;
				return tmpRect;
			} else {
				mRect = updateRect;
			}
		}

		return updateRect;
	}

	@Override
	public void draw2Base(Canvas canvas, Rect clipRect) {
		// Base drawing uses the stored corners with only the base and canvas scales undone, and no
		// offset.
		float scale =  1/mfBaseScale/mSurface.getCanvasScale();
		RectF rc = new RectF((mptArray.get(0).x * scale),
				(mptArray.get(0).y * scale),
				(mptArray.get(1).x * scale),
				(mptArray.get(1).y * scale));
		rc.sort();
		mpaint.setStrokeWidth(mnWidth *scale);
		canvas.drawRect(rc, mpaint);
	}

	@Override
	public void setGraphOffset(int offx, int offy) {
		// Only the two corners move, since they hold all of the shape's geometry.
		if (mptArray.size() >= 2) {
			for (int i = 0; i < 2; i++) {
				PointF sPoint = mptArray.get(i);
				sPoint.x += offx;
				sPoint.y += offy;
			}
		}
	}

	@Override
	public void setGraphScale(float scalex, float scaley) {
		if (mptArray.size() >= 2) {
			for (int i = 0; i < 2; i++) {
				PointF sPoint = mptArray.get(i);
				sPoint.x *= scalex;
				sPoint.y *= scaley;
			}
		}
	}

	@Override
	public void getRecoveryPoint(ArrayList<PointF> list)
	{
		
	}
}
