/*
 * An ImageView that logs each touch event on the way into and out of dispatchTouchEvent and
 * onTouchEvent, with the action code and the boolean result, to trace how touches pass through it.
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import belrenor.common.LogUtils;

public class TestImageView extends ImageView {

    public TestImageView(Context context) {
        this(context,null);
    }
    public TestImageView(Context context,AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }
    public TestImageView(Context context,AttributeSet attributeSet,int defStyle) {
        this(context,attributeSet,defStyle,0);
    }
    /**
     * Every constructor funnels here with a default style attribute and style resource of 0; the
     * four-argument super constructor exists from API level 21.
     */
    public TestImageView(Context context,AttributeSet attributeSet,int defStyle,int defStyleRes) {
        super(context,attributeSet,defStyle,defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Includes this view's toString so that logs from several instances can be told apart.
        LogUtils.v("ccc ↓↓↓　event.getAction:" + ev.getAction() + "↓↓↓" + this);
        boolean result = super.dispatchTouchEvent(ev);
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
