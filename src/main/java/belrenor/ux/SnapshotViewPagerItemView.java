/*
 * One page of a snapshot pager: a zoomable PhotoView showing the image at a file path, with a play
 * icon overlaid for video files. All views are created in setupViewGroup, and the other frame
 * hooks do nothing. getInfo and startAnimationIn pass PhotoView's position info through for enter
 * animations.
 */
package belrenor.ux;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.FrameHelper;
import belrenor.ux.setting.Info;

public class SnapshotViewPagerItemView extends FrameHelper.AbsFrame {
	public PhotoView mPhotoView; 
	private ImageLoader mLoader;
	private String mPath;
	private ImageView mPlay;
	public SnapshotViewPagerItemView(Activity activity, ViewGroup container) {
		super(activity, container);
	}
	
	public SnapshotViewPagerItemView(Activity activity) {
		super(activity);
	}
	
	@Override
	public void setupViewGroup() {
		// mFlater and mView are inherited from the frame base class; the image loader is the
		// library's shared instance.
		mView=(ViewGroup) mFlater.inflate(R.layout.show_snapshot_viewpager_item, null);
		mPhotoView=(PhotoView) mView.findViewById(R.id.photoView1);
		mPlay=(ImageView) mView.findViewById(R.id.imageView_play);
		mLoader=ImageLoader.getInstance();
	}

	@Override
	public void setupStrings() {
		
	}

	@Override
	public void setupUiHandlers() {
		
	}

	@Override
	public void setupUiEvents() {
		
	}

	@Override
	public void onServiceConnected(Service service) {
		
	}

	@Override
	public void onServiceDisconnecting() {
		
	}

	@Override
	public void restoreUi() {
		
	}

	/**
	 * The play icon is shown only for paths ending in lowercase ".mp4". The path is wrapped in the
	 * loader's file scheme and loaded into the PhotoView with an in-memory cache and ARGB_8888
	 * bitmaps.
	 */
	public void setBitmapPath(String sPath){
		mPath=sPath;
		if (sPath.endsWith(".mp4")) {
			mPlay.setVisibility(View.VISIBLE);
		}else{
			mPlay.setVisibility(View.GONE);
		}
		DisplayImageOptions displayImageOptions=new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
		String url=ImageDownloader.Scheme.FILE.wrap(sPath);
        mLoader.displayImage(url, mPhotoView, displayImageOptions);
	}
	
	public void setScaleEnable(){
		// Turns on the PhotoView's zoom and gesture handling.
		mPhotoView.enable();
	}

	public Info getInfo() {
		return mPhotoView.getInfo();
	}

	public void startAnimationIn(Info info) {
		mPhotoView.animaFrom(info);
	}

	/**
	 * The listener is attached to the play icon only, not to the photo.
	 */
	public void setPlayOnTouchListener(View.OnTouchListener onTouchListener) {
		mPlay.setOnTouchListener(onTouchListener);
	}
}
