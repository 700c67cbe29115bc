/*
 * Shows a popup inflated from a progress-bar layout over a given parent view on a translucent
 * black background, and hides it on request. The constructor builds the window and its background
 * once; show either opens it at the parent window's top-left or, if already open, reapplies that
 * position.
 */
package belrenor.ux.annotation.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import belrenor.castbox.controller.pro.R;

public class PopupWindowProgressBar {

	private View view;
	private PopupWindow mPopupWindow = null;
	
	public PopupWindowProgressBar(Context context,View parent,int width,int height) {
		
		this.view = parent;
		View popupwindow = LayoutInflater.from(context).inflate(R.layout.anno_popupwindow_progressbar, null);
		//创建PopupWindow
		mPopupWindow = new PopupWindow(popupwindow,width,height);
		
		// The background is a bitmap of the popup's own size filled with 0xbb000000, black at 187
		// of 255 alpha.
		Bitmap bm = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bm);
        cas.drawColor(0xbb000000); //背景图片
        //设置背景图
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(bm));
	}
	
	public void show(){
		if (!mPopupWindow.isShowing()){
			mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		}else{
			// Width and height of −1 keep the current size; only the position is reapplied.
			mPopupWindow.update(0, 0, -1, -1);
		}
		
		mPopupWindow.getContentView();
		
	}
	
	public void dissmiss(){
		mPopupWindow.dismiss();
	}
	

}
