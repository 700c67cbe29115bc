/*
 * Shows and edits a WAN IP configuration in a dialog with two ViewPager pages: page 0 shows
 * read-only DHCP values and page 1 holds editable static fields. The caller stores a config with
 * SetWanConfig before showing; onStart fills the views from it through handle, and onStop clears
 * them with reset, so each showing starts again from the stored config. Edits to the static fields
 * post a validation run through a Handler, which enables or disables the confirm button and, when
 * the IP field loses focus, can fill an empty mask and gateway. Confirm builds a new tagIpConfig
 * from the current page and hands it to the DialogCallback, while cancel calls onCancel; both then
 * dismiss the dialog.
 */
package belrenor.ux.fragment.ap;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.liba.NetworkUtils;
import belrenor.nt.module.OptionModuleDefines;
import belrenor.ux.TextWatcherAdapter;

/**
 * WAN IP settings dialog with a DHCP tab and a static configuration tab.
 */
public class NetDialogEth extends Dialog implements View.OnClickListener {
    /**
     * Besides its public use, validateIpConfigFields returns this value when the mask or gateway
     * is empty and may not be filled in yet. It is non-zero, so the caller treats it as invalid.
     */
    public static final int INVALID_NETWORK_ID = -1;

    private ViewPager mWifiIpSettingsViewPager;
    /**
     * Holds exactly two pages in a fixed order: index 0 is the DHCP view and index 1 is the static
     * view. Every switch on the pager position in this class depends on that order.
     */
    private List<View> mWifiIpSettingsPagerTabList;
    private PagerAdapter mWifiIpSettingsPagerAdapter;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * The configuration shown when the dialog starts. Confirm never writes to it; it builds a
     * separate tagIpConfig instead.
     */
    private OptionModuleDefines.tagIpConfig mWanConfig;

    private TextView mTabDhcp;
    private TextView mTabStatic;
    private TextView mWifiTitleTv;
    private TextView mWifiTitleTv2;

    private TextView mDhcpIpAddressView;
    private TextView mDhcpGatewayView;
    private TextView mDhcpSubnetMaskView;
    private TextView mDhcpDns1View;
    private TextView mDhcpDns2View;

    private EditText mStaticIpAddressEt;
    private EditText mStaticGatewayEt;
    private EditText mStaticNetworkPrefixLengthEt;
    private EditText mStaticDns1Et;
    private EditText mStaticDns2Et;

    private TextView mCancelTextButton;
    private TextView mConfirmTextButton;

    public interface DialogCallback {
        /**
         * Receives the config built from the page that is current when confirm is pressed. In this
         * class both flags are passed as false.
         */
        void onConfirm(OptionModuleDefines.tagIpConfig config, boolean isChange, boolean isUpdate);

        void onCancel();
    }

    private DialogCallback mCallback;

    public void setDialogCallback(DialogCallback calllback) {
        mCallback = calllback;
    }

    public NetDialogEth(Context context) {
        this(context,0);
    }


    /**
     * The page list is created here, before onCreate runs, because initView adds the two inflated
     * pages to it.
     */
    public NetDialogEth(Context context,int theme) {
        super(context, theme);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mWifiIpSettingsPagerTabList = new ArrayList<View>();
    }

    
    public OptionModuleDefines.tagIpConfig getWanConfig() {
		return mWanConfig;
	}

	/**
	 * Only takes effect on the next onStart, where handle copies this config into the views.
	 */
	public void SetWanConfig(OptionModuleDefines.tagIpConfig mWanConfig) {
		this.mWanConfig = mWanConfig;
	}
	
	public void SetEditable(boolean flag) 
	{
	}

