/*
 * Lays out one image view per screen region inside an absolute layout and lets the user long-press
 * one region and drag it onto another to swap the two source ids. setData stores the id list and
 * turns the region rectangles from SurfaceItemPosHelper into positioned DragImageView children;
 * mImageList, mRectFList and mSelectIdList are read by the same index throughout. A long press,
 * fed to the gesture detector by this view or by the purpose view, enters switch mode: split lines
 * are drawn, thumbnails are cut from the purpose view's bitmap and a drag starts. Drag events
 * animate the two views into each other's slots, a drop swaps the ids and reports them through
 * CallBack, and the end of the drag restores the normal images. The DealDragEvent methods
 * separately highlight whichever region a drag from elsewhere is over.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.ux.form.home.hdkt.DealDragEvent;
import belrenor.ux.form.home.hdkt.DrawLineHelper;
import belrenor.ux.form.home.hdkt.GestureDetectorCallback;
import belrenor.ux.form.home.hdkt.PurposeViewInterface;
import belrenor.ux.form.home.hdkt.SurfaceItemPosHelper;

public class DragAndDropView2 extends AbsoluteLayout implements DealDragEvent {
    private Context mContext;
    private ImageView mImageSelected;
    private Bitmap mImageSelectedBitmap;
    private int mnSwitchToIndex;
    private int mnSwitchFromIndex;
    /**
     * Pixel rectangles of the regions, rebuilt with mImageList so that entry i of each describes
     * the same region.
     */
    private ArrayList<RectF> mRectFList = new ArrayList<RectF>();
    /**
     * Source id per region, indexed like mImageList; a null entry marks a region with no source
     * and blocks a long press on it.
     */
    private ArrayList<String> mSelectIdList = new ArrayList<String>();
    private ArrayList<DragImageView> mImageList = new ArrayList<DragImageView>();
    /**
     * Region rectangles in a 0–65535 coordinate space, scaled to pixels in drawImageViewRect.
     */
    private ArrayList<Rect> mSwitchRectList = new ArrayList<Rect>();
    private DrawLineHelper mDrawLineHelper;
    private GestureDetector mGestureDetector;

    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;
    private CallBack mCallBack;

    private PurposeViewInterface mPurposeView;
    private View mBoundView;
    /**
     * Any nonzero value makes the private long-press handler return at once, so no swap can start.
     */
    private int mFullScreenPos = 0;

    private Bitmap mBmp;
    private Bitmap mNoSrcBmp;
    /**
     * Thumbnails keyed by "belrenor" plus the source id, filled by buildThumbnailMap and read when
     * drawing the shadow and the thumbnail images.
     */
    private HashMap<String,Bitmap> mThumbnailMap;
    private boolean isSwitchMode;
    private LongClickListener mLongClickListener;


    public DragAndDropView2(Context context) {
        super(context);
        init(context);
    }
    public DragAndDropView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragAndDropView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DragAndDropView2(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void setSwitchMode(boolean enable) {
        LogUtils.v("ccc isSwitchMode isSwitchMode: ---> " + enable);
        isSwitchMode = enable;
    }

    public boolean isSwitchMode() {
        return isSwitchMode;
    }
    private void init(Context context) {
        mContext = context;
        // Fallback image for any region whose id has no entry in the thumbnail map.
        mNoSrcBmp = BitmapFactory.decodeResource(getResources(), R.drawable.nosignal);
        mThumbnailMap = new HashMap<>();
        mDrawLineHelper = new DrawLineHelper(getContext(), this);
        //检测长按
        mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                LogUtils.v("ccc 检测到长按");
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(e);
                }
            }
        };
        // The detector is fed from onTouchEvent and from the purpose view's callback; its only
        // override is the long press that reaches mLongClickListener.
        mGestureDetector = new GestureDetector(context, mSimpleOnGestureListener);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.v("ccc", "DragAndDropView2 -dispatchTouchEvent↓" + " action:" + ev.getAction());
        boolean result = super.dispatchTouchEvent(ev);
        Log.v("ccc", "DragAndDropView2 -dispatchTouchEvent↑" + " action:" + ev.getAction()+ " result:" + result);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.v("ccc", "DragAndDropView2 -onInterceptTouchEvent↓" + " action:" + ev.getAction());
        boolean result = super.onInterceptTouchEvent(ev);
        Log.v("ccc", "DragAndDropView2 -onInterceptTouchEvent↑" + " action:" + ev.getAction() + " result:" + result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("ccc", "DragAndDropView2 -onTouchEvent↓" + " action:" + event.getAction());
        boolean result = super.onTouchEvent(event);
        // The detector sees the event only when the base layout handling consumed it, so a long
        // press here depends on that result.
        if (result) {
            mGestureDetector.onTouchEvent(event);
        }
        Log.v("ccc", "DragAndDropView2 -onTouchEvent↑" + " action:" + event.getAction() + " result:" + result);
        return result;
    }

    public void setLongClickListener(LongClickListener listener) {
        mLongClickListener = listener;
    }

    public interface LongClickListener {
        void onLongClick(MotionEvent e);
    }

    /**
     * 计算事件落在哪一个界面，单源命中返回0，未命中返回-1
     */
    public int calcIndexForEvent(float x, float y) {
        // Pointer coordinates are truncated to whole pixels before hit testing. With other than
        // one selected id each child view is tested in list order and the first hit wins; with
        // exactly one id the whole layout counts as region 0.
        int nX = (int) x;
        int nY = (int) y;
        if(mSelectIdList != null && mSelectIdList.size() != 1) {
            for (int i = 0; i < mImageList.size(); i++) {
                DragImageView imageView = mImageList.get(i);
                if (Common.isTouchPointInView(imageView, nX, nY)) {
                    return i;
                }
            }
        } else {
            if (Common.isTouchPointInView(this, nX, nY)) {
                return 0;
            }
        }
        return -1;
    }

    //是否设置了调整Rect
    public boolean isDrawLineExist() {
        return !mSwitchRectList.isEmpty();
    }

    private void setRectList(ArrayList<Rect> list) {
        Log.v("ccc", "setRectList:" + list);
        // Copied rather than kept, so later changes to the caller's list do not move the regions.
        mSwitchRectList.clear();
        mSwitchRectList.addAll(list);
        resetRectList();
    }

    private void resetRectList() {
        // Every child is dropped and the views are rebuilt from mSwitchRectList; with zero or one
        // rectangle no image views are created and mImageList stays empty.
        removeAllViews();
        mImageList.clear();
        if (mSwitchRectList.size() > 1) {
            drawImageView(mSwitchRectList);
        }
        setBackgroundColor(Color.TRANSPARENT);
    }

    public ArrayList<DragImageView> getImageList() {
        return mImageList;
    }

    private void drawImageView(ArrayList<Rect> list) {
        int size = list.size();

        // The lock is held while mRectFList is cleared and refilled, so it holds the rectangles of
        // the newly added views once the loop ends.
        synchronized (mRectFList) {
            mRectFList.clear();
            for (int index = 0; index < size; index++) {
                drawImageViewRect(list.get(index), getViewId(index), index);
            }
            Log.v("ccc", "更新mImageList:" + mImageList.size());
        }
    }

    private void drawImageViewRect(Rect r, int id, int index) {
        // Sizes come from the last measure pass, so a call made before this layout is measured
        // produces zero-sized views.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Scales each edge from the 0–65535 space to pixels; with a width of 1300 a left value of
        // 32767 gives about 650.
        RectF rf = new RectF(((float) r.left) * width / 65535.0f, ((float) r.top) * height
                / 65535.0f, ((float) r.right) * width / 65535.0f, ((float) r.bottom) * height
                / 65535.0f);
        mRectFList.add(rf);
        final DragImageView imageView = new DragImageView(mContext);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(id);
        // The tag keeps the region index on the view itself, alongside the resource id from
        // getViewId.
        imageView.setTag(R.id.tag_value, index);

        AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams((int) rf.width(), (int) rf.height(),
                (int) rf.left, (int) rf.top);
        // Each image view gets its own listener, so every region receives the drag events of a
        // swap.
        imageView.setOnDragListener(new myDragEventListener());
        addView(imageView, p);
        LogUtils.v("ccc add image:" + imageView + " childNum:" + getChildCount() + " size:" + rf.width() + "," + rf.height());
        mImageList.add(imageView);
    }

    protected class myDragEventListener implements OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Defines a variable to store the action type for the incoming event
            final int action = event.getAction();

            Log.v("ccc", "onDrag:" + action + " v:" + v);
            int size = mImageList.size();
            // Handles each of the expected events
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Returning true here is what keeps this view receiving the later events of
                    // the same drag.
                    return true;
                case DragEvent.ACTION_DRAG_ENTERED:
                    // The hovered view animates toward the slot the drag began in and the dragged
                    // view toward the hovered slot; when the hovered view is the dragged one both
                    // rectangles match and nothing moves.
                    for (int i = 0; i < size; i++) {
                        if (v == mImageList.get(i)) {
                            Log.v("ccc", "拖动" + mnSwitchFromIndex + "进入" + i);
                            RectF rToRectF = mRectFList.get(i);
                            RectF rFromRectF = mRectFList.get(mnSwitchFromIndex);

                            startTranslateAnimation(v, rFromRectF, rToRectF, true);
                            startTranslateAnimation(mImageSelected, rToRectF, rFromRectF, true);
                        }
                    }
                    v.invalidate();
                    return true;
                case DragEvent.ACTION_DRAG_LOCATION:
                    return true;
                case DragEvent.ACTION_DRAG_EXITED:
                    // The same pair of animations runs in reverse, returning both views to their
                    // own slots when the pointer leaves.
                    for (int i = 0; i < size; i++) {
                        if (v == mImageList.get(i)) {
                            Log.v("ccc", "拖动" + mnSwitchFromIndex + "离开" + i);
                            RectF rToRectF = mRectFList.get(i);
                            RectF rFromRectF = mRectFList.get(mnSwitchFromIndex);

                            startTranslateAnimation(v, rFromRectF, rToRectF, false);
                            startTranslateAnimation(mImageSelected, rToRectF, rFromRectF, false);
                        }
                    }
                    v.invalidate();
                    return true;
                case DragEvent.ACTION_DROP:
                    for (int i = 0; i < size; i++) {
                        if (v == mImageList.get(i)) {
                            Log.v("ccc", "拖动" + mnSwitchFromIndex + "放在" + i);
                            mnSwitchToIndex = i;
                            break;
                        }
                    }

                    // Swaps the two ids through remove and add at fixed indexes; for [A,B,C,D]
                    // with from 0 and to 2 the list becomes [C,B,A,D]. Equal indexes leave the
                    // list unchanged.
                    String strIdFrom = mSelectIdList.get(mnSwitchFromIndex);
                    String strIdTo = mSelectIdList.get(mnSwitchToIndex);
                    if (mnSwitchFromIndex < mnSwitchToIndex) {
                        mSelectIdList.remove(mnSwitchFromIndex);
                        mSelectIdList.add(mnSwitchFromIndex, strIdTo);
                        mSelectIdList.remove(mnSwitchToIndex);
                        mSelectIdList.add(mnSwitchToIndex, strIdFrom);
                    } else {
                        mSelectIdList.remove(mnSwitchToIndex);
                        mSelectIdList.add(mnSwitchToIndex, strIdFrom);
                        mSelectIdList.remove(mnSwitchFromIndex);
                        mSelectIdList.add(mnSwitchFromIndex, strIdTo);
                    }
                    Log.v("ccc",
                            "交换后得到的mSelectIdList:" + mSelectIdList
                                    + " mnSwitchFromIndex:" + mnSwitchFromIndex + " from:" + strIdFrom + " ->  mnSwitchToIndex:"
                                    + mnSwitchToIndex + " to:" + strIdTo);

                    if (mCallBack != null) {
                        mCallBack.dealExitDrag(mSelectIdList);
                    }
                    // The bitmap was chosen in the shadow builder's onDrawShadow, so the dragged
                    // view shows its own thumbnail again after the drop.
                    mImageSelected.setImageBitmap(mImageSelectedBitmap);
                    return true;
                case DragEvent.ACTION_DRAG_ENDED:
                    // Runs for every view receiving the end event, so switch mode is left whether
                    // the drag was dropped on a region or not.
                    exitSwitchMode();
                    return false;
                default:
                    return false;
            }
        }
    }
    public void onLongPressCustom(MotionEvent e) {
        if (mImageList == null || mImageList.isEmpty()) {
            return;
        }
        int[] location = new int[2];
        // mRectFList holds coordinates within this layout while the event gives raw screen ones,
        // so each copy is moved by the layout's screen position before testing.
        this.getLocationOnScreen(location);
        ArrayList<RectF> rectList = new ArrayList<>();
        for (int i = 0; i < mRectFList.size(); i++) {
            RectF rectF = new RectF(mRectFList.get(i));
            rectF.offset(location[0], location[1]);
            rectList.add(rectF);
        }
        // Every rectangle containing the point is handled, so overlapping regions would each start
        // the long-press handling.
        for (int i = 0; i < rectList.size(); i++) {
            if (rectList.get(i).contains((int) e.getRawX(), (int) e.getRawY())) {
                LogUtils.v("ccc 在内部i:" + i);
                onLongPressCustom(mImageList.get(i));
            } else {
                LogUtils.v("ccc 不在内部");
            }
        }
    }
    private void onLongPressCustom(final View v) {
        if (mFullScreenPos != 0) {
            return;
        }
        Log.v("ccc", "长按视窗进入交换模式 v:" + v + " mSwitchRectList:" + mSwitchRectList);
        //长按响应函数
        int size = mImageList.size();

        // Finds the pressed view's index, which later drag events use as the source slot of the
        // swap.
        for (int i = 0; i < size; i++) {
            if (v == mImageList.get(i)) {
                mnSwitchFromIndex = i;
                break;
            }
        }
        if (mSelectIdList.get(mnSwitchFromIndex) == null) {
            Log.v("ccc", "点击的是无源界面");
            return;
        }

        mDrawLineHelper.drawSplitLine(mSwitchRectList,
                getResources().getColor(R.color.screen_cut_off_line_normal_color));

        // Leftover animations with fill-after would otherwise keep views drawn in swapped
        // positions.
        for (int index = 0; index < mImageList.size(); index++) {
            mImageList.get(index).clearAnimation();
            mImageList.get(index).invalidate();
        }
        // Thumbnails are built before setImageViewImage(true) because that method reads them from
        // mThumbnailMap.
        buildThumbnailMap();
        mImageSelected = (ImageView) v;
        setSwitchMode(true);
        setImageViewImage(true);
        // An opaque grey background marks switch mode; exitSwitchMode and setVisibility set it
        // back to transparent.
        setBackgroundColor(Color.argb(0xFF, 0x79, 0x79, 0x79));
        Log.v("ccc", "保存交换发起方下标 mnSwitchFromIndex:" + mnSwitchFromIndex + " bmp:" + mBmp + " mSelectIdList:" + mSelectIdList);
        mImageSelected.setImageBitmap(mBmp);

        MyDragShadowBuilder myShadow = new MyDragShadowBuilder(v);
        try {
            // No clip data is passed; the drop handler works out the swap from the view indexes
            // alone.
            v.startDrag(null, myShadow, null, 0);
        } catch (Exception e) {
            Log.v("ccc", "Exception:" + e);
        }
        return;
    }


    /**
     * Builds the drag shadow at a quarter of the layout's measured width and height; the field
     * initialisers run before the constructor body.
     */
    class MyDragShadowBuilder extends View.DragShadowBuilder {


        private int ShadowWidth = getMeasuredWidth() / 4;
        private int ShadowHeight = getMeasuredHeight() / 4;
        private String tag;
        /**
         * The shadow picture is first composed into this bitmap and then copied onto the system's
         * shadow canvas.
         */
        private Bitmap bg = Bitmap.createBitmap(ShadowWidth, ShadowHeight,
                Bitmap.Config.ARGB_4444);;
        private Canvas mCanvas = new Canvas(bg);
        private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        public MyDragShadowBuilder(View v) {
            // 存储阴影副本
            super(v);
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.dp2));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.GREEN);

            mCanvas.drawColor(Color.BLACK);

            int size = mImageList.size();

            // Picks the thumbnail key of the dragged region; if the view is not in mImageList the
            // tag stays null and no shadow is drawn.
            for (int i = 0; i < size; i++) {
                if (v == mImageList.get(i)) {
                    String id = mSelectIdList.get(i);
                    tag = "belrenor" + id;
                    break;
                }
            }
        }
        // 定义阴影尺寸和触点
        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {
            // 设置宽度/高度，以及touch的坐标
            size.set(ShadowWidth, ShadowHeight);
            // The touch point sits at the centre of the shadow.
            touch.set(ShadowWidth / 2, ShadowHeight / 2);
            Log.v("ccc", "onProvideShadowMetrics size:" + size + " touch:" + touch);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {

            Log.v("ccc", "onDrawShadow:" + tag);
            if (tag != null) {
                mImageSelectedBitmap = mThumbnailMap.get(tag);
                if (mImageSelectedBitmap == null) {
                    // Stores the picture in the outer field so the drop handler can put it back on
                    // the dragged view.
                    mImageSelectedBitmap = mNoSrcBmp;
                }
                Rect src = new Rect(0, 0, mImageSelectedBitmap.getWidth(), mImageSelectedBitmap.getHeight());
                Rect dst = new Rect(0, 0, mImageSelectedBitmap.getWidth(), mImageSelectedBitmap.getHeight());
                float fTempX = ((float) ShadowWidth) / mImageSelectedBitmap.getWidth();
                float fTempY = ((float) ShadowHeight) / mImageSelectedBitmap.getHeight();
                // Fits the bitmap inside the shadow using the smaller scale. With a 320x180 shadow
                // and a 640x640 bitmap the scales are 0.5 and 0.28125, so the picture becomes
                // 180x180 with a 70-pixel margin each side, giving dst 70,0,250,180.
                if (fTempX <= fTempY) {
                    dst = new Rect(0, 0, (int) (mImageSelectedBitmap.getWidth() * fTempX), (int) (mImageSelectedBitmap.getHeight() * fTempX));
                } else {
                    dst = new Rect(0, 0, (int) (mImageSelectedBitmap.getWidth() * fTempY), (int) (mImageSelectedBitmap.getHeight() * fTempY));
                }
                int nowidth = (ShadowWidth - dst.width()) / 2;
                int noheight = (ShadowHeight - dst.height()) / 2;
                dst = new Rect(nowidth, noheight, ShadowWidth - nowidth, ShadowHeight - noheight);
                mCanvas.drawBitmap(mImageSelectedBitmap, src, dst, mPaint);
                Log.v("ccc", "mImageSelectedBitmap:" + mImageSelectedBitmap + " src:" + src + " dst:" + dst);
                // The border is drawn after the picture, in the green stroke set up in the
                // constructor.
                canvas.drawBitmap(bg, null, new Rect(0, 0, ShadowWidth, ShadowHeight), mPaint);
                // Draw a border
                canvas.drawRect(new Rect(0, 0, ShadowWidth, ShadowHeight), mPaint);
            }
        };
    }

    public void setPurposeView(PurposeViewInterface purposeView) {
        mPurposeView = purposeView;
        // Long presses on the purpose view reach the same detector and therefore
        // mLongClickListener as well.
        purposeView.setGestureDetectorCallback(new GestureDetectorCallback() {

            @Override
            public void deal(MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
            }
        });
    }

    public void setBoundView(View bv) {
        mBoundView = bv;
    }

    public void setData(ArrayList<String> switchIdList, int fullScreenPos) {
        LogUtils.v("ccc -------------switchIdList:" + switchIdList);
        mFullScreenPos = fullScreenPos;

        // Ids are stored before the rectangles are built because building the views reads neither,
        // but later lookups by index expect both to match.
        setSelectedId(switchIdList);
        setRectList(SurfaceItemPosHelper.getSwitchRectList(switchIdList, fullScreenPos));


    }

    private void setSelectedId(ArrayList<String> list) {
        Log.v("ccc", "设置选中源列表 mSelectIdList:" + mSelectIdList + " ---> " + list );
        mSelectIdList.clear();
        mSelectIdList.addAll(list);
    }

    public ArrayList<String> getSelectedId() {
        return mSelectIdList;
    }


    public void buildThumbnailMap() {
        if (mPurposeView == null) {
            return;
        }
        // Each region is cut from the purpose view's bitmap at its pixel rectangle, so every
        // rectangle must lie inside that bitmap or Bitmap.createBitmap throws. Duplicate ids share
        // one key and the later region wins.
        Bitmap thumbBitmap = mPurposeView.getThumbBitmap();
        mThumbnailMap.clear();
        for (int i = 0; i < mRectFList.size(); i++) {
            RectF rectF = mRectFList.get(i);
            Bitmap bm = Bitmap.createBitmap(thumbBitmap, (int)rectF.left, (int)rectF.top, (int)rectF.width(), (int)rectF.height());
            mThumbnailMap.put("belrenor" + mSelectIdList.get(i), bm);
        }
        Log.v("ccc", "设置缩略图 mThumbnailMap:" + mThumbnailMap);
    }
    public void updateThumbnail() {
        // Outside switch mode nothing is refreshed, since the views show mBmp then.
        if (isSwitchMode) {
            setImageViewImage(true);
        }
    }
    public void setImageViewImage(boolean bThumbImg) {
        int size = mImageList.size();
        // True puts each region's thumbnail or the fallback image on its view; false puts mBmp on
        // every view.
        if (bThumbImg) {
            for (int i = 0; i < size; i++) {
                String key = null;
                // Views past the end of the id list get a null key, so they show the fallback
                // image.
                if (i < mSelectIdList.size()) {
                    key = "belrenor" + mSelectIdList.get(i);
                }
                Bitmap bm;
                if (mThumbnailMap.get(key) == null) {
                    bm = mNoSrcBmp;
                } else {
                    bm = mThumbnailMap.get(key);
                }
                Log.v("ccc", "给第" + i + "个ImageView的贴上缩略图" + size
                        + " bm:" + bm.getWidth() + "x" + bm.getHeight()
                        + " tag:" + key + " mThumbnailMap.get(tag):" + mThumbnailMap.get(key) + " mSelectIdList:" + mSelectIdList + " mImageList.get(i).scaleType:" + mImageList.get(i).getScaleType());
                mImageList.get(i).setImageBitmap(bm);
                // A mutable thumbnail is also drawn, stretched to fill, onto the bitmap held by
                // the view's drawable.
                if (bm.isMutable()) {
                    Bitmap bm2 = ((BitmapDrawable)mImageList.get(i).getDrawable()).getBitmap();
                    new Canvas(bm2).drawBitmap(bm, null, new RectF(0, 0, bm2.getWidth(), bm2.getHeight()), null);
                    Log.v("ccc", "bm:" + bm + " bm2:" + bm2);
                }

            }
        } else {
            for (int i = 0; i < size; i++) {
                Log.v("ccc", "给第" + i + "个ImageView的图片" + size
                        + " mBmp:" + mBmp + " mSelectIdList:" + mSelectIdList);
                mImageList.get(i).setImageBitmap(mBmp);
            }

        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Reads the state after the base call, then clears the switch-mode background and images
        // when the view is gone.
        if (getVisibility() == View.GONE) {
            Log.v("ccc", "DragAndDrop消失了!!!");
            setBackgroundColor(Color.TRANSPARENT);
            setImageViewImage(false);

        }
    }

    /**
     * The first rectangle is the target and the second is the view's current slot. Entering scales
     * from 1 to the size ratio about the view centre and moves it by the difference of the
     * centres; leaving runs the same values backward. For a target 0,0,400,300 and a slot
     * 400,0,800,300 the scale stays 1 and the shift is -400 pixels.
     */
    public void startTranslateAnimation(View v, RectF toRect, RectF fromRect,
            boolean bEnter) {
        if (v == null) {
            return;
        }
        int nToWidth = (int) toRect.width();
        int nToHeight = (int) toRect.height();
        int[] nToLoc = { (int) toRect.left, (int) toRect.top };

        int nFromWidth = (int) fromRect.width();
        int nFromHeight = (int) fromRect.height();
        int[] nFromLoc = { (int) fromRect.left, (int) fromRect.top };

        AnimationSet as = new AnimationSet(true);
        ScaleAnimation sa;
        TranslateAnimation ta;
        if (bEnter) {
            sa = new ScaleAnimation(1.0f, nToWidth * 1.0f / nFromWidth, 1.0f,
                    nToHeight * 1.0f / nFromHeight, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            ta = new TranslateAnimation(0.0f, nToLoc[0] - nFromLoc[0]
                    + nToWidth / 2 - nFromWidth / 2, 0.0f, nToLoc[1]
                    - nFromLoc[1] + nToHeight / 2 - nFromHeight / 2);
        } else {
            sa = new ScaleAnimation(nToWidth * 1.0f / nFromWidth, 1.0f, nToHeight
                    * 1.0f / nFromHeight, 1.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            ta = new TranslateAnimation(nToLoc[0] - nFromLoc[0] + nToWidth / 2
                    - nFromWidth / 2, 0.0f, nToLoc[1] - nFromLoc[1] + nToHeight
                    / 2 - nFromHeight / 2, 0.0f);
        }
        as.addAnimation(sa);
        as.addAnimation(ta);
        as.setDuration(300);
        // Fill-after keeps the view at its end position until clearAnimation is called.
        as.setFillAfter(true);
        v.startAnimation(as);
    }

    /**
     * Undoes what the long-press handler set up: flag, split lines, images, background and any
     * animations held by fill-after.
     */
    public void exitSwitchMode() {
        setSwitchMode(false);
        Log.v("ccc", "拖动" + mnSwitchFromIndex + "退出交换模式");
        mDrawLineHelper.removeLine();
        setImageViewImage(false);
        setBackgroundColor(Color.TRANSPARENT);
        for (int index = 0; index < mImageList.size(); index++) {
            mImageList.get(index).clearAnimation();
            mImageList.get(index).invalidate();
        }
    }

    public interface CallBack{
        void dealExitDrag(ArrayList<String> result);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
    @Override
    public void initDrag() {
        // Lines use the home background colour here, unlike the cut-off line colour shown in
        // switch mode.
        mDrawLineHelper.drawSplitLine(mSwitchRectList, getResources().getColor(R.color.controller_home_bg_color));
        Log.v("ccc", "进入拖拽 ImageList:" + mImageList + " mLineList.size:" + mDrawLineHelper.mLineViewList.size() + " mSwitchRectList:" + mSwitchRectList);
    }

    @Override
    public void exitDrag() {
        mDrawLineHelper.removeLine();
        Log.v("ccc", "退出拖拽 ImageList:" + mImageList + " mLineList.size:" + mDrawLineHelper.mLineViewList.size());
        clearAllHighLight();
    }
    private void clearAllHighLight() {
        if(mImageList == null || mImageList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mImageList.size(); i++) {
            mImageList.get(i).setHighLight(false);
        }
    }

    @Override
    public void dealDrag(MotionEvent e) {
        if (mImageList == null || mImageList.isEmpty()) {
            return;
        }

        for (int index = 0; index < mImageList.size(); index++) {
            mImageList.get(index).clearAnimation();
            mImageList.get(index).invalidate();
        }

        int sourceIndex = calcIndexForEvent(e.getRawX(), e.getRawY());
        // mBoundView is passed to the hit test as set by setBoundView, which may still be null.
        if (sourceIndex == -1 || Common.isTouchPointInView(mBoundView, (int) e.getRawX(), (int) e.getRawY())) {
            for (int i = 0; i < mImageList.size(); i++) {
                DragImageView imageView = mImageList.get(i);
                if (imageView.isHighLight()) {
                    imageView.setHighLight(false);
                }
            }
            return;
        }

        for (int i = 0; i < mImageList.size(); i++) {
            DragImageView imageView = mImageList.get(i);
            if (sourceIndex == i) {
                if (!imageView.isHighLight()) {
                    Log.v("ccc", "高亮区域index:" + i + " id:" + getViewStringId(imageView.getId()));
                    imageView.setHighLight(true);
                }
            } else {
                if (imageView.isHighLight()) {
                    imageView.setHighLight(false);
                }
            }
        }
    }
    /**
     * Turns the four image view ids into readable names for logging; any other id gives "-1".
     */
    private String getViewStringId(int id) {
        switch (id) {
            case R.id.dragImageView1:
                return "dragImageView1";
            case R.id.dragImageView2:
                return "dragImageView2";
            case R.id.dragImageView3:
                return "dragImageView3";
            case R.id.dragImageView4:
                return "dragImageView4";
            default:
                break;
        }
        return "-1";
    }

    /**
     * Only indexes 0 to 3 have an id; a fifth region or beyond gets -1.
     */
    private int getViewId(int index) {
        switch (index) {
            case 0:
                return R.id.dragImageView1;
            case 1:
                return R.id.dragImageView2;
            case 2:
                return R.id.dragImageView3;
            case 3:
                return R.id.dragImageView4;
            default:
                break;
        }
        return -1;
    }

}
