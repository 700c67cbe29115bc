/*
 * Shows a class helper popup in a dialog, with the teacher's name and options to pick a class,
 * open cloud space, end the class or cancel. The constructor places the view in a CustomDialog and
 * then requests the lesson header, whose reply stores the header in the controller and fills in
 * the teacher name. Any option click dismisses the popup before acting. Ending the class asks for
 * confirmation and only then sends the stop-class message. A status notify of Idle also closes the
 * popup.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.db.dao.hdkt.LessonHeader;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.ux.CustomDialog;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.pad.DialogConfirmNotice;

public class FrmHDKTClassHelperPopupView extends FrmHDKTView {
    private TextView mTvTeacherName;

    private LinearLayout mLlBtSelectClass;

    private TextView mTvBtCloudSpace;

    private TextView mTvBtClassOver;

    private TextView mTvBtCancel;

    private Dialog mDialog;

    public FrmHDKTClassHelperPopupView(Activity activity) {
        super(activity);
        // The dialog gets its content before loadData runs. The reply callback writes to
        // mTvTeacherName, which setupViewGroup assigns.
        mDialog = new CustomDialog(activity);
        mDialog.setContentView(getViewGroup());
        loadData();
    }


    private void loadData() {
        // The saved header is what FrmHDKTBaseLayout.isTempClass later reads back through
        // getLessonHeader. A failed reply (Result other than 0, or no data) leaves any previously
        // stored header and the name text unchanged.
        FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTLessonHeader(), new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc hdkt obj:" + obj);
                if (obj != null) {
                    HDKTModuleDefines.tagHDKTLessonHeaderResponse response = (HDKTModuleDefines.tagHDKTLessonHeaderResponse) obj;
                    if (response.Result == 0 && response.data != null) {
                        //保存课堂头信息
                        LessonHeader lessonHeader = response.data;
                        FrmHDKTUIController.getInstance().mFrmHomeHDKTController.setLessonHeader(response.data);
                        //根据授课老师账户类型设置授课老师名字
                        if (lessonHeader.teacherAccountType.intValue() == 3) {
                            LogUtils.v("ccc 只有账户访客，显示教师名称为访客");
                            mTvTeacherName.setText(R.string.visitor);
                        } else {
                            LogUtils.v("ccc 是教育云账户或者微信访客，显示老师名称");
                            if (lessonHeader.teacherName != null) {
                                mTvTeacherName.setText(response.data.teacherName);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        mView = (ViewGroup) mFlater.inflate(R.layout.pop_hdkt_class_helper, null);
        mTvTeacherName = (TextView) mView.findViewById(R.id.tv_teacher_name);
        mLlBtSelectClass = (LinearLayout) mView.findViewById(R.id.ll_bt_select_class);
        mTvBtCloudSpace = (TextView) mView.findViewById(R.id.tv_bt_cloud_space);
        // The generic confirm and cancel views are reused as the class-over and cancel buttons.
        // Their ids are what setupUiHandlers switches on.
        mTvBtClassOver = (TextView) mView.findViewById(R.id.textView_confirm);
        mTvBtCancel = (TextView) mView.findViewById(R.id.textView_cancle);
        // A colour state list, not a single colour, so the class-over text can change colour with
        // the button's state.
        mTvBtClassOver.setTextColor(mView.getResources().getColorStateList(R.color.color_ffd0021b_80d0021b_np_selector));
        mTvBtClassOver.setText(R.string.class_over);
    }

    @Override
    public void setupStrings() {

    }

    private void doClickSelectCourse() {
        mFrmHDKTUIController.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowSelectClass);
    }

    private void doClickCloudSpace() {
        FrmHDKTUIController.getInstance().showCloudFileManagerFragment();
    }

    @Override
    public void setupUiEvents() {

    }

    @Override
    public void setupUiHandlers() {
        OnMultiClickListener.OnClick onClick = new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // Dismiss runs before the switch, so every option first closes this popup. The
                // cancel case therefore dismisses twice, which reaches mDialog.dismiss both times.
                dismiss();
                switch (v.getId()) {
                    case R.id.ll_bt_select_class:
                        doClickSelectCourse();
                        break;
                    case R.id.tv_bt_cloud_space:
                        doClickCloudSpace();
                        break;
                    case R.id.textView_confirm:
                        doClickClassOver();
                        break;
                    case R.id.textView_cancle:
                        dismiss();
                        break;
                }
            }
        };
        mLlBtSelectClass.setOnClickListener(onClick);
        mTvBtCloudSpace.setOnClickListener(onClick);
        mTvBtCancel.setOnClickListener(onClick);
        mTvBtClassOver.setOnClickListener(onClick);
    }

    private void doClickClassOver() {
        // Only onConfirm is handled, so declining the confirmation sends nothing.
        DialogConfirmNotice dialogConfirmNotice=new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTStopClass(), new KTMessage.UICallback() {
                    @Override
                    public void onEvent(Object obj) {
                        LogUtils.v("ccc obj:" + obj);
                        if (obj != null) {
                            HDKTModuleDefines.tagHDKTStopClassResponse tagSetting = (HDKTModuleDefines.tagHDKTStopClassResponse) obj;
                            if (tagSetting.Result != 0) {
                                LogUtils.v("ccc 发生错误　errCode:" + tagSetting.errCode);
                                // The -404 check reads Result, not errCode. Any other non-zero
                                // Result is passed to dealErrorCode with errCode and reason.
                                if (tagSetting.Result != -404) {//当结束讲课结果是404时，不提示
                                    dealErrorCode(tagSetting.errCode, tagSetting.reason);
                                }
                            }
                        }
                    }
                });
            }
        } );

        // The title and notice are set after show() is called, not before.
        dialogConfirmNotice.show();
        dialogConfirmNotice.setCustomTitle(mActivity.getString(R.string.reminder));
        dialogConfirmNotice.setCustomNotice(mActivity.getString(R.string.is_over_class));

    }

    @Override
    public void sendHDKTStatusNotify(LoginCacheEntity.LoginStatus curLocalStatus) {
        // Only the Idle status closes the popup; every other status leaves it as it is.
        if (curLocalStatus == LoginCacheEntity.LoginStatus.Idle) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The parent dismiss runs before the dialog is closed.
        super.dismiss();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        // Visibility is taken from the dialog, not from a fragment.
        return mDialog.isShowing();
    }

    @Override
    public void show() {
        mDialog.show();
    }
}
