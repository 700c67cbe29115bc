/*
 * LinearLayout that checks each touch-down and tells a registered listener when the press lands
 * outside one chosen view. setOnTouchOutsideViewListener stores the view and the listener, and
 * dispatchTouchEvent compares the raw screen point with that view's visible rectangle. A listener
 * that returns true unregisters itself. The event is always passed on to super, so children still
 * receive it whether or not the listener fires.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import belrenor.common.LogUtils;

public class BossFrameLayout extends LinearLayout {
    public BossFrameLayout(Context context) {
        this(context, null);
    }
    public BossFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BossFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    public BossFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes);
    }

    private View mTouchOutsideView;  //要检测点击区域的View
    private OnTouchOutsideViewListener mOnTouchOutsideViewListener;
    
    public void setOnTouchOutsideViewListener(View imgFile_undoBarInner,OnTouchOutsideViewListener listener){
    	Log.v("ccc","启动顶部点击外侧事件监听");
    	mTouchOutsideView =imgFile_undoBarInner;
    	mOnTouchOutsideViewListener = listener;
    }
    
    public void clearTouchOutsideViewListener(){
    	Log.v("ccc","移除顶部点击外侧事件监听");
    	mTouchOutsideView= null;
    	mOnTouchOutsideViewListener = null;
    }
    
    public OnTouchOutsideViewListener getOnTouchOutsideViewListener() {
    	return  mOnTouchOutsideViewListener ;
    }

    
    public interface OnTouchOutsideViewListener{    	
	  /**
	   * 点击目标View外部时回调
	   * @param view  要检测点击区域的View
	   * @param event 事件本身
	   * @return  返回true时移除该监听
	   */
      public boolean onTouchOutside(View view, MotionEvent event);
    }
    
    

    /**
     * 按下时检测点击位置是否在目标View之外，若在之外则通知监听器。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	if(ev.getAction() == MotionEvent.ACTION_DOWN){  //点击按下  		

        	// The test runs only while both fields are set and the target is VISIBLE; a hidden or
        	// cleared target turns it off.
        	if (mOnTouchOutsideViewListener!= null && mTouchOutsideView != null && (mTouchOutsideView.getVisibility() == View.VISIBLE)){ //是可见状态
                Rect screenRect = new Rect();
                // getGlobalVisibleRect gives the visible part of the view in the root view's
                // coordinates, which can differ from raw screen coordinates by the window's
                // offset.
                mTouchOutsideView.getGlobalVisibleRect(screenRect);

                Rect frameRect = new Rect();
                mTouchOutsideView.getWindowVisibleDisplayFrame(frameRect);  //获得窗口可见区域
             

                LogUtils.v("ccc ev:"+ev.getRawX()+"," + ev.getRawY() + " viewRect:" + screenRect + " windowsRect:"+ frameRect );
                
                // Only the window frame's horizontal offset is added, shifting left and right; top
                // and bottom stay as returned. Example: a rect spanning 0..200 with frame left 60
                // becomes 60..260, so a press at raw x 300 counts as outside.
                screenRect.left += frameRect.left;
                screenRect.right += frameRect.left;
                
                LogUtils.v("ccc viewRect:" + screenRect );
                if (!( screenRect.contains((int)ev.getRawX(), (int)ev.getRawY()) )){
                	//点击区域不在目标区域
                	Log.v("ccc", "BossFrameLayout 检测到坐标不在目标区域内，执行点击外部消失操作");
                	if (mOnTouchOutsideViewListener.onTouchOutside(mTouchOutsideView, ev)){
                		clearTouchOutsideViewListener();
                	}
                }
            }

      	}   
        return super.dispatchTouchEvent(ev);
    }
}
