/*
 * Hosts one of two camera-list child fragments in R.id.camera_layout, picked by a tab bar, and
 * lets the user adjust a camera speed through a dialog. When Common.isSupportFeature6(2) is true,
 * tab 0 shows the OLCR list and tab 3 the SYZB list. Otherwise the tab bar is hidden, and onResume
 * clicks tab 3 itself. The speed is requested from the presenter on resume and each time the
 * screen is shown again. The get and set response slots store the speed in mCameraSpeed on the UI
 * thread and push it into the dialog if it is open. Each new child fragment receives the current
 * mRefService, which is null until onServiceConnected has run.
 */
package belrenor.ux.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.TabWidget;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.pad.SettingCameraListFragmentForPad;
import belrenor.ux.fragment.setting.camera.DialogCameraAdjustSpeed;
import belrenor.ux.sdkview.BaseCameraFragment;

public class SettingCameraManagerFragment extends BaseCameraFragment {
    public static final String TAG = SettingCameraManagerFragment.class.getSimpleName();

    protected NetworkService mRefService = null;
    protected BaseFragment mFragment;
    protected RelativeLayout mRlTitle;
    protected LinearLayout mLlAdjustSpeedParent;
    protected ImageView mIvAdjustSpeedIcon;
    protected TextView mTvCameraAdjustSpeed;
    protected TextView mTvCameraAdd;
    protected TextView mTvV5CameraTitle;
    protected int mCurrentTabPosition;
    /**
     * Default of 30 until a speed response arrives. It is written inside runnables posted to the
     * view and read by the adjust-speed click handler to seed the dialog.
     */
    volatile protected int mCameraSpeed = 30;
    /**
     * Fragment tags passed to replace() for the OLCR and SYZB child lists.
     */
    protected final String OLCRTag = "OLCR";
    protected final String SYZBTag = "SYZB";

