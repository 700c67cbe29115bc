/*
 * Holds a station's IP settings (SSID, DNS, gateway, address, netmask and protocol) as public
 * strings. toString prints each one quoted inside StaIpSetting{...}.
 */
package belrenor.ux.fragment.setting.network;

public class StaIpSetting {
    public String ssid;
    public String dns;
    public String gateway;
    public String ipaddr;
    public String netmask;
    public String proto;

    @Override
    public String toString() {
        return "StaIpSetting{" +
                "ssid='" + ssid + '\'' +
                ", dns='" + dns + '\'' +
                ", gateway='" + gateway + '\'' +
                ", ipaddr='" + ipaddr + '\'' +
                ", netmask='" + netmask + '\'' +
                ", proto='" + proto + '\'' +
                '}';
    }
}
