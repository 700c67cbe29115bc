package belrenor.ux.annotation.base.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import belrenor.libj.SignalSlot;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.base.iinterface.ISurfaceDrawCanvas;

/**
 * Base of the cover views shown over the annotation (round and rectangle spotlight, handwriting
 * pad): the dimmed background, the cover's position and touch state, and the close button.
 * Subclasses say where the cover and its close button are.
 */
public abstract class PreCover extends View {
    /**
     * Radius of the drawn close button; a touch within 50 px of its centre hits it.
     */
    private static final int CLOSE_BTN_RADIUS = 25;

    public final SignalSlot.Signal sigSendAnnotationData = new SignalSlot.Signal(AnnotationDefines.ANNO_PACKET.class);
    /**
     * Emitted when the close button is released: the host closes the cover.
     */
    public final SignalSlot.Signal sigClose = new SignalSlot.Signal();

    protected ISurfaceDrawCanvas mSurface;
    protected Bitmap mBitmapBg;
    protected Rect mRectBtn;
    protected int nScreenWidth;
    protected int nScreenHeight;
    /**
     * Cover centre; x and y follow the finger and are copied here after each event.
     */
    protected float nCenterX;
    protected float nCenterY;
    protected float x;
    protected float y;
    protected float nDownX;
    protected float nDownY;
    protected float nOffX;
    protected float nOffY;
    protected int nMode = 0;
    protected int oldDist;
    protected boolean isPointInCover = false;
    protected boolean isPointInColseBtn = false;
    private final Paint mPaintBtn = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PreCover(Context context) {
        super(context);
    }

    public PreCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreCover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PreCover(Context context, ISurfaceDrawCanvas surface) {
        super(context);
        mSurface = surface;
    }

    public abstract boolean isPointInCover(float x, float y);

    protected abstract boolean isPointInColseBtn(float x, float y);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmapBg != null && !mBitmapBg.isRecycled()) {
            canvas.drawBitmap(mBitmapBg, 0, 0, null);
        }
    }

    /**
     * Draws the close button, a white cross on a red disc, centred on (cx, cy).
     */
    protected void drawCloseBtn(float cx, float cy, Canvas canvas) {
        mPaintBtn.setStyle(Paint.Style.FILL);
        mPaintBtn.setColor(Color.RED);
        canvas.drawCircle(cx, cy, CLOSE_BTN_RADIUS, mPaintBtn);
        mPaintBtn.setStyle(Paint.Style.STROKE);
        mPaintBtn.setStrokeWidth(4);
        mPaintBtn.setColor(Color.WHITE);
        float d = CLOSE_BTN_RADIUS / 2f;
        canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaintBtn);
        canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mPaintBtn);
    }

    /**
     * The close button was released: the cover is closed.
     */
    protected void cleanScreen() {
        nMode = 0;
        isPointInCover = false;
        isPointInColseBtn = false;
        sigClose.emit();
    }

    /**
     * @return the distance between the first two fingers, in pixels
     */
    protected int spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (int) Math.sqrt(dx * dx + dy * dy);
    }
}
