/*
 * Drives a screen that shows a question with a title, an optional back button, an optional content
 * area and, in online-classroom (OLCR) mode, a horizontal row of class tabs. setupUiHandlers first
 * asks for the lesson header and keeps the teacher id. On success, OLCR mode reads the shared tab
 * selection, fetches the course member list, builds tabs from it and then loads the question; the
 * other mode hides the tabs and loads the question directly. A tab change maps the checked radio
 * button's child index into mClassItemList, records the item and, unless this device is a slave,
 * broadcasts the choice. Incoming selection notices re-check a tab with the listener detached, so
 * they are not sent back out.
 */
package belrenor.ux.form.home.hdkt;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.db.dao.hdkt.Question;
import belrenor.db.dao.hdkt.StudentAnswers;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.form.kt.controller.FrmOLCRController;
import belrenor.ux.form.kt.controller.KTMessage;

/**
 * Subclasses fill in the screen by overriding getClassContentId, getTitle, getQuestionId and the
 * show and bind hooks; each default here either does nothing or returns the -1 or null sentinel.
 */
public abstract class FrmHDKTOlcrBaseClassLayout extends FrmHDKTBaseLayout implements RadioGroup.OnCheckedChangeListener {

    protected RadioGroup mRgTabClass;
    private ViewStub mVsClassContent;
    protected View mVClassContent;
    private View mVBack;
    private TextView mTvTitle;
    protected HorizontalScrollView mSvTabContent;
    /**
     * Its order must match the RadioGroup's child order, because tab indexes are used to look up
     * items here and items are turned back into indexes.
     */
    protected List<ClassItem> mClassItemList;
    /**
     * Holds the most recently selected tab's item; the single-tab path sets it to null.
     */
    protected ClassItem mClassItem;
    protected Map<String, List<StudentAnswers>> mMapStudentListByClassId; // key：classId

    /**
     * 课堂信息头保存的教师eduUuid
     */
    private String mMyEduId;

