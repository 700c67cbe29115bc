/*
 * Draws a rounded track across the whole view and a square block, with a side equal to the view
 * height, at mnBlockPosition. A touch down on the block starts a drag, and each move sets the
 * block to the finger minus its grip offset, clamped by moveBlock. On release or cancel the block
 * snaps to the end or back to 0, and onSlideListener gets the index. Every real position change,
 * including these snaps, is reported through onBlockPositionChanged. resetToggle puts the block
 * back silently.
 */
package belrenor.ux.annotation.base.widget.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slide toggle: a block the user drags along a track. Released at the far end it stops at
 * index 1, anywhere else it goes back to index 0; the listener hears both.
 */
public class SlideToggleView extends View {
    /**
     * Share of the track the block must pass to reach the far end.
     */
    private static final float END_RATIO = 0.9f;

    private final Paint mPaintTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintBlock = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private SlideToggleListener mListener;
    /**
     * Left edge of the block in pixels, kept within 0..getMaxPosition() by moveBlock.
     */
    private int mnBlockPosition = 0;
    /**
     * Distance from the block's left edge to the finger at touch down, so the block keeps the same
     * point under the finger while dragged.
     */
    private float mfTouchOffset;
    private boolean mbDragging = false;

    public SlideToggleView(Context context) {
        this(context, null);
    }

    public SlideToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaintTrack.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        mPaintBlock.setColor(Color.rgb(0xE5, 0x39, 0x35));
    }

    public void setSlideToggleListener(SlideToggleListener listener) {
        mListener = listener;
    }

    /**
     * Puts the block back at the start without telling the listener.
     */
    public void resetToggle() {
        mnBlockPosition = 0;
        mbDragging = false;
        invalidate();
    }

    private int getMaxPosition() {
        // The square block travels the width minus its side: a 300x60 view gives 240. A view no
        // wider than it is tall gives 0, and the block cannot move.
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height makes both the track and the block fully round at their
        // ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaintTrack);
        mRect.set(mnBlockPosition, 0, mnBlockPosition + getHeight(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaintBlock);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the block starts a slide.
                mbDragging = event.getX() >= mnBlockPosition && event.getX() <= mnBlockPosition + getHeight();
                mfTouchOffset = event.getX() - mnBlockPosition;
                // Returning false on a miss makes Android send no further events of this gesture
                // to the view.
                return mbDragging;
            case MotionEvent.ACTION_MOVE:
                if (mbDragging) {
                    moveBlock((int) (event.getX() - mfTouchOffset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mbDragging) {
                    return true;
                }
                mbDragging = false;
                // With a maximum of 240 the block must be at 216 or more: at 220 it gets index 1
                // and snaps to 240, at 200 it gets 0. The maximum must be above 0, since 0 >= 0
                // would otherwise always give 1.
                int index = mnBlockPosition >= getMaxPosition() * END_RATIO && getMaxPosition() > 0 ? 1 : 0;
                // The snap goes through moveBlock, so onBlockPositionChanged fires before
                // onSlideListener unless the block is already there.
                moveBlock(index == 1 ? getMaxPosition() : 0);
                if (mListener != null) {
                    mListener.onSlideListener(this, index);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveBlock(int position) {
        int newPosition = Math.max(0, Math.min(getMaxPosition(), position));
        // An unchanged position neither redraws nor calls the listener, so repeated moves to the
        // same pixel stay silent.
        if (newPosition == mnBlockPosition) {
            return;
        }
        int oldPosition = mnBlockPosition;
        mnBlockPosition = newPosition;
        invalidate();
        if (mListener != null) {
            // The only call passes 0 as blockIndex.
            mListener.onBlockPositionChanged(this, 0, oldPosition, newPosition);
        }
    }

    public interface SlideToggleListener {
        /**
         * @param index 1 when the block was released at the far end, else 0
         */
        void onSlideListener(SlideToggleView toggleView, int index);

        void onBlockPositionChanged(SlideToggleView toggleView, int blockIndex, int oldPosition, int newPosition);
    }
}
