/*
 * Extends ImageButton with a checked state that swaps between a normal and a checked image and
 * adds state_checked to the drawable state. It also draws an optional bitmap icon over the image
 * and draws at alpha 64 instead of 255 when disabled. When detached from its window it closes an
 * attached dialog that is still showing. setDragEnable can make a long click start a drag whose
 * shadow is the button drawn 1.5 times larger.
 */
package belrenor.ux;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageButton;

import java.lang.ref.WeakReference;

public class NoTextImageBtn extends ImageButton implements Checkable {
	private static final int CHECKED_STATE_SET[] = {
			android.R.attr.state_checked };
	/**
	 * Both ids stay 0 until set, and setChecked swaps images only when both are non-zero.
	 */
	private int mResId = 0;
	private int mResCheckId = 0;
	private Bitmap mIcon = null;
	private Point mIconPoint = new Point(0, 0);
	private boolean m_bShowIcon = true;
	private boolean mChecked = false;
	private AlertDialog mAutoDetachDialog;

	public NoTextImageBtn(Context context) {
		this(context, null);
	}

	public NoTextImageBtn(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	public NoTextImageBtn(Context context, AttributeSet attrs,
                          int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getImageResourceId() {
		return mResId;
	}

	@Override
	public void setImageResource(int resid) {
		mResId = resid;
		super.setImageResource(resid);
	}

	public void setCheckedImageResource(int resid) {
		mResCheckId = resid;
		if (mChecked) {
			super.setImageResource(resid);
		}
	}

	public void setIcon(int resid) {
		// Needs an image already set, because the current drawable's bounds place the icon.
		// Example: a 100x100 view, a 60x60 drawable, a 20x20 icon and density 2 give x = 20 - 10 +
		// 6 = 16 and y = 20 - 10 + 8 = 18. Before layout the width is 0, so x goes negative and is
		// clamped to 0.
		mIcon = BitmapFactory.decodeResource(getResources(), resid);
		if (mIcon != null) {
			Rect bounds = getDrawable().getBounds();
			int dWidth = bounds.width();
			int dHeight = bounds.height();
			int cWidth = getWidth();
			int cHeight = getHeight();
			mIconPoint.x = (cWidth - dWidth) / 2;
			mIconPoint.y = (cHeight - dHeight) / 2;

			int iWidth = mIcon.getWidth();
			int iHeight = mIcon.getHeight();
			mIconPoint.x = mIconPoint.x - iWidth / 2;
			mIconPoint.y = mIconPoint.y - iHeight / 2;

			mIconPoint.x = (int) (mIconPoint.x + 3 * getResources().getDisplayMetrics().density);
			mIconPoint.y = (int) (mIconPoint.y + 4 * getResources().getDisplayMetrics().density);
			if (mIconPoint.x < 0) {
				mIconPoint.x = 0;
			}
			if (mIconPoint.y < 0) {
				mIconPoint.y = 0;
			}
		}
		invalidate();
	}

	public void setIconPoint(Point rPoint) {
		mIconPoint = rPoint;
		invalidate();
	}

	public void ShowIcon(boolean bShow) {
		m_bShowIcon = bShow;
		invalidate();
	}

	public void SetAutoDetachDialog(AlertDialog dialog) {
		mAutoDetachDialog = dialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (m_bShowIcon && mIcon != null) {
			canvas.drawBitmap(mIcon, mIconPoint.x, mIconPoint.y, null);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isEnabled()) {
			// setAlpha(int) sets image alpha on a 0-255 scale, so a disabled button draws at about
			// a quarter opacity.
			setAlpha(255);
		} else {
			setAlpha(64);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAutoDetachDialog != null && mAutoDetachDialog.isShowing()) {
			mAutoDetachDialog.dismiss();
		}
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot so state_checked can be merged in without overflowing the array.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
	}

	@Override
	public void setChecked(boolean check) {
		if (mChecked != check) {
			mChecked = check;
			refreshDrawableState();
			if (mResCheckId != 0 && mResId != 0) {
				if (mChecked) {
					super.setImageResource(mResCheckId);
				} else {
					super.setImageResource(mResId);
				}
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (!enabled) {
			// Disabling also clears pressed and checked so the image doesn't stay in its checked
			// look.
			setPressed(false);
			setChecked(false);
		}
		super.setEnabled(enabled);
	}

	public void setDragEnable(boolean bDrag) {
		if (bDrag) {
			setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
                    // Passes this button as the drag's local state so a drop target can tell which
                    // button was dragged.
                    startDrag(null, new BtnDragShadowBuilder(NoTextImageBtn.this), NoTextImageBtn.this, 0);
                    return false;
				}
			});
		} else {
			setOnLongClickListener(null);
			setLongClickable(false);
		}
	}

	public class BtnDragShadowBuilder extends View.DragShadowBuilder {
		private final WeakReference<NoTextImageBtn> mView;
		private static final float Mu_Factor = 1.5F;

		public BtnDragShadowBuilder(NoTextImageBtn view) {
			super(view);
			mView = new WeakReference<>(view);
		}

		@Override
		public void onProvideShadowMetrics(Point size, Point touch) {
			super.onProvideShadowMetrics(size, touch);
			// Scales size and touch point by the same 1.5, so a 40x40 button gives a 60x60 shadow
			// and a touch at (20,20) moves to (30,30), keeping the finger on the same spot.
			size.x = (int) (size.x * Mu_Factor);
			size.y = (int) (size.y * Mu_Factor);
			touch.x = (int) (touch.x * Mu_Factor);
			touch.y = (int) (touch.y * Mu_Factor);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			// Held weakly; if the button is gone the shadow draws nothing.
			NoTextImageBtn view = mView.get();
			if (view != null) {
				canvas.save();
				canvas.scale(Mu_Factor, Mu_Factor);
				view.draw(canvas);
				canvas.restore();
			}
		}
	}
}
