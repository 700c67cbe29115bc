package belrenor.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The platform's pinch detector, reporting to a listener that is given this detector.
 */
public class ExpandScaleGestureDetector {

    public interface OnExpandScaleGestureListener {
        /** false ignores the rest of the gesture. */
        boolean onScaleBegin(ExpandScaleGestureDetector detector);

        /** true when the scale was used, so the next span is measured from here. */
        boolean onScale(ExpandScaleGestureDetector detector);

        void onScaleEnd(ExpandScaleGestureDetector detector);
    }

    private final ScaleGestureDetector mDetector;

    public ExpandScaleGestureDetector(Context context, final OnExpandScaleGestureListener listener) {
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return listener.onScaleBegin(ExpandScaleGestureDetector.this);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return listener.onScale(ExpandScaleGestureDetector.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd(ExpandScaleGestureDetector.this);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    /** The distance between the two fingers in pixels. */
    public float getCurrentSpan() {
        return mDetector.getCurrentSpan();
    }

    public float getFocusX() {
        return mDetector.getFocusX();
    }

    public float getFocusY() {
        return mDetector.getFocusY();
    }
}
