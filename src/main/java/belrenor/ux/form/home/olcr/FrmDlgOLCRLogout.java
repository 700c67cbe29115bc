/*
 * Shows the class-over confirmation dialog of the online classroom and reacts to the controller's
 * replies. show() picks the prompt text from the cached login state and records the user's lesson
 * role in mnMasterLesson. The confirm button sends a logout request through the controller.
 * sendOLCRLogoutResponse later uses that same recorded role to choose the success or failure
 * toast. Cancelling by button or back key returns the layout to the Idle view, and a status notice
 * for role 1 either closes the dialog or refreshes the prompt.
 */
package belrenor.ux.form.home.olcr;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.OnMultiClickListener;

public class FrmDlgOLCRLogout extends FrmDlgOLCR{

    private TextView mTvConfirm;
    private TextView mTvCancel;
    /**
     * Lesson role: 1 picks the master texts and toasts, 2 the listener ones. It starts at -1,
     * which matches neither, so until show() or a status notice sets it, logout responses show no
     * toast.
     */
    private AtomicInteger mnMasterLesson = new AtomicInteger(-1);
    private String mStrClassOverText;
    private String mMasterLessonClassoverAlertContent;     //弹出下课对话框时, 如果是主讲端, 显示的提示语
    private String mListenerLessonClassoverAlertConent;    //弹出下课对话框时, 如果是报名端, 显示的提示语
    private TextView mTvClassOverAlertContent;

