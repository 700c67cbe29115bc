/*
 * An adapter for control entries of two kinds. Items flagged canSelected are drawn with
 * list_dialog_layout_item by a LayoutViewHolder and can be selected, while the others are drawn
 * with item_control_operate by a ViewHolder. A click on a row, or on a selectable row's "more"
 * icon, first updates selectIndex or moreIndex and then goes to the single listener given by
 * setListener. updateMoreUI later completes a "more" action by changing that row's icon and
 * selecting it. With fixedWidth, every operate row's text gets one width, measured once from the
 * group_control_all_mike_mute string.
 */
package belrenor.ux;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;

public class GroupControlAllAdapter extends BaseAdapter {

    private View.OnClickListener mListener;
    private ArrayList<Item> mData;
    /**
     * Position of the selected row, or -1 for none. getView reads it to set each Item's selected
     * flag.
     */
    private int selectIndex = -1;
    /**
     * Position whose "more" icon was last clicked, or -1. updateMoreUI reads it.
     */
    private int moreIndex = -1;
    /**
     * Measured text width in pixels, or -1 until the first operate row is bound. setData does not
     * reset it.
     */
    private int textWidth = -1;
    private boolean fixedWidth = false;

    public void setListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Clears the selection and the pending "more" row, because old positions mean nothing for the
     * new list. The list is kept by reference.
     */
    public void setData(ArrayList<Item> data, boolean fixedWidth) {
        this.mData = data;
        selectIndex = -1;
        moreIndex = -1;
        this.fixedWidth = fixedWidth;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Item getItem(int i) {
        return  mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        // The layout resource id doubles as the view type, so getView can inflate it directly.
        return item.canSelected ? R.layout.list_dialog_layout_item : R.layout.item_control_operate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int itemType = getItemViewType(position);
        AbsViewHolder viewHolder;
        // A recycled view is reused only when its tag holds the holder class for this type.
        // Otherwise a fresh view and holder are made.
        if (convertView == null || (itemType == R.layout.item_control_operate && !(convertView.getTag() instanceof ViewHolder))
                || (itemType == R.layout.list_dialog_layout_item && !(convertView.getTag() instanceof LayoutViewHolder))
        ) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(itemType, parent, false);
            viewHolder = itemType == R.layout.item_control_operate ? new ViewHolder(convertView) : new LayoutViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = itemType == R.layout.item_control_operate
                    ? (ViewHolder) convertView.getTag()
                    : (LayoutViewHolder) convertView.getTag();
        }
        final Item item = getItem(position);
        if (item != null) {
            // Measured lazily with the first operate row's TextView. bind then replaces the
            // measuring text when the item has a textId.
            if (textWidth == -1) {
                if (viewHolder instanceof ViewHolder) {
                    textWidth = ((ViewHolder) viewHolder).getTextWidth(R.string.group_control_all_mike_mute);
                }
            }
            // The flag is recomputed on every bind, so only the row at selectIndex shows as
            // selected.
            item.selected = selectIndex == position;
            viewHolder.bind(item);
            // Must follow bind, which resets the width to WRAP_CONTENT.
            if (fixedWidth && viewHolder instanceof ViewHolder && textWidth != -1) {
                ((ViewHolder) viewHolder).setTextWidth(textWidth);
            }
            if (mListener != null) {
                // A new listener is set on each bind so that the captured position matches the row
                // now shown.
                convertView.setOnClickListener(new OnMultiClickListener.OnClick() {
                    @Override
                    public void onMultiClick(View v) {
                        // Only selectable rows move the selection. The listener is called for
                        // every row and receives the row view, whose id bind set to the Item id.
                        if (item.canSelected) {
                            selectIndex = position;
                            notifyDataSetChanged();
                        }
                        mListener.onClick(v );
                    }
                });
                if (viewHolder instanceof LayoutViewHolder) {
                    ((LayoutViewHolder) viewHolder).ivMore.setOnClickListener(new OnMultiClickListener.OnClick() {
                        @Override
                        public void onMultiClick(View v) {
                            // Records the row but leaves the selection unchanged until
                            // updateMoreUI runs. The listener receives the icon view.
                            moreIndex = position;
                             mListener.onClick(v);
                        }
                    });
                }
            }
        }
        return convertView;
    }

