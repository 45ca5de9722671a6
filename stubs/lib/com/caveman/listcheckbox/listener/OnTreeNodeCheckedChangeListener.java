// Stand-in for listcheckbox's OnTreeNodeCheckedChangeListener (com.caveman.listcheckbox): told when the user checks a node.
package com.caveman.listcheckbox.listener;

public interface OnTreeNodeCheckedChangeListener {
    void onCheckChange(String id, String text, int parentId, boolean isChecked);
}
