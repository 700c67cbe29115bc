/*
 * Checks that the hardware and memory monitors deliver readings to listeners registered on their
 * static entry points. Each test initializes a monitor with the Robolectric application, registers
 * a listener that stores the values and releases a one-count latch, and waits on that latch. Each
 * test then unregisters its listener in a finally block, so a failed assertion does not leave it
 * on the monitor.
 */
package mw.android.libmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hardware and memory monitors report to their listeners from their own thread, once a second. */
@RunWith(RobolectricTestRunner.class)
public class MonitorsTest {
    @Test
    public void hardwareMonitorReportsCpuLoad() throws Exception {
        CountDownLatch reported = new CountDownLatch(1);
        // An AtomicReference is used because the value is written on the monitor's thread and read
        // on the test thread.
        AtomicReference<Double> load = new AtomicReference<>();
        // Only the CPU callback records anything; the other callbacks are required by the
        // interface and are left empty.
        HwMonitor.HwListener listener = new HwMonitor.HwListener() {
            @Override
            public void onCpuUsageLoad(Double usage) {
                load.set(usage);
                reported.countDown();
            }

            @Override
            public void onGpuUsageLoad(String usage) {
            }

            @Override
            public void onDmcUsageLoad(String usage) {
            }

            @Override
            public void onThermalData(String thermalData) {
            }

            @Override
            public void onMwCapturerSignalStatus(int capturerId, String status) {
            }

            @Override
            public void onCpuFreqData(String freqData) {
            }
        };
        HwMonitor.initialize(RuntimeEnvironment.getApplication());
        HwMonitor.registerListener(listener);
        try {
            // the first check only takes a sample; the load comes from the second, a second later
            for (int i = 0; i < 5 && reported.getCount() > 0; i++) {
                // There are up to five rounds: 200 ms of real time, then one second of main-looper
                // time so delayed posts run, then up to a second of waiting. At worst this takes
                // about 5 × 2.2 = 11 seconds.
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                reported.await(1, TimeUnit.SECONDS);
            }
            assertEquals(0, reported.getCount());
            // The load is a fraction in (0, 1], not a percentage; the message shows the value when
            // the check fails.
            assertTrue(String.valueOf(load.get()), load.get() > 0 && load.get() <= 1);
        } finally {
            HwMonitor.unregisterListener(listener);
        }
    }

    @Test
    public void memoryMonitorReportsTheHeap() throws Exception {
        CountDownLatch reported = new CountDownLatch(1);
        long[] heap = new long[3];
        // Of the five figures, only vmUsed and vmTotal are kept; heap[2] takes the JVM's own total
        // at callback time, for comparison.
        MemMonitor.MemListener listener = (sysTotal, sysAvail, vmUsed, vmTotal, vmNative) -> {
            heap[0] = vmUsed;
            heap[1] = vmTotal;
            heap[2] = Runtime.getRuntime().totalMemory();
            reported.countDown();
        };
        MemMonitor.initialize(RuntimeEnvironment.getApplication());
        MemMonitor.registerListener(listener);
        try {
            // await gives false after 3 seconds without a report, which fails the test.
            assertTrue(reported.await(3, TimeUnit.SECONDS));
            // used is the allocated heap less its free part
            assertTrue(heap[0] > 0 && heap[1] >= heap[0] && heap[2] > heap[0]);
        } finally {
            MemMonitor.unregisterListener(listener);
        }
    }
}
