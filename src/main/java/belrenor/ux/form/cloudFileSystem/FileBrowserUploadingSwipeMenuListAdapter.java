/*
 * Fills swipe-menu list rows from upload entities, with the same binding as the plain uploading
 * list plus swipe and row-lookup hooks. The base frame takes the layout and holder from
 * getLayoutId and buildViewHolder, then calls refreshViewItemData per position, which hands the
 * size, speed and status work to private helpers. isEquals pairs entities by id, and copy moves
 * status, sizes, speed, path and name from one entity to another. The mEnableEdit flag is read by
 * every bind and by getSwipeEnableByPosition, so one setEnableEdit call decides both which row
 * controls appear and whether rows can be swiped.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

import belrenor.castbox.controller.pro.R;
import belrenor.common.FileHelper;
import belrenor.nt.model.file.UploadFileModuleDefines.UploadFileEntity;
import belrenor.nt.model.file.UploadFileModuleDefines.UploadStatus;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;

public class FileBrowserUploadingSwipeMenuListAdapter extends BaseAdapterFrame<UploadFileEntity> {
    /**
     * Defaults to true, so a new adapter begins in edit mode with swiping off. Volatile makes a
     * write from another thread visible to later binds and swipe checks.
     */
    protected volatile boolean mEnableEdit = true;
    /**
     * Given to the status button outside edit mode, and the clicked view's tag then holds the
     * row's UploadFileEntity.
     */
    private OnClickListener mPauseClickListener;

    public FileBrowserUploadingSwipeMenuListAdapter(){
    }

    public void setPauseClickListener(OnClickListener listener){
        mPauseClickListener = listener;
    }

    @Override
    protected boolean isEquals(UploadFileEntity o1, UploadFileEntity o2) {
        // Matching uses id only, so a null id in o1 never matches anything, not even the same
        // instance.
        if (o1 != null&& o2 != null&& o1.id != null && o1.id.equals(o2.id))
        {
            return true;
        }

        return false;
    }

    @Override
    protected boolean copy(UploadFileEntity src, UploadFileEntity dect) {
        // The fields flow from dect into src, while src keeps its own id and type. The method
        // reports true even when a null argument meant nothing was copied.
        if(src != null&& dect != null) {
            src.status = dect.status;
            src.size = dect.size;
            src.uploadedSize = dect.uploadedSize;
            src.speed = dect.speed;
            src.path = dect.path;
            src.name = dect.name;
        }
        return true;
    }

    public void setEnableEdit(boolean enableEdit) {
        mEnableEdit = enableEdit;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_file_browser_downloading_list_item;
    }

    @Override
    protected View getRootViewByPosition(int position, AbsListView absListView) {
        // Locates the row's root view by a position tag, through the base class helper.
        return getRootViewByPositionTag(position, absListView);
    }

    @Override
    protected ViewGroup getItemViewByPosition(int position, AbsListView absListView) {
        // The swipe row's outer container is the parent of the tagged root view. A null root, for
        // a position with no view found, gives null here instead of a call on null.
        View rootView = getRootViewByPositionTag(position, absListView);
        if (rootView == null)
        {
            return null;
        }
        return  (ViewGroup) rootView.getParent();
    }

    @Override
    protected AbstractViewHolder buildViewHolder(ViewGroup view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivIcon = (ImageView)view.findViewById(R.id.ivIcon);
        viewHolder.tvName =  (TextView)view.findViewById(R.id.tvName);
        viewHolder.tvFileSizeRatio =  (TextView)view.findViewById(R.id.tvFileSizeRatio);
        viewHolder.pbFileSizeProgress =  (ProgressBar)view.findViewById(R.id.progress_bar_h);
        viewHolder.tvDownloadSpeed =  (TextView)view.findViewById(R.id.tvDownloadSpeed);
        viewHolder.ivChoice = (ImageView)view.findViewById(R.id.ivChoice);
        viewHolder.ivDownloadStatus = (ImageView)view.findViewById(R.id.ivBtnDownloadStatus);

        return viewHolder;
    }

    @Override
    protected void refreshViewItemData(int position, AbstractViewHolder viewHolder, UploadFileEntity dataObject) {
        ViewHolder owner = (ViewHolder)viewHolder;
        // checked status change
        owner.ivChoice.setTag(com.google.android.material.R.id.position, position);
        // Rewritten on each bind, so the position tag always matches the row now shown; the rank
        // tag is always 2.
        owner.ivChoice.setTag(R.id.rank, 2);

        // Each branch removes the listener from the control it hides, so the choice and pause
        // actions are never both reachable on one row.
        if(mEnableEdit)//editor status
        {
            owner.ivDownloadStatus.setVisibility(View.GONE);

            owner.ivChoice.setVisibility(View.VISIBLE);
            owner.ivChoice.setOnClickListener(mInnerDefaultMultipleChoiceListener);

            owner.ivDownloadStatus.setTag(null);
            owner.ivDownloadStatus.setOnClickListener(null);
        }else
        {
            owner.ivChoice.setVisibility(View.GONE);
            owner.ivChoice.setOnClickListener(null);

            owner.ivDownloadStatus.setVisibility(View.VISIBLE);
            owner.ivDownloadStatus.setTag(dataObject);
            // updateDownloadStatus below may hide this again, since only the Wait status keeps it
            // visible. If dataObject is null that call is skipped, and the button stays visible
            // with a null tag.
            owner.ivDownloadStatus.setOnClickListener(mPauseClickListener);
        }

        if (dataObject != null) {
            //icon
            owner.ivIcon.setImageLevel(dataObject.type);
            //name
            owner.tvName.setVisibility(View.GONE);//don't delete---[refresh ui for marquee]
            owner.tvName.setText(dataObject.name);
            owner.tvName.setVisibility(View.VISIBLE);//don't delete---[refresh ui for marquee]

            //file size
            updateFileSize(owner.tvFileSizeRatio, owner.pbFileSizeProgress,dataObject.uploadedSize,  dataObject.size);
            //download speed
            updateFileDownloadSpeed(owner.tvDownloadSpeed,dataObject.speed);
            //download status
            updateDownloadStatus(owner.ivDownloadStatus,dataObject.status);
        }
    }

    private void updateFileSize(TextView tvSize, ProgressBar pbFileSizeProgress, long currentSize, long size)
    {

        // Example: 300 uploaded of 1200 gives 100*300/1200 = 25.0, so the progress is 25. A size
        // of 0, or more uploaded than the total, leaves 0, and fractions are cut off by the int
        // cast.
        float ratio = 0;
        if(size>0 && currentSize <=size ) {
            ratio = 100.f*currentSize/size;
        }
        pbFileSizeProgress.setProgress((int)ratio);

        String downloadedSizeText = FileHelper.formatFileSize(currentSize);
        String allSizeText = FileHelper.formatFileSize(size);

        Resources resources = tvSize.getResources();
        // The two formatted sizes fill the string's format arguments in order, uploaded size then
        // total.
        String ratioStringText = resources.getString(R.string.storage_usage_ratio, new Object[]{downloadedSizeText,allSizeText});
        tvSize.setText(ratioStringText);
    }
    private  void updateFileDownloadSpeed(TextView tvSpeed, double speed)
    {
        // The speed loses its fractional part in the long cast, and the fixed suffix is appended
        // after the formatted value.
        tvSpeed.setText(FileHelper.formatFileSize((long)speed) + "PS");
    }

    /**
     * Compares against enum ordinals, so reordering UploadStatus changes the mapping. Only Wait
     * leaves the button visible, outside edit mode.
     */
    private  void updateDownloadStatus(ImageView ivDownloadStatus, int status)
    {
        if(status == UploadStatus.Wait.ordinal()) {
            ivDownloadStatus.setVisibility(mEnableEdit ? View.GONE : View.VISIBLE);
            ivDownloadStatus.setImageResource(R.drawable.icon_30px_file_browser_download_wait_selector);
        }
        else if(status == UploadStatus.Start.ordinal())
        {
            ivDownloadStatus.setVisibility(View.GONE);
            ivDownloadStatus.setImageResource(R.drawable.icon_30px_file_browser_download_pause_selector);
        }else {
            ivDownloadStatus.setVisibility(View.GONE);
            ivDownloadStatus.setImageResource(R.drawable.icon_30px_file_browser_upload_selector);
        }
        //event is mapped from img

    }

    public static String formatTime(DateFormat df, long time)
    {
        // Interprets time as epoch milliseconds for java.util.Date, and the output follows the
        // pattern and time zone already set on df.
        return  df.format(new Date(time));
    }
    /** View holder */
    private static class ViewHolder extends AbstractViewHolder {
        /** choice*/
        public ImageView ivChoice;
        /** item Icon */
        public ImageView ivIcon;
        /** item name */
        public TextView tvName;
        /** item size ratio */
        public TextView tvFileSizeRatio;

        public ProgressBar pbFileSizeProgress;

        /** item speed */
        public TextView tvDownloadSpeed;

        /**
         * Serves both as the status icon and, outside edit mode, as the pause click target tagged
         * with the entity.
         */
        public ImageView ivDownloadStatus;
    }


    /**
     * Every position gets the same answer, because the position is used only in the debug log.
     * Swiping is allowed exactly when edit mode is off.
     */
    @Override
    public boolean getSwipeEnableByPosition(int position) {
        if(mDebug )
        {
            Log.d(TAG,"getSwipeEnableByPosition: position:" + position + ",mEnableEdit:"+mEnableEdit);
        }
        return !mEnableEdit;
    }


}
