/*
 * Lets the user drag out, move or resize one rectangular mark over a dimmed view. Each gesture
 * snapshots the mark on down, picks one mode from where the finger landed, and rebuilds the mark
 * from that snapshot or a fixed point on every move and on release. The listener hears
 * onMarkBefore on down, a GraphicPath copy per move, and a Rect copy on release only if a mark
 * remains.
 */
package belrenor.ux.annotation.base.pop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import belrenor.model.annotation.AnnotationDefines;

/**
 * The focus (spotlight) view: everything outside the marked rect is covered in the unmarked
 * colour. A drag outside the rect marks a new one, a drag inside moves it and a drag at a corner
 * resizes it.
 */
public class MarkSizeView extends View {
    /**
     * Distance in px from a corner that grabs it.
     */
    private static final int CORNER_TOUCH = 40;
    /**
     * Smallest side of a mark; a smaller new mark keeps the previous one.
     */
    private static final int MIN_SIZE = 20;
    private static final int MODE_NONE = 0;
    private static final int MODE_NEW = 1;
    private static final int MODE_MOVE = 2;
    private static final int MODE_CORNER = 3;

    /**
     * The current mark; an empty rect means no mark, and every setter keeps it sorted so left <=
     * right and top <= bottom.
     */
    private final Rect mMarkRect = new Rect();
    /**
     * Snapshot taken on down: the base a move is offset from, and what a too-small result falls
     * back to.
     */
    private final Rect mLastRect = new Rect();
    private final Paint mPaintCover = new Paint();
    private final Paint mPaintRim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMarkSizeChangeListener mListener;
    private int mnMode = MODE_NONE;
    private float mDownX;
    private float mDownY;
    // The corner that stays put while another is dragged.
    private int mFixedX;
    private int mFixedY;

    public MarkSizeView(Context context) {
        this(context, null);
    }

