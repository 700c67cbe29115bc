/*
 * show requests the full class list from the controller, and the reply handler fills the grid with
 * one item per class. The item whose index equals the join-course data's
 * olcrClassCheckedGroupIndex is marked checked. Tapping a class stores it and its position in that
 * data, creating the data if mObject holds none, then dismisses and shows JoinCourse. Cancel and
 * the back key return to JoinCourse without a new choice.
 */
package belrenor.ux.form.home.olcr;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.OnMultiClickListener;

/**
 * 选择听课班级：列出全部班级（按年级分组），选中后带着加入课堂的输入回到 JoinCourse。
 */
public class FrmDlgOLCRSelectAllClasses extends FrmDlgOLCR {

    private StickyGridHeadersGridView mGvAllClasses;
    private TextView mTvCancel;
    // Set in setupViewGroup, which the base constructor runs before field initializers would.
    private List<OLCRSelectAllClassItemAdapter.OLCRSelectAllClassItemInfo> mItems;
    private OLCRSelectAllClassItemAdapter mAdapter;

    public FrmDlgOLCRSelectAllClasses(Activity activity, FrmHomeOLCRController controller) {
        super(activity, controller);
        mDialog.setContentView(getViewGroup());
        // A cancel from outside the buttons also returns to JoinCourse, with whatever data mObject
        // holds.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                backToJoinCourse();
            }
        });
    }

    @Override
    public void show() {
        // The request is sent before showing; the grid fills later, when
        // sendOLCRGetAllClassesResponse arrives.
        mFrmHomeOLCRController.slotOLCRGetAllClasses(new OnlineClassroomModuleDefines.tagOLCRGetAllClasses(), null);
        super.show();
    }

    @Override
    public void sendOLCRGetAllClassesResponse(OnlineClassroomModuleDefines.tagOLCRGetAllClassesResponse response, String text) {
        // The base handling runs for every reply, including the failed ones this method drops
        // below.
        super.sendOLCRGetAllClassesResponse(response, text);
        // A failed reply or any missing part leaves the grid as it was.
        if (response == null || response.errCode != OnlineClassroomModuleDefines.REMOTE_RESULT_SUCCESS || response.data == null || response.data.allClasses == null) {
            return;
        }
        // With checked = 2, the third class is marked, since items.size() is 2 when it is added;
        // -1 marks none.
        int checked = getJoinCourseData() != null ? getJoinCourseData().olcrClassCheckedGroupIndex : -1;
        final List<OLCRSelectAllClassItemAdapter.OLCRSelectAllClassItemInfo> items = new ArrayList<>();
        for (OnlineClassroomModuleDefines.OLCRGetCurrentClassesData data : response.data.allClasses) {
            OLCRSelectAllClassItemAdapter.OLCRSelectAllClassItemInfo info = new OLCRSelectAllClassItemAdapter.OLCRSelectAllClassItemInfo();
            info.allClassData = data;
            info.isChecked = items.size() == checked;
            items.add(info);
        }
        // The grid's list is changed on the UI thread only.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mItems.clear();
                mItems.addAll(items);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private FrmDlgOLCRJoinCourse.OLCRJoinCourseData getJoinCourseData() {
        // Null when mObject holds anything else.
        return mObject instanceof FrmDlgOLCRJoinCourse.OLCRJoinCourseData ? (FrmDlgOLCRJoinCourse.OLCRJoinCourseData) mObject : null;
    }

    /**
     * 回到加入课堂界面，并带回输入与选中的班级。
     */
    private void backToJoinCourse() {
        FrmDlgOLCRJoinCourse.OLCRJoinCourseData data = getJoinCourseData();
        if (data == null) {
            // A fresh object with index -1 when none was passed, so showView always gets data.
            data = new FrmDlgOLCRJoinCourse.OLCRJoinCourseData();
            data.olcrClassCheckedGroupIndex = -1;
        }
        showView(FrmHomeOLCRLayout.ViewType.JoinCourse, data);
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_dlg_olcr_select_all_class, null);
        mGvAllClasses = (StickyGridHeadersGridView) mView.findViewById(R.id.gv_all_classes);
        mTvCancel = (TextView) mView.findViewById(R.id.textView_cancle);
        // mItems is the adapter's own list; the reply handler refills it in place.
        mItems = new ArrayList<>();
        mAdapter = new OLCRSelectAllClassItemAdapter(mActivity, mItems);
        mGvAllClasses.setAdapter(mAdapter);
    }

    @Override
    public void setupUiHandlers() {
    }

    @Override
    public void setupUiEvents() {
        mGvAllClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FrmDlgOLCRJoinCourse.OLCRJoinCourseData data = getJoinCourseData();
                if (data == null) {
                    data = new FrmDlgOLCRJoinCourse.OLCRJoinCourseData();
                    // Stored in mObject so backToJoinCourse, which reads mObject, passes this
                    // choice on.
                    mObject = data;
                }
                data.classData = mItems.get(position).allClassData;
                data.olcrClassCheckedGroupIndex = position;
                // dismiss does not call the OnCancelListener, so backToJoinCourse runs only once
                // here.
                mDialog.dismiss();
                backToJoinCourse();
            }
        });
        mTvCancel.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                mDialog.dismiss();
                backToJoinCourse();
            }
        });
    }
}
