/*
 * Shows a full-screen, looping preview of a local video file on a TextureView. When the texture
 * becomes available, a helper thread hands off to the main thread to wrap it in a Surface.
 * PlayerVideo then prepares a MediaPlayer on its own thread and posts it back to be adopted, but
 * only if that Surface is still current. Destroying the texture releases both the Surface and the
 * player. The exit animation either flies a frame bitmap toward mTargetView, when the storage flag
 * is set, or slides the fragment out. The home surface's audio is muted between onStart and
 * onStop.
 */
package belrenor.ux.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.AnimationHelper;
import belrenor.ux.form.BaseFragment;

public class VideoPreViewFragment extends BaseFragment implements
		TextureView.SurfaceTextureListener {
	private FrameLayout mFlShowView;
	private TextureView mVideoView;
	private View mTargetView;
	private String msPath;
	private NetworkService mRefService;
	private SwitchMappingSrcFragment.DoBack mDoBack;
	private MediaPlayer mMediaPlayer;
	private Bitmap mFirstFrameBitmap;
	private boolean isStorage = false;

	private Surface surface;

	/**
	 * The activity argument is not kept. msPath is read later by PlayerVideo and by the exit
	 * animation's frame extraction.
	 */
	public VideoPreViewFragment(Activity activity, String sPath) {
		this.msPath = sPath;
	}

	public void setDoBack(SwitchMappingSrcFragment.DoBack doBack) {
		this.mDoBack = doBack;
	}

	public void setFirstFrameBitmap(Bitmap bitmap) {
		this.mFirstFrameBitmap = bitmap;
	}

	public void setStorageStatus(boolean bool) {
		this.isStorage = bool;
	}

	public void setAnimalTarget(View view) {
		this.mTargetView = view;
	}

	@Override
	public void setupViewGroup() {
		mView = mFlater.inflate(R.layout.video_preview, mContainer, false);
		mFlShowView = (FrameLayout) mView.findViewById(R.id.frameLayout_show);
		mVideoView = (TextureView) mView.findViewById(R.id.textureView_play);
	}

	@SuppressLint("NewApi")
	@Override
	public void setupUiHandlers() {

	}

	@Override
	public void setupUiEvents() {
		mVideoView.setSurfaceTextureListener(this);
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		ObjectAnimator animator = null;
		// Only exit transitions are handled. In the storage case the returned animator stays null,
		// so only the fly animation runs. mDoBack fires on every exit whichever case applies.
		if (!enter) {
			if (isStorage) {
				// A bitmap supplied through setFirstFrameBitmap takes priority. Otherwise a frame
				// is pulled from the video file at msPath.
				Bitmap bitmap = mFirstFrameBitmap == null ? AnimationHelper
						.getVideoFrame(msPath) : mFirstFrameBitmap;

				AnimationHelper.flyAnimation(mActivity, getView(),
						mTargetView, bitmap);
			}
			if (mDoBack != null) {
				mDoBack.dothing();
			}
			if (!isStorage) {
				animator = new ObjectAnimator().setDuration(200);
				// ObjectAnimator drives a property named XFraction on this fragment from 0 to 1
				// over 200 ms, through the fragment's matching setter.
				animator = ObjectAnimator.ofFloat(this, "XFraction", 0, 1).setDuration(200);

			}

		}
		return animator;
	}

	@Override
	public void setupStrings() {

	}

	@Override
	public void restoreUi() {

	}

	@Override
	public void onServiceConnected(Service service) {
		mRefService = (NetworkService) service;
	}

	@Override
	public void onServiceDisconnecting() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// Home surface audio stays off only while this preview is started. onStop turns it back on
		// under the same service check.
		if (mRefService != null) {
			EBoxSdkHelper.get().getHomeSurfaceDelegate().setAudioEnable(false);
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding pauses the player only if it is playing. Showing again calls start on any
		// existing player.
		if (hidden) {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying())
					mMediaPlayer.pause();
			}
		} else {
			if (mMediaPlayer != null)
				mMediaPlayer.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mRefService != null) {
			EBoxSdkHelper.get().getHomeSurfaceDelegate().setAudioEnable(true);
		}
	}

	private Handler mHandler = new Handler();
	private SurfaceTexture mSurfaceTexture = null;

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
			int width, int height) {
		// The texture is stored before the thread starts, so PrepareRunable normally finds it on
		// its first check.
		mSurfaceTexture = surfaceTexture;
		new Thread(new PrepareRunable()).start();

	}

	private class PrepareRunable implements Runnable {
		@Override
		public void run() {
			int i = 0;
			// The loop polls at most 50 times, 20 ms apart (about one second), then gives up
			// without playing.
			while (mSurfaceTexture == null) {
				if (++i > 50) {
					return;
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (mSurfaceTexture != null) {
				// The Surface is built, and PlayerVideo launched, on mHandler's thread, which is
				// the thread that created this fragment.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						surface = new Surface(mSurfaceTexture);
						new PlayerVideo().start();
					}
				});
			}
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		// Clearing surface makes any PlayerVideo result still pending fail its surface check, so
		// that player is released rather than adopted. Returning true lets the TextureView release
		// the SurfaceTexture itself.
		if (surface != null) {
			surface.release();
		}
		surface = null;
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
		}
		mMediaPlayer = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	private class PlayerVideo extends Thread {

		@Override
		public void run() {
			MediaPlayer player = null;
			try {
				File file = new File(msPath);
				// The surface in use at launch is captured here so the main-thread check can tell
				// whether it was replaced while preparing.
				final Surface playSurface = surface;
				if (file.exists() && playSurface != null) {
					player = new MediaPlayer();
					player.setDataSource(file.getAbsolutePath());
					player.setSurface(playSurface);
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
						public void onVideoSizeChanged(MediaPlayer mp,
								int width, int height) {
							Display mDisplay = mActivity.getWindowManager()
									.getDefaultDisplay();
							DisplayMetrics mDisplayMetrics = new DisplayMetrics();
							// 获取真实宽高
							mDisplay.getRealMetrics(mDisplayMetrics);
							FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoView
									.getLayoutParams();
							// The view is letterboxed to the video's aspect ratio by shrinking one
							// side. For example, a 1920x1080 video in a 1000x1000 view gives 1.78
							// > 1.0, so lp.height becomes 1000*1080/1920 = 562 by integer
							// division.
							if (width > height) {
								if ((width * 1.0f / height) > (mVideoView
										.getWidth() * 1.0f / mVideoView.getHeight())) {
									lp.height = mVideoView.getWidth() * height
											/ width;
								} else {
									lp.width = mVideoView.getHeight() * width
											/ height;
								}
							} else {
								if ((height * 1.0f / width) > (mVideoView
										.getHeight() * 1.0f / mVideoView.getWidth())) {
									lp.width = mVideoView.getHeight() * width
											/ height;
								} else {
									lp.height = mVideoView.getWidth() * height
											/ width;
								}
							}
							mVideoView.setLayoutParams(lp);
							Log.v("ccc", "onVideoSizeChanged videoRate:"
									+ width + "," + height
									+ ", mVideoView-lp:" + lp.width + ","
									+ lp.height + ", mVideoView:"
									+ mVideoView.getWidth() + ","
									+ mVideoView.getHeight());
						}
					});
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							// This starts playback only if the callback's player is already the
							// fragment's current player. Otherwise the post after prepare starts
							// it.
							if (mp == mMediaPlayer) {
								mp.start();
								mp.setLooping(true);
							}
						}
					});
					// prepare() is synchronous, so this background thread blocks until the file is
					// ready or an exception is thrown.
					player.prepare();
					final MediaPlayer prepared = player;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// The prepared player is adopted and looped only if the texture still
							// holds the same Surface. Otherwise it is released so it does not
							// outlive its Surface.
							if (surface != null && surface == playSurface) {
								mMediaPlayer = prepared;
								prepared.start();
								prepared.setLooping(true);
							} else {
								prepared.release();
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A player that failed partway through setup is released here. mMediaPlayer is
				// never assigned in that case.
				if (player != null) {
					player.release();
				}
			}

		}
	}

}
