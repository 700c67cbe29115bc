/*
 * Collects a static IPv4 setup (address, gateway, subnet mask and two DNS servers) in an inflated
 * form and hands the result to an EthernetViewCallBack. setupViewGroup inflates the layout and
 * prefills it from the config given to the constructor. setupUiEvents uses the views found there:
 * it attaches one text watcher per field and the Cancel and Confirm handlers. Every edit re-runs
 * isConfirmEnable to switch Confirm's clickability, and a legal IP also fills in gateway, mask and
 * DNS defaults. Confirm builds a fresh config object from the field texts rather than changing the
 * one passed in.
 */
package belrenor.ux.fragment;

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
import belrenor.model.network.NetworkDefines;
import belrenor.ux.form.BaseFragment;

public class EthernetConfigFragment extends BaseFragment {

    private TextView tvCancel;
    private TextView tvConfirm;
    private EditText etIP;
    private EditText etGateway;
    private EditText etSubnetMaskLen;
    private EditText etDNS1, etDNS2;
    /**
     * Only read, to prefill the form. When it is non-null its DNSServers list must be non-null
     * too, because its size is taken without a check.
     */
    private NetworkDefines.tagStaticIpConfig EthernetConfig;

    private EthernetViewCallBack callback;

    /**
     * config may be null, which leaves the form empty; callback receives both the Confirm and the
     * Cancel events.
     */
    public EthernetConfigFragment(Activity a, NetworkDefines.tagStaticIpConfig config, EthernetViewCallBack callback) {
        EthernetConfig = config;
        this.callback = callback;
    }

    public EthernetConfigFragment(Activity a) {
        
    }

    /**
     * Receives the form's outcome: confirm gets a newly built config, and cancle is called with no
     * data.
     */
    public static interface EthernetViewCallBack {
        public void confirm(NetworkDefines.tagStaticIpConfig config);

