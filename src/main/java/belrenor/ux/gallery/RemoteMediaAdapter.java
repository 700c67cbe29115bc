/*
 * Feeds a sticky-header grid of remote disk media: each cell shows a thumbnail, a video badge, a
 * checkbox in select mode and, for recordings, an upload label, and each header groups adjacent
 * items with equal getTimeId values. Glide loads thumbnails of items treated as non-local over
 * http. For all other items getView queues a task, which a looper thread hands, newest first, to a
 * three-thread pool, while mPoolSemaphore limits how far that thread runs ahead. A task that finds
 * a cached bitmap posts it to mHandler, which sets it only if the ImageView's tag still holds that
 * key; a cache miss sends a throttled thumbnail request instead.
 */
package belrenor.ux.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.home.qrshare.MediaInfoForQrShare;

    public class RemoteMediaAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * Maps a thumbnail key to the time in milliseconds of its last thumbnail request, and is
     * locked on itself because the pool threads share it.
     */
    protected HashMap<String, Long> mThumbRequestMap;
    protected List<MediaInfo> mediaInfoList;
    /**
     * One of MODE_NORMAL, MODE_SELECT or MODE_NO_TITLE; it starts at 0, the value of MODE_NORMAL.
     */
    protected int mode;
    protected Context mContext;
    protected NetworkService mRefService;

    protected ImageLoader mImageLoader;
    protected MediaAdapter.OnSelectedNumChangedListener mOnSelectedNumChangedListener;

    public static int MODE_NORMAL = 0;
    public static int MODE_SELECT = 1;
    public static int MODE_NO_TITLE = 2;

    protected String strSelectAll;
    protected String strDeselectAll;
    protected String strDateFormat;
    /**
     * When true and Common.s_bSupportRecordingPlatform is 1, each cell shows whether its item has
     * been uploaded.
     */
    public boolean isRecordLive;

    /**
     * Replaces the list without calling notifyDataSetChanged, so the grid keeps showing the old
     * data until it is refreshed.
     */
    public void setData(ArrayList<MediaInfo> remoteItemList) {
        mediaInfoList = remoteItemList;
    }

    public enum Type {
        FIFO, LIFO
    }

    /**
     * Sets both the pool size and the initial number of permits in mPoolSemaphore.
     */
    private static int defaultThreadCount = 3;
    /**
     * 运行在UI线程的handler，用于给ImageView设置图片
     */
    private Handler mHandler;
    /**
     * 线程池
     */
    private ExecutorService mThreadPool;
    /**
     * 队列的调度方式
     */
    private Type mType = Type.LIFO;
    /**
     * 任务队列
     */
    private LinkedList<Runnable> mTasks;
    /**
     * 轮询的线程
     */
    private Thread mPoolThread;
    /**
     * Handler on mPoolThread's looper; it stays null until that thread creates it, which is why
     * addTask and release may wait on mSemaphore.
     */
    private Handler mPoolThreadHander;

    /**
     * 引入一个值为0的信号量，防止mPoolThreadHander未初始化完成
     */
    private volatile Semaphore mSemaphore = new Semaphore(0);
    /**
     * Starts with defaultThreadCount permits; the poll thread takes one after each hand-off, and
     * each task gives one back when it finishes.
     */
    private volatile Semaphore mPoolSemaphore;


    public RemoteMediaAdapter(Context context, List<MediaInfo> mediaInfoList, NetworkService RefService) {
        this(context, mediaInfoList, RefService, false);
    }

    public RemoteMediaAdapter(Context context, List<MediaInfo> mediaInfoList, NetworkService RefService, boolean isRecordLive) {
        Log.e("time", "RemoteMediaAdapter  System.currentTimeMillis():" + System.currentTimeMillis());
        this.isRecordLive = isRecordLive;
        mContext = context;
        this.mediaInfoList = mediaInfoList;
        mRefService = RefService;

        mImageLoader = ImageLoader.getInstance();
        Resources resources1 = context.getResources();
        strSelectAll = resources1.getString(R.string.select_all);
        strDeselectAll = resources1.getString(R.string.deselect_all);
        strDateFormat = resources1.getString(R.string.date_format);

        mThumbRequestMap = new HashMap<>();

        // The pool and mPoolSemaphore are assigned after this thread starts, but its handler reads
        // them only when a message arrives, and addTask sends the first message only from getView,
        // after construction.
        mPoolThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();

                mPoolThreadHander = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 线程池去取出一个任务进行执行
                        mThreadPool.execute(getTask());
                        // Once the permits run out, this blocks the poll thread after a hand-off.
                        // Pending tasks then wait in mTasks, where LIFO order can still pick the
                        // newest one, rather than in the pool's own first-in first-out queue.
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
        mPoolSemaphore = new Semaphore(defaultThreadCount);
        mTasks = new LinkedList<Runnable>();
        mType = Type.LIFO;
        // Bound to the looper of the thread that runs the constructor, so bitmaps are applied on
        // that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ImgBeanHolder holder = (ImgBeanHolder) msg.obj;
                ImageView imageView = holder.imageView;
                Bitmap bm = holder.bitmap;
                String path = holder.path;
                // The tag check drops a result whose view has since been rebound to another item,
                // and a recycled bitmap is logged and skipped rather than set.
                if (imageView.getTag() != null && imageView.getTag().toString().equals(path)) {
                    if (null != bm && bm.isRecycled()) {
                        Log.e("ImageLoader", "bm.isRecycled()");
                    } else {
                        imageView.setImageBitmap(bm);
                    }
                }
            }
        };
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if ((mediaInfoList != null) && (mediaInfoList.size() > 0)) {
            return mediaInfoList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MediaInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 生成Item布局文件
            convertView = View.inflate(mContext, R.layout.frm_home_view_gallery_item, null);
            // 查找Item布局中所有的控件
            viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            // 保存在Tag中以便复用
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image view is not kept in ViewHolder, so it is looked up again on every bind.
        final ImageView ivImage = (ImageView) convertView.findViewById(R.id.image);

        // The listener is rebound on every call because a reused view may now stand for a
        // different position.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doClickCheckBox(arg0, position);
            }
        });

        if (mode == MODE_SELECT) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);//显示
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);//隐藏
        }

        if ((mediaInfoList != null) && (mediaInfoList.size() > 0)) {
            final MediaInfo remoteMediaInfo = mediaInfoList.get(position);

            if (remoteMediaInfo.type == MediaInfo.TYPE_VIDEO) {
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoIcon.setVisibility(View.INVISIBLE);
            }

            if (remoteMediaInfo.selected) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            if (isRecordLive && Common.s_bSupportRecordingPlatform == 1) {
                viewHolder.tvStatus.setVisibility(View.VISIBLE);
                // An uploadStatus of 3 selects the already_upload text, and any other value
                // selects no_upload.
                if (remoteMediaInfo.uploadStatus == 3) {
                    viewHolder.tvStatus.setText(R.string.already_upload);
                } else
                    viewHolder.tvStatus.setText(R.string.no_upload);
            } else
                viewHolder.tvStatus.setVisibility(View.GONE);

            // The key is built from disk id, path and type 0, the same type sent in the thumbnail
            // request; mHandler compares the view's tag against this key.
            final String key = ImageLoader.buildKeyByType(remoteMediaInfo.DiskID, remoteMediaInfo.Path, 0);

            // A recycled view that shows another key is cleared, so the old thumbnail does not
            // appear while the new one loads. A view last used for an http load holds Glide's
            // request as its tag; that load is cancelled so it cannot overwrite this item.
            if (ivImage.getTag() == null) {
                ivImage.setTag(key);
            } else if (!ivImage.getTag().toString().equals(key)) {
                if (ivImage.getTag() instanceof Request) Glide.clear(ivImage);
                ivImage.setTag(key);
                ivImage.setImageBitmap(null);
            }

            if (remoteMediaInfo.ModifyTime == 4070880000000L || remoteMediaInfo.DiskID == 0) {
                // ModifyTime为未知年份或DiskID为0时不是本地文件,直接通过http加载图片
                String uri = "http://" + EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4 + ":9072/file?path=" + Uri.encode(remoteMediaInfo.Path, "/");
                // The key tag is removed so that Glide can keep its own request in the tag; the
                // next bind of this view then sees a Request and clears it.
                ivImage.setTag(null);
                Glide.with(mContext).load(uri).into(ivImage);
                // Returns before any task is queued, so http items get no cache lookup and no
                // thumbnail request.
                return convertView;
            }

            addTask(new Runnable() {
                @Override
                public void run() {
                    Bitmap bm = mImageLoader.getBitmapById(key, null);
                    // 给ImageView设置图片
                    if (bm != null) {
                        ImgBeanHolder holder = new ImgBeanHolder();
                        holder.bitmap = bm;
                        holder.imageView = ivImage;
                        holder.path = key;
                        // The bitmap travels with its view and key instead of being set here,
                        // because Android views must be changed on the thread that owns them, and
                        // the view may be rebound before the message is handled.
                        Message message = Message.obtain();
                        message.obj = holder;
                        mHandler.sendMessage(message);
                    }

                    if (bm == null) {
                        // Throttles requests per key: the first miss sends a request and records
                        // the time, and later misses resend only after more than 10 s. For
                        // example, misses at 0 s, 4 s and 12 s send requests at 0 s and 12 s.
                        synchronized (mThumbRequestMap) {
                        if (mThumbRequestMap.get(key) == null) {
                            mThumbRequestMap.put(key, System.currentTimeMillis());

                            sendThumbnailRequest(remoteMediaInfo.Path, remoteMediaInfo.DiskID, 0);
                        } else {
                            long time = mThumbRequestMap.get(key);
                            long now = System.currentTimeMillis();
                            long delta = now - time;
                            if (delta > 10 * 1000) {
                                mThumbRequestMap.put(key, System.currentTimeMillis());
                                sendThumbnailRequest(remoteMediaInfo.Path, remoteMediaInfo.DiskID, 0);
                            }
                        }
                        }
                    }
                    // Returns the permit the poll thread took after handing this task over, which
                    // lets the poll thread dispatch the next queued task.
                    mPoolSemaphore.release();
                }
            });
        }
        return convertView;
    }

    /**
     * Wraps one path in a single-item list. When the SDK is not initialized the request is
     * dropped, but getView has already stamped the key, so the next attempt waits out the 10 s
     * window.
     */
    public static void sendThumbnailRequest(String path, int diskId, int type) {

        MediaDefines.tagRemoteDiskThumbnailRequest request = new MediaDefines.tagRemoteDiskThumbnailRequest();
        request.DiskID = diskId;
        request.Type = type;
        ArrayList<String> remotePathList = new ArrayList<String>();
        remotePathList.add(path);
        request.FilePathList = remotePathList;

        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getMediaModule().sendDiskThumbnailRequest(request);
        }
    }

    /**
     * Only flips the model; the CheckBox already shows the new state after its own click, so no
     * refresh is made.
     */
    protected void doClickCheckBox(View view, int position) {
        mediaInfoList.get(position).selected = !mediaInfoList.get(position).selected;
        if (mOnSelectedNumChangedListener != null) {
            mOnSelectedNumChangedListener.onSelectedNumChanged();
        }
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder mHeadViewHolder;
        if (mode == MODE_NO_TITLE) {
            return null;
        }
        if (convertView == null) {
            mHeadViewHolder = new HeaderViewHolder();
            // 生成Item布局文件
            convertView = View.inflate(mContext, R.layout.item_time_header, null);
            // 查找Item布局中所有的控件
            mHeadViewHolder.tvTimeHeader = (TextView) convertView.findViewById(R.id.tv_time_header);
            mHeadViewHolder.btnSelectAll = (Button) convertView.findViewById(R.id.select_all);
            // 保存在Tag中以便复用
            convertView.setTag(mHeadViewHolder);
        } else {
            mHeadViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        if (mode == MODE_SELECT) {
            mHeadViewHolder.btnSelectAll.setVisibility(View.VISIBLE);
        } else {
            mHeadViewHolder.btnSelectAll.setVisibility(View.INVISIBLE);
        }

        MediaInfo currentMediaInfo = mediaInfoList.get(position);
        // Screenshot entries get a fixed title and no select-all button.
        if (currentMediaInfo instanceof MediaInfoForQrShare) {
            mHeadViewHolder.tvTimeHeader.setText(R.string.current_screen_screenshot);
            mHeadViewHolder.btnSelectAll.setVisibility(View.INVISIBLE);// 隐藏全选按钮
        } else {
            mHeadViewHolder.tvTimeHeader.setText(mediaInfoList.get(position).getDate(strDateFormat));
        }

        final long timeId = mediaInfoList.get(position).getTimeId(strDateFormat);//最开始的条目Id
        final int length = mediaInfoList.size();
        // Scans forward from position while the time id matches: the first unselected item makes
        // the button read select all. For example, in a group of three where the second item is
        // unselected, the scan stops at position + 1 with select all.
        int index = position;
        while (index < length && mediaInfoList.get(index).getTimeId(strDateFormat) == timeId) {
            if (!mediaInfoList.get(index).selected) {
                mHeadViewHolder.btnSelectAll.setText(strSelectAll);
                break;
            }
            index++;
        }
        // True only when the scan left the group without finding an unselected item, meaning every
        // item in the group is selected.
        if (index >= length || mediaInfoList.get(index).getTimeId(strDateFormat) != timeId) {
            mHeadViewHolder.btnSelectAll.setText(strDeselectAll);
        }

        mHeadViewHolder.btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text decides the action, so it must equal strSelectAll or
                // strDeselectAll exactly.
                doClickSelectAll(mHeadViewHolder.btnSelectAll.getText().toString(), position, length, timeId);
            }
        });


        return convertView;
    }

    /**
     * Both branches assume the group's items sit next to each other from position, and they stop
     * at the first item with another time id. The refresh then makes each header recompute its
     * label.
     */
    protected void doClickSelectAll(String buttonText, int position, int length, long timeId) {
        if (buttonText.equals(strSelectAll)) {
            for (int i = position; i < length; i++) {
                MediaInfo mediaInfo = mediaInfoList.get(i);
                long timeId1 = mediaInfo.getTimeId(strDateFormat);
                if (timeId1 == timeId) {
                    mediaInfo.selected = true;
                } else
                    break;
            }
        } else {
            for (int i = position; i < length; i++) {
                MediaInfo mediaInfo = mediaInfoList.get(i);
                if (mediaInfo.getTimeId(strDateFormat) == timeId) {
                    mediaInfo.selected = false;
                } else
                    break;
            }
        }
        notifyDataSetChanged();
        if (mOnSelectedNumChangedListener != null) {
            mOnSelectedNumChangedListener.onSelectedNumChanged();
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The grid merges adjacent items with equal ids under one header, so items of one date
        // form a single header only when they are adjacent in the list.
        return mediaInfoList.get(position).getTimeId(strDateFormat);
    }

    /**
     * Parses a string in strDateFormat back to epoch milliseconds at the start of that period, the
     * inverse of strToDateLong. With yyyy-MM-dd, passing any time of a day through strToDateLong
     * and then this method gives that day's local midnight.
     */
    public long getTimeId(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    class ViewHolder {
        ImageView videoIcon;
        CheckBox checkBox;
        TextView tvStatus;
    }

    class HeaderViewHolder {
        public TextView tvTimeHeader;
        public Button btnSelectAll;
    }

    public String strToDateLong(long time) {
        Date date = new Date(time);
        return new SimpleDateFormat(strDateFormat).format(date);
    }

    /**
     * Refreshes the grid so that checkboxes and select-all buttons show or hide for the new mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setmOnSelectedNumChangedListener(MediaAdapter.OnSelectedNumChangedListener onSelectedNumChangedListener) {
        this.mOnSelectedNumChangedListener = onSelectedNumChangedListener;
    }

    /**
     * Ends the poll thread, which then shuts the pool down. The owner calls it when it drops this
     * adapter.
     */
    public synchronized void release() {
        // Waits for the poll thread's handler if it is not yet created, and shares the instance
        // lock with addTask so the two never interleave.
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
            // 请求一个信号量，这里如果mPoolThreadHander未初始化完成则进入等待状态
            if (mPoolThreadHander == null)
                mSemaphore.acquire();
        } catch (InterruptedException e) {
        }
        mTasks.add(runnable);
        // One message is sent per added task, so each handled message finds at least one entry in
        // mTasks; the message value itself is never read.
        mPoolThreadHander.sendEmptyMessage(0x110);
    }


    /**
     * 取出一个任务
     */
    private synchronized Runnable getTask() {
        // mType is set to LIFO and never changed here, so the task added last runs first.
        if (mType == Type.FIFO) {
            return mTasks.removeFirst();
        } else if (mType == Type.LIFO) {
            return mTasks.removeLast();
        }
        return null;
    }

    /**
     * Carries a bitmap together with its target view and key from a pool thread to mHandler.
     */
    private class ImgBeanHolder {
        Bitmap bitmap;
        ImageView imageView;
        String path;
    }

}
