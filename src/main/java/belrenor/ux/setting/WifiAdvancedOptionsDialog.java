/*
 * Shows a dialog in which the user picks DHCP or static IPv4 settings for one Wi-Fi network and
 * hands the choice back through a callback. The network to edit comes in through setWifiConfig;
 * onStart fills the two pager pages from it, and onStop clears every field again. A two-page
 * ViewPager holds a read-only DHCP page at index 0 and an editable static page at index 1, and
 * that index decides both what confirm builds and how input is validated. Each edit on the static
 * page posts a validation pass that enables or disables confirm, and that pass may rewrite fields
 * itself.
 */
package belrenor.ux.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.liba.NetworkUtils;
import belrenor.model.network.NetworkDefines;
import belrenor.ux.TextWatcherAdapter;

/**
 * WLAN高级选项对话框
 */
public class WifiAdvancedOptionsDialog extends Dialog implements View.OnClickListener {

	public static final int INVALID_NETWORK_ID = -1;

    public int mAccessPointSecurity;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private PagerAdapter mWifiIpSettingsPagerAdapter;
    /**
     * Holds the two page views in pager order, so list index 0 is the DHCP page and index 1 the
     * static page.
     */
    private List<View> mWifiIpSettingsPagerTabList;
    private DialogCallback mCallback;
    /**
     * Text watchers post validation through this handler so it runs after the current text change
     * has finished rather than inside it.
     */
    private Handler mTextViewChangedHandler;
    private TextView mCancelTextButton;
    private TextView mConfirmTextButton;

    /* Top-level tab item Views */
	private ViewPager mWifiIpSettingsViewPager;
	private TextView mTabDhcp;
	private TextView mTabStatic;

    /* Selected Wi-Fi Title TextView */
	private TextView mWifiTitleTv;

    /* Common DHCP Config Item TextViews */
	private TextView mDhcpIpAddressView;
	private TextView mDhcpGatewayView;
	private TextView mDhcpSubnetMaskView;
	private TextView mDhcpDns1View;
	private TextView mDhcpDns2View;

    /* Static Config Item TextViews */
	private EditText mStaticIpAddressView;
	private EditText mStaticGatewayView;
	private EditText mStaticSubNetMask;
	private EditText mStaticDns1View;
	private EditText mStaticDns2View;

    /*
     * Selected Network Info
     */
    private NetworkDefines.tagWifiConfig mWifiConfig;


	/**
	 * When no callback is set, confirm and cancel still dismiss the dialog but report nothing.
	 */
	public void setDialogCallback(DialogCallback callback) {
		this.mCallback = callback;
	}

	public WifiAdvancedOptionsDialog(Context context) {
		// A theme of 0 is passed on to Dialog, which then falls back to the default dialog theme
		// of the context.
		this(context, 0);
	}

	public WifiAdvancedOptionsDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mWifiIpSettingsPagerTabList = new ArrayList<View>();
	}

    /**
     * The config is read on every onStart and again on confirm, so it must be set before the
     * dialog is shown and before confirm is pressed.
     */
    public void setWifiConfig(NetworkDefines.tagWifiConfig wifiConfig) {
        mWifiConfig = wifiConfig;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found first, because initDatas attaches the adapter to the pager and
		// initEvents registers listeners on the found views.
		initView();
		initDatas();
		initEvents();
	}

    /**
     * A null config leaves every view as it was, which after reset means empty; the same holds for
     * a null StaticIpConfig, DhcpInfo or DNS list. An IpAssignment other than 0 or 1 leaves the
     * page and the fields untouched.
     */
    protected void freshView(NetworkDefines.tagWifiConfig wifiConfig) {   //用传入的wifi配置刷新界面

        LogUtils.v("ccc" + " freshView:" + wifiConfig);
        if (wifiConfig != null) {

            mWifiTitleTv.setText(wifiConfig.WifiSsid);

            // IpAssignment 0 is static and 1 is DHCP, as on confirm. The static case moves the
            // pager to page 1 and the DHCP case to page 0.
            if (wifiConfig.IpConfig.IpAssignment == 0) {
                // 静态IP模式
                mWifiIpSettingsViewPager.setCurrentItem(1);
                if (wifiConfig.IpConfig.StaticIpConfig != null) {
                    mStaticIpAddressView.setText(wifiConfig.IpConfig.StaticIpConfig.IpAddress);
                    mStaticGatewayView.setText(wifiConfig.IpConfig.StaticIpConfig.Gateway);
                    mStaticSubNetMask.setText(wifiConfig.IpConfig.StaticIpConfig.SubnetMask);
                    if (wifiConfig.IpConfig.StaticIpConfig.DNSServers != null) {
                        int dnsCount = wifiConfig.IpConfig.StaticIpConfig.DNSServers.size();
                        if (dnsCount >= 1) {
                            mStaticDns1View.setText(wifiConfig.IpConfig.StaticIpConfig.DNSServers.get(0));
                        } else {
                            mStaticDns1View.setText("0.0.0.0");
                            mDhcpDns1View.setText("0.0.0.0");
                        }
                        if (dnsCount >= 2) {
                            mStaticDns2View.setText(wifiConfig.IpConfig.StaticIpConfig.DNSServers.get(1));
                        } else {
                            mStaticDns2View.setText("0.0.0.0");
                        }
                    }
                }

            }

            if (wifiConfig.IpConfig.IpAssignment == 1) {
                // DHCP模式
                mWifiIpSettingsViewPager.setCurrentItem(0);
                if (wifiConfig.IpConfig.DhcpInfo != null) {
                    mDhcpIpAddressView.setText(wifiConfig.IpConfig.DhcpInfo.IpAddress);
                    mDhcpGatewayView.setText(wifiConfig.IpConfig.DhcpInfo.Gateway);
                    mDhcpSubnetMaskView.setText(wifiConfig.IpConfig.DhcpInfo.SubnetMask);
                    if (wifiConfig.IpConfig.DhcpInfo.DNSServers != null) {
                        // The DHCP DNS list follows the same rule: a missing first or second entry
                        // is shown as 0.0.0.0.
                        int dnsCount = wifiConfig.IpConfig.DhcpInfo.DNSServers.size();
                        if (dnsCount >= 1) {
                            mDhcpDns1View.setText(wifiConfig.IpConfig.DhcpInfo.DNSServers.get(0));
                        } else {
                            mDhcpDns1View.setText("0.0.0.0");
                        }
                        if (dnsCount >= 2) {
                            mDhcpDns2View.setText(wifiConfig.IpConfig.DhcpInfo.DNSServers.get(1));
                        } else {
                            mDhcpDns2View.setText("0.0.0.0");
                        }
                    }
                }
            }
        }
    }

    @Override
	protected void onStart() {
		super.onStart();
        // Refreshing on each start lets one dialog instance be shown again for another network
        // after setWifiConfig. Confirm is enabled here, but the setText calls in freshView have
        // posted validation runs that execute afterwards and can disable it again on the static
        // page.
        freshView(mWifiConfig);
		mConfirmTextButton.setEnabled(true);
	}

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing on stop means the next onStart shows only what the new config supplies, never
        // input left over from the last showing.
        reset();
    }

    private void reset() {
        mDhcpIpAddressView.setText(null);
        mDhcpGatewayView.setText(null);
        mDhcpSubnetMaskView.setText(null);
        mDhcpDns1View.setText(null);
        mDhcpDns2View.setText(null);
        mStaticIpAddressView.setText(null);
        mStaticGatewayView.setText(null);
        mStaticSubNetMask.setText(null);
        mStaticDns1View.setText(null);
        mStaticDns2View.setText(null);
    }

	private void initView() {
		setContentView(R.layout.dialog_wifi_advanced_options);

		// The handler binds to the looper of the thread running onCreate, so posted validation
		// runs on that same UI thread.
		mTextViewChangedHandler = new Handler();

		mWifiTitleTv = (TextView) findViewById(R.id.wifi_title_tv);

		mWifiIpSettingsViewPager = (ViewPager) findViewById(R.id.wifi_ip_settings_viewpager);
		mTabDhcp = (TextView) findViewById(R.id.id_tab_dhcp);
		mTabStatic = (TextView) findViewById(R.id.id_tab_static);

		// Both pages are inflated without a parent so the pager adapter can add and remove them
		// itself.
		View view_dhcp = mLayoutInflater.inflate(R.layout.setting_wifi_ip_settings_dhcp_tab, null);
		View view_static = mLayoutInflater.inflate(R.layout.setting_wifi_ip_settings_static_tab, null);

		mDhcpIpAddressView = (TextView) view_dhcp.findViewById(R.id.wifi_eth_ip_address_tv);
		mDhcpGatewayView = (TextView) view_dhcp.findViewById(R.id.wifi_eth_gateway_tv);
		mDhcpSubnetMaskView = (TextView) view_dhcp.findViewById(R.id.wifi_eth_subnet_mask_tv);
		mDhcpDns1View = (TextView) view_dhcp.findViewById(R.id.wifi_eth_dns1_tv);
		mDhcpDns2View = (TextView) view_dhcp.findViewById(R.id.wifi_eth_dns2_tv);

		mStaticIpAddressView = (EditText) view_static.findViewById(R.id.wifi_eth_ip_address_et);
		mStaticGatewayView = (EditText) view_static.findViewById(R.id.wifi_eth_gateway_et);
		mStaticSubNetMask = (EditText) view_static.findViewById(R.id.wifi_eth_network_prefix_length_et);
		mStaticDns1View = (EditText) view_static.findViewById(R.id.wifi_eth_dns1_et);
		mStaticDns2View = (EditText) view_static.findViewById(R.id.wifi_eth_dns2_et);

		// The add order fixes the page indices that freshView, confirm and validation all rely on:
		// DHCP first, static second.
		mWifiIpSettingsPagerTabList.add(view_dhcp);
		mWifiIpSettingsPagerTabList.add(view_static);

		mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
		mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);
	}

	private void initDatas() {
		// The adapter hands out the two pre-built views; each view is its own key object, so
		// isViewFromObject compares identity.
		mWifiIpSettingsPagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return mWifiIpSettingsPagerTabList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mWifiIpSettingsPagerTabList.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same stored view so it can be added back when the page is
				// instantiated again.
				container.removeView(mWifiIpSettingsPagerTabList.get(position));
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
		};

		mWifiIpSettingsViewPager.setAdapter(mWifiIpSettingsPagerAdapter);

		mTabStatic.setSelected(false);
		// The dialog starts on the DHCP page with its tab marked; freshView later moves it to the
		// stored mode.
		mWifiIpSettingsViewPager.setCurrentItem(0);
		mTabDhcp.setSelected(true);
	}

	private void initEvents() {

		mCancelTextButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mCallback != null)
                    mCallback.onCancel();
				WifiAdvancedOptionsDialog.this.dismiss();
			}
		});

		mConfirmTextButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The visible page decides the mode, so the static fields are read only when page
				// 1 is showing.
				int selectIndex = mWifiIpSettingsViewPager.getCurrentItem();
                NetworkDefines.tagWifiConfig newWifiConfig = new NetworkDefines.tagWifiConfig();
                // Identity and password are copied from the config given to setWifiConfig, so
                // confirm requires that it has been set.
                newWifiConfig.WifiNetworkId = mWifiConfig.WifiNetworkId;
				newWifiConfig.WifiPassword = mWifiConfig.WifiPassword;
                newWifiConfig.WifiSsid = mWifiConfig.WifiSsid;

                newWifiConfig.IpConfig = new NetworkDefines.tagIpConfig();

				switch (selectIndex) {
					case 0:		// DHCP(自动configure IP地址和相关Gateway信息)
                        // DHCP sends only the mode; no address fields are filled in.
                        newWifiConfig.IpConfig.IpAssignment = 1;
						break;

					case 1:		// 静态IP(手动configure IP地址和相关Gateway信息)
							newWifiConfig.IpConfig.IpAssignment = 0;
							newWifiConfig.IpConfig.StaticIpConfig = new NetworkDefines.tagStaticIpConfig();
							// Each static value is trimmed before it is stored in the new config.
							newWifiConfig.IpConfig.StaticIpConfig.IpAddress = mStaticIpAddressView.getText().toString().trim();
							newWifiConfig.IpConfig.StaticIpConfig.Gateway = mStaticGatewayView.getText().toString().trim();
							newWifiConfig.IpConfig.StaticIpConfig.SubnetMask = mStaticSubNetMask.getText().toString().trim();
							newWifiConfig.IpConfig.StaticIpConfig.DNSServers = new ArrayList<String>();
							{
								String dns1 = mStaticDns1View.getText().toString().trim();
								if (dns1 == null || dns1.isEmpty())
                                    dns1 = "8.8.8.8";
								newWifiConfig.IpConfig.StaticIpConfig.DNSServers.add(dns1);
								String dns2 = mStaticDns2View.getText().toString().trim();
								if (dns2 == null || dns2.isEmpty())
                                    dns2 = "0.0.0.0";
								newWifiConfig.IpConfig.StaticIpConfig.DNSServers.add(dns2);
							}
						break;
				}

				if (mCallback != null){
				    mCallback.onConfirm(newWifiConfig);
                }

				// Dismiss comes after the callback, so the callback receives the config before
				// onStop clears the fields.
				WifiAdvancedOptionsDialog.this.dismiss();
			}
		});

		mTabDhcp.setOnClickListener(this);
		mTabStatic.setOnClickListener(this);

		mWifiIpSettingsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The DHCP page always allows confirm, while the static page enables it only when
				// validation of its fields passes.
				int currentItem = mWifiIpSettingsViewPager.getCurrentItem();
				resetImgs();
				mTabDhcp.setSelected(false);
				mTabStatic.setSelected(false);
				switch (currentItem) {
					case 0:
						mTabDhcp.setSelected(true);
						mConfirmTextButton.setEnabled(true);
						break;
					case 1:
						mTabStatic.setSelected(true);
						enableSubmitIfAppropriate();
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		mStaticIpAddressView.addTextChangedListener(new TextWatcherAdapter() {

			@Override
			public void afterTextChanged(Editable editable) {
				// Validation is posted rather than run here because it may call setText on these
				// same fields, which would fire the watchers again from inside this callback. The
				// field's selected state tracks whether it holds any text.
				mTextViewChangedHandler.post(new Runnable() {
					@Override
					public void run() {
						enableSubmitIfAppropriate();
					}
				});
				if (editable.length() > 0) {
					mStaticIpAddressView.setSelected(true);
				} else {
					mStaticIpAddressView.setSelected(false);
				}
			}
		});

		// Follows the same pattern as the IP field: post a validation run, then mark the field
		// selected while it has text.
		mStaticGatewayView.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable editable) {
				mTextViewChangedHandler.post(new Runnable() {

					@Override
					public void run() {
						enableSubmitIfAppropriate();
					}
				});
				if (editable.length() > 0) {
					mStaticGatewayView.setSelected(true);
				} else {
					mStaticGatewayView.setSelected(false);
				}
			};
		});

		mStaticSubNetMask.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable editable) {
				mTextViewChangedHandler.post(new Runnable() {

					@Override
					public void run() {
						enableSubmitIfAppropriate();
					}
				});
				if (editable.length() > 0){
					mStaticSubNetMask.setSelected(true);
				} else {
					mStaticSubNetMask.setSelected(false);
				}
			};
		});

		// Follows the same pattern; validation may fill this field with the DNS hint text, which
		// triggers another posted check.
		mStaticDns1View.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable editable) {
				mTextViewChangedHandler.post(new Runnable() {

					@Override
					public void run() {
						enableSubmitIfAppropriate();
					}
				});

				if (editable.length() > 0) {
					mStaticDns1View.setSelected(true);
				} else {
					mStaticDns1View.setSelected(false);
				}
			};
		});

		// Follows the same pattern; DNS 2 is only checked when it is not empty.
		mStaticDns2View.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable editable) {
				mTextViewChangedHandler.post(new Runnable() {

					@Override
					public void run() {
						enableSubmitIfAppropriate();
					}
				});
				if (editable.length() > 0){
					mStaticDns2View.setSelected(true);
				} else {
					mStaticDns2View.setSelected(false);
				}
			};
		});

	}

	/**
	 * Changes margins only when the view already has margin-capable layout params, and does
	 * nothing otherwise; requestLayout makes the new margins take effect.
	 */
	public static void setMargins(View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

			params.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	/**
	 * Reads the int low byte first, so 0x0100A8C0 gives 192.168.0.1. The 0xFF mask on the last
	 * byte removes the sign bits left by the arithmetic shift.
	 */
	public static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * Builds the four bytes in the same low-byte-first order as intToIp. getByAddress throws only
	 * for an array of illegal length, and a four-byte array is always legal, so the catch is never
	 * reached.
	 */
	public static InetAddress intToInetAddress(int hostAddress) {
		byte[] addressBytes = { (byte) (0xff & hostAddress), (byte) (0xff & (hostAddress >> 8)),
				(byte) (0xff & (hostAddress >> 16)), (byte) (0xff & (hostAddress >> 24)) };
		try {
			return InetAddress.getByAddress(addressBytes);
		} catch (UnknownHostException e) {
			throw new AssertionError();
		}
	}

	/**
	 * Returns early while the button has not yet been found, so a posted run that arrives before
	 * initView finishes does nothing.
	 */
	void enableSubmitIfAppropriate() {
		if (mConfirmTextButton == null) {
			return;
		}
		boolean enabled = false;
		enabled = ipAndProxyFieldsAreValid();
		mConfirmTextButton.setEnabled(enabled);
	}

	private boolean ipAndProxyFieldsAreValid() {
		int selectedIndex = mWifiIpSettingsViewPager.getCurrentItem();
		switch (selectedIndex) {
			case 0: // DHCP
				return true;

			case 1: // Static
				// Returns true only when the check returns 0; any other value is a string resource
				// id that names the first failing field.
				NetworkDefines.tagWifiConfig config = new NetworkDefines.tagWifiConfig();
				int errorCode = validateIpConfigFields(config);
				return (errorCode == 0);

			default:
				break;
		}

		return true;
	}

	private int validateIpConfigFields(NetworkDefines.tagWifiConfig config) {
		if (mStaticIpAddressView == null) {
			return 0;
		}

		String ipAddr = mStaticIpAddressView.getText().toString();
		if (TextUtils.isEmpty(ipAddr)) {
			if (!TextUtils.isEmpty(mStaticSubNetMask.getText().toString().trim())) {
                mStaticSubNetMask.setText("");
			}
			if (!TextUtils.isEmpty(mStaticGatewayView.getText().toString().trim())) {
				mStaticGatewayView.setText("");
			}
			if (!TextUtils.isEmpty(mStaticDns1View.getText().toString().trim())) {
                mStaticDns1View.setText("");
			}
			return R.string.wifi_ip_settings_invalid_ip_address;
		}

		// A null result means the text cannot be parsed as IPv4, so the entry counts as invalid.
		Inet4Address inetAddr = NetworkUtils.getIPv4Address(ipAddr);
		if (inetAddr == null) {
			if (!TextUtils.isEmpty(mStaticSubNetMask.getText().toString().trim())) {
                mStaticSubNetMask.setText("");
			}
			if (!TextUtils.isEmpty(mStaticGatewayView.getText().toString().trim())) {
				mStaticGatewayView.setText("");
			}
			if (!TextUtils.isEmpty(mStaticDns1View.getText().toString().trim())) {
                mStaticDns1View.setText("");
			}
			return R.string.wifi_ip_settings_invalid_ip_address;
		}

		if (TextUtils.isEmpty(mStaticSubNetMask.getText().toString().trim())) {
            mStaticSubNetMask.setText("255.255.255.0");
		}

		String gateway = mStaticGatewayView.getText().toString();
		if (TextUtils.isEmpty(gateway)) {
			// If the user didn't specify a gateway; use any gateway
			// that's in the same subnet as the IP address
			int networkPrefixLength = NetworkUtils.getPrefixLengthBySubMask(mStaticSubNetMask.getText().toString().trim());
				if (networkPrefixLength > 0) {
					try {
						InetAddress networkPart = NetworkUtils.getNetworkPart(inetAddr, networkPrefixLength);
						byte[] addr = networkPart.getAddress();
						addr[addr.length - 1] = 1;
						String enclosingGateway = InetAddress.getByAddress(addr).getHostAddress();
						mStaticGatewayView.setText(enclosingGateway);
					} catch (RuntimeException ee) {
					} catch (UnknownHostException ee) {
					}
				} else {
                    mStaticGatewayView.setText("");
				}
		} else if (NetworkUtils.getIPv4Address(gateway) == null) {
			return R.string.wifi_ip_settings_invalid_gateway;
		}

		// An empty DNS 1 is not an error here; it is filled with the hint text, and the next
		// posted run validates that text.
		String dns = mStaticDns1View.getText().toString();
		if (TextUtils.isEmpty(dns)) {
			// If no DNS value specified, fill in the default hint value.
            mStaticDns1View.setText(mContext.getString(R.string.dns_server_1_hint));
		} else if (NetworkUtils.getIPv4Address(dns) == null) {
			return R.string.wifi_ip_settings_invalid_dns;
		}

		// DNS 2 is optional, so it is only checked when the field holds some text.
		if (mStaticDns2View.length() > 0) {
			dns = mStaticDns2View.getText().toString();
			if (NetworkUtils.getIPv4Address(dns) == null) {
				return R.string.wifi_ip_settings_invalid_dns;
			}
		}
		return 0;
	}

	@Override
	public void onClick(View view) {
		// Both tabs are cleared first so that only the clicked one ends up selected; the
		// page-change listener sets the same tab again when the page actually changes.
		resetImgs();
		int id = view.getId();
		if (id == R.id.id_tab_dhcp) {
			// 点击DHCP选项卡
			mWifiIpSettingsViewPager.setCurrentItem(0);
			mTabDhcp.setSelected(true);
		} else if (id == R.id.id_tab_static) {
			// 点击静态选项卡
			mWifiIpSettingsViewPager.setCurrentItem(1);
			mTabStatic.setSelected(true);
		}
	}

	/**
	 * 重置选项卡选中状态
	 */
	private void resetImgs() {
		mTabDhcp.setSelected(false);
		mTabStatic.setSelected(false);
	}

	/**
	 * onConfirm receives a newly built config with id, password and SSID copied from the input,
	 * and onCancel carries no data.
	 */
	public interface DialogCallback {
		public void onConfirm(NetworkDefines.tagWifiConfig config);

		public void onCancel();
	}
}
