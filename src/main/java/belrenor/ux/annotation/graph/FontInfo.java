/*
 * Plain holder for a font size, a typeface and bold, italic and underline flags.
 */
package belrenor.ux.annotation.graph;

import android.graphics.Typeface;

public class FontInfo
{
	public int mnFontSize = 0;
	public Typeface mTypeFace = null;
	public boolean mbBold = false;
	public boolean mbItalic = false;
	public boolean mbUnderLine = false;	
}
