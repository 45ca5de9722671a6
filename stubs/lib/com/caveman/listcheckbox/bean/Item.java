// Stand-in for listcheckbox's Item (com.caveman.listcheckbox): one row of the tree as given (id, parent id, name).
package com.caveman.listcheckbox.bean;

public class Item {
    final int id;
    final int pId;
    final String name;

    public Item(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }
}
