/*
 * Converts numeric error codes into string resource ids for user messages. Codes not listed give
 * -1, which is not a usable resource id, so callers need to check for it.
 */
package belrenor.ux.form.cloudFileSystem;

import belrenor.castbox.controller.pro.R;

public class ExceptionHandler {
    public static int handleErrorCode(int errcode){
        // -1 is kept as the result when no case matches, including for every code handled by the
        // default branch.
        int errorContent = -1;
        switch (errcode) {
            case 588120833:
                errorContent = R.string.out_of_disk_space;
                break;
            case 588120320:
                errorContent = R.string.file_already_exist;
                break;
            case 588120321:
                errorContent = R.string.file_does_not_exist;
                break;
            case 588120576:
                errorContent = R.string.directory_already_exist;
                break;
            case 588120577:
                errorContent = R.string.directory_does_not_exist;
                break;
            case 588120579:
                errorContent = R.string.directory_is_not_empty;
                break;
            case 588120580:
                errorContent = R.string.can_not_be_moved_to_sub_directory;
                break;
            case 537001986:
                errorContent = R.string.rename_exceed_20_length_prompt;
                break;
            case 536936449:
                errorContent = R.string.upload_failure;
                break;
            // The small negative codes share this lookup with the large positive ones, so one call
            // handles both kinds of code.
            case -3:
                errorContent = R.string.record_device_not_write;
                break;
            case -2:
                errorContent = R.string.find_no_record_device;
                break;
            case -4:
                errorContent = R.string.record_device_not_full;
                break;
            default:
                break;
        }
        return errorContent;
    }
}
