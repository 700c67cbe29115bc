/*
 * Holds one saved board record: an integer data type plus a command item or a graph item, filled
 * in by BoardSaveMsgTask and parsed back from its save file.
 */
package belrenor.ux.annotation.base.common;

import belrenor.ux.annotation.base.graph.CmdSaveItem;
import belrenor.ux.annotation.base.graph.GraphSaveItem;
import belrenor.ux.annotation.base.iinterface.IBoardSaveMsg;

public class BoardSaveMsg implements IBoardSaveMsg {

    /**
     * Starts at -1 until set; BoardSaveMsgTask stores an ANNO_DATA_TYPE ordinal here.
     */
    public int mDataType = -1;
    private CmdSaveItem mCmdSaveItem = null;
    private GraphSaveItem mGraphSaveItem = null;

    @Override
    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    @Override
    public CmdSaveItem getCmdSaveItem() {
        return mCmdSaveItem;
    }

    public void setCmdSaveItem(CmdSaveItem mCmdSaveItem) {
        this.mCmdSaveItem = mCmdSaveItem;
    }

    @Override
    public GraphSaveItem getGraphSaveItem() {
        return mGraphSaveItem;
    }

    public void setGraphSaveItem(GraphSaveItem mGraphSaveItem) {
        this.mGraphSaveItem = mGraphSaveItem;
    }
}
