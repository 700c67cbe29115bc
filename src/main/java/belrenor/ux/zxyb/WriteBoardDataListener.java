/*
 * Callback interface for receiving a board's cached bitmap, its current, history and new path
 * points, and its width and height.
 */
package belrenor.ux.zxyb;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 互动教学数据缓存接口
 *
 */
public interface WriteBoardDataListener {

    void onBoardCacheBitmap(Bitmap bitmap);

    void onBoardCurrentPathPoints(ArrayList<ZXYBCopyCanvas.MyPoint> points);

    void onBoardHistoryPathPoints(ArrayList<ZXYBCopyCanvas.MyPoint> points);

    void onBoardInfo(int boardwidth, int boardHeight);

    void onBoardNewPoint(ArrayList<ZXYBCopyCanvas.MyPoint> points);
}
