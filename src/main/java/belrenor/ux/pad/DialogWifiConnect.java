/*
 * Shows a Wi-Fi connect dialog that collects a password and either a DHCP or a static IPv4 setup,
 * then hands the values to a DialogCallback. InitView, run from onCreate, binds the views and adds
 * text watchers, focus listeners and click listeners that all lead to updateConfirmButtonState.
 * That method enables Confirm only while the password has at least 8 characters and, in static
 * mode, isStaticConfigValid passes. The DHCP/static choice is stored as the selected state of the
 * two image views. The click listeners, isStaticConfigValid and the Confirm handler all read that
 * state.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.NetworkUtils;
import belrenor.ux.TextWatcherAdapter;

public class DialogWifiConnect extends Dialog {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    //UI variable
    private TextView mWifiNameTv;
    private EditText mPasswordEt;
    private TextView mConfirmTextButton;
    private TextView mCancelTextButton;

    private Handler mTextViewChangedHandler;

    private String mWifiName;

    private ImageView mDhcpImageView;
    private ImageView mStaticImageView;
    private TextView mDhcpTextView;
    private TextView mStaticTextView;
    private EditText mStaticIpAddressView;
    private EditText mStaticGatewayView;
    private EditText mStaticSubNetMask;
    private EditText mStaticDns1View;
    private EditText mStaticDns2View;

    /**
     * Receives the result: for DHCP, onConfirm gets null for every static value; for static, it
     * gets trimmed strings, with DNS1 given a fixed fallback when left empty.
     */
    public interface DialogCallback {
        void onConfirm(String password, boolean isDhcp, String staticIp, String gateway, String subNetMask, String dnsOne, String dnsTwo);

        void onCancel();
    }

    private DialogCallback mCallback;

    public void setDialogCallback(DialogCallback c) {
        this.mCallback = c;
    }

    private int tagOtherEvent = -1;

    private int tagIpEdidFocus = 0;
    private int tagSubmaskEdidFocus = 1;
    private int tagGatewayEdidFocus = 2;
    private int tagDnsOneEdidFocus = 3;
    private int tagDnsTwoEdidFocus = 4;

    public DialogWifiConnect(Context context) {
        this(context, 0);
    }

    /**
     * Only this constructor and the one-argument form, which delegates here, store the context and
     * the inflater; theme 0 lets Dialog pick the context's default dialog theme.
     */
    public DialogWifiConnect(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public DialogWifiConnect(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // On first show, super.show() runs onCreate and then onStart before returning, so the
        // views built by InitView exist when reset() runs, and reset's values replace what onStart
        // set.
        super.show();
        reset();
    }

    /**
     * Puts the form back into DHCP mode with every field empty; each setText fires that field's
     * watcher, so Confirm is re-checked along the way and ends disabled because the password is
     * empty.
     */
    public void reset() {
        mDhcpImageView.setSelected(true);
        mStaticImageView.setSelected(false);
        setStaticViewStatus(false);
        mPasswordEt.setText("");
        mStaticIpAddressView.setText("");
        mStaticGatewayView.setText("");
        mStaticSubNetMask.setText("");
        mStaticDns1View.setText("");
        mStaticDns2View.setText("");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitView();
    }

    /**
     * Runs on every show: the network name is updated only when one was set, so a null name keeps
     * the old title; clearing the password fires its watcher before Confirm is disabled
     * explicitly.
     */
    protected void onStart() {
        super.onStart();

        if (null != mWifiName) {
            mWifiNameTv.setText(mWifiName);
        }
        mPasswordEt.setText(null);
        this.mConfirmTextButton.setEnabled(false);
    }

    protected void onStop() {
        super.onStop();
    }

    public void setWifiName(String wifiName) {
        this.mWifiName = wifiName;
    }

    /**
     * Shows or hides the five static-settings rows tr0 to tr4 together; GONE, unlike INVISIBLE,
     * frees their space. The rows are looked up on each call, so this works only after
     * setContentView in InitView.
     */
    private void setStaticViewStatus(boolean visible) {
        final View tr0 = findViewById(R.id.tr0);
        final View tr1 = findViewById(R.id.tr1);
        final View tr2 = findViewById(R.id.tr2);
        final View tr3 = findViewById(R.id.tr3);
        final View tr4 = findViewById(R.id.tr4);
        int vis = visible ? View.VISIBLE : View.GONE;
        tr0.setVisibility(vis);
        tr1.setVisibility(vis);
        tr2.setVisibility(vis);
        tr3.setVisibility(vis);
        tr4.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * True when validateIpConfigFields returns 0, meaning it found no error message resource to
     * report.
     */
    private boolean ipAndProxyFieldsAreValid(int filedId) {
        int status = validateIpConfigFields(filedId);
        return status == 0;
    }

    /**
     * Another way to gate Confirm, using the looser validateIpConfigFields, which allows an empty
     * mask and gateway and checks the IP fields whatever the mode; it returns early while the
     * button is not yet bound.
     */
    void enableSubmitIfAppropriate(int fieldId) {

        if (null == this.mConfirmTextButton) {
            return;
        }
        boolean enable = false;
        enable = ipAndProxyFieldsAreValid(fieldId) &&
                mPasswordEt.getText().toString().length()>= 8;
        this.mConfirmTextButton.setEnabled(enable);
    }

    /**
     * Checks IP, mask, gateway, DNS1 and DNS2 in that order and returns the string resource of the
     * first failure, or 0 when all pass or the views are not bound yet. The IP must be present and
     * parse as IPv4; every other field is checked only when non-empty. For example, an empty IP
     * returns wifi_ip_settings_invalid_ip_address no matter what the other fields hold.
     */
    private int validateIpConfigFields(int fieldId) {
        if (null == this.mStaticIpAddressView) {
            return 0;
        }
        int result = 0;

        String ipAddr = mStaticIpAddressView.getText().toString();
        if (TextUtils.isEmpty(ipAddr)) {
            result = R.string.wifi_ip_settings_invalid_ip_address;
            return result;
        }
        Inet4Address inetAddr = NetworkUtils.getIPv4Address(ipAddr);
        if (inetAddr == null) {
            result = R.string.wifi_ip_settings_invalid_ip_address;
            return result;
        }
        String netMaskText = mStaticSubNetMask.getText().toString().trim();
        if (!TextUtils.isEmpty(netMaskText) && !NetworkUtils.checkNetMaskValid(netMaskText)) {
            result = R.string.wifi_ip_settings_invalid_submask;
            return result;

        }

        String gateway = mStaticGatewayView.getText().toString();
        if (!TextUtils.isEmpty(gateway)) {
            inetAddr = NetworkUtils.getIPv4Address(gateway);
            if (inetAddr == null) {
                result = R.string.wifi_ip_settings_invalid_gateway;
                return result;
            }
        }

        String dns = mStaticDns1View.getText().toString();
        if (!TextUtils.isEmpty(dns)) {
            inetAddr = NetworkUtils.getIPv4Address(dns);
            if (inetAddr == null) {
                result = R.string.wifi_ip_settings_invalid_dns;
                return result;
            }
        }
        // DNS2 is the last check, so setting result without returning early still ends up
        // returning its error.
        if (mStaticDns2View.length() > 0) {
            dns = mStaticDns2View.getText().toString();
            inetAddr = NetworkUtils.getIPv4Address(dns);
            if (inetAddr == null) {
                result = R.string.wifi_ip_settings_invalid_dns;
            }
        }

        return result;
    }

    private void autoFillIpConfig() {
        if (null == this.mStaticIpAddressView) {
            return;
        }

        String ipAddr = mStaticIpAddressView.getText().toString();
        if (TextUtils.isEmpty(ipAddr)) {
            return;
        }
        Inet4Address inetAddr = NetworkUtils.getIPv4Address(ipAddr);
        if (inetAddr == null) {
            return;
        }
        String netMaskText = mStaticSubNetMask.getText().toString().trim();
        if (TextUtils.isEmpty(netMaskText)) {
            mStaticSubNetMask.setText("255.255.255.0");
            // Moves the cursor to the end so that further typing appends to the filled text.
            mStaticSubNetMask.setSelection(mStaticSubNetMask.getText().length());
        }
        String gateway = mStaticGatewayView.getText().toString();
        if (TextUtils.isEmpty(gateway)) {
            netMaskText = mStaticSubNetMask.getText().toString().trim();
            int netPart = NetworkUtils.getPrefixLengthBySubMask(netMaskText);
            // A prefix length of zero or less leaves the gateway empty.
            if (netPart > 0) {
                // An exception from getNetworkPart or getByAddress is caught below and ignored,
                // which leaves the gateway empty.
                try {
                    // Default gateway: first host (.1) of the network part
                    InetAddress netPartAddr = NetworkUtils.getNetworkPart(inetAddr, netPart);
                    byte[] addr = netPartAddr.getAddress();
                    addr[addr.length - 1] = 1;
                    mStaticGatewayView.setText(InetAddress.getByAddress(addr).getHostAddress());
                    mStaticGatewayView.setSelection(mStaticGatewayView.getText().length());
                } catch (RuntimeException ee) {
                } catch (UnknownHostException u) {
                }
            }
        }
    }

    /**
     * Counts the untrimmed text, so spaces count toward the 8-character minimum.
     */
    private boolean isPasswordValid() {
        return mPasswordEt.getText().toString().length() >= 8;
    }

    /**
     * Always true in DHCP mode. In static mode it is stricter than validateIpConfigFields: IP,
     * mask and gateway must all be present and valid. DNS1 and DNS2 are optional, but each must
     * parse after trimming when present.
     */
    private boolean isStaticConfigValid() {
        if (!mDhcpImageView.isSelected()) {
            String ipAddr = mStaticIpAddressView.getText().toString();
            if (TextUtils.isEmpty(ipAddr)) {
                return false;
            }
            Inet4Address inetAddr = NetworkUtils.getIPv4Address(ipAddr);
            if (inetAddr == null) {
                return false;
            }

            String netMaskText = mStaticSubNetMask.getText().toString().trim();
            if (TextUtils.isEmpty(netMaskText)) {
                return false;
            }

            if (!NetworkUtils.checkNetMaskValid(netMaskText)) {
                return false;
            }

            String gateway = mStaticGatewayView.getText().toString();
            if (TextUtils.isEmpty(gateway)) {
                return false;
            }
            inetAddr = NetworkUtils.getIPv4Address(gateway);
            if (inetAddr == null) {
                return false;
            }

            String dns1 = mStaticDns1View.getText().toString().trim();
            if (!TextUtils.isEmpty(dns1) && NetworkUtils.getIPv4Address(dns1) == null) {
                return false;
            }
            String dns2 = mStaticDns2View.getText().toString().trim();
            if (!TextUtils.isEmpty(dns2) && NetworkUtils.getIPv4Address(dns2) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The one gate every watcher and listener calls; it reads the views without null checks, and
     * its callers are listeners added in InitView after the views are bound.
     */
    void updateConfirmButtonState() {
        this.mConfirmTextButton.setEnabled(isPasswordValid() && isStaticConfigValid());
    }

    /**
     * Called once from onCreate; setContentView must come before every findViewById here and in
     * setStaticViewStatus.
     */
    private void InitView() {
        this.setContentView(R.layout.dialog_wifi_connect);

        mTextViewChangedHandler = new Handler();
        mWifiNameTv = (TextView) this.findViewById(R.id.textView_network_name);
        mPasswordEt = (EditText) this.findViewById(R.id.editText_input_password);
        mCancelTextButton = (TextView) this.findViewById(R.id.textView_cancle);
        mConfirmTextButton = (TextView) this.findViewById(R.id.textView_confirm);

        mDhcpImageView = (ImageView) this.findViewById(R.id.dhcp_imageview);
        mStaticImageView = (ImageView) this.findViewById(R.id.static_imageview);
        mDhcpTextView = (TextView) this.findViewById(R.id.dhcp_textview);
        mStaticTextView = (TextView) this.findViewById(R.id.static_textview);
        mStaticIpAddressView = (EditText) this.findViewById(R.id.wifi_eth_ip_address_et);

        mStaticGatewayView = (EditText) this.findViewById(R.id.wifi_eth_gateway_et);
        mStaticSubNetMask = (EditText) this.findViewById(R.id.wifi_eth_network_prefix_length_et);
        mStaticDns1View = (EditText) this.findViewById(R.id.wifi_eth_dns1_et);
        mStaticDns2View = (EditText) this.findViewById(R.id.wifi_eth_dns2_et);

        mConfirmTextButton.setText(R.string.connect);

        // Only losing focus on the IP field triggers the auto-fill, so defaults appear when the
        // user moves on rather than while typing; the fill's setText calls also fire the mask and
        // gateway watchers.
        mStaticIpAddressView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    autoFillIpConfig();
                    updateConfirmButtonState();
                }

            }

        });

        // Mask, gateway and DNS1 re-check Confirm on both gaining and losing focus; DNS2 has no
        // focus listener and relies on its text watcher.
        mStaticSubNetMask.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                updateConfirmButtonState();
            }
        });

        mStaticGatewayView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                updateConfirmButtonState();
            }
        });

        mStaticDns1View.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                updateConfirmButtonState();
            }
        });

        // Marks the field selected while it holds text and re-checks Confirm after every edit,
        // including the clears made in reset and onStart.
        mPasswordEt.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    mPasswordEt.setSelected(true);
                } else {
                    mPasswordEt.setSelected(false);
                }
                updateConfirmButtonState();
            }
        });

        // The same pattern is repeated for each static field below: selected while non-empty, then
        // Confirm is re-checked.
        mStaticIpAddressView.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    mStaticIpAddressView.setSelected(true);
                } else {
                    mStaticIpAddressView.setSelected(false);

                }
                updateConfirmButtonState();

            }
        });

        mStaticGatewayView.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    mStaticGatewayView.setSelected(true);
                } else {
                    mStaticGatewayView.setSelected(false);

                }
                updateConfirmButtonState();

            }
        });

        mStaticSubNetMask.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    mStaticSubNetMask.setSelected(true);
                } else {
                    mStaticSubNetMask.setSelected(false);

                }
                updateConfirmButtonState();
            }
        });

        // This watcher re-evaluates Confirm, since a non-empty DNS1 must be a valid address.
        mStaticDns1View.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    mStaticDns1View.setSelected(true);
                } else {
                    mStaticDns1View.setSelected(false);

                }
                updateConfirmButtonState();
            }
        });

        mStaticDns2View.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    mStaticDns2View.setSelected(true);
                } else {
                    mStaticDns2View.setSelected(false);

                }
                updateConfirmButtonState();
            }
        });

        // The dialog starts in DHCP mode with the static rows hidden; reset() sets this again on
        // every show.
        mDhcpImageView.setSelected(true);
        setStaticViewStatus(false);

        // Shared by the DHCP icon and label; it acts only when DHCP is not already selected, so
        // repeated clicks do nothing, and it keeps the two image views' selected states mutually
        // exclusive.
        View.OnClickListener dhcpOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mDhcpImageView.isSelected()) {
                    mDhcpImageView.setSelected(true);
                    mStaticImageView.setSelected(false);
                    setStaticViewStatus(false);
                    updateConfirmButtonState();
                }
            }
        };

        mDhcpImageView.setOnClickListener(dhcpOnClickListener);
        mDhcpTextView.setOnClickListener(dhcpOnClickListener);

        // Switching to static mode shows the rows and re-checks Confirm, which then stays on only
        // if the static fields already pass isStaticConfigValid.
        View.OnClickListener staticOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mStaticImageView.isSelected()) {
                    mStaticImageView.setSelected(true);
                    mDhcpImageView.setSelected(false);
                    setStaticViewStatus(true);
                    updateConfirmButtonState();
                }
            }

        };

        mStaticImageView.setOnClickListener(staticOnClickListener);
        mStaticTextView.setOnClickListener(staticOnClickListener);

        // Dismisses before notifying, so the callback runs with the dialog already closed; with no
        // callback the click only dismisses.
        mCancelTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mCallback) {
                    mCallback.onCancel();
                }
            }
        });

        mConfirmTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mCallback) {
                    if(mDhcpImageView.isSelected()){
                        mCallback.onConfirm(mPasswordEt.getText().toString(), true, null, null, null, null, null);
                    }else{
                        String ipAddr = mStaticIpAddressView.getText().toString().trim();

                        String gateway = mStaticGatewayView.getText().toString().trim();

                        String subMask = mStaticSubNetMask.getText().toString().trim();

                        String staticDns1  = mStaticDns1View.getText().toString().trim();
                        if (TextUtils.isEmpty(staticDns1)) {
                            staticDns1 = "8.8.8.8";
                        }
                        String staticDns2 = mStaticDns2View.getText().toString().trim();
                        mCallback.onConfirm(mPasswordEt.getText().toString(), false, ipAddr, gateway,
                                subMask, staticDns1, staticDns2);
                    }
                }
            }
        });
    }

}
