/*
 * Sets one value on each service page of a box given two feature properties, then leaves and
 * reopens settings to check that the box kept them. The CMS, central control, campus radio,
 * classroom, class tour and push server pages are each reached through SettingsPage.item and
 * edited through dialogs fetched from ShadowDialog. They are read back in the same order in the
 * second half. Camera thumbnail requests are found by scanning Host.box().received, the list of
 * requests the box got, from a count taken beforehand.
 */
package belrenor.ux.fragment.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/**
 * CMS (a PIN), central control (a remote CMS account bound and unbound, the service test), campus radio,
 * classroom (echo cancelling; a teacher camera's picture asked for again when shown) and class-tour camera sources, push servers: set on screen, kept by the box,
 * read back on reopening.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingServicesTest {
    /**
     * Clears both properties so that later tests start from a box without these features.
     */
    @After
    public void plainBox() {
        System.clearProperty("castbox.feature1");
        System.clearProperty("castbox.feature11");
    }

    @Test
    public void serviceSettingsAreKept() throws Exception {
        // Both values are set before the app logs in and opens settings.
        System.setProperty("castbox.feature1", "256");
        System.setProperty("castbox.feature11", "1");
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        View cms = SettingsPage.item(activity, R.id.rl_setting_item_cms);
        cms.findViewById(R.id.ll_conn_auto_broadcast).performClick();
        // a PIN policy: the box's PIN length, three digits and their checksum
        cms.findViewById(R.id.rl_polity_pin).performClick();
        TestApp.idle(1);
        Dialog pin = ShadowDialog.getLatestDialog();
        // Keys 1, 2 and 3 are pressed; after reopening, the row reads 1236, which is the three
        // digits followed by the checksum digit 6.
        for (int key : new int[]{R.id.tv_pin_keyboard_1, R.id.tv_pin_keyboard_2, R.id.tv_pin_keyboard_3}) pin.findViewById(key).performClick();
        pin.findViewById(R.id.tv_pin_keyboard_confirm).performClick();
        TestApp.idle(1);
        View control = SettingsPage.item(activity, R.id.rl_setting_item_control);
        control.findViewById(R.id.tv_local_cms_deploy).performClick();
        TestApp.idle(1);
        Dialog local = ShadowDialog.getLatestDialog();
        ((TextView) local.findViewById(R.id.input_vswitch)).setText("127.0.0.1");
        ((TextView) local.findViewById(R.id.input_backend)).setText("127.0.0.1:8080");
        // The local CMS gets a vswitch host and a backend host:port; only the backend value is
        // read back after reopening.
        local.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        // a remote CMS account bound by its ID and confirmed; the service test tells each service
        control.findViewById(R.id.tv_remote_cms_bind).performClick();
        TestApp.idle(1);
        // The account ID is typed through TestApp.enterName, and the dialog that follows is
        // confirmed to bind it.
        TestApp.enterName("CMS-2024");
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        assertTrue(TestApp.shows(control, "CMS-2024"));
        control.findViewById(R.id.ll_cms_service_test).performClick();
        TestApp.idle(2);
        // The whole decor view of the test dialog is searched, since each result is a text
        // somewhere inside it; network normal, service normal and access failed must all appear.
        View tests = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestApp.shows(tests, activity.getString(R.string.test_network_normal)));
        assertTrue(TestApp.shows(tests, activity.getString(R.string.test_service_normal)));
        assertTrue(TestApp.shows(tests, activity.getString(R.string.test_service_access_failed)));
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_cancle).performClick();
        View radio = SettingsPage.item(activity, R.id.rl_setting_item_campus_radio);
        radio.findViewById(R.id.tv_campus_radio_deploy).performClick();
        TestApp.idle(1);
        Dialog address = ShadowDialog.getLatestDialog();
        ((TextView) address.findViewById(R.id.et_address_input)).setText("127.0.0.1:1935");
        address.findViewById(R.id.textView_confirm).performClick();
        View olcr = SettingsPage.item(activity, R.id.rl_setting_item_olcr);
        // opening the page leaves the box's camera source as it is
        assertEquals("", SettingsPage.received("TourCameraSourceSetRequest"));
        ((Spinner) olcr.findViewById(R.id.spinner_source)).setSelection(2);
        // Echo cancelling starts on; tapping its row turns it off, as read back after reopening.
        assertTrue(((Switch) olcr.findViewById(R.id.switchAudioAEC)).isChecked());
        olcr.findViewById(R.id.ll_audio_aec_config_parent).performClick();
        TestApp.idle(1);
        // A camera chosen as the teacher's is still asked for its picture when the page shows again
        SettingDevicesTest.addCamera(activity, SettingsPage.item(activity, R.id.rl_setting_item_camera), "rtsp://192.168.1.64/stream");
        TestApp.idle(2);
        SettingsPage.item(activity, R.id.rl_setting_item_olcr).findViewById(R.id.ivBtnAdd).performClick();
        TestApp.idle(1);
        Dialog choose = ShadowDialog.getLatestDialog();
        GridView grid = choose.findViewById(R.id.gridView);
        // The chooser's grid fills later, so the test waits, with a limit of 5 passed to waitFor,
        // for exactly one entry before tapping its thumbnail.
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 5);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivRatioThumbnail).performClick();
        choose.findViewById(R.id.textView_confirm).performClick();
        TestApp.waitFor(() -> !choose.isShowing(), 5);
        // Going to the CMS page and back shows the classroom page again; the request count taken
        // in between marks where the new requests start.
        SettingsPage.item(activity, R.id.rl_setting_item_cms);
        int shown = Host.box().received.size();
        SettingsPage.item(activity, R.id.rl_setting_item_olcr);
        // Only requests after that count are searched, so an earlier thumbnail request cannot
        // satisfy the wait; a match must carry the method name between spaces and an rtsp- source.
        TestApp.waitFor(() -> Host.box().received.stream().skip(shown).anyMatch(r -> r.contains(" OptionIPCCameraThumbnailGet ")), 8);
        assertTrue(Host.box().received.stream().skip(shown).anyMatch(r -> r.contains(" OptionIPCCameraThumbnailGet ") && r.contains("rtsp-")));
        Spinner tour = SettingsPage.item(activity, R.id.rl_setting_item_class_tour).findViewById(R.id.spinner_source);
        // opening the page sends no source of its own over the box's
        assertFalse(SettingsPage.received("TourCameraSourceSetRequest").contains("\"Type\":1"));
        // Position 1 is what the class tour spinner must show after reopening.
        tour.setSelection(1);
        TestApp.idle(1);
        ListView push = SettingsPage.item(activity, R.id.rl_setting_item_push_flow)
                .findViewById(R.id.llPushFlowServerListParent).findViewById(R.id.lv_push_pull_flow_server);
        int rows = push.getAdapter().getCount();
        // The last row of the server list is tapped to open the add dialog; a confirmed server
        // grows the list by one, so 3 rows would become 4.
        push.performItemClick(null, rows - 1, rows - 1);
        TestApp.idle(1);
        Dialog server = ShadowDialog.getLatestDialog();
        ((TextView) server.findViewById(R.id.input_name_et)).setText("Stand-in live");
        ((TextView) server.findViewById(R.id.input_address_et)).setText("rtmp://127.0.0.1/live");
        server.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertEquals(rows + 1, push.getAdapter().getCount());

        // Reopening builds new pages, so every view below is looked up again.
        SettingsPage.reopen(activity);
        cms = SettingsPage.item(activity, R.id.rl_setting_item_cms);
        assertTrue(((Switch) cms.findViewById(R.id.sw_conn_auto_broadcast)).isChecked());
        assertEquals("1236", ((TextView) cms.findViewById(R.id.tv_polity_pin)).getText().toString());
        control = SettingsPage.item(activity, R.id.rl_setting_item_control);
        assertEquals("127.0.0.1:8080", ((TextView) control.findViewById(R.id.tv_local_cms_content)).getText().toString());
        assertEquals("CMS-2024", ((TextView) control.findViewById(R.id.tv_remote_cms_content)).getText().toString());
        // Confirming the bind row while an account is bound unbinds it, leaving the no_bind_info
        // text.
        control.findViewById(R.id.tv_remote_cms_bind).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        assertEquals(activity.getString(R.string.no_bind_info), ((TextView) control.findViewById(R.id.tv_remote_cms_content)).getText().toString());
        radio = SettingsPage.item(activity, R.id.rl_setting_item_campus_radio);
        assertEquals("127.0.0.1:1935", ((TextView) radio.findViewById(R.id.tv_campus_radio_content)).getText().toString());
        olcr = SettingsPage.item(activity, R.id.rl_setting_item_olcr);
        assertEquals(2, ((Spinner) olcr.findViewById(R.id.spinner_source)).getSelectedItemPosition());
        assertFalse(((Switch) olcr.findViewById(R.id.switchAudioAEC)).isChecked());
        assertEquals(1, ((Spinner) SettingsPage.item(activity, R.id.rl_setting_item_class_tour)
                .findViewById(R.id.spinner_source)).getSelectedItemPosition());
        push = SettingsPage.item(activity, R.id.rl_setting_item_push_flow)
                .findViewById(R.id.llPushFlowServerListParent).findViewById(R.id.lv_push_pull_flow_server);
        assertEquals(rows + 1, push.getAdapter().getCount());
    }
}
