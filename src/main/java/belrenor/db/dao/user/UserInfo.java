/*
 * Holds one USER_INFO row as seven public String fields, each with a getter and setter;
 * UserInfoDao builds it through the seven-argument constructor or fills it through the setters,
 * and any field may be null.
 */
package belrenor.db.dao.user;

/**
 * Entity of table "USER_INFO": a teacher account as the classroom cloud returns it, kept for
 * offline login (looked up by loginName).
 */
public class UserInfo {

    /**
     * id is the table's primary key and what UserInfoDao's getKey returns.
     */
    public String id;
    public String loginName;
    public String password;
    public String name;
    public String username;
    public String org;
    public String eduId;

    /**
     * Leaves every field null until setters, such as those UserInfoDao.readEntity calls, fill it.
     */
    public UserInfo() {
    }

    /**
     * Argument order matches the column order, which is the order UserInfoDao.readEntity passes
     * cursor values in.
     */
    public UserInfo(String id, String loginName, String password, String name, String username, String org,
            String eduId) {
        this.id = id;
        this.loginName = loginName;
        this.password = password;
        this.name = name;
        this.username = username;
        this.org = org;
        this.eduId = eduId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getEduId() {
        return eduId;
    }

    public void setEduId(String eduId) {
        this.eduId = eduId;
    }
}
