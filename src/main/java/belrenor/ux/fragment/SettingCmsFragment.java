/*
 * Settings screen for a CMS teacher device: it shows the bound device or an add row, a PIN-or-auto
 * security policy, and two auto-broadcast switches. setupUiEvents wires the rows and asks the
 * presenter for CMS info. onServiceConnected subscribes four SDK responses to the public slot
 * methods. Those slots fill the views and keep the teacher list and bound teacher. Clicks only
 * send requests; the views change when the matching response arrives. The device rows first send a
 * guest-role request. An info response with GetGuestRole set to 1 is its answer, and it opens the
 * add screen, the unbind dialog or a toast.
 */
package belrenor.ux.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.cms.CMSTeacherInfo;
import belrenor.nt.model.cms.CmsDefines;
import belrenor.ux.SettingCmsTeacherDeviceFragment;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.pad.DialogPinPassword;
import belrenor.ux.presenter.CmsSdkPresenter;

/**
 * Every clickable row goes to the single onClick below. Presenter calls are null-checked in some
 * places but not in others.
 */
public class SettingCmsFragment extends BaseFragment<CmsSdkPresenter> implements View.OnClickListener {

    /**
     * The tag finds an existing teacher-device fragment, and the transaction name pops its
     * back-stack entry inclusively.
     */
    public static final String TAG_FRAGMENT_CMS_TEACHER_DEVICE = "cms_teacher_device";
    public static final String TRANSACTION_NAME_CMS_TEACHER_DEVICE = "transaction_name_cms_teacher_device";

    private LinearLayout mLlAddTeacherDevice;
    private LinearLayout mLlTeacherDeviceInfo;
    private TextView mTvTeacherDeviceName;
    private TextView mTvTeacherDeviceIp;
    private TextView mTvTeacherDeviceStatus;

    private RelativeLayout mRlPolityPin;
    private TextView mTvPolityPin;
    private RadioButton mRbPolityPin;
    private RelativeLayout mRlPolityAuto;
    private RadioButton mRbPolityAuto;

    private LinearLayout mLlConnAutoBroadcast;
    private Switch mSwConnAutoBroadcast;
    private LinearLayout mLlUpScreenAutoBroadcast;
    private Switch mSwUpScreenAutoBroadcast;

    /**
     * Stays null until onServiceConnected runs. It is used for toasts and handed to the
     * teacher-device fragment.
     */
    protected NetworkService mRefService;

    /**
     * Both fields are set only by an info response that is not a guest-role answer. The list goes
     * to the teacher-device screen, and the single teacher is the target of the unbind operation.
     */
    private List<CMSTeacherInfo> mCmsTeacherInfoList;
    private CMSTeacherInfo mCMSTeacherInfo;

    private DialogConfirmNotice mDialogConfirmNotice;
    private DialogPinPassword mDialogPinPassword;

