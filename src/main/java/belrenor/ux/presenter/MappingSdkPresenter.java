/*
 * Sends two settings from the mapping screen and passes each reply unchanged to the
 * SettingMappingFragmentForPad view. The recording resolution goes through a RecordModule that is
 * looked up once and cached. The Windows MsMice setting goes through the ExpandModule.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.core.observer.CastObserver;
import belrenor.model.display.DisplayDefines;
import belrenor.model.record.RecordDefines;
import belrenor.model.record.RecordModule;
import belrenor.nt.model.expand.ExpandDefines;
import belrenor.nt.model.expand.ExpandModule;
import belrenor.ux.fragment.pad.SettingMappingFragmentForPad;

public class MappingSdkPresenter extends AbsBoxPresenter<SettingMappingFragmentForPad, ExpandModule> {

    private RecordModule mRecordModule;

    private RecordModule getRecordModule() {
        if (mRecordModule == null) {
            mRecordModule = getModule(RecordModule.class);
        }
        return mRecordModule;
    }

    /**
     * The chosen resolution item is sent as given. The reply reaches the view with no success
     * check, so the view reads the result itself.
     */
    public void sendRecordSetRequest(DisplayDefines.tagResolutionItem item) {
        getRecordModule().sendRecordSetRequest(item).observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagOptionRecordSetResponse>() {
            @Override
            public void onChanged(RecordDefines.tagOptionRecordSetResponse recordSetResponse) {
                getView().slotRecordingSetResponse(recordSetResponse);
            }
        }));
    }

    /**
     * Works like the recording request: the reply is forwarded unchecked.
     */
    public void setWindowsMsMice(ExpandDefines.tagWindowsMsMiceSet windowsMsMiceSet){
        getModule().sendWindowsMsMiceSetRequest(windowsMsMiceSet).observeOnce(this, warpCastObserver(new CastObserver<ExpandDefines.tagWindowsMsMiceSetResponse>() {
            @Override
            public void onChanged(ExpandDefines.tagWindowsMsMiceSetResponse tagWindowsMsMiceSetResponse) {
                getView().slotWindowsMsMiceSetResponse(tagWindowsMsMiceSetResponse);
            }
        }));
    }
}
