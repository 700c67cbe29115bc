/*
 * Shows a two-column grid of inspection items inside a dialog, passes item clicks to the
 * InspectionDelegate, and takes results back to refresh single rows. The public refresh methods
 * can be called from any thread: off the main looper they post to the RecyclerView, then find the
 * row's view holder by item id and let the adapter rebind it. Rows that have no view holder are
 * skipped. Tapping the sound or video item stores mCurItemId and asks the delegate for a tab list;
 * showInspectionChartDialog then builds the chart dialog. mCurTabType records the tab whose info
 * notify is subscribed; it is unsubscribed whenever the item, tab or dialog changes, and chart
 * data is applied only for that tab. Dismissing the main dialog also closes the chart dialog and
 * runs mDismissRun.
 */
package belrenor.ux.delegate.inspection;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ResUtils;
import belrenor.common.ThreeTuple;
import belrenor.common.TwoTuple;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.common.adapter.OnItemViewClickListener;
import belrenor.libj.CollectionUtils;
import belrenor.ux.delegate.core.AbsMetaFrame;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.widget.RectSpaceItemDecoration;

public class FrmInspectionLayout extends AbsMetaFrame<InspectionDelegate>implements DialogInterface.OnDismissListener {

	/**
	 * Quality labels, indexed by the qualityLevel given to refreshItemStatusView.
	 */
	private final String[] mInspectionQualityArr = ResUtils.getStringArray(R.array.inspection_net_quality_arr);
	/**
	 * Y-axis maximum steps for the video bit-rate chart, passed to setMaxYRange; mSoundMaxY plays
	 * the same role for the sound chart.
	 */
	private final int[] mVideoBitRateMaxY = new int[] {6, 10, 15, 20, 30, 50, 100};
	private final int[] mSoundMaxY = new int[] {50, 80, 100};

	private Runnable mDismissRun;
	private Dialog mDialog;
	private RecyclerView mRvContent;
	private InspectionAdapter mInspectionAdapter;
	private InspectionVideoInfoPop mVideoInfoPop;
	private InspectionLineChartDialog mChartTabDialog;
	/**
	 * -1 means no item has been chosen for a chart; for mCurTabType, -1 means no tab is
	 * subscribed.
	 */
	private int mCurItemId = -1;
	private int mCurTabType = -1;

	public FrmInspectionLayout(@NonNull Activity activity, @NonNull InspectionDelegate delegate) {
		super(activity, delegate);
	}

	@Override
	protected void initView(View view) {
		mRvContent = view.findViewById(R.id.rv_inspection_content);
		// Two columns; the first two decorations, keyed by modulo 0 and 1, mirror each other's
		// side spacing (30/5 against 5/30), and the third adds bottom space to each grid row.
		mRvContent.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
		mInspectionAdapter = new InspectionAdapter(null);
		mRvContent.addItemDecoration(RectSpaceItemDecoration.create()
				.setLeftSpace(ResUtils.getDimensionPixelSize(R.dimen.dp30))
				.setRightSpace(ResUtils.getDimensionPixelSize(R.dimen.dp5))
				.setFixedModulo(0));
		mRvContent.addItemDecoration(RectSpaceItemDecoration.create()
				.setLeftSpace(ResUtils.getDimensionPixelSize(R.dimen.dp5))
				.setRightSpace(ResUtils.getDimensionPixelSize(R.dimen.dp30))
				.setFixedModulo(1));
		mRvContent.addItemDecoration(RectSpaceItemDecoration.create()
				.setBottomSpace(ResUtils.getDimensionPixelSize(R.dimen.dp10))
				.setUseGridRowBottom(true));
		mRvContent.setAdapter(mInspectionAdapter);
	}

