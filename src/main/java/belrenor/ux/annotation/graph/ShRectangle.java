/*
 * Draws a rectangle from two corner points that are allocated once and then overwritten in place.
 * The first drag sets the corners, and mnAddPoints counts the stage as 0, 1 or 2. When the drag
 * ends, the shape either becomes editable data or is finished at once if it is too small. After
 * that, pointer events go to the modify logic of ShGraph instead. finishGraph changes the corners
 * from screen to canvas coordinates and records the base scale. From then on, draw and
 * getUpdateRect map them back through the surface's scale and offset.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.annotation.AnnotationDefines.ANNO_RECOVERY_PACKET;
import belrenor.ux.annotation.SbCanvas;
import belrenor.ux.annotation.WBShareCommon.MouseState;
import belrenor.ux.annotation.graph.GhCommom.ModifyType;

public class ShRectangle extends ShGraph {
	/**
	 * The gap between the two corners must be larger than this (6) when the drag ends, or the
	 * rectangle is finished without becoming editable.
	 */
	protected int mnMinGap = 0;

	public ShRectangle(Context context, int w, int h, SbCanvas surface) {
		super(context, w, h, surface);

		// Exactly two corners live here for the object's whole life; code below reads and writes
		// indexes 0 and 1 without checking size.
		mptArray.add(new PointF(0, 0));
		mptArray.add(new PointF(0, 0));

		mbmpGraphIcon = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
		mnMinGap = 6;
	}

	@Override
	public boolean finishGraph() {
		if (getPointCount() <= 0)// 图形的点数小于1
			return false;
		mbFinish = true;
		// The hot area grows with both the canvas width and the pen width; a 1000-wide canvas and
		// pen width 4 give 1000 * 0.005 + 4 / 2 = 7.
		setHotData((int) (mSurface.mnCanvasWidth * 0.005f + mnWidth / 2), 
				(int) (mSurface.mnCanvasWidth * 0.005f + mnWidth / 2));
		
		// 把屏幕坐标转换为SbCanvas的实际坐标
		synchronized (mpaint) {
			// From this point the corners are in canvas units at this scale; draw and
			// getUpdateRect divide later scales by it.
			mfBaseScale = mSurface.mfScale;
		float mnOffsetX = (mSurface.mnOffsetX );
		float mnOffsetY = (mSurface.mnOffsetY );

			
		mptArray.get(0).offset(mnOffsetX, mnOffsetY);
		mptArray.get(1).offset(mnOffsetX, mnOffsetY);
		}
		
		return true;
	}
	
	@Override
	public boolean finishRecoveryGraph() {
		mbFinish = true;
		setHotData((int) (mSurface.mnCanvasWidth * 0.005f + mnWidth / 2), 
				(int) (mSurface.mnCanvasWidth * 0.005f + mnWidth / 2));

		return true;
	}

	@Override
	public void draw(Canvas canvas, Rect rect) {
		// Nothing is drawn until a down event has placed the first corner.
		if (mnAddPoints <= 0)
			return;

		synchronized (mpaint) {
			float mnScale = (mSurface.mfScale/mfBaseScale)/1;
			float mnOffsetX = mSurface.mnOffsetX/1;
			float mnOffsetY = mSurface.mnOffsetY/1;
			
			// Before finishGraph, the corners are still in screen coordinates, so no scale or
			// offset is applied.
			if(!mbFinish)
			{
				mnScale = 1;
				mnOffsetX = 0;
				mnOffsetY = 0;
			}
			
			// After finishing, corners are scaled by current scale over base scale and shifted by
			// the surface offset; with base scale 2, current scale 1 and no offset, corner
			// (200,100) is drawn at (100,50).
			RectF rc = new RectF(mptArray.get(0).x*mnScale - mnOffsetX,
					mptArray.get(0).y*mnScale - mnOffsetY,
					mptArray.get(1).x*mnScale - mnOffsetX, 
					mptArray.get(1).y*mnScale - mnOffsetY);
			mpaint.setStrokeWidth(mnWidth * mnScale);
			rc.sort();
			if (mbDataFormed && !mbFinish)
				drawHotShape(canvas);
			
			canvas.drawRect(rc, mpaint);
		}



	}

	@Override
	public void addPoint(MouseState ms, PointF point, Rect rc, boolean bForce) {
		// Fractional coordinates are cut down to whole numbers before they reach the integer
		// version.
		Point ptNew = new Point((int) point.x, (int) point.y);
		addPoint(ms, ptNew, rc, bForce);
	}

	@Override
	public void addPoint(MouseState ms, Point point, Rect rc, boolean bForce) {
		mbSparePoint = false;
		// 保留上次的区域
		rc.union(getUpdateRect());
		
		// Until the first drag has formed the shape, events build the corners; afterwards they
		// move, resize or rotate it.
		if (!mbDataFormed)
			formGraphData(ms, point);
		else {
			point.x = (int) (point.x * 1);
			point.y = (int) (point.y * 1);

			{
				switch (ms) {
				case MS_LBTNDOWN: {
					// Picks the kind of edit from where the pointer went down; what the result is
					// depends on decideModifyType, which is inherited.
					ModifyType nmode = decideModifyType(point, bForce);

					if (ModifyType.MT_NO_OPRATION != nmode && nmode != ModifyType.MT_NONE) {
						ModifyType nOldMode = mnModifyType;

						if (ModifyType.MT_MOVE == nmode
								|| ModifyType.MT_ROTATE == nmode) {
							// Before a new move or rotate, a leftover edit mode other than move or
							// none is first applied with the current rotate angle.
							if (ModifyType.MT_MOVE != nOldMode
									&& ModifyType.MT_NONE != nOldMode) {
								adjustGraph(mfRotateAngle);
							}

							if(ModifyType.MT_MOVE == nmode)
							{
								mptModifyOrg.x = point.x;
								mptModifyOrg.y = point.y;
							}
						}
					}
					// The mode is stored even when it is MT_NONE or MT_NO_OPRATION, so the move
					// and up that follow use it.
					mnModifyType = nmode;
					break;
				}
				case MS_LBTNMOUSE: {
					modifyGraph(point, mnModifyType);

					break;
				}
				case MS_LBTNUP: {
					modifyGraph(point, mnModifyType);

					// Each edit lasts from one down to the next up; the mode is cleared here so
					// later moves do nothing until a new down.
					mnModifyType = ModifyType.MT_NONE;
					break;
				}
				default:
                      break;
				}
			}
		}

		// 加上新区域
		rc.union(getUpdateRect());
	}


	// 记录点序列（点）
	protected void formGraphData(MouseState ms, Point point) {
		// A down sets both corners to the same point; moves and ups only change the second corner,
		// and only once a down has come.
		switch (ms) {
		case MS_LBTNDOWN: {
			mptArray.get(0).x = point.x;
			mptArray.get(0).y = point.y;
			mptArray.get(1).x = point.x;
			mptArray.get(1).y = point.y;
			mnAddPoints = 1;
			break;
		}
		case MS_LBTNMOUSE: {
			if (mnAddPoints > 0) {
				mptArray.get(1).x = point.x;
				mptArray.get(1).y = point.y;
				mnAddPoints = 2;
			}
			break;
		}
		case MS_LBTNUP: {
			if (mnAddPoints > 0) {
				mptArray.get(1).x = point.x;
				mptArray.get(1).y = point.y;
				mnAddPoints = 2;

				// A gap larger than 6 makes the rectangle editable; a smaller drag, such as a tap,
				// finishes it at once.
				if (calcGapOfpoints(mptArray.get(0), mptArray.get(1)) > mnMinGap) {
					mbDataFormed = true;
					mbHalfFinish = true;
					setHotData((int) (mSurface.mnCanvasWidth * 0.005f + mnWidth / 2), 
							(int) (mSurface.mnCanvasWidth * 0.005f + mnWidth / 2));
				} else {
					{
						mbFinish =true;
					}
				}
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void addRecoveryPoint(ANNO_RECOVERY_PACKET mAnnoRecovery) {
		//记录点序列
			    ArrayList<PointF> ptArray = mAnnoRecovery.mList;
			    MouseState ms = MouseState.MS_LBTNDOWN;
			    Rect rc = new Rect(0,0,0,0);
			    int total = ptArray.size();
			    for(int i = 0; i < total; i++)
			    {
					PointF point = (PointF)ptArray.get(i);	
					PointF pt = new PointF();
					// Stored coordinates span 0 to 65535 and are scaled to the canvas size; with a
					// canvas height of 800, y = 32767.5 would map to 400.
					pt.x = (point.x*mSurface.mnCanvasWidth)/65535.0f;
					pt.y = (point.y*mSurface.mnCanvasHeight)/65535.0f;
					// Replay runs before mbDataFormed is set, so these events build the corners
					// through formGraphData, and the last one, as an up, applies the minimum-gap
					// test.
					if(i == 0)
					{
						ms = MouseState.MS_LBTNDOWN;
						addPoint(ms, pt, rc, true);
					}
					else if(i == total -1)
					{
						ms = MouseState.MS_LBTNUP;
						addPoint(ms, pt, rc, true);
					}
					else
					{
						ms = MouseState.MS_LBTNMOUSE;
						addPoint(ms, pt, rc, true);
					}
			    } 
    }
	
	@Override
	public void addRecoveryPoint(ArrayList<PointF> ptArray) {
			    MouseState ms = MouseState.MS_LBTNDOWN;
			    Rect rc = new Rect(0,0,0,0);
			    int total = ptArray.size();
			    for(int i = 0; i < total; i++)
			    {
					PointF point = (PointF)ptArray.get(i);	
					PointF pt = new PointF();
					pt.x = (point.x*mSurface.mnCanvasWidth)/65535.0f;
					pt.y = (point.y*mSurface.mnCanvasHeight)/65535.0f;
					if(i == 0)
					{
						ms = MouseState.MS_LBTNDOWN;
						addPoint(ms, pt, rc, true);
					}
					else if(i == total -1)
					{
						ms = MouseState.MS_LBTNUP;
						addPoint(ms, pt, rc, true);
					}
					else
					{
						ms = MouseState.MS_LBTNMOUSE;
						addPoint(ms, pt, rc, true);
					}
			    } 
    }
	
	@Override
	public Rect getUpdateRect() {
		float mnScale = mSurface.mfScale / mfBaseScale;
		float mnOffsetX = mSurface.mnOffsetX;
		float mnOffsetY = mSurface.mnOffsetY;
		
		if(!mbFinish)
		{
			mnScale = 1;
			mnOffsetX = 0;
			mnOffsetY = 0;
		}

		Rect rc = new Rect(0, 0, 0, 0);

		// A repaint box is only made once both corners are set; otherwise an empty rect is used.
		if (mnAddPoints == 2) {
			if (!mbDataFormed) {
				
				               rc.set((int) (mptArray.get(0).x * mnScale - mnOffsetX),
	                           (int) (mptArray.get(0).y * mnScale - mnOffsetY),
		                       (int) (mptArray.get(1).x * mnScale - mnOffsetX),
			                   (int) (mptArray.get(1).y * mnScale - mnOffsetY));
				rc.sort();
			} else
			{
				rc.set((int) (mrcHot.left * mnScale - mnOffsetX),
						(int) (mrcHot.top * mnScale - mnOffsetY),
						(int) (mrcHot.right * mnScale - mnOffsetX),
						(int) (mrcHot.bottom * mnScale - mnOffsetY));
				rc.sort();
			}
			// Padding of three pen widths on each side leaves room for the stroke and the hot
			// shape.
			int dis = mnWidth * 3;
			rc.left -= dis;
			rc.right += dis;
			rc.top -= dis;
			rc.bottom += dis;
		}

		if (mRect == null) {
			mRect = rc;
			return rc;
		}

		// When one box holds the other, the new box is enough; otherwise the bounding box of old
		// and new is returned so the old drawing gets cleared too.
		if (rc.contains(mRect) || mRect.contains(rc)) {
			mRect = rc;
			return rc;
		}

		Rect rcUp = new Rect();
		rcUp.bottom = Math.max(mRect.bottom, rc.bottom);
		rcUp.left = Math.min(mRect.left, rc.left);
		rcUp.right = Math.max(mRect.right, rc.right);
		// For example, an old box (0,0,10,10) and a new box (5,5,20,20) give (0,0,20,20), while
		// mRect keeps only the new box for the next call.
		rcUp.top = Math.min(mRect.top, rc.top);

		mRect = rc;
		return rcUp;

	}

	@Override
	public int getPointCount() {
		// Counts the drag stage rather than the list size, which is always 2.
		return mnAddPoints;
	}
	
	@Override
	public void draw2Base(Canvas canvas, Rect rect) {
		// Base drawing only undoes the base scale and applies no surface offset.
		float mnScale = 1/mfBaseScale/1;
			
			RectF rc = new RectF(mptArray.get(0).x*mnScale, mptArray.get(0).y*mnScale,
					mptArray.get(1).x*mnScale, 
					mptArray.get(1).y*mnScale);
			
			rc.sort();
			mpaint.setStrokeWidth(mnWidth * mnScale);
	
			canvas.drawRect(rc, mpaint);
	}
	@Override
	public void getRecoveryPoint(ArrayList<PointF> ptArray) {
}
	
	@Override
	public void setGraphOffset(int offX, int offY) {
		// Only the two corners are moved; the size check keeps the loop within the list.
		if(mptArray.size() >= 2)
    	{			
    		for (int i=0; i < 2; i++) {
    			PointF p = mptArray.get(i);
    			p.x += offX;
    			p.y += offY;
    		}
    	}
	}
	
	@Override
	public void setGraphScale(float sx, float sy) {
		if(mptArray.size() >= 2)
    	{			
    		for (int i=0; i < 2; i++) {
    			PointF p = mptArray.get(i);
    			p.x *= sx;
    			p.y *= sy;
    		}
    	}
	}
}
