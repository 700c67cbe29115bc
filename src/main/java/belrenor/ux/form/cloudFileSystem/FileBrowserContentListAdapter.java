/*
 * Binds FileBean items to list rows showing an icon, name, update time, size and a selection
 * marker. Rows count as equal when their ids match, and a refresh copies only the name. The marker
 * depends on mEnableEdit, the item's unDelete flag and, for folders, mEnableEditFolder. Folders
 * hide the size column and files show a formatted size.
 */
package belrenor.ux.form.cloudFileSystem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import belrenor.castbox.controller.pro.R;
import belrenor.common.FileHelper;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;

public class FileBrowserContentListAdapter extends BaseAdapterFrame<FileModuleDefines.FileBean> {

    /**
     * This single SimpleDateFormat is not thread-safe, so it should only be used while rows are
     * bound; times are shown to the minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    protected volatile boolean mEnableEdit = true;
    private boolean mEnableEditFolder = false; //是否允许编辑文件夹

    @Override
    protected boolean isEquals(FileModuleDefines.FileBean fd1, FileModuleDefines.FileBean fd2) {
        // Returns false when either bean or the first bean's id is null, so beans without ids
        // never match.
        return !(fd1 == null || fd2 == null) && (fd1.id != null && fd1.id.equals(fd2.id));
    }

    @Override
    protected boolean copy(FileModuleDefines.FileBean dest, FileModuleDefines.FileBean src) {
        // Only name is updated, and true is returned even when nothing was copied.
        if (src != null && dest != null) {
            dest.name = src.name;
        }
        return true;
    }

    public void setEnableEdit(boolean enableEdit){
        mEnableEdit = enableEdit;
    }

    public void setEnableEditFolder(boolean enable){
        mEnableEditFolder = enable;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.file_browser_content_list_item;
    }

    @Override
    protected AbstractViewHolder buildViewHolder(ViewGroup convertView) {
        ViewHolder holder = new ViewHolder();
        holder.ivIcon = convertView.findViewById(R.id.ivIcon);
        holder.tvName = convertView.findViewById(R.id.tvName);
        holder.tvTime = convertView.findViewById(R.id.tvTime);
        holder.tvSize = convertView.findViewById(R.id.tvSize);
        holder.ivChoice = convertView.findViewById(R.id.ivChoice);
        return holder;
    }

    @Override
    protected void refreshViewItemData(int position, AbstractViewHolder baseHolder, FileModuleDefines.FileBean data) {
        ViewHolder holder = (ViewHolder) baseHolder;

        // These tags tell the base class's shared multiple-choice listener which row was tapped
        // and which selection rank it has.
        holder.ivChoice.setTag(com.google.android.material.R.id.position, position);
        holder.ivChoice.setTag(R.id.rank, 2);//多选rank=2
        // Rows are recycled, so each branch resets both the marker's visibility and its listener.
        if(mEnableEdit){
            holder.ivChoice.setVisibility(View.VISIBLE);
            holder.ivChoice.setOnClickListener(mInnerDefaultMultipleChoiceListener);
        }else {
            holder.ivChoice.setVisibility(View.GONE);
            holder.ivChoice.setOnClickListener(null);
        }


        // For a null item only the marker is updated; the text views keep whatever they showed
        // before.
        if(data != null){
            //直接使用数据源控制不允许删除的item
            if(data.unDelete != 0){
                holder.ivChoice.setVisibility(View.GONE);
                holder.ivChoice.setOnClickListener(null);
            }

            holder.tvName.setVisibility(View.GONE);
            holder.tvName.setText(data.name);
            holder.tvName.setVisibility(View.VISIBLE);

            String timeStr = formatTime(mDateFormat, data.updateTime);
            holder.tvTime.setText(timeStr);

            // The type value becomes the drawable level used to pick the icon.
            holder.ivIcon.setImageLevel(data.type);

            // type 1 is a folder
            if(data.type == 1){
                holder.tvSize.setVisibility(View.GONE);

                if (!mEnableEditFolder) {
                    holder.ivChoice.setVisibility(View.GONE);
                }
            }else {
                // The size must be made visible again here because a recycled row may have last
                // shown a folder.
                holder.tvSize.setVisibility(View.VISIBLE);
                holder.tvSize.setText(FileHelper.formatFileSize(data.size));

            }
        }
    }

    /**
     * The value is treated as epoch milliseconds by Date and formatted with the given pattern.
     */
    public static String formatTime(DateFormat format, long time){
        return format.format(new Date(time));
    }

    private static class ViewHolder extends AbstractViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvSize;
        public ImageView ivChoice;
    }
}
