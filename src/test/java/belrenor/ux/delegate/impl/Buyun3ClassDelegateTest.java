/*
 * Drives the recorded-lesson flow end to end against the test box, whose accounts and rooms come
 * from the castbox.buyun3 and castbox.buyun3.rooms properties. Sign-in, room binding and the
 * lesson list are separate dialogs, each taken as the latest dialog once the previous one closes,
 * so the steps must run in this order. After signing out and signing in as the second account, the
 * lesson list appears directly with the same scheduled start time. The running lesson is then
 * checked on the bottom bar, in the lesson info dialog and on the settings page.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.nt.model.buyun3.Buyun3Defines;
import belrenor.ux.buyun3.Buyun3LessonDialog;
import belrenor.ux.buyun3.Buyun3LoginDialog;
import belrenor.ux.buyun3.Buyun3RoomDialog;

/** More → "Recorded lesson": sign in to the box's recorded-lesson platform, bind a room (settings tell it), sign out and in as another, start its lesson. */
@RunWith(RobolectricTestRunner.class)
public class Buyun3ClassDelegateTest {
    @After
    public void plainBox() {
        // Both properties are cleared after each test so the next test's box has no
        // recorded-lesson accounts or rooms.
        System.clearProperty("castbox.buyun3");
        System.clearProperty("castbox.buyun3.rooms");
    }

    @Test
    public void teacherSignsInBindsARoomAndStartsItsLesson() throws Exception {
        // Two account:password pairs: lee signs in first, once with a wrong password and then with
        // chalk, and kim signs in later with board.
        System.setProperty("castbox.buyun3", "lee:chalk,kim:board");
        // Two rooms, each with its name before the colon; Lab 2 lists only Chemistry, which is why
        // its lesson list below has one row.
        System.setProperty("castbox.buyun3.rooms", "Room 101:Physics/Maths,Lab 2:Chemistry");
        Activity activity = TestApp.loggedIn();
        TestApp.more(activity, R.id.home_func_buyun3_class);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof Buyun3LoginDialog);
        assertTrue("the dialog is titled", TestApp.shows(login.getWindow().getDecorView(), "Buyun3 sign-in"));

        ((EditText) login.findViewById(R.id.at_buyun3_account)).setText("lee");
        ((EditText) login.findViewById(R.id.et_buyun3_password)).setText("wrong");
        login.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        // A failed sign-in only shows a toast and leaves the dialog open for another try.
        assertEquals(activity.getString(R.string.buyun3_login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());

        ((EditText) login.findViewById(R.id.et_buyun3_password)).setText("chalk");
        Host.box().received.clear();
        login.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        // Success is checked on the request the box got, matched by the username field in its
        // body.
        assertTrue(Host.box().received.stream().anyMatch(r -> r.contains(" RemoteBuyun3LoginRequest ") && r.contains("\"username\":\"lee\"")));
        assertFalse(login.isShowing());
        Dialog rooms = ShadowDialog.getLatestDialog();
        assertTrue(rooms instanceof Buyun3RoomDialog);

        // the department's rooms; the second is bound, then its own lessons are listed
        ListView depts = rooms.findViewById(R.id.lv_buyun3_dept_content);
        // The first department row is built through the adapter and clicked, which fills the grid
        // with that department's rooms.
        View dept = depts.getAdapter().getView(0, null, depts);
        depts.performItemClick(dept, 0, 0);
        TestApp.idle(2);
        // the chosen department reads white on blue, the chosen room is marked
        assertEquals(0xFFFFFFFF, ((TextView) dept.findViewById(R.id.tv_node_label)).getCurrentTextColor());
        GridView grid = rooms.findViewById(R.id.gv_buyun3_content);
        assertEquals(2, grid.getAdapter().getCount());
        View other = grid.getAdapter().getView(0, null, grid), chosen = grid.getAdapter().getView(1, null, grid);
        // a room tapped a second time is let go: confirm waits for a room again
        View cell = grid.getChildAt(1);
        cell.performClick();
        TestApp.idle(1);
        cell.performClick();
        // After the second tap no room is chosen, so confirm must be disabled.
        assertFalse(rooms.findViewById(R.id.textView_confirm).isEnabled());
        // Choosing position 1 again through its adapter view must give it a background colour
        // different from the unchosen position 0.
        chosen.performClick();
        assertNotEquals(((GradientDrawable) other.getBackground().getCurrent()).getColor().getDefaultColor(),
                ((GradientDrawable) chosen.getBackground().getCurrent()).getColor().getDefaultColor());
        rooms.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        // The second room, at position 1, goes out with RoomId room-2.
        assertTrue(Host.box().received.stream().anyMatch(r -> r.contains(" RemoteBuyun3BindRoomRequest ") && r.contains("\"RoomId\":\"room-2\"")));
        assertFalse(rooms.isShowing());
        Dialog lessons = ShadowDialog.getLatestDialog();
        assertTrue(lessons instanceof Buyun3LessonDialog);

        // signed out, another account signs in: the room still bound, its lessons show, at the times first given
        Long start = ((Buyun3Defines.LessonInfo) ((ListView) lessons.findViewById(R.id.lv_buyun3_content)).getAdapter().getItem(0)).getScheduledStartTime();
        // Cancel on the lesson dialog signs out, which is why the next More tap brings back the
        // sign-in dialog.
        lessons.findViewById(R.id.textView_cancle).performClick();
        TestApp.idle(2);
        TestApp.more(activity, R.id.home_func_buyun3_class);
        login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof Buyun3LoginDialog);
        ((EditText) login.findViewById(R.id.at_buyun3_account)).setText("kim");
        ((EditText) login.findViewById(R.id.et_buyun3_password)).setText("board");
        login.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        // After kim signs in, the latest dialog is already the lesson list, with no room dialog in
        // between.
        lessons = ShadowDialog.getLatestDialog();
        assertTrue(lessons instanceof Buyun3LessonDialog);
        assertEquals(start, ((Buyun3Defines.LessonInfo) ((ListView) lessons.findViewById(R.id.lv_buyun3_content)).getAdapter().getItem(0)).getScheduledStartTime());

