/*
 * Builds the tile layouts of a multi-window screen as arrays of RectF given in fractions of the
 * screen, where 0 is the left or top edge and 1 the right or bottom edge. The layout is chosen by
 * a block count (nMode) and a layout variant (nSubMode). The V4 methods let a mode of 0 mean that
 * the layout comes from the number of ids passed in. The list methods scale each fraction by 65535
 * into integer Rects. The record and multi-flow tables work the same way with their own fixed
 * positions. All members are static, and the only shared state is the two inset fields and the
 * single rectPIP instance.
 */
package belrenor.ux.form.home.hdkt;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrenor.common.LogUtils;

/**
 * FullScreenPos的解释：全屏时的block位置，从1开始
 */
public class SurfaceItemPosHelper {
    /**
     * Vertical inset of the picture-in-picture tile from the bottom edge, one fifty-fourth of the
     * height. It is read only once, when rectPIP is initialised, so assigning it later does not
     * move rectPIP.
     */
    public static float fHB = 1.0f / 54.0f;
    /**
     * Horizontal inset of the picture-in-picture tile from the right edge, one ninety-sixth of the
     * width, with the same one-time use as fHB.
     */
    public static float fWB = 1.0f / 96.0f;

    /**
     * A tile a third wide and a third high, pushed into the bottom-right corner and lifted off
     * both edges by the insets: right = 1 - 1/96, bottom = 1 - 1/54, with left and top one third
     * less. This same object goes into every picture-in-picture result, so a caller that offsets
     * or resizes that element changes the tile for all later results.
     */
    public static RectF rectPIP = new RectF(2.0f / 3.0f - fWB, 2.0f / 3.0f - fHB, 1.0f - fWB, 1.0f - fHB);

