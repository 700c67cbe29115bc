/*
 * Dialog for editing a local DHCP setup: the device IP, the subnet mask, and a start and end host
 * number for the address pool. onStart fills the fields from the config given to setDhcpConfig,
 * and onStop clears them and disables confirm again. Each text change, and the IP field losing
 * focus, posts a check to a Handler. That check enables confirm only when the IP parses as IPv4,
 * the mask is valid, and the host range is in order within 1..254. Confirm hands a new config
 * built from the trimmed texts to the DialogCallback, cancel only notifies it, and both then
 * dismiss the dialog.
 */
package belrenor.ux.fragment.setting.network;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.net.InetAddress;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.liba.NetworkUtils;
import belrenor.model.network.NetworkDefines;
import belrenor.ux.TextWatcherAdapter;

public class SettingNetworkDHCPCofigDialog extends Dialog {

    public static final int INVALID_NETWORK_ID = -1;
    private Context mContext;
    private TextView mTvBtnCancel;
    private TextView mTvBtnConfirm;
    private EditText mEtLocalIP;
    private TextView mTvIpNetworkNumber;
    /**
     * Created in initView on the thread that runs onCreate, and used to defer validation until the
     * current text or focus callback has returned.
     */
    private Handler mTextViewChangedHandler;
    private EditText mEtIpHostNumberStart;
    private EditText mEtIpHostNumberEnd;
    private EditText mEtSubnetMask;
    private DialogCallback mCallback;
    private LayoutInflater mLayoutInflater;
    /**
     * Read only in onStart, so it must be set before the dialog is shown for the fields to be
     * filled; null leaves them empty.
     */
    private NetworkDefines.tagLocalDHCPConfig mDHCPConfig;

    public interface DialogCallback{
        void onConfirm(NetworkDefines.tagLocalDHCPConfig DHCPConfig);
        void onCancel();
    }

	public void setDialogCallback(DialogCallback callback){
		mCallback = callback;
	}
	
	public SettingNetworkDHCPCofigDialog(Context context) {
        this(context, R.style.dialog_ios_style);
	}

    public SettingNetworkDHCPCofigDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;

        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setDhcpConfig(NetworkDefines.tagLocalDHCPConfig config){
    	mDHCPConfig = config;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvents();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// Each setText in handle fires the text watchers, so a valid stored config turns confirm
		// back on once the posted checks run.
		handle(mDHCPConfig);
	}

    @Override
    protected void onStop() {
        super.onStop();
        // dismiss reaches onStop, so after cancel or confirm the next show starts from blank
        // fields before handle refills them.
        reset();
    }

    private void reset() {
		mEtLocalIP.setText(null);
		mEtIpHostNumberStart.setText(null);
        mEtIpHostNumberEnd.setText(null);
        mTvIpNetworkNumber.setText(null);
        mEtSubnetMask.setText(null);
        // The watchers fired by the clears above post checks that find an empty IP, so confirm
        // stays disabled.
        mTvBtnConfirm.setEnabled(false);
    }

    private void initView() {
        setContentView(R.layout.dialog_network_dhcp_config);
        mTextViewChangedHandler = new Handler();
        mEtLocalIP = (EditText) findViewById(R.id.etIp);
        mTvIpNetworkNumber = (TextView) findViewById(R.id.tvIpNetworkNumber);
        mEtIpHostNumberStart = (EditText) findViewById(R.id.etIpHostNumberStart);
        mEtIpHostNumberEnd = (EditText) findViewById(R.id.etIpHostNumberEnd);
        mEtSubnetMask = (EditText) findViewById(R.id.etSubnetMask);

        mTvBtnCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvBtnConfirm = (TextView) findViewById(R.id.textView_confirm);
        // Confirm stays disabled until the first check passes, so it cannot send fields that have
        // not been validated.
        mTvBtnConfirm.setEnabled(false);
    }

