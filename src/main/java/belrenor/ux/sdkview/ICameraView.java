/*
 * View type bound to CameraSdkPresenter; it declares no methods of its own.
 */
package belrenor.ux.sdkview;

import belrenor.common.IBoxView;
import belrenor.ux.presenter.CameraSdkPresenter;

public interface ICameraView extends IBoxView<CameraSdkPresenter> {
}
