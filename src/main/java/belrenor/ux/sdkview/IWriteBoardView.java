/*
 * View type bound to WriteBoardSdkPresenter; it declares no methods of its own.
 */
package belrenor.ux.sdkview;

import belrenor.common.IBoxView;
import belrenor.ux.presenter.WriteBoardSdkPresenter;

public interface IWriteBoardView extends IBoxView<WriteBoardSdkPresenter> {
}
