/*
 * Keeps a straight-line annotation as two endpoints in mptArray and turns mouse events into either
 * first-time construction or later editing. addPoint sends events to formGraphData until a release
 * sets mbDataFormed; after that they go to decideModifyType and the inherited modifyGraph.
 * Endpoints are raw screen coordinates while unfinished. finishGraph re-bases them by adding the
 * surface offset and records mfBaseScale. After that, draw, drawHotShape, getUpdateRect and
 * getLeftBottomBorder map each point p to p * mSurface.mfScale / mfBaseScale - offset. Recovery
 * replays normalized points through addPoint as a press, moves and a release.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.SbCanvas;
import belrenor.ux.annotation.WBShareCommon;

/**************************************************************************
* [Description]
*       ShLine - 直线类
*------------------------------------------------------------------------
* [Inherit]        ----> ShGraph
*------------------------------------------------------------------------
* [Methods]
*       draw           - 绘画图形
*       addPoint       - 添加坐标进计算数据，返回重画区域
*       getUpdateRect  - 获取可以在非双缓冲模式下更新的区域
*
**************************************************************************/
public class ShLine extends ShGraph
{
	
	/**
	 * Hit radius around an endpoint for grabbing it; setWidth keeps it in 5..7.
	 */
	protected int mnHotRadio = 5;
	
	/**
	 * Radius of the endpoint handle circles drawn by drawHotShape.
	 */
	protected int mnDrawRadio = 8;
	
	/**
	 * Scratch path and matrix created here for transformed drawing; the line itself is drawn with
	 * drawLine.
	 */
	protected Path mDrawPath = null;
	protected Matrix mDrawMatrix;

	public ShLine(Context context, int npenIP, int npageIndex, SbCanvas surface)
	{
		super(context, npenIP, npageIndex, surface);
		// Two placeholder points are added so the later set(0, …) and set(1, …) calls always have
		// both slots.
		mnHotRadio = 10;
		PointF pt1 = new PointF(0.0f, 0.0f);
		PointF pt2 = new PointF(0.0f, 0.0f);
		
		mptArray.add(pt1);
		mptArray.add(pt2);
		
		mbmpGraphIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
		
		mDrawPath = new Path();
		mDrawMatrix = new Matrix();
	}
	
	@Override
	public void setWidth(int nWidth)
	{
		super.setWidth(nWidth);
		
		// Both radii follow the width, then get clamped. Width 3 gives hot 5 and draw 8; width 6
		// gives hot 6 and draw 8; width 9 gives hot 7 and draw 9; width 12 gives hot 7 and draw
		// 15.
		mnHotRadio = mnWidth;
		mnDrawRadio = mnWidth;
		if(mnHotRadio <= 5){
			mnHotRadio = 5;
		}
		else if(mnHotRadio >= 7){
			mnHotRadio = 7;
		}
		
		if(mnDrawRadio <= 8){
			mnDrawRadio = 8;
		}
		else if(mnDrawRadio >= 10){
			mnDrawRadio = 15;
		}
		
	}
	
	@Override
	public boolean finishGraph()
	{
		// A line that never received a press cannot be finished, and the caller gets false.
		if (getPointCount() <= 0) {
			return false;
		}
		
		mbFinish = true;
		mbHalfFinish = true;
		
		synchronized(mpaint)
		{
			// Recording the current zoom and adding the current offset converts screen points to
			// stored points. At finish time the ratio is 1, so the draw mapping p - offset returns
			// the same screen spot. Example: screen (50,40) with offset (20,0) is stored as
			// (70,40) and drawn back at (50,40).
			mfBaseScale = mSurface.mfScale;	//记录当前图像的基准位置
			float mnOffsetXa = mSurface.mnOffsetX;	//矫正后的偏移
			float mnOffsetYa = mSurface.mnOffsetY;
			mptArray.get(0).offset(mnOffsetXa, mnOffsetYa);
			mptArray.get(1).offset(mnOffsetXa, mnOffsetYa);
		}
		
		return true;
	}

	/**
	 * Marks a replayed line finished without recording mfBaseScale or shifting its points, unlike
	 * finishGraph.
	 */
	@Override
	public boolean finishRecoveryGraph() {
		mbFinish = true;
		mbHalfFinish = true;
		return true;
	}
	
