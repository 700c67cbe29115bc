/*
 * Loads thumbnails for a list of image files and keeps decoded bitmaps in a map of soft references
 * keyed by the caller's URL string, so the garbage collector may reclaim them under memory
 * pressure. loadBitmap returns a live cached bitmap at once. Otherwise it returns null and decodes
 * the file at the given list index on a new thread, using a power-of-two sample size from
 * computeScale. It then caches the result and posts it to the caller's thread through a Handler.
 * loadImageFromUrl separately builds a Drawable from the content of a URL.
 */
package belrenor.ux.annotation.base.common;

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

//这是个实现进行加载缩略图的类
public class GalleryAsyncImageLoad {

    //缓存
    private HashMap<String, SoftReference<Bitmap>> imageCache;
    private List<File> list;

    //用于缓存图片，能够迅速read
    public GalleryAsyncImageLoad(List<File> list) {
        //缓存初始容量取最大内存(KB)的1/8
        final int maxCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        imageCache = new HashMap<String, SoftReference<Bitmap>>(maxCacheSize);
        this.list = list;

    }

    private int computeScale(BitmapFactory.Options options, int width, int height) {
        int inSampleSize = 1;
        if (width == 0 || height == 0) {
            return 1;
        }
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;

        if (bitmapWidth > width || bitmapHeight > height) {
            int widthScale = Math.round((float) bitmapWidth / (float) width);

            int heightScale = Math.round((float) bitmapHeight / (float) height);

            inSampleSize = widthScale < heightScale ? widthScale : heightScale;

            // The smaller of the two rounded ratios is mapped to a power of two. For a 4000x3000
            // image and a 270x202 target, both ratios round to 15, and sqrt(15) + 0.5 truncates to
            // 4, so the sample size is 2^4 = 16.
            return (int) Math.pow(2.0d, (int) (Math.sqrt((double) inSampleSize) + 0.5));
        }
        return inSampleSize;
    }

    //对外界开放的回调接口
    public interface ImageCallback {
        //注意 此方法是用来设置目标对象的图像资源
        public void imageLoaded(Bitmap imageDrawable, String imageUrl);
    }

    //加载缩略图，先判断是否已加载，无,则重新建立线程加载
    public Bitmap loadBitmap(final String imageUrl, final ImageCallback imageCallback, final int index) {
        synchronized (imageCache) {
            if (imageCache.containsKey(imageUrl)) {
                SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
                Bitmap bitmap = softReference.get();
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        // The no-argument Handler binds to the calling thread's Looper, so loadBitmap must be
        // called on a thread that has one, and imageLoaded runs on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
            }
        };
        new Thread(GalleryAsyncImageLoad.class.getName()) {
            @Override
            public void run() {
                // The file is chosen by index while the cache key is imageUrl, so the pair must
                // refer to the same image. A null list or an out-of-range index does nothing, and
                // the callback never fires.
                if (list != null && index < list.size()) {
                    String path = list.get(index).getAbsolutePath();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // This first pass, with inJustDecodeBounds set, only reads the dimensions into
                    // options, so computeScale can pick a sample size before any pixels are
                    // allocated.
                    BitmapFactory.decodeFile(path, options);

                    options.inSampleSize = computeScale(options, Common.s_Metric.widthPixels / 4, Common.s_Metric.widthPixels * 3 / 16);
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    synchronized (imageCache) {
                        imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
                    }
                    Message message = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(message);
                }


            }
        }.start();
        return null;
    }

    //这是一个根据url加载远端图像资源的方法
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
