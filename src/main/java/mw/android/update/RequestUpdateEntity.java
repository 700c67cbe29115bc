/*
 * Builds and converts the request body for an update check. create() fills one RequestSoftware
 * from the app's name and version and a DeviceInfo from device readings, then assembles them
 * through the Builder. toJson() turns the entity, its DeviceInfo and each RequestSoftware into
 * nested org.json objects, and parseJson() reads the same shape back. Fields left null are dropped
 * from the JSON, since org.json removes the mapping when a null value is put. parseJson() only
 * sets fields whose keys are present, so a round trip keeps nulls as nulls.
 */
package mw.android.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mw.android.utils.DeviceUtils;
import mw.android.utils.PhoneUtils;
import mw.android.xupdate.utils.UpdateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查升级请求实体类
 */
public class RequestUpdateEntity {
    /**
     * Gathers app and device values at call time. The DeviceInfo fields it never sets (secret, sn,
     * guid, pn, spn, lat, lng, platformVersion) stay null, so they are absent from toJson()
     * output.
     */
    public static RequestUpdateEntity create(Context context, int softwareFlag) {

        RequestSoftware software = new RequestSoftware();
        // The flag is written as a decimal string, so 7 becomes "7".
        software.setId("" + softwareFlag);
        software.setBranch("01");
        software.setName(UpdateUtils.getAppName(context));
        // The version name gets an "R" suffix, so a version name of "1.3.0" is sent as "1.3.0R".
        software.setVersion(UpdateUtils.getVersionName(context) + "R");
        software.setOemid("");

        DeviceInfo devinfo = new DeviceInfo();
        devinfo.setPlatform("Android");
        // If DeviceUtils.getMacAddress() or, below, PhoneUtils.getSerial() returns null, that key
        // is left out of toJson() output.
        devinfo.setEthmac(DeviceUtils.getMacAddress());
        // Any default locale whose string form contains "zh", such as "zh_CN" or "zh_TW", maps to
        // "zh-cn". Every other locale, for example "de_DE", falls back to "en-us".
        devinfo.setLang(Locale.getDefault().toString().contains("zh") ? "zh-cn" : "en-us");
        devinfo.setHwid(PhoneUtils.getSerial());
        devinfo.setHwModel(DeviceUtils.getModel());

        // The top-level version "2.0" is kept apart from the app version placed in the software
        // entry. The list gets exactly one entry here.
        return RequestUpdateEntity.builder()
                .version("2.0")
                .addSoftware(software)
                .devinfo(devinfo)
                .build();
    }

    String version;
    DeviceInfo devinfo;
    /**
     * Stays null until set, and toJson() then omits the software key entirely instead of writing
     * an empty array.
     */
    List<RequestSoftware> software;

