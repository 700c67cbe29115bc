package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.ux.HomeRecordDialog;

/** J39: the bottom bar's Record button. */
@RunWith(RobolectricTestRunner.class)
public class RecordDelegateTest {
    /** J39: Record starts recording on the box; the record dialog then pauses and stops it. */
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
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteRecord ") && s.contains("\"Status\":0")));
        assertEquals(activity.getString(R.string.record), record.getText().toString());
        assertEquals(activity.getString(R.string.recode_end_save_hdd_disk_tips), TestApp.toast());
    }
}
