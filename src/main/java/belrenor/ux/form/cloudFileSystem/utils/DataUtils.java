package belrenor.ux.form.cloudFileSystem.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the file lists' selection, which is kept as a list of positions.
 */
public class DataUtils {

    /**
     * The items at the selected positions, in the order of the positions; positions outside the
     * list are skipped. Null arguments give an empty list.
     */
    public static <T> List<T> getSelectedDataList(List<T> dataList, List<Integer> selectedPositionList) {
        List<T> selected = new ArrayList<>();
        if (dataList == null || selectedPositionList == null) {
            return selected;
        }
        for (Integer position : selectedPositionList) {
            if (position != null && position >= 0 && position < dataList.size()) {
                selected.add(dataList.get(position));
            }
        }
        return selected;
    }

    /**
     * The index of position in the selection list, or -1 when it is not selected.
     */
    public static int isSelected(int position, List<Integer> selectedPositionList) {
        return selectedPositionList == null ? -1 : selectedPositionList.indexOf(position);
    }
}
