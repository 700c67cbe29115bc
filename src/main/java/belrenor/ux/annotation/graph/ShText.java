/*
 * Implements a text annotation box on a canvas: the user drags out a rectangle, which shows a
 * centered hint or wrapped text with handles, can be stretched at its bottom-right or dragged by a
 * tab beneath it, and is rendered to a bitmap. Until mbDataFormed is set, addPoint passes events
 * to formGraphData, which tracks two corners and on release enforces a minimum size and calls
 * setHotData; afterwards addPoint uses decideModifyType to choose stretch, move or finish. mrcHot,
 * mrcText, mrcStretch, mrcMove and mrcAll derive from one another and change together, and
 * mstrArray holds the wrapped lines that draw and formTextImage paint.
 */
package belrenor.ux.annotation.graph;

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
import belrenor.nt.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.SbCanvas;
import belrenor.ux.annotation.WBShareCommon;

/**
 * Keeps its two corner points in mptArray, slot 0 for the press point and slot 1 for the opposite
 * corner; mnAddPoints counts how far the drag has got: 0 before any press, 1 after the press and 2
 * once a second corner exists.
 */
public class ShText extends ShGraph
{
    /**鼠标拖动时候计算的偏移点*/
    private Point mptMove=new Point(0,0);
    /**文字所有区域(包括文字区和拖动区)*/
    private Rect mrcAll=new Rect(0,0,0,0);
    /**文字区域*/
    private Rect mrcText=new Rect(0,0,0,0);
    /**拖动标志区域*/
    private Rect mrcMove=new Rect(0,0,0,0);
    /**拉伸区域*/
    private Rect mrcStretch=new Rect(0,0,0,0);
    /**提示字符串位置*/
    private Rect mrcHint=new Rect();
    /**已输入的文字*/
    private String mstrText=new String();
    /**提示用户输入的字符串*/
    private String mstrHint = null;
    /**画旋转点*/
    private Paint mGrayFillPaint = new Paint();
    /**画提示字符串和热点*/
    private Paint mGrayStokePaint = new Paint();

    /**
     * Paints entered text; setColor sets its color, and setText sets its skew, bold, underline,
     * size and typeface and then refreshes mFontMetrics from it.
     */
    private Paint mTextPaint = new Paint();
    /**文字行高*/
    private int mnTextLineHeight=0;
    /**
     * Metrics of mTextPaint, refreshed in the constructor and in setText; the negative ascent
     * offsets the first baseline below the box top, and top, bottom and leading give the line
     * height.
     */
    private Paint.FontMetrics mFontMetrics = new Paint.FontMetrics();
    /**
     * Metrics of the hint paint, filled only when a hint string exists; otherwise they stay zero,
     * which gives a zero line height for hint layout.
     */
    private Paint.FontMetrics mFontMetricsHintText = new Paint.FontMetrics();
    /**文字字符串数组*/
    protected ArrayList<String> mstrArray=new ArrayList<String>();
    /**热点框的颜色，蓝色*/
    private int mclrHotFrame=Color.rgb(0,0, 200);

    /**
     * Starts with two placeholder corners at the origin so that mptArray.set(0) and set(1) in
     * formGraphData always have slots to replace. The hint's bounds and metrics are measured only
     * once here, because the hint paint is configured only in this constructor.
     */
    public ShText(Context context,int width,int height,SbCanvas SbCanvas)
    {
        super(context, width, height, SbCanvas);
        mstrHint = mContext.getResources().getString(R.string.imageView_description);
        mbmpGraphIcon= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);

        mptArray.add(new PointF(0, 0));
        mptArray.add(new PointF(0, 0));

        Typeface baseFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        mGrayStokePaint.setStyle(Paint.Style.STROKE);
        mGrayStokePaint.setColor(Color.GRAY);
        mGrayStokePaint.setTypeface(baseFont);
        // The hint text size is converted from sp, while mTextPaint below starts at a raw 16
        // pixels until setText converts a FontInfo size.
        mGrayStokePaint.setTextSize(Common.sp2px(context, 16.0f));
        mGrayStokePaint.setAntiAlias(true);

        mGrayFillPaint.setStyle(Paint.Style.FILL);
        mGrayFillPaint.setColor(Color.GRAY);
        mGrayFillPaint.setAntiAlias(true);

        //获得提示文字的边框
        if (mstrHint != null)
        {
            // mrcHint gets the hint's tight pixel bounds, which draw later uses to center the hint
            // horizontally and vertically inside mrcText.
            mGrayStokePaint.getTextBounds(mstrHint, 0, mstrHint.length(), mrcHint);
            mGrayStokePaint.getFontMetrics(mFontMetricsHintText);
        }

        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTypeface(baseFont);
        mTextPaint.setTextSize(16.0f);
        mTextPaint.setAntiAlias(true);
        mTextPaint.getFontMetrics(mFontMetrics);