        // the lesson is entered: the box records it and the record button gives way to the lesson's
        assertTrue(activity.findViewById(R.id.home_func_record).isShown());
        ListView list = lessons.findViewById(R.id.lv_buyun3_content);
        assertEquals(1, list.getAdapter().getCount());
        // Chemistry is the one lesson Lab 2 has in the rooms property.
        assertEquals("Chemistry", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_lesson_name)).getText().toString());
        // its row shows today's date
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_lesson_time)).getText().toString()
                .startsWith(android.text.format.DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString()));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_lesson_enter).performClick();
        TestApp.idle(2);
        // The enter tap must send a classes operation with Operation 1.
        assertTrue(Host.box().received.stream().anyMatch(r -> r.contains(" RemoteBuyun3ClassesOperationRequest ") && r.contains("\"Operation\":1")));
        assertFalse(lessons.isShowing());
        assertFalse(activity.findViewById(R.id.home_func_record).isShown());
        // the bar's "Recording" in its place tells the lesson, the account signed in lecturing
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.home_func_record).getParent();
        // The bar item just before the Record button is taken as the Recording item, so this step
        // depends on that child order in the bar.
        bar.getChildAt(bar.indexOfChild(activity.findViewById(R.id.home_func_record)) - 1).performClick();
        TestApp.idle(2);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Chemistry", ((TextView) info.findViewById(R.id.tv_lesson_name_content)).getText().toString());
        // The teacher field shows the account signed in now, kim, not lee, who bound the room.
        assertEquals("kim", ((TextView) info.findViewById(R.id.tv_lesson_teacher_content)).getText().toString());
        assertTrue(TestApp.shows(info.getWindow().getDecorView(), "Lecturer"));
        info.findViewById(R.id.textView_cancle).performClick();

        // The recorded-lesson settings page tells the room bound
        TestApp.more(activity, R.id.home_func_setup);
        // The settings page opens inside the activity, so its views are found there and not in a
        // dialog.
        activity.findViewById(R.id.rl_setting_buyun3_recorded_lesson).performClick();
        TestApp.idle(2);
        // Lab 2 is the second room, the one bound earlier.
        assertEquals("Lab 2", ((TextView) activity.findViewById(R.id.tv_buyun3_lesson_room)).getText().toString());
        assertTrue(TestApp.shows(activity.getWindow().getDecorView(), activity.getString(R.string.buyun3_recorded_server)));
    }
}
