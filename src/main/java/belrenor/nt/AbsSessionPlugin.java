/*
 * Base for per-session plugins: holds the owning session and requires hooks for connecting with an
 * address and session handle, disconnecting and releasing.
 */
package belrenor.nt;

import belrenor.nt.module.ManagementSession;

public abstract class AbsSessionPlugin {
    protected final ManagementSession mSession;

    public AbsSessionPlugin(ManagementSession session) {
        mSession = session;
    }

    public abstract void connected(String ip, long session);

    public abstract void disconnected();

    public abstract void release();
}
