/*
 * Runs the confirmation dialog for ending a teacher's class or leaving a listener's class in the
 * online classroom. A lesson identity is stored in mnLessonIdentityType: 1 selects the class-over
 * texts and the master content, 2 selects the leave texts and the listener content, and -1 selects
 * neither. The identity is recomputed from the controller's login status whenever the dialog is
 * shown, and again on each status notice at or after InClassed. Confirm sends a logout request
 * through the controller, and dealOLCRLogoutResponse closes the dialog, shows a toast for the
 * identity and returns to Idle. mnLessonIdentityType is only created in initData, called from
 * setupUiEvents, so the refresh methods depend on that call having run.
 */
package belrenor.ux.form.kt.olcr;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.home.hdkt.KTUtils;
import belrenor.ux.form.kt.controller.KTMessage;

public class FrmOLCRLogoutDialog extends BaseFrmOLCRDialog {

    private TextView mTvTitle;

    private TextView mTvConfirm;

    private TextView mTvCancel;

    private TextView mTvClassOverAlertContent;
    /**
     * Read both when the dialog is refreshed and when a logout response arrives, so any value set
     * in between decides the result toast.
     */
    private AtomicInteger mnLessonIdentityType;

    private String mMasterLessonClassOverAlertContent;
    private String mListenerLessonClassOverAlertContent;

    public FrmOLCRLogoutDialog(Activity activity) {
        super(activity);
    }

    public FrmOLCRLogoutDialog(Activity activity, FrmOLCRUIController frmOLCRUIController) {
        super(activity, frmOLCRUIController);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        //班级身份初始化为-1(未进入过班级)
        mnLessonIdentityType = new AtomicInteger(-1);

    }

    /**
     * 刷新OLCR班级身份
     */
    private void refreshLessonIdentity(){

        refreshLessonIdentity(mFrmOLCRUIController.getOLCRStatus());
    }
    /**
     * 刷新OLCR班级身份
     */
    private void refreshLessonIdentity(LoginCacheEntity.LoginStatus olcrStatus){

        // Fetched even before InClassed, where it is only consulted in the WaitingMaster branch.
        int lessonIdentityType = mFrmOLCRUIController.getOLCRLessonIdentityType();
        LogUtils.v("ccc ,loginStatus:"+olcrStatus+",lessonIdentityType:"+lessonIdentityType);
        // Relies on the enum's declaration order: every status declared at or after InClassed
        // takes the controller's identity unchanged.
        if(olcrStatus.ordinal() >= LoginCacheEntity.LoginStatus.InClassed.ordinal()){
            mnLessonIdentityType.set(lessonIdentityType);
        }else{
            if(olcrStatus == LoginCacheEntity.LoginStatus.SelectSchooled){
                //选择学校时,默认显示为教师身份
                mnLessonIdentityType.set(1);
            }else if(olcrStatus == LoginCacheEntity.LoginStatus.WaitingMaster){
                //待老师(当身份为老师,显示老师身份)
                if(KTUtils.isMaster(lessonIdentityType)){
                    // KTUtils.isMaster picks 1; any other identity type while waiting falls to 2.
                    mnLessonIdentityType.set(1);
                }else{
                    mnLessonIdentityType.set(2);
                }
            }
            else{
                // Any other pre-class status gives -1, so the alert texts keep their previous
                // values and the logout toasts are skipped.
                mnLessonIdentityType.set(-1);
                LogUtils.e("弹出下课对话框时状态错误 status:"+olcrStatus);
            }
        }
    }
    /**
     * 刷新界面提示
     */
    private void refreshClassOverAlertContent(){

        int lessonIdentityType = mnLessonIdentityType.get();
        //不同身份用不同的文本
        switch (lessonIdentityType){
            // With no default case, -1 or any other value leaves the title, button and content as
            // they were.
            case 2:
                mTvConfirm.setText(R.string.leave);
                mTvTitle.setText(R.string.leave);
                mTvClassOverAlertContent.setText(mListenerLessonClassOverAlertContent);
                break;
            case 1:
                mTvConfirm.setText(R.string.class_over);
                mTvTitle.setText(R.string.class_over);
                mTvClassOverAlertContent.setText(mMasterLessonClassOverAlertContent);
                break;

        }
    }