    public FrmDlgOLCRLogout(android.app.Activity activity, FrmHomeOLCRController controller) {
        super(activity,controller);
        mDialog.setContentView(getViewGroup());
        //设置对话框消失监听
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        //设置对话框因点击退出物理按钮(或其他监听)监听
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dlg) {
                // A back-key or other cancel returns the home layout to Idle, the same as the
                // cancel button.
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        });
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void show(){
        // Relies on the LoginStatus declaration order: any status declared at or after InClassed
        // counts as in class, and the role comes from the cache. For example, status InClassed
        // with identity 2 sets the role to 2 and shows the listener prompt. An identity other than
        // 1 or 2 leaves the prompt text as it was.
        if (LoginCacheEntity.LoginStatus.InClassed.ordinal() <= mFrmHomeOLCRController.mLoginCacheEntity.loginStatus.ordinal()){
            mnMasterLesson.set(mFrmHomeOLCRController.mLoginCacheEntity.getLessonIdentityType());
            switch (mnMasterLesson.get()){
                case 1:
                    mTvClassOverAlertContent.setText(mMasterLessonClassoverAlertContent);
                    break;
                case 2:
                    mTvClassOverAlertContent.setText(mListenerLessonClassoverAlertConent);
                    break;
                default:
                    break;
            }
        }else {
            // Before class, only SelectSchooled and WaitingMaster are expected, and both are
            // treated as master role 1. Any other status is logged and leaves the role and prompt
            // at their previous values, but the dialog is still shown.
            switch (mFrmHomeOLCRController.mLoginCacheEntity.loginStatus){
                case SelectSchooled:
                    mnMasterLesson.set(1);
                    mTvClassOverAlertContent.setText(mMasterLessonClassoverAlertContent);
                    break;
                case WaitingMaster:
                    mnMasterLesson.set(1);
                    mTvClassOverAlertContent.setText(mMasterLessonClassoverAlertContent);
                    break;
                default:
                    LogUtils.e("弹出下课对话框时状态错误 status:" + mFrmHomeOLCRController.mLoginCacheEntity.loginStatus);
                    break;
            }
        }
        super.show();
    }

    @Override
    public void setupUiEvents() {
        mTvConfirm.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                // An empty logout request is passed with a null request number. The result arrives
                // later in sendOLCRLogoutResponse, and the dialog stays open until then.
                OnlineClassroomModuleDefines.tagOLCRLogout logout = new OnlineClassroomModuleDefines.tagOLCRLogout();
                //正常点击下课按钮
                mFrmHomeOLCRController.slotOLCRLogout(logout, null);
            }

        });

        mTvCancel.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                // Closing the dialog alone does not reset the layout, so the view is switched to
                // Idle explicitly.
                mDialog.dismiss();
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        });
    }

    @Override
    public void setupUiHandlers() {
        // Reads string resources and binds views from mView, so mView must already be inflated by
        // setupViewGroup before this runs.
        mStrClassOverText = mActivity.getString(R.string.class_over);
        mMasterLessonClassoverAlertContent  = mActivity.getString(R.string.master_lesson_over_and_exit_alert_content);
        mListenerLessonClassoverAlertConent = mActivity.getString(R.string.listener_lesson_leave_alert_content);
        mTvConfirm = (TextView)mView.findViewById(R.id.textView_confirm);
        mTvCancel = (TextView)mView.findViewById(R.id.textView_cancle);
        mTvConfirm.setText(mStrClassOverText);
        mTvClassOverAlertContent = (TextView)mView.findViewById(R.id.tv_class_over_alert_content);
    }

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_dlg_olcr_logout, null);
    }

    @Override
    public void sendOLCRGetCourseInClassResponse(OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse response, String asynReqNo){
        super.sendOLCRGetCourseInClassResponse(response, asynReqNo);
        // Only logs failures: 101 means another terminal is operating, and any other non-zero code
        // is logged as a plain failure.
        if (response.errCode == 0){
            if (asynReqNo != null){
                OnlineClassroomModuleDefines.OLCREnterCourseData data = response.data;
            }
        } else if (response.errCode == 101) {
            LogUtils.e("获取课中班级列表(已进入教室)时, 其他终端在操作");
        }else {
            LogUtils.e("获取课中班级列表(已进入教室)失败");
        }
    }

    @Override
    public void sendOLCRLogoutResponse(OnlineClassroomModuleDefines.tagOLCRLogoutResponse response, String asynReqNo){
        super.sendOLCRLogoutResponse(response, asynReqNo);
        // Success is acted on only when asynReqNo is non-null. The dialog closes, the toast
        // matches the role stored by show() or a status notice, and the layout returns to Idle.
        if (response.errCode == 0){
            if (asynReqNo != null){
                mDialog.dismiss();
                switch (mnMasterLesson.get()){
                    case 1:
                        mRefService.showToast(R.string.master_lesson_logout_success_tip);
                        break;
                    case 2:
                        mRefService.showToast(R.string.listener_lesson_logout_success_tip);
                        break;
                    default:
                        break;
                }
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        } else if (response.errCode == 101) {
            LogUtils.e("退出登录(已进入课堂)时,其他终端正在登录");
        }else {
            LogUtils.e("退出登录(已进入课堂)失败 mnMasterLesson:"+ mnMasterLesson.get());
            // Failure toasts are skipped for a null request number and for code 401. For example,
            // errCode 500 with a request number and role 2 gives the listener failure toast, while
            // 401 is only logged.
            if ((asynReqNo != null) && (response.errCode != 401)) {
                switch (mnMasterLesson.get()) {
                    case 1:
                        mRefService.showToast(R.string.master_lesson_logout_failure_tip);
                        break;
                    case 2:
                        mRefService.showToast(R.string.listener_lesson_logout_failure_tip);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus loginStatus, int lessonIdentityType) {
        super.sendOLCRStatusNotify(loginStatus, lessonIdentityType);
        // Status notices are handled only when the status is non-null and the identity type is 1;
        // anything else leaves the dialog untouched.
        if (loginStatus != null && lessonIdentityType == 1){
            if (loginStatus == LoginCacheEntity.LoginStatus.Idle){
                mDialog.dismiss();
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }else if (loginStatus .ordinal() >= LoginCacheEntity.LoginStatus.InClassed.ordinal()){
                // The role is refreshed from the controller's cached login entity rather than from
                // the lessonIdentityType argument. The prompt is updated in place, so an open
                // dialog shows the current text.
                mnMasterLesson.set(mFrmHomeOLCRController.mLoginCacheEntity.getLessonIdentityType());
                switch (mnMasterLesson.get()) {
                    case 1:
                        mTvClassOverAlertContent.setText(mMasterLessonClassoverAlertContent);
                        break;
                    case 2:
                        mTvClassOverAlertContent.setText(mListenerLessonClassoverAlertConent);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
