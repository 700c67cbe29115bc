package belrenor.ux.fragment.pad;

import android.view.WindowManager;
import android.widget.PopupWindow;

import belrenor.common.Common;
import belrenor.ux.fragment.SenderControllerFragment;

public class SenderControllerFragmentForPad extends SenderControllerFragment {


    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
    }

    @Override
    protected void doOrientation() {
        setOrientationLandscape(true);
    }

    @Override
    protected void initDialogPop() {
        // The width is 320 dp converted to pixels. At 2 px per dp that
        // gives 640 px. Rounding applies once, to the whole width.
        mPop = new PopupWindow(Common.dip2px(mActivity, 320.0F), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
