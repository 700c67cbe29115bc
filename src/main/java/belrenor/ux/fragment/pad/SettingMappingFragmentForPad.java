/*
 * Shows and edits a device's cast settings on a tablet layout: how senders are admitted (random
 * PIN, fixed PIN or auto-accept), three Windows Ms Mice switches, an auto up-screen switch and a
 * recording resolution list. The base fragment's setup hooks inflate and bind the views, set the
 * default radio choices and attach the listeners. After onServiceConnected stores the
 * NetworkService and subscribes the slot methods to EBoxSdkHelper option-module responses,
 * loadData asks the device for its settings, and slotMappingGetResponse repaints the screen from
 * the reply. User taps send set requests through the same module. The screen changes when the
 * matching set response comes back, and a mapping set response triggers a fresh get so the screen
 * follows the device.
 */
package belrenor.ux.fragment.pad;

import android.app.Service;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.display.DisplayDefines;
import belrenor.model.record.RecordDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.expand.ExpandDefines;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.SettingSelectFragment;
import belrenor.ux.pad.CustomAlertDialog;
import belrenor.ux.pad.DialogPinPassword;
import belrenor.ux.presenter.MappingSdkPresenter;
import belrenor.ux.setting.PopAdapterVideoQualityForPad;

public class SettingMappingFragmentForPad extends BaseFragment<MappingSdkPresenter> implements View.OnClickListener {
    public static final int RANDOM_PIN = 1;
    public static final int FIXED_PIN = 2;
    public static final int CONTROL_SELECT = 1;
    public static final int AUTO_SELECT = 2;
    public static final int AUTO_PIN = 3;
    private LinearLayout mLlAuto;
    private LinearLayout mLlFixed;
    private LinearLayout mLlRandom;
    private LinearLayout mLlAutoAccpet;
    private LinearLayout mLlNeedPermit;
    private LinearLayout mLlReject;
    private RadioGroup mRgSecurity;
    private RadioGroup mRgRelay;
    private ListView mLvVideoQuality;
    /**
     * Popup sized in setupUiHandlers. Its content view must hold the pin_edittext_layout cells and
     * textView_confirm, because freshButton, dealInputPin and the keypad's confirm listener all
     * read them through getContentView.
     */
    private PopupWindow mPop;
    /**
     * Last known admission policy. A get response sets it, and a click sets it before the device
     * answers. It is used to skip resending a policy that is already active.
     */
    private SecurityType mSecurityType;
    private RelayType mRelayType;
    private TextView mtvFix;
    /**
     * Cleared on every sendMappingSet call and set to true only for the fixed-PIN policy.
     * slotMappingSetResponse reads it to decide whether a failed FixedPassword result deserves an
     * extra failure toast.
     */
    private boolean setFixPin = false;
    private SettingSelectFragment mRecordingTypeSelectFragment;
    private LinearLayout mLlRecordingTitle;
    private PopAdapterVideoQualityForPad mVideoQualityAdapter;
    private NetworkService mRefService;
    private ArrayList<DisplayDefines.tagResolutionItem> mVideoQualityValueList = new ArrayList<>();
    /**
     * Labels such as "720P", built from the heights in a recording get response. This list is
     * handed to the adapter in setupUiHandlers, then refilled in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> mResolutionList = new ArrayList<>();
    /**
     * Index into mResolutionList. A click stores it, and a get response sets it to 0 for a 720
     * height and 1 for any other height.
     */
    private int mnVideoQualitySelected;
    /**
     * Check digit from the last time dealInputPin completed a seven-digit entry.
     */
    private int ret8 = 0;

    private int mSettingRelayType;

    private LinearLayout mLlWindowsMsMiceConfig;
    private LinearLayout mLlWindowsMsMiceEncryption;
    private LinearLayout mLlWindowsMsMicePrefWfd;
    private Switch mSwitchWindowsMsMiceConfig;
    private Switch mSwitchWindowsMsMiceEncryption;
    private Switch mSwitchWindowsMsMicePrefWfd;
    private View mViewWindowsMsMiceEncryption;
    private View mViewWindowsMsMicePrefWfd;

    private LinearLayout mLlWindowsMsMice;
    private TextView mTvWindowsMsMice;
    private LinearLayout mLlAutoUpScreen;
    private TextView mTvCastPolity;
    private Switch mSwitchAutoUpScreen;
    private DialogPinPassword mDialogPinPassword;
    private CustomAlertDialog mCustomAlertDialog;

