/*
 * Builds a settings screen that picks where tour camera frames come from and manages camera
 * thumbnail slots. setupViewGroup inflates the layout, and setupUiHandlers binds the views, builds
 * the source spinner, the thumbnail manager and the camera position controller, then calls
 * loadData. loadData reloads the thumbnails and asks the device for its current source. Spinner
 * changes send a set request, and both get and set replies pass through
 * handleTourCameraSourceResponse, which syncs the spinner. Service connections reach the manager
 * and the controller, while disconnection reaches only the manager; the lifecycle callbacks hide,
 * show or tear both down.
 */
package belrenor.ux.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.core.observer.CastObserver;
import belrenor.model.camera.CameraDefines;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.AddCustomLayoutDialog;
import belrenor.ux.CustomSpinner;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.setting.camera.SettingEnterCameraPositionInfoController;
import belrenor.ux.fragment.setting.olcr.SettingOlcrPictureThumbnailManager;
import belrenor.ux.fragment.setting.olcr.SettingOlcrSelectThumbnailDialog;

public class SettingClassTourFragment extends BaseFragment {
	private static final String TAG = "SettingOlcrFragment";
	private SettingOlcrPictureThumbnailManager mSettingOlcrPictureThumbnailManager;
	private LinearLayout mLlOlcrThumbnailParent;
	private LinearLayout mLlOlcrCameraFrom;
	
	private CustomSpinner mSpinnerSource;
	private ArrayAdapter<String> mFrameFromModeAdapter;
	/**
	 * Last source index known to match the device; a selection equal to it sends no request.
	 */
	private int mTourCameraSource;
	private TextView mTvOlcrCameraFromModeNotice;
	
	private SettingOlcrSelectThumbnailDialog mSettingOlcrSelectThumbnailDialog;
	private NetworkService mRefService;
	private ImageView mIvBack;
	/**
	 * Optional back handler; it only takes effect if set before setupUiHandlers runs, because the
	 * back icon is wired there.
	 */
	private SettingRecordFragment.Callback mSecordFragmentCallback;


	private SettingEnterCameraPositionInfoController mSettingEnterCameraPositionInfoController;

	@Override
	public void setupStrings() {

	}

	@Override
	public void setupViewGroup() {
		// Passing false uses mContainer only for layout parameters and does not attach the
		// inflated view to it.
		mView = mFlater.inflate(R.layout.setting_class_tour, mContainer, false);
	}

