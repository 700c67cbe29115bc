/*
 * Carries one saved board entry: a data-type code, -1 until set, and a command item and a graph
 * item, both null by default.
 */
package belrenor.ux.annotation;

import belrenor.ux.annotation.graph.CMDSaveItem;
import belrenor.ux.annotation.graph.GraphSaveItem;

public class BoardSaveMSG {
	public int mDataType = -1;
	public CMDSaveItem mCMDSaveItem = null;
	public GraphSaveItem mGraphSaveItem = null;
}
