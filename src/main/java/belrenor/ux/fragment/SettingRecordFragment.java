/*
 * Android settings screen for recording: it picks the recording resolution, the click strategy,
 * the record mode and, when class recording is supported, the picture layout and the camera shown
 * in each picture. loadData sends three requests through the presenter. The slot methods take the
 * replies and notifications, copy them into the shared fields mRecordMode, mMode, mSubmode,
 * mSwitchRectList and mUuidList, and redraw through updateUI. User clicks build
 * OptionRecordAndCampusFormatData or resolution items and send them back, and the screen is
 * redrawn only when the server's answer arrives. Hiding the fragment stores the current camera
 * positions in preferences, and sendOptionRecord reads them back when the record mode changes.
 */
package belrenor.ux.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines.tagIPCCameraListItem;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDeviceSetResponse;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraStoredDevicesResponse;
import belrenor.model.display.DisplayDefines.tagResolutionItem;
import belrenor.model.record.RecordDefines;
import belrenor.model.record.RecordDefines.OptionRecordAndCampusFormatData;
import belrenor.model.record.RecordDefines.tagOptionRecordAndCampusFormatChangedNotify;
import belrenor.model.record.RecordDefines.tagOptionRecordAndCampusFormatInfoResponse;
import belrenor.model.record.RecordDefines.tagOptionRecordAndCampusFormatSetResponse;
import belrenor.model.record.RecordDefines.tagOptionRecordGetResponse;
import belrenor.model.record.RecordDefines.tagOptionRecordSetResponse;
import belrenor.nt.NetworkService;
import belrenor.ux.delegate.impl.RecordDelegate;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.form.MainActivity;
import belrenor.ux.fragment.pad.SettingListFragment;
import belrenor.ux.fragment.setting.camera.CameraThumbnailController;
import belrenor.ux.fragment.setting.camera.CameraThumbnailController.CameraThumbnailViewType;
import belrenor.ux.presenter.RecordSdkPresenter;

/**
 * Fragment driven by a RecordSdkPresenter. It also handles clicks on its own rows, routing them by
 * view id in onClick.
 */
public class SettingRecordFragment extends BaseFragment<RecordSdkPresenter> implements View.OnClickListener {

	private NetworkService mRefService;
	private RadioGroup mRgRecord;
	/**
	 * Radio button id of the chosen resolution. sendRecordingSet sets it before the server
	 * answers, and slotRecordingSetResponse checks that button again once the set is confirmed.
	 */
	private int mVideoQualitySelectedId;
	private LinearLayout mLlRecord720p;
	private LinearLayout mLlRecord1080p;
	private LinearLayout mLlRecord;
	private AbsoluteLayout mMainView;
	private LinearLayout mLyRecordMode;
	/**
	 * Server record mode code. Codes 0, 1, 3, 4 and 5 are mapped to list rows by
	 * getRecordModeIndex; any other code has no row.
	 */
	private int mRecordMode;
	private TextView mTvRecordMode;
	private TextView mTvRecordModeNotice;

	//数据
	private int mMode;
	/**
	 * mMode is the number of pictures in the layout (sendOptionRecordAndCampusFormatData puts one
	 * placeholder per picture), and mSubmode picks the variant of that layout.
	 */
	private int mSubmode;
	/**
	 * One entry per picture position, in the same order as mSwitchRectList.
	 * Record_Place_Holder_Tag marks an empty slot. Server data replaces the whole list, while
	 * dealCameraCheck edits it in place.
	 */
	private List<String> mUuidList = new ArrayList<String>();
	/**
	 * Picture rectangles in 0..65535 units relative to the preview; updateMainView scales them to
	 * mMainWidth and mMainHeight.
	 */
	private ArrayList<Rect> mSwitchRectList;


	//模式选择
	private ImageView mIv1_0;
	private ImageView mIv2_0;
	private ImageView mIv2_1;
	private ImageView mIv2_2;
	private ImageView mIv3_0;
	//摄像机区域
	private RelativeLayout mRlCamera;
	//缩略图控制器
	private CameraThumbnailController mCameraThumbnailController;
	private Switch mSwitchClickStrategy;
	/**
	 * Preview size, set once by the layout listener in initRecordAndCampusUI; it stays 0 until the
	 * first layout pass.
	 */
	private int mMainWidth;
	private int mMainHeight;
	private ImageView mIvBack;
	private Switch mSwitchRecordClassCamera;
	private Callback mMediaCenterCallback;
	private SettingListFragment mSetRecordModeFragment;
	private ArrayList<String> mRecordModeStrList;
	/**
	 * Cameras chosen for record mode 4. dealMulitFlowCameraCheck never lets it shrink below one
	 * entry.
	 */
	private ArrayList<String> mMulitFlowCameraList;

	/**
	 * Row indexes into mRecordModeStrList. They are not final because initRecordAndCampusUI moves
	 * normal and movie to rows 0 and 1 when the shorter list is used.
	 */
	private int Style_Main_Screen_Record_Pos=0;		//主讲正面
	private int Style_Normal_Record_Pos=1;
	private int Style_Normal_Multi_Flow_Record_Pos=2;		// 普通多流
	private int Style_Movie_Record_Pos=3;			//电影录播
	private int Style_Micro_Class_Record_Pos=4;             //微课录播
	/**
	 * True only when the last record get response reported the class camera screen flag and class
	 * recording is supported. updateRecordMode reads it to show the class camera rows.
	 */
	private boolean mIsRecordClassCameraScreenEnabled = false;
	private final String SecondFragmentSetRecordModeTag="set_record_mode";
	/**
	 * Read by setupViewGroup, so hideClickStrategyView must be called before the view is built.
	 */
	private boolean isHideClickStrategy = false;

	private LinearLayout mLlClickStrategy;

	private LinearLayout mLlClassCameraScreen;

	/**
	 * Uuid value meaning "no camera in this picture"; sendOptionRecordAndCampusFormatData,
	 * dealCameraCheck and checkRecordSource all compare against it.
	 */
	private final String Record_Place_Holder_Tag="0";
	@Override
	public void setupViewGroup() {
		// Builds the view tree, wires the optional back button and feature sections, and then asks
		// the server for the current state.
		mView = mFlater.inflate(R.layout.setting_record, mContainer, false);

		mLlRecord = (LinearLayout) mView.findViewById(R.id.linearlayout_recording);
		mLlRecord720p = (LinearLayout) mView.findViewById(R.id.linearLayout_record_720p);
		mLlRecord1080p = (LinearLayout) mView.findViewById(R.id.linearLayout_record_1080p);
		mRgRecord = (RadioGroup) mView.findViewById(R.id.radioGroup_record);

		mLlClickStrategy = (LinearLayout) mView.findViewById(R.id.ll_click_strategy_parent);
		mLlClickStrategy.setVisibility(isHideClickStrategy ? View.GONE : View.VISIBLE);
		TextView screenRecord = (TextView) mView.findViewById(R.id.tv_screen_record);
		if (!isHideClickStrategy) {
			// When the click strategy row is shown, the screen record title gets a 20dp top margin
			// to keep it apart from that row.
			int dimen = (int) getResources().getDimension(R.dimen.dp20);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) screenRecord.getLayoutParams();
			layoutParams.topMargin = dimen;
			screenRecord.setLayoutParams(layoutParams);
		}

