/*
 * A plain mutable record for one func entry: its id, text id, icon id and group. AbsMetaRouter
 * indexes funcs by id and filters entries by group.
 */
package belrenor.ux.delegate.meta;

public class MetaFuncData {

    public int id;
    public int textId;
    public int iconId;
    public int group;

    public MetaFuncData(int id, int textId, int iconId, int group) {
        this.id = id;
        this.textId = textId;
        this.iconId = iconId;
        this.group = group;
    }

    @Override
    public String toString() {
        return "MetaFuncData{" +
                "id=" + id +
                ", textId=" + textId +
                ", iconId=" + iconId +
                ", group=" + group +
                '}';
    }
}
