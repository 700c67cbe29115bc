package belrenor.ux.delegate.switchimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** A box with a CMS teacher device (its settings) shows the CMS tab, casts a CMS source, and operates the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land")
public class CmsTabTest {
    @After
    public void plainBox() {
        System.clearProperty("castbox.cms");
        System.clearProperty("castbox.cms.sources");
    }

    @Test
    public void castACmsSourceAndOperateTheTeacherDevice() throws Exception {
        System.setProperty("castbox.cms", "Chem Bench PC:Room 101");
        System.setProperty("castbox.cms.sources", "Visualizer");
        Activity activity = TestApp.loggedIn();
        RadioButton tab = activity.findViewById(R.id.rb_tab_cms);
        assertTrue("announced after sign-in", tab.isShown());
        tab.performClick();
        TestApp.idle(1);
        assertTrue(tab.isChecked());
        View cmsPage = ((ViewGroup) activity.findViewById(R.id.vp_switch_content)).getChildAt(3);
        assertTrue(TestApp.shows(cmsPage, "Chem Bench PC") && TestApp.shows(cmsPage, "Room 101"));
        // a longer teacher name breaks no word of the header: room, teacher and status each read on a row of the pane's own,
        // and each line ends at a space or the text's end
        View above = null;
        for (int id : new int[]{R.id.tv_cms_class, R.id.tv_cms_teacher, R.id.tv_cms_status}) {
            TextView header = cmsPage.findViewById(id);
            assertTrue(header.getText() + " below the one before", above == null || header.getTop() >= above.getBottom());
            for (int line = 0; line < header.getLineCount(); line++) {
                int end = header.getLayout().getLineEnd(line);
                assertTrue(header.getText() + " line " + line, end == header.length() || header.getText().charAt(end - 1) == ' ');
            }
            above = header;
        }
        RecyclerView list = cmsPage.findViewById(R.id.rv_switch_content);
        assertTrue(TestApp.shows(list, "Visualizer"));
        Host.box().received.clear();
        list.getChildAt(0).findViewById(R.id.longPressDragRelativeLayout).performClick();
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" RemoteSwitchScreenMode ")
                && s.contains("\"SwitchIdList\":[3000]")));
        // the box keeps it on its screen and says so: the source is marked cast
        assertTrue(list.getChildAt(0).findViewById(R.id.statusIcon).isSelected());

        // the CMS source goes; taken off the screen, the box lists none: Empty, and Control stays at the foot, the six commands above it
        System.clearProperty("castbox.cms.sources");
        list.getChildAt(0).findViewById(R.id.longPressDragRelativeLayout).performClick();
        TestApp.idle(1);
        assertTrue(!list.isShown() && TestApp.shows(cmsPage, "Empty"));
        cmsPage.findViewById(R.id.tv_cms_control).performClick();
        TestApp.idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] rows = {R.id.rl_black_screen_and_mute, R.id.rl_cancel_black_screen_and_mute, R.id.rl_one_key_disconnection,
                R.id.rl_cancel_one_key_disconnection, R.id.rl_lock_mouse_and_keyboard, R.id.rl_cancel_lock_mouse_and_keyboard};
        for (int row : rows) {
            View command = dialog.findViewById(row);
            assertTrue(command.isShown());
            assertEquals("a full row to tap", dialog.findViewById(rows[0]).getHeight(), command.getHeight());
        }
        Host.box().received.clear();
        dialog.findViewById(R.id.rl_cancel_lock_mouse_and_keyboard).performClick();
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" CmsRemoteOperateRequest ")
                && s.contains("\"Command\":6")));
        assertEquals("Command sent", TestApp.toast());
    }
}