	@Override
	public void draw(Canvas canvas, Rect updateRect)
	{
		// Before the first press the placeholder points are both (0,0), so drawing is skipped.
		if (mnAddPoints <= 0) {
			return;
		}
		synchronized(mpaint)
		{
			float fScale = mSurface.mfScale / mfBaseScale / 1.0f;	//相对基准放大绘制的比例
			float fScaleAim = fScale;
			int mnOffsetXa = (int)((float)(mSurface.mnOffsetX) / 1.0f);	//矫正后的偏移
			int mnOffsetYa = (int)((float)(mSurface.mnOffsetY) / 1.0f);
			
			if (false == mbFinish) {
				fScaleAim = 1.0f;
				mnOffsetXa = 0;
				mnOffsetYa = 0;
			}
			
			// An in-progress line is drawn even before mbDataFormed, giving live feedback while
			// dragging. Its handles appear only once data is formed.
			if (false == mbFinish) {
				mpaint.setStrokeWidth(mnWidth * fScaleAim);
				canvas.drawLine(mptArray.get(0).x * fScaleAim - mnOffsetXa, mptArray.get(0).y * fScaleAim - mnOffsetYa,
						        mptArray.get(1).x * fScaleAim - mnOffsetXa, mptArray.get(1).y * fScaleAim - mnOffsetYa, mpaint);
				
				if (mbDataFormed && mbFinish == false) {
					drawHotShape(canvas);
				}
			}
			else {	//mbFinish=true
				// A finished line whose release came within 1 pixel of its press never set
				// mbDataFormed, so it draws nothing.
				if (mbDataFormed) {
					mpaint.setStrokeWidth(mnWidth * fScaleAim);
					canvas.drawLine(mptArray.get(0).x * fScaleAim - mnOffsetXa, mptArray.get(0).y * fScaleAim - mnOffsetYa,
							        mptArray.get(1).x * fScaleAim - mnOffsetXa, mptArray.get(1).y * fScaleAim - mnOffsetYa, mpaint);
				}
			}
		}
	}
	
	@Override
	public void drawHotShape(Canvas canvas)
	{
		float fScale = mSurface.mfScale / mfBaseScale / 1.0f;	//相对基准放大绘制的比例
		float fScaleAim = fScale;
		int mnOffsetXa = (int)((float)(mSurface.mnOffsetX) / 1.0f);	//矫正后的偏移
		int mnOffsetYa = (int)((float)(mSurface.mnOffsetY) / 1.0f);
		
		if (false == mbFinish) {
			fScaleAim = 1.0f;
			mnOffsetXa = 0;
			mnOffsetYa = 0;
		}
				
		// A line owned by another participant gets only a selection box around both endpoints,
		// grown by at least 10 pixels. Example: width 4 gives margin 10 and width 14 gives margin
		// 14. The endpoint handles are skipped.
		if(mdwOwnerIP != mdwDrawerIp){
			Rect outRect = new Rect((int)(mptArray.get(0).x * fScaleAim - mnOffsetXa), (int)(mptArray.get(0).y * fScaleAim - mnOffsetYa),
					(int)(mptArray.get(1).x * fScaleAim - mnOffsetXa), (int)(mptArray.get(1).y * fScaleAim - mnOffsetYa)); 
			
			outRect.sort();//调用sort可以确保左上角点一定是矩形的左上角
			
			int selectWidth = Math.max(mnWidth, 10);
			outRect.left -= selectWidth;
			outRect.right += selectWidth;
			outRect.top -= selectWidth;
			outRect.bottom += selectWidth;
			
			canvas.drawRect(outRect,mpaintOtherHot);
			return;
		}
		
		// Handle circle of radius mnDrawRadio centred on the start point.
		RectF rect = new RectF(mptArray.get(0).x * fScaleAim - mnOffsetXa - mnDrawRadio, mptArray.get(0).y * fScaleAim - mnOffsetYa - mnDrawRadio,
				               mptArray.get(0).x * fScaleAim - mnOffsetXa + mnDrawRadio, mptArray.get(0).y * fScaleAim - mnOffsetYa + mnDrawRadio);
		// The handle being dragged uses mpaintModifyRotate; during a move both handles do, since
		// the whole line travels.
		if (GhCommom.ModifyType.MT_LT == mnModifyType || GhCommom.ModifyType.MT_MOVE == mnModifyType) {
			canvas.drawOval(rect, mpaintModifyRotate);
		}
		else {
			canvas.drawOval(rect, mpaintRotate);
		}
		
		rect.set(mptArray.get(1).x * fScaleAim - mnOffsetXa - mnDrawRadio, mptArray.get(1).y * fScaleAim - mnOffsetYa - mnDrawRadio,
				 mptArray.get(1).x * fScaleAim - mnOffsetXa + mnDrawRadio, mptArray.get(1).y * fScaleAim - mnOffsetYa + mnDrawRadio); 
		if (GhCommom.ModifyType.MT_RB == mnModifyType || GhCommom.ModifyType.MT_MOVE == mnModifyType) {
			canvas.drawOval(rect, mpaintModifyRotate);
		}
		else {
			canvas.drawOval(rect, mpaintRotate);
		}
	}
	
