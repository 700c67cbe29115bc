/*
 * Records whiteboard annotation actions as JSON lines in a per-canvas file under a recovery
 * folder, and reads that file back. Callers queue records through the add methods into a shared
 * list guarded by its own lock, and a per-canvas HandlerThread drains that list to disk every five
 * seconds while recording is enabled. All reads, writes and clears go through that thread.
 * startLocalRecord raises the flags, posts a read of any earlier file and then starts the timed
 * write loop. stop quits the thread and runs an optional after-stop action. Subclasses can change
 * the record class and wrap each record on read or write.
 */
package belrenor.ux.annotation.base.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Locale;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.liba.HandlerUtils;
import belrenor.liba.LogX;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_DATA_TYPE;
import belrenor.model.annotation.AnnotationDefines.DrawType;
import belrenor.ux.annotation.base.graph.CmdSaveItem;
import belrenor.ux.annotation.base.graph.GraphItem;
import belrenor.ux.annotation.base.graph.GraphSaveItem;
import belrenor.common.Callback;
import belrenor.ux.annotation.base.iinterface.IBoardSaveMsg;
import belrenor.ux.form.home.hdkt.StringUtils;

public class BoardSaveMsgTask {

    /**
     * Background image name, formatted per canvas: canvas 3 gives board_bg_3.jpg.
     */
    public static final String BG_EXT_FILE = "board_bg_%d.jpg";

    protected final String PATH = "recovery/%s/";// 保存的路径地址
    protected final String FILENAME = "board.json";

    private final int mCanvasId;
    protected final String SAVE_PATH;
    /**
     * Pending records not yet on disk; the no-argument write and delete tasks and addBoardSaveData
     * all lock this list, since the handler thread drains it while callers add to it.
     */
    protected final ArrayList<IBoardSaveMsg> mListSave;
    protected final Gson mGson;

    protected Runnable mStopAfterRunnable;
    /**
     * Only startLocalRecord uses this; readSave takes its callback as a parameter.
     */
    protected Callback<ArrayList<IBoardSaveMsg>> mReadCallback;

    private Handler mHandler;
    /**
     * Volatile so flag changes made on a caller's thread are seen by the handler thread and by add
     * calls on other threads.
     */
    private volatile boolean mbLocalRecordEnable = false;
    private volatile boolean mbLocalRecordThreadRun = false;
    private volatile boolean mbLocalSave = false;
    private volatile boolean mbReadingSavingMsg = false;

