/*
 * Shows a dialog in which the user picks a camera from a CameraThumbnailController grid whose view
 * type is chosen from mCameraOlcrProperty. The setters (network service, property, preselected
 * IDs, media-center flag, callback) must be called before show, because show creates the
 * controller and reads those fields at that point. The controller's selection callback records the
 * chosen type, item and checked state. On confirm, the dialog either reports a push camera at once
 * or asks the controller to modify the camera's property. In the second case it disables confirm
 * until onSetCameraResult answers on the UI thread with result 0 or -1. onStop tears the
 * controller down, so each show builds a fresh one.
 */
package belrenor.ux.fragment.setting.olcr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.camera.CameraDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.fragment.setting.camera.CameraThumbnailController;

/** OLCR摄像头选择框 */
public class SettingOlcrSelectThumbnailDialog extends Dialog {
    private static final String TAG = "SettingOlcrSelectThumbnailDialog";
    /** 摄像头缩略图提供&展示类 */
    private CameraThumbnailController mCameraThumbnailController;
    /** 内容布局 */
    private LinearLayout mLlContent;
    /** 取消按钮 */
    private TextView mTvBtnCancel;
    /** 确定按钮 */
    private TextView mTvBtnConfirm;
    /** 网络服务 */
    private NetworkService mRefService;
    private Activity mActivity;
    private Callback mCallback;
    private int mCameraOlcrProperty;

    //当前点击的值
    private volatile boolean mIsChecked;
    /**
     * Only kept when the bitmap's uuid matches the currently selected item, so a bitmap that
     * arrives before any selection is dropped.
     */
    private volatile Bitmap mThumbnailBitmap;
    private volatile CameraDefines.tagIPCCameraListItem mCameraItem;
    private volatile int mCameraPropertyType;
    public final int CAMERA_PROPERTY_PUSH = 3;
    /**
     * Only grows through setSelectedCameraID; while it is empty, null is passed to the
     * controller's Init.
     */
    private List<String> mSelectedCameraIDList = new ArrayList<String>();
    private boolean mIsMediaCenterClassCamera = false;

    public SettingOlcrSelectThumbnailDialog(Context context) {
        this(context, belrenor.castbox.controller.pro.R.style.dialog_ios_style);
    }

    public SettingOlcrSelectThumbnailDialog(Context context, int theme) {
        super(context, theme);
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        // initView must come first, since initEvents attaches listeners to the views it finds.
        initView();
        initEvents();
        initWidthAndHeightByPercent();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with show: the controller is released here and rebuilt on the next show.
        deInitCameraThumbnailView();
    }

    @Override
    public void show() {
        super.show();
        // The controller is created only after super.show, then its view group is added to the
        // content layout; calling show again before onStop would add a view group that already has
        // a parent, which Android rejects.
        initCamearThumbnailView();
        mLlContent.addView(mCameraThumbnailController.getViewGroup());
    }

    /**初始化宽度和高度（按照比例）
     * 占屏幕主要内容的比例
     * */
    private void initWidthAndHeightByPercent() {
        int screenWidth = Common.s_Metric.widthPixels;
        int screenHeight = Common.s_Metric.heightPixels;
        int statusBarHeight = Common.getVisiableStatusBarHeight(mActivity);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Tablet example: a 1200x1920 screen with a 48 px status bar gives width 3*1200/5 = 720
        // and height 3*(1920-48)/4 = 1404; the height formula is the same in both branches.
        if(Common.s_isTable){

            params.width = (int)(3*screenWidth/5f);
            params.height = (int)(3*(screenHeight - statusBarHeight)/4f);
        }else{
            //手机的控制
            params.width = (int)(9*screenHeight/10f);
            params.height = (int)(3*(screenHeight - statusBarHeight)/4f);
        }
        dialogWindow.setAttributes(params);
        // Clears the decor view's padding so the content fills the computed window size.
        dialogWindow.getDecorView().setPadding(0,0,0,0);
    }

