/*
 * A transparent texture-backed drawing surface that hands its events to one OnViewCallback: size
 * changes, touches and the surface's available, resized and destroyed moments are forwarded as
 * they arrive, and the view serves as both the surface holder and the view it returns. Until
 * setOnViewCallback is called, surface and size events are dropped and touches get the default
 * TextureView handling.
 */
package belrenor.ux.annotation;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import belrenor.ux.annotation.base.AbsSbCanvasDelegate;
import belrenor.ux.annotation.base.iinterface.ISbCanvasView;

/**
 * The annotation drawing view. It is a transparent TextureView: the delegate locks its canvas to
 * show the strokes over the board's background, and gets its size, touch and surface events.
 */
public class SbCanvas extends TextureView implements ISbCanvasView, TextureView.SurfaceTextureListener {
    private OnViewCallback mCallback;

    public SbCanvas(Context context) {
        super(context);
        // Without a non-opaque texture the untouched pixels would hide whatever lies beneath the
        // strokes.
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    @Override
    public View createSurfaceHolder() {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnViewCallback(OnViewCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mCallback != null) {
            mCallback.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCallback != null) {
            // The callback's answer decides whether this view keeps getting the rest of the
            // gesture.
            return mCallback.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mCallback != null) {
            mCallback.onSurfaceAvailable();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mCallback != null) {
            mCallback.onSurfaceChanged();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mCallback != null) {
            mCallback.onSurfaceDestroyed();
        }
        // The view releases the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // A static counter, shared by every instance, bumped once per frame posted to the texture.
        AbsSbCanvasDelegate.s_nAnnotationSurfaceTextureUpdated++;
    }
}
