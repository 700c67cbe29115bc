/*
 * A dialog for a remote device's settings: it shows the wired and wireless IPs, the authorized
 * quantity, a cloud pen server port and a show-name switch, and can ask the device to update its
 * authorization. setGetResponseData must supply the values before show, because updateView calls
 * isEmpty on the IP strings. Confirm and the update button send Gson-built set requests through
 * the SDK helper's remote module, and replies come back through setSetResponseData or
 * onModifyPortResult. Those methods unlock the confirm button, store accepted values and close the
 * dialog. While a port change awaits its reply, confirm is disabled and a touch outside does not
 * cancel the dialog.
 */
package belrenor.ux.zxyb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;

public class ZXYBConfigureDialog extends Dialog {

    private TextView mTvWlan;
    private TextView mTvEnth;
    private TextView mTvUpdate;
    private TextView mTvAuth;
    private EditText mEtPort;
    private TextView mTvConfirm;
    private TextView mTvCancel;

    private int mNetworkWorkMode;
    private String msLanIP;
    private String msWlanIP;
    private int mnAuthQuanty = 0;
    private int mnPort;
    private boolean mbShowName = true;
    private boolean mbSetShowName = true;
    private Switch mSwitch;
    private RelativeLayout mSwitchLayout;
    private boolean mbChangePort = false;
    private NetworkService mRefService;


    /**
     * Builds the views at once; the service is needed for toasts and strings.
     */
    public ZXYBConfigureDialog(Context context, NetworkService service){
        super(context);
        mRefService = service;

        initView();
    }

    /**
     * This constructor neither builds the views nor sets the service, unlike the other two.
     */
    public ZXYBConfigureDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ZXYBConfigureDialog(Context context, int themeResId, NetworkService service) {
        super(context, themeResId);
        mRefService = service;

        initView();
    }

    @Override
    public void show() {
        // The views are refreshed after the dialog is shown, so every opening shows the last
        // stored values.
        super.show();
        updateView();
    }

