/*
 * Shows the teacher a grid of student answers to one question and lets the teacher cast chosen
 * answers to the big screen. For question type 9 each cell shows the first answer text; for other
 * types each cell shows a write-board thumbnail taken from a bitmap map shared with
 * FrmHDKTWriteBoardManagement. showQuestion stores the question and its status.
 * showLessonQuestionData or showOlcrLessonQuestionData fill mAllStudentList, and the OLCR variant
 * also fills a per-class map. onTabChanged then passes one list to handleQuestionAnswerRecords,
 * which fills mShowStudentList for the adapter and starts a Timer that asks for thumbnails every
 * five seconds. UpdateUI sets button visibility from mStatus, the question type and selection
 * mode, and thumbnail size and orientation are kept in step with the server through write-set
 * messages.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.db.dao.hdkt.AnswerRecords;
import belrenor.db.dao.hdkt.Question;
import belrenor.db.dao.hdkt.StudentAnswers;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.nt.NetworkService;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.ux.DataListAdapter;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.zxyb.WriteBoardDataListener;
import belrenor.ux.zxyb.ZXYBClassConfigView;
import belrenor.ux.zxyb.ZXYBCopyCanvas;

public class FrmHDKTQuestionWriteLayout extends FrmHDKTOlcrBaseClassLayout
{
    /**
     * 594 by 420 gives a ratio of about 1.414, which initListViewItem uses as the scale factor for
     * rotated vertical thumbnails so that they fill a portrait cell.
     */
    public static final int THUMBNAIL_WIDTH = 594;
    public static final int THUMBNAIL_HEIGHT = 420;

    /**
     * Thumbnail size codes run from 1 to 3, but the config popup works with 0-based indexes, so
     * clickThumbnailButton subtracts 1 when it passes the current size and adds 1 to the tag that
     * comes back.
     */
    private static final int CONFIGURE_THUMBNAIL_SMALL = 1;
    private static final int CONFIGURE_THUMBNAIL_MIDLLE = 2;
    private static final int CONFIGURE_THUMBNAIL_LARGE = 3;
    /**
     * Only CONFIGURE_ORIENTATION_HORIZONTAL is tested by value elsewhere in this class;
     * updateGridView, initListViewItem and showDetailDialog treat every other orientation code
     * with the vertical formulas.
     */
    private static final int CONFIGURE_ORIENTATION_HORIZONTAL = 1;  //横
    private static final int CONFIGURE_ORIENTATION_VERTICAL = 2;    //竖
    private static final int CONFIGURE_ORIENTATION_HORIZONTAL_180 = 3;
    private static final int CONFIGURE_ORIENTATION_VERTICAL_90 = 4;
    /**
     * Read from Common.getCurrentMaxWindows() each time setupViewGroup runs. It caps how many
     * account ids mSelectedMap may hold and is shown as the denominator of the selection counter.
     */
    private int MAX_SELECT_NUM;
    /**
     * 0 means the question is running, so Stop and Cancel are shown; 1 means it has been stopped,
     * so Finish is shown. It is set by showQuestion and by an operation notify with flag 1.
     */
    private int mStatus = 0;

    protected GridView mGvStudent;
    /**
     * mAllStudentList holds every answer of the latest answer record. mShowStudentList is the
     * subset the grid binds to, and it is wrapped as a synchronized list because the Timer thread
     * iterates it while the UI thread clears and refills it.
     */
    protected ArrayList<StudentAnswers> mAllStudentList;
    protected List<StudentAnswers> mShowStudentList;
    private DataListAdapter<StudentAnswers> mAdapter;

    private Timer mTimer = null;

    /**
     * When mbSelect is true, clicks toggle membership in mSelectedMap instead of opening details.
     * The map's values are always empty strings and only its keys, account ids, matter.
     * LinkedHashMap keeps click order, and that order becomes the order of ids cast by
     * clickOnscreenButton.
     */
    private boolean mbSelect = false;
    private Map<String, String> mSelectedMap;

    protected TextView mTvBtThumbnail;
    protected TextView mTvBtOrientation;
    private ZXYBClassConfigView mConfigView;
    private int mThunbnailSize;//1小图 2,中图 3 大图
    private int mOrientation;//1横向 2竖向
    private Question mQuestion;
    /**
     * Keyed by FrmHDKTWriteBoardManagement.getClassIdUuid(deviceId, classId), so bitmaps stored by
     * the manager appear here without any copying.
     */
    private Map<String, Bitmap> mBitmapMap;
    /**
     * mListener is the canvas inside the open detail dialog. mShowDetailAccountId is the student
     * it shows; write-board responses and notifies for any other account are dropped before they
     * reach the canvas.
     */
    private WriteBoardDataListener mListener;
    private String mShowDetailAccountId;
    /**
     * While true, the timer uses its incremental modes. When it is false, the next tick requests
     * every shown student and sets it back to true.
     */
    private boolean mbGetThumbnail = true;

    /**
     * Account id to the last seen first answer item. The timer compares each student's current
     * first item with this value and requests a thumbnail only when they differ.
     */
    protected HashMap<String, String> mWBCountMap;


    private Dialog mDetailDialog;
    private int mQuestionType = 0;
    /**
     * Both are computed by updateGridView. mItemContentHeight becomes the height of every cell's
     * result box when initListViewItem binds a row.
     */
    private int mContentWidth;
    private int mItemContentHeight;
    private DialogConfirmNotice mDialogConfirmNotice, mCancelConfirmNoticeDialog;

    /**
     * These are volatile because the scroll listener writes them on the UI thread and the Timer
     * thread reads them. mGvLastVisible starts at -1, so the timer's visible-range loop runs zero
     * times until the first onScroll call.
     */
    private volatile int mGvScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private volatile int mGvFirstVisible = 0;
    private volatile int mGvLastVisible = -1;

    //key:classId  value:该班级的学生答题列表
    private Map<String, List<StudentAnswers>> mMapStudentListByClassId;

    /**
     * question_type is cast to int, so it must be an Integer or the cast throws. Types 8 and 9 are
     * the values this class checks. The selection map, config popup and count map are made here
     * because later setup methods use them.
     */
    public FrmHDKTQuestionWriteLayout(Activity activity, Object question_type)
    {
        mQuestionType = (int) question_type;
        mSelectedMap = new LinkedHashMap<>();
        mConfigView = new ZXYBClassConfigView(activity);
        mWBCountMap = new HashMap<>();
    }

    @Override
    public void setupViewGroup()
    {
        // Read before super.setupViewGroup() so the selection cap is fixed before any base setup
        // code runs.
        MAX_SELECT_NUM = Common.getCurrentMaxWindows();
        super.setupViewGroup();

        mTvBtThumbnail = (TextView) mView.findViewById(R.id.tv_thumbnail);
        mTvBtOrientation = (TextView) mView.findViewById(R.id.tv_orientation);
        // The base class inflates mVClassContent from getClassContentId(), which is a grid layout,
        // so the cast holds; the rest of this class uses mGvStudent without a null check.
        if(mVClassContent != null)
        {
            mGvStudent = (GridView) mVClassContent;
        }

        // A slave device hides the bottom control bar and shows a back button instead. The redo
        // button is hidden in every case.
        ViewUtils.hideView(isSlave(), mRlBottom);
        showBack(isSlave());
        ViewUtils.hideView(true, mTvBtRedo);
    }

    @Override
    public void setupStrings()
    {

    }

    @Override
    public void setupUiHandlers()
    {
        super.setupUiHandlers();

        // The title is chosen only for types 8 and 9; any other type keeps whatever title the base
        // class set.
        if (mQuestionType == 8)
        {
            setTitle(R.string.writing_problem);
        }
        else if (mQuestionType == 9)
        {
            setTitle(R.string.short_answer);
        }

        // These base-class controls have no use on this screen, so they are hidden once here;
        // UpdateUI later shows the on-screen button again only in selection mode.
        mTvBtJoinCourse.setVisibility(View.GONE);
        mTvBtOnScreen.setVisibility(View.GONE);
        mTvRegisterDetail.setVisibility(View.GONE);
        mTvBtScreenShowResult.setVisibility(View.GONE);
        mTvBtSignin.setVisibility(View.GONE);

        mTvBtThumbnail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickThumbnailButton();
            }
        });

        mTvBtOrientation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickOrientationButton();
            }
        });

        // Each button's click handler marks that button selected while the popup is open, so both
        // are cleared here however the popup closes.
        mConfigView.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                mTvBtOrientation.setSelected(false);
                mTvBtThumbnail.setSelected(false);
            }
        });
    }

    @Override
    public void setupUiEvents()
    {
        super.setupUiEvents();

        // Both lists are created here, before the adapter, because the adapter receives
        // mShowStudentList itself and later changes to it show up through notifyDataSetChanged.
        mShowStudentList = Collections.synchronizedList(new ArrayList<StudentAnswers>());
        mAllStudentList = new ArrayList<>();

        mBitmapMap = FrmHDKTWriteBoardManagement.getWriteBoardManagement().getBitmapMap();
        mThunbnailSize = CONFIGURE_THUMBNAIL_SMALL;
        mOrientation = CONFIGURE_ORIENTATION_HORIZONTAL;

        mAdapter = new DataListAdapter<>(mActivity, new StudentListAdapterInterface(this), mShowStudentList);
        // UpdateUI with refreshSize true runs before setAdapter, so the column count, margins and
        // cell height are set before the first rows are bound.
        UpdateUI(mAdapter, true);

        mGvStudent.setVerticalSpacing(mActivity.getResources().getDimensionPixelSize(R.dimen.dp40));
        mGvStudent.setAdapter(mAdapter);

        mGvStudent.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Log.d("hdkt", "FrmHDKTQuestionWriteLayout   mGvStudent  onItemClick  size:" + mSelectedMap.size());

                // In selection mode a tap toggles the student in mSelectedMap. It adds only while
                // fewer than MAX_SELECT_NUM ids are held and otherwise shows the limit dialog.
                // Outside selection mode the tap opens the detail dialog.
                if (mbSelect)
                {
                    StudentAnswers sa = mShowStudentList.get(position);
                    if (null == sa)
                    {
                        return;
                    }

                    String str = mSelectedMap.get(sa.studentAccountId);
                    if(str != null)
                    {
                        mSelectedMap.remove(sa.studentAccountId);
                    }
                    else
                    {
                        if (mSelectedMap.size() >= MAX_SELECT_NUM)
                        {
                            showMaxSelectDialog();
                        }
                        else
                        {
                            mSelectedMap.put(sa.studentAccountId, "");
                        }
                    }
                    UpdateUI(mAdapter, false);
                }
                else
                {
                    StudentAnswers sa = mShowStudentList.get(position);
                    showDetailDialog(sa);
                }
            }
        });


        // The scroll listener records state and visible range for the thumbnail timer. For
        // example, firstVisibleItem 4 with 8 visible items gives a last index of 4 + 8 - 1 = 11.
        mGvStudent.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                mGvScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                mGvFirstVisible = firstVisibleItem;
                mGvLastVisible = firstVisibleItem + visibleItemCount - 1;
            }
        });

        // A slave device gets no long-click listener, so a long press never enters selection mode
        // there.
        if (isSlave())
        {
            return;
        }

        // A long press switches on selection mode and toggles the pressed student under the same
        // cap rule as a tap. Returning true consumes the event, so Android does not also deliver
        // an item click for the same press.
        mGvStudent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (isSlave())
                {
                    return false;
                }

                mbSelect = true;
                String str = mSelectedMap.get(mShowStudentList.get(position).studentAccountId);
                if (str != null)
                {
                    mSelectedMap.remove(mShowStudentList.get(position).studentAccountId);
                }
                else
                {
                    if (mSelectedMap.size() >= MAX_SELECT_NUM)
                    {
                        showMaxSelectDialog();
                    }
                    else
                    {
                        mSelectedMap.put(mShowStudentList.get(position).studentAccountId, "");
                    }
                }
                Log.d("hdkt", "FrmHDKTQuestionWriteLayout   mGvStudent  onItemLongClick  size:" + mSelectedMap.size());
                UpdateUI(mAdapter, false);
                return true;
            }
        });
    }

    /**
     * Refilters the grid when the class tab changes. If no answers are loaded yet it leaves the
     * shown list as it is; otherwise a specific class shows its own list and the all-class item or
     * null shows every answer.
     */
    @Override
    protected void onTabChanged(ClassItem curClassItem, int pos)
    {
        super.onTabChanged(curClassItem, pos);

        if(CollectionUtils.isEmpty(mAllStudentList))
        {
            return;
        }

        if(curClassItem != null && !curClassItem.isAllClass())
        {
            List<StudentAnswers> list = getClassStudentAnswerByClassId(curClassItem.classId);

            LogUtils.v("ccc classId: " + curClassItem.classId + " list:" + list + " " + mFrmHDKTUIController.getClassNumber());

            handleQuestionAnswerRecords(list);
        }
        else
        {
            handleQuestionAnswerRecords(mAllStudentList);
        }
    }



    /**
     * In an OLCR class a slave device keeps its own tab selection instead of following the synced
     * one.
     */
    @Override
    protected boolean useSyncTabSelected()
    {
        if(isOLCRClass() && isSlave())
        {
            LogUtils.v("ccc 从机不同步");
            return false;
        }
        return super.useSyncTabSelected();
    }

    /**
     * Outside OLCR classes, or before the per-class map exists, every student is returned.
     * Otherwise the result may be null for a class with no answers, and
     * handleQuestionAnswerRecords treats that as an empty grid.
     */
    private List<StudentAnswers> getClassStudentAnswerByClassId(String currClassId)
    {
        if(!isOLCRClass())
        {
            return mAllStudentList;
        }
        if(mMapStudentListByClassId == null)
        {
            return mAllStudentList;
        }
        return mMapStudentListByClassId.get(currClassId);
    }

    /**
     * Outside OLCR classes every class id counts as current. Inside them, only the id of the tab
     * held in mClassItem does.
     */
    private boolean isCurrClassTab(String currClassId)
    {
        if(!isOLCRClass())
        {
            return true;
        }

        return mClassItem != null && StringUtils.equals(mClassItem.classId, currClassId);
    }

    /**
     * Any earlier limit dialog is dismissed first, so at most one is open. The notice text fills
     * in MAX_SELECT_NUM.
     */
    private void showMaxSelectDialog()
    {
        if(mDialogConfirmNotice != null)
        {
            mDialogConfirmNotice.dismiss();
        }

        Activity activity = getActivity();
        mDialogConfirmNotice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
        mDialogConfirmNotice.show();
        mDialogConfirmNotice.setCustomTitle(activity.getString(R.string.reminder));
        mDialogConfirmNotice.setCustomNotice(activity.getString(R.string.hdkt_max_show_num, MAX_SELECT_NUM));
        mDialogConfirmNotice.setCustomConfirm(activity.getString(R.string.known));
        mDialogConfirmNotice.setButtonStatus(false, true);
        mDialogConfirmNotice.setDialogCallback(new DialogConfirmNotice.DialogCallback()
        {
            @Override
            public void onConfirm()
            {
            }
        });
    }

    /**
     * 大屏
     */
    @Override
    protected void clickOnscreenButton()
    {
        // The selected ids are copied in selection order and cast. Selection mode then ends
        // whether or not anything was selected, and the normal button set is restored before
        // UpdateUI redraws the cells.
        if(mSelectedMap.size() > 0)
        {
            ArrayList<String> uuids = new ArrayList<>();

            for(String entry : mSelectedMap.keySet())
            {
                uuids.add(entry);
            }
            onSomeScreen(uuids);
        }
        mbSelect = false;
        mSelectedMap.clear();

        mTvBtBigScreen.setVisibility(View.VISIBLE);
        mTvBtOnScreen.setVisibility(View.GONE);//大屏

        mTvBtOrientation.setVisibility(View.VISIBLE);
        mTvBtThumbnail.setVisibility(View.VISIBLE);
        mTvBtStop.setVisibility(View.VISIBLE);

        // For type 9 the counter shows submitted answers against the class size; for other types
        // the selection counter text is set but stays hidden.
        if (mQuestionType == 9)
        {
            mTvCommitDetail.setVisibility(View.VISIBLE);
            mTvCommitDetail.setText(mView.getResources().getString(R.string.commit_number, mShowStudentList.size(), getClassStudentCount()));
        }
        else
        {
            mTvCommitDetail.setVisibility(View.GONE);//提交详情
            mTvCommitDetail.setText(mView.getResources().getString(R.string.selset_number, mSelectedMap.size(), MAX_SELECT_NUM));
        }

        UpdateUI(mAdapter, false);
    }

    /**
     * Gives the class size used for the type 9 counter and progress bar. Without a current tab,
     * without the per-class map, or when the tab's class has no list, it falls back to the size of
     * every answer. For example, a tab whose class has 12 students gives 12.
     */
    private int getClassStudentCount()
    {
        if(mClassItem == null)
        {
            return mAllStudentList.size();
        }

        if(mMapStudentListByClassId == null)
        {
            return mAllStudentList.size();
        }

        List<StudentAnswers> classStudentList = mMapStudentListByClassId.get(mClassItem.classId);

        if(classStudentList == null)
        {
            return mAllStudentList.size();
        }

        return classStudentList.size();
    }
    /**
     * 缩略图大小
     */
    protected void clickThumbnailButton()
    {
        if (mConfigView.isShowing())
        {
            mConfigView.dismiss();
        }
        mTvBtThumbnail.setSelected(true);
        mConfigView.show(CONFIGURE_THUMBNAIL_SMALL - 1, mThunbnailSize - 1, mTvBtThumbnail, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TextView tv = (TextView) v;
                int id = (int) tv.getTag();
                mThunbnailSize = id + 1;
                mConfigView.dismiss();

                // Both size and orientation are sent so the server stores the full setting. The
                // response overwrites both local values but does not re-lay out the grid;
                // sendQuestionWriteSetNotify and loadData do that with UpdateUI(adapter, true).
                HDKTModuleDefines.tagHDKTQuestionWriteSet writeSet = new HDKTModuleDefines.tagHDKTQuestionWriteSet();
                writeSet.data = new HDKTModuleDefines.HDKTQuestionWriteData();
                writeSet.data.interactiveLessonId = mQuestion.interactiveLessonId;
                writeSet.data.interactiveQuestionId = mQuestion.lessonQuestionId;
                writeSet.data.orientation = mOrientation;
                writeSet.data.thumbnailSize = mThunbnailSize;

                FrmHomeHDKTController.sendMessage(writeSet, new KTMessage.UICallback()
                {
                    @Override
                    public void onEvent(Object msg)
                    {
                        LogUtils.v("ccc obj:" + msg);
                        if (msg != null)
                        {
                            HDKTModuleDefines.tagHDKTQuestionWriteSetResponse resp = (HDKTModuleDefines.tagHDKTQuestionWriteSetResponse) msg;
                            if (resp.data != null)
                            {
                                mThunbnailSize = resp.data.thumbnailSize;
                                mOrientation = resp.data.orientation;
                            }
                            else
                            {
                                Log.e("hdkt", "FrmHDKTQuestionWriteLayout clickThumbnailButton  tagHDKTQuestionWriteSetResponse data null");
                            }
                        }
                        else
                        {
                            Log.e("hdkt", "FrmHDKTQuestionWriteLayout clickThumbnailButton  tagHDKTQuestionWriteSetResponse  null");
                        }
                    }
                });
            }
        });
    }

    /**
     * 横竖屏缩略图
     */
    protected void clickOrientationButton()
    {
        if (mConfigView.isShowing())
        {
            mConfigView.dismiss();
        }
        mTvBtOrientation.setSelected(true);
        mConfigView.show(CONFIGURE_ORIENTATION_HORIZONTAL_180 - 2, 2 - mOrientation, mTvBtOrientation, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TextView tv = (TextView) v;
                int id = (int) tv.getTag();
                mOrientation = 2 - id;
                mConfigView.dismiss();

                HDKTModuleDefines.tagHDKTQuestionWriteSet writeSet = new HDKTModuleDefines.tagHDKTQuestionWriteSet();
                writeSet.data = new HDKTModuleDefines.HDKTQuestionWriteData();
                writeSet.data.interactiveLessonId = mQuestion.interactiveLessonId;
                writeSet.data.interactiveQuestionId = mQuestion.lessonQuestionId;
                writeSet.data.orientation = mOrientation;
                writeSet.data.thumbnailSize = mThunbnailSize;
                FrmHomeHDKTController.sendMessage(writeSet, new KTMessage.UICallback()
                {
                    @Override
                    public void onEvent(Object msg)
                    {
                        LogUtils.v("ccc obj:" + msg);
                        if (msg != null)
                        {
                            HDKTModuleDefines.tagHDKTQuestionWriteSetResponse resp = (HDKTModuleDefines.tagHDKTQuestionWriteSetResponse) msg;
                            if (resp.data != null)
                            {
                                mThunbnailSize = resp.data.thumbnailSize;
                                mOrientation = resp.data.orientation;
                            }
                            else
                            {
                                Log.e("hdkt", "FrmHDKTQuestionWriteLayout clickThumbnailButton  tagHDKTQuestionWriteSetResponse data null");
                            }
                        }
                        else
                        {
                            Log.e("hdkt", "FrmHDKTQuestionWriteLayout clickThumbnailButton  tagHDKTQuestionWriteSetResponse  null");
                        }
                    }
                });
            }
        });
    }


    /**
     * Operation codes used by this screen are 1 to stop, 2 to cancel and 3 to finish.
     * sendQuestionOperationNotify reacts to the same three flags.
     */
    @Override
    protected void clickStopButton()
    {
        mFrmHDKTUIController.requestQuestionOperation(1);
    }

    /**
     * In selection mode Cancel only leaves selection mode and restores the normal buttons.
     * Otherwise it asks for confirmation; on confirm the layout is dismissed first and the cancel
     * operation (2) is then requested.
     */
    @Override
    protected void clickCancelButton()
    {
        Log.d("hdkt", "FrmHDKTQuestionWriteLayout  clickCancelButton  ");
        if (mbSelect)
        {
            mbSelect = false;
            mSelectedMap.clear();

            mTvBtBigScreen.setVisibility(View.VISIBLE);
            mTvBtOnScreen.setVisibility(View.GONE);//大屏

            mTvBtOrientation.setVisibility(View.VISIBLE);
            mTvBtThumbnail.setVisibility(View.VISIBLE);
            mTvBtStop.setVisibility(View.VISIBLE);
            if (mQuestionType == 9)
            {
                mTvCommitDetail.setVisibility(View.VISIBLE);
                mTvCommitDetail.setText(mView.getResources().getString(R.string.commit_number, mShowStudentList.size(), getClassStudentCount()));
            }
            else
            {
                mTvCommitDetail.setVisibility(View.GONE);//提交详情
                mTvCommitDetail.setText(mView.getResources().getString(R.string.selset_number, mSelectedMap.size(), MAX_SELECT_NUM));
            }
            UpdateUI(mAdapter, false);
        }
        else
        {
            mCancelConfirmNoticeDialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback()
            {
                @Override
                public void onConfirm()
                {
                    dismiss();
                    mFrmHDKTUIController.requestQuestionOperation(2);
                }
            });

            mCancelConfirmNoticeDialog.show();
            mCancelConfirmNoticeDialog.setCustomTitle(mActivity.getString(R.string.is_cancel_question));
            mCancelConfirmNoticeDialog.setCustomNotice(mActivity.getString(R.string.cancel_question_notice));

        }

    }

    @Override
    protected void clickFinishButton()
    {
        mFrmHDKTUIController.requestQuestionOperation(3);
    }


    /**
     * The receivers are named by string, so renaming slotUpdateUI or slotUpdateThumb, or making
     * them non-public, must be matched here. onServiceDisconnecting undoes both connections.
     */
    @Override
    public void onServiceConnected(Service srv)
    {
        mRefService = (NetworkService) srv;

        FrmHDKTWriteBoardManagement.mSigUpdateUI.connect(this, "slotUpdateUI");

        FrmHDKTWriteBoardManagement.mSigUpdateThumbnail.connect(this, "slotUpdateThumb");
    }

    @Override
    public void onServiceDisconnecting()
    {
        FrmHDKTWriteBoardManagement.mSigUpdateUI.disconnectReceiver(this);
        FrmHDKTWriteBoardManagement.mSigUpdateThumbnail.disconnectReceiver(this);
    }

    /**
     * Updates one student's thumbnail in place instead of rebinding the grid. Work is posted to
     * the UI thread because the signal may arrive on another thread. Visible child i shows list
     * index firstVisiblePosition + i. A cell matches on equal classId and a device id equal to
     * uuid ignoring case.
     */
    public void slotUpdateThumb(final String uuid, final String classId)
    {
        if (mActivity == null)
        {
            return;
        }
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mAdapter != null)
                {
                    StudentAnswers sa;
                    int firstIndex = mGvStudent.getFirstVisiblePosition();
                    int lastIndex = mGvStudent.getLastVisiblePosition();
                    LogUtils.d("kt-slotUpdateThumb firstIndex:" +firstIndex + " lastIndex:" + lastIndex + " childCount:" +
                            mGvStudent.getChildCount());
                    for (int i = 0; i < mGvStudent.getChildCount(); i++)
                    {
                        sa = mShowStudentList.get(i + firstIndex);
                        if (sa != null 
                                && StringUtils.equals(classId, sa.classId)
                                && sa.deviceId != null 
                                && sa.deviceId.equalsIgnoreCase(uuid))
                        {
                            View view = mGvStudent.getChildAt(i);
                            if (view != null)
                            {
                                DataListAdapter.ViewHolder holder = (DataListAdapter.ViewHolder) view.getTag();
                                if (holder != null)
                                {
                                    Bitmap bitmap = mBitmapMap.get(FrmHDKTWriteBoardManagement.getClassIdUuid(uuid, classId));
                                    if (bitmap != null)
                                    {
                                        // Only the ImageView is updated, so the adapter is not
                                        // notified and other cells are not rebound.
                                        holder.ivs[0].setImageBitmap(bitmap);
                                    }
                                    else
                                    {
                                        // When a matching cell has no bitmap in the shared map,
                                        // the whole run stops here and later children are not
                                        // checked.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Called through the signal, possibly off the UI thread, so the refresh is posted to mView.
     * Sizes are not recomputed here.
     */
    public void slotUpdateUI()
    {
        if (mAdapter == null)
        {
            Log.e("hdkt", "FrmHDKTQuestionWriteLayout  slotUpdateUI mAdapter null return");
            return;
        }
        mView.post(new Runnable()
        {
            @Override
            public void run()
            {
                UpdateUI(mAdapter, false);
            }
        });
    }

    /**
     * Sets the column count, side margins, horizontal spacing and cell height from the question
     * type, thumbnail size and orientation, using the screen width from Common.s_Metric.
     */
    private void updateGridView()
    {
        mContentWidth = Common.s_Metric.widthPixels;
        int horizontalSpace = mActivity.getResources().getDimensionPixelSize(R.dimen.dp30);
        int mColumns = 4;
        int marginSide, itemwidth;
        // Type 9 always uses 4 columns. The row width is rounded down to a multiple of 4 and the
        // height is a third of that whole row width. For example, at 1 px per dp on a 1920 px
        // screen: 1920 - 140 - 90 = 1690, rounded to 1688, giving a height of 562.
        if (mQuestionType == 9)
        {
            //快速回答大小不可变
            mItemContentHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.dp210);
            marginSide = mActivity.getResources().getDimensionPixelSize(R.dimen.dp70);
            itemwidth = (mContentWidth - marginSide * 2 - (mColumns - 1) * horizontalSpace);

            itemwidth = itemwidth / 4;
            itemwidth = itemwidth * 4;
            mItemContentHeight = itemwidth / 3;
        }
        else
        {
            // Small: 3 columns with a dp24 margin when horizontal, otherwise 4 with dp70. Middle:
            // dp30 margin with 2 columns when horizontal, otherwise 3. Large: 1 column with dp148
            // margin and dp10 spacing when horizontal, otherwise 2 columns with dp64.
            if (mThunbnailSize == CONFIGURE_THUMBNAIL_SMALL)
            {
                //小图
                if (mOrientation != CONFIGURE_ORIENTATION_HORIZONTAL)
                {
                    marginSide = mActivity.getResources().getDimensionPixelSize(R.dimen.dp70);
                    mColumns = 4;
                }
                else
                {
                    //横向
                    marginSide = mActivity.getResources().getDimensionPixelSize(R.dimen.dp24);
                    mColumns = 3;
                }
            }
            else if (mThunbnailSize == CONFIGURE_THUMBNAIL_MIDLLE)
            {
                //中图
                marginSide = mActivity.getResources().getDimensionPixelSize(R.dimen.dp30);
                if (mOrientation != CONFIGURE_ORIENTATION_HORIZONTAL)
                {
                    mColumns = 3;
                }
                else
                {
                    mColumns = 2;
                }
            }
            else
            {
                //大图
                if (mOrientation == CONFIGURE_ORIENTATION_HORIZONTAL)
                {
                    //横向
                    marginSide = mActivity.getResources().getDimensionPixelSize(R.dimen.dp148);
                    horizontalSpace = mActivity.getResources().getDimensionPixelSize(R.dimen.dp10);
                    mColumns = 1;
                }
                else
                {
                    mColumns = 2;
                    marginSide = mActivity.getResources().getDimensionPixelSize(R.dimen.dp64);
                }
            }

            // Per-cell width is (screen - 2 margins - gaps) / columns minus dp8, with height at
            // 148:210 when horizontal or 210:148 otherwise. For example, at 1 px per dp, small
            // horizontal on 1920 px gives (1920 - 48 - 60) / 3 = 604, then 596, then a height of
            // 420.
            int mTempColumn = (mColumns - 1) * horizontalSpace;
            itemwidth = (mContentWidth - marginSide * 2 - mTempColumn) / mColumns;

            itemwidth = itemwidth - mActivity.getResources().getDimensionPixelSize(R.dimen.dp8);

            if (mOrientation == CONFIGURE_ORIENTATION_HORIZONTAL)
            {
                //横向 宽高比 210:148
                mItemContentHeight = (int) (itemwidth * 148 / 210.0F);
            }
            else
            {
                mItemContentHeight = (int) (itemwidth * 210 / 148.0F);
            }

            Log.e("hdkt", "FrmHDKTQuestionWriteLayout  UpdateUI" + "mContentWidth:" + mContentWidth + " itemwidth:" + itemwidth + "  mItemContentHeight:" + mItemContentHeight);
        }

        // The cast assumes the grid's parent uses MarginLayoutParams. The margins are written back
        // through setLayoutParams so the change takes effect.
        ViewGroup.MarginLayoutParams lpMargin = (ViewGroup.MarginLayoutParams) mGvStudent.getLayoutParams();
        lpMargin.leftMargin = marginSide;
        lpMargin.rightMargin = marginSide;
        lpMargin.topMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.dp16);
        mGvStudent.setLayoutParams(lpMargin);
        mGvStudent.setHorizontalSpacing(horizontalSpace);
        mGvStudent.setNumColumns(mColumns);
    }

    /**
     * Redraws the whole control area and rebinds all cells. Pass refreshSize true only after size,
     * orientation or type inputs change, because that path recomputes the grid geometry.
     */
    public void UpdateUI(DataListAdapter<StudentAnswers> adapter, boolean refreshSize)
    {
        if (refreshSize)
        {
            updateGridView();
        }

        mLlProgress.setVisibility(View.VISIBLE);
        mTvBtBigScreen.setVisibility(View.VISIBLE);


        // mStatus values other than 0 and 1 leave these buttons as they were.
        if (mStatus == 0)
        {
            mTvBtFinish.setVisibility(View.GONE);
            mTvBtStop.setVisibility(View.VISIBLE);
            mTvBtCancel.setVisibility(View.VISIBLE);
            if (mQuestionType == 9)
            {
                mPBCommit.setVisibility(View.VISIBLE);
                mTvProgressNotice.setVisibility(View.VISIBLE);
            }
        }
        else if (mStatus == 1)
        {
            mTvBtFinish.setVisibility(View.VISIBLE);
            mTvBtStop.setVisibility(View.GONE);
            mTvBtCancel.setVisibility(View.GONE);
            mPBCommit.setVisibility(View.GONE);
            mTvProgressNotice.setVisibility(View.GONE);
        }

        if (mQuestionType == 9)
        {
            ViewUtils.hideView(true, mTvBtThumbnail, mTvBtOrientation);
            mTvCommitDetail.setVisibility(View.VISIBLE);
            mTvCommitDetail.setText(mView.getResources().getString(R.string.commit_number, mShowStudentList.size(), getClassStudentCount()));
            // Progress is submitted count over class size times 100, truncated. For example, 12 of
            // 40 gives 30%. With a class size of 0 the float division yields NaN or infinity, and
            // the int cast turns that into 0 or Integer.MAX_VALUE.
            int mMaxProgressNum = 100;
            int mShowProgress;
            mShowProgress = (int) ((float) mShowStudentList.size() / (float) getClassStudentCount() * mMaxProgressNum);
            mPBCommit.setProgress(mShowProgress);
            mTvProgressNotice.setText(mShowProgress + "%");
        }
        else
        {
            // The thumbnail size button shows only on tablets that are not slaves; orientation
            // shows on any device that is not a slave.
            ViewUtils.hideView(!Common.s_isTable || isSlave(), mTvBtThumbnail);
            ViewUtils.hideView(isSlave(), mTvBtOrientation);
            ViewUtils.hideView(true, mPBCommit, mTvProgressNotice, mTvCommitDetail);//提交进度
            mTvCommitDetail.setText(mView.getResources().getString(R.string.selset_number, mSelectedMap.size(), MAX_SELECT_NUM));
        }

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }

        // The selection-mode block runs last so it overrides every visibility set above. The
        // on-screen button stays disabled until at least one student is selected.
        if (mbSelect)
        {
            hideAllButton();

            mLlProgress.setVisibility(View.VISIBLE);
            mTvCommitDetail.setVisibility(View.VISIBLE);
            mTvBtOnScreen.setVisibility(View.VISIBLE);
            mTvBtCancel.setVisibility(View.VISIBLE);

            mPBCommit.setVisibility(View.GONE);
            mTvProgressNotice.setVisibility(View.GONE);
            mTvCommitDetail.setText(mView.getResources().getString(R.string.selset_number, mSelectedMap.size(), MAX_SELECT_NUM));
            if (mSelectedMap.size() == 0)
            {
                mTvBtOnScreen.setEnabled(false);
            }
            else
            {
                mTvBtOnScreen.setEnabled(true);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so adapter rows do not keep the layout alive. If
     * the layout has been collected, binding leaves the row untouched.
     */
    public static class StudentListAdapterInterface implements DataListAdapter.ListAdapterInterface<StudentAnswers>
    {
        private final WeakReference<FrmHDKTQuestionWriteLayout> mWeakReference;

        public StudentListAdapterInterface(FrmHDKTQuestionWriteLayout layout)
        {
            mWeakReference = new WeakReference<>(layout);
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.frm_home_hdkt_write_problem_item;
        }

        /**
         * Slot order is relied on elsewhere. tvs holds result, name, time and classroll text; ivs
         * holds thumbnail, head image and the on-screen or select box; rls holds the result box
         * and the background. slotUpdateThumb writes to ivs[0] directly.
         */
        @Override
        public void initLayout(View view, DataListAdapter.ViewHolder holder)
        {
            holder.root = view;
            holder.tvs = new TextView[4];
            holder.tvs[0] = (TextView) view.findViewById(R.id.tv_result);
            holder.tvs[1] = (TextView) view.findViewById(R.id.tv_name);
            holder.tvs[2] = (TextView) view.findViewById(R.id.tv_time);
            holder.tvs[3] = (TextView) view.findViewById(R.id.tv_icon);
            holder.ivs = new ImageView[3];
            holder.ivs[0] = (ImageView) view.findViewById(R.id.imageView1);
            holder.ivs[1] = (ImageView) view.findViewById(R.id.iv_icon);
            holder.ivs[2] = (ImageView) view.findViewById(R.id.iv_onscreen);

            holder.rls = new RelativeLayout[2];
            holder.rls[0] = (RelativeLayout) view.findViewById(R.id.relativeLayout_result);
            holder.rls[1] = (RelativeLayout) view.findViewById(R.id.relativeLayout_bg);
        }

        @Override
        public void regesterListeners(DataListAdapter.ViewHolder holder, int position)
        {

        }

        /**
         * Binds one cell: text or thumbnail by question type, name, the on-screen or select box,
         * the on-screen background and the head image or classroll number.
         */
        @Override
        public void initListViewItem(final View view, DataListAdapter.ViewHolder holder, final DataListAdapter<StudentAnswers> adapter, final int pos)
        {
            if (mWeakReference.get() == null)
            {
                return;
            }
            final FrmHDKTQuestionWriteLayout layout = mWeakReference.get();
            ViewUtils.hideView(layout.isSlave(), holder.ivs[2]);

            final StudentAnswers studentAnswer = adapter.getItem(pos);

            // Type 9 cells show the first answer item as text, so each shown answer must have at
            // least one item. handleQuestionAnswerRecords only guarantees the list is non-null.
            if (layout.mQuestionType == 9)
            {
                holder.ivs[0].setVisibility(View.GONE);
                holder.tvs[2].setVisibility(View.GONE);//answerTime
                holder.tvs[0].setVisibility(View.VISIBLE);
                holder.tvs[0].setText(studentAnswer.answerItemList.get(0));
                RelativeLayout.LayoutParams lpRelativeLayout = (RelativeLayout.LayoutParams) holder.rls[0].getLayoutParams();
                lpRelativeLayout.height = layout.mItemContentHeight;
                holder.rls[0].setLayoutParams(lpRelativeLayout);
            }
            else
            {
                holder.ivs[0].setVisibility(View.VISIBLE);
                holder.tvs[2].setVisibility(View.GONE);//answerTime
                holder.tvs[0].setVisibility(View.GONE);

                // The bitmap may still be null, leaving the cell empty until slotUpdateThumb or a
                // later rebind supplies one.
                Bitmap bitmap = layout.mBitmapMap.get(FrmHDKTWriteBoardManagement.getClassIdUuid(studentAnswer.deviceId, studentAnswer.classId));
                holder.ivs[0].setImageBitmap(bitmap);

                if (layout.mOrientation == CONFIGURE_ORIENTATION_HORIZONTAL)
                {
                    //图片是横向
                    holder.ivs[0].setRotation(WriteBoardUtils.getDegree(layout.mOrientation));
                    holder.ivs[0].setScaleX(1);
                    holder.ivs[0].setScaleY(1);
                }
                else
                {
                    //竖向：旋转后按宽高比缩放
                    holder.ivs[0].setRotation(WriteBoardUtils.getDegree(layout.mOrientation));
                    holder.ivs[0].setScaleX((float) THUMBNAIL_WIDTH / THUMBNAIL_HEIGHT);
                    holder.ivs[0].setScaleY((float) THUMBNAIL_WIDTH / THUMBNAIL_HEIGHT);
                }

                RelativeLayout.LayoutParams lpRelativeLayout = (RelativeLayout.LayoutParams) holder.rls[0].getLayoutParams();
                lpRelativeLayout.height = layout.mItemContentHeight;
                holder.rls[0].setLayoutParams(lpRelativeLayout);
            }

            // deviceType 3 selects the nickname and head-image path here and below; other types
            // use the student name and classroll number.
            FrmHDKTUIController.dealStudentName(studentAnswer.deviceType != null && studentAnswer.deviceType.intValue() == 3, studentAnswer.studentName, studentAnswer.nickname, holder.tvs[1]);

            // The box in each cell toggles selection in selection mode under the MAX_SELECT_NUM
            // cap. Outside it, the box casts just this student at once.
            holder.ivs[2].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(layout.mbSelect)
                    {
                        String str = layout.mSelectedMap.get(studentAnswer.studentAccountId);
                        Log.d("hdkt", "getview  click  select value:" + str + "  size:" + layout.mSelectedMap.size());
                        if (str != null)
                        {
                            layout.mSelectedMap.remove(studentAnswer.studentAccountId);
                        }
                        else
                        {
                            if (layout.mSelectedMap.size() >= layout.MAX_SELECT_NUM)
                            {
                                layout.showMaxSelectDialog();
                            }
                            else
                            {
                                layout.mSelectedMap.put(studentAnswer.studentAccountId, "");
                            }
                        }
                        layout.UpdateUI(adapter, false);
                    }
                    else
                    {
                        layout.onSomeScreen(Collections.singletonList(studentAnswer.studentAccountId));
                    }
                }
            });

            // The background shows whether the write-board manager currently lists this account as
            // on screen, and handleQuestionAnswerRecords keeps that list updated.
            if (FrmHDKTWriteBoardManagement.getWriteBoardManagement().isDeviceOnscreen(studentAnswer.studentAccountId))
            {
                holder.rls[1].setBackgroundResource(R.drawable.hdkt_write_problem_item_selected_bg);
            }
            else
            {
                holder.rls[1].setBackgroundResource(R.drawable.hdkt_write_problem_item_bg);
            }

            if (layout.mbSelect)
            {
                String str = layout.mSelectedMap.get(studentAnswer.studentAccountId);
                if (str != null)
                {
                    holder.ivs[2].setImageResource(R.drawable.selected_box);
                }
                else
                {
                    holder.ivs[2].setImageResource(R.drawable.unselected_box);
                }
            }
            else
            {
                holder.ivs[2].setImageResource(R.drawable.hdkt_icon_onscreen);
            }

            if (studentAnswer.deviceType != null && studentAnswer.deviceType.intValue() == 3)
            {
                holder.tvs[3].setVisibility(View.INVISIBLE);
                holder.ivs[1].setVisibility(View.VISIBLE);
                FrmHDKTUIController.dealHeadImage(view.getContext(), studentAnswer.scSigninDatetime, studentAnswer.headimgurl, holder.ivs[1]);
            }
            else
            {
                FrmHDKTUIController.dealClassrollNumber(studentAnswer.classroll_number, false, holder.tvs[3], holder.ivs[1]);
            }
        }

        /**
         * Always reports two items as different.
         */
        @Override
        public boolean isSameObject(StudentAnswers student1, StudentAnswers student2)
        {
            return false;
        }
    }

    /**
     * 点击打开自由发言详情对话框
     */
    private void showDetailDialog(final StudentAnswers studentAnswer)
    {
        Dialog dialog;
        int width, height;
        if (mDetailDialog != null)
        {
            mDetailDialog.dismiss();
            mDetailDialog = null;
        }
        mDetailDialog = new Dialog(mActivity, R.style.dialog_ios_style);
        dialog = mDetailDialog;

        dialog.setContentView(R.layout.frm_home_hdkt_write_problem_detail);
        dialog.setCanceledOnTouchOutside(true);
        ImageView ivIcon = (ImageView) dialog.findViewById(R.id.iv_icon);
        TextView tvIcon = (TextView) dialog.findViewById(R.id.tv_icon);
        TextView tvName = (TextView) dialog.findViewById(R.id.tv_name);
        TextView tvTime = (TextView) dialog.findViewById(R.id.tv_time);
        TextView tvOnscreen = (TextView) dialog.findViewById(R.id.tv_onscreen);
        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.frameLayout);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayout_result);
        TextView resultTv = (TextView) dialog.findViewById(R.id.tv_result);
        ViewUtils.hideView(isSlave(), tvOnscreen);

        if (mQuestionType == 9)
        {
            frameLayout.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            resultTv.setVisibility(View.VISIBLE);
            resultTv.setText(studentAnswer.answerItemList.get(0));
            Resources res = getActivity().getResources();
            // Text box height is screen height minus dp108 and dp50, and width is 4/5 of that. For
            // example, at 1 px per dp on a 1080 px screen: 1080 - 108 - 50 = 922, giving a width
            // of 737.
            height = Common.s_Metric.heightPixels - res.getDimensionPixelSize(R.dimen.dp108) - res.getDimensionPixelSize(R.dimen.dp50);
            width = height * 4 / 5;
            RelativeLayout.LayoutParams lpParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            lpParams.width = width;
            lpParams.height = height;
            relativeLayout.setLayoutParams(lpParams);

        }
        else
        {
            frameLayout.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            resultTv.setVisibility(View.GONE);
            Log.d("hdkt", "FrmHDKTQuestionWriteLayout showDetailDialog new  ZXYBCopyCanvas");
            ZXYBCopyCanvas zxybCopy = new ZXYBCopyCanvas(mActivity);
            // mListener and mShowDetailAccountId are set before the request is sent, because the
            // response callback checks both.
            mListener = zxybCopy;
            mShowDetailAccountId = studentAnswer.studentAccountId;
            Resources res = getActivity().getResources();
            Log.d("hdkt", "FrmHDKTQuestionWriteLayout showDetailDialog add  ZXYBCopyCanvas dp1 :" + res.getDimensionPixelSize(R.dimen.dp1));
            frameLayout.addView(zxybCopy);

            RelativeLayout.LayoutParams lpParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            // Horizontal: height is screen minus dp180 and width is (height - dp50) * 210/148. For
            // example, at 1 px per dp, 1080 gives 900 and then (900 - 50) * 1.419, a width of
            // 1206.
            if (mOrientation == CONFIGURE_ORIENTATION_HORIZONTAL)
            {
                height = Common.s_Metric.heightPixels - res.getDimensionPixelSize(R.dimen.dp180);
                width = (int) ((height - res.getDimensionPixelSize(R.dimen.dp50)) * 210 / 148.0F);
            }
            else
            {
                // Vertical: height is screen minus dp80 and dp50, and width follows 148:210. If
                // that is wider than the screen minus dp216, the width is clamped and then reduced
                // in 100 px steps until width * 210/148 + dp50 fits within screen height minus
                // dp80.
                height = Common.s_Metric.heightPixels - res.getDimensionPixelSize(R.dimen.dp80) - res.getDimensionPixelSize(R.dimen.dp50);
                width = (int) (height * 148 / 210.0F);
                Log.d("hdkt", "FrmHDKTQuestionWriteLayout showDetailDialog 1 width:" + width + "  height:" + height);
                int marginSide = res.getDimensionPixelSize(R.dimen.dp216);
                //如果宽度超出了屏幕，则使用屏幕宽度
                if (width > Common.s_Metric.widthPixels - marginSide)
                {
                    width = Common.s_Metric.widthPixels - marginSide;
                    height = width * 210 / 148 + res.getDimensionPixelSize(R.dimen.dp50);
                    Log.d("hdkt", "FrmHDKTQuestionWriteLayout showDetailDialog 2 width:" + width + "  height:" + height);
                    while (height > Common.s_Metric.heightPixels - res.getDimensionPixelSize(R.dimen.dp80))
                    {
                        width = width - 100;
                        height = width * 210 / 148 + res.getDimensionPixelSize(R.dimen.dp50);
                    }
                    Log.d("hdkt", "FrmHDKTQuestionWriteLayout showDetailDialog 3 width:" + width + "  height:" + height);
                }

                // The canvas is rotated for vertical mode and scaled by 0.7047619 (148/210) on Y
                // and 1.418919 (210/148) on X, swapping the board's proportions to match the
                // rotated box.
                zxybCopy.setRotation(WriteBoardUtils.getDegree(mOrientation));
                zxybCopy.setScaleY(0.7047619F);
                zxybCopy.setScaleX(1.418919F);

            }
            lpParams.width = width;
            lpParams.height = height;
            Log.d("hdkt", "FrmHDKTQuestionWriteLayout showDetailDialog rl width:" + width + "  height:" + height);
            relativeLayout.setLayoutParams(lpParams);

            // Closing the dialog sends operatingFlag 1 for this student; opening it, below, sends
            // operatingFlag 2. Only an error result of the close message is handled.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShow writeShow = new HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShow();
                    writeShow.data = writeShow.new Data();
                    writeShow.data.studentAccountId = studentAnswer.studentAccountId;
                    writeShow.data.operatingFlag = 1;

                    FrmHomeHDKTController.sendMessage(writeShow, new KTMessage.UICallback()
                    {
                        @Override
                        public void onEvent(Object msg)
                        {
                            LogUtils.v("ccc obj:" + msg);
                            if (msg != null)
                            {
                                HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShowResponse resp = (HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShowResponse) msg;
                                if (resp.Result != 0)
                                {
                                    LogUtils.v("ccc 发生错误　resp.Result:" + resp.Result);
                                    dealErrorCode(resp.errCode, resp.reason);
                                }
                            }
                        }
                    });
                }
            });

            HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShow writeShow = new HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShow();
            writeShow.data = writeShow.new Data();
            writeShow.data.studentAccountId = studentAnswer.studentAccountId;
            writeShow.data.operatingFlag = 2;

            FrmHomeHDKTController.sendMessage(writeShow, new KTMessage.UICallback()
            {
                @Override
                public void onEvent(Object msg)
                {
                    LogUtils.v("ccc obj:" + msg);
                    if (msg != null)
                    {
                        Log.d("hdkt", "FrmHDKTQuestionWriteLayout showDetailDialog response ");
                        HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShowResponse resp = (HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShowResponse) msg;
                        // Arriving data is applied in a fixed order: board size, cached bitmap,
                        // history paths, current paths, then new points, so the cached image is
                        // set before any strokes are replayed onto it.
                        if (mListener == null)
                        {
                            LogUtils.e("ccc sendHDKTWriteBoardAnswerShowResponse mListener null ");
                            return;
                        }
                        Log.d("hdkt", "FrmHDKTQuestionWriteLayout showDetailDialog response 2");
                        if (resp.Result == 0)
                        {
                            if (resp.data == null)
                            {
                                Log.e("hdkt", " sendHDKTWriteBoardAnswerShowResponse data  null  ");
                                return;
                            }

                            // Drops a late response for a student whose dialog has since been
                            // replaced by another.
                            if (!resp.data.studentAccountId.equals(mShowDetailAccountId))
                            {
                                Log.e("hdkt", " sendHDKTWriteBoardAnswerShowResponse diff AccountId ");
                                return;
                            }

                            if (resp.data.writeBoardAnswer == null)
                            {
                                Log.e("hdkt", " sendHDKTWriteBoardAnswerShowResponse writeBoardAnswer null ");
                                return;
                            }

                            if (resp.data.writeBoardAnswer.width > 0 && resp.data.writeBoardAnswer.height > 0)
                            {
                                mListener.onBoardInfo(resp.data.writeBoardAnswer.width, resp.data.writeBoardAnswer.height);
                            }

                            if (resp.data.writeBoardAnswer.picCache != null && !resp.data.writeBoardAnswer.picCache.isEmpty())
                            {
                                Bitmap bitmap = Common.decodeBase64(resp.data.writeBoardAnswer.picCache);
                                if (bitmap != null)
                                {
                                    mListener.onBoardCacheBitmap(bitmap);
                                }
                            }

                            if (resp.data.writeBoardAnswer.pathPoints != null && resp.data.writeBoardAnswer.pathPoints.size() > 0)
                            {
                                mListener.onBoardHistoryPathPoints(resp.data.writeBoardAnswer.pathPoints);
                            }

                            if (resp.data.writeBoardAnswer.currentPathPoints != null && resp.data.writeBoardAnswer.currentPathPoints.size() > 0)
                            {
                                mListener.onBoardCurrentPathPoints(resp.data.writeBoardAnswer.currentPathPoints);
                            }

                            if (resp.data.writeBoardAnswer.newPoints != null && resp.data.writeBoardAnswer.newPoints.size() > 0)
                            {
                                mListener.onBoardNewPoint(resp.data.writeBoardAnswer.newPoints);
                            }
                        }
                        else
                        {
                            Log.e("hdkt", " sendHDKTWriteBoardAnswerShowResponse error  ");
                        }
                    }
                }
            });
        }

        // Casts only this student and closes the dialog.
        tvOnscreen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSomeScreen(Collections.singletonList(studentAnswer.studentAccountId));
                mDetailDialog.dismiss();
            }
        });
        if (studentAnswer.deviceType != null && studentAnswer.deviceType.intValue() == 3)
        {
            tvIcon.setVisibility(View.INVISIBLE);
            ivIcon.setVisibility(View.VISIBLE);
            FrmHDKTUIController.dealHeadImage(getActivity(), studentAnswer.scSigninDatetime, studentAnswer.headimgurl, ivIcon);
        }
        else
        {
            FrmHDKTUIController.dealClassrollNumber(studentAnswer.classroll_number, false, tvIcon, ivIcon);
        }

        FrmHDKTUIController.dealStudentName(studentAnswer.deviceType != null && studentAnswer.deviceType.intValue() == 3, studentAnswer.studentName, studentAnswer.nickname, tvName);

        // The window width is set after show() so the dialog window matches the width computed for
        // its content box.
        mDetailDialog.show();

        WindowManager.LayoutParams lpParams = mDetailDialog.getWindow().getAttributes();
        lpParams.width = width;
        mDetailDialog.getWindow().setAttributes(lpParams);
    }

    /**
     * Only the last answer record is used. A null record list returns early and keeps the
     * previously loaded answers.
     */
    @Override
    protected void showLessonQuestionData(Question question)
    {
        final List<AnswerRecords> listAnswer = question.answerRecords;

        if (listAnswer == null)
        {
            LogUtils.e("kt-hdkt FrmHDKTQuestionWriteLayout ---- setupUiE  list is null");
            return;
        }

        AnswerRecords temp = listAnswer.get(listAnswer.size() - 1);
        if (mAllStudentList == null)
        {
            mAllStudentList = new ArrayList<>();
        }
        mAllStudentList.clear();
        mAllStudentList.addAll(temp.studentAnswers);
    }
    
    /**
     * Rebuilds both the full list and the per-class map from the last answer record. The map is
     * cleared first, so classes missing from the new record drop out; within each class, the
     * record's order is kept.
     */
    @Override
    protected void showOlcrLessonQuestionData(Question question)
    {
        if(mMapStudentListByClassId == null)
        {
            mMapStudentListByClassId = new HashMap<>();
        }

        mMapStudentListByClassId.clear();

        List<AnswerRecords> listAnswer = question.answerRecords;

        AnswerRecords temp = listAnswer.get(listAnswer.size() - 1);

        LogUtils.v("ccc mMapStudentListByClassId:" + mMapStudentListByClassId + " list: " + listAnswer + " mQuestionType:" + mQuestionType);

        if (mAllStudentList == null)
        {
            mAllStudentList = new ArrayList<>();
        }
        mAllStudentList.clear();

        for(StudentAnswers studentAnswers : temp.studentAnswers)
        {
            mAllStudentList.add(studentAnswers);

            List<StudentAnswers> studentListClass = mMapStudentListByClassId.get(studentAnswers.classId);
            if(studentListClass == null)
            {
                studentListClass = new ArrayList<>();
                mMapStudentListByClassId.put(studentAnswers.classId, studentListClass);
            }

            studentListClass.add(studentAnswers);
        }
    }

    /**
     * Clears the shown list first, so a null list or a missing question leaves an empty grid. Type
     * 9 shows only students with a first commit time above 0; other types show everyone and then
     * start the thumbnail timer for the visible range.
     */
    private void handleQuestionAnswerRecords(List<StudentAnswers> list)
    {
        mShowStudentList.clear();

        if (list == null || mQuestion == null)
        {
            LogUtils.e("kt-hdkt FrmHDKTQuestionWriteLayout ---- setupUiE  list is null");
            UpdateUI(mAdapter, false);
            return;
        }

        ArrayList<String> uuids = new ArrayList<>();
        if (mQuestionType == 9)
        {
            for (StudentAnswers studentAnswers : list)
            {
                // A null answer list is replaced by an empty one so later code can read its size.
                if (studentAnswers.answerItemList == null)
                {
                    studentAnswers.answerItemList = new ArrayList<>();
                }
                if (studentAnswers.firstCommitedDatetime != null && studentAnswers.firstCommitedDatetime > 0)
                {
                    mShowStudentList.add(studentAnswers);
                }

                // Students already on screen are gathered so the manager's on-screen list, and
                // with it the cell backgrounds, matches the server. Only the account id of each
                // Projections object is used.
                if (studentAnswers.onScreen != null && studentAnswers.onScreen == 1)
                {
                    HDKTModuleDefines.Projections projection = new HDKTModuleDefines.Projections();
                    projection.studentAccountId = studentAnswers.studentAccountId;
                    projection.studentAccountType = studentAnswers.studentAccountType;
                    uuids.add(projection.studentAccountId);
                }
            }
        }
        else
        {
            for (StudentAnswers studentAnswers : list)
            {
                mShowStudentList.add(studentAnswers);
                if (studentAnswers.onScreen != null && studentAnswers.onScreen == 1)
                {
                    HDKTModuleDefines.Projections projection = new HDKTModuleDefines.Projections();
                    projection.studentAccountId = studentAnswers.studentAccountId;
                    projection.studentAccountType = studentAnswers.studentAccountType;
                    uuids.add(projection.studentAccountId);
                }
            }
        }

        if (uuids.size() > 0)
        {
            FrmHDKTWriteBoardManagement.getWriteBoardManagement().updateOnScreenDevices(uuids);
        }

        UpdateUI(mAdapter, false);

        if (mQuestionType != 9)
        {
            startThumbTimer(false);
        }
    }

    public boolean isQuestionStarting()
    {
        return mStatus == 0;
    }

    public boolean isQuestionStop()
    {
        return mStatus == 1;
    }
    
    /**
     * Each id is checked against every answer, not only the shown ones, and unknown ids are
     * dropped. For example, ids a and x with only a known cast [a]. When nothing is left, no
     * message is sent. On success, clickBigScreenButton is called.
     */
    private void onSomeScreen(List<String> uuids)
    {
        if(CollectionUtils.isEmpty(uuids))
        {
            return;
        }

        HDKTModuleDefines.tagHDKTQuestionCast qCast = new HDKTModuleDefines.tagHDKTQuestionCast();
        qCast.data = new HDKTModuleDefines.HDKTQuestionCastData();
        qCast.data.interactiveLessonId = mQuestion.interactiveLessonId;
        qCast.data.interactiveQuestionId = mQuestion.lessonQuestionId;
        qCast.data.projections = new ArrayList<>();

        for (String uuid : uuids)
        {
            HDKTModuleDefines.Projections projections = getProjectionByAccountId(uuid);
            if (projections != null)
            {
                qCast.data.projections.add(projections.studentAccountId);
            }
        }

        if(CollectionUtils.isEmpty(qCast.data.projections))
        {
            return;
        }

        FrmHomeHDKTController.sendMessage(qCast, new KTMessage.UICallback()
        {
            @Override
            public void onEvent(Object msg)
            {
                LogUtils.v("ccc obj:" + msg);
                if (msg != null)
                {
                    HDKTModuleDefines.tagHDKTQuestionCastResponse resp = (HDKTModuleDefines.tagHDKTQuestionCastResponse) msg;
                    if (resp.Result != 0)
                    {
                        LogUtils.v("ccc 发生错误　resp.Result:" + resp.Result);
                        dealErrorCode(resp.errCode, resp.reason);
                        return;
                    }

                    clickBigScreenButton();
                }
            }
        });
    }


    /**
     * The grid is refreshed only when the notify names the lesson and question currently shown.
     */
    @Override
    public void sendQuestionCastNotify(HDKTModuleDefines.tagHDKTQuestionCastNotify notify)
    {
        super.sendQuestionCastNotify(notify);

        String mInteractiveLessonId = mQuestion.interactiveLessonId;
        String mInteractiveQuestionId = mQuestion.lessonQuestionId;

        Log.d("magewell", "sendQuestionCastNotify  interactiveLessonId:" + mInteractiveLessonId + "  noti interactiveLessonId:" + notify.data.interactiveLessonId);
        Log.d("magewell", "sendQuestionCastNotify  interactiveQuestionId:" + mInteractiveQuestionId + "  noti interactiveQuestionId:" + notify.data.interactiveQuestionId);

        if (notify.data.interactiveLessonId.equals(mInteractiveLessonId)
         && notify.data.interactiveQuestionId.equals(mInteractiveQuestionId))
         {
             UpdateUI(mAdapter, false);
         }
    }

    /**
     * The controller's question status is updated first. Flag 1 (stop) switches to the stopped
     * buttons and closes a pending cancel confirmation; flags 2 and 3 close this layout.
     */
    @Override
    public void sendQuestionOperationNotify(HDKTModuleDefines.tagHDKTQuestionOperationNotify notify)
    {
        if (mFrmHDKTUIController.getQuestion() != null)
        {
            mFrmHDKTUIController.getQuestion().currentStatus = notify.data.operatingFlag;
        }

        if (notify.data.operatingFlag == 1)
        {
             mStatus = 1;
             if (mCancelConfirmNoticeDialog != null && mCancelConfirmNoticeDialog.isShowing())
             {
                 mCancelConfirmNoticeDialog.dismiss();
             }
            UpdateUI(mAdapter, false);
        }
        else if (notify.data.operatingFlag == 2)
        {
            dismiss();
        }
        else if (notify.data.operatingFlag == 3)
        {
            dismiss();
        }
    }

    /**
     * Live updates for an open detail canvas. Only new points are forwarded, and only for the
     * account the dialog shows.
     */
    @Override
    public void sendStudentWriteBoardAnswerShowNotify(HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShowNotify notify)
    {
        super.sendStudentWriteBoardAnswerShowNotify(notify);

        if (mListener == null)
        {
            LogUtils.e("ccc sendHDKTWriteBoardAnswerShowResponse mListener null ");
            return;
        }

        if (notify.data == null)
        {
            LogUtils.e("ccc sendHDKTWriteBoardAnswerShowResponse data  null  ");
            return;
        }

        if (!notify.data.studentAccountId.equals(mShowDetailAccountId))
        {
            LogUtils.e("ccc sendHDKTWriteBoardAnswerShowResponse diff AccountId ");
            return;
        }

        if (notify.data.writeBoardAnswer == null)
        {
            LogUtils.e("ccc sendHDKTWriteBoardAnswerShowResponse writeBoardAnswer null ");
            return;
        }

        if (notify.data.writeBoardAnswer.newPoints != null && notify.data.writeBoardAnswer.newPoints.size() > 0)
        {
            mListener.onBoardNewPoint(notify.data.writeBoardAnswer.newPoints);
        }
    }

    /**
     * Returns the device id of the first shown student with this account id, or null when none is
     * shown.
     */
    public String getUUIDByAccountId(String accountId)
    {
        for (StudentAnswers studentAnswers : mShowStudentList)
        {
            if (studentAnswers.studentAccountId.equals(accountId))
            {
                return studentAnswers.deviceId;
            }
        }

        return null;
    }

    /**
     * Searches every answer and builds a projection from the first match, or returns null when
     * none matches.
     */
    public HDKTModuleDefines.Projections getProjectionByAccountId(String accountId)
    {
        Log.d("magewell", "getProjectionByUUID  studentAccountId:" + accountId);
        for (StudentAnswers studentAnswers : mAllStudentList)
        {
            Log.d("magewell", "getProjectionByUUID  studentAccountId:" + studentAnswers.studentAccountId);
            if (studentAnswers.studentAccountId.equals(accountId))
            {
                try
                {
                    HDKTModuleDefines.Projections projection = new HDKTModuleDefines.Projections();
                    projection.studentAccountId = studentAnswers.studentAccountId;
                    projection.studentAccountType = studentAnswers.studentAccountType;

                    return projection;
                }
                catch (Exception e)
                {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * The grid is laid out with the current settings first. The server's stored orientation and
     * size are then fetched, and on success the grid is re-laid out with them.
     */
    @Override
    protected void loadData()
    {
        UpdateUI(mAdapter, true);
        super.loadData();

        FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTQuestionWriteGet(), new KTMessage.UICallback()
        {
            @Override
            public void onEvent(Object msg)
            {
                LogUtils.v("ccc loadData obj :" + msg);
                if (msg != null)
                {
                    HDKTModuleDefines.tagHDKTQuestionWriteGetResponse resp = (HDKTModuleDefines.tagHDKTQuestionWriteGetResponse) msg;
                    if (resp.Result == 0)
                    {
                        mOrientation = resp.data.orientation;
                        mThunbnailSize = resp.data.thumbnailSize;
                        UpdateUI(mAdapter, true);
                    }
                }
            }
        });
    }
    /**
     * The base class inflates this layout as mVClassContent, which setupViewGroup casts to a
     * GridView.
     */
    @Override
    protected int getClassContentId()
    {
        return R.layout.layout_grid_view_item;
    }

    /**
     * mQuestion is set before super.showQuestion runs. Status codes other than 0 and 1 leave
     * mStatus unchanged.
     */
    @Override
    protected void showQuestion(Question question)
    {
        mQuestion = question;

        switch (question.currentStatus)
        {
            case 0:
                mStatus = 0;
                break;
            case 1:
                mStatus = 1;
                break;
        }

        super.showQuestion(question);
    }

    /**
     * Any earlier timer is cancelled, so one runs at a time. The task runs on the Timer thread,
     * first after 1 s and then every 5 s, and skips ticks while the grid is scrolling.
     */
    private void startThumbTimer(final boolean all)
    {
        Log.d("hdkt", "FrmHDKTQuestionWriteLayout startThumbTimer ");
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new Timer();

        mTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                if (mGvScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    Log.d("hdkt", "FrmHDKTQuestionWriteLayout startThumbTimer  TimerTask  run");
                    HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerThumbnailList notify = new HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerThumbnailList();
                    notify.data = new ArrayList<>();

                    // Full request: every shown student is asked for and their first answer items
                    // are recorded as the new baseline.
                    if (!mbGetThumbnail)
                    {
                        mbGetThumbnail = true;
                        for (StudentAnswers studentAnswers : mShowStudentList)
                        {
                            notify.data.add(studentAnswers.studentAccountId);

                            if(studentAnswers.answerItemList == null || studentAnswers.answerItemList.size() <=0)
                            {
                                continue;
                            }
                            mWBCountMap.put(studentAnswers.studentAccountId, studentAnswers.answerItemList.get(0));
                        }
                    }
                    else if (all)
                    {
                        for (StudentAnswers studentAnswers : mShowStudentList)
                        {
                            String tempCount = mWBCountMap.get(studentAnswers.studentAccountId);
                            if (CollectionUtils.isNotEmpty(studentAnswers.answerItemList) &&  !studentAnswers.answerItemList.get(0).equals(tempCount))
                            {
                                notify.data.add(studentAnswers.studentAccountId);

                                if(studentAnswers.answerItemList == null || studentAnswers.answerItemList.size() <=0)
                                {
                                    continue;
                                }
                                mWBCountMap.put(studentAnswers.studentAccountId, studentAnswers.answerItemList.get(0));
                            }
                        }
                    }
                    else
                    {
                        // Default mode scans the visible range only, holding the synchronized
                        // list's lock as iteration requires. Students whose class is not local are
                        // always requested. Local ones are requested only when the first answer
                        // item changed; for example, recorded "3" and now "4" requests the student
                        // and records "4".
                        int firstIndex = mGvFirstVisible;
                        int lastIndex = mGvLastVisible;
                        synchronized (mShowStudentList)
                        {
                        for (int i = firstIndex; i <= lastIndex && i < mShowStudentList.size() && i >= 0; i++)
                        {
                            StudentAnswers studentAnswer = mShowStudentList.get(i);

                            if(!FrmHDKTUIController.getInstance().isLocalClass(studentAnswer.classId))
                            {
                                notify.data.add(studentAnswer.studentAccountId);
                            }
                            else
                            {
                                String tempCount = mWBCountMap.get(studentAnswer.studentAccountId);
                                Log.d("hdkt", "FrmHDKTQuestionWriteLayout startThumbTimer  TimerTask  run  1 ");
                                if(studentAnswer.answerItemList != null && studentAnswer.answerItemList.size() > 0)
                                {
                                    Log.d("hdkt", "FrmHDKTQuestionWriteLayout startThumbTimer  " + tempCount + "   " + studentAnswer.answerItemList.get(0));
                                }

                                if (studentAnswer.answerItemList != null && studentAnswer.answerItemList.size() > 0
                                        && !studentAnswer.answerItemList.get(0).equals(tempCount))
                                {
                                    notify.data.add(studentAnswer.studentAccountId);

                                    if(studentAnswer.answerItemList == null || studentAnswer.answerItemList.size() <=0)
                                    {
                                        continue;
                                    }
                                    mWBCountMap.put(studentAnswer.studentAccountId, studentAnswer.answerItemList.get(0));
                                }
                            }
                        }
                        }
                    }
                    Log.d("hdkt", "FrmHDKTQuestionWriteLayout startThumbTimer  TimerTask  run:" + notify.data);

                    // A message is sent only when at least one account was collected.
                    if (notify.data.size() > 0)
                    {
                        FrmHomeHDKTController.sendMessage(notify);
                    }
                }

            }
        }, 1000, 5000);
    }

    /**
     * Stops the thumbnail timer and closes every dialog this layout opened before the base class
     * dismisses the layout itself.
     */
    @Override
    public void dismiss()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
        }

        if (mCancelConfirmNoticeDialog != null && mCancelConfirmNoticeDialog.isShowing())
        {
            mCancelConfirmNoticeDialog.dismiss();
        }

        if (mDetailDialog != null && mDetailDialog.isShowing())
        {
            mDetailDialog.dismiss();
        }
        if (mDialogConfirmNotice != null && mDialogConfirmNotice.isShowing())
        {
            mDialogConfirmNotice.dismiss();
        }

        super.dismiss();
    }

    /**
     * Updates the matching student's answer fields in place, stopping at the first match. Type 9
     * looks in that student's class list, so unsubmitted students are found. Other types look in
     * the shown list, and the changed answer items make the next timer tick request a new
     * thumbnail.
     */
    @Override
    public void sendStudentAnswerNotify(HDKTModuleDefines.tagHDKTStudentAnswerNotify notify)
    {
        if(notify == null || notify.data == null)
        {
            return;
        }

        StudentAnswers studentAnswer = notify.data;

        StudentAnswers studentAnswerObj = null;

        boolean bAdd = false;
        Log.d("hdkt", "~~~~~~~~~~~~~~~~~~~~  FrmHDKTQuestionWriteLayout  sendStudentAnswerNotify  ");
        List<StudentAnswers> list = null;
        if (mQuestionType == 9)
        {
            list = getClassStudentAnswerByClassId(studentAnswer.classId);
        }
        else
        {
            list = mShowStudentList;
        }

        if(list != null)
        {
            //就算这个页面不是该班级tab栏
            for (int i = 0; i < list.size(); i++)
            {
                studentAnswerObj = list.get(i);
                if (studentAnswerObj.studentAccountId.equals(notify.data.studentAccountId))
                {
                    Log.d("magewell", "~~~~~~~~~~~~~~~~~~~~sendStudentAnswerNotify  ");
                    studentAnswerObj.answerItemList = notify.data.answerItemList;
                    studentAnswerObj.answerItem = notify.data.answerItem;
                    studentAnswerObj.firstCommitedDatetime = notify.data.firstCommitedDatetime;
                    bAdd = true;
                    break;
                }
            }

            // A type 9 answer joins the grid only when its class is the current tab; contains()
            // keeps the same object from being added twice.
            if (mQuestionType == 9
                    && bAdd && isCurrClassTab(studentAnswer.classId))
            {
                if (!mShowStudentList.contains(studentAnswerObj))
                {
                    mShowStudentList.add(studentAnswerObj);
                }
                UpdateUI(mAdapter, false);
            }
        }
    }

    /**
     * Applies settings changed elsewhere and re-lays out the grid, since size and orientation
     * change the columns and cell height.
     */
    @Override
    public void sendQuestionWriteSetNotify(HDKTModuleDefines.tagHDKTQuestionWriteSetNotify notify)
    {
        if (notify == null || notify.data == null)
        {
            return;
        }

        mThunbnailSize = notify.data.thumbnailSize;
        mOrientation = notify.data.orientation;
        UpdateUI(mAdapter, true);
    }

    //不添加全班选项，只显示各班级的
    @Override
    protected void addAllClassItem(List<ClassItem> classItems)
    {
        return;
    }
}
