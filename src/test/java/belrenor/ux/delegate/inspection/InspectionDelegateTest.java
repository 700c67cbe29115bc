package belrenor.ux.delegate.inspection;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** J44: More, Inspection starts the box's health check and shows what the box reports. */
@RunWith(RobolectricTestRunner.class)
public class InspectionDelegateTest {
    @Test
    public void inspectionShowsBoxHealth() throws Exception {
        Activity activity = TestApp.loggedIn();
        Host.box().received.clear();
        TestApp.more(activity, R.id.home_func_inspection);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing() && panel.findViewById(R.id.rv_inspection_content) != null);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteInspectOperateRequest ")
                && s.contains("\"Type\":1,\"Operate\":1")));

        // the box reports 2 GiB of memory used, 25 %
        Host.box().push(65540, JsonParser.parseString("{\"MethodName\":\"RemoteInspectSyncNotify\",\"Data\":["
                + "{\"Type\":1,\"FieldType\":2,\"Value\":2147483648},{\"Type\":1,\"FieldType\":3,\"Value\":25}]}").getAsJsonObject());
        TestApp.idle(2);
        assertTrue(TestApp.shows(panel.getWindow().getDecorView(), activity.getString(R.string.inspection_used, "2.0 GB")));
        panel.dismiss();
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains("\"Type\":1,\"Operate\":2")));
    }
}