    /**
     * Returns one rect per block, with index i holding block i+1. A negative nMode throws
     * NegativeArraySizeException when the array is created. A mode above 16, or a variant with no
     * branch, leaves the affected slots null. A non-zero nFullScreenPos skips the layout tables
     * entirely.
     */
    public static RectF[] getCurrentRect(int nMode, int nSubMode, int nFullScreenPos) {
        RectF[] rectF = new RectF[nMode];
        // Zero means no block is full screen, so the table for the mode and variant applies.
        if (nFullScreenPos == 0) {
            if (nMode == 1) {
                rectF[0] = new RectF(0, 0, 1, 1);
            } else if (nMode == 2) {
                // Variant 0 places two equal halves side by side.
                if (nSubMode == 0) {
                    rectF[0] = new RectF(0, 0, 0.5f, 1f);
                    rectF[1] = new RectF(0.5f, 0, 1f, 1f);
                } else if (nSubMode == 1) {
                    // Variant 1 gives the first block the whole screen and lays the shared rectPIP
                    // tile over its bottom-right corner.
                    rectF[0] = new RectF(0, 0, 1f, 1f);
                    rectF[1] = rectPIP;
                } else if (nSubMode == 2) {
                    rectF[0] = new RectF(0, 0, 2.0f / 3.0f, 2.0f / 3.0f);
                    rectF[1] = new RectF(0, 0, 1.0f / 3.0f, 1.0f / 3.0f);
                    // Moving the two-thirds tile down by one sixth centres it: (0, 1/6, 2/3, 5/6).
                    // The next line reads rectF[0].right, so this line must run first. The small
                    // tile then lands at (2/3, 1/6, 1, 1/2), level with the big tile's top.
                    rectF[0].offset(0, 1.0f / 6.0f);
                    rectF[1].offset(rectF[0].right, 1.0f / 6.0f);
                }
            } else if (nMode == 3) {
                // Variant 0 uses three equal full-height columns.
                if (nSubMode == 0) {
                    rectF[0] = new RectF(0, 0, 1.0f / 3, 1f);
                    rectF[1] = new RectF(1.0f / 3, 0, 2.0f / 3.0f, 1f);
                    rectF[2] = new RectF(2.0f / 3.0f, 0, 1f, 1f);
                } else if (nSubMode == 1) {
                    // Variant 1 has one tile on the left three quarters and two tiles stacked in
                    // the right quarter. Variant 2 below is its mirror image.
                    rectF[0] = new RectF(0, 0, 0.75f, 1f);
                    rectF[1] = new RectF(0.75f, 0, 1f, 0.5f);
                    rectF[2] = new RectF(0.75f, 0.5f, 1f, 1f);
                } else if (nSubMode == 2) {
                    rectF[0] = new RectF(0, 0, 0.25f, 0.5f);
                    rectF[1] = new RectF(0, 0.5f, 0.25f, 1f);
                    rectF[2] = new RectF(0.25f, 0, 1f, 1f);
                } else if (nSubMode == 3) {
                    // Variant 3 puts two top halves over a full-width bottom half.
                    rectF[0] = new RectF(0, 0, 0.5f, 0.5f);
                    rectF[1] = new RectF(0.5f, 0, 1f, 0.5f);
                    rectF[2] = new RectF(0, 0.5f, 1f, 1f);
                } else if (nSubMode == 4) {
                    // Variant 4 is a full-width top half over two bottom halves. This is the
                    // variant getCurrentSubMob picks for three ids.
                    rectF[0] = new RectF(0, 0, 1f, 0.5f);
                    rectF[1] = new RectF(0, 0.5f, 0.5f, 1f);
                    rectF[2] = new RectF(0.5f, 0.5f, 1f, 1f);
                } else if (nSubMode == 5) {
                    rectF[0] = new RectF(0, 0, 2.0f / 3, 2.0f / 3);
                    rectF[1] = new RectF(0, 0, 1.0f / 3, 1.0f / 3);
                    rectF[2] = new RectF(0, 0, 1.0f / 3, 1.0f / 3);
                    rectF[0].offset(0, 1.0f / 6.0f);
                    rectF[1].offset(rectF[0].right, 1.0f / 6.0f);
                    // rectF[1] must already be offset, so its bottom is 1/6 + 1/3 = 1/2. The third
                    // tile then sits at (2/3, 1/2, 1, 5/6), directly under the second and level
                    // with the big tile's bottom edge. getRemoteCurrentSubMob picks this variant 5
                    // for three ids.
                    rectF[2].offset(rectF[0].right, rectF[1].bottom);

                }
            } else if (nMode == 4) {
                if (nSubMode == 0) {
                    rectF[0] = new RectF(0, 0, 0.5f, 0.5f);
                    rectF[1] = new RectF(0.5f, 0, 1f, 0.5f);
                    rectF[2] = new RectF(0, 0.5f, 0.5f, 1f);
                    rectF[3] = new RectF(0.5f, 0.5f, 1f, 1f);
                } else if (nSubMode == 1) {
                    rectF[0] = new RectF(0, 0, 0.75f, 1f);
                    rectF[1] = new RectF(0.75f, 0, 1f, 1.0f / 3.0f);
                    rectF[2] = new RectF(0.75f, 1.0f / 3.0f, 1f, 2.0f / 3.0f);
                    rectF[3] = new RectF(0.75f, 2.0f / 3.0f, 1f, 1f);
                } else if (nSubMode == 2) {
                    rectF[0] = new RectF(0, 0, 0.25f, 1.0f / 3.0f);
                    rectF[1] = new RectF(0, 1.0f / 3.0f, 0.25f, 2.0f / 3.0f);
                    rectF[2] = new RectF(0, 2.0f / 3.0f, 0.25f, 1f);
                    rectF[3] = new RectF(0.25f, 0, 1f, 1f);
                }
            } else if (nMode == 5) {
                if (nSubMode == 0) {
                    rectF[0] = new RectF(0, 0, 0.5f, 0.5f);
                    rectF[1] = new RectF(0.5f, 0, 1f, 0.5f);
                    rectF[2] = new RectF(0, 0.5f, 1.0f / 3, 1f);
                    rectF[3] = new RectF(1.0f / 3, 0.5f, 2.0f / 3.0f, 1f);
                    rectF[4] = new RectF(2.0f / 3.0f, 0.5f, 1f, 1f);
                } else if (nSubMode == 1) {
                    rectF[0] = new RectF(0, 0, 0.5f, 0.5f);
                    rectF[1] = new RectF(0, 0, 0.5f, 0.5f);
                    rectF[2] = new RectF(0, 0, 1.0f / 3, 1.0f / 3);
                    rectF[3] = new RectF(0, 0, 1.0f / 3, 1.0f / 3);
                    rectF[4] = new RectF(0, 0, 1.0f / 3, 1.0f / 3);
                    // A half-high row over a third-high row fills 1/2 + 1/3 = 5/6 of the height,
                    // so offsetting by 1/12 leaves equal margins at top and bottom. The top row is
                    // (0, 1/12, 1/2, 7/12) and (1/2, 1/12, 1, 7/12). The bottom row runs from
                    // rectF[0].bottom = 7/12 to 11/12, and each tile reads the right edge of the
                    // tile before it, so these statements must keep their order.
                    rectF[0].offset(0, 1.0f / 12);
                    rectF[1].offset(rectF[0].right, 1.0f / 12);
                    rectF[2].offset(0, rectF[0].bottom);
                    rectF[3].offset(rectF[2].right, rectF[0].bottom);
                    rectF[4].offset(rectF[3].right, rectF[0].bottom);
                }
            } else if (nMode == 6) {
                // Mode 6 ignores nSubMode and lays out a grid of three columns by two rows.
                rectF[0] = new RectF(0, 0, 1.0f / 3, 1.0f / 2);
                rectF[1] = new RectF(1.0f / 3, 0, 2.0f / 3.0f, 1.0f / 2);
                rectF[2] = new RectF(2.0f / 3.0f, 0, 1f, 1.0f / 2);

                rectF[3] = new RectF(0, 1.0f / 2, 1.0f / 3, 1f);
                rectF[4] = new RectF(1.0f / 3, 1.0f / 2, 2.0f / 3.0f, 1f);
                rectF[5] = new RectF(2.0f / 3.0f, 1.0f / 2, 1f, 1f);

            } else if (nMode == 7) {
                // Variant 1000 puts a three-by-two grid in the left 60% beside one full-height
                // tile on the right 40%. Any other variant uses two rows of three with a
                // full-width strip in the bottom third.
                if (nSubMode == 1000) {
                    rectF[0] = new RectF(0, 0, 0.2f, 0.5f);
                    rectF[1] = new RectF(0.2f, 0, 0.4f, 0.5f);
                    rectF[2] = new RectF(0.4f, 0, 0.6f, 0.5f);
                    rectF[3] = new RectF(0, 0.5f, 0.2f, 1f);
                    rectF[4] = new RectF(0.2f, 0.5f, 0.4f, 1f);
                    rectF[5] = new RectF(0.4f, 0.5f, 0.6f, 1f);
                    rectF[6] = new RectF(0.6f, 0, 1f, 1f);
                } else {
                    rectF[0] = new RectF(0, 0, 1.0f / 3, 1.0f / 3);
                    rectF[1] = new RectF(1.0f / 3, 0, 2.0f / 3.0f, 1.0f / 3);
                    rectF[2] = new RectF(2.0f / 3.0f, 0, 1f, 1.0f / 3);

                    rectF[3] = new RectF(0, 1.0f / 3, 1.0f / 3, 2.0f / 3.0f);
                    rectF[4] = new RectF(1.0f / 3, 1.0f / 3, 2.0f / 3.0f, 2.0f / 3.0f);
                    rectF[5] = new RectF(2.0f / 3.0f, 1.0f / 3, 1f, 2.0f / 3.0f);

                    rectF[6] = new RectF(0, 2.0f / 3.0f, 1f, 1f);
                }


            } else if (nMode == 8) {
                // From mode 8 onward nSubMode is ignored. Here two rows of three sit above a
                // bottom third split into halves.
                rectF[0] = new RectF(0, 0, 1.0f / 3, 1.0f / 3);
                rectF[1] = new RectF(1.0f / 3, 0, 2.0f / 3.0f, 1.0f / 3);
                rectF[2] = new RectF(2.0f / 3.0f, 0, 1f, 1.0f / 3);

                rectF[3] = new RectF(0, 1.0f / 3, 1.0f / 3, 2.0f / 3.0f);
                rectF[4] = new RectF(1.0f / 3, 1.0f / 3, 2.0f / 3.0f, 2.0f / 3.0f);
                rectF[5] = new RectF(2.0f / 3.0f, 1.0f / 3, 1f, 2.0f / 3.0f);

                rectF[6] = new RectF(0, 2.0f / 3.0f, 0.5f, 1f);
                rectF[7] = new RectF(0.5f, 2.0f / 3.0f, 1f, 1f);

            } else if (nMode == 9) {
                rectF[0] = new RectF(0, 0, 1.0f / 3, 1.0f / 3);
                rectF[1] = new RectF(1.0f / 3, 0, 2.0f / 3.0f, 1.0f / 3);
                rectF[2] = new RectF(2.0f / 3.0f, 0, 1f, 1.0f / 3);

                rectF[3] = new RectF(0, 1.0f / 3, 1.0f / 3, 2.0f / 3.0f);
                rectF[4] = new RectF(1.0f / 3, 1.0f / 3, 2.0f / 3.0f, 2.0f / 3.0f);
                rectF[5] = new RectF(2.0f / 3.0f, 1.0f / 3, 1f, 2.0f / 3.0f);

                rectF[6] = new RectF(0, 2.0f / 3.0f, 1.0f / 3, 1f);
                rectF[7] = new RectF(1.0f / 3, 2.0f / 3.0f, 2.0f / 3.0f, 1f);
                rectF[8] = new RectF(2.0f / 3.0f, 2.0f / 3.0f, 1f, 1f);

            } else if (nMode == 10) {
                // Modes 10 to 12 fill the top two thirds with two rows of four and split the
                // bottom third into 2, 3 or 4 tiles, matching the block count.
                rectF[0] = new RectF(0, 0, 0.25f, 1.0f / 3.0f);
                rectF[1] = new RectF(0.25f, 0.0f, 0.5f, 1.0f / 3.0f);
                rectF[2] = new RectF(0.5f, 0.0f, 0.75f, 1.0f / 3.0f);
                rectF[3] = new RectF(0.75f, 0.0f, 1f, 1.0f / 3.0f);

                rectF[4] = new RectF(0, 1.0f / 3.0f, 0.25f, 2.0f / 3.0f);
                rectF[5] = new RectF(0.25f, 1.0f / 3.0f, 0.5f, 2.0f / 3.0f);
                rectF[6] = new RectF(0.5f, 1.0f / 3.0f, 0.75f, 2.0f / 3.0f);
                rectF[7] = new RectF(0.75f, 1.0f / 3.0f, 1f, 2.0f / 3.0f);

                rectF[8] = new RectF(0, 2.0f / 3.0f, 0.5f, 1f);
                rectF[9] = new RectF(0.5f, 2.0f / 3.0f, 1f, 1f);

            } else if (nMode == 11) {
                rectF[0] = new RectF(0, 0, 0.25f, 1.0f / 3.0f);
                rectF[1] = new RectF(0.25f, 0.0f, 0.5f, 1.0f / 3.0f);
                rectF[2] = new RectF(0.5f, 0.0f, 0.75f, 1.0f / 3.0f);
                rectF[3] = new RectF(0.75f, 0.0f, 1f, 1.0f / 3.0f);

                rectF[4] = new RectF(0, 1.0f / 3.0f, 0.25f, 2.0f / 3.0f);
                rectF[5] = new RectF(0.25f, 1.0f / 3.0f, 0.5f, 2.0f / 3.0f);
                rectF[6] = new RectF(0.5f, 1.0f / 3.0f, 0.75f, 2.0f / 3.0f);
                rectF[7] = new RectF(0.75f, 1.0f / 3.0f, 1f, 2.0f / 3.0f);

                rectF[8] = new RectF(0, 2.0f / 3.0f, 1.0f / 3, 1f);
                rectF[9] = new RectF(1.0f / 3, 2.0f / 3.0f, 2.0f / 3.0f, 1f);
                rectF[10] = new RectF(2.0f / 3.0f, 2.0f / 3.0f, 1f, 1f);

            } else if (nMode == 12) {
                rectF[0] = new RectF(0, 0, 0.25f, 1.0f / 3.0f);
                rectF[1] = new RectF(0.25f, 0.0f, 0.5f, 1.0f / 3.0f);
                rectF[2] = new RectF(0.5f, 0.0f, 0.75f, 1.0f / 3.0f);
                rectF[3] = new RectF(0.75f, 0.0f, 1f, 1.0f / 3.0f);

                rectF[4] = new RectF(0, 1.0f / 3.0f, 0.25f, 2.0f / 3.0f);
                rectF[5] = new RectF(0.25f, 1.0f / 3.0f, 0.5f, 2.0f / 3.0f);
                rectF[6] = new RectF(0.5f, 1.0f / 3.0f, 0.75f, 2.0f / 3.0f);
                rectF[7] = new RectF(0.75f, 1.0f / 3.0f, 1f, 2.0f / 3.0f);

                rectF[8] = new RectF(0, 2.0f / 3.0f, 0.25f, 1f);
                rectF[9] = new RectF(0.25f, 2.0f / 3.0f, 0.5f, 1f);
                rectF[10] = new RectF(0.5f, 2.0f / 3.0f, 0.75f, 1f);
                rectF[11] = new RectF(0.75f, 2.0f / 3.0f, 1f, 1f);

            } else if (nMode == 13) {
                // Modes 13 to 16 use three quarter-high rows of four, and the last quarter holds
                // 1, 2, 3 or 4 tiles.
                rectF[0] = new RectF(0, 0, 0.25f, 0.25f);
                rectF[1] = new RectF(0.25f, 0.0f, 0.5f, 0.25f);
                rectF[2] = new RectF(0.5f, 0.0f, 0.75f, 0.25f);
                rectF[3] = new RectF(0.75f, 0.0f, 1f, 0.25f);

                rectF[4] = new RectF(0, 0.25f, 0.25f, 0.50f);
                rectF[5] = new RectF(0.25f, 0.25f, 0.50f, 0.50f);
                rectF[6] = new RectF(0.50f, 0.25f, 0.75f, 0.50f);
                rectF[7] = new RectF(0.75f, 0.25f, 1f, 0.50f);

                rectF[8] = new RectF(0, 0.50f, 0.25f, 0.75f);
                rectF[9] = new RectF(0.25f, 0.50f, 0.50f, 0.75f);
                rectF[10] = new RectF(0.50f, 0.50f, 0.75f, 0.75f);
                rectF[11] = new RectF(0.75f, 0.50f, 1f, 0.75f);

                rectF[12] = new RectF(0, 0.75f, 1, 1f);

            } else if (nMode == 14) {
                rectF[0] = new RectF(0, 0, 0.25f, 0.25f);
                rectF[1] = new RectF(0.25f, 0.0f, 0.5f, 0.25f);
                rectF[2] = new RectF(0.5f, 0.0f, 0.75f, 0.25f);
                rectF[3] = new RectF(0.75f, 0.0f, 1f, 0.25f);

                rectF[4] = new RectF(0, 0.25f, 0.25f, 0.50f);
                rectF[5] = new RectF(0.25f, 0.25f, 0.50f, 0.50f);
                rectF[6] = new RectF(0.50f, 0.25f, 0.75f, 0.50f);
                rectF[7] = new RectF(0.75f, 0.25f, 1f, 0.50f);

                rectF[8] = new RectF(0, 0.50f, 0.25f, 0.75f);
                rectF[9] = new RectF(0.25f, 0.50f, 0.50f, 0.75f);
                rectF[10] = new RectF(0.50f, 0.50f, 0.75f, 0.75f);
                rectF[11] = new RectF(0.75f, 0.50f, 1f, 0.75f);

                rectF[12] = new RectF(0, 0.75f, 0.5f, 1f);
                rectF[13] = new RectF(0.5f, 0.75f, 1f, 1f);

            } else if (nMode == 15) {
                rectF[0] = new RectF(0, 0, 0.25f, 0.25f);
                rectF[1] = new RectF(0.25f, 0.0f, 0.5f, 0.25f);
                rectF[2] = new RectF(0.5f, 0.0f, 0.75f, 0.25f);
                rectF[3] = new RectF(0.75f, 0.0f, 1f, 0.25f);

                rectF[4] = new RectF(0, 0.25f, 0.25f, 0.50f);
                rectF[5] = new RectF(0.25f, 0.25f, 0.50f, 0.50f);
                rectF[6] = new RectF(0.50f, 0.25f, 0.75f, 0.50f);
                rectF[7] = new RectF(0.75f, 0.25f, 1f, 0.50f);

                rectF[8] = new RectF(0, 0.50f, 0.25f, 0.75f);
                rectF[9] = new RectF(0.25f, 0.50f, 0.50f, 0.75f);
                rectF[10] = new RectF(0.50f, 0.50f, 0.75f, 0.75f);
                rectF[11] = new RectF(0.75f, 0.50f, 1f, 0.75f);

                rectF[12] = new RectF(0, 0.75f, 1.0f / 3, 1f);
                rectF[13] = new RectF(1.0f / 3, 0.75f, 2.0f / 3.0f, 1f);
                rectF[14] = new RectF(2.0f / 3.0f, 0.75f, 1f, 1f);

            } else if (nMode == 16) {
                rectF[0] = new RectF(0, 0, 0.25f, 0.25f);
                rectF[1] = new RectF(0.25f, 0.0f, 0.5f, 0.25f);
                rectF[2] = new RectF(0.5f, 0.0f, 0.75f, 0.25f);
                rectF[3] = new RectF(0.75f, 0.0f, 1f, 0.25f);

                rectF[4] = new RectF(0, 0.25f, 0.25f, 0.50f);
                rectF[5] = new RectF(0.25f, 0.25f, 0.50f, 0.50f);
                rectF[6] = new RectF(0.50f, 0.25f, 0.75f, 0.50f);
                rectF[7] = new RectF(0.75f, 0.25f, 1f, 0.50f);

                rectF[8] = new RectF(0, 0.50f, 0.25f, 0.75f);
                rectF[9] = new RectF(0.25f, 0.50f, 0.50f, 0.75f);
                rectF[10] = new RectF(0.50f, 0.50f, 0.75f, 0.75f);
                rectF[11] = new RectF(0.75f, 0.50f, 1f, 0.75f);

                rectF[12] = new RectF(0, 0.75f, 0.25f, 1f);
                rectF[13] = new RectF(0.25f, 0.75f, 0.5f, 1f);
                rectF[14] = new RectF(0.5f, 0.75f, 0.75f, 1f);
                rectF[15] = new RectF(0.75f, 0.75f, 1f, 1f);

            }
        } else {// 有全屏
            // With nMode 3 and nFullScreenPos 2, block 2 gets (0, 0, 1, 1) and blocks 1 and 3 get
            // (-1, -1, 0, 0), a unit rect lying outside the visible range except for its corner at
            // the origin. A position that is negative or above nMode matches no block, so every
            // block is parked this way.
            for (int i = 0; i < nMode; i++) {
                if (i + 1 == nFullScreenPos) {
                    rectF[i] = new RectF(0, 0, 1, 1);
                } else {
                    rectF[i] = new RectF(-1, -1, 0, 0);
                }
            }
        }


        return rectF;
    }

