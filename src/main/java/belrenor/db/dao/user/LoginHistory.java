/*
 * Carries one saved login record between LoginHistoryDao and callers, as seven nullable fields
 * matching the LOGIN_HISTORY columns. The DAO reads fields through the getters when binding. When
 * loading, it fills them through the seven-argument constructor or the setters. toString
 * serializes every field, userPassword included, to JSON with Gson.
 */
package belrenor.db.dao.user;

import com.google.gson.Gson;

public class LoginHistory {

    /**
     * Together with userName this forms the table's unique pair, so one user name can have one
     * record per login type.
     */
    public Integer loginType;

    public String eduId;

    public String belrenorId;

    public String userName;

    public String userPassword;

    public Integer isRembemerPassword;

    public Integer isSoftClearUser;

    public LoginHistory() {
    }

    /**
     * Parameter order is the column order LoginHistoryDao.readEntity passes values in; changing it
     * swaps loaded values between fields of the same type.
     */
    public LoginHistory(Integer loginType, String eduId, String belrenorId, String userName,
            String userPassword, Integer isRembemerPassword, Integer isSoftClearUser) {
        this.loginType = loginType;
        this.eduId = eduId;
        this.belrenorId = belrenorId;
        this.userName = userName;
        this.userPassword = userPassword;
        this.isRembemerPassword = isRembemerPassword;
        this.isSoftClearUser = isSoftClearUser;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public String getEduId() {
        return eduId;
    }

    public void setEduId(String eduId) {
        this.eduId = eduId;
    }

    public String getBelrenorId() {
        return belrenorId;
    }

    public void setBelrenorId(String belrenorId) {
        this.belrenorId = belrenorId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public Integer getIsRembemerPassword() {
        return isRembemerPassword;
    }

    public void setIsRembemerPassword(Integer isRembemerPassword) {
        this.isRembemerPassword = isRembemerPassword;
    }

    public Integer getIsSoftClearUser() {
        return isSoftClearUser;
    }

    public void setIsSoftClearUser(Integer isSoftClearUser) {
        this.isSoftClearUser = isSoftClearUser;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
