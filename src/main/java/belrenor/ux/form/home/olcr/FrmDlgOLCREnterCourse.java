/*
 * Runs the in-class dialog of the online classroom. It shows the current course mode and a list of
 * classes with their enter and microphone states, and turns user taps and controller callbacks
 * into updates of that state. show() resets per-session state, derives the master flag from the
 * cached login entity, sends an in-class info request and places the dialog. The send...Response
 * and send...Notify overrides patch three stores, matched by eduUuid: the own-class status, the
 * master-class status and the adapter's item list. mbMasterLesson decides whether the mic toggle
 * and mode switch send requests and whether the mode row is shown. The views used by setupUiEvents
 * are assigned in setupUiHandlers, so that method must run first.
 */
package belrenor.ux.form.home.olcr;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.OnMultiClickListener;

public class FrmDlgOLCREnterCourse extends FrmDlgOLCR{

    private TextView mTvOLCRCourseName;                         // 课程名
    private TextView mTvOLCRCOurseId;                           // 课程Id
    private TextView mTvOLCRLessonSequence;                     // 课程顺序号
    private TextView mTvOLCRLessonName;                         // 课程节名
    private TextView mTvOLCRLessonStartingTime;                 // 课程起始时间
    private TextView mTvOLCRLessonDuration;                     // 课程时长
    private ListView mListViewOLCRClass;                        // 班级列表
    /**
     * Row holding the current-mode label and the switch button; updateCourseMode makes it visible
     * only for the master class and sets it GONE otherwise.
     */
    private View mLlModeParent;                                 // 模式布局的父布局
    private TextView mTvOLCRCurrentMode;                        // 当前模式
    private TextView mTvOLCRSwitchMode;                         // 切换模式
    private TextView mTvClassOver;                              // 下课(即注销)

    /**
     * Adapter over mOLCREnterCourseDataClassesItemInfoList; each handler here that edits an item
     * in that list then calls notifyDataSetChanged on it so the ListView redraws.
     */
    private OLCRInclassClassItemAdapter mAdapterOLCRInclassClass;
    /**
     * The same list object is handed to the adapter, so edits to its items reach the adapter
     * directly. Items keep enterStatus as an int (1 for true, 2 for false), while the status data
     * keeps it as a boolean.
     */
    private List<OLCRInclassClassItemAdapter.OLCREnterCourseDataClassesItemInfo> mOLCREnterCourseDataClassesItemInfoList;

    /**
     * True when the lesson identity type is 1, false when it is 2; it gates the mic toggle, the
     * mode switch and the visibility of the mode row.
     */
    private AtomicBoolean mbMasterLesson;                   // 当前听课的班级是否为主听课班级
    /**
     * Status of this device's own class. Handlers copy enterStatus, micStatus and courseMode into
     * it only when an incoming eduUuid equals its eduUuid. The switch button reads its courseMode
     * to choose the target mode.
     */
    private OnlineClassroomModuleDefines.OLCRInClassGetClassStatusData mInclassSelfClassStatusData;     // 自己听课班级的状态

    /**
     * Both offsets stay 0 in the shown code, so show() centres the dialog with no shift.
     */
    private int mShowXRelativeScreenRightOffset;                                                        // 显示窗口相对窗口右边边界的偏移值
    private int mShowYRelativeScreenBottomOffset;                                                       // 显示窗口相对窗口下边边界的偏移值

    /**
     * Minute-precision pattern built with the default locale.
     */
    private DateFormat mDateFormat;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes.
     */
    private long mBaseTimeMs;
    /**
     * Format string loaded once from resources in the constructor.
     */
    private String mWhichCourseSectionFormatStr;

    /**
     * Reset to false on each show().
     */
    private AtomicBoolean mbMasterClassNotEnterFirstTip;                                                // 主听课班级中途第一次不允许进入教室的提示

    private java.util.Date mCurrentDate;

    /**
     * Mirror of the master class's status. It is kept in step through the same eduUuid matching as
     * mInclassSelfClassStatusData, but without redrawing the mode row.
     */
    private OnlineClassroomModuleDefines.OLCRInClassGetClassStatusData mInclassMasterClassStatusData;  // 主听课班级的状态

