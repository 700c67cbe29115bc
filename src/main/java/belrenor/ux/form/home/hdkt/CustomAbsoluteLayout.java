/*
 * An AbsoluteLayout that lets a gesture callback be attached and can hand out a thumbnail of
 * itself. Each touch event is first passed to the callback if one is set and the event qualifies.
 * It is then given to the normal AbsoluteLayout handling, and that result is returned.
 */
package belrenor.ux.form.home.hdkt;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import belrenor.ux.AnimationHelper;

public class CustomAbsoluteLayout extends AbsoluteLayout implements PurposeViewInterface{

    public CustomAbsoluteLayout(Context context) {
        super(context);
    }

    public CustomAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAbsoluteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomAbsoluteLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stays null until setGestureDetectorCallback is called, and no events are forwarded while it
     * is null.
     */
    private GestureDetectorCallback mCallback;

    @Override
    public void setGestureDetectorCallback(GestureDetectorCallback callback)
    {
        mCallback = callback;
    }

    @Override
    public Bitmap getThumbBitmap() {
        // Returns whatever AnimationHelper.getBitmapFromView produces for this layout.
        return AnimationHelper.getBitmapFromView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("ccc","MyAbsoluteLayout -onTouchEvent↓ action:"+event.getAction()+" 事件传给mFrmShowView手势管理器");
        if (null != mCallback) {
            // Events with two or more pointers are forwarded whatever their action, because
            // getAction() can carry pointer-index bits there. Single-pointer DOWN, UP and MOVE are
            // forwarded too. A single-pointer ACTION_CANCEL is the case that is not forwarded.
            if (event.getPointerCount() != 1
                    || (event.getAction() == MotionEvent.ACTION_DOWN)
                    || (event.getAction() == MotionEvent.ACTION_UP)
                    || (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_MOVE)) {
                mCallback.deal(event);
            }
        }
        // The superclass still gets every event after forwarding, so the callback never consumes
        // the event by itself.
        boolean result = super.onTouchEvent(event);
        Log.v("ccc","MyAbsoluteLayout -onTouchEvent↑ action:"+event.getAction() +" result:"+result +" 因为clickable=true, 事件到此必被消费");
        return result;
    }
}