    private void initView() {
        setContentView(belrenor.castbox.controller.pro.R.layout.dialog_setting_olcr_select_thumbnail);
        mLlContent = (LinearLayout) findViewById(R.id.llContent);
        mTvBtnCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvBtnConfirm = (TextView) findViewById(R.id.textView_confirm);
    }

    private void initCamearThumbnailView() {
        // The null guard limits creation to once per show/stop cycle.
        if (mCameraThumbnailController == null) {
            CameraThumbnailController.Callback cameraThumbnailControllerCallback = new CameraThumbnailController.Callback() {

                @Override
                public void onThumbnailSelect(int cameraPropertyType, CameraDefines.tagIPCCameraListItem _cameraItem,
                        boolean _isChecked) {

                    // Unchecking a thumbnail is recorded as well, with mIsChecked false, so
                    // confirm then takes the dismiss-only path.
                    mCameraPropertyType = cameraPropertyType;
                    mCameraItem = _cameraItem;
                    mIsChecked = _isChecked;
                }

                @Override
                public void onReceiveCameraThumbnail(String uuid, String path) {

                }

                @Override
                public void onReceiveCameraThumbnail(String uuid, Bitmap bitmap) {

                    if (mCameraItem != null && mCameraItem.Uuid.equals(uuid)) {
                        mThumbnailBitmap = bitmap;
                    }
                }

                @Override
                public void onSetCameraResult(final CameraDefines.tagOptionIPCCameraDeviceSetResponse info) {
                    Log.d(TAG, "onSetCameraResult info:" + info);
                    if (mActivity != null && info != null) {
                        // Responses for which isNotify() is true are ignored; only direct replies
                        // update the dialog.
                        if (!info.isNotify()) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int type = info.Type;
                                    if (info.isNotSuccess()) {

                                        // Only Type 2 with SetCameraProperty 1 re-enables confirm;
                                        // any other combination leaves it disabled. A failure
                                        // reports -1 and keeps the dialog open, while success
                                        // dismisses first and then reports 0. The selection fields
                                        // survive the teardown that dismiss triggers, so the
                                        // callback still receives them.
                                        if (info.Type == 2
                                                && info.SetCameraProperty == 1) {
                                            mTvBtnConfirm.setEnabled(true);
                                            if (mCallback != null) {
                                                mCallback.onSetCameraOlcrPropertyResult(
                                                        -1, mCameraItem,
                                                        mThumbnailBitmap, mIsChecked);
                                            }
                                        }
                                    } else {
                                        if (info.Type == 2
                                                && info.SetCameraProperty == 1) {
                                            mTvBtnConfirm.setEnabled(true);
                                            dismiss();
                                            if (mCallback != null) {
                                                mCallback.onSetCameraOlcrPropertyResult(
                                                        0, mCameraItem,
                                                        mThumbnailBitmap, mIsChecked);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }


                @Override
                public void OnCheckedIsNotExist(String uuid) {

                }

                @Override
                public void OnCheckedIsNotExist(List<String> uuids) {

                }

                @Override
                public void JumpToCameraPosition(List<CameraDefines.tagIPCCameraListItem> uuids) {

                }

            };

            // mRefService must already be set through setNetworkService, or null is passed here.
            mCameraThumbnailController = new CameraThumbnailController(mActivity, mRefService,
                    cameraThumbnailControllerCallback);

            CameraThumbnailController.CameraThumbnailViewType cameraThumbnailViewType = null;
            // Property 16 or 1 maps to OlcrTeacher, 32 or 2 to OlcrStudent, and
            // CAMERA_PROPERTY_PUSH (3) also to OlcrTeacher; any other value leaves the view type
            // null for Init.
            if (mCameraOlcrProperty == 16
                    || mCameraOlcrProperty == 1) {
                cameraThumbnailViewType = CameraThumbnailController.CameraThumbnailViewType.OlcrTeacher;
            } else if (mCameraOlcrProperty == 32
                    || mCameraOlcrProperty == 2) {
                cameraThumbnailViewType = CameraThumbnailController.CameraThumbnailViewType.OlcrStudent;
            } else if (mCameraOlcrProperty == CAMERA_PROPERTY_PUSH) {
                cameraThumbnailViewType = CameraThumbnailController.CameraThumbnailViewType.OlcrTeacher;
            }

            // The media-center flag is passed before Init, so it must be set before show.
            mCameraThumbnailController.isMediaCenterClassCamera(mIsMediaCenterClassCamera);
            mCameraThumbnailController.Init(mRefService, cameraThumbnailViewType, 3, 1,
                    mSelectedCameraIDList.size() > 0 ? mSelectedCameraIDList : null);
        }
    }

    private void deInitCameraThumbnailView() {
        if (mCameraThumbnailController != null) {
            // The callback is cleared first so results arriving during or after teardown no longer
            // reach this dialog; the field is nulled so the next show builds a new controller.
            mCameraThumbnailController.setCallback(null);
            mLlContent.removeView(mCameraThumbnailController.getViewGroup());
            mCameraThumbnailController.Uninit();
            mCameraThumbnailController = null;
        }
    }

    private void initEvents() {
        mTvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否是推送摄像头
                if (mCameraOlcrProperty == CAMERA_PROPERTY_PUSH) {
                    if (mIsChecked) {
                        mCallback.onSetPushCameraResult(mCameraItem);
                        dismiss();
                    } else {
                        if (mSelectedCameraIDList.size() > 0) {
                            dismiss();
                        } else {
                            mRefService.showCenterToast(belrenor.castbox.controller.pro.R.string.no_camera);
                        }
                    }
                } else {
                    // Non-push path: a property change is requested only for a checked item with a
                    // non-empty uuid; anything else just closes the dialog without changes.
                    if (mIsChecked && mCameraItem != null && !TextUtils.isEmpty(mCameraItem.Uuid)) {
                        //媒体中心班牌是当前在哪个摄像机的属性
                        if (mIsMediaCenterClassCamera) {
                            // For a media-center camera, a selected type of 1 is sent as 16 and
                            // any other type as 32.
                            if (mCameraPropertyType == 1) {
                                //设置新的老师
                                mCameraThumbnailController.ModifyCameraProperty(
                                        16, mCameraItem, mIsChecked);
                            } else {
                                //设置新的学生
                                mCameraThumbnailController.ModifyCameraProperty(
                                        32, mCameraItem, mIsChecked);
                            }
                        } else {
                            mCameraThumbnailController.ModifyCameraProperty(mCameraPropertyType, mCameraItem,
                                    mIsChecked);
                        }

                        // Blocks a second ModifyCameraProperty while the first is pending;
                        // onSetCameraResult re-enables the button.
                        mTvBtnConfirm.setEnabled(false);
                    } else {
                        dismiss();
                    }
                }
            }
        });
    }

    public void setNetworkService(NetworkService refService) {
        this.mRefService = refService;
    }

    public void setCameraOlcrProperty(int cameraOlcrProperty) {
        this.mCameraOlcrProperty = cameraOlcrProperty;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setSelectedCameraID(String cameraID) {
        // Null or empty IDs are ignored, duplicates are kept, and only calls made before show
        // affect the controller's Init.
        if (!TextUtils.isEmpty(cameraID)) {
            mSelectedCameraIDList.add(cameraID);
        }
    }

    public void isMediaCenterClassCamera(boolean isMediaCenterClassCamera) {
        mIsMediaCenterClassCamera = isMediaCenterClassCamera;
    }

    
    /**
     * onSetCameraOlcrPropertyResult receives 0 on success and -1 on failure, along with the latest
     * selection and the matching thumbnail, which may be null.
     */
    public interface Callback {
        /** 设置摄像头的角色 */
        void onSetCameraOlcrPropertyResult(int result, CameraDefines.tagIPCCameraListItem cameraItem, Bitmap thumbnail,
                boolean checked);

        /** 设置推送摄像头，不需要等待服务器返回成功或者失败 */
        void onSetPushCameraResult(CameraDefines.tagIPCCameraListItem cameraItem);
    }
}
