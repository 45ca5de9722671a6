/*
 * Lists saved login users for switching accounts, showing the host's domain name, company and
 * login id for each. The host's domain name is looked up in MyApplication.daoRemoteServer by
 * server_url on every bind. Each row's delete area removes that user from
 * MyApplication.daoLoginUser and from the shared list, then redraws the list.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.db.ormbean.ORMLoginUser;
import com.brabevio.db.ormbean.ORMRemoteServer;

import java.util.ArrayList;

public class DiaLogUserAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; the delete handler removes entries from it directly, so the caller's list
     * shrinks too.
     */
    private ArrayList<ORMLoginUser> ormLoginUserList;

    public DiaLogUserAdapter(Context context, ArrayList<ORMLoginUser> ormLoginUserList) {
        this.context = context;
        this.ormLoginUserList = ormLoginUserList;
    }

    @Override
    public int getCount() {
        return ormLoginUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return ormLoginUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public LinearLayout layout_del;
        public TextView tv_host;
        public TextView tv_company;
        public TextView tv_user_name;
    }

    @Override
    public View getView(int position, View getconverView, ViewGroup parent) {
        View rowView = getconverView;
        ViewHolder holder;
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.layout_switch_user, null);
            holder.tv_host = rowView.findViewById(R.id.tv_host);
            holder.tv_company = rowView.findViewById(R.id.tv_company);
            holder.tv_user_name = rowView.findViewById(R.id.tv_user_name);
            holder.layout_del = rowView.findViewById(R.id.layout_del);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Final so the delete listener below can refer to this row's user.
        final ORMLoginUser ormLoginUser = ormLoginUserList.get(position);
        // Finds the remote server whose server_url equals this login's host. If no server matches,
        // queryForFirst gives null, and the exception from getDomain_name is only logged, so
        // tv_host is left blank for this row.
        holder.tv_host.setText("");
        try{
            ORMRemoteServer ormRemoteServer = MyApplication.daoRemoteServer.queryBuilder().where().eq("server_url", ormLoginUser.getHost()).queryForFirst();
            holder.tv_host.setText(ormRemoteServer.getDomain_name());
        }catch (Exception e){
            e.printStackTrace();
        }

        holder.tv_company.setText(ormLoginUser.getUser_company());
        holder.tv_user_name.setText(ormLoginUser.getLogin_id());

        // A new listener is set on every bind, replacing the one on a recycled row, so a tap
        // always deletes the user shown in that row.
        holder.layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The database delete runs first; if it throws, the list removal and the
                    // refresh are skipped and the row stays.
                    MyApplication.daoLoginUser.delete(ormLoginUser);
                    // Removed by object rather than by the captured position, so the tap targets
                    // this user even after earlier rows were deleted.
                    ormLoginUserList.remove(ormLoginUser);
                    // Redraws the list with one row fewer.
                    notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        return rowView;
    }
}
