/*
 * Row model shared by the switch adapters: an item type that picks the row layout, an untyped data
 * payload, and selected and sub-screen flags shown on rows. Setters return the entity so calls can
 * be chained.
 */
package belrenor.ux.delegate.switchimpl;

import belrenor.common.adapter.MultiItemEntity;

public class SwitchItemEntity implements MultiItemEntity {

    /**
     * The disk adapter uses the grid pair, the file adapter uses title, folder, file and take, and
     * the surface adapter uses title and data.
     */
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_GRID_TITLE = 3;
    public static final int ITEM_TYPE_DIR_DATA = 5;
    public static final int ITEM_TYPE_FILE_DATA = 6;
    public static final int ITEM_TYPE_DATA = 2;
    public static final int ITEM_TYPE_GRID_DATA = 4;
    public static final int ITEM_TYPE_TAKE = -101;

    private boolean selected;
    private boolean subScreen;

    private int itemType;
    private Object data;

    public SwitchItemEntity(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public SwitchItemEntity setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public Object getData() {
        return data;
    }

    public SwitchItemEntity setData(Object data) {
        this.data = data;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public SwitchItemEntity setSelected(boolean select) {
        selected = select;
        return this;
    }

    public boolean isSubScreen() {
        return subScreen;
    }

    public SwitchItemEntity setSubScreen(boolean subScreen) {
        this.subScreen = subScreen;
        return this;
    }
}
