/*
 * Provides a handwriting pad whose strokes are mirrored onto a larger shared text graph. Each
 * touch point goes to a local pen, which draws through a scratch bitmap into an ink bitmap. The
 * same point goes to the graph object, shifted by nOffset*OFFSET across and nEnter*nHeight down,
 * and is then drawn on the SbCanvas and sent out. A stroke that ends past four fifths of the width
 * arms a one-shot timer; when it fires, onDraw shifts the ink left by OFFSET, while nextLine
 * starts a blank row. Each finished stroke, shift and new row is stored as a GraphUndo entry so
 * undo can rebuild the current row. setWidthAndHeight, setmGraph and setmSDraw must be called
 * before touch events arrive.
 */
package belrenor.ux.annotation.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.ux.annotation.SbCanvas;
import belrenor.ux.annotation.ShareCommon;
import belrenor.ux.annotation.WBShareCommon;
import belrenor.ux.annotation.graph.GraphNormalPen;
import belrenor.ux.annotation.graph.GraphUndo;
import belrenor.ux.annotation.graph.PathMSG;
import belrenor.ux.annotation.graph.ShHandWriteText;

public class PreHandWriting extends PreCover {
	private Bitmap bitmap;				//INK
	private Bitmap mBitmapTmp;
	/**
	 * Static, so every instance shares it and the last setWidthAndHeight call wins; it is set
	 * there to three fifths of the width, e.g. 600 for a 1000-pixel pad.
	 */
	public static int OFFSET = 200;				//the distance of next part of input
	/**
	 * Delay in milliseconds between lifting the finger past the edge and the shift to the next
	 * part.
	 */
	public static int TIMEDELAY = 500;
	private int nWidth;
	private int nHeight;
	private int nPenWidth = 2;				//The thickness of pen
	private int nEnter = 0;					//The count of enter
	private int nOffset = 0;				//data offset
	private int nMaxOffset = 0;			

	/**
	 * Set when a move passes four fifths of the width while the graph allows a shift; kept across
	 * strokes until a shift or a new row clears it.
	 */
	private boolean mBNeedNextOffset = false;		
	/**
	 * Set on the handler thread by the timer task; onDraw performs the shift once the pen stroke
	 * is finished.
	 */
	private boolean mBNextOffset = false;		
	/**
	 * Tells the next onDraw to skip pen drawing and undo bookkeeping after a shift or new row;
	 * that onDraw then clears it.
	 */
	private boolean mBNextOffOrLine = false;			
	/**
	 * Set by undo and redo so the next onDraw neither draws the pen nor records the rebuilt bitmap
	 * as a stroke.
	 */
	private boolean mBUndo = false;				

	private Canvas mCanvas = null;						//canvas of bitmap
	private Canvas mCanvasTmp = null;				//canvas of mBitmapTmp

	/**
	 * Entries with a null mDrawPath mark a shift or a new row; the rest are strokes with their
	 * colour, width and row.
	 */
	private ArrayList<GraphUndo> marrayUndoInfo = new ArrayList<GraphUndo>(); // array of undo
	private ArrayList<GraphUndo> marrayRedoInfo = new ArrayList<GraphUndo>(); // array of redo
	
	private SbCanvas mSDraw;					
	private TimerTask mTask; 		//timer
	private Timer mTimer; 	
	
	/**
	 * Bound to the thread that constructs the view, so timer callbacks posted to it run on that
	 * thread rather than on the Timer thread.
	 */
	private Handler mHandler = new Handler();
	
	private ShHandWriteText mGraph;					//sharedata
	/**
	 * Built with zero size because the dimension fields are still zero here; setWidthAndHeight
	 * replaces it.
	 */
	private GraphNormalPen mPenHWB = new GraphNormalPen(getContext(),nWidth,nHeight);		//pen
	private Paint mPaintClean ;  			//the paint to clear bitmap
	private Paint mPaint = new Paint();		//INK

