package belrenor.ux.fragment.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.host.box.StandInBox;

/**
 * Group relay and a group created and renamed, USB camera, the camera speed bar sets the box's speed,
 * writing boards (auto up-screen, count updated once, names shown): set on screen, kept by the box, read back on reopening; the
 * box's apps are listed, one opens its details, its cache and data are cleared and it checks for updates; IP
 * cameras added and their positions, then chosen on the home page, and deleted; a box that leads a group shows its group's name and PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingDevicesTest {
    @After
    public void plainBox() {
        System.clearProperty("castbox.group");
        System.clearProperty("castbox.apps");
    }

    @Test
    public void deviceSettingsAreKept() throws Exception {
        System.setProperty("castbox.apps", "Browser:org.standin.browser,Notes:org.standin.notes");
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        View group = SettingsPage.item(activity, R.id.rl_setting_item_group);
        group.findViewById(R.id.cb_conn_auto_broadcast).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        CheckBox relay = group.findViewById(R.id.cb_conn_auto_broadcast);
        TestApp.waitFor(relay::isChecked, 5);
        assertTrue(relay.isChecked());
        // a group is created, then renamed
        group.findViewById(R.id.button_create).performClick();
        TestApp.idle(1);
        TestApp.enterName("Room A");
        TestApp.idle(1);
        group.findViewById(R.id.button_rename).performClick();
        TestApp.idle(1);
        TestApp.enterName("Room B");
        TestApp.idle(1);
        assertEquals("Room B", ((TextView) group.findViewById(R.id.textView_group_name1)).getText().toString());
        View camera = SettingsPage.item(activity, R.id.rl_setting_item_camera);
        camera.findViewById(R.id.ll_usb_camera_config).performClick();
        TestApp.waitFor(SettingDevicesTest::usbDialogShown, 5);
        Dialog usb = ShadowDialog.getLatestDialog();
        ((Spinner) usb.findViewById(R.id.spinner_usb_camera_config)).setSelection(1);
        usb.findViewById(R.id.textView_cancle).performClick();
        TestApp.idle(1);
        assertTrue(SettingsPage.received("OptionUsbCameraConfigSet").contains("\"USBCameraEnabled\":1"));
        SeekBar speed = camera.findViewById(R.id.seekBar_camera_adjust_speed);
        drag(speed, 0.8f);
        TestApp.idle(1);
        assertTrue(speed.getProgress() > 60);
        assertTrue(SettingsPage.received("OptionIPCCameraDeviceSpeedSet").contains("\"Speed\":" + speed.getProgress()));
        View boards = SettingsPage.item(activity, R.id.rl_setting_item_writing_board);
        assertFalse(((Switch) boards.findViewById(R.id.switch_auto_upscreen)).isChecked());
        boards.findViewById(R.id.ll_auto_upscreen).performClick();
        Switch upscreen = boards.findViewById(R.id.switch_auto_upscreen);
        TestApp.waitFor(upscreen::isChecked, 5);
        assertTrue(upscreen.isChecked());
        // the boards' count is updated ("Change"), and told so once
        boards.findViewById(R.id.llZxybShowMaxNumber).performClick();
        TestApp.idle(1);
        assertEquals(activity.getString(R.string.zxyb_update_success_tip), TestApp.toast());
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        // the name switch is set once: the box tells the name shown back as the app reads it
        assertFalse(((Switch) boards.findViewById(R.id.switch_showName)).isChecked());
        boards.findViewById(R.id.llZxybShowName).performClick();
        TestApp.idle(2);
        assertEquals(1, Host.box().received.stream().filter(r -> r.contains(" RemoteZXYBConfigureSet ") && r.contains("\"SetZXYBShowName\":1")).count());
        assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());

        SettingsPage.reopen(activity);
        group = SettingsPage.item(activity, R.id.rl_setting_item_group);
        assertTrue(((CheckBox) group.findViewById(R.id.cb_conn_auto_broadcast)).isChecked());
        assertEquals("Room B", ((TextView) group.findViewById(R.id.textView_group_name1)).getText().toString());
        SettingsPage.item(activity, R.id.rl_setting_item_camera).findViewById(R.id.ll_usb_camera_config).performClick();
        TestApp.waitFor(SettingDevicesTest::usbDialogShown, 5);
        assertEquals(1, ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_usb_camera_config)).getSelectedItemPosition());
        boards = SettingsPage.item(activity, R.id.rl_setting_item_writing_board);
        assertTrue(((Switch) boards.findViewById(R.id.switch_auto_upscreen)).isChecked());
        assertTrue(((Switch) boards.findViewById(R.id.switch_showName)).isChecked());

        View apps = SettingsPage.item(activity, R.id.rl_setting_item_application);
        ListView list = apps.findViewById(R.id.listView_application);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.linearLayout_ap_item).performClick();
        TestApp.idle(2);
        Fragment info = activity.getFragmentManager().findFragmentByTag("setting_app_info");
        assertTrue(info != null && info.isVisible());
        assertEquals("Browser", ((TextView) info.getView().findViewById(R.id.app_name)).getText().toString());
        // its cache, then its data, cleared: the box tells its sizes after
        View cache = info.getView().findViewById(R.id.cache_layout);
        cache.performClick();
        TestApp.idle(1);
        assertFalse(cache.isEnabled());
        info.getView().findViewById(R.id.data_layout).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        assertFalse(info.getView().findViewById(R.id.data_layout).isEnabled());
        // the update page checks on opening; its button asks the box again
        info.getView().findViewById(R.id.check_update).performClick();
        TestApp.waitFor(() -> SettingsPage.received("Option3RdAppCheckUpdate").contains("\"Caller\":\"update\""), 5);
        Host.box().received.clear();
        activity.getFragmentManager().findFragmentByTag("setting_app_update").getView().findViewById(R.id.button_check_dowanload).performClick();
        TestApp.waitFor(() -> !SettingsPage.received("Option3RdAppCheckUpdate").isEmpty(), 5);
        assertTrue(SettingsPage.received("Option3RdAppCheckUpdate").contains("\"Caller\":\"update\""));
    }

    /** Pairing the writing-board robot with this box: once the box gives its access point, "start pairing" sends it once. */
    @Test
    public void robotBoardPairingSendsTheAccessPointOnce() throws Exception {
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        SettingsPage.item(activity, R.id.rl_setting_item_writing_board).findViewById(R.id.ll_box_server_configure).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        Dialog pair = ShadowDialog.getLatestDialog();
        Host.box().push(StandInBox.MODEL_REMOTE, JsonParser.parseString("{\"MethodName\":\"ZXYBPairResponse\",\"Step\":1,"
                + "\"PairResult\":1,\"IsLocalServer\":true,\"BoxLocalIp\":\"127.0.0.1\"}").getAsJsonObject());
        TestApp.idle(1);
        Host.box().push(StandInBox.MODEL_REMOTE, JsonParser.parseString("{\"MethodName\":\"ZXYBPairResponse\",\"Step\":2,"
                + "\"PairResult\":1,\"TmpExtraApStatus\":1,\"TmpSsid\":\"board-ap\",\"TmpPassword\":\"12345678\"}").getAsJsonObject());
        TestApp.idle(1);
        Host.box().received.clear();
        pair.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        assertEquals(1, Host.box().received.stream().filter(r -> r.contains(" ZXYBPairRequest ") && r.contains("\"Step\":3")).count());
    }

    /** On a box that leads a group (none created from here), the page shows the group's name and PIN, and a rename. */
    @Test
    public void aHostBoxShowsItsGroup() throws Exception {
        System.setProperty("castbox.group", "1");
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        View group = SettingsPage.item(activity, R.id.rl_setting_item_group);
        TextView name = group.findViewById(R.id.textView_group_name1);
        TextView pin = group.findViewById(R.id.textView_pin);
        assertEquals("Stand-in Box", name.getText().toString());
        assertTrue(pin.getText().toString().matches(activity.getString(R.string.group_join_pin, "\\d{4}")));
        String shown = pin.getText().toString();
        group.findViewById(R.id.button_rename).performClick();
        TestApp.idle(1);
        TestApp.enterName("Room C");
        TestApp.idle(1);
        assertEquals("Room C", name.getText().toString());
        SettingsPage.reopen(activity);
        group = SettingsPage.item(activity, R.id.rl_setting_item_group);
        assertEquals("Room C", ((TextView) group.findViewById(R.id.textView_group_name1)).getText().toString());
        assertEquals(shown, ((TextView) group.findViewById(R.id.textView_pin)).getText().toString());
    }

    /** An IP camera added by its RTSP address is listed; a position saved on its page is read back when the page opens again. */
    @Test
    public void addedCameraAndItsPositions() throws Exception {
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        View camera = SettingsPage.item(activity, R.id.rl_setting_item_camera);
        addCamera(activity, camera, "rtsp://192.168.1.64/stream");
        GridView cameras = camera.findViewById(R.id.gridView);
        TestApp.waitFor(() -> cameras.getAdapter() != null && cameras.getAdapter().getCount() == 1, 5);
        View item = cameras.getAdapter().getView(0, null, cameras);
        assertEquals("192.168.1.64", ((TextView) item.findViewById(R.id.tvName)).getText().toString());

        // its page: with its picture coming in, a position is added where the camera points
        item.findViewById(R.id.ivRatioThumbnail).performClick();
        Fragment page = cameraPage(activity);
        ListView positions = page.getView().findViewById(R.id.listView_position);
        previewShows(page);
        page.getView().findViewById(R.id.textView_add_position).performClick();
        TestApp.idle(1);
        TestApp.enterName("Desk");
        TestApp.waitFor(() -> positions.getAdapter().getCount() == 1, 5);

        // the camera zoomed in and the page left: the prompt's confirm saves where it points now
        View zoomIn = page.getView().findViewById(R.id.imageView_increase);
        belrenor.ux.fragment.BoxScreenTest.tap(zoomIn, MotionEvent.ACTION_DOWN);
        belrenor.ux.fragment.BoxScreenTest.tap(zoomIn, MotionEvent.ACTION_UP);
        Host.box().received.clear();
        page.getView().findViewById(R.id.imageView_return1).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(r -> r.contains(" OptionIPCCameraDevicePositionSet ") && r.contains("\"SetPositionCoordinate\":1")));
        cameras.getAdapter().getView(0, null, cameras).findViewById(R.id.ivRatioThumbnail).performClick();
        Fragment reopened = cameraPage(activity);
        assertNotSame(page, reopened);
        ListView again = reopened.getView().findViewById(R.id.listView_position);
        TestApp.waitFor(() -> again.getAdapter().getCount() == 1, 5);
        assertEquals("Desk", ((TextView) again.getAdapter().getView(0, null, again).findViewById(R.id.textView_name)).getText().toString());

        // With a second camera, both are sources of the box on the home page's Cast tab; the first is put
        // on screen, and "Desk" chosen from its window's tool bar moves it there, as its adjuster then tells
        reopened.getView().findViewById(R.id.imageView_return1).performClick();
        TestApp.idle(2);
        addCamera(activity, camera, "rtsp://192.168.1.65/stream");
        TestApp.waitFor(() -> cameras.getAdapter().getCount() == 2, 5);
        activity.findViewById(R.id.imageView_setting_return).performClick();
        TestApp.idle(2);
        RecyclerView sources = ((ViewGroup) activity.findViewById(R.id.vp_switch_content)).getChildAt(0).findViewById(R.id.rv_switch_content);
        TestApp.waitFor(() -> sources.getChildCount() == 2, 5);
        assertEquals("192.168.1.64", ((TextView) sources.getChildAt(0).findViewById(R.id.thumb_name)).getText().toString());
        assertEquals("192.168.1.65", ((TextView) sources.getChildAt(1).findViewById(R.id.thumb_name)).getText().toString());
        sources.getChildAt(0).findViewById(R.id.longPressDragRelativeLayout).performClick();
        TestApp.idle(2);
        View screen = activity.findViewById(R.id.layoutSurfaceView);
        belrenor.ux.fragment.BoxScreenTest.tap(screen, MotionEvent.ACTION_DOWN);
        belrenor.ux.fragment.BoxScreenTest.tap(screen, MotionEvent.ACTION_UP);
        TestApp.idle(1);
        activity.findViewById(R.id.position_list).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positionGridView) != null, 5);
        GridView presets = ShadowDialog.getLatestDialog().findViewById(R.id.positionGridView);
        presets.getAdapter().getView(0, null, presets).findViewById(R.id.imageView_pic).performClick();
        TestApp.idle(1);
        belrenor.ux.fragment.BoxScreenTest.tap(screen, MotionEvent.ACTION_DOWN);
        belrenor.ux.fragment.BoxScreenTest.tap(screen, MotionEvent.ACTION_UP);
        TestApp.idle(1);
        activity.findViewById(R.id.adjust_position).performClick();
        TestApp.waitFor(() -> activity.findViewById(R.id.tools_position_name) != null
                && ((TextView) activity.findViewById(R.id.tools_position_name)).getText().toString().equals("Desk"), 5);
        assertEquals("Desk", ((TextView) activity.findViewById(R.id.tools_position_name)).getText().toString());

        assertTrue(belrenor.common.ScreenLayoutManager.get().hasScreenSelect(200));
        // The camera on screen, deleted in settings, leaves the Cast tab and its window closes on the box's screen
        View cameraPage = SettingsPage.item(SettingsPage.open(activity), R.id.rl_setting_item_camera);
        GridView kept = cameraPage.findViewById(R.id.gridView);
        TestApp.waitFor(() -> kept.getAdapter() != null && kept.getAdapter().getCount() == 2, 5);
        kept.getAdapter().getView(0, null, kept).findViewById(R.id.ivMore).performClick();
        TestApp.idle(1);
        Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvDelete).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.waitFor(() -> kept.getAdapter().getCount() == 1, 5);
        activity.findViewById(R.id.imageView_setting_return).performClick();
        TestApp.waitFor(() -> sources.getChildCount() == 1, 5);
        assertEquals("192.168.1.65", ((TextView) sources.getChildAt(0).findViewById(R.id.thumb_name)).getText().toString());
        assertFalse(belrenor.common.ScreenLayoutManager.get().getSelectIdList().toString(),
                belrenor.common.ScreenLayoutManager.get().hasScreenSelect(200));
    }

    /** Thumbnail timing in passive mode (the cameras' pictures come unasked) still asks for the screen's picture. */
    @Test
    public void passiveThumbnailTimingAsksForTheScreenPicture() throws Exception {
        TestApp.loggedIn();
        Host.box().received.clear();
        belrenor.ux.fragment.setting.camera.CameraThumbnailModelImpl model = new belrenor.ux.fragment.setting.camera.CameraThumbnailModelImpl(null, null);
        model.StartRequestThumbnailTiming(true, true, "10000", false, "20000");
        TestApp.waitFor(() -> !SettingsPage.received("OptionIPCCameraThumbnailGet").isEmpty(), 3);
        model.StopRequestThumbnailTiming();
        assertTrue(SettingsPage.received("OptionIPCCameraThumbnailGet").contains("\"Uuid\":\"10000\""));
    }

    /** Settings, Camera: a camera added by its RTSP address. */
    static void addCamera(Activity activity, View camera, String address) throws InterruptedException {
        camera.findViewById(R.id.llAddNormalCamera).performClick();
        TestApp.idle(2);
        // the camera search page hides the settings menu under it
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.layoutCenterFrame).getView().getBackground() != null);
        activity.findViewById(R.id.tv_add_rtsp_camera).performClick();
        TestApp.idle(1);
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.edit_address)).setText(address);
        ((TextView) add.findViewById(R.id.edit_account)).setText("admin");
        ((TextView) add.findViewById(R.id.edid_password)).setText("secret");
        add.findViewById(R.id.textView_confirm).performClick();
    }

    /** The camera's page, once shown. */
    private static Fragment cameraPage(Activity activity) throws InterruptedException {
        TestApp.waitFor(() -> activity.getFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof belrenor.ux.fragment.SettingCameraPositionInfoFragment && f.isVisible()), 5);
        return activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof belrenor.ux.fragment.SettingCameraPositionInfoFragment && f.isVisible()).findFirst().get();
    }

    /** The page's preview surface becomes available, as the device's screen makes it: the camera's stream plays there. */
    private static void previewShows(Fragment page) throws InterruptedException {
        TestApp.waitFor(() -> find(page.getView(), android.view.TextureView.class) != null, 5);
        android.view.TextureView preview = find(page.getView(), android.view.TextureView.class);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 160, 90);
        TestApp.waitFor(() -> page.getView().findViewById(R.id.textView_add_position).isEnabled(), 5);
        // the box controls the camera (PTZ): adding a position is offered
        assertTrue(page.getView().findViewById(R.id.textView_add_position).isEnabled());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger drags the bar from its start to this share of its width. */
    private static void drag(View bar, float to) {
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
    }

    private static boolean usbDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.spinner_usb_camera_config) != null;
    }
}
