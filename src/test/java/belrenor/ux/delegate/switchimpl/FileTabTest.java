package belrenor.ux.delegate.switchimpl;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** The File tab lists the box's hard disk; a folder opens on a tap. */
@RunWith(RobolectricTestRunner.class)
public class FileTabTest {
    @Test
    public void browseTheBoxDisk() throws Exception {
        Activity activity = TestApp.loggedIn();
        activity.findViewById(R.id.rb_tab_file).performClick();
        TestApp.idle(1);
        View filePage = ((ViewGroup) activity.findViewById(R.id.vp_switch_content)).getChildAt(1);
        assertTrue(TestApp.shows(filePage, activity.getString(R.string.harddisk)));
        RecyclerView list = filePage.findViewById(R.id.rv_switch_content);
        Host.box().received.clear();
        list.getChildAt(2).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" RemoteDiskPathRequest ")));
        // the box's disk is this machine's working folder: its src folder is listed
        assertTrue(TestApp.shows(filePage, "src"));
    }
}
