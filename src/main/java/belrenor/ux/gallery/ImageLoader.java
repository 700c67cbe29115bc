package belrenor.ux.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.collection.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import belrenor.common.LogUtils;

/**
 * Cache of the box's file pictures: a memory LRU cache and, once getInstance(Context) has given it
 * a context, a file cache in the app's cache folder. Keys come from buildKeyByType (or the callers'
 * own keys of the same form).
 */
public class ImageLoader {
    private static ImageLoader sInstance;

    private final LruCache<String, Bitmap> mMemoryCache;
    private File mDiskCacheDir;

    private ImageLoader() {
        // A quarter of the heap, counted in KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 4);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    /**
     * Also opens the file cache under the context's cache folder.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        ImageLoader loader = getInstance();
        if (loader.mDiskCacheDir == null) {
            File dir = new File(context.getCacheDir(), "thumbnail");
            if (dir.isDirectory() || dir.mkdirs()) {
                loader.mDiskCacheDir = dir;
            }
        }
        return loader;
    }

    /**
     * Type 0 is a thumbnail, keyed by disk and path (disk 2, "/a.jpg" gives "2/a.jpgthumb"); any
     * other type is the original picture, keyed by path ("/a.jpgorigin").
     */
    public static String buildKeyByType(int diskId, String path, int type) {
        if (type == 0) {
            return diskId + path + "thumb";
        }
        return path + "origin";
    }

    public Bitmap getBitmapFromMemoryCache(String key) {
        if (key == null) {
            return null;
        }
        return mMemoryCache.get(key);
    }

    /**
     * overwrite false keeps a picture already cached under the key.
     */
    public void putBitmapToMemoryCache(String key, Bitmap bitmap, boolean overwrite) {
        if (key == null || bitmap == null) {
            return;
        }
        if (overwrite || mMemoryCache.get(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * Caches the picture in memory and, when the file cache is open, as a file.
     */
    public void putBitmapToAllCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        mMemoryCache.put(key, bitmap);
        File file = getCacheFile(key);
        if (file == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtils.e("ImageLoader write " + file + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * From memory, else from the file cache (decoded with options, which may be null; the result
     * goes back into memory). Reads files: call it off the UI thread where it can be.
     */
    public Bitmap getBitmapById(String key, BitmapFactory.Options options) {
        Bitmap bitmap = getBitmapFromMemoryCache(key);
        if (bitmap != null) {
            return bitmap;
        }
        File file = getCacheFile(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        putBitmapToMemoryCache(key, bitmap, false);
        return bitmap;
    }

    /**
     * Empties the memory cache; withDiskCache also deletes the cached files.
     */
    public void clearLruCache(boolean withDiskCache) {
        mMemoryCache.evictAll();
        if (withDiskCache && mDiskCacheDir != null) {
            File[] files = mDiskCacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    private File getCacheFile(String key) {
        if (mDiskCacheDir == null || key == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return new File(mDiskCacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return null;
        }
    }
}
