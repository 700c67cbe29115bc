package belrenor.ux.form.pad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.widget.GridView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** J7, J8: the login page lists the stand-in box; a tap on it logs in and the home page shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginToBoxTest {
    @Test
    public void findsTheBoxAndLogsIn() throws Exception {
        Activity activity = Host.launch().get();
        idle(6);
        GridView grid = activity.findViewById(R.id.gridView_apps);
        assertNotNull(grid);
        assertTrue(grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        idle(6);
        Fragment home = activity.getFragmentManager().findFragmentByTag("ControlerFragment");
        assertNotNull(home);
        assertTrue(home.isVisible());
    }

    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