    /**
     * Does nothing until a "more" icon was clicked. Then it swaps that row's icon whatever check
     * holds, selects the row and refreshes. moreIndex is kept, so later calls act on the same row
     * until setData.
     */
    void updateMoreUI(Boolean check) {
        if (moreIndex == -1) {
            return;
        }
        Item item = getItem(moreIndex);
        check.booleanValue();
        item.iconId = R.drawable.server_layout_tool_left;
        selectIndex = moreIndex;
        notifyDataSetChanged();
    }


    /**
     * One entry. An iconId of -1 marks no icon and a textId of -1 no text resource. canSelected
     * picks the selectable layout, showMore shows its "more" icon, and the adapter sets selected
     * during getView.
     */
    public static class Item {
        private int id;
        private int textId;
        private int iconId = -1;
        private boolean canSelected = false;
        private boolean showMore = false;
        private boolean selected = false;

        private Item(int id, int textId, int iconId) {
            this(id, textId, iconId, false, false);
        }

        private Item(int id, int textId, int iconId, boolean canSelected, boolean showMore) {
            this.id = id;
            this.textId = textId;
            this.iconId = iconId;
            this.canSelected = canSelected;
            this.showMore = showMore;
        }

        /**
         * Both create methods make plain operate rows. createSelect makes a selectable row without
         * "more", and createMore makes one with it.
         */
        public static Item create(int id, int textId) {
            return new Item(id, textId, -1);
        }

        public static Item create(int id, int textId, int iconId) {
            return new Item(id, textId, iconId);
        }

        public static Item createSelect(int id, int textId, int iconId) {
            return new Item(id, textId, iconId, true, false);
        }

        public static Item createMore(int id, int textId, int iconId) {
            return new Item(id, textId, iconId, true, true);
        }
    }

    private abstract static class AbsViewHolder {
        protected final View itemView;

        private AbsViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * The row's view id becomes the Item id, so a click listener can tell rows apart by
         * v.getId().
         */
        protected void bind(Item item) {
            itemView.setId(item.id);
        }
    }

    private static class ViewHolder extends AbsViewHolder {
        private final ImageView ivControl;
        private final TextView tvControl;

        private ViewHolder(View itemView) {
            super(itemView);
            ivControl = (ImageView) itemView.findViewById(R.id.iv_control);
            tvControl = (TextView) itemView.findViewById(R.id.tv_control);
        }

        @Override
        protected void bind(Item item) {
            super.bind(item);
            // An iconId of -1 hides the icon. A textId of -1 keeps whatever text the recycled view
            // already showed.
            if (item.iconId != -1) {
                ivControl.setVisibility(View.VISIBLE);
                ivControl.setImageResource(item.iconId);
            }else {
                ivControl.setVisibility(View.GONE);
            }
            if (item.textId != -1) {
                tvControl.setText(item.textId);
            }
            tvControl.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        public void setTextWidth(int width) {
            tvControl.getLayoutParams().width = width;
        }

        /**
         * Sets the text and measures with no size limit, returning the natural width in pixels.
         * The text stays until the next bind.
         */
        public int getTextWidth(int textId) {
            tvControl.setText(textId);
            tvControl.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return tvControl.getMeasuredWidth();
        }
    }

    private static class LayoutViewHolder extends AbsViewHolder {
        private final ImageView ivLayout;
        private final ImageView ivStatusIcon;
        private final ImageView ivMore;
        private final TextView tvLayout;

        private LayoutViewHolder(View itemView) {
            super(itemView);
            ivLayout = (ImageView) itemView.findViewById(R.id.imageView1);
            ivStatusIcon = (ImageView) itemView.findViewById(R.id.statusIcon);
            ivMore = (ImageView) itemView.findViewById(R.id.imageView_more);
            tvLayout = (TextView) itemView.findViewById(R.id.textView1);
        }

        @Override
        protected void bind(Item item) {
            super.bind(item);
            // The icon is applied without a -1 check, so selectable items need a real iconId. The
            // icon height is forced to the dp89 dimension.
            ivLayout.setImageResource(item.iconId);
            ivLayout.getLayoutParams().height = ivLayout.getResources().getDimensionPixelSize(R.dimen.dp89);
            if (item.textId != -1) {
                tvLayout.setText(item.textId);
                tvLayout.setVisibility(View.VISIBLE);
            } else {
                tvLayout.setVisibility(View.GONE);
            }
            if (item.showMore) {
                ivMore.setVisibility(View.VISIBLE);
            } else {
                ivMore.setVisibility(View.GONE);
            }
            // The status icon's selected state mirrors the flag that getView computed from
            // selectIndex.
            ivStatusIcon.setSelected(item.selected);
        }
    }
}
