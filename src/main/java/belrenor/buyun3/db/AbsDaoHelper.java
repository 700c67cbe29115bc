/*
 * Lazily builds and caches a greenDAO stack in a fixed chain: the open helper from
 * createOpenHelper, then a master over the writable database from createDaoMaster, then one
 * session from that master. Subclasses supply only the two factory methods. Each getter creates
 * its object on its first call and returns that same instance afterwards.
 */
package belrenor.buyun3.db;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/** 封装器 */
public abstract class AbsDaoHelper<D extends AbstractDaoMaster, DS extends AbstractDaoSession> {
    /** 管理器 */
    private D mDaoMaster;
    /** dao会话 */
    private DS mDaoSession;
    /** openHelper */
    protected DatabaseOpenHelper mOpenHelper;

    //§§ ∨ 生成 数据库 ∨ §§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§

    /** 构建 开放助手 */
    public abstract DatabaseOpenHelper createOpenHelper();

    /** 获取open 帮助类 */
    protected DatabaseOpenHelper getDevOpenHelper() {
        if (mOpenHelper == null) {
            // Created once and then reused, so the readable and the writable database both come
            // from the same helper.
            mOpenHelper = createOpenHelper();
        }
        return mOpenHelper;
    }

    /** 获取 可读的 数据库 */
    protected SQLiteDatabase getReadableDatabase() {
        DatabaseOpenHelper openHelper = getDevOpenHelper();
        return openHelper.getReadableDatabase();
    }

    /** 获取 可写的 数据库 */
    protected SQLiteDatabase getWritableDatabase() {
        DatabaseOpenHelper openHelper = getDevOpenHelper();
        return openHelper.getWritableDatabase();
    }

    //§§ ∨ 数据库管理器 ∨ §§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§

    /** 获取 数据库管理器 */
    public D getDaoMaster() {
        if (mDaoMaster == null) {
            // The master is always built on the writable database, so the first call may create or
            // upgrade the database file through the open helper.
            mDaoMaster = createDaoMaster(getWritableDatabase());
        }
        return mDaoMaster;
    }

    /** 构建数据库管理器 */
    public abstract D createDaoMaster(SQLiteDatabase db);

    //§§ ∨ dao的会话 ∨ §§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§§

    public DS getDaoSession() {
        if (mDaoSession == null) {
            // The cast is unchecked, so newSession must really return the subclass's DS type.
            // Otherwise the ClassCastException shows up at the caller that uses the result.
            mDaoSession = (DS) getDaoMaster().newSession();
        }
        return mDaoSession;
    }
}
