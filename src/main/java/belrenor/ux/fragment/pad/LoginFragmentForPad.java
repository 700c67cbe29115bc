/*
 * Pad variant of the login fragment: getFrmClassView builds the pad class view as the frame, keeps
 * it in mFrmClassView and wires its teacher-logged signal back here. Activity results and the
 * login slot calls are then forwarded to that view. The orientation is set to sensor landscape.
 */
package belrenor.ux.fragment.pad;

import android.content.Intent;

import belrenor.common.AbsBoxFrame;
import belrenor.common.LogUtils;
import belrenor.model.login.LoginDefines;
import belrenor.nt.ClassRoomInfo;
import belrenor.ux.form.pad.FrmClassViewForPad;
import belrenor.ux.fragment.LoginFragment;
import belrenor.ux.presenter.LoginSdkPresenter;

public class LoginFragmentForPad extends LoginFragment {

    /**
     * Assigned only in getFrmClassView, so every forwarding method below depends on that call
     * having run first.
     */
    private FrmClassViewForPad mFrmClassView;

    @Override
    protected AbsBoxFrame<LoginSdkPresenter> getFrmClassView() {
        LogUtils.v("ccc 构造FrmClassViewForPad");
        mFrmClassView = new FrmClassViewForPad(mActivity);
        mFrmClassView.setFragment(this);
        // The receiver is given as a method name string, so renaming slotTeacherHasLogged breaks
        // the link without a compile error.
        mFrmClassView.sigTeacherHasLogged.connect(this, "slotTeacherHasLogged");
        return mFrmClassView;
    }

    @Override
    protected void doOrientation() {
        setOrientationSensorLandScape();
    }

    /**
     * The view's fragment reference is cleared after the parent teardown, so the view keeps no
     * reference to the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFrmClassView != null) {
            mFrmClassView.setFragment(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFrmClassView != null) {
            mFrmClassView.onActivityResult(requestCode, resultCode, data);
        }
    }
    public void slotFindTeacher(ClassRoomInfo info){
        mFrmClassView.slotFindTeacher(info);
    }
    public void slotControllerLoggedSuccess(boolean isLoggedSuccess, int accountId){
        mFrmClassView.slotControllerLoggedSuccess(isLoggedSuccess,accountId);
    }

    public void slotControllerNetStartFailed(){
        mFrmClassView.slotControllerNetStartFailed();
    }
    public void slotControllerLoggedReject(LoginDefines.tagLoginResponse extInfo){
        mFrmClassView.slotControllerLoggedReject(extInfo);
    }
    /**
     * Unlike the other slots, this one is skipped when the view has not been built yet.
     */
    public void slotRestoreLogged(ClassRoomInfo basicInfo){
        if(mFrmClassView != null){
            mFrmClassView.slotRestoreLogged(basicInfo);
        }
    }
}
