/*
 * Long-click callback taking an item and its holder, returning a boolean.
 */
package belrenor.common.adapter;

public interface OnItemLongClickListener<T> {

    boolean onItemLongClick(T t, BaseViewHolder holder);

}
