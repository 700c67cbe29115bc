package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.ux.buyun3.Buyun3LessonDialog;
import belrenor.ux.buyun3.Buyun3LoginDialog;
import belrenor.ux.buyun3.Buyun3RoomDialog;

/** J106: More → "Recorded lesson": sign in to the box's recorded-lesson platform, bind a room (J89: settings tell it), start its lesson. */
@RunWith(RobolectricTestRunner.class)
public class Buyun3ClassDelegateTest {
    @Test
    public void teacherSignsInBindsARoomAndStartsItsLesson() throws Exception {
        Activity activity = TestApp.loggedIn();
        TestApp.more(activity, R.id.home_func_buyun3_class);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof Buyun3LoginDialog);
        assertTrue("the dialog is titled", TestApp.shows(login.getWindow().getDecorView(), "Buyun3 sign-in"));

        ((EditText) login.findViewById(R.id.at_buyun3_account)).setText("teacher");
        ((EditText) login.findViewById(R.id.et_buyun3_password)).setText("wrong");
        login.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertEquals(activity.getString(R.string.buyun3_login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());

        ((EditText) login.findViewById(R.id.et_buyun3_password)).setText("teacher");
        Host.box().received.clear();
        login.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(r -> r.contains(" RemoteBuyun3LoginRequest ") && r.contains("\"username\":\"teacher\"")));
        assertFalse(login.isShowing());
        Dialog rooms = ShadowDialog.getLatestDialog();
        assertTrue(rooms instanceof Buyun3RoomDialog);

        // the department's rooms; one is bound, then the room's lessons are listed
        ListView depts = rooms.findViewById(R.id.lv_buyun3_dept_content);
        depts.performItemClick(depts.getAdapter().getView(0, null, depts), 0, 0);
        TestApp.idle(2);
        GridView grid = rooms.findViewById(R.id.gv_buyun3_content);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        rooms.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(r -> r.contains(" RemoteBuyun3BindRoomRequest ") && r.contains("\"RoomId\":\"room-101\"")));
        assertFalse(rooms.isShowing());
        Dialog lessons = ShadowDialog.getLatestDialog();
        assertTrue(lessons instanceof Buyun3LessonDialog);

        // the lesson is entered: the box records it and the record button gives way to the lesson's
        assertTrue(activity.findViewById(R.id.home_func_record).isShown());
        ListView list = lessons.findViewById(R.id.lv_buyun3_content);
        // its row shows today's date
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_lesson_time)).getText().toString()
                .startsWith(android.text.format.DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString()));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_lesson_enter).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(r -> r.contains(" RemoteBuyun3ClassesOperationRequest ") && r.contains("\"Operation\":1")));
        assertFalse(lessons.isShowing());
        assertFalse(activity.findViewById(R.id.home_func_record).isShown());

        // J89: the recorded-lesson settings page tells the room bound
        TestApp.more(activity, R.id.home_func_setup);
        activity.findViewById(R.id.rl_setting_buyun3_recorded_lesson).performClick();
        TestApp.idle(2);
        assertEquals("Room 101", ((TextView) activity.findViewById(R.id.tv_buyun3_lesson_room)).getText().toString());
    }
}
