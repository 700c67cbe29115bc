/*
 * Builds the settings menu as a vertical list of rows and turns row clicks into FragmentType
 * values for a CallBack. setupViewGroup reads three parallel typed arrays (row ids, titles,
 * icons); createMenuItemView drops rows that the feature flags in Common rule out and turns -1 ids
 * into extra spacing, and bindMenuItemView labels each kept row, registers it in items by id and
 * makes it clickable. mRlCurrent tracks the selected row: setupUiEvents picks the first one, and
 * each click deselects the old row, maps the new row's id to a FragmentType and selects it. The
 * CallBack can block a switch through doCheckRecordSource, and also receives ReturnBack from the
 * return icon.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.pad.SettingControlFragment;
import belrenor.ux.fragment.pad.SettingControlFragment.FragmentType;

public class SettingMenuFragment extends BaseFragment implements
		View.OnClickListener {
	public static final String TAG = "SettingMenuFragment";

	/**
	 * doClick receives the chosen target; doCheckRecordSource returning false stops the menu from
	 * changing selection and makes RecordFragment the reported type.
	 */
	public static interface CallBack {
		void doClick(FragmentType type);

		boolean doCheckRecordSource(FragmentType type);
	}

	private CallBack mCallBack;

	// view
	protected ScrollView mSvSettingMenu;
	protected LinearLayout mLlContent;
	protected ImageView mIvReturn;

	private PopupWindow mPop;

	private NetworkService mRefService;

	private RelativeLayout mRlCurrent;
	/**
	 * Maps a row's resource id to its view; filled by bindMenuItemView. Rows dropped by
	 * createMenuItemView are absent, so get returns null, which dealItemView tolerates.
	 */
	private final SparseArray<RelativeLayout> items = new SparseArray<RelativeLayout>();

	private ArrayList<String> tag = new ArrayList<String>();

	public SettingMenuFragment() {
		tag.add("personal");
		tag.add("network");
		tag.add("group");
		tag.add("camera");
		tag.add("extend_display");
		tag.add("mapping");
		tag.add("record");
		tag.add("display");
		tag.add("time");
		tag.add("application");
		tag.add("license");
		tag.add("system");
	}

	public void setCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void setupViewGroup() {
		mView = mFlater.inflate(R.layout.setting_menu_fragment, mContainer,
				false);
		mSvSettingMenu = (ScrollView) mView
				.findViewById(R.id.sv_setting_menu);
		mLlContent = (LinearLayout) mView
				.findViewById(R.id.ll_setting_menu_content);
		mIvReturn = (ImageView) mView.findViewById(R.id.imageView_setting_return);
		// Must run after mLlContent is found, because each created row is appended to it.
		setupResIds(
				getActivity(),
				R.array.setting_menu_ids, 
				R.array.setting_menu_text_ids,
				R.array.setting_menu_text_icons);
		LogUtils.v("ccc Common.s_bSupportIPCCamera:"+Common.s_bSupportIPCCamera+" Common.s_bSupportRelay:"+Common.s_bSupportRelay+" Common.s_bSupportOtherApps:"+Common.s_bSupportOtherApps);
		// Width is nine elevenths of the screen width, multiplied before dividing; for 1920 px
		// that is 17280 / 11 = 1570 after integer truncation.
		mPop = new PopupWindow(Common.s_Metric.widthPixels * 9 / 11,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setupStrings() {
	}

	@Override
	public void setupUiHandlers() {

		mPop.setFocusable(true);
		mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A background drawable is needed for the outside-touchable popup to close when the user
		// touches outside it.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setOutsideTouchable(true);
		mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes any dimming of the activity window by restoring alpha to 1 and clearing
				// FLAG_DIM_BEHIND.
				WindowManager.LayoutParams lp = mActivity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				mActivity.getWindow().setAttributes(lp);
				mActivity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			}
		});
	}

	@Override
	public void setupUiEvents() {
		mIvReturn.setOnClickListener(this);
		
		LogUtils.v("ccc SettingControlFragment.mGotoRecodeForSetting:"+SettingControlFragment.mGotoRecodeForSetting);
		// The static counter is consumed once per menu setup: a nonzero value preselects the
		// push-flow row and decrements, e.g. 2 means the next two setups start there. The scroll
		// is posted so it runs after layout, when the full list height is known.
		if(SettingControlFragment.mGotoRecodeForSetting != 0){			
			SettingControlFragment.mGotoRecodeForSetting--;
			mRlCurrent = items.get(R.id.rl_setting_item_push_flow);
			mLlContent.post(new Runnable() {                           
				@Override                                                
				public void run() {
					mSvSettingMenu.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}else{
			mRlCurrent = items.get(R.id.rl_setting_item_personal);
		}
		// If the chosen row was dropped by feature flags, the lookup gives null and no row is
		// selected.
		dealItemView(mRlCurrent, true);
	}

	@Override
	public void restoreUi() {

	}

	@Override
	public void onServiceConnected(Service refService) {
		mRefService = (NetworkService) refService;
	}

	@Override
	public void onServiceDisconnecting() {

	}

	@Override
	public void onClick(View v1) {
		FragmentType type = null;
		// The return icon reports ReturnBack without touching the row selection.
		if (v1.getId() == R.id.imageView_setting_return) {
			type = FragmentType.ReturnBack;
			if (mCallBack != null) {
				mCallBack.doClick(type);
			}
		} else {
			// Ids that match no case leave the type null, and null is still passed to doClick.
			type = doPressItem(v1);
			if (mCallBack != null) {
				mCallBack.doClick(type);
			}
		}
	}

	private FragmentType doPressItem(View v) {
		// When the record-source check fails, the current row stays selected and RecordFragment is
		// returned.
		if (!mCallBack
				.doCheckRecordSource(FragmentType.RecordFragment)) {
			return FragmentType.RecordFragment;
		}
		// setting类型
		dealItemView(mRlCurrent, false);
		FragmentType type = null;
		switch (v.getId()) {
		// 个人设置
		case R.id.rl_setting_item_personal:
			type = FragmentType.PersonFragment;
			break;
		// 网络
		case R.id.rl_setting_item_network:
			type = FragmentType.NetworkFragment;
			break;
		// 群
		case R.id.rl_setting_item_group:
			type = FragmentType.GroupFragment;
			break;
		// 摄像头
		case R.id.rl_setting_item_camera:
			type = FragmentType.CameraFragment;
			break;
		// 扩展显示
		case R.id.rl_setting_item_extend_display:
			type = FragmentType.ExtendDisplayFragment;
			break;
		case R.id.rl_setting_item_media_center:
			type = FragmentType.MediaCenterFragment;
			break;
		case R.id.rl_setting_item_mapping:
			type = FragmentType.MappingFragment;
			break;
		// 录制
		case R.id.rl_setting_item_record:
			type = FragmentType.RecordFragment;
			break;
		// 显示和背光
		case R.id.rl_setting_item_display:
			type = FragmentType.DisplayFragment;
			break;
		// 时间和语言
		case R.id.rl_setting_item_time_language:
			type = FragmentType.TimeLanguageFragment;
			break;
		// 储存
		case R.id.rl_setting_item_storage:
			type = FragmentType.StorageFragment;
			break;
		// 反馈
		case R.id.rl_setting_item_item_feedback:
			type = FragmentType.FeedbackFragment;
			break;
		// 系统
		case R.id.rl_setting_item_system:
			type = FragmentType.SystemFragment;
			break;
		// 应用程序
		case R.id.rl_setting_item_application:
			type = FragmentType.AppFragment;
			break;

		case R.id.rl_setting_item_license:
			type = FragmentType.LicenseFragment;
			break;

		case R.id.rl_setting_item_cms:
			type = FragmentType.CmsFragment;
			break;

		case R.id.rl_setting_item_olcr:
			type = FragmentType.ClassroomFragment;
			break;

		case R.id.rl_setting_item_control:
			type = FragmentType.CentralizedControlFragment;
			break;

		case R.id.rl_setting_item_writing_board:
			type = FragmentType.WritingBoardFragment;
			break;

		case R.id.rl_setting_item_campus_radio:
			type = FragmentType.CampusRadioFragment;
			break;
		case R.id.rl_setting_item_push_flow:
			type = FragmentType.PushFlowFragmentroid;
			break;
		case R.id.rl_setting_buyun3_recorded_lesson:
			type = FragmentType.RecordLessonFragmentroid;
		    break;
		case R.id.rl_setting_item_class_tour:
			type = FragmentType.ClassTourFragment;
			break;
			//服务设置
		case R.id.rl_setting_item_server_setup:
			type = FragmentType.ServerSetupFragment;
			break;
		default:
			break;
		}

		// The assignment inside the call makes the clicked row current before selecting it, so the
		// next click deselects this row first.
		dealItemView(mRlCurrent = items.get(v.getId()), true);
		return type;
	}

	private void dealItemView(ViewGroup v, boolean bSelect) {
		if (v != null) {
			v.setSelected(bSelect);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.v("ccc onDestroy:SettingMenuFragment");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result code of 256 finishes the hosting activity.
		if(resultCode == 256)
			mActivity.finish();
	}
	
	/**
	 * The three arrays are read in parallel by index, and entry i of each describes one row. If
	 * their lengths differ, no rows are built at all, but the finally block still recycles every
	 * array.
	 */
	public void setupResIds(Context context, int ids, int titles, int icons) {
		TypedArray idsArray = context.getResources().obtainTypedArray(
				ids);
		TypedArray titlesArray = context.getResources().obtainTypedArray(
				titles);
		TypedArray iconsArray = context.getResources().obtainTypedArray(
				icons);
		try {
			int total = idsArray.length();
			if (total != titlesArray.length()
					|| total != iconsArray.length()) {
				return;
			}
			for (int i = 0; i < total; i++) {
				// Missing entries read as -1; a -1 id marks a separator rather than a row.
				int idsId = idsArray.getResourceId(i, -1);
				int titlesId = titlesArray.getResourceId(i, -1);
				int iconsId = iconsArray.getResourceId(i, -1);
				View item = createMenuItemView(idsId);
				bindMenuItemView(item, idsId, titlesId, iconsId);
			}
		} finally {
			// TypedArrays must be recycled once read; the finally block ensures this even on the
			// early return.
			idsArray.recycle();
			titlesArray.recycle();
			iconsArray.recycle();
		}
	}

	private void bindMenuItemView(View item, int idsId, int titles, int icons) {
		// A null item means createMenuItemView dropped this entry or handled it as a separator.
		if (item == null) {
			return;
		}
		// The row gets the resource id from the array, so the switch in doPressItem and the items
		// lookup both use it.
		item.setId(idsId);
		items.put(idsId, (RelativeLayout) item);
		// When Common.isSupportFeature1(4) is true, the display row swaps in the v7 title and icon
		// in place of the array values.
		if (idsId == R.id.rl_setting_item_display && Common.isSupportFeature1(4)) {
			titles = R.string.setting_display_v7;
			icons = R.drawable.setting_display_image_v7;
		}
		TextView titleTx = (TextView) item.findViewById(R.id.tv_setting_item_text);
		ImageView imageIcon = (ImageView) item.findViewById(R.id.iv_setting_item_icon);
		titleTx.setText(titles);
		imageIcon.setImageResource(icons);		
		item.setOnClickListener(this);
	}

	private View createMenuItemView(int id) {
		// Separator case: applies only when at least one row exists; the row added last has its
		// bottom margin set to the dp8 dimension, and no view is returned.
		if(id == -1 && mLlContent.getChildCount() > 0){
			// 分隔项：加大上一项的下边距
			View item = mLlContent.getChildAt(mLlContent.getChildCount() - 1);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
			lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp8);
			return null;
		}else if (id == R.id.rl_setting_item_camera && !Common.s_bSupportIPCCamera) {
			return null;
		} else if (id == R.id.rl_setting_item_group && !Common.s_bSupportRelay) {
			return null;
		} else if(id == R.id.rl_setting_item_application && !Common.s_bSupportOtherApps){
			return null;
		}else if(id == R.id.rl_setting_item_writing_board && Common.s_bSupportSupportWriteBoards <= 0){
			return null;
		}else if(id == R.id.rl_setting_item_control && Common.s_bSupportRemoteManagement != 1 && Common.s_bSupportLocalManagement != 1){//if not support remote manager or BUC ,disable setting
			return null;
		}else if(id == R.id.rl_setting_item_campus_radio && !Common.s_bSupportCampusBroadCastReceive && !Common.s_bSupportCampusBroadCastSend){//if supports neither receiving nor sending
			return null;
		}else if(id == R.id.rl_setting_item_push_flow && !Common.s_bSupportRTMPLive){//Not support LIVE Mode
			return null;
		}else if(id == R.id.rl_setting_buyun3_recorded_lesson && Common.s_bSupportRecordingPlatform != 1){//教学录播
			return null;
		}else if(id == R.id.rl_setting_item_class_tour && !Common.s_bSupportOnlineInspector){//巡课模式
			return null;
		}else if(id == R.id.rl_setting_item_server_setup && Common.isGeeControl()){//geecontrol服务设置
			return null;
		}else if(id == R.id.rl_setting_item_license && Common.isGeeControl()){
			return null;
		} else if(id == R.id.rl_setting_item_olcr || id == R.id.rl_setting_item_extend_display){
			// The classroom row is dropped when neither isSupportFeature6(1) holds nor
			// s_bSupportInteract is 1, or when s_nGroupStatus is 2; with s_bSupportInteract 1 and
			// status 0, ret is false and the row is kept. The extend-display row depends only on
			// isSupportFeature6(4).
			boolean ret = (!Common.isSupportFeature6(1)&&(Common.s_bSupportInteract != 1)) || Common.s_nGroupStatus == 2;
			if((id == R.id.rl_setting_item_olcr) && ret){
				return null;
			}else if((id == R.id.rl_setting_item_extend_display) && !Common.isSupportFeature6(4)){
				return null;
			}
		}else if(id == R.id.rl_setting_item_item_feedback && ((Common.s_bSupportInteract != 1) || Common.s_nGroupStatus == 2)){
			boolean ret = (Common.s_bSupportInteract != 1) || Common.s_nGroupStatus == 2;
			if((id == R.id.rl_setting_item_item_feedback) && ret){//设备不支持反馈或者没有连接到主讲
				return null;
			}
		}else if(id == R.id.rl_setting_item_cms && !Common.isSupportFeature1(256)){//如果不支持cms
			return null;
		}else if(id == R.id.rl_setting_item_media_center&&!Common.isSupportFeature1(512)){
			return null;
		}
		// Rows are inflated without a parent and appended, so they keep array order minus dropped
		// entries.
		View item = View.inflate(getActivity(), R.layout.item_setting_menu,
				null);
		mLlContent.addView(item);
		return item;
	}
}
