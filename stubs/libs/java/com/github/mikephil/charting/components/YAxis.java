// Stand-in for MPAndroidChart's YAxis (not served by any registry): a vertical axis of LineChart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public boolean drawTopYLabelEntry = true;

    public void setDrawTopYLabelEntry(boolean drawTopYLabelEntry) {
        this.drawTopYLabelEntry = drawTopYLabelEntry;
    }
}
