/*
 * Draws handwriting-board strokes on a TextureView. Points arrive in board coordinates through the
 * listener callbacks or processWriteData. addPoint extends the current Path and works out a dirty
 * rectangle in canvas pixels. flushDraw merges that rectangle and wakes a background refresh
 * thread through a semaphore. The thread locks only the dirty region of the surface, draws any
 * finished paths not yet drawn into an offscreen bitmap, copies that bitmap region to the screen
 * and then draws the unfinished path on top. Finished paths are kept in board units and scaled
 * when drawn, so a resize rebuilds the bitmap and redraws all of them.
 */
package belrenor.ux.zxyb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

/**
 * Serves as both the surface listener and the board data listener; of the surface events, only
 * onSurfaceTextureUpdated is passed on to the listener given to SetDispatchSurfaceTextureListener.
 */
public class ZXYBCopyCanvas extends TextureView implements TextureView.SurfaceTextureListener,WriteBoardDataListener{
	/**
	 * 画笔类型
	 */
	public static int PEN_DOWN = 0;
	/**
	 * These codes are matched against MyPoint.type and the type passed to addPoint.
	 */
	public static int PEN_MOVE = 1;
	public static int PEN_UP = 2;
	/**
	 * 背景颜色
	 */
	public static final int BACKGROUD_COLOR =  Color.WHITE;
	/**
	 * The canvas width divided by this gives the stroke width; a 1400-pixel-wide canvas gets 1400
	 * / 350 = 4 pixels.
	 */
	private static final float PAINT_WIDTH_SCALSE = 350;
	/**
	 * 画笔宽度
	 */
	private static float PAINT_WIDTH = 1;
	/**
	 * Padding added on every side of each dirty rectangle, recomputed as (int)(2.5 + stroke
	 * width), so a width of 4 gives 6. Like PAINT_WIDTH it is static, so the last instance to get
	 * a surface size sets it for every instance.
	 */
	private static int RECT_WIDTH;
	
	/**
	 * 手写板数据过滤阈值
	 */
	private static final int WRITE_DATA_FILTER = 50;
	/**
	 * 画笔线
	 */
	private Paint mPaint;

	
	
	/**
	 * 画笔 
	 */
	private Paint mpaintDrawBitmap;
	
	
	/**
	 * 事件间隔刷新线程信号量
	 */
	private final Semaphore mSemAvailable = new Semaphore(0, true);
	/**
	 * 刷新脏区域
	 */
	private Rect mrcRefresh = new Rect();   // 脏矩形
	/**
	 * Copy of the dirty rectangle taken by the refresh thread, so addPoint can keep growing
	 * mrcRefresh while that pass is being drawn.
	 */
	private Rect mrcRefresh2 = new Rect();  
	
	
	/**
	 * 当前路径
	 */
	private Path mPath;  // 当前路径

	/**
	 * surface 是可用
	 */
	private boolean mIsTextureViewAvailable = false;
	/**
	 * 是否在绘制历史数据
	 */
	private boolean mIsDrawHistory = false;
	
	/**
	 * The lock on this object also guards every change to mPath and its transform into canvas
	 * pixels.
	 */
	private Matrix mMatrix = new Matrix(); // 画板转画布的转换矩阵

	/**
	 * Last point given to addPoint, in board units; it is the control point of the next curve
	 * segment, the end point on pen up, and the reference for the movement filter in
	 * processWriteData.
	 */
	private Point mPointLast = new Point();
	/**
	 * 宽度缩放比例
	 */
	private float mfWidthScale = 0;
	/**
	 * 高度缩放比例
	 */
	private float mfHeighScale = 0;
	/**
	 * 屏幕显示数据 到画板数据缩放比例
	 */
	private float mfB2CWidthScale = 1;
	/**
	 * Scale from a surface rectangle to the matching mDrawBitmap rectangle in refreshCanvas; this
	 * class never changes it from 1, so source and destination rectangles are equal.
	 */
	private float mfB2CHeighScale = 1;
	
	/**
	 * Set by processCMDData or onBoardInfo; while either is 0 the board-to-canvas scales are not
	 * recomputed.
	 */
	private int mnBoardWidth = 0;
	private int mnBoardHeight = 0;
	/**
	 * 刷新标志
	 */
	private boolean mRefresh = true;
	/**
	 * 画笔 外层显示画笔
	 */
	private Paint mPaintRect;
	/**
	 * 画布宽度
	 */
	private int mnCanvasWidth;
	/**
	 * 画布高度
	 */
	private int mnCanvasHeight;


	/**
	 * 划过的路径集合
	 */
	private ArrayList<Path> mHistoryList = new ArrayList<Path>();
	/**
	 * Number of history paths already drawn into mDrawBitmap (guarded by mHistoryList)
	 */
	private int mnHistoryDrawn = 0;
	/**
	 * 刷新线程
	 */
	private Thread mRefreshThread = null;
	
	/**
	 * CanvasId
	 */
	private int mnCanvasId = 0;
	
	
	/**
	 * When set, the next refresh pass repaints the whole canvas instead of the dirty rectangle; it
	 * is set after the bitmap is rebuilt or the history is cleared.
	 */
	private boolean mIsSurfaceNeedAllRefresh = false;
	
	
	/**
	 * 数据包状态 0、新包  1、老包
	 */
	private static final int STATUS_NO_CACHE = 0;
	private static final int STATUS_CACHE = 1;
	/** 
	 * 缓存刷新脏区域
	 */
	private Rect mrcRefreshCache;  //  添加路径用到的刷新矩形
	/**
	 * 缓存宽度
	 */
	private final int CACHE_BITMAP_WIDTH = 1920;
	
