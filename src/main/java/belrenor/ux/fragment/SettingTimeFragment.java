/*
 * Shows and edits a connected device's date, time, 12/24-hour format and time zone through the SDK
 * setting module. Each time the fragment resumes or is unhidden, loadData asks for every time
 * option, and slotTimeGetResponse applies each field the reply flags as present to the switches,
 * labels and cached values, and saves the switch states to preferences. A row click either sends a
 * one-field set request through sendSetRequest or opens a popup (date, time) or a child list
 * fragment (time zone). Confirmed picker values go out the same way, and slotTimeSetResponse
 * applies the state the device sends back. Requests are sent only after onServiceConnected has
 * stored the service.
 */
package belrenor.ux.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.model.setting.SettingDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.module.OptionModuleDefines;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.pad.SettingListFragment;

@SuppressLint("ShowToast")
public class SettingTimeFragment extends BaseFragment implements View.OnClickListener {

	private ImageView mIvReturn, mIvSetDate, mIvSetTime, mIvSetTimeZone;
	private LinearLayout mLlAutoTimeDate, mLlSetDate, mLlSetTime;
	private LinearLayout mLlAutoTimeZone, mLlSetTimezone, mLl24hours;
	private TextView mTvSetDate, mTvSetTime, mTvSetDateTitle, mTvSetTimeTitle;
	private TextView mTvSetTimeZone, mTvSetTimeZoneTitle, mTvTime24Prompt;
	private Switch mSwitchAutoTimeDate, mSwitchAutoTimeZone, mSwitch24hours;
	/**
	 * One popup is shared by the date and time dialogs; each open swaps in a freshly inflated
	 * content view.
	 */
	private PopupWindow mPop;
	/**
	 * Last known device date and time. mnMonth is 1-based (January is 1), unlike Calendar and
	 * DatePicker, which count from 0.
	 */
	private int mnYear, mnMonth, mnDay, mnHour, mnMinute;
	/**
	 * Scratch copies that the pickers edit. Each popup open resets them from the committed values,
	 * and only confirm copies them back, so cancel leaves the committed values untouched.
	 */
	private int mnTmpYear, mnTmpMonth, mnTmpDay, mnTmpHour, mnTmpMinute;
	/**
	 * Display name of the device's selected zone, passed to the list fragment as the current
	 * selection.
	 */
	private String mZoneSelect;
	/**
	 * Non-null only while the zone list fragment is attached under the tag "setting_time_zone";
	 * every removal path also clears it.
	 */
	private SettingListFragment mTimeZoneFragmentForPad;
	private String mClickTimeZoneStr;
	/**
	 * mZoneStrList.get(i) is the DisplayName of mZoneList.get(i). The index the list fragment
	 * reports is used directly on mZoneList in sendTimeZoneSet, so the two lists must stay
	 * aligned.
	 */
	private ArrayList<SettingDefines.tagZoneItem> mZoneList = new ArrayList<SettingDefines.tagZoneItem>();
	private ArrayList<String> mZoneStrList = new ArrayList<String>();
	/**
	 * Null until onServiceConnected; loadData and sendSetRequest do nothing while it is null.
	 */
	private NetworkService mRefService;
	private boolean mbNeedLoadData = true;

	@Override
	public void onSwitchSettingMenu(FragmentManager fragmentManager,
			FragmentTransaction ft, boolean isToShow) {
		super.onSwitchSettingMenu(fragmentManager, ft, isToShow);

		// Adds the removal of the zone list fragment to the caller's transaction ft and does not
		// commit it. Without a manager, it falls back to the reference held in
		// mTimeZoneFragmentForPad.
		if (fragmentManager != null) {
			Log.d("zj ", "SettingTimeFragment fragmentManager fragmentManager!=null");
			Fragment tmpFragment = fragmentManager
					.findFragmentByTag("setting_time_zone");
			if (tmpFragment != null) {
				ft.remove(tmpFragment);
				mTimeZoneFragmentForPad = null;
			}
		} else {
			Log.d("zj ", "SettingTimeFragment fragmentManager fragmentManager!=null");
			if (mTimeZoneFragmentForPad != null) {
				ft.remove(mTimeZoneFragmentForPad);
				mTimeZoneFragmentForPad = null;
			}
		}
	}

