/*
 * DirectModule calls these to report its login lifecycle: before each login, on link changes, on
 * restore, and on success or failure with either a server or an internal code.
 */
package belrenor.model.direct;

import belrenor.nt.ClassRoomInfo;

public interface DirectObserver {
    void onFailed(
            int errorCode,
            DirectDefines.tagLoginResponse loginResponse);

    void onBefore(DirectDefines.tagLogin loginRequest);

    void onConnectChange(boolean connected);

    void onRestore(ClassRoomInfo classRoomInfo);

    void onSuccess(DirectDefines.tagLoginResponse loginResponse,
                   ClassRoomInfo classRoomInfo);
}
