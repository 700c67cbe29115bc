/*
 * Maps readable profile names to the platform's CodecProfileLevel constants, grouped by video MIME
 * type, so callers can list codec types, list the profile names for a type, and turn a chosen name
 * back into its integer value. Static blocks fill one insertion-ordered map per codec, leaving out
 * constants the running SDK level lacks, then merge them into one name lookup and index them by
 * MIME type.
 */
package mw.android.libevaluator;

import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Build;

import java.util.LinkedHashMap;

public class CodecInfoDb {
    private static final LinkedHashMap<String, Integer> sAVCProfileMap = new LinkedHashMap<>();

    static {
        sAVCProfileMap.put("AVCProfileMain", CodecProfileLevel.AVCProfileMain);
        sAVCProfileMap.put("AVCProfileBaseline", CodecProfileLevel.AVCProfileBaseline);
        sAVCProfileMap.put("AVCProfileHigh", CodecProfileLevel.AVCProfileHigh);
    }


    private static final LinkedHashMap<String, Integer> sHEVCProfileMap = new LinkedHashMap<>();

    static {
        sHEVCProfileMap.put("HEVCProfileMain", CodecProfileLevel.HEVCProfileMain);
        sHEVCProfileMap.put("HEVCProfileMain10", CodecProfileLevel.HEVCProfileMain10);

        // HDR10 and Main Still are added only from Android P and HDR10Plus only from Q, so older
        // devices list just Main and Main10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sHEVCProfileMap.put("HEVCProfileMain10HDR10", CodecProfileLevel.HEVCProfileMain10HDR10);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                sHEVCProfileMap.put("HEVCProfileMain10HDR10Plus", CodecProfileLevel.HEVCProfileMain10HDR10Plus);
            }
            sHEVCProfileMap.put("HEVCProfileMainStill", CodecProfileLevel.HEVCProfileMainStill);
        }
    }


    private static final LinkedHashMap<String, Integer> sAV1ProfileMap = new LinkedHashMap<>();

    static {

        // These constants exist only from Q; below that this map stays empty and AV1 is also left
        // out of sTypeProfileMap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sAV1ProfileMap.put("AV1ProfileMain8", CodecProfileLevel.AV1ProfileMain8);
            sAV1ProfileMap.put("AV1ProfileMain10", CodecProfileLevel.AV1ProfileMain10);
            sAV1ProfileMap.put("AV1ProfileMain10HDR10", CodecProfileLevel.AV1ProfileMain10HDR10);
            sAV1ProfileMap.put("AV1ProfileMain10HDR10Plus", CodecProfileLevel.AV1ProfileMain10HDR10Plus);
        }
    }

    private static final LinkedHashMap<String, Integer> sVP8ProfileMap = new LinkedHashMap<>();

    static {
        sVP8ProfileMap.put("VP8ProfileMain", CodecProfileLevel.VP8ProfileMain);
    }

    private static final LinkedHashMap<String, Integer> sVP9ProfileMap = new LinkedHashMap<>();

    static {
        sVP9ProfileMap.put("VP9Profile0", CodecProfileLevel.VP9Profile0);
        sVP9ProfileMap.put("VP9Profile1", CodecProfileLevel.VP9Profile1);
        sVP9ProfileMap.put("VP9Profile2", CodecProfileLevel.VP9Profile2);
        sVP9ProfileMap.put("VP9Profile2HDR", CodecProfileLevel.VP9Profile2HDR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sVP9ProfileMap.put("VP9Profile2HDR10Plus", CodecProfileLevel.VP9Profile2HDR10Plus);
        }
        sVP9ProfileMap.put("VP9Profile3", CodecProfileLevel.VP9Profile3);
        sVP9ProfileMap.put("VP9Profile3HDR", CodecProfileLevel.VP9Profile3HDR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sVP9ProfileMap.put("VP9Profile3HDR10Plus", CodecProfileLevel.VP9Profile3HDR10Plus);
        }
    }


    /**
     * Static blocks run in source order, so this merge must stay below the per-codec blocks or it
     * would copy empty maps; every name is distinct across them, so no entry replaces another.
     */
    private static final LinkedHashMap<String, Integer> sGloalProfileMap = new LinkedHashMap<>();

    static {
        sGloalProfileMap.putAll(sAVCProfileMap);
        sGloalProfileMap.putAll(sHEVCProfileMap);
        sGloalProfileMap.putAll(sAV1ProfileMap);

        sGloalProfileMap.putAll(sVP8ProfileMap);
        sGloalProfileMap.putAll(sVP9ProfileMap);
    }

    /**
     * For example "VP9Profile2" gives CodecProfileLevel.VP9Profile2, while an unknown or null name
     * gives -1 because get returns null.
     */
    public static int getCodecProfile(String p) {
        Integer r = sGloalProfileMap.get(p);
        if(r == null) return -1;
        return r;
    }


    /**
     * Each value is the per-codec map itself, so the profile order listed for a type is the
     * insertion order above.
     */
    private static final LinkedHashMap<String, LinkedHashMap<String, Integer>> sTypeProfileMap = new LinkedHashMap<>();
    static {
        sTypeProfileMap.put(MediaFormat.MIMETYPE_VIDEO_AVC, sAVCProfileMap);
        sTypeProfileMap.put(MediaFormat.MIMETYPE_VIDEO_HEVC, sHEVCProfileMap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sTypeProfileMap.put(MediaFormat.MIMETYPE_VIDEO_AV1, sAV1ProfileMap);
        }
        sTypeProfileMap.put(MediaFormat.MIMETYPE_VIDEO_VP8, sVP8ProfileMap);
        sTypeProfileMap.put(MediaFormat.MIMETYPE_VIDEO_VP9, sVP9ProfileMap);
    }

    public static String[] getAvailableCodecTypes(){
        // Order is AVC, HEVC, AV1 (Q and above only), VP8, VP9.
        return sTypeProfileMap.keySet().toArray(new String[]{});
    }


    public static String[] getAvailableProfiles(String type){
        LinkedHashMap<String, Integer> profiles = sTypeProfileMap.get(type);
        // A MIME type not registered here, including AV1 below Q, gives null rather than an empty
        // array.
        if(profiles == null) return null;
        return profiles.keySet().toArray(new String[]{});
    }
}
