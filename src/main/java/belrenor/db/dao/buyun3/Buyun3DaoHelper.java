/*
 * Single shared access point for the buyun3 user table; get() returns the instance Holder creates
 * on first use. Writes are queued on a fresh AsyncSession inside a transaction and return before
 * they finish. The list query reports through Callback on the main thread.
 */
package belrenor.db.dao.buyun3;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import belrenor.liba.CustomApplication;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class Buyun3DaoHelper extends AbsDaoHelper<DaoMaster, DaoSession> {

    private static final String DB_NAME = "buyun3_db";
    private Buyun3UserDao mBuyun3User;


    @Override
    public DatabaseOpenHelper createOpenHelper() {
        // greenDAO's DevOpenHelper drops and recreates all tables on a schema upgrade, so stored
        // users do not survive one.
        return new DaoMaster.DevOpenHelper(CustomApplication.getInstance(), DB_NAME, null);
    }

    private Buyun3DaoHelper(){

    }

    public Buyun3UserDao getBuyun3UserDao() {
        if(mBuyun3User == null)
            mBuyun3User = getDaoSession().getBuyun3UserDao();

        return mBuyun3User;
    }

    public void saveUser(final Buyun3User user){
        getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Because account has a unique index, saving a user whose account already exists
                // replaces that row instead of failing.
                getBuyun3UserDao().insertOrReplace(user);
            }
        });
    }

    public void deleteUser(final Buyun3User user){
        getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                getBuyun3UserDao().delete(user);
            }
        });
    }

    public void queryAsyncList(final Callback<List<Buyun3User>> callback){

        AsyncSession asyncSession = getDaoSession().startAsyncSession();
        // The listener is set before queryList is queued so it hears that query's completion; a
        // null callback means the result is ignored.
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if(operation.isCompletedSucessfully() && callback != null){
                    callback.onSuccess((List<Buyun3User>) operation.getResult());
                }
                else if(operation.isFailed() && callback != null){
                    callback.onFailed();
                }
            }
        });
        // Newest ids come first: rows with ids 1, 2, 3 arrive as 3, 2, 1.
        asyncSession.queryList(getBuyun3UserDao().queryBuilder().orderDesc(Buyun3UserDao.Properties.Id).build());
    }


    @Override
    public DaoMaster createDaoMaster(SQLiteDatabase db) {
        return new DaoMaster(db);
    }

    public static Buyun3DaoHelper get(){
        return Holder.HOLDER;
    }

    private static final class Holder{
        private static final Buyun3DaoHelper HOLDER = new Buyun3DaoHelper();
    }
}