    /**
     * A mode of 0 lets the id count decide. nSubMode is then replaced by getCurrentSubMob, so
     * three ids give variant 4 and any other count gives variant 0. nSwitchIds is only read, and
     * so must be non-null, when nMode is 0.
     */
    public static RectF[] getCurrentRectV4(int nMode, int nSubMode, int nFullScreenPos, int[] nSwitchIds) {

        RectF[] rectF;
        if (nMode == 0) {
            rectF = getCurrentRect(nSwitchIds.length, getCurrentSubMob(nSwitchIds.length), nFullScreenPos);
        } else {
            rectF = getCurrentRect(nMode, nSubMode, nFullScreenPos);
        }
        return rectF;
    }

    /**
     * Same selection as the array overload, taking the count from the list size.
     */
    public static RectF[] getCurrentRectV4(int nMode, int nSubMode, int nFullScreenPos, List<String> nSwitchIds) {

        RectF[] rectF;
        if (nMode == 0) {
            rectF = getCurrentRect(nSwitchIds.size(), getCurrentSubMob(nSwitchIds.size()), nFullScreenPos);
        } else {
            rectF = getCurrentRect(nMode, nSubMode, nFullScreenPos);
        }
        return rectF;
    }

    /**
     * Each fraction is scaled by 65535 and truncated toward zero by the int cast. For example, 0.5
     * gives 32767 (from 32767.5), 1 gives 65535, and a parked -1 gives -65535. The list keeps the
     * block order of getCurrentRectV4.
     */
    public static ArrayList<Rect> getCurrentRectList(int nMode, int nSubMode, int nFullScreenPos, int[] nSwitchIds) {

        LogUtils.v("ccc nMode:" + nMode + " nSubMode:" + nSubMode + " nFullScreenPos:" + nFullScreenPos + " nSwitchIds:" + Arrays.toString(nSwitchIds));

        ArrayList<Rect> rectList = new ArrayList<Rect>();
        RectF[] rectF = getCurrentRectV4(nMode, nSubMode, nFullScreenPos, nSwitchIds);
        Log.v("ccc", "getCurrentRectList rectF:" + Arrays.toString(rectF));

        // item.left is read on every element, so each slot of the array must have been filled by
        // the chosen layout.
        for (RectF item : rectF) {
            Rect rect = new Rect((int) (item.left * 65535), (int) (item.top * 65535),
                    (int) (item.right * 65535), (int) (item.bottom * 65535));
            rectList.add(rect);
        }
        return rectList;
    }

