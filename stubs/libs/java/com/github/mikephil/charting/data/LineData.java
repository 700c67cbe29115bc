// Stand-in for MPAndroidChart's LineData (not served by any registry): the data sets a LineChart draws,
// with their value range, as the inspection charts use them.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets = new ArrayList<>();
    private float yMin, yMax, xMin, xMax;

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
        notifyDataChanged();
    }

    /** Null for an index out of range. */
    public LineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public void removeDataSet(int index) {
        if (index >= 0 && index < dataSets.size()) {
            dataSets.remove(index);
            notifyDataChanged();
        }
    }

    /** Works out the value range again after entries changed. */
    public void notifyDataChanged() {
        yMin = xMin = Float.MAX_VALUE;
        yMax = xMax = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            if (set.getValues() == null) continue;
            for (Entry e : set.getValues()) {
                if (e == null) continue;
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
            }
        }
        if (yMin > yMax) yMin = yMax = xMin = xMax = 0;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }
}
