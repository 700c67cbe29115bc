/*
 * Item click callback receiving the holder, the item and a View.
 */
package belrenor.common.adapter;

import android.view.View;

public interface OnItemViewClickListener<T> {

    void onItemClick(BaseViewHolder holder, T t, View view);

}
