package belrenor.ux.form.cloudFileSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.nt.model.file.UploadFileModuleDefines;

/** The box's cloud file space (CloudSpace in the stand-in box), opened by the teacher from the in-course panel. */
@RunWith(RobolectricTestRunner.class)
public class CloudFileTest {

    /** The space lists the box's files and folders with its disk usage; a search finds a file by part of its name and a touch on Cancel brings the folder back; a folder opens to its children. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land")
    public void browse() throws Exception {
        Activity activity = TestApp.teacherLoggedIn();
        File space = space();
        new File(space, "lessons").mkdirs();
        Files.write(new File(space, "lessons/notes.txt").toPath(), "week one".getBytes());
        Files.write(new File(space, "photo.png").toPath(), new byte[]{1, 2, 3});
        open(activity);
        assertNotEquals("0 B/0 B", ((TextView) activity.findViewById(R.id.tvUsageRatio)).getText().toString());
        ListView list = shownList(activity.getWindow().getDecorView());
        assertEquals("[lessons, photo.png]", names(list).toString());

        // search: the field shows; a tap on it, part of a name typed and the keyboard's action key list the box's match
        TextView field = activity.findViewById(R.id.searchView);
        assertTrue("the search field shows", field.isShown());
        long t = android.os.SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, field.getWidth() / 2f, field.getHeight() / 2f, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, field.getWidth() / 2f, field.getHeight() / 2f, 0));
        EditorInfo keyboard = new EditorInfo();
        InputConnection input = field.onCreateInputConnection(keyboard);
        input.commitText("note", 1);
        if ((keyboard.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
            input.performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        } else {
            input.commitText("\n", 1);
        }
        TestApp.waitFor(() -> names(shownList(activity.getWindow().getDecorView())).contains("notes.txt"), 5);
        assertTrue(field.isShown());
        assertEquals("[notes.txt]", names(shownList(activity.getWindow().getDecorView())).toString());
        touch(activity, R.id.tvBtnCancelSearch);
        assertEquals("[lessons, photo.png]", names(list).toString());

        list.performItemClick(null, position(list, "lessons"), 0);
        TestApp.idle(2);
        assertEquals("[notes.txt]", names(shownList(activity.getWindow().getDecorView())).toString());
    }

    /** New folder (a second of one name is refused), rename (a touch on the edit bar's Rename opens a dialog titled Rename) and delete reach the box and the list. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land")
    public void manage() throws Exception {
        Activity activity = TestApp.teacherLoggedIn();
        File space = space();
        Files.write(new File(space, "old.txt").toPath(), "x".getBytes());
        open(activity);
        activity.findViewById(R.id.ivCreateFolder).performClick();
        enterName("week1");
        ListView list = shownList(activity.getWindow().getDecorView());
        TestApp.waitFor(() -> names(list).contains("week1"), 10);
        assertTrue(new File(space, "week1").isDirectory());
        assertEquals("[old.txt, week1]", names(list).toString());
        String year = new java.text.SimpleDateFormat("yyyy-").format(new java.util.Date());
        View old = list.getAdapter().getView(position(list, "old.txt"), null, list);
        assertTrue(((TextView) old.findViewById(R.id.tvTime)).getText().toString().startsWith(year));
        activity.findViewById(R.id.ivCreateFolder).performClick();
        enterName("week1");
        String exists = activity.getString(R.string.directory_already_exist);
        TestApp.waitFor(() -> exists.equals(TestApp.toast()), 5);
        assertEquals(exists, TestApp.toast());

        choose(list, "old.txt");
        assertTrue("the edit bar's count and Select all read apart", activity.findViewById(R.id.tvBtnAllSelect).getLeft() > activity.findViewById(R.id.tvSelectNumbers).getRight());
        assertEquals("the edit bar's sends read as the annotation's More menu", "Send to selected, Send to all",
                ((TextView) activity.findViewById(R.id.tvBtnSendToSpecialGroup)).getText() + ", " + ((TextView) activity.findViewById(R.id.tvBtnSendToAllGroup)).getText());
        touch(activity, R.id.tvBtnRename);
        assertEquals("Rename", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("old", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.input_new_name_et)).getText().toString());
        enterName("new");
        TestApp.waitFor(() -> names(list).contains("new.txt"), 10);
        assertTrue(new File(space, "new.txt").isFile());
        assertEquals("[new.txt, week1]", names(list).toString());

        choose(list, "new.txt");
        activity.findViewById(R.id.tvBtnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.waitFor(() -> !names(list).contains("new.txt"), 10);
        assertFalse(new File(space, "new.txt").exists());
        assertEquals("[week1]", names(list).toString());
    }

    /**
     * A local file chosen in the upload dialog, and a photo chosen in an album of the device's media store, are
     * sent over HTTP to the box, land in the space and are listed uploaded.
     */
    /** The upload button's menu: the item tapped. */
    private static void uploadMenu(Activity activity, int item) throws Exception {
        activity.findViewById(R.id.ivUpload).performClick();
        TestApp.idle(1);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(item).performClick();
        TestApp.idle(2);
    }