    //region ========构造函数========

    public FrmDlgOLCREnterCourse(Activity activity, FrmHomeOLCRController controller) {
        super(activity, controller);

        // mDialog and getViewGroup() are inherited from FrmDlgOLCR; the inflated layout becomes
        // the dialog's content.
        mDialog.setContentView(getViewGroup());
        // Dismissal by itself does nothing. The code paths that dismiss, such as the class-over
        // button and the idle notify, pick the next view explicitly.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // Cancelling the dialog, for example with the back key, returns the home layout to the
        // Idle view, which a plain dismiss does not do.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        });

        mbMasterLesson = new AtomicBoolean(false);
        mInclassSelfClassStatusData = new OnlineClassroomModuleDefines.OLCRInClassGetClassStatusData();

        mShowXRelativeScreenRightOffset = 0;
        mShowYRelativeScreenBottomOffset = 0;

        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mBaseTimeMs = 30 * 60 * 1000;

        mWhichCourseSectionFormatStr = activity.getString(R.string.which_course_section);

        mbMasterClassNotEnterFirstTip = new AtomicBoolean(false);

        mInclassMasterClassStatusData = new OnlineClassroomModuleDefines.OLCRInClassGetClassStatusData();
    }
    //endregion

    @Override
    public void show(){
        // Per-session state is reset first so that values from an earlier show() cannot leak into
        // eduUuid matching or gating.
        mInclassSelfClassStatusData.eduUuid = "";

        mbMasterLesson.set(false);

        mInclassMasterClassStatusData.eduUuid = "";
        mbMasterClassNotEnterFirstTip.set(false);

        // Identity type 1 marks the master class and 2 a listening class; any other value leaves
        // mbMasterLesson at the false set above. This must come before updateCourseMode, which
        // reads the flag to decide whether the mode row is visible.
        switch(this.mFrmHomeOLCRController.mLoginCacheEntity.getLessonIdentityType()){
            case 1:{
                mbMasterLesson.set(true);
            }
            break;
            case 2:{
                mbMasterLesson.set(false);
            }
            break;

            default:
                break;
        }

        LogUtils.d("mFrmHomeOLCRController.mLoginCacheEntity.lessonIdentityTyp:" + this.mFrmHomeOLCRController.mLoginCacheEntity.getLessonIdentityType()
                + ",mbMasterLesson:" + mbMasterLesson.get()
                + ",mFrmHomeOLCRController.mLoginCacheEntity.courseMode:" + this.mFrmHomeOLCRController.mLoginCacheEntity.courseMode);

        // The initial mode comes from the cached login entity; later callbacks overwrite it.
        updateCourseMode(this.mFrmHomeOLCRController.mLoginCacheEntity.courseMode);

        mCurrentDate = new Date();

        // 1.发送获取课中基本信息
        OnlineClassroomModuleDefines.tagOLCRGetCourseInClass param = new OnlineClassroomModuleDefines.tagOLCRGetCourseInClass();
        // Sent with a freshly built request and a null extra parameter. The status handlers below
        // act on a successful response only when their exParam is non-null.
        mFrmHomeOLCRController.slotOLCRGetCourseInClass(param, null);

        // Centred on both axes, shifted by the two offsets, which are 0.
        mDialog.showAtPosition( Gravity.CENTER_HORIZONTAL,
                                                 mShowXRelativeScreenRightOffset,
                                                 Gravity.CENTER_VERTICAL,
                                                 mShowYRelativeScreenBottomOffset);
    }

