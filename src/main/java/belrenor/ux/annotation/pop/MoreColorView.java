/*
 * Draws a color picker made of a hue ring, a shade bar and a central preview disc, and reports the
 * picked color through a callback. onSizeChanged lays out every position and shader from the view
 * size, so it must run before onDraw or onTouchEvent use them. Touches on the ring pick a hue by
 * angle, write it into the middle stop of the bar's three-color gradient and rebuild that shader,
 * while touches on the bar pick a shade between black, that hue and white. Both update mnColor and
 * the disc's paint, and a press that starts and ends on the disc hands mnColor to the callback
 * given to init.
 */
package belrenor.ux.annotation.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import belrenor.castbox.controller.pro.R;

public class MoreColorView extends View {
	
	private MoreColorCallback mcallback;
	private DisplayMetrics s_Metric;
	private Point mPtCenter;
	private Point mPtCircleCenter;
	private Point mptRectCenter;
	private Point mptCircle;
	private final int[] mCircleGradientColors;
	private Paint mPaintLcircle;
	private float mfLcircleRadius;
	private Paint mPaintScircle;
	private float mfScirlceRadius;
	private Paint mPaintGradientRect;
	private final int[] mRectGradientColors;
	private Paint mPaintFrame;
	private Paint mPaintSymbol;
	private Paint mPaintSymbolFrame;
	private int mnGradientRectWidth;
	private int mnGradientRectHeight;
	private boolean mbInLcircle;
	private boolean mbInScircle;
	private boolean mbInPickColor;
	private int mnColor;
	private boolean mbInGradientRect;
	private int mnRectTouchXPos;
	private Rect mrcPickColor = new Rect();
	private Bitmap mbmpTouch = null;
	private int mnpickcolorWidth;
	private boolean mbNotShowPickColor = false;
	
	/**
	 * The three constructors set up identical state; sizes are in dp scaled by display density, so
	 * at density 2 the ring radius is 220 px with a 90 px stroke and the bar is 760 by 40 px.
	 */
	public MoreColorView(Context context) {
		super(context);
		
		s_Metric = context.getResources().getDisplayMetrics();
		
		// Seven stops that start and end on red so the sweep closes without a seam; the repeated
		// last entry also lets getLCircleColor read index start+1 for all six of its segments.
		mCircleGradientColors = new int[]{0xffff0000,0xffff00ff,0xff0000ff,0xff00ffff,0xff00ff00,
				0xffffff00,0xffff0000};		
		mPaintLcircle = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintLcircle.setStyle(Paint.Style.STROKE);
		mPaintLcircle.setStrokeWidth(45 * s_Metric.density);
		
		mfLcircleRadius = 110 * s_Metric.density;
		
		mPaintScircle = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintScircle.setColor(0xffff0000);
		mPaintScircle.setStrokeWidth(5f);
		
		mfScirlceRadius = 38 * s_Metric.density;
		
		mPaintGradientRect = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Black, middle, white stops for the bar; the middle entry is overwritten on each ring
		// touch, so until then the bar shows yellow while the disc shows red.
		mRectGradientColors = new int[]{0xff000000,0xffffff00,0xffffffff};
		mPaintGradientRect.setStrokeWidth(5 * s_Metric.density);

		mPaintFrame = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintFrame.setStyle(Paint.Style.STROKE);
		mPaintFrame.setStrokeWidth(2f);
		mPaintFrame.setColor(Color.rgb(242, 180, 0));

		mPaintSymbol = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintSymbol.setStyle(Paint.Style.FILL);
		mPaintSymbol.setColor(Color.rgb(255, 255, 255));
		
		mPaintSymbolFrame = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintSymbolFrame.setStyle(Paint.Style.STROKE);
		mPaintSymbolFrame.setStrokeWidth(2f * s_Metric.density);
		mPaintSymbolFrame.setColor(Color.rgb(0, 0, 0));

		mnGradientRectWidth = (int)(380 * s_Metric.density);
		mnGradientRectHeight = (int)(20 * s_Metric.density);
		
		mbInLcircle = false;
		mbInScircle = false;
		mbInPickColor = false;
		mnColor = 0xffff0000;
		mbInGradientRect = false;
		
		// The density is rounded before multiplying, so at density 1.5 this gives 32 × 2 = 64 px
		// rather than 48.
		mnpickcolorWidth = 32 * (int)(s_Metric.density + 0.5f);
		
		mbmpTouch = BitmapFactory.decodeResource(this.getResources(),R.drawable.button_style6_pressed);
	}
	public MoreColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		s_Metric = context.getResources().getDisplayMetrics();
		
