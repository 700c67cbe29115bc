/*
 * Runs the personal-settings page: it shows the device name, wallpaper, default layouts,
 * name-label and status-bar toggles, document, AP and IP display choices and the main and sub
 * screen input policies, and sends each change as a tagOptionPersonalSet through
 * PersonSdkPresenter. Device state comes back through slotPersonalGetResponse and
 * slotPersonalSetResponse. Each field there is applied on the UI thread only when its own Get or
 * Set flag equals 1, and rows that start hidden appear only once such a field arrives. The
 * QR-code, name-label and IP toggles each keep a can-send flag, so that only one request is in
 * flight per switch and the last tapped state is what the device ends with. Renaming first asks
 * for the AP config and continues in slotNetworkGetResponse. List-type choices open tagged
 * SettingListFragment pages that are torn down again on menu switch or view destruction.
 */
package belrenor.ux.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.libj.SignalSlot;
import belrenor.model.network.NetworkDefines;
import belrenor.model.screen.ScreenLayoutDefines.LayoutSnapshot;
import belrenor.model.screen.ScreenLayoutDefines.RemoteScreenLayoutSnapshotOperateData;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperateNotify;
import belrenor.model.setting.SettingDefines;
import belrenor.model.setting.SettingDefines.ShowSourceNameLabelBean;
import belrenor.model.setting.SettingDefines.tagOptionPersonalGetResponse;
import belrenor.model.setting.SettingDefines.tagOptionPersonalSet;
import belrenor.model.setting.SettingDefines.tagOptionPersonalSetResponse;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.form.MainActivity;
import belrenor.ux.fragment.pad.SelectWallPaperFragment;
import belrenor.ux.fragment.pad.SettingListFragment;
import belrenor.ux.fragment.setting.personal.SettingSelectLayoutSnapShotDialog;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.pad.RenameDialog;
import belrenor.ux.presenter.PersonSdkPresenter;

/**
 * Listens to its own row clicks through onClick. The int fields further down keep the last value
 * the device reported, so that list pages can preselect the current choice and labels can be
 * redrawn.
 */
public class SettingPersonalFragment extends BaseFragment<PersonSdkPresenter> implements View.OnClickListener {
    public static final String TAG = "SettingPersonalFragment";

    private ImageView mIvReturn;
    private LinearLayout mLlName, mLlWallPaper, mLlHideMouse, mLlShotScreenPopAssistant, mLlDocumentOpenWay, mLlShowApOnStatusBar;
    protected LinearLayout mLlDefaultLayout, mLlHelpControl, mLlDefaultSubScreenLayout;
    private TextView mTvName, mTvDefaultLayout, mTvDocumentOpenWay, mTvDefaultSubScreenLayout, mTvShowApOnStatusBar;
    private Switch mSwitchHideMouse, mSwitchShotScreenPopAssistant;

    private LinearLayout mLlShowNameOnElectronicClassroom;
    private Switch mSwitchShowNameOnElectronicClassroom;
    private View mViewShowNameOnElectronicClassroom;
    private View mViewShowApOnStatusBar;

    /**
     * A new rename dialog is created on every tap of the name row. onDestroyView and
     * slotNetDisconnect dismiss it if it is present.
     */
    private RenameDialog mDialogRename;
    /**
     * Created lazily on the first rename that needs confirmation, then reused with the same
     * callback for every later one.
     */
    private DialogConfirmNotice mNetConfirmDialog;
    /**
     * Holds the device name as last reported, or as just typed and confirmed.
     * checkAPConfigResponse and the confirm dialog both send this field, so the rename handler
     * must set it before it asks for the AP config.
     */
    private String msName;
    private String msWallpaperSelected;
    /**
     * The wallpaper id list and selected id are passed as arguments when the wallpaper fragment is
     * first built. Later get responses push them to that fragment directly if it exists.
     */
    private ArrayList<String> mWallpaperIdList;

    protected Switch mSwHelpControl;

    /**
     * Built once by getSelectWallPaperFragment, which a subclass can override to supply its own
     * page, then reused for every later visit to the wallpaper row.
     */
    protected AbsSelectWallPaperFragment mwallpaperFragment;

    /**
     * Stays null until onServiceConnected. Toasts, the close-settings signal and the logout signal
     * all go through it, and the delayed logout checks it before use.
     */
    protected NetworkService mRefService;
    protected SettingSelectLayoutSnapShotDialog mSettingSelectLayoutSnapShotDialog;

    /**
     * Holds 0 or 1. Every network get response resets it to 1, and it becomes 0 only when
     * APConfig.APNameMode is the string "0". checkAPConfigResponse reads it to choose between
     * confirming and renaming directly.
     */
    private int mnApNameMode = 1;
    /**
     * Set only by a confirmed rename and cleared by the first checkAPConfigResponse that sees it.
     * An AP-config reply therefore sends at most one name per confirmation, and replies with no
     * rename pending are ignored.
     */
    private boolean mNeedCheckAPConfig = false;

    public SignalSlot.Signal sigWallpaper = new SignalSlot.Signal();
    /**
     * Stays null until updateLayoutSnapshotList first runs. getLayoutSnapShotName iterates it
     * without a null check, so a snapshot name can only be looked up after this list has been
     * filled.
     */
    protected List<LayoutSnapshot> mLayoutSnapshotList = null;

    private Handler mHandler = new Handler();

    @Override
    public PersonSdkPresenter setupPresenter() {
        return new PersonSdkPresenter();
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupViewGroup() {

        // Inflating with attachToRoot false returns the layout's own root without adding it to
        // mContainer. The finds below all search inside this view.
        mView = mFlater.inflate(R.layout.setting_personal, mContainer, false);

        mLlName = (LinearLayout) mView.findViewById(R.id.linearLayout_personal_name);
        mLlWallPaper = (LinearLayout) mView.findViewById(R.id.linearLayout_personal_wallpaper);
        mLlDefaultLayout = (LinearLayout) mView.findViewById(R.id.linearLayout_personal_default_layout);
        mLlDefaultSubScreenLayout = (LinearLayout) mView.findViewById(R.id.linearLayout_default_subscreen_layout);
        mTvDefaultSubScreenLayout = (TextView) mView.findViewById(R.id.textView_default_subscreen_layout);
        mLlHelpControl = (LinearLayout) mView.findViewById(R.id.linearLayout_personal_help_control);
        mSwHelpControl = (Switch) mView.findViewById(R.id.switchHelpControl);
        mLlHideMouse = (LinearLayout) mView.findViewById(R.id.linearLayout_hide_mouse);
        mSwitchHideMouse = (Switch) mView.findViewById(R.id.switchHideMouse);
        mLlShotScreenPopAssistant = (LinearLayout) mView.findViewById(R.id.linearLayout_pop_assistant);
        mSwitchShotScreenPopAssistant = (Switch) mView.findViewById(R.id.switchPopAssistant);
        mLlShowNameOnElectronicClassroom = (LinearLayout) mView.findViewById(R.id.ll_show_name_on_electronic_classroom_parent);
        mSwitchShowNameOnElectronicClassroom = (Switch) mView.findViewById(R.id.switchShowNameOnelEctronicClassroom);
        mViewShowNameOnElectronicClassroom = mView.findViewById(R.id.view_show_name_on_electronic_classroom);
        mLlDocumentOpenWay = (LinearLayout) mView.findViewById(R.id.linearLayout_document_open_way);
        mTvDocumentOpenWay = (TextView) mView.findViewById(R.id.textView_document_open_way);
        mLlShowApOnStatusBar = (LinearLayout) mView.findViewById(R.id.ll_show_ap_on_status_bar_parent);
        mTvShowApOnStatusBar = (TextView) mView.findViewById(R.id.textView_show_ap_on_status_bar);
        mViewShowApOnStatusBar = mView.findViewById(R.id.view_show_ap_on_status_bar);
        mLlSubScreenPolicy = (LinearLayout) mView.findViewById(R.id.ll_sub_screen_policy);
        mLlUpScreenPolicy = (LinearLayout) mView.findViewById(R.id.ll_up_screen_policy);
        mLlMainHdmiOnePolicyParent = (LinearLayout) mView.findViewById(R.id.ll_main_hdmi1_policy_parent);
        mTvMainHdmiOnePolicyHint = (TextView) mView.findViewById(R.id.tv_main_hdmi1_policy_hint);
        mTvMainHdmiOnePolicy = (TextView) mView.findViewById(R.id.tv_main_hdmi1_policy);
        mLlMainHdmiTwoPolicyParent = (LinearLayout) mView.findViewById(R.id.ll_main_hdmi2_policy_parent);
        mTvMainHdmiTwoPolicyHint = (TextView) mView.findViewById(R.id.tv_main_hdmi2_policy_hint);
        mTvMainHdmiTwoPolicy = (TextView) mView.findViewById(R.id.tv_main_hdmi2_policy);
        mLlMainCastSourcePolicyParent = (LinearLayout) mView.findViewById(R.id.ll_main_cast_source_policy_parent);
        mTvMainCastSourcePolicyHint = (TextView) mView.findViewById(R.id.tv_main_cast_source_policy_hint);
        mTvMainCastSourcePolicy = (TextView) mView.findViewById(R.id.tv_main_cast_source_policy);
        mLlSubHdmiOnePolicyParent = (LinearLayout) mView.findViewById(R.id.ll_sub_hdmi1_policy_parent);
        mTvSubHdmiOnePolicyHint = (TextView) mView.findViewById(R.id.tv_sub_hdmi1_policy_hint);
        mTvSubHdmiOnePolicy = (TextView) mView.findViewById(R.id.tv_sub_hdmi1_policy);
        mLlSubHdmiTwoPolicyParent = (LinearLayout) mView.findViewById(R.id.ll_sub_hdmi2_policy_parent);
        mTvSubHdmiTwoPolicyHint = (TextView) mView.findViewById(R.id.tv_sub_hdmi2_policy_hint);
        mTvSubHdmiTwoPolicy = (TextView) mView.findViewById(R.id.tv_sub_hdmi2_policy);
        mLlSubCastSourcePolicyParent = (LinearLayout) mView.findViewById(R.id.ll_sub_cast_source_policy_parent);
        mTvSubCastSourcePolicyHint = (TextView) mView.findViewById(R.id.tv_sub_cast_source_policy_hint);
        mTvSubCastSourcePolicy = (TextView) mView.findViewById(R.id.tv_sub_cast_source_policy);

        mTvName = (TextView) this.mView.findViewById(R.id.textView_personal_name);
        mTvDefaultLayout = (TextView) this.mView.findViewById(R.id.textView_personal_default_layout);

        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);

        // Without a return arrow the popup is a third of the screen width, otherwise nine
        // elevenths of it. For widthPixels 1100 that is 366 px (integer division) or 900 px.
        if (mIvReturn == null) {
            mPop = new PopupWindow(Common.s_Metric.widthPixels / 3, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            mPop = new PopupWindow(Common.s_Metric.widthPixels * 9 / 11, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Outside-touchable plus focusable, together with a non-null background drawable, is the
        // usual popup setup that lets a touch outside the window dismiss it, which then runs the
        // dismiss listener set in setupUiEvents.
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new BitmapDrawable());

        //默认全屏+单屏暂时都界面隐藏
        mLlDefaultSubScreenLayout.setVisibility(View.GONE);
        //鼠标隐藏隐藏
        mLlHideMouse.setVisibility(View.GONE);
        //截屏弹窗助手
        mLlShotScreenPopAssistant.setVisibility(View.GONE);
        //在电子班牌上显示用户名
        mLlShowNameOnElectronicClassroom.setVisibility(View.GONE);
        // Divider views are hidden together with their rows. The update*View methods make each
        // pair visible again only when a response carries that field, so a field the device never
        // reports never shows a row.
        mViewShowNameOnElectronicClassroom.setVisibility(View.GONE);
        //文档打开方式
        mLlDocumentOpenWay.setVisibility(View.GONE);
        //AP名称显示
        mLlShowApOnStatusBar.setVisibility(View.GONE);
        mViewShowApOnStatusBar.setVisibility(View.GONE);
        //大屏策略change
        mLlUpScreenPolicy.setVisibility(View.GONE);
        //大屏的选项
        mLlMainHdmiOnePolicyParent.setVisibility(View.GONE);
        // Each policy row is hidden on its own. updateHDMIOnePolicyOnMainScreenView is the only
        // code that also reveals the main-screen section container mLlUpScreenPolicy.
        mLlMainHdmiTwoPolicyParent.setVisibility(View.GONE);
        mLlMainCastSourcePolicyParent.setVisibility(View.GONE);
        //小屏的选项
        mLlSubHdmiOnePolicyParent.setVisibility(View.GONE);
        mLlSubHdmiTwoPolicyParent.setVisibility(View.GONE);
        mLlSubCastSourcePolicyParent.setVisibility(View.GONE);
        // The sub-screen policy container is revealed only by updateHDMIOnePolicyOnSubScreenView.
        // The other two sub rows can become visible while this container stays hidden.
        mLlSubScreenPolicy.setVisibility(View.GONE);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        // The layout labels are loaded before the default is drawn, because
        // updateDefaultLayoutNameView reads them. initDefaultScreenLayoutData sets layout 1 with
        // snapshot id 0, so the first draw shows the auto label and never touches the still-null
        // snapshot list.
        mAutoLayoutStr = getString(R.string.auto_layout);
        mSingleLayoutStr = getString(R.string.single_screen);

        initDefaultScreenLayoutData();
        updateDefaultLayoutNameView();

        // These two calls find the views that setupUiEvents later wires up, including
        // mLlShowRouteIpOnStatusBar. This method must therefore run before setupUiEvents.
        initShowQRCodeView();
        initShowNameView();
    }

    @Override
    public void setupUiEvents() {
        // Every dismissal of mPop, whether by an outside touch or by slotNetDisconnect, passes the
        // activity window to Common.dismissWindow.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Common.dismissWindow(mActivity.getWindow());
            }
        });

