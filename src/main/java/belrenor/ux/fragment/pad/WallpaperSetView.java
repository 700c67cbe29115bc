/*
 * A full-screen frame that shows one wallpaper image with a toolbar over it, and can snapshot that
 * image view into a bitmap. The image comes either from a file path, loaded by Glide, or from a
 * ready bitmap, and both routes bring the toolbar back into view. Tapping the image fades the
 * toolbar out or in, depending on whether it is currently visible. The back and confirm buttons
 * only forward to the registered listener. setupUiHandlers reads children of mView, so
 * setupViewGroup must have inflated it first, and setupUiEvents needs the fields that
 * setupUiHandlers fills.
 */
package belrenor.ux.fragment.pad;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.FrameHelper;
import belrenor.ux.WallpaperView;

public class WallpaperSetView extends FrameHelper.AbsFrame {
    private WallpaperView mWallpaperView;
    private View mToolBar;
    private ImageView mIvBack;
    private Button mSetAsWallpaperBtn;
    /**
     * May be null, in which case back and confirm clicks do nothing.
     */
    private OnSetWallpaperListener mOnSetWallpaperListener;

    public interface OnSetWallpaperListener {
        void onBack();
        void onConfirm();
    }

    public void setOnSetWallpaperListener(OnSetWallpaperListener onSetWallpaperListener) {
        this.mOnSetWallpaperListener = onSetWallpaperListener;
    }

    public WallpaperSetView(Activity activity) {
        super(activity);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        // With a null parent, the layout params on the XML root are not applied when inflating;
        // the host decides the size.
        mView = (ViewGroup) mFlater.inflate(R.layout.wallpaper_set,null);
    }

    @Override
    public void setupUiHandlers() {
        this.mToolBar = mView.findViewById(R.id.tool_bar_layout);
        this.mWallpaperView = (WallpaperView) mView.findViewById(R.id.wallpaperView);
        this.mIvBack = (ImageView) mView.findViewById(R.id.imageView_return);
        this.mSetAsWallpaperBtn = (Button) mView.findViewById(R.id.btn_set_wallpaper);
    }

    @Override
    public void setupUiEvents() {
        mWallpaperView.setOnClickListener(new View.OnClickListener() {//点击图片的空地方，显示或隐藏工具
            @Override
            public void onClick(View v) {
                changeBarVisibility();
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSetWallpaperListener != null){
                    mOnSetWallpaperListener.onBack();
                }
            }
        });

        mSetAsWallpaperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSetWallpaperListener != null) {
                    mOnSetWallpaperListener.onConfirm();
                }

            }
        });

    }

    @Override
    public void onServiceConnected(Service s) {

    }

    @Override
    public void onServiceDisconnecting() {

    }



    /**
     * Renders any view into a new bitmap of its current size. A view that has not been laid out
     * has width or height 0, and Bitmap.createBitmap then throws IllegalArgumentException. RGB_565
     * has no alpha channel, so the background drawable is painted first, or plain white if there
     * is none, before the view draws on top.
     */
    public static Bitmap getBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);

        // Calls layout with the view's own current bounds, so its position and size stay as they
        // are before drawing.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            Log.d("zj", "getBitmapFromView v.getBackground() == null");
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return bmp;
    }

    /**
     * Same steps as the static version, applied to the wallpaper image view only.
     */
    public Bitmap getBitmapFromView() {
        int w = mWallpaperView.getWidth();
        int h = mWallpaperView.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);

        mWallpaperView.layout(
                mWallpaperView.getLeft(),
                mWallpaperView.getTop(),
                mWallpaperView.getRight(),
                mWallpaperView.getBottom());
        Drawable bgDrawable = mWallpaperView.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            Log.d("zj", "getBitmapFromView v.getBackground() == null");
            c.drawColor(Color.WHITE);
        }
        mWallpaperView.draw(c);
        return bmp;
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, counts as hidden and leads to the
     * fade-in.
     */
    private void changeBarVisibility(){
        if (mToolBar.getVisibility() == View.VISIBLE){
            animationOut();
        }else {
            animationIn();
        }
    }

    private void animationIn(){
        // The guard keeps repeated calls, such as setPath while the bar is already showing, from
        // restarting the fade.
        if (mToolBar.getVisibility() != View.VISIBLE) {
            mToolBar.setVisibility(View.VISIBLE);
            Animation mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.pop_alpha_show);
            mToolBar.startAnimation(mAnimation);
        }
    }

    /**
     * The bar stays VISIBLE while the exit fade runs and becomes GONE only in onAnimationEnd, so
     * during the fade changeBarVisibility still treats it as shown.
     */
    private void animationOut(){
        if (mToolBar.getVisibility() == View.VISIBLE) {
            Animation mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.pop_alpha_exit);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mToolBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mToolBar.startAnimation(mAnimation);
        }
    }

    /**
     * The signature includes the file's lastModified time, so if the file at the same path is
     * rewritten, Glide reloads it instead of serving its cached copy. File.lastModified returns 0
     * when the file does not exist.
     */
    public void setPath(String path){
        File file = new File(path);
        animationIn();
        Glide.with(mActivity).load(file).asBitmap().dontAnimate().signature(new MediaStoreSignature("image/jpeg",file.lastModified(),0)).into(mWallpaperView);
    }

    /**
     * A null bitmap clears the image. The log prints either "null" or the size, for example
     * "1080x1920".
     */
    public void setBitmap(Bitmap bitmap) {
        Log.v("ccc", "设置图片数据到壁纸详情界面 bitmap:" + ((bitmap == null)? "null" : (bitmap.getWidth() + "x" + bitmap.getHeight())));
        mWallpaperView.setImageBitmap(bitmap);
        animationIn();
    }

}
