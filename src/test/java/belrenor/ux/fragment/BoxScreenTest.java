/*
 * Robolectric tests of the home page's box picture. Each test logs in through TestApp and sets up
 * windows with Host.box().cast or a pushed screen-mode message. It then drives the views with
 * synthetic touches, clicks or surface callbacks, and checks the views, an observer's result or
 * the messages recorded in Host.box().received. Most tests clear that list just before the action
 * under test, so the assertions match only what that action made the app send. TestApp.idle lets
 * the app's posted work run between steps.
 */
package belrenor.ux.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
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

/** The box screen on the home page, touched and tapped. */
@RunWith(RobolectricTestRunner.class)
public class BoxScreenTest {
    /**
     * True when any recorded message has the method as its second space-separated word. For
     * example, "65540 RemoteFullFrame {...}" splits to ["65540", "RemoteFullFrame", ...]. A
     * message with no space splits to one element, and index 1 then throws.
     */
    static boolean received(String method) {
        return Host.box().received.stream().anyMatch(s -> s.split(" ")[1].equals(method));
    }

    /**
     * Sends one single-pointer event with the given action at the view's centre, with down time
     * and event time both now. Callers send ACTION_DOWN and then ACTION_UP to make a tap. A view
     * not yet laid out has width and height 0, so the event lands at (0, 0).
     */
    public static void tap(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /** The picture's surface asks the box for a full frame; a touch on a cast window goes to the box. */
    @Test
    public void watchAndTouchTheBoxScreen() throws Exception {
        Activity activity = TestApp.loggedIn();
        TextureView picture = activity.findViewById(R.id.surfaceView);
        assertTrue(picture.isShown());
        // Cleared here so that the full-frame request found below can only come from the surface
        // callback.
        Host.box().received.clear();
        // Calls the view's listener directly, as the framework would when a 160×90 surface becomes
        // available.
        picture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 90);
        TestApp.idle(1);
        assertTrue(received("RemoteFullFrame"));

        // Casts a window with id 33 named "Laptop", so that the picture holds one window whose
        // name layer can be read.
        Host.box().cast(33, "Laptop", 3);
        TestApp.idle(1);
        // Cleared after the cast, so that the count below holds only the two touch messages.
        Host.box().received.clear();
        View screen = activity.findViewById(R.id.layoutSurfaceView);
        // the window's name label (the last layer over the picture) reads white on a dark ground
        ViewGroup names = (ViewGroup) ((ViewGroup) screen).getChildAt(((ViewGroup) screen).getChildCount() - 1);
        // The first child of the first child of the name layer is taken to be the label of the
        // only window.
        TextView label = (TextView) ((ViewGroup) names.getChildAt(0)).getChildAt(0);
        assertEquals("Laptop", label.getText().toString());
        // The label's ground colour is taken from the top-left pixel of its bitmap background.
        int ground = ((BitmapDrawable) label.getBackground()).getBitmap().getPixel(0, 0);
        // Contrast ratio, with the text's luminance on top, so the text must be the lighter
        // colour. For example, white (1.0) over a ground of 0.1 gives 1.05 / 0.15 = 7, which
        // passes the 4.5 bound.
        assertTrue((Color.luminance(label.getCurrentTextColor()) + 0.05) / (Color.luminance(ground) + 0.05) >= 4.5);
        tap(screen, MotionEvent.ACTION_DOWN);
        tap(screen, MotionEvent.ACTION_UP);
        TestApp.idle(1);
        // down then up, both at the window's centre in the box's 0..65535 units
        assertEquals(2, Host.box().received.stream().filter(s -> s.contains(" RemoteFileMotionEvent ")
                && s.contains("\"X1\":32767,\"Y1\":32767")).count());
    }

