/*
 * Runs the system settings screen: it shows facts and options reported by a connected device and
 * sends changes back through the SDK option module. Clicking a row either opens a dialog or popup,
 * or builds a request that carries one flag plus its value. The device's answers come back through
 * the public slot methods, which update the views inside runOnUiThread. A system set response
 * triggers a fresh system get, so the screen is redrawn from what the device reports. Auto update
 * and password protection are also cached in shared preferences, so the switches start in their
 * last known position. The update flow is handed to a child UpdateFragment, which replaces this
 * screen under the tag setting_update and returns through MyUpdateCallback.
 */
package belrenor.ux.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.setting.SettingDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.DialogDelayStart;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.CustomAlertDialog;
import belrenor.ux.pad.DialogModifyAdminPassword;
import belrenor.ux.pad.DialogSetAdminPassword;
import belrenor.ux.pad.DialogVerifyAdminPassword;
import belrenor.ux.presenter.SystemSdkPresenter;

/**
 * Fragment bound to SystemSdkPresenter that is the click listener for every row on the screen. It
 * relies on BaseFragment for mView, mActivity, mFlater, mContainer and the setup callbacks. Every
 * direct sender checks mRefService first, so requests go out only after onServiceConnected has
 * run.
 */
public class SettingSystemFragment extends BaseFragment<SystemSdkPresenter> implements View.OnClickListener {

    /**
     * Reset to false before each data load and before each system reload that follows a set
     * response.
     */
    private boolean mbClickCheckUpdate;

    private ImageView mIvReturn;
    private TextView mTvHardware;
    private TextView mTvMode;
    private LinearLayout mLlUpdate;
    private LinearLayout mLlDownload;
    private Switch mSwitch;
    private TextView mRebootTv;
    private TextView mRecoveryTv;
    private TextView mShutdownTv;
    private ImageView mIvTip;
    private LinearLayout mLlSecurityPasswordProtection;
    private Switch mSecurityPasswordProtectionSwitch;
    private View mSecurityModifyPasswordDividerView;
    private LinearLayout mLlSecurityModifyPassword;
    /**
     * Popup whose width is 9/11 of the screen, for example 900 px on a 1100 px wide display. The
     * cancel button built by getRestoreSettingsView dismisses it.
     */
    private PopupWindow mPop;
    private DialogModifyAdminPassword mDialogModifyAdminPassword;
    private DialogSetAdminPassword mDialogSetAdminPassword;
    private DialogVerifyAdminPassword mDialogVerifyAdminPassword;
    /**
     * Set in onServiceConnected. The sender methods skip their request while it is null, and slot
     * toasts are shown through it.
     */
    private NetworkService mRefService;
    private CustomAlertDialog mCustomAlertDialog;
    private TextView mTvSystem;
    private View mViewSoftwareNameModel;
    private LinearLayout mLlSoftwareNameModel;
    private TextView mTvSoftwareNameModel;
    /**
     * Shared with mUpdateFragment so that the update screen can call doBack to return here.
     */
    private UpdateFragment.UpdateCallback mUpdateCallback;
    private LinearLayout mLlDelayStart;
    private TextView mTvDelayStart;
    /**
     * Delay in seconds last reported or confirmed by the device. It preloads the delay dialog each
     * time the dialog opens.
     */
    private int mDelayStartSecond;
    private DialogDelayStart mDialogDelayStart;
    private LinearLayout mLlRebootAtTime;
    private LinearLayout mLlAutoReboot;
    private Switch mSwitchAutoReboot;
    private View mDivideAutoReboot;
    private LinearLayout mLlRebootTime;
    private TextView mTvRebootTime;

    /**
     * Set to 1 while the update view is shown in place of this screen and back to 0 when it is
     * removed. It is only read by the log line in onSwitchSettingMenu.
     */
    private int mLastShowId = 0;
    /**
     * Child update screen, created on service connection or lazily in showUpdateView. The
     * reference is kept after doBack removes the fragment, so it can be added again later.
     */
    private UpdateFragment mUpdateFragment;
    /**
     * Recreated on every opening of the reboot time picker. The field lets the picker's buttons
     * and onDestroyView dismiss the current instance.
     */
    private PopupWindow mCalendarSelectPop;
    /**
     * Calendar of the last reboot time reported or confirmed by the device, read in local time. It
     * is null until the first such response, and the picker then falls back to the current time.
     */
    private Calendar mAutoRebootCalendar;

    @Override
    public SystemSdkPresenter setupPresenter() {
        return new SystemSdkPresenter();
    }

