/*
 * Inspects the device's `MediaCodecList` encoders. `selectCodec` returns the first encoder that
 * supports a MIME type. `dumpVideoEncoderInfo` logs the capabilities of each vendor video encoder,
 * using `COLOR_FORMATS` to print color format constants as names. `COLOR_FORMATS` and
 * `AVC_PROFILES` are static maps from platform int constants to readable labels.
 */
package mw.android.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;

public class MediaCodecUtils {
    private static final String TAG = "MediaCodecUtils";

    /**
     * Returns the first codec capable of encoding the specified MIME type, or null if no
     * match was found.
     */
    public static MediaCodecInfo selectCodec(String mimeType) {
        // Scans in list order and skips decoders. It returns the first encoder with any supported
        // type equal to `mimeType`, ignoring case, so "VIDEO/AVC" matches "video/avc". It returns
        // null when none matches.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mimeType)) {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Anonymous `HashMap` subclass filled in its initializer. Ints missing from it are printed as
     * plain numbers by the dump.
     */
    public static HashMap<Integer, String> COLOR_FORMATS = new HashMap<Integer, String>() {{
        put(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV411Planar, "YUV411Planar");
        put(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV411PackedPlanar, "YUV411PackedPlanar");
        put(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible, "YUV420Flexible");
        put(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, "YUV420Planar");
        put(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar, "YUV420PackedPlanar");

        //NV12
        put(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, "YUV420SemiPlanar");

        put(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar, "CYUV420PackedSemiPlanar");
        put(MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar, "QCOM_YUV420SemiPlanar");

        put(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface, "Surface");
    }};

    /**
     * The constrained profiles are added only on API 27 (O_MR1) and above, where those constants
     * exist.
     */
    public static HashMap<Integer, String> AVC_PROFILES = new HashMap<Integer, String>() {{
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline, "avcBaseline");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileMain, "avcMain");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileExtended, "avcExtended");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh, "avcHigh");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10, "avcHigh10");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422, "avcHigh422");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444, "avcHigh444");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            put(MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedBaseline, "avcConstrainedBaseline");
            put(MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedHigh, "avcConstrainedHigh");
        }
    }};

    public static void dumpVideoEncoderInfo() {
        // Walks every encoder and then every supported type, so a codec with several types is
        // reported once per video type.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {

                    // Checked per type: codecs whose names contain "google" or start with "c2" are
                    // never reported.
                    if (codecInfo.getName().contains("google") || codecInfo.getName().startsWith("c2")) {
                        continue;
                    }

                    LogUtil.i(TAG, "------------------------------------------------------");

                    // Capabilities are read for the current supported type, and the video
                    // and encoder capabilities below come from them. Non-video types are skipped.
                    MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(types[j]);
                    // Skips non-video types such as audio, whose capabilities have no video part.
                    if (codecCapabilities.getVideoCapabilities() == null) {
                        continue;
                    }
                    // Prints the codec's full type list, so multi-type codecs repeat this line per
                    // video type.
                    LogUtil.i(TAG, codecInfo.getName() + " supported types " + Arrays.toString(codecInfo.getSupportedTypes()));

                    LogUtil.i(TAG, codecInfo.getName() + " supported frame rate " + codecCapabilities.getVideoCapabilities().getSupportedFrameRates());

                    LogUtil.i(TAG, codecInfo.getName() + " supported bitrate " + codecCapabilities.getVideoCapabilities().getBitrateRange());

                    LogUtil.i(TAG, codecInfo.getName() + " supported complexity " + codecCapabilities.getEncoderCapabilities().getComplexityRange());

                    // The quality range is queried only on API 28 (P) and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        LogUtil.i(TAG, codecInfo.getName() + " supported quality " + codecCapabilities.getEncoderCapabilities().getQualityRange());
                    }

                    // Enumerate supported color formats and profile levels.
                    int[] colorFormats = codecCapabilities.colorFormats;
                    StringBuilder colors = new StringBuilder();
                    // Builds "A/B/" and then strips the final slash. Example: 21 and 12345 give
                    // "YUV420SemiPlanar/12345".
                    for (int color : colorFormats) {
                        if (MediaCodecUtils.COLOR_FORMATS.containsKey(color)) {
                            colors.append(MediaCodecUtils.COLOR_FORMATS.get(color) + "/");
                        } else {
                            colors.append(color + "/");
                        }
                    }
                    LogUtil.i(TAG, codecInfo.getName() + " supported formats " + colors.toString().replaceAll("/$", ""));

                    StringBuilder profilelevels = new StringBuilder();
                    for (MediaCodecInfo.CodecProfileLevel profilelevel : codecCapabilities.profileLevels) {
                        // Each pair is printed in hex with a trailing space, for example profile 8
                        // and level 512 give "0x8/0x200 ".
                        profilelevels.append(String.format("0x%X", profilelevel.profile) + "/" + String.format("0x%X", profilelevel.level) + " ");
                    }
                    LogUtil.i(TAG, codecInfo.getName() + " supported profiles " + profilelevels);

                    // Feature name strings are those accepted by `isFeatureSupported`.
                    LogUtil.i(TAG, codecInfo.getName() + " support intra-refresh " + codecCapabilities.isFeatureSupported("intra-refresh"));

                    // The multiple-frames and dynamic-timestamp queries are made only on API 29
                    // (Q) and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        LogUtil.i(TAG, codecInfo.getName() + " support multiple-frames " + codecCapabilities.isFeatureSupported("multiple-frames"));
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        LogUtil.i(TAG, codecInfo.getName() + " support dynamic-timestamp " + codecCapabilities.isFeatureSupported("dynamic-timestamp"));
                    }
                }
            }
        }
    }
}
