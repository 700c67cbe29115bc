/*
 * Hosts the screen-switch mapping panel: a tab RadioGroup drives a non-swipeable ViewPager of five
 * source frames (cast, file, group, CMS, app) that share one ScreenSwitchDelegate. Callers push
 * data lists through setters that move to the main thread and forward to the matching frame.
 * Refreshes such as thumbnails, sub-screen status and dialog dismissal fan out to the frames.
 * Long-press popups send their button clicks back into onClick, which turns them into delegate
 * commands. In record/live mode the tabs give way to a narrow button bar, and an online-classroom
 * member list can take over the content area.
 */
package belrenor.ux.delegate.switchimpl;

import android.app.Dialog;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.model.media.MediaDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.model.cms.CMSTeacherInfo;
import belrenor.nt.model.cms.CmsDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.AnimationHelper;
import belrenor.ux.FractionTranslateLayout;
import belrenor.ux.LongPressDragFileThumbRelativeLayout;
import belrenor.ux.LongPressDragScreenSrcRelativeLayout;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.delegate.impl.LiveDelegate;
import belrenor.ux.delegate.impl.RecordDelegate;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.form.LongPressItemFilePopupView;
import belrenor.ux.form.LongPressItemPopupView;
import belrenor.ux.form.MainActivity;
import belrenor.ux.form.home.SwitchMappingSrcMemberList;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.kt.olcr.FrmOLCRUIController;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.pad.RenameDialog;
import belrenor.ux.widget.NoScrollViewPager;

/**
 * 映射窗口。汇总各种来源数据。
 *
 */
public class SwitchMappingFragment extends BaseFragment implements View.OnClickListener {

    public static final String THAT_TAG = "SwitchMapping";

	/**
	 * Swiping is disabled in setupUiHandlers, so pages change only through the tab RadioGroup via
	 * onTabChanged.
	 */
	private NoScrollViewPager mVpContent;
    private RadioGroup mRgSwitchTab;

    /**
     * The five frames are created together in setupDelegate and reused as the pager's pages. Many
     * methods below check them for null because they exist only after that call.
     */
    private FrmSwitchMappingCast mMappingCast;
    private FrmSwitchMappingFile mMappingFile;
    private FrmSwitchMappingGroup mMappingGroup;
    private FrmSwitchMappingCms mMappingCms;
    private FrmSwitchMappingApp mMappingApp;

    private RadioButton mRbTabGroup;

    /**
     * Surface long-press popup. Its buttons report to this fragment's onClick, as do the file
     * popup's, so onClick tells them apart by the current tab.
     */
    private LongPressItemPopupView mPopLongPressItem;
    private LongPressItemFilePopupView mFilePopLongPressItem;//文件长按弹窗
    private Dialog mConfirmDialog;
    private RenameDialog mRenameDialog;//重命名对话框

    private SwitchTabPageAdapter mTabPageAdapter;
    private DialogConfirmNotice mDialogConfirmNotice;//删除确认对话框
    private LinearLayout mLlRecordLiveRoot;//录播直播选择页面

    private RadioButton mRbTabApp;
    private RadioButton mRbTabCms;

    /**
     * Page positions in the adapter. setupUiHandlers adds each frame at its own index, and
     * onTabChanged maps radio ids to these same values, so the two must stay in step.
     */
    interface TabIndex{
        int Cast = 0;
        int File = 1;
        int Group = 2;
        int Cms = 3;
        int App = 4;
    }
    
    private ScreenSwitchDelegate mDelegate;

    /**
     * Stores the delegate and builds one frame per tab, all sharing that delegate. Calling it
     * again replaces every frame. It has to run before setupUiHandlers adds the frames to the
     * adapter.
     */
    public void setupDelegate(ScreenSwitchDelegate delegate) {
        mDelegate = delegate;

        mMappingCast = new FrmSwitchMappingCast(delegate);
        mMappingGroup = new FrmSwitchMappingGroup(delegate);
        mMappingFile = new FrmSwitchMappingFile(delegate);
        mMappingCms = new FrmSwitchMappingCms(delegate);
        mMappingApp = new FrmSwitchMappingApp(delegate);
    }

