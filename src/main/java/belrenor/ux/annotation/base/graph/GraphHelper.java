/*
 * Palette and shape lookups for annotation pens. COLOR and SHAPE are loaded from array resources
 * once, at class initialization, and the lookup methods scan or index these arrays.
 */
package belrenor.ux.annotation.base.graph;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ResUtils;
import belrenor.model.annotation.AnnotationDefines;

public class GraphHelper {
    public static final int[] COLOR         = ResUtils.getColorsArray(R.array.anno_pen_colors);
    public static final int[] SHAPE         = ResUtils.getDrawableArray(R.array.anno_pen_shape);
    public static final int[] NORMAL_PEN_WIDTH        = new int[] { 2, 4, 6, 8 };
    public static final int[] SHAPE_PEN_WIDTH         = new int[] { 2, 4, 6, 8 };
    public static final int[] LIGHT_PEN_WIDTH         = new int[] { 2, 4, 6, 8 };

    /**
     * Linear scan that returns the first matching position, or -1 when the colour is absent, so
     * duplicates resolve to the lowest index.
     */
    public static int findColorIndex(int color) {
        int length = COLOR.length;
        for (int i = 0; i < length; i++) {
            if (color == COLOR[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Out-of-range indexes, including -1 from findColorIndex, yield 0, which as an ARGB int is
     * fully transparent.
     */
    public static int findColorByIndex(int colorIdx) {
        if (colorIdx >= 0 && colorIdx < COLOR.length) {
            return COLOR[colorIdx];
        }
        return 0;
    }

    /**
     * Finds the position of drawType's drawable id in SHAPE, where the first match wins, and
     * returns -1 if it is absent.
     */
    public static int getShapeIndexByDrawType(AnnotationDefines.DrawType drawType) {
        int drawableID = getDrawableID(drawType);
        int length = SHAPE.length;
        for (int i = 0; i < length; i++) {
            if (SHAPE[i] == drawableID) {
                return i;
            }
        }
        return -1;
    }

    public static AnnotationDefines.DrawType getDrawType(int shapeIndex) {
        return null;
    }

    public static int getDrawableID(AnnotationDefines.DrawType drawType) {
        return 0;
    }
}
