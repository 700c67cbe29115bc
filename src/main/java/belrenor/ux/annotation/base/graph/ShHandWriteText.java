/*
 * Handwritten-text annotation held in a box whose height is always derived from its width through
 * the ratio fScale. A first drag sizes the box (formGraphData), then strokes arrive in
 * writing-board coordinates through addPointFromHandWritingBoard and are scaled by fGlobalfScale
 * into the box bitmap. Finished strokes and null-path layout entries (advance or line break) go
 * into an undo list, which undo, redo, reDraw and the recovery methods replay; each layout entry
 * widens or heightens mbitmap by one fOneOffset or fOneEnter. fStartX..fEndY bound the first cell,
 * while mptArray holds the corners including the grown area. getRecoveryPacket and
 * addRecoveryPoint convert box and strokes to and from a packet scaled to 0..65535 of the canvas
 * size.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.libj.SignalSlot;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

/**
 * 手写文字批注
 */

public class ShHandWriteText extends ShRectangle {
    /**
     * Replayed front to back by every rebuild. An entry whose path is null is a layout step
     * (isNewLine picks line break or advance), not a stroke.
     */
    private List<PathMSG> mListPathUndo;//撤销路径集合
    private List<PathMSG> mListPathRedo;//恢复路径集合
    /**
     * Points of the stroke in progress, in box coordinates. The list is handed to the PathMSG on
     * finger up, and getRecoveryPacket later normalises these points by the box size.
     */
    public ArrayList<PointF> mPointFList;//一笔路径上的点
    /**
     * Holds unscaled board coordinates, so each replay multiplies it by fGlobalfScale. A stroke
     * saved at one box size therefore redraws correctly after a resize.
     */
    private Path mPathSave=new Path();//用于保存路径
    private Point mPointFTmp;//上一次触摸的点
    /**
     * Scaled copy used for live display. draw() sets it to null once it has been merged into
     * mbitmap.
     */
    private Path mPathDraw=new Path();//一笔路径
    private float mfPaintWidth;//手写批注宽度
    /**
     * Box-cell width divided by MAXWIDTH. For example, with MAXWIDTH 800 and a 200-pixel cell it
     * is 0.25, so a board point (400, 300) lands at (100, 75).
     */
    private float fGlobalfScale;//笔迹缩放比例
    /**
     * Width/height ratio of the whole box, captured on press. Corner drags divide by it so the box
     * keeps its proportions.
     */
    private float fFrameScale;
    /**
     * nOffset counts advances on the current line and resets on a line break. nMaxOffset is the
     * largest nOffset seen, so the bitmap width never shrinks back.
     */
    private int nOffset,nEnter,nMaxOffset;//换行换行符个数，位移，位移上限 整数表示
    /**
     * Three fifths of a cell width. With MAXWIDTH 800 and fGlobalfScale 0.25 this is 120 pixels
     * per advance.
     */
    private float fOneOffset;//一次位移(相对坐标系)
    private float fOneEnter;//一次换行符所占空间(相对坐标系)
    /**
     * Emitted with the box's bottom-right corner once the box has been sized by its owner, asking
     * for the writing board to be shown.
     */
    public SignalSlot.Signal mSigShowHandWriteBoard = new SignalSlot.Signal(Point.class);
    /**
     * Bounds of the first cell only, without advances or line breaks. Width and height keep the
     * ratio fScale.
     */
    private float fStartX,fStartY,fEndX,fEndY;
    private Canvas mCanvas;//主画布
    private Canvas mCanvasTmp;//临时画布
    private Bitmap mBmpTmp;//临时图片
    /**
     * Counts resize moves: every sixth move triggers a full reDraw, and the others use the cheaper
     * zoom().
     */
    private int nCount=0;//控制拖动刷新频率
    /**
     * Set on finger up so the next draw() merges mPathDraw into mbitmap exactly once.
     */
    private boolean mbDrawFinish=false;
    private float fDownX,fDownY;
    private float fWidthScale;
    /**
     * Drag targets returned by downInnerOrCorner. downLocation keeps the one chosen on press until
     * finger up.
     */
    private final int NONE =0, INNER =1, TOPLEFT=2, TOPRIGHT =3, DOWNLEFT =4, DOWNRIGHT =5;
    private int downLocation;
    private Rect mRect;
    private float fScale;
    /**
     * Half-size in pixels of the square around each padded corner that counts as a hit on that
     * corner.
     */
    private final int CONERRADIUS=30;
    private Paint mRectPaint;
    /**
     * Full-scale cell size, taken from the nRotate and nEye constructor arguments. fGlobalfScale
     * relates the box to this size.
     */
    private final int MAXWIDTH,MAXHEIGHT;
    private final int MINWIDTH;
    /**
     * Padding around the hot frame: 0.5% of the canvas width plus two dp2. downInnerOrCorner uses
     * the same padding to locate corners.
     */
    private final int FLAT;
    /**
     * Previous scaled point, used as the quadratic control point for the next live segment.
     */
    private PointF mPointF;
    private Paint mPaintClean;
    public ShHandWriteText(Context context, int nRotate, int nEye, ISbCanvas surface) {
        super(context, nRotate, nEye, surface);
        mRectPaint = new Paint();
        mRectPaint.setColor(Color.rgb(255,140,0));
        mRectPaint.setAntiAlias(true);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeJoin(Paint.Join.ROUND);
        mRectPaint.setStrokeCap(Paint.Cap.ROUND);
        mRectPaint.setStrokeWidth(mContext.getResources().getDimension(R.dimen.dp2));//路径的宽
        mPathDraw=new Path();
        mPathSave=new Path();
        mListPathUndo=new ArrayList<PathMSG>();
        mListPathRedo=new ArrayList<PathMSG>();
        MAXWIDTH=nRotate;
        MAXHEIGHT =nEye;
        // Aspect ratio used throughout: a height is computed as width / fScale. For example, 800
        // by 600 gives 1.333, so a 200-wide box is 150 high.
        fScale =(float) nRotate/ nEye;
        // Smallest cell width allowed when the box is first sized or resized; MAXWIDTH 800 gives
        // 80.
        MINWIDTH=nRotate/10;
        mPaintClean=new Paint();
        // CLEAR mode wipes the temporary bitmap to transparent before each live stroke is drawn.
        mPaintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        FLAT=(int)(surface.getCanvasWidth()*0.005f+mContext.getResources().getDimension(R.dimen.dp2)*2);
    }
    @Override
    public boolean finishGraph() {
        boolean Result = false;
        if(getPointCount() > 0)
        {
            mbFinish = true;
            mbHalfFinish = true;
            setHotData(FLAT, FLAT);
            // Once mbFinish is set, draw and setHotData map corners with the surface scale and
            // subtract the surface offset. Adding that offset to both corners here balances the
            // subtraction.
            float x = mSurface.getOffsetX();
            float y = mSurface.getOffsetY();
            mptArray.get(0).offset( x, y );
            mptArray.get(1).offset( x, y );

            Result = true;
        }
        return Result;
    }
    /**
     * Rounds to the nearest integer by adding 0.5 before truncating, which rounds correctly for
     * non-negative coordinates.
     */
    public void addPointFromHandWritingBoard(WBShareCommon.MouseState ms, PointF pt,boolean isZoom){
        addPointFromHandWritingBoard(ms, new Point((int)(pt.x+0.5), (int)(pt.y+0.5)), isZoom);
    }
    /**
     * Needs a preceding MS_LBTNDOWN: the move and up branches use mPointFList, mPointF and
     * mPointFTmp, which the press sets up. When isZoom is true, pointF is scaled into box
     * coordinates while point stays in board coordinates, so the display path and the saved path
     * stay in step.
     */
    public void addPointFromHandWritingBoard(WBShareCommon.MouseState ms, Point point ,boolean isZoom){
        PointF pointF;
        if(isZoom){
            pointF=getDrawPointF(point);
        }else{
            pointF=new PointF(point.x,point.y);
        }
        switch (ms){
            case MS_LBTNDOWN:
                mbDrawFinish=false;
                mPointFList=new ArrayList<PointF>();
                mPathDraw=new Path();
                mPathDraw.moveTo(pointF.x,pointF.y);
                mPathSave=new Path();
                mPathSave.moveTo(point.x,point.y);
                mPointFList.add(pointF);
                break;
            // Records the finished stroke with its unscaled path, the current paint colour, the
            // unscaled pen width and its scaled points. Clearing redo means a new stroke discards
            // any undone strokes.
            case MS_LBTNUP:
                mPointFList.add(pointF);
                mPathDraw.lineTo(pointF.x,pointF.y);
                mPathSave.lineTo(point.x,point.y);
                PathMSG pathMSG=new PathMSG();
                pathMSG.path=mPathSave;
                pathMSG.isNewLine=false;
                pathMSG.color=mpaint.getColor();
                pathMSG.width=(int)mfPaintWidth;
                pathMSG.mPointFList=mPointFList;
                mListPathUndo.add(pathMSG);
                mListPathRedo.clear();//手指离开屏幕就清空
                mbDrawFinish=true;
                break;
            // Smooths by curving toward the midpoint, using the previous point as control. For
            // example, previous (10, 10) and current (20, 30) give control (10, 10) and end (15,
            // 20).
            case MS_LBTNMOUSE:
                mbDrawFinish = false;
                mPointFList.add(pointF);
                mPathDraw.quadTo(mPointF.x, mPointF.y, (pointF.x + mPointF.x) / 2,
                        (pointF.y + mPointF.y) / 2);
                mPathSave.quadTo(mPointFTmp.x, mPointFTmp.y, (point.x + mPointFTmp.x) / 2,
                        (point.y + mPointFTmp.y) / 2);
                break;
        }
        // Saved after every event so the next move has a control point in both coordinate systems.
        mPointF=pointF;
        mPointFTmp=point;
    }

