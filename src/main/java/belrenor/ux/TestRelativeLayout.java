/*
 * A RelativeLayout that logs, for every touch event it dispatches, the action code and raw screen
 * coordinates before dispatch and the result afterward.
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import belrenor.common.LogUtils;

public class TestRelativeLayout extends RelativeLayout {

    public TestRelativeLayout(Context context) {
        this(context,null);
    }

    public TestRelativeLayout(Context context,AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public TestRelativeLayout(Context context,AttributeSet attributeSet,int defStyle) {
        this(context,attributeSet,defStyle,0);
    }

    public TestRelativeLayout(Context context,AttributeSet attributeSet,int defStyle,int defStyleRes) {
        super(context,attributeSet,defStyle,defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getRawX and getRawY are screen coordinates, so entries line up across nested views
        // whatever their offsets.
        LogUtils.v("ccc ↓ ev:" + ev.getAction() + " " + ev.getRawX() + "," + ev.getRawY());
        boolean result = super.dispatchTouchEvent(ev);
        // False on ACTION_DOWN means no view in this subtree handled it, and later events of that
        // gesture are not sent here.
        LogUtils.v("ccc ↑ result:" + result);
        return result;
    }

}