	/**
	 * Height of a width-1920 image with the board's aspect ratio, rounded down to an even number;
	 * it is 0 until processCMDData runs.
	 */
	private int CACHE_BITMAP_HEIGHT;// 前端接收数据时，按照手写板尺寸来设置 
	private static final int CACHE_HISTORY_FILTER = 150;
	/**
	 * 前端刷新保存的位图
	 */
	private Bitmap mDrawBitmap;
	/**
	 * 这里用于缓存历史数据 以及背景图刷新
	 */
	private Bitmap mCacheBitmap;   
	/**
	 * 画背景图的画笔
	 */
	private Paint mPaintCache;

	/**
	 * Canvas that draws into mDrawBitmap; it is replaced whenever the bitmap is rebuilt.
	 */
	private Canvas mDrawCanvas;
	/**
	 * Always this view; it is used to lock the surface and also as the monitor that keeps surface
	 * posts from different threads from interleaving.
	 */
	private TextureView mSurfaceHolder;
	
	private Matrix mBitmapMatrix = new Matrix();//背景转缓存转换矩阵
	private TextureView.SurfaceTextureListener mDispatchSurfaceTextureListener; // 设置的 SurfaceTextureListener
	
	public ZXYBCopyCanvas(Context context) {
		this(context, null);
	}
	public ZXYBCopyCanvas(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	public ZXYBCopyCanvas(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// With this object as its own listener, surface events reach setSurfaceAvailable,
		// setSurfaceTextureSizeChanged and setSurfaceDestoryed.
		setSurfaceTextureListener(this);
		setOpaque(true);
		mSurfaceHolder = this;

		// 实例化画笔并打开抗锯齿
		mPaint = new Paint();
		// This paint draws every stroke, both finished paths in the bitmap and the live path. Its
		// width is reset from the canvas width whenever the surface gets a size, and the paint
		// object is also the lock that guards mrcRefreshCache.
		mPaint.setColor(Color.RED);//画笔颜色
		mPaint.setStrokeWidth(PAINT_WIDTH); //画笔粗细
		mPaint.setXfermode(null);  //清除 Xfermode
		mPaint.setDither(true);  //设置图像抖动
		mPaint.setAntiAlias(true);  //打开抗锯齿
		mPaint.setStyle(Style.STROKE);  
		//设置空心
		mPaint.setStrokeCap(Paint.Cap.ROUND); //设置笔刷的图形样式(影响画笔结束端点）
		mPaint.setStrokeJoin(Paint.Join.ROUND); // 设置绘制时各段的连接方式

		mPaintRect = new Paint();
		mPaintRect.setColor(Color.GREEN);//画笔颜色
		mPaintRect.setStrokeWidth(1); //画笔粗细
		mPaintRect.setDither(true);  //设置图像抖动
		mPaintRect.setAntiAlias(true);  //打开抗锯齿
		mPaintRect.setStyle(Style.STROKE);  //设置空心
		mPaintRect.setStrokeCap(Paint.Cap.ROUND); //设置笔刷的图形样式(影响画笔结束端点）
		mPaintRect.setStrokeJoin(Paint.Join.ROUND); // 设置绘制时各段的连接方式

		mpaintDrawBitmap = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);  //抗锯齿和位图过滤（第一个为抗锯齿，第二个为位图过滤）
		
		mPaintCache = new Paint(); 
		mPaintCache.setColor(Color.RED);//画笔颜色
		mPaintCache.setStrokeWidth(5.4857142857142857142857142857143f); //画笔粗细
		mPaintCache.setXfermode(null);
		mPaintCache.setDither(true); 
		mPaintCache.setAntiAlias(true); 
		mPaintCache.setStyle(Style.STROKE); 
		mPaintCache.setStrokeCap(Paint.Cap.ROUND); 
		mPaintCache.setStrokeJoin(Paint.Join.ROUND);
	}
	
	/**
	 * 路径路点数据
	 */
	public static class MyPoint
	{
	 
		
		/**
		 * One of PEN_DOWN, PEN_MOVE or PEN_UP, stored as a byte and compared with the int codes; x
		 * and y are in board units.
		 */
		public byte type;
		public int x;
		public int y;
		
		@Override
		public String toString() {
			return "MyPoint [type=" + type + ", x=" + x + ", y=" + y + "]";
		}
 

		public MyPoint(byte type, int x, int y) {
			super();
			this.type = type;
			this.x = x;
			this.y = y;
		}
		
		  
	}
	
	
	
