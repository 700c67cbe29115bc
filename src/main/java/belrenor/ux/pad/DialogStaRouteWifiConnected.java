/*
 * Shows a dialog describing the Wi-Fi network the device has joined in station mode. setWifiInfo
 * supplies a StaRouteWifiData, onCreate builds the layout and fills the status, signal, speed,
 * band and security lines from it, and onStart writes the SSID into the name view. The helper
 * methods read mWifiInfo while the view is first built, so setWifiInfo must be called before the
 * dialog is first shown. Each button dismisses the dialog and then notifies the optional
 * DialogCallback.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Utils;
import belrenor.model.network.StaRouteWifiData;

public class DialogStaRouteWifiConnected extends Dialog {

    /**
     * Receives the user's choice; both methods run after the dialog has already been dismissed.
     */
    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * Labels for the Security codes 0 to 3, inserted into the security_ format string without
     * translation.
     */
    private final String Net_Mode_None = "none";
    private final String Net_Mode_Wep = "WEP";
    private final String Net_Mode_WPA_WPA2 = "WPA/WPA2";
    private final String Net_Mode_WPA3 = "WPA3";

    private LayoutInflater mLayoutInflater;
    private TextView mWifiNameTv;
    private LinearLayout mWifiInfoLinearLayout;
    private TextView mCancelTextButton;
    private TextView mConfirmTextButton;
    private DialogCallback mCallback;

    private Context mContext;
    private StaRouteWifiData mWifiInfo;
    private String mWifiName;

    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }

    public DialogStaRouteWifiConnected(Context context) {
        // Theme 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public DialogStaRouteWifiConnected(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // Kept for addRow, which inflates one name/value row per call.
        mLayoutInflater = LayoutInflater.from(context);
    }

    public DialogStaRouteWifiConnected(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so a later setWifiInfo refreshes only the SSID; the detail
        // lines are written once in onCreate.
        if (mWifiInfo != null) {
            mWifiNameTv.setText(mWifiInfo.Ssid);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setWifiInfo(StaRouteWifiData wifiInfo) {
        // Stored by reference and read by every getNetwork* helper during InitView.
        mWifiInfo = wifiInfo;
    }

    private void InitView() {
        setContentView(R.layout.dialog_sta_route_wifi_connected);

        mWifiNameTv = (TextView) findViewById(R.id.textView_network_name);
        mWifiInfoLinearLayout = (LinearLayout) findViewById(R.id.wifi_info);
        // One local reference is reused for each detail view in turn, and each view gets the text
        // from its own helper.
        TextView networkConnectedStatus = (TextView) findViewById(R.id.textView_network_state);
        // The status_info_ placeholder receives the localized "connected" text, so this line never
        // reflects the real link state.
        networkConnectedStatus.setText(String.format(getContext().getString(R.string.status_info_), getContext().getString(R.string.connected)));
        networkConnectedStatus = (TextView) findViewById(R.id.textView_network_signal);
        networkConnectedStatus.setText(getNetworkSignal());
        networkConnectedStatus = (TextView) findViewById(R.id.textView_network_speed);
        networkConnectedStatus.setText(getNetworkSpeed());
        networkConnectedStatus = (TextView) findViewById(R.id.textView_network_pin);
        networkConnectedStatus.setText(getNetworkFrequency());
        networkConnectedStatus = (TextView) findViewById(R.id.textView_network_security);
        networkConnectedStatus.setText(getNetworkSecurity());

        mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
        mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);
        mCancelTextButton.setText(R.string.cancel_saved);

        mCancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs with the dialog already closed.
                dismiss();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });

        mConfirmTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onConfirm();
                }
            }
        });
    }

    /**
     * Maps Security codes 0 to none, 1 to WEP, 2 to WPA/WPA2 and 3 to WPA3. Any other value, such
     * as 7 or -1, also shows "none".
     */
    private String getNetworkSecurity() {
        String security;

        if (mWifiInfo.Security == 0) {
            security = String.format(getContext().getString(R.string.security_), Net_Mode_None);
        } else if (mWifiInfo.Security == 1) {
            security = String.format(getContext().getString(R.string.security_), Net_Mode_Wep);
        } else if (mWifiInfo.Security == 2) {
            security = String.format(getContext().getString(R.string.security_), Net_Mode_WPA_WPA2);
        } else if (mWifiInfo.Security == 3) {
            security = String.format(getContext().getString(R.string.security_), Net_Mode_WPA3);
        } else {
            security = String.format(getContext().getString(R.string.security_), Net_Mode_None);
        }

        return security;
    }

    /**
     * Freq is parsed as MHz: "2437" gives the 2.4 GHz label and "5180" the 5 GHz label. A value
     * outside both ranges, such as "6000", still yields the frequency_ line with a blank band.
     * Non-numeric text makes parseInt throw NumberFormatException, which this method does not
     * catch.
     */
    private String getNetworkFrequency() {
        String mFrequency = "";

        if (Utils.isNoEmpty(mWifiInfo.Freq)) {
            int Frequency = Integer.parseInt(mWifiInfo.Freq);

            if (Frequency >= 2400 && Frequency < 2500) {
                mFrequency = mContext.getString(R.string.wifi_band_24ghz);
            } else if (Frequency >= 4900 && Frequency < 5900) {
                mFrequency = mContext.getString(R.string.wifi_band_5ghz);
            }

            mFrequency = String.format(getContext().getString(R.string.frequency_), mFrequency);
        } else {
            // An empty or absent Freq gives the same frame with a blank value.
            mFrequency = "";
            mFrequency = String.format(getContext().getString(R.string.frequency_), mFrequency);
        }

        return mFrequency;
    }

    private String getNetworkSpeed() {
        String mLinkSpeed = null;

        // Null or empty ConnectSpeed gives the label with an empty value. Any other text is
        // inserted unchanged, and no unit is added here.
        if (TextUtils.isEmpty(mWifiInfo.ConnectSpeed)) {
            mLinkSpeed = "";
            mLinkSpeed = String.format(getContext().getString(R.string.connect_speed_), mLinkSpeed);
        } else {
            mLinkSpeed = mWifiInfo.ConnectSpeed;
            mLinkSpeed = String.format(getContext().getString(R.string.connect_speed_), mLinkSpeed);
        }

        return mLinkSpeed;
    }

    private String getNetworkSignal() {
        String signal = "";

        // SignalLevel is used directly as an index into this resource array.
        String[] signalStrength = getContext().getResources().getStringArray(R.array.wifi_signal_strength);

        try {
            // An index outside the array, for example 5 or -1 with a five-entry array, throws and
            // is caught below, which leaves the value blank.
            signal = String.format(getContext().getString(R.string.signal_strength_), signalStrength[mWifiInfo.SignalLevel]);
        } catch (Exception e) {

            signal = String.format(getContext().getString(R.string.signal_strength_), "");
        }

        return signal;
    }

    private void addRow(ViewGroup parent, int nameId, String value) {
        // attachToRoot is false, so the parent's layout params apply but the row is attached only
        // by the explicit addView.
        View row = mLayoutInflater.inflate(R.layout.dialog_wifi_info_row, parent, false);
        ((TextView) row.findViewById(R.id.name)).setText(nameId);
        ((TextView) row.findViewById(R.id.value)).setText(value);
        parent.addView(row);
    }
}
