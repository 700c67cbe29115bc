/*
 * Gives one lazily created instance, synchronized on creation, so every caller shares the server
 * address and running-download state.
 */
package belrenor.http;

/**
 * 云管理实现封装到这里
 */
public class CloudUpdateVersionServer extends AppUpdateVersionServer
{

    private static CloudUpdateVersionServer mClassCloudManager;

    public static synchronized CloudUpdateVersionServer getInstance() {
        if(mClassCloudManager == null) {
            mClassCloudManager = new CloudUpdateVersionServer();
        }
        return mClassCloudManager;
    }
}
