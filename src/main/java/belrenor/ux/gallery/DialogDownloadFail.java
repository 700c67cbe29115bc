/*
 * Shows a dialog, which cannot be cancelled, listing media items that failed to download in a
 * grid, with a title giving their count and buttons to close or retry. setFailMediaDatas fills the
 * grid and the title. It uses views that initView looks up in onCreate, so it must be called after
 * the dialog has been created, for example after show(). Redownload dismisses and then calls the
 * callback's onConfirm; Cancel only dismisses.
 */
package belrenor.ux.gallery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import belrenor.castbox.controller.pro.R;

public class DialogDownloadFail extends Dialog {
    private DialogCallback mCallback;
    private TextView mBtnCancel;
    private TextView mBtnRedownload;
    private TextView mTvTitle;
    private GridView gridView;
    private Context mContext;
    private String downloadFailString;
    /**
     * Only this constructor sets mContext and the title format string, which getView and
     * setFailMediaDatas rely on.
     */
    public DialogDownloadFail(Context context) {
        this(context, R.style.dialog_ios_style);
        mContext = context;
        downloadFailString = mContext.getResources().getString(R.string.download_fail_title);
    }

    public DialogDownloadFail(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Back key and outside touches do not close it, so the two buttons are the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        setContentView(R.layout.pop_download_fail);
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
        mBtnRedownload = (TextView) findViewById(R.id.btn_redownload);
        mTvTitle = (TextView) findViewById(R.id.tv_fail_title);
        gridView = (GridView)findViewById(R.id.download_fail_gridview);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnRedownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling onConfirm, so the callback runs with the dialog already
                // closing.
                dismiss();
                if (null != mCallback) {
                    mCallback.onConfirm();
                }
            }
        });
    }

    public void setDialogCallback(DialogCallback mCallback) {
        this.mCallback = mCallback;
    }

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    public void setFailMediaDatas(List<MediaInfo> list){
        gridView.setAdapter(new DownloadFailAdapter(list));
        // download_fail_title is used as a format string with the list size as its argument, so a
        // list of 3 items puts 3 into the title.
        mTvTitle.setText(String.format(downloadFailString, list.size()));
    }


    /**
     * Reads the given list directly. Each thumbnail comes only from ImageLoader.getBitmapById, and
     * no request is sent when it misses.
     */
    private class DownloadFailAdapter extends BaseAdapter{
        List<MediaInfo> downloadFailData;
        public DownloadFailAdapter(List<MediaInfo> data){
            downloadFailData = data;
        }
        @Override
        public int getCount() {
            return downloadFailData.size();
        }

        @Override
        public Object getItem(int position) {
            return downloadFailData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.frm_home_view_gallery_item, null);
            }
            MediaInfo mediaInfo = downloadFailData.get(position);
            ImageView ivImage = (ImageView) convertView.findViewById(com.airbnb.lottie.R.id.image);
            View ivVideoIcon = convertView.findViewById(R.id.video_icon);
            new File(mediaInfo.Path);
            if (mediaInfo.type == MediaInfo.TYPE_VIDEO) {
                ivVideoIcon.setVisibility(View.VISIBLE);
            }else {
                ivVideoIcon.setVisibility(View.INVISIBLE);
            }

            // Same id scheme as CastSourceGalleryAdapter, so a thumbnail fetched there can be
            // shown here.
            String id = mediaInfo.DiskID + mediaInfo.Path + "thumb";
            // A miss passes null, which clears any image left in a recycled cell.
            ivImage.setImageBitmap(ImageLoader.getInstance().getBitmapById(id,null));
            return convertView;
        }
    }

}
