/*
 * Provides a factory test screen whose rows send debug-mode commands through the option module of
 * EBoxSdkHelper and report by toast whether the send went out. onServiceConnected stores the
 * NetworkService used for toasts and subscribes slotOptionDebugModeResponse to debug-mode
 * responses; onServiceDisconnecting drops that subscription. setupUiEvents asks for the current
 * log radio value, and the replies update the label. The log radio row opens
 * FactoryTestLogRadioFragment with a fixed list of choices.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.model.setting.SettingDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.expand.ExpandDefines;
import belrenor.ux.FragmentHelper;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;

public class FactoryTestFragment extends BaseFragment {

	private LinearLayout	mLlDebugMode;
	private LinearLayout	mLlLogMode;
	private LinearLayout	mLlLogRadio;
	private LinearLayout	mLlBackToHome;
	private TextView		mTvLogRadio;
	private ImageView		mIvReturn;
	/**
	 * Set in onServiceConnected. Both the click handler and the response slot use it for toasts,
	 * so the service must be connected before either runs.
	 */
	private NetworkService mRefService;

	@Override
	public void setupViewGroup() {
		mView = (ViewGroup) mFlater.inflate(R.layout.factory_test, mContainer, false);
		mLlDebugMode = (LinearLayout) mView.findViewById(R.id.ll_debug_mode);
		mLlLogMode = (LinearLayout) mView.findViewById(R.id.ll_log_mode);
		mLlLogRadio = (LinearLayout) mView.findViewById(R.id.ll_log_radio);
		mLlBackToHome = (LinearLayout) mView.findViewById(R.id.ll_back_to_home);
		mTvLogRadio = (TextView) mView.findViewById(R.id.tv_log_radio);
		mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
	}

	@Override
	public void setupUiEvents() {
		OnMultiClickListener.OnClick onClick = new OnMultiClickListener.OnClick() {
			
			@Override
			public void onMultiClick(View v) {
				// Clicks that fire while the sliding layout is still moving are ignored.
				if (FactoryTestFragment.this.mFractionTranslateLayout != null
						&& FactoryTestFragment.this.mFractionTranslateLayout.isSliding()) {
					Log.d("sliding", " sliding   triggered  onClick");
					return;
				}
				switch (v.getId()) {
					case R.id.ll_debug_mode:
						// When sendDebugMode returns false, the toast reports the failure as a
						// missing server connection.
						if (EBoxSdkHelper.get().getOptionModule().sendDebugMode("D")) {
							mRefService.showToast("Send succ!");
						} else {
							mRefService.showToast("Please connect to server first!");
						}
						break;
					case R.id.ll_log_mode:
						// A successful L send shows nothing here; its outcome comes back later as
						// an L response to slotOptionDebugModeResponse.
						if (EBoxSdkHelper.get().getOptionModule().sendDebugMode("L")) {
						} else {
							mRefService.showToast("Please connect to server first!");
						}
						break;
					case R.id.ll_log_radio:
						FactoryTestLogRadioFragment factoryTestLogRadioFragment = new FactoryTestLogRadioFragment();
						Bundle bundle = new Bundle();
						// The label's current text becomes the preselected entry in the new list.
						bundle.putString(FactoryTestLogRadioFragment.KEY_STRING_SELECT,
								mTvLogRadio.getText().toString());
						// The service is handed over directly so the new fragment can colour rows
						// and send its command.
						factoryTestLogRadioFragment.onServiceConnected(mRefService);
						ArrayList<SettingDefines.tagZoneItem> datalist = new ArrayList<SettingDefines.tagZoneItem>();
						SettingDefines.tagZoneItem item = new SettingDefines.tagZoneItem();
						// Builds six choices: Disable followed by 1 to 5. The chosen one is sent
						// as LogcatRadio, with Disable sent as 0.
						item.DisplayName = "Disable";
						datalist.add(item);
						for (int i = 1; i < 6; i++) {
							item = new SettingDefines.tagZoneItem();
							item.DisplayName = i+"";
							datalist.add(item);
						}
						bundle.putSerializable(FactoryTestLogRadioFragment.KEY_DATA_LIST, datalist);
						factoryTestLogRadioFragment.setArguments(bundle);
						FragmentHelper.showFragment(mActivity, factoryTestLogRadioFragment);
						break;
					case R.id.ll_back_to_home:
						if (EBoxSdkHelper.get().getOptionModule().sendDebugMode("Hide")) {
							mRefService.showToast("Send succ!");
						} else {
							mRefService.showToast("Please connect to server first!");
						}
						break;

					case R.id.imageView_return:
						getFragmentManager().popBackStack();
						break;
					default:
						break;
				}
			}
		};
		mLlDebugMode.setOnClickListener(onClick);
		mLlLogMode.setOnClickListener(onClick);
		mLlLogRadio.setOnClickListener(onClick);
		mLlBackToHome.setOnClickListener(onClick);
		mIvReturn.setOnClickListener(onClick);
		// Requests the current log radio value; slotOptionDebugModeResponse handles replies of
		// type LogcatRadioGet.
		EBoxSdkHelper.get().getOptionModule().sendDebugMode("LogcatRadioGet");
	}

	@Override
	public void onServiceConnected(Service service) {
		mRefService = (NetworkService) service;
		// The slot is registered by its method name as a string, so renaming
		// slotOptionDebugModeResponse means changing this string too.
		EBoxSdkHelper.get().getOptionModule().getOptionDebugModeResponse().connect(this, "slotOptionDebugModeResponse");
	}

	@Override
	public void onServiceDisconnecting() {
		// Undoes the connect made in onServiceConnected, so responses stop reaching this fragment.
		EBoxSdkHelper.get().getOptionModule().getOptionDebugModeResponse().disconnectReceiver(this);
	}

	@Override
	public void setupUiHandlers() {
	}

	@Override
	public void setupStrings() {
	}

	@Override
	public void restoreUi() {
	}
	
	/**
	 * Handles debug-mode responses by type. For L, a Result of 0 means the copy succeeded, -1
	 * means the disk is full, and any other value is reported as the disk having been removed. For
	 * LogcatRadioGet and LogcatRadio, the label is updated on the UI thread, with a value of 0
	 * shown as Disable; this matches how the choice list sends Disable. Other types are only
	 * logged.
	 */
	public void slotOptionDebugModeResponse(final ExpandDefines.tagOptionDebugModeResponse info) {
        if (null != info) {
        	if (info.type.equals("L")) {
                if (0 == info.Result) {
                    mRefService.showToast("Copy to usb disk succ!");
                } else {
                	if (-1 == info.Result) {
						mRefService.showToast("Usb disk space is full");
					} else {
	                    mRefService.showToast("Usb disk has been pulled out");
					}
                }
            }else if (info.type.equals("LogcatRadioGet")||info.type.equals("LogcatRadio")) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (info.value != null ) {
							mTvLogRadio.setText((info.value.equals("0"))?"Disable":info.value);
						}
					}
				});
			}
            LogUtils.d("ll1 info:" + info.Result);
        }
    }
}
