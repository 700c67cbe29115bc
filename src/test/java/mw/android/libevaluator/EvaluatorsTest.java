/*
 * Checks that CpuRipper's load thread runs and stops by finding it by name among all live threads.
 * It also checks the codec lookups of CodecInfoDb and MediaCodecUtils against codecs registered in
 * Robolectric's ShadowMediaCodecList.
 */
package mw.android.libevaluator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import mw.android.utils.MediaCodecUtils;

/** The CPU load generator spins and stops; codec profiles are looked up by name, and an encoder by type. */
@RunWith(RobolectricTestRunner.class)
public class EvaluatorsTest {
    /**
     * A single flexible YUV 4:2:0 colour format, given to both registered codecs.
     */
    private static final int[] YUV = {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible};

    /**
     * Scans every live thread in the stack trace map and returns the first with exactly this name,
     * or null when none matches.
     */
    private static Thread thread(String name) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(name)) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void cpuRipperLoadsAThreadUntilStopped() throws Exception {
        CpuRipper ripper = new CpuRipper();
        ripper.startEvaluateSingle("probe");
        // The thread is expected to be named cpu-ripper- followed by the label given to
        // startEvaluateSingle.
        Thread spinner = thread("cpu-ripper-probe");
        assertTrue(spinner != null && spinner.isAlive());
        Thread.sleep(200);
        // After 200 ms the thread is still RUNNABLE, so it keeps spinning rather than sleeping or
        // waiting.
        assertEquals(Thread.State.RUNNABLE, spinner.getState());
        ripper.stopEvaluate();
        // join waits up to 2000 ms for the thread to end after stopEvaluate.
        spinner.join(2000);
        assertFalse(spinner.isAlive());

        // a start after a stop spins again
        ripper.startEvaluateSingle("again");
        Thread again = thread("cpu-ripper-again");
        Thread.sleep(200);
        assertEquals(Thread.State.RUNNABLE, again.getState());
        ripper.stopEvaluate();
        again.join(2000);
    }

    @Test
    public void codecProfilesAndEncoderLookup() {
        assertTrue(java.util.Arrays.asList(CodecInfoDb.getAvailableCodecTypes()).contains(MediaFormat.MIMETYPE_VIDEO_HEVC));
        // The AVC profiles come back in this fixed order, with Main first.
        assertArrayEquals(new String[] {"AVCProfileMain", "AVCProfileBaseline", "AVCProfileHigh"},
                CodecInfoDb.getAvailableProfiles(MediaFormat.MIMETYPE_VIDEO_AVC));
        assertEquals(CodecProfileLevel.AVCProfileHigh, CodecInfoDb.getCodecProfile("AVCProfileHigh"));
        // An unknown profile name yields -1, and an unknown MIME type yields null rather than an
        // empty array.
        assertEquals(-1, CodecInfoDb.getCodecProfile("AVCProfileUnknown"));
        assertNull(CodecInfoDb.getAvailableProfiles("video/unknown"));

        MediaFormat avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        // A decoder and an encoder for the same AVC format are registered, so selectCodec must
        // pick the encoder by type; VP9 has no codec registered and yields null.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(avc).setIsEncoder(false).setColorFormats(YUV).build()).build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(avc).setIsEncoder(true).setColorFormats(YUV).build()).build());
        MediaCodecInfo encoder = MediaCodecUtils.selectCodec(MediaFormat.MIMETYPE_VIDEO_AVC);
        assertEquals("avc.encoder", encoder.getName());
        assertNull(MediaCodecUtils.selectCodec(MediaFormat.MIMETYPE_VIDEO_VP9));
    }
}