    @Override
    public void setupViewGroup() {
        // Inflated with attachToRoot false. Every later method relies on the fields bound here, so
        // this must run before setupUiHandlers and setupUiEvents.
        mView = mFlater.inflate(R.layout.setting_mapping, mContainer, false);
        mLlRandom = (LinearLayout) mView.findViewById(R.id.linearLayout_show_random);
        mLlRecordingTitle = (LinearLayout) mView.findViewById(R.id.linearLayout_title_recording);
        mLlFixed = (LinearLayout) mView.findViewById(R.id.linearLayout_show_fixed);
        mLlAuto = (LinearLayout) mView.findViewById(R.id.linearLayout_show_auto);
        mtvFix = (TextView) mView.findViewById(R.id.textView_fix);
        mLlAutoAccpet = (LinearLayout) mView.findViewById(R.id.linearLayout_auto_accpet);
        mLlNeedPermit = (LinearLayout) mView.findViewById(R.id.linearLayout_need_permit);
        mLlReject = (LinearLayout) mView.findViewById(R.id.linearLayout_reject);

        mRgSecurity = (RadioGroup) mView.findViewById(R.id.radioGroup_security);
        mRgRelay = (RadioGroup) mView.findViewById(R.id.radioGroup_relay);
        mLvVideoQuality = (ListView) mView.findViewById(R.id.listView_video_quality);

        mLlWindowsMsMiceConfig = (LinearLayout) mView.findViewById(R.id.linearLayout_windows_ms_mice_config);
        mLlWindowsMsMiceEncryption = (LinearLayout) mView.findViewById(R.id.linearLayout_windows_ms_mice_encryption);
        mLlWindowsMsMicePrefWfd = (LinearLayout) mView.findViewById(R.id.linearLayout_windows_ms_mice_pref_wfd);
        mSwitchWindowsMsMiceConfig = (Switch) mView.findViewById(R.id.switch_windows_ms_mice_config);
        mSwitchWindowsMsMiceEncryption = (Switch) mView.findViewById(R.id.switch_windows_ms_mice_encryption);
        mSwitchWindowsMsMicePrefWfd = (Switch) mView.findViewById(R.id.switch_windows_ms_mice_pref_wfd);
        mViewWindowsMsMiceEncryption = mView.findViewById(R.id.view_windows_ms_mice_encryption);
        mViewWindowsMsMicePrefWfd = mView.findViewById(R.id.view_windows_ms_mice_pref_wfd);
        mLlWindowsMsMice = (LinearLayout) mView.findViewById(R.id.linearLayout_windows_ms_mice);
        mTvWindowsMsMice = (TextView) mView.findViewById(R.id.tv_windows_ms_mice);

        mLlAutoUpScreen = (LinearLayout) mView.findViewById(R.id.ll_auto_upscreen);
        mTvCastPolity = (TextView) mView.findViewById(R.id.tv_cast_polity);
        mSwitchAutoUpScreen = (Switch) mView.findViewById(R.id.switch_auto_upscreen);
    }

