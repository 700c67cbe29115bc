package belrenor.ux;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import belrenor.ux.setting.Info;

/**
 * The gallery's picture view: getInfo tells where its picture stands on the screen, animaFrom and
 * animaTo move the picture from or to such a place (thumbnail to full view and back), and once
 * enable() is called it zooms with two fingers.
 */
public class PhotoView extends ImageView {
    private static final long ANIMA_DURATION = 300;
    private static final float MAX_SCALE = 3f;

    private ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns two-finger zoom on.
     */
    public void enable() {
        if (mScaleDetector != null) {
            return;
        }
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScaleDetector != null) {
            mScaleDetector.onTouchEvent(event);
            if (mScaleDetector.isInProgress()) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public Info getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF rect = new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        RectF imgRect = getLocalImageRect();
        if (imgRect == null) {
            imgRect = new RectF(0, 0, getWidth(), getHeight());
        }
        imgRect.offset(location[0], location[1]);
        return new Info(rect, imgRect);
    }

    /**
     * Starts with the picture where info says and moves it to its own place.
     */
    public void animaFrom(Info info) {
        if (!placeAt(info)) {
            return;
        }
        animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(ANIMA_DURATION).start();
    }

    /**
     * Moves the picture to where info says, then runs end (also when there is nothing to move).
     */
    public void animaTo(final Info info, final Runnable end) {
        final float tx = getTranslationX(), ty = getTranslationY(), sx = getScaleX(), sy = getScaleY();
        if (!placeAt(info)) {
            if (end != null) {
                end.run();
            }
            return;
        }
        float toTx = getTranslationX(), toTy = getTranslationY(), toSx = getScaleX(), toSy = getScaleY();
        setTranslationX(tx);
        setTranslationY(ty);
        setScaleX(sx);
        setScaleY(sy);
        animate().translationX(toTx).translationY(toTy).scaleX(toSx).scaleY(toSy).setDuration(ANIMA_DURATION)
                .withEndAction(end).start();
    }

    /**
     * Sets translation and scale (pivot at the top left) so that the picture covers info's picture
     * rectangle; false when either rectangle is unknown or empty.
     */
    private boolean placeAt(Info info) {
        RectF local = getLocalImageRect();
        if (info == null || info.mImgRect == null || local == null || local.isEmpty() || info.mImgRect.isEmpty()) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        float left = location[0] - getTranslationX();
        float top = location[1] - getTranslationY();
        float sx = info.mImgRect.width() / local.width();
        float sy = info.mImgRect.height() / local.height();
        setPivotX(0);
        setPivotY(0);
        setScaleX(sx);
        setScaleY(sy);
        setTranslationX(info.mImgRect.left - left - local.left * sx);
        setTranslationY(info.mImgRect.top - top - local.top * sy);
        return true;
    }

    /**
     * The picture's rectangle in this view, or null when there is no picture.
     */
    private RectF getLocalImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (rect.isEmpty()) {
            rect.set(drawable.getBounds());
        }
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
