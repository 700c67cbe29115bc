package belrenor.ux.form.home.qrshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.host.Launcher;

/** More, QR share: the device's Back leaves the page and stops the share; then pick two local photos instead of the box's screen shot; they are uploaded to the box and shared, each tile showing its picture. */
@RunWith(RobolectricTestRunner.class)
public class QRShareTest {
    @Test
    public void localPhotoIsUploadedAndShared() throws Exception {
        Activity activity = TestApp.loggedIn();
        File photo = new File(Environment.getExternalStorageDirectory(), "CastController/ScreenCast/photo.jpg");
        photo.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        byte[] bytes = Files.readAllBytes(photo.toPath());
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(48, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg",
                new File(photo.getParentFile(), "photo2.jpg"));

        // the device's Back leaves the page and stops the share the box started for it
        TestApp.more(activity, R.id.home_func_qrshare);
        TestApp.waitFor(() -> {
            Fragment s = activity.getFragmentManager().findFragmentByTag("QRShareSelect");
            return s != null && s.isVisible();
        }, 10);
        TestApp.idle(1);
        assertTrue(Launcher.back());
        TestApp.waitFor(() -> Host.box().received.stream().anyMatch(r -> r.contains("RemoteQRShareStopRequest")), 5);
        Fragment left = activity.getFragmentManager().findFragmentByTag("QRShareSelect");
        assertTrue("the page is gone", left == null || !left.isVisible());
        assertTrue(Host.box().received.stream().anyMatch(r -> r.contains("RemoteQRShareStopRequest")));

        TestApp.more(activity, R.id.home_func_qrshare);
        // the page fills after the box's status, network-mode and disk answers
        TestApp.waitFor(() -> {
            Fragment s = activity.getFragmentManager().findFragmentByTag("QRShareSelect");
            GridView g = s == null || s.getView() == null ? null : s.getView().findViewById(R.id.qr_gallery);
            return g != null && g.getAdapter() != null && g.getAdapter().getCount() == 3;
        }, 10);
        Fragment select = activity.getFragmentManager().findFragmentByTag("QRShareSelect");
        assertTrue("the pictures to share are offered", select != null && select.isVisible());
        GridView grid = select.getView().findViewById(R.id.qr_gallery);
        assertEquals("the screen shot and the local photos", 3, grid.getAdapter().getCount());
        // each tile shows its picture: the box's screen shot from its disk and the local photos
        TestApp.waitFor(() -> grid.getChildCount() == 3 && showsPicture(grid, 0) && showsPicture(grid, 1) && showsPicture(grid, 2), 10);
        assertTrue(showsPicture(grid, 0) && showsPicture(grid, 1) && showsPicture(grid, 2));
        for (int tile = 0; tile < 3; tile++) grid.getAdapter().getView(tile, null, grid).findViewById(R.id.checkbox).performClick();
        select.getView().findViewById(R.id.tv_bt_confirm).performClick();
        TestApp.waitFor(() -> {
            Fragment m = activity.getFragmentManager().findFragmentByTag("QRShare");
            return m != null && m.isVisible() && m.getView().findViewById(R.id.show_share_pic).getVisibility() == View.VISIBLE;
        }, 10);

        Fragment modal = activity.getFragmentManager().findFragmentByTag("QRShare");
        assertTrue(modal != null && modal.isVisible());
        assertEquals(View.VISIBLE, modal.getView().findViewById(R.id.show_share_pic).getVisibility());
        assertEquals(activity.getString(R.string.sharing_file, 2),
                ((TextView) modal.getView().findViewById(R.id.show_share_pic_tip)).getText().toString());
        // the box names where it keeps the two uploaded photos, and its file service hands them to their tiles
        GridView shared = modal.getView().findViewById(R.id.gridView1);
        TestApp.waitFor(() -> shared.getChildCount() == 2 && showsPicture(shared, 0) && showsPicture(shared, 1), 10);
        assertTrue(showsPicture(shared, 0) && showsPicture(shared, 1));
        File[] uploaded = new File(Host.files().dir(), "shareFile/files").listFiles();
        assertTrue(uploaded != null && java.util.Arrays.stream(uploaded).anyMatch(f -> {
            try {
                return java.util.Arrays.equals(bytes, Files.readAllBytes(f.toPath()));
            } catch (Exception e) {
                return false;
            }
        }));
    }

    private static boolean showsPicture(GridView grid, int tile) {
        return ((ImageView) grid.getChildAt(tile).findViewById(R.id.image)).getDrawable() != null;
    }
}
