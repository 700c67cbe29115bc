/*
 * Lists network-discovered cameras that can be bound to one camera position category and lets the
 * user bind one or add an RTSP camera; the category comes from the fragment arguments. On resume,
 * and when the login signal carries false, it asks the presenter for a discovery. The discovery
 * slot holds results back until the search animation has run at least 2.8 s. freshData then
 * filters and sorts the list through preProcessCameraDiscoveredList and the comparator, and the
 * grid adapter redraws. Tapping a camera of source type 0 opens an authentication dialog; other
 * types are added at once. The set-response slot sends errors to that dialog or, on a Type 1
 * success, requests the stored devices and pops the page once.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines;
import belrenor.model.camera.CameraDefines.tagIPCCameraListItem;
import belrenor.nt.CameraDelegate;
import belrenor.nt.NetworkService;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.ux.AddRtspCameraDialog;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.fragment.setting.camera.CameraAuthenticationDialog;
import belrenor.ux.pad.AlertDialogCameraChangeBindingGoup;
import belrenor.ux.sdkview.BaseCameraFragment;

public class SelectClassifiedCameraFragment extends BaseCameraFragment {
    /**
     * Log tag,Log的标识
     */
    private static final String TAG = "SelectClassifiedCameraFragment";



    /**
     * Assigned in onServiceConnected and null before that. sendCameraAddRequest does nothing while
     * it is null, and the slots use it to show toasts.
     */
    protected NetworkService mRefService;
    /**
     * @Field:mIvReturn
     * @param:返回键
     */
    private ImageView mIvReturn;

    /**
     * SourceCategory：0 指示没有此项分类，1 实物移动摄像机机位，2 实物跟踪摄像机机位
     */
    public static final String KEY_CAMERA_CATEGORY = "camera_category";
    /**
     * Volatile because both the slot methods and the UI-thread runnables read it. 0 or any value
     * other than 1 or 2 makes preProcessCameraDiscoveredList remove every camera, so the grid
     * stays empty.
     */
    private volatile int mCameraSourceCategory;//摄像机分组的分类
    /**
     * GridView分组
     */
    private GridView mGridViewClassifiedCamera;
    /**
     * GridView分组_Adapter
     */
    private IPCCameraClassifyGridAdapter mAdapterClassifiedCamera;
    /**
     * One list instance, shared with the grid adapter for the page's whole life; freshData clears
     * and refills it in place so the adapter sees the change after notifyDataSetChanged.
     */
    private List<CameraDefines.tagIPCCameraListItem> mIPCCameraList;//待展示的摄像头列表

    private LottieAnimationView mSearchAnimationIv;//摄像头无内容时的搜索的动画

    private LinearLayout mSearchAnimationLayout;//摄像头无内容时的 显示整个view

    private TextView mTvAddRtspCamera;//添加rtsp 的按钮

    private static final long MINANIMATIONRUNINMS = 2800;//动画不小于2.8s
    /**
     * Baseline for the 2.8 s minimum. It is set when the animation first starts in setupUiHandlers
     * and reset to the response time whenever a delayed refresh is scheduled.
     */
    private long mAnimationCurrentTime;//请求动画时间

    private AlertDialogCameraChangeBindingGoup mChangeCameraBindingGroupAlertDialog;//设置机位的弹框
    private String mChangeCameraBindingAlertStr;//弹框上文字
    private String mNormalCamera;//弹框上文字: 实物移动摄像机机位
    private String mTrackCamera;//弹框上文字: 实物跟踪摄像机机位
    private Comparator<CameraDefines.tagIPCCameraListItem> mComparator;

    /**
     * Set on every grid tap and read later by sendCameraAddRequest, by the dialog callbacks and by
     * the discovery slot's Uuid check, so it always refers to the most recently tapped camera.
     */
    private tagIPCCameraListItem mTagIPCCameraListItem;//待操作的摄像头对象
    /**
     * 授权摄像机dialog
     */
    private CameraAuthenticationDialog mCameraAuthenticationDialog;

    /**
     * Created false in onCreate and flipped to true by the first successful Type 1 set response;
     * after that, later successes no longer pop the page.
     */
    private AtomicBoolean mbPop;//控制页面的销毁操作，只会出现一次


    /**
     * The constructor argument is not stored; the category is read only from the arguments bundle
     * in onCreate.
     */
    public SelectClassifiedCameraFragment(int cameraSourceCategory) {
    }

    public SelectClassifiedCameraFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // With no arguments, or no "camera_category" key, the category is 0, and every discovered
        // camera is then filtered out.
        mCameraSourceCategory = arguments != null ? arguments.getInt("camera_category", 0) : 0;
        //控制页面的销毁操作，只会出现一次
        mbPop = new AtomicBoolean(false);
        //List排序 保证 类型为0的摄像机在列表最底下
        mComparator = new Comparator<tagIPCCameraListItem>() {
            @Override
            public int compare(tagIPCCameraListItem lhs, tagIPCCameraListItem rhs) {
                if (lhs.CameraSourceType > rhs.CameraSourceType) {
                    if (rhs.CameraSourceType == 0) {//rhs的类型为0，则lhs 比rhs 小
                        return -1;
                    } else {
                        return 0;
                    }
                }
                if (lhs.CameraSourceType < rhs.CameraSourceType) {
                    if (lhs.CameraSourceType == 0) {//lhs的类型为0，则lhs 比rhs 大
                        return 1;
                    } else {
                        return 0;
                    }
                }
                return 0;
            }
        };


        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupViewGroup() {
        // Inflated without a parent view, so the root layout parameters in the XML are not applied
        // by the inflater.
        mView = mFlater.inflate(R.layout.select_classified_camera_fragment, null);
    }

    @Override
    public void setupUiHandlers() {
        // The list is created before the adapter so the adapter wraps this same instance, which
        // freshData later mutates.
        mIPCCameraList = new ArrayList<>();
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
        mGridViewClassifiedCamera = (GridView) mView.findViewById(R.id.classified_camera_gridView);

        mAdapterClassifiedCamera = new IPCCameraClassifyGridAdapter(mActivity, mIPCCameraList);
        mGridViewClassifiedCamera.setAdapter(mAdapterClassifiedCamera);

        mSearchAnimationIv = (LottieAnimationView) mView.findViewById(R.id.animation_view);
        mSearchAnimationLayout = (LinearLayout) mView.findViewById(R.id.ll_animation);
        // The search animation runs from the moment the views exist, and the timestamp taken next
        // anchors the 2.8 s minimum that the discovery slot enforces.
        startAnima();
        mAnimationCurrentTime = System.currentTimeMillis();
        mTvAddRtspCamera = mView.findViewById(R.id.tv_add_rtsp_camera);
        mTvAddRtspCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddRtspCameraDialog();
            }
        });
    }

    /**
     * A new dialog is built on each click. Confirm forwards the page category with the entered
     * account, password and url to the presenter, and slotAddRtspCameraResponse handles the reply.
     */
    private void showAddRtspCameraDialog() {
        AddRtspCameraDialog addRtspCameraDialog = new AddRtspCameraDialog(mActivity, R.style.dialog_ios_style);
        addRtspCameraDialog.setDialogCallback(new AddRtspCameraDialog.DialogCallback() {
            @Override
            public void onConfirm(String account, String password, String url) {
                if (getPresenter() != null) {
                    getPresenter().sendAddRtspCameraRequest(mCameraSourceCategory, account, password, url);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        addRtspCameraDialog.show();
    }

    @Override
    public void setupUiEvents() {
//			监听 标题栏左箭头，backStack
        mIvReturn.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // Leaves the page through the fragment back stack; no state is saved.
                getFragmentManager().popBackStack();
            }
        });
        //监听 GridView 中某个item的单击事件
        mGridViewClassifiedCamera.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is kept in a field because the authentication callback and the
                // response slots act on it later, not on this position.
                mTagIPCCameraListItem = (tagIPCCameraListItem) mAdapterClassifiedCamera.getItem(position);
                LogUtils.d("mTagIPCCameraListItem.SourceType=" + mTagIPCCameraListItem.CameraSourceType
                        + ",mTagIPCCameraListItem.CameraProperty:" + mTagIPCCameraListItem.CameraProperty
                        + ", mCameraSourceCategory:" + mCameraSourceCategory);

                if (mTagIPCCameraListItem != null) {
                    int tempMCameraSourceCategory = mTagIPCCameraListItem.CameraSourceCategory;
                    // Type 0 cameras need credentials first, so the dialog's confirm supplies
                    // params and url. Other types go straight to sendCameraAddRequest with both
                    // null.
                    if (mTagIPCCameraListItem.CameraSourceType == 0) { //类型为0的摄像机需要先鉴权
                        showAuthenticateCameraDialog(mTagIPCCameraListItem);
                    } else { //其他类型的摄像机，可以直接设置摄像机
                        sendCameraAddRequest(null, null);
                    }
                }


            }
        });


    }

    @Override
    public void setupStrings() {
        mChangeCameraBindingAlertStr = mActivity.getString(R.string.change_camera_binding_group);
        mNormalCamera = mActivity.getString(R.string.normal_camera);
        mTrackCamera = mActivity.getString(R.string.tracking_camera);
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void onServiceConnected(Service s) {
        // The service is cast without a check, so it must be a NetworkService.
        mRefService = (NetworkService) s;
        if (getPresenter() != null) {
            getPresenter().getDiscoveredDevicesNotify();
        }
        //用来监听当前课堂是否登陆， 或者登陆后重登陆了
        CustomSignalBus.get().getLoggedSuccess().connect(this, "slotLoggedSuccess");
    }

    @Override
    public void onServiceDisconnecting() {
        CustomSignalBus.get().removeOwner(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the page starts a fresh discovery.
        loadData();
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed and the animation stopped before super.onDestroy. The bus
        // owner is also removed so slotLoggedSuccess is not invoked on a destroyed page.
        if (mCameraAuthenticationDialog != null) {
            mCameraAuthenticationDialog.dismiss();
        }

        if (mChangeCameraBindingGroupAlertDialog != null) {
            mChangeCameraBindingGroupAlertDialog.dismiss();
        }
        stopAnima();
        onServiceDisconnecting();
        super.onDestroy();
    }

    /**
     * 发送绑定摄像机命令
     *
     * @param params    密码  为空则不校验密码
     * @param cameraUrl 地址   为空则不校验密码
     */
    private void sendCameraAddRequest(String params, String cameraUrl) {
        if (mTagIPCCameraListItem != null && mRefService != null) {
            if (mTagIPCCameraListItem.CameraSourceType == 0) {//网络摄像机
                if (getPresenter() != null) {
                    getPresenter().sendNetCameraAdd(mTagIPCCameraListItem.Uuid, mCameraSourceCategory, params, cameraUrl);
                }
            } else { //实物摄像机
                if (getPresenter() != null) {
                    getPresenter().sendCameraAdd(mTagIPCCameraListItem.Uuid, mTagIPCCameraListItem.CameraSourceType, mCameraSourceCategory);
                }

            }
        }
    }

    /**
     * 改变摄像头的弹框
     */
    private void showChangeCameraBindingAlertDialog() {
        if (mChangeCameraBindingGroupAlertDialog == null) {
            mChangeCameraBindingGroupAlertDialog = new AlertDialogCameraChangeBindingGoup(mActivity, R.style.dialog_ios_style);
            mChangeCameraBindingGroupAlertDialog.setDialogCallback(new AlertDialogCameraChangeBindingGoup.CustomAlertDialogCallback() {
                @Override
                public void onConfirm() {
                    if (null != mTagIPCCameraListItem)
                        if (mTagIPCCameraListItem.CameraSourceType == 0) { //类型为0的摄像机需要先鉴权
                            showAuthenticateCameraDialog(mTagIPCCameraListItem);
                        } else { //其他类型的摄像机，可以直接设置摄像机
                            sendCameraAddRequest(null, null);
                        }
                }

                @Override
                public void onCancel() {

                }
            });
        }

        final String dialogTitle;
        String dialogContent = "";

        if (mTagIPCCameraListItem != null) {
            dialogTitle = mTagIPCCameraListItem.DeviceName;
            String fromCategory = "";
            // Categories other than 1 or 2 leave an empty string. For example, a camera in
            // category 1 shown on a category 2 page formats the template with the normal-camera
            // text followed by the tracking-camera text.
            switch (mTagIPCCameraListItem.CameraSourceCategory) {
                case 1:
                    fromCategory = mNormalCamera;
                    break;
                case 2:
                    fromCategory = mTrackCamera;
                    break;
                default:
                    break;
            }

            String toCategory = "";
            switch (mCameraSourceCategory) {
                case 1:
                    toCategory = mNormalCamera;
                    break;
                case 2:
                    toCategory = mTrackCamera;
                    break;
                default:
                    break;
            }

            dialogContent = String.format(mChangeCameraBindingAlertStr, fromCategory, toCategory);
        } else {
            dialogTitle = null;
        }

        mChangeCameraBindingGroupAlertDialog.setTitle(dialogTitle);
        mChangeCameraBindingGroupAlertDialog.setContent(dialogContent);
        mChangeCameraBindingGroupAlertDialog.setCancelable(false);
        mChangeCameraBindingGroupAlertDialog.setCanceledOnTouchOutside(false);
        mChangeCameraBindingGroupAlertDialog.show();

    }

    /**
     * A single dialog instance is reused: an open one is dismissed and shown again with a new
     * callback. Confirm calls sendCameraAddRequest, which reads mTagIPCCameraListItem rather than
     * the device passed here.
     */
    private void showAuthenticateCameraDialog(tagIPCCameraListItem device) {
        if (mCameraAuthenticationDialog != null) {//保证 dialog 有且只有一个
            mCameraAuthenticationDialog.dismiss();
        }

        if (mCameraAuthenticationDialog == null) {
            mCameraAuthenticationDialog = new CameraAuthenticationDialog(mActivity);
        }

        mCameraAuthenticationDialog.setDialogCallback(new CameraAuthenticationDialog.DialogCallback() {

            @Override
            public void onConfirm(String params, String cameraUrl) {
                Log.v(TAG, "ccc 鉴权摄像机 click confirm ");
                sendCameraAddRequest(params, cameraUrl);
            }

            @Override
            public void onCancel() {
                Log.v(TAG, "ccc 鉴权摄像机 click cancel ");
            }

        });

        mCameraAuthenticationDialog.setCancelable(false);
        mCameraAuthenticationDialog.setCanceledOnTouchOutside(false);

        mCameraAuthenticationDialog.show();
        // 在 show() 之后设置标题
        mCameraAuthenticationDialog.setMyTitle(device.DeviceName);
    }

    /*------------slot--------------*/

    /**
     * 摄像机搜索结果返回
     *
     * @param info 摄像机信息
     */
    public void slotOptionIPCCameraDiscoveredDevicesResponse(
            final CameraDefines.tagOptionIPCCameraDiscoveredDevicesResponse info
    ) {
        LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 摄像头列表数据来了,但是只要没有得到有效数据,就永远搜索中:" + info);
        long currentTime = System.currentTimeMillis();
        // Example: the animation starts at t=1000 and a valid response arrives at t=2500. Elapsed
        // is 1500 < 2800, so the refresh is delayed 1000+2800-2500=1300 ms and lands at t=3800.
        // The baseline then becomes 2500, so a further response at t=4000 is also inside the
        // window.
        if (currentTime - mAnimationCurrentTime < MINANIMATIONRUNINMS) { //每次搜索指令发送之后 需要保证动画执行2.8s以上
            LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画不到2800ms");
            if (info != null && info.Result == 0) {
                // An empty or missing list inside the window is shown at once as "still
                // searching", without waiting out the animation.
                if (null == info.DeviceList || info.DeviceList.isEmpty()) {
                    LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画不到2800ms 数据异常2");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            freshData(null);
                        }
                    });
                    return;
                }

                LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画没有到2800毫秒,但是数据是有效的,延时执行数据刷新");
                // A Timer runs on its own thread, so the task cancels its timer after its single
                // run and posts the refresh back to the UI thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画延时补齐2800ms, " +
                                "得到有效数据,停止动画");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                freshData(info.DeviceList);
                            }
                        });

                    }
                }, mAnimationCurrentTime + MINANIMATIONRUNINMS - currentTime);
                mAnimationCurrentTime = currentTime;
                return;
            }
            LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画不到2800ms 数据异常1");

            // A non-zero Result or a null info received inside the window is dropped, and the
            // animation keeps running.
            return;//不满2800ms 且结果不是0或者数据为空等错误 就不做任何处理

        }
        //执行到这里说明 是已经到了2800ms ,这次扫描的结果 需要在main线程中处理

        if (info != null && info.Result == 0) {
            if (null == info.DeviceList || info.DeviceList.isEmpty()) {
                LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画超过2800ms,数据异常4");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        freshData(null);
                        // Once the window has passed, an empty result also closes an open
                        // authentication dialog and shows a not-found toast, since the camera
                        // being authenticated is no longer listed.
                        if(mCameraAuthenticationDialog !=null && mCameraAuthenticationDialog.isShowing()){
                            LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画超过2800ms,数据异常4 添加对话框显示中，关闭");
                            mCameraAuthenticationDialog.dismiss();
                            mRefService.showToast(R.string.ipc_camera_error_device_not_find);
                        }
                    }
                });
                return;
            } else { //结果正确

                LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画超过2800ms,得到有效数据,停止动画");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        freshData(info.DeviceList);
                        if(mCameraAuthenticationDialog != null && mCameraAuthenticationDialog.isShowing()){
                            //判断 如果 现在数据是有效的，那么 检查现在页面上正在操作的摄像机在不在链表上，
                            // 如果不在，并且对话框 显示中，则关闭
                            boolean bFind = false;
                            // This runs after freshData, which has already filtered
                            // info.DeviceList in place. The Uuid is therefore matched only against
                            // cameras still shown for this category; if none matches, the dialog
                            // closes with a not-found toast.
                            for(CameraDefines.tagIPCCameraListItem ipc : info.DeviceList){
                                if(mTagIPCCameraListItem.Uuid.equals(ipc.Uuid)){
                                    bFind = true;
                                    break;
                                }
                            }
                            if(bFind){
                                LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画超过2800ms,得到有效数据,停止动画 添加对话框显示中，正在操作的摄像机仍在，则不用理会");
                            }else{
                                LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画超过2800ms,得到有效数据,停止动画 添加对话框显示中，正在操作的摄像机不在了，则关闭dialog");
                                mCameraAuthenticationDialog.dismiss();
                                mRefService.showToast(R.string.ipc_camera_error_device_not_find);
                            }

                        }
                    }
                });
            }
        } else {//如果是非正常 就不作处理
            LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画超过2800ms,数据异常3");
        }
    }

    /**
     * 摄像机设置结果返回
     *
     * @param info 具体对应的机位类型 和 错误码
     */
    public void slotOptionIPCCameraDeviceSetResponse(
            final CameraDefines.tagOptionIPCCameraDeviceSetResponse info
    ) {
        LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 摄像机操作结果 slotOptionIPCCameraDeviceSetResponse :" + info + ",mActivity:" + mActivity);
        if (info != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 接收到主机发送的设置摄像机是否成功的消息
                    int type = info.Type;
                    // Only Type 1 results are acted on. Codes 202, 203 and 205 are passed to an
                    // open authentication dialog with the error flag set and no toast. Any other
                    // code shows a toast and is also passed to the dialog with the flag cleared;
                    // with no dialog showing, only the toast appears.
                    if (info.isNotSuccess()) {
                        final String tempText = CameraDelegate.getErrText(mActivity, info.Result);
                        if (info.Type == 1) {//只处理实物移动摄像机的结果
                            if (mCameraAuthenticationDialog != null && mCameraAuthenticationDialog.isShowing()) {
                                boolean errorResut = false;
                                if (info.Result == 202 || info.Result == 203 || info.Result == 205) {//如果错误码为 202或者203或者205，标记错误，交给对话框处理
                                    errorResut = true;
                                } else {
                                    mRefService.showToast(tempText);
                                }
                                mCameraAuthenticationDialog.setResult(tempText, errorResut);

                            } else {
                                mRefService.showToast(tempText);
                            }
                        }
                    } else {
                        if (info.Type == 1) {//实物移动摄像机

                            if (mCameraAuthenticationDialog != null) {//如果当前的鉴权对话框在 则关闭
                                mCameraAuthenticationDialog.dismiss();
                            }

                            //防止重复 popBackStack
                            if(mbPop.compareAndSet(false,true)){
                                if (getPresenter() != null) {
                                    getPresenter().sendRequestStoredDevices();//请求已授权设备列表
                                }
                                getFragmentManager().popBackStack();
                            }

                        }
                    }
                }
            });

        }
    }

    public void slotLoggedSuccess(Boolean loggedIn) {
        LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory
                + ",分组GridView 登录成功！：" + loggedIn);
        // A discovery request is sent only when the signal carries false; true changes nothing
        // here.
        if (!loggedIn) {
            //发送 查询摄像机的指令
            loadData();
        }
    }

    /**
     * @param ipcCameraList 针对Camera 进行分组
     * @Method：preProcessCameraDiscoveredList
     * @Description：Camera检测到摄像机设备预处理
     */
    private void preProcessCameraDiscoveredList(List<tagIPCCameraListItem> ipcCameraList) {
        if (ipcCameraList != null) {
            Log.d(TAG, "preProcessCameraDiscoveredList filter before size:" + ipcCameraList.size() + ",mCameraSourceCategory:" + mCameraSourceCategory);

            Iterator<tagIPCCameraListItem> it = ipcCameraList.iterator();
            while (it.hasNext()) {
                tagIPCCameraListItem next = it.next();
                if (mCameraSourceCategory == 0) { //0指示没有此项分类
                    it.remove();
                    continue;
                }

                //已经绑定到当前机位分类的摄像机，不展示
                if (next.CameraSourceCategory == mCameraSourceCategory) {
                    it.remove();
                    continue;
                }

                if (mCameraSourceCategory == 1) {// 实物移动
                    continue;
                } else if (mCameraSourceCategory == 2) {// 实物跟踪
                    //只展示类型为0的摄像机
                    if (next.CameraSourceType != 0) {
                        it.remove();
                    }
                    continue;
                } else {
                    it.remove();
                    continue;
                }
            }
            //按照类型为0的摄像机在后，其他摄像机在前的顺序 进行排序，再展示到GridView上
            Collections.sort(ipcCameraList, mComparator);
            Log.d(TAG, "preProcessCameraDiscoveredList filter after size:" + ipcCameraList.size() + ",mCameraSourceCategory:" + mCameraSourceCategory);

        } else {
            Log.d(TAG, "preProcessCameraDiscoveredList filter ipcCameraList==null,mCameraSourceCategory:" + mCameraSourceCategory);
        }
    }

    /**
     * A null list clears the grid and shows the search animation. A non-null list is filtered in
     * place and copied into the adapter's list. If nothing survives the filter, the animation
     * shows; otherwise it stops and its layout is hidden.
     */
    private void freshData(List<tagIPCCameraListItem> deviceList) {
        if (deviceList != null) {
            if (mAdapterClassifiedCamera != null) {
                mIPCCameraList.clear();
                preProcessCameraDiscoveredList(deviceList);
                mIPCCameraList.addAll(deviceList);
                // Uses the size after filtering, so a non-empty discovery with no camera for this
                // category still shows the search state.
                if (mIPCCameraList.size() <= 0) {
                    startAnima();
                    mSearchAnimationLayout.setVisibility(View.VISIBLE);
                } else {
                    stopAnima();
                    mSearchAnimationLayout.setVisibility(View.GONE);
                }
                mAdapterClassifiedCamera.notifyDataSetChanged();
            }
        } else {
            if (mAdapterClassifiedCamera != null) {
                mIPCCameraList.clear();
                mAdapterClassifiedCamera.notifyDataSetChanged();
            }
            startAnima();
            mSearchAnimationLayout.setVisibility(View.VISIBLE);

        }
    }


    private void loadData() {
        if (getPresenter() != null) {
            getPresenter().sendDiscoveredDevicesRequest();

        }
    }


    /**
     * Restarts from frame 0 only when the animation is not already playing, so repeated calls from
     * freshData do not reset a running animation.
     */
    private void startAnima() {
        if (!mSearchAnimationIv.isAnimating()) {
            mSearchAnimationIv.setProgress(0f);
            mSearchAnimationIv.playAnimation();
        }

    }

    /**
     * Cancels only a running animation. onDestroy and freshData can both call this without a
     * separate check.
     */
    private void stopAnima() {
        if (mSearchAnimationIv.isAnimating()) {
            mSearchAnimationIv.cancelAnimation();
        }
    }

    /**
     * 添加rtsp 摄像机回包
     */
    public void slotAddRtspCameraResponse(CameraDefines.tagAddRtspCameraResponse info){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFragmentManager().popBackStack();
            }
        });

    }
}
