/*
 * Fixed lookup tables that map an index to a shape type and to a packed colour int, each entry
 * labelled in its comment.
 */
package belrenor.ux.annotation.graph;

import belrenor.ux.annotation.WBShareCommon;

public class GraphHelper
{
	/**
	 * Indexes 0 to 4 map in order to ellipse, rectangle, double-arrow line, arrow line and plain
	 * line.
	 */
	public static final WBShareCommon.DrawType[] GRAPHTYPE = new WBShareCommon.DrawType[]{
		WBShareCommon.DrawType.DT_ELLIPSE, // 0
		WBShareCommon.DrawType.DT_RECTANGLE,
		WBShareCommon.DrawType.DT_LINE_DARROW, // 2
		WBShareCommon.DrawType.DT_LINE_ARROW,
		WBShareCommon.DrawType.DT_LINE // 4
	};

	public static final int[] COLOR = new int[]{
		-3145189,  // 红
		-678365, // 橙
		-8465631,  // 绿
		-16777216,  // 黑
		-1,  // 白
		-465124,  // 黄
		-16711738,  // 青
		-2883329,  // 紫
	};
}
