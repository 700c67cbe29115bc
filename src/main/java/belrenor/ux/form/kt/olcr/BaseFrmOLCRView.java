/*
 * Base frame for online-classroom screens. It inflates the layout whose id a subclass supplies and
 * runs showView as setArguments, then preProcessArguments, then loadData. It notifies destroy
 * callbacks when the view closes. Every controller notification method is an empty default, so
 * subclasses override only the ones they need.
 */
package belrenor.ux.form.kt.olcr;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.liba.FrameHelper;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.form.kt.controller.FrmOLCRController;

public abstract class BaseFrmOLCRView extends FrameHelper.AbsFrame implements FrmOLCRController.FrmOLCRControllerInterface {
    protected Object mArg;
    /**
     * Assigned from the singleton in setupViewGroup; the controller passed to the two-argument
     * constructor is not stored.
     */
    protected FrmOLCRUIController mFrmOLCRUIController;
    /**
     * Created only by the two-argument constructor; with the one-argument constructor it stays
     * null, so addViewCallback needs the two-argument form.
     */
    private List<ViewCallback> mViewCallbackList;
    private ViewCallback mDefaultViewCallback;

    public interface ViewCallback {
        void OnViewDestroy();
    }

    public BaseFrmOLCRView(Activity context) {
        super(context);
    }

    public BaseFrmOLCRView(Activity context, FrmOLCRUIController olcrController) {
        super(context);
        mViewCallbackList = new ArrayList<>();
    }

    public void setFrmOLCRUIController(FrmOLCRUIController olcrController) {
        this.mFrmOLCRUIController = olcrController;
    }

    public void addViewCallback(ViewCallback viewCallback) {
        mViewCallbackList.add(viewCallback);
    }

    public void setDefaultViewCallback(ViewCallback viewCallback) {
        mDefaultViewCallback = viewCallback;
    }

    protected abstract void loadData();

    protected abstract int getLayoutResId();

    /**
     * Order matters: preProcessArguments sees the new mArg, and loadData sees the arguments after
     * preprocessing.
     */
    public void showView(Object obj) {
        setArguments(obj);
        preProcessArguments();
        loadData();
    }

    public void hideView() {
        // nothing to do
    }

    public void closeView() {
        closeView(true);
    }

    /**
     * The default callback fires on every close, but the list callbacks fire only when calledByErr
     * is true; closeView() passes true, so all of them fire, while closeView(false) fires only the
     * default.
     */
    public void closeView(boolean calledByErr) {
        if (mDefaultViewCallback != null) {
            mDefaultViewCallback.OnViewDestroy();
        }
        if (calledByErr && mViewCallbackList != null) {
            for (ViewCallback callback : mViewCallbackList) {
                callback.OnViewDestroy();
            }
        }
    }

    /**
     * 预处理外部传入的参数，子类按需重写
     */
    protected void preProcessArguments() {

    }

    public void setArguments(Object obj) {
        mArg = obj;
    }

    @Override
    public void setupViewGroup() {
        setFrmOLCRUIController(FrmOLCRUIController.getInstance());
        // A result of 0 or less skips inflation and leaves mView untouched.
        int resId = getLayoutResId();
        // 小于等于0时不解析layout
        if (resId <= 0) {
            return;
        }
        // 自动解析layout
        mView = (ViewGroup) mActivity.getLayoutInflater().inflate(resId, null);
    }

    public void handleError(int errCode) {
        //Do nothing.
    }

    /**
     * Empty defaults for the controller interface; subclasses override the notifications they
     * react to.
     */
    @Override
    public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus status) {

    }

    @Override
    public void sendOLCRMemberSelectNotify(OnlineClassroomModuleDefines.tagOLCRMemberSelectNotify loginNotify) {

    }

    @Override
    public void sendOLCRMemberStatusNotify(OnlineClassroomModuleDefines.tagOLCRMemberStatusNotify notify) {

    }

    @Override
    public void sendOLCRRemainingTimeNotify(OnlineClassroomModuleDefines.tagOLCRRemainingTimeNotify notify) {

    }

    @Override
    public void sendOLCRMasterEnterNotify(boolean isEnter) {

    }

    @Override
    public void sendOLCRNetworkTypeChangedNotify(OnlineClassroomModuleDefines.tagOLCRNetworkTypeChangedNotify notify) {

    }

    @Override
    public void sendOLCRSetRemoteDisplayNotify(OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplayNotify notify) {

    }

    @Override
    public void sendOLCRSetCameraPositionNotify(OnlineClassroomModuleDefines.tagOLCRSetCameraPositionNotify notify) {
    }
}
