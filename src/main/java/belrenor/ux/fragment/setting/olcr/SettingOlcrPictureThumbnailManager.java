/*
 * Shows and maintains two camera thumbnail slots, teacher and student, in a settings screen. OLCR
 * mode uses slot numbers 1 and 2 and room-camera mode uses 16 and 32, chosen before init(). After
 * onServiceConnected subscribes to the CameraModule, stored-device lists fill or clear the slots,
 * and every slot change rewrites the uuid list that a timer task polls while shown. Thumbnail
 * replies are Base64-decoded by NativeImageLoader and handed to views whose camera has status 0.
 * View clicks lead to the outer Callback, a delete dialog that clears the slot's property bit, or
 * a credentials dialog whose replies close it or report errors.
 */
package belrenor.ux.fragment.setting.olcr;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.libj.MWTimer;
import belrenor.model.camera.CameraDefines.tagIPCCameraListItem;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDeviceSetResponse;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraStoredDevicesResponse;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraThumbnailResponse;
import belrenor.model.camera.CameraModule;
import belrenor.nt.CameraDelegate;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.NativeImageLoader;
import belrenor.ux.fragment.setting.camera.CameraAuthenticationDialog;
import belrenor.ux.fragment.setting.camera.CameraUtils;
import belrenor.ux.pad.DialogConfirmNotice;

/**
 * OLCR中设置智能录播中的本地摄像机缩略图
 */
public class SettingOlcrPictureThumbnailManager {
    private static final String TAG = SettingOlcrPictureThumbnailManager.class.getSimpleName();
    //为true时缩略图缓存在mBitmapMemoryCache中
    private volatile boolean sIsPassiveRequestThumbnail = false;
    //缓存Bitmap位图
    private Map<String, Bitmap> mBitmapMemoryCache;
    /**
     * Host activity; it supplies strings, resources and the UI thread that list, device-set and
     * thumbnail replies are moved onto before they touch slots or views.
     */
    private Activity mActivity;
    /**
     * Outer listener for add requests and thumbnail clicks; deInit() clears it, after which both
     * kinds of click are no longer forwarded.
     */
    private Callback mCallback;
    /**
     * True between show() and hide(); stored-list, device-set and thumbnail replies arriving while
     * it is false are dropped. It is read on the thread that delivers each reply, before the hop
     * to the UI thread.
     */
    private volatile boolean mIsShow;
    /**
     * Filled lazily by getCameraModule(); onServiceDisconnecting() calls removeOwner on it only if
     * it was ever fetched.
     */
    private CameraModule mCameraModule;
    //教师摄像机
    private tagIPCCameraListItem mOlcrTeacherCameraItem;
    //教师摄像机界面缩略图view
    private SettingOlcrPictureThumbnailItemView mOlcrTeacherPictureThumbnailView;
    //学生摄像机
    private tagIPCCameraListItem mOlcrStudentCameraItem;
    //学生摄像机界面缩略图view
    private SettingOlcrPictureThumbnailItemView mOlcrStudentPictureThumbnailView;
    /**
     * Runs the polling task; each StartThumbnailCheck() makes a new timer and StopThumbnailCheck()
     * cancels and drops it.
     */
    private MWTimer mTimer;
    /**
     * Current polling task; null while hidden, which is how updateCameraThumbnailRequestUuidList()
     * knows there is no list to rewrite.
     */
    private CameraThumbnailRequestTask mCameraThumbnailCheckTask;
    /**
     * Receives each decoded bitmap and hands it to the slot view whose camera uuid matches and
     * whose status is 0; the position argument is not used.
     */
    private NativeImageLoader.NativeImageCallBack mNativeImageCallBack = new NativeImageLoader.NativeImageCallBack() {
        @Override
        public void onImageLoader(Bitmap bitmap, String uuid, int position) {
            // The slot is checked again at delivery time, so a slot that changed cameras or left
            // status 0 while decoding gets nothing. Both slots are checked independently, so a
            // uuid held by both reaches both views.
            if (mOlcrTeacherCameraItem != null && mOlcrTeacherCameraItem.Uuid.equals(uuid) && mOlcrTeacherCameraItem.Status == 0) {
                //实时缩略图界面
                mOlcrTeacherPictureThumbnailView.onBitmapLoaded(uuid, bitmap);
            }
            if (mOlcrStudentCameraItem != null && mOlcrStudentCameraItem.Uuid.equals(uuid) && mOlcrStudentCameraItem.Status == 0) {
                //实时缩略图界面
                mOlcrStudentPictureThumbnailView.onBitmapLoaded(uuid, bitmap);
            }
        }
    };

