// Stand-in for MPAndroidChart's Legend (not served by any registry): LineChart draws a legend entry,
// a short line in the set's colour and its label, for each labelled data set unless the form is NONE.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm { LINE, NONE }

    public LegendForm form = LegendForm.LINE;

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
