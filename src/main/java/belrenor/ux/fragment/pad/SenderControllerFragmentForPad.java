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
        // The width is one dp converted to pixels, then multiplied by 320. At 2 px per dp that
        // gives 640 px. Rounding applies to the single dp before it is multiplied.
        mPop = new PopupWindow(Common.dip2px(mActivity, 1.0F) * 320, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
