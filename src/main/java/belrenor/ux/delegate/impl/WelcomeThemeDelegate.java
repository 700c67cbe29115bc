/*
 * Connects remote welcome-theme notifications to a WelcomeThemeFragment that is shown over the
 * ControllerFragment. onCreate reuses the fragment that the FragmentManager restored under the tag
 * "WelcomeTheme", or creates a new one, and passes on a service that is already bound.
 * onServiceConnected subscribes the slot methods to remote signals and passes the service on. Each
 * notify is handled on the UI thread: status 0 pops the "WelcomeTheme" back-stack entry, and any
 * other status hides the controller and shows the fragment. The one tag string is used for the
 * lookup, the add and the back-stack name, so all three must stay equal.
 */
package belrenor.ux.delegate.impl;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.os.Bundle;
import android.util.Log;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.model.welcome.WelcomeDefines;
import belrenor.ux.delegate.core.AbsDelegate;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.WelcomeThemeFragment;

public class WelcomeThemeDelegate extends AbsDelegate {

    /**
     * The single fragment instance that onCreate sets; the slot and show/close methods work on it
     * afterwards.
     */
    private WelcomeThemeFragment mWelcomeThemeFragment;

    @Override
    protected void initMetaFuncData() {
        // Registers this delegate under the welcome-theme home function id; the two -1 arguments
        // are passed as they are.
        registerMetaFuncData(R.id.home_func_welcome_theme, -1, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final ControllerFragment parentFrm = findControllerFragment();
        boolean isRecreateBySystemKill = false;
        // The fragment is looked up only when state is being restored, because the system re-adds
        // fragments it saved; reusing that one avoids adding a second fragment under the same tag.
        if (savedInstanceState != null && parentFrm != null) {
            FragmentManager fm = parentFrm.getFragmentManager();
            if (fm != null) {
                mWelcomeThemeFragment = (WelcomeThemeFragment) fm.findFragmentByTag("WelcomeTheme");
            }
            // This flag is used only in the log line below.
            isRecreateBySystemKill = mWelcomeThemeFragment != null;
        }
        LogUtils.d("mWelcomeThemeFragment:" + mWelcomeThemeFragment + ",mRefService:" + mRefService + ",isRecreateBySystemKill:" + isRecreateBySystemKill + ",savedInstanceState:" + savedInstanceState);
        if (mWelcomeThemeFragment == null) {
            mWelcomeThemeFragment = new WelcomeThemeFragment();
        }
        // mRefService is already set when the service connected before onCreate; the
        // onServiceConnected forward would then have found no fragment, so it is done here.
        if (mRefService != null) {
            mWelcomeThemeFragment.onServiceConnected(mRefService);
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        super.onServiceConnected(service);
        // Slots are named by string, so the method names below must match these strings exactly.
        EBoxSdkHelper.get().getRemoteModule().getRemoteWelcomeThemeNotify().connect(this, "slotRemoteWelcomeThemeNotify");
        EBoxSdkHelper.get().getRemoteModule().getRemoteGroupWelcomeShowResponse().connect(this, "slotRemoteGroupWelcomeShowResponse");
        EBoxSdkHelper.get().getRemoteModule().getRemoteWelcomeThemeNotify().connect(this, "slotRemoteWelcomeThemeNotify");
        LogUtils.d("onServiceConnected ,mWelcomeThemeFragment:" + mWelcomeThemeFragment + ",mRefService:" + mRefService);
        if (mWelcomeThemeFragment != null) {
            mWelcomeThemeFragment.onServiceConnected(service);
        }
    }

    @Override
    public void onServiceDisconnecting() {
        super.onServiceDisconnecting();
    }

    public void slotRemoteWelcomeThemeNotify(final WelcomeDefines.tagRemoteWelcomeThemeNotify notify) {
        LogUtils.d("slotRemoteWelcomeThemeNotity notify.Status:" + notify.Status + ",notify.MusicListSize:" + notify.MusicListSize + ",notify.MusicListStatus:" + notify.MusicListStatus + ",mActivity:" + getActivity() + ",mWelcomeThemeFragment" + mWelcomeThemeFragment);
        // Fragment transactions and view changes must run on the UI thread, so the handling is
        // posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // status 0 means the welcome theme was closed on the remote side
                if (notify.Status == 0) {
                    closeWelcomeThemeFragment();
                } else {
                    showWelcomeThemeFragment();
                }
                // The notify is passed on after the show or close, so the fragment sees it in its
                // new visibility state.
                mWelcomeThemeFragment.slotRemoteWelcomeThemeNotify(notify);
            }
        });
    }

    private void showWelcomeThemeFragment() {
        ControllerFragment parentFrm = findControllerFragment();
        if (parentFrm != null) {
            Log.d("WelcomeTheme", "ControllerFragment showWelcomeThemeFragment going to  show ");
            // The isShow check keeps repeated non-zero notifications from pushing more than one
            // back-stack entry.
            if (mWelcomeThemeFragment != null && !mWelcomeThemeFragment.isShow()) {
                mWelcomeThemeFragment.show();
                // The controller is hidden in the same transaction, and adding to the back stack
                // lets a pop reverse both the hide and the show/add.
                FragmentTransaction ft = parentFrm.getFragmentManager().beginTransaction();
                ControllerFragment.initFragmentTransaction(ft, true);
                ft.hide(parentFrm);
                // A fragment that was added earlier, or restored, is only shown again; otherwise
                // it is added to the center frame under the lookup tag.
                if (mWelcomeThemeFragment.isAdded()) {
                    Log.d("WelcomeTheme", "showWelcomeThemeFragment ft.show");
                    ft.show(mWelcomeThemeFragment);
                } else {
                    Log.d("WelcomeTheme", "showWelcomeThemeFragment ft.add");
                    ft.add(R.id.layoutCenterFrame, mWelcomeThemeFragment, "WelcomeTheme");
                }
                ft.addToBackStack("WelcomeTheme");
                ft.commit();
            }
        }
    }

    private void closeWelcomeThemeFragment() {
        ControllerFragment parentFrm = findControllerFragment();
        if (parentFrm != null) {
            FragmentManager fm = parentFrm.getFragmentManager();
            Log.d("WelcomeTheme", "closeWelcomeThemeFragment close,fm:" + fm);
            if (mWelcomeThemeFragment != null) {
                mWelcomeThemeFragment.close();
            }
            if (fm != null) {
                // INCLUSIVE pops the "WelcomeTheme" entry and any entries above it, which undoes
                // the hide so the controller shows again; with no such entry nothing is popped.
                fm.popBackStack("WelcomeTheme", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    public void slotRemoteGroupWelcomeShowResponse(
            WelcomeDefines.tagRemoteGroupWelcomeShowResponse response) {
        // Null or failed responses are ignored; only ShowStatus from a successful response reaches
        // the fragment.
        if (response == null || response.isNotSuccess()) return;
        mWelcomeThemeFragment.changeGroupDisplay(response.ShowStatus);

    }

    @Override
    public int getDefGroup() {
        return 6;
    }
}