    /**
     * The order is required: initDatas and initEvents use views that initView looks up, and the
     * listeners in initEvents expect the adapter to be attached already.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initDatas();
        initEvents();
    }
    

    @Override
    protected void onStart() {
    	super.onStart();
        // Runs on every start, not only the first, because onStop clears all fields. A null config
        // leaves the fields empty and the pager on whatever page it showed last.
        handle(mWanConfig);
        {
        	 // This runs after handle, so confirm starts enabled even on the static page.
        	 // Validation that handle's setText calls post to the handler runs afterwards and may
        	 // disable it again.
        	 mConfirmTextButton.setEnabled(true);

        }
	}
    
    @Override
    protected void onStop() {
    	super.onStop();
    	reset();
  	}
    
    
    /**
     * Clears both pages so a later showing with a different config does not keep old values.
     * Clearing the static EditTexts fires their text watchers, which post validation runs.
     */
    private void reset() {
    	//处理切换要复位TextView
        mDhcpIpAddressView.setText(null);
        mDhcpGatewayView.setText(null);
        mDhcpSubnetMaskView.setText(null);
        mDhcpDns1View.setText(null);
        mDhcpDns2View.setText(null);
        //处理切换要复位EditText
        mStaticIpAddressEt.setText(null);
        mStaticGatewayEt.setText(null);
        mStaticNetworkPrefixLengthEt.setText(null);
        mStaticDns1Et.setText(null);
        mStaticDns2Et.setText(null);
	}

    

