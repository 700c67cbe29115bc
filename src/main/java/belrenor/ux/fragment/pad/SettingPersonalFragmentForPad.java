/*
 * Adapts the shared personal settings screen to the pad layout. It supplies the pad wallpaper
 * picker, reloads data whenever the screen is shown again, and clears any wallpaper fragment when
 * the view is torn down. The two default-layout rows both open one layout snapshot dialog. A flag
 * captured in the dialog callback decides whether the confirmed choice is sent as the main-screen
 * or the sub-screen default layout.
 */
package belrenor.ux.fragment.pad;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import java.util.ArrayList;

import belrenor.common.LogUtils;
import belrenor.ux.fragment.AbsSelectWallPaperFragment;
import belrenor.ux.fragment.SettingPersonalFragment;
import belrenor.ux.fragment.setting.personal.SettingSelectLayoutSnapShotDialog;

/**
 * pad端的个性化设置
 */

public class SettingPersonalFragmentForPad extends SettingPersonalFragment {

    @Override
    protected AbsSelectWallPaperFragment getSelectWallPaperFragment() {
        // Each call creates a new pad wallpaper fragment.
        return new SelectWallPaperFragment();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when becoming visible, so switching away does not trigger a request.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onSwitchSettingMenu(FragmentManager fm, FragmentTransaction ft, boolean hidden) {
        super.onSwitchSettingMenu(fm, ft, hidden);
    }

    @Override
    public void setupUiEvents() {
        super.setupUiEvents();
        //本地显示布局设置
        mLlDefaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectLayoutSnapShotDialog(mIsLayoutSnapshotId, mDefaultLayoutSelected, true);
            }
        });

        mLlDefaultSubScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sub-screen row always passes snapshot id 0, and the dialog gets an empty
                // snapshot list.
                showSelectLayoutSnapShotDialog(0, mDefaultSubScreenLayoutSelected, false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the disconnect step happens last.
        onServiceDisconnecting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // fm is null once the fragment is detached. Only when the wallpaper fragment is found is
        // it removed, its back stack popped up to and including "setting_wallpaper_stack_name"
        // (unless state is already saved), and mwallpaperFragment cleared.
        final FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag("setting_wallpaper");
            if (fragment != null) {
                ft.remove(fragment);
                if (!fm.isStateSaved()) {
                    fm.popBackStack("setting_wallpaper_stack_name", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                mwallpaperFragment = null;
                // commitAllowingStateLoss lets the removal go through even if the activity state
                // was already saved.
                ft.commitAllowingStateLoss();
            }
        }
    }

    protected void showSelectLayoutSnapShotDialog(int isLayoutSnapshotId, int defaultLayout, final boolean isMainScreen) {
        LogUtils.v(",isLayoutSnapshotId:" + isLayoutSnapshotId + ",defaultLayout:" + defaultLayout);
        // An open dialog is dismissed but the instance is kept, then reused with a fresh callback
        // and data.
        if (mSettingSelectLayoutSnapShotDialog != null) {
            mSettingSelectLayoutSnapShotDialog.dismiss();
        }
        if (mSettingSelectLayoutSnapShotDialog == null) {
            mSettingSelectLayoutSnapShotDialog = new SettingSelectLayoutSnapShotDialog(mActivity);
        }
        mSettingSelectLayoutSnapShotDialog.setCallback(new SettingSelectLayoutSnapShotDialog.Callback() {
                                                           @Override
                                                           public void onConfirm(int isLayoutSnapshotId, int defaultLayout) {
                                                               LogUtils.v("ccc 设置默认布局快照:" + ",isLayoutSnapshotId:" +
                                                                       isLayoutSnapshotId + ",newDefaultLayout:" + defaultLayout);
                                                               // isMainScreen is captured from this call, so the
                                                               // confirm sends to the screen whose row opened the
                                                               // dialog, and the sub-screen send drops the snapshot
                                                               // id.
                                                               if (isMainScreen) {
                                                                   sendDefaultScreenLayout(isLayoutSnapshotId, defaultLayout);
                                                               } else {
                                                                   sendDefaultSubScreenScreenLayout(defaultLayout);
                                                               }

                                                           }

                                                           @Override
                                                           public void onCancel() {

                                                           }
                                                       }

        );
        // The callback, default layout and list are all set before show, so the dialog opens with
        // the current selection.
        mSettingSelectLayoutSnapShotDialog.setDefaultLayout(isLayoutSnapshotId, defaultLayout);
        if (isMainScreen) {
            mSettingSelectLayoutSnapShotDialog.setLayoutSnapshotList(mLayoutSnapshotList);
        } else {
            mSettingSelectLayoutSnapShotDialog.setLayoutSnapshotList(new ArrayList<>());
        }
        mSettingSelectLayoutSnapShotDialog.show();
    }
}
