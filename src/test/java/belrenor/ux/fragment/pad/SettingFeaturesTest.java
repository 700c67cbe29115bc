/*
 * Runs one long settings session on a box given extra feature bits through system properties. It
 * sets values on the network, access point, media center, display, extend display, recorded-lesson
 * and System pages, then reads them back after the settings close and open again. Requests sent to
 * the box are checked through SettingsPage.received, which keeps only the last request of each
 * name. After the firmware install and each reopening, pages are fetched again with
 * SettingsPage.item rather than reused, and the test ends by switching to terminal work mode and
 * logging in again.
 */
package belrenor.ux.fragment.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.ux.EncoderConfigDlg;

/**
 * On a box with the newer features: network (V7: DHCP range, multicast policy, working mode), access point
 * name, media center (extend display, encoder settings), display (V7 resolutions), extend display,
 * recorded-lesson server, the System page (the box's model and hardware) and its firmware update check, download
 * and install.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFeaturesTest {
    /**
     * Clears all three properties the test sets; system properties are shared by the whole JVM, so
     * otherwise the feature bits and the offered firmware could carry over to later tests.
     */
    @After
    public void plainBox() {
        System.clearProperty("castbox.feature1");
        System.clearProperty("castbox.feature6");
        System.clearProperty("castbox.firmware");
    }

    @Test
    public void featurePagesWork() throws Exception {
        // The bits combine to 4 | 16 | 512 = 532, written as decimal text; both properties are set
        // before the app logs in and opens settings.
        System.setProperty("castbox.feature1", String.valueOf(4 | 16 | 512));
        System.setProperty("castbox.feature6", "4");
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        View network = SettingsPage.item(activity, R.id.rl_setting_item_network);
        // The multicast switch starts off, and the DHCP range is shown as a single text.
        assertFalse(((Switch) network.findViewById(R.id.switch_multicast_policy)).isChecked());
        assertTrue(TestApp.shows(network, "192.168.50.10-192.168.50.200"));
        String mac = ((TextView) network.findViewById(R.id.tvEthernetMac)).getText().toString();
        // The label must be "MAC: " followed by six upper-case hex pairs joined by colons, as in
        // "MAC: 00:1A:2B:3C:4D:5E"; the actual text serves as the failure message.
        assertTrue(mac, mac.matches("MAC: ([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        network.findViewById(R.id.linearLayout_multicast_policy).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_cancle).performClick();
        TestApp.idle(1);
        // The test expects cancelling the multicast dialog to have sent OptionNetworkSet with
        // MulticastPolicy 1; a later network set would replace this request as the last one of its
        // name.
        assertTrue(SettingsPage.received("OptionNetworkSet").contains("\"MulticastPolicy\":1"));
        View ap = accessPoint(activity, network);
        ap.findViewById(R.id.linearLayout_ap_ssid_name).performClick();
        TestApp.idle(1);
        // After the SSID row is tapped, the page in setting_content holds a list; its item 1 is
        // tapped, and the name is then typed through TestApp.enterName.
        ListView rules = activity.getFragmentManager().findFragmentById(R.id.setting_content).getView().findViewById(R.id.listView);
        rules.performItemClick(null, 1, 1);
        TestApp.idle(1);
        TestApp.enterName("Stand-in Class");
        TestApp.idle(1);
        // Confirming on the access point page sends the new name, which is then found in the last
        // OptionNetworkSet.
        ap.findViewById(R.id.tvBtnConfirm).performClick();
        TestApp.idle(2);
        assertTrue(SettingsPage.received("OptionNetworkSet").contains("Stand-in Class"));

        View media = SettingsPage.item(activity, R.id.rl_setting_item_media_center);
        TestApp.idle(2);
        // Before any change, the media page shows entry 0 of the extend_display array; after the
        // list choice below, entry 1 is expected on reopening.
        assertEquals(activity.getResources().getStringArray(R.array.extend_display)[0],
                ((TextView) media.findViewById(R.id.tv_extend_display)).getText().toString());
        media.findViewById(R.id.iv_main_more).performClick();
        TestApp.idle(1);
        Dialog encoder = ShadowDialog.getLatestDialog();
        assertTrue(encoder instanceof EncoderConfigDlg && encoder.isShowing());
        ((Spinner) encoder.findViewById(R.id.spinner_fps)).setSelection(1);
        TestApp.idle(1);
        assertTrue(SettingsPage.received("EncodePreTransformSetRequest").contains("\"Fps\":10"));
        // cancel closes the encoder dialog directly, with no button tapped.
        encoder.cancel();
        TestApp.idle(1);
        media.findViewById(R.id.ll_extend_display).performClick();
        TestApp.idle(1);
        ((ListView) activity.getFragmentManager().findFragmentById(R.id.setting_content).getView().findViewById(R.id.listView))
                .performItemClick(null, 1, 1);
        TestApp.idle(2);
        View display = SettingsPage.item(activity, R.id.rl_setting_item_display);
        // the box tells no colour modes: the row opens an empty list
        display.findViewById(R.id.linearLayout_hdmi_1_output_color_mode).performClick();
        TestApp.idle(1);
        View colours = activity.getFragmentManager().findFragmentById(R.id.setting_content).getView();
        assertEquals(0, ((ListView) colours.findViewById(R.id.listView)).getAdapter().getCount());
        colours.findViewById(R.id.imageView_return).performClick();
        TestApp.idle(1);
        display.findViewById(R.id.linearLayout_hdmi_1_output_resolution).performClick();
        TestApp.idle(1);
        ListView resolutions = activity.getFragmentManager().findFragmentById(R.id.setting_content).getView().findViewById(R.id.listView);
        // Two resolutions are offered; position 1 is chosen, and after reopening the row reads
        // 1280x720 60Hz.
        assertEquals(2, resolutions.getAdapter().getCount());
        resolutions.performItemClick(null, 1, 1);
        TestApp.idle(1);
        // the box takes it and asks whether to reboot now: not now
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_cancle).performClick();

        View extend = SettingsPage.item(activity, R.id.rl_setting_item_extend_display);
        // The extend display and lesson values are set here without assertions; both are checked
        // after reopening.
        extend.findViewById(R.id.rb_screen_receive_record).performClick();
        View lesson = SettingsPage.item(activity, R.id.rl_setting_buyun3_recorded_lesson);
        lesson.findViewById(R.id.tv_buyun3_lesson_deploy).performClick();
        TestApp.idle(1);
        Dialog address = ShadowDialog.getLatestDialog();
        ((TextView) address.findViewById(R.id.et_address_input)).setText("127.0.0.1:8090");
        address.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);

        View system = SettingsPage.item(activity, R.id.rl_setting_item_system);
        // the box's model, and its hardware (this machine's)
        assertEquals("Stand-in Box", ((TextView) system.findViewById(R.id.textView_system_mode)).getText().toString());
        assertEquals(System.getProperty("os.arch"), ((TextView) system.findViewById(R.id.textView_system_hardware)).getText().toString());
        system.findViewById(R.id.linearLayout_system_update).performClick();
        TestApp.idle(2);
        // With no firmware property set yet, the update check reports through a toast that the
        // current version is the latest.
        assertEquals(activity.getString(R.string.current_is_last_version), ShadowToast.getTextOfLatestToast());
        // a newer firmware on offer: checked, downloaded, installed
        System.setProperty("castbox.firmware", "2.0.0:52428800:Faster casting");
        // The update page is found by its tag setting_update, not through setting_content. One
        // button steps through check, download and restart, and its label changes after each
        // press.
        View update = activity.getFragmentManager().findFragmentByTag("setting_update").getView();
        TextView button = update.findViewById(R.id.button_check_dowanload);
        button.performClick();
        TestApp.idle(2);
        assertEquals(activity.getString(R.string.download_update_now), button.getText().toString());
        assertTrue(TestApp.shows(update, "Faster casting"));
        button.performClick();
        TestApp.idle(2);
        assertEquals(activity.getString(R.string.restart_update_now), button.getText().toString());
        button.performClick();
        TestApp.idle(2);
        // The last press shows the install toast, with 5 filled into its string.
        assertEquals(activity.getString(R.string.several_seconds_install_update, 5), TestApp.toast());

        // installing it closes the settings; opened again, they read back what was set
        SettingsPage.open(activity);
        // Views taken before the install are not reused; each page is fetched again with item.
        network = SettingsPage.item(activity, R.id.rl_setting_item_network);
        assertTrue(((Switch) network.findViewById(R.id.switch_multicast_policy)).isChecked());
        assertEquals("Stand-in Class", ((TextView) accessPoint(activity, network).findViewById(R.id.textView_ap_ssid_name)).getText().toString());
        extend = SettingsPage.item(activity, R.id.rl_setting_item_extend_display);
        assertEquals(R.id.rb_screen_receive_record, ((RadioGroup) extend.findViewById(R.id.rg_screen_receive)).getCheckedRadioButtonId());
        lesson = SettingsPage.item(activity, R.id.rl_setting_buyun3_recorded_lesson);
        assertEquals("127.0.0.1:8090", ((TextView) lesson.findViewById(R.id.tv_buyun3_lesson_content)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.extend_display)[1],
                ((TextView) SettingsPage.item(activity, R.id.rl_setting_item_media_center).findViewById(R.id.tv_extend_display)).getText().toString());
        assertEquals("1280x720 60Hz", ((TextView) SettingsPage.item(activity, R.id.rl_setting_item_display)
                .findViewById(R.id.textView_hdmi_1_output_resolution)).getText().toString());

        // working mode: terminal; the box's network changes, the app logs in again and the page tells it
        SettingsPage.reopen(activity);
        network = SettingsPage.item(activity, R.id.rl_setting_item_network);
        network.findViewById(R.id.tvBtnWorkModeConfig).performClick();
        TestApp.idle(1);
        // Confirming the dialog opened by the work-mode button brings up the mode page in
        // setting_content.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        View mode = activity.getFragmentManager().findFragmentById(R.id.setting_content).getView();
        mode.findViewById(R.id.flWorkModeTerminalItem).performClick();
        // its internet settings: a static address with its mask typed in; leaving the address fills in the gateway of that subnet
        mode.findViewById(R.id.tvBtnWorkModeTerminalExtranetSetting).performClick();
        TestApp.idle(1);
        Dialog internet = ShadowDialog.getLatestDialog();
        internet.findViewById(R.id.tvStaticTab).performClick();
        TestApp.idle(1);
        internet.findViewById(R.id.etIp).requestFocus();
        ((TextView) internet.findViewById(R.id.etIp)).setText("10.1.2.9");
        ((TextView) internet.findViewById(R.id.etSubnetMask)).setText("255.255.255.0");
        internet.findViewById(R.id.etSubnetMask).requestFocus();
        TestApp.idle(1);
        assertEquals("10.1.2.1", ((TextView) internet.findViewById(R.id.etGateway)).getText().toString());
        // The internet dialog is cancelled, yet the mode confirm that follows still leads to
        // terminal mode, as the last assertion shows.
        internet.findViewById(R.id.textView_cancle).performClick();
        mode.findViewById(R.id.tvBtnConfirm).performClick();
        TestApp.idle(2);
        // TestApp.logIn returns the activity that SettingsPage.open then drives.
        SettingsPage.open(TestApp.logIn(activity));
        network = SettingsPage.item(activity, R.id.rl_setting_item_network);
        assertEquals(activity.getString(R.string.network_workmode_s, activity.getString(R.string.network_workmode_terminal)),
                ((TextView) network.findViewById(R.id.tvCurrentWorkMode)).getText().toString());
    }

    /** Network V7: the 2.4G access point page, past the risk warning. */
    private static View accessPoint(Activity activity, View network) throws Exception {
        // Each caller passes the network page view. The risk warning must be confirmed before the
        // access point page takes setting_content, and the view returned is that page's.
        network.findViewById(R.id.tvBtnWirelessAPConfig).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        return activity.getFragmentManager().findFragmentById(R.id.setting_content).getView();
    }
}