		mSwitchClickStrategy = (Switch) mView.findViewById(R.id.switch_click_strategy);
		mSwitchRecordClassCamera = (Switch)mView.findViewById(R.id.switch_record_class_camera);

		mIvBack = (ImageView)mView.findViewById(R.id.imageView_return);
		
		mLlClassCameraScreen = (LinearLayout)mView.findViewById(R.id.ll_record_class_camera_setup);
		mLlClassCameraScreen.setOnClickListener(this);
		mRlCamera = (RelativeLayout) mView.findViewById(R.id.camera_layout);

		// A back arrow exists only in media-center use, so setMediaCenterCallback has to run
		// before this method.
		if (mMediaCenterCallback != null) {
			mIvBack.setVisibility(View.VISIBLE);
			mIvBack.findViewById(R.id.imageView_return).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Leaving is refused while normal record mode still has an empty picture;
					// checkRecordSource shows the toast.
					if (!SettingRecordFragment.this.checkRecordSource()) return;
					mMediaCenterCallback.OnClickBack();
				}
			});
		}

		/// 支持高清录制选项
		if (isSupportHDRecord()) {
			// The 1080p row and its divider are hidden by default and are shown only with HD
			// support.
			mRgRecord.findViewById(R.id.driver).setVisibility(View.VISIBLE);
			mLlRecord1080p.setVisibility(View.VISIBLE);
		}
		if (isSupportClassRecording()) {
			initRecordAndCampusUI();
		}
		// The first load can run before the preview is measured; the layout listener loads again
		// once the width is known.
		loadData();
	}
	
	private boolean isSupportHDRecord(){
		return Common.s_bSupportHDRecord;
	}
	
	private boolean isSupportClassRecording(){
		return Common.s_bSupportClassRecording;
	}
	
	/**
	 * Shows the record mode and layout section, builds the record mode list, hooks the mode
	 * picker, and attaches one shared click listener to the five layout thumbnails.
	 */
	private void initRecordAndCampusUI() {
		//显示模块
		View recordAndCampuUi = mView.findViewById(R.id.relativeLayout_record_and_campus_title);
		recordAndCampuUi.setVisibility(View.VISIBLE);
		//模块显示相关
		mLyRecordMode = (LinearLayout) mView.findViewById(R.id.linearLayout_record_mode);
		mTvRecordModeNotice = (TextView)mView.findViewById(R.id.record_mode_notice);
		mLyRecordMode.setVisibility(View.VISIBLE);
		mTvRecordMode = (TextView) mView.findViewById(R.id.textView_record_mode);
		// Without high-end recording and without default storage display, the shorter list is
		// used, and only the normal and movie rows are remapped.
		if(!Common.s_bSupportRecordHighEnd  && !Common.s_bSupportShowDefaultRecordStorage){
			Style_Normal_Record_Pos = 0;
			Style_Movie_Record_Pos = 1;
			mRecordModeStrList = (ArrayList<String>) Common.buildDataFromArray(getActivity(), R.array.record_mode_old);
		} else {
			mRecordModeStrList = (ArrayList<String>) Common.buildDataFromArray(getActivity(), R.array.record_mode);
		}
		//点击按钮单击事件
		mLyRecordMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finds the record function's delegate through the main activity so that the mode
				// cannot be changed while recording is running.
				RecordDelegate recordDelegate = (RecordDelegate) ((MainActivity) getActivity()).getFrmMainWork()
						.getControlerFragment()
						.getMetaRouter()
						.getMetaFunc(R.id.home_func_record);
				if (null != recordDelegate && recordDelegate.isRecording()) {
					mRefService.showToast(R.string.recording_no_set_record_mode);
				} else {
				// Opens the list with the current mode's row preselected; the returned fragment is
				// kept so it can be closed or replaced later.
				mSetRecordModeFragment = showSecondFragment(SecondFragment.SET_RECORD_MODE, SecondFragmentSetRecordModeTag, R.string.record_mode, mRecordModeStrList, getRecordModeIndex());
				}
			}
		});
		mMainView = (AbsoluteLayout) mView.findViewById(R.id.main_layout);
		mMainView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// The listener removes itself, so the sizes below are computed only once, from the
				// first layout.
				mMainView.removeOnLayoutChangeListener(this);
				mMainWidth = v.getMeasuredWidth();
				// 0.5625 gives a 16:9 preview, so a width of 1280 gives a height of 720; toHeight
				// is 3/56 of the width, so 1120 gives a margin of 60.
				mMainHeight = (int) ((mMainWidth) * 0.5625F);
				int toHeight = (int) ((mMainWidth) * 3D / 56D);

				LogUtils.v("ccc -----onLayoutChange mMainWidth:" + mMainWidth + " mMainHeight:" + mMainHeight + " marginTop:" + toHeight);
				// A zero width means the view was not measured yet, and the thumbnail margins are
				// left alone.
				if (mMainWidth > 0) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIv2_2.getLayoutParams();
					layoutParams.topMargin = toHeight;
					mIv2_2.setLayoutParams(layoutParams);

					layoutParams = (LinearLayout.LayoutParams) mIv3_0.getLayoutParams();
					layoutParams.topMargin = toHeight;
					mIv3_0.setLayoutParams(layoutParams);
				}
				// Loading again after measuring makes the next info response place its rectangles
				// with a real preview size instead of 0.
				loadData();
			}
		});
		mRlCamera = (RelativeLayout) mView.findViewById(R.id.camera_layout);
		mIv1_0 = (ImageView) mView.findViewById(R.id.mode_1_submob_0);
		mIv2_0 = (ImageView) mView.findViewById(R.id.mode_2_submob_0);
		mIv2_1 = (ImageView) mView.findViewById(R.id.mode_2_submob_1);
		mIv2_2 = (ImageView) mView.findViewById(R.id.mode_2_submob_2);
		mIv3_0 = (ImageView) mView.findViewById(R.id.mode_3_submob_1);
		OnClickListener onClickListener = buildRecordAndCampusListener();
		mIv1_0.setOnClickListener(onClickListener);
		mIv2_0.setOnClickListener(onClickListener);
		mIv2_1.setOnClickListener(onClickListener);
		mIv2_2.setOnClickListener(onClickListener);
		mIv3_0.setOnClickListener(onClickListener);
	}

	/**
	 * Record mode code to list row. For example, code 4 gives row 2 with the full list; any
	 * unknown code gives -1.
	 */
	private int getRecordModeIndex(){
		switch (mRecordMode) {
			case 0:
				return Style_Normal_Record_Pos;
			case 1:
				return Style_Movie_Record_Pos;
			case 3:
				return Style_Main_Screen_Record_Pos;
			case 4:
				return Style_Normal_Multi_Flow_Record_Pos;
			case 5:
				return Style_Micro_Class_Record_Pos;
		}
		return -1;
	}
	/**
	 * Row to code for the two-row list: row 0 is normal (0), row 1 is movie (1), and anything else
	 * gives -1.
	 */
	private int getRecordModeByIndexOld(int index){
		if (index==0){
			return 0;
		} else if (index==1){
			return 1;
		} else {
			return -1;
		}
	}
	/**
	 * Row to code for the full list. The main-screen test runs first, so with the short list,
	 * where main screen and normal both sit at row 0, this method would return 3; onItemClick uses
	 * the old mapping in that case.
	 */
	private int getRecordModeByIndex(int index){
		if (index==Style_Main_Screen_Record_Pos) {
			return 3;
		} else if (index==Style_Normal_Record_Pos){
			return 0;
		} else if (index==Style_Normal_Multi_Flow_Record_Pos){
			return 4;
		} else if (index==Style_Movie_Record_Pos) {
			return 1;
		}else if(index==Style_Micro_Class_Record_Pos) {
			return 5;
		} else {
			return -1;
		}
	}

	/**
	 * Returns false and shows a toast only in normal record mode (0) when at least one picture is
	 * still the placeholder; every other mode passes.
	 */
	public boolean checkRecordSource() {
		//这里需要判断以下当前录播源
		if (mRecordMode == 0) {
			if (mUuidList.contains(Record_Place_Holder_Tag)){
				mRefService.showToast(R.string.no_allow_back_notice);
				return false;
			}
		}
		return true;
	}

	/**
	 * Only affects views built after this call; see setupViewGroup.
	 */
	public void hideClickStrategyView() {
		isHideClickStrategy = true;
	}

	/**
	 * Non-null switches the screen to media-center use: a back arrow is shown, and second screens
	 * go into layoutCenterFrame.
	 */
	public void setMediaCenterCallback(Callback callback) {
		mMediaCenterCallback = callback;
	}

	/**
	 * Kinds of child list screens this fragment can open; the record mode picker is the only one.
	 */
	private enum SecondFragment {
		SET_RECORD_MODE
	}

	/**
	 * Returns the cached child fragment for the type, or null once it has been closed.
	 */
	private SettingListFragment getSecondFragment(SecondFragment type) {
		SettingListFragment fragment = null;
		switch (type) {
			case SET_RECORD_MODE:
				fragment = mSetRecordModeFragment;
				break;
			default:
				fragment = null;
				break;
		}
		return fragment;
	}

	/**
	 * Drops the cached reference so the next show builds a new child fragment.
	 */
	private void setNullSecondFragment(SecondFragment type) {
		switch (type) {
			case SET_RECORD_MODE:
				mSetRecordModeFragment = null;
				break;
		}
	}


	/**
	 * Hides this fragment and adds a SettingListFragment in one committed transaction. Any
	 * fragment already holding the tag is removed first, so repeated opens never stack copies. The
	 * selected label is taken from dataList only when selectedPos is below its size; otherwise it
	 * is empty.
	 */
	private SettingListFragment showSecondFragment( final SecondFragment type, String tag, int resName, final ArrayList<String> dataList, int selectedPos) {
		final FragmentTransaction tran = getFragmentManager().beginTransaction();
		tran.hide(SettingRecordFragment.this);
		//每次显示子界面时，判断是否已经有了相同TAG的fragment 如果有 先删除
		Fragment oldFragment = getFragmentManager().findFragmentByTag(tag);
		if (oldFragment != null) {
			tran.remove(oldFragment);
			setNullSecondFragment(type);
		}

		SettingListFragment f = getSecondFragment(type);
		if (f == null) {
			f = new SettingListFragment(
					new SettingListFragment.Callback() {
						@Override
						public void onItemClick(String item, int index) {
							// The picked row is turned into a record mode code with the mapping
							// that fits the list in use, then sent; the list screen closes without
							// waiting for the answer.
							int newRecordMode = 0;
							if(!Common.s_bSupportRecordHighEnd  && !Common.s_bSupportShowDefaultRecordStorage){
								newRecordMode = getRecordModeByIndexOld(index);
							} else {
								newRecordMode = getRecordModeByIndex(index);
							}

							sendOptionRecord(index, newRecordMode);

							exitSecondFragment(type);
							//这里重置多流选列表
							if (newRecordMode == 4) {
								resetMulitFlowList(null);
							}
						}

						@Override
						public void OnClickBack() {
							exitSecondFragment(type);
						}
					},
					resName, dataList, dataList.size() > selectedPos ? dataList.get(selectedPos) : ""
			);
			// The child fragment gets the same service reference that this fragment holds.
			f.onServiceConnected(mRefService);
		}
		// The container follows the use: layoutCenterFrame in media-center use, setting_content
		// otherwise.
		if (mMediaCenterCallback != null) {
			tran.add(R.id.layoutCenterFrame, f, tag);
		} else {
			tran.add(R.id.setting_content, f, tag);
		}
		tran.commit();
		return f;
	}

	/**
	 * Code to label through the current row mapping; codes other than 0, 1, 3, 4 and 5 give an
	 * empty string.
	 */
	private String getStringByRecordMode(int recordMode){
		if (recordMode==0) {
			return mRecordModeStrList.get(Style_Normal_Record_Pos);
		} else if (recordMode==1) {
			return mRecordModeStrList.get(Style_Movie_Record_Pos);
		} else if (recordMode==3) {
			return mRecordModeStrList.get(Style_Main_Screen_Record_Pos);
		} else if (recordMode==4) {
			return mRecordModeStrList.get(Style_Normal_Multi_Flow_Record_Pos);
		} else if (recordMode==5) {
			return mRecordModeStrList.get(Style_Micro_Class_Record_Pos);
		}
		return "";
	}
	
	/**
	 * Shows this fragment again, removes the child, and clears the cached reference after the
	 * commit is queued.
	 */
	private void exitSecondFragment(SecondFragment type) {
		SettingListFragment f = getSecondFragment(type);
		LogUtils.v("ccc type:" + type+" fragmnet:"+f);
		FragmentTransaction tran = getFragmentManager().beginTransaction();
		tran.show(SettingRecordFragment.this);
		tran.remove(f);
		tran.commit();
		setNullSecondFragment(type);
	}


	
	/**
	 * Each layout thumbnail maps to a picture count and variant; for example, mode_2_submob_1
	 * sends mode 2, submode 1 with the current record mode. Clicks on the thumbnail already
	 * selected are ignored.
	 */
	private OnClickListener buildRecordAndCampusListener(){
		return new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (v.isSelected()) return;
				int mode = 1;
				int submode = 0;
				switch (v.getId()) {
					case R.id.mode_1_submob_0:
						mode = 1;
						submode = 0;
						break;
					case R.id.mode_2_submob_0:
						mode = 2;
						submode = 0;
						break;
					case R.id.mode_2_submob_1:
						mode = 2;
						submode = 1;
						break;
					case R.id.mode_2_submob_2:
						mode = 2;
						submode = 2;
						break;
					case R.id.mode_3_submob_1:
						mode = 3;
						submode = 1;
						break;
					default:
						mode = 0;
						submode = 0;
						break;
				}

				sendOptionRecordAndCampusFormatData(mRecordMode,mode,submode);
			}
		};
	}
	
	/**
	 * Sends a layout change with every picture empty; for example, mode 2 gives uuidList
	 * ["0","0"]. The cameras are then placed one by one through dealCameraCheck.
	 */
	private void sendOptionRecordAndCampusFormatData(int recordMode,int mode,int submode){		
		RecordDefines.OptionRecordAndCampusFormatData data=new RecordDefines.OptionRecordAndCampusFormatData();
		data.recordMode=recordMode;
		data.mode=mode;
		data.subMode=submode;

		//每个画面位置先放一个占位符
		data.uuidList = new ArrayList<>();
		for (int i = 0; i < mode; i++) {
			data.uuidList.add(Record_Place_Holder_Tag);
		}

		if (getPresenter()!=null) {
			getPresenter().sendRecordAndCampusFormatSetRequest(data);
		}		
	}
	
	/**
	 * Builds the request for a new record mode. The uuid list starts as one default entry, which
	 * becomes the placeholder in record mode 5, and is replaced by any positions saved for this
	 * list row.
	 */
	private void sendOptionRecord(int index, int recordMode){		
		RecordDefines.OptionRecordAndCampusFormatData data=new RecordDefines.OptionRecordAndCampusFormatData();
		ArrayList<String> cameraPositions = new ArrayList<String>();
		if (recordMode == 5){
			cameraPositions.add(Record_Place_Holder_Tag);
		} else {
			cameraPositions.add("10000");
		}
		data.uuidList = cameraPositions;
		
		List<String> positionList = Common.s_SettingPreferences.GetRecordCameraPositionsByMode(index);
		if (positionList != null && !positionList.isEmpty()) {
			data.uuidList = positionList;
		}

		data.recordMode = recordMode;

		// Only normal mode (0) restores the saved picture count and variant; every other mode is
		// sent as a single picture.
		if(recordMode == 0){
			data.mode = Common.s_SettingPreferences.GetRecordMode();
			data.subMode = Common.s_SettingPreferences.GetRecordSubmode();
		}else {
			data.mode = 1;
			data.subMode = 0;
		}

		if (getPresenter()!=null) {
			getPresenter().sendRecordAndCampusFormatSetRequest(data);
		}		
	}

	
	
	@Override
	public void setupStrings() {
	}

	@Override
	public void setupUiHandlers() {
		// 720p is shown until slotRecordingGetResponse reports the real selection.
		mVideoQualitySelectedId=R.id.radioButton_record_type_720p;
		mRgRecord.check(mVideoQualitySelectedId);
	}

	@Override
	public void setupUiEvents() {
		// These rows go through this fragment's onClick; the class camera setup row was wired in
		// setupViewGroup.
		mLlRecord720p.setOnClickListener(this);
		mLlRecord1080p.setOnClickListener(this);
		mLlClickStrategy.setOnClickListener(this);
		LinearLayout recordClassCamera = (LinearLayout) mView.findViewById(R.id.ll_record_class_camera);
		recordClassCamera.setOnClickListener(this);
	}

	@Override
	public void restoreUi() {

	}
	
	@Override
	public void onClick(View v) {
		// Clicks during a slide animation of the containing layout are dropped.
		if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
			Log.d("sliding"," sliding   triggered  onClick");
			return;
		}
		switch (v.getId()) {
		case R.id.linearLayout_record_720p:
			sendRecordingSet(R.id.radioButton_record_type_720p);
			break;
		case R.id.linearLayout_record_1080p:
			sendRecordingSet(R.id.radioButton_record_type_1080p);
			break;
		
		case R.id.ll_click_strategy_parent:
			// Asks for the opposite of the switch's current state; the switch changes only when
			// slotRecordingSetResponse confirms.
			sendClickStrategySet(mSwitchClickStrategy.isChecked() ? false : true);
			break;
		
		case R.id.ll_record_class_camera:
			sendRecordClassCameraScreenSet(mSwitchRecordClassCamera.isChecked() ? false : true);
			break;
			
		case R.id.ll_record_class_camera_setup:
			showClassTourFragment();
			break;
		}
	}

	/**
	 * Opens the class camera settings screen over layoutCenterFrame and hides this one. The
	 * transaction goes on the back stack, so the child's back callback pops it and shows this
	 * fragment again.
	 */
	private void showClassTourFragment() {
		SettingMediaCenterClassCameraFragment classCameraSettingFragment = new SettingMediaCenterClassCameraFragment();
		classCameraSettingFragment.onServiceConnected(mRefService);
		classCameraSettingFragment.setSecondFramentCallback(new Callback() {
			@Override
			public void OnClickBack() {
				getFragmentManager().popBackStack();
			}
		});
		FragmentTransaction fm = getFragmentManager().beginTransaction();
		fm.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out, R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
		if (classCameraSettingFragment.isAdded()) {
			LogUtils.d("click to show SelectExtendDisplayFragment()");
			fm.show(classCameraSettingFragment);
		} else {
			LogUtils.d("click to add SelectExtendDisplayFragment()");
			fm.add(R.id.layoutCenterFrame, classCameraSettingFragment, "");
		}
		fm.hide(SettingRecordFragment.this);
		fm.addToBackStack(null);
		fm.commit();
	}

	/**
	 * On Result 0, copies the reply into the shared fields and replaces the thumbnail controller.
	 * Its Init parameters depend on the record mode. The controller's view is added to the camera
	 * area, and then updateUI redraws. A failed result only logs.
	 */
	public void slotOptionRecordAndCampusFormatInfoResponse(
			tagOptionRecordAndCampusFormatInfoResponse response) {
		LogUtils.v("ccc response:"+response);
		if (response.Result == 0) {
			LogUtils.v("ccc 数据请求成功, 构造controller");
			OptionRecordAndCampusFormatData data = response.data;
			mRecordMode = data.recordMode;
			mMode = data.mode;
			mSubmode = data.subMode;
			mSwitchRectList = data.SwitchRectList;
			mUuidList = data.uuidList;

			// The previous controller is detached and uninitialised first, so callbacks from it
			// cannot reach this fragment after it is replaced.
			if (mCameraThumbnailController != null) {
				mRlCamera.removeView(mCameraThumbnailController.getViewGroup());
				mCameraThumbnailController.setCallback(null);
				mCameraThumbnailController.Uninit();
			}
			mCameraThumbnailController = new CameraThumbnailController(
					mActivity,
					mRefService,
					new CameraThumbnailController.Callback() {
						@Override
						public void OnCheckedIsNotExist(List<String> uuids) {
							
						}

						@Override
						public void OnCheckedIsNotExist(String uuid) {
							LogUtils.v("ccc 检测到相机不存在");
							dealCameraCheck(uuid, false);
						}

						@Override
						public void onThumbnailSelect(int i, tagIPCCameraListItem ipcCameraListItem, boolean b) {
							// The selection code chooses the handler: 16 goes to the micro class
							// handler, 32 to the multi-flow handler, and any other value to the
							// per-picture slot handler.
							if (i == 16) {
								dealMircroClassRecordCameraCheck(ipcCameraListItem.Uuid, b);
							} else if (i == 32) {
								dealMulitFlowCameraCheck(ipcCameraListItem.Uuid, b);
							} else {
								dealCameraCheck(ipcCameraListItem.Uuid, b);
							}
						}

						@Override
						public void JumpToCameraPosition(List<tagIPCCameraListItem> list) {
						}

						@Override
						public void onReceiveCameraThumbnail(String uuid, String base64Data) {
							LogUtils.v("ccc onReceiveCameraThumbnail uuid:"+uuid+" jpegData:"+(base64Data!=null?base64Data.length():null));
							// Thumbnails arrive off the UI thread. The image view is found by the
							// position tag that updateMainView set, and only the first matching
							// position is updated.
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									if (mMainView == null) return;
									List<String> uuidList = mUuidList;
									for (int i = 0; i < uuidList.size(); i++) {
										if (uuidList.get(i).equals(uuid)) {
											ImageView v = (ImageView)mMainView.findViewWithTag(i);
											if (v != null) {
												LogUtils.v("ccc 缩图已应用到指定相机:"+uuid);
												v.setImageBitmap(Common.decodeBase64(base64Data));
												v.setScaleType(ScaleType.FIT_XY);
											
											} else {
												LogUtils.v("ccc 异常！没有找到imageview i:"+i+"--> uuid:"+uuid);
											}
											break;
										}
									}
								}
							});
						}

						@Override
						public void onReceiveCameraThumbnail(String uuid, Bitmap bitmap) {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									LogUtils.v("ccc 接收到缩图　uuid:"+uuid+" bitmap:"+bitmap);
									freshThumbBitmap(uuid, bitmap);
								}
							});
						}

						@Override
						public void onSetCameraResult(
								tagOptionIPCCameraDeviceSetResponse response) {}

					});

			ArrayList<String> cameraList = new ArrayList<String>();

			int mode = mMode;
			List<String> list = mUuidList;

			// Multi-flow selection is seeded from the server's list so later checks edit the
			// current set.
			if (mRecordMode == 4) {
				resetMulitFlowList(list);
			}

			LogUtils.v("ccc mode:"+mMode+" maxSelectedNum:"+mode+" cameraList:"+list);
			// Maximum selectable cameras: in multi-flow, the current list size; in micro class,
			// one; otherwise, the picture count.
			if (data.recordMode == 4) {
				mCameraThumbnailController.Init(
						mRefService,
						CameraThumbnailViewType.RecordStrategy,
						4,
						mUuidList.size(),
						list);
			} else if (data.recordMode == 5) {
				mCameraThumbnailController.Init(
						mRefService,
						CameraThumbnailViewType.MicroClass,
						4,
						1,
						list);
			} else {
				mCameraThumbnailController.Init(
						mRefService,
						CameraThumbnailViewType.Record,
						4,
						mMode,
						list);
			}
			
			View view = mCameraThumbnailController.getViewGroup();
			mRlCamera.addView(view);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
			// A 32dp bottom margin is put under the thumbnail strip inside the camera area.
			int h = (int) mView.getResources().getDimension(R.dimen.dp32);
			lp.bottomMargin = h;
			view.setLayoutParams(lp);
			
			updateUI();
		} else {
			LogUtils.v("ccc 数据请求失败");
		}
	}

	/**
	 * Checking adds the camera if it is absent. Unchecking removes it, unless it would leave the
	 * list empty; in that case nothing is sent. The whole selection is then sent as a one-picture
	 * layout. Without an initialised list, the check is ignored.
	 */
	private void dealMulitFlowCameraCheck(String uuid, boolean b) {
		if (mMulitFlowCameraList != null) {
			if (b) {
				if (!mMulitFlowCameraList.contains(uuid)) {
					mMulitFlowCameraList.add(uuid);
				}
			} else {
				if (mMulitFlowCameraList.size() == 1) {//至少保留一个摄像机
					return;
				} else if (mMulitFlowCameraList.contains(uuid)) {
					mMulitFlowCameraList.remove(uuid);
				}
			}
			OptionRecordAndCampusFormatData data = new OptionRecordAndCampusFormatData();
			List<String> list = new ArrayList<String>();
			list.add(uuid);
			data.recordMode = mRecordMode;
			data.mode = 1;
			data.subMode = 0;
			data.uuidList = mMulitFlowCameraList;
			if (getPresenter() != null) {
				getPresenter().sendRecordAndCampusFormatSetRequest(data);
			}
		}
	}

	/**
	 * Null starts from one default entry; otherwise the given list is copied, so later edits do
	 * not touch the caller's list.
	 */
	private void resetMulitFlowList(List<String> list) {
		if (mMulitFlowCameraList == null) {
			mMulitFlowCameraList = new ArrayList<>();
		}
		mMulitFlowCameraList.clear();
		if (list == null) {
			//默认加一台多流录制摄像机
			mMulitFlowCameraList.add("10000");
		} else {
			mMulitFlowCameraList.addAll(list);
		}
	}
	
	/**
	 * Puts the bitmap on the first position whose uuid matches; the loop stops there whether or
	 * not a view was found.
	 */
	private void freshThumbBitmap(String uuid, Bitmap bitmap) {
		if (mMainView == null) return;
		List<String> list = mUuidList;
		LogUtils.v("ccc mUuidList");
		for (int i=0;i<list.size();i++){
			if (list.get(i).equals(uuid)) {
				ImageView v = (ImageView)mMainView.findViewWithTag(i);
				if (v != null) {
					LogUtils.v("ccc 缩图已应用到指定相机:"+uuid);
					v.setImageBitmap(bitmap);
					v.setScaleType(ScaleType.FIT_XY);
					return;
				} else {
					LogUtils.v("ccc 异常！没有找到imageview i:"+i+"--> uuid:"+uuid);
					return;
				}
			}
		}
	}

	/**
	 * Mode texts are always refreshed. The layout thumbnails and preview exist only after
	 * initRecordAndCampusUI, so they are skipped without class recording.
	 */
	private void updateUI() {
		updateRecordMode(mRecordMode);
		if (mMainView == null) return;
		updateModeView(mMode,mSubmode);
		updateMainView(mMode,mSubmode);
	}

	/**
	 * Fills the mode label and notice, then sets which sections are visible. Normal mode (0) and
	 * micro class (5) show the layout section with different titles, and the other listed modes
	 * hide it. Later checks override the earlier visibility settings.
	 */
	private void updateRecordMode(int mode){
		if (mTvRecordMode!=null && mRecordModeStrList!=null) {
			mTvRecordMode.setText(getStringByRecordMode(mode));
		}
		if (mTvRecordModeNotice!=null){
			int res = getNoticeByRecordMode(mode);
			if (res!=-1) {
				mTvRecordModeNotice.setText(res);
			} else {
				mTvRecordModeNotice.setText("");
			}
		}
		TextView tv = (TextView) mView.findViewById(R.id.tv_record_mode);
		RelativeLayout rl = (RelativeLayout) mView.findViewById(R.id.relativeLayout_record_and_campus);
		TextView campusTV = (TextView) mView.findViewById(R.id.tv_record_campus_title);
		LinearLayout campusLayout = (LinearLayout) mView.findViewById(R.id.ll_record_campus_layout);
		RelativeLayout cameraLayout = (RelativeLayout) mView.findViewById(R.id.camera_layout);
		View driverView = mView.findViewById(R.id.view_record_mode_driver);
		LinearLayout cameraScreen = (LinearLayout) mView.findViewById(R.id.ll_record_class_camera);
		if (mode==0) {
			tv.setText(getString(R.string.combin_record_and_live_video));
			tv.setVisibility(View.VISIBLE);
			rl.setVisibility(View.VISIBLE);
			campusTV.setText(R.string.layout_and_screen_selection);
			campusTV.setVisibility(View.VISIBLE);
			campusLayout.setVisibility(View.VISIBLE);
			cameraLayout.setVisibility(View.VISIBLE);
			driverView.setVisibility(View.VISIBLE);
			cameraScreen.setVisibility(View.VISIBLE);
		} else if (mode==1) {
			tv.setVisibility(View.GONE);
			rl.setVisibility(View.GONE);
		} else if (mode==2) {
			tv.setVisibility(View.GONE);
			rl.setVisibility(View.GONE);
		} else if (mode==3) {
			tv.setVisibility(View.GONE);
			rl.setVisibility(View.GONE);
		} else if (mode ==4 ) {
			tv.setVisibility(View.GONE);
			rl.setVisibility(View.GONE);
		} else if (mode == 5 ) {
			tv.setText(getString(R.string.micro_class_record));
			tv.setVisibility(View.VISIBLE);
			rl.setVisibility(View.VISIBLE);
			campusTV.setText(R.string.micro_class_record_notice);
			campusTV.setVisibility(View.VISIBLE);
			campusLayout.setVisibility(View.GONE);
			cameraLayout.setVisibility(View.VISIBLE);
		}
		//不支持课堂录播，就无录播模块
		if (!isSupportClassRecording()) {
			tv.setVisibility(View.GONE);
			rl.setVisibility(View.GONE);
		}
		//只有普通录播和电影录播模式才有切换摄像机扩展屏内容模块
		if (mIsRecordClassCameraScreenEnabled && (mode==0 || mode==1)) {
			driverView.setVisibility(View.VISIBLE);
			cameraScreen.setVisibility(View.VISIBLE);	
		} else {
			driverView.setVisibility(View.GONE);
			cameraScreen.setVisibility(View.GONE);	
		}
		//多流录播时显示课堂摄像机设置入口
		if (mIsRecordClassCameraScreenEnabled && mode == 4) {
			driverView.setVisibility(View.VISIBLE);
			mLlClassCameraScreen.setVisibility(View.VISIBLE);
		} else {
			mLlClassCameraScreen.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Notice text per code. Codes without a notice return -1, and the caller clears the text.
	 */
	private int getNoticeByRecordMode(int mode){
		switch (mode) {
		case 0:
			return R.string.normal_record_mode_notice;
		case 1:
			return R.string.movie_record_mode_notice;
		case 4:
			return R.string.normal_multi_flow_record_notice_new;
		case 2:
			return R.string.manual_guide_mode_notice;
		default:
			return -1;
		}
	}
	
	/**
	 * modeChanged is computed before the fields are overwritten, so a new picture count resets the
	 * controller's selection limit. updateMainView rebuilds the image views with the default icon,
	 * so thumbnails already cached by the controller are put back afterwards.
	 */
	public void slotOptionRecordAndCampusFormatSetResponse(
			tagOptionRecordAndCampusFormatSetResponse response) {
		LogUtils.v("ccc response:"+response);
		if (response.Result == 0) {
			LogUtils.v("ccc 设置成功");
			OptionRecordAndCampusFormatData data = response.data;
			boolean modeChanged = mMode != data.mode || mSubmode != data.subMode;
			mRecordMode = data.recordMode;
			mMode = data.mode;
			mSubmode = data.subMode;
			mSwitchRectList = data.SwitchRectList;
			mUuidList = data.uuidList;

			if (modeChanged && mCameraThumbnailController!=null) {
				mCameraThumbnailController.resetMaxSelectNumber(mMode);
			}
			if (mCameraThumbnailController!=null) {
				mCameraThumbnailController.setSelectPositions(mUuidList);
			}
			updateUI();
			
			for (int i=0;i<response.data.uuidList.size();i++) {
				String id = response.data.uuidList.get(i);
				if (mCameraThumbnailController!=null) {
					Bitmap bitmap = mCameraThumbnailController.getCameraThumbnailBitmap(id);
					LogUtils.v("ccc id:" + id +" bp:"+bitmap);
					if (bitmap != null) {
						freshThumbBitmap(id, bitmap);
					}
				}
			}
		} else {
			LogUtils.v("ccc 模式设置失败");
		}		
	}
	
	/**
	 * Server-pushed change. It updates the same fields as the set response, but the selection
	 * limit is not reset in multi-flow mode (4), and cached thumbnails are not reapplied.
	 */
	public void slotOptionRecordAndCampusFormatChangedNotify(
			tagOptionRecordAndCampusFormatChangedNotify notify) {
		LogUtils.v("ccc notify:"+notify);
		OptionRecordAndCampusFormatData data = notify.data;
		boolean modeChanged = mMode != data.mode || mSubmode != data.subMode;
		mRecordMode = data.recordMode;
		mMode = data.mode;
		mSubmode = data.subMode;
		mSwitchRectList = data.SwitchRectList;
		mUuidList = data.uuidList;

		if (modeChanged && mRecordMode != 4 && mCameraThumbnailController!=null) {
			mCameraThumbnailController.resetMaxSelectNumber(mMode);
		}
		if (mCameraThumbnailController!=null) {
			mCameraThumbnailController.setSelectPositions(mUuidList);
		}
		updateUI();

	}

	/**
	 * Micro class accepts only checking: the chosen camera is sent as the single picture, and
	 * unchecking sends nothing.
	 */
	private void dealMircroClassRecordCameraCheck(String uuid, boolean b) {
		if (b) {
			OptionRecordAndCampusFormatData data = new OptionRecordAndCampusFormatData();
			List<String> list = new ArrayList<String>();
			list.add(uuid);

			data.recordMode = mRecordMode;
			data.mode = 1;
			data.subMode = 0;
			data.uuidList = list;

			if (getPresenter() != null) {
				getPresenter().sendRecordAndCampusFormatSetRequest(data);
			}
		}
	}

	/**
	 * Checking fills the first empty slot, and unchecking empties the slot holding that uuid.
	 * destPos stores index plus one, so 0 means no slot was found. For example, ["0","A"] with B
	 * checked becomes ["B","A"]. The edit is made in mUuidList before the server answers.
	 */
	private void dealCameraCheck(String uuid, boolean b) {
		LogUtils.v("ccc onThumbnailSelect uuid:"+uuid+" isChecked:"+b);
		List<String> lcc = mUuidList;
		LogUtils.v("ccc 原始相机列表:"+lcc);
		int destPos = 0;
		for (int i=0;i<lcc.size();i++) {
			String id =  lcc.get(i);
			if ((b && id.equals(Record_Place_Holder_Tag)) || (!b && id.equals(uuid))) {
				destPos = i+1;
				break;
			}
		}
		if (destPos == 0) {
			LogUtils.v("ccc 异常！没找到目标相机坑位,可能满了或者不存在的相机！");
		} else {
			if (b) {
				lcc.set(destPos-1 , uuid);
			} else {
				lcc.set(destPos-1, Record_Place_Holder_Tag);
			}
			lcc = mUuidList;
			LogUtils.v("ccc 准备好的列表:"+lcc);
			
			OptionRecordAndCampusFormatData data = new OptionRecordAndCampusFormatData();
			data.recordMode = mRecordMode;
			data.mode = mMode;
			data.subMode = mSubmode;
			data.uuidList = mUuidList;
			
			if (getPresenter()!=null) {
				getPresenter().sendRecordAndCampusFormatSetRequest(data);
			}
		}
	}
	
	/**
	 * Clears every layout thumbnail, then selects the one matching the mode pair; pairs with no
	 * thumbnail leave all of them unselected.
	 */
	private void updateModeView(int mode,int submode) {
		LogUtils.v("ccc mode:"+mode+" subMode:"+submode);
		mIv1_0.setSelected(false);
		mIv2_0.setSelected(false);
		mIv2_1.setSelected(false);
		mIv2_2.setSelected(false);
		mIv3_0.setSelected(false);
		if (mode==1 && submode==0) {
			mIv1_0.setSelected(true);
		} else if (mode==2 && submode==0) {
			mIv2_0.setSelected(true);
		} else if (mode==2 && submode==1) {
			mIv2_1.setSelected(true);
		} else if (mode==2 && submode==2) {
			mIv2_2.setSelected(true);
		} else if (mode==3 && submode==1) {
			mIv3_0.setSelected(true);
		}
	}
	
	/**
	 * Recreates one image view per rectangle. Each view is tagged with its index so thumbnails can
	 * find it later. Positions are scaled from 0..65535; for example, a left of 32767 on a
	 * 1280-wide preview gives about 639. When the uuid and rectangle counts differ, no view is
	 * added.
	 */
	private void updateMainView(int mode, int submode) {
		LogUtils.v("ccc mode:"+mode+" subMode:"+submode+" mMainWidth:"+ mMainWidth +" mMainHeight:"+ mMainHeight);
		
		mMainView.removeAllViews();
		int mainWidth = mMainWidth;
		int mainHeight = mMainHeight;
		List<String> list = mUuidList;
		ArrayList<Rect> rectList = mSwitchRectList;
		LogUtils.v("ccc mSwitchRectList:"+mSwitchRectList+" mainScreen:"+mainWidth+"x"+mainHeight);
		for (int i=0;i<rectList.size();i++) {
			Rect rect = mSwitchRectList.get(i);
			LogUtils.v("ccc rect:"+rect+" top:"+rect.top+" left:"+rect.left);
			ImageView iv = new ImageView(getActivity());
			iv.setBackgroundColor(0xff333333);
			if (list.size() == rectList.size()) {
				if (list.get(i).equals(Record_Place_Holder_Tag)) {
					iv.setImageResource(R.drawable.icon_nocamera);
				} else {
					iv.setImageResource(R.drawable.icon_nocamera);
				}
				iv.setScaleType(ScaleType.CENTER_INSIDE);
				iv.setTag(i);

				int w = (int)(rect.width() / 65535F*mainWidth);
				int h = (int)(rect.height() / 65535F*mainHeight);
				int t = (int)(rect.top / 65535F*mainHeight);
				float left1 = rect.left / 65535F;
				int l = (int) (left1 * mainWidth);
				float left2 = mainWidth * left1;
				LogUtils.v("ccc w:"+w+" h:"+h+" t:"+t+" l:"+l+" left:"+left1+" mainWidth:"+mainWidth+" left2:"+left2);
				
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(w, h, l, t);
				mMainView.addView(iv, lp);
			} else {
				LogUtils.v("异常！！数据混乱 模式和摄像机列表无法对应:"+list);
			}
		}
	}

	@Override
	public void onServiceConnected(Service s) {
		// The service is kept for toasts and child fragments, and the presenter starts receiving
		// notifications.
		mRefService = (NetworkService) s;
		if (getPresenter()!=null) {
			getPresenter().getNotify();
		}
	}

	@Override
	public void onServiceDisconnecting() {
		
	}
	
	/**
	 * The controller's callback is cleared before uninit, so a late thumbnail cannot reach a
	 * destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		Log.d("SettingRecordCamera", "onDestroy");
		super.onDestroy();
		onServiceDisconnecting();
		
		if (mCameraThumbnailController!=null) {
			mCameraThumbnailController.setCallback(null);
			mCameraThumbnailController.Uninit();
			mCameraThumbnailController = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Showing reloads from the server. Every change clears the camera area and drops the
	 * controller, and the next info response rebuilds it. Hiding saves positions for the normal,
	 * multi-flow and micro class rows; normal mode also saves its picture count and variant.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadData();
		}
		mRlCamera.removeAllViews();
		if (hidden) {
			int idx = getRecordModeIndex();
			if (idx == Style_Normal_Record_Pos || idx==Style_Normal_Multi_Flow_Record_Pos || idx == Style_Micro_Class_Record_Pos) {
				if (idx == Style_Normal_Record_Pos) {
					Common.s_SettingPreferences.SetRecordMode(mMode);
					Common.s_SettingPreferences.SetRecordSubmode(mSubmode);
				}
				// Without a controller, null is saved for this row.
				List<String> list = mCameraThumbnailController != null ? mUuidList : null;
				saveRecordCameraPositions(idx, list);
			}
		}

		if (mCameraThumbnailController!=null) {
			mCameraThumbnailController.setCallback(null);
			mCameraThumbnailController.Uninit();
			mCameraThumbnailController = null;
		}
	}

	private void saveRecordCameraPositions(int index, List<String> list) {
		Common.s_SettingPreferences.SetRecordCameraPositionsByMode(index, list);
	}

	/**
	 * Without a presenter nothing is requested. The stored devices request with argument 4 is sent
	 * only with class recording support.
	 */
	public void loadData(){
		if (getPresenter()!=null) {
			getPresenter().sendRecordGetRequest();
			if (isSupportClassRecording()) {
				getPresenter().sendRequestStoredDevices(4);
			}
			getPresenter().sendRecordAndCampusFormatInfoRequest();
		}
	}

	public void slotOptionIPCCameraStoredDevicesResponse(tagOptionIPCCameraStoredDevicesResponse response) {
		Log.v("ccc", "SettingRecordFragment slotOptionIPCCameraStoredDevicesResponse:" + response);
		if (response != null && !response.isNotSuccess()) {
			ArrayList<tagIPCCameraListItem> deviceList = response.DeviceList;
		}
	}
	
	/**
	 * Each value is applied only when its Get flag is 1. A selected height of 720 checks 720p, and
	 * any other height checks 1080p. The resolution section is hidden when the list has at most
	 * one entry. The class camera screen flag is reset on every response.
	 */
	public void slotRecordingGetResponse(final tagOptionRecordGetResponse res) {
		Log.v("ccc", "获取到录像参数: GetResponseResolutionList:" + res.GetResponseResolutionList + ", ResolutionList:" + res.ResolutionList
				+ ", GetResponseResolutionSelect:" + res.GetResponseResolutionSelect + ", ResolutionSelect:" + res.ResolutionSelect);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (res.GetResponseResolutionSelect == 1) {
					if (res.ResolutionSelect.Height == 720) {
						mVideoQualitySelectedId = R.id.radioButton_record_type_720p;
						mRgRecord.check(mVideoQualitySelectedId);
					} else {
						mVideoQualitySelectedId = R.id.radioButton_record_type_1080p;
						mRgRecord.check(mVideoQualitySelectedId);
					}
				}

				if (res.GetResponseResolutionList == 1) {
					boolean hideRecord = res.ResolutionList.size() <= 1;
					mLlRecord.setVisibility(hideRecord ? View.GONE : View.VISIBLE);
				}

				if (res.GetClickStrategy == 1) {
					mSwitchClickStrategy.setChecked(res.ClickStrategyEnable == 1);
				}

				mIsRecordClassCameraScreenEnabled = false;
				if (res.GetRecordClassCameraScreen == 1) {
					if (isSupportClassRecording()) {
						mIsRecordClassCameraScreenEnabled = true;
					}
					mSwitchRecordClassCamera.setChecked(res.RecordClassCameraScreen == 1);
				}
			}
		});
	}

	/**
	 * Applies only the parts of the set that the server confirms, reusing the resolution id stored
	 * when the request was sent.
	 */
	public void slotRecordingSetResponse(final tagOptionRecordSetResponse res) {
		Log.v("ccc", "set录像参数 返回:" + res.SetResponseResolutionSelect);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (res.SetResponseResolutionSelect == 1) {
					mRgRecord.check(mVideoQualitySelectedId);
				}
				if (res.SetResponseClickStrategy == 1) {
					mSwitchClickStrategy.setChecked(res.ClickStrategyEnable == 1);
				}
				
				if (res.SetRecordClassCameraScreen == 1) {
					mSwitchRecordClassCamera.setChecked(res.RecordClassCameraScreen == 1);
				}
			}			
		});
	}
	
	private void sendClickStrategySet(boolean enable) {
		if (getPresenter()!=null) {
			tagResolutionItem item = new tagResolutionItem();
			item.ClickStrategyEnable = enable ? 1 : 0;
			getPresenter().sendClickStrategySetRequest(item);
		}
	}
	
	/**
	 * Known ids give a fixed size with a third value of 30; an unknown id logs and sends nothing.
	 * The selected id is stored only when a request actually goes out.
	 */
	private void sendRecordingSet(int id) {
		tagResolutionItem item = null;
		switch (id) {
		case R.id.radioButton_record_type_720p:
			item = new tagResolutionItem(1280, 720, 30F);
			break;
		case R.id.radioButton_record_type_1080p:
			item = new tagResolutionItem(1920, 1080, 30F);
			break;
		default:
			 Log.e("zj", "error set record resolution ratio");
			 return;	
		}
		
		if (getPresenter()!=null) {
			mVideoQualitySelectedId = id;
			getPresenter().sendRecordSetRequest(item);
		}		
	}
	
	private void sendRecordClassCameraScreenSet(boolean enable) {
		if (getPresenter()!=null) {
			getPresenter().sendRecordClassCameraScreenSetRequest(enable);
		}
	}

	@Override
	public RecordSdkPresenter setupPresenter() {
		return new RecordSdkPresenter();
	}

	/**
	 * Back hook implemented by the media-center owner; setupViewGroup reads it to decide whether
	 * to show the back arrow.
	 */
	public interface Callback {
		void OnClickBack();
	}

	/**
	 * When the menu leaves settings, the open record mode picker is removed inside the caller's
	 * transaction; the caller commits it.
	 */
	@Override
	public void onSwitchSettingMenu(FragmentManager fm, FragmentTransaction ft, boolean setting) {
		super.onSwitchSettingMenu(fm, ft, setting);
		if (!setting) {
			destorySecondFragment(fm, ft, SecondFragmentSetRecordModeTag, SecondFragment.SET_RECORD_MODE,false);
		}
	}
	
	/**
	 * With commit true, a new transaction is opened here and committed. Otherwise the given one is
	 * used, and the caller must commit it. The child is removed only when it is still cached.
	 */
	private void destorySecondFragment(FragmentManager fm, FragmentTransaction ft, String tag, SecondFragment type, boolean commit) {
		if (commit) {
			fm = getFragmentManager();
			if (fm != null) {
				ft = fm.beginTransaction();
			} else {
				ft = null;
			}
		} 

		if (ft != null) {
			SettingListFragment f = getSecondFragment(type);
			if (f != null) {
				ft.remove(f);
				setNullSecondFragment(type);
			}
		}
		
		if (commit && ft != null) {
			ft.commit();
		}
	}
}
