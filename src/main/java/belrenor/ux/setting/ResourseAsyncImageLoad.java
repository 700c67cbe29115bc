/*
 * Loads drawable resources from a list of resource ids as scaled-down bitmaps on a background
 * thread. loadBitmap answers from a map of soft references keyed by resource id when it can.
 * Otherwise it returns null, and a worker decodes list[index] in two passes, bounds first and then
 * subsampled pixels. The worker caches the result and posts it through a Handler to ImageCallback
 * on the calling thread. The map is locked on each read and write after construction.
 */
package belrenor.ux.setting;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import belrenor.common.Common;

public class ResourseAsyncImageLoad {

    private HashMap<Integer, SoftReference<Bitmap>> imageCache;
    private List<Integer> list;

    private Resources mResources;

    public ResourseAsyncImageLoad(List<Integer> list, Resources resources) {
        // Sets the initial map capacity only: maxMemory in KB divided by 8, for example 268435456
        // / 1024 / 8 = 32768 for a 256 MB heap.
        int maxIndex = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        imageCache = new HashMap<Integer, SoftReference<Bitmap>>(maxIndex);
        this.list = list;
        mResources = resources;
    }

    public interface ImageCallback {
        /**
         * Receives the bitmap, which may be null, with the resourceId passed to loadBitmap.
         */
        public void imageLoaded(Bitmap imageBitmaps, int resourceId);
    }

    // 计算合适的图片尺寸，避免图片过大而OOM
    private int computeScale(BitmapFactory.Options options, int width, int hight) {
        // Zero target dimensions mean no subsampling and avoid a divide by zero.
        if (width == 0 || hight == 0)
            return 1;

        int inWidth = options.outWidth;
        int inHeight = options.outHeight;
        if (inWidth > width || inHeight > hight) {
            int sWidth = Math.round((float) inWidth / (float) width);
            int sHeight = Math.round((float) inHeight / (float) hight);
            int inSampleSize = sWidth < sHeight ? sWidth : sHeight;
            // A power of two from the rounded square root of the smaller ratio. Ratios 7 and 5
            // give a minimum of 5; sqrt 2.24 rounds to 2, so the result is 4. A ratio of 16 gives
            // sqrt 4 and a result of 16.
            return (int) Math.pow(2.0, (int) (Math.sqrt(inSampleSize) + 0.5));
        }
        return 1;
    }

    /**
     * The cache key is the resourceId argument, while the worker decodes list[index], so the two
     * must name the same resource. The Handler is tied to the calling thread's Looper, so this
     * must be called on a Looper thread such as the UI thread.
     */
    public Bitmap loadBitmap(final int resourceId, final ImageCallback imageCallback, final int index) {
        synchronized (imageCache) {
            if (imageCache.containsKey(resourceId)) {
                SoftReference<Bitmap> reference = imageCache.get(resourceId);
                Bitmap oldBitmap = reference.get();
                // An entry whose bitmap has been collected is decoded again.
                if (oldBitmap != null)
                    return oldBitmap;
            }
        }

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Bitmap) message.obj, resourceId);
            }
        };

        new Thread() {
            @Override
            public void run() {

                // With an out-of-range index or no list, the worker stops and the callback never
                // fires.
                if (list == null || index >= list.size()) {
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The bounds-only decode fills outWidth and outHeight without allocating pixels.
                // The target is a 4:3 tile a quarter of the screen wide: on a 1080-pixel screen,
                // 270 by 3240 / 16 = 202. A 1920x1080 image gives ratios round(7.11) = 7 and
                // round(5.35) = 5, so inSampleSize is 4.
                BitmapFactory.decodeResource(mResources, list.get(index), options);
                // 根据目标宽高计算出缩放比例，为2的整数倍
                options.inSampleSize = computeScale(options,
                        Common.s_Metric.widthPixels / 4, Common.s_Metric.widthPixels
                                * 3 / 16);
                options.inJustDecodeBounds = false;
                // A null result, such as for a resource that is not a bitmap, is cached and
                // delivered as null.
                Bitmap bitmap = BitmapFactory.decodeResource(mResources, list.get(index), options);
                synchronized (imageCache) {
                    imageCache.put(resourceId, new SoftReference<Bitmap>(bitmap));
                }
                Message message = handler.obtainMessage(0, bitmap);
                // Posted after caching; the callback runs on the caller's Looper thread.
                handler.sendMessage(message);
            }
        }.start();

        return null;
    }

    /**
     * Blocking fetch on the calling thread. For a bad or unreachable URL the stream stays null and
     * that null goes to createFromStream. An opened stream is closed after decoding.
     */
    public static Drawable loadImageFromUrl(String url) {
        URL m;
        InputStream i = null;
        try {
            m = new URL(url);
            i = (InputStream) m.getContent();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable d = Drawable.createFromStream(i, "src");
        if (i != null) {
            try {
                i.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

}