    /**
     * Copies the builder's references, not their contents. The entity holds the same software list
     * the builder built up, so adding to the builder after build() also changes this entity.
     */
    private RequestUpdateEntity(Builder builder) {
        version = builder.version;
        devinfo = builder.devinfo;
        software = builder.software;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * All fields start null. build() may be called with any of them unset, and the entity then
     * carries those nulls.
     */
    public static class Builder {
        private String version;
        private DeviceInfo devinfo;
        private List<RequestSoftware> software;

        private Builder() {
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder devinfo(DeviceInfo devinfo) {
            this.devinfo = devinfo;
            return this;
        }

        /**
         * Replaces the list wholesale, dropping anything added before. Later addSoftware() calls
         * append to the list passed here, so that list must accept add().
         */
        public Builder software(List<RequestSoftware> software) {
            this.software = software;
            return this;
        }

        /**
         * Creates the list lazily on first use, so entries accumulate in call order.
         */
        public Builder addSoftware(RequestSoftware software) {
            if (this.software == null) {
                this.software = new ArrayList<>();
            }
            this.software.add(software);
            return this;
        }

        /**
         * Can be called more than once; every entity built this way shares the builder's one
         * software list.
         */
        public RequestUpdateEntity build() {
            return new RequestUpdateEntity(this);
        }
    }

    /**
     * Public no-arg constructor used by parseJson(), which then fills fields through the setters.
     */
    public RequestUpdateEntity() {

    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public DeviceInfo getDevinfo() {
        return devinfo;
    }

    public void setDevinfo(DeviceInfo devinfo) {
        this.devinfo = devinfo;
    }

    public List<RequestSoftware> getSoftware() {
        return software;
    }

    public void setSoftware(List<RequestSoftware> software) {
        this.software = software;
    }

    @Override
    public String toString() {
        return "RequestUpdateImageEntity [version=" + version + ", devinfo=" + devinfo + ", software=" + software + "]";
    }


    /**
     * Writes version as given, and writes devinfo and software only when they are non-null.
     * Software entries go in list order, so the array keeps the order of the addSoftware() calls.
     * org.json's put declares JSONException, which is passed on.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("version", this.version);
        if (this.devinfo != null) {
            jsonObject.put("devinfo", this.devinfo.toJson());
        }
        if (this.software != null) {
            JSONArray array = new JSONArray();
            for (RequestSoftware s : this.software) {
                JSONObject object = s.toJson();
                array.put(object);
            }
            jsonObject.put("software", array);
        }

        return jsonObject;
    }

    /**
     * Reads only keys that exist, and a missing key leaves its field null. A present key of the
     * wrong type, such as a software value that is not an array, makes the getter throw
     * JSONException.
     */
    public static RequestUpdateEntity parseJson(JSONObject o) throws JSONException {
        RequestUpdateEntity entity = new RequestUpdateEntity();
        if (o.has("version")) {
            entity.setVersion(o.getString("version"));
        }
        if (o.has("devinfo")) {
            entity.setDevinfo(DeviceInfo.parseJson(o.getJSONObject("devinfo")));
        }
        if (o.has("software")) {
            JSONArray softwareArray = o.getJSONArray("software");
            List<RequestSoftware> softwares = new ArrayList<>();
            // Every array element must be a JSON object. Entries are kept in array order, and an
            // empty array yields an empty list rather than null.
            for (int i = 0; i < softwareArray.length(); ++i) {
                JSONObject object = softwareArray.getJSONObject(i);
                RequestSoftware softare = RequestSoftware.parseJson(object);
                softwares.add(softare);
            }
            entity.setSoftware(softwares);
        }
        return entity;
    }

    /**
     * Holder of string fields that are all optional and null by default. toJson() and parseJson()
     * handle each field the same way, under a key spelled exactly like the field name.
     */
    public static class DeviceInfo {
        String secret;
        String hwid;
        String ethmac;
        String sn;
        String guid;
        String pn;
        String spn;
        String lang;
        String lat;
        String lng;
        String platformVersion;
        String platform;
        String hwModel;

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getPlatformVersion() {
            return platformVersion;
        }

        public void setPlatformVersion(String platformVersion) {
            this.platformVersion = platformVersion;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getHwModel() {
            return hwModel;
        }

        public void setHwModel(String hwModel) {
            this.hwModel = hwModel;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public String getHwid() {
            return hwid;
        }

        public void setHwid(String hwid) {
            this.hwid = hwid;
        }

        public String getEthmac() {
            return ethmac;
        }

        public void setEthmac(String ethmac) {
            this.ethmac = ethmac;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getPn() {
            return pn;
        }

        public void setPn(String pn) {
            this.pn = pn;
        }

        public String getSpn() {
            return spn;
        }

        public void setSpn(String spn) {
            this.spn = spn;
        }

        @Override
        public String toString() {
            return "DeviceInfo [secret=" + secret + ", hwid=" + hwid + ", ethmac=" + ethmac + ", sn=" + sn + ", guid="
                    + guid + ", pn=" + pn + ", spn=" + spn + ", lang=" + lang + ", lat=" + lat + ", lng=" + lng
                    + ", platformVersion=" + platformVersion + ", platform=" + platform + ", hwModel=" + hwModel + "]";
        }

        /**
         * Puts all thirteen fields without checks. Null ones produce no key, because org.json
         * removes the mapping when a null value is put.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("secret", this.secret);
            jsonObject.put("hwid", this.hwid);
            jsonObject.put("ethmac", this.ethmac);
            jsonObject.put("sn", this.sn);
            jsonObject.put("guid", this.guid);
            jsonObject.put("pn", this.pn);
            jsonObject.put("spn", this.spn);
            jsonObject.put("lang", this.lang);
            jsonObject.put("lat", this.lat);
            jsonObject.put("lng", this.lng);
            jsonObject.put("platformVersion", this.platformVersion);
            jsonObject.put("platform", this.platform);
            jsonObject.put("hwModel", this.hwModel);
            return jsonObject;
        }

        /**
         * Mirror of toJson(): each key is read only when present. A JSON object missing a key
         * yields null for that field, matching what toJson() leaves out.
         */
        public static DeviceInfo parseJson(JSONObject o) throws JSONException {
            DeviceInfo info = new DeviceInfo();
            if (o.has("secret")) {
                info.setSecret(o.getString("secret"));
            }
            if (o.has("hwid")) {
                info.setHwid(o.getString("hwid"));
            }
            if (o.has("ethmac")) {
                info.setEthmac(o.getString("ethmac"));
            }
            if (o.has("sn")) {
                info.setSn(o.getString("sn"));
            }
            if (o.has("guid")) {
                info.setGuid(o.getString("guid"));
            }
            if (o.has("pn")) {
                info.setPn(o.getString("pn"));
            }
            if (o.has("spn")) {
                info.setSpn(o.getString("spn"));
            }
            if (o.has("lang")) {
                info.setLang(o.getString("lang"));
            }
            if (o.has("lat")) {
                info.setLat(o.getString("lat"));
            }
            if (o.has("lng")) {
                info.setLng(o.getString("lng"));
            }
            if (o.has("platformVersion")) {
                info.setPlatformVersion(o.getString("platformVersion"));
            }
            if (o.has("platform")) {
                info.setPlatform(o.getString("platform"));
            }
            if (o.has("hwModel")) {
                info.setHwModel(o.getString("hwModel"));
            }
            return info;
        }
    }

    /**
     * One software entry of the request, keyed by id and branch. create() fills all five fields.
     */
    public static class RequestSoftware {
        String id;
        String branch;
        String name;
        String version;
        String oemid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBranch() {
            return branch;
        }

        public void setBranch(String branch) {
            this.branch = branch;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getOemid() {
            return oemid;
        }

        public void setOemid(String oemid) {
            this.oemid = oemid;
        }

        @Override
        public String toString() {
            return "RequestSoftware [id=" + id + ", branch=" + branch + ", name=" + name + ", version=" + version
                    + ", oemid=" + oemid + "]";
        }

        /**
         * Same null handling as DeviceInfo.toJson(): any field that is null gets no key.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject s = new JSONObject();
            s.put("id", this.id);
            s.put("branch", this.branch);
            s.put("name", this.name);
            s.put("version", this.version);
            s.put("oemid", this.oemid);
            return s;
        }

        /**
         * Reads each of the five keys when present and leaves the rest null.
         */
        public static RequestSoftware parseJson(JSONObject o) throws JSONException {
            RequestSoftware s = new RequestSoftware();
            if (o.has("id")) {
                s.setId(o.getString("id"));
            }
            if (o.has("branch")) {
                s.setBranch(o.getString("branch"));
            }
            if (o.has("name")) {
                s.setName(o.getString("name"));
            }
            if (o.has("version")) {
                s.setVersion(o.getString("version"));
            }
            if (o.has("oemid")) {
                s.setOemid(o.getString("oemid"));
            }
            return s;
        }
    }
}
