/*
 * Drives annotation and whiteboard features through the logged-in app and the box from Host, and
 * checks what goes out at two points. The box records JSON lines in received, each starting with a
 * model number and a method name. ShadowAnnotationPlugin records raw annotation packets in SENT,
 * and sent() parses them back into ANNO_PACKETs. Incoming commands are built by hand as
 * little-endian int headers and fed in through putFrame or onPutFrame. The later tests exercise
 * board pieces on their own, using proxy surfaces. The helpers stroke, pinch and shownCanvas make
 * touches and find the visible canvas.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.host.box.ShadowAnnotationPlugin;
import belrenor.host.box.StandInBox;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_CANVAS_TYPE;
import belrenor.model.annotation.AnnotationDefines.WhitePageOperate;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.annotation.SbCanvas;
import belrenor.ux.annotation.base.common.BoardSaveMsgTask;
import belrenor.ux.annotation.base.common.ShareCommon;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.graph.GraphNormalPen;
import belrenor.ux.annotation.base.graph.ShRoundRect;
import belrenor.ux.annotation.base.iinterface.IBoardSaveMsg;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;
import belrenor.ux.annotation.base.iinterface.ISurfaceDrawCanvas;
import belrenor.ux.annotation.pop.PreCoverRound;

/** Annotation and whiteboard over the box screen, from the home page's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationTest {

    /** Annotation opens the pen canvas; a stroke (also one that starts under a tool) reaches the box as drawing packets; undo is sent; close stops. */
    @Test
    public void annotateDrawUndoAndClose() throws Exception {
        Activity activity = TestApp.loggedIn();
        Host.box().received.clear();
        activity.findViewById(R.id.home_func_annotation).performClick();
        TestApp.idle(2);
        // Heartbeats keep arriving throughout, so the first received line that is not a heart must
        // be the annotation start, with BoardDrawType 1.
        assertTrue(Host.box().received.stream().filter(s -> !s.startsWith("65537 Heart ")).findFirst().get().startsWith("65540 RemoteAnnotation {\"Start\":1,\"BoardDrawType\":1"));
        // Found by walking the decor view tree; null means no SbCanvas is on screen.
        SbCanvas canvas = shownCanvas(activity.getWindow().getDecorView());
        assertNotNull("pen canvas shown", canvas);
        // a command of a type this app doesn't know (a newer box's), handed on as the library does, is skipped
        EBoxSdkHelper.get().getAnnotationModule().onPutFrame(1, ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(ANNO_CMD_TYPE.values().length).putInt(ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW.ordinal()).putInt(16).putInt(0).array(), 0, 0);
        // The unknown command's type is ANNO_CMD_TYPE.values().length, one past the last enum
        // ordinal, so no known type matches it; the stroke below still has to work afterwards.
        TestApp.idle(1);

        // SENT is cleared before each action, so sent() then returns only the packets from that
        // action.
        ShadowAnnotationPlugin.SENT.clear();
        stroke(canvas, 100, 100);
        List<ANNO_PACKET> sent = sent();
        assertTrue(sent.size() > 1);
        // The first packet of the stroke is a drawing packet: data type 0, magic 1, on the draw
        // canvas. The last packet carries the finish flag, so the up closes the stroke.
        assertEquals(0, sent.get(0).nDataType);
        assertEquals(1, sent.get(0).mSBPacket.mdwMagic);
        assertEquals(ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW.ordinal(), sent.get(0).mSBPacket.mdwCanvasId);
        assertTrue(sent.get(sent.size() - 1).mSBPacket.mbFinish);

        // a finger's stroke on the window that starts under a tool, below the bar, draws and opens no tool menu
        View tool = activity.findViewById(R.id.anno_tool_width);
        // These are the window positions of the width tool and of the canvas. The stroke starts at
        // the tool's horizontal centre but 100 pixels below the canvas top, and it is dispatched
        // to the decor view so the window routes it.
        int[] at = new int[2], canvasAt = new int[2];
        tool.getLocationInWindow(at);
        canvas.getLocationInWindow(canvasAt);
        ShadowAnnotationPlugin.SENT.clear();
        stroke(activity.getWindow().getDecorView(), at[0] + tool.getWidth() / 2f, canvasAt[1] + 100);
        assertTrue("drawn under a tool", sent().size() > 1);
        // getLatestPopupWindow is null if no popup was ever made, so either null or not showing
        // counts as no menu.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no tool menu", menu == null || !menu.isShowing());

        ShadowAnnotationPlugin.SENT.clear();
        // Tapping revoke must send an undo command as the first packet.
        activity.findViewById(R.id.anno_tool_revoke).performClick();
        TestApp.idle(1);
        assertEquals(ANNO_CMD_TYPE.ANNOCMD_UNDO.ordinal(), sent().get(0).mCMDPacket.nCMDType);

        Host.box().received.clear();
        activity.findViewById(R.id.anno_tool_close).performClick();
        TestApp.idle(2);
        // Close sends Start 0 on the same RemoteAnnotation method, and afterwards no SbCanvas may
        // remain shown.
        assertTrue(Host.box().received.stream().filter(s -> !s.startsWith("65537 Heart ")).findFirst().get().startsWith("65540 RemoteAnnotation {\"Start\":0"));
        assertNull("canvas gone", shownCanvas(activity.getWindow().getDecorView()));
    }

    /**
     * Another device joining late asks for the annotation; the strokes the box relayed back go out to it. The teacher's
     * notice that its reconnect recovery is over has this board ask for everything again.
     */
    @Test
    public void recoveryRequestSendsTheStrokes() throws Exception {
        Activity activity = TestApp.loggedIn();
        activity.findViewById(R.id.home_func_annotation).performClick();
        TestApp.idle(2);
        ShadowAnnotationPlugin.SENT.clear();
        stroke(shownCanvas(activity.getWindow().getDecorView()), 100, 100);
        // The stroke's last recorded packet is the finished one. Its first four bytes are skipped,
        // and the rest is fed back with putFrame(0, ...) as the box relaying the stroke, so the
        // board has a stroke to recover.
        byte[] finish = ShadowAnnotationPlugin.SENT.get(ShadowAnnotationPlugin.SENT.size() - 1);
        ShadowAnnotationPlugin.putFrame(0, Arrays.copyOfRange(finish, 4, finish.length));
        TestApp.idle(1);

        ShadowAnnotationPlugin.SENT.clear();
        // A recovery request is 88 bytes. Its header is four little-endian ints: the command type,
        // the draw canvas type, 88 (the buffer's own size) and 0; the rest is zero. The board must
        // answer with at least one RECOVERY command.
        ShadowAnnotationPlugin.putFrame(1, ByteBuffer.allocate(88).order(ByteOrder.LITTLE_ENDIAN).putInt(ANNO_CMD_TYPE.ANNOCMD_RECOVERY_REQ.ordinal())
                .putInt(ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW.ordinal()).putInt(88).putInt(0).array());
        TestApp.idle(1);
        assertTrue(sent().stream().anyMatch(p -> p.mCMDPacket != null && p.mCMDPacket.nCMDType == ANNO_CMD_TYPE.ANNOCMD_RECOVERY.ordinal()));

        ShadowAnnotationPlugin.SENT.clear();
        // RECONNECT_RECOVERY_OVER, sent in a 16 byte header of the same form, must make this board
        // send its own RECOVERY_REQ.
        ShadowAnnotationPlugin.putFrame(1, ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(ANNO_CMD_TYPE.ANNOCMD_RECONNECT_RECOVERY_OVER.ordinal())
                .putInt(ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW.ordinal()).putInt(16).putInt(0).array());
        TestApp.idle(1);
        assertTrue(sent().stream().anyMatch(p -> p.mCMDPacket != null && p.mCMDPacket.nCMDType == ANNO_CMD_TYPE.ANNOCMD_RECOVERY_REQ.ordinal()));
    }

    /** The box starts a whiteboard; a stroke goes on its canvas; pages are added and turned with the box. */
    @Test
    public void whiteboardFromTheBoxWithPages() throws Exception {
        Activity activity = TestApp.loggedIn();
        JsonObject start = new JsonObject();
        start.addProperty("MethodName", "RemoteAnnotationResponse");
        start.addProperty("Start", 1);
        start.addProperty("BoardDrawType", ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal());
        // The box pushes a RemoteAnnotationResponse with Start 1 and the whiteboard's
        // BoardDrawType, so the whiteboard opens without any tap in the app.
        Host.box().push(StandInBox.MODEL_REMOTE, start);
        TestApp.idle(2);
        SbCanvas canvas = shownCanvas(activity.getWindow().getDecorView());
        assertNotNull("whiteboard shown", canvas);
        TextView pageNum = activity.findViewById(R.id.tv_anno_page_num);
        // The page counter reads current/total: 1/1 at the start, 2/2 after adding a page, and 1/2
        // after going back one page.
        assertEquals("1/1", pageNum.getText().toString());
        // Layout check: the More button's right edge must lie left of the page group's left edge,
        // so the two never touch or overlap.
        assertTrue("More stands apart from Prev", activity.findViewById(R.id.anno_tool_more).getRight() < activity.findViewById(R.id.ll_anno_page).getLeft());

        ShadowAnnotationPlugin.SENT.clear();
        stroke(canvas, 100, 100);
        // A stroke on this canvas must carry the whiteboard canvas id, not the draw canvas id.
        assertEquals(ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal(), sent().get(0).mSBPacket.mdwCanvasId);

        ShadowAnnotationPlugin.SENT.clear();
        activity.findViewById(R.id.iv_anno_page_add).performClick();
        TestApp.idle(1);
        // Each call to sent() parses SENT afresh; the last packet after the add tap must be a page
        // operate command with ADD.
        ANNO_CMD_PACKET add = sent().get(sent().size() - 1).mCMDPacket;
        assertEquals(ANNO_CMD_TYPE.ANNOCMD_WHITE_PAGE_OPERATE.ordinal(), add.nCMDType);
        assertEquals(WhitePageOperate.ADD, add.mWhitePageOperatePacket.mOperate);
        assertEquals("2/2", pageNum.getText().toString());

        activity.findViewById(R.id.iv_anno_page_prev).performClick();
        TestApp.idle(1);
        assertEquals("1/2", pageNum.getText().toString());
    }

    /**
     * The focus tool is shown on the box; "save" has the box write a picture of its screen, which the
     * app fetches and reports saved; the linkage bar pages the PPT.
     */
    @Test
    public void focusSaveAndLinkage() throws Exception {
        // Points castbox.disk at a fresh temporary directory for the box's files; the property is
        // cleared at the end of the test.
        System.setProperty("castbox.disk", Files.createTempDirectory("box-disk").toString());
        Activity activity = TestApp.loggedIn();
        activity.findViewById(R.id.home_func_annotation).performClick();
        TestApp.idle(2);
        ShadowAnnotationPlugin.SENT.clear();
        // Focus must show the adjust rectangle and send a focus status sync with mbDoing true as
        // its first packet.
        activity.findViewById(R.id.anno_tool_focus).performClick();
        TestApp.idle(1);
        assertTrue(activity.findViewById(R.id.msv_rect_adjust).isShown());
        assertEquals(ANNO_CMD_TYPE.ANNOCMD_FOCUS_STATUS_SYNC.ordinal(), sent().get(0).mCMDPacket.nCMDType);
        assertTrue(sent().get(0).mCMDPacket.mFocusStatusSyncPacket.mbDoing);
        // The close button is looked up under the root of msv_rect_adjust's view tree rather than
        // through the activity.
        activity.findViewById(R.id.msv_rect_adjust).getRootView().findViewById(R.id.anno_tool_close).performClick();
        TestApp.idle(1);

        Host.box().received.clear();
        activity.findViewById(R.id.anno_tool_more).performClick();
        TestApp.idle(1);
        // The More menu is a popup, so the save item is found in the latest popup's content view.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.anno_menu_local_save).performClick();
        TestApp.idle(2);
        // Save asks the box for a screenshot, and the app then fetches the picture into the
        // snapshot folder under external storage. The test waits for exactly one file there, then
        // checks the success toast and that the file decodes as a bitmap.
        assertTrue(Host.box().received.toString().contains("RemoteAnnotationScreenshotRequest"));
        File saved = new File(Environment.getExternalStorageDirectory(), "CastController/ScreenCast/snapshot");
        TestApp.waitFor(() -> saved.list() != null && saved.list().length == 1, 10);
        assertEquals(activity.getString(R.string.screen_shot_success_hdd_tips), TestApp.toast());
        assertNotNull(BitmapFactory.decodeFile(saved.listFiles()[0].getPath()));

        // A LINKAGE command built from six ints of 4 bytes, 24 bytes in all: the type, 1, 24 (the
        // buffer's own size), 0, then two more ints of 1.
        ShadowAnnotationPlugin.putFrame(1, ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(ANNO_CMD_TYPE.ANNOCMD_LINKAGE.ordinal()).putInt(1).putInt(24).putInt(0).putInt(1).putInt(1).array());
        TestApp.idle(1);
        View next = activity.findViewById(R.id.anno_linkage_next);
        assertTrue("linkage bar shown", next != null && next.isShown());
        Host.box().received.clear();
        // Next followed by the do button must send both the office page operation and the linkage
        // set to the box.
        next.performClick();
        activity.findViewById(R.id.anno_linkage_do).performClick();
        TestApp.idle(2);
        String received = Host.box().received.toString();
        assertTrue(received, received.contains("RemoteSurfaceItemOfficeOperate") && received.contains("RemoteLinkageSet"));
        // the loading the page turn shows closes once the box has recovered the annotation of the new page
        TestApp.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 5);
        // The check is repeated after the wait, because waitFor returning does not itself fail the
        // test.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        System.clearProperty("castbox.disk");
    }

    /**
     * A teacher in a lesson (the only time the app offers it) saves the annotation to the cloud space: the box
     * puts its picture into the space's Annotation folder.
     */
    @Test
    public void saveToCloudSpace() throws Exception {
        System.setProperty("castbox.disk", Files.createTempDirectory("box-disk").toString());
        // A teacher login is needed, because the cloud save item is checked only after a lesson is
        // joined through the class dialog.
        Activity activity = TestApp.teacherLoggedIn();
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.join_class).performClick();
        TestApp.idle(2);
        activity.findViewById(R.id.home_func_annotation).performClick();
        TestApp.idle(2);
        activity.findViewById(R.id.anno_tool_more).performClick();
        TestApp.idle(1);
        View save = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.anno_menu_cloud_save);
        assertTrue("offered in the lesson", save.isShown());
        save.performClick();
        // The box writes into cloudFileSystem/Annotation under Host.files().dir(). The first
        // listed file must decode as a bitmap.
        File folder = new File(Host.files().dir(), "cloudFileSystem/Annotation");
        TestApp.waitFor(() -> folder.list() != null && folder.list().length > 0, 10);
        assertNotNull(BitmapFactory.decodeFile(folder.listFiles()[0].getPath()));
        System.clearProperty("castbox.disk");
    }

    /** A board's local record reads its saved actions back when it starts, for the board to replay. */
    @Test
    public void localRecordReadsBackSavedActions() throws Exception {
        String path = Files.createTempDirectory("board").toString() + "/";
        // The first task records one UNDO command. Local save and local recording are both enabled
        // before writeSave. The test then waits up to 5 for the record file to be non-empty before
        // reading it.
        BoardSaveMsgTask earlier = new BoardSaveMsgTask(path, 1);
        earlier.setLocalSave(true);
        earlier.setMbLocalRecordEnable(true);
        earlier.addGraphCmd(ANNO_CMD_TYPE.ANNOCMD_UNDO);
        earlier.writeSave();
        TestApp.waitFor(() -> new File(earlier.getSavePath(), earlier.getFileName()).length() > 0, 5);

        // A second task on the same path and number reads that file when startLocalRecord is
        // called. Its callback puts the list into the queue, and poll waits up to 5 seconds for
        // it.
        BoardSaveMsgTask task = new BoardSaveMsgTask(path, 1);
        BlockingQueue<ArrayList<IBoardSaveMsg>> read = new LinkedBlockingQueue<>();
        task.setReadCallback(read::add);
        task.startLocalRecord();
        ArrayList<IBoardSaveMsg> saved = read.poll(5, TimeUnit.SECONDS);
        assertNotNull("read back", saved);
        // The first read-back item must hold the UNDO ordinal that the earlier task wrote.
        assertEquals(ANNO_CMD_TYPE.ANNOCMD_UNDO.ordinal(), saved.get(0).getCmdSaveItem().CMDType);
    }

    /** The handwriting pads' pens (the current and the older) keep a slow stroke, whose samples lie a pixel apart. */
    @Test
    public void slowStrokeIsKept() {
        // Ten moves one pixel apart, then an up back at the origin. A path kept from these points
        // spans about 10 pixels, so a width above 5 shows the outward stroke was drawn.
        GraphNormalPen pen = new GraphNormalPen(RuntimeEnvironment.getApplication(), 4, Color.RED);
        pen.addPoint(new PointF(0, 0), ShareCommon.TouchState.ACTION_DOWN);
        for (int x = 1; x <= 10; x++) {
            pen.addPoint(new PointF(x, 0), ShareCommon.TouchState.ACTION_MOVE);
        }
        pen.addPoint(new PointF(0, 0), ShareCommon.TouchState.ACTION_UP);
        RectF bounds = new RectF();
        pen.getUndoInfo().mDrawPath.computeBounds(bounds, true);
        assertTrue("out and back drawn: " + bounds, bounds.width() > 5);

        // The pen class from the older package, with its own constructor arguments and TouchState,
        // must keep the same stroke. bounds is reused because computeBounds overwrites it.
        belrenor.ux.annotation.graph.GraphNormalPen older = new belrenor.ux.annotation.graph.GraphNormalPen(RuntimeEnvironment.getApplication(), 100, 100);
        older.addPoint(new PointF(0, 0), belrenor.ux.annotation.ShareCommon.TouchState.ACTION_DOWN);
        for (int x = 1; x <= 10; x++) {
            older.addPoint(new PointF(x, 0), belrenor.ux.annotation.ShareCommon.TouchState.ACTION_MOVE);
        }
        older.addPoint(new PointF(0, 0), belrenor.ux.annotation.ShareCommon.TouchState.ACTION_UP);
        older.getUndoInfo().mDrawPath.computeBounds(bounds, true);
        assertTrue("out and back drawn by the older pen: " + bounds, bounds.width() > 5);
    }

    /** A finished rounded rectangle keeps its round corners on the base layer, which the saved picture is made from. */
    @Test
    public void roundRectKeepsItsCornersOnTheBase() {
        // The proxy surface returns 1 from every float method, 0 from methods whose names start
        // with getOffset, and 400 from any other call, which matches the 400 by 400 bitmap below.
        ISbCanvas surface = (ISbCanvas) Proxy.newProxyInstance(ISbCanvas.class.getClassLoader(), new Class<?>[] {ISbCanvas.class},
                (proxy, method, args) -> method.getReturnType() == float.class ? (Object) 1f : method.getName().startsWith("getOffset") ? 0 : 400);
        ShRoundRect shape = new ShRoundRect(RuntimeEnvironment.getApplication(), 400, 400, surface);
        shape.addPoint(WBShareCommon.MouseState.MS_LBTNDOWN, new Point(100, 100), new Rect(), false);
        shape.addPoint(WBShareCommon.MouseState.MS_LBTNUP, new Point(300, 300), new Rect(), false);
        shape.finishGraph();
        Canvas base = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        shape.draw2Base(base, new Rect(0, 0, 400, 400));
        // Robolectric's shadow canvas counts round-rectangle draws; exactly one must reach the
        // base canvas.
        assertEquals("drawn with round corners", 1, Shadows.shadowOf(base).getRoundRectPaintHistoryCount());
    }

    /** Pinching the round cover out to near the screen's width keeps it on the screen. */
    @Test
    public void roundCoverPinchedWideStaysOnScreen() {
        // The proxy surface answers true to every boolean method and null to anything else.
        ISurfaceDrawCanvas surface = (ISurfaceDrawCanvas) Proxy.newProxyInstance(ISurfaceDrawCanvas.class.getClassLoader(), new Class<?>[] {ISurfaceDrawCanvas.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) true : null);
        PreCoverRound cover = new PreCoverRound(RuntimeEnvironment.getApplication(), 1000, 1000, surface);
        cover.onTouchEvent(pinch(MotionEvent.ACTION_DOWN, 0));
        // ACTION_POINTER_DOWN with index 1 shifted into the pointer index bits adds the second
        // finger.
        cover.onTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200));
        // Worked numbers: the first finger goes down at x 500. The second finger makes a spread of
        // 200, at 400 and 600. The move spreads the fingers to -400 and 1400, which is 1800 apart
        // and wider than the 1000 area. The cover must still exclude x -1 and include x 10 and x
        // 990.
        cover.onTouchEvent(pinch(MotionEvent.ACTION_MOVE, 1800));
        assertFalse("not pushed off the left edge", cover.isPointInCover(-1, 500));
        assertTrue("as wide as pinched", cover.isPointInCover(10, 500) && cover.isPointInCover(990, 500));
    }

    static void stroke(View view, float x, float y) throws InterruptedException {
        // Four points: a down, two moves, and an up at the same spot as the last move. Event times
        // step by 20 ms from a down time of 0.
        float[][] points = {{x, y}, {x + 50, y + 20}, {x + 100, y + 60}, {x + 100, y + 60}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, points[i][0], points[i][1], 0));
        }
        // Lets the work queued by the touches run, so the stroke's packets are in SENT before
        // callers read it.
        TestApp.idle(1);
    }

    /** A touch of one finger at the screen's centre (spread 0) or two fingers spread apart across it. */
    static MotionEvent pinch(int action, float spread) {
        // Spread 0 gives one finger at 500,500. Any other spread gives two fingers on y 500, at
        // 500 minus and plus half the spread; for example, spread 200 puts them at 400 and 600.
        int count = spread == 0 ? 1 : 2;
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 500 + (i == 0 ? -spread : spread) / 2;
            at[i].y = 500;
        }
        // No meta state or buttons, x and y precision 1, and device, edge flags, source and flags
        // all 0.
        return MotionEvent.obtain(0, 0, action, count, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Parses every recorded packet in send order. Each call reads SENT again, so packets added
     * since the last call show up.
     */
    static List<ANNO_PACKET> sent() {
        List<ANNO_PACKET> list = new ArrayList<>();
        for (byte[] bytes : ShadowAnnotationPlugin.SENT) {
            ANNO_PACKET packet = new ANNO_PACKET();
            packet.read(ByteBuffer.wrap(bytes));
            list.add(packet);
        }
        return list;
    }

    /**
     * Depth-first search for the first SbCanvas whose isShown is true, which needs it and all its
     * ancestors to be visible; it returns null when there is none.
     */
    static SbCanvas shownCanvas(View view) {
        if (view instanceof SbCanvas && view.isShown()) {
            return (SbCanvas) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SbCanvas canvas = shownCanvas(((ViewGroup) view).getChildAt(i));
                if (canvas != null) {
                    return canvas;
                }
            }
        }
        return null;
    }
}
