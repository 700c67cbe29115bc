/*
 * Per-position callbacks for the items of a more list: support check, icon and text resources,
 * click and intercepted click.
 */
package belrenor.ux.delegate.core;

public interface IMoreDelegate {

    /**
     * 拦截点击
     */
    void onViewClickIntercepted(int position);

    /**
     * 点击事件
     */
    void onViewClick(int position);

    /**
     * 判断是否支持
     */
    boolean onCheckSupport(int position);

    /**
     * 获取显示图标
     */
    int onBindMoreItemIcon(int position);

    /**
     * 获取显示文本
     */
    int onBindMoreItemText(int position);
}
