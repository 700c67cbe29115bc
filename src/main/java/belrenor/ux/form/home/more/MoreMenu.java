/*
 * Builds a bottom-anchored bubble dialog holding two icon grids: common tools and shortcut
 * settings. Each grid has a master list of all its items in fixed order and a show list of only
 * the visible ones, which is what its adapter is built from. setShowItem flips an item's isShow
 * flag and rebuilds the show list, while the changeText methods edit items in place. Both then
 * notify the grid's adapter. Callers push global Common state in through freshSupportUIStatus, the
 * push/UIBC setters and show(), which also refreshes the cast and subscreen items before
 * positioning and opening the dialog.
 */
package belrenor.ux.form.home.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.pad.bubble.BubbleLayout;

public class MoreMenu {
	private static final String TAG=MoreMenu.class.getSimpleName();

	protected Activity mActivity;
	protected Dialog mDialog;
	private NetworkService mRefService;
	private View mAnchorView;
	
	private BubbleLayout mBlRoot;
	private GridView mCommonToolsGridView;
	private GridView mShortcutSettingsGridView;

	/**
	 * Natural height of one grid item in pixels, written by preMeasureGridItemHeight and read by
	 * resetGridViewSize. It stays 0 until measured.
	 */
	private int mGridViewItemHeight;
	
	/**
	 * Holds every common-tools item, including hidden ones, so a hidden item keeps its slot and
	 * its text/colour changes until it is shown again.
	 */
	private List<MoreMenuGridAdapter.IconData> mCommonToolsInitList;

	/**
	 * Visible subset of the master list, built from the same IconData objects and passed to the
	 * common-tools adapter in initEvent.
	 */
	private List<MoreMenuGridAdapter.IconData> mCommonToolsShowList;
	private List<MoreMenuGridAdapter.IconData> mShortcutSettingsInitList;
	private List<MoreMenuGridAdapter.IconData> mShortcutSettingsShowList;
	private MoreMenuGridAdapter mCommonToolsAdapter;
	private MoreMenuGridAdapter mShortcutSettingsAdapter;

	/**
	 * Order matters: initData creates the lists, initView finds the grids in the dialog content,
	 * and initEvent needs both to build the adapters.
	 */
	public MoreMenu(Activity activity, NetworkService refService, View anchorView,
					View.OnClickListener onClickListener) {
		this.mActivity = activity;
		this.mRefService = refService;
		this.mAnchorView = anchorView;

		mDialog = new Dialog(activity, R.style.dialog_ios_style_t);
		mDialog.setContentView(R.layout.dialog_home_more);
		initData();
		initView();
		initEvent(onClickListener);
	}

	/*分屏状态*/
	public void freshSubScreenStatus()
	{
		// Called from show() each time the menu opens, so the subscreen item tracks whether an
		// extended screen is usable right now.
		if(Common.isCanUseExtendScreen())
		{
			setShowItem(MoreMenu.MoreGroupType.CommonTools, R.id.subscreen, true);
		}
		else
		{
			setShowItem(MoreMenu.MoreGroupType.CommonTools, R.id.subscreen, false);
		}
	}
	
