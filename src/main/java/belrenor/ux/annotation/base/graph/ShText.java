/*
 * Implements a resizable text-box annotation. Pointer input reaches addPoint. Before the box
 * exists, formGraphData turns a press, drag and release into two corner points. setHotData then
 * derives the hot rectangle and, from it, the text area, the bottom-right stretch handle, the move
 * handle below the box and the overall area. While editing, formStringArray wraps the text or hint
 * into lines no wider than the text area, and draw paints those lines live. Once committed,
 * formTextImage renders the lines into a bitmap that draw copies into place. mbDataFormed,
 * mbFinish and mbHalfFinish decide which drawing path runs.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;


public class ShText extends ShGraph{

	/**
	 * Drag offset; control-down drags add to it, and a control-down press inside the box resets it
	 * to the move handle's centre.
	 */
	private Point 	mptMove 	= new Point(0, 0);
	/**
	 * Hot rectangle extended down to the move handle's bottom; the base of the repaint area and of
	 * getTextAllRect.
	 */
	private Rect 	mrcAll 		= new Rect(0, 0, 0, 0);
	/**
	 * Hot rectangle minus a 16 px bottom strip; its width drives line wrapping and its size is the
	 * bitmap size.
	 */
	private Rect	mrcText 	= new Rect(0, 0, 0, 0);
	/**
	 * A 44x24 handle centred under the hot rectangle.
	 */
	private Rect	mrcMove 	= new Rect(0, 0, 0, 0);
	/**
	 * A 16x16 square in the hot rectangle's bottom-right corner.
	 */
	private Rect	mrcStretch 	= new Rect(0, 0, 0, 0);
	/**
	 * Measured bounds of the hint with the gray paint, used to centre the hint in the text area.
	 */
	private Rect 	mrcHint 	= new Rect();
	private String 	mstrText 	= new String();
	private String  mstrHint    = null;
	private Paint 	mGrayFillPaint = new Paint();
	private Paint 	mGrayStokePaint = new Paint();
	private Paint 	mTextPaint 	= new Paint();
	/**
	 * Line advance: top to bottom plus leading of the active font metrics.
	 */
	private int     mnTextLineHeight = 0;
	private Paint.FontMetrics mFontMetrics = new Paint.FontMetrics();
	private Paint.FontMetrics mFontMetricsHintText = new Paint.FontMetrics();
	/**
	 * Wrapped lines from formStringArray, read by draw and formTextImage.
	 */
	protected ArrayList<String> mstrArray = new ArrayList<String>();
	private int mclrHotFrame = Color.rgb(0, 0, 200);
	
	/**
	 * The gray paint gets its size from the sp16 dimension, while the text paint starts at a raw
	 * 16 px until setText applies a FontInfo.
	 */
	public ShText(Context context, int nWidth, int nHeight, 
			ISbCanvas isbCanvas) {
		super(context, nWidth, nHeight, isbCanvas);
		mstrHint =  this.mContext.getResources().getString(R.string.imageView_description);
		mbmpGraphIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
		// Two placeholder points are needed because formGraphData replaces entries by index with
		// set(0) and set(1).
		mptArray.add(new PointF(0, 0));
		mptArray.add(new PointF(0, 0));
		
		Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		mGrayStokePaint.setStyle(Paint.Style.STROKE);
		mGrayStokePaint.setColor(Color.GRAY);
		mGrayStokePaint.setTypeface(tf);
		mGrayStokePaint.setTextSize(context.getResources().getDimension(R.dimen.sp16));
		mGrayStokePaint.setAntiAlias(true);
		mGrayFillPaint.setStyle(Paint.Style.FILL);
		mGrayFillPaint.setColor(Color.GRAY);
		mGrayFillPaint.setAntiAlias(true);

		if(null != mstrHint){
			mGrayStokePaint.getTextBounds(mstrHint, 0, mstrHint.length(), mrcHint);
			mGrayStokePaint.getFontMetrics(mFontMetricsHintText);
		}

		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTypeface(tf);
		mTextPaint.setTextSize(16);
		mTextPaint.setAntiAlias(true);
		mTextPaint.getFontMetrics(mFontMetrics);

		// No text exists yet, so the first line height comes from the hint metrics.
		mnTextLineHeight = (int) (-mFontMetricsHintText.top	+ mFontMetricsHintText.bottom + mFontMetricsHintText.leading);
	}
	
	
	/**
	 * Applies the font, rewraps, and may grow the box. The box only ever grows. For example, 4
	 * lines at a 20 px line height need 80 px; a 60 px text area therefore grows by 20 through
	 * adjustHotRect. Empty text rewraps the hint and leaves the size unchanged.
	 */
	public void setText(String strText, FontInfo info) {
		mstrText = strText;
		// Italic is faked by a -0.25 horizontal skew.
		if (info.mbItalic) {
			mTextPaint.setTextSkewX(-0.25f);
		} else {
			mTextPaint.setTextSkewX(0);
		}
		
		mTextPaint.setFakeBoldText(info.mbBold);
		mTextPaint.setUnderlineText(info.mbUnderLine);
		mTextPaint.setTextSize(Common.sp2px(mContext, info.mnFontSize));
		mTextPaint.setTypeface(info.mTypeFace);
		mTextPaint.getFontMetrics(mFontMetrics);

		if(!mstrText.isEmpty()){
			formStringArray(mstrText, mTextPaint);
			// The line height must be recomputed before the overflow check below, which multiplies
			// it by the line count.
			mnTextLineHeight = (int) (-mFontMetrics.top	+ mFontMetrics.bottom + mFontMetrics.leading);
			// grow the box downwards when the wrapped text does not fit
			int nHeight = mnTextLineHeight * mstrArray.size() - mrcText.height();
			if(nHeight > 0)
				adjustHotRect(nHeight);
		}else{
			if(null != mstrHint){
				formStringArray(mstrHint, mGrayStokePaint);
				mnTextLineHeight = (int) (-mFontMetricsHintText.top	+ mFontMetricsHintText.bottom + mFontMetricsHintText.leading);
			}
		}
	}
	
	
	public String getText() {
		return mstrText;
	}
	
	
	/**
	 * The text follows the requested colour, but the frame paint is always set to the fixed blue
	 * hot-frame colour.
	 */
	public void setColor(int clr) {
		this.mclr = clr;
		mTextPaint.setColor(this.mclr);
		mpaint.setColor(mclrHotFrame);
	}
	
	
	/**
	 * Returns false when no point was added. Otherwise it commits the box, forming the hot data if
	 * the drag never did. The bitmap is rendered only for a positive text area, because
	 * Bitmap.createBitmap rejects zero sizes.
	 */
	public boolean finishGraph() {
		if(getPointCount() <= 0)
			return false;
		
		mbFinish = true;
		mbHalfFinish = true;
		mnModifyType = GhCommom.ModifyType.MT_NONE;
		if(!mbDataFormed)
			setHotData();
		if(mrcText.width() > 0 && mrcText.height() > 0)
			formTextImage();
		return true;
	}

	
	/**
	 * Has three paths. With no formed data it draws a rubber-band rectangle between the two
	 * points. While unfinished it draws the lines directly. Once finished it copies the cached
	 * bitmap.
	 */
	public void  draw(Canvas canvas, Rect rcPiece) {
		if (mnAddPoints <= 0) {
			return;
		}
		
		if (!mbFinish) {
			if (mbDataFormed) {
				int nLeft = 0;
				int nTop = 0;
				Paint  pt = null;
				int nArrayIndex = 0;

				if(!mstrText.isEmpty()){
					nLeft = mrcText.left;
					// The ascent is negative, so subtracting it places the first baseline one
					// ascent below the text area top.
					nTop =  mrcText.top - (int) mFontMetrics.ascent;
					pt = mTextPaint;
				}else{
					// The hint is centred horizontally unless it is wider than the box, in which
					// case it is left-aligned. It is centred vertically using its measured bounds.
					nLeft = (mrcHint.width() > mrcText.width()) ? mrcText.left : mrcText.left+(mrcText.width()-mrcHint.width())/2 ;
					nTop =  mrcText.top + (mrcText.height() - mrcHint.height())/2 - (int) mFontMetricsHintText.ascent;
					pt = mGrayStokePaint;
				}

				// The test reduces to "not half-finished, or text present". A half-finished empty
				// box therefore draws no hint.
				if(!mbHalfFinish || (mbHalfFinish && !mstrText.isEmpty()) ){
					while (true) {
						if (nArrayIndex >=  mstrArray.size()) {
							break;
						}
						canvas.drawText(mstrArray.get(nArrayIndex), nLeft, nTop, pt);
						nTop += mnTextLineHeight;
						// Stops once a baseline reaches the text area bottom, so lines that do not
						// fit are clipped rather than drawn.
						if (nTop >= mrcText.bottom) {
							break;
						}
						nArrayIndex++;
					}
				}

				// Handles appear only while the box is still being edited.
				if(!mbHalfFinish){
					drawHotShape(canvas);
				}
			} else {
				RectF rcF = new RectF(mptArray.get(0).x, mptArray.get(0).y, 
						mptArray.get(1).x, mptArray.get(1).y);
				rcF.sort();
				canvas.drawRect(rcF, mpaintRgnFrame);
			}
		} else {
			if (mbDataFormed && mbitmap != null) {
				Rect rcSrc = new Rect(0, 0, mbitmap.getWidth(), mbitmap.getHeight());
				Rect rcDist = new Rect(rcSrc);
				// The bitmap is drawn unscaled at the text area's top-left corner.
				rcDist.offset(mrcText.left, mrcText.top);
				canvas.drawBitmap(mbitmap, rcSrc, rcDist, mpaintDrawBitmap);
			}
		}
	}

	
	/**
	 * Truncates the float point to ints and delegates.
	 */
	public void addPoint(WBShareCommon.MouseState eMouseState, PointF ptScreen, Rect rcUpdate, boolean bControlDown) {
		addPoint(eMouseState, new Point((int)ptScreen.x, (int)ptScreen.y), rcUpdate, bControlDown);
	}
	
	
	/**
	 * rcUpdate starts as the area before the change and is unioned with the area after it, so the
	 * caller repaints both the old and new positions.
	 */
	public void addPoint(WBShareCommon.MouseState eMouseState, Point ptScreen, Rect rcUpdate, boolean bControlDown) {
		rcUpdate.set(getUpdateRect());

		if(!mbDataFormed)
			formGraphData(eMouseState, new PointF(ptScreen.x, ptScreen.y), bControlDown);
		else{
			switch (eMouseState) {
				case MS_LBTNDOWN:
					// Without control, a press off both handles gives MT_NONE and commits the text
					// into its bitmap. With control, a press outside the box gives MT_NO_OPRATION,
					// which does not commit.
					mnModifyType = decideModifyType(ptScreen, bControlDown);
					if (GhCommom.ModifyType.MT_NONE == mnModifyType) {
						mbFinish = true;
						mbHalfFinish = true;
						formTextImage();
					}else if(GhCommom.ModifyType.MT_MOVE == mnModifyType){
						mptModifyOrg.x = ptScreen.x;
						mptModifyOrg.y = ptScreen.y;	
					}
					break;
				case MS_LBTNMOUSE:
					// Each move event adds the distance between this point and mptModifyOrg to
					// mptMove.
					if(bControlDown){
						mptMove.x += ptScreen.x -  mptModifyOrg.x;
						mptMove.y += ptScreen.y -  mptModifyOrg.y;	
					}
					Point pt = new Point(ptScreen.x, ptScreen.y);
					modifyGraph(pt, mnModifyType);
					break;
				case MS_LBTNUP:
					mnModifyType = GhCommom.ModifyType.MT_NONE;
					break;
				default:
					break;
				}
		}

		rcUpdate.union(getUpdateRect());
	}
	
	
	public Point getMovePoint(){
		return mptMove;
	}

	
	/**
	 * Formed boxes get a 10 px margin, with 44 px above. The rotate knob sits 30 px above the top
	 * with a 10 px radius, so it reaches 40 px up and stays inside. The icon and name-label rects
	 * are recomputed and unioned in.
	 */
	public Rect getUpdateRect() {
		Rect rcRet = new Rect(0, 0, 0, 0);

		if (!mbDataFormed) {
			// Before a second point exists, the base rectangle stays empty.
			if (2 == mnAddPoints) {
				rcRet.set((int) mptArray.get(0).x, (int) mptArray.get(0).y, (int) mptArray.get(1).x,
						(int) mptArray.get(1).y);
				rcRet.sort();
				rcRet.left -= 10;
				rcRet.right += 10;
				rcRet.top -= 10;
				rcRet.bottom += 10;
			}
		} else {
			rcRet.set(mrcAll.left, mrcAll.top, mrcAll.right, mrcAll.bottom);
			rcRet.left -= 10;
			rcRet.right += 10;
			rcRet.top -= 44;
			rcRet.bottom += 10;
		}
	
		if( mnAddPoints >= 1){
			if(mbDisIcon){
				if (mbDataFormed) {
					// The 30x30 icon is centred in the hot rectangle; before the data is formed,
					// it is centred on the second point instead.
					int nLeft = mrcHot.left + (mrcHot.width() - 30) / 2;
					int nTop = mrcHot.top + (mrcHot.height() - 30) / 2;
					mrcIcon.set(nLeft, nTop, nLeft + 30, nTop + 30);
				} else{
					mrcIcon.set((int) mptArray.get(1).x - 15, (int) mptArray.get(1).y - 15,
							(int) mptArray.get(1).x + 15, (int) mptArray.get(1).y + 15);
				}
			}else
				mrcIcon.setEmpty();
	
			if(mbDisName){
				if(mbDataFormed)
					mrcName.set(mrcHot.left, mrcHot.top, mrcHot.left + mcsLabel.cx,
							mrcHot.top + mcsLabel.cy);
				else
					mrcName.set((int) mptArray.get(1).x, (int)mptArray.get(1).y, 
							(int)mptArray.get(1).x+ mcsLabel.cx, (int)mptArray.get(1).y+ mcsLabel.cy);
			}else
				mrcName.setEmpty();
	
			rcRet.union(mrcName);
			rcRet.union(mrcIcon);
		}
		
		return rcRet;
	}

	
	/**
	 * A press sets both points and the count to 1, a move updates the second point, and a release
	 * builds the box. If the gesture is within 20 px in total or within 10 px on either axis, it
	 * counts as small. If it is within 2 px or has zero width or height, it counts as degenerate.
	 */
	protected void formGraphData(WBShareCommon.MouseState eMouseState, PointF pt, boolean bControlDown) {
		int nThreshold = 20;
		switch (eMouseState) {
			case MS_LBTNDOWN:
				mptArray.set(0, pt);
				mptArray.set(1, pt);
				mnAddPoints = 1;
				break;
			case MS_LBTNMOUSE:
				if (mnAddPoints > 0) {
					mptArray.set(1, pt);
					mnAddPoints = 2;
				}
				break;
			case MS_LBTNUP:
			{
				if (mnAddPoints > 0) {
					mptArray.set(1, pt);
					mnAddPoints = 2;
					boolean bLeave = false;
					float fDis = calcGapOfpoints(mptArray.get(0), mptArray.get(1));
					float fDisx = Math.abs(mptArray.get(0).x - mptArray.get(1).x);
					float fDisy = Math.abs(mptArray.get(0).y - mptArray.get(1).y);
					
					if ((fDis <= nThreshold) || (fDisx <= nThreshold/2) || (fDisy <= nThreshold/2)){
						bLeave = true;
					}
					
					// The threshold is now 2, for the degenerate test.
					nThreshold /= 10;
					fDis = calcGapOfpoints(mptArray.get(0), mptArray.get(1));
					fDisx = Math.abs(mptArray.get(0).x - mptArray.get(1).x);
					fDisy = Math.abs(mptArray.get(0).y - mptArray.get(1).y);
					
					boolean bMustTest = false;
					if ((fDis <= nThreshold) || (fDisx <= 0) || (fDisy <= 0)){
						bMustTest = true;
					}
					
					// The control path never abandons the gesture. A small gesture becomes a
					// 220x100 box, and otherwise the drag is widened to at least 120x90 about its
					// centre while keeping the drag direction.
					if (bControlDown) {
						if (bLeave) {
							// a plain click creates a box of default size
							PointF ptBottomRight = new PointF();
							ptBottomRight.x = mptArray.get(0).x + 220;
							ptBottomRight.y = mptArray.get(0).y + 100;
							mptArray.set(1, ptBottomRight);
						} else {
							RectF rcF = new RectF(mptArray.get(0).x, mptArray.get(0).y, 
								mptArray.get(1).x, mptArray.get(1).y);
							rcF.sort();
	
							float fMinWidth = 120;
							if (rcF.width() <= fMinWidth) {
								int nMoveStep = (int) (fMinWidth / 2);
								if (mptArray.get(0).x < mptArray.get(1).x) {
									mptArray.get(0).x = rcF.centerX() - nMoveStep;
									mptArray.get(1).x = rcF.centerX() + nMoveStep;
								} else {
									mptArray.get(0).x = rcF.centerX() + nMoveStep;
									mptArray.get(1).x = rcF.centerX() - nMoveStep;
								}
							}
	
							float fMinHeight = 90;
							if (rcF.height() <= fMinHeight) {
								int nMoveStep = (int) (fMinHeight / 2);
								if (mptArray.get(0).y < mptArray.get(1).y) {
									mptArray.get(0).y = rcF.centerY() - nMoveStep;
									mptArray.get(1).y = rcF.centerY() + nMoveStep;
								} else {
									mptArray.get(0).y = rcF.centerY() + nMoveStep;
									mptArray.get(1).y = rcF.centerY() - nMoveStep;
								}
							}
						}
						mbDataFormed = true;
						setHotData();

						// The text area now has a width, so the hint can be wrapped straight away.
						if(null != mstrHint){
							formStringArray(mstrHint, mGrayStokePaint);
						}
					} else {
						
						// Finishes without forming data, so draw's finished path finds no data and
						// draws nothing.
						if(bMustTest){
							mbFinish = true;
							mbHalfFinish = true;
							return;
						}
						
						// Example: a drag from (100,100) to (150,200) has width 50, which is at
						// most 120. It is centred on x 125 and becomes x 65 to 185; the height of
						// 100 is above 90 and stays. The points end up ordered left to right here.
						RectF rcF = new RectF(mptArray.get(0).x, mptArray.get(0).y, 
							mptArray.get(1).x, mptArray.get(1).y);
						rcF.sort();

						float fMinWidth = 120;
						if (rcF.width() <= fMinWidth) {
							int nMoveStep = (int) (fMinWidth / 2);
							mptArray.get(0).x = rcF.centerX() - nMoveStep;
							mptArray.get(1).x = rcF.centerX() + nMoveStep;
						}
						float fMinHeight = 90;
						if (rcF.height() <= fMinHeight) {
							int nMoveStep = (int) (fMinHeight / 2);
							mptArray.get(0).y = rcF.centerY() - nMoveStep;
							mptArray.get(1).y = rcF.centerY() + nMoveStep;
						}
						mbDataFormed = true;
						setHotData();
					}
				}
				break;
			}
			default:
			break;
		}
	}

	
	/**
	 * Takes the bounding box of the points as the hot rectangle and derives the other rects from
	 * it. Example: a hot rectangle of (65,100)-(185,200) gives stretch (169,184)-(185,200), move
	 * (103,200)-(147,224), all (65,100)-(185,224) and text (65,100)-(185,184).
	 */
	protected void setHotData(){
		int nCount = mptArray.size();
		if(nCount <= 0)	return;
		mrcHot.left =  mrcHot.right = (int)mptArray.get(0).x;
		mrcHot.top  =  mrcHot.bottom = (int)mptArray.get(0).y;
		for(int i = 0; i < nCount; i++){
			if(mrcHot.left > (int)mptArray.get(i).x){
				mrcHot.left = (int)mptArray.get(i).x;
			}else if(mrcHot.right < (int)mptArray.get(i).x){
				mrcHot.right = (int)mptArray.get(i).x;
			}
			if(mrcHot.top > (int)mptArray.get(i).y){
				mrcHot.top = (int)mptArray.get(i).y;
			}else if(mrcHot.bottom < (int)mptArray.get(i).y){
				mrcHot.bottom = (int)mptArray.get(i).y;
			}
		}

		mrcStretch.set(mrcHot.right-16, mrcHot.bottom-16, mrcHot.right, mrcHot.bottom);
		mrcMove.set(mrcHot.centerX()-22, mrcHot.bottom, mrcHot.centerX()+22, mrcHot.bottom+24);
		mrcAll.set(mrcHot.left, mrcHot.top, mrcHot.right, mrcMove.bottom);
		mrcText.set(mrcHot.left, mrcHot.top, mrcHot.right, mrcHot.bottom-16);

		setTheHotPoints();
	}

	public Point getLeftBottomBorder(){
		return new Point(mrcHot.left, mrcHot.bottom);
	}
	
	/**
	 * Places the four corner handles and four mid-edge handles on the hot rectangle, and the
	 * rotate knob 30 px above the top centre.
	 */
	protected void setTheHotPoints(){
		mHotpoints.mptLT.x = mrcHot.left;
		mHotpoints.mptLT.y = mrcHot.top;
		mHotpoints.mptRB.x = mrcHot.right;
		mHotpoints.mptRB.y = mrcHot.bottom;
		mHotpoints.mptLB.x = mrcHot.left;
		mHotpoints.mptLB.y = mrcHot.bottom;
		mHotpoints.mptRT.x = mrcHot.right;
		mHotpoints.mptRT.y = mrcHot.top;
		mHotpoints.mptTC.y = mrcHot.top;
		mHotpoints.mptTC.x = (float)(mrcHot.left + mrcHot.right) / 2;
		mHotpoints.mptLC.x = mrcHot.left;
		mHotpoints.mptLC.y = (float)(mrcHot.top + mrcHot.bottom) / 2;
		mHotpoints.mptRC.x = mrcHot.right;
		mHotpoints.mptRC.y = (float)(mrcHot.top + mrcHot.bottom) / 2;
		mHotpoints.mptBC.y = mrcHot.bottom;
		mHotpoints.mptBC.x = (float)(mrcHot.left + mrcHot.right) / 2;
		mHotpoints.mptRotate.x = mHotpoints.mptTC.x;
		mHotpoints.mptRotate.y = mHotpoints.mptTC.y - 30;
	}

	
	
	/**
	 * The owner (mdwOwnerIP equals mdwDrawerIp) sees the frame, the line to the rotate knob and
	 * the handle markers, with bottom-right highlighted during a stretch. Other viewers see only a
	 * frame in mpaintOtherHot and the graph icon.
	 */
	public void drawHotShape(Canvas canvas)	{
		if(mdwOwnerIP == mdwDrawerIp)
		{
			canvas.drawRect(mrcHot, this.mpaintHotFrame);
			canvas.drawLine(mHotpoints.mptTC.x, mHotpoints.mptTC.y, mHotpoints.mptRotate.x, mHotpoints.mptRotate.y, mpaintHotFrame);
			canvas.drawRect(mHotpoints.mptBC.x-0.005f, mHotpoints.mptBC.y-0.005f, 
					mHotpoints.mptBC.x+0.005f, mHotpoints.mptBC.y+0.005f, mGrayStokePaint);

			canvas.drawRect(mHotpoints.mptLB.x-0.005f, mHotpoints.mptLB.y-0.005f, 
					mHotpoints.mptLB.x+0.005f, mHotpoints.mptLB.y+0.005f, mGrayStokePaint);
			canvas.drawRect(mHotpoints.mptLC.x-0.005f, mHotpoints.mptLC.y-0.005f, 
					mHotpoints.mptLC.x+0.005f, mHotpoints.mptLC.y+0.005f, mGrayStokePaint);
			canvas.drawRect(mHotpoints.mptLT.x-0.005f, mHotpoints.mptLT.y-0.005f, 
					mHotpoints.mptLT.x+0.005f, mHotpoints.mptLT.y+0.005f, mGrayStokePaint);
			if(GhCommom.ModifyType.MT_RB == mnModifyType ){
				canvas.drawRect(mHotpoints.mptRB.x-0.005f, mHotpoints.mptRB.y-0.005f, 
						mHotpoints.mptRB.x+0.005f, mHotpoints.mptRB.y+0.005f, mpaintModifyHot);
			}else{
				canvas.drawRect(mHotpoints.mptRB.x-0.005f, mHotpoints.mptRB.y-0.005f, 
						mHotpoints.mptRB.x+0.005f, mHotpoints.mptRB.y+0.005f, mpaintHotStretch);
			}
			canvas.drawRect(mHotpoints.mptRC.x-0.005f, mHotpoints.mptRC.y-0.005f, 
					mHotpoints.mptRC.x+0.005f, mHotpoints.mptRC.y+0.005f, mGrayStokePaint);
			canvas.drawRect(mHotpoints.mptRT.x-0.005f, mHotpoints.mptRT.y-0.005f, 
					mHotpoints.mptRT.x+0.005f, mHotpoints.mptRT.y+0.005f, mGrayStokePaint);
			canvas.drawRect(mHotpoints.mptTC.x-0.005f, mHotpoints.mptTC.y-0.005f, 
					mHotpoints.mptTC.x+0.005f, mHotpoints.mptTC.y+0.005f, mGrayStokePaint);
			canvas.drawOval(new RectF(mHotpoints.mptRotate.x - 10, mHotpoints.mptRotate.y - 10,
					mHotpoints.mptRotate.x + 10, mHotpoints.mptRotate.y + 10), mGrayFillPaint);
					
			Log.d("shareboard", "drawHotShape mrcHot.left = " + mrcHot.left + " mrcHot.top = " + mrcHot.top
					+ " mrcHot.right = " + mrcHot.right + " mrcHot.bottom = " + mrcHot.bottom);
		}else{
			canvas.drawRect(mrcHot, this.mpaintOtherHot);
			drawGraphIcon(canvas);
		}
	}
	
	
	/**
	 * bDrawDot is addPoint's control flag. Without it, only the exact stretch square (MT_RB) or
	 * the move handle (MT_MOVE) count. With it, the stretch square grows by 15 px on each side to
	 * 46x46, anywhere inside the box means MT_MOVE, and anything else gives MT_NO_OPRATION.
	 */
	@Override
	protected GhCommom.ModifyType decideModifyType(Point pt, boolean bDrawDot) {
		GhCommom.ModifyType ret = GhCommom.ModifyType.MT_NONE;

		Rect rcTest = new Rect(mrcStretch.left, mrcStretch.top, mrcStretch.right, mrcStretch.bottom);
		if(!bDrawDot){
			Rect rcTestMove = new Rect(mrcMove.left, mrcMove.top, mrcMove.right, mrcMove.bottom);
			if(rcTest.contains(pt.x, pt.y)){
				ret = GhCommom.ModifyType.MT_RB;
			}else if(rcTestMove.contains(pt.x, pt.y)){
				ret = GhCommom.ModifyType.MT_MOVE;
			}
		}else{
			rcTest.top -= 15;
			rcTest.left -= 15;
			rcTest.right += 15;
			rcTest.bottom += 15;
			if(rcTest.contains(pt.x, pt.y)){
				ret = GhCommom.ModifyType.MT_RB;
			}else if(mrcHot.contains(pt.x, pt.y)){
				ret = GhCommom.ModifyType.MT_MOVE;
				mptMove.x = mrcMove.centerX();
				mptMove.y = mrcMove.centerY();
			}else{
				ret = GhCommom.ModifyType.MT_NO_OPRATION;
			 }
		}

		return ret;
	}

	
	/**
	 * Returns the centre of the handle being used, or null for any other modify type, including
	 * MT_NONE.
	 */
	public Point getModifyPoint() {
		switch (mnModifyType) {
		case MT_RB:
			return new Point(mrcStretch.centerX(), mrcStretch.centerY());
		case MT_MOVE:
			return  new Point(mrcMove.centerX(), mrcMove.centerY());
		}
		return null;
	}
	

	public PointF getTheFirstPoint(){
		return new PointF(mptArray.get(0).x, mptArray.get(0).y);
	}
	
	public Point getTheFormedPoint(){
		return new Point((int)mptArray.get(1).x, (int)mptArray.get(1).y);
	}
	
	
	/**
	 * Acts only for MT_RB. The top-left corner stays fixed and the pointer becomes the new
	 * bottom-right; results 55 px wide or narrower, or 60 px tall or shorter, are ignored. Points
	 * scale about the top-left: in a 120x100 box at (65,100), dragging to (245,250) gives rates
	 * 1.5 and 1.5, so x 185 maps to 65+120*1.5=245.
	 */
	protected void stretchGraph(Point ptNewPos) {
		if(GhCommom.ModifyType.MT_RB == mnModifyType){
			PointF ptLTo = new PointF(mrcHot.left, mrcHot.top);
			PointF ptRBo = new PointF(ptNewPos.x, ptNewPos.y);
			if ((ptRBo.x - ptLTo.x) <= 55) {
				return;
			}
			if ((ptRBo.y - ptLTo.y) <= 60) {
				return;
			}

			float wRate = Math.abs(ptRBo.x - ptLTo.x) / mrcHot.width();
			float hRate = Math.abs(ptRBo.y - ptLTo.y) / mrcHot.height();

			for(PointF pt: mptArray){
				pt.x = ptLTo.x + (pt.x - ptLTo.x) * wRate;
				pt.y = ptLTo.y + (pt.y - ptLTo.y) * hRate;
			}
			
			mrcHot.set((int)ptLTo.x, (int)ptLTo.y, (int)ptRBo.x, (int)ptRBo.y);
			
			mrcHot.sort();
			mrcStretch.set(mrcHot.right-16, mrcHot.bottom-16, mrcHot.right, mrcHot.bottom);
			mrcMove.set(mrcHot.centerX()-22, mrcHot.bottom, mrcHot.centerX()+22, mrcHot.bottom+24);
			mrcAll.set(mrcHot.left, mrcHot.top, mrcHot.right, mrcMove.bottom);
			mrcText.set(mrcHot.left, mrcHot.top, mrcHot.right, mrcHot.bottom-16);

			mHotpoints.mptLT.x = mrcHot.left;
			mHotpoints.mptLT.y = mrcHot.top;
			mHotpoints.mptRB.x = mrcHot.right;
			mHotpoints.mptRB.y = mrcHot.bottom;
			mHotpoints.mptLB.x = mrcHot.left;
			mHotpoints.mptLB.y = mrcHot.bottom;
			mHotpoints.mptRT.x = mrcHot.right;
			mHotpoints.mptRT.y = mrcHot.top;
			mHotpoints.mptTC.y = mrcHot.top;
			mHotpoints.mptTC.x = (float)(mrcHot.left + mrcHot.right) / 2;
			mHotpoints.mptLC.x = mrcHot.left;
			mHotpoints.mptLC.y = (float)(mrcHot.top + mrcHot.bottom) / 2;
			mHotpoints.mptRC.x = mrcHot.right;
			mHotpoints.mptRC.y = (float)(mrcHot.top + mrcHot.bottom) / 2;
			mHotpoints.mptBC.y = mrcHot.bottom;
			mHotpoints.mptBC.x = (float)(mrcHot.left + mrcHot.right) / 2;
			mHotpoints.mptRotate.x = mHotpoints.mptTC.x;
			mHotpoints.mptRotate.y = mHotpoints.mptTC.y - 30;
			
			// Rewraps for the new width. The hint is rewrapped only on the owner's side.
			if (false == mstrText.isEmpty()) {
				formStringArray(mstrText, mTextPaint);
			}else{
				if((null != mstrHint) && (mdwDrawerIp == mdwOwnerIP)){
					formStringArray(mstrHint, mGrayStokePaint);
				}
			}
		}
	}
	
	
	/**
	 * Shifts the points and the all, text, move and stretch rects; mrcHot and the hot points are
	 * not changed here.
	 */
	protected void moveGraph(int nXOffset, int nYOffset) {
		for (PointF pt: mptArray) {
			pt.x = pt.x + nXOffset;
			pt.y = pt.y + nYOffset;
		}
		
		mrcAll.offset(nXOffset, nYOffset);
		mrcText.offset(nXOffset, nYOffset);
		mrcMove.offset(nXOffset, nYOffset);
		mrcStretch.offset(nXOffset, nYOffset);
	}
	
	
	// Splits the text into lines at line breaks, literal "\n" sequences and the text box width.
	private void formStringArray(String strSrc, Paint pPaint) {	
		// The list is emptied first. A zero-width text area or null source leaves it empty.
		mstrArray.clear();
		int nWidth = mrcText.width();
		if (nWidth > 0 && strSrc != null) {
			int nLen = strSrc.length();
			int nStartPos = 0;
			for (int i = 0; i < nLen; i++) {
				char c = strSrc.charAt(i);
				if (c == '\n') {
					mstrArray.add(strSrc.substring(nStartPos, i));
					nStartPos = i + 1;
				} else if((c == '\\') && (i + 1 < nLen) && ('n' == strSrc.charAt(i+1))){
					mstrArray.add(strSrc.substring(nStartPos, i));
					nStartPos = i + 2;
					i++;
				}else  if (pPaint.measureText(strSrc, nStartPos, (i + 1)) >= nWidth) {
					mstrArray.add(strSrc.substring(nStartPos, i));
					nStartPos = i;
					i--;
				} else {
					if (i == nLen - 1) {
						mstrArray.add(strSrc.substring(nStartPos, i + 1));
					}
					continue;
				}	
			}
		}
	}
	
	
	/**
	 * Lengthens the text, hot and all rects downwards and slides both handles down by the same
	 * amount, then recomputes the handle points.
	 */
	private void adjustHotRect(int nVertical) {
		mrcText.bottom += nVertical;
		mrcHot.bottom += nVertical;
		mrcStretch.offset(0, nVertical);
		mrcMove.offset(0, nVertical);
		mrcAll.bottom += nVertical;
		setTheHotPoints();
	}
	
	
	
	public Bitmap getTextImage() {
		return mbitmap;
	}
	

	/**
	 * The reverse of setHotData's layout: the hot rectangle is the given area minus the 24 px move
	 * handle, and the text area is that minus 16 px. mptArray is left untouched.
	 */
	public void resetHotData(Rect rcHot) {
		mrcAll.set(rcHot.left, rcHot.top, rcHot.right, rcHot.bottom);
		mrcHot.set(mrcAll.left, mrcAll.top, mrcAll.right, mrcAll.bottom - 24);
		mrcText.set(mrcHot.left, mrcHot.top, mrcHot.right, mrcHot.bottom - 16);
		mrcStretch.set(mrcHot.right - 16, mrcHot.bottom - 16, mrcHot.right,
				mrcHot.bottom);
		mrcMove.set(mrcHot.centerX() - 22, mrcHot.bottom,
				mrcHot.centerX() + 22, mrcHot.bottom + 24);
		
		setTheHotPoints();
	}

	
	/**
	 * The previous bitmap is recycled, so any reference obtained earlier through getTextImage
	 * becomes unusable. The box is marked committed.
	 */
	public void setTextImage(Bitmap bitImg) {
		if (mbitmap != null) {
			mbitmap.recycle();
		}
		mbitmap = bitImg;
		mbFinish = true;
		mbHalfFinish = true;
	}

	
	// Renders the wrapped text into a bitmap the size of the text area.
	private void formTextImage() {
		if (mbitmap != null) {
			mbitmap.recycle();
		}
		mbitmap = Bitmap.createBitmap(mrcText.width(), mrcText.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(mbitmap);

		if(!mstrText.isEmpty()){
			// Uses the same baseline start and bottom clipping as draw. The hint is never drawn,
			// so empty text yields a blank bitmap.
			int nTop = -(int) mFontMetrics.ascent;
			int nArrayIndex = 0;
			while (true) {
				if (nArrayIndex >= mstrArray.size()) {
					break;
				}
				canvas.drawText(mstrArray.get(nArrayIndex), 0, nTop, mTextPaint);
				nTop += mnTextLineHeight;
				if (nTop >= mbitmap.getHeight()) {
					break;
				}
				nArrayIndex++;
			}
		}
	}

	
	public int getPointCount() {
		return mnAddPoints;
	}

	
	public Rect getTextAllRect() {
		return new Rect(mrcAll);
	}

	
	/**
	 * Scaling is ignored for text boxes.
	 */
	@Override
	public void setGraphScale(float xScale, float yScale) {
	}

	
	/**
	 * Draws nothing onto the base layer.
	 */
	@Override
	public void draw2Base(Canvas canvas, Rect rcPiece) {
	}

	
	/**
	 * Rewraps with the same text-or-hint choice as setText, but never resizes the box.
	 */
	public void reformStringArray(){

		if(!mstrText.isEmpty()){
			formStringArray(mstrText, mTextPaint);
		}else{
			if(null != mstrHint){
				formStringArray(mstrHint, mGrayStokePaint);
			}
		}
	}
	
	
	/**
	 * Offsets are ignored.
	 */
	@Override
	public void setGraphOffset(int nXOffset, int nYOffset) {
		;
	}


	/**
	 * Recovery points are not used by text boxes.
	 */
	@Override
	public void addRecoveryPoint(ArrayList<PointF> ptArray) {
		
	}

	@Override
	public boolean finishRecoveryGraph() {
		// Recovery never completes for this shape.
		return false;
	}

	@Override
	public void getRecoveryPoint(ArrayList<PointF> ptArray) {
	}


	@Override
	public void addRecoveryPoint(AnnotationDefines.ANNO_RECOVERY_PACKET packet) {
		
	}

}
