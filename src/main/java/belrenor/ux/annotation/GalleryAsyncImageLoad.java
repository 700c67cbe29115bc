/*
 * Loads gallery thumbnails off the UI thread and caches them in a map of soft references keyed by
 * the caller's string. loadBitmap returns a cached bitmap at once. Otherwise it starts a worker
 * thread and returns null. The worker decodes the file at the given index of the supplied list at
 * a reduced sample size, caches it, and posts it through a Handler bound to the calling thread's
 * looper, so the callback runs on that thread. A separate static helper builds a Drawable from a
 * URL's content.
 */
package belrenor.ux.annotation;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import belrenor.common.Common;

/**
 * 异步图像加载类
 */
public class GalleryAsyncImageLoad {
    private HashMap<String, SoftReference<Bitmap>> imageCache = null;
    private List<File> list = null;

    /**
     * 回调接口
     */
    public interface ImageCallback {
        public void imageLoaded(Bitmap imageDrawable, String imageUrl);
    }

    public GalleryAsyncImageLoad(List<File> list) {
        // One eighth of the maximum heap in kilobytes, used only as the map's initial capacity and
        // not as a size limit. For example, a 256 MB heap gives 262144 / 8 = 32768.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        imageCache = new HashMap<>(cacheSize);
        this.list = list;
    }

    /**
     * Returns 1 if either requested size is zero or the image already fits. Otherwise it rounds
     * the smaller of the two ratios to its square root and raises 2 to that power. Example:
     * 1600x1200 with a request of 270x202 gives ratios 6 and 6, then (int)(sqrt(6)+0.5) = 2, then
     * 2^2 = 4.
     */
    private int computeScale(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        int inSimpleSize = 1;
        if(reqWidth == 0 || reqHeight == 0){
            return inSimpleSize;
        }
        final int width = options.outWidth;
        final int height = options.outHeight;
        if (width > reqWidth || height > reqHeight) {
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            inSimpleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
            inSimpleSize = (int) (Math.sqrt((double) inSimpleSize) + 0.5);
            inSimpleSize = (int) Math.pow(2, inSimpleSize);
        }
        return inSimpleSize;
    }

    @SuppressLint("HandlerLeak")
    public Bitmap loadBitmap(final String imageUrl, final ImageCallback imageCallback, final int index) {
        // 如果缓存已经存在
        SoftReference<Bitmap> softReference;
        // The map is read here and written from the worker thread, so both sides lock on the map
        // itself.
        synchronized (imageCache) {
            softReference = imageCache.get(imageUrl);
        }
        // A soft reference whose bitmap has been cleared falls through to a fresh decode.
        if (softReference != null) {
            Bitmap drawable = softReference.get();
            if (drawable != null) {
                return drawable;
            }
        }
        // The no-argument Handler binds to the current thread's Looper, so loadBitmap must be
        // called on a thread that has one.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
            }
        };

        new Thread() {
            @Override
            public void run() {
                // With no list or an out-of-range index the thread just ends, and the callback is
                // never called.
                if(list == null || index >= list.size()){
                    return ;
                }

                String path = list.get(index).getAbsolutePath();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A bounds-only pass fills outWidth and outHeight without allocating pixels, which
                // computeScale needs.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                //auto scale
                opts.inSampleSize = computeScale(opts, Common.s_Metric.widthPixels / 4, Common.s_Metric.widthPixels * 3 / 16);
                opts.inJustDecodeBounds = false;

                // If decodeFile returns null, that null is still cached and delivered to the
                // callback.
                Bitmap bmp = BitmapFactory.decodeFile(path, opts);
                synchronized (imageCache) {
                    imageCache.put(imageUrl, new SoftReference<>(bmp));
                }
                Message message = handler.obtainMessage(0, bmp);
                handler.sendMessage(message);
            }
        }.start();
        // A null result means the load is pending and the bitmap arrives later through
        // imageCallback.
        return null;
    }

    /**
     * Exceptions from opening the URL are printed, not rethrown, and decoding is then attempted
     * with a null stream. The stream is closed after the Drawable is built.
     */
    public static Drawable loadImageFromUrl(String url) {
        InputStream in = null;
        try {
            in = (InputStream) new URL(url).getContent();
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        Drawable d = Drawable.createFromStream(in, "src");
        if (in != null) {
            try {
                in.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return d;
    }
}
