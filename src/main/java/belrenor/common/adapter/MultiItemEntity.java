/*
 * Item contract that reports a view type code for its item.
 */
package belrenor.common.adapter;

public interface MultiItemEntity {

    int getItemType();
}
