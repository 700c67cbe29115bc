/*
 * Holds one pixel size per side in mSizes and routes every drawable change through setDrawable.
 * setDrawable gives the drawable square bounds of that size, or its intrinsic size when the size
 * is 0, and then reinstalls all four compound drawables. Each constructor calls init, which reads
 * the sizes and resizes whatever drawables the layout already attached. The public setters replace
 * or resize one side and keep the other three.
 */
package belrenor.ux.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import belrenor.castbox.controller.pro.R;

/**
 * A CheckedTextView whose compound drawables (left, top, right, bottom) are drawn at a set size
 * (the ds_drawable*Size attributes, or the setters); a size of 0 keeps the drawable's own size.
 */
public class DrawableTextView extends CheckedTextView {
    /**
     * These indices follow the left, top, right, bottom order of the array returned by
     * getCompoundDrawables.
     */
    private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

    private final int[] mSizes = new int[4];

    public DrawableTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads the sizes and applies them to the drawables the layout gave.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Without attributes, for example from the one-argument constructor, every size stays 0
        // and the drawables keep their intrinsic sizes.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
            mSizes[LEFT] = ta.getDimensionPixelSize(R.styleable.DrawableTextView_ds_drawableLeftSize, 0);
            mSizes[TOP] = ta.getDimensionPixelSize(R.styleable.DrawableTextView_ds_drawableTopSize, 0);
            mSizes[RIGHT] = ta.getDimensionPixelSize(R.styleable.DrawableTextView_ds_drawableRightSize, 0);
            mSizes[BOTTOM] = ta.getDimensionPixelSize(R.styleable.DrawableTextView_ds_drawableBottomSize, 0);
            ta.recycle();
        }
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            setDrawable(i, drawables[i]);
        }
    }

    public void setDrawableTop(int resId) {
        setDrawable(TOP, getContext().getDrawable(resId));
    }

    public void setDrawableTopSize(int size) {
        mSizes[TOP] = size;
        // Reapplies the current top drawable so that the new size takes effect at once, not only
        // on the next setDrawableTop.
        setDrawable(TOP, getCompoundDrawables()[TOP]);
    }

    /**
     * The left drawable, tinted with tintColor.
     */
    public void setDrawableLeft(int resId, int tintColor) {
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // users of the same resource.
        Drawable drawable = getContext().getDrawable(resId).mutate();
        drawable.setTint(tintColor);
        setDrawable(LEFT, drawable);
    }

    /**
     * resId -1 removes the left drawable.
     */
    public void setDrawableLeftOrNull(int resId) {
        setDrawable(LEFT, resId == -1 ? null : getContext().getDrawable(resId));
    }

    /**
     * resId -1 removes the right drawable.
     */
    public void setDrawableRightOrNull(int resId) {
        setDrawable(RIGHT, resId == -1 ? null : getContext().getDrawable(resId));
    }

    private void setDrawable(int side, Drawable drawable) {
        if (drawable != null) {
            int size = mSizes[side];
            // A set size is used for both width and height, so a size of 24 gives bounds of
            // 0,0,24,24 whatever the drawable's shape.
            int width = size > 0 ? size : drawable.getIntrinsicWidth();
            int height = size > 0 ? size : drawable.getIntrinsicHeight();
            // Drawables without an intrinsic size report -1, which is clamped here to empty
            // 0-sized bounds.
            drawable.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
        }
        // The current drawables are read back so that only this side changes; setCompoundDrawables
        // draws them with the bounds already set on each one.
        Drawable[] drawables = getCompoundDrawables();
        drawables[side] = drawable;
        setCompoundDrawables(drawables[LEFT], drawables[TOP], drawables[RIGHT], drawables[BOTTOM]);
    }
}
