package belrenor.ux.annotation.base.iinterface;

import android.view.View;

/**
 * A tool bar of the annotation screen that pops up at an anchor view.
 */
public interface IAnnotationBar {
    void showAt(View anchor);

    boolean isShowing();

    void dismissToolBar();
}
