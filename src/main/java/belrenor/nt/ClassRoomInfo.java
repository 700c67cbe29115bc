/*
 * Serializable record of one classroom device as seen on the network. It holds the address (ipv4,
 * mac, port), hardware identity (HWID, serial_no), current state such as status, teacher and class
 * duration, and capability fields. create copies a record into a fresh instance. The isSame
 * methods compare by address, MAC, hardware identity or displayed state. updateAll and update
 * merge a newer record into this one and stamp updateTime. getInternalId gives a key that prefers
 * HWID over MAC, and toString renders JSON-style text.
 */
package belrenor.nt;

import java.io.Serializable;

import mw.android.utils.LogUtils;
import mw.android.utils.ObjectUtils;
import mw.android.utils.StringUtils;

public class ClassRoomInfo implements Serializable {
    public static final int DEVICE_TYPE_CLASSROOM_DEFAULT = 0;
    public static final int DEVICE_TYPE_CLASSROOM_LECTERN = 1;
    public static final int OEM_ID_CLASSHUB = 40961;
    public static final int OEM_ID_GEEFIVE = 40964;
    /**
     * 在线未锁定
     */
    public static final int STATUS_IDLE = 0;
    /**
     * 在线已锁定
     */
    public static final int STATUS_USING = 1;
    /**
     * 有私有模式的 正在上课
     */
    public static final int STATUS_IN_CLASS = 2;
    /**
     * 有私有模式的 正在上课（使用中）
     */
    public static final int STATUS_IN_CLASS_USING = 3;
    public static final int SECURITY_POLICY_AUTO_ACCPET = 0;
    /**
     * 用户配置的固定密码
     */
    public static final int SECURITY_POLICY_FIXED_PASSWORD = 1;
    /**
     * 动态密码
     */
    public static final int SECURITY_POLICY_RANDOM_PASSWORD = 2;
    public static final int NET_POLICY_DEFAULT = 0;
    public static final int NET_POLICY_MWWRT = 1;
    public static final int FEATURE_SUPPORT_DIRECTOR_CAST = 1;
    /**
     * create leaves these three at their defaults, while updateAll overwrites them from the newer
     * record.
     */
    public int tag = 0xABCD;
    public int version = 0x5;
    public int version_min_limit = 0x2;
    public int port = 0;
    public int status = STATUS_IDLE;
    public String ipv4 = "";
    public String mac = "";
    public String friend_name = "";
    /**
     * Copied by create and updateAll, but neither compared by isSameInfo nor merged by update.
     */
    public int support_private = 0;
    public String group_name = "";
    public String group_parent_id = "";
    public String HWID = "";
    public String serial_no = "";

    /**
     * Defaults to 4. It is copied by create and updateAll but not merged by update.
     */
    public int password_length = 4;
    public int class_teacher_type = 0;
    public String class_teacher_name = "";
    public String class_teacher_photo = "";
    public String class_teacher_id = "";
    public long class_duration_time = 0;
    public int record_status = 0;
    /**
     * 作用：记最近连接记录
     * -1 初始数值
     * 0+ 最近连接
     */
    public int recentConnectionIndex = -1;
    /**
     * groupId and recentConnectionIndex are local values: create, updateAll and update never copy
     * them.
     */
    public int groupId = 1;
    public int device_type = ClassRoomInfo.DEVICE_TYPE_CLASSROOM_DEFAULT;
    public int net_policy = NET_POLICY_DEFAULT;
    public int oem_id = OEM_ID_CLASSHUB;
    public int support_feature = 0;
    /**
     * Wall-clock milliseconds of the last updateAll or update; create copies it from the source.
     */
    public long updateTime;

    /**
     * A null source yields an instance with every default. The fields that are not copied (tag,
     * version, version_min_limit, groupId, recentConnectionIndex) keep their defaults, so the
     * result differs from its source in those fields.
     */
    public static ClassRoomInfo create(ClassRoomInfo src) {
        ClassRoomInfo info = new ClassRoomInfo();
        if (src == null) {
            return info;
        }
        info.friend_name = src.friend_name;
        info.port = src.port;
        info.status = src.status;
        info.ipv4 = src.ipv4;
        info.mac = src.mac;
        info.support_private = src.support_private;
        info.record_status = src.record_status;
        info.group_name = src.group_name;
        info.group_parent_id = src.group_parent_id;
        info.HWID = src.HWID;
        info.serial_no = src.serial_no;
        info.password_length = src.password_length;
        info.class_teacher_type = src.class_teacher_type;
        info.class_teacher_name = src.class_teacher_name;
        info.class_teacher_photo = src.class_teacher_photo;
        info.class_teacher_id = src.class_teacher_id;
        info.class_duration_time = src.class_duration_time;
        info.device_type = src.device_type;
        info.updateTime = src.updateTime;
        info.net_policy = src.net_policy;
        info.oem_id = src.oem_id;
        info.support_feature = src.support_feature;
        return info;
    }

