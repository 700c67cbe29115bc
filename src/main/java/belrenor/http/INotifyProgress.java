/*
 * Callback for download progress: a percent and a speed in bytes per second.
 */
package belrenor.http;

public interface INotifyProgress {
    public void notifyProgress(int progress, int speed);
}