	@Override
	public void addPoint(WBShareCommon.MouseState lState, Point ptAdd, Rect updateRect, boolean bAdjust)
	{
		mbSparePoint = false;
		
		// updateRect gets the old bounds before the change and the new bounds are unioned in at
		// the end, so both the old and the new position are repainted.
		updateRect.set(getUpdateRect());
		
		// Until a release forms the data, events build the line; afterwards the same events edit
		// it.
		if (false == mbDataFormed) {
			formGraphData(lState, new PointF(ptAdd.x, ptAdd.y));
		}
		else {	//编辑模式
			switch (lState) {
			case MS_LBTNDOWN:
				// decideModifyType may snap ptAdd onto the line when bAdjust is set, so the move
				// origin stored below is the snapped point.
				mnModifyType = decideModifyType(ptAdd, bAdjust);
				if (GhCommom.ModifyType.MT_NONE != mnModifyType
						&& GhCommom.ModifyType.MT_MOVE == mnModifyType) {
					mptModifyOrg.x = ptAdd.x;
					mptModifyOrg.y = ptAdd.y;
				}
				break;
			case MS_LBTNMOUSE:
				modifyGraph(new Point(ptAdd.x, ptAdd.y), mnModifyType);
				break;
			case MS_LBTNUP:
				modifyGraph(new Point(ptAdd.x, ptAdd.y), mnModifyType);
				mnModifyType = GhCommom.ModifyType.MT_NONE;
				break;
			default:
				break;
			}	//switch (lState) {
		}
		
		updateRect.union(getUpdateRect());
	}
	
	/**
	 * Coordinates are truncated toward zero before being handled as integers, e.g. (12.9, -3.7)
	 * becomes (12, -3).
	 */
	@Override
	public void addPoint(WBShareCommon.MouseState lState, PointF ptAdd, Rect updateRect, boolean bAdjust)
	{
		addPoint(lState, new Point((int)(ptAdd.x), (int)(ptAdd.y)), updateRect, bAdjust);
	}
	
	protected void formGraphData(WBShareCommon.MouseState lState, PointF ptAdd)
	{
		mbSparePoint = false;
		
		switch (lState) {
		case MS_LBTNDOWN:
			// Both slots get the same PointF object, so the start and end coincide until the first
			// move replaces slot 1.
			mptArray.set(0, ptAdd);
			mptArray.set(1, ptAdd);
			mnAddPoints = 1;
			break;
		case MS_LBTNMOUSE:
			{
				mptArray.set(1, ptAdd);
				mnAddPoints = 2;	//直线目前按照添加完成来处理
				mbSparePoint = false;
			}
			break;
		case MS_LBTNUP:
		{
			mptArray.set(1, ptAdd);
			
			// A release within 1 pixel of the press counts as a click: the line is marked finished
			// but never formed, so it stays invisible. Example: press (10,10) and release (11,10)
			// give gap 1.
			float gap = calcGapOfpoints(mptArray.get(0), mptArray.get(1));
			
			if (gap <= 1.0f) {
				mbFinish = true;
			}
			else {
				mnAddPoints = 2;
				mbHalfFinish = true;
				mbDataFormed = true;
			}
		}
			break;
		default:
			break;
		}	//switch (lState) {
	}

	@Override
	public void addRecoveryPoint(AnnotationDefines.ANNO_RECOVERY_PACKET packet){
		ArrayList<PointF> ptlist = packet.mList;
		Rect rect = new Rect(0, 0, 0, 0);
		
		int maxcount = ptlist.size();
		
		for(int i = 0 ; i < maxcount ; i++){
			PointF pt = ptlist.get(i);
			PointF newPt = new PointF();
			// Stored coordinates run 0..65535 across the canvas and are converted to pixels.
			// Example: x 32767.5 on a 1000-pixel canvas gives 500.
			newPt.x = (pt.x * mSurface.mnCanvasWidth) / 65535.0f;
			newPt.y = (pt.y * mSurface.mnCanvasHeight) / 65535.0f;
			
			// The first point replays as a press, the last as a release and the rest as moves. A
			// single point sends only a press.
			if( i == 0 ){
				addPoint(WBShareCommon.MouseState.MS_LBTNDOWN, newPt, rect, true);
			}
			else if(i == maxcount - 1){
				addPoint(WBShareCommon.MouseState.MS_LBTNUP, newPt, rect, true);
			}
			else{
				addPoint(WBShareCommon.MouseState.MS_LBTNMOUSE, newPt, rect, true);
			}
		}
	}

