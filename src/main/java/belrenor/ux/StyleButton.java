/*
 * A CompoundButton that adds an optional bitmap painted over its normal content, dragging that
 * draws an enlarged shadow of its top compound drawable, dimmed compound drawables while disabled,
 * and a tip popup shown after the button is held down. The setCompoundDrawables overrides keep
 * m_bHasMainIcon in step with whether any compound drawable is set, and onMeasure reads that flag
 * to narrow icon-only buttons. Touch handling posts PopupDelayRunnable on mHandlerPopup and
 * removes it on release. onDetachedFromWindow dismisses the popup and any dialog handed in through
 * SetAutoDetachDialog.
 */
package belrenor.ux;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public class StyleButton extends CompoundButton {

    /**
     * Extra bitmap drawn in onDraw at mIconPoint, on top of the normal button content; null means
     * nothing extra is drawn.
     */
    private Bitmap mIcon = null;
    private Point mIconPoint = new Point(0, 0);
    private boolean m_bShowIcon = true;
    /**
     * True while at least one compound drawable is set; every setCompoundDrawables overload below
     * updates it, including the call made by the constructor.
     */
    private boolean m_bHasMainIcon = false;
    private AlertDialog mAutoDetachDialog;
    private PopupWindow mTipPopupWindow;
    private Handler mHandlerPopup;
    private PopupDelayRunnable mPopupDelayRunnable;
    /**
     * getLocationOnScreen fills this on ACTION_DOWN with the button's on-screen x and y, and
     * PopupDelayRunnable then reads it.
     */
    private int[] mScreenLocation;
    private View mParent;
    private int mDisplayHeight;

    public StyleButton(Context context) {
        this(context, null);
    }

    public StyleButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StyleButton(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        Drawable[] d = getCompoundDrawables();
        if (d != null && d.length == 4) {
            Drawable left = d[0];
            Drawable top = d[1];
            Drawable right = d[2];
            Drawable bottom = d[3];

            // Mutating gives each drawable its own state, so the setAlpha calls in
            // drawableStateChanged dim only this button's copies and not other views that share
            // the same resource. This call also goes through the override below, so m_bHasMainIcon
            // reflects drawables declared in XML.
            setCompoundDrawables(left != null ? left.mutate() : null, top != null ? top.mutate() : null, right != null ? right.mutate() : null, bottom != null ? bottom.mutate() : null);
        }
    }

    /**
     * 设置是否能拖动
     */
    public void setDragEnable(boolean bEnable) {
        // Setting a non-null long-click listener also makes the view long-clickable. On a long
        // press the drag starts with this button as local state and no flags, and returning false
        // leaves the long press unhandled.
        if (bEnable) {
            setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    startDrag(null, new BtnDragShadowBuilder(StyleButton.this), StyleButton.this, 0);
                    return false;
                }
            });
        } else {
            // Clearing the listener does not reset long-clickability, so it is turned off
            // explicitly.
            setOnLongClickListener(null);
            setLongClickable(false);
        }
    }

    class PopupDelayRunnable implements Runnable {
        @Override
        public void run() {
            // Anchors the popup's bottom-left corner at the button's screen x, and the offset from
            // the display bottom puts the popup's bottom edge 10 px above the button's top.
            // Example: display height 1920 and button top 500 give an offset of 1430, so the popup
            // ends at y 490.
            mTipPopupWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.LEFT, mScreenLocation[0], mDisplayHeight - mScreenLocation[1] + 10);
        }
    }

    public class BtnDragShadowBuilder extends DragShadowBuilder {

        /**
         * Weak, so the shadow builder does not keep the button alive during a drag; if the button
         * is gone, onDrawShadow draws nothing.
         */
        private final WeakReference<StyleButton> mView;
        private static final float Mu_Factor = (float) 1.5;

        public BtnDragShadowBuilder(StyleButton view) {
            super(view);
            mView = new WeakReference<StyleButton>(view);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize,Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize,
                    outShadowTouchPoint);
            // Scales the default size and touch point by 1.5, and the int fields truncate. A 41x60
            // view gives a 61x90 shadow, and touch point (20,30) becomes (30,45).
            outShadowSize.x *= Mu_Factor;
            outShadowSize.y *= Mu_Factor;
            outShadowTouchPoint.x *= Mu_Factor;
            outShadowTouchPoint.y *= Mu_Factor;
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            final StyleButton view = mView.get();
            if (view != null) {
                canvas.save();

                int canvasWidth = canvas.getWidth();
                int canvasHeight = canvas.getHeight();

                // Center the scaled top drawable on the shadow canvas
                Drawable dv = view.getCompoundDrawables()[1];
                // Without a top drawable, the saved canvas state is restored and the stock shadow,
                // a copy of the whole view, is drawn instead.
                if (dv == null) {
                    canvas.restore();
                    super.onDrawShadow(canvas);
                    return;
                }
                Rect bounds = dv.copyBounds();
                // Only right and bottom are scaled, so width and height match the drawn size when
                // the bounds start at 0,0. Example: bounds 0,0,40,40 on a 90x90 canvas become
                // 60x60, giving a translation of 15,15 before the 1.5 scale.
                bounds.right *= Mu_Factor;
                bounds.bottom *= Mu_Factor;

                canvas.translate((canvasWidth - bounds.width()) / 2,
                        (canvasHeight - bounds.height()) / 2);
                canvas.scale(Mu_Factor, Mu_Factor);
                dv.draw(canvas);
                canvas.restore();
            }
        }

    }

    @Override public void setCompoundDrawables(Drawable left, Drawable top,
            Drawable right, Drawable bottom) {
        // Any non-null side counts as a main icon; only all four null clears the flag.
        if (left == null && top == null && right == null && bottom == null) {
            m_bHasMainIcon = false;
        } else {
            m_bHasMainIcon = true;
        }

        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left == null && top == null && right == null && bottom == null) {
            m_bHasMainIcon = false;
        } else {
            m_bHasMainIcon = true;
        }

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // Here a resource id of 0 means no drawable on that side.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            m_bHasMainIcon = false;
        } else {
            m_bHasMainIcon = true;
        }

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Left empty so a click never flips the checked state; it changes only through setChecked, for
     * example when setEnabled(false) clears it.
     */
    @Override
    public void toggle() {
    }

    public void setIcon(int nResid) {
        mIcon = BitmapFactory.decodeResource(getResources(), nResid);
        invalidate();
    }

    public void setIconPoint(Point icon) {
        mIconPoint = icon;
        invalidate();
    }

    public void ShowIcon(boolean bShow) {
        m_bShowIcon = bShow;
        invalidate();
    }

    public void SetAutoDetachDialog(AlertDialog dialog) {
        mAutoDetachDialog = dialog;
    }

    /**
     * Disabling first clears pressed and checked so that a disabled button does not stay looking
     * pressed or selected.
     */
    public void setEnabled(boolean enable) {
        if (!enable){
            setPressed(false);
            setChecked(false);
        }
        super.setEnabled(enable);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 有图标但无文字时，去掉文字所占的宽度
        if (!(m_bHasMainIcon && length() == 0)) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The text layout's width is removed from the measured width only when getMinWidth()
        // reports -1; the height is kept.
        if (getMinWidth() == -1) {
            width -= getLayout().getWidth();
        }

        setMeasuredDimension(width, height);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (m_bShowIcon) {
            if (mIcon != null) {
                canvas.drawBitmap(mIcon, mIconPoint.x, mIconPoint.y, null);
            }
        }
    }

    @Override protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Enabled drawables are fully opaque, and disabled ones get alpha 64 out of 255, about a
        // quarter.
        int alpha = isEnabled() ? 255 : 64;
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A dialog or tip popup tied to this button is closed when the button leaves its window.
        // The pending show is removed so it cannot run after detachment.
        if (mAutoDetachDialog != null && mAutoDetachDialog.isShowing()) {
            mAutoDetachDialog.dismiss();
        }
        if (mTipPopupWindow != null) {
            mHandlerPopup.removeCallbacks(mPopupDelayRunnable);
            mTipPopupWindow.dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a tip popup, touches go straight to the normal button handling.
        if (mTipPopupWindow == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:  {// 按下
            getLocationOnScreen(mScreenLocation);
            // The tip appears only if the finger stays down for 300 ms; a release or cancel before
            // then removes the pending show.
            mHandlerPopup.postDelayed(mPopupDelayRunnable, 300);
            break;
        }
        case MotionEvent.ACTION_OUTSIDE:// 接触事件发生在控件之外
        case MotionEvent.ACTION_CANCEL://接触事件被终止或不再发送
        case MotionEvent.ACTION_UP: // 抬起
            mHandlerPopup.removeCallbacks(mPopupDelayRunnable);
            mTipPopupWindow.dismiss();
            break;
        default:
            break;
        }
        // The event is always passed on, so clicks and long clicks still work while the tip is in
        // use.
        return super.onTouchEvent(event);
    }
}
