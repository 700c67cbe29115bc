/*
 * Runs a dialog where a lesson is created by choosing a course and a class from drop-downs, then
 * setting a lesson length in minutes and a classroom count with stepper buttons or by typing. The
 * course and class choices come from the list of TeachingClassInfo passed as the dialog argument.
 * preProcessArguments builds the course list, selects its first course, derives that course's
 * class list (which always ends with a "Nothing" entry) and selects the first class. Picking
 * another course in the drop-down repeats the last two steps. Text watchers clamp both numbers and
 * toggle the stepper and confirm buttons. On confirm, the server host is probed first, and only a
 * reachable host leads to the create request, a loading view and then either closing or an error
 * result view.
 */
package belrenor.ux.form.kt.olcr;

import android.app.Activity;
import android.app.Service;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.db.dao.user.TeachingClassInfo;
import belrenor.http.client.OnLineClassroomManager;
import belrenor.liba.CustomApplication;
import belrenor.liba.NetworkReachable;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.CustomListPopupWindow;
import belrenor.ux.TextWatcherAdapter;
import belrenor.ux.form.kt.controller.KTMessage;

/**
 * Reads mView, mArg, mActivity, mResource and mFrmOLCRUIController from BaseFrmOLCRDialog.
 * setupUiHandlers must run before setupUiEvents and showView, because those use the views and
 * lists it creates.
 */
public class FrmOLCRCreateLessonDialog extends BaseFrmOLCRDialog {

    private static final String TAG = FrmOLCRCreateLessonDialog.class.getSimpleName();

    private FrameLayout mFlContainer;
    private View mLlCreateOlcrLessonParent;
    private TextView mTvBtnConfirm;
    private TextView mTvBtnCancel;

    private TextView mTvBtnTeachingCourseDropDown;
    private TextView mTvBtnTeachingClassDropDown;
    private ImageView mIvTimeIncrease;
    private ImageView mIvTimeDecrease;
    private EditText mEtInputLessonDuration;
    private ImageView mIvNumIncrease;
    private ImageView mIvNumDecrease;
    private EditText mEtInputClassNum;

    /**
     * Defaults written into the two inputs each time showView runs: 45 minutes and 4 classrooms.
     */
    private static final int sDefaultLessonDuration = 45;
    private static final int sDefaultClassNum = 4;
    /**
     * Valid ranges are 1..999 minutes and 1..20 classrooms. The text watchers clamp values above
     * the maximum, and enableConfirmBtn rejects values below the minimum.
     */
    private static final int MAX_LESSON_DURATION = 999;
    private static final int MAX_CLASS_NUM = 20;
    private static final int sMinLessonDuration = 1;
    private static final int sMinClassNum = 1;
    /**
     * A step of 5 minutes and 1 classroom is applied per tap of the increase or decrease buttons.
     */
    private static final int sLessonDurationStride = 5;
    private static final int sClassNumStride = 1;
    private FrmOLCRCreateLessonLoadingView mFrmOLCRCreateLessonLoadingView;
    private FrmOLCRCreateLessonResultView mFrmOLCRCreateLessonResultView;

    /**
     * Holds one entry per distinct courseId, in the order the ids first appear in the argument
     * list.
     */
    private List<TeachingCourseBean> mAllTeachingCourseList;
    /**
     * Holds the classes of the selected course, followed by one trailing "Nothing" entry, so it is
     * never empty once built.
     */
    private List<TeachingClassBean> mTeachingClassList;

    private TeachingCourseBean mSelectTeachingCourseBean;
    /**
     * Holds at most one bean, even though it is a list. It is null between resetData and the next
     * selection.
     */
    private List<TeachingClassBean> mSelectTeachingClassBean;

    private OLCRCreateLessonTeachingCourseDropDownListAdapter mTeachingCourseDropDownListAdapter;
    private CustomListPopupWindow mTeachingCourseDropDownPopupWindow;

    private OLCRCreateLessonTeachingClassDropDownListAdapter mTeachingClassDropDownListAdapter;
    private CustomListPopupWindow mTeachingClassDropDownPopupWindow;

    /**
     * Format string passed to TeachingClassBean.buildClassName for every real class entry.
     */
    private String mFormatStrWhichClass;
    /**
     * Sentinel ids. A course with id "Other" adds no courseId to the request and contributes no
     * classes, and a class with id "Nothing" is left out of the request's class list.
     */
    public static final String COURSE_ID_OTHER = "Other";
    public static final String CLASS_ID_NOTHING = "Nothing";

    public String mOther;
    /**
     * Display label of the "Nothing" class entry, loaded in setupStrings.
     */
    public String mNothing;

