/*
 * A FrameLayout that can draw its children in reverse order, so that the first child paints on
 * top. setReverseOrder only sets a request flag. dispatchDraw copies that flag into the one
 * getChildDrawingOrder reads, so a change applies from the next draw pass and never switches order
 * partway through a pass.
 */
package belrenor.ux.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class CustomOrderFrameLayout extends FrameLayout {


    private boolean mReverseOrder = false;
    private boolean mdispatchReverseOrder = false;
 
    public CustomOrderFrameLayout(Context context) {
        this(context, null);
    }

    public CustomOrderFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomOrderFrameLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Without this the framework never calls getChildDrawingOrder and always draws children in
        // index order.
        setChildrenDrawingOrderEnabled(true);
    }
 
    public void setReverseOrder(boolean reverse) {
        mReverseOrder = reverse;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        mdispatchReverseOrder = mReverseOrder;
    	super.dispatchDraw(canvas);
    }
    
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
    	Log.d("CustomOrderFrameLayout","childCount:" + childCount + " i:" + i);
        if (mdispatchReverseOrder) {  
            // Example: with 3 children, draw steps 0, 1 and 2 draw children 2, 1 and 0.
            return childCount - 1 - i;
        }  
        return i;
    }

}