        mLlName.setOnClickListener(this);
        mLlWallPaper.setOnClickListener(this);
        mLlDefaultLayout.setOnClickListener(this);
        mLlDefaultSubScreenLayout.setOnClickListener(this);
        mLlHelpControl.setOnClickListener(this);
        mLlHideMouse.setOnClickListener(this);
        mLlShotScreenPopAssistant.setOnClickListener(this);
        mLlShowNameOnElectronicClassroom.setOnClickListener(this);
        mLlDocumentOpenWay.setOnClickListener(this);
        mLlShowApOnStatusBar.setOnClickListener(this);
        mLlMainHdmiOnePolicyParent.setOnClickListener(this);
        mLlMainHdmiTwoPolicyParent.setOnClickListener(this);
        mLlMainCastSourcePolicyParent.setOnClickListener(this);
        mLlSubHdmiOnePolicyParent.setOnClickListener(this);
        mLlSubHdmiTwoPolicyParent.setOnClickListener(this);
        mLlSubCastSourcePolicyParent.setOnClickListener(this);
        // mLlShowRouteIpOnStatusBar is only assigned in initShowNameView, so the row exists here
        // only because setupUiHandlers has already run.
        mLlShowRouteIpOnStatusBar.setOnClickListener(this);
        if (mIvReturn != null) {
            mIvReturn.setOnClickListener(this);
        }

