/*
 * Binds a grid of disks to views: section titles come from String data, and disk cells come from
 * DiskItemEntity data, whose name and icon fill each cell. A tap on a disk cell goes to the base
 * adapter's item listener. A long press goes to the DoSomething callback's showPopMenu, but only
 * if that callback was set before the cell's listeners were attached. removeDataByType drops a
 * disk entry by its type field.
 */
package belrenor.ux.delegate.switchimpl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.adapter.BaseMultiItemAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.liba.ViewUtils;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.OnMultiClickListener;

public class SwitchDiskAdapter extends BaseMultiItemAdapter<SwitchItemEntity>{

    /**
     * Maps the two grid item types to their layouts; converter and initListeners branch on the
     * same two constants.
     */
    public SwitchDiskAdapter(List<SwitchItemEntity> data) {
        super(data);
        addItemType(SwitchItemEntity.ITEM_TYPE_GRID_TITLE, R.layout.item_screen_switch_title);
        addItemType(SwitchItemEntity.ITEM_TYPE_GRID_DATA, R.layout.item_switch_file_disk);
    }

    @Override
    protected void converter(BaseViewHolder holder, SwitchItemEntity item) {
        // Any view type other than the grid title is bound as a disk cell, and entries whose data
        // is not of the expected class are left unbound.
        if (holder.getItemViewType() == SwitchItemEntity.ITEM_TYPE_GRID_TITLE) {
            if (holder.itemView instanceof TextView) {
                if (!(item.getData() instanceof String)) {
                    return;
                }
                ViewUtils.setTextBoldWidth((TextView) holder.itemView, 1.1f);
                ViewUtils.setSafeText((TextView) holder.itemView, (String) item.getData());
                // The cast assumes the title's layout params are MarginLayoutParams. The bottom
                // margin is set to zero here, while the file and surface adapters keep the
                // layout's own margin for the same title layout.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                if (params != null) {
                    params.bottomMargin = 0;
                }
            }
        } else {
            if (!(item.getData() instanceof DiskItemEntity)) {
                return;
            }
            // Both values come from the same DiskItemEntity, and the holder setters chain.
            holder.setText(R.id.tv_disk_name, ((DiskItemEntity) item.getData()).nameId)
                    .setImageResource(R.id.iv_disk_icon, ((DiskItemEntity) item.getData()).iconId);
        }
    }

    @Override
    protected void initListeners(final BaseViewHolder holder, final SwitchItemEntity item) {
        if(holder.getItemViewType() != SwitchItemEntity.ITEM_TYPE_GRID_DATA){
            return;
        }
        holder.itemView.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(item, holder);
                }
            }
        });
        // The long-press listener is attached only if the callback is already set when this runs,
        // so setting it later does not reach cells bound before. The inner null check covers the
        // callback being cleared afterwards.
        if (mDoSomething != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mDoSomething != null){
                        // Passes the disk entity itself rather than its wrapper, with a null first
                        // argument. Returning true consumes the press, so no click follows it.
                        mDoSomething.showPopMenu(null, item.getData(), v);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private LongPressDragRelativeLayout.DoSomething mDoSomething;

    public void setLongPressDragFileThumbDoSomething(LongPressDragRelativeLayout.DoSomething doSomething) {
        mDoSomething = doSomething;
    }

    /**
     * Scans in list order, removes only the first DiskItemEntity whose type equals the argument,
     * then stops; with no match the list is left unchanged. The break also keeps the loop from
     * reading past the list once it has shrunk, since count was taken before removal.
     */
    public void removeDataByType(int type){
        int count = getDataSize();
        for(int i = 0; i < count; ++i){
            SwitchItemEntity entity = getItem(i);
            if(entity != null && entity.getData() instanceof DiskItemEntity){
                DiskItemEntity itemEntity = (DiskItemEntity) entity.getData();
                if(itemEntity.type == type){
                    removeData(i);
                    break;
                }
            }
        }
    }

}
