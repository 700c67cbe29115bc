package mw.android.update;

/**
 * 升级常量文件
 */
public interface UpdateConst {
    /**
     * 升级服务地址
     */
    String UPDATE_SERVICE_URL = "http://update.vendor.example:9090/update";
}
