/*
 * Shows a popup that lets the user pick a recording mode, see the default storage and start
 * recording, anchored with an arrow above a view in the home footer. The host fills it through
 * setRecordStrategyInfo, setStorageData and updateThumbnails, then calls showAtView. User choices
 * go back through RecordStrategyCallback, and the dialog only changes the highlighted mode when
 * recordModeChange is called. The mode list, the thumbnail map and the adapter are shared between
 * the dialog and RecordModeAdapter, so changes to them show up on the next notifyDataSetChanged.
 * An optional five-second countdown on the confirm button starts recording by itself when it runs
 * out.
 */
package belrenor.ux.form.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines;
import belrenor.model.record.RecordDefines;
import belrenor.ux.BorderImageView;
import belrenor.ux.NativeImageLoader;
import belrenor.ux.RateAbsolutionLayout;
import belrenor.ux.RecordModeBean;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.form.home.hdkt.SurfaceItemPosHelper;
import belrenor.ux.pad.bubble.BubbleLayout;

/**
 * Also listens for clicks on its own eject, confirm and cancel views, and onClick sends each one
 * to the matching action.
 */
public class RecordStrategyDialog extends Dialog implements View.OnClickListener {

    private TextView mTvPop, mTvStorage, mTvConfirm, mTvCancel;
    private RecyclerView mRvRecordMode;
    private LinearLayout mLlBtton;
    private RecordModeAdapter mRecordModeAdapter;
    /**
     * Holds the application context, not the dialog's themed context, and is used for string
     * lookups and the grid layout manager.
     */
    private Context mContext;
    private BubbleLayout mBlRoot;
    private RecordStrategyCallback mRecordStrategyCallback;
    private ConstraintLayout mClStorage;
    /**
     * The same list object is handed to the adapter, so recordModeChange can flip selection flags
     * here and the adapter sees them.
     */
    private ArrayList<RecordModeBean> mRecordModeBeans;
    /**
     * Seconds left in the confirm countdown; ticks read and decrement it on the main thread.
     */
    private int mCurrentCount;
    /**
     * Non-null only while a countdown is running; ticks that are already queued check it, so
     * clearing it stops them.
     */
    private Timer mCountDownTimer;
    /**
     * Decoded thumbnails keyed by camera uuid; the adapter is given this same map rather than a
     * copy.
     */
    private HashMap<String, Bitmap> mThumbnailMap;

