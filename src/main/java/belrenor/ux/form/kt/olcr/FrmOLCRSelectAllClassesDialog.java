package belrenor.ux.form.kt.olcr;

import android.app.Activity;

/**
 * "All classes" (ViewType.SelectAllClasses): the class choice of the join-course dialog, which
 * lists all of the teacher's classes to join a course with.
 */
public class FrmOLCRSelectAllClassesDialog extends FrmOLCRJoinCourseDialog {

    public FrmOLCRSelectAllClassesDialog(Activity parent, FrmOLCRUIController controller) {
        super(parent, controller);
    }
}
