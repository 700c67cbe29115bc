/*
 * Shows and edits the remote and local CMS bindings of the device, and offers a connectivity test.
 * Which sections exist is decided once at inflate time from Common's support flags. Whether the
 * related text views are null then decides which click handlers are wired and which get requests
 * loadData sends. Remote binding takes two steps: a name is sent, and the reply opens a confirm
 * dialog with the account's name and photo. Confirming sends the account id and keeps that reply
 * for display once the confirm reply succeeds; unbinding sends mBindBelrenorId. All replies arrive
 * at slot methods registered by name in onServiceConnected.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.cms.CmsDefines;
import belrenor.ux.LocalCMSSetDialog;
import belrenor.ux.NetServiceTestDialog;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.DialogBindBelrenorId;
import belrenor.ux.pad.DialogBindBelrenorIdConfirm;
import belrenor.ux.pad.DialogConfirmNotice;

public class SettingCentralControlFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvRemoteContent;
    private TextView mTvLocalContent;
    private TextView mTvLocalDeploy;
    private TextView mTvRemoteBind;
    private NetworkService mRefService;
    private String mLocalBindInfo;
    private String mBindBelrenorId;
    private String mBindBelrenorName;
    /**
     * The bind reply the user confirmed; the confirm-success slot renders it.
     */
    private CmsDefines.tagOptionSystemBindBelrenorIdResponse mBelrenorIdResponse;
    /**
     * Both local fields hold the values from the last get or set reply and prefill the local
     * dialog.
     */
    private String mLocalBackend;
    private String mLocalVSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        int layoutId = R.layout.setting_centralized_control;
        mView = mFlater.inflate(layoutId, mContainer, false);
        LogUtils.d("ll1 s_bSupportInteract=" + Common.s_bSupportRemoteManagement);
        // Remote views are looked up only when the feature is supported. Otherwise they stay null,
        // and the null checks in setupUiEvents and loadData skip remote work.
        if (Common.s_bSupportRemoteManagement == 1) {
            mView.findViewById(R.id.rl_remote_cms_content).setVisibility(View.VISIBLE);
            mTvRemoteContent = (TextView) mView.findViewById(R.id.tv_remote_cms_content);
            mTvRemoteBind = (TextView) mView.findViewById(R.id.tv_remote_cms_bind);
        }
        if (Common.s_bSupportLocalManagement == 1) {
            mView.findViewById(R.id.rl_local_cms_content).setVisibility(View.VISIBLE);
            mTvLocalContent = (TextView) mView.findViewById(R.id.tv_local_cms_content);
            mTvLocalDeploy = (TextView) mView.findViewById(R.id.tv_local_cms_deploy);
        }
        // The divider is only needed when both sections are visible.
        if (Common.s_bSupportRemoteManagement == 1 && Common.s_bSupportLocalManagement == 1) {
            mView.findViewById(R.id.v_cms_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void setupUiEvents() {
        if (mTvRemoteBind != null) {
            mTvRemoteBind.setOnClickListener(OnMultiClickListener.createClick(this));
        }
        if (mTvLocalDeploy != null) {
            mTvLocalDeploy.setOnClickListener(OnMultiClickListener.createClick(this));
        }
        // The test row is wired regardless of the support flags.
        mView.findViewById(R.id.ll_cms_service_test).setOnClickListener(OnMultiClickListener.createClick(this));
    }

    @Override
    public void restoreUi() {

    }

    public void loadData() {
        // Each request is sent only for a section that was set up; replies land in
        // slotOptionSystemBindInfoResponse and slotLocalCMSGetResponse.
        if (mTvRemoteBind != null) {
            EBoxSdkHelper.get().getCmsModule().sendOptionSystemBindInfoRequest();
        }
        if (mTvLocalDeploy != null) {
            EBoxSdkHelper.get().getCmsModule().sendSysytemLocalCMSGet();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remote_cms_bind: {
                showRemoteCmsBindDialog();
                break;
            }
            case R.id.tv_local_cms_deploy: {
                showLocalCmsDeployDialog();
                break;
            }
            case R.id.ll_cms_service_test: {
                showServiceTestDialog();
                break;
            }
        }
    }

    private void showServiceTestDialog() {
        NetServiceTestDialog.createCmsTest(getActivity(), mRefService).show();
    }

    private void showLocalCmsDeployDialog() {
        LocalCMSSetDialog inputAddressDialog = new LocalCMSSetDialog(getActivity(), R.style.dialog_ios_style, new LocalCMSSetDialog.DialogCallback() {
            @Override
            public void onConfirm(String ip, String port) {
                // Only the request is sent here; the label changes when slotLocalCMSUpdate
                // receives the reply.
                EBoxSdkHelper.get().getCmsModule().sendSysytemLocalCMSSet(ip, port);
            }
        });
        // Prefilled with the values from the last local get or set reply, which are null before
        // the first one.
        inputAddressDialog.setLocalCMSInfo(mLocalVSwitch, mLocalBackend);
        inputAddressDialog.show();
    }

    private void showRemoteCmsBindDialog() {
        // The button text doubles as the bound state. The slots set it to bind or unbind, so
        // matching the bind string opens the bind dialog and any other text opens the unbind
        // confirmation.
        if (mTvRemoteBind.getText().toString().equals(getString(R.string.bind))) {
            new DialogBindBelrenorId(mActivity, R.style.dialog_ios_style, new DialogBindBelrenorId.DialogCallback() {
                @Override
                public void onConfirm(String newName) {
                    LogUtils.v("ccc newName:" + newName);
                    // Starts step one; the reply opens the confirm dialog in
                    // slotOptionSystemBindBelrenorIdResponse.
                    EBoxSdkHelper.get().getCmsModule().sendOptionSystemBindBelrenorIdRequest(newName);
                }
            }).show();
        } else {
            DialogConfirmNotice dialogConfirmNotice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
                @Override
                public void onConfirm() {
                    // mBindBelrenorId is filled by the bind-info response or by
                    // mapperRemoteCmsText.
                    EBoxSdkHelper.get().getCmsModule().sendOptionSystemUnbindBelrenorIdRequest(mBindBelrenorId);
                }
            });
            dialogConfirmNotice.show();
            dialogConfirmNotice.setCustomTitle(mActivity.getString(R.string.unbind));
            dialogConfirmNotice.setCustomNotice(mActivity.getString(R.string.confirm_unbind));
        }
    }

    private void updateLocalContent(final String vSwitch, final String backend) {
        // Only backend is displayed; vSwitch is passed but not read. Example: backend "" or null
        // shows no_bind_info, while backend "b1" is shown as is.
        if (backend == null || backend.isEmpty()) {
            mLocalBindInfo = getResources().getString(R.string.no_bind_info);
        } else {
            mLocalBindInfo = backend;
        }
        mTvLocalContent.setText(mLocalBindInfo);
    }

    /**
     * Returns first unless it is null or empty, and then returns second, which may itself be null
     * or empty. Example: ("", "M1") gives "M1", and ("N", "M1") gives "N".
     */
    private String compareTwoString(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second;
        }
        return first;
    }

    /**
     * Side effect: overwrites mBindBelrenorId, which unbind sends. Example: Name empty, BelrenorId
     * "M1", Mobile "139" gives "M1(139)". If both Mobile and Mail are empty, only the name is
     * shown. Null data gives "".
     */
    private String mapperRemoteCmsText(CmsDefines.OptionSystemBindInfoData data) {
        if (data == null) {
            return "";
        }
        mBindBelrenorId = data.BelrenorId;
        String name = compareTwoString(data.Name, data.BelrenorId);
        String contact = compareTwoString(data.Mobile, data.Mail);
        // compareTwoString can return a null Mail, so null is checked as well as empty.
        if (contact != null && !contact.isEmpty()) {
            name = name + "(" + contact + ")";
        }
        return name;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the slots when the fragment is destroyed, not when its view is.
        onServiceDisconnecting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ccc", "SettingTimeFragment onResume");
        // Refreshes both sections on every resume, and below, whenever the fragment is shown
        // again.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.d("ccc", "SettingTimeFragment onHiddenChanged");
            loadData();
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        // Only the first service is kept; the slots' toasts and the test dialog go through it.
        if (mRefService == null) {
            mRefService = (NetworkService) service;
        }
        // Each string must equal the name of a public slot method below, so renaming a slot
        // requires changing its string.
        EBoxSdkHelper.get().getCmsModule().getOptionSystemBindInfoResponse().connect(this, "slotOptionSystemBindInfoResponse");
        EBoxSdkHelper.get().getCmsModule().getOptionSystemBindBelrenorIdResponse().connect(this, "slotOptionSystemBindBelrenorIdResponse");
        EBoxSdkHelper.get().getCmsModule().getOptionSystemBindBelrenorIdConfirmResponse().connect(this, "slotOptionSystemBindBelrenorIdConfirmResponse");
        EBoxSdkHelper.get().getCmsModule().getOptionSystemUnbindBelrenorIdResponse().connect(this, "slotOptionSystemUnbindBelrenorIdResponse");
        EBoxSdkHelper.get().getCmsModule().getOptionSystemLocalCMSSetResponse().connect(this, "slotLocalCMSUpdate");
        EBoxSdkHelper.get().getCmsModule().getOptionSystemLocalCMSGetResponse().connect(this, "slotLocalCMSGetResponse");
    }

    @Override
    public void onServiceDisconnecting() {
        // Drops this fragment's registrations on the CMS module only.
        EBoxSdkHelper.get().getCmsModule().removeOwner(this);
    }

    public void slotOptionSystemBindInfoResponse(CmsDefines.tagOptionSystemBindInfoResponse response) {
        LogUtils.v("ccc response:" + response);
        // Result 0 means bound. -404 only shows a network toast and leaves the section as it was,
        // and any other code is shown as not bound.
        if (response.Result == 0) {
            mBindBelrenorName = response.Name;
            mBindBelrenorId = response.BelrenorId;
            // The response itself is passed as bind data; mapperRemoteCmsText writes the same
            // BelrenorId again.
            mTvRemoteContent.setText(mapperRemoteCmsText(response));
            mTvRemoteBind.setText(R.string.unbind);
        } else if (response.Result == -404) {
            mRefService.showToast(R.string.remote_network_exception);
        } else {
            mTvRemoteContent.setText(R.string.no_bind_info);
            mTvRemoteBind.setText(R.string.bind);
        }
    }

    public void slotOptionSystemBindBelrenorIdResponse(final CmsDefines.tagOptionSystemBindBelrenorIdResponse response) {
        LogUtils.v("ccc response:" + response);
        if (response.Result == 0) {
            // The reply is saved only inside onConfirm, so a dismissed dialog leaves the earlier
            // confirmed reply in place.
            DialogBindBelrenorIdConfirm bindBelrenorIdConfirm = new DialogBindBelrenorIdConfirm(mActivity, R.style.dialog_ios_style, new DialogBindBelrenorIdConfirm.DialogCallback() {
                @Override
                public void onConfirm() {
                    mBelrenorIdResponse = response;
                    // Step two sends the id from this reply, not the name the user typed.
                    EBoxSdkHelper.get().getCmsModule().sendOptionSystemBindBelrenorIdConfirmRequest(response.BelrenorId);
                }
            });
            bindBelrenorIdConfirm.show();
            bindBelrenorIdConfirm.setName(response.Name);
            if (response.Photo != null) {
                // The photo string is decoded through Common.decodeBase64 into the head image;
                // without a photo the image is left untouched.
                bindBelrenorIdConfirm.getHeadImage().setImageBitmap(Common.decodeBase64(response.Photo));
            }
        } else if (response.Result == -404) {
            mRefService.showToast(R.string.remote_network_exception);
        } else if (response.Result == 100038) {
            mRefService.showToast(R.string.belrenor_id_no_find);
        } else {
            mRefService.showToast(R.string.belrenor_id_failed);
        }
    }

    public void slotOptionSystemBindBelrenorIdConfirmResponse(CmsDefines.tagOptionSystemBindBelrenorIdConfirmResponse response) {
        LogUtils.v("ccc response:" + response);
        if (response.Result == 0) {
            mRefService.showToast(R.string.bind_success);
            // Renders the saved step-one reply. Through mapperRemoteCmsText this also sets
            // mBindBelrenorId, so a following unbind targets the newly bound id.
            mTvRemoteContent.setText(mapperRemoteCmsText(mBelrenorIdResponse));
            mTvRemoteBind.setText(R.string.unbind);
        } else if (response.Result == -404) {
            mRefService.showToast(R.string.remote_network_exception);
        } else if (response.Result == 100038) {
            mRefService.showToast(R.string.belrenor_id_no_find);
        } else {
            mRefService.showToast(R.string.bind_failed);
        }
    }

    public void slotOptionSystemUnbindBelrenorIdResponse(CmsDefines.tagOptionSystemUnbindBelrenorIdResponse response) {
        LogUtils.v("ccc response:" + response);
        if (response.Result == 0) {
            mRefService.showToast(R.string.unbind_success);
            // Resetting the button to the bind string makes the next click open the bind dialog
            // again.
            mTvRemoteContent.setText(R.string.no_bind_info);
            mTvRemoteBind.setText(R.string.bind);
        } else if (response.Result == -404) {
            mRefService.showToast(R.string.remote_network_exception);
        } else if (response.Result == 100038) {
            mRefService.showToast(R.string.belrenor_id_no_find);
        } else {
            mRefService.showToast(R.string.unbind_failed);
        }
    }

    public void slotLocalCMSUpdate(CmsDefines.tagOptionSystemLocalCMSSetResponse response) {
        // Set and get replies take the same path: both values are stored for the dialog prefill,
        // then the label is updated.
        mLocalVSwitch = response.VSwitch;
        mLocalBackend = response.Backend;
        updateLocalContent(response.VSwitch, response.Backend);
    }

    public void slotLocalCMSGetResponse(CmsDefines.tagOptionSystemLocalCMSGetResponse response) {
        mLocalVSwitch = response.VSwitch;
        mLocalBackend = response.Backend;
        updateLocalContent(response.VSwitch, response.Backend);
    }
}
