/*
 * Lists the client stations associated with an access point, filtered by the band set through
 * setApBand. setupUiEvents sends the associate-list request, and the reply arrives through
 * slotOptionGetAssociateListResponse. onServiceConnected connects that slot to the network module,
 * and onServiceDisconnecting disconnects it. The station lists in the reply are merged for the
 * chosen band and handed to DevicesAdapter on the UI thread. The back button reports exit through
 * Callback.onExit with flag 0.
 */
package belrenor.ux.fragment.ap;

import android.app.Service;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.Utils;
import belrenor.common.adapter.BaseAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.model.network.NetworkDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.setting.network.SettingNetworkFragmentV7;

public class NetworkAPDevicesFragment extends BaseFragment {

    private static final String TAG = "NetworkAPDevicesFragment-zj";
    private Callback mCallback;
    private ImageView mIvBack;
    private NetworkService mRefService;
    private RecyclerView mRvContent;
    private DevicesAdapter mDevicesAdapter;
    /**
     * Must be set before a reply arrives. It is compared against
     * SettingNetworkFragmentV7.TAG_SINGLE_AP_DEVICE, "network_ap_5g_devices" and
     * "network_ap_devices".
     */
    private String mApBand;

    public interface Callback {
        void onExit(int nFlag);
    }

    public void setApBand(String band){
        mApBand = band;
    }

    @Override
    public void setupViewGroup() {
        this.mView = this.mFlater.inflate(R.layout.setting_network_ap_devices, null);
    }

    @Override
    public void setupUiHandlers() {
        mIvBack = (ImageView) mView.findViewById(R.id.imageView_return);

        mRvContent = (RecyclerView) mView.findViewById(R.id.rv_devices_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(mView.getContext(), LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemAnimator animator = mRvContent.getItemAnimator();
        // Turning off change animations makes updated rows redraw in place instead of
        // cross-fading.
        if (animator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator)animator).setSupportsChangeAnimations(false);
        }

        mDevicesAdapter = new DevicesAdapter(mActivity, null);
        mRvContent.setAdapter(mDevicesAdapter);
        // Stays hidden until a reply brings at least one station.
        mRvContent.setVisibility(View.GONE);
    }

    @Override
    public void setupUiEvents() {
        if (this.mIvBack != null) {
            this.mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mCallback must be set through setCallback before the button is pressed.
                    mCallback.onExit(0);
                }
            });
        }

        loadData();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void loadData(){
        // Only sends the request; the list is filled later by the reply slot.
        EBoxSdkHelper.get().getNetworkModule().sendRequestGetAssociateList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Disconnecting before super.onDestroy stops replies from reaching the fragment after it
        // is destroyed.
        onServiceDisconnecting();
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(final Service service) {
        mRefService = (NetworkService) service;
        if (null != mRefService) {
            // The slot is named by a string, so this text has to match the method name below.
            EBoxSdkHelper.get().getNetworkModule().getOptionGetAssociateListResponse().connect(this, "slotOptionGetAssociateListResponse");
        }
    }

    public void slotOptionGetAssociateListResponse(NetworkDefines.tagOptionGetAssociateListResponse res){
        LogUtils.v("ccc res:"+res);
        // A null reply or an empty associate_list changes nothing, so the list keeps what it
        // showed before.
        if (res != null){
            List<NetworkDefines.StaEntity> list = new ArrayList<>();
            if (Utils.isNoEmpty(res.associate_list)){
                for (int i = 0, size = res.associate_list.size(); i < size; i++) {
                    List<NetworkDefines.StaEntity> staEntityList = res.associate_list.get(i).sta_list;
                    if (Utils.isNoEmpty(staEntityList)){
                        // Example: given a 24G entry with two stations and a 5G entry with three,
                        // the single-AP tag shows five, "network_ap_5g_devices" shows three and
                        // "network_ap_devices" shows two. Entries with any other id appear only
                        // under the single-AP tag.
                        if (mApBand.equals(SettingNetworkFragmentV7.TAG_SINGLE_AP_DEVICE)){
                            list.addAll(staEntityList);
                        } else if (mApBand.equals("network_ap_5g_devices") && "5G".equals(res.associate_list.get(i).id)){
                            list.addAll(staEntityList);
                        } else if (mApBand.equals("network_ap_devices") && "24G".equals(res.associate_list.get(i).id)){
                            list.addAll(staEntityList);
                        }
                    }
                }
                LogUtils.v("ccc list:"+list);
                // The reply may be delivered off the main thread, so the view changes are posted
                // to it.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNoEmpty(list)){
                            mRvContent.setVisibility(View.VISIBLE);
                        }else {
                            mRvContent.setVisibility(View.GONE);
                        }
                        mDevicesAdapter.setNewData(list);
                    }
                });
            }
        }
    }

    @Override
    public void onServiceDisconnecting() {
        // This guard matches onServiceConnected, which connects the slot only after a service has
        // been received.
        if (null != mRefService) {
            EBoxSdkHelper.get().getNetworkModule().getOptionGetAssociateListResponse().disconnectReceiver(this);
        }
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupStrings() {

    }

    public class DevicesAdapter extends BaseAdapter<NetworkDefines.StaEntity>{
        private Context mContext;

        public DevicesAdapter(Context context,List<NetworkDefines.StaEntity> data) {
            super(data, R.layout.item_network_devices_manager);
            mContext = context;
        }

        @Override
        protected void converter(BaseViewHolder holder, NetworkDefines.StaEntity item) {
            TextView tvSSID = (TextView) holder.getView(R.id.textView_ap_ssid);
            // An empty name, IP or MAC is shown as "--".
            tvSSID.setText(Utils.isEmpty(item.name) ? "--" : item.name);
            TextView tvIP = (TextView) holder.getView(R.id.textView_ip_addr);
            tvIP.setText(Utils.isEmpty(item.ip) ? "--" : item.ip);
            TextView tvMAC = (TextView) holder.getView(R.id.textView_mac_addr);
            tvMAC.setText(Utils.isEmpty(item.mac) ? "--" : item.mac);

            // The divider is hidden only under the last row, found by comparing the adapter
            // position with the current data size.
            if (holder.getAdapterPosition() == getDataSize() - 1){
                holder.getView(R.id.divider).setVisibility(View.GONE);
            }else {
                holder.getView(R.id.divider).setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void initListeners(final BaseViewHolder holder, NetworkDefines.StaEntity item) {
        }


    }

}
