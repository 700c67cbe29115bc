/*
 * A plain holder for a text style: size, typeface and bold, italic and underline flags, all zero,
 * null or false by default.
 */
package belrenor.ux.annotation;

import android.graphics.Typeface;

public class FontInfo {
	public FontInfo() {	}
	public int mnFontSize = 0;
	public Typeface mTypeFace = null;
	public boolean mbBold = false;
	public boolean mbItalic = false;
	public boolean mbUnderLine = false;
}
