package belrenor.ux.annotation.base.iinterface;

import android.graphics.Rect;

import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.base.graph.GraphItem;

/**
 * What a graph needs from the canvas it draws on: the canvas size, zoom and offset, and the way
 * back for finished graphs and refresh requests.
 */
public interface ISbCanvas {
    float getScale();

    float getCanvasScale();

    int getOffsetX();

    int getOffsetY();

    int getCanvasWidth();

    int getCanvasHeight();

    int getContentWidth();

    void saveGraphData(GraphItem graphItem);

    void saveGraphCmd(AnnotationDefines.ANNO_CMD_TYPE nCmdType);

    void sendRefreshCanvas(int spotX, Rect updateRect);

    void refreshDrawCanvas();

    void finishGraphStatus();
}
