/*
 * Drives the system settings screen. Each public method sends a request through the settings
 * module, or through a basic module for shutdown, and passes any reply it observes to a matching
 * slot on the fragment. getData sends the system query and then the admin query without waiting
 * between them, so the view gets two separate replies in whatever order they arrive.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.core.observer.CastObserver;
import belrenor.model.basic.BasicModule;
import belrenor.model.setting.SettingDefines;
import belrenor.model.setting.SettingModule;
import belrenor.ux.fragment.SettingSystemFragment;

public class SystemSdkPresenter extends AbsBoxPresenter<SettingSystemFragment, SettingModule> {

    private BasicModule mBasicModule;

    /**
     * Fetched on first use and cached, so repeated shutdown calls reuse the same module reference.
     */
    private BasicModule getBasicModule() {
        if (mBasicModule == null) {
            mBasicModule = getModule(BasicModule.class);
        }
        return mBasicModule;
    }

    public void sendShutdownRequest(boolean ipad) {
        // No reply is observed here, so this call never reaches the view.
        getBasicModule().sendShutdownRequest(ipad);
    }

    public void getData() {
        getModule().sendSystemGetRequest("").observeOnce(this, warpCastObserver(new CastObserver<SettingDefines.tagOptionSystemGetResponse>() {
            @Override
            public void onChanged(SettingDefines.tagOptionSystemGetResponse response) {
                getView().slotSystemGetResponse(response);
            }
        }));

        // Runs right after the system query is sent, not after its reply, so the two requests are
        // in flight together.
        sendGetSecurityRequest();
    }


    public void sendGetSecurityRequest() {
        getModule().sendAdminGetRequest()
                .observeOnce(this, warpCastObserver(new CastObserver<SettingDefines.tagOptionAdminGetResponse>() {
                    @Override
                    public void onChanged(SettingDefines.tagOptionAdminGetResponse response) {
                        getView().slotSecurityGetResponse(response);
                    }
                }));
    }



    public void sendSystemResetFactoryRequest() {
        getModule().sendSystemResetFactoryRequest().observeOnce(this, warpCastObserver(new CastObserver<SettingDefines.tagOptionSystemResetFactoryResponse>() {
            @Override
            public void onChanged(SettingDefines.tagOptionSystemResetFactoryResponse response) {
                getView().slotSystemResetFactoryResponse(response);
            }
        }));
    }

}
