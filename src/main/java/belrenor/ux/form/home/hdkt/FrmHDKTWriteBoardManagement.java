/*
 * Keeps one shared cache of decoded student thumbnail bitmaps, keyed by uuid and class id, plus
 * the set of devices currently shown on screen. The single instance from getWriteBoardManagement
 * connects itself to the stream-data thumbnail signal when it is built. Each incoming payload is
 * decoded off the main thread by the inner AsyncTask. Its onPostExecute then stores the bitmap,
 * emits mSigUpdateThumbnail and recycles the bitmap it replaced. destory clears both maps, stops
 * the timer, disconnects the signal and drops the instance, so the next getWriteBoardManagement
 * builds and connects a fresh one.
 */
package belrenor.ux.form.home.hdkt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.libj.SignalSlot;
import belrenor.nt.model.streamdata.StreamDataManagement;

public class FrmHDKTWriteBoardManagement {

    public static final int THUMBNAIL_HEIGHT = 420;
    public static final int THUMBNAIL_WIDTH = 594;
    /**
     * Separator that getClassIdUuid puts between the uuid and the class id.
     */
    private static final String STUDENT_UUID = "_";
    /**
     * Emitted with no arguments by updateWeixinAnswer.
     */
    public static SignalSlot.Signal mSigUpdateUI = new SignalSlot.Signal();
    /**
     * Emitted with (uuid, classId) after a new thumbnail is stored; receivers can fetch it from
     * getBitmapMap with getClassIdUuid. Being static, its connections survive destory and later
     * instances.
     */
    public static SignalSlot.Signal mSigUpdateThumbnail = new SignalSlot.Signal(String.class, String.class);
    /**
     * Reset to null by destory.
     */
    private static FrmHDKTWriteBoardManagement mManagement = null;
    private Timer mUpdateTimer;

    // uuid + "_" + classId  ->  Bitmap
    private HashMap<String, Bitmap> mBitmapMap = new HashMap<>();

    // on-screen device  -> ""
    private HashMap<String, String> mOnScreenMap = new HashMap<>();

    /**
     * The slot is named by a string, so slotUpdateThumb must keep that exact name and signature
     * for thumbnails to arrive.
     */
    public FrmHDKTWriteBoardManagement() {
        StreamDataManagement.sigStreamHDKTZXYBStudentThumbnailUpdate.connect(this, "slotUpdateThumb");
    }

    /**
     * Creates and connects the instance on the first call, then returns that same one until
     * destory clears it.
     */
    public static FrmHDKTWriteBoardManagement getWriteBoardManagement() {
        if (mManagement == null)
            mManagement = new FrmHDKTWriteBoardManagement();
        return mManagement;
    }

    /**
     * Lets callers check for an instance without creating one, since creating it also connects the
     * thumbnail signal.
     */
    public static boolean isWriteBoardManagementExist() {
        return (mManagement != null);
    }

    /**
     * For example, uuid "abc" and classId "7" give "abc_7".
     */
    public static String getClassIdUuid(String uuid, String classId) {
        return uuid + STUDENT_UUID + classId;
    }

    public void destory() {
        mBitmapMap.clear();
        mOnScreenMap.clear();
        stopUpdateThumbnailTimer();
        StreamDataManagement.sigStreamHDKTZXYBStudentThumbnailUpdate.disconnectReceiver(this);
        mManagement = null;
    }

    /**
     * Returns the live map, not a copy, so callers see later puts, and entries replaced later get
     * recycled.
     */
    public HashMap<String, Bitmap> getBitmapMap() {
        return mBitmapMap;
    }

    /**
     * The signal delivers classId before uuid, but execute passes uuid first because
     * doInBackground reads strings[0] as uuid and strings[1] as class id.
     */
    public void slotUpdateThumb(String classId, String uuid, int widthInPixels, int heightInPixels, int compress, byte[] data) {
        Log.d("hdkt", "FrmHDKTWriteBoardManagement " + "slotUpdateThumb" + "  uuid:" + uuid);
        AsyncTaskBitmapDecodeFromBytes asyncTaskBitmapDecodeFromBytes = new AsyncTaskBitmapDecodeFromBytes(widthInPixels, heightInPixels, compress, data);
        asyncTaskBitmapDecodeFromBytes.execute(uuid, classId);
    }

