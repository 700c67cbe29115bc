/*
 * Android settings screen for cameras: it shows normal and track camera thumbnail lists, a pan
 * speed slider, and entries to add cameras, preview the track camera director stream and configure
 * the USB camera. User actions become requests sent through getPresenter(), and the device's
 * answers come back through the public slot methods, which move the slider or open and feed
 * dialogs. The USB entry runs a chain: get request, then a config dialog, then a set request, then
 * a reboot prompt. The two controllers follow the fragment's visibility and are torn down in
 * onDestroy.
 */
package belrenor.ux.fragment.setting.camera;

import android.app.FragmentTransaction;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.UsbCameraConfigDialog;
import belrenor.ux.fragment.SelectClassifiedCameraFragment;
import belrenor.ux.pad.CustomAlertDialog;
import belrenor.ux.sdkview.BaseCameraFragment;

/**
 * 摄像头设置
 */

public class SettingCameraFragment extends BaseCameraFragment {
    private final static String TAG = SettingCameraFragment.class.getSimpleName();

    /**
     * Progress shown on the slider until the first speed response replaces it.
     */
    private final static int DEFAULT_SPEED = 30;

    private LinearLayout mLlNormalCameraListParent;
    private LinearLayout mLlTrackCameraListParent;


    /**
     * Opens camera position screens for thumbnails picked in the list controller; it is created in
     * setupUiHandlers and receives the service again in onServiceConnected.
     */
    private SettingEnterCameraPositionInfoController mSettingEnterCameraPositionInfoController;
    /**
     * Rebuilt each time the preview entry is clicked, and released in onDestroy.
     */
    private SettingTrackCameraAutoDirectorStreamPreviewDialog mSettingTrackCameraAutoDirectorStreamPreviewDialog;

    private LinearLayout mLlAddNormalCamera;
    private LinearLayout mLlPreviewTrackCameraAutoDirectorPicture;
    private LinearLayout mLlAddTrackCamera;
    private LinearLayout mLlUsbCameraConfig;

    private CameraThumbnailController mCameraThumbnailController;
    /**
     * Assigned in onServiceConnected and handed to controllers, dialogs and the add-camera
     * fragment, and also used for toasts.
     */
    private NetworkService mRefService;

    private SeekBar mSeekBarCameraAdjustSpeed;

    /**
     * Last speed from the device or the default. It is volatile because the slot methods may be
     * called off the UI thread.
     */
    private volatile int mCurrentCameraSpeed;
    /**
     * True between touch start and touch release on the slider. While it is set, incoming speeds
     * are stored but do not move the thumb under the user's finger.
     */
    private volatile boolean mbUserSlidingSeekbar;

