/*
 * Shared loader that builds thumbnails from local image and video files and from base64 JPEG data.
 * loadNativeImage returns a cached bitmap at once; otherwise it queues a background decode on a
 * nine-thread pool and returns null. When a decode finishes, the result reaches the callback
 * through a Handler created on the calling thread, and a non-null bitmap is stored in an LRU
 * memory cache keyed by path or uuid. A synchronized list of in-flight keys stops loadNativeImage
 * from queuing the same key twice.
 */
package belrenor.ux;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import belrenor.common.Common;
import belrenor.common.MediaHelper;

public class NativeImageLoader {
    private static final String TAG = "NativeImageLoader";

    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * A singleton created eagerly; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static NativeImageLoader mInstance = new NativeImageLoader();

    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(9);

    private List<String> mListThumbRequestPath = Collections.synchronizedList(new ArrayList<String>());   //正在请求缩略图的本地路径/uuid列表

    private NativeImageLoader() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // The cache budget is a quarter of the maximum heap, counted in KB. For example, a 256 MB
        // heap gives 262144 KB, so the cache holds 65536 KB.
        final int cacheSize = maxMemory / 4;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Entry size is counted in KB to match the budget. For example, a 1000x1000
                // ARGB_8888 bitmap has 4000 row bytes, giving 4000 * 1000 / 1024 = 3906.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public void delete(String key){
        synchronized(mMemoryCache){
            mMemoryCache.remove(key);
        }
    }

    public void deleteRequest(String path){
        synchronized (mListThumbRequestPath){
            mListThumbRequestPath.remove(path);
        }
    }

    public static NativeImageLoader getInstance() {
        return mInstance;
    }

    public interface NativeImageCallBack {
        /**
         * @param bitmap bitmap
         * @param path local path
         * @param fileType 0:Picture  1:Video
         */
        void onImageLoader(Bitmap bitmap, String path, int fileType);
    }

    /**
     * @description 加载本地图片
     */
    public Bitmap loadNativeImage(final String path,
                                  final NativeImageCallBack callBack) {
        return loadNativeImage(path, null, callBack);
    }

    public Bitmap loadNativeImage(final String path, final Point mPoint,
                                  final NativeImageCallBack callBack) {
        Bitmap bitmap = getBitmapFromMemCache(path);
        if (null == bitmap && !mListThumbRequestPath.contains(path)) {
            requestNativeImage(path, mPoint, callBack);
        }
        return bitmap;
    }

    //从源文件生成缩略图
    public void requestNativeImage(final String path, final Point mPoint,
                                   final NativeImageCallBack callBack) {
        // A Handler built without a Looper binds to the calling thread's Looper. This method
        // therefore has to be called from a thread that has one, and the callback runs on that
        // thread.
        final Handler mHander = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callBack.onImageLoader((Bitmap) msg.obj, path, msg.arg1);
            }
        };

        // The key is marked before the task is queued, so a loadNativeImage call for the same path
        // in the meantime sees it as in flight.
        mListThumbRequestPath.add(path);
        mImageThreadPool.execute(new Runnable() {
            public void run() {
                Bitmap mBitmap = null;
                Log.v(TAG, "正在生成本文件缩略图:"+path);

                FileType fileType;
                if (MediaHelper.isImageFileType(path)){
                    fileType = FileType.Picture;
                }else if (MediaHelper.isVideoFileType(path)){
                    fileType = FileType.Video;
                }else {
                    //不支持的类型
                    mListThumbRequestPath.remove(path);
                    return;
                }

                // A null point gives sizes of 0, which means a full-size image decode
                // (computeScale returns 1) and a video thumbnail that is not rescaled.
                int width = null == mPoint ? 0 : mPoint.x;
                int height = null == mPoint ? 0 : mPoint.y;
                mBitmap = decodeThumbBitmapForFile(path, width, height, fileType);

                // The key is cleared before the result is posted, so by the time the callback runs
                // the key no longer counts as in flight.
                mListThumbRequestPath.remove(path);

                Message msg = mHander.obtainMessage();
                msg.obj = mBitmap;
                // arg1 carries the file type expected by the callback: 0 for a picture, 1 for a
                // video.
                msg.arg1 = (fileType==FileType.Picture) ? 0 : 1;
                mHander.sendMessage(msg);

                if (mBitmap != null) {
                    Log.v(TAG, "生成成功!加入缓存:"+path);
                    addBitmapToMemoryCache(path, mBitmap);
                }
                else {
                    Log.v(TAG, "生成失败:"+path);
                }
            }
        });
    }

    public void requestDecodeBase64(final String uuid, final String jpegData,
                                    final NativeImageCallBack mCallBack) {
        final Handler mHander = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mCallBack.onImageLoader((Bitmap) msg.obj, uuid, 0);
            }
        };

        // Base64 requests share the in-flight list and the cache with file paths, so uuids and
        // paths live in one key space.
        mListThumbRequestPath.add(uuid);
        mImageThreadPool.execute(new Runnable() {
            public void run() {
                Bitmap mBitmap = null;

                mBitmap = Common.decodeBase64(jpegData);

                mListThumbRequestPath.remove(uuid);

                Message msg = mHander.obtainMessage();
                msg.obj = mBitmap;
                // arg1 is left at its default here, and the callback is always given type 0.
                mHander.sendMessage(msg);

                if (mBitmap != null) {
                    addBitmapToMemoryCache(uuid, mBitmap);
                }
            }
        });

    }

    public boolean isBeingRequest(String filePath){
        return mListThumbRequestPath.contains(filePath);
    }
    public enum FileType{
        Picture, Video
    }
    public static Bitmap getVideoThumbnail(String path, int dstWidth, int dstHeight, int kind) {
        Log.v(TAG, "getVideoThumbnail:"+path+", width:"+dstWidth+", height:"+dstHeight);
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        // The thumbnail is rescaled only when both target sizes are positive.
        // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the full-size frame.
        if (null!=bitmap && dstWidth > 0 && dstHeight > 0){
            bitmap = ThumbnailUtils.extractThumbnail(bitmap,dstWidth,dstHeight,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
    private void addBitmapToMemoryCache(String path, Bitmap bitmap) {
        // The first bitmap cached for a key is kept; later results for the same key are dropped.
        if (getBitmapFromMemCache(path) != null || bitmap == null) {
            return;
        } else {
            mMemoryCache.put(path, bitmap);
        }
    }

    /**
     * @description 从缓存中获取图片
     */
    public Bitmap getBitmapFromMemCache(String path) {
        return mMemoryCache.get(path);
    }

    private Bitmap decodeThumbBitmapForFile(String path, int viewWidth,
                                            int viewHeight, FileType type) {
        if (type==FileType.Picture){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only pass fills outWidth and outHeight without allocating pixels, so the
            // sample size can be computed before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = computeScale(options, viewWidth, viewHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }else if (type==FileType.Video){
            return getVideoThumbnail(path, viewWidth, viewHeight, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        return null;
    }

    /**
     * Picks the smaller of the rounded width and height ratios. For example, a 4000x3000 image for
     * a 400x400 view gives widthScale 10 and heightScale round(7.5) = 8, so the result is 8.
     * BitmapFactory uses a power-of-two value based on this.
     */
    private int computeScale(BitmapFactory.Options options, int viewWidth, int viewHeight) {
        int inSampleSize = 1;
        if (viewWidth == 0 || viewHeight == 0) {
            return inSampleSize;
        }
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        if (bitmapWidth > viewWidth || bitmapHeight > viewHeight) {
            int widthScale = Math.round((float) bitmapWidth / (float) viewWidth);
            int heightScale = Math.round((float) bitmapHeight / (float) viewHeight);
            if (widthScale < heightScale) {
                inSampleSize = widthScale;
            } else {
                inSampleSize = heightScale;
            }

        }
        return inSampleSize;
    }
}
