/*
 * Binds disk folders, files, section titles and a take entry to views. converter fills each row by
 * view type. Titles come from String data and folders show only a name. Files show their name,
 * selection and sub-screen state, and a thumbnail loaded by path and modify time for local files;
 * remote files read the image memory cache and send a remote thumbnail request on a miss.
 * initListeners routes taps to the base item listener and wires each file row's drag layout and
 * select callback. The remove methods drop entries by file path.
 */
package belrenor.ux.delegate.switchimpl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.adapter.BaseMultiItemAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.liba.ViewUtils;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.LongPressDragFileThumbRelativeLayout;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.MainActivity;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.widget.Selectable;
import belrenor.ux.widget.SelectedImageView;

public class SwitchFileAdapter extends BaseMultiItemAdapter<SwitchItemEntity> {

    /**
     * Placeholder and error image for video files. setVideoPlaceholderId replaces it, and rows
     * bound afterwards use the new id.
     */
    private int videoPlaceholderId = R.drawable.icon_thumb_video;

    public SwitchFileAdapter(List<SwitchItemEntity> data) {
        super(data);
        addItemType(SwitchItemEntity.ITEM_TYPE_TITLE, R.layout.item_screen_switch_title);
        addItemType(SwitchItemEntity.ITEM_TYPE_DIR_DATA, R.layout.item_screen_disk_dir);
        addItemType(SwitchItemEntity.ITEM_TYPE_FILE_DATA, R.layout.item_screen_disk_file);
        addItemType(SwitchItemEntity.ITEM_TYPE_TAKE, R.layout.item_screen_disk_take);
    }

