package belrenor.ux.fragment.pad;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** Drives the settings pages in the tests: More, Setup, then one menu item. */
final class SettingsPage {
    private SettingsPage() {
    }

    /** On the home page: More, then Setup; waits for settings (or the admin password dialog). */
    static Activity open(Activity activity) throws Exception {
        TestApp.more(activity, R.id.home_func_setup);
        return activity;
    }

    /** Leaves settings by the menu's return button and opens them again, as new pages. */
    static void reopen(Activity activity) throws Exception {
        activity.findViewById(R.id.imageView_setting_return).performClick();
        TestApp.idle(1);
        open(activity);
    }

    static Fragment settings(Activity activity) {
        return activity.getFragmentManager().findFragmentByTag("Setting");
    }

    /** Taps a settings menu item and returns the view of the page that shows in setting_content. */
    static View item(Activity activity, int itemId) throws Exception {
        activity.findViewById(itemId).performClick();
        TestApp.idle(2);
        Fragment page = null;
        // a page shown before stays added, hidden, when another is shown
        for (Fragment f : activity.getFragmentManager().getFragments()) if (f.getId() == R.id.setting_content && f.isVisible()) page = f;
        assertTrue("settings page shown", page != null && page.isVisible());
        return page.getView();
    }

    /** The last request of this name the box received, or "" when none. */
    static String received(String method) {
        String last = "";
        for (String r : Host.box().received) if (r.split(" ")[1].equals(method)) last = r;
        return last;
    }
}
