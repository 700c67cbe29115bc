/*
 * Shows the office license state as one of three text views and lets the user enter a license
 * code. When the service connects, the fragment connects two slots to the option module's license
 * get and set signals. loadData runs on resume and whenever the fragment is shown again, and
 * requests the license once a service is present. Both responses store the returned LicenseData
 * and refresh the views on the UI thread. Tapping any of the three views opens a text dialog whose
 * confirmed text is sent as the license code.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.option.OptionModuleDefines;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.RenameDialog;

public class SettingLicenseFragment extends BaseFragment {

    /**
     * Data from the last successful get or set response; while it is null, refreshUI leaves the
     * views as they were inflated.
     */
    private OptionModuleDefines.LicenseData mLicenseData;
    private NetworkService mRefService;

    private TextView mTvLicenseOn;
    private TextView mTvLicenseOff;
    private TextView mTvLicenseActivated;

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup)mFlater.inflate(R.layout.setting_license_layout, mContainer, false);
        mTvLicenseOn = (TextView) mView.findViewById(R.id.tv_license_on);
        mTvLicenseOff = (TextView) mView.findViewById(R.id.tv_license_off);
        mTvLicenseActivated = (TextView) mView.findViewById(R.id.tv_license_activated);
    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void setupUiEvents() {
        mTvLicenseOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLicenseSetupDialog();
            }
        });

        mTvLicenseOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLicenseSetupDialog();
            }
        });

        mTvLicenseActivated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLicenseSetupDialog();
            }
        });
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupStrings() {

    }

    /**
     * Only one view is visible at a time: officeLicense 0 shows the off view, 1 shows on, 2 shows
     * activated; any other value, for example 3, leaves the visibility unchanged.
     */
    private void refreshUI() {
        if (mLicenseData != null) {
            if (mLicenseData.officeLicense == 0) {
                mTvLicenseOff.setVisibility(View.VISIBLE);
                mTvLicenseOn.setVisibility(View.GONE);
                mTvLicenseActivated.setVisibility(View.GONE);
            } else if (mLicenseData.officeLicense == 1) {
                mTvLicenseOff.setVisibility(View.GONE);
                mTvLicenseOn.setVisibility(View.VISIBLE);
                mTvLicenseActivated.setVisibility(View.GONE);
            } else if (mLicenseData.officeLicense == 2) {
                mTvLicenseOff.setVisibility(View.GONE);
                mTvLicenseOn.setVisibility(View.GONE);
                mTvLicenseActivated.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLicenseSetupDialog() {
        // RenameDialog is reused as a plain text input; the confirmed text goes to
        // sendRequestSetLicense with first argument 1.
        RenameDialog dlg = new RenameDialog(mActivity, R.style.dialog_ios_style, new RenameDialog.DialogCallback() {
            @Override
            public void onConfirm(String name) {
                EBoxSdkHelper.get().getOptionModule().sendRequestSetLicense(1, name);
            }
        });
        dlg.show();
        // The title string is read through mRefService, so this needs a connected service.
        dlg.setCustomTitle(mRefService.getString(R.string.license_code));
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        EBoxSdkHelper.get().getOptionModule().getOptionLicenseGetResponse().connect(this, "slotOptionLicenseGetResponse");
        EBoxSdkHelper.get().getOptionModule().getOptionLicenseSetResponse().connect(this, "slotOptionLicenseSetResponse");
    }

    @Override
    public void onServiceDisconnecting() {
        // Each receiver is disconnected by name, matching the two connect calls in
        // onServiceConnected.
        EBoxSdkHelper.get().getOptionModule().getOptionLicenseGetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getOptionModule().getOptionLicenseSetResponse().disconnectReceiver(this);
    }

    @Override
    public void onDestroy() {
        onServiceDisconnecting();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){ //当fragment从隐藏到显示的时候刷新界面
            loadData();
        }
    }

    public void loadData() {
        // Before a service connects, no request is sent, so a resume that happens earlier loads
        // nothing.
        if (mRefService != null) {
            EBoxSdkHelper.get().getOptionModule().sendRequestGetLicense();
        }
    }

    public void slotOptionLicenseGetResponse(final OptionModuleDefines.tagOptionLicenseGetResponse res) {
        // The slot may be called off the UI thread and the views may only be changed on it, so the
        // work is posted there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc --------获取到授权信息:" + res);
                // A non-zero Result is only logged, and the previous license state stays on
                // screen.
                if (res.Result == 0) {
                    mLicenseData = res.data;
                    refreshUI();
                }
            }
        });

    }

    public void slotOptionLicenseSetResponse(final OptionModuleDefines.tagOptionLicenseSetResponse res) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc --------设置授权结果:" + res);
                // The set response carries the new data, so the views update without another get
                // request.
                if (res.Result == 0) {
                    mLicenseData = res.data;
                    refreshUI();
                }
            }
        });
    }

}
