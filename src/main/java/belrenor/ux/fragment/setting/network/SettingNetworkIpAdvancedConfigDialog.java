/*
 * Shows a dialog for viewing or editing a network connection's IP settings on two ViewPager pages:
 * a read-only DHCP page and an editable static page. The caller passes a tagIpConfig through
 * setIpConfig before showing the dialog; onStart fills the matching page through handle, and
 * onStop clears every field. Each static field's watcher posts a validation pass to a Handler, and
 * that pass enables or disables the confirm button; losing focus on the IP field lets validation
 * auto-fill an empty mask and gateway. Confirm builds a new tagIpConfig from the current page and
 * hands it to the DialogCallback, cancel calls onCancel, and both dismiss the dialog.
 */
package belrenor.ux.fragment.setting.network;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import belrenor.ux.WrapContentHeightAndWidthViewPager;

public class SettingNetworkIpAdvancedConfigDialog extends Dialog implements View.OnClickListener {
    public static final int INVALID_NETWORK_ID = -1;
    private static final String TAG = SettingNetworkIpAdvancedConfigDialog.class.getSimpleName()+"-zj";
    private int mLastTabItem = 0;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the two inflated page views, index 0 for DHCP and index 1 for static; the adapter
     * serves these same instances, so the field references taken in initView stay valid for the
     * dialog's lifetime.
     */
    private List<View> mIpConfigViewPagerTabList;
    private PagerAdapter mIpConfigViewPagerAdapter;
    private ViewPager mIpConfigViewPager;

    private TextView mTvTabDhcp;
    private TextView mTvTabStatic;
    private TextView mTvName;
    private TextView mTvTitle;

    //DHCP tab
    private TextView mTvDhcpIpAddress;
    private TextView mTvDhcpSubnetMask;
    private TextView mTvDhcpGateway;
    private TextView mTvDhcpDns1;
    private TextView mTvDhcpDns2;

    //STATIC tab
    private EditText mEtStaticIpAddress;
    private EditText mEtStaticSubnetMask;
    private EditText mEtStaticGateway;
    private EditText mEtStaticDns1;
    private EditText mEtStaticDns2;

    /**
     * Read only in onStart, so setIpConfig must be called before show() to take effect; a null
     * value leaves every field empty.
     */
    private NetworkDefines.tagIpConfig mIpConfig;

    /**
     * onConfirm receives a config freshly built from the form; this dialog always passes false for
     * both connect and save.
     */
    public interface DialogCallback {
        void onConfirm(NetworkDefines.tagIpConfig config, boolean connect, boolean save);
        void onCancel();
    }

    private DialogCallback mCallback;
    public void setDialogCallback(DialogCallback callback) {
        this.mCallback = callback;
    }
    private TextView mTvBtnCancel, mTvBtnConfirm;
    /**
     * Defers each validation pass until the triggering callback returns, so the setText calls
     * validation makes on the mask and gateway fields fire their own watchers in a later pass
     * rather than nested inside the current one.
     */
    private Handler mTextViewChangedHandler;

    public SettingNetworkIpAdvancedConfigDialog(Context context) {
        this(context, R.style.dialog_ios_style);
    }

