/*
 * Reports an asynchronous result: onSuccess with the value, or onFailed without detail.
 */
package belrenor.db.dao.buyun3;

public interface Callback<T> {

    void onSuccess(T t);
    void onFailed();
}
