/*
 * Shows two lists on the pad settings screen, one of HDMI output resolutions and one of power-save
 * timeouts, and sends the user's pick to the display module of the EBox SDK. When the network
 * service connects, the fragment subscribes to the display get and set responses. It then requests
 * the current display options on resume and whenever it is shown again. slotDisplayGetResponse
 * refills parallel label and value lists and moves each adapter's selection to the reported
 * current value. A click builds a set request from the value list at that position, and each set
 * response shows a toast and triggers a fresh get request.
 */
package belrenor.ux.fragment.pad;

import android.app.Service;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.model.display.DisplayDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.setting.PopAdapterForPad;

/**
 * pad端的显示设置
 */

public class SettingDisplayFragment extends BaseFragment {
    private ListView mLvHDMI, mLvPower;
    private ArrayList<String> mHDMIStrList = new ArrayList<>();
    /**
     * Runs parallel to mHDMIStrList: the label at index i describes the resolution at index i, and
     * a click position indexes this list directly.
     */
    private ArrayList<DisplayDefines.tagResolutionItem> mHDMIValueList = new ArrayList<>();
    private ArrayList<String> mPowerStrList = new ArrayList<>();
    private ArrayList<Integer> mPowerValueList = new ArrayList<>();
    private PopAdapterForPad mHDMIAdapter, mPowerAdapter;
    /**
     * Indices into the value lists of the currently reported selection; they stay 0 until a get
     * response matches a value.
     */
    private int mnPowerSelected, mnResolutionSelected;
    /**
     * Stays null until onServiceConnected runs, and every SDK request below is skipped while it is
     * null.
     */
    private NetworkService mRefService;

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.setting_display_hdmi_and_power, mContainer, false);
        mLvHDMI = (ListView) mView.findViewById(R.id.listView_hdmi);
        mLvPower = (ListView) mView.findViewById(R.id.listView_power);
    }

    @Override
    public void setupUiHandlers() {
        // The adapters are handed the same list instances that slotDisplayGetResponse later clears
        // and refills in place, so they are built once and only notified afterwards.
        mHDMIAdapter = new PopAdapterForPad(mHDMIStrList, mActivity, mnResolutionSelected);
        mLvHDMI.setAdapter(mHDMIAdapter);
        mPowerAdapter = new PopAdapterForPad(mPowerStrList, mActivity, mnPowerSelected);
        mLvPower.setAdapter(mPowerAdapter);
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupUiEvents() {
        mLvHDMI.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click that arrives while the sliding layout is mid-slide is dropped, so
                // dragging the panel does not send a setting.
                if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
                    Log.d("sliding", " sliding   triggered  onClick");
                    return;
                }
                sendDispalyHDMISetting(position);
            }
        });
        mLvPower.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
                    Log.d("sliding", " sliding   triggered  onClick");
                    return;
                }
                sendDispalyPowerSetting(position);
            }
        });

    }

    @Override
    public void setupStrings() {

    }

    private void sendDispalyPowerSetting(int position) {
        Log.v("ccc", "sendDispalySetting:" + position);
        DisplayDefines.tagOptionDisplaySet setting = new DisplayDefines.tagOptionDisplaySet();
        // Only the power-save flag and value are filled in; the resolution fields of the request
        // keep their defaults.
        setting.SetPowerSaveSelect = 1;
        // The click position must be valid for mPowerValueList, so this only works after a get
        // response has filled the list.
        setting.PowerSaveSelect = mPowerValueList.get(position);
        if (mRefService != null) {
            EBoxSdkHelper.get().getDisplayModule().sendRequestSetDisplay(setting);
        }
    }

    private void sendDispalyHDMISetting(int position) {
        DisplayDefines.tagOptionDisplaySet setting = new DisplayDefines.tagOptionDisplaySet();
        setting.SetResolutionSelect = 1;
        setting.ResolutionSelect = mHDMIValueList.get(position);
        if (mRefService != null) {
            EBoxSdkHelper.get().getDisplayModule().sendRequestSetDisplay(setting);
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        // The string arguments match the slot method names in this class, so renaming either slot
        // requires changing the string too.
        EBoxSdkHelper.get().getDisplayModule().getDisplayGetResponse().connect(this, "slotDisplayGetResponse");
        EBoxSdkHelper.get().getDisplayModule().getDisplaySetResponse().connect(this, "slotDisplaySetResponse");
    }

    @Override
    public void onServiceDisconnecting() {
        EBoxSdkHelper.get().getDisplayModule().getDisplayGetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getDisplayModule().getDisplaySetResponse().disconnectReceiver(this);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before the fragment goes away so no response slot is called on a destroyed
        // fragment.
        onServiceDisconnecting();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("ccc", "onHiddenChanged: hidden:" + hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    public void loadData() {
        // Only sends the request; the data arrives later through slotDisplayGetResponse.
        if (mRefService != null) {
            EBoxSdkHelper.get().getDisplayModule().sendRequestGetDisplay();
        }
    }

    public void slotDisplayGetResponse(final DisplayDefines.tagOptionDisplayGetResponse response) {
        Log.v("ccc", "获取到显示资源 Power:" + response.PowerSaveList + ", HDMI:" + response.ResolutionList +
                ", powerSelect:" + response.PowerSaveSelect +
                ", hdmiSelect:" + response.ResolutionSelect);

        // Each of the four sections below applies only when its GetResponse flag equals 1, so a
        // partial response leaves the other lists untouched.
        if (response.GetResponsePowerSaveList == 1) {
            mPowerValueList.clear();
            mPowerValueList.addAll(response.PowerSaveList);
            mPowerStrList.clear();
            for (int i = 0; i < mPowerValueList.size(); i++) {
                if (mPowerValueList.get(i) == 0) {
                    mPowerStrList.add(getString(R.string.not_use));
                } else {
                    // Values are in seconds and are shown in whole minutes by integer division,
                    // e.g. 300 becomes 5 minutes and 90 becomes 1 minute; 0 gets the not-in-use
                    // label.
                    mPowerStrList.add(getResources().getString(R.string.x_minutes, (mPowerValueList.get(i) / 60)));
                }
            }
            Log.v("ccc", "生成PowerStrList:" + mPowerStrList);
        }
        if (response.GetResponseResolutionList == 1) {
            mHDMIValueList.clear();
            mHDMIValueList.addAll(response.ResolutionList);
            mHDMIStrList.clear();
            for (int i = 0; i < mHDMIValueList.size(); i++) {
                DisplayDefines.tagResolutionItem item = mHDMIValueList.get(i);
                // A 0 x 0 entry is the automatic best-resolution choice and gets its own label
                // instead of numbers.
                if (item.Height == item.Width && item.Width == 0) {
                    mHDMIStrList.add(getString(R.string.select_best_px_auto));
                } else {
                    // The refresh rate is rounded for display, e.g. 1920, 1080 and 59.94 give
                    // "1920 x 1080 60Hz".
                    mHDMIStrList.add(String.format("%d x %d %dHz", item.Width, item.Height, Math.round(item.RefreshRate)));
                }
            }
            Log.v("ccc", "生成mHDMIStrList:" + mHDMIStrList);
        }
        if (response.GetResponsePowerSaveSelect == 1) {
            if (response.PowerSaveList != null) {
                int len = response.PowerSaveList.size();
                for (int i = 0; i < len; i++) {
                    // The first entry equal to the reported value wins; adapter changes are posted
                    // with runOnUiThread because this slot may run off the UI thread.
                    if (response.PowerSaveSelect == response.PowerSaveList.get(i)) {
                        mnPowerSelected = i;
                        Log.v("ccc", "刷新mPowerAdapter:" + i);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPowerAdapter.setSelected(mnPowerSelected);
                                mPowerAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                    }
                }
            }
        }
        if (response.GetResponseResolutionSelect == 1) {
            if (response.ResolutionList != null) {
                DisplayDefines.tagResolutionItem item;
                int len = response.ResolutionList.size();
                for (int i = 0; i < len; i++) {
                    item = response.ResolutionList.get(i);
                    // A resolution matches only if width, height and refresh rate are all exactly
                    // equal.
                    if (response.ResolutionSelect.Width == item.Width &&
                            response.ResolutionSelect.Height == item.Height &&
                            response.ResolutionSelect.RefreshRate == item.RefreshRate) {
                        mnResolutionSelected = i;
                        Log.v("ccc", "刷新mHDMIAdapter:" + i);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHDMIAdapter.setSelected(mnResolutionSelected);
                                mHDMIAdapter.notifyDataSetChanged();
                            }
                        });
                        // Returning here skips the final notify below, since the posted runnable
                        // already notifies the HDMI adapter.
                        return;
                    }
                }
            }
        }
        // Reached when no resolution selection was applied, so new HDMI labels still reach the
        // list.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHDMIAdapter.notifyDataSetChanged();
            }
        });

    }

    public void slotDisplaySetResponse(final DisplayDefines.tagOptionDisplaySetResponse res) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success is shown when either the power-save or the resolution set flag equals 1.
                if (res.SetResponsePowerSaveSelect == 1 ||
                        res.SetResponseResolutionSelect == 1) {
                    mRefService.showToast(R.string.set_success);
                } else {
                    mRefService.showToast(R.string.set_fail);
                }

                if (mRefService != null) {
                    // Asks for the display options again so the lists and selections reflect the
                    // device after the change.
                    EBoxSdkHelper.get().getDisplayModule().sendRequestGetDisplay();
                }
            }
        });

    }
}
