/*
 * Routes incoming KTMessage objects by their Type and Module fields either to the work-status
 * setter on the FrmKTController singleton or to one of its two sub-controllers. Only Type 1 and
 * Type 2 are acted on; any other Type is ignored. A static token-to-callback map is shared by
 * every caller of the registry methods, and the instance constructor takes no part in any of this.
 */
package belrenor.ux.form.kt.controller;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;

public class Utils {
    public Utils(Activity context) {

    }

    /**
     * Writes the same code into errCode, Result and errorCode, so a reader of any one of the three
     * fields sees the same value.
     */
    public static void setErrCode(OnlineClassroomModuleDefines.tagOLCRResponseType type, int errCode) {
        type.errCode = errCode;
        type.Result = errCode;
        type.errorCode = errCode;
    }

    /**
     * Type 2 is wrapped in a try block that prints and swallows any exception from the handlers,
     * while Type 1 has no such guard and lets exceptions reach the caller.
     */
    public static void handleMessage(KTMessage msg) {
        if (msg.Type == 2) {
            try {
                if (HDKTModuleDefines.tagHDKTClassStatusNotify.class.isInstance(msg.Data)) {
                    HDKTModuleDefines.tagHDKTClassStatusNotify classNotify = (HDKTModuleDefines.tagHDKTClassStatusNotify) msg.Data;
                    // Idle is the fallback, so any workStatus outside 1 to 5 (for example 0 or 6)
                    // is reported as Idle, while workStatus 3 becomes Signin.
                    LoginCacheEntity.LoginStatus status = LoginCacheEntity.LoginStatus.Idle;
                    switch (classNotify.data.workStatus) {
                        case 1:
                            status = LoginCacheEntity.LoginStatus.SelectSchooled;
                            break;
                        case 2:// 等待老师进入
                            status = LoginCacheEntity.LoginStatus.WaitingMaster;
                            break;
                        case 3:
                            status = LoginCacheEntity.LoginStatus.Signin;
                            break;
                        case 4:
                            status = LoginCacheEntity.LoginStatus.InClassed;
                            break;
                        case 5:// 老师开启了提问
                            status = LoginCacheEntity.LoginStatus.StartQuestioning;
                            break;
                        default:
                            break;
                    }
                    FrmKTController.getInstance().setWorkStatus(status, null);
                } else if (OnlineClassroomModuleDefines.tagOLCRResponseType.class.isInstance(msg.Data)) {
                    // 注：这里需要根据不同的模块选择不同的事件
                    if (msg.Module == 1) {
                        FrmKTController.getInstance().getFrmHDKTController().handleMessage(msg);
                    } else if (msg.Module == 2) {
                        FrmKTController.getInstance().getFrmOLCRController().handleMessage(msg);
                    }
                } else {
                    // Data that is neither a class-status notify nor a response type is routed by
                    // Module as in the response branch, but Module 2 returns silently here when
                    // the OLCR sub-controller is null.
                    if (msg.Module == 1) {
                        FrmKTController.getInstance().getFrmHDKTController().handleMessage(msg);
                    } else if (msg.Module == 2) {
                        final FrmOLCRController olcrHDKTController = FrmKTController.getInstance().getFrmOLCRController();
                        if (olcrHDKTController == null) {
                            return;
                        }
                        olcrHDKTController.handleMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (msg.Type == 1) {
            // Outside the try block, so a failing handler propagates to the caller here.
            if (msg.Module == 1) {
                FrmKTController.getInstance().getFrmHDKTController().handleMessage(msg);
            } else if (msg.Module == 2) {
                // 在线课堂报文的处理
                FrmKTController.getInstance().getFrmOLCRController().handleMessage(msg);
            }
        }

    }

    /**
     * Static, so every caller shares one registry, and put replaces any callback already stored
     * under the same token.
     */
    private static Map<String, KTMessage.Callback> mMapEvent = new HashMap<String, KTMessage.Callback>();

    public static void removeCallback(String token) {
        mMapEvent.remove(token);
    }

    public static void addCallback(String token, KTMessage.Callback callback) {
        mMapEvent.put(token, callback);
    }

    /**
     * Returns null when no callback is registered for the token.
     */
    public static KTMessage.Callback get(String token) {
        return mMapEvent.get(token);
    }

    public static int getSize() {
        return mMapEvent.size();
    }
}
