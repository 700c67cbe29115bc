/*
 * Single process-wide bus that adds two signals held in fields: one untyped, for net disconnect,
 * and one typed with Boolean, for login success. It also exposes two class-keyed signals, for
 * screen transform and status sync messages. get() returns an instance created on first access
 * through a holder class. removeOwner and clearAll extend the base cleanup to the two field
 * signals.
 */
package belrenor.nt.bus;

import belrenor.libj.SignalSlot;
import belrenor.libj.UISignalSlot;
import belrenor.model.basic.BasicDefines;
import belrenor.model.screen.ScreenLayoutDefines;

/**
 * 自定义信号总线
 */
public class CustomSignalBus extends AbsSignalBus {

    private final SignalSlot.Signal netDisconnect = new SignalSlot.Signal();

    private final SignalSlot.Signal loggedSuccess = new SignalSlot.Signal(Boolean.class);

    /**
     * 视窗操作
     */
    public UISignalSlot.UISignal getLocalShowFrameSet() {
        // Created on the first call to this getter. Until then, postValue for a
        // tagRemoteScreenTransform value is dropped, and the same holds for getStatusSync and its
        // response class.
        return getSignal(ScreenLayoutDefines.tagRemoteScreenTransform.class);
    }

    public SignalSlot.Signal getLoggedSuccess() {
        return loggedSuccess;
    }

    public SignalSlot.Signal getNetDisconnect() {
        return netDisconnect;
    }

    public UISignalSlot.UISignal getStatusSync() {
        return getSignal(BasicDefines.tagRemoteStatusSyncResponse.class);
    }

    @Override
    public void removeOwner(Object owner) {
        super.removeOwner(owner);

        // The two field signals live outside the base map, so they must be detached here or the
        // owner would stay connected to them.
        loggedSuccess.disconnectReceiver(owner);
        netDisconnect.disconnectReceiver(owner);
    }

    @Override
    public void clearAll() {
        super.clearAll();

        loggedSuccess.disconnectAll();
        netDisconnect.disconnectAll();
    }

    public static CustomSignalBus get() {
        return Holder.HOLDER;
    }

    private static final class Holder {
        /**
         * Class initialisation of Holder runs once, on the first get() call, so exactly one bus is
         * created.
         */
        private static final CustomSignalBus HOLDER = new CustomSignalBus();
    }
}
