/*
 * Draws temporary copies of views on the main activity's animation layer (the RelativeLayout from
 * MainActivity.getAnimationContent) and animates or drags them there. A fly animation snapshots a
 * start view into a bitmap and places an ImageView over the start rectangle. It waits for that
 * view's layout, then shrinks and moves it onto the end rectangle's centre and removes it.
 * Dragging needs initDrag or initDrag2 to create the shared mDragView before dragView moves it on
 * each touch, and clearView or clearDragView to take it down. Each method that touches the layer
 * casts the activity to MainActivity, so any other Activity throws ClassCastException.
 */
package belrenor.ux;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.form.MainActivity;
import belrenor.ux.form.home.hdkt.DealDragEvent;

public class AnimationHelper {
	
	/**
	 * Single drag copy shared by all drag methods; each initDrag call replaces it, and dragView
	 * dereferences it with no null check, so an initDrag call must come first.
	 */
	public static ImageView mDragView = null;       //拖拽进行时的View
	public static boolean isDrag = false;
	
	/**
	 * Set true just after a fly animation starts, and back to false when any fly copy is removed;
	 * both flyAnimation and flyAnimation1 write it.
	 */
	public static boolean isFlyAnimationWorking = false;     //是否飞入动画正在处理中	

	/**
	 * 飞入动画
	 * 
	 * @param activity
	 *            主页面Activity
	 * @param startView
	 *            飞入动画起点View
	 * @param endView
	 *            飞入动画终点View
	 */
	public static void flyAnimation(Activity activity, View startView, View endView) {
		// The start view must already be laid out with a non-zero size, or the snapshot's
		// Bitmap.createBitmap throws.
		Bitmap bitmap = getBitmapFromView(startView);
		flyAnimation(activity,startView,endView,bitmap);
	}
	/**
	 * 飞入动画（基于指定位图文件）
	 * @param activity
	 * @param startView 动画起始位置
	 * @param endView   动画目标位置
	 * @param bitmap    飞入的位图
	 */
	public static void flyAnimation(Activity activity, View startView, View endView,Bitmap bitmap) {
		if (startView == null || endView == null) {
			return;
		}
		
		//找到飞入动画的起始位置
		int[] startLocation = new int[2];// 一个整型数组，用来存储View在屏幕的X、Y坐标
		startView.getLocationOnScreen(startLocation);// 获取起点View在屏幕的X、Y坐标（这也是动画开始的坐标）
		// Both rectangles are in full screen coordinates, status bar included; the rectangle
		// overload subtracts the status bar height when it places the copy.
		Rect beginRect = new Rect(startLocation[0], startLocation[1], startLocation[0] + startView.getWidth(), startLocation[1] + startView.getHeight());

		//找到飞入动画的终点位置
		int[] endLocation = new int[2]; // 一个整型数组，用来存储View在屏幕的X、Y坐标
		endView.getLocationOnScreen(endLocation);// 获取终点View在屏幕的X、Y坐标（这也是动画结束的坐标）
		Rect endRect = new Rect(endLocation[0], endLocation[1], endLocation[0] + endView.getWidth(), endLocation[1] + endView.getHeight());
		
		//执行动画
		flyAnimation(activity, beginRect, endRect, bitmap);
	}	
	
