/*
 * Sends this layout's touch events first, filtered, to a GestureDetectorCallback and then to
 * RateAbsolutionLayout's own onTouchEvent, whose result is returned unchanged. getThumbBitmap
 * renders the layout itself into a Bitmap through AnimationHelper. Until
 * setGestureDetectorCallback is called, touches go only to the superclass.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import belrenor.ux.form.home.hdkt.GestureDetectorCallback;
import belrenor.ux.form.home.hdkt.PurposeViewInterface;

public class CustRateAbsolutionLayout extends RateAbsolutionLayout implements PurposeViewInterface {

    /**
     * Null means no events are forwarded.
     */
    private GestureDetectorCallback mCallback;

    public CustRateAbsolutionLayout(Context context) {
        this(context, null);
    }

    public CustRateAbsolutionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustRateAbsolutionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setGestureDetectorCallback(GestureDetectorCallback callback) {
        mCallback = callback;
    }

    @Override
    public Bitmap getThumbBitmap() {
        return AnimationHelper.getBitmapFromView(this);
    }

    /**
     * 事件传给手势管理器
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("ccc", "CustRateAbsolutionLayout -onTouchEvent↓ action:" + event.getAction() + " 事件传给mFrmShowView手势管理器");

        // 手势管理器：多指事件全部传入，单指只传入ACTION_DOWN、ACTION_UP和ACTION_MOVE
        if (mCallback != null) {
            // With one pointer, getAction() has no pointer-index bits, so it can be compared
            // directly with the constants; a single-pointer ACTION_CANCEL, for example, is not
            // forwarded. Any event with two or more pointers, ACTION_POINTER_DOWN included, is
            // forwarded whatever its action.
            if (event.getPointerCount() != 1 || event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
                mCallback.deal(event);
            }
        }

        // The superclass gets every event, forwarded or not, after the callback has seen it.
        boolean result = super.onTouchEvent(event);
        Log.v("ccc", "CustRateAbsolutionLayout -onTouchEvent↑ action:" + event.getAction() + " result:" + result + " 因为clickable=true, 事件到此必被消费");
        return result;
    }

}