	/**
	 * Runs on the Timer's background thread and only posts to mHandler, so the flag change and
	 * invalidate happen on the handler thread.
	 */
	class OffsetTimerTask extends TimerTask 
    { 
        @Override
        public void run() 
        { 
        	mHandler.post(new Runnable(){
				@Override
				public void run() {
					// The timer has fired once and is no longer needed.
					if(mTask == OffsetTimerTask.this && null != mTimer){
						mTimer.cancel();
						mTimer = null;
					}
					mBNextOffset = true;
					invalidate();					
				}
        		
        	});

        } 
    } 
	
	public PreHandWriting(Context context) { 

		 super(context);
	
		mPaint.setAntiAlias(true); 
		mPaint.setStyle(Paint.Style.STROKE); 
		mPaint.setStrokeJoin(Paint.Join.ROUND); 
		mPaint.setStrokeCap(Paint.Cap.ROUND); 
		mPaint.setColor(Color.RED); 
		mPaint.setStrokeWidth(nPenWidth); 
		
		mPaintClean = new Paint();
		mPaintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
	}

	public PreHandWriting(Context context,AttributeSet attr) {
		super(context,attr);
		mPaint.setAntiAlias(true); 
		mPaint.setStyle(Paint.Style.STROKE); 
		mPaint.setStrokeJoin(Paint.Join.ROUND); 
		mPaint.setStrokeCap(Paint.Cap.ROUND); 
		mPaint.setColor(Color.RED); 
		mPaint.setStrokeWidth(nPenWidth); 
		
		mPaintClean = new Paint();
		mPaintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
	} 
	