    /**
     * Only stores the activity; init() must run before addChild() or any reply, because the slot
     * views are created there.
     */
    public SettingOlcrPictureThumbnailManager(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * isMediaCenterClassCamera(...) must be called before this, because the mode decides whether
     * the views are built with numbers 16 and 32 or 1 and 2, and the views keep the numbers they
     * were built with.
     */
    public void init() {
        initData();

        if (mIsMediaCenterClassCamera) {
            initViewForRoomCamera();
        } else {
            initView();
        }
    }

    /**
     * Room-camera mode: the teacher view gets number 16 and the student view 32. Each view hands
     * its number back in every click callback, and getTagIPCCameraListItem turns it into the
     * matching slot item.
     */
    private void initViewForRoomCamera() {
        //教室教师摄像机
        mOlcrTeacherPictureThumbnailView = new SettingOlcrPictureThumbnailItemView(mActivity, 16);
        mOlcrTeacherPictureThumbnailView.setCallback(new SettingOlcrPictureThumbnailItemView.Callback() {
            @Override
            public void onClickAddOlcrCamera(int cameraOlcrProperty) {
                handleClickAddOlcrCamera(cameraOlcrProperty);
            }

            @Override
            public void onClickDeleteOlcrCamera(int cameraOlcrProperty) {
                LogUtils.v("cameraOlcrProperty:" + cameraOlcrProperty);
                handleClickDeleteOlcrCamera(cameraOlcrProperty);
            }

            @Override
            public void onClickAuthenticateCamera(int cameraOlcrProperty) {
                //教师摄像机的鉴权入口转为删除摄像机
                handleClickDeleteOlcrCamera(cameraOlcrProperty);
            }

            @Override
            public void onClickOlcrThumbnailView(int cameraOlcrProperty) {
                handleClickOlcrThumbnailView(cameraOlcrProperty);
            }
        });
        // No camera is held yet, so the view starts from the same call the update paths make when
        // a slot is emptied.
        mOlcrTeacherPictureThumbnailView.onDeleteOlcrCamera();


        //教室学生摄像机
        mOlcrStudentPictureThumbnailView = new SettingOlcrPictureThumbnailItemView(mActivity, 32);
        mOlcrStudentPictureThumbnailView.setCallback(new SettingOlcrPictureThumbnailItemView.Callback() {
            @Override
            public void onClickAddOlcrCamera(int cameraOlcrProperty) {
                handleClickAddOlcrCamera(cameraOlcrProperty);
            }

            @Override
            public void onClickDeleteOlcrCamera(int cameraOlcrProperty) {
                handleClickDeleteOlcrCamera(cameraOlcrProperty);
            }

            @Override
            public void onClickAuthenticateCamera(int cameraOlcrProperty) {
                handleClickAuthenticateCamera(cameraOlcrProperty);
            }

            @Override
            public void onClickOlcrThumbnailView(int cameraOlcrProperty) {
                handleClickOlcrThumbnailView(cameraOlcrProperty);
            }
        });
        mOlcrStudentPictureThumbnailView.onDeleteOlcrCamera();
        // Only the student view gets a custom name; the teacher view keeps whatever name it has by
        // default.
        String name = mActivity.getString(R.string.OLCR_student_camera_picture);
        mOlcrStudentPictureThumbnailView.setThumbnailName(name);
    }

    /**
     * Order matters: hide() stops polling and sets mIsShow false so late replies are dropped, and
     * clearThumbnailCache() must run before the slot items are nulled because it reads their uuids
     * to know which bitmaps and pending decodes to delete.
     */
    public void deInit() {
        hide();
        clearThumbnailCache();
        mOlcrTeacherCameraItem = null;
        mOlcrStudentCameraItem = null;
        StopThumbnailCheck();
        mCallback = null;
        // Both dialogs are dismissed and their fields nulled, so the next delete or authenticate
        // click after a new init builds or shows a fresh dialog.
        if (mDeleteOlcrCameraDialog != null) {
            mDeleteOlcrCameraDialog.dismiss();
            mDeleteOlcrCameraDialog = null;
        }

        if (mCameraAuthenticationDialog != null) {
            mCameraAuthenticationDialog.dismiss();
            mCameraAuthenticationDialog = null;
        }
    }

    /**
     * Creates the private bitmap map only in passive mode; otherwise it stays null and thumbnails
     * are read from NativeImageLoader's memory cache instead.
     */
    private void initData() {
        if (sIsPassiveRequestThumbnail) {
            mBitmapMemoryCache = new HashMap<>();
        }
    }

    /**
     * OLCR mode: same wiring as initViewForRoomCamera(), with 1 for the teacher view and 2 for the
     * student view; the teacher's authenticate click also leads to delete here.
     */
    private void initView() {

        //教师摄像机
        mOlcrTeacherPictureThumbnailView = new SettingOlcrPictureThumbnailItemView(mActivity, 1);
        mOlcrTeacherPictureThumbnailView.setCallback(new SettingOlcrPictureThumbnailItemView.Callback() {
            @Override
            public void onClickAddOlcrCamera(int cameraOlcrProperty) {
                handleClickAddOlcrCamera(cameraOlcrProperty);
            }

            @Override
            public void onClickDeleteOlcrCamera(int cameraOlcrProperty) {
                handleClickDeleteOlcrCamera(cameraOlcrProperty);
            }

            @Override
            public void onClickAuthenticateCamera(int cameraOlcrProperty) {
                //教师摄像机的鉴权入口转为删除摄像机
                handleClickDeleteOlcrCamera(cameraOlcrProperty);
            }

            @Override
            public void onClickOlcrThumbnailView(int cameraOlcrProperty) {
                handleClickOlcrThumbnailView(cameraOlcrProperty);
            }
        });
        mOlcrTeacherPictureThumbnailView.onDeleteOlcrCamera();

        //学生摄像机
        mOlcrStudentPictureThumbnailView = new SettingOlcrPictureThumbnailItemView(mActivity, 2);
        mOlcrStudentPictureThumbnailView.setCallback(new SettingOlcrPictureThumbnailItemView.Callback() {
            @Override
            public void onClickAddOlcrCamera(int cameraOlcrProperty) {
                handleClickAddOlcrCamera(cameraOlcrProperty);
            }

            @Override
            public void onClickDeleteOlcrCamera(int cameraOlcrProperty) {
                handleClickDeleteOlcrCamera(cameraOlcrProperty);
            }

            @Override
            public void onClickAuthenticateCamera(int cameraOlcrProperty) {
                handleClickAuthenticateCamera(cameraOlcrProperty);
            }

            @Override
            public void onClickOlcrThumbnailView(int cameraOlcrProperty) {
                handleClickOlcrThumbnailView(cameraOlcrProperty);
            }
        });
        mOlcrStudentPictureThumbnailView.onDeleteOlcrCamera();
        String name = mActivity.getString(R.string.OLCR_student_camera_picture);
        mOlcrStudentPictureThumbnailView.setThumbnailName(name);
    }

    /**
     * Numbers 1 and 16 both give the teacher slot, 2 and 32 the student slot, and anything else
     * gives null. Null also comes back while a slot is empty, which makes the click handlers do
     * nothing.
     */
    private tagIPCCameraListItem getTagIPCCameraListItem(int cameraOlcrProperty) {
        if (cameraOlcrProperty == 1) {
            return mOlcrTeacherCameraItem;
        } else if (cameraOlcrProperty == 2) {
            return mOlcrStudentCameraItem;
        } else if (cameraOlcrProperty == 16) {
            return mOlcrTeacherCameraItem;
        } else if (cameraOlcrProperty == 32) {
            return mOlcrStudentCameraItem;
        }
        return null;
    }

    /**
     * Adding needs no slot item, so this only passes the slot number to the outer callback;
     * nothing happens when no callback is set.
     */
    private void handleClickAddOlcrCamera(int cameraOlcrProperty) {
        if (mCallback != null) {
            mCallback.AddOlcrCamera(cameraOlcrProperty);
        }
    }

    /**
     * 鉴权摄像机
     *
     * @param cameraOlcrProperty
     */
    private void handleClickAuthenticateCamera(int cameraOlcrProperty) {
        // An empty slot yields null, so an authenticate click on an empty view opens no dialog.
        tagIPCCameraListItem item = getTagIPCCameraListItem(cameraOlcrProperty);
        if (item != null) {
            showAuthenticateCameraDialog(item);
        }
    }

    /**
     * 删除同步课堂摄像机
     *
     * @param cameraOlcrProperty
     */
    private void handleClickDeleteOlcrCamera(int cameraOlcrProperty) {
        // The slot number is passed into the dialog because its confirm step clears exactly that
        // bit from the camera's property.
        tagIPCCameraListItem item = getTagIPCCameraListItem(cameraOlcrProperty);
        if (item != null) {
            showDeleteOlcrCameraDialog(item, cameraOlcrProperty);
        }
    }

    /**
     * Forwards the held item rather than the number; ignored when the slot is empty or no outer
     * callback is set.
     */
    private void handleClickOlcrThumbnailView(int cameraOlcrProperty) {
        tagIPCCameraListItem mItem = getTagIPCCameraListItem(cameraOlcrProperty);

        if (mItem != null) {
            if (mCallback != null) {
                mCallback.onClickOlcrThumbnailView(mItem);
            }
        }
    }

    /**
     * Requests the stored device list once. The reply goes through the same handler as pushed list
     * notifications, so it is dropped unless show() has already run; nothing is sent when no
     * CameraModule is available.
     */
    public void loadData() {
        Log.d(TAG, "loadData ,mRefService:" + this.mRefService);
        if (getCameraModule() != null) {
            getCameraModule().sendStoredDevicesRequest().observeOnce(this, new CastObserver<tagOptionIPCCameraStoredDevicesResponse>() {
                @Override
                public void onChanged(tagOptionIPCCameraStoredDevicesResponse tagOptionIPCCameraStoredDevicesResponse) {
                    slotOptionIPCCameraStoredDevicesResponse(tagOptionIPCCameraStoredDevicesResponse);
                }
            });
        }
    }

    /**
     * Cancelling any earlier timer and task first keeps at most one polling task running.
     */
    private void StartThumbnailCheck() {
        StopThumbnailCheck();
        // The third argument is false, so the fourth is never put into the request list. The new
        // task is filled at once with the uuids of the slots already held.
        mCameraThumbnailCheckTask = new CameraThumbnailRequestTask(getCameraModule(), sIsPassiveRequestThumbnail, false, "20000");
        updateCameraThumbnailRequestUuidList();
        mTimer = new MWTimer("olcr_camera_thumbnail_timing");
        // The polling task is scheduled with an initial delay of 1000 and then repeats at PERIOD,
        // as MWTimer.schedule is given them.
        mTimer.schedule(mCameraThumbnailCheckTask, 1000, CameraThumbnailRequestTask.PERIOD);
    }

    /**
     * Both fields are null-checked, so calling this with nothing running does nothing.
     */
    private void StopThumbnailCheck() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mCameraThumbnailCheckTask != null) {
            mCameraThumbnailCheckTask.cancel();
            mCameraThumbnailCheckTask = null;
        }
    }

    /**
     * 收到摄像机缩略图
     *
     * @param uuid
     * @param jpegData
     */
    private void onReceiveCameraThumbnail(String uuid, String jpegData) {
        // A reply with no uuid or data, or with no activity, is only logged. Decoding is started
        // from the UI thread, the same thread the list and device-set handlers use to change the
        // slot items read here.
        if (mActivity != null && uuid != null && jpegData != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //是否正在查看该摄像机的截图
                    if (mOlcrTeacherCameraItem != null && uuid.equals(mOlcrTeacherCameraItem.Uuid) && mOlcrTeacherCameraItem.Status == 0) {
                        // A slot whose status is not 0 gets no decode request for this reply.
                        NativeImageLoader.getInstance().requestDecodeBase64(uuid, jpegData, mNativeImageCallBack);
                    }
                    // Checked separately from the teacher slot, so a uuid held by both slots
                    // starts two decodes, and each result reaches both views through
                    // mNativeImageCallBack.
                    if (mOlcrStudentCameraItem != null && uuid.equals(mOlcrStudentCameraItem.Uuid) && mOlcrStudentCameraItem.Status == 0) {
                        NativeImageLoader.getInstance().requestDecodeBase64(uuid, jpegData, mNativeImageCallBack);
                    }

                }
            });
        } else {
            Log.v(TAG, "onReceiveCameraThumbnail   uuid:" + uuid + ",mActivity==null");
        }
    }

    /**
     * In passive mode only the private map is emptied. Otherwise the bitmaps and pending decodes
     * of the held cameras are removed from NativeImageLoader; because 1 and 16 both return the
     * teacher slot and 2 and 32 the student slot, each held uuid is listed and deleted twice.
     */
    private void clearThumbnailCache() {

        if (sIsPassiveRequestThumbnail) {
            if (mBitmapMemoryCache != null) {
                mBitmapMemoryCache.clear();
            }
        } else {
            NativeImageLoader instance = NativeImageLoader.getInstance();
            List<tagIPCCameraListItem> list = new ArrayList<>();
            tagIPCCameraListItem item = getTagIPCCameraListItem(1);
            if (item != null && item.Uuid != null) {
                list.add(item);
            }
            item = getTagIPCCameraListItem(2);
            if (item != null && item.Uuid != null) {
                list.add(item);
            }
            item = getTagIPCCameraListItem(16);
            if (item != null && item.Uuid != null) {
                list.add(item);
            }
            item = getTagIPCCameraListItem(32);
            if (item != null && item.Uuid != null) {
                list.add(item);
            }
            for (tagIPCCameraListItem thumbnailItem : list) {
                Log.v(TAG, "删除摄像机缩图和请求 " + thumbnailItem.Uuid);
                instance.delete(thumbnailItem.Uuid);
                instance.deleteRequest(thumbnailItem.Uuid);
            }
        }
    }

    /**
     * Drops one camera's bitmap, and outside passive mode also any decode still pending for it, so
     * getThumbnailBitmap() no longer finds it when that camera later fills a slot.
     */
    private void removeThumbnailCache(String uuid) {
        if (sIsPassiveRequestThumbnail) {
            if (mBitmapMemoryCache != null) {
                mBitmapMemoryCache.remove(uuid);
            }
        } else {
            NativeImageLoader instance = NativeImageLoader.getInstance();
            instance.delete(uuid);
            instance.deleteRequest(uuid);
        }
    }

    /**
     * Stores only in passive mode with the map present; in the other mode the call does nothing.
     */
    private void putThumbnailCache(String uuid, Bitmap bitmap) {
        if (sIsPassiveRequestThumbnail) {
            if (mBitmapMemoryCache != null) {
                mBitmapMemoryCache.put(uuid, bitmap);
            }
        }
    }

    /**
     * Returns null for a null or empty uuid. Otherwise it reads NativeImageLoader's memory cache,
     * or the private map in passive mode; null means nothing has been kept for that camera.
     */
    private Bitmap getThumbnailBitmap(String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            return null;
        }
        if (!sIsPassiveRequestThumbnail) {
            return NativeImageLoader.getInstance().getBitmapFromMemCache(uuid);
        } else {
            if (mBitmapMemoryCache.containsKey(uuid)) {
                return mBitmapMemoryCache.get(uuid);
            }
            return null;
        }
    }

    /**
     * Credentials dialog, built once and then reused; the device-set handler reports into it or
     * closes it.
     */
    private CameraAuthenticationDialog mCameraAuthenticationDialog;

    //鉴权摄像机对话框
    private void showAuthenticateCameraDialog(tagIPCCameraListItem item) {
        // Dismissing followed by the null check keeps an existing dialog object, so only the first
        // call constructs one and later calls just replace its callback.
        if (mCameraAuthenticationDialog != null) {
            mCameraAuthenticationDialog.dismiss();
        }
        if (mCameraAuthenticationDialog == null) {
            mCameraAuthenticationDialog = new CameraAuthenticationDialog(mActivity);
        }
        // The callback captures this item, so confirming sends the credentials for the camera that
        // was clicked even if the slot changes while the dialog is open.
        mCameraAuthenticationDialog.setDialogCallback(new CameraAuthenticationDialog.DialogCallback() {
            @Override
            public void onCancel() {
                Log.v(TAG, "ccc 鉴权摄像机 click cancel ");
            }

            @Override
            public void onConfirm(String name, String pwd) {
                Log.v(TAG, "ccc 鉴权摄像机 click confirm ");
                if (getCameraModule() != null) {
                    // Inside the anonymous callback, this is the DialogCallback object, so it, not
                    // the manager, owns this one-shot observer; the reply still goes to
                    // slotOptionIPCCameraDeviceSetResponse, which only acts while shown.
                    getCameraModule().sendModifyCameraAuthentication(item.Uuid, name, pwd).observeOnce(this, new CastObserver<tagOptionIPCCameraDeviceSetResponse>() {
                        @Override
                        public void onChanged(tagOptionIPCCameraDeviceSetResponse tagOptionIPCCameraDeviceSetResponse) {
                            slotOptionIPCCameraDeviceSetResponse(tagOptionIPCCameraDeviceSetResponse);
                        }
                    });
                }
            }
        });
        // With both flags off, the back key and touches outside do not close the dialog, so it
        // stays until a button or the reply handler closes it.
        mCameraAuthenticationDialog.setCancelable(false);
        mCameraAuthenticationDialog.setCanceledOnTouchOutside(false);
        mCameraAuthenticationDialog.show();
        // The title is set after show(), using the clicked camera's device name.
        mCameraAuthenticationDialog.setMyTitle(item.DeviceName);
    }

    /**
     * Delete-confirmation dialog; while this field is non-null the device-set handler treats a
     * property reply as the result of a delete and refreshes the slots or reports the error.
     */
    private DialogConfirmNotice mDeleteOlcrCameraDialog;

    private void showDeleteOlcrCameraDialog(tagIPCCameraListItem item, int cameraOlcrProperty) {
        if (mDeleteOlcrCameraDialog != null) {
            mDeleteOlcrCameraDialog.dismiss();
        }
        if (mDeleteOlcrCameraDialog == null) {
            mDeleteOlcrCameraDialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
        }
        mDeleteOlcrCameraDialog.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                Log.v(TAG, "ccc 删除同步课堂摄像机 click confirm ");
                // (p ^ flag) & p is p with the flag bit cleared and all other bits kept. With p =
                // 3 and flag 1: 3 ^ 1 = 2, 2 & 3 = 2. With p = 2 and flag 1: 2 ^ 1 = 3, 3 & 2 = 2,
                // so a missing bit leaves p unchanged.
                int cameraProperty = item.CameraProperty;
                cameraProperty = (cameraProperty ^ cameraOlcrProperty) & cameraProperty;
                if (getCameraModule() != null) {
                    // Two requests go out: a class-camera operation with code 3 for this uuid and
                    // slot number, and the property change; only the reply to the second one is
                    // observed.
                    getCameraModule().sendClassCameraOperateRequest(3, item.Uuid, cameraOlcrProperty);
                    getCameraModule().sendDeviceModifyPropertyRequest(item.Uuid, cameraProperty, item.CameraSourceType)
                            .observeOnce(this, new CastObserver<tagOptionIPCCameraDeviceSetResponse>() {
                                @Override
                                public void onChanged(tagOptionIPCCameraDeviceSetResponse tagOptionIPCCameraDeviceSetResponse) {
                                    slotOptionIPCCameraDeviceSetResponse(tagOptionIPCCameraDeviceSetResponse);
                                }
                            });
                }
            }
        });
        // As with the credentials dialog, the back key and outside touches cannot close it.
        mDeleteOlcrCameraDialog.setCancelable(false);
        mDeleteOlcrCameraDialog.setCanceledOnTouchOutside(false);
        mDeleteOlcrCameraDialog.show();
        mDeleteOlcrCameraDialog.setCustomTitle(mActivity.getString(R.string.delete_olcr_camera));
        mDeleteOlcrCameraDialog.setCustomNotice(mActivity.getString(R.string.is_delete_olcr_camera_notice));
    }

    /**
     * Rebuilds the polled list from scratch from the two slots, teacher first, so a camera that
     * leaves a slot is no longer polled from the next run on.
     */
    private void updateCameraThumbnailRequestUuidList() {
        // While hidden there is no task, so the current slots are not recorded. The next task
        // records them when it starts.
        if (mCameraThumbnailCheckTask != null) {
            List<String> requestUuidList = new ArrayList<>();
            if (mOlcrTeacherCameraItem != null) {
                requestUuidList.add(mOlcrTeacherCameraItem.Uuid);
            }
            if (mOlcrStudentCameraItem != null) {
                requestUuidList.add(mOlcrStudentCameraItem.Uuid);
            }
            mCameraThumbnailCheckTask.updateCameraThumbnailUuidRequestList(requestUuidList);
        } else {
            Log.d(TAG, "updateCameraThumbnailRequestUuidList ,mCameraThumbnailCheckTask==null");
        }
    }

    /**
     * Replaces the teacher slot item. The old camera's thumbnail is removed when the slot is
     * emptied, when the new item has no uuid, or when the uuid differs. Example: slot holds A,
     * item A again, nothing removed; item B, A's bitmap and pending decode are deleted.
     */
    private void updateOlcrTeacherCameraData(tagIPCCameraListItem item) {
        if (mOlcrTeacherCameraItem != null
                && mOlcrTeacherCameraItem.Uuid != null
                && (item == null || item.Uuid == null ||
                !mOlcrTeacherCameraItem.Uuid.equals(item.Uuid))) {
            removeThumbnailCache(mOlcrTeacherCameraItem.Uuid);
        }
        mOlcrTeacherCameraItem = item;
    }

    /**
     * Student counterpart of updateOlcrTeacherCameraData(), with the same removal rule.
     */
    private void updateOlcrStudentCameraData(tagIPCCameraListItem item) {
        if (mOlcrStudentCameraItem != null
                && mOlcrStudentCameraItem.Uuid != null
                && (item == null || item.Uuid == null ||
                !mOlcrStudentCameraItem.Uuid.equals(item.Uuid))) {
            removeThumbnailCache(mOlcrStudentCameraItem.Uuid);
        }
        mOlcrStudentCameraItem = item;
    }

    private void onUpdateOlcrTeacherCameraData(tagIPCCameraListItem item) {

        // There are four cases. A filled slot whose camera still carries the flag only has its
        // status and polled uuid refreshed. A filled slot whose camera lost the flag or disappeared is reset and
        // dropped from polling. An empty slot that gets a flagged camera is shown, seeded with any
        // cached bitmap and added to polling. An empty slot with no flagged camera stays as it is.
        if (mOlcrTeacherCameraItem != null) {//更新摄像机
            if (item != null) {
                if (CameraUtils.IsOlcrTeacherCamera(item.CameraProperty)) {
                    // Only the status is pushed to the view on a refresh; no cached bitmap is
                    // reapplied, new pictures arrive through polling.
                    mOlcrTeacherPictureThumbnailView.onRefreshOlcrStatus(item.Status);
                    updateOlcrTeacherCameraData(item);
                    updateCameraThumbnailRequestUuidList();
                } else {
                    mOlcrTeacherPictureThumbnailView.onDeleteOlcrCamera();
                    updateOlcrTeacherCameraData(null);
                    updateCameraThumbnailRequestUuidList();
                }
            } else {//无摄像机
                mOlcrTeacherPictureThumbnailView.onDeleteOlcrCamera();
                updateOlcrTeacherCameraData(null);
                updateCameraThumbnailRequestUuidList();
            }
        } else {
            if (item != null && CameraUtils.IsOlcrTeacherCamera(item.CameraProperty)) {
                mOlcrTeacherPictureThumbnailView.onAddOlcrCamera();
                if (item.Status == 0) {
                    // Seeds the view with any bitmap kept from an earlier stay of this camera,
                    // possibly null, before the first poll reply arrives.
                    Bitmap bitmap = getThumbnailBitmap(item.Uuid);
                    mOlcrTeacherPictureThumbnailView.updateThumbnailBitmapOnFirst(bitmap);
                }
                mOlcrTeacherPictureThumbnailView.onRefreshOlcrStatus(item.Status);
                updateOlcrTeacherCameraData(item);
                // Adding the uuid to the polled list here is what starts thumbnail requests for
                // the newly shown camera, provided a task is running.
                updateCameraThumbnailRequestUuidList();
            }
        }
    }

    /**
     * Same four cases as the OLCR teacher update, tested with CameraUtils.IsOlcrStudentCamera and
     * applied to the student slot and view.
     */
    private void onUpdateOlcrStudentCameraData(tagIPCCameraListItem item) {

        if (mOlcrStudentCameraItem != null) {//更新摄像机
            if (item != null) {
                if (CameraUtils.IsOlcrStudentCamera(item.CameraProperty)) {
                    mOlcrStudentPictureThumbnailView.onRefreshOlcrStatus(item.Status);
                    updateOlcrStudentCameraData(item);
                    updateCameraThumbnailRequestUuidList();
                } else {
                    mOlcrStudentPictureThumbnailView.onDeleteOlcrCamera();
                    updateOlcrStudentCameraData(null);
                    updateCameraThumbnailRequestUuidList();
                }
            } else {//无摄像机
                mOlcrStudentPictureThumbnailView.onDeleteOlcrCamera();
                updateOlcrStudentCameraData(null);
                updateCameraThumbnailRequestUuidList();
            }
        } else {
            if (item != null && CameraUtils.IsOlcrStudentCamera(item.CameraProperty)) {
                mOlcrStudentPictureThumbnailView.onAddOlcrCamera();
                if (item.Status == 0) {
                    Bitmap bitmap = getThumbnailBitmap(item.Uuid);
                    mOlcrStudentPictureThumbnailView.updateThumbnailBitmapOnFirst(bitmap);
                }
                mOlcrStudentPictureThumbnailView.onRefreshOlcrStatus(item.Status);
                updateOlcrStudentCameraData(item);
                updateCameraThumbnailRequestUuidList();
            }
        }
    }

    /**
     * Room-mode teacher update: same four cases, tested with CameraUtils.IsRoomTeacherCamera; it
     * shares the teacher slot field and view with OLCR mode.
     */
    private void onUpdateRoomTeacherCameraData(tagIPCCameraListItem item) {

        if (mOlcrTeacherCameraItem != null) {//更新摄像机
            if (item != null) {
                if (CameraUtils.IsRoomTeacherCamera(item.CameraProperty)) {
                    mOlcrTeacherPictureThumbnailView.onRefreshOlcrStatus(item.Status);
                    updateOlcrTeacherCameraData(item);
                    updateCameraThumbnailRequestUuidList();
                } else {
                    mOlcrTeacherPictureThumbnailView.onDeleteOlcrCamera();
                    updateOlcrTeacherCameraData(null);
                    updateCameraThumbnailRequestUuidList();
                }
            } else {//无摄像机
                mOlcrTeacherPictureThumbnailView.onDeleteOlcrCamera();
                updateOlcrTeacherCameraData(null);
                updateCameraThumbnailRequestUuidList();
            }
        } else {
            if (item != null && CameraUtils.IsRoomTeacherCamera(item.CameraProperty)) {
                mOlcrTeacherPictureThumbnailView.onAddOlcrCamera();
                if (item.Status == 0) {
                    Bitmap bitmap = getThumbnailBitmap(item.Uuid);
                    mOlcrTeacherPictureThumbnailView.updateThumbnailBitmapOnFirst(bitmap);
                }
                mOlcrTeacherPictureThumbnailView.onRefreshOlcrStatus(item.Status);
                updateOlcrTeacherCameraData(item);
                updateCameraThumbnailRequestUuidList();
            }
        }
    }

    /**
     * Room-mode student update: same four cases, tested with CameraUtils.IsRoomStudentCamera,
     * using the student slot field and view.
     */
    private void onUpdateRoomStudentCameraData(tagIPCCameraListItem item) {

        if (mOlcrStudentCameraItem != null) {//更新摄像机
            if (item != null) {
                if (CameraUtils.IsRoomStudentCamera(item.CameraProperty)) {
                    mOlcrStudentPictureThumbnailView.onRefreshOlcrStatus(item.Status);
                    updateOlcrStudentCameraData(item);
                    updateCameraThumbnailRequestUuidList();
                } else {
                    mOlcrStudentPictureThumbnailView.onDeleteOlcrCamera();
                    updateOlcrStudentCameraData(null);
                    updateCameraThumbnailRequestUuidList();
                }
            } else {//无摄像机
                mOlcrStudentPictureThumbnailView.onDeleteOlcrCamera();
                updateOlcrStudentCameraData(null);
                updateCameraThumbnailRequestUuidList();
            }
        } else {
            if (item != null && CameraUtils.IsRoomStudentCamera(item.CameraProperty)) {
                mOlcrStudentPictureThumbnailView.onAddOlcrCamera();
                if (item.Status == 0) {
                    Bitmap bitmap = getThumbnailBitmap(item.Uuid);
                    mOlcrStudentPictureThumbnailView.updateThumbnailBitmapOnFirst(bitmap);
                }
                mOlcrStudentPictureThumbnailView.onRefreshOlcrStatus(item.Status);
                updateOlcrStudentCameraData(item);
                updateCameraThumbnailRequestUuidList();
            }
        }
    }

    /**
     * mIsShow is set before polling starts. Call loadData() after this, or its reply is dropped.
     */
    public void show() {
        mIsShow = true;
        StartThumbnailCheck();
    }

    /**
     * Stops polling and makes every reply handler return early. Slot items and views are kept, so
     * a later show() polls the same uuids again.
     */
    public void hide() {
        mIsShow = false;
        StopThumbnailCheck();
    }

    /**
     * Stores the service used for error toasts and subscribes to pushed device lists, thumbnails
     * and device changes, with this manager as owner.
     */
    public void onServiceConnected(Service mRefService) {
        // The cast requires the passed service to be a NetworkService.
        this.mRefService = (NetworkService) mRefService;

        if (getCameraModule() != null) {
            getCameraModule().getStoredDevicesNotify().observe(this, new CastObserver<tagOptionIPCCameraStoredDevicesResponse>() {
                @Override
                public void onChanged(tagOptionIPCCameraStoredDevicesResponse tagOptionIPCCameraStoredDevicesResponse) {
                    slotOptionIPCCameraStoredDevicesResponse(tagOptionIPCCameraStoredDevicesResponse);
                }
            });
            getCameraModule().getThumbnailGetNotify().observe(this, new CastObserver<tagOptionIPCCameraThumbnailResponse>() {
                @Override
                public void onChanged(tagOptionIPCCameraThumbnailResponse tagOptionIPCCameraThumbnailResponse) {
                    slotIPCCameraThumbnailResponse(tagOptionIPCCameraThumbnailResponse);
                }
            });
            // Device-change notifications share the handler with direct replies, but that handler
            // returns early when info.isNotify() is true, so only direct replies act.
            getCameraModule().getDeviceChangeNotify().observe(this, new CastObserver<tagOptionIPCCameraDeviceSetResponse>() {
                @Override
                public void onChanged(tagOptionIPCCameraDeviceSetResponse tagOptionIPCCameraDeviceSetResponse) {
                    slotOptionIPCCameraDeviceSetResponse(tagOptionIPCCameraDeviceSetResponse);
                }
            });
        }

    }

    /**
     * Passes this manager, the owner given to the observe calls in onServiceConnected and
     * loadData, to removeOwner, then stops polling. The module field is used directly, so nothing
     * is fetched here.
     */
    public void onServiceDisconnecting() {
        if (mCameraModule != null) {
            mCameraModule.removeOwner(this);
        }
        StopThumbnailCheck();
    }

    /**
     * Set in onServiceConnected(); the device-set handler shows error toasts through it.
     */
    private NetworkService mRefService;

    /**
     * Implemented by the hosting screen: AddOlcrCamera gets the slot number from a view's add
     * click, onClickOlcrThumbnailView the item held by the clicked slot.
     */
    public interface Callback {
        public void AddOlcrCamera(int cameraOlcrProperty);

        public void onClickOlcrThumbnailView(tagIPCCameraListItem item);
    }

    /**
     * Handles both the one-shot reply from loadData() and pushed list notifications. Null or
     * failed replies, or any reply while hidden, leave the slots untouched.
     */
    public void slotOptionIPCCameraStoredDevicesResponse(tagOptionIPCCameraStoredDevicesResponse info) {
        Log.v(TAG, "拉到摄像机设备 已绑定的存储列表 slotOptionIPCCameraStoredDevicesResponse:" + info + ",mActivity:" + mActivity + ",mIsShow:" + mIsShow);
        if (info == null || info.isNotSuccess() || !mIsShow) {
            return;
        }
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Picks at most one camera per slot; when several cameras pass the same test
                    // the last one in the list wins, and a camera passing both tests fills both
                    // slots.
                    if (info.DeviceList != null && !info.DeviceList.isEmpty()) {
                        tagIPCCameraListItem teacherItem = null, studentItem = null;
                        for (tagIPCCameraListItem tmp : info.DeviceList) {
                            if (mIsMediaCenterClassCamera) {
                                if (CameraUtils.IsRoomTeacherCamera(tmp.CameraProperty)) {
                                    teacherItem = tmp;
                                }
                                if (CameraUtils.IsRoomStudentCamera(tmp.CameraProperty)) {
                                    studentItem = tmp;
                                }
                            } else {
                                if (CameraUtils.IsOlcrTeacherCamera(tmp.CameraProperty)) {
                                    teacherItem = tmp;
                                }
                                if (CameraUtils.IsOlcrStudentCamera(tmp.CameraProperty)) {
                                    studentItem = tmp;
                                }
                            }
                        }
                        if (mIsMediaCenterClassCamera) {
                            onUpdateRoomTeacherCameraData(teacherItem);
                            onUpdateRoomStudentCameraData(studentItem);
                        } else {
                            onUpdateOlcrTeacherCameraData(teacherItem);
                            onUpdateOlcrStudentCameraData(studentItem);
                        }
                    } else {
                        if (mIsMediaCenterClassCamera) {
                            onUpdateRoomTeacherCameraData(null);
                            onUpdateRoomStudentCameraData(null);
                        } else {
                            onUpdateOlcrTeacherCameraData(null);
                            onUpdateOlcrStudentCameraData(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Acts only on direct replies of Type 2 while shown. Failures and successes are split by what
     * the request set: credentials (SetUserName and SetPassword both 1) or camera property
     * (SetCameraProperty 1).
     */
    public void slotOptionIPCCameraDeviceSetResponse(tagOptionIPCCameraDeviceSetResponse info) {
        Log.v(TAG, "修改摄像机设备结果 slotOptionIPCCameraDeviceSetResponse:" + info + ",mActivity:" + mActivity + ",mIsShow:" + mIsShow);
        if (info == null || info.isNotify() || !mIsShow) {
            return;
        }
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (info.Type == 2) {
                        if (info.Result != 0) {//修改失败
                            // The error text is worked out from the result code before deciding
                            // where to show it.
                            String errorTip = CameraDelegate.getErrText(mActivity, info.Result);
                            if (info.SetPassword == 1 && info.SetUserName == 1) {//认证摄像机失败
                                // A credentials failure is reported only while the credentials
                                // dialog is showing; otherwise it is ignored.
                                if (mCameraAuthenticationDialog != null && mCameraAuthenticationDialog.isShowing()) {
                                    boolean isShowToast = true;//界面外的提示
                                    // For result codes 202, 203 and 205 the text goes only into
                                    // the dialog; any other code also shows a toast. The second
                                    // argument of setResult is true exactly when no toast was
                                    // shown.
                                    if (info.Result == 202
                                            || info.Result == 203
                                            || info.Result == 205) {
                                        isShowToast = false;
                                    }
                                    if (isShowToast) {
                                        mRefService.showToast(errorTip);
                                    }
                                    mCameraAuthenticationDialog.setResult(errorTip, !isShowToast);
                                }
                            } else if (info.SetCameraProperty == 1) {//设置摄像机属性失败
                                // A property failure is reported only while the delete dialog
                                // field is set; the dialog is then dismissed and the field
                                // cleared, so later replies are not matched to it.
                                if (mDeleteOlcrCameraDialog != null) {
                                    mRefService.showToast(errorTip);
                                    mDeleteOlcrCameraDialog.dismiss();
                                    mDeleteOlcrCameraDialog = null;
                                }
                            }
                        } else {//修改成功
                            if (info.Type == 2) {
                                if (info.SetPassword == 1 && info.SetUserName == 1) {//认证摄像机成功
                                    // The dialog is dismissed but its field is kept, so the next
                                    // authenticate click reuses the same object.
                                    if (mCameraAuthenticationDialog != null) {
                                        mCameraAuthenticationDialog.dismiss();
                                    }
                                } else if (info.SetCameraProperty == 1) {//设置摄像机属性成功
                                    // The slot is refreshed from the reply's CameraProperty
                                    // without waiting for a new device list. A clone is changed so
                                    // the held item is untouched until the update method swaps it;
                                    // if the slot's bit is gone, the update empties the slot and
                                    // drops its uuid from polling.
                                    if (mDeleteOlcrCameraDialog != null) {
                                        // Matched by uuid, so a camera held by both slots is
                                        // refreshed in both.
                                        if (mOlcrTeacherCameraItem != null && mOlcrTeacherCameraItem.Uuid.equals(info.Uuid)) {
                                            try {
                                                tagIPCCameraListItem mItem = mOlcrTeacherCameraItem.clone();
                                                mItem.CameraProperty = info.CameraProperty;
                                                if (mIsMediaCenterClassCamera) {
                                                    onUpdateRoomTeacherCameraData(mItem);
                                                } else {
                                                    onUpdateOlcrTeacherCameraData(mItem);
                                                }
                                            } catch (CloneNotSupportedException e) {
                                                // If cloning fails, the slot keeps its old item and
                                                // the stack trace is only printed.
                                                e.printStackTrace();
                                            }
                                        }
                                        if (mOlcrStudentCameraItem != null && mOlcrStudentCameraItem.Uuid.equals(info.Uuid)) {
                                            try {
                                                tagIPCCameraListItem mItem = mOlcrStudentCameraItem.clone();
                                                mItem.CameraProperty = info.CameraProperty;
                                                if (mIsMediaCenterClassCamera) {
                                                    onUpdateRoomStudentCameraData(mItem);
                                                } else {
                                                    onUpdateOlcrStudentCameraData(mItem);
                                                }
                                            } catch (CloneNotSupportedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Only the field is cleared here; the next delete click
                                        // builds a new dialog.
                                        mDeleteOlcrCameraDialog = null;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Forwards only successful replies (Result 0) that carry data while shown; which slot receives
     * the picture is decided later by uuid.
     */
    public void slotIPCCameraThumbnailResponse(tagOptionIPCCameraThumbnailResponse response) {
        if (response != null && response.Result == 0
                && response.JpegData != null && mIsShow) {
            onReceiveCameraThumbnail(response.Uuid, response.JpegData);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Adds the teacher view then the student view with width 0 and weight 1 each, so the row's
     * width is split evenly, with a dp10 margin right of the teacher view. init() must have run
     * first, since the views are made there.
     */
    public void addChild(LinearLayout mChild) {
        LinearLayout.LayoutParams params;

        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        params.rightMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.dp10);
        mChild.addView(mOlcrTeacherPictureThumbnailView.getView(), params);

        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        mChild.addView(mOlcrStudentPictureThumbnailView.getView(), params);
    }

    /**
     * Fills a slot straight after an add, without waiting for a device list; nothing happens
     * unless result is 0. The slot's bit is OR-ed into the item's property, e.g. property 4 with
     * state 1 becomes 5, so item must not be null.
     */
    public void setCameraOlcrPropertyResult(int result, int state, tagIPCCameraListItem item, Bitmap bitmap, boolean isSynCourseChecked) {
        Log.d(TAG, "setCameraOlcrPropertyResult ,result:" + result + ",cameraOlcrProperty:" + state + ",item:" + item + ",bitmap:" + bitmap + ",isChecked:" + isSynCourseChecked);
        if (result == 0) {
            // For 1, 2 and 32 the slot is filled only when isSynCourseChecked is true; for 16 it
            // is filled regardless; any other state is ignored.
            switch (state) {
                case 1://老师摄像机
                    if (isSynCourseChecked) {
                        // The passed item itself is changed and then kept as the slot item.
                        item.CameraProperty = 1 | item.CameraProperty;
                        mOlcrTeacherPictureThumbnailView.onAddOlcrCamera();
                        // The passed bitmap seeds the view only for status 0, as in the list
                        // updates.
                        if (item.Status == 0) {
                            mOlcrTeacherPictureThumbnailView.updateThumbnailBitmapOnFirst(bitmap);
                        }
                        mOlcrTeacherPictureThumbnailView.onRefreshOlcrStatus(item.Status);
                        updateOlcrTeacherCameraData(item);
                        updateCameraThumbnailRequestUuidList();
                    }
                    break;
                case 2:
                    if (isSynCourseChecked) {
                        item.CameraProperty = 2 | item.CameraProperty;
                        mOlcrStudentPictureThumbnailView.onAddOlcrCamera();
                        if (item.Status == 0) {
                            mOlcrStudentPictureThumbnailView.updateThumbnailBitmapOnFirst(bitmap);
                        }
                        mOlcrStudentPictureThumbnailView.onRefreshOlcrStatus(item.Status);
                        updateOlcrStudentCameraData(item);
                        updateCameraThumbnailRequestUuidList();
                    }
                    break;
                case 16:
                    // 0x10 is 16 and 0x20 is 32, so each case sets the bit equal to its slot
                    // number.
                    item.CameraProperty = 0x10 | item.CameraProperty;
                    mOlcrTeacherPictureThumbnailView.onAddOlcrCamera();
                    if (item.Status == 0) {
                        mOlcrTeacherPictureThumbnailView.updateThumbnailBitmapOnFirst(bitmap);
                    }
                    mOlcrTeacherPictureThumbnailView.onRefreshOlcrStatus(item.Status);
                    updateOlcrTeacherCameraData(item);
                    updateCameraThumbnailRequestUuidList();
                    break;
                case 32:
                    if (isSynCourseChecked) {
                        item.CameraProperty = 0x20 | item.CameraProperty;
                        mOlcrStudentPictureThumbnailView.onAddOlcrCamera();
                        if (item.Status == 0) {
                            mOlcrStudentPictureThumbnailView.updateThumbnailBitmapOnFirst(bitmap);
                        }
                        mOlcrStudentPictureThumbnailView.onRefreshOlcrStatus(item.Status);
                        updateOlcrStudentCameraData(item);
                        updateCameraThumbnailRequestUuidList();
                    }
                    break;
            }
        }
    }

    /**
     * Fetched from EBoxSdkHelper on first use and cached; it may still be null, which each caller
     * here and the polling task check before sending.
     */
    public CameraModule getCameraModule() {
        if (mCameraModule == null) {
            mCameraModule = EBoxSdkHelper.get().getModule(CameraModule.class);
        }
        return mCameraModule;
    }

    /**
     * Timer task that, on each run, asks the module for a thumbnail of every uuid in its request
     * list. Being static, it holds only the module and its own list, not the manager.
     */
    private static class CameraThumbnailRequestTask extends MWTimer.MWTimerTask {
        private final CameraModule mCameraModule;
        private boolean mIsPassiveRequestThumbnail;
        private boolean mIsRequestTrackCameraAutoDirectorThumbnail;
        private String mTrackCameraAutoDirectorUuid;
        private Callback mCallback;

        /**
         * Outside passive mode with the auto-director flag set, the given uuid is put in the list
         * at once and kept at its head on every update.
         */
        public CameraThumbnailRequestTask(
                CameraModule cameraModule,
                boolean isPassiveRequestThumbnail,
                boolean isRequestTrackCameraAutoDirectorThumbnail,
                String trackCameraAutoDirectorUuid) {
            this.mCameraModule = cameraModule;
            this.mIsPassiveRequestThumbnail = isPassiveRequestThumbnail;
            this.mIsRequestTrackCameraAutoDirectorThumbnail = isRequestTrackCameraAutoDirectorThumbnail;
            this.mTrackCameraAutoDirectorUuid = trackCameraAutoDirectorUuid;
            if (!isPassiveRequestThumbnail && isRequestTrackCameraAutoDirectorThumbnail) {
                mCameraUuidRequestList.add(mTrackCameraAutoDirectorUuid);
            }
        }

        public void setCallback(Callback callback) {
            this.mCallback = callback;
        }

        /**
         * Repeat interval passed to MWTimer.schedule in StartThumbnailCheck(); it is public and
         * not final, so a change affects tasks scheduled afterwards.
         */
        public static int PERIOD = 5000;//间隔时间

        /**
         * Read by run() on the timer's thread and refilled by
         * updateCameraThumbnailUuidRequestList(); both hold mLock, so a run never sees a
         * half-built list.
         */
        public volatile List<String> mCameraUuidRequestList = new ArrayList<>();

        public Object mLock = new Object();

        /**
         * Clears and refills in one locked step: the auto-director uuid first when it applies,
         * then the given uuids in order. A null list leaves only that entry, or nothing.
         */
        public void updateCameraThumbnailUuidRequestList(List<String> requestList) {
            synchronized (mLock) {
                mCameraUuidRequestList.clear();
                if (!mIsPassiveRequestThumbnail) {
                    if (mIsRequestTrackCameraAutoDirectorThumbnail) {
                        mCameraUuidRequestList.add(mTrackCameraAutoDirectorUuid);
                    }
                }
                if (requestList != null) {
                    mCameraUuidRequestList.addAll(requestList);
                }
            }
        }

        @Override
        public void run() {

            // The lock is held through all sends, so an update waits until the run finishes. The
            // progress dialog setting is turned off before every request, not once per run.
            synchronized (mLock) {
                for (String uuid : mCameraUuidRequestList) {
                    if (mCameraModule != null) {
                        EBoxSdkHelper.get().setShowProgressDialog(false);
                        mCameraModule.sendThumbnailGetRequestNormal(uuid);
                    }
                }
            }


        }

        public interface Callback {
            //更新摄像机实时截图
            public void onUpdateScreenSnapshot(String uuid, Bitmap bitmap);

            //更新主动定位摄像机缩略图
            public void onUpdateAutoDirectorThumbnail(String uuid, Bitmap bitmap);
        }
    }

    /**
     * Selects room-camera mode (slots 16 and 32) instead of OLCR mode (1 and 2); read by init(),
     * the list handler and the device-set handler.
     */
    private boolean mIsMediaCenterClassCamera = false;

    /**
     * Must be called before init() for the views to get the right numbers; the list and device-set
     * handlers read the flag again on every reply.
     */
    public void isMediaCenterClassCamera(boolean media) {
        mIsMediaCenterClassCamera = media;
    }
}
