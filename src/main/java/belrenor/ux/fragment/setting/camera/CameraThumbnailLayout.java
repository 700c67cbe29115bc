/*
 * Shows a grid of camera thumbnails for a settings screen and turns taps, check changes and menu
 * and dialog choices into calls on an owner-supplied EventListener. A constructor inflates the
 * view, builds a CameraThumbnailListAdapter over the shared mList and wires the adapter's events
 * back into this class. The owner then pushes data in through the public on* methods. Each one
 * posts its work to the UI thread, so mList and the grid are only touched there. Thumbnails arrive
 * either as Base64 JPEG text or as bitmaps and are painted straight into the matching grid cell.
 * Which path is taken depends on whether the custom cache or NativeImageLoader is in use.
 */
package belrenor.ux.fragment.setting.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.camera.CameraDefines;
import belrenor.nt.CameraDelegate;
import belrenor.nt.NetworkService;
import belrenor.ux.NativeImageLoader;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.pad.RenameDialog;

/**
 * Holds no camera state of its own beyond mList. Every change a user asks for goes out through
 * mCallback, and results come back through onSetCameraResult and onCameraStoredListChange.
 */
public class CameraThumbnailLayout {
    private static final String TAG = "CameraThumbnailLayout";
    private static final String UUID_PREFIX = "urn:uuid:";
    private List<CameraDefines.tagIPCCameraListItem> mList;
    private Activity mActivity;
    private NetworkService mRefService;
    /**
     * When true, a synthetic "10000" entry is put at the head of the list, and multiple-choice
     * checks send property 8.
     */
    private boolean mIsShowSelfScreenPicture;//是否显示大屏画面
    private boolean mIsShowAutoDirectorPicture;//是否显示远程导播画面
    private boolean mIsShowCameraSubStreamPicture;//是否显示摄像机子码流画面
    /**
     * Only stored and passed to the adapter when the adapter is built. This class does not read it
     * anywhere else.
     */
    private boolean mIsOnlyShowNetCamera;
    /**
     * Zero disables the category filter in onCameraStoredListChange. A non-zero value keeps only
     * items whose CameraSourceCategory equals it. The value is also passed along with every
     * JumpToCameraPosition call.
     */
    private int mCameraCategory;
    /**
     * Declared volatile so that a change made by setIsUseCustomThumbnailCache is visible to
     * onReceiveCameraThumbnail, which reads it before posting to the UI thread. It selects between
     * the adapter's own bitmap cache and NativeImageLoader.
     */
    private volatile boolean mIsUseCustomThumbnailCache;//自定义的缓存
    /**
     * Set only by the view-type constructor; the other two constructors leave it null. It picks
     * which property code a check change sends and which synthetic entries are filtered out.
     */
    private CameraThumbnailController.CameraThumbnailViewType mCameraThumbnailViewType;


    private View mView;
    private GridView mGridView;
    /**
     * Shares mList with this class, so an in-place change to mList is seen by the adapter once it
     * is notified.
     */
    private CameraThumbnailListAdapter mAdapter;

    /**
     * May stay null. Every event handler checks it and then does nothing, so events fired before
     * setCallback are dropped.
     */
    private EventListener mCallback;

    /**
     * The dialogs and the menu are created lazily on first use and then kept. The rename dialog is
     * the exception, since it is rebuilt each time.
     */
    private CameraAuthenticationDialog mCameraAuthenticationDialog;//摄像机重新鉴权弹窗
    private DialogConfirmNotice mDeleteCameraDialog;//删除摄像机弹窗
    private DialogConfirmNotice mRebootCameraDialog;//重启摄像机弹窗
    private RenameDialog mCameraRenameDialog;//输入摄像机名称弹窗
    private CameraMoreMenu mCameraMoreMenu;

    /**
     * 摄像机设置列表相关事件
     */
    public interface EventListener {
        /**
         * Implemented by the owner, which carries out the camera operations. This class only
         * passes on the uuid, source type or item and the chosen value.
         */
        void JumpToCameraPosition(String uuid, int cameraCategory);//跳转到摄像机的预置位
        void ModifyCameraLabel(String uuid, int cameraSourceType, int label);//修改摄像机Label
        void ModifyCameraName(String uuid, int cameraSourceType, String name);//修改摄像机名称
        void ModifyCameraProperty(int property, CameraDefines.tagIPCCameraListItem item, boolean value);//修改摄像机属性
        void ModifyCameraReAuthenticate(String uuid, String userName, String password);//重新认证摄像机
        void DeleteCamera(String uuid, int cameraSourceType);//删除摄像机
        void RebootCamera(String uuid, int cameraSourceType);//重启摄像机
        void OnCheckedIsNotExist(List<String> list);//勾选按钮所对应摄像机的列表
    }

    public enum Type {
        RegainAuthentication,           //重新鉴权摄像机