	public PreHandWriting(Context context,AttributeSet attr,int defStyleAttr) {
		super(context,attr,defStyleAttr);
		mPaint.setAntiAlias(true); 
		mPaint.setStyle(Paint.Style.STROKE); 
		mPaint.setStrokeJoin(Paint.Join.ROUND); 
		mPaint.setStrokeCap(Paint.Cap.ROUND); 
		mPaint.setColor(Color.RED); 
		mPaint.setStrokeWidth(nPenWidth);

		mPaintClean = new Paint();
		mPaintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
	
	public void setmSDraw(SbCanvas  mSDraw){
		
		this.mSDraw = mSDraw;
	}
	
	//AddGraph
	public ShHandWriteText getmGraph(){
		
		return mGraph;
	}
	public void setmGraph(ShHandWriteText mGraph){
		
		this.mGraph =mGraph;
	}
	
	//operation of next part
	private void nextOffset(){
		nOffset++;
		
		if(nMaxOffset < nOffset){
			
			nMaxOffset = nOffset;
		}
		Bitmap bmp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(bmp); 
		cv.drawBitmap(bitmap, 0 - OFFSET, 0, mPaint);
		
		Bitmap nbp = bitmap;
		bitmap = bmp;
		mCanvas = new Canvas(bitmap); 
		nbp.recycle(); 
		
		// Recorded so undo and redo can replay this shift in order with the strokes.
		GraphUndo undoinfo = new GraphUndo();

		undoinfo.nOffset = nOffset;
		undoinfo.nEnter = nEnter;
		undoinfo.mBNextLine = false;

		addNextLineUndoInfo(undoinfo);
		
		// A message without a path tells the graph to move on; isNewLine false marks a shift
		// rather than a new row.
		PathMSG pathMSG = new PathMSG();
		pathMSG.path = null;
		pathMSG.isNewLine = false;
		pathMSG.color = mPaint.getColor();
		pathMSG.width = (int)mPaint.getStrokeWidth();
		mGraph.addOnePathAndDraw(pathMSG,mSDraw.getmCanvasCurrent());
		mSDraw.refreshCanvas(null);	
		// Keeps the next onDraw from treating the shifted bitmap as a new stroke.
		mBNextOffOrLine = true;
		invalidate();	
		mSDraw.sendHWBTextGraphData(WBShareCommon.HandWB_Type.HWB_NEXTOFFSET ,WBShareCommon.MouseState.MS_LBTNUP ,new Point(0,0));
	}
	
	//The operation of enter
	public void nextLine(){
		
		if (!mGraph.isNextLine()){
			
			return ;
		}
		nEnter ++;
		
		// A shift requested on the previous line does not apply to the new blank line.
		if(null != mTimer){
			mTimer.cancel();
			mTimer = null;
		}
		// Also drops an OffsetTimerTask that was already posted but has not yet run.
		mHandler.removeCallbacksAndMessages(null);
		mBNeedNextOffset = false;
		mBNextOffset = false;
		
		if(nMaxOffset < nOffset){
			
			nMaxOffset = nOffset;
		}

		Bitmap bmp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
		
		Bitmap nbp = bitmap;
		bitmap = bmp;
		nbp.recycle();
		// The existing canvas is repointed at the new blank bitmap rather than recreated.
		mCanvas.setBitmap(bitmap);

		nOffset = 0;

		GraphUndo undoinfo = new GraphUndo();

		undoinfo.nOffset = nOffset;
		undoinfo.nEnter = nEnter;
		undoinfo.mBNextLine = true;

		addNextLineUndoInfo(undoinfo);

		PathMSG pathMSG = new PathMSG();
		pathMSG.path = null;
		pathMSG.isNewLine = true;
		pathMSG.color = mPaint.getColor();
		pathMSG.width = (int)mPaint.getStrokeWidth();
		mGraph.addOnePathAndDraw(pathMSG,mSDraw.getmCanvasCurrent());
		mSDraw.refreshCanvas(null);	
		mBNextOffOrLine = true;
		invalidate();
		mSDraw.sendHWBTextGraphData(WBShareCommon.HandWB_Type.HWB_NEXTLINE ,WBShareCommon.MouseState.MS_LBTNUP ,new Point(0,0));
	}
	
	/**
	 * Keeps the local ink and the shared graph at the same width; mGraph must already be set.
	 */
	public void setnPenWidth(int width){
		
		nPenWidth = width;
		mPaint.setStrokeWidth(nPenWidth);	
		mGraph.setWidth(nPenWidth);
		
	}
	
	
	public void setnPenColor(int color){
		
		mPaint.setColor(color);	
		mGraph.setColor(color);
	}
	
	
	public void setWidthAndHeight(int width,int height){
		
		nWidth = width ;
		nHeight = height;
		// Integer arithmetic: a width of 1000 gives OFFSET 600, and onTouchEvent then arms a shift
		// past x 800.
		OFFSET = nWidth*3/5 ;
		
		mPenHWB = new GraphNormalPen(getContext(),nWidth,nHeight);

		// Bitmaps are created only on the first call; a later call with a new size keeps the old
		// bitmaps.
		if(null == bitmap){
			bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(bitmap);

			mBitmapTmp =  Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
			mCanvasTmp = new Canvas(mBitmapTmp);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		PointF ptEvent = new PointF(event.getX(), event.getY());

		ShareCommon.TouchState pathTouch = ShareCommon.TouchState.ACTION_NONE;
		WBShareCommon.MouseState graphTouch = WBShareCommon.MouseState.MS_CLEAR;
		
		switch (event.getActionMasked()) 
		{
		case MotionEvent.ACTION_DOWN:

			pathTouch = ShareCommon.TouchState.ACTION_DOWN;
			graphTouch = WBShareCommon.MouseState.MS_LBTNDOWN;
			// Writing again cancels the countdown but keeps the shift armed, so the next lift
			// restarts the full delay.
			if(mBNeedNextOffset){
				
				if(null != mTimer){
					
					mTimer.cancel();
					mTimer = null;
				}
				
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			pathTouch = ShareCommon.TouchState.ACTION_MOVE;
			graphTouch = WBShareCommon.MouseState.MS_LBTNMOUSE;
	
			if( (event.getX() > (nWidth*4/5)) && (mGraph.isNextOffset())){	
				
				mBNeedNextOffset = true;
				
			}	
			break;
			
		case MotionEvent.ACTION_UP:
			
			pathTouch = ShareCommon.TouchState.ACTION_UP;
			graphTouch = WBShareCommon.MouseState.MS_LBTNUP;
			
			if(mBNeedNextOffset){
				
				if(null != mTimer){
					
					mTimer.cancel();
					mTimer = null;
				}
				
				// A fresh Timer is made each time because a cancelled java.util.Timer cannot
				// schedule again.
				mTimer = new Timer(); 
				mTask = new OffsetTimerTask();   
		        mTimer.schedule(mTask, TIMEDELAY);  
	        }
				
			break;
		default:
			break;
		}
		mPenHWB.addPoint(ptEvent, pathTouch);
		mGraph.addPointFromHandWritingBoard(graphTouch, new PointF((float)(event.getX() + nOffset*OFFSET),(float)( event.getY() +nEnter*nHeight)),true); 
		mGraph.draw(mSDraw.getmCanvasCurrent(),mGraph.getUpdateRect());
		mSDraw.refreshCanvas(null);	
		invalidate();		
		mSDraw.sendHWBTextGraphData(WBShareCommon.HandWB_Type.HWB_DRAW ,graphTouch ,new Point((int)(event.getX() + nOffset*OFFSET) ,(int)(event.getY() +nEnter*nHeight)));
		
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null)
			return;
		
		// Clears the scratch bitmap to transparent so each frame redraws the pen from its own
		// points.
		mCanvasTmp.drawPaint(mPaintClean);

		if(!mBUndo && !mBNextOffOrLine){
			mPenHWB.draw(mCanvasTmp, mPaint);
		}

		canvas.drawBitmap(bitmap, 0, 0, mPaint);
		
		if( null != mBitmapTmp){
			
			canvas.drawBitmap(mBitmapTmp, 0, 0, mPaint);
			
			if(mPenHWB.isFinshed()){
				
				mCanvas.drawBitmap(mBitmapTmp, 0, 0, mPaint);	
			}
		}
		if(!mBNextOffOrLine){

			if(!mBUndo){
				
				if (mPenHWB.isFinshed()) {
									
					if(mBNextOffset){
						
						nextOffset();					
						
						canvas.drawBitmap(bitmap, 0, 0, mPaint);
					
						mBNextOffset = false;
						mBNeedNextOffset = false;
						
					}else{
						
						// A null record from the pen adds nothing to the undo list.
						addUndoInfo();
					}
				}
			}else{

					mBUndo = false;

			}
		}else{
			mBNextOffOrLine = false;
		}		
	}

	public void setMPaintColor(int mneColor) {
		
		if(mPaint == null)
			return;

		mPaint.setColor(mneColor);
		mPenHWB.setBkColor(mneColor);
	}

	/**
	 * Stamps the pen's record with the current paint and row; any new entry empties the redo list.
	 */
	private void addUndoInfo() {

		GraphUndo undoinfo = mPenHWB.getUndoInfo();

		if(null == undoinfo){

			return;
		}
		
		undoinfo.mnPaintWidth = (int)mPaint.getStrokeWidth();
		undoinfo.mnPaintColor  = mPaint.getColor();
		undoinfo.nEnter = nEnter;

		marrayUndoInfo.add(undoinfo);
		if (marrayRedoInfo.size() != 0) {

			marrayRedoInfo.clear();
		}
	}

	private void addNextLineUndoInfo(GraphUndo undoimfo) {

		marrayUndoInfo.add(undoimfo);
		if (marrayRedoInfo.size() != 0) {

			marrayRedoInfo.clear();
		}
	}
	
	/**
	 * Moves the newest entry to the redo list and restores the row from the entry before it. It
	 * then rebuilds the ink from a blank bitmap by replaying that row's entries in order. Example:
	 * for [stroke row 0, new row 1, stroke row 1], undo keeps nEnter 1, skips the row-0 stroke,
	 * and the new-row entry leaves a blank pad.
	 */
	public void undo() {

		Paint upaint = new Paint();
		upaint.setAntiAlias(true);
		upaint.setStyle(Paint.Style.STROKE);
		upaint.setStrokeJoin(Paint.Join.ROUND);
		upaint.setStrokeCap(Paint.Cap.ROUND);
		
		GraphUndo undoInfo = null;
		int undoNumber = marrayUndoInfo.size();
		if (undoNumber > 0) {

			if(1 == undoNumber ){

				nEnter = 0;
			}else{

				nEnter = marrayUndoInfo.get(undoNumber - 2).nEnter;
			}

			marrayRedoInfo.add(marrayUndoInfo.remove(undoNumber - 1));

			Bitmap temp = bitmap;
			bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
			temp.recycle();

			mBUndo = true;
			nOffset = 0;
			mCanvas = new Canvas(bitmap);
			
			int undoNumbers = marrayUndoInfo.size();
			for (int i = 0; i < undoNumbers; i++) {

				undoInfo = marrayUndoInfo.get(i);
				// Entries from earlier rows belong to ink no longer on the pad.
				if(undoInfo.nEnter < nEnter){

					continue;
				}
				if (null == undoInfo.mDrawPath) {

					Bitmap bmp = Bitmap.createBitmap(nWidth, nHeight,
							Bitmap.Config.ARGB_8888);
					// A new-row entry leaves the bitmap blank; a shift entry moves the ink left by
					// OFFSET.
					if(!undoInfo.mBNextLine){
						
						Canvas cv = new Canvas(bmp); 
						cv.drawBitmap(bitmap, 0 - OFFSET, 0, mPaint);
					}

					bitmap = bmp;

					mCanvas = new Canvas(bitmap);
					nOffset = undoInfo.nOffset;

				} else {

					upaint.setColor(undoInfo.mnPaintColor);
					upaint.setStrokeWidth(undoInfo.mnPaintWidth);

					mCanvas.drawPath(undoInfo.mDrawPath, upaint);
				}
			}
			invalidate();
		}
	}

	/**
	 * Reapplies only the newest redo entry on top of the current ink instead of replaying
	 * everything; a null mDrawPath means a shift or a new row, as in undo.
	 */
	public void redo() {

		Paint upaint = new Paint();
		upaint.setAntiAlias(true);
		upaint.setStyle(Paint.Style.STROKE);
		upaint.setStrokeJoin(Paint.Join.ROUND);
		upaint.setStrokeCap(Paint.Cap.ROUND);

		GraphUndo undoInfo = null;
		if (marrayRedoInfo.size() > 0) {

			marrayUndoInfo.add(marrayRedoInfo.remove(marrayRedoInfo.size() - 1));

			mBUndo  = true;
			mCanvas = new Canvas(bitmap);

			undoInfo = marrayUndoInfo.get(marrayUndoInfo.size() - 1);
			
			nEnter = undoInfo.nEnter;

			if(null == undoInfo.mDrawPath){

				Bitmap bmp = Bitmap.createBitmap(nWidth, nHeight , Bitmap.Config.ARGB_8888);
				if(!undoInfo.mBNextLine){
					
					Canvas cv = new Canvas(bmp); 
					cv.drawBitmap(bitmap, 0 - OFFSET, 0, mPaint);
				}
				
				bitmap = bmp;
				mCanvas = new Canvas(bitmap);
				nOffset = undoInfo.nOffset;
				nEnter = undoInfo.nEnter;
				
			}else{
				
				upaint.setColor(undoInfo.mnPaintColor);
				upaint.setStrokeWidth(undoInfo.mnPaintWidth);

				mCanvas.drawPath(undoInfo.mDrawPath, upaint);
			}
			invalidate();
		}

	}

	@Override
	protected boolean isPointInColseBtn(float x, float y) {
		return false;
	}

	@Override
	public boolean isPointInCover(float x, float y) {
		return false;
	}
}
