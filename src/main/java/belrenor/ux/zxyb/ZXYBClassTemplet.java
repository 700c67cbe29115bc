/*
 * Mutable record for one class: colours, name, counts, selection, orientation, thumbnail size and
 * student list.
 */
package belrenor.ux.zxyb;

import android.graphics.Color;

import java.util.ArrayList;

import belrenor.nt.model.writeboard.ZXYBModuleDefines;

/**
 * 互动教学班级信息
 */
public class ZXYBClassTemplet {
    public int PenColor;
    public int BgColor;
    public String Name;
    public int OnlineSize;
    public int TotalSize;
    public int Selected;
    public int Orientation;
    public int ThumbnailSize;
    public int AuthorizedSize;
    public ArrayList<ZXYBModuleDefines.tagZXYBDeviceItem> StudentList;

    /**
     * Only the colours get defaults (red pen, white background). The numbers start at zero, and
     * the name and list start null.
     */
    public ZXYBClassTemplet(){
        PenColor = Color.RED;
        BgColor = Color.WHITE;
    }

}
