/*
 * Lazily builds and caches the greenDAO chain for a subclass: an open helper, then a DaoMaster on
 * the writable database, then one session from that master. Subclasses supply createOpenHelper and
 * createDaoMaster. Each getter creates its link on first use and returns the cached object
 * afterwards.
 */
package belrenor.db.dao.buyun3;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public abstract class AbsDaoHelper<D extends AbstractDaoMaster, DS extends AbstractDaoSession> {

    protected  DatabaseOpenHelper mOpenHelper;
    private D mDaoMaster;
    private DS mDaoSession;


    public abstract DatabaseOpenHelper createOpenHelper();

    protected DatabaseOpenHelper getDevOpenHelper(){
        if(mOpenHelper == null)
            mOpenHelper = createOpenHelper();
        return mOpenHelper;
    }

    protected SQLiteDatabase getReadableDatabase() {
        return getDevOpenHelper().getReadableDatabase();
    }

    protected SQLiteDatabase getWritableDatabase() {
        return getDevOpenHelper().getWritableDatabase();
    }

    public abstract D createDaoMaster(SQLiteDatabase db);

    public D getDaoMaster(){
        if(mDaoMaster == null)
            mDaoMaster = createDaoMaster(getWritableDatabase());
        return mDaoMaster;
    }

    public DS getDaoSession() {
        if(mDaoSession == null){
            if(mDaoMaster == null){
                mDaoMaster = getDaoMaster();
            }
            // The cast relies on the subclass's DaoMaster producing a session of type DS.
            mDaoSession = (DS) mDaoMaster.newSession();
        }

        return mDaoSession;
    }
}
