package belrenor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the Android device that hosts the app (the start command): Robolectric creates the app's own
 * Application from the manifest, Host starts the stand-in box and the manifest's launcher activity, and the
 * main looper keeps running until run.seconds pass or standard input ends. It does the host's part only.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Launcher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("host: application " + app.getClass().getName() + " started");
        Activity activity = Host.launch().get();
        System.out.println("host: " + activity.getClass().getName() + " started; running for "
                + System.getProperty("run.seconds", "600") + " s or until stdin ends");
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("run.seconds", "600"));
        Thread stdin = new Thread(() -> {
            try {
                while (System.in.read() >= 0) { }
            } catch (Exception ignored) {
            }
        });
        stdin.setDaemon(true);
        stdin.start();
        while (System.currentTimeMillis() < end && stdin.isAlive()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("host: stopped");
    }
}