    private void initEvents() {
        mTvBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != mCallback){
					mCallback.onCancel();
				}
                dismiss();
			}
		});

        mTvBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NetworkDefines.tagLocalDHCPConfig config = new NetworkDefines.tagLocalDHCPConfig();
				// The texts are sent as typed and trimmed; the start and end entries are the whole
				// numbers checked in isDhcpFieldsAreValid.
				config.IpAddress = mEtLocalIP.getText().toString().trim();
				config.DHCPStart = mEtIpHostNumberStart.getText().toString().trim();
				config.DHCPEnd = mEtIpHostNumberEnd.getText().toString().trim();
				config.SubnetMask = mEtSubnetMask.getText().toString().trim();
				
				if(null != mCallback){
					mCallback.onConfirm(config);
				}

                dismiss();
			}
		});


        mEtLocalIP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, final boolean hasFocus) {
                LogUtils.v("zj-ccc mLocalIP hasFocus:" + hasFocus + " " + mEtLocalIP.getText());
                // Only losing focus takes the IP_NOFOCUS path, which can fill in an empty mask
                // from the IP.
                if (!hasFocus) {
                    mTextViewChangedHandler.post(new Runnable() {
						@Override
						public void run() {
                            String who = null;
                            String string2 = mEtLocalIP.getText().toString().trim();
                            who = "IP_NOFOCUS";
                            enableSubmitIfAppropriate(who);
						}
					});
				}
			}
		});

        mEtLocalIP.addTextChangedListener(new TextWatcherAdapter() {
			public void afterTextChanged(Editable s) {
                LogUtils.v("ccc dhcp IP:" + s);
                // Posting runs the check after this watcher returns, so any setText it performs on
                // the mask field is not nested inside this callback.
                mTextViewChangedHandler.post(new Runnable() {
					@Override
					public void run() {
                        enableSubmitIfAppropriate("IP");
					}
				});
			}
		});

        mEtSubnetMask.addTextChangedListener(new TextWatcherAdapter() {
			public void afterTextChanged(Editable s) {
                LogUtils.v("ccc dhcp  submask:" + s);
                mTextViewChangedHandler.post(new Runnable() {
					@Override
					public void run() {
                        enableSubmitIfAppropriate("MASK");
					}
				});
			}
		});

        mEtIpHostNumberStart.addTextChangedListener(new TextWatcherAdapter() {
			public void afterTextChanged(Editable s) {
				LogUtils.v("ccc dhcp  start:" + s);
				mTextViewChangedHandler.post(new Runnable() {
					@Override
					public void run() {
                        // The range fields reuse the "IP" tag, which takes the mask-checking path
                        // in validateIpConfigFields.
                        enableSubmitIfAppropriate("IP");
					}
				});
			}
		});

		mEtIpHostNumberEnd.addTextChangedListener(new TextWatcherAdapter() {
			public void afterTextChanged(Editable s) {
				LogUtils.v("ccc dhcp  end:" + s);
				mTextViewChangedHandler.post(new Runnable() {
					@Override
					public void run() {
                        enableSubmitIfAppropriate("IP");
					}
				});
			}
		});
	}
	
	void enableSubmitIfAppropriate(String who) {
		TextView ok = mTvBtnConfirm;
		if (null == ok) {
			return;
		}
		boolean enabled = false;

        // The IP and mask check runs first; when the IP parses, it also refreshes the
        // network-number label shown before the host fields.
        enabled = ipAndProxyFieldsAreValid(who);

        if (enabled) {
            enabled = isDhcpFieldsAreValid();
        }
        ok.setEnabled(enabled);
    }

    private boolean isDhcpFieldsAreValid() {
        boolean valid = false;
        do {
            try {
                // An empty or non-numeric field throws NumberFormatException, which is caught
                // below and counts as invalid.
                int start = Integer.parseInt(mEtIpHostNumberStart.getText().toString().trim());
                int end = Integer.parseInt(mEtIpHostNumberEnd.getText().toString().trim());

                // Start must be strictly below end: 10 to 10 gives an offset of 0 and is rejected,
                // while 100 to 200 passes.
                int offset = end - start;
                if (offset <= 0) {
                    break;
                }

                // Together with the start check, this keeps the pool within host numbers 1 to 254,
                // so 0 and 255 are never accepted.
                if (end > 254) {
                    break;
                }
                if (start < 1) {
                    break;
                }

                valid = true;
            } catch (Exception e) {
                break;
            }
        } while (false);
        return valid;
	}

    private boolean ipAndProxyFieldsAreValid(String who) {
        LogUtils.v("ccc ipAndProxyFieldsAreValid who:" + who);
        // 0 means valid; any other value is a string resource id naming the field that failed.
        return validateIpConfigFields(who) == 0;
    }

    private int validateIpConfigFields(String who) {
        String ip = mEtLocalIP.getText().toString().trim();
		if (TextUtils.isEmpty(ip)) {
            return R.string.wifi_ip_settings_invalid_ip_address;
        }
        InetAddress inetAddr = NetworkUtils.getIPv4Address(ip);
        if (inetAddr == null) {
            return R.string.wifi_ip_settings_invalid_ip_address;
        }
        int lastDot = ip.lastIndexOf(".");
        String ipNetwork = ip.substring(0, lastDot + 1);
        mTvIpNetworkNumber.setText(ipNetwork);

        int result = 0;
        String subMask = mEtSubnetMask.getText().toString().trim();
        int prefixLength = -1;
        // On the "IP_NOFOCUS" path an empty mask is filled in from the IP; a non-empty one is checked.
        if (who.equals("IP_NOFOCUS")) {
            // A NumberFormatException from the mask helpers is swallowed, so result keeps whatever
            // value it had before the throw.
            try {
                LogUtils.v("ccc 子网掩码为空,根据IP自动填入子网掩码 who:" + who);
                if (TextUtils.isEmpty(mEtSubnetMask.getText())) {
                    // This setText fires the mask watcher, which posts a "MASK" check that then
                    // validates the filled-in mask.
                    mEtSubnetMask.setText(NetworkUtils.getSubMaskByIpAddr(ip));
                } else if (!NetworkUtils.checkNetMaskValid(subMask)) {
                    result = R.string.wifi_ip_settings_invalid_submask;
                }
                prefixLength = NetworkUtils.getPrefixLengthBySubMask(NetworkUtils.getSubMaskByIpAddr(ip));
                LogUtils.v("ccc 根据IP和掩码长度生成新的"+"LinkAddress IP地址, 将合法的IP填入结构体" + " who:" + who);
            } catch (NumberFormatException e) {
            }
        } else {
            LogUtils.v("ccc 子网掩码不为空,判断其合法性 who:" + who);
            if (!NetworkUtils.checkNetMaskValid(subMask)) {
                result = R.string.wifi_ip_settings_invalid_submask;
			} else {
				// The cursor is moved to the end only while the mask field has focus, so typing
				// continues at the end after a check.
				if (mEtSubnetMask.isFocused()) {
					LogUtils.v("ccc 子网掩码正在被聚焦,校准光标");
					mEtSubnetMask.setSelection(subMask.length());
				}

                LogUtils.v("ccc 1根据IP和掩码长度生成新的" + "LinkAddress IP地址, 将合法的IP填入结构体" + " who:" + who);
            }
        }
		return result;
    }

    private void handle(NetworkDefines.tagLocalDHCPConfig config){
		if(config != null){
			mEtLocalIP.setText(config.IpAddress);

			// The label is also set directly here, because the checks posted by these setText
			// calls run only after this method returns.
			int lastDot = config.IpAddress.lastIndexOf(".");
			String ipNetwork = config.IpAddress.substring(0,lastDot+1);
            mTvIpNetworkNumber.setText(ipNetwork);

			mEtIpHostNumberStart.setText(config.DHCPStart);
			mEtIpHostNumberEnd.setText(config.DHCPEnd);
			mEtSubnetMask.setText(config.SubnetMask);
		}
	}
}
