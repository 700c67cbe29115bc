/*
 * A tree node that holds an id, a parent id, a name and an attached bean. It also carries flags
 * for checked, checkable, hidden, expanded and needing confirmation. Parent links and children
 * lists are set from outside. Depth is computed by walking up the parents. Collapsing a node
 * cascades to all its descendants, and attaching a checked child checks its parent. The static
 * factories fix the flag combinations: checkable nodes start checked unless they need
 * confirmation, except for the three-argument createCheckable, which starts unchecked.
 */
package belrenor.ux.widget.tree;

import java.util.ArrayList;
import java.util.List;

public class Node<T,B> {
    /**
     * value
     */
    public B bean;
    /**
     * 图标
     */
    public int iconExpand = -1, iconNoExpand = -1;
    /**
     * 节点id(唯一)
     */
    private T id;

    /**
     * 父节点id
     */
    private T pId;

    /**
     * 名字
     */
    private String name;

    /**
     * 层级 深度
     */
    private int level;

    /**
     * 是否展开该node
     */
    private boolean isExpand = false;

    /**
     * 当前node的图标
     */
    private int icon = -1;

    /**
     * 父节点
     */
    private Node<T,B> parent;

    /**
     * 子节点列表
     */
    private List<Node<T,B>> children = new ArrayList<>();

    /**
     * 是否被选中
     */
    private boolean isChecked;


    /**
     * 是否可选中
     */
    private boolean checkable;

    /**
     * 是否隐藏
     */
    private boolean hide;

    /**
     * When true, a checkable node is not checked automatically at construction.
     */
    private boolean needConfirm;

    public Node() {
    }


    public Node(T id, T pId, String name) {
        // Nodes built this way are unchecked, not checkable and not hidden.
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public Node(T id, T pId, String name, B bean) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.bean = bean;
    }

    public static <T, B> Node<T, B> createHide(T id, T pId, String name, B bean, boolean hide) {
        // Nodes built this way are never checkable.
        return create(id, pId, name, bean, false, hide);
    }

    public static <T, B> Node<T, B> create(T id, T pId, String name, B bean, boolean isCheckable) {
        return create(id, pId, name, bean, isCheckable, false);
    }

    public static <T, B> Node<T, B> create(T id, T pId, String name, B bean, boolean isCheckable, boolean hide) {
        return new Node<>(id,pId,name,bean,isCheckable,hide,false);
    }

    public static <T, B> Node<T, B> createCheckable(T id, T pId, String name, boolean hide, boolean needConfirm) {
        // The node starts checked only when needConfirm is false.
        return new Node<>(id,pId,name,null,true,hide,needConfirm);
    }

    public static <T, B> Node<T, B> createCheckable(T id, T pId, String name) {
        Node node =  new Node<>(id,pId,name,null,true,false,false);
        // Undoes the automatic check applied by the constructor, so this is the one checkable
        // factory whose node starts unchecked.
        node.setChecked(false);
        return node;
    }

    public static <T, B> Node<T, B> createCheckable(T id, T pId, String name, B bean, boolean hide) {
        return new Node<>(id,pId,name,bean,true,hide,false);
    }

    public static <T, B> Node<T, B> create(T id, T pId, String name, B bean) {
        return create(id, pId, name, bean, false);
    }

    public static <T, B> Node<T, B> create(T id, T pId, String name) {
        return create(id, pId, name, null, false);
    }

    public Node(T id, T pId, String name, boolean checkable) {
        this(id,pId,name,null,checkable,false,false);
    }

    public Node(T id, T pId, String name, B bean, boolean checkable,boolean hide,boolean needConfirm) {
        this(id,pId,name,bean);
        this.needConfirm = needConfirm;
        // Checkable without needConfirm starts checked. Checkable with needConfirm, or not
        // checkable, starts unchecked.
        if (checkable&&!needConfirm) {
            setChecked(true);
        }
        this.checkable = checkable;
        this.hide = hide;
    }

    public Node<T, B> cloneNewNode() {
        // The copy keeps id, pId, name, checkable and checked state only. Its bean, icons, hide,
        // needConfirm, parent, children and expand state are not carried over. The constructor may
        // check a checkable copy automatically, so setChecked restores the source node's state.
        Node<T,B> node =  new Node<>(id, pId, name, checkable);
        node.setChecked(isChecked);
        return node;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public T getId() {
        return id;
    }

    public void setId(T id) {
        this.id = id;
    }

    public T getpId() {
        return pId;
    }

    public void setpId(T pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public List<Node<T,B>> getChildren() {
        // Returns the stored list itself, so adding to it changes this node's children.
        return children;
    }

    public void setChildren(List<Node<T,B>> children) {
        this.children = children;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        // A null parent makes the node a root. A checked child marks its parent checked but never
        // unchecks it, and only at the moment it is attached.
        if (parent != null && !parent.isChecked()) {
            // 当前节点被选择时,父节点也设置为被选中
            if (this.isChecked()) {
                parent.setChecked(true);
            }
        }
        // The parent is stored after the check step, whether or not the parent was changed.
        this.parent = parent;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpand() {
        // A root has no parent and so reports false.
        if (parent == null) return false;
        return parent.isExpand();
    }

    public boolean isLeaf() {
        // A node counts as a leaf exactly when its children list is empty.
        return children.size() == 0;
    }

    /**
     * 获取level
     */
    public int getLevel() {
        // Depth comes from walking the parent chain and ignores the level field. A root is 0, its
        // child is 1 and a grandchild is 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Collapsing recurses through every descendant, so a reopened node shows its children
        // collapsed. Expanding changes only this node.
        if (!isExpand) {
            for (Node<T,B> node : children) {
                node.setExpand(isExpand);
            }
        }
    }

    @Override
    public String toString() {
        // Builds JSON-like text. Children are printed through their own toString, so the whole
        // subtree appears.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"bean\":").append(bean);
        sb.append(",\"iconExpand\":").append(iconExpand);
        sb.append(",\"iconNoExpand\":").append(iconNoExpand);
        sb.append(",\"id\":").append(id);
        sb.append(",\"pId\":").append(pId);
        sb.append(",\"name\":\"").append(name).append('\"');
        sb.append(",\"level\":").append(level);
        sb.append(",\"isExpand\":").append(isExpand);
        sb.append(",\"icon\":").append(icon);
        sb.append(",\"children\":").append(children);
        sb.append(",\"isChecked\":").append(isChecked);
        sb.append(",\"isNewAdd\":").append(isNewAdd);
        sb.append('}');
        return sb.toString();
    }

    /**
     * True for every new node, and nothing in this class changes it. Callers set it directly.
     */
    public boolean isNewAdd = true;

    public B getBean() {
        return bean;
    }
}
