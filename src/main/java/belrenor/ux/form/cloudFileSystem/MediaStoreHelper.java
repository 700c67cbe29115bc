/*
 * Reads image and video records from the device media store and groups them into FileBean lists,
 * keyed by the absolute path of each file's parent directory. Both queries sort by modification
 * time, newest first. Beans are appended in cursor order, so each folder's list runs newest first,
 * though the HashMap keys have no order. Modification times are cut to the start of their day by
 * formatting with the day pattern and parsing back. The other static helpers convert between epoch
 * milliseconds and formatted strings with SimpleDateFormat, returning 0 or an empty string on
 * failure.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrenor.common.LogUtils;
import belrenor.nt.model.file.FileModuleDefines;

/**
 * 手机通过ContentResolver获取内容提供者的图片和视频的历史记录
 */
public class MediaStoreHelper {
    private static final String TAG = "MediaStoreHelper";

    /**
     * Patterns for SimpleDateFormat; only sDayDateFormat is used inside this class, for the day
     * truncation of modification times.
     */
    public static final String sDayDateFormat = "yyyy-MM-dd";
    public static final String sMonthDateFormat = "yyyy-MM";
    public static final String sHourDateFormat = "yyyy-MM-dd HH";
    public static final String sMinuteDateFormat = "yyyy-MM-dd HH:mm";
    public static final String sSecondDateFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String sMillisecondDateFormat = "yyyy-MM-dd HH:mm:ss:SSS";

