/*
 * Plain record of one saved command: its type, graph pen settings, board offset and scale, a
 * clean-up flag and two file names. Numbers start at zero except BoardScale at 1.0, and names
 * start null.
 */
package belrenor.ux.annotation.base.graph;

public class CmdSaveItem {
    public int         CMDType           = 0;
    //graph
    public int         GraphId           = 0;
    public int         GraphIp           = 0;
    public int         GraphPenType      = 0;
    public int         GraphPenColor     = 0;
    public int         GraphPenWidth     = 0;
    public int         BoardOffsetX      = 0;
    public int         BoardOffsetY      = 0;
    public float       BoardScale        = 1.0f;
    public boolean     AutoClean         = false;
    public String      FileName          = null;
    public String      BgExtFileName     = null;
}
