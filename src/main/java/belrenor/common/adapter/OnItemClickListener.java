/*
 * Callback receiving a clicked item and the holder bound to it.
 */
package belrenor.common.adapter;

public interface OnItemClickListener<T> {

    void onItemClick(T t, BaseViewHolder holder);

}
