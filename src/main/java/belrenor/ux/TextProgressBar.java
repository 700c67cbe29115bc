/*
 * Draws a centred label of the form "percent (done / total)" twice over the bar: once in the
 * divider colour across the whole width, then in white clipped to the filled fraction, so the text
 * over the fill changes colour. setTotalSize stores the total and its unit, and setCustomProgress
 * stores the percent, moves the bar and rebuilds the label that onDraw paints. Only
 * setCustomProgress rebuilds the label, so a new total shows after the next progress call.
 */
package belrenor.ux;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.text.DecimalFormat;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;

public class TextProgressBar extends ProgressBar {

	private int colorWhite;
	private int colorblue;
	private Paint mPaint;
	
	private Resources mResources;

	private String msText;
	private String msTotalSize;
	/**
	 * Total in the unit named at the end of msTotalSize, used to work out the amount done.
	 */
	private float mfTotalSize;
	/**
	 * Percent, read as 0 to 100 by both the label and the white clip width.
	 */
	private int mnProgress = 0;
	
	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public TextProgressBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mnProgress = 0;
		msTotalSize = "0M";

		mResources = context.getResources();
		msText = mnProgress + "% (" + 0 + " / " + msTotalSize + ")";
		colorWhite = mResources.getColor(R.color.white);
		colorblue = mResources.getColor(R.color.controler_divider_color);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		float textSize = Common.sp2px(context, 18f);
		mPaint.setTextSize(textSize);
	}

	public void setTotalSize(long totalSize) {
		if (totalSize < 1024) {
			mfTotalSize = totalSize;
			msTotalSize = totalSize + " B";
		} else {
			// each unit is derived from the untruncated value of the previous unit
			float fKB = totalSize / 1024f;
			// Two decimals are kept by cutting, not rounding: 5,000,000 bytes gives 4882.8125 KB,
			// shown as 4882.81, which is too big, so 4.768 MB is cut to "4.76 MB".
			float fKBShown = (int) (fKB * 100) / 100f;
			if (fKBShown < 1024) {
				mfTotalSize = fKBShown;
				msTotalSize = fKBShown + " KB";
			} else {
				float fMB = fKB / 1024f;
				float fMBShown = (int) (fMB * 100) / 100f;
				if (fMBShown < 1024) {
					mfTotalSize = fMBShown;
					msTotalSize = fMBShown + " MB";
				} else {
					float fGB = fMB / 1024f;
					fGB = (int) (fGB * 100) / 100f;
					mfTotalSize = fGB;
					msTotalSize = fGB + " GB";
				}
			}

		}
	}

	private void updateText() {
		// With a total of 4.76 MB and progress 50 this is 2.38, which the ".0" pattern prints as
		// "2.4MB", giving "50% (2.4MB / 4.76 MB)".
		float downloadSize = mfTotalSize * mnProgress / 100;
		DecimalFormat df;
		String combo = "";

		// At 0 percent the done amount is printed as "0" with no unit; a byte total or the initial
		// "0M" falls to the last branch, which adds no unit either.
		if (mnProgress == 0) {
			df = new DecimalFormat("0");
		} else {
			if (msTotalSize.endsWith("KB")) {
				df = new DecimalFormat("0");
				combo = "KB";
			} else if (msTotalSize.endsWith("MB")) {
				df = new DecimalFormat(".0");
				combo = "MB";
			} else if (msTotalSize.endsWith("GB")) {
				df = new DecimalFormat(".00");
				combo = "GB";
			} else {
				df = new DecimalFormat(".00");
			}
		}

		msText = this.mnProgress + "% (" + df.format(downloadSize) + combo + " / " + msTotalSize + ")";
	}

	/**
	 * Same label shape with a speed field after four spaces; 50, "2MB", "4MB" and "1MB/s" give
	 * "50% (2MB / 4MB    1MB/s)".
	 */
	protected String getProgressText(int nProgress, String downloadSize, String totalSize, String speed) {
		return nProgress + "% (" + downloadSize + " / " + totalSize + "    " + speed + ")";
	}

	public void setCustomProgress(int nProgress) {
		this.mnProgress = nProgress;
		setProgress(nProgress);
		updateText();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		mPaint.getTextBounds(msText, 0, msText.length(), rect);
		mPaint.setColor(colorblue);

		// Text bounds are measured from the baseline, so subtracting their centre from the view's
		// centre puts the middle of the text in the middle of the bar.
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();
		canvas.drawText(msText, x, y, mPaint);
		// The clip width follows the percent: 25 on a 400 px bar clips to the left 100 px. Save
		// and restore keep the clip from reaching later drawing.
		RectF localRectF = new RectF(0, 0, getWidth() * mnProgress / 100f, getHeight());

		canvas.save();
		canvas.clipRect(localRectF);
		mPaint.setColor(colorWhite);
		canvas.drawText(msText, x, y, mPaint);
		canvas.restore();
	}
}
