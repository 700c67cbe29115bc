/*
 * Shows a non-cancelable dialog with a thumbnail loaded by Glide and a send button, which
 * showAtView places next to an anchor view. Paths set before onCreate are stored and loaded when
 * the views are built; paths set later through setThumbnail load at once. The send button hands
 * filePath and whether it equals thumbnailPath to the callback and then dismisses. dismiss clears
 * thumbnailPath and the callback, so both must be set again before the dialog is reused.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.Objects;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;

public class ThumbnailScreenShotDialog extends Dialog {

	private ImageView mIvThumbnail;
	private TextView mTvSendGroup;
	private OnSendGroupCallback mCallback;
	private String thumbnailPath;
	private String filePath;

	public ThumbnailScreenShotDialog(Context context) {
		this(context, R.style.dialog_ios_style_t);
	}

	private ThumbnailScreenShotDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public void setCallback(OnSendGroupCallback callback) {
		this.mCallback = callback;
	}

	public void setThumbnailPath(String thumbnailPath, String filePath) {
		this.thumbnailPath = thumbnailPath;
		this.filePath = filePath;
	}

	/**
	 * Before onCreate mIvThumbnail is still null, so only the paths are kept and initView loads
	 * them later.
	 */
	public void setThumbnail(String thumbnailPath, String filePath) {
		setThumbnailPath(thumbnailPath, filePath);
		if (mIvThumbnail == null) {
			return;
		}
		setupThumbnail();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_thumbnail_screen_shot);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		initView();
		initListener();
	}

	private void initView() {
		mIvThumbnail = findViewById(R.id.iv_dialog_thumbnail);
		mTvSendGroup = findViewById(R.id.tv_dialog_send_group);
		// setCompoundDrawables uses the drawable's own bounds, so they are set to the dimension
		// size first; otherwise the icon would draw with empty bounds.
		Drawable dwIcon = getContext().getResources().getDrawable(R.drawable.dialog_thumbnail_send);
		int size = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_thumbnail_send);
		dwIcon.setBounds(0, 0, size, size);
		mTvSendGroup.setCompoundDrawables(dwIcon, null, null, null);
		setupThumbnail();
	}


	private void setupThumbnail() {
		// A null or empty path leaves the current image as it is.
		if (TextUtils.isEmpty(this.thumbnailPath)) {
			return;
		}
		Glide.with(mIvThumbnail.getContext()).load(this.thumbnailPath).into(mIvThumbnail);
	}


	private void initListener() {
		findViewById(R.id.iv_dialog_close).setOnClickListener(new OnMultiClickListener.OnClick() {
			@Override
			public void onMultiClick(View v) {
				dismiss();
			}
		});
		mTvSendGroup.setOnClickListener(new OnMultiClickListener.OnClick() {
			@Override
			public void onMultiClick(View v) {
				if (mCallback != null) {
					// Objects.equals is also true when both paths are null.
					mCallback.onSendGroup(filePath, Objects.equals(filePath, thumbnailPath));
				}
				dismiss();
			}
		});
	}


	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void showAtView(View view) {
		Window window = getWindow();
		// Without a window the dialog is not shown at all.
		if (window == null) {
			return;
		}
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		int screenHeight = displayMetrics.heightPixels;
		int screenWidth = displayMetrics.widthPixels;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		LogUtils.d("showAtView  width " + view.getWidth() + " height " + view.getHeight() + Arrays.toString(location));
		// With right and bottom gravity, x and y are offsets in from the right and bottom screen
		// edges. Take a 1080x1920 screen, a view at (800,1500) sized 200x100 and a margin of 20: x
		// is 100, so the dialog's right edge is at 980, 20 px inside the view's right edge. y is
		// 440, so its bottom sits at 1480, 20 px above the view's top.
		layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		int margin = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_thumbnail_margin);
		layoutParams.x = screenWidth - location[0] - view.getWidth() + margin;
		layoutParams.y = screenHeight - location[1] + margin;
		window.setAttributes(layoutParams);
		show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		this.thumbnailPath = null;
		this.mCallback = null;
	}



	public interface OnSendGroupCallback {
		void onSendGroup(String filePath, boolean isSameFile);
	}

}
