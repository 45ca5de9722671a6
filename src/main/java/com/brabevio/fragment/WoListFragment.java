/*
 * Shows a flat list of the logged-in user's locally stored work orders for the current company:
 * either all of them, or only those matching one large and sub category given in the fragment
 * arguments. onCreateView reads the arguments and calls initView, which queries daoWorksheet,
 * wraps each row as a "WO" WorksheetBean and binds the list through WorksheetAdapter. Tapping a
 * row reloads that work order and hands it to get_user_worksheet_model. That method fetches the
 * worksheet model from the server, stores the reply and opens WorksheetFillFragment. Every query
 * and request reads the current user from the shared MyApplication.login_userBean.
 */
package com.brabevio.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.WorksheetAdapter;
import com.brabevio.bean.WorksheetBean;
import com.brabevio.db.ormbean.ORMWorksheet;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetUserWorksheetModelRequestBean;
import com.brabevio.net.bean.GetUserWorksheetModelResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.List;

public class WoListFragment extends NoFragment {

    private View view;
    WorksheetAdapter worksheetAdapter;
    private ListView lv_wo_major_category;
    private ImageView quit;

    /**
     * Backing data for the adapter. Its indexes match ListView positions, which is how the click
     * handler maps a tap to a work order; initView replaces it with a new list each time it runs.
     */
    List<WorksheetBean>  worksheetBeanList;

