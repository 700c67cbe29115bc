/*
 * Settings tests that change values on screen, let the box keep them, then reopen the settings
 * page and read them back. The first test toggles personal and time switches, edits the wired
 * network in its dialog, including gateway filling and mask checks, and switches Wi-Fi off. Values
 * whose starting state is not fixed are recorded first and expected negated after reopening. The
 * second test walks the wallpaper page's local-file browser down two created folders and back to
 * the top through its root button.
 */
package belrenor.ux.fragment.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;

/** Personal (with a source-name label), time (the box's date), network (wired, Wi-Fi off), feedback: set on screen, kept by the box, read back on reopening. */
@RunWith(RobolectricTestRunner.class)
public class SettingBasicsTest {
    @Test
    public void personalTimeAndNetworkAreKept() throws Exception {
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        View personal = SettingsPage.item(activity, R.id.rl_setting_item_personal);
        // Hide-mouse starts off, so one click must send HideMouse 1.
        assertFalse(((Switch) personal.findViewById(R.id.switchHideMouse)).isChecked());
        personal.findViewById(R.id.linearLayout_hide_mouse).performClick();
        TestApp.idle(1);
        assertTrue(SettingsPage.received("OptionPersonalSet").contains("\"HideMouse\":1"));
        // The label switch's starting state is recorded, and is expected flipped after reopening.
        boolean label = ((Switch) personal.findViewById(R.id.switchShowNameOnDeviceSource)).isChecked();
        personal.findViewById(R.id.ll_show_name_on_device_source_parent).performClick();
        TestApp.idle(1);

        View time = SettingsPage.item(activity, R.id.rl_setting_item_time_language);
        // The 24-hour switch is recorded for the same flip check.
        boolean h24 = ((Switch) time.findViewById(R.id.switch_time_24hours)).isChecked();
        // The date the page shows is expected to match the test machine's local date.
        java.time.LocalDate today = java.time.LocalDate.now();
        assertEquals(activity.getString(R.string.date_y_m_d, today.getYear(), today.getMonthValue(), today.getDayOfMonth()),
                ((TextView) time.findViewById(R.id.textView_time_set_date)).getText().toString());
        time.findViewById(R.id.linearLayout_time_24hours).performClick();
        TestApp.idle(1);
        // the set's answer tells the box's date, as the page read it
        assertEquals(activity.getString(R.string.date_y_m_d, today.getYear(), today.getMonthValue(), today.getDayOfMonth()),
                ((TextView) time.findViewById(R.id.textView_time_set_date)).getText().toString());

        // the feedback item shows a personal page of its own
        assertTrue(SettingsPage.item(activity, R.id.rl_setting_item_item_feedback).findViewById(R.id.switchHideMouse) != null);
        View network = SettingsPage.item(activity, R.id.rl_setting_item_network);
        // DHCP starts on, so the click below switches it off and opens the static-address dialog.
        assertTrue(((Switch) network.findViewById(R.id.switch_dhcp)).isChecked());
        network.findViewById(R.id.relativeLayout_dhcp_switch).performClick();
        TestApp.idle(1);
        Dialog ethernet = ShadowDialog.getLatestDialog();
        ((TextView) ethernet.findViewById(R.id.editText_ip)).setText("10.0.0.9");
        ((TextView) ethernet.findViewById(R.id.editText_gateway)).setText("10.0.0.1");
        ((TextView) ethernet.findViewById(R.id.editText_subnet_mask_lenght)).setText("24");
        ((TextView) ethernet.findViewById(R.id.editText_dns1)).setText("10.0.0.1");
        // a gateway emptied under a valid IP and mask is given the IP's first address again
        ((TextView) ethernet.findViewById(R.id.editText_subnet_mask_lenght)).setText("255.255.255.0");
        ((TextView) ethernet.findViewById(R.id.editText_gateway)).setText("");
        assertEquals("10.0.0.1", ((TextView) ethernet.findViewById(R.id.editText_gateway)).getText().toString());
        // a mask whose ones have a gap keeps the confirm button off
        ((TextView) ethernet.findViewById(R.id.editText_subnet_mask_lenght)).setText("255.0.255.0");
        assertFalse(ethernet.findViewById(R.id.textView_confirm).isEnabled());
        ((TextView) ethernet.findViewById(R.id.editText_subnet_mask_lenght)).setText("24");
        ethernet.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        assertTrue(SettingsPage.received("OptionNetworkSet").contains("10.0.0.9"));
        // Wi-Fi, on as the box's list poll tells, switched off
        Switch wifi = network.findViewById(R.id.switch_wifi);
        // Waits for the box's list poll to report Wi-Fi on before switching it off.
        TestApp.waitFor(wifi::isChecked, 7);
        assertTrue(wifi.isChecked());
        network.findViewById(R.id.relativeLayout_wifi_switch).performClick();
        TestApp.idle(1);
        // Confirms the dialog that switching Wi-Fi off opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();

        SettingsPage.reopen(activity);
        personal = SettingsPage.item(activity, R.id.rl_setting_item_personal);
        assertTrue(((Switch) personal.findViewById(R.id.switchHideMouse)).isChecked());
        // Reopening must show each recorded switch flipped.
        assertEquals(!label, ((Switch) personal.findViewById(R.id.switchShowNameOnDeviceSource)).isChecked());
        time = SettingsPage.item(activity, R.id.rl_setting_item_time_language);
        assertEquals(!h24, ((Switch) time.findViewById(R.id.switch_time_24hours)).isChecked());
        network = SettingsPage.item(activity, R.id.rl_setting_item_network);
        assertFalse(((Switch) network.findViewById(R.id.switch_dhcp)).isChecked());
        assertEquals("10.0.0.9", ((TextView) network.findViewById(R.id.textView_ethernet_ip)).getText().toString());
        // off as soon as the page shows (left before the box's list poll told it), and still off once the box has told it
        Switch wifiAgain = network.findViewById(R.id.switch_wifi);
        assertFalse(wifiAgain.isChecked());
        // Long enough for a list poll to arrive, which must not turn Wi-Fi back on.
        TestApp.idle(6);
        assertFalse(wifiAgain.isChecked());
    }

