package belrenor.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mw.android.utils.LogUtils;

import belrenor.nt.CastBoxSdk;
import belrenor.nt.module.ManagementSession;
import belrenor.nt.module.ModuleHelper;

/**
 * 会话管理模块
 * <p>
 * 负责管理多个 ManagementSession 的生命周期。
 * 统一管理会话的创建、获取、移除和释放。
 * </p>
 *
 */
public class SessionModule implements ModuleHelper.IModule {

    /**
     * SN -> Session 映射表
     */
    private final Map<String, ManagementSession> mSessionMap = new ConcurrentHashMap<>();

    /**
     * 内部缓存表
     * 在各 ManagementSession 间共享数据
     */
    private final Map<String, Object> mInternalCache = new ConcurrentHashMap<>();

    /**
     * SDK 引用，用于创建 ManagementSession
     */
    private final CastBoxSdk mSdk;

    /**
     * 构造函数
     *
     * @param sdk CastBoxSdk 实例
     */
    public SessionModule(CastBoxSdk sdk) {
        this.mSdk = sdk;
    }

    // ==================== 会话管理方法 ====================

    /**
     * 获取或创建指定 SN 的会话
     * <p>
     * 如果会话已存在，直接返回；如果会话不存在，创建新的会话并返回。
     * </p>
     *
     * @param sn 课堂序列号
     * @return 指定 SN 的 ManagementSession 实例
     */
    public ManagementSession getOrCreateSession(String sn) {
        // ConcurrentHashMap rejects null keys, so a null sn throws NullPointerException.
        ManagementSession existing = mSessionMap.get(sn);
        if (existing == null) {
            LogUtils.d("mrpc", "创建新的ManagementSession，sn：" + sn);
            // 传递 mSdk 和 mInternalCache 到新创建的 Session
            ManagementSession session = new ManagementSession(mSdk, mInternalCache);
            existing = mSessionMap.putIfAbsent(sn, session);
            if (existing == null) {
                return session;
            }
            session.release();
        } else {
            LogUtils.d("mrpc", "返回已有的ManagementSession，sn：" + sn);
        }
        return existing;
    }

    /**
     * 获取指定 SN 的会话
     *
     * @param sn 课堂序列号
     * @return 指定 SN 的 ManagementSession 实例，如果不存在则返回 null
     */
    public ManagementSession getSession(String sn) {
        return mSessionMap.get(sn);
    }

    /**
     * 移除并断开指定 SN 的会话连接
     * <p>
     * 从会话表中移除会话，断开连接并释放资源。
     * 移除后 {@link #containsSession(String)} 将返回 false，
     * {@link #getAllSessions()} 将不再包含该会话。
     * </p>
     *
     * @param sn 课堂序列号
     */
    public void removeSession(String sn) {
        // The session is taken out of the map before it is disconnected, so lookups during
        // disconnect no longer find it. An unknown sn does nothing.
        ManagementSession session = mSessionMap.remove(sn);
        if (session != null) {
            LogUtils.d("mrpc", "移除并断开连接会话：" + sn);
            session.disconnect();
            session.release();
        }
    }

    /**
     * 检查指定 SN 的会话是否存在
     *
     * @param sn 课堂序列号
     * @return 如果会话存在返回 true，否则返回 false
     */
    public boolean containsSession(String sn) {
        return mSessionMap.containsKey(sn);
    }

    /**
     * 获取所有会话列表
     *
     * @return 所有会话的映射表（SN -> Session）
     */
    public Map<String, ManagementSession> getAllSessions() {
        // Returns the live map, not a copy. Changes made through it alter the sessions this module
        // manages, and iteration reflects concurrent updates.
        return mSessionMap;
    }

    /**
     * 获取会话数量
     *
     * @return 当前管理的会话数量
     */
    public int getSessionCount() {
        return mSessionMap.size();
    }

    /**
     * 销毁所有会话并释放资源
     * <p>
     * 依次断开所有存在的 ManagementSession 并释放相关资源，然后清空会话表。
     * </p>
     */
    public void destroyAllSessions() {
        // Each session is disconnected, then released. The map is cleared only after the loop, so
        // sessions stay visible until all of them are released.
        LogUtils.d("mrpc", "销毁所有会话，总数：" + mSessionMap.size());

        // 遍历所有会话，断开连接并释放资源
        for (ManagementSession session : mSessionMap.values()) {
            session.disconnect();
            session.release();
        }

        // 清空会话表
        mSessionMap.clear();
    }

    // ==================== IModule 接口实现 ====================

    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement) {
        // SessionModule 不需要网络管理接口
    }

    @Override
    public void removeOwner(Object owner) {
        // SessionModule 不需要管理 owner
    }

    /**
     * Sessions are destroyed before the shared cache is cleared, so sessions can still read the
     * cache while they disconnect and release.
     */
    @Override
    public void clearAll() {
        // 销毁所有会话
        destroyAllSessions();

        // 清空内部缓存
        mInternalCache.clear();

        LogUtils.d("mrpc", "SessionModule清除所有会话");
    }

    @Override
    public void enable() {
        // 会话管理始终可用
    }

    @Override
    public void disable() {
        // 会话管理始终可用
    }

    @Override
    public boolean isEnabled() {
        // 会话管理始终可用
        return true;
    }

}