        ThumbnailClick,                 //点缩略图
        ThumbnailSelect,                //多选框选中

        MoreLabelTeacher,               //更多 标签讲台
        MoreLabelStudent,               //更多 标签学生
        MoreCastScreenSelect,           //更多 投屏选中
        MoreRename,                     //更多 重命名
        MoreDelete,                     //更多 删除
    }


    /**
     * Delegates with isOnlyShowNetCamera false and category 0, so no category filtering takes
     * place and the view type stays null.
     */
    public CameraThumbnailLayout(Activity activity, NetworkService refService, boolean isShowSelfScreenPicture, boolean isShowAutoDirectorPicture, boolean isShowCameraSubStreamPicture) {
        this(activity, refService, isShowSelfScreenPicture, isShowAutoDirectorPicture, isShowCameraSubStreamPicture, false, 0);
    }

    /**
     * The order of setup matters. mList must exist before setupUiHandlers hands it to the adapter,
     * and mView must be inflated before findViewById runs. The adapter must also exist before
     * setupUiEvents registers its listener.
     */
    public CameraThumbnailLayout(Activity activity, NetworkService refService, boolean isShowSelfScreenPicture, boolean isShowAutoDirectorPicture, boolean isShowCameraSubStreamPicture, boolean isOnlyShowNetCamera, int cameraCategory) {
        this.mActivity = activity;
        this.mRefService = refService;
        this.mIsUseCustomThumbnailCache = true;//自定义的缓存
        this.mCameraCategory = cameraCategory;
        this.mIsShowSelfScreenPicture = isShowSelfScreenPicture;
        this.mIsShowAutoDirectorPicture = isShowAutoDirectorPicture;
        this.mIsShowCameraSubStreamPicture = isShowCameraSubStreamPicture;
        this.mIsOnlyShowNetCamera = isOnlyShowNetCamera;
        this.mList = new ArrayList<>();
        setupViewGroup();
        setupUiHandlers();
        setupUiEvents();
        setupStrings();
    }


    /**
     * Same sequence as the category constructor, but it fixes the category at 0 and records a view
     * type. That view type drives the per-page check behaviour and the list filtering.
     */
    public CameraThumbnailLayout(Activity activity,
                                 NetworkService refService,
                                 boolean isShowSelfScreenPicture,
                                 boolean isShowAutoDirectorPicture,
                                 boolean isShowCameraSubStreamPicture,
                                 boolean isOnlyShowNetCamera,
                                 CameraThumbnailController.CameraThumbnailViewType cameraThumbnailViewType) {
        this.mActivity = activity;
        this.mRefService = refService;
        this.mIsUseCustomThumbnailCache = true;//自定义的缓存
        this.mCameraCategory = 0;
        this.mIsShowSelfScreenPicture = isShowSelfScreenPicture;
        this.mIsShowAutoDirectorPicture = isShowAutoDirectorPicture;
        this.mIsShowCameraSubStreamPicture = isShowCameraSubStreamPicture;
        this.mIsOnlyShowNetCamera = isOnlyShowNetCamera;
        this.mCameraThumbnailViewType = cameraThumbnailViewType;
        this.mList = new ArrayList<>();
        setupViewGroup();
        setupUiHandlers();
        setupUiEvents();
        setupStrings();
    }

    /*******Setup ViewGroup************/

    private void setupViewGroup() {
        {
            // The view is inflated with no parent. The caller attaches it wherever it likes, using
            // getViewGroup.
            mView = mActivity.getLayoutInflater().inflate(R.layout.setting_camera_thumbnail_layout, null);
        }
    }

    /*******setup ViewGroup end************/










    /*******Setup UI Handlers************/
    private void setupUiHandlers() {
        {
            mGridView = (GridView) mView.findViewById(R.id.gridView);
            // The adapter gets the display flags, the view type and the very list object held in
            // mList. Later edits to mList therefore reach the grid without copying.
            mAdapter = new CameraThumbnailListAdapter(mActivity,
                    mIsShowSelfScreenPicture,
                    mIsShowAutoDirectorPicture,
                    mIsShowCameraSubStreamPicture,
                    mIsOnlyShowNetCamera,
                    mCameraThumbnailViewType,
                    mList);
            // The adapter is given the same loader callback this class uses, so images it requests
            // are also painted through onBitmapLoaded.
            mAdapter.setNativeImageCallBack(mNativeImageCallBack);
            mGridView.setAdapter(mAdapter);
        }
    }
    /*******setup UI Handlers end************/











