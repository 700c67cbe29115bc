/*
 * Loads wallpaper images described by WallpaperItem entries on a background thread and returns
 * them through ImageCallback. loadBitmap looks up a soft-reference map keyed by the item's Id. On
 * a miss it returns null, and a worker decodes the item: a file at Path is preferred, and the
 * Base64 text in Data is the fallback. A bitmap built from Data is then written as a PNG under the
 * external storage wallpaper folder, and the item's Path is pointed at it, so later loads of that
 * item read the file.
 */
package belrenor.ux.setting;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import belrenor.common.Common;

public class JsonAsyncImageLoad {

    private HashMap<String, SoftReference<Bitmap>> imageCache;
    private List<WallpaperItem> list;

    private Resources mResources;

    public JsonAsyncImageLoad(List<WallpaperItem> list, Resources resources) {
        // Sets only the initial table size, not a limit; 256 MB of heap gives 268435456 / 1024 / 8
        // = 32768 buckets. Soft references let the collector drop bitmaps when memory runs low.
        int maxIndex = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        imageCache = new HashMap<String, SoftReference<Bitmap>>(maxIndex);
        this.list = list;
        mResources = resources;
    }

    public interface ImageCallback {
        /**
         * Gets the bitmap, possibly null, and the Id of the item it was loaded for.
         */
        public void imageLoaded(Bitmap imageBitmaps, String id);
    }

    /**
     * Mutable holder filled by callers. Id is both the cache key and the saved file name, Path is
     * a local file to decode, and Data is the Base64 form used when Path is null. The loader
     * writes Path back after saving.
     */
    public static class WallpaperItem {
        public String Id;
        public String Data;
        public String Path;

        @Override
        public String toString() {
            return "WallpaperItem [Id=" + Id + ", Data=" + Data + ", Path=" + Path + "]";
        }
    }

    // 计算合适的图片尺寸，避免图片过大而OOM
    private int computeScale(BitmapFactory.Options options, int width, int hight) {
        if (width == 0 || hight == 0)
            return 1;

        int inWidth = options.outWidth;
        int inHeight = options.outHeight;
        if (inWidth > width || inHeight > hight) {
            int sWidth = Math.round((float) inWidth / (float) width);
            int sHeight = Math.round((float) inHeight / (float) hight);
            int inSampleSize = sWidth < sHeight ? sWidth : sHeight;
            return (int) Math.pow(2.0, (int) (Math.sqrt(inSampleSize) + 0.5));
        }
        return 1;
    }

    /**
     * Reads list[index] on the calling thread for the cache lookup, so the list must already hold
     * that index here. A live cached bitmap is returned at once; otherwise the method returns null
     * and the result arrives later through imageCallback. The Handler is bound to the calling
     * thread's Looper.
     */
    public Bitmap loadBitmap(final ImageCallback imageCallback, final int index) {
        synchronized (imageCache) {
            if (imageCache.containsKey(list.get(index).Id)) {
                SoftReference<Bitmap> reference = imageCache.get(list.get(index).Id);
                Bitmap oldBitmap = reference.get();
                // An entry that was collected, or cached as null, is loaded again.
                if (oldBitmap != null)
                    return oldBitmap;
            }
        }

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Id is read again when the message is handled, on the caller's Looper thread.
                imageCallback.imageLoaded((Bitmap) message.obj, list.get(index).Id);
            }
        };

        new Thread() {
            @Override
            public void run() {

                if (list == null || index > list.size()) {
                    return;
                }
                Bitmap bitmap = null;
                boolean bSaveImage = false;
                // A non-null Path wins even if Data is also set. decodeFile yields null for a
                // missing or undecodable file, and that null is cached and delivered.
                if (list.get(index).Path != null) {
                    bitmap = BitmapFactory.decodeFile(list.get(index).Path);

                } else {
                    if (list.get(index).Data != null) {
                        // Only a bitmap produced from Data is marked for saving; one read from
                        // Path is already on disk.
                        bitmap = Common.decodeBase64(list.get(index).Data);
                        if (bitmap != null)
                            bSaveImage = true;
                    }
                }
                synchronized (imageCache) {
                    imageCache.put(list.get(index).Id, new SoftReference<Bitmap>(bitmap));
                }
                // The callback is posted before the save below, so the UI gets the image without
                // waiting on file I/O.
                Message message = handler.obtainMessage(0, bitmap);
                handler.sendMessage(message);
                if (bSaveImage) {
                    // Files go to <external storage>/CastController/wallpaper/<Id>, the same
                    // string that is stored back into Path once the write succeeds.
                    String wallpaperPath = Environment.getExternalStorageDirectory().getPath() + "/CastController/wallpaper/";
                    File dir = new File(wallpaperPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(wallpaperPath, list.get(index).Id);
                    // Writing goes ahead only while external storage reports MEDIA_MOUNTED.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        bSaveImage = true;
                    } else {
                        bSaveImage = false;
                    }
                    if (bSaveImage) {
                        FileOutputStream outputStream = null;
                        try {
                            file.createNewFile();
                            // PNG is lossless, so the quality value 100 does not change the
                            // output. Path is updated only after a writable file has been written
                            // and flushed. After an I/O error, Path stays null and the next cache
                            // miss decodes Data again.
                            if (file.canWrite()) {
                                outputStream = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                // This write from the worker changes a shared item, so later loads
                                // of it take the Path branch.
                                list.get(index).Path = wallpaperPath + list.get(index).Id;
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Log.w("<<Annotation>>", "FileNotFoundException");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.w("<<Annotation>>", "IOException");
                        } finally {
                            // Makes sure the stream is closed even when compress or flush throws.
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }.start();

        return null;
    }

    /**
     * Blocking fetch on the calling thread. For a bad or unreachable URL the stream is null and
     * createFromStream is given that null. An opened stream is closed after decoding.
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
