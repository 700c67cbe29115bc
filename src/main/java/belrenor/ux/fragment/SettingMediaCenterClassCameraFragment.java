/*
 * Shows the camera thumbnails for the media-center camera class and lets the user add cameras or
 * open a camera's position info. setupViewGroup inflates the layout, then setupUiHandlers finds
 * the views, wires the optional back arrow, creates the thumbnail manager (which fills the
 * thumbnail container) and the position controller, and loads data. Clicking an add slot opens a
 * select-thumbnail dialog whose result goes back to the manager; clicking a thumbnail asks the
 * controller for that camera's position. The NetworkService reference is kept in mRefService and
 * handed to the manager and controller either when the service connects or when they are created,
 * whichever comes later.
 */
package belrenor.ux.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import belrenor.castbox.controller.pro.R;
import belrenor.model.camera.CameraDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.setting.camera.SettingEnterCameraPositionInfoController;
import belrenor.ux.fragment.setting.olcr.SettingOlcrPictureThumbnailManager;
import belrenor.ux.fragment.setting.olcr.SettingOlcrSelectThumbnailDialog;

public class SettingMediaCenterClassCameraFragment extends BaseFragment{

	private static final String TAG = "SettingOlcrFragment";
	private LinearLayout mLlOlcrThumbnailParent;

	private NetworkService mRefService;
	
	private SettingOlcrPictureThumbnailManager mSettingOlcrPictureThumbnailManager;
	private SettingOlcrSelectThumbnailDialog mSettingOlcrSelectThumbnailDialog;
	private SettingEnterCameraPositionInfoController mSettingEnterCameraPositionInfoController;
	/**
	 * Set through setSecondFramentCallback; when non-null at setupUiHandlers time, the back arrow
	 * is shown and its clicks are forwarded here.
	 */
	private SettingRecordFragment.Callback mSecordFragmentCallback;
	private ImageView mIvBack;
	
	@Override
	public void setupStrings() {
		
	}

	@Override
	public void setupViewGroup() {
		mView = mFlater.inflate(R.layout.setting_media_center_class_camera, mContainer, false);
	}

