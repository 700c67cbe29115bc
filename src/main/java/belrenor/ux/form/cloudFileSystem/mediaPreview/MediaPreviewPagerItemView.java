/*
 * Shows one page of a media preview pager: a local file is drawn straight from its path, while a
 * cloud file is first downloaded to a cache file and then drawn from the path the downloader
 * reports. startLoadPath and startLoadUrl both branch on the type code set through setFileType.
 * Type 2 with a GIF extension is animated via showGif. Type 3 gets a frame from
 * GlideUtils.getVideoThumbnail. Type 4 and office documents only reveal the play button, whose tag
 * carries what the play listener reads. Other types are decoded as bitmaps into the zoomable
 * PhotoView. mCacheBreakPointDownloader holds the one download in flight, and callbacks compare it
 * by identity so a superseded download does not clear or overwrite the newer one's state.
 */
package belrenor.ux.form.cloudFileSystem.mediaPreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

import belrenor.castbox.controller.pro.R;
import belrenor.common.FileHelper;
import belrenor.http.BreakPointDownloader;
import belrenor.http.client.NetDownloaderUtils;
import belrenor.liba.CustomApplication;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;
import belrenor.ux.form.cloudFileSystem.base.GlideUtils;

/*
 * 本地文件/云空间文件预览界面
 */
public class MediaPreviewPagerItemView extends BaseViewFrame {

    /**
     * Stay null until setupUiHandlers binds them, which is why the listener setters check for null
     * before attaching.
     */
    public PhotoView mPhotoView;
    public ImageView mIvBtnPlayIcon;
    public ImageView mIvLoading;
    /**
     * Listeners handed in by the owner are kept here and attached at once only if the target view
     * is already bound; mPlayClickListener is attached again whenever a finished download reveals
     * the play button.
     */
    private OnPhotoTapListener mOnPhotoTapListener;
    private OnViewTapListener mOnViewTapListener;
    private View.OnClickListener mPlayClickListener;
    /**
     * Pager index, used only in log lines to tell pages apart.
     */
    private int mPosition;
    /**
     * Read when a load starts and again when a download finishes, so changing it while a download
     * runs changes how that download's result is shown.
     */
    private int mFileType;
    private boolean mIsLocalFile;
    private FileModuleDefines.FileBean mFileBean;

    /**
     * Download currently feeding this page, or null when none runs; replaced by startLoadUrl,
     * cleared by stopLoad, and cleared by the download's own end notification only while it is
     * still the current one.
     */
    private BreakPointDownloader mCacheBreakPointDownloader;

