/*
 * Each query builds its answer afresh: it walks shared storage, fills an in-memory SQLite table,
 * and copies the query result into a MatrixCursor before the database is closed.
 */
package belrenor.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's media store (the "media" provider), which Robolectric lacks: images and videos are the
 * files of those kinds on the device's shared storage, each row with its path, size, name, modification time
 * (seconds) and MIME type, chosen and ordered by the caller's selection and sort order. Its id is the file's place
 * among the media files by path. Videos have no thumbnails.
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
        String kinds = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? IMAGES
                : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? VIDEOS : null;
        if (kinds == null) return new MatrixCursor(projection);
        List<File> all = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), all);
        all.sort((a, b) -> a.getPath().compareTo(b.getPath()));
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE media (_id INTEGER, _data TEXT, _size INTEGER, _display_name TEXT, date_modified INTEGER, mime_type TEXT, duration INTEGER)");
            for (File f : all) {
                if (!kinds.contains(extension(f) + ".")) continue;
                ContentValues row = new ContentValues();
                row.put(MediaStore.MediaColumns._ID, all.indexOf(f) + 1);
                row.put(MediaStore.MediaColumns.DATA, f.getPath());
                row.put(MediaStore.MediaColumns.SIZE, f.length());
                row.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
                row.put(MediaStore.MediaColumns.DATE_MODIFIED, f.lastModified() / 1000);
                row.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(f).substring(1)));
                // Every video's duration is 0 here, unlike the device's media store, which records
                // each video's length in milliseconds.
                row.put(MediaStore.Video.VideoColumns.DURATION, 0);
                db.insert("media", null, row);
            }
            // the caller's own selection and order, as the device's media store takes them
            try (Cursor found = db.query("media", projection, selection, selectionArgs, null, null, sortOrder)) {
                MatrixCursor copy = new MatrixCursor(found.getColumnNames());
                while (found.moveToNext()) {
                    Object[] values = new Object[found.getColumnCount()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = found.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) found.getLong(i) : found.getString(i);
                    }
                    copy.addRow(values);
                }
                return copy;
            }
        } finally {
            db.close();
        }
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
        // Insert adds nothing and gives null here, unlike the device's media store, which adds a
        // row and returns its content URI.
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
