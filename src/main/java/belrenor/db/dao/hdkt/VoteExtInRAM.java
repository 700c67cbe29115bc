/*
 * Supplies VoteExt with scDatatime, which no DAO column maps.
 */
package belrenor.db.dao.hdkt;

/**
 * 其他额外的信息，都不存数据库，只存在于内存中
 */
public class VoteExtInRAM {
    public long scDatatime;
}
