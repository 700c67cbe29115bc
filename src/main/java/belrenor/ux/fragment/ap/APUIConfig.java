/*
 * Holds an access point configuration as display strings and converts it to and from the device's
 * NetworkDefines.tagAPConfig codes. The converting constructor turns codes into localized labels.
 * getTagAPConfig matches those labels against the same string resources to rebuild the codes, so
 * both must get a Context that resolves the resources to the same text.
 * Common.s_bSupportNetworkWirelessRouteAndDaulAp picks the code for mixed encryption and decides
 * whether Enable and WorkMode are sent. isConfigSame compares two instances field by field.
 */
package belrenor.ux.fragment.ap;

import android.content.Context;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.network.NetworkDefines;

public class APUIConfig {
    public int Enable;
    public String Band;         // 频段
    public String BandWidth;
    public String WorkMode;
    public String Channel;
    public String NetName;
    public String EncType;
    public String SSID;
    public String Password;
    public String NetVisibility;

    public APUIConfig(){
    }
    /**
     * Field-by-field copy, so either instance can later have fields reassigned without affecting
     * the other.
     */
    public APUIConfig(APUIConfig apConfig){
        this.Enable = apConfig.Enable;
        this.Band = apConfig.Band;
        this.BandWidth = apConfig.BandWidth;
        this.WorkMode = apConfig.WorkMode;
        this.Channel = apConfig.Channel;
        this.NetName = apConfig.NetName;
        this.SSID = apConfig.SSID;
        this.EncType = apConfig.EncType;
        this.Password = apConfig.Password;
        this.NetVisibility = apConfig.NetVisibility;
    }
    /**
     * Codes not listed below leave the matching field null. For example, an APBandWidth of "3"
     * leaves BandWidth null, and an APBroadCastSsid other than "0" or "1" leaves NetVisibility
     * null.
     */
    public APUIConfig(NetworkDefines.tagAPConfig config, Context context){
        Band = config.APBand;
        if ("0".equals(config.APBandWidth)){
            BandWidth = "20MHz";
        }else if ("1".equals(config.APBandWidth)){
            BandWidth = "40MHz";
        }else if ("2".equals(config.APBandWidth)){
            BandWidth = "80MHz";
        }
        WorkMode = config.APWorkMode;
        if ("auto".equals(config.APChannel)){
            Channel = context.getString(R.string.auto);
        }else {
            Channel = config.APChannel;
        }
        // Any APNameMode other than "0" is shown as a custom name.
        if ("0".equals(config.APNameMode)){
            NetName = context.getString(R.string.follow_device_name);
        }else {
            NetName = context.getString(R.string.custom_name);
        }
        // The mixed WPA/WPA2 label comes from "psk2" on dual-band devices and from
        // "psk-mixed+ccmp" otherwise. Under each mapping, the other code leaves EncType null.
        if (Common.s_bSupportNetworkWirelessRouteAndDaulAp){ // 双频AP
            if ("none".equals(config.APEncryptionMode)){
                EncType = context.getString(R.string.none);
            }else if ("psk2+ccmp".equals(config.APEncryptionMode)){
                EncType = context.getString(R.string.encryption_wap2);
            }else if ("psk2".equals(config.APEncryptionMode)){
                EncType = context.getString(R.string.encryption_mix);
            }
        }else {
            if ("none".equals(config.APEncryptionMode)){
                EncType = context.getString(R.string.none);
            }else if ("psk2+ccmp".equals(config.APEncryptionMode)){
                EncType = context.getString(R.string.encryption_wap2);
            }else if ("psk-mixed+ccmp".equals(config.APEncryptionMode)){
                EncType = context.getString(R.string.encryption_mix);
            }
        }

        if ("1".equals(config.APBroadCastSsid)){
            NetVisibility = context.getString(R.string.broadcast_ssid);
        }else if ("0".equals(config.APBroadCastSsid)){
            NetVisibility = context.getString(R.string.hide_ssid);
        }
        SSID = config.APSsid;
        Password = config.APPassword;
        Enable = config.APEnable;
    }

