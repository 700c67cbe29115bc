/*
 * Lets the user choose which members' video frames appear in a remote screen layout and in what
 * order, then saves that layout to the server. The constructor turns the passed members into list
 * items. The list view's first layout triggers loadCourseData, which may refetch members, then
 * loadRemoteDisplayData, which fills the ordered uuid list, sets up paging, draws the frames and
 * starts thumbnail polling. List clicks, drags, remove buttons and server notifications all edit
 * that shared uuid list, and each edit is followed by freshFrameContent. Save sends the list and
 * dismisses only on success; dismiss stops the thumbnail timer.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.TimerHandler;
import belrenor.nt.NetworkService;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.AnimationHelper;
import belrenor.ux.CustRateAbsolutionLayout;
import belrenor.ux.DataListAdapter2;
import belrenor.ux.DragAndDropView2;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.home.PageManager;
import belrenor.ux.form.kt.FrmKTHelper;
import belrenor.ux.form.kt.FrmKTHelper.MemberItem;
import belrenor.ux.form.kt.ListViewUtils;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.form.kt.olcr.FrmOLCRUIController;

/**
 * Fragment whose frame area (mAbsContent) mirrors mClassUUIDOnScreenList slot by slot, while the
 * right-hand list shows one page of mClassList at a time.
 */
public class FrmEditRemoteFrameLayout extends FrmHDKTFragment {
    /**
     * Static, so every instance shares the service last passed to onServiceConnected; it is used
     * only to show toasts.
     */
    protected static NetworkService mRefService;
    /**
     * When true, loadCourseData refetches the member list from the server instead of using the
     * list given to the constructor.
     */
    private boolean isNeedLoadData = false;
    //Main
    private CustRateAbsolutionLayout mAbsContent;
    private TextView mTvBtSave;
    private TextView mTvBtCancel;
    private TextView mTvBtUpPage;
    private TextView mTvBtDownPage;
    /**
     * Container of the member list; it is passed as the bound view to the drag view and the
     * adapter callbacks.
     */
    private ViewGroup mRlListView;
    /**
     * Draws the split lines between frames over mAbsContent after each redraw in
     * freshFrameContent.
     */
    private DrawLineHelper mDrawLineHelper;
    /**
     * Long-press reordering of frames; calcIndexForEvent on it also maps a drop point from the
     * list to a frame slot.
     */
    private DragAndDropView2 mDragAndDropView;

    //Right
    private ListView mListView;
    /**
     * Made visible by setContentEmpty when no uuid is on screen.
     */
    private RelativeLayout mRlContentEmpty;
    private DataListAdapter2 mClassAdapter;
    // classes on screen
    private static final int MAX_WINDOWS = 5;
    /**
     * Ordered uuids of members on screen; entry i is drawn in rect i by freshFrameContent, so
     * reordering the list moves frames. MAX_WINDOWS is checked only when adding by list click
     * outside SFU mode.
     */
    private ArrayList<String> mClassUUIDOnScreenList;
    /**
     * Every member as a list item, in member order; lookups by uuid, paging and cached thumbnail
     * bitmaps all use these objects. dealData refills this same list object rather than replacing
     * it.
     */
    private ArrayList<FrmKTHelper.MemberItem> mClassList;

    /**
     * Splits mClassList into pages sized by calcPageItemNum; freshAdapter shows only its current
     * page.
     */
    private PageManager mPageManager;

    /**
     * Raw members last given to dealData; mClassList is rebuilt from it.
     */
    private List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> mMemberList;
    /**
     * Last remote display list fetched by loadRemoteDisplayData.
     */
    private List<OnlineClassroomModuleDefines.OLCRRemoteDisplayData> mListRemoteDisplay;

    /**
     * Created once by startTimerForFreshThumb and stopped in dismiss.
     */
    private TimerHandler mTimerHandler;

    /**
     * mActivity is set first because dealData needs it to build items. A null memberlist leaves
     * every list empty until loadCourseData refetches.
     */
    public FrmEditRemoteFrameLayout(Activity activity, Object memberlist) {
        mActivity = activity;
        LogUtils.v("ccc 传入的memberList:" + memberlist);

        mClassList = new ArrayList<FrmKTHelper.MemberItem>();
        mClassUUIDOnScreenList = new ArrayList<String>();
        mMemberList = new ArrayList<OnlineClassroomModuleDefines.OLCREnterCourseDataMember>();
        mListRemoteDisplay = new ArrayList<OnlineClassroomModuleDefines.OLCRRemoteDisplayData>();
        mPageManager = new PageManager();

        if (null != memberlist) {
            // Unchecked cast: a non-List argument throws ClassCastException here.
            List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> list = (List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember>) memberlist;
            dealData(list);
        }

    }