    /** A pinch on the picture zooms it from the zoom the box told after the status sync, and tells the box the part shown. */
    @Test
    public void pinchZoomsThePicture() throws Exception {
        Activity activity = TestApp.loggedIn();
        View screen = activity.findViewById(R.id.layoutSurfaceView);
        Host.box().received.clear();
        float x = screen.getWidth() / 2f;
        float y = screen.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down 20 px left of the centre.
        screen.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, x - 20, y));
        // Pointer index 1 is shifted into the action's index bits, so this POINTER_DOWN names the
        // second finger, which lands 20 px right of the centre.
        screen.dispatchTouchEvent(fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 20, y, x + 20, y));
        // Each of the five moves spreads both fingers by another 20 px. At i = 5 they sit at x−120
        // and x+120, a gap of 240 against the starting 40: a sixfold pinch-out.
        for (int i = 1; i <= 5; i++) screen.dispatchTouchEvent(fingers(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, x - 20 - 20 * i, y, x + 20 + 20 * i, y));
        screen.dispatchTouchEvent(fingers(t, t + 200, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 120, y, x + 120, y));
        screen.dispatchTouchEvent(fingers(t, t + 210, MotionEvent.ACTION_UP, x - 120, y));
        TestApp.idle(1);
        // Passes when some RemoteScreenTransform message's JSON, read from its first '{', has an
        // integer Scale above 1000000.
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" RemoteScreenTransform ")
                && com.google.gson.JsonParser.parseString(s.substring(s.indexOf('{'))).getAsJsonObject().get("Scale").getAsInt() > 1000000));
    }

    /** In picture-in-picture, the small window's move handle that the zoomed picture hides stays hidden. */
    @Test
    public void pipMoveHandleStaysHidden() throws Exception {
        Activity activity = TestApp.loggedIn();
        Host.box().cast(33, "Laptop", 3);
        Host.box().cast(34, "Phone", 3);
        TestApp.idle(1);
        // Screen-mode message: window 33 fills the whole 0..65535 rect, and window 34 takes the
        // smaller rect from 40000 to 60000 on each axis.
        Host.box().push(belrenor.host.box.StandInBox.MODEL_REMOTE, com.google.gson.JsonParser.parseString("{\"MethodName\":\"RemoteSwitchScreenMode\","
                + "\"Mode\":2,\"SubMode\":1,\"SwitchIdList\":[33,34],\"SwitchRectList\":[{\"left\":0,\"top\":0,\"right\":65535,\"bottom\":65535},"
                + "{\"left\":40000,\"top\":40000,\"right\":60000,\"bottom\":60000}]}").getAsJsonObject());
        TestApp.idle(3);
        belrenor.ux.DragPIPImageView pip = activity.findViewById(R.id.dragImageView2);
        // The handle must show before it is hidden, or the later negative assertion would prove
        // nothing.
        assertTrue(pip.isShowingPIPHandler());
        ((belrenor.ux.DragAndDropView) pip.getParent()).hidePipMoveHandlerView();
        TestApp.idle(1);
        assertTrue(!pip.isShowingPIPHandler());
    }

    /** A touch of one finger, or two, at these x, y pairs. */
    static MotionEvent fingers(long down, long time, int action, float... xy) {
        // Each pointer takes two values, so the count is half the varargs length. A trailing odd
        // value is ignored.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, so the pointer index in a POINTER_DOWN or
            // POINTER_UP action also names the id.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the coords come meta state 0, button state 0, x and y precision 1, device id 0,
        // edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, time, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A tap on a window opens its tool bar; rotate asks the box to turn that window. */
    @Test
    public void windowToolBarActsOnTheWindow() throws Exception {
        Activity activity = TestApp.loggedIn();
        Host.box().cast(33, "Laptop", 3);
        TestApp.idle(1);
        View screen = activity.findViewById(R.id.layoutSurfaceView);
        // A tap at the centre falls on the only window, which is what brings up its tool bar.
        tap(screen, MotionEvent.ACTION_DOWN);
        tap(screen, MotionEvent.ACTION_UP);
        TestApp.idle(1);
        View rotate = activity.findViewById(R.id.imageView_rotate);
        assertTrue(rotate.isShown());
        // Cleared after the tool bar opens, so that only the rotate click's messages are checked.
        Host.box().received.clear();
        rotate.performClick();
        TestApp.idle(1);
        assertTrue(received("RemoteSrcRotationRequest"));
    }

    /** An IP camera window's tool bar moves it to a preset and opens its position adjuster. */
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
        // Waits until the latest dialog is showing and holds the preset grid, since it may show
        // only after posted work has run.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positionGridView) != null, 5);
        Dialog presets = ShadowDialog.getLatestDialog();
        assertTrue(presets.isShowing());
        GridView grid = presets.findViewById(R.id.positionGridView);
        // Builds the first preset's cell straight from the adapter, so neither layout nor
        // scrolling is needed to reach it.
        View preset = grid.getAdapter().getView(0, null, grid);
        assertEquals("Preset 1", ((TextView) preset.findViewById(R.id.textView_name)).getText().toString());
        Host.box().received.clear();
        preset.findViewById(R.id.imageView_pic).performClick();
        TestApp.idle(1);
        assertTrue(received("OptionIPCCameraDeviceMove"));

        // The window is tapped again to bring up the tool bar with the adjuster button.
        tap(screen, MotionEvent.ACTION_DOWN);
        tap(screen, MotionEvent.ACTION_UP);
        TestApp.idle(1);
        activity.findViewById(R.id.adjust_position).performClick();
        TestApp.idle(2);
        android.app.Fragment adjuster = activity.getFragmentManager().findFragmentByTag("SettingCameraPositionInfoFragmentForTools");
        assertTrue(adjuster instanceof belrenor.ux.fragment.SettingCameraPositionInfoFragmentForTools && adjuster.isVisible());
        // the page hides its title row and shows its own back button, which leaves it
        View back = adjuster.getView().findViewById(R.id.imageView_return1);
        assertTrue(back.isShown());
        back.performClick();
        TestApp.idle(1);
        assertTrue(!adjuster.isVisible() && screen.isShown());
    }

    /** A stored-cameras reply that reaches the camera module on the main thread: its observers find its cameras there. */
    @Test
    public void storedCamerasAreFoundByTheReplysObservers() throws Exception {
        TestApp.loggedIn();
        belrenor.nt.model.camera.CameraExtendModule cameras =
                (belrenor.nt.model.camera.CameraExtendModule) belrenor.nt.EBoxSdkHelper.get().getCameraModule();
        // A one-element array, so that the observer lambda can write a result the test then reads.
        String[] found = new String[1];
        cameras.getStoredDevicesNotify().observe(this, reply -> {
            belrenor.model.camera.CameraDefines.tagIPCCameraListItem item = cameras.GetBinderUniqueCameraDevice("cam-9");
            // "none" stands for an unknown camera, so a failed lookup shows up in the assertion
            // message.
            found[0] = item == null ? "none" : item.DeviceName;
        });
        // The reply is passed to invoke directly on the test thread, which under Robolectric is
        // the main thread.
        cameras.invoke(new com.google.gson.Gson().fromJson("{\"MethodName\":\"OptionIPCCameraStoredDevicesResponse\","
                + "\"DeviceList\":[{\"Uuid\":\"cam-9\",\"DeviceName\":\"Hall\"}]}",
                belrenor.model.camera.CameraDefines.tagOptionIPCCameraStoredDevicesResponse.class));
        // Holds only if the observer ran during invoke and the camera list had already been stored
        // when it was notified.
        assertEquals("Hall", found[0]);
    }
}
