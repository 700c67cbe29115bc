// Stand-in for MPAndroidChart's ValueFormatter (not served by any registry): turns an axis value into
// the label LineChart draws.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public String getAxisLabel(float value, AxisBase axis) {
        return String.valueOf(value);
    }
}
