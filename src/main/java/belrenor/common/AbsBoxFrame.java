/*
 * Base frame helper that holds a presenter typed to AbsBoxPresenter, which is handed in through
 * setPresenter instead of being created by the frame.
 */
package belrenor.common;

import android.app.Activity;
import android.view.ViewGroup;

import belrenor.liba.FrameHelper;

public abstract class AbsBoxFrame<P extends AbsBoxPresenter<?, ?>> extends FrameHelper.AbsFrame {
    protected P mPresenter;

    public AbsBoxFrame(Activity activity) {
        super(activity);
    }

    public AbsBoxFrame(Activity activity, ViewGroup rootView) {
        super(activity, rootView);
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

}
