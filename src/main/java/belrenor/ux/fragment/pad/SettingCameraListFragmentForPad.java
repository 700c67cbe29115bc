/*
 * Pad variant of the camera list settings page. It hides the return button and title, lays the
 * list out in two columns and gives the base class a plain position-info page. Its right icon
 * opens a camera selection page that slides in over the list and is placed on the back stack, so
 * back returns to the list.
 */
package belrenor.ux.fragment.pad;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.fragment.SelectClassifiedCameraFragment;
import belrenor.ux.fragment.SettingCameraListFragment;
import belrenor.ux.fragment.SettingCameraPositionInfoFragment;

public class SettingCameraListFragmentForPad extends SettingCameraListFragment {

    /**
     * Runs the parent's event setup first, then hides the return control, because the pad layout
     * has no return button on this page.
     */
    @Override
    public void setupUiEvents() {
        super.setupUiEvents();

        setReturnVisibility(View.GONE);
    }

    /**
     * The listener is an OnMultiClickListener.OnClick, and each accepted click goes to
     * doClickSearchCamera.
     */
    @Override
    protected View.OnClickListener getRightIconListener() {
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                doClickSearchCamera();
            }
        };
    }

    /**
     * Instead of filling the right side of the title, the whole title view is hidden.
     */
    @Override
    public void initTitleRightView() {
        hideTitleView();
    }

    @Override
    protected SettingCameraPositionInfoFragment getSettingCameraPositionInfoFragment() {
        return new SettingCameraPositionInfoFragment();
    }

    /**
     * The four animators are the enter, exit, pop-enter and pop-exit animations, so back plays the
     * reverse slide. The new fragment gets the service before it is attached.
     */
    public void doClickSearchCamera() {
        SelectClassifiedCameraFragment fragment = new SelectClassifiedCameraFragment(4);
        fragment.onServiceConnected(mRefService);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragTrans = fragmentManager.beginTransaction();
        fragTrans.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out, R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
        // The fragment was created just above, so it is not yet added when checked here, and the
        // add branch is the one taken.
        if (fragment.isAdded()) {
            LogUtils.d("show SelectClassifiedCameraFragment SYZB");
            fragTrans.show(fragment);
        } else {
            LogUtils.d("add SelectClassifiedCameraFragment SYZB");
            fragTrans.add(R.id.layoutCenterFrame, fragment, "");
        }
        // Hiding this list and adding the transaction to the back stack lets a back press undo
        // both steps, so the list is shown again.
        fragTrans.hide(this);
        fragTrans.addToBackStack(null);
        fragTrans.commit();
    }

    @Override
    protected int getNumColumns() {
        return 2;
    }
}