    @Test
    public void theWallpaperPageBrowsesLocalFoldersAndBack() throws Exception {
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        // Creates Photos/Trip in external storage, so the browser has two levels to enter.
        new java.io.File(Environment.getExternalStorageDirectory(), "Photos/Trip").mkdirs();
        SettingsPage.item(activity, R.id.rl_setting_item_personal).findViewById(R.id.linearLayout_personal_wallpaper).performClick();
        TestApp.waitFor(() -> activity.getFragmentManager().findFragmentByTag("setting_wallpaper") != null, 5);
        View page = activity.getFragmentManager().findFragmentByTag("setting_wallpaper").getView();
        TextView localTab = page.findViewById(R.id.button_right);
        assertTrue(localTab.isShown());
        assertEquals(activity.getString(R.string.local_pic), localTab.getText().toString());
        localTab.performClick();
        GridView files = page.findViewById(R.id.gv_local_file_items);
        ViewGroup path = page.findViewById(R.id.local_top_scrollView);
        // The top folder's first name, recorded to check that the root button returns to it.
        String top = name(files, 0);
        for (String folder : new String[]{"Photos", "Trip"}) {
            // Linear search for the folder's position by its shown name.
            int i = 0;
            while (i < files.getAdapter().getCount() && !name(files, i).equals(folder)) i++;
            files.performItemClick(null, i, i);
        }
        // Root, Photos and Trip each add one button to the path bar.
        assertEquals(3, path.getChildCount());
        // the root button (the first in the path) leads back to the storage's top folder
        page.findViewById(R.id.tv_local_folder).performClick();
        assertEquals(1, path.getChildCount());
        assertEquals(top, name(files, 0));
    }

    private static String name(GridView files, int position) {
        // The name is stripped of surrounding whitespace before it is compared with folder names.
        return ((TextView) files.getAdapter().getView(position, null, files).findViewById(R.id.tv_name)).getText().toString().strip();
    }
}
