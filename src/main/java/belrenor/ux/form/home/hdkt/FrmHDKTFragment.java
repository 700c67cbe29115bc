/*
 * Abstract base for the HDKT fragments. It takes the FrmHDKTUIController singleton at
 * construction, keeps the network service once connected, and gives empty defaults for the
 * FrmHomeHDKTInterface setup hooks and notification callbacks, so subclasses override only what
 * they use. dismiss clears the controller's current view and then pops the back stack. Error codes
 * from server replies go up to the controller through dealErrorCode.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Service;

import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.NetworkService;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.form.BaseFragment;

public abstract class FrmHDKTFragment extends BaseFragment implements FrmHomeHDKTInterface {

    protected NetworkService mRefService;

    protected FrmHDKTUIController mFrmHDKTUIController;


    public FrmHDKTFragment() {
        LogUtils.v("ccc mFrmHDKTUIController赋值");
        // Set in the constructor, so it is ready before any lifecycle or setup method runs.
        mFrmHDKTUIController = FrmHDKTUIController.getInstance();
    }
    /**
     * module register callback
     */
    protected HDKTCallback mCallback;

    @Override
    public void setCallback(HDKTCallback callback) {
        // Only stored here; none of the methods shown read mCallback.
        this.mCallback = callback;
    }


    //销毁FrmHDKTFragment
    @Override
    public void dismiss() {
        LogUtils.v("ccc 销毁Fragment");
        try {
            // The controller's view reference is cleared before the back stack is popped. Any
            // exception, such as a NullPointerException when getFragmentManager returns null for a
            // detached fragment, is caught and only logged.
            mFrmHDKTUIController.clearFrmHDKTView();
            getFragmentManager().popBackStack();
        } catch (Exception e) {
            LogUtils.v("ccc 销毁失败");
        }

    }

    @Override
    public void onDestroy() {
        // The disconnect hook runs before the platform teardown in super.onDestroy. The default
        // hook is empty.
        onServiceDisconnecting();
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(Service service) {
        // The cast expects a NetworkService; any other Service type throws ClassCastException
        // here.
        mRefService = (NetworkService) service;
    }

    @Override
    public void onServiceDisconnecting() {

    }

    //往上传递
    public void dealErrorCode(int errCode, String reason) {
        // Error display is left to the controller's handleError; this class only forwards errCode
        // and reason.
        mFrmHDKTUIController.handleError(errCode, reason);
    }

    @Override
    public void setupViewGroup() {

    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiEvents() {

    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void restoreUi() {

    }

    /**
     * This and the notification handlers that follow all do nothing by default; a subclass
     * overrides only the notifications it reacts to.
     */
    @Override
    public void sendHDKTStatusNotify(LoginCacheEntity.LoginStatus curLocalStatus) {

    }

    @Override
    public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus statusNotify) {

    }

    @Override
    public void sendOLCRRemainingTimeNotify(OnlineClassroomModuleDefines.tagOLCRRemainingTimeNotify tagOLCRRemainingTimeNotify) {

    }

    @Override
    public void sendOLCRNetworkTypeChangedNotify(OnlineClassroomModuleDefines.tagOLCRNetworkTypeChangedNotify tagOLCRNetworkTypeChangedNotify) {

    }

    @Override
    public void sendOLCRMasterEnterNotify(boolean masterClassroomJoined) {

    }

    @Override
    public void sendOLCRSetCameraPositionNotify(OnlineClassroomModuleDefines.tagOLCRSetCameraPositionNotify tagOLCRSetCameraPositionNotify) {

    }

    @Override
    public void sendOLCRMemberSelectNotify(OnlineClassroomModuleDefines.tagOLCRMemberSelectNotify tagOLCRMemberSelectNotify) {

    }


    @Override
    public void sendOLCRSetRemoteDisplayNotify(OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplayNotify tagOLCRSetRemoteDisplayNotify) {

    }

    @Override
    public void sendOLCRMemberStatusNotify(OnlineClassroomModuleDefines.tagOLCRMemberStatusNotify tagOLCRMemberStatusNotify) {

    }

    @Override
    public void sendSigninViewShowNotify(HDKTModuleDefines.tagHDKTSigninViewShowNotify tagHDKTSigninViewShowNotify) {

    }

    @Override
    public void sendSigninUpdateNotify(HDKTModuleDefines.tagHDKTSigninUpdateNotify tagHDKTSigninUpdateNotify) {

    }


    @Override
    public void sendStemCountUpdateNotify(HDKTModuleDefines.tagHDKTStemCountUpdateNotify tagHDKTStemCountUpdateNotify) {

    }

    @Override
    public void sendStartQuestionNotify(HDKTModuleDefines.tagHDKTStartQuestionNotify tagHDKTStartQuestionNotify) {

    }

    @Override
    public void sendVoteStemUpdateNotify(HDKTModuleDefines.tagHDKTVoteStemUpdateNotify tagHDKTVoteStemUpdateNotify) {

    }

    @Override
    public void sendStudentAnswerNotify(HDKTModuleDefines.tagHDKTStudentAnswerNotify tagHDKTStudentAnswerNotify) {

    }

    @Override
    public void sendStudentDeviceUpdateNotify(HDKTModuleDefines.tagHDKTStudentDeviceUpdateNotify tagHDKTStudentDeviceUpdateNotify) {

    }

    @Override
    public void sendStudentWriteBoardAnswerShowNotify(HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShowNotify tagHDKTStudentWriteBoardAnswerShowNotify) {

    }


    @Override
    public void sendRightAnswerUpdateNotify(HDKTModuleDefines.tagHDKTRightAnswerUpdateNotify tagHDKTRightAnswerUpdateNotify) {

    }

    @Override
    public void sendQuestionCastNotify(HDKTModuleDefines.tagHDKTQuestionCastNotify tagHDKTQuestionCastNotify) {

    }

    @Override
    public void sendQuestionConfirmNotify(HDKTModuleDefines.tagHDKTQuestionConfirmNotify tagHDKTQuestionConfirmNotify) {

    }

    @Override
    public void sendQuestionWriteSetNotify(HDKTModuleDefines.tagHDKTQuestionWriteSetNotify tagHDKTQuestionWriteSetNotify) {

    }

    @Override
    public void sendQuestionOperationNotify(HDKTModuleDefines.tagHDKTQuestionOperationNotify tagHDKTQuestionOperationNotify) {

    }

    /**
     * 是否是在线课堂
     */
    public boolean isOLCRClass() {
        // Default answer is true. FrmHDKTBaseLayout replaces it with the controller's value.
        return true;
    }

}
