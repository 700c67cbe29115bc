/*
 * Keeps the shared UIBC status in Common.s_nUIBCStatus in step with the remote device and asks the
 * device to flip it. Both notifications and set replies update the shared value before telling the
 * delegate.
 */
package belrenor.ux.presenter;

import android.util.Log;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.model.expand.ExpandDefines;
import belrenor.nt.model.remote.RemoteModuleManagement;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.UibcDelegate;

public class UibcPresenter extends AbsMetaPresenter<UibcDelegate, RemoteModuleManagement> {

    @Override
    public void subscribeObserves() {
        // Each slot is named by a string, so renaming either slot method without changing these
        // strings breaks the binding.
        getModule().getRemoteUIBCNotify().connect(this, "slotRemoteUIBCNotify");
        getModule().getRemoteUIBCSetResponse().connect(this, "slotRemoteUIBCSetResponse");
    }


    // region操作

    public void sendSetRequest() {
        ExpandDefines.tagRemoteUIBCSetRequest tagRemoteUIBCSetRequest = new ExpandDefines.tagRemoteUIBCSetRequest();
        // Toggles from the last known state: a status of 0 sends 1, and a status of 1 sends 0.
        tagRemoteUIBCSetRequest.TurnOn = 1 - Common.s_nUIBCStatus;
        getModule().send(tagRemoteUIBCSetRequest);
    }


    // endregion

    // region槽

    public void slotRemoteUIBCNotify(ExpandDefines.tagRemoteUIBCNotify tag) {
        Log.d("magewell", "-----------------------slotRemoteUIBCNotify---------------------");
        Common.s_nUIBCStatus = tag.UIBCStatus;
        getView().updateUibcStatus(Common.s_nUIBCStatus);
    }

    public void slotRemoteUIBCSetResponse(ExpandDefines.tagRemoteUIBCSetResponse tag) {
        LogUtils.v("ccc resp:" + tag);
        // On failure the shared status keeps its previous value, and the tip shows that unchanged
        // value.
        if (tag.isSuccess()) {
            Common.s_nUIBCStatus = tag.TurnOn;
        }
        getView().showUibcStatusTip(tag.isSuccess(), Common.s_nUIBCStatus);
    }
    // endregion
}