    @Test
    public void upload() throws Exception {
        Activity activity = TestApp.teacherLoggedIn();
        File space = space();
        Files.write(new File(Environment.getExternalStorageDirectory(), "lesson.txt").toPath(), "plan".getBytes());
        open(activity);
        uploadMenu(activity, R.id.tvUploadFile);
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog.findViewById(R.id.listView), "lesson.txt");
        dialog.findViewById(R.id.tvBtnUpload).performClick();
        TestApp.waitFor(() -> new File(space, "lesson.txt").length() == 4, 10);
        assertTrue(Host.box().received.toString().contains("UploadOperate"));
        assertEquals("plan", new String(Files.readAllBytes(new File(space, "lesson.txt").toPath())));

        // a photo: the device's albums are listed as rows (the album button), one is opened and a photo chosen in its grid
        File sdcard = Environment.getExternalStorageDirectory();
        for (String photo : new String[]{"DCIM/Camera/board.png", "Pictures/Screenshots/menu.png"}) {
            new File(sdcard, photo).getParentFile().mkdirs();
            Files.write(new File(sdcard, photo).toPath(), photo.getBytes());
        }
        uploadMenu(activity, R.id.tvUploadPicture);
        Dialog photos = ShadowDialog.getLatestDialog();
        photos.findViewById(R.id.tvBtnSelectAlbumDirectory).performClick();
        TestApp.idle(1);
        ListView albums = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) rows.add(((TextView) albums.getChildAt(i).findViewById(R.id.tvMenu)).getText().toString());
        java.util.Collections.sort(rows);
        assertEquals("[Camera, Screenshots]", rows.toString());
        int camera = ((String) albums.getAdapter().getItem(0)).endsWith("Camera") ? 0 : 1;
        albums.performItemClick(albums.getChildAt(camera), camera, 0);
        TestApp.idle(1);
        GridView grid = photos.findViewById(R.id.stickyGridHeadersGridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        photos.findViewById(R.id.tvBtnUpload).performClick();
        TestApp.waitFor(() -> new File(space, "board.png").isFile(), 10);
        assertEquals("DCIM/Camera/board.png", new String(Files.readAllBytes(new File(space, "board.png").toPath())));
        activity.findViewById(R.id.menuFileTransfer).performClick();
        TestApp.idle(1);
        activity.findViewById(R.id.tvBtnTabUpload).performClick();
        TestApp.waitFor(() -> {
            ListView done = shownList(activity.getWindow().getDecorView(), R.id.listViewDownloaded);
            return done != null && done.getAdapter().getCount() == 2;
        }, 5);
        ListView uploaded = shownList(activity.getWindow().getDecorView(), R.id.listViewDownloaded);
        rows.clear();
        for (int i = 0; i < 2; i++) rows.add(((UploadFileModuleDefines.UploadFileEntity) uploaded.getAdapter().getItem(i)).name);
        java.util.Collections.sort(rows);
        assertEquals("[board.png, lesson.txt]", rows.toString());
    }

    /** Files chosen in the space, the app left and come back to: the space shows again, its edit bar gone. */
    @Test
    public void comeBackWhileChoosing() throws Exception {
        TestApp.useStandInCloud();
        ActivityController<? extends Activity> app = Host.launch();
        Activity activity = app.get();
        TestApp.waitFor(() -> activity.getFragmentManager().findFragmentByTag("LoginFragment") != null, 5);
        TestApp.signInTeacher(activity);
        TestApp.logIn(activity);
        Files.write(new File(space(), "notes.txt").toPath(), "week one".getBytes());
        open(activity);
        ListView list = shownList(activity.getWindow().getDecorView());
        choose(list, "notes.txt");
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        app.pause().stop().restart().start().resume();
        TestApp.idle(2);
        assertFalse(activity.findViewById(R.id.toolbar).isShown());
        assertEquals("[notes.txt]", names(shownList(activity.getWindow().getDecorView())).toString());
    }

    /** A document opens from the space, fetched over the box's HTTP file service; a file goes on the box screen. */
    @Test
    public void openAndPutOnScreen() throws Exception {
        Activity activity = TestApp.teacherLoggedIn();
        Files.write(new File(space(), "notes.txt").toPath(), "week one".getBytes());
        open(activity);
        ListView list = shownList(activity.getWindow().getDecorView());
        list.performItemClick(null, position(list, "notes.txt"), 0);
        TestApp.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null, 10);
        Intent view = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File opened = new File(activity.getExternalFilesDir(null), view.getData().getPath().replaceFirst("^/external_files/", ""));
        assertEquals("week one", new String(Files.readAllBytes(opened.toPath())));

        Host.box().received.clear();
        choose(list, "notes.txt");
        activity.findViewById(R.id.tvBtnOnScreen).performClick();
        TestApp.idle(2);
        String received = Host.box().received.toString();
        assertTrue(received, received.contains("cloudFileSystem/notes.txt"));
    }

    /** The only picture deleted from its preview, a touch on the preview's On screen does nothing. */
    @Test
    public void deleteInPreview() throws Exception {
        Activity activity = TestApp.teacherLoggedIn();
        File space = space();
        Files.write(new File(space, "photo.png").toPath(), new byte[]{1, 2, 3});
        open(activity);
        ListView list = shownList(activity.getWindow().getDecorView());
        list.performItemClick(null, position(list, "photo.png"), 0);
        TestApp.idle(2);
        View preview = activity.getFragmentManager().findFragmentByTag("MediaPreviewFragment").getView();
        preview.findViewById(R.id.tvBtnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.waitFor(() -> !new File(space, "photo.png").exists(), 10);
        assertFalse(new File(space, "photo.png").exists());
        Host.box().received.clear();
        preview.findViewById(R.id.tvBtnOnScreen).performClick();
        TestApp.idle(1);
        assertFalse(Host.box().received.toString().contains("photo.png"));
    }

    /** Two files of the space sent to all the group's members are sent, the dialog closes with the success toast; a file gone from the box fails for each. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land")
    public void sendToGroup() throws Exception {
        System.setProperty("castbox.group", "1");
        System.setProperty("castbox.members", "Room 2,Room 3");
        Activity activity = TestApp.teacherLoggedIn();
        File space = space();
        Files.write(new File(space, "notes.txt").toPath(), "week one".getBytes());
        Files.write(new File(space, "photo.png").toPath(), new byte[]{1, 2, 3});
        open(activity);
        ListView list = shownList(activity.getWindow().getDecorView());
        choose(list, "notes.txt");
        choose(list, "photo.png");
        activity.findViewById(R.id.tvBtnSendToAllGroup).performClick();
        String sent = activity.getString(R.string.send_success);
        TestApp.waitFor(() -> sent.equals(TestApp.toast()), 10);
        assertEquals(sent, TestApp.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        new File(space, "photo.png").delete();
        choose(list, "notes.txt");
        choose(list, "photo.png");
        activity.findViewById(R.id.tvBtnSendToAllGroup).performClick();
        TestApp.idle(2);
        Dialog sending = ShadowDialog.getLatestDialog();
        ViewGroup rows = sending.findViewById(R.id.context_layout);
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("Send failed", ((TextView) rows.getChildAt(i).findViewById(R.id.result)).getText().toString());
        }
        assertTrue("Retry shows", sending.isShowing() && sending.findViewById(R.id.textView_confirm).isShown());
        System.clearProperty("castbox.group");
        System.clearProperty("castbox.members");
    }

    /**
     * Chosen files are handed to the box's download list, which copies them onto the box's disk; the transfer
     * page shows each one in progress in its row (name, progress, pause button): one is paused there, the other goes
     * on, the first is resumed, and both are listed done.
     */
    @Test
    public void downloadAndTransferList() throws Exception {
        File disk = Files.createTempDirectory("box-disk").toFile();
        System.setProperty("castbox.disk", disk.getPath());
        Activity activity = TestApp.teacherLoggedIn();
        File space = space();
        Files.write(new File(space, "notes.txt").toPath(), "week one".getBytes());
        try (java.io.RandomAccessFile lesson = new java.io.RandomAccessFile(new File(space, "lesson.mp4"), "rw")) {
            lesson.setLength(32 << 20);
        }
        open(activity);
        Host.box().received.clear();
        choose(shownList(activity.getWindow().getDecorView()), "lesson.mp4");
        choose(shownList(activity.getWindow().getDecorView()), "notes.txt");
        activity.findViewById(R.id.tvBtnDownload).performClick();
        TestApp.idle(2);
        String received = Host.box().received.toString();
        assertTrue(received, received.contains("DownloadOperate") && received.contains("cloudFileSystem/notes.txt"));

        activity.findViewById(R.id.menuFileTransfer).performClick();
        // the box copies one file at a time: the other waits, and both rows show
        TestApp.waitFor(() -> row(activity, "lesson.mp4") != null && row(activity, "notes.txt") != null, 5);
        View row = row(activity, "lesson.mp4");
        assertTrue(row != null && row.findViewById(R.id.progress_bar_h).isShown() && row(activity, "notes.txt") != null);
        assertNotEquals("0 BPS", ((TextView) row.findViewById(R.id.tvDownloadSpeed)).getText().toString());
        File copy = new File(disk, "Download/lesson.mp4");
        row.findViewById(R.id.ivBtnDownloadStatus).performClick();
        TestApp.idle(1);
        long paused = copy.length();
        TestApp.idle(1);
        assertTrue(paused > 0 && paused < 32 << 20);
        assertEquals(paused, copy.length());
        row(activity, "lesson.mp4").findViewById(R.id.ivBtnDownloadStatus).performClick();
        TestApp.waitFor(() -> {
            ListView done = shownList(activity.getWindow().getDecorView(), R.id.listViewDownloaded);
            return done != null && done.getAdapter().getCount() == 2;
        }, 15);
        assertTrue(activity.findViewById(R.id.tvBtnTabDownload).isShown());
        assertEquals("[lesson.mp4, notes.txt]", names(shownList(activity.getWindow().getDecorView(), R.id.listViewDownloaded)).toString());
        assertEquals("week one", new String(Files.readAllBytes(new File(disk, "Download/notes.txt").toPath())));
        assertEquals(32 << 20, copy.length());
        System.clearProperty("castbox.disk");
    }

    /** The shown row of the in-progress list that names this file, or null. */
    static View row(Activity activity, String name) {
        ListView list = shownList(activity.getWindow().getDecorView(), R.id.listViewDownloading);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tvName);
            if (shown != null && shown.isShown() && shown.getHeight() > 0 && name.equals(shown.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Each test's box keeps its cloud space in a new folder (boxhttp.dir): emptying it leaves the default folder,
     * which the start command and every other run on this machine share, as it was.
     */
    @Before
    public void ownFolder() throws Exception {
        System.setProperty("boxhttp.dir", Files.createTempDirectory("box-files").toString());
    }

    /** A finger's tap: a touch down and up at the view's place in the window, dispatched to the window as the screen does. */
    static void touch(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle(1);
    }

    static void enterName(String name) throws InterruptedException {
        TestApp.enterName(name);
        TestApp.idle(2);
    }

    static void choose(ListView list, String name) throws InterruptedException {
        list.getAdapter().getView(position(list, name), null, list).findViewById(R.id.ivChoice).performClick();
        TestApp.idle(1);
    }

    /** The box's cloud folder, emptied. */
    static File space() throws Exception {
        File space = new File(Host.files().dir(), "cloudFileSystem");
        delete(space);
        space.mkdirs();
        return space;
    }

    /** Opens the space as a teacher does: the class button starts a temporary lesson, then shows the in-course panel, whose "cloud space" opens it. */
    static void open(Activity activity) throws Exception {
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.join_class).performClick();
        TestApp.idle(2);
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(1);
        View cloudSpace = ShadowDialog.getLatestDialog().findViewById(R.id.tv_bt_cloud_space);
        TestApp.waitFor(cloudSpace::isShown, 5);
        assertTrue("the cloud space button shows", cloudSpace.isShown());
        cloudSpace.performClick();
        TestApp.idle(3);
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((FileModuleDefines.FileBean) list.getAdapter().getItem(i)).name);
        }
        java.util.Collections.sort(names);
        return names;
    }

    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((FileModuleDefines.FileBean) list.getAdapter().getItem(i)).name)) {
                return i;
            }
        }
        return -1;
    }

    static ListView shownList(View view) {
        return shownList(view, R.id.listView);
    }

    static ListView shownList(View view, int id) {
        if (view instanceof ListView && view.getId() == id && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = shownList(((ViewGroup) view).getChildAt(i), id);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
