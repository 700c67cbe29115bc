package belrenor.ux.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;

/** J19, J10: the login page's more menu; with auto-control on, the app logs in again to the last box it controlled. */
@RunWith(RobolectricTestRunner.class)
public class LoginMoreTest {
    @Test
    public void autoControlLogsInToTheLastBoxAgain() throws Exception {
        Activity activity = TestApp.start();
        View menu = more(activity);
        menu.findViewById(R.id.llAutoCast).performClick();
        menu.findViewById(R.id.llAutoControl).performClick();
        assertTrue(menu.findViewById(R.id.llAutoControl).isSelected());
        assertFalse("one or the other", menu.findViewById(R.id.llAutoCast).isSelected());
        menu.findViewById(R.id.linearLayout_about).performClick();
        TestApp.idle(1);
        Fragment about = activity.getFragmentManager().findFragmentById(R.id.layoutCenterFrame);
        assertTrue(about instanceof LoginAboutFragment && about.isVisible());
        about.getView().findViewById(R.id.imageView_return).performClick();
        TestApp.idle(1);
        assertTrue(activity.getFragmentManager().findFragmentByTag("LoginFragment").isVisible());

        TestApp.logIn(activity);
        Fragment home = activity.getFragmentManager().findFragmentByTag("ControlerFragment");
        home.getView().findViewById(R.id.imageView_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_disconnect).performClick();
        TestApp.idle(0.5);
        assertFalse(home.isVisible());
        TestApp.idle(5);
        assertTrue("logged in again on its own", home.isVisible());
    }

    private static View more(Activity activity) throws Exception {
        activity.getFragmentManager().findFragmentByTag("LoginFragment").getView().findViewById(R.id.textView_more).performClick();
        TestApp.idle(0.5);
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }
}