	@Override
	public void setupViewGroup() {
		mView = (ViewGroup) mFlater.inflate(R.layout.setting_time, mContainer,
				false);

		mLlAutoTimeDate = (LinearLayout) mView
				.findViewById(R.id.linearLayout_time_auto_time_date);
		mLlSetDate = (LinearLayout) mView
				.findViewById(R.id.linearLayout_time_set_date);
		mLlSetTime = (LinearLayout) mView
				.findViewById(R.id.linearLayout_time_set_time);
		mLl24hours = (LinearLayout) mView
				.findViewById(R.id.linearLayout_time_24hours);

		mLlAutoTimeZone = (LinearLayout) mView
				.findViewById(R.id.linearLayout_time_auto_time_zone);
		mLlSetTimezone = (LinearLayout) mView
				.findViewById(R.id.linearLayout_time_set_time_zone);

		mTvSetDate = (TextView) mView.findViewById(R.id.textView_time_set_date);
		mTvSetTime = (TextView) mView.findViewById(R.id.textView_time_set_time);
		mTvSetDateTitle = (TextView) mView
				.findViewById(R.id.textView_time_set_date_title);
		mTvSetTimeTitle = (TextView) mView
				.findViewById(R.id.textView_time_set_time_title);
		mTvSetTimeZone = (TextView) mView
				.findViewById(R.id.textView_time_set_time_zone);
		mTvSetTimeZoneTitle = (TextView) mView
				.findViewById(R.id.textView_time_set_time_zone_title);
		mTvTime24Prompt = (TextView) mView
				.findViewById(R.id.textView_time_24_prompt);
		mIvSetDate = (ImageView) mView.findViewById(R.id.imageView_set_date);
		mIvSetTime = (ImageView) mView.findViewById(R.id.imageView_set_time);
		mIvSetTimeZone = (ImageView) mView.findViewById(R.id.imageView_set_time_zone);

		mSwitchAutoTimeDate = (Switch) mView
				.findViewById(R.id.switch_time_date);
		mSwitchAutoTimeZone = (Switch) mView
				.findViewById(R.id.switch_time_zone);
		mSwitch24hours = (Switch) mView.findViewById(R.id.switch_time_24hours);

		mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
		// Popup width is 9/11 of the screen width with integer division, for example 1080 * 9 / 11
		// = 883 px.
		mPop = new PopupWindow(Common.s_Metric.widthPixels * 9 / 11,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setupUiHandlers() {
		// Seeds the values from the phone's local clock; the first device reply overwrites them.
		Calendar cal = Calendar.getInstance();
		mnTmpYear = mnYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to keep mnMonth 1-based.
		mnTmpMonth = mnMonth = cal.get(Calendar.MONTH) + 1;
		mnTmpDay = mnDay = cal.get(Calendar.DAY_OF_MONTH);
		mnTmpHour = mnHour = cal.get(Calendar.HOUR_OF_DAY);
		mnTmpMinute = mnMinute = cal.get(Calendar.MINUTE);

		mPop.setOutsideTouchable(true);
		mPop.setFocusable(true);
		// With a background set, touches outside the popup dismiss it, since it is also
		// outside-touchable and focusable.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Paired with Common.showWindow in the show methods. It runs on every dismissal,
				// whether from cancel, confirm, an outside touch or slotNetDisconnect.
				Common.dismissWindow(mActivity.getWindow());
			}
		});

