/*
 * Drives the time and language settings screen by sending requests through the settings module and
 * passing each reply to a slot on the fragment. getData sends the time query and the language
 * query back to back without waiting, so the fragment has to accept the two replies in either
 * order. The language query and the language-select query reply with the same response type and
 * both land in slotLanguageGetResponse.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.core.observer.CastObserver;
import belrenor.model.setting.SettingDefines;
import belrenor.model.setting.SettingModule;
import belrenor.ux.fragment.SettingTimeLanguageFragment;

public class TimeLangSdkPresenter extends AbsBoxPresenter<SettingTimeLanguageFragment, SettingModule> {

    public void getData() {
        getModule().sendTimeGetAllRequest().observeOnce(this, warpCastObserver(new CastObserver<SettingDefines.tagOptionTimeGetResponse>() {
            @Override
            public void onChanged(SettingDefines.tagOptionTimeGetResponse response) {
                getView().slotTimeGetResponse(response);
            }
        }));

        getModule().sendLanguageGetRequest().observeOnce(this, warpCastObserver(new CastObserver<SettingDefines.tagOptionPersonalGetResponse>() {
            @Override
            public void onChanged(SettingDefines.tagOptionPersonalGetResponse response) {
                getView().slotLanguageGetResponse(response);
            }
        }));
    }

    public void sendTimeSetRequest(SettingDefines.tagOptionTimeSet tagOptionTimeSet) {
        getModule().sendTimeSetRequest(tagOptionTimeSet).observeOnce(this, warpCastObserver(new CastObserver<SettingDefines.tagOptionTimeSetResponse>() {
            @Override
            public void onChanged(SettingDefines.tagOptionTimeSetResponse response) {
                getView().slotTimeSetResponse(response);
            }
        }));
    }

    /**
     * The request carries personal settings, but its reply goes to slotLanguageSetResponse, so the
     * language part of the screen is what reacts to it.
     */
    public void sendPersonalSetRequest(SettingDefines.tagOptionPersonalSet tagOptionPersonalSet) {
        getModule().sendPersonalSetRequest(tagOptionPersonalSet).observeOnce(this, warpCastObserver(new CastObserver<SettingDefines.tagOptionPersonalSetResponse>() {
            @Override
            public void onChanged(SettingDefines.tagOptionPersonalSetResponse response) {
                getView().slotLanguageSetResponse(response);
            }
        }));
    }

    /**
     * Shares slotLanguageGetResponse with getData, so the slot alone does not tell the fragment
     * which of the two queries produced a reply.
     */
    public void sendLanguageSelectGetRequest() {
        getModule().sendLanguageSelectGetRequest().observeOnce(this, warpCastObserver(new CastObserver<SettingDefines.tagOptionPersonalGetResponse>() {
            @Override
            public void onChanged(SettingDefines.tagOptionPersonalGetResponse response) {
                getView().slotLanguageGetResponse(response);
            }
        }));
    }

}