    /**
     * Keeps the application context so that string lookups do not hold on to the caller's context.
     */
    public RecordStrategyDialog(Context context , int theme){
        super(context,theme);
        this.mContext = context.getApplicationContext();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Must run before any setter that touches views, because every view field is null until
     * setContentView has run here.
     */
    private void initView() {
        setContentView(R.layout.dialog_record_strategy);
        mBlRoot = findViewById(R.id.bl_root);
        mRvRecordMode = findViewById(R.id.rv_record_mode);
        mClStorage = findViewById(R.id.ll_storage);
        mTvStorage = findViewById(R.id.tv_storage);
        mTvPop = findViewById(R.id.tv_pop);
        mLlBtton = findViewById(R.id.ll_button);
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvPop.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // The storage row is shown only when the global Common flag is on; onStart checks it again
        // each time the dialog is shown.
        if (Common.s_bSupportShowDefaultRecordStorage)
        {
            mClStorage.setVisibility(View.VISIBLE);
        }
        else
        {
            mClStorage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (Common.s_bSupportShowDefaultRecordStorage)
        {
            mClStorage.setVisibility(View.VISIBLE);
        }
        else
        {
            mClStorage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                startRecording();
                break;
            // Ejecting asks the host through the callback and leaves the dialog open.
            case R.id.tv_pop:
                if(mRecordStrategyCallback != null){
                    mRecordStrategyCallback.ejectUsbDevice();
                }
                break;

        }
    }
    /**
     * Cancels the countdown on every dismiss path, so a dialog that is closed cannot start
     * recording later from a timer tick.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        cancelRecordTimer();
    }

    /**
     * Does nothing if no anchor view is given or the dialog has no window yet. With LEFT|BOTTOM
     * gravity, x is measured from the screen's left edge and y from its bottom edge.
     */
    public void showAtView(View view){
        if (null == view || getWindow() == null)
            return;

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // The x value puts the arrow tip over the anchor's centre. For example, an anchor at 400
        // px with width 100, arrow margin 30 and arrow width 20 gives 400 + 50 - 30 - 10 = 410.
        int marginLeft = (int) view.getResources().getDimension(R.dimen.home_dialog_layout_arrow_margin);
        //对准箭头到中心
        layoutParams.x = location[0] + view.getWidth() / 2 - marginLeft - (int) view.getResources().getDimension(R.dimen.home_dialog_arrow_width) / 2;
        // Raises the dialog above the bottom edge by the anchor's height plus the footer padding,
        // so the arrow sits just above the anchor.
        int paddintOfHomeFooter =  view.getResources().getDimensionPixelSize(R.dimen.home_footer_function_bar_padding);
        layoutParams.y = view.getHeight() + paddintOfHomeFooter;
        // When the anchor is too close to the left edge, the window is pinned at x = 0 and the
        // arrow inside the bubble is moved so that it still points at the anchor's centre.
        if (layoutParams.x <= 0) {
            layoutParams.x = 0;
            if (mBlRoot != null) {
                mBlRoot.setArrowPosition(location[0] + view.getWidth() / 2F - mBlRoot.getRealArrowWidth());
            }
        }
        window.setAttributes(layoutParams);
        // The height is checked before the DialogManager shows the dialog, so the window
        // attributes set above are already applied when it appears.
        DialogManager.verifyDialogHeight(this);
        DialogManager.get().showDialog(this);
    }

    public void setRecordStrategyCallback(RecordStrategyCallback callback){
        this.mRecordStrategyCallback = callback;
    }

    /**
     * Tells the host first and closes the dialog after that. Closing also cancels the countdown,
     * so a manual confirm and the timer cannot both start recording from the same run.
     */
    private void startRecording(){
        if(mRecordStrategyCallback != null){
            mRecordStrategyCallback.startRecording();
        }
        dismiss();
    }

    /**
     * Showing the confirm and cancel buttons always starts a fresh countdown; hiding them leaves
     * any running timer alone.
     */
    public void setShowStartRecordingOption(boolean isShow){
        if (isShow){
            mLlBtton.setVisibility(View.VISIBLE);
            startRecordTimer();
        } else {
            mLlBtton.setVisibility(View.GONE);
        }
    }

    /**
     * Any earlier timer is cancelled first, so calling this twice never leaves two timers counting
     * down the same field.
     */
    private void startRecordTimer(){
        cancelRecordTimer();
        mCurrentCount = 5;
        mCountDownTimer = new Timer();
        // With delay 0 and period 1000 ms, the ticks show 5, 4, 3, 2, 1 on the confirm button, and
        // the sixth tick, about five seconds in, sees 0 and starts recording.
        mCountDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so each tick is posted to the confirm view to
                // read the counter and update the text on the main thread.
                mTvConfirm.post(() -> {
                if (mCountDownTimer != null && mCurrentCount >= 0){
                    // Reaching zero stops the timer before startRecording, so no further tick can
                    // fire the callback again.
                    if (mCurrentCount == 0){
                        cancelRecordTimer();
                        startRecording();
                    } else {
                        mTvConfirm.setText(mContext.getString(R.string.start_record_, mCurrentCount + ""));
                        mCurrentCount--;
                    }
                }
                });
            }
        },0,1000);
    }

    /**
     * Safe to call when no timer is running; clearing the field is what makes ticks that are
     * already posted do nothing.
     */
    private void cancelRecordTimer(){
        if (mCountDownTimer != null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * The text reads "name(total/used)". Total uses whole units and used keeps two decimals: 64 GB
     * total and 1.5 GB used gives "USB(64GB/1.50GB)". A type of 1 reveals the eject control; any
     * other type hides it.
     */
    public void setStorageData(int type, String storageName,long usedStorage, long totalStorage){
        String modeName = String.format("%s(%s/%s)", storageName,formatFileSize(totalStorage,"0"),formatFileSize(usedStorage,"#.00"));
        mTvStorage.setText(modeName);
        if (type == 1){
            mTvPop.setVisibility(View.VISIBLE);
        } else {
            mTvPop.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the largest unit, with 1024 per step, that keeps the value at 1 or more, and formats
     * it with the given DecimalFormat pattern. Negative sizes count as 0, and anything under 1024
     * is printed as whole bytes without the pattern.
     */
    public static String formatFileSize(long fileSize,String format){
        if(fileSize < 0) {
            fileSize = 0;
        }
        DecimalFormat df = new DecimalFormat(format);
        String fileSizeString;
        // For example, 1536 bytes with "#.00" gives "1.50KB", and 3145728 bytes with "0" gives
        // "3MB".
        if (fileSize < 1024L){
            fileSizeString = fileSize +"B";
        } else if (fileSize < 1048576L){
            fileSizeString = df.format(fileSize / 1024.0) + "KB";
        } else if (fileSize < 1073741824L){
            fileSizeString = df.format(fileSize / 1048576.0) + "MB";
        } else{
            fileSizeString = df.format(fileSize / 1073741824.0) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Rebuilds the five mode entries in a fixed order (3, 0, 4, 1, 5) and marks the one whose
     * number matches RecordModeSelected. If none match, no entry is highlighted.
     */
    public void setRecordStrategyInfo(RecordDefines.tagRecordStrategyInfoResponse recordStrategyInfoNotify) {
        if (mRecordModeBeans == null){
            mRecordModeBeans = new ArrayList<>();
        } else {
            mRecordModeBeans.clear();
        }
        // Only mode 0 carries the normal layout mode, sub-mode and camera list, and only mode 4
        // carries the multi-flow camera list; the others show fixed images.
        int recordModeSelected = recordStrategyInfoNotify.RecordModeSelected;
        int normalRecordMode = recordStrategyInfoNotify.NormalRecordMode;
        int normalRecordSubMode = recordStrategyInfoNotify.NormalRecordSubMode;
        List<String> normalRecordCameraUUIDList = recordStrategyInfoNotify.NormalRecordCameraUUIDList;
        List<String> multiFlowRecordCameraUUIDList = recordStrategyInfoNotify.MultiFlowRecordCameraUUIDList;
        mRecordModeBeans.add(new RecordModeBean(3,getContext().getString(R.string.big_screen),recordModeSelected == 3));
        mRecordModeBeans.add(new RecordModeBean(0,getContext().getString(R.string.combin_record),recordModeSelected == 0,normalRecordCameraUUIDList,normalRecordMode,normalRecordSubMode));
        mRecordModeBeans.add(new RecordModeBean(4,getContext().getString(R.string.multi_flow_record),recordModeSelected == 4,multiFlowRecordCameraUUIDList));
        mRecordModeBeans.add(new RecordModeBean(1,getContext().getString(R.string.movie_record),recordModeSelected == 1));
        mRecordModeBeans.add(new RecordModeBean(5,getContext().getString(R.string.micro_class_record),recordModeSelected == 5));
        showRecordModeList(mRecordModeBeans);
    }

    /**
     * Same build as the overload above, for the notify message instead of the response; both must
     * keep the same order and mode numbers.
     */
    public void setRecordStrategyInfo(RecordDefines.tagRecordStrategyInfoNotify recordStrategyInfoNotify) {
        if (mRecordModeBeans == null){
            mRecordModeBeans = new ArrayList<>();
        } else {
            mRecordModeBeans.clear();
        }
        int recordModeSelected = recordStrategyInfoNotify.RecordModeSelected;
        int normalRecordMode = recordStrategyInfoNotify.NormalRecordMode;
        int normalRecordSubMode = recordStrategyInfoNotify.NormalRecordSubMode;
        List<String> normalRecordCameraUUIDList = recordStrategyInfoNotify.NormalRecordCameraUUIDList;
        List<String> multiFlowRecordCameraUUIDList = recordStrategyInfoNotify.MultiFlowRecordCameraUUIDList;
        mRecordModeBeans.add(new RecordModeBean(3,getContext().getString(R.string.big_screen),recordModeSelected == 3));
        mRecordModeBeans.add(new RecordModeBean(0,getContext().getString(R.string.combin_record),recordModeSelected == 0,normalRecordCameraUUIDList,normalRecordMode,normalRecordSubMode));
        mRecordModeBeans.add(new RecordModeBean(4,getContext().getString(R.string.multi_flow_record),recordModeSelected == 4,multiFlowRecordCameraUUIDList));
        mRecordModeBeans.add(new RecordModeBean(1,getContext().getString(R.string.movie_record),recordModeSelected == 1));
        mRecordModeBeans.add(new RecordModeBean(5,getContext().getString(R.string.micro_class_record),recordModeSelected == 5));
        showRecordModeList(mRecordModeBeans);
    }

    /**
     * The adapter and the three-column grid are created on the first call only, so the five
     * entries fill one row of three and a second row of two. Later calls just swap in the new
     * list.
     */
    private void showRecordModeList(ArrayList<RecordModeBean> recordModeBeans) {
        if (mRecordModeAdapter == null){
            mRecordModeAdapter = new RecordModeAdapter(getContext(),recordModeBeans);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
            mRvRecordMode.setLayoutManager(gridLayoutManager);
            mRvRecordMode.setAdapter(mRecordModeAdapter);
            // A tap only reports the entry's mode to the host; the highlight changes when the host
            // calls recordModeChange.
            mRecordModeAdapter.setOnItemClickListener((position, recordModeBean) -> {
                if (mRecordStrategyCallback != null){
                    mRecordStrategyCallback.selectRecordMode(recordModeBean.getReocrdMode());
                }
            });
        } else {
            mRecordModeAdapter.updateData(recordModeBeans);
        }
        mRecordModeAdapter.notifyDataSetChanged();
    }

    /**
     * Selects exactly the entries whose mode equals recordMode. It walks the list built by
     * setRecordStrategyInfo, so that must have run first.
     */
    public void recordModeChange(int recordMode) {
        for (RecordModeBean recordModeBean : mRecordModeBeans) {
            if (recordModeBean.getReocrdMode() == recordMode) {
                recordModeBean.setSelected(true);
            } else {
                recordModeBean.setSelected(false);
            }
        }
        if (mRecordModeAdapter != null) {
            mRecordModeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Decodes the JPEG data and then stores the bitmap under the camera uuid, replacing any
     * earlier thumbnail for that camera.
     */
    public void updateThumbnails(CameraDefines.tagOptionIPCCameraThumbnailResponse response) {
        if (mThumbnailMap == null){
            mThumbnailMap = new HashMap<>();
        }
        NativeImageLoader.getInstance().requestDecodeBase64(response.Uuid, response.JpegData, new NativeImageLoader.NativeImageCallBack() {
            @Override
            public void onImageLoader(Bitmap bitmap, String path, int position) {
                // After each decode the whole map is handed to the adapter again and the list is
                // redrawn, so the thumbnail shows in every mode tile that lists that uuid.
                mThumbnailMap.put(response.Uuid,bitmap);
                if (mRecordModeAdapter != null) {
                    mRecordModeAdapter.setThumbnailData(mThumbnailMap);
                    mRecordModeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Implemented by the host; these are the only ways the dialog reports user actions back to it.
     */
    public interface RecordStrategyCallback{
        void ejectUsbDevice();
        void startRecording();
        void selectRecordMode(int recordMode);
    }

    /**
     * Turns each RecordModeBean into a tile with a name label and a preview built out of child
     * views. Tiles are rebuilt on every bind from the bean and the shared thumbnail map.
     */
    public static class RecordModeAdapter extends RecyclerView.Adapter<RecordModeAdapter.RecordModeViewHolder> {
        private Context mContext;
        private List<RecordModeBean> mDataList;
        private OnItemClickListener mOnItemClickListener;
        private HashMap<String, Bitmap> mThumbnailMap;
        /**
         * Fill colour for every preview view, so empty areas and letterboxed images show black.
         */
        private int backgroundColor = Color.BLACK;

        /**
         * A camera uuid equal to this value marks an empty slot in a layout rather than a real
         * camera.
         */
        String mNoCameraTag = "0";

        public RecordModeAdapter(Context mContext, List<RecordModeBean> data) {
            this.mContext = mContext;
            this.mDataList = data;
        }

        @NonNull
        @Override
        public RecordModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_record_strategy, parent, false);
            return new RecordModeViewHolder(inflate);
        }

        /**
         * A null bean leaves the recycled view holding whatever it showed last. Selection is shown
         * by making the tile background fully opaque or fully clear.
         */
        @Override
        public void onBindViewHolder(@NonNull RecordModeViewHolder holder, int position) {
            RecordModeBean recordModeBean = mDataList.get(position);
            if (recordModeBean == null) {
                return;
            }
            holder.tvRecordMode.setText(recordModeBean.getModeName());
            if (recordModeBean.isSelected()) {
                holder.ralRecordMode.getBackground().setAlpha(255);
            } else {
                holder.ralRecordMode.getBackground().setAlpha(0);
            }
            setImageToView(holder.ralRecordMode, recordModeBean);
            // The listener captures this bind's position and bean, and every rebind replaces it.
            holder.itemView.setOnClickListener(v -> {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, recordModeBean);
                }
            });
        }

        /**
         * Clears the old children first, because recycled holders would otherwise stack previews
         * from earlier binds. Modes 3, 1 and 5 get one full-size image, modes 0 and 4 get a layout
         * of camera slots, and any other mode is left empty.
         */
        private void setImageToView(RateAbsolutionLayout rateAbsolutionLayout, RecordModeBean recordModeBean) {
            rateAbsolutionLayout.removeAllViews();
            if (recordModeBean.getReocrdMode() == 3) { //大屏模式
                ImageView imageView = new ImageView(mContext);
                rateAbsolutionLayout.addView(imageView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
                ));
                imageView.setBackgroundColor(backgroundColor);

                // Mode 3 shows only the thumbnail stored under this fixed key; until one arrives
                // it stays a black box.
                if (mThumbnailMap != null && mThumbnailMap.containsKey("10000")) {
                    imageView.setImageBitmap(mThumbnailMap.get("10000"));
                }
            } else if (recordModeBean.getReocrdMode() == 1) { //电影模式
                ImageView imageView = new ImageView(mContext);
                rateAbsolutionLayout.addView(imageView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
                ));
                imageView.setBackgroundColor(backgroundColor);
                imageView.setImageResource(R.drawable.icon_108px_movie_mode);

            } else if (recordModeBean.getReocrdMode() == 5) { //微课模式
                ImageView imageView = new ImageView(mContext);
                rateAbsolutionLayout.addView(imageView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
                ));
                imageView.setBackgroundColor(backgroundColor);
                imageView.setImageResource(R.drawable.icon_108px_micro_class_mode);

            } else if (recordModeBean.getReocrdMode() == 0) { //组合模式
                setNormalRecordImageToView(rateAbsolutionLayout, recordModeBean);
            } else if (recordModeBean.getReocrdMode() == 4) { //多流录制模式
                setMultiRecordImageToView(rateAbsolutionLayout, recordModeBean);
            }
        }

        /**
         * Places one image per layout cell inside a surface sized from the dp112 by dp68
         * dimensions. Cell rectangles come as fractions of that surface and are scaled to pixels.
         */
        private void setNormalRecordImageToView(RateAbsolutionLayout rateAbsolutionLayout, RecordModeBean recordModeBean) {

            int surfaceWidth = (int) mContext.getResources().getDimension(R.dimen.dp112);
            int surfaceHeight = (int) mContext.getResources().getDimension(R.dimen.dp68);

            List<String> strings = recordModeBean.getUuidList();
            int mode = recordModeBean.getMode();
            int subMode = recordModeBean.getSubMode();
            // The cell for index i is paired with camera i, so the order of the uuid list must
            // match the order of the rectangles.
            RectF[] layoutRectfs = SurfaceItemPosHelper.getRecordLayoutRect(mode, subMode);

            //组合模式布局与视图位置一一对应

            View donorView = new View(mContext);
            // A full-size black view added before the cells so it sits behind them and fills any
            // gaps between cells.
            donorView.setBackgroundColor(backgroundColor);
            rateAbsolutionLayout.addView(donorView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            ));

            for (int i = 0; i < layoutRectfs.length; i++) {

                RectF rectF = layoutRectfs[i];
                ImageView childView = new ImageView(rateAbsolutionLayout.getContext());
                childView.setBackgroundColor(backgroundColor);
                // Cells are added only when the camera count equals the cell count; otherwise
                // every cell is skipped and logged, and the tile shows only the black backing.
                if (strings.size() == layoutRectfs.length) {
                    String uuid = strings.get(i);
                    if(uuid.equals(mNoCameraTag)){
                        childView.setImageResource(R.drawable.icon_105px_nocamera);
                    }else{
                        childView.setImageResource(R.drawable.icon_105px_camera_offline);
                    }
                    childView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    if(uuid.equals(mNoCameraTag)){
                        childView.setPadding(5, 5, 5, 5);
                    }else{
                        // A known thumbnail replaces the offline icon and stretches to fill the
                        // cell with no padding; without one the icon stays centred with 5 px
                        // padding.
                        if (mThumbnailMap != null && mThumbnailMap.containsKey(uuid)) {
                            childView.setImageBitmap(mThumbnailMap.get(uuid));
                            childView.setPadding(0, 0, 0, 0);
                            childView.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            childView.setPadding(5, 5, 5, 5);
                        }
                    }

                    childView.setTag(i);

                    // Fractions become pixels: with a 224 x 136 px surface, a rect with left 0.5,
                    // top 0, width 0.5 and height 1 gives a 112 x 136 cell at (112, 0).
                    int width = (int) (rectF.width() * surfaceWidth);
                    int height = (int) (rectF.height() * surfaceHeight);
                    int top = (int) (rectF.top * surfaceHeight);
                    int left = (int) (rectF.left * surfaceWidth);
                    AbsoluteLayout.LayoutParams childParam =
                            new AbsoluteLayout.LayoutParams(width,height,left,top);
                    rateAbsolutionLayout.addView(childView, childParam);
                } else {
                    // Logged once for each cell when the list and layout sizes differ.
                    LogUtils.v("异常！！数据混乱 模式和摄像机列表无法对应:" + strings);
                }
            }
        }

        /**
         * Works like the normal layout, except the cell layout comes from the number of cameras
         * and each cell is a bordered image view.
         */
        private void setMultiRecordImageToView(RateAbsolutionLayout rateAbsolutionLayout, RecordModeBean recordModeBean) {
            List<String> strings = recordModeBean.getUuidList();
            // One rectangle per listed camera, and cell i reads camera i below, so the helper's
            // array length sets how many uuids are read.
            RectF[] layoutRectfs = SurfaceItemPosHelper.getMultiFlowRecordLayoutRect(strings.size());

            int surfaceWidth = (int) mContext.getResources().getDimension(R.dimen.dp112);
            int surfaceHeight = (int) mContext.getResources().getDimension(R.dimen.dp68);

            View donorView = new View(mContext);
            donorView.setBackgroundColor(backgroundColor);
            rateAbsolutionLayout.addView(donorView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            ));

            for (int i = 0; i < layoutRectfs.length; i++) {

                RectF rectF = layoutRectfs[i];
                // Every cell starts with the offline icon, including empty slots; only the padding
                // differs for an empty slot.
                ImageView childView = new BorderImageView(mContext);
                childView.setBackgroundColor(backgroundColor);
                String uuid = strings.get(i);
                childView.setImageResource(R.drawable.icon_105px_camera_offline);

                childView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // A thumbnail replaces the icon only for real cameras that already have a decoded
                // bitmap in the map.
                if(uuid.equals(mNoCameraTag)){
                    childView.setPadding(5, 5, 5, 5);
                }else{
                    if (mThumbnailMap != null && mThumbnailMap.containsKey(uuid)) {
                        childView.setImageBitmap(mThumbnailMap.get(uuid));
                        childView.setPadding(0, 0, 0, 0);
                        childView.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        childView.setPadding(5, 5, 5, 5);
                    }
                }

                int width = (int) (rectF.width() * surfaceWidth);
                int height = (int) (rectF.height() * surfaceHeight);
                int top = (int) (rectF.top * surfaceHeight);
                int left = (int) (rectF.left * surfaceWidth);
                AbsoluteLayout.LayoutParams childParam =
                        new AbsoluteLayout.LayoutParams(width, height, left, top);
                rateAbsolutionLayout.addView(childView, childParam);
            }
        }

        /**
         * Stores the dialog's map itself, so later puts into it are seen here without calling this
         * again.
         */
        public void setThumbnailData(HashMap<String, Bitmap> mThumbnailMap) {
            this.mThumbnailMap = mThumbnailMap;
        }

        @Override
        public int getItemCount() {
            // A missing list counts as empty rather than failing.
            return mDataList == null ? 0 : mDataList.size();
        }

        /**
         * Takes the caller's list as is and redraws it; later changes to that list show on the
         * next notify.
         */
        public void updateData(List<RecordModeBean> dataList) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }

        /**
         * Marks only the given index as selected and clears the rest; a position outside the list
         * clears every entry.
         */
        public void setSelectedPosition(int position) {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setSelected(i == position);
            }
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        /**
         * ralRecordMode hosts the preview, and its background alpha shows whether the tile is
         * selected.
         */
        public class RecordModeViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llRecordMode;
            RateAbsolutionLayout ralRecordMode;
            TextView tvRecordMode;

            public RecordModeViewHolder(@NonNull View itemView) {
                super(itemView);
                llRecordMode = itemView.findViewById(R.id.ll_record_mode);
                ralRecordMode = (RateAbsolutionLayout) itemView.findViewById(R.id.ral_record_mode);
                tvRecordMode = itemView.findViewById(R.id.tv_record_mode);
            }
        }

        /**
         * Receives the adapter position and bean of the tapped tile.
         */
        public interface OnItemClickListener {
            void onItemClick(int position, RecordModeBean recordModeBean);
        }
    }
}
