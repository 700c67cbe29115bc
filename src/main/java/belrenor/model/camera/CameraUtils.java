/*
 * Helpers for camera device ids and for a bit mask of camera roles. The id helpers treat a
 * trailing "_SUB" as a marker: convert2HostCameraDeviceUuid strips it, isHostCameraDevice reports
 * its absence, and isAutoDirectorTrackCamera compares against one fixed id. The role mask holds
 * four independent bits (teacher 1, student 2, cast screen 4, record 8), each tested by an
 * is…Camera method. getNewCameraProperty uses those tests to set or clear the requested bits on an
 * existing mask and reports whether anything changed. Every method is static and writes no state.
 */
package belrenor.model.camera;

import mw.android.utils.LogUtils;

public class CameraUtils {
    private static String TAG = CameraUtils.class.getSimpleName();
    /**
     * An id ending in this suffix makes isHostCameraDevice return false, and
     * convert2HostCameraDeviceUuid removes it.
     */
    private static final String HOST_PREVIEW_CAMERA_SUFFIX = "_SUB";
    private static final String DEFAULT_DT_CAMERA_DEVICE_ID = "20000";

    // values of the cameraProperty argument
    private static final int CAMERA_PROPERTY_NULL = 0;
    /**
     * getNewCameraProperty acts only on these two values of cameraProperty; any other value
     * changes nothing and yields -1.
     */
    private static final int CAMERA_PROPERTY_SELECTED = 1;

    // camera property bits
    private static final int CAMERA_PROPERTY_TEACHER = 1;
    /**
     * Each role is a distinct power of two, so roles combine with OR into one mask and each
     * is…Camera test checks a single bit; for example, teacher plus record is 9.
     */
    private static final int CAMERA_PROPERTY_STUDENT = 2;
    private static final int CAMERA_PROPERTY_CAST_SCREEN = 4;
    private static final int CAMERA_PROPERTY_RECORD = 8;

    /**
     * convert2HostCameraDeviceUUID
     * change to host camera
     *
     * @param cameraDeviceUUID camera device id
     * @return host camera device id
     */
    public static String convert2HostCameraDeviceUuid(String cameraDeviceUUID) {
        // Null, empty or unsuffixed ids are returned unchanged, so null in gives null out;
        // "cam7_SUB" becomes "cam7".
        String hostCameraUUID = cameraDeviceUUID;
        if (cameraDeviceUUID != null && !cameraDeviceUUID.isEmpty() &&
                cameraDeviceUUID.endsWith(CameraUtils.HOST_PREVIEW_CAMERA_SUFFIX)) {
            int endIndex = cameraDeviceUUID.length()
                    - CameraUtils.HOST_PREVIEW_CAMERA_SUFFIX.length();
            if (endIndex >= 0) {
                hostCameraUUID = cameraDeviceUUID.substring(0, endIndex);
            }
        }
        LogUtils.d(TAG, "Convert2HostCameraDeviceUUID uuid:" + cameraDeviceUUID
                + ",hostCameraUuid:" + hostCameraUUID);
        return hostCameraUUID;
    }

    /**
     * Exact negation of the condition under which convert2HostCameraDeviceUuid strips the suffix,
     * so null and empty ids count as host ids.
     */
    public static boolean isHostCameraDevice(String cameraDeviceUUID) {
        return cameraDeviceUUID == null || cameraDeviceUUID.isEmpty() ||
                !cameraDeviceUUID.endsWith(CameraUtils.HOST_PREVIEW_CAMERA_SUFFIX);
    }

    /**
     * equals is called on the constant, so a null id returns false instead of throwing.
     */
    public static boolean isAutoDirectorTrackCamera(String cameraDeviceUUID){
        return DEFAULT_DT_CAMERA_DEVICE_ID.equals(cameraDeviceUUID);
    }

