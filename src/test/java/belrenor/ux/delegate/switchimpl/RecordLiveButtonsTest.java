/*
 * Drives the app under Robolectric through record-live mode and checks what each of three
 * home-page buttons does. It sets a feature property and a box record status, starts the app, and
 * waits for the app grid. It then switches modes through the first tile's more dialog and clicks
 * record, live and history in turn. The checks are a message received by Host.box(), a visible
 * CampusLiveFragment, and a visible GalleryFragment. All steps share one activity and one box and
 * run in order, each relying on the state the previous step left.
 */
package belrenor.ux.delegate.switchimpl;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.ux.form.home.campus.CampusLiveFragment;
import belrenor.ux.fragment.GalleryFragment;

/** In record-live mode the home page's record, live and history buttons start recording, the live page and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class RecordLiveButtonsTest {
    @Test
    public void recordLiveAndHistory() throws Exception {
        System.setProperty("castbox.feature11", "1"); // the box receives campus broadcasts
        // Set before TestApp.start(), so the status is already on the box when the app starts.
        Host.box().announce("record_status", 1);
        Activity activity = TestApp.start();
        GridView grid = activity.findViewById(R.id.gridView_apps);
        // Polls until the grid's adapter exists and has at least one item. Without this wait,
        // getView(0, ...) on the next line could run against a null or empty adapter.
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_record_live).performClick();
        TestApp.idle(5);

        // Clearing leaves only messages sent after the record click, so the anyMatch below cannot
        // be satisfied by start-up traffic.
        Host.box().received.clear();
        activity.findViewById(R.id.tv_bt_record).performClick();
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteRecord")));

        activity.findViewById(R.id.tv_bt_live).performClick();
        TestApp.idle(1);
        // The live page is found by type among all added fragments, and must also be visible, not
        // merely added.
        assertTrue(activity.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CampusLiveFragment && f.isVisible()));

        activity.findViewById(R.id.tv_bt_history_record).performClick();
        TestApp.idle(2);
        // Looked up by its tag; the instanceof test in the assert also fails on a null result.
        Fragment history = activity.getFragmentManager().findFragmentByTag("Picture");
        assertTrue("the box's recordings and pictures", history instanceof GalleryFragment && history.isVisible());
    }
}
