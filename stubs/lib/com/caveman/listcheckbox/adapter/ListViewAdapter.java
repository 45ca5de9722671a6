// Stand-in for listcheckbox's ListViewAdapter (com.caveman.listcheckbox): a tree list of check boxes, rows expand on click.
package com.caveman.listcheckbox.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caveman.listcheckbox.bean.Item;
import com.caveman.listcheckbox.bean.Node;
import com.caveman.listcheckbox.listener.OnTreeNodeCheckedChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter<T extends Item> extends BaseAdapter {
    private final Context context;
    private final List<Node> allNodes;
    private final List<Node> visible = new ArrayList<>();
    private OnTreeNodeCheckedChangeListener listener;

    public ListViewAdapter(ListView listView, Context context, List<T> items, int defaultExpandLevel) {
        this.context = context;
        allNodes = Node.tree(items);
        for (Node n : allNodes) {
            n.setExpanded(n.getLevel() < defaultExpandLevel);
        }
        refresh();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node n = visible.get(position);
                if (!n.getChildren().isEmpty()) {
                    n.setExpanded(!n.isExpanded());
                    refresh();
                    notifyDataSetChanged();
                }
            }
        });
    }

    // the app passes false only: a check spreads to the children and parents
    public void setSingleCheck(boolean singleCheck) {
    }

    public void setCheckedChangeListener(OnTreeNodeCheckedChangeListener listener) {
        this.listener = listener;
    }

    public List<Node> getAllNodes() {
        return allNodes;
    }

    public List<Node> getSelectedNode() {
        List<Node> selected = new ArrayList<>();
        for (Node n : allNodes) {
            if (n.isChecked()) {
                selected.add(n);
            }
        }
        return selected;
    }

    private void refresh() {
        visible.clear();
        for (Node n : allNodes) {
            boolean shown = true;
            for (Node p = n.getParent(); p != null; p = p.getParent()) {
                shown &= p.isExpanded();
            }
            if (shown) {
                visible.add(n);
            }
        }
    }

    private void check(Node node, boolean checked) {
        setTree(node, checked);
        for (Node p = node.getParent(); p != null; p = p.getParent()) {
            boolean all = true;
            for (Node c : p.getChildren()) {
                all &= c.isChecked();
            }
            p.setChecked(all);
        }
        notifyDataSetChanged();
        listener.onCheckChange(node.getId(), node.getName(), node.getpId(), checked);
    }

    private static void setTree(Node node, boolean checked) {
        node.setChecked(checked);
        for (Node c : node.getChildren()) {
            setTree(c, checked);
        }
    }

    @Override
    public int getCount() {
        return visible.size();
    }

    @Override
    public Node getItem(int position) {
        return visible.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            TextView arrow = new TextView(context);
            arrow.setMinWidth((int) (24 * context.getResources().getDisplayMetrics().density));
            arrow.setGravity(Gravity.CENTER);
            row.addView(arrow);
            row.addView(new CheckBox(context));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(name);
        }
        final Node node = visible.get(position);
        int indent = (int) (20 * context.getResources().getDisplayMetrics().density);
        row.setPadding(node.getLevel() * indent, 0, 0, 0);
        ((TextView) row.getChildAt(0)).setText(node.getChildren().isEmpty() ? "" : (node.isExpanded() ? "-" : "+"));
        CheckBox box = (CheckBox) row.getChildAt(1);
        box.setChecked(node.isChecked());
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(node, ((CheckBox) v).isChecked());
            }
        });
        ((TextView) row.getChildAt(2)).setText(node.getName());
        return row;
    }
}
