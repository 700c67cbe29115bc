/*
 * Callbacks through which the login module reports connection changes, the request before sending,
 * success, failure and reconnects.
 */
package belrenor.model.login;

import belrenor.nt.ClassRoomInfo;

public interface LoginObserver {
    /**
     * 登陆状态改变
     */
    void onConnectChanged(boolean connected);
    
    void onSuccess(LoginDefines.tagLoginResponse response,ClassRoomInfo roomInfo);
    
    /**
     * 重新连接时会触发该回调
     */
    void onRestore(ClassRoomInfo roomInfo);
    
    void onFailed(int errCode, LoginDefines.tagLoginResponse response);
    
    void onBefore(LoginDefines.tagLogin login);
}
