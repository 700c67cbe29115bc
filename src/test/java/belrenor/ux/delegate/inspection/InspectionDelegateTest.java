package belrenor.ux.delegate.inspection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import java.lang.management.ManagementFactory;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/**
 * More, Inspection starts the box's health check; the page fills with what the box measures (its volumes as the
 * Volume page shows them), the network speed test tells a level, and a chart draws its line.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionDelegateTest {
    @Test
    public void inspectionShowsBoxHealth() throws Exception {
        Activity activity = TestApp.loggedIn();
        TestApp.more(activity, R.id.home_func_volume);
        Dialog volume = ShadowDialog.getLatestDialog();
        String mic = ((TextView) volume.findViewById(R.id.cl_volume_mic).findViewById(R.id.tv_volume_val)).getText().toString();
        String speaker = ((TextView) volume.findViewById(R.id.cl_volume_speaker).findViewById(R.id.tv_volume_val)).getText().toString();
        volume.dismiss();
        TestApp.more(activity, R.id.home_func_inspection);
        Dialog panel = ShadowDialog.getLatestDialog();
        RecyclerView items = panel.findViewById(R.id.rv_inspection_content);
        items.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1600, 1600);
        // the box is this machine: its memory size and a CPU load show
        long memory = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize();
        String ram = activity.getString(R.string.inspection_ram, InspectionUtility.byteToSizeString(memory));
        TestApp.waitFor(() -> TestApp.shows(items, ram), 5);
        assertTrue(TestApp.shows(items, ram));
        assertTrue(TestApp.shows(items, activity.getString(R.string.inspection_load, "")));
        assertTrue(TestApp.shows(items, activity.getString(R.string.inspection_microphone, mic))
                && TestApp.shows(items, activity.getString(R.string.inspection_speaker, speaker)));

        View network = items.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(network.findViewById(R.id.tv_inspect_action).isShown());
        network.findViewById(R.id.tv_inspect_action).performClick();
        TextView level = network.findViewById(R.id.tv_inspect_status);
        TestApp.waitFor(level::isShown, 10);
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.inspection_net_quality_arr)).contains(level.getText().toString()));

        // the sound item's chart: its tabs, then the line of the first one, from the box's recent values
        items.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_inspect_action).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InspectionLineChartDialog, 5);
        LineChart chart = ShadowDialog.getLatestDialog().findViewById(R.id.lc_inspection_chart);
        TestApp.waitFor(() -> chart.getLineData() != null && chart.getLineData().getDataSetCount() > 0, 5);
        assertTrue(chart.getLineData().getDataSetByIndex(0).getValues().size() > 0);

        // the video item's chart opened while the sound chart shows: the sound tab (601) is let go, the video tab (510) kept
        Dialog soundChart = ShadowDialog.getLatestDialog();
        Host.box().received.clear();
        items.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_inspect_action).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != soundChart && Host.box().received.stream().anyMatch(s -> s.contains("\"Type\":510,\"Operate\":3")), 5);
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains("\"Type\":601,\"Operate\":4")));
        assertFalse(Host.box().received.stream().anyMatch(s -> s.contains("\"Type\":510,\"Operate\":4")));

        Host.box().received.clear();
        ShadowDialog.getLatestDialog().dismiss();
        panel.dismiss();
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains("\"Type\":1,\"Operate\":2")));
    }
}
