/*
 * A ListView that logs the action code and result around dispatchTouchEvent, onInterceptTouchEvent
 * and onTouchEvent. For each event this shows whether the list passes it to a child or handles it
 * itself.
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import belrenor.common.LogUtils;

public class TestListView extends ListView {

    public TestListView(Context context) {
        this(context,null);
    }
    public TestListView(Context context,AttributeSet attributeSet) {
        // Uses the theme's list view style, like a plain ListView built from attributes.
        this(context,attributeSet,android.R.attr.listViewStyle);
    }
    public TestListView(Context context,AttributeSet attributeSet,int defStyle) {
        this(context,attributeSet,defStyle,0);
    }
    /**
     * Needs API level 21 for the four-argument super constructor; a defStyleRes of 0 means no
     * default style resource.
     */
    public TestListView(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context,attributeSet,defStyle,defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.v("ccc ↓↓↓　event.getAction:" + ev.getAction() + "↓↓↓");
        boolean result = super.dispatchTouchEvent(ev);
        LogUtils.v("ccc ↑↑↑　event.getAction:" + ev.getAction() + " result:" + result);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.v("ccc ↓↓↓　event.getAction:" + ev.getAction() + "↓↓↓");
        // A true result means the list takes the rest of the gesture from its children, which then
        // receive ACTION_CANCEL.
        boolean result = super.onInterceptTouchEvent(ev);
        LogUtils.v("ccc ↑↑↑　event.getAction:" + ev.getAction() + " result:" + result);
        return result;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        LogUtils.v("ccc ↓↓↓　event.getAction:" + event.getAction() + "↓↓↓");
        boolean result = super.onTouchEvent(event);
        LogUtils.v("ccc ↑↑↑　event.getAction:" + event.getAction() + " result:" + result);
        return result;
    }
}
