package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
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
import belrenor.model.display.DisplayDefines.tagResolutionItem;
import belrenor.model.record.RecordModule;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.HomeRecordDialog;
import belrenor.ux.form.home.RecordStrategyDialog;

/** The bottom bar's Record button. */
@RunWith(RobolectricTestRunner.class)
public class RecordDelegateTest {
    @After
    public void plainBox() {
        System.clearProperty("castbox.feature1");
    }

    /** Record strategy: on a box with high-end recording, a long press on Record lists the record modes; one is chosen on the box and framed when the list opens again. */
    @Test
    public void longPressListsTheRecordModes() throws Exception {
        System.setProperty("castbox.feature1", "128");
        Activity activity = TestApp.loggedIn();
        activity.findViewById(R.id.home_func_record).performLongClick();
        TestApp.idle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RecordStrategyDialog && dialog.isShowing());
        RecyclerView modes = dialog.findViewById(R.id.rv_record_mode);
        TestApp.waitFor(() -> modes.getChildCount() == 5, 5);
        assertTrue(TestApp.shows(modes, activity.getString(R.string.movie_record)));
        Host.box().received.clear();
        modes.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" ChangeRecordModeRequest ") && s.contains("\"RecordMode\":3")));

        // opened again, the box's choice is framed, and the storage line names its disk with its sizes
        dialog.dismiss();
        activity.findViewById(R.id.home_func_record).performLongClick();
        TestApp.idle(2);
        assertEquals(255, frame(modes, 0));
        assertEquals(0, frame(modes, 1));
        java.io.File disk = new java.io.File(System.getProperty("user.dir"));
        String storage = ((TextView) dialog.findViewById(R.id.tv_storage)).getText().toString();
        assertTrue(storage, storage.startsWith(disk.getName() + "(")
                && storage.endsWith("/" + RecordStrategyDialog.formatFileSize(disk.getTotalSpace(), "#.00") + ")"));
    }

    /** Record strategy: with the box's click strategy on, Record opens the strategy dialog, and its countdown starts recording. */
    @Test
    public void clickStrategyCountsDownToRecording() throws Exception {
        System.setProperty("castbox.feature1", "128");
        Activity activity = TestApp.loggedIn();
        tagResolutionItem on = new tagResolutionItem();
        on.ClickStrategyEnable = 1;
        EBoxSdkHelper.get().getModule(RecordModule.class).sendClickStrategySetRequest(on).observeOnce(this, r -> { });
        TestApp.idle(1);
        Host.box().received.clear();
        activity.findViewById(R.id.home_func_record).performClick();
        TestApp.idle(2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecordStrategyDialog);
        TestApp.waitFor(() -> Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteRecord ") && s.contains("\"Status\":1")), 8);
        assertTrue(activity.findViewById(R.id.home_func_record).isSelected());
    }

    /** The alpha of the frame of the record mode at this place. */
    private static int frame(RecyclerView modes, int position) {
        return modes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ral_record_mode).getBackground().getAlpha();
    }

    /** Record starts recording on the box; the record dialog then pauses and stops it. */
    @Test
    public void recordStartPauseStop() throws Exception {
        Activity activity = TestApp.loggedIn();
        TextView record = activity.findViewById(R.id.home_func_record);
        Host.box().received.clear();
        record.performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteRecord ") && s.contains("\"Status\":1")));
        assertTrue(record.isSelected());

        record.performClick();
        TestApp.idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HomeRecordDialog && dialog.isShowing());
        dialog.findViewById(R.id.textView_cancle).performClick();
        TestApp.idle(2);
        assertEquals(activity.getString(R.string.recode_pause_text), record.getText().toString());

        record.performClick();
        TestApp.idle(1);
        // paused, the dialog shows the time recorded (about 3 s)
        assertNotEquals("00:00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.chronometer)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteRecord ") && s.contains("\"Status\":0")));
        assertEquals(activity.getString(R.string.record), record.getText().toString());
        assertEquals(activity.getString(R.string.recode_end_save_hdd_disk_tips), TestApp.toast());
    }
}
