/*
 * Declares what the HDKT home form must offer beyond its two controller interfaces: show, dismiss
 * and query visibility, accept a callback, and react to service connect and disconnect. Every
 * nested callback type inherits doSomething; only the school-selection variant adds selectSchool,
 * which receives a UserInfo.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Service;

import belrenor.db.dao.user.UserInfo;
import belrenor.ux.form.kt.controller.FrmOLCRController;

public interface FrmHomeHDKTInterface extends FrmHomeHDKTController.FrmHomeHDKTControllerInterface, FrmOLCRController.FrmOLCRControllerInterface {


    void show();

    boolean isShowing();

    void dismiss();

    void setCallback(HDKTCallback callback);

    void onServiceConnected(Service serviceFrozen);

    void onServiceDisconnecting();


    interface HDKTCallback {
        void doSomething();
    }

    interface HDKTCallbackForVisitor extends HDKTCallback {
    }

    interface HDKTCallbackForSelectSchoolFromLoginFragment extends HDKTCallback {
        void selectSchool(UserInfo school);
    }


    interface HDKTCallbackForStartNewLesson extends HDKTCallback {
    }

    interface HDKTCallbackForAutoStartNewLesson extends HDKTCallback {
    }

}