    public BoardSaveMsgTask(String path, int canvasId) {
        super();
        mCanvasId = canvasId;
        // With base "/x/" and canvas 2, SAVE_PATH becomes "/x/recovery/2/"; plain concatenation is
        // used, so the base needs its own trailing separator.
        SAVE_PATH = path + String.format(Locale.US, PATH, mCanvasId);

        mListSave = new ArrayList<IBoardSaveMsg>();
        // Gson skips only transient fields and never a whole class, so every other field of a
        // record is written and read.
        mGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fa) {
                boolean valid = fa.hasModifier(Modifier.TRANSIENT);
                return valid;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    public String getFileName() {
        return FILENAME;
    }

    public String getSavePath() {
        return SAVE_PATH;
    }

    public String getSaveBgExtFileName() {
        // Locale.US keeps the canvas id in ASCII digits whatever the device locale.
        return String.format(Locale.US, BG_EXT_FILE, mCanvasId);
    }

    public String getSaveBgExtPath() {
        // The file sits directly in SAVE_PATH, e.g. "/x/recovery/2/board_bg_2.jpg".
        return getSavePath() + getSaveBgExtFileName();
    }

    // 设置读取结束的回调
    public void setReadCallback(Callback<ArrayList<IBoardSaveMsg>> readCallback) {
        mReadCallback = readCallback;
    }

    // 设置结束后执行
    public void setStopAfterRunnable(Runnable stopAfterRunnable) {
        mStopAfterRunnable = stopAfterRunnable;
    }

    // 启动本地记录
    public void startLocalRecord() {
        // Order matters: the reading flag is raised before the read is posted, so add calls are
        // ignored meanwhile. The read is queued before the first write message on the same
        // handler, so the old file is read before new lines are appended. If the thread flag is
        // already set, no write loop is started.
        setMbLocalRecordEnable(true);
        setReadingSavingMsg(true);
        setLocalSave(true);
        readSave(mReadCallback);
        if (isMbLocalRecordThreadRun()) {
            return;
        }
        writeSave();
    }

    // 停止本地意外记录
    public void stopLocalRecord() {

        // Turning off recording and local save first means new add calls are dropped and a running
        // write loop will not reschedule.
        setMbLocalRecordEnable(false);
        setMbLocalRecordThreadRun(false);
        setLocalSave(false);

        finishTask();
    }

    public void finishTask() {
        // Queues the clear-and-stop step on the handler thread rather than doing it here.
        deleteSaveFile();
        LogUtils.d("anno-board-msg  finishTask ===> 执行结束任务");
    }

    // 停止记录
    public void stop() {
        // After the looper is quit and the reference dropped, the next getHandler call starts a
        // fresh thread. The after-stop runnable runs on whatever thread called stop, and any
        // exception it throws is caught and printed.
        setMbLocalRecordEnable(true);
        setMbLocalRecordThreadRun(false);
        setLocalSave(false);

        HandlerUtils.quitSafely(mHandler);
        mHandler = null;

        Runnable runnable = mStopAfterRunnable;
        if (runnable != null) {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Handler getHandler() {
        // Lazily creates the handler thread when none exists or its looper thread is no longer
        // alive, so every use after stop gets a new thread.
        if (null == mHandler || null == mHandler.getLooper() || !mHandler.getLooper().getThread().isAlive()) {
            mHandler = TaskHandler.create(mCanvasId, this);
        }
        return mHandler;
    }

    public boolean isNeed2RecoveryLocalRecord() {
        // True only when both the folder and the file named by getFileName exist; an empty file
        // still counts.
        boolean bRet = false;
        File dir = new File(SAVE_PATH);
        if (dir.exists()) {
            File file = new File(dir, getFileName());
            bRet = file.exists();
        }
        return bRet;
    }

    public void readSave(final Callback<ArrayList<IBoardSaveMsg>> callback) {
        // The read runs on the handler thread, so the callback is invoked there, not on the
        // caller's thread.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                readSaveTask(SAVE_PATH, getFileName(), callback);
            }
        });
    }

