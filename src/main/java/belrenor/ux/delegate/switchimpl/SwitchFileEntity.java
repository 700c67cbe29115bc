/*
 * File row entity whose data is a tagFileInfo, plus an icon id and a tag string that the file
 * adapter uses for thumbnails.
 */
package belrenor.ux.delegate.switchimpl;

import belrenor.model.media.MediaDefines;

public class  SwitchFileEntity extends SwitchItemEntity {

    int iconId;
    String tag;
    String realPath;

    public SwitchFileEntity(int type, MediaDefines.tagFileInfo data) {
        super(type, data);
    }

    @Override
    public MediaDefines.tagFileInfo getData() {
        return (MediaDefines.tagFileInfo) super.getData();
    }
}
