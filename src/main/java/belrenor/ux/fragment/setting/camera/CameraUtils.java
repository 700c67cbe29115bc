/*
 * Helpers for camera identifiers and for an int camera property bit field. The UUID helpers treat
 * a trailing "_SUB" as marking a sub device and strip it to get the host id. Each property
 * predicate tests one bit (1, 2, 4, 8, 0x10 or 0x20). GetNewCameraProperty uses those same
 * predicates to set or clear the requested bits in an old value, refusing any change that would
 * leave a bit as it already was.
 */
package belrenor.ux.fragment.setting.camera;

import android.util.Log;

public class CameraUtils {

    /**
     * Removes one trailing "_SUB" to get the host id, e.g. "cam1_SUB" gives "cam1"; null, empty or
     * unsuffixed ids are returned unchanged. Only the last suffix is removed, so "a_SUB_SUB" gives
     * "a_SUB".
     */
    public static String Convert2HostCameraDeviceUUID(String uuid) {
        String hostCameraUUID = uuid;
        if (uuid != null && !uuid.isEmpty() && uuid.endsWith("_SUB")) {
            int leavingLength = uuid.length() - "_SUB".length();

            if (leavingLength >= 0) {
                hostCameraUUID = uuid.substring(0, leavingLength);
            }
        }

        Log.d("ccc", "Convert2HostCameraDeviceUUID uuid:" + uuid + ",hostCameraUuid:" + hostCameraUUID);
        return hostCameraUUID;
    }

    /**
     * Exact inverse of the suffix test in Convert2HostCameraDeviceUUID, so null and empty ids
     * count as host devices.
     */
    public static boolean IsHostCameraDevice(String uuid) {
        return uuid == null || uuid.isEmpty() || !uuid.endsWith("_SUB");
    }

    /**
     * Plain string equality against "20000"; a null id gives false rather than throwing.
     */
    public static boolean isAutoDirectorTrackCamera(String cameraUUID) {
        return "20000".equals(cameraUUID);
    }

