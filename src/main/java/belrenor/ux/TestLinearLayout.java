/*
 * A LinearLayout that logs every visibility change and prints the calling stack, to find which
 * code hides or shows it.
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import belrenor.common.LogUtils;

public class TestLinearLayout extends LinearLayout {

    public TestLinearLayout(Context context) {
        this(context,null);
    }
    public TestLinearLayout(Context context,AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }
    public TestLinearLayout(Context context,AttributeSet attributeSet,int defStyle) {
        this(context,attributeSet,defStyle,0);
    }
    public TestLinearLayout(Context context,AttributeSet attributeSet,int defStyle,int defStyleRes) {
        super(context,attributeSet,defStyle,defStyleRes);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        LogUtils.v("visibility:" + visibility);
        // Thread.dumpStack prints the current stack trace to standard error after the new value
        // has been applied.
        Thread.dumpStack();
    }
}
