/*
 * Plays one local video file into a TextureView, with a fading title bar and toolbar, a seek bar
 * and a pause button, and reports when to leave through OnOutListener. When the texture becomes
 * available, a worker thread reads the first frame to learn the video's aspect ratio and waits for
 * the texture. It then posts to mHandler to wrap the texture in a Surface and start a second
 * thread, which builds a MediaPlayer and prepares it synchronously. Because the player appears
 * asynchronously, isVideoPrepared gates resume, stop and seeks from the UI. Destroying the texture
 * releases the player and the surface, so a new texture runs the whole sequence again.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

import belrenor.castbox.controller.pro.R;

public class ShowVideoView{
	private ImageView mIvStop,mIvPause;
	private LinearLayout mRlToolbar;
	private RelativeLayout mRlTitle;
	private TextView mTvTitle;
	private ViewGroup mView;
	private SeekBar mSeekBar;
	private TextView mTvPlayTime,mTvAllTime;
	private Handler mHandler=new Handler();
	private AnimationRuanable mRunable;
	/**
	 * Duration in milliseconds and also the seek bar maximum, so progress values are playback
	 * positions in ms.
	 */
	private int mnMax;
	private MediaPlayer mMediaPlayer;
	private LayoutInflater mFlater;
	private String msPath;
	private Context mContext;
	private OnOutListener mOnOutListener;
	private int mVideoWidth,mVideoHeight;
	/**
	 * Video height divided by width; starts at 9/16 and is replaced by the first frame's ratio in
	 * PrepareRunable.
	 */
	private float mfRatio=9F/16F;
	long[] mHits = new long[2];
	private float lastVolume;
	
	/**
	 * Set only in onPrepared and cleared when the texture is destroyed; seeks, stop and resume are
	 * skipped while it is false.
	 */
	private boolean isVideoPrepared=false;
	/**
	 * Last view size applied by freshVideoView; -1 makes the first layout with a known video size
	 * resize the texture.
	 */
	private int lastViewWidth=-1,lastViewHeight=-1;
	/**
	 * True while the user drags the seek bar, so frame updates don't move the thumb under the
	 * finger.
	 */
	private boolean mIsDragging=false;
	/**
	 * Written by the texture callback and polled by PrepareRunable's worker thread.
	 */
	private SurfaceTexture mSurfaceTexture=null;
	
	/**
	 * setupViewGroup must run first because setupUiHandlers looks up views in mView, and
	 * setupUiEvents uses the views found there.
	 */
	public ShowVideoView(final Context context,String sPath,String sTitle) {
		mContext=context;
		mFlater=LayoutInflater.from(mContext);
		setupViewGroup();
		setupUiHandlers();
		setupUiEvents();
		msPath=sPath;
		mFormatBuilder=new StringBuilder();
		mFormatter=new Formatter(mFormatBuilder, Locale.getDefault());
		mTvTitle.setText(sTitle);
	}

	public void setupViewGroup() {
		// Inflated with no parent, so the caller has to add getViewGroup() to its own layout.
		mView = (ViewGroup) mFlater.inflate(R.layout.show_video_view, null, false);
	}

	public final ViewGroup getViewGroup() {
		return mView;
	}

	public void setupUiHandlers() {
		mTvTitle=(TextView) mView.findViewById(R.id.textView_title);
		mTvPlayTime=(TextView) mView.findViewById(R.id.textView_play_time);
		mTvAllTime=(TextView) mView.findViewById(R.id.textView_all_time);
		mIvPause=(ImageView) mView.findViewById(R.id.imageView_puase);
		mIvStop=(ImageView) mView.findViewById(R.id.back);
		// The back button sends onOut(true), the same signal as normal completion.
		mIvStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnOutListener!=null) {
					mOnOutListener.onOut(true);
				}
			}
		});
		mIvPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaPlayer != null) {
					Log.v("ccc", "onclick:"+mMediaPlayer.getCurrentPosition());
					// Pausing also moves the seek bar to the paused position. Resuming hides the
					// controls and starts playback only if the player is prepared; otherwise only
					// the icon changes.
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.pause();
						mIvPause.setImageResource(R.drawable.play);
						mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
					}else {
						topAnimationOut();
						mIvPause.setImageResource(R.drawable.pause);
						if (isVideoPrepared) {
							mMediaPlayer.start();
						}
					}
				}
			}
		});
		mRlToolbar=(LinearLayout) mView.findViewById(R.id.relativeLayout_controller);
		mRlTitle=(RelativeLayout) mView.findViewById(R.id.LinearLayout_title);
		mVideoView=(TextureView) mView.findViewById(R.id.video_view);
		// Tapping anywhere on the video toggles the title bar and toolbar.
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbarAnimation();
			}
		});
		mSeekBar=(SeekBar) mView.findViewById(R.id.seekBar_video);
		mRunable=new AnimationRuanable();
	}

	/**
	 * Runnable that hides the controls; topAnimationIn and toolbarAnimation remove it from
	 * mHandler's queue.
	 */
	private class AnimationRuanable implements Runnable{

		@Override
		public void run() {
			topAnimationOut();
		}
		
	}
	
	public void setupUiEvents() {
		// Every layout pass calls freshVideoView, which acts only when the measured size has
		// changed.
		mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				freshVideoView();
			}
		});
		mSurfaceTextureListener=new TextureView.SurfaceTextureListener() {
			
			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
				if (mIsDragging) {
					return;
				}
				// Each new frame moves the seek bar and the elapsed time to the player's position,
				// or to 0 when there is no player.
				int position=0;
				if (mMediaPlayer!=null) {
					position=mMediaPlayer.getCurrentPosition();
				}
				mSeekBar.setProgress(position);
				mTvPlayTime.setText(stringForTime(position));
			}
			
			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
				Log.v("ccc", "onSurfaceTextureSizeChanged 111 视频播放器尺寸发生变化 "+width+"x"+height);
			}
			
			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				Log.v("ccc", "onSurfaceTextureDestroyed");
				// Releases the Surface and the player. stop() is called only when prepared because
				// it is not valid on an idle player. Returning true lets the TextureView release
				// the SurfaceTexture itself.
				if (ShowVideoView.this.surface!=null) {
					ShowVideoView.this.surface.release();
				}
				ShowVideoView.this.surface=null;
				if (mMediaPlayer!=null) {
					if (isVideoPrepared) {
						mMediaPlayer.stop();
					}
					mMediaPlayer.reset();
					mMediaPlayer.release();
					mMediaPlayer=null;
					isVideoPrepared=false;
				}
				return true;
			}
			
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				Log.v("ccc", "onSurfaceTextureAvailable");
				// Stores the texture for PrepareRunable's polling loop, then reads the video's
				// metadata off the UI thread.
				mSurfaceTexture=surface;
				new Thread(new PrepareRunable()).start();
			}
		};
		mVideoView.setSurfaceTextureListener(mSurfaceTextureListener);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.v("ccc", "onStopTrackingTouch");
				// On release, seeks to the thumb's final position if prepared; otherwise the bar
				// snaps back to 0.
				mIsDragging=false;
				int i=seekBar.getProgress();
				if (mMediaPlayer!=null) {
					if (isVideoPrepared) {
						mMediaPlayer.seekTo(i);
					}else {
						mSeekBar.setProgress(0);
					}
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				Log.v("ccc", "onStartTrackingTouch");
				mIsDragging=true;
			}
			@Override
			public void onProgressChanged(SeekBar arg0, int i, boolean arg2) {
				Log.v("ccc", "onProgressChanged:"+i);
				// Only user drags seek here; setProgress calls made by frame updates and
				// completion return early. Each drag step seeks, and onSeekComplete resumes
				// playback.
				if (arg2==false) {
					return;
				}
				mTvPlayTime.setText(stringForTime(i));
				if (mMediaPlayer!=null && isVideoPrepared) {
					mMediaPlayer.seekTo(i);
				}
			}
		});
	}
	
	private void topAnimationIn() {
		mRlToolbar.setVisibility(View.VISIBLE);
		mRlTitle.setVisibility(View.VISIBLE);
		// Both bars share one fade-in animation, and when it ends any pending auto-hide runnable
		// is dropped.
		Animation animation=AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_show);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mHandler.removeCallbacks(mRunable);
			}
		});
		mRlToolbar.startAnimation(animation);
		mRlTitle.startAnimation(animation);
	}
	
	private void topAnimationOut() {
		// Bars that are already hidden are left alone so repeated calls don't replay the fade.
		// Visibility becomes GONE only when the fade ends.
		if (mRlToolbar.getVisibility()==View.GONE) {
			return;
		}
		Animation animation=AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_exit);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mRlToolbar.setVisibility(View.GONE);
				mRlTitle.setVisibility(View.GONE);
			}
		});
		mRlToolbar.startAnimation(animation);
		mRlTitle.startAnimation(animation);
	}

	private void toolbarAnimation(){
		// Shows the bars if hidden; otherwise cancels any pending auto-hide and fades them out.
		if (mRlToolbar.getVisibility()==View.GONE) {
			topAnimationIn();
		}else{
			mHandler.removeCallbacks(mRunable);
			topAnimationOut();
		}
	}
	
	/**
	 * Fits the TextureView inside the measured view at the video's aspect ratio. The size is
	 * recorded only once the video size is known, so an early layout pass doesn't block the later
	 * resize.
	 */
	public void freshVideoView(){
		int width=mView.getMeasuredWidth();
		int height=mView.getMeasuredHeight();
		if (width!=lastViewWidth||height!=lastViewHeight) {
			if (mVideoWidth==0||mVideoHeight==0) {
				return;
			}
			lastViewWidth=width;
			lastViewHeight=height;
			float rate=(float)mView.getMeasuredHeight()/(float)mView.getMeasuredWidth();
			FrameLayout.LayoutParams params=(FrameLayout.LayoutParams) mVideoView.getLayoutParams();
			// A view taller than the video fills the width, otherwise the height. Example with
			// video ratio 0.5625 (1920x1080): a 1080x1920 view has rate 1.78, giving 1080x607; a
			// 1920x1000 view has rate 0.52, giving 1777x1000.
			if (rate>mfRatio) {
				params.width=mView.getMeasuredWidth();
				params.height=(int) (params.width*mfRatio);
			}else{
				params.height=mView.getMeasuredHeight();
				params.width=(int) (params.height/mfRatio);
			}
			mVideoView.setLayoutParams(params);
		}
	}
	
	public void addVolume(){
		// Volume moves in 0.1 steps clamped to 0..1, starting at 0.5 when the player is created.
		// Without a player only the stored value changes.
		lastVolume+=0.1F;
		if (lastVolume>1) {
			lastVolume=1;
		}
		if (mMediaPlayer!=null) {
			mMediaPlayer.setVolume(lastVolume, lastVolume);
		}
	}
	
	public void subVolume(){
		// Mirror of addVolume, clamped at 0.
		lastVolume-=0.1F;
		if (lastVolume<0) {
			lastVolume=0;
		}
		if (mMediaPlayer!=null) {
			mMediaPlayer.setVolume(lastVolume, lastVolume);
		}
	}
	
	/**
	 * Runs on a worker thread, so onOut(false) can reach the listener off the UI thread. A missing
	 * file, or a file with no decodable frame, ends with onOut(false); otherwise the frame's size
	 * sets the ratio that freshVideoView uses.
	 */
	private class PrepareRunable implements Runnable{
		@Override
		public void run() {
			MediaMetadataRetriever metadataRetriever=null;
			try {
				metadataRetriever=new MediaMetadataRetriever();
				File videoFile=new File(msPath);
				if (!videoFile.exists() && mOnOutListener!=null) {
					mOnOutListener.onOut(false);
				}
				if (videoFile.exists()) {
					Uri uri = Uri.fromFile(videoFile);
					metadataRetriever.setDataSource(mContext, uri);
					Bitmap bitmap=metadataRetriever.getFrameAtTime();
					if (bitmap==null) {
						Log.e("ShowSnapshotVideo", "can not get the info  by the path");
						if (mOnOutListener!=null) {
							mOnOutListener.onOut(false);
						}
					}else {
						mVideoWidth=bitmap.getWidth();
						mVideoHeight=bitmap.getHeight();
						mfRatio=(float)mVideoHeight/(float)mVideoWidth;
						Log.v("ccc", "初始化视频源的信息:"+mVideoWidth+"x"+mVideoHeight+" rate:"+mfRatio);
						// Wait up to about one second for the surface texture to become available
						int k=0;
						while (mSurfaceTexture==null) {
							k++;
							if (k>50) {
								return;
							}
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (mSurfaceTexture!=null) {
							// Surface creation and the player thread are posted to mHandler's
							// looper, which belongs to the thread that constructed this object.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									surface=new Surface(mSurfaceTexture);
									Log.v("ccc", "开启一个线程去播放视频");
									new PlayerVideo().start();
								}
							});
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				if (mOnOutListener!=null) {
					mOnOutListener.onOut(false);
				}
			} finally {
				// Runs on every path through the try, including the early return and exceptions.
				if (metadataRetriever!=null) {
					try {
						metadataRetriever.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Builds a new MediaPlayer for the file and blocks in prepare() on this thread; the volume
	 * resets to 0.5 each time. Any exception calls onOut(false).
	 */
	private class PlayerVideo extends Thread{
		@Override
		public void run() {
			try {
				File videoFile=new File(msPath);
				if (videoFile.exists()) {
					Log.v("ccc", "播放路径:"+videoFile.getAbsolutePath());
					mMediaPlayer=new MediaPlayer();
					mMediaPlayer.setVolume(0.5F, 0.5F);
					lastVolume=0.5F;
					mMediaPlayer.setDataSource(videoFile.getAbsolutePath());
					mMediaPlayer.setSurface(surface);
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
						@Override
						public void onVideoSizeChanged(MediaPlayer mp, int width,int height) {
							Log.v("ccc", "onVideoSizeChanged:"+width+"x"+height);
							freshVideoView();
						}
					});
					mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mIvPause.setImageResource(R.drawable.pause);
							mMediaPlayer.start();
							mp.setLooping(false);
							mnMax=mMediaPlayer.getDuration();
							mSeekBar.setMax(mnMax);
							mTvPlayTime.setText(stringForTime(0));
							mTvAllTime.setText(stringForTime(mnMax));
							Log.v("ccc", "onPrepared");
							isVideoPrepared=true;
						}
					});
					mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
						@Override
						public void onSeekComplete(MediaPlayer mp) {
							Log.v("ccc", "onSeekComplete");
							// Every completed seek resumes playback, so dragging while paused also
							// starts playing.
							mp.start();
							mIvPause.setImageResource(R.drawable.pause);
						}
					});
					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							Log.v("ccc", "onCompletion");
							// At the end the bar resets to 0 and the listener gets onOut(true).
							mIvPause.setImageResource(R.drawable.play);
							mSeekBar.setProgress(0);
							if (mOnOutListener!=null) {
								mOnOutListener.onOut(true);
							}
						}
					});
					mMediaPlayer.prepare();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mOnOutListener!=null) {
					mOnOutListener.onOut(false);
				}
			}
		}
	}
	
	public void setmOnOutListener(OnOutListener onOutListener) {
		this.mOnOutListener = onOutListener;
	}

	public void setVideoPath(String sPath) {
	}

	private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
	private TextureView mVideoView;
	TextureView.SurfaceTextureListener mSurfaceTextureListener;
	private Surface surface;
    /**
     * Formats milliseconds as mm:ss, or h:mm:ss when at least an hour, reusing one builder that is
     * cleared first so results don't pile up. Example: 3725000 ms is 3725 s, giving 1:02:05; 65000
     * ms gives 01:05.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds)
                    .toString();
        }
    }
	
	/**
	 * bIsFinish is true for the back button and normal completion, and false when the file is
	 * missing or can't be read or played.
	 */
	public interface OnOutListener{
		public void onOut(boolean bIsFinish);
	}
}