    private void initView(){
        setContentView(R.layout.dialog_zxyb_configure);

        mTvWlan = findViewById(R.id.textView_wlan);
        mTvEnth = findViewById(R.id.textView_enth);
        mTvUpdate = findViewById(R.id.textView_update);
        mTvAuth = findViewById(R.id.textView_authorized);
        mEtPort = findViewById(R.id.editText_port);
        mTvConfirm = findViewById(R.id.textView_confirm);
        mTvCancel = findViewById(R.id.textView_cancle);
        mSwitchLayout = findViewById(R.id.switch_layout);
        mSwitch = findViewById(R.id.switch_showName);

        // The switch itself ignores taps; the whole row toggles it, which makes the row the touch
        // target.
        mSwitch.setClickable(false);

        mSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSwitch.isChecked()) {
                    mSwitch.setChecked(false);
                }
                else {
                    mSwitch.setChecked(true);
                }
            }
        });

        mEtPort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This only enables confirm. Emptying the field leaves it enabled, and confirm's
                // parse then rejects the empty text with a toast.
                if(editable.toString().trim().length() > 0){
                    mTvConfirm.setEnabled(true);
                }
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = mEtPort.getText().toString().trim();
                int port;
                try {
                    // Empty or non-numeric text falls to the catch, shows a toast and keeps the
                    // dialog open.
                    port = Integer.parseInt(str);
                } catch (Exception e) {
                    mRefService.showToast(R.string.inputPortNumberError);
                    return;
                }

                // Only settings that differ from the last known values get their Set flag and
                // value.
                ZXYBModuleDefines.tagRemoteZXYBConfigureSet sData = new ZXYBModuleDefines.tagRemoteZXYBConfigureSet(null);


                boolean check = true;
                // An out-of-range port returns before the show-name check, so nothing at all is
                // sent.
                if (port < 1 || port > 65535) {
                    mRefService.showToast(R.string.inputPortNumberError);
                    return;
                } else if (port != mnPort) {
                    // The dialog is locked until a reply to the port change arrives through
                    // setSetResponseData or onModifyPortResult.
                    sData.SetCloudPenServer = 1;
                    sData.CloudPenServer = new ZXYBModuleDefines.CloudPenServerBean();
                    sData.CloudPenServer.port = port;
                    check = false;
                    setCanceledOnTouchOutside(false);
                    mTvConfirm.setEnabled(false);
                    mbChangePort = true;
                }
                if(mbShowName  != mSwitch.isChecked()){
                    int showName = mSwitch.isChecked() ? 1 : 0;
                    sData.SetZXYBShowName = 1;
                    sData.ShowName = showName;
                    check = false;
                }

                // check stays true when nothing changed, so the dialog just closes without
                // sending. For example, if the port is unchanged at 8080 and only the switch was
                // flipped, only SetZXYBShowName and ShowName are sent.
                if(check){
                    dismiss();
                }
                else {
                    String sJson = new Gson().toJson(sData);
                    EBoxSdkHelper.get().getRemoteModule().send(sJson);
                }
            }
        });

        mTvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZXYBModuleDefines.tagRemoteZXYBConfigureSet sData = new ZXYBModuleDefines.tagRemoteZXYBConfigureSet("");
                // The Caller mark lets setSetResponseData show the license-failure toast only for
                // replies to requests sent from here.
                sData.Caller="fromController";
                sData.SetZXYBUpdateAQ = 1;

                String sJson = new Gson().toJson(sData);
                EBoxSdkHelper.get().getRemoteModule().send(sJson);
            }
        });
    }

    public void setGetResponseData(ZXYBModuleDefines.tagRemoteZXYBConfigureGetResponse response){
        mNetworkWorkMode = response.NetworkMode;
        msLanIP = response.WiredIP;
        msWlanIP = response.WirelessIP;
        mnAuthQuanty = response.AuthorizedQuantity;
        // Only the first server entry is used, and an empty list would throw here.
        mnPort = response.CloudPenServerList.get(0).port;
        mbShowName = response.ShowName == 1;

        updateView();
    }

    public void setSetResponseData(ZXYBModuleDefines.tagRemoteZXYBConfigureSetResponse response){
        if(response.SetCloudPenServer == 1){
            // Any reply to a port change unlocks the dialog, whatever its result.
            this.setCanceledOnTouchOutside(true);
            mTvConfirm.setEnabled(true);

            // The new port is taken from the reply and the dialog closes only on Result 0 while a
            // change is pending. Result 18 shows a port error, and other results only unlock.
            if (response.Result == 0 && mbChangePort) {
                mnPort = response.CloudPenServer.port;
                mbChangePort = false;
                dismiss();
            }
            else if(response.Result == 18){
                mRefService.showToast(R.string.zxybServerPortError);
            }
            mbChangePort = false;
        }

        if(response.SetZXYBShowName == 1){
            // When the reply has no port part but a port change is still pending, the dialog stays
            // open until that port reply arrives.
            mbShowName = response.ZXYBShowName == 1;
            // A reply that also answers a port change closes the dialog only through that part.
            if(!mbChangePort && response.SetCloudPenServer != 1){
                dismiss();
            }

        }

        if(response.SetZXYBUpdateAQ == 1) {
            // Result 0 refreshes the shown quantity. Result 10 toasts only for this dialog's
            // requests, and any other result is ignored.
            if(response.Result == 0) {
                mnAuthQuanty = response.AuthorizedQuantity;
                updateView();

                mRefService.showToast(R.string.zxyb_update_success_tip);
            }
            else if(response.Result == 10) {
                if(response.Caller != null) {
                    if(response.Caller.equals("fromController")) {
                        mRefService.showToast(R.string.zxyb_update_license_failed_tip);
                    }
                }
            }
        }
    }

    private void updateView(){
        // network mode 2: wireless IP is shown
        if(mNetworkWorkMode == 2){
            mTvWlan.setVisibility(View.VISIBLE);
        }
        else {
            mTvWlan.setVisibility(View.INVISIBLE);
        }
        String sWlanIP = mRefService.getString(R.string.zxyb_wlan_ip, (msWlanIP.isEmpty() || "0.0.0.0".equals(msWlanIP)) ?
                mRefService.getString(R.string.disconnected) : msWlanIP);
        String sEnth = mRefService.getString(R.string.zxyb_enth_ip, msLanIP.isEmpty() ?
                mRefService.getString(R.string.disconnected) : msLanIP);

        mTvWlan.setText(sWlanIP);
        mTvEnth.setText(sEnth);

        mSwitch.setChecked(mbShowName);

        mTvAuth.setText(mRefService.getString(R.string.showNumberTip, mnAuthQuanty));
        // Setting the text fires the watcher, which re-enables confirm for non-empty text, and the
        // cursor is then put at the end.
        mEtPort.setText("" + mnPort);
        mEtPort.setSelection(mEtPort.getText().toString().length());

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each start unlocks confirm and outside-cancel, so a reopened dialog is not left locked;
        // mbChangePort is not touched here.
        this.setCanceledOnTouchOutside(true);
        mTvConfirm.setEnabled(true);
    }

    public void onModifyPortResult(int result){
        // This unlocks the dialog and closes it only on result 0; it changes neither mnPort nor
        // mbChangePort.
        this.setCanceledOnTouchOutside(true);
        mTvConfirm.setEnabled(true);
        if(result == 0){
            dismiss();
        }
    }
}
