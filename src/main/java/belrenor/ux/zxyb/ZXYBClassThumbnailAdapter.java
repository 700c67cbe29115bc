/*
 * Binds a list of student devices to thumbnail cells, one cell per device, each showing a fixed
 * pixel size, selection and on-screen markers, the device name, and either a status tip or the
 * device's preview bitmap. The owner passes in the device list and three maps keyed by UUID, and
 * nothing in this adapter modifies them. setOrientation and setThumbnailSize together fix the cell
 * width and height, which getView then applies to every row it binds. Orientation also decides
 * whether a preview is drawn upright or turned by 90 degrees: getView rotates the ImageView, and
 * AsyncTaskBitmapRotate makes a rotated copy off the UI thread.
 */
package belrenor.ux.zxyb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;

public class ZXYBClassThumbnailAdapter extends BaseAdapter
{
    /**
     * Row source: getCount is its size and getView indexes it by position.
     */
    public ArrayList<ZXYBModuleDefines.tagZXYBDeviceItem> mStudentList;
    /**
     * Only the keys are read: a device whose UUID is a key is drawn as selected.
     */
    public HashMap<String, String> mCompareList;
    /**
     * Only the keys are read: a device whose UUID is a key gets the on-screen marker.
     */
    public HashMap<String, String> mShowList;
    /**
     * Preview bitmaps keyed by upper-case UUID, which is why getView upper-cases the UUID before
     * the lookup.
     */
    private HashMap<String, Bitmap> mStudentsBitmapMap;
    public Context mContext;
    private int mnThumbnailSize;
    private int mnOrientation;
    /**
     * Cell height and width in pixels. They stay 0 until a setter meets a known orientation and
     * size pair.
     */
    private float mnHeight;
    private float mnWidth;

    /**
     * Stores the list and maps as given rather than copying them, so later changes by the owner
     * show up at the next bind.
     */
    public ZXYBClassThumbnailAdapter(Context c, ArrayList<ZXYBModuleDefines.tagZXYBDeviceItem
            > list, HashMap<String, String> compareList, HashMap<String, Bitmap> mStudentsPreviewsUrlMap, HashMap<String, String> showList)
    {
        mContext = c;
        mStudentList = list;
        mCompareList = compareList;
        mStudentsBitmapMap = mStudentsPreviewsUrlMap;
        mShowList = showList;
    }

    // orientation: 1 = width is the long side, 0 = height is the long side; thumbnail size: 0 small, 1 middle, 2 big
    public void setOrientation(int orientation)
    {
        // Recomputes both dimensions from the new orientation and the current size. An orientation
        // other than 0 or 1, or a size outside 0 to 2, keeps the previous values; for example,
        // orientation 0 with size 1 gives width dp315 and height dp446.
        mnOrientation = orientation;
        if(mnOrientation == 1)
        {
            if(mnThumbnailSize == 0)
            {
                mnWidth = mContext.getResources().getDimension(R.dimen.dp297);
                mnHeight = mContext.getResources().getDimension(R.dimen.dp210);
            }
            else if(mnThumbnailSize == 1)
            {
                mnWidth = mContext.getResources().getDimension(R.dimen.dp446);
                mnHeight = mContext.getResources().getDimension(R.dimen.dp315);
            }
            else if(mnThumbnailSize == 2)
            {
                mnWidth = mContext.getResources().getDimension(R.dimen.dp594);
                mnHeight = mContext.getResources().getDimension(R.dimen.dp420);
            }
        }
        else if(mnOrientation == 0)
        {
            if(mnThumbnailSize == 0)
            {
                mnHeight = mContext.getResources().getDimension(R.dimen.dp297);
                mnWidth = mContext.getResources().getDimension(R.dimen.dp210);
            }
            else if(mnThumbnailSize == 1)
            {
                mnHeight = mContext.getResources().getDimension(R.dimen.dp446);
                mnWidth = mContext.getResources().getDimension(R.dimen.dp315);
            }
            else if(mnThumbnailSize == 2)
            {
                mnHeight = mContext.getResources().getDimension(R.dimen.dp594);
                mnWidth = mContext.getResources().getDimension(R.dimen.dp420);
            }
        }
    }

