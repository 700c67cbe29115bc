package belrenor.ux.form.home.hdkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** In an online course, the in-course panel's "remote frame" editor: what the box shows, a room added, its camera set, saved. */
@RunWith(RobolectricTestRunner.class)
public class EditRemoteFrameTest {
    @Test
    public void teacherPutsTheListeningRoomBesideThisClassroom() throws Exception {
        System.setProperty("castbox.feature6", "1");
        System.setProperty("castbox.classes", "Class 3/Math");
        Activity activity = TestApp.teacherLoggedIn();

        // the teacher creates an online lesson on this box, which then leads the course: its room, the teacher's (school-0), is the master's
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnCreate).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(3);

        // in the course: the class button opens the in-course panel; its leader sees "remote frame", which opens the editor
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(2);
        View remoteFrame = ShadowDialog.getLatestDialog().findViewById(R.id.tv_bt_remote_frame);
        TestApp.waitFor(remoteFrame::isShown, 5);
        assertTrue("the remote-frame button shows", remoteFrame.isShown());
        remoteFrame.performClick();
        TestApp.idle(2);
        FrmEditRemoteFrameLayout editor = (FrmEditRemoteFrameLayout) activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FrmEditRemoteFrameLayout).findFirst().get();
        ViewGroup frame = editor.getView().findViewById(R.id.content_layout);
        assertTrue("the master's room is on the remote frame", frame.findViewWithTag("school-0") != null);
        assertTrue(frame.findViewWithTag("room-2000") == null);
        View empty = editor.getView().findViewById(R.id.rl_empty);
        assertTrue("a frame with a room shows no empty notice", !empty.isShown());

        // the room taken off: the empty notice lies over the frame, not over the room list, which puts the room back
        ListView rooms = editor.getView().findViewById(R.id.listview_memberlist);
        frame.findViewWithTag("school-0").findViewById(R.id.iv_bt_remove).performClick();
        TestApp.idle(1);
        Rect emptyRect = new Rect(), frameRect = new Rect(), roomsRect = new Rect();
        empty.getGlobalVisibleRect(emptyRect);
        frame.getGlobalVisibleRect(frameRect);
        rooms.getGlobalVisibleRect(roomsRect);
        assertTrue(empty.isShown() && !emptyRect.isEmpty() && frameRect.contains(emptyRect) && !Rect.intersects(emptyRect, roomsRect));
        assertEquals("Nothing on the frame", ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.content_layout).performClick();
        TestApp.idle(1);
        assertTrue(frame.findViewWithTag("school-0") != null && !empty.isShown());

        // the listening room (second in the list) goes on too; saving sends both to the box
        assertEquals(2, rooms.getAdapter().getCount());
        rooms.getAdapter().getView(1, null, rooms).findViewById(R.id.content_layout).performClick();
        TestApp.idle(1);
        assertTrue(frame.findViewWithTag("school-0") != null && frame.findViewWithTag("room-2000") != null);
        View tile = frame.findViewWithTag("room-2000"), badge = tile.findViewById(R.id.tv_class_index), tools = tile.findViewById(R.id.layout_tools);
        assertTrue("the Teacher/Student buttons leave the number badge free", tools.getTop() >= badge.getBottom() || tools.getLeft() >= badge.getRight());
        assertEquals("the second room reads 1", "1", ((android.widget.TextView) badge).getText().toString());
        // its Student camera: the tile shows it, and saving sends it
        tools.findViewById(R.id.iv_bt_student).performClick();
        TestApp.idle(2);
        assertTrue(frame.findViewWithTag("room-2000").findViewById(R.id.iv_bt_student).isSelected());
        Host.box().received.clear();
        editor.getView().findViewById(R.id.tv_bt_save).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(r -> r.startsWith("65543 OLCRSetRemoteDisplay ")
                && r.contains("\"participantToken\":\"school-0\"") && r.contains("\"participantToken\":\"room-2000\",\"videoSource\":2")));
        assertTrue("the editor closes", !editor.isVisible());
    }
}
