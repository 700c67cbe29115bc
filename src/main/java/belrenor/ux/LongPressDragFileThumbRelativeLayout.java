/*
 * Specializes the long-press drag layout for a file item: the drag source is the iv_file_thumb
 * view, and the popup menu gets the file info from setFileInfo. The drag thumbnail comes from the
 * callback, which must implement FileDoSomething because getThumbBitmap casts mDoSomething to it.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.model.media.MediaDefines;

public class LongPressDragFileThumbRelativeLayout
		extends LongPressDragRelativeLayout {

	public static interface FileDoSomething extends DoSomething {
		public Bitmap getThumbBitmap(View snapshotView);
	}
	
	private MediaDefines.tagFileInfo mFileInfo;
	
	public LongPressDragFileThumbRelativeLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LongPressDragFileThumbRelativeLayout(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LongPressDragFileThumbRelativeLayout(Context context) {
		this(context, null);
	}

	public void setFileInfo(MediaDefines.tagFileInfo fileInfo) {
		mFileInfo = fileInfo;
	}
	
	/**
	 * The base doDragStart passes the layout itself here, so the callback receives this view, not
	 * iv_file_thumb.
	 */
	@Override
	protected Bitmap getThumbBitmap(View cloneSrcView) {
		LogUtils.v("ccc view:"+cloneSrcView);
		return ((FileDoSomething)mDoSomething).getThumbBitmap(cloneSrcView);
	}
	
	protected View getSrcView() {
		return findViewById(R.id.iv_file_thumb);
	}
	
	protected Object getParam() {
		return mFileInfo;
	}
	
	protected void onLongClickRun() {
		// After the base class tries to show the menu, clear the pressed state when no menu
		// appeared.
		super.onLongClickRun();
		if (!isShowMenu) {
			this.setPressed(false);
		}
	}
	
	@Override
	protected int getMaxTimes() {
		return 3;
	}
}
