/*
 * Shows a non-cancelable dialog in which the user picks one school from the accounts they belong
 * to, then confirms it through the controller. The grid's rows come either from a LoginData
 * argument given to setArg, or, when no argument was set, from a request sent in show() whose
 * reply is handled in sendOLCRJoinSchoolResponse. Grid clicks keep at most one row checked,
 * tracked by mCheckedItem, and the confirm button is enabled only while a row is checked. Confirm
 * calls slotOLCRSetAccount and cancel calls slotOLCRLogout; their response callbacks dismiss the
 * dialog and switch to the course or login view.
 */
package belrenor.ux.form.home.olcr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity.LoginStatus;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.OLCRLoginUser;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.OLCRBelrenorIdLoginData;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.OLCRBelrenorIdLoginDataUsers;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.OLCRSchoolData;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRJoinSchool;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRJoinSchoolResponse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRLogout;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRLogoutResponse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRSetAccount;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRSetAccountResponse;
import belrenor.ux.OnMultiClickListener.OnClick;
import belrenor.ux.form.home.olcr.FrmDlgOLCRLogin.LoginData;
import belrenor.ux.form.home.olcr.FrmHomeOLCRLayout.ViewType;
import belrenor.ux.form.home.olcr.OLCRSelectJyySchoolItemAdapter.OLCRSelectJyySchoolItemInfo;

@SuppressLint("HandlerLeak")
public class FrmDlgOLCRSelectJyy extends FrmDlgOLCR {
    /**
     * Built over the same list object held in mOLCRSelectJyySchoolItemInfoList, so the code
     * refreshes the grid by changing that list in place and calling notifyDataSetChanged rather
     * than swapping lists.
     */
    private OLCRSelectJyySchoolItemAdapter mAdapterOLCRSelectJyySchoolItem;
    /**
     * Index of the checked row in mOLCRSelectJyySchoolItemInfoList, or -1 when no row is checked;
     * every place that clears the list also resets this to -1 and disables confirm.
     */
    private int mCheckedItem = -1;
    private GridView mGridViewSchool;
    private List<OLCRSelectJyySchoolItemInfo> mOLCRSelectJyySchoolItemInfoList;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    /**
     * One account together with the schools it has joined; setArg reads a list of these from
     * LoginData.
     */
    public static final class OLCREduCloudAccountDetailsInfo {
        public List<OLCRSchoolData> joinSchoolsList;
        public OLCRLoginUser userBaseInfo;
    }

