package belrenor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import belrenor.host.box.StandInBox;

/**
 * Stand-in for the parts of the Android device the app needs around it: the services its manifest declares
 * are created and bound as the system would bind them, the launcher activity is started, and the stand-in
 * box (and servers) run beside it. Used by the start command and the tests.
 */
public final class Host {
    private static StandInBox sBox;

    private Host() {
    }

    /** The stand-in box, started once per run. */
    public static synchronized StandInBox box() {
        if (sBox == null) sBox = new StandInBox().start();
        return sBox;
    }

    /** Creates each service of the manifest and lets bindService hand back what its onBind gives. */
    public static void bindServices(Application app) throws Exception {
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        if (services == null) return;
        for (ServiceInfo s : services) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(s.name);
            Intent intent = new Intent().setClassName(app, s.name);
            Service service = Robolectric.buildService(type, intent).create().get();
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, s.name), binder);
        }
    }

    /** The device has its shared storage (host.sdcard, else a new folder), knows the app's uid, and its user allows the permissions and all-files access it asks for. */
    public static void allowWhatTheAppAsks(Application app) throws Exception {
        String sdcard = System.getProperty("host.sdcard");
        java.nio.file.Path storage = sdcard != null ? Paths.get(sdcard) : Files.createTempDirectory("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.addExternalDir(storage.toString());
        int uid = app.getApplicationInfo().uid;
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        String[] asked = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) shadowOf(app).grantPermissions(asked);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, uid,
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Starts the app as a launcher would: its services, then the manifest's launcher activity. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        allowWhatTheAppAsks(app);
        box();
        bindServices(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("the manifest names no launcher activity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(main, launch).setup();
    }
}
