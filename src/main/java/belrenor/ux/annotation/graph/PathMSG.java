/*
 * Holds one eraser stroke: its path, color and width, whether it starts a new line, and its
 * points.
 */
package belrenor.ux.annotation.graph;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public class PathMSG {
    //能保存橡皮画的路径
  public Path path;
  //保存路径颜色
    public int color;
  //橡皮路径的粗细
    public int width;
    //画的方向，是否是下一次画
    public boolean isNewLine;
    //保存画线的点
    public ArrayList<PointF> mPointFList;

    public PathMSG(){

    }

    /**
     * Color, width and points stay unset.
     */
    public PathMSG(boolean isNewLine, Path path) {
        this.isNewLine = isNewLine;
        this.path = path;
    }
}