	/**
	 * Same replay as the packet overload, taking the normalized point list directly.
	 */
	@Override
	public void addRecoveryPoint(ArrayList<PointF> ptlist) {
		Rect rect = new Rect(0, 0, 0, 0);
		
		int maxcount = ptlist.size();
		
		for(int i = 0 ; i < maxcount ; i++){
			PointF pt = ptlist.get(i);
			PointF newPt = new PointF();
			newPt.x = (pt.x * mSurface.mnCanvasWidth) / 65535.0f;
			newPt.y = (pt.y * mSurface.mnCanvasHeight) / 65535.0f;
			
			if( i == 0 ){
				addPoint(WBShareCommon.MouseState.MS_LBTNDOWN, newPt, rect, true);
			}
			else if(i == maxcount - 1){
				addPoint(WBShareCommon.MouseState.MS_LBTNUP, newPt, rect, true);
			}
			else{
				addPoint(WBShareCommon.MouseState.MS_LBTNMOUSE, newPt, rect, true);
			}
		}
	}
	
	@Override
	public Rect getUpdateRect()
	{
		Rect rect = new Rect(0, 0, 0, 0);
		float fScale = mSurface.mfScale / mfBaseScale / 1.0f;
		float fScaleAim = fScale;
		float mnOffsetXa = mSurface.mnOffsetX / 1.0f;	//矫正后的偏移
		float mnOffsetYa = mSurface.mnOffsetY / 1.0f;
		
		if (false == mbFinish) {
			fScaleAim = 1.0f;
			mnOffsetXa = 0;
			mnOffsetYa = 0;
		}
		
		// With fewer than two points the bounds stay the empty rectangle at the origin.
		if (mnAddPoints == 2) {
			rect.set((int)(mptArray.get(0).x * fScaleAim - mnOffsetXa), (int)(mptArray.get(0).y * fScaleAim - mnOffsetYa),
					 (int)(mptArray.get(1).x * fScaleAim - mnOffsetXa), (int)(mptArray.get(1).y * fScaleAim - mnOffsetYa));
			// 经过验证，调用sort可以确保矫正左上角点一定是矩形的左上角
			rect.sort();
			// The margin is 3% of the canvas width on every side, e.g. 30 pixels on a 1000-pixel
			// canvas, to cover stroke width and handles.
			int selectWidth = (int)(mSurface.mnCanvasWidth * 0.03);
			rect.left -= selectWidth;
			rect.right += selectWidth;
			rect.top -= selectWidth;
			rect.bottom += selectWidth;
		}
		
		if (mRect == null) {
			mRect = rect;
			return rect;
		}
		else {
			// When one box holds the other, only the current box is returned. Otherwise the
			// bounding box of the previous and current boxes is returned. Either way mRect keeps
			// only the current box for the next call.
			if (rect.contains(mRect) == true || mRect.contains(rect) == true) {
				mRect = rect;
				return rect;
			}
			else {
				Rect retrect = new Rect();
				
				retrect.bottom = Math.max(mRect.bottom, rect.bottom);
				retrect.left = Math.min(mRect.left, rect.left);
				retrect.right = Math.max(mRect.right, rect.right);
				retrect.top = Math.min(mRect.top, rect.top);
				
				mRect = rect;
				
				return retrect;
			}
		}
	}
	
	@Override
	protected void stretchGraph(Point ptAdjust)
	{
		PointF ptAdd = new PointF(ptAdjust.x, ptAdjust.y);
		
		// Only an endpoint drag moves a point; other modify types leave mptArray unchanged here.
		if (GhCommom.ModifyType.MT_LT == mnModifyType) {
			mptArray.set(0, ptAdd);
		}
		else if (GhCommom.ModifyType.MT_RB == mnModifyType) {
			mptArray.set(1, ptAdd);
		}
	}
	