    public FrmOLCRCreateLessonDialog(Activity activity, FrmOLCRUIController frmOLCRUIController) {
        super(activity, frmOLCRUIController);
    }

    public FrmOLCRCreateLessonDialog(Activity activity) {
        super(activity);
    }

    /**
     * The popup and adapter are created on first use and kept until resetData nulls them. The item
     * listener and the list are set again on every open.
     */
    private void showTeachingCourseDropDownPopupWindow(List<TeachingCourseBean> allCourseList) {
        if (mTeachingCourseDropDownPopupWindow == null) {
            mTeachingCourseDropDownPopupWindow = new CustomListPopupWindow(mActivity);
        }

        if (mTeachingCourseDropDownListAdapter == null) {
            mTeachingCourseDropDownListAdapter = new OLCRCreateLessonTeachingCourseDropDownListAdapter(mActivity);
        }

        // Matches the popup width to the anchor button. This relies on the button having been
        // measured, which holds once it is on screen and clickable.
        int width = mTvBtnTeachingCourseDropDown.getMeasuredWidth();
        mTeachingCourseDropDownPopupWindow.setPopWidth(width);

        mTeachingCourseDropDownListAdapter.setList(allCourseList, 0);

        // The listener closes over the adapter field, so the bean it reads is from the list passed
        // at the latest open.
        mTeachingCourseDropDownPopupWindow.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TeachingCourseBean bean = (TeachingCourseBean) mTeachingCourseDropDownListAdapter.getItem(position);

                // A new course invalidates the current class choice, so the class list is rebuilt
                // and its first entry is selected before the popup closes.
                setSelectTeachingCourse(bean);

                // 刷新教学班级列表
                setTeachingClassList();
                // 默认选中所选教学课程的第一个教学班级
                setSelectTeachingClass();

                // Dismisses the popup only after both selections are updated.
                mTeachingCourseDropDownPopupWindow.getPopupWindow().dismiss();
            }
        });
        mTeachingCourseDropDownPopupWindow.setListViewAdapter(mTeachingCourseDropDownListAdapter);
        mTeachingCourseDropDownPopupWindow.setOnDismissListener();
        mTeachingCourseDropDownPopupWindow.showAsDropDown(mTvBtnTeachingCourseDropDown, 0, 0, null);
    }

    /**
     * Same lazy creation and reuse as the course popup, but for the selected course's class list.
     */
    private void showTeachingClassDropDownPopupWindow(List<TeachingClassBean> allClassList) {
        if (mTeachingClassDropDownPopupWindow == null) {
            mTeachingClassDropDownPopupWindow = new CustomListPopupWindow(mActivity);
        }

        if (mTeachingClassDropDownListAdapter == null) {
            mTeachingClassDropDownListAdapter = new OLCRCreateLessonTeachingClassDropDownListAdapter(mActivity);
        }

        int width = mTvBtnTeachingClassDropDown.getMeasuredWidth();
        mTeachingClassDropDownPopupWindow.setPopWidth(width);

        mTeachingClassDropDownListAdapter.setList(allClassList, 0);

        mTeachingClassDropDownPopupWindow.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TeachingClassBean bean = (TeachingClassBean) mTeachingClassDropDownListAdapter.getItem(position);

                // The selection is stored as a list, so the single tapped bean is wrapped in a new
                // one-element list.
                List<TeachingClassBean> beanList = new ArrayList<>();
                beanList.add(bean);

                setSelectTeachingClass(beanList);

                mTeachingClassDropDownPopupWindow.getPopupWindow().dismiss();
            }
        });
        mTeachingClassDropDownPopupWindow.setListViewAdapter(mTeachingClassDropDownListAdapter);
        mTeachingClassDropDownPopupWindow.setOnDismissListener();
        mTeachingClassDropDownPopupWindow.showAsDropDown(mTvBtnTeachingClassDropDown, 0, 0, null);
    }

    /**
     * A result of -1 means the field is empty or not an integer, and then nothing changes. Values
     * below one stride jump straight to 5, for example 0 or 3 becomes 5; otherwise 5 is added, so
     * 45 becomes 50.
     */
    private void increaseLessonDuration() {
        int nLessonDuration = getLessonDurationMinutes();
        if (nLessonDuration >= 0) {
            if (nLessonDuration < sLessonDurationStride) {
                mEtInputLessonDuration.setText(String.valueOf(sLessonDurationStride));
                mEtInputLessonDuration.setSelection(String.valueOf(sLessonDurationStride).length());
            } else {
                String str = String.valueOf(nLessonDuration + sLessonDurationStride);
                mEtInputLessonDuration.setText(str);
                mEtInputLessonDuration.setSelection(str.length());
            }

            // Tests the value before the increase, so decrease is enabled here only from 6 upward.
            // The duration watcher also re-evaluates both buttons when setText fires.
            if (nLessonDuration >= sMinLessonDuration + sLessonDurationStride) {
                mIvTimeDecrease.setEnabled(true);
            }
        }
    }

    /**
     * Steps down by 5 only while the result stays at least 1, for example 7 becomes 2. Anything
     * from 0 to 5 snaps to the minimum of 1, so the field never goes below 1 through this button.
     */
    private void decreaseLessonDuration() {
        int nLessonDuration = getLessonDurationMinutes();
        if (nLessonDuration >= 0) {
            if (nLessonDuration >= sMinLessonDuration + sLessonDurationStride) {
                nLessonDuration -= sLessonDurationStride;
                String str = String.valueOf(nLessonDuration);
                mEtInputLessonDuration.setText(str);
                mEtInputLessonDuration.setSelection(str.length());
            } else {
                mEtInputLessonDuration.setText(String.valueOf(sMinLessonDuration));
                mEtInputLessonDuration.setSelection(String.valueOf(sMinLessonDuration).length());
            }
        }
    }

    /**
     * An unparsable value (-1) is ignored, and 0 becomes 1. Any other value gains 1, for example 4
     * becomes 5, and the class-number watcher clamps anything above 20.
     */
    private void increaseClassNum() {
        int nClassNum = getClassNum();
        if (nClassNum >= 0) {
            if (nClassNum < sMinClassNum) {
                mEtInputClassNum.setText(String.valueOf(sMinClassNum));
                mEtInputClassNum.setSelection(String.valueOf(sMinClassNum).length());
            } else {
                String str = String.valueOf(nClassNum + sClassNumStride);
                mEtInputClassNum.setText(str);
                mEtInputClassNum.setSelection(str.length());
            }

            // Uses the count before the increase, so decrease is enabled here only when it was at
            // least 2.
            if (nClassNum >= sMinClassNum + 1) {
                mIvNumDecrease.setEnabled(true);
            }
        }
    }

    /**
     * Counts of 2 or more drop by 1. A count of 0 or 1 is set to 1, so this button cannot go below
     * the minimum.
     */
    private void decreaseClassNum() {
        int nClassNum = getClassNum();
        if (nClassNum >= 0) {
            if (nClassNum >= sMinClassNum + sClassNumStride) {
                nClassNum -= 1;
                String str = String.valueOf(nClassNum);
                mEtInputClassNum.setText(str);
                mEtInputClassNum.setSelection(str.length());
            } else {
                mEtInputClassNum.setText(String.valueOf(sMinClassNum));
                mEtInputClassNum.setSelection(String.valueOf(sMinClassNum).length());
            }
        }
    }


    /**
     * Builds the create request from the current selections and inputs, then hands it to the UI
     * controller. The response comes back through the callback.
     */
    private void requestCreateOLCRLesson() {
        OnlineClassroomModuleDefines.tagOLCRCreateCourse request =
                new OnlineClassroomModuleDefines.tagOLCRCreateCourse();

        if (mSelectTeachingCourseBean != null) {
            // The "Other" course leaves courseId unset on the request.
            if (!COURSE_ID_OTHER.equals(mSelectTeachingCourseBean.courseId)) {
                request.courseId = mSelectTeachingCourseBean.courseId;
            }
        }

        // classList stays null unless at least one selected class is a real class. Choosing
        // "Nothing" therefore sends no class list at all.
        if (mSelectTeachingClassBean != null && !mSelectTeachingClassBean.isEmpty()) {
            for (int i = 0; i < mSelectTeachingClassBean.size(); i++) {
                TeachingClassBean teachingClassBean = mSelectTeachingClassBean.get(i);
                if (!CLASS_ID_NOTHING.equals(teachingClassBean.classId)) {
                    if (request.classList == null) {
                        request.classList = new ArrayList<>();
                    }

                    OnlineClassroomModuleDefines.OLCRCreateClassList classList =
                            new OnlineClassroomModuleDefines.OLCRCreateClassList();
                    classList.classId = teachingClassBean.classId;

                    request.classList.add(classList);
                }
            }
        }

        int nLessonDuration = getLessonDurationMinutes();
        if (nLessonDuration >= 0) {
            // Minutes are converted to seconds, for example 45 becomes 2700. On a parse failure
            // (-1) durationSecond keeps its default.
            request.durationSecond = nLessonDuration * 60;
        }
        // The count is sent exactly as parsed from the field.
        request.classroomCount = getClassNum();


        Log.d(TAG, "requestCreateOLCRLesson: " +
                ",request.classId:" + request.classList +
                ",courseId:" + request.courseId +
                ",durationSecond:" + request.durationSecond +
                ",classroomCount:" + request.classroomCount);

        // The response object is cast to the create-course response type and passed to
        // dealOLCRCreateCourseResponse. That method hides the loading view started in
        // dealClickConfirm.
        mFrmOLCRUIController.requestData(request, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object o) {
                final OnlineClassroomModuleDefines.tagOLCRCreateCourseResponse response =
                        (OnlineClassroomModuleDefines.tagOLCRCreateCourseResponse) o;
                dealOLCRCreateCourseResponse(response);
            }
        });
    }

    /**
     * Empty or non-numeric text yields -1 through strToInt, which callers treat as "no valid
     * value".
     */
    private int getLessonDurationMinutes() {
        String str = mEtInputLessonDuration.getText().toString().trim();
        int nLessonDuration = strToInt(str);

        return nLessonDuration;
    }

    /**
     * Same parsing as the duration field. The local name notwithstanding, the result is the
     * classroom count.
     */
    private int getClassNum() {
        String str = mEtInputClassNum.getText().toString().trim();
        int nLessonDuration = strToInt(str);

        return nLessonDuration;
    }

    /**
     * @return -1 解析出错
     */
    private int strToInt(String value) {
        // A null string gives 0. Any parse failure, including empty text, stray characters or a
        // value past int range, gives -1. Text such as "-3" parses to a negative number, which
        // callers handle like a failure because they check >= 0.
        int result = 0;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                result = -1;
            }
        }

        return result;
    }

    /**
     * Creates the backing lists once, from setupUiHandlers. resetData later only clears them, so
     * it depends on this having run first.
     */
    private void initData() {
        mAllTeachingCourseList = new ArrayList<>();
        mTeachingClassList = new ArrayList<>();

        mSelectTeachingCourseBean = null;
        mSelectTeachingClassBean = null;

    }

    /**
     * Clears selections and lists from a previous showing, so stale courses from an earlier
     * argument cannot remain.
     */
    private void resetData() {
        mAllTeachingCourseList.clear();
        mTeachingClassList.clear();

        mSelectTeachingCourseBean = null;
        mSelectTeachingClassBean = null;

        // Nulling the popups and adapters makes the next drop-down open build fresh ones.
        mTeachingCourseDropDownPopupWindow = null;
        mTeachingCourseDropDownListAdapter = null;

        mTeachingClassDropDownPopupWindow = null;
        mTeachingClassDropDownListAdapter = null;
    }


    /**
     * Linear scan of the already collected courses, used to keep one bean per courseId.
     */
    private boolean isExistCourseData(String courseId) {
        for (TeachingCourseBean bean : mAllTeachingCourseList) {
            if (bean.courseId.equals(courseId)) {
                return true;
            }
        }

        return false;
    }


    /**
     * If mArg is null or not an ArrayList, the list stays null and the course list ends up empty.
     */
    private void setAllTeachingCourseList() {
        Log.d(TAG, "setAllTeachingCourseList: ,mArg:" + mArg);

        ArrayList<TeachingClassInfo> list = null;
        if (mArg != null) {
            try {
                list = (ArrayList) mArg;
            } catch (Exception e) {
                Log.d(TAG, "setAllTeachingCourseList: Exception:" + e.getLocalizedMessage());
            }
        }
        // Bean
        mAllTeachingCourseList.clear();
        if (list != null) {
            for (TeachingClassInfo teachingClassInfo : list) {
                // Deduplicates by courseId. For example, three class entries of course A and one
                // of course B produce two course beans, A then B.
                if (!isExistCourseData(teachingClassInfo.courseId)) {
                    TeachingCourseBean bean = new TeachingCourseBean();
                    bean.courseId = teachingClassInfo.courseId;
                    bean.course = teachingClassInfo.course;
                    mAllTeachingCourseList.add(bean);
                }
            }
        }
    }

    /**
     * Defaults to the first course, so it expects the argument to yield at least one course.
     */
    private void setSelectTeachingCourse() {
        setSelectTeachingCourse(mAllTeachingCourseList.get(0));
    }

    private void setSelectTeachingCourse(TeachingCourseBean selectTeachingCourseBean) {
        mSelectTeachingCourseBean = selectTeachingCourseBean;
        mTvBtnTeachingCourseDropDown.setText(selectTeachingCourseBean.course);
    }


    /**
     * Re-reads mArg and keeps every entry whose courseId matches, copying id, alias, name and
     * grade from its classM into a bean.
     */
    private List<TeachingClassBean> getTeachingClassListForCourse(String courseId) {
        List<TeachingClassBean> list = new ArrayList<>();
        Log.d(TAG, "getTeachingClassListForCourse: mArg:" + mArg);
        ArrayList<TeachingClassInfo> classList = null;
        if (mArg != null) {
            try {
                classList = (ArrayList) mArg;
            } catch (Exception e) {
                Log.d(TAG, "getTeachingClassListForCourse: Exception:" + e.getLocalizedMessage());
            }
        }
        // Bean
        if (classList != null) {
            for (TeachingClassInfo teachingClassInfo : classList) {
                if (courseId.equals(teachingClassInfo.courseId)) {
                    TeachingClassBean bean = new TeachingClassBean();
                    bean.classId = teachingClassInfo.classId;
                    bean.aliasName = teachingClassInfo.classM.aliasName;
                    bean.className = teachingClassInfo.classM.name;
                    bean.gradeName = teachingClassInfo.classM.gradeName;

                    // Builds the bean's display name from the class fields and the "which class"
                    // format loaded in setupStrings.
                    bean.buildClassName(mFormatStrWhichClass);

                    list.add(bean);
                }
            }
        }

        return list;
    }


    /**
     * Requires a selected course. Rebuilds the class list from it and always appends the "Nothing"
     * entry last.
     */
    private void setTeachingClassList() {
        mTeachingClassList.clear();

        // 排除 "Other"
        if (!COURSE_ID_OTHER.equals(mSelectTeachingCourseBean.courseId)) {
            // For example, a course with classes X and Y produces [X, Y, Nothing], and the "Other"
            // course produces only [Nothing].
            List<TeachingClassBean> list = getTeachingClassListForCourse(mSelectTeachingCourseBean.courseId);
            mTeachingClassList.addAll(list);
        }
        // 添加 "Nothing"
        TeachingClassBean nothingBean = new TeachingClassBean();
        // Marks this entry so requestCreateOLCRLesson leaves it out of the class list.
        nothingBean.classId = CLASS_ID_NOTHING;
        nothingBean.name = mNothing;
        mTeachingClassList.add(nothingBean);
    }

    private void setSelectTeachingClass() {
        // 默认选中列表中的【第一个】教学班级
        TeachingClassBean nothingBean = mTeachingClassList.get(0);
        // The list always has at least the "Nothing" entry, so get(0) is valid. It picks the first
        // real class when there is one, and "Nothing" otherwise.
        List<TeachingClassBean> beanList = new ArrayList<>();
        beanList.add(nothingBean);

        setSelectTeachingClass(beanList);
    }

    /**
     * @param beanList 至多只有1个单位
     */
    private void setSelectTeachingClass(List<TeachingClassBean> beanList) {
        // Stores the list reference as given and shows the name of its only entry on the drop-down
        // button.
        mSelectTeachingClassBean = beanList;
        mTvBtnTeachingClassDropDown.setText(mSelectTeachingClassBean.get(0).name);
    }

    /**
     * Called from both text watchers, so confirm reflects both fields after either one changes.
     */
    private void enableConfirmBtn() {
        int nLessonDuration = getLessonDurationMinutes();
        int nClassNum = getClassNum();

        // Both values must reach their minimum of 1. For example, duration 0 or an empty class
        // field (-1) disables confirm.
        if (nLessonDuration >= sMinLessonDuration && nClassNum >= sMinClassNum) {
            mTvBtnConfirm.setEnabled(true);
        } else {
            mTvBtnConfirm.setEnabled(false);
        }
    }


    /**
     * GONE also removes the panel from layout while the loading or result view takes its place.
     */
    private void showOLCRCreateLessonInputParameterView(boolean show) {
        if (show) {
            mLlCreateOlcrLessonParent.setVisibility(View.VISIBLE);
        } else {
            mLlCreateOlcrLessonParent.setVisibility(View.GONE);
        }
    }


    /**
     * The loading view is created once and reused. It is inserted into the container only when it
     * is not already attached.
     */
    private void showOLCRCreateLessonLoadingView() {
        if (mFrmOLCRCreateLessonLoadingView == null) {
            mFrmOLCRCreateLessonLoadingView = new FrmOLCRCreateLessonLoadingView(mActivity);
        }

        // Guarding on the parent avoids adding a view that already has a parent, which Android
        // rejects with an exception.
        if (mFrmOLCRCreateLessonLoadingView.getView().getParent() == null) {
            // The overlay is sized to the input panel's width and height and centered, so it
            // covers the same area the inputs used.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLlCreateOlcrLessonParent.getWidth(),
                    mLlCreateOlcrLessonParent.getHeight(), Gravity.CENTER);
            mFlContainer.addView(mFrmOLCRCreateLessonLoadingView.getView(), params);
        }
        mFrmOLCRCreateLessonLoadingView.startAnimation();
    }


    /**
     * Stops the animation before detaching the view. Calling this when the view was never shown
     * does nothing.
     */
    private void hideOLCRCreateLessonLoadingView() {
        if (mFrmOLCRCreateLessonLoadingView != null) {
            mFrmOLCRCreateLessonLoadingView.stopAnimation();

            if (mFrmOLCRCreateLessonLoadingView.getView().getParent() != null) {
                mFlContainer.removeView(mFrmOLCRCreateLessonLoadingView.getView());
            }
        }


    }

    /**
     * Reuses one result view and sets its close callback again on every call. When
     * isCreateOLCRLesson is true the view shows the error code; otherwise it shows the lesson
     * title as a success.
     */
    private void showOLCRCreateLessonResultView(boolean isError, boolean isCreateOLCRLesson,
                                                int nErrCode, String lessonTitle) {
        if (mFrmOLCRCreateLessonResultView == null) {
            mFrmOLCRCreateLessonResultView = new FrmOLCRCreateLessonResultView(mActivity);
        }

        // Closing the result removes it and makes the input panel visible again before closing the
        // dialog, so the next showing starts on the input form.
        mFrmOLCRCreateLessonResultView.setCallback(new FrmOLCRCreateLessonResultView.Callback() {
            @Override
            public void onClose(boolean bManual) {
                hideOLCRCreateLessonResultView();
                showOLCRCreateLessonInputParameterView(true);

                closeView();
            }
        });

        // Like the loading view, the result view is attached only once, at the input panel's size.
        if (mFrmOLCRCreateLessonResultView.getView().getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLlCreateOlcrLessonParent.getWidth(),
                    mLlCreateOlcrLessonParent.getHeight(), Gravity.CENTER);
            mFlContainer.addView(mFrmOLCRCreateLessonResultView.getView(), params);
        }

        if (isCreateOLCRLesson) {
            mFrmOLCRCreateLessonResultView.setError(nErrCode);
        } else {
            mFrmOLCRCreateLessonResultView.setSuccessful(lessonTitle);
        }
    }


    private void hideOLCRCreateLessonResultView() {
        if (mFrmOLCRCreateLessonResultView != null && mFrmOLCRCreateLessonResultView.getView().getParent() != null) {
            mFlContainer.removeView(mFrmOLCRCreateLessonResultView.getView());
        }
    }


    @Override
    public void showView(Object arg) {
        // Touches outside the dialog do not cancel it, so an in-flight create request cannot be
        // abandoned that way.
        setCanceledOnTouchOutside(false);

        // 清空
        resetData();
        // resetData runs before the base showView, so any repopulation triggered there starts from
        // empty lists.
        super.showView(arg);

        showOLCRCreateLessonInputParameterView(true);
        // 默认时长为45分钟
        final String defDuration = String.valueOf(sDefaultLessonDuration);
        // Each setText fires the text watchers, which update the stepper buttons and run
        // enableConfirmBtn for the defaults 45 and 4.
        mEtInputLessonDuration.setText(defDuration);
        // 默认班课人数为4
        final String defNum = String.valueOf(sDefaultClassNum);
        mEtInputClassNum.setText(defNum);
        // 时长 或 创建人数 是否允许 创建课堂
        mTvBtnConfirm.setEnabled(true);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_create_olcr_lesson;
    }

    @Override
    protected void preProcessArguments() {
        // The steps must stay in this order: courses are built, the first course is chosen, its
        // class list is derived, then its first class is chosen.
        super.preProcessArguments();

        setAllTeachingCourseList();

        setSelectTeachingCourse();

        setTeachingClassList();

        setSelectTeachingClass();
    }

    /**
     * Course and class data come only from the dialog argument, handled in preProcessArguments, so
     * nothing is loaded here.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onServiceConnected(Service service) {

    }

    @Override
    public void setupUiHandlers() {
        // Lists are created before any view lookups, so resetData and preProcessArguments find
        // them non-null.
        initData();

        mFlContainer = (FrameLayout) mView.findViewById(R.id.flContainer);
        mLlCreateOlcrLessonParent = mView.findViewById(R.id.llCreateOlcrLessonParent);

        mTvBtnTeachingCourseDropDown = (TextView) mView.findViewById(R.id.tvBtnTeachingCourseDropDown);
        mTvBtnTeachingClassDropDown = (TextView) mView.findViewById(R.id.tvBtnTeachingClassDropDown);


        // 后半部分
        mIvTimeDecrease = (ImageView) mView.findViewById(R.id.ivTimeDecrease);
        mEtInputLessonDuration = (EditText) mView.findViewById(R.id.etInputLessonDuration);
        mIvTimeIncrease = (ImageView) mView.findViewById(R.id.ivTimeIncrease);

        mIvNumDecrease = (ImageView) mView.findViewById(R.id.ivNumDecrease);
        mEtInputClassNum = (EditText) mView.findViewById(R.id.etInputClassNum);
        mIvNumIncrease = (ImageView) mView.findViewById(R.id.ivNumIncrease);


        mTvBtnCancel = (TextView) mView.findViewById(R.id.textView_cancle);
        mTvBtnConfirm = (TextView) mView.findViewById(R.id.textView_confirm);
        mTvBtnConfirm.setText(R.string.create);
        // Confirm starts disabled and is enabled later by showView or the text watchers.
        mTvBtnConfirm.setEnabled(false);
    }


    /**
     * One shared listener routes clicks by view id to cancel, confirm, the two drop-downs and the
     * four stepper buttons.
     */
    private View.OnClickListener buildListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.textView_cancle:
                        closeView();
                        break;
                    case R.id.textView_confirm:
                        dealClickConfirm();

                        break;
                    case R.id.tvBtnTeachingCourseDropDown:
                        showTeachingCourseDropDownPopupWindow(mAllTeachingCourseList);

                        break;
                    case R.id.tvBtnTeachingClassDropDown:
                        showTeachingClassDropDownPopupWindow(mTeachingClassList);

                        break;

                    case R.id.ivTimeIncrease:
                        increaseLessonDuration();
                        break;
                    case R.id.ivTimeDecrease:
                        decreaseLessonDuration();
                        break;
                    case R.id.ivNumIncrease:
                        increaseClassNum();
                        break;
                    case R.id.ivNumDecrease:
                        decreaseClassNum();
                        break;
                }
            }
        };
    }

    /**
     * Runs after every edit of the duration field, including edits made by setText in the stepper
     * methods and in showView.
     */
    private TextWatcher buildInputLessonDurationWatcher() {

        return new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();

                int nLessonDuration = strToInt(str);

                LogUtils.v("ccc afterTextChanged: ," +
                        "nLessonDuration:" + nLessonDuration);

                // Values above 999 are overwritten with 999. That setText re-enters this watcher,
                // and the second pass then handles 999 through the in-range branch, which disables
                // increase.
                if (nLessonDuration > MAX_LESSON_DURATION) {
                    mEtInputLessonDuration.setText(String.valueOf(MAX_LESSON_DURATION));
                    mEtInputLessonDuration.requestFocus();
                    //主动把光标定位到EditText末尾
                    mEtInputLessonDuration.setSelection(mEtInputLessonDuration.getText().length());
                } else if (nLessonDuration >= 0) {
                    enableConfirmBtn();

                    // Decrease is disabled at 1 or below, for example at 0 or 1, and increase is
                    // disabled only at the maximum.
                    if (nLessonDuration <= sMinLessonDuration) {
                        mIvTimeDecrease.setEnabled(false);
                    } else {
                        mIvTimeDecrease.setEnabled(true);
                    }

                    if (nLessonDuration < MAX_LESSON_DURATION) {
                        mIvTimeIncrease.setEnabled(true);
                    } else {
                        mIvTimeIncrease.setEnabled(false);
                    }
                } else {
                    // An empty or non-numeric field disables confirm and decrease. The increase
                    // button keeps its state and treats the field as 0 if tapped.
                    mTvBtnConfirm.setEnabled(false);
                    mIvTimeDecrease.setEnabled(false);
                }
            }
        };
    }

    /**
     * Same clamping and button logic as the duration watcher, with a maximum of 20 and a minimum
     * of 1.
     */
    private TextWatcher buildInputClassNumWatcher() {

        return new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();

                int nClassNum = strToInt(str);

                LogUtils.v("ccc afterTextChanged: ," +
                        "ClassNum:" + nClassNum);

                // For example, typing "25" is replaced by "20" with the cursor at the end. The
                // re-entrant pass then disables increase.
                if (nClassNum > MAX_CLASS_NUM) {
                    mEtInputClassNum.setText(String.valueOf(MAX_CLASS_NUM));
                    mEtInputClassNum.requestFocus();
                    //主动把光标定位到EditText末尾
                    mEtInputClassNum.setSelection(mEtInputClassNum.getText().length());
                } else if (nClassNum >= 0) {
                    enableConfirmBtn();

                    if (nClassNum <= sMinClassNum) {
                        mIvNumDecrease.setEnabled(false);
                    } else {
                        mIvNumDecrease.setEnabled(true);
                    }

                    if (nClassNum < MAX_CLASS_NUM) {
                        mIvNumIncrease.setEnabled(true);
                    } else {
                        mIvNumIncrease.setEnabled(false);
                    }
                } else {
                    mTvBtnConfirm.setEnabled(false);
                    mIvNumDecrease.setEnabled(false);
                }
            }
        };
    }

    @Override
    public void setupUiEvents() {
        // Text watchers are added rather than replaced, so this must run once per view setup to
        // avoid duplicate callbacks.
        View.OnClickListener listener = buildListener();
        mTvBtnCancel.setOnClickListener(listener);
        mTvBtnConfirm.setOnClickListener(listener);

        mTvBtnTeachingCourseDropDown.setOnClickListener(listener);
        mTvBtnTeachingClassDropDown.setOnClickListener(listener);

        mIvTimeIncrease.setOnClickListener(listener);
        mIvTimeDecrease.setOnClickListener(listener);
        mEtInputLessonDuration.addTextChangedListener(buildInputLessonDurationWatcher());

        mIvNumIncrease.setOnClickListener(listener);
        mIvNumDecrease.setOnClickListener(listener);
        mEtInputClassNum.addTextChangedListener(buildInputClassNumWatcher());
    }

    /**
     * Only the duration is checked here, and a value below 1 ends the click silently. The server
     * address is then probed before anything is sent.
     */
    private void dealClickConfirm() {
        final int duration = getLessonDurationMinutes();
        if (duration < sMinLessonDuration) {
            return;
        }

        // Reads the current server address from the manager and probes it as a bare host.
        String ip = OnLineClassroomManager.getInstance().getIpAddr();
        if (ip.contains("http")){
            String []arr = ip.split("//");
                ip = arr[1];
            LogUtils.v("ccc arr:" + Arrays.toString(arr));
        }
        LogUtils.v("ccc 探测Ip连接:" + ip);
        // 先探测服务器是否可达，可达时才发起创建请求
        NetworkReachable.isHostReachable(ip, new NetworkReachable.Callback() {
            @Override
            public void onInvalidAddress() {
                LogUtils.v("ccc 探测Ip");
                // Each of the four probe failures shows the same network-failure message and
                // leaves the input form unchanged.
                CustomApplication.getInstance().sendMessage(3,mResource.getString(R.string.network_connect_failed));
            }

            @Override
            public void onDnsFailure() {
                LogUtils.v("ccc 探测Ip");
                CustomApplication.getInstance().sendMessage(3,mResource.getString(R.string.network_connect_failed));
            }

            @Override
            public void onIpUnReachable() {
                LogUtils.v("ccc 探测Ip");
                CustomApplication.getInstance().sendMessage(3,mResource.getString(R.string.network_connect_failed));
            }

            @Override
            public void onPortUnReachable() {
                LogUtils.v("ccc 探测Ip");
                CustomApplication.getInstance().sendMessage(3,mResource.getString(R.string.network_connect_failed));
            }

            @Override
            public void onCongratulations() {
                // Work is moved to the UI thread because it touches views.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The request is sent first, then the input panel is hidden and the
                        // loading view is shown. The loading view takes its size from the input
                        // panel.
                        requestCreateOLCRLesson();
                        showOLCRCreateLessonInputParameterView(false);
                        showOLCRCreateLessonLoadingView();
                    }
                });
            }
        });
    }

    @Override
    public void setupStrings() {
        // These strings must be loaded before preProcessArguments, because the "Nothing" label and
        // the class-name format are read while the lists are built.
        mOther = mActivity.getString(R.string.other);
        mNothing = mActivity.getString(R.string.nothing);
        mFormatStrWhichClass = mActivity.getString(R.string.which_class);
    }

    @Override
    public void onServiceDisconnecting() {

    }

    /**
     * 处理创建班课的响应：成功则关闭对话框，失败则显示错误结果。
     */
    private void dealOLCRCreateCourseResponse(final OnlineClassroomModuleDefines.tagOLCRCreateCourseResponse resp) {
        Log.d(TAG, "dealOLCRCreateCourseResponse: ,resp:" + resp);

        if (resp.errCode == 0) {
            // Both branches hide the loading view first. On success the input panel is made
            // visible again before the dialog closes, ready for the next showing.
            hideOLCRCreateLessonLoadingView();
            showOLCRCreateLessonInputParameterView(true);

            closeView();
        } else {
            hideOLCRCreateLessonLoadingView();
            // On failure the dialog stays open and shows the error result view. Its close callback
            // restores the input panel and closes the dialog.
            showOLCRCreateLessonResultView(true, true, resp.errorCode, "");
        }
    }

    private void requestTeachingClassList() {

    }

    private void requestTeachingCourseList() {

    }
}