    private int wo_category_id;
    private int wo_sub_category_id;
    /**
     * Read with getBoolean, so a missing "all_category" key gives false and selects the filtered
     * query.
     */
    private Boolean all_category;
    /**
     * Starts as the caller's "record_count" argument (0 when absent), then initView overwrites it
     * with the number of rows found. The empty-list dialog therefore follows the local query,
     * unless that query throws first.
     */
    private int record_count;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_wo_major_category, container, false);

        TextView tv_wo_category = (TextView) view.findViewById(R.id.title_wo_category);
        lv_wo_major_category = (ListView) view.findViewById(R.id.major_category_records);

        // The fragment has to be started with an arguments Bundle, because the reads below use it
        // without a null check. Missing int keys fall back to 0; for example,
        // WoMinorCategoryFragment sends both category ids and all_category false, but no
        // record_count.
        Bundle bundle = getArguments();
        wo_sub_category_id = bundle.getInt("wo_sub_category_id", 0);
        wo_category_id = bundle.getInt("wo_category_id", 0);
        all_category = bundle.getBoolean("all_category");
        record_count = bundle.getInt("record_count", 0);

        // Must run after lv_wo_major_category is looked up above, since initView sets the adapter
        // and click listener on it.
        initView(wo_category_id, wo_sub_category_id, all_category);
        tv_wo_category.setText(R.string.work_order);

        quit = (ImageView) view.findViewById(R.id.quit);
        quit.setOnClickListener((v) -> finish());  //Java 8

        // Runs after initView, so zero matching rows bring up a non-cancelable hint. The confirm
        // listener is empty, so pressing it only closes the dialog and leaves the empty list
        // showing.
        if(record_count==0) {
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            b.setMessage(R.string.no_visible_work_order);
            b.setTitle(R.string.dialog_hint);
            b.setCancelable(false);
            b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });
            b.create().show();
        }
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    /**
     * Builds worksheetBeanList from the local database and wires up the list. Any exception is
     * printed and swallowed, which leaves the list without an adapter or click listener.
     */
    private void initView(int wo_category_id, int wo_sub_category_id, boolean all)
    {
        worksheetBeanList = new ArrayList<WorksheetBean>();

        try
        {
            // 根據 查詢結果, new每一個WorksheetBean, 香到 List<WorksheetBean>
            List<ORMWorksheet> worksheetList = null;
            if(all) {
                worksheetList = MyApplication.daoWorksheet.queryBuilder().orderBy("id", true)
                        .where()
                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                        .and()
                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .query();
            }else{
                worksheetList = MyApplication.daoWorksheet.queryBuilder().orderBy("id", true)
                        .where()
                        .eq("large_category_id", wo_category_id)
                        .and()
                        .eq("sub_category_id", wo_sub_category_id)
                        .and()
                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                        .and()
                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .query();
            }

            // Each row becomes a bean tagged "WO" whose category_id holds the wo_id, which the
            // click handler later uses to find the row again.
            for(ORMWorksheet worksheet : worksheetList)
            {
                WorksheetBean worksheetBean = new WorksheetBean();

                worksheetBean.setCategory("WO");
                worksheetBean.setCategory_id(worksheet.getWo_id());
                worksheetBean.setName(worksheet.getWo_name());

                worksheetBeanList.add(worksheetBean);
            }

            record_count = worksheetList.size();

            worksheetAdapter = new WorksheetAdapter(getActivity(),
                    worksheetBeanList);
            lv_wo_major_category.setAdapter(worksheetAdapter);

            lv_wo_major_category.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    WorksheetBean categoryBean = worksheetBeanList.get(position);

                    // Every bean built here is tagged "WO", so this branch runs for each tap.
                    if (categoryBean.getCategory().equals("WO"))
                    {
                        try
                        {
                            // Looks the work order up again by wo_id within the current user and
                            // company; queryForFirst gives the first match, or null when none
                            // matches.
                            ORMWorksheet orm_wo = MyApplication.daoWorksheet.queryBuilder().where()
                                    .eq("wo_id", categoryBean.getCategory_id())
                                    .and()
                                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                    .and()
                                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                    .queryForFirst();

                            get_user_worksheet_model(orm_wo);
                        }
                        catch (Exception throwables)
                        {
                            throwables.printStackTrace();
                        }
                    }
                }
            });
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the GET_USER_WORKSHEET request for one work order and reacts to the reply. A loading
     * dialog is shown before the call, and each callback path that ends the request dismisses it.
     */
    private void get_user_worksheet_model(ORMWorksheet ormWorksheet)
    {
        String session_key = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        // The endpoint is the user's archives_address with "/GET_USER_WORKSHEET" appended; the
        // session id goes with the request as the session key.
        String serverUrl = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_USER_WORKSHEET";
        GetUserWorksheetModelRequestBean req_json = new GetUserWorksheetModelRequestBean();

        req_json.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        req_json.setWo_id(ormWorksheet.getWo_id());
        req_json.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());

        LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity());
        progressDialog.show(getString(R.string.waiting));

        ServerReq.get_user_worksheet_model(serverUrl, session_key,  MyApplication.login_userBean.getOrmLoginUser().getUser_id(), req_json, new NetworkCallback<GetUserWorksheetModelResponseBean>()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onFinish()
            {
            }

            @Override
            public void noNetwork()
            {
                // With no network only the dialog is closed; no message is shown here.
                progressDialog.dismiss();
            }

            @Override
            public void requestError(String error)
            {
                progressDialog.dismiss();

                Toast.makeText(getActivity(), R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void finalize() throws Throwable
            {
                progressDialog.dismiss();
                super.finalize();
            }

            @Override
            public void callback(GetUserWorksheetModelResponseBean responseBean)
            {
                // Error code 0 is success: the reply is written into local data before the fill
                // screen opens, so WorksheetFillFragment receives ormWorksheet after that update.
                if (responseBean.getError_code() == 0)
                {
                    MyApplication.update_user_worksheet_model(responseBean, ormWorksheet);        // <------ ================ 重要 重要 更新資料 ================

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ormWorksheet", ormWorksheet);

                    NoFragment fillFragment = fragment(WorksheetFillFragment.class, bundle);
                    startFragment(fillFragment);
                    progressDialog.dismiss();
                }
                else if(responseBean.getError_code()==6)
                {
                    // Error code 6 closes the dialog and posts an exit event through
                    // MyApplication.sendEventExitActivity with the alert text and 1. It then shows
                    // the raw code and error string.
                    progressDialog.dismiss();
                    MyApplication.sendEventExitActivity(WoListFragment.this.getActivity().getString(R.string.alert_dialog_content), 1);
                    Toast.makeText(getActivity(), "return error:" + responseBean.getError_code() + "\n err_desc:" + responseBean.getError_string(), Toast.LENGTH_SHORT).show();
                }else{
                    // Any other code gets the generic download-failure message.
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
