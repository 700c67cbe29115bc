package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.ux.pad.DialogConfirmNotice;

/**
 * More, Push flow asks the box for its servers; with none it offers the settings, where two are added; then a
 * tap on one starts pushing to it and the next tap on it stops it, as the box tells.
 */
@RunWith(RobolectricTestRunner.class)
public class RtmpFlowDelegateTest {
    @Test
    public void pushFlowStartsAndStops() throws Exception {
        Activity activity = TestApp.loggedIn();
        Host.box().received.clear();
        TestApp.more(activity, R.id.home_func_push_flow);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65541 OptionPushPullFlowOperate ")
                && s.contains("\"OperaType\":4")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogConfirmNotice && dialog.isShowing());
        assertTrue(TestApp.shows(dialog.getWindow().getDecorView(), activity.getString(R.string.no_add_push_flow_server)));

        // "go setup": the push flow settings, where two servers are added
        dialog.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        View page = activity.getFragmentManager().findFragmentById(R.id.setting_content).getView();
        ListView servers = page.findViewById(R.id.llPushFlowServerListParent).findViewById(R.id.lv_push_pull_flow_server);
        for (String name : new String[]{"Live one", "Live two"}) {
            int rows = servers.getAdapter().getCount();
            servers.performItemClick(null, rows - 1, rows - 1);
            TestApp.idle(1);
            Dialog server = ShadowDialog.getLatestDialog();
            ((TextView) server.findViewById(R.id.input_name_et)).setText(name);
            ((TextView) server.findViewById(R.id.input_address_et)).setText("rtmp://127.0.0.1/" + name.replace(' ', '-'));
            server.findViewById(R.id.textView_confirm).performClick();
            TestApp.idle(2);
        }
        activity.findViewById(R.id.imageView_setting_return).performClick();
        TestApp.idle(1);

        // the servers to choose from; a tap on one starts pushing to it, a second tap on it (as the box now lists it) stops it
        TestApp.more(activity, R.id.home_func_push_flow);
        ListView choice = ShadowDialog.getLatestDialog().findViewById(R.id.listViewRtmpServer);
        assertEquals(2, choice.getAdapter().getCount());
        choice.performItemClick(null, 0, 0);
        TestApp.idle(2);
        assertEquals(activity.getString(R.string.start_push_flow), TestApp.toast());
        choice.performItemClick(null, 0, 0);
        TestApp.idle(2);
        assertEquals(activity.getString(R.string.stop_push_flow), TestApp.toast());
    }
}
