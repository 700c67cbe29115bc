/*
 * Turns orientation statuses 1, 2, 3 and 4 into rotations of 0, 270, 180 and 90 degrees.
 */
package belrenor.ux.form.home.hdkt;

public class WriteBoardUtils {
    public static int DEFAULT_DEGREE = 270;

    public static int getDegree(int orientationStatus) {
        // 方向状态从1开始，每级逆时针90度
        return (-((orientationStatus-1)*90) + 360) % 360;
    }
}
