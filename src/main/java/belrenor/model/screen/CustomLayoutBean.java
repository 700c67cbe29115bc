/*
 * Holds one custom screen layout entry: either a layout with its window rectangles or an add-type
 * entry, plus selection and deletable flags. Java serialization is customized so the RectF list is
 * written as four-float arrays and rebuilt from them on read.
 */
package belrenor.model.screen;

import android.graphics.RectF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomLayoutBean implements Serializable {
	/**
	 * The type field takes one of these two values. The two-argument and three-argument
	 * constructors set LAYOUT, while the one-argument constructor stores whatever type it is
	 * given.
	 */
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

	public CustomLayoutBean(int id, int mode, List<RectF> rectFs) {
		super();
		this.id = id;
		this.mode = mode;
		type = CUSTOM_LAYOUT_TYPE_LAYOUT;
		this.rectFs = rectFs;
		isSelected = false;
	}
	
	/**
	 * id is not set here, so it stays 0 until setId is called.
	 */
	public CustomLayoutBean(int mode, List<RectF> rectFs) {
		super();
		this.mode = mode;
		type = CUSTOM_LAYOUT_TYPE_LAYOUT;
		this.rectFs = rectFs;
		isSelected = false;
	}

	/**
	 * Leaves id and mode at 0, rectFs null and both flags false.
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

	private void writeObject(ObjectOutputStream out) throws IOException {
		ObjectOutputStream.PutField fields = out.putFields();
		fields.put("id", id);
		fields.put("mode", mode);
		fields.put("type", type);
		fields.put("isSelected", isSelected);
		fields.put("isDeletable", isDeletable);
		// A null list is not put into the stream, so readObject gets its null default back. A null
		// entry inside the list is written as a null array and comes back as a null RectF.
		if (rectFs != null) {
			List<float[]> values = new ArrayList<float[]>(rectFs.size());
			for (RectF r : rectFs) {
				// The order left, top, right, bottom must match the argument order of the RectF
				// constructor used in readObject.
				values.add(r == null ? null : new float[] { r.left, r.top, r.right, r.bottom });
			}
			fields.put("rectFs", values);
		}
		out.writeFields();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		ObjectInputStream.GetField fields = in.readFields();
		// Any field absent from the stream falls back to the default given here, 0 or false.
		id = fields.get("id", 0);
		mode = fields.get("mode", 0);
		type = fields.get("type", 0);
		isSelected = fields.get("isSelected", false);
		isDeletable = fields.get("isDeletable", false);
		List<?> values = (List<?>) fields.get("rectFs", null);
		if (values != null) {
			rectFs = new ArrayList<RectF>(values.size());
			for (Object v : values) {
				// Each element is cast to float[], so a stream holding anything else in rectFs
				// throws ClassCastException here.
				float[] f = (float[]) v;
				rectFs.add(f == null ? null : new RectF(f[0], f[1], f[2], f[3]));
			}
		}
	}
	
	
}