        // Until setText runs, the line height follows the hint metrics, so hint lines laid out by
        // formGraphData are spaced for the hint paint; for example top -17, bottom 4 and leading 0
        // give 21 pixels.
        mnTextLineHeight = (int)(-mFontMetricsHintText.top + mFontMetricsHintText.bottom + mFontMetricsHintText.leading);

    }

    /**
     * Applies the font, then rewraps the given text, or the hint when the text is empty, to the
     * current width of mrcText. The box only ever grows: if the wrapped lines need more height
     * than mrcText has, the whole box is extended downward by the difference, and it is never
     * shrunk here.
     */
    public void setText(String strText,FontInfo FontInfo)
    {
        mstrText = strText;
        if(FontInfo.mbItalic)
        {
            // Italic is simulated by a horizontal skew; a non-italic font resets the skew to zero
            // so an earlier italic setting does not linger.
            mTextPaint.setTextSkewX(-0.25f);
        }
        else
        {
            mTextPaint.setTextSkewX(0.0f);
        }
        mTextPaint.setFakeBoldText(FontInfo.mbBold);
        mTextPaint.setUnderlineText(FontInfo.mbUnderLine);

        mTextPaint.setTextSize(Common.sp2px(mContext, FontInfo.mnFontSize));

        mTextPaint.setTypeface(FontInfo.mTypeFace);

        // Metrics are refreshed after the size and typeface change and before the line height
        // below is computed from them.
        mTextPaint.getFontMetrics(mFontMetrics);
        if (!mstrText.isEmpty())
        {
            formStringArray(mstrText, mTextPaint);

            // Example: three wrapped lines with a 20 pixel line height need 60 pixels; with
            // mrcText 44 pixels tall, nMoveY is 16 and adjustHotRect extends everything by 16.
            mnTextLineHeight = (int)(-mFontMetrics.top+mFontMetrics.bottom+mFontMetrics.leading);
            int nTextHeight=mstrArray.size()*mnTextLineHeight;

            int nMoveY=nTextHeight-mrcText.height();
            if(nMoveY>0)
            {
                adjustHotRect(nMoveY);
            }
        }
        else if (mstrHint != null)
        {
            // With no text, the hint is laid out instead and the line height returns to the hint
            // metrics; if the hint is also null, mstrArray keeps its previous lines.
            formStringArray(mstrHint, mGrayStokePaint);

            mnTextLineHeight = (int)(-mFontMetricsHintText.top + mFontMetricsHintText.bottom + mFontMetricsHintText.leading);
        }
    }

    public String getText()
    {
        return mstrText;
    }

    @Override
    public void setColor(int clr)
    {
        // Only the text paint takes the given color; the frame paint mpaint is set to mclrHotFrame
        // whatever color is passed.
        mclr = clr;

        mTextPaint.setColor(mclr);

        mpaint.setColor(mclrHotFrame);

    }
    @Override
    public boolean finishGraph()
    {
        // Fails without changing state when no press has been recorded. Otherwise it leaves edit
        // mode, builds the box from the two corners if the drag never formed it, and renders the
        // text bitmap only when the text area is non-empty.
        if(getPointCount()<=0)
        {
            return false;
        }

        mbFinish=true;
        mbHalfFinish=true;

        mnModifyType=GhCommom.ModifyType.MT_NONE;

        if(!mbDataFormed)
        {
            setHotData();
        }

        if(!mrcText.isEmpty())
        {
            formTextImage();
        }

        return true;
    }
    @Override
    public void draw(Canvas dc,Rect rcDraw)
    {
        // Draws nothing before the first press. While editing it draws the dragged outline until
        // the box is formed, then text or hint plus handles; once finished it draws only the
        // cached bitmap.
        if(mnAddPoints<=0)
        {
            return;
        }
        if(!mbFinish)
        {
            if(mbDataFormed)
            {
                int left = 0,top = 0;

                Paint pText = null;
                if (!mstrText.isEmpty())
                {
                    left = mrcText.left;
                    // ascent is negative, so subtracting it lowers the first baseline enough for
                    // the glyph tops to meet the box top.
                    top = mrcText.top - (int)mFontMetrics.ascent;
                    pText = mTextPaint;
                }
                else
                {
                    if(mrcHint.width() <= mrcText.width())
                    {
                        //使得提示字符串总是居中显示
                        left = mrcText.left + ((mrcText.width() - mrcHint.width()) / 2);
                    }
                    else
                    {
                        left = mrcText.left;
                    }

                    // Centers the hint vertically: with mrcText top 100 and height 84, hint height
                    // 20 and ascent -18, the baseline is (84-20)/2 + 100 + 18 = 150.
                    top = (mrcText.height()-mrcHint.height())/2+mrcText.top-(int)mFontMetricsHintText.ascent;
                    pText = mGrayStokePaint;
                }

                // In the half-finished state only entered text is drawn; the hint appears only
                // while the box is fully editable.
                if(!mbHalfFinish ||
                        (mbHalfFinish && !mstrText.isEmpty()))
                {
                    for(int i=0;i<mstrArray.size();i++)
                    {
                        dc.drawText(mstrArray.get(i), left, top, pText);
                        top+=mnTextLineHeight;
                        // The check runs after drawing, so the first line is always drawn, and
                        // drawing stops once the next baseline would reach the bottom of mrcText;
                        // lines past the box are cut off rather than growing it.
                        if(top>=mrcText.bottom)
                        {
                            break;
                        }
                    }
                }

                if(!mbHalfFinish)
                {
                    drawHotShape(dc);
                }
            }
            else
            {
                RectF rcf=new RectF(mptArray.get(0).x, mptArray.get(0).y, mptArray.get(1).x, mptArray.get(1).y);
                // Sorting lets the outline follow a drag in any direction, for example from
                // bottom-right to top-left.
                rcf.sort();
                dc.drawRect(rcf,mpaintRgnFrame);
            }
        }
        else
        {
            if(mbDataFormed&&mbitmap!=null)
            {
                Rect rcSrc = new Rect(0,0,mbitmap.getWidth(),mbitmap.getHeight());
                Rect rcDest = new Rect(rcSrc);
                // The bitmap was rendered at mrcText's size, so it is drawn unscaled with its
                // top-left at mrcText's top-left.
                rcDest.offset(mrcText.left, mrcText.top);
                dc.drawBitmap(mbitmap, rcSrc, rcDest, mpaintDrawBitmap);
            }
        }
    }

    @Override
    public void draw2Base(Canvas dc,Rect rcDraw)
    {}

    @Override
    public void addPoint(WBShareCommon.MouseState eMouseState,PointF ptPoint,Rect rcUpdate,boolean bCtrlKeyDown)
    {
        // Coordinates are truncated toward zero when converted to integers.
        addPoint(eMouseState,
                new Point((int)ptPoint.x,(int)ptPoint.y),
                rcUpdate,
                bCtrlKeyDown);
    }
    @Override
    public void addPoint(WBShareCommon.MouseState eMouseState,Point ptPoint,Rect rcUpdate,boolean bCtrlKeyDown)
    {
        // The update rect from before the change is captured first and the one after it is merged
        // in at the end, so the caller can repaint both the old and the new position of a moved or
        // resized box.
        rcUpdate.set(getUpdateRect());

        if(!mbDataFormed)
        {
            // Until the box is formed, every event goes to formGraphData, which does the corner
            // tracking.
            formGraphData(eMouseState,new PointF(ptPoint.x,ptPoint.y),bCtrlKeyDown);
        }
        else
        {
            switch(eMouseState)
            {
                case MS_LBTNDOWN:
                {
                    // A press that misses every handle yields MT_NONE only when the key flag is
                    // clear, which ends editing and renders the bitmap; with the key flag set a
                    // miss yields MT_NO_OPRATION and nothing changes.
                    mnModifyType=decideModifyType(ptPoint,bCtrlKeyDown);
                    if(GhCommom.ModifyType.MT_NONE==mnModifyType)
                    {
                        mbFinish=true;
                        mbHalfFinish = true;
                        formTextImage();
                    }
                    else if(GhCommom.ModifyType.MT_MOVE==mnModifyType)
                    {
                        // The press point is stored as the origin that later drag events measure
                        // from.
                        mptModifyOrg.x=ptPoint.x;
                        mptModifyOrg.y=ptPoint.y;
                    }
                }
                    break;
                case MS_LBTNMOUSE:
                {
                    if(bCtrlKeyDown)
                    {
                        // With the key flag set, mptMove, which decideModifyType started at the
                        // move tab's center, is shifted by the pointer's offset from the press
                        // origin stored on the press.
                        mptMove.x+=(ptPoint.x-mptModifyOrg.x);
                        mptMove.y+=(ptPoint.y-mptModifyOrg.y);
                    }

                    modifyGraph(new Point(ptPoint.x, ptPoint.y), mnModifyType);
                }
                    break;
                case MS_LBTNUP:
                {
                    // Release ends any stretch or move but keeps the box in edit mode.
                    mnModifyType=GhCommom.ModifyType.MT_NONE;
                }
                    break;
            }
        }

        rcUpdate.union(getUpdateRect());
    }

    public Point getMovePoint()
    {
        return mptMove;
    }
    /**用于得到图形的更新矩形*/
    @Override
    public Rect getUpdateRect()
    {
        Rect rcUpdate=new Rect(0,0,0,0);
        // While dragging, the outline's bounds are padded by 10 pixels on each side so the stroke
        // is fully repainted; with only one point so far this part stays empty.
        if(!mbDataFormed)
        {
            if(mnAddPoints==2)
            {
                rcUpdate.set((int)mptArray.get(0).x,(int)mptArray.get(0).y,
                        (int)mptArray.get(1).x,(int)mptArray.get(1).y);
                rcUpdate.sort();
                rcUpdate.left-=10;
                rcUpdate.right+=10;
                rcUpdate.top-=10;
                rcUpdate.bottom+=10;
            }
        }
        else
        {
            rcUpdate.set(mrcAll.left,mrcAll.top,mrcAll.right,mrcAll.bottom);
            rcUpdate.left-=10;
            rcUpdate.right+=10;
            // The top gets 44 rather than 10 because the rotate handle sits 30 pixels above the
            // box and is drawn with a 10 pixel radius, reaching 40 pixels above it.
            rcUpdate.top-=44;
            rcUpdate.bottom+=10;
        }

        if(mnAddPoints>=1)
        {
            if(mbDisIcon)
            {
                if(mbDataFormed)
                {
                    // The 30 pixel icon square is centered in mrcHot once the box is formed, and
                    // centered on the moving second corner while dragging; mrcIcon and mrcName are
                    // updated here as a side effect of computing the update rect.
                    int left=mrcHot.left+(mrcHot.width()-30)/2;
                    int top=mrcHot.top+(mrcHot.height()-30)/2;
                    mrcIcon.set(left,top,left+30,top+30);
                }
                else
                {
                    mrcIcon.set((int)mptArray.get(1).x-15,(int)mptArray.get(1).y-15,
                            (int)mptArray.get(1).x+15,(int)mptArray.get(1).y+15);
                }
            }
            else
            {
                mrcIcon.setEmpty();
            }

            if(mbDisName)
            {
                if(mbDataFormed)
                {
                    mrcName.set(mrcHot.left,mrcHot.top,mrcHot.left+mcsLabel.cx,mrcHot.top+mcsLabel.cy);
                }
                else
                {
                    mrcName.set((int)mptArray.get(1).x,(int)mptArray.get(1).y,
                            (int)mptArray.get(1).x+mcsLabel.cx,(int)mptArray.get(1).y+mcsLabel.cy);
                }
            }
            else
            {
                mrcName.setEmpty();
            }

            // An empty rect adds nothing to an Android Rect union, so a hidden icon or label
            // leaves the result unchanged, and an empty result simply becomes the label or icon
            // rect.
            rcUpdate.union(mrcName);
            rcUpdate.union(mrcIcon);
        }

        return rcUpdate;
    }
    /**用于形成数据，文字框的数据是两个对角点*/
    protected void formGraphData(WBShareCommon.MouseState eMouseState,PointF ptPoint,boolean btnKeyDown)
    {
        switch (eMouseState)
        {
            case MS_LBTNDOWN:
            {
                mptArray.set(0, ptPoint);
                mptArray.set(1, ptPoint);
                mnAddPoints=1;
            }
                break;
            case MS_LBTNMOUSE:
            {
                if(mnAddPoints>0)
                {
                    mptArray.set(1,ptPoint);
                    mnAddPoints=2;
                }
            }
                break;
            case MS_LBTNUP:
            {
                if(mnAddPoints>0)
                {
                    mptArray.set(1,ptPoint);
                    mnAddPoints=2;
                    float distanceTmp=calcGapOfpoints(mptArray.get(0),mptArray.get(1));
                    float distanceX=Math.abs(mptArray.get(0).x-mptArray.get(1).x);
                    float distanceY=Math.abs(mptArray.get(0).y-mptArray.get(1).y);
                    // few means a short drag: corners at most 20 apart, or one side at most 10.
                    // fewer means the release landed almost on the press point or shares an x or y
                    // with it.
                    boolean few=distanceTmp<=20 || distanceX<=10 || distanceY<=10;
                    boolean fewer=distanceTmp<=2 || distanceX<=0 || distanceY<=0;

                    if(btnKeyDown)
                    {
                        if(few)
                        {
                            // A short drag with the key flag set becomes a default box 220 wide
                            // and 100 tall, down and to the right of the press point.
                            PointF ptPoint1=new PointF();
                            ptPoint1.x=mptArray.get(0).x+220;
                            ptPoint1.y = mptArray.get(0).y + 100;
                            mptArray.set(1, ptPoint1);
                        }
                        else
                        {
                            RectF rcfTmp=new RectF(mptArray.get(0).x, mptArray.get(0).y, mptArray.get(1).x, mptArray.get(1).y);
                            rcfTmp.sort();
                            // Sides under the minimum are widened about their center to 120 by 90,
                            // keeping the drag's direction: a drag from (150,100) to (100,300) has
                            // width 50 and center 125, so slot 0 moves to x 185 and slot 1 to x
                            // 65.
                            if(rcfTmp.width()<=120)
                            {
                                if(mptArray.get(0).x<mptArray.get(1).x)
                                {
                                    mptArray.get(0).x=rcfTmp.centerX()-60;
                                    mptArray.get(1).x=rcfTmp.centerX()+60;
                                }
                                else
                                {
                                    mptArray.get(0).x=rcfTmp.centerX()+60;
                                    mptArray.get(1).x=rcfTmp.centerX()-60;
                                }
                            }

                            if(rcfTmp.height()<=90)
                            {
                                if(mptArray.get(0).y<mptArray.get(1).y)
                                {
                                    mptArray.get(0).y=rcfTmp.centerY()-45;
                                    mptArray.get(1).y=rcfTmp.centerY()+45;
                                }
                                else
                                {
                                    mptArray.get(0).y=rcfTmp.centerY()+45;
                                    mptArray.get(1).y=rcfTmp.centerY()-45;
                                }
                            }
                        }
                        mbDataFormed=true;

                        // The hint is wrapped only in this key-flag branch; the other branch forms
                        // the box without wrapping it.
                        setHotData();
                        if(mstrHint != null)
                        {
                            formStringArray(mstrHint, mGrayStokePaint);
                        }
                    }
                    else
                    {
                        // Without the key flag a near-zero drag finishes the graph at once and
                        // leaves mbDataFormed false, so draw shows nothing for it.
                        if(fewer)
                        {
                            mbFinish=true;
                            mbHalfFinish = true;
                        }
                        else
                        {
                            RectF rcfTmp=new RectF(mptArray.get(0).x, mptArray.get(0).y, mptArray.get(1).x, mptArray.get(1).y);
                            rcfTmp.sort();
                            if(rcfTmp.width()<=120)
                            {
                                // Here the widened sides always run left to right and top to
                                // bottom from slot 0, whatever the drag direction.
                                mptArray.get(0).x=rcfTmp.centerX()-60;
                                mptArray.get(1).x=rcfTmp.centerX()+60;
                            }
                            if(rcfTmp.height()<=90)
                            {
                                mptArray.get(0).y=rcfTmp.centerY()-45;
                                mptArray.get(1).y=rcfTmp.centerY()+45;
                            }

                            mbDataFormed=true;

                            setHotData();
                        }
                    }
                }
            }
                break;

        }
    }
    /**用于在一个包含图形的矩形有了意义后设置磁力点*/
    protected void setHotData()
    {
        // Builds mrcHot as the integer bounding box of all points, then derives the other rects
        // from it. Example: mrcHot (100,100,300,200) gives mrcStretch (284,184,300,200), mrcMove
        // (178,200,222,224), mrcText (100,100,300,184) and mrcAll (100,100,300,224).
        int nCount=mptArray.size();
        if(nCount<=0)
        {
            return;
        }

        mrcHot.left=mrcHot.right=(int)mptArray.get(0).x;
        mrcHot.top=mrcHot.bottom=(int)mptArray.get(0).y;

        for(int i=0;i<nCount;i++)
        {
            // Both edges start at the first point, so no coordinate can be both below left and
            // above right, and the else-if misses no case.
            if(mrcHot.left>(int)mptArray.get(i).x)
            {
                mrcHot.left=(int)mptArray.get(i).x;
            }
            else if(mrcHot.right<(int)mptArray.get(i).x)
            {
                mrcHot.right=(int)mptArray.get(i).x;
            }
            if(mrcHot.top>(int)mptArray.get(i).y)
            {
                mrcHot.top=(int)mptArray.get(i).y;
            }
            else if(mrcHot.bottom<(int)mptArray.get(i).y)
            {
                mrcHot.bottom=(int)mptArray.get(i).y;
            }
        }
        mrcStretch.set(mrcHot.right-16,mrcHot.bottom-16,
                mrcHot.right,mrcHot.bottom);
        // mrcMove is set before mrcAll, which takes its bottom edge from it.
        mrcMove.set(mrcHot.centerX() - 22,mrcHot.bottom,
                mrcHot.centerX() + 22,mrcHot.bottom+24);
        mrcAll.set(mrcHot.left, mrcHot.top, mrcHot.right, mrcMove.bottom);
        mrcText.set(mrcHot.left,mrcHot.top,mrcHot.right,mrcHot.bottom - 16);
        setTheHotPoints();
    }

    @Override
    public Point getLeftBottomBorder()
    {
        return new Point(mrcHot.left,mrcHot.bottom);
    }

    /**
     * Places eight handles on mrcHot's corners and edge midpoints, and the rotate handle 30 pixels
     * above the top center; drawHotShape reads these positions.
     */
    protected void setTheHotPoints()
    {
        mHotpoints.mptLT.x=mrcHot.left;
        mHotpoints.mptLT.y=mrcHot.top;
        mHotpoints.mptRB.x=mrcHot.right;
        mHotpoints.mptRB.y=mrcHot.bottom;

        mHotpoints.mptLB.x=mrcHot.left;
        mHotpoints.mptLB.y=mrcHot.bottom;
        mHotpoints.mptRT.x=mrcHot.right;
        mHotpoints.mptRT.y=mrcHot.top;

        mHotpoints.mptTC.y=mrcHot.top;
        mHotpoints.mptTC.x=(mrcHot.left+mrcHot.right)/2.0f;
        mHotpoints.mptLC.x=mrcHot.left;
        mHotpoints.mptLC.y = (mrcHot.top+mrcHot.bottom)/2.0f;

        mHotpoints.mptRC.x=mrcHot.right;
        mHotpoints.mptRC.y = (mrcHot.top+mrcHot.bottom)/2.0f;
        mHotpoints.mptBC.y=mrcHot.bottom;
        mHotpoints.mptBC.x=(mrcHot.left+mrcHot.right)/2.0f;

        mHotpoints.mptRotate.x=mHotpoints.mptTC.x;
        mHotpoints.mptRotate.y=mHotpoints.mptTC.y-30;
    }

    @Override
    public void drawHotShape(Canvas dc)
    {
        // When the owner and drawer IPs differ, only a plain frame and the graph icon are drawn,
        // without handles.
        if(mdwOwnerIP!=mdwDrawerIp)
        {
            dc.drawRect(mrcHot,mpaintOtherHot);
            drawGraphIcon(dc);
        }
        else
        {
            dc.drawRect(mrcHot,mpaintHotFrame);
            dc.drawLine(mHotpoints.mptTC.x,mHotpoints.mptTC.y,
                    mHotpoints.mptRotate.x,mHotpoints.mptRotate.y,mpaintHotFrame);

            dc.drawRect(mHotpoints.mptBC.x-0.005f,mHotpoints.mptBC.y-0.005f,
                    mHotpoints.mptBC.x+0.005f,mHotpoints.mptBC.y + 0.005f,
                    mGrayStokePaint);

            dc.drawRect(mHotpoints.mptLB.x-0.005f,mHotpoints.mptLB.y-0.005f,
                    mHotpoints.mptLB.x+0.005f,mHotpoints.mptLB.y+0.005f,
                    mGrayStokePaint);

            dc.drawRect(mHotpoints.mptLC.x - 0.005f, mHotpoints.mptLC.y - 0.005f,
                    mHotpoints.mptLC.x + 0.005f, mHotpoints.mptLC.y + 0.005f,
                    mGrayStokePaint);

            dc.drawRect(mHotpoints.mptLT.x - 0.005f, mHotpoints.mptLT.y - 0.005f,
                    mHotpoints.mptLT.x + 0.005f, mHotpoints.mptLT.y + 0.005f,
                    mGrayStokePaint);

            // The bottom-right handle, the only one that resizes, uses mpaintModifyHot while a
            // stretch is in progress and mpaintHotStretch otherwise.
            if(GhCommom.ModifyType.MT_RB==mnModifyType)
            {
                dc.drawRect(mHotpoints.mptRB.x - 0.005f, mHotpoints.mptRB.y - 0.005f,
                        mHotpoints.mptRB.x + 0.005f, mHotpoints.mptRB.y + 0.005f,
                        mpaintModifyHot);
            }
            else
            {
                dc.drawRect(mHotpoints.mptRB.x - 0.005f, mHotpoints.mptRB.y - 0.005f,
                        mHotpoints.mptRB.x + 0.005f, mHotpoints.mptRB.y + 0.005f,
                        mpaintHotStretch);
            }
            dc.drawRect(mHotpoints.mptRC.x - 0.005f, mHotpoints.mptRC.y - 0.005f,
                    mHotpoints.mptRC.x + 0.005f, mHotpoints.mptRC.y + 0.005f,
                    mGrayStokePaint);
            dc.drawRect(mHotpoints.mptRT.x - 0.005f, mHotpoints.mptRT.y - 0.005f,
                    mHotpoints.mptRT.x + 0.005f, mHotpoints.mptRT.y + 0.005f,
                    mGrayStokePaint);

            dc.drawRect(mHotpoints.mptTC.x - 0.005f, mHotpoints.mptTC.y - 0.005f,
                    mHotpoints.mptTC.x + 0.005f, mHotpoints.mptTC.y + 0.005f,
                    mGrayStokePaint);
            RectF rcf = new RectF(mHotpoints.mptRotate.x - 10, mHotpoints.mptRotate.y - 10,
                            mHotpoints.mptRotate.x + 10,mHotpoints.mptRotate.y + 10);
            dc.drawOval(rcf, mGrayFillPaint);

            Log.d("shareboard", "drawHotShape mrcHot.left = " + mrcHot.left + " mrcHot.top = " + mrcHot.top + " mrcHot.right = " + mrcHot.right + " mrcHot.bottom = " + mrcHot.bottom);
        }
    }

    @Override
    protected GhCommom.ModifyType decideModifyType(Point ptPoint,boolean btnKeyDown)
    {
        GhCommom.ModifyType mtResult=GhCommom.ModifyType.MT_NONE;
        // Works on a copy so the padding below does not change mrcStretch. The stretch square is
        // tested before the body or tab, so a press in the square, which lies inside mrcHot,
        // resizes rather than moves.
        Rect rcStretchTmp=new Rect(mrcStretch.left,mrcStretch.top,mrcStretch.right,mrcStretch.bottom);
        if(btnKeyDown)
        {
            // With the key flag set, the 16 pixel stretch square is padded by 15 on each side to a
            // 46 pixel target; mrcStretch (284,184,300,200) becomes (269,169,315,215).
            // Rect.contains excludes the right and bottom edges.
            rcStretchTmp.top-=15;
            rcStretchTmp.left-=15;
            rcStretchTmp.right+=15;
            rcStretchTmp.bottom+=15;
            if(rcStretchTmp.contains(ptPoint.x,ptPoint.y))
            {
                mtResult=GhCommom.ModifyType.MT_RB;
            }
            else if(mrcHot.contains(ptPoint.x,ptPoint.y))
            {
                // The whole box body acts as the move target here, and mptMove restarts at the
                // move tab's center.
                mtResult=GhCommom.ModifyType.MT_MOVE;
                mptMove.x=mrcMove.centerX();
                mptMove.y=mrcMove.centerY();
            }
            else
            {
                mtResult=GhCommom.ModifyType.MT_NO_OPRATION;
            }
        }
        else
        {
            // Without the key flag only the unpadded stretch square and the move tab below the box
            // are targets; anything else returns MT_NONE, which addPoint treats as finishing.
            Rect Tmp=new Rect(mrcMove.left,mrcMove.top,mrcMove.right,mrcMove.bottom);
            if(rcStretchTmp.contains(ptPoint.x,ptPoint.y))
            {
                mtResult=GhCommom.ModifyType.MT_RB;
            }
            else if(Tmp.contains(ptPoint.x,ptPoint.y))
            {
                mtResult=GhCommom.ModifyType.MT_MOVE;
            }
        }

        return mtResult;
    }

    /**获取图形修改的锚点*/
    @Override
    public Point getModifyPoint()
    {
        // Returns null for any mode other than move or stretch, so callers must handle null.
        Point ptTmp=null;
        switch (mnModifyType)
        {
            case MT_MOVE:
            {
                ptTmp=new Point(mrcMove.centerX(),mrcMove.centerY());
            }
            break;
            case MT_RB:
            {
                ptTmp=new Point(mrcStretch.centerX(),mrcStretch.centerY());
            }
            break;
        }

        return ptTmp;
    }

    public PointF getTheFirstPoint()
    {
        // Returns a copy, so changing it does not move the box.
        return	new PointF(mptArray.get(0).x,mptArray.get(0).y);
    }

    public Point getTheFormedPoint()
    {
        return new Point((int)mptArray.get(1).x,(int)mptArray.get(1).y);
    }

    @Override
    protected void stretchGraph(Point ptPoint)
    {
        // Keeps the top-left of mrcHot fixed and makes the pointer the new bottom-right. A width
        // of at most 55 or a height of at most 60 from the top-left is ignored, and so is any
        // pointer left of or above it.
        if(GhCommom.ModifyType.MT_RB!=mnModifyType)
        {
            return;
        }

        PointF ptLeftTop = new PointF(mrcHot.left,mrcHot.top);
        PointF ptRightBottom = new PointF(ptPoint.x,ptPoint.y);

        if((ptRightBottom.x-ptLeftTop.x<=55)||
                (ptRightBottom.y-ptLeftTop.y<=60))
        {
            return;
        }

        // Each point is scaled about the top-left by the size ratio. Example: mrcHot
        // (100,100,300,200) and pointer (400,250) give fZoomX 300/200 = 1.5 and fZoomY 150/100 =
        // 1.5, so a corner at (300,200) moves to (400,250).
        float fZoomX=Math.abs(ptRightBottom.x-ptLeftTop.x)/mrcHot.width();
        float fZoomY=Math.abs(ptRightBottom.y-ptLeftTop.y)/mrcHot.height();

        for(PointF pt:mptArray)
        {
            pt.x=ptLeftTop.x+(pt.x-ptLeftTop.x)*fZoomX;
            pt.y=ptLeftTop.y+(pt.y-ptLeftTop.y)*fZoomY;
        }

        // The rects and handles are rebuilt the same way setHotData and setTheHotPoints build
        // them, but from the pointer rather than from the points.
        mrcHot.set((int)ptLeftTop.x,(int)ptLeftTop.y,(int)ptRightBottom.x,(int)ptRightBottom.y);
        mrcHot.sort();
        mrcStretch.set(mrcHot.right-16,mrcHot.bottom-16,
                mrcHot.right,mrcHot.bottom);
        mrcMove.set(mrcHot.centerX() - 22,mrcHot.bottom,
                mrcHot.centerX() + 22,mrcHot.bottom+24);
        mrcAll.set(mrcHot.left, mrcHot.top, mrcHot.right, mrcMove.bottom);

        mrcText.set(mrcHot.left,mrcHot.top,mrcHot.right,mrcHot.bottom - 16);

        mHotpoints.mptLT.x=mrcHot.left;
        mHotpoints.mptLT.y=mrcHot.top;
        mHotpoints.mptRB.x=mrcHot.right;
        mHotpoints.mptRB.y=mrcHot.bottom;

        mHotpoints.mptLB.x=mrcHot.left;
        mHotpoints.mptLB.y=mrcHot.bottom;
        mHotpoints.mptRT.x=mrcHot.right;
        mHotpoints.mptRT.y=mrcHot.top;

        mHotpoints.mptTC.y=mrcHot.top;
        mHotpoints.mptTC.x=(mrcHot.left+mrcHot.right)/2.0f;
        mHotpoints.mptLC.x=mrcHot.left;
        mHotpoints.mptLC.y = (mrcHot.top+mrcHot.bottom)/2.0f;

        mHotpoints.mptRC.x=mrcHot.right;
        mHotpoints.mptRC.y = (mrcHot.top+mrcHot.bottom)/2.0f;
        mHotpoints.mptBC.y=mrcHot.bottom;
        mHotpoints.mptBC.x=(mrcHot.left+mrcHot.right)/2.0f;

        mHotpoints.mptRotate.x=mHotpoints.mptTC.x;
        mHotpoints.mptRotate.y=mHotpoints.mptTC.y-30;

        // Text is rewrapped to the new width; the box is not grown to fit, so surplus lines are
        // cut off by draw. The hint is rewrapped only when the drawer is the owner.
        if(!mstrText.isEmpty())
        {
            formStringArray(mstrText,mTextPaint);
        }
        else if(mstrHint != null
                && mdwDrawerIp == mdwOwnerIP)
        {
            formStringArray(mstrHint, mGrayStokePaint);
        }
    }

    @Override
    protected void moveGraph(int nDisX,int nDisY)
    {
        // Shifts the corner points and mrcAll, mrcText, mrcMove and mrcStretch by the same
        // distance.
        for(PointF pt:mptArray)
        {
            pt.x+=nDisX;
            pt.y+=nDisY;
        }
        mrcAll.offset(nDisX, nDisY);
        mrcText.offset(nDisX,nDisY);
        mrcMove.offset(nDisX, nDisY);
        mrcStretch.offset(nDisX, nDisY);

    }

    /**按换行符和文字区宽度把字符串拆分成行*/
    private void formStringArray(String strText,Paint paint)
    {
        // Splits at real newlines and at the two-character sequence backslash n, and wraps where
        // the width measured from the line start reaches the width of mrcText. A null or empty
        // string or a non-positive width leaves mstrArray empty, and a trailing newline adds no
        // empty last line.
        mstrArray.clear();
        int nTextWidth=mrcText.width();
        if(strText==null||nTextWidth<=0)
        {
            return;
        }
        char ch;
        int size=strText.length();
        int nLineBegin=0;
        for(int i=0;i<size;i++)
        {
            ch=strText.charAt(i);
            if(ch=='\n')
            {
                mstrArray.add(strText.substring(nLineBegin, i));
                nLineBegin = i+1;
            }
            else if(ch=='\\'&&i+1<size&&'n'==strText.charAt(i+1))
            {
                mstrArray.add(strText.substring(nLineBegin,i));
                nLineBegin=i+2;
                i+=1;
            }
            else
            {
                // On overflow the line ends before the current character and i steps back, so the
                // loop revisits that character as the first of the next line. The i>nLineBegin
                // guard keeps at least one character on each line, so a character wider than the
                // box cannot loop forever. Example with width 100 and 30 pixel characters: abcdef
                // gives abc, where d measures 120, then def.
                if(i>nLineBegin&&paint.measureText(strText, nLineBegin, i + 1) >= nTextWidth)
                {
                    mstrArray.add(strText.substring(nLineBegin,i));
                    nLineBegin = i;
                    i -= 1;
                }
                else if(i==size-1)
                {
                    mstrArray.add(strText.substring(nLineBegin,size));
                }
            }
        }
    }
    private void adjustHotRect(int nMoveY)
    {
        // Grows the box downward by nMoveY: the bottoms of mrcText, mrcHot and mrcAll move down
        // and the stretch square and move tab shift with them, keeping the layout that setHotData
        // produces.
        mrcText.bottom+=nMoveY;
        mrcHot.bottom+=nMoveY;
        mrcStretch.offset(0, nMoveY);
        mrcMove.offset(0, nMoveY);
        mrcAll.bottom+=nMoveY;
        setTheHotPoints();
    }

    @Override
    public boolean finishRecoveryGraph()
    {
        return false;
    }

    public Bitmap getTextImage()
    {
        // Returns the held bitmap itself, which setTextImage and formTextImage recycle when they
        // replace it.
        return mbitmap;
    }

    public void resetHotData(Rect hotData) {
        // Rebuilds the layout from an outer rect in the form getTextAllRect returns: mrcHot is the
        // given rect less the 24 pixel move tab strip and mrcText is mrcHot less the 16 pixel
        // strip, the inverse of setHotData. The corner points in mptArray are left as they are.
        mrcAll.set(hotData.left, hotData.top, hotData.right, hotData.bottom);
        mrcHot.set(mrcAll.left, mrcAll.top, mrcAll.right, mrcAll.bottom - 24);
        mrcText.set(mrcHot.left,mrcHot.top,mrcHot.right,mrcHot.bottom - 16);

        mrcStretch.set(mrcHot.right-16,mrcHot.bottom-16,
                mrcHot.right,mrcHot.bottom);
        mrcMove.set(mrcHot.centerX() - 22,mrcHot.bottom,
                mrcHot.centerX() + 22,mrcHot.bottom+24);

        setTheHotPoints();
    }

    public void setTextImage(Bitmap bitmap)
    {
        // Takes the bitmap and marks the graph finished; the caller must not pass the bitmap
        // already held, since the held one is recycled before the new one is stored.
        if(mbitmap != null)
        {
            mbitmap.recycle();
        }
        mbitmap = bitmap;
        mbFinish = true;
        mbHalfFinish = true;
    }

    private void formTextImage()
    {
        if(mbitmap != null)
        {
            mbitmap.recycle();
        }

        // The bitmap matches mrcText in size; Bitmap.createBitmap throws when either side is zero
        // or less, so mrcText must be non-empty here.
        mbitmap = Bitmap.createBitmap(mrcText.width(),
                                      mrcText.height(),
                                      Bitmap.Config.ARGB_8888);
        Canvas dc = new Canvas();
        dc.setBitmap(mbitmap);

        int top=0;
        // Only entered text is rendered; with empty text the bitmap stays transparent and the hint
        // is not included.
        if(!mstrText.isEmpty())
        {
            // Lines are drawn in bitmap coordinates from x 0, with the same baseline offset and
            // cut-off rule as draw.
            top=-(int)mFontMetrics.ascent;
            for(int i=0;i<mstrArray.size();i++)
            {
                dc.drawText(mstrArray.get(i), 0, top, mTextPaint);
                top+=mnTextLineHeight;
                if(top>=mbitmap.getHeight())
                {
                    break;
                }
            }
        }
    }
    @Override
    public void setGraphOffset(int nDisX, int nDisY) {

    }

    @Override
    public void getRecoveryPoint(ArrayList<PointF> parray) {

    }

    @Override
    public void addRecoveryPoint(ArrayList<PointF> parray) {

    }

    @Override
    public void addRecoveryPoint(AnnotationDefines.ANNO_RECOVERY_PACKET apacket) {

    }

    @Override
    public void setGraphScale(float fZoomX, float fZoomY) {

    }

    @Override
    public int getPointCount()
    {
        return mnAddPoints;
    }

    public Rect getTextAllRect()
    {
        // Returns a copy of mrcAll, the box plus its move tab, in the form resetHotData accepts.
        return new Rect(mrcAll);
    }

    public void reformStringArray()
    {
        // Rewraps with the same text-or-hint choice as setText, but leaves the line height and the
        // box size as they are.
        if (!mstrText.isEmpty())
        {
            formStringArray(mstrText, mTextPaint);
        }
        else if (mstrHint != null)
        {
            formStringArray(mstrHint, mGrayStokePaint);
        }
    }
}
