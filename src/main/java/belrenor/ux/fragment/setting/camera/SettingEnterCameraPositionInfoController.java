/*
 * Opens the camera position info screen only after the device grants entry.
 * requestEnterCameraPositionInfo caches the item and source fragment, sends a permission request
 * through CameraModule and routes the reply to
 * slotOptionIPCCameraDeviceRequestEnterPermissionResponse. That slot clears the cached state and,
 * if the controller is shown, opens the fragment on the UI thread. A pending-request flag blocks
 * new requests until a reply arrives or show(false) resets it. The track stream preview path opens
 * its fragment directly, with no request.
 */
package belrenor.ux.fragment.setting.camera;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.core.observer.CastObserver;
import belrenor.model.camera.CameraDefines.tagIPCCameraListItem;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDeviceRequestEnterPermissionResponse;
import belrenor.model.camera.CameraModule;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.FragmentHelper;
import belrenor.ux.fragment.SettingCameraPositionInfoFragment;

//获取到主控回复后再进入下一界面的控制器
public class SettingEnterCameraPositionInfoController {
	private static final String TAG = "SettingEnterCameraPositionInfoController";

	private NetworkService mRefService;
	/**
	 * Set true when a request is sent and cleared by the response slot or show(false); while it is
	 * true, further calls to requestEnterCameraPositionInfo are ignored.
	 */
	private volatile boolean mRequestingEnterCameraPositionPermission = false;//收到响应后会置false
	private volatile boolean mIsShow;

	//处理主控返回的响应,同一时间只处理单次操作
	private tagIPCCameraListItem mCacheEnterCameraPositionItem;
	private Fragment mFromFragment;

	/**
	 * Stored with each accepted request and put back to 0 whenever the request state is cleared.
	 */
	private volatile int mCameraSourceCategory;//默认为0

	/**
	 * One instance is kept, and a new one replaces it only once its mbDestroy field is true.
	 */
	private SettingCameraPositionInfoFragment mSettingCameraPositionInfoFragment;

	private SettingTrackCameraAllStreamPreviewFragment mSettingTrackCameraAllStreamPreviewFragment;
	private Activity mActivity;
	private CameraModule mCameraModule;

    /**
     * The service is cast to NetworkService, so passing any other Service type throws
     * ClassCastException.
     */
    public SettingEnterCameraPositionInfoController(Activity context, Service service) {
		this.mRefService = (NetworkService) service;
		mActivity = context;
	}

	public void Init() {
		mCameraSourceCategory = 0;
		mRequestingEnterCameraPositionPermission = false;
		mCacheEnterCameraPositionItem = null;
		mFromFragment = null;
		onServiceConnected(mRefService);
	}

	/**
	 * Hiding first clears any pending request, so a reply that arrives later does nothing; then
	 * this controller is removed as owner from the module.
	 */
	public void DeInit() {
		show(false);
		onServiceDisconnecting();
	}

	/**
	 * Hiding drops the pending request and its cached item and fragment.
	 */
	public void show(boolean isShow) {
		mIsShow = isShow;
		if (!mIsShow) {
			mRequestingEnterCameraPositionPermission = false;
			mCacheEnterCameraPositionItem = null;
			mFromFragment = null;
			mCameraSourceCategory = 0;
		}
	}

	/**
	 * Null items and calls made while a request is pending are dropped; e.g. two taps before the
	 * reply send only one request, and only the first item is cached.
	 */
	public void requestEnterCameraPositionInfo(tagIPCCameraListItem item, Fragment fromFragment, int cameraSourceCategory) {
		Log.v(TAG, " 发送请求进入权限 ,item:" + item + ",mRequestingEnterCameraPositionPermission:" + mRequestingEnterCameraPositionPermission);
		if (item != null && !mRequestingEnterCameraPositionPermission) {
			mCameraSourceCategory = cameraSourceCategory;
			mRequestingEnterCameraPositionPermission = true;
			mCacheEnterCameraPositionItem = item;
			mFromFragment = fromFragment;
			if (getCameraModule() != null) {
				// The request is sent with mode 1 and the reply observer is registered with this
				// controller as owner, which onServiceDisconnecting later removes.
				getCameraModule()
						.sendDeviceEnterPermissionRequest(item.Uuid, 1)
						.observeOnce(this, new CastObserver<tagOptionIPCCameraDeviceRequestEnterPermissionResponse>() {
							@Override
							public void onChanged(tagOptionIPCCameraDeviceRequestEnterPermissionResponse response) {
								slotOptionIPCCameraDeviceRequestEnterPermissionResponse(response);
							}
						});
			}
		}
	}

