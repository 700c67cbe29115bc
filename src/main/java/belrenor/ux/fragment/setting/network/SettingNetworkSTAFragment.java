/*
 * Manages a remote device's Wi-Fi station settings: an on/off switch, a list of networks, and
 * dialogs that send network set-requests through EBoxSdkHelper's option module. Device state comes
 * back through the public slot methods: get-responses refill the list and switch, set-responses
 * unlock the switch, and notifications update one entry's status. setupUiHandlers must run before
 * setupUiEvents, because the click listeners use the views it finds. Adding a network records its
 * SSID, starts a 40-second timeout and shows a progress dialog. A notification, a list response or
 * the timer then ends that wait with success or a failure toast.
 */
package belrenor.ux.fragment.setting.network;

import android.app.Service;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.model.network.NetworkDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.WifiConnectDialog;
import belrenor.ux.pad.DialogWifiConnect;
import belrenor.ux.pad.DialogWifiConnected;
import belrenor.ux.pad.DialogWifiSaved;
import belrenor.ux.pad.WifiAddDialog;
import belrenor.ux.setting.WifiAdvancedOptionsDialog;

public class SettingNetworkSTAFragment extends BaseFragment {
	private final static String TAG = SettingNetworkSTAFragment.class.getSimpleName() + "-zj";

	/**
	 * Back-button exit hook; the only call shown passes 0.
	 */
	public interface Callback {
		void onExit(int result);
	}

	private Callback mCallback;
	private NetworkService mRefService;
	private ImageView mIvBack;
	private LinearLayout mLlWifiListParent;
	private RelativeLayout mRlWifiSwitch;
	private Switch mWifiEnableSwitchBtn;
	private ListView mListViewWifiList;
	private WifiListAdapter mWifiListAdapter;
	/**
	 * The same list instance is handed to the adapter, so setWifiListData refills it in place
	 * instead of swapping the reference.
	 */
	private List<NetworkDefines.tagWifiConfig> mWifiListData;
	private NetworkDefines.tagOptionNetworkGetResponse mTagOptionNetworkGetResponse;

	private WifiAddDialog mDialogWifiAdd;
	private DialogWifiSaved mDialogWifiSaved;
	private DialogWifiConnected mDialogWifiConnected;
	private DialogWifiConnect mDialogWifiConnect;

	/**
	 * Stays false from a wifi on/off request until slotNetworkSetResponse receives the on/off
	 * response, whether it succeeded or failed. While it is false, get-responses
	 * leave the switch alone, and further switch clicks send no request.
	 */
	private volatile boolean mbCanSwitchWifiEnable;

	/**
	 * The pending timeout task for the network just added. It is cancelled and nulled before a new
	 * one is scheduled, so at most one is tracked at a time.
	 */
	private TimerTask mWifiAddToConnectTimeoutTask;
	private Timer mWifiAddToConnectTimer;
	/**
	 * SSID of the network just added. It is non-null only while its connect outcome is awaited;
	 * the slots compare incoming SSIDs against it.
	 */
	private String mAddWifiSsid;
	/**
	 * Loaded in setupStrings; the timeout and not-found texts are format strings that take the
	 * SSID.
	 */
	private String mWifiConnectFailureForTimeout = null;
	private String mWifiConnectFailureForErrorPassword = null;
	private String mWifiConnectFailureForNotFind = null;
	/**
	 * Progress dialog for the add-then-connect wait, created lazily once with its stop callback.
	 */
	private WifiConnectDialog mWifiConnectDialog;
	/**
	 * Timeout in milliseconds: 40 * 1000 = 40,000, i.e. 40 seconds.
	 */
	private long mWifiAddToConnectTimeout = 40 *1000;

	/**
	 * Failure codes for handleWifiConnectFailure; any other value shows no toast.
	 */
	private final static int WIFI_CONNECT_FAILURE_TIMEOUT = 0;
	private final static int WIFI_CONNECT_FAILURE_ERRORPASSWORD = 1;
	private final static int WIFI_CONNECT_FAILURE_NOTFIND = 2;

