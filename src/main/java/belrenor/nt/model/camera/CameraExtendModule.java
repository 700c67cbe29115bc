/*
 * Keeps a local copy of the stored camera list by catching each stored-devices reply as it is
 * posted, and lets callers find a camera in that copy by its Uuid. postValue refreshes the copy
 * before handing the value on to the base. Both the refresh and the lookup run under mLock, so a
 * lookup sees either the old list or the new one, never a half-filled list.
 */
package belrenor.nt.model.camera;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import belrenor.model.camera.CameraDefines;
import belrenor.model.camera.CameraModule;

public class CameraExtendModule extends CameraModule {
    private static final String TAG = CameraExtendModule.class.getSimpleName();
    /**
     * Guards mCameraStoredList; the refresh and the lookup each hold it for their whole pass over
     * the list.
     */
    private Object mLock = new Object();

    /**
     * Only changed in place, by being cleared and refilled under mLock; it is never reassigned.
     */
    private List<CameraDefines.tagIPCCameraListItem> mCameraStoredList = new ArrayList<CameraDefines.tagIPCCameraListItem>();

    @Override
    protected void postValue(Object obj) {
        // The local list is refreshed first, so observers of the value look up the new list.
        if (CameraDefines.tagOptionIPCCameraStoredDevicesResponse.class.isInstance(obj)) {
            // The isInstance check above is what makes this cast hold; other values go straight to
            // the base.
            CameraDefines.tagOptionIPCCameraStoredDevicesResponse resp = (CameraDefines.tagOptionIPCCameraStoredDevicesResponse) obj;
            refreshCameraStoredList(resp.DeviceList);
        }
        super.postValue(obj);
    }

    private void refreshCameraStoredList(ArrayList<CameraDefines.tagIPCCameraListItem> cameras) {
        // uptimeMillis does not follow wall-clock changes, so the logged differences measure the
        // wait and hold times alone.
        long currentTime = SystemClock.uptimeMillis();
        Log.d(TAG, "refreshCameraStoredList try to get mCameraStoredList lock ,currentTime:" + currentTime);
        synchronized (mLock) {
            Log.d(TAG, "refreshCameraStoredList get mCameraStoredList lock ,waitGetFirstLockCostTime:" + (SystemClock.uptimeMillis() - currentTime));
            // Clearing first makes each reply replace the list rather than add to it. A null
            // DeviceList leaves the list empty, so later lookups return null.
            mCameraStoredList.clear();

            // fill stored camera list
            if (cameras != null) {
                mCameraStoredList.addAll(cameras);
            }
        }
        // Logged after the lock is released, so this figure covers both the wait for the lock and
        // the refill.
        Log.d(TAG, "refreshCameraStoredList free mCameraStoredList lock ,waitFreeFirstLockCostTime:" + (SystemClock.uptimeMillis() - currentTime));
    }

    /**
     * A linear scan where the first match wins, so with two items sharing a Uuid the earlier one
     * is returned. The result is null when nothing matches, including before any stored-devices
     * reply has been posted.
     */
    public CameraDefines.tagIPCCameraListItem GetBinderUniqueCameraDevice(String uuid) {
        long currentTime = SystemClock.uptimeMillis();
        Log.d(TAG, "GetBinderUniqueCameraDevice try to get mCameraStoredList lock ,currentTime:" + currentTime);
        CameraDefines.tagIPCCameraListItem targetCamera = null;
        synchronized (mLock) {
            Log.d(TAG, "GetBinderUniqueCameraDevice get mCameraStoredList lock ,waitGetFirstLockCostTime:" + (SystemClock.uptimeMillis() - currentTime));
            boolean find = false;

            for (CameraDefines.tagIPCCameraListItem item : mCameraStoredList) {
                // equals is called on the item's Uuid, so a null uuid argument matches nothing.
                if (item.Uuid.equals(uuid)) {
                    targetCamera = item;
                    Log.v(TAG, "GetBinderUniqueCameraDevice mCameraStoredList find(uuid:" + uuid + ")" + "==>camera:" + item.toString());
                    find = true;
                    break;
                }
            }
            if (!find) {
                Log.v(TAG, "GetBinderUniqueCameraDevice mCameraStoredList not find(uuid:" + uuid);
            }
        }
        Log.d(TAG, "GetBinderUniqueCameraDevice free mCameraStoredList lock ,waitFreeFirstLockCostTime:" + (SystemClock.uptimeMillis() - currentTime));
        // The list item itself is returned, not a copy, and the caller reads it after the lock has
        // been released.
        return targetCamera;
    }
}
