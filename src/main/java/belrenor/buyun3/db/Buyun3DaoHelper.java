/*
 * Process-wide singleton that binds the generic helper to the user table in the database named
 * buyun3_db. It runs user writes and the list query on greenDAO async sessions. Each data method
 * opens a fresh async session from the shared DaoSession, so saves and deletes return before the
 * database work finishes and report nothing back. Only queryAsyncList reports an outcome, through
 * a Callback on the main thread.
 */
package belrenor.buyun3.db;

import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;

import java.util.List;

import belrenor.liba.CustomApplication;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.query.Query;

/** 助理 */
public class Buyun3DaoHelper extends AbsDaoHelper<DaoMaster, DaoSession> {
    /** 单例 */
    private static final class Holder {
        /**
         * The JVM runs this initializer once, on the first call to get(), so the helper is not
         * built until it is asked for.
         */
        private static final Buyun3DaoHelper HOLDER = new Buyun3DaoHelper();
    }
    /** 私有构造器 */
    private Buyun3DaoHelper() {
    }
    /** 获取单例 */
    public static Buyun3DaoHelper get() {
        return Holder.HOLDER;
    }
    //§§ ∨ 数据库 ∨ §§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§
    /** 数据名称 */
    private static final String DB_NAME = "buyun3_db";
    /** 获取开放助手 */
    @Override
    public DatabaseOpenHelper createOpenHelper() {
        // The null cursor factory leaves SQLite's default cursors in place.
        return new DaoMaster.DevOpenHelper(CustomApplication.getInstance(), DB_NAME, null);
    }
    //§§ ∨ dao属性 ∨ §§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§
    /** 获取用户对应的dao */
    private Buyun3UserDao mBuyun3User;
    /** 获取用户对应的dao */
    public Buyun3UserDao getBuyun3UserDao() {
        if (mBuyun3User == null) {
            // The lookup is cached, though the DaoSession already returns the same final dao on
            // every call.
            mBuyun3User = getDaoSession().getBuyun3UserDao();
        }
        return mBuyun3User;
    }
    //§§ ∨ 数据转换 ∨ §§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§
    /** 存储用户 */
    public void saveUser(@NonNull final Buyun3User user) {
        AsyncSession asyncSession = getDaoSession().startAsyncSession();
        // runInTx queues the runnable to run inside one transaction on the async session's worker,
        // so this method returns at once.
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // A row with the same key is replaced; otherwise a new row is added.
                getBuyun3UserDao().insertOrReplace(user);
            }
        });
    }
    /** 删除用户 */
    public void deleteUser(@NonNull final Buyun3User user) {
        AsyncSession asyncSession = getDaoSession().startAsyncSession();
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Deletion is keyed on the user's id.
                getBuyun3UserDao().delete(user);
            }
        });
    }
    /** 查询成员列表 */
    public void queryAsyncList(final Callback<List<Buyun3User>> callback) {
        AsyncSession asyncSession =getDaoSession().startAsyncSession();
        // The listener is set before queryList queues the operation, so the completion is not
        // missed. It is delivered on the main thread.
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // With a null callback the result is dropped.
                if (operation.isCompletedSucessfully() && callback != null) {
                    // The unchecked cast holds because the result is the list produced by the
                    // query built below.
                    callback.onSuccess((List<Buyun3User>) operation.getResult());
                } else if (operation.isFailed() && callback != null) {
                    callback.onFailed();
                }
            }
        });
        // Sorted by id, highest first.
        Query<Buyun3User> query = getBuyun3UserDao().queryBuilder().orderDesc(Buyun3UserDao.Properties.Id).build();
        asyncSession.queryList(query);
    }

    //§§ ∨ 数据库管理器 ∨ §§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§
    /** 构建数据库管理器 */
    @Override
    public DaoMaster createDaoMaster(SQLiteDatabase db) {
        // getDaoMaster calls this once, passing the writable database.
        return new DaoMaster(db);
    }
}