	@Override
	protected void initListener() {
		// The info icon asks for video info; the reply comes back through
		// showInspectionVideoInfoPop.
		mInspectionAdapter.setOnItemInfoClickListener(new OnItemViewClickListener<InspectionEntity>() {
			@Override
			public void onItemClick(BaseViewHolder helper, InspectionEntity item, View convertView) {
				if (mDelegate != null) {
					mDelegate.sendGetVideoInfo();
				}
			}
		});
		mInspectionAdapter.setOnItemViewClickListener(new OnItemViewClickListener<InspectionEntity>() {
			@Override
			public void onItemClick(BaseViewHolder helper, InspectionEntity item, View convertView) {
				if (mDelegate != null) {
					// Any item other than network goes into the chart flow, which sends a request
					// only for the sound and video items.
					if (item.id != R.id.inspect_item_network) {
						sendGetInspectionChartData(item);
						return;
					}
					// The network button cycles through three states: not activated shows "stop",
					// starts the test and enlarges the down row; activated with "stop" changes to
					// "done" and stops the test; activated with "done" resets the text, hides the
					// up group and shows the status.
					if (convertView instanceof TextView) {
						if (!convertView.isActivated()) {
							((TextView) convertView).setText(R.string.stop);
							mDelegate.startNetTestChecker();
							convertView.setActivated(true);
							helper.setGone(R.id.g_inspect_up, false)
									.setViewSize(R.id.iv_inspect_down, ResUtils.getDimensionPixelSize(R.dimen.dp20))
									.setTextSize(R.id.tv_inspect_down, ResUtils.getDimension(R.dimen.text_size_large));
							return;
						}
						String stopStr = ResUtils.getString(R.string.stop);
						TextView tv = (TextView) convertView;
						// contentEquals compares against the CharSequence the TextView holds, so
						// styled text still matches.
						if (stopStr.contentEquals(tv.getText())) {
							tv.setText(R.string.done);
							mDelegate.stopNetTestChecker();
							return;
						}

						tv.setText(R.string.inspection_speed_test);
						convertView.setActivated(false);
						helper.setGone(R.id.g_inspect_up, true)
								.setGone(R.id.tv_inspect_status, false)
								.setViewSize(R.id.iv_inspect_down, ResUtils.getDimensionPixelSize(R.dimen.dp10))
								.setTextSize(R.id.tv_inspect_down, ResUtils.getDimension(R.dimen.text_size_super_small));
					}
				}
			}
		});
	}

	public FrmInspectionLayout setNewData(List<InspectionEntity> list) {
		// Before initView has run there is no adapter, and the list is dropped.
		if (mInspectionAdapter == null) {
			return this;
		}
		mInspectionAdapter.setNewData(list);
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frm_inspection_layout;
	}

	@Override
	public void show() {
		// A new Dialog is built on each show, with the already inflated mView as its content.
		mDialog = new Dialog(mActivity, R.style.dialog_ios_style);
		mDialog.setOnDismissListener(this);
		mDialog.setContentView(mView);
		mDialog.show();
	}

	@Override
	public void dismiss() {
		DialogManager.dismissDialog(mDialog);
		super.dismiss();
	}

	@Nullable
	public List<InspectionEntity> getData() {
		if (mInspectionAdapter != null) {
			return mInspectionAdapter.getData();
		}
		return null;
	}

	@Nullable
	public InspectionEntity findEntityById(int id) {
		if (mInspectionAdapter == null) {
			return null;
		}
		return mInspectionAdapter.findEntityById(id);
	}