    public static ArrayList<Rect> getCurrentRectList(List<String> nSwitchIds, int nFullScreenPos) {

        // The id count is used as the mode, and getRemoteCurrentSubMob picks the variant. Three
        // ids therefore get variant 5 and five ids get variant 1, unlike the V4 default. An empty
        // list gives mode 0, which V4 resolves again from a size of 0, so the result is an empty
        // list.
        ArrayList<Rect> rectList = getCurrentRectList(nSwitchIds.size(), getRemoteCurrentSubMob(nSwitchIds.size()), nFullScreenPos, nSwitchIds);

        return rectList;
    }
    public static ArrayList<Rect> getSwitchRectList(ArrayList<String> nSwitchIds, int nFullScreenPos) {
        // Passes straight through; an ArrayList argument resolves to the List overload.
        ArrayList<Rect> rectList = getCurrentRectList(nSwitchIds, nFullScreenPos);
        return rectList;
    }

    /**
     * Same scaling as the int[] overload. It also logs the list's own string form instead of going
     * through Arrays.toString.
     */
    public static ArrayList<Rect> getCurrentRectList(int nMode, int nSubMode, int nFullScreenPos, List<String> nSwitchIds) {

        LogUtils.v("ccc nMode:" + nMode + " nSubMode:" + nSubMode + " nFullScreenPos:" + nFullScreenPos + " nSwitchIds:" + nSwitchIds);

        ArrayList<Rect> rectList = new ArrayList<Rect>();
        RectF[] rectF = getCurrentRectV4(nMode, nSubMode, nFullScreenPos, nSwitchIds);
        Log.v("ccc", "getCurrentRectList rectF:" + Arrays.toString(rectF));

        for (RectF item : rectF) {
            Rect rect = new Rect((int) (item.left * 65535), (int) (item.top * 65535),
                    (int) (item.right * 65535), (int) (item.bottom * 65535));
            rectList.add(rect);
        }
        return rectList;
    }