    /**
     * Reverses the converting constructor; a field that is null or matches no known label leaves
     * the corresponding code unset. For example, APBandWidth "1" becomes "40MHz" and comes back as
     * "1".
     */
    public NetworkDefines.tagAPConfig getTagAPConfig(Context context){
        NetworkDefines.tagAPConfig config = new NetworkDefines.tagAPConfig();

        // 仅双频 AP 时下发 AP 使能
        if (Common.s_bSupportNetworkWirelessRouteAndDaulAp){
            config.APEnable = Enable;
        }

        config.APBand = Band;
        if ("20MHz".equals(BandWidth)){
            config.APBandWidth = "0";
        }else if ("40MHz".equals(BandWidth)){
            config.APBandWidth = "1";
        }else if ("80MHz".equals(BandWidth)){
            config.APBandWidth = "2";
        }

        // 双频 AP 时，不要下发 APWorkMode，传 null 就行
        if (Common.s_bSupportNetworkWirelessRouteAndDaulAp){
            config.APWorkMode = null;
        }else {
            config.APWorkMode = WorkMode;
        }

        // A channel other than the localized auto label is sent unchanged, so channel numbers pass
        // through as text.
        if (null != Channel){
            if (Channel.equals(context.getString(R.string.auto))){
                config.APChannel = "auto";
            }else {
                try {
                    config.APChannel = Channel;
                }catch (Exception e){
                }
            }
        }

        if (null != NetName){
            if (NetName.equals(context.getString(R.string.follow_device_name))){
                config.APNameMode = "0";
            }else {
                config.APNameMode = "1";
            }
        }
        if (null != EncType){
            if (EncType.equals(context.getString(R.string.none))){
                config.APEncryptionMode = "none";
            }else if (EncType.equals(context.getString(R.string.encryption_wap2))){
                config.APEncryptionMode = "psk2+ccmp";
            }else if (EncType.equals(context.getString(R.string.encryption_mix))){
                // The same label maps to a different code per device mode, mirroring the
                // constructor.
                if (Common.s_bSupportNetworkWirelessRouteAndDaulAp){ // 加密方式 WAP2/WPA 混合加密绑定对应 APEncryptionMode 为 psk2
                    config.APEncryptionMode = "psk2";
                }else {
                    config.APEncryptionMode = "psk-mixed+ccmp";
                }
            }
        }
        if (null != NetVisibility){
            if (NetVisibility.equals(context.getString(R.string.broadcast_ssid))){
                config.APBroadCastSsid = "1";
            }else if (NetVisibility.equals(context.getString(R.string.hide_ssid))){
                config.APBroadCastSsid = "0";
            }
        }

        config.APSsid = SSID;
        config.APPassword = Password;
        return config;
    }

    // true为相同
    public boolean isConfigSame(APUIConfig comparisonObj){
        // Every field except Password is read with equals on this instance, so those fields must
        // be non-null here, and comparisonObj must be non-null. Password counts two nulls as equal
        // and null against a value as different.
        if (!this.Band.equals(comparisonObj.Band)) return false;
        if (!this.BandWidth.equals(comparisonObj.BandWidth)) return false;
        if (!this.WorkMode.equals(comparisonObj.WorkMode)) return false;
        if (!this.Channel.equals(comparisonObj.Channel)) return false;
        if (!this.NetName.equals(comparisonObj.NetName)) return false;
        if (!this.SSID.equals(comparisonObj.SSID)) return false;
        if (!this.EncType.equals(comparisonObj.EncType)) return false;
        if (this.Password == null && comparisonObj.Password != null) return false;
        if (this.Password != null && comparisonObj.Password == null) return false;
        if (this.Password != null && !this.Password.equals(comparisonObj.Password)) return false;
        if (!this.NetVisibility.equals(comparisonObj.NetVisibility)) return false;
        // Enable is included, so switching the access point on or off alone counts as a change.
        if (this.Enable != comparisonObj.Enable) return false;
        return true;
    }

}