    /********* Setup Ui Events************/
    private void setupUiEvents() {
        {
            // Adapter events are mapped to actions here. The result values returned are only what
            // the adapter receives back.
            CameraThumbnailListAdapter.EventListener eventListener = new CameraThumbnailListAdapter.EventListener() {
                @Override
                public boolean onClick(CameraThumbnailListAdapter.Type type, String uuid, View parentView) {
                    boolean result = false;

                    if (mCallback != null) {
                        switch (type) {
                            // Only a plain thumbnail tap is handled by the uuid overload. It asks
                            // the owner to jump to that camera using this layout's category. The
                            // method returns false in every case.
                            case ThumbnailClick: {
                                if (mCallback != null) {
                                    mCallback.JumpToCameraPosition(uuid, mCameraCategory);
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }

                    return result;
                }

                // The item overload needs the full item because the menu and the re-authentication
                // dialog read its uuid, source type, label and name. The "More" anchor view
                // positions the drop-down.
                @Override
                public boolean onClick(CameraThumbnailListAdapter.Type type, CameraDefines.tagIPCCameraListItem item, View parentView) {
                    boolean result = false;

                    if (mCallback != null) {
                        switch (type) {
                            case More: {
                                showMoreMenu(parentView, item);
                                break;
                            }
                            case RegainAuthentication: {
                                showAuthenticateCameraDialog(item);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }

                    return result;
                }

                // Check changes reported by uuid are ignored, and false is returned.
                @Override
                public boolean onCheckedChanged(CameraThumbnailListAdapter.Type type, boolean value, String uuid) {
                    boolean result = false;

                    return result;
                }

                // Turns a check change into a ModifyCameraProperty call whose property code
                // depends on the check kind and the page's view type. It returns true when
                // mCallback is null and for both handled kinds, even if no branch sends anything.
                // Other kinds return false.
                @Override
                public boolean onCheckedChanged(CameraThumbnailListAdapter.Type type, boolean value, CameraDefines.tagIPCCameraListItem item) {
                    boolean result = true;

                    if (mCallback != null) {
                        switch (type) {
                            // On the RecordStrategy page, property 32 is sent and the case ends
                            // there. On any other page, property 8 is sent, but only when the
                            // self-screen picture is shown.
                            case ThumbnailMultipleChoice: {
                                // { 策略摄像头管理页面 设置策略摄像机选中 32
                                if (mCameraThumbnailViewType == CameraThumbnailController.CameraThumbnailViewType.RecordStrategy) {
                                    // 回调修改摄像机的属性
                                    if (mCallback != null) {
                                        mCallback.ModifyCameraProperty(32, item, value);
                                    }
                                    result = true;
                                    break;
                                }
                                // } 策略摄像头管理页面 设置策略摄像机选中 32

                                if (mIsShowSelfScreenPicture) {
                                    if (mCallback != null) {
                                        // On a page that is not RecordStrategy and has the
                                        // self-screen picture hidden, a multiple-choice change
                                        // sends nothing.
                                        mCallback.ModifyCameraProperty(8, item, value);
                                    }
                                }
                                break;
                            }
                            // MicroClass sends 16 and stops. OlcrTeacher sends 1 and OlcrStudent
                            // sends 2. Any other view type, null included, sends nothing.
                            case ThumbnailSingleChoice: {
                                // { 微录播页行为
                                if (mCameraThumbnailViewType == CameraThumbnailController.CameraThumbnailViewType.MicroClass) {
                                    // 回调修改摄像机的属性
                                    if (mCallback != null) {
                                        mCallback.ModifyCameraProperty(16, item, value);
                                    }
                                    result = true;
                                    break;
                                }
                                // } 微录播页行为

                                // { 转播页行为设置老师摄像机
                                if (mCameraThumbnailViewType == CameraThumbnailController.CameraThumbnailViewType.OlcrTeacher) {
                                    // 回调修改摄像机的属性
                                    if (mCallback != null) {
                                        mCallback.ModifyCameraProperty(1, item, value);
                                    }
                                }
                                // } 转播页行为 设置老师摄像机

                                // { 转播页行为 设置学生摄像机
                                if (mCameraThumbnailViewType == CameraThumbnailController.CameraThumbnailViewType.OlcrStudent) {
                                    // 回调修改摄像机的属性
                                    if (mCallback != null) {
                                        mCallback.ModifyCameraProperty(2, item, value);
                                    }
                                }
                                // } 转播页行为 设置学生摄像机
                                break;
                            }
                            default: {
                                result = false;
                                break;
                            }
                        }
                    }
                    return result;
                }

                // Passes the adapter's list of checked uuids straight to the owner, whether
                // mCallback exists or not, and returns false.
                @Override
                public boolean onCheckedIsNotExist(List<String> list) {
                    boolean result = false;

                    if (mCallback != null) {
                        mCallback.OnCheckedIsNotExist(list);
                    }

                    return result;
                }
            };

            mAdapter.setEventListener(eventListener);
        }
    }
    /*******Setup Ui Events end************/





    /*********Functions*************/

    private void setupStrings() {

    }

    /**
     * 通过传入的uuid获取摄像机对象
     *
     * @return
     */
    private CameraDefines.tagIPCCameraListItem getBindCameraDevice(String uuid) {
        // Returns the first item whose Uuid equals the given one and skips null entries. A null
        // uuid or a missing match yields null.
        if(uuid == null) {
            Log.e(TAG,"getBindCameraDevice uuid==null");
            return null;
        }

        CameraDefines.tagIPCCameraListItem item = null;

        boolean isFind = false;
        for (int index = 0; index < mList.size(); index++) {
            CameraDefines.tagIPCCameraListItem cameraListItem = mList.get(index);
            if (null != cameraListItem && uuid.equals(cameraListItem.Uuid)) {
                isFind = true;
                item = cameraListItem;
                break;
            }
        }

        if(!isFind) {
            Log.e(TAG,"getBindCameraDevice uuid:"+uuid+" not find");
        } else {
            Log.e(TAG,"getBindCameraDevice uuid:"+uuid+" find device:"+item);
        }

        return item;
    }



    /**
     * 功能：显示更多菜单
     *
     * @param view
     * @param item
     */
    private void showMoreMenu(View view, CameraDefines.tagIPCCameraListItem item) {
        // The listener is replaced on every call so that its handlers capture this item. Without
        // that, a reused menu would act on the camera it was first opened for.
        Log.d(TAG,"showMoreMenu item"+":"+item);
        if(mCameraMoreMenu == null) {
            mCameraMoreMenu = new CameraMoreMenu(mActivity);
        }
        if (mCameraMoreMenu != null) {
            mCameraMoreMenu.setEventListener(new CameraMoreMenu.EventListener() {
                @Override
                public boolean onClick(CameraMoreMenu.Type type) {
                    boolean result = true;
                    if (mCallback != null) {
                        switch (type) {
                            // Menu labels map to the codes stored in item.Label: Idle sends 0,
                            // Teacher sends 1 and Student sends 2. These are the same codes read
                            // below to preselect the menu entry.
                            case Label_Idle: {
                                if (mCallback != null) {
                                    mCallback.ModifyCameraLabel(item.Uuid, item.CameraSourceType, 0);
                                }
                                result = true;
                                break;
                            }
                            case Label_Teacher: {
                                if (mCallback != null) {
                                    mCallback.ModifyCameraLabel(item.Uuid, item.CameraSourceType, 1);
                                }
                                result = true;
                                break;
                            }
                            case Label_Student: {
                                if (mCallback != null) {
                                    mCallback.ModifyCameraLabel(item.Uuid, item.CameraSourceType, 2);
                                }
                                result = true;
                                break;
                            }
                            case Rename:
                                showRenameCameraDialog(item);
                                result = true;
                                break;
                            case Delete:
                                showDeleteCameraDialog(item);
                                result = true;
                                break;
                            case Reboot:
                                showRebootCameraDialog(item);
                                result = true;
                                break;
                            default: {
                                result = false;
                                break;
                            }

                        }
                    }
                    return result;
                }

                @Override
                public boolean onCheckedChanged(CameraMoreMenu.Type type, boolean isChecked) {
                    boolean result = true;
                    if (mCallback != null) {
                        switch (type) {
                            case Cast_Screen_Select:
                                if (mCallback != null) {
                                    mCallback.ModifyCameraProperty(4, item, isChecked);
                                }
                                result = true;
                                break;
                            default: {
                                result = false;
                                break;
                            }
                        }
                    }
                    return result;
                }
            });
        }

        // Rename is offered only for CameraSourceType 0. Reboot is offered only when CameraUtils
        // reports the property as a screen-cast box.
        boolean canRename = item.CameraSourceType == 0;
        boolean canReboot = CameraUtils.IsScreenCastCamera(item.CameraProperty);//是否为投屏盒

        int temIndex;
        // Converts the item's Label into the menu's LabelCheckType ordinal; for example, label 2
        // becomes the Label_Student ordinal. Any other label returns early, so the menu is not
        // shown, although its listener has already been replaced.
        switch (item.Label) {
            case 0: {
                temIndex = CameraMoreMenu.LabelCheckType.Idle.ordinal();
                break;
            }
            case 1: {
                temIndex = CameraMoreMenu.LabelCheckType.Label_Teacher.ordinal();
                break;
            }
            case 2: {
                temIndex = CameraMoreMenu.LabelCheckType.Label_Student.ordinal();
                break;
            }
            default: {
                // 未知标签不显示菜单
                return;
            }
        }

        // An item counts as a guest when its Uuid starts with "urn:uuid:"; a null Uuid is not a
        // guest.
        boolean isGuest = item.Uuid != null && item.Uuid.startsWith(UUID_PREFIX);

        mCameraMoreMenu.showAsDropDown(view, canRename, canReboot, temIndex, isGuest);
    }

    /**
     * 功能：显示重新鉴权对话框
     *
     * @param item
     */
    private void showAuthenticateCameraDialog(CameraDefines.tagIPCCameraListItem item) {
        // Dismisses any dialog still open and then reuses the same instance. The callback is set
        // again so that confirm sends this item's uuid.
        if (mCameraAuthenticationDialog != null) {
            mCameraAuthenticationDialog.dismiss();
        }
        if (mCameraAuthenticationDialog == null) {
            mCameraAuthenticationDialog = new CameraAuthenticationDialog(mActivity);
        }
        mCameraAuthenticationDialog.setDialogCallback(new CameraAuthenticationDialog.DialogCallback() {
            @Override
            public void onConfirm(String userName, String password) {
                Log.v(TAG, "ccc 鉴权摄像机 click confirm ");
                if (mCallback != null) {
                    mCallback.ModifyCameraReAuthenticate(item.Uuid, userName, password);
                }
            }

            @Override
            public void onCancel() {
                Log.v(TAG, "ccc 鉴权摄像机 click cancel ");
            }
        });
        // Back presses and outside touches are disabled, so the dialog closes only through its own
        // buttons. It also closes when onSetCameraResult dismisses it after a successful
        // re-authentication.
        mCameraAuthenticationDialog.setCancelable(false);
        mCameraAuthenticationDialog.setCanceledOnTouchOutside(false);
        mCameraAuthenticationDialog.show();
        // The title is the device name of the camera being re-authenticated.
        mCameraAuthenticationDialog.setMyTitle(item.DeviceName);
    }

    /**
     * 功能：显示输入摄像机名称对话框
     *
     * @param item
     */
    private void showRenameCameraDialog(CameraDefines.tagIPCCameraListItem item) {
        // 存在自定义的重命名弹窗 就销毁它
        if (mCameraRenameDialog != null) {
            // RenameDialog takes its callback only in its constructor. Rebuilding it each time is
            // what lets confirm rename the camera chosen now, not the one the dialog was first
            // built for.
            mCameraRenameDialog.dismiss();// 销毁
            mCameraRenameDialog = null;// 空指针
        }

        if (mCameraRenameDialog == null) {
            mCameraRenameDialog = new RenameDialog(mActivity,
                    R.style.dialog_ios_style,
                    new RenameDialog.DialogCallback() {
                        @Override
                        public void onConfirm(String newName) {
                            Log.v(TAG, "ccc 重命名摄像机 click confirm ,item:" + item);
                            if (mCallback != null) {
                                mCallback.ModifyCameraName(item.Uuid, item.CameraSourceType, newName);
                            }
                        }
                    });
        }
        mCameraRenameDialog.setCancelable(false);
        mCameraRenameDialog.setCanceledOnTouchOutside(false);
        mCameraRenameDialog.show();
        mCameraRenameDialog.setCustomTitle(mActivity.getResources().getString(R.string.please_input_camera_name));
        // Fills the input with the current name so the user edits it instead of starting from
        // empty.
        mCameraRenameDialog.setOldName(item.DeviceName);

    }

    /**
     * 功能：显示删除摄像机对话框
     *
     * @param item
     */
    private void showDeleteCameraDialog(CameraDefines.tagIPCCameraListItem item) {
        // Reuses the dialog like the re-authentication dialog does. Resetting the callback makes
        // confirm delete this item's uuid and source type.
        if (mDeleteCameraDialog != null) {
            mDeleteCameraDialog.dismiss();
        }
        if (mDeleteCameraDialog == null) {
            mDeleteCameraDialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
        }
        mDeleteCameraDialog.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                Log.v(TAG, "ccc 删除摄像机 click confirm ");
                if (mCallback != null) {
                    mCallback.DeleteCamera(item.Uuid, item.CameraSourceType);
                }
            }
        });
        mDeleteCameraDialog.setCancelable(false);
        mDeleteCameraDialog.setCanceledOnTouchOutside(false);
        mDeleteCameraDialog.show();
        mDeleteCameraDialog.setCustomTitle(mActivity.getString(R.string.delete_telecamera));
        mDeleteCameraDialog.setCustomNotice(mActivity.getString(R.string.delete_position));
    }

    /**
     * 功能：显示重启摄像机对话框
     *
     * @param item
     */
    private void showRebootCameraDialog(CameraDefines.tagIPCCameraListItem item) {
        // Same reuse pattern as delete. Confirm asks the owner to reboot this camera.
        if (mRebootCameraDialog != null) {
            mRebootCameraDialog.dismiss();
        }
        if (mRebootCameraDialog == null) {
            mRebootCameraDialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
        }
        mRebootCameraDialog.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                if (mCallback != null) {
                    mCallback.RebootCamera(item.Uuid, item.CameraSourceType);
                }
            }
        });
        mRebootCameraDialog.setCancelable(false);
        mRebootCameraDialog.setCanceledOnTouchOutside(false);
        mRebootCameraDialog.show();
        mRebootCameraDialog.setCustomTitle(mActivity.getString(R.string.reboot_telecamera));
        mRebootCameraDialog.setCustomNotice(mActivity.getString(R.string.reboot_telecamera_name));
    }

    /**
     * Should be called when the layout is discarded, so cached thumbnails and pending decode
     * requests are released.
     */
    public void deInit() {
        // 清除图片缓存
        clearThumbnailCache();
    }

    /**
     * 清除所有的摄像机图片缓存区域
     */
    private void clearThumbnailCache() {

        // With the custom cache, the adapter owns the bitmaps. Otherwise the shared
        // NativeImageLoader entries and pending decode requests are removed for each uuid
        // currently in mList. That means this must run before mList is cleared.
        if (mIsUseCustomThumbnailCache) {
            // 自定义的缓存
            if (mAdapter != null) {
                mAdapter.clearThumbnailCache();
            }
        } else {
            // 默认缓存
            NativeImageLoader nativeImageLoader = NativeImageLoader.getInstance();
            for (CameraDefines.tagIPCCameraListItem item : mList) {
                Log.v(TAG,"删除摄像机缩图和请求 "+item.Uuid);
                nativeImageLoader.delete(item.Uuid);
                nativeImageLoader.deleteRequest(item.Uuid);
            }
        }
    }

    /**********************自定义的摄像头缓存*********************/

    /**
     * 设置是否使用自定义的缩图缓存
     */
    public void setIsUseCustomThumbnailCache(boolean value) {
        // Both this flag and the adapter's copy are updated, since they decide separately which
        // path thumbnails take. Call this only after construction, because it uses mAdapter.
        mIsUseCustomThumbnailCache = value;
        mAdapter.setIsUseCustomThumbnailCache(value);
    }


    /*********功能接口**********/

    public void setCallback(EventListener callback) {
        mCallback = callback;
    }

    /**
     * These setters forward directly to the grid or adapter and may be called at any time after
     * construction.
     */
    public void setNumColumns(int number) {
        mGridView.setNumColumns(number);
    }

    public void setMaxSelectNumber(int number) {
        mAdapter.setMaxSelectNumber(number);
    }

    public void setSelectPositions(List<String> list) {
        mAdapter.setSelectPositions(list);
    }

    public Bitmap getThumbnailBitmap(String uuId) {
        return mAdapter.getThumbnailBitmap(uuId);
    }

    public View getViewGroup() {
        return mView;
    }

    /**
     * 功能接口：收到摄像机缩略图
     *
     * @param uuid      (UUID)设备UUID
     * @param jpegData  (string)摄像机缩略图，BASE64编码
     */
    public void onReceiveCameraThumbnail(final String uuid, final String jpegData) {
        // Returns early when there is no activity to post to or no uuid to match.
        if (mActivity == null || uuid == null) {
            Log.v(TAG, "onReceiveCameraThumbnail 11  uuid:" + uuid + ",mActivity==null");

            return;
        }

        // In custom-cache mode the Base64 text is decoded on the calling thread, before posting,
        // so the UI thread only assigns the bitmap. In loader mode no decode happens here.
        final Bitmap bitmap = mIsUseCustomThumbnailCache ? Common.decodeBase64(jpegData) : null;

        // A payload that does not decode to a bitmap is dropped. No list entry is touched.
        if (mIsUseCustomThumbnailCache && bitmap == null) {
            Log.e(TAG, "onReceiveCameraThumbnail 11  jpegData cast to null bitmap exit");
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first item whose uuid matches and whose Status is 0 is updated. For any
                // other status, the thumbnail is ignored.
                for (CameraDefines.tagIPCCameraListItem item : mList) {
                    if (uuid.equals(item.Uuid) && item.Status == 0) {
                        // The custom path paints the visible cell at once and hands the bitmap to
                        // the adapter, so the cell shows it again when it is recycled.
                        if (mIsUseCustomThumbnailCache) {
                            onBitmapLoaded(uuid, bitmap);
                            mAdapter.onUpdateThumbnail(uuid, bitmap);
                        } else {
                            // The loader path keeps the raw text on the item and decodes
                            // asynchronously. When that finishes, mNativeImageCallBack paints the
                            // cell under this uuid.
                            item.JpegData = jpegData;
                            NativeImageLoader.getInstance().requestDecodeBase64(uuid, jpegData, mNativeImageCallBack);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * 功能接口：收到摄像机缩略图
     *
     * @param uuid   (UUID)设备UUID
     * @param bitmap (bitmap)摄像机缩略图
     */
    public void onReceiveCameraThumbnail(final String uuid, final Bitmap bitmap) {
        // Same matching rule as the Base64 overload, but the bitmap is used as given, with no
        // decoding or null check before posting.
        if (mActivity == null || uuid == null) {
            Log.v(TAG, "onReceiveCameraThumbnail 22  uuid:" + uuid + ",mActivity==null");
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CameraDefines.tagIPCCameraListItem item : mList) {
                    if (uuid.equals(item.Uuid) && item.Status == 0) {
                        onBitmapLoaded(uuid, bitmap);
                        mAdapter.onUpdateThumbnail(uuid, bitmap);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 功能接口：摄像机设备状态发生变化
     *
     * @param list  (object)摄像机设备列表
     */
    public void onCameraStoredListChange(final List<CameraDefines.tagIPCCameraListItem> list) {
        // Rebuilds mList on the UI thread from the new device list, then hands it to the adapter.
        // Nothing happens without an activity.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 摄像机 list 发生变化之前 先删除缩图缓存图片

                    if (!mIsUseCustomThumbnailCache) {
                        // In loader mode, old thumbnails are purged while mList still holds the
                        // previous uuids. Once the list is cleared, there would be nothing left to
                        // purge.
                        clearThumbnailCache();
                    }

                    mList.clear();

                    // The synthetic entries go first. The big-screen entry comes before the
                    // auto-director entry, and the received devices follow.
                    CameraDefines.tagIPCCameraListItem bigScreenPictureItem = buildBigScreenPictureItem();
                    if (bigScreenPictureItem != null) {
                        mList.add(bigScreenPictureItem);
                    }
                    CameraDefines.tagIPCCameraListItem autoDirectorPictureItem = buildAutoDirectorPictureItem(list);
                    if (autoDirectorPictureItem != null) {
                        mList.add(autoDirectorPictureItem);
                    }

                    // A null device list leaves only the big-screen entry.
                    // buildAutoDirectorPictureItem returns null for a null list.
                    if (list != null) {
                        mList.addAll(list);

                        // An Iterator is used so that entries can be removed while walking the
                        // list. A for-each loop would throw ConcurrentModificationException here.
                        Iterator<CameraDefines.tagIPCCameraListItem> iterator = mList.iterator();

                        while (iterator.hasNext()) {
                            CameraDefines.tagIPCCameraListItem item = iterator.next();
                            // With a non-zero category, auto-director track cameras are dropped
                            // first, then every item from another category. For example, with
                            // category 1, an item of category 2 is removed. An item of category 1
                            // is removed too when it is not a host camera and sub-streams are
                            // hidden.
                            if (mCameraCategory != 0) {//不显示全部摄像机
                                if (CameraUtils.isAutoDirectorTrackCamera(item.Uuid)) {
                                    iterator.remove();
                                    continue;
                                }
                                if (item.CameraSourceCategory != mCameraCategory) {
                                    iterator.remove();
                                } else if (!mIsShowCameraSubStreamPicture && !CameraUtils.IsHostCameraDevice(item.Uuid)) {//不是主码流摄像机
                                    iterator.remove();
                                }
                            }

                            // The MicroClass page removes the synthetic big-screen entry, "10000",
                            // so only cameras remain.
                            if (mCameraThumbnailViewType == CameraThumbnailController.CameraThumbnailViewType.MicroClass) {
                                // 微录播摄像机标签页 只显示摄像机
                                if (item.Uuid.equals("10000")) {
                                    iterator.remove();
                                }
                            }

                            // The RecordStrategy page removes the synthetic auto-director entry,
                            // "20000", as well as the entries whose uuid is "100" or "101".
                            if (mCameraThumbnailViewType == CameraThumbnailController.CameraThumbnailViewType.RecordStrategy) {
                                // 策略摄像头管理标签页 只显示摄像机
                                if (item.Uuid.equals("20000")) {
                                    iterator.remove();
                                }
                                if (item.Uuid.equals("100") || item.Uuid.equals("101")) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    // mList is passed to the adapter once more after the in-place rebuild, so the
                    // adapter refreshes from the new contents.
                    mAdapter.setList(mList);
                }
            });
        } else {
            Log.v(TAG, "onCameraStoredListChange ,mActivity==null");
        }
    }

    /**
     * 功能接口：摄像机设置回执
     *
     * @param info  (object)摄像机设置回执
     */
    public void onSetCameraResult(final CameraDefines.tagOptionIPCCameraDeviceSetResponse info) {
        // Interprets the device's reply to a settings change on the UI thread. It shows toasts or
        // updates the re-authentication dialog, depending on Type and on whether both credentials
        // were set.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The error text comes from CameraDelegate for info.Result and is shared by
                    // every failure branch that shows text.
                    if (info.isNotSuccess()) {
                        // 设置失败
                        String resultText = CameraDelegate.getErrText(mActivity, info.Result);
                        // Type 2 with both SetPassword and SetUserName equal to 1 is the
                        // re-authentication reply. It is shown only if that dialog is still
                        // visible; otherwise the reply is ignored.
                        if (info.Type == 2) {
                            if (info.SetPassword == 1 && info.SetUserName == 1) {
                                // 重新鉴权摄像机
                                if (mCameraAuthenticationDialog != null && mCameraAuthenticationDialog.isShowing()) {
                                    boolean haveResult = true;
                                    // Result codes 202, 203 and 205 are reported only inside the
                                    // dialog, with haveResult true. Any other code is also shown
                                    // as a toast and passes haveResult false.
                                    if (info.Result != 202 && info.Result != 203 && info.Result != 205) {
                                        mRefService.showToast(resultText);
                                        haveResult = false;
                                    }
                                    mCameraAuthenticationDialog.setResult(resultText, haveResult);
                                }
                            } else {
                                mRefService.showToast(resultText);
                            }
                        } else if (info.Type == 3) {
                            // Type 3 failures show a fixed message instead of the server's error
                            // text. Failures of other types show nothing.
                            mRefService.showToast(R.string.delete_faild);
                        }
                    } else {
                        // 设置成功
                        if (info.Type == 2) {
                            // A successful re-authentication closes the dialog. Other successful
                            // replies need no UI change here.
                            if (info.SetPassword == 1 && info.SetUserName == 1) {
                                // 重新鉴权摄像机成功，关闭对话框
                                if (mCameraAuthenticationDialog != null) {
                                    mCameraAuthenticationDialog.dismiss();
                                }
                            }
                        }
                    }
                }
            });
        } else {
            Log.v(TAG, "onCameraStoredListChange ,mActivity==null");
        }
    }

    /**
     * Used after the owner changes item fields in place. Posting to the UI thread keeps adapter
     * notification on the thread that draws the grid.
     */
    public void onDataUpdate() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            Log.v(TAG, "onDataUpdate ,mActivity==null");
        }
    }

    /**
     * NativeImageLoader reports the key it was given as path. That key is the camera uuid in
     * requestDecodeBase64, so it can be used directly to find the cell.
     */
    private NativeImageLoader.NativeImageCallBack mNativeImageCallBack = new NativeImageLoader.NativeImageCallBack() {
        @Override
        public void onImageLoader(Bitmap bitmap, String path, int sampleSize) {
            onBitmapLoaded(path, bitmap);
        }
    };

    /**
     * Paints a bitmap into the visible cell for a uuid without rebinding the adapter. Cells
     * scrolled out of view, or not yet created, are skipped and only logged.
     */
    private void onBitmapLoaded(String uuid, Bitmap bitmap) {
        // Relies on the adapter tagging each cell's view with its camera uuid. A cell with another
        // tag is never found.
        View view = mGridView.findViewWithTag(uuid);
        // The thumbnail image is the ivRatioThumbnail child of the tagged cell. A null bitmap
        // leaves the current image in place.
        ImageView imageView = view != null ? (ImageView) view.findViewById(R.id.ivRatioThumbnail) : null;

        if (imageView != null) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                Log.v(TAG, "onBitmapLoaded  uuid:" + uuid + ",bitmap==null");
            }
        } else {
            Log.v(TAG, "onBitmapLoaded  uuid:" + uuid + "," + "没有找到imageView");
        }
    }

    /**
     * Builds the synthetic "10000" entry named from big_screen_picture. Only its Uuid and
     * DeviceName are set; all other fields keep their defaults.
     */
    private CameraDefines.tagIPCCameraListItem buildBigScreenPictureItem() {
        if (mIsShowSelfScreenPicture) {
            CameraDefines.tagIPCCameraListItem item = new CameraDefines.tagIPCCameraListItem();

            item.Uuid = "10000";
            item.DeviceName = mActivity.getString(R.string.big_screen_picture);

            return item;
        }

        return null;
    }

    /**
     * Returns the synthetic "20000" entry only when the flag is on and the list holds a camera
     * with CameraSourceCategory 2. For example, categories [1, 2] produce the entry, while [1, 3]
     * do not.
     */
    private CameraDefines.tagIPCCameraListItem buildAutoDirectorPictureItem(List<CameraDefines.tagIPCCameraListItem> list) {
        if (list == null) {
            return null;
        }

        if (!mIsShowAutoDirectorPicture) {
            return null;
        }

        boolean hasDirectorCamera = false;
        for (CameraDefines.tagIPCCameraListItem tempItem : list) {
            if (tempItem.CameraSourceCategory == 2) {
                hasDirectorCamera = true;
                break;
            }
        }

        if (mIsShowAutoDirectorPicture && hasDirectorCamera) {
            CameraDefines.tagIPCCameraListItem item = new CameraDefines.tagIPCCameraListItem();

            item.Uuid = "20000";
            item.DeviceName = mActivity.getString(R.string.auto_director_picture);

            return item;
        }

        return null;
    }

}
