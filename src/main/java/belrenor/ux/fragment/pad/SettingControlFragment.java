/*
 * Container for the settings screen. A menu fragment goes in the left slot, and the page chosen
 * from it goes in the content slot. Pages are created on first use by type, connected to the
 * network service and cached, so switching between them hides and shows instances instead of
 * rebuilding them. Service broadcasts or a close signal pop the back stack down to its bottom
 * entry. On destroy, one transaction removes the menu and every cached page and disconnects their
 * signals.
 */
package belrenor.ux.fragment.pad;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.util.SparseArray;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.SettingAppFragment;
import belrenor.ux.fragment.SettingCampusRadioFragment;
import belrenor.ux.fragment.SettingCentralControlFragment;
import belrenor.ux.fragment.SettingClassTourFragment;
import belrenor.ux.fragment.SettingCmsFragment;
import belrenor.ux.fragment.SettingExtendDisplayFragment;
import belrenor.ux.fragment.SettingGroupFragment;
import belrenor.ux.fragment.SettingLicenseFragment;
import belrenor.ux.fragment.SettingMediaCenterFragment;
import belrenor.ux.fragment.SettingMenuFragment;
import belrenor.ux.fragment.SettingNetworkFragment;
import belrenor.ux.fragment.SettingPushFlowFragment;
import belrenor.ux.fragment.SettingRecordFragment;
import belrenor.ux.fragment.SettingRecordedLessonFragment;
import belrenor.ux.fragment.SettingServerSetupFragment;
import belrenor.ux.fragment.SettingStorageFragment;
import belrenor.ux.fragment.SettingSystemFragment;
import belrenor.ux.fragment.SettingTimeLanguageFragment;
import belrenor.ux.fragment.setting.camera.SettingCameraFragment;
import belrenor.ux.fragment.setting.network.SettingNetworkFragmentV7;
import belrenor.ux.fragment.setting.olcr.SettingOlcrFragment;
import belrenor.ux.fragment.setting.zxyb.SettingZxybFragment;

public class SettingControlFragment extends BaseFragment {
    public static final String TAG = "SettingControlFragment";

    /**
     * Static, so it outlives this fragment. When nonzero, the next setupViewGroup takes one off it
     * and opens the push-flow page instead of the personal page. From 1, for example, it drops to
     * 0 and later builds open the personal page again.
     */
    public static int mGotoRecodeForSetting = 0;//进入录课控制，记录状态

    /**
     * Each ordinal is the key into the fragments cache. ReturnBack is a menu action, not a page,
     * and getFragmentByType builds nothing for it.
     */
    public enum FragmentType {
        ReturnBack,
        PersonFragment,
        TimeLanguageFragment,
        NetworkFragment,
        MappingFragment,
        StorageFragment,
        RecordFragment,
        MediaCenterFragment,
        DisplayFragment,
        CmsFragment,
        GroupFragment,
        CameraFragment,
        ExtendDisplayFragment,
        WritingBoardFragment,
        FeedbackFragment,
        CentralizedControlFragment,
        CampusRadioFragment,
        ClassroomFragment,//课堂互动
        ClassTourFragment,
        PushFlowFragmentroid,
        RecordLessonFragmentroid,
        AppFragment,
        LicenseFragment,
        ServerSetupFragment,
        SystemFragment,
    }

    /**
     * The page currently in the content slot. showFragment hides it before showing the next page.
     */
    private BaseFragment mCurrentFragment;

    /**
     * Cache of created pages keyed by FragmentType ordinal. Its starting capacity is the number of
     * enum values.
     */
    private final SparseArray<BaseFragment> fragments = new SparseArray<>(FragmentType.values().length);

    /**
     * Set in onServiceConnected and handed to each page when it is created.
     */
    private NetworkService mRefService;

