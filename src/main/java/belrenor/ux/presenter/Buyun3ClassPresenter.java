/*
 * Drives a Buyun3 classroom screen: each public send method issues one request through the module
 * and observes its response once, then routes the result to the view. Failed responses usually go
 * through handleResponseError, which picks a toast from the result code and returns whether it
 * handled a failure. subscribeObserves registers two lasting observers that push status and
 * will-stop notifications to the view. Login credentials sit in fields from sendLoginRequest until
 * dealBuyun3LoginResponse, which saves them through the DAO helper on success and clears them
 * either way, so that response must follow its own request.
 */
package belrenor.ux.presenter;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.db.dao.buyun3.Buyun3DaoHelper;
import belrenor.db.dao.buyun3.Buyun3User;
import belrenor.db.dao.buyun3.Callback;
import belrenor.nt.Protocol;
import belrenor.nt.model.buyun3.Buyun3Defines;
import belrenor.nt.model.buyun3.Buyun3Module;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.Buyun3ClassDelegate;

public class Buyun3ClassPresenter extends AbsMetaPresenter<Buyun3ClassDelegate, Buyun3Module> {
    /**
     * Helper fetched once when the presenter is built and shared by the methods that load, save
     * and delete stored users.
     */
    private final Buyun3DaoHelper mDaoHelper = Buyun3DaoHelper.get();
    /**
     * Credentials of the login in flight; mRemember is a Boolean so that null, after clearing,
     * reads as not remembered.
     */
    private String mUsername;
    private String mPwd;
    private Boolean mRemember;

    @Override
    public void subscribeObserves() {
        // Unlike the per-request observeOnce calls, this observer stays registered and handles
        // every status notification.
        getModule().getStatusNotify().observe(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3StatusNotify>() {
            @Override
            public void onChanged(Buyun3Defines.tagRemoteBuyun3StatusNotify value) {
                // 6: bind failure, 7: room occupied
                if (value.Status == 6) {
                    getView().showToast(R.string.bind_failed);
                } else if (value.Status == 7) {
                    getView().showToast(R.string.buyun3_room_occupied_exception);
                } else {
                    // Any status other than the two failure codes is passed to the view unchanged.
                    getView().showStatusChanged(value.Status);
                }
            }
        }));

