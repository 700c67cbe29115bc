/*
 * Shows and edits a remote device's date, time, 24-hour mode, time zone and language, talking to
 * it only through the presenter and the network service. Reads start from loadData, and the
 * replies come back on other threads through the slot methods, which move to the UI thread to
 * update the cached values, switches and labels and to save the switch states in
 * Common.s_SettingPreferences. Date and time are edited in one shared popup whose picker writes
 * temporary values that are copied on confirm. Time zone and language are picked in a
 * SettingListFragment added over this fragment, which is hidden until the list reports a choice or
 * a back press. Every change goes out as a tagOptionTimeSet or tagOptionPersonalSet whose Set flag
 * marks the fields that carry values.
 */
package belrenor.ux.fragment;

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
import belrenor.model.setting.SettingDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.pad.SettingListFragment;
import belrenor.ux.presenter.TimeLangSdkPresenter;

public class SettingTimeLanguageFragment extends BaseFragment<TimeLangSdkPresenter>
        implements View.OnClickListener {

    private LinearLayout mLlAutoTimeDate, mLlSetDate, mLlSetTime, mLl24hours,
            mLlAutoTimeZone, mLlSetTimezone;
    protected LinearLayout mLlLanguage;
    private TextView mTvSetDate, mTvSetTime, mTvSetTimeZone, mTvTime24Prompt,
            mTvSetDateTitle, mTvSetTimeTitle, mTvSetTimeZoneTitle;
    private ImageView mIvSetDate, mIvSetTime, mIvSetTimeZone;
    private Switch mSwitchAutoTimeDate, mSwitchAutoTimeZone, mSwitch24hours;
    private ImageView mIvReturn;
    private TextView mTvLanguage;
    //用于保存远端返回的日期数据
    private int mnYear, mnMonth, mnDay, mnHour, mnMinute;
    //用于保存日期选择控件临时滑动的时间
    private int mnTmpYear, mnTmpMonth, mnTmpDay, mnTmpHour, mnTmpMinute;
    /**
     * One popup serves both the date and the time picker; each show method replaces its content
     * view before showing it.
     */
    private PopupWindow mPop;

    /**
     * Filled in the same order as mZoneStrList, so a position reported by the time-zone list
     * indexes this list in sendTimeZoneSet.
     */
    private ArrayList<SettingDefines.tagZoneItem> mZoneList = new ArrayList<SettingDefines.tagZoneItem>();
    private ArrayList<String> mZoneStrList = new ArrayList<String>();
    /**
     * mZoneSelect holds the display name of the current zone and is passed to the time-zone list
     * as its selected entry.
     */
    private String mClickTimeZoneStr, mZoneSelect;
    private boolean mbNeedLoadData = true;
    /**
     * Set in onServiceConnected; handed to each child list fragment and used to show the language
     * failure toast.
     */
    private NetworkService mRefService;

    /**
     * Each is non-null only while its list screen has been created and not yet removed by a pick,
     * a back press or a cleanup path.
     */
    private SettingListFragment mTimeZoneFragmentForPad, mLanguageFragmentFoPad = null;
    protected ArrayList<String> mLanguageList = new ArrayList<String>();
    protected String msLanguageSelected = "";

    /**
     * Removes any open time-zone or language list in the caller's transaction without committing
     * it. With a manager the lists are found by tag, which also catches instances this object no
     * longer holds; without one the held references are used.
     */
    @Override
    public void onSwitchSettingMenu(FragmentManager fragmentManager,
                                    FragmentTransaction fragmentTransaction, boolean enterBack) {
        super.onSwitchSettingMenu(fragmentManager, fragmentTransaction, enterBack);
        if (fragmentManager != null) {
            Log.d("zj ", "SettingTimeFragment fragmentManager fragmentManager!=null");
            Fragment f1 = fragmentManager.findFragmentByTag("setting_time_zone");
            if (f1 != null) {
                fragmentTransaction.remove(f1);
                mTimeZoneFragmentForPad = null;
            }

            Fragment f2 = fragmentManager.findFragmentByTag("setting_language");
            if (f2 != null) {
                fragmentTransaction.remove(f2);
                mLanguageFragmentFoPad = null;
            }
        } else {
            Log.d("zj ", "SettingTimeFragment fragmentManager fragmentManager!=null");
            if (mTimeZoneFragmentForPad != null) {
                fragmentTransaction.remove(mTimeZoneFragmentForPad);
                mTimeZoneFragmentForPad = null;
            }

            if (mLanguageFragmentFoPad != null) {
                fragmentTransaction.remove(mLanguageFragmentFoPad);
                mLanguageFragmentFoPad = null;
            }
        }
    }

    @Override
    public void setupViewGroup() {
        // attachToRoot is false so the inflated tree only takes its layout params from mContainer.
        mView = (ViewGroup) mFlater.inflate(R.layout.setting_time_language, mContainer, false);

        mLlAutoTimeDate = (LinearLayout) mView.findViewById(R.id.linearLayout_time_auto_time_date);
        mLlSetDate = (LinearLayout) mView.findViewById(R.id.linearLayout_time_set_date);
        mLlSetTime = (LinearLayout) mView.findViewById(R.id.linearLayout_time_set_time);
        mLl24hours = (LinearLayout) mView.findViewById(R.id.linearLayout_time_24hours);

        mLlAutoTimeZone = (LinearLayout) mView.findViewById(R.id.linearLayout_time_auto_time_zone);
        mLlSetTimezone = (LinearLayout) mView.findViewById(R.id.linearLayout_time_set_time_zone);
        mLlLanguage = (LinearLayout) mView.findViewById(R.id.linearLayout_personal_language);

        mTvSetDate = (TextView) mView.findViewById(R.id.textView_time_set_date);
        mTvSetTime = (TextView) mView.findViewById(R.id.textView_time_set_time);

        mTvSetDateTitle = (TextView) mView.findViewById(R.id.textView_time_set_date_title);
        mTvSetTimeTitle = (TextView) mView.findViewById(R.id.textView_time_set_time_title);
        mTvSetTimeZone = (TextView) mView.findViewById(R.id.textView_time_set_time_zone);
        mTvSetTimeZoneTitle = (TextView) mView.findViewById(R.id.textView_time_set_time_zone_title);
        mTvTime24Prompt = (TextView) mView.findViewById(R.id.textView_time_24_prompt);
        mIvSetDate = (ImageView) mView.findViewById(R.id.imageView_set_date);
        mIvSetTime = (ImageView) mView.findViewById(R.id.imageView_set_time);
        mIvSetTimeZone = (ImageView) mView.findViewById(R.id.imageView_set_time_zone);
        mTvLanguage = (TextView) mView.findViewById(R.id.textView_personal_language);

        mSwitchAutoTimeDate = (Switch) mView.findViewById(R.id.switch_time_date);
        mSwitchAutoTimeZone = (Switch) mView.findViewById(R.id.switch_time_zone);
        mSwitch24hours = (Switch) mView.findViewById(R.id.switch_time_24hours);
        mIvReturn = (ImageView)mView.findViewById(R.id.imageView_return);

        // Width is 9/11 of the screen width in integer math, e.g. 1080 px gives 9720 / 11 = 883
        // px; the height follows the content.
        mPop = new PopupWindow(Common.s_Metric.widthPixels * 9 / 11, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setupUiHandlers() {
        // Seeds the cached values from the local clock so the labels have something to show before
        // the device replies.
        Calendar c = Calendar.getInstance();
        mnYear = c.get(Calendar.YEAR);
        // Calendar months run 0 to 11; the cache keeps 1 to 12, and the date picker subtracts the
        // 1 again.
        mnMonth = c.get(Calendar.MONTH) + 1;
        mnDay = c.get(Calendar.DAY_OF_MONTH);
        mnHour = c.get(Calendar.HOUR_OF_DAY);
        mnMinute = c.get(Calendar.MINUTE);
        mnTmpYear = mnYear;
        mnTmpMonth = mnMonth;
        mnTmpDay = mnDay;
        mnTmpHour = mnHour;
        mnTmpMinute = mnMinute;

        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        // A background drawable is what lets outside touches and the back key dismiss a
        // PopupWindow on older Android versions.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal (cancel, confirm, outside touch or slotNetDisconnect),
                // as the counterpart of Common.showWindow in the show methods.
                Common.dismissWindow(mActivity.getWindow());
            }
        });

        // CompoundButton notifies only on a real change, so the setChecked inside
        // setAutoTimeDateEnable does not call back into it again.
        mSwitchAutoTimeDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAutoTimeDateEnable(isChecked);
            }
        });

        mSwitchAutoTimeZone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAutoTimeZoneEnable(isChecked);
            }
        });

        // Only the local label format changes here; the device is told about 24-hour mode through
        // the row click in onClick.
        mSwitch24hours.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("SettingTime", "onCheckedChanged isChecked:" + isChecked);
                setTimeText(isChecked);
            }
        });
    }

    /**
     * With state true the time shows as zero-padded 24-hour text, e.g. hour 7 and minute 5 give
     * "07:05".
     */
    private void setTimeText(boolean state) {
        if (state) {
            mTvTime24Prompt.setText(R.string.time_clock_13);
            mTvSetTime.setText((mnHour > 9 ? mnHour : "0" + mnHour) + ":"
                    + (mnMinute > 9 ? mnMinute : "0" + mnMinute));
        } else {
            mTvTime24Prompt.setText(R.string.time_clock_pm_1);
            // Hours 12 to 23 use the pm string, shifted down by 12 (14:07 shows as 2:07 pm, noon as 12 pm).
            // Hours 0 to 11 go to the am string, with hour 0 shown as 12.
            if (mnHour >= 12) {
                mTvSetTime.setText(mActivity.getString(R.string.time_pm, mnHour == 12 ? 12 : mnHour - 12,
                        (mnMinute > 9 ? mnMinute : "0" + mnMinute)));
            } else {
                mTvSetTime.setText(mActivity.getString(R.string.time_am, mnHour == 0 ? 12 : mnHour,
                        (mnMinute > 9 ? mnMinute : "0" + mnMinute)));
            }
        }
    }

    /**
     * Only the rows and the return image listen for clicks; the switches change only through the
     * response handlers or the enable helpers.
     */
    @Override
    public void setupUiEvents() {
        mLlAutoTimeDate.setOnClickListener(this);
        mLlSetDate.setOnClickListener(this);
        mLlSetTime.setOnClickListener(this);
        mLl24hours.setOnClickListener(this);

        mLlAutoTimeZone.setOnClickListener(this);
        mLlSetTimezone.setOnClickListener(this);

        mLlLanguage.setOnClickListener(this);
        // Null-checked because the layout may not contain a return image.
        if(mIvReturn !=null){
            mIvReturn.setOnClickListener(this);
        }
    }

    /**
     * Restores the switch states saved by the response handlers so the screen matches the last
     * known device state until new data arrives. set24HoursEnable also rewrites the time label,
     * and the zone label stays empty until a zone selection is received.
     */
    @Override
    public void setupStrings() {
        setAutoTimeDateEnable(Common.s_SettingPreferences.GetSwitchState("enableAutoDate"));
        set24HoursEnable(Common.s_SettingPreferences.GetSwitchState("enable24Hour"));
        setAutoTimeZoneEnable(Common.s_SettingPreferences.GetSwitchState("enableAutoTimeZone"));

        mTvSetTimeZone.setText("");
        mTvSetDate.setText(getString(R.string.date_y_m_d, mnYear, mnMonth, mnDay));
    }

    @Override
    public void onServiceConnected(Service s) {
        // The cast assumes the bound service is a NetworkService.
        mRefService = (NetworkService) s;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onServiceDisconnecting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getFragmentManager can be null once the fragment is detached, so cleanup is skipped
        // then.
        FragmentManager fragmentManager = getFragmentManager();

        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            boolean commit = false;

            Fragment f1 = fragmentManager.findFragmentByTag("setting_time_zone");
            if (f1 != null) {
                fragmentTransaction.remove(f1);
                commit = true;
                mTimeZoneFragmentForPad = null;
            }

            Fragment f2 = fragmentManager.findFragmentByTag("setting_language");
            if (f2 != null) {
                fragmentTransaction.remove(f2);
                commit = true;
                mLanguageFragmentFoPad = null;
            }

            // Commits only if a child list was actually removed, so no empty transaction is
            // committed.
            if (commit) {
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public TimeLangSdkPresenter setupPresenter() {
        return new TimeLangSdkPresenter();
    }

    @Override
    public void onResume() {
        // Data is requested again each time the fragment resumes, so the screen reflects changes
        // made elsewhere.
        super.onResume();
        Log.d("ccc", "SettingTimeFragment onResume");
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This fragment is hidden while a list screen covers it, so showing it again after a pick
        // or back press triggers a fresh load.
        if (!hidden) {
            Log.d("ccc", "SettingTimeFragment onHiddenChanged");
            loadData();
        }
    }

    public void loadData() {
        // The presenter can be null before setup, in which case nothing is requested.
        if (getPresenter() != null) {
            Log.d("ccc", "SettingTimeFragment loadData");
            getPresenter().getData();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the sliding layout is moving, so an animation can't start a
        // request or open a screen.
        if (mFractionTranslateLayout != null) {
            if (mFractionTranslateLayout.isSliding()) {
                return;
            }
        }
        int id = view.getId();

        if (id == R.id.imageView_return) {
            getFragmentManager().popBackStack();
            return;
        } else if (id == R.id.linearLayout_personal_language) {
            showLanguageView();
            return;
        }

        // A switch row sends the opposite of the switch's current state, but the switch itself
        // only flips when a response calls the matching enable helper.
        switch (view.getId()) {

            case R.id.linearLayout_time_auto_time_date:
                sendAutoDateTimeToggle(!mSwitchAutoTimeDate.isChecked());
                break;
            case R.id.linearLayout_time_auto_time_zone:
                sendAutoTimeZoneToggle(!mSwitchAutoTimeZone.isChecked());
                break;
            case R.id.linearLayout_time_24hours:
                send24HourToggle(!mSwitch24hours.isChecked());
                break;
            case R.id.linearLayout_time_set_date:
                showSetDateView();
                break;
            case R.id.linearLayout_time_set_time:
                showSetTimeView();
                break;
            case R.id.linearLayout_time_set_time_zone:
                showSetTimeZoneView();
                break;
            default:
                break;
        }
    }




    public void slotNetDisconnect() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any open date or time popup is closed when the connection drops, so a stale
                // picker can't send a change.
                mPop.dismiss();
            }
        });
    }

    /**
     * Each GetResponse flag equal to 1 marks a part that is present in the reply, and only those
     * parts are applied. The handler runs on the UI thread because it touches views.
     */
    public void slotTimeGetResponse(final SettingDefines.tagOptionTimeGetResponse otgr) {
        LogUtils.v("ccc slotTimeGetResponse 请求时间返回：" + otgr);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (otgr.GetResponseAutoDateTime == 1) {
                    if (otgr.AutoDateTime == 1) {
                        setAutoTimeDateEnable(true);
                    } else {
                        setAutoTimeDateEnable(false);
                    }
                    // The switch's resulting state is saved so setupStrings can restore it when
                    // the screen is built again.
                    Common.s_SettingPreferences.SetSwitchState("enableAutoDate", mSwitchAutoTimeDate.isChecked());
                }

                if (otgr.GetResponseDate == 1) {
                    // The temporary copies are overwritten as well, so the cache matches the
                    // device even if a picker has not been touched.
                    mnYear = mnTmpYear = otgr.Year;
                    mnMonth = mnTmpMonth = otgr.Month;
                    mnDay = mnTmpDay = otgr.Day;
                    mTvSetDate.setText(mActivity.getString(R.string.date_y_m_d, mnYear, mnMonth, mnDay));
                }

                if (otgr.GetResponseTime == 1) {
                    mnHour = mnTmpHour = otgr.Hour;
                    mnMinute = mnTmpMinute = otgr.Minute;

                    // Uses the current 24-hour switch; if the same reply also carries Use24Hour,
                    // set24HoursEnable below rewrites the label in the new format.
                    setTimeText(mSwitch24hours.isChecked());
                }

                if (otgr.GetResponseUse24Hour == 1) {
                    if (otgr.Use24Hour == 1) {
                        set24HoursEnable(true);
                    } else {
                        set24HoursEnable(false);
                    }
                    Common.s_SettingPreferences.SetSwitchState("enable24Hour", mSwitch24hours.isChecked());
                }

                if (otgr.GetResponseAutoZone == 1) {
                    if (otgr.AutoZone == 1) {
                        setAutoTimeZoneEnable(true);
                    } else {
                        setAutoTimeZoneEnable(false);
                    }
                    Common.s_SettingPreferences.SetSwitchState("enableAutoTimeZone", mSwitchAutoTimeZone.isChecked());
                }

                if (otgr.GetResponseZoneList == 1) {
                    // The lists are cleared and refilled in place rather than replaced, and
                    // mZoneStrList keeps the same index order as mZoneList.
                    mZoneList.clear();
                    mZoneList.addAll(otgr.ZoneList);

                    mZoneStrList.clear();
                    for (int i = 0; i < mZoneList.size(); i++) {
                        SettingDefines.tagZoneItem  item = mZoneList.get(i);
                        mZoneStrList.add(item.DisplayName);
                    }
                }

                if (otgr.GetResponseZoneSelect == 1) {
                    mTvSetTimeZone.setText(otgr.ZoneSelect.DisplayName);
                    mZoneSelect = otgr.ZoneSelect.DisplayName;

                    // An open time-zone list gets the refreshed names and selection only when the
                    // reply carries a zone selection.
                    if (mTimeZoneFragmentForPad != null) {
                        mTimeZoneFragmentForPad.setListData(mZoneStrList, mZoneSelect);
                    }
                }
            }
        });
    }

    /**
     * Unlike the get reply, this applies date, time, automatic mode and 24-hour mode without
     * checking flags; only the zone selection is gated by SetResponseZoneSelect.
     */
    public void slotTimeSetResponse(final SettingDefines.tagOptionTimeSetResponse otsr) {
        LogUtils.v("ccc slotTimeSetResponse 设置时间返回：" + otsr);
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mnYear = mnTmpYear = otsr.Year;
                mnMonth = mnTmpMonth = otsr.Month;
                mnDay = mnTmpDay = otsr.Day;
                mnHour = mnTmpHour = otsr.Hour;
                mnMinute = mnTmpMinute = otsr.Minute;

                mTvSetDate.setText(mActivity.getString(R.string.date_y_m_d, mnYear, mnMonth, mnDay));
                setTimeText(mSwitch24hours.isChecked());

                if (otsr.AutoDateTime == 1) {
                    setAutoTimeDateEnable(true);
                } else {
                    setAutoTimeDateEnable(false);
                }
                Common.s_SettingPreferences.SetSwitchState("enableAutoDate", mSwitchAutoTimeDate.isChecked());

                if (otsr.Use24Hour == 1) {
                    set24HoursEnable(true);
                } else {
                    set24HoursEnable(false);
                }
                Common.s_SettingPreferences.SetSwitchState("enable24Hour", mSwitch24hours.isChecked());

                if (otsr.SetResponseZoneSelect == 1) {
                    // Here the zone selection is stored directly as given and the zone label is
                    // left unchanged.
                    mZoneSelect = otsr.ZoneSelect;

                    if (mTimeZoneFragmentForPad != null) {
                        mTimeZoneFragmentForPad.setListData(mZoneStrList, mZoneSelect);
                    }
                }
            }
        });
    }

    public void slotLanguageGetResponse(final SettingDefines.tagOptionPersonalGetResponse res) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null selection keeps the previous name, and the label is still rewritten with
                // it.
                if (res.GetResponseLanguageSelect == 1) {
                    if (res.LanguageSelect != null)
                        msLanguageSelected = res.LanguageSelect;
                    mTvLanguage.setText(msLanguageSelected);
                }
                if (res.GetResponseLanguageList == 1) {
                    // An empty or null list leaves the old list in place; the field is replaced by
                    // reference, so a language list already open is not given the new list here.
                    if (res.LanguageList != null && !res.LanguageList.isEmpty())
                        mLanguageList = res.LanguageList;
                }
            }
        });
    }

    public void slotLanguageSetResponse(SettingDefines.tagOptionPersonalSetResponse res) {
        final SettingDefines.tagOptionPersonalSetResponse fRes = res;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On 1 the selection is read back, so the label changes only through
                // slotLanguageGetResponse. On -1 a failure toast is shown, and any other value is
                // ignored.
                if (fRes.SetResponseLanguageSelect == 1) {
                    if (getPresenter() != null)
                        getPresenter().sendLanguageSelectGetRequest();
                } else if (fRes.SetResponseLanguageSelect == -1) {
                    mRefService.showToast(mActivity.getString(R.string.language) + " " + mActivity.getString(R.string.set_fail).toLowerCase());
                }
            }
        });
    }

    /**
     * Automatic date and time disables the manual date and time rows and their labels and icons. A
     * disabled row delivers no clicks, so the pickers can't be opened while it is on.
     */
    private void setAutoTimeDateEnable(boolean state) {
        mLlSetDate.setEnabled(!state);
        mLlSetTime.setEnabled(!state);
        mTvSetDateTitle.setEnabled(!state);
        mTvSetTimeTitle.setEnabled(!state);
        mSwitchAutoTimeDate.setChecked(state);
        mTvSetDate.setEnabled(!state);
        mTvSetTime.setEnabled(!state);
        mIvSetDate.setEnabled(!state);
        mIvSetTime.setEnabled(!state);
    }

    /**
     * Same pattern for the zone: automatic zone disables the manual time-zone row and its views.
     */
    private void setAutoTimeZoneEnable(boolean state) {
        mLlSetTimezone.setEnabled(!state);
        mTvSetTimeZoneTitle.setEnabled(!state);
        mSwitchAutoTimeZone.setChecked(state);
        mTvSetTimeZone.setEnabled(!state);
        mIvSetTimeZone.setEnabled(!state);
    }

    private void set24HoursEnable(boolean state) {
        // The label is refreshed explicitly below because setChecked with an unchanged value fires
        // no listener.
        if (state) {
            mSwitch24hours.setChecked(true);
        } else {
            mSwitch24hours.setChecked(false);
        }
        setTimeText(mSwitch24hours.isChecked());
    }


    private void showSetDateView() {
        // A new content view is inflated on every open, so listeners and picker state never carry
        // over from an earlier popup.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_set_date, null);
        mPop.setContentView(contentView);
        Common.showWindow(mPop, mView, mActivity.getWindow());

        contentView.findViewById(R.id.textView_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        contentView.findViewById(R.id.textView_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date is copied into the cached values before sending, so the label
                // data changes right away; a later time reply overwrites it with what the device
                // reports.
                mnYear = mnTmpYear;
                mnMonth = mnTmpMonth;
                mnDay = mnTmpDay;
                sendDateSetting();
                mPop.dismiss();
            }
        });

        DatePicker picker = (DatePicker) contentView.findViewById(R.id.datePicker1);
        // The temporary values restart from the cached date so that confirming without touching
        // the picker sends the current date back unchanged.
        mnTmpYear = mnYear;
        mnTmpMonth = mnMonth;
        mnTmpDay = mnDay;
        // The picker takes a 0-based month: cached month 3 is passed as 2, and choosing the third
        // month reports monthOfYear 2, stored as 3.
        picker.init(mnYear, mnMonth - 1, mnDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mnTmpYear = year;
                mnTmpMonth = monthOfYear + 1;
                mnTmpDay = dayOfMonth;
            }
        });
    }

    private void showSetTimeView() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_set_time, null);
        mPop.setContentView(contentView);
        Common.showWindow(mPop, mView, mActivity.getWindow());

        contentView.findViewById(R.id.textView_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        contentView.findViewById(R.id.textView_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the cached hour and minute as they were; only confirm copies the
                // picked values and sends them.
                mnHour = mnTmpHour;
                mnMinute = mnTmpMinute;
                sendTimeSetting();
                mPop.dismiss();
            }
        });

        TimePicker tp = (TimePicker) contentView.findViewById(R.id.timePicker1);
        mnTmpHour = mnHour;
        mnTmpMinute = mnMinute;
        // The picker mirrors the 24-hour switch, but setCurrentHour always takes an hour of day
        // from 0 to 23.
        tp.setIs24HourView(mSwitch24hours.isChecked());
        tp.setCurrentHour(mnHour);
        tp.setCurrentMinute(mnMinute);
        tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mnTmpHour = hourOfDay;
                mnTmpMinute = minute;
            }
        });
    }


    private void showSetTimeZoneView() {
        // Because the names were just cleared, the empty check below always succeeds and a fresh
        // load is requested on every open. The reply refills this same list object and passes it
        // to the open list only when it also carries a zone selection.
        mZoneStrList.clear();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // This fragment is hidden rather than removed, so it keeps its state and reloads through
        // onHiddenChanged when shown again.
        fragmentTransaction.hide(SettingTimeLanguageFragment.this);

        // A list left under the tag from an earlier open is removed first, so only one time-zone
        // list is added to setting_content.
        Fragment f = fragmentManager.findFragmentByTag("setting_time_zone");
        if (f != null) {
            fragmentTransaction.remove(f);
            mTimeZoneFragmentForPad = null;
        }
        if (mTimeZoneFragmentForPad == null) {
            if (mZoneStrList == null || mZoneStrList.isEmpty()) {
                loadData();
            }
            mTimeZoneFragmentForPad = new SettingListFragment(
                    new SettingListFragment.Callback() {
                        @Override
                        public void onItemClick(String name, int position) {
                            // The position indexes mZoneList, so the zone items must still match
                            // the names shown; the device is sent the zone Id, not the name.
                            sendTimeZoneSet(position);
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.show(SettingTimeLanguageFragment.this);
                            fragmentTransaction.remove(mTimeZoneFragmentForPad);
                            fragmentTransaction.commit();
                            mTimeZoneFragmentForPad = null;
                            mClickTimeZoneStr = name;
                        }

                        @Override
                        public void OnClickBack() {
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.show(SettingTimeLanguageFragment.this);
                            fragmentTransaction.remove(mTimeZoneFragmentForPad);
                            fragmentTransaction.commit();
                            mTimeZoneFragmentForPad = null;
                        }
                    }, R.string.select_time_zone, mZoneStrList, mZoneSelect);
            // The new list gets the same service reference; if no service has connected yet, it
            // receives null.
            mTimeZoneFragmentForPad.onServiceConnected(mRefService);
        }
        fragmentTransaction.add(R.id.setting_content, mTimeZoneFragmentForPad, "setting_time_zone");
        fragmentTransaction.commit();
    }

    /**
     * Works like showSetTimeZoneView but shows mLanguageList and is protected so subclasses can
     * call or override it.
     */
    protected void showLanguageView() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(SettingTimeLanguageFragment.this);

        Fragment f = fragmentManager.findFragmentByTag("setting_language");
        if (f != null) {
            fragmentTransaction.remove(f);
            mLanguageFragmentFoPad = null;
        }
        if (mLanguageFragmentFoPad == null) {
            mLanguageFragmentFoPad = new SettingListFragment(
                    new SettingListFragment.Callback() {
                        @Override
                        public void onItemClick(String name, int position) {
                            // The language is sent by its display name, and the label changes only
                            // after slotLanguageSetResponse reads the selection back.
                            SettingDefines.tagOptionPersonalSet set = new SettingDefines.tagOptionPersonalSet();
                            set.SetLanguageSelect = 1;
                            set.LanguageSelect = name;
                            if (getPresenter() != null)
                                getPresenter().sendPersonalSetRequest(set);

                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.show(SettingTimeLanguageFragment.this);
                            fragmentTransaction.remove(mLanguageFragmentFoPad);
                            fragmentTransaction.commit();
                            mLanguageFragmentFoPad = null;
                        }

                        @Override
                        public void OnClickBack() {
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.show(SettingTimeLanguageFragment.this);
                            fragmentTransaction.remove(mLanguageFragmentFoPad);
                            fragmentTransaction.commit();
                            mLanguageFragmentFoPad = null;
                        }
                    }, R.string.language, mLanguageList, msLanguageSelected);
            mLanguageFragmentFoPad.onServiceConnected(mRefService);
        }
        fragmentTransaction.add(R.id.setting_content, mLanguageFragmentFoPad, "setting_language");
        fragmentTransaction.commit();
    }



    /**
     * Each toggle sender sets one Set flag to 1 so the device applies only that field, with the
     * boolean sent as 1 or 0.
     */
    private void sendAutoDateTimeToggle(boolean state) {
        SettingDefines.tagOptionTimeSet set = new SettingDefines.tagOptionTimeSet();
        set.SetAutoDateTime = 1;
        set.AutoDateTime = state ? 1 : 0;
        sendSetRequest(set);
    }

    private void sendAutoTimeZoneToggle(boolean state) {
        SettingDefines.tagOptionTimeSet set = new SettingDefines.tagOptionTimeSet();
        set.SetAutoZone = 1;
        set.AutoZone = state ? 1 : 0;
        sendSetRequest(set);
    }

    private void send24HourToggle(boolean state) {
        SettingDefines.tagOptionTimeSet set = new SettingDefines.tagOptionTimeSet();
        set.SetUse24Hour = 1;
        set.Use24Hour = state ? 1 : 0;
        sendSetRequest(set);
    }

    private void sendDateSetting() {
        SettingDefines.tagOptionTimeSet set = new SettingDefines.tagOptionTimeSet();
        set.SetDate = 1;
        set.Year = mnYear;
        set.Month = mnMonth;
        set.Day = mnDay;
        sendSetRequest(set);
    }

    /**
     * Seconds are always sent as 0, so a confirmed time starts at the top of the minute.
     */
    private void sendTimeSetting() {
        SettingDefines.tagOptionTimeSet set = new SettingDefines.tagOptionTimeSet();
        set.SetTime = 1;
        set.Hour = mnHour;
        set.Minute = mnMinute;
        set.Second = 0;
        sendSetRequest(set);
    }

    private void sendTimeZoneSet(int position) {
        // get throws if the position is outside mZoneList, for example when the zone list has not
        // been filled.
        SettingDefines.tagZoneItem item = mZoneList.get(position);
        SettingDefines.tagOptionTimeSet set = new SettingDefines.tagOptionTimeSet();
        set.SetZoneSelect = 1;
        set.ZoneSelect = item.Id;
        sendSetRequest(set);
    }

    /**
     * Returns false and drops the request when there is no presenter; none of the callers in this
     * fragment check the result.
     */
    private boolean sendSetRequest(SettingDefines.tagOptionTimeSet set) {
        if (getPresenter() != null) {
            getPresenter().sendTimeSetRequest(set);
            return true;
        }
        return false;
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void onServiceDisconnecting() {

    }
}
