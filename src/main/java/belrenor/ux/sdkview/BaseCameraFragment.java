/*
 * Abstract fragment base whose setupPresenter creates a new CameraSdkPresenter on each call.
 */
package belrenor.ux.sdkview;

import belrenor.ux.form.BaseFragment;
import belrenor.ux.presenter.CameraSdkPresenter;

public abstract class BaseCameraFragment extends BaseFragment<CameraSdkPresenter> {

    @Override
    public CameraSdkPresenter setupPresenter() {
        return new CameraSdkPresenter();
    }
}