    public FrmDlgOLCRSelectJyy(Activity activity, FrmHomeOLCRController controller) {
        super(activity, controller);
        this.mDialog.setContentView(getViewGroup());
        // The dismiss listener does nothing, so closing the dialog leaves the list and selection
        // as they were until the next setArg or school-list response.
        this.mDialog.setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Rebuilds the rows by flattening accounts × schools, for example accounts with 2 and 1
     * schools give 3 rows, each carrying its own account's userId and eduName. Accounts lacking
     * either userBaseInfo or joinSchoolsList add no rows.
     */
    public void setArg(Object obj) {
        super.setArg(obj);
        if (this.mOLCRSelectJyySchoolItemInfoList == null) {
            this.mOLCRSelectJyySchoolItemInfoList = new ArrayList();
        } else {
            this.mOLCRSelectJyySchoolItemInfoList.clear();
            this.mCheckedItem = -1;
            this.mTvConfirm.setEnabled(false);
        }
        // Exact class equality is used, so only a LoginData instance itself fills the list; any
        // other argument leaves it empty.
        if (obj != null && obj.getClass().equals(LoginData.class)) {
            LoginData loginData = (LoginData) obj;
            for (OLCREduCloudAccountDetailsInfo accountDetailsInfo : loginData.olcrEduCloudAccountDetailsInfoList) {
                OLCRLoginUser testAccount = accountDetailsInfo.userBaseInfo;
                if (!(accountDetailsInfo.joinSchoolsList == null || testAccount == null)) {
                    for (OLCRSchoolData schooledData : accountDetailsInfo.joinSchoolsList) {
                        OLCRSelectJyySchoolItemInfo info = new OLCRSelectJyySchoolItemInfo();
                        info.userId = accountDetailsInfo.userBaseInfo.userId;
                        info.eduName = accountDetailsInfo.userBaseInfo.eduName;
                        info.schoolId = schooledData.schoolId;
                        info.schoolName = schooledData.schoolName;
                        this.mOLCRSelectJyySchoolItemInfoList.add(info);
                    }
                }
            }
        }
        // A new adapter is created only if none exists; otherwise notifying the existing one is
        // enough, because it already holds this list.
        if (this.mAdapterOLCRSelectJyySchoolItem == null) {
            this.mAdapterOLCRSelectJyySchoolItem = new OLCRSelectJyySchoolItemAdapter(this.mActivity, this.mOLCRSelectJyySchoolItemInfoList);
            this.mGridViewSchool.setAdapter(this.mAdapterOLCRSelectJyySchoolItem);
            return;
        }
        this.mAdapterOLCRSelectJyySchoolItem.notifyDataSetChanged();
    }

    /**
     * With no argument the school list is requested from the controller here, and the rows appear
     * once sendOLCRJoinSchoolResponse runs.
     */
    public void show() {
        if (this.mObject == null) {
            this.mFrmHomeOLCRController.slotOLCRJoinSchool(new tagOLCRJoinSchool(), null);
        }
        // Back presses and outside touches cannot close the dialog, so the user must confirm a
        // school or cancel, which logs out.
        this.mDialog.setCancelable(false);
        this.mDialog.setCanceledOnTouchOutside(false);
        super.show();
    }

    public void setupViewGroup() {
        this.mView = (ViewGroup) this.mFlater.inflate(R.layout.frm_home_dlg_olcr_selectjyy, null);
    }

    public void setupUiHandlers() {
        // Confirm starts disabled and is enabled only by a grid click that checks a row.
        this.mTvConfirm = (TextView) this.mView.findViewById(R.id.textView_confirm);
        this.mTvConfirm.setEnabled(false);
        this.mTvCancel = (TextView) this.mView.findViewById(R.id.textView_cancle);
        this.mGridViewSchool = (GridView) this.mView.findViewById(R.id.gridview_school);
        // The list and adapter are created together here so that setArg and the response handlers
        // always find a non-null, already bound list.
        this.mOLCRSelectJyySchoolItemInfoList = new ArrayList();
        this.mAdapterOLCRSelectJyySchoolItem = new OLCRSelectJyySchoolItemAdapter(this.mActivity, this.mOLCRSelectJyySchoolItemInfoList);
        this.mGridViewSchool.setAdapter(this.mAdapterOLCRSelectJyySchoolItem);
    }

    public void setupStrings() {
    }

    public void setupUiEvents() {
        this.mTvConfirm.setOnClickListener(new OnClick() {
            public void onMultiClick(View v) {
                if (FrmDlgOLCRSelectJyy.this.mOLCRSelectJyySchoolItemInfoList != null) {
                    int size = FrmDlgOLCRSelectJyy.this.mOLCRSelectJyySchoolItemInfoList.size();
                    // Guards against an unset selection (-1) or an index left over from a list
                    // that has since shrunk.
                    if (FrmDlgOLCRSelectJyy.this.mCheckedItem < 0 || FrmDlgOLCRSelectJyy.this.mCheckedItem >= size) {
                        LogUtils.e("此时选中的学校:" + FrmDlgOLCRSelectJyy.this.mCheckedItem + " 处于非正常范围(0~" + size + ")");
                        return;
                    }
                    tagOLCRSetAccount data = new tagOLCRSetAccount();
                    OLCRSelectJyySchoolItemInfo info = FrmDlgOLCRSelectJyy.this.mOLCRSelectJyySchoolItemInfoList.get(FrmDlgOLCRSelectJyy.this.mCheckedItem);
                    data.userId = info.userId;
                    data.schoolId = info.schoolId;
                    // The result arrives in sendOLCRSetAccountResponse, which closes the dialog on
                    // success.
                    FrmDlgOLCRSelectJyy.this.mFrmHomeOLCRController.slotOLCRSetAccount(data, null);
                }
            }
        });
        this.mTvCancel.setOnClickListener(new OnClick() {
            public void onMultiClick(View v) {
                // Cancelling means logging out; sendOLCRLogoutResponse closes the dialog and
                // returns to the login view.
                FrmDlgOLCRSelectJyy.this.mFrmHomeOLCRController.slotOLCRLogout(new tagOLCRLogout(), null);
            }
        });
        // Toggles single selection: all rows are unchecked first, then the clicked row is checked
        // unless it was already the checked one. Trace: with -1, clicking 2 checks 2; clicking 2
        // again gives -1 and disables confirm; clicking 0 while 2 is checked checks 0, since the
        // loop already cleared 2.
        this.mGridViewSchool.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (FrmDlgOLCRSelectJyy.this.mOLCRSelectJyySchoolItemInfoList != null) {
                    int size = FrmDlgOLCRSelectJyy.this.mOLCRSelectJyySchoolItemInfoList.size();
                    if (position < 0 || position >= size) {
                        LogUtils.e("点击学校的position:" + position + " 处于非正常范围(0~" + size + ")");
                        return;
                    }
                    for (OLCRSelectJyySchoolItemInfo info : FrmDlgOLCRSelectJyy.this.mOLCRSelectJyySchoolItemInfoList) {
                        info.isChecked = false;
                    }
                    OLCRSelectJyySchoolItemInfo item = FrmDlgOLCRSelectJyy.this.mOLCRSelectJyySchoolItemInfoList.get(position);
                    if (FrmDlgOLCRSelectJyy.this.mCheckedItem == -1) {
                        item.isChecked = true;
                        FrmDlgOLCRSelectJyy.this.mTvConfirm.setEnabled(true);
                        FrmDlgOLCRSelectJyy.this.mCheckedItem = position;
                    } else if (FrmDlgOLCRSelectJyy.this.mCheckedItem == position) {
                        item.isChecked = false;
                        FrmDlgOLCRSelectJyy.this.mTvConfirm.setEnabled(false);
                        FrmDlgOLCRSelectJyy.this.mCheckedItem = -1;
                    } else if (FrmDlgOLCRSelectJyy.this.mCheckedItem != position) {
                        item.isChecked = true;
                        FrmDlgOLCRSelectJyy.this.mTvConfirm.setEnabled(true);
                        FrmDlgOLCRSelectJyy.this.mCheckedItem = position;
                    }
                    FrmDlgOLCRSelectJyy.this.mAdapterOLCRSelectJyySchoolItem.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Only errCode 0 with a non-null token rebuilds the rows, here from loginData.teachers, one
     * row per teacher × school in the same way as setArg. A null token, or a null data field,
     * leaves the current rows and selection untouched. Code 101 is logged as another terminal
     * requesting the school list; any other code is logged with its message.
     */
    public void sendOLCRJoinSchoolResponse(tagOLCRJoinSchoolResponse obj, String token) {
        super.sendOLCRJoinSchoolResponse(obj, token);
        if (obj.errCode == 0) {
            if (token != null) {
                OLCRBelrenorIdLoginData loginData = obj.data;
                if (loginData != null && this.mOLCRSelectJyySchoolItemInfoList != null) {
                    this.mOLCRSelectJyySchoolItemInfoList.clear();
                    this.mCheckedItem = -1;
                    this.mTvConfirm.setEnabled(false);
                    List<OLCRBelrenorIdLoginDataUsers> teacherAccountInfoList = loginData.teachers;
                    // An empty or missing teacher list still leaves the list cleared, so the grid
                    // shows no schools.
                    if (teacherAccountInfoList != null && teacherAccountInfoList.size() > 0) {
                        int teacherAccountSize = teacherAccountInfoList.size();
                        LogUtils.d("teacherAccountSize:" + teacherAccountSize);
                        for (OLCRBelrenorIdLoginDataUsers teacherAccountInfo : teacherAccountInfoList) {
                            if (teacherAccountInfo.schools != null) {
                                for (OLCRSchoolData schoolData : teacherAccountInfo.schools) {
                                    OLCRSelectJyySchoolItemInfo info = new OLCRSelectJyySchoolItemInfo();
                                    info.userId = teacherAccountInfo.userId;
                                    info.eduName = teacherAccountInfo.eduName;
                                    info.schoolId = schoolData.schoolId;
                                    info.schoolName = schoolData.schoolName;
                                    this.mOLCRSelectJyySchoolItemInfoList.add(info);
                                }
                            }
                        }
                    } else {
                        LogUtils.e("在选择学校界面获取到的账户为空");
                    }
                    if (this.mAdapterOLCRSelectJyySchoolItem != null) {
                        this.mAdapterOLCRSelectJyySchoolItem.notifyDataSetChanged();
                    }
                }
            }
        } else if (obj.errCode == 101) {
            LogUtils.e("其他终端正在请求学校列表");
        } else {
            LogUtils.e("请求学校列表失败 errCode:" + obj.errCode + ",errMsg:" + obj.errMsg);
        }
    }

    /**
     * Success with a non-null token closes the dialog and shows today's courses. For other
     * failures, toasts are shown only when token is non-null: 4042 shows the invalid-login
     * message, 401 shows none, and any other code shows the select-school failure message. Code
     * 101 only logs.
     */
    public void sendOLCRSetAccountResponse(tagOLCRSetAccountResponse obj, String token) {
        super.sendOLCRSetAccountResponse(obj, token);
        if (obj.errCode == 0) {
            if (token != null) {
                this.mDialog.dismiss();
                showView(ViewType.ShowTodayCourse);
            }
        } else if (obj.errCode == 101) {
            LogUtils.e("选择学校时,其他终端正在选择学校");
        } else {
            LogUtils.e("选择学校失败 errCode:" + obj.errCode + ",errMsg:" + obj.errMsg);
            if (token != null) {
                if (obj.errCode != 4042) {
                    if (obj.errCode != 401) {
                        this.mRefService.showToast(R.string.olcr_select_school_failure);
                    }
                } else {
                    this.mRefService.showToast(R.string.olcr_login_invalid);
                }
            }
        }
    }

    /**
     * On success with a non-null token, the next view depends on mObject. For a LoginData
     * argument, its account list is set to null before it is passed back to the login view. With
     * no argument the login view opens without one. With any other argument type nothing happens
     * and the dialog stays open.
     */
    public void sendOLCRLogoutResponse(tagOLCRLogoutResponse obj, String token) {
        super.sendOLCRLogoutResponse(obj, token);
        if (obj.errCode == 0) {
            if (token != null) {
                if (this.mObject != null) {
                    if (this.mObject.getClass().equals(LoginData.class)) {
                        LoginData loginData = (LoginData) this.mObject;
                        loginData.olcrEduCloudAccountDetailsInfoList = null;
                        this.mDialog.dismiss();
                        showView(ViewType.Login, this.mObject);
                    }
                } else {
                    this.mDialog.dismiss();
                    showView(ViewType.Login);
                }
            }
        } else if (obj.errCode == 101) {
            LogUtils.e("退出登录(取消选择学校)时,其他终端正在登出");
        } else {
            LogUtils.e("退出登录(取消选择学校)失败 errCode:" + obj.errCode + ",errMsg:" + obj.errMsg);
            // A 401 failure gets no toast here; the other non-101 failures show the logout-failure
            // tip only when token is non-null.
            if (token != null && obj.errCode != 401) {
                this.mRefService.showToast(R.string.no_enter_lesson_logout_failure_tip);
            }
        }
    }

    /**
     * Closes the dialog and shows the idle view only when deviceType is 1 and the status is
     * SelectSchooled or Idle; every other status or device type is ignored here.
     */
    public void sendOLCRStatusNotify(LoginStatus loginStatus, int deviceType) {
        super.sendOLCRStatusNotify(loginStatus, deviceType);
        if (loginStatus != null && deviceType == 1 && (loginStatus == LoginStatus.SelectSchooled || loginStatus == LoginStatus.Idle)) {
            this.mDialog.dismiss();
            showView(ViewType.Idle);
        }
    }
}
