/*
 * Shows the stored remote servers in a list and lets the user choose, add or delete one, marking
 * the chosen server with if_used 1, the others with 0, and copying its URL into MyApplication.IP.
 * onCreate sets up the header and then initData, which loads every row through
 * MyApplication.daoRemoteServer into ormRemoteServerList. That one list is shared by the adapter,
 * the click and long-click handlers and the add dialog. Each change is written through the DAO and
 * applied to the list, and then the adapter is notified so the rows redraw.
 */
package com.brabevio.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.HostAdapter;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.db.ormbean.ORMRemoteServer;
import com.brabevio.ui.dialog.MyDialog;

import java.sql.SQLException;
import java.util.List;

public class MainFrameActivity extends BaseActivity {
    @BindView(R.id.quit)
    ImageView quit;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.set)
    ImageView set;
    private HostAdapter hostAdapter;
    private ListView lv_server;
    /**
     * The adapter holds this same list instance, so handlers change it in place and call
     * notifyDataSetChanged rather than querying again.
     */
    List<ORMRemoteServer> ormRemoteServerList;
    public int positions = -1;
    public boolean is;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainframe);
        ButterKnife.bind(this);
        lv_server = (ListView) findViewById(R.id.lv_server);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFrameActivity.this.finish();
            }
        });
        title.setText(R.string.host);
        // The header's right icon is cleared and reused as the add-server button.
        set.setImageDrawable(null);
        set.setImageResource(R.drawable.add);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddHostDialog();
            }
        });
        set.setVisibility(View.VISIBLE);
        // Runs last because it needs lv_server, which is looked up above.
        initData();
    }

    private void initData() {
        try {
            // If this query throws, the catch at the end only prints the error, and the list,
            // adapter and listeners stay unset.
            ormRemoteServerList = MyApplication.daoRemoteServer.queryForAll();
            hostAdapter = new HostAdapter(MainFrameActivity.this, ormRemoteServerList);
            lv_server.setAdapter(hostAdapter);
            lv_server.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    try {
                    // Every listed row is cleared and saved with one update each before the tapped
                    // row is set to 1, so the tapped row is the only listed row left marked in
                    // use.
                    for (ORMRemoteServer remoteServer : ormRemoteServerList) {
                        remoteServer.setIf_used(0);
                        MyApplication.daoRemoteServer.update(remoteServer);
                    }
                        ormRemoteServerList.get(position).setIf_used(1);
                        MyApplication.IP = ormRemoteServerList.get(position).getServer_url();
                        MyApplication.daoRemoteServer.update(ormRemoteServerList.get(position));
                        hostAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The screen closes after a tap whether or not the updates succeeded.
                    finish();
                }
            });
            lv_server.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    // A lone server cannot be deleted; returning true consumes the long press so
                    // no item click follows.
                    if (ormRemoteServerList.size() == 1) {
                        return true;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.this);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setMessage(R.string.sure_delete);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ORMRemoteServer remoteServer = ormRemoteServerList.get(position);
                            if (remoteServer.getIf_used() == 1) {
                                // Hand the active state to another remaining server
                                int fallback = position == 0 ? 1 : 0;
                                ormRemoteServerList.get(fallback).setIf_used(1);
                                MyApplication.IP = ormRemoteServerList.get(fallback).getServer_url();
                                try {
                                    MyApplication.daoRemoteServer.update(ormRemoteServerList.get(fallback));
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // The entry leaves the list before its row is deleted in the
                                // database, and the adapter is then told to redraw.
                                ormRemoteServerList.remove(remoteServer);
                                MyApplication.daoRemoteServer.delete(remoteServer);
                                hostAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                    // Consuming the long press keeps the item click from also firing and closing
                    // the screen.
                    return true;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void showAddHostDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_mainframe, null);
        TextView dialog_affirm = (TextView) view.findViewById(R.id.dialog_affirm);
        TextView dialog_abolish = (TextView) view.findViewById(R.id.dialog_abolish);
        final EditText dialog_ip = (EditText) view.findViewById(R.id.dialog_ip);
        final EditText dialog_servers = (EditText) view.findViewById(R.id.dialog_servers);
        final MyDialog builder = new MyDialog(MainFrameActivity.this, 0, 0, view, R.style.DialogTheme);
        builder.setCancelable(false);
        builder.show();
        dialog_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dialog_ips = dialog_ip.getText().toString();
                String dialog_server = dialog_servers.getText().toString();
                try {
                    // An empty field shows its own toast and returns before the cancel below, so
                    // the dialog stays open for correction.
                    if (TextUtils.isEmpty(dialog_ips)) {
                        ToastUtils.showToast(MainFrameActivity.this, R.string.domain_is_empty);
                        return;
                    } else if (TextUtils.isEmpty(dialog_server)) {
                        ToastUtils.showToast(MainFrameActivity.this, R.string.domain_name_is_empty);
                        return;
                    } else {
                        // The new server becomes the one in use, so every existing row is saved
                        // with the flag cleared before the new row is created with 1.
                        for (ORMRemoteServer remoteServer : ormRemoteServerList) {
                            remoteServer.setIf_used(0);
                            MyApplication.daoRemoteServer.update(remoteServer);
                        }
                        ORMRemoteServer remoteServer = new ORMRemoteServer();
                        remoteServer.setIf_used(1);
                        remoteServer.setServer_url(dialog_ips);
                        remoteServer.setDomain_name(dialog_server);
                        // The row is created in the database before it is added to the list, so a
                        // SQLException here leaves the list unchanged.
                        MyApplication.daoRemoteServer.create(remoteServer);
                        MyApplication.IP = remoteServer.getServer_url();
                        ormRemoteServerList.add(remoteServer);
                        hostAdapter.notifyDataSetChanged();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Reached after a successful add or a caught SQLException, so the dialog closes in
                // both cases.
                builder.cancel();
            }
        });
        dialog_abolish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
    }
}
