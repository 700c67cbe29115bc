/*
 * Holds one recording-mode entry for the UI: a display name, a record-mode number, optional mode
 * and sub-mode numbers, a selected flag and a list of UUID strings. Each constructor fills a
 * different subset of these fields, and any field it skips keeps the Java default until a setter
 * changes it.
 */
package belrenor.ux;

import java.util.List;

public class RecordModeBean {
	private String modeName;
	private int mode;
	private int subMode;
	private boolean isSelected;
	private List<String> uuidList;
	private int reocrdMode;

	/**
	 * Leaves mode and subMode at 0 and uuidList null.
	 */
	public RecordModeBean(int recordMode, String modeName, boolean isSelected) {
		this.modeName = modeName;
		this.isSelected = isSelected;
		this.reocrdMode = recordMode;
	}

	/**
	 * Leaves mode and subMode at 0.
	 */
	public RecordModeBean(int recordMode, String modeName, boolean isSelected,List<String> uuidList) {
		this.modeName = modeName;
		this.reocrdMode = recordMode;
		this.isSelected = isSelected;
		this.uuidList = uuidList;
	}

	public RecordModeBean(int recordMode, String modeName, boolean isSelected,List<String> uuidList, int mode, int submode) {
		this.modeName = modeName;
		this.reocrdMode = recordMode;
		this.mode = mode;
		this.subMode = submode;
		this.isSelected = isSelected;
		this.uuidList = uuidList;
	}

	public String getModeName() {
		return modeName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public int getReocrdMode() {
		return reocrdMode;
	}

	public void setReocrdMode(int reocrdMode) {
		this.reocrdMode = reocrdMode;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getSubMode() {
		return subMode;
	}

	public void setSubMode(int subMode) {
		this.subMode = subMode;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Returns the same list reference that was passed in, so changes made through it are seen by
	 * every holder of this bean.
	 */
	public List<String> getUuidList() {
		return uuidList;
	}

	public void setUuidList(List<String> uuidList) {
		this.uuidList = uuidList;
	}
}
