/*
 * Plain holder for one drawn stroke: its Path, sampled points, colour, width and an isNewLine
 * flag.
 */
package belrenor.ux.annotation.base.graph;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public class    PathMSG {
    public ArrayList<PointF> mPointFList;
    public boolean isNewLine;
    public int color;
    public Path path;
    public int width;

    public PathMSG() {
    }

    public PathMSG(boolean isNewLine, Path path) {
        this.isNewLine = isNewLine;
        this.path = path;
    }
}