    private void initView() {
        setContentView(R.layout.dialog_wifi_advanced_options);

        // The no-argument Handler binds to the looper of the thread running onCreate. Posting to
        // it defers validation until the current text change or focus change has finished.
        mTextViewChangedHandler = new Handler();

        mWifiTitleTv = (TextView) findViewById(R.id.wifi_title_tv);
        mWifiTitleTv2 = (TextView) findViewById(R.id.wifi_title);
        mWifiTitleTv2.setVisibility(View.GONE);

        mWifiTitleTv.setText(R.string.wan_setting);

        mWifiIpSettingsViewPager = (ViewPager) findViewById(R.id.wifi_ip_settings_viewpager);

        mTabDhcp = (TextView) findViewById(R.id.id_tab_dhcp);
        mTabStatic = (TextView) findViewById(R.id.id_tab_static);

        // The pages are inflated without a parent, so the ViewPager adapter can add and remove
        // them itself.
        View dhcpTabView = mLayoutInflater.inflate(
                R.layout.setting_wifi_ip_settings_dhcp_tab, null);
        View staticTabView = mLayoutInflater.inflate(
                R.layout.setting_wifi_ip_settings_static_tab, null);
        //自动配置
        mDhcpIpAddressView = (TextView) dhcpTabView
                .findViewById(R.id.wifi_eth_ip_address_tv);
        mDhcpGatewayView = (TextView) dhcpTabView
                .findViewById(R.id.wifi_eth_gateway_tv);
        mDhcpSubnetMaskView = (TextView) dhcpTabView
                .findViewById(R.id.wifi_eth_subnet_mask_tv);
        mDhcpDns1View = (TextView) dhcpTabView
                .findViewById(R.id.wifi_eth_dns1_tv);
        mDhcpDns2View = (TextView) dhcpTabView
                .findViewById(R.id.wifi_eth_dns2_tv);

        //手动配置
        mStaticIpAddressEt = (EditText) staticTabView
                .findViewById(R.id.wifi_eth_ip_address_et);
        mStaticGatewayEt = (EditText) staticTabView
                .findViewById(R.id.wifi_eth_gateway_et);
        mStaticNetworkPrefixLengthEt = (EditText) staticTabView
                .findViewById(R.id.wifi_eth_network_prefix_length_et);
        mStaticDns1Et = (EditText) staticTabView
                .findViewById(R.id.wifi_eth_dns1_et);
        mStaticDns2Et = (EditText) staticTabView
                .findViewById(R.id.wifi_eth_dns2_et);

        // Adding DHCP first makes it position 0 and static position 1, which the confirm handler,
        // the page listener and handle all depend on.
        mWifiIpSettingsPagerTabList.add(dhcpTabView);
        mWifiIpSettingsPagerTabList.add(staticTabView);

        mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
        mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);

    }

    private void initDatas() {
        // Serves the two pre-built views from the list instead of creating new ones. Views removed
        // in destroyItem are the same instances that are added back later, so text typed on the
        // static page survives paging.
        mWifiIpSettingsPagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return mWifiIpSettingsPagerTabList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                view = mWifiIpSettingsPagerTabList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                    Object object) {
                container.removeView(mWifiIpSettingsPagerTabList.get(position));
            }
        };

        mWifiIpSettingsViewPager.setAdapter(mWifiIpSettingsPagerAdapter);

        // Page 0 is current and only the DHCP tab is marked selected until handle or a tab click
        // changes it.
        mTabStatic.setSelected(false);
        mWifiIpSettingsViewPager.setCurrentItem(0);
        //默认DHCP配置
        mTabDhcp.setSelected(true);
    }

    private void initEvents() {
        // Calls onCancel before dismissing. The dismiss then leads to onStop, which clears the
        // fields.
        mCancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallback) {
                    mCallback.onCancel();
                }

                NetDialogEth.this.dismiss();
            }
        });

        // Builds its result from whichever page is showing, not from mWanConfig. Confirm is not
        // checked again here, so the input is whatever state the enabled button allowed.
        mConfirmTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = mWifiIpSettingsViewPager
                        .getCurrentItem();
                boolean isChange = false;
                boolean isUpdate = false;

                // A fresh object each press. On page 0 only IpAssignment is set, so StaticIpConfig
                // is left untouched by this code.
                OptionModuleDefines.tagIpConfig mLanConfig = new OptionModuleDefines.tagIpConfig();

                switch (currentPosition) {

                case 0:
                    // DHCP
                    mLanConfig.IpAssignment = OptionModuleDefines.NETWORK_IPASSIGNMENT_DHCP;
                    break;

                case 1:
                    // 静态
                    mLanConfig.IpAssignment = OptionModuleDefines.NETWORK_IPASSIGNMENT_STATIC;
                    mLanConfig.StaticIpConfig = new OptionModuleDefines.tagStaticIpConfig();
                    mLanConfig.StaticIpConfig.IpAddress = mStaticIpAddressEt.getText().toString().trim();
                    // The field named for the prefix length holds the dotted subnet mask text, and
                    // it is stored as SubnetMask.
                    mLanConfig.StaticIpConfig.SubnetMask = mStaticNetworkPrefixLengthEt.getText().toString().trim();
                    mLanConfig.StaticIpConfig.Gateway = mStaticGatewayEt.getText().toString().trim();
                    // PrefixLength is derived from the mask text by NetworkUtils, so it reflects
                    // whatever that text was at confirm time.
                    mLanConfig.StaticIpConfig.PrefixLength =NetworkUtils.getPrefixLengthBySubMask(mLanConfig.StaticIpConfig.SubnetMask)  ;
                    String dns1Et=mStaticDns1Et.getText().toString().trim();
                    String dns2Et=mStaticDns2Et.getText().toString().trim();
                    // Empty DNS fields are skipped, so the list has zero, one or two entries. If
                    // only DNS2 is filled, it becomes the list's first entry.
                    mLanConfig.StaticIpConfig.DNSServers= new ArrayList< String>();
                    if (!dns1Et.isEmpty()) {
                        mLanConfig.StaticIpConfig.DNSServers.add(dns1Et);
                    }

                    if (!dns2Et.isEmpty()) {
                        mLanConfig.StaticIpConfig.DNSServers.add(dns2Et);
                    }
                    break;

                default:
                    break;
                }

                if (null != mCallback) {
                    mCallback.onConfirm(mLanConfig, isChange,isUpdate);

                }

                NetDialogEth.this.dismiss();
            }
        });

        mTabDhcp.setOnClickListener(this);
        mTabStatic.setOnClickListener(this);

        // Keeps the tab highlight and the confirm state in step with paging, whether the page
        // changed by swipe, by tab click or by handle.
        mWifiIpSettingsViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int index) {

                        // Reads the pager's current item instead of using the index argument.
                        int currentPosition = mWifiIpSettingsViewPager
                                .getCurrentItem();

                        resetImgs();
                        mTabDhcp.setSelected(false);
                        mTabStatic.setSelected(false);

                        // The DHCP page needs no input, so confirm is always enabled there. The
                        // static page is validated immediately with the IP tag, so an empty mask
                        // or gateway disables confirm until the IP field loses focus.
                        switch (currentPosition) {

                        case 0:
                            mTabDhcp.setSelected(true);
                            mConfirmTextButton.setEnabled(true);
                            break;

                        case 1:
                            mTabStatic.setSelected(true);
                            enableSubmitIfAppropriate("IP");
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

        // Losing focus on the IP field is the only place that posts the IP_NOFOCUS tag, which is
        // the one tag allowed to fill an empty mask and gateway.
        mStaticIpAddressEt
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        LogUtils.v("ccc mStaticIpAddressEt hasFocus:"
                                + hasFocus + " "
                                + mStaticIpAddressEt.getText());
                        if (!hasFocus) {
                            mTextViewChangedHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    enableSubmitIfAppropriate("IP_NOFOCUS");
                                }
                            });
                        }
                    }

                });

        // Each static field's watcher posts validation instead of running it inline, because
        // validation may call setText or setSelection on these same fields. The selected state
        // follows whether the field has text.
        mStaticIpAddressEt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                LogUtils.v("ccc 静态 IP:" + s);
                mTextViewChangedHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        enableSubmitIfAppropriate("IP");
                    }
                });
                if (s.length() > 0)
                    mStaticIpAddressEt.setSelected(true);
                else {
                    mStaticIpAddressEt.setSelected(false);
                }

            }
        });

        // Same pattern as the IP watcher, with the gateway tag. That tag never permits autofill,
        // so an empty mask or gateway still disables confirm.
        mStaticGatewayEt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                LogUtils.v("ccc 静态 网关:" + s);
                mTextViewChangedHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        enableSubmitIfAppropriate("gateway");
                    }
                });
                if (s.length() > 0)
                    mStaticGatewayEt.setSelected(true);
                else {
                    mStaticGatewayEt.setSelected(false);
                }

            }
        });

        // This watcher also fires when validation fills the mask automatically. The posted rerun
        // then sees a non-empty mask and checks it with checkNetMaskValid.
        mStaticNetworkPrefixLengthEt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                LogUtils.v("ccc 静态 子网掩码:" + s);
                mTextViewChangedHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        enableSubmitIfAppropriate("mask");
                    }
                });
                if (s.length() > 0)
                    mStaticNetworkPrefixLengthEt.setSelected(true);
                else {
                    mStaticNetworkPrefixLengthEt.setSelected(false);
                }

            }
        });

        // DNS fields are optional. Validation checks this field only when it has text.
        mStaticDns1Et.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                mTextViewChangedHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        enableSubmitIfAppropriate("DNS1");
                    }
                });
                if (s.length() > 0)
                    mStaticDns1Et.setSelected(true);
                else {
                    mStaticDns1Et.setSelected(false);
                }

            }
        });

        // Mirrors the DNS1 watcher for the second DNS field.
        mStaticDns2Et.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                mTextViewChangedHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        enableSubmitIfAppropriate("DNS2");
                    }
                });
                if (s.length() > 0)
                    mStaticDns2Et.setSelected(true);
                else {
                    mStaticDns2Et.setSelected(false);
                }

            }
        });

    }

    /**
     * Changes margins only when the view's layout params are MarginLayoutParams. Any other params
     * type is left as it is, with no error.
     */
    public static void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * The parameter shadows the field of the same name. Each DNS value defaults to an empty
     * string, so a missing or short server list clears the matching view instead of leaving older
     * text in it.
     */
    private void handle (OptionModuleDefines.tagIpConfig mWanConfig){
        //显示真实配置
        if (null != mWanConfig) {
            //处理DNS信息.

            String dns1 = "";//默认值

            String dns2 = "";//默认值
            // Any IpAssignment other than DHCP or static leaves every view untouched.
            if (mWanConfig.IpAssignment == OptionModuleDefines.NETWORK_IPASSIGNMENT_DHCP) {
                //自动配置下.
                mWifiIpSettingsViewPager.setCurrentItem(0);
                mTabDhcp.setSelected(true);

                // A null DhcpInfo still switches to page 0 but leaves the DHCP views empty.
                if (null != mWanConfig.DhcpInfo) {
                    mDhcpSubnetMaskView
                            .setText(mWanConfig.DhcpInfo.SubnetMask);

                    // Index 0 becomes DNS1 and index 1 becomes DNS2. Any further entries are not
                    // shown; with one entry, DNS2 is set to empty.
                    if (null != mWanConfig.DhcpInfo.DNSServers) {
                        if (mWanConfig.DhcpInfo.DNSServers.size() > 0) {
                            dns1 = mWanConfig.DhcpInfo.DNSServers.get(0);
                        }

                        if (mWanConfig.DhcpInfo.DNSServers.size() > 1) {
                            dns2 = mWanConfig.DhcpInfo.DNSServers.get(1);
                        }
                    }

                    mDhcpDns1View.setText(dns1);
                    mDhcpDns2View.setText(dns2);

                    mDhcpIpAddressView.setText(mWanConfig.DhcpInfo.IpAddress);
                    mDhcpGatewayView.setText(mWanConfig.DhcpInfo.Gateway);
                }
            } else if (mWanConfig.IpAssignment == OptionModuleDefines.NETWORK_IPASSIGNMENT_STATIC) {
                //静态配置下.
                mWifiIpSettingsViewPager.setCurrentItem(1);

                // The pager is already on page 1 at this point. If StaticIpConfig is null, the
                // static tab is only highlighted through the page listener.
                if (null != mWanConfig.StaticIpConfig) {
                    if (null != mWanConfig.StaticIpConfig.DNSServers) {
                        if (mWanConfig.StaticIpConfig.DNSServers.size() > 0) {
                            dns1 = mWanConfig.StaticIpConfig.DNSServers.get(0);
                        }

                        if (mWanConfig.StaticIpConfig.DNSServers.size() > 1) {
                            dns2 = mWanConfig.StaticIpConfig.DNSServers.get(1);
                        }
                    }

                    mTabStatic.setSelected(true);

                    
                    mStaticIpAddressEt
                            .setText(mWanConfig.StaticIpConfig.IpAddress);
                    mStaticGatewayEt
                            .setText(mWanConfig.StaticIpConfig.Gateway);
                    // The stored mask string goes into the field named for the prefix length,
                    // matching how confirm reads it back.
                    mStaticNetworkPrefixLengthEt
                            .setText(mWanConfig.StaticIpConfig.SubnetMask);
                    mStaticDns1Et.setText(dns1);
                    mStaticDns2Et.setText(dns2);
                }
            }
        }
    }

    /**
     * Created in initView and used only to defer enableSubmitIfAppropriate calls onto the looper.
     */
    private Handler mTextViewChangedHandler;

    /**
     * The who tag is passed through unchanged. Only the value IP_NOFOCUS changes behavior further
     * down.
     */
    void enableSubmitIfAppropriate(String who) {
        TextView submit = mConfirmTextButton;
        if (submit != null) {
            submit.setEnabled(ipAndProxyFieldsAreValid(who));
        }
    }

    /**
     * Only page 1 is validated. On page 0, or any other position, the fields count as valid.
     */
    private boolean ipAndProxyFieldsAreValid(String who) {
        LogUtils.v("ccc ipAndProxyFieldsAreValid who:" + who);
        int currentPosition = mWifiIpSettingsViewPager.getCurrentItem();
        switch (currentPosition) {
        case 1:
            // Any non-zero result fails, whether it is a string resource id or INVALID_NETWORK_ID.
            // The caller cannot tell which field failed.
            int result = validateIpConfigFields(who);
            if (result != 0) {
                return false;
            }
            break;
        default:
        }

        return true;
    }

    /**
     * Returns 0 when all checks pass, a string resource id naming the failing field, or
     * INVALID_NETWORK_ID. Checks run in order (IP, mask, gateway, DNS1, DNS2) and stop at the
     * first failure. Along the way it may fill the mask and gateway fields and move the cursor to
     * the end of the focused field.
     */
    private int validateIpConfigFields(String who) {

        int result = 0;

        // Guards against a run before initView has found the views; in that case the fields are
        // reported as valid.
        if (mStaticIpAddressEt == null)
            return result;

        // The IP text is not trimmed here, unlike in the confirm handler, so getIPv4Address sees
        // any spaces the user typed.
        String ipAddr = mStaticIpAddressEt.getText().toString();
        if (TextUtils.isEmpty(ipAddr)) {
            return R.string.wifi_ip_settings_invalid_ip_address;
        }

        Inet4Address inetAddr = NetworkUtils
                .getIPv4Address(ipAddr);
        if (inetAddr == null) {
            return R.string.wifi_ip_settings_invalid_ip_address;
        }

        {

            // Stays -1 unless a mask is found or derived. It is used only for the gateway autofill
            // below.
            int networkPrefixLength = -1;
            String submask = mStaticNetworkPrefixLengthEt.getText()
                    .toString().trim();

            if (TextUtils.isEmpty(submask)) {
                // Any tag other than IP_NOFOCUS reports an empty mask as invalid without filling
                // it, so fields are not overwritten while the user is still typing.
                if (!who.equals("IP_NOFOCUS")) {
                    LogUtils.v("ccc 只有IP失去焦点,才能自动补全");
                    return INVALID_NETWORK_ID;
                }

                try {
                    LogUtils.v("ccc 子网掩码为空,根据IP自动填入子网掩码 who:"
                            + who);
                    // Setting the text fires the mask watcher, which posts another validation run
                    // with the mask tag.
                    mStaticNetworkPrefixLengthEt
                            .setText(NetworkUtils.getSubMaskByIpAddr(ipAddr));
                    // If the mask lookup throws NumberFormatException, networkPrefixLength stays
                    // -1 and the gateway derivation below runs with -1. Any RuntimeException there
                    // leaves the gateway empty and the fields are reported as not valid.
                    networkPrefixLength = NetworkUtils
                            .getPrefixLengthBySubMask(NetworkUtils
                                    .getSubMaskByIpAddr(ipAddr));
                    LogUtils.v("ccc 根据IP和掩码长度生成新的LinkAddress IP地址, 将合法的IP填入结构体 who:"
                            + who);
                } catch (NumberFormatException e) {
                }
            } else {
                LogUtils.v("ccc 子网掩码不为空,判断其合法性 who:"
                        + who);
                // The prefix computed here is only used for gateway autofill below. A mask that
                // gives no usable prefix length is rejected.
                if (!NetworkUtils.checkNetMaskValid(submask)) {
                    return R.string.wifi_ip_settings_invalid_submask;
                }
                networkPrefixLength = NetworkUtils
                        .getPrefixLengthBySubMask(submask);

                // Only the focused field has its cursor moved to the end of its current text.
                if (mStaticNetworkPrefixLengthEt.isFocused()) {
                    LogUtils.v("ccc 子网掩码正在被聚焦,校准光标");
                    mStaticNetworkPrefixLengthEt.setSelection(submask
                            .length());
                }
                LogUtils.v("ccc 1根据IP和掩码长度生成新的LinkAddress IP地址, 将合法的IP填入结构体 who:"
                        + who);
            }

            // Not trimmed, matching the IP check above, while confirm later stores the trimmed
            // value.
            String gateway = mStaticGatewayEt.getText().toString();
            {
                if (TextUtils.isEmpty(gateway)) {
                    // As with the mask, an empty gateway is only filled after the IP field loses
                    // focus; every other tag reports it as invalid.
                    if (!who.equals("IP_NOFOCUS")) {
                        LogUtils.v("ccc 只有IP失去焦点,才能自动补全");
                        return INVALID_NETWORK_ID;
                    }
                    try {
                        // The result depends on networkPrefixLength, which may still be -1 here. A
                        // RuntimeException from this call leaves the gateway empty and returns
                        // INVALID_NETWORK_ID.
                        InetAddress netPart = NetworkUtils
                                .getNetworkPart(inetAddr,
                                        networkPrefixLength);
                        // 网关 = 网络地址(IP&mask) 最后一个字节置 1
                        byte[] addr = netPart.getAddress();
                        addr[addr.length - 1] = 1;
                        String gatewayAddress = InetAddress
                                .getByAddress(addr).getHostAddress();
                        // Setting the text fires the gateway watcher, so a later posted run checks
                        // the filled value like a typed one.
                        mStaticGatewayEt.setText(gatewayAddress);
                    } catch (RuntimeException e) {
                        return INVALID_NETWORK_ID;
                    } catch (UnknownHostException e) {
                        return INVALID_NETWORK_ID;
                    }
                } else {
                    // A typed gateway only has to parse as IPv4. It is not checked against the
                    // IP's network.
                    InetAddress gatewayAddr = NetworkUtils
                            .getIPv4Address(gateway);
                    if (gatewayAddr == null) {
                        return R.string.wifi_ip_settings_invalid_gateway;
                    }
                    if (mStaticGatewayEt.isFocused()) {
                        LogUtils.v("ccc 网关正在被聚焦,校准光标");
                        mStaticGatewayEt.setSelection(gateway.length());
                    }
                }
            }
        }

        String dns;
        // Uses the field's text length, so an empty DNS field skips its check and is treated as
        // valid.
        if (mStaticDns1Et.length() > 0) {
            dns = mStaticDns1Et.getText().toString();
            if (NetworkUtils.getIPv4Address(dns) == null) {
                return R.string.wifi_ip_settings_invalid_dns;
            }
            if (mStaticDns1Et.isFocused()) {
                LogUtils.v("ccc DNS1正在被聚焦,校准光标");
                mStaticDns1Et.setSelection(dns.length());
            }
        }

        // Checked even if DNS1 is empty. Both DNS fields are independent, and either invalid entry
        // returns the same DNS error id.
        if (mStaticDns2Et.length() > 0) {
            dns = mStaticDns2Et.getText().toString();
            if (NetworkUtils.getIPv4Address(dns) == null) {
                return R.string.wifi_ip_settings_invalid_dns;
            }
            if (mStaticDns2Et.isFocused()) {
                LogUtils.v("ccc DNS2正在被聚焦,校准光标");
                mStaticDns2Et.setSelection(dns.length());
            }
        }

        // Still 0 when this point is reached, because every failure above returned early.
        return result;
    }

    /**
     * Clears both tab highlights before one tab is selected again. Both callers then select
     * exactly one tab, or none for an unexpected id.
     */
    private void resetImgs() {
        mTabDhcp.setSelected(false);
        mTabStatic.setSelected(false);

    }

    @Override
    public void onClick(View v) {
        resetImgs();

        // setCurrentItem also fires onPageSelected, which repeats this highlight and also updates
        // the confirm button's enabled state.
        switch (v.getId()) {
        case R.id.id_tab_dhcp:
            mWifiIpSettingsViewPager.setCurrentItem(0);
            mTabDhcp.setSelected(true);
            break;

        case R.id.id_tab_static:
            mWifiIpSettingsViewPager.setCurrentItem(1);
            mTabStatic.setSelected(true);
            break;

        default:
            break;
        }
    }
}
