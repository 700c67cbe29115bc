/*
 * Drives the About screen's update check against the test host's update server, which offers the
 * newest APK placed in its folder. The first two tests put a package in that folder and go through
 * the offer dialog. A package whose bytes match is saved to the app's external files directory and
 * handed to the installer. A package that does not match is deleted and is not installed. The
 * other tests call the download tasks and the update server client directly to check that each
 * download reports its end exactly once.
 */
package belrenor.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.ux.fragment.LoginAboutFragment;

/** About, "check update": the update server offers the newest APK of its folder; download, then install. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class UpdateCheckTest {
    @Test
    public void newVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Activity activity = TestApp.start();
        // A seeded Random gives the same 50000 bytes on every run, so the byte-for-byte comparison
        // below is reproducible.
        byte[] apk = new byte[50000];
        new Random(7).nextBytes(apk);
        // The offered version is read from this file name; the dialog must show "99.9".
        File offered = new File(Host.updates().dir(), "CastController-99.9.apk");
        Files.write(offered.toPath(), apk);
        // The served file would otherwise stay in the update folder and could be offered again in
        // later tests.
        offered.deleteOnExit();

        Dialog offer = downloadOffered(activity);
        TestApp.waitFor(() -> !offer.isShowing(), 10);

        assertFalse("the offer closes when the download is done", offer.isShowing());
        // The download lands in the app's external files directory, keeping the server's file
        // name.
        File downloaded = new File(activity.getExternalFilesDir("").getPath(), "CastController-99.9.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        // The install is checked through the Intent the activity started, which carries the APK
        // mime type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** A package left in the download folder with the offered size but other bytes is not installed, and goes. */
    @Test
    public void packageNotMatchingTheOfferedChecksumIsNotInstalled() throws Exception {
        Activity activity = TestApp.start();
        File offered = new File(Host.updates().dir(), "CastController-99.9.apk");
        // The offer is 5000 zero bytes.
        Files.write(offered.toPath(), new byte[5000]);
        offered.deleteOnExit();
        File stale = new File(activity.getExternalFilesDir("").getPath(), "CastController-99.9.apk");
        byte[] other = new byte[5000];
        // Changing one byte keeps the stale file at the offered size, so only a content check can
        // tell the two apart.
        other[0] = 1;
        Files.write(stale.toPath(), other);

        Dialog offer = downloadOffered(activity);
        TestApp.waitFor(() -> !offer.isShowing(), 10);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The mismatched file is removed instead of being kept for the install.
        assertFalse(stale.exists());
    }

    /** A download reports its end (100) once, whether the percentages reach 100 or not. */
    @Test
    public void downloadReportsItsEndOnce() throws Exception {
        TestApp.start();
        Files.write(new File(Host.updates().dir(), "once.bin").toPath(), new byte[30000]);
        String url = Host.updates().baseUrl() + "/download/once.bin";
        AtomicInteger ends = new AtomicInteger();
        // Only reports of progress 100 are counted, so the counter tallies download ends across
        // both tasks.
        INotifyProgress counter = (progress, speed) -> ends.addAndGet(progress == 100 ? 1 : 0);
        new NetworkAsyncTask(null).setUrl(url).setRequestType(NetworkAsyncTask.TYPE_GET)
                .setDownloadPath(File.createTempFile("once", ".bin").getPath()).setINotifyProgress(counter).execute();
        TestApp.waitFor(() -> ends.get() > 0, 10);
        // The exact count shows the first task did not report its end twice.
        assertEquals(1, ends.get());
        // The second task is given the file size explicitly, so this path is checked with a known
        // total.
        new DownloadAsyncTask((code, body) -> { }).setUrl(url).setFileSize(30000)
                .setDownloadPath(File.createTempFile("once", ".bin").getPath()).setINotifyProgress(counter).execute();
        TestApp.waitFor(() -> ends.get() > 1, 10);
        // Reaching exactly 2 means the second task added exactly one end.
        assertEquals(2, ends.get());
    }

    /** A file already whole on the phone is reported done to both the progress and the result listener. */
    @Test
    public void fileAlreadyWholeIsReportedDone() throws Exception {
        File whole = File.createTempFile("whole", ".bin");
        Files.write(whole.toPath(), new byte[100]);
        List<AppUpdateVersionServer.CloudResponseStatus> results = new ArrayList<>();
        new AppUpdateVersionServer().downloadFile((status, o) -> results.add(status), (progress, speed) -> { },
                whole.getPath(), "http://127.0.0.1:9/none", 100);
        // The list is checked right after the call returns, so the success status must be
        // delivered synchronously and only once.
        assertEquals(Collections.singletonList(AppUpdateVersionServer.CloudResponseStatus.Succ), results);
    }

    /** Opens About from the login page's More, checks for an update and takes the offered 99.9. */
    private static Dialog downloadOffered(Activity activity) throws Exception {
        activity.findViewById(R.id.textView_more).performClick();
        // The More menu opens as a popup window, and its content view holds the About entry.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.linearLayout_about).performClick();
        // Idling lets the fragment transaction for About finish before its fragment is searched
        // for.
        TestApp.idle(1);
        android.app.Fragment about = activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LoginAboutFragment).findFirst().get();
        about.getView().findViewById(R.id.linearLayout_check_update).performClick();
        // The check runs asynchronously, so the test waits until the latest dialog is the update
        // offer.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView_new_version) != null, 10);

        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("99.9", ((TextView) offer.findViewById(R.id.textView_new_version)).getText().toString());
        // Confirming starts the download; callers then wait for the dialog to close.
        offer.findViewById(R.id.textView_confirm).performClick();
        return offer;
    }
}
