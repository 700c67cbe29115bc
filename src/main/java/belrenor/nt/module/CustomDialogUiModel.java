/*
 * Intercepts outgoing sends and listens to every message under MODEL_OPTION, posting messages to
 * the application. A shared flag decides whether an option send posts delayed message 1, and any
 * received object except a camera thumbnail response posts message 2. Both interceptor hooks
 * return false.
 */
package belrenor.nt.module;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import belrenor.liba.CustomApplication;
import belrenor.model.camera.CameraDefines;
import belrenor.nt.model.login.CastLoginModule;

public class CustomDialogUiModel extends AbsSignalModule implements ManagementSession.Interceptor {

    private final AtomicBoolean mIsShowProgressDialog = new AtomicBoolean(false);

    @Override
    public void subscribeModels() {
        registerModuleAll();
    }

    @Override
    public boolean onReceiveBefore(int modelId, ByteBuffer byteBuffer, String json) {
        return false;
    }

    @Override
    public boolean onSend(int modelId, byte[] bytes) {

        CastLoginModule loginModule = getManagement().getModule(CastLoginModule.class);
        // A failed login send turns the flag on, so the next send with model id MODEL_OPTION posts the
        // delayed message.
        if (loginModule != null && loginModule.isSendFailed()) {
            mIsShowProgressDialog.set(true);
        }

        if (ModuleHelper.MODEL_OPTION == modelId) {
            if (mIsShowProgressDialog.get()) {
                CustomApplication.getInstance()
                    .sendMessageDelay(1, 300);
            }
            // The first option send only sets the flag; message 1 is posted from the second option
            // send on, unless setShowProgressDialog(false) clears the flag in between.
            mIsShowProgressDialog.compareAndSet(false, true);
        }
        return false;
    }

    @Override
    public void invoke(Object obj, String json) {
        if (obj instanceof CameraDefines.tagOptionIPCCameraThumbnailResponse) {
            return;
        }
        CustomApplication.getInstance()
            .sendMessage(2);
    }

    public void setShowProgressDialog(boolean isShowProgressDialog) {
        mIsShowProgressDialog.set(isShowProgressDialog);
    }

    @Override
    protected int modelId() {
        return ModuleHelper.MODEL_OPTION;
    }
}
