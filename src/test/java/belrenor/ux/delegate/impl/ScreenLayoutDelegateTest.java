package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.ux.form.home.HomeLayoutDialog;

/** The layout dialog switches the box's layout, clears its screen and keeps layout snapshots. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutDelegateTest {
    static boolean received(String method, String part) {
        return Host.box().received.stream().anyMatch(s -> s.split(" ")[1].equals(method) && s.contains(part));
    }

    static Dialog openLayouts(Activity activity) throws Exception {
        activity.findViewById(R.id.home_func_layout).performClick();
        TestApp.idle(1);
        Dialog layouts = ShadowDialog.getLatestDialog();
        assertTrue(layouts instanceof HomeLayoutDialog && layouts.isShowing());
        return layouts;
    }

    /** A layout switch refreshes the layout dialog; "clear" tapped before that refresh comes still asks and clears. */
    @Test
    public void clearTappedWhileTheLayoutDialogRefreshes() throws Exception {
        Activity activity = TestApp.loggedIn();
        Dialog layouts = openLayouts(activity);
        Host.box().received.clear();
        GridView grid = layouts.findViewById(R.id.gridView_layout);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        for (int i = 0; i < 50 && !received("CustomLayoutGetRequest", ""); i++) TestApp.idle(0.1);
        assertTrue(received("CustomLayoutGetRequest", ""));
        layouts.findViewById(R.id.tv_bt_clean_mainscreen).performClick();
        TestApp.idle(1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        assertEquals(activity.getString(R.string.clear_all_main_screen_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseLayoutClearScreenAndSaveSnapshot() throws Exception {
        Activity activity = TestApp.loggedIn();
        Host.box().received.clear();
        GridView grid = openLayouts(activity).findViewById(R.id.gridView_layout);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        TestApp.idle(1);
        assertTrue(received("RemoteSwitchScreenMode", "\"Mode\":1"));

        openLayouts(activity).findViewById(R.id.tv_bt_clean_mainscreen).performClick();
        TestApp.idle(1);
        Host.box().received.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        // clearing puts no source (id 0) in each window of the layout
        assertTrue(received("RemoteSwitchScreenMode", "\"SwitchIdList\":[0]"));
        assertEquals(activity.getString(R.string.clear_all_main_screen_tips), ShadowToast.getTextOfLatestToast());

        // The snapshot panel saves the screen's layout on the box and lists it
        openLayouts(activity).findViewById(R.id.tv_bt_layoutshot).performClick();
        TestApp.idle(1);
        // the panel lies over the source panel's tab row and hides it
        android.view.View panel = activity.findViewById(R.id.linearLayout_save);
        while (panel.getId() != R.id.fractionTranslateLayout) panel = (android.view.View) panel.getParent();
        assertTrue(panel.getBackground() != null);
        activity.findViewById(R.id.linearLayout_save).performClick();
        TestApp.idle(1);
        assertTrue(received("RemoteScreenLayoutSnapshotOperate", "\"OperaType\":1"));
        GridView snapshots = activity.findViewById(R.id.gridView);
        assertTrue(snapshots.isShown());
        assertEquals(1, snapshots.getAdapter().getCount());
        // a touch on its tile applies it: the box reports its screen in the snapshot's layout, and the tile is marked
        snapshots.getChildAt(0).findViewById(R.id.rlThumbParent).performClick();
        TestApp.idle(1);
        assertTrue(snapshots.getChildAt(0).findViewById(R.id.statusIcon).isSelected());
    }
}
