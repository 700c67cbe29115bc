package belrenor.ux.annotation.base.iinterface;

import belrenor.ux.annotation.base.graph.CmdSaveItem;
import belrenor.ux.annotation.base.graph.GraphSaveItem;

/**
 * A record of a board's save file: a command or a graph, told apart by getDataType().
 */
public interface IBoardSaveMsg {
    int getDataType();

    CmdSaveItem getCmdSaveItem();

    GraphSaveItem getGraphSaveItem();
}
