/*
 * A Wi-Fi network entry whose natural order is used for sorting a list. Entries sort first by
 * Type, then by stronger Level, then by Ssid ignoring case.
 */
package belrenor.model.network;

public class StaRouteWifiData implements Comparable<StaRouteWifiData> {
    public int SignalLevel;
    public int Security;

    public String Bssid;
    /*类型：选中，已保存，新连接*/
    public String Type;

    public static final String MW_TYPE_SELECTED = "selected";
    public static final String MW_TYPE_SAVED = "saved";
    public static final String MW_TYPE_NEW = "new";
    public static final String MW_TYPE_EMPTY = "";
    public String Level;
    public int NetworkId;
    public String Flags;
    public String State;
    public String ConnectSpeed;
    public String Ssid;
    public String Ssid_base64;
    public String Freq;

    /**
     * Level and Ssid must be non-null and Level must parse as a decimal int, or parseInt or
     * compareToIgnoreCase throws on entries of equal type rank.
     */
    @Override
    public int compareTo(StaRouteWifiData o) {
        if (o instanceof StaRouteWifiData) {
            StaRouteWifiData data = (StaRouteWifiData) o;
            // Type rank: selected 0, empty 1, saved 2, new 3, and null or any other value 4. For
            // example, selected versus saved gives compare(0, 2) = -1, so selected comes first.
            String[] arr = new String[]{MW_TYPE_SELECTED, MW_TYPE_EMPTY, MW_TYPE_SAVED, MW_TYPE_NEW};
            int type = Integer.compare(getIndex(this.Type, arr), getIndex(data.Type, arr));
            if (type == 0) {
                int thisSignal = Integer.parseInt(this.Level);
                int otherSignal = Integer.parseInt(data.Level);
                // A Level equal to Integer.MAX_VALUE sorts after any other level of the same type.
                if (thisSignal != 2147483647 && otherSignal == 2147483647) {
                    return -1;//小于
                } else if (thisSignal == 2147483647 && otherSignal != 2147483647) {
                    return 1;//大于
                } else if (thisSignal > otherSignal) {//this 信号 > other信号 返回 this 更小的量
                    return -1;
                } else if (thisSignal < otherSignal) {
                    return 1;
                } else {
                    return this.Ssid.compareToIgnoreCase(data.Ssid);
                }
            } else {
                return type;
            }
        } else {
            // Only reached when o is null, and it returns 1.
            return 1;
        }
    }

    private int getIndex(String str, String[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(str)) {
                return i;
            }
        }
        return arr.length;//放到最后面
    }
}
