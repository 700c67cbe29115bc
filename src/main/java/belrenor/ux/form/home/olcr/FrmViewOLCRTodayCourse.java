/*
 * Behaves like its parent today-course dialog, but setupViewGroup inflates the layout variant
 * meant for showing as a view, and closeView does nothing.
 */
package belrenor.ux.form.home.olcr;

import android.app.Activity;
import android.view.ViewGroup;

import belrenor.castbox.controller.pro.R;

public class FrmViewOLCRTodayCourse extends FrmDlgOLCRTodayCourse {

    public FrmViewOLCRTodayCourse(Activity activity, FrmHomeOLCRController controller) {
        super(activity, controller);
    }

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_dlg_olcr_today_course_for_view, null);
    }

    public void closeView() {}
}