        public void cancle();
    }

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.frm_ethernet_config, null);
        tvCancel = (TextView) mView.findViewById(R.id.textView_cancle);
        tvConfirm = (TextView) mView.findViewById(R.id.textView_confirm);
        etIP = (EditText) mView.findViewById(R.id.editText_ip);
        etGateway = (EditText) mView.findViewById(R.id.editText_gateway);
        etSubnetMaskLen = (EditText) mView.findViewById(R.id.editText_subnet_mask_lenght);
        etDNS1 = (EditText) mView.findViewById(R.id.editText_dns1);
        etDNS2 = (EditText) mView.findViewById(R.id.editText_dns2);
        if (null != EthernetConfig) {
            etIP.setText(EthernetConfig.IpAddress);
            etGateway.setText(EthernetConfig.Gateway);
            etSubnetMaskLen.setText(EthernetConfig.SubnetMask);
            // Only the first two DNS entries have fields, so extra entries are not shown, and a
            // list of one fills only DNS 1.
            int dnsSize = EthernetConfig.DNSServers.size();
            if (dnsSize > 0) {
                etDNS1.setText(EthernetConfig.DNSServers.get(0));
            }
            if (dnsSize > 1) {
                etDNS2.setText(EthernetConfig.DNSServers.get(1));
            }
            tvConfirm.setClickable(true);
        }
    }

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
    public void setupUiEvents() {
        // Only the IP field's watcher is built with isIP true, so only IP edits trigger the
        // auto-fill of gateway, mask and DNS. Every watcher re-checks the Confirm state.
        etIP.addTextChangedListener(new IPTextWatcher(true));
        etGateway.addTextChangedListener(new IPTextWatcher(false));
        etDNS1.addTextChangedListener(new IPTextWatcher(false));
        etDNS2.addTextChangedListener(new IPTextWatcher(false));
        etSubnetMaskLen.addTextChangedListener(new IPTextWatcher(false));
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.cancle();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new config is built on each click. An empty mask field leaves SubnetMask
                // unset, and blank DNS fields are skipped, so a blank DNS 2 yields a one-entry
                // list.
                NetworkDefines.tagStaticIpConfig config = new NetworkDefines.tagStaticIpConfig();
                config.DNSServers = new ArrayList<String>();
                config.IpAddress = etIP.getText().toString();
                config.Gateway = etGateway.getText().toString();
                if (!etSubnetMaskLen.getText().toString().equals("")) {
                    config.SubnetMask = etSubnetMaskLen.getText().toString();
                }
                if (!etDNS1.getText().toString().equals("")) {
                    config.DNSServers.add(etDNS1.getText().toString());
                }
                if (!etDNS2.getText().toString().equals("")) {
                    config.DNSServers.add(etDNS2.getText().toString());
                }
                callback.confirm(config);
            }
        });
        // setOnClickListener makes a view clickable, so Confirm is switched back off here. It
        // stays off until a text change makes isConfirmEnable return true.
        tvConfirm.setClickable(false);

        // mFocus codes are 1 for IP, 2 for mask, 3 for DNS 1 and 4 for gateway; any other value,
        // including the default 0, requests no focus. setFocus only has an effect if it is called
        // before this method runs.
        if (mFocus == 1) {
            etIP.requestFocus();
        }
        if (mFocus == 4) {
            etGateway.requestFocus();
        }
        if (mFocus == 2) {
            etSubnetMaskLen.requestFocus();
        }
        if (mFocus == 3) {
            etDNS1.requestFocus();
        }

    }

    /**
     * Watches one field; the flag marks the IP field, whose watcher also fills the dependent
     * fields.
     */
    class IPTextWatcher implements TextWatcher {
        private boolean isIP = false;

        public IPTextWatcher( boolean isIP) {
            this.isIP = isIP;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clickability is recomputed from all fields, not just this one. It therefore also
            // follows the setText calls below, because those fire the other fields' watchers.
            if (isConfirmEnable()) {
                tvConfirm.setClickable(true);
            } else {
                tvConfirm.setClickable(false);
            }
            if (isIP) {
                String ipstr = etIP.getText().toString();
                Log.w("AAAA", "    IP " + ipstr);
                if (isString2IPLegal(ipstr)) {
                    String[] child = ipstr.split("\\.");
                    String gatway = child[0] + "." + child[1] + "." + child[2] + "." + "1"; // 默认网关为ip地址的第四位改为1
                    if ("".equals(etGateway.getText().toString())
                            || !gatway.equals(etGateway.getText().toString())) {
                        etGateway.setText(gatway);
                    }

                    // The mask and DNS 1 get defaults only when they are empty, so values the user
                    // already typed are kept.
                    if ("".equals(etSubnetMaskLen.getText().toString())) {
                        etSubnetMaskLen.setText("255.255.255.0");
                    }

                    if ("".equals(etDNS1.getText().toString())) {
                        etDNS1.setText("8.8.8.8");
                    }
                }

            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private boolean isConfirmEnable() {
        if (!isString2IPLegal(etIP.getText().toString())) {
            return false;
        }

        if (!isString2IPLegal(etGateway.getText().toString())) {
            return false;
        }

        if (!isString2IPLegal(etDNS1.getText().toString())) {
            return false;
        }

        try {
            String lenBitsStr = etSubnetMaskLen.getText().toString();
            if ("".equals(lenBitsStr)) {
                return false;
            }
            if (!isString2IPLegal(lenBitsStr)) {
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

        if ("".equals(etDNS2.getText().toString())) {

        } else {
            if (!isString2IPLegal(etDNS2.getText().toString())) {
                return false;
            }
        }

        return true;
    }

    private boolean isString2IPLegal(String ps) {
        if (ps.length() < 7)
            return false;
        String[] split = ps.split("\\.");
        if (split.length != 4)
            return false;
        for (int i = 0; i < 4; i++) {
            if (split[i].isEmpty())
                return false;
            int num;
            try {
                num = Integer.parseInt(split[i]);
            } catch (NumberFormatException e) {
                return false;
            }
            if (num > 255 || num < 0) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * Which field gets focus when setupUiEvents runs; it is read only there.
     */
    private int mFocus = 0;
    public void setFocus(int focus){
        mFocus  = focus;
    }

    @Override
    public void onServiceConnected(Service service) {

    }

    @Override
    public void onServiceDisconnecting() {
        
    }

}
