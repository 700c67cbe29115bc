// Stand-in for MPAndroidChart's AxisBase (not served by any registry): the settings of one chart axis
// that the inspection charts make; LineChart reads them when it draws.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase {

    // read by LineChart
    public boolean enabled = true;
    public boolean drawAxisLine = true;
    public boolean drawGridLines = true;
    public boolean drawLabels = true;
    public boolean drawGridLinesBehindData = true;
    public Float axisMinimum, axisMaximum;
    public float granularity;
    public float xOffset = 5f, yOffset = 5f;
    public int textColor = Color.BLACK;
    public int gridColor = Color.GRAY;
    /** In dp. */
    public float textSize = 10f;
    private ValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void setDrawGridLinesBehindData(boolean drawGridLinesBehindData) {
        this.drawGridLinesBehindData = drawGridLinesBehindData;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** In dp. */
    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    /** In dp. */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    /**
     * Null until one is set, whereas MPAndroidChart hands back its default formatter.
     */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The label text for a value, through the formatter when one is set. */
    public String getLabel(float value) {
        // Without a formatter the label is String.valueOf, e.g. 2.0, not the library's default
        // formatting.
        return valueFormatter != null ? valueFormatter.getAxisLabel(value, this) : String.valueOf(value);
    }

    public boolean isDrawingLabels() {
        return enabled && drawLabels;
    }
}
