/*
 * An ImageView that reports each selection change dispatched to it to a single OnSelectListener,
 * after the superclass has handled it.
 */
package belrenor.ux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SelectedImageView extends ImageView implements Selectable {
    private OnSelectListener mOnSelectListener;
    public SelectedImageView(Context context) {
        super(context);
    }

    public SelectedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchSetSelected(boolean selected)
    {
        // The superclass handles the change first, so the listener sees the view already in its
        // new state.
        super.dispatchSetSelected(selected);
        if (mOnSelectListener != null)
        {
            mOnSelectListener.onSelected(selected);
        }
    }

    @Override
    public void setOnSelectListener(OnSelectListener l)
    {
        // Only one listener is held, so a new one replaces the old. Passing null stops
        // notifications.
        mOnSelectListener = l;
    }
}
