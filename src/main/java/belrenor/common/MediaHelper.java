package belrenor.common;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells media files apart by the extension of their path (case does not matter). The image and
 * video lists are the ones the gallery plays.
 */
public final class MediaHelper {
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList(
            "png", "jpg", "jpeg", "bmp", "gif", "webp"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mp4", "avi", "mpg", "mkv", "vob", "3gp", "mov", "flv", "wmv"));
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList(
            "mp3", "wav", "aac", "m4a", "flac", "ogg", "wma", "amr"));

    private MediaHelper() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isImageFileType(String path) {
        return IMAGE.contains(extension(path));
    }

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isAudioFileType(String path) {
        return AUDIO.contains(extension(path));
    }

    /** The lower-case text after the last dot of the name, "" when there is none. */
    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