    public MediaPreviewPagerItemView(Context context) {
        super(context);
        loadLayout(null, false, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_media_preview_viewpager_item;
    }

    @Override
    public void setupUiHandlers() {
        // The loaders use mIvBtnPlayIcon and mIvLoading without null checks, so these lookups must
        // have run before any load starts.
        mPhotoView = (PhotoView) getRootView().findViewById(R.id.photoView);
        mIvBtnPlayIcon = (ImageView) getRootView().findViewById(R.id.ivBtnPlayIcon);
        mIvLoading = (ImageView) getRootView().findViewById(R.id.loading);
    }

    @Override
    public void setupUiEvents() {

    }

    @Override
    public void setupStrings() {

    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
        if (mPhotoView != null) {
            mPhotoView.setOnPhotoTapListener(listener);
        }
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mOnViewTapListener = listener;
        if (mPhotoView != null) {
            mPhotoView.setOnViewTapListener(listener);
        }
    }

    /**
     * Attached now if the button exists; onDownloadSuccessful attaches the stored value again when
     * it shows the button.
     */
    public void setPlayClickListener(View.OnClickListener listener) {
        mPlayClickListener = listener;
        if (mIvBtnPlayIcon != null) {
            mIvBtnPlayIcon.setOnClickListener(mPlayClickListener);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setFileType(int fileType) {
        mFileType = fileType;
    }

    public void setIsLocalFile(boolean isLocalFile) {
        mIsLocalFile = isLocalFile;
    }

    public void setData(FileModuleDefines.FileBean fileBean) {
        mFileBean = fileBean;
    }

    public ImageView getIvBtnPlayIcon() {
        return mIvBtnPlayIcon;
    }

    public PhotoView getPhotoView() {
        return mPhotoView;
    }

    /**
     * 停止预览加载
     */
    public void stopLoad() {
        // Hides the spinner, cancels the in-flight download with the pause reason and drops the
        // reference, then clears any Glide request on the PhotoView so a decode finishing later
        // cannot draw into a stopped page.
        hideLoadingView();

        Log.d(TAG, "stopLoad enter ,position:" + mPosition + ",mCacheBreakPointDownloader:" + mCacheBreakPointDownloader);
        // Nulling the field here means the cancelled download's posted cancel step finds null and
        // puts the error thumbnail in place.
        if (mCacheBreakPointDownloader != null) {
            mCacheBreakPointDownloader.cancelTask(BreakPointDownloader.CancelReason.REASON_PAUSE_DOWNLOAD.ordinal());
            mCacheBreakPointDownloader = null;
        }

        if (mPhotoView != null) {
            Glide.clear(mPhotoView);
        }
    }

    /**
     * 开始预览加载
     *
     * @param name  文件名
     * @param path  文件路径
     * @param extra 扩展名
     */
    public void startLoadPath(final String name, final String path, final String extra) {
        Log.d(TAG, "startLoadPath enter ,position:" + mPosition + ",path:" + path + ",name:" + name + ",extension:" + extra);
        // A null path logs and returns without touching any view.
        if (path == null) {
            Log.e(TAG, "startLoadPath abnormal exit ,path:" + path);
            return;
        }

        // Both overlays start hidden; the loading view is never shown for local files, which is
        // why the first-frame call below passes false for bStopLoading.
        mIvBtnPlayIcon.setVisibility(View.GONE);
        mIvLoading.setVisibility(View.GONE);

        // getVideoThumbnail is called synchronously inside showVideoFirstFramePic, so it runs on
        // this new thread and only the view update is posted back.
        if (mFileType == 3) {
            new Thread(new Runnable() {// 启动一个线程获取视频第一帧图片
                @Override
                public void run() {
                    showVideoFirstFramePic(name, path, false);
                }
            }).start();
            return;
        } else if (mFileType == 2) {
            // The extension is upper-cased before comparing, so "gif" and "Gif" both match; a null
            // or different extension falls through to showPic.
            if (extra != null && extra.toUpperCase().equals("GIF")) {
                showGif(path);
                return;
            }
        } else if (mFileType == 4 || mFileType == 3) {
            // Here the tag is the raw path string, while the office branch and the download paths
            // tag a FileBean.
            mIvBtnPlayIcon.setVisibility(View.VISIBLE);
            mIvBtnPlayIcon.setTag(path);
            return;
        } else if (FileModuleDefines.isOfficeDocument(mFileType)) {
            mIvBtnPlayIcon.setVisibility(View.VISIBLE);
            mIvBtnPlayIcon.setTag(buildFileBean(name, path));
            return;
        }
        // Reached by type 2 without a GIF extension and by every type not matched above.
        showPic(path);
    }

    private void showLoadingView() {
        Log.d(TAG, "showLoadingView enter ,position:" + mPosition + ",mFileType:" + mFileType);
        mIvLoading.setVisibility(View.VISIBLE);
        // Glide loads the drawable into the small loading view; hideLoadingView clears this
        // request again.
        Glide.with(mContext).load(R.drawable.network_loading).into(mIvLoading);
    }

    private void hideLoadingView() {
        Log.d(TAG, "hideLoadingView enter ,position:" + mPosition + ",mFileType:" + mFileType);
        mIvLoading.setVisibility(View.GONE);
        // Clearing the Glide request releases it on top of hiding the view; stopLoad and the
        // download end paths come through here.
        Glide.clear(mIvLoading);
        Log.d(TAG, "hideLoadingView exit ,position:" + mPosition + ",mFileType:" + mFileType);
    }

    /**
     * 开始预览加载
     *
     * @param url       云空间文件服务器url
     * @param name      文件名
     * @param extra     扩展名
     * @param fileSize  文件大小
     */
    public void startLoadUrl(final String url, final String authToken, final String name, final String extra, final long fileSize) {
        Log.d(TAG, "startLoadUrl enter ,position:" + mPosition + ",url:" + url + ",name:" + name + ",extension:" + extra + ",fileSize:" + fileSize + ",mCacheBreakPointDownloader:" + mCacheBreakPointDownloader);
        // A null url logs and returns before the cancel below, so any earlier download keeps
        // running.
        if (url == null) {
            Log.e(TAG, "startLoadUrl abnormal exit ,url:" + url);
            return;
        }

        mIvBtnPlayIcon.setVisibility(View.GONE);
        showLoadingView();

        // The old download is cancelled and dropped before the new one is stored; its later cancel
        // step then finds the new task in the field and leaves this page's spinner alone.
        if (mCacheBreakPointDownloader != null) {
            mCacheBreakPointDownloader.cancelTask(BreakPointDownloader.CancelReason.REASON_PAUSE_DOWNLOAD.ordinal());
            mCacheBreakPointDownloader = null;
        }
        mCacheBreakPointDownloader = downCacheFile(url, name, null, extra, fileSize);
    }

    /**
     * 从服务器下载缓存文件
     *
     * @param url           网络URL
     * @param cacheFileName 缓存文件名
     * @param hashKey       哈希key
     * @param extra         扩展名
     * @param fileSizeByte  文件大小
     */
    private BreakPointDownloader downCacheFile(final String url, final String cacheFileName, final String hashKey, final String extra, final long fileSizeByte) {
        // One-element array lets the anonymous notify refer to the downloader object, which exists
        // only once executeCacheFileDownloadTask returns; the identity checks read it inside
        // posted runnables.
        final BreakPointDownloader[] task = new BreakPointDownloader[1];
        BreakPointDownloader.IDownloadNotify notify = new BreakPointDownloader.IDownloadNotify() {

            public void notifyProgress(int status, int error, long currentSize, long totalSize, long speed, double percent, String response) {
                Log.d(TAG, "downCacheFile notifyProgress ,position:" + mPosition + ",status:" + status);
                // Any status other than TRANSFER_START posts a clearing step that runs on the main
                // thread and nulls the field only if it still points at this task, so a newer
                // download keeps its reference.
                if (status != BreakPointDownloader.TransferAction.TRANSFER_START.ordinal()) {
                    getRootView().post(new Runnable() {
                        public void run() {
                            Log.d(TAG, "downCacheFile: ,position:" + mPosition + ", end download");
                            if (mCacheBreakPointDownloader == task[0]) {
                                mCacheBreakPointDownloader = null;
                            }
                        }
                    });
                }
                // Failure ends in the error thumbnail, and so does a cancel unless a newer download
                // has replaced this one. On completion, the response
                // string is passed on as the local path of the cached file.
                if (status == BreakPointDownloader.TransferAction.TRANSFER_FAILURE.ordinal()) {//下载缓存失败
                    onDownloadFailure();
                    return;
                } else if (status == BreakPointDownloader.TransferAction.TRANSFER_COMPLETE.ordinal()) {//下载缓存完成
                    onDownloadSuccessful(cacheFileName, response, extra);
                } else if (status == BreakPointDownloader.TransferAction.TRANSFER_CANCEL.ordinal()) {//下载缓存取消
                    getRootView().post(new Runnable() {
                        public void run() {
                            // Example: A is cancelled by stopLoad, the field is null, and A's
                            // error thumbnail appears; A is cancelled by startLoadUrl, which has
                            // stored B, so the field holds B and nothing changes here.
                            if (mCacheBreakPointDownloader == null || mCacheBreakPointDownloader == task[0]) {
                                hideLoadingView();
                                if (mPhotoView != null) {
                                    mPhotoView.setImageResource(R.drawable.pic_thumb_error);
                                }
                            }
                        }
                    });
                }
            }
        };
        // The task is started before it is stored, and the same object is both returned to the
        // caller and kept in task[0].
        task[0] = NetDownloaderUtils.getInstance().executeCacheFileDownloadTask(null, url, cacheFileName, null, notify);
        return task[0];
    }

    private void onDownloadFailure() {
        // Unlike the cancel branch, this shows the error thumbnail without checking whether the
        // download is still the current one.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
                if (mPhotoView != null) {
                    mPhotoView.setImageResource(R.drawable.pic_thumb_error);
                }
            }
        });
    }

