/*
 * For each tile of a full-screen, 2×2, 3×3 or 4×4 grid, precomputes the corners of the tile's quad
 * in normalized device coordinates (-1 to 1). The corners are stored in a FloatBuffer returned by
 * getMatrixBuffer. Rows count from the top and columns from the left, both starting at 1.
 */
package mw.android.libxcomposer;

import com.android.grafika.gles.GlUtil;

import java.nio.FloatBuffer;

public enum XPosition {
	// /< |-1,1|1,1|
	// /< |-1,-1|1,-1|
	FULL_SCREEN(269680640, 1, 1),

	M4_1R_1C(287899648, 1, 1), M4_1R_2C(287899648, 1, 2), M4_2R_1C(287899648, 2, 1), M4_2R_2C(287899648, 2,
			2),

	M9_1R_1C(288358400, 1, 1), M9_1R_2C(288358400, 1, 2), M9_1R_3C(288358400, 1, 3), M9_2R_1C(288358400, 2,
			1), M9_2R_2C(288358400, 2, 2), M9_2R_3C(288358400, 2, 3), M9_3R_1C(288358400, 3, 1), M9_3R_2C(
			288358400, 3, 2), M9_3R_3C(288358400, 3, 3),

	M16_1R_1C(304349184, 1, 1), M16_1R_2C(304349184, 1, 2), M16_1R_3C(304349184, 1, 3), M16_1R_4C(
			304349184, 1, 4), M16_2R_1C(304349184, 2, 1), M16_2R_2C(304349184, 2, 2), M16_2R_3C(
			304349184, 2, 3), M16_2R_4C(304349184, 2, 4), M16_3R_1C(304349184, 3, 1), M16_3R_2C(
			304349184, 3, 2), M16_3R_3C(304349184, 3, 3), M16_3R_4C(304349184, 3, 4), M16_4R_1C(
			304349184, 4, 1), M16_4R_2C(304349184, 4, 2), M16_4R_3C(304349184, 4, 3), M16_4R_4C(
			304349184, 4, 4);

	private static final int M1_BASE = 269680640;
	private static final int M16_BASE = 304349184;
	private static final int M4_BASE = 287899648;
	private static final int M9_BASE = 288358400;
	private FloatBuffer mPostionBuffer;
	private int mBase;
	private int mRow;
	private int mColumn;

	XPosition(int base, int row, int col) {
		mBase = base;
		mRow = row;
		mColumn = col;

		// Only the first eight entries are written; the remaining eight stay zero and are still
		// part of the buffer.
		float[] p = new float[16];

		// (x, y) of bottom-left, bottom-right, top-left, top-right
		float step;
		float bottomY;

		// The base is compared with the M*_BASE constants to choose the tile size (step) and the
		// bottom edge of row 1. Any other base uses the 4×4 layout.
		if (base == M1_BASE) {
			step = 2.0f;
			bottomY = -1.0f;
		} else if (base == M4_BASE) {
			step = 1.0f;
			bottomY = 0.0f;
		} else if (base == M9_BASE) {
			step = 2.0f / 3.0f;
			bottomY = 1.0f / 3.0f;
		} else {
			step = 1.0f / 2.0f;
			bottomY = 1.0f / 2.0f;
		}

		// Example, M9_2R_3C: step 2/3 gives leftX -1 + 2·(2/3) = 1/3 and bottomY 1/3 - 2/3 = -1/3.
		// The quad spans x from 1/3 to 1 and y from -1/3 to 1/3.
		float leftX = -1.0f + (col - 1) * step;
		bottomY -= (row - 1) * step;
		int i = 0;
		p[i++] = leftX;
		p[i++] = bottomY;
		p[i++] = leftX + step;
		p[i++] = bottomY;
		p[i++] = leftX;
		p[i++] = bottomY + step;
		p[i++] = leftX + step;
		p[i++] = bottomY + step;
		mPostionBuffer = GlUtil.createFloatBuffer(p);
	}

	public FloatBuffer getMatrixBuffer() {
		return mPostionBuffer;
	}
}
