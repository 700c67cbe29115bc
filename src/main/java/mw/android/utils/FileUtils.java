package mw.android.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers for the monitors and the debug server.
 */
public final class FileUtils {
    private FileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The names in the directory. */
    public static String[] listDirectory(String dirPath) throws IOException {
        String[] names = new File(dirPath).list();
        if (names == null) {
            throw new IOException("not a readable directory: " + dirPath);
        }
        return names;
    }

    /** The whole file as UTF-8 text, without the trailing line break (as sysfs files end). */
    public static String readFile(String path) throws IOException {
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
    }

    /** The files and folders directly in dir, null when dir is no readable directory. */
    public static List<File> listFilesInDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? null : new ArrayList<>(Arrays.asList(files));
    }
}
