package belrenor.ux.annotation.base.iinterface;

import android.view.MotionEvent;
import android.view.View;

/**
 * The view an annotation canvas delegate draws into. It hands the delegate the drawing surface
 * and reports size, touch and surface events through OnViewCallback.
 */
public interface ISbCanvasView {
    /**
     * @return the SurfaceView or TextureView whose canvas the delegate locks
     */
    View createSurfaceHolder();

    View getView();

    int getWidth();

    int getHeight();

    void setOnViewCallback(OnViewCallback callback);

    interface OnViewCallback {
        void onSizeChanged(int w, int h, int oldw, int oldh);

        boolean onTouchEvent(MotionEvent event);

        void onSurfaceAvailable();

        void onSurfaceChanged();

        void onSurfaceDestroyed();
    }
}
