/*
 * Takes one bookmark through adding, listing and opening on the test box. The add panel is reached
 * from More, and a setup dialog takes a name and a URL. Confirming must send an add request to the
 * box and fill the grid with one tile. Tapping that tile's thumbnail then sends a cast request for
 * the same URL.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** More, Bookmark: a web bookmark is added on the box and listed; a tap on it opens it on the box screen. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDelegateTest {
    @Test
    public void addListAndOpenBookmark() throws Exception {
        Activity activity = TestApp.loggedIn();
        TestApp.more(activity, R.id.home_func_bookmark);
        assertTrue(activity.findViewById(R.id.linearLayout_add).isShown());
        // the panel lies over the home page's source panel and hides it
        android.view.View panel = activity.findViewById(R.id.linearLayout_add);
        while (panel.getId() != R.id.fractionTranslateLayout) panel = (android.view.View) panel.getParent();
        // The loop above climbs parents from the add panel up to the view with id
        // fractionTranslateLayout. A background on that view is what covers the source panel
        // beneath.
        assertTrue(panel.getBackground() != null);
        activity.findViewById(R.id.linearLayout_add).performClick();
        TestApp.idle(1);
        Dialog setup = ShadowDialog.getLatestDialog();
        ((EditText) setup.findViewById(R.id.editText_name)).setText("Example");
        ((EditText) setup.findViewById(R.id.editText_id)).setText("http://example.org/");
        // Cleared just before confirm so the match below can only come from the add request.
        Host.box().received.clear();
        setup.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteBookMarkListOperaRequest ")
                && s.contains("\"operaFlag\":1") && s.contains("http://example.org/")));
        GridView grid = activity.findViewById(R.id.gridView);
        // Exactly one tile, the bookmark just added.
        assertTrue(grid.isShown() && grid.getAdapter().getCount() == 1);
        assertTrue(TestApp.shows(grid, "Example"));

        Host.box().received.clear();
        // The click goes to the tile's rlThumbParent child rather than the grid cell itself.
        grid.getChildAt(0).findViewById(R.id.rlThumbParent).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteDiskFileCastRequest ")
                && s.contains("http://example.org/")));
    }
}