    /**
     * 获取所有图片
     */
    public static Map<String, List<FileModuleDefines.FileBean>> getAllImages(Context context) {
        Map<String, List<FileModuleDefines.FileBean>> map = new HashMap<String, List<FileModuleDefines.FileBean>>();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
        };
        ContentResolver mContentResolver = context.getContentResolver();
        // Rows come newest first by DATE_MODIFIED; a null cursor yields an empty map.
        Cursor cursor = mContentResolver.query(mImageUri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            // The MediaColumns names are the same column names the Images.Media constants in the
            // projection resolve to.
            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
            int dateIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
            int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
            // One formatter is created per call and reused for every row; it uses the default
            // locale and time zone.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(sDayDateFormat);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(dataIndex);
                String path = cursor.getString(pathIndex);
                long size = cursor.getLong(sizeIndex);
                // DATE_MODIFIED is in seconds, hence × 1000. Formatting with the day pattern and
                // parsing back drops the time of day, so a file changed at 15:42 gets local
                // midnight of that day.
                String date = MediaStoreHelper.timeStamp2Date(cursor.getLong(dateIndex) * 1000, mSimpleDateFormat);
                long updateTime = MediaStoreHelper.date2TimeStamp(date, mSimpleDateFormat);
                String name = cursor.getString(nameIndex);
                // Rows without a file path are skipped, since grouping needs a parent directory.
                if (path == null) {
                    continue;
                }
                File f = new File(path);
                // A negative stored size is replaced by the file's length on disk, which is 0 when
                // the file does not exist.
                if (size < 0) {
                    Log.e(TAG, "getAllImages this image size < 0 "+path);
                    size = f.length();
                }
                // Grouping key: the absolute path of the containing folder, so all images in one
                // folder share a list.
                String key = f.getParentFile().getAbsolutePath();

                FileModuleDefines.FileBean fileBean = new FileModuleDefines.FileBean();
                // The media store row id becomes both id and markId, as decimal text.
                fileBean.id = id + "";
                fileBean.markId = fileBean.id;
                fileBean.name = name;
                fileBean.size = size;
                fileBean.updateTime = updateTime;
                fileBean.path = path;
                // 2: image
                fileBean.type = 2;

                // The folder's list is created with its first bean, and later beans are appended
                // in cursor order.
                List<FileModuleDefines.FileBean> value = map.get(key);
                if (value != null) {
                    value.add(fileBean);
                } else {
                    value = new ArrayList<FileModuleDefines.FileBean>();
                    value.add(fileBean);
                    map.put(key, value);
                }
            }
            cursor.close();
        }
        return map;
    }

    /**
     * 获取所有视频,需requestPermission
     */
    public static Map<String, List<FileModuleDefines.FileBean>> getAllVideos(Context context) {
        Map<String, List<FileModuleDefines.FileBean>> map = new HashMap<String, List<FileModuleDefines.FileBean>>();
        Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
        };
        ContentResolver mContentResolver = context.getContentResolver();
        // Same newest-first query as getAllImages, run on the video table.
        Cursor cursor = mContentResolver.query(mImageUri, projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            // The try/finally closes the cursor even if a row throws part way through.
            try {
            int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int pathIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
            int dateIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(sDayDateFormat);
            while (cursor.moveToNext()) {
                int videoId = cursor.getInt(dataIndex);
                String path = cursor.getString(pathIndex);
                cursor.getInt(durationIndex);
                String name = cursor.getString(nameIndex);
                String date = MediaStoreHelper.timeStamp2Date(cursor.getLong(dateIndex) * 1000, mSimpleDateFormat);
                long updateTime = MediaStoreHelper.date2TimeStamp(date, mSimpleDateFormat);
                long size = cursor.getLong(sizeIndex);
                if (path == null) {
                    continue;
                }
                File f = new File(path);
                if (size < 0) {
                    Log.e(TAG, "getAllVideos this video size < 0 "+path);
                    f = new File(path);
                    size = f.length();
                }
                // Makes the system generate the thumbnail before it is queried
                MediaStore.Video.Thumbnails.getThumbnail(mContentResolver, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                // Looks up the thumbnail rows for this video id. If there are several, the last
                // row's path wins, and thumbnailPath stays "" when none exist or the query returns
                // null.
                Cursor thumbnailCursor = mContentResolver.query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Video.Thumbnails._ID,
                                MediaStore.Video.Thumbnails.DATA
                        }, "video_id = ?",
                        new String[]{videoId + ""}, null);
                String thumbnailPath = "";
                if (thumbnailCursor != null) {
                    thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails._ID);
                    int dataIndex1 = thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
                    while (thumbnailCursor.moveToNext()) {
                        String data = thumbnailCursor.getString(dataIndex1);
                        thumbnailPath = data;
                    }
                    thumbnailCursor.close();
                }

                String key = f.getParentFile().getAbsolutePath();

                FileModuleDefines.FileBean fileBean = new FileModuleDefines.FileBean();
                fileBean.id = videoId + "";
                fileBean.markId = fileBean.id;
                fileBean.name = name;
                fileBean.size = size;
                fileBean.updateTime = updateTime;
                fileBean.path = path;
                // Only video beans get a thumbnail path; getAllImages leaves thumbnailUrl unset.
                fileBean.thumbnailUrl = thumbnailPath;
                // 3: video
                fileBean.type = 3;

                List<FileModuleDefines.FileBean> value = map.get(key);
                if (value != null) {
                    value.add(fileBean);
                } else {
                    value = new ArrayList<FileModuleDefines.FileBean>();
                    value.add(fileBean);
                    map.put(key, value);
                }
            }
            } finally {
                cursor.close();
            }
        }
        return map;
    }

    public static long date2TimeStamp(String date, String format) {
        // Builds a new formatter from the pattern on each call; failures are handled by the
        // overload below.
        return date2TimeStamp(date, new SimpleDateFormat(format));
    }

    public static long date2TimeStamp(String date, SimpleDateFormat format) {
        try {
            // Any exception while parsing is printed and gives 0 rather than propagating.
            return format.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 时间戳转日期
     */
    public static String timeStamp2Date(long msec, String format) {
        return timeStamp2Date(msec, new SimpleDateFormat(format));
    }

    public static String timeStampInSecond2Date(String dateStr, String format) {
        try {
            // Treats the string as whole seconds and appends three zeros to reach milliseconds, so
            // 1700 becomes 1700000 ms; non-numeric text is logged and gives an empty string.
            return timeStamp2Date(Long.parseLong(dateStr + "000"), new SimpleDateFormat(format));
        } catch (NumberFormatException e) {
            LogUtils.e("Long.parseLong(" + dateStr + ") NumberFormatException:" + e);
        }
        return "";
    }

    public static String timeStampInMillisecond2Date(String dateStr, String format) {
        try {
            // Like the seconds variant, but the string is already in milliseconds.
            return timeStamp2Date(Long.parseLong(dateStr), new SimpleDateFormat(format));
        } catch (NumberFormatException e) {
            LogUtils.e("Long.parseLong(" + dateStr + ") NumberFormatException:" + e);
        }
        return "";
    }

    public static String timeStamp2Date(long msec, SimpleDateFormat format) {
        try {
            // Formats in the formatter's time zone; any exception is logged and yields an empty
            // string.
            return format.format(new Date(msec));
        } catch (Exception e) {
            LogUtils.e("Long.parseLong(" + msec + ") Exception:" + e);
        }
        return "";
    }
}
