/*
 * Describes one teacher endpoint, built either from address, port, name and uuid or by decoding a
 * little-endian announce packet. The byte-array constructor checks a four-byte tag, then reads the
 * version, the length, a packed channel/count/lock/name-length word, the IPv4 address, an optional
 * port and uuid, and a UTF-16LE name. Callers set CurrentMode, status and roomName; getCurrentMode
 * folds the screen-watched mode into plain broadcast.
 */
package belrenor.nt.model.cms;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import belrenor.common.LogUtils;
import belrenor.libj.Conv;

public class CMSTeacherInfo {
    public static int VERSION_LIMIT = 65537;
    public transient int CurrentMode;

    public transient boolean autoLogin;
    public String  id;
    public String  parentId;
    public int LiveStatus = 1;
    public int MODE_BROADCAST = 1;
    public int MODE_BROADCAST_SCREEN = 4;
    /**
     * Field initializers run before constructor bodies, so this tag is already set when the
     * byte-array constructor compares dwMagic with it.
     */
    public final int MAGIC_ANNOUNCE_CHANNEL = makeTag('C', 'N', 'A', 'N');
    public String Uuid;
    public String  Name;
    public String  IpAddress;
    public short Port;
    public String roomName;
    private int dwMagic;
    private int dwLength; // 数据包长度（包括头信息和内容）
    private int nChannelId; // 表示通道 ID - [0,255]
    // CNG下，0：未连接，1：连接2：广播；Mythview下，0:未连接，1:已连接，4:已连接且屏幕被观看
    private int dwClientCount;
    private int bLock; // 表示教师端会议是否锁定
    private int nNameLength; // 终端名称长度
    public int dwVersion;
    public int status = 1;//1:正常;0:掉线

    public CMSTeacherInfo(final String ipAddress, final short port, final String name, final String uuid) {
        super();
        IpAddress = ipAddress;
        Port = port;
        Name = name;
        Uuid = uuid;
    }

    /**
     * Fields are read strictly in wire order. On a tag mismatch nothing more is read, and Name and
     * IpAddress stay null. A too-short array throws BufferUnderflowException to the caller unless
     * it runs out inside the name, which is the only caught read.
     */
    public CMSTeacherInfo(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        this.dwMagic = bb.getInt();
        if (dwMagic == MAGIC_ANNOUNCE_CHANNEL) {
            dwVersion = bb.getInt();
            this.dwLength = bb.getInt();
            byte[] bV = new byte[16];
            // Read only to move the position past these 16 bytes.
            bb.get(bV);
            // Example: 0x000B0301 gives channel 1, client count 3, lock 1 and name length 5, so 10
            // name bytes follow.
            int ii = bb.getInt();
            this.nChannelId = ii & 0xFF; // 7~0
            this.dwClientCount = (ii >> 8) & 0xff; // 15~8
            this.bLock = (1 & (ii >> 16)); // 16
            this.nNameLength = ((ii >> 17)) & 0x7FFF; // 31~17

            LogUtils.d("nNameLength=" + nNameLength);
            this.IpAddress = Conv.ipv4IntLEToStr(bb.getInt());
            // Port and the 32-byte uuid are present only for version 0x00010001; otherwise the
            // name follows the address directly. The uuid is decoded with the default charset.
            if (this.dwVersion == VERSION_LIMIT) {
                this.Port = bb.getShort();
                byte[] bUuid = new byte[32];
                bb.get(bUuid);
                this.Uuid = new String(bUuid);
            }
            try {
                // Keeps Name empty rather than null if the read below fails.
                Name = "";
                // 名称为 UTF-16LE 编码，每个字符 2 字节
                byte[] name1 = new byte[nNameLength * 2];
                bb.get(name1);
                this.Name = new String(name1, 0, nNameLength * 2, StandardCharsets.UTF_16LE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return
                "CMSTeacherInfo{" +
                        "dwMagic=" + dwMagic +
                        ", dwLength=" + dwLength +
                        ", nChannelId=" + nChannelId +
                        ", dwClientCount=" + dwClientCount +
                        ", bLock=" + bLock +
                        ", nNameLength=" + nNameLength +
                        ", dwVersion=" + dwVersion +
                        ", Uuid='" + Uuid + '\'' +
                        ", Name='" + Name + '\'' +
                        ", IpAddress='" + IpAddress + '\'' +
                        ", roomName='" + roomName + '\'' +
                        ", Port=" + Port +
                        ", status=" + status +
                        '}';
    }

    public String toDebugString() {
        return
                "CMSTeacherInfo{" +
                        "dwMagic=" + dwMagic +
                        ", dwLength=" + dwLength +
                        ", nChannelId=" + nChannelId +
                        ", dwClientCount=" + dwClientCount +
                        ", bLock=" + bLock +
                        ", nNameLength=" + nNameLength +
                        ", dwVersion=" + dwVersion +
                        "\n" +
                        ", Uuid='" + Uuid + '\'' +
                        ", Name='" + Name + '\'' +
                        ", IpAddress='" + IpAddress + '\'' +
                        ", roomName='" + roomName + '\'' +
                        ", Port=" + Port +
                        ", status=" + status +
                        '}';
    }

    /**
     * Puts a in the top byte. Each char keeps only its low eight bits, and values of 0x80 or more
     * sign-extend into the higher bytes.
     */
    public int makeTag(char a, char b, char c, char d) {
        return (((byte) a) << 24) | (((byte) b) << 16) | (((byte) c) << 8) | ((byte) d);
    }

    /**
     * Returns MODE_BROADCAST for MODE_BROADCAST_SCREEN and returns any other mode unchanged.
     */
    public int getCurrentMode() {
        if (CurrentMode == MODE_BROADCAST_SCREEN) {
            return MODE_BROADCAST;
        }
        return CurrentMode;
    }
}
