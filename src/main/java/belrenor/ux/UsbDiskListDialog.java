/*
 * Shows a dialog that lists USB disks and lets the user pick one, then sends a disk request
 * through the presenter and reopens the home storage function. setData copies the remote
 * response's disk list and selected id into the dialog and into the nested adapter. Row taps
 * change mSelectedId and redraw the highlight. The confirm button sends operation 1 with
 * mSelectedId, and a row's popup icon sends operation 0 with mSelectedId. setPresenter must run
 * before either click, setData must run before any row tap, and the dialog's Context must be a
 * MainActivity.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.media.MediaDefines;
import belrenor.ux.delegate.impl.MediaDelegate;
import belrenor.ux.form.MainActivity;
import belrenor.ux.presenter.MediaPresenter;

public class UsbDiskListDialog extends Dialog {

    private Context mContext;
    private ListView lvUsbDisk;
    private TextView tvConfirm;
    private CustomAdapter mCustomAdapter;

    /**
     * DiskID of the highlighted disk. It starts from the response's SelectUsbDiskId, changes on
     * each row tap, and is sent with both requests.
     */
    private int mSelectedId;
    private List<MediaDefines.DiskInfo> usbDiskList;
    private MediaPresenter mPresenter;

    public UsbDiskListDialog(Context context) {
        super(context);
        mContext = context;
        // The layout and listeners are set up here rather than in onCreate, so setData can fill
        // the adapter before the dialog is shown.
        initView();
    }

    public UsbDiskListDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {

        setContentView(R.layout.frm_home_dlg_usb_storage_location);

        lvUsbDisk = (ListView) findViewById(R.id.listView);
        tvConfirm = (TextView) findViewById(R.id.textView_confirm);

        mCustomAdapter = new CustomAdapter();
        mCustomAdapter.setOnPopupIconClickListener(new CustomAdapter.OnPopupIconClickListener() {
            @Override
            public void onPopupIconClick(MediaDefines.DiskInfo diskInfo) {

                // Operation code 0 carries mSelectedId, the currently highlighted disk, whichever
                // row's icon fired.
                mPresenter.sendUSBDiskOperationRequest(0, mSelectedId);


                dismiss();
                // This cast throws ClassCastException unless the dialog was built with the
                // MainActivity as its Context.
                MainActivity activity = (MainActivity) mContext;
                // Looks up the delegate registered under home_func_storage and triggers its click,
                // so the storage screen is shown again after the dialog closes.
                MediaDelegate storageDelegate = (MediaDelegate) activity.getFrmMainWork().getControlerFragment()
                        .getMetaRouter().getMetaFunc(R.id.home_func_storage);
                storageDelegate.onViewClick(R.id.home_func_storage);
            }
        });
        lvUsbDisk.setAdapter(mCustomAdapter);
        lvUsbDisk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes usbDiskList directly. This works because setData gives the
                // adapter this same list, so list positions and adapter rows line up.
                MediaDefines.DiskInfo diskInfo = usbDiskList.get(position);
                mSelectedId = diskInfo.DiskID;

                // setSelect only stores the id, and notifyDataSetChanged makes getView repaint
                // every row's background.
                mCustomAdapter.setSelect(mSelectedId);
                mCustomAdapter.notifyDataSetChanged();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Operation code 1 confirms the highlighted disk, and the same
                // dismiss-and-navigate steps follow as for the icon.
                mPresenter.sendUSBDiskOperationRequest(1, mSelectedId);
                dismiss();
                MainActivity activity = (MainActivity) mContext;
                MediaDelegate storageDelegate = (MediaDelegate) activity.getFrmMainWork().getControlerFragment()
                        .getMetaRouter().getMetaFunc(R.id.home_func_storage);
                storageDelegate.onViewClick(R.id.home_func_storage);
            }
        });
    }

    public void setData(MediaDefines.tagRemoteUSBDiskResponse response) {
        usbDiskList = response.UsbDiskList;
        mSelectedId = response.SelectUsbDiskId;

        mCustomAdapter.setData(usbDiskList);
        mCustomAdapter.setSelect(mSelectedId);
        mCustomAdapter.notifyDataSetChanged();
    }

    public void setPresenter(MediaPresenter presenter){
        mPresenter = presenter;
    }

    /**
     * Binds each DiskInfo to a row showing its name and its free space with recording time. The
     * row whose DiskID equals mSelectId gets the selected background.
     */
    static class CustomAdapter extends BaseAdapter{

        private List<MediaDefines.DiskInfo> mData;
        private String mSelectPath;
        private int mSelectId;

        private OnPopupIconClickListener mCallback;

        interface OnPopupIconClickListener{
            void onPopupIconClick(MediaDefines.DiskInfo diskInfo);
        }

        public void setOnPopupIconClickListener(OnPopupIconClickListener callback){
            mCallback = callback;
        }

        public void setData(List<MediaDefines.DiskInfo> data){
            this.mData = data;
        }

        public void setSelect(int selectId){
            mSelectId = selectId;
        }

        @Override
        public int getCount() {
            // With no data set yet, the list shows no rows.
            if(mData != null){
                return mData.size();
            }
            return 0;
        }

        @Override
        public MediaDefines.DiskInfo getItem(int position) {
            if(mData != null){
                return mData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rootView;
            TextView tvDiskName;
            MarqueeTextView tvDiskInfo;
            if(convertView != null){
                rootView = convertView;
            }else{
                rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frm_home_dlg_usb_storage_location_item,parent,false);
            }

            // mData is read without a null check. This is reached only when getCount is positive,
            // which requires mData to be set.
            final MediaDefines.DiskInfo diskInfo = mData.get(position);
            tvDiskName = (TextView) rootView.findViewById(R.id.tv_name);
            tvDiskInfo = (MarqueeTextView) rootView.findViewById(R.id.tv_desc);
            tvDiskName.setText(diskInfo.DiskName);

            // The background is set in both branches so a recycled view never keeps a stale
            // highlight.
            if(mSelectId == diskInfo.DiskID){
                rootView.setBackgroundResource(R.drawable.bg_dialog_item_usb_selected);
            }else{
                rootView.setBackgroundResource(R.drawable.bg_dialog_item_usb);
            }

            String formatFileSize = belrenor.common.FileHelper.formatFileSize(diskInfo.DiskUsableSize);
            long usableRecordTime = diskInfo.UsableRecordTime;

            // UsableRecordTime is split into whole hours and leftover minutes, with seconds
            // dropped. For example, 7384 gives 7384/3600 = 2 hours and 7384%3600 = 184, then
            // 184/60 = 3 minutes.
            int playHour = (int)(usableRecordTime / 3600);
            int playMinute = (int)(usableRecordTime % 3600 / 60);

            // Under one hour, the string that has no hour argument is used, so "0 hours" is never
            // shown.
            if(playHour == 0){
                tvDiskInfo.setText(tvDiskInfo.getResources().getString(R.string.disk_message_tip_no_hour,formatFileSize,playMinute));
            }else{
                tvDiskInfo.setText(tvDiskInfo.getResources().getString(R.string.disk_message_tip,formatFileSize,playHour,playMinute));
            }

            ImageView ivIcon = (ImageView) rootView.findViewById(R.id.iv_popup_icon);
            // The listener is set again on every bind, so a recycled row reports the diskInfo it
            // currently shows.
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallback != null){
                        mCallback.onPopupIconClick(diskInfo);
                    }
                }
            });
            return rootView;
        }
    }
}
