/*
 * Runs the sender's login exchange and reacts to the JSON messages that come back on the
 * sender-login module channel. Once the network module reports a successful start, it sends the
 * stored password. The reply either starts a repeating heartbeat or stops the network and reports
 * the rejection. Other messages pause or resume screen capture, forward the controller switch
 * reply, or ask for local casting to stop when this device is removed. The heartbeat task and the
 * password are shared between the network callbacks and the public calls.
 */
package belrenor.nt.module;

import android.util.Log;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.liba.NetworkHelper;
import belrenor.libj.SignalSlot;
import belrenor.nt.EboxJNIBinder;
import belrenor.nt.NetworkService;
import belrenor.nt.Protocol;

public class SenderLoginModuleManagement extends ModuleHelper.Moudle implements ModuleHelper.INetCallback {

	private static String TAG = SenderLoginModuleManagement.class.getSimpleName();
	
    private NetworkService mRefService;

    public SenderLoginModuleManagement(NetworkService refService) {
        this.mRefService = refService;
    }

    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement) {
        super.setNetManagement(netManagement);
        netManagement.addNetCallback(this);
    }

    // Signal
    public SignalSlot.Signal sigNetStartFailed = new SignalSlot.Signal();
    public SignalSlot.Signal sigNetDisconnect = new SignalSlot.Signal();
    public SignalSlot.Signal sigLoggedSuccess = new SignalSlot.Signal(int.class); // int类型参数:PasswordLength
    public SignalSlot.Signal sigLoggedReject = new SignalSlot.Signal(SenderLoginModuleDefines.tagSenderLoginResponse.class); // tagSenderLoginResponse类型参数:response
    public SignalSlot.Signal sigSwitchToController = new SignalSlot.Signal(SenderLoginModuleDefines.tagSenderToControllerResponse.class); // tagSenderToControllerResponse类型参数：response
    // 被移除的源是本机时，通知停止本机投屏
    public final SignalSlot.Signal sigStopLocalCast = new SignalSlot.Signal();
    
    // Members
    private Timer mHeartTimer = new Timer();
    private TimerTask mHeartTimerTask = null;
    private String mStrPassword = null;

	@Override
	public void onReceive(ByteBuffer buffer, final String senderToken) {
		try {
			// Every message on this channel is UTF-8 JSON, and the first parse reads only
			// MethodName to pick how the whole text is parsed a second time.
			String strData = new String(buffer.array(), "UTF-8");
			Log.d(TAG, "modelId " + modelId() + ", receive data:"+ strData);
			
			Gson gson = new Gson();
			Protocol.tagRequestType dataType = gson.fromJson(strData, Protocol.tagRequestType.class);
			
            if (dataType.MethodName.equalsIgnoreCase("SenderLoginResponse")) { // method SenderLoginResponse
                Gson g = new Gson();
                SenderLoginModuleDefines.tagSenderLoginResponse response = g.fromJson(strData, SenderLoginModuleDefines.tagSenderLoginResponse.class);
                // Result 0 accepts the login. Results 1, 2 and 3 each stop the native network and
                // pass the whole response on. Any other value is ignored.
                if (response.Result == 0) {
                    mRefService.mEboxJNIBinder.JNIJTCOnLoginSuccess();
					sigLoggedSuccess.emit(response.PasswordLength);

					//发送心跳
					if( mHeartTimerTask != null )
						mHeartTimerTask.cancel();
					mHeartTimerTask = new TimerTask() {
						@Override
						public void run() {

							//发送心跳
							SenderLoginModuleDefines.tagSenderLoginHeart dataType = new SenderLoginModuleDefines.tagSenderLoginHeart();
							m_INetManagement.send(modelId(), new Gson().toJson(dataType), ModuleHelper.NetSendModel_Tcp,
								ModuleHelper.SendLevel_Normal, null);
							}
					};
					// The first heartbeat goes out 5000 ms after login and then every 5000 ms,
					// until a disconnect or a controller switch cancels the task.
					mHeartTimer.schedule(mHeartTimerTask, 5000, 5000);
				}
                else if (response.Result == 1)
				{
                   mRefService.mEboxJNIBinder.JNIJTCStopNetwork();
                   sigLoggedReject.emit(response);
				}
			    else if (response.Result == 2)
				{
					mRefService.mEboxJNIBinder.JNIJTCStopNetwork();
                   sigLoggedReject.emit(response);
				}
                else if (response.Result == 3)
				{
					mRefService.mEboxJNIBinder.JNIJTCStopNetwork();
                    sigLoggedReject.emit(response);
				}
            }
            else if (dataType.MethodName.equalsIgnoreCase("SenderControl")) { // method SenderControl
                Gson g = new Gson();
                SenderLoginModuleDefines.tagSenderControlRequest response = g.fromJson(strData, SenderLoginModuleDefines.tagSenderControlRequest.class);
                // ControlCode 0 pauses screen capture and 1 restarts it. Any other code does
                // nothing.
                if (response.ControlCode == 0) {
                    mRefService.pauseScreenCapture();
                    Log.e("AAAA", "CONTROL_CODE_PAUSE");
                }
                else if (response.ControlCode == 1) {
                    mRefService.startScreenCapture(null);
                    Log.e("AAAA", "CONTROL_CODE_PLAY");
                }
            }
            else if (dataType.MethodName.equalsIgnoreCase("SenderToControllerResponse")) { // method SenderToControllerResponse
				Gson g = new Gson();
				SenderLoginModuleDefines.tagSenderToControllerResponse response = g.fromJson(strData, SenderLoginModuleDefines.tagSenderToControllerResponse.class);

				sigSwitchToController.emit(response);
            }
			else if(dataType.MethodName.equalsIgnoreCase("SenderSurfaceRemoveNotify")){
				final SenderLoginModuleDefines.tagSenderSurfaceRemoveNotify notify =
						new Gson().fromJson(strData,SenderLoginModuleDefines.tagSenderSurfaceRemoveNotify.class);
				processSenderSurfaceRemoveNotify(notify);
			}
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}
	
    @Override
	public int modelId() {
		return ModuleHelper.Model_SenderLogin;
	}
	
	@Override
	public void onNetStartSucceed() {
		// The login request is sent only after the network start succeeds, so the password must be
		// set before that callback fires.
		startLogin();
	}

	@Override
	public void onNetStartFailed() {
        sigNetStartFailed.emit();
	}

	@Override
	public void onNetDisconnect() {
        LogUtils.v("ccc -----SenderLoginModuleManagement------onNetDisconnect");
		sigNetDisconnect.emit();
		// Cancelling the task stops the heartbeats, and purge drops it from the timer queue. The
		// timer itself stays usable for the next login.
		if( mHeartTimerTask != null )
			mHeartTimerTask.cancel();
		mHeartTimer.purge();
	}
	
	public void setLoginPassword(String strPassword) {
		// A null argument leaves the earlier password in place rather than clearing it.
		if( strPassword != null )
			mStrPassword = strPassword;
	}
	
	private void startLogin() {
		SenderLoginModuleDefines.tagSenderLoginRequest dataType = new SenderLoginModuleDefines.tagSenderLoginRequest();
		// This may still be null if setLoginPassword was never called with a value.
		dataType.Password = mStrPassword;

		String gsonString = new Gson().toJson(dataType);
		Log.d(TAG, "startLogin");
		m_INetManagement.send(modelId(), // nModelID
				gsonString, // data
				ModuleHelper.NetSendModel_Tcp, // nSendModel
				ModuleHelper.SendLevel_High, // nSendLevel
				null); // attach
	}

    public void switchToController() {
		// This stops the heartbeat the same way a disconnect does, but it emits no signal.
		if( mHeartTimerTask != null )
			mHeartTimerTask.cancel();
		mHeartTimer.purge();
    }

    public void sendRequestSwitchToController() {
		SenderLoginModuleDefines.tagSenderToControllerRequest dataType =
				new SenderLoginModuleDefines.tagSenderToControllerRequest();
		String gsonString = new Gson().toJson(dataType);
		m_INetManagement.send(modelId(), gsonString,
				ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);

	}
	private void processSenderSurfaceRemoveNotify(SenderLoginModuleDefines.tagSenderSurfaceRemoveNotify notify){
		LogUtils.v("ccc 接收到移除源notify:"+notify.removeList);
		// A null or empty removal list is skipped before the local address is looked up.
		if( notify.removeList != null && !notify.removeList.isEmpty() )
			dealRemoveScreenForCast(notify.removeList);
	}
	public  void  dealRemoveScreenForCast( ArrayList<Protocol.tagSurfaceItem> removeList){
		//处理移除普通源时是否需要停止本机投屏
		int nLocalIp = NetworkHelper.getLocalIpV4IntLEByNetInterface(NetworkHelper.getNetInterface());
		LogUtils.v("ccc 处理移除普通源时是否需要停止本机投屏:"+removeList+",currentIp:"+nLocalIp);
		// An address of 0 means no local IPv4 was found, so nothing can match and no stop is
		// signalled.
		if( nLocalIp != 0 ) {
			String strLocalIp = Common.intToIp(nLocalIp);
			for( Protocol.tagSurfaceItem item : removeList ) {
				// Only items of Type 3 are compared. Their UUID is matched against this device's
				// address in dotted text form, and each matching item emits the stop signal.
				if( item.Type == 3 ) {
					if( strLocalIp.equals(item.UUID) ) {
						LogUtils.v("ccc 移除的就是自己,则停止本机投屏 localIP:"+strLocalIp+" Common.s_bLocalCasting:"+Common.s_bLocalCasting);
						sigStopLocalCast.emit();
					}
				}
			}
		}
	}
}