    /**
     * Wires the class-over button, the per-row mic control and the mode switch. It dereferences
     * the views and adapter assigned in setupUiHandlers, so those calls throw NullPointerException
     * if that method has not run.
     */
    @Override
    public void setupUiEvents(){
        mTvClassOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then asks for the Logout view. This path skips the cancel
                // listener, so it does not fall back to Idle.
                mDialog.dismiss();
                showView(FrmHomeOLCRLayout.ViewType.Logout);
            }
        });

        mAdapterOLCRInclassClass.setOnItemInnerClickListener(new OLCRInclassClassItemAdapter.OnItemInnerClickListener() {
            @Override
            public void onItemInnerClick(View v) {
                // The clicked view must carry its row position as an Integer tag; a missing tag
                // makes this unboxing throw.
                int position = (int) v.getTag();

                OLCRInclassClassItemAdapter.OLCREnterCourseDataClassesItemInfo itemInfo = (OLCRInclassClassItemAdapter.OLCREnterCourseDataClassesItemInfo)mAdapterOLCRInclassClass.getItem(position);
                if(null != itemInfo){
                    // Only the master class may toggle microphones; any other class just logs the
                    // refused attempt.
                    if(mbMasterLesson.get()){
                        OnlineClassroomModuleDefines.tagOLCRMicControl param = new OnlineClassroomModuleDefines.tagOLCRMicControl();

                        param.eduUuid = itemInfo.eduUuid;
                        // Requests the opposite of the row's current state, e.g. micStatus true
                        // sends open=false. The row changes only when sendOLCRMicControlResponse
                        // reports success, not here.
                        param.open = !itemInfo.micStatus;

                        mFrmHomeOLCRController.slotOLCRMicControl(param, null);
                    }else{
                        LogUtils.e("听课班级切换麦克风失败, position=" + position + ",uuid=" + itemInfo.eduUuid);
                    }
                }
            }
        });

        mTvOLCRSwitchMode.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // Same gate as the mic toggle: a non-master class only logs.
                if(mbMasterLesson.get()){
                    // 发送切换上课模式
                    OnlineClassroomModuleDefines.tagOLCRSetCourseMode param = new OnlineClassroomModuleDefines.tagOLCRSetCourseMode();

                    param.eduUuid = mInclassSelfClassStatusData.eduUuid;
                    // Flips between mode 1 and mode 2 using the stored own-class mode. If that
                    // mode is neither, courseMode stays as the new request object holds it.
                    if(2 == mInclassSelfClassStatusData.courseMode){
                        param.courseMode = 1;
                    }else if(1 == mInclassSelfClassStatusData.courseMode){
                        param.courseMode = 2;
                    }

                    // The mode row is redrawn in sendOLCRSetCourseModeResponse, not here.
                    mFrmHomeOLCRController.slotOLCRSetCourseMode(param, null);
                }else{
                    LogUtils.e("听课班级切换上课模式失败");
                }
            }
        });
    }

    @Override
    public void setupStrings(){
    }

    /**
     * Looks up every view inside mView, so setupViewGroup must have inflated it first.
     */
    @Override
    public void setupUiHandlers(){
        mTvClassOver = (TextView)mView.findViewById(R.id.textView_classover);

        mTvOLCRCourseName          = (TextView)mView.findViewById(R.id.tv_teacher_name);
        mTvOLCRCOurseId            = (TextView)mView.findViewById(R.id.tv_course_id);
        mTvOLCRLessonSequence      = (TextView)mView.findViewById(R.id.tv_olcr_lesson_sequence);
        mTvOLCRLessonName          = (TextView)mView.findViewById(R.id.tv_olcr_lesson_name);
        mTvOLCRLessonStartingTime  = (TextView)mView.findViewById(R.id.tv_olcr_lesson_start_time);
        mTvOLCRLessonDuration      = (TextView)mView.findViewById(R.id.tv_olcr_lesson_duration);
        mListViewOLCRClass         = (ListView)mView.findViewById(R.id.listview_olcr_class);
        mLlModeParent              = mView.findViewById(R.id.ll_mode_parent);
        mTvOLCRCurrentMode         = (TextView)mView.findViewById(R.id.tv_olcr_current_mode);
        mTvOLCRSwitchMode          = (TextView)mView.findViewById(R.id.tv_olcr_switch_mode);

        // The list starts empty and is shared with the adapter. The handlers below only edit
        // existing items; they never add or remove any.
        mOLCREnterCourseDataClassesItemInfoList = new ArrayList<OLCRInclassClassItemAdapter.OLCREnterCourseDataClassesItemInfo>();

        mAdapterOLCRInclassClass = new OLCRInclassClassItemAdapter(mActivity,
                                                                   mOLCREnterCourseDataClassesItemInfoList);

        mListViewOLCRClass.setAdapter(mAdapterOLCRInclassClass);
    }

    @Override
    public void setupViewGroup(){
        // Inflated with a null parent, so the root's layout_* attributes are not applied against a
        // container.
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_dlg_olcr_detail, null);
    }

    @Override
    public void sendOLCRGetCourseInClassResponse(
            OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse param, String exParam) {
        // The superclass handles the payload first; this override only logs failures.
        super.sendOLCRGetCourseInClassResponse(param, exParam);

        // errCode 0 is success, 101 gets its own log message, and any other code is logged
        // together with errMsg.
        if (param.errCode == 0) {
            // 成功
        } else if (param.errCode == 101) {
            LogUtils.e("获取课中班级列表(已进入教室)时, 其他终端在操作");
        } else {
            LogUtils.e("获取课中班级列表(已进入教室)失败 errCode:" + param.errCode + ",errMsg:" + param.errMsg);
        }
    }

    @Override
    public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus loginStatus, int exFlag){
        super.sendOLCRStatusNotify(loginStatus, exFlag);

        // A null status is ignored entirely.
        if(null !=  loginStatus){
            switch (loginStatus){
                // On InitialClassed a class-status request is sent, so the list and the own status
                // are synced right away.
                case InitialClassed:{
                     // 主动请求一次课中班级状态
                    OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatus param = new OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatus();
                    mFrmHomeOLCRController.slotOLCRInClassGetClassStatus(param, null);
                }break;

                default:
                    break;
            }

            // Only exFlag 1 together with Idle closes the dialog and returns to the Idle view; any
            // other flag leaves it open.
            if(1 == exFlag &&
                    LoginCacheEntity.LoginStatus.Idle == loginStatus){

                mDialog.dismiss();
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        }
    }

    @Override
    public void sendOLCRInClassGetClassStatusResponse(
            OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatusResponse param, String exParam) {
        // Syncs a full class-status snapshot into the own-class status, the master mirror and the
        // item list.
        super.sendOLCRInClassGetClassStatusResponse(param, exParam);
        if (param.errCode == 0) {
            // 成功
            if(null != exParam) {
                // Nothing is applied without exParam and data. Each entry's eduUuid must be
                // non-null, because equals is called on it.
                if(null != param.data){
                    for(OnlineClassroomModuleDefines.OLCRInClassGetClassStatusData itemInfoInClassStatus : param.data){
                        // 同步听课班级状态
                        if(itemInfoInClassStatus.eduUuid.equals(mInclassSelfClassStatusData.eduUuid)){
                            // Own-class fields are copied as they are. The mode row is redrawn
                            // only for the master class; for any other class updateCourseMode
                            // would just hide it.
                            mInclassSelfClassStatusData.enterStatus = itemInfoInClassStatus.enterStatus;
                            mInclassSelfClassStatusData.micStatus = itemInfoInClassStatus.micStatus;
                            mInclassSelfClassStatusData.courseMode = itemInfoInClassStatus.courseMode;

                            if(mbMasterLesson.get()){
                                updateCourseMode(itemInfoInClassStatus.courseMode);
                            }
                        }

                        if(itemInfoInClassStatus.eduUuid.equals(mInclassMasterClassStatusData.eduUuid)){
                            mInclassMasterClassStatusData.enterStatus = itemInfoInClassStatus.enterStatus;
                            mInclassMasterClassStatusData.micStatus = itemInfoInClassStatus.micStatus;
                            mInclassMasterClassStatusData.courseMode = itemInfoInClassStatus.courseMode;
                        }

                        // 同步更新所有班级状态
                        if(null != mOLCREnterCourseDataClassesItemInfoList){
                            boolean bAlreadyExisted = false;
                            for(OLCRInclassClassItemAdapter.OLCREnterCourseDataClassesItemInfo olcrEnterCourseDataClassesItemInfo : mOLCREnterCourseDataClassesItemInfoList){
                                // eduUuid is treated as unique in the list: the first matching
                                // item is updated and the search stops.
                                if(itemInfoInClassStatus.eduUuid.equals(olcrEnterCourseDataClassesItemInfo.eduUuid)){
                                    bAlreadyExisted = true;
                                    // Maps the boolean to the list's int form: true becomes 1,
                                    // false becomes 2.
                                    olcrEnterCourseDataClassesItemInfo.enterStatus = itemInfoInClassStatus.enterStatus ? 1 : 2;
                                    olcrEnterCourseDataClassesItemInfo.micStatus = itemInfoInClassStatus.micStatus;
                                    olcrEnterCourseDataClassesItemInfo.courseMode = itemInfoInClassStatus.courseMode;
                                    break;
                                }
                            }

                            // Entries with no matching item are only logged, never added.
                            if(!bAlreadyExisted){
                                LogUtils.e("课中(" + itemInfoInClassStatus.eduUuid + ")班级的状态变化在课中所有班级列表中不存在");
                            }
                        }
                    }
                    // One refresh after the whole snapshot instead of one per entry.
                    mAdapterOLCRInclassClass.notifyDataSetChanged();
                }
            }
        } else if (param.errCode == 101) {
            LogUtils.e("获取班级上课状态时, 其他终端在操作");
        } else {
            LogUtils.e("获取班级上课状态失败 errCode:" + param.errCode + ",errMsg:" + param.errMsg);
        }
    }

    /**
     * Applies one class's incremental change. The setEnterStatus and setMicStatus flags say which
     * fields carry a change; a field whose flag is not 1 is ignored even if its value differs.
     */
    @Override
    public void sendOLCRInClassGetClassStatusNotify(OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatusNotify param){
        super.sendOLCRInClassGetClassStatusNotify(param);

        // A null notify or null data is ignored; data.eduUuid must be non-null for the equals
        // calls below.
        if(null == param){

        }else{
            if(null == param.data){

            }else{
                LogUtils.d("mbMasterLesson:" + mbMasterLesson.get()
                        + ",data.eduUuid:" + param.data.eduUuid
                        + ",mInclassSelfClassStatusData.eduUuid:" + mInclassSelfClassStatusData.eduUuid);

                // 筛选听课班级自己的变化
                if(param.data.eduUuid.equals(mInclassSelfClassStatusData.eduUuid)){
                    // The old enterStatus is read before it is overwritten, so a false-to-true
                    // change is caught: stored false and incoming true set micStatus to true.
                    if(1 == param.data.setEnterStatus){
                        // 1).0无权限发生改变 1)有权限发生改变,需要进行处理
                        if(!mInclassSelfClassStatusData.enterStatus && param.data.enterStatus){     // 听课班级由不可以进入变为可以进入
                            mInclassSelfClassStatusData.micStatus = true;                           // 设置听课班级麦克风状态为true, 即打开
                        }
                        mInclassSelfClassStatusData.enterStatus = param.data.enterStatus;
                    }

                    // This runs after the enter change, so when both flags are 1 the explicit
                    // micStatus wins over the automatic open, e.g. enter false→true with micStatus
                    // false ends with the mic off.
                    if(1 == param.data.setMicStatus){
                        // 0无权限发生改变 1)有权限发生改变,需要进行处理
                        mInclassSelfClassStatusData.micStatus = param.data.micStatus;
                    }
                }

                // 筛选主听班级自己的变化
                if(param.data.eduUuid.equals(mInclassMasterClassStatusData.eduUuid)){
                    // Same rules for the master-class mirror.
                    if(1 == param.data.setEnterStatus){
                        // 1).0无权限发生改变 1)有权限发生改变,需要进行处理
                        if(!mInclassMasterClassStatusData.enterStatus && param.data.enterStatus){     // 听课班级由不可以进入变为可以进入
                            mInclassMasterClassStatusData.micStatus = true;                           // 设置听课班级麦克风状态为true, 即打开
                        }
                        mInclassMasterClassStatusData.enterStatus = param.data.enterStatus;
                    }

                    if(1 == param.data.setMicStatus){
                        // 0无权限发生改变 1)有权限发生改变,需要进行处理
                        mInclassMasterClassStatusData.micStatus = param.data.micStatus;
                    }
                }

                if(null != mOLCREnterCourseDataClassesItemInfoList) {
                    boolean bAlreadyExisted = false;
                    for (OLCRInclassClassItemAdapter.OLCREnterCourseDataClassesItemInfo olcrEnterCourseDataClassesItemInfo : mOLCREnterCourseDataClassesItemInfoList) {
                        if(param.data.eduUuid.equals(olcrEnterCourseDataClassesItemInfo.eduUuid)) {
                            bAlreadyExisted = true;

                            // Here any stored value other than 1 counts as not enterable, so a
                            // stored 2 followed by an incoming true opens the mic.
                            if(1 == param.data.setEnterStatus){
                                // 1).0无权限发生改变 1)有权限发生改变,需要进行处理
                                if((olcrEnterCourseDataClassesItemInfo.enterStatus != 1) && param.data.enterStatus){     // 听课班级由不可以进入变为可以进入
                                    olcrEnterCourseDataClassesItemInfo.micStatus = true;    // 设置麦克风状态为打开
                                }
                                olcrEnterCourseDataClassesItemInfo.enterStatus = param.data.enterStatus ? 1 : 2;
                            }

                            // As above, an explicit mic change flagged with 1 overrides the
                            // automatic open.
                            if(1 == param.data.setMicStatus){
                                // 0无权限发生改变 1)有权限发生改变,需要进行处理
                                olcrEnterCourseDataClassesItemInfo.micStatus = param.data.micStatus;
                            }
                            // Refreshes only when an item matched, then stops at the first match.
                            mAdapterOLCRInclassClass.notifyDataSetChanged();
                            break;
                        }
                    }

                    // Unknown classes are logged, not inserted.
                    if(!bAlreadyExisted){
                        LogUtils.e("课中(" + param.data.eduUuid + ")班级的状态变化通知在课中所有班级列表中不存在");
                    }
                }
            }
        }
    }

    @Override
    public void sendOLCRWholeInClassGetClassStatusNotify(OnlineClassroomModuleDefines.tagOLCRWholeInClassGetClassStatusNotify param){
        // Handles class-wide changes to lesson identity and course mode.
        super.sendOLCRWholeInClassGetClassStatusNotify(param);

        if(null == param){

        }else{
            if(null == param.data){

            }else{
                // Each null level is skipped, so only a notify with data and eduUuid has any
                // effect.
                if(null == param.data.eduUuid){

                }else{
                    if(param.data.eduUuid.equals(mInclassSelfClassStatusData.eduUuid)){  // 筛选听课班级自己的变化
                        // Identity changes only when setLessonIdentityType is 1; values other than
                        // 1 and 2 keep the current flag.
                        if(1 == param.data.setLessonIdentityType){
                            switch(param.data.lessonIdentityType){
                                case 1:{
                                    mbMasterLesson.set(true);
                                }
                                break;

                                case 2:{
                                    mbMasterLesson.set(false);
                                }
                                break;

                                default:
                                    break;
                            }
                        }

                        // Falls back to the cached login mode when no mode change is flagged, so
                        // the row is still redrawn after an identity change. For example, identity
                        // 2 hides the row, and identity 1 shows it with the cached mode.
                        int courseMode = mFrmHomeOLCRController.mLoginCacheEntity.courseMode;       // 1教学模式 2自习模式
                        if(1 == param.data.setCourseMode){
                            courseMode = param.data.courseMode;
                            mInclassSelfClassStatusData.courseMode = param.data.courseMode;
                        }

                        updateCourseMode(courseMode);
                    }

                    // The master mirror takes only the course mode from this notify.
                    if(param.data.eduUuid.equals(mInclassMasterClassStatusData.eduUuid)){  // 筛选主听班级自己的变化
                        if(1 == param.data.setCourseMode){
                            mInclassMasterClassStatusData.courseMode = param.data.courseMode;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void sendOLCRMicControlResponse(
            OnlineClassroomModuleDefines.tagOLCRMicControlResponse param, String exParam)
    {
        // The superclass sees the response first; local state changes only on success.
        super.sendOLCRMicControlResponse(param, exParam);
        if (param.errCode == 0) {
            // 成功

            if (null != exParam) {
                // Acts only with exParam and data; data.eduUuid must be non-null.
                if (null != param.data) {
                    if (param.data.eduUuid.equals(mInclassSelfClassStatusData.eduUuid)) {
                        // The own-class mic follows the confirmed open value from the response,
                        // not the value that was requested.
                        mInclassSelfClassStatusData.micStatus = param.data.open;
                    }

                    if (null != mOLCREnterCourseDataClassesItemInfoList) {
                        boolean bAlreadyExisted = false;
                        for (OLCRInclassClassItemAdapter.OLCREnterCourseDataClassesItemInfo olcrEnterCourseDataClassesItemInfo : mOLCREnterCourseDataClassesItemInfoList) {
                            if (param.data.eduUuid.equals(olcrEnterCourseDataClassesItemInfo.eduUuid)) {
                                bAlreadyExisted = true;
                                // The matching item takes the confirmed value, and the list is
                                // refreshed only on a match.
                                olcrEnterCourseDataClassesItemInfo.micStatus = param.data.open;

                                mAdapterOLCRInclassClass.notifyDataSetChanged();
                                break;
                            }
                        }

                        if (!bAlreadyExisted) {
                            LogUtils.e("虽然操作(" + param.data.eduUuid + ")班级的麦克风成功，但在所有班级列表中不存在");
                        }
                    }
                }
            }
        } else if (param.errCode == 101) {
            LogUtils.e("操作麦克风时, 其他终端在操作");
        } else {
            LogUtils.e("操作麦克风失败 errCode:" + param.errCode + ",errMsg:" + param.errMsg);
        }
    }

    @Override
    public void sendOLCRSetCourseModeResponse(
            OnlineClassroomModuleDefines.tagOLCRSetCourseModeResponse param, String exParam) {
        // The superclass sees the response first; this override redraws the mode row only on
        // success.
        super.sendOLCRSetCourseModeResponse(param, exParam);
        if (param.errCode == 0) {
            // 成功

            if (null != exParam && null != param.data) {
                LogUtils.d("mbMasterLesson:" + mbMasterLesson.get()
                        + ",response.data.eduUuid:" + param.data.eduUuid
                        + ",mInclassSelfClassStatusData.eduUuid:" + mInclassSelfClassStatusData.eduUuid
                        + ",courseMode:" + param.data.courseMode);
                // Only the master class redraws the mode row. The stored own-class courseMode,
                // which the switch button reads, is not changed here; it follows the status
                // handlers and the whole notify.
                if(mbMasterLesson.get()){
                    updateCourseMode(param.data.courseMode);
                }
            }
        } else if (param.errCode == 101) {
            LogUtils.e("切换上课模式时, 其他终端在操作");
        } else {
            LogUtils.e("切换上课模式失败 errCode:" + param.errCode + ",errMsg:" + param.errMsg);
        }
    }

    /**
     * Renders the mode row from courseMode and the current master flag. For the master class, 1
     * shows teaching mode and offers self-study, and 2 does the reverse. Any other value keeps the
     * previous texts but still makes the row visible. A non-master class hides the row whatever
     * the mode.
     */
    private void updateCourseMode(int courseMode){
        if(mbMasterLesson.get()){
            mLlModeParent.setVisibility(View.VISIBLE);
            if(1 == courseMode){    // 主听课班级现在为教学模式
                mTvOLCRCurrentMode.setText(R.string.teaching_mode);
                mTvOLCRSwitchMode.setText(R.string.switch_to_self_study_mode);
            }else if (2 == courseMode) {  // 主听课班级现在为自习模式
                mTvOLCRCurrentMode.setText(R.string.self_study_mode);
                mTvOLCRSwitchMode.setText(R.string.switch_to_teaching_mode);
            }
        }else{
            mLlModeParent.setVisibility(View.GONE);
        }
    }
}