        getModule().getWillStopNotify().observe(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3WillStopNotify>() {
            @Override
            public void onChanged(Buyun3Defines.tagRemoteBuyun3WillStopNotify value) {
                // A Period of 0 asks the user to confirm stopping; any other value only logs and
                // shows the stop-before tip.
                if(value.Period == 0){
                    getView().showStopConfirmDialog();
                }else {
                    LogUtils.d("3d-buyun to end");
                    getView().showToast(R.string.buyun3_lesson_stop_before_tips);
                }
            }
        }));
    }

    public void getSaveBuyun3User() {
        // The result arrives in a callback, so the view is checked for null before use; onFailed
        // does nothing and leaves the shown list as it was.
        mDaoHelper.queryAsyncList(new Callback<List<Buyun3User>>() {
            @Override
            public void onSuccess(List<Buyun3User> data) {
                if (getView() != null) {
                    getView().showUserList(data);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    public void sendLoginRequest(String userName, String pwd, boolean remember) {
        // Stored before sending so dealBuyun3LoginResponse can save them; a second call before the
        // first response overwrites them, so the latest values are the ones saved.
        this.mUsername = userName;
        this.mPwd = pwd;
        mRemember = remember;
        getModule().sendLoginRequest(userName, pwd)
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3LoginResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagRemoteBuyun3LoginResponse value) {
                        dealBuyun3LoginResponse(value);
                    }
                }));
    }

    public void sendLogoutRequest() {
        getModule().sendLogoutRequest()
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3LogoutResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagRemoteBuyun3LogoutResponse value) {
                        // The logout response is used only for error toasts; success changes
                        // nothing on the view.
                        handleResponseError(value);
                    }
                }));
    }

    public void sendGetRoomListRequest(String roomName) {
        getModule().sendGetRoomListRequest(roomName)
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3GetRoomListResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagRemoteBuyun3GetRoomListResponse value) {
                        // The boolean from handleResponseError is ignored here, so RoomList is
                        // shown even after a failure toast.
                        handleResponseError(value);
                        getView().showRoomListData(value.RoomList);
                    }
                }));
    }

    public void sendBindRoomRequest(String roomId) {
        getModule().sendBindRoomRequest(roomId)
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3BindRoomResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagRemoteBuyun3BindRoomResponse value) {
                        // handleResponseError returns true only for a failure it has already
                        // shown, which ends the handler before the bind result is shown.
                        if (handleResponseError(value)) {
                            return;
                        }
                        getView().showBindRoomResult();
                    }
                }));
    }

    public void sendLessonListRequest(boolean showTips) {
        getModule().sendLessonListRequest()
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3LessonListResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagRemoteBuyun3LessonListResponse value) {
                        // With showTips true a failure stops here; with showTips false the error
                        // toast still appears and LessonList from the failed response is still
                        // passed to the view.
                        if (handleResponseError(value) && showTips) {
                            return;
                        }
                        getView().showLessonListData(value.LessonList);
                    }
                }));
    }

    public void sendLessonInfoRequest(boolean showTips) {
        getModule().sendLessonInfoRequest()
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3LessonInfoResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagRemoteBuyun3LessonInfoResponse value) {
                        // Same rule as the lesson list: showTips decides whether a failed response
                        // still reaches showLessonInfo.
                        if (handleResponseError(value) && showTips) {
                            return;
                        }
                        getView().showLessonInfo(value.LessonInfo);
                    }
                }));
    }

    /**
     * Sends operation code 1 with the chosen lesson; only failures produce feedback, success shows
     * nothing here.
     */
    public void sendLessonStartRequest(Buyun3Defines.LessonInfo lesson) {
        // operation 1: start lesson
        getModule().sendLessonOperationRequest(lesson, 1)
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3ClassesOperationResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagRemoteBuyun3ClassesOperationResponse value) {
                        // The flags come from the response's Operation rather than from the
                        // request: Operation 1 selects the start-lesson messages, any other value
                        // the stop-lesson message.
                        handleResponseError(value, value.Operation == 1,
                                value.Operation != 1);
                    }
                }));
    }

    public void sendLessonStopRequest(Buyun3Defines.LessonInfo lesson) {
        // A null lesson is answered with the exit-failure toast and no request is sent.
        if (lesson == null) {
            if (getView() != null) {
                getView().showToast(R.string.buyun3_exit_lesson_failure);
            }
            return;
        }
        // operation 2: stop lesson
        getModule().sendLessonOperationRequest(lesson, 2)
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3ClassesOperationResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagRemoteBuyun3ClassesOperationResponse value) {
                        // Same mapping as the start request; for example a failed response with
                        // Operation 2 gives isStartLesson false and isStopLesson true, so the
                        // exit-failure toast shows unless the code is 401, 998 or 999.
                        handleResponseError(value, value.Operation == 1,
                                value.Operation != 1);
                    }
                }));
    }


    public void sendUnBindRoomRequest() {
        getModule().sendUnBindRoomRequest()
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3UnBindResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagRemoteBuyun3UnBindResponse value) {
                        // Checked directly instead of through handleResponseError, so a 401 here
                        // gives only the unbind-failed toast with no re-login prompt; success
                        // closes all dialogs.
                        if (value.isNotSuccess()) {
                            getView().showToast(R.string.unbind_failed);
                            return;
                        }
                        getView().dismissAll();
                    }
                }));
    }

    public void sendOpenInfoDisplayRequest() {
        // The open request passes 1 and the close request passes 2; both report only failures.
        getModule().sendInfoDisplayOperateRequest(1)
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayResponse value) {
                        handleResponseError(value);
                    }
                }));
    }

    public void sendCloseInfoDisplayRequest() {
        getModule().sendInfoDisplayOperateRequest(2)
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayResponse value) {
                        handleResponseError(value);
                    }
                }));
    }


    public void sendBuyun3GetServer() {
        getModule().sendGetServer()
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagOptionBuyun3GetServerResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagOptionBuyun3GetServerResponse value) {
                        // Failures of the get-server request are silent; no toast is shown.
                        if (value.isNotSuccess()) {
                            return;
                        }
                        getView().showServerAddressData(value.Address);
                    }
                }));
    }

    public void sendBuyun3SetServer(String address) {
        getModule().sendSetServer(address)
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagOptionBuyun3SetServerResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagOptionBuyun3SetServerResponse value) {
                        // On success the address echoed in the response, not the argument, is
                        // shown.
                        if (handleResponseError(value)) {
                            return;
                        }
                        getView().showServerAddressData(value.Address);
                    }
                }));
    }

    public void sendBuyun3GetRoom() {
        getModule().sendGetRoom()
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagOptionBuyun3GetRoomResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagOptionBuyun3GetRoomResponse value) {
                        // The room id and name are shown without any result check.
                        getView().showRoomData(value.RoomId, value.RoomName);
                    }
                }));
    }

    public void sendGetDeptListRequest(boolean showTips) {
        getModule().sendGetDeptList()
                .observeOnce(this, warpCastObserver(new CastObserver<Buyun3Defines.tagRemoteBuyun3GetDeptListResponse>() {
                    @Override
                    public void onChanged(Buyun3Defines.tagRemoteBuyun3GetDeptListResponse value) {
                        // Same showTips rule as the lesson list: without it a failed response
                        // still reaches showDeptListData.
                        if (handleResponseError(value) && showTips) {
                            return;
                        }
                        getView().showDeptListData(value.DeptList);
                    }
                }));
    }


    public void dealBuyun3LoginResponse(Buyun3Defines.tagRemoteBuyun3LoginResponse loginResponse) {
        // IsBound is compared with Boolean.TRUE, so a null value counts as not bound.
        boolean isSuccess = loginResponse.isSuccess();
        boolean isBound = Boolean.TRUE.equals(loginResponse.IsBound);
        getView().showLoginSuccess(isSuccess, isBound);
        // Saving happens only on success; the remember flag becomes 1 or 0, so a null mRemember is
        // stored as 0.
        if (!loginResponse.isNotSuccess()) {
            String userName = mUsername;
            String pwd = mPwd;
            int remember = Boolean.TRUE.equals(mRemember) ? 1 : 0;
            Buyun3User user = new Buyun3User();
            user.setRemember(remember);
            user.setPassword(pwd);
            user.setAccount(userName);

            mDaoHelper.saveUser(user);
            // Cleared after saving so the password does not stay in the presenter; the failure
            // branch clears the same fields.
            mUsername = null;
            mPwd = null;
            mRemember = null;
        } else {
            // 登录失败，清空用户信息
            mUsername = null;
            mPwd = null;
            mRemember = null;
        }
    }

    public void deleteUser(Buyun3User user){
        // Passed straight to the DAO helper with no view update.
        mDaoHelper.deleteUser(user);
    }

    public boolean handleResponseError(Protocol.tagResponseType response) {
        // Both lesson flags are false, so any failure other than 401, 998 or 999 gets the generic
        // operation-failed toast.
        return handleResponseError(response, false, false);
    }


    /**
     * 处理常规请求的异常情况，
     *
     * @param response
     * @return true表示有异常并已处理
     */
    public boolean handleResponseError(Protocol.tagResponseType response, boolean isStartLesson, boolean isStopLesson) {
        // A null view returns false, so callers go on as if there was no error.
        if (getView() == null) {
            return false;
        }
        if (response.isSuccess()) {
            return false;
        }

        // These three codes are checked before the lesson flags: a start-lesson failure with
        // Result 998 shows the already-in-classroom toast, while Result -3 falls through to the
        // lesson switch and shows the record-device-not-write toast.
        if (response.Result == 401) {
            getView().showToast(R.string.buyun3_login_expired);
            getView().showReLogin();
        } else if (response.Result == 998) {
            getView().showToast(R.string.buyun3_fail_exist_in_classroom);
        } else if (response.Result == 999) {
            getView().showToast(R.string.buyun3_fail_not_exist_in_classroom);
        } else if (isStartLesson) {
            // Only -2, -3 and -4 have their own messages; any other start failure shows the
            // enter-lesson failure toast.
            switch (response.Result) {
                case -2:
                    getView().showToast(R.string.find_no_record_device);
                    break;
                case -3:
                    getView().showToast(R.string.record_device_not_write);
                    break;
                case -4:
                    getView().showToast(R.string.record_device_not_full);
                    break;
                default:
                    getView().showToast(R.string.buyun3_enter_lesson_failure);
                    break;
            }
        } else if (isStopLesson) {
            getView().showToast(R.string.buyun3_exit_lesson_failure);
        } else {
            getView().showToast(R.string.buyun3_operation_failed);
        }

        // Reached for every non-success response while a view exists, each having shown exactly
        // one toast.
        return true;
    }
}
