/*
 * Provides a FrameLayout that can draw its children in reverse index order, so the first child
 * ends up on top. Custom drawing order is enabled in the constructor. Each dispatchDraw copies the
 * public flag into a second field, so getChildDrawingOrder uses one value for the whole pass.
 */
package belrenor.ux.annotation.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomOrderFrameLayout extends FrameLayout {

    private boolean mReverseOrder = false;
    /**
     * Snapshot of mReverseOrder taken at the start of each draw pass.
     */
    private boolean mdispatchReverseOrder = false;

    public CustomOrderFrameLayout(Context context) {
        this(context, null);
    }

    public CustomOrderFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomOrderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomOrderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Does not invalidate; the new order applies from the next draw pass.
     */
    public void setReverseOrder(boolean reverseOrder) {
        this.mReverseOrder = reverseOrder;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mdispatchReverseOrder = mReverseOrder;
        super.dispatchDraw(canvas);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // With 3 children, reversed drawing maps i = 0, 1, 2 to children 2, 1, 0.
        return mdispatchReverseOrder ? childCount - i - 1 : i;
    }
}
