// Stand-in for listcheckbox's Node (com.caveman.listcheckbox): a tree node with its check and expand state.
package com.caveman.listcheckbox.bean;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private final String id;
    private final int pId;
    private final String name;
    private boolean checked;
    private boolean expanded;
    private Node parent;
    private final List<Node> children = new ArrayList<>();

    private Node(Item item) {
        id = String.valueOf(item.id);
        pId = item.pId;
        name = item.name;
    }

    public String getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public Node getParent() {
        return parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    // builds the nodes in depth-first order from items linked by parent id
    public static List<Node> tree(List<? extends Item> items) {
        List<Node> all = new ArrayList<>();
        for (Item item : items) {
            all.add(new Node(item));
        }
        List<Node> roots = new ArrayList<>();
        for (Node n : all) {
            for (Node p : all) {
                if (p != n && p.id.equals(String.valueOf(n.pId))) {
                    n.parent = p;
                    p.children.add(n);
                    break;
                }
            }
            if (n.parent == null) {
                roots.add(n);
            }
        }
        List<Node> ordered = new ArrayList<>();
        for (Node r : roots) {
            r.collect(ordered);
        }
        return ordered;
    }

    private void collect(List<Node> out) {
        out.add(this);
        for (Node c : children) {
            c.collect(out);
        }
    }
}
