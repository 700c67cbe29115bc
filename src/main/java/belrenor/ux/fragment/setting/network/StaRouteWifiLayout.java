/*
 * Describes one row of the Wi-Fi list: a type flag, CONTENT or ADD, plus the network data. The
 * fragment leaves the data null for ADD rows, and the type is never checked against the constants.
 */
package belrenor.ux.fragment.setting.network;

import belrenor.model.network.StaRouteWifiData;

public class StaRouteWifiLayout {

    public final static int STA_ROUTE_WIFI_LAYOUT_CONTENT = 0;
    public final static int STA_ROUTE_WIFI_LAYOUT_ADD = 1;
    private int layoutType;
    private StaRouteWifiData data;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public StaRouteWifiData getData() {
        return data;
    }

    public void setData(StaRouteWifiData data) {
        this.data = data;
    }

    public StaRouteWifiLayout(int type, StaRouteWifiData data) {
        this.layoutType = type;
        this.data = data;
    }
}
