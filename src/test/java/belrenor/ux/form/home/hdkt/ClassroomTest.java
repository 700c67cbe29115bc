package belrenor.ux.form.home.hdkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.ux.form.kt.controller.KTMessage;

/** Teacher login to the classroom cloud, a lesson with a question and its results, a vote, class over. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {
    @After
    public void noClasses() {
        System.clearProperty("castbox.classes");
        System.clearProperty("cloud.captcha");
    }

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
        // B set as the right answer
        ((LinearLayout) results.getView().findViewById(R.id.bar_graph_layout)).getChildAt(1).findViewById(R.id.button_text).performClick();
        TestApp.idle(1);
        stopAndFinish(activity, results.getView());

        // Interactive: a vote with five options
        activity.findViewById(R.id.home_func_interactive).performClick();
        TestApp.idle(1);
        types = ShadowDialog.getLatestDialog().findViewById(R.id.rv_multi_content);
        assertTrue(types.isShown());
        // a section title is no question type: nothing is asked of the box
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.idle(1);
        assertFalse(Host.box().received.stream().anyMatch(r -> r.contains("\"questionType\":-1")));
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
        // a classroom on the box's network has no online course: no Members or Remote frame (its data is the online course's)
        assertFalse(course.findViewById(R.id.tv_bt_member_list).isShown() || course.findViewById(R.id.tv_bt_remote_frame).isShown());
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
        // The right answer and the correct rate from the answers, the first question asked numbered 1
        assertEquals("100 %", ((TextView) detail.getView().findViewById(R.id.tv_class_correct_rate)).getText().toString());
        GridView asked = detail.getView().findViewById(R.id.gv_question_content);
        View first = asked.getAdapter().getView(1, null, asked);
        assertEquals(activity.getString(R.string.olcr_class_detail_index, 1), ((TextView) first.findViewById(R.id.tv_olcr_answer_num)).getText().toString());
        assertEquals("Correct: 100%", ((TextView) first.findViewById(R.id.tv_olcr_question_answer)).getText().toString());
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
        // the class choice still offers a temporary class and an online lesson
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_bt_select_class).performClick();
        TestApp.idle(2);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.join_class) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnCreate) != null);
    }

    /** A cloud that asks for a captcha: the form shows its picture, and the code typed signs the teacher in. */
    @Test
    public void teacherTypesTheCaptchaAsked() throws Exception {
        System.setProperty("cloud.captcha", "true");
        TestApp.useStandInCloud();
        Activity activity = TestApp.start();
        TextView login = activity.findViewById(R.id.textView_login);
        login.performClick();
        TestApp.idle(1);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.accountEt)).setText("teacher");
        ((EditText) form.findViewById(R.id.passwordEt)).setText("teacher");
        form.findViewById(R.id.login_button).performClick();
        ImageView captcha = form.findViewById(R.id.captchaIv);
        TestApp.waitFor(() -> captcha.getDrawable() != null, 10);
        assertTrue("the captcha shows", captcha.isShown() && captcha.getDrawable() != null);
        ((EditText) form.findViewById(R.id.captchaEt)).setText(Host.cloud().lastCaptcha());
        form.findViewById(R.id.login_button).performClick();
        TestApp.waitFor(() -> "teacher".equals(login.getText().toString()), 10);
        assertEquals("teacher", login.getText().toString());
    }

    /** The QR code request is answered by the cloud with a token. */
    @Test
    public void aQrCodeTokenFromTheCloud() throws Exception {
        TestApp.useStandInCloud();
        TestApp.start();
        Object[] reply = new Object[1];
        FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTQRCode(), (KTMessage.UICallback) o -> reply[0] = o);
        TestApp.waitFor(() -> reply[0] != null, 10);
        HDKTModuleDefines.tagHDKTQRCodeResponse response = (HDKTModuleDefines.tagHDKTQRCodeResponse) reply[0];
        assertEquals(0, response.errCode);
        assertTrue(response.data.qrcodeToken != null);
    }

    /**
     * A class chosen starts that class's lesson (its course named, its students' answer devices
     * renumbered, a question's stem count changed); before it, annotation from the box closes the class choice.
     */
    @Test
    public void aLessonOfTheClassChosen() throws Exception {
        System.setProperty("castbox.classes", "7A/Maths");
        Activity activity = TestApp.teacherLoggedIn();
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(3);
        Dialog choice = ShadowDialog.getLatestDialog();
        // no lesson yet: annotation started on the box asks it for the running question, there is none, and the
        // classroom dialogs close
        com.google.gson.JsonObject annotate = new com.google.gson.JsonObject();
        annotate.addProperty("MethodName", "RemoteAnnotationResponse");
        annotate.addProperty("Start", 1);
        annotate.addProperty("BoardDrawType", 1);
        Host.box().push(belrenor.host.box.StandInBox.MODEL_REMOTE, annotate);
        TestApp.idle(2);
        assertFalse(choice.isShowing());
        activity.findViewById(R.id.anno_tool_close).performClick();
        TestApp.idle(2);
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(3);
        ListView classes = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        classes.getAdapter().getView(0, null, classes).findViewById(R.id.goto_course).performClick();
        TestApp.idle(2);
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(1);
        Dialog course = ShadowDialog.getLatestDialog();
        assertEquals("Maths", ((TextView) course.findViewById(R.id.tv_course_name)).getText().toString());

        course.findViewById(R.id.tv_student_register_num).performClick();
        TestApp.idle(1);
        Fragment register = activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FrmHDKTRegisterLayout).findFirst().get();
        GridView students = register.getView().findViewById(R.id.student_gridview);
        for (String number : new String[]{"12", null}) {
            students.performItemClick(students.getAdapter().getView(0, null, students), 0, 0);
            TestApp.idle(1);
            shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.change_feedback_devices_num).performClick();
            TestApp.idle(1);
            Dialog device = ShadowDialog.getLatestDialog();
            TextView input = device.findViewById(R.id.input_new_name_et);
            if (number == null) {
                assertEquals("12", input.getText().toString());
                device.findViewById(R.id.textView_cancle).performClick();
            } else {
                input.setText(number);
                device.findViewById(R.id.textView_confirm).performClick();
            }
            TestApp.idle(1);
        }
        activity.onBackPressed();
        TestApp.idle(1);

        // a single choice has the box's four options; a student's answer draws its bar
        View results = ask(activity, 6);
        LinearLayout bars = results.findViewById(R.id.bar_graph_layout);
        assertEquals("A-D, invalid, no answer", 6, bars.getChildCount());
        assertTrue(Host.box().studentAnswer("Ben", "B"));
        TestApp.idle(1);
        assertEquals("33.3%", ((TextView) bars.getChildAt(1).findViewById(R.id.graph_text)).getText().toString());
        TextView stems = results.findViewById(R.id.item_count);
        results.findViewById(R.id.item_count_add).performClick();
        TestApp.idle(1);
        assertEquals("5", stems.getText().toString());
        stopAndFinish(activity, results);

        // A multiple choice answered AB and BC draws bars under A, B and C
        results = ask(activity, 7);
        assertTrue(Host.box().studentAnswer("Ann", "AB") && Host.box().studentAnswer("Ben", "BC"));
        TestApp.idle(1);
        bars = results.findViewById(R.id.bar_graph_layout);
        String[] drawn = new String[5];
        for (int i = 0; i < 5; i++) drawn[i] = ((TextView) bars.getChildAt(i).findViewById(R.id.graph_text)).getText().toString();
        assertEquals("A, B, C, D, invalid", "[33.3%, 66.7%, 33.3%, 0.0%, 0.0%]", java.util.Arrays.toString(drawn));
        stopAndFinish(activity, results);

        // A writing question and a random pick, each page opened and closed in turn; the pick graded Correct
        // ends the question, and the course report names the student picked
        stopAndFinish(activity, ask(activity, 8));
        View pick = ask(activity, 3);
        String picked = TestApp.shows(pick, "Ann") ? "Ann" : TestApp.shows(pick, "Ben") ? "Ben" : "Cat";
        assertTrue(TestApp.shows(pick, picked));
        pick.findViewById(R.id.correct_button).performClick();
        TestApp.idle(2);
        assertEquals(0, pages(activity));
        activity.findViewById(R.id.home_func_interactive).performClick();
        TestApp.idle(1);
        assertTrue("the question types show", ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bt_course_report).performClick();
        TestApp.idle(1);
        GridView asked = activity.getFragmentManager().findFragmentByTag("FrmHDKTOlcrClassDetailLayout").getView().findViewById(R.id.gv_question_content);
        assertEquals(picked + "\t" + activity.getString(R.string.answer_correct), ((TextView) asked.getAdapter()
                .getView(0, null, asked).findViewById(R.id.tv_olcr_question_answer)).getText().toString());
    }

    /** A visitor's lesson: the in-course panel and, after class over, the helper read Visitor. */
    @Test
    public void aVisitorsLesson() throws Exception {
        TestApp.useStandInCloud();
        Activity activity = TestApp.loggedIn();
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(3);
        View visitor = ShadowDialog.getLatestDialog().findViewById(R.id.visitor_button);
        assertTrue("online, a visitor may start", visitor.isEnabled());
        visitor.performClick();
        TestApp.idle(3);
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(1);
        assertEquals("Visitor", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_course_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(1);
        assertEquals("Visitor", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_teacher_name)).getText().toString());
    }

    /** Interactive, then the question type at this place of the list: the one page it opens. */
    private static View ask(Activity activity, int type) throws Exception {
        activity.findViewById(R.id.home_func_interactive).performClick();
        TestApp.idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the question types show", dialog.isShowing());
        ((RecyclerView) dialog.findViewById(R.id.rv_multi_content)).findViewHolderForAdapterPosition(type).itemView.performClick();
        TestApp.idle(2);
        assertEquals(1, pages(activity));
        return activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FrmHDKTBaseLayout && f.isVisible()).findFirst().get().getView();
    }

    /** Stop takes no more answers, Finish closes the question and its page. */
    private static void stopAndFinish(Activity activity, View page) throws Exception {
        page.findViewById(R.id.stop_button).performClick();
        TestApp.idle(2);
        page.findViewById(R.id.finish_button).performClick();
        TestApp.idle(2);
        assertEquals(0, pages(activity));
    }

    private static long pages(Activity activity) {
        return activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof FrmHDKTBaseLayout && f.isVisible()).count();
    }
}
