/*
 * Lays out one image window per rectangle, where rectangles are given in coordinates normalised to
 * 0..65535 and scaled to this view's pixel size, and lets the user long-press a window and drag it
 * onto another window to swap their sources, or onto a remove area to drop that source.
 * setRectList, or the layout listener when the size changes, rebuilds the windows through
 * drawImageView, which fills mImageList and mRectFList in the same order as the source ids from
 * CallBack.getSelectId. A long press records the starting index, draws split lines and thumbnails,
 * and starts a platform drag. The shared drag listener animates windows on enter and exit, builds
 * the swapped id list on drop, and on drag end exitSwitchMode compares that list with the current
 * ids and emits sigSwitch. In picture-in-picture type, the second window is a DragPIPImageView
 * whose own drags send normalised position requests through the SDK presenter.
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.http.UploadAsyncTask;
import belrenor.libj.SignalSlot;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.form.home.hdkt.DealDragEvent;
import belrenor.ux.presenter.ControllerSdkPresenter;

public class DragAndDropView extends AbsoluteLayout implements
		DealDragEvent
{
	/**
	 * Pixel rectangle of each window, in the same order and count as mImageList; drawImageView
	 * clears and refills it, and the PIP exitDrag callback rewrites entry 1.
	 */
	private ArrayList<RectF>  mRectFList    = new ArrayList<RectF>();//里面的图片的位置
	/**
	 * Windows in creation order; index i here matches index i in mRectFList and in the id list
	 * from getSelectId.
	 */
	private ArrayList<DragImageView> mImageList = new ArrayList<DragImageView>();
	/**
	 * Set only when the PIP window is built, and reset to null at the start of every
	 * drawImageView, so it is null outside PIP type.
	 */
	private DragPIPImageView mDragPIPImageView; //画中画单独使用的可拖拽视图
	private CallBack         mCallBack;
	private Context          mContext;
	/**
	 * Last normalised rectangle list passed to setRectList; while null, resetRectList removes
	 * views but rebuilds nothing.
	 */
	private ArrayList<Rect>  mSwitchRectList;
	/**
	 * Id list built on ACTION_DROP and compared with the current ids in exitSwitchMode, which then
	 * sets it back to null; it stays null when a drag ends without a drop on a window.
	 */
	private ArrayList<Integer> mSwitchIdList;
	/**
	 * Index of the window the current drag started from, set in onLongPressCustom and read by the
	 * enter, exit, drop and remove handlers.
	 */
	private int              mnSwitchFromIndex;
    private int              mnSwitchToIndex;

	/**
	 * Shown in every window outside switch mode and in the dragged window while its thumbnail
	 * travels as the drag shadow.
	 */
	private Bitmap           mBmp;       // 空白的小图，用于非拖拽方的显示；
	private Bitmap			 mNoSrcBmp;  //无源的
	/**
	 * Filled by the drag shadow's onDrawShadow with the dragged source's thumbnail or the
	 * no-signal image; put back into mImageSelected after a drop or a source change.
	 */
	private Bitmap			 mImageSelectedBitmap;
	private ImageView        mImageSelected; //重点关注的ImageView由mnSwitchFromIndex设置
	/**
	 * Serves two roles: the side length of mBmp, and the pixel margin inside which
	 * drawSplitLineRect treats an edge as lying on the view border.
	 */
	private static final int OVERAGE = 10;

	/**
	 * Last size seen by the layout listener; rebuilding happens only when the width or height
	 * differs from these, so layout passes at an unchanged size keep the existing windows.
	 */
	private int mOldWidth;
	private int mOldHeight;
	/**
	 * True when the last rectangle list passed to setRectList has any entries.
	 */
	public boolean isDrawLineExist(){
		return !mSwitchRectList.isEmpty();
	}

    public void setCallBack(CallBack callBack)
    {
        mCallBack = callBack;
    }

    /**
     * Supplies the current source ids (index-aligned with the windows), thumbnails, layout modes
     * and UI hooks. It must be set before setRectList, any hit test or any drag, because those
     * paths call it without a null check.
     */
    public interface CallBack
    {
        ControllerSdkPresenter getSdkController();
        public ArrayList<Integer> getSelectId();
        public HashMap<String,Bitmap> getThumbMap();
        public int getFullScreenPos();
        public int getLayoutMode();
        public int	getLayoutSubMode();//获取二级模式信息，用于区分是否是画中画

        public void setMyDragEventListener(OnDragListener MyDragEventListener);
        public View getDragRemoveLayout();
        
        public void dismissToolsView();

        public NetworkService getRefService();

        public boolean isNormalScale();
        public boolean isShowAnnotation();

        public boolean isPIPType();

        public boolean isSupportOnBoxControl();
    }

	public DragAndDropView(Context context)
	{
		super(context);
		init(context);
	}

	public DragAndDropView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public DragAndDropView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public DragAndDropView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * Both bitmaps are created once per view, and a global layout listener is registered so that
	 * later size changes rebuild the windows from the stored rectangle list.
	 */
	private void init(Context context)
	{
		mContext = context;
        mBmp = Bitmap.createBitmap(OVERAGE,OVERAGE, Bitmap.Config.ARGB_4444);
        mNoSrcBmp = BitmapFactory.decodeResource(getResources(), R.drawable.nosignal);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
			@Override
			public void onGlobalLayout()
			{
				if(mOldWidth!= getWidth() || mOldHeight!= getHeight()){
					mOldWidth = getWidth();
					mOldHeight = getHeight();
					Log.v("ccc","DragAndDropView 尺寸发生变化,重新构建DragImageView :"+getWidth()+"x"+getHeight());
					resetRectList();
				}
			}
		});
	}

    /**
     * 通过事件的屏幕坐标计算所在视窗的索引
     * @param event 事件
     * @param layoutMode 布局模式
     * @param layoutSubMode 布局二级模式，画中画，
     * @return 对应得索引
     */
    public int calcIndexForEvent(MotionEvent event, int layoutMode, int layoutSubMode){
		// Raw screen coordinates are passed because isTouchPointInView compares them with
		// getLocationOnScreen positions.
		return calcIndexForEvent(event.getRawX(),event.getRawY(),layoutMode,layoutSubMode);
	}
	/**
	 * Returns the index of the window under a screen point, or -1. In layout mode 2 with sub-mode
	 * 1, the search runs only when the id list is non-null and does not have exactly one entry;
	 * otherwise the result stays -1. In that search, views are scanned from last to first so the
	 * later-added view, drawn on top, wins. In other modes, a null or single-entry id list maps
	 * the whole control to index 0. With more ids, views are scanned in list order, so a point on
	 * a shared edge (say x = 500 with window 0 ending and window 1 starting there) goes to index
	 * 0.
	 */
	public int calcIndexForEvent(float rawX, float rawY, int layoutMode, int layoutSubMode){
		int res = -1;

		int rawX1=(int)rawX;
		int rawY1=(int)rawY;

        ArrayList<Integer> selectId = mCallBack.getSelectId();
        if(layoutMode == 2 && layoutSubMode == 1){
            //仅仅在 显示2+4，子模式 为画中画 的时候才特殊处理
            if(selectId!=null && selectId.size()!=1){
                /**画中画的图层显示在前，其他图层靠后，所以从后往前遍历*/
                for(int i=mImageList.size()-1;i>=0;i--){ //注意是降序的遍历
                    if(isTouchPointInView(mImageList.get(i), rawX1, rawY1)) {
                        res = i;
                        break;
                    }
                }
            }
        }else{
            /**
             * selectId为空或只有一个源时，整个控件就是唯一的视窗
             */
            if(selectId==null || selectId.size()==1){
                if(isTouchPointInView(this, rawX1, rawY1)){
                    res = 0;
                }
            }else{
                //注意ImageList的顺序
                for(int i=0;i<mImageList.size();i++){
                    if(isTouchPointInView(mImageList.get(i), rawX1, rawY1)){
                        res = i;
                        break;
                    }
                }
            }
        }

		return res;
	}

    /**
     * 判断屏幕坐标是否落在控件范围内
     * @param v 控件
     * @param moveX x
     * @param moveY y
     * @return true 在范围内
     */
    public boolean isTouchPointInView(View v, int moveX, int moveY) {
        // A null view never contains the point.
        if(v==null){
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0]; //控件在屏幕上的X坐标
        int top = location[1] ; //控件在屏幕上的Y坐标
        // Uses measured size, so a view not yet measured spans zero pixels and matches only its
        // own corner point.
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        // The edges are inclusive on all four sides.
        if(moveX>=left && moveX<=right && moveY>=top && moveY<=bottom) {
            return true; //在此区域内
        }
        return false;
    }

    /**
     * Set in exitSwitchMode when a non-PIP source change has been emitted and snapshots are shown
     * while waiting; the next setRectList or long press clears it.
     */
    private boolean isTwoSecondStatus = false;
    /**
     * 更新SwitchRectList并刷新DragAndDropView
     * @param list 切换rectList
     */
    public void setRectList(ArrayList<Rect> list, boolean rebuildAll) {
        Log.v("ccc","setRectList:"+list+" isTwoSecondStatus:"+isTwoSecondStatus);
        int[] location = new int[2];
        getLocationOnScreen(location);
        mFrmShowViewLocation = location;
        if (list != null) {
            mSwitchRectList = list;
            //本地画中画只更新位置
            if(mCallBack.isPIPType()){
                if(mDragPIPImageView!=null && !rebuildAll){
                    updatePipLocation(list.get(1));
                    return;
                }
            }

            if(!isTwoSecondStatus){
                LogUtils.v("ccc 不在两秒模式,正常刷新整个DragAndDropView");
                // Views and the window list are cleared before drawImageView because it appends to
                // mImageList rather than replacing it.
                removeAllViews();
                //移除所有的View后，将Imagelist清空
                mImageList.clear();
                drawImageView(list);
                setBackgroundColor(Color.TRANSPARENT);
                //重置图片位置为源，显示里面的图片，非切换模式
                setImageViewImage(false);
                isShowImage = false;
            }else{
                LogUtils.v("ccc 在两秒模式, 等待在Post1.5秒结束自动刷新");
                LogUtils.v("ccc setRectList的2秒到了,执行刷新整个DragAndDropView");
                removeAllViews();
                //移除所有的View后，将Imagelist清空
                mImageList.clear();
                drawImageView(list);
                setBackgroundColor(Color.TRANSPARENT);
                //重置图片位置为源，显示里面的图片，非切换模式
                setImageViewImage(false);
                isTwoSecondStatus = false;
                isShowImage = false;
                if(mCallBack.isPIPType()){
                    if(mDragPIPImageView!=null){
                        mDragPIPImageView.showPipMoveHandlerView();
                    }
                }
            }

        }

    }

    /**
     * 描述:更新画中画的本地位置
     */
    private void updatePipLocation(Rect rect){
        // Hides the PIP move handler while getFullScreenPos is non-zero. Only x and y are
        // recomputed, and the width and height in the existing layout parameters stay as they are.
        // For example, left 32767 on a 1080-pixel-wide view gives 32767/65535*1080 ≈ 539.99,
        // stored as 539.
        if(mCallBack.getFullScreenPos()==0){//非全屏
            mDragPIPImageView.setHidePIPMoveStatus(false);
        }else{
            mDragPIPImageView.setHidePIPMoveStatus(true);
        }
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)mDragPIPImageView.getLayoutParams();//获取图片参数
        layoutParams.x = (int)(rect.left/65535f*getWidth());
        layoutParams.y = (int)(rect.top/65535f*getHeight());
        mDragPIPImageView.setLayoutParams(layoutParams);//重新设置图片参数。
        Log.v("ccc","更新本地PIP位置 rect:"+rect+" lp:"+layoutParams.x+","+layoutParams.y);
    }

    /**
     * 按当前尺寸重建所有视窗
     */
	public void resetRectList(){
		Log.v("ccc","resetRectList:"+mSwitchRectList+", w:"+getWidth()+" h:"+getHeight());
		DragAndDropView.this.removeAllViews();
		if(mImageList!=null){
			if(mSwitchRectList!=null){
				mImageList.clear();
				drawImageView(mSwitchRectList);
			}
		}
	}

    /**
     * 描述：给外部获取视窗
     */
    public DragImageView getImageListItem(int index){
        // There is no bounds check, so an index outside 0..size-1 throws from ArrayList.get.
        return mImageList.get(index);
    }

    public int getImageListSize(){
        return mImageList.size();
    }

    /**
     * Adds one solid-colour view as a line and records it in mLineViewList, so exitSwitchMode and
     * exitDrag can remove exactly these views later.
     */
    private void AddLine(int color, int width, int height, int left, int top){
        View l = new View(getContext());

        l.setBackgroundColor(color);
        AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(
                width,height, left, top);

        DragAndDropView.this.addView(l, p);
        mLineViewList.add(l);
    }

    /**
     * Returns window index's rectangle in screen pixels, or null when index is not below the
     * window count. A fresh Rect starts at zero, so the += lines give the same result as plain
     * assignment. Example: view at screen (0,100) and window rectangle (10,20,110,220) give
     * (10,120,110,320).
     */
    public Rect getRawRect(int index){
        Rect rect = null;
        if(index<mImageList.size()) {
            int[] location = new int[2];
            getLocationOnScreen(location);

            RectF rectF = mRectFList.get(index);
            rect = new Rect();
            rect.left = (int)(location[0] + rectF.left);
            rect.top += (int)(location[1] + rectF.top) ;
            rect.right += (int)(location[0] + rectF.right);
            rect.bottom += (int)(location[1] + rectF.bottom);
        }
        return rect;
    }

    /**
     * Line thickness comes from the dp1 dimension. In PIP type, all four edges of list entry 1 are
     * outlined so the inset window stands out. Example: 1000x500 view and rect
     * (32767,0,65535,32767) give about (500,0,1000,250). Other types draw each rectangle's inner
     * edges through drawSplitLineRect.
     */
    private void drawSplitLine(ArrayList<Rect> list, int color){
		Log.v("ccc","绘制分割线 drawSplitLine SwitchRectList:"+list);
		if(mCallBack.isPIPType()){
            Log.v("ccc","-------------------画中画　画线 color:"+color+"------------------"+list);
            int width = getWidth();
            int height = getHeight();
            int lineHeight  = mContext.getResources().getDimensionPixelSize(R.dimen.dp1);
            Rect rect = list.get(1);
            RectF rf = new RectF(width*rect.left/ 65535f,
					height*rect.top/ 65535f,
					width*rect.right/ 65535f,
					height*rect.bottom/ 65535f);
            AddLine(color, (int)rf.width(),lineHeight, (int)rf.left,(int)rf.top);
            AddLine(color, (int)rf.width(),lineHeight, (int)rf.left,(int)rf.bottom);
            // The right line starts at rf.right, so it lies just outside the window, while the
            // left line lies just inside it.
            AddLine(color, lineHeight,(int)rf.height(),  (int)rf.left,(int)rf.top);
            AddLine(color, lineHeight,(int)rf.height(), (int)rf.right, (int)rf.top);
        }else{
            int size = list.size();
            for(int i = 0; i <  size; i++)
            {
                Rect rect = list.get(i);
                drawSplitLineRect(rect,color);
            }
        }
	}

	/**
	 * Skips any edge within OVERAGE pixels of the view border. On a 1000-pixel-wide view, a window
	 * spanning x 0..500 gets a line at x = 500, but none at x = 0 (not > 10). A window spanning
	 * 500..1000 gets none at 1000 (not < 990). An edge shared by two windows is drawn once for
	 * each window at the same position.
	 */
	private void drawSplitLineRect(Rect rect, int color){
		int width = getWidth();
		int height = getHeight();
		int lineHeight  = mContext.getResources().getDimensionPixelSize(R.dimen.dp1);
		RectF rf = new RectF(width*rect.left/ 65535f,
				height*rect.top/ 65535f,
				width*rect.right/ 65535f,
				height*rect.bottom/ 65535f);
		Log.v("ccc","drawSplitLine rf:"+rf);

			//贴近控件边缘的边不画线
			if(rf.top > OVERAGE && rf.top < height - OVERAGE)
                AddLine(color, (int)rf.width(),lineHeight, (int)rf.left,(int)rf.top);
			if(rf.left > OVERAGE && rf.left < width - OVERAGE)
                AddLine(color, lineHeight,(int)rf.height(),  (int)rf.left,(int)rf.top);
			if(rf.right>OVERAGE && rf.right < width - OVERAGE)
                AddLine(color, lineHeight,(int)rf.height(), (int)rf.right, (int)rf.top);
			if(rf.bottom>OVERAGE && rf.bottom < height - OVERAGE)
                AddLine(color, (int)rf.width(),lineHeight, (int)rf.left,(int)rf.bottom);

		Log.v("ccc", "绘制分割线");
	}

	/**
	 * 描述：按归一化的矩形列表创建并摆放各个视窗
	 * @param list
	 */
	private void drawImageView(ArrayList<Rect> list){
		int size = list.size();
		// Holds mRectFList's monitor while it is cleared and refilled.
		synchronized(mRectFList) {
			int viewId = 0;

			mRectFList.clear();
			mDragPIPImageView = null;
			Log.v("ccc","开始更新mImageList:"+mImageList.size()+" mCallBack.isPIPType():"+mCallBack.isPIPType()+" DrawImageView size:"+size);
			for(int i = 0; i <  size; i++) {
                Rect rect = list.get(i);
				viewId = getViewId(i);
				drawImageViewRect(rect, viewId);
            }
		}

	}

    /**
     * Screen location captured by setRectList; the PIP drag callback subtracts it from raw touch
     * coordinates.
     */
    private int[] mFrmShowViewLocation;
    /**
     * Time in milliseconds of the last PIP position request sent, used for the 50 ms throttle.
     */
    private long sendPipTime = 0;

    /**
     * Converts one normalised rectangle to pixels. For example, (0,0,32767,65535) on a 1000x600
     * view gives about (0,0,500,600). It places a window there and appends it and its pixel
     * rectangle to the two parallel lists in the same order.
     */
    private void drawImageViewRect(Rect rect, int viewId) {
        LogUtils.v("ccc drawImageViewRect:"+viewId);

        int width = getWidth();
        int height = getHeight();
        RectF rf = new RectF(rect.left * width / 65535f,
                rect.top * height / 65535f,
                rect.right * width / 65535f,
                rect.bottom * height / 65535f);
        DragImageView iv = null;
        if(mCallBack.isPIPType()){
			// In PIP type, only the window with id dragImageView2, which getViewId gives for index
			// 1, becomes the movable inset window.
			if(viewId== R.id.dragImageView2 ){
                DragPIPImageView dragPIPImageView = new DragPIPImageView(mContext);
                dragPIPImageView.init(new DragPIPImageView.CallBack() {
                    @Override
                    public void drag(MotionEvent event,MotionEvent move,float xTouch,float yTouch,float offsetX,float offsetY) {
						// Move events arriving less than 50 ms after the last sent request are
						// dropped, which limits how often requests go to the SDK presenter.
						long currTime = System.currentTimeMillis();
						long timeResult = currTime - sendPipTime;
						LogUtils.v("cccc timeResult:"+timeResult);
						if(timeResult >= 50){
                            // Gives the inset window's top-left corner in local pixels: raw touch
                            // point minus this view's screen location minus the touch offset
                            // inside the inset window.
                            float x = move.getRawX() - mFrmShowViewLocation[0] -offsetX;
                            float y = move.getRawY() - mFrmShowViewLocation[1] -offsetY;

                            int width = getWidth();
                            int height = getHeight();
                            
                            ScreenLayoutDefines.tagPiPItem mPiPItem = new ScreenLayoutDefines.tagPiPItem();
                            // The inset window's source is the second entry of the id list.
                            mPiPItem.Id = mCallBack.getSelectId().get(1);
                            // Converts back to the 0..65535 scale; for example, x = 250 on a
                            // 1000-pixel width gives 16383. Only the upper bound is clamped below.
                            mPiPItem.Left = (int)(x*65535f  / width);
                            mPiPItem.Top = (int)(y*65535f  / height);
                            mPiPItem.Right = (int)(( x  + mDragPIPImageView.getWidth()) *65535f / width);
                            mPiPItem.Bottom = (int)((  y  + mDragPIPImageView.getHeight()) *65535f / height);
                            mPiPItem.Left = mPiPItem.Left >= 65535 ? 65535 : mPiPItem.Left;
                            mPiPItem.Top = mPiPItem.Top >= 65535 ? 65535 : mPiPItem.Top;
                            mPiPItem.Right = mPiPItem.Right >= 65535 ? 65535 : mPiPItem.Right;
                            mPiPItem.Bottom = mPiPItem.Bottom >= 65535 ? 65535 : mPiPItem.Bottom;
                            Log.v("cccc","发送mPiPItem："+mPiPItem+" x:"+x+" y:"+y+" width:"+width+" height:"+height+" mCallBack.getSelectId():"+mCallBack.getSelectId());
                            if(mCallBack != null && mCallBack.getSdkController()!=null){
                                mCallBack.getSdkController().sendSwitchPiPRequest(mPiPItem);
                            }
                            sendPipTime = currTime;
                        }else {
						    LogUtils.v("cccc 时间未到50ms间隔,丢弃事件--------------------------------");
                        }
                    }
                    @Override
                    public void exitDrag() {
                        // When a PIP drag finishes, the inset window's current layout position is
                        // written back to entry 1 of both the normalised list and the pixel list.
                        // This keeps later hit tests, animations and line drawing in line with
                        // where the window now sits. Example: x = 500 on a 1000-pixel width stores
                        // left 32767.
                        if(!mCallBack.isPIPType()){
                            return;
                        }
                        

                        //更新位置
                        ImageView v = (ImageView)  mImageList.get(1);
                        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)v.getLayoutParams();//获取图片参数
                        int width = getWidth();
                        int height = getHeight();
                        int widthv = v.getMeasuredWidth();
                        int heightv = v.getMeasuredHeight();

                        mSwitchRectList.get(1).left = (int)((layoutParams.x*1f) / width*65535f);
                        mSwitchRectList.get(1).top = (int)((layoutParams.y*1f) / height*65535f);
                        mSwitchRectList.get(1).right =(int) (((layoutParams.x+widthv*1f) / width)*65535f);
                        mSwitchRectList.get(1).bottom =(int) (((layoutParams.y+heightv*1f) / height)*65535f);

                        mRectFList.get(1).left  = layoutParams.x ;
                        mRectFList.get(1).top = layoutParams.y;
                        mRectFList.get(1).right  = layoutParams.x + widthv;
                        mRectFList.get(1).bottom  = layoutParams.y + heightv;
                    }

                    @Override
                    public boolean isNormalScale() {
                        return mCallBack.isNormalScale();
                    }

                    @Override
                    public boolean isSupportOnBoxControl() {
                        return mCallBack.isSupportOnBoxControl();
                    }

					// Reports true while a long-press switch is in progress.
					@Override
					public boolean isSwitchMode() {
						return isShowImage;
					}

					@Override
					public boolean isShowAnnotation() {
						return mCallBack.isShowAnnotation();
					}
				});



                iv = dragPIPImageView;
                LogUtils.v("ccc mCallBack.isShowAnnotation():"+mCallBack.isShowAnnotation()+" mCallBack.getSelectId():"+mCallBack.getSelectId());
                mDragPIPImageView = dragPIPImageView;
                // The move handler is hidden when annotation is showing or the scale is not
                // normal.
                if(mCallBack.isShowAnnotation() ||  !mCallBack.isNormalScale()){
                    hidePipMoveHandlerView();
                }
            }else{
                iv = new DragImageView(mContext);
            }
		}else{
			iv = new DragImageView(mContext);
		}

		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setId(viewId);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				(int) rf.width(), (int) rf.height(), (int) rf.left,
				(int) rf.top);
		// Every window gets the shared drag listener, so it receives enter, exit, drop and end
		// events during a switch drag.
		iv.setOnDragListener(mMyDragEventListener);
		addView(iv, lp);
		mRectFList.add(rf);
        mImageList.add(iv);
    }

    /**
     * The PIP helpers below do nothing when no inset window exists.
     */
    public void resetTimer() {
        if(mDragPIPImageView!=null){
            mDragPIPImageView.resetTimer();
        }
    }

    public void hidePipMoveHandlerView() {
        if(mDragPIPImageView!=null){
            mDragPIPImageView.hidePipMoveHandlerView();
        }
    }

    public void showPipMoveHandlerView() {
        Log.v("ccc","showPipMoveHandlerView mDragPIPImageView:"+mDragPIPImageView+" mCallBack.isSupportOnBoxControl():"+mCallBack.isSupportOnBoxControl());
	    // Shows the handler only when on-box control is supported and it is not already showing.
	    if(mDragPIPImageView!=null && mCallBack.isSupportOnBoxControl()){
	        if(!mDragPIPImageView.isShowingPIPHandler()){
                mDragPIPImageView.showPipMoveHandlerView();
            }
        }
    }


    /**
     * Positions outside the window list are ignored.
     */
    public void onLongPressCustom(int pos){
        Log.v("ccc","长按视窗进入交换模式 index:"+pos);
        if(pos>=0 && pos < mImageList.size()) {
            ImageView imageView = mImageList.get(pos);
            onLongPressCustom(imageView);
        }
    }
	/**
	 * Acts only when getFullScreenPos is 0. If v is not in the window list, mnSwitchFromIndex
	 * keeps its previous value. A window whose source id is 0 or below cannot start a switch.
	 * Otherwise the listener is handed to the callback, the tools bar is closed, split lines and
	 * all thumbnails are shown on a grey background, the pressed window is blanked, and a platform
	 * drag starts with a thumbnail shadow.
	 */
	private void onLongPressCustom(View v) {
	    if(mCallBack.getFullScreenPos() == 0){
			Log.v("ccc","长按视窗进入交换模式 v:"+v+" mSwitchRectList:"+mSwitchRectList);
	    	
	    	int size = mImageList.size();
	        for(int i = 0; i < size; i++) {
	        	ImageView iv = mImageList.get(i);
	        	if(v == iv) {
	        		mnSwitchFromIndex = i;
	        		break;
	        	}
	        }

            ArrayList<Integer> selectId = mCallBack.getSelectId();
            if (selectId.get(mnSwitchFromIndex) <= 0) { //此区域为无源，长按无效！
                Log.v("ccc", "点击的是无源界面，什么也不做");
                return;
            }

			// A long press during the waiting state simply leaves it.
			if(isTwoSecondStatus){
				LogUtils.v("ccc 此时还停留在2秒界面,请稍等");
				isTwoSecondStatus = false;
			}
			mCallBack.setMyDragEventListener(mMyDragEventListener);
			mCallBack.dismissToolsView(); //关掉画笔工具栏

	    	drawSplitLine(mSwitchRectList, getResources().getColor(R.color.screen_cut_off_line_normal_color)); //绘制分割线
			isTwoSecondStatus = false;
			mImageSelected = (ImageView) v;
			isShowImage = true;

			setImageViewImage(true);
			setBackgroundColor(Color.argb(255, 121, 121, 121));

			Log.v("ccc", "保存交换发起方下标 mnSwitchFromIndexIndex:"+mnSwitchFromIndex+" bmp:"+mBmp+" switchIdList:"+selectId);
			// The pressed window goes blank while its thumbnail travels as the drag shadow.
			mImageSelected.setImageBitmap(mBmp);
			MyDragShadowBuilder shadow = new MyDragShadowBuilder(v);
			try {
				// No clip data or local state is attached; drag listeners rely on
				// mnSwitchFromIndex instead. Any exception from starting the drag is only logged.
				v.startDrag(null,shadow,null,0);
			}catch (Exception e){
				Log.v("ccc","Exception:"+e);
			}
	    }
    }

    /**
     * Refreshes thumbnails only while switch mode is showing images.
     */
    public void updateThumbnail() {
		if(isShowImage){
			setImageViewImage(true);
		}
    }
    
    /**
     * With true, each window shows its source thumbnail from the callback map, or the no-signal
     * image when none exists. With false, every window shows the blank bitmap. The id list is read
     * once and indexed by window position.
     */
    public void setImageViewImage(boolean useScreenShot) {
		LogUtils.v("ccc setImageViewImage:"+useScreenShot);
    	int size = mImageList.size();
		ArrayList<Integer> selectIds = mCallBack.getSelectId();
    	if(useScreenShot)
    	{
			HashMap<String, Bitmap> map = mCallBack.getThumbMap();
			LogUtils.v("ccc thumbMap:"+map);
    		for(int i = 0; i < size; i++) {
				String tag = "belrenor";

				// Thumbnails are keyed by "belrenor" followed by the source id. A missing entry
				// shows the no-signal image. selectIds needs at least one entry per window.
				String keyFirst = tag+selectIds.get(i);
				Bitmap bmp = map.get(keyFirst);
				if(bmp == null)
				{
					LogUtils.v("ccc tag:"+keyFirst+" 无图");
					mImageList.get(i).setImageBitmap(mNoSrcBmp);

				}else{
					LogUtils.v("ccc tag:"+keyFirst+"有图 bitmap:"+bmp);
					mImageList.get(i).setImageBitmap(bmp);
				}
    		}
	}
    	else
    	{
    		for(int i = 0; i < size; i++) {
    			mImageList.get(i).setImageBitmap(mBmp);
    		}
    	}

    	
	}

	/**
	 * True from a long press until exitSwitchMode resets the images. After a non-PIP source change
	 * it stays true until the next setRectList.
	 */
	private boolean isShowImage = false;
	/**
	 * 切换模式平移动画 
	 */
	public void startTranslateAnimation(View moveView, final RectF toRectF, final RectF fromRectF, boolean isToBigger) {
		if(moveView == null) {
			return;
		}
		int fromWidth = (int)fromRectF.width();
        int fromHeight = (int)fromRectF.height();
		int[] fromLocation = new int[] {(int)fromRectF.left, (int)fromRectF.top};
		int toWidth = (int)toRectF.width();
        int toHeight = (int)toRectF.height();
        int[] toLocation = new int[] {(int)toRectF.left, (int)toRectF.top};

		AnimationSet animationSet = new AnimationSet(true);

		Animation translateAnimation;
		Animation scaleAnimation;

		LogUtils.v("ccc isIn:"+isToBigger);
		if(isToBigger){
			/**
			 * 从原位置缩放平移到另一方框的位置
			 */
			scaleAnimation = new ScaleAnimation(1, fromWidth * 1f / toWidth, 1, fromHeight * 1f / toHeight,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			translateAnimation = new TranslateAnimation(
					Animation.ABSOLUTE,
					0f,
					Animation.ABSOLUTE,
					fromLocation[0] + fromWidth/2 -  (toLocation[0] + toWidth/2),
					Animation.ABSOLUTE,
					0f,
					Animation.ABSOLUTE,
					fromLocation[1]-toLocation[1]+fromHeight/2 -  toHeight/2 );
		}else{
			/**
			 * 从另一方框的位置缩放平移回原来的位置
			 */
			scaleAnimation = new ScaleAnimation(
					fromWidth * 1f / toWidth,
					1,
					fromHeight * 1f / toHeight,
					1,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			translateAnimation = new TranslateAnimation(
					Animation.ABSOLUTE,
					fromLocation[0] + fromWidth/2 -  (toLocation[0] + toWidth/2),
					Animation.ABSOLUTE,
					0f,
					Animation.ABSOLUTE,
					fromLocation[1]-toLocation[1]+fromHeight/2 -  toHeight/2 ,
					Animation.ABSOLUTE,
					0f);
		}

		// 创建组合动画
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);

		//设置动画、持续时间等
		animationSet.setDuration(300);
		// Keeping the final frame leaves swapped windows drawn in their new places until the views
		// are rebuilt or reanimated.
		animationSet.setFillAfter(true);

		//播放动画
		moveView.startAnimation(animationSet);

	}
	
	/**
	 * 退出交换模式
	 */
	public void exitSwitchMode() {
        mCallBack.getDragRemoveLayout().setVisibility(View.GONE);
		Log.v("ccc", "拖动"+mnSwitchFromIndex+"退出交换模式");
    	if(mLineViewList!=null){
    	    for(View l:mLineViewList){
                DragAndDropView.this.removeView(l);
            }
    	    mLineViewList.clear();
    	    System.gc();
        }
        boolean resetImage = true;
    	if(mSwitchIdList!=null && !mSwitchIdList.isEmpty()) {
            boolean res = true;
    		//判断源是否发生切换
            ArrayList<Integer> selectId = mCallBack.getSelectId();
    		for(int i=0;i<mSwitchIdList.size();i++){
    			if(selectId.get(i).intValue() != mSwitchIdList.get(i).intValue()){
                    res = false;
                    break;
                }
    		}
    		//如果源发生了改变
    		if(!res) {
    			if(mCallBack.isPIPType()){
					sigSwitch.emit(mSwitchIdList);
					mImageSelected.setImageBitmap(mImageSelectedBitmap);
					isTwoSecondStatus = false;
            	}else {
                    LogUtils.v("ccc 不同, 等2秒后");
                    // Timestamp in milliseconds of the emitted switch.
                    mlDrapTime = System.currentTimeMillis();//记录时间
                    isTwoSecondStatus = true;

                    setBackgroundColor(Color.BLACK);
                    //先显示快照，等待刷新
                    setImageViewImage(true);
                    mImageSelected.setImageBitmap(mImageSelectedBitmap);
                    sigSwitch.emit(mSwitchIdList);
                    resetImage = false;
				}
    		}else{
    			isTwoSecondStatus = false;
    			if(mCallBack.isPIPType() ) {
					if(mDragPIPImageView!=null)
						mDragPIPImageView.showPipMoveHandlerView();
    			}
    		}
    		mSwitchIdList = null;
    	}
    	
    	// Skipped only for the non-PIP change case, where snapshots stay up until setRectList
    	// rebuilds.
    	if(resetImage) {
	    	//重置图片位置为源，显示里面的图片，非切换模式
	    	setImageViewImage(false);
			setBackgroundColor(Color.TRANSPARENT);
	    	isShowImage = false;
    	}
	}

	@Override
	public void initDrag() {
		drawSplitLine(mSwitchRectList,getResources().getColor(R.color.controller_home_bg_color));
	}

    private List<View> mLineViewList = new ArrayList<View>();


	@Override
	public void exitDrag() {
		if(mLineViewList!=null){
			for(View l:mLineViewList){
				DragAndDropView.this.removeView(l);
			}
			mLineViewList.clear();
			System.gc();
		}
		Log.v("ccc","退出拖拽 ImageList:"+mImageList+" mLineList.size:"+mLineViewList.size());
		clearAllHighLight();
	}

	@Override
	public void dealDrag(MotionEvent event) {
		float movePosX = event.getRawX();
		float movePosY = event.getRawY();
		if(mImageList!=null && !mImageList.isEmpty()){
			int index = calcIndexForEvent(event,mCallBack.getLayoutMode(),mCallBack.getLayoutSubMode());
			if(index==-1) {
				for (int i = 0; i < mImageList.size(); i++) {
					DragImageView dragImageView = mImageList.get(i);
					if (dragImageView.isHighLight()) {
						dragImageView.setHighLight(false);
					}
				}
			}else{
				for(int i = 0; i < mImageList.size(); i++) {
					DragImageView dragImageView = mImageList.get(i);
					if(index == i){
						if(!dragImageView.isHighLight())
							dragImageView.setHighLight(true);
					}else{
						if(dragImageView.isHighLight())
							dragImageView.setHighLight(false);
					}
				}
				mImageList.get(index).setHighLight(true);
			}
		}
	}

	/**
	 * Highlight is turned off on every window, whatever its current state.
	 */
	private void clearAllHighLight() {
		if(mImageList!=null && !mImageList.isEmpty()){
			for(int i = 0; i < mImageList.size(); i++) {
				DragImageView dragImageView = mImageList.get(i);
				dragImageView.setHighLight(false);
			}
		}
	}

    /**
     * Shared by every window and by any view with id drag_remove_layout it is attached to, and
     * driven by the drag started in onLongPressCustom.
     */
    private View.OnDragListener mMyDragEventListener = new View.OnDragListener() {
		@Override
		public boolean onDrag(View v, final DragEvent event) {
			final int action = event.getAction();
			int[] loc = new int[2];
			v.getLocationOnScreen(loc);
			int id = v.getId();
			// Over the remove area, the background shows the pressed colour except on start and
			// exit. A drop there removes the dragged source. Outside layout mode 0 it is replaced
			// by 0 so later windows keep their positions: ids [5,7,9] with index 1 become [5,0,9],
			// or [5,9] in mode 0. The edited list is emitted directly, and mSwitchIdList is not
			// set.
			if(id == R.id.drag_remove_layout && action!=DragEvent.ACTION_DRAG_ENDED ){
				Log.v("ccc","进入拖拽移除区域");
				mCallBack.getDragRemoveLayout().setBackgroundColor(getResources().getColor(
						action == DragEvent.ACTION_DRAG_EXITED || action == DragEvent.ACTION_DRAG_STARTED
								? R.color.drag_remove_layout_bg : R.color.drag_remove_layout_pressed_bg));
                if(action == DragEvent.ACTION_DROP){
                    // 清空正在发起的请求
                    UploadAsyncTask.clearNetworkAsyncTaskList();
                    ArrayList<Integer> switchIds = mCallBack.getSelectId();
					switchIds.remove(mnSwitchFromIndex);
					if(mCallBack.getLayoutMode()!=0){
						switchIds.add(mnSwitchFromIndex,0);
					}
					Log.v("ccc","--------------------------------放在了拖拽移除区域, 执行移除！--------------------------------:"+switchIds);
                    mlDrapTime = System.currentTimeMillis();
					//发送移除信号给控台
                    sigSwitch.emit(switchIds);
                    // 重置图片
                    mImageSelected.setImageBitmap(mImageSelectedBitmap);
                    return true;
				}
			}else{
				// Any event that is not a non-end event on the remove area resets its background.
				mCallBack.getDragRemoveLayout().setBackgroundColor(getResources().getColor(R.color.drag_remove_layout_bg));
			}

			int size = mImageList.size();
			switch(action)
		    {
		    // The entered window glides to the dragged window's place, and the dragged window
		    // glides to the entered one's, previewing the swap; ACTION_DRAG_EXITED plays both
		    // back.
		    case DragEvent.ACTION_DRAG_ENTERED: {
		    	for(int i = 0; i < size; i++)
		    	{
		    		DragImageView iv = mImageList.get(i);
		    		if(v == iv)
		    		{
						Log.v("ccc","拖动"+mnSwitchFromIndex+"进入"+i);
		    			RectF toRectF = mRectFList.get(i);
		    			RectF fromRectF = mRectFList.get(mnSwitchFromIndex);
		    			startTranslateAnimation(v, toRectF, fromRectF, true);
						startTranslateAnimation(mImageSelected, fromRectF, toRectF, true);
		    		}
		    	}
		    	v.invalidate();
		        break;
		    }
		        
		    case DragEvent.ACTION_DRAG_EXITED: {
		    	for(int i = 0; i < size; i++)
		    	{
		    		DragImageView iv = mImageList.get(i);
		    		if(v == iv)
		    		{
						Log.v("ccc","拖动"+mnSwitchFromIndex+"离开"+i);
		    			RectF toRectF = mRectFList.get(i);
		    			RectF fromRectF = mRectFList.get(mnSwitchFromIndex);
		    			startTranslateAnimation(v, toRectF, fromRectF, false);
						startTranslateAnimation(mImageSelected, fromRectF, toRectF, false);
		    		}
		    	}
		    	v.invalidate();
		        break;
		    }
		        
		    // Finds the window dropped on; if v is not a window, mnSwitchToIndex keeps its
		    // previous value. The two ids are then swapped in the list from getSelectId by paired
		    // remove and add calls, so positions stay fixed. Example: [5,7,9], from 0 to 2 goes to
		    // [7,9], then [9,7,9], then [9,7], and finally [9,7,5]. When from equals to, the list
		    // ends unchanged.
		    case DragEvent.ACTION_DROP: {
		    	for(int i = 0; i < size; i++)
			    	{
			    		DragImageView iv = mImageList.get(i);
			    		if(v == iv)
			    		{
							Log.v("ccc","拖动"+mnSwitchToIndex+"放在"+i);
			    			mnSwitchToIndex = i;
			    			break;
		    	}
		    }

				//交换发起方与接收方的源id
				ArrayList<Integer> switchIds = mCallBack.getSelectId();
					int from = switchIds.get(mnSwitchFromIndex);
					int to = switchIds.get(mnSwitchToIndex);
					if(mnSwitchFromIndex < mnSwitchToIndex){
						switchIds.remove(mnSwitchFromIndex);
						switchIds.add(mnSwitchFromIndex,to);
						switchIds.remove(mnSwitchToIndex);
						switchIds.add(mnSwitchToIndex,from);
					}else{
						switchIds.remove(mnSwitchToIndex);
						switchIds.add(mnSwitchToIndex,from);
						switchIds.remove(mnSwitchFromIndex);
						switchIds.add(mnSwitchFromIndex,to);
					}
					mSwitchIdList = switchIds;
					break;
				}

		        case DragEvent.ACTION_DRAG_STARTED:
		            break;
		            
		        case DragEvent.ACTION_DRAG_ENDED:
		        {
		        	exitSwitchMode();
		        	break;
		        }
		    }

			// Returning true for these actions, including ACTION_DRAG_STARTED, keeps the view
			// receiving events for this drag.
			return action == DragEvent.ACTION_DRAG_ENTERED
					|| action == DragEvent.ACTION_DRAG_EXITED
					|| action == DragEvent.ACTION_DROP
					|| action == DragEvent.ACTION_DRAG_STARTED
					|| action == DragEvent.ACTION_DRAG_LOCATION;
		}
    }; // end mMyDragEventListener

    /**
     * Builds a drag shadow a quarter of the view's width and height, showing the dragged window's
     * thumbnail scaled to fit and centred on black with a green border. The thumbnail key is found
     * at construction from the pressed window's source id. As a side effect, drawing stores the
     * chosen bitmap in mImageSelectedBitmap for later restoring.
     */
    class MyDragShadowBuilder extends View.DragShadowBuilder {

		/**
		 * These initialisers use the outer view's size at the moment the builder is created.
		 */
		private int ShadowWidth = getWidth()/4;
		private int ShadowHeight = getHeight()/4;
		private Bitmap bg = Bitmap.createBitmap(ShadowWidth,ShadowHeight, Bitmap.Config.ARGB_4444);
		private Canvas mCanvas = new Canvas(bg);
		private String tag;
		private Paint mPaint;
	
        public MyDragShadowBuilder(View v) {

            super(v);
            mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.dp2));//线的宽度
			mPaint.setStyle(Paint.Style.STROKE); //空心
			mPaint.setColor(Color.GREEN);//线的颜色
			// The black background is painted once into the shadow bitmap at construction.
			mCanvas.drawColor(Color.BLACK);
			int size = mImageList.size();
			ArrayList<Integer> selectIds = mCallBack.getSelectId();
			for(int i = 0; i < size; i++) {
				if(v ==  mImageList.get(i)){
					tag="belrenor"+selectIds.get(i);
					break;
				}
			}
        }
		public void setPaintColor(int color){
			mPaint.setColor(color);
		}
		/**
		 * The touch point is set to the shadow's centre, so the finger sits in the middle of the
		 * thumbnail.
		 */
		@Override
        // 这个函数是用来设定拖动阴影的大小和基准点
        public void onProvideShadowMetrics (Point size, Point touch) {
            // 第一个参数为宽度，第二个参数为高度
            size.set(ShadowWidth, ShadowHeight);
            // 设定阴影部分的触摸点
            touch.set(ShadowWidth/2, ShadowHeight/2);
        }

        @Override
        public void onDrawShadow (Canvas canvas) {	
			Log.v("ccc", "画拖拽背景，onDrawShadow:"+tag);
			if(tag!=null){
				mImageSelectedBitmap = mCallBack.getThumbMap().get(tag);
				if(mImageSelectedBitmap==null)
					mImageSelectedBitmap = mNoSrcBmp;
				Rect src = new Rect(0,0,mImageSelectedBitmap.getWidth(),mImageSelectedBitmap.getHeight());
				Rect dst = new Rect(0,0,mImageSelectedBitmap.getWidth(),mImageSelectedBitmap.getHeight());

				Rect real = new Rect(0,0,mImageSelectedBitmap.getWidth(),mImageSelectedBitmap.getHeight());
				float sw = (float)ShadowWidth/mImageSelectedBitmap.getWidth();
				float sh = (float)ShadowHeight/mImageSelectedBitmap.getHeight();
				if(sw<=sh) {
					real.set(0,0, (int)(mImageSelectedBitmap.getWidth()*sw), (int)(mImageSelectedBitmap.getHeight()*sw));
				}else{
					real.set(0,0, (int)(mImageSelectedBitmap.getWidth()*sh), (int)(mImageSelectedBitmap.getHeight()*sh));
				}

				//等比缩放后居中绘制
				int left = (ShadowWidth - real.width())/2;
				int top = (ShadowHeight - real.height())/2;
				dst.set(left,top,ShadowWidth - left,ShadowHeight - top);
				// The thumbnail is drawn into the shadow bitmap, which is then drawn onto the
				// platform's canvas, followed by the stroke-only border.
				mCanvas.drawBitmap(mImageSelectedBitmap,src,dst,mPaint);
				Log.v("ccc", "mImageSelectedBitmap:"+mImageSelectedBitmap+" src:"+src+" dst:"+dst);
				canvas.drawBitmap(bg,null,new Rect(0,0,ShadowWidth,ShadowHeight),mPaint);
				canvas.drawRect(new Rect(0,0,ShadowWidth,ShadowHeight),mPaint);//绘制边框
			}
        }
    }

	/**
	 * Maps window positions 0 to 15 to fixed view ids; any other position gives -1.
	 */
	private int getViewId(int i) {
		switch(i){
            case 0:
                return R.id.dragImageView1;
            case 1:
                return R.id.dragImageView2;
            case 2:
                return R.id.dragImageView3;
            case 3:
                return R.id.dragImageView4;
            case 4:
                return R.id.dragImageView5;
            case 5:
                return R.id.dragImageView6;
            case 6:
                return R.id.dragImageView7;
            case 7:
                return R.id.dragImageView8;
            case 8:
                return R.id.dragImageView9;
            case 9:
                return R.id.dragImageView10;
            case 10:
                return R.id.dragImageView11;
            case 11:
                return R.id.dragImageView12;
            case 12:
                return R.id.dragImageView13;
            case 13:
                return R.id.dragImageView14;
            case 14:
                return R.id.dragImageView15;
            case 15:
                return R.id.dragImageView16;
		}
		return -1;
	}

	//双击手势监听，发送归一化后的双击坐标
	class MyGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * Converts local tap coordinates to the 0..65535 scale and emits them. Example: x = 540 on
		 * a 1080-pixel width gives 540*65535/1080 = 32767.5, stored as 32767.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			int x = (int)(e.getX() * 65535/ getWidth());
			int y = (int)(e.getY() * 65535/ getHeight());
			sigDoubleTap.emit(x,y);
			Log.v("ccc", "DragAndDropView 双击 e:"+x+","+y);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {


			// Scrolls are left unhandled.
			return false;
		}
	}


	/**
	 * Carries the full source id list in window order; emitted after a swap in exitSwitchMode and
	 * after a drop on the remove area.
	 */
	public SignalSlot.Signal sigSwitch = new SignalSlot.Signal(ArrayList.class);

    /**
     * Millisecond timestamp of the last emitted swap or removal.
     */
    public long mlDrapTime = 0;

    //双击结果，给外部谁来监听
	public SignalSlot.Signal sigDoubleTap = new SignalSlot.Signal(int.class,int.class);

}
