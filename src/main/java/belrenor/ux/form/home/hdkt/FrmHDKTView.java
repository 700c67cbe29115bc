/*
 * Abstract base for the HDKT dialogs: it keeps the callback set by the caller, the network service
 * handed over on connection, and the shared UI controller, and gives subclasses empty default
 * setup steps. setupViewGroup must run before dismiss or dealErrorCode, because that is where the
 * controller reference is fetched; the dialogs here call super.setupViewGroup first in their own
 * overrides. The send...Notify methods are empty hooks a subclass can override to react to a given
 * HDKT or online-classroom notification.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Service;

import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.liba.FrameHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;

/**
 * HDKT View的基类，负责处理UI相关事项
 */
public abstract class FrmHDKTView extends FrameHelper.AbsFrame implements FrmHomeHDKTInterface {

    /**
     * Null until setCallback is called; subclasses test its concrete type before calling into it.
     */
    protected FrmHomeHDKTInterface.HDKTCallback mCallback;
    protected NetworkService mRefService;
    protected FrmHDKTUIController mFrmHDKTUIController;

    public FrmHDKTView(Activity act) {
        super(act);
    }

    @Override
    public void setCallback(HDKTCallback buzz) {
        this.mCallback = buzz;
    }

    @Override
    public void onServiceConnected(Service service) {
        // Throws ClassCastException if the connected service is not a NetworkService.
        mRefService = ((NetworkService) service);
    }

    @Override
    public void setupViewGroup() {
        mFrmHDKTUIController = FrmHDKTUIController.getInstance();
    }

    @Override
    public void setupUiHandlers() {
    }

    @Override
    public void setupUiEvents() {
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void dismiss() {
        // Each dialog shown here calls this from its own dismiss before closing its Dialog, so the
        // controller drops its current view whichever way the dialog closes.
        mFrmHDKTUIController.clearFrmHDKTView();
    }

    /**
     * Returns whatever the controller's handleError returns; the meaning of true or false is
     * decided there.
     */
    public boolean dealErrorCode(int errCode, String msg) {
        return mFrmHDKTUIController.handleError(errCode, msg);
    }

    @Override
    public void onServiceDisconnecting() {

    }

    /**
     * The default does nothing; none of the dialogs shown here overrides these hooks.
     */
    public void sendHDKTStatusNotify(LoginCacheEntity.LoginStatus loginStatus) {
    }

    public void sendOLCRMasterEnterNotify(boolean isEnter) {
    }

    public void sendOLCRMemberSelectNotify(OnlineClassroomModuleDefines.tagOLCRMemberSelectNotify notify) {
    }

    public void sendOLCRMemberStatusNotify(OnlineClassroomModuleDefines.tagOLCRMemberStatusNotify notify) {
    }

    public void sendOLCRNetworkTypeChangedNotify(OnlineClassroomModuleDefines.tagOLCRNetworkTypeChangedNotify notify) {
    }

    public void sendOLCRRemainingTimeNotify(OnlineClassroomModuleDefines.tagOLCRRemainingTimeNotify notify) {
    }

    public void sendOLCRSetCameraPositionNotify(OnlineClassroomModuleDefines.tagOLCRSetCameraPositionNotify notify) {
    }

    public void sendOLCRSetRemoteDisplayNotify(OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplayNotify notify) {
    }

    public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus loginStatus) {
    }

    public void sendQuestionCastNotify(HDKTModuleDefines.tagHDKTQuestionCastNotify tag) {
    }

    public void sendQuestionConfirmNotify(HDKTModuleDefines.tagHDKTQuestionConfirmNotify tag) {
    }

    public void sendQuestionOperationNotify(HDKTModuleDefines.tagHDKTQuestionOperationNotify tag) {
    }

    public void sendQuestionWriteSetNotify(HDKTModuleDefines.tagHDKTQuestionWriteSetNotify tag) {
    }

    public void sendRightAnswerUpdateNotify(HDKTModuleDefines.tagHDKTRightAnswerUpdateNotify tag) {
    }

    public void sendSigninUpdateNotify(HDKTModuleDefines.tagHDKTSigninUpdateNotify tag) {
    }

    public void sendSigninViewShowNotify(HDKTModuleDefines.tagHDKTSigninViewShowNotify tag) {
    }

    public void sendStartQuestionNotify(HDKTModuleDefines.tagHDKTStartQuestionNotify tag) {
    }

    public void sendStemCountUpdateNotify(HDKTModuleDefines.tagHDKTStemCountUpdateNotify tag) {
    }

    public void sendStudentAnswerNotify(HDKTModuleDefines.tagHDKTStudentAnswerNotify tag) {
    }

    public void sendStudentDeviceUpdateNotify(HDKTModuleDefines.tagHDKTStudentDeviceUpdateNotify tag) {
    }

    public void sendStudentWriteBoardAnswerShowNotify(HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShowNotify tag) {
    }

    public void sendVoteStemUpdateNotify(HDKTModuleDefines.tagHDKTVoteStemUpdateNotify tag) {
    }
}
