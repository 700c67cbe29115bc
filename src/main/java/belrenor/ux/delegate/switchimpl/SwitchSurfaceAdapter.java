/*
 * Binds screen surfaces and section titles to views. Each data row holds a drag layout whose tag
 * carries the position, surface id, type and, for shared files, the file path. converter resets
 * the row's indicators, then splits on the surface type. Shared files show a name, an icon and a
 * remote thumbnail from the image loader. Other sources show a frame from the map set by
 * setThumbnailMap, plus online, Top, sub-screen and sharing state. Row taps go to the base item
 * listener, share taps go to OnGroupShareListener, and the drag layout gets the DoSomething
 * callback.
 */
package belrenor.ux.delegate.switchimpl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.adapter.BaseMultiItemAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.liba.ViewUtils;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.LongPressDragScreenSrcRelativeLayout;
import belrenor.ux.form.MainActivity;
import belrenor.ux.gallery.ImageLoader;

public class SwitchSurfaceAdapter extends BaseMultiItemAdapter<SwitchItemEntity> {

    private OnGroupShareListener mOnGroupShareListener;

    /**
     * Called when a row's share status view is tapped, with the row's SwitchSourceEntity and
     * holder.
     */
    public interface OnGroupShareListener {
        void onShareClick(SwitchSourceEntity entity, BaseViewHolder holder);
    }

    public SwitchSurfaceAdapter(List<SwitchItemEntity> data) {
        super(data);
        addItemType(SwitchItemEntity.ITEM_TYPE_TITLE, R.layout.item_screen_switch_title);
        addItemType(SwitchItemEntity.ITEM_TYPE_DATA, R.layout.listview_screencast_item);
    }

    @Override
    protected void converter(BaseViewHolder holder, SwitchItemEntity item) {
        if (holder.getItemViewType() == SwitchItemEntity.ITEM_TYPE_TITLE) {
            if (holder.itemView instanceof TextView) {
                if (!(item.getData() instanceof String)) {
                    return;
                }
                ViewUtils.setTextBoldWidth((TextView) holder.itemView, 1.1f);
                ViewUtils.setSafeText((TextView) holder.itemView, (String) item.getData());
            }
            return;
        }
        if (!(item instanceof SwitchSourceEntity)) {
            return;
        }
        // Each data row first has false passed to setGone for every indicator, so a recycled
        // holder does not keep the previous row's icons; the two bind methods then set the ones
        // that apply. The share status view is tagged with the adapter position.
        holder.setGone(R.id.stick_icon, false)
                .setGone(R.id.up_extend_screen_icon, false)
                .setGone(R.id.statusOfflineIcon, false)
                .setGone(R.id.videoIcon, false)
                .setGone(R.id.groupShareStatus, false)
                .setTag(R.id.groupShareStatus, holder.getAdapterPosition())
                .setSelected(R.id.statusIcon, item.isSelected())
                .setActivated(R.id.statusIcon, false);

        SwitchSourceEntity entity = (SwitchSourceEntity) item;
        // surface type 7 is a shared file
        if (entity.getData().Type == 7) {
            converterFile(holder, entity);
        } else {
            converterSource(holder, entity);
        }
    }

