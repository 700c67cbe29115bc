package belrenor.ux.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/**
 * J46: source panel, Gallery, "watch all" opens the gallery; its hard-disk tab lists the box's photos, dated as
 * the box's disk dates them; a chosen photo downloads from the box byte for byte, and a deleted one is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    @Test
    public void galleryListsBoxHardDisk() throws Exception {
        File disk = Files.createTempDirectory("box-disk").toFile();
        byte[] photo = new byte[20000];
        new java.util.Random(1).nextBytes(photo);
        Files.write(new File(disk, "photo.jpg").toPath(), photo);
        Files.write(new File(disk, "notes.txt").toPath(), new byte[]{1});
        System.setProperty("castbox.disk", disk.getPath());
        System.setProperty("castbox.feature1", "8"); // a hard disk
        Activity activity = TestApp.loggedIn();
        View item = find(activity.getWindow().getDecorView(), activity.getString(R.string.gallery));
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        TestApp.idle(2);
        activity.findViewById(R.id.tv_title_right).performClick();
        TestApp.idle(2);
        Fragment gallery = activity.getFragmentManager().findFragmentByTag("Picture");
        assertTrue(gallery != null && gallery.isVisible());

        Host.box().received.clear();
        gallery.getView().findViewById(R.id.button_right).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteDiskGalleryRequest ")
                && s.contains("\"DiskID\":110000")));
        GridView hdd = gallery.getView().findViewById(R.id.hdd_gallery);
        assertTrue(hdd.isShown() && hdd.getAdapter().getCount() > 0);
        assertTrue(!gallery.getView().findViewById(R.id.hdd_no_media).isShown());
        assertTrue(TestApp.shows(gallery.getView(), new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));

        choose(hdd);
        gallery.getView().findViewById(R.id.download_local).performClick();
        File local = new File(android.os.Environment.getExternalStorageDirectory(), "CastController/ScreenCast/photo.jpg");
        TestApp.waitFor(() -> local.length() == photo.length, 10);
        assertArrayEquals(photo, Files.readAllBytes(local.toPath()));

        choose(hdd);
        gallery.getView().findViewById(R.id.delete).performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.textView_confirm).performClick();
        TestApp.waitFor(() -> hdd.getAdapter().getCount() == 0, 5);
        assertEquals(0, hdd.getAdapter().getCount());
        assertFalse(new File(disk, "photo.jpg").exists());
        System.clearProperty("castbox.disk");
        System.clearProperty("castbox.feature1");
    }

    /** A long press on the grid's first photo (past its date header) chooses it. */
    private static void choose(GridView grid) {
        for (int p = 0; p < grid.getAdapter().getCount() && !grid.getOnItemLongClickListener().onItemLongClick(grid, null, p, 0); p++) {
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