    @Override
    public void setupUiHandlers() {
        // Defaults shown until slotMappingGetResponse reports the device's real policy.
        mRgSecurity.check(R.id.radioButton_random);
        mRgRelay.check(R.id.radioButton_auto_accpet);
        // Width is 500 dp converted to pixels by Common.dip2px, and height wraps the content.
        mPop = new PopupWindow(Common.dip2px(mActivity, 500.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setOutsideTouchable(true);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new BitmapDrawable());

        ((RadioButton) mView.findViewById(R.id.radioButton_fixed)).setClickable(false);
        ((RadioButton) mView.findViewById(R.id.radioButton_random)).setClickable(false);
        ((RadioButton) mView.findViewById(R.id.radioButton_auto)).setClickable(false);

        ((RadioButton) mView.findViewById(R.id.radioButton_auto_accpet)).setClickable(false);
        ((RadioButton) mView.findViewById(R.id.radioButton_need_permit)).setClickable(false);
        ((RadioButton) mView.findViewById(R.id.radioButton_reject)).setClickable(false);

        // The adapter starts with the current selection index, which is 0 before any response
        // arrives.
        mVideoQualityAdapter = new PopAdapterVideoQualityForPad(mResolutionList, mActivity, mnVideoQualitySelected);
        mLvVideoQuality.setAdapter(mVideoQualityAdapter);
    }

    @Override
    public void setupUiEvents() {
        // These rows are routed to onClick below, which dispatches on the view id.
        mLlRandom.setOnClickListener(this);
        mLlFixed.setOnClickListener(this);
        mLlAuto.setOnClickListener(this);

        mLlAutoAccpet.setOnClickListener(this);
        mLlNeedPermit.setOnClickListener(this);
        mLlReject.setOnClickListener(this);

        // A view keeps only the last click listener set on it, so the anonymous listeners
        // registered further down for these three rows replace this fragment as their handler.
        mLlWindowsMsMiceConfig.setOnClickListener(this);
        mLlWindowsMsMiceEncryption.setOnClickListener(this);
        mLlWindowsMsMicePrefWfd.setOnClickListener(this);

        // On dismissal the activity window goes back to full opacity and its dim-behind flag is
        // cleared.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
                mActivity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        // Maps a tapped label to a resolution request. "720P" becomes 1280x720 at 30 fps and any
        // other label becomes 1920x1080 at 30 fps. Taps are ignored while the sliding layout is
        // moving.
        mLvVideoQuality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
                    Log.d("sliding", " sliding   triggered  onClick");
                    return;
                }
                DisplayDefines.tagResolutionItem item;
                if (mResolutionList.get(position).equals("720P")) {
                    item = new DisplayDefines.tagResolutionItem(1280, 720, (float) 30);
                } else {
                    item = new DisplayDefines.tagResolutionItem(1920, 1080, (float) 30);
                }
                // The index is stored only when a presenter exists. The adapter highlight itself
                // changes only when slotRecordingSetResponse reports success.
                if (getPresenter() != null) {
                    mnVideoQualitySelected = position;
                    getPresenter().sendRecordSetRequest(item);
                }
            }
        });
        mLlWindowsMsMiceConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the field flagged by SetWindowsMsMiceConfig = 1 is carried by this request.
                ExpandDefines.tagWindowsMsMiceSet set = new ExpandDefines.tagWindowsMsMiceSet();
                set.SetWindowsMsMiceConfig = 1;
                // Asks for the opposite of the switch's current state: checked gives 1 ^ 1 = 0 and
                // unchecked gives 1 ^ 0 = 1. The switch is not flipped here.
                // slotWindowsMsMiceSetResponse flips it from the device's answer.
                set.WindowsMsMiceConfig = 1 ^ (mSwitchWindowsMsMiceConfig.isChecked() ? 1 : 0);
                EBoxSdkHelper.get().getOptionModule().sendWindowsMsMiceSetRequest(set);
            }
        });

        mLlWindowsMsMiceEncryption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpandDefines.tagWindowsMsMiceSet set = new ExpandDefines.tagWindowsMsMiceSet();
                set.SetWindowsMsMiceEncryption = 1;
                // Same toggle rule as the config row, applied to the encryption flag only.
                set.WindowsMsMiceEncryption = 1 ^ (mSwitchWindowsMsMiceEncryption.isChecked() ? 1 : 0);
                EBoxSdkHelper.get().getOptionModule().sendWindowsMsMiceSetRequest(set);
            }
        });

        mLlWindowsMsMicePrefWfd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpandDefines.tagWindowsMsMiceSet set = new ExpandDefines.tagWindowsMsMiceSet();
                set.SetWindowsMsMicePrefWfd = 1;
                // Same toggle rule, applied to the PrefWfd flag only.
                set.WindowsMsMicePrefWfd = 1 ^ (mSwitchWindowsMsMicePrefWfd.isChecked() ? 1 : 0);
                EBoxSdkHelper.get().getOptionModule().sendWindowsMsMiceSetRequest(set);
            }
        });

        mLlAutoUpScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the inverse of mSwitchAutoUpScreen, and slotCastPolitySetResponse later
                // applies the confirmed value.
                ExpandDefines.tagCastPolitySet set = new ExpandDefines.tagCastPolitySet();
                set.SetAutoUpScreen = 1;
                set.AutoUpScreen = 1 ^ (mSwitchAutoUpScreen.isChecked() ? 1 : 0);
                EBoxSdkHelper.get().getOptionModule().sendCastPolitySetRequest(set);
            }
        });
    }

    @Override
    public void onServiceConnected(Service signInService) {
        // Kept for toasts and as the readiness check in loadData and sendMappingSet. It stays null
        // until this callback runs.
        mRefService = (NetworkService) signInService;
        // Slots are named by string, so these strings must stay in step with the public slot
        // method names in this class.
        EBoxSdkHelper.get().getOptionModule().getMappingGetResponse().connect(this, "slotMappingGetResponse");
        EBoxSdkHelper.get().getOptionModule().getMappingSetResponse().connect(this, "slotMappingSetResponse");

        EBoxSdkHelper.get().getOptionModule().getWindowsMsMiceSetResponse().connect(this, "slotWindowsMsMiceSetResponse");
        EBoxSdkHelper.get().getOptionModule().getCastPolitySetResponse().connect(this, "slotCastPolitySetResponse");

    }

    @Override
    public void onServiceDisconnecting() {
        // Drops all four subscriptions made in onServiceConnected so responses no longer reach
        // this fragment.
        EBoxSdkHelper.get().getOptionModule().getMappingGetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getOptionModule().getMappingSetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getOptionModule().getWindowsMsMiceSetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getOptionModule().getCastPolitySetResponse().disconnectReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes on destroy as well, covering teardown without a separate disconnect
        // callback.
        onServiceDisconnecting();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes settings each time the fragment resumes.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment revealed by show/hide does not pass through onResume, so it reloads here when
        // it becomes visible.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public MappingSdkPresenter setupPresenter() {
        return new MappingSdkPresenter();
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void restoreUi() {

    }

    public void loadData() {
        // Nothing is requested before onServiceConnected. Until then the screen keeps the defaults
        // from setupUiHandlers.
        if (mRefService != null) {
            EBoxSdkHelper.get().getOptionModule().sendRequestGetMapping();
        }
    }

    /**
     * Applies a recording settings reply on the UI thread. Each GetResponse flag of 1 marks its
     * field as present, and the other fields are left untouched.
     */
    public void slotRecordingGetResponse(final RecordDefines.tagOptionRecordGetResponse res) {
        Log.v("ccc", "获取到录像参数: GetResponseResolutionList:" + res.GetResponseResolutionList +
                ", ResolutionList:" + res.ResolutionList +
                ", GetResponseResolutionSelect:" + res.GetResponseResolutionSelect +
                ", ResolutionSelect:" + res.ResolutionSelect);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res.GetResponseResolutionSelect == 1) {
                    // Assumes the 720 entry sits at index 0 of the list. For example, Height 1080
                    // gives index 1.
                    if (res.ResolutionSelect.Height == 720) {
                        mnVideoQualitySelected = 0;
                    } else {
                        mnVideoQualitySelected = 1;
                    }
                }
                if (res.GetResponseResolutionList == 1) {
                    mResolutionList.clear();
                    // Example: items with heights 720 and 1080 become ["720P", "1080P"].
                    for (DisplayDefines.tagResolutionItem item : res.ResolutionList) {
                        mResolutionList.add(item.Height + "P");
                    }
                }
                mVideoQualityAdapter.setSelected(mnVideoQualitySelected);
                mVideoQualityAdapter.notifyDataSetChanged();
                Log.v("ccc", "----------------mResolutionList:" + String.valueOf(mResolutionList));
                // Hidden when the list has zero or one entries, so the resolution section only
                // appears when there is a real choice between two or more.
                boolean mIsHidden = mResolutionList.size() > 1 ? false : true;
                mLlRecordingTitle.setVisibility(mIsHidden ? View.GONE : View.VISIBLE);
                mLvVideoQuality.setVisibility(mIsHidden ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Confirms a resolution change. Only a result of 1 moves the adapter highlight to the index
     * stored when the row was clicked.
     */
    public void slotRecordingSetResponse(final RecordDefines.tagOptionRecordSetResponse res) {
        Log.v("ccc", "set录像参数 返回:" + res.SetResponseResolutionSelect);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res.SetResponseResolutionSelect == 1) {
                    mVideoQualityAdapter.setSelected(mnVideoQualitySelected);
                    mVideoQualityAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Repaints the cast settings from a get reply on the UI thread. Each Get... flag of 1 means
     * the matching value is present.
     */
    public void slotMappingGetResponse(final ExpandDefines.tagOptionCastPolicyGetResponse res) {
        Log.v("ccc-zj", "获取到投屏参数:SecurityPolicy:" + res.SecurityPolicy +
                ", GetResponseSecurityPolicy:" + res.GetResponseSecurityPolicy +
                ", GetResponseFixedPassword:" + res.GetResponseFixedPassword);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res.GetResponseFixedPassword == 1) {
                    // The fixed PIN is shown on screen and also pushed into the PIN dialog if it
                    // has already been built, so a reopened dialog starts from the device's value.
                    mtvFix.setText(res.FixedPassword);
                    if (mDialogPinPassword != null) {
                        mDialogPinPassword.setInitPinPassword(res.FixedPassword);
                    }
                    //刷新数字键盘
                }
                if (res.GetResponseSecurityPolicy == 1) {

                    // Only the three known policy constants change the radio group. Any other
                    // value leaves both the radio group and mSecurityType as they were.
                    if (res.SecurityPolicy == ExpandDefines.SECURITY_POLICY_RANDOM_PASSWORD) {
                        mRgSecurity.check(R.id.radioButton_random);
                        mSecurityType = SecurityType.Random;
                    } else if (res.SecurityPolicy == ExpandDefines.SECURITY_POLICY_FIXED_PASSWORD) {
                        mRgSecurity.check(R.id.radioButton_fixed);
                        mSecurityType = SecurityType.Fixed;
                    } else if (res.SecurityPolicy == ExpandDefines.SECURITY_POLICY_AUTO_ACCPET) {
                        mRgSecurity.check(R.id.radioButton_auto);
                        mSecurityType = SecurityType.Auto;
                    }
                }
                // A missing config value hides the whole Windows Ms Mice group. When present, the
                // encryption and PrefWfd rows and their separator views show only if config is 1.
                if (res.GetWindowsMsMiceConfig == 1) {
                    mTvWindowsMsMice.setVisibility(View.VISIBLE);
                    mLlWindowsMsMice.setVisibility(View.VISIBLE);
                    if (res.WindowsMsMiceConfig == 1) {
                        mSwitchWindowsMsMiceConfig.setChecked(true);
                        mLlWindowsMsMiceEncryption.setVisibility(View.VISIBLE);
                        mLlWindowsMsMicePrefWfd.setVisibility(View.VISIBLE);
                        mViewWindowsMsMiceEncryption.setVisibility(View.VISIBLE);
                        mViewWindowsMsMicePrefWfd.setVisibility(View.VISIBLE);
                    } else {
                        mSwitchWindowsMsMiceConfig.setChecked(false);
                        mLlWindowsMsMiceEncryption.setVisibility(View.GONE);
                        mLlWindowsMsMicePrefWfd.setVisibility(View.GONE);
                        mViewWindowsMsMiceEncryption.setVisibility(View.GONE);
                        mViewWindowsMsMicePrefWfd.setVisibility(View.GONE);
                    }
                } else {
                    mTvWindowsMsMice.setVisibility(View.GONE);
                    mLlWindowsMsMice.setVisibility(View.GONE);
                }
                // The encryption and PrefWfd switches are updated whenever reported, even while
                // their rows are hidden.
                if (res.GetWindowsMsMiceEncryption == 1) {
                    if (res.WindowsMsMiceEncryption == 1) {
                        mSwitchWindowsMsMiceEncryption.setChecked(true);
                    } else {
                        mSwitchWindowsMsMiceEncryption.setChecked(false);
                    }
                }
                if (res.GetWindowsMsMicePrefWfd == 1) {
                    if (res.WindowsMsMicePrefWfd == 1) {
                        mSwitchWindowsMsMicePrefWfd.setChecked(true);
                    } else {
                        mSwitchWindowsMsMicePrefWfd.setChecked(false);
                    }
                }
                // The auto up-screen row is only ever made visible here. A reply without this
                // value leaves the row as it was.
                if (res.GetCastPolicyAutoUpScreen == 1) {
                    mTvCastPolity.setVisibility(View.VISIBLE);
                    mLlAutoUpScreen.setVisibility(View.VISIBLE);
                    mSwitchAutoUpScreen.setChecked(res.CastPolicyAutoUpScreen == 1 ? true : false);
                }

            }
        });
    }

    /**
     * Applies the device's confirmed auto up-screen value, but only when the reply says that field
     * was set.
     */
    public void slotCastPolitySetResponse(ExpandDefines.tagCastPolitySetResponse response) {
        if (response.SetAutoUpScreen == 1) {
            mSwitchAutoUpScreen.setChecked(response.AutoUpScreen == 1 ? true : false);
        }
    }

    /**
     * Mirrors the get-response visibility rules for each field the reply flags as set.
     */
    public void slotWindowsMsMiceSetResponse(ExpandDefines.tagWindowsMsMiceSetResponse response) {
        if (response.SetWindowsMsMiceConfig == 1) {
            if (response.WindowsMsMiceConfig == 1) {
                mSwitchWindowsMsMiceConfig.setChecked(true);
                mLlWindowsMsMiceEncryption.setVisibility(View.VISIBLE);
                mLlWindowsMsMicePrefWfd.setVisibility(View.VISIBLE);
                mViewWindowsMsMiceEncryption.setVisibility(View.VISIBLE);
                mViewWindowsMsMicePrefWfd.setVisibility(View.VISIBLE);
            } else {
                mSwitchWindowsMsMiceConfig.setChecked(false);
                mLlWindowsMsMiceEncryption.setVisibility(View.GONE);
                mLlWindowsMsMicePrefWfd.setVisibility(View.GONE);
                mViewWindowsMsMiceEncryption.setVisibility(View.GONE);
                mViewWindowsMsMicePrefWfd.setVisibility(View.GONE);
            }
        }
        if (response.SetWindowsMsMiceEncryption == 1) {
            if (response.WindowsMsMiceEncryption == 1) {
                mSwitchWindowsMsMiceEncryption.setChecked(true);
            } else {
                mSwitchWindowsMsMiceEncryption.setChecked(false);
            }
        }
        if (response.SetWindowsMsMicePrefWfd == 1) {
            if (response.WindowsMsMicePrefWfd == 1) {
                mSwitchWindowsMsMicePrefWfd.setChecked(true);
            } else {
                mSwitchWindowsMsMicePrefWfd.setChecked(false);
            }
        }
        // Offers a reboot after the Windows Ms Mice settings are applied, when the device reports
        // one is needed.
        if (response.NeedReboot == 1) {
            showRebootDialog();
        }
    }

    private void showRebootDialog() {
        // Confirm sends the reboot request and closes the dialog. Cancel only closes it.
        showConfirmView(R.string.reboot, R.string.is_reboot_now, new CustomAlertDialog.CustomAlertDialogCallback() {
            @Override
            public void onConfirm() {
                EBoxSdkHelper.get().getOptionModule().semdRebootRequest();
                mCustomAlertDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mCustomAlertDialog.dismiss();
            }
        });
    }

    private void showConfirmView(int title, int content, CustomAlertDialog.CustomAlertDialogCallback callback) {
        // The dialog is built once and reused for later prompts.
        if (mCustomAlertDialog == null)
            mCustomAlertDialog = new CustomAlertDialog(mActivity, R.style.dialog_ios_style);
        // The callback is cleared before the text changes and attached again afterwards, so the
        // reused dialog never holds the previous caller's callback while it is being reconfigured.
        mCustomAlertDialog.setDialogCallback(null);
        mCustomAlertDialog.setTitle(getString(title));
        mCustomAlertDialog.setContent(getString(content));
        mCustomAlertDialog.setDialogCallback(callback);
        // The user must answer with a button. Back and outside touches do not close the dialog.
        mCustomAlertDialog.setCancelable(false);
        mCustomAlertDialog.setCanceledOnTouchOutside(false);
        mCustomAlertDialog.show();
    }

    /**
     * Reports the outcome of a mapping set request on the UI thread.
     */
    public void slotMappingSetResponse(final ExpandDefines.tagOptionCastPolicySetResponse res) {
        Log.v("ccc-zj", "设置Mapping 返回:" + res.SetResponseSecurityPolicy +
                ", " + res.SetResponseFixedPassword);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: policy result 1, setFixPin true and password result 0 shows the success
                // toast followed by the failure toast.
                if (res.SetResponseSecurityPolicy == 0) {
                    mRefService.showToast(R.string.set_fail);
                } else {
                    mRefService.showToast(R.string.set_success);
                    if (setFixPin && res.SetResponseFixedPassword == 0) {
                        mRefService.showToast(R.string.set_fail);
                    }
                }
                // Asks for the settings again, whatever the outcome, so optimistic changes made in
                // onClick get replaced by the device's actual state.
                if (EBoxSdkHelper.get().isInitialized()) {
                    EBoxSdkHelper.get().getOptionModule().sendRequestGetMapping();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the sliding layout is moving.
        if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
            Log.d("sliding", " sliding   triggered  onClick");
            return;
        }
        switch (v.getId()) {
            case R.id.imageView_return:
                getFragmentManager().popBackStack();
                break;
            case R.id.linearLayout_show_random:
            case R.id.radioButton_random:
                // Nothing is sent if random is already active. Otherwise the screen updates at
                // once, before the device confirms.
                if (mSecurityType != SecurityType.Random) {
                    mSecurityType = SecurityType.Random;
                    mRgSecurity.check(R.id.radioButton_random);
                    sendMappingSet(null, R.id.radioButton_random);
                }
                break;
            case R.id.radioButton_fixed:
            case R.id.linearLayout_show_fixed:
                // password_length comes from the connected classroom info and later sets the PIN
                // dialog's expected length.
                Log.d("zj", "click linearLayout_show_fixed len=" + EBoxSdkHelper.get().getConnectClassRoomInfo().password_length);
                // The dialog and its callback are created once, and later taps reuse them.
                if (mDialogPinPassword == null) {
                    mDialogPinPassword = new DialogPinPassword(mActivity, R.style.dialog_ios_style);
                    mDialogPinPassword.setDialogCallback(new DialogPinPassword.DialogCallback() {
                        @Override
                        public void onConfirm(String pin) {

                            // Re-confirming the stored fixed PIN while the fixed policy is already
                            // active sends nothing.
                            if (mSecurityType == SecurityType.Fixed && Common.s_SettingPreferences.GetFixPwd().equals(pin)) {
                                return;
                            }
                            // The stored fixed PIN is cleared before a new one is sent.
                            Common.s_SettingPreferences.SetFixPwd(""); //清空记录
                            mSecurityType = SecurityType.Fixed;
                            Log.v("zj", "确认设置pin");
                            sendMappingSet(pin, R.id.radioButton_fixed);
                            mRgSecurity.check(R.id.radioButton_fixed);
                        }

                        @Override
                        public void onCancel() {
                            mDialogPinPassword.dismiss();
                        }

                        @Override
                        public boolean isAutoConnect() {
                            return false;
                        }
                    });
                }
                // Each opening starts from the PIN currently shown on screen.
                if (mtvFix != null) {
                    mDialogPinPassword.setInitPinPassword(mtvFix.getText().toString());
                }
                mDialogPinPassword.setCancelable(false);
                mDialogPinPassword.setCanceledOnTouchOutside(false);
                // Fixed is opened on every tap, even when it is already active, so the PIN can be
                // changed. Policy and PIN are only sent from the dialog's confirm.
                mDialogPinPassword.show(0, EBoxSdkHelper.get().getConnectClassRoomInfo().password_length);
                break;
            case R.id.linearLayout_show_auto:
            case R.id.radioButton_auto:
                // Same rule as random: the request is sent only on a change of policy.
                if (mSecurityType != SecurityType.Auto) {
                    mSecurityType = SecurityType.Auto;
                    mRgSecurity.check(R.id.radioButton_auto);
                    sendMappingSet(null, R.id.radioButton_auto);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds one cast-policy set request. A non-null pin adds the fixed password, and the id picks
     * the policy; an unknown id leaves SetSecurityPolicy unset. Example: radioButton_fixed with
     * pin "12345670" gives SetFixedPassword = 1, SetSecurityPolicy = 1 and the fixed policy, and
     * sets setFixPin.
     */
    private void sendMappingSet(String pin, int id) {
        ExpandDefines.tagOptionCastPolicySet set = new ExpandDefines.tagOptionCastPolicySet();
        if (pin != null) {
            set.SetFixedPassword = 1;
            set.FixedPassword = pin;
        }
        setFixPin = false;
        switch (id) {
            case R.id.radioButton_random:
                set.SetSecurityPolicy = 1;
                set.SecurityPolicy = ExpandDefines.SECURITY_POLICY_RANDOM_PASSWORD;
                break;
            case R.id.radioButton_fixed:
                setFixPin = true;
                set.SetSecurityPolicy = 1;
                set.SecurityPolicy = ExpandDefines.SECURITY_POLICY_FIXED_PASSWORD;
                break;
            case R.id.radioButton_auto:
                set.SetSecurityPolicy = 1;
                set.SecurityPolicy = ExpandDefines.SECURITY_POLICY_AUTO_ACCPET;
                break;

            default:
                break;
        }
        // Without a connected service, no request goes out and no toast is shown.
        if (mRefService != null) {
            Log.v("ccc", "设置PIN SecurityPolicy:" + set.SecurityPolicy + ", SetSecurityPolicy:" + set.SetSecurityPolicy + ", SetFixedPassword:" + set.SetFixedPassword);
            EBoxSdkHelper.get().getOptionModule().sendRequestSetMapping(set);
        }
        // The password-changed tip appears for every id except auto, since auto-accept uses no
        // PIN.
        if (id != R.id.radioButton_auto && mRefService != null)
            mRefService.showToast(R.string.password_tip_changed);
    }

    /**
     * Local mirror of the three SECURITY_POLICY values that slotMappingGetResponse recognises.
     */
    private enum SecurityType {
        //0 1 2
        Random,
        Fixed,
        Auto
    }

    private enum RelayType {
        //0 1 2
        AutoAccept,
        NeedPermit,
        Reject
    }

    /**
     * The popup's confirm button is enabled only while its argument is true, which dealInputPin
     * passes for a full eight-digit PIN.
     */
    private void freshButton(boolean enbleComfirm) {

        TextView confirmTv = (TextView) mPop.getContentView().findViewById(R.id.textView_confirm);
        confirmTv.setEnabled(enbleComfirm);

    }

    /**
     * Builds the popup's numeric keypad. All ten digits and delete share one listener, and the
     * cells start with the PIN shown on screen.
     */
    protected View getSetPinView() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.setting_input_pin_dialog, null);
        final TextView cancelTv = (TextView) view.findViewById(R.id.textView_cancle);
        final TextView confirmTv = (TextView) view.findViewById(R.id.textView_confirm);
        final TextView pin_1Tv = (TextView) view.findViewById(R.id.textView_pin_1);
        final TextView pin_2Tv = (TextView) view.findViewById(R.id.textView_pin_2);
        final TextView pin_3Tv = (TextView) view.findViewById(R.id.textView_pin_3);
        final TextView pin_4Tv = (TextView) view.findViewById(R.id.textView_pin_4);
        final TextView pin_5Tv = (TextView) view.findViewById(R.id.textView_pin_5);
        final TextView pin_6Tv = (TextView) view.findViewById(R.id.textView_pin_6);
        final TextView pin_7Tv = (TextView) view.findViewById(R.id.textView_pin_7);
        final TextView pin_8Tv = (TextView) view.findViewById(R.id.textView_pin_8);
        final TextView pin_9Tv = (TextView) view.findViewById(R.id.textView_pin_9);
        final TextView pin_0Tv = (TextView) view.findViewById(R.id.textView_pin_0);
        TextView pin_deleTv = (TextView) view.findViewById(R.id.textView_pin_delete);
        View.OnClickListener listener = getPinOnClickListener();
        pin_1Tv.setOnClickListener(listener);
        pin_2Tv.setOnClickListener(listener);
        pin_3Tv.setOnClickListener(listener);
        pin_4Tv.setOnClickListener(listener);
        pin_5Tv.setOnClickListener(listener);
        pin_6Tv.setOnClickListener(listener);
        pin_7Tv.setOnClickListener(listener);
        pin_8Tv.setOnClickListener(listener);
        pin_9Tv.setOnClickListener(listener);
        pin_0Tv.setOnClickListener(listener);
        pin_deleTv.setOnClickListener(listener);
        Log.v("ccc", "设置原来pin");
        setPinAtView(view, mtvFix.getText().toString());
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPop.dismiss();
            }
        });
        // Confirm reads the digits from mPop's content view, not from the local view, so this view
        // must be installed as that content first. Re-confirming the stored fixed PIN only closes
        // the popup.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mSecurityType == SecurityType.Fixed && Common.s_SettingPreferences.GetFixPwd().equals(getPinAtView(mPop.getContentView()))) {
                    mPop.dismiss();
                    return;
                }
                Common.s_SettingPreferences.SetFixPwd(""); //清空记录
                mSecurityType = SecurityType.Fixed;
                Log.v("ccc", "确认设置pin");
                sendMappingSet(getPinAtView(mPop.getContentView()), R.id.radioButton_fixed);
                mRgSecurity.check(R.id.radioButton_fixed);
                mPop.dismiss();
            }
        });
        return view;
    }

    /**
     * Edits the popup PIN by one key, where -1 means delete. The first six digits are typed. The
     * seventh makes a number, for example "123456" plus 7 gives 1234567, which fits in an int and
     * is passed to Common.wps_pin_checksum, and the result is appended as the eighth digit. Keys
     * pressed at length 8 change nothing.
     */
    private void dealInputPin(int keyValue) {
        View view = mPop.getContentView();
        String pin = getPinAtView(view);
        if (keyValue != -1) {
            //First 6 numbers are custom
            if (pin.length() < 6) {
                pin += keyValue;
                //The seventh digit is followed by the checksum of the first seven digits
            } else if (pin.length() == 6) {
                int number = Integer.parseInt(pin + keyValue);
                ret8 = Common.wps_pin_checksum(number);
                pin += String.valueOf(keyValue) + ret8;
                Log.v("ccc", "计算结果ret8");
            }
            setPinAtView(view, pin);
            freshButton(pin.length() == 8);
        } else {
            // Delete on an eight-digit PIN removes the seventh digit and its check digit together,
            // going back to six. Shorter PINs lose one digit, and an empty PIN is left alone.
            if (pin.length() > 0) {
                if (pin.length() <= 7) {
                    pin = pin.substring(0, pin.length() - 1);
                } else {
                    pin = pin.substring(0, pin.length() - 2);
                }
                setPinAtView(view, pin);
                freshButton(pin.length() == 8);
            }
        }
    }

    //view数字键盘的监听事件
    private View.OnClickListener getPinOnClickListener() {
        // Maps each keypad id to its digit, and delete to the -1 value that dealInputPin treats as
        // a deletion.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.textView_pin_1:
                        dealInputPin(1);
                        break;
                    case R.id.textView_pin_2:
                        dealInputPin(2);
                        break;
                    case R.id.textView_pin_3:
                        dealInputPin(3);
                        break;
                    case R.id.textView_pin_4:
                        dealInputPin(4);
                        break;
                    case R.id.textView_pin_5:
                        dealInputPin(5);
                        break;
                    case R.id.textView_pin_6:
                        dealInputPin(6);
                        break;
                    case R.id.textView_pin_7:
                        dealInputPin(7);
                        break;
                    case R.id.textView_pin_8:
                        dealInputPin(8);
                        break;
                    case R.id.textView_pin_9:
                        dealInputPin(9);
                        break;
                    case R.id.textView_pin_0:
                        dealInputPin(0);
                        break;
                    case R.id.textView_pin_delete:
                        dealInputPin(-1);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * 获取控件pin码
     */
    private String getPinAtView(View view) {
        // Concatenates the text of every cell in pin_edittext_layout, which must contain only
        // TextViews. Empty cells add nothing, so the length equals the number of filled cells.
        String pin = "";
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.pin_edittext_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView textView = (TextView) layout.getChildAt(i);
            pin += textView.getText().toString();
        }
        return pin;
    }

    /**
     * 给控件设置pin码，作为初始化
     */
    private void setPinAtView(View view, String pin) {
        // Writes one character per cell. Cells past the end of pin are blanked, and characters
        // beyond the cell count are dropped.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.pin_edittext_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView textView = (TextView) layout.getChildAt(i);
            if (i < pin.length()) {
                textView.setText("" + pin.charAt(i));
            } else {
                textView.setText("");
            }
        }
    }
}
