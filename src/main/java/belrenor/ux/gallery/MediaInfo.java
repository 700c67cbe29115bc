/*
 * Holds one gallery item's metadata and converts it to and from MediaDefines.tagFileInfo, mapping
 * file Type 2 to TYPE_IMAGE and 3 to TYPE_VIDEO and back again. getDate turns ModifyTime into
 * display text, and getTimeId turns it into a grouping id; the adapters use both for date headers
 * and select-all ranges.
 */
package belrenor.ux.gallery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import belrenor.model.media.MediaDefines;

public class MediaInfo {
    public static int TYPE_VIDEO = 1;
    public static int TYPE_IMAGE;

    public int DiskID;
    public long ModifyTime;
    public int uploadStatus;
    public String Name;
    public String Path;
    public int type;
    public boolean selected = false;
    public long selectedTime; //被选中的时间
    public long Size;

    public MediaInfo() {
    }

    public MediaInfo(MediaDefines.tagFileInfo info, int DiskID) {
        Name = info.Name;
        Path = info.Path;
        ModifyTime = info.ModifyTime;
        Size = info.Size;
        uploadStatus = info.uploadStatus;
        this.DiskID = DiskID;//磁盘ID
        // Any Type other than 2 or 3 leaves type at its default 0, which equals TYPE_IMAGE because
        // that constant has no initializer.
        if (info.Type == 2) {
            type = TYPE_IMAGE;
        } else if (info.Type == 3) {
            type = TYPE_VIDEO;
        }
    }
    public String getDate(String format) {
        // ModifyTime is read as epoch milliseconds and is formatted in the default time zone and
        // locale.
        Date date = new Date(ModifyTime);
        String string = new SimpleDateFormat(format).format(date);
        return string;
    }
    //分类标签的id，毫秒
    public long getTimeId(String format) {
        // Formats and then parses with the same pattern, which drops every field the pattern
        // lacks. With a day-only pattern such as yyyy-MM-dd, files modified at 09:15 and 18:40 on
        // one day both map to that day's local midnight, so they share one id.
        String dateStr = getDate(format);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    @Override
    public String toString() {
        return "MediaInfo{" +
                "DiskID=" + DiskID +
                ", ModifyTime=" + ModifyTime +
                ", Name='" + Name + '\'' +
                ", Path='" + Path + '\'' +
                ", type=" + type +
                ", selected=" + selected +
                ", selectedTime=" + selectedTime +
                ", Size=" + Size +
                '}';
    }

    /**
     * MediaInfo映射tagFileInfo
     */
    public MediaDefines.tagFileInfo mapperFileInfo() {
        // Count is fixed at 0 and IsDir at false, and uploadStatus and the selection state are not
        // carried over.
        MediaDefines.tagFileInfo fileInfo = new MediaDefines.tagFileInfo();
        fileInfo.Name = Name;
        fileInfo.Path = Path;
        fileInfo.Size = Size;
        fileInfo.Count = 0;
        fileInfo.DiskID = DiskID;
        fileInfo.IsDir = false;

        if (type == TYPE_IMAGE) {
            fileInfo.Type = 2;
        } else if (type == TYPE_VIDEO) {
            fileInfo.Type = 3;
        }
        fileInfo.ModifyTime = ModifyTime;
        return fileInfo;
    }
}
