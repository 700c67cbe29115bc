/*
 * An ImageView that can draw a highlight frame of four lines over its image. setHighLight switches
 * the frame on or off and triggers a redraw, and onDraw paints it after the image using sizes and
 * a colour from resources.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import belrenor.castbox.controller.pro.R;

public class DragImageView extends ImageView {

    private boolean isHighLight = false;//是否高亮
    private Paint mPaint = new Paint();

    public boolean isHighLight() {
        return isHighLight;
    }

    /**
     * Only a real change invalidates, so repeated calls with the same value cause no extra
     * redraws.
     */
    public void setHighLight(boolean mIsDraging) {
        if (mIsDraging != isHighLight) {
            this.isHighLight = mIsDraging;
            invalidate();
        }
    }

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isHighLight) {
            int width = getWidth();
            int height = getHeight();
            // Sizes and colour are read on every draw, so resource changes apply at the next
            // redraw.
            float lineWidth = getResources().getDimension(R.dimen.screen_drag_highlight_line_width);
            float cutoffLineWidth = getResources().getDimension(R.dimen.screen_cutoff_line_width);
            mPaint.setColor(getResources().getColor(R.color.screen_hightlight_line_color));
            mPaint.setStrokeWidth(lineWidth);
            // Strokes are centred on the line, so each line is offset by half its width. Example:
            // with lineWidth 4 and cutoff 2, start is 4, so the top stroke covers y=2 to 6, just
            // below the cutoff offset.
            float start = lineWidth / 2 + cutoffLineWidth;
            canvas.drawLine(cutoffLineWidth, start, width, start, mPaint);//上边
            // With lineWidth 4 this line sits at height-2, so the stroke ends exactly at the
            // bottom edge. The right line at width-2 does the same.
            float end = height - lineWidth / 2;
            canvas.drawLine(cutoffLineWidth, end, width, end, mPaint);//下边
            canvas.drawLine(start, cutoffLineWidth, start, height, mPaint);//左边
            end = width - lineWidth / 2;
            canvas.drawLine(end, cutoffLineWidth, end, height, mPaint);//右边
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