	private void doEnterCameraPositionInfo(tagIPCCameraListItem item, Fragment fromFragment) {
		if (mSettingCameraPositionInfoFragment != null) {
			Log.d(TAG, "doEnterCameraPositionInfo mSettingCameraPositionInfoFragment.isAdded:" + mSettingCameraPositionInfoFragment.isAdded()
					+ ",isVisible:" + mSettingCameraPositionInfoFragment.isVisible()+",mbDestroy:" + mSettingCameraPositionInfoFragment.mbDestroy
					+ ",isDetached:" + mSettingCameraPositionInfoFragment.isDetached());
			// An existing fragment whose mbDestroy is false is kept, and nothing new is shown, so
			// repeated grants do not stack duplicate screens.
			if (!mSettingCameraPositionInfoFragment.mbDestroy) {
				return;
			}
		} else {
			Log.d(TAG, "doEnterCameraPositionInfo mSettingCameraPositionInfoFragment:" + mSettingCameraPositionInfoFragment);
		}
		if (item != null) {
			Log.d(TAG, "doEnterCameraPositionInfo 即将进入相机详情");
			// The fresh fragment gets the service before it is shown and receives the item under
			// the key "list_item".
			mSettingCameraPositionInfoFragment = new SettingCameraPositionInfoFragment();
			mSettingCameraPositionInfoFragment.onServiceConnected(mRefService);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list_item", item);
			mSettingCameraPositionInfoFragment.setArguments(bundle);
			FragmentHelper.showFragment(mActivity, mSettingCameraPositionInfoFragment, fromFragment);
		}
	}

	/**
	 * Opens the track preview at once, with no permission round trip, passing the list under
	 * "all_stream_list".
	 */
	public void doEnterTrackCameraPositionInfo(ArrayList<tagIPCCameraListItem> allTrackStreamList, Fragment fromFragment) {
		if (mSettingTrackCameraAllStreamPreviewFragment != null) {
			Log.d(TAG, "doEnterTrackCameraPositionInfo mSettingTrackCameraAllStreamPreviewFragment.isAdded:" + mSettingTrackCameraAllStreamPreviewFragment.isAdded()
					+ ",isVisible:" + mSettingTrackCameraAllStreamPreviewFragment.isVisible()+",mbDestroy:" + mSettingTrackCameraAllStreamPreviewFragment.mbDestroy
					+ ",isDetached:" + mSettingTrackCameraAllStreamPreviewFragment.isDetached());
			if (!mSettingTrackCameraAllStreamPreviewFragment.mbDestroy) {
				return;
			}
		} else {
			Log.d(TAG, "doEnterTrackCameraPositionInfo mSettingTrackCameraAllStreamPreviewFragment:" + mSettingTrackCameraAllStreamPreviewFragment);
		}
		if (allTrackStreamList != null) {
			Log.d(TAG, "doEnterTrackCameraPositionInfo 即将进入相机详情");
			mSettingTrackCameraAllStreamPreviewFragment = new SettingTrackCameraAllStreamPreviewFragment();
			mSettingTrackCameraAllStreamPreviewFragment.onServiceConnected(mRefService);
			Bundle bundle = new Bundle();
			bundle.putSerializable("all_stream_list", allTrackStreamList);
			mSettingTrackCameraAllStreamPreviewFragment.setArguments(bundle);
			FragmentHelper.showFragment(mActivity, mSettingTrackCameraAllStreamPreviewFragment, fromFragment);
		}

	}

	public void onServiceConnected(Service service) {
		mRefService = (NetworkService) service;
	}

	public void onServiceDisconnecting() {
		if (mCameraModule != null) {
			mCameraModule.removeOwner(this);
		}
	}

	//服务方面的回复成功后再显示相机管理信息
	public void slotOptionIPCCameraDeviceRequestEnterPermissionResponse(final tagOptionIPCCameraDeviceRequestEnterPermissionResponse resp) {
		Log.d(TAG, "slotOptionIPCCameraDeviceRequestEnterPermissionResponse resp:" + resp
				+ ",mActivity:" + mActivity + ",mIsShow:" + mIsShow);
		if (resp != null) {
			// The cached values are copied to locals before the fields are cleared, so the
			// runnable still uses this request's item even if a new request starts before it runs.
			final tagIPCCameraListItem tmpItem = mCacheEnterCameraPositionItem;
			final Fragment fromFragment = mFromFragment;
			mRequestingEnterCameraPositionPermission = false;
			mCacheEnterCameraPositionItem = null;
			mFromFragment = null;
			mCameraSourceCategory = 0;
			// When hidden, the reply still ends the pending request but opens nothing.
			if (mIsShow) {
				if (mActivity != null) {
					//处理收到Action的UI更新
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only Action 1 is handled; Result 0 opens the screen, and any other
							// result shows a toast that entry is not possible.
							if (resp.Action == 1) {
								if (resp.Result == 0) {
									doEnterCameraPositionInfo(tmpItem, fromFragment);
								} else {
									Log.d(TAG, " 无法进入,大屏正在设置相机");
									mRefService.showToast(R.string.unable_to_enter_camera_info_notice);
								}
							}
						}
					});
				}
			}
		}
	}

	/**
	 * The module is looked up lazily and cached, and callers check for null because the lookup may
	 * return none.
	 */
	public CameraModule getCameraModule() {
		if (mCameraModule == null) {
			mCameraModule = EBoxSdkHelper.get().getModule(CameraModule.class);
		}
		return mCameraModule;
	}

}
