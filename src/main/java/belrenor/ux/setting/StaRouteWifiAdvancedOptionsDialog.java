/*
 * Shows a dialog for choosing how one saved station Wi-Fi network gets its IP address: a DHCP page
 * that only displays the current lease and a static page with editable fields, held in a two-page
 * ViewPager. onCreate builds the views, the pager adapter and the listeners, in that order. Each
 * onStart refills the fields from the network set by setWifiConfig and the info set by
 * setConnectWifiInfo, and onStop clears them. On confirm the current page index picks the
 * assignment mode, and the static fields are packed into a tagWifiConfig that goes to the
 * DialogCallback.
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

import com.google.gson.Gson;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.liba.NetworkUtils;
import belrenor.model.network.NetworkDefines;
import belrenor.model.network.StaRouteWifiData;
import belrenor.ux.TextWatcherAdapter;
import belrenor.ux.fragment.setting.network.StaIpSetting;

/**
 * Page index 0 is the DHCP page and 1 the static page; this index is the shared state that tab
 * highlighting, validation and the confirm result all read.
 */
public class StaRouteWifiAdvancedOptionsDialog extends Dialog implements View.OnClickListener {

    private StaRouteWifiData mWifiConfig;
    private NetworkDefines.ConnectedNetworkInfo mConnectedNetworkInfo;
    private Handler mTextViewChangedHandler;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public static final int INVALID_NETWORK_ID = -1;
    private DialogCallback mCallback;
    private TextView mCancelTextButton;
    private TextView mConfirmTextButton;

    private PagerAdapter mWifiIpSettingsPagerAdapter;
    private List<View> mWifiIpSettingsPagerTabList;
    /**
     * The static-page field that most recently gained focus, so the gateway and mask listeners can
     * tell that focus came straight from the IP field.
     */
    private View mLastFocusedView = null;
    private TextView mWifiTitleTv;
    private TextView mTabDhcp;
    private TextView mTabStatic;
    private ViewPager mWifiIpSettingsViewPager;

    private TextView mDhcpIpAddressView;
    private TextView mDhcpGatewayView;
    private TextView mDhcpSubnetMaskView;
    private TextView mDhcpDns1View;
    private TextView mDhcpDns2View;
    private EditText mStaticIpAddressView;
    private EditText mStaticGatewayView;
    private EditText mStaticSubNetMask;
    private EditText mStaticDns1View;
    private EditText mStaticDns2View;
    /**
     * Compared with the proto value parsed from the network's Flags; any other value opens the
     * static page.
     */
    private final String tag_dhcp = "dhcp";
    public int mAccessPointSecurity;
    private String mDefaultSubNetMask = "255.255.255.0";
    /**
     * Sent as the first DNS server when the static DNS1 field is empty on confirm.
     */
    private String mDefaultDns1 = "8.8.8.8";
    private String mDefaultDns2 = "0.0.0.0";

    public StaRouteWifiAdvancedOptionsDialog(Context context) {
        // A theme of 0 lets Dialog fall back to the default dialog theme of the context.
        this(context, 0);
    }

    public StaRouteWifiAdvancedOptionsDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;

        mLayoutInflater = LayoutInflater.from(context);