    /**
     * The identity is refreshed from the controller's current status before the base show, and the
     * texts are applied after it.
     */
    @Override
    public void showView(Object object) {

        //显示前 刷新班级身份
        refreshLessonIdentity();
        super.showView(object);
        //显示后 刷新提示内容
        refreshClassOverAlertContent();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frm_home_dlg_olcr_logout;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onServiceConnected(Service ktCoreService) {

    }

    @Override
    public void onServiceDisconnecting() {

    }

    /**
     * Looks up the views from mView; setupUiEvents attaches listeners to mTvConfirm and mTvCancel,
     * so these lookups must come first.
     */
    @Override
    public void setupUiHandlers() {
        /*
          初始化控件
         */
        mTvTitle = (TextView) mView.findViewById(R.id.tvTitle);
        mTvConfirm = (TextView) mView.findViewById(R.id.textView_confirm);
        mTvCancel = (TextView) mView.findViewById(R.id.textView_cancle);
        mTvClassOverAlertContent = (TextView) mView.findViewById(R.id.tv_class_over_alert_content);

    }

    @Override
    public void setupUiEvents() {

        //初始化数据
        initData();
        //下课按钮
        mTvConfirm.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                LogUtils.v("ccc 按下登出按钮");
                // The request carries no fields here; the reply comes back through the callback
                // and is cast to the logout response type.
                OnlineClassroomModuleDefines.tagOLCRLogout tag = new OnlineClassroomModuleDefines.tagOLCRLogout();
                mFrmOLCRUIController.requestData(tag, new KTMessage.UICallback() {
                    @Override
                    public void onEvent(Object response) {
                        OnlineClassroomModuleDefines.tagOLCRLogoutResponse tagRsp = (OnlineClassroomModuleDefines.tagOLCRLogoutResponse) response;
                        dealOLCRLogoutResponse(tagRsp);
                    }
                });
            }
        });
        //取消按钮
        mTvCancel.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // Cancel sends no request: it only closes the dialog and returns the controller to
                // Idle.
                closeView();
                mFrmOLCRUIController.showView(FrmOLCRUIController.ViewType.Idle);
            }
        });
    }

    /**
     * Both strings are loaded once; refreshClassOverAlertContent only copies them into the content
     * view.
     */
    @Override
    public void setupStrings() {
        //当身份为老师时,显示的内容
        mMasterLessonClassOverAlertContent = mActivity.getString(R.string.master_lesson_over_and_exit_alert_content);
        //当身份为学生时,显示的内容
        mListenerLessonClassOverAlertContent = mActivity.getString(R.string.listener_lesson_leave_alert_content);
    }

    /**
     * Notices before InClassed are ignored, so an identity chosen at show time, such as 1 for
     * SelectSchooled, is kept.
     */
    @Override
    public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus loginStatus) {

        //未进入课堂的状态不处理
        if(loginStatus.ordinal() < LoginCacheEntity.LoginStatus.InClassed.ordinal()
                ){
            return;
        }
        refreshLessonIdentity(loginStatus);
        refreshClassOverAlertContent();
    }


    /**
     * 处理班级登出回复
     */
    private void dealOLCRLogoutResponse(OnlineClassroomModuleDefines.tagOLCRLogoutResponse tagRsp){

        // Zero is the only success code; on success the dialog is closed before the toast and the
        // switch to Idle.
        if (tagRsp.errCode == 0) {
            closeView();

            int lessonIdentityType = mnLessonIdentityType.get();
            //不同身份用不同的文本
            switch (lessonIdentityType){
                case 2:
                    mFrmOLCRUIController.showToast(R.string.listener_lesson_logout_success_tip);
                    break;
                case 1:
                    mFrmOLCRUIController.showToast(R.string.master_lesson_logout_success_tip);
                    break;
            }
            //切换到Idle界面
            mFrmOLCRUIController.showView(FrmOLCRUIController.ViewType.Idle);
        }else{
            // Code 101 is only logged: no toast, and the dialog stays open.
            if(tagRsp.errCode == 101){
                LogUtils.e("退出登录(已进入课堂)时,其他终端正在登录");
            }else{
                // For every other error the dialog also stays open; a failure toast follows unless
                // the code is 401.
                LogUtils.e("退出登录(已进入课堂)失败 mnLessonIdentityType:"+mnLessonIdentityType.get());

                //401时不提示
                if(tagRsp.errCode != 401){

                    //提示logout失败
                    int lessonIdentityType = mnLessonIdentityType.get();

                    //不同身份用不同的文本
                    switch (lessonIdentityType){
                        case 2:
                            mFrmOLCRUIController.showToast(R.string.listener_lesson_logout_failure_tip);
                            break;
                        case 1:
                            mFrmOLCRUIController.showToast(R.string.master_lesson_logout_failure_tip);
                            break;
                    }
                }

            }
        }
    }
}
