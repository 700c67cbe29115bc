/*
 * Holds the parsed reply to an update check and converts it to and from org.json objects.
 * parseJson() reads the top-level version, errcode and errmsg, then builds one ResponseSoftware
 * per element of the software array. Each of those may carry a NewVersion parsed from its nested
 * object, and toJson() writes the same nesting back. All three classes implement Serializable with
 * fixed serialVersionUID values, so a serialized form stays readable as long as the fields stay
 * compatible.
 */
package mw.android.update;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUpdateEntity implements Serializable {
    /**
     * Kept fixed so that recompiling alone does not change the serialized identity. It needs
     * changing only when the fields change incompatibly.
     */
    private static final long serialVersionUID = 120L;

    String version;
    /**
     * Null when the reply has no software key. Otherwise parseJson() sets an ArrayList in array
     * order, which may be empty.
     */
    List<ResponseSoftware> software;
    /**
     * An int that defaults to 0. parseJson() leaves it at 0 when the key is absent, so a missing
     * errcode reads the same as an explicit 0.
     */
    int errcode;
    String errmsg;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ResponseSoftware> getSoftware() {
        return software;
    }

    public void setSoftware(List<ResponseSoftware> software) {
        this.software = software;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public ResponseUpdateEntity() {

    }

    @Override
    public String toString() {
        return "ResponseUpdateImageEntity [version=" + version + ", errcode=" + errcode + ", errmsg=" + errmsg
                + ", software=" + software + "]";
    }

    /**
     * errcode is always written, as a number. version and errmsg drop out when null, and software
     * is written only when the list is non-null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("version", this.version);
        object.put("errcode", this.errcode);
        object.put("errmsg", this.errmsg);
        if (this.software != null) {
            JSONArray array = new JSONArray();
            for (ResponseSoftware sw : this.software) {
                array.put(sw.toJson());
            }
            object.put("software", array);
        }
        return object;
    }

    /**
     * Only keys that are present get read. getInt() throws JSONException when errcode cannot be
     * read as an int, and each software element must be a JSON object.
     */
    public static ResponseUpdateEntity parseJson(JSONObject o) throws JSONException {
        ResponseUpdateEntity entity = new ResponseUpdateEntity();
        if (o.has("version")) {
            entity.setVersion(o.getString("version"));
        }
        if (o.has("errcode")) {
            entity.setErrcode(o.getInt("errcode"));
        }
        if (o.has("errmsg")) {
            entity.setErrmsg(o.getString("errmsg"));
        }
        if (o.has("software")) {
            JSONArray softwareArray = o.getJSONArray("software");
            List<ResponseSoftware> softwares = new ArrayList<>();
            for (int i = 0; i < softwareArray.length(); ++i) {
                JSONObject object = softwareArray.getJSONObject(i);
                ResponseSoftware softare = ResponseSoftware.parseJson(object);
                softwares.add(softare);
            }
            entity.setSoftware(softwares);
        }
        return entity;
    }

    /**
     * One software entry of the reply, with its own errcode and errmsg alongside the top-level
     * ones. new_version stays null unless the JSON has that key.
     */
    public static class ResponseSoftware implements Serializable {
        private static final long serialVersionUID = 121L;

        public static final String TYPE_NEED_UPDATE = "NEED_UPDATE";

        String id;
        String branch;
        String name;
        int errcode;
        String errmsg;
        String update_type;
        NewVersion new_version;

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

        public int getErrcode() {
            return errcode;
        }

        public void setErrcode(int errcode) {
            this.errcode = errcode;
        }

        public String getErrmsg() {
            return errmsg;
        }

        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }

        public String getUpdate_type() {
            return update_type;
        }

        public void setUpdate_type(String update_type) {
            this.update_type = update_type;
        }

        public NewVersion getNew_version() {
            return new_version;
        }

        public void setNew_version(NewVersion new_version) {
            this.new_version = new_version;
        }

        @Override
        public String toString() {
            return "ResponseSoftware [id=" + id + ", branch=" + branch + ", name=" + name + ", errcode=" + errcode
                    + ", errmsg=" + errmsg + ", update_type=" + update_type + ", new_version=" + new_version + "]";
        }

        /**
         * Details of an available version. size is an int read with getInt(), so it stays 0 when
         * the key is absent.
         */
        public static class NewVersion implements Serializable {
            private static final long serialVersionUID = 122L;

            String number;
            String url;
            int size;
            String checksum;
            String change_log;

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public String getChecksum() {
                return checksum;
            }

            public void setChecksum(String checksum) {
                this.checksum = checksum;
            }

            public String getChange_log() {
                return change_log;
            }

            public void setChange_log(String change_log) {
                this.change_log = change_log;
            }

            @Override
            public String toString() {
                return "NewVersion [number=" + number + ", url=" + url + ", size=" + size + ", checksum="
                        + checksum + ", change_log=" + change_log + "]";
            }

            /**
             * size is always written, while the four string fields drop out when null.
             */
            public JSONObject toJson() throws JSONException {
                JSONObject object = new JSONObject();
                object.put("number", this.number);
                object.put("url", this.url);
                object.put("size", this.size);
                object.put("checksum", this.checksum);
                object.put("change_log", this.change_log);
                return object;
            }

            /**
             * Each key is read only when present. A size value that cannot be read as an int
             * throws JSONException.
             */
            public static NewVersion parseJson(JSONObject o) throws JSONException {
                NewVersion version = new NewVersion();
                if (o.has("number")) {
                    version.setNumber(o.getString("number"));
                }
                if (o.has("url")) {
                    version.setUrl(o.getString("url"));
                }
                if (o.has("size")) {
                    version.setSize(o.getInt("size"));
                }
                if (o.has("checksum")) {
                    version.setChecksum(o.getString("checksum"));
                }
                if (o.has("change_log")) {
                    version.setChange_log(o.getString("change_log"));
                }
                return version;
            }
        }

        /**
         * Keys are read independently, so a reply with update_type but no new_version still parses
         * and leaves new_version null. When new_version is present, it must be a JSON object.
         */
        public static ResponseSoftware parseJson(JSONObject o) throws JSONException {
            ResponseSoftware sw = new ResponseSoftware();
            if (o.has("id")) {
                sw.setId(o.getString("id"));
            }
            if (o.has("branch")) {
                sw.setBranch(o.getString("branch"));
            }
            if (o.has("name")) {
                sw.setName(o.getString("name"));
            }
            if (o.has("errcode")) {
                sw.setErrcode(o.getInt("errcode"));
            }
            if (o.has("errmsg")) {
                sw.setErrmsg(o.getString("errmsg"));
            }
            if (o.has("update_type")) {
                sw.setUpdate_type(o.getString("update_type"));
            }
            if (o.has("new_version")) {
                sw.setNew_version(NewVersion.parseJson(o.getJSONObject("new_version")));
            }

            return sw;
        }

        /**
         * errcode is always written, while null strings drop out. new_version is nested only when
         * set, which mirrors parseJson().
         */
        public JSONObject toJson() throws JSONException {
            JSONObject sw = new JSONObject();
            sw.put("id", this.id);
            sw.put("branch", this.branch);
            sw.put("name", this.name);
            sw.put("errcode", this.errcode);
            sw.put("errmsg", this.errmsg);
            sw.put("update_type", this.update_type);
            if (this.new_version != null) {
                sw.put("new_version", this.new_version.toJson());
            }
            return sw;
        }
    }
}
