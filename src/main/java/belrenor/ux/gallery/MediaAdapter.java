/*
 * Backs a grid with sticky date headers, where select mode shows check boxes and a select-all
 * button per group. Header ids come from MediaInfo.getTimeId. The group scans walk forward from a
 * header position until that id changes, so the items of each date must be contiguous in the list.
 * Checking an item or a whole group changes selected and selectedTime on the listed MediaInfo
 * objects, redraws the grid and notifies the listener. Thumbnails load through Glide, from a local
 * file or, for one ModifyTime value, over HTTP from the connected device.
 */
package belrenor.ux.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.home.qrshare.MediaInfoForQrShare;

public class MediaAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    protected Context mContext;
    protected NetworkService mRefService;
    protected int mode;
    /**
     * In MODE_NORMAL, check boxes are gone and select-all buttons hidden; setMode switches mode
     * and redraws.
     */
    public static int MODE_NORMAL = 0 ;
    public static int MODE_SELECT = 1;
    protected List<MediaInfo> mediaInfoList;

    protected String strSelectAll ;
    protected String strDeselectAll;
    /**
     * Date pattern from resources, used both for header text and for the time ids that group
     * items, so changing it changes the grouping.
     */
    protected String strDateFormat;

    public MediaAdapter(Context context, List<MediaInfo> list, NetworkService downloadFileService) {
        mContext = context;
        mRefService = downloadFileService;
        mediaInfoList = list ;
        Resources res = mContext.getResources();
        strSelectAll = res.getString(R.string.select_all);
        strDeselectAll = res.getString(R.string.deselect_all);
        strDateFormat = res.getString(R.string.date_format);
    }

    public void setData(ArrayList<MediaInfo> mediaInfoList){
        this.mediaInfoList = mediaInfoList;
    }

    @Override
    public int getCount() {
        if (mediaInfoList != null && mediaInfoList.size() > 0) {
            return mediaInfoList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.frm_home_view_gallery_item, null);
            holder.ivImage = (ImageView) convertView.findViewById(com.airbnb.lottie.R.id.image);
            holder.videoIcon = (ImageView)convertView.findViewById(R.id.video_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(com.airbnb.lottie.R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set again on every bind because a recycled view would otherwise toggle the item at its
        // old position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickCheckBox(position);
            }
        });

        if (mode == MODE_SELECT)
            holder.checkBox.setVisibility(View.VISIBLE);
        else
            holder.checkBox.setVisibility(View.GONE);

        if (this.mediaInfoList != null && this.mediaInfoList.size() > 0) {
            MediaInfo mediaInfo = this.mediaInfoList.get(position);
            if (mediaInfo.type == MediaInfo.TYPE_VIDEO) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            }else {
                holder.videoIcon.setVisibility(View.INVISIBLE);
            }

            if (mediaInfo.selected) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Items with this exact ModifyTime are fetched by URL from port 9072 at the connected
            // classroom's IPv4 address. The path is URI-encoded with "/" kept, e.g. "/a b.jpg"
            // becomes "/a%20b.jpg".
            if (mediaInfo.ModifyTime == (4070880000000L )) {
                String URLStr="http://" + EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4 + ":9072/file?path=" + Uri.encode(mediaInfo.Path, "/");
                LogUtils.v("ccc FrmQRShareModalLayout updateView 111  url:" + URLStr);
                Glide.with(mContext).load(URLStr).into(holder.ivImage);
            } else{
                // The signature includes the file's last-modified time, so Glide loads a fresh
                // image after the file changes instead of reusing the cached one.
                File file = new File(mediaInfo.Path);
                Glide.with(mContext)
                        .load(file)
                        .asBitmap()
                        .dontAnimate()
                        .centerCrop()
                        .signature(new MediaStoreSignature("image/jpeg", file.lastModified(),0))
                        .into(holder.ivImage);

            }
        }

        return convertView;
    }

    /**
     * Toggles the item and sets selectedTime to now when selecting and to 0 when clearing, so
     * selectedTime records when an item was picked.
     */
    protected void doClickCheckBox(int position){
        mediaInfoList.get(position).selected = ! mediaInfoList.get(position).selected;
        if (mediaInfoList.get(position).selected) {
            mediaInfoList.get(position).selectedTime = System.currentTimeMillis();
        }
        else {
            mediaInfoList.get(position).selectedTime = 0;
        }
        notifyDataSetChanged();

        if (mOnSelectedNumChangedListener != null) {
            mOnSelectedNumChangedListener.onSelectedNumChanged();
        }
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHeadViewHolder ;
        if (null == convertView) {
            mHeadViewHolder = new HeaderViewHolder();
            convertView = View.inflate(mContext, R.layout.item_time_header, null);
            mHeadViewHolder.tvTimeHeader = (TextView)convertView.findViewById(R.id.tv_time_header);
            mHeadViewHolder.btnSelectAll = (Button)convertView.findViewById(R.id.select_all);
            convertView.setTag(mHeadViewHolder);
        }else {
            mHeadViewHolder = (HeaderViewHolder) convertView.getTag();
        }


        // Select mode shows the button, but a QR-share item below hides it again.
        if (mode == MODE_SELECT) {
            mHeadViewHolder.btnSelectAll.setVisibility(View.VISIBLE);
        }else {
            mHeadViewHolder.btnSelectAll.setVisibility(View.INVISIBLE);
        }

            final MediaInfo mediaInfo = mediaInfoList.get(position);
            if (mediaInfo instanceof MediaInfoForQrShare) {
                mHeadViewHolder.tvTimeHeader.setText(R.string.current_screen_screenshot);
                mHeadViewHolder.btnSelectAll.setVisibility(View.INVISIBLE);
            }else {
                mHeadViewHolder.tvTimeHeader.setText(mediaInfo.getDate(strDateFormat));
            }
            // Items from position on belong to this header while their time id equals headerId.
            final long headerId = mediaInfoList.get(position).getTimeId(strDateFormat);

            // check all selected
            final int length = mediaInfoList.size();
            // E.g. items 0 to 2 share an id and item 3 has another: a header at 0 checks items 0,
            // 1 and 2, stops at 3, and shows Deselect all only if all three are selected.
            boolean allSelected = true;
            for (int i = position; i < length; i++) {
                MediaInfo mediaInfo1 = mediaInfoList.get(i);
                if (mediaInfo1.getTimeId(strDateFormat) == headerId) {
                    if (!mediaInfo1.selected) {
                        allSelected = false;
                        break;
                    }
                }
                else {
                    break;
                }
            }
            if (allSelected) {
                mHeadViewHolder.btnSelectAll.setText(strDeselectAll);
            }
            else {
                mHeadViewHolder.btnSelectAll.setText(strSelectAll);
            }

            final HeaderViewHolder headViewHolder = mHeadViewHolder;
            mHeadViewHolder.btnSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's current text picks select or deselect; length is the list size
                    // captured at bind time.
                    doClickSelectAll(headViewHolder.btnSelectAll.getText().toString(), position, length, headerId);
                }
            });
        return convertView;
    }

    /**
     * Selects or clears the run of items from position that share headerId, stopping at the first
     * different id, so other groups stay untouched. Items selected in one click get nearly the
     * same selectedTime.
     */
    protected void doClickSelectAll(String selectStatus, int position, int length, long headerId){
        if (selectStatus.equals(strSelectAll)) {
            for (int i = position; i < length; i++){
                MediaInfo mediaInfo1 = mediaInfoList.get(i);
                if (mediaInfo1.getTimeId(strDateFormat) == headerId) {
                    mediaInfo1.selected = true;
                    mediaInfo1.selectedTime = System.currentTimeMillis();
                }
                else {
                    break;
                }
            }
        }else {
            for (int i = position; i < length; i++) {
                MediaInfo mediaInfo1 = mediaInfoList.get(i);
                if (mediaInfo1.getTimeId(strDateFormat) == headerId) {
                    mediaInfo1.selected = false;
                    mediaInfo1.selectedTime = 0;
                }
                else {
                    break;
                }
            }
        }
        notifyDataSetChanged();

        if (mOnSelectedNumChangedListener != null) {
            mOnSelectedNumChangedListener.onSelectedNumChanged();
        }
    }

    /**
     * Items with equal time ids share one header.
     */
    @Override
    public long getHeaderId(int position) {

        return mediaInfoList.get(position).getTimeId(strDateFormat);
    }

    /**
     * Parses a date string with strDateFormat and returns its time in epoch milliseconds.
     */
    public long getTimeId(String time){
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    class ViewHolder {
        ImageView ivImage;
        ImageView videoIcon;
        CheckBox  checkBox;
    }

    class HeaderViewHolder {
        public TextView tvTimeHeader;
        public Button btnSelectAll;
    }

    /**
     * Formats epoch milliseconds with strDateFormat in the default time zone.
     */
    public String strToDateLong(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(strDateFormat);
        return  format.format(date);
    }

    public void setMode(int mode){
        this.mode = mode;
        notifyDataSetChanged();
    }


    public interface OnSelectedNumChangedListener{
        void onSelectedNumChanged();
    }

    /**
     * Called after every single or group selection change, once the grid has been told to redraw.
     */
    protected OnSelectedNumChangedListener mOnSelectedNumChangedListener;

    public void setmOnSelectedNumChangedListener(OnSelectedNumChangedListener mOnSelectedNumChangedListener){
        this.mOnSelectedNumChangedListener = mOnSelectedNumChangedListener;
    }
}