    public boolean isSameIp(ClassRoomInfo info) {
        if (info == null) {
            return false;
        }
        // MAC, address and port must all match. The same address with a different port counts as a
        // different device.
        return StringUtils.equals(this.mac, info.mac) && StringUtils.equals(this.ipv4, info.ipv4)
                && this.port == info.port;
    }

    public boolean isSameMac(ClassRoomInfo info) {
        if (info == null) {
            return false;
        }
        // Compares only the MAC and ignores address and port, so a device whose address changed
        // still matches.
        return StringUtils.equals(this.mac, info.mac);
    }

    /**
     * 使用HWID或serial_no来判断是否同一台设备
     */
    public boolean isSameDevice(ClassRoomInfo info) {
        if (info == null) {
            return false;
        }
        // Only this record's identifiers decide which test runs: an empty HWID here skips the HWID
        // test. Example: HWID empty and serial_no "S1" on both sides gives true. Both identifiers
        // empty here gives false, whatever the other record holds.
        return (StringUtils.isNotEmpty(this.HWID) && StringUtils.equals(this.HWID, info.HWID))
                || (StringUtils.isNotEmpty(this.serial_no) && StringUtils.equals(this.serial_no, info.serial_no));
    }

    /**
     * Compares only the state fields that update merges. Address, identity, group, device type and
     * OEM fields are not compared.
     */
    public boolean isSameInfo(ClassRoomInfo newClassRoomMsg) {
        if (newClassRoomMsg == null) {
            return false;
        }

        // A null name in the newer record is not treated as a change.
        if (newClassRoomMsg.friend_name != null
                && ObjectUtils.notEquals(newClassRoomMsg.friend_name, this.friend_name)) {
            return false;
        }
        if (ObjectUtils.notEquals(newClassRoomMsg.status, this.status)) {
            return false;
        }

        if (ObjectUtils.notEquals(newClassRoomMsg.class_teacher_type, this.class_teacher_type)) {
            return false;
        }
        if (ObjectUtils.notEquals(newClassRoomMsg.class_teacher_name, this.class_teacher_name)) {
            return false;
        }
        if (ObjectUtils.notEquals(newClassRoomMsg.class_teacher_photo, this.class_teacher_photo)) {
            return false;
        }
        if (ObjectUtils.notEquals(newClassRoomMsg.class_teacher_id, this.class_teacher_id)) {
            return false;
        }
        if (ObjectUtils.notEquals(newClassRoomMsg.class_duration_time, this.class_duration_time)) {
            return false;
        }
        if (ObjectUtils.notEquals(newClassRoomMsg.net_policy, this.net_policy)) {
            return false;
        }
        if (ObjectUtils.notEquals(newClassRoomMsg.support_feature, this.support_feature)) {
            return false;
        }
        return true;
    }

    public boolean updateAll(ClassRoomInfo newClassRoomMsg) {
        if (newClassRoomMsg == null) {
            LogUtils.e("mrpc", "ClassRoomInfo updateAll info is null");
            return false;
        }

        // Stamped with the current time even though every received field is then overwritten.
        this.updateTime = System.currentTimeMillis();

        // Overwrites every received field except record_status, net_policy, groupId and
        // recentConnectionIndex, which keep this record's values.
        this.tag = newClassRoomMsg.tag;
        this.version = newClassRoomMsg.version;
        this.version_min_limit = newClassRoomMsg.version_min_limit;
        this.port = newClassRoomMsg.port;
        this.status = newClassRoomMsg.status;
        this.ipv4 = newClassRoomMsg.ipv4;
        this.mac = newClassRoomMsg.mac;
        this.friend_name = newClassRoomMsg.friend_name;
        this.support_private = newClassRoomMsg.support_private;
        this.group_name = newClassRoomMsg.group_name;
        this.group_parent_id = newClassRoomMsg.group_parent_id;
        this.HWID = newClassRoomMsg.HWID;
        this.serial_no = newClassRoomMsg.serial_no;

        this.password_length = newClassRoomMsg.password_length;
        this.class_teacher_type = newClassRoomMsg.class_teacher_type;
        this.class_teacher_name = newClassRoomMsg.class_teacher_name;
        this.class_teacher_photo = newClassRoomMsg.class_teacher_photo;
        this.class_teacher_id = newClassRoomMsg.class_teacher_id;
        this.class_duration_time = newClassRoomMsg.class_duration_time;
        this.device_type = newClassRoomMsg.device_type;
        this.oem_id = newClassRoomMsg.oem_id;
        this.support_feature = newClassRoomMsg.support_feature;
        return true;
    }

