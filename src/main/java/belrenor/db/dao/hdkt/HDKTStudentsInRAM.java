/*
 * Abstract base that adds in-memory user fields; every subclass must decide isNoSign.
 */
package belrenor.db.dao.hdkt;

public abstract class HDKTStudentsInRAM {

    public String userId;
    public String userName;
    public String headImageUrl;
    public int signinSuccessFlag;
    public boolean bOnlyReceivedata = false;

    public abstract boolean isNoSign();
}
