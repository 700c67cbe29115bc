/*
 * Hooks that AbsDelegate runs on the UI thread when the matching controller-lifecycle message keys
 * arrive.
 */
package belrenor.ux.delegate.core;

public interface IControllerLifecycle {

    void onResetController();

    void onDisconnectController();

    void onLoggedController();

    void onRemoteSyncBeforeController();

    void onRemoteSyncController();
}
