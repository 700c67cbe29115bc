/*
 * Checks the source panel in a wide landscape configuration. The first test has the box report two
 * casts and reads the first row's name. It then drags that row's handle onto the picture surface
 * with hand-built MotionEvents and expects a RemoteSwitchScreenMode message naming the source.
 * Finally it long-presses the row, picks the popup's stick item, and expects a
 * RemoteSurfaceOperate message and a shown pin icon. The second test builds a
 * LongPressDragScreenSrcRelativeLayout by hand, with no drag handler set, and checks that the
 * static AnimationHelper.isDrag stays false after a swipe. Host.box().received is cleared before
 * each checked action, so each assert sees only that action's messages.
 */
package belrenor.ux.delegate.switchimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** The source panel lists what is cast to the box, drags a source onto the screen; a long press manages it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // a tablet: the source panel beside the picture
public class SourcePanelTest {
    @Test
    public void castSourceIsDraggedOnScreenAndPinned() throws Exception {
        Activity activity = TestApp.loggedIn();
        // The 33 given here is the id the drag must later send in SwitchIdList.
        Host.box().cast(33, "Laptop", 3);
        TestApp.idle(1);
        // The cast page is the first child of the content container; its list is read through that
        // page.
        View castPage = ((ViewGroup) activity.findViewById(R.id.vp_switch_content)).getChildAt(0);
        RecyclerView list = castPage.findViewById(R.id.rv_switch_content);
        assertTrue(list.isShown());
        assertEquals("Laptop", ((TextView) list.getChildAt(0).findViewById(R.id.thumb_name)).getText().toString());

        // a second sender casts and is shown; the first source is dragged back onto the screen
        Host.box().cast(34, "Phone", 3);
        TestApp.idle(1);
        View source = list.getChildAt(0).findViewById(R.id.longPressDragRelativeLayout);
        int[] from = new int[2];
        int[] to = new int[2];
        source.getLocationOnScreen(from);
        View screen = activity.findViewById(R.id.layoutSurfaceView);
        screen.getLocationOnScreen(to);
        // The press lands 40 px right of and 5 px below the handle's top-left corner, in screen
        // coordinates.
        float x = from[0] + 40, y = from[1] + 5;
        long t = SystemClock.uptimeMillis();
        Host.box().received.clear();
        source.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Three moves, 20 ms apart and 25 px left each, take x from from[0]+40 to from[0]-35. This
        // 75 px sideways swipe comes before the pointer jumps to the surface.
        for (int i = 1; i <= 3; i++) {
            source.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - 25 * i, y, 0));
        }
        // The drop target is the centre of the surface view, in the same screen coordinates as the
        // press.
        float tx = to[0] + screen.getWidth() / 2f, ty = to[1] + screen.getHeight() / 2f;
        source.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, tx, ty, 0));
        source.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, tx, ty, 0));
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" RemoteSwitchScreenMode ")
                && s.contains("\"SwitchIdList\":[33]")));

        // A new down time starts a new gesture. Only a down is sent, and the idle lets time pass
        // without an up, which reads as a long press.
        t = SystemClock.uptimeMillis();
        source.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestApp.idle(1);
        // The menu is taken as the application's latest PopupWindow through its Robolectric
        // shadow.
        PopupWindow menu = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        Host.box().received.clear();
        menu.getContentView().findViewById(R.id.stick).performClick();
        // The list and its first row are looked up again on each poll, so a row rebound after the
        // pin is still found.
        TestApp.waitFor(() -> {
            View first = ((RecyclerView) castPage.findViewById(R.id.rv_switch_content)).getChildAt(0);
            return first != null && first.findViewById(R.id.stick_icon).isShown();
        }, 5);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" RemoteSurfaceOperate ")
                && s.contains("\"OperateType\":1")));
        View pinned = ((RecyclerView) castPage.findViewById(R.id.rv_switch_content)).getChildAt(0);
        assertTrue(pinned.findViewById(R.id.stick_icon).isShown());
    }

    /** A sideways swipe on a source row that has no drag handler set starts no drag. */
    @Test
    public void sourceRowWithoutHandlerStartsNoDrag() throws Exception {
        Activity activity = TestApp.start();
        // The row is built outside any list, with an empty DataHolder tag and no drag handler.
        belrenor.ux.LongPressDragScreenSrcRelativeLayout row = new belrenor.ux.LongPressDragScreenSrcRelativeLayout(activity);
        row.setActivity(activity);
        row.setTag(new belrenor.ux.LongPressDragScreenSrcRelativeLayout.DataHolder());
        long t = SystemClock.uptimeMillis();
        // The press is at x=200; the moves go to 175, 150 and 125, the same 75 px leftward swipe
        // as in the first test.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 5, 0));
        for (int i = 1; i <= 3; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 200 - 25 * i, 5, 0));
        }
        // isDrag is read statically, so it reflects a drag started anywhere in the process.
        assertTrue(!belrenor.ux.AnimationHelper.isDrag);
    }
}
