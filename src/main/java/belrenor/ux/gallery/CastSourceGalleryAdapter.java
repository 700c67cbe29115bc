/*
 * Binds a list of remote media items to grid cells and fills each cell's thumbnail in the
 * background. getView tags each ImageView with an id and queues a Runnable through addTask. A
 * dedicated looper thread receives one message per task, takes the newest queued task through
 * getTask and hands it to a fixed pool of three workers. A worker looks the bitmap up in
 * ImageLoader and posts it to mHandler, which sets it only if the view's tag still matches; a miss
 * sends a rate-limited thumbnail request instead. release() ends the looper thread, which then
 * shuts the pool down.
 */
package belrenor.ux.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import belrenor.castbox.controller.pro.R;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.LongPressDragFileThumbRelativeLayout;

public class CastSourceGalleryAdapter extends BaseAdapter {

    protected NetworkService mRefService;
    protected List<MediaInfo> mediaInfoList;
    /**
     * Maps each thumbnail id to the time of its last request in milliseconds; pool workers read
     * and write it only while synchronized on the map itself.
     */
    protected HashMap<String,Long> mThumbRequestMap;
    protected Activity mActivity;
    protected ImageLoader imageLoader;
    /**
     * 线程池
     */
    private ExecutorService mThreadPool;

    /**
     * Optional; when set, getView lets it update the holder and register listeners on every bind,
     * recycled views included, before the thumbnail task is queued.
     */
    private PicClickCallback mCallBack;

    public void setCallback(PicClickCallback callback) {
        this.mCallBack = callback;
    }

    /**
     * Picks which end of mTasks getTask takes from; mType is set to LIFO and nothing in this class
     * changes it, so the cell bound last is served first.
     */
    public enum Type {
        FIFO, LIFO
    }

    /**
     * 默认3个线程
     */
    private static int defaultThreadCount = 3;

    /**
     * Pending thumbnail tasks, touched only inside the synchronized addTask and getTask.
     */
    private LinkedList<Runnable> mTasks;

    /**
     * 任务线程
     */
    private Thread mPoolThread;

    /**
     * Handler on mPoolThread's looper; it stays null until that thread has run, which is why
     * addTask and release wait on mSemaphore first.
     */
    private Handler mPoolThreadHander;
    private Type mType = Type.LIFO;
    /**
     * Starts with no permits; the looper thread releases one after creating mPoolThreadHander, so
     * the first caller that finds the handler null blocks until it exists.
     */
    private volatile Semaphore mSemaphore = new Semaphore(0);
    /**
     * Counts free worker slots, starting at three. The looper thread takes a permit after each
     * dispatch and blocks when none is left, so later messages wait in its queue until a task
     * gives one back.
     */
    private volatile Semaphore mPoolSemaphore;

    /**
     * Only swaps the list reference; notifyDataSetChanged is not called here.
     */
    public void setData(ArrayList<MediaInfo> mediaInfoList){
        this.mediaInfoList = mediaInfoList;
    }