    /**
     * getNewCameraProperty
     * on the basis of keep the old camera properties,set the new camera
     * properties.
     * @param oldCameraProperty
     * @param setCameraProperty
     * @param cameraProperty
     * @return new camera properties, or -1 if nothing was changed
     */
    public static int getNewCameraProperty(int oldCameraProperty,
                                           int setCameraProperty, int cameraProperty) {
        LogUtils.e(TAG, "GetNewCameraProperty ," +
                "oldCameraProperty:" + oldCameraProperty +
                ",setCameraProperty:" + setCameraProperty +
                ",cameraProperty:" + cameraProperty);
        // Starting from the old mask keeps bits not named in setCameraProperty as they were.
        // bSuccess records whether at least one requested bit actually changed.
        int newCameraProperty = oldCameraProperty;
        boolean bSuccess = false;

        //set ScreenCast attribute
        if (isScreenCastCamera(setCameraProperty)) {
            boolean isScreenCastCameraExist = isScreenCastCamera(oldCameraProperty);
            // Each of the four blocks acts only if its bit is set in setCameraProperty, and only
            // on a real change: clearing (0) needs the bit present, and selecting (1) needs it
            // absent. Otherwise it logs and leaves that bit alone. For example, old 5 (teacher and
            // cast), set 2, cameraProperty 1 adds student, giving 7.
            if (cameraProperty == CAMERA_PROPERTY_NULL) {
                if (isScreenCastCameraExist) {
                    newCameraProperty &= ~CAMERA_PROPERTY_CAST_SCREEN;
                    bSuccess = true;
                } else {
                    LogUtils.e(TAG, "GetNewCameraProperty , Cast_Screen is not exist, 不能修改为取消.");
                }
            } else if (cameraProperty == CAMERA_PROPERTY_SELECTED) {
                if (!isScreenCastCameraExist) {
                    newCameraProperty |= CAMERA_PROPERTY_CAST_SCREEN;
                    bSuccess = true;
                } else {
                    LogUtils.e(TAG, "GetNewCameraProperty , Cast_Screen is exist, 不能修改为选择.");
                }
            }
        }
        //set teacher camera attribute
        if (isOlcrTeacherCamera(setCameraProperty)) {
            // Same rule as the cast block, applied to bit 1.
            boolean isTeacherCameraExist = isOlcrTeacherCamera(oldCameraProperty);
            if (cameraProperty == CAMERA_PROPERTY_NULL) {
                if (isTeacherCameraExist) {
                    newCameraProperty &= ~CAMERA_PROPERTY_TEACHER;
                    bSuccess = true;
                } else {
                    LogUtils.e(TAG, "GetNewCameraProperty , Olcr_Teacher is not exist, 不能修改为取消.");
                }
            } else if (cameraProperty == CAMERA_PROPERTY_SELECTED) {
                if (!isTeacherCameraExist) {
                    newCameraProperty |= CAMERA_PROPERTY_TEACHER;
                    bSuccess = true;
                } else {
                    LogUtils.e(TAG, "GetNewCameraProperty , Olcr_Teacher is exist, 不能修改为选择.");
                }
            }
        }
        //set student camera attribute
        if (isOlcrStudentCamera(setCameraProperty)) {
            // Same rule, applied to bit 2.
            boolean isStudentCameraExist = isOlcrStudentCamera(oldCameraProperty);
            if (cameraProperty == CAMERA_PROPERTY_NULL) {
                if (isStudentCameraExist) {
                    newCameraProperty &= ~CAMERA_PROPERTY_STUDENT;
                    bSuccess = true;
                } else {
                    LogUtils.e(TAG, "GetNewCameraProperty , Olcr_Student is not exist, 不能修改为取消.");
                }
            } else if (cameraProperty == CAMERA_PROPERTY_SELECTED) {
                if (!isStudentCameraExist) {
                    newCameraProperty |= CAMERA_PROPERTY_STUDENT;
                    bSuccess = true;
                } else {
                    LogUtils.e(TAG, "GetNewCameraProperty , Olcr_Student is exist, 不能修改为选择.");
                }
            }
        }
        //set record camera attribute
        if (isRecordCamera(setCameraProperty)) {
            // Same rule, applied to bit 8.
            boolean isRecorderCameraExist = isRecordCamera(oldCameraProperty);
            if (cameraProperty == CAMERA_PROPERTY_NULL) {
                if (isRecorderCameraExist) {
                    newCameraProperty &= ~CAMERA_PROPERTY_RECORD;
                    bSuccess = true;
                } else {
                    LogUtils.e(TAG, "GetNewCameraProperty , Record is not exist, 不能修改为取消.");
                }
            } else if (cameraProperty == CAMERA_PROPERTY_SELECTED) {
                if (!isRecorderCameraExist) {
                    newCameraProperty |= CAMERA_PROPERTY_RECORD;
                    bSuccess = true;
                } else {
                    LogUtils.e(TAG, "GetNewCameraProperty , Record is exist, 不能修改为选择.");
                }
            }
        }

        // One successful change returns the whole new mask even if other requested bits were
        // refused. For example, old 4, set 6, cameraProperty 1: cast is already present and
        // refused, student is added, and the result is 6. If nothing changes, as with old 5, set
        // 4, cameraProperty 1, the result is -1. Since -1 has every bit set, it must be checked
        // before the return is used as a mask.
        return bSuccess ? newCameraProperty : -1;
    }

    public static boolean isOlcrStudentCamera(int cameraProperty) {
        // Only bit 2 matters, so masks 2 and 3 both count as student.
        return (cameraProperty & CAMERA_PROPERTY_STUDENT) != 0;
    }

    public static boolean isOlcrTeacherCamera(int cameraProperty) {
        return (cameraProperty & CAMERA_PROPERTY_TEACHER) != 0;
    }

    public static boolean isRecordCamera(int cameraProperty) {
        return (cameraProperty & CAMERA_PROPERTY_RECORD) != 0;
    }

    /**
     * getNewCameraProperty checks this bit first, but the order of its blocks does not affect the
     * result, because each block touches a different bit.
     */
    public static boolean isScreenCastCamera(int cameraProperty) {
        return (cameraProperty & CAMERA_PROPERTY_CAST_SCREEN) != 0;
    }
}
