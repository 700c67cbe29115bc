// Stand-in for MPAndroidChart's LineChart (not served by any registry), written from the inspection
// charts' calls: a view that draws the line data sets it is given inside its content area, with the
// Y-axis labels and grid lines, X axis, legend, offsets and no-data text those calls set. It has no
// touch gestures (the charts switch them off).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private final float mDensity = getResources().getDisplayMetrics().density;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final YAxisRenderer mRendererLeftYAxis = new YAxisRenderer(mAxisLeft, mDensity);
    private final YAxisRenderer mRendererRightYAxis = new YAxisRenderer(mAxisRight, mDensity);
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private String mDescription;
    /**
     * Starts true here, while MPAndroidChart leaves the grey grid background off until
     * setDrawGridBackground(true) is called.
     */
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders;
    /** Offsets in dp that are added around the worked-out content area. */
    private final float[] mExtraOffsets = new float[4];
    private float mMinOffset = 15f;
    /** Fixed content-area offsets in pixels, or null to work them out from the axes. */
    private float[] mViewPortOffsets;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mRendererLeftYAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public LineData getLineData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        // no gestures in this stand-in
    }

    public void setTouchEnabled(boolean enabled) {
        // no gestures in this stand-in
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
        invalidate();
    }

    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    public void resetViewPortOffsets() {
        mViewPortOffsets = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            if (mNoDataText == null) return;
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(12 * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        float[] leftRange = range(mAxisLeft, mData.getYMin(), mData.getYMax());
        float[] rightRange = range(mAxisRight, mData.getYMin(), mData.getYMax());
        float[] xRange = range(mXAxis, mData.getXMin(), mData.getXMax());
        List<Float> leftLabels = labels(mAxisLeft, leftRange, mAxisLeft.drawTopYLabelEntry);
        List<Float> rightLabels = labels(mAxisRight, rightRange, mAxisRight.drawTopYLabelEntry);
        List<Float> xLabels = labels(mXAxis, xRange, true);
        RectF content = contentRect(leftLabels, rightLabels);

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        drawAxes(canvas, content, leftRange, rightRange, xRange, leftLabels, rightLabels, xLabels, true);
        canvas.save();
        canvas.clipRect(content);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, content, mData.getDataSetByIndex(i), leftRange, xRange);
        }
        canvas.restore();
        drawAxes(canvas, content, leftRange, rightRange, xRange, leftLabels, rightLabels, xLabels, false);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        if (mDrawBorders) {
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(content, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(10 * mDensity);
        if (mDescription != null) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - 4 * mDensity, getHeight() - 4 * mDensity, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
        }
        // No room is kept for the legend: it is drawn at the view's bottom edge in whatever margin
        // is left, whereas MPAndroidChart adds the legend's size to the chart offsets.
        float legendX = content.left;
        for (int i = 0; mLegend.form != Legend.LegendForm.NONE && i < mData.getDataSetCount(); i++) {
            LineDataSet set = mData.getDataSetByIndex(i);
            if (set.getLabel() == null) continue;
            float y = getHeight() - 4 * mDensity;
            mPaint.setColor(set.getColor());
            canvas.drawRect(legendX, y - 4 * mDensity, legendX + 12 * mDensity, y - 2 * mDensity, mPaint);
            canvas.drawText(set.getLabel(), legendX + 16 * mDensity, y, mPaint);
            legendX += 24 * mDensity + mPaint.measureText(set.getLabel());
        }
    }

    /** The axis's fixed minimum and maximum, else the data's. */
    private static float[] range(AxisBase axis, float dataMin, float dataMax) {
        // Unlike MPAndroidChart, which pads a Y axis by ten percent above and below the data and
        // widens a flat range by one on each side, this stub uses the data's extremes as they are
        // and widens a flat range only upward: data from 5 to 5 gives the range 5 to 6.
        float min = axis.axisMinimum != null ? axis.axisMinimum : dataMin;
        float max = axis.axisMaximum != null ? axis.axisMaximum : dataMax;
        return new float[]{min, max > min ? max : min + 1};
    }

    /** About five label values from the minimum, in steps of the granularity; the top one if asked. */
    private static List<Float> labels(AxisBase axis, float[] range, boolean withTop) {
        List<Float> values = new ArrayList<>();
        // The step is a fifth of the range, raised to a whole multiple of the granularity, and
        // labels start at the minimum itself rather than at multiples of a rounded step as in
        // MPAndroidChart: range 0 to 10 with granularity 1 gives step 2 and values 0, 2, 4, 6, 8,
        // plus 10 when the top is asked.
        float step = (range[1] - range[0]) / 5;
        if (axis.granularity > 0) step = Math.max(axis.granularity, (float) Math.ceil(step / axis.granularity) * axis.granularity);
        for (int i = 0; range[0] + i * step < range[1] - step / 1000; i++) values.add(range[0] + i * step);
        if (withTop) values.add(range[1]);
        return values;
    }

    private RectF contentRect(List<Float> leftLabels, List<Float> rightLabels) {
        if (mViewPortOffsets != null) {
            return new RectF(mViewPortOffsets[0], mViewPortOffsets[1], getWidth() - mViewPortOffsets[2], getHeight() - mViewPortOffsets[3]);
        }
        float[] offsets = new float[4];
        Paint leftPaint = mRendererLeftYAxis.getPaintAxisLabels();
        Paint rightPaint = mRendererRightYAxis.getPaintAxisLabels();
        if (mAxisLeft.isDrawingLabels()) {
            offsets[0] = widest(mAxisLeft, leftLabels, leftPaint) + mAxisLeft.xOffset * mDensity;
            offsets[1] = offsets[3] = leftPaint.getTextSize() / 2;
        }
        if (mAxisRight.isDrawingLabels()) {
            offsets[2] = widest(mAxisRight, rightLabels, rightPaint) + mAxisRight.xOffset * mDensity;
            offsets[1] = offsets[3] = Math.max(offsets[1], rightPaint.getTextSize() / 2);
        }
        if (mXAxis.isDrawingLabels()) offsets[3] += (mXAxis.textSize + mXAxis.yOffset) * mDensity;
        for (int i = 0; i < 4; i++) offsets[i] = Math.max(mMinOffset * mDensity, offsets[i] + mExtraOffsets[i] * mDensity);
        return new RectF(offsets[0], offsets[1], getWidth() - offsets[2], getHeight() - offsets[3]);
    }

    private static float widest(AxisBase axis, List<Float> values, Paint paint) {
        float width = 0;
        for (float v : values) width = Math.max(width, paint.measureText(axis.getLabel(v)));
        return width;
    }

    /** Grid lines (those drawn behind or in front of the data, as asked), then axis lines and labels. */
    private void drawAxes(Canvas canvas, RectF c, float[] leftRange, float[] rightRange, float[] xRange,
                          List<Float> leftLabels, List<Float> rightLabels, List<Float> xLabels, boolean behindData) {
        drawYAxis(canvas, c, mAxisLeft, mRendererLeftYAxis, leftRange, leftLabels, true, behindData);
        drawYAxis(canvas, c, mAxisRight, mRendererRightYAxis, rightRange, rightLabels, false, behindData);
        if (!mXAxis.enabled) return;
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(mXAxis.gridColor);
        for (float v : xLabels) {
            float x = c.left + (v - xRange[0]) / (xRange[1] - xRange[0]) * c.width();
            if (mXAxis.drawGridLines && mXAxis.drawGridLinesBehindData == behindData) canvas.drawLine(x, c.top, x, c.bottom, mPaint);
        }
        if (behindData) return;
        if (mXAxis.drawAxisLine) canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mPaint);
        if (!mXAxis.drawLabels) return;
        mPaint.setColor(mXAxis.textColor);
        mPaint.setTextSize(mXAxis.textSize * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (float v : xLabels) {
            float x = c.left + (v - xRange[0]) / (xRange[1] - xRange[0]) * c.width();
            canvas.drawText(mXAxis.getLabel(v), x, c.bottom + (mXAxis.textSize + mXAxis.yOffset) * mDensity, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawYAxis(Canvas canvas, RectF c, YAxis axis, YAxisRenderer renderer, float[] range,
                           List<Float> values, boolean left, boolean behindData) {
        if (!axis.enabled) return;
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(axis.gridColor);
        for (float v : values) {
            float y = c.bottom - (v - range[0]) / (range[1] - range[0]) * c.height();
            if (axis.drawGridLines && axis.drawGridLinesBehindData == behindData) canvas.drawLine(c.left, y, c.right, y, mPaint);
        }
        if (behindData) return;
        float x = left ? c.left : c.right;
        if (axis.drawAxisLine) canvas.drawLine(x, c.top, x, c.bottom, mPaint);
        if (!axis.drawLabels) return;
        Paint labelPaint = renderer.getPaintAxisLabels();
        labelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = left ? x - axis.xOffset * mDensity : x + axis.xOffset * mDensity;
        for (float v : values) {
            float y = c.bottom - (v - range[0]) / (range[1] - range[0]) * c.height();
            canvas.drawText(axis.getLabel(v), labelX, y + labelPaint.getTextSize() / 3, labelPaint);
        }
    }

    private void drawDataSet(Canvas canvas, RectF c, LineDataSet set, float[] yRange, float[] xRange) {
        List<Entry> entries = set.getValues();
        if (entries == null || entries.isEmpty()) return;
        Path line = new Path();
        float firstX = 0, prevX = 0, prevY = 0;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = c.left + (e.getX() - xRange[0]) / (xRange[1] - xRange[0]) * c.width();
            float y = c.bottom - (e.getY() - yRange[0]) / (yRange[1] - yRange[0]) * c.height();
            if (i == 0) {
                line.moveTo(x, y);
                firstX = x;
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (prevX + x) / 2;
                line.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilled()) {
            Path fill = new Path(line);
            fill.lineTo(prevX, c.bottom);
            fill.lineTo(firstX, c.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) c.left, (int) c.top, (int) c.right, (int) c.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(set.getColor());
        canvas.drawPath(line, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(9 * mDensity);
        for (Entry e : entries) {
            float x = c.left + (e.getX() - xRange[0]) / (xRange[1] - xRange[0]) * c.width();
            float y = c.bottom - (e.getY() - yRange[0]) / (yRange[1] - yRange[0]) * c.height();
            if (set.isDrawCircles()) canvas.drawCircle(x, y, 3 * mDensity, mPaint);
            // Values are printed with String.valueOf, e.g. 12.0, with no value formatter as
            // MPAndroidChart would use.
            if (set.isDrawValues()) canvas.drawText(String.valueOf(e.getY()), x, y - 5 * mDensity, mPaint);
        }
    }
}
