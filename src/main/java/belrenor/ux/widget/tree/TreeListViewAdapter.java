package belrenor.ux.widget.tree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter of a tree given as a flat list of nodes (each with its id and its parent's id).
 * It shows the roots and the children of expanded nodes, in the given order; a node with children
 * shows iconExpand or iconNoExpand as it is open or closed. Subclasses make the row view
 * (getConvertView) and indent it by level (setupViewLevelPadding).
 */
public abstract class TreeListViewAdapter<T, B> extends BaseAdapter {

    protected LayoutInflater mInflater;
    private final List<Node<T, B>> mAllNodes = new ArrayList<>();
    private final List<Node<T, B>> mVisibleNodes = new ArrayList<>();
    private final int mIconExpand;
    private final int mIconNoExpand;

    /**
     * Nodes above defaultExpandLevel (a root is level 0) start open.
     */
    public TreeListViewAdapter(List<Node<T, B>> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        mIconExpand = iconExpand;
        mIconNoExpand = iconNoExpand;
        addDataAll(datas, defaultExpandLevel);
    }

    /**
     * Shows the given nodes in place of the old ones.
     */
    public void addDataAll(List<Node<T, B>> datas, int defaultExpandLevel) {
        List<Node<T, B>> nodes = datas == null ? new ArrayList<Node<T, B>>() : new ArrayList<>(datas);
        mAllNodes.clear();
        mAllNodes.addAll(nodes);
        Map<T, Node<T, B>> byId = new HashMap<>();
        for (Node<T, B> node : mAllNodes) {
            node.getChildren().clear();
            node.setParent(null);
            byId.put(node.getId(), node);
        }
        for (Node<T, B> node : mAllNodes) {
            Node<T, B> parent = node.getpId() == null ? null : byId.get(node.getpId());
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        for (Node<T, B> node : mAllNodes) {
            if (node.getLevel() < defaultExpandLevel) {
                node.setExpand(true);
            }
        }
        refreshVisibleNodes();
    }

    /**
     * Opens or closes the node at position (a leaf stays as it is).
     */
    public void expandOrCollapse(int position) {
        Node<T, B> node = getItem(position);
        if (node == null || node.isLeaf()) {
            return;
        }
        node.setExpand(!node.isExpand());
        refreshVisibleNodes();
    }

    private void refreshVisibleNodes() {
        mVisibleNodes.clear();
        for (Node<T, B> node : mAllNodes) {
            node.setIcon(node.isLeaf() ? -1 : (node.isExpand() ? mIconExpand : mIconNoExpand));
            if (node.isRoot() || isShown(node)) {
                mVisibleNodes.add(node);
            }
        }
        notifyDataSetChanged();
    }

    private boolean isShown(Node<T, B> node) {
        for (Node<T, B> parent = node.getParent(); parent != null; parent = parent.getParent()) {
            if (!parent.isExpand()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Node<T, B> getItem(int position) {
        if (position < 0 || position >= mVisibleNodes.size()) {
            return null;
        }
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        Node<T, B> node = getItem(position);
        convertView = getConvertView(node, position, convertView, parent);
        setupViewLevelPadding(convertView, node.getLevel(), position, node);
        return convertView;
    }

    public abstract View getConvertView(Node<T, B> node, int position, View convertView, ViewGroup parent);

    /**
     * Indents the row by its level.
     */
    protected void setupViewLevelPadding(View convertView, int level, int position, Node<T, B> node) {
        int indent = (int) (16 * convertView.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent * (level + 1), convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
    }
}
