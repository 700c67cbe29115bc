/*
 * Two values, List and Grid, with no fields or methods.
 */
package belrenor.ux.form.cloudFileSystem;

public enum SortMode {
    List, Grid
}
