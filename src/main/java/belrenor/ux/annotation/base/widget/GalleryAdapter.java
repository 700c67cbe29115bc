/*
 * Adapts a list of files to ListView rows that show their images. Each row asks
 * GalleryAsyncImageLoad for the bitmap by file name and shows it at once if returned, or else a
 * placeholder decoded once in the constructor. When a load completes later, the callback finds the
 * row by its file-name tag and swaps in the real bitmap. mMap keeps the last row view built for
 * each position, and getItem returns it.
 */
package belrenor.ux.annotation.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.ux.annotation.base.common.GalleryAsyncImageLoad;

public class GalleryAdapter extends BaseAdapter {
    private List<File> mListFile;
    /**
     * Maps a position to the last row view built for it; getItem returns this view rather than the
     * File.
     */
    private HashMap<Integer, View> mMap = new HashMap<Integer, View>();
    private GalleryAsyncImageLoad asyncImageLoader;
    private Context mContext;
    private ListView mListView;
    private Bitmap mBitmaps;

    public GalleryAdapter(Context context, List<File> listFile, ListView listView) {
        this(context, listFile, listView, R.drawable.image_loading);
    }

    public GalleryAdapter(Context context, List<File> listFile, ListView listView, int drawable) {
        mListFile = listFile;
        mContext = context;
        mListView = listView;
        asyncImageLoader = new GalleryAsyncImageLoad(mListFile);

        // Decodes the placeholder in two passes: the first reads only its bounds, then a sample
        // size is chosen for a target of a quarter by three-sixteenths of the screen width, and
        // the second decodes it downsampled.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(mContext.getResources(), drawable, options);
        options.inSampleSize = computeScale(options, Common.s_Metric.widthPixels / 4, Common.s_Metric.widthPixels * 3 / 16);
        options.inJustDecodeBounds = false;
        mBitmaps = BitmapFactory.decodeResource(mContext.getResources(), drawable, options);
    }

    @Override
    public int getCount() {
        return mListFile.size();
    }

    @Override
    public Object getItem(int position) {
        return mMap.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.annotation_history_item, null);
        }
        final ImageView iv = (ImageView) convertView.findViewById(R.id.imageView1);

        if (position < mListFile.size()) {
            // The file name tag is what the load callback searches for later.
            convertView.setTag(mListFile.get(position).getName());
            Bitmap bitmap = asyncImageLoader.loadBitmap(mListFile.get(position).getName(), new GalleryAsyncImageLoad.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap drawable, String file) {
                    // Looks the row up by tag instead of using iv, since the row may have been
                    // recycled for another file by the time loading ends; if that file's row is
                    // off screen, nothing is set.
                    View view = mListView.findViewWithTag(mListFile.get(position).getName());
                    if (view != null) {
                        ImageView localiv = (ImageView) view.findViewById(R.id.imageView1);
                        localiv.setImageBitmap(drawable);
                    }
                }
            }, position);
            if (bitmap == null) {
                iv.setImageBitmap(mBitmaps);
            } else {
                iv.setImageBitmap(bitmap);
            }
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mMap.put(position, convertView);
        } else if (position > mListFile.size() + 2) {
            Log.e("wwww", "position >= bitmaps.size()");
            return null;
        }
        return convertView;
    }

    /**
     * Picks a power-of-two sample size from the smaller of the two rounded ratios. For 1600x1200
     * against 270x202 both ratios round to 6, sqrt(6) + 0.5 truncates to 2, and 2^2 gives 4. For
     * 400x300 both ratios round to 1, giving 2^1 = 2. An image within the target returns 1.
     */
    private int computeScale(BitmapFactory.Options options, int newWidth, int newHeight) {
        // A zero target returns 1 rather than dividing by zero.
        if (newWidth == 0 || newHeight == 0)
            return 1;

        int scale = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        if (width > newWidth || height > newHeight) {
            int widthScale = Math.round((float) width / newWidth);
            int heightScale = Math.round((float) height / newHeight);
            scale = widthScale < heightScale ? widthScale : heightScale;
            scale = (int) (Math.sqrt(scale) + 0.5);
            scale = (int) Math.pow(2.0, scale);
        }
        return scale;
    }

    class ViewHolder {
        View mIV;
    }
}
