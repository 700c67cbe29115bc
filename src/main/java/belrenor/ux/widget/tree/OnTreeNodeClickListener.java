/*
 * Callback for a click on a tree node, given with an int position.
 */
package belrenor.ux.widget.tree;

public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}
