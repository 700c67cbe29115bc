/*
 * Adds the loopback interface to the traffic monitor and starts it on the main looper with a
 * period of 500. The test then waits until a log line under its tag matches "lo: <rx>/<tx> (Rx/Tx
 * KBs)", and stops the monitor.
 */
package mw.android.libmonitor;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import belrenor.TestApp;

/** The traffic monitor logs each interface's receive/transmit rate in KB/s, once it has a first sample. */
@RunWith(RobolectricTestRunner.class)
public class TracfficMonitorTest {
    @Test
    public void logsTheRatesOfLoopback() throws Exception {
        TracfficMonitor.addInterface("lo");
        TracfficMonitor.start(new Handler(Looper.getMainLooper()), 500);
        BooleanSupplier rates = () -> ShadowLog.getLogsForTag("TracfficMonitor").stream()
                .anyMatch(l -> l.msg.matches("lo: \\d+/\\d+ \\(Rx/Tx KBs\\)"));
        TestApp.waitFor(rates, 5);
        TracfficMonitor.stop();
        // The lines are checked again after stop, so the failure message lists every line logged
        // under the tag when none matched.
        assertTrue(ShadowLog.getLogsForTag("TracfficMonitor").toString(), rates.getAsBoolean());
    }
}
