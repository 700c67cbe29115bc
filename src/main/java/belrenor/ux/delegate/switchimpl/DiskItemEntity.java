/*
 * Data holder for one storage or source entry: a numeric type, a BrowserStatus, and resource ids
 * for its icon and its name label.
 */
package belrenor.ux.delegate.switchimpl;

import belrenor.common.ResUtils;

public class DiskItemEntity {

    public int type;
    public BrowserStatus status;
    public int iconId;
    public int nameId;

    public DiskItemEntity(int type, BrowserStatus status, int iconId, int nameId) {
        this.type = type;
        this.status = status;
        this.iconId = iconId;
        this.nameId = nameId;
    }

    public enum BrowserStatus {
        Default,
        UsbDisk,
        HddDisk,
        CloudDisk,
        CloudFile,
        UpScreenFile,
        Gallery,
        LocalFile,
        LocalPic,
        Camera,
        Video,
        SubjectWeb
    }

    @Override
    public String toString() {
        // Resolves nameId to text through ResUtils for readable logs; type is left out of the
        // output.
        final StringBuilder sb = new StringBuilder("DiskItem{");
        sb.append("status=").append(status);
        sb.append(", iconId=").append(iconId);
        sb.append(", nameId=").append(ResUtils.getString(nameId));
        sb.append('}');
        return sb.toString();
    }

}