    public void setThumbnailSize(int thumbnailSize)
    {
        // Works like setOrientation but truncates to whole pixels, and for size 0 it uses dp291 by
        // dp206 where setOrientation uses dp297 by dp210. So the small cell's size depends on
        // which setter ran last.
        mnThumbnailSize = thumbnailSize;
        if(mnThumbnailSize == 0)
        {
            if(mnOrientation == 1)
            {
                mnWidth = (int)mContext.getResources().getDimension(R.dimen.dp291);
                mnHeight = (int)mContext.getResources().getDimension(R.dimen.dp206);
            }
            else if(mnOrientation == 0)
            {
                mnHeight = (int)mContext.getResources().getDimension(R.dimen.dp291);
                mnWidth = (int)mContext.getResources().getDimension(R.dimen.dp206);
            }
        }
        else if(mnThumbnailSize == 1)
        {
            if(mnOrientation == 1)
            {
                mnWidth = (int)mContext.getResources().getDimension(R.dimen.dp446);
                mnHeight = (int)mContext.getResources().getDimension(R.dimen.dp315);
            }
            else if(mnOrientation == 0)
            {
                mnHeight = (int)mContext.getResources().getDimension(R.dimen.dp446);
                mnWidth = (int)mContext.getResources().getDimension(R.dimen.dp315);
            }
        }
        else if(mnThumbnailSize == 2)
        {
            if(mnOrientation == 1)
            {
                mnWidth = (int)mContext.getResources().getDimension(R.dimen.dp594);
                mnHeight = (int)mContext.getResources().getDimension(R.dimen.dp420);
            }
            else if(mnOrientation == 0)
            {
                mnHeight = (int)mContext.getResources().getDimension(R.dimen.dp594);
                mnWidth = (int)mContext.getResources().getDimension(R.dimen.dp420);
            }
        }
    }

    /**
     * Rotates one preview bitmap in the background and posts it to the ImageView it was started
     * for.
     */
    public class AsyncTaskBitmapRotate extends AsyncTask<String, Integer, Bitmap>
    {
        private ImageView Image;
        private ZXYBModuleDefines.tagZXYBDeviceItem Device;
        private Bitmap mBitmap;
        private long time;

        public AsyncTaskBitmapRotate(ImageView Image, ZXYBModuleDefines.tagZXYBDeviceItem Device,Bitmap bt)
        {
            this.Image = Image;
            this.Device = Device;
            mBitmap = bt;
            time = System.currentTimeMillis();
        }

        @Override
        protected Bitmap doInBackground(String... params)
        {
            // rotateBitmap returns null when the source is null or recycled, and onPostExecute
            // treats that as no image.
            return rotateBitmap(mBitmap,90);//90为顺时针旋转90；270为逆时针旋转90；180即为图旋转180
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            // getView tags each thumbnail with its device UUID, and views are recycled. A result
            // whose view now carries another device's tag is not shown, and the view gets plain
            // white instead, as it also does for a null result.
            if (Image != null && null != bitmap && Image.getTag().equals(Device.UUID)) {
                Image.setImageBitmap(bitmap);
            } else {
                Image.setImageDrawable(new ColorDrawable(Color.WHITE));
            }
            super.onPostExecute(bitmap);

        }

    }
    //旋转bitmap
    public Bitmap rotateBitmap(Bitmap bitmap,int orientationDegree){
        // A null or already recycled source returns null instead of throwing inside createBitmap.
        if(null==bitmap){
            return null;
        }
        if(bitmap.isRecycled()){
            return null;
        }
        Matrix matrix=new Matrix();
        matrix.postRotate(orientationDegree);
        // Returns a new bitmap with the axes swapped for 90 or 270 degrees, so a 1600x900 source
        // becomes 900x1600. Filtering is on, and the source is left for the caller to manage.
        Bitmap resultBitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        return  resultBitmap;
    }

    public int getCount()
    {
        return mStudentList.size();
    }

    public Object getItem(int position)
    {
        // Always null; callers that need the device read mStudentList at the same position.
        return null;
    }

