/*
 * Plain entity for a saved login, stored by the user dao and used for filtering through
 * FilterEntity, where the account is the key and the password is the value. When Gson is set to
 * honour @Expose, only account and password are serialized, and id and remember are left out both
 * ways.
 */
package belrenor.buyun3.db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import belrenor.buyun3.ui.FilterEntity;

/** 用户 */
public class Buyun3User implements FilterEntity {
    /** id */
    @Expose(deserialize = false, serialize = false)
    private Long id;
    /** 用户账号 */
    @Expose
    @SerializedName("account")
    private String account;
    /** 用户密码 */
    @Expose
    @SerializedName("password")
    private String password;
    /** 是否记住 */
    @Expose(deserialize = false, serialize = false)
    private Integer remember;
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
     * Setters return this, so a user can be built in one chain.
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

    public boolean isRemember(){
        // Only a stored value of 1 counts as remembered; null, 0 or any other number reads as
        // false. The null check guards the unboxing that the comparison with 1 does.
        return remember != null && remember == 1;
    }
    /** 过滤键 */
    @Override
    public String getFilterKey() {
        // The account is the filter key.
        return getAccount();
    }

    /** 过滤值 */
    @Override
    public String getFilterVal() {
        // The password is the filter value.
        return getPassword();
    }
}