        mWifiIpSettingsPagerTabList = new ArrayList<>();

    }

    public void setDialogCallback(DialogCallback cb) {
        mCallback = cb;
    }

    /**
     * Read by onStart to fill the fields and by the confirm handler for id and SSID, so it must be
     * set before the dialog is shown.
     */
    public void setWifiConfig(StaRouteWifiData wifidata) {
        mWifiConfig = wifidata;
    }

    /**
     * Used only when the network is on DHCP; if it is null the DHCP page and static fields stay
     * empty.
     */
    public void setConnectWifiInfo(NetworkDefines.ConnectedNetworkInfo connectedNetworkInfo){
        this.mConnectedNetworkInfo = connectedNetworkInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first, because initDatas needs the pager and tab views and initEvents
        // attaches listeners to the fields it finds.
        initView();
        initDatas();
        initEvents();
    }

    /**
     * Chooses the page from the saved settings and fills the fields; a null config leaves the
     * dialog as reset left it.
     */
    protected void freshView(StaRouteWifiData wc) {
        if (wc == null)
            return;
        mWifiTitleTv.setText(wc.Ssid);
        Gson gson = new Gson();
        // Flags holds JSON that Gson maps onto StaIpSetting; its proto field decides which page
        // opens.
        StaIpSetting staIpSetting = gson.fromJson(wc.Flags, StaIpSetting.class);
        if (staIpSetting.proto.equals(tag_dhcp)) {
            mWifiIpSettingsViewPager.setCurrentItem(0);
            if (mConnectedNetworkInfo != null) {
                mDhcpIpAddressView
                        .setText(mConnectedNetworkInfo.ipaddr);
                mDhcpGatewayView
                        .setText(mConnectedNetworkInfo.gateway);
                mDhcpSubnetMaskView
                        .setText(mConnectedNetworkInfo.netmask);
                // DNS values are copied only when non-empty, so a blank static DNS1 later falls
                // back to the default on confirm.
                if (!TextUtils.isEmpty(mConnectedNetworkInfo.dns1)) {
                    mDhcpDns1View.setText(mConnectedNetworkInfo.dns1);
                    mStaticDns1View.setText(mConnectedNetworkInfo.dns1);
                }
                if (!TextUtils.isEmpty(mConnectedNetworkInfo.dns2)) {
                    mDhcpDns2View
                            .setText(mConnectedNetworkInfo.dns2);
                    mStaticDns2View.setText(mConnectedNetworkInfo.dns2);
                }
                // The static fields are prefilled from the current lease, so switching to the
                // static tab starts from the values the network is using now.
                mStaticIpAddressView.setText(mConnectedNetworkInfo.ipaddr);
                mStaticGatewayView.setText(mConnectedNetworkInfo.gateway);
                mStaticSubNetMask.setText(mConnectedNetworkInfo.netmask);
            }

        } else {
            mWifiIpSettingsViewPager.setCurrentItem(1);
            if (staIpSetting != null) {
                mStaticIpAddressView
                        .setText(staIpSetting.ipaddr);
                mStaticGatewayView
                        .setText(staIpSetting.gateway);
                mStaticSubNetMask
                        .setText(staIpSetting.netmask);
                if (!TextUtils.isEmpty(staIpSetting.dns)) {
                    String[] dnsArray = staIpSetting.dns.trim().split("\\s+");
                    if (dnsArray.length > 0) {
                        mStaticDns1View.setText(dnsArray[0]);
                    }
                    if (dnsArray.length > 1) {
                        mStaticDns2View.setText(dnsArray[1]);
                    }
                }

            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        freshView(mWifiConfig);
        // Enabled after freshView, but the setText calls in freshView post validation runnables
        // that run later and can turn it back off on the static page.
        mConfirmTextButton.setEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing on stop means every later show fills the fields again from the current setters
        // instead of keeping old edits.
        reset();
    }

    /**
     * setText(null) also fires the text watchers, so each clear posts another validation pass.
     */
    private void reset(){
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
        mTextViewChangedHandler = new Handler();
        mWifiTitleTv = (TextView) findViewById(R.id.wifi_title_tv);
        mWifiIpSettingsViewPager = (ViewPager) findViewById(R.id.wifi_ip_settings_viewpager);
        mTabDhcp = (TextView) findViewById(R.id.id_tab_dhcp);
        mTabStatic = (TextView) findViewById(R.id.id_tab_static);
        // The page layouts are inflated with no parent and searched directly, because they are not
        // in the dialog's view tree until the adapter adds them.
        View tabDhcpLayout = mLayoutInflater.inflate(
                R.layout.setting_wifi_ip_settings_dhcp_tab, null);
        View tabStaticLayout = mLayoutInflater.inflate(
                R.layout.setting_wifi_ip_settings_static_tab, null);

        mDhcpIpAddressView = (TextView) tabDhcpLayout
                .findViewById(R.id.wifi_eth_ip_address_tv);
        mDhcpGatewayView = (TextView) tabDhcpLayout
                .findViewById(R.id.wifi_eth_gateway_tv);
        mDhcpSubnetMaskView = (TextView) tabDhcpLayout
                .findViewById(R.id.wifi_eth_subnet_mask_tv);
        mDhcpDns1View = (TextView) tabDhcpLayout
                .findViewById(R.id.wifi_eth_dns1_tv);
        mDhcpDns2View = (TextView) tabDhcpLayout
                .findViewById(R.id.wifi_eth_dns2_tv);

        mStaticIpAddressView = (EditText) tabStaticLayout
                .findViewById(R.id.wifi_eth_ip_address_et);
        mStaticGatewayView = (EditText) tabStaticLayout
                .findViewById(R.id.wifi_eth_gateway_et);
        mStaticSubNetMask = (EditText) tabStaticLayout
                .findViewById(R.id.wifi_eth_network_prefix_length_et);
        mStaticDns1View = (EditText) tabStaticLayout
                .findViewById(R.id.wifi_eth_dns1_et);
        mStaticDns2View = (EditText) tabStaticLayout
                .findViewById(R.id.wifi_eth_dns2_et);

        // The order of this list fixes the page indices: DHCP at 0, static at 1.
        mWifiIpSettingsPagerTabList.add(tabDhcpLayout);
        mWifiIpSettingsPagerTabList.add(tabStaticLayout);
        mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
        mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);
    }

    private void initDatas() {

        // Serves the two pre-inflated views instead of creating new ones, so the field references
        // found in initView stay valid for the dialog's life.
        mWifiIpSettingsPagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the view itself as the page key, so identity is the
                // match test.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return mWifiIpSettingsPagerTabList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in the list and is added again when the page
                // comes back.
                container.removeView(mWifiIpSettingsPagerTabList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mWifiIpSettingsPagerTabList.get(position);
                container.addView(view);
                return view;
            }
        };

        mWifiIpSettingsViewPager.setAdapter(mWifiIpSettingsPagerAdapter);

        // Starts on the DHCP page with its tab highlighted; onStart may switch to the static page
        // afterwards.
        mTabStatic.setSelected(false);
        mWifiIpSettingsViewPager.setCurrentItem(0);
        mTabDhcp.setSelected(true);
    }

    private void initEvents() {
        mCancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null)
                    mCallback.onCancel();
                dismiss();
            }
        });
        mConfirmTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible page, not the saved settings, decides what is sent.
                int tabId = mWifiIpSettingsViewPager.getCurrentItem();
                NetworkDefines.tagWifiConfig wifiConfig = new NetworkDefines.tagWifiConfig();

                wifiConfig.WifiNetworkId = mWifiConfig.NetworkId;
                wifiConfig.WifiSsid = mWifiConfig.Ssid;
                wifiConfig.IpConfig = new NetworkDefines.tagIpConfig();

                switch (tabId) {
                    case 0:
                        // In this mapping 1 stands for the DHCP page and 0 for the static page;
                        // the DHCP case sends no address fields.
                        wifiConfig.IpConfig.IpAssignment = 1;
                        break;
                    case 1:
                        wifiConfig.IpConfig.IpAssignment = 0;
                        wifiConfig.IpConfig.StaticIpConfig = new NetworkDefines.tagStaticIpConfig();
                        wifiConfig.IpConfig.StaticIpConfig.IpAddress = mStaticIpAddressView
                                .getText().toString().trim();
                        wifiConfig.IpConfig.StaticIpConfig.Gateway = mStaticGatewayView
                                .getText().toString().trim();
                        wifiConfig.IpConfig.StaticIpConfig.SubnetMask = mStaticSubNetMask
                                .getText().toString().trim();

                        wifiConfig.IpConfig.StaticIpConfig.DNSServers = new ArrayList<String>();
                        String dns1 = mStaticDns1View.getText().toString()
                                .trim();
                        if (dns1 != null && !dns1.isEmpty()) {
                            wifiConfig.IpConfig.StaticIpConfig.DNSServers
                                    .add(dns1);
                        } else {
                            wifiConfig.IpConfig.StaticIpConfig.DNSServers
                                    .add(mDefaultDns1);
                        }
                        String dns2 = mStaticDns2View.getText().toString()
                                .trim();
                        if (dns2 != null && !dns2.isEmpty()) {
                            wifiConfig.IpConfig.StaticIpConfig.DNSServers
                                    .add(dns2);
                        }
                        break;
                    default:
                        break;
                }

                if (mCallback != null)
                    mCallback.onConfirm(wifiConfig);
                dismiss();
            }
        });
        // Tab clicks go to the dialog's own onClick, which switches the page and highlights the
        // clicked tab.
        mTabDhcp.setOnClickListener(this);
        mTabStatic.setOnClickListener(this);

        mWifiIpSettingsViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int arg0) {
                        // Reads the pager's current item rather than the argument, then highlights
                        // only the tab for that page.
                        int tabId = mWifiIpSettingsViewPager.getCurrentItem();
                        resetImgs();
                        mTabDhcp.setSelected(false);
                        mTabStatic.setSelected(false);
                        switch (tabId) {
                            case 0:
                                mTabDhcp.setSelected(true);
                                // The DHCP page has no inputs to check, so confirm is always
                                // allowed there.
                                mConfirmTextButton.setEnabled(true);

                                break;
                            case 1:
                                mTabStatic.setSelected(true);
                                // On the static page confirm is enabled only while
                                // validateIpConfigFields finds no error.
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

        mStaticIpAddressView
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Recording the IP field lets the gateway and mask listeners spot a
                            // move straight from it.
                            mLastFocusedView = v;
                        }
                    }
                });
        mStaticGatewayView
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Auto-fill runs only when focus moves directly from the IP field and
                            // its text parses as IPv4; fields the user already filled are left as
                            // they are.
                            if (mLastFocusedView == mStaticIpAddressView) {

                                String ipAddress = mStaticIpAddressView
                                        .getText().toString().trim();
                                Inet4Address inetAddress = NetworkUtils
                                        .getIPv4Address(ipAddress);
                                if (inetAddress != null) {
                                    autoGenerateGatewayAndSubnetMask(ipAddress, inetAddress);
                                }

                            }
                            mLastFocusedView = v;
                        }
                    }
                });

        mStaticSubNetMask
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Same trigger as the gateway field, so tabbing from IP to mask fills
                            // both mask and gateway if they are empty.
                            if (mLastFocusedView == mStaticIpAddressView) {

                                String ipAddress = mStaticIpAddressView
                                        .getText().toString().trim();
                                Inet4Address inetAddress = NetworkUtils
                                        .getIPv4Address(ipAddress);
                                if (inetAddress != null) {
                                    autoGenerateGatewayAndSubnetMask(ipAddress, inetAddress);
                                }

                            }
                            mLastFocusedView = v;
                        }
                    }
                });

        mStaticDns1View
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {

                            mLastFocusedView = v;
                        }
                    }
                });

        mStaticDns2View
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {

                            mLastFocusedView = v;
                        }
                    }
                });

        mStaticIpAddressView.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {

                // Validation is posted to the handler made in initView instead of run inside the
                // callback, so it runs after the current text change has been handled.
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate();
                    }
                });

                // The field's selected state follows whether it has any text.
                if (s.length() > 0) {
                    mStaticIpAddressView.setSelected(true);
                } else {
                    mStaticIpAddressView.setSelected(false);
                }

            }
        });

        // Gateway, mask and both DNS fields use the same pattern: post a validation pass, then set
        // selected from whether the text is non-empty.
        mStaticGatewayView.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate();
                    }
                });

                if (s.length() > 0) {
                    mStaticGatewayView.setSelected(true);
                } else {
                    mStaticGatewayView.setSelected(false);
                }

            }
        });

        mStaticSubNetMask.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate();
                    }
                });

                if (s.length() > 0) {
                    mStaticSubNetMask.setSelected(true);
                } else {
                    mStaticSubNetMask.setSelected(false);
                }

            }
        });

        mStaticDns1View.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate();
                    }
                });

                if (s.length() > 0) {
                    mStaticDns1View.setSelected(true);
                } else {
                    mStaticDns1View.setSelected(false);
                }

            }
        });

        mStaticDns2View.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate();
                    }
                });

                if (s.length() > 0) {
                    mStaticDns2View.setSelected(true);
                } else {
                    mStaticDns2View.setSelected(false);
                }

            }
        });

    }

    // 自动计算网关和子网掩码
    private void autoGenerateGatewayAndSubnetMask(String ipAddress, Inet4Address inetAddress) {
        try {
            // 1. 根据IP地址计算子网掩码
            String autoSubnetMask = NetworkUtils.getSubMaskByIpAddr(ipAddress);

            // 如果子网掩码框为空，自动填充
            if (TextUtils.isEmpty(mStaticSubNetMask.getText().toString().trim())) {
                mStaticSubNetMask.setText(autoSubnetMask);
            }

            // 2. 根据子网掩码计算前缀长度
            int prefixLength = NetworkUtils.getPrefixLengthBySubMask(autoSubnetMask);

            // A prefix length of 0 or less skips the gateway step; the mask may still have been
            // filled above.
            if (prefixLength > 0) {
                // 3. 根据IP地址和前缀长度计算网络地址
                InetAddress networkAddress = NetworkUtils.getNetworkPart(inetAddress, prefixLength);

                // 4. 计算网关地址（网络地址的第一个可用IP）
                byte[] networkBytes = networkAddress.getAddress();
                networkBytes[networkBytes.length - 1] = (byte) 1; // 通常网关是.1
                InetAddress gatewayAddress = InetAddress.getByAddress(networkBytes);

                String autoGateway = gatewayAddress.getHostAddress();

                // 如果网关框为空，自动填充
                if (TextUtils.isEmpty(mStaticGatewayView.getText().toString().trim())) {
                    mStaticGatewayView.setText(autoGateway);
                }
            }

        } catch (Exception e) {
            // Any failure is logged and the rest is skipped; a mask filled before the failure
            // stays in place.
            LogUtils.e("自动生成网关和子网掩码失败: " + e.getMessage());
        }
    }

    /**
     * Changes margins only when the view's layout params support them, otherwise it does nothing;
     * requestLayout makes the new margins take effect.
     */
    public static void setMargins(View view, int left, int top, int right,
                                  int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(
                    left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Reads the lowest byte as the first octet: 0x0101A8C0 gives 192.168.1.1.
     */
    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff)
                + "." + (ip >> 24 & 0xff);
    }

    /**
     * Builds the address bytes lowest byte first, the same order as intToIp.
     */
    public static InetAddress intToInetAddress(int ip) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (0xff & ip);
        bytes[1] = (byte) ((0xff00 & ip) >> 8);
        bytes[2] = (byte) ((0xff0000 & ip) >> 16);
        // 0xff000000 is a negative int, so the shift copies the sign bit in, but the byte cast
        // keeps only the low 8 bits, so the value comes out right.
        bytes[3] = (byte) ((0xff000000 & ip) >> 24);
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            // getByAddress throws only for a bad array length, and the array here always has 4
            // bytes.
            throw new AssertionError();
        }
    }

    /**
     * Called from the posted text watcher runnables and from page changes; it returns early before
     * initView has found the button.
     */
    void enableSubmitIfAppropriate() {
        TextView submit = mConfirmTextButton;
        if (submit == null) {
            return;
        }
        submit.setEnabled(ipAndProxyFieldsAreValid());
    }

    /**
     * Any page other than the static one counts as valid; the config passed in is only a
     * placeholder argument.
     */
    private boolean ipAndProxyFieldsAreValid() {
        int mode = mWifiIpSettingsViewPager.getCurrentItem();
        return mode != 1
                || (validateIpConfigFields(new NetworkDefines.tagWifiConfig()) == 0);
    }

    /**
     * Validates the static IP fields.
     *
     * @return 0 if all fields are valid, otherwise the string resource id of the error
     */
    private int validateIpConfigFields(NetworkDefines.tagWifiConfig config) {
        // Fields are not found yet before initView, so there is nothing to reject.
        if (mStaticIpAddressView == null) {
            return 0;
        }

        // Checks run in order IP, mask, gateway, DNS1, DNS2, and the first failure gives its error
        // string id; only the mask text is trimmed before checking.
        String ipAddr = mStaticIpAddressView.getText().toString();
        if (TextUtils.isEmpty(ipAddr)) {
            return R.string.wifi_ip_settings_invalid_ip_address;
        }

        if (NetworkUtils.getIPv4Address(ipAddr) == null) {
            return R.string.wifi_ip_settings_invalid_ip_address;
        }

        // 校验子网掩码
        String subMask = mStaticSubNetMask.getText().toString().trim();
        // 先判断空
        if (TextUtils.isEmpty(subMask)) {
            return R.string.wifi_ip_settings_invalid_submask;
        }
        // 再判断合法性
        if (!NetworkUtils.checkNetMaskValid(subMask)) {
            return R.string.wifi_ip_settings_invalid_submask;
        }

        String gateway = mStaticGatewayView.getText().toString();
        if (TextUtils.isEmpty(gateway)) {
            return R.string.wifi_ip_settings_invalid_gateway;
        }

        if (NetworkUtils.getIPv4Address(gateway) == null) {
            return R.string.wifi_ip_settings_invalid_gateway;
        }
        // Both DNS fields are optional; they are checked only when they contain text.
        if (mStaticDns1View.length() > 0) {
            if (NetworkUtils.getIPv4Address(mStaticDns1View.getText().toString()) == null)
                return R.string.wifi_ip_settings_invalid_dns;
        }

        if (mStaticDns2View.length() > 0) {
            if (NetworkUtils.getIPv4Address(mStaticDns2View.getText().toString()) == null)
                return R.string.wifi_ip_settings_invalid_dns;
        }

        return 0;
    }

    @Override
    public void onClick(View v) {
        // Clears both tab highlights before setting the one clicked, so one tab is lit at a time.
        resetImgs();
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

    /**
     * Shared by the tab clicks and the page-change listener to clear both highlights before one is
     * set again.
     */
    private void resetImgs() {
        mTabDhcp.setSelected(false);
        mTabStatic.setSelected(false);
    }

    /**
     * Implemented by the caller; the dialog calls it and then dismisses itself, and it sends
     * nothing when no callback is set.
     */
    public interface DialogCallback {
        void onCancel();

        void onConfirm(NetworkDefines.tagWifiConfig config);
    }

}
