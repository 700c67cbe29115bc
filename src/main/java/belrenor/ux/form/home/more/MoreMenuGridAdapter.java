package belrenor.ux.form.home.more;

import android.util.TypedValue;
import android.view.View;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.adapter.BaseMultiItemAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.ux.widget.DrawableTextView;

/**
 * 更多项网格适配器类。
 */

public class MoreMenuGridAdapter extends BaseMultiItemAdapter<MoreIconItem> {

    public MoreMenuGridAdapter(List<MoreIconItem> data) {
        super(data);
    }

    /**
     * 添加数据项类型。
     */
    public void setLayoutIds(int titleLayoutId, int itemLayoutId) {
        addItemType(MoreIconItem.ITEM_TYPE_TITLE, titleLayoutId);
        addItemType(MoreIconItem.ITEM_TYPE_DATA, itemLayoutId);
    }

    @Override
    protected void converter(BaseViewHolder helper, final MoreIconItem item) {
        // The view type comes from MoreIconItem.type, so each branch only sees items of that type.
        switch (helper.getItemViewType()) {
            case MoreIconItem.ITEM_TYPE_TITLE:
                helper.setText(R.id.tv_multi_title, item.textId);
                break;

            case MoreIconItem.ITEM_TYPE_DATA:
                DrawableTextView button = ((DrawableTextView) helper.itemView);
                // Reassigned on every bind because recycled views keep their previous id.
                button.setId(item.viewId);
                // When the value is -1 the view keeps whatever size it already has, which on a
                // reused view can come from an earlier item.
                if (item.textSize != -1) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize);
                }
                if (item.textLineNumber > 1){
                    button.setLines(item.textLineNumber);
                }
                button.setText(item.textId);
                // The default textColor of 0 passes this check and is applied.
                if (item.textColor != -1){
                    button.setTextColor(item.textColor);
                }
                button.setDrawableTop(item.drawableId);
                break;

            default:
                break;

        }
    }

    @Override
    protected void initListeners(final BaseViewHolder holder, final MoreIconItem item) {

        // The item is captured at bind time. mListener is read at click time, so a listener set
        // after binding still receives the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(item, holder);
                }
            }
        });

    }


    /**
     * 根据数据Id刷新。
     */
    public void notifyItemById(int id) {

        // Linear scan that stops at the first match. An id with no match does nothing.
        for (int i = 0; i < getDataSize(); i++) {

            if (getItem(i).viewId == id) {
                notifyItemChanged(i);
                return;
            }
        }

    }
}
