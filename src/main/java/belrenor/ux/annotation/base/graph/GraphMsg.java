/*
 * Keeps one pen's draw type and current width, and takes the default width from the matching
 * GraphHelper width table whenever the type is set.
 */
package belrenor.ux.annotation.base.graph;

import belrenor.common.LogUtils;
import belrenor.common.Utils;
import belrenor.model.annotation.AnnotationDefines.DrawType;

public class GraphMsg {

	private DrawType mDrawType;
	private int mWidth;

	public String mMark;

	public void setDrawType(DrawType type) {
		this.mDrawType = type;
		this.setWidth(getDefaultwidthByDrawType());
	}

	/**
	 * Uses entry 1 of the type's width table. Types without a table get -1.
	 */
	private int getDefaultwidthByDrawType() {
		int defaultWidth = 0;
		if (mDrawType == DrawType.DT_NORMALPEN) {
			defaultWidth = GraphHelper.NORMAL_PEN_WIDTH[1];
		} else if (mDrawType == DrawType.DT_HIGHLIGHTPEN) {
			defaultWidth = GraphHelper.LIGHT_PEN_WIDTH[1];
		} else if (GraphPenManager.isShapeDrawType(mDrawType)) {
			defaultWidth = GraphHelper.SHAPE_PEN_WIDTH[1];
		} else {
			defaultWidth = -1;
		}
		return defaultWidth;
	}

	/**
	 * Finds mWidth in the type's width table: a width equal to entry 2 gives 2. A width not in the
	 * table, or a type without a table, gives -1.
	 */
	public int getWidthIndex() {
		int result = -1;
		int[] data = new int[0];
		if (mDrawType == DrawType.DT_NORMALPEN) {
			data = GraphHelper.NORMAL_PEN_WIDTH;
		} else if (mDrawType == DrawType.DT_HIGHLIGHTPEN) {
			data = GraphHelper.LIGHT_PEN_WIDTH;
		} else if (GraphPenManager.isShapeDrawType(mDrawType)) {
			data = GraphHelper.SHAPE_PEN_WIDTH;
		}
		if (Utils.isNoEmpty(data)) {
			for (int i = 0, len = data.length; i < len; i++) {
				if (data[i] == mWidth) {
					result = i;
					break;
				}
			}
		}

		return result;
	}

	public void setMark(String mark) {
		this.mMark = mark;
	}

	public int getWidth() {
		return mWidth;
	}

	/**
	 * Logs the old and new width together with mMark, so calling setMark before setDrawType makes
	 * the first log line name the pen.
	 */
	public void setWidth(int width) {
		LogUtils.v("ccc setwidth:" + mWidth + " ---> " + width + " mark:"
				+ mMark);
		mWidth = width;
	}

	public void resetWidth() {
		setWidth(getDefaultwidthByDrawType());
	}

	public static int getEarseWidth(){
		return 40;
	}
}