    protected TabWidget mTabWidget;
    protected DialogCameraAdjustSpeed mDialogCameraAdjustSpeed;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("hidden:" + hidden);
        if (!hidden) {
            loadData();
            if (Common.isSupportFeature6(2)){
                mTabWidget.restore();
                mCurrentTabPosition = 0;
            } else {
                mTabWidget.restoreRight();
                mCurrentTabPosition = 3;
            }

        } else {
            if (null != mDialogCameraAdjustSpeed && mDialogCameraAdjustSpeed.isShowing()) {
                mDialogCameraAdjustSpeed.dismiss();
            }
        }
    }

    @Override
    public void onSwitchSettingMenu(FragmentManager fm,
                                    FragmentTransaction trans, boolean switchOn) {
        super.onSwitchSettingMenu(fm, trans, switchOn);
        if (!switchOn) {
            if (mDialogCameraAdjustSpeed != null && mDialogCameraAdjustSpeed.isShowing()) {
                mDialogCameraAdjustSpeed.dismiss();
            }
            if (fm != null && mFragment != null) {
                trans.remove(mFragment);
                mFragment = null;
            }
        }
    }

    /**
     * Hides the add button, because its click handler acts only when the child is a
     * SettingCameraListFragmentForPad. A fresh fragment is created on each call and replaces
     * whatever currently sits in camera_layout.
     */
    private void showOLCRCameraList(){
        mTvCameraAdd.setVisibility(View.GONE);
        mFragment = new SettingOLCRCameraListFragment();
        mFragment.onServiceConnected(mRefService);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.camera_layout, mFragment,OLCRTag).commit();
    }

    /**
     * Shows the add button, because this child is the list type the button forwards its search
     * click to.
     */
    private void showSYZBCameraList(){
        mTvCameraAdd.setVisibility(View.VISIBLE);
        mFragment = new SettingCameraListFragmentForPad();
        mFragment.onServiceConnected(mRefService);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.camera_layout, mFragment,SYZBTag).commit();
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.setting_camera_manager,
                mContainer, false);
    }

    @Override
    public void setupUiHandlers() {
        mRlTitle = (RelativeLayout) mView.findViewById(R.id.ll_title);
        mLlAdjustSpeedParent = (LinearLayout) mView
                .findViewById(R.id.llAdjustSpeedParent);
        mIvAdjustSpeedIcon = (ImageView) mView.findViewById(R.id.ivAdjustSpeedIcon);
        mTvCameraAdjustSpeed = (TextView) mView
                .findViewById(R.id.tv_camera_adjust_speed);
        mTvCameraAdd = (TextView) mView.findViewById(R.id.tv_camera_add);
        mTvV5CameraTitle = (TextView) mView.findViewById(R.id.v5_camera_title);

        mTabWidget = (TabWidget) mView.findViewById(R.id.tab_bar);
        // Only indices 0 and 3 are handled in onTabChange, so the middle tab is hidden here.
        mTabWidget.hideMiddleTab();
    }
    @Override
    public void restoreUi() {

    }

    @Override
    public void setupUiEvents() {

        mTabWidget.setOnTabChangeListener(new TabWidget.OnTabChangeListener() {
            @Override
            public void onTabChange(int tabIndex) {
                LogUtils.v("ccc onTabChange " + tabIndex);
                // Tab 0 is ignored when the feature is unsupported, which leaves the current child
                // and mCurrentTabPosition unchanged. Any index other than 0 or 3 does nothing.
                if (tabIndex == 0){
                    // 仅在支持该特性时才显示正显列表
                    if (Common.isSupportFeature6(2)){
                        mCurrentTabPosition = 0;
                        showOLCRCameraList();
                    }

                }else if (tabIndex == 3){
                    mCurrentTabPosition = 3;
                    showSYZBCameraList();
                }

            }
        });

        // 添加按钮：点击搜索摄像机
        mTvCameraAdd.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // The exact class is compared, not instanceof, so a subclass of the pad list would
                // not receive the search click.
                if (mFragment != null &&
                        mFragment.getClass().equals(SettingCameraListFragmentForPad.class)) {
                    ((SettingCameraListFragmentForPad) mFragment).doClickSearchCamera();
                }
            }
        });

        // 设置调节速度按钮
        mLlAdjustSpeedParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the volatile field once, so the dialog opens with a single consistent
                // value.
                int currentCameraSpeed = mCameraSpeed;
                showAdjustCameraSpeedDialog(currentCameraSpeed);
            }
        });

    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
    }

    @Override
    public void onServiceDisconnecting() {

    }

    /**
     * Sends the speed request first. Without feature support, it simulates a click on tab 3 to
     * load the SYZB list and shows the plain title in place of the tab bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
        if (!Common.isSupportFeature6(2)){
            LogUtils.v("ccc 模拟点击右侧");
            mTabWidget.performClick(3);
            mCurrentTabPosition = 3;
            mTvV5CameraTitle.setVisibility(View.VISIBLE);
            mTabWidget.setVisibility(View.GONE);
        }else {
            mTvV5CameraTitle.setVisibility(View.GONE);
            mTabWidget.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mTabWidget.restore();
        mCurrentTabPosition = 0;
        return super.onCreateView(inflater, container, savedInstanceState);

    }
    /**
     * commitAllowingStateLoss lets the removal go through even after instance state has been
     * saved, where a plain commit() would throw IllegalStateException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mDialogCameraAdjustSpeed != null && mDialogCameraAdjustSpeed.isShowing()) {
            mDialogCameraAdjustSpeed.dismiss();
        }

        if (mFragment != null) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                FragmentTransaction trans = fm.beginTransaction();
                trans.remove(mFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Runs the disconnect hook before base teardown, so subclass overrides of
        // onServiceDisconnecting still see a live fragment.
        onServiceDisconnecting();
        super.onDestroy();
    }

    // 设备摄像机速度信息返回
    public void slotOptionIPCCameraDeviceSpeedGetResponse(final CameraDefines.tagOptionIPCCameraDeviceSpeedGetResponse response) {
        // The update is posted to mView so that the field and the dialog change on the UI thread.
        // The response is dropped when there is no view.
        if (response != null && mView != null) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mCameraSpeed = response.Speed;
                    if (mDialogCameraAdjustSpeed != null && mDialogCameraAdjustSpeed.isShowing()) {
                        mDialogCameraAdjustSpeed.setCurrentCameraSpeed(response.Speed);
                    }
                }
            });
        }
    }

    // 设置摄像机速度结果返回
    public void slotOptionIPCCameraDeviceSpeedSetResponse(final CameraDefines.tagOptionIPCCameraDeviceSpeedSetResponse response) {
        // The speed the device reports after a set replaces the local value, so the dialog shows
        // the confirmed speed and not the one the user picked.
        if (response != null && mView != null) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mCameraSpeed = response.Speed;
                    if (mDialogCameraAdjustSpeed != null && mDialogCameraAdjustSpeed.isShowing()) {
                        mDialogCameraAdjustSpeed.setCurrentCameraSpeed(response.Speed);
                    }
                }
            });
        }
    }


    /**
     * Sends an asynchronous request and returns nothing. Nothing is sent when no presenter is
     * attached.
     */
    private void loadData(){
        if (getPresenter() != null){
            getPresenter().sendDeviceSpeedGetRequest();
        }
    }

    // 调节速度对话框
    private void showAdjustCameraSpeedDialog(int speedGrade) {
        // The dialog is created lazily and reused. Its confirm callback only sends a set request,
        // and mCameraSpeed stays unchanged until the set response comes back.
        if (mDialogCameraAdjustSpeed == null) {
            mDialogCameraAdjustSpeed = new DialogCameraAdjustSpeed(mActivity);
            mDialogCameraAdjustSpeed.setDialogCallback(new DialogCameraAdjustSpeed.DialogCallback() {
                @Override
                public void onConfirmModifySpeed(int speedGrade) {
                    if (getPresenter() != null) {
                        getPresenter().sendDeviceSpeedSetRequest(speedGrade);
                    }
                }
            });
        }
        mDialogCameraAdjustSpeed.setCurrentCameraSpeed(speedGrade);
        mDialogCameraAdjustSpeed.myShow(mIvAdjustSpeedIcon, true);
    }

}
