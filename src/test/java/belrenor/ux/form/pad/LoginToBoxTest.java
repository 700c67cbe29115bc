package belrenor.ux.form.pad;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;

/** The login page lists the stand-in box; a tap on it logs in and the home page shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginToBoxTest {
    @Test
    public void findsTheBoxAndLogsIn() throws Exception {
        Activity activity = TestApp.start();
        GridView grid = activity.findViewById(R.id.gridView_apps);
        TestApp.waitFor(() -> grid.getAdapter().getCount() > 0, 10);
        assertTrue(grid.getAdapter().getCount() > 0);
        TestApp.logIn(activity);
    }
}
