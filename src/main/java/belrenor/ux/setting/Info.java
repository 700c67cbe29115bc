package belrenor.ux.setting;

import android.graphics.RectF;

/**
 * Where a PhotoView and its picture stood on the screen, for the animations from one view to
 * another (PhotoView.getInfo, animaFrom, animaTo).
 */
public class Info {
    /** The view's rectangle on the screen. */
    public final RectF mRect;
    /** The picture's rectangle on the screen. */
    public final RectF mImgRect;

    public Info(RectF rect, RectF imgRect) {
        mRect = rect;
        mImgRect = imgRect;
    }
}