    @Override
    protected void converter(BaseViewHolder holder, SwitchItemEntity item) {
        int type = holder.getItemViewType();
        if (type == SwitchItemEntity.ITEM_TYPE_TITLE) {
            if (holder.itemView instanceof TextView) {
                if (!(item.getData() instanceof String)) {
                    return;
                }
                ViewUtils.setTextBoldWidth((TextView) holder.itemView, 1.1f);
                ViewUtils.setSafeText((TextView) holder.itemView, (String) item.getData());
            }
            return;
        }

        // Every non-title row needs a SwitchFileEntity with non-null data; any other entity gets
        // nothing beyond its layout.
        if (!(item instanceof SwitchFileEntity) || item.getData() == null) {
            return;
        }

        SwitchFileEntity fileEntity = (SwitchFileEntity) item;
        MediaDefines.tagFileInfo fileInfo = fileEntity.getData();
        // This branch checks the entity's own type, while the title check above uses the holder's
        // view type.
        if (item.getItemType() == SwitchItemEntity.ITEM_TYPE_DIR_DATA) {
            holder.setText(R.id.tv_file_dir_name, fileInfo.Name);
            return;
        }

        // file type 3 is video, 2 has a remote thumbnail as well
        boolean isShowVideoIcon = fileInfo.Type == 3;

        // The selected flag drives both the thumbnail and the status view, and the sub-screen flag
        // sets the status view's activated state. The video badge follows isShowVideoIcon.
        holder.setSelected(R.id.iv_file_thumb, item.isSelected())
                .setSelected(R.id.v_file_status, item.isSelected())
                .setActivated(R.id.v_file_status, item.isSubScreen())
                .setText(R.id.tv_file_name, fileInfo.Name)
                .setGone(R.id.iv_file_video, isShowVideoIcon);

        // For local files the placeholder and error images are the same drawable: for example,
        // Type 3 uses videoPlaceholderId for both, and Type 2 uses icon_thumb_picture_error for
        // both.
        if (fileInfo.LocalFile) {
            holder.setImageGlideCenterCropModifyTime(R.id.iv_file_thumb,
                    isShowVideoIcon ? videoPlaceholderId : R.drawable.icon_thumb_picture_error,
                    isShowVideoIcon ? videoPlaceholderId : R.drawable.icon_thumb_picture_error,
                    fileInfo.Path, fileInfo.ModifyTime);
        } else {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_file_thumb);
            if (fileInfo.Type == 2 || fileInfo.Type == 3) {
                // The file type goes under its own tag key. The view's plain tag ends up equal to
                // the entity's tag in every branch, so a recycled view carries the tag of the file
                // it now shows.
                imageView.setTag(R.id.tag_thumbnail_file_type, fileInfo.Type);
                if (imageView.getTag() == null) {
                    imageView.setTag(fileEntity.tag);
                } else if (!imageView.getTag().toString().equals(fileEntity.tag)) {
                    imageView.setTag(fileEntity.tag);
                }

                // Only the in-memory cache is checked, keyed by the entity's tag, and a hit is
                // shown cropped. A miss or a recycled bitmap shows the placeholder centred and
                // asks the SDK for this one path's thumbnail on the file's disk. A new request
                // goes out on every bind that misses.
                Bitmap bitmap = ImageLoader.getInstance().getBitmapFromMemoryCache(fileEntity.tag);
                if (bitmap != null && !bitmap.isRecycled()) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageResource(isShowVideoIcon ? videoPlaceholderId : R.drawable.icon_thumb_picture_error);
                    EBoxSdkHelper.get().sendRemoteDiskThumbnailRequest(fileInfo.DiskID, 0, Collections.singletonList(fileInfo.Path));
                }
            } else {
                // Remote files of other types show the entity's icon resource, centred, and send
                // no request.
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(fileEntity.iconId);
            }
        }
    }

    @Override
    protected void initListeners(final BaseViewHolder holder, final SwitchItemEntity item) {
         // Take rows get a plain View.OnClickListener rather than OnMultiClickListener.OnClick.
         // They then reach the check below, which returns for any entity that is not a
         // SwitchFileEntity.
         if(item.getItemType() == SwitchItemEntity.ITEM_TYPE_TAKE){
             holder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if(mListener != null){
                         mListener.onItemClick(item, holder);
                     }
                 }
             });
        }
        if (!(item instanceof SwitchFileEntity)) {
            return;
        }
        final SwitchFileEntity entity = (SwitchFileEntity) item;
        // Folder rows get only the click listener; the drag layout setup below is for file rows.
        if (item.getItemType() == SwitchItemEntity.ITEM_TYPE_DIR_DATA) {
            holder.itemView.setOnClickListener(new OnMultiClickListener.OnClick() {
                @Override
                public void onMultiClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(item, holder);
                    }
                }
            });
            return;
        }

        // File rows whose root view is not the drag layout get no listeners at all.
        if (!(holder.itemView instanceof LongPressDragFileThumbRelativeLayout)) {
            return;
        }

        final LongPressDragFileThumbRelativeLayout itemView = (LongPressDragFileThumbRelativeLayout) holder.itemView;
        // The activity is handed over only when the context is a MainActivity.
        if (holder.itemView.getContext() instanceof MainActivity) {
            itemView.setActivity((Activity) holder.itemView.getContext());
        }

        // The file info is stored both as the layout's file info and as its plain tag. The drag
        // callback is whatever setLongPressDragFileThumbDoSomething had set when this ran,
        // possibly null.
        itemView.setFileInfo(entity.getData());
        itemView.setTag(entity.getData());
        itemView.setDoSomething(mLongPressDragFileThumbDoSomething);
        itemView.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                if (mListener != null) {
                    // Passes the cast entity, which is the same object as item.
                    mListener.onItemClick(entity, holder);
                }
            }
        });

        // The cast assumes the thumbnail is a SelectedImageView. Its select callback keeps the
        // status view's selected state in step without rebinding the row.
        SelectedImageView icon = (SelectedImageView) holder.getView(R.id.iv_file_thumb);
        if (icon != null) {
            icon.setOnSelectListener(new Selectable.OnSelectListener() {
                @Override
                public void onSelected(boolean isSelected) {
                    holder.setSelected(R.id.v_file_status, isSelected);
                }
            });
        }
    }

    private LongPressDragRelativeLayout.DoSomething mLongPressDragFileThumbDoSomething;

    public void setLongPressDragFileThumbDoSomething(LongPressDragRelativeLayout.DoSomething doSomething) {
        mLongPressDragFileThumbDoSomething = doSomething;
    }

    public void setVideoPlaceholderId(int videoPlaceholderId) {
        this.videoPlaceholderId = videoPlaceholderId;
    }

    /**
     * Removes the first entry whose file path equals the argument and returns true. It returns
     * false for a null path or when nothing matches. Titles and other non-file data are skipped,
     * so when two entries share a path, only the earlier one is removed.
     */
    public boolean removeItemByPath(String path) {
        if (path == null) {
            return false;
        }
        int size = getDataSize();
        for (int i = 0; i < size; ++i) {
            SwitchItemEntity entity = getItem(i);
            if (!(entity.getData() instanceof MediaDefines.tagFileInfo)) {
                continue;
            }
            MediaDefines.tagFileInfo info = (MediaDefines.tagFileInfo) entity.getData();
            if (path.equals(info.Path)) {
                removeData(entity);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every entry whose path is in the set, re-reading the size on each pass because the
     * list shrinks. Example: with entries A, B, C and the set {A, B}, i=0 removes A and steps back
     * to 0. B, now at 0, is removed the same way. C stays at 0, i becomes 1, and the loop ends
     * with one entry.
     */
    public void removeItemByPath(HashSet<String> path) {
        if (path == null) {
            return;
        }
        for (int i = 0; i < getDataSize(); ++i) {
            SwitchItemEntity entity = getItem(i);
            if (!(entity.getData() instanceof MediaDefines.tagFileInfo)) {
                continue;
            }
            MediaDefines.tagFileInfo info = (MediaDefines.tagFileInfo) entity.getData();
            if (path.contains(info.Path)) {
                removeData(entity);
                // the next item has moved into this index
                i--;
            }
        }
    }
}