   public void	SetDispatchSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener){
	   mDispatchSurfaceTextureListener = surfaceTextureListener;
   }
	
	
	//获取 surface id
	public int getSurfaceId()
	{
		return mnCanvasId;
	}

	//设置 surface id
	public void setSurfaceId(int id)
	{
		mnCanvasId = id;
	}
	 
	//surface 可用，分配相应资源， 启动刷新线程
	public void setSurfaceAvailable(int width, int height)
	{
		// The flag is set before the refresh thread starts, because the thread exits as soon as it
		// wakes and finds the flag false.
		mIsTextureViewAvailable = true;
		mnCanvasWidth = width;
		mnCanvasHeight = height;
		
		float dRadio = (float) mnCanvasWidth / PAINT_WIDTH_SCALSE;
		
		// Example: width 1400 gives a stroke width of 4 and padding of (int)(2.5 + 4) = 6.
		PAINT_WIDTH = dRadio;
		RECT_WIDTH = (int) (2.5 + PAINT_WIDTH); // 添加 PAINT_WIDTH 的矩形适加   -- 对于 强制逐行刷新图片的情况  可能需要调整
		
		mPaint.setStrokeWidth(PAINT_WIDTH);
		
		if (mnBoardWidth != 0 && mnBoardHeight != 0)
		{	
			// Example: a 1400 x 800 canvas over a 28000 x 16000 board gives 0.05 both ways, so
			// board point (2000, 4000) maps to canvas pixel (100, 200).
			mfWidthScale = (float) mnCanvasWidth / mnBoardWidth;
			mfHeighScale = (float) mnCanvasHeight / mnBoardHeight;
			mMatrix.setScale(mfWidthScale, mfHeighScale);
			
			float ws = (float) CACHE_BITMAP_WIDTH / mnBoardWidth;
			float hs = (float) CACHE_BITMAP_HEIGHT / mnBoardHeight;
			mBitmapMatrix.setScale(ws, hs);
			Log.d("zxyb","ZXYBCopyCanvas setSurfaceAvailable ################ ws:" + ws +"  hs:" + hs);
		}
		
		Log.d("zxyb", "ZXYBCopyCanvas onSurfaceTextureAvailable mfWidthScale:" + mfWidthScale + " mfHeighScale:" + mfHeighScale );

		
		mDrawBitmap = Bitmap.createBitmap(mnCanvasWidth, mnCanvasHeight, Bitmap.Config.ARGB_8888);
		mDrawCanvas = new Canvas(mDrawBitmap);

		// The list lock is held while history is drawn, because other threads add entries while
		// drawing reads them.
		synchronized (mHistoryList) {
			if (mCacheBitmap != null){
				Rect src = new Rect(0,0, mCacheBitmap.getWidth(), mCacheBitmap.getHeight());
				Rect dst = new Rect(0,0, mnCanvasWidth, mnCanvasHeight);
				// 绘制背景图 从头开始刷新  即 刷新整个surface
				mDrawCanvas.drawBitmap(mCacheBitmap, src, dst, mpaintDrawBitmap);
			}else{
				mDrawCanvas.drawColor(BACKGROUD_COLOR);
			} 
			// 绘制当前已存在的所有历史数据
			mnHistoryDrawn = 0;
			drawHistoryInRect(mDrawCanvas);
		}
		// The first frame is posted here on the calling thread, before the refresh thread exists.
		Canvas RootCanvas = mSurfaceHolder.lockCanvas();
		if (RootCanvas != null)
		{	
			RootCanvas.drawBitmap(mDrawBitmap, 0, 0, mpaintDrawBitmap);
		}
		mSurfaceHolder.unlockCanvasAndPost(RootCanvas);
		// The thread reads this flag when it first wakes, and that happens only after a later
		// flushDraw releases a permit.
		mIsSurfaceNeedAllRefresh = true;
		mRefreshThread = new Thread(new RefreshThread());
		mRefreshThread.setPriority(Thread.MAX_PRIORITY);
		mRefreshThread.start();
		
	}   
	
	//销毁surface ,终止刷新线程，清除刷新事件信号量等相关资源
	public void setSurfaceDestoryed()
	{
		// With zero sizes, addPoint skips the dirty rectangle and flushDraw until a new surface
		// size arrives.
		mnCanvasWidth = 0;
		mnCanvasHeight = 0;
		mfWidthScale = 0;
		mfHeighScale = 0;

		if (mRefreshThread != null)
		{
			try {
				// The flag is cleared before the permit is released; in the other order the woken
				// thread could run one more refresh against a surface that is going away.
				mIsTextureViewAvailable = false;
				// 这里释放信号量 目的是让刷新线程能够走到判断 surface 是否可用的 标志点， 从而跳出线程循环
				mSemAvailable.release(); 
				// join waits for renderLoop to return, so no refresh pass is still using the
				// bitmap when it is recycled below.
				mRefreshThread.join();
				mRefreshThread = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Drops any permits released while the thread was stopping, so the next thread does
			// not start with stale wake-ups.
			mSemAvailable.drainPermits(); // return And reset
		}
		
		// refreshCanvas holds the same mPaintCache lock while it reads mDrawBitmap.
		synchronized(mPaintCache)
		{
			if (mDrawBitmap != null) // 位图存在
			{
				mDrawBitmap.recycle();
				mDrawBitmap = null;
				System.gc();
			}
		}
	}
	
	
	//  window 大小改变， 
	public void setSurfaceTextureSizeChanged(int width, int height)
	{
		Log.d("zxyb", "ZXYBCopyCanvas setSurfaceTextureSizeChanged width:" +width +" height:"+height );
		// A zero size, or the size already in use, is ignored, so repeated callbacks do not
		// rebuild the bitmap.
		if (0 == width || 0 == height || (mnCanvasWidth == width && mnCanvasHeight == height))
			return;
		
		mnCanvasWidth = width;
		mnCanvasHeight = height;
		
		float dRadio = (float) mnCanvasWidth / PAINT_WIDTH_SCALSE;
		
		PAINT_WIDTH = dRadio;
		RECT_WIDTH = (int) (2.5 + PAINT_WIDTH); // 添加 PAINT_WIDTH 的矩形适加   -- 对于 强制逐行刷新图片的情况  可能需要调整
		
		mPaint.setStrokeWidth(PAINT_WIDTH);
		if (mnBoardWidth != 0 && mnBoardHeight != 0 )
		{	
			mfWidthScale = (float) mnCanvasWidth / mnBoardWidth;
			mfHeighScale = (float) mnCanvasHeight / mnBoardHeight;
			mMatrix.setScale(mfWidthScale, mfHeighScale);
			
			float ws = (float) CACHE_BITMAP_WIDTH / mnBoardWidth;
			float hs = (float) CACHE_BITMAP_HEIGHT / mnBoardHeight;
			mBitmapMatrix.setScale(ws, hs);
			Log.d("zxyb","ZXYBCopyCanvas setSurfaceAvailable ################ ws:" + ws +"  hs:" + hs);
		}
		
		Log.d("zxyb", "ZXYBCopyCanvas setSurfaceTextureSizeChanged mfWidthScale:" + mfWidthScale + " mfHeighScale:" + mfHeighScale );

		// 重建surface 相关位图和刷新
		
		synchronized(mPaintCache)
		{ 
			if (mDrawBitmap != null && !mDrawBitmap.isRecycled())
			{
				mDrawBitmap.recycle();
				mDrawBitmap = null;
			}
		}

		// The bitmap is rebuilt under the history lock, so no path added by another thread falls
		// between the counter reset and the redraw.
		synchronized (mHistoryList) {
			if (mCacheBitmap != null){
				// The rebuilt draw bitmap starts from the cache bitmap scaled to the new size, and
				// all history is drawn over it.
				mDrawBitmap = Bitmap.createScaledBitmap(mCacheBitmap,mnCanvasWidth, mnCanvasHeight, true );
				mDrawCanvas = new Canvas(mDrawBitmap);
			}else{
				mDrawBitmap = Bitmap.createBitmap(mnCanvasWidth, mnCanvasHeight, Bitmap.Config.ARGB_8888);
				mDrawCanvas = new Canvas(mDrawBitmap);
				mDrawCanvas.drawColor(BACKGROUD_COLOR);
			}
			mnHistoryDrawn = 0;
			drawHistoryInRect(mDrawCanvas);
		}  
		
		// The same surface lock as refreshCanvas, so this full-frame post cannot interleave with a
		// refresh pass.
		synchronized(mSurfaceHolder){

				Canvas root =  mSurfaceHolder.lockCanvas();
			if (root != null)
			{	
				root.drawBitmap(mDrawBitmap, 0, 0, mpaintDrawBitmap);  
			}
			mSurfaceHolder.unlockCanvasAndPost(root); 
		}
		mIsSurfaceNeedAllRefresh = true;
	} 

	/**
	 * 添加点位  传过来的是已经转换过的坐标
	 * @param nx
	 * @param ny
	 * @param type
	 */   
	public void addPoint(int nx, int ny, int type)
	{
		
		// A path is created lazily, so the move and up branches have an object even when the first
		// point is not a pen down.
		if (mPath == null)
		{
			mPath = new Path();
		}
		
		if (type == PEN_DOWN)
		{
			mPath = new Path();
			// mRefresh holds the result of the last flushDraw; the previous-pass rectangle is
			// dropped only when that call woke the thread, so the new stroke's first dirty
			// rectangle covers just the down point.
			if (mRefresh)
			{
				synchronized(mPaint)
				{
					mrcRefreshCache = null;
				}
			}
			
			synchronized(mMatrix)
			{
				if (mPath == null)
					return;
				mPath.moveTo(nx, ny);
			}
			
		}else if (type == PEN_MOVE) 
		{
			synchronized(mMatrix)
			{
				if (mPath == null)
					return;
				if(mPath.isEmpty())
				{
					mPath.moveTo(nx, ny);
				}else{
					// Each move adds a quadratic curve with the previous point as control point,
					// ending at the midpoint; last (100, 100) and new (200, 160) give control
					// (100, 100) and end (150, 130).
					mPath.quadTo(mPointLast.x, mPointLast.y, (mPointLast.x + nx )/2, ( mPointLast.y + ny)/2);
				}
			}
		}else if (type == PEN_UP) 
		{
			synchronized(mMatrix)
			{
				if (mPath == null)
					return;
				if (!mPath.isEmpty())
				{
					// Pen up ends with a line to the last move point; the up point's own
					// coordinates never enter the path.
					mPath.lineTo(mPointLast.x, mPointLast.y);
				}
			}
			
			synchronized(mHistoryList)
			{
				// The finished path stays as mPath after it is stored, so refreshCanvas can tell
				// it is already in the history by comparing it with the last entry.
				mHistoryList.add(mPath); 
			}
		}  
			
		if (mnCanvasWidth != 0 && mnCanvasHeight != 0)
		{	
			// 更新 失效矩形
			// 计算绘制顺序， 注意 type == up 时， 点信息使用 mPointLast  需要调整
			float fxh = nx * mfWidthScale;
			float fyh = ny * mfHeighScale;
			Rect rctPathDraw = new Rect();
			if (mrcRefreshCache == null) 
			{ 
				int n = (int)fxh;
				rctPathDraw.set(n - RECT_WIDTH, (int)fyh - RECT_WIDTH, n + RECT_WIDTH, (int)fyh + RECT_WIDTH);   
			}else
			{	
				float fLastX = mPointLast.x * mfWidthScale;
				float fLastY = mPointLast.y * mfHeighScale;
				
				float y1 = fLastY < fyh ? fLastY : fyh;
				float x2 = fLastX > fxh ? fLastX : fxh;
				float y2 = fLastY > fyh ? fLastY : fyh;
			
				rctPathDraw.set((int)(fLastX < fxh ? fLastX : fxh) - RECT_WIDTH, (int) y1- RECT_WIDTH, (int) x2+ RECT_WIDTH, (int) y2+ RECT_WIDTH);
			}
			mRefresh = flushDraw(rctPathDraw);
		}
		// The point is stored only after the rectangle is computed, because both that computation
		// and the next curve segment need the previous point.
		mPointLast.set(nx, ny);
	}
	
	/**
	 * 刷新绘制  -- 刷新了 信号量 来唤醒线程刷新 ， 看线程就知道刷新的区域大小了，这里只是做了个联合
	 * @param rctDraw
	 */
	public boolean flushDraw(Rect rctDraw)
	{
		// The refresh thread copies and empties mrcRefresh under this same lock.
		synchronized(mrcRefresh)
		{
			// 更新失效区域  从开始刷新，到停止刷新的脏区域
			mrcRefresh.union(rctDraw);
		}
		// A permit is released only when none is pending, so a burst of points turns into one
		// refresh of their union; the result tells the caller whether this call woke the thread.
		if (mSemAvailable.availablePermits() == 0 && !mIsDrawHistory)
		{
			mSemAvailable.release();
			return true;
		}else
		{
			return false;
		}
	}
	
	/**
	 * 刷新的实现
	 */
	private void refreshCanvas(Rect rctRegin)
	{
		Log.d("hdkt", "ZXYBCopyCanvas refreshCanvas rect: " + rctRegin);
		// mPath stays null until the first point or history callback, and until then nothing is
		// drawn.
		if (mPath == null || mMatrix == null)
			return;
		
		Path dp = new Path();

			Canvas canvas = null;
			Rect rectNewPath  = null;
			Log.d("hdkt", "ZXYBCopyCanvas refreshCanvas  2");
			synchronized (mSurfaceHolder) {
				if (rctRegin == null) // 为空 表明刷新整个 位图
				{
					canvas = mSurfaceHolder.lockCanvas();
					// With no region given, the whole bitmap is the source.
					rectNewPath = new Rect(0, 0, mDrawBitmap.getWidth(), mDrawBitmap.getHeight());
				}else
				{
					canvas = mSurfaceHolder.lockCanvas(rctRegin);
					// 由于刷新区域是开始绘制到结束绘制的区域，而屏幕输出坐标 和 手写板 坐标 对应的分辨率是不一样的，(这里的对应就是指屏幕大小相当于手写板的缩放比例，而这个地方却要使用原图的坐标作域去打印新的屏幕坐标i，)而通过屏幕坐标和找到原始背景的位图区域 是错误的
					int srct = (int) (rctRegin.top * mfB2CHeighScale);
					int srcb = (int) (rctRegin.bottom * mfB2CHeighScale);
					int srcl = (int) (rctRegin.left * mfB2CWidthScale);
					int srcr = (int) (rctRegin.right * mfB2CWidthScale);
					
					// Only the right and bottom edges are clamped to the canvas size.
					int minb = srcb > mnCanvasHeight ? mnCanvasHeight : srcb;
					int minr = srcr > mnCanvasWidth ? mnCanvasWidth : srcr;
					rectNewPath = new Rect(srcl, srct, minr, minb);
				}

				Log.d("hdkt", "ZXYBCopyCanvas refreshCanvas  3  src:" + rectNewPath);  
				// The steps run in a fixed order: pending history goes into the bitmap, the bitmap
				// region is copied, and the live path is drawn last so it stays on top.
				if (canvas != null) {  
						synchronized(mPaintCache)
						{
							if (mDrawBitmap != null && !mDrawBitmap.isRecycled())
							{
								synchronized (mHistoryList) {
									// Finished paths reach the screen only through this step,
									// which draws them into the bitmap on the refresh thread.
									drawHistoryInRect(mDrawCanvas);
								}
								canvas.drawBitmap(mDrawBitmap, rectNewPath, rctRegin, mpaintDrawBitmap); 
							}
						}   
						// 检测是不是 需要刷新当前正在绘制的笔记
						boolean bDrawCurrent;
						synchronized (mHistoryList) {
							// If mPath equals the last history entry, PEN_UP has already stored it
							// and the bitmap holds it, so it is not drawn a second time.
							bDrawCurrent = mHistoryList.size() == 0
								|| !mPath.equals(mHistoryList.get(mHistoryList.size() -1));
						}
						if (bDrawCurrent)
						{
							if (!mPath.isEmpty())   // 但是 mPath 还没添加到 mHistoryList 所以需要刷新它
							{
								synchronized (mMatrix) {
									mPath.transform(mMatrix, dp);
								}
								canvas.drawPath(dp, mPaint);
							}
						}  
				}
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
	}
	
	/**
	 * 画历史数据
	 * @param canvas
	 */
	private void drawHistoryInRect(Canvas canvas)
	{
		// mDrawCanvas is null until setSurfaceAvailable first runs.
		if (canvas == null)
		{
			Log.w("hdkt", "ZXYBCopyCanvas drawHistoryInRect  canvas null");
			return;
		}
		// Every caller holds the mHistoryList lock; the loop reads the list and advances
		// mnHistoryDrawn without taking the lock itself.
		Log.d("hdkt", "ZXYBCopyCanvas  drawHistoryInRect  size:" + mHistoryList.size());
		// Paths stay in mHistoryList; mnHistoryDrawn counts those already drawn into the target
		// canvas, so later calls draw only paths added since. A rebuilt bitmap resets it to 0.
		for (; mnHistoryDrawn < mHistoryList.size(); mnHistoryDrawn++)
		{
			// A null or empty path is skipped.
			Path path = mHistoryList.get(mnHistoryDrawn);
			if (path == null || path.isEmpty())
			{
				continue;
			}
			Path ph = new Path();
			// The transform to canvas pixels happens only at draw time, so a new matrix after a
			// resize applies to the full redraw.
			path.transform(mMatrix, ph);
			canvas.drawPath(ph, mPaint);   //做缓存
		} 
		Log.w("hdkt", "ZXYBCopyCanvas drawHistoryInRect end ");
	}
	
	/**
	 * 刷新线程
	 * 
	 */
	final class RefreshThread implements Runnable {
		/**
		 * When true, the loop sleeps in 200 ms steps and does not wait for permits.
		 */
		private boolean mbHoldThread = false;
		
		@Override
		public void run()
		{
			Log.d("hdkt", "ZXYBCopyCanvas RefreshThread run ");
			try {
				renderLoop();
			} catch (InterruptedException e) {
			}
		}
		
		public void holdThread(boolean bHold)
		{
			mbHoldThread = bHold;
		}
		
		public void renderLoop() throws InterruptedException
		{
			// surface 不可用时 跳出循环
			while (true)
			{
				if (!mbHoldThread)
				{
					// 为了实现 限定执行频率的绘图， 此处 循环体内一次 acquire()
					// 方法调用最多只读取一个信号量
					// 多余的 release 只会是 permit 增加，而不会调用 acquire 处理
					// 从而实现 限定执行频率的绘图
					mSemAvailable.acquire();	
					// The permit released by setSurfaceDestoryed arrives here with the flag false,
					// which ends the thread.
					if (!mIsTextureViewAvailable)
					{
						return;
					}
					synchronized (mrcRefresh)
					{
						Log.d("hdkt", "ZXYBCopyCanvas renderLoop  ");
						// Each pass repaints its own rectangle together with the previous pass's
						// rectangle, then stores its own as the new previous one; a null previous
						// one (reset on pen down) starts fresh. Example: previous (94, 184, 126,
						// 206) and current (120, 170, 150, 200) give a repaint of (94, 170, 150,
						// 206).
						mrcRefresh2.set(mrcRefresh); 
						// 等于空 代表需要新创建一个，否则进行区域并操作
						synchronized(mPaint)
						{
							if (mrcRefreshCache == null) {
								mrcRefreshCache = new Rect();
								mrcRefreshCache.set(mrcRefresh);
							}else{
								mrcRefresh2.union(mrcRefreshCache);
								mrcRefreshCache.set(mrcRefresh);
							} 
						}
						// The rectangle is emptied so points that arrive during the refresh start
						// a new one.
						mrcRefresh.setEmpty();
					}
					if (mIsSurfaceNeedAllRefresh)
					{
						mIsSurfaceNeedAllRefresh = false;
						// The full-canvas rectangle replaces the union above, but mrcRefreshCache
						// keeps the real dirty rectangle.
						mrcRefresh2.set(0,0, mnCanvasWidth, mnCanvasHeight);
					}  
					
					// refreshCanvas runs outside the mrcRefresh lock, so addPoint can keep merging
					// rectangles while the surface is drawn.
					refreshCanvas(mrcRefresh2);
				}else{
					Thread.sleep(200);
				}
			}
		}
	}
	
	
	/**
	 * 设置背景位图
	 * @param bitmap
	 */
	public void drawBackgroundBitmap(Bitmap bitmap)
	{
		Log.d("zxyb", "ZXYBCopyCanvas  drawBackgroundBitmap  ");
		if (bitmap == null)
		{
			Log.e("zxyb", "ZXYBCopyCanvas  drawBackgroundBitmap  bmp is null");
			return;
		}
		// The image is stretched to the canvas and posted straight to the surface without being
		// kept, so the next refresh of a region covers that part with mDrawBitmap.
		Rect src = new Rect(0,0, bitmap.getWidth(), bitmap.getHeight());
		Rect dst = new Rect(0,0, mnCanvasWidth, mnCanvasHeight);
		
		synchronized (mSurfaceHolder)
		{ 
			Canvas lockCanvas = mSurfaceHolder.lockCanvas();
			if (lockCanvas != null){ 
				lockCanvas.drawBitmap(bitmap, src, dst, mpaintDrawBitmap);
			}else
			{
				Log.e("zxyb", "ZXYBCopyCanvas drawBackgroundBitmap lockCanvas failed");
			}
			mSurfaceHolder.unlockCanvasAndPost(lockCanvas);
		}
	}
	
	/**
	 * 设置背景颜色
	 * @param color
	 */
	public void drawBackgroundColor(int color)
	{
		Log.d("zxyb", "ZXYBCopyCanvas  drawBackgroundColor  color:" + color);
		synchronized (mSurfaceHolder) 
		{ 
			// The colour is posted to three frames in a row; mDrawBitmap is left unchanged.
			Canvas lockCanvas = mSurfaceHolder.lockCanvas();
			if (lockCanvas != null)
			{
				lockCanvas.drawColor(color);
			}
			mSurfaceHolder.unlockCanvasAndPost(lockCanvas);
			lockCanvas = mSurfaceHolder.lockCanvas();
			if (lockCanvas != null)
			{
				lockCanvas.drawColor(color);  // 修改二缓的 颜色
			}
			mSurfaceHolder.unlockCanvasAndPost(lockCanvas);
			lockCanvas = mSurfaceHolder.lockCanvas();
			if (lockCanvas != null)
			{
				lockCanvas.drawColor(color);  // 修改三缓的 颜色
			}
			mSurfaceHolder.unlockCanvasAndPost(lockCanvas);
		}
	}
	
	/**
	 * 清除全部历史路径并刷新
	 */
	public void cleanHistory()
	{
		synchronized(mSurfaceHolder)
		{
		   // Locks are taken surface first, then list, in the same order as refreshCanvas.
		   synchronized(mHistoryList)
		   {
			    mHistoryList.clear();
				mnHistoryDrawn = 0;
				mIsSurfaceNeedAllRefresh = true;
				if (mDrawBitmap != null && !mDrawBitmap.isRecycled())
				{
					mDrawCanvas.drawColor(BACKGROUD_COLOR);
				}
				// The new empty path drops the live stroke too, and the full-canvas flush repaints
				// the cleared bitmap.
				mPath = new Path();
				flushDraw(new Rect(0,0, mnCanvasWidth, mnCanvasHeight));
		   } 
		}
	}
	
	/**
	 * 告知CMD数据处理
	 * @param width
	 * @param height
	 */
	public void processCMDData(int width, int height)
	{
		mnBoardWidth = width;
		mnBoardHeight = height;
		// The canvas scale changes only when a surface size exists; otherwise setSurfaceAvailable
		// computes it later from these board sizes.
		if (mnCanvasWidth != 0 && mnCanvasHeight != 0)
		{	
			mfWidthScale = (float) mnCanvasWidth / mnBoardWidth;
			mfHeighScale = (float) mnCanvasHeight / mnBoardHeight;
			mMatrix.setScale(mfWidthScale, mfHeighScale);
		} 

		// Example: a 1000 x 701 board gives 701 * 1920 / 1000 = 1345.92, which truncates to 1345
		// and is then rounded down to the even 1344.
		CACHE_BITMAP_HEIGHT = (int) ((float) (mnBoardHeight * CACHE_BITMAP_WIDTH) / mnBoardWidth ); // 此处获取图片等比显示的高度
		if ((CACHE_BITMAP_HEIGHT % 2) == 1){
			CACHE_BITMAP_HEIGHT = CACHE_BITMAP_HEIGHT - 1;
		}
		float ws = (float) CACHE_BITMAP_WIDTH / mnBoardWidth;
		float hs = (float) CACHE_BITMAP_HEIGHT / mnBoardHeight;
		mBitmapMatrix.setScale(ws, hs);
		Log.d("zxyb","ZXYBCopyCanvas processCMDData ################ ws:" + ws +"  hs:" + hs);
		Log.d("zxyb", "ZXYBCopyCanvas processCMDData mnBoardWidth:" + mnBoardWidth +"  mnBoardHeight:" + mnBoardHeight);
		
	}

	/**
	 * True between a passed-on pen down and its pen up; it decides whether action 1 is a down or a
	 * move.
	 */
	private boolean mbFirsDown = false;
	
	/**
	 * 处理接收到到 数据包 ， 可禁笔处理
	 */
	public void processWriteData(int action, int x, int y)
	{
		// Action 1 reports pen down or movement and action 2 pen up; other values are ignored.
		if (action == 1 )
		{
			if (!mbFirsDown)
			{
				mbFirsDown = true;
				// 第一个 down 事件无禁笔需求  直接添加
				addPoint(x, y, PEN_DOWN);
				return;
			}
				
			// 只有移动距离达到阈值的点才添加
			if (Math.abs(mPointLast.x - x) >= WRITE_DATA_FILTER 
					|| Math.abs(mPointLast.y- y) >= WRITE_DATA_FILTER
					)
			{
				addPoint(x, y, PEN_MOVE);
			}
		}else
		{
			// A pen up with no down before it is dropped, so no stroke is stored without a start.
			if (action == 2 && mbFirsDown)
			{
				mbFirsDown = false;
				addPoint(x, y, PEN_UP);
			}
		}
	}
	
	/**
	 * 处理按键数据包
	 */
	public void processKeyData(int key)
	{
		Log.d("zxyb", "processKeyData keyCode:" + key );
	}
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
			int width, int height) { 
		Log.w("hdkt", "ZXYBCopyCanvas onSurfaceTextureAvailable Width:" + width + " Heigh:" + height);
		Log.w("hdkt", "ZXYBCopyCanvas onSurfaceTextureAvailable history size:" + mHistoryList.size());		
		setSurfaceAvailable(width,height);
	} 

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		setSurfaceDestoryed();
		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width,
			int height) {
		setSurfaceTextureSizeChanged(width, height);
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
		if (mDispatchSurfaceTextureListener != null)
			mDispatchSurfaceTextureListener.onSurfaceTextureUpdated(surfaceTexture);
	}

	@Override
	public void onBoardInfo(int width, int heigh) {
		Log.d("hdkt", "ZXYBCopyCanvas onBoardInfo width:" + width +"  height:" + heigh);
		mnBoardWidth = width;
		mnBoardHeight = heigh;
		if (mnBoardWidth != 0 && mnBoardHeight != 0 )
		{	
			// Unlike processCMDData, this recomputes the scales even with no surface size, which
			// leaves them at 0 until setSurfaceAvailable computes them again.
			mfWidthScale = (float) mnCanvasWidth / mnBoardWidth;
			mfHeighScale = (float) mnCanvasHeight / mnBoardHeight;
			mMatrix.setScale(mfWidthScale, mfHeighScale);
			
			float ws = (float) CACHE_BITMAP_WIDTH / mnBoardWidth;
			float hs = (float) CACHE_BITMAP_HEIGHT / mnBoardHeight;
			mBitmapMatrix.setScale(ws, hs);
			Log.d("zxyb","ZXYBCopyCanvas setSurfaceAvailable ################ ws:" + ws +"  hs:" + hs);
		}
	}

	@Override
	public void onBoardCacheBitmap(Bitmap bmp) {
		Log.d("hdkt", "ZXYBCopyCanvas onBoardCacheBitmap ");
		// The image is stored as given and becomes the base image when setSurfaceAvailable or
		// setSurfaceTextureSizeChanged rebuilds the draw bitmap.
		mCacheBitmap = bmp;
	}

	@Override
	public void onBoardHistoryPathPoints(ArrayList<MyPoint> listPoints) {
		Log.d("hdkt", "ZXYBCopyCanvas onBoardHistoryPathPoints list:" + listPoints.size()); 
		if (listPoints != null && listPoints.size() > 0)
		{ 
			// Without a cache image, a white 1920 x 1080 one is created, so rebuilt bitmaps start
			// from it.
			if (mCacheBitmap == null) {  
				mCacheBitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
				Canvas cacheBitmapCanvas = new Canvas(mCacheBitmap);
				cacheBitmapCanvas.drawColor(Color.WHITE);
			} else {
				new Canvas(mCacheBitmap);
			}
			
			Path path = new Path();
			MyPoint  lastMyPoint = null;
			
			// All points become a single Path and a single history entry. A down moves, a move
			// adds the same midpoint curve as addPoint, and an up adds a line to the last move
			// point without updating it.
			for (MyPoint myPoint : listPoints) 
			{
				if (myPoint.type == PEN_DOWN)
				{ 
					path.moveTo(myPoint.x, myPoint.y);
				}else if (myPoint.type == PEN_MOVE)
				{
					if (lastMyPoint != null)
					{
						int x2 = (myPoint.x + lastMyPoint.x)/2;
						int y2 = (myPoint.y + lastMyPoint.y)/2;
						path.quadTo(lastMyPoint.x, lastMyPoint.y, x2, y2);
					}else 
						continue;
				}else {
					path.lineTo(lastMyPoint.x, lastMyPoint.y);
					continue;
				}
				lastMyPoint = myPoint;
			}
			// The list is locked here, as in addPoint.
			synchronized (mHistoryList) {
				mHistoryList.add(path);
			}
			
			// 刷新历史数据
			flushDraw(new Rect(0, 0, mnCanvasWidth, mnCanvasHeight)); 
		}
		// mPath is made to exist, since refreshCanvas draws nothing while it is null.
		if (mPath == null) 
		{
			mPath = new Path();
		}
	}

	@Override
	public void onBoardCurrentPathPoints(ArrayList<MyPoint> listPoints) {
		Log.d("hdkt", "ZXYBCopyCanvas onBoardCurrentPathPoints " + "list:" + listPoints.size());
		if (listPoints != null && listPoints.size() > 0)
		{ 
			for (MyPoint point : listPoints) {
				// 添加点位  传过来的是已经转换过的坐标
				addPoint(point.x, point.y, point.type);
			}
		}
		// After every point has gone through addPoint, a full-canvas rectangle is merged so the
		// next pass repaints everything.
		flushDraw(new Rect(0, 0, mnCanvasWidth, mnCanvasHeight));
	}

	@Override
	public void onBoardNewPoint(ArrayList<MyPoint> myPoint) { 
		
		Log.d("hdkt", "ZXYBCopyCanvas onBoardNewPoint " + myPoint.size()); 
		if (myPoint != null && myPoint.size() > 0)
		{ 
			for (MyPoint point : myPoint) {
				// 添加点位  传过来的是已经转换过的坐标
				addPoint(point.x, point.y, point.type);
			}
		}   
		
		flushDraw(new Rect(0, 0, mnCanvasWidth, mnCanvasHeight));
	} 
}
