package belrenor.model.screen;

import android.graphics.RectF;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the custom layout list. It is either the add placeholder (CUSTOM_LAYOUT_TYPE_ADD)
 * or a layout with its window rects.
 */
public class CustomLayoutBean implements Serializable {
	public static final int CUSTOM_LAYOUT_TYPE_ADD = 0;
	public static final int CUSTOM_LAYOUT_TYPE_LAYOUT = 1;
	public static final int BEST_LAYOUT_SUBMODE = 2000;
	public static final int CUSTOM_LAYOUT_SUBMODE = 1001;

	/**
	 * 自定义布局id
	 */
	private int id;
	
	/**
	 * 自定义布局对应的模式
	 */
	private int mode;
	
	/**
	 * 自定义布局：CUSTOM_LAYOUT_TYPE_ADD||CUSTOM_LAYOUT_TYPE_LAYOUT
	 */
	private int type;
	
	/**
	 * 自定义布局涉及的各个窗口rect
	 */
	private List<RectF> rectFs;
	
	/**
	 * 自定义布局是否被选中
	 */
	private boolean isSelected;
	
	/**
	 * 自定义布局是否可删除
	 */
	private boolean isDeletable;

	/**
	 * No constructor sets isDeletable, so every entry starts non-deletable until
	 * setDeletable(true). The rect list is kept by reference, not copied.
	 */
	public CustomLayoutBean(int id, int mode, List<RectF> rectFs) {
		super();
		this.id = id;
		this.mode = mode;
		type = CUSTOM_LAYOUT_TYPE_LAYOUT;
		this.rectFs = rectFs;
		isSelected = false;
	}
	
	/**
	 * id stays 0 until setId is called.
	 */
	public CustomLayoutBean(int mode, List<RectF> rectFs) {
		super();
		this.mode = mode;
		type = CUSTOM_LAYOUT_TYPE_LAYOUT;
		this.rectFs = rectFs;
		isSelected = false;
	}

	/**
	 * id and mode stay 0 and rectFs stays null here, so check type before reading the rects.
	 */
	public CustomLayoutBean(int type) {
		super();
		this.type = type;		
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<RectF> getRectFs() {
		return rectFs;
	}

	public void setRectFs(List<RectF> rectFs) {
		this.rectFs = rectFs;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isDeletable() {
		return isDeletable;
	}

	public void setDeletable(boolean isDeletable) {
		this.isDeletable = isDeletable;
	}
	
	
}