    /**
     * Record layouts cover only mode 1, mode 2 with variants 0 to 2, and mode 3 with variant 1.
     * Any other input returns nMode nulls, and there is no full-screen handling here.
     */
    public static RectF[] getRecordLayoutRect(int nMode, int nSubMode) {

        RectF[] rectF = new RectF[nMode];
        if (nMode == 1) {
            rectF[0] = new RectF(0, 0, 1, 1);
        } else if (nMode == 2) {
            if (nSubMode == 0) {
                // The two halves are letterboxed into the middle band, from 0.25 to 0.75 of the
                // height.
                rectF[0] = new RectF(0, 0.25f, 0.5f, 0.75f);
                rectF[1] = new RectF(0.5f, 0.25f, 1f, 0.75f);
            } else if (nSubMode == 1) {
                rectF[0] = new RectF(0, 0, 1f, 1f);
                rectF[1] = rectPIP;
            } else if (nSubMode == 2) {
                // This matches the result of getCurrentRect for mode 2, variant 2, written with
                // decimal ends for 1/6 and 5/6.
                rectF[0] = new RectF(0, 0.16666667f, 2.0f / 3.0f, 0.8333333f);
                rectF[1] = new RectF(2.0f / 3.0f, 0.16666667f, 1f, 0.5f);
            }
        } else if (nMode == 3) {
            if (nSubMode == 1) {
                // This matches the result of getCurrentRect for mode 3, variant 5: a big left tile
                // with two stacked tiles meeting at 0.5.
                rectF[0] = new RectF(0, 0.16666667f, 2.0f / 3.0f, 0.83333333f);
                rectF[1] = new RectF(2.0f / 3.0f, 0.16666667f, 1f, 0.5f);
                rectF[2] = new RectF(2.0f / 3.0f, 0.5f, 1f, 0.83333333f);
            }
        }
        return rectF;
    }

