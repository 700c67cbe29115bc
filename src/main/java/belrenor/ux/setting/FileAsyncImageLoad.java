/*
 * Loads thumbnails for local files on a background thread and hands them back through a callback.
 * loadBitmap first checks a map of soft references keyed by the caller's URL string. On a miss it
 * returns null and starts a thread that decodes the file at list[index]: either a subsampled
 * image, or a video frame drawn onto a fixed-size bitmap. The thread stores the result in the map
 * and posts it to a Handler, which calls LocalImageCallback.imageLoaded on the thread that called
 * loadBitmap. The map is shared by the caller and the workers, and each read and write after
 * construction holds its lock.
 */
package belrenor.ux.setting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.ux.FileHelper;

public class FileAsyncImageLoad {

    private HashMap<String, SoftReference<Bitmap>> imageCache;
    private List<String> list;

    private Activity mActivity;

    public FileAsyncImageLoad(List<String> list, Activity activity) {
        // The value only sizes the map's initial table and does not cap the entries: a 256 MB heap
        // gives 268435456 / 1024 / 8 = 32768. Entries are soft references, so the garbage
        // collector may clear bitmaps under memory pressure.
        int maxIndex = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        imageCache = new HashMap<String, SoftReference<Bitmap>>(maxIndex);
        this.list = list;
        mActivity = activity;
    }

    /**
     * Receives the decoded bitmap, which can be null, together with the key passed to loadBitmap
     * rather than the file path.
     */
    public interface LocalImageCallback {
        public void imageLoaded(Bitmap imageBitmaps, String url);
    }

    // 计算合适的图片尺寸，避免图片过大而OOM
    private int computeScale(BitmapFactory.Options options, int width, int hight) {
        // A zero target size would divide by zero below, so it means no subsampling.
        if (width == 0 || hight == 0)
            return 1;

        int inWidth = options.outWidth;
        int inHeight = options.outHeight;
        if (inWidth > width || inHeight > hight) {
            // Math.round can give 0 when a side is under half the target: 210x40 into 200x150
            // gives ratios 1 and 0, and the minimum 0 ends as 2^0 = 1.
            int sWidth = Math.round((float) inWidth / (float) width);
            int sHeight = Math.round((float) inHeight / (float) hight);
            int inSampleSize = sWidth < sHeight ? sWidth : sHeight;
            // Raises 2 to the rounded square root of the smaller ratio. A 1600x1200 image into
            // 200x150 gives ratios 8 and 8; sqrt 2.83 rounds to 3, so the result is 8. A 250x150
            // image into the same target gives ratios 1 and 1; sqrt 1 rounds to 1, so the result
            // is 2.
            return (int) Math.pow(2.0, (int) (Math.sqrt(inSampleSize) + 0.5));
        }
        return 1;
    }

    /**
     * Returns a cached bitmap at once if its soft reference still holds one. Otherwise it returns
     * null and the result arrives later through imageCallback. The cache key is imageUrl but the
     * file read is list[index], so callers must pass a matching pair. The Handler is created here,
     * so this must run on a thread with a Looper, normally the UI thread.
     */
    public Bitmap loadBitmap(final String imageUrl, final LocalImageCallback imageCallback, final int index) {
        synchronized (imageCache) {
            if (imageCache.containsKey(imageUrl)) {
                SoftReference<Bitmap> reference = imageCache.get(imageUrl);
                Bitmap oldBitmap = reference.get();
                // A key whose bitmap was collected, or was cached as null, falls through and is
                // loaded again.
                if (oldBitmap != null)
                    return oldBitmap;
            }
        }

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Runs on the Looper of the thread that called loadBitmap, not on the worker.
                imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
            }
        };

        new Thread() {
            @Override
            public void run() {

                // With no list or an index past the end, the thread ends without any callback, and
                // the caller keeps the null it already got.
                if (list == null || index >= list.size()) {
                    return;
                }
                String path = list.get(index);
                // A file that is neither an image nor a video leaves this null; the null is still
                // cached and delivered.
                Bitmap bitmap = null;

                if (FileHelper.isImage(path)) {

                    // The target tile is (screen width minus three item margins) / 2 wide and 3/4
                    // of the screen width high. With 1080 pixels and a 20-pixel margin, that is
                    // (1080 - 60) / 2 = 510 by 810.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // This first pass fills only outWidth and outHeight and allocates no pixels;
                    // the second decode below uses the computed sample size.
                    BitmapFactory.decodeFile(path, options);
                    // 根据目标宽高计算出缩放比例，为2的整数倍
                    options.inSampleSize = computeScale(options,
                            (int) ((Common.s_Metric.widthPixels - 3 * mActivity.getResources().getDimension(R.dimen.view_items_margin)) / 2), Common.s_Metric.widthPixels
                                    * 3 / 4);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(path, options);

                } else if (FileHelper.isVideo(path)) {

                    // The video thumbnail always has the tile size. The frame is stretched to fill
                    // it without keeping its aspect ratio. If no frame comes back, this blank
                    // transparent bitmap is what gets cached and delivered.
                    bitmap = Bitmap.createBitmap(
                            (int) ((Common.s_Metric.widthPixels - 3 * mActivity.getResources().getDimension(R.dimen.view_items_margin)) / 2),
                            Common.s_Metric.widthPixels * 3 / 4, Bitmap.Config.ARGB_8888);

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(mActivity, Uri.fromFile(new File(path)));
                    Bitmap temp = retriever.getFrameAtTime();
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (temp != null) {
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint();
                        canvas.drawBitmap(temp, new Rect(0, 0, temp.getWidth(), temp.getHeight()), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                    }
                }
                synchronized (imageCache) {
                    imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
                }
                // The bitmap travels in Message.obj. It is posted after caching, so a later
                // loadBitmap for the same key can already find it.
                Message message = handler.obtainMessage(0, bitmap);
                handler.sendMessage(message);
            }
        }.start();

        return null;
    }

    /**
     * Fetches the URL synchronously on the calling thread and decodes it as a Drawable. If the URL
     * is malformed or cannot be opened, the stream stays null and createFromStream receives that
     * null. A stream that was opened is closed after decoding.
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
