/*
 * A round four-direction remote pad drawn as an ImageView whose background follows touches. A
 * press finds which ring sector or centre hub was hit from the touch position relative to the view
 * centre, shows the matching pressed background and reports the id through Callback with true. A
 * release reports the sector under the finger with false only if 500 ms have passed since the
 * shared last-click time, and every release path restores the normal background. setEnabled swaps
 * between the normal and disabled backgrounds.
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import belrenor.castbox.controller.pro.R;
import belrenor.libj.SignalSlot;

public class RemoteMenuView extends ImageView {

    private static final float childAngle = 90f;
    private static final int childMenuSize = 4;

    private boolean isConnectStatus;
    private boolean isRecordingStatus;

    public boolean getConnectStatus() {
        return isConnectStatus;
    }

    public boolean getRecordStatus() {
        return isRecordingStatus;
    }

    public SignalSlot.Signal sigMenuEvent = new SignalSlot.Signal(Integer.class, Boolean.class,
            Boolean.class);

    private float offsetAngle = -45f;             // 角度偏移
    private int selectId = -1;                    // 选中索引
    /**
     * Set by the constructor to half the round_menu_width dimension; touch coordinates are shifted
     * by it so the origin sits at the centre of a square of that width.
     */
    private int radius = 200;                     // 半径 总宽度的一半
    /**
     * Taps closer to the centre than this count as the hub (id 0); for example, a radius of 200
     * gives 63.
     */
    private int radiusInternal = (int) (0.3168 * radius); // 中心内径半径

    private Callback mCallback;

    public interface Callback {
        void doback(int id, boolean isbuty);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public RemoteMenuView(Context context) {
        this(context, null);
    }

    public RemoteMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        radius = (int) context.getResources().getDimension(R.dimen.round_menu_width) / 2;

        radiusInternal = (int) (0.3168 * radius); // 中心内径半径
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pad still consumes the event, so it produces no callback and no background
        // change.
        if (!isEnabled()) {
            return true;
        }
        boolean isbuty = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                double x1 = event.getX() - radius;
                double y1 = event.getY() - radius;
                selectId = whichSector(x1, y1, radius);
                setBg();
                if (mCallback != null) mCallback.doback(selectId, isbuty);
                break;
            case MotionEvent.ACTION_UP:
                // 实现防抖动功能，避免在一定时间内重复触发， time是时间间隔，这里设置了0.5秒
                long time = 500;
                long nowTime = System.currentTimeMillis();
                // lastClickTime is a static field of OnMultiClickListener, so a click recorded
                // there also delays this pad's release handling, and the reverse.
                long timeD = nowTime - OnMultiClickListener.lastClickTime;
                Log.v("ccc", "间隔时间=:" + timeD);
                if (timeD >= time) {
                    OnMultiClickListener.lastClickTime = nowTime;
                    isbuty = false;
                    double x = event.getX() - radius;
                    double y = event.getY() - radius;
                    int whichId = whichSector(x, y, radius);
                    if (mCallback != null) mCallback.doback(whichId, isbuty);
                    if (selectId == whichId) {
                        setBackground(getResources().getDrawable(R.drawable.remote_no_normal));
                    } else {
                        Log.v("ccc", "内 恢复大圆盘背景");
                        setBackground(getResources().getDrawable(R.drawable.remote_no_normal));
                    }
                } else {
                    Log.v("ccc", "未到500ms, 不响应 恢复大圆盘背景和字体");
                    // Too soon after the last click: reports id 0 with false instead of the sector
                    // under the finger.
                    if (mCallback != null) mCallback.doback(0, false);
                    setBackground(getResources().getDrawable(R.drawable.remote_no_normal));
                }
                break;
        }
        return true;
    }

    /**
     * 启用或禁用时切换背景
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setBackground(getResources().getDrawable(enabled ? R.drawable.remote_no_normal : R.drawable.remote_all_disabled));
    }

    /**
     * 设置背景
     */
    private void setBg() {
        // Only ids 1 to 4 change the background; the hub (0), border angles (-1) and taps outside
        // (-2) keep the current one.
        switch (selectId) {
            case 1:
                setBackground(getResources().getDrawable(R.drawable.remote_right_pressed));
                break;
            case 2:
                setBackground(getResources().getDrawable(R.drawable.remote_down_pressed));
                break;
            case 3:
                setBackground(getResources().getDrawable(R.drawable.remote_left_pressed));
                break;
            case 4:
                setBackground(getResources().getDrawable(R.drawable.remote_up_pressed));
                break;
        }
    }

    /**
     * 通过坐标判断点击的位置
     */
    private int whichSector(double x, double y, double mRadius) {
        // Screen y grows downward, so atan2 gives angles that increase clockwise: 0 is right, 90
        // down, 180 left and 270 up, rounded to whole degrees.
        double radius = Math.sqrt(x * x + y * y);
        double angle = Math.round(Math.atan2(y, x) / Math.PI * 180);
        if (angle < 0) {
            angle += 360;
        }
        // Brings the offset into [0, 360); for example, -45 becomes 315.
        double offsetAngle2 = offsetAngle % 360 < 0 ? offsetAngle % 360 + 360 : offsetAngle % 360;
        // computed radius larger than defined radius, so user tap out of Menu.
        if (radius > mRadius) {
            return -2;
        } else if (radius < radiusInternal) {
            return 0;
        } else {
            for (int i = 0; i < childMenuSize; i++) {
                // Sector i spans (315 + 90i, 405 + 90i), exclusive, which lies mostly above 360,
                // so angle + 360 is tested too. A tap straight down gives 90, and 450 falls in
                // (405, 495) for i = 1, returning 2 (down). A tap right at angle 10 gives 370 in
                // (315, 405), returning 1 (right).
                if (isSelect(angle, i, offsetAngle2) || isSelect(angle + 360, i, offsetAngle2)) {
                    return i + 1;
                }
            }
        }
        // Reached when the rounded angle lies exactly on a border such as 45 or 135, because both
        // bounds are exclusive.
        return -1;
    }

    /**
     * 根据角度判断具体的区域位置
     */
    private boolean isSelect(double angle, int i, double offset) {
        double offset2 = offset % 360;
        return angle > offset2 + childAngle * i && angle < offset2 + childAngle * (i + 1);
    }
}