    /**
     * Uses the same 65535 scaling and truncation as getCurrentRectList, so any null slot left by
     * getRecordLayoutRect is read here as well.
     */
    public static ArrayList<Rect> getRecordLayoutRectList(int nMode, int nSubMode) {

        ArrayList<Rect> rectList = new ArrayList<Rect>();
        RectF[] rectF = getRecordLayoutRect(nMode, nSubMode);
        Log.v("ccc", "getRecordLayoutRectList rectF:" + Arrays.toString(rectF));

        for (RectF item : rectF) {
            Rect rect = new Rect((int) (item.left * 65535), (int) (item.top * 65535),
                    (int) (item.right * 65535), (int) (item.bottom * 65535));
            rectList.add(rect);
        }
        return rectList;
    }

    /**
     * These rects leave margins instead of meeting edge to edge. With one block, the tile spans
     * 0.1 to 0.87 across and 0.13 to 0.87 down. Only counts 1 to 3 are filled, and the fractions
     * are returned unscaled.
     */
    public static RectF[] getMultiFlowRecordLayoutRect(int nMode) {
        RectF[] rectF = new RectF[nMode];
        if (nMode == 1) {
            rectF[0] = new RectF(0.1f, 0.13f, 0.87f, 0.87f);
        } else if (nMode == 2) {
            rectF[0] = new RectF(0.06f, 0.3125f, 0.48f, 0.6875f);
            rectF[1] = new RectF(0.52f, 0.3125f, 0.93f, 0.6875f);
        } else if (nMode == 3) {
            rectF[0] = new RectF(0.07f, 0.08f, 0.48f, 0.47f);
            rectF[1] = new RectF(0.07f, 0.53f, 0.48f, 0.91f);
            // With three blocks, two tiles are stacked in the left column and the third sits
            // between them in height, in the right column.
            rectF[2] = new RectF(0.52f, 0.31f, 0.93f, 0.68f);
        }
        return rectF;
    }

    /**
     * Default variant for the V4 methods when only the id count is known. Three ids map to 4 (a
     * full-width top over two halves), and every other count maps to 0.
     */
    public static int getCurrentSubMob(int nCount) {
        if (nCount == 3) {
            return 4;
        }
        return 0;
    }

    /**
     * Variant used by the list-only getCurrentRectList. Three ids map to 5 (a centred large tile
     * with two small tiles to its right), five ids map to 1 (two over three, letterboxed), and any
     * other count maps to 0.
     */
    public static int getRemoteCurrentSubMob(int nCount) {
        if (nCount == 3) {
            return 5;
        } else if (nCount == 5) {
            return 1;
        }
        return 0;
    }
}