	@Override
	protected GhCommom.ModifyType decideModifyType(Point ptAdjust, boolean bAdjust)
	{
		// This local shadows the field and is only returned; the caller assigns the result to the
		// field.
		GhCommom.ModifyType mnModifyType = GhCommom.ModifyType.MT_NONE;
		
		// An adjusted hit uses a fixed 25-pixel radius instead of the width-based mnHotRadio.
		int hotRadio = mnHotRadio;
		if(bAdjust){
			hotRadio = 25;
		}
		float gap = 0.0f;
		
		// The start point is tested first, so when both endpoints lie within the radius of the
		// touch the start point wins.
		gap = calcGapOfpoints(new PointF(ptAdjust), mptArray.get(0));
		if (gap <= hotRadio) {
			mnModifyType = GhCommom.ModifyType.MT_LT;
		} 
		else {
			gap = calcGapOfpoints(new PointF(ptAdjust), mptArray.get(1));
			if (gap <= hotRadio) {
				mnModifyType = GhCommom.ModifyType.MT_RB;
			}
			else {
				// 判断点是否在直线的附近
				boolean isArand = isPointAroundLine(mptArray.get(0), mptArray.get(1), new PointF(ptAdjust), bAdjust);
				if (isArand == true) {
					mnModifyType = GhCommom.ModifyType.MT_MOVE;
					
					// For an adjusted move the caller's ptAdjust is overwritten with a point on
					// the line, measured from point 1 along the longer axis. Example: p0 (100,0),
					// p1 (0,0), touch (40,3) gives disX 100 and scale 0.4, so ptAdjust becomes
					// (40,0).
					if(bAdjust){
						//相对坐标不变的缩放
						float disX = mptArray.get(0).x - mptArray.get(1).x;
						float disY = mptArray.get(0).y - mptArray.get(1).y;
						
						//先判断水平/垂直 再缩放
						float disDraw = 0.0f;
						float disSrc = 0.0f;
						if(Math.abs(disX) > Math.abs(disY)){
							disDraw = Math.abs(ptAdjust.x - mptArray.get(1).x);
							disSrc = Math.abs(disX);
						}else{
							disDraw = Math.abs(ptAdjust.y - mptArray.get(1).y);
							disSrc = Math.abs(disY);
						}
						float scale = disDraw / disSrc;
						ptAdjust.x = (int)(mptArray.get(1).x + disX * scale);
						ptAdjust.y = (int)(mptArray.get(1).y + disY * scale);
					}
				}
				else if (bAdjust == true) {
					// With bAdjust, a touch that misses both handles and the line is reported as
					// MT_NO_OPRATION rather than MT_NONE.
					mnModifyType = GhCommom.ModifyType.MT_NO_OPRATION;
				}
			}
		}
		
		return mnModifyType;
	}
	
	/**
	 * A point counts as near only if its perpendicular foot falls within the segment's bounding
	 * box and its distance to that foot is within the radius.
	 */
	private boolean isPointAroundLine(PointF ptLineFrom, PointF ptLineTo, PointF ptTest, boolean bAdjust)
	{
		boolean bRet = false;
		
		PointF ptPedal = getPedal(ptLineFrom, ptLineTo, ptTest);	//垂足
		float minX = Math.min(ptLineFrom.x, ptLineTo.x);
		float maxX = Math.max(ptLineFrom.x, ptLineTo.x);
		float minY = Math.min(ptLineFrom.y, ptLineTo.y);
		float maxY = Math.max(ptLineFrom.y, ptLineTo.y);
		
		// Half the width, at least 5, rounded: width 4 gives 3 and width 10 gives 5. With bAdjust
		// the radius is a fixed 20.
		int hotRadio = (int)(Math.max(mnWidth, 5) / 2.0f + 0.5f);	//线宽的一半，至少按5计算
		
		if(bAdjust){
			hotRadio = 20;
		}
		// 是不是在线段范围内
		if (ptPedal.x >= minX && ptPedal.x <= maxX && ptPedal.y >= minY && ptPedal.y <= maxY) {
			
			// Euclidean distance from the tested point to its foot on the line.
			double gap = Math.sqrt((ptTest.x - ptPedal.x) * (ptTest.x - ptPedal.x) + (ptTest.y - ptPedal.y) * (ptTest.y - ptPedal.y));
			if (gap <= hotRadio) {
				bRet = true;
			}
		}
		
		return bRet;
	}
	
