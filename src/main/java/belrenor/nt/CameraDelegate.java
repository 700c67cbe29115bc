/*
 * Turns an IP camera error code into a localized message from the app's string resources, falling
 * back to a generic operation-error text.
 */
package belrenor.nt;

import android.content.Context;

import belrenor.castbox.controller.pro.R;

public final class CameraDelegate {
    // Maps an IP camera error code to a readable message.
    public static String getErrText(Context context, int errorCode) {
        String text = context.getString(R.string.operation_exception);
        // Codes without a case, for example 0 or 207, keep the generic text. Codes 203 and 205
        // share the device-not-found message.
        switch (errorCode) {
            case 201:
                text = context.getString(R.string.ipc_camera_error_not_online);
                break;
            case 202:
                text = context.getString(R.string.ipc_camera_error_invalid_username_password);
                break;
            case 203:
            case 205:
                text = context.getString(R.string.ipc_camera_error_device_not_find);
                break;
            case 204:
                text = context.getString(R.string.ipc_camera_error_device_had_bound);
                break;
            case 206:
                text = context.getString(R.string.ipc_camera_error_device_position_full);
                break;
            case 213:
                text = context.getString(R.string.support_connect_number_overflow);
                break;
            case 208:
                text = context.getString(R.string.ipc_camera_error_device_position_not_find);
                break;
        }
        return text;
    }
}
