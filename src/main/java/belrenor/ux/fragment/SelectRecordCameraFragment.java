/*
 * Lists the cameras found on the network so the user can pick one as a recording device. When the
 * service connects and on every resume, the presenter is asked for discovered devices. Each
 * discovery response goes to slotOptionIPCCameraDiscoveredDevicesResponse, which keeps the search
 * animation up for at least MINANIMATIONRUNINMS and then hands the list to freshData. freshData
 * fills the single list that backs the grid adapter. Tapping a camera either sends the add request
 * at once or first opens an account/password dialog. slotOptionIPCCameraDeviceSetResponse reports
 * errors in that dialog or as a toast, and on the first success refreshes the stored devices and
 * leaves this screen.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines.tagIPCCameraListItem;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDeviceSetResponse;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDiscoveredDevicesResponse;
import belrenor.nt.CameraDelegate;
import belrenor.nt.NetworkService;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.ux.AbsDialog;
import belrenor.ux.AbsDialogView;
import belrenor.ux.MyTwoTextWatcher;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.pad.AlertDialogCameraChangeBindingGoup;
import belrenor.ux.sdkview.BaseCameraFragment;

/**
 * 选择录播摄像机
 */
public class SelectRecordCameraFragment extends BaseCameraFragment {

    /**
     * Minimum time in milliseconds the search animation stays visible before a non-empty discovery
     * result may replace it.
     */
    private static final long MINANIMATIONRUNINMS = 2800; //动画至少播放的时间
    private GridView mGridViewClassifiedCamera;
    /**
     * Created once in setupUiHandlers and handed to the adapter, so freshData must change this
     * same list in place rather than replace it.
     */
    private List<tagIPCCameraListItem> mIPCCameraList;
    private IPCCameraClassifyGridAdapter mAdapterClassifiedCamera;
    protected NetworkService mRefService;
    private ImageView mIvReturn;
    private LinearLayout mSearchAnimationLayout;
    private LottieAnimationView mSearchAnimationIv;
    /**
     * Start of the current minimum-animation window. It is set when the views are built and moved
     * forward each time a result is delayed.
     */
    private long mAnimationCurrentTime; //动画开始计时的时间戳
    private TextView mTvAddRtspCamera;
    /**
     * 添加对话框
     */
    private AbsDialog mAddAbsDialog;
    /**
     * Set once the first successful add response has popped this fragment. It is never reset, so
     * later successes cannot pop the back stack a second time.
     */
    private AtomicBoolean mbPop = new AtomicBoolean(false);
    private String mChangeCameraBindingAlertStr;
    private AlertDialogCameraChangeBindingGoup mChangeCameraBindingGroupAlertDialog;
    private String mSYZBCameraStr;
    private String mOLCRTeacherCameraStr;
    private String mOLCRStudentCameraStr;
    private EditText mEditTextUser;
    private EditText mEditTextPwd;
    /**
     * The camera last tapped in the grid. The dialog's confirm button reads it at click time, and
     * the discovery handler uses its Uuid to check whether that camera is still present.
     */
    private tagIPCCameraListItem mTagIPCCameraListItem;
    /**
     * Sorts cameras whose CameraSourceType is 0 after all others and treats any two non-zero types
     * as equal. For example, types [0, 3, 1, 0] become [3, 1, 0, 0]; because Collections.sort is
     * stable, 3 and 1 keep their incoming order.
     */
    private Comparator<tagIPCCameraListItem> mComparator = new Comparator<tagIPCCameraListItem>() {
        @Override
        public int compare(tagIPCCameraListItem t0, tagIPCCameraListItem t1) {
            // A larger t0 only sorts first when t1 is 0; two non-zero types fall through to 0
            // (equal).
            if (t0.CameraSourceType > t1.CameraSourceType) {
                if (t1.CameraSourceType == 0) {
                    return -1;
                }
            } else if (t0.CameraSourceType < t1.CameraSourceType) {
                // Symmetric case: a zero t0 compared with a non-zero t1 goes after it.
                if (t0.CameraSourceType == 0) {
                    return 1;
                }
            }
            return 0;
        }
    };

    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.select_classified_camera_fragment, null);
    }

    @Override
    public void setupUiHandlers() {
        //显示在GridView上的摄像机列表
        mIPCCameraList = new ArrayList<>();
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
        //摄像机列表
        mGridViewClassifiedCamera = (GridView) mView.findViewById(R.id.classified_camera_gridView);
        mAdapterClassifiedCamera = new IPCCameraClassifyGridAdapter(mActivity, mIPCCameraList);
        mGridViewClassifiedCamera.setAdapter(mAdapterClassifiedCamera);
        //搜索设备时的动画
        mSearchAnimationIv = (LottieAnimationView) (mView.findViewById(R.id.animation_view));
        mSearchAnimationLayout = (LinearLayout) mView.findViewById(R.id.ll_animation);
        // The animation starts before any data arrives, and the timestamp taken right after it
        // opens the 2800 ms window that the discovery handler measures against.
        startAnima();
        //记录开始搜索的时间戳
        mAnimationCurrentTime = System.currentTimeMillis();
        mTvAddRtspCamera = (TextView) mView.findViewById(R.id.tv_add_rtsp_camera);
        // The RTSP entry is hidden unconditionally on this screen.
        mTvAddRtspCamera.setVisibility(View.GONE);
    }

    @Override
    public void setupUiEvents() {

        //返回
        mIvReturn.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                // Leaves the screen without sending anything.
                getFragmentManager().popBackStack();
            }
        });
        mGridViewClassifiedCamera.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter, so the position maps onto the sorted
                // mIPCCameraList.
                mTagIPCCameraListItem = (tagIPCCameraListItem) mAdapterClassifiedCamera.getItem(position);
                LogUtils.d("SelectRecordCameraFragment mTagIPCCameraListItem.SourceType=" + mTagIPCCameraListItem.CameraSourceType + "," +
                        "mTagIPCCameraListItem.CameraProperty:" + mTagIPCCameraListItem.CameraProperty + "," +
                        "mTagIPCCameraListItem.Status:" + mTagIPCCameraListItem.Status + ",mTagIPCCameraListItem.IsRecordDevice:" + mTagIPCCameraListItem.IsRecordDevice);
                if (mTagIPCCameraListItem != null) {
                    //满足条件时先弹出账号密码对话框,否则直接添加
                    if ((mTagIPCCameraListItem.CameraSourceType == 0 && (mTagIPCCameraListItem.CameraProperty) != 0 && mTagIPCCameraListItem.Status == 2)
                            || (mTagIPCCameraListItem.CameraSourceType == 0 && (mTagIPCCameraListItem.CameraProperty) == 0)) {
                        showAddCameraDialog();
                    } else if (getPresenter() != null) {
                        getPresenter().sendRecordDevicesAdd(mTagIPCCameraListItem.Uuid, null, null, null, mTagIPCCameraListItem.CameraSourceType);
                    }

                }
            }
        });
    }

    @Override
    public void setupStrings() {
        mChangeCameraBindingAlertStr = mActivity.getString(R.string.change_camera_binding_group);
        mSYZBCameraStr = mActivity.getString(R.string.setting_mapping);
        mOLCRTeacherCameraStr = mActivity.getString(R.string.OLCR_teacher_camera);
        mOLCRStudentCameraStr = mActivity.getString(R.string.OLCR_student_camera);
    }

    @Override
    public void onServiceConnected(Service service) {
        // Kept so that toasts can be shown later from the response handlers.
        mRefService = ((NetworkService) service);
        if (getPresenter() != null) {
            // Asks the presenter for discovery notifications; the results arrive through the
            // discovered-devices slot below.
            getPresenter().getDiscoveredDevicesNotify();
        }
        // The slot is bound by its method name as a string, so renaming slotLoggedSuccess requires
        // changing this literal to match.
        CustomSignalBus.get().getLoggedSuccess().connect(this, "slotLoggedSuccess");
    }

    @Override
    public void onServiceDisconnecting() {
        // Drops every bus connection owned by this fragment. onDestroy also calls this so the bus
        // stops calling back into a destroyed fragment.
        CustomSignalBus.get().removeOwner(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh discovery request is sent on every resume, including when the user returns from
        // another screen.
        loadData();
    }

    @Override
    public void onDestroy() {
        // Dialogs still open are dismissed before the fragment goes away, so their windows are not
        // left attached to the activity.
        if (mAddAbsDialog != null) {
            mAddAbsDialog.dismiss();
        }
        if (mChangeCameraBindingGroupAlertDialog != null) {
            mChangeCameraBindingGroupAlertDialog.dismiss();
        }
        stopAnima();
        onServiceDisconnecting();
        super.onDestroy();
    }

    @Override
    public void restoreUi() {

    }


    /**
     * Builds the credentials dialog only on the first call and reuses it afterwards. The lines
     * after the build block run on every call: they reset the tips, set the title to the tapped
     * camera's name, clear both fields and show the window.
     */
    private void showAddCameraDialog() {
        if (mAddAbsDialog == null) {
            mAddAbsDialog = new AbsDialog(mActivity);
            AbsDialogView view = new AbsDialogView(mActivity);
            view.setTitleVisibility(View.GONE);
            view.setOnConfirmListener(new OnMultiClickListener.OnClick() {
                @Override
                public void onMultiClick(View view) {
                    // Both values are trimmed here, although the enable check below tests the
                    // password without trimming.
                    String user = mEditTextUser.getText().toString().trim();
                    String pwd = mEditTextPwd.getText().toString().trim();
                    if (getPresenter() != null)
                        getPresenter().sendRecordDevicesAdd(mTagIPCCameraListItem.Uuid, user, pwd, "", mTagIPCCameraListItem.CameraSourceType);
                }
            });

            // Inflated against the dialog's parent without attaching, so the layout params from
            // the XML are kept and setView decides where the view goes.
            View dialogView = mFlater.inflate(R.layout.dialog_edittext_for_add_camera, view.getParentView(), false);
            view.setView(dialogView);
            view.setConfirmText(R.string.confirm);
            view.initView(mAddAbsDialog);
            TextView textView1 = (TextView) dialogView.findViewById(R.id.textView1);
            textView1.setText(R.string.account);
            TextView textView2 = (TextView) dialogView.findViewById(R.id.textView2);
            textView2.setText(R.string.password);
            mEditTextUser = (EditText) dialogView.findViewById(R.id.editText1);
            mEditTextPwd = (EditText) dialogView.findViewById(R.id.editText2);
            mEditTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Switching to a password input type changes the field's typeface, so the account
            // field's typeface is copied back to keep both fields looking the same.
            mEditTextPwd.setTypeface(mEditTextUser.getTypeface());
            // Passwords longer than 30 characters are cut off at input.
            InputFilter[] filters = {new InputFilter.LengthFilter(30)};
            mEditTextPwd.setFilters(filters);

            mAddAbsDialog.setContentView(view.getRootView());

            // Each field gets its own watcher, paired with the other field, so the confirm
            // button's enabled state is rechecked whichever field changes. Typing also hides any
            // earlier error tip.
            mEditTextUser.addTextChangedListener(new MyTwoTextWatcher(mEditTextUser, mEditTextPwd, (TextView) view.getConfirmView(), new MyTwoTextWatcher.TwoEtDoSomething() {
                @Override
                public void deal() {
                    mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
                }

                @Override
                public boolean isEnableConfirm(String text, String text2) {
                    // Confirm is enabled only when the trimmed account is non-empty and the raw
                    // password is non-empty; a password of only spaces still enables it.
                    if (text.trim().equals("") || text2.equals("")) {
                        return false;
                    }
                    return true;
                }
            }));

            mEditTextPwd.addTextChangedListener(new MyTwoTextWatcher(mEditTextPwd, mEditTextUser, (TextView) view.getConfirmView(), new MyTwoTextWatcher.TwoEtDoSomething() {
                @Override
                public void deal() {
                    mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
                }

                @Override
                public boolean isEnableConfirm(String text2, String text) {
                    // Same rule as the account watcher with the parameters swapped: text2 is the
                    // password, text is the account.
                    if (text2.equals("") || text.trim().equals("")) {
                        return false;
                    }
                    return true;
                }
            }));
            View llParent = mAddAbsDialog.findViewById(R.id.ll_parent);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llParent.getLayoutParams();
            // Removes the layout's bottom margin for this dialog only; this happens once, while
            // the dialog is being built.
            layoutParams.bottomMargin = 0;
            llParent.setLayoutParams(layoutParams);
        }

        mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
        TextView title = (TextView) mAddAbsDialog.findViewById(R.id.title_str);
        // The title follows the currently tapped camera, because the dialog is shared by all
        // cameras.
        title.setText(mTagIPCCameraListItem.DeviceName);
        mEditTextUser.setText("");
        mEditTextPwd.setText("");
        mEditTextUser.requestFocus();
        Window w = mAddAbsDialog.getWindow();
        // Common.showWindow is applied to the dialog window before each show.
        Common.showWindow(w, true);
        mAddAbsDialog.show();
    }

    public void slotOptionIPCCameraDiscoveredDevicesResponse(tagOptionIPCCameraDiscoveredDevicesResponse info) {
        LogUtils.d("SelectRecordCameraFragment ,分组GridView slotOptionIPCCameraDiscoveredDevicesResponse:" + info);
        LogUtils.d("SelectRecordCameraFragment ,分组GridView 摄像头列表数据来了,但是只要没有得到有效数据,就永远搜索中:" + info);

        final long currentTime = System.currentTimeMillis();
        // Example: the window opened at 1000 and a response arrives at 2000. That is 1000 ms,
        // which is under 2800, so this branch runs.
        if (currentTime - mAnimationCurrentTime < MINANIMATIONRUNINMS) {
            LogUtils.d("SelectRecordCameraFragment ,分组GridView 动画不到" + MINANIMATIONRUNINMS + "ms");
            // A null response or a non-zero Result is only logged, in both branches, so the grid
            // keeps whatever it showed before.
            if (info != null && info.Result == 0) {
                if (info.DeviceList != null && !info.DeviceList.isEmpty()) {
                    LogUtils.d("SelectRecordCameraFragment ,分组GridView 动画没有到" + MINANIMATIONRUNINMS + "毫秒,但是数据是有效的,延时执行数据刷新");
                    // Each early, non-empty response gets its own Timer, and the task cancels that
                    // Timer after it runs once. The task runs on the Timer's thread, so the
                    // adapter update is posted to the UI thread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            LogUtils.d("SelectRecordCameraFragment ,分组GridView 动画延时补齐" + MINANIMATIONRUNINMS + "ms, 得到有效数据,停止动画");
                            timer.cancel();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    freshData(info.DeviceList);
                                }
                            });
                        }
                    }, mAnimationCurrentTime + MINANIMATIONRUNINMS - currentTime);//延时执行数据刷新
                    // Moves the window start to this response, so any further response within 2800
                    // ms of it is delayed as well.
                    mAnimationCurrentTime = currentTime;
                } else {
                    LogUtils.d("SelectRecordCameraFragment ,分组GridView 动画不到" + MINANIMATIONRUNINMS + "ms 数据异常2");
                    // An early empty list is applied at once: freshData(null) clears the grid and
                    // keeps the animation running.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            freshData(null);
                        }
                    });
                }
            } else {
                LogUtils.d("SelectRecordCameraFragment ,分组GridView 动画不到" + MINANIMATIONRUNINMS + "ms 数据异常1");
            }
        } else {
            if (info != null && info.Result == 0) {
                if (info.DeviceList != null && !info.DeviceList.isEmpty()) {//动画超过MINANIMATIONRUNINMS,有数据,停止动画
                    LogUtils.d("SelectRecordCameraFragment ,分组GridView 动画超过" + MINANIMATIONRUNINMS + "ms,得到有效数据,停止动画");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After the minimum time a non-empty list is shown at once, and then
                            // the open credentials dialog is checked against it.
                            freshData(info.DeviceList);

                            if (mAddAbsDialog != null && mAddAbsDialog.isShowing()) {
                                boolean isExist = false;
                                for (int i = 0; i < info.DeviceList.size(); i++) {
                                    tagIPCCameraListItem itemTemp = info.DeviceList.get(i);
                                    // The dialog stays open only if the camera it was opened for
                                    // is still in the new list, matched by Uuid.
                                    if (mTagIPCCameraListItem.Uuid.equals(itemTemp.Uuid)) {
                                        LogUtils.d("SelectRecordCameraFragment ,分组GridView 动画超过" + MINANIMATIONRUNINMS + "ms,得到有效数据,停止动画 添加对话框显示中，正在操作的摄像机仍在，则不用理会");
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    LogUtils.d("SelectRecordCameraFragment ,分组GridView 动画超过" + MINANIMATIONRUNINMS + "ms,得到有效数据,停止动画 添加对话框显示中，正在操作的摄像机不在了，则关闭dialog");
                                    // The dialog is closed and a device-not-found toast shown when
                                    // that camera has disappeared.
                                    mAddAbsDialog.dismiss();
                                    mRefService.showToast(R.string.ipc_camera_error_device_not_find);
                                }
                            }
                        }
                    });
                } else {
                    LogUtils.d("SelectRecordCameraFragment ,分组GridView 动画超过" + MINANIMATIONRUNINMS + "ms,数据异常4");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty list after the window clears the grid and restarts the
                            // animation. Any open credentials dialog is closed, because no camera
                            // is left to add.
                            freshData(null);

                            if (mAddAbsDialog != null && mAddAbsDialog.isShowing()) {
                                LogUtils.d("SelectRecordCameraFragment ,分组GridView 动画超过" + MINANIMATIONRUNINMS + "ms,数据异常4 添加对话框显示中，关闭");
                                mAddAbsDialog.dismiss();
                                mRefService.showToast(R.string.ipc_camera_error_device_not_find);
                            }
                        }
                    });
                }
            } else {
                LogUtils.d("SelectRecordCameraFragment ,分组GridView 动画超过" + MINANIMATIONRUNINMS + "ms,数据异常3");
            }
        }
    }

    public void slotOptionIPCCameraDeviceSetResponse(final tagOptionIPCCameraDeviceSetResponse info) {
        LogUtils.d("SelectRecordCameraFragment ,分组GridView 摄像机操作结果 slotOptionIPCCameraDeviceSetResponse :" + info);
        // Failure path. A null response or a hidden fragment drops it silently; otherwise the
        // error text is resolved and shown on the view's thread.
        if (info == null || info.isNotSuccess()) {
            if (info == null || isHidden()) return;
            mView.post(new Runnable() {
                @Override
                public void run() {
                    String error = CameraDelegate.getErrText(mActivity, info.Result);
                    // If the dialog has never been built, for example after a direct add without
                    // credentials, the error can only be shown as a toast.
                    if (mAddAbsDialog == null) {
                        mRefService.showToast(error);
                        return;
                    }
                    TextView tips = (TextView) mAddAbsDialog.findViewById(R.id.tips);
                    // Results 202, 203 and 205 are shown inline in the dialog's tips line so the
                    // user can correct the input. Any other error hides the tips and uses a toast
                    // instead.
                    if (info.Result == 202) {
                        tips.setVisibility(View.VISIBLE);
                        tips.setText(error);
                    } else if (info.Result == 203 || info.Result == 205) {
                        tips.setVisibility(View.VISIBLE);
                        tips.setText(error);
                    } else {
                        tips.setVisibility(View.INVISIBLE);
                        mRefService.showToast(error);
                    }
                }
            });
            return;
        }
        // Only responses of Type 1 close the credentials dialog; other successful types leave it
        // as it is.
        if (info.Type == 1) {
            if (mAddAbsDialog != null) {
                mAddAbsDialog.dismiss();
            }
        }
        // compareAndSet lets only the first successful response request the stored devices
        // (argument 4) and pop the back stack.
        if (mbPop.compareAndSet(false, true)) {

            if (getPresenter() != null) {
                getPresenter().sendRequestStoredDevices(4);
            }
            getFragmentManager().popBackStack();
        }
    }

    public void slotLoggedSuccess(Boolean loggedIn) {
        LogUtils.d("SelectRecordCameraFragment ,分组GridView 登录成功！：" + loggedIn);
        // The discovery request is resent only when the value received is false; true does nothing
        // here.
        if (!loggedIn) {
            loadData();
        }
    }

    /**
     * Copies the incoming items into the shared list, sorts them with mComparator and notifies the
     * adapter. A null argument means no usable data: the grid is emptied and the search animation
     * is shown again.
     */
    private void freshData(List<tagIPCCameraListItem> mock) {
        if (mock != null) {
            if (mAdapterClassifiedCamera != null) {
                mIPCCameraList.clear();
                for (tagIPCCameraListItem item : mock) {
                    mIPCCameraList.add(item);
                }
                Collections.sort(mIPCCameraList, mComparator);
                // A non-null but empty list also brings back the searching state; any item hides
                // it.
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
            // The animation restarts even if the adapter has not been created.
            startAnima();
            mSearchAnimationLayout.setVisibility(View.VISIBLE);
        }

    }

    private void loadData() {
        if (getPresenter() != null) {
            // Without a presenter nothing is requested, and the grid keeps its current contents.
            getPresenter().sendDiscoveredDevicesRequest();
        }
    }

    /**
     * 开始动画
     */
    private void startAnima() {
        // The check keeps repeated calls from rewinding an animation that is already playing. A
        // new start always begins from progress 0.
        if (!mSearchAnimationIv.isAnimating()) {
            mSearchAnimationIv.setProgress(0.0F);
            mSearchAnimationIv.playAnimation();
        }
    }

    /**
     * 停止动画
     */
    private void stopAnima() {
        // cancelAnimation is only called while the animation is playing, so calling stopAnima
        // twice is harmless.
        if (mSearchAnimationIv.isAnimating()) {
            mSearchAnimationIv.cancelAnimation();
        }
    }

}