		mCircleGradientColors = new int[]{0xffff0000,0xffff00ff,0xff0000ff,0xff00ffff,0xff00ff00,
				0xffffff00,0xffff0000};		
		mPaintLcircle = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintLcircle.setStyle(Paint.Style.STROKE);
		mPaintLcircle.setStrokeWidth(45 * s_Metric.density);
		mfLcircleRadius = 110 * s_Metric.density;
		
		mPaintScircle = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintScircle.setColor(0xffff0000);
		mPaintScircle.setStrokeWidth(5f);
		
		mfScirlceRadius = 38 * s_Metric.density;
		
		mPaintGradientRect = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRectGradientColors = new int[]{0xff000000,0xffffff00,0xffffffff};
		mPaintGradientRect.setStrokeWidth(5 * s_Metric.density);

		mPaintFrame = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintFrame.setStyle(Paint.Style.STROKE);
		mPaintFrame.setStrokeWidth(2f);
		mPaintFrame.setColor(Color.rgb(242, 180, 0));

		mPaintSymbol = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintSymbol.setStyle(Paint.Style.FILL);
		mPaintSymbol.setColor(Color.rgb(255, 255, 255));
		
		mPaintSymbolFrame = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintSymbolFrame.setStyle(Paint.Style.STROKE);
		mPaintSymbolFrame.setStrokeWidth(2f * s_Metric.density);
		mPaintSymbolFrame.setColor(Color.rgb(0, 0, 0));

		mnGradientRectWidth = (int)(380 * s_Metric.density);
		mnGradientRectHeight = (int)(20 * s_Metric.density);
		
		mbInLcircle = false;
		mbInScircle = false;
		mbInPickColor = false;
		mnColor = 0xffff0000;
		mbInGradientRect = false;
		
		mnpickcolorWidth = 32 * (int)(s_Metric.density + 0.5f);
		
