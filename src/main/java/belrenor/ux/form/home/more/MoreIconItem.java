/*
 * Holds one entry of the more-menu grid, either a section title or an icon-with-text button; its
 * type is fixed when it is built. The setters return the same instance so an item can be built in
 * one chained call. The grid adapter reads the public fields directly when it binds a view.
 */
package belrenor.ux.form.home.more;

import belrenor.common.adapter.MultiItemEntity;
import belrenor.common.adapter.SpanItemEntity;

/**
 * 更多菜单中图标文字项数据实体
 */

public class MoreIconItem implements MultiItemEntity, SpanItemEntity {

    /**
     * 标题类型常量
     */
    public static final int ITEM_TYPE_TITLE = 1;

    /**
     * 图标文字项类型常量
     */
    public static final int ITEM_TYPE_DATA = 2;
    public int spanIndex;
    public int viewId;//Id
    public int drawableId;//图标Id
    public int textId;//标题
    /**
     * -1 keeps the layout's own size. Any other value is applied by the grid adapter as a pixel
     * size, so 36 gives 36 px, not 36 sp.
     */
    public int textSize = -1;//默认文字大小
    /**
     * The adapter applies this unless it equals -1, which is the default here.
     */
    public int textColor = -1;
    /**
     * The adapter applies this only when it is above 1, so the default 0 and a value of 1 both
     * keep the layout's line setting.
     */
    public int textLineNumber; //标题行数
    public boolean isShow = true; //是否显示

    /**
     * Final because the type picks which layout the item is bound to, so it must not change once
     * the item is in a list.
     */
    public final int type;//显示类型

    public MoreIconItem(int type) {
        this.type = type;
    }

    /**
     * 获取一个标题项。
     */
    public static MoreIconItem createTitle() {
        return new MoreIconItem(ITEM_TYPE_TITLE);
    }

    /**
     * 获取一个图标文字项。
     */
    public static MoreIconItem create() {
        return new MoreIconItem(ITEM_TYPE_DATA);
    }

    public MoreIconItem setViewId(int id) {
        viewId = id;
        return this;
    }

    public MoreIconItem setDrawableId(int drawable) {
        drawableId = drawable;
        return this;
    }

    public MoreIconItem setTextId(int text) {
        textId = text;
        return this;
    }

    public MoreIconItem setTextSize(int size) {
        textSize = size;
        return this;
    }

    public MoreIconItem setTextColor(int color) {
        textColor = color;
        return this;
    }


    public MoreIconItem setTextLineNumber(int lines) {
        textLineNumber = lines;
        return this;
    }

    public MoreIconItem setShow(boolean show) {
        isShow = show;
        return this;
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Any type value other than ITEM_TYPE_TITLE, not only ITEM_TYPE_DATA, makes this false.
     */
    public boolean isTitle() {
        return getItemType() == ITEM_TYPE_TITLE;
    }

    @Override
    public int getSpanIndex() {
        return spanIndex;
    }

    public MoreIconItem setSpanIndex(int spanIndex) {
        this.spanIndex = spanIndex;
        return this;
    }
}