    /**
     * Only stores the context and inflater; no views exist until onCreate runs.
     */
    public SettingNetworkIpAdvancedConfigDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        mIpConfigViewPagerTabList = new ArrayList<>();
    }

    public void setIpConfig(NetworkDefines.tagIpConfig config) {
        this.mIpConfig = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initDatas and initEvents use the views it looks up.
        initView();
        initDatas();
        initEvents();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repopulates from mIpConfig on every show; together with reset in onStop, reopening the
        // dialog reflects the latest config rather than stale text.
        handle(mIpConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        reset();
    }

    /**
     * Clearing the static EditTexts fires their text watchers, which post validation passes that
     * run after this method returns.
     */
    private void reset() {
        mTvDhcpIpAddress.setText(null);
        mTvDhcpGateway.setText(null);
        mTvDhcpSubnetMask.setText(null);
        mTvDhcpDns1.setText(null);
        mTvDhcpDns2.setText(null);
        mEtStaticIpAddress.setText(null);
        mEtStaticGateway.setText(null);
        mEtStaticSubnetMask.setText(null);
        mEtStaticDns1.setText(null);
        mEtStaticDns2.setText(null);
    }

    private void initView() {
        setContentView(R.layout.dialog_network_ip_advanced_config);
        mTextViewChangedHandler = new Handler();
        mTvName = (TextView) findViewById(R.id.tvName);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvName.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);

        mIpConfigViewPager = (WrapContentHeightAndWidthViewPager) findViewById(R.id.ipConfigViewPager);
        mTvTabDhcp = (TextView) findViewById(R.id.tvDHCPTab);
        mTvTabStatic = (TextView) findViewById(R.id.tvStaticTab);

        // Pages are inflated with no parent; the adapter attaches them to the pager in
        // instantiateItem.
        View ipConfigDhcpTabView = mLayoutInflater.inflate(R.layout.setting_network_ip_config_dhcp_tab, null);
        View ipConfigStaticTabView = mLayoutInflater.inflate(R.layout.setting_network_ip_config_static_tab, null);

        mTvDhcpIpAddress = ipConfigDhcpTabView.findViewById(R.id.tvIp);
        mTvDhcpGateway = ipConfigDhcpTabView.findViewById(R.id.tvGateway);
        mTvDhcpSubnetMask = ipConfigDhcpTabView.findViewById(R.id.tvSubnetMask);
        mTvDhcpDns1 = ipConfigDhcpTabView.findViewById(R.id.tvDns1);
        mTvDhcpDns2 = ipConfigDhcpTabView.findViewById(R.id.tvDns2);

        mEtStaticIpAddress = ipConfigStaticTabView.findViewById(R.id.etIp);
        mEtStaticGateway = ipConfigStaticTabView.findViewById(R.id.etGateway);
        mEtStaticSubnetMask = ipConfigStaticTabView.findViewById(R.id.etSubnetMask);
        mEtStaticDns1 = ipConfigStaticTabView.findViewById(R.id.etDns1);
        mEtStaticDns2 = ipConfigStaticTabView.findViewById(R.id.etDns2);

        mIpConfigViewPagerTabList.add(ipConfigDhcpTabView);
        mIpConfigViewPagerTabList.add(ipConfigStaticTabView);
        mTvBtnCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvBtnConfirm = (TextView) findViewById(R.id.textView_confirm);
        // Re-measure the pager once after its first layout pass
        mIpConfigViewPager.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes it one-shot; otherwise requestLayout
                        // would cause another global layout and call this again on every pass.
                        mIpConfigViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mIpConfigViewPager.requestLayout();
                    }
                });
    }

    private void initDatas() {
        mIpConfigViewPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mIpConfigViewPagerTabList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the view itself as the page key, which isViewFromObject then matches by
                // identity.
                View view = mIpConfigViewPagerTabList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is detached but stays in the list, so text typed on the static page
                // survives when the pager destroys and recreates that page.
                container.removeView(mIpConfigViewPagerTabList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object myObj) {
                return view == myObj;
            }

        };
        mIpConfigViewPager.setAdapter(mIpConfigViewPagerAdapter);
        mIpConfigViewPager.setCurrentItem(0);

        mTvTabStatic.setSelected(false);
        // The page-change listener is only registered later in initEvents, so the DHCP tab's
        // selected state and the enabled confirm button are set directly here.
        mTvTabDhcp.setSelected(true);
        mTvBtnConfirm.setEnabled(true);
        mLastTabItem = 0;
    }

    private void initEvents() {
        mTvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null) mCallback.onCancel();
                dismiss();
            }
        });
        mTvBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible page decides the assignment: 0 gives DHCP, 1 gives static.
                int curSelPos = mIpConfigViewPager.getCurrentItem();
                NetworkDefines.tagIpConfig config = new NetworkDefines.tagIpConfig();
                switch (curSelPos) {
                    case 0:
                        // For DHCP only the assignment is set; the new object's DhcpInfo and
                        // StaticIpConfig keep their defaults.
                        config.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_DHCP;
                        break;
                    case 1:
                        config.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_STATIC;
                        config.StaticIpConfig = new NetworkDefines.tagStaticIpConfig();
                        String ipStr = mEtStaticIpAddress.getText().toString().trim();
                        config.StaticIpConfig.IpAddress = ipStr;
                        String submask = mEtStaticSubnetMask.getText().toString().trim();
                        config.StaticIpConfig.SubnetMask = submask;
                        String gateway = mEtStaticGateway.getText().toString().trim();
                        config.StaticIpConfig.Gateway = gateway;
                        // The prefix length is derived from the mask text by NetworkUtils rather
                        // than entered separately.
                        config.StaticIpConfig.PrefixLength = NetworkUtils.getPrefixLengthBySubMask(config.StaticIpConfig.SubnetMask);
                        String dns1 = mEtStaticDns1.getText().toString().trim();
                        String dns2 = mEtStaticDns2.getText().toString().trim();
                        // Only non-empty entries are added, in order, so the list holds zero, one
                        // or two servers; an empty DNS1 with DNS2 filled puts DNS2 at index 0.
                        config.StaticIpConfig.DNSServers = new ArrayList<String>();
                        if (!dns1.isEmpty()) {
                            config.StaticIpConfig.DNSServers.add(dns1);
                        }
                        if (!dns2.isEmpty()) {
                            config.StaticIpConfig.DNSServers.add(dns2);
                        }
                        break;
                }
                if(mCallback != null) mCallback.onConfirm(config, false, false);
                dismiss();
            }
        });

        mTvTabDhcp.setOnClickListener(this);
        mTvTabStatic.setOnClickListener(this);

        mIpConfigViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                int currentItem = mIpConfigViewPager.getCurrentItem();
                Log.d(TAG, "onPageSelected ,position:" + position + ",currentItem:" + currentItem + ",lastTab:" + mLastTabItem);
                // Clears both tabs so that exactly one is selected after the switch below.
                resetImgs();
                switch (currentItem) {
                    case 0:
                        mTvTabDhcp.setSelected(true);
                        // The DHCP page has nothing to validate, so confirm is enabled; the static
                        // page is revalidated with the "IP" tag, which never auto-fills.
                        mTvBtnConfirm.setEnabled(true);
                        break;
                    case 1:
                        mTvTabStatic.setSelected(true);
                        enableSubmitIfAppropriate("IP");
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Losing focus posts a validation tagged "IP_NOFOCUS", the only tag that allows an empty
        // mask and gateway to be filled in automatically.
        mEtStaticIpAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.v("ccc mStaticIpAddressEt hasFocus:"+hasFocus+" "+mEtStaticIpAddress.getText());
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

        mEtStaticIpAddress.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                // Each watcher posts a validation pass and sets the field's selected state to
                // match whether it holds any text.
                LogUtils.v("ccc 静态 IP:"+s);
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate("IP");
                    }
                });
                if (s.length() > 0) {
                    mEtStaticIpAddress.setSelected(true);
                }else {
                    mEtStaticIpAddress.setSelected(false);
                }
            }
        });

        mEtStaticGateway.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                LogUtils.v("ccc 静态 网关:"+s);
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate("gateway");
                    }
                });
                if (s.length() > 0) {
                    mEtStaticGateway.setSelected(true);
                }else {
                    mEtStaticGateway.setSelected(false);
                }
            }
        });

        mEtStaticSubnetMask.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                LogUtils.v("ccc 静态 子网掩码:"+s);
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate("mask");
                    }
                });
                if (s.length() > 0) {
                    mEtStaticSubnetMask.setSelected(true);
                }else {
                    mEtStaticSubnetMask.setSelected(false);
                }
            }
        });

        mEtStaticDns1.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate("DNS1");
                    }
                });
                if (s.length() > 0) {
                    mEtStaticDns1.setSelected(true);
                }else {
                    mEtStaticDns1.setSelected(false);
                }
            }
        });

        mEtStaticDns2.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate("DNS2");
                    }
                });
                if (s.length() > 0) {
                    mEtStaticDns2.setSelected(true);
                }else {
                    mEtStaticDns2.setSelected(false);
                }
            }
        });
    }

    /**
     * Does nothing when the view's layout params do not support margins; otherwise it applies all
     * four margins and requests a new layout.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public void SetEditable(boolean enable) {
    }

    /**
     * Chooses the page from IpAssignment and then fills only that page; any other assignment value
     * leaves the page and fields untouched. DNS fields take the first two list entries, and
     * missing entries become empty strings.
     */
    private void handle(NetworkDefines.tagIpConfig config) {
        if( config != null ) {
            if( config.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_DHCP ) {
                // Changing the page here runs the page-change listener from initEvents, which
                // updates tab selection and the confirm button.
                mIpConfigViewPager.setCurrentItem(0);
                if (config.DhcpInfo != null) {
                    String dns1 = "";
                    String dns2 = "";
                    mTvDhcpSubnetMask.setText(config.DhcpInfo.SubnetMask);
                    if (config.DhcpInfo.DNSServers != null) {
                        dns1 = config.DhcpInfo.DNSServers.size() > 0 ? config.DhcpInfo.DNSServers.get(0) : "";
                        dns2 = config.DhcpInfo.DNSServers.size() > 1 ? config.DhcpInfo.DNSServers.get(1) : "";
                    }
                    mTvDhcpDns1.setText(dns1);
                    mTvDhcpDns2.setText(dns2);
                    mTvDhcpIpAddress.setText(config.DhcpInfo.IpAddress);
                    mTvDhcpGateway.setText(config.DhcpInfo.Gateway);
                }
            } else if( config.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_STATIC ) {
                mIpConfigViewPager.setCurrentItem(1);
                if( config.StaticIpConfig != null ) {
                    String dns1 = "";
                    String dns2 = "";
                    if (config.StaticIpConfig.DNSServers != null) {
                        dns1 = config.StaticIpConfig.DNSServers.size() > 0 ? config.StaticIpConfig.DNSServers.get(0) : "";
                        dns2 = config.StaticIpConfig.DNSServers.size() > 1 ? config.StaticIpConfig.DNSServers.get(1) : "";
                    }

                    // Each setText fires a watcher that posts validation with a tag other than
                    // "IP_NOFOCUS", so a stored config with an empty mask or gateway leaves
                    // confirm disabled instead of being auto-filled.
                    mEtStaticIpAddress.setText(config.StaticIpConfig.IpAddress);
                    mEtStaticGateway.setText(config.StaticIpConfig.Gateway);
                    mEtStaticSubnetMask.setText(config.StaticIpConfig.SubnetMask);

                    mEtStaticDns1.setText(dns1);
                    mEtStaticDns2.setText(dns2);
                }
            }
        }
    }

    /**
     * The tag names what triggered the check; only "IP_NOFOCUS" changes how validation behaves.
     */
    void enableSubmitIfAppropriate(String who) {
        // Guards against calls made before initView has found the button.
        if( null == mTvBtnConfirm )
            return;
        mTvBtnConfirm.setEnabled(ipAndProxyFieldsAreValid(who));
    }

    private boolean ipAndProxyFieldsAreValid(String who) {
        LogUtils.v("ccc ipAndProxyFieldsAreValid who:"+who);
        // The form is valid on the DHCP page regardless of its contents; because of
        // short-circuiting, static fields are neither validated nor auto-filled while that page is
        // showing.
        return (mIpConfigViewPager.getCurrentItem() != 1) || validateIpConfigFields(who) == 0;
    }

    /**
     * Returns 0 when all fields pass, a string resource id for the first failing field (checked in
     * the order IP, mask, gateway, DNS1, DNS2), or -1 when the mask or gateway is empty and
     * auto-fill is not allowed. Any nonzero result disables confirm.
     */
    private int validateIpConfigFields(String who) {
        if (mEtStaticIpAddress == null) {
            return 0;
        }

        String ipAddr = mEtStaticIpAddress.getText().toString();
        if (TextUtils.isEmpty(ipAddr)) return R.string.wifi_ip_settings_invalid_ip_address;

        Inet4Address inetAddr = NetworkUtils.getIPv4Address(ipAddr);
        if (inetAddr == null) {
            return R.string.wifi_ip_settings_invalid_ip_address;
        }

        // -1 means the prefix length is not known yet.
        int networkPrefixLength = -1;
        String netmask = mEtStaticSubnetMask.getText().toString().trim();
        if (TextUtils.isEmpty(netmask)) {
            // Unless the IP field has just lost focus, an empty mask only marks the form
            // incomplete.
            if (!who.equals("IP_NOFOCUS")) {
                LogUtils.v("ccc 只有IP失去焦点,才能自动补全");
                return -1;
            }
            try {
                LogUtils.v("ccc 子网掩码为空,根据IP自动填入子网掩码 who:"+who);
                netmask = NetworkUtils.getSubMaskByIpAddr(ipAddr);
                // This setText fires the mask watcher, which posts another validation pass tagged
                // "mask" that checks the filled-in value.
                mEtStaticSubnetMask.setText(netmask);
                networkPrefixLength = NetworkUtils.getPrefixLengthBySubMask(netmask);
                LogUtils.v("ccc 根据IP和掩码长度生成新的LinkAddress IP地址, 将合法的IP填入结构体 who:"+who+",networkPrefixLength:"+networkPrefixLength);
            } catch (NumberFormatException e) {
                // A failed mask lookup leaves the prefix at -1 and falls through to the gateway
                // step.
                networkPrefixLength = -1;
            }
        }else {
            LogUtils.v("ccc 子网掩码不为空,判断其合法性 who:"+who+",networkPrefixLength:"+networkPrefixLength);

            if (!checkNetMaskValid(netmask)) {
                return R.string.wifi_ip_settings_invalid_submask;
            }else {
                if (mEtStaticSubnetMask.isFocused()) {
                    LogUtils.v("ccc 子网掩码正在被聚焦,校准光标");
                    // Keeps the caret at the end of the text while the user is typing in the mask
                    // field.
                    mEtStaticSubnetMask.setSelection(netmask.length());
                }
            }

            networkPrefixLength = NetworkUtils.getPrefixLengthBySubMask(netmask);
            LogUtils.v("ccc 1根据IP和掩码长度生成新的LinkAddress IP地址, 将合法的IP填入结构体 who:"+who);
        }

        String gateway = mEtStaticGateway.getText().toString();
        if (TextUtils.isEmpty(gateway)) {
            // An empty gateway follows the same rule: it is auto-filled only on IP focus loss and
            // otherwise just disables confirm.
            if (!who.equals("IP_NOFOCUS")) {
                LogUtils.v("ccc 只有IP失去焦点,才能自动补全");
                return -1;
            }
            try {
                //Extract a default gateway from IP address
                InetAddress gatewayAddr = NetworkUtils.getNetworkPart(inetAddr, networkPrefixLength);
                byte[] addr = gatewayAddr.getAddress();
                addr[addr.length - 1] = 1;
                mEtStaticGateway.setText(InetAddress.getByAddress(addr).getHostAddress());
            } catch (RuntimeException ee) {
                return R.string.wifi_ip_settings_invalid_gateway;
            } catch (UnknownHostException u) {
                return R.string.wifi_ip_settings_invalid_gateway;
            }
        }else {
            if (NetworkUtils.getIPv4Address(gateway) == null) {
                return R.string.wifi_ip_settings_invalid_gateway;
            }
            if (mEtStaticGateway.isFocused()) {
                LogUtils.v("ccc 网关正在被聚焦,校准光标");
                mEtStaticGateway.setSelection(gateway.length());
            }
        }

        // DNS servers are optional: an empty field passes, and a non-empty field must parse as
        // IPv4.
        if (mEtStaticDns1.length() > 0) {
            String dns = mEtStaticDns1.getText().toString();
            if (NetworkUtils.getIPv4Address(dns) == null) {
                return R.string.wifi_ip_settings_invalid_dns;
            }
            if (mEtStaticDns1.isFocused()) {
                LogUtils.v("ccc DNS1正在被聚焦,校准光标");
                mEtStaticDns1.setSelection(dns.length());
            }
        }

        if (mEtStaticDns2.length() > 0) {
            String dns = mEtStaticDns2.getText().toString();
            if (NetworkUtils.getIPv4Address(dns) == null) {
                return R.string.wifi_ip_settings_invalid_dns;
            }
            if (mEtStaticDns2.isFocused()) {
                LogUtils.v("ccc DNS2正在被聚焦,校准光标");
                mEtStaticDns2.setSelection(dns.length());
            }
        }
        return 0;
    }

    /**
     * Treats a mask as valid when NetworkUtils turns it into a prefix length from 0 to 32; for
     * example, a result of 24 passes and a result of -1 fails.
     */
    public static boolean checkNetMaskValid(String netmask) {
        boolean ret = true;
        int length = NetworkUtils.getPrefixLengthBySubMask(netmask);
        if (length >= 0 && length <= 32) {
            ret = true;
        }else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only switch the page; the page-change listener then updates the tab highlight
        // and the confirm button.
        switch (v.getId()) {
            case R.id.tvDHCPTab:
                mIpConfigViewPager.setCurrentItem(0);
                break;
            case R.id.tvStaticTab:
                mIpConfigViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Clears both tab highlights so onPageSelected can mark just the current one.
     */
    private void resetImgs() {
        mTvTabDhcp.setSelected(false);
        mTvTabStatic.setSelected(false);
    }

}