	public void refreshItemStatus(int qualityLevel) {
		if (mInspectionAdapter == null || mRvContent == null) {
			return;
		}
		// Views may be touched only on the main thread, so calls from other threads are posted to
		// the RecyclerView.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			refreshItemStatusView(qualityLevel);
		} else {
			mRvContent.post(new Runnable() {
				@Override
				public void run() {
					refreshItemStatusView(qualityLevel);
				}
			});
		}
	}

	public void refreshItemStatusView(int qualityLevel) {
		if (mInspectionAdapter == null || mRvContent == null) {
			return;
		}
		// The quality status applies only to the network item.
		int pos = mInspectionAdapter.findEntityIndexById(R.id.inspect_item_network);
		if (pos == -1) {
			return;
		}
		// No view holder means the row is not laid out, and nothing is updated.
		BaseViewHolder vh = (BaseViewHolder) mRvContent.findViewHolderForPosition(pos);
		if (vh == null) {
			return;
		}
		InspectionEntity entity = mInspectionAdapter.getItem(pos);
		if (entity == null) {
			return;
		}
		mInspectionAdapter.refreshItemStatusView(vh, (String) CollectionUtils.get(mInspectionQualityArr, qualityLevel));
	}


	public void refreshItemData(final int id, final Object data1, final Object data2) {
		if (mInspectionAdapter == null || mRvContent == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			refreshItemDataView(id, data1, data2);
		} else {
			mRvContent.post(new Runnable() {
				@Override
				public void run() {
					refreshItemDataView(id, data1, data2);
				}
			});
		}

	}

	public void refreshItemDataView(int id, Object data1, Object data2) {
		if (mInspectionAdapter == null || mRvContent == null) {
			return;
		}
		int pos = mInspectionAdapter.findEntityIndexById(id);
		if (pos == -1) {
			return;
		}
		BaseViewHolder vh = (BaseViewHolder) mRvContent.findViewHolderForPosition(pos);
		if (vh == null) {
			return;
		}
		InspectionEntity entity = mInspectionAdapter.getItem(pos);
		if (entity == null) {
			return;
		}
		// The entity is changed only after a visible view holder is found, and then the adapter
		// redraws the row from it.
		refreshData(entity, data1, data2);
		mInspectionAdapter.refreshItemDataView(vh, entity);
	}

	public void refreshItemView(InspectionEntity entity) {
		if (mInspectionAdapter == null || mRvContent == null || entity == null) {
			return;
		}

		int pos = mInspectionAdapter.findEntityIndexById(entity.id);
		if (pos == -1) {
			return;
		}
		BaseViewHolder vh = (BaseViewHolder) mRvContent.findViewHolderForPosition(pos);
		if (vh == null) {
			return;
		}
		// converter rebinds the whole row from the passed entity.
		mInspectionAdapter.converter(vh, entity);
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		// The reference is cleared because this dialog is closed now; dismissing the chart dialog
		// fires its listener, which unsubscribes the current tab.
		mDialog = null;
		DialogManager.dismissDialog(mChartTabDialog);
		super.dismiss();
		if (mDismissRun != null) {
			mDismissRun.run();
		}
	}

	public void showInspectionVideoInfoPop(List<ThreeTuple<String, String, String>> allInfoList) {
		// The popup needs the visible video-quality row, because it is anchored to that row's info
		// icon.
		if (!isShowing() || mRvContent == null) return;
		int pos = mInspectionAdapter.findEntityIndexById(R.id.inspect_item_video_quality);
		if (pos == -1) {
			return;
		}
		BaseViewHolder vh = (BaseViewHolder) mRvContent.findViewHolderForPosition(pos);
		if (vh != null) {
			View infoView = vh.getView(R.id.iv_checker_info);
			if (infoView != null) {
				mVideoInfoPop = new InspectionVideoInfoPop(infoView.getContext(), allInfoList);
				mVideoInfoPop.showAt(infoView);
			}
		}
	}


	private void sendGetInspectionChartData(InspectionEntity entity) {
		if (entity == null || mDelegate == null) {
			return;
		}
		// The previous tab is unsubscribed and mCurTabType is reset, so late data for the old tab
		// fails the tabType checks.
		unsubscribeInfoNotify();
		mCurTabType = -1;
		mCurItemId = entity.id;
		if (entity.id == R.id.inspect_item_sound_quality) {
			mDelegate.sendGetSoundTabList();
		} else if (entity.id == R.id.inspect_item_video_quality) {
			mDelegate.sendGetVideoTabList();
		}
	}


	public void showInspectionChartDialog(List<TwoTuple<Integer, String>> tabList) {
		// This needs an item that sendGetInspectionChartData chose, and that item's row must still
		// be visible as the anchor.
		if (!isShowing() || mRvContent == null || mCurItemId == -1) {
			return;
		}
		if (mDelegate == null) {
			return;
		}
		int pos = mInspectionAdapter.findEntityIndexById(mCurItemId);
		if (pos == -1) {
			return;
		}
		BaseViewHolder vh = (BaseViewHolder) mRvContent.findViewHolderForPosition(pos);
		if (vh == null) {
			return;
		}
		View actionView = vh.getView(R.id.tv_inspect_action);
		if (actionView != null) {
			// The old dialog's listener is detached before it is dismissed, so its dismissal
			// cannot reset mCurTabType after the new dialog has set it; unsubscribing is done
			// explicitly instead.
			if (mChartTabDialog != null) {
				mChartTabDialog.setOnDismissListener(null);
			}
			unsubscribeInfoNotify();
			mCurTabType = -1;
			DialogManager.dismissDialog(mChartTabDialog);
			mChartTabDialog = new InspectionLineChartDialog(mActivity);
			mChartTabDialog.setOnLineChartTabListener(new InspectionLineChartDialog.OnLineChartTabListener() {
				@Override
				public void onChartTabChanged(int selectTabType) {
					unsubscribeInfoNotify();
					// The tab is recorded before the request, so replies tagged with this tabType
					// pass the checks in the update and setup methods.
					mCurTabType = selectTabType;
					if (mDelegate != null) {
						mDelegate.sendGetInfoDataByType(selectTabType);
					}
				}
			});
			mChartTabDialog.setTabList(tabList);
			if (mCurItemId == R.id.inspect_item_sound_quality) {
				mChartTabDialog.setTitle(ResUtils.getString(R.string.inspection_audio)).showAt(actionView, true);
			} else if (mCurItemId == R.id.inspect_item_video_quality) {
				mChartTabDialog.setTitle(ResUtils.getString(R.string.inspection_video_bit_rate)).showAt(actionView, false);
			}

			// Closing the chart dialog unsubscribes the current tab and clears mCurTabType, so
			// later chart data is ignored.
			mChartTabDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					unsubscribeInfoNotify();
					mCurTabType = -1;
				}
			});
		}
	}

	private void unsubscribeInfoNotify() {
		// A request is sent only when a tab is actually subscribed.
		if (mCurTabType != -1 && mDelegate != null) {
			mDelegate.sendUnsubscribeInfoNotify(mCurTabType);
		}
	}

	public FrmInspectionLayout setDismissRun(Runnable runnable) {
		mDismissRun = runnable;
		return this;
	}

	public void refreshItemTitle(final int id, final Object data) {
		if (mInspectionAdapter == null || mRvContent == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			refreshItemTitleView(id, data);
		} else {
			mRvContent.post(new Runnable() {
				@Override
				public void run() {
					refreshItemTitleView(id, data);
				}
			});
		}

	}

	public void refreshItemTitleView(int id, Object data) {
		if (mInspectionAdapter == null || mRvContent == null) {
			return;
		}
		int pos = mInspectionAdapter.findEntityIndexById(id);
		if (pos == -1) {
			return;
		}
		BaseViewHolder vh = (BaseViewHolder) mRvContent.findViewHolderForPosition(pos);
		if (vh == null) {
			return;
		}
		InspectionEntity entity = mInspectionAdapter.getItem(pos);
		if (entity == null) {
			return;
		}
		refreshTitle(entity, data);
		mInspectionAdapter.refreshItemTitleView(vh, entity);
	}

	/**
	 * Each item id fills its own format string with String.valueOf(data); for example, the cpu
	 * item with data 45 inserts "45", and null data inserts "null". The sound item's title takes
	 * no value, and unknown ids keep their title.
	 */
	void refreshTitle(InspectionEntity entity, Object data) {
		if (entity == null) {
			return;
		}
		int id = entity.id;
		if (id == R.id.inspect_item_mem) {
			entity.setTitle(ResUtils.getString(R.string.inspection_ram, String.valueOf(data)));
		} else if (id == R.id.inspect_item_cpu) {
			entity.setTitle(ResUtils.getString(R.string.inspection_cpu, String.valueOf(data)));
		} else if (id == R.id.inspect_item_hard) {
			entity.setTitle(ResUtils.getString(R.string.inspection_hard, String.valueOf(data)));
		} else if (id == R.id.inspect_item_network) {
			entity.setTitle(ResUtils.getString(R.string.inspection_network, String.valueOf(data)));
		} else if (id == R.id.inspect_item_video_quality) {
			entity.setTitle(ResUtils.getString(R.string.inspection_video_quality, String.valueOf(data)));
		} else if (id == R.id.inspect_item_sound_quality) {
			entity.setTitle(ResUtils.getString(R.string.inspection_sound_quality));
		}
	}

	void refreshData(InspectionEntity entity, Object data1, Object data2) {
		if (entity == null) {
			return;
		}
		// InspectionUtility applies data1 and data2 to the entity's fields.
		InspectionUtility.updateEntityData(entity, data1, data2);
	}

	public boolean isChartDialogShow() {
		return mChartTabDialog != null && mChartTabDialog.isShowing();
	}

	public void updateLineChartDialogData(int tabType, InspectionLineChartDialog.LineItem lineItem) {
		if (!isChartDialogShow()) {
			return;
		}
		if (lineItem == null) {
			return;
		}
		// Points for any other tab are dropped, for example a late point for the tab selected
		// before a switch.
		if (mCurTabType == tabType) {
			mChartTabDialog.updateLineData(lineItem, true);
		}
	}

	public void setupSoundChartDialogData(int tabType, List<InspectionLineChartDialog.GroupItem> list) {
		if (mDelegate == null) {
			return;
		}
		if (mChartTabDialog == null) {
			return;
		}
		if (list == null) {
			return;
		}
		// The dialog is reset first, then given the sound unit, the Y steps and the groups; a list
		// for any tab that is no longer current is ignored.
		if (tabType == mCurTabType) {
			mChartTabDialog.reset()
					.setUnit(ResUtils.getString(R.string.inspection_sound_unit))
					.setMaxYRange(mSoundMaxY)
					.setupGroupItemList(list);
		}
	}

	public void setupVideoChartDialogData(int tabType, List<InspectionLineChartDialog.GroupItem> list) {
		if (mDelegate == null) {
			return;
		}
		if (mChartTabDialog == null) {
			return;
		}
		if (list == null) {
			return;
		}
		// This is the same as the sound setup, but with the rate unit and the video bit-rate Y
		// steps.
		if (tabType == mCurTabType) {
			mChartTabDialog.reset()
					.setUnit(ResUtils.getString(R.string.inspection_rate_unit))
					.setMaxYRange(mVideoBitRateMaxY)
					.setupGroupItemList(list);
		}
	}
}
