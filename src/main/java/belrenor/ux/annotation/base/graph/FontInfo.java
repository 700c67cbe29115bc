/*
 * Plain font description: size, typeface and bold, italic and underline flags, all unset by
 * default.
 */
package belrenor.ux.annotation.base.graph;

import android.graphics.Typeface;

public class FontInfo {
    public int mnFontSize = 0;
    public Typeface mTypeFace = null;
    public boolean mbBold = false;
    public boolean mbItalic = false;
    public boolean mbUnderLine = false;
}