	@Override
	public void setupUiHandlers() {
		mLlOlcrThumbnailParent = (LinearLayout)mView.findViewById(R.id.llOlcrThumbnailParent);
		mIvBack = (ImageView) mView.findViewById(R.id.imageView_return);
		// The callback must already be set when this runs; a later setSecondFramentCallback call
		// does not show the arrow or attach a listener.
		if(mSecordFragmentCallback != null){
			mIvBack.setVisibility(View.VISIBLE);
			mIvBack.findViewById(R.id.imageView_return).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mSecordFragmentCallback.OnClickBack();
				}
			});
		}
		// The manager must exist before loadData, because loadData does nothing while the manager
		// is null.
		initOlcrThumbnailManager();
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
	public void onSwitchSettingMenu( FragmentManager fm, FragmentTransaction ft, boolean bIsFromInit)
	{
		super.onSwitchSettingMenu(fm, ft, bIsFromInit);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(TAG, "onHiddenChanged ,hidden:" + hidden);
		super.onHiddenChanged(hidden);
		if(hidden)
		{
			mSettingOlcrPictureThumbnailManager.hide();//接收到隐藏信息，释放所有图片资源
		}
		else
		{
			mSettingOlcrPictureThumbnailManager.show();//接收到显示信息，获取图片资源
			// The manager is reloaded after show, so data is fetched again each time the fragment
			// becomes visible.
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
		// Only the images and the dialog are released here; the manager itself survives until
		// onDestroy so a recreated view can reuse it.
		mSettingOlcrPictureThumbnailManager.hide();//接收到隐藏信息，释放所有图片资源
		if(mSettingOlcrSelectThumbnailDialog != null){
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
		// Called before deInit so the manager is told of the disconnect while it is still alive;
		// it is nulled right after deInit.
		onServiceDisconnecting();
		super.onDestroy();
		mSettingOlcrPictureThumbnailManager.deInit();
		// Clears the thumbnail views that addChild placed in this container.
		mLlOlcrThumbnailParent.removeAllViews();
		mSettingOlcrPictureThumbnailManager = null;
		if (mSettingEnterCameraPositionInfoController != null) {
			mSettingEnterCameraPositionInfoController.DeInit();
			mSettingEnterCameraPositionInfoController = null;
		}
	}

	@Override
	public void onServiceConnected(Service refService) {
		// Stored so that a manager, controller or dialog created later still receives the service.
		mRefService = (NetworkService) refService;
		if(mSettingOlcrPictureThumbnailManager != null){
			mSettingOlcrPictureThumbnailManager.onServiceConnected(refService);
		}
		if(mSettingEnterCameraPositionInfoController != null){
			mSettingEnterCameraPositionInfoController.onServiceConnected(refService);
		}
	}

	@Override
	public void onServiceDisconnecting() {
		if(mSettingOlcrPictureThumbnailManager != null){
			mSettingOlcrPictureThumbnailManager.onServiceDisconnecting();
		}
	}
	
	private void loadData(){
		if(mSettingOlcrPictureThumbnailManager != null){
			mSettingOlcrPictureThumbnailManager.loadData();
		}
	}

	private void initOlcrThumbnailManager() {
		// Setup order: callback and media-center flag before init, then addChild attaches its
		// views to the container, then the service, then show.
		mSettingOlcrPictureThumbnailManager = new SettingOlcrPictureThumbnailManager(mActivity);
		mSettingOlcrPictureThumbnailManager.setCallback(new SettingOlcrPictureThumbnailManager.Callback() {
			
			@Override
			public void AddOlcrCamera(int cameraOlcrProperty) {
				showOlcrSelectThumbnailDialog(cameraOlcrProperty);//添加新的摄像头
			}

			@Override
			public void onClickOlcrThumbnailView(CameraDefines.tagIPCCameraListItem item) {
				requestEnterCameraPositionInfo(item);
			}
		});
		mSettingOlcrPictureThumbnailManager.isMediaCenterClassCamera(true);
		mSettingOlcrPictureThumbnailManager.init();
		mSettingOlcrPictureThumbnailManager.addChild(mLlOlcrThumbnailParent);
		// If the service connected before this manager existed, it is passed here; otherwise
		// onServiceConnected passes it later.
		if (mRefService != null) {
			mSettingOlcrPictureThumbnailManager.onServiceConnected(mRefService);// 给manager赋值mRefService
		}
		mSettingOlcrPictureThumbnailManager.show();
	}
	
	private void initEnterCameraPositionInfoController() {
		// mRefService may still be null at this point; onServiceConnected supplies it once the
		// service connects.
		mSettingEnterCameraPositionInfoController = new SettingEnterCameraPositionInfoController(mActivity, mRefService);
		mSettingEnterCameraPositionInfoController.Init();
		mSettingEnterCameraPositionInfoController.show(true);
	}
	
	/**
	 * 选择已连接的摄像头，请求获取该摄像头的位置信息
	 */
	private void requestEnterCameraPositionInfo(
			CameraDefines.tagIPCCameraListItem item) {
		if (mSettingEnterCameraPositionInfoController != null) {
			// Passes this fragment to the controller along with the clicked camera item.
			mSettingEnterCameraPositionInfoController.requestEnterCameraPositionInfo(item,this,1);
		}
	}

	/**
	 * Any open dialog is dismissed and replaced, so a single dialog exists at a time and each one
	 * carries the current service and the property of the slot that was clicked.
	 */
	private void showOlcrSelectThumbnailDialog(final int cameraOlcrProperty) {
		if(mSettingOlcrSelectThumbnailDialog != null){
			mSettingOlcrSelectThumbnailDialog.dismiss();
			mSettingOlcrSelectThumbnailDialog = null;
		}
		if(mSettingOlcrSelectThumbnailDialog == null){
			mSettingOlcrSelectThumbnailDialog = new SettingOlcrSelectThumbnailDialog(mActivity);
			mSettingOlcrSelectThumbnailDialog.setNetworkService(mRefService);
			mSettingOlcrSelectThumbnailDialog.setCameraOlcrProperty(cameraOlcrProperty);
			mSettingOlcrSelectThumbnailDialog.isMediaCenterClassCamera(true);
		}
		if(mSettingOlcrSelectThumbnailDialog != null){
			mSettingOlcrSelectThumbnailDialog.setCallback(new SettingOlcrSelectThumbnailDialog.Callback() {
				
				@Override
				public void onSetCameraOlcrPropertyResult(int cameraIndex,
						CameraDefines.tagIPCCameraListItem cameraInfo, Bitmap thumbnail,
						boolean olcrCheckOkToStorage) {
					// The cameraOlcrProperty captured when the add slot was clicked is forwarded
					// together with the dialog's result.
					mSettingOlcrPictureThumbnailManager.setCameraOlcrPropertyResult(cameraIndex, cameraOlcrProperty, cameraInfo, thumbnail, olcrCheckOkToStorage);
				}
				
				@Override
				public void onSetPushCameraResult(CameraDefines.tagIPCCameraListItem pushCameraInfo) {
				}
			});
			// With both set, neither an outside touch nor the back key cancels the dialog.
			mSettingOlcrSelectThumbnailDialog.setCanceledOnTouchOutside(false);
			mSettingOlcrSelectThumbnailDialog.setCancelable(false);
			mSettingOlcrSelectThumbnailDialog.show();
		}
	}
	public interface Callback{
		public void OnClickBack();
	}
	/**
	 * Must be called before setupUiHandlers for the back arrow to appear.
	 */
	public void setSecondFramentCallback(SettingRecordFragment.Callback cb){
		this.mSecordFragmentCallback = cb;
	}
}
