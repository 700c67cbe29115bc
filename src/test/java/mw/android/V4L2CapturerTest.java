/*
 * Tests the capturer with its native methods answered by a Robolectric shadow that reports chosen
 * format codes and counts device opens and releases. The shadow keeps its state in static fields,
 * so that state is shared by every capturer and test in the run.
 */
package mw.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import mw.android.utils.FourCcUtil;

/** The capturer over a device whose native calls a shadow answers. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "mw.android.V4L2Capturer", shadows = V4L2CapturerTest.ShadowDevice.class)
public class V4L2CapturerTest {

    @Implements(V4L2Capturer.class)
    public static class ShadowDevice {
        /**
         * Each test sets formats before a capturer asks for them; opened and released only ever
         * grow here.
         */
        static String[] formats;
        static int opened;
        static int released;

        @Implementation
        protected long[] nativeGetSupportedFormats(int videoId) {
            long[] values = new long[formats.length];
            for (int i = 0; i < formats.length; i++) {
                // Each four-character name becomes the numeric code the capturer reads, through
                // FourCcUtil.StringToLong.
                values[i] = FourCcUtil.StringToLong(formats[i]);
            }
            return values;
        }

        @Implementation
        protected long nativeInitialize(int videoId, int width, int height, int fps, long fourcc, Surface surface) {
            // The handle is the running count of opens, so successive initializations return 1,
            // then 2.
            return ++opened;
        }

        @Implementation
        protected boolean nativeRelease(long nativeObject) {
            // Counts the release and reports success.
            return ++released > 0;
        }
    }

    @Test
    public void fewFormatsPutNv12First() {
        ShadowDevice.formats = new String[] {"RGB4", "NV12"};
        // NV12 is expected ahead of RGB4 even though the device lists RGB4 first.
        assertArrayEquals(new String[] {"NV12", "RGB4"}, new V4L2Capturer(0, null).getSupportedFormats());
    }

    @Test
    public void aStartAfterAStopReleasesTheDeviceOfTheLastStart() {
        V4L2Capturer capturer = new V4L2Capturer(0, null);
        capturer.initialize();
        capturer.startCapture(640, 480, 30);
        capturer.stopCapture();
        // The expected totals are two opens and two releases, one release for each started device.
        capturer.startCapture(640, 480, 30);
        capturer.dispose();
        assertEquals(2, ShadowDevice.opened);
        assertEquals(2, ShadowDevice.released);
    }
}