    /**
     * Only one timer is created while mUpdateTimer is non-null; it first fires after 5000 ms and
     * then every 5000 ms.
     */
    private void startUpdateThumbnailTimer() {
        if (mUpdateTimer == null) {
            mUpdateTimer = new Timer();
            mUpdateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 5000, 5000);
        }
    }

    /**
     * The field is nulled because a cancelled java.util.Timer cannot be scheduled again, so a
     * later startWrite must create a new one.
     */
    private void stopUpdateThumbnailTimer() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
    }

    /**
     * Replaces the whole on-screen set. An empty list leaves no device on screen, and a null list
     * throws in the for-each.
     */
    public void updateOnScreenDevices(ArrayList<String> screenOnStudents) {
        cleanOnscreenDevice();
        for (String studentUuid : screenOnStudents) {
            setDeviceOnscreen(studentUuid);
        }

    }

    /**
     * Only the presence of the key matters; the stored value is always an empty string.
     */
    private void setDeviceOnscreen(String uuid) {
        mOnScreenMap.put(uuid, "");
    }

    /**
     * True only for uuids in the list last passed to updateOnScreenDevices.
     */
    public boolean isDeviceOnscreen(String uuid) {
        return mOnScreenMap.get(uuid) != null ? true : false;
    }

    private void cleanOnscreenDevice() {
        mOnScreenMap.clear();
    }

    public void updateWeixinAnswer() {
        mSigUpdateUI.emit();
    }

    public void startWrite() {
        startUpdateThumbnailTimer();
    }

    public void stopWrite() {
        stopUpdateThumbnailTimer();
    }

    /**
     * Non-static inner class, so onPostExecute writes into the enclosing instance's map.
     */
    public class AsyncTaskBitmapDecodeFromBytes extends AsyncTask<String, Integer, Bitmap> {

        private String msUUID;
        private String mClassId;

        private byte[] data;
        private int mnWidth;
        private int mnHeight;
        private int mnCompress;

        public AsyncTaskBitmapDecodeFromBytes(int widthInPixels, int heightInPixels, int compress, byte[] bytes) {
            this.data = bytes;
            mnWidth = widthInPixels;
            mnHeight = heightInPixels;
            mnCompress = compress;
        }

        /**
         * Runs on a background thread. Compress 0 means raw pixels, 1 or 2 means an encoded image
         * for BitmapFactory, and any other value, or null data, yields null.
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            msUUID = strings[0];
            mClassId = strings[1];

            Bitmap bitmap = null;
            if (data == null) {
                return null;
            }
            // The raw case needs width times height times 2 bytes; for 594 by 420 that is 498,960
            // bytes. The long cast keeps large sizes from overflowing int.
            if (mnCompress == 0) {
                // ARGB_4444 uses 2 bytes per pixel; the raw data has to cover the whole bitmap
                if (mnWidth > 0 && mnHeight > 0 && (long) mnWidth * (long) mnHeight * 2L <= data.length) {
                    bitmap = Bitmap.createBitmap(mnWidth, mnHeight, Bitmap.Config.ARGB_4444);
                    ByteBuffer byteBuffer = ByteBuffer.wrap(data);
                    bitmap.copyPixelsFromBuffer(byteBuffer);
                }
            } else if (mnCompress == 2 || mnCompress == 1) {
                // decodeByteArray returns null for undecodable bytes. A decoded image is copied to
                // a mutable ARGB_4444 bitmap so both paths produce the same config.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
                }
            }
            return bitmap;
        }

        /**
         * Runs on the main thread, so all map updates happen on one thread.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (bitmap != null) {

                // The old bitmap is read before the put so it can be recycled only after the map
                // already points at the new one and listeners have been told.
                Bitmap tmp = mBitmapMap.get(getClassIdUuid(msUUID, mClassId));
                Log.d("dhkt", "FrmHDKTWriteBoardManagement " + "AsyncTaskBitmapDecodeFromBytes" + " msUUID:" + msUUID + " tmp:" + tmp);
                if (bitmap != null) {
                    mBitmapMap.put(getClassIdUuid(msUUID, mClassId), bitmap);
                    mSigUpdateThumbnail.emit(msUUID, mClassId);
                    if (tmp != null) {
                        tmp.recycle();
                    }
                }

            }
        }
    }
}
