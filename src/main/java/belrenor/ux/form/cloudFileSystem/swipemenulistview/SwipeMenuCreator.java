package belrenor.ux.form.cloudFileSystem.swipemenulistview;

/**
 * Fills the swipe menu of a row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