    public MarkSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaintCover.setColor(Color.argb(0x69, 0, 0, 0));
        mPaintRim.setStyle(Paint.Style.STROKE);
        mPaintRim.setStrokeWidth(3);
        mPaintRim.setColor(Color.WHITE);
    }

    public void setOnMarkSizeChangeListener(OnMarkSizeChangeListener listener) {
        mListener = listener;
    }

    public void setUnmarkedColorId(int colorId) {
        mPaintCover.setColor(getResources().getColor(colorId));
        invalidate();
    }

    /**
     * Drops the mark, so the whole view is covered.
     */
    public void reset() {
        mMarkRect.setEmpty();
        mnMode = MODE_NONE;
        invalidate();
    }

    /**
     * Shows a mark set elsewhere (the box's focus sync); the listener is not told.
     */
    public void refreshMarkRect(Rect rect) {
        if (rect == null) {
            return;
        }
        mMarkRect.set(rect);
        // Sorting lets a rect given with swapped edges still draw and hit-test; unsorted, isEmpty
        // would report it as no mark.
        mMarkRect.sort();
        invalidate();
    }

    public AnnotationDefines.MarkRect getMarkRect() {
        // Copies, so the caller cannot change the live mark; the view size goes along so the rect
        // can be rescaled to another size.
        return new AnnotationDefines.MarkRect(new Rect(mMarkRect), getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (mMarkRect.isEmpty()) {
            canvas.drawRect(0, 0, w, h, mPaintCover);
            return;
        }
        // Four strips: full-width above and below, then side strips only between top and bottom,
        // so no area is covered twice and drawn darker.
        canvas.drawRect(0, 0, w, mMarkRect.top, mPaintCover);
        canvas.drawRect(0, mMarkRect.bottom, w, h, mPaintCover);
        canvas.drawRect(0, mMarkRect.top, mMarkRect.left, mMarkRect.bottom, mPaintCover);
        canvas.drawRect(mMarkRect.right, mMarkRect.top, w, mMarkRect.bottom, mPaintCover);
        canvas.drawRect(mMarkRect, mPaintRim);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: on an 800 px wide view an x of -15 becomes 0, so the mark never leaves the
        // view.
        float ex = Math.max(0, Math.min(getWidth(), event.getX()));
        float ey = Math.max(0, Math.min(getHeight(), event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ex;
                mDownY = ey;
                mLastRect.set(mMarkRect);
                mnMode = startMode((int) ex, (int) ey);
                if (mListener != null) {
                    mListener.onMarkBefore();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(ex, ey);
                if (mListener != null) {
                    mListener.onMarkChanged(new GraphicPath(mMarkRect));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(ex, ey);
                mnMode = MODE_NONE;
                // A tap without a drag in new mode gives a 0 by 0 rect, under 20, so the previous
                // mark comes back instead of vanishing.
                if (mMarkRect.width() < MIN_SIZE || mMarkRect.height() < MIN_SIZE) {
                    mMarkRect.set(mLastRect);
                }
                invalidate();
                if (mListener != null && !mMarkRect.isEmpty()) {
                    mListener.onMarkChanged(new Rect(mMarkRect));
                }
                break;
            default:
                break;
        }
        return true;
    }

    private int startMode(int px, int py) {
        if (!mMarkRect.isEmpty()) {
            // Corners are ordered top-left, top-right, bottom-left, bottom-right so that index 3 -
            // i is the diagonally opposite one.
            int[][] corners = {{mMarkRect.left, mMarkRect.top}, {mMarkRect.right, mMarkRect.top},
                    {mMarkRect.left, mMarkRect.bottom}, {mMarkRect.right, mMarkRect.bottom}};
            for (int i = 0; i < corners.length; i++) {
                // Corners are tested before the interior, so a touch within 40 px of a corner
                // resizes even inside the mark.
                if (Math.abs(px - corners[i][0]) < CORNER_TOUCH && Math.abs(py - corners[i][1]) < CORNER_TOUCH) {
                    // The opposite corner stays put.
                    mFixedX = corners[3 - i][0];
                    mFixedY = corners[3 - i][1];
                    return MODE_CORNER;
                }
            }
            if (mMarkRect.contains(px, py)) {
                return MODE_MOVE;
            }
        }
        // No mark, or a touch outside it: a new mark grows from the down point.
        mFixedX = px;
        mFixedY = py;
        return MODE_NEW;
    }

    private void moveTo(float ex, float ey) {
        if (mnMode == MODE_NEW || mnMode == MODE_CORNER) {
            // Example: fixed (100, 100) and finger (40, 300) give (100, 100, 40, 300), which sort
            // turns into left 40, top 100, right 100, bottom 300.
            mMarkRect.set(mFixedX, mFixedY, (int) ex, (int) ey);
            mMarkRect.sort();
        } else if (mnMode == MODE_MOVE) {
            // The offset is measured from the down point and applied to the snapshot, not
            // accumulated, so each move recomputes the whole shift.
            int dx = (int) (ex - mDownX);
            int dy = (int) (ey - mDownY);
            // The rect is kept inside the view.
            dx = Math.max(-mLastRect.left, Math.min(getWidth() - mLastRect.right, dx));
            // Example: a snapshot from top 50 to bottom 550 on a 600 px view allows -50 to +50, so
            // a drag of +120 stops at +50.
            dy = Math.max(-mLastRect.top, Math.min(getHeight() - mLastRect.bottom, dy));
            mMarkRect.set(mLastRect);
            mMarkRect.offset(dx, dy);
        }
    }

    /**
     * The outline of a mark while it is being dragged.
     */
    public static class GraphicPath {
        public final Rect rect;

        public GraphicPath(Rect rect) {
            this.rect = new Rect(rect);
        }
    }

    public interface OnMarkSizeChangeListener {
        void onMarkBefore();

        void onMarkChanged(GraphicPath graphicPath);

        void onMarkChanged(Rect newMarkRect);
    }
}
