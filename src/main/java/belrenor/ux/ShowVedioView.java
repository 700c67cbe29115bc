/*
 * Plays a local video file in an inflated layout that has a TextureView, a seek bar, time labels
 * and fading title and control bars. Once the TextureView's surface is available, a background
 * PrepareRunable reads one frame to learn the video's size and aspect ratio. It then posts to
 * mHandler to wrap the texture in a Surface and start a PlayerVideo thread, which builds and
 * prepares the MediaPlayer. From then on, player callbacks and texture frame updates drive the
 * pause icon, seek bar and time labels. Layout passes refit the video to the container. Destroying
 * the texture releases the player and Surface. OnOutListener reports exit or completion with true
 * and failures with false.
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

public class ShowVedioView
{

    private ViewGroup mView;
    private Context mContext;
    private LayoutInflater mFlater;
    private TextView mTvTitle;
    private TextView mTvPlayTime;
    private TextView mTvAllTime;
    private ImageView mIvPause;
    private LinearLayout mRlToolbar;
    private RelativeLayout mRlTitle;
    private ImageView mIvStop;
    private TextureView mVideoView;
    private MediaPlayer mMediaPlayer;
    private OnOutListener mOnOutListener;
    private String msPath;
    private SeekBar mSeekBar;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private AnimationRuanable mRunable;
    /**
     * Created when this object is built, so posts go to that thread's Looper; PrepareRunable
     * relies on it to create the Surface and start the player off its own worker thread.
     */
    private Handler mHandler = new Handler();
    private Surface surface;

    //视频原始的宽高,长宽比例
    private int mVideoWidth, mVideoHeight;
    /**
     * Height divided by width, used by freshVideoView. It starts at 9/16 and is replaced by the
     * real ratio once PrepareRunable reads a frame.
     */
    private float mfRatio = 9f / 16;

    long[] mHits = new long[2];
    private boolean isVideoPrepared = false;
    /**
     * Starting at -1 makes the first layout pass always get past the size check in freshVideoView.
     */
    private int lastViewWidth = -1, lastViewHeight = -1;
    private float lastVolume;
    public ShowVedioView(Context context, String path, String title)
    {
        this.mContext = context;

        mFlater = LayoutInflater.from(context);
        setupViewGroup();
        setupUiHandlers();
        setupUiEvents();
        this.msPath = path;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mTvTitle.setText(title);
    }

    public void setupViewGroup()
    {
        // The null parent means no layout params come from a container; callers attach the result
        // through getViewGroup.
        mView = (ViewGroup) mFlater.inflate(R.layout.show_video_view, null, false);
    }

    public final ViewGroup getViewGroup()
    {
        return mView;
    }

    /**
     * Must run after setupViewGroup, because every lookup here goes through mView.
     */
    public void setupUiHandlers()
    {
        mTvTitle = (TextView) mView.findViewById(R.id.textView_title);
        mTvPlayTime = (TextView) mView.findViewById(R.id.textView_play_time);
        mTvAllTime = (TextView) mView.findViewById(R.id.textView_all_time);
        mIvPause = (ImageView) mView.findViewById(R.id.imageView_puase);
        mIvStop = (ImageView) mView.findViewById(R.id.back);
        mIvStop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mOnOutListener != null)
                {
                    mOnOutListener.onOut(true);
                }
            }
        });
        mIvPause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clicks before PlayerVideo has built the player do nothing.
                if (mMediaPlayer == null)
                    return;
                Log.v("ccc", "onclick:" + mMediaPlayer.getCurrentPosition());
                // Pausing also pushes the current position into the seek bar, because frame
                // updates stop while paused and would otherwise leave it stale.
                if (mMediaPlayer.isPlaying())
                {
                    mMediaPlayer.pause();
                    mIvPause.setImageResource(R.drawable.play);
                    mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
                } else
                {
                    // Resuming hides the bars and shows the pause icon. The player starts only
                    // once prepared; before that, onPrepared starts playback itself.
                    topAnimationOut();
                    mIvPause.setImageResource(R.drawable.pause);
                    if (isVideoPrepared)
                        mMediaPlayer.start();
                }
            }
        });
        mRlToolbar = (LinearLayout) mView.findViewById(R.id.relativeLayout_controller);
        mRlTitle = (RelativeLayout) mView.findViewById(R.id.LinearLayout_title);

        mVideoView = (TextureView) mView.findViewById(R.id.video_view);

        mView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A tap anywhere on the root toggles the title and control bars.
                toolbarAnimation();
            }
        });
        mSeekBar = (SeekBar) mView.findViewById(R.id.seekBar_video);
        mRunable = new AnimationRuanable();
    }

    private SurfaceTexture mSurfaceTexture = null;

    /**
     * Must run after setupUiHandlers, since it uses mVideoView and mSeekBar.
     */
    public void setupUiEvents()
    {
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Fires on every layout pass; freshVideoView skips the work when nothing relevant
                // changed.
                freshVideoView();
            }
        });

        mSurfaceTextureListener = new TextureView.SurfaceTextureListener()
        {
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface)
            {
                // Called on every new video frame. It is skipped while the user drags, so the
                // frame-driven position does not pull the thumb away from the finger.
                if (mIsDragging == true)
                {
                    return;
                }
                int currentPosition = 0;
                if (mMediaPlayer != null)
                    currentPosition = mMediaPlayer.getCurrentPosition();
                // Seek bar max is the duration in milliseconds, so the raw position in ms is used
                // as progress directly.
                mSeekBar.setProgress(currentPosition);
                mTvPlayTime.setText(stringForTime(currentPosition));

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
            {
                Log.v("ccc", "onSurfaceTextureSizeChanged 111 视频播放器尺寸发生变化 " + width + "x" + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
            {
                Log.v("ccc", "onSurfaceTextureDestroyed");
                if (mMediaPlayer != null)
                {
                    // stop is only called on a prepared player, since calling it on an idle or
                    // preparing player is an invalid state for MediaPlayer.
                    if (isVideoPrepared)
                        mMediaPlayer.stop();
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    isVideoPrepared = false;
                }
                if (ShowVedioView.this.surface != null)
                    ShowVedioView.this.surface.release();
                ShowVedioView.this.surface = null;
                // Returning true tells TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
            {
                Log.v("ccc", "onSurfaceTextureAvailable");
                // Stored before the worker starts, so PrepareRunable's wait loop normally finds it
                // at once.
                mSurfaceTexture = surface;
                new Thread(new PrepareRunable()).start();
            }
        };
        mVideoView.setSurfaceTextureListener(mSurfaceTextureListener);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar arg0)
            {
                Log.v("ccc", "onStopTrackingTouch");
                // Seeks to the final thumb position on release. If the player exists but is not
                // prepared yet, the thumb snaps back to 0 instead.
                mIsDragging = false;
                int progress = arg0.getProgress();
                if (mMediaPlayer != null)
                {
                    if (isVideoPrepared)
                        mMediaPlayer.seekTo(progress);
                    else
                        mSeekBar.setProgress(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0)
            {
                Log.v("ccc", "onStartTrackingTouch");
                mIsDragging = true;
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
            {
                Log.v("ccc", "onProgressChanged:" + arg1);
                // Only user drags seek. Programmatic setProgress calls from frame updates come
                // through here with fromUser false and are ignored.
                if (!arg2)
                    return;
                mTvPlayTime.setText(stringForTime(arg1));//更新已播放时间
                // Seeks while dragging as well. onSeekComplete then restarts playback, so
                // scrubbing a paused video resumes it.
                if (mMediaPlayer != null && isVideoPrepared)
                    mMediaPlayer.seekTo(arg1);
            }
        });

    }

    private void topAnimationIn()
    {
        // The bars are made visible first so the fade-in is drawn; the same Animation instance
        // runs on both bars.
        mRlToolbar.setVisibility(View.VISIBLE);
        mRlTitle.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_show);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation arg0)
            {
            }

            @Override
            public void onAnimationRepeat(Animation arg0)
            {
            }

            @Override
            public void onAnimationEnd(Animation arg0)
            {
                // When the fade-in ends, any pending mRunable auto-hide is cancelled.
                mHandler.removeCallbacks(mRunable);
            }
        });
        mRlToolbar.startAnimation(animation);
        mRlTitle.startAnimation(animation);
    }

    private void topAnimationOut()
    {
        // Already hidden bars are left alone, so a second call does not replay the fade-out.
        if (mRlToolbar.getVisibility() == View.GONE)
            return;
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_exit);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation arg0)
            {
            }

            @Override
            public void onAnimationRepeat(Animation arg0)
            {
            }

            @Override
            public void onAnimationEnd(Animation arg0)
            {
                // GONE is set only after the fade finishes, and toolbarAnimation reads that
                // visibility to pick the next direction.
                mRlToolbar.setVisibility(View.GONE);
                mRlTitle.setVisibility(View.GONE);
            }
        });
        mRlToolbar.startAnimation(animation);
        mRlTitle.startAnimation(animation);
    }

    private void toolbarAnimation()
    {
        if (mRlToolbar.getVisibility() == View.GONE)
        {
            topAnimationIn();
        } else
        {
            // Manual hiding cancels any queued mRunable first, so it cannot run a second fade-out
            // later.
            mHandler.removeCallbacks(mRunable);
            topAnimationOut();
        }
    }

    /**
     * Posting this to mHandler hides the bars through the same fade-out as a manual toggle.
     */
    private class AnimationRuanable implements Runnable
    {

        @Override
        public void run()
        {
            topAnimationOut();
        }

    }

    /**
     * 重新调整视频view的大小
     */
    public void freshVideoView()
    {
        // Fits the TextureView inside the root while keeping mfRatio. Example: root 1080x1920 and
        // video 1920x1080 give mfRatio 0.5625 and viewRate 1.78, so the video fills the width at
        // 1080x607. A root of 1920x1000 gives viewRate 0.52, so the video fills the height at
        // 1777x1000.
        int viewWidth = mView.getMeasuredWidth();
        int viewHeight = mView.getMeasuredHeight();
        if (viewWidth == lastViewWidth && viewHeight == lastViewHeight)
        {
            return;
        }
        // Until the video size is known, the method returns before caching the view size, so a
        // later layout pass or onVideoSizeChanged can still apply the fit.
        if (mVideoWidth == 0 || mVideoHeight == 0)
            return;
        lastViewWidth = viewWidth;
        lastViewHeight = viewHeight;

        float viewRate = (float) mView.getMeasuredHeight() / mView.getMeasuredWidth();
        // The cast requires the TextureView's parent in show_video_view to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        if (viewRate > mfRatio)
        {
            //按宽度适配
            params.width = mView.getMeasuredWidth();
            params.height = (int) (params.width * mfRatio);
        } else
        {
            //按高度适配
            params.height = mView.getMeasuredHeight();
            params.width = (int) (params.height / mfRatio);
        }
        mVideoView.setLayoutParams(params);
    }

    public void addVolume()
    {
        // Volume moves in steps of 0.1 and is clamped to 0..1, starting from the 0.5 set when the
        // player is created. Without a player only the stored value changes.
        lastVolume += 0.1f;
        if (lastVolume > 1.0f)
        {
            lastVolume = 1.0f;
        }
        if (mMediaPlayer != null)
            mMediaPlayer.setVolume(lastVolume, lastVolume);
    }

    public void subVolume()
    {
        // Mirrors addVolume downward, with the clamp catching any step that lands below 0.
        lastVolume -= 0.1f;
        if (lastVolume < 0.0f)
        {
            lastVolume = 0.0f;
        }
        if (mMediaPlayer != null)
            mMediaPlayer.setVolume(lastVolume, lastVolume);
    }

    private boolean mIsDragging = false;

    public void setmOnOutListener(OnOutListener mOnOutListener)
    {
        this.mOnOutListener = mOnOutListener;
    }

    public void setVideoPath(String path)
    {

    }

    public static interface OnOutListener
    {
        /**
         * 用户要退出或者完成的时候回调这个函数
         * @param bOut 为true表示点击退出或播放完成,为false表示该视频播放异常
         */
        void onOut(boolean bOut);
    }

    TextureView.SurfaceTextureListener mSurfaceTextureListener;

    /**
     * Runs on its own thread with no Looper, so MediaPlayer delivers its listener callbacks on the
     * main Looper.
     */
    private class PlayerVideo extends Thread
    {

        @Override
        public void run()
        {
            try
            {
                File file = new File(msPath);
                // A missing file here ends the thread without calling the listener.
                if (!file.exists())
                    return;
                Log.v("ccc", "播放路径:" + file.getAbsolutePath());
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setVolume(0.5f, 0.5f);
                // Seeds the value that addVolume and subVolume step from.
                lastVolume = 0.5f;
                mMediaPlayer.setDataSource(file.getAbsolutePath());
                // surface is set by the posted runnable in PrepareRunable just before this thread
                // starts.
                mMediaPlayer.setSurface(surface);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener()
                {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
                    {
                        Log.v("ccc", "onVideoSizeChanged:" + width + "x" + height);
                        // Only refits the layout. mfRatio and the stored video size keep the
                        // values PrepareRunable read from the frame.
                        freshVideoView();
                    }
                });
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    public void onPrepared(MediaPlayer mp)
                    {
                        mIvPause.setImageResource(R.drawable.pause);
                        mMediaPlayer.start();
                        mp.setLooping(false);
                        // The duration in ms becomes the seek bar max, so progress, seekTo and
                        // stringForTime all share millisecond units.
                        mnMax = mMediaPlayer.getDuration();
                        mSeekBar.setMax(mnMax);
                        mTvPlayTime.setText(stringForTime(0));//更新已播放时间
                        mTvAllTime.setText(stringForTime(mnMax));
                        Log.v("ccc", "onPrepared");
                        // Set last, so the UI handlers treat the player as unprepared until the
                        // seek bar and labels are initialised.
                        isVideoPrepared = true;
                    }
                });
                mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
                {
                    @Override
                    public void onSeekComplete(MediaPlayer mp)
                    {
                        Log.v("ccc", "onSeekComplete");
                        // Every finished seek restarts playback, both from the seek bar and from
                        // any other seekTo caller.
                        mp.start();
                        mIvPause.setImageResource(R.drawable.pause);
                    }
                });

                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer arg0)
                    {
                        Log.v("ccc", "onCompletion");
                        mIvPause.setImageResource(R.drawable.play);
                        // The seek bar resets on completion before the listener is told with true.
                        mSeekBar.setProgress(0);
                        if (mOnOutListener != null)
                        {
                            mOnOutListener.onOut(true);
                        }
                    }
                });
                // Blocks this thread until preparation ends. Failures land in the catch and report
                // false to the listener.
                mMediaPlayer.prepare();
            } catch (Exception e)
            {
                e.printStackTrace();
                if (mOnOutListener != null)
                {
                    mOnOutListener.onOut(false);
                }
            }
        }
    }

    private int mnMax;

    /**
     * Splits ms into h, m, s. Example: 3725000 gives 3725 s, so hours 1, minutes 2 and seconds 5
     * yield "1:02:05", while 65000 yields "01:05". Hours stay unbounded.
     */
    private String stringForTime(int timeMs)
    {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;

        int minutes = totalSeconds / 60 % 60;

        int hours = totalSeconds / 3600;

        // 清空上一次格式化的内容
        mFormatBuilder.setLength(0);

        if (hours > 0)
        {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else
        {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Runs on a worker thread started from onSurfaceTextureAvailable. It reports false when the
     * file is missing, no frame can be read, or an exception occurs.
     */
    private class PrepareRunable implements Runnable
    {
        @Override
        public void run()
        {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try
            {

                File file = new File(msPath);
                if (!file.exists())
                {
                    if (mOnOutListener != null)
                        mOnOutListener.onOut(false);
                    return;
                }
                Uri uri = Uri.fromFile(file);
                retriever.setDataSource(mContext, uri);
                // With no time argument the retriever returns some frame of the video; only its
                // pixel size is used.
                Bitmap bitmap = retriever.getFrameAtTime();
                if (bitmap == null)
                {
                    Log.e("ShowSnapshotVideo", "can not get the info  by the path");
                    if (mOnOutListener != null)
                        mOnOutListener.onOut(false);
                    return;
                }
                mVideoWidth = bitmap.getWidth();
                mVideoHeight = bitmap.getHeight();
                bitmap.recycle();
                // For a 1280x720 frame this gives 0.5625, the same height-to-width form as the
                // 9/16 default.
                mfRatio = (float) mVideoHeight / mVideoWidth;
                Log.v("ccc", "初始化视频源的信息:" + mVideoWidth + "x" + mVideoHeight + " rate:" + mfRatio);
                int nCount = 0;
                // Waits at most 50 tries of 20 ms, about one second, for the texture. After that
                // the thread ends without creating a player or calling the listener.
                while (mSurfaceTexture == null)
                {
                    nCount++;
                    if (nCount > 50)
                        return;
                    try
                    {
                        Thread.sleep(20);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (mSurfaceTexture != null)
                {
                    // The Surface and the player thread are created from mHandler's thread rather
                    // than this worker.
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            surface = new Surface(mSurfaceTexture);
                            Log.v("ccc", "开启一个线程去播放视频");
                            new PlayerVideo().start();
                        }
                    });
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                if (mOnOutListener != null)
                {
                    mOnOutListener.onOut(false);
                }
            } finally
            {
                try
                {
                    // Runs on every path, including the early returns, so the retriever is always
                    // released.
                    retriever.release();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
