/*
 * Extra lesson fields inherited by LessonHeader, with an SFU media check and JSON output through
 * Gson.
 */
package belrenor.db.dao.hdkt;

import com.google.gson.Gson;

public class LessonHeaderInRAM {
    public static final int MEDIA_TYPE_SFU =1;

    public String lessonId;

    public int mediaType;

    public Integer isOnline;//客户端内部设定

    public String classTeacherPhoto;

    /**
     * An unset mediaType stays 0, so it reads as not SFU.
     */
    public boolean isSFUType(){
        return mediaType == MEDIA_TYPE_SFU;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