    /**
     * Inflates the layout without attaching it and caches the tab, content and record/live views.
     * Both popups wrap this fragment as their click listener through
     * OnMultiClickListener.createClick.
     */
    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.fragment_switch_mapping, mContainer, false);
        mRgSwitchTab = (RadioGroup) mView.findViewById(R.id.rg_switch_tab);
        mRbTabGroup = (RadioButton) mView.findViewById(R.id.rb_tab_group);
        mRbTabApp = (RadioButton) mView.findViewById(R.id.rb_tab_app);
        mRbTabCms = (RadioButton) mView.findViewById(R.id.rb_tab_cms);
        mVpContent = (NoScrollViewPager) mView.findViewById(R.id.vp_switch_content);
        mLlRecordLiveRoot = (LinearLayout) mView.findViewById(R.id.ll_record_live_root);

        mPopLongPressItem = new LongPressItemPopupView(getActivity(), OnMultiClickListener.createClick(this));
        mFilePopLongPressItem = new LongPressItemFilePopupView(getActivity(), OnMultiClickListener.createClick(this));
    }

    /**
     * Re-applies either the record/live bar or the tab layout, according to the mode the SDK
     * helper reports now.
     */
    public void resetButtonLayoutStatus(){
        initRecordLiveUI();//切换到本来的样子
    }
    
    /**
     * An off-screen limit of 5 keeps all five pages alive, so switching tabs does not recreate
     * them. The group tab is hidden when relay isn't supported, then resetTab selects the cast
     * tab. Uses mVpContent from setupViewGroup and the frames from setupDelegate.
     */
    @Override
    public void setupUiHandlers() {
        mVpContent.setNoScroll(true);//禁用左右划手势
        mVpContent.setOffscreenPageLimit(5);
        mTabPageAdapter = new SwitchTabPageAdapter();
        mTabPageAdapter.addView(mMappingCast, TabIndex.Cast);
        mTabPageAdapter.addView(mMappingFile, TabIndex.File);
        mTabPageAdapter.addView(mMappingGroup, TabIndex.Group);
        mTabPageAdapter.addView(mMappingCms, TabIndex.Cms);
        mTabPageAdapter.addView(mMappingApp, TabIndex.App);
        mVpContent.setAdapter(mTabPageAdapter);
        ViewUtils.hideView(!Common.s_bSupportRelay, mRbTabGroup);
        resetTab();
    }

    /**
     * The app tab is shown only when app up-and-down screen control is supported.
     * freshSupportStatus calls this too.
     */
    public void refreshSideLayout(){
        ViewUtils.hideView(!Common.s_bSupportAppUpAndDownScreenControl, mRbTabApp);
    }
    @Override
    public void restoreUi() {
        
    }

    @Override
    public void setupStrings() {

    }

    /**
     * Switches between two layouts. In record/live mode the tabs and pager are hidden and the
     * button bar is shown; the root wraps its content and the parent is narrowed to
     * switch_mapping_right_bar_width. Otherwise the root fills a parent of
     * right_frame_layout_width. The casts assume mView sits in a FrameLayout whose own params are
     * LinearLayout.LayoutParams, and mView must already be attached for getParent to return it.
     */
    private void initRecordLiveUI(){
        LogUtils.v("isReocrdLiveMode:"+isReocrdLiveMode());
        if(isReocrdLiveMode()){
            mRgSwitchTab.setVisibility(View.GONE);
            mLlRecordLiveRoot.setVisibility(View.VISIBLE);
            mVpContent.setVisibility(View.GONE);
            LogUtils.v("mView:"+mView);
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams)mView.getLayoutParams();
            contentLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mView.setLayoutParams(contentLayoutParams);

            LogUtils.v("getParent:"+mView.getParent());
            FrameLayout mParentView = (FrameLayout)mView.getParent();
            LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams)mParentView.getLayoutParams();
            parentLayoutParams.width = (int)mView.getResources().getDimension(R.dimen.switch_mapping_right_bar_width);
            mParentView.setLayoutParams(parentLayoutParams);

            // Once the parent width has changed, the delegate re-lays out the view it shows
            // alongside.
            mDelegate.adjustShowViewLayoutParams();

            // Listeners are re-attached each time this layout is applied. One shared listener
            // dispatches by view id.
            View.OnClickListener listener = buildRecordLiveListener();
            mLlRecordLiveRoot.findViewById(R.id.tv_bt_record).setOnClickListener(listener);
            mLlRecordLiveRoot.findViewById(R.id.tv_bt_history_record).setOnClickListener(listener);
            TextView recordActiveView = (TextView) mLlRecordLiveRoot.findViewById(R.id.tv_bt_live);
            recordActiveView.setOnClickListener(listener);

            LogUtils.v("s_bSupportCampusBroadCastSend:"+ Common.s_bSupportCampusBroadCastSend+" s_bSupportCampusBroadCastReceive:"+ Common.s_bSupportCampusBroadCastReceive);
            // The live button shows if the device can send or receive campus broadcast; with
            // neither, it is gone.
            if(Common.s_bSupportCampusBroadCastSend || Common.s_bSupportCampusBroadCastReceive){
                recordActiveView.setVisibility(View.VISIBLE);
            }else{
                recordActiveView.setVisibility(View.GONE);
            }

        }else{
            mRgSwitchTab.setVisibility(View.VISIBLE);
            mLlRecordLiveRoot.setVisibility(View.GONE);
            mVpContent.setVisibility(View.VISIBLE);

            LogUtils.v("mView:"+mView);
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams)mView.getLayoutParams();
            contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mView.setLayoutParams(contentLayoutParams);

            LogUtils.v("getParent:"+mView.getParent());
            FrameLayout mParentView = (FrameLayout)mView.getParent();
            LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams)mParentView.getLayoutParams();
            parentLayoutParams.width = (int)mView.getResources().getDimension(R.dimen.right_frame_layout_width);
            mParentView.setLayoutParams(parentLayoutParams);
        }
    }

    @Override
    public void onServiceConnected(Service service) {

    }

    @Override
    public void onServiceDisconnecting() {

    }

    /**
     * The layout is re-evaluated on every resume because record/live mode may have changed while
     * the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.v("");
        initRecordLiveUI();
    }

    /**
     * Rebuilds the layout only when the fragment is attached and its view exists. Otherwise it
     * does nothing, and onResume applies the layout later.
     */
    public void loadSyncData() {
        LogUtils.v("isAdded:"+isAdded());
        if(isAdded()){
            if(mView==null){
                return;
            }
            initRecordLiveUI();
        }
    }

    /**
     * Gives callers the record button's TextView so they can change its label. This needs the
     * record/live bar found in setupViewGroup.
     */
    public TextView getRecordLiveBtText() {
        return (TextView) mLlRecordLiveRoot.findViewById(R.id.tv_bt_record);
    }

    /**
     * Clicks pass through OnMultiClickListener.OnClick. Ids not listed fall to default and do
     * nothing.
     */
    private View.OnClickListener buildRecordLiveListener(){
        View.OnClickListener listener = new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_bt_record:
                        dealClickRecord();
                        break;

                    case R.id.tv_bt_live:
                        dealClickLive();
                        break;
                    case R.id.tv_bt_history_record:
                        dealClickHistoryRecord();
                        break;
                    default:
                        break;
                }
            }
        };
        return listener;
    }

    /**
     * Looks up the record function through MainActivity's main work fragment and its meta router,
     * then passes the record function id as if that home button were tapped. The host activity
     * must be a MainActivity.
     */
    private void dealClickRecord(){
        MainActivity ma = (MainActivity) getActivity();
        RecordDelegate mr = (RecordDelegate) ma.getFrmMainWork().getControlerFragment().getMetaRouter().getMetaFunc(R.id.home_func_record);
        mr.onViewClick(R.id.home_func_record);
    }

    /**
     * Same lookup as dealClickRecord but for the live function, which is passed 0 rather than a
     * view id.
     */
    private void dealClickLive(){
        MainActivity mainActivity = (MainActivity) getActivity();
        LiveDelegate mfl = (LiveDelegate) mainActivity.getFrmMainWork().getControlerFragment().getMetaRouter().getMetaFunc(R.id.home_func_live);
        mfl.onViewClick(0);
    }
    private void dealClickHistoryRecord(){
        mDelegate.dealClickHistoryRecord();
    }

    /**
     * Read from EBoxSdkHelper on each call, so the layout follows the current SDK mode.
     */
    private boolean isReocrdLiveMode(){
        return EBoxSdkHelper.get().isRecordLiveMode();
    }

    /**
     * The sliding-back hook applies only when the root layout is a FractionTranslateLayout, and it
     * is skipped while no delegate is set. Tab changes go to onTabChanged.
     */
    @Override
    public void setupUiEvents() {
        //监听滑动返回事件，如果mView有接口监听
        if (mView instanceof FractionTranslateLayout) {
            ((FractionTranslateLayout) mView).setOnSlidingBackListener(new FractionTranslateLayout.OnSlidingBackListener() {
                @Override
                public void onSlidingBack() {
                    if (mDelegate != null) mDelegate.doSwitchBack();
                }
            });
        }

        mRgSwitchTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onTabChanged(checkedId);
            }
        });
    }

    /**
     * Maps the checked radio id to a page. Any unmatched id, including rb_tab_file and the -1 of a
     * cleared group, lands on the File page. The newly current frame then gets onResumeView so it
     * can refresh. A null pager means the views are not built yet, and nothing happens.
     */
    private void onTabChanged(int checkedId) {
        if (mVpContent == null) return;

        if (checkedId == R.id.rb_tab_cast) {
            mVpContent.setCurrentItem(TabIndex.Cast);
        } else if (checkedId == R.id.rb_tab_group) {
            mVpContent.setCurrentItem(TabIndex.Group);
        } else if (checkedId == R.id.rb_tab_cms) {
            mVpContent.setCurrentItem(TabIndex.Cms);
        } else if (checkedId == R.id.rb_tab_app) {
            mVpContent.setCurrentItem(TabIndex.App);
        } else {
            mVpContent.setCurrentItem(TabIndex.File);
        }

        final AbsSwitchFrame frag = mTabPageAdapter.getItem(mVpContent.getCurrentItem());
        LogUtils.v("mate-switch onTabChanged " + frag + "  " + mVpContent.getCurrentItem());
        if (frag != null) frag.onResumeView();
    }

    /**
     * Returns to the cast tab and clears passing state: the member overlay and the data of the
     * file, group, app and CMS frames; cast keeps its data. RadioGroup.check fires the change
     * listener only when the checked id actually changes. The explicit onTabChanged at the end
     * therefore resumes the cast frame even when cast was already checked; when it did change,
     * onResumeView runs twice.
     */
    public void resetTab(){
		if (mRgSwitchTab == null){
			return;
		}
        mRgSwitchTab.check(R.id.rb_tab_cast);//切回投屏
        CloseShowOLCRMemberList();//关闭互动成员界面
        if (mSwitchMappingSrcMemberList!=null){
            mSwitchMappingSrcMemberList.resetData();
        }
        if(mMappingFile!=null){
            mMappingFile.resetData();
        }
        if(mMappingGroup!=null){
            mMappingGroup.resetData();
        }
        if(mMappingApp!=null){
            mMappingApp.resetData();
        }
        if(mMappingCms!=null){
            mMappingCms.resetData();
        }
        updateGroupTab(Common.isGroupGuest());
        onTabChanged(R.id.rb_tab_cast);
    }

    /**
     * Like resetTab, but it keeps the current tab and resets only the member list, the file frame
     * and the group frame.
     */
    public void resetData(){
        CloseShowOLCRMemberList();//关闭互动成员界面
        if(mSwitchMappingSrcMemberList!=null) {
            mSwitchMappingSrcMemberList.resetData();//清除在线互动成员界面，数据
        }
        if(mMappingFile!=null){
            mMappingFile.resetData();
        }
        if(mMappingGroup!=null){
            mMappingGroup.resetData();
        }
        updateGroupTab(Common.isGroupGuest());
    }


    /**
     * Getters return null when the frame has not been created. Setters move onto the main thread
     * through runOnUiThread.
     */
    public List<SwitchItemEntity> getAppNewData() {
        if (mMappingApp == null) {
            return null;
        }
        return mMappingApp.getAppNewData();
    }

    /**
     * The update is dropped without notice if the app frame does not exist yet, or if
     * runOnUiThread finds no pager.
     */
    public void setAppNewData(final List<SwitchItemEntity> data) {
        if (mMappingApp == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMappingApp.setNewData(data);
            }
        });
    }

    public List<SwitchItemEntity> getCmsNewData() {
        if (mMappingCms == null) {
            return null;
        }
        return mMappingCms.getCmsNewData();
    }

    public void setCmsNewData(final List<SwitchItemEntity> data) {
        if (mMappingCms == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMappingCms.setNewData(data);
            }
        });
    }

    /**
     * 返回投屏当前界面上的栏目
     */
    public List<SwitchItemEntity> getCastNewData() {
        if (mMappingCast == null) {
            return null;
        }
        return mMappingCast.getCastNewData();
    }

    /**
     * 设置投屏栏目
     */
    public void setCastNewData(final List<SwitchItemEntity> data) {
        if (mMappingCast == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMappingCast.setNewData(data);
            }
        });
    }

    public void setGroupNewData(final List<SwitchItemEntity> data) {
        if (mMappingGroup == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMappingGroup.setNewData(data);
            }
        });
    }

    public List<SwitchItemEntity> getGroupNewData() {
        if (mMappingGroup == null) {
            return null;
        }
        return mMappingGroup.getGroupNewData();
    }

    public void setDiskNewData(final List<SwitchItemEntity> data) {
        if (mMappingFile == null) {
            return ;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMappingFile.setDiskNewData(data);
            }
        });
    }
    /**
     * Each of the three setDiskFileNewData overloads forwards on the main thread to the file
     * frame's overload of the same shape. The device type and current path are passed only when
     * the caller supplies them.
     */
    public void setDiskFileNewData(final int DeviceType, final String curPath, final List<SwitchItemEntity> data) {
        if (mMappingFile == null) {
            return ;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMappingFile.setDiskFileNewData(DeviceType, curPath, data);
            }
        });
    }
    public void setDiskFileNewData(final int DeviceType, final List<SwitchItemEntity> data) {
        if (mMappingFile == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMappingFile.setDiskFileNewData(DeviceType, data);
            }
        });
    }

    public void setDiskFileNewData(final List<SwitchItemEntity> data) {
        if (mMappingFile == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMappingFile.setDiskFileNewData(data);
            }
        });
    }



    public List<SwitchItemEntity> getDiskFileData(){
        if (mMappingFile == null){
            return null;
        }
        return mMappingFile.getDiskFileData();
    }

    /**
     * Adds a single entry to the file frame's list instead of replacing the whole list.
     */
    public void addCameraNewFileData(final SwitchItemEntity data) {
        if (mMappingFile == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMappingFile.addCameraNewFileData(data);
            }
        });
    }


    /**
     * 返回当前标签页上对应位置的栏目的 ViewHolder
     */
    public RecyclerView.ViewHolder findViewHolderForPosition(int position) {
        // Uses whichever page is showing, so the position refers to that page's list. Returns null
        // if the page or its RecyclerView is missing, or if that position has no bound holder.
        int tabIndex = mVpContent.getCurrentItem();
        AbsSwitchFrame frag = mTabPageAdapter.getItem(tabIndex);
        if (frag == null) return null;

        RecyclerView rv = frag.getRvContent();
        if (rv == null) return null;

        return rv.findViewHolderForPosition(position);
    }

    /**
     * The group tab reads "teacher" when isTeacher is true and "group" otherwise. resetTab and
     * resetData pass Common.isGroupGuest().
     */
    public void updateGroupTab(final boolean isTeacher) {
		if (mRbTabGroup == null){
			return;
		}
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRbTabGroup.setText(isTeacher ? R.string.teacher : R.string.group);
            }
        });
    }

    /**
     * Sets up the surface popup for the current tab: a status from getLongPressStatus plus whether
     * the item is on top. It then shows the popup at the raw touch point, kept inside mView, keyed
     * by the item id.
     */
    public void showPopMenu(MotionEvent event, ScreenLayoutDefines.tagSurfaceItem item, View view, boolean canFocusTwinkle) {
        mPopLongPressItem.setUIStatus(getLongPressStatus(item), item.Top, canFocusTwinkle);

        mPopLongPressItem.setCurrentThumbItem(view);//目前的
        mPopLongPressItem.showAtLocationWithinBoundView(view, mView, item.Id, Gravity.TOP | Gravity.LEFT, (int) event.getRawX(), (int) event.getRawY());

    }

    /**
     * For the file popup the status comes from the file frame rather than from the tab. The file
     * path is stored as the item tag so handleFileClick can read it back from the clicked button.
     */
    public void showPopFileMenu(MotionEvent event, MediaDefines.tagFileInfo fileInfo, View view, boolean canFocusTwinkle){
        if (mMappingFile == null) return;
        Log.d("ppp","SwitchMappingSrcFile showPopMenu mShowDiskContent:"+getCurDiskStatus());
        mFilePopLongPressItem.setUIStatus(mMappingFile.getFileLongPressStatus(), canFocusTwinkle);
        mFilePopLongPressItem.setCurrentThumbItem(view);//目前的
        mFilePopLongPressItem.setItemTag(fileInfo.Path);
        mFilePopLongPressItem.showAtLocationWithinBoundView(view, mView, Gravity.TOP | Gravity.LEFT, (int) event.getRawX(), (int) event.getRawY());

    }

    /**
     * Only disk entries of type 1 get a menu; null or other types return without a popup. Unlike
     * the file popup, this one appears at the centre of the pressed view. For example, a view at
     * window position (100, 40) sized 200×80 pops at (200, 80).
     */
    public void showPopDiskMenu(MotionEvent event, DiskItemEntity diskItemEntity, View view){
        if (mMappingFile == null) return;
        if( diskItemEntity == null) return;
        if(diskItemEntity.type != 1 ) return;

        Log.d("ppp","SwitchMappingSrcFile showPopDiskMenu mShowDiskContent:"+getCurDiskStatus());
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        mFilePopLongPressItem.setUIStatus(diskItemEntity.type, false);
        mFilePopLongPressItem.setCurrentThumbItem(view);//目前的
        //在栏目中心位置弹出
        mFilePopLongPressItem.showAtLocationWithinBoundView(view, mView, Gravity.TOP | Gravity.LEFT, location[0]+view.getWidth()/2, location[1]+view.getHeight()/2);
    }

    public DiskItemEntity.BrowserStatus getCurDiskStatus(){
        if(mMappingFile != null){
            return mMappingFile.getCurDiskStatus();
        }
        return null;
    }

    /**
     * These tab checks read the RadioGroup's checked id. They return false before setupViewGroup
     * and whenever another tab is checked.
     */
    public boolean isFileTab() {
		if (null == mRgSwitchTab){
			return false;
		}
        return mRgSwitchTab.getCheckedRadioButtonId() == R.id.rb_tab_file;
    }

    public boolean isAppTab() {
        if (mRgSwitchTab == null) {
            return false;
        }
        return mRgSwitchTab.getCheckedRadioButtonId() == R.id.rb_tab_app;
    }

    public boolean isCmsTab() {
        if (mRgSwitchTab == null) {
            return false;
        }
        return mRgSwitchTab.getCheckedRadioButtonId() == R.id.rb_tab_cms;
    }

    /**
     * Passes the call straight to the file frame.
     */
    public boolean isInGalleryDisk(){
        return mMappingFile.isInGalleryDisk();
    }

    /**
     * Chooses the popup status code from the tab and the item. On the cast tab it is 1, or 2 for a
     * default projection channel; it becomes 7 when the item is WebRTC, this device is the HDKT
     * master and item.Type is 13. The group tab checks in order: group screen gives 3, Id 0 gives
     * 5, WebRTC gives 8, anything else 4. Other tabs give 3, and -1 comes only before the
     * RadioGroup exists. Example: on the group tab, a non-group item with Id 0 yields 5.
     */
    private int getLongPressStatus(ScreenLayoutDefines.tagSurfaceItem item) {
        if (null == mRgSwitchTab){
            return -1;
        }
        int checkedId = mRgSwitchTab.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_tab_cast) {//屏幕投影标签
            int status = 1;
            if (Common.IsScreenNormal(item.Id)) {//默认投影通道
                status = 2;
            }
            if (Common.IsWebRTC(item.Id)) {
                if (FrmHDKTUIController.getInstance().isMaster()) {
                    if (item.Type == 13) {
                        status = 7;
                    }
                }
            }
            return status;
        } else if (checkedId == R.id.rb_tab_group) {//多屏协作标签
            if (Common.IsScreenGroup(item.Id)) {
                return 3;
            }
            if (item.Id == 0) {
                return 5;
            }
            if (Common.IsWebRTC(item.Id)) {
                return 8;
            }
            return 4;
        }
        return 3;
    }

    /**
     * Handles clicks from both popups. On the file tab every click goes to handleFileClick.
     * Otherwise a button tagged under tag_operate_control is a group control, forwarded with its
     * id. Only buttons with a plain Integer tag, and a popup thumb carrying a DataHolder,
     * continue. Dialog actions return early. stick, cancelStick, remove and back_to_cast become op
     * codes 1, 2, 4 and 9, sent with the surface id.
     */
    @Override
    public void onClick(View v) {
        if(isFileTab()){
            handleFileClick(v);
            return;
        }

        int id = v.getId();//弹窗的按钮的id
        Object tag = v.getTag(R.id.tag_operate_control);
        if(tag instanceof Integer){
            LogUtils.d("tag Object( "+ tag+")");
            if (null != mMappingGroup) mMappingGroup.handleGroupControl((Integer) tag,v.getId());
            mPopLongPressItem.dismiss();
            return;
        }

        //只处理 tag 为 Integer 的长按弹窗按钮
        if (!(v.getTag() instanceof Integer)) {
            mPopLongPressItem.dismiss();
            return;
        }
        View currentThumbItem = mPopLongPressItem.getCurrentThumbItem();//对应刚刚点击的小视频窗口
        if (currentThumbItem == null) {
            LogUtils.e("ccc mPopLongPressItem.getCurrentThumbItem() == null");
            mPopLongPressItem.dismiss();
            return;
        }

        //要被拖拽或者长按触发的动作的holder
        LongPressDragScreenSrcRelativeLayout.DataHolder holder = (LongPressDragScreenSrcRelativeLayout.DataHolder) currentThumbItem.getTag();
        if (holder == null) {
            LogUtils.e("ccc mPopLongPressItem.getCurrentThumbItem().getTag() == null");
            mPopLongPressItem.dismiss();
            return;
        }
        final int surfaceId = holder.surfaceId;//对应id
        // Move and rename leave the popup open here. Their dialogs close it themselves: move as
        // soon as the dialog shows, rename when the dialog is dismissed.
        if (R.id.move_to_group == id) {//移动到多屏协作
            showMoveGroupDialog(surfaceId);
            return;
        }
        if (R.id.rename == id) {//重命名
            showRenameDialog(surfaceId);
            return;
        }
        if (R.id.edit_remote_frame == id){//编辑远程窗口
            mPopLongPressItem.dismiss();
            FrmHDKTUIController.getInstance().startEditRemoteFrame(null);
            return;
        }
        // Unlike move and rename, delete closes the popup at once while its confirm dialog stays
        // up.
        if (R.id.delete == id) {//删除
            showDeleteReceiveFileConfirmDialog(surfaceId, holder.path);
            mPopLongPressItem.dismiss();
            return;
        }
        int ops = -1;
        if (R.id.cancelStick == id) {//取消置顶
            ops = 2;
        } else if (R.id.stick == id) {//置顶
            ops = 1;
        } else if (R.id.remove == id) {//移除/删除
            ops = 4;
        } else if (R.id.back_to_cast == id) {//返回投屏
            ops = 9;
        }

        //只有在有操作命令时才发送
        if (ops != -1) {
            if (mDelegate != null) mDelegate.sendSurfaceOperate(surfaceId, ops);
        }

        // Reached for the op-code buttons and for any unknown id. In both cases every dialog and
        // popup across the frames is closed; an unknown id sends nothing.
        dismissAllDialog();
    }

    /**
     * 文件弹窗点击
     */
    private void handleFileClick(View v){
        // The path comes from the button's tag. The send actions wrap it in a one-element list and
        // tell the delegate whether the file frame is browsing the local disk. The file popup
        // closes after every branch, including ids that are not handled.
        String filePath = (String) v.getTag();
        int fileId = v.getId();
        if(R.id.eject_u_disk == fileId){
            Log.v("ccc","弹出U盘");
            if(mDelegate != null) mDelegate.sendFileUnmount();
        }else if(R.id.send_to_some == fileId){//发送文件到指定屏幕组
            if (mDelegate != null && mMappingFile != null) {
                mDelegate.showFileSendSpecialGroupDialog(CollectionUtils.singletonArrayList(filePath), mMappingFile.isInLocalDisk());
            }
        }else if(R.id.send_to_all == fileId){//发送到所有
            if (mDelegate != null && mMappingFile != null) {
                mDelegate.showFileSendAllGroupDialog(CollectionUtils.singletonArrayList(filePath), mMappingFile.isInLocalDisk());
            }
        }else if(R.id.delete == fileId) {//删除
            showDeleteFileConfirmDialog(filePath);
        }
        mFilePopLongPressItem.dismiss();
    }

    /**
     * 展示删除文件dialog
     */
    private void showDeleteFileConfirmDialog(final String path) {
        // On confirm, the path goes to the delegate for deletion; cancelling sends nothing.
        showDeleteFileConfirmDialog(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                if (mDelegate != null) {
                    mDelegate.sendDeleteCastFile(path);
                }
            }
        });
    }

    /**
     * Group-file deletion is keyed on both the surface id and the holder's path.
     */
    private void showDeleteReceiveFileConfirmDialog(final int surfaceId, final String fileName) {
        showDeleteFileConfirmDialog(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                if (mDelegate != null) {
                    mDelegate.sendDeleteGroupFileById(surfaceId, fileName);
                }
            }
        });
    }

    /**
     * Only one confirm dialog exists at a time: an earlier one is dismissed and replaced. The
     * title and notice text are set after show.
     */
    private void showDeleteFileConfirmDialog(DialogConfirmNotice.DialogCallback callback){
        if(mDialogConfirmNotice != null){
            mDialogConfirmNotice.dismiss();
            mDialogConfirmNotice = null;
        }
        mDialogConfirmNotice = new DialogConfirmNotice(getActivity(), R.style.dialog_ios_style);
        mDialogConfirmNotice.setDialogCallback(callback);
        mDialogConfirmNotice.show();
        mDialogConfirmNotice.setCustomTitle(mActivity.getString(R.string.delete));
        mDialogConfirmNotice.setCustomNotice(mActivity.getString(R.string.delete_tip));
    }

    /**
     * 重命名
     *
     * @param surfaceId 对应tagsurfaceitem中的Id
     */
    private void showRenameDialog(final int surfaceId) {
        // The dialog subclass overrides dismiss, so closing it after confirm or cancel also closes
        // the surface popup.
        mRenameDialog = new RenameDialog(mActivity, R.style.dialog_ios_style, new RenameDialog.DialogCallback() {
            @Override
            public void onConfirm(String newName) {
                if (mDelegate != null) {
                    mDelegate.sendSurfaceRename(surfaceId, newName);
                }
                mPopLongPressItem.dismiss();
            }
        }){
            @Override
            public void dismiss() {
                super.dismiss();
                mPopLongPressItem.dismiss();
            }
        };
        mRenameDialog.show();
        mRenameDialog.setCustomTitle(mActivity.getString(R.string.please_input_video_source_name));
        // The surface's current name, found by id through the delegate, pre-fills the input.
        if (mDelegate != null) {
            mRenameDialog.setOldName(mDelegate.getTagSurfaceItemBySurfaceId(surfaceId).Name);
        }
    }

    /**
     * 移动到多屏协作中（发送到协作端）
     */
    private void showMoveGroupDialog(final int surfaceId) {
        // A visible earlier dialog is closed before a new one is built from dialog_confirm_notice.
        // Confirm dismisses the dialog first and then asks the delegate to move the surface. The
        // surface popup closes once the dialog is shown.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = new Dialog(mActivity, R.style.dialog_ios_style);
        mConfirmDialog.setContentView(R.layout.dialog_confirm_notice);

        TextView titleTv = (TextView) mConfirmDialog.findViewById(R.id.title_tv);
        TextView noticeTv = (TextView) mConfirmDialog.findViewById(R.id.notice);
        TextView confirmTv = (TextView) mConfirmDialog.findViewById(R.id.textView_confirm);
        TextView cancleTv = (TextView) mConfirmDialog.findViewById(R.id.textView_cancle);

        titleTv.setText(R.string.move);//移动
        noticeTv.setText(R.string.move_group_tip);//取消本地投屏,并移动到多屏协作?
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
                if (mDelegate != null) {
                    mDelegate.sendSurfaceMove2Group(surfaceId);
                }
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.show();
        mPopLongPressItem.dismiss();
    }


    /**
     * Passes the sub-screen status change to every frame that exists.
     */
    public void dealSubScreenStatusChanged(){
        if(mMappingCast!=null){
            mMappingCast.dealSubScreenStatusChanged();
        }
        if(mMappingGroup!=null){
            mMappingGroup.dealSubScreenStatusChanged();
        }
        if(mMappingFile!=null){
            mMappingFile.dealSubScreenStatusChanged();
        }
        if(mMappingApp!=null){
            mMappingApp.dealSubScreenStatusChanged();
        }
        if(mMappingCms!=null){
            mMappingCms.dealSubScreenStatusChanged();
        }
    }

    /**
     * Thumbnails go to every frame except the file frame.
     */
    public void setThumbnailMap(HashMap<String, Bitmap> map){
        if(mMappingCast!=null){
            mMappingCast.setThumbnailMap(map);
        }
        if(mMappingGroup!=null){
            mMappingGroup.setThumbnailMap(map);
        }
        if(mMappingApp!=null){
            mMappingApp.setThumbnailMap(map);
        }
        if(mMappingCms!=null){
            mMappingCms.setThumbnailMap(map);
        }
    }

    /**
     * The four surface frames get the same drag callback. The file frame takes its own callback
     * type through setLongPressDragFileThumbDoSomething.
     */
    public void setLongPressDragScreenSrcDoSomething(LongPressDragScreenSrcRelativeLayout.SrcDoSomething doSomething){
        if(mMappingCast!=null){
            mMappingCast.setLongPressDragScreenSrcDoSomeing(doSomething);
        }
        if(mMappingGroup!=null){
            mMappingGroup.setLongPressDragScreenSrcDoSomeing(doSomething);
        }
        if(mMappingApp!=null){
            mMappingApp.setLongPressDragScreenSrcDoSomeing(doSomething);
        }
        if(mMappingCms!=null){
            mMappingCms.setLongPressDragScreenSrcDoSomeing(doSomething);
        }
    }
    public void setLongPressDragFileThumbDoSomething(LongPressDragFileThumbRelativeLayout.FileDoSomething doSomething){
        if(mMappingFile!=null){
            mMappingFile.setLongPressDragFileThumbDoSomething(doSomething);
        }
    }

    /**
     * Closes the frame dialogs of cast, group, file and CMS (not app). It also closes this
     * fragment's rename dialog, both popups and the delete confirm; the confirm is then dropped so
     * the next delete builds a fresh one.
     */
    public void dismissAllDialog(){
        if(mMappingCast!=null){
            mMappingCast.dismissAllDialog();
        }
        if(mMappingGroup!=null){
            mMappingGroup.dismissAllDialog();
        }
        if(mMappingFile!=null){
            mMappingFile.dismissAllDialog();
        }
        if(mRenameDialog!=null&&mRenameDialog.isShowing()){
            mRenameDialog.dismiss();
        }
        if(mPopLongPressItem!=null&&mPopLongPressItem.isShowing()){
            mPopLongPressItem.dismiss();
        }
        if(mFilePopLongPressItem!=null && mFilePopLongPressItem.isShowing()){
            mFilePopLongPressItem.dismiss();
        }
        if(mDialogConfirmNotice !=null){
            DialogManager.dismissDialog(mDialogConfirmNotice);
            mDialogConfirmNotice = null;
        }
        if(mMappingCms!=null){
            mMappingCms.dismissAllDialog();
        }
    }

    /**
     * Finds the child of the group list tagged with fileName and snapshots it into a Bitmap.
     * Returns null when the group frame, its list or the tagged view is missing.
     */
    public Bitmap getGroupFileThumb(String fileName){
        if(mMappingGroup == null) return null;

        if(mMappingGroup.getRvContent() == null) return null;

        View view = mMappingGroup.getRvContent().findViewWithTag(fileName);
        if(view != null) {
            return AnimationHelper.getBitmapFromView(view);
        }
        return null;
    }
    /**
     * 根据path去匹配item的缩略图，没有就显示默认的
     */
    public void updateBitmapByTag(String path, Bitmap bitmap){
        // This Bitmap overload reaches cast, group, app and CMS. The String overload below covers
        // group, file, app and CMS, so cast receives only ready bitmaps and file receives only
        // path strings.
        if(mMappingCast!=null){
            mMappingCast.updateBitmapByTag(path, bitmap);
        }
        if(mMappingGroup!=null){
            mMappingGroup.updateBitmapByTag(path, bitmap);
        }
        if(mMappingApp!=null){
            mMappingApp.updateBitmapByTag(path, bitmap);
        }
        if(mMappingCms!=null){
            mMappingCms.updateBitmapByTag(path, bitmap);
        }
    }
    /**
     * 根据path去匹配item的缩略图，没有就显示默认的
     */
    public void updateBitmapByTag(String path, String bitmap){
        if(mMappingGroup!=null){
            mMappingGroup.updateBitmapByTag(path, bitmap);
        }
        if(mMappingFile!=null){
            mMappingFile.updateBitmapByTag(path, bitmap);
        }
        if(mMappingApp!=null){
            mMappingApp.updateBitmapByTag(path, bitmap);
        }
        if(mMappingCms!=null){
            mMappingCms.updateBitmapByTag(path, bitmap);
        }
    }

    /**
     * 提示文件管理里面的相册U盘不存在
     */
    public void showGalleryDiskNotFound(){
        if (mMappingFile != null) mMappingFile.showGalleryDiskNotFound();
    }

    /**
     * 根据是否支持中转控制选择,更新中转和刷新
     */
    public void freshSupportStatus() {
        // Re-applies the relay and app tab visibility and refreshes the group frame's button, for
        // use after the support flags change.
        ViewUtils.hideView(!Common.s_bSupportRelay, mRbTabGroup);
        if (mMappingGroup != null) {
            mMappingGroup.freshGroupButton();
        }
        refreshSideLayout();
    }

    /**
     * Hands the result code and the list of affected paths to the file frame.
     */
    public void dealDiskFileDeleteResult(final int deleteResult, final List<String> deletePathList) {
        if (mMappingFile != null) {
            mMappingFile.dealDiskFileDeleteResult(deleteResult, deletePathList);
        }
    }

    //在线课堂，关闭课堂
    public SwitchMappingSrcMemberList mSwitchMappingSrcMemberList;
    /**
     * Records whether the online-classroom member overlay is open. Each change is logged with its
     * old and new value.
     */
    boolean isShowOLCRMemberList = false;
    public void setShowOLCRMemberList(boolean b){
        LogUtils.v("ccc isShowOLCRMemberList:"+isShowOLCRMemberList+" ---> "+b);
        isShowOLCRMemberList = b;
    }
    /**
     * Shows the member overlay: hides the tab strip and shows the right bar. It builds the member
     * list once and reuses it afterwards, swaps it into screenSrcContent (clearing what was there)
     * and fills it with the data. mView must exist.
     */
    public void OpenShowOLCRMemberList(OnlineClassroomModuleDefines.OLCREnterCourseData data){
        setShowOLCRMemberList(true) ;
        showOLCRMemberMenu(true);
        if(mSwitchMappingSrcMemberList==null){
            mSwitchMappingSrcMemberList = new SwitchMappingSrcMemberList(mActivity, this);
        }
        mSwitchMappingSrcMemberList.updateAdapterClassType();
        FrameLayout content = (FrameLayout) mView.findViewById(R.id.screenSrcContent);
        content.setVisibility(View.VISIBLE);
        content.removeAllViews();
        content.addView(mSwitchMappingSrcMemberList.getViewGroup());
        mSwitchMappingSrcMemberList.update(data);
    }
    /**
     * The flag is cleared even when the view is gone. With a view, the tab strip comes back and
     * the overlay container is emptied and hidden.
     */
    public void CloseShowOLCRMemberList(){
        setShowOLCRMemberList(false) ;
        if (mView == null) {
            return;
        }
        showOLCRMemberMenu(false);
        FrameLayout content = (FrameLayout) mView.findViewById(R.id.screenSrcContent);
        content.removeAllViews();
        content.setVisibility(View.GONE);
    }

    /**
     * The mute buttons are shown and wired only when the lesson identity type is 1; close is wired
     * in every case. Hiding brings the tab strip back and hides the right bar.
     */
    private void showOLCRMemberMenu(boolean isShow){
        View switchTabLayout = mView.findViewById(R.id.rg_switch_tab);
        View rightMenuLayout = mView.findViewById(R.id.linearLayout_right_hdkt_bar);
        if(isShow){
            switchTabLayout.setVisibility(View.GONE);
            rightMenuLayout.setVisibility(View.VISIBLE);

            View.OnClickListener listener = buildOLCRMenuListener();
            View allMute = rightMenuLayout.findViewById(R.id.tv_bt_all_mute);
            View cancelAllMute = rightMenuLayout.findViewById(R.id.tv_bt_cancel_all_mute);
            if (FrmOLCRUIController.getInstance().getOLCRLessonIdentityType() == 1) {
                allMute.setVisibility(View.VISIBLE);
                cancelAllMute.setVisibility(View.VISIBLE);
                allMute.setOnClickListener(listener);
                cancelAllMute.setOnClickListener(listener);
            } else {
                allMute.setVisibility(View.GONE);
                cancelAllMute.setVisibility(View.GONE);
            }
            View close = rightMenuLayout.findViewById(R.id.tv_bt_close);
            close.setOnClickListener(listener);
        }else{
            switchTabLayout.setVisibility(View.VISIBLE);
            rightMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both mute buttons call the member list's doClickAllMute with the clicked id, using the list
     * built in OpenShowOLCRMemberList.
     */
    private View.OnClickListener buildOLCRMenuListener(){
        View.OnClickListener listener = new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                switch (v.getId()){
                    case R.id.tv_bt_all_mute:
                    case R.id.tv_bt_cancel_all_mute:
                        mSwitchMappingSrcMemberList.doClickAllMute(v.getId());
                        break;
                    case R.id.tv_bt_close:
                        CloseShowOLCRMemberList();
                        break;
                }
            }
        };
        return listener;
    }


    /**
     * Runs the work at once when already on the main thread, otherwise posts it to the pager so it
     * runs on the main thread later. With no pager (before setupViewGroup) or a null runnable, the
     * work is dropped.
     */
    protected void runOnUiThread(Runnable runnable) {
        if (mVpContent == null || runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mVpContent.post(runnable);
        }
    }

    /**
     * 新增纯老师绑定信息（EBOX直绑教室）
     */
    public void setCmsTeacherBindInfo(CMSTeacherInfo info) {
        // A null info means there is no teacher binding: the CMS tab is hidden. If the CMS page
        // (index 3, TabIndex.Cms) is showing, resetTab falls back to the cast tab.
        if (info == null) {
            ViewUtils.hideView(true, mRbTabCms);
            if (mVpContent.getCurrentItem() == 3) {
                resetTab();
            }
            return;
        }
        ViewUtils.hideView(false, mRbTabCms);
        mMappingCms.setCmsTeacherBindInfo(info);
    }

    /**
     * EBox接收CMS操作通知(EBOX绑定中转CMS)
     */
    public void setCmsInfoNotify(CmsDefines.tagCmsInfoNotify info) {
        // An isShowCmsOperate of 1 shows the CMS tab and passes the embedded teacher info on. Any
        // other value hides the tab and leaves the CMS page, the same as
        // setCmsTeacherBindInfo(null).
        if (info.isShowCmsOperate == 1) {
            ViewUtils.hideView(false, mRbTabCms);
            mMappingCms.setCmsTeacherBindInfo(info.CMSTeacherInfo);
            return;
        }
        ViewUtils.hideView(true, mRbTabCms);
        if (mVpContent.getCurrentItem() == 3) {
            resetTab();
        }
    }

}