	private PointF getPedal(PointF ptLineFrom, PointF ptLineTo, PointF ptTest)
	{
		// 已知两点求直线方程
		double c = Math.sqrt((ptLineTo.x - ptLineFrom.x) * (ptLineTo.x - ptLineFrom.x) + (ptLineTo.y - ptLineFrom.y) * (ptLineTo.y - ptLineFrom.y));
		// r is the projection of AP onto AB divided by |AB|², so r from 0 to 1 lies between the
		// endpoints. Example: A (0,0), B (10,0), P (4,3) gives r 0.4 and foot (4,0).
		double r = ((ptLineTo.x - ptLineFrom.x) * (ptTest.x - ptLineFrom.x) + (ptLineTo.y - ptLineFrom.y) * (ptTest.y - ptLineFrom.y)) / (c * c);
		float fRatio = (float) r;
		// 得出垂足坐标
		return new PointF(ptLineFrom.x + (ptLineTo.x - ptLineFrom.x) * fRatio, ptLineFrom.y + (ptLineTo.y - ptLineFrom.y) * fRatio);
	}

	@Override
	public int getPointCount()
	{
		return mnAddPoints;
	}
	
	/**
	 * Returns the stored endpoint being dragged, or the move origin for MT_MOVE; any other type
	 * gives null.
	 */
	@Override
	public Point getModifyPoint()
	{
		Point point = null;

		switch (mnModifyType) {
		case MT_LT:
			point = new Point((int)(mptArray.get(0).x), (int)(mptArray.get(0).y));
			break;
		case MT_RB:
			point = new Point((int)(mptArray.get(1).x), (int)(mptArray.get(1).y));
			break;
		case MT_MOVE:
			point = new Point(mptModifyOrg.x, mptModifyOrg.y);
			break;
		default:
			break;
		}
		
		return point;
	}
	
	/**
	 * The smallest x and the largest y of the two endpoints give the lower-left corner of their
	 * box, in stored coordinates.
	 */
	@Override
	public Point getLeftBottomBorder()
	{
		Point point = null;
		
		// 经过验证，矩形按左上和右下进行描述，因此左上角取最小者
		int x = Math.min((int)(mptArray.get(0).x), (int)(mptArray.get(1).x));
		// 该点左下角取最大者
		int y = Math.max((int)(mptArray.get(0).y), (int)(mptArray.get(1).y));
		
		// The corner is then mapped to the screen exactly as draw maps points, and left unmapped
		// while the line is unfinished.
		float fScale = mSurface.mfScale / mfBaseScale / 1.0f;	//相对基准放大绘制的比例
		float fScaleAim = fScale;
		float mnOffsetXa = 0.0f + mSurface.mnOffsetX;	//矫正后的偏移
		float mnOffsetYa = 0.0f + mSurface.mnOffsetY;
		
		if (false == mbFinish) {
			fScaleAim = 1.0f;
			mnOffsetXa = 0;
			mnOffsetYa = 0;
		}
		
		point = new Point((int)(x * fScaleAim - mnOffsetXa), (int)(y * fScaleAim - mnOffsetYa));
		
		return point;
	}
	
	@Override
	public void draw2Base(Canvas canvas, Rect updateRect)
	{
		// Draws at scale 1 without the surface offset. Example: mfBaseScale 2 maps (200,100) to
		// (100,50) and halves the stroke width.
		float fScale = 1.0f / mfBaseScale / 1.0f;	//相对基准放大绘制的比例
		float fScaleAim = fScale;
		
		mpaint.setStrokeWidth(mnWidth * fScaleAim);
		canvas.drawLine(mptArray.get(0).x * fScaleAim, mptArray.get(0).y * fScaleAim,
				        mptArray.get(1).x * fScaleAim, mptArray.get(1).y * fScaleAim, mpaint);
	}
	
	@Override
	public void setGraphOffset(int offsetX, int offsetY)
	{
		// Only the two endpoints are shifted, in place; the constructor guarantees both exist.
		if(mptArray.size() >= 2){
			for (int i = 0 ; i < 2 ; ++i) {
				PointF ptTemp = mptArray.get(i);
				ptTemp.x += offsetX;
				ptTemp.y += offsetY;
			}
		}
	}
	
	@Override
	public void setGraphScale(float ratioX, float ratioY)
	{
		// Both endpoints are multiplied in place, independently per axis, e.g. ratios (2, 0.5)
		// turn (10,10) into (20,5).
		if(mptArray.size() >= 2){
			for (int i = 0 ; i < 2 ; ++i ) {
				PointF ptTemp = mptArray.get(i);
				ptTemp.x *= ratioX;
				ptTemp.y *= ratioY;
			}
		}
	}

	@Override
	public void getRecoveryPoint(ArrayList<PointF> list) {
	}
}
