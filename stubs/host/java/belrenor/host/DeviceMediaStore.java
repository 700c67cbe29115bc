package belrenor.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's media store (the "media" provider), which Robolectric lacks: images and videos are the
 * files of those kinds on the device's shared storage, each row with its path, size, name and modification time
 * (seconds), newest first. Its id is the file's place among the media files by path. Videos have no thumbnails.
 */
public class DeviceMediaStore extends ContentProvider {
    private static final String IMAGES = ".jpg.jpeg.png.gif.bmp.webp.";
    private static final String VIDEOS = ".mp4.3gp.mkv.avi.mov.webm.";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        String kinds = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? IMAGES
                : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? VIDEOS : null;
        if (kinds == null) return cursor;
        List<File> all = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), all);
        all.sort((a, b) -> a.getPath().compareTo(b.getPath()));
        List<File> shown = new ArrayList<>(all);
        shown.removeIf(f -> !kinds.contains(extension(f) + "."));
        shown.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : shown) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.MediaColumns._ID: row[i] = all.indexOf(f) + 1; break;
                    case MediaStore.MediaColumns.DATA: row[i] = f.getPath(); break;
                    case MediaStore.MediaColumns.SIZE: row[i] = f.length(); break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = f.getName(); break;
                    case MediaStore.MediaColumns.DATE_MODIFIED: row[i] = f.lastModified() / 1000; break;
                    default: row[i] = 0;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> into) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) collect(f, into);
            else if ((IMAGES + VIDEOS).contains(extension(f) + ".")) into.add(f);
        }
    }

    private static String extension(File f) {
        int dot = f.getName().lastIndexOf('.');
        return dot < 0 ? "-" : f.getName().substring(dot).toLowerCase(Locale.ROOT);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
