/*
 * Contract for views that take a gesture callback and can supply a thumbnail bitmap.
 */
package belrenor.ux.form.home.hdkt;

import android.graphics.Bitmap;

public interface PurposeViewInterface {
    public void setGestureDetectorCallback(GestureDetectorCallback callback);
    public Bitmap getThumbBitmap();
}
