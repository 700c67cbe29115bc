/*
 * Callback that hands one MotionEvent to the implementer to handle.
 */
package belrenor.ux.form.home.hdkt;

import android.view.MotionEvent;

public interface GestureDetectorCallback {
    void deal(MotionEvent e1);
}