	@Override
	public void setupViewGroup() {
		mView = mFlater.inflate(R.layout.setting_network_sta, null);
	}

	@Override
	public void setupUiHandlers() {
		mIvBack = (ImageView) mView.findViewById(R.id.imageView_return);
		mLlWifiListParent = (LinearLayout) mView.findViewById(R.id.llWifiListParent);
		mListViewWifiList = (ListView) mView.findViewById(R.id.listviewWifiList);
		mRlWifiSwitch = (RelativeLayout) mView.findViewById(R.id.relativeLayout_wifi_switch);
		mWifiEnableSwitchBtn = (Switch) mView.findViewById(R.id.wifi_enable_switch_btn);

		// A list may already exist if setWifiListData ran before the views were built, so its
		// entries are kept.
		if (mWifiListData == null) {
			mWifiListData = new ArrayList<NetworkDefines.tagWifiConfig>();
		}

		mWifiListAdapter = new WifiListAdapter(mActivity, mWifiListData);
		mWifiListAdapter.setItemHeight(R.dimen.seting_content_item_height);
		// The tag of the clicked inner view holds the row's config. Confirming the advanced
		// options sends a modify request, but only while the network service is bound.
		mWifiListAdapter.setOnItemInnerClickListener(new WifiListAdapter.OnItemInnerClickListener() {
			@Override
			public void onItemInnerClick(View v) {
				final NetworkDefines.tagWifiConfig result = (NetworkDefines.tagWifiConfig) v.getTag();
				WifiAdvancedOptionsDialog dlg = new WifiAdvancedOptionsDialog(mActivity, R.style.dialog_ios_style);
				dlg.setWifiConfig(result);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setDialogCallback(new WifiAdvancedOptionsDialog.DialogCallback() {
					@Override
					public void onConfirm(NetworkDefines.tagWifiConfig config) {
						NetworkDefines.tagOptionNetworkSet op = new NetworkDefines.tagOptionNetworkSet();
						op.SetModifyWifiConfig = 1;
						op.ModifyWifiConfig = config;
						if (null != mRefService) {
							EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(op);
						}
					}

					@Override
					public void onCancel() {
					}
				});
				dlg.show();
			}
		});
		mListViewWifiList.setAdapter(mWifiListAdapter);

		// The gate starts open and the list stays hidden until a get-response reports the real
		// Wi-Fi state.
		mbCanSwitchWifiEnable = true;
		updateWifiSwitchBtnEnable(false);
	}

