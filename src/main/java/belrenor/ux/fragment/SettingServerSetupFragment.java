/*
 * Shows and edits the local and remote server gateway addresses. On service connection it
 * subscribes three slot methods, named by string, to network-module response signals, and
 * onServiceDisconnecting (also called from onDestroy) unsubscribes them. loadData first shows the
 * values already stored and then asks the device for both gateways. When the responses arrive, the
 * slots overwrite both the stored values and the text. The dialogs only send new addresses, so the
 * screen changes only when a response slot runs. An empty remote gateway falls back to the first
 * entry of olcr_web_ipaddr; an empty local gateway is stored as "" and shown as not configured.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.ResUtils;
import belrenor.common.Utils;
import belrenor.http.client.OnLineClassroomManager;
import belrenor.model.network.NetworkDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.NetServiceTestDialog;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.ServerSetupInputDialog;
import belrenor.ux.form.BaseFragment;

public class SettingServerSetupFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by setupViewGroup. loadData, the slots and the dialogs all write to it without
     * checking for null, except inside the dialog confirm callbacks.
     */
    private TextView mTvLocalServerContent;
    private NetworkService mRefService;
    private TextView mTvRemoteServerContent;

    public SettingServerSetupFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.setting_server_setup, mContainer, false);
        mTvRemoteServerContent = (TextView) mView.findViewById(R.id.tv_remote_server_gateway);
        mTvLocalServerContent = (TextView) mView.findViewById(R.id.tv_local_server_gateway);
    }

    @Override
    public void setupUiEvents() {
    }

    @Override
    public void setupUiHandlers() {
        mView.findViewById(R.id.ll_remote_server_gateway).setOnClickListener(OnMultiClickListener.createClick(this));
        mView.findViewById(R.id.ll_local_server_gateway).setOnClickListener(OnMultiClickListener.createClick(this));
        mView.findViewById(R.id.ll_server_check).setOnClickListener(OnMultiClickListener.createClick(this));
    }

    @Override
    public void onServiceConnected(Service refService) {
        mRefService = (NetworkService) refService;
        // Each string names a public slot method of this class below, spelled exactly as it is
        // ("Gatewat"), so a method and its string must be renamed together.
        EBoxSdkHelper.get().getNetworkModule().getOptionLocalServerGatewatResponse().connect(this, "slotOptionLocalServerGatewatResponse");
        EBoxSdkHelper.get().getNetworkModule().getOptionRemoteServerGatewayResponse().connect(this,"slotOptionRemoteServerGatewatResponse");
        EBoxSdkHelper.get().getNetworkModule().getOptionServerGatewayResponse().connect(this,"slotOptionServerGatewatResponse");
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void onServiceDisconnecting() {
        mRefService = null;

        // Removes this fragment from all three signals. This must match the three connect calls
        // above so that no slot fires after the page is destroyed.
        EBoxSdkHelper.get().getNetworkModule().getOptionLocalServerGatewatResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getNetworkModule().getOptionRemoteServerGatewayResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getNetworkModule().getOptionServerGatewayResponse().disconnectReceiver(this);
    }

    public void loadData() {
        // A null or empty stored address shows the not-configured text. For example,
        // GetOLCRIpAddr() returning "" shows campus_radio_not_configuration.
        if (Common.s_SettingPreferences.GetOLCRIpAddr() != null && Common.s_SettingPreferences.GetOLCRIpAddr().length()!= 0)
            mTvRemoteServerContent.setText(Common.s_SettingPreferences.GetOLCRIpAddr());
        else
            mTvRemoteServerContent.setText(getString(R.string.campus_radio_not_configuration));

        if (Common.s_SettingPreferences.GetLocalServerIpAddr() != null && Common.s_SettingPreferences.GetLocalServerIpAddr().length() != 0)
            mTvLocalServerContent.setText(Common.s_SettingPreferences.GetLocalServerIpAddr());
        else
            mTvLocalServerContent.setText(getString(R.string.campus_radio_not_configuration));

        // The stored values shown above are provisional; slotOptionServerGatewatResponse replaces
        // both once the device answers.
        EBoxSdkHelper.get().getNetworkModule().sendServerGateway();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_remote_server_gateway:
                showRemoteServerGatewayDialog();
                break;
            case R.id.ll_local_server_gateway:
                showLocalServerGatewayDialog();
                break;
            case R.id.ll_server_check:
                showServerCheckDialog();
                break;
            default:
                break;
        }
    }

    private void showRemoteServerGatewayDialog() {
        // Loaded before the dialog so the same list serves as its prompt choices and as the
        // fallback for empty input. The cast requires getStringData to return an ArrayList.
        List<String> arr = ResUtils.getStringData(R.array.olcr_web_ipaddr);
        new ServerSetupInputDialog(getActivity(), new ServerSetupInputDialog.DialogCallback() {
            @Override
            public void onConfirm(String address) {
                // Stops if the page's views are gone by the time the user confirms.
                if (mTvRemoteServerContent == null) return;

                // An empty input falls back to the first default address
                if (Utils.isEmpty(address)) {
                    address = arr.get(0);
                }
                // The new address is compared with the address OnLineClassroomManager currently
                // holds, not with the text view. An unchanged address sends nothing.
                if (Utils.isNoEmpty(address)) {
                    // Nothing to send when the address is unchanged
                    if (address.equals(OnLineClassroomManager.getInstance().getIpAddr())) {
                        return;
                    }
                }
                // The text and OnLineClassroomManager are not updated here;
                // slotOptionRemoteServerGatewatResponse does that when the device answers.
                EBoxSdkHelper.get().getNetworkModule().sendRemoteServerGateway(address);
            }
        })
                .setTitle(getString(R.string.set_remote_server_gateway))
                .setAddress(mTvRemoteServerContent.getText().toString())
                .setPromptStringList((ArrayList<String>) arr)
                .setNoHint(true)
                .show();
    }

    private void showLocalServerGatewayDialog() {
        new ServerSetupInputDialog(getActivity(), new ServerSetupInputDialog.DialogCallback() {
            @Override
            public void onConfirm(String address) {
                if (mTvLocalServerContent == null) return;

                // Unlike the remote dialog, there is no fallback: an empty or null address skips
                // the comparison and is sent to the network module as it is. Only an unchanged
                // non-empty address is held back.
                if (Utils.isNoEmpty(address) && address.equals(Common.s_SettingPreferences.GetLocalServerIpAddr())){
                    return;
                }

                EBoxSdkHelper.get().getNetworkModule().sendLocalServerGateway(address);
            }
        })
                .setTitle(getString(R.string.set_local_server_gateway))
                .setAddress(mTvLocalServerContent.getText().toString())
                .setNoHint(true)
                .hasNotice(true)
                .show();
    }

    private void showServerCheckDialog() {
        // mRefService may be null if the service has not connected or has already disconnected.
        NetServiceTestDialog.createServerTest(getActivity(), mRefService).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the page resumes, so it shows the cached values first and then the
        // device's answer.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the shared static last-click view so it does not keep a view from this page.
        OnMultiClickListener.lastClickView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also unsubscribes the slots, so no response is handled after the fragment is destroyed.
        onServiceDisconnecting();
    }



    /**
     * A non-empty gateway is saved to preferences and shown. An empty or null one stores "" and
     * shows the not-configured text, so loadData also shows the placeholder later.
     */
    public void slotOptionLocalServerGatewatResponse(NetworkDefines.tagLocalServerGatewayResponse refLocalServerGatewayResponse){
        if (refLocalServerGatewayResponse == null) return;

        if (refLocalServerGatewayResponse.Gateway != null && refLocalServerGatewayResponse.Gateway.length() > 0){
            Common.s_SettingPreferences.SetLocalServerIpAddr(refLocalServerGatewayResponse.Gateway);
            mTvLocalServerContent.setText(refLocalServerGatewayResponse.Gateway);
        }else{
            Common.s_SettingPreferences.SetLocalServerIpAddr("");
            mTvLocalServerContent.setText(getString(R.string.campus_radio_not_configuration));
        }
    }

    /**
     * A non-empty gateway is handed to OnLineClassroomManager and shown. Otherwise the first entry
     * of olcr_web_ipaddr is used for both, so the remote side never ends up blank.
     */
    public void slotOptionRemoteServerGatewatResponse(NetworkDefines.tagRemoteServerGatewayResponse refRemoteServerGatewayResponse){
        if (refRemoteServerGatewayResponse == null) return;

        if (refRemoteServerGatewayResponse.Gateway != null && refRemoteServerGatewayResponse.Gateway.length() > 0){
            OnLineClassroomManager.getInstance().setIpAddr(refRemoteServerGatewayResponse.Gateway, true);
            mTvRemoteServerContent.setText(refRemoteServerGatewayResponse.Gateway);
        }else{
            List<String> strs = ResUtils.getStringData(R.array.olcr_web_ipaddr);
            OnLineClassroomManager.getInstance().setIpAddr(strs.get(0), true);
            mTvRemoteServerContent.setText(strs.get(0));
        }
    }

    /**
     * Handles the combined response by applying the same rules as the two separate slots, local
     * first and then remote. Each half falls back on its own.
     */
    public void slotOptionServerGatewatResponse(NetworkDefines.tagServerGatewayResponse refServerGatewayResponse){
        if (refServerGatewayResponse == null) return;

        if (refServerGatewayResponse.LocalServerGateway != null && refServerGatewayResponse.LocalServerGateway.length() > 0){
            Common.s_SettingPreferences.SetLocalServerIpAddr(refServerGatewayResponse.LocalServerGateway);
            mTvLocalServerContent.setText(refServerGatewayResponse.LocalServerGateway);
        }else{
            Common.s_SettingPreferences.SetLocalServerIpAddr("");
            mTvLocalServerContent.setText(getString(R.string.campus_radio_not_configuration));
        }

        if (refServerGatewayResponse.RemoteServerGateway != null && refServerGatewayResponse.RemoteServerGateway.length() > 0){
            OnLineClassroomManager.getInstance().setIpAddr(refServerGatewayResponse.RemoteServerGateway, true);
            mTvRemoteServerContent.setText(refServerGatewayResponse.RemoteServerGateway);
        }else{
            List<String> strs = ResUtils.getStringData(R.array.olcr_web_ipaddr);
            OnLineClassroomManager.getInstance().setIpAddr(strs.get(0), true);
            mTvRemoteServerContent.setText(strs.get(0));
        }
    }
}
