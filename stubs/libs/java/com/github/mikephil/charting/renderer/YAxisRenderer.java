// Stand-in for MPAndroidChart's YAxisRenderer (not served by any registry): holds the paint LineChart
// draws a Y axis's labels with, set from the axis's text size and colour.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;

public class YAxisRenderer {

    private final YAxis axis;
    private final float density;
    private final Paint paintAxisLabels = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(YAxis axis, float density) {
        this.axis = axis;
        this.density = density;
    }

    public Paint getPaintAxisLabels() {
        paintAxisLabels.setTextSize(axis.textSize * density);
        paintAxisLabels.setColor(axis.textColor);
        return paintAxisLabels;
    }
}
