/*
 * Row entity for the user table that also serves as a filter entry, keyed by account with the
 * password as value. Only account and password carry a plain Expose, so Gson configured to honour
 * Expose reads and writes just those two. id and remember are excluded both ways.
 */
package belrenor.db.dao.buyun3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import belrenor.ux.buyun3.FilterEntity;

public class Buyun3User implements FilterEntity {

    @Expose(serialize = false, deserialize = false)
    private Long  id;

    @Expose
    @SerializedName("account")
    private String  account;

    @Expose
    @SerializedName("password")
    private String   password;

    @Expose(serialize = false, deserialize = false)
    private Integer  remember;   // 保存密码 ; 是否记住密码 1-yes 0-n

    /**
     * Argument order matches the column order used by Buyun3UserDao.readEntity.
     */
    public Buyun3User(Long id, String account, String password, Integer remember) {
        this.id = id;
        this.account = account;
        this.password = password;
        this.remember = remember;
    }

    public Buyun3User() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public Buyun3User setId(Long id) {
        this.id = id;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public Buyun3User setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public Buyun3User setPassword(String password) {
        this.password = password;
        return this;
    }

    public Integer getRemember() {
        return remember;
    }

    public Buyun3User setRemember(Integer remember) {
        this.remember = remember;
        return this;
    }

    public boolean isRemember() {
        // Only exactly 1 counts as remembered; null, 0 or any other number gives false.
        return remember != null && remember == 1;
    }

    @Override
    public String getFilterKey() {
        return getAccount();
    }

    @Override
    public String getFilterVal() {
        return getPassword();
    }
}
