/*
 * Online-classroom settings page that builds a thumbnail manager, an audio manager and a
 * camera-position controller when its UI is set up, then forwards service connect and disconnect
 * events to them. loadData requests the thumbnail data, the camera source and the audio/video
 * configuration; it runs at UI setup, whenever the page becomes visible again, and on service
 * connection once the UI exists. A camera-source get reply sets mOlcrCameraSource, and only after
 * that do spinner changes send set requests to the device. Audio/video get responses arrive
 * through the named slot and are passed to the audio manager, which applies them only while shown.
 */
package belrenor.ux.fragment.setting.olcr;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.core.observer.CastObserver;
import belrenor.model.camera.CameraDefines;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.onlineclassroom.OnlineClassroomOptionModuleDefines;
import belrenor.ux.AddCustomLayoutDialog;
import belrenor.ux.CustomSpinner;
import belrenor.ux.NetServiceTestDialog;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.setting.camera.SettingEnterCameraPositionInfoController;

public class SettingOlcrFragment extends BaseFragment {
    private static final String TAG = SettingOlcrFragment.class.getSimpleName();
    private LinearLayout mLlOlcrThumbnailParent;
    private LinearLayout mLlOlcrAudioConfigureParent;
    private SettingOlcrPictureThumbnailManager mSettingOlcrPictureThumbnailManager;
    private SettingOlcrAudioManager mSettingOlcrAudioManager;
    private NetworkService mRefService;
    private SettingOlcrSelectThumbnailDialog mSettingOlcrSelectThumbnailDialog;
    private SettingEnterCameraPositionInfoController mSettingEnterCameraPositionInfoController;
    private CustomSpinner mSpinnerSource;
    private TextView mTvOlcrCameraFromModeNotice;
    private LinearLayout mLlOlcrCameraFrom;
    private ArrayAdapter<String> mFrameFromModeAdapter;
    /**
     * Stays -1 until a successful camera-source response of Type 2 arrives; while negative,
     * spinner selections update the layout but send nothing to the device.
     */
    private int mOlcrCameraSource = -1;

    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.setting_olcr, mContainer, false);
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void setupUiHandlers() {
        mLlOlcrThumbnailParent = mView.findViewById(R.id.llOlcrThumbnailParent);
        mTvOlcrCameraFromModeNotice = mView.findViewById(R.id.tv_olcr_camera_from_mode_notice);
        mSpinnerSource = mView.findViewById(R.id.spinner_source);
        mLlOlcrAudioConfigureParent = mView.findViewById(R.id.llOlcrAudioParent);
        mLlOlcrCameraFrom = mView.findViewById(R.id.ll_olcr_camera_from);
        // The managers are created before loadData so it can reach them; mRefService may still be
        // null here, in which case the audio request is skipped until onServiceConnected calls
        // loadData.
        initFrameFromModeSpinner();
        initOlcrThumbnailManager();
        initOlcrAudioConfigureManager();
        initEnterCameraPositionInfoController();
        loadData();
        mView.findViewById(R.id.ll_olcr_service_test).setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                NetServiceTestDialog.createOlcrTest(v.getContext(), mRefService).show();
            }
        });
    }

    @Override
    public void setupUiEvents() {

    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void onSwitchSettingMenu(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, boolean fromUser) {
        super.onSwitchSettingMenu(fragmentManager, fragmentTransaction, fromUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d(TAG, "onHiddenChanged ,hidden:" + hidden);
        super.onHiddenChanged(hidden);
        // Hiding stops both managers, so audio results are dropped; showing again restarts them
        // and reloads all data, since the device state may have changed while hidden.
        if (hidden) {
            mSettingOlcrPictureThumbnailManager.hide();
            mSettingOlcrAudioManager.hide();
        } else {
            mSettingOlcrPictureThumbnailManager.show();
            mSettingOlcrAudioManager.show();
            loadData();
        }
        if (mSettingEnterCameraPositionInfoController != null) {
            mSettingEnterCameraPositionInfoController.show(!hidden);
        }
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
        mSettingOlcrPictureThumbnailManager.hide();
        mSettingOlcrAudioManager.hide();
        // The dialog is dismissed and cleared so the next request builds a fresh one against the
        // new view state.
        if (mSettingOlcrSelectThumbnailDialog != null) {
            mSettingOlcrSelectThumbnailDialog.dismiss();
            mSettingOlcrSelectThumbnailDialog = null;
        }
        if (mSettingEnterCameraPositionInfoController != null) {
            mSettingEnterCameraPositionInfoController.show(false);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Unsubscribing runs first, while the managers are still non-null, so they can disconnect
        // their own receivers before being torn down below.
        onServiceDisconnecting();
        super.onDestroy();
        mSettingOlcrPictureThumbnailManager.deInit();
        // Removes the thumbnail views that addChild put into this parent during
        // initOlcrThumbnailManager.
        mLlOlcrThumbnailParent.removeAllViews();
        mSettingOlcrPictureThumbnailManager = null;
        mSettingOlcrAudioManager.DeInit();
        mSettingOlcrAudioManager = null;
        if (mSettingEnterCameraPositionInfoController != null) {
            mSettingEnterCameraPositionInfoController.DeInit();
            mSettingEnterCameraPositionInfoController = null;
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        // The service can connect before setupUiHandlers has built the managers; in that case they
        // pick up mRefService themselves when initialised.
        if (mSettingOlcrPictureThumbnailManager != null) {
            mSettingOlcrPictureThumbnailManager.onServiceConnected(service);
        }
        if (mSettingOlcrAudioManager != null) {
            mSettingOlcrAudioManager.onServiceConnected(service);
        }
        if (mSettingEnterCameraPositionInfoController != null) {
            mSettingEnterCameraPositionInfoController.onServiceConnected(service);
        }
        // The receiver is looked up by this method name string, so
        // slotOptionOlcrAudioAndVideoGetResponse must keep that name.
        EBoxSdkHelper.get().getOptionModule().getOptionOlcrAudioAndVideoGetResponse().connect(this, "slotOptionOlcrAudioAndVideoGetResponse");
        // Uses the audio manager as a marker that the UI has been set up; otherwise
        // setupUiHandlers will load the data itself.
        if (mSettingOlcrAudioManager != null) {
            loadData();
        }
    }

    @Override
    public void onServiceDisconnecting() {
        if (mSettingOlcrPictureThumbnailManager != null) {
            mSettingOlcrPictureThumbnailManager.onServiceDisconnecting();
        }
        if (mSettingOlcrAudioManager != null) {
            mSettingOlcrAudioManager.onServiceDisconnecting();
        }
        EBoxSdkHelper.get().getOptionModule().getOptionOlcrAudioAndVideoGetResponse().disconnectReceiver(this);
    }

    public void slotOptionOlcrAudioAndVideoGetResponse(OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioAndVideoConfigureGetResponse resp) {
        // The audio manager discards null responses and any that arrive while it is hidden.
        mSettingOlcrAudioManager.onGetOlcrAudioConfigureListResult(resp);
    }

    private void loadData() {
        if (mSettingOlcrPictureThumbnailManager != null) {
            mSettingOlcrPictureThumbnailManager.loadData();
        }
        // The camera-source query needs only an initialised SDK, not the service, so it runs even
        // when mRefService is null.
        sendOlcrCameraSourceGetRequest();
        if (mRefService != null) {
            OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioAndVideoConfigureGet audioGet = new OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioAndVideoConfigureGet();
            audioGet.GetOlcrAudioConfigure = 1;
            EBoxSdkHelper.get().getOptionModule().send(audioGet, null);
        }
    }

    private void initFrameFromModeSpinner() {
        mFrameFromModeAdapter = AddCustomLayoutDialog
                .buildSpinnerData(mActivity, R.array.frame_from_mode);
        mSpinnerSource.setAdapter(mFrameFromModeAdapter);
        mSpinnerSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateUiByFrameFromMode(position);
                // Sends only after the device has reported a source and the user picked something
                // different. Example: the device reports 1, so the stored value becomes 1 and the
                // spinner moves to 1; a callback for 1 sends nothing, while picking 0 stores 0 and
                // sends a set request with 0.
                if (mOlcrCameraSource >= 0 && position != mOlcrCameraSource) {
                    mOlcrCameraSource = position;
                    sendOlcrCameraSourceSetRequest(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void updateUiByFrameFromMode(int mode) {
        // Position 0 shows the notice and hides the thumbnail area; any other position shows the
        // thumbnails instead.
        if (mode == 0) {
            mTvOlcrCameraFromModeNotice.setVisibility(View.VISIBLE);
            mLlOlcrThumbnailParent.setVisibility(View.GONE);
        } else {
            mTvOlcrCameraFromModeNotice.setVisibility(View.GONE);
            mLlOlcrThumbnailParent.setVisibility(View.VISIBLE);
        }
    }

    private void sendOlcrCameraSourceSetRequest(int source) {
        // Returns with only a warning when the SDK is not initialised; the spinner and
        // mOlcrCameraSource keep the user's choice.
        if (!EBoxSdkHelper.get().isInitialized()) {
            Log.w(TAG, "sendOlcrCameraSourceSetRequest: EBoxSdkHelper not initialized");
            return;
        }
        Log.d(TAG, "sendOlcrCameraSourceSetRequest: source=" + source);
        // observeOnce ties the single reply to this fragment's lifecycle; set and get replies
        // share handleOlcrCameraSourceResponse.
        EBoxSdkHelper.get().getMediaModule()
                .sendOlcrCameraSourceSetRequest(source)
                .observeOnce(
                        this,
                        new CastObserver<MediaDefines.tagTourCameraSourceResponse>() {
                            @Override
                            public void onChanged(MediaDefines.tagTourCameraSourceResponse response) {
                                handleOlcrCameraSourceResponse(response);
                            }
                        });
    }

    private void sendOlcrCameraSourceGetRequest() {
        if (!EBoxSdkHelper.get().isInitialized()) {
            Log.w(TAG, "sendOlcrCameraSourceGetRequest: EBoxSdkHelper not initialized");
            return;
        }

        Log.d(TAG, "sendOlcrCameraSourceGetRequest");
        EBoxSdkHelper.get().getMediaModule()
                .sendOlcrCameraSourceGetRequest()
                .observeOnce(
                        this,
                        new CastObserver<MediaDefines.tagTourCameraSourceResponse>() {
                            @Override
                            public void onChanged(MediaDefines.tagTourCameraSourceResponse response) {
                                handleOlcrCameraSourceResponse(response);
                            }
                        });
    }

    private void handleOlcrCameraSourceResponse(MediaDefines.tagTourCameraSourceResponse response) {
        if (response == null) {
            Log.w(TAG, "handleOlcrCameraSourceResponse: response is null");
            return;
        }

        Log.d(TAG, "handleOlcrCameraSourceResponse: Result=" + response.Result +
                ", Source=" + response.Source +
                ", Type=" + response.Type);

        // Result 0 means success; any other code is only logged, leaving the UI unchanged.
        if (response.Result == 0) {
            Log.d(TAG, "OLCR camera source operation successful, Source=" + response.Source);
            // The reply is applied on the UI thread because it touches the spinner and layout
            // views.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only Type 2 replies update the UI. Example: Result 0, Type 2, Source 1
                    // stores 1, selects position 1, reveals the camera-from row and the
                    // thumbnails, and keeps the thumbnails visible; Source 0 would instead hide
                    // them and show the notice.
                    if (response.Type == 2) {
                        Log.d(TAG, "handleOlcrCameraSourceResponse: updating UI with mode=" + response.Source);
                        int position = response.Source;
                        // Stored before setSelection so any resulting onItemSelected sees an equal
                        // position and does not echo a set request back to the device.
                        mOlcrCameraSource = position;
                        // The false argument turns off the selection animation.
                        mSpinnerSource.setSelection(position, false);
                        mLlOlcrCameraFrom.setVisibility(View.VISIBLE);
                        mLlOlcrThumbnailParent.setVisibility(View.VISIBLE);
                        updateUiByFrameFromMode(position);
                    }
                }
            });
        } else {
            Log.e(TAG, "OLCR camera source operation failed, error code=" + response.Result);
        }
    }

    private void initOlcrThumbnailManager() {
        mSettingOlcrPictureThumbnailManager = new SettingOlcrPictureThumbnailManager(mActivity);
        // Adding opens the thumbnail selection dialog for the given property, and tapping a
        // thumbnail asks the controller for that camera's position info.
        mSettingOlcrPictureThumbnailManager.setCallback(new SettingOlcrPictureThumbnailManager.Callback() {
            @Override
            public void AddOlcrCamera(int cameraOlcrProperty) {
                showOlcrSelectThumbnailDialog(cameraOlcrProperty);
            }

            @Override
            public void onClickOlcrThumbnailView(CameraDefines.tagIPCCameraListItem camera) {
                requestEnterCameraPositionInfo(camera);
            }
        });
        mSettingOlcrPictureThumbnailManager.init();
        mSettingOlcrPictureThumbnailManager.addChild(mLlOlcrThumbnailParent);
        // Covers a service that connected before the UI was set up; onServiceConnected handles the
        // later case.
        if (mRefService != null) {
            mSettingOlcrPictureThumbnailManager.onServiceConnected(mRefService);
        }
        mSettingOlcrPictureThumbnailManager.show();
    }

    private void initOlcrAudioConfigureManager() {
        mSettingOlcrAudioManager = new SettingOlcrAudioManager(mActivity);
        mSettingOlcrAudioManager.Init();
        mLlOlcrAudioConfigureParent.addView(mSettingOlcrAudioManager.getView());
        if (mRefService != null) {
            mSettingOlcrAudioManager.onServiceConnected(mRefService);
        }
        mSettingOlcrAudioManager.show();
    }

    private void initEnterCameraPositionInfoController() {
        // Receives mRefService at construction, which may be null here; a later connection reaches
        // it through onServiceConnected.
        mSettingEnterCameraPositionInfoController = new SettingEnterCameraPositionInfoController(mActivity, mRefService);
        mSettingEnterCameraPositionInfoController.Init();
        mSettingEnterCameraPositionInfoController.show(true);
    }

    private void requestEnterCameraPositionInfo(CameraDefines.tagIPCCameraListItem camera) {
        if (mSettingEnterCameraPositionInfoController != null) {
            mSettingEnterCameraPositionInfoController.requestEnterCameraPositionInfo(camera, SettingOlcrFragment.this, 1);
        }
    }

    private void showOlcrSelectThumbnailDialog(int cameraOlcrProperty) {
        // Any open dialog is closed first, so a new dialog is built for each request with the
        // current service and the requested property.
        if (mSettingOlcrSelectThumbnailDialog != null) {
            mSettingOlcrSelectThumbnailDialog.dismiss();
            mSettingOlcrSelectThumbnailDialog = null;
        }
        if (mSettingOlcrSelectThumbnailDialog == null) {
            mSettingOlcrSelectThumbnailDialog = new SettingOlcrSelectThumbnailDialog(mActivity);
            mSettingOlcrSelectThumbnailDialog.setNetworkService(mRefService);
            mSettingOlcrSelectThumbnailDialog.setCameraOlcrProperty(cameraOlcrProperty);
        }
        if (mSettingOlcrSelectThumbnailDialog != null) {
            mSettingOlcrSelectThumbnailDialog.setCallback(new SettingOlcrSelectThumbnailDialog.Callback() {
                @Override
                public void onSetPushCameraResult(CameraDefines.tagIPCCameraListItem camera) {
                }

                @Override
                public void onSetCameraOlcrPropertyResult(int position, CameraDefines.tagIPCCameraListItem camera, Bitmap willBitmap, boolean isAlert) {
                    // Uses the cameraOlcrProperty captured from this request, together with the
                    // dialog's position, camera and bitmap.
                    mSettingOlcrPictureThumbnailManager.setCameraOlcrPropertyResult(position, cameraOlcrProperty, camera, willBitmap, isAlert);
                }
            });
            // The dialog cannot be dismissed by touching outside or by back, so it closes only
            // through its own controls or onDestroyView.
            mSettingOlcrSelectThumbnailDialog.setCanceledOnTouchOutside(false);
            mSettingOlcrSelectThumbnailDialog.setCancelable(false);
            mSettingOlcrSelectThumbnailDialog.show();
        }
    }
}
