/*
 * Declares the three steps of a drag: start it, handle each MotionEvent, and exit.
 */
package belrenor.ux.form.home.hdkt;

import android.view.MotionEvent;

public interface DealDragEvent {
    void initDrag();
    void dealDrag(MotionEvent event);
    void exitDrag();
}