		// The switch listeners only refresh local UI and send nothing; device requests come from
		// the row clicks in onClick. CompoundButton notifies only on a real change, so the
		// setChecked calls inside setAutoTimeDateEnable and similar methods do not loop back.
		mSwitchAutoTimeDate
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setAutoTimeDateEnable(isChecked);
					}
				});
		mSwitchAutoTimeZone
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setAutoTimeZoneEnable(isChecked);
					}
				});
		mSwitch24hours
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Log.d("examplevendor","onCheckedChanged isChecked:" + isChecked);
						// Re-renders the time label in the new format from the cached mnHour and
						// mnMinute.
						setTimeText(isChecked);
					}
				});
	}

	/**
	 * In 12-hour mode, hours 12 to 23 use time_pm and hours 0 to 11 use time_am, with the hour
	 * shown as 12 or 1 to 11 (15:05 shows hour 3, 0:30 shows hour 12). Minutes below 10 get a leading zero in both modes
	 * (7 becomes "07").
	 */
	private void setTimeText(boolean is24HoursChecked) {
		if (is24HoursChecked) {
			mTvTime24Prompt.setText(R.string.time_clock_13);
			// In 24-hour form both parts are zero-padded, for example hour 9 and minute 5 give
			// "09:05".
			mTvSetTime.setText((mnHour > 9 ? mnHour : "0" + mnHour) + ":"
					+ (mnMinute > 9 ? mnMinute : "0" + mnMinute));
		} else {
			mTvTime24Prompt.setText(R.string.time_clock_pm_1);

			// Maps 0 and 12 to 12 and other hours to hour mod 12, for example 23 gives 11.
			int hour = mnHour % 12 == 0 ? 12 : mnHour % 12;
			if (mnHour >= 12) {
				mTvSetTime.setText(mActivity.getString(R.string.time_pm, hour,
						mnMinute > 9 ? mnMinute : "0" + mnMinute));
			} else {
				mTvSetTime.setText(mActivity.getString(R.string.time_am, hour,
						mnMinute > 9 ? mnMinute : "0" + mnMinute));
			}
		}
	}

	@Override
	public void setupUiEvents() {
		mLlAutoTimeDate.setOnClickListener(this);
		mLlSetDate.setOnClickListener(this);
		mLlSetTime.setOnClickListener(this);
		mLl24hours.setOnClickListener(this);
		mLlAutoTimeZone.setOnClickListener(this);
		mLlSetTimezone.setOnClickListener(this);
		// The return image is null-checked because the inflated layout may not contain it.
		if (mIvReturn != null) {
			mIvReturn.setOnClickListener(this);
		}

	}

	@Override
	public void setupStrings() {
		// Fills the UI from the switch states saved by earlier replies, so it shows plausible
		// values before the device answers. It uses the mn* values already held in the fields.
		boolean bAutoDate = Common.s_SettingPreferences
				.GetSwitchState("enableAutoDate");
		setAutoTimeDateEnable(bAutoDate);

		boolean b24hours = Common.s_SettingPreferences
				.GetSwitchState("enable24Hour");
		set24HoursEnable(b24hours);

		boolean bAutoTimeZone = Common.s_SettingPreferences
				.GetSwitchState("enableAutoTimeZone");
		setAutoTimeZoneEnable(bAutoTimeZone);

		// The zone label stays blank until a reply supplies ZoneSelect.
		mTvSetTimeZone.setText("");

		mTvSetDate.setText(getString(R.string.date_y_m_d, mnYear, mnMonth,
				mnDay));
	}

	@Override
	public void restoreUi() {

	}

	@Override
	public void onServiceConnected(Service service) {
		mRefService = (NetworkService) service;
	}

	@Override
	public void onServiceDisconnecting() {
		// The replies are observed per request (loadData, sendSetRequest); drop any still pending.
		EBoxSdkHelper.get().getSettingModule().removeOwner(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops observers for replies still pending, so no reply callback runs on this destroyed
		// fragment.
		onServiceDisconnecting();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the zone list fragment so it does not outlive this view, and commits only when
		// there is something to remove.
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			Fragment tmpFragment = fragmentManager
					.findFragmentByTag("setting_time_zone");
			if (tmpFragment != null) {
				ft.remove(tmpFragment);
				mTimeZoneFragmentForPad = null;
				ft.commit();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("ccc", "SettingTimeFragment onResume");
		// Fetches device state on every resume so the screen reflects changes made elsewhere.
		loadData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			Log.d("ccc", "SettingTimeFragment onHiddenChanged");
			loadData();
		}
	}

	public void loadData() {
		if (mRefService != null) {
			Log.d("ccc", "SettingTimeFragment loadData");
			// observeOnce with this as owner gives one callback per request; removeOwner in
			// onServiceDisconnecting cancels any still pending.
			EBoxSdkHelper.get().getSettingModule().sendTimeGetAllRequest().observeOnce(this, new CastObserver<SettingDefines.tagOptionTimeGetResponse>() {
				@Override
				public void onChanged(SettingDefines.tagOptionTimeGetResponse response) {
					slotTimeGetResponse(response);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the sliding layout is animating.
		if (mFractionTranslateLayout != null
				&& mFractionTranslateLayout.isSliding())
			return;
		switch (v.getId()) {
		case R.id.imageView_return:
			getFragmentManager().popBackStack();
			break;
		case R.id.linearLayout_time_auto_time_date:
			// Requests the opposite of the current switch state. The switch itself is not flipped
			// here; it changes when slotTimeSetResponse applies the reply.
			sendAutoDateTimeToggle(!mSwitchAutoTimeDate.isChecked());
			break;
		case R.id.linearLayout_time_set_date:
			showSetDateView();
			break;
		case R.id.linearLayout_time_set_time:
			showSetTimeView();
			break;
		case R.id.linearLayout_time_24hours:
			send24HourToggle(!mSwitch24hours.isChecked());
			break;
		case R.id.linearLayout_time_auto_time_zone:
			sendAutoTimeZoneToggle(!mSwitchAutoTimeZone.isChecked());
			break;
		case R.id.linearLayout_time_set_time_zone:
			showSetTimeZoneView();
			break;

		}

	}

	public void slotNetDisconnect() {
		// Posted to the UI thread because the popup must be dismissed there and this method may be
		// called from another thread.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mPop.dismiss();
			}
		});
	}
	
	public void slotTimeGetResponse(final SettingDefines.tagOptionTimeGetResponse otgr) {
		LogUtils.v("ccc slotTimeGetResponse 请求时间返回："+otgr);
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Each block runs only when its GetResponse flag equals VALUE_YES, so a partial
				// reply leaves the other fields as they were. Preferences are saved from the
				// switch after it is set.
				if (otgr.GetResponseAutoDateTime == OptionModuleDefines.VALUE_YES) {
					if (otgr.AutoDateTime == OptionModuleDefines.VALUE_TURN_ON) {
						setAutoTimeDateEnable(true);
					} else {
						setAutoTimeDateEnable(false);
					}
					Common.s_SettingPreferences.SetSwitchState(
							"enableAutoDate", mSwitchAutoTimeDate.isChecked());
				}

				if (otgr.GetResponseDate == OptionModuleDefines.VALUE_YES) {
					// The scratch fields are overwritten together with the committed ones so that
					// both hold the device value.
					mnTmpYear = mnYear = otgr.Year;
					mnTmpMonth = mnMonth = otgr.Month;
					mnTmpDay = mnDay =otgr.Day;

					mTvSetDate.setText(mActivity.getString(R.string.date_y_m_d,
							mnYear, mnMonth, mnDay));
				}

				if (otgr.GetResponseTime == OptionModuleDefines.VALUE_YES) {
					mnTmpHour = mnHour = otgr.Hour;
					mnTmpMinute = mnMinute = otgr.Minute;

					// Formats with the current switch state. If the same reply also carries
					// Use24Hour, set24HoursEnable below re-renders the label.
					setTimeText(mSwitch24hours.isChecked());
				}
				
				if (otgr.GetResponseUse24Hour == OptionModuleDefines.VALUE_YES) {
					if (otgr.Use24Hour == OptionModuleDefines.VALUE_TURN_ON) {
						set24HoursEnable(true);
					} else {
						set24HoursEnable(false);
					}

					Common.s_SettingPreferences.SetSwitchState("enable24Hour",
							mSwitch24hours.isChecked());
				}

				if (otgr.GetResponseAutoZone == OptionModuleDefines.VALUE_YES) {
					if (otgr.AutoZone == OptionModuleDefines.VALUE_TURN_ON) {
						setAutoTimeZoneEnable(true);
					} else {
						setAutoTimeZoneEnable(false);
					}

					Common.s_SettingPreferences.SetSwitchState(
							"enableAutoTimeZone",
							mSwitchAutoTimeZone.isChecked());
				}

				if (otgr.GetResponseZoneList == OptionModuleDefines.VALUE_YES) {
					// Both lists are rebuilt in the same pass to keep their indices aligned.
					mZoneList.clear();
					mZoneList.addAll(otgr.ZoneList);

					mZoneStrList.clear();
					for (int i = 0; i < mZoneList.size(); i++) {
						SettingDefines.tagZoneItem item = mZoneList.get(i);
						mZoneStrList.add(item.DisplayName);
					}
				}

				if (otgr.GetResponseZoneSelect == OptionModuleDefines.VALUE_YES) {
					mTvSetTimeZone.setText(otgr.ZoneSelect.DisplayName);
					mZoneSelect = otgr.ZoneSelect.DisplayName;
					// Refreshes an open zone list with the new names and selection.
					if (mTimeZoneFragmentForPad != null) {
						mTimeZoneFragmentForPad.setListData(mZoneStrList,
								mZoneSelect);
					}
				}
			}
		});
	}

	public void slotTimeSetResponse(final SettingDefines.tagOptionTimeSetResponse otsr) {
		LogUtils.v("ccc slotTimeSetResponse 设置时间返回："+otsr);
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Unlike the get reply, this applies date, time, auto date and the 24-hour flag
				// without checking flags; only the zone selection is gated.
				mnTmpYear = mnYear = otsr.Year;
				mnTmpMonth = mnMonth = otsr.Month;
				mnTmpDay = mnDay = otsr.Day;
				mnTmpHour = mnHour = otsr.Hour;
				mnTmpMinute = mnMinute = otsr.Minute;

				mTvSetDate.setText(mActivity.getString(R.string.date_y_m_d, mnYear,
						mnMonth, mnDay));
				
				setTimeText(mSwitch24hours.isChecked());

				if (otsr.AutoDateTime == OptionModuleDefines.VALUE_TURN_ON) {
					setAutoTimeDateEnable(true);
				} else {
					setAutoTimeDateEnable(false);
				}

				Common.s_SettingPreferences.SetSwitchState("enableAutoDate",
						mSwitchAutoTimeDate.isChecked());

				if (otsr.Use24Hour == OptionModuleDefines.VALUE_TURN_ON) {
					set24HoursEnable(true);
				} else {
					set24HoursEnable(false);
				}

				Common.s_SettingPreferences.SetSwitchState("enable24Hour",
						mSwitch24hours.isChecked());

				if (otsr.SetResponseZoneSelect == OptionModuleDefines.VALUE_YES) {
					// Updates the selection held for the zone list; an open list fragment is
					// refreshed with it.
					mZoneSelect = otsr.ZoneSelect;
					if (mTimeZoneFragmentForPad != null) {
						mTimeZoneFragmentForPad.setListData(mZoneStrList,
								mZoneSelect);
					}
				}

			}
		});
	}

	/**
	 * Turning automatic date/time on disables the manual date and time rows and their labels and
	 * icons; turning it off enables them.
	 */
	private void setAutoTimeDateEnable(boolean enbale) {
		mLlSetDate.setEnabled(!enbale);
		mLlSetTime.setEnabled(!enbale);
		mTvSetDateTitle.setEnabled(!enbale);
		mTvSetTimeTitle.setEnabled(!enbale);
		mSwitchAutoTimeDate.setChecked(enbale);
		mTvSetDate.setEnabled(!enbale);
		mTvSetTime.setEnabled(!enbale);
		mIvSetDate.setEnabled(!enbale);
		mIvSetTime.setEnabled(!enbale);
	}

	/**
	 * Turning automatic time zone on disables the manual zone row, title, label and icon; turning
	 * it off enables them.
	 */
	private void setAutoTimeZoneEnable(boolean enbale) {
		mLlSetTimezone.setEnabled(!enbale);
		mTvSetTimeZoneTitle.setEnabled(!enbale);
		mSwitchAutoTimeZone.setChecked(enbale);
		mTvSetTimeZone.setEnabled(!enbale);
		mIvSetTimeZone.setEnabled(!enbale);
	}

	private void set24HoursEnable(boolean enbale) {
		if (enbale) {
			mSwitch24hours.setChecked(true);
		} else {
			mSwitch24hours.setChecked(false);
		}
		// Re-renders the time label even when the switch state did not change, since setChecked
		// then fires no listener.
		setTimeText(mSwitch24hours.isChecked());
	}

	private void showSetDateView() {

		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.pop_set_date, null);

		mPop.setContentView(view);
		// The popup is shown before the buttons are wired; the button listeners are attached right
		// after, on the same view.
		Common.showWindow(mPop, mView, mActivity.getWindow());

		view.findViewById(R.id.textView_cancle).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPop.dismiss();
					}
				});

		view.findViewById(R.id.textView_confirm).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirm commits the scratch date and sends it. The label is updated only
						// when the device's reply arrives.
						mnYear = mnTmpYear;
						mnMonth = mnTmpMonth;
						mnDay = mnTmpDay;

						sendDateSetting();
						mPop.dismiss();
					}
				});

		// Resets the scratch date so a value picked and then cancelled is not carried into this
		// open. The picker takes a 0-based month, hence mnMonth - 1 below.
		mnTmpYear = mnYear;
		mnTmpMonth = mnMonth;
		mnTmpDay = mnDay;
		((DatePicker) view.findViewById(R.id.datePicker1)).init(mnYear,
				mnMonth - 1, mnDay, new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						mnTmpYear = year;
						mnTmpMonth = monthOfYear + 1;
						mnTmpDay = dayOfMonth;
					}
				});
	}

	private void showSetTimeView() {

		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.pop_set_time, null);

		mPop.setContentView(view);
		Common.showWindow(mPop, mView, mActivity.getWindow());

		view.findViewById(R.id.textView_cancle).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPop.dismiss();
					}
				});

		view.findViewById(R.id.textView_confirm).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirm commits the scratch time and sends it; the label is updated only
						// from the reply.
						mnHour = mnTmpHour;
						mnMinute = mnTmpMinute;

						sendTimeSetting();
						mPop.dismiss();
					}
				});

		mnTmpHour = mnHour;
		mnTmpMinute = mnMinute;
		TimePicker tp = (TimePicker) view.findViewById(R.id.timePicker1);
		// The picker follows the 12/24-hour switch, while setCurrentHour always takes an hour from
		// 0 to 23.
		tp.setIs24HourView(mSwitch24hours.isChecked());
		tp.setCurrentHour(mnHour);
		tp.setCurrentMinute(mnMinute);
		tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				mnTmpHour = hourOfDay;
				mnTmpMinute = minute;
			}
		});

	}

	private void showSetTimeZoneView() {

		// Clearing the list makes the empty check below true, so loadData runs on each open (when
		// a service is set). slotTimeGetResponse then refills the list and pushes it to the
		// fragment through setListData.
		mZoneStrList.clear();

		// In one transaction, this fragment is hidden, any stale list fragment is removed, and a
		// new one is added into setting_content.
		FragmentTransaction ftl = getFragmentManager().beginTransaction();
		ftl.hide(this);

		Fragment tmpFragment = getFragmentManager().findFragmentByTag(
				"setting_time_zone");
		if (tmpFragment != null) {
			ftl.remove(tmpFragment);
			mTimeZoneFragmentForPad = null;
		}

		if (mTimeZoneFragmentForPad == null) {

			if (mZoneStrList == null || mZoneStrList.isEmpty()) {
				loadData();
			}

			mTimeZoneFragmentForPad = new SettingListFragment(
					new SettingListFragment.Callback() {

						@Override
						public void onItemClick(String selectItem, int index) {
							// Index is the position in mZoneStrList, which also selects the
							// matching item in mZoneList.
							sendTimeZoneSet(index);

							FragmentTransaction ft = getFragmentManager()
									.beginTransaction();
							ft.show(SettingTimeFragment.this);
							ft.remove(mTimeZoneFragmentForPad);
							ft.commit();
							mTimeZoneFragmentForPad = null;
							mClickTimeZoneStr = selectItem;
						}

						@Override
						public void OnClickBack() {
							FragmentTransaction ft = getFragmentManager()
									.beginTransaction();
							ft.show(SettingTimeFragment.this);
							ft.remove(mTimeZoneFragmentForPad);
							ft.commit();
							mTimeZoneFragmentForPad = null;
						}
					}, R.string.select_time_zone, mZoneStrList, mZoneSelect);

			// The child fragment receives the same service reference this fragment holds.
			mTimeZoneFragmentForPad.onServiceConnected(mRefService);
		}
		ftl.add(R.id.setting_content, mTimeZoneFragmentForPad, "setting_time_zone");
		ftl.commit();
	}

	private void sendAutoDateTimeToggle(boolean checked) {
		SettingDefines.tagOptionTimeSet request = new SettingDefines.tagOptionTimeSet();
		request.SetAutoDateTime = OptionModuleDefines.VALUE_YES;
		// The flag is sent as 1 for on and 0 for off. Replies are compared against
		// OptionModuleDefines.VALUE_TURN_ON.
		request.AutoDateTime = checked ? 1 : 0;
		if (sendSetRequest(request)) {

		}
	}

	private void sendAutoTimeZoneToggle(boolean checked) {
		SettingDefines.tagOptionTimeSet request = new SettingDefines.tagOptionTimeSet();
		request.SetAutoZone = OptionModuleDefines.VALUE_YES;
		// The flag is sent as 1 for on and 0 for off.
		request.AutoZone = checked ? 1 : 0;
		if (sendSetRequest(request)) {

		}
	}

	private void send24HourToggle(boolean checked) {
		SettingDefines.tagOptionTimeSet request = new SettingDefines.tagOptionTimeSet();
		request.SetUse24Hour = OptionModuleDefines.VALUE_YES;
		// The flag is sent as 1 for on and 0 for off.
		request.Use24Hour = checked ? 1 : 0;
		if (sendSetRequest(request)) {

		}
	}

	private void sendDateSetting() {
		SettingDefines.tagOptionTimeSet request = new SettingDefines.tagOptionTimeSet();
		request.SetDate = OptionModuleDefines.VALUE_YES;
		// Uses the committed date, with a 1-based month.
		request.Year = mnYear;
		request.Month = mnMonth;
		request.Day = mnDay;
		if (sendSetRequest(request)) {

		}
	}

	private void sendTimeSetting() {
		SettingDefines.tagOptionTimeSet request = new SettingDefines.tagOptionTimeSet();
		request.SetTime = OptionModuleDefines.VALUE_YES;
		request.Hour = mnHour;
		request.Minute = mnMinute;
		// Seconds are always sent as 0, so a confirmed time starts at the top of the chosen
		// minute.
		request.Second = 0;
		if (sendSetRequest(request)) {

		}
	}

	private void sendTimeZoneSet(int index) {
		// Index must be within mZoneList; an out-of-range index throws IndexOutOfBoundsException.
		SettingDefines.tagZoneItem item = mZoneList.get(index);

		SettingDefines.tagOptionTimeSet request = new SettingDefines.tagOptionTimeSet();
		request.SetZoneSelect = OptionModuleDefines.VALUE_YES;
		request.ZoneSelect = item.Id;

		if (sendSetRequest(request)) {

		}
	}

	/**
	 * Returns true when the request was sent and false when no service is connected. The reply is
	 * delivered once to slotTimeSetResponse.
	 */
	private boolean sendSetRequest(SettingDefines.tagOptionTimeSet request) {
		if (mRefService != null) {
			EBoxSdkHelper.get().getSettingModule().sendTimeSetRequest(request).observeOnce(this, new CastObserver<SettingDefines.tagOptionTimeSetResponse>() {
				@Override
				public void onChanged(SettingDefines.tagOptionTimeSetResponse response) {
					slotTimeSetResponse(response);
				}
			});
			return true;
		} else {
			return false;
		}
	}

}