    public CastSourceGalleryAdapter(Activity activity, List<MediaInfo> list, NetworkService downloadFileService) {
        Log.e("time","RemoteMediaAdapter  System.currentTimeMillis():" + System.currentTimeMillis());
        mActivity   = activity;
        mediaInfoList = list ;
        mRefService = downloadFileService;
        imageLoader = ImageLoader.getInstance();
        mThumbRequestMap = new HashMap<>();

        // Each message this thread handles dispatches one task, matching the one message addTask
        // sends per task.
        mPoolThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                mPoolThreadHander = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // getTask runs at dispatch time, not when the task was queued, so under
                        // LIFO the newest waiting task gets each free slot.
                        mThreadPool.execute(getTask());
                        try {
                            mPoolSemaphore.acquire();
                        } catch (InterruptedException e) {
                        }
                    }
                };
                // 释放一个信号量
                mSemaphore.release();
                Looper.loop();
                // release() ended the loop; tasks already in the pool still finish.
                mThreadPool.shutdown();
            }
        };
        mPoolThread.start();
        mThreadPool = Executors.newFixedThreadPool(defaultThreadCount);
        mPoolSemaphore  = new Semaphore(defaultThreadCount);
        mTasks          = new LinkedList<Runnable>();
        mType           = Type.LIFO;

        // Receives finished bitmaps from pool workers. It is built with the looper of the thread
        // running the constructor, so the ImageView is updated on that thread.
        mHandler = new Handler(){
            public void handleMessage(Message msg) {
                ImgBeanHolder holder = (ImgBeanHolder) msg.obj;
                ImageView imageView = holder.imageView;
                Bitmap bm = holder.bitmap;
                String path = holder.path;
                // Drops a result whose view has since been rebound to another item, e.g. a
                // recycled cell now tagged with a newer id.
                if (imageView.getTag().toString().equals(path)) {
                    if (bm == null || bm.isRecycled() == false) {
                        imageView.setImageBitmap(bm);
                    }
                    else {
                        Log.e("ImageLoader","bm.isRecycled()");
                    }
                }
            }
        } ;
    }

    @Override
    public int getCount() {
        // Zero for a null or empty list.
        if (mediaInfoList != null && mediaInfoList.size() > 0) {
            return mediaInfoList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MediaInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Handler mHandler;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.frm_home_cast_gallery_item, null);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.fileThumb);
            convertView.setTag(holder);
            holder.root = (LongPressDragFileThumbRelativeLayout)convertView.findViewById(R.id.longPressDragRelativeLayout3);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ImageView ivImage = holder.ivImage;
        if (this.mediaInfoList != null && this.mediaInfoList.size() > 0) {
            if (mCallBack != null) {
                mCallBack.updateUI(position,holder);
                mCallBack.regesterListeners(position,holder);
            }
            final MediaInfo remoteMediaInfo = this.mediaInfoList.get(position);
            if (remoteMediaInfo.type == MediaInfo.TYPE_VIDEO) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            }else {
                holder.videoIcon.setVisibility(View.INVISIBLE);
            }
            // Key for ImageLoader and the request map: disk id, path and "thumb" joined, e.g. disk
            // "D1" and path "/a.jpg" give "D1/a.jpgthumb".
            final String id = remoteMediaInfo.DiskID + remoteMediaInfo.Path + "thumb";

            // The old bitmap is cleared only when the id changes. This keeps a recycled cell from
            // showing another item's picture, and avoids blanking a cell rebound to the same item.
            if (ivImage.getTag() == null) {
                ivImage.setTag(id) ;
            }else {
                if (ivImage.getTag().toString().equals(id) ==false) {
                    ivImage.setTag(id);
                    ivImage.setImageBitmap(null);
                }
            }
            // A task is queued on every bind, even when the cell already shows its image.
            addTask(
                    new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bm = imageLoader.getBitmapById(id,null);
                            if (bm != null) {
                                ImgBeanHolder holder = new ImgBeanHolder();
                                holder.bitmap = bm;
                                holder.imageView = ivImage;
                                holder.path = id;
                                Message message = Message.obtain();
                                message.obj = holder;
                                mHandler.sendMessage(message);
                            }
                            // Requests are limited per id. The first miss sends one and stamps the
                            // time; later misses resend only after more than 10,000 ms. E.g.
                            // stamped at t=0, a miss at t=9,000 sends nothing, and a miss at
                            // t=10,500 sends again and restamps.
                            if (bm == null) {
                                synchronized (mThumbRequestMap) {
                                Long mRequestTime = mThumbRequestMap.get(id);
                                if (mRequestTime == null) {
                                    mThumbRequestMap.put(id, System.currentTimeMillis());
                                    sendThumbnailRequest(remoteMediaInfo);
                                }else {
                                    long time = mThumbRequestMap.get(id);
                                    if (System.currentTimeMillis() - time > 1000 * 10 ) {
                                        mThumbRequestMap.put(id, System.currentTimeMillis());
                                        sendThumbnailRequest(remoteMediaInfo);
                                    }
                                }
                                }
                            }
                            // Returns the slot taken by the looper thread, on both the hit and
                            // miss paths.
                            mPoolSemaphore.release();
                        }
                    }
            );
        }
        return convertView;
    }

    /**
     * Builds a request for one path on the item's disk with Type 0. If the SDK is not initialized
     * it returns without sending. The caller has already stamped the time, so the next try for
     * that id waits out the 10-second window.
     */
    private void sendThumbnailRequest(MediaInfo mediaInfo) {
        MediaDefines.tagRemoteDiskThumbnailRequest remoteDiskThumbnailRequest = new MediaDefines.tagRemoteDiskThumbnailRequest();
        remoteDiskThumbnailRequest.DiskID = mediaInfo.DiskID;
        remoteDiskThumbnailRequest.Type = 0;

        ArrayList<String> list = new ArrayList<>();
        list.add(mediaInfo.Path);
        remoteDiskThumbnailRequest.FilePathList = list;

        Log.e("time","remoteDiskThumbnailRequest  System.currentTimeMillis():" + System.currentTimeMillis());
        if (!EBoxSdkHelper.get().isInitialized()) {
            return;
        }
        EBoxSdkHelper.get().getMediaModule().sendDiskThumbnailRequest(remoteDiskThumbnailRequest);
    }


    /**
     * Ends the looper thread, which then shuts the pool down. The owner calls it when it drops this
     * adapter.
     */
    public synchronized void release() {
        // Waits for the looper thread's handler the same way addTask does. Quitting the looper
        // discards messages still queued, so tasks not yet dispatched stay in mTasks.
        try {
            if (mPoolThreadHander == null)
                mSemaphore.acquire();
        } catch (InterruptedException e) {
        }
        mPoolThreadHander.getLooper().quit();
    }

    /**
     * 添加一个任务
     */
    private synchronized void addTask(Runnable runnable) {
        try {
            // 请求一个信号量，这里是用来停止获取当前执行任务的线程，
            // 如果未获得通知（初始化获得通知），那么停止执行runnable
            if (mPoolThreadHander == null)
                mSemaphore.acquire();
        } catch (InterruptedException e) {
        }
        // One message per task; under LIFO the looper may later run a newer task before this one.
        mTasks.add(runnable);
        mPoolThreadHander.sendEmptyMessage(0x110);
    }

    /**
     * 取出一个任务
     */
    private synchronized Runnable getTask() {
        // Expects mTasks to be non-empty; removeFirst and removeLast throw NoSuchElementException
        // on an empty list.
        if (mType == Type.FIFO) {
            return mTasks.removeFirst();
        } else if (mType == Type.LIFO) {
            return mTasks.removeLast();
        }
        return null;
    }

    /**
     * Carries a bitmap, its target view and the id it was loaded for from a worker to mHandler.
     */
    private class ImgBeanHolder {
        Bitmap bitmap;
        ImageView imageView;
        String path;
    }

    /**
     * Public so PicClickCallback implementations can reach the views of a cell.
     */
    public class ViewHolder {
        public ImageView ivImage;
        public LongPressDragFileThumbRelativeLayout root;
        public ImageView videoIcon;
    }

    public interface PicClickCallback {
        void updateUI(int position, ViewHolder holder);
        void regesterListeners(int position, ViewHolder holder);
    }

}