    /**
     * 同一IP时更新信息，返回是否已更新
     */
    public boolean update(ClassRoomInfo newClassRoomMsg) {
        // Merging happens only when MAC, address and port match; otherwise nothing changes, not
        // even updateTime.
        if (!isSameIp(newClassRoomMsg)) {
            return false;
        }

        // From here the result is always true, even when no field differed, and updateTime is
        // refreshed in every such case.
        this.updateTime = System.currentTimeMillis();
        // Unlike isSameInfo, this copies a null friend_name from the newer record.
        if (ObjectUtils.notEquals(this.friend_name, newClassRoomMsg.friend_name)) {
            this.friend_name = newClassRoomMsg.friend_name;
        }
        if (ObjectUtils.notEquals(this.status, newClassRoomMsg.status)) {
            this.status = newClassRoomMsg.status;
        }

        if (ObjectUtils.notEquals(this.class_teacher_type, newClassRoomMsg.class_teacher_type)) {
            this.class_teacher_type = newClassRoomMsg.class_teacher_type;
        }
        if (ObjectUtils.notEquals(this.class_teacher_name, newClassRoomMsg.class_teacher_name)) {
            this.class_teacher_name = newClassRoomMsg.class_teacher_name;
        }
        if (ObjectUtils.notEquals(this.class_teacher_photo, newClassRoomMsg.class_teacher_photo)) {
            this.class_teacher_photo = newClassRoomMsg.class_teacher_photo;
        }
        if (ObjectUtils.notEquals(this.class_teacher_id, newClassRoomMsg.class_teacher_id)) {
            this.class_teacher_id = newClassRoomMsg.class_teacher_id;
        }
        if (ObjectUtils.notEquals(this.class_duration_time, newClassRoomMsg.class_duration_time)) {
            this.class_duration_time = newClassRoomMsg.class_duration_time;
        }
        if (ObjectUtils.notEquals(this.net_policy, newClassRoomMsg.net_policy)) {
            this.net_policy = newClassRoomMsg.net_policy;
        }
        if (ObjectUtils.notEquals(this.support_feature, newClassRoomMsg.support_feature)) {
            this.support_feature = newClassRoomMsg.support_feature;
        }
        return true;
    }

    public String getInternalId() {
        // Falls back to the MAC when HWID is null or empty; for a default record the MAC itself is
        // empty.
        if (this.HWID == null || this.HWID.isEmpty()) {
            return mac;
        } else {
            return HWID;
        }
    }

    @Override
    public String toString() {
        // Numeric fields are appended bare and most string fields are wrapped in quotes, producing
        // JSON-style text from the current values.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"tag\":").append(tag);
        sb.append(",\"version\":").append(version);
        sb.append(",\"version_min_limit\":").append(version_min_limit);
        sb.append(",\"port\":").append(port);
        sb.append(",\"status\":").append(status);
        sb.append(",\"class_teacher_type\":").append(class_teacher_type);
        sb.append(",\"class_teacher_name\":\"").append(class_teacher_name).append("\"");
        sb.append(",\"class_teacher_photo\":\"").append(class_teacher_photo).append("\"");
        sb.append(",\"class_teacher_id\":\"").append(class_teacher_id).append("\"");
        sb.append(",\"class_duration_time\":").append(class_duration_time);
        sb.append(",\"ipv4\":\"").append(ipv4).append("\"");
        sb.append(",\"mac\":\"").append(mac).append("\"");
        sb.append(",\"friend_name\":\"").append(friend_name).append("\"");
        sb.append(",\"support_private\":").append(support_private);
        sb.append(",\"record_status\":").append(record_status);
        sb.append(",\"group_name\":\"").append(group_name).append("\"");
        sb.append(",\"group_parent_id\":\"").append(group_parent_id).append("\"");
        sb.append(",\"HWID\":\"").append(HWID).append("\"");
        sb.append(",\"serial_no\":\"").append(serial_no).append("\"");
        sb.append(",\"password_length\":").append(password_length);
        sb.append(",\"updateTime\":").append(updateTime);
        sb.append(",\"groupId\":").append(groupId);
        sb.append(",\"recentConnectionIndex\":").append(recentConnectionIndex);
        sb.append(",\"device_type\":").append(device_type);
        sb.append(",\"oem_id\":").append(oem_id);
        sb.append(",\"serial_no\":").append(serial_no);
        sb.append(",\"net_policy\":").append(net_policy);
        sb.append(",\"support_feature\":").append(support_feature);
        sb.append("}");
        return sb.toString();
    }
}
