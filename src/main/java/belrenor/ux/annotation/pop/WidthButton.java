/*
 * A compound button whose face is a black horizontal line drawn with the stroke width set by
 * setDrawWidth, for picking a line width.
 */
package belrenor.ux.annotation.pop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/* 添加标注，选择线宽用的按钮，从CompoundButton类里面继承 */
public class WidthButton extends CompoundButton {
	private int mnWidth = 1; // 线宽
	private Paint mpaint = null;

	public WidthButton(Context context) {
		super(context);
		mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mpaint.setColor(Color.BLACK);
	}

	public WidthButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mpaint.setColor(Color.BLACK);
		setClickable(true);
	}

	public void setDrawWidth(int nWidth) {
		// The stored width and the paint stroke are set together, so what is drawn matches
		// getDrawWidth.
		mnWidth = nWidth;
		mpaint.setStrokeWidth(nWidth);
	}

	public int getDrawWidth() {
		return mnWidth;
	}

	// 重载函数，主要功能就是画出按钮上面的线条
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The line is inset 5 px from each side at half the view's height.
		canvas.drawLine(5, getHeight() / 2, getWidth() - 5, getHeight() / 2,
				mpaint);
	}
}
