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

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import belrenor.host.box.LoopbackNet;
import belrenor.host.box.StandInBox;
import belrenor.host.servers.BoxFileServices;
import belrenor.host.servers.ClassroomCloud;
import belrenor.host.servers.UpdateServer;

/**
 * Stand-in for the parts of the Android device the app needs around it: the services its manifest declares
 * are created and bound as the system would bind them, the launcher activity is started, and the stand-in
 * box (and servers) run beside it. Used by the start command and the tests.
 */
public final class Host {
    private static StandInBox sBox;
    private static Application sBoxApp;
    private static ClassroomCloud sCloud;
    private static BoxFileServices sFiles;
    private static UpdateServer sUpdates;
    /** A JVM-wide entry (shared by the tests' class loaders): how the last app process ends. */
    private static final String PROCESS_END = "host.process.end";

    private Host() {
    }

    /** The stand-in box, started anew for each new app (each test): nothing of an earlier app stays on the LAN. */
    public static synchronized StandInBox box() {
        Application app = RuntimeEnvironment.getApplication();
        if (sBox == null || sBoxApp != app) {
            if (sBox != null) sBox.stop();
            LoopbackNet.reset();
            sBox = new StandInBox().start();
            sBoxApp = app;
        }
        return sBox;
    }

    /**
     * The stand-in servers (classroom cloud, the box's HTTP file services, the update server), started once per
     * app process. Each test is a process of its own (FreshProcess): the servers of the one before are stopped
     * first, as they hold this machine's ports.
     */
    public static synchronized void servers() throws java.io.IOException {
        Object before = System.getProperties().get(PROCESS_END);
        if (sCloud == null && before instanceof Runnable) ((Runnable) before).run();
        System.getProperties().put(PROCESS_END, (Runnable) Host::endProcess);
        if (sCloud == null) {
            sCloud = ClassroomCloud.start();
            // the box tells the cloud of the lessons it starts
            box().lessonStarted = sCloud::startLesson;
        }
        if (sFiles == null) {
            sFiles = BoxFileServices.start();
            // the box files each upload that lands in its cloud space
            sFiles.cloudUploaded = (param, file) -> {
                if (sBox != null) sBox.cloudUploaded(param, file);
            };
            // and tells how a sending to the group goes once a phone's file has come
            sFiles.groupUploaded = (param, file) -> {
                if (sBox != null) sBox.groupUploaded(param, file);
            };
        }
        if (sUpdates == null) {
            sUpdates = UpdateServer.start();
            updateServerName(System.getProperty("update.ip", "127.0.0.1"));
        }
    }

    /**
     * The update server's name, which the app names itself (http://update.example:9090/), leads to this machine
     * as a hosts entry would: the device's proxy setting sends that host's requests to the stand-in's address.
     */
    private static void updateServerName(String ip) {
        final ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (!"update.example".equals(uri.getHost())) return system.select(uri);
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ip, uri.getPort() < 0 ? 80 : uri.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
    }

    /** Stops what this process started on the machine: its servers and its box. */
    private static synchronized void endProcess() {
        if (sCloud != null) sCloud.stop();
        if (sFiles != null) sFiles.stop();
        if (sUpdates != null) sUpdates.stop();
        if (sBox != null) sBox.stop();
    }

    public static ClassroomCloud cloud() {
        return sCloud;
    }

    public static BoxFileServices files() {
        return sFiles;
    }

    public static UpdateServer updates() {
        return sUpdates;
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

    /** The device has its shared storage (host.sdcard, else a new folder) and its media store, knows the app's uid, and its user allows the permissions and all-files access it asks for. */
    public static void allowWhatTheAppAsks(Application app) throws Exception {
        String sdcard = System.getProperty("host.sdcard");
        java.nio.file.Path storage = sdcard != null ? Paths.get(sdcard) : Files.createTempDirectory("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.addExternalDir(storage.toString());
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(DeviceMediaStore.class, android.provider.MediaStore.AUTHORITY);
        int uid = app.getApplicationInfo().uid;
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        String[] asked = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) shadowOf(app).grantPermissions(asked);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, uid,
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * What the system's screen-capture consent hands back when the user allows it: a projection token
     * (MediaProjectionManager.EXTRA_MEDIA_PROJECTION) that starts and is valid; the screen itself is the device's.
     */
    public static Intent screenCaptureAllowed() {
        android.os.Binder token = new android.os.Binder();
        android.media.projection.IMediaProjection projection = (android.media.projection.IMediaProjection)
                java.lang.reflect.Proxy.newProxyInstance(android.media.projection.IMediaProjection.class.getClassLoader(),
                        new Class<?>[]{android.media.projection.IMediaProjection.class}, (p, m, a) -> {
                            if (m.getName().equals("asBinder")) return token;
                            if (m.getReturnType() == boolean.class) return !m.getName().equals("canProjectSecureVideo");
                            if (m.getReturnType() == int.class) return a != null && a.length == 1 && a[0] instanceof Integer ? a[0] : 0;
                            return null;
                        });
        token.attachInterface(projection, "android.media.projection.IMediaProjection");
        android.os.Bundle extras = new android.os.Bundle();
        extras.putBinder(android.media.projection.MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }

    /** Starts the app as a launcher would: its services, then the manifest's launcher activity. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        allowWhatTheAppAsks(app);
        box();
        try {
            servers();
        } catch (java.io.IOException e) {
            System.err.println("host: stand-in servers not started: " + e);
        }
        bindServices(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("the manifest names no launcher activity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(main, launch).setup();
    }
}
