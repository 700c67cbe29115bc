/*
 * Wraps one page of a media pager: setupViewGroup inflates show_media_viewpager_item and binds its
 * PhotoView and play icon, and setBitmapPath fills them for a file path. The fields stay null
 * until setupViewGroup runs, so setBitmapPath, setScaleEnable, getInfo and startAnimationIn all
 * need it first. startAnimationIn animates the PhotoView from an Info, such as one returned by
 * getInfo.
 */
package belrenor.ux;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.FrameHelper;
import belrenor.ux.fragment.GalleryFragment;
import belrenor.ux.setting.Info;

public class MediaViewPagerItemView extends FrameHelper.AbsFrame {
	public PhotoView mPhotoView;
	public ImageView mPlay;
	private String mPath;
	
	public MediaViewPagerItemView(Activity activity) {
		super(activity);
	}
	
	public MediaViewPagerItemView(Activity activity, ViewGroup viewGroup) {
		super(activity, viewGroup);
	}
	
	@Override
	public void setupViewGroup() {
		mView = (ViewGroup) mFlater.inflate(R.layout.show_media_viewpager_item, null);
		mPhotoView = (PhotoView)mView.findViewById(R.id.photoView1);
		mPlay = (ImageView)mView.findViewById(R.id.imageView_play);
	}
	
	@Override
	public void setupStrings() {
	}

	@Override
	public void setupUiEvents() {
	}

	@Override
	public void setupUiHandlers() {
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

	public void setBitmapPath(String path) {
		mPath = path;

		// The play icon appears only for paths that GalleryFragment accepts as a video type.
		if (GalleryFragment.isSupportVideoType(path)) {
			mPlay.setVisibility(View.VISIBLE);
		}
		else {
			mPlay.setVisibility(View.GONE);
		}

		File file = new File(path);
		// The signature puts the file's last-modified time into Glide's cache key, so a rewritten
		// file is loaded again rather than served from cache; a missing file gives 0.
		Glide.with(mActivity).load(file).asBitmap().dontAnimate().fitCenter()
				.signature(new MediaStoreSignature("image/jpeg", file.lastModified(), 0)).into(mPhotoView);
	}
	
	public void setScaleEnable() {
		mPhotoView.enable();
	}
	
	public Info getInfo() {
		return mPhotoView.getInfo();
	}
	
	public void startAnimationIn(Info info) {
		mPhotoView.animaFrom(info);
	}
}
