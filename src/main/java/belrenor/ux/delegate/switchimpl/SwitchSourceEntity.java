/*
 * Surface row entity whose data is a tagSurfaceItem. Its extra fields give the surface adapter the
 * online, shareable and sharing states, icon, thumbnail key and display name.
 */
package belrenor.ux.delegate.switchimpl;

import belrenor.model.screen.ScreenLayoutDefines;

public class SwitchSourceEntity extends SwitchItemEntity {


    boolean online;
    boolean canShare;
    boolean sharing;
    int extraIcon;
    String tag;
    String extraName;

    public SwitchSourceEntity(int type, ScreenLayoutDefines.tagSurfaceItem data) {
        super(type, data);
    }

    @Override
    public ScreenLayoutDefines.tagSurfaceItem getData() {
        return (ScreenLayoutDefines.tagSurfaceItem) super.getData();
    }
}