    /**
     * Shared-file rows reuse the drag layout's DataHolder if one is attached, or create one. It is
     * filled with the position, id, file path and type, then set back as the tag.
     */
    private void converterFile(BaseViewHolder holder, SwitchSourceEntity item) {
        ScreenLayoutDefines.tagSurfaceItem data = item.getData();
        if (data == null) {
            return;
        }
        LongPressDragScreenSrcRelativeLayout dragLayout = (LongPressDragScreenSrcRelativeLayout) holder.getView(R.id.longPressDragRelativeLayout);
        if (dragLayout == null) {
            return;
        }
        LongPressDragScreenSrcRelativeLayout.DataHolder dataHolder = (LongPressDragScreenSrcRelativeLayout.DataHolder) dragLayout.getTag();
        if (dataHolder == null) {
            dataHolder = new LongPressDragScreenSrcRelativeLayout.DataHolder();
        }
        dataHolder.position = holder.getAdapterPosition();
        dataHolder.surfaceId = data.Id;
        dataHolder.path = data.FilePath;
        dataHolder.type = data.Type;
        dragLayout.setTag(dataHolder);

        // The thumbnail starts as extraIcon. For file types 2 and 3 it is then replaced by the
        // cached bitmap or a placeholder; other types get extraIcon again, centred.
        holder.setText(R.id.thumb_name, data.Name)
                .setImageResource(R.id.thumbnailImageView, item.extraIcon)
                .setSelected(R.id.statusIcon, item.isSelected())
                .setGone(R.id.stick_icon, data.Top);

        ImageView imageView = (ImageView) holder.getView(R.id.thumbnailImageView);
        if (imageView == null) {
            return;
        }

        // file types 2 and 3 (video) have thumbnails
        if (data.FileType == 2 || data.FileType == 3) {
            // As in the file adapter, the type goes under its own key, and the plain tag ends up
            // as the entity's tag.
            imageView.setTag(R.id.tag_thumbnail_file_type, data.FileType);
            if (imageView.getTag() == null) {
                imageView.setTag(item.tag);
            } else if (!imageView.getTag().toString().equals(item.tag)) {
                imageView.setTag(item.tag);
            }

            boolean isVideoType = data.FileType == 3;
            // The lookup uses getBitmapById with the entity's tag. The video badge changes only on
            // a hit; on a miss it keeps the false value from converter. A miss requests the
            // thumbnail for this file path, and does so again on every bind that misses.
            Bitmap bitmap = ImageLoader.getInstance().getBitmapById(item.tag, null);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmap);
                holder.setGone(R.id.videoIcon, isVideoType);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(isVideoType ? R.drawable.icon_thumb_video : R.drawable.icon_thumb_picture_error);
                EBoxSdkHelper.get().sendRemoteDiskThumbnailRequest(90000, 0, Collections.singletonList(data.FilePath));
            }
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(item.extraIcon);
    }

    /**
     * Non-file sources set the holder's path to null, because a reused DataHolder may still carry
     * a file path from an earlier shared-file row.
     */
    private void converterSource(BaseViewHolder holder, SwitchSourceEntity entity) {
        ScreenLayoutDefines.tagSurfaceItem data = entity.getData();
        if (data == null) {
            return;
        }

        LongPressDragScreenSrcRelativeLayout dragLayout = (LongPressDragScreenSrcRelativeLayout) holder.getView(R.id.longPressDragRelativeLayout);
        if (dragLayout == null) {
            return;
        }
        LongPressDragScreenSrcRelativeLayout.DataHolder dataHolder = (LongPressDragScreenSrcRelativeLayout.DataHolder) dragLayout.getTag();
        if (dataHolder == null) {
            dataHolder = new LongPressDragScreenSrcRelativeLayout.DataHolder();
        }
        dataHolder.position = holder.getAdapterPosition();
        dataHolder.surfaceId = data.Id;
        dataHolder.path = null;
        dataHolder.type = data.Type;
        dragLayout.setTag(dataHolder);

        ImageView imageView = (ImageView) holder.getView(R.id.thumbnailImageView);
        if (imageView == null) {
            return;
        }
        // The frame comes only from mThumbnailMap, keyed by the entity's tag, and is stretched to
        // fill the view. With no map or no entry, the view shows solid black.
        imageView.setTag(entity.tag);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(false);

        Bitmap bitmap = mThumbnailMap != null
                ? mThumbnailMap.get(entity.tag) : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(new ColorDrawable(imageView.getResources().getColor(R.color.black)));
        }

        // The name shown is extraName rather than data.Name, and thumb_name is tagged with the id
        // plus 1000, so surface 5 gives 1005. The offline indicator's flag is the inverse of
        // online.
        holder.setText(R.id.thumb_name, entity.extraName)
                .setTag(R.id.thumb_name, data.Id + 1000)
                .setSelected(R.id.statusIcon, entity.isSelected())
                .setActivated(R.id.statusIcon, entity.isSubScreen())
                .setGone(R.id.statusOfflineIcon, !entity.online)
                .setGone(R.id.stick_icon, data.Top)
                .setGone(R.id.groupShareStatus, entity.canShare)
                .setSelected(R.id.groupShareStatus, entity.sharing);
    }

    @Override
    protected void initListeners(final BaseViewHolder holder, final SwitchItemEntity item) {
        // Rows whose layout lacks the drag layout get no listeners at all.
        LongPressDragScreenSrcRelativeLayout dragLayout = (LongPressDragScreenSrcRelativeLayout) holder.getView(R.id.longPressDragRelativeLayout);
        if (dragLayout == null) {
            return;
        }
        if (holder.itemView.getContext() instanceof MainActivity) {
            dragLayout.setActivity((Activity) holder.itemView.getContext());
        }
        dragLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(item, holder);
                }
            }
        });
        // The share listener is read when the view is tapped, so one set later still applies. item
        // is cast to SwitchSourceEntity at that point.
        holder.setOnClickListener(R.id.groupShareStatus, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnGroupShareListener != null) {
                    mOnGroupShareListener.onShareClick((SwitchSourceEntity) item, holder);
                }
            }
        });
        // The drag callback is read now rather than at tap time, so
        // setLongPressDragScreenSrcDoSomeing must run before rows are bound for them to get it.
        dragLayout.setDoSomething(mLongPressDragScreenSrcDoSomeing);
    }

    /**
     * Map from tag to bitmap, read during binding. The adapter holds the caller's map, so later
     * changes to it show on the next bind.
     */
    private HashMap<String, Bitmap> mThumbnailMap;

    public void setThumbnailMap(HashMap<String, Bitmap> thumbnailMap) {
        mThumbnailMap = thumbnailMap;
    }

    private LongPressDragRelativeLayout.DoSomething mLongPressDragScreenSrcDoSomeing;

    public void setLongPressDragScreenSrcDoSomeing(LongPressDragRelativeLayout.DoSomething doSomething) {
        mLongPressDragScreenSrcDoSomeing = doSomething;
    }

    public void setOnGroupShareListener(OnGroupShareListener listener){
        mOnGroupShareListener = listener;
    }
}
