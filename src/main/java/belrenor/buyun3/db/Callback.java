package belrenor.buyun3.db;

/** 回调 */
public interface Callback<T> {
    /** 数据可用 */
    void onSuccess(T value);
    /** 失败 */
    void onFailed();
}
