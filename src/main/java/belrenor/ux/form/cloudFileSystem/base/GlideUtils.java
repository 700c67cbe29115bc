/*
 * Static helpers for Glide caches and video frames: clearing memory and disk caches, grabbing a
 * frame from a video file, and computing the disk cache file name Glide would use for a uri loaded
 * at 1920 by 1080. The cache name is a SHA-256 digest over the signature, the uri, the size and
 * fixed decoder, transform and encoder ids, hex-encoded, plus a file extension.
 */
package belrenor.ux.form.cloudFileSystem.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import belrenor.common.FileHelper;
import belrenor.libj.StringUtils;

public class GlideUtils {
    private static final String TAG = "GlideUtils";

    /**
     * 清理内存缓存  主线程
     */
    public static void clearMemoryCache(Context context) {
        // Glide requires memory clearing on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 清理磁盘缓存  子线程
     */
    public static void clearFileCache(final Context context) {
        // Glide refuses to clear the disk cache on the main thread, so the work runs on a new
        // thread and this method returns before it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }


    public static Bitmap getVideoThumbnail(String path, long timeUs) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // timeUs is in microseconds; OPTION_CLOSEST_SYNC picks the sync frame nearest that time.
        // Any failure, such as an unreadable path, returns null, and release runs in finally
        // either way, with its own errors only logged.
        try {
            //设置视频路径
            retriever.setDataSource(path);
            //获取指定时间下的图片
            Bitmap bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "getVideoThumbnail e:" + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, "getVideoThumbnail release e:" + e);
            }
        }

    }

    /**
     * 获取Glide3 SafeCache文件名称
     * <p>
     * Glide.load($uri)
     * .diskCacheStrategy(DiskCacheStrategy.ALL)
     * .override(1920, 1080)
     * .into(imageView);
     * <p>
     * //文件存在Glide目录下/cache/image_manager_disk_cache/xxx.0文件内
     * //Uri转换生成的文件名,可以从这个文件查看是否已经CASH到Glide的缓存目录中
     *
     * @param uri    源文件的Uri路径
     * @param width  加载的图片宽
     * @param height 加载的图片高
     * @return 文件名称
     */
    private static String getGlide3_SafeCacheKey(String uri, int width, int height) {
        // Width and height go in as two big-endian 4-byte ints; for 1920 and 1080 that is 00 00 07
        // 80 00 00 04 38.
        byte[] sizeBytes = ByteBuffer.allocate(8).putInt(width).putInt(height).array();
        try {
            // The update order below fixes the key; changing, adding or reordering any part gives
            // a different name that no longer matches cached files.
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            //Util.updateDiskCacheKey
            EmptySignature.obtain().updateDiskCacheKey(messageDigest);
            //EmptySignature.updateDiskCacheKey
            messageDigest.update(uri.getBytes("UTF-8"));
            //EmptySignature.updateDiskCacheKey
            messageDigest.update(sizeBytes);
            //OriginalKey.updateDiskCacheKey
            messageDigest.update("".getBytes("UTF-8"));
            //Engine loadFromCache 缓存数据:
            messageDigest.update("ImageVideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap".getBytes("UTF-8"));
            //Encoder.getId();
            messageDigest.update("FitCenter.com.bumptech.glide.load.resource.bitmap".getBytes("UTF-8"));
            //Encoder.getId();
            messageDigest.update("BitmapEncoder.com.bumptech.glide.load.resource.bitmap".getBytes("UTF-8"));
            //SignatureKey.updateDiskCacheKey
            messageDigest.update("".getBytes("UTF-8"));
            final byte[] cacheKeyBytes = messageDigest.digest();
            // The 32-byte digest becomes 64 hex characters; either checked exception ends in a
            // null result.
            return Util.sha256BytesToHex(cacheKeyBytes);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "getGlide3_SafeCacheKey e:" + e);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.e(TAG, "getGlide3_SafeCacheKey e:" + e);
        }

        return null;
    }

    /**
     * 获取Glide3 SafeCache文件名称
     * 这种文件名称，是基于Uri加载的路径的不同生成的文件名称，同名的图片保存在其他目录，
     * 则生成的SafeCache文件ID就不同，因此同样的图片保存在不同的目录下将加载成不同的结果
     *
     * @param uri 源文件的Uri路径
     * @return 文件名称
     */
    public static String getSafeCacheFileName(String uri) {

        String ext = FileHelper.getExtensionName(uri);
        // Size is fixed at 1920 by 1080, so the name only matches images cached at that override
        // size.
        String fileName = getGlide3_SafeCacheKey(uri, 1920, 1080);

        if (fileName != null) {
            // A non-empty extension from the uri is appended after a dot, else .0; a null key is
            // returned unchanged.
            fileName += !StringUtils.isEmpty(ext) ? "." + ext : ".0";
        }
        return fileName;
    }
}
