package belrenor.ux.annotation;

/**
 * Tells the annotation tool bars whether the connected box supports a tool.
 */
public interface IAnnoSupportChecker {
    /**
     * @param type 1 group send, 2 cloud disk, 3 scan-code share
     * @return true when the tool may be shown
     */
    boolean onSupportChecker(int type);
}
