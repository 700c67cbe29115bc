package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.ux.pad.DialogConfirmNotice;

/** J51: More, Push flow asks the box for its servers; with none it offers the settings; the box's push status shows. */
@RunWith(RobolectricTestRunner.class)
public class RtmpFlowDelegateTest {
    @Test
    public void pushFlowWithoutServerAndPushStatus() throws Exception {
        Activity activity = TestApp.loggedIn();
        Host.box().received.clear();
        TestApp.more(activity, R.id.home_func_push_flow);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65541 OptionPushPullFlowOperate ")
                && s.contains("\"OperaType\":4")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogConfirmNotice && dialog.isShowing());
        assertTrue(TestApp.shows(dialog.getWindow().getDecorView(), activity.getString(R.string.no_add_push_flow_server)));
        dialog.dismiss();

        // the box starts pushing (status 0) and tells the controllers
        Host.box().push(65540, JsonParser.parseString("{\"MethodName\":\"RemotePushPullFlowNotify\",\"Sync\":0,"
                + "\"Data\":{\"Type\":0,\"Status\":0,\"Server\":{\"Name\":\"Stand-in server\"}}}").getAsJsonObject());
        TestApp.idle(2);
        assertEquals(activity.getString(R.string.start_push_flow), TestApp.toast());
        activity.findViewById(R.id.home_func_more).performClick();
        TestApp.idle(1);
        TextView item = ShadowDialog.getLatestDialog().findViewById(R.id.home_func_push_flow);
        assertEquals(activity.getString(R.string.stop_push_flow), item.getText().toString());
    }
}