    // 读取保存文件
    protected void readSaveTask(String path, String fileName, Callback<ArrayList<IBoardSaveMsg>> callback) {
        LogUtils.d("anno-board-msg  readSaveTask start ===> path:" + path + " fileName:" + fileName);

        long time = SystemClock.elapsedRealtime();
        ArrayList<IBoardSaveMsg> list = null;

        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            File dir = new File(path);
            // Returning here still passes through the finally block below.
            if (!dir.exists()) {
                // 没有存储的文件
                return;
            }

            File file = new File(dir, fileName);
            if (file.exists()) {
                // Each non-blank line is parsed as one JSON record; a line with bad syntax is
                // printed and skipped, so one damaged line does not lose the rest.
                list = new ArrayList<IBoardSaveMsg>();
                fis = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(fis));

                String line;
                IBoardSaveMsg save;
                while ((line = reader.readLine()) != null) {
                    if (StringUtils.isEmpty(line)) {
                        continue;
                    }
                    save = null;
                    try {
                        // getBoardSaveMsgClass picks the concrete type, so a subclass can read its
                        // own record class.
                        save = mGson.fromJson(line, getBoardSaveMsgClass());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Gson yields null for a line such as the JSON literal null; such lines are
                    // dropped.
                    if (null != save) {
                        list.add(wrapReadBoardSaveMsg(save));
                    }
                }
                LogUtils.d("anno-board-msg  readSaveTask end ===> list:" + list.size() + " time:" + (SystemClock.elapsedRealtime() - time) + "ms");
            }
        } catch (Exception e) {
            // Any other error, such as an I/O failure mid-file, ends the read, and the callback
            // still receives the records parsed so far.
            LogUtils.e("anno-board-msg  readSaveTask ===> ERR", e);
        } finally {
            long beginTime = SystemClock.elapsedRealtime();
            // The list is null when there is no saved file; the callback then only ends the read.
            if (null != callback) {
                callback.onEvent(list);
            }
            LogUtils.d("anno-board-msg  readSaveTask ===> finally +" + (SystemClock.elapsedRealtime() - beginTime) + "ms");

            // Streams close only after the callback returns, so the file stays open for as long as
            // the callback runs.
            Common.closeQuietly(reader);
            Common.closeQuietly(fis);
        }
    }

    protected <B extends IBoardSaveMsg> Class<B> getBoardSaveMsgClass() {
        // Unchecked double cast lets subclasses return their own record type; the base returns
        // BoardSaveMsg.
        return (Class<B>) (Class) BoardSaveMsg.class;
    }

    // 定时保存数据
    public void writeSave() {
        // Removing any queued write first keeps a single write loop alive; the new message runs at
        // once and then reschedules itself every five seconds.
        getHandler().removeMessages(TaskHandler.KEY_WRITE);
        getHandler().sendEmptyMessage(TaskHandler.KEY_WRITE);
    }

    // 保存数据
    protected void writeSaveTask(String path, String fileName) {
        // Reached through writeSaveTask(), the list stays locked for the whole write, so add calls
        // wait until the file is written.
        int size = mListSave.size();
        LogUtils.d("anno-board-msg  writeSaveTask [" + Thread.currentThread().getName() + "] ===> num:" + size + " path:" + path + "/" + fileName);

        // With an empty list nothing is written and no folder is created.
        if (size <= 0 || StringUtils.isEmpty(fileName)) {
            return;
        }

        File dir = new File(path);
        if (!dir.exists()) {
            // 没有需要创建文件夹
            dir.mkdirs();
        }
        File file = new File(dir, fileName);

        FileOutputStream fos = null;
        BufferedWriter writer = null;
        try {
            // Append mode adds each cycle's lines after earlier ones, so the file grows across
            // cycles; one JSON object per line matches how readSaveTask parses it.
            fos = new FileOutputStream(file, true);
            writer = new BufferedWriter(new OutputStreamWriter(fos));
            IBoardSaveMsg save;
            for (int i = 0; i < size; i++) {
                // Taking index 0 each time keeps disk order equal to add order; if an exception
                // stops the loop, items not yet reached stay queued for the next cycle.
                save = mListSave.remove(0);
                writer.write(mGson.toJson(wrapWriteSave(save)));
                writer.newLine();
            }
            writer.flush();
        } catch (Exception e) {
            LogUtils.e("anno-board-msg  writeSaveTask ===> ERR:" + e);
        } finally {
            Common.closeQuietly(fos);
            Common.closeQuietly(writer);
        }
    }

    // 删除文件的保存
    public void deleteSaveFile() {
        // Drops every pending message and post, including the timed write and any queued read,
        // before queuing the clear step, so no earlier-queued write runs after it.
        getHandler().removeCallbacksAndMessages(null);
        getHandler().sendEmptyMessage(TaskHandler.KEY_DELETE);
    }

    private void deleteSaveTask(String path) {
        mListSave.clear();
    }

    protected void deleteSaveTask() {
        // Clears pending records under the list lock, then calls stop, which quits the very
        // handler thread this runs on.
        synchronized (mListSave) {
            deleteSaveTask(SAVE_PATH);
        }
        stop();
    }

    protected void writeSaveTask() {
        synchronized (mListSave) {
            writeSaveTask(SAVE_PATH, getFileName());
        }
    }

    protected void writeFinish() {
        // Handles KEY_WRITE_FINISH: writes whatever is still pending once more, then stops the
        // thread.
        writeSaveTask();
        stop();
    }

    // 保存当前背景数据
    public void saveBgExtBitmap2File(Bitmap bitmap) {

    }

    protected IBoardSaveMsg wrapReadBoardSaveMsg(IBoardSaveMsg msg) {
        // Read-side hook applied to each parsed record; the base returns it unchanged.
        return msg;
    }

    protected IBoardSaveMsg wrapWriteSave(IBoardSaveMsg msg) {
        // Write-side hook applied before serializing; the base returns it unchanged.
        return msg;
    }

    /**
     * Runs the write loop, finish and clear steps on the per-canvas thread. It holds the task
     * weakly, so once the task is collected, messages are ignored and the write loop ends
     * unrescheduled.
     */
    public static class TaskHandler extends Handler {

        public static final int KEY_WRITE = 1;// 定时写入文件
        public static final int KEY_DELETE = 2;// 删除文件
        public static final int KEY_WRITE_FINISH = 3;// 结束保存
        private static final int TIME_WRITE_SAVE = 5000;

        private final WeakReference<BoardSaveMsgTask> mReference;

        public static TaskHandler create(int canvasId, BoardSaveMsgTask task) {
            // Thread name carries the canvas id, e.g. anno_board_save_msg_2; getLooper waits until
            // the started thread has a looper.
            HandlerThread thread = new HandlerThread("anno_board_save_msg_" + canvasId);
            thread.start();
            return new TaskHandler(thread.getLooper(), task);
        }

        public TaskHandler(Looper looper, BoardSaveMsgTask task) {
            super(looper);
            mReference = new WeakReference<BoardSaveMsgTask>(task);
        }

        @Override
        public void handleMessage(Message msg) {
            BoardSaveMsgTask task = mReference.get();
            if (null == task) {
                return;
            }
            if (msg.what == KEY_WRITE) {
                // Once the enable flag is false, the next KEY_WRITE neither writes nor
                // reschedules, which ends the loop.
                if (task.isMbLocalRecordEnable()) {
                    task.writeSaveTask();
                    sendEmptyMessageDelayed(KEY_WRITE, TIME_WRITE_SAVE);
                }
            } else if (msg.what == KEY_WRITE_FINISH) {
                task.writeFinish();
            } else if (msg.what == KEY_DELETE) {
                task.deleteSaveTask();
            }
        }
    }

    // 定时记录交互数据
    public boolean isMbLocalRecordEnable() {
        return mbLocalRecordEnable;
    }

    public BoardSaveMsgTask setMbLocalRecordEnable(boolean mbLocalRecordEnable) {
        this.mbLocalRecordEnable = mbLocalRecordEnable;
        return this;
    }

    public boolean isMbLocalRecordThreadRun() {
        return mbLocalRecordThreadRun;
    }

    public BoardSaveMsgTask setMbLocalRecordThreadRun(boolean mbLocalRecordThreadRun) {
        this.mbLocalRecordThreadRun = mbLocalRecordThreadRun;
        return this;
    }

    public boolean isLocalSave() {
        return mbLocalSave;
    }

    public void setLocalSave(boolean localSave) {
        mbLocalSave = localSave;
    }

    public boolean isReadingSavingMsg() {
        return mbReadingSavingMsg;
    }

    public void setReadingSavingMsg(boolean reading) {
        mbReadingSavingMsg = reading;
    }


    public void addGraphData(GraphItem graphItem) {
        GraphSaveItem graphSaveItem = new GraphSaveItem();
        graphSaveItem.getDataFromGraphItem(graphItem);
        // Stores a drawn graph as an ANNO_DATA record with no command item.
        addBoardSaveData(ANNO_DATA_TYPE.ANNO_DATA, null, graphSaveItem);
    }

    // 添加用户数据
    public void addBoardSaveData(ANNO_DATA_TYPE type, CmdSaveItem obj, GraphSaveItem item) {

        LogX.dAnno("anno-board-msg  addBoardSaveData type:" + type + "cmd: " + obj + " graph:" + item + " " + isLocalSave() + " mbReadingSavingMsg " + mbReadingSavingMsg);

        if (null == type
                || !isLocalSave()
                || isReadingSavingMsg()) {
            // 没有数据,设置了不需要记录
            // 禁止记录
            return;
        }

        BoardSaveMsg boardSaveMsg = new BoardSaveMsg();
        // The enum ordinal is stored rather than the name, so saved files depend on the order of
        // the ANNO_DATA_TYPE constants; reordering them changes how old files read back.
        boardSaveMsg.setDataType(type.ordinal());
        boardSaveMsg.setCmdSaveItem(obj);
        boardSaveMsg.setGraphSaveItem(item);

        LogX.dAnno("anno-board-msg  addBoardSaveData type:" + type + " cmd:" + obj + " graph:" + item);

        synchronized (mListSave) {
            // Locks against the handler thread, which drains this same list.
            mListSave.add(boardSaveMsg);
        }
    }

    //------------------------画笔相关
    // 添加用户命令
    public void addGraphCmd(ANNO_CMD_TYPE type) {
        CmdSaveItem cmdSaveItem = new CmdSaveItem();
        // The command is saved as its ANNO_CMD_TYPE ordinal, so constant order matters here too.
        cmdSaveItem.CMDType = type.ordinal();
        addBoardSaveData(ANNO_DATA_TYPE.ANNO_CMD, cmdSaveItem, null);
    }

    public void addGraphPenStatus(DrawType drawType, int color, int width) {
        CmdSaveItem cmdSaveItem = new CmdSaveItem();
        cmdSaveItem.CMDType = ANNO_CMD_TYPE.ANNOCMD_SYNC_PEN_STSTUS.ordinal();
        // A null drawType leaves GraphPenType at CmdSaveItem's default; color and width are stored
        // as given.
        if (null != drawType) {
            cmdSaveItem.GraphPenType = drawType.ordinal();
        }
        cmdSaveItem.GraphPenColor = color;
        cmdSaveItem.GraphPenWidth = width;
        addBoardSaveData(ANNO_DATA_TYPE.ANNO_CMD, cmdSaveItem, null);
    }

    //记录历史图片的名称
    public void addHistoryImgName(String name) {
        CmdSaveItem cmdSaveItem = new CmdSaveItem();
        cmdSaveItem.CMDType = ANNO_CMD_TYPE.ANNOCMD_HISTORY_IMG_NAME.ordinal();
        // The name is stored as given; nothing here checks for null or empty.
        cmdSaveItem.FileName = name;
        addBoardSaveData(ANNO_DATA_TYPE.ANNO_CMD, cmdSaveItem, null);
    }

    //---------------------------缩放相关
    public void addTransformationCmd(float scale, int offsetX, int offsetY) {
        CmdSaveItem cmdSaveItem = new CmdSaveItem();
        // Records one canvas scale and offset state; e.g. scale 1.5 with offsets 10 and -20 is
        // saved as exactly those values.
        cmdSaveItem.CMDType = ANNO_CMD_TYPE.ANNOCMD_CANVAS_TRANSFORMATION.ordinal();
        cmdSaveItem.BoardScale = scale;
        cmdSaveItem.BoardOffsetX = offsetX;
        cmdSaveItem.BoardOffsetY = offsetY;
        addBoardSaveData(ANNO_DATA_TYPE.ANNO_CMD, cmdSaveItem, null);
    }

    public void addGraphUndoCmd(int graphID, int gragphIp) {
        CmdSaveItem cmdSaveItem = new CmdSaveItem();
        // Undo stores both ints as given under the ANNOCMD_UNDO ordinal; the redo method below
        // mirrors it with ANNOCMD_REDO.
        cmdSaveItem.CMDType = ANNO_CMD_TYPE.ANNOCMD_UNDO.ordinal();
        cmdSaveItem.GraphId = graphID;
        cmdSaveItem.GraphIp = gragphIp;
        addBoardSaveData(ANNO_DATA_TYPE.ANNO_CMD, cmdSaveItem, null);
    }

    public void addGraphRedoCmd(int gragphId, int gragphIp) {
        CmdSaveItem cmdSaveItem = new CmdSaveItem();
        cmdSaveItem.CMDType = ANNO_CMD_TYPE.ANNOCMD_REDO.ordinal();
        cmdSaveItem.GraphId = gragphId;
        cmdSaveItem.GraphIp = gragphIp;
        addBoardSaveData(ANNO_DATA_TYPE.ANNO_CMD, cmdSaveItem, null);
    }

}
