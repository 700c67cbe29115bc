/*
 * Covers custom layouts in two ways. The first test turns them on with castbox.feature11 and uses
 * the layout dialog: its custom grid starts with one entry, which leads to an editor where one
 * rectangle is added. Confirming sends an add operation to the box, and the grid then lists two
 * entries. The second test builds a CustomLayoutItem on its own, lays it out, selects it, and
 * draws it onto a Canvas that records each rectangle's paint colour.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.ux.CustomLayoutItem;

/** On a box with custom layouts, the layout dialog adds one, which the box keeps and lists; its tiles show their selection. */
@RunWith(RobolectricTestRunner.class)
public class CustomLayoutTest {
    @After
    public void plainBox() {
        // Cleared after each test so others start without the custom layout feature.
        System.clearProperty("castbox.feature11");
    }

    /**
     * Opens the layout dialog from the home button and returns its custom grid, failing if the
     * grid is not shown; it is called before and after the add so each count comes from a freshly
     * opened dialog.
     */
    static GridView customGrid(Activity activity) throws Exception {
        activity.findViewById(R.id.home_func_layout).performClick();
        TestApp.idle(1);
        GridView custom = ShadowDialog.getLatestDialog().findViewById(R.id.gridView_layout_custom);
        assertTrue(custom.isShown());
        return custom;
    }

    @Test
    public void addCustomLayout() throws Exception {
        System.setProperty("castbox.feature11", "16");
        Activity activity = TestApp.loggedIn();
        GridView custom = customGrid(activity);
        // One entry before any layout is added, used here as the way into the editor.
        assertEquals(1, custom.getAdapter().getCount());
        custom.performItemClick(custom.getAdapter().getView(0, null, custom), 0, 0);
        TestApp.idle(1);
        // Confirming the dialog the entry opened brings up the rectangle editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        Dialog editor = ShadowDialog.getLatestDialog();
        // Adds the rectangle behind btn_rectf1 so there is a layout to save.
        editor.findViewById(R.id.btn_rectf1).performClick();
        Host.box().received.clear();
        editor.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" CustomLayoutOperateRequest ")
                && s.contains("\"Operate\":1")));
        // The latest dialog is dismissed before customGrid opens the layout dialog again, so the
        // count comes from a new list.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(2, customGrid(activity).getAdapter().getCount());
    }

    /** A tile selected after it is laid out is drawn in the selection colour at once. */
    @Test
    public void selectingALaidOutTileRedrawsItSelected() {
        CustomLayoutItem item = new CustomLayoutItem(RuntimeEnvironment.getApplication());
        // Two rectangles given as fractions of the item: the left half and the right half.
        item.setRectFs(Arrays.asList(new RectF(0, 0, 0.5f, 1), new RectF(0.5f, 0, 1, 1)));
        // Laid out at 200 by 100 before selection, so selection changes an item that is already
        // laid out.
        item.layout(0, 0, 200, 100);
        item.setSelected(true);
        List<Integer> fills = new ArrayList<>();
        // Only drawRect(RectF, Paint) is overridden, collecting colours in draw order; other draw
        // calls behave as on a plain Canvas.
        item.draw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                fills.add(paint.getColor());
            }
        });
        // Only the first rectangle's colour is checked.
        assertEquals(Color.parseColor("#FF0078FF"), (int) fills.get(0));
    }
}
