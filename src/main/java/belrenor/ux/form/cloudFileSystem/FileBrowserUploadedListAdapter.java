/*
 * Adapts upload entities to list rows that show a type icon, the name, the uploaded byte count and
 * the file path, plus an optional choice icon per row. isEquals and copy override the base frame's
 * hooks, matching an entity by id and copying its changing fields. setEnableEdit switches whether
 * the choice icon is shown and wired to the base frame's multiple-choice listener.
 */
package belrenor.ux.form.cloudFileSystem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

import belrenor.castbox.controller.pro.R;
import belrenor.common.FileHelper;
import belrenor.nt.model.file.UploadFileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;

public class FileBrowserUploadedListAdapter extends BaseAdapterFrame<UploadFileModuleDefines.UploadFileEntity> {

    /**
     * Volatile, so a change from another thread is seen by the next bind; rows only pick up the
     * change when they are rebound.
     */
    protected volatile boolean mEnableEdit = true;

    @Override
    protected boolean isEquals(UploadFileModuleDefines.UploadFileEntity a,
                               UploadFileModuleDefines.UploadFileEntity b) {
        // An entity with a null id never equals anything, not even itself.
        return a != null && b != null && a.id != null && a.id.equals(b.id);
    }

    @Override
    protected boolean copy(UploadFileModuleDefines.UploadFileEntity a,
                           UploadFileModuleDefines.UploadFileEntity b) {
        // Copies the progress-related fields from b into a, while id and type stay as they were.
        // The method returns true even when either argument is null.
        if (a != null && b != null) {
            a.status = b.status;
            a.size = b.size;
            a.uploadedSize = b.uploadedSize;
            a.speed = b.speed;
            a.path = b.path;
            a.name = b.name;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Reuses the downloaded-list row layout, so its tvDownloadPath view shows the upload path
        // here.
        return R.layout.layout_file_browser_downloaded_list_item;
    }

    public void setEnableEdit(boolean enableEdit) {
        this.mEnableEdit = enableEdit;
    }

    @Override
    protected AbstractViewHolder buildViewHolder(ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        holder.root = viewGroup.findViewById(R.id.root);
        holder.ivIcon = viewGroup.findViewById(R.id.ivIcon);
        holder.tvName = viewGroup.findViewById(R.id.tvName);
        holder.tvFileSize = viewGroup.findViewById(R.id.tvFileSize);
        holder.tvDownloadPath = viewGroup.findViewById(R.id.tvDownloadPath);
        holder.ivChoice = viewGroup.findViewById(R.id.ivChoice);
        return holder;
    }

    @Override
    protected void refreshViewItemData(int i, AbstractViewHolder abstractViewHolder,
                                       UploadFileModuleDefines.UploadFileEntity fileEntity) {
        ViewHolder holder = (ViewHolder) abstractViewHolder;
        // The position and a rank of 2 are stored as tags on the choice icon for the shared choice
        // listener to read. They are set on every bind because rows are recycled.
        holder.ivChoice.setTag(com.google.android.material.R.id.position, i);
        holder.ivChoice.setTag(R.id.rank, 2);
        // Both branches reset the visibility and the listener, because a recycled row may still
        // carry the other state.
        if (mEnableEdit) {
            holder.ivChoice.setVisibility(View.VISIBLE);
            holder.ivChoice.setOnClickListener(mInnerDefaultMultipleChoiceListener);
        } else {
            holder.ivChoice.setVisibility(View.GONE);
            holder.ivChoice.setOnClickListener(null);
        }

        // A null entity leaves the row's icon and texts as a previous bind left them.
        if (fileEntity != null) {
            // The type value selects the icon, used as the drawable's image level.
            holder.ivIcon.setImageLevel(fileEntity.type);

            holder.tvName.setVisibility(View.GONE);
            holder.tvName.setText(fileEntity.name);
            holder.tvName.setVisibility(View.VISIBLE);
            // Shows the bytes uploaded so far, not the total size, formatted by FileHelper.
            updateFileSize(holder.tvFileSize, fileEntity.uploadedSize);
            updateFileDownloadPath(holder.tvDownloadPath, fileEntity.path);
        }
    }

    private void updateFileSize(TextView tvFileSize, long size) {
        String sizeText = FileHelper.formatFileSize(size);
        tvFileSize.setText(sizeText);
    }

    private void updateFileDownloadPath(TextView tvText, String url) {
        tvText.setText(url);
    }

    /**
     * Formats a millisecond timestamp with the given DateFormat.
     */
    public static String formatTime(DateFormat df, long mSeconds) {
        return df.format(new Date(mSeconds));
    }

    private static class ViewHolder extends AbstractViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvFileSize;
        public TextView tvDownloadPath;
        public ImageView ivChoice;
    }
}
