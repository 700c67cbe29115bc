/*
 * Shows a frame (FrameHelper.AbsFrame) with the same static IPv4 fields, and reports the user's
 * choice through EthernetViewCallBack. The main constructor uses the EditText fields right after
 * super, so they must already be set by setupViewGroup by then. It copies an optional config into
 * the fields and focuses one field based on focus. Each text change sets whether confirm can be
 * clicked by running isConfirmEnable. A legal IP also auto-fills the gateway, and fills in a blank
 * mask and DNS1. Confirm builds a config from the raw field text and passes it to the callback.
 */
package belrenor.ux.pad;

import android.app.Activity;
import android.app.Service;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.FrameHelper;
import belrenor.model.network.NetworkDefines;

public class EthernetConfigViewForPad extends FrameHelper.AbsFrame {

	private TextView tvCancel;
	private TextView tvConfirm;
	private EditText etIP;
	private EditText etGateway;
	private  EditText etSubnetMaskLen;
	private EditText etDNS1;
	private  EditText etDNS2;
	/**
	 * 1 focuses the IP field, 2 the mask and 3 DNS1; any other value requests no focus.
	 */
	private  int focus;
	private NetworkDefines.tagStaticIpConfig EthernetConfig;
	private EthernetViewCallBack callback;

	public EthernetConfigViewForPad(Activity hostActivity,int focus,
			NetworkDefines.tagStaticIpConfig EthernetConfig,EthernetViewCallBack callback) {
		super(hostActivity);
		this.focus = focus;
		this.EthernetConfig = EthernetConfig;
		this.callback = callback;
		// DNSServers must be non-null when a config is given; only its first two entries are
		// shown.
		if(EthernetConfig != null) {
			etIP.setText(EthernetConfig.IpAddress);
			etGateway.setText(EthernetConfig.Gateway);
			etSubnetMaskLen.setText(EthernetConfig.SubnetMask);
			int dnsSize = EthernetConfig.DNSServers.size();
			if (dnsSize > 0) {
				etDNS1.setText(EthernetConfig.DNSServers.get(0));
			}
			if (dnsSize > 1) {
				etDNS2.setText(EthernetConfig.DNSServers.get(1));
			}
			// Forces confirm to be clickable, whatever the watchers decided while the fields above
			// were being filled.
			tvConfirm.setClickable(true);
		}
		if(this.focus == 1){
			etIP.requestFocus();
		}
		if(this.focus == 2){
			etSubnetMaskLen.requestFocus();
		}
		if(this.focus == 3){
			etDNS1.requestFocus();
		}
	}

	/**
	 * This constructor leaves focus, config and callback unset and fills no fields.
	 */
	public EthernetConfigViewForPad(Activity hostActivity, ViewGroup group) {
		super(hostActivity, group);
	}

