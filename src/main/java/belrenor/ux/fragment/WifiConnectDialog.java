/*
 * Dialog that shows a Wi-Fi connecting message built from a format string and the SSID, and
 * reports a connect state to a callback when it stops. Callers set the SSID and the state through
 * the setters; each stop passes the current state to the callback and then resets it to -1.
 */
package belrenor.ux.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

/**
 * 连接wifi Dialog
 */
public class WifiConnectDialog extends Dialog {

    private Context mContext;
    private LinearLayout mRootView;
    private String mWifiSsid;
    private TextView mContentTv;
    private String mWifiConnectTextFormat;
    /**
     * -1 is the reset value, set at construction and after each stop; any other value is whatever
     * setWifiConnectState last received.
     */
    private int mConnectState;

    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }

    private DialogCallback mCallback;

    public interface DialogCallback {
        void onStop(int connectedStatus);
    }

    public WifiConnectDialog(Context context) {
        this(context, R.style.dialog_ios_style);
    }

    public WifiConnectDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mWifiSsid = "";
        mConnectState = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The text is formatted on every start, so an SSID set between showings appears the next
        // time; the format string comes from initView, which runs in onCreate before the first
        // onStart.
        String content = String.format(mWifiConnectTextFormat, mWifiSsid);
        mContentTv.setText(content);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCallback != null) {
            mCallback.onStop(mConnectState);
        }
        // Reset so that a later stop with no new state reports -1 rather than the previous value.
        mConnectState = -1;
    }

    public void setWifiConnectState(int state) {
        mConnectState = state;
    }

    private void initView() {
        setContentView(R.layout.dialog_connect_wifi);
        mRootView = (LinearLayout) findViewById(R.id.wifi_connect_root_ll);
        mWifiConnectTextFormat = mContext.getString(R.string.wifi_connecting_text);
        mContentTv = (TextView) findViewById(R.id.wifiContectTv);
    }

    public void setWifiSsid(String wifiSsid) {
        mWifiSsid = wifiSsid;
    }
}
