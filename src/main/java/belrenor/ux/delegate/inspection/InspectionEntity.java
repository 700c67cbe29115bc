/*
 * Holds one inspection row's state with separate dirty flags for title, data and units. The title,
 * data and unit setters store a value and raise the matching flag only when the new value differs
 * from the current one. The adapter clears each flag after drawing, so only changed parts are
 * redrawn.
 */
package belrenor.ux.delegate.inspection;

import java.util.Objects;

import belrenor.common.adapter.MultiItemEntity;
import belrenor.ux.form.home.hdkt.StringUtils;

public class InspectionEntity implements MultiItemEntity {
    int id;
    int icon;
    String title;
    /**
     * Untyped slots; the row's layout in the adapter decides which types are shown.
     */
    Object data1,data2;
    String unit1,unit2;
    /**
     * setUpdateData and setUpdateTitle can force a redraw without any change in value.
     */
    boolean updateData,updateTitle,updateUnit;

    public static InspectionEntity create() {
        return new InspectionEntity();
    }

    @Override
    public int getItemType() { return id; }

    public InspectionEntity setId(int id) {
        this.id = id;
        return this;
    }

    public InspectionEntity setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public InspectionEntity setTitle(String title) {
        if(StringUtils.equals(title, this.title)) return this;
        this.title = title;
        updateTitle = true;
        return this;
    }

    public InspectionEntity setData1(Object data1) {
        // A changed value raises updateData; an equal one leaves the flag as it is.
        if(isSameObjData(this.data1,data1)) return this;
        this.data1 = data1;
        updateData = true;
        return this;
    }

    public InspectionEntity setData2(Object data2) {
        if(isSameObjData(this.data2,data2)) return this;
        this.data2 = data2;
        updateData = true;
        return this;
    }

    public InspectionEntity setUpdateData(boolean update) {
        updateData = update;
        return this;
    }

    public InspectionEntity setUpdateTitle(boolean update) {
        updateTitle = update;
        return this;
    }

    public InspectionEntity setUnit1(String unit) {
        if(StringUtils.equals(unit1, unit)) return this;
        this.unit1 = unit;
        updateUnit = true;
        return this;
    }

    public InspectionEntity setUnit2(String unit) {
        if(StringUtils.equals(unit2, unit)) return this;
        this.unit2 = unit;
        updateUnit = true;
        return this;
    }

    /**
     * CharSequences are compared by their text, so a StringBuilder holding "12%" equals the String
     * "12%". Other values use Objects.equals, so Integer 5 and Long 5L differ and would raise the
     * flag.
     */
    public static boolean isSameObjData(Object a, Object b) {
        if(a==b) return true;
        if(a==null) return false;
        if(a instanceof CharSequence){
            return a.toString().equals(b!=null ? b.toString() : null);
        }
        return Objects.equals(a, b);
    }
}
