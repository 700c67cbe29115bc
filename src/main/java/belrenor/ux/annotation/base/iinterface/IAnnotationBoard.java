package belrenor.ux.annotation.base.iinterface;

/**
 * One annotation board (draw board or whiteboard) as the board swap sees it.
 */
public interface IAnnotationBoard {
    int getCanvasId();

    void showScorllBar(long offset);
}
