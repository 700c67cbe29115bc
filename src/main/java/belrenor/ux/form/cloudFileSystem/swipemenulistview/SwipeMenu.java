package belrenor.ux.form.cloudFileSystem.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of a row's swipe menu, as SwipeMenuCreator.create adds them.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}