		mbmpTouch = BitmapFactory.decodeResource(this.getResources(),R.drawable.button_style6_pressed);
	}
	public MoreColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		s_Metric = context.getResources().getDisplayMetrics();
		
		mCircleGradientColors = new int[]{0xffff0000,0xffff00ff,0xff0000ff,0xff00ffff,0xff00ff00,
				0xffffff00,0xffff0000};
		
		mPaintLcircle = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintLcircle.setStyle(Paint.Style.STROKE);
		mPaintLcircle.setStrokeWidth(45 * s_Metric.density);
		mfLcircleRadius = 110 * s_Metric.density;
		
		mPaintScircle = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintScircle.setColor(0xffff0000);
		mPaintScircle.setStrokeWidth(5f);		
		mfScirlceRadius = 38 * s_Metric.density;
		
		mPaintGradientRect = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRectGradientColors = new int[]{0xff000000,0xffffff00,0xffffffff};
		mPaintGradientRect.setStrokeWidth(5 * s_Metric.density);

		mPaintFrame = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintFrame.setStyle(Paint.Style.STROKE);
		mPaintFrame.setStrokeWidth(2f);
		mPaintFrame.setColor(Color.rgb(242, 180, 0));

		mPaintSymbol = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintSymbol.setStyle(Paint.Style.FILL);
		mPaintSymbol.setColor(Color.rgb(255, 255, 255));
		
		mPaintSymbolFrame = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintSymbolFrame.setStyle(Paint.Style.STROKE);
		mPaintSymbolFrame.setStrokeWidth(2f * s_Metric.density);
		mPaintSymbolFrame.setColor(Color.rgb(0, 0, 0));
		
		mnGradientRectWidth = (int)(380 * s_Metric.density);
		mnGradientRectHeight = (int)(20 * s_Metric.density);
		
		mbInLcircle = false;
		mbInScircle = false;
		mbInPickColor = false;
		mnColor = 0xffff0000;
		mbInGradientRect = false;
		
		mnpickcolorWidth = 32 * (int)(s_Metric.density + 0.5f);
		
		mbmpTouch = BitmapFactory.decodeResource(this.getResources(),R.drawable.button_style6_pressed);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		// A zero width or height leaves every layout point unset.
		if (w > 0 && h > 0){
			mPtCenter = new Point(w/2,h/2);
			// The ring centre sits at 80% of the half-height, 40% down the view, and the bar below
			// at 1.8 × half, 90% down.
			mPtCircleCenter =  new Point(mPtCenter.x,(int)(mPtCenter.y * 0.8f));
			SweepGradient spreadGradient = new SweepGradient(mPtCircleCenter.x, mPtCircleCenter.y, 
					mCircleGradientColors, null);
			mPaintLcircle.setShader(spreadGradient);
			
			// The ring handle starts at angle zero, right of centre, pulled in by a quarter of the
			// 45 dp stroke so it lies inside the colored band.
			mptCircle = new Point(mPtCircleCenter.x + (int)mfLcircleRadius
					- (int) (s_Metric.density * 45 / 4.0f),mPtCircleCenter.y);
		
			mptRectCenter = new Point(mPtCenter.x,(int)(mPtCenter.y * 1.8f));
			LinearGradient linearGradient = new LinearGradient(mptRectCenter.x - mnGradientRectWidth / 2,
					mptRectCenter.y,
					mptRectCenter.x + mnGradientRectWidth / 2,
					mptRectCenter.y,
					mRectGradientColors,null,Shader.TileMode.MIRROR);
			mPaintGradientRect.setShader(linearGradient);
			
			mnRectTouchXPos = mptRectCenter.x;
			
			// A square one pick-color width wide, placed one width past the bar's right end and
			// centred on the bar vertically.
			mrcPickColor.set(
					mptRectCenter.x + mnGradientRectWidth / 2 + mnpickcolorWidth,
					mptRectCenter.y - (int)(mnpickcolorWidth / 2 + 0.5f),
					mptRectCenter.x + mnGradientRectWidth / 2 + mnpickcolorWidth * 2,
					mptRectCenter.y + (int)(mnpickcolorWidth / 2 + 0.5f));
		}
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	public void init(MoreColorCallback callback){
		mcallback = callback;
	}
	@Override
	protected void onDraw(Canvas canvas) {		
		
		// The disc grows by 5 px while a press that began on it is held.
		if (mbInScircle)
			canvas.drawCircle(mPtCircleCenter.x, mPtCircleCenter.y, mfScirlceRadius + 5, mPaintScircle);
		else
			canvas.drawCircle(mPtCircleCenter.x, mPtCircleCenter.y, mfScirlceRadius, mPaintScircle);
		
		// Drawn with the stroke paint, so only a band of the stroke width around the radius is
		// colored, the same band isPtinLCircle tests.
		canvas.drawOval(new RectF(mPtCircleCenter.x - mfLcircleRadius,
				mPtCircleCenter.y - mfLcircleRadius,
				mPtCircleCenter.x + mfLcircleRadius,
				mPtCircleCenter.y + mfLcircleRadius), 
				mPaintLcircle);
		
		canvas.drawRect(mptRectCenter.x - mnGradientRectWidth / 2,
				mptRectCenter.y - mnGradientRectHeight / 2,
				mptRectCenter.x + mnGradientRectWidth / 2,
				mptRectCenter.y + mnGradientRectHeight / 2,
				mPaintGradientRect);
		
		// The same rectangle again with the stroke paint outlines the bar.
		canvas.drawRect(mptRectCenter.x - mnGradientRectWidth / 2,
				mptRectCenter.y - mnGradientRectHeight / 2,
				mptRectCenter.x + mnGradientRectWidth / 2,
				mptRectCenter.y + mnGradientRectHeight / 2,
				mPaintFrame);
					
		// Handles are drawn after the ring and bar so they sit on top of them.
		drawRectTouchSymbol(canvas);
		drawCircleTouchSymbol(canvas);
		
		// The bitmap appears only while mbInPickColor is set and the owner has not turned it off
		// through setNotShowPickColor; it is scaled from its full size into mrcPickColor.
		if (!mbNotShowPickColor && mbInPickColor){
			canvas.drawBitmap(mbmpTouch,
					new Rect(0,0,mbmpTouch.getWidth(),mbmpTouch.getHeight()), 
					mrcPickColor, 
					mPaintLcircle);
		}
		
		super.onDraw(canvas);
	}
	/**
	 * Draws the bar slider as a white frame 3d wide reaching 2d above and below the bar, with an
	 * open window so the bar color stays visible under it.
	 */
	private void drawRectTouchSymbol(Canvas canvas){
		
		// d is 6 dp rounded to whole pixels, e.g. 12 at density 2, giving a 36 px wide slider.
		int d = (int)(s_Metric.density * 6.0f + 0.5);
		
		Rect rc = new Rect(
				mnRectTouchXPos,
				mptRectCenter.y - mnGradientRectHeight / 2 - 2 * d,
				mnRectTouchXPos + 3 * d,
				mptRectCenter.y + mnGradientRectHeight / 2 + 2 * d);
		
		// keep the slider inside the right edge of the gradient bar
		if (rc.right > mptRectCenter.x + mnGradientRectWidth / 2){
			rc.offset(mptRectCenter.x + mnGradientRectWidth / 2 - rc.right, 0);
			mnRectTouchXPos += mptRectCenter.x + mnGradientRectWidth / 2 - rc.right;
		}
		
		// Inner window inset by d at the left and right and reaching d−1 past the bar's top and
		// bottom, which sets the frame's thickness.
		Rect rcFrame = new Rect(
				rc.left + d,
				mptRectCenter.y - mnGradientRectHeight / 2 - d + 1,
				rc.right - d,
				mptRectCenter.y + mnGradientRectHeight / 2 + d - 1);
		
		canvas.save();
		// XOR against the full-canvas clip takes the window out of the drawable area, so the white
		// fill leaves it empty; restore drops this clip afterwards.
		canvas.clipRect(rcFrame, Region.Op.XOR);
		
		canvas.drawRect(rc, mPaintSymbol);
		
		// The outline paint is shared with drawCircleTouchSymbol, which sets a different width, so
		// each method sets the width before stroking.
		mPaintSymbolFrame.setStrokeWidth((int)(s_Metric.density + 0.5));
		
		canvas.drawRect(rc, mPaintSymbolFrame);
		canvas.drawRect(rcFrame, mPaintSymbolFrame);
		
		canvas.restore();
	}
	private void drawCircleTouchSymbol(Canvas canvas){
		
		// At density 2 the handle has a 30 px outer radius and a 22 px hole, built like the
		// slider: XOR clip around the inner circle, white fill, then both outlines.
		int outCircleRadius = (int)(s_Metric.density * 15.0f + 0.5);
		int innerCircleRadius = (int)(s_Metric.density * 11.0f + 0.5);
		
		Path path = new Path();
		path.addCircle(mptCircle.x, mptCircle.y, innerCircleRadius, Path.Direction.CCW);
		canvas.save();
		canvas.clipPath(path, Region.Op.XOR);
		
		canvas.drawCircle(mptCircle.x, mptCircle.y, outCircleRadius, mPaintSymbol);
		
		mPaintSymbolFrame.setStrokeWidth((int)(s_Metric.density * 2.0f + 0.5));
		
		canvas.drawCircle(mptCircle.x, mptCircle.y, outCircleRadius, mPaintSymbolFrame);
		canvas.drawCircle(mptCircle.x, mptCircle.y, innerCircleRadius, mPaintSymbolFrame);
		
		canvas.restore();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Coordinates are truncated to whole pixels before every hit test.
		Point pt = new Point((int)event.getX(),(int)event.getY());
		
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			
			// All three flags are recorded, but only one branch acts, tried in the order ring,
			// bar, disc.
			mbInGradientRect = isPtinGradientRect(pt);
			mbInLcircle = isPtinLCircle(pt);
			mbInScircle = isPtinScircle(pt);
			
			if (mbInLcircle){
				mnColor = getLCircleColor(pt);
				// The picked hue becomes the bar's middle stop and a new LinearGradient is built
				// so the bar shows it.
				mRectGradientColors[1] = mnColor;
				mPaintScircle.setColor(mnColor);
				LinearGradient linearGradient = new LinearGradient(mptRectCenter.x - mnGradientRectWidth / 2,
						mptRectCenter.y,
						mptRectCenter.x + mnGradientRectWidth / 2,
						mptRectCenter.y,
						mRectGradientColors,null,Shader.TileMode.MIRROR);
				mPaintGradientRect.setShader(linearGradient);				
				// The handle follows the finger itself, not a point snapped to the ring's centre
				// line.
				mptCircle = pt;
				invalidate();
			}else if (mbInGradientRect){
				mnColor = getGradientRectColor(mRectGradientColors,pt.x);				
				mPaintScircle.setColor(getGradientRectColor(mRectGradientColors,pt.x));
				invalidate();
				// Setting the slider after invalidate still shows it, since the redraw runs later
				// on the UI thread.
				mnRectTouchXPos = pt.x;
			}else if (mbInScircle){
				invalidate();
			}
			break;
		// Moves act only on the region grabbed at press time and are ignored while the finger is
		// outside it, so the handle and color stay at the last point inside.
		case MotionEvent.ACTION_MOVE:
			if (mbInLcircle){
				
				if (isPtinLCircle(pt)){
					mnColor = getLCircleColor(pt);
					mPaintScircle.setColor(mnColor);
					mRectGradientColors[1] = mnColor;
					LinearGradient linearGradient = new LinearGradient(mptRectCenter.x - mnGradientRectWidth / 2,
							mptRectCenter.y,
							mptRectCenter.x + mnGradientRectWidth / 2,
							mptRectCenter.y,
							mRectGradientColors,null,Shader.TileMode.MIRROR);
					mPaintGradientRect.setShader(linearGradient);
					mptCircle = pt;
					invalidate();
				}
			}else if (mbInGradientRect){
				if (isPtinGradientRect(pt)){
					mnColor = getGradientRectColor(mRectGradientColors,pt.x);
					mPaintScircle.setColor(mnColor);
					mnRectTouchXPos = pt.x;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			
			// Lifting clears every flag, which shrinks the disc back and ends any drag.
			if (mbInGradientRect || mbInLcircle || mbInScircle){
				
				// releasing on the preview circle confirms the color
				if (mbInScircle){
					// A callback must have been passed to init before this point, as it is called
					// without a null check.
					if (isPtinScircle(pt))		
						mcallback.onColorSelected(mnColor);
				}
				
				mbInGradientRect = false;
				mbInLcircle = false;
				mbInScircle = false;
				mbInPickColor = false;
				invalidate();
			}
			break;
		}
		// Returning true for every event keeps this view receiving the moves and release that
		// follow any press on it.
		return true;
	}
	private boolean isPtinPickColor(Point pt){		
		return mrcPickColor.contains(pt.x, pt.y);
	}
	private boolean isPtinGradientRect(Point pt){		
		return (pt.x >= mptRectCenter.x - mnGradientRectWidth / 2 && 
				pt.x <= mptRectCenter.x + mnGradientRectWidth / 2 &&
				pt.y >= mptRectCenter.y - mnGradientRectHeight / 2 &&
				pt.y <= mptRectCenter.y + mnGradientRectHeight / 2);
	}	
	/**
	 * True when the point lies in the painted band, from radius minus half the stroke to radius
	 * plus half; at density 2 that is 175 to 265 px from the ring centre.
	 */
	private boolean isPtinLCircle(Point pt){
		
		float fStroke = mPaintLcircle.getStrokeWidth();				
		float dSqrt = (float) Math.sqrt((pt.x - mPtCircleCenter.x) * (pt.x - mPtCircleCenter.x) + 
				(pt.y - mPtCircleCenter.y) * (pt.y - mPtCircleCenter.y));		
		return (dSqrt >= mfLcircleRadius - fStroke / 2 && dSqrt <= mfLcircleRadius + fStroke / 2);
	}
	/**
	 * Uses the resting radius, so the 5 px growth drawn while pressed is not part of the hit area.
	 */
	private boolean isPtinScircle(Point pt){
		
		float dSqrt = (float) Math.sqrt((pt.x - mPtCircleCenter.x) * (pt.x - mPtCircleCenter.x) + 
				(pt.y - mPtCircleCenter.y) * (pt.y - mPtCircleCenter.y));		
		return dSqrt <= mfScirlceRadius;
	}
	// Maps the touch angle to one of the six 60-degree segments of the sweep gradient
	// and interpolates between the two colors bounding that segment.
	private int getLCircleColor(Point pt){
		
		float fx = pt.x - mPtCircleCenter.x;
		float fy = pt.y - mPtCircleCenter.y;
		
		int nColorStartIndex = 0;		
		double fStep = Math.PI * 2 / 6;
		// atan of fy/fx only covers −90° to 90°; the sign tests on fx and fy below recover the
		// full clockwise screen angle, which is how the sweep runs from red at 3 o'clock.
		float fangle = (float) Math.atan(fy/fx);
		float fPercent = 0.0f;
			
		// Example: a touch 100 px right and 100 px below centre gives 45°, segment 0 with fPercent
		// 0.75, so blue becomes round(0.75 × 255) = 191 and the result is argb(255, 255, 0, 191).
		if (fx >= 0.0f){
			
			if (fangle <= 0){
				if (fangle >= -fStep){
					nColorStartIndex = 5;
					fPercent = (float)((fangle + fStep) / fStep);
				}else{
					nColorStartIndex = 4;
					fPercent = (float)((fangle + fStep * 2) / fStep);
				}				
			}else{
				if (fangle <= fStep ){
					nColorStartIndex = 0;
					fPercent = (float)(fangle / fStep);
				}else{
					nColorStartIndex = 1;
					fPercent = (float)((fangle - fStep) / fStep);
				}
			}
		}else{
			if (fy >= 0.0f){
				if (fangle >= -fStep){
					nColorStartIndex = 2;
					fPercent = (float)((fangle + fStep) / fStep);
				}else{
					nColorStartIndex = 1;
					fPercent = (float)((fangle + fStep *2 ) / fStep);
				}
			}else{
				if (fangle <= fStep){
					nColorStartIndex = 3;
					fPercent = (float)(fangle / fStep);
				}else{
					nColorStartIndex = 4;
					fPercent = (float)((fangle - fStep) / fStep);
				}
			}
		}
		
		// Each channel is interpolated and rounded separately; start+1 is at most 6, the last
		// stop.
		int alpha = Color.alpha(mCircleGradientColors[nColorStartIndex]) + Math.round(fPercent
				* (Color.alpha(mCircleGradientColors[nColorStartIndex + 1]) - 
						Color.alpha(mCircleGradientColors[nColorStartIndex])));
		int red = Color.red(mCircleGradientColors[nColorStartIndex]) + Math.round(fPercent
				* (Color.red(mCircleGradientColors[nColorStartIndex + 1]) - 
						Color.red(mCircleGradientColors[nColorStartIndex])));
		int green = Color.green(mCircleGradientColors[nColorStartIndex]) + Math.round(fPercent
				* (Color.green(mCircleGradientColors[nColorStartIndex + 1]) - 
						Color.green(mCircleGradientColors[nColorStartIndex])));
		int blue = Color.blue(mCircleGradientColors[nColorStartIndex]) + Math.round(fPercent
				* (Color.blue(mCircleGradientColors[nColorStartIndex + 1]) - 
						Color.blue(mCircleGradientColors[nColorStartIndex])));
		
		return Color.argb(alpha, red, green, blue);		
	}
	/**
	 * Interpolates linearly within the chosen half of the three stops, with the same per-channel
	 * rounding as getLCircleColor.
	 */
	private int getGradientRectColor(int[] rgRectGradientcolors, int nPosX){
		
		// fPercent first runs across the whole bar: 0 at the left edge, 0.5 at the centre, 1 at the
		// right, and is then rescaled to the half holding the point. A point exactly at the centre
		// uses the left pair.
		float fPercent = (float)(nPosX - (mptRectCenter.x - mnGradientRectWidth / 2)) / 
				mnGradientRectWidth;
		int start = 0;
		int end = 0;
		
		// Example at density 2 with a bar from x 160 to 920: x 350 gives 190/760 = 0.25, doubled
		// to 0.5 in the left half, so with a red middle stop the red channel is round(127.5) =
		// 128.
		if (nPosX <= mptRectCenter.x){
			start = rgRectGradientcolors[0];
			end = rgRectGradientcolors[1];
			fPercent = fPercent * 2;
		}else{
			start = rgRectGradientcolors[1];
			end = rgRectGradientcolors[2];
			fPercent = fPercent * 2 - 1;
		}
		
		int alpha = Color.alpha(start) + Math.round(fPercent
				* (Color.alpha(end) - 
						Color.alpha(start)));
		int red = Color.red(start) + Math.round(fPercent
				* (Color.red(end) - 
						Color.red(start)));
		int green = Color.green(start) + Math.round(fPercent
				* (Color.green(end) - 
						Color.green(start)));
		int blue = Color.blue(start) + Math.round(fPercent
				* (Color.blue(end) - 
						Color.blue(start)));
		
		return Color.argb(alpha, red, green, blue);
	}
	/**
	 * Returns the latest color from the ring or bar, whether or not it has been confirmed on the
	 * disc.
	 */
	public int getSelectColor(){
		return mnColor;
	}
	/**
	 * Only hides the pick-color bitmap in onDraw; touch handling is unaffected.
	 */
	public void setNotShowPickColor(boolean bNotShowPick){
		mbNotShowPickColor = bNotShowPick;
	}
	/**
	 * onColorSelected is called from onTouchEvent when a press that began on the disc is released
	 * over it.
	 */
	public interface MoreColorCallback{
		
		void bebinPickColor();
		void onColorSelected(int color);
	}
}
