/*
 * Lets the user view and change the campus live server address and a live-on-create switch, and
 * run a connectivity test. Requests go out through EBoxSdkHelper's campus live module. loadData
 * asks for the current server on every resume or un-hide, and the address dialog or the switch row
 * send set requests. Replies arrive later at the slot methods that onServiceConnected registers by
 * name, and those slots update the views, the cached address and a global flag in Common.
 * onDestroy drops every connection owned by this fragment.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.campuslive.CampusLiveDefines;
import belrenor.ux.InputAddressDialog;
import belrenor.ux.NetServiceTestDialog;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;

public class SettingCampusRadioFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvCampusRadioContent;
    private Switch mSwitchSafely;
    /**
     * Last address reported by the server. It is kept even when the text view is absent so the
     * edit dialog can be prefilled, and volatile makes a write visible to any thread that later
     * reads it.
     */
    private volatile String address;
    private NetworkService mRefService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        int layoutId = R.layout.setting_campus_radio;
        mView = mFlater.inflate(layoutId, mContainer, false);
        mTvCampusRadioContent = (TextView) mView.findViewById(R.id.tv_campus_radio_content);
        mSwitchSafely = (Switch) mView.findViewById(R.id.switch_safely);
    }

    @Override
    public void setupUiHandlers() {
        mView.findViewById(R.id.tv_campus_radio_deploy).setOnClickListener(OnMultiClickListener.createClick(this));
        mView.findViewById(R.id.ll_campus_radio_service_test).setOnClickListener(OnMultiClickListener.createClick(this));
        mView.findViewById(R.id.ll_safely).setOnClickListener(OnMultiClickListener.createClick(this));
    }

    @Override
    public void setupUiEvents() {

    }

    @Override
    public void restoreUi() {

    }

    public void loadData() {
        EBoxSdkHelper.get().getCampusLiveModule().sendCampusLiveServerGet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_campus_radio_deploy: {
                showCampusRadioDialog();
                break;
            }
            case R.id.ll_campus_radio_service_test: {
                showServiceTestDialog();
                break;
            }
            // The switch is not flipped here; its state changes only when
            // slotCampusLiveSecurityConfigurationSetResponse reports LiveOnCreate.
            case R.id.ll_safely:{
                // Request the opposite of the switch's current state
                EBoxSdkHelper.get().getCampusLiveModule().sendCampusLiveSecurityConfigurationSet(mSwitchSafely.isChecked() ? 0 : 1);
                break;
            }
        }
    }

    private void showCampusRadioDialog() {
        InputAddressDialog inputAddressDialog = new InputAddressDialog(getActivity(), new InputAddressDialog.DialogCallback() {
            @Override
            public void onConfirm(String address) {
                // Only the request is sent here; the label and cached address change when
                // slotCampusLiveServerSetResponse reports success.
                EBoxSdkHelper.get().getCampusLiveModule().sendCampusLiveServerSet(address);
            }
        });
        // Prefills with the last address a response delivered, which is still null before the
        // first successful get.
        inputAddressDialog.setAddress(address);
        inputAddressDialog.show();
    }

    private void updateServerAddress(String address) {
        this.address = address;
        if (mTvCampusRadioContent == null) return;
        mTvCampusRadioContent.setText(address);
    }

    private void showServiceTestDialog() {
        NetServiceTestDialog.createCampusRadioTest(getActivity(), mRefService).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onServiceDisconnecting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static field shared by listeners made with createClick, so it no longer
        // refers to a view from this destroyed hierarchy.
        OnMultiClickListener.lastClickView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ccc", "SettingTimeFragment onResume");
        // Re-requests the server address each time the fragment returns to the foreground; the
        // reply arrives later at slotCampusLiveServerGetResponse.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.d("ccc", "SettingTimeFragment onHiddenChanged");
            loadData();
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        // Only the first service is kept, and later connections just re-register the slots. Until
        // this runs, the test dialog receives null.
        if (mRefService == null) {
            mRefService = (NetworkService) service;
        }

        // Each string must equal the name of a public slot method below, so renaming a slot
        // requires changing its string.
        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveServerGetResponse().connect(this, "slotCampusLiveServerGetResponse");
        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveServerSetResponse().connect(this, "slotCampusLiveServerSetResponse");
        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveSecurityConfigurationSetResponse().connect(this, "slotCampusLiveSecurityConfigurationSetResponse");
    }

    @Override
    public void onServiceDisconnecting() {
        EBoxSdkHelper.get().destroyOwner(this);
    }

    public void slotCampusLiveServerGetResponse(CampusLiveDefines.tagCampusLiveServerGetResponse response) {
        if (response.Result != 0) {
            // A failed get leaves the label, switch and cached address as they were.
            return;
        }
        updateServerAddress(response.Address);
        if (response.GetLiveOnCreate == 1) {//是否支持获取“创会就直播”接口（true=表示支持此开关）
            mView.findViewById(R.id.tv_safely).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.ll_safely).setVisibility(View.VISIBLE);
            mSwitchSafely.setChecked(response.LiveOnCreate == 1);//直播创建即直播开关（true=表示开启此功能）
            // This Common-wide flag is kept equal to the switch, both here and in the security-set
            // slot.
            Common.s_bSupportCampusBroadCastSend = response.LiveOnCreate == 1;
        }
    }

    public void slotCampusLiveServerSetResponse(CampusLiveDefines.tagCampusLiveServerSetResponse response) {
        if (response.Result != 0) {
            return;
        }
        updateServerAddress(response.Address);
    }

    public void slotCampusLiveSecurityConfigurationSetResponse(CampusLiveDefines.tagCampusLiveSecurityConfigurationSetResponse response){
        // There is no Result check: whatever LiveOnCreate the reply carries is applied to both the
        // switch and the global flag.
        mSwitchSafely.setChecked(response.LiveOnCreate == 1);
        Common.s_bSupportCampusBroadCastSend = response.LiveOnCreate == 1;
    }
}
