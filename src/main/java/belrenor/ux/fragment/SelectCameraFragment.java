/*
 * Shows a two-column grid of discovered network cameras (name and IP) under a search animation,
 * and lets the user pick one and add it with an account and password. setupViewGroup starts the
 * animation and records a start time. onServiceConnected hooks the login signal, whose false value
 * triggers loadData and a discovery request through the presenter. The discovered-devices slot
 * fills or clears the grid, keeping the animation on screen for at least 500 ms, and closes the
 * add dialog when its camera disappears. A tap opens one reused dialog whose confirm sends the add
 * request; a successful set response refreshes stored devices and leaves via popBackStack.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Timer;
import java.util.TimerTask;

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
import belrenor.ux.DataListAdapter;
import belrenor.ux.DataListAdapter.ListAdapterInterface;
import belrenor.ux.DataListAdapter.ViewHolder;
import belrenor.ux.MyTwoTextWatcher;
import belrenor.ux.MyTwoTextWatcher.TwoEtDoSomething;
import belrenor.ux.OnMultiClickListener.OnClick;
import belrenor.ux.presenter.CameraSdkPresenter;

public class SelectCameraFragment extends GridFragment<tagIPCCameraListItem> {

    /**
     * Built lazily on the first tap and reused for every later tap; the response handlers check it
     * for null and isShowing before touching it.
     */
    private AbsDialog mAddAbsDialog;
    private EditText mEditTextUser;
    private EditText mEditTextPwd;
    /**
     * The item last tapped. The confirm listener reads it when clicked, not when the dialog is
     * built, so the reused dialog always sends the current camera's Uuid; the discovery handler
     * also compares its Uuid.
     */
    private tagIPCCameraListItem mTagIPCCameraListItem;
    private LottieAnimationView mSearchAnimationIv; //搜索动画
    private LinearLayout mSearchAnimationLayout; //搜索布局
    /**
     * Set in setupViewGroup and moved forward each time a delayed refresh is scheduled; a
     * discovery response arriving within 500 ms of it is held back until the 500 ms are up.
     */
    private long mAnimationCurrentTime; //记录当前接受摄像机数据的时间，用于判断动画播放时长
    /**
     * Passed to both the add request and the stored-devices request; stays 0 unless
     * setCameraProperty is called before the user confirms.
     */
    private int mCameraProperty; //摄像机属性

    public void setCameraProperty(int cameraProperty) {
        mCameraProperty = cameraProperty;
    }

    @Override
    public ListAdapterInterface<tagIPCCameraListItem> getListAdapterInterface() {
        // Row binding and layout must agree on holder indexes: tvs[0] is the name view and tvs[1]
        // the IP view.
        ListAdapterInterface<tagIPCCameraListItem> l = new ListAdapterInterface<tagIPCCameraListItem>() {

            @Override
            public boolean isSameObject(tagIPCCameraListItem t, tagIPCCameraListItem t2) {
                // Reports no two items as the same object, whatever their fields.
                return false;
            }

            @Override
            public void initListViewItem(View v, ViewHolder holder,
                                         DataListAdapter<tagIPCCameraListItem> adapter, int position) {
                // The row's item is read from the adapter by position, and its DeviceName and IP
                // fill the two text views prepared in initLayout.
                tagIPCCameraListItem tagIPCCameraListItem = adapter.getItem(position);
                LogUtils.d("ll1 tagIPCCameraListItem:" + tagIPCCameraListItem);
                holder.tvs[0].setText(tagIPCCameraListItem.DeviceName);
                holder.tvs[1].setText(tagIPCCameraListItem.IP);
            }

            @Override
            public void initLayout(View view, ViewHolder holder) {
                // Creates the holder arrays before filling them, so each index used in
                // initListViewItem must be allocated here.
                holder.tvs = new TextView[2];
                holder.ivs = new ImageView[1];
                holder.tvs[0] = (TextView) view.findViewById(R.id.textView_name);
                holder.tvs[1] = (TextView) view.findViewById(R.id.ipAddress);
                holder.ivs[0] = (ImageView) view.findViewById(R.id.imageView);
            }

            @Override
            public void regesterListeners(ViewHolder holder, int pos) {

            }

            @Override
            public int getLayoutId() {
                return R.layout.setting_select_telecameralist_item;
            }

        };
        return l;
    }

    @Override
    public OnItemClickListener getOnItemClick() {
        return new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击就应该弹出dialog，输入密码
                mTagIPCCameraListItem = (tagIPCCameraListItem) parent.getAdapter().getItem(position);
                if (mAddAbsDialog == null) {
                    mAddAbsDialog = new AbsDialog(mActivity);

                    AbsDialogView adv = new AbsDialogView(mActivity);
                    adv.setTitleVisibility(View.GONE);
                    adv.setOnConfirmListener(new OnClick() {
                        @Override
                        public void onMultiClick(View v) {
                            // Sends Uuid, typed account, typed password, an empty fourth argument,
                            // the source type and mCameraProperty. With no presenter nothing is
                            // sent and the dialog stays open.
                            if (getPresenter() != null) {
                                getPresenter().sendDeviceAddRequest(mTagIPCCameraListItem.Uuid, mEditTextUser.getText().toString(), mEditTextPwd.getText().toString()
                                        , "", mTagIPCCameraListItem.CameraSourceType, mCameraProperty);
                            }
                        }
                    });
                    // Inflated against the dialog's parent view for layout parameters but not
                    // attached, then handed to setView.
                    View viewRoot = mFlater.inflate(R.layout.dialog_edittext_for_add_camera, adv.getParentView(), false);
                    adv.setView(viewRoot);
                    adv.setConfirmText(R.string.add);
                    adv.initView(mAddAbsDialog);
                    ((TextView) viewRoot.findViewById(R.id.textView1)).setText(R.string.account);
                    ((TextView) viewRoot.findViewById(R.id.textView2)).setText(R.string.password);

                    mEditTextUser = ((EditText) viewRoot.findViewById(R.id.editText1));
                    mEditTextPwd = ((EditText) viewRoot.findViewById(R.id.editText2));

                    mEditTextUser.setHint("");
                    mEditTextUser.setHintTextColor(Color.parseColor("#999999"));
                    mEditTextPwd.setHint("");
                    mEditTextPwd.setHintTextColor(Color.parseColor("#999999"));

                    // The password variation masks the characters; copying the account field's
                    // typeface keeps both fields looking the same after the input type change.
                    mEditTextPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditTextPwd.setTypeface(mEditTextUser.getTypeface());

                    mAddAbsDialog.setContentView(adv.getRootView());
                    // Confirm is enabled only when the trimmed account and the untrimmed password
                    // are both non-empty; for example account "  " with password "abc" gives
                    // false. deal hides the error tip.
                    mEditTextUser.addTextChangedListener(new MyTwoTextWatcher(mEditTextUser, mEditTextPwd, ((TextView) adv.getConfirmView()), new TwoEtDoSomething() {
                        @Override
                        public void deal() {
                            mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public boolean isEnableConfirm(String _this, String _other) {
                            return !(_this.trim().equals(""))
                                    && !(_other.equals(""));
                        }
                    }));
                    // Mirror of the account watcher with the fields swapped, so the same rule
                    // holds whichever field changes: a password of " " counts as filled, an
                    // account of " " does not.
                    mEditTextPwd.addTextChangedListener(new MyTwoTextWatcher(mEditTextPwd, mEditTextUser, ((TextView) adv.getConfirmView()), new TwoEtDoSomething() {
                        @Override
                        public void deal() {
                            mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public boolean isEnableConfirm(String _this, String _other) {
                            return !(_this.equals(""))
                                    && !(_other.trim().equals(""));
                        }
                    }));
                    {
                        // Sets the bottom margin of the dialog's ll_parent to zero; the cast
                        // requires that view to sit inside a LinearLayout.
                        final View content = mAddAbsDialog.findViewById(R.id.ll_parent);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content
                                .getLayoutParams();
                        lp.bottomMargin = 0;
                        content.setLayoutParams(lp);
                    }
                }
                // Runs on every tap, including the first: hides the error tip, titles the dialog
                // with the device name, clears both fields and focuses the account field.
                mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
                ((TextView) mAddAbsDialog.findViewById(R.id.title_str)).setText(mTagIPCCameraListItem.DeviceName);
                mEditTextUser.setText("");
                mEditTextPwd.setText("");
                mEditTextUser.requestFocus();

                Common.showWindow(mAddAbsDialog.getWindow(), true);
                mAddAbsDialog.show();
            }
        };
    }

    /**
     * 发现的摄像机设备列表的响应
     */
    @SuppressWarnings("unused")
    public void slotOptionIPCCameraDiscoveredDevicesResponse(
            tagOptionIPCCameraDiscoveredDevicesResponse info) {
        LogUtils.d("ll1 slotOptionIPCCameraDiscoveredDevicesResponse" + info);


        Log.v("ccc", "摄像头列表数据来了,但是只要没有得到有效数据,就永远搜索中:" + info);

        // The 500 ms window is measured from mAnimationCurrentTime, so a quick answer still leaves
        // the animation visible briefly.
        long currentTime = System.currentTimeMillis();
        if (currentTime - mAnimationCurrentTime < 500) { //如果在动画播放范围内
            Log.v("ccc", "动画不到500ms");

            // Inside the window success is judged by isNotSuccess; outside it, by Result != 0.
            if (info != null && !info.isNotSuccess()) {
                if (info.DeviceList != null && !info.DeviceList.isEmpty()) {
                    Log.v("ccc", "动画没有到500毫秒,但是数据是有效的,延时执行数据刷新");

                    // Worked example: start at 1000 and a response at 1300 give a delay of
                    // (500+1000)-1300 = 200 ms, so the list appears at 1500. The Timer runs on its
                    // own thread, hence runOnUiThread, and cancels itself after one run.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            Log.v("ccc", "动画延时补齐500ms, 得到有效数据,停止动画");

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.setShowDataList(info.DeviceList);
                                    stopAnima();
                                    mSearchAnimationLayout.setVisibility(View.GONE);//隐藏动画布局

                                }
                            });
                        }
                    }, (500 + mAnimationCurrentTime) - currentTime); //延时执行
                    // Moves the reference time to this response, so another response within the
                    // next 500 ms is also delayed.
                    mAnimationCurrentTime = currentTime;

                } else {
                    Log.v("ccc", "动画不到500ms 数据异常2");

                    // An empty or missing list inside the window clears the grid and restarts the
                    // animation at once, without any delay.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setShowDataList(null);
                            startAnima();
                            mSearchAnimationLayout.setVisibility(View.VISIBLE);//显示动画布局
                        }
                    });
                }


            } else {
                // A failed response inside the window changes nothing on screen.
                Log.v("ccc", "动画不到500ms 数据异常1");
            }

        } else {
            // Outside the window a null or non-zero Result is ignored and the current grid stays.
            if (info == null || info.Result != 0) {
                Log.v("ccc", "动画超过500ms,数据异常3");
                return;
            }
            if (info.DeviceList != null && !info.DeviceList.isEmpty()) {
                Log.v("ccc", "动画超过500ms,得到有效数据,停止动画");

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setShowDataList(info.DeviceList);
                        stopAnima();
                        mSearchAnimationLayout.setVisibility(View.GONE);//隐藏动画布局

                        // If the add dialog is open, the new list is searched by Uuid for the
                        // camera being added: if found, the dialog stays; otherwise it is closed
                        // and an offline toast shown.
                        if (mAddAbsDialog != null && mAddAbsDialog.isShowing()) {
                            //若收到的新设备列表中有当前的正在操作ip设备,则不用操作
                            for (int i = 0; i < info.DeviceList.size(); i++) {
                                if (mTagIPCCameraListItem.Uuid.equals(info.DeviceList.get(i).Uuid)) {
                                    Log.v("ccc", "添加对话框显示中，正在操作的摄像机仍在，则不用理会");
                                    return;
                                }
                            }
                            //否则,说明列表中已无当前正在操作的摄像头,则关闭添加弹框,并告知摄像头已下线
                            Log.v("ccc", "添加对话框显示中，正在操作的摄像机不在了，则关闭dialog");

                            mAddAbsDialog.dismiss();
                            //提示摄像机已下线
                            mRefService.showToast(R.string.camera_offline_toast);

                        }
                    }
                });


            } else {
                Log.v("ccc", "动画超过500ms,数据异常4");

                // An empty list outside the window clears the grid, restarts the animation and
                // closes any open add dialog with the offline toast.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setShowDataList(null);
                        startAnima();
                        mSearchAnimationLayout.setVisibility(View.VISIBLE);//显示动画布局

                        if (mAddAbsDialog != null && mAddAbsDialog.isShowing()) {
                            //若弹框打开了,需关闭
                            Log.v("ccc", "添加对话框显示中，关闭");

                            mAddAbsDialog.dismiss();
                            //提示摄像机已下线
                            mRefService.showToast(R.string.camera_offline_toast);

                        }
                    }
                });


            }
        }


    }

    /**
     * 摄像机添加/设定操作的响应
     */
    @SuppressWarnings("unused")
    public void slotOptionIPCCameraDeviceSetResponse(
            tagOptionIPCCameraDeviceSetResponse info) {
        Log.v("ccc", "摄像机操作结果 slotOptionIPCCameraDeviceSetResponse :" + info);

        // On failure, a null response or a hidden fragment is ignored. Result 202 shows the tip
        // inside the dialog through mView.post, which needs mAddAbsDialog to exist; other codes
        // show the text from CameraDelegate.getErrText.
        if (info == null || info.isNotSuccess()) {
            if (info == null || isHidden()) {
                return;
            }
            if (info.Result == 202) { //表示是   用户名或密码错误
                Log.v("ccc", "账户或密码错误:");
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAddAbsDialog.findViewById(R.id.tips).setVisibility(
                                View.VISIBLE);
                    }
                });
                return;
            } else {
                mRefService.showToast(CameraDelegate.getErrText(mActivity, info.Result));
            }
            return;
        }

        // Type 1 closes the add dialog. Any success then asks for the stored devices and pops the
        // back stack, leaving this fragment.
        if (info.Type == 1) { //表示是 添加
            if (mAddAbsDialog != null) {
                mAddAbsDialog.dismiss();
            }
        }

        if (getPresenter() != null) {
            getPresenter().sendRequestStoredDevices(mCameraProperty);
        }

        getFragmentManager().popBackStack();

    }

    @SuppressWarnings("unused")
    public void slotLoggedSuccess(Boolean isTime) {
        Log.v("ccc", "登录成功！：" + isTime);
        if (isTime == false) {
            loadData();
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        // The service is cast to NetworkService and kept in mRefService, which the toasts in the
        // response handlers use.
        mRefService = (NetworkService) service;
        if (getPresenter() != null) {
            getPresenter().getDeviceChangeNotify();
        }
        // The slot is connected by its method name, so renaming slotLoggedSuccess would stop it
        // being called.
        CustomSignalBus.get().getLoggedSuccess()
                .connect(this, "slotLoggedSuccess");
    }

    @Override
    public void onServiceDisconnecting() {


        // Drops every signal-bus connection owned by this fragment, including the login slot
        // connected above.
        CustomSignalBus.get().removeOwner(this);

    }

    @Override
    public void loadData() {
        Log.v("ccc", "拉数据：");

        if (getPresenter() != null) {
            getPresenter().sendDiscoveredDevicesRequest();
        }
    }

    @Override
    public void setupViewGroup() {
        // The superclass runs first so mView exists; the animation start time recorded here is the
        // baseline for the 500 ms window.
        super.setupViewGroup();
        mSearchAnimationIv = (LottieAnimationView) mView.findViewById(R.id.animation_view);
        mSearchAnimationLayout = (LinearLayout) mView.findViewById(R.id.ll_animation);
        startAnima();
        mAnimationCurrentTime = System.currentTimeMillis();
    }

    /**
     * Resets progress to 0 only when not already playing, so repeated empty responses don't
     * restart a running animation.
     */
    private void startAnima() {
        if (!mSearchAnimationIv.isAnimating()) {
            mSearchAnimationIv.setProgress(0);
            mSearchAnimationIv.playAnimation();
        }
    }

    /**
     * Cancels only a running animation, so calling it twice is harmless.
     */
    private void stopAnima() {
        if (mSearchAnimationIv.isAnimating()) {
            mSearchAnimationIv.cancelAnimation();
        }
    }

    @Override
    public CameraSdkPresenter getPresenter() {
        // Casts the presenter, which is the CameraSdkPresenter built in setupPresenter.
        return (CameraSdkPresenter) super.getPresenter();
    }

    @Override
    public CameraSdkPresenter setupPresenter() {
        return new CameraSdkPresenter();
    }

    @Override
    public int getTitleStringId() {
        return R.string.add_telecamera;
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        // Returns null, so this fragment supplies no separate empty view.
        return null;
    }

    @Override
    protected int getGridViewId() {
        // This layout must contain animation_view and ll_animation, which setupViewGroup looks up.
        return R.layout.gridview_for_camera_for_animation;
    }

    @Override
    protected int getNumColumns() {
        return 2;
    }
}
