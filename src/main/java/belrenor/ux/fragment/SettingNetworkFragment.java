package belrenor.ux.fragment;

import android.app.Service;
import android.net.wifi.ScanResult;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.liba.CustomApplication;
import belrenor.model.network.NetworkDefines;
import belrenor.model.network.NetworkDefines.tagIpConfig;
import belrenor.model.network.NetworkDefines.tagOptionNetworkGetResponse;
import belrenor.model.network.NetworkDefines.tagOptionNetworkNotify;
import belrenor.model.network.NetworkDefines.tagOptionNetworkSet;
import belrenor.model.network.NetworkDefines.tagOptionNetworkSetResponse;
import belrenor.model.network.NetworkDefines.tagStaticIpConfig;
import belrenor.model.network.NetworkDefines.tagWifiConfig;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.CustomAlertDialog;
import belrenor.ux.pad.DialogWifiConnect;
import belrenor.ux.pad.DialogWifiConnected;
import belrenor.ux.pad.DialogWifiSaved;
import belrenor.ux.pad.EthernetConfigDialogForPad;
import belrenor.ux.pad.WifiAddDialog;
import belrenor.ux.setting.WifiAdvancedOptionsDialog;

public class SettingNetworkFragment extends BaseFragment implements
		View.OnClickListener 
{
	/**
	 * Selectors passed to showEthernetSettingView by the DHCP row and the four static-IP rows.
	 */
	public static final int ETHERNET_IP = 1;
	public static final int ETHERNET_SUBNET_MASK = 2;
	public static final int ETHERNET_DNS = 3;
	public static final int ETHERNET_GATEWAY = 4;

	/**
	 * Latest static IP configuration, taken either from a server get response or from a confirmed
	 * ethernet dialog. It seeds that dialog each time the dialog opens, and it can be null before
	 * either source has supplied a value.
	 */
	protected NetworkDefines.tagStaticIpConfig mEthernetConfig;
	
	private ListView mLvAP;
	private RelativeLayout mRlDHCPSwitch;
	private RelativeLayout mRlWifiSwitch;
	private LinearLayout mLlIPAddress;
	private LinearLayout mLlGateway;
	private LinearLayout mLlSubnetMask;
	private LinearLayout mLlDnsServer;

	private LinearLayout mLlWifiContent;
	private APAdapter mApAdapter;
    /**
     * Access points shown by APAdapter. Each wifi-list response replaces the whole list, and each
     * notification edits a matching entry in place. The slots change it only inside runOnUiThread
     * and under mApListLock.
     */
    private ArrayList<NetworkDefines.tagWifiConfig> mApList;
    /**
     * Created in onServiceConnected. The list click handler and the slots synchronize on it, so
     * they depend on the service having connected first.
     */
    private Object mApListLock;
    
    private View mWifiContentDividerView;
	protected Switch mSbEthernet;

	private NetworkService mRefService;
	private Switch mSbWifi;
	
	private TextView mTvIP;
	private TextView mTvGateway;
	private TextView mTvSubnetMask;
	private TextView mTvDns1;
	private TextView mTvDns2;

	private CustomAlertDialog mDialogCloseWifi;
	
	private ImageView mIvReturn;
	private DialogWifiSaved mDialogWifiSaved;
	private DialogWifiConnected mDialogWifiConnected;
	private DialogWifiConnect mDialogWifiConnect;
	private WifiAddDialog mDialogWifiAdd;
	private WifiConnectDialog mWifiConnectDialog;
	private boolean mbSeePassword;
	/**
	 * Polling timer that requests the wifi list every NETWORK_UPDATE_PERIOD ms. onDestroy cancels
	 * it.
	 */
	private Timer mUpdateTimer;
	private static final int NETWORK_UPDATE_PERIOD = 5000;
	/**
	 * Starts at 1, so polling does nothing until a get response reports WorkingMode 0. Nothing in
	 * this class sets it back to 1.
	 */
	private int mnWorkingMode = 1;
	/**
	 * Failure messages loaded in setupUiHandlersInner. The timeout and not-found texts take the
	 * SSID through String.format; the wrong-password text is used as is.
	 */
	private String mWifiConnectFailureForTimeout = null;
	private String mWifiConnectFailureForErrorPassword = null;
	private String mWifiConnectFailureForNotFind = null;
	/**
	 * Milliseconds (40 s) the add-network flow waits before WifiAddToConnectTimeoutTask reports a
	 * timeout.
	 */
	private long mWifiAddToConnectTimeout = 40000;
	// counts pending server responses to ignore after the user toggled the wifi switch
	private int isUserSbWifiChecked = 0;
	/**
	 * SSID of the network the user just added. While it is non-null, list responses and
	 * notifications for that SSID drive the progress dialog. It is cleared when the flow ends or
	 * the view is destroyed.
	 */
	private String mAddWifiSsid;
	/**
	 * Runs the add-network timeout. It is created with the views and cancelled and nulled in
	 * onDestroyView; after that, scheduling is skipped because the field is null.
	 */
	private Timer mWifiAddToConnectTimer;
	private TimerTask mWifiAddToConnectTimeoutTask;
	/**
	 * Raised only around the programmatic uncheck of the DHCP switch in slotNetworkGetResponse.
	 * onClick does not open the static-IP dialog while it is set.
	 */
	private boolean mbChangeDHCPFromServer = false;
	private EthernetConfigDialogForPad mEthernetConfigDialogForPad = null;
	
    private  TextView mIpAddressTitleTv;
    private  ImageView mIpAddressForwardIv;
    private  TextView mGatewayTitleTv;
    private  ImageView mGatewayForwardIv;
    private  TextView mSubnetMaskTitleTv;
    private  ImageView mSubnetMaskForwardIv;
    private  TextView mDnsServerTitleTv;
    private  ImageView mDnsServerForwardIv;
    

	@Override
	public void setupViewGroup()
	{
		// Only inflation happens now. View lookup, listener wiring and data loading are posted so
		// they run later on the view's message queue.
		mView = mFlater.inflate(R.layout.setting_network, mContainer, false);
		// Handler lookup must run before event wiring, because setupUiEventsInner sets listeners
		// on the views that setupUiHandlersInner finds.
		mView.post(new Runnable() {
			@Override public void run() {
				setupUiHandlersInner();
				setupUiEventsInner();
				setupStringsInner();
			}
		});
		// Half a second later, asks for the full network state. When the SDK reports no connection
		// error, it also posts application message 1 after 300 ms.
		mView.postDelayed(new Runnable() {
			@Override public void run() {
				loadData();
				if (!EBoxSdkHelper.get().isConnectErr()) {
					CustomApplication.getInstance().sendMessageDelay(1, 300);
				}
			}
		}, 500);
		// The first tick comes 5 s after setup and then every 5 s. Each tick asks only for the
		// wifi list, with the progress dialog suppressed. It sends nothing until the service is
		// connected, working mode is 0 and the SDK reports no connection error.
		mUpdateTimer = new Timer();
		mUpdateTimer.schedule(new TimerTask() {
			@Override public void run() {
				if (mRefService != null && mnWorkingMode == 0 && !EBoxSdkHelper.get().isConnectErr()) {
					EBoxSdkHelper.get().setShowProgressDialog(false);
					EBoxSdkHelper.get().getNetworkModule().sendRequestGetNetworkWifiList();
				}
				Log.i("AAAA", "asdasdasdasdasd4444444444444444444444444  mnWorkingMode:" + mnWorkingMode);
			}
		}, NETWORK_UPDATE_PERIOD, NETWORK_UPDATE_PERIOD);
	}
	
	/**
	 * The reply arrives through the get-response signal in slotNetworkGetResponse. Before
	 * onServiceConnected this does nothing.
	 */
	public void loadData()
	{
		if (mRefService != null) {
			EBoxSdkHelper.get().getNetworkModule().sendRequestGetNetwork();
		}
	}

	@Override
	public void setupStrings() {
	}

	public void setupStringsInner()
	{
		
	}

	@Override
	public void setupUiHandlers() {
	}
	
	
	public void setupUiHandlersInner()
	{
		mLvAP = (ListView) mView.findViewById(R.id.listView_network);
		mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
		mLlWifiContent = (LinearLayout) mView.findViewById(R.id.linearLayout_wifi_content);
		
		mLlIPAddress = (LinearLayout) mView.findViewById(R.id.linearLayout_ethernet_ip);
		mLlGateway = (LinearLayout) mView.findViewById(R.id.linearLayout_ethernet_gateway);
		mLlSubnetMask = (LinearLayout) mView.findViewById(R.id.linearLayout_subnet_mask);
		mLlDnsServer = (LinearLayout) mView.findViewById(R.id.linearLayout_ethernet_dns);
		mRlDHCPSwitch = (RelativeLayout) mView.findViewById(R.id.relativeLayout_dhcp_switch);
		mRlWifiSwitch = (RelativeLayout) mView.findViewById(R.id.relativeLayout_wifi_switch);
		
		mSbEthernet = (Switch) mView.findViewById(R.id.switch_dhcp);
		mSbWifi = (Switch) mView.findViewById(R.id.switch_wifi);
		
		mTvIP =(TextView) mView.findViewById(R.id.textView_ethernet_ip);
		mTvGateway =(TextView) mView.findViewById(R.id.textView_ethernet_gateway);
		mTvSubnetMask = (TextView) mView.findViewById(R.id.textView_subnet_mask);
		mTvDns1 = (TextView) mView.findViewById(R.id.textView_dns1);
		mTvDns2 = (TextView) mView.findViewById(R.id.textView_dns2);
		
		// Add-network state is reset and the failure texts are reloaded each time the views are
		// built.
		mAddWifiSsid = null;
		mWifiConnectFailureForTimeout = getString(R.string.wifi_connect_failure_for_timeout);
		mWifiConnectFailureForErrorPassword = getString(R.string.wifi_connect_failure_for_error_password);
		mWifiConnectFailureForNotFind = getString(R.string.wifi_connect_failure_for_not_find);
		mWifiAddToConnectTimer = new Timer();
		
		// Starts empty, so the adapter shows only the add row until the first list response.
		mApList = new ArrayList<>();
		mApAdapter = new APAdapter();
		mLvAP.setAdapter(mApAdapter);
		
		mIpAddressTitleTv = (TextView) mView.findViewById(R.id.textView_ethernet_ip_title);
		mIpAddressForwardIv = (ImageView) mView.findViewById(R.id.imageView_ip_forward);
		mGatewayTitleTv = (TextView) mView.findViewById(R.id.textView_ethernet_gateway_title);
		mGatewayForwardIv = (ImageView) mView.findViewById(R.id.imageView_gateway_forward);
		mSubnetMaskTitleTv = (TextView) mView.findViewById(R.id.textView_subnet_mask_title);
		mSubnetMaskForwardIv = (ImageView) mView.findViewById(R.id.imageView_subnet_mask_forward);
		mDnsServerTitleTv = (TextView) mView.findViewById(R.id.textView_dns_title);
		mDnsServerForwardIv = (ImageView) mView.findViewById(R.id.imageView_dns_forward);
		mWifiContentDividerView = mView.findViewById(R.id.wifi_content_divider);
		// Restores the wifi switch and list visibility from the stored preference. Later server
		// replies in slotNetworkGetResponse override it.
		boolean enableWifi =  Common.s_SettingPreferences.GetSwitchState("enableWifi");
		mSbWifi.setChecked(enableWifi);
		if (enableWifi) {
			mWifiContentDividerView.setVisibility(View.VISIBLE);
			mLvAP.setVisibility(View.VISIBLE);
			mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_top_selector);
		} else {
			mWifiContentDividerView.setVisibility(View.GONE);
			mLvAP.setVisibility(View.GONE);
			mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_single_selector);
		}
		// DHCP is assumed until the server reports otherwise, so the static-IP rows start
		// disabled.
		mSbEthernet.setChecked(true);
		setDHCPEnable(true);
	}
	
	@Override
	public void setupUiEvents() 
	{
		
	}
	
	public void setupUiEventsInner()
	{
		if(null != mIvReturn){
			mIvReturn.setOnClickListener(this);
		}
		mRlDHCPSwitch.setOnClickListener(this);
		mRlWifiSwitch.setOnClickListener(this);
		
		mLlIPAddress.setOnClickListener(this);
		mLlGateway.setOnClickListener(this);
		mLlSubnetMask.setOnClickListener(this);
		mLlDnsServer.setOnClickListener(this);
		
		// Rows map to mApList by position. A position past the end is the trailing add row and
		// opens the add dialog. The saved dialog's connect option is enabled only for saved
		// networks in range. Open new networks connect at once with an empty password, and secured
		// ones ask for a password. Authenticating, connecting and suspended entries do nothing on
		// tap.
		mLvAP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps that arrive while the layout is sliding are dropped, as in onClick.
				if (mFractionTranslateLayout != null &&mFractionTranslateLayout.isSliding()){
					Log.d("sliding", " sliding   triggered  onClick");
					return;
				}
				synchronized(mApListLock)
	            {
	            	if (mApList != null) {
	            		if (position + 1 <= mApList.size()) {
	            			tagWifiConfig result = mApList.get(position);
	            			if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTED) {
	            				showConnectedNetworkOperationView(result);
	            			} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_SAVED_AND_IN_RANGE) {
	            				showSavedNetworkOperationView(result, true);
	            			}else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_SAVED_NOT_IN_RANGE) {
	            			    showSavedNetworkOperationView(result, false);
	            			}else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_AUTHENTICATION_FAILURE) {
	            			    showSavedNetworkOperationView(result, false);
	            			} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_NONE) {
	            				if (result.WifiSecurity != NetworkDefines.NETWORK_WIFI_SECURITY_NONE) {
	        						showConnectNewNetworkView(result);
	            				} else {
	            					connectNetwork(result, "");
	            				}
	            			}
	    	        	} else {
	    	        		showAddWifiDialog();
	    	        	}
	            	} else {
	        			showAddWifiDialog();
	            	}
	            }
			}
		});
	}
	
	@Override
	public void onServiceConnected(Service refService) 
	{
		// The lock is created before the signal connections below, so slots that synchronize on it
		// find it set.
		mApListLock = new Object();
		mRefService = (NetworkService) refService;
		if (mRefService != null)
		{
			// Slots are bound by method-name strings, so these names must match the public slot
			// methods of this class.
			EBoxSdkHelper.get().getNetworkModule().getNetworkGetResponse().connect(this, "slotNetworkGetResponse");
			EBoxSdkHelper.get().getNetworkModule().getNetworkSetResponse().connect(this, "slotNetworkSetResponse");
			EBoxSdkHelper.get().getNetworkModule().getNetworkNotify().connect(this, "slotNetworkNotify");
			CustomSignalBus.get().getNetDisconnect().connect(this, "slotControllerNetDisconnect");
		}
	}

	@Override
	public void onServiceDisconnecting() 
	{
		// Removes every slot this fragment connected on the network module and on the signal bus.
		EBoxSdkHelper.get().getNetworkModule().removeOwner(this);
		CustomSignalBus.get().removeOwner(this);
	}

	@Override
	public void onDestroy() {
		// Also disconnects the slots and stops polling, so no further list requests go out after
		// destruction.
		super.onDestroy();
		onServiceDisconnecting();
		mUpdateTimer.cancel();
		mUpdateTimer = null;
	}
	
	@Override
	public void onClick(View src) 
	{
		if (mFractionTranslateLayout != null &&mFractionTranslateLayout.isSliding()){
			Log.d("sliding", " sliding   triggered  onClick");
			return;
		}
		switch(src.getId()) 
		{
		case R.id.imageView_return:
			getFragmentManager().popBackStack();
			break;
		// When DHCP is off, a tap turns it on at once and sends an empty static config with the
		// request. When DHCP is already on, a tap opens the static-IP dialog, whose confirm turns
		// DHCP off.
		case R.id.relativeLayout_dhcp_switch:
			if (!mSbEthernet.isChecked()) {
				sendEthernetDHCPEnablePacket(true, new tagStaticIpConfig());
				
				// The switch and rows change before any reply; slotNetworkSetResponse only logs,
				// so a failed set is not reflected here.
				mSbEthernet.setChecked(!mSbEthernet.isChecked());
                setDHCPEnable(mSbEthernet.isChecked());
			} else {
				if (!mbChangeDHCPFromServer) {
				    showEthernetSettingView(ETHERNET_IP);
				}
			}
			break;
		case R.id.relativeLayout_wifi_switch:
			// The counter is set to 1 so that the next list reply contradicting the user's choice
			// is skipped. Turning wifi off goes through a confirmation dialog; turning it on sends
			// the request and shows the list at once.
			isUserSbWifiChecked = 1;
			if (mSbWifi.isChecked()) {
			    showWLANCloseView();
			}else {
			     // This branch is reached only with the switch off, so enable is true and the
			     // list-showing branch below runs.
			     boolean enable = !mSbWifi.isChecked();
			     sendWifiEnablePacket(enable);
			     if (!mSbWifi.isChecked()) {
			    	 mWifiContentDividerView.setVisibility(View.VISIBLE);
					 mLvAP.setVisibility(View.VISIBLE);
					 mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_top_selector);

			     } else {
			    	 mWifiContentDividerView.setVisibility(View.GONE);
					 mLvAP.setVisibility(View.GONE);
					 mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_single_selector);
			     }
			     mSbWifi.setChecked(enable);
			     Common.s_SettingPreferences.SetSwitchState("enableWifi", enable);
			}
			break;
		case R.id.linearLayout_ethernet_ip:
			  showEthernetSettingView(ETHERNET_IP);
			break;
		case R.id.linearLayout_ethernet_gateway:
			  showEthernetSettingView(ETHERNET_GATEWAY);
			break;
		case R.id.linearLayout_subnet_mask:
			  showEthernetSettingView(ETHERNET_SUBNET_MASK);
			break;
		case R.id.linearLayout_ethernet_dns:
			  showEthernetSettingView(ETHERNET_DNS);
			break;
		}
	}

	
	/**
	 * Fills the four info rows and shows at most two DNS entries. A one-entry list sets the first
	 * DNS line and hides the second. A null entry leaves that line's previous text. A null list
	 * clears both DNS texts but leaves their visibility unchanged.
	 */
	protected void setStaticIpInfoText(String ip, String gateway, String subnetMask, List<String> dns) 
	{
		mTvIP.setText(ip);
		mTvGateway.setText(gateway);
		mTvSubnetMask.setText(subnetMask);
        if (dns != null) {
        	int i = dns.size();
        	if (i > 0) {
        		String dns1 = dns.get(0);
        		if (dns1 != null)
        			mTvDns1.setText(dns1);
			}
        	if (i > 1) {
        		String dns2 = dns.get(1);
        		if (dns2 != null) {
        			mTvDns2.setText(dns2);
        			mTvDns2.setVisibility(View.VISIBLE);
        		}
			}else {
				mTvDns2.setVisibility(View.GONE);
			}
		}else {
			mTvDns1.setText(null);
			mTvDns2.setText(null);
		}
		
	}

	/**
	 * true disables every static-IP row and text so they no longer respond to taps. false enables
	 * them and makes the value texts visible again, including a second DNS line that
	 * setStaticIpInfoText had hidden.
	 */
	protected void setDHCPEnable(boolean on) 
	{
		if (on) {
			mLlIPAddress.setEnabled(false);
			mLlGateway.setEnabled(false);
			mLlSubnetMask.setEnabled(false);
			mLlDnsServer.setEnabled(false);
			mIpAddressTitleTv.setEnabled(false);
			mIpAddressForwardIv.setEnabled(false);
			mTvIP.setEnabled(false);
			mGatewayTitleTv.setEnabled(false);
			mGatewayForwardIv.setEnabled(false);
			mTvGateway.setEnabled(false);
			mSubnetMaskTitleTv.setEnabled(false);
			mSubnetMaskForwardIv.setEnabled(false);
			mTvSubnetMask.setEnabled(false);
			mDnsServerTitleTv.setEnabled(false);
			mDnsServerForwardIv.setEnabled(false);
			mTvDns1.setEnabled(false);
			mTvDns2.setEnabled(false);
		}else {
			mLlIPAddress.setEnabled(true);
			mLlGateway.setEnabled(true);
			mLlSubnetMask.setEnabled(true);
			mLlDnsServer.setEnabled(true);
			mIpAddressTitleTv.setEnabled(true);
			mIpAddressForwardIv.setEnabled(true);
			mTvIP.setVisibility(View.VISIBLE);
			mTvIP.setEnabled(true);
			mGatewayTitleTv.setEnabled(true);
			mGatewayForwardIv.setEnabled(true);
			mTvGateway.setVisibility(View.VISIBLE);
			mTvGateway.setEnabled(true);
			mSubnetMaskTitleTv.setEnabled(true);
			mSubnetMaskForwardIv.setEnabled(true);
			mTvSubnetMask.setVisibility(View.VISIBLE);
			mTvSubnetMask.setEnabled(true);
			mDnsServerTitleTv.setEnabled(true);
			mDnsServerForwardIv.setEnabled(true);
			mTvDns1.setVisibility(View.VISIBLE);
			mTvDns2.setVisibility(View.VISIBLE);
			mTvDns1.setEnabled(true);
			mTvDns2.setEnabled(true);
		}
		
	}
	
	/**
	 * Closes every wifi dialog, posting to the UI thread because the caller's thread is not
	 * assumed.
	 */
	public void slotNetDisconnect()
	{
		mActivity.runOnUiThread(new Runnable()
	    {
			public void run()
	        {
				if (mDialogWifiConnected!=null) {
					mDialogWifiConnected.dismiss();
				}
				if (mDialogWifiConnect!=null) {
					mDialogWifiConnect.dismiss();
				}
				if (mDialogWifiSaved!=null) {
					mDialogWifiSaved.dismiss();
				}
				if (mDialogCloseWifi!=null) {
					mDialogCloseWifi.dismiss();
				}
				if (mDialogWifiAdd!=null) {
					mDialogWifiAdd.dismiss();
				}
			}
	    });
	}

	/**
	 * Work is posted to the UI thread. The ethernet part applies only when
	 * GetResponseEthernetConfig is 1. Static mode unchecks DHCP and shows the stored static
	 * config. DHCP mode checks DHCP and shows the DHCP-assigned values, or clears them when
	 * DhcpInfo is null.
	 */
	public void slotNetworkGetResponse(final tagOptionNetworkGetResponse res)
	{
		Log.d("ccc-zj", "slotNetworkGetResponse GetResponseEthernetConfig="+res);
		mActivity.runOnUiThread(new Runnable()
	    {
			public void run()
	        {
				if (res.GetResponseEthernetConfig == 1) 
				{
					if (res.EthernetConfig.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_STATIC) 
					{ 
						mbChangeDHCPFromServer = true;
						mSbEthernet.setChecked(false);
						mbChangeDHCPFromServer = false;
						setDHCPEnable(mSbEthernet.isChecked());
						if (res.EthernetConfig.StaticIpConfig != null) {
							
							mEthernetConfig = res.EthernetConfig.StaticIpConfig;
							
							setStaticIpInfoText(mEthernetConfig.IpAddress, mEthernetConfig.Gateway, mEthernetConfig.SubnetMask, mEthernetConfig.DNSServers);
						}
					}else if (res.EthernetConfig.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_DHCP) {
						mSbEthernet.setChecked(true);
						setDHCPEnable(mSbEthernet.isChecked());
						if (res.EthernetConfig.DhcpInfo != null) {
							setStaticIpInfoText(res.EthernetConfig.DhcpInfo.IpAddress,res.EthernetConfig.DhcpInfo.Gateway, res.EthernetConfig.DhcpInfo.SubnetMask, res.EthernetConfig.DhcpInfo.DNSServers);
						}else {
							setStaticIpInfoText(null,null,null, null);
						}
					}
				} 
				
				// Working mode 0 shows the wifi section and enables polling. Other values change
				// neither.
				if (res.WorkingMode == 0) 
				{
					mnWorkingMode = 0;
					mLlWifiContent.setVisibility(View.VISIBLE);
				} 
				
				// Code 1 means wifi is on and a list is attached. If a user toggle is pending and
				// the switch is off, one count is consumed and the whole reply is skipped.
				// Example: the user turns wifi off (counter 1), and a poll still reports 1. The
				// counter drops to 0 and nothing changes. A later reply with code 1 turns the
				// switch back on.
				if (res.GetResponseWifiList == 1) 
				{
					if ((isUserSbWifiChecked > 0) && !mSbWifi.isChecked()) {
						isUserSbWifiChecked--;
						return;
					}
					mSbWifi.setChecked(true);
					mWifiContentDividerView.setVisibility(View.VISIBLE);
					mLvAP.setVisibility(View.VISIBLE);
					mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_top_selector);
					Common.s_SettingPreferences.SetSwitchState("enableWifi", mSbWifi.isChecked());

					// The server's list replaces the local one. If the network being added now
					// shows authentication failure while the progress dialog is open, a
					// wrong-password toast appears and the dialog closes.
					synchronized(mApListLock)
		            {
		            	mApList = res.WifiList;
						if (mAddWifiSsid != null) {
		            		for (int i = 0; i < mApList.size(); i++) {
		            			tagWifiConfig apData = mApList.get(i);
		            			if (mAddWifiSsid.equals(apData.WifiSsid)) {
		            				if ((mWifiConnectDialog!=null) && mWifiConnectDialog.isShowing()) {
		            					if (apData.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_AUTHENTICATION_FAILURE) {
			            					handleWifiConnectFailure(mAddWifiSsid, 1);
			            					mWifiConnectDialog.dismiss();
		            					}
		            				}
		            				break;
								}
							}
		            	}
		            }
					mApAdapter.notifyDataSetChanged();
	
				}else if (res.GetResponseWifiList == -1) 
				{
					if ((isUserSbWifiChecked > 0) && mSbWifi.isChecked()) {
						isUserSbWifiChecked--;
					} else {
						mSbWifi.setChecked(false);
						mWifiContentDividerView.setVisibility(View.GONE);
						mLvAP.setVisibility(View.GONE);
						mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_single_selector);
						Common.s_SettingPreferences.SetSwitchState("enableWifi", mSbWifi.isChecked());
					}

					synchronized(mApListLock)
		            {
		            	mApList = res.WifiList;
		            }
					mApAdapter.notifyDataSetChanged();
				}
	        }
			
	    });
	}
	
	public void slotNetworkSetResponse(tagOptionNetworkSetResponse res)
	{
		// Set replies carry no handling; the UI keeps whatever was applied before sending.
		Log.d("zj", "slotNetworkSetResponse");
	}

	/**
	 * Handles one network's status change. A null notify or a null WifiInfo is ignored.
	 */
	public void slotNetworkNotify(final tagOptionNetworkNotify notify)
	{
		Log.d("ccc-zj", "slotNetworkNotify notify:"+(notify!=null ? notify.WifiInfo:null));
		if (notify == null) 
		{
			return;
		}
		
		if (notify.WifiInfo != null) 
		{
			mActivity.runOnUiThread(new Runnable() 
			{
	            public void run() 
	            {
	            	// For the network being added, while the progress dialog is open, a connected
	            	// status closes the dialog with state 0. An authentication failure shows the
	            	// wrong-password toast and closes the dialog.
	            	if (mAddWifiSsid != null) 
					{
        				if (mAddWifiSsid.equals(notify.WifiInfo.WifiSsid)) 
						{
        					if ((mWifiConnectDialog != null) && mWifiConnectDialog.isShowing()) {
        						if (notify.WifiInfo.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTED) {
        							mWifiConnectDialog.setWifiConnectState(0);
        							mWifiConnectDialog.dismiss();
								}else if (notify.WifiInfo.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_AUTHENTICATION_FAILURE){
        							handleWifiConnectFailure(mAddWifiSsid, 1);
        							mWifiConnectDialog.dismiss();
								}
        					}
						}
					}
	            	
	            	// Only the first entry with the same SSID is updated. Its IP config is copied
	            	// only when the new status is connected.
	            	synchronized(mApListLock)
	            	{
	                    for (tagWifiConfig apData : mApList) 
	                    {
	                    	if (apData.WifiSsid.equals(notify.WifiInfo.WifiSsid)) 
	    					{
	    						apData.WifiStatus = notify.WifiInfo.WifiStatus;
	    						if (notify.WifiInfo.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTED) {
	    							apData.IpConfig = notify.WifiInfo.IpConfig;
								}
	    						
	    						mApAdapter.notifyDataSetChanged();
	    						break;
	    					}
	                    }
	            	}
	            }
			});
		}
	}
    
    /**
     * Bound to the bus's disconnect signal in onServiceConnected. It gives the progress dialog
     * state 1 before closing it, and closes the add dialog.
     */
    public void slotControllerNetDisconnect()
    {
        if ((mWifiConnectDialog != null) && mWifiConnectDialog.isShowing()) {
            mWifiConnectDialog.setWifiConnectState(1);
            mWifiConnectDialog.dismiss();
        }
        
        if ((mDialogWifiAdd != null) && mDialogWifiAdd.isShowing()) {
        	mDialogWifiAdd.dismiss();
        }
    }

	/**
	 * Turns a prefix length into a mask by setting the lowest value bits, clamped to the range 0
	 * to 32. Example: 24 gives 2^24−1 = 0x00FFFFFF, which Common.intToIp then formats. Bits fill
	 * from bit 0 upward, so the dotted order follows Common.intToIp's byte order.
	 */
	protected String getSubnetMask(int value) {
		long result = 0;
		if (value <= 0) {
			return "0.0.0.0";
		}else if (value >= 32) {
			return "255.255.255.255";
		}else {
			for (int i = 0; i < 32; i++) {
				if (i < value) {
					result += 1L << i;
				}else {
					break;
				}
			}
		}
		return Common.intToIp((int)result);
	}

	protected void showEthernetSettingView(final int layout_id) 
	{
		// The dialog and its callback are built once and reused. Each show reloads the current
		// mEthernetConfig.
		if (mEthernetConfigDialogForPad == null) {
			mEthernetConfigDialogForPad = new EthernetConfigDialogForPad(mActivity, R.style.dialog_ios_style);
			mEthernetConfigDialogForPad.setDialogCallback(new EthernetConfigDialogForPad.EthernetViewCallBack() {
				@Override public void cancle() {
					
				}
				// Confirm turns DHCP off, sends the entered static config, and stores and displays
				// it locally. Cancel changes nothing.
				@Override public void confirm(tagStaticIpConfig ethernetConfig) {
					mSbEthernet.setChecked(false);
					sendEthernetDHCPEnablePacket(mSbEthernet.isChecked(), ethernetConfig);
					
	                setDHCPEnable(mSbEthernet.isChecked());
	                
	                mEthernetConfig = ethernetConfig;
	                
					if (ethernetConfig != null) {

						setStaticIpInfoText(ethernetConfig.IpAddress, ethernetConfig.Gateway, ethernetConfig.SubnetMask, ethernetConfig.DNSServers);
					}
				}
			});
		}
		mEthernetConfigDialogForPad.setStaticIpConfig(mEthernetConfig);
		mEthernetConfigDialogForPad.setCancelable(false);
		mEthernetConfigDialogForPad.setCanceledOnTouchOutside(false);
		mEthernetConfigDialogForPad.show();
	}
	
	/**
	 * Confirmation for turning wifi off, built once. It is shown only while the switch is on, so
	 * on confirm enable is false: wifi-off is sent, the list is hidden and false is persisted.
	 */
	private void showWLANCloseView() {
		if (mDialogCloseWifi == null) {
			mDialogCloseWifi = new CustomAlertDialog(mActivity, R.style.dialog_ios_style);
			mDialogCloseWifi.setDialogCallback(new CustomAlertDialog.CustomAlertDialogCallback() {
				
				@Override
				public void onConfirm() {
					boolean enable = !mSbWifi.isChecked();
					 sendWifiEnablePacket(enable);
					 if (!mSbWifi.isChecked()) {
						 mLvAP.setVisibility(View.VISIBLE);
						 mWifiContentDividerView.setVisibility(View.VISIBLE);
						 mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_top_selector);
					 } else {
						mLvAP.setVisibility(View.GONE);
						mWifiContentDividerView.setVisibility(View.GONE);
						mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_single_selector);
					 }
					 mSbWifi.setChecked(enable);
					 Common.s_SettingPreferences.SetSwitchState("enableWifi", enable);
				}
				@Override
				public void onCancel() {
					
				}
			});
			mDialogCloseWifi.setTitle(getString(R.string.close_wlan));
			mDialogCloseWifi.setContent(getString(R.string.confirm_close_wlan));
		}
		mDialogCloseWifi.setCancelable(false);
		mDialogCloseWifi.setCanceledOnTouchOutside(false);
		mDialogCloseWifi.show();
	}
	
	
	private void showSavedNetworkOperationView(final tagWifiConfig result, boolean canConnect) {
		if (mDialogWifiSaved == null) {
			mDialogWifiSaved = new DialogWifiSaved(mActivity, R.style.dialog_ios_style);
		}
		// The callback is rebound on every call because it captures this row's config; reusing the
		// first callback would act on the wrong network.
		mDialogWifiSaved.setDialogCallback(new DialogWifiSaved.DialogCallback() {
			
			@Override
			public void onConfirm() {
				// 点击连接按钮
				connectNetwork(result, "");
			}
			
			@Override
			public void onCancelSave() {
				// Forgets the network by its network id.
				forgetWifi(result);
			}

			@Override
			public void onCancel() {
				
			}
		});
		mDialogWifiSaved.setWifiName(result.WifiSsid);
		mDialogWifiSaved.setCancelable(false);
		mDialogWifiSaved.setCanceledOnTouchOutside(false);
		mDialogWifiSaved.show();
		mDialogWifiSaved.setButtonStyle(canConnect);
	}
	
	private void showConnectedNetworkOperationView(final tagWifiConfig result){
		if (mDialogWifiConnected == null) {
			mDialogWifiConnected = new DialogWifiConnected(mActivity, R.style.dialog_ios_style);
		}
		// Rebound each time for the same reason as the saved dialog. Only onCancel acts here, and
		// it forgets the network.
		mDialogWifiConnected.setDialogCallback(new DialogWifiConnected.DialogCallback() {
			
			@Override
			public void onConfirm() {
				
			}
			
			@Override
			public void onCancel() {
				forgetWifi(result);
			}
		});
		mDialogWifiConnected.setWifiSsid(result.WifiSsid);
		mDialogWifiConnected.setCancelable(false);
		mDialogWifiConnected.setCanceledOnTouchOutside(false);
		mDialogWifiConnected.show();
	}
	
	private void showConnectNewNetworkView(final tagWifiConfig result){
		if (mDialogWifiConnect == null) {
			mDialogWifiConnect = new DialogWifiConnect(mActivity, R.style.dialog_ios_style);
		}
		// Automatic mode connects with DHCP. Otherwise the entered addresses are sent as a static
		// IP configuration.
		mDialogWifiConnect.setDialogCallback(new DialogWifiConnect.DialogCallback() {
			
			@Override
			public void onConfirm(String password, boolean isAutomatic, String ip, String gateway,String mask,String dns1,String dns2) {
				if (isAutomatic) {
					connectNetwork(result, password);
				}else {
					connectNetwork(result, password, ip, gateway, mask, dns1, dns2);
				}
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		mDialogWifiConnect.setWifiName(result.WifiSsid);
		mDialogWifiConnect.setCancelable(false);
		mDialogWifiConnect.setCanceledOnTouchOutside(false);
		mDialogWifiConnect.show();
	}

	@Override
	public void restoreUi()
	{
		
	}
	
	/**
	 * Ends any add-network flow. The timeout task and timer are cancelled, and the timer is nulled
	 * so no new timeout is scheduled until the views are rebuilt. Clearing mAddWifiSsid stops late
	 * notifications from matching.
	 */
	@Override public void onDestroyView() {
		super.onDestroyView(); 

		if (mEthernetConfigDialogForPad != null) {
			mEthernetConfigDialogForPad.dismiss();
		}

		if (mWifiAddToConnectTimeoutTask != null) {
			mWifiAddToConnectTimeoutTask.cancel();
			mWifiAddToConnectTimeoutTask = null;
		}
		
		if (mWifiAddToConnectTimer != null) {
			mWifiAddToConnectTimer.purge();	
			mWifiAddToConnectTimer.cancel();
			mWifiAddToConnectTimer = null;
		}
		
		if ((mWifiConnectDialog != null) && mWifiConnectDialog.isShowing()) {
			mWifiConnectDialog.dismiss();
		}
		
		if (mDialogWifiAdd != null) {
        	mDialogWifiAdd.dismiss();
        }
		
		mAddWifiSsid = null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Requests fresh state each time the fragment becomes visible again.
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadData();
		}
	}
	
	/**
	 * Cached child views of one access-point row, stored as that row's tag.
	 */
	class ViewHolder {
		TextView tvSSID;
		TextView tvConnected;
		ImageView ivLock;
		ImageView ivStretch;
		ImageView ivWifiInfo;
		ImageView ivMore;
	}
	
	/**
	 * Orders ScanResult objects by descending signal level. Example: levels -40 and -70 give -70 −
	 * (-40) = -30, so -40 sorts first. Objects of any other type cause a ClassCastException.
	 */
	public class SortComparator implements Comparator { 
	    
	    /**
	     * 比较函数
	     * 该实现表示按照level递减
	     */
	    @Override
	    public int compare(Object o1, Object o2) {
	        ScanResult p1=(ScanResult)o1;
	        ScanResult p2=(ScanResult)o2;

	        return p2.level - p1.level;
	    }
	}

	/**
	 * Lists one row per access point plus a trailing add row.
	 */
	class APAdapter extends BaseAdapter
	{
		private int mItemHeight = -1;
		public APAdapter()
		{
			// Fixed height applied to the add row, which is inflated without a parent.
			mItemHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.seting_content_item_height);
		}
		
	    @Override
	    public int getCount() 
	    {
	    	// Always one more than the list size, so the add row exists even when the list is
	    	// null.
	    	if (mApList != null) {
	    		return mApList.size()+1;
			}else {
				return 1;
			}
	    }

	    @Override
	    public Object getItem(int position) 
	    {
	    	// Returns null for the add row.
	    	if (mApList != null) {
	    		if (mApList.size() >= (1 + position)) {
	    			return mApList.get(position);
	    		}else {
	    			return null;
	    		}
			}else {
				return null;
			}
	        
	    }

	    @Override
	    public long getItemId(int position) 
	    {
	    	if (mApList == null) {
	    		return 0;
			}
	        return position;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	// The add row is inflated fresh on each call and carries no tag. A recycled add row
	    	// therefore yields a null holder, and the AP branch inflates a new row instead of
	    	// reusing it.
	    	int size = getCount();
	    	ViewHolder viewHolder = null;
	    	View rowView;
	    	if (convertView == null) {
	    		viewHolder = null;
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
	    	

	        if((size - 1) == position) 
	        {
	        	rowView = mFlater.inflate(R.layout.setting_network_add_ap_item, null);
	        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
	        	rowView.setLayoutParams(params);
	        }else {
	        	ViewHolder holder;
	        	if (viewHolder == null) {
	        		rowView = mFlater.inflate(R.layout.setting_network_ap_item, parent,false);
	        		holder = new ViewHolder();
		        	holder.tvSSID = (TextView) rowView.findViewById(R.id.textView_ap_ssid);
		        	holder.tvConnected = (TextView) rowView.findViewById(R.id.textView_ap_connect);
		            holder.ivLock = (ImageView) rowView.findViewById(R.id.imageView_ap_lock);
		            holder.ivStretch = (ImageView) rowView.findViewById(R.id.imageView_ap_stretch);
		            holder.ivWifiInfo = (ImageView) rowView.findViewById(R.id.imageView_ap_info);
		            rowView.setTag(holder);
				}else {
					rowView = convertView;
					holder = viewHolder;
				}
	        	
	        	
	        	// Read without mApListLock. The slots that change the list also run on the UI
	        	// thread.
	        	final tagWifiConfig result = mApList.get(position);
	            holder.tvSSID.setText(result.WifiSsid);
	            holder.ivLock.setImageResource(R.drawable.icon_lock);
	            holder.tvConnected.setVisibility(View.VISIBLE);
	            
	            // Resets a recycled row's selection and info button before applying this entry's
	            // status.
	            holder.tvSSID.setSelected(false);
	            holder.tvConnected.setSelected(false);
	            holder.ivWifiInfo.setVisibility(View.GONE);
	            
	            LogUtils.w(result.WifiSsid+"=====>"+result.WifiStatus);
	            
	            // Every known status except NONE shows a selected label. NONE and unknown values
	            // hide the label. Only connected rows show the info button.
	            if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTED) {
	            	holder.tvConnected.setSelected(true);
	            	holder.ivWifiInfo.setVisibility(View.VISIBLE);
		            holder.tvConnected.setText(R.string.connected);
				}else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_SAVED_NOT_IN_RANGE) {
					holder.tvConnected.setSelected(true);
					holder.tvConnected.setText(R.string.not_ranged);
				} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_AUTHENTICATING) {
					holder.tvConnected.setSelected(true);
					holder.tvConnected.setText(R.string.wifi_authenticating);
				} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_AUTHENTICATION_FAILURE) {
					holder.tvConnected.setSelected(true);
					holder.tvConnected.setText(R.string.wifi_disabled_password_failure);
				} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTING) {
					holder.tvConnected.setSelected(true);
					holder.tvConnected.setText(R.string.wifi_connecting);
				} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_SUSPENDED) {
					holder.tvConnected.setSelected(true);
					holder.tvConnected.setText(R.string.wifi_suspended);
				} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_SAVED_AND_IN_RANGE) {
					holder.tvConnected.setSelected(true);
					holder.tvConnected.setText(R.string.saved);
				} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_NONE) {
					holder.tvConnected.setVisibility(View.GONE);
				} else {
					holder.tvConnected.setVisibility(View.GONE);
				}
	            
	        	if (result.WifiSecurity != NetworkDefines.NETWORK_WIFI_SECURITY_NONE) {
	        		holder.ivLock.setVisibility(View.VISIBLE);
				}else {
					holder.ivLock.setVisibility(View.INVISIBLE);
				}
	            
	            // Magnitudes 4, 3 and 2 pick bars 3, 2 and 1; any other value shows the empty
	            // icon. Example: -3 gives network_wifi_2.
	            if (Math.abs(result.WifiRssiLevel) == 4)
	            {
	                holder.ivStretch.setImageResource(R.drawable.network_wifi_3);
	            }
	            else if (Math.abs(result.WifiRssiLevel) == 3)
	            {
	                holder.ivStretch.setImageResource(R.drawable.network_wifi_2);
	            }
	            else if (Math.abs(result.WifiRssiLevel) == 2)
	            {
	                holder.ivStretch.setImageResource(R.drawable.network_wifi_1);
	            }
	            else
	            {
	                holder.ivStretch.setImageResource(R.drawable.network_wifi_0);
	            }
	            // Opens advanced options for this row's network. Confirm sends a modify request
	            // with the edited config.
	            holder.ivWifiInfo.setOnClickListener(new View.OnClickListener()
	            {
	                @Override
	                public void onClick(View v)
	                {
	                	WifiAdvancedOptionsDialog dialog = new WifiAdvancedOptionsDialog(mActivity, R.style.dialog_ios_style);
	                	dialog.setWifiConfig(result);
	                	dialog.setCanceledOnTouchOutside(false);
	                	dialog.setDialogCallback(new WifiAdvancedOptionsDialog.DialogCallback() {
							
							@Override
							public void onConfirm(tagWifiConfig config) {
						        tagOptionNetworkSet data = new tagOptionNetworkSet();
						        data.SetModifyWifiConfig = 1;
						        data.ModifyWifiConfig = config;
						        
						        if (mRefService != null)
						        {
						            EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(data);
						        }
							}
							
							@Override
							public void onCancel() {
								
							}
						});
	                	dialog.show();
	                }
	            });
	        }
	        
	        return rowView;
	    }
	}

	private WifiAddDialog.DialogCallback wifiAddCallback = new WifiAddDialog.DialogCallback() {
		
		@Override
		public void onConfirm(tagWifiConfig config) {
			// The add request is sent before the connection check. On an SDK connection error, a
			// toast is shown and the add dialog stays open.
			addWifiNetwork(config);
    		if ((mRefService != null) && EBoxSdkHelper.get().isConnectErr())
    		{
    			mRefService.showToast(R.string.network_exception);
    		}else {
    			// hide rather than dismiss, so that the -1 stop path can show the same dialog
    			// again with its input.
    			mDialogWifiAdd.hide();
	    		mAddWifiSsid = config.WifiSsid;
	    		// At most one timeout task is pending: the old one is cancelled before a new one
	    		// is scheduled 40 s out.
	    		if (mWifiAddToConnectTimeoutTask != null) {
	    			mWifiAddToConnectTimeoutTask.cancel();
	    			mWifiAddToConnectTimeoutTask = null;
				}
	    		mWifiAddToConnectTimeoutTask = new WifiAddToConnectTimeoutTask();
	    		if (mWifiAddToConnectTimer != null) {
					mWifiAddToConnectTimer.schedule(mWifiAddToConnectTimeoutTask, mWifiAddToConnectTimeout);
				}
	    		
	    		if (null == mWifiConnectDialog) {
	    			mWifiConnectDialog = new WifiConnectDialog(mActivity, R.style.dialog_ios_style);
	    			mWifiConnectDialog.setDialogCallback(new WifiConnectDialog.DialogCallback() {
	    				
	    				@Override
	    				public void onStop(int type) {
    					if (mWifiAddToConnectTimeoutTask != null) {
	    	    			mWifiAddToConnectTimeoutTask.cancel();
	    	    			mWifiAddToConnectTimeoutTask = null;
	    	    		}
    					
    					if (mWifiAddToConnectTimer != null) {
	    	    			mWifiAddToConnectTimer.purge();
	    	    		}
    					
    					if (type == 0) {
    						mDialogWifiAdd.dismiss();
    						mAddWifiSsid = null;
						}else if (type == -1) {
							mAddWifiSsid = null;
							cancelWifiAdd();
							mDialogWifiAdd.show();
						} else {
							mAddWifiSsid = null;
							mDialogWifiAdd.dismiss();
						}
    				}
    			});
	    		}
	    		mWifiConnectDialog.setWifiSsid(config.WifiSsid);
	    		// Unlike the other dialogs here, this one can be cancelled by back press or an
	    		// outside touch.
	    		mWifiConnectDialog.setCancelable(true);
	    		mWifiConnectDialog.setCanceledOnTouchOutside(true);
	    		mWifiConnectDialog.show();
    		}
		}
		
		@Override
		public void onCancel() {
			// Abandons the add flow: the SSID is cleared and any pending timeout is cancelled.
			mAddWifiSsid = null;
			if (mWifiAddToConnectTimeoutTask != null) {
    			mWifiAddToConnectTimeoutTask.cancel();
    			mWifiAddToConnectTimeoutTask = null;
    		}
			if (mWifiAddToConnectTimer != null) {
    			mWifiAddToConnectTimer.purge();
    		}
		}
	};
	
	/**
	 * Runs on the timer's background thread. If the progress dialog is still showing, it shows the
	 * timeout toast with the SSID and closes the dialog.
	 */
	private class WifiAddToConnectTimeoutTask extends TimerTask {
		@Override
		public void run() {
			if ((mWifiConnectDialog != null) && mWifiConnectDialog.isShowing()) {
				handleWifiConnectFailure(mAddWifiSsid, 0);
				mWifiConnectDialog.dismiss();
			}
		}
	}
	
	/**
	 * Built once and bound to the shared wifiAddCallback.
	 */
	private void showAddWifiDialog() {
		if (mDialogWifiAdd == null) {
			mDialogWifiAdd = new WifiAddDialog(mActivity, R.style.dialog_ios_style);
			mDialogWifiAdd.setDialogCallback(wifiAddCallback);
		}
		mDialogWifiAdd.setCancelable(false);
		mDialogWifiAdd.setCanceledOnTouchOutside(false);
    	mDialogWifiAdd.show();
	}

	/**
	 * The password is attached only for networks with status NONE; other statuses send it without
	 * one. The passed config is changed in place, and it may be the same object held in mApList.
	 * Before the service connects, the request is dropped.
	 */
	private void connectNetwork(tagWifiConfig wifiData, String password)
	{
		tagOptionNetworkSet data = new tagOptionNetworkSet();
        data.SetConnectWifiConfig = 1;
        data.ConnectWifiConfig = wifiData;
		if(wifiData.WifiStatus==NetworkDefines.NETWORK_WIFI_STATUS_NONE) {
			wifiData.WifiPassword = password;
		}
        if (mRefService != null)
        {
        	EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(data);
        }
	}
	
	/**
	 * Same as the DHCP variant, but it also attaches a static IP config. Both DNS values are added
	 * even when empty or null.
	 */
	private void connectNetwork(tagWifiConfig wifiData, String password,String ip, String gateway,String mask,String dns1,String dns2)
	{
		tagOptionNetworkSet data = new tagOptionNetworkSet();
        data.SetConnectWifiConfig = 1;
        data.ConnectWifiConfig = wifiData;
		if(wifiData.WifiStatus==NetworkDefines.NETWORK_WIFI_STATUS_NONE) {
			wifiData.WifiPassword = password;
		}
		data.ConnectWifiConfig.IpConfig = new tagIpConfig();
		data.ConnectWifiConfig.IpConfig.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_STATIC;
		data.ConnectWifiConfig.IpConfig.StaticIpConfig = new tagStaticIpConfig();
		data.ConnectWifiConfig.IpConfig.StaticIpConfig.IpAddress = ip;
		data.ConnectWifiConfig.IpConfig.StaticIpConfig.Gateway = gateway;
		data.ConnectWifiConfig.IpConfig.StaticIpConfig.SubnetMask = mask;
		data.ConnectWifiConfig.IpConfig.StaticIpConfig.DNSServers.add(dns1);
		data.ConnectWifiConfig.IpConfig.StaticIpConfig.DNSServers.add(dns2);
        
        if (mRefService != null)
        {
        	EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(data);
        }
	}
	
	/**
	 * Sends the user-entered network as an add request. Progress is tracked separately through
	 * mAddWifiSsid.
	 */
	private void addWifiNetwork(tagWifiConfig wifiData)
	{
		tagOptionNetworkSet data = new tagOptionNetworkSet();
        data.SetAddWifiConfig = 1;
        data.AddWifiConfig = wifiData;
        if (mRefService != null)
        {
        	EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(data);
        }
	}
	
	/**
	 * Both branches attach the given config; only IpAssignment differs.
	 */
	protected void sendEthernetDHCPEnablePacket(boolean bEnable, tagStaticIpConfig config)
	{
		tagOptionNetworkSet data = new tagOptionNetworkSet();
		data.SetEthernetConfig = 1;
		data.EthernetConfig   = new tagIpConfig();
        if (bEnable) {
        	data.EthernetConfig.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_DHCP;
        	data.EthernetConfig.StaticIpConfig = config;
		}else {
			data.EthernetConfig.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_STATIC;
			data.EthernetConfig.StaticIpConfig = config;
		}
        if (mRefService != null)
        {
        	EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(data);
        }
	}

	/**
	 * WifiOnOff is 1 to turn wifi on and 0 to turn it off.
	 */
	private void sendWifiEnablePacket(boolean bEnable)
	{
		tagOptionNetworkSet data = new tagOptionNetworkSet();
		data.SetWifiOnOff = 1;
		if (bEnable) {
        	data.WifiOnOff = 1;
		}else {
			data.WifiOnOff = 0;
		}
        if (mRefService != null)
        {
        	EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(data);
        }
	}
	
	/**
	 * Deletes the saved network by its WifiNetworkId.
	 */
	private void forgetWifi(tagWifiConfig  config)
	{
		tagOptionNetworkSet data = new tagOptionNetworkSet();
        data.SetDeleteWifiConfig = 1;
        data.DeleteWifiConfigNetworkId = config.WifiNetworkId;
        
        if (mRefService != null)
        {
        	EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(data);
        }
	}
	
	/**
	 * Sends a delete with network id 0 rather than a row's id. It is used when the progress dialog
	 * stops with type -1.
	 */
	private void cancelWifiAdd()
	{
		tagOptionNetworkSet data = new tagOptionNetworkSet();
        data.SetDeleteWifiConfig = 1;
        data.DeleteWifiConfigNetworkId = 0;
        
        if (mRefService != null)
        {
        	EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(data);
        }
	}
	
	/**
	 * Code 0 formats the timeout text with the SSID, 1 uses the wrong-password text, and 2 formats
	 * the not-found text with the SSID. Other codes show nothing. The toast appears only while the
	 * service is connected.
	 */
	private void handleWifiConnectFailure(String wifiSSID, int errCode) {
		String reason = null;
		switch (errCode) {
		case 0:
			reason = String.format(mWifiConnectFailureForTimeout, wifiSSID);
			break;
		case 1:
			reason = mWifiConnectFailureForErrorPassword;
			break;
		case 2:
			reason = String.format(mWifiConnectFailureForNotFind, wifiSSID);
			break;
		default:
			break;
		}
		
		if (reason == null) {
			return;
		}
		
		if (mRefService != null) {
			mRefService.showToast(reason);
		}
	}
}