	/**
	 * 飞入动画（基于指定的起始和终点矩形）
	 * @param activity
	 * @param beginRect 飞入动画的起始位置矩形
	 * @param endRect   飞入动画的终点位置矩形
	 * @param bitmap    飞入动画要使用的位图
	 */
	public static void flyAnimation(Activity activity, Rect beginRect, Rect endRect,Bitmap bitmap) {
		
		if(beginRect == null || endRect == null){
			return ; 
		}
		
		int[] fromLocation = new int[2];// 一个整型数组，用来存储起点在屏幕的X、Y坐标
		fromLocation[0] = beginRect.left;
		fromLocation[1] = beginRect.top;
		
		// The copy gets the start rectangle's size and is placed by margins. topMargin drops the
		// status bar height because screen y counts from the top of the display, which lines up
		// only when the layer's top edge sits right below the status bar.
		final RelativeLayout animationRl = ((MainActivity) activity).getAnimationContent();
		final ImageView animationIv = new ImageView(activity);
		animationIv.setImageBitmap(bitmap);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(beginRect.width(), beginRect.height());
		layoutParams.leftMargin = fromLocation[0];
		layoutParams.topMargin = fromLocation[1] - getStatusBarHeight(activity);
		animationRl.addView(animationIv, layoutParams);// 把动画View添加到动画层
		// The new ImageView's size and on-screen location are only valid after a layout pass, so
		// the animation is built in a one-shot global-layout callback. The listener removes itself
		// first so later layouts do not start it again.
		animationIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				animationIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int toWidth = endRect.width();
				int toHeight = endRect.height();
				int[] toLocation = new int[2];
				toLocation[0] = endRect.left;
				toLocation[1] = endRect.top;			
				
				int width = animationIv.getWidth();
				int height = animationIv.getHeight();

				int[] animationIvLacation = new int[2];
				animationIv.getLocationOnScreen(animationIvLacation);

				float startX = 0;
				float startY = 0;

				// The translation moves the copy's centre onto the end rectangle's centre, which
				// fits the scale's default centre pivot. Example: copy at x=100 with width 50
				// (centre 125) and end at x=400 with width 20 (centre 410) give toX = 410 - 125 =
				// 285.
				float toX = toLocation[0] + toWidth / 2.0f - (animationIvLacation[0] + width / 2.0f);
				float toY = toLocation[1] + toHeight / 2.0f - (animationIvLacation[1] + height / 2.0f);

				AnimatorSet set = new AnimatorSet();

				// Scaling from 1 to 0 while translating makes the copy shrink to nothing as it
				// reaches the target.
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(animationIv, "scaleX", new float[] { 1.0f, 0.0f });
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(animationIv, "scaleY", new float[] { 1.0f, 0.0f });

				ObjectAnimator translateX = ObjectAnimator.ofFloat(animationIv, "translationX", new float[] { startX, toX });
				ObjectAnimator translateY = ObjectAnimator.ofFloat(animationIv, "translationY", new float[] { startY, toY });
                // Each playTogether call adds its animator with no ordering between them, so all
                // four start together and share the 400 ms duration.
                set.playTogether(scaleX);
				set.playTogether(scaleY);
                set.playTogether(translateX);
				set.playTogether(translateY);
				set.setTarget(animationIv);
                set.setDuration(400);

                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removal is posted to the looper of the thread running this callback, so
                        // the view hierarchy changes outside the animator's own end callback.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // This removes only this copy from the shared animation layer.
                                animationRl.removeView(animationIv);// 将动画View从动画层去除
                                isFlyAnimationWorking = false;
                            }
                        });
                    }
                });
				set.start();
				// The flag is raised only once the set is running, which is one layout pass after
				// flyAnimation was called.
				isFlyAnimationWorking = true;
			}
		});
	}


    /**
     * 飞入移除动画
     * @param activity
     * @param startView 动画起始位置
     * @param endView   动画目标位置
     */
    public static void flyAnimation1(Activity activity, View startView, View endView) {
        // Same geometry as flyAnimation, but the rectangle overload also fades the copy out and
        // runs for 500 ms.
        if (startView == null || endView == null) {
            return;
        }

        //找到飞入动画的起始位置
        int[] startLocation = new int[2];// 一个整型数组，用来存储View在屏幕的X、Y坐标
        startView.getLocationOnScreen(startLocation);// 获取起点View在屏幕的X、Y坐标（这也是动画开始的坐标）
        Rect beginRect = new Rect(startLocation[0], startLocation[1], startLocation[0] + startView.getWidth(), startLocation[1] + startView.getHeight());

        //找到飞入动画的终点位置
        int[] endLocation = new int[2]; // 一个整型数组，用来存储View在屏幕的X、Y坐标
        endView.getLocationOnScreen(endLocation);// 获取终点View在屏幕的X、Y坐标（这也是动画结束的坐标）
        Rect endRect = new Rect(endLocation[0], endLocation[1], endLocation[0] + endView.getWidth(), endLocation[1] + endView.getHeight());

        //执行动画
        Bitmap bitmap =getBitmapFromView(startView);
        flyAnimation1(activity,beginRect,endRect,bitmap);
    }


    /**
     * 飞入移除动画
     * @param activity
     * @param startView 移动开始位置
     * @param endRect   移动至指定的位置后消失
     */
    public static void flyAnimation1(Activity activity, View startView, Rect endRect) {
        // For a target that is not a view; endRect must be in screen coordinates, like the
        // rectangles built from getLocationOnScreen.
        if (startView == null || endRect == null) {
            return;
        }

        //找到飞入动画的起始位置
        int[] startLocation = new int[2];// 一个整型数组，用来存储View在屏幕的X、Y坐标
        startView.getLocationOnScreen(startLocation);// 获取起点View在屏幕的X、Y坐标（这也是动画开始的坐标）
        Rect beginRect = new Rect(startLocation[0], startLocation[1], startLocation[0] + startView.getWidth(), startLocation[1] + startView.getHeight());

        //执行动画
        Bitmap bitmap =getBitmapFromView(startView);
        flyAnimation1(activity,beginRect,endRect,bitmap);
    }

    /**
     * 飞入移除动画（基于指定的起始和终点矩形）
     * @param activity
     * @param beginRect 飞入动画的起始位置矩形
     * @param endRect   飞入动画的终点位置矩形
     * @param bitmap    飞入动画要使用的位图
     */
    public static void flyAnimation1(Activity activity, Rect beginRect, Rect endRect,Bitmap bitmap) {

        if(beginRect == null || endRect == null){
            return ;
        }

        int[] fromLocation = new int[2];// 一个整型数组，用来存储起点在屏幕的X、Y坐标
        fromLocation[0] = beginRect.left;
        fromLocation[1] = beginRect.top;

        final RelativeLayout animationRl = ((MainActivity) activity).getAnimationContent();
        final ImageView animationIv = new ImageView(activity);
        animationIv.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(beginRect.width(), beginRect.height());
        layoutParams.leftMargin = fromLocation[0];
        layoutParams.topMargin = fromLocation[1] - getStatusBarHeight(activity);
        animationRl.addView(animationIv, layoutParams);// 把动画View添加到动画层
        animationIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                animationIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int toWidth = endRect.width();
                int toHeight = endRect.height();
                int[] toLocation = new int[2];
                toLocation[0] = endRect.left;
                toLocation[1] = endRect.top;

                int width = animationIv.getWidth();
                int height = animationIv.getHeight();

                int[] animationIvLacation = new int[2];
                animationIv.getLocationOnScreen(animationIvLacation);

                float startX = 0;
                float startY = 0;

                // Same centre-to-centre translation as in flyAnimation, measured after the layout
                // pass.
                float toX = toLocation[0] + toWidth / 2.0f - (animationIvLacation[0] + width / 2.0f);
                float toY = toLocation[1] + toHeight / 2.0f - (animationIvLacation[1] + height / 2.0f);

                AnimatorSet set = new AnimatorSet();

                ObjectAnimator scaleX = ObjectAnimator.ofFloat(animationIv, "scaleX", new float[] { 1.0f, 0.0f });
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(animationIv, "scaleY", new float[] { 1.0f, 0.0f });
                // The alpha keyframes 1, 0.9, 0.8, 0 are spread evenly over the animation's
                // progress, so the copy stays mostly opaque for two thirds of the run and then
                // fades out.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(animationIv, "alpha",  new float[] { 1.0f, 0.9f,0.8f,0.0f });
                ObjectAnimator translateX = ObjectAnimator.ofFloat(animationIv, "translationX", new float[] { startX, toX });
                ObjectAnimator translateY = ObjectAnimator.ofFloat(animationIv, "translationY", new float[] { startY, toY });
                set.playTogether(scaleX);
                set.playTogether(scaleY);
                set.playTogether(alpha);
                set.playTogether(translateX);
                set.playTogether(translateY);
                set.setTarget(animationIv);
                set.setDuration(500);

                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                animationRl.removeView(animationIv);// 将动画View从动画层去除
                                isFlyAnimationWorking = false;
                            }
                        });
                    }
                });
                set.start();
                isFlyAnimationWorking = true;
            }
        });
    }


    /**
     * 取视频的一帧
     * @param videoPath
     * @return
     */
    public static Bitmap getVideoFrame(String videoPath) {
        // A failed setDataSource is only printed. The frame request and the release in finally
        // still run, and getFrameAtTime() with no argument asks for a representative frame.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
        }
        catch(IllegalArgumentException e){
            e.printStackTrace();
        }
        try {
            return retriever.getFrameAtTime();
        } finally {
            try {
                // release runs on both the return path and the exception path; a failure here is
                // printed and does not replace the returned frame.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * 获取状态栏高度
	 * 
	 * @param activity
	 * @return
	 */
	public static int getStatusBarHeight(Activity activity) {
		Resources resources = activity.getResources();
		// Looks up the platform dimension by name. If the identifier is missing, getIdentifier
		// returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
		return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
	}
	/**
	 * 获取View的位图
	 * 
	 * @param view
	 * @return （格式：RGB_565）
	 */
	public static Bitmap getBitmapFromView(View view) {
		// The bitmap takes the view's current size, so a view with zero width or height makes
		// createBitmap throw. RGB_565 has no alpha channel, so transparent parts cannot stay
		// transparent.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(returnedBitmap);
		view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		Drawable bgDrawable = view.getBackground();
		// With no background the canvas is first filled white, so transparent regions come out
		// white instead of the bitmap's initial black.
		if (bgDrawable != null) {
			bgDrawable.draw(canvas);
		} else {
			canvas.drawColor(Color.WHITE);
		}
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * 执行拖拽动画
	 * 
	 * @param activity
	 * @param e
	 */
	public static void dragView(Activity activity,View dragSrcView, MotionEvent e ,DealDragEvent dealDragEvent) {
	
		// mDragView must already sit in a RelativeLayout (added by initDrag or initDrag2);
		// otherwise the null dereference or the cast fails.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragView.getLayoutParams();		
		// With no event, the copy snaps onto the source view's screen position instead of
		// following a finger.
		if(e == null){
			int[] fromLocation = new int[2];// 一个整型数组，用来存储View在屏幕的X、Y坐标
			dragSrcView.getLocationOnScreen(fromLocation);
			layoutParams.leftMargin = fromLocation[0];
			layoutParams.topMargin = fromLocation[1] - getStatusBarHeight(activity);
		}else{
			// With an event, the copy is centred on the finger using the source view's size: rawX
			// 300 with a 100 px wide source gives leftMargin 250.
			layoutParams.leftMargin = (int) (e.getRawX() - dragSrcView.getWidth() / 2);
			layoutParams.topMargin = (int) (e.getRawY() - dragSrcView.getHeight() / 2) - getStatusBarHeight(activity);
		}
		// Negative right and bottom margins widen the space RelativeLayout allows this child, so
		// the copy keeps its full size when dragged near the layer's right or bottom edge.
		layoutParams.rightMargin = -500;  
		layoutParams.bottomMargin = -500;
		mDragView.setLayoutParams(layoutParams);// 更新拖动View的位置
		
		
		// The callback gets the same event, which is null when the copy was snapped to the source
		// view.
		if(dealDragEvent != null){ //针对特定View进行检查
			dealDragEvent.dealDrag(e);
		}
	}

	
	/**
	 * 初始化Drag参数
	 * 
	 * @param activity   代表主Activity界面
	 * @param dragBgView    透明占位View的配变色背景
	 * @param dragDestView  需要拖动的View
	 * @param e
	 */
	public static void initDrag(Activity activity,View dragBgView,android.view.View dragDestView,MotionEvent e) {
		// Dims the whole layer (black, alpha 0.8, which also applies to the children added here),
		// marks the source position with a TransparentView, and adds a snapshot of dragDestView as
		// mDragView.
		final RelativeLayout animationRl = ((MainActivity) activity).getAnimationContent();
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dragBgView.getWidth(), dragBgView.getHeight());

		animationRl.setBackgroundColor(activity.getResources().getColor(R.color.black));
		animationRl.setAlpha(0.8f);  //透明度
		//设置占位View(参数layoutParams[宽高]才是配置控件的对象)
		int[] fromLocation = new int[2];// 一个整型数组，用来存储View在屏幕的X、Y坐标
		dragBgView.getLocationOnScreen(fromLocation);
		layoutParams.leftMargin = fromLocation[0];
		layoutParams.topMargin = fromLocation[1] - getStatusBarHeight(activity);
		animationRl.addView(new TransparentView(activity), layoutParams);
		
		mDragView = new ImageView(activity);
		mDragView.setImageBitmap(getBitmapFromView(dragDestView));
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dragDestView.getWidth(), dragDestView.getHeight());
		// mDragView starts at the layer's top-left with no margins until dragView positions it.
		// This copy gets no id, so clearDragView cannot find it and only clearView removes it.
		animationRl.addView(mDragView, layoutParams2);// 把动画图片添加到动画层
		
	}
	
	/**
	 * Lighter setup with no dimming or placeholder: the given bitmap is fitted into a black box
	 * the size of dragBgView and tagged with dragAnimalViewId so clearDragView can remove it.
	 */
	public static void initDrag(Activity activity,View dragBgView,Bitmap bm) {
		final RelativeLayout animationRl = ((MainActivity) activity).getAnimationContent();
		
		Log.v("ccc","准备好要拖拽的View");
		mDragView = new ImageView(activity);
		mDragView.setBackgroundColor(activity.getResources().getColor(R.color.black));
		mDragView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mDragView.setImageBitmap(bm);
		mDragView.setId(R.id.dragAnimalViewId);
		
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dragBgView.getWidth(), dragBgView.getHeight());
		animationRl.addView(mDragView, layoutParams2);   // 把动画图片添加到动画层
	}

	/**
	 * Like the bitmap overload, but snapshots dragBgView itself as the image.
	 */
	public static void initDrag2(Activity activity,View dragBgView) {
		final RelativeLayout animationRl = ((MainActivity) activity).getAnimationContent();

		Log.v("ccc", "准备好要拖拽的View2");
		mDragView = new ImageView(activity);
		mDragView.setBackgroundColor(activity.getResources().getColor(R.color.black));
		mDragView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mDragView.setImageBitmap(getBitmapFromView(dragBgView));
		mDragView.setId(R.id.dragAnimalViewId);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dragBgView.getWidth(), dragBgView.getHeight());
		animationRl.addView(mDragView, layoutParams2);   // 把动画图片添加到动画层
	}


    /**
     * 清除动画层上的所有View
     */
	public static void clearView(Activity activity){
		// Removes every child of the layer (fly copies, drag copies, placeholders, fragment
		// shells) and undoes the black background and alpha set by initDrag.
		final RelativeLayout animationRl = ((MainActivity) activity).getAnimationContent();
		animationRl.removeAllViews();
		animationRl.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
		animationRl.setAlpha(1.0f);
		Log.v("ccc","清空动画层上的所有动画View:"+animationRl.getChildCount());
	}
	
	/**
	 * 移除drag加载的View
	 */
	public static void clearDragView(Activity activity){
		final RelativeLayout animationRl = ((MainActivity) activity).getAnimationContent();
		// findViewById returns only the first match for the drag id, so one call removes one copy.
		View vv =  animationRl.findViewById(R.id.dragAnimalViewId);
		if(vv != null)
		{
			animationRl.removeView(vv);
		}   
		  	
	}
	
	/**
	 * fragment显示在主界面，地址：activity_main_fragment_shell.xml
	 * @param activity 主窗口
	 * @param panel    要显示的Fragment
	 * @param width   Fragment占据屏幕的尺寸大小 400，500 ,800等。
	 */
	 public static void  showFragment(Activity activity ,  Fragment panel ,int width){ 	
		// The shell is inflated without a parent and added at the layer's right edge, full height
		// and the given width in pixels, before FragmentHelper.showFragment runs, so the container
		// id is in the hierarchy at that point.
		LayoutInflater   li =  LayoutInflater.from(activity); //获取布局填充器 
		View fragmentLayout = li.inflate(R.layout.activity_main_fragment_shell, null, false);
			
		 RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
		 lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 RelativeLayout masterRoot = ((MainActivity) activity).getAnimationContent();
		 masterRoot.addView(fragmentLayout, lp);	
		 FragmentHelper.showFragment(activity,panel,  R.id.activity_main_fragment_shell);

	 }
	
	 
}
