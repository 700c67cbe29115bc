/*
 * ImageView that draws a white rectangular outline over its full bounds, on top of the image. The
 * paint is set up once in the four-argument constructor, which the other constructors chain to,
 * and onDraw strokes the rectangle after the normal image drawing.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import belrenor.castbox.controller.pro.R;

public class BorderImageView extends ImageView { 
	
    private Paint mPaint;   
    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) { 
    	   this(context, attrs, defStyle, 0); 
      }
    
    public BorderImageView(Context context, AttributeSet attrs, 
 	       int defStyle, int defRes){
 	   super(context, attrs, defStyle, defRes);
        init();    // 初始化边框  
 	  }
 
    
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        // The stroke width comes from the dp2 dimension resource, which getDimension converts to
        // pixels.
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.dp2));
        mPaint.setStyle(Paint.Style.STROKE);
    }
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
    @Override
    protected void onDraw(Canvas canvas) { 
       super.onDraw(canvas);

    	// The stroke is centred on the view's edges, so only its inner half falls inside the
    	// bounds.
    	Rect  r = new Rect();     		  		  
    	r.set(0,0,this.getWidth(), this.getHeight());
    	canvas.drawRect(r, mPaint);

    }
      
 }