    public long getItemId(int position)
    {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    /**
     * Caches a row's child views in the row's tag so a recycled row skips the findViewById calls.
     */
    class ViewHolder
    {
        TextView tvName;
        TextView tvTip;
        ImageView thumbnail;
        RelativeLayout mllBg;
        ImageView selected;
        ImageView onScreen;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View v = convertView;
        // The device is read before the recycling check because every branch below binds from it.
        final ZXYBModuleDefines.tagZXYBDeviceItem device = mStudentList.get(position);
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(mContext);
            // Inflating against a throwaway LinearLayout with attachToRoot false builds the root's
            // layout params from its layout_ attributes without adding the row to that layout.
            v = vi.inflate(R.layout.zxyb_class_thumbnail_item, new LinearLayout(mContext), false);
            holder = new ViewHolder();
            holder.tvName = v.findViewById(R.id.name);
            holder.mllBg = v.findViewById(R.id.relativeLayout);
            holder.tvTip = v.findViewById(R.id.tip);
            holder.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
            holder.selected = v.findViewById(com.google.android.material.R.id.selected);
            holder.onScreen = v.findViewById(R.id.onScreen);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.mllBg.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = (int) mnWidth;// 控件的宽强制设成的宽度
        linearParams.height = (int)mnHeight;// 控件的高强制设成的高度

        // The size is reapplied on every bind, so after a setter call and a refresh, recycled
        // cells take the new size as well.
        holder.mllBg.setLayoutParams(linearParams);

        // Both branches set the state explicitly because a recycled row keeps whatever the
        // previous device left on it.
        if(mCompareList.containsKey(device.UUID))
        {
            holder.mllBg.setSelected(true);
            holder.selected.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mllBg.setSelected(false);
            holder.selected.setVisibility(View.GONE);
        }

        // Always selected, so the marker shows its selected-state look whenever it is visible.
        holder.onScreen.setSelected(true);

        if(mShowList.containsKey((device.UUID)))
        {
            holder.onScreen.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.onScreen.setVisibility(View.GONE);
        }

        // 设置device name
        holder.tvName.setText(device.Name);

        /**
         *  设置设备UUID
         */
        holder.thumbnail.setTag(device.UUID);

        // The tip is hidden first so a recycled row does not keep an earlier message. Authorized
        // is tested before Online, so an unauthorized device shows the no-auth tip whatever its
        // online state.
        holder.tvTip.setVisibility(View.GONE);
        if (device.Authorized != 1)
        {
            holder.tvTip.setVisibility(View.VISIBLE);

            holder.tvTip.setText(R.string.zxyb_student_no_auth);
            holder.thumbnail.setVisibility(View.GONE);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.disable_text_color));
        }
        else if (device.Online != 1)
        {
            holder.tvTip.setVisibility(View.VISIBLE);
            holder.thumbnail.setVisibility(View.GONE);
            holder.tvTip.setText(R.string.zxyb_student_not_online);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.disable_text_color));
        }
        else
        {
            holder.thumbnail.setVisibility(View.VISIBLE);

            // Upper-casing the key means a UUID stored in lower case still finds its preview.
            Bitmap bitmap = mStudentsBitmapMap.get(device.UUID.toUpperCase());
            if (bitmap != null && !bitmap.isRecycled())
            {
                holder.thumbnail.setImageBitmap(bitmap);

                // Width over height of the preview; for example, 1600x900 gives about 1.78.
                float f = (float) bitmap.getWidth() / (float) bitmap.getHeight();

                if(mnOrientation == 1)
                {
                    // Rotation and scale are reset here because a recycled view may still carry
                    // the turned state from orientation 0.
                    holder.thumbnail.setRotation(0);
                    holder.thumbnail.setScaleX(1);
                    holder.thumbnail.setScaleY(1);
                }
                else if(mnOrientation == 0)
                {
                    // In orientation 0, the view is turned 90 degrees and scaled on both axes by
                    // the aspect ratio f.
                    holder.thumbnail.setRotation(90);
                    holder.thumbnail.setScaleX(f);
                    holder.thumbnail.setScaleY(f);
                }
            }
            else
            {
                // A missing or recycled bitmap gets a white placeholder, and the lookup key is
                // logged.
                holder.thumbnail.setImageDrawable(new ColorDrawable(Color.WHITE));
                Log.d("xxxx", "ZXYBClassThumbnailAdapter getView "
                        + " not find the bitmap"
                        + "  uuid:" + device.UUID.toUpperCase());
            }

            // The name colour is restored because the no-auth and offline branches grey it on rows
            // that may be recycled.
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_toggle_normal_color));
        }
        return v;
    }

}
