// Stand-in for MPAndroidChart's XAxis (not served by any registry): the horizontal axis of LineChart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Labels are drawn under the chart. */
    public enum XAxisPosition { BOTTOM }

    public XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
