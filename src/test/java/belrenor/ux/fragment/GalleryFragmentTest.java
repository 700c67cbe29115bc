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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.IntStream;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.ux.gallery.MediaInfo;
import belrenor.ux.gallery.RemoteMediaAdapter;

/**
 * Source panel, Gallery, "watch all" opens the gallery; its hard-disk tab lists the box's photos, dated as
 * the box's disk dates them, with their pictures; a tapped one opens in the viewer; a chosen photo (a space in its
 * name) downloads from the box byte for byte, and a deleted one is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    @Test
    public void galleryListsBoxHardDisk() throws Exception {
        File disk = Files.createTempDirectory("box-disk").toFile();
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(200, 150, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(picture, "jpg", new File(disk, "my photo.jpg"));
        byte[] photo = Files.readAllBytes(new File(disk, "my photo.jpg").toPath());
        Files.write(new File(disk, "notes.txt").toPath(), new byte[]{1});
        System.setProperty("castbox.disk", disk.getPath());
        System.setProperty("castbox.feature1", "8"); // a hard disk
        Activity activity = TestApp.loggedIn();
        java.util.Set<Thread> running = Thread.getAllStackTraces().keySet();
        View item = find(activity.getWindow().getDecorView(), activity.getString(R.string.gallery));
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        TestApp.idle(2);
        activity.findViewById(R.id.tv_title_right).performClick();
        TestApp.idle(2);
        Fragment gallery = activity.getFragmentManager().findFragmentByTag("Picture");
        assertTrue(gallery != null && gallery.isVisible());

        Host.box().received.clear();
        // the four tabs share the bar: the hard-disk tab shows, as wide as the others
        View tabs = gallery.getView().findViewById(R.id.tab_bar), hardDisk = tabs.findViewById(R.id.button_right);
        assertTrue(hardDisk.isShown() && hardDisk.getWidth() >= tabs.getWidth() / 4 - 1);
        hardDisk.performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteDiskGalleryRequest ")
                && s.contains("\"DiskID\":110000")));
        GridView hdd = gallery.getView().findViewById(R.id.hdd_gallery);
        assertTrue(hdd.isShown() && hdd.getAdapter().getCount() > 0);
        assertTrue(!gallery.getView().findViewById(R.id.hdd_no_media).isShown());
        // the grid draws each group's date header itself, over the row it keeps for it
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        StickyGridHeadersGridView grid = (StickyGridHeadersGridView) hdd;
        assertTrue(IntStream.range(0, grid.getChildCount()).mapToObj(grid::getHeaderAt)
                .anyMatch(header -> header != null && ((TextView) header.findViewById(R.id.tv_time_header)).getText().toString().equals(today)));
        // the grid takes the page's height, and the box's thumbnails show in it
        assertTrue(hdd.getHeight() > gallery.getView().getHeight() / 2);
        TestApp.waitFor(() -> picture(hdd) != null, 5);
        View cell = picture(hdd);
        assertTrue(cell != null && cell.isShown());

        // a tapped picture opens in the viewer, whole and over an opaque page; its back button closes it
        hdd.performItemClick((View) cell.getParent(), hdd.getPositionForView(cell), 0);
        ViewGroup page = (ViewGroup) gallery.getView();
        View viewer = page.getChildAt(page.getChildCount() - 1);
        TestApp.waitFor(() -> picture(viewer) != null, 5);
        assertTrue(picture(viewer) != null && opaque(viewer));
        viewer.findViewById(R.id.img_back).performClick();
        TestApp.idle(2);
        assertFalse(viewer.isShown());

        // a cell reused for a USB-disk file while the picture of its last file (of unknown year, so sent by the box's
        // file service) still loads is not given that picture
        MediaInfo web = new MediaInfo(), usb = new MediaInfo();
        web.Path = usb.Path = "/my photo.jpg";
        usb.DiskID = 100000;
        RemoteMediaAdapter adapter = new RemoteMediaAdapter(activity, java.util.Arrays.asList(web, usb), null);
        View reused = adapter.getView(1, null, null);
        reused.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        reused.layout(0, 0, 200, 200);
        adapter.getView(1, adapter.getView(0, reused, null), null);
        ImageView image = reused.findViewById(R.id.image);
        TestApp.waitFor(() -> image.getDrawable() instanceof GlideDrawable, 3);
        assertFalse(image.getDrawable() instanceof GlideDrawable);
        adapter.release();

        choose(hdd);
        gallery.getView().findViewById(R.id.download_local).performClick();
        File local = new File(android.os.Environment.getExternalStorageDirectory(), "CastController/ScreenCast/my photo.jpg");
        TestApp.waitFor(() -> local.length() == photo.length, 10);
        assertArrayEquals(photo, Files.readAllBytes(local.toPath()));

        choose(hdd);
        gallery.getView().findViewById(R.id.delete).performClick();
        View confirm = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(opaque(confirm));
        confirm.findViewById(R.id.textView_confirm).performClick();
        TestApp.waitFor(() -> hdd.getAdapter().getCount() == 0, 5);
        assertEquals(0, hdd.getAdapter().getCount());
        assertFalse(new File(disk, "my photo.jpg").exists());
        // leaving the gallery ends the thumbnail loaders of its disk lists
        gallery.getView().findViewById(R.id.back).performClick();
        TestApp.waitFor(() -> !loaders(running), 5);
        assertFalse(loaders(running));
        System.clearProperty("castbox.disk");
        System.clearProperty("castbox.feature1");
    }

    /** A long press on the grid's first photo (past its date header, which takes no press) chooses it. */
    private static void choose(GridView grid) {
        for (int p = 0; p < grid.getAdapter().getCount() && !(grid.getAdapter().isEnabled(p) && grid.getOnItemLongClickListener().onItemLongClick(grid, null, p, 0)); p++) {
        }
    }

    /** A shown picture view (R.id.image in the grid, photoView1 in the viewer) that holds a picture. */
    private static View picture(View view) {
        if (view instanceof android.widget.ImageView && view.isShown() && ((android.widget.ImageView) view).getDrawable() != null
                && (view.getId() == R.id.image || view.getId() == R.id.photoView1)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = picture(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Whether a disk list's thumbnail poll thread, or a pool thread that runs its tasks, was started since then. */
    private static boolean loaders(java.util.Set<Thread> running) {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> !running.contains(t)
                && (t.getClass().getEnclosingClass() == RemoteMediaAdapter.class || t.getName().startsWith("pool-")));
    }

    private static boolean opaque(View view) {
        return view.getBackground() != null && view.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE;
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