    @Override
    public int getContentLayout() {
        return R.layout.frm_hdkt_olcr_base_class_layout;
    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();

        mVBack = mView.findViewById(R.id.textView_back);
        // The layout may lack a back view, so a listener is attached only if one is found.
        if (mVBack != null) {
            mVBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickBackButton();
                }
            });
        }

        mRgTabClass = (RadioGroup) mView.findViewById(R.id.rg_tab_class);
        mTvTitle = (TextView) mView.findViewById(R.id.textView_title);
        mSvTabContent = (HorizontalScrollView) mView.findViewById(R.id.sv_tab_content);
        mVsClassContent = (ViewStub) mView.findViewById(R.id.vs_class_content);

        // A value of -1 means no content layout: the stub is not inflated and mVClassContent stays
        // null for subclasses to check.
        if (getClassContentId() != -1) {
            mVsClassContent.setLayoutResource(getClassContentId());
            mVClassContent = mVsClassContent.inflate();
        }

        ViewUtils.hideView(!useBack(), mVBack);
        ViewUtils.hideView(!isOLCRClass(), mSvTabContent);
    }

    @Override
    public void setupUiHandlers() {

        if (getTitle() != -1) {
            setTitle(getTitle());
        }

        // Every later load waits on this header callback: a zero Result with data picks the OLCR
        // or single-tab path, and any other result goes to the controller's error handling with
        // nothing loaded.
        FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTLessonHeader(), new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("kt-olcr ccc  obj:" + obj);
                HDKTModuleDefines.tagHDKTLessonHeaderResponse response = (HDKTModuleDefines.tagHDKTLessonHeaderResponse) obj;
                if (response.Result == 0 && response.data != null) {
                    mMyEduId = response.data.teacherAccountId;
                    LogUtils.v("kt-olcr ccc  obj-tagHDKTLessonHeader:" + mMyEduId);
                    if (isOLCRClass()) {
                        loadDataForOLCR();
                    } else {
                        setupSingleTabPage();
                        loadData();
                    }
                } else {
                    mFrmHDKTUIController.handleError(response.Result, response.reason);
                }
            }
        });
    }

    @Override
    public void setupUiEvents() {
        // Slave devices see the tabs but cannot change them; the listener is still registered so
        // programmatic checks reach onCheckedChanged.
        mRgTabClass.setEnabled(!isSlave());
        mRgTabClass.setOnCheckedChangeListener(this);
    }

    protected void setTitle(String title) {
        if (title != null && mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    protected void showBack(boolean show) {
        ViewUtils.hideView(!show, mVBack);
    }

    protected void setTitle(int titleID) {
        if (titleID != -1 && mTvTitle != null) {
            mTvTitle.setText(titleID);
        }
    }

    protected void clickBackButton() {
        dismiss();
    }

    protected int getClassContentId() {
        return -1;
    }

    protected int getTitle() {
        return -1;
    }

    protected boolean useBack() {
        return true;
    }

    protected void onBindClassItem(RadioButton tabItemView, ClassItem item) {
    }

    protected void onTabChanged(ClassItem item, int position) {
        mClassItem = item;
        LogUtils.v("ccc set mClassItem:" + item + " pos:" + position);
    }

    /**
     * An empty or null list hides the tab strip and returns early, leaving any earlier
     * mClassItemList and buttons untouched. Otherwise each item gets a fresh radio button with a
     * generated id. The pre-checked button is the first visible one whose eduUuid matches, or the
     * All tab when eduUuid is "allMember"; failing that, it is the first visible button. For
     * example, with tabs [All, Speaker(A), Remote 1(B)] and eduUuid "B", the third is checked.
     * Checking fires the registered listener.
     */
    protected void setupClassTab(List<ClassItem> classItem, String eduUuid) {
        if (CollectionUtils.isEmpty(classItem)) {
            mSvTabContent.setVisibility(View.GONE);
            return;
        }
        mClassItemList = classItem;
        mSvTabContent.setVisibility(View.VISIBLE);
        // Clears the previous tabs so rebuilding after new course data does not duplicate them.
        mRgTabClass.removeAllViewsInLayout();

        RadioButton checkedButton = null;
        RadioButton firstButton = null;
        for (int i = 0; i < classItem.size(); i++) {
            RadioButton tabItemView = (RadioButton) LayoutInflater.from(mView.getContext()).inflate(R.layout.frm_hdkt_olcr_base_class_tab_item, mRgTabClass, false);
            ClassItem item = classItem.get(i);
            tabItemView.setText(StringUtils.defaultString(item.className));
            tabItemView.setId(View.generateViewId());
            // A subclass may set the button to GONE here, which keeps that tab from being chosen
            // as the default selection.
            onBindClassItem(tabItemView, item);

            if (checkedButton == null && tabItemView.getVisibility() != View.GONE &&
                    ((item.isAllClass() && StringUtils.equals(eduUuid, "allMember")) || StringUtils.equals(eduUuid, item.eduUuid))) {
                checkedButton = tabItemView;
            }
            if (firstButton == null && tabItemView.getVisibility() != View.GONE) {
                firstButton = tabItemView;
            }
            mRgTabClass.addView(tabItemView, i);
            tabItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 强制选中被点击的选项
                    ((RadioButton) v).setChecked(true);
                }
            });
        }
        if (checkedButton == null) {
            checkedButton = firstButton;
        }
        if (checkedButton != null) {
            checkedButton.setChecked(true);
        }
    }

    /**
     * Requests the question with the subclass's id. A successful response is always shown, but it
     * is passed to the controller only when currentStatus is 0 or 4. A response of any other type
     * is only logged.
     */
    protected void loadData() {
        HDKTModuleDefines.tagHDKTLessonQuestion question = new HDKTModuleDefines.tagHDKTLessonQuestion();
        question.interactiveQuestionId = getQuestionId();
        FrmHomeHDKTController.sendMessage(question, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("kt-olcr ccc loadData obj:" + obj);
                if (obj instanceof HDKTModuleDefines.tagHDKTLessonQuestionResponse) {
                    HDKTModuleDefines.tagHDKTLessonQuestionResponse responseQuestion = (HDKTModuleDefines.tagHDKTLessonQuestionResponse) obj;
                    LogUtils.v("ccc FrmHDKTCommitDetailLayout loadData obj result:" + responseQuestion.Result);
                    if (responseQuestion.Result == 0 && responseQuestion.data != null) {
                        showQuestion(responseQuestion.data);
                        if (responseQuestion.data.currentStatus.intValue() == 0 ||
                                responseQuestion.data.currentStatus.intValue() == 4) {
                            mFrmHDKTUIController.setQuestion(responseQuestion.data);
                        }
                    }
                } else {
                    LogUtils.v("kt-olcr ccc FrmHDKTCommitDetailLayout loadData obj is null");
                }
            }
        });
    }

    private void scrollToSelected(View view) {
        int x = (int) view.getX();
        if (view.getWidth() + x < mSvTabContent.getWidth()) {
            x = 0;
        }
        mSvTabContent.smoothScrollTo(x, (int) view.getY());
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        onCheckedChanged(radioGroup, checkedId, useSyncTabSelected());
    }

    /**
     * Ignores a cleared selection (-1), an empty group and an id that is not a direct child. The
     * child index is used as the list position, so list order and tab order must match. isNotify
     * is false for programmatic updates, so those only update local state. On a slave, the local
     * state is still updated, but the broadcast is skipped.
     */
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId, boolean isNotify) {
        if (-1 == checkedId || radioGroup.getChildCount() <= 0) {
            return;
        }
        View view = radioGroup.findViewById(checkedId);
        int index = radioGroup.indexOfChild(view);
        if (index == -1) {
            return;
        }
        // When no tab list has been built (the single-tab case), the item passed on is null and
        // nothing is broadcast.
        ClassItem item = CollectionUtils.isNotEmpty(mClassItemList) ? mClassItemList.get(index) : null;
        onTabChanged(item, index);
        if (item != null && isNotify) {
            if (isSlave()) {
                LogUtils.v("ccc 从机，不能同步选教室");
                return;
            }
            sendOLCRMemberSelect(item);
        }
    }

    /**
     * The All tab has no eduUuid of its own, so the reserved marker "allMember" is sent in its
     * place; other tabs send their member's eduUuid.
     */
    protected void sendOLCRMemberSelect(ClassItem item) {
        OnlineClassroomModuleDefines.tagOLCRMemberSelect orlcOLCRMemberSelect = new OnlineClassroomModuleDefines.tagOLCRMemberSelect();
        if (item.isAllClass()) {
            orlcOLCRMemberSelect.eduUuid = "allMember";
        } else {
            orlcOLCRMemberSelect.eduUuid = item.eduUuid;
        }
        LogUtils.v("ccc 发送选中班级设置请求:" + orlcOLCRMemberSelect.eduUuid);
        FrmOLCRController.sendMessage(orlcOLCRMemberSelect, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc 设置结果:" + new Gson().toJson(obj));
            }
        });
    }

    @Override
    public void show() {
        mFrmHDKTUIController.showFragment(this, getThatTag());
    }

    @Override
    public boolean isShowing() {
        return isVisible();
    }

    public String getThatTag() {
        return getHDKTTag();
    }

    protected void setupSingleTabPage() {
        ViewUtils.hideView(true, mSvTabContent);
    }

    /**
     * Without tab syncing, the screen always opens on the All tab. With syncing, it first asks
     * which member is currently selected, and a nonzero Result stops loading entirely.
     */
    protected void loadDataForOLCR() {
        if (!useSyncTabSelected()) {
            loadCourseInClassData("allMember");
        } else {
            FrmOLCRController.sendMessage(new OnlineClassroomModuleDefines.tagOLCRMemberSelectGet(), new KTMessage.UICallback() {
                @Override
                public void onEvent(Object o) {
                    LogUtils.v("ccc 获取到当前教室的选中结果:" + new Gson().toJson(o));
                    OnlineClassroomModuleDefines.tagOLCRMemberSelectGetResponse response = (OnlineClassroomModuleDefines.tagOLCRMemberSelectGetResponse) o;
                    if (response.Result != 0) {
                        return;
                    }
                    String eduUuid = response.data.eduUuid;
                    loadCourseInClassData(eduUuid);
                }
            });
        }
    }

    /**
     * 获取同步课堂数据使用当前选中会员的相关数据
     */
    protected void loadCourseInClassData(String eduUuid) {
        // Tabs are built before loadData is called, so when the question arrives,
        // setupTabSelectedData finds an already checked button. A response of the wrong type stops
        // the chain silently.
        FrmOLCRController.sendMessage(new OnlineClassroomModuleDefines.tagOLCRGetCourseInClass(), new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                if (!(obj instanceof OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse)) {
                    return;
                }
                LogUtils.v("kt-olcr ccc 获取到同步课堂数据:" + new Gson().toJson(obj));
                showOLCRCourseData((OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse) obj, eduUuid);
                loadData();
            }
        });
    }

    /**
     * In OLCR mode, the current tab is re-applied without notifying. In single-tab mode,
     * onTabChanged gets a null item at position 0.
     */
    protected void showQuestion(Question data) {
        if (isOLCRClass()) {
            showOlcrLessonQuestionData(data);
            setupTabSelectedData();
        } else {
            showLessonQuestionData(data);
            onTabChanged(null, 0);
        }
    }

    protected void showLessonQuestionData(Question data) {
    }

    protected void showOlcrLessonQuestionData(Question data) {
    }

    protected String getQuestionId() {
        return null;
    }

    /**
     * Builds the tab list from the member list: All at position 0, the speaker classroom (identity
     * type 1) inserted just after All, and remote classrooms (type 2) appended and numbered in
     * order; other types are skipped. For example, members [type 2, type 1, type 2, type 3] give
     * [All, Speaker, Remote 1, Remote 2]. Missing data or an empty member list returns without
     * touching the tabs.
     */
    protected void showOLCRCourseData(OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse obj, String eduUuid) {
        OnlineClassroomModuleDefines.OLCREnterCourseData data = obj.data;
        if (data == null || CollectionUtils.isEmpty(data.memberList)) {
            return;
        }
        List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> objList = obj.data.memberList;
        List<ClassItem> tabList = new ArrayList<>(objList.size() + 1);
        addAllClassItem(tabList);
        // The insertion point is 1 when addAllClassItem added an All tab and 0 when an override
        // added nothing. It is fixed, so a second speaker would land ahead of the first.
        int index = tabList.size() != 0 ? 1 : 0;
        // A tab is marked local when its member eduUuid equals this login's user id, or the
        // header's teacher id if the cache id is null.
        String myEduUuid = FrmOLCRController.getInstance().mLoginCacheEntity.userInfo.id;
        if (myEduUuid == null) {
            myEduUuid = mMyEduId;
        }
        int n = 0;
        ClassItem item = null;
        LogUtils.d("kt-olcr ccc obj: " + objList);
        for (OnlineClassroomModuleDefines.OLCREnterCourseDataMember member : objList) {
            if (member == null) {
                continue;
            }
            item = null;
            // Only the first class of a member is used for classId; a member with no classes gets
            // a null classId.
            String classId = CollectionUtils.isEmpty(member.classList) ? null : member.classList.get(0).classId;
            if (member.lessonIdentityType == 2) {
                item = new ClassItem(classId, mView.getResources().getString(R.string.olcr_remote_class, "" + (++n)));
                tabList.add(item);
            } else if (member.lessonIdentityType == 1) {
                item = new ClassItem(classId, mView.getResources().getString(R.string.speaker_classroom), ClassItem.MASTER_CLASS);
                tabList.add(index, item);
            }
            if (item != null) {
                item.setLocalClass(StringUtils.equals(myEduUuid, member.eduUuid));
                item.eduUuid = member.eduUuid;
            }
        }
        setupClassTab(tabList, eduUuid);
    }

    /**
     * Subclasses may override this to drop or change the All tab; showOLCRCourseData adapts its
     * speaker insertion index to the resulting size.
     */
    protected void addAllClassItem(List<ClassItem> tabList) {
        tabList.add(0, new ClassItem(null, mView.getResources().getString(R.string.all_classroom), ClassItem.ALL_CLASS));
    }

    /**
     * When false, tab changes stay local: nothing is broadcast, incoming selection notices are
     * ignored, and loading starts on the All tab.
     */
    protected boolean useSyncTabSelected() {
        return true;
    }

    /**
     * 仅OLCR有多班级选择和同步
     */
    public void setupTabSelectedData() {
        if (mRgTabClass == null) {
            return;
        }
        // Passes false so that re-applying the existing selection after a question loads does not
        // broadcast it again.
        onCheckedChanged(mRgTabClass, mRgTabClass.getCheckedRadioButtonId(), false);
    }

    @Override
    public void sendOLCRMemberSelectNotify(OnlineClassroomModuleDefines.tagOLCRMemberSelectNotify obj) {
        if (!useSyncTabSelected()) {
            return;
        }
        LogUtils.v("ccc 是否是主线程:" + FrmHDKTUIController.isMainThread());
        LogUtils.v("ccc 接收到教室设置通知:" + new Gson().toJson(obj));
        String collectEduUuid = obj.data.eduUuid;
        if (mRgTabClass == null || CollectionUtils.isEmpty(mClassItemList)) {
            return;
        }
        int selected = -1;
        if (collectEduUuid.equals("allMember")) {
            selected = 0;
        } else {
            for (int i = 0; i < mClassItemList.size(); i++) {
                ClassItem classItem = mClassItemList.get(i);
                if (classItem != null && StringUtils.equals(classItem.eduUuid, collectEduUuid)) {
                    selected = i;
                }
            }
        }
        if (selected != -1) {
            // Detaching the listener keeps the programmatic check from calling onCheckedChanged
            // with notify on, which would send the selection back out. The explicit call below
            // then updates mClassItem without notifying, and the listener is reattached
            // afterwards.
            mRgTabClass.setOnCheckedChangeListener(null);
            RadioButton radioButton = (RadioButton) mRgTabClass.getChildAt(selected);
            if (radioButton != null) {
                radioButton.setChecked(true);
            }
            onCheckedChanged(mRgTabClass, mRgTabClass.getCheckedRadioButtonId(), false);
            mRgTabClass.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * One tab's data. The All tab has a null classId and eduUuid, while member tabs get eduUuid
     * assigned after construction. type is ALL_CLASS, MASTER_CLASS or OTHER_CLASS.
     */
    public static class ClassItem {
        public static final int ALL_CLASS = 1;
        public static final int MASTER_CLASS = 2;
        public static final int OTHER_CLASS = 3;
        public boolean localClass;
        public String classId;
        public String eduUuid;
        public String className;
        public int type;

        /**
         * 班级
         */
        public ClassItem(String classId, String className, int type) {
            this.classId = classId;
            this.className = className;
            this.type = type;
        }

        /**
         * Tabs made without a type are ordinary classes (OTHER_CLASS), as used for remote
         * classrooms.
         */
        public ClassItem(String classId, String className) {
            this.classId = classId;
            this.className = className;
            this.type = OTHER_CLASS;
        }

        public boolean isLocalClass() {
            return localClass;
        }

        public void setLocalClass(boolean localClass) {
            this.localClass = localClass;
        }

        public boolean isAllClass() {
            return type == ALL_CLASS;
        }

        public boolean isMasterClass() {
            return type == MASTER_CLASS;
        }

        @Override
        public String toString() {
            return "ClassItem{" +
                    "classId='" + classId + '\'' +
                    ", eduUuid='" + eduUuid + '\'' +
                    ", className='" + className + '\'' +
                    ", type=" + type +
                    ", localClass=" + localClass +
                    '}';
        }
    }

}