	@Override
	public void setupUiHandlers() {
		mLlOlcrThumbnailParent = (LinearLayout) mView.findViewById(R.id.llOlcrThumbnailParent);

		mLlOlcrCameraFrom = (LinearLayout) mView.findViewById(R.id.ll_olcr_camera_from);
		mTvOlcrCameraFromModeNotice = (TextView) mView.findViewById(R.id.tv_olcr_camera_from_mode_notice);

		mSpinnerSource = (CustomSpinner) mView.findViewById(R.id.spinner_source);
		
		mIvBack = (ImageView) mView.findViewById(R.id.imageView_return);
        // Without a callback the back icon keeps the visibility given in the layout and gets no
        // click listener.
        if (mSecordFragmentCallback != null) {
			mIvBack.setVisibility(View.VISIBLE);
			mIvBack.findViewById(R.id.imageView_return).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSecordFragmentCallback.OnClickBack();
				}
			});
        }
		
		// The views must be looked up first, because the spinner setup already toggles them;
		// loadData comes last so the thumbnail manager exists before it is asked to load.
		initFrameFromModeSpinner();
		initOlcrThumbnailManager();
		// The controller receives mRefService as it is now; a later connection is forwarded by
		// onServiceConnected.
		initEnterCameraPositionInfoController();

		loadData();
	}
	
	@Override
	public void setupUiEvents() {
		
	}

	@Override
	public void restoreUi() {

	}

	@Override
	public void onSwitchSettingMenu(FragmentManager fm,
									FragmentTransaction transaction, boolean noAnimation) {
		super.onSwitchSettingMenu(fm, transaction, noAnimation);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(TAG,"onHiddenChanged ,hidden:"+hidden);
		super.onHiddenChanged(hidden);
		// Becoming visible again reloads thumbnails and re-queries the source, so changes made
		// elsewhere show up.
		if (hidden) {
			mSettingOlcrPictureThumbnailManager.hide();
		} else {
			mSettingOlcrPictureThumbnailManager.show();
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
		// The selection dialog is dismissed so it does not outlive the view; the controller is
		// only hidden here and is released in onDestroy.
		mSettingOlcrPictureThumbnailManager.hide();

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
		// The manager is told about the disconnect before it is torn down by deInit below.
		onServiceDisconnecting();
		super.onDestroy();
		mSettingOlcrPictureThumbnailManager.deInit();
		mLlOlcrThumbnailParent.removeAllViews();
		mSettingOlcrPictureThumbnailManager = null;

		if (mSettingEnterCameraPositionInfoController != null) {
			mSettingEnterCameraPositionInfoController.DeInit();
			mSettingEnterCameraPositionInfoController = null;
		}
	}

	@Override
	public void onServiceConnected(Service service) {
		// Kept so that components created later (manager, controller, dialog) receive the
		// connected service.
		mRefService = (NetworkService) service;
		
		if (mSettingOlcrPictureThumbnailManager != null) {
			mSettingOlcrPictureThumbnailManager.onServiceConnected(service);
		}
		if (mSettingEnterCameraPositionInfoController != null) {
			mSettingEnterCameraPositionInfoController.onServiceConnected(service);
		}
	}

	@Override
	public void onServiceDisconnecting() {
		if (mSettingOlcrPictureThumbnailManager != null) {
			mSettingOlcrPictureThumbnailManager.onServiceDisconnecting();
		}
	}

	private void loadData() {
		if (mSettingOlcrPictureThumbnailManager != null) {
			mSettingOlcrPictureThumbnailManager.loadData();
		}
		sendTourCameraSourceGetRequest();
	}
	
	private void initFrameFromModeSpinner() {
		// Recording the spinner's starting position lets the first onItemSelected callback, which
		// reports that same position, pass without sending a set request.
		mFrameFromModeAdapter = AddCustomLayoutDialog.buildSpinnerData(mActivity, R.array.frame_from_mode);
		mSpinnerSource.setAdapter(mFrameFromModeAdapter);
		mTourCameraSource = mSpinnerSource.getSelectedItemPosition();
		mSpinnerSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The layout follows every selection, but a request goes out only on change; e.g.
				// moving from 0 to 1 shows thumbnails, stores 1 and sends source 1, while picking
				// 1 again sends nothing.
				updateUiByFrameFromMode(position);
				if (position != mTourCameraSource) {
					mTourCameraSource = position;
					sendTourCameraSourceSetRequest(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Shows the thumbnail layout by default until a device reply sets the real source.
		updateUiByFrameFromMode(1);
	}
	
	private void updateUiByFrameFromMode(int frameFromIndex) {
		// Index 0 shows the notice and hides the thumbnails; every other index does the reverse.
		if (frameFromIndex == 0) {
			mTvOlcrCameraFromModeNotice.setVisibility(View.VISIBLE);
			mLlOlcrThumbnailParent.setVisibility(View.GONE);
			
		} else {
			mTvOlcrCameraFromModeNotice.setVisibility(View.GONE);
			mLlOlcrThumbnailParent.setVisibility(View.VISIBLE);
		}
	}
    
    private void sendTourCameraSourceSetRequest(int source) {
    	// When the SDK is not ready, nothing is sent, but the caller has already stored the new
    	// index, so picking the same index again also sends nothing.
    	if (!EBoxSdkHelper.get().isInitialized()) {
    		Log.w(TAG, "sendTourCameraSourceSetRequest: EBoxSdkHelper not initialized");
    		return;
    	}
    	
    	Log.d(TAG, "sendTourCameraSourceSetRequest: source=" + source);
    	
    	// observeOnce with this fragment as owner delivers a single reply to the shared handler.
    	EBoxSdkHelper.get().getMediaModule().sendTourCameraSourceSetRequest(source)
    		.observeOnce(this, new CastObserver<MediaDefines.tagTourCameraSourceResponse>() {
    			@Override
    			public void onChanged(MediaDefines.tagTourCameraSourceResponse response) {
    				handleTourCameraSourceResponse(response);
    			}
    		});
    }
    
    
    private void sendTourCameraSourceGetRequest() {
    	if (!EBoxSdkHelper.get().isInitialized()) {
    		Log.w(TAG, "sendTourCameraSourceGetRequest: EBoxSdkHelper not initialized");
    		return;
    	}
    	
    	Log.d(TAG, "sendTourCameraSourceGetRequest");
		EBoxSdkHelper.get().getMediaModule().sendTourCameraSourceGetRequest()
    		.observeOnce(this, new CastObserver<MediaDefines.tagTourCameraSourceResponse>() {
    			@Override
    			public void onChanged(MediaDefines.tagTourCameraSourceResponse response) {
    				handleTourCameraSourceResponse(response);
    			}
    		});
    }
    
    
    /**
     * Shared by get and set replies. Only Result 0 with Type 1 changes the UI; other results are
     * logged as failures and other types are ignored.
     */
    private void handleTourCameraSourceResponse(final MediaDefines.tagTourCameraSourceResponse response) {
    	if (response == null) {
    		Log.w(TAG, "handleTourCameraSourceResponse: response is null");
    		return;
    	}
    	
    	Log.d(TAG, "handleTourCameraSourceResponse: Result=" + response.Result + ", Source=" + response.Source + response.Type);
    	
    	if (response.Result == 0) {
    		Log.d(TAG, "Tour camera source operation successful, Source=" + response.Source);
			// The UI changes are posted to the activity's UI thread rather than run in the
			// observer callback.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (response.Type == 1) {
						Log.d(TAG, "handleTourCameraSourceResponse: updateUiByFrameFromMode=" + response.Result + ", Source=" + response.Source + response.Type);
						int frameFromIndex = response.Source;
						// setSelection can fire onItemSelected when the index changes; the index is
						// recorded first so no set request is sent back to the device.
						mTourCameraSource = frameFromIndex;
						// The second argument turns off the selection animation.
						mSpinnerSource.setSelection(frameFromIndex, false);
						// Both rows are made visible first, and the next call then applies the
						// mode; e.g. Source 0 leaves the thumbnail parent GONE and the notice
						// visible.
						mLlOlcrCameraFrom.setVisibility(View.VISIBLE);
						mLlOlcrThumbnailParent.setVisibility(View.VISIBLE);
						updateUiByFrameFromMode(frameFromIndex);
					}
				}
			});
    	} else {
    		Log.e(TAG, "Tour camera source operation failed");
    	}
    }
	
	private void initOlcrThumbnailManager() {
		// The manager reports two events: a request to fill a slot opens the selection dialog for
		// that slot's property, and a thumbnail tap opens the position info for that camera.
		mSettingOlcrPictureThumbnailManager = new SettingOlcrPictureThumbnailManager(mActivity);
		mSettingOlcrPictureThumbnailManager.setCallback(new SettingOlcrPictureThumbnailManager.Callback() {
			@Override
			public void AddOlcrCamera(int cameraOlcrProperty) {
				showOlcrSelectThumbnailDialog(cameraOlcrProperty);
			}

			@Override
			public void onClickOlcrThumbnailView(CameraDefines.tagIPCCameraListItem cameraOlcrItem) {
				requestEnterCameraPositionInfo(cameraOlcrItem);
			}
		});
		mSettingOlcrPictureThumbnailManager.init();
		mSettingOlcrPictureThumbnailManager.addChild(mLlOlcrThumbnailParent);
		// If the service connected before this point, it is forwarded now; later connections
		// arrive through onServiceConnected.
		if (mRefService != null) {
			mSettingOlcrPictureThumbnailManager.onServiceConnected(mRefService);
		}
		mSettingOlcrPictureThumbnailManager.show();
	}

	private void initEnterCameraPositionInfoController(){
		// mRefService may still be null here if the service has not connected yet.
		mSettingEnterCameraPositionInfoController = new SettingEnterCameraPositionInfoController(mActivity, mRefService);
		mSettingEnterCameraPositionInfoController.Init();
		mSettingEnterCameraPositionInfoController.show(true);
	}

	private void requestEnterCameraPositionInfo(CameraDefines.tagIPCCameraListItem cameraItem){
		if (mSettingEnterCameraPositionInfoController!= null){
			mSettingEnterCameraPositionInfoController.requestEnterCameraPositionInfo(cameraItem, this,1);
		}
	}
	
	/**
	 * Only one selection dialog exists at a time: any open one is dismissed and replaced with a
	 * new dialog bound to this slot's property.
	 */
	private void showOlcrSelectThumbnailDialog(final int cameraOlcrProperty) {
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
				public void onSetPushCameraResult(CameraDefines.tagIPCCameraListItem cameraOlcrItem) {

				}

				@Override
				public void onSetCameraOlcrPropertyResult(int result,
						CameraDefines.tagIPCCameraListItem cameraOlcrItem, Bitmap bitmap, boolean state) {
					// The result is forwarded together with the property captured for this dialog,
					// so the manager can update the matching slot.
					mSettingOlcrPictureThumbnailManager.setCameraOlcrPropertyResult(result, cameraOlcrProperty, cameraOlcrItem, bitmap, state);
				}
			});

			// The dialog cannot be dismissed by touching outside it or by the back key, so it
			// closes only through its own controls.
			mSettingOlcrSelectThumbnailDialog.setCanceledOnTouchOutside(false);
			mSettingOlcrSelectThumbnailDialog.setCancelable(false);
			mSettingOlcrSelectThumbnailDialog.show();
		}
		
	}
	
	/**
	 * Must be called before the view is set up, since setupUiHandlers reads the callback only once
	 * to wire the back icon.
	 */
	public void setSecondFramentCallback(SettingRecordFragment.Callback mSecordFragmentCallback){
		this.mSecordFragmentCallback = mSecordFragmentCallback;
	}
	
	public static interface Callback {
		public void OnClickBack();
	}
}
