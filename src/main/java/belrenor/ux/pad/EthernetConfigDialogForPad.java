/*
 * Shows a dialog for editing a static IPv4 setup: an IP address, a subnet mask, a gateway and two
 * DNS servers. The caller may pass a config with setStaticIpConfig and a callback with
 * setDialogCallback before showing it. onCreate builds the views and hooks a text watcher to each
 * field, and onStart copies the stored config into the fields. Every text change reruns
 * validateIpConfigFields. That method checks the fields and also rewrites them: it clears them
 * when the IP is bad, and it fills in a blank mask, gateway or DNS1. The confirm button is enabled
 * only while that check returns 0. Confirm builds a new config from the trimmed text, passes it to
 * the callback and dismisses the dialog.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.liba.NetworkUtils;
import belrenor.model.network.NetworkDefines;

public class EthernetConfigDialogForPad extends Dialog {

    private TextView mCancelTextButton;
    private TextView mConfirmTextButton;
    private EditText mIpAddressView;
    private EditText mGatewayView;
    private EditText mNetworkPrefixLengthView;
    private EditText mDns1View;
    private EditText mDns2View;
    /**
     * Config read by onStart to prefill the fields; confirm never writes back to it.
     */
    private NetworkDefines.tagStaticIpConfig mEthernetConfig;
    private EthernetViewCallBack mCallback;
    private Context mContext;
    private Handler mTextViewChangedHandler;

    /**
     * The callback may stay null; both button handlers check for null before calling it.
     */
    public void setDialogCallback(EthernetViewCallBack callback){
        this.mCallback = callback;
    }

    public EthernetConfigDialogForPad(Context context) {
        this(context, R.style.dialog_ios_style);
    }

    public EthernetConfigDialogForPad(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the dialog is shown, so any edits the user left are overwritten
        // with the stored config. DNSServers must be non-null whenever a config is set.
        if(mEthernetConfig!=null) {
            mIpAddressView.setText(mEthernetConfig.IpAddress);
            mGatewayView.setText(mEthernetConfig.Gateway);
            mNetworkPrefixLengthView.setText(mEthernetConfig.SubnetMask);
            // Only the first two DNS entries are shown; any further entries are ignored.
            int dnsSize = mEthernetConfig.DNSServers.size();
            if (dnsSize > 0) {
                mDns1View.setText(mEthernetConfig.DNSServers.get(0));
            }
            if (dnsSize > 1) {
                mDns2View.setText(mEthernetConfig.DNSServers.get(1));
            }
        }
        enableSubmitIfAppropriate("OnStart");//实现保持保存或取消的初始化状态
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    /**
     * Enables or disables the submit button based on the values of all of the
     * fields.
     */
    void enableSubmitIfAppropriate(String who) {
        // The button is null until initView has run, so calls made before onCreate do nothing.
        if(mConfirmTextButton==null)
            return;
        boolean enableSubmit = ipAndProxyFieldsAreValid(who);
        mConfirmTextButton.setEnabled(enableSubmit);
    }

    private boolean ipAndProxyFieldsAreValid(String who) {
        // A nonzero result is the string resource ID of the first error found; 0 means no error
        // was found.
        int result = validateIpConfigFields(who, mEthernetConfig);
        return result == 0;
    }

    private int validateIpConfigFields(String who, NetworkDefines.tagStaticIpConfig staticIpConfig) {
        LogUtils.v("zj validateIpConfigFields who:" + who);
        // Before initView the views do not exist, and the fields count as valid.
        if (mIpAddressView == null) {
            return 0;
        }

        int result = 0;
        String ipAddr = mIpAddressView.getText().toString().trim();

        String subMaskLengthStr = mNetworkPrefixLengthView.getText().toString().trim();
        // This stays -1 unless the mask is filled in or found valid below.
        int subMaskLength = -1;
        String gatewayStr = mGatewayView.getText().toString().trim();
        String dns1Str = mDns1View.getText().toString().trim();
        String dns2Str = mDns2View.getText().toString().trim();

        // An empty IP clears the other four fields. Each setText fires that field's watcher, which
        // runs this method again. The nested run also finds the IP empty, but the other fields are
        // now empty too, so nothing more is cleared and the chain stops.
        if (TextUtils.isEmpty(ipAddr)) {
            result = R.string.wifi_ip_settings_invalid_ip_address;
            if (!TextUtils.isEmpty(subMaskLengthStr)) {
                LogUtils.v("zj IP地址为空,那就清空子网掩码 who:" + who);

                mNetworkPrefixLengthView.setText("");
            }
            if (!TextUtils.isEmpty(gatewayStr)) {
                LogUtils.v("zj IP地址为空,那就清空网关 who:" + who);
                mGatewayView.setText("");
            }
            if (!TextUtils.isEmpty(dns1Str)) {
                LogUtils.v("zj IP地址为空,那就清空DNS1 who:" + who);
                mDns1View.setText("");
            }
            if (!TextUtils.isEmpty(dns2Str)) {
                LogUtils.v("zj IP地址为空,那就清空DNS2 who:" + who);
                mDns2View.setText("");
            }
        } else {
            // Same clearing as for an empty IP, but here the text could not be parsed as an IPv4
            // address.
            Inet4Address inet4Addr = NetworkUtils.getIPv4Address(ipAddr);
            if (inet4Addr == null) {
                result = R.string.wifi_ip_settings_invalid_ip_address;
                if (!TextUtils.isEmpty(subMaskLengthStr)) {
                    LogUtils.v("zj IP地址不合法,那就清空子网掩码 who:" + who);
                    mNetworkPrefixLengthView.setText("");
                }
                if (!TextUtils.isEmpty(gatewayStr)) {
                    LogUtils.v("zj IP地址不合法,那就清空网关 who:" + who);
                    mGatewayView.setText("");
                }
                if (!TextUtils.isEmpty(dns1Str)) {
                    LogUtils.v("zj IP地址不合法,那就清空DNS1 who:" + who);
                    mDns1View.setText("");
                }
                if (!TextUtils.isEmpty(dns2Str)) {
                    LogUtils.v("zj IP地址不合法,那就清空DNS2 who:" + who);
                    mDns2View.setText("");
                }
            } else {
                // A blank mask is derived from the IP and written into the field. That setText
                // re-enters this method through the mask watcher before the prefix length below is
                // computed. A NumberFormatException while deriving it leaves the length at -1.
                if (TextUtils.isEmpty(subMaskLengthStr)) {
                    try {
                        LogUtils.v("zj 子网掩码为空,根据IP自动填入子网掩码 who:" + who);
                        subMaskLengthStr = NetworkUtils.getSubMaskByIpAddr(ipAddr);
                        mNetworkPrefixLengthView.setText(subMaskLengthStr);
                        subMaskLength = NetworkUtils.getPrefixLengthBySubMask(subMaskLengthStr);
                    } catch (NumberFormatException e) {
                        subMaskLength = -1;
                    }
                } else {
                    LogUtils.v("zj 子网掩码不为空,判断其合法性 who:" + who);
                    // A filled-in mask that fails the check returns at once, so the gateway and
                    // DNS fields are not checked in that pass.
                    boolean isNetMaskValid = NetworkUtils.checkNetMaskValid(subMaskLengthStr);
                    if (!isNetMaskValid) {
                        return R.string.wifi_ip_settings_invalid_submask;
                    }
                    subMaskLength = NetworkUtils.getPrefixLengthBySubMask(subMaskLengthStr);
                }

                if (TextUtils.isEmpty(gatewayStr)) {
                    try {
                        LogUtils.v("zj 网关为空,根据IP和掩码长度生成默认网关 who:" + who);
                        InetAddress networkPart = NetworkUtils.getNetworkPart(inet4Addr, subMaskLength);
                        byte[] addr = networkPart.getAddress();
                        // Only the last byte is set, whatever the prefix length is.
                        addr[addr.length - 1] = 1;
                        String defaultGW;
                        defaultGW = InetAddress.getByAddress(addr).getHostAddress();
                        mGatewayView.setText(defaultGW);
                    } catch (RuntimeException ee) {
                    } catch (UnknownHostException e1) {
                    }
                } else {
                    LogUtils.v("zj 网关不为空,判断网关是否合法 who:" + who);
                    Inet4Address gatewayAddr = NetworkUtils.getIPv4Address(gatewayStr);
                    if (gatewayAddr == null) {
                        return R.string.wifi_ip_settings_invalid_gateway;
                    }
                }

                // A blank DNS1 is filled with the text of the dns_server_1_hint resource. Writing
                // it fires the DNS1 watcher, so the new value is checked in a nested run.
                if (TextUtils.isEmpty(dns1Str)) {
                    LogUtils.v("zj DNS1为空,填入默认的DNS1 who:" + who);
                    mDns1View.setText(mContext.getString(R.string.dns_server_1_hint));
                } else {
                    LogUtils.v("zj DNS1不为空,判断DNS1是否合法 who:" + who);
                    Inet4Address dns1Addr = NetworkUtils.getIPv4Address(dns1Str);
                    if (dns1Addr == null) {
                        return R.string.wifi_ip_settings_invalid_dns;
                    }
                }

                // DNS2 is optional and is checked only when its field holds text.
                if (mDns2View.length() > 0) {
                    LogUtils.v("zj DNS2不为空,判断DNS2是否合法 who:" + who);
                    Inet4Address dns2Addr = NetworkUtils.getIPv4Address(dns2Str);
                    if (dns2Addr == null) {
                        return R.string.wifi_ip_settings_invalid_dns;
                    }
                }
            }
        }

        // Reaching here with a valid IP means the mask, gateway and DNS checks all passed, and the
        // result is still 0.
        return result;
    }

    /**
     * Stores the reference as given. It must be set before the dialog starts for onStart to
     * prefill the fields.
     */
    public void setStaticIpConfig(NetworkDefines.tagStaticIpConfig staticIpConfig) {
        mEthernetConfig = staticIpConfig;
    }

    /**
     * Must run before any other method that touches the view fields; onCreate calls it first.
     */
    public void initView() {
        setContentView(R.layout.dialog_ethernet_config);
        mIpAddressView = (EditText) findViewById(R.id.editText_ip);
        mGatewayView = (EditText) findViewById(R.id.editText_gateway);
        mNetworkPrefixLengthView = (EditText) findViewById(R.id.editText_subnet_mask_lenght);
        mDns1View = (EditText) findViewById(R.id.editText_dns1);
        mDns2View = (EditText) findViewById(R.id.editText_dns2);
        mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
        mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);
        // Each watcher reruns the full validation. The label it carries only shows up in the log
        // lines.
        mIpAddressView.addTextChangedListener(new IPTextWatcher(true,"IP"));
        mGatewayView.addTextChangedListener(new IPTextWatcher(false,"Gateway"));
        mDns1View.addTextChangedListener(new IPTextWatcher(false,"Dns1"));
        mDns2View.addTextChangedListener(new IPTextWatcher(false,"Dns2"));
        mNetworkPrefixLengthView.addTextChangedListener(new IPTextWatcher(false,"Subnetmask"));
        // Cancel notifies the callback, if one is set, and then dismisses the dialog.
        mCancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallback!=null) {
                    mCallback.cancle();
                }
                EthernetConfigDialogForPad.this.dismiss();
            }
        });
        mConfirmTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the trimmed field text without validating again; it relies on the button
                // being enabled only while validation returns 0.
                String ipAddr = mIpAddressView.getText().toString().trim();
                String subMaskStr = mNetworkPrefixLengthView.getText().toString().trim();
                String gatewayStr = mGatewayView.getText().toString().trim();
                String dns1 = mDns1View.getText().toString().trim();
                String dns2 = mDns2View.getText().toString().trim();

                NetworkDefines.tagStaticIpConfig newConfig = new NetworkDefines.tagStaticIpConfig();
                newConfig.IpAddress = ipAddr;
                newConfig.SubnetMask = subMaskStr;
                newConfig.Gateway = gatewayStr;

                // Guards whether or not the tagStaticIpConfig constructor already creates the
                // list.
                if(newConfig.DNSServers == null)
                    newConfig.DNSServers = new ArrayList<>();
                // Empty entries are skipped, so the list holds 0 to 2 servers. If DNS1 is empty
                // and DNS2 is set, DNS2 ends up at index 0.
                if(dns1 != null && !dns1.isEmpty())
                    newConfig.DNSServers.add(dns1);
                if(dns2 != null && !dns2.isEmpty())
                    newConfig.DNSServers.add(dns2);
                if(mCallback!=null) {
                    mCallback.confirm(newConfig);
                }
                EthernetConfigDialogForPad.this.dismiss();
            }
        });
    }

    /**
     * Requires the IP, gateway, DNS1 and mask to each be dotted-quad text; an empty DNS2 is
     * accepted and a filled one must also be dotted-quad. A NumberFormatException is caught only
     * around the mask check.
     */
    private boolean isConfirmEnable(){
        //IP不合法直接返回
        if(!isString2IPLegal(mIpAddressView.getText().toString())){
            return false;
        }
        //网关不合法直接返回
        if(!isString2IPLegal(mGatewayView.getText().toString())){
            return false;
        }
        //DNS1不合法直接返回
        if(!isString2IPLegal(mDns1View.getText().toString())){
            return false;
        }
        //子网掩码不合法
        try {
            String mask = mNetworkPrefixLengthView.getText().toString();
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
        if("".equals(mDns2View.getText().toString())){
            return true;
        }else{
            if(!isString2IPLegal(mDns2View.getText().toString())){
                return false;
            }
        }

        return true;
    }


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
            int num = Integer.parseInt(nums[i]);
            if(num > 255 || num <0){
                return false;
            }

        }
        return true;
    }


    // EditText文本变化监听器定义
    class IPTextWatcher implements  TextWatcher{
        private boolean isIP;
        private String detail;
        // 构造函数
        public IPTextWatcher(boolean isIp,String detail) {
            this.isIP = isIp;
            this.detail = detail;
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // onTextChanged also fires for text set in code, which is why setText calls inside
            // validation run validation again.
            enableSubmitIfAppropriate(detail);
        }
    }

    /**
     * This interface defines the transition method which communicates the change
     * to callers when complete.
     */
    public interface EthernetViewCallBack {
        /**
         * 视图正确后确定按钮返回
         *
         * @param staticIpConfig
         */
        public void confirm(NetworkDefines.tagStaticIpConfig staticIpConfig);

        /**
         * 取消
         */
        public void cancle();
    }
}