    @Override
    public void addPoint(WBShareCommon.MouseState ms, Point point, Rect rect, boolean isDataFormed) {
        mbSparePoint = false;
        rect.union(getUpdateRect());
        // Until the first drag has finished, events size the box; after that they move or resize
        // it.
        if(!mbDataFormed) {
            formGraphData( ms, point );
        }
        else {
            switch( ms )
            {
                case MS_LBTNDOWN:
                    downLocation= downInnerOrCorner(point);
                    if( downLocation !=NONE){
                        fDownX=point.x;
                        fDownY=point.y;
                        // The aspect is taken from the current corners, which include any area
                        // added by advances or line breaks.
                        fFrameScale=(mptArray.get(1).x-mptArray.get(0).x)/(mptArray.get(1).y-mptArray.get(0).y);
                    }
                    break;
                case MS_LBTNUP:
                    if(downLocation !=NONE) {
                        doActionUp(point);
                        // A move (INNER) keeps the bitmap as it is. A corner drag changed the
                        // scale, so strokes are rebuilt at the new pen width.
                        if(downLocation !=INNER){
                            setDrawPaintWidth(mfPaintWidth);
                            reDraw();
                        }
                    }
                    downLocation =NONE;
                    break;
                case MS_LBTNMOUSE:
                    if (downLocation !=NONE) {
                        doActionMove(point);
                        if(downLocation !=INNER){
                            // Five of every six moves only stretch the existing bitmap, and the
                            // sixth rebuilds it from the stroke list. For example, counts 1 to 5
                            // call zoom() and count 6 calls reDraw().
                            if((++nCount)%6!=0){
                                zoom();
                            }else{
                                setDrawPaintWidth(mfPaintWidth);
                                reDraw();
                            }

                        }
                    }
                    break;
            }
        }
        rect.union(getUpdateRect());
    }
    @Override
    protected void formGraphData(WBShareCommon.MouseState ms, Point point) {
        switch( ms )
        {
            case MS_LBTNDOWN:
                mptArray.get(0).x = point.x;
                mptArray.get(0).y = point.y;
                mptArray.get(1).x = point.x;
                mptArray.get(1).y = point.y;
                fStartX=point.x;
                fStartY=point.y;
                fEndX=point.x;
                fEndY=point.y;
                mnAddPoints = 1;
                break;
            case MS_LBTNUP:
                if( mnAddPoints > 0 )
                {
                    mbHalfFinish = true;
                    mbDataFormed = true;
                    fEndX=point.x;
                    // Height follows width. With fScale 1.333, a drag from x 100 to x 300 gives a
                    // height of 150.
                    fEndY=fStartY+(fEndX-fStartX)/fScale;
                    mptArray.get(1).x=fEndX;
                    mptArray.get(1).y=fEndY;
                    // A leftward drag makes both differences negative, so the two corners are
                    // swapped. This keeps mptArray.get(0) at top-left and the start fields at the
                    // smaller coordinates.
                    if(fEndX<fStartX||fEndY<fStartY){
                        fEndX=fStartX;
                        fStartX=mptArray.get(1).x;
                        mptArray.get(0).x=fStartX;
                        mptArray.get(1).x=fEndX;
                        fEndY=fStartY;
                        fStartY=mptArray.get(1).y;
                        mptArray.get(0).y=fStartY;
                        mptArray.get(1).y=fEndY;
                    }
                    // Enforces MINWIDTH and derives the height from it, so a tap or tiny drag
                    // still yields a usable box.
                    if(fEndX-fStartX<MINWIDTH){
                        fEndX=fStartX+MINWIDTH;
                        fEndY=fStartY+MINWIDTH/fScale;
                        mptArray.get(1).x=fEndX;
                        mptArray.get(1).y=fEndY;
                    }
                    setHotData(FLAT, FLAT);
                    // The temporary bitmap covers one cell and receives the live stroke. mbitmap
                    // starts at the same size and grows through DrawNewLineOrOffset.
                    mBmpTmp=Bitmap.createBitmap((int)(fEndX-fStartX),(int)(fEndY-fStartY), Bitmap.Config.ARGB_8888);//创建临时图片
                    mCanvasTmp=new Canvas(mBmpTmp);//设置临时画布
                    mnAddPoints = 2;
                    fGlobalfScale=(fEndX-fStartX)/ MAXWIDTH;
                    fOneOffset= MAXWIDTH * fGlobalfScale *3/5;
                    fOneEnter= MAXHEIGHT * fGlobalfScale;
                    mbitmap= Bitmap.createBitmap((int)(fEndX-fStartX),(int)(fEndY-fStartY), Bitmap.Config.ARGB_8888);//创建主图片
                    mCanvas=new Canvas(mbitmap);//设置主画布
                    //手画板
                    if( (fEndX - fStartX > 4 || fEndY - fStartY > 4 ) && mdwOwnerIP==mdwDrawerIp) {
                        mSigShowHandWriteBoard.emit(new Point((int)fEndX,(int)fEndY));
                    }
                    // Called after fGlobalfScale is set, because the stroke width is scaled by it.
                    setDrawPaintWidth(mfPaintWidth);
                }
                break;
            case MS_LBTNMOUSE:
                if( mnAddPoints > 0 )
                {
                    fEndX=point.x;
                    fEndY=fStartY+(fEndX-fStartX)/fScale;
                    mptArray.get(1).x=fEndX;
                    mptArray.get(1).y=fEndY;
                    // During the drag, x and y are swapped separately so the rubber-band rectangle
                    // stays ordered. No minimum is applied until release.
                    if(fEndX<fStartX){
                        fEndX=fStartX;
                        fStartX=mptArray.get(1).x;
                        mptArray.get(0).x=fStartX;
                        mptArray.get(1).x=fEndX;
                    }
                    if(fEndY<fStartY){
                        fEndY=fStartY;
                        fStartY=mptArray.get(1).y;
                        mptArray.get(0).y=fStartY;
                        mptArray.get(1).y=fEndY;
                    }
                    fGlobalfScale=(fEndX-fStartX)/ MAXWIDTH;
                    fOneOffset= MAXWIDTH * fGlobalfScale*3/5;
                    fOneEnter= MAXHEIGHT * fGlobalfScale;
                    mnAddPoints = 2;
                }
                break;
        }
    }
    @Override
    public void draw(Canvas canvas, Rect rect) {
        if( mnAddPoints <= 0)return;
        if( !mbFinish ) {
            drawHotShape( canvas );
        }
        if(mbitmap!=null){
            // After finish, corners are mapped with the surface zoom and offset; while editing,
            // only the canvas scale applies. rectSrc holds the on-screen rectangle and rectDst the
            // whole bitmap, and they go into drawBitmap's destination and source slots.
            float scale= mSurface.getScale()/mfBaseScale/ mSurface.getCanvasScale();
            float x0=mSurface.getOffsetX()/ mSurface.getCanvasScale();
            float y0=mSurface.getOffsetY()/ mSurface.getCanvasScale();
            if(!mbFinish){
                scale=1/ mSurface.getCanvasScale();
                x0=0f;
                y0=0f;
            }
            Rect rectSrc=new Rect((int)(mptArray.get(0).x*scale-x0),(int)(mptArray.get(0).y*scale-y0),(int)(mptArray.get(1).x*scale-x0),(int)(mptArray.get(1).y*scale-y0));
            Rect rectDst=new Rect(0,0,mbitmap.getWidth(),mbitmap.getHeight());
            rectSrc.sort();
            rectDst.sort();
            if(mbFinish){
                canvas.drawBitmap(mbitmap,rectDst,rectSrc,mpaint);
                return;
            }
            // A stroke has just ended: it is burnt into mbitmap once, then mPathDraw is dropped.
            // If the surface zoom differs from the base, reDraw rebuilds the bitmap at the current
            // scale.
            if(mbDrawFinish){
                mCanvas.drawPath(mPathDraw,mpaint);
                if(mSurface.getScale()!= mfBaseScale){
                    reDraw();
                }
                canvas.drawBitmap(mbitmap,rectDst,rectSrc,mpaint);
                mbDrawFinish=false;
                mPathDraw =null;
            }else {
                canvas.drawBitmap(mbitmap,rectDst,rectSrc,mpaint);
                if(mPathDraw==null) return;
                // The live stroke is drawn on a cleared per-cell bitmap. It is shifted by minus
                // the current advance and line offsets, and the bitmap is placed at plus those
                // offsets, so the two cancel on screen. For example, nOffset 2 with fOneOffset 120
                // shifts it 240 left and places it 240 right of fStartX.
                mCanvasTmp.drawPaint(mPaintClean);
                Path newPath=new Path(mPathDraw);
                newPath.offset(0-nOffset* fOneOffset ,0-nEnter* fOneEnter);
                mCanvasTmp.drawPath(newPath,mpaint);
                Rect rectSrcDrawCopy=new Rect((int)((fStartX+nOffset* fOneOffset)*scale-x0),(int)((fStartY+nEnter* fOneEnter)*scale-y0),(int)((fEndX+nOffset* fOneOffset)*scale-x0),(int)((fEndY+nEnter* fOneEnter)*scale-y0));
                Rect rectDstDrawCopy=new Rect(0,0,mBmpTmp.getWidth(),mBmpTmp.getHeight());
                rectSrcDrawCopy.sort();
                rectDstDrawCopy.sort();
                canvas.drawBitmap(mBmpTmp,rectDstDrawCopy,rectSrcDrawCopy,mpaintDrawBitmap);
            }
        }
    }
    @Override
    public void draw2Base(Canvas canvas, Rect rect) {
        if(mbitmap==null)return;
        float scale= 1/ mfBaseScale/ mSurface.getCanvasScale();
        float x=mptArray.get(0).x*scale;
        float y=mptArray.get(0).y*scale;
        float x2=mptArray.get(1).x*scale;
        float y2=mptArray.get(1).y*scale;
        Rect rectSrc=new Rect(0,0,mbitmap.getWidth(),mbitmap.getHeight());
        Rect rectDst=new Rect((int)x,(int)y,(int)x2,(int)y2);
        canvas.drawBitmap(mbitmap,rectSrc,rectDst,mpaintDrawBitmap);
    }
    public int getBitmapWidth(){
        return mbitmap.getWidth();
    }
    public int getBitmapHeight(){
        return mbitmap.getHeight();
    }
    /**
     * True while the first cell plus the current advances is narrower than the canvas. For
     * example, cell 200, fOneOffset 120, nOffset 3 gives 560, which against a 1920-wide canvas
     * allows another advance.
     */
    public boolean isNextOffset(){
        return (fEndX-fStartX+nOffset* fOneOffset < mSurface.getCanvasWidth());
    }
    /**
     * Same test vertically: cell height plus the line breaks so far must stay below the canvas
     * height.
     */
    public boolean isNextLine(){
        return (fEndY-fStartY+nEnter* fOneEnter < mSurface.getCanvasHeight());
    }
    public int getListSize(){
        return mListPathUndo.size();
    }
    /**
     * Drops the last entry without pushing it to redo, then rebuilds from scratch. The bitmap and
     * corners return to one cell, and replaying layout entries grows them again. The canvas
     * argument only receives the final draw.
     */
    public void removeOnePathAndDraw(Canvas canvas,Paint mPaint){
        if(mListPathUndo.size()>0){
            mListPathUndo.remove(mListPathUndo.size()-1);
        }
        Paint paint=new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas.drawPaint(paint);
        mbitmap= Bitmap.createBitmap((int)(fEndX-fStartX),(int)(fEndY-fStartY), Bitmap.Config.ARGB_8888);//更新
        mCanvas=new Canvas(mbitmap);//更新
        nOffset=nEnter=nMaxOffset=0;
        mptArray.get(1).x=fEndX;
        mptArray.get(1).y=fEndY;
        setHotData(FLAT,FLAT);
        for(int i=0;i<mListPathUndo.size();i++){
            PathMSG pathMSG=mListPathUndo.get(i);
            if(pathMSG.path==null){
                DrawNewLineOrOffset(pathMSG.isNewLine);
            }else{
                Matrix matrix=new Matrix();
                matrix.postScale(fGlobalfScale, fGlobalfScale);
                Path path=new Path();
                pathMSG.path.transform(matrix,path);
                Paint mPaint1=new Paint();
                mPaint1.setStrokeWidth(pathMSG.width*fGlobalfScale);
                mPaint1.setColor(pathMSG.color);
                mPaint1.setAntiAlias(true);//抗锯齿
                mPaint1.setStyle(Paint.Style.STROKE);//实线
                mPaint1.setStrokeJoin(Paint.Join.ROUND);//拐角处的风格
                mPaint1.setStrokeCap(Paint.Cap.ROUND);//两端出的风格
                mCanvas.drawPath(path,mPaint1);//绘制路径
            }
        }
        draw(canvas, getUpdateRect());
    }
    public float getfEndY(){
        return fEndY;
    }
    /**
     * Applies the last delta first. For corner drags, both bitmaps are then reallocated at the new
     * size; the caller's reDraw refills mbitmap afterwards.
     */
    private void doActionUp(Point point){
        doActionMove(point);
        if(downLocation != INNER && downLocation !=NONE){
            mbitmap= Bitmap.createBitmap((int)(fEndX-fStartX+nMaxOffset* fOneOffset), (int)(fEndY-fStartY+nEnter* fOneEnter), Bitmap.Config.ARGB_8888);
            mCanvas=new Canvas(mbitmap);
            mBmpTmp=Bitmap.createBitmap((int)(fEndX-fStartX),(int)(fEndY-fStartY), Bitmap.Config.ARGB_8888);//创建临时图片
            mCanvasTmp=new Canvas(mBmpTmp);//设置临时画布
        }
    }

