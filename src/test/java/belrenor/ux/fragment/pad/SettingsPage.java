package belrenor.ux.fragment.pad;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** Drives the settings pages in the tests: More, Setup, then one menu item. */
final class SettingsPage {
    private SettingsPage() {
    }

    /** On the home page: More, then Setup; waits for settings (or the admin password dialog). */
    static Activity open(Activity activity) throws Exception {
        activity.findViewById(R.id.home_func_more).performClick();
        TestApp.idle(1);
        Dialog more = ShadowDialog.getLatestDialog();
        View grid = more.findViewById(R.id.rv_multi_content);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1600, 1000);
        more.findViewById(R.id.home_func_setup).performClick();
        TestApp.idle(2);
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
        Fragment page = activity.getFragmentManager().findFragmentById(R.id.setting_content);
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
