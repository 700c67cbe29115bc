/*
 * Controls access to settings with the admin password in two steps: sendAdminGetRequest asks
 * whether a password is required and opens settings or the password prompt. sendAdminCheckRequest
 * then checks the entered password and either opens settings or shows the hint.
 */
package belrenor.ux.presenter;

import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.model.setting.SettingDefines;
import belrenor.model.setting.SettingModule;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.SetupDelegate;

public class SetupPresenter extends AbsMetaPresenter<SetupDelegate, SettingModule> {

    public void sendAdminGetRequest() {
        getModule().sendAdminGetRequest().observeOnce(SetupPresenter.this,warpCastObserver(new CastObserver<SettingDefines.tagOptionAdminGetResponse>() {
            @Override
            public void onChanged(SettingDefines.tagOptionAdminGetResponse tagOptionAdminGetResponse) {
                LogUtils.v("ccc tagOptionAdminGetResponse :"+tagOptionAdminGetResponse);
                // Only UsePassword 0 skips verification; any other value asks for the password.
                if(tagOptionAdminGetResponse.UsePassword==0){//无需验证 直接显示
                    getView().showSetting();
                }else{
                    getView().showVerifyAdminPassword();
                }
            }
        }));
    }

    public void sendAdminCheckRequest(String password){
        getModule().sendAdminCheckRequest(password).observeOnce(SetupPresenter.this,warpCastObserver(new CastObserver<SettingDefines.tagOptionAdminCheckResponse>() {
            @Override
            public void onChanged(SettingDefines.tagOptionAdminCheckResponse data) {
                LogUtils.v("ccc tagOptionAdminCheckResponse:"+data);
                if(data.isSuccess()){
                    getView().showSetting();
                }else{
                    // On failure, the server's PasswordHint is passed to the view to show.
                    getView().showVerifyAdminResult(data.PasswordHint);
                }
            }
        }));
    }

}