	@Override
	public void setupViewGroup() {
		// Inflated with no parent; the frame holds the result in mView.
		mView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.pop_ethernet_config, null);
		tvCancel = (TextView) mView.findViewById(R.id.textView_cancle);
		tvConfirm = (TextView) mView.findViewById(R.id.textView_confirm);
		etIP = (EditText) mView.findViewById(R.id.editText_ip);
		etGateway = (EditText) mView.findViewById(R.id.editText_gateway);
		etSubnetMaskLen = (EditText) mView.findViewById(R.id.editText_subnet_mask_lenght);
		etDNS1 = (EditText) mView.findViewById(R.id.editText_dns1);
		etDNS2 = (EditText) mView.findViewById(R.id.editText_dns2);
	}
	
	@Override
	public void setupUiEvents() {
		etIP.addTextChangedListener(new IPTextWatcher(true));  
		etGateway.addTextChangedListener(new IPTextWatcher(false));
		etDNS1.addTextChangedListener(new IPTextWatcher(false));
		etDNS2.addTextChangedListener(new IPTextWatcher(false));
		etSubnetMaskLen.addTextChangedListener(new IPTextWatcher(false));
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The callback must be non-null here, since it is called with no check.
				callback.cancle();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The text is taken as typed, without trimming, unlike the dialog version.
				NetworkDefines.tagStaticIpConfig config = new NetworkDefines.tagStaticIpConfig();
				config.DNSServers = new ArrayList<>();
				config.IpAddress = etIP.getText().toString();
				config.Gateway = etGateway.getText().toString();

				// A blank mask leaves SubnetMask as the new object left it; only non-empty DNS
				// entries are added, giving 0 to 2 servers.
				if(!etSubnetMaskLen.getText().toString().equals("")){
					config.SubnetMask = etSubnetMaskLen.getText().toString();
				}
				if(!etDNS1.getText().toString().equals("")) {
					config.DNSServers.add(etDNS1.getText().toString());
				}
				if(!etDNS2.getText().toString().equals("")){
					config.DNSServers.add(etDNS2.getText().toString());
				}

				callback.confirm(config);
			}
		});
		// Confirm starts unclickable until a watcher or the prefilling constructor turns it on.
		tvConfirm.setClickable(false);
	}

	/**
	 * These AbsFrame hooks do nothing for this frame.
	 */
	@Override
	public void setupUiHandlers() {

	}


	@Override
	public void setupStrings() {

	}
	
	@Override
	public void restoreUi() {

	}

	@Override
	public void onServiceConnected(Service service) {

	}

	@Override
	public void onServiceDisconnecting() {

	}
	
	
	/**
	 * The mask must be in dotted form here, not a prefix length. For example, "24" is shorter than
	 * 7 characters and fails. DNS2 may be empty.
	 */
	private boolean isConfirmEnable(){
		//IP不合法直接返回
		if(!isString2IPLegal(etIP.getText().toString())){
			return false;
		}
		//网关不合法直接返回
		if(!isString2IPLegal(etGateway.getText().toString())){
			return false;
		}
		//DNS1不合法直接返回
		if(!isString2IPLegal(etDNS1.getText().toString())){
			return false;
		}
		//子网掩码不合法
		try {
			String mask = etSubnetMaskLen.getText().toString();
			if("".equals(mask)){
				return false;
			}else{
				if(!isString2IPLegal(mask)){
					return false;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		
		//DNS2 不合法直接返回
		if("".equals(etDNS2.getText().toString())){
			return true;
		}else{
			if(!isString2IPLegal(etDNS2.getText().toString())){
				return false;
			}
		}

		return true;
	}
	
	
	/**
	 * Same dotted-quad rule as the dialog version, but a non-numeric part returns false instead of
	 * throwing. For example, "1.2.x.4" gives false.
	 */
	private boolean isString2IPLegal(String ipStr){
		if(ipStr.length()<7)
			return false;
		String[] nums = ipStr.split("\\.");
		if(nums.length < 4){		
			return false;
		}
		for(int i=0;i<4;i++){
			if(nums[i].isEmpty()){			
				return false;
			}
			int num;
			try {
				num = Integer.parseInt(nums[i]);
			} catch (NumberFormatException e) {
				return false;
			}
			if(num > 255 || num <0){
				return false;
			}
			
		}
		return true;
	}
	
	
	// EditText文本变化监听器定义
	class IPTextWatcher implements TextWatcher {  
		  
		  private boolean isIP;
	        // 构造函数    
	        public IPTextWatcher(boolean isIP) {    
	        	this.isIP = isIP;
	        }       
	  
	        @Override    
	        public void afterTextChanged(Editable editable) {  
	        	
	        }

	        @Override
	        public void beforeTextChanged(CharSequence charSequence, int start,
	                int count, int after) {
	            
	        }

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before,
	                int count) {
	        	// Rechecked after every change to any of the five fields, including text set in
	        	// code.
	        	if(isConfirmEnable()){
					tvConfirm.setClickable(true);
				}else{
					tvConfirm.setClickable(false);
				}
				
	        	// Only the IP field's watcher has isIP set, so only IP edits trigger auto-fill.
	        	if(isIP){
	        		String ip = etIP.getText().toString();
	        		Log.w("AAAA", "    IP "+ip);
	        		if(isString2IPLegal(ip)){
	        			String[] nums = ip.split("\\.");
	        			String gateway = nums[0]+"."+nums[1]+"."+nums[2]+"."+"1";
	        			// "".endsWith(x) is true only for an empty x, so the gateway is rewritten
	        			// whenever it is blank or differs from the derived value. A gateway the
	        			// user typed is replaced on the next legal IP edit.
	        			if("".endsWith(etGateway.getText().toString())||(!gateway.equals(etGateway.getText().toString()))){
	        				etGateway.setText(gateway);
	        			}
	        			
	        			if("".equals(etSubnetMaskLen.getText().toString())){
	        				// Fills a blank mask with the 24-bit default; a mask already present
	        				// is kept.
	        				etSubnetMaskLen.setText("255.255.255.0");
	        			}
	        			if("".equals(etDNS1.getText().toString())){
	        				// Fills a blank DNS1 with a fixed address; a DNS1 already present is
	        				// kept.
	        				etDNS1.setText("8.8.8.8");
	        			}
	        		}
	        	}
	        }    
	}



	/**
	 * This interface defines the transition method which communicates the change
	 * to callers when complete.
	 */
	public interface EthernetViewCallBack {

		/**
		 * 视图正确后确定按钮返回
		 * @param staticIpConfig
		 */
		public void confirm(NetworkDefines.tagStaticIpConfig staticIpConfig);

		/**
		 * 取消
		 */
		public void cancle();
	}
}
