/*
 * Shows the screen for an app running on the remote box (from type 0) or for a PPT playback (from
 * type 1). setFromType and setAppPkgName must be called before the view and service setup, because
 * setupUiHandlers and onServiceConnected read both values. The buttons send app switch requests,
 * either "home" or a stop for the package. A switch response showing the app missing, stopped or
 * sent home pops this fragment. In mode 0, name and icon come from a remote app list request; in
 * mode 1 they come from the package name and a local icon resource.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.FileHelper;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.app3rd.App3rdDefines;
import belrenor.ux.form.BaseFragment;

/***
 * 第三方运行app界面
 */
public class RunningThridPartyAppFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvTitle, mTvFinishApp, mTvBackHome;
    private String msAppPkgName;
    private String msAppName, msAppIcon;
    private NetworkService mRefService;
    private ImageView mIvIcon;
    private TextView mTvName;
    /**
     * 0 means a running app and 1 means PPT playback; any other value leaves the texts from the
     * layout in setupUiHandlers.
     */
    private int mFromtype;


    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_third_party_app, mContainer, false);
        mTvTitle = (TextView) mView.findViewById(R.id.textView_title);
        mIvIcon = (ImageView) mView.findViewById(R.id.imageView_icon);
        mTvName = (TextView) mView.findViewById(R.id.textView_name);
        mTvBackHome = (TextView) mView.findViewById(R.id.textView_back);
        mTvFinishApp = (TextView) mView.findViewById(R.id.textView_finish);

        // Click listeners are wired here, which is why setupUiEvents is empty.
        mTvBackHome.setOnClickListener(this);
        mTvFinishApp.setOnClickListener(this);
    }

    @Override
    public void setupUiEvents() {
    }

    @Override
    public void setupUiHandlers() {
        if (mFromtype == 0) {
            mTvBackHome.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.running_apps);
            mTvFinishApp.setText(R.string.finish_app);
        } else if (mFromtype == 1) {
            // PPT mode hides the back-home button and shows the package name as the title text.
            mTvBackHome.setVisibility(View.GONE);
            mTvTitle.setText(R.string.running_ppt_play);
            mTvFinishApp.setText(R.string.exit_ppt_play);
            mTvName.setText(msAppPkgName);
            // PPT mode takes its icon from a local resource chosen by package name, with no remote
            // lookup.
            final int iconResourceId = FileHelper.getIconResourceId(msAppPkgName, false);
            mIvIcon.setImageResource(iconResourceId);
        }

    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupStrings() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeOwner(this) undoes both connect calls made with this fragment as owner.
        onServiceDisconnecting();
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        // Both slots are named by string, so renaming either method breaks its delivery.
        EBoxSdkHelper.get().getApp3rdModule().getRemoteAppSwitchResponse().connect(this, "slotRemoteAppSwitchResponse");
        EBoxSdkHelper.get().getApp3rdModule().getRemoteAppGetListResponse().connect(this, "slotRemoteAppGetListResponse");

        if (mFromtype == 0) {
            // Only mode 0 asks for the app list; mode 1 fills its name and icon locally.
            EBoxSdkHelper.get().getApp3rdModule().sendRemoteAppGetListRequest();
        }
    }


    @Override
    public void onServiceDisconnecting() {
        EBoxSdkHelper.get().getApp3rdModule().removeOwner(this);
    }

    public void setAppPkgName(String pkgName) {
        msAppPkgName = pkgName;
    }

    public void setFromType(int fromtype) {
        mFromtype = fromtype;
    }

    public void closeApp(){
        // Runs the finish click path, including the sliding check and the package-name check;
        // needs setupViewGroup to have run.
        mTvFinishApp.performClick();
    }

    @Override
    public void onClick(View v) {
        if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
            Log.d("sliding", " sliding   triggered  onClick");
            return;
        }
        switch (v.getId()) {
            case R.id.textView_back:
                if (EBoxSdkHelper.get().isInitialized()) {
                    // Asks the box to start "home"; a Result 0 reply naming "home" then pops this
                    // screen.
                    EBoxSdkHelper.get().getApp3rdModule().sendAppSwitchRequest("home", true, mFromtype);
                }

                break;
            case R.id.textView_finish:
                // With no package name, nothing is sent and the screen stays.
                if (msAppPkgName == null || msAppPkgName.isEmpty()) {
                    Log.e("app", " RunningThridPartyAppFragment   msAppPkgName  null");
                    return;
                }
                //PPT 模式下 startApp为false
                if (EBoxSdkHelper.get().isInitialized()) {
                    EBoxSdkHelper.get().getApp3rdModule().sendAppSwitchRequest(msAppPkgName, false, mFromtype);
                }

                break;

            default:
        }
    }

    public void slotRemoteAppGetListResponse(App3rdDefines.tagRemoteAppGetListResponse response) {
        // PPT mode ignores list replies, since its name and icon are already set.
        if (mFromtype == 1) {
            return;
        }
        LogUtils.v("ccc response:" + response.RemoteAppGetInfoList);
        if (response == null || response.RemoteAppGetInfoList == null || msAppPkgName == null) {
            return;
        }

        // The first entry whose package matches wins. With no match, the name and icon keep their
        // earlier values (null at first).
        for (App3rdDefines.RemoteAppInfo info : response.RemoteAppGetInfoList) {
            if (msAppPkgName.equals(info.AppPkgName)) {
                msAppName = info.AppName;
                msAppIcon = info.AppIcon;
                break;
            }

        }

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvName.setText(msAppName);
                    // AppIcon is a Base64 image, decoded into a bitmap by Common.decodeBase64.
                    mIvIcon.setImageBitmap(Common.decodeBase64(msAppIcon));
                }
            });
        }


    }

    public void slotRemoteAppSwitchResponse(final App3rdDefines.tagRemoteAppSwitchResponse response) {
        LogUtils.v("ccc  slotRemoteAppSwitchResponse  result:" + response.Result + "  pkgName:" + response.AppPkgName + "  start:" + response.IsStart);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both Result checks are independent; results other than 0 and 3 leave the
                    // screen up. isAdded keeps popBackStack from running on a detached fragment.
                    if (response.Result == 3 && isAdded()) {//应用不存在，直接退回列表
                        getFragmentManager().popBackStack();
                    }
                    if (0 == response.Result) {
                        //result:0，IsStart为false或者（IsStart为true且 AppPkgName="home"）
                        //就直接popBackStack
                        if (!response.IsStart || response.AppPkgName.equals("home")) {
                            if (isAdded()) {
                                getFragmentManager().popBackStack();
                            }
                        }
                    }

                }
            });
        }

    }

}
