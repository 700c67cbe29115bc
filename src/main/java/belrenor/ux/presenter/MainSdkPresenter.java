/*
 * Backs the main activity. It fetches the device's personal name and source-name label settings,
 * turns on home-surface audio, and turns a lost connection into a bus event. initData registers it
 * as a LoginObserver with the cast login module. Only onConnectChanged acts on the callbacks; the
 * success, restore, failure and before-login handlers are empty.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.model.basic.BasicModule;
import belrenor.model.login.LoginDefines;
import belrenor.model.login.LoginObserver;
import belrenor.model.setting.SettingDefines;
import belrenor.model.setting.SettingModule;
import belrenor.nt.ClassRoomInfo;
import belrenor.nt.model.login.CastLoginModule;
import belrenor.ux.form.MainActivity;

public class MainSdkPresenter extends AbsBoxPresenter<MainActivity, BasicModule> implements LoginObserver {

    private CastLoginModule mCastLoginModule;

    private SettingModule mSettingModule;

    /**
     * Looked up on first use and kept in the field. getSettingModule follows the same pattern.
     */
    private CastLoginModule getLoginModule() {
        if (mCastLoginModule == null) {
            mCastLoginModule = getModule(CastLoginModule.class);
        }
        return mCastLoginModule;
    }

    private SettingModule getSettingModule() {
        if (mSettingModule == null) {
            mSettingModule = getModule(SettingModule.class);
        }
        return mSettingModule;
    }

    public void initData() {
        getLoginModule().registerLoginObserver(this);
    }

    public void setupData() {
        sendRequestGetPersonalNameLabel();
        mSdkHelper.getHomeSurfaceDelegate().setAudioEnable(true);
    }

    /**
     * Both request flags are set to 1, so one request asks for the name and the label list
     * together.
     */
    public void sendRequestGetPersonalNameLabel() {
        SettingDefines.tagOptionPersonalGet optionGet = new SettingDefines.tagOptionPersonalGet();
        optionGet.GetName = 1;
        optionGet.GetShowSourceNameLabel = 1;

        getSettingModule().sendPersonalGetRequest(optionGet).observeOnce(this, warpCastObserver(new CastObserver<SettingDefines.tagOptionPersonalGetResponse>() {
            @Override
            public void onChanged(SettingDefines.tagOptionPersonalGetResponse tagOptionPersonalGetResponse) {
                // Each part of the reply is applied only when its own response flag is 1. The name
                // is stored in Common.DeviceName before the view sees it. The label list is used
                // only when it is non-null: it is saved to preferences, then sent to the view one
                // entry at a time.
                if (tagOptionPersonalGetResponse.GetResponseName == 1) {
                    Common.DeviceName = tagOptionPersonalGetResponse.Name;
                    getView().slotPersonalNameResponse(tagOptionPersonalGetResponse.Name);
                }
                if (tagOptionPersonalGetResponse.GetShowSourceNameLabel == 1 && tagOptionPersonalGetResponse.ShowSourceNameLabelList != null) {
                    Common.s_SettingPreferences.SetShowSourceNameLabelList(tagOptionPersonalGetResponse.ShowSourceNameLabelList);
                    for (SettingDefines.ShowSourceNameLabelBean showSourceNameLabelBean : tagOptionPersonalGetResponse.ShowSourceNameLabelList) {
                        getView().slotOptionShowSourceNameLabelChanged(showSourceNameLabelBean.showSourceNameLabelType, showSourceNameLabelBean.showSourceNameLabel);
                    }
                }
            }
        }));
    }


    @Override
    public void onSuccess(LoginDefines.tagLoginResponse tagLoginResponse, ClassRoomInfo classRoomInfo) {

    }

    @Override
    public void onRestore(ClassRoomInfo classRoomInfo) {

    }

    @Override
    public void onFailed(int Result, LoginDefines.tagLoginResponse tagLoginResponse) {

    }

    @Override
    public void onConnectChanged(boolean b) {
        LogUtils.d("box-new onConnectChange " + b);
        // Only a disconnect (false) is acted on. A reconnect is just logged.
        if (!b) {
            mBus.getNetDisconnect().emit();
        }
    }

    @Override
    public void onBefore(LoginDefines.tagLogin tagLogin) {

    }
}
