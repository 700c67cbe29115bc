/*
 * View contract that creates and exposes its presenter of type P.
 */
package belrenor.common;

public interface IBoxView<P extends AbsBoxPresenter> {

    P setupPresenter();

    P getPresenter();

}