    @Override
    public void setupStrings() {

    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void setupUiEvents() {

    }

    /**
     * The menu transaction is committed before the first page is switched in, and that page is
     * shown in its own separate transaction.
     */
    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.setting_control_home, mContainer, false);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragTrans = fragmentManager.beginTransaction();
        SettingMenuFragment menuFragment = new SettingMenuFragment();
        menuFragment.setCallBack(new SettingMenuFragment.CallBack() {
            // Only the record page can refuse to be left. For any other current page, the check
            // passes.
            @Override
            public boolean doCheckRecordSource(FragmentType type) {
                if(mCurrentFragment instanceof SettingRecordFragment){
                    return ((SettingRecordFragment) mCurrentFragment).checkRecordSource();
                }
                return true;
            }

            @Override
            public void doClick(FragmentType type) {
                LogUtils.v("ccc 切换Fragment:" + type);
                // ReturnBack pops the back stack, but if the record page is showing and its source
                // check fails, nothing happens.
                if (type == FragmentType.ReturnBack) {
                    if(mCurrentFragment instanceof SettingRecordFragment) {
                        if(!((SettingRecordFragment) mCurrentFragment).checkRecordSource()){
                            return;
                        }
                    }
                    getFragmentManager().popBackStack();
                } else {
                    switchFragment(type);
                }
            }
        });
        fragTrans.add(R.id.setting_menu, menuFragment, "setting_menu");
        //默认显示个人
        fragTrans.commit();
        if (mGotoRecodeForSetting != 0) {
            LogUtils.v("ccc 还原了mGotoRecodeForSetting");
            mGotoRecodeForSetting--;
            switchFragment(FragmentType.PushFlowFragmentroid);
        } else {
            switchFragment(FragmentType.PersonFragment);
        }
    }

    /**
     * Children are removed and disconnected first, then this fragment's own signals are
     * disconnected, and only then does the parent teardown run.
     */
    @Override
    public void onDestroy() {
        LogUtils.v("ccc SettingControlFragment  onDestroy  888888888888888888888888888");
        removeAllFragment();
        onServiceDisconnecting();
        mCurrentFragment = null;
        super.onDestroy();
    }

    /**
     * The menu is found by its tag and removed in the same transaction as the pages.
     * commitAllowingStateLoss is used because a plain commit throws once the activity state has
     * been saved, which can be the case during destroy.
     */
    private void removeAllFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        SettingMenuFragment menu = (SettingMenuFragment) getFragmentManager().findFragmentByTag("setting_menu");
        removeFragment(transaction, menu);
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment f = fragments.valueAt(i);
            if (f != null) {
                // The key is turned back into a FragmentType through values(), but only to log
                // whether the network page was still attached.
                if (FragmentType.values()[fragments.keyAt(i)] == FragmentType.NetworkFragment) {
                    LogUtils.v("ccc SettingControlFragment  removeAllFragment mNetworkFragment add:" + f.isAdded());
                }
                removeFragment(transaction, f);
                // removeAt shifts the later entries down, so i-- makes the loop check the entry
                // that moved into slot i. With three cached pages, slot 0 is removed three times.
                // Null entries are skipped and stay in the cache.
                fragments.removeAt(i);
                i--;
            }
        }
        LogUtils.v("ccc SettingControlFragment  removeAllFragment size:" + fragments.size());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only attached fragments are removed and disconnected. Any exception from the disconnect,
     * including a failed cast to BaseFragment, is discarded, so the removal loop carries on.
     */
    private void removeFragment(FragmentTransaction transaction, Fragment f) {
        if (f != null && f.isAdded()) {
            transaction.remove(f);
            try {
                ((BaseFragment) f).onServiceDisconnecting();
            } catch (Exception e) {

            }
        }
    }

    private void hideFragment(FragmentTransaction fragTrans, Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            LogUtils.v("ccc hideFragment " + fragment);
            fragTrans.hide(fragment);
        }
    }

    /**
     * The outgoing page is told about the switch using the same transaction before it is hidden.
     * Re-selecting the current page skips that call, then hides and shows it in one commit. Page
     * switches are not put on the back stack, so back does not step through pages.
     */
    private void showFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragTrans = fragmentManager.beginTransaction();
        if (mCurrentFragment != null && fragment != mCurrentFragment) {
            mCurrentFragment.onSwitchSettingMenu(fragmentManager, fragTrans, false);
        }
        hideFragment(fragTrans, mCurrentFragment);
        mCurrentFragment = fragment;
        LogUtils.v("ccc " + fragment.getClass().getSimpleName() + " ---> Show");
        if (fragment.isAdded()) {
            fragTrans.show(fragment);
        } else {
            // The empty tag means pages are tracked only through the cache, not found by tag.
            fragTrans.add(R.id.setting_content, fragment, "");
        }
        fragTrans.commit();
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment f = fragments.valueAt(i);
            hideFragment(transaction, f);
        }
    }

    /**
     * The page is null only for ReturnBack, which leaves the current page in place.
     */
    private void switchFragment(FragmentType mFragmentType) {
        BaseFragment fragment2run = getFragmentByType(mFragmentType);
        if (fragment2run == null)
            return;
        showFragment(fragment2run);
    }

    public void slotBroadCastOpera(NetworkService.BroadCastOperaType type) {
        LogUtils.v("ccc SettingControlFragment slotBroadCastOpera:" + type);
        // The check and the back stack pops run on the UI thread, where FragmentManager calls
        // belong. Only the four listed broadcast types close the settings. Other types are only
        // logged.
        mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (type == NetworkService.BroadCastOperaType.FromAnnotation
                                                || type == NetworkService.BroadCastOperaType.FromBroadCastHost
                                                || type == NetworkService.BroadCastOperaType.FromBroadCastSlaveObserver
                                                || type == NetworkService.BroadCastOperaType.FromRecord) {
                                            Common.printFragmentBackStack(getFragmentManager());
                                            LogUtils.v("ccc 接收到广播 关闭设置 ");
                                            doExitSetting();
                                        }
                                    }
                                }
        );
    }

    /**
     * The count is read once because popBackStack is asynchronous and the count would not change
     * inside the loop. It pops count minus one entries and leaves the bottom one. With 3 entries,
     * for example, it pops 2. With 0 or 1, it pops nothing.
     */
    private void doExitSetting() {
        int count = getFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            for (int i = 0; i < count - 1; i++) {
                LogUtils.v("ccc fragment出栈" + i);
                getFragmentManager().popBackStack();
            }
        }
    }

    //收到该信号时关闭设置
    public void slotCloseSetting() {
        LogUtils.v("ccc 接收到关闭设置的信号");
        // Like slotBroadCastOpera, this posts to the UI thread, but it exits with no type check.
        mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        doExitSetting();
                                    }
                                }
        );
    }

    /**
     * Pages created by getFragmentByType receive whatever service is stored here at the time they
     * are created, so this should run before setupViewGroup shows the first page.
     */
    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        mRefService.sigBroadCastOpera.connect(this, "slotBroadCastOpera");
        mRefService.sigCloseSetting.connect(this, "slotCloseSetting");
    }

    /**
     * Drops both connections made in onServiceConnected. onDestroy calls this after the child
     * pages have been disconnected.
     */
    @Override
    public void onServiceDisconnecting() {
        mRefService.sigBroadCastOpera.disconnectReceiver(this);
        mRefService.sigCloseSetting.disconnectReceiver(this);
    }

    /**
     * The lookup returns the cached page if there is one. Otherwise it builds the page, connects
     * it to the service and stores it. For example, the first RecordFragment request (ordinal 6)
     * creates the page and stores it at key 6, and later requests return that same instance.
     */
    private BaseFragment getFragmentByType(FragmentType mFragmentType) {
        int index = mFragmentType.ordinal();
        BaseFragment fragment = fragments.get(index);
        if (fragment != null) {
            return fragment;
        }
        LogUtils.v("ccc  没找到, new一个 (" + mFragmentType + ") ");
        switch (mFragmentType) {
            case PersonFragment:
                fragment = new SettingPersonalFragmentForPad();
                break;
            case TimeLanguageFragment:
                fragment = new SettingTimeLanguageFragment();
                break;
            case NetworkFragment:
                // A true result from the feature check picks the V7 network page. Otherwise the
                // older page is used, and the same pattern picks the display page below.
                if(Common.isSupportFeature1(16)){
                    fragment = new SettingNetworkFragmentV7();
                }else {
                    fragment = new SettingNetworkFragment();
                }
                break;
            case MappingFragment:
                fragment = new SettingMappingFragmentForPad();
                break;
            case StorageFragment:
                fragment = new SettingStorageFragment();
                break;
            case RecordFragment:
                fragment = new SettingRecordFragment();
                break;
            case MediaCenterFragment:
                fragment = new SettingMediaCenterFragment();
                break;
            case DisplayFragment:
                if (Common.isSupportFeature1(4))
                    fragment = new SettingDisplayFragmentV7();
                else
                    fragment = new SettingDisplayFragment();
                break;
            case CmsFragment:
                fragment = new SettingCmsFragment();
                break;
            case GroupFragment:
                fragment = new SettingGroupFragment();
                break;
            case CameraFragment:
                fragment = new SettingCameraFragment();
                break;
            case ExtendDisplayFragment:
                fragment = new SettingExtendDisplayFragment();
                break;
            case WritingBoardFragment:
                fragment = new SettingZxybFragment();
                break;
            // Feedback uses the same class as the personal page, but it is a separate instance
            // stored under its own key.
            case FeedbackFragment:
                fragment = new SettingPersonalFragmentForPad();
                break;
            case CentralizedControlFragment:
                fragment = new SettingCentralControlFragment();
                break;
            case CampusRadioFragment:
                fragment = new SettingCampusRadioFragment();
                break;
            case ClassroomFragment:
                fragment = new SettingOlcrFragment();
                break;
            case ClassTourFragment:
                fragment = new SettingClassTourFragment();
                break;
            case PushFlowFragmentroid:
                fragment = new SettingPushFlowFragment();
                break;
            case RecordLessonFragmentroid:
                fragment = new SettingRecordedLessonFragment();
                break;
            case AppFragment:
                fragment = new SettingAppFragment();
                break;
            case LicenseFragment:
                fragment = new SettingLicenseFragment();
                break;
            case ServerSetupFragment:
                fragment = new SettingServerSetupFragment();
                break;
            case SystemFragment:
                fragment = new SettingSystemFragment();
                break;
        }

        // Only a non-null page is connected and cached. Because ReturnBack builds nothing, it
        // never takes a slot.
        if (fragment != null) {
            fragment.onServiceConnected(mRefService);
            fragments.put(index, fragment);
            LogUtils.v("ccc " + fragment.getClass().getSimpleName() + " Add index= " + index + " size= " + fragments.size());
        }
        return fragment;
    }
}