        initShowQRCodeEvent();
        initShowNameEvent();
        // Data is requested last, after all listeners and switch views are bound, so replies that
        // arrive quickly find every view ready to update.
        loadData();
    }

    @Override
    public void onServiceConnected(Service service) {
        // Stores the service for toasts and signals and subscribes to network get responses, which
        // carry the AP config a rename waits for. The presenter is then asked to start its
        // notifications.
        mRefService = (NetworkService) service;
        // 槽函数按方法名连接
        EBoxSdkHelper.get().getNetworkModule().getNetworkGetResponse().connect(this, "slotNetworkGetResponse");
        if (getPresenter() != null) {
            getPresenter().getNotify();
        }
    }

    @Override
    public void onServiceDisconnecting() {
        // Undoes the connect made in onServiceConnected. onDestroy calls it so that a destroyed
        // fragment no longer receives slotNetworkGetResponse.
        EBoxSdkHelper.get().getNetworkModule().getNetworkGetResponse().disconnectReceiver(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroyView");
        super.onDestroy();
        onServiceDisconnecting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Open dialogs are dismissed here so that none of them outlives the view they update.
        if (mDialogRename != null && mDialogRename.isShowing()) {
            mDialogRename.dismiss();
        }
        if (mNetConfirmDialog != null && mNetConfirmDialog.isShowing()) {
            mNetConfirmDialog.dismiss();
        }
        if (mSettingSelectLayoutSnapShotDialog != null) {
            mSettingSelectLayoutSnapShotDialog.dismiss();
            mSettingSelectLayoutSnapShotDialog = null;
        }
        LogUtils.v("ccc onDestroyView:SettingPersonalFragment");
        // Any list page still attached under one of the four tags is removed in a single
        // transaction, which is committed only if at least one page was found. The cached
        // references are cleared so the next open builds a fresh page.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction tt = fm.beginTransaction();
            boolean needCommit = false;
            Fragment fragment = fm.findFragmentByTag(Fragment_Tag_Setting_Document);
            if (fragment != null) {
                tt.remove(fragment);
                mDocumentWayFragment = null;
                needCommit = true;
            }
            Fragment fragment_ap = fm.findFragmentByTag(Fragment_Tag_Setting_Ap);
            if (fragment_ap != null) {
                tt.remove(fragment_ap);
                mWirelessApFragment = null;
                needCommit = true;
            }
            Fragment fragment_screen_policy = fm.findFragmentByTag(Fragment_Tag_Setting_Screen_Policy);
            if (fragment_screen_policy != null) {
                tt.remove(fragment_screen_policy);
                mScreenPolicyFragment = null;
                needCommit = true;
            }
            Fragment fragment_ip = fm.findFragmentByTag(Fragment_Tag_Setting_Ip);
            if (fragment_ip != null) {
                tt.remove(fragment_ip);
                mWirelessIpFragment = null;
                needCommit = true;
            }
            if (needCommit) {
                tt.commit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The can-send flags are reset first, so that the replies to this load can drive the switches.
     * The presenter then requests all settings, and the snapshot list is seeded from the screen
     * layout module's current list so that snapshot names resolve.
     */
    public void loadData() {
        initShowQRCodeData();
        initShowNameData();

        if (getPresenter() != null) {
            PersonSdkPresenter presenter = getPresenter();
            presenter.getData();
            updateLayoutSnapshotList(getPresenter().getScreenLayoutModule().getLayoutSnapshotList());
        }
    }

    /**
     * <b>Description:</b> 显示二维码<p>
     */
    // region show QRCode
    private View mViewShowQRCodeParent;
    private Switch mSwitchBtnShowQRCode;
    /**
     * True means no QR-code set request is outstanding. It is cleared when a request goes out, and
     * set again only when a reply matches the switch on screen.
     */
    private volatile boolean mbCanSwitchShowQRCodeEnable;
    private void initShowQRCodeView() {
        mViewShowQRCodeParent = mView.findViewById(R.id.ll_show_qrcode_parent);
        mSwitchBtnShowQRCode = (Switch) mView.findViewById(R.id.switchShowQRCode);
        initShowQRCodeData();
    }

    private void initShowQRCodeData() {
        mbCanSwitchShowQRCodeEnable = true;

    }

    /**
     * The first tap while idle sends the new state and clears the flag. Later taps while waiting
     * only flip the switch, and handleShowQRCodeSetResponse then sends whatever the switch shows
     * when the reply comes.
     */
    private void initShowQRCodeEvent() {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean currentSwitchEnable = mSwitchBtnShowQRCode.isChecked();
                Log.d(TAG, String.format("initShowQRCodeEvent click mbCanSwitchShowQRCodeEnable:%b, currentSwitchEnable:%b",
                        mbCanSwitchShowQRCodeEnable, currentSwitchEnable));

                if (mbCanSwitchShowQRCodeEnable) {
                    mbCanSwitchShowQRCodeEnable = false;
                    sendShowQRCodeSet(!currentSwitchEnable);
                }
                // The switch always flips immediately, even when no request was sent, so the
                // screen shows what the user asked for while the device catches up.
                updateShowQRCodeView(!currentSwitchEnable, true);
            }
        };

        mViewShowQRCodeParent.setOnClickListener(listener);
    }

    /**
     * With bAnyWay true the value is always applied. With false it is applied only when no request
     * is pending, so a late reply cannot overwrite a tap that has not yet been sent.
     */
    private void updateShowQRCodeView(boolean showQRCode, boolean bAnyWay) {
        if (bAnyWay) {
            mSwitchBtnShowQRCode.setChecked(showQRCode);
        } else if (mbCanSwitchShowQRCodeEnable) {
            mSwitchBtnShowQRCode.setChecked(showQRCode);
        }

    }

    /**
     * Worked case: the switch is off and is tapped twice before any reply, so 1 is sent and the
     * switch ends off. Reply 1 differs from the switch, so 0 is resent. Reply 0 then matches and
     * reopens the flag. Replies that arrive while idle are ignored.
     */
    private void handleShowQRCodeSetResponse(int showQRCode) {
        final boolean currentSwitchEnable = mSwitchBtnShowQRCode.isChecked();
        final boolean switchChecked = showQRCode == 0 ? false : true;
        Log.d(TAG, String.format("handleShowQRCodeSetResponse set respons bCanSwitchEnable:%b, currentShowQRCodeChecked:%b, remoteShowQRCodeChecked:%d",
                mbCanSwitchShowQRCodeEnable, currentSwitchEnable, showQRCode));
        if (!mbCanSwitchShowQRCodeEnable) {
            if (currentSwitchEnable == switchChecked) {
                mbCanSwitchShowQRCodeEnable = true;
            } else {
                sendShowQRCodeSet(currentSwitchEnable);
            }

        }
    }
    // endregion show QRCode

    /**
     * <b>Description:</b> 显示用户昵称<p>
     */
    // region show nickname
    private List<ShowSourceNameLabelBean> mShowSourceNameLabelList;

    private View mViewShowNameOnDeviceSourceParent;
    private Switch mSwitchBtnShowNameOnDeviceSource;
    private volatile boolean mbCanSwitchShowNameOnDeviceSourceEnable;

    private View mViewShowNameOnFileSourceParent;
    private Switch mSwitchBtnShowNameOnFileSource;
    private volatile boolean mbCanSwitchShowNameOnFileSourceEnable;

    private View mViewShowNameOnHandwritingBoardParent;
    private Switch mSwitchBtnShowNameOnHandwritingBoard;
    private volatile boolean mbCanSwitchShowNameOnHandwritingBoardEnable;


    private View mViewShowIPOnStatusBarParent;
    private Switch mSwitchBtnShowIPOnStatusBar;
    /**
     * Last show-IP value recorded in switch working mode. It starts at 1 and is reset to 1 by
     * initShowNameData.
     */
    private int mShowIpOnStatusBar = 1;
    private volatile boolean mbCanSwitchShowIPOnStatusBarEnable;

    private void initShowNameView() {
        mViewShowNameOnDeviceSourceParent = mView.findViewById(R.id.ll_show_name_on_device_source_parent);
        mSwitchBtnShowNameOnDeviceSource = (Switch) mView.findViewById(R.id.switchShowNameOnDeviceSource);

        mViewShowNameOnFileSourceParent = mView.findViewById(R.id.ll_show_name_on_file_source_parent);
        mSwitchBtnShowNameOnFileSource = (Switch) mView.findViewById(R.id.switchShowNameOnFileSource);

        mViewShowNameOnHandwritingBoardParent = mView.findViewById(R.id.ll_show_name_on_handwriting_board_parent);
        mSwitchBtnShowNameOnHandwritingBoard = (Switch) mView.findViewById(R.id.switchShowNameOnHandwritingBoard);

        mViewShowIPOnStatusBarParent = mView.findViewById(R.id.ll_show_ip_on_status_bar_parent);
        mSwitchBtnShowIPOnStatusBar = (Switch) mView.findViewById(R.id.switchShowIPOnStatusBar);
        mLlShowRouteIpOnStatusBar = (LinearLayout) mView.findViewById(R.id.ll_show_route_ip_on_status_bar_parent);
        mTvShowRouteIpOnStatusBar = (TextView) mView.findViewById(R.id.textView_show_route_ip_on_status_bar);

        // In switch working mode the IP setting is a plain on/off toggle. In any other mode it is
        // the route row, which opens a four-choice list, so exactly one of the two rows is shown.
        if (Common.s_SettingPreferences.GetNetworkCache().WorkingMode == NetworkDefines.NETWORK_WORKING_MODE_SWITCH) {
            mViewShowIPOnStatusBarParent.setVisibility(View.VISIBLE);
            mLlShowRouteIpOnStatusBar.setVisibility(View.GONE);
        } else {
            mViewShowIPOnStatusBarParent.setVisibility(View.GONE);
            mLlShowRouteIpOnStatusBar.setVisibility(View.VISIBLE);
        }

        initShowNameData();
    }

    /**
     * Called from initShowNameView and from every loadData. It reopens all four can-send flags and
     * creates the cache list only if it does not exist, so an existing cache keeps its contents.
     */
    protected void initShowNameData() {
        mShowIpOnStatusBar = 1;
        mbCanSwitchShowNameOnDeviceSourceEnable = true;
        mbCanSwitchShowNameOnFileSourceEnable = true;
        mbCanSwitchShowNameOnHandwritingBoardEnable = true;
        mbCanSwitchShowIPOnStatusBarEnable = true;

        if (mShowSourceNameLabelList == null) {
            mShowSourceNameLabelList = new ArrayList<>();
        }
    }

    private void initShowNameEvent() {
        final View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean currentSwitchEnable = false;
                // One listener serves four rows and branches on the clicked view's id. Each branch
                // follows the same send-once, flip-always pattern as the QR-code toggle, with its
                // own flag.
                switch (v.getId()) {
                    case R.id.ll_show_ip_on_status_bar_parent: {
                        currentSwitchEnable = mSwitchBtnShowIPOnStatusBar.isChecked();
                        Log.d(TAG, String.format("ShowIPOnStatusBar click mbCanSwitchShowIPOnStatusBarEnable:%b, currentSwitchEnable:%b",
                                mbCanSwitchShowIPOnStatusBarEnable, currentSwitchEnable));
                        if (mbCanSwitchShowIPOnStatusBarEnable) {
                            mbCanSwitchShowIPOnStatusBarEnable = false;
                            sendShowIpOnStatusBarlSet(!currentSwitchEnable);
                        }
                        updateShowIPOnStatusBarView(!currentSwitchEnable, true);
                        break;
                    }
                    case R.id.ll_show_name_on_device_source_parent: {
                        currentSwitchEnable = mSwitchBtnShowNameOnDeviceSource.isChecked();
                        Log.d(TAG, String.format("ShowNameOnDeviceSource click mbCanSwitchShowNameOnDeviceSourceEnable:%b, currentSwitchEnable:%b",
                                mbCanSwitchShowNameOnDeviceSourceEnable, currentSwitchEnable));
                        if (mbCanSwitchShowNameOnDeviceSourceEnable) {
                            mbCanSwitchShowNameOnDeviceSourceEnable = false;
                            // The first argument is the label type that the set response and
                            // updateShowSourceNameLabelView map back to this switch.
                            sendShowSourceNameLabelSet(1, !currentSwitchEnable);
                        }
                        updateShowNameOnDeviceSourceView(!currentSwitchEnable, true);
                        break;
                    }
                    case R.id.ll_show_name_on_file_source_parent: {
                        currentSwitchEnable = mSwitchBtnShowNameOnFileSource.isChecked();
                        Log.d(TAG, String.format("ShowNameOnFileSource click mbCanSwitchShowNameOnFileSourceEnable:%b, currentSwitchEnable:%b",
                                mbCanSwitchShowNameOnFileSourceEnable, currentSwitchEnable));
                        if (mbCanSwitchShowNameOnFileSourceEnable) {
                            mbCanSwitchShowNameOnFileSourceEnable = false;
                            sendShowSourceNameLabelSet(2, !currentSwitchEnable);
                        }
                        updateShowNameOnFileSourceView(!currentSwitchEnable, true);
                        break;
                    }
                    case R.id.ll_show_name_on_handwriting_board_parent: {
                        currentSwitchEnable = mSwitchBtnShowNameOnHandwritingBoard.isChecked();
                        Log.d(TAG, String.format("ShowNameOnHandwritingBoard click mbCanSwitchShowNameOnHandwritingBoardEnable:%b, currentSwitchEnable:%b",
                                mbCanSwitchShowNameOnHandwritingBoardEnable, currentSwitchEnable));
                        if (mbCanSwitchShowNameOnHandwritingBoardEnable) {
                            mbCanSwitchShowNameOnHandwritingBoardEnable = false;
                            sendShowSourceNameLabelSet(3, !currentSwitchEnable);
                        }
                        updateShowNameOnHandwritingBoardView(!currentSwitchEnable, true);
                        break;
                    }
                }
            }
        };
        mViewShowNameOnDeviceSourceParent.setOnClickListener(listener);
        mViewShowNameOnFileSourceParent.setOnClickListener(listener);
        mViewShowNameOnHandwritingBoardParent.setOnClickListener(listener);
        mViewShowIPOnStatusBarParent.setOnClickListener(listener);

    }

    /**
     * Maps a reported label type to its switch: 0 means off and any other value on. Types other
     * than 1, 2 and 3 change nothing.
     */
    private void updateShowSourceNameLabelView(int showSourceNameLabelType, int showSourceNameLabel, boolean bAnyWay) {
        boolean bChecked = showSourceNameLabel == 0 ? false : true;
        switch (showSourceNameLabelType) {
            case 1:
                updateShowNameOnDeviceSourceView(bChecked, bAnyWay);
                break;
            case 2:
                updateShowNameOnFileSourceView(bChecked, bAnyWay);
                break;
            case 3:
                updateShowNameOnHandwritingBoardView(bChecked, bAnyWay);
                break;
            default:

                break;
        }



    }

    private void updateShowNameOnDeviceSourceView(boolean showSourceNameLabel, boolean bAnyWay) {
        if (bAnyWay) {
            mSwitchBtnShowNameOnDeviceSource.setChecked(showSourceNameLabel);
        } else if (mbCanSwitchShowNameOnDeviceSourceEnable) {
            mSwitchBtnShowNameOnDeviceSource.setChecked(showSourceNameLabel);
        }
    }

    private void updateShowNameOnFileSourceView(boolean showSourceNameLabel, boolean bAnyWay) {
        if (bAnyWay) {
            mSwitchBtnShowNameOnFileSource.setChecked(showSourceNameLabel);
        } else if (mbCanSwitchShowNameOnFileSourceEnable) {
            mSwitchBtnShowNameOnFileSource.setChecked(showSourceNameLabel);
        }
    }

    private void updateShowNameOnHandwritingBoardView(boolean showSourceNameLabel, boolean bAnyWay) {
        if (bAnyWay) {
            mSwitchBtnShowNameOnHandwritingBoard.setChecked(showSourceNameLabel);
        } else if (mbCanSwitchShowNameOnHandwritingBoardEnable) {
            mSwitchBtnShowNameOnHandwritingBoard.setChecked(showSourceNameLabel);
        }
    }

    private void updateShowIPOnStatusBarView(boolean showIpOnStatusBar, boolean bAnyWay) {
        if (bAnyWay) {
            mSwitchBtnShowIPOnStatusBar.setChecked(showIpOnStatusBar);
        } else if (mbCanSwitchShowIPOnStatusBarEnable) {
            mSwitchBtnShowIPOnStatusBar.setChecked(showIpOnStatusBar);
        }
    }



    /**
     * Replaces the cache contents but keeps the same list object. A null input leaves the cache
     * empty rather than null, so the get-response loop that follows can always iterate it.
     */
    private void updateShowSourceNameLabelList(List<ShowSourceNameLabelBean> showSourceNameLabelList) {
        if (mShowSourceNameLabelList == null) {
            mShowSourceNameLabelList = new ArrayList<>();
        }
        if (mShowSourceNameLabelList != null) {
            mShowSourceNameLabelList.clear();
        }
        if (showSourceNameLabelList!=null && showSourceNameLabelList !=null) {
            mShowSourceNameLabelList.addAll(showSourceNameLabelList);
        }
    }

    /**
     * Copies the new value into the first cached bean of the same type. A type not in the cache,
     * or a null bean, leaves the cache unchanged.
     */
    private void updateShowSourceNameLabel(ShowSourceNameLabelBean updateShowSourceNameLabelBean) {
        if (updateShowSourceNameLabelBean == null || mShowSourceNameLabelList == null) {
            return;
        }
        for (ShowSourceNameLabelBean showSourceNameLabelBean :mShowSourceNameLabelList) {
            if (showSourceNameLabelBean.showSourceNameLabelType == updateShowSourceNameLabelBean.showSourceNameLabelType) {
                showSourceNameLabelBean.showSourceNameLabel = updateShowSourceNameLabelBean.showSourceNameLabel;
                break;
            }
        }

    }

    private void updateShowIpOnStatusBar(int showIpOnStatusBar) {
        mShowIpOnStatusBar = showIpOnStatusBar;
    }

    /**
     * Applies the same reconcile rule as the QR-code reply, but picks the switch and flag by label
     * type. The cache is updated only while a request was pending.
     */
    private void handleShowSourceNameLabelSetResponse(ShowSourceNameLabelBean showSourceNameLabelBean) {
        if (showSourceNameLabelBean == null) {
            return;
        }
        boolean currentSwitchEnable = false;
        boolean bCanSwitchEnable = false;
        boolean switchChecked = showSourceNameLabelBean.showSourceNameLabel == 0 ? false : true;
        switch (showSourceNameLabelBean.showSourceNameLabelType) {

            case 1:
                currentSwitchEnable = mSwitchBtnShowNameOnDeviceSource.isChecked();
                bCanSwitchEnable = mbCanSwitchShowNameOnDeviceSourceEnable;
                break;
            case 2:
                currentSwitchEnable = mSwitchBtnShowNameOnFileSource.isChecked();
                bCanSwitchEnable = mbCanSwitchShowNameOnFileSourceEnable;

                break;
            case 3:
                currentSwitchEnable = mSwitchBtnShowNameOnHandwritingBoard.isChecked();
                bCanSwitchEnable = mbCanSwitchShowNameOnHandwritingBoardEnable;
                break;
            default:
                // An unknown label type returns before logging, so it neither touches a flag nor
                // triggers a resend.
                return;
        }
        Log.d(TAG, String.format("handleShowSourceNameLabelSetResponse set respons bCanSwitchEnable:%b, currentSwitchChecked:%b, remoteShowSourceNameLabelType:%d, remoteShowSourceNameLabel:%d",
                bCanSwitchEnable, currentSwitchEnable, showSourceNameLabelBean.showSourceNameLabelType, showSourceNameLabelBean.showSourceNameLabel));
        if (!bCanSwitchEnable) {
            if (currentSwitchEnable == switchChecked) {
                switch (showSourceNameLabelBean.showSourceNameLabelType) {

                    case 1:
                        mbCanSwitchShowNameOnDeviceSourceEnable = true;
                        break;
                    case 2:
                        mbCanSwitchShowNameOnFileSourceEnable = true;
                        break;
                    case 3:
                        mbCanSwitchShowNameOnHandwritingBoardEnable = true;
                        break;
                }

            } else {
                sendShowSourceNameLabelSet(showSourceNameLabelBean.showSourceNameLabelType, currentSwitchEnable);
            }

            updateShowSourceNameLabel(showSourceNameLabelBean);
        }
    }

    /**
     * Reconciles the switch-mode IP toggle with the reply in the same way. The reported value is
     * stored only when a request was pending.
     */
    private void handleShowIpOnStatusBarSetResponse(int showIpOnStatusBar) {

        final boolean currentSwitchEnable = mSwitchBtnShowIPOnStatusBar.isChecked();
        final boolean switchChecked = showIpOnStatusBar == 0 ? false : true;
        Log.d(TAG, String.format("handleShowIpOnStatusBarSetResponse set respons bCanSwitchEnable:%b, currentShowIpChecked:%b, remoteShowIpOnStatusBar:%d",
                mbCanSwitchShowIPOnStatusBarEnable, currentSwitchEnable, showIpOnStatusBar));
        if (!mbCanSwitchShowIPOnStatusBarEnable) {
            if (currentSwitchEnable == switchChecked) {
                mbCanSwitchShowIPOnStatusBarEnable = true;
            } else {
                sendShowIpOnStatusBarlSet(currentSwitchEnable);
            }
            updateShowIpOnStatusBar(showIpOnStatusBar);
        }
    }

    // endregion show nickname

    public void slotNetDisconnect() {
        // Closing the popup and the rename dialog is moved onto the UI thread, so this slot can be
        // called from any thread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mPop.dismiss();
                if (mDialogRename != null) {
                    mDialogRename.dismiss();
                }
            }
        });

    }


    /**
     * Posted to mView so that all view work runs on the UI thread. Each block applies one setting
     * only when its Get flag equals 1, so a partial response leaves the other rows as they were.
     */
    public void slotPersonalGetResponse(tagOptionPersonalGetResponse res) {
        LogUtils.v("ccc slotPersonalGetResponse res:" + res);
        final tagOptionPersonalGetResponse response = res;
        mView.post(new Runnable() {

            @Override
            public void run() {
                LogUtils.d("zj-wzw res:" + response.GetResponseName+" res.Name:"+response.Name+" mTvName:"+mTvName);
                if (response.GetResponseName == 1) {
                    // The reported name is also stored in Common.DeviceName, besides being shown
                    // here and kept in msName.
                    Common.DeviceName = response.Name;
                    msName = response.Name;
                    mTvName.setText(msName);
                }

                if (response.GetResponseWallpaperIdList == 1) {
                    mWallpaperIdList = response.WallpaperIdList;
                    LogUtils.d("zj-wzw res.WallpaperIdList:"+response.WallpaperIdList.size()+" mWallpaperIdList:"+mWallpaperIdList.size());
                    if(mwallpaperFragment!=null){
                        mwallpaperFragment.setWallpaperIdList(mWallpaperIdList);
                    }
                }

                if (response.GetResponseWallpaperIdSelect == 1) {
                    msWallpaperSelected = response.WallpaperIdSelect;
                    if(mwallpaperFragment!=null){
                        mwallpaperFragment.setWallpaperIdSelected(msWallpaperSelected);
                    }
                }

                // Only values of 1 or more are taken. The IsLayoutSnapshotId flag decides whether
                // the number is a snapshot id or the built-in layout choice.
                if (response.GetResponseHomeDefaultLayout == 1) {
                    if (response.HomeDefaultLayout >= 1) {
                        updateDefaultScreenLayout(response.IsLayoutSnapshotId, response.HomeDefaultLayout);

                        updateDefaultLayoutNameView();
                    }
                }

                // The cache is refilled before the loop, which forces every switch (bAnyWay true),
                // so a full reply overrides any pending tap.
                if (response.GetShowSourceNameLabel == 1) {
                    updateShowSourceNameLabelList(response.ShowSourceNameLabelList);
                    for (ShowSourceNameLabelBean showSourceNameLabelBean : mShowSourceNameLabelList) {
                        updateShowSourceNameLabelView(showSourceNameLabelBean.showSourceNameLabelType,
                                showSourceNameLabelBean.showSourceNameLabel, true);
                    }
                }

                if (response.GetHelpControlStatus == 1) {
                    mSwHelpControl.setChecked(response.HelpControlStatus == 1);
                }

                // In switch mode the value is an on/off flag; in any other mode it is a 0 to 3
                // choice for the route row. For example, 2 shows the intranet-and-extranet label.
                if (response.GetShowIpOnStatusBar == 1) {
                    if (Common.s_SettingPreferences.GetNetworkCache().WorkingMode == NetworkDefines.NETWORK_WORKING_MODE_SWITCH) {
                        updateShowIpOnStatusBar(response.ShowIpOnStatusBar);
                        boolean bShowIpOnStatusBar = response.ShowIpOnStatusBar == 0 ? false : true;
                        updateShowIPOnStatusBarView(bShowIpOnStatusBar, true);
                    } else {
                        updateShowIPOnStatusBarViewWhenRoute(response.ShowIpOnStatusBar);
                    }
                }

                if (response.GetShowQRCode == 1) {
                    boolean bShowQRCode = response.ShowQRCode == 0 ? false : true;
                    updateShowQRCodeView(bShowQRCode, true);
                }

                if (response.GetResponseSubScreenDefaultLayout == 1) {
                    final int response_subScreenDefaultLayoutId = response.SubScreenDefaultLayout;
                    updateSubScreenDefaultLayout(response_subScreenDefaultLayoutId);
                }

                if (response.GetResponseHideMouse == 1) {
                    boolean hideMouse = response.HideMouse == 0 ? false : true;
                    updateHideMouseView(hideMouse);
                }

                if (response.GetResponseScreenshotPopupAssistant == 1) {
                    boolean popupAssistant = response.ScreenshotPopupAssistant == 0 ? false : true;
                    updateScreenshotPopupAssistantView(popupAssistant);
                }

                if (response.GetResponseDocumentOpenWay == 1) {
                    final int reponse_documentOpenWay = response.DocumentOpenWay;
                    updateDocumentOpenWayView(reponse_documentOpenWay);
                }
                if (response.GetResponseShowNameOnElectronicClassroom == 1) {
                    boolean bShow = response.ShowNameOnElectronicClassroom == 0 ? false : true;
                    updateShowNameOnElectronicClassroomView(bShow);
                }

                if (response.GetResponseShowApOnStatusBar == 1) {
                    final int reponse_apShow = response.ShowApOnStatusBar;
                    updateShowApOnStatusBarView(reponse_apShow);
                }

                if (response.GetHDMIOnePolicyOnMainScreen == 1) {
                    final int reponse_hdmi1Policy = response.HDMIOnePolicyOnMainScreen;
                    updateHDMIOnePolicyOnMainScreenView(reponse_hdmi1Policy);
                }
                if (response.GetHDMITwoPolicyOnMainScreen == 1) {
                    final int reponse_hdmi2Policy = response.HDMITwoPolicyOnMainScreen;
                    updateHDMITwoPolicyOnMainScreenView(reponse_hdmi2Policy);
                }
                if (response.GetCastSourcePolicyOnMainScreen == 1) {
                    final int reponse_castSourcePolicy = response.CastSourcePolicyOnMainScreen;
                    updateCastSourcePolicyOnMainScreenView(reponse_castSourcePolicy);
                }
                if (response.GetHDMIOnePolicyOnSubScreen == 1) {
                    final int reponse_hdmi1PolicySub = response.HDMIOnePolicyOnSubScreen;
                    updateHDMIOnePolicyOnSubScreenView(reponse_hdmi1PolicySub);
                }
                if (response.GetHDMITwoPolicyOnSubScreen == 1) {
                    final int reponse_hdmi2PolicySub = response.HDMITwoPolicyOnSubScreen;
                    updateHDMITwoPolicyOnSubScreenView(reponse_hdmi2PolicySub);
                }
                if (response.GetCastSourcePolicyOnSubScreen == 1) {
                    final int reponse_castSourcePolicySub = response.CastSourcePolicyOnSubScreen;
                    updateCastSourcePolicyOnSubScreenView(reponse_castSourcePolicySub);
                }
            }
        });
    }

    public void slotPersonalSetResponse(tagOptionPersonalSetResponse res) {
        final tagOptionPersonalSetResponse response = res;
        LogUtils.v("ccc " + res);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A successful rename triggers a fresh name get rather than showing the typed
                // text. -1 shows a name set-failed toast.
                if (response.SetResponseName == 1) {
                    if (getPresenter() != null){
                        getPresenter().sendPersonalNameGetRequest();
                    }
                } else if (response.SetResponseName == -1) {
                    mRefService.showToast(mActivity.getString(R.string.name) + " " + mActivity.getString(R.string.set_fail).toLowerCase());
                }

                // A successful wallpaper set closes the settings and returns at once, so no later
                // field of the same response is handled.
                if (response.SetResponseWallpaperSelect == 1) {

                    if (getPresenter() != null){
                        getPresenter().sendPersonalWallpaperSelectedRequest();
                    }

                    mRefService.sigCloseSetting.emit();
                    return;
                } else {

                    // On failure or on the too-frequent error the wallpaper page is re-enabled so
                    // that the user can choose again. Other non-success values do nothing here.
                    if (response.SetResponseWallpaperSelect == -1) {
                        mRefService.showToast(mActivity.getString(R.string.wallpaper) + " " + mActivity.getString(R.string.set_fail).toLowerCase());

                        if(mwallpaperFragment!=null){
                            mwallpaperFragment.enableWallPaperSelected();
                        }
                    } else if (response.SetResponseWallpaperSelect == SettingDefines.VALUE_ERROR_OPERATION_FREQUENT) {
                        mRefService.showToast(mActivity.getString(R.string.operation_frequent));

                        if(mwallpaperFragment!=null){
                            mwallpaperFragment.enableWallPaperSelected();
                        }
                    }

                }

                if (response.SetResponseHomeDefaultLayout == 1) {
                    if (response.HomeDefaultLayout >= 1) {
                        updateDefaultScreenLayout(response.IsLayoutSnapshotId,
                                response.HomeDefaultLayout);
                        updateDefaultLayoutNameView();
                    }
                }
                // Label changes that are not notifications are saved and passed to the controller
                // first, then reconciled with the switch. Notification responses skip this field
                // entirely.
                if (response.SetShowSourceNameLabel == 1) {
                    if (!response.isNotify()) {
                        slotShowSourceNameLabelChanged(response.ShowSourceNameLabel);
                        handleShowSourceNameLabelSetResponse(response.ShowSourceNameLabel);
                    }
                }
                // In switch mode only non-notification replies reach the toggle reconcile. In
                // route mode the label is redrawn for every reply.
                if (response.SetShowIpOnStatusBar == 1) {
                    if (Common.s_SettingPreferences.GetNetworkCache().WorkingMode == NetworkDefines.NETWORK_WORKING_MODE_SWITCH) {
                        if (!response.isNotify()) {
                            handleShowIpOnStatusBarSetResponse(response.ShowIpOnStatusBar);
                        }
                    } else {
                        updateShowIPOnStatusBarViewWhenRoute(response.ShowIpOnStatusBar);
                    }
                }
                // This block and the get response are the only code that moves the help-control
                // switch. Tapping the row only sends a request.
                if (response.SetHelpControlStatus == 1) {
                    mSwHelpControl.setChecked(response.HelpControlStatus == 1);
                }
                if (response.SetShowQRCode == 1) {
                    if (!response.isNotify()) {
                        handleShowQRCodeSetResponse(response.ShowQRCode);
                    }
                }
                if (response.SetResponseSubScreenDefaultLayout == 1) {
                    final int response_subScreenDefaultLayoutId = response.SubScreenDefaultLayout;
                    updateSubScreenDefaultLayout(response_subScreenDefaultLayoutId);
                }

                if (response.SetResponseHideMouse == 1) {
                    boolean hideMouse = response.HideMouse == 0 ? false : true;
                    updateHideMouseView(hideMouse);
                }

                if (response.SetResponseScreenshotPopupAssistant == 1) {
                    boolean popupAssistant = response.ScreenshotPopupAssistant == 0 ? false : true;
                    updateScreenshotPopupAssistantView(popupAssistant);
                }

                if (response.SetResponseDocumentOpenWay == 1) {
                    final int reponse_documentOpenWay = response.DocumentOpenWay;
                    updateDocumentOpenWayView(reponse_documentOpenWay);
                }
                if (response.SetResponseShowNameOnElectronicClassroom == 1) {
                    boolean bShow = response.ShowNameOnElectronicClassroom == 0 ? false : true;
                    updateShowNameOnElectronicClassroomView(bShow);
                }
                if (response.SetResponseShowApOnStatusBar == 1) {
                    final int reponse_apShow = response.ShowApOnStatusBar;
                    updateShowApOnStatusBarView(reponse_apShow);
                }
                if (response.SetHDMIOnePolicyOnMainScreen == 1) {
                    final int reponse_hdmi1Policy = response.HDMIOnePolicyOnMainScreen;
                    updateHDMIOnePolicyOnMainScreenView(reponse_hdmi1Policy);
                }
                if (response.SetHDMITwoPolicyOnMainScreen == 1) {
                    final int reponse_hdmi2Policy = response.HDMITwoPolicyOnMainScreen;
                    updateHDMITwoPolicyOnMainScreenView(reponse_hdmi2Policy);
                }
                if (response.SetCastSourcePolicyOnMainScreen == 1) {
                    final int reponse_castSourcePolicy = response.CastSourcePolicyOnMainScreen;
                    updateCastSourcePolicyOnMainScreenView(reponse_castSourcePolicy);
                }
                if (response.SetHDMIOnePolicyOnSubScreen == 1) {
                    final int reponse_hdmi1PolicySub = response.HDMIOnePolicyOnSubScreen;
                    updateHDMIOnePolicyOnSubScreenView(reponse_hdmi1PolicySub);
                }
                if (response.SetHDMITwoPolicyOnSubScreen == 1) {
                    final int reponse_hdmi2PolicySub = response.HDMITwoPolicyOnSubScreen;
                    updateHDMITwoPolicyOnSubScreenView(reponse_hdmi2PolicySub);
                }
                if (response.SetCastSourcePolicyOnSubScreen == 1) {
                    final int reponse_castSourcePolicySub = response.CastSourcePolicyOnSubScreen;
                    updateCastSourcePolicyOnSubScreenView(reponse_castSourcePolicySub);
                }
            }
        });
    }

    /**
     * These updaters make their row visible and set the switch from the device value. Tapping
     * their rows sends a request without flipping the switch, so the screen changes only when a
     * response comes back.
     */
    private void updateShowNameOnElectronicClassroomView(boolean isShow) {
        mLlShowNameOnElectronicClassroom.setVisibility(View.VISIBLE);
        mViewShowNameOnElectronicClassroom.setVisibility(View.VISIBLE);
        mSwitchShowNameOnElectronicClassroom.setChecked(isShow);

    }

    private void updateScreenshotPopupAssistantView(boolean popupAssistant) {
        mLlShotScreenPopAssistant.setVisibility(View.VISIBLE);
        mSwitchShotScreenPopAssistant.setChecked(popupAssistant);
    }

    private void updateHideMouseView(boolean hideMouse) {
        mLlHideMouse.setVisibility(View.VISIBLE);
        mSwitchHideMouse.setChecked(hideMouse);
    }

    /**
     * Value 1 shows the auto label and 2 the single-screen label. Any other value is stored but
     * leaves the old text.
     */
    private void updateSubScreenDefaultLayout(int response_subScreenDefaultLayoutId) {
        mLlDefaultSubScreenLayout.setVisibility(View.VISIBLE);
        mDefaultSubScreenLayoutSelected = response_subScreenDefaultLayoutId;
        if (mDefaultSubScreenLayoutSelected == 1) {//auto
            mTvDefaultSubScreenLayout.setText(mAutoLayoutStr);
        } else if (mDefaultSubScreenLayoutSelected == 2) {//single
            mTvDefaultSubScreenLayout.setText(mSingleLayoutStr);
        }
    }


    /**
     * 0 shows the yong_zhong string and any other value the second string. The stored value also
     * decides which label showDocumentWayView preselects.
     */
    private void updateDocumentOpenWayView(int reponse_documentOpenWay) {
        mLlDocumentOpenWay.setVisibility(View.VISIBLE);
        mDocumentOpenWay = reponse_documentOpenWay;
        if (mDocumentOpenWay == 0) {
            //yong zhong
            mTvDocumentOpenWay.setText(getContext().getString(R.string.yong_zhong));
        } else {
            mTvDocumentOpenWay.setText(getContext().getString(R.string.wps));
        }
    }
    /**
     * Values 0 to 3 each pick a label. Other values are stored but keep the previous text, and
     * showWirelessApView then preselects an empty string.
     */
    private void updateShowApOnStatusBarView(int reponse_apShow) {
        mLlShowApOnStatusBar.setVisibility(View.VISIBLE);
        mViewShowApOnStatusBar.setVisibility(View.VISIBLE);
        mWirelessAp = reponse_apShow;
        if (mWirelessAp == 0) {
            //24g
            mTvShowApOnStatusBar.setText(getContext().getString(R.string.ap_24g));
        } else if (mWirelessAp == 1) {
            mTvShowApOnStatusBar.setText(getContext().getString(R.string.ap_5g));
        } else if (mWirelessAp == 2) {
            mTvShowApOnStatusBar.setText(getContext().getString(R.string.ap_24g_and_5g));
        } else if (mWirelessAp == 3) {
            mTvShowApOnStatusBar.setText(getContext().getString(R.string.invisible));
        }
    }

    /**
     * Route-mode counterpart of the IP toggle; it uses the same 0 to 3 mapping that
     * showWirelessIpView uses for its preselection.
     */
    private void updateShowIPOnStatusBarViewWhenRoute(int reponse_ipShow) {
        mWirelessIp = reponse_ipShow;
        if (mWirelessIp == 0) {
            mTvShowRouteIpOnStatusBar.setText(getContext().getString(R.string.intranet_ip));
        } else if (mWirelessIp == 1) {
            mTvShowRouteIpOnStatusBar.setText(getContext().getString(R.string.extranet_ip));
        } else if (mWirelessIp == 2) {
            mTvShowRouteIpOnStatusBar.setText(getContext().getString(R.string.intranet_ip_and_extranet_ip));
        } else if (mWirelessIp == 3) {
            mTvShowRouteIpOnStatusBar.setText(getContext().getString(R.string.invisible));
        }
    }
    /**
     * The value indexes R.array.up_screen_type_list directly, so it must lie within that array, or
     * get throws IndexOutOfBoundsException. Only 0 to 3 have a hint; other valid indexes keep the
     * old hint.
     */
    private void updateHDMIOnePolicyOnMainScreenView(int reponse_hdmi1Policy) {
        mLlUpScreenPolicy.setVisibility(View.VISIBLE);
        mLlMainHdmiOnePolicyParent.setVisibility(View.VISIBLE);
        mMainHdmiOnePolicy = reponse_hdmi1Policy;
        final String[] upScreenArrays = getContext().getResources().getStringArray(R.array.up_screen_type_list);
        List<String> upScreenArray = new ArrayList<>(Arrays.asList(upScreenArrays));
        mTvMainHdmiOnePolicy.setText(upScreenArray.get(reponse_hdmi1Policy));
        if (reponse_hdmi1Policy == 0) {
            mTvMainHdmiOnePolicyHint.setText(getString(R.string.main_screen_hdmi_up_screen_strategy_notice_0));
        } else if (reponse_hdmi1Policy == 1) {
            mTvMainHdmiOnePolicyHint.setText(getString(R.string.main_screen_hdmi_up_screen_strategy_notice_1));
        } else if (reponse_hdmi1Policy == 2) {
            mTvMainHdmiOnePolicyHint.setText(getString(R.string.main_screen_hdmi_up_screen_strategy_notice_2));
        } else if (reponse_hdmi1Policy == 3) {
            mTvMainHdmiOnePolicyHint.setText(getString(R.string.main_screen_hdmi_up_screen_strategy_notice_3));
        }
    }


    /**
     * Same index rule as the HDMI1 row. This updater shows only its own row, not the main-screen
     * container.
     */
    private void updateHDMITwoPolicyOnMainScreenView(int reponse_hdmi2Policy) {
        mLlMainHdmiTwoPolicyParent.setVisibility(View.VISIBLE);
        mMainHdmiTwoPolicy = reponse_hdmi2Policy;
        final String[] upScreenArrays = getContext().getResources().getStringArray(R.array.up_screen_type_list);
        List<String> upScreenArray = new ArrayList<>(Arrays.asList(upScreenArrays));
        mTvMainHdmiTwoPolicy.setText(upScreenArray.get(reponse_hdmi2Policy));
        if (reponse_hdmi2Policy == 0) {
            mTvMainHdmiTwoPolicyHint.setText(getString(R.string.main_screen_hdmi_up_screen_strategy_notice_0));
        } else if (reponse_hdmi2Policy == 1) {
            mTvMainHdmiTwoPolicyHint.setText(getString(R.string.main_screen_hdmi_up_screen_strategy_notice_1));
        } else if (reponse_hdmi2Policy == 2) {
            mTvMainHdmiTwoPolicyHint.setText(getString(R.string.main_screen_hdmi_up_screen_strategy_notice_2));
        } else if (reponse_hdmi2Policy == 3) {
            mTvMainHdmiTwoPolicyHint.setText(getString(R.string.main_screen_hdmi_up_screen_strategy_notice_3));
        }
    }

    /**
     * The cast-source row uses its own main-screen cast hint strings but the same policy name
     * array and index rule.
     */
    private void updateCastSourcePolicyOnMainScreenView(int reponse_castSourcePolicy) {
        mLlMainCastSourcePolicyParent.setVisibility(View.VISIBLE);
        mMainCastSourcePolicy = reponse_castSourcePolicy;
        final String[] upScreenArrays = getContext().getResources().getStringArray(R.array.up_screen_type_list);
        List<String> upScreenArray = new ArrayList<>(Arrays.asList(upScreenArrays));
        mTvMainCastSourcePolicy.setText(upScreenArray.get(reponse_castSourcePolicy));
        if (reponse_castSourcePolicy == 0) {
            mTvMainCastSourcePolicyHint.setText(getString(R.string.main_screen_cast_up_screen_strategy_notice_0));
        } else if (reponse_castSourcePolicy == 1) {
            mTvMainCastSourcePolicyHint.setText(getString(R.string.main_screen_cast_up_screen_strategy_notice_1));
        } else if (reponse_castSourcePolicy == 2) {
            mTvMainCastSourcePolicyHint.setText(getString(R.string.main_screen_cast_up_screen_strategy_notice_2));
        } else if (reponse_castSourcePolicy == 3) {
            mTvMainCastSourcePolicyHint.setText(getString(R.string.main_screen_cast_up_screen_strategy_notice_3));
        }
    }

    /**
     * Reveals the sub-screen section container as well as its own row. The same index precondition
     * applies.
     */
    private void updateHDMIOnePolicyOnSubScreenView(int reponse_hdmi1PolicySub) {
        mLlSubScreenPolicy.setVisibility(View.VISIBLE);
        mLlSubHdmiOnePolicyParent.setVisibility(View.VISIBLE);
        mSubHdmiOnePolicy = reponse_hdmi1PolicySub;

        final String[] upScreenArrays = getContext().getResources().getStringArray(R.array.up_screen_type_list);
        List<String> upScreenArray = new ArrayList<>(Arrays.asList(upScreenArrays));
        mTvSubHdmiOnePolicy.setText(upScreenArray.get(reponse_hdmi1PolicySub));
        if (reponse_hdmi1PolicySub == 0) {
            mTvSubHdmiOnePolicyHint.setText(getString(R.string.sub_screen_hdmi_up_screen_strategy_notice_0));
        } else if (reponse_hdmi1PolicySub == 1) {
            mTvSubHdmiOnePolicyHint.setText(getString(R.string.sub_screen_hdmi_up_screen_strategy_notice_1));
        } else if (reponse_hdmi1PolicySub == 2) {
            mTvSubHdmiOnePolicyHint.setText(getString(R.string.sub_screen_hdmi_up_screen_strategy_notice_2));
        } else if (reponse_hdmi1PolicySub == 3) {
            mTvSubHdmiOnePolicyHint.setText(getString(R.string.sub_screen_hdmi_up_screen_strategy_notice_3));
        }
    }

    /**
     * Shows only its own row; the sub container depends on the HDMI1 sub updater.
     */
    private void updateHDMITwoPolicyOnSubScreenView(int reponse_hdmi2PolicySub) {
        mLlSubHdmiTwoPolicyParent.setVisibility(View.VISIBLE);
        mSubHdmiTwoPolicy = reponse_hdmi2PolicySub;

        final String[] upScreenArrays = getContext().getResources().getStringArray(R.array.up_screen_type_list);
        List<String> upScreenArray = new ArrayList<>(Arrays.asList(upScreenArrays));
        mTvSubHdmiTwoPolicy.setText(upScreenArray.get(reponse_hdmi2PolicySub));
        if (reponse_hdmi2PolicySub == 0) {
            mTvSubHdmiTwoPolicyHint.setText(getString(R.string.sub_screen_hdmi_up_screen_strategy_notice_0));
        } else if (reponse_hdmi2PolicySub == 1) {
            mTvSubHdmiTwoPolicyHint.setText(getString(R.string.sub_screen_hdmi_up_screen_strategy_notice_1));
        } else if (reponse_hdmi2PolicySub == 2) {
            mTvSubHdmiTwoPolicyHint.setText(getString(R.string.sub_screen_hdmi_up_screen_strategy_notice_2));
        } else if (reponse_hdmi2PolicySub == 3) {
            mTvSubHdmiTwoPolicyHint.setText(getString(R.string.sub_screen_hdmi_up_screen_strategy_notice_3));
        }
    }
    /**
     * Same mapping as the other sub rows, with the cast-source hint strings.
     */
    private void updateCastSourcePolicyOnSubScreenView(int reponse_castSourcePolicySub) {
        mLlSubCastSourcePolicyParent.setVisibility(View.VISIBLE);
        mSubCastSourcePolicy = reponse_castSourcePolicySub;

        final String[] upScreenArrays = getContext().getResources().getStringArray(R.array.up_screen_type_list);
        List<String> upScreenArray = new ArrayList<>(Arrays.asList(upScreenArrays));
        mTvSubCastSourcePolicy.setText(upScreenArray.get(reponse_castSourcePolicySub));
        if (reponse_castSourcePolicySub == 0) {
            mTvSubCastSourcePolicyHint.setText(getString(R.string.sub_screen_cast_up_screen_strategy_notice_0));
        } else if (reponse_castSourcePolicySub == 1) {
            mTvSubCastSourcePolicyHint.setText(getString(R.string.sub_screen_cast_up_screen_strategy_notice_1));
        } else if (reponse_castSourcePolicySub == 2) {
            mTvSubCastSourcePolicyHint.setText(getString(R.string.sub_screen_cast_up_screen_strategy_notice_2));
        } else if (reponse_castSourcePolicySub == 3) {
            mTvSubCastSourcePolicyHint.setText(getString(R.string.sub_screen_cast_up_screen_strategy_notice_3));
        }

    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(final View v) {
        // Clicks that arrive while mFractionTranslateLayout is sliding are dropped, so a swipe
        // does not also open a row.
        if(mFractionTranslateLayout!=null){
            if(mFractionTranslateLayout.isSliding()){
                Log.d("sliding"," sliding   triggered  onClick");
                return;
            }
        }

        switch (v.getId()) {
            case R.id.linearLayout_personal_name:
                // A confirmed new name is not sent at once. It is stored and an AP-config request
                // goes out, and slotNetworkGetResponse then decides how the name is applied.
                mDialogRename = new RenameDialog(mActivity, R.style.dialog_ios_style, new RenameDialog.DialogCallback() {
                    @Override
                    public void onConfirm(String text) {
                        //如果name没变，则点击确定时不执行其他动作
                        if (msName != null && msName.equals(text) == true) {
                            return;
                        }
                        // The name and the flag are set before the request, because the reply may
                        // arrive on another thread and checkAPConfigResponse reads both.
                        msName = text;
                        mNeedCheckAPConfig = true;
                        // 发送网络接口消息请求获取AP 配置信息
                        EBoxSdkHelper.get().getNetworkModule().sendRequestGetAPConfig();

                    }
                });
                mDialogRename.show();
                mDialogRename.setCustomTitle(mActivity.getString(R.string.modify_device_name));
                // Input is capped at 30 characters, and the dialog starts from the name currently
                // displayed.
                mDialogRename.setNameMaxLength(30);
                mDialogRename.setOldName(mTvName.getText().toString());
                break;
            case R.id.linearLayout_personal_wallpaper:
                // This page is hidden and the wallpaper page is added or re-shown in the center
                // frame. The fragment is reconnected to the service on every open.
                FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                mFragmentTransaction.hide(SettingPersonalFragment.this);
                if(mwallpaperFragment==null){

                    Log.d("zj","SettingPersonalFragment linearLayout_personal_wallpaper mwallpaperFragment == null");
                    mwallpaperFragment = getSelectWallPaperFragment();
                    Bundle mbundle = new Bundle();
                    mbundle.putSerializable("data_list", mWallpaperIdList);
                    mbundle.putString("select", msWallpaperSelected);
                    mwallpaperFragment.setArguments(mbundle);
                    mwallpaperFragment.onServiceConnected(mRefService);
                }else{
                    mwallpaperFragment.onServiceConnected(mRefService);
                }

                if(mwallpaperFragment.isAdded()){
                    Log.d("zj","SettingPersonalFragment linearLayout_personal_wallpaper mwallpaperFragment.isAdded()");
                    mFragmentTransaction.show(mwallpaperFragment);

                }else{
                    Log.d("zj","SettingPersonalFragment linearLayout_personal_wallpaper mwallpaperFragment not added");
                    mFragmentTransaction.add(R.id.layoutCenterFrame, mwallpaperFragment, "setting_wallpaper");
                }

                // Putting the transaction on the back stack lets popBackStack, for example from
                // the return arrow, undo the hide and bring this page back.
                mFragmentTransaction.addToBackStack("setting_wallpaper_stack_name");
                mFragmentTransaction.commit();
                break;

            case R.id.linearLayout_personal_help_control:
                // 远程控制开关切换
                sendSetHelpControl(!mSwHelpControl.isChecked());
                break;
            case R.id.linearLayout_hide_mouse:
                //隐藏系统鼠标
                sendHideMouseRequest(!mSwitchHideMouse.isChecked());
                break;
            case R.id.linearLayout_pop_assistant:
                //截屏弹窗助手
                sendShotScreenPopAssistantRequest(!mSwitchShotScreenPopAssistant.isChecked());
                break;
            case R.id.ll_show_name_on_electronic_classroom_parent:
                sendShowNameOnElectronicClassroom(!mSwitchShowNameOnElectronicClassroom.isChecked());
                //显示昵称
                break;
            case R.id.linearLayout_document_open_way:
                //文档打开方式：用中、用WPS
                showDocumentWayView();
                break;
            case R.id.ll_show_ap_on_status_bar_parent:
                //显示AP名称
                showWirelessApView();
                break;
            case R.id.ll_show_route_ip_on_status_bar_parent:
                //显示IP
                showWirelessIpView();
                break;
            case R.id.imageView_return:
                FragmentManager fm = getFragmentManager();
                fm.popBackStack();
                break;
            // The second argument matches HDMI_ONE_SCREEN_POLICY, HDMI_TWO_SCREEN_POLICY and
            // CAST_SOURCE_SCREEN_POLICY, and the first chooses the main or the sub screen.
            case R.id.ll_main_hdmi1_policy_parent:
                //大屏HDMI1策略
                showScreenPolicyView(true,1);
                break;
            case R.id.ll_main_hdmi2_policy_parent:
                //大屏HDMI2屏策略
                showScreenPolicyView(true,2);
                break;
            case R.id.ll_main_cast_source_policy_parent:
                //大屏CastSource屏策略
                showScreenPolicyView(true,3);
                break;
            case R.id.ll_sub_hdmi1_policy_parent:
                //小屏HDMI屏1策略
                showScreenPolicyView(false,1);
                break;
            case R.id.ll_sub_hdmi2_policy_parent:
                //小屏HDMI2屏策略
                showScreenPolicyView(false,2);
                break;
            case R.id.ll_sub_cast_source_policy_parent:
                //小屏CastSource屏策略
                showScreenPolicyView(false,3);
                break;

            default:
                break;
        }
    }

    /**
     * Each single-setting sender follows the same shape: mark one Set flag as 1, encode the value
     * (true as 1, false as 0), and send only if a presenter exists, otherwise drop the request
     * silently.
     */
    private void sendShowNameOnElectronicClassroom(boolean show) {
        tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
        tagOptionPersonalSet.SetResponseShowNameOnElectronicClassroom = 1;
        tagOptionPersonalSet.ShowNameOnElectronicClassroom = show ? 1 : 0;
        if (getPresenter() != null) {
            PersonSdkPresenter presenter = getPresenter();
            presenter.sendPersonalSetRequest(tagOptionPersonalSet);
        }
    }

    private void sendShotScreenPopAssistantRequest(boolean bCheck) {
        tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
        tagOptionPersonalSet.SetResponseScreenshotPopupAssistant = 1;
        tagOptionPersonalSet.ScreenshotPopupAssistant = bCheck ? 1 : 0;
        if (getPresenter() != null) {
            PersonSdkPresenter presenter = getPresenter();
            presenter.sendPersonalSetRequest(tagOptionPersonalSet);
        }
    }

    private void sendHideMouseRequest(boolean bCheck) {
        tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
        tagOptionPersonalSet.SetResponseHideMouse = 1;
        tagOptionPersonalSet.HideMouse = bCheck ? 1 : 0;
        if (getPresenter() != null) {
            PersonSdkPresenter presenter = getPresenter();
            presenter.sendPersonalSetRequest(tagOptionPersonalSet);
        }


    }

    /**
     * 设置远程控制开关
     *
     * @param isChecked
     */
    private void sendSetHelpControl(boolean isChecked) {
        tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
        tagOptionPersonalSet.SetHelpControlStatus = 1;
        tagOptionPersonalSet.HelpControlStatus = isChecked ? 1 : 0;
        if (getPresenter() != null) {
            PersonSdkPresenter presenter = getPresenter();
            presenter.sendPersonalSetRequest(tagOptionPersonalSet);
        }
    }


    /**
     * Factory for the wallpaper page; a subclass can return its own AbsSelectWallPaperFragment.
     */
    protected AbsSelectWallPaperFragment getSelectWallPaperFragment() {
        Log.d("zj","SettingPersonalFragment getSelectWallPaperFragment");
        return new SelectWallPaperFragment();
    }

    private void sendChangeNameSet(String name) {
        tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
        tagOptionPersonalSet.SetName = 1;
        tagOptionPersonalSet.Name = name;
        if (getPresenter() != null) {
            PersonSdkPresenter presenter = getPresenter();
            presenter.sendPersonalSetRequest(tagOptionPersonalSet);
        }
    }

    /**
     * Wraps the type and state in a fresh bean. The reply echoes this bean, and
     * handleShowSourceNameLabelSetResponse matches it by type.
     */
    private void sendShowSourceNameLabelSet(int showSourceNameLabelType, boolean showSourceNameLabel) {
        tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
        tagOptionPersonalSet.SetShowSourceNameLabel = 1;
        ShowSourceNameLabelBean showSourceNameLabelBean = new ShowSourceNameLabelBean();
        showSourceNameLabelBean.showSourceNameLabelType = showSourceNameLabelType;
        showSourceNameLabelBean.showSourceNameLabel = showSourceNameLabel ? 1 : 0;
        tagOptionPersonalSet.ShowSourceNameLabel = showSourceNameLabelBean;
        if (getPresenter() != null) {
            PersonSdkPresenter presenter = getPresenter();
            presenter.sendPersonalSetRequest(tagOptionPersonalSet);
        }
    }

    private void sendShowIpOnStatusBarlSet(boolean showIpOnStatusBar) {
        tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
        tagOptionPersonalSet.SetShowIpOnStatusBar = 1;
        tagOptionPersonalSet.ShowIpOnStatusBar = showIpOnStatusBar ? 1 : 0;
        if (getPresenter() != null) {
            PersonSdkPresenter presenter = getPresenter();
            presenter.sendPersonalSetRequest(tagOptionPersonalSet);
        }
    }

    private void sendShowQRCodeSet(boolean showQRCode) {
        tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
        tagOptionPersonalSet.SetShowQRCode = 1;
        tagOptionPersonalSet.ShowQRCode = showQRCode ? 1 : 0;
        if (getPresenter() != null) {
            PersonSdkPresenter presenter = getPresenter();
            presenter.sendPersonalSetRequest(tagOptionPersonalSet);
        }
    }

    /**
     * Acts only when a rename is pending, then clears the flag. The mode is copied into a final
     * local before posting, so the UI-thread code sees the value of this reply. Mode 0 asks for
     * confirmation; otherwise the name is shown and sent directly.
     */
    private void checkAPConfigResponse() {
        if (mNeedCheckAPConfig) {
            mNeedCheckAPConfig = false;
            final int apNameMode = mnApNameMode;
            mView.post(new Runnable() {
                @Override
                public void run() {
                    if (apNameMode == 0) {
                        // 判断是否是通道间模式，是通道间模式则弹出提示，否则直接设置昵称
                        SendPersionNameByAPNameFollow();
                    } else {
                        mTvName.setText(msName);
                        sendChangeNameSet(msName);
                    }
                }
            });
        }
    }

    /**
     * The mode is reset to 1 first. A null response or a null APConfig therefore renames directly,
     * and a response whose GetResponseApConfig is not 1 leaves a pending rename waiting.
     */
    public void slotNetworkGetResponse(final NetworkDefines.tagOptionNetworkGetResponse response) {
        Log.d("ccc", "slotNetworkGetResponse GetResponseAPConfig  ==============================");
        mnApNameMode = 1;//默认为通道独立模式
        if (response == null) {
            checkAPConfigResponse();
            return;
        }
        //AP配置
        if (response.GetResponseApConfig == 1) {
            if (response.APConfig == null) {
                checkAPConfigResponse();
                return;
            }
            // Calling equals on the literal also handles a null APNameMode, which falls through to
            // mode 1.
            if ("0".equals(response.APConfig.APNameMode)) {
                mnApNameMode = 0;
            } else {
                mnApNameMode = 1;
            }
            checkAPConfigResponse();
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must choose. The
     * texts are set after show() on each call.
     */
    private void SendPersionNameByAPNameFollow() {
        //是否继承修改AP名称，如果确定，则应用该名称到昵称
        if (mNetConfirmDialog == null) {
            mNetConfirmDialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
            mNetConfirmDialog.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
                @Override
                public void onConfirm() {
                    // The name set is sent first. 300 ms later the settings close, the classroom
                    // info is cleared, the SDK disconnects and logout is signalled.
                    sendChangeNameSet(msName);
                    //延时关闭设置界面，断开连接并退出登录
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mRefService != null) {
                                mRefService.sigCloseSetting.emit();
                                EBoxSdkHelper.get().setConnectClassRoomInfo(null);
                                EBoxSdkHelper.get().disconnect();
                                mRefService.sigLogout.emit();
                            }
                        }
                    }, 300);
                }
            });
        }
        if (mNetConfirmDialog != null) {
            mNetConfirmDialog.setCancelable(false);
            mNetConfirmDialog.setCanceledOnTouchOutside(false);
            mNetConfirmDialog.show();
            mNetConfirmDialog.setCustomTitle(mActivity.getString(R.string.reminder));
            mNetConfirmDialog.setCustomConfirm(mActivity.getString(R.string.go_on));
            mNetConfirmDialog.setCustomNotice(mActivity.getString(R.string.modify_name_warning));
        }
    }

    /**
     * Snapshot add, delete or rename notifications refresh the cached list on the UI thread, which
     * can also reset a default that pointed at a removed snapshot.
     */
    public void slotScreenLayoutSnapshotOperateNotify(tagRemoteScreenLayoutSnapshotOperateNotify notify) {
        LogUtils.d("notify:" + notify);
        if (notify != null && notify.data != null) {
            if (mActivity != null) {
                final RemoteScreenLayoutSnapshotOperateData data = notify.data;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<LayoutSnapshot> snapshotList = data.SnapshotList;
                        updateLayoutSnapshotList(snapshotList);
                    }
                });

            } else {
                LogUtils.e("mActivity==null");
            }
        }
    }

    /**
     * Stores the whole list in the preferences and forwards each entry to the controller page, but
     * only when hosted by MainActivity with a controller fragment present.
     */
    public void slotShowSourceNameLabelChanged(List<ShowSourceNameLabelBean> showSourceNameLabelList) {
        if (showSourceNameLabelList == null) {
            return;
        }
        Common.s_SettingPreferences.SetShowSourceNameLabelList(showSourceNameLabelList);
        if (getActivity() instanceof MainActivity) {
            ControllerFragment controllerFragment = ((MainActivity) getActivity()).getControllerFragment();
            if (controllerFragment != null) {
                for (ShowSourceNameLabelBean showSourceNameLabelBean : showSourceNameLabelList) {
                    controllerFragment.slotOptionShowSourceNameLabelChanged(showSourceNameLabelBean.showSourceNameLabelType,
                            showSourceNameLabelBean.showSourceNameLabel);
                }
            }
        }
    }

    /**
     * Single-entry form of the same update, used by the set response.
     */
    public void slotShowSourceNameLabelChanged(ShowSourceNameLabelBean showSourceNameLabelBean) {
        if (showSourceNameLabelBean == null) {
            return;
        }
        Common.s_SettingPreferences.SetShowSourceNameLabel(showSourceNameLabelBean.showSourceNameLabelType,
                showSourceNameLabelBean.showSourceNameLabel);
        if (getActivity() instanceof MainActivity) {
            ControllerFragment controllerFragment = ((MainActivity) getActivity()).getControllerFragment();
            if (controllerFragment != null) {
                controllerFragment.slotOptionShowSourceNameLabelChanged(showSourceNameLabelBean.showSourceNameLabelType,
                        showSourceNameLabelBean.showSourceNameLabel);
            }
        }
    }

    /**
     * Together these two hold the home default: when mIsLayoutSnapshotId is nonzero,
     * mDefaultLayoutSelected is a snapshot id, otherwise 1 means auto and 2 single screen.
     */
    protected int mDefaultLayoutSelected;
    protected int mIsLayoutSnapshotId;
    private String mAutoLayoutStr, mSingleLayoutStr;
    protected int mDefaultSubScreenLayoutSelected;//默认单屏布局选中项

    private void initDefaultScreenLayoutData() {
        mDefaultLayoutSelected = 1;
        mIsLayoutSnapshotId = 0;
    }

    /**
     * -1 returns null without scanning. Otherwise every snapshot is checked and the last one whose
     * id, cast to int, matches supplies the name; no match returns null.
     */
    private String getLayoutSnapShotName(int id) {
        String name = null;
        if (id != -1) {
            for (LayoutSnapshot layoutSnapshot : mLayoutSnapshotList) {
                int snapshotId = (int) layoutSnapshot.id;
                if (snapshotId == id) {
                    name = layoutSnapshot.name;
                }
            }
        }

        return name;
    }

    private void updateDefaultScreenLayout(int isLayoutSnapshotId, int defaultLayoutSelected) {
        mDefaultLayoutSelected = defaultLayoutSelected;
        mIsLayoutSnapshotId = isLayoutSnapshotId;
    }


    private void updateDefaultLayoutNameView() {
        updateDefaultLayoutNameView(mIsLayoutSnapshotId, mDefaultLayoutSelected);
    }

    /**
     * Example: (0, 2) shows the single-screen label, (1, 7) shows the name of snapshot 7, and (0,
     * 5) or an unknown snapshot id sets null text.
     */
    private void updateDefaultLayoutNameView(int isLayoutSnapshotId, int defaultLayoutSelected) {
        String name = null;
        if (isLayoutSnapshotId != 0) {
            name = getLayoutSnapShotName(defaultLayoutSelected);
        } else {
            if (defaultLayoutSelected == 1) {
                name = mAutoLayoutStr;
            } else if (defaultLayoutSelected == 2) {
                name = mSingleLayoutStr;
            }
        }
        mTvDefaultLayout.setText(name);
    }

    /**
     * Replaces the cached snapshots, then checks that a snapshot-based default still exists. If it
     * is gone the default falls back to auto layout (0, 1) and the label is redrawn. An open
     * selection dialog is given the new list.
     */
    private void updateLayoutSnapshotList(List<LayoutSnapshot> layoutSnapshotList) {
        if (mLayoutSnapshotList == null) {
            mLayoutSnapshotList = new ArrayList<>();
        }
        mLayoutSnapshotList.clear();
        if (layoutSnapshotList != null) {
            mLayoutSnapshotList.addAll(layoutSnapshotList);
        }

        boolean exist = false;
        if (mIsLayoutSnapshotId != 0) {
            if (mLayoutSnapshotList != null) {
                for (LayoutSnapshot layoutSnapshot : mLayoutSnapshotList) {
                    int id = (int) layoutSnapshot.id;
                    if (id == mDefaultLayoutSelected) {
                        exist = true;
                        break;
                    }
                }
            }
            if (!exist) {
                updateDefaultScreenLayout(0, 1);
                updateDefaultLayoutNameView();
            }
        }

        if (mSettingSelectLayoutSnapShotDialog != null && mSettingSelectLayoutSnapShotDialog.isShowing()) {
            if (mIsLayoutSnapshotId != 0) {
                if (!exist) {
                    mSettingSelectLayoutSnapShotDialog.setDefaultLayout(0, 1);
                }
            }
            mSettingSelectLayoutSnapShotDialog.setLayoutSnapshotList(layoutSnapshotList);
        }

    }

    /**
     * Copies a string-array resource, given by its id, into a new mutable list.
     */
    private List<String> resetData(int default_layout_name) {
        List<String> layoutName = new ArrayList<>();
        final String[] layoutArrays = getResources().getStringArray(default_layout_name);
        for (String name : layoutArrays) {
            layoutName.add(name);
        }
        return layoutName;
    }


    /**
     * The two senders below are protected, so subclass pages that pick layouts can send them. The
     * view updates only when the set response echoes the value.
     */
    protected void sendDefaultScreenLayout(int isLayoutSnapshotId, int defaultLayoutSelected) {
        tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
        tagOptionPersonalSet.SetHomeDefaultLayout = 1;
        tagOptionPersonalSet.HomeDefaultLayout = defaultLayoutSelected;
        tagOptionPersonalSet.IsLayoutSnapshotId = isLayoutSnapshotId;
        if(getPresenter()!=null){
            PersonSdkPresenter presenter = getPresenter();
            presenter.sendPersonalSetRequest(tagOptionPersonalSet);
        }
    }

    protected void sendDefaultSubScreenScreenLayout(int subScreenDefaultLayoutId) {
        tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
        tagOptionPersonalSet.SetResponseSubScreenDefaultLayout = 1;
        tagOptionPersonalSet.SubScreenDefaultLayout = subScreenDefaultLayoutId;
        if (getPresenter() != null) {
            PersonSdkPresenter presenter = getPresenter();
            presenter.sendPersonalSetRequest(tagOptionPersonalSet);
        }
    }

    //----------------------以下是个人设置弹窗------------------
    protected PopupWindow mPop;

    private TextView mTvMainHdmiOnePolicy;
    private TextView mTvMainHdmiTwoPolicy;
    private TextView mTvMainCastSourcePolicy;
    private TextView mTvSubHdmiOnePolicy;
    private TextView mTvSubHdmiTwoPolicy;
    private TextView mTvSubCastSourcePolicy;
    private LinearLayout mLlSubScreenPolicy;
    private LinearLayout mLlUpScreenPolicy;
    private LinearLayout mLlMainHdmiOnePolicyParent;
    private LinearLayout mLlMainHdmiTwoPolicyParent;
    private LinearLayout mLlMainCastSourcePolicyParent;
    private LinearLayout mLlSubHdmiOnePolicyParent;
    private LinearLayout mLlSubHdmiTwoPolicyParent;
    private LinearLayout mLlSubCastSourcePolicyParent;
    private TextView mTvMainHdmiOnePolicyHint;
    private TextView mTvMainHdmiTwoPolicyHint;
    private TextView mTvMainCastSourcePolicyHint;
    private TextView mTvSubHdmiOnePolicyHint;
    private TextView mTvSubHdmiTwoPolicyHint;
    private TextView mTvSubCastSourcePolicyHint;

    //大屏HDMI1策略
    private int mMainHdmiOnePolicy;
    //大屏HDMI2策略
    private int mMainHdmiTwoPolicy;
    //大屏Cast-source策略
    private int mMainCastSourcePolicy;
    //小屏HDMI1策略
    private int mSubHdmiOnePolicy;
    //小屏HDMI2策略
    private int mSubHdmiTwoPolicy;
    //小屏Cast-Source策略
    private int mSubCastSourcePolicy;

    //无线AP显示
    private LinearLayout mLlShowRouteIpOnStatusBar;
    private TextView mTvShowRouteIpOnStatusBar;
    //文档打开方式
    private int mDocumentOpenWay;

    //无线AP显示
    private int mWirelessAp;
    private int mWirelessIp;

    /**
     * Fragment manager tags for the list pages. onDestroyView and onSwitchSettingMenu find stale
     * pages by these tags.
     */
    private String Fragment_Tag_Setting_Document = "setting_document";
    private String Fragment_Tag_Setting_Ap = "setting_ap";
    private String Fragment_Tag_Setting_Ip = "setting_ip";
    private String Fragment_Tag_Setting_Screen_Policy = "setting_screen_policy";
    private SettingListFragment mDocumentWayFragment = null;
    private SettingListFragment mWirelessApFragment = null;
    private SettingListFragment mWirelessIpFragment = null;
    /**
     * These values equal the type argument that onClick passes to showScreenPolicyView.
     */
    private final int HDMI_ONE_SCREEN_POLICY = 1;
    private final int HDMI_TWO_SCREEN_POLICY = 2;
    private final int CAST_SOURCE_SCREEN_POLICY = 3;

    private SettingListFragment mScreenPolicyFragment = null;

    /**
     * Any page already under the tag is queued for removal and rebuilt, so each open starts from
     * current values. It is added to setting_content without the back stack, so its callbacks must
     * re-show this page themselves.
     */
    protected void showDocumentWayView() {
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        mFragmentTransaction.hide(SettingPersonalFragment.this);
        Fragment fragment = getFragmentManager().findFragmentByTag(Fragment_Tag_Setting_Document);
        if(fragment!=null){
            mFragmentTransaction.remove(fragment);
            mDocumentWayFragment=null;
        }
        if(mDocumentWayFragment==null){
            final String[] documentWayArrays = getContext().getResources().getStringArray(R.array.document_way_list);
            ArrayList<String> documentWayName = new ArrayList<>(Arrays.asList(documentWayArrays));
            mDocumentWayFragment = new SettingListFragment(new SettingListFragment.Callback(){

                // The list position is sent as the new value. Whether an item is chosen or back is
                // pressed, this page is shown again, the list page removed and the reference
                // cleared.
                @Override
                public void onItemClick(String date, int id) {
                    tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
                    tagOptionPersonalSet.SetResponseDocumentOpenWay = 1;
                    tagOptionPersonalSet.DocumentOpenWay = id;
                    if (getPresenter() != null) {
                        PersonSdkPresenter presenter = getPresenter();
                        presenter.sendPersonalSetRequest(tagOptionPersonalSet);
                    }

                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                    mFragmentTransaction.show(SettingPersonalFragment.this);
                    mFragmentTransaction.remove(mDocumentWayFragment);
                    mFragmentTransaction.commit();
                    mDocumentWayFragment = null;
                }

                @Override
                public void OnClickBack() {
                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                    mFragmentTransaction.show(SettingPersonalFragment.this);
                    mFragmentTransaction.remove(mDocumentWayFragment);
                    mFragmentTransaction.commit();
                    mDocumentWayFragment = null;
                }
            },R.string.document_open_mode,documentWayName,getString(mDocumentOpenWay==0?R.string.yong_zhong:R.string.wps));
            // The new list page is connected to the same service before it is added.
            mDocumentWayFragment.onServiceConnected(mRefService);
        }
        mFragmentTransaction.add(R.id.setting_content,mDocumentWayFragment,Fragment_Tag_Setting_Document);
        mFragmentTransaction.commit();
    }
    protected void showWirelessApView() {
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        mFragmentTransaction.hide(SettingPersonalFragment.this);

        Fragment fragment = getFragmentManager().findFragmentByTag(Fragment_Tag_Setting_Ap);
        if(fragment!=null){
            mFragmentTransaction.remove(fragment);
            mWirelessApFragment=null;
        }
        if(mWirelessApFragment==null){
            final String[] apNameArrays = getContext().getResources().getStringArray(R.array.ap_bar_show_list);
            ArrayList<String> apName = new ArrayList<>(Arrays.asList(apNameArrays));

            // The preselected label follows the same 0 to 3 mapping as
            // updateShowApOnStatusBarView; any other value preselects nothing (an empty string).
            String s = "";
            if(mWirelessAp==0){
                s = getString(R.string.ap_24g);
            }else if(mWirelessAp==1){
                s = getString(R.string.ap_5g);
            }else if(mWirelessAp==2){
                s = getString(R.string.ap_24g_and_5g);
            }else if(mWirelessAp==3){
                s = getString(R.string.invisible);
            }

            mWirelessApFragment = new SettingListFragment(new SettingListFragment.Callback(){

                @Override
                public void onItemClick(String date, int id) {
                    tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
                    tagOptionPersonalSet.SetResponseShowApOnStatusBar = 1;
                    tagOptionPersonalSet.ShowApOnStatusBar = id;
                    if (getPresenter() != null) {
                        PersonSdkPresenter presenter = getPresenter();
                        presenter.sendPersonalSetRequest(tagOptionPersonalSet);
                    }

                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                    mFragmentTransaction.show(SettingPersonalFragment.this);
                    mFragmentTransaction.remove(mWirelessApFragment);
                    mFragmentTransaction.commit();
                    mWirelessApFragment = null;
                }

                @Override
                public void OnClickBack() {
                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                    mFragmentTransaction.show(SettingPersonalFragment.this);
                    mFragmentTransaction.remove(mWirelessApFragment);
                    mFragmentTransaction.commit();
                    mWirelessApFragment = null;
                }
            },R.string.wireless_ap,apName,s);
            mWirelessApFragment.onServiceConnected(mRefService);
        }
        mFragmentTransaction.add(R.id.setting_content,mWirelessApFragment,Fragment_Tag_Setting_Ap);
        mFragmentTransaction.commit();
    }

    /**
     * Same flow as the AP list, but the chosen position is sent as ShowIpOnStatusBar, which is the
     * route-mode meaning of that field.
     */
    protected void showWirelessIpView() {
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        mFragmentTransaction.hide(SettingPersonalFragment.this);

        Fragment fragment = getFragmentManager().findFragmentByTag(Fragment_Tag_Setting_Ip);
        if(fragment!=null){
            mFragmentTransaction.remove(fragment);
            mWirelessIpFragment=null;
        }
        if(mWirelessIpFragment==null){
            final String[] apNameArrays = getContext().getResources().getStringArray(R.array.ip_bar_show_list);
            ArrayList<String> apName = new ArrayList<>(Arrays.asList(apNameArrays));

            String s = "";
            if(mWirelessIp==0){
                s = getString(R.string.intranet_ip);
            }else if(mWirelessIp==1){
                s = getString(R.string.extranet_ip);
            }else if(mWirelessIp==2){
                s = getString(R.string.intranet_ip_and_extranet_ip);
            }else if(mWirelessIp==3){
                s = getString(R.string.invisible);
            }

            mWirelessIpFragment = new SettingListFragment(new SettingListFragment.Callback(){

                @Override
                public void onItemClick(String date, int id) {
                    tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();
                    tagOptionPersonalSet.SetShowIpOnStatusBar = 1;
                    tagOptionPersonalSet.ShowIpOnStatusBar = id;
                    if (getPresenter() != null) {
                        PersonSdkPresenter presenter = getPresenter();
                        presenter.sendPersonalSetRequest(tagOptionPersonalSet);
                    }

                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                    mFragmentTransaction.show(SettingPersonalFragment.this);
                    mFragmentTransaction.remove(mWirelessIpFragment);
                    mFragmentTransaction.commit();
                    mWirelessIpFragment = null;
                }

                @Override
                public void OnClickBack() {
                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                    mFragmentTransaction.show(SettingPersonalFragment.this);
                    mFragmentTransaction.remove(mWirelessIpFragment);
                    mFragmentTransaction.commit();
                    mWirelessIpFragment = null;
                }
            },R.string.status_bar_show_ip,apName,s);
            mWirelessIpFragment.onServiceConnected(mRefService);
        }
        mFragmentTransaction.add(R.id.setting_content,mWirelessIpFragment,Fragment_Tag_Setting_Ip);
        mFragmentTransaction.commit();
    }

    /**
     * One tagged page serves all six policy rows. isMainScreen and type are captured by the
     * callbacks, so the choice goes to the row that opened the page.
     */
    private void showScreenPolicyView(boolean isMainScreen, int type) {

        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        mFragmentTransaction.hide(SettingPersonalFragment.this);

        Fragment fragment = getFragmentManager().findFragmentByTag(Fragment_Tag_Setting_Screen_Policy);
        if(fragment!=null){
            mFragmentTransaction.remove(fragment);
            mScreenPolicyFragment=null;
        }
        if(mScreenPolicyFragment==null){
            final String[] apNameArrays = getContext().getResources().getStringArray(R.array.up_screen_type_list);
            ArrayList<String> apName = new ArrayList<>(Arrays.asList(apNameArrays));

            String s = getScreenPolicySelectedStr(isMainScreen,type);

            mScreenPolicyFragment = new SettingListFragment(new SettingListFragment.Callback(){

                @Override
                public void onItemClick(String date, int id) {
                    senndScreenPolicyRequest(isMainScreen,type,id);

                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                    mFragmentTransaction.show(SettingPersonalFragment.this);
                    mFragmentTransaction.remove(mScreenPolicyFragment);
                    mFragmentTransaction.commit();
                    mScreenPolicyFragment = null;
                }

                @Override
                public void OnClickBack() {
                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                    mFragmentTransaction.show(SettingPersonalFragment.this);
                    mFragmentTransaction.remove(mScreenPolicyFragment);
                    mFragmentTransaction.commit();
                    mScreenPolicyFragment = null;
                }
            },R.string.screen_up_screen_strategy,apName,s);
            mScreenPolicyFragment.onServiceConnected(mRefService);
        }
        mFragmentTransaction.add(R.id.setting_content,mScreenPolicyFragment,Fragment_Tag_Setting_Screen_Policy);
        mFragmentTransaction.commit();
    }

    /**
     * Sets exactly one policy field from the screen and type. A type outside 1 to 3 still sends a
     * request with no field flagged.
     */
    private void senndScreenPolicyRequest(boolean isMainScreen, int type, int id) {

        tagOptionPersonalSet tagOptionPersonalSet = new tagOptionPersonalSet();

        if(isMainScreen){
            if(type==HDMI_ONE_SCREEN_POLICY){
                tagOptionPersonalSet.SetHDMIOnePolicyOnMainScreen = 1;
                tagOptionPersonalSet.HDMIOnePolicyOnMainScreen = id;
            }else if(type==HDMI_TWO_SCREEN_POLICY){
                tagOptionPersonalSet.SetHDMITwoPolicyOnMainScreen = 1;
                tagOptionPersonalSet.HDMITwoPolicyOnMainScreen = id;
            }else if(type==CAST_SOURCE_SCREEN_POLICY){
                tagOptionPersonalSet.SetCastSourcePolicyOnMainScreen = 1;
                tagOptionPersonalSet.CastSourcePolicyOnMainScreen = id;
            }
        }else{
            if(type==HDMI_ONE_SCREEN_POLICY){
                tagOptionPersonalSet.SetHDMIOnePolicyOnSubScreen = 1;
                tagOptionPersonalSet.HDMIOnePolicyOnSubScreen = id;
            }else if(type==HDMI_TWO_SCREEN_POLICY){
                tagOptionPersonalSet.SetHDMITwoPolicyOnSubScreen = 1;
                tagOptionPersonalSet.HDMITwoPolicyOnSubScreen = id;
            }else if(type==CAST_SOURCE_SCREEN_POLICY){
                tagOptionPersonalSet.SetCastSourcePolicyOnSubScreen = 1;
                tagOptionPersonalSet.CastSourcePolicyOnSubScreen = id;
            }
        }
        if (getPresenter() != null) {
            PersonSdkPresenter presenter = getPresenter();
            presenter.sendPersonalSetRequest(tagOptionPersonalSet);
        }
    }

    /**
     * Example: sub screen with type 2 reads mSubHdmiTwoPolicy. If that is 2, the result is the
     * text of screen_cast_up_screen_strategy_option_3.
     */
    private String getScreenPolicySelectedStr(boolean isMainScreen, int type) {

        String s = "";

        if(type==HDMI_ONE_SCREEN_POLICY){
            if(isMainScreen){
                s = getScreenPolicySelectedStrByPos(mMainHdmiOnePolicy);
            }else {
                s = getScreenPolicySelectedStrByPos(mSubHdmiOnePolicy);
            }
        }else if(type==HDMI_TWO_SCREEN_POLICY){
            if(isMainScreen){
                s = getScreenPolicySelectedStrByPos(mMainHdmiTwoPolicy);
            }else {
                s = getScreenPolicySelectedStrByPos(mSubHdmiTwoPolicy);
            }
        }else if(type==CAST_SOURCE_SCREEN_POLICY){
            if(isMainScreen){
                s = getScreenPolicySelectedStrByPos(mMainCastSourcePolicy);
            }else {
                s = getScreenPolicySelectedStrByPos(mSubCastSourcePolicy);
            }
        }

        return s;
    }

    /**
     * Position 0 to 3 maps to option 1 to 4; any other position gives an empty string.
     */
    private String getScreenPolicySelectedStrByPos(int pos) {
        String s = "";
        if(pos==0){
            s = getString(R.string.screen_cast_up_screen_strategy_option_1);
        }else if(pos==1){
            s = getString(R.string.screen_cast_up_screen_strategy_option_2);
        }else if(pos==2){
            s = getString(R.string.screen_cast_up_screen_strategy_option_3);
        }else if(pos==3){
            s = getString(R.string.screen_cast_up_screen_strategy_option_4);
        }
        return s;
    }

    /**
     * Queues removal of the list pages onto the caller's transaction without committing it. When
     * fm is present pages are found by tag, otherwise by the cached references, and the references
     * are cleared in both cases.
     */
    @Override
    public void onSwitchSettingMenu(FragmentManager fm, FragmentTransaction tt, boolean showAlpha) {
        super.onSwitchSettingMenu(fm, tt, showAlpha);

        if(fm!=null){
            Fragment fragment = fm.findFragmentByTag(Fragment_Tag_Setting_Document);
            if(fragment!=null){
                tt.remove(fragment);
                mDocumentWayFragment=null;
            }
            Fragment fragment_ap = fm.findFragmentByTag(Fragment_Tag_Setting_Ap);
            if(fragment_ap!=null){
                tt.remove(fragment_ap);
                mWirelessApFragment=null;
            }
            Fragment fragment_screen_policy = fm.findFragmentByTag(Fragment_Tag_Setting_Screen_Policy);
            if(fragment_screen_policy!=null){
                tt.remove(fragment_screen_policy);
                mScreenPolicyFragment=null;
            }
            Fragment fragment_ip = fm.findFragmentByTag(Fragment_Tag_Setting_Ip);
            if(fragment_ip!=null){
                tt.remove(fragment_ip);
                mWirelessIpFragment=null;
            }
        }else{
            if(mDocumentWayFragment!=null){
                tt.remove(mDocumentWayFragment);
                mDocumentWayFragment=null;
            }
            if(mWirelessApFragment!=null){
                tt.remove(mWirelessApFragment);
                mWirelessApFragment=null;
            }
            if(mScreenPolicyFragment!=null){
                tt.remove(mScreenPolicyFragment);
                mScreenPolicyFragment=null;
            }
            if(mWirelessIpFragment!= null){
                tt.remove(mWirelessIpFragment);
                mWirelessIpFragment=null;
            }
        }


    }


}