    private UsbCameraConfigDialog mUsbCameraConfigDialog;
    /**
     * Created lazily in showConfirmView and reused for every confirm prompt.
     */
    private CustomAlertDialog mCustomAlertDialog;



    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        // attachToRoot false returns the view without adding it to mContainer.
        mView = mFlater.inflate(R.layout.setting_camera, mContainer, false);
    }

    @Override
    public void setupUiHandlers() {
        // The views found here are used by setupUiEvents to attach listeners, so it needs this
        // method to have run first.
        mSeekBarCameraAdjustSpeed = (SeekBar) mView.findViewById(R.id.seekBar_camera_adjust_speed);
        mLlAddNormalCamera = (LinearLayout) mView.findViewById(R.id.llAddNormalCamera);
        mLlNormalCameraListParent = (LinearLayout) mView.findViewById(R.id.llNormalCameraListParent);
        mLlPreviewTrackCameraAutoDirectorPicture = (LinearLayout) mView.findViewById(R.id.llPreviewTrackCameraAutoDirectorPicture);
        mLlAddTrackCamera = (LinearLayout) mView.findViewById(R.id.llAddTrackCamera);
        mLlTrackCameraListParent = (LinearLayout) mView.findViewById(R.id.llTrackCameraListParent);
        mLlUsbCameraConfig = (LinearLayout) mView.findViewById(R.id.ll_usb_camera_config);
        // The slider must already be found so that the default progress of 30 shows at once.
        setCurrentCameraSpeed(DEFAULT_SPEED);
        // Must come after the two list parents are found, because the controller's view groups are
        // added into them.
        initCameraThumbnailList();
        initEnterCameraPositionInfoController();
        // Asks the device for its current speed; the answer arrives in
        // slotOptionIPCCameraDeviceSpeedGetResponse.
        loadData();
    }

    @Override
    public void setupUiEvents() {
        mSeekBarCameraAdjustSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 触摸时阻止左右切换界面
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Marks the drag so that speed responses arriving mid-drag leave the thumb alone.
                mbUserSlidingSeekbar = true;
                mFractionTranslateLayout.setSlidingStatus(false);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the value at release is sent. For example, dragging from 30 through 40 to
                // 55 sends one set request with 55, not one per step.
                mbUserSlidingSeekbar = false;
                int value = mSeekBarCameraAdjustSpeed.getProgress();
                onConfirmModifyCameraSpeed(value);

                // 恢复左右切换界面
                mFractionTranslateLayout.setSlidingStatus(true);
            }
        });

        // One shared listener dispatches on view id. The add entries pass category 1 for normal
        // cameras and 2 for track cameras to the selection fragment.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.llAddNormalCamera:
                        onClickAddCamera(1);
                        break;
                    case R.id.llPreviewTrackCameraAutoDirectorPicture:
                        showPreviewTrackCameraAutoDirectorStreamDialog();
                        break;
                    case R.id.llAddTrackCamera:
                        onClickAddCamera(2);
                        break;
                    case R.id.ll_usb_camera_config:
                        if (getPresenter() != null) {
                            // Only sends the request; the dialog is opened when the response
                            // reaches slotOptionUsbCameraConfigGetResponse.
                            getPresenter().sendUsbCameraConfigGetRequest();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mLlAddNormalCamera.setOnClickListener(clickListener);
        mLlPreviewTrackCameraAutoDirectorPicture.setOnClickListener(clickListener);
        mLlAddTrackCamera.setOnClickListener(clickListener);
        mLlUsbCameraConfig.setOnClickListener(clickListener);
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d(TAG, "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
        // The speed is requested again each time the screen comes back into view, so changes made
        // elsewhere show up.
        if (!hidden) {
            loadData();
        }


        if (mCameraThumbnailController != null) {
            mCameraThumbnailController.show(!hidden);
        }

        if (mSettingEnterCameraPositionInfoController != null) {
            mSettingEnterCameraPositionInfoController.show(!hidden);
        }
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();

        // Hides the controllers' content along with the view; the controllers themselves survive
        // until onDestroy.
        if (mCameraThumbnailController != null) {
            mCameraThumbnailController.show(false);
        }

        if (mSettingEnterCameraPositionInfoController != null) {
            mSettingEnterCameraPositionInfoController.show(false);
        }

        // The USB dialog is dismissed and dropped here so it cannot stay on screen after the view
        // is gone; the next get response builds a new one.
        if (mUsbCameraConfigDialog != null) {
            if (mUsbCameraConfigDialog.isShowing()) {
                mUsbCameraConfigDialog.dismiss();
            }
            mUsbCameraConfigDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        onServiceDisconnecting();

        // The callback is cleared before Uninit so nothing calls back into this fragment while it
        // is being destroyed.
        if (mCameraThumbnailController != null) {
            mCameraThumbnailController.setCallback(null);
            mCameraThumbnailController.Uninit();
            mCameraThumbnailController = null;
        }

        if (mSettingEnterCameraPositionInfoController != null) {
            mSettingEnterCameraPositionInfoController.DeInit();
            mSettingEnterCameraPositionInfoController = null;
        }

        // DeInit runs before dismiss, and the field is cleared so slotOptionHDMIUSBStreamResponse
        // stops forwarding.
        if (mSettingTrackCameraAutoDirectorStreamPreviewDialog != null) {
            mSettingTrackCameraAutoDirectorStreamPreviewDialog.DeInit();
            mSettingTrackCameraAutoDirectorStreamPreviewDialog.dismiss();
            mSettingTrackCameraAutoDirectorStreamPreviewDialog = null;
        }
    }


    /**
     * Returns quietly on a null response or when no activity is attached. The update is posted to
     * the UI thread because it touches the SeekBar.
     */
    public void slotOptionIPCCameraDeviceSpeedGetResponse(final CameraDefines.tagOptionIPCCameraDeviceSpeedGetResponse response) {
        Log.d(TAG, "slotOptionIPCCameraDeviceSpeedGetResponse ,response:" + response + ",mActivity:" + mActivity);
        if (null == response || null == mActivity) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setCurrentCameraSpeed(response.Speed);
            }
        });
    }

    /**
     * Uses the speed the device reports back after a set, so the slider ends at the device's value
     * rather than the dragged one.
     */
    public void slotOptionIPCCameraDeviceSpeedSetResponse(final CameraDefines.tagOptionIPCCameraDeviceSpeedSetResponse response) {
        Log.d(TAG, "slotOptionIPCCameraDeviceSpeedSetResponse ,response:" + response + ",mActivity:" + mActivity);
        if (null == response || null == mActivity) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setCurrentCameraSpeed(response.Speed);
            }
        });
    }


    @Override
    public void onServiceConnected(Service service) {
        // The service is stored for later use, but only the position controller is told about it
        // right away; the thumbnail controller keeps whatever reference it was given at creation.
        mRefService = (NetworkService) service;
        if (mSettingEnterCameraPositionInfoController != null) {
            mSettingEnterCameraPositionInfoController.onServiceConnected(service);
        }
    }

    @Override
    public void onServiceDisconnecting() {

    }

    private void initEnterCameraPositionInfoController() {
        // Built with the current mRefService and shown immediately.
        mSettingEnterCameraPositionInfoController = new SettingEnterCameraPositionInfoController(mActivity, mRefService);
        mSettingEnterCameraPositionInfoController.Init();
        mSettingEnterCameraPositionInfoController.show(true);
    }

    private void initCameraThumbnailList() {
        mCameraThumbnailController = new CameraThumbnailController(mActivity, mRefService, new CameraThumbnailController.Callback() {
            @Override
            public void JumpToCameraPosition(List<CameraDefines.tagIPCCameraListItem> listItems) {
                // A null list maps to -1, so null and empty lists both fall through with no
                // action.
                int dataCount = listItems == null ? -1 : listItems.size();
                Log.d(TAG, "JumpToCameraPosition ,dataList:" + listItems);
                if (dataCount == 1) {
                    if (mSettingEnterCameraPositionInfoController != null) {
                        // With one item, that single camera's position info is requested, passing
                        // this fragment and 1.
                        mSettingEnterCameraPositionInfoController.requestEnterCameraPositionInfo(listItems.get(0), SettingCameraFragment.this, 1);
                    }
                } else if (dataCount > 1) {
                    if (mSettingEnterCameraPositionInfoController != null) {
                        // With two or more items, the track camera path is taken; the list must
                        // really be an ArrayList for this cast to succeed.
                        mSettingEnterCameraPositionInfoController.doEnterTrackCameraPositionInfo((ArrayList<CameraDefines.tagIPCCameraListItem>) listItems, SettingCameraFragment.this);
                    }
                }
            }

            @Override
            public void onThumbnailSelect(int viewType, CameraDefines.tagIPCCameraListItem info, boolean check) {

            }

            @Override
            public void OnCheckedIsNotExist(String id) {

            }

            @Override
            public void OnCheckedIsNotExist(List<String> CameraList) {

            }

            @Override
            public void onReceiveCameraThumbnail(String id, String path) {

            }

            @Override
            public void onReceiveCameraThumbnail(String id, Bitmap bitmap) {

            }


            @Override
            public void onSetCameraResult(CameraDefines.tagOptionIPCCameraDeviceSetResponse tagOptionIPCCameraDeviceSetResponse) {
                if (tagOptionIPCCameraDeviceSetResponse == null) {
                    return;
                }
                // Only a type 5 response with result 203 shows the device-not-found toast; every
                // other response is ignored.
                if (tagOptionIPCCameraDeviceSetResponse.Type == 5) {
                    if (tagOptionIPCCameraDeviceSetResponse.Result == 203) {
                        mRefService.showToast(getString(R.string.ipc_camera_error_device_not_find));
                        return;
                    }
                }
            }
        });
        // ViewType 0 普通摄像头, 1 跟踪摄像头
        mCameraThumbnailController.Init(mRefService, CameraThumbnailController.CameraThumbnailViewType.CameraList, 3, 0, null);
        // View group 0 goes into the normal list parent and view group 1 into the track list
        // parent.
        mLlNormalCameraListParent.addView(mCameraThumbnailController.getViewGroup(0));
        mLlTrackCameraListParent.addView(mCameraThumbnailController.getViewGroup(1));
    }

    /** 显示跟踪摄像头导播画面预览 */
    private void showPreviewTrackCameraAutoDirectorStreamDialog() {
        List<CameraDefines.tagIPCCameraListItem> listItems = null;
        CameraDefines.tagIPCCameraListItem trackCameraDevice = null;
        if (mCameraThumbnailController != null) {
            // Collects the track category devices (2, the same value the add-track entry passes)
            // and separately looks up the device with id "20000", which may be null.
            listItems = mCameraThumbnailController.GetBinderCategoryHostCameraDevices(2);
            trackCameraDevice = mCameraThumbnailController.GetBinderUniqueCameraDevice("20000");
        }
        // With no track cameras, a toast is shown and no dialog is built.
        if (listItems == null || listItems.isEmpty()) {
            mRefService.showToast(R.string.no_track_camera);
            return;
        }
        // Any previous dialog is discarded, so a fresh one is built on every click with callbacks
        // bound to the device found just now.
        if (mSettingTrackCameraAutoDirectorStreamPreviewDialog != null) {
            mSettingTrackCameraAutoDirectorStreamPreviewDialog.dismiss();
            mSettingTrackCameraAutoDirectorStreamPreviewDialog = null;
        }
        if (mSettingTrackCameraAutoDirectorStreamPreviewDialog == null) {
            mSettingTrackCameraAutoDirectorStreamPreviewDialog = new SettingTrackCameraAutoDirectorStreamPreviewDialog(mActivity);
            if (getPresenter() != null) {
                mSettingTrackCameraAutoDirectorStreamPreviewDialog.setSurfaceTextureListener(getPresenter().createHdmiSurfaceTextureListener());
                // Effectively final copy so the anonymous callback below can capture it.
                CameraDefines.tagIPCCameraListItem finalTrackCameraDevice = trackCameraDevice;
                mSettingTrackCameraAutoDirectorStreamPreviewDialog.setOnCameraCallback(new SettingTrackCameraAutoDirectorStreamPreviewDialog.OnCameraCallback() {
                    @Override
                    public void requestStream() {
                        // Both stream callbacks use the same "20000" id as the lookup above; true
                        // starts the stream and false stops it.
                        getPresenter().sendHdmiUsbStreamRequest("20000", true);
                    }

                    @Override
                    public void stopStream() {
                        getPresenter().sendHdmiUsbStreamRequest("20000", false);
                    }

                    @Override
                    public void setCastScreenCamera(boolean castScreen) {
                        // Does nothing if the "20000" device was not found, so toggling cast
                        // screen has no effect without it.
                        if (mCameraThumbnailController != null && finalTrackCameraDevice != null) {
                            mCameraThumbnailController.ModifyCameraProperty(4,
                                    finalTrackCameraDevice, castScreen);
                        }
                    }
                });
            }
        }
        if (mSettingTrackCameraAutoDirectorStreamPreviewDialog != null) {
            // Init and the device list are applied on every open, since the dialog is new each
            // time.
            mSettingTrackCameraAutoDirectorStreamPreviewDialog.Init(mRefService);
            mSettingTrackCameraAutoDirectorStreamPreviewDialog.setTrackCameraDevices(listItems);
            // The dialog can't be cancelled by an outside touch or the back key, so it must be
            // closed through its own controls.
            mSettingTrackCameraAutoDirectorStreamPreviewDialog.setCanceledOnTouchOutside(false);
            mSettingTrackCameraAutoDirectorStreamPreviewDialog.setCancelable(false);
            // The initial cast screen state comes from the device's CameraProperty; it is false
            // when no "20000" device exists.
            mSettingTrackCameraAutoDirectorStreamPreviewDialog.setCastScreenCamera(trackCameraDevice != null &&
                    CameraUtils.IsScreenCastCamera(trackCameraDevice.CameraProperty));
            mSettingTrackCameraAutoDirectorStreamPreviewDialog.show();
        }
    }

    private void onClickAddCamera(int cameraCategory) {
        SelectClassifiedCameraFragment selectClassifiedCameraFragment = new SelectClassifiedCameraFragment();
        selectClassifiedCameraFragment.onServiceConnected(mRefService);
        Bundle bundle = new Bundle();
        // The selection fragment reads its category from the "camera_category" argument.
        bundle.putInt("camera_category", cameraCategory);
        selectClassifiedCameraFragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Enter and exit animations for the forward move, plus the reverse pair used when the back
        // stack pops.
        ft.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
                R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
        // 添加进栈
        if (selectClassifiedCameraFragment.isAdded()) {
            LogUtils.d("click to show SelectClassifiedCameraFragment(" + cameraCategory + ")");
            ft.show(selectClassifiedCameraFragment);
        } else {
            LogUtils.d("click to add SelectClassifiedCameraFragment(" + cameraCategory + ")");
            ft.add(R.id.layoutCenterFrame, selectClassifiedCameraFragment, "");
        }
        // Hiding rather than removing this fragment keeps its state and controllers alive while
        // the selection screen is on top.
        ft.hide(this);
        // The back stack entry lets the back key undo the add and the hide together, bringing this
        // screen back.
        ft.addToBackStack(null);
        ft.commit();
    }

    private void onConfirmModifyCameraSpeed(int value) {
        if (getPresenter() != null) {
            // No request is sent when no presenter is available; the slider then keeps the dragged
            // value until the next speed response.
            getPresenter().sendDeviceSpeedSetRequest(value);
        }
    }

    private void setCurrentCameraSpeed(int speed) {
        mCurrentCameraSpeed = speed;
        // The value is always stored, but the slider only moves when it exists and is not being
        // dragged.
        if (mSeekBarCameraAdjustSpeed != null && !mbUserSlidingSeekbar) {
            mSeekBarCameraAdjustSpeed.setProgress(mCurrentCameraSpeed);
        }
    }

    private void loadData() {
        if (getPresenter() != null) {
            getPresenter().sendDeviceSpeedGetRequest();
        }
    }

    public void slotOptionHDMIUSBStreamResponse(CameraDefines.tagOptionHDMIUSBStreamResponse response) {
        // Stream responses are forwarded only while a preview dialog exists; otherwise they are
        // dropped.
        if (mSettingTrackCameraAutoDirectorStreamPreviewDialog != null) {
            mSettingTrackCameraAutoDirectorStreamPreviewDialog.slotOptionHDMIUSBStreamResponse(response);
        }
    }

    public void slotOptionUsbCameraConfigGetResponse(CameraDefines.tagOptionUsbCameraConfigGetResponse response) {
        // A new response replaces any open USB dialog instead of stacking a second one.
        if (mUsbCameraConfigDialog != null) {
            if (mUsbCameraConfigDialog.isShowing()) {
                mUsbCameraConfigDialog.dismiss();
            }
            mUsbCameraConfigDialog = null;
        }
        mUsbCameraConfigDialog = new UsbCameraConfigDialog(getActivity(), R.style.dialog_ios_style);
        mUsbCameraConfigDialog.setConfigConfirmListener(new UsbCameraConfigDialog.OnConfigConfirmListener() {
            @Override
            public void onConfirm(int flag, int usbCameraVideoDecode, int usbCameraRefRule) {
                if (getPresenter() != null) {
                    getPresenter().sendUsbCameraConfigSetRequest(flag, usbCameraVideoDecode, usbCameraRefRule);
                }
            }
        });
        // The spinners start from the device's current enabled, decode and resolution values.
        mUsbCameraConfigDialog.setInitSpinnerSelectedData(response.USBCameraEnabled,
                response.USBCameraVideoDecord,
                response.USBCameraResolution);
        mUsbCameraConfigDialog.show();
    }

    /**
     * Every set response leads to the reboot prompt; the response content is not inspected.
     */
    public void slotOptionUsbCameraConfigSetResponse(CameraDefines.tagOptionUsbCameraConfigSetResponse response) {
        showRebootDialog();
    }

    private void showRebootDialog() {
        showConfirmView(R.string.reboot, R.string.is_reboot_now,
                new CustomAlertDialog.CustomAlertDialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirming sends the reboot request and then closes the prompt.
                        EBoxSdkHelper.get().getOptionModule().semdRebootRequest();
                        mCustomAlertDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // On cancel, if the SDK is initialized, a display get request is posted on
                        // the main looper after 5000 ms. The prompt closes right away either way.
                        if (EBoxSdkHelper.get().isInitialized()) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(() -> EBoxSdkHelper.get().getDisplayModule().sendRequestGetDisplay(), 5 * 1000);
                        }
                        mCustomAlertDialog.dismiss();
                    }
                });
    }

    private void showConfirmView(int titleRes, int contentRes, CustomAlertDialog.CustomAlertDialogCallback callback) {
        // The single dialog is reused; title, content and callback are reset on each call so it
        // reflects only the latest caller.
        if (null == mCustomAlertDialog) {
            mCustomAlertDialog = new CustomAlertDialog(mActivity, R.style.dialog_ios_style);
        }
        // The old callback is detached before the text changes, and the new one is attached only
        // after them.
        mCustomAlertDialog.setDialogCallback(null);
        mCustomAlertDialog.setTitle(getString(titleRes));
        mCustomAlertDialog.setContent(getString(contentRes));
        mCustomAlertDialog.setDialogCallback(callback);
        // Not cancellable, so the user has to pick confirm or cancel, and one of the two callbacks
        // always runs.
        mCustomAlertDialog.setCancelable(false);
        mCustomAlertDialog.setCanceledOnTouchOutside(false);
        mCustomAlertDialog.show();
    }
}