    @Override
    public void setupViewGroup() {
        Log.i("FrmClassView", "setupViewGroup:");

        // attachToRoot is false, so the inflated layout is not added to mContainer here.
        mView = (ViewGroup) mFlater.inflate(R.layout.setting_system, mContainer, false);

        mLlUpdate = (LinearLayout) mView.findViewById(R.id.linearLayout_system_update);
        mLlDownload = (LinearLayout) mView.findViewById(R.id.linearLayout_system_download);
        mRebootTv = (TextView) mView.findViewById(R.id.rebootTextButton);
        mRecoveryTv = (TextView) mView.findViewById(R.id.recoveryFactorySettingsTextButton);
        mShutdownTv = (TextView) mView.findViewById(R.id.shutdownTextButton);
        mTvMode = (TextView) mView.findViewById(R.id.textView_system_mode);
        mTvSystem = (TextView) mView.findViewById(R.id.textView_system_version);
        mTvHardware = (TextView) mView.findViewById(R.id.textView_system_hardware);
        mIvTip = (ImageView) mView.findViewById(R.id.imageView_system_tip);
        mSwitch = (Switch) mView.findViewById(R.id.switch_download_auto);
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
        mLlSecurityPasswordProtection = (LinearLayout) mView.findViewById(R.id.linearLayout_security_password_protection);
        mSecurityPasswordProtectionSwitch = (Switch) mView.findViewById(R.id.switch_password_protection);
        mSecurityModifyPasswordDividerView = mView.findViewById(R.id.security_modify_password_divider_view);
        mLlSecurityModifyPassword = (LinearLayout) mView.findViewById(R.id.linearLayout_security_modify_password);
        // The popup is only sized here; setupUiHandlers configures its touch and dismiss behaviour
        // and must run after this.
        mPop = new PopupWindow(Common.s_Metric.widthPixels * 9 / 11, ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewSoftwareNameModel = mView.findViewById(R.id.view_softeare_name_model);
        mLlSoftwareNameModel = (LinearLayout) mView.findViewById(R.id.linearLayout_software_name_model);
        mTvSoftwareNameModel = (TextView) mView.findViewById(R.id.textView_software_name_model);
        mLlDelayStart = (LinearLayout) mView.findViewById(R.id.ll_delay_start);
        mTvDelayStart = (TextView) mView.findViewById(R.id.tv_delay_start);
        mLlRebootAtTime = (LinearLayout) mView.findViewById(R.id.ll_reboot_at_time);
        mLlAutoReboot = (LinearLayout) mView.findViewById(R.id.ll_auto_reboot);
        mSwitchAutoReboot = (Switch) mView.findViewById(R.id.switch_auto_reboot);
        mDivideAutoReboot = mView.findViewById(R.id.view_divide_auto_reboot);
        mLlRebootTime = (LinearLayout) mView.findViewById(R.id.ll_reboot_time);
        mTvRebootTime = (TextView) mView.findViewById(R.id.tv_reboot_time);
    }

    /**
     * Nothing is restored here; the views are refilled by loadData on resume and when the fragment
     * is shown again.
     */
    @Override
    public void restoreUi() {

    }

    @Override
    public void setupUiHandlers() {
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        // A background drawable is set, because on older platform versions a PopupWindow without
        // one does not dismiss on outside touches.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismissal the activity window is passed to Common.dismissWindow.
                Common.dismissWindow(mActivity.getWindow());
            }
        });
    }

    @Override
    public void setupUiEvents() {
        mLlUpdate.setOnClickListener(this);
        mLlDownload.setOnClickListener(this);
        mRebootTv.setOnClickListener(this);
        mRecoveryTv.setOnClickListener(this);
        mShutdownTv.setOnClickListener(this);
        mLlSecurityPasswordProtection.setOnClickListener(this);
        mLlSecurityModifyPassword.setOnClickListener(this);
        mLlDelayStart.setOnClickListener(this);
        mLlAutoReboot.setOnClickListener(this);
        mLlRebootTime.setOnClickListener(this);
        // The return arrow may be missing from the layout, so it is wired only when it is found.
        if (mIvReturn != null) {
            mIvReturn.setOnClickListener(this);
        }
    }

    @Override
    public void setupStrings() {
        // Preferences supply the starting switch positions. slotSystemGetResponse and
        // slotSecurityGetResponse later overwrite both the views and these stored values.
        mSwitch.setChecked(Common.s_SettingPreferences.GetSwitchState("enableAutoUpdate"));
        EnablePasswordProtection(Common.s_SettingPreferences.GetSwitchState("enablePasswordProtect"));
    }

    @Override
    public void onServiceConnected(Service service) {
        Log.v("ccc", "SettingSystemFragment onServiceConnected (new UpdateFragment)");
        // The bound service is cast to NetworkService, and every later toast and send depends on
        // this reference.
        mRefService = (NetworkService) service;
        // Each connection builds a fresh UpdateFragment, gives it the back callback, and passes on
        // the same service.
        mUpdateFragment = new UpdateFragment();
        mUpdateCallback = new MyUpdateCallback();
        mUpdateFragment.setUpdateCallback(mUpdateCallback);
        mUpdateFragment.onServiceConnected(mRefService);

        // Each response signal is connected to this fragment by the name of one of its public slot
        // methods, so these strings must keep matching those method names.
        EBoxSdkHelper.get().getOptionModule().getSystemGetResponse().connect(this, "slotSystemGetResponse");
        EBoxSdkHelper.get().getOptionModule().getSystemSetResponse().connect(this, "slotSystemSetResponse");
        EBoxSdkHelper.get().getOptionModule().getSecurityGetResponse().connect(this, "slotSecurityGetResponse");
        EBoxSdkHelper.get().getOptionModule().getSecuritySetResponse().connect(this, "slotSecuritySetResponse");
        EBoxSdkHelper.get().getOptionModule().getSecurityCheckResponse().connect(this, "slotSecurityCheckResponse");

    }

    @Override
    public void onServiceDisconnecting() {
        Log.v("ccc", "SettingSystemFragment onServiceDisconnecting");
        if(mUpdateFragment != null){
            mUpdateFragment.onServiceDisconnecting();
        }
        // Removes every slot connection owned by this fragment in one call. onDestroy also calls
        // this method.
        EBoxSdkHelper.get().getOptionModule().removeOwner(this);
    }

    @Override
    public void onSwitchSettingMenu(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, boolean isToShow) {
        super.onSwitchSettingMenu(fragmentManager, fragmentTransaction, isToShow);
        // With a manager, the update screen is found by its tag. Without one, the held reference
        // is hidden instead, and nothing is hidden if it was never created.
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("setting_update");
            if (fragment != null) {
                fragmentTransaction.hide(fragment);
            }
        } else {
            if (mUpdateFragment != null) {
                fragmentTransaction.hide(mUpdateFragment);
            }
        }
        Log.d("zj", "SettingSystemFragment onSwitchSettingMenu isToShow=" + isToShow + ",mLastShowId=" + mLastShowId);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the sliding layout reports that it is moving. When that layout
        // is null, clicks always go through.
        if ((mFractionTranslateLayout == null) || !mFractionTranslateLayout.isSliding()) {
            switch (v.getId()) {
                case R.id.imageView_return:
                    getFragmentManager().popBackStack();
                    break;
                case R.id.linearLayout_system_update: {
                    showUpdateView();
                    break;
                }
                case R.id.linearLayout_system_download: {
                    // The switch is flipped first because sendAutoDownloadSet reads the new state
                    // from it. The set response and the follow-up get then confirm the switch or
                    // reset it.
                    mSwitch.setChecked(!mSwitch.isChecked());
                    sendAutoDownloadSet();
                    break;
                }
                case R.id.rebootTextButton: {
                    showConfirmView(R.string.reboot, R.string.is_reboot, new CustomAlertDialog.CustomAlertDialogCallback() {
                        @Override
                        public void onConfirm() {
                            // sendSystemShutdown(true) is the reboot request; the shutdown row
                            // below passes false.
                            sendSystemShutdown(true);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
                }
                case R.id.recoveryFactorySettingsTextButton: {
                    showConfirmView(R.string.restore_factory_settings, R.string.is_restore_factory_settings, new CustomAlertDialog.CustomAlertDialogCallback() {
                        @Override
                        public void onConfirm() {
                            // The factory reset is sent only after the user confirms in the shared
                            // dialog.
                            sendRestoreSettingSet();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
                }
                case R.id.shutdownTextButton: {
                    showConfirmView(R.string.shutdown, R.string.is_shutdown, new CustomAlertDialog.CustomAlertDialogCallback() {
                        @Override
                        public void onConfirm() {
                            sendSystemShutdown(false);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
                }
                case R.id.linearLayout_security_password_protection:
                    // The switch is not flipped here. Turning protection on opens the set-password
                    // dialog and turning it off opens the verify dialog. The switch moves only
                    // when the security get response arrives.
                    boolean enable = !mSecurityPasswordProtectionSwitch.isChecked();
                    clickPasswordProtectionEnable(enable);
                    break;
                case R.id.linearLayout_security_modify_password:
                    showModifyAdminPasswordView();
                    break;
                case R.id.ll_delay_start:
                    showSetDelayStartView();
                    break;
                case R.id.ll_auto_reboot:
                    // As with password protection, the auto reboot switch waits for
                    // slotSystemSetResponse to change it.
                    boolean autoRebootEnable = !mSwitchAutoReboot.isChecked();
                    sendSetAutoRebootEnable(autoRebootEnable);
                    break;
                case R.id.ll_reboot_time:
                    showSetRebootTimeView();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        Log.v("ccc", "SettingSystemFragment onResume mRefService:" + mRefService);
        super.onResume();
        // Data is reloaded every time the fragment resumes, and also each time it is shown again
        // after being hidden.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    private void loadData(){
        // Without a presenter nothing is requested, and the views keep their current content.
        if (getPresenter() != null) {
            mbClickCheckUpdate = false;
            getPresenter().getData();
        }
    }

    /**
     * When protection is on, the modify-password row and its divider appear under the protection
     * row, so that row takes the top-rounded background. When protection is off, the row stands
     * alone with the single background.
     */
    private void EnablePasswordProtection(boolean single){
        if(single) {
            mLlSecurityPasswordProtection.setBackgroundResource(R.drawable.ripple_white_top_selector);
            mLlSecurityModifyPassword.setVisibility(View.VISIBLE);
            mSecurityPasswordProtectionSwitch.setChecked(true);
            mSecurityModifyPasswordDividerView.setVisibility(View.VISIBLE);
        }else{
            mLlSecurityPasswordProtection.setBackgroundResource(R.drawable.ripple_white_single_selector);
            mLlSecurityModifyPassword.setVisibility(View.GONE);
            mSecurityPasswordProtectionSwitch.setChecked(false);
            mSecurityModifyPasswordDividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a toast with the number of seconds left before the factory reset, formatted into the
     * string resource. The toast is posted to the UI thread through mRefService.
     */
    public void slotSystemResetFactoryResponse(final SettingDefines.tagOptionSystemResetFactoryResponse res) {
        Log.v("ccc", "SettingSystemFragment slotSystemResetFactoryResponse");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefService.showToast(mActivity.getString(R.string.several_seconds_restore_factory_settings, res.ResetFactoryAfterSeconds));
            }
        });
    }

    /**
     * Redraws the whole screen from a system get response: the auto update switch, hardware,
     * model, software name, version, update tip, delay start and auto reboot rows. An optional row
     * is shown only when its support flag equals 1; any other value hides it.
     */
    public void slotSystemGetResponse(final SettingDefines.tagOptionSystemGetResponse res) {
        Log.v("ccc-zj", "SettingSystemFragment slotSystemGetResponse : TotalSize:" + res.TotalSize + " UpdateVersion:" + res.UpdateVersion + " SystemVersion:" + res.SystemVersion + " AutoDownloadUpdate:" + res.AutoDownloadUpdate + ", status=" + res.status);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res.AutoDownloadUpdate == 1) {
                    mSwitch.setChecked(true);
                } else {
                    mSwitch.setChecked(false);
                }
                // The stored preference follows the device's answer, so the next setupStrings
                // starts from this value.
                Common.s_SettingPreferences.SetSwitchState("enableAutoUpdate", mSwitch.isChecked());
                mTvHardware.setText(res.HardwareVersion);
                mTvMode.setText(res.ProductModel);

                // An empty or null software name hides both the row and the divider above it.
                if (TextUtils.isEmpty(res.SoftwareNameModel)) {
                    mViewSoftwareNameModel.setVisibility(View.GONE);
                    mLlSoftwareNameModel.setVisibility(View.GONE);
                } else {
                    mViewSoftwareNameModel.setVisibility(View.VISIBLE);
                    mLlSoftwareNameModel.setVisibility(View.VISIBLE);
                    mTvSoftwareNameModel.setText(res.SoftwareNameModel);
                }

                mTvSystem.setText(res.SystemVersion);

                // The tip is hidden only when there is no size and no version. For example,
                // TotalSize 0 with UpdateVersion null hides it, while TotalSize 0 with any version
                // string shows it.
                if (res.TotalSize <= 0 && res.UpdateVersion == null) {
                    mIvTip.setVisibility(View.GONE);
                } else {
                    mIvTip.setVisibility(View.VISIBLE);
                }

                if(res.SupportSetDelayStart == 1){
                    mLlDelayStart.setVisibility(View.VISIBLE);
                    mDelayStartSecond = res.DelayStartSecond;
                    // The seconds are passed as a string argument to the format resource; for
                    // example, 30 is passed as "30".
                    mTvDelayStart.setText(mView.getResources().getString(R.string.delay_start_second, mDelayStartSecond + ""));
                }else{
                    mLlDelayStart.setVisibility(View.GONE);
                }

                if(res.SetAutoRebootEnable == 1){
                    mLlRebootAtTime.setVisibility(View.VISIBLE);
                    mSwitchAutoReboot.setChecked(res.AutoRebootEnable == 1);
                    // Here the time row's visibility follows only SetAutoRebootTime. In
                    // slotSystemSetResponse it follows AutoRebootEnable instead.
                    if(res.SetAutoRebootTime == 1){
                        mDivideAutoReboot.setVisibility(View.VISIBLE);
                        mLlRebootTime.setVisibility(View.VISIBLE);
                        Calendar calendar = Calendar.getInstance();
                        // AutoRebootTime is read as epoch milliseconds and shown in the local time
                        // zone. The whole Calendar is kept, so the picker later opens at the same
                        // hour and minute.
                        calendar.setTimeInMillis(res.AutoRebootTime);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        mAutoRebootCalendar = calendar;
                        mTvRebootTime.setText(buildTimeStr(hour, minute));
                    }else{
                        mDivideAutoReboot.setVisibility(View.GONE);
                        mLlRebootTime.setVisibility(View.GONE);
                    }
                }else{
                    mLlRebootAtTime.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each SetResponse field reports on one part of an earlier tagOptionSystemSet: 1 means success
     * and -1 means failure. Any other value leaves that part of the screen unchanged.
     */
    public void slotSystemSetResponse(final SettingDefines.tagOptionSystemSetResponse res) {
        Log.v("ccc", "SettingSystemFragment slotSystemSetResponse");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res.SetResponseAutoDownloadUpdate == 1) {
                    mRefService.showToast(R.string.set_success);
                } else if (res.SetResponseAutoDownloadUpdate == -1) {
                    mRefService.showToast(R.string.set_fail);
                }

                // On success the confirmed delay replaces the cached one, so the next dialog opens
                // at that value.
                if (res.SetResponseDelayStart == 1) {
                    mDelayStartSecond = res.DelayStartSecond;
                    mTvDelayStart.setText(mView.getResources().getString(R.string.delay_start_second, res.DelayStartSecond + ""));
                } else if (res.SetResponseDelayStart == -1) {
                    mRefService.showToast(R.string.set_fail);
                }

                // Only a success changes the auto reboot views. A failure shows nothing here, and
                // the follow-up get redraws the reported state.
                if(res.SetResponseAutoRebootEnable == 1){
                    if(res.AutoRebootEnable == 1){
                        mSwitchAutoReboot.setChecked(true);
                        mDivideAutoReboot.setVisibility(View.VISIBLE);
                        mLlRebootTime.setVisibility(View.VISIBLE);
                    }else{
                        mSwitchAutoReboot.setChecked(false);
                        mDivideAutoReboot.setVisibility(View.GONE);
                        mLlRebootTime.setVisibility(View.GONE);
                    }
                }

                // A confirmed reboot time updates both the label and mAutoRebootCalendar, in the
                // same way as a get response.
                if(res.SetResponseAutoRebootTime == 1){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(res.AutoRebootTime);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    mAutoRebootCalendar = calendar;
                    mTvRebootTime.setText(buildTimeStr(hour, minute));
                }
            }
        });
        // This runs outside the posted Runnable, so the system get is sent at once from the
        // calling thread, possibly before the UI updates above have run. Its response then redraws
        // every row.
        if (mRefService != null) {
            mbClickCheckUpdate = false;
            EBoxSdkHelper.get().getOptionModule().sendRequestGetSystem();
        }
    }

    /**
     * Pads both parts to two digits, so hour 7 and minute 5 give 07:05, and 21 and 30 give 21:30.
     */
    private String buildTimeStr(int hour, int minute) {
        return String.format("%02d:%02d", hour, minute);
    }

    /**
     * UsePassword 1 turns protection on in the view, and any other value turns it off. The switch
     * state and the password hint are then stored in preferences for the next setupStrings.
     */
    public void slotSecurityGetResponse(final SettingDefines.tagOptionAdminGetResponse res) {
        Log.v("zj", "SettingSystemFragment slotSecurityGetResponse : UsePassword:" + res.UsePassword);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean usePassword = res.UsePassword == 1;
                EnablePasswordProtection(usePassword);
                Common.s_SettingPreferences.SetSwitchState("enablePasswordProtect", mSecurityPasswordProtectionSwitch.isChecked());
                Common.s_SettingPreferences.SetAdminPasswordTip(res.PasswordHint);
            }
        });

    }

    /**
     * On success, whichever of the set and modify dialogs is open is told SUCCESS. Result values
     * other than 0 and 1 change nothing.
     */
    public void slotSecuritySetResponse(final SettingDefines.tagOptionAdminSetResponse res) {
        Log.v("zj", "SettingSystemFragment slotSecuritySetResponse : Result:" + res.Result);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0-成功，1-失败
                if (res.Result == 0) {
                    mRefService.showToast(R.string.set_success);
                    if (mDialogSetAdminPassword != null && mDialogSetAdminPassword.isShowing()) {
                        mDialogSetAdminPassword.setAdminPasswordResult(DialogSetAdminPassword.SUCCESS);
                    }
                    if (mDialogModifyAdminPassword != null && mDialogModifyAdminPassword.isShowing()) {
                        mDialogModifyAdminPassword.setModifyPasswordResult(DialogModifyAdminPassword.SUCCESS);
                    }
                    if(getPresenter() != null) {
                        // This follow-up security get is what moves the protection switch after a
                        // password is set or cleared.
                        getPresenter().sendGetSecurityRequest();
                    }
                } else if (res.Result == 1) {
                    mRefService.showToast(R.string.set_fail);
                    if (mDialogSetAdminPassword != null && mDialogSetAdminPassword.isShowing()) {
                        mDialogSetAdminPassword.setAdminPasswordResult(DialogSetAdminPassword.FAILURE);
                    }
                    if (mDialogModifyAdminPassword != null && mDialogModifyAdminPassword.isShowing()) {
                        mDialogModifyAdminPassword.setModifyPasswordResult(DialogModifyAdminPassword.FAILURE);
                    }
                }


            }
        });

    }

    /**
     * Unlike the other slots, this one posts nothing unless the root view exists and is VISIBLE.
     * The result and the password hint go only to the verify dialog, and only while it is showing.
     */
    public void slotSecurityCheckResponse(final SettingDefines.tagOptionAdminCheckResponse res) {
        Log.v("zj", "SettingSystemFragment slotSecurityCheckResponse : Result:" + res.Result);
        if (mView != null && mView.getVisibility() == View.VISIBLE) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 0-成功，1-失败
                    if (res.Result == 0) {
                        if (mDialogVerifyAdminPassword != null && mDialogVerifyAdminPassword.isShowing()) {
                            mDialogVerifyAdminPassword.setVerifyPasswordResult(DialogVerifyAdminPassword.SUCCESS, res.PasswordHint, true);
                        }
                    } else if (res.Result == 1) {
                        if (mDialogVerifyAdminPassword != null && mDialogVerifyAdminPassword.isShowing()) {
                            mDialogVerifyAdminPassword.setVerifyPasswordResult(DialogVerifyAdminPassword.FAILURE, res.PasswordHint, true);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置密码
     *
     * @param oldPassword
     * @param newPassword
     * @param hint
     */
    private void sendSecuritySet(String oldPassword, String newPassword, String hint) {
        // The password values are passed on exactly as the dialogs give them. An empty new
        // password and hint are what the verify dialog sends to turn protection off.
        SettingDefines.tagOptionAdminSet set = new SettingDefines.tagOptionAdminSet();
        set.MD5OldAdminPassword = oldPassword;
        set.MD5NewAdminPassword = newPassword;
        set.PasswordHint = hint;
        // The request is built first but sent only while connected. Otherwise the call does
        // nothing and no response will arrive.
        if (mRefService != null) {
            EBoxSdkHelper.get().getOptionModule().sendRequestSetSecurity(set);
        }
    }

    /**
     * The result of this check arrives in slotSecurityCheckResponse.
     */
    private void sendSecurityCheck(String password) {
        SettingDefines.tagOptionAdminCheck check = new SettingDefines.tagOptionAdminCheck();
        check.MD5AdminPassword = password;
        if (mRefService != null) {
            EBoxSdkHelper.get().getOptionModule().sendRequestCheckSecurity(check);
        }
    }

    /**
     * 发送设置自动下载
     */
    private void sendAutoDownloadSet() {
        SettingDefines.tagOptionSystemSet set = new SettingDefines.tagOptionSystemSet();
        // SetAutoDownloadUpdate set to 1 marks auto download as the field being changed. Its
        // result comes back in SetResponseAutoDownloadUpdate.
        set.SetAutoDownloadUpdate = 1;
        if (mSwitch.isChecked()) {
            set.AutoDownloadUpdate = 1;
        } else {
            set.AutoDownloadUpdate = 0;
        }
        if (mRefService != null) {
            EBoxSdkHelper.get().getOptionModule().sendRequestSetSystem(set);
        }
    }

    /**
     * 发送恢复出厂设置
     */
    private void sendRestoreSettingSet() {
        // Goes through the presenter rather than the option module directly, and nothing is sent
        // without a presenter.
        if(getPresenter() != null) {
            getPresenter().sendSystemResetFactoryRequest();
        }
    }

    /**
     * 发送重启或者关机
     */
    private void sendSystemShutdown(boolean isReboot) {
        // The presenter sends both reboot and shutdown; only the boolean tells them apart.
        if(getPresenter() != null) {
            getPresenter().sendShutdownRequest(isReboot);
        }
    }

    /**
     * Builds a new centred popup with a 24-hour TimePicker on every call, replacing the previous
     * popup object instead of reusing it.
     */
    private void showSetRebootTimeView(){
        mCalendarSelectPop = new PopupWindow(Common.getPopDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mCalendarSelectPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mCalendarSelectPop.setOutsideTouchable(true);
        mCalendarSelectPop.setFocusable(true);
        mCalendarSelectPop.setBackgroundDrawable(new BitmapDrawable());
        mCalendarSelectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                // Dismissing the popup sets the window alpha back to fully opaque.
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.pop_set_time, null);
        mCalendarSelectPop.setContentView(root);
        mCalendarSelectPop.showAtLocation(mView, Gravity.CENTER, 0, 0);
        TimePicker timePicker = (TimePicker) root.findViewById(R.id.timePicker1);
        // The picker opens at the last reboot time reported by the box, or at the current time
        // if none has been reported yet.
        Calendar calendar = mAutoRebootCalendar != null ? mAutoRebootCalendar : Calendar.getInstance();
        LogUtils.v("ccc calendar.get(Calendar.HOUR_OF_DAY):" + calendar.get(Calendar.HOUR_OF_DAY) + " calendar.get(Calendar.MINUTE):" + calendar.get(Calendar.MINUTE));
        // The picker shows 24-hour values, so a stored 21:30 appears as hour 21 and minute 30.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        root.findViewById(R.id.textView_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarSelectPop.dismiss();
            }
        });
        (root.findViewById(R.id.textView_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                // Only the hour, minute and second of the current time are replaced, so the date
                // stays today's and the milliseconds keep their current value. For example,
                // choosing 04:15 sends today's 04:15:00 plus those milliseconds, as epoch
                // milliseconds.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                // The label is not changed here; it changes when slotSystemSetResponse reports
                // SetResponseAutoRebootTime 1.
                sendSetAutoRebootTime(calendar.getTimeInMillis());
                mCalendarSelectPop.dismiss();
            }
        });
    }

    /**
     * Sends one field, the reboot time in epoch milliseconds, marked by SetAutoRebootTime.
     */
    private void sendSetAutoRebootTime(long timeInMillis) {
        SettingDefines.tagOptionSystemSet setData = new SettingDefines.tagOptionSystemSet();
        setData.SetAutoRebootTime = 1;
        setData.AutoRebootTime = timeInMillis;
        if (mRefService != null) {
            EBoxSdkHelper.get().getOptionModule().sendRequestSetSystem(setData);
        }
    }

    private void sendSetAutoRebootEnable(boolean autoRebootEnable) {
        SettingDefines.tagOptionSystemSet setData = new SettingDefines.tagOptionSystemSet();
        setData.SetAutoRebootEnable = 1;
        // The boolean is encoded as 1 or 0, the same values the responses use for
        // AutoRebootEnable.
        setData.AutoRebootEnable = (autoRebootEnable ? 1 : 0);
        if (mRefService != null) {
            EBoxSdkHelper.get().getOptionModule().sendRequestSetSystem(setData);
        }
    }

    private void showSetDelayStartView(){
        // The dialog and its callback are created once and reused. The confirm callback itself
        // dismisses the dialog after sending.
        if(mDialogDelayStart == null){
            mDialogDelayStart = new DialogDelayStart(getActivity(), R.style.dialog_ios_style);
            mDialogDelayStart.setDialogCallback(new DialogDelayStart.DialogCallback() {
                @Override
                public void onConfirm(int second) {
                    sendSetDelayStart(second);
                    mDialogDelayStart.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mDialogDelayStart.setCancelable(false);
        mDialogDelayStart.setCanceledOnTouchOutside(false);
        mDialogDelayStart.show();
        // Each time the dialog opens, it is preloaded with the delay last reported by the device.
        mDialogDelayStart.setSecond(mDelayStartSecond);
    }

    private void sendSetDelayStart(int second) {
        SettingDefines.tagOptionSystemSet setData = new SettingDefines.tagOptionSystemSet();
        setData.SetDelayStart = 1;
        // The chosen value is sent as is. The label and mDelayStartSecond change only when the set
        // response reports success.
        setData.DelayStartSecond = second;
        if (mRefService != null) {
            EBoxSdkHelper.get().getOptionModule().sendRequestSetSystem(setData);
        }
    }

    /**
     * Returns the app's own versionCode as a decimal string, for example 42 gives "42". It returns
     * an empty string if the package lookup throws.
     */
    public String getVersion() {
        try {
            PackageManager manager = mActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            String version = info.versionCode + "";
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Swaps this screen for the update screen in one transaction, then asks the update screen to
     * check for updates.
     */
    private void showUpdateView() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(this);

        // Usually the fragment was already made in onServiceConnected. If it is made here instead,
        // mRefService is handed over as it currently stands.
        if (mUpdateFragment == null) {
            mUpdateFragment = new UpdateFragment();
            // mUpdateCallback is set only together with mUpdateFragment, so reaching this point
            // means neither exists yet.
            if (mUpdateCallback == null) {
                mUpdateCallback = new MyUpdateCallback();
                mUpdateFragment.setUpdateCallback(mUpdateCallback);
            }
            mUpdateFragment.onServiceConnected(mRefService);
        }
        // After doBack removes the fragment, isAdded is false and it is added again under the tag
        // that onSwitchSettingMenu, hideUpdateView and doBack look up.
        if (mUpdateFragment.isAdded()) {
            ft.show(mUpdateFragment);
        } else {
            ft.add(R.id.setting_content, mUpdateFragment, "setting_update");
        }
        ft.commit();
        mLastShowId = 1;

        if (mUpdateFragment != null) {
            mUpdateFragment.triggerCheckUpdateRequest();
        } else {
            LogUtils.e("zj-SettingSystemFragment showUpdateView mUpdateFragment==null");
        }
    }

    /**
     * Hides the update screen found by its tag, and commits only when such a fragment exists.
     */
    private void hideUpdateView() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment fragment = getFragmentManager().findFragmentByTag("setting_update");
        if (fragment != null) {
            ft.hide(fragment);
            ft.commit();
        }
    }

    /**
     * Reuses one non-cancelable dialog. The title, text and callback are replaced on each call, so
     * the confirm action matches the row that opened the dialog.
     */
    private void showConfirmView(int resTitle,int resContent, CustomAlertDialog.CustomAlertDialogCallback callback) {
        if(mCustomAlertDialog == null){
            mCustomAlertDialog = new CustomAlertDialog(mActivity, R.style.dialog_ios_style);
        }
        mCustomAlertDialog.setDialogCallback(null);
        mCustomAlertDialog.setTitle(getString(resTitle));
        mCustomAlertDialog.setContent(getString(resContent));
        mCustomAlertDialog.setDialogCallback(callback);
        mCustomAlertDialog.setCancelable(false);
        mCustomAlertDialog.setCanceledOnTouchOutside(false);
        mCustomAlertDialog.show();
    }

    /**
     * The new switch state decides the flow: turning protection on asks for a new password, and
     * turning it off asks to verify the current one.
     */
    private void clickPasswordProtectionEnable(boolean enable) {
        if (enable) {
            showSetAdminPasswordView();
        } else {
            showVerifyAdminPasswordView();
        }
    }

    /**
     * The dialog and its callback are created once; later calls only show the dialog again.
     */
    private void showVerifyAdminPasswordView() {
        if(mDialogVerifyAdminPassword == null){
            mDialogVerifyAdminPassword = new DialogVerifyAdminPassword(mActivity, R.style.dialog_ios_style);
            mDialogVerifyAdminPassword.setTitle(getString(R.string.verify_admin_password));
            mDialogVerifyAdminPassword.setDialogCallback(new DialogVerifyAdminPassword.DialogCallback() {
                @Override
                public boolean onConfirm(String oldPassword) {
                    // Both requests go out together without waiting for the check. The check
                    // answer reaches this dialog through slotSecurityCheckResponse, and the clear
                    // request answers through slotSecuritySetResponse.
                    sendSecurityCheck(oldPassword);
                    // 关闭密码保护
                    sendSecuritySet(oldPassword, "", "");
                    return false;
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mDialogVerifyAdminPassword.setCancelable(false);
        mDialogVerifyAdminPassword.setCanceledOnTouchOutside(false);
        mDialogVerifyAdminPassword.show();
    }

    /**
     * The set and modify dialogs both send the same security set request. slotSecuritySetResponse
     * reports the outcome to whichever of them is showing.
     */
    private void showSetAdminPasswordView() {
        if(mDialogSetAdminPassword == null){
            mDialogSetAdminPassword = new DialogSetAdminPassword(getActivity(), R.style.dialog_ios_style);
            mDialogSetAdminPassword.setDialogCallback(new DialogSetAdminPassword.DialogCallback() {
                @Override
                public void onConfirm(String oldPassword, String newPassword, String hint) {
                    sendSecuritySet(oldPassword, newPassword, hint);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mDialogSetAdminPassword.setCancelable(false);
        mDialogSetAdminPassword.setCanceledOnTouchOutside(false);
        mDialogSetAdminPassword.show();
    }

    private void showModifyAdminPasswordView() {
        if(mDialogModifyAdminPassword == null){
            mDialogModifyAdminPassword = new DialogModifyAdminPassword(getActivity(), R.style.dialog_ios_style);
            mDialogModifyAdminPassword.setDialogCallback(new DialogModifyAdminPassword.DialogCallback() {
                @Override
                public void onConfirm(String oldPassword, String newPassword, String hint) {
                    sendSecuritySet(oldPassword, newPassword, hint);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mDialogModifyAdminPassword.setCancelable(false);
        mDialogModifyAdminPassword.setCanceledOnTouchOutside(false);
        mDialogModifyAdminPassword.show();
    }

    /**
     * Inflates the confirm layout used with mPop and replaces its text when resid is non-zero.
     * Cancel dismisses mPop, and confirm runs the given listener.
     */
    private View getRestoreSettingsView(int resid, View.OnClickListener confirmListener) {
        View root = LayoutInflater.from(mActivity).inflate(R.layout.pop_restore_factory_settings, null);
        TextView cancel = (TextView) root.findViewById(R.id.textView_cancle);
        TextView confirm = (TextView) root.findViewById(R.id.textView_confirm);
        TextView tvTip = (TextView) root.findViewById(R.id.tv_content);
        if (0 != resid) {
            tvTip.setText(resid);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        confirm.setOnClickListener(confirmListener);
        return root;
    }

    /**
     * Returns from the update screen by removing it rather than hiding it, then shows this
     * fragment again.
     */
    private class MyUpdateCallback implements UpdateFragment.UpdateCallback {

        @Override
        public void doBack() {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag("setting_update");
            if (fragment != null) {
                ft.remove(fragment);
            }
            ft.show(SettingSystemFragment.this);
            ft.commit();
            mLastShowId = 0;
        }
    }

    /**
     * The lifecycle callbacks from here on only log and defer to the superclass, except
     * onDestroyView and onDestroy.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v("ccc", "SettingSystemFragment onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("ccc", "SettingSystemFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("ccc", "SettingSystemFragment onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v("ccc", "SettingSystemFragment onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("ccc", "SettingSystemFragment onStart");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.v("ccc", "SettingSystemFragment onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("ccc", "SettingSystemFragment onStop");
    }

    /**
     * Every dialog and popup this fragment may have opened is dismissed, so none stays on screen
     * after the view is gone. The update screen is removed as well.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.v("ccc", "SettingSystemFragment onDestroyView");
        if(mCustomAlertDialog != null) {
            mCustomAlertDialog.dismiss();
        }
        if(mDialogModifyAdminPassword != null) {
            mDialogModifyAdminPassword.dismiss();
        }
        if(mDialogSetAdminPassword != null) {
            mDialogSetAdminPassword.dismiss();
        }
        if(mDialogVerifyAdminPassword != null) {
            mDialogVerifyAdminPassword.dismiss();
        }
        if(mDialogDelayStart != null) {
            mDialogDelayStart.dismiss();
        }
        if(mCalendarSelectPop != null) {
            mCalendarSelectPop.dismiss();
        }
        // The transaction is committed only when the tagged update fragment exists.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment fragment = getFragmentManager().findFragmentByTag("setting_update");
        if (fragment != null) {
            ft.remove(fragment);
            mLastShowId = 0;
            ft.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects every slot after the superclass call, so option module responses no longer
        // reach this destroyed fragment.
        onServiceDisconnecting();
        Log.v("ccc", "SettingSystemFragment onDestroy");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        Log.v("ccc", "SettingSystemFragment onDetach");
    }

}
