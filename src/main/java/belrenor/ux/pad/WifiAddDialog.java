/*
 * Collects a network name, a security type and a password, and on confirm packs them into a
 * NetworkDefines.tagWifiConfig for the DialogCallback. onCreate loads the security labels, builds
 * the drop-down menu and wires up the fields. onStart then resets every field and the menu
 * selection each time the dialog is shown, which relies on initView having stored the menu's root
 * view. mSecurityIndex is shared by the menu items, the confirm-button check and the built config:
 * it indexes mSecurityDatas and is sent as WifiSecurity. The fourth security choice appears only
 * when the connected classroom's net_policy is 1, and that value also selects a different label
 * array.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.model.network.NetworkDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.CustomPopupMenu;

public class WifiAddDialog extends Dialog {
    public static final int INVALID_NETWORK_ID = -1;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private CustomPopupMenu mWifiSecurityPopupMenu;
    private DialogCallback mCallback;
    private TextView mSecurityTv;
    private TextView mConfirmTextButton, mCancelTextButton;
    private EditText mWifiAddSSIDEt, mWifiPasswordEt;
    private LinearLayout mWifiPasswordLl;
    private View mWifiSecurityPopupMenuRootView;
    private Drawable mDropupDrawable, mDropdownDrawable;

    /**
     * Position of the chosen label in mSecurityDatas, from 0 to 3. At 0 the password row is hidden
     * and confirm needs no password.
     */
    private int mSecurityIndex;
    /**
     * Label array picked in initView according to net_policy. Menu item i shows entry i, so the
     * array needs at least three entries, and a fourth when net_policy is 1.
     */
    String[] mSecurityDatas;

    public interface DialogCallback {
        void onConfirm(NetworkDefines.tagWifiConfig wifiConfig);
        void onCancel();
    }
    /**
     * Can be set at any time, because the cancel and confirm listeners read mCallback only when
     * tapped.
     */
    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }

    /**
     * Created in initView and bound to the thread running onCreate; the text watchers post the
     * confirm-button check to it.
     */
    private Handler mTextViewChangedHandler;

    public WifiAddDialog(Context context) {
        this(context, 0);
    }

    public WifiAddDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mSecurityIndex = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_wifi);
        initView();
    }


    /**
     * Builds the menu only on the first call. The none item starts selected, and the fourth item
     * and the view_wap3 view are shown only when net_policy is 1. Each item's listener keeps
     * exactly one item selected, stores its index, closes the popup, re-checks confirm and shows
     * or hides the password row.
     */
    private void initWifiSecurityPopupMenu() {
        if (mWifiSecurityPopupMenu == null) {
            mWifiSecurityPopupMenu = new CustomPopupMenu(mContext, R.layout.wifi_security_popup_menu);
            View rootView = mWifiSecurityPopupMenu.getPopupWindow().getContentView();
            final TextView noneTv = (TextView) rootView.findViewById(R.id.none_tv);
            noneTv.setText(mSecurityDatas[0]);
            noneTv.setSelected(true);
            final TextView wepTv = (TextView) rootView.findViewById(R.id.wep_tv);
            wepTv.setText(mSecurityDatas[1]);
            final TextView wapTv = (TextView) rootView.findViewById(R.id.wap_tv);
            wapTv.setText(mSecurityDatas[2]);
            final TextView wap3Tv = (TextView) rootView.findViewById(R.id.wap3_tv);
            View v = rootView.findViewById(R.id.view_wap3);
            if (EBoxSdkHelper.get().getConnectClassRoomInfo().net_policy == 1) {
                v.setVisibility(View.VISIBLE);
                wap3Tv.setVisibility(View.VISIBLE);
                wap3Tv.setText(mSecurityDatas[3]);
            } else {
                v.setVisibility(View.GONE);
                wap3Tv.setVisibility(View.GONE);
            }
            mWifiSecurityPopupMenuRootView = rootView;
            noneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSecurityTv.setText(mSecurityDatas[0]);
                    noneTv.setSelected(true);
                    wepTv.setSelected(false);
                    wapTv.setSelected(false);
                    wap3Tv.setSelected(false);
                    mSecurityIndex = 0;
                    mWifiSecurityPopupMenu.getPopupWindow().dismiss();
                    enableSubmitIfAppropriate();
                    // INVISIBLE keeps the row's space in the layout. The password text stays in
                    // the field and is still copied into the config on confirm.
                    mWifiPasswordLl.setVisibility(View.INVISIBLE);
                }
            });

            wepTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSecurityTv.setText(mSecurityDatas[1]);
                    noneTv.setSelected(false);
                    wepTv.setSelected(true);
                    wapTv.setSelected(false);
                    wap3Tv.setSelected(false);
                    mSecurityIndex = 1;
                    mWifiSecurityPopupMenu.getPopupWindow().dismiss();
                    enableSubmitIfAppropriate();
                    mWifiPasswordLl.setVisibility(View.VISIBLE);
                }
            });

            wapTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSecurityTv.setText(mSecurityDatas[2]);
                    noneTv.setSelected(false);
                    wepTv.setSelected(false);
                    wapTv.setSelected(true);
                    wap3Tv.setSelected(false);
                    mSecurityIndex = 2;
                    mWifiSecurityPopupMenu.getPopupWindow().dismiss();
                    enableSubmitIfAppropriate();
                    mWifiPasswordLl.setVisibility(View.VISIBLE);
                }
            });
            wap3Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSecurityTv.setText(mSecurityDatas[3]);
                    noneTv.setSelected(false);
                    wepTv.setSelected(false);
                    wapTv.setSelected(false);
                    wap3Tv.setSelected(true);
                    mSecurityIndex = 3;
                    // As with index 2, index 3 needs at least eight password characters before
                    // confirm is enabled.
                    mWifiSecurityPopupMenu.getPopupWindow().dismiss();
                    enableSubmitIfAppropriate();
                    mWifiPasswordLl.setVisibility(View.VISIBLE);
                }
            });

            mWifiSecurityPopupMenu.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Whenever the popup closes, this puts the down arrow back and keeps the other
                    // three compound drawables unchanged.
                    Drawable[] ds = mSecurityTv.getCompoundDrawables();
                    mSecurityTv.setCompoundDrawables(ds[0], ds[1], mDropdownDrawable, ds[3]);
                }
            });
        }
    }

    private void showWifiSecurityDropDown() {
        // Does nothing if the menu was never built; initView builds it before any click can reach
        // this point.
        if (mWifiSecurityPopupMenu != null) {
            mWifiSecurityPopupMenu.getPopupWindow().showAsDropDown(mSecurityTv);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Resets to the none choice on every show, so the menu, the label, the stored index and
        // the hidden password row agree. Clearing both fields passes through the text watchers
        // added in initView, which post a fresh confirm-button check.
        // mWifiSecurityPopupMenuRootView is set during onCreate, before onStart runs.
        mSecurityIndex = 0;
        mWifiSecurityPopupMenuRootView.findViewById(R.id.none_tv).setSelected(true);
        mWifiSecurityPopupMenuRootView.findViewById(R.id.wep_tv).setSelected(false);
        mWifiSecurityPopupMenuRootView.findViewById(R.id.wap_tv).setSelected(false);
        mWifiSecurityPopupMenuRootView.findViewById(R.id.wap3_tv).setSelected(false);
        mSecurityTv.setText(mSecurityDatas[0]);
        mWifiAddSSIDEt.setText(null);
        mWifiPasswordEt.setText(null);
        mWifiPasswordLl.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    private void initView() {
        // The labels must be loaded before initWifiSecurityPopupMenu runs below, because that
        // method reads entries from the array.
        if (EBoxSdkHelper.get().getConnectClassRoomInfo().net_policy == 1) {
            mSecurityDatas = mContext.getResources().getStringArray(R.array.wifi_security_mwwrt);
        } else {
            mSecurityDatas = mContext.getResources().getStringArray(R.array.wifi_security);
        }
        mTextViewChangedHandler = new Handler();

        mSecurityTv = (TextView) findViewById(R.id.wifi_security_drop_down_tv);
        mSecurityTv.setText(mSecurityDatas[0]);
        mSecurityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWifiSecurityDropDown();
                //change image
                Drawable[] ds = mSecurityTv.getCompoundDrawables();
                // Replaces only the right-hand drawable with the up arrow while the popup is open;
                // the popup's dismiss listener changes it back.
                mSecurityTv.setCompoundDrawables(ds[0], ds[1], mDropupDrawable, ds[3]);
            }
        });
        mDropdownDrawable = mContext.getDrawable(R.drawable.drop_down_bg);
        mDropupDrawable = mContext.getDrawable(R.drawable.drop_up_bg);
        // Remember, you have to set bounds yourself, drawables won't show without bounds
        mDropdownDrawable.setBounds(0, 0, mDropdownDrawable.getIntrinsicWidth(), mDropdownDrawable.getIntrinsicHeight());
        mDropupDrawable.setBounds(0, 0, mDropupDrawable.getIntrinsicWidth(), mDropupDrawable.getIntrinsicHeight());

        // The item listeners use mWifiPasswordLl and mSecurityTv, and both are assigned by the
        // time any item can be tapped.
        initWifiSecurityPopupMenu();

        mWifiAddSSIDEt = (EditText) findViewById(R.id.input_ssid_et);
        mWifiPasswordEt = (EditText) findViewById(R.id.input_password_et);
        mWifiPasswordLl = (LinearLayout) findViewById(R.id.linearLayout_password);
        mWifiPasswordLl.setVisibility(View.INVISIBLE);
        mWifiAddSSIDEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int st, int b, int c) {
                //输入内容改变
            }

            @Override
            public void beforeTextChanged(CharSequence s, int st, int c, int a) {
                //准备输入
            }

            // After each SSID edit the confirm check is posted to mTextViewChangedHandler instead
            // of run here, so it runs after this callback returns.
            @Override
            public void afterTextChanged(Editable s) {
                //输入完成
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate();
                    }
                });

                // Marks the field selected while it holds any text.
                if (s.length() > 0) {
                    mWifiAddSSIDEt.setSelected(true);
                } else {
                    mWifiAddSSIDEt.setSelected(false);
                }
            }
        });

        mWifiPasswordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int st, int b, int c) {
                //输入内容改变
            }

            @Override
            public void beforeTextChanged(CharSequence s, int st, int c, int a) {
                //准备输入
            }

            // Works like the SSID watcher: it posts the confirm check and marks the field selected
            // while it is non-empty.
            @Override
            public void afterTextChanged(Editable s) {
                //输入完成
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate();
                    }
                });
                if (s.length() > 0) {
                    mWifiPasswordEt.setSelected(true);
                } else {
                    mWifiPasswordEt.setSelected(false);
                }
            }
        });

        mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
        mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);
        mConfirmTextButton.setText(R.string.connect);
        mCancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel fires before the dialog is dismissed; with no callback the tap just
                // closes it.
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dismiss();
            }
        });
        mConfirmTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config is built only when a callback is set, but the dialog closes either
                // way. The SSID and password are taken untrimmed, including a password hidden by
                // the none choice, and the remaining fields get fixed values.
                if (mCallback != null) {
                    NetworkDefines.tagWifiConfig wifiConfig = new NetworkDefines.tagWifiConfig();
                    wifiConfig.WifiNetworkId = 0;
                    wifiConfig.WifiSsid = mWifiAddSSIDEt.getText().toString();
                    wifiConfig.WifiSecurity = mSecurityIndex;
                    wifiConfig.WifiRssiLevel = 1;
                    wifiConfig.WifiStatus = 0;
                    wifiConfig.WifiPassword = mWifiPasswordEt.getText().toString();
                    wifiConfig.IpConfig = new NetworkDefines.tagIpConfig();
                    wifiConfig.IpConfig.IpAssignment = 1;
                    mCallback.onConfirm(wifiConfig);
                }
                dismiss();
            }
        });
    }

    /**
     * Enables confirm only when the SSID is non-empty and the password suits the chosen security:
     * index 0 needs none, index 1 needs at least one character, and indexes 2 and 3 need at least
     * eight. Example: SSID "Lab" at index 2 with password "abc1234" (7 characters) keeps confirm
     * disabled, while "abc12345" enables it. A missing button skips the check, a missing SSID
     * field counts as filled and a missing password field passes.
     */
    void enableSubmitIfAppropriate() {
        if (null == mConfirmTextButton) {
            return;
        }
        boolean isEmpty = false;
        if (null == mWifiAddSSIDEt || mWifiAddSSIDEt.length() > 0) {
            if (null == mWifiPasswordEt) {
                isEmpty = false;
            } else if (mSecurityIndex == 1 && mWifiPasswordEt.length() == 0) {
                isEmpty = true;
            } else if (mSecurityIndex == 2 && mWifiPasswordEt.length() < 8) {
                isEmpty = true;
            } else if (mSecurityIndex == 3 && mWifiPasswordEt.length() < 8) {
                isEmpty = true;
            }
        } else {
            isEmpty = true;
        }

        // Confirm is enabled exactly when none of the rules above set isEmpty.
        boolean either = (isEmpty);
        mConfirmTextButton.setEnabled(!either);
    }
    private void handle() {
    }


}