    /**
     * Replaces mMemberList and rebuilds mClassList with one MemberItem per member, in the same
     * order; null or empty input leaves both empty. Paging is not touched here;
     * loadRemoteDisplayData hands mClassList to the page manager afterwards.
     */
    private void dealData(List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> memberlist) {
        mMemberList.clear();
        if (memberlist != null) {
            mMemberList.addAll(memberlist);
        }

        mClassList.clear();
        if (null != mMemberList && !mMemberList.isEmpty()) {
            for (int i = 0; i < mMemberList.size(); i++) {
                MemberItem memberItem = FrmKTHelper.buildClassItemByMember(mActivity, mMemberList.get(i));
                mClassList.add(memberItem);
            }
        }
        LogUtils.v("ccc 生成后的实用mClassList:" + mClassList);
    }

    @Override
    public void setupViewGroup() {
        // Inflates with no parent, so the layout's root params are not applied until the host
        // attaches the view.
        mView = mFlater.inflate(R.layout.frm_edit_remote_frame, null);

        mAbsContent = (CustRateAbsolutionLayout) mView.findViewById(R.id.content_layout);
        mDragAndDropView = (DragAndDropView2) mView.findViewById(R.id.myDragAndDropView);

        mTvBtSave = (TextView) mView.findViewById(R.id.tv_bt_save);
        mTvBtCancel = (TextView) mView.findViewById(R.id.tv_bt_cancel);
        mTvBtUpPage = (TextView) mView.findViewById(R.id.tv_bt_last_page);
        mTvBtDownPage = (TextView) mView.findViewById(R.id.tv_bt_next_page);

        mRlListView = (ViewGroup) mView.findViewById(R.id.listView_layout);
        mListView = (ListView) mView.findViewById(R.id.listview_memberlist);
        mRlContentEmpty = (RelativeLayout) mView.findViewById(R.id.rl_empty);

        mDrawLineHelper = new DrawLineHelper(mActivity, mAbsContent);
        LogUtils.v("ccc mAbsContent:" + mAbsContent);

        // Loading waits for the list's first layout because calcPageItemNum needs its real width
        // and height; before that they are zero.
        mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first so that later layout passes do not load the data again.
                mListView.removeOnLayoutChangeListener(this);

                LogUtils.v("ccc mListView:" + mListView.getMeasuredWidth() + "x" + mListView.getMeasuredHeight() + " " + mListView.getWidth() + "x" + mListView.getHeight());

                loadCourseData();
            }
        });

        // The adapter's clicks, drags and on-screen checks are routed back to this fragment
        // through buildFrmClassListAdapterManager.
        mClassAdapter = new DataListAdapter2(mActivity, buildFrmClassListAdapterManager());
        mListView.setAdapter(mClassAdapter);
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void setupUiHandlers() {
    }

    @Override
    public void setupUiEvents() {
        // One listener serves all four buttons and dispatches by view id in buildListener.
        OnClickListener listener = buildListener();
        mTvBtSave.setOnClickListener(listener);
        mTvBtCancel.setOnClickListener(listener);
        mTvBtUpPage.setOnClickListener(listener);
        mTvBtDownPage.setOnClickListener(listener);
    }

    /**
     * Fetches the server's current layout and rebuilds the screen from it. The order matters: the
     * uuid list is filled before freshUI draws it, and the data list and page size are set before
     * startSubPage so the first page is computed from them.
     */
    private void loadRemoteDisplayData() {
        OnlineClassroomModuleDefines.tagOLCRGetRemoteDisplay data = new OnlineClassroomModuleDefines.tagOLCRGetRemoteDisplay();
        FrmOLCRUIController.getInstance().requestData(data, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc 拉取远程班级数据:" + new Gson().toJson(obj));
                OnlineClassroomModuleDefines.tagOLCRGetRemoteDisplayResponse response = (OnlineClassroomModuleDefines.tagOLCRGetRemoteDisplayResponse) obj;
                mListRemoteDisplay.clear();
                // response.data replaces the previous fetch; ArrayList.addAll throws
                // NullPointerException if it is null.
                mListRemoteDisplay.addAll(response.data);

                buildUpScreenDataList(mListRemoteDisplay);

                mPageManager.setDataList(mClassList);
                // Page size depends on the list's laid-out height, which is why this callback only
                // runs after the first layout.
                mPageManager.setPageSize(calcPageItemNum());
                mPageManager.startSubPage();

                LogUtils.v("ccc 计算得到mPageSize：" + mPageManager.getPageSize() + " mAllPageNum:" + mPageManager.getAllPageNum() + " mCurrentPageNum:" + mPageManager.getCurrentPageNum() + " mClassList.size:" + mClassList.size());

                freshAdapter();
                freshUI();
                startTimerForFreshThumb();
            }
        });
    }

    /**
     * Counts how many 16:9 rows of full list width fit in the list height, counting a last row
     * when at least half of it fits. With n rows needing n*(h+m)-m pixels, n = (H+m+h/2)/(h+m).
     * Example: width 320 gives h=180; with H=1000 and m=14, (1000+14+90)/194 = 5.69, so 5 rows.
     */
    private int calcPageItemNum() {
        int allHeight = mListView.getHeight();
        int allWidth = mListView.getWidth();
        int itemHeight = (int) (allWidth * 0.5625);
        int margin = (int) mActivity.getResources().getDimension(R.dimen.dp14);
        LogUtils.v("ccc allWidth:" + allWidth + " allheight:" + allHeight + " itemHeight:" + itemHeight + " margin:" + margin);
        return (int) ((allHeight + margin + itemHeight * 0.5) / (itemHeight + margin));
    }

    /**
     * Shows only the current page. When page size is 0 the adapter keeps whatever list it had.
     */
    private void freshAdapter() {
        if (mPageManager.getPageSize() != 0) {
            mClassAdapter.setShowDataList(mPageManager.getCurrentPageList());
        }
    }

    /**
     * Handles a row dropped from the list. index is the frame slot under the drop point, and only
     * values of 0 or more are acted on. On an empty screen the member is added whatever the index.
     * Otherwise, dropping on a different member swaps the two if the dragged one is already shown,
     * or replaces the target if not. A drop on the same member, or off every frame, changes
     * nothing.
     */
    private void doDragListItem(MotionEvent e, Object param) {
        int index = mDragAndDropView.calcIndexForEvent(e.getRawX(), e.getRawY());
        LogUtils.v("ccc 拖拽结束 param:" + param + " index:" + index + " mClassOnScreenList:" + mClassUUIDOnScreenList);
        FrmClassListAdapterManager.TagParam tagParam = (FrmClassListAdapterManager.TagParam) param;
        MemberItem dragClass = (MemberItem) mClassAdapter.getItem(tagParam.position);

        if (mClassUUIDOnScreenList == null || mClassUUIDOnScreenList.isEmpty()) {
            // 没有源被上屏，所以直接上屏
            LogUtils.v("ccc 没有源被上屏，所以直接上屏");

            // The row view already exists, so its status icon is set directly through tagParam
            // rather than by refreshing the adapter.
            mClassUUIDOnScreenList.add(dragClass.uuid);
            freshFrameContent(mAbsContent, mClassUUIDOnScreenList);

            boolean isOnScreen = isClassOnScreen(dragClass.uuid);
            LogUtils.v("ccc 刷新替换的Item:" + dragClass.uuid + " isOnScreen:" + isOnScreen);
            tagParam.vStatusIcon.setSelected(isOnScreen);
        } else {
            if (index >= 0) {
                String dropUuid = mClassUUIDOnScreenList.get(index);
                if (!dropUuid.equals(dragClass.uuid)) {
                    // 代表要交换覆盖替换首个源
                    if (isClassOnScreen(dragClass.uuid)) {
                        // 代表已经在屏幕上，则互换
                        int originIndex = mClassUUIDOnScreenList.indexOf(dragClass.uuid);
                        mClassUUIDOnScreenList.set(index, dragClass.uuid);
                        mClassUUIDOnScreenList.set(originIndex, dropUuid);
                        freshFrameContent(mAbsContent, mClassUUIDOnScreenList);
                    } else {
                        // 不在屏幕上，则进行替换
                        mClassUUIDOnScreenList.set(index, dragClass.uuid);
                        // The replaced member's row must lose its on-screen mark.
                        // getListIndexByUuid only searches the current page and returns -1 when
                        // the member is not on it.
                        int listIndex = getListIndexByUuid(dropUuid);
                        updataListItemView(listIndex, mListView);
                        freshFrameContent(mAbsContent, mClassUUIDOnScreenList);

                        boolean isOnScreen = isClassOnScreen(dragClass.uuid);
                        tagParam.vStatusIcon.setSelected(isOnScreen);
                    }
                }
            }
        }
    }

    /**
     * Wires the adapter to this fragment. Row thumbnails come from each row's fl_content view, and
     * clicks go to doClickListItem. Drag ends go to doDragListItem with mDragAndDropView as the
     * target and mRlListView as the bound. Dragging is enabled, while the pop menu is disabled and
     * its handler is empty.
     */
    private FrmClassListAdapterManager buildFrmClassListAdapterManager() {
        return new FrmClassListAdapterManager(mActivity, new FrmClassListAdapterManager.ClassListDoSomething() {

            @Override
            public Bitmap getThumbBitmap(View convertView) {
                return AnimationHelper.getBitmapFromView(convertView.findViewById(R.id.fl_content));
            }

            @Override
            public void doClickItem(int position) {
                doClickListItem(position);
            }

            @Override
            public boolean isOnScreen(String uuid) {
                return isClassOnScreen(uuid);
            }

            @Override
            public DealDragEvent getTargetView() {
                return mDragAndDropView;
            }

            @Override
            public void dealDragEnd(MotionEvent e, Object param) {
                doDragListItem(e, param);
            }

            @Override
            public View getBoundView() {
                return mRlListView;
            }

            @Override
            public void showPopMenu(MotionEvent e, Object data, View convertView) {

            }

            @Override
            public boolean isCanDrag() {
                return true;
            }

            @Override
            public boolean isCanShowPopMenu() {
                return false;
            }
        });
    }

    /**
     * Linear equals scan of the on-screen uuids, used by the adapter to mark rows.
     */
    public boolean isClassOnScreen(String uuid) {
        for (int i = 0; i < mClassUUIDOnScreenList.size(); i++) {
            if (mClassUUIDOnScreenList.get(i).equals(uuid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Refreshes one row in place instead of notifying the whole adapter. index is a position in
     * the adapter's current page. When ListViewUtils yields no view for it, nothing happens. The
     * row's tag must hold the ViewHolder set by FrmClassListAdapterManager.
     */
    public void updataListItemView(int index, ListView listView) {

        View itemView = ListViewUtils.getItemView(index, listView);
        if (null != itemView) {
            FrmClassListAdapterManager.ViewHolder holder = (FrmClassListAdapterManager.ViewHolder) itemView.getTag();
            FrmKTHelper.MemberItem item = (FrmKTHelper.MemberItem) listView.getAdapter().getItem(index);
            boolean isOnScreen = isClassOnScreen(item.uuid);
            FrmClassListAdapterManager.setStatus(holder, isOnScreen);
            FrmClassListAdapterManagerBase.dealShowBitmap(item, holder.ivFileThumb, holder.tvClassStatus);
        }
    }

    /**
     * Position of uuid within the page currently shown by the adapter, not within mClassList; -1
     * when it is not on that page.
     */
    private int getListIndexByUuid(String uuid) {
        List<MemberItem> list = mClassAdapter.getDataShowList();

        for (int i = 0; i < list.size(); i++) {
            MemberItem item = list.get(i);
            if (item.uuid.equals(uuid)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Draws the frames, then points the drag view at the content area, list bound and current uuid
     * list. Runs after every remote display load and sets the callbacks anew each time.
     */
    private void freshUI() {
        freshFrameContent(mAbsContent, mClassUUIDOnScreenList);

        mDragAndDropView.setCallBack(new DragAndDropView2.CallBack() {
            @Override
            public void dealExitDrag(ArrayList<String> newSwitchIdList) {
                LogUtils.v("ccc 退出拖拽，处理新的SwitchIds:" + newSwitchIdList);
                mClassUUIDOnScreenList.clear();
                mClassUUIDOnScreenList.addAll(newSwitchIdList);

                freshFrameContent(mAbsContent, mClassUUIDOnScreenList);
            }
        });
        mDragAndDropView.setPurposeView(mAbsContent);
        mDragAndDropView.setBoundView(mRlListView);
        mDragAndDropView.setData(mClassUUIDOnScreenList, 0);
        mDragAndDropView.setLongClickListener(new DragAndDropView2.LongClickListener() {
            @Override
            public void onLongClick(MotionEvent e) {
                // Data is reset before each long-press drag, because the uuid list may have
                // changed since freshUI ran.
                mDragAndDropView.setData(mClassUUIDOnScreenList, 0);
                mDragAndDropView.onLongPressCustom(e);
            }
        });
    }

    /**
     * Dispatches the bottom buttons by view id; unknown ids are ignored.
     */
    private View.OnClickListener buildListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_bt_cancel:
                        doClickCancel();
                        break;
                    case R.id.tv_bt_last_page:
                        doClickPreviousPage();
                        break;
                    case R.id.tv_bt_next_page:
                        doClickNextPage();
                        break;
                    case R.id.tv_bt_save:
                        doClickSave();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void doClickPreviousPage() {
        // previousPage returns -1 when already on the first page; the toast is shown and the list
        // is left as it is.
        if (mPageManager.previousPage() == -1) {
            mRefService.showToast(R.string.current_is_first_page);
            return;
        }
        freshAdapter();
    }

    private void doClickNextPage() {
        // nextPage returns -1 on the last page, which is handled the same way.
        if (mPageManager.nextPage() == -1) {
            mRefService.showToast(R.string.current_is_last_page);
            return;
        }
        freshAdapter();
    }

    /**
     * Saves the current frame order. An empty layout is refused with a toast and the screen stays
     * open. The screen closes only when the server returns errorCode 0; any other code leaves it
     * open with no message.
     */
    private void doClickSave() {
        LogUtils.v("ccc 点击了保存");
        // 需要知道都上屏了哪些班级
        List<OnlineClassroomModuleDefines.OLCRRemoteDisplayData> remoteList = buildRemoteDisplayList();
        if (remoteList.size() == 0) {
            mRefService.showToast(R.string.remote_frame_is_null_notice);
            return;
        }

        OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplay data = new OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplay();
        data.data = remoteList;
        FrmOLCRUIController.getInstance().requestData(data, new KTMessage.UICallback() {

            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc 设置远程班级排列方式:" + new Gson().toJson(obj));
                OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplayResponse response = (OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplayResponse) obj;
                if (response.errorCode == 0) {
                    LogUtils.v("ccc setRemoteSuccess success close view");
                    dismiss();
                }
            }
        });

    }

    /**
     * One entry per on-screen uuid, in slot order, carrying the member's current videoSource. A
     * uuid with no matching member keeps the field's default value.
     */
    private List<OnlineClassroomModuleDefines.OLCRRemoteDisplayData> buildRemoteDisplayList() {
        List<OnlineClassroomModuleDefines.OLCRRemoteDisplayData> list = new ArrayList<OnlineClassroomModuleDefines.OLCRRemoteDisplayData>();
        if (mClassUUIDOnScreenList != null && !mClassUUIDOnScreenList.isEmpty()) {
            for (int i = 0; i < mClassUUIDOnScreenList.size(); i++) {
                String uuid = mClassUUIDOnScreenList.get(i);
                OnlineClassroomModuleDefines.OLCRRemoteDisplayData data = new OnlineClassroomModuleDefines.OLCRRemoteDisplayData();
                data.participantToken = uuid;
                MemberItem item = getClassItemByUuid(uuid);
                if (item != null) {
                    data.videoSource = item.videoSource;
                }
                list.add(data);
            }
        }

        return list;
    }

    private void doClickCancel() {
        dismiss();
    }

    /**
     * Takes the server's order of participantToken values as the new slot order, keeping any
     * duplicates as given.
     */
    private void buildUpScreenDataList(List<OnlineClassroomModuleDefines.OLCRRemoteDisplayData> listOnScreen) {
        mClassUUIDOnScreenList.clear();

        for (int i = 0; i < listOnScreen.size(); i++) {
            OnlineClassroomModuleDefines.OLCRRemoteDisplayData data = listOnScreen.get(i);
            mClassUUIDOnScreenList.add(data.participantToken);
        }
    }

    /**
     * Rebuilds every frame view from scratch. Each rect is a fraction of the content size, scaled
     * here and then shrunk to 16:9. Example: content 1600x900 and rect left 0.5, top 0, width 0.5,
     * height 0.5 give 800x450 at (800,0). Measured size is used, so frames drawn before layout
     * have zero size.
     */
    private void freshFrameContent(AbsoluteLayout contentLayout, List<String> switchIdList) {
        LogUtils.v("ccc 刷新画面布局 contentLayout:" + contentLayout + " switchIds:" + switchIdList);
        List<RectF> rectFList;
        rectFList = Arrays.asList(SurfaceItemPosHelper.getCurrentRect(switchIdList.size(), SurfaceItemPosHelper.getRemoteCurrentSubMob(switchIdList.size()), 0));

        RectF rs;
        int width = contentLayout.getMeasuredWidth();
        int height = contentLayout.getMeasuredHeight();
        contentLayout.removeAllViews();

        AbsoluteLayout.LayoutParams params;
        for (int i = 0; i < rectFList.size(); i++) {
            rs = rectFList.get(i);

            int x = (int) (width * rs.width());
            int y = (int) (height * rs.height());
            int a = (int) (rs.left * width);
            int b = (int) (rs.top * height);
            params = new AbsoluteLayout.LayoutParams(x, y, a, b);
            // A uuid with no matching member still gets a slot, but its view is left unfilled and
            // untagged.
            View sv = LayoutInflater.from(mActivity).inflate(R.layout.frm_remote_frame_item, null, false);

            FrmKTHelper.MemberItem dataItem = getClassItemByUuid(switchIdList.get(i));
            if (dataItem != null) {
                setupItemView(sv, dataItem);
            }
            contentLayout.addView(sv, calcAdjust16T9Rect(params));
        }
        // The empty notice follows the list size even after the views are rebuilt.
        if (switchIdList.size() == 0) {
            setContentEmpty(true);
        } else {
            setContentEmpty(false);
        }
        // The drag view and split lines are updated from mClassUUIDOnScreenList, which every
        // caller passes as switchIdList.
        mDragAndDropView.setData(mClassUUIDOnScreenList, 0);
        mDrawLineHelper.drawSplitLine(SurfaceItemPosHelper.getSwitchRectList(mClassUUIDOnScreenList, 0), mAbsContent.getResources().getColor(R.color.black));
    }

    private void setContentEmpty(boolean empty) {
        if (empty) {
            mRlContentEmpty.setVisibility(View.VISIBLE);
        } else {
            mRlContentEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 调整画布尺寸
     */
    protected AbsoluteLayout.LayoutParams calcAdjust16T9Rect(AbsoluteLayout.LayoutParams params) {
        // Fits the largest 16:9 box inside params and centres it on the axis with spare room.
        // Example: 800x600 at (0,0): 800*0.5625=450 < 600, so 800x450 at y=75. Example: 800x400:
        // 450 > 400, so width 400/0.5625=711 at x=(800-711)/2=44.
        if (params.width * 0.5625 == params.height) {
            return params;
        } else if (params.width * 0.5625 > params.height) {
            int width = (int) (params.height / 0.5625);
            int height = params.height;
            int x = (params.width - width) / 2 + params.x;
            int y = params.y;
            return new AbsoluteLayout.LayoutParams(width, height, x, y);
        } else {
            int width = params.width;
            int height = (int) (params.width * 0.5625);
            int x = params.x;
            int y = (params.height - height) / 2 + params.y;
            return new AbsoluteLayout.LayoutParams(width, height, x, y);
        }
    }

    /**
     * Fills one frame view from a member. It is also re-run on existing frames by the camera
     * position notification. Tagging the view with the uuid lets loadUrl and that notification
     * find it with findViewWithTag.
     */
    private void setupItemView(View sv, FrmKTHelper.MemberItem item) {

        TextView tvStatus = (TextView) sv.findViewById(R.id.tv_class_status);
        ImageView ivThumb = (ImageView) sv.findViewById(R.id.iv_file_thumb);

        TextView tvClassIndex = (TextView) sv.findViewById(R.id.tv_class_index);
        TextView tvClassName = (TextView) sv.findViewById(R.id.tv_class_name);

        LinearLayout controlLayout = (LinearLayout) sv.findViewById(R.id.layout_tools);
        ImageView ivPlatformBt = (ImageView) controlLayout.findViewById(R.id.iv_bt_platform);
        ImageView ivStudentBt = (ImageView) controlLayout.findViewById(R.id.iv_bt_student);
        ImageView ivRemoveBt = (ImageView) controlLayout.findViewById(R.id.iv_bt_remove);

        // Each call builds a new listener for this uuid, so re-running on an existing view
        // replaces the old listeners.
        OnClickListener listener = buildItemListener(item.uuid);
        ivStudentBt.setOnClickListener(listener);
        ivPlatformBt.setOnClickListener(listener);
        ivRemoveBt.setOnClickListener(listener);

        // videoSource 1 selects the platform button and 2 the student button; any other value
        // leaves both selections as they were.
        if (item.videoSource == 1) {
            ivStudentBt.setSelected(false);
            ivPlatformBt.setSelected(true);
        } else if (item.videoSource == 2) {
            ivStudentBt.setSelected(true);
            ivPlatformBt.setSelected(false);
        }

        tvClassName.setText(item.name);

        FrmClassListAdapterManagerBase.dealShowBitmap(item, ivThumb, tvStatus);

        FrmClassListAdapterManagerBase.dealShowIndex(item, tvClassIndex);

        sv.setTag(item.uuid);
    }

    /**
     * Platform sends videoSource 1 and student sends 2, matching setupItemView. Remove takes the
     * member off screen and then refreshes its list row so its on-screen mark clears.
     */
    private OnClickListener buildItemListener(final String uuid) {
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_bt_platform:
                        LogUtils.v("ccc click teacher platform");
                        sendSetCameraPositionRequest(uuid, 1);
                        break;
                    case R.id.iv_bt_student:
                        LogUtils.v("ccc click student");
                        sendSetCameraPositionRequest(uuid, 2);
                        break;
                    case R.id.iv_bt_remove:
                        LogUtils.v("ccc click remove");
                        doClassDownScreen(uuid);
                        updataListItemView(getListIndexByUuid(uuid), mListView);
                        break;
                }
            }
        };
    }

    /**
     * Asks the server to switch a member's camera. The result is only logged here; the frame's
     * buttons change when sendOLCRSetCameraPositionNotify arrives.
     */
    private void sendSetCameraPositionRequest(String uuid, int pos) {
        OnlineClassroomModuleDefines.tagOLCRSetCameraPosition data = new OnlineClassroomModuleDefines.tagOLCRSetCameraPosition();
        data.userId = uuid;
        data.videoSource = pos;

        FrmOLCRUIController.getInstance().requestData(data, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc 设置班级画面机位:" + new Gson().toJson(obj));
                OnlineClassroomModuleDefines.tagOLCRSetCameraPositionResponse response = (OnlineClassroomModuleDefines.tagOLCRSetCameraPositionResponse) obj;
            }
        });
    }

    /**
     * Appends to the last slot; a uuid already shown is ignored. The size limit is checked by the
     * caller.
     */
    private void doClassUpScreen(String uuid) {
        LogUtils.v("ccc 处理班级上屏 uuid:" + uuid);
        if (!mClassUUIDOnScreenList.contains(uuid)) {
            mClassUUIDOnScreenList.add(uuid);
            freshFrameContent(mAbsContent, mClassUUIDOnScreenList);
            freshAdapter();
        } else {
            LogUtils.v("ccc 已在屏上，不操作");
        }
    }

    /**
     * SFU mode uses the first slot: an existing first entry is replaced and any later entries
     * stay. Example: [A,B] plus C gives [C,B].
     */
    private void doClassUpScreenForSFU(String uuid) {
        if (mClassUUIDOnScreenList.size() != 0) {
            mClassUUIDOnScreenList.set(0, uuid);
        } else {
            mClassUUIDOnScreenList.add(uuid);
        }
        freshFrameContent(mAbsContent, mClassUUIDOnScreenList);
        freshAdapter();
    }

    /**
     * remove(Object) drops the first matching uuid; later slots shift up one place.
     */
    private void doClassDownScreen(String uuid) {
        LogUtils.v("ccc 处理班级下屏 uuid:" + uuid);
        if (mClassUUIDOnScreenList.contains(uuid)) {
            mClassUUIDOnScreenList.remove(uuid);
            freshFrameContent(mAbsContent, mClassUUIDOnScreenList);
            freshAdapter();
        } else {
            LogUtils.v("ccc 不在屏上，不操作");
        }
    }

    /**
     * Toggles a list member on or off screen. position is within the current page. SFU lessons
     * replace the first slot, while others append up to MAX_WINDOWS and show a toast when full.
     */
    private void doClickListItem(int position) {
        MemberItem item = (MemberItem) mClassAdapter.getItem(position);
        LogUtils.v("ccc 处理班级上屏 data:" + item);
        LogUtils.v("ccc mediaType:" + mFrmHDKTUIController.mFrmHomeHDKTController.getLessonHeader().mediaType);
        if (mFrmHDKTUIController.mFrmHomeHDKTController.getLessonHeader().isSFUType()) {
            if (mClassUUIDOnScreenList.contains(item.uuid)) {
                doClassDownScreen(item.uuid);
            } else {
                doClassUpScreenForSFU(item.uuid);
            }
        } else {
            if (mClassUUIDOnScreenList.contains(item.uuid)) {
                doClassDownScreen(item.uuid);
            } else {
                if (mClassUUIDOnScreenList.size() < MAX_WINDOWS) {
                    doClassUpScreen(item.uuid);
                } else {
                    mRefService.showToast(R.string.zxyb_max_show_num);
                }
            }
        }
    }

    /**
     * Linear search of mClassList; null when the list is empty or no item has this uuid.
     */
    private MemberItem getClassItemByUuid(String uuid) {
        if (null == mClassList || mClassList.isEmpty()) {
            return null;
        }

        for (int i = 0; i < mClassList.size(); i++) {
            MemberItem item = mClassList.get(i);
            if (item.uuid.equals(uuid)) {
                return item;
            }
        }

        return null;
    }

    /**
     * The handler is created only once, but startTimer is called again on every data load. Each
     * tick requests thumbnails for the current page, then for on-screen members not on that page;
     * uuidList prevents loading the same member twice in one tick.
     */
    private void startTimerForFreshThumb() {
        if (null == mTimerHandler) {
            mTimerHandler = new TimerHandler(new TimerHandler.TimerHandlerCallback() {
                @Override
                public void doHandler(Message msg) {
                    LogUtils.v("ccc 5秒来到");
                    List<String> uuidList = new ArrayList<String>();
                    List<MemberItem> list = mClassAdapter.getDataShowList();
                    if (null != list && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            MemberItem item = list.get(i);
                            uuidList.add(item.uuid);
                            loadUrl(item.uuid, item.videoSource, item.getThumbUrl());
                        }
                    }

                    if (mClassUUIDOnScreenList != null && !mClassUUIDOnScreenList.isEmpty()) {
                        for (int i = 0; i < mClassUUIDOnScreenList.size(); i++) {
                            String uuid = mClassUUIDOnScreenList.get(i);
                            if (!uuidList.contains(uuid)) {
                                MemberItem item = getClassItemByUuid(uuid);
                                if (item != null) {
                                    uuidList.add(uuid);
                                    loadUrl(uuid, item.videoSource, item.getThumbUrl());
                                }
                            }
                        }
                    }
                }
            });
        }
        mTimerHandler.startTimer(500, 5000);
    }

    /**
     * Disk and memory caches are both skipped, so each tick downloads a fresh image instead of
     * reusing the last one.
     */
    private void loadUrl(final String uuid, final int videoSource, final String url) {
        LogUtils.v("ccc 拉取缩图uuid:" + uuid + " url:" + url);
        Glide.with(mView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(final GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Work runs on the UI thread because it updates views and the
                                // shared items.
                                Bitmap bitmap = FrmKTHelper.drawableToBitmap(glideDrawable);
                                LogUtils.v("ccc 拿到缩图Bitmap：" + glideDrawable + " uuid:" + uuid);

                                MemberItem dataItem = null;
                                if (mClassList != null && !mClassList.isEmpty()) {
                                    for (int i = 0; i < mClassList.size(); i++) {
                                        MemberItem item = mClassList.get(i);
                                        if (uuid.equals(item.uuid)) {
                                            dataItem = item;
                                            // The bitmap goes into the slot for the videoSource
                                            // that was current when the request was made: 1 is
                                            // platform and anything else is student.
                                            if (videoSource == 1) {
                                                item.platformBitmap = bitmap;
                                            } else {
                                                item.studentBitmap = bitmap;
                                            }
                                            break;
                                        }
                                    }
                                }

                                // The list row is refreshed only if the member is on the shown
                                // page.
                                List<MemberItem> list = mClassAdapter.getDataShowList();
                                if (null != list && !list.isEmpty()) {
                                    for (int i = 0; i < list.size(); i++) {
                                        MemberItem item = list.get(i);
                                        if (uuid.equals(item.uuid)) {
                                            updataListItemView(i, mListView);
                                            break;
                                        }
                                    }
                                }

                                // The frame is found through the uuid tag set in setupItemView; it
                                // is skipped when the member is not on screen or not in
                                // mClassList.
                                View itemView = mAbsContent.findViewWithTag(uuid);
                                if (itemView != null && dataItem != null) {
                                    ImageView ivThumb = (ImageView) itemView.findViewById(R.id.iv_file_thumb);
                                    TextView tvStatus = (TextView) itemView.findViewById(R.id.tv_class_status);
                                    FrmClassListAdapterManagerBase.dealShowBitmap(dataItem, ivThumb, tvStatus);
                                }
                            }
                        });

                    }
                });
    }

    @Override
    public void onServiceConnected(Service service) {
        // Kept statically for toasts; it is null until this is called.
        mRefService = (NetworkService) service;
    }

    @Override
    public void onServiceDisconnecting() {

    }

    @Override
    public void sendOLCRMemberStatusNotify(final OnlineClassroomModuleDefines.tagOLCRMemberStatusNotify notify) {
        super.sendOLCRMemberStatusNotify(notify);
    }

    @Override
    public void sendOLCRSetRemoteDisplayNotify(final OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplayNotify notify) {
        // Another party changed the layout: the server's order replaces the local one and the
        // frames are redrawn on the UI thread.
        LogUtils.v("ccc notify:" + notify);
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                buildUpScreenDataList(notify.data);
                freshFrameContent(mAbsContent, mClassUUIDOnScreenList);
            }
        });
    }

    @Override
    public void sendOLCRSetCameraPositionNotify(final OnlineClassroomModuleDefines.tagOLCRSetCameraPositionNotify notify) {
        LogUtils.v("ccc notify:" + notify);
        // Updates the member's videoSource and, if the member is on screen, re-runs setupItemView
        // so the selected camera button follows. Later thumbnail ticks then fill the matching
        // bitmap slot.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mClassList != null && !mClassList.isEmpty()) {
                    boolean isChangeSource = false;
                    MemberItem dataItem = null;
                    for (int i = 0; i < mClassList.size(); i++) {
                        MemberItem item = mClassList.get(i);
                        if (item.uuid.equals(notify.userId)) {
                            isChangeSource = true;
                            item.videoSource = notify.videoSource;
                            dataItem = item;
                            break;
                        }
                    }

                    if (isChangeSource) {
                        View itemView = mAbsContent.findViewWithTag(notify.userId);
                        if (itemView != null) {
                            setupItemView(itemView, dataItem);
                        }
                    }

                }
            }
        });
    }

    /**
     * Tag under which show registers this fragment.
     */
    public static final String getHDKTTag() {
        return "EditRemoteFrame";
    }

    @Override
    public void show() {
        mFrmHDKTUIController.showFragment(this, getHDKTTag());
    }

    @Override
    public void dismiss() {
        // Stops thumbnail polling before the fragment closes; no timer exists if data never
        // loaded.
        if (mTimerHandler != null) {
            mTimerHandler.finish();
        }
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        return isVisible();
    }

    /**
     * Must be called before the list's first layout, since loadCourseData runs only once from the
     * layout listener.
     */
    public void setNeedLoadData(boolean isNeedLoadData) {
        this.isNeedLoadData = isNeedLoadData;
    }

    /**
     * When a reload is required, the member list comes from the server first, and the remote
     * display is fetched only if Result is 0; otherwise nothing more loads. Without a reload, the
     * members from the constructor are used directly.
     */
    private void loadCourseData() {
        if (isNeedLoadData) {
            OnlineClassroomModuleDefines.tagOLCRGetCourseInClass data = new OnlineClassroomModuleDefines.tagOLCRGetCourseInClass();
            FrmOLCRUIController.getInstance().requestData(data, new KTMessage.UICallback() {

                @Override
                public void onEvent(Object obj) {
                    LogUtils.v("ccc obj:" + new Gson().toJson(obj));
                    OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse response = (OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse) obj;
                    if (response.Result == 0) {
                        dealData(response.data.memberList);
                        loadRemoteDisplayData();
                    }

                }
            });
        } else {
            loadRemoteDisplayData();
        }
    }
}
