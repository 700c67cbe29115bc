package belrenor.ux.delegate.switchimpl;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.host.box.StandInBox;

/** J29: when the box reports a CMS teacher device, the CMS tab shows and its control dialog operates the device. */
@RunWith(RobolectricTestRunner.class)
public class CmsTabTest {
    @Test
    public void operateTheCmsTeacherDevice() throws Exception {
        Activity activity = TestApp.loggedIn();
        assertTrue(!activity.findViewById(R.id.rb_tab_cms).isShown());
        JsonObject teacher = new JsonObject();
        teacher.addProperty("Name", "Teacher PC");
        teacher.addProperty("Uuid", "cms-teacher-1");
        teacher.addProperty("IpAddress", "127.0.0.1");
        JsonObject notify = new JsonObject();
        notify.addProperty("MethodName", "CmsInfoNotify");
        notify.addProperty("isShowCmsOperate", 1);
        notify.add("CMSTeacherInfo", teacher);
        Host.box().push(StandInBox.MODEL_OPTION, notify);
        TestApp.idle(1);
        RadioButton tab = activity.findViewById(R.id.rb_tab_cms);
        tab.performClick();
        TestApp.idle(1);
        // the page asked the box for its CMS info on opening: the tab stays chosen, with the teacher
        assertTrue(tab.isShown() && tab.isChecked());
        View cmsPage = ((ViewGroup) activity.findViewById(R.id.vp_switch_content)).getChildAt(3);
        assertTrue(TestApp.shows(cmsPage, "Teacher PC"));
        cmsPage.findViewById(R.id.tv_cms_control).performClick();
        TestApp.idle(1);
        Host.box().received.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_black_screen_and_mute).performClick();
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" CmsRemoteOperateRequest ")
                && s.contains("\"Command\":1")));
    }
}