    // Returns -1 when none of the requested property bits could be changed.
    public static int GetNewCameraProperty(int iOldCameraProperty, int setProperty, int setValue) {

        Log.e("ccc", "GetNewCameraProperty ," +
                "oldCameraProperty:" + iOldCameraProperty + ",setCameraProperty:" +
                setProperty + ",cameraProperty:" + setValue);

        boolean bCouldModify = false;
        // Each block below handles one bit named in setProperty, so several bits can change in one
        // call; setValue 1 sets, 0 clears, and any other value changes nothing. Example: old 0x05,
        // setProperty 0x0C, setValue 1: bit 4 is already set, so it is logged and left; bit 8 is
        // added, giving 0x0D.
        int newCameraProperty = iOldCameraProperty;

        if (IsScreenCastCamera(setProperty)) {
            boolean bOldValue = IsScreenCastCamera(iOldCameraProperty);
            if (setValue == 0) {
                if (!bOldValue) {
                    Log.e("ccc", "GetNewCameraProperty , Cast_Screen is not exist, 不能修改为取消.");
                    bCouldModify = false;
                } else {
                    newCameraProperty = newCameraProperty & ~4;
                    bCouldModify = true;
                }

            } else if (setValue == 1) {
                if (!bOldValue) {
                    newCameraProperty = newCameraProperty | 4;
                    bCouldModify = true;
                } else {
                    Log.e("ccc", "GetNewCameraProperty , Cast_Screen is exist, 不能修改为选择.");
                    bCouldModify = false;
                }
            }
        }

        if (IsOlcrTeacherCamera(setProperty)) {
            boolean bOldValue = IsOlcrTeacherCamera(iOldCameraProperty);
            if (setValue == 0) {
                if (!bOldValue) {
                    Log.e("ccc", "GetNewCameraProperty , Olcr_Teacher is not exist, 不能修改为取消.");

                } else {
                    newCameraProperty = newCameraProperty & ~1;
                    bCouldModify = true;
                }
            } else if (setValue == 1) {
                if (!bOldValue) {
                    newCameraProperty = newCameraProperty | 1;
                    bCouldModify = true;
                } else {
                    Log.e("ccc", "GetNewCameraProperty , Olcr_Teacher is exist, 不能修改为选择.");

                }
            }
        }
        if (IsOlcrStudentCamera(setProperty)) {
            boolean bOldValue = IsOlcrStudentCamera(iOldCameraProperty);
            if (setValue == 0) {
                if (!bOldValue) {
                    Log.e("ccc", "GetNewCameraProperty , Olcr_Student is not exist, 不能修改为取消.");
                } else {
                    newCameraProperty = newCameraProperty & ~2;
                    bCouldModify = true;
                }
            } else if (setValue == 1) {
                if (!bOldValue) {
                    newCameraProperty = newCameraProperty | 2;
                    bCouldModify = true;
                } else {
                    Log.e("ccc", "GetNewCameraProperty , Olcr_Student is exist, 不能修改为选择.");
                }
            }
        }

        if (IsRoomStudentCamera(setProperty)) {
            boolean bOldValue = IsRoomStudentCamera(iOldCameraProperty);
            if (setValue == 0) {
                if (!bOldValue) {
                    Log.e("ccc", "GetNewCameraProperty , Olcr_Student is not exist, 不能修改为取消.");
                } else {
                    newCameraProperty = newCameraProperty & ~0x20;
                    bCouldModify = true;
                }
            } else if (setValue == 1) {
                if (!bOldValue) {
                    newCameraProperty = newCameraProperty | 0x20;
                    bCouldModify = true;
                } else {
                    Log.e("ccc", "GetNewCameraProperty , Olcr_Student is exist, 不能修改为选择.");
                }
            }
        }

        if (IsRoomTeacherCamera(setProperty)) {
            boolean bOldValue = IsRoomTeacherCamera(iOldCameraProperty);
            if (setValue == 0) {
                if (!bOldValue) {
                    Log.e("ccc", "GetNewCameraProperty , Olcr_Student is not exist, 不能修改为取消.");
                } else {
                    newCameraProperty = newCameraProperty & ~0x10;
                    bCouldModify = true;
                }
            } else if (setValue == 1) {
                if (!bOldValue) {
                    newCameraProperty = newCameraProperty | 0x10;
                    bCouldModify = true;
                } else {
                    Log.e("ccc", "GetNewCameraProperty , Olcr_Student is exist, 不能修改为选择.");
                }
            }
        }

        if(IsRecordCamera(setProperty)) {
            boolean bOldValue = IsRecordCamera(iOldCameraProperty);
            if(setValue == 0) {
                if(bOldValue) {
                    newCameraProperty = newCameraProperty & ~8;
                    bCouldModify = true;
                } else {
                    Log.e("ccc", "GetNewCameraProperty , Record is not exist, 不能修改为取消.");
                }
            } else if(setValue == 1) {
                if(!bOldValue) {
                    newCameraProperty = newCameraProperty | 8;
                    bCouldModify = true;
                } else {
                    Log.e("ccc", "GetNewCameraProperty , Record is exist, 不能修改为选择.");
                }
            }
        }

        // One successful bit change is enough to return the new value even if other requested bits
        // were refused, so the result does not show partial refusal. Since -1 has every bit set,
        // callers must check for it before passing it to the Is predicates, which would all report
        // true.
        if (!bCouldModify) {
            return -1;
        }

        return newCameraProperty;
    }

    /**
     * Each predicate reads one bit, and a property value can carry several at once; bits 0x40 and
     * above are read by none of them.
     */
    public static boolean IsScreenCastCamera(int iCameraProperty) {
        return (iCameraProperty & 4) != 0;
    }

    public static boolean IsOlcrTeacherCamera(int iCameraProperty) {
        return (iCameraProperty & 1) != 0;
    }

    public static boolean IsOlcrStudentCamera(int iCameraProperty) {
        return (iCameraProperty & 2) != 0;
    }

    public static boolean IsRoomTeacherCamera(int iCameraProperty) {
        return (iCameraProperty & 0x10) != 0;
    }

    public static boolean IsRoomStudentCamera(int iCameraProperty) {
        return (iCameraProperty & 0x20) != 0;
    }

    public static boolean IsRecordCamera(int iCameraProperty) {
        return (iCameraProperty & 8) != 0;
    }
}
