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

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** J26, J27: the source panel lists what is cast to the box; a long press manages a source. */
@RunWith(RobolectricTestRunner.class)
public class SourcePanelTest {
    @Test
    public void castSourceIsListedAndPinned() throws Exception {
        Activity activity = TestApp.loggedIn();
        Host.box().cast(33, "Laptop", 3);
        TestApp.idle(1);
        View castPage = ((ViewGroup) activity.findViewById(R.id.vp_switch_content)).getChildAt(0);
        RecyclerView list = castPage.findViewById(R.id.rv_switch_content);
        assertTrue(list.isShown());
        assertEquals("Laptop", ((TextView) list.getChildAt(0).findViewById(R.id.thumb_name)).getText().toString());

        View source = list.getChildAt(0).findViewById(R.id.longPressDragRelativeLayout);
        long t = SystemClock.uptimeMillis();
        source.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestApp.idle(1);
        PopupWindow menu = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        Host.box().received.clear();
        menu.getContentView().findViewById(R.id.stick).performClick();
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" RemoteSurfaceOperate ")
                && s.contains("\"OperateType\":1")));
        View pinned = ((RecyclerView) castPage.findViewById(R.id.rv_switch_content)).getChildAt(0);
        assertTrue(pinned.findViewById(R.id.stick_icon).isShown());
    }
}
