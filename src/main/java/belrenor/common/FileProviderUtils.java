/*
 * Turns local files into content URIs through androidx FileProvider, with the authority built as
 * the package name plus ".provider". It builds ACTION_VIEW intents that grant the receiver read
 * access. getDocumentFileIntent picks a MIME type with getMimeTypeFromName, which starts from
 * FileHelper's name-based lookup, and hands the URI and type to setIntentDataAndType.
 */
package belrenor.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.regex.Pattern;

public class FileProviderUtils {
    private static final String TAG = "FileProviderUtils";

    public static Uri getUriForFile(Context context, File file) {
        return getUriForFile24(context, file);
    }


    public static Uri getUriForFile24(Context context, File file) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under that provider's configured paths, or FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static void setIntentDataAndType(Context context,
                                            Intent intent,
                                            String type, File file, boolean writeAble) {
        Uri uri = getUriForFile24(context, file);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writeAble) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        Log.d(TAG, "setIntentDataAndType: uri:" + uri);
    }

    public static Intent getDocumentFileIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = getMimeTypeFromName(file.getName());
        Log.d(TAG, "getDocumentFileIntent: ,mimeType:" + type + ",name:" + file.getName());
        setIntentDataAndType(context, intent, type, file, false);
        return intent;
    }

    public static String getFileExtension(String name) {
        if (name.isEmpty()) {
            return "";
        }
        // 判断文件名
        if (!Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+", name)) {
            return "";
        }
        int index = name.lastIndexOf('.');
        if (index >= 0) {
            return name.substring(index + 1);
        } else {
            return "";
        }
    }


    public static String getMimeTypeFromName(String name) {
        if (name == null) {
            return "*/*";
        }
        String type = FileHelper.getMimeType(name);
        Log.d(TAG, "getMimeTypeFromName name:" + name + ",type:" + type);
        if (type != null && !type.isEmpty() && !"*/*".equals(type)) {
            return type;
        }
        type = "*/*";
        String extension = FileHelper.getExtensionName(name);
        if (extension != null && !extension.isEmpty()) {
            if ("wps".equals(extension)) {
                type = "application/kswps";
            } else if ("et".equals(extension)) {
                type = "application/kset";
            } else if ("dps".equals(extension)) {
                type = "application/ksdps";
            }

        } else {
            type = "text/plain";
        }
        Log.d(TAG, "getMimeTypeFromName: name:" + name + ",extension:" + extension + ",type:" + type);

        return type;
    }
}