	@Override
	public void setupUiEvents() {
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onExit(0);
				}
			}
		});

		mRlWifiSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current checked state is read before anything changes, and the opposite
				// state is requested.
				boolean enable = mWifiEnableSwitchBtn.isChecked();
				if (mbCanSwitchWifiEnable) {
					mbCanSwitchWifiEnable = false;
					sendWifiEnablePacket(!enable);
					// The view flips only when a request is sent; clicks before the last
					// request is answered are ignored.
					updateWifiSwitchBtnEnable(!enable);
				}
			}
		});

		mListViewWifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mWifiListData == null) {
					showAddWifiDialog();
					return;
				}

				// A null list, or any position at or past the data size, opens the add dialog. For
				// example, with 3 entries, position 3 gives 3 + 1 > 3.
				if (position + 1 > mWifiListData.size()) {
					showAddWifiDialog();
					return;
				}

				NetworkDefines.tagWifiConfig result = mWifiListData.get(position);
				// Dispatch by status: connected shows the forget dialog, and a saved network in
				// range gets the saved dialog with its button style on. Saved out of range or
				// failed authentication gets that style off. An unsaved open network connects at
				// once with an empty password; a secured one asks for a password. Other statuses
				// do nothing.
				if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTED) {
					showConnectedNetworkOperationView(result);
				} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_SAVED_AND_IN_RANGE) {
					showSavedNetworkOperationView(result, true);
				} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_SAVED_NOT_IN_RANGE){
					showSavedNetworkOperationView(result, false);
				} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_AUTHENTICATION_FAILURE){
					showSavedNetworkOperationView(result, false);
				} else if (result.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_NONE) {
					if (result.WifiSecurity == NetworkDefines.NETWORK_WIFI_SECURITY_NONE) {
						connectNetwork(result, "");
					} else {
						showConnectNewNetworkView(result);
					}
				}
			}
		});
	}

	@Override
	public void setupStrings() {
		mAddWifiSsid = null;

		mWifiConnectFailureForTimeout = getString(R.string.wifi_connect_failure_for_timeout);
		mWifiConnectFailureForErrorPassword = getString(R.string.wifi_connect_failure_for_error_password);
		mWifiConnectFailureForNotFind = getString(R.string.wifi_connect_failure_for_not_find);

		// The timeout timer exists from here until onDestroyView cancels and nulls it; while it is
		// null, adding a network schedules no timeout.
		mWifiAddToConnectTimer = new Timer();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The pending timeout is cancelled first, so it cannot toast after teardown. Timer.cancel
		// then stops the timer thread and drops any remaining tasks.
		if (mWifiAddToConnectTimeoutTask != null) {
			mWifiAddToConnectTimeoutTask.cancel();
			mWifiAddToConnectTimeoutTask = null;
		}

		if (mWifiAddToConnectTimer != null) {
			mWifiAddToConnectTimer.purge();
			mWifiAddToConnectTimer.cancel();
			mWifiAddToConnectTimer = null;
		}

		// The progress dialog reference is cleared only if it was showing; a hidden one is kept
		// with its callback.
		if (mWifiConnectDialog != null && mWifiConnectDialog.isShowing()) {
			mWifiConnectDialog.dismiss();
			mWifiConnectDialog = null;
		}

		if (mDialogWifiAdd != null) {
			mDialogWifiAdd.dismiss();
			mDialogWifiAdd = null;
		}

		mAddWifiSsid = null;

		if (mDialogWifiConnected != null) {
			mDialogWifiConnected.dismiss();
			mDialogWifiConnected = null;
		}

		if (mDialogWifiConnect != null) {
			mDialogWifiConnect.dismiss();
			mDialogWifiConnect = null;
		}

		if (mDialogWifiSaved != null) {
			mDialogWifiSaved.dismiss();
			mDialogWifiSaved = null;
		}
	}

	@Override
	public void onDestroy() {
		// Runs the disconnect hook, which does nothing here, then drops the list and adapter.
		// After this, setWifiListData adopts a passed list directly, and no adapter is notified.
		onServiceDisconnecting();
		super.onDestroy();
		mWifiListData.clear();
		mWifiListData = null;
		mWifiListAdapter = null;
	}

	@Override
	public void onServiceConnected(Service service) {
		mRefService = (NetworkService) service;
	}

	@Override
	public void onServiceDisconnecting() {

	}

	@Override
	public void restoreUi() {

	}

	/**
	 * Both list codes, 1 and -1, store the response, sync the switch while no on/off request is
	 * pending, and replace the list. Only code 1 also checks the pending added network; other
	 * codes and a null response are ignored.
	 */
	public void slotNetworkGetResponse(NetworkDefines.tagOptionNetworkGetResponse res) {
		if (res != null) {
			Log.d(TAG, "slotNetworkGetResponse ,mbCanSwitchWifiEnable:" + mbCanSwitchWifiEnable
					+ ",res.GetResponseWifiList:" + res.GetResponseWifiList);
			if (res.GetResponseWifiList == 1) {
				mTagOptionNetworkGetResponse = res;

				if (mbCanSwitchWifiEnable) {
					updateWifiSwitchBtnEnable(res.GetResponseWifiEnable == 1 ? true : false);
				}

				setWifiListData(res.WifiList);

				// Only the first entry matching the pending SSID is checked. If its authentication
				// failed while the progress dialog shows, a wrong-password toast appears and the
				// dialog closes; the SSID itself is not cleared here.
				if(mAddWifiSsid != null && mWifiListData != null) {
					for(int i = 0; i < mWifiListData.size(); i++) {
						NetworkDefines.tagWifiConfig config = mWifiListData.get(i);
						if(mAddWifiSsid.equals(config.WifiSsid)) {
							if(mWifiConnectDialog != null && mWifiConnectDialog.isShowing()) {
								if(config.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_AUTHENTICATION_FAILURE) {
									handleWifiConnectFailure(mAddWifiSsid, WIFI_CONNECT_FAILURE_ERRORPASSWORD);
									mWifiConnectDialog.dismiss();
								}
							}
							break;
						}
					}
				}
			} else if (res.GetResponseWifiList == -1) {
				mTagOptionNetworkGetResponse = res;

				if (mbCanSwitchWifiEnable) {
					updateWifiSwitchBtnEnable(res.GetResponseWifiEnable == 1 ? true : false);
				}

				setWifiListData(res.WifiList);
			}
		}
	}

	/**
	 * Ignored without an attached activity. Only a nonzero SetResponseWifiOnOff is examined, and
	 * it reopens the switch gate whether the request succeeded or not.
	 */
	public void slotNetworkSetResponse(NetworkDefines.tagOptionNetworkSetResponse res) {
		Log.d(TAG, "slotNetworkSetResponse ,res:" + res + ",mActivity:" + mActivity
				+ ",isVisible:" + isVisible() + ",mbCanSwitchWifiEnable:" + mbCanSwitchWifiEnable);

		if (mActivity == null || res == null) {
			return;
		}

		if (res.SetResponseWifiOnOff != 0) {
			if (!mbCanSwitchWifiEnable) {
				mbCanSwitchWifiEnable = true;
			}
		}
	}

	public void slotNetworkNotify(NetworkDefines.tagOptionNetworkNotify notify) {
		Log.d(TAG, "slotNetworkNotify notify:" + (notify != null ? notify.WifiInfo : null));
		// First resolve the pending add from this notification, then mirror the new status into
		// the matching list entry.
		if (notify != null && notify.WifiInfo != null) {
			if(mAddWifiSsid != null && mAddWifiSsid.equals(notify.WifiInfo.WifiSsid)) {
				if(mWifiConnectDialog != null && mWifiConnectDialog.isShowing()) {
					if(notify.WifiInfo.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTED) {
						// Connected: state 0 is set before dismissing. The disconnect path sets 1.
						mWifiConnectDialog.setWifiConnectState(0);
						mWifiConnectDialog.dismiss();
					} else if(notify.WifiInfo.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_AUTHENTICATION_FAILURE) {
						handleWifiConnectFailure(mAddWifiSsid, WIFI_CONNECT_FAILURE_ERRORPASSWORD);
						mWifiConnectDialog.dismiss();
					}
				}
			}

			if (mWifiListData != null) {
				for (NetworkDefines.tagWifiConfig data : mWifiListData) {
					// Only the first entry with the same SSID is updated. Its IpConfig is copied
					// only for a connected status, so the other statuses keep the old address
					// data.
					if (data.WifiSsid.equals(notify.WifiInfo.WifiSsid)) {
						data.WifiStatus = notify.WifiInfo.WifiStatus;
						if (notify.WifiInfo.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTED) {
							data.IpConfig = notify.WifiInfo.IpConfig;
						}

						if (mWifiListAdapter != null) {
							mWifiListAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * When the controller link drops, the progress dialog closes with state 1, and the add dialog
	 * is dismissed.
	 */
	public void slotControllerNetDisconnect() {
		//断开连接清除之前的状态
		if (mWifiConnectDialog != null && mWifiConnectDialog.isShowing()) {
			mWifiConnectDialog.setWifiConnectState(1);
			mWifiConnectDialog.dismiss();
		}

		if (mDialogWifiAdd != null && mDialogWifiAdd.isShowing()) {
			mDialogWifiAdd.dismiss();
		}
	}

	/**
	 * Null input empties the list. Otherwise the contents are copied into the existing list, which
	 * the adapter was built around. The incoming list is adopted only when none exists.
	 */
	private void setWifiListData(List<NetworkDefines.tagWifiConfig> data) {
		if (data == null) {
			if (mWifiListData != null) {
				mWifiListData.clear();
			}
		} else {
			if (mWifiListData == null) {
				mWifiListData = data;
			} else {
				mWifiListData.clear();
				mWifiListData.addAll(data);
			}
		}

		if (mWifiListAdapter != null) {
			mWifiListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The switch and the list visibility move together: unchecked hides the whole list.
	 */
	private void updateWifiSwitchBtnEnable(boolean enable) {
		mWifiEnableSwitchBtn.setChecked(enable);
		if (enable) {
			mLlWifiListParent.setVisibility(View.VISIBLE);
		} else {
			mLlWifiListParent.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds an on/off request: SetWifiOnOff marks the field as present, and WifiOnOff carries 1
	 * for on or 0 for off. Nothing is sent while the SDK helper is not initialized.
	 */
	private void sendWifiEnablePacket(boolean enable) {
		NetworkDefines.tagOptionNetworkSet op = new NetworkDefines.tagOptionNetworkSet();
		op.SetWifiOnOff = 1;
		if (enable) {
			op.WifiOnOff = 1;
		} else {
			op.WifiOnOff = 0;
		}

		if (EBoxSdkHelper.get().isInitialized()) {
			EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(op);
		}
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * The dialog is reused, but its callback is replaced on each show so it acts on the current
	 * row. Cancel forgets the network, and confirm does nothing.
	 */
	private void showConnectedNetworkOperationView(final NetworkDefines.tagWifiConfig result) {
		if (mDialogWifiConnected == null) {
			mDialogWifiConnected = new DialogWifiConnected(mActivity, R.style.dialog_ios_style);
		}
		mDialogWifiConnected.setDialogCallback(new DialogWifiConnected.DialogCallback() {
			@Override
			public void onConfirm() {

			}

			@Override
			public void onCancel() {
				forgetWifi(result);
			}
		});
		mDialogWifiConnected.setWifiSsid(result.WifiSsid);
		mDialogWifiConnected.setCancelable(false);
		mDialogWifiConnected.setCanceledOnTouchOutside(false);
		mDialogWifiConnected.show();
	}

	/**
	 * Confirm reconnects with an empty password. connectNetwork writes the password only for
	 * unsaved networks, so a saved one keeps its stored credentials. The button style is applied
	 * after show.
	 */
	private void showSavedNetworkOperationView(final NetworkDefines.tagWifiConfig result, boolean containBtn) {
		if (mDialogWifiSaved == null) {
			mDialogWifiSaved = new DialogWifiSaved(mActivity, R.style.dialog_ios_style);
		}
		mDialogWifiSaved.setDialogCallback(new DialogWifiSaved.DialogCallback() {
			@Override
			public void onConfirm() {
				connectNetwork(result, "");
			}

			@Override
			public void onCancelSave() {
				forgetWifi(result);
			}

			@Override
			public void onCancel() {

			}
		});
		mDialogWifiSaved.setWifiName(result.WifiSsid);
		mDialogWifiSaved.setCancelable(false);
		mDialogWifiSaved.setCanceledOnTouchOutside(false);
		mDialogWifiSaved.show();
		mDialogWifiSaved.setButtonStyle(containBtn);
	}

	private void showConnectNewNetworkView(final NetworkDefines.tagWifiConfig result) {
		if (mDialogWifiConnect == null) {
			mDialogWifiConnect = new DialogWifiConnect(mActivity, R.style.dialog_ios_style);
		}
		// Checked means the plain connect; unchecked sends the entered static IP, gateway, subnet
		// and two DNS values.
		mDialogWifiConnect.setDialogCallback(new DialogWifiConnect.DialogCallback() {
			@Override
			public void onConfirm(String password, boolean checked, String ip, String gateway, String subnet, String dns1, String dns2) {
				if (checked) {
					connectNetwork(result, password);
				} else {
					connectNetwork(result, password, ip, gateway, subnet, dns1, dns2);
				}
			}

			@Override
			public void onCancel() {

			}
		});
		mDialogWifiConnect.setWifiName(result.WifiSsid);
		mDialogWifiConnect.setCancelable(false);
		mDialogWifiConnect.setCanceledOnTouchOutside(false);
		mDialogWifiConnect.show();
	}

	/**
	 * The callback is set only when the dialog is first created, so each later show reuses it. On
	 * confirm, the add request is sent first. If the service is bound and the helper reports a
	 * connect error, a toast appears and the dialog stays open. Otherwise the dialog is hidden,
	 * not dismissed, so it can be shown again for a retry.
	 */
	private void showAddWifiDialog() {
		if (mDialogWifiAdd == null) {
			mDialogWifiAdd = new WifiAddDialog(mActivity, R.style.dialog_ios_style);
			mDialogWifiAdd.setDialogCallback(new WifiAddDialog.DialogCallback() {
				@Override
				public void onConfirm(NetworkDefines.tagWifiConfig config) {
					addWifiNetwork(config);
					if ((null != mRefService) && (EBoxSdkHelper.get().isConnectErr())) {
						mRefService.showToast(R.string.network_exception);
					} else {
						mDialogWifiAdd.hide();
						//wifi添加后  启动定时器
						mAddWifiSsid = config.WifiSsid;

						if(mWifiAddToConnectTimeoutTask != null) {
							mWifiAddToConnectTimeoutTask.cancel();
							mWifiAddToConnectTimeoutTask = null;
						}
						mWifiAddToConnectTimeoutTask = new WifiAddToConnectTimeoutTask();
						if (mWifiAddToConnectTimer != null) {
							mWifiAddToConnectTimer.schedule(mWifiAddToConnectTimeoutTask, mWifiAddToConnectTimeout);
						}

						if(mWifiConnectDialog == null) {
							mWifiConnectDialog = new WifiConnectDialog(mActivity, R.style.dialog_ios_style);
							mWifiConnectDialog.setDialogCallback(new WifiConnectDialog.DialogCallback() {
								@Override
								public void onStop(int response) {
									if (mWifiAddToConnectTimeoutTask != null) {
										mWifiAddToConnectTimeoutTask.cancel();
										mWifiAddToConnectTimeoutTask = null;
									}

									if (mWifiAddToConnectTimer != null) {
										mWifiAddToConnectTimer.purge();
									}

									if(response == 0) {
										mDialogWifiAdd.dismiss();
										mAddWifiSsid = null;
									} else if (response == -1) {
										mAddWifiSsid = null;
										cancelWifiAdd();
										mDialogWifiAdd.show();
									} else {
										mAddWifiSsid = null;
										mDialogWifiAdd.dismiss();
									}
								}
							});
						}

						mWifiConnectDialog.setWifiSsid(config.WifiSsid);
						mWifiConnectDialog.setCancelable(true);
						mWifiConnectDialog.setCanceledOnTouchOutside(true);
						mWifiConnectDialog.show();
					}
				}

				@Override
				public void onCancel() {
					mAddWifiSsid = null;
					//取消定时器
					if (mWifiAddToConnectTimeoutTask != null) {
						mWifiAddToConnectTimeoutTask.cancel();
						mWifiAddToConnectTimeoutTask = null;
					}

					if (mWifiAddToConnectTimer != null) {
						mWifiAddToConnectTimer.purge();
					}
				}
			});
		}
		mDialogWifiAdd.setCancelable(false);
		mDialogWifiAdd.setCanceledOnTouchOutside(false);
		mDialogWifiAdd.show();
	}

	/**
	 * Delete request with the network id fixed at 0, sent only when the SDK helper is initialized.
	 */
	private void cancelWifiAdd() {
		NetworkDefines.tagOptionNetworkSet op = new NetworkDefines.tagOptionNetworkSet();
		op.SetDeleteWifiConfig = 1;
		op.DeleteWifiConfigNetworkId = 0;
		if (EBoxSdkHelper.get().isInitialized()) {
			EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(op);
		}
	}

	private void addWifiNetwork(NetworkDefines.tagWifiConfig config) {
		NetworkDefines.tagOptionNetworkSet op = new NetworkDefines.tagOptionNetworkSet();
		op.SetAddWifiConfig = 1;
		op.AddWifiConfig = config;

		if (EBoxSdkHelper.get().isInitialized()) {
			EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(op);
		}
	}

	/**
	 * The caller's config object is changed in place (password for unsaved networks) and sent as
	 * is, so a list entry passed here is modified too.
	 */
	private void connectNetwork(NetworkDefines.tagWifiConfig config, String password) {
		NetworkDefines.tagOptionNetworkSet op = new NetworkDefines.tagOptionNetworkSet();
		op.SetConnectWifiConfig = 1;
		op.ConnectWifiConfig = config;
		if (config.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_NONE) {
			config.WifiPassword = password;
		}

		if (EBoxSdkHelper.get().isInitialized()) {
			EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(op);
		}
	}

	private void connectNetwork(NetworkDefines.tagWifiConfig config, String password, String ip,
								String gateway, String subnet, String dns1, String dns2) {
		NetworkDefines.tagOptionNetworkSet op = new NetworkDefines.tagOptionNetworkSet();
		op.SetConnectWifiConfig = 1;
		op.ConnectWifiConfig = config;
		if (config.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_NONE) {
			config.WifiPassword = password;
		}
		// The static path replaces the config's IpConfig with a new static one, adding dns1 then
		// dns2 in that order.
		op.ConnectWifiConfig.IpConfig = new NetworkDefines.tagIpConfig();
		op.ConnectWifiConfig.IpConfig.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_STATIC;
		op.ConnectWifiConfig.IpConfig.StaticIpConfig = new NetworkDefines.tagStaticIpConfig();
		op.ConnectWifiConfig.IpConfig.StaticIpConfig.IpAddress = ip;
		op.ConnectWifiConfig.IpConfig.StaticIpConfig.Gateway = gateway;
		op.ConnectWifiConfig.IpConfig.StaticIpConfig.SubnetMask = subnet;
		op.ConnectWifiConfig.IpConfig.StaticIpConfig.DNSServers.add(dns1);
		op.ConnectWifiConfig.IpConfig.StaticIpConfig.DNSServers.add(dns2);

		if (EBoxSdkHelper.get().isInitialized()) {
			EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(op);
		}
	}

	/**
	 * Removes a saved network by its WifiNetworkId.
	 */
	private void forgetWifi(NetworkDefines.tagWifiConfig config) {
		NetworkDefines.tagOptionNetworkSet op = new NetworkDefines.tagOptionNetworkSet();
		op.SetDeleteWifiConfig = 1;
		op.DeleteWifiConfigNetworkId = config.WifiNetworkId;

		if (EBoxSdkHelper.get().isInitialized()) {
			EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(op);
		}
	}

	/**
	 * The wrong-password text takes no SSID; the timeout and not-found texts format the SSID in.
	 * The toast needs the service to be bound.
	 */
	private void handleWifiConnectFailure(String wifiName, int failureType) {
		String str = null;
		if(failureType == WIFI_CONNECT_FAILURE_TIMEOUT) {
			//超时
			str = String.format(mWifiConnectFailureForTimeout, wifiName);
		} else if(failureType == WIFI_CONNECT_FAILURE_ERRORPASSWORD) {
			//密码错误
			str = mWifiConnectFailureForErrorPassword;
		} else if(failureType == WIFI_CONNECT_FAILURE_NOTFIND) {
			//没有找到wifi信息
			str = String.format(mWifiConnectFailureForNotFind, wifiName);
		} else {
			return;
		}

		if(mRefService != null) {
			mRefService.showToast(str);
		}
	}

	/**
	 * Runs on the Timer's own thread 40 seconds after scheduling. If the progress dialog is still
	 * showing, it toasts the timeout and dismisses the dialog.
	 */
	private class WifiAddToConnectTimeoutTask extends TimerTask {
		@Override
		public void run() {
			if(mWifiConnectDialog != null && mWifiConnectDialog.isShowing()) {
				handleWifiConnectFailure(mAddWifiSsid, WIFI_CONNECT_FAILURE_TIMEOUT);
				mWifiConnectDialog.dismiss();
			}
		}
	}
}
