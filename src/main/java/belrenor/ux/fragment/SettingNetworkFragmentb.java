/*
 * Shows and edits a remote device's network settings: wired IP settings (DHCP or static) and a
 * Wi-Fi access-point list. setupViewGroup inflates the layout, binds views in a posted runnable,
 * and after 500 ms requests the full network config. A Timer then asks for the Wi-Fi list every 5
 * s, but only once a response has reported working mode 0. Replies arrive through the signal slots
 * connected in onServiceConnected, and slotNetworkGetResponse applies them on the UI thread. User
 * actions open dialogs whose callbacks build tagOptionNetworkSet requests; every send is skipped
 * while mRefService is null.
 */
package belrenor.ux.fragment;

import android.annotation.SuppressLint;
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
import belrenor.liba.CastApplication;
import belrenor.model.network.NetworkDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.module.OptionModuleDefines;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.CustomAlertDialog;
import belrenor.ux.pad.DialogWifiConnect;
import belrenor.ux.pad.DialogWifiConnected;
import belrenor.ux.pad.DialogWifiSaved;
import belrenor.ux.pad.EthernetConfigDialogForPad;
import belrenor.ux.pad.WifiAddDialog;
import belrenor.ux.setting.WifiAdvancedOptionsDialog;

public class SettingNetworkFragmentb extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Used as both the initial delay and the repeat period of the Wi-Fi list poll, in
	 * milliseconds.
	 */
	private static final int NETWORK_UPDATE_PERIOD = 5000; 
	private EthernetConfigDialogForPad mEthernetConfigDialogForPad = null;
	/**
	 * Last static configuration received or confirmed; it prefills the Ethernet editor dialog and
	 * may still be null when that dialog first opens.
	 */
	protected NetworkDefines.tagStaticIpConfig mEthernetConfig;
	public static final int ETHERNET_IP = 1;
    public static final int ETHERNET_SUBNET_MASK = 2;
    public static final int ETHERNET_DNS = 3;
    public static final int ETHERNET_GATEWAY = 4;
	private NetworkService mRefService;
	private ImageView mIvReturn;
	private LinearLayout mLlWifiContent;
	private LinearLayout mLlIPAddress, mLlGateway, mLlSubnetMask,mLlDnsServer;
	protected Switch mSbEthernet;
	private Switch mSbWifi;
	private TextView mTvIP, mTvGateway, mTvSubnetMask, mTvDns1, mTvDns2;
	private ListView mLvAP;
	private ArrayList<NetworkDefines.tagWifiConfig> mApList;
	private APAdapter mApAdapter;
	private Timer mUpdateTimer;
	private boolean mbSeePassword;
	private DialogWifiConnect mDialogWifiConnect;
	private DialogWifiSaved mDialogWifiSaved;
	private DialogWifiConnected mDialogWifiConnected;
    private CustomAlertDialog mDialogCloseWifi;
	private RelativeLayout mRlDHCPSwitch, mRlWifiSwitch;
	private TextView mIpAddressTitleTv,mGatewayTitleTv,mSubnetMaskTitleTv,mDnsServerTitleTv;
	private ImageView mIpAddressForwardIv,mGatewayForwardIv,mSubnetMaskForwardIv,mDnsServerForwardIv;
	private View mWifiContentDividerView;
    private WifiAddDialog mDialogWifiAdd;
    /**
     * Starts at 1, so the timer does not poll. Only slotNetworkGetResponse sets it to 0, and
     * nothing here sets it back, so polling continues from then on.
     */
    private int mnWorkingMode = 1;//0 wifi mode
    /**
     * Set to 1 when the user taps the Wi-Fi switch row, and decremented when a list response
     * contradicts the switch. This lets one stale response pass without undoing the user's choice.
     */
    private int isUserSbWifiChecked = 0;
    /**
     * Raised only around the programmatic uncheck in slotNetworkGetResponse; onClick reads it
     * before opening the static IP editor.
     */
    private boolean mbChangeDHCPFromServer = false;
	
    @Override
    public void setupViewGroup() {
    	 mView = mFlater.inflate(R.layout.setting_networkb, mContainer, false);
    	 // The view fields stay null until this posted runnable runs, so code that touches them
    	 // must run after it.
    	 mView.post(new Runnable() {
    	  @Override
    	  public void run() {	  		
    		 setupUiHandlersInner();
    		 setupUiEventsInner();
    		 setupStringsInner();
    	      }
    	    });
    	    // The 500 ms delay lets the posted binding run first; loadData itself sends nothing
    	    // until the service is connected.
    	    mView.postDelayed(new Runnable() {
    	      @Override
    	      public void run() {
    	        loadData();
    	        if (!EBoxSdkHelper.get().isConnectErr()) {
    	        	CastApplication.getInstance().sendMessageDelay(1,300);
    	        }
    	      }


    	    }, 500);

            mUpdateTimer = new Timer();
            // Runs on the Timer's own thread, not the UI thread, so it only sends requests and
            // touches no views; the results come back through slotNetworkGetResponse.
            mUpdateTimer.schedule(new TimerTask() {
    	     @Override
    	     public void run() {
                 if (mRefService != null && mnWorkingMode == 0) {
                	 if(!EBoxSdkHelper.get().isConnectErr()){
                		// Passes false before each background poll, so the periodic requests
                		// differ from user-triggered ones in this setting.
                		EBoxSdkHelper.get().setShowProgressDialog(false);
             			EBoxSdkHelper.get().getNetworkModule().sendRequestGetNetworkWifiList();
                	 }
                 }
                Log.i("AAAA","asdasdasdasdasd4444444444444444444444444  mnWorkingMode:" + mnWorkingMode);
    	     }
    	    }, NETWORK_UPDATE_PERIOD, NETWORK_UPDATE_PERIOD);	   
    }
    
	/**
	 * Requests the full network state; the answer is handled by slotNetworkGetResponse. Before
	 * onServiceConnected sets mRefService, this does nothing.
	 */
	public void loadData() {
		 if (mRefService != null) {
			 EBoxSdkHelper.get().getNetworkModule().sendRequestGetNetwork();
		     }
	}

	/**
	 * The three framework setup hooks are empty; the real setup is in the Inner methods run from
	 * the posted runnable in setupViewGroup.
	 */
	@Override
	public void setupUiHandlers() {
		
	}
	
	@Override
	public void setupUiEvents() {
		
	}
	@Override
	public void setupStrings() {
		
	}
	
	/**
	 * Binds all views and creates an empty AP list with its adapter, so the list shows only the
	 * add row until a response arrives.
	 */
	public void setupUiHandlersInner(){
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
        mTvIP = (TextView) mView.findViewById(R.id.textView_ethernet_ip);
        mTvGateway = (TextView) mView.findViewById(R.id.textView_ethernet_gateway);
        mTvSubnetMask = (TextView) mView.findViewById(R.id.textView_subnet_mask);
        mTvDns1 = (TextView) mView.findViewById(R.id.textView_dns1);
        mTvDns2 = (TextView) mView.findViewById(R.id.textView_dns2);
        mApList = new ArrayList<NetworkDefines.tagWifiConfig>();
        mApAdapter = new APAdapter();
        mLvAP.setAdapter(mApAdapter);
        mIpAddressTitleTv = (TextView)mView.findViewById(R.id.textView_ethernet_ip_title);
        mIpAddressForwardIv = (ImageView)mView.findViewById(R.id.imageView_ip_forward);
        mGatewayTitleTv = (TextView)mView.findViewById(R.id.textView_ethernet_gateway_title);
        mGatewayForwardIv = (ImageView)mView.findViewById(R.id.imageView_gateway_forward);
        mSubnetMaskTitleTv = (TextView)mView.findViewById(R.id.textView_subnet_mask_title);
        mSubnetMaskForwardIv = (ImageView)mView.findViewById(R.id.imageView_subnet_mask_forward);
        mDnsServerTitleTv = (TextView)mView.findViewById(R.id.textView_dns_title);
        mDnsServerForwardIv = (ImageView)mView.findViewById(R.id.imageView_dns_forward);
        
        mWifiContentDividerView = mView.findViewById(R.id.wifi_content_divider);
		// Restores the Wi-Fi switch from the "enableWifi" preference that slotNetworkGetResponse
		// saves, so the screen opens in the last known state before the device answers.
		boolean isWifiChecked = Common.s_SettingPreferences.GetSwitchState("enableWifi");
		mSbWifi.setChecked(isWifiChecked);
		if(isWifiChecked){
		    mWifiContentDividerView.setVisibility(View.VISIBLE);
			mLvAP.setVisibility(View.VISIBLE);
			mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_top_selector);
		} else {
			mWifiContentDividerView.setVisibility(View.GONE);
			mLvAP.setVisibility(View.GONE);
			mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_single_selector);
		}
		// The screen always starts in DHCP mode with the static fields disabled, until a response
		// reports static assignment.
		boolean isDhcpChecked = true;
		mSbEthernet.setChecked(isDhcpChecked);
		setDHCPEnable(isDhcpChecked);    
	}
	
	/**
	 * Routes the return button and the setting rows to onClick, and handles taps on AP rows by
	 * their status.
	 */
	public void setupUiEventsInner(){
		if (mIvReturn != null) {
	        mIvReturn.setOnClickListener(this);
	    }
        mRlDHCPSwitch.setOnClickListener(this);
        mRlWifiSwitch.setOnClickListener(this);
        mLlIPAddress.setOnClickListener(this);
        mLlGateway.setOnClickListener(this);
        mLlSubnetMask.setOnClickListener(this);	
        mLlDnsServer.setOnClickListener(this);	
        mLvAP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				// Taps made while the sliding layout is moving are ignored.
				if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
					Log.d("sliding", " sliding   triggered  onClick");
				} else {
					// With no list, the adapter has only the add row, so any tap means "add
					// network".
					if (mApList == null) {
						showAddWifiDialog();
						return;
					}
					
					int size = mApList.size();
					// The last row is the add row. Example: with 3 APs, positions 0 to 2 are
					// networks and position 3 (size) opens the add dialog.
					if (position + 1 <= size) {
						NetworkDefines.tagWifiConfig res = mApList.get(position);
						// Only three statuses open something; a tap on a connecting network, or
						// any other status, does nothing.
						if (res.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTED) { // 当前连接
							showConnectedNetworkOperationView(res);
						} else if (res.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_SAVED_AND_IN_RANGE) { // 保存的网络
							showSavedNetworkOperationView(res);
						} else if (res.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_NONE) { // 其余网络
							if (res.WifiSecurity != NetworkDefines.NETWORK_WIFI_SECURITY_NONE) {
								showConnectNewNetworkView(res);
							} else {
								// Open networks connect at once with an empty password.
								connectNetwork(res, "");
							}
						}
					} else {
						showAddWifiDialog();
					}
				}

			}
		});
	}
	
	public void setupStringsInner(){

	}
	@Override
	public void restoreUi() {
		
	}
	
	/**
	 * Slots are bound by method-name strings, so renaming slotNetworkGetResponse or
	 * slotNetworkSetResponse would silently stop updates.
	 */
	@Override
	public void onServiceConnected(Service service) {
  		this.mRefService = (NetworkService)service;
  		// connect signal slot
  		if( this.mRefService != null ) {
  			EBoxSdkHelper.get().getNetworkModule().getNetworkGetResponse().connect(this,"slotNetworkGetResponse");
  	        EBoxSdkHelper.get().getNetworkModule().getNetworkSetResponse().connect(this,"slotNetworkSetResponse");
  		}
}
	
	@Override
	public void onServiceDisconnecting() {
		EBoxSdkHelper.get().getNetworkModule().getNetworkGetResponse().disconnectReceiver(this);
		EBoxSdkHelper.get().getNetworkModule().getNetworkSetResponse().disconnectReceiver(this);
	}
	
	/**
	 * Also disconnects the slots and stops polling. mUpdateTimer is created in setupViewGroup and
	 * is assumed to exist here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		onServiceDisconnecting();
		mUpdateTimer.cancel();
		mUpdateTimer = null;
	}
	
	@Override
	public void onClick(View v) {
				
		// Clicks made while sliding are dropped.
		if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
			Log.d("sliding", " sliding   triggered  onClick");
			return;
		}
		
		switch (v.getId()) {
		case R.id.imageView_return:
			getFragmentManager().popBackStack();
			break;
		case R.id.relativeLayout_dhcp_switch:
			// Turning DHCP on sends a request with an empty static config and updates the UI at
			// once, without waiting for a reply. Tapping while DHCP is already on opens the static
			// editor, and nothing is sent until the user confirms.
			if(mSbEthernet.isChecked() == false){
				sendEthernetDHCPEnablePacket(true,new  NetworkDefines.tagStaticIpConfig());
				mSbEthernet.setChecked(!mSbEthernet.isChecked());
				setDHCPEnable(mSbEthernet.isChecked());
			} else {
				if (!mbChangeDHCPFromServer) {
					showEthernetSettingView(ETHERNET_IP);
				}
			}
			break;
		case R.id.linearLayout_ethernet_ip:
			showEthernetSettingView(ETHERNET_IP);
			break;
		case R.id.linearLayout_subnet_mask:
			showEthernetSettingView(ETHERNET_SUBNET_MASK);
			break;
		case R.id.linearLayout_ethernet_gateway:
			showEthernetSettingView(ETHERNET_GATEWAY);
			break;
		case R.id.linearLayout_ethernet_dns:
			showEthernetSettingView(ETHERNET_DNS);
			break;
        case R.id.relativeLayout_wifi_switch:
                // Marks a user toggle, so the next contradicting list response is absorbed rather
                // than applied.
                isUserSbWifiChecked = 1;
        	// Switching Wi-Fi off needs confirmation. In the else branch the switch is unchecked,
        	// so enable always comes out true.
        	if(mSbWifi.isChecked()) {
        		showWLANCloseView();
        	} else {
        		boolean enable;
        		if(mSbWifi.isChecked() == false){
            		enable = true;
            	} else {
            		enable = false;
            	}
        		sendWifiEnablePacket(enable);
        		if(enable){
        			mWifiContentDividerView.setVisibility(View.VISIBLE);
            		mLvAP.setVisibility(View.VISIBLE);
            		mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_top_selector);
            	} else {
            		mWifiContentDividerView.setVisibility(View.GONE);
            		mLvAP.setVisibility(View.GONE);
            		mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_single_selector);
            	}
               mSbWifi.setChecked(enable);
            	
        	}
        	break;     	
		default:
			break;
		}
	}
	
	protected void setStaticIpInfoText(String ipaddress, String gateway, String subnetMask, List<String> dnsServers) {
		mTvIP.setText(ipaddress);
		mTvGateway.setText(gateway);
		mTvSubnetMask.setText(subnetMask);

		if (dnsServers != null) {
			String dnsStr;
			int dnsServerSize = dnsServers.size();
			if (dnsServerSize > 0) {
				dnsStr = dnsServers.get(0);
				if (dnsStr != null) {
					mTvDns1.setText(dnsStr);
				}
			}
			if (dnsServerSize > 1) {
				dnsStr = dnsServers.get(1);
				if (dnsStr != null) {
					mTvDns2.setText(dnsStr);
					mTvDns2.setVisibility(View.VISIBLE);
				}
			} else {
				mTvDns2.setVisibility(View.GONE);
			}
		} else {
			mTvDns1.setText(null);
			mTvDns2.setText(null);
		}
	}
	
	/**
	 * A true value means DHCP is on: every static field is disabled, so its row no longer opens
	 * the editor. A false value enables the fields and makes the value texts visible again.
	 */
	protected void setDHCPEnable(boolean enable) {
		if(enable){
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
		}else{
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
	 * Closes every Wi-Fi and add dialog that exists; the work is posted to the UI thread because
	 * the dialogs must be dismissed there.
	 */
	public void slotNetDisconnect() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				 if (mDialogWifiConnected != null) {
					 mDialogWifiConnected.dismiss();
				    }
				    if (mDialogWifiConnect != null) {
				    	mDialogWifiConnect.dismiss();
				    }
				    if (mDialogWifiSaved != null) {
				    	mDialogWifiSaved.dismiss();
				    }
				    if (mDialogCloseWifi != null) {
				    	mDialogCloseWifi.dismiss();
				    }
				    if(mDialogWifiAdd != null){
				    	mDialogWifiAdd.dismiss();
				    }
			}
		});
       
    }//网络断开后，关闭一些窗口

	/**
	 * Called from the signal source; every view update is posted to the UI thread. Ethernet fields
	 * are applied only when the response carries them, and the working mode and Wi-Fi list are
	 * handled independently below.
	 */
	public void slotNetworkGetResponse(final NetworkDefines.tagOptionNetworkGetResponse res) {
        Log.d("ccc", "slotNetworkGetResponse GetResponseEthernetConfig=" + res);
        mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				  if (res.GetResponseEthernetConfig == OptionModuleDefines.VALUE_YES) {//有线设置
					    if (res.EthernetConfig.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_STATIC) // 手动设置
					    {
					    	// The flag is up only while setChecked runs, which marks the change as
					    	// server-driven.
					    	mbChangeDHCPFromServer = true;
					    	mSbEthernet.setChecked(false);
					    	mbChangeDHCPFromServer = false;
					        setDHCPEnable(mSbEthernet.isChecked());
					        if (res.EthernetConfig.StaticIpConfig != null) {
					            // Kept so the editor dialog opens prefilled with the device's
					            // current static values.
					            mEthernetConfig = res.EthernetConfig.StaticIpConfig;
					        	setStaticIpInfoText(mEthernetConfig.IpAddress, mEthernetConfig.Gateway, mEthernetConfig.SubnetMask, mEthernetConfig.DNSServers);
					        }
					    } else if (res.EthernetConfig.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_DHCP) // DHCP
					     {
					    	mSbEthernet.setChecked(true);
					        setDHCPEnable(mSbEthernet.isChecked());
					        if (res.EthernetConfig.DhcpInfo != null) {
							    setStaticIpInfoText(res.EthernetConfig.DhcpInfo.IpAddress, res.EthernetConfig.DhcpInfo.Gateway, res.EthernetConfig.DhcpInfo.SubnetMask, res.EthernetConfig.DhcpInfo.DNSServers);
							} else {
								// Passing null clears both DNS texts.
								setStaticIpInfoText(null, null, null, null);
							}
					     }
					  }
				  
				  if (res.WorkingMode == 0)//WiFi模式
					{
						// From here on the timer task polls the Wi-Fi list.
						mnWorkingMode = 0;
						mLlWifiContent.setVisibility(View.VISIBLE);
					}
				  if (res.GetResponseWifiList == OptionModuleDefines.VALUE_YES) {
					  // If the user has just switched Wi-Fi off and this response says it is on,
					  // one pending toggle is consumed. In that case the switch stays off and the
					  // list is not replaced.
					  if(isUserSbWifiChecked > 0 && !mSbWifi.isChecked()){
						  isUserSbWifiChecked--;
					  } else {
						  mSbWifi.setChecked(true);
						  mWifiContentDividerView.setVisibility(View.VISIBLE);
						  mLvAP.setVisibility(View.VISIBLE);
						  mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_top_selector); 
						  // Saved so setupUiHandlersInner restores this state next time.
						  Common.s_SettingPreferences.SetSwitchState("enableWifi", mSbWifi.isChecked());
						  mApList = res.WifiList;					
						    mApAdapter.notifyDataSetChanged();
					  }					   
				  } else if (res.GetResponseWifiList == OptionModuleDefines.VALUE_ERROR) {//没有Wifi
					  // The mirror case for the error reply. Unlike the YES branch, the list is
					  // replaced in both cases here.
					  if(isUserSbWifiChecked > 0 && mSbWifi.isChecked()){
						    isUserSbWifiChecked--;
						} else {
							  mSbWifi.setChecked(false);
							  mWifiContentDividerView.setVisibility(View.GONE);
							  mLvAP.setVisibility(View.GONE);
							  mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_single_selector);
							  Common.s_SettingPreferences.SetSwitchState("enableWifi", mSbWifi.isChecked());							      
						}
					  mApList = res.WifiList;
					  mApAdapter.notifyDataSetChanged();
				  }
			}
		});
      
    }

	/**
	 * Set replies are only logged; the screen refreshes through later get responses and polls.
	 */
	public void slotNetworkSetResponse(final NetworkDefines.tagOptionNetworkSetResponse res) {
		Log.d("zj", "slotNetworkSetResponse");
	}
	
	/**
	 * Builds a mask whose low len bits are set, because intToIp prints the lowest byte first.
	 * Example: len 24 gives 0x00FFFFFF, which prints as 255.255.255.0. Lengths of 0 or less, and
	 * 32 or more, return fixed strings.
	 */
	protected String getSubnetMask(int len) {
        if (len <= 0)
            return "0.0.0.0";
        else if (len >= 32)
            return "255.255.255.255";
        int value = 0;
        for (int i = 0; i < 32; ++i) {
            if (i < len)
                value += 1 << i;
            else
                break;
        }
        return intToIp(value);
    }
	
	 /**
	  * The dialog and its callback are created once. Each show reloads mEthernetConfig, which may
	  * be null, into the dialog.
	  */
	 protected void showEthernetSettingView(int focus) {
			if (mEthernetConfigDialogForPad == null) {
				mEthernetConfigDialogForPad = new EthernetConfigDialogForPad(mActivity, R.style.dialog_ios_style);
				mEthernetConfigDialogForPad.setDialogCallback(new EthernetConfigDialogForPad.EthernetViewCallBack() {
					@Override
					public void confirm(NetworkDefines.tagStaticIpConfig ipcofig) {
					// Unchecking first makes isChecked() return false, so the request below asks
					// for static assignment.
					mSbEthernet.setChecked(false);
					sendEthernetDHCPEnablePacket(mSbEthernet.isChecked(),ipcofig);
					setDHCPEnable(mSbEthernet.isChecked());
					mEthernetConfig = ipcofig;
					if(ipcofig != null){
						setStaticIpInfoText(ipcofig.IpAddress, ipcofig.Gateway, ipcofig.SubnetMask, ipcofig.DNSServers);
					}
					}
					
					@Override
					public void cancle() {
						
					}
				});
			}
			mEthernetConfigDialogForPad.setStaticIpConfig(mEthernetConfig);
			mEthernetConfigDialogForPad.setCancelable(false);
			mEthernetConfigDialogForPad.setCanceledOnTouchOutside(false);
			mEthernetConfigDialogForPad.show();
		}
	 
	 /**
	  * The dialog is created once. Because it opens only when the switch is checked, onConfirm
	  * normally computes enable as false and turns Wi-Fi off.
	  */
	 private void showWLANCloseView(){
		 if (mDialogCloseWifi == null) {
			    mDialogCloseWifi = new CustomAlertDialog(mActivity, R.style.dialog_ios_style);
			    mDialogCloseWifi.setDialogCallback(new CustomAlertDialog.CustomAlertDialogCallback() {
			        @Override
			        public void onConfirm() {
			        	boolean enable;
				        		if(mSbWifi.isChecked() == false){
				            		enable = true;
			        		} else {
			        			enable = false;
			        		}
			        		sendWifiEnablePacket(enable);
			        		if(enable){
			        			mLvAP.setVisibility(View.VISIBLE);
			        			mWifiContentDividerView.setVisibility(View.VISIBLE);
			            		mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_top_selector);
			            	} else {
			            		mLvAP.setVisibility(View.GONE);
			            		mWifiContentDividerView.setVisibility(View.GONE);
			            		mRlWifiSwitch.setBackgroundResource(R.drawable.ripple_white_single_selector);
			            	}
			        		mSbWifi.setChecked(enable);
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
	 @SuppressLint("ViewHolder")
	 class APAdapter extends BaseAdapter {
			private int mItemHeight;
			
			public APAdapter() {
				mItemHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.seting_content_item_height);
			}
			
			@Override
			public int getCount() {
				// The 1 is the add row, which exists even when the list is null.
				int count = 1;
				if (mApList != null) {
					count += mApList.size();
				}
				return count;
			}

			@Override
			public Object getItem(int position) {
				return (mApList != null && mApList.size() > position) ? mApList.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return (mApList == null) ? 0 : position;
			}

			@SuppressLint("InflateParams")
			@Override
			public View getView(int position, View view, ViewGroup container) {
				ViewHolder holder = null;
				int dataCount = getCount();

				if (view != null) {
					holder = (ViewHolder) view.getTag();
				}
				// The add row is inflated fresh every time. Its view has no ViewHolder tag, so if
				// it is recycled into an AP position, holder is null and a new AP view is
				// inflated.
				if (position == dataCount - 1) {
					// add wifi
					view = mFlater.inflate(R.layout.setting_network_add_ap_item, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
					view.setLayoutParams(params);
				} else {
					// network ap item
					if (holder == null) {
						view = mFlater.inflate(R.layout.setting_network_ap_item, container, false);
						holder = new ViewHolder();
						holder.tvSSID = (TextView) view.findViewById(R.id.textView_ap_ssid);
						holder.tvConnected = (TextView) view.findViewById(R.id.textView_ap_connect);
						holder.ivLock = (ImageView) view.findViewById(R.id.imageView_ap_lock);
						holder.ivStretch = (ImageView) view.findViewById(R.id.imageView_ap_stretch);
						holder.ivWifiInfo = (ImageView) view.findViewById(R.id.imageView_ap_info);
						view.setTag(holder);
					}
					// Any position below the last one implies a count above 1, so mApList is
					// non-null here.
					final NetworkDefines.tagWifiConfig result = mApList.get(position);
					
					holder.tvSSID.setText(result.WifiSsid);
					// Every field is reset because the views are recycled from other rows.
					holder.ivLock.setImageResource(R.drawable.icon_lock);
					holder.tvConnected.setVisibility(View.VISIBLE);
					holder.tvSSID.setSelected(false);
					holder.tvConnected.setSelected(false);
					holder.ivWifiInfo.setVisibility(View.GONE);
					if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTED) {
						holder.tvSSID.setSelected(true);
						holder.tvConnected.setSelected(true);
						holder.ivWifiInfo.setVisibility(View.VISIBLE);
						holder.tvConnected.setText(R.string.connected);
					} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_SAVED_AND_IN_RANGE) {
						holder.tvConnected.setText(R.string.saved);
					} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_NONE) {
						holder.tvConnected.setVisibility(View.GONE);
					} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTING) {
						holder.tvConnected.setText(R.string.connecting);
					} else {
						holder.tvConnected.setVisibility(View.GONE);
					}
					
					if (result.WifiSecurity != NetworkDefines.NETWORK_WIFI_SECURITY_NONE) {
						holder.ivLock.setVisibility(View.VISIBLE);
					} else {
						holder.ivLock.setVisibility(View.INVISIBLE);
					}
					
					// Uses the absolute level: 4 maps to network_wifi_3, 3 to network_wifi_2, 2 to
					// network_wifi_1, and anything else to network_wifi_0.
					if (Math.abs(result.WifiRssiLevel) == 4) {
						holder.ivStretch.setImageResource(R.drawable.network_wifi_3);
					}else if (Math.abs(result.WifiRssiLevel) == 3) {
						holder.ivStretch.setImageResource(R.drawable.network_wifi_2);
					}else if (Math.abs(result.WifiRssiLevel) == 2) {
						holder.ivStretch.setImageResource(R.drawable.network_wifi_1);
					} else {
						holder.ivStretch.setImageResource(R.drawable.network_wifi_0);
					}
					
					// The info button is visible only on the connected AP; confirming its dialog
					// sends the edited config as ModifyWifiConfig.
					holder.ivWifiInfo.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							WifiAdvancedOptionsDialog adDialog = new WifiAdvancedOptionsDialog(mActivity, R.style.dialog_ios_style);
				            adDialog.setWifiConfig(result);
				            adDialog.setCanceledOnTouchOutside(false);
							adDialog.setDialogCallback(new WifiAdvancedOptionsDialog.DialogCallback() {
								
								@Override
								public void onConfirm(NetworkDefines.tagWifiConfig config) {//设置高级属性
									NetworkDefines.tagOptionNetworkSet request = new NetworkDefines.tagOptionNetworkSet();
									request.SetModifyWifiConfig = OptionModuleDefines.VALUE_YES;
									request.ModifyWifiConfig = config;
									if (mRefService != null) {
										EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(request);
									}
								}
								
								@Override
								public void onCancel() {
									
								}
							});
							adDialog.show();
						}
					});
					
				}
				return view;
			}
	 }
	
	
	 /**
	  * The dialog is created once, but its callback is rebound on every show so that it captures
	  * the AP that was tapped. Its cancel action forgets that network.
	  */
	 private void showConnectedNetworkOperationView(final NetworkDefines.tagWifiConfig result) {
			if (mDialogWifiConnected == null) {
				mDialogWifiConnected = new DialogWifiConnected(mActivity, R.style.dialog_ios_style);
			}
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
	 
	 /**
	  * Reconnecting passes an empty password. connectNetwork sets a password only for status NONE,
	  * so a saved network's password field is left as it is.
	  */
	 private void showSavedNetworkOperationView(final NetworkDefines.tagWifiConfig result) {
			if (mDialogWifiSaved == null) {
				mDialogWifiSaved = new DialogWifiSaved(mActivity, R.style.dialog_ios_style);
			}
			mDialogWifiSaved.setDialogCallback(new DialogWifiSaved.DialogCallback() {
				@Override
				public void onConfirm() {
					connectNetwork(result, "");
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onCancelSave() {
					forgetWifi(result);
				}
			});
			mDialogWifiSaved.setWifiName(result.WifiSsid);
			mDialogWifiSaved.setCancelable(false);
			mDialogWifiSaved.setCanceledOnTouchOutside(false);
			mDialogWifiSaved.show();
	    }
	 
	 /**
	  * The dialog's DHCP choice selects which connectNetwork overload builds the request.
	  */
	 private void showConnectNewNetworkView(final NetworkDefines.tagWifiConfig result) {
			if (mDialogWifiConnect == null) {
				mDialogWifiConnect = new DialogWifiConnect(mActivity, R.style.dialog_ios_style);
			}
			mDialogWifiConnect.setDialogCallback(new DialogWifiConnect.DialogCallback() {
				@Override
				public void onCancel() {
				}
				@Override
				public void onConfirm(String passwd, boolean isDhcp, String ip,
						String gateWay, String mask, String dns1, String dns2) {
					if (isDhcp) {
	                    connectNetwork(result, passwd);
	                } else {
	                    connectNetwork(result, passwd, ip, gateWay, mask, dns1, dns2);
	                }
				}
			});
			mDialogWifiConnect.setWifiName(result.WifiSsid);
			mDialogWifiConnect.setCancelable(false);
			mDialogWifiConnect.setCanceledOnTouchOutside(false);
			mDialogWifiConnect.show();
		}
	 
	 static class ViewHolder {
			TextView tvSSID;
			ImageView ivLock;
			TextView tvConnected;
			ImageView ivStretch;
			ImageView ivWifiInfo;
		}
	 
	 /**
	  * Sorts ScanResult objects by signal level, strongest first. Example: levels -40 and -70 give
	  * -40 - (-70) = 30 when -70 comes first, so -40 is placed ahead. It is a raw Comparator, so
	  * other element types throw ClassCastException.
	  */
	 public class SortComparator implements Comparator{
			 @Override
			 public int compare(Object arg0, Object arg1) {
			        ScanResult scanResult1 = (ScanResult) arg0;
			        ScanResult scanResult2 = (ScanResult) arg1;
			        return scanResult2.level - scanResult1.level;
			    }
	 }
		
	 /**
	  * The Ethernet dialog belongs to the activity, so it is closed when the view is torn down.
	  */
	 @Override
	 public void onDestroyView() {
		 super.onDestroyView();
		 if (mEthernetConfigDialogForPad != null) {
			 mEthernetConfigDialogForPad.dismiss();
			}
	    }
	 
	 /**
	  * Re-requests the network state each time the fragment becomes visible again.
	  */
	 @Override
	    public void onHiddenChanged(boolean hidden) {
		 		super.onHiddenChanged(hidden);
	            if(!hidden){
	            	loadData();
	            }
	    }
	 
	 private void showAddWifiDialog() {
			if (mDialogWifiAdd == null) {
			    mDialogWifiAdd = new WifiAddDialog(mActivity, R.style.dialog_ios_style);
			    mDialogWifiAdd.setDialogCallback(new WifiAddDialog.DialogCallback() {
			        @Override
			        public void onConfirm(NetworkDefines.tagWifiConfig config) {
			            addWifiNetwork(config);
			        }

			        @Override
			        public void onCancel() {

			        }
			    });
			}
			mDialogWifiAdd.setCancelable(false);
			mDialogWifiAdd.setCanceledOnTouchOutside(false);
			mDialogWifiAdd.show();        
		}
	 
	 /**
	  * Prints the lowest byte first. Example: 0x00FFFFFF becomes 255.255.255.0.
	  */
	 private String intToIp(int i) {
			return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
					+ (i >> 24 & 0xFF);
		}
	 
	 /**
	  * Writes the password into res itself, which is the same object held in mApList, and the
	  * request sends that same object.
	  */
	 private void connectNetwork(NetworkDefines.tagWifiConfig res, String passWord) {
			NetworkDefines.tagOptionNetworkSet request = new NetworkDefines.tagOptionNetworkSet();
			request.SetConnectWifiConfig = OptionModuleDefines.VALUE_YES;
			request.ConnectWifiConfig = res;
			if (res.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_NONE) {
				res.WifiPassword = passWord;
			}
			if (mRefService != null) {
				EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(request);
			}
		}
	 
	 /**
	  * Replaces res's IpConfig with a static config; both DNS values are added even when empty.
	  */
	 private void connectNetwork(NetworkDefines.tagWifiConfig res, String passwd, String ip,
				String gateWay, String mask, String dns1, String dns2) {
			NetworkDefines.tagOptionNetworkSet request = new NetworkDefines.tagOptionNetworkSet();
			request.SetConnectWifiConfig = OptionModuleDefines.VALUE_YES;
			request.ConnectWifiConfig = res;
			// set wifi password
			if (res.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_NONE) {
				res.WifiPassword = passwd;
			}

			// set configure as static ip
			request.ConnectWifiConfig.IpConfig = new NetworkDefines.tagIpConfig();
			request.ConnectWifiConfig.IpConfig.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_STATIC;
			request.ConnectWifiConfig.IpConfig.StaticIpConfig = new NetworkDefines.tagStaticIpConfig();

			// set ip address
			request.ConnectWifiConfig.IpConfig.StaticIpConfig.IpAddress = ip;

			// set gate way
			request.ConnectWifiConfig.IpConfig.StaticIpConfig.Gateway = gateWay;

			// set sub net mask
			request.ConnectWifiConfig.IpConfig.StaticIpConfig.SubnetMask = mask;

			// set dns server 1
			request.ConnectWifiConfig.IpConfig.StaticIpConfig.DNSServers.add(dns1);

			// set dns server 2
			request.ConnectWifiConfig.IpConfig.StaticIpConfig.DNSServers.add(dns2);
			if (mRefService != null) {
				EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(request);
			}
		}
	 
	 private void addWifiNetwork(NetworkDefines.tagWifiConfig res) {
			NetworkDefines.tagOptionNetworkSet request = new NetworkDefines.tagOptionNetworkSet();
			request.SetAddWifiConfig = OptionModuleDefines.VALUE_YES;
			request.AddWifiConfig = res;
			if (mRefService != null) {
				EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(request);
			}
		}
	 
	 /**
	  * Both branches attach ipcofig, so only IpAssignment tells DHCP and static apart.
	  */
	 protected void sendEthernetDHCPEnablePacket(boolean enable,NetworkDefines.tagStaticIpConfig ipcofig) {
			NetworkDefines.tagOptionNetworkSet request = new NetworkDefines.tagOptionNetworkSet();
			request.SetEthernetConfig = OptionModuleDefines.VALUE_YES;

			request.EthernetConfig = new NetworkDefines.tagIpConfig();
			if (enable) {
				request.EthernetConfig.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_DHCP;
				request.EthernetConfig.StaticIpConfig = ipcofig;
			} else {
				request.EthernetConfig.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_STATIC;
				request.EthernetConfig.StaticIpConfig = ipcofig;
			}
			if (mRefService != null) {
				EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(request);
			}
		}
	 
	 /**
	  * Sends a Wi-Fi on or off request; the UI is updated by the caller, not by a reply.
	  */
	 private void sendWifiEnablePacket(boolean enable) {
			NetworkDefines.tagOptionNetworkSet request = new NetworkDefines.tagOptionNetworkSet();
			request.SetWifiOnOff = OptionModuleDefines.VALUE_YES;
			if (enable) {
				request.WifiOnOff = OptionModuleDefines.VALUE_YES;
			} else {
				request.WifiOnOff = OptionModuleDefines.VALUE_NO;
			}
			if (mRefService != null) {
				EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(request);
			}
		}
	 
	 /**
	  * The network is identified only by its WifiNetworkId.
	  */
	 private void forgetWifi(NetworkDefines.tagWifiConfig res) {
			NetworkDefines.tagOptionNetworkSet request = new NetworkDefines.tagOptionNetworkSet();
			request.SetDeleteWifiConfig = OptionModuleDefines.VALUE_YES;
			request.DeleteWifiConfigNetworkId = res.WifiNetworkId;
			if (mRefService != null) {
				EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(request);
			}
		}
}
