/*
 * Home delegate with defaults for the items of a more list: every position is supported, an
 * intercepted click does nothing, and -1 for icon and text means no resource; onViewClick(int) is
 * left to subclasses.
 */
package belrenor.ux.delegate.core;

public abstract class AbsMoreDelegate<P extends AbsMetaPresenter> extends AbsHomeDelegate<P>
        implements IMoreDelegate {

    @Override
    public void onViewClickIntercepted(int position) {
    }

    @Override
    public boolean onCheckSupport(int position) {
        return true;
    }

    @Override
    public int onBindMoreItemIcon(int position) {
        return -1;
    }

    @Override
    public int onBindMoreItemText(int position) {
        return -1;
    }
}
