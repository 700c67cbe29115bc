package belrenor.ux.form.home.hdkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** J17, J95, J97, J98, J103, J96, J101, J99: teacher login to the classroom cloud, a lesson with a question and its results, a vote, class over. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {
    /** The app's own custom-server choice (DebugFragment) pointed at the stand-in cloud. */
    @Test
    public void teacherLogsInThenRunsALessonWithAQuestion() throws Exception {
        TestApp.useStandInCloud();
        Activity activity = TestApp.start();
        TextView login = TestApp.signInTeacher(activity);
        assertFalse("the form closes", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("teacher", login.getText().toString());

        // on the box: the class button syncs the account and offers the classes; a temporary class starts
        TestApp.logIn(activity);
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(3);
        Dialog classes = ShadowDialog.getLatestDialog();
        classes.findViewById(R.id.join_class).performClick();
        TestApp.idle(2);
        assertFalse(classes.isShowing());
        assertEquals(activity.getString(R.string.having_class),
                ((TextView) activity.findViewById(R.id.home_olcr_class_begin)).getText().toString());

        // Interactive: a single-choice question; one of the three students answers
        activity.findViewById(R.id.home_func_interactive).performClick();
        TestApp.idle(1);
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.rv_multi_content);
        types.findViewHolderForAdapterPosition(6).itemView.performClick();
        TestApp.idle(2);
        FrmHDKTResultDetailLayout results = (FrmHDKTResultDetailLayout) activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FrmHDKTResultDetailLayout).findFirst().get();
        TextView submitted = results.getView().findViewById(R.id.commit_deatil);
        assertEquals(activity.getString(R.string.commit_number, 0, 3), submitted.getText().toString());
        assertTrue(Host.box().studentAnswer("Ben", "B"));
        TestApp.idle(1);
        assertEquals(activity.getString(R.string.commit_number, 1, 3), submitted.getText().toString());

        // Interactive: a vote with five options
        activity.findViewById(R.id.home_func_interactive).performClick();
        TestApp.idle(1);
        types = ShadowDialog.getLatestDialog().findViewById(R.id.rv_multi_content);
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestApp.idle(1);
        Dialog vote = ShadowDialog.getLatestDialog();
        vote.findViewById(R.id.options_number_add).performClick();
        vote.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(r -> r.startsWith("65552 HDKTStartQuestion ")
                && r.contains("\"questionType\":7") && r.contains("\"stemItemCount\":5")));

        // in class, the class button opens the in-course panel: sign-in list, course report, class over;
        // after class over it offers the teacher helper
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(1);
        Dialog course = ShadowDialog.getLatestDialog();
        assertEquals("3", ((TextView) course.findViewById(R.id.tv_student_register_num)).getText().toString());
        course.findViewById(R.id.tv_student_register_num).performClick();
        TestApp.idle(1);
        Fragment register = activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FrmHDKTRegisterLayout).findFirst().get();
        assertEquals("3", ((TextView) register.getView().findViewById(R.id.register_deatil)).getText().toString());
        assertTrue(TestApp.shows(register.getView(), "Cat"));
        activity.onBackPressed();
        TestApp.idle(1);
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bt_course_report).performClick();
        TestApp.idle(1);
        Fragment detail = activity.getFragmentManager().findFragmentByTag("FrmHDKTOlcrClassDetailLayout");
        assertEquals("2", ((TextView) detail.getView().findViewById(R.id.tv_class_question_count)).getText().toString());
        activity.onBackPressed();
        TestApp.idle(1);
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(r -> r.startsWith("65552 HDKTStopClass ")));
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(1);
        assertEquals("teacher", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_teacher_name)).getText().toString());
    }
}
