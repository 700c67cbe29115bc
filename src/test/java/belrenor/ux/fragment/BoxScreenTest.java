package belrenor.ux.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** J21, J22, J23: the box screen on the home page, touched and tapped. */
@RunWith(RobolectricTestRunner.class)
public class BoxScreenTest {
    static boolean received(String method) {
        return Host.box().received.stream().anyMatch(s -> s.split(" ")[1].equals(method));
    }

    static void tap(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /** J21, J22: the picture's surface asks the box for a full frame; a touch on a cast window goes to the box. */
    @Test
    public void watchAndTouchTheBoxScreen() throws Exception {
        Activity activity = TestApp.loggedIn();
        TextureView picture = activity.findViewById(R.id.surfaceView);
        assertTrue(picture.isShown());
        Host.box().received.clear();
        picture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 90);
        TestApp.idle(1);
        assertTrue(received("RemoteFullFrame"));

        Host.box().cast(33, "Laptop", 3);
        TestApp.idle(1);
        Host.box().received.clear();
        View screen = activity.findViewById(R.id.layoutSurfaceView);
        tap(screen, MotionEvent.ACTION_DOWN);
        tap(screen, MotionEvent.ACTION_UP);
        TestApp.idle(1);
        // down then up, both at the window's centre in the box's 0..65535 units
        assertEquals(2, Host.box().received.stream().filter(s -> s.contains(" RemoteFileMotionEvent ")
                && s.contains("\"X1\":32767,\"Y1\":32767")).count());
    }

    /** J23: a tap on a window opens its tool bar; rotate asks the box to turn that window. */
    @Test
    public void windowToolBarActsOnTheWindow() throws Exception {
        Activity activity = TestApp.loggedIn();
        Host.box().cast(33, "Laptop", 3);
        TestApp.idle(1);
        View screen = activity.findViewById(R.id.layoutSurfaceView);
        tap(screen, MotionEvent.ACTION_DOWN);
        tap(screen, MotionEvent.ACTION_UP);
        TestApp.idle(1);
        View rotate = activity.findViewById(R.id.imageView_rotate);
        assertTrue(rotate.isShown());
        Host.box().received.clear();
        rotate.performClick();
        TestApp.idle(1);
        assertTrue(received("RemoteSrcRotationRequest"));
    }

    /** J24, J25: an IP camera window's tool bar moves it to a preset and opens its position adjuster. */
    @Test
    public void cameraWindowPresetsAndAdjuster() throws Exception {
        Activity activity = TestApp.loggedIn();
        Host.box().cast(200, "Camera", 6);
        TestApp.idle(1);
        View screen = activity.findViewById(R.id.layoutSurfaceView);
        tap(screen, MotionEvent.ACTION_DOWN);
        tap(screen, MotionEvent.ACTION_UP);
        TestApp.idle(1);
        activity.findViewById(R.id.position_list).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positionGridView) != null, 5);
        Dialog presets = ShadowDialog.getLatestDialog();
        assertTrue(presets.isShowing());
        GridView grid = presets.findViewById(R.id.positionGridView);
        View preset = grid.getAdapter().getView(0, null, grid);
        assertEquals("Preset 1", ((TextView) preset.findViewById(R.id.textView_name)).getText().toString());
        Host.box().received.clear();
        preset.findViewById(R.id.imageView_pic).performClick();
        TestApp.idle(1);
        assertTrue(received("OptionIPCCameraDeviceMove"));

        tap(screen, MotionEvent.ACTION_DOWN);
        tap(screen, MotionEvent.ACTION_UP);
        TestApp.idle(1);
        activity.findViewById(R.id.adjust_position).performClick();
        TestApp.idle(2);
        assertTrue(activity.getFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof belrenor.ux.fragment.SettingCameraPositionInfoFragmentForTools && f.isVisible()));
    }
}