    @Override
    public void setupViewGroup() {
        // Inflated with attachToRoot false. mView is also read again by slotCmsInfoGetResponse to
        // check row visibility.
        mView = (ViewGroup) mFlater.inflate(R.layout.setting_cms, mContainer, false);
        mLlAddTeacherDevice = mView.findViewById(R.id.ll_add_teacher_device);
        mLlTeacherDeviceInfo = mView.findViewById(R.id.ll_teacher_device_info);
        mTvTeacherDeviceName = mView.findViewById(R.id.tv_teacher_device_name);
        mTvTeacherDeviceIp = mView.findViewById(R.id.tv_teacher_device_ip);
        mTvTeacherDeviceStatus = mView.findViewById(R.id.tv_teacher_device_status);

        mRlPolityPin = mView.findViewById(R.id.rl_polity_pin);
        mTvPolityPin = mView.findViewById(R.id.tv_polity_pin);
        mRbPolityPin = mView.findViewById(R.id.rb_polity_pin);
        mRlPolityAuto = mView.findViewById(R.id.rl_polity_auto);
        mRbPolityAuto = mView.findViewById(R.id.rb_polity_auto);

        mLlConnAutoBroadcast = mView.findViewById(R.id.ll_conn_auto_broadcast);
        mSwConnAutoBroadcast = mView.findViewById(R.id.sw_conn_auto_broadcast);
        mLlUpScreenAutoBroadcast = mView.findViewById(R.id.ll_up_screen_auto_broadcast);
        mSwUpScreenAutoBroadcast = mView.findViewById(R.id.sw_up_screen_auto_broadcast);
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiEvents() {
        mLlAddTeacherDevice.setOnClickListener(this);
        mLlTeacherDeviceInfo.setOnClickListener(this);
        mRlPolityPin.setOnClickListener(this);
        mRlPolityAuto.setOnClickListener(this);
        mLlConnAutoBroadcast.setOnClickListener(this);
        mLlUpScreenAutoBroadcast.setOnClickListener(this);
        // Called after the listeners are set, so the first response lands on fully wired views.
        // Nothing is sent if the presenter is still null.
        getData();
    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void onServiceConnected(Service s) {
        mRefService = (NetworkService) s;

        // Slots are resolved by method name
        EBoxSdkHelper.get().getCmsModule().getCmsInfoResponse().connect(this, "slotCmsInfoGetResponse");
        // Each string must match a public slot method in this class, so renaming a slot means
        // changing its string here too.
        EBoxSdkHelper.get().getCmsModule().getCmsDeviceOperateResponse().connect(this, "slotCmsDeviceOperateResponse");
        EBoxSdkHelper.get().getCmsModule().getCmsSecurityPolityResponse().connect(this, "slotCmsSecurityPolityResponse");
        EBoxSdkHelper.get().getCmsModule().getCmsAutoBroadcastPolityResponse().connect(this, "slotCmsAutoBroadcastPolityResponse");

    }

    @Override
    public void onServiceDisconnecting() {
        // Drops the subscriptions registered under this owner in onServiceConnected, so no slots
        // fire once the service goes away.
        EBoxSdkHelper.get().getCmsModule().removeOwner(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dismissDialog();
        } else {
            getData();
        }
    }

    private void dismissDialog() {
        if (mDialogPinPassword != null) {
            mDialogPinPassword.dismiss();
        }

        if (mDialogConfirmNotice != null) {
            mDialogConfirmNotice.dismiss();
        }
    }

    private void getData() {
        if (getPresenter() != null)
            getPresenter().sendCmsInfoGet();
    }

    @Override
    public CmsSdkPresenter setupPresenter() {
        return new CmsSdkPresenter();
    }

    @Override
    public void onClick(View view) {
        // Neither device row acts at once: both start the guest-role check, and
        // slotCmsInfoGetResponse decides what follows. Choosing auto sends policy 0 with no PIN.
        // Choosing PIN opens the PIN dialog, which sends policy 1.
        switch (view.getId()) {

            default:
                break;
            case R.id.ll_teacher_device_info:
            case R.id.ll_add_teacher_device:
                checkGuestRole();
                break;
            case R.id.rl_polity_pin:
                showPolityPinDialog();
                break;
            case R.id.rl_polity_auto:
                getPresenter().sendCmsSecurityPolity(0, null);
                break;
            case R.id.ll_conn_auto_broadcast:
                // Sends the inverse of the connection switch along with the current up-screen
                // value. For example, connection on and up-screen off sends (0, 0). The switch
                // itself only changes when slotCmsAutoBroadcastPolityResponse arrives.
                getPresenter().sendCmsAutoBroadCastPolity(mSwConnAutoBroadcast.isChecked() ? 0 : 1, mSwUpScreenAutoBroadcast.isChecked() ? 1 : 0);
                break;
            case R.id.ll_up_screen_auto_broadcast:
                // The mirror case flips only the up-screen value. For example, connection on and
                // up-screen off sends (1, 1).
                getPresenter().sendCmsAutoBroadCastPolity(mSwConnAutoBroadcast.isChecked() ? 1 : 0, mSwUpScreenAutoBroadcast.isChecked() ? 0 : 1);
                break;
        }
    }

    private void checkGuestRole() {
        if (getPresenter() != null) {
            getPresenter().sendCmsGuestRoleRequest();
        }
    }

    private void showCmsTeacherDeviceFragment() {
        // Removes any earlier teacher-device entry first, so the back stack never holds two of
        // them.
        popCmsTeacherDeviceFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager != null ? fragmentManager.beginTransaction() : null;
        if (fragmentManager != null && ft != null) {
            SettingCmsTeacherDeviceFragment tmpFragment = new SettingCmsTeacherDeviceFragment();
            // The new fragment gets the service directly, because it is created here rather than
            // through the normal connection path.
            tmpFragment.onServiceConnected(mRefService);
            // The list is passed only when it has entries, so an empty or null list leaves the
            // child without one.
            if (mCmsTeacherInfoList != null && !mCmsTeacherInfoList.isEmpty()) {
                tmpFragment.setCmsTeacherInfoList(mCmsTeacherInfoList);
            }
            if (tmpFragment.isAdded()) {
                ft.show(tmpFragment);
            } else {
                ft.add(R.id.layoutCenterFrame, tmpFragment, TAG_FRAGMENT_CMS_TEACHER_DEVICE);
            }
            // Hiding this fragment and adding the transaction to the back stack lets Back pop the
            // child and show this fragment again. That in turn triggers onHiddenChanged(false) and
            // a refresh.
            ft.hide(this);
            ft.addToBackStack(TRANSACTION_NAME_CMS_TEACHER_DEVICE);
            ft.commit();
        }
    }

    private void popCmsTeacherDeviceFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (fragmentManager.findFragmentByTag(TAG_FRAGMENT_CMS_TEACHER_DEVICE) != null) {
                fragmentManager.popBackStack(TRANSACTION_NAME_CMS_TEACHER_DEVICE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    private void showAutoBroadcastWarningDialog() {
        // The dialog is built once and reused. The callback reads mCMSTeacherInfo when confirm is
        // pressed, not when the dialog opens.
        if (mDialogConfirmNotice == null) {
            mDialogConfirmNotice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
        }
        mDialogConfirmNotice.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                // Operation 0 on the bound teacher unbinds it. The operate response then refetches
                // the info, and with no teacher returned the add row shows again.
                if (getPresenter() != null)
                    getPresenter().sendCmsDeviceOperate(mCMSTeacherInfo, 0);
            }
        });
        mDialogConfirmNotice.setCancelable(false);
        mDialogConfirmNotice.setCanceledOnTouchOutside(false);
        mDialogConfirmNotice.show();
        mDialogConfirmNotice.setCustomTitle(mActivity.getString(R.string.unbind));
        mDialogConfirmNotice.setCustomNotice(mActivity.getString(R.string.unbind_cms_notice));
    }

    private void showPolityPinDialog() {
        // The PIN dialog and its callback are created once. Each opening still prefills the PIN
        // shown on screen and takes the required length from the connected classroom info.
        if (mDialogPinPassword == null) {
            mDialogPinPassword = new DialogPinPassword(mActivity, R.style.dialog_ios_style);
            mDialogPinPassword.setDialogCallback(new DialogPinPassword.DialogCallback() {
                @Override
                public void onConfirm(String pwd) {
                    if (getPresenter() != null)
                        getPresenter().sendCmsSecurityPolity(1, pwd);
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
        mDialogPinPassword.setInitPinPassword(mTvPolityPin.getText().toString());
        mDialogPinPassword.setCancelable(false);
        mDialogPinPassword.setCanceledOnTouchOutside(false);
        mDialogPinPassword.show(0, EBoxSdkHelper.get().getConnectClassRoomInfo().password_length);
    }

    public void slotCmsInfoGetResponse(CmsDefines.tagCmsInfoGetResponse response) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The device-info row is visible only while a teacher is bound. This tells a role
                // check started from the unbind row apart from one started from the add row.
                boolean isTeacherDeviceInfo = mView.findViewById(R.id.ll_teacher_device_info).getVisibility() == View.VISIBLE;

                // When GetGuestRole is 1, the response is the guest-role answer and the stored
                // state is left as it is. A guest (IsGuestRole 1) only gets a toast. Otherwise the
                // unbind dialog opens if a device is bound, or the add screen if not.
                if (response.GetGuestRole == 1) {
                    if (isTeacherDeviceInfo) {
                        if (response.IsGuestRole == 1) {
                            mRefService.showToast(R.string.show_guest_unbind_cms_notice);
                        } else {
                            showAutoBroadcastWarningDialog();
                        }
                    } else {
                        if (response.IsGuestRole == 1) {
                            mRefService.showToast(R.string.show_guest_not_add_cms_notice);
                        } else {
                            showCmsTeacherDeviceFragment();
                        }
                    }
                } else {
                    // A normal info response replaces the stored teacher data and refreshes all
                    // three sections of the screen together.
                    mCmsTeacherInfoList = response.CmsTeacherInfoList;
                    mCMSTeacherInfo = response.CmsTeacherInfo;
                    updateTeacherDeviceInfoView();
                    updateCmsSecurityPolicyView(response.CmsSecurityPolicy, response.PinCode);
                    updateAutoBroadcastView(response.CmsTeacherConnectedAutoRelay, response.CmsSourceUpScreenAutoRelay);
                }
            }
        });
    }

    public void slotCmsSecurityPolityResponse(CmsDefines.tagCmsSecurityPolityResponse response) {
        // A policy of 0 selects auto and any other value selects PIN. An empty or null PIN keeps
        // the PIN text already shown.
        if (response.CmsSecurityPolicy == 0) {
            mRbPolityPin.setChecked(false);
            mRbPolityAuto.setChecked(true);
        } else {
            mRbPolityPin.setChecked(true);
            mRbPolityAuto.setChecked(false);
        }
        if (!TextUtils.isEmpty(response.PinCode)) {
            mTvPolityPin.setText(response.PinCode);
        }

    }

    public void slotCmsAutoBroadcastPolityResponse(CmsDefines.tagCmsAutoBroadcastPolityResponse response) {
        // Only the value 1 turns a switch on; 0 or any other value turns it off.
        mSwConnAutoBroadcast.setChecked(response.CmsTeacherConnectedAutoRelay == 1);
        mSwUpScreenAutoBroadcast.setChecked(response.CmsSourceUpScreenAutoRelay == 1);
    }

    public void slotCmsDeviceOperateResponse(CmsDefines.tagCmsDeviceOperateResponse response) {
        // Any operate result, success or not, triggers a fresh info request, so the screen follows
        // the device's actual state.
        getData();
    }

    private void updateTeacherDeviceInfoView() {
        // A null teacher shows the add row in place of the info row. Status 0 is shown as online
        // in the normal colour, and any other status as offline in the disabled colour.
        if (mCMSTeacherInfo != null) {
            mLlAddTeacherDevice.setVisibility(View.GONE);
            mLlTeacherDeviceInfo.setVisibility(View.VISIBLE);
            mTvTeacherDeviceName.setText(mCMSTeacherInfo.Name);
            mTvTeacherDeviceName.setTextColor(mCMSTeacherInfo.status == 0 ? mActivity.getColor(R.color.text_toggle_normal_color) : mActivity.getColor(R.color.disable_text_color));
            mTvTeacherDeviceIp.setText(getString(R.string.ip_) + mCMSTeacherInfo.IpAddress);
            mTvTeacherDeviceStatus.setText(mActivity.getString(R.string.status_) + (mCMSTeacherInfo.status == 0 ? mActivity.getString(R.string.online) : mActivity.getString(R.string.offline)));
        } else {
            mLlAddTeacherDevice.setVisibility(View.VISIBLE);
            mLlTeacherDeviceInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same mapping as slotCmsSecurityPolityResponse, so an info response and a policy
     * response leave the radios and PIN text in the same state.
     */
    private void updateCmsSecurityPolicyView(int securityPolicy, String pinCode) {
        if (securityPolicy == 0) {
            mRbPolityPin.setChecked(false);
            mRbPolityAuto.setChecked(true);
        } else {
            mRbPolityPin.setChecked(true);
            mRbPolityAuto.setChecked(false);
        }
        if (!TextUtils.isEmpty(pinCode)) {
            mTvPolityPin.setText(pinCode);
        }
    }

    /**
     * The value 1 turns a switch on and anything else turns it off, matching
     * slotCmsAutoBroadcastPolityResponse.
     */
    private void updateAutoBroadcastView(int teacherConnectedAutoRelay, int cmsSourceUpScreenAutoRelay) {
        mSwConnAutoBroadcast.setChecked(teacherConnectedAutoRelay == 1);
        mSwUpScreenAutoBroadcast.setChecked(cmsSourceUpScreenAutoRelay == 1);
    }
}