    /**
     * path is the response string the downloader passed with its completion status.
     */
    private void onDownloadSuccessful(final String name, final String path, final String extra) {
        Log.d(TAG, "onDownloadSuccessful ,position:" + mPosition + ",cacheName:" + name + ",cachePath:" + path + ",extension:" + extra + ",mFileType:" + mFileType);

        // Type 3 extracts its frame on whatever thread delivered the notification and has
        // showVideoFirstFramePic hide the spinner in its posted step.
        if (mFileType == 3) {
            showVideoFirstFramePic(name, path, true);
            return;
        }
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                // Every remaining type hides the spinner first, before choosing how to show the
                // cached file.
                hideLoadingView();
                if (mFileType == 2) {
                    if (extra != null && extra.toUpperCase().equals("GIF")) {
                        showGif(path);
                        return;
                    }
                } else if (mFileType == 4 || mFileType == 3) {
                    mIvBtnPlayIcon.setVisibility(View.VISIBLE);
                    // The tag is a FileBean built from the cache name and path, and the stored
                    // play listener is attached again.
                    mIvBtnPlayIcon.setTag(buildFileBean(name, path));
                    mIvBtnPlayIcon.setOnClickListener(mPlayClickListener);
                    return;
                } else if (FileModuleDefines.isOfficeDocument(mFileType)) {
                    mIvBtnPlayIcon.setVisibility(View.VISIBLE);
                    mIvBtnPlayIcon.setTag(buildFileBean(name, path));
                    mIvBtnPlayIcon.setOnClickListener(mPlayClickListener);
                    return;
                }
                showPic(path);
            }
        });
    }

    private void showGif(final String path) {
        Log.d(TAG, "showGif enter ,position:" + mPosition + " path:" + path);
        if (path == null) {
            Log.e(TAG, "showGif abnormal exit ,position:" + mPosition + " path:" + path);
            return;
        }
        // Disk caching is off and the signature includes the file's last-modified time, so a
        // rewritten file at the same path gets a new memory-cache key instead of a stale hit;
        // File.lastModified gives 0 for a missing file.
        final File file = new File(path);
        Glide.with(mContext).load(file).asGif().error(R.drawable.pic_thumb_error).dontAnimate()
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE)        // 不使用磁盘缓存
                .signature(new MediaStoreSignature("image/gif", file.lastModified(), 0)).listener(new RequestListener<File, GifDrawable>() {
            // Returning false from both listener methods lets Glide carry on with its normal
            // handling, so the GIF or the error drawable is still set on the PhotoView.
            @Override
            public boolean onException(Exception e, File model, Target<GifDrawable> target, boolean b) {
                Log.e(TAG, "showGif onException,position:" + mPosition + " path:" + path + ",e:" + e + "b:" + b);
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, File model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                Log.d(TAG, "showGif onResourceReady,position:" + mPosition + " path:" + path + ",b:" + isFromMemoryCache + ",b1:" + isFirstResource);
                return false;
            }
        }).into(mPhotoView);
    }

    private void showPic(final String path) {
        Log.d(TAG, "showPic enter ,position:" + mPosition + " path:" + path);
        if (path == null) {
            Log.e(TAG, "showPic abnormal exit ,position:" + mPosition + " path:" + path);
            return;
        }
        final File file = new File(path);
        // The mime type only feeds the cache signature; it does not choose how the file is
        // decoded, which asBitmap fixes.
        String mimeType = FileHelper.getMimeType(file.getName());
        Glide.with(mContext).load(file).asBitmap().error(R.drawable.pic_thumb_error).dontAnimate()
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).signature(new MediaStoreSignature(mimeType, file.lastModified(), 0))
                .listener(new RequestListener<File, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<Bitmap> target, boolean b) {
                        Log.e(TAG, "showPic onException ,position:" + mPosition + " path:" + path + ",e:" + e + "b:" + b);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        Log.d(TAG, "showPic onResourceReady ,position:" + mPosition + " path:" + path + ",b:" + isFromMemoryCache + ",b1:" + isFirstResource);
                        return false;
                    }
                }).into(new BitmapImageViewTarget(mPhotoView) {
            // Target overrides each log the lifecycle call and defer to BitmapImageViewTarget,
            // which sets the bitmap or error drawable on the PhotoView.
            @Override
            protected void setResource(Bitmap resource) {
                Log.e(TAG, "showPic setResource ,position:" + mPosition + " path:" + path + ",resource:" + resource);
                super.setResource(resource);
            }

            @Override
            public Drawable getCurrentDrawable() {
                Drawable drawable = super.getCurrentDrawable();
                Log.e(TAG, "showPic getCurrentDrawable ,position:" + mPosition + " path:" + path + ",drawable:" + drawable);
                return drawable;
            }

            @Override
            public void setDrawable(Drawable drawable) {
                Log.e(TAG, "showPic setDrawable ,position:" + mPosition + " path:" + path + ",drawable:" + drawable);
                super.setDrawable(drawable);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                Log.e(TAG, "showPic onLoadStarted ,position:" + mPosition + " path:" + path + ",placeholder:" + placeholder);
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Log.e(TAG, "showPic onLoadFailed ,position:" + mPosition + " path:" + path + ",errorDrawable:" + errorDrawable + ",e:" + e);
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                Log.e(TAG, "showPic onLoadCleared ,position:" + mPosition + " path:" + path + ",placeholder:" + placeholder);
                super.onLoadCleared(placeholder);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Log.e(TAG, "showPic onResourceReady ,position:" + mPosition + " path:" + path + ",resource:" + resource);
                super.onResourceReady(resource, glideAnimation);
            }

            @Override
            public void onStart() {
                Log.e(TAG, "showPic onStart ,position:" + mPosition + " path:" + path);
                super.onStart();
            }

            @Override
            public void onStop() {
                Log.e(TAG, "showPic onStop ,position:" + mPosition + " path:" + path);
                super.onStop();
            }

            @Override
            public void onDestroy() {
                Log.e(TAG, "showPic onDestroy ,position:" + mPosition + " path:" + path);
                super.onDestroy();
            }
        });
    }

    private void showVideoFirstFramePic(final String name, final String path, final boolean bStopLoading) {
        Log.d(TAG, "showVideoFirstFramePic enter ,position:" + mPosition + ",name:" + name + " path:" + path + ",bStopLoading:" + bStopLoading);
        // A null path returns before posting anything, so a call with bStopLoading true leaves the
        // loading view visible.
        if (path == null) {
            Log.d(TAG, "showVideoFirstFramePic abnormal exit ,position:" + mPosition + ",name:" + name + " path:" + path + ",bStopLoading:" + bStopLoading);
            return;
        }
        // Runs on the caller's thread: the worker thread from startLoadPath or the notification
        // thread from onDownloadSuccessful.
        final Bitmap videoBitmap = GlideUtils.getVideoThumbnail(path, 0);

        getRootView().post(new Runnable() {
            @Override
            public void run() {
                // Only the download path shows a spinner, so only it asks for it to be hidden.
                if (bStopLoading) {
                    hideLoadingView();
                }

                // A null frame gets the error thumbnail, but the play button is still shown and
                // tagged below.
                if (videoBitmap != null) {
                    mPhotoView.setImageBitmap(videoBitmap);
                } else {
                    mPhotoView.setImageResource(R.drawable.pic_thumb_error);
                    Log.e(TAG, "showVideoFirstFramePic onLoadFailed ,position:" + mPosition + " path:" + path);
                }


                mIvBtnPlayIcon.setVisibility(View.VISIBLE);
                mIvBtnPlayIcon.setTag(buildFileBean(name, path));
            }
        });
    }

    /**
     * The type is read from mFileType when called, which for posted runnables is when they run,
     * not when the download ended.
     */
    private FileModuleDefines.FileBean buildFileBean(String name, String path) {
        FileModuleDefines.FileBean fileBean = new FileModuleDefines.FileBean();
        fileBean.type = mFileType;
        fileBean.name = name;
        fileBean.path = path;
        return fileBean;
    }

    public void showToast(int resourceId) {
        // Resolves the string resource with the view's context and passes the text to the overload
        // below.
        showToast(mContext.getString(resourceId));
    }

    public void showToast(String message) {
        // The message goes through CustomApplication.sendMessage with code 3; this view does not
        // display anything itself.
        CustomApplication.getInstance().sendMessage(3, message);
    }

}
