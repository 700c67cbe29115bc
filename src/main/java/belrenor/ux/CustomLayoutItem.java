/*
 * Draws a preview of one screen layout and reports taps on its delete button. The layout arrives
 * through setRectFs as rectangles given in fractions of the view's size; onLayout scales them to
 * pixels and builds the paints, and onDraw paints them according to layoutMode. setSelected
 * switches between the highlight and plain colour sets and redraws, and setDeletable turns the
 * top-right delete button on or off. A touch inside that button calls OnItemListener.delete. In
 * LAYOUT_ADD mode the list is ignored and only a plus sign is drawn.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;

public class CustomLayoutItem extends View {
    /**
     * Values of layoutMode. 0 draws numbered rectangles. 1 draws one inset rectangle labelled 2
     * with a corner label 1. 2 draws a lone plus sign, with no rectangles and no delete button.
     */
    private final int LAYOUT_COMMON = 0;
    private final int LAYOUT_DRAW_INTO = 1;
    private final int LAYOUT_ADD = 2;

    /**
     * Pixel rectangles rebuilt from data on each layout. In LAYOUT_ADD mode it is neither built
     * nor read.
     */
    private List<RectF> rectFs;
    /**
     * Rectangles in fractions of the view's size, so 0.5 means half the width or height. setRectFs
     * keeps the list reference it is given.
     */
    private List<RectF> data;
    private int layoutMode = 0;
    private Paint paintRect;
    private Paint paintLine;
    private Paint paintText;
    private Paint paintDeletion;
    private boolean isSelected, isDeletable;
    /**
     * Position of the last ACTION_DOWN, used only for the delete hit test.
     */
    private float mX = 0, mY = 0;

    public CustomLayoutItem(Context context) {
        super(context);
    }

    public CustomLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * 设置选中状态
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        setPaint();
        invalidate();
    }

    public void setDeletable(boolean deletable) {
        // Only a redraw is needed, because the paints do not depend on isDeletable.
        isDeletable = deletable;
        invalidate();
    }

    public void setRectFs(List<RectF> rectFs) {
        // Must be called before the first layout in modes 0 and 1, because onLayout iterates this
        // list; later changes appear only at the next layout.
        data = rectFs;
    }

    /**
     * 设置当前item的框布局和框位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each fraction is scaled by the current size. Example: data (0.5, 0, 1, 0.5) in a 200 by
        // 120 view becomes (100, 0, 200, 60).
        if(layoutMode != LAYOUT_ADD){
            rectFs = new ArrayList<>();
            for (RectF rectF : data){
                rectFs.add(new RectF(rectF.left * getWidth(), rectF.top * getHeight(), rectF.right * getWidth(), rectF.bottom * getHeight()));
            }
        }
        // Paints exist only after the first layout or setSelected. Their colours come from
        // isSelected, and setSelected rebuilds them.
        setPaint();
        invalidate();
    }

    /**
     * 在此处实现初始化渲染
     */
    private void setPaint(){
        // Each call makes new Paint objects, so the colours match isSelected and layoutMode at
        // call time; LAYOUT_ADD always gets the plain colours.
        paintRect = new Paint();
        paintRect.setStyle(Paint.Style.FILL);

        paintLine = new Paint();
        paintLine.setStyle(Paint.Style.STROKE);
        // The stroke width is the dp1 dimension truncated to whole pixels.
        paintLine.setStrokeWidth((int) getResources().getDimension(R.dimen.dp1));

        paintText = new Paint();

        // 初始化颜色：选中填充蓝色，框线填充白色，字体填充白色；
        // 未选中填充浅灰色，框线填充灰色，字体填充黑色；
        if(isSelected && layoutMode != LAYOUT_ADD){
            //rectF背景颜色
            paintRect.setColor(Color.parseColor("#FF0078FF"));
            //rectF边框颜色
            paintLine.setColor(Color.WHITE);
            //设置文字颜色
            paintText.setColor(Color.WHITE);
        }else{
            //rectF背景颜色
            paintRect.setColor(Color.parseColor("#F0F0F0"));
            //rectF边框颜色
            paintLine.setColor(Color.parseColor("#c7c7c7"));
            //文字颜色
            paintText.setColor(Color.BLACK);
        }

        //初始化删除按钮形状（为一个⭕）
        paintDeletion =new Paint();
        paintDeletion.setStyle(Paint.Style.FILL);
        paintDeletion.setAntiAlias(true);
    }

    /**
     * 删除item操作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is a top-right strip: x between width minus dp25 and width, y below dp15,
        // all bounds exclusive. Example: in a 300 px wide view with dp25 at 75 px, x must lie
        // strictly between 225 and 300. mListener has no null check, so setItemListener must come
        // before setDeletable(true).
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
            //在删除按钮的范围内，会执行回调方法
            if(isDeletable && mX < getWidth() && mX > getWidth() -
                    (int) getResources().getDimension(R.dimen.dp25) && mY < (int) getResources().getDimension(R.dimen.dp15)) {
                mListener.delete();
                return true;
             }
        }
        // Every other event returns false, a DOWN outside the button included. After an unconsumed
        // DOWN the view gets no more events of that gesture, so the taps reach parent views.
        return false;
    }

    /**
     * 页面内容绘制时调用
     * @param canvas  绘制边框和文字
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background spans x from 1 to the width and y from 0 to one pixel above the bottom.
        RectF paintRectF = new RectF(1, 0, getWidth(), getHeight() - 1);
        //绘制背景
        canvas.drawRect(paintRectF, paintRect);
        if(layoutMode == LAYOUT_ADD){
            //加号布局
            paintText.setTextSize((int) getResources().getDimension(R.dimen.sp25));
            canvas.drawText("+", getWidth() / 2 - (int) getResources().getDimension(R.dimen.dp10), getHeight() / 2 + (int) getResources().getDimension(R.dimen.dp7), paintText);

        }else if (layoutMode == LAYOUT_DRAW_INTO) {
            //画中画布局
            RectF initRectF = rectFs.get(0);

            paintText.setTextSize((int) getResources().getDimension(R.dimen.sp15));
            // The label 1 goes in the corner away from the inset, compared by integer thirds.
            // Top-left inset puts the label bottom-right, bottom-left puts it top-right, top-right
            // puts it bottom-left, and anything else puts it top-left. Example: height 120 gives a
            // third of 40, so an inset with top exactly 40 fails all three strict tests and the
            // label goes top-left.
            if(initRectF.top < getHeight()/3 && initRectF.left < getWidth()/3) {
                canvas.drawText("1", getWidth()-(int) getResources().getDimension(R.dimen.dp18), getHeight()-(int) getResources().getDimension(R.dimen.dp10), paintText);
            } else if (initRectF.top > getHeight()/3 && initRectF.left < getWidth()/3){
                canvas.drawText("1", getWidth()-(int) getResources().getDimension(R.dimen.dp18), (int) getResources().getDimension(R.dimen.dp20), paintText);
            } else if (initRectF.top < getHeight()/3 && initRectF.left > getWidth()/3){
                canvas.drawText("1", (int) getResources().getDimension(R.dimen.dp10), getHeight()-(int) getResources().getDimension(R.dimen.dp10), paintText);
            } else {
                canvas.drawText("1", (int) getResources().getDimension(R.dimen.dp10), (int) getResources().getDimension(R.dimen.dp20), paintText);
            }

            //对矩形进行绘制
            canvas.drawRect(initRectF, paintRect);
            // The inset is filled after the label, so a label that overlaps it is covered.
            canvas.drawRect(initRectF, paintLine);

            // 绘制图像文字
            paintText.setTextSize((int) getResources().getDimension(R.dimen.sp10));
            float rectWidth = initRectF.right - initRectF.left;
            float rectHeight = initRectF.bottom - initRectF.top;
            // The dp4 offsets move the label left and down from the rectangle's centre; the
            // numbered rectangles below use the same offsets.
            canvas.drawText("2", initRectF.left + rectWidth/2 - (int) getResources().getDimension(R.dimen.dp4), initRectF.top + rectHeight/2 + (int) getResources().getDimension(R.dimen.dp4), paintText);

        } else if (layoutMode == LAYOUT_COMMON) {
            //普通布局（考虑2个及以上的矩形框）
            for (int i = 0; i < rectFs.size(); i++){
                RectF rectF = rectFs.get(i);
                float rectWidth = rectF.right - rectF.left;
                float rectHeight = rectF.bottom - rectF.top;
                // The larger text is used only when a rectangle is more than half the view in both
                // directions. Example: a 100 by 60 rectangle in a 200 by 120 view fails the strict
                // test and gets sp10.
                if(rectWidth > getWidth()/2 && rectHeight > getHeight()/2){
                    paintText.setTextSize((int) getResources().getDimension(R.dimen.sp15));
                }else{
                    paintText.setTextSize((int) getResources().getDimension(R.dimen.sp10));
                }
                canvas.drawRect(rectF, paintRect);
                canvas.drawRect(rectF, paintLine);
                // Labels follow list order, so the first rectangle in data is 1.
                canvas.drawText(String.valueOf(i+1), rectF.left + rectWidth/2 - (int) getResources().getDimension(R.dimen.dp4), rectF.top + rectHeight/2 + (int) getResources().getDimension(R.dimen.dp4), paintText);
            }

        }

        // 加号布局不绘制删除按钮
        if(layoutMode != LAYOUT_ADD && isDeletable) {
            // Draws a red circle of radius dp12, centred dp16 in from the top and right edges,
            // crossed by a white bar that runs from dp24 to dp8 left of the right edge and from
            // dp14 to dp17 down, on top of the rectangles.
            paintDeletion.setColor(Color.RED);
            canvas.drawCircle(getWidth() - (int) getResources().getDimension(R.dimen.dp16), (int) getResources().getDimension(R.dimen.dp16), (int)
                    getResources().getDimension(R.dimen.dp12), paintDeletion);
            paintDeletion.setColor(Color.WHITE);
            canvas.drawRect(getWidth() - (int) getResources().getDimension(R.dimen.dp24), (int) getResources().getDimension(R.dimen.dp14), getWidth() - (int)
                    getResources().getDimension(R.dimen.dp8), (int) getResources().getDimension(R.dimen.dp17), paintDeletion);
        }

        //初始化边框
        RectF paintRectF2 = new RectF(1, 0, getWidth(), getHeight() - 1);
        //绘制边框
        canvas.drawRect(paintRectF2, paintLine);
    }

    private OnItemListener mListener;
    public void setItemListener(OnItemListener listener) {
        mListener = listener;
    }
    public interface  OnItemListener {
        void delete();
    }
}
