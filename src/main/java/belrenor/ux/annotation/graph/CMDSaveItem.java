package belrenor.ux.annotation.graph;

// 存盘时的命令项
public class CMDSaveItem
{
	public int CMDType = 0;  // CMD_Canvas_Backup/CMD_Canvas_Restore/CMD_Canvas_Clean
	// ---------- 针对画布命令 -----------------
	public int GraphId=0;  // 实际对应GraphUndo包含的幻灯片页
	// ---------- end for 画布命令 -------------

	// ---------- 针对图形命令 -----------------
	public int GraphIp=0;    // 图形IP
	public int GraphPenType=0;
	public int GraphPenColor=0;
	public int GraphPenWidth=0;    
	public int BoardOffsetX=0;    // 白板偏移量
	public int BoardOffsetY=0;    // 白板偏移量
	/**
	 * Defaults to 1.0, not 0, so an item that never sets it carries an unscaled board.
	 */
	public float BoardScale=1.0f; // 白板缩放比例
	public boolean AutoClean=false; // 是否自动清屏
	// ---------- end for 图形命令 -------------

	public String FileName  = null;
}