    @Override
    protected void moveGraph(int lgap, int tgap) {
        for(PointF point : mptArray) {
            point.x += lgap;
            point.y += tgap;
        }
        fStartX+=lgap;
        fStartY+=tgap;
        fEndX+=lgap;
        fEndY+=tgap;
    }

    @Override
    protected void stretchGraph(Point ptRef, Point ptOld, PointF ptNew) {

    }

    @Override
    protected void calcStretchPoint(Point ptRef, Point ptOld, Point ptNew, PointF ptResult, GhCommom.ModifyType mt) {

    }

    public float getFEndY(){
        return fEndY;
    }
    /**
     * An advance raises nOffset and possibly nMaxOffset. A line break raises nEnter and sends
     * nOffset back to 0 while nMaxOffset is kept. For example, with cell 200x150, fOneOffset 120
     * and fOneEnter 150, two advances and one break give a 440x300 bitmap.
     */
    public void DrawNewLineOrOffset(boolean newline){
        if(!newline){
            nOffset++;
            if(nMaxOffset<nOffset){
                nMaxOffset=nOffset;
            }
        }else{
            nEnter++;
            nOffset=0;
        }
        Bitmap bmpNew= Bitmap.createBitmap((int)(fEndX-fStartX+nMaxOffset* fOneOffset), (int)(fEndY-fStartY+nEnter* fOneEnter), Bitmap.Config.ARGB_8888);//更新图片
        Canvas newCanvas=new Canvas(bmpNew);
        // Old content is copied at the origin, so growth only adds transparent space to the right
        // and bottom.
        newCanvas.drawBitmap(mbitmap,0,0,mpaint);//复制粘贴
        Paint paint=new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas.drawPaint(paint);
        mbitmap=bmpNew;
        mCanvas=new Canvas(mbitmap);
        // The bottom-right corner tracks the grown bitmap, which is why mptArray can differ from
        // fEndX/fEndY.
        mptArray.get(1).x=fEndX+nMaxOffset* fOneOffset;
        mptArray.get(1).y=fEndY+nEnter* fOneEnter;
        setHotData(FLAT,FLAT);
    }
    @Override
    protected void setHotData( int nWidth, int nWidth2 )
    {
        if( mptArray.size()  <= 0 )return;
        float scale=mSurface.getScale()/mfBaseScale/ mSurface.getCanvasScale();
        float x=mSurface.getOffsetX()/ mSurface.getCanvasScale();
        float y=mSurface.getOffsetY()/ mSurface.getCanvasScale();
        if(!mbFinish){
            scale=1/ mSurface.getCanvasScale();
            x=0f;
            y=0f;
        }
        mrcHot.left = (int)(mptArray.get(0).x*scale-x);
        mrcHot.top = (int)(mptArray.get(0).y*scale-y);
        mrcHot.right = (int)(mptArray.get(1).x*scale-x);
        mrcHot.bottom = (int)(mptArray.get(1).y*scale-y);
        mrcHot.left -= nWidth;
        mrcHot.right += nWidth;
        mrcHot.top -= nWidth2;
        mrcHot.bottom += nWidth2;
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
        mHotpoints.mptTC.x =  mptCenter.x;
        mHotpoints.mptTC.y = mrcHot.top;
        mHotpoints.mptLC.x = mrcHot.left;
        mHotpoints.mptLC.y = mptCenter.y;
        mHotpoints.mptRC.x = mrcHot.right;
        mHotpoints.mptRC.y = mptCenter.y;
        mHotpoints.mptBC.x =  mptCenter.x;
        mHotpoints.mptBC.y = mrcHot.bottom;
        mHotpoints.mptRotate.x = mptCenter.x;
        mHotpoints.mptRotate.y = mrcHot.top - 30;
    }
    /**
     * Appends without clearing redo and draws incrementally onto the current bitmap. The stored
     * board path and width are scaled by fGlobalfScale; for example, width 10 at 0.25 gives a
     * 2.5-pixel line.
     */
    public void addOnePathAndDraw(PathMSG pathMSG,Canvas canvas){
        mListPathUndo.add(pathMSG);
        if(pathMSG.path==null){
            DrawNewLineOrOffset(pathMSG.isNewLine);
        }else{
            Matrix matrix=new Matrix();
            matrix.postScale(fGlobalfScale, fGlobalfScale);
            Path path=new Path();
            pathMSG.path.transform(matrix,path);
            Paint mPaint1=new Paint();
            mPaint1.setStrokeWidth(pathMSG.width*fGlobalfScale);
            mPaint1.setColor(pathMSG.color);
            mPaint1.setAntiAlias(true);//抗锯齿
            mPaint1.setStyle(Paint.Style.STROKE);//实线
            mPaint1.setStrokeJoin(Paint.Join.ROUND);//拐角处的风格
            mPaint1.setStrokeCap(Paint.Cap.ROUND);//两端出的风格
            mCanvas.drawPath(path,mPaint1);//绘制路径
        }
        draw(canvas, getUpdateRect());
    }
    /**
     * Same as addOnePathAndDraw but leaves the screen unchanged.
     */
    public void addOnePath(PathMSG pathMSG){
        mListPathUndo.add(pathMSG);
        if(pathMSG.path==null){
            DrawNewLineOrOffset(pathMSG.isNewLine);
        }else{
            Matrix matrix=new Matrix();
            matrix.postScale(fGlobalfScale, fGlobalfScale);
            Path path=new Path();
            pathMSG.path.transform(matrix,path);
            Paint mPaint1=new Paint();
            mPaint1.setStrokeWidth(pathMSG.width*fGlobalfScale);
            mPaint1.setColor(pathMSG.color);
            mPaint1.setAntiAlias(true);//抗锯齿
            mPaint1.setStyle(Paint.Style.STROKE);//实线
            mPaint1.setStrokeJoin(Paint.Join.ROUND);//拐角处的风格
            mPaint1.setStrokeCap(Paint.Cap.ROUND);//两端出的风格
            mCanvas.drawPath(path,mPaint1);//绘制路径
        }

    }
    /**
     * Rebuilds mbitmap at the current display zoom. It returns early, keeping the old bitmap, when
     * the cell is at most 1 pixel or no entries exist. Local counters replay the layout, so
     * nOffset, nEnter and nMaxOffset are not touched.
     */
    public void reDraw(){
        if((int)(fEndX-fStartX)<=1||(int)(fEndY-fStartY)<=1)return;
        if(mListPathUndo==null||mListPathUndo.size()<=0){
            return;
        }
        // For example, surface scale 2 with base 1 and canvas scale 1 doubles the bitmap; strokes
        // are then scaled by fGlobalfScale * 2, so 0.25 becomes 0.5.
        float scale= mSurface.getScale()/ mfBaseScale/ mSurface.getCanvasScale();
        Bitmap bmpBac=Bitmap.createBitmap((int)((fEndX-fStartX)*scale), (int)((fEndY-fStartY)*scale), Bitmap.Config.ARGB_8888);//创建备份图片
        Canvas canvasBac=new Canvas(bmpBac);//设置备份画布
        Paint paint=new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);//实线
        paint.setStrokeJoin(Paint.Join.ROUND);//拐角处的风格
        paint.setStrokeCap(Paint.Cap.ROUND);//两端出的风格
        int nOffset2=0,nEnter2=0,nMaxOffset2=0;//换行换行符个数，位移，位移上限
        for(int i=0;i<mListPathUndo.size();i++){
            PathMSG pathMSG=mListPathUndo.get(i);
            if(pathMSG.path==null){
                if(!pathMSG.isNewLine){
                    if(nMaxOffset2<(++nOffset2)){
                        nMaxOffset2=nOffset2;
                    }
                }else{
                    nEnter2++;
                    nOffset2=0;
                }
                Bitmap bmpNew= Bitmap.createBitmap((int)((fEndX-fStartX+nMaxOffset2* fOneOffset)*scale), (int)((fEndY-fStartY+nEnter2* fOneEnter)*scale), Bitmap.Config.ARGB_8888);//更新图片
                canvasBac=new Canvas(bmpNew);
                canvasBac.drawBitmap(bmpBac,0,0,paint);//复制粘贴
                // The previous backup has just been copied, so it is recycled to release its
                // pixels.
                bmpBac.recycle();
                bmpBac=bmpNew;
            }else{
                Matrix matrix=new Matrix();
                matrix.postScale(fGlobalfScale*scale, fGlobalfScale*scale);
                Path path=new Path();
                pathMSG.path.transform(matrix,path);
                paint.setStrokeWidth(pathMSG.width*fGlobalfScale*scale);
                paint.setColor(pathMSG.color);
                canvasBac.drawPath(path,paint);//绘制路径
            }
        }
        mbitmap=bmpBac;
        mCanvas=new Canvas(mbitmap);
    }
    /**
     * Moves the last entry to redo, then rebuilds everything from the remaining entries. With
     * nothing left, the result is an empty one-cell bitmap.
     */
    public void undo(){
        if(mListPathUndo!=null&&mListPathUndo.size()>0){
            PathMSG pathMSG=mListPathUndo.remove(mListPathUndo.size()-1);
            mListPathRedo.add(pathMSG);
        }
        if(mListPathUndo==null) return;
        Paint paint=new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas.drawPaint(paint);
        mbitmap= Bitmap.createBitmap((int)(fEndX-fStartX),(int)(fEndY-fStartY), Bitmap.Config.ARGB_8888);//更新
        mCanvas=new Canvas(mbitmap);//更新
        nOffset=nEnter=nMaxOffset=0;
        mptArray.get(1).x=fEndX;
        mptArray.get(1).y=fEndY;
        setHotData(FLAT,FLAT);
        for(int i=0;i<mListPathUndo.size();i++){
            PathMSG pathMSG=mListPathUndo.get(i);
            if(pathMSG.path==null){
                DrawNewLineOrOffset(pathMSG.isNewLine);
            }else{
                Matrix matrix=new Matrix();
                matrix.postScale(fGlobalfScale, fGlobalfScale);
                Path path=new Path();
                pathMSG.path.transform(matrix,path);
                Paint mPaint1=new Paint();
                mPaint1.setStrokeWidth(pathMSG.width*fGlobalfScale);
                mPaint1.setColor(pathMSG.color);
                mPaint1.setAntiAlias(true);//抗锯齿
                mPaint1.setStyle(Paint.Style.STROKE);//实线
                mPaint1.setStrokeJoin(Paint.Join.ROUND);//拐角处的风格
                mPaint1.setStrokeCap(Paint.Cap.ROUND);//两端出的风格
                mCanvas.drawPath(path,mPaint1);//绘制路径
            }
            // The corner is refreshed after every replayed entry, so the box matches the layout so
            // far.
            mptArray.get(1).x=fEndX+nMaxOffset* fOneOffset;
            mptArray.get(1).y=fEndY+nEnter* fOneEnter;
            setHotData(FLAT,FLAT);
        }
    }
    /**
     * Cheap resize: scales the existing pixels to the size the box now needs instead of replaying
     * strokes. For example, a 440-wide bitmap targeted at 528 scales by 1.2. It runs only when
     * strokes exist.
     */
    private void zoom(){
        if(mListPathUndo !=null&& mListPathUndo.size()>0){
            Matrix matrix=new Matrix();
            matrix.postScale((fEndX-fStartX+nMaxOffset* fOneOffset)/mbitmap.getWidth(),(fEndY-fStartY+nEnter* fOneEnter)/mbitmap.getHeight());
            mbitmap=Bitmap.createBitmap(mbitmap,0,0,mbitmap.getWidth(),mbitmap.getHeight(),matrix,true);
            mCanvas=new Canvas(mbitmap);
            setHotData(FLAT,FLAT);
        }
    }
    /**
     * Corners are tested before the interior, so a press near an edge resizes rather than moves.
     * Corner positions are padded outward by FLAT to match the hot frame. For example, with FLAT
     * 12 and top-left (100, 100), a press at (90, 95) gives offsets 2 and 7, both under 30, so the
     * result is TOPLEFT.
     */
    private int downInnerOrCorner(Point point) {
        if(Math.abs(point.x-mptArray.get(0).x+FLAT)<CONERRADIUS&&Math.abs(point.y-mptArray.get(0).y+FLAT)<CONERRADIUS)
            return TOPLEFT;
        if(Math.abs(point.x-mptArray.get(1).x-FLAT)<CONERRADIUS&&Math.abs(point.y-mptArray.get(0).y+FLAT)<CONERRADIUS)
            return TOPRIGHT;
        if(Math.abs(point.x-mptArray.get(0).x+FLAT)<CONERRADIUS&&Math.abs(point.y-mptArray.get(1).y-FLAT)<CONERRADIUS)
            return DOWNLEFT;
        if(Math.abs(point.x-mptArray.get(1).x-FLAT)<CONERRADIUS&&Math.abs(point.y-mptArray.get(1).y-FLAT)<CONERRADIUS)
            return DOWNRIGHT;
        // The interior test uses the unpadded corners with strict comparisons, so a press on the
        // border itself gives NONE.
        if(point.x>mptArray.get(0).x&&point.y>mptArray.get(0).y&&point.x<mptArray.get(1).x&&point.y<mptArray.get(1).y)
            return INNER;
        return NONE;
    }
    /**
     * fWidthScale is the cell's share of the box width, measured before the change, so the cell
     * keeps that share after resizing. For example, cell 200 of box 440 is about 0.4545; a box
     * resized to 528 gives a cell of 240.
     */
    private void doActionMove(Point point) {
        fWidthScale=(fEndX-fStartX)/(mptArray.get(1).x-mptArray.get(0).x);
        switch (downLocation){
            case INNER:
                // The delta is measured from the previous event, because fDownX/fDownY are reset
                // to the current point after every move.
                fStartX+=(point.x-fDownX);
                fStartY+=(point.y-fDownY);
                fEndX+=(point.x-fDownX);
                fEndY+=(point.y-fDownY);
                mptArray.get(0).x+=(point.x-fDownX);
                mptArray.get(0).y+=(point.y-fDownY);
                mptArray.get(1).x+=(point.x-fDownX);
                mptArray.get(1).y+=(point.y-fDownY);
                break;
            case TOPLEFT:
                // The dragged corner moves in x, and the y of the same corner follows from the
                // width and fFrameScale, so the opposite corner stays fixed.
                mptArray.get(0).x=mptArray.get(0).x+(point.x-fDownX);
                mptArray.get(0).y=mptArray.get(1).y-(mptArray.get(1).x-mptArray.get(0).x)/fFrameScale;
                // The box may not become narrower than MINWIDTH plus the space already used by
                // advances.
                if(mptArray.get(1).x-mptArray.get(0).x<MINWIDTH+nMaxOffset* fOneOffset){
                    mptArray.get(0).x=mptArray.get(1).x-MINWIDTH-nMaxOffset* fOneOffset;
                    mptArray.get(0).y=mptArray.get(1).y-(mptArray.get(1).x-mptArray.get(0).x)/fFrameScale;
                }
                break;
            case TOPRIGHT:
                mptArray.get(1).x=mptArray.get(1).x+(point.x-fDownX);
                mptArray.get(0).y=mptArray.get(1).y-(mptArray.get(1).x-mptArray.get(0).x)/fFrameScale;
                if(mptArray.get(1).x-mptArray.get(0).x<MINWIDTH+nMaxOffset* fOneOffset){
                    mptArray.get(1).x=mptArray.get(0).x+MINWIDTH+nMaxOffset* fOneOffset;
                    mptArray.get(0).y=mptArray.get(1).y-(mptArray.get(1).x-mptArray.get(0).x)/fFrameScale;
                }
                break;
            case DOWNLEFT:
                mptArray.get(0).x=mptArray.get(0).x+(point.x-fDownX);
                mptArray.get(1).y=mptArray.get(0).y+(mptArray.get(1).x-mptArray.get(0).x)/fFrameScale;
                if(mptArray.get(1).x-mptArray.get(0).x<MINWIDTH+nMaxOffset* fOneOffset){
                    mptArray.get(0).x=mptArray.get(1).x-MINWIDTH-nMaxOffset* fOneOffset;
                    mptArray.get(1).y=mptArray.get(0).y+(mptArray.get(1).x-mptArray.get(0).x)/fFrameScale;
                }
                break;
            case DOWNRIGHT:
                mptArray.get(1).x=mptArray.get(1).x+(point.x-fDownX);
                mptArray.get(1).y=mptArray.get(0).y+(mptArray.get(1).x-mptArray.get(0).x)/fFrameScale;
                if(mptArray.get(1).x-mptArray.get(0).x<MINWIDTH+nMaxOffset* fOneOffset){
                    mptArray.get(1).x=mptArray.get(0).x+MINWIDTH+nMaxOffset* fOneOffset;
                    mptArray.get(1).y=mptArray.get(0).y+(mptArray.get(1).x-mptArray.get(0).x)/fFrameScale;
                }
                break;
        }
        fDownX=point.x;
        fDownY=point.y;
        // The cell, scale and step sizes are recomputed from the new corners, so later strokes and
        // reDraw use the new size.
        fStartX=mptArray.get(0).x;
        fStartY=mptArray.get(0).y;
        fEndX=fStartX+(mptArray.get(1).x-mptArray.get(0).x)*fWidthScale;
        fEndY=fStartY+(fEndX-fStartX)/fScale;
        fGlobalfScale=(fEndX-fStartX)/ MAXWIDTH;
        fOneOffset= MAXWIDTH * fGlobalfScale*3/5;
        fOneEnter= MAXHEIGHT * fGlobalfScale;
        setHotData(FLAT,FLAT);
    }
    /**
     * Converts a board point to box coordinates by multiplying by fGlobalfScale.
     */
    private PointF getDrawPointF(Point point) {
        PointF pointF=new PointF(0,0);
        pointF.x=point.x*fGlobalfScale;
        pointF.y=point.y*fGlobalfScale;
        return pointF;
    }
    @Override
    public void drawHotShape(Canvas canvas){
        float scale=mSurface.getScale()/mfBaseScale/ mSurface.getCanvasScale();
        float x=mSurface.getOffsetX()/ mSurface.getCanvasScale();
        float y=mSurface.getOffsetY()/ mSurface.getCanvasScale();
        if(!mbFinish){
            scale=1/ mSurface.getCanvasScale();
            x=0f;
            y=0f;
        }
        if(mdwOwnerIP != mdwDrawerIp) {
            canvas.drawRect(mrcHot, mpaintOtherHot);
            RectF rectF=new RectF(
                    ((fStartX+nOffset*fOneOffset)*scale-x),
                    ((fStartY+nEnter*fOneEnter)*scale-y),
                    ((fEndX+nOffset*fOneOffset)*scale-x),
                    ((fEndY+nEnter*fOneEnter)*scale-y)
            );
            rectF.sort();
            canvas.drawRect(rectF, mRectPaint);
            return;
        }

        canvas.drawRect(mrcHot, mpaintHotFrame);
        // Half-size of each corner handle: 0.5% of the canvas width.
        int width=(int)(mSurface.getCanvasWidth()*0.005f);
        if(DOWNLEFT ==downLocation){
            canvas.drawRect(mHotpoints.mptLB.x*scale-x-width, mHotpoints.mptLB.y*scale-y-width, mHotpoints.mptLB.x*scale-x+width, mHotpoints.mptLB.y*scale-y+width, mpaintModifyHot );
        }else {
            canvas.drawRect(mHotpoints.mptLB.x*scale-x-width, mHotpoints.mptLB.y*scale-y-width, mHotpoints.mptLB.x*scale-x+width, mHotpoints.mptLB.y*scale-y+width, mpaintHotStretch );
        }
        if(TOPLEFT ==downLocation){
            canvas.drawRect(mHotpoints.mptLT.x*scale-x-width, mHotpoints.mptLT.y*scale-y-width, mHotpoints.mptLT.x*scale-x+width, mHotpoints.mptLT.y*scale-y+width, mpaintModifyHot );
        }else {
            canvas.drawRect(mHotpoints.mptLT.x*scale-x-width, mHotpoints.mptLT.y*scale-y-width, mHotpoints.mptLT.x*scale-x+width, mHotpoints.mptLT.y*scale-y+width, mpaintHotStretch );
        }
        if(DOWNRIGHT ==downLocation){
            canvas.drawRect(mHotpoints.mptRB.x*scale-x-width, mHotpoints.mptRB.y*scale-y-width, mHotpoints.mptRB.x*scale-x+width, mHotpoints.mptRB.y*scale-y+width, mpaintModifyHot );
        }else {
            canvas.drawRect(mHotpoints.mptRB.x*scale-x-width, mHotpoints.mptRB.y*scale-y-width, mHotpoints.mptRB.x*scale-x+width, mHotpoints.mptRB.y*scale-y+width, mpaintHotStretch );
        }
        if(TOPRIGHT ==downLocation){
            canvas.drawRect(mHotpoints.mptRT.x*scale-x-width, mHotpoints.mptRT.y*scale-y-width, mHotpoints.mptRT.x*scale-x+width, mHotpoints.mptRT.y*scale-y+width, mpaintModifyHot );
        }else {
            canvas.drawRect(mHotpoints.mptRT.x*scale-x-width, mHotpoints.mptRT.y*scale-y-width, mHotpoints.mptRT.x*scale-x+width, mHotpoints.mptRT.y*scale-y+width, mpaintHotStretch );
        }
        // Outlines the cell at the current advance and line, which marks where the next stroke
        // will be placed.
        RectF rectF=new RectF(
                (fStartX+nOffset*fOneOffset)*scale-x,
                (fStartY+nEnter*fOneEnter)*scale-y,
                (fEndX+nOffset*fOneOffset)*scale-x,
                (fEndY+nEnter*fOneEnter)*scale-y
        );
        rectF.sort();
        canvas.drawRect(rectF,mRectPaint);
    }
    @Override
    public void setWidth( int Width ) {
        mfPaintWidth=Width;
        setDrawPaintWidth(mfPaintWidth);
    }
    @Override
    public int getWidth() {
        return (int) mfPaintWidth;
    }
    private void setDrawPaintWidth(float Width){
        mpaint.setStrokeWidth(Width*fGlobalfScale);
    }
    @Override
    public void setColor( int Color ) {
        mpaint.setColor(Color);
    }
    /**
     * Does nothing when redo is empty. Otherwise the entry is drawn incrementally onto the
     * existing bitmap, and a layout entry grows it.
     */
    public void redo(){
        if(mListPathRedo.size()>0){
            PathMSG pathMSG=mListPathRedo.remove(mListPathRedo.size()-1);
            mListPathUndo.add(pathMSG);
            if(pathMSG.path==null){
                DrawNewLineOrOffset(pathMSG.isNewLine);
            }else{
                Matrix matrix=new Matrix();
                matrix.postScale(fGlobalfScale, fGlobalfScale);
                Path path=new Path();
                pathMSG.path.transform(matrix,path);
                Paint mPaint1=new Paint();
                mPaint1.setStrokeWidth(pathMSG.width*fGlobalfScale);
                mPaint1.setColor(pathMSG.color);
                mPaint1.setAntiAlias(true);//抗锯齿
                mPaint1.setStyle(Paint.Style.STROKE);//实线
                mPaint1.setStrokeJoin(Paint.Join.ROUND);//拐角处的风格
                mPaint1.setStrokeCap(Paint.Cap.ROUND);//两端出的风格
                mCanvas.drawPath(path,mPaint1);//绘制路径
            }
        }
    }
    @Override
    public Rect getUpdateRect() {
        Rect rect;
        if(!mbDataFormed) {
            rect = new Rect( 0, 0, 0, 0 );
            if( mnAddPoints == 2 ) {
                float scale= mSurface.getScale()/mfBaseScale/ mSurface.getCanvasScale();
                float x=mSurface.getOffsetX()/ mSurface.getCanvasScale();
                float y=mSurface.getOffsetY()/ mSurface.getCanvasScale();
                if(!mbFinish){
                    scale=1/ mSurface.getCanvasScale();
                    x=0f;
                    y=0f;
                }
                rect.set( (int)(mptArray.get(0).x*scale-x), (int)(mptArray.get(0).y*scale-y), (int)(mptArray.get(1).x*scale-x), (int)(mptArray.get(1).y*scale-y) );
                rect.sort();
                rect.left -= mnWidth;
                rect.right += mnWidth;
                rect.top -= mnWidth;
                rect.bottom += mnWidth;
            }
        }
        else {
            rect = getRotateUpdateRect();
            if( mbDisName ) {
                mrcName.set( mrcHot.left, mrcHot.top, mrcHot.left + mcsLabel.cx, mrcHot.top + mcsLabel.cy );
            }
            else {
                mrcName.setEmpty();
            }
            rect.union( mrcName );
        }

        // Extends 100 pixels left and up but only 5 right and down.
        rect.set( rect.left - 100, rect.top - 100, rect.right+5, rect.bottom+5);

        if(mRect==null){
            mRect=rect;
        }else{
            // When neither rectangle contains the other, the box has moved, so the bounding union
            // of the old and new rectangles is returned. For example, (0,0,100,100) and
            // (50,50,150,150) give (0,0,150,150). When one contains the other, only the new
            // rectangle is returned.
            if(!rect.contains(mRect)&&!mRect.contains(rect)){
                Rect rectTmp=new Rect();
                rectTmp.bottom=Math.max(mRect.bottom, rect.bottom);
                rectTmp.left=Math.min(mRect.left, rect.left);
                rectTmp.right=Math.max(mRect.right, rect.right);
                rectTmp.top=Math.min(mRect.top, rect.top);
                mRect=rect;
                return rectTmp;
            }
            mRect=rect;
        }

        return rect;
    }

    @Override
    public void addRecoveryPoint(AnnotationDefines.ANNO_RECOVERY_PACKET packet) {
        addRecoveryPoint(packet.mDrawTextPacket);
    }

    /**
     * Packet corners are in 0..65535 of the canvas size and are converted in place, so the
     * packet's own points are changed. The top-left is rounded; for example, 32768 on a 1920-wide
     * canvas gives 960. The bottom-right keeps its fraction.
     */
    public void addRecoveryPoint(AnnotationDefines.ANNO_COMPRESS_DRAWTEXT_PACKET packet){
        PointF ptLT=packet.ptLT;
        PointF ptRB=packet.ptRB;
        ptLT.x=(int)(ptLT.x*mSurface.getCanvasWidth()/65535f+0.5);
        ptLT.y=(int)(ptLT.y*mSurface.getCanvasHeight()/65535f+0.5);
        ptRB.x=ptRB.x*mSurface.getCanvasWidth()/65535f;
        ptRB.y=ptRB.y*mSurface.getCanvasHeight()/65535f;
        mptArray.get(0).x=ptLT.x;
        mptArray.get(0).y=ptLT.y;
        mptArray.get(1).x=ptRB.x;
        mptArray.get(1).y=ptRB.y;
        mnAddPoints=2;
        int width=(int)Math.abs(ptRB.x-ptLT.x);
        int height=(int)Math.abs(ptRB.y-ptLT.y);
        // Bitmap sides are clamped to between 1 and the canvas size, so Bitmap.createBitmap never
        // receives zero.
        width=Math.max(1, Math.min(width, (int)mSurface.getCanvasWidth()));
        height=Math.max(1, Math.min(height, (int)mSurface.getCanvasHeight()));
        fStartX=ptLT.x;
        fStartY=ptLT.y;
        // The scale travels as millionths; for example, 250000 becomes 0.25. The cell size and
        // step sizes are rebuilt from it.
        fGlobalfScale=packet.nScale/1000000f;
        fOneOffset= MAXWIDTH * fGlobalfScale*3/5;
        fOneEnter= MAXHEIGHT * fGlobalfScale;
        fEndX=fStartX+ MAXWIDTH * fGlobalfScale;
        fEndY=fStartY+ MAXHEIGHT * fGlobalfScale;
        setDrawPaintWidth(mfPaintWidth);
        mbitmap= Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);//创建主图片
        mCanvas=new Canvas(mbitmap);//设置主画布
        // Item and point counts are clamped to the sizes of the lists actually present, and null
        // items are skipped.
        int nItemCount=packet.mList==null?0:Math.max(0, Math.min(packet.nItemCount, packet.mList.size()));
        for(int i=0;i<nItemCount;i++){
            AnnotationDefines.ANNO_DRAWTEXT_ITEM_PACKET item=packet.mList.get(i);
            if(item==null||item.mList==null) continue;
            int nPtCount=Math.max(0, Math.min(item.nPtCount, item.mList.size()));
            // 包内颜色的红蓝通道与本地相反
            int nColor=Color.red(item.nColor);
            int nColor2=Color.green(item.nColor);
            int nColor3=nColor2;
            nColor2=Color.blue(item.nColor);
            // Rebuilds the colour with the packet's blue as red and its red as blue, green
            // unchanged, and alpha forced to 255.
            nColor3=Color.argb(255,nColor2,nColor3,nColor);
            setColor(nColor3);
            mPointFList=new ArrayList<PointF>();
            mPathDraw=new Path();
            for(int j=0;j<nPtCount;j++){
                PointF pointF= item.mList.get(j);
                PointF pointF2=new PointF();
                pointF2.x=pointF.x*width/65535f;
                pointF2.y=pointF.y*height/65535f;
                // The first point starts the path and the last point ends it with a straight line.
                // Points in between use the same midpoint smoothing as live input; a single point
                // yields only a moveTo.
                if(j==0){
                    mPathDraw.moveTo(pointF2.x,pointF2.y);
                }else if(j==nPtCount-1){
                    mPathDraw.lineTo(pointF2.x,pointF2.y);
                }
                else{
                    mPathDraw.quadTo(mPointF.x, mPointF.y, (pointF2.x + mPointF.x) / 2,
                            (pointF2.y + mPointF.y) / 2);
                }
                mPointFList.add(pointF2);
                mPointF=pointF2;
            }
            mCanvas.drawPath(mPathDraw,mpaint);
            PathMSG pathMSG=new PathMSG();
            pathMSG.path=mPathDraw;
            pathMSG.isNewLine=false;
            pathMSG.color=mpaint.getColor();
            pathMSG.width=(int)mfPaintWidth;
            pathMSG.mPointFList=mPointFList;
            mListPathUndo.add(pathMSG);
        }
    }

    public List<PathMSG> getmListPathUndo() {
        return mListPathUndo;
    }

    public float getfGlobalfScale() {
        return fGlobalfScale;
    }
    /**
     * Inverse of addRecoveryPoint: the corners are normalised to 0..65535 of the canvas, and the
     * scale is truncated to millionths.
     */
    public AnnotationDefines.ANNO_COMPRESS_DRAWTEXT_PACKET getRecoveryPacket(){
        AnnotationDefines.ANNO_COMPRESS_DRAWTEXT_PACKET packet=new AnnotationDefines.ANNO_COMPRESS_DRAWTEXT_PACKET();
        packet.ptLT.x=(int) (mptArray.get(0).x/ mSurface.getCanvasWidth()*65535);
        packet.ptLT.y=(int) (mptArray.get(0).y/ mSurface.getCanvasHeight()*65535);
        packet.ptRB.x=(int) (mptArray.get(1).x/ mSurface.getCanvasWidth()*65535);
        packet.ptRB.y=(int) (mptArray.get(1).y/ mSurface.getCanvasHeight()*65535);
        packet.nScale=(int) (fGlobalfScale*1000000);
        packet.mList=new ArrayList<>();
        int size=mListPathUndo.size();
        int nWidth=(int)Math.abs(mptArray.get(1).x-mptArray.get(0).x);
        int nHeight=(int)Math.abs(mptArray.get(1).y-mptArray.get(0).y);
        int nItemCount=0;
        for(int i=0;i<size;i++){
            PathMSG msg=mListPathUndo.get(i);
            // Only strokes are written; null-path layout entries are skipped and nItemCount counts
            // strokes alone.
            if(msg.path!=null){
                nItemCount++;
                int nPtCount=msg.mPointFList.size();
                AnnotationDefines.ANNO_DRAWTEXT_ITEM_PACKET item=new AnnotationDefines.ANNO_DRAWTEXT_ITEM_PACKET();
                item.mList=new ArrayList<PointF>();
                // 包内颜色的红蓝通道与本地相反
                int nColor=Color.red(msg.color);
                int nColor2=Color.green(msg.color);
                int nColor3=nColor2;
                nColor2=Color.blue(msg.color);
                // The same red/blue swap as on reading, so applying it twice restores the colour
                // apart from alpha.
                nColor3=Color.argb(255,nColor2,nColor3,nColor);
                item.nColor=nColor3;
                item.nPtCount=nPtCount;
                for(int j=0;j<nPtCount;j++){
                    PointF pointF=msg.mPointFList.get(j);
                    PointF pointF2=new PointF();
                    // Points are normalised to the whole box width and height, matching the way
                    // addRecoveryPoint scales them back by the bitmap size.
                    pointF2.x= (int) (pointF.x/nWidth*65535);
                    pointF2.y=(int)(pointF.y/nHeight*65535);
                    item.mList.add(pointF2);
                }
                packet.mList.add(item);
            }
        }
        packet.nItemCount=nItemCount;
        return packet;
    }
}