	public void show() {

		// The cast item exists only when the connected classroom reports support_private == 1.
		// While local casting is on, its label switches to the casting text in light red.
		if(EBoxSdkHelper.get().getConnectClassRoomInfo().support_private == 1){
			int strId;
			int StrColorId;
			if (Common.s_bLocalCasting) { // 本地正在投屏
				strId = R.string.casting;
				StrColorId = mActivity.getResources().getColor(R.color.lightRed);
			} else {
				strId = R.string.sender_only;
				StrColorId = mActivity.getResources().getColor(R.color.black_text);
			}
			this.changeTextItem(MoreGroupType.CommonTools, R.id.cast, strId, StrColorId);
			this.setShowItem(MoreGroupType.CommonTools, R.id.cast, true);
		} else {
			this.setShowItem(MoreGroupType.CommonTools, R.id.cast, false);
		}
		freshSubScreenStatus();

		if (mDialog == null) {
			return;
		}
		Window dialogWindow = mDialog.getWindow();
		if (dialogWindow == null) {
			return;
		}
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		int arrowMargin = 0;
		if (mBlRoot != null) {
			arrowMargin = mBlRoot.getArrowTip();
		}
		// With LEFT gravity, x is an offset from the left edge: anchor centre plus bubble arrow
		// tip, minus dialog width, plus half the arrow width. The cast to int binds before the
		// division by 2. For example, left 500, width 60, tip 40, dialog 300 and arrow 20 give
		// 500+30+40-300+10 = 280.
		lp.x = mAnchorView.getLeft() + mAnchorView.getWidth() / 2
				+ arrowMargin
				- (int) mActivity.getResources().getDimension(R.dimen.home_more_dialog_width)
				+ (int) mActivity.getResources().getDimension(R.dimen.home_dialog_arrow_width) / 2;
		// With BOTTOM gravity, y lifts the dialog off the bottom edge by the anchor's height plus
		// the footer bar padding.
		lp.y = mAnchorView.getHeight()
				+ mActivity.getResources().getDimensionPixelSize(R.dimen.home_footer_function_bar_padding);

		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
	
	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}

	}
	public Dialog getDialog() {
		return mDialog;
	}

	public boolean isShowing() {
		if (mDialog != null) {
			return mDialog.isShowing();
		}
		return false;
	}

	/**
	 * Syncs the live-stream, UIBC, apps, QR share, campus live and recorded-classroom items with
	 * the Common flags. Nothing in this class watches those flags, so this must be called again
	 * after they change.
	 */
	public void freshSupportUIStatus() {
		
		Log.v(TAG,"freshSupportUIStatus 初始化推流UI s_bSupportRTMPLive:"+Common.s_bSupportRTMPLive
				+" s_bRTMPLiveStatus:"+Common.s_bRTMPPushFlowStatus+" s_bRTMPPullFlowStatus:"+Common.s_bRTMPPullFlowStatus
				);		
		if(Common.s_bSupportRTMPLive){		/*是否有直播能力*/
			int bRTMPPushFlowStatus =  Common.s_bRTMPPushFlowStatus;	/*推流是否开启*/
			
			// Visibility is set before the label. Both calls find the item through the master
			// list, so the order does not matter for hidden items.
			setPushFlowShowStatus(0, true);	/*显示推流按钮*/
			setPushFlowStatus(0, bRTMPPushFlowStatus);
			
			int bRTMPPullFlowStatus =  Common.s_bRTMPPullFlowStatus;
			setPushFlowShowStatus(1, true);		/*显示拉流按钮*/
			setPushFlowStatus(1, bRTMPPullFlowStatus);
		} else {
			setPushFlowShowStatus(0, false);	/*不显示推流按钮*/
			setPushFlowShowStatus(1, false);	/*不显示拉流按钮*/
		}
		
		// The UIBC label is updated even if the following call leaves the item hidden, so the text
		// is already correct when it later appears.
		setUIBCStatus(Common.s_nUIBCStatus);
		setUIBCShowStatus(Common.isSupportFeature1(1));

		setShowItem(MoreGroupType.CommonTools, R.id.application, Common.s_bSupportOtherApps);

		setShowItem(MoreGroupType.CommonTools, R.id.qrshare, (Common.s_bSupportQRSharing==1));

		LogUtils.v("ccc freshSupportUIStatus s_bSupportCampusBroadCastReceive:"+Common.s_bSupportCampusBroadCastReceive+
				" s_bSupportCampusBroadCastSend:"+Common.s_bSupportCampusBroadCastSend);
		// The campus live item is shown if either receiving or sending is supported.
		if(Common.s_bSupportCampusBroadCastReceive || Common.s_bSupportCampusBroadCastSend)
			setCampusLiveShowStatus(true);
		else
			setCampusLiveShowStatus(false);

		setShowItem(MoreGroupType.CommonTools, R.id.recorded_classroom_buyun3, (Common.s_bSupportRecordingPlatform==1));
	}

	public void setCampusLiveShowStatus(boolean isShow)
	{
		this.setShowItem(MoreGroupType.CommonTools, R.id.live, isShow);
	}
	/*推流显示状态*/
	public void setPushFlowShowStatus(int nType,boolean bShow)
	{
		// A type of 0 targets the push item; any other value, not only 1, targets the pull item.
		if(0 == nType){
			setShowItem(MoreGroupType.CommonTools, R.id.push_flow, bShow);
		} else {
			setShowItem(MoreGroupType.CommonTools, R.id.pull_flow, bShow);
		}
	}

	public void setRecordClassroomStatus(boolean isShow) {
		this.setShowItem(MoreGroupType.CommonTools, R.id.recorded_classroom_buyun3, isShow);
	}

	/*推流状态*/
	public void setPushFlowStatus(int nType, int bStart) {
		int strId;
		int StrColorId = mActivity.getResources().getColor(R.color.black_text);
		if (bStart == 0) { // 推流中
			if (nType == 0) {
				strId = R.string.stop_push_flow;
			} else {
				strId = R.string.stop_pull_flow;
			}
			
			StrColorId = mActivity.getResources().getColor(R.color.lightRed);
		} else { // 没有推流
			if (nType == 0) {
				strId = R.string.push_flow;
			} else {
				strId = R.string.pull_flow;
			}
			
			StrColorId = mActivity.getResources().getColor(R.color.black_text);
		}
		if(nType == 0){
			changeTextItem(MoreGroupType.CommonTools, R.id.push_flow, strId, StrColorId);
		} else {
			changeTextItem(MoreGroupType.CommonTools, R.id.pull_flow, strId, StrColorId);
		}
	}
	
	/*uibc显示状态*/
	public void setUIBCShowStatus(boolean bShow)
	{
		setShowItem(MoreGroupType.ShortcutSettings, R.id.uibc, bShow);
	}

	/**
	 * 0 shows the turn-on label and any other value the turn-off label. Only the text changes; the
	 * colour is left as it was.
	 */
	public void setUIBCStatus(int nStart) { // uibc状态刷新
		int strId;
		if (nStart == 0) {
			strId = R.string.uibc_turn_on;
		} else {
			strId = R.string.uibc_turn_off;
		}
		changeTextItem(MoreGroupType.ShortcutSettings, R.id.uibc, strId);
	}

	/**
	 * Selects which master list, show list and adapter the show/text methods act on.
	 */
	public enum MoreGroupType {
		CommonTools,
		ShortcutSettings		
	}

	private void initData(){
		initCommonToolsListData();
		initShortcutSettingsListData();
	}

	private void initView(){
		if (mDialog != null) {
			// findViewById returns null if the layout lacks an id. A null grid means no adapter is
			// built for it, and a null mBlRoot leaves the arrow margin at 0 in show().
			mCommonToolsGridView = (GridView) mDialog.findViewById(R.id.gridViewCommonTools);

			mShortcutSettingsGridView = (GridView) mDialog.findViewById(R.id.gridViewShortcutSettings);

			mBlRoot = (BubbleLayout) mDialog.findViewById(R.id.bl_root);
		}

	}

	/**
	 * Adapters are created only for grids that were found, so later updates skip notifying a
	 * missing one. The show and dismiss listeners mirror the dialog state onto the anchor's
	 * selected flag.
	 */
	private void initEvent(View.OnClickListener onClickListener){
		if(mCommonToolsGridView != null){
			mCommonToolsAdapter = new MoreMenuGridAdapter(mActivity,mCommonToolsShowList,onClickListener);
			mCommonToolsGridView.setAdapter(mCommonToolsAdapter);
		}

		if(mShortcutSettingsGridView != null){
			mShortcutSettingsAdapter = new MoreMenuGridAdapter(mActivity,mShortcutSettingsShowList,onClickListener);
			mShortcutSettingsGridView.setAdapter(mShortcutSettingsAdapter);
		}

		mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override

            public void onShow(DialogInterface dialog) {
            	mAnchorView.setSelected(true);
            }
        });

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            	mAnchorView.setSelected(false);
            }
        });
	}
	
	/**
	 * Every item goes into the master list, but into the show list only if isShow is still true at
	 * that point. Items whose isShow is cleared here stay hidden until setShowItem turns them on.
	 * All items share one text size and a black text colour.
	 */
	protected void initCommonToolsListData() {
		mCommonToolsInitList = new ArrayList<MoreMenuGridAdapter.IconData>();
		mCommonToolsShowList = new ArrayList<MoreMenuGridAdapter.IconData>();
		int textSize=mActivity.getResources().getDimensionPixelSize(R.dimen.text_size_super_small);
		int textColor=mActivity.getResources().getColor(R.color.black_text);
		MoreMenuGridAdapter.IconData data = new MoreMenuGridAdapter.IconData(R.id.live,
				R.drawable.icon_more_live_selector, R.string.live, textSize,textColor);
		mCommonToolsInitList.add(data);
		if(data.isShow){
			mCommonToolsShowList.add(data);
		}
		data = new MoreMenuGridAdapter.IconData(R.id.push_flow,
				R.drawable.icon_more_push_flow_selector, R.string.push_flow, textSize,textColor);
		mCommonToolsInitList.add(data);
		if(data.isShow){
			mCommonToolsShowList.add(data);
		}
		data = new MoreMenuGridAdapter.IconData(R.id.pull_flow,
				R.drawable.icon_more_pull_flow_selector, R.string.pull_flow, textSize,textColor);
		mCommonToolsInitList.add(data);
		if(data.isShow){
			mCommonToolsShowList.add(data);
		}
		data = new MoreMenuGridAdapter.IconData(R.id.application,
				R.drawable.icon_more_application_selector, R.string.apps, textSize,textColor);
		data.isShow = false;
		mCommonToolsInitList.add(data);
		if(data.isShow){
			mCommonToolsShowList.add(data);
		}
		data = new MoreMenuGridAdapter.IconData(R.id.qrshare,
				R.drawable.icon_more_qrshare_selector, R.string.qr_share, textSize,textColor);
		data.isShow = false;
		mCommonToolsInitList.add(data);
		if(data.isShow){
			mCommonToolsShowList.add(data);
		}
		data = new MoreMenuGridAdapter.IconData(R.id.cast,
				R.drawable.icon_more_cast_selector, R.string.cast, textSize,textColor);
		data.isShow = false;
		mCommonToolsInitList.add(data);
		if(data.isShow){
			mCommonToolsShowList.add(data);
		}
		data = new MoreMenuGridAdapter.IconData(R.id.recorded_classroom_buyun3,
				R.drawable.icon_more_buyun3_classroom_selector, R.string.buyun3_classroom, textSize,textColor);
		data.isShow = false;
		mCommonToolsInitList.add(data);
		if(data.isShow){
			mCommonToolsShowList.add(data);
		}

		data = new MoreMenuGridAdapter.IconData(R.id.subscreen,
				R.drawable.icon_20px_more_subscreen_selector, R.string.subscreen, textSize,textColor);
		mCommonToolsInitList.add(data);
		if(data.isShow){
			mCommonToolsShowList.add(data);
		}
	}


	/**
	 * Follows the same master/show pattern as the common tools, with no isShow cleared here. The
	 * uibc item starts with the turn-on label until setUIBCStatus changes it.
	 */
	protected void initShortcutSettingsListData() {
		mShortcutSettingsInitList = new ArrayList<MoreMenuGridAdapter.IconData>();
		mShortcutSettingsShowList = new ArrayList<MoreMenuGridAdapter.IconData>();
		int textSize=mActivity.getResources().getDimensionPixelSize(R.dimen.text_size_super_small);
		int textColor=mActivity.getResources().getColor(R.color.black_text);
		MoreMenuGridAdapter.IconData data = new MoreMenuGridAdapter.IconData(R.id.volume,
				R.drawable.icon_more_volume_selector, R.string.volume_regulate, textSize,textColor);
		mShortcutSettingsInitList.add(data);
		if(data.isShow){
			mShortcutSettingsShowList.add(data);
		}
		data = new MoreMenuGridAdapter.IconData(R.id.storage,
				R.drawable.icon_more_storage_selector, R.string.storage, textSize,textColor);
		mShortcutSettingsInitList.add(data);
		if(data.isShow){
			mShortcutSettingsShowList.add(data);
		}
		data = new MoreMenuGridAdapter.IconData(R.id.uibc,
				R.drawable.icon_more_uibc_selector, R.string.uibc_turn_on, textSize,textColor);
		mShortcutSettingsInitList.add(data);
		if(data.isShow){
			mShortcutSettingsShowList.add(data);
		}

		data = new MoreMenuGridAdapter.IconData(R.id.setup,
				R.drawable.icon_more_setting_selector, R.string.setting, textSize,textColor);
		mShortcutSettingsInitList.add(data);
		if(data.isShow){
			mShortcutSettingsShowList.add(data);
		}

		data = new MoreMenuGridAdapter.IconData(R.id.about,
				R.drawable.icon_more_about_selector, R.string.login_about, textSize,textColor);
		mShortcutSettingsInitList.add(data);
		if(data.isShow){
			mShortcutSettingsShowList.add(data);
		}

	}
	
	/**
	 * Changes the flag on every master-list entry with this viewId, then rebuilds the show list
	 * from the master list, so visible items keep master-list order. For example, with live,
	 * push_flow and pull_flow shown, hiding push_flow leaves live, pull_flow; showing it again
	 * puts it back between them. An unknown viewId just rebuilds the same list.
	 */
	public void setShowItem(MoreGroupType groupType,int viewId,boolean isShow){
		List<MoreMenuGridAdapter.IconData> initTempList = null;
		List<MoreMenuGridAdapter.IconData> showTempList = null;
		MoreMenuGridAdapter adapter = null;
		switch (groupType){
			case CommonTools:
				initTempList = mCommonToolsInitList;
				showTempList = mCommonToolsShowList;
				adapter = mCommonToolsAdapter;
				break;
			case ShortcutSettings:
				initTempList = mShortcutSettingsInitList;
				showTempList = mShortcutSettingsShowList;
				adapter = mShortcutSettingsAdapter;
				break;
		}
		if(initTempList != null){
			// The show list is cleared and refilled in place rather than reassigned before the
			// adapter is notified.
			showTempList.clear();
			List<MoreMenuGridAdapter.IconData> showList = new ArrayList<MoreMenuGridAdapter.IconData>();
			Iterator<MoreMenuGridAdapter.IconData> it = initTempList.iterator();
			while (it.hasNext()) {
				MoreMenuGridAdapter.IconData icData = it.next();
				if(icData.viewId == viewId){
					icData.isShow = isShow;
				}
				if(icData.isShow){
					showTempList.add(icData);
				}
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}


	}
	
	/**
	 * Edits only the first master-list entry with this viewId. The show list holds the same
	 * IconData objects, so a visible item picks up the change at once, and a hidden one keeps it
	 * for later.
	 */
	public void changeTextItem(MoreGroupType groupType,int viewId,int textId){
		List<MoreMenuGridAdapter.IconData> initTempList = null;
		MoreMenuGridAdapter adapter = null;
		switch (groupType){
			case CommonTools:
				initTempList = mCommonToolsInitList;
				adapter = mCommonToolsAdapter;
				break;
			case ShortcutSettings:
				initTempList = mShortcutSettingsInitList;
				adapter = mShortcutSettingsAdapter;
				break;
		}
		if(initTempList != null){
			Iterator<MoreMenuGridAdapter.IconData> it = initTempList.iterator();
			while (it.hasNext()) {
				MoreMenuGridAdapter.IconData icData = it.next();
				if(icData.viewId == viewId){
					icData.textId = textId;
					break;
				}
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}


	}
	
	/**
	 * textColor is a resolved colour value, as returned by getColor, not a resource id. The label
	 * and colour are set together on the first matching entry.
	 */
	public void changeTextItem(MoreGroupType groupType,int viewId,int textId,int textColor){
		List<MoreMenuGridAdapter.IconData> initTempList = null;
		MoreMenuGridAdapter adapter = null;
		switch (groupType){
			case CommonTools:
				initTempList = mCommonToolsInitList;
				adapter = mCommonToolsAdapter;
				break;
			case ShortcutSettings:
				initTempList = mShortcutSettingsInitList;
				adapter = mShortcutSettingsAdapter;
				break;
		}
		if(initTempList != null){
			Iterator<MoreMenuGridAdapter.IconData> it = initTempList.iterator();
			while (it.hasNext()) {
				MoreMenuGridAdapter.IconData icData = it.next();
				if(icData.viewId == viewId){
					icData.textId = textId;
					icData.textColor = textColor;
					break;
				}
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}


	}
	
	/**
	 * Changes only the colour of the first matching entry and leaves its label alone.
	 */
	public void changeTextColorItem(MoreGroupType groupType,int viewId,int textColor){
		List<MoreMenuGridAdapter.IconData> initTempList = null;
		MoreMenuGridAdapter adapter = null;
		switch (groupType){
			case CommonTools:
				initTempList = mCommonToolsInitList;
				adapter = mCommonToolsAdapter;
				break;
			case ShortcutSettings:
				initTempList = mShortcutSettingsInitList;
				adapter = mShortcutSettingsAdapter;
				break;
		}
		if(initTempList != null){
			Iterator<MoreMenuGridAdapter.IconData> it = initTempList.iterator();
			while (it.hasNext()) {
				MoreMenuGridAdapter.IconData icData = it.next();
				if(icData.viewId == viewId){
					icData.textColor = textColor;
					break;
				}
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}

	}

	private int preMeasureGridItemHeight() {
		// Inflated without a parent, so the item's layout params from XML are not applied to this
		// measurement.
		View view = mActivity.getLayoutInflater().inflate(R.layout.frm_home_more_popup_grid_item, null);
		int height = 0;
		if (view != null) {
			// A MeasureSpec of 0 is UNSPECIFIED with size 0, so this measures the item's natural
			// size in both directions.
			view.measure(0, 0);
			height = view.getMeasuredHeight();
		}
		mGridViewItemHeight = height;
		return height;
	}

	private void resetGridViewSize(GridView gridView) {
		if (gridView == null) {
			Log.e(TAG, "resetGridViewSize: gridView==null");
			return;
		}
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			Log.e(TAG, "resetGridViewSize: gridView:" + gridView + ",gridView.getAdapter==null");
			return;
		}
		int count = adapter.getCount();
		int columnsNum = gridView.getNumColumns();
		if (columnsNum <= 0 || count <= 0) {
			Log.d(TAG, "resetGridViewSize: ,count:" + count + ",columnsNum:" + columnsNum + ",gridView:" + gridView);
			return;
		}
		int verticalSpacing = gridView.getVerticalSpacing();
		int horizontalSpacing = gridView.getHorizontalSpacing();
		//GridViewItem的高度
		int itemHeight = mGridViewItemHeight;
		// This is ceiling division without floating point: rows = (count-1)/columns + 1. For
		// example, 8 items in 4 columns gives 2 rows, and 9 items give 3.
		int rowNum = 0;
		if (count > 0) {
			count -= 1;
			rowNum = count / columnsNum + 1;
		}
		int height = 0;
		if (rowNum > 0) {
			// Height is rows × item height, plus the gaps between rows, plus the top and bottom
			// padding. For example, item 100, 2 rows, spacing 10 and padding 8+8 give 226. If
			// mGridViewItemHeight is still 0, only the spacing and padding count.
			height = itemHeight * rowNum + (rowNum - 1) * verticalSpacing + gridView.getPaddingTop() + gridView.getPaddingBottom();
		}

		// Sets an exact pixel height, so it has to be run again after the adapter's item count
		// changes.
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height;
		gridView.setLayoutParams(params);
	}


}
