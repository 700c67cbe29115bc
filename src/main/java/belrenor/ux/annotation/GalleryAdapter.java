/*
 * A list adapter that shows one thumbnail per file. Each row gets a cached bitmap from
 * GalleryAsyncImageLoad, or a downscaled placeholder until the loader's callback supplies the
 * image. Rows are tagged with the file name, so the callback finds the row still showing that file
 * through findViewWithTag and skips rows recycled for another file. mMap keeps the last row view
 * built for each position and is what getItem returns.
 */
package belrenor.ux.annotation;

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

public class GalleryAdapter extends BaseAdapter {
	private Context mContext;
	private List<File> mListFile;
	private ListView mListView;
	private GalleryAsyncImageLoad asyncImageLoader;
	private Bitmap mBitmaps;
	private HashMap<Integer, View> mMap = new HashMap<Integer, View>();
	
	public GalleryAdapter(Context context, List<File> listFile, ListView listView) {
		this.mListFile = listFile;
		this.mContext = context;
		mListView = listView;
		asyncImageLoader = new GalleryAsyncImageLoad(listFile);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), R.drawable.image_loading, opts);
		// The placeholder targets a quarter of the screen width by 3/16 of it; the bounds-only
		// decode above reads its size without allocating pixels.
		opts.inSampleSize = computeScale(opts, Common.s_Metric.widthPixels / 4, Common.s_Metric.widthPixels * 3 / 16);
		opts.inJustDecodeBounds = false;
		mBitmaps = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.image_loading,opts);
	}

	/**
	 * Rounds the smaller of the two size ratios and maps it to a power of two. Example: 400x300
	 * against 100x75 gives ratios 4 and 4, sqrt(4)+0.5 = 2.5 truncates to 2, and the result is 2^2
	 * = 4. It returns 1 when either target is 0 or the image already fits.
	 */
	private int computeScale(BitmapFactory.Options options, int w, int h) {  
        int inSampleSize = 1;  
        int width = options.outWidth;  
        int height = options.outHeight;  
        if (w != 0 && h != 0) {  
            // Load with a lower res version  
            if (width > w || height > h) {  
                int widthTmp = Math.round((float) width / (float) w);  
                int heightTmp = Math.round((float) height / (float) h);  
                int temp = widthTmp >= heightTmp ? heightTmp : widthTmp;  
                inSampleSize = (int) Math.pow(2, (int) (Math.sqrt(temp) + 0.5));  
            }  
        }  
        return inSampleSize;  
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
	
	class ViewHolder {
		View mIV;
	}
	
	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.annotation_history_item, null);
		}
			
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
		// For positions past the list end up to size+2, the row is returned without a tag or
		// image; beyond that, null is returned.
		if (index < mListFile.size()) {
			convertView.setTag(mListFile.get(index).getName());
			Bitmap cacheBitmap = asyncImageLoader.loadBitmap(mListFile.get(index).getName(), new GalleryAsyncImageLoad.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
					// The row is looked up by tag instead of using convertView, because by the
					// time loading finishes that view may show another file.
					View thumbView = mListView.findViewWithTag(mListFile.get(index).getName());
					if (thumbView != null) {
						ImageView imageView = (ImageView) thumbView.findViewById(R.id.imageView1);
						imageView.setImageBitmap(imageBitmap);
					}
				}
	    	}, index);
			
			// A null result shows the shared placeholder; the callback above sets the real image
			// once it is delivered.
			if (cacheBitmap == null)
				imageView.setImageBitmap(mBitmaps);
			else
				imageView.setImageBitmap(cacheBitmap);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mMap.put(index, convertView);
		} else if (index > mListFile.size() + 2) {
			Log.e("wwww", "position >= bitmaps.size()");
			return null;
		}
		return convertView;
	}
}
