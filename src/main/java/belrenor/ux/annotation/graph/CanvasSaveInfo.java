/*
 * Holds the finished graph lists and redo list that GraphManager hands out on upload and takes
 * back on download.
 */
package belrenor.ux.annotation.graph;

import java.util.List;

import belrenor.ux.annotation.base.graph.FinishGraphList;
import belrenor.ux.annotation.base.graph.GraphItem;

public class CanvasSaveInfo {
    public List<FinishGraphList> mListFinishList;
    public List<GraphItem> mListRedo;
}
