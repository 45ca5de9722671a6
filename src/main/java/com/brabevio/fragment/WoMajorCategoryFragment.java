/*
 * Top level of the work order browser. It lists the user's categories with category_flag 0,
 * followed by work orders whose large_category_id is 0, all read from the local database for the
 * logged-in user and company. Tapping a category opens WoMinorCategoryFragment with that
 * category's id. Tapping a work order fetches its worksheet model from the server and, on success,
 * stores it and opens WorksheetFillFragment. Unlike the other two screens, it takes no arguments.
 */
package com.brabevio.fragment;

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
import com.brabevio.db.ormbean.ORMWoCategory;
import com.brabevio.db.ormbean.ORMWorksheet;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetUserWorksheetModelRequestBean;
import com.brabevio.net.bean.GetUserWorksheetModelResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.List;

public class WoMajorCategoryFragment extends NoFragment {

    private View view;
    WorksheetAdapter worksheetAdapter;
    private ListView lv_wo_major_category;
    private ImageView quit;

    /**
     * Categories come first, then work orders, and ListView positions index straight into this
     * list. For example, with 2 categories and 3 work orders, positions 0–1 are categories and 2–4
     * are work orders.
     */
    List<WorksheetBean>  worksheetBeanList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_wo_major_category, container, false);

        TextView tv_wo_category = (TextView) view.findViewById(R.id.title_wo_category);
        tv_wo_category.setText(R.string.work_order_category);

        quit = (ImageView) view.findViewById(R.id.quit);
        lv_wo_major_category = (ListView) view.findViewById(R.id.major_category_records);

        quit.setOnClickListener((v) -> finish());  //Java 8

        // Called last, after the list view is found, because it attaches the adapter and click
        // listener to it.
        initView();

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
     * Builds the mixed list from two queries and binds it. An exception from either query is
     * printed and swallowed, so nothing is bound.
     */
    private void initView()
    {
        worksheetBeanList = new ArrayList<WorksheetBean>();

        try
        {
            // 根據 查詢結果, new每一個WorksheetBean, 香到 List<WorksheetBean>
            List<ORMWorksheet> worksheetList = null;
            // Work orders whose large_category_id is 0, sorted by id.
            worksheetList = MyApplication.daoWorksheet.queryBuilder().orderBy("id", true)
                    .where()
                    .eq("large_category_id", 0)
                    .and()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .query();

            // Categories with category_flag 0, sorted by wo_category_id. WoMinorCategoryFragment
            // queries the same table with category_flag equal to a parent id to get the next
            // level.
            List<ORMWoCategory>  category_list =
                        MyApplication.daoWoCategory.queryBuilder().orderBy("wo_category_id", true)
                            .where()
                            .eq("category_flag", 0)
                            .and()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                            .and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                            .query();

            // Added before the work orders, so categories appear at the top. Each is tagged
            // "CATEGORY" and carries wo_category_id in the category_id slot.
            for(ORMWoCategory category : category_list)
            {
                WorksheetBean categoryBean = new WorksheetBean();

                categoryBean.setCategory("CATEGORY");
                categoryBean.setCategory_id(category.getWo_category_id());
                categoryBean.setName(category.getWo_category_name());

                worksheetBeanList.add(categoryBean);
            }

            for(ORMWorksheet worksheet : worksheetList)
            {
                WorksheetBean worksheetBean = new WorksheetBean();

                // Work order entries carry wo_id in the same slot and differ from categories only
                // by the "WO" tag.
                worksheetBean.setCategory("WO");
                worksheetBean.setCategory_id(worksheet.getWo_id());
                worksheetBean.setName(worksheet.getWo_name());

                worksheetBeanList.add(worksheetBean);
            }

            worksheetAdapter = new WorksheetAdapter(getActivity(),
                    worksheetBeanList);
            lv_wo_major_category.setAdapter(worksheetAdapter);

            lv_wo_major_category.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Resolved by position, so the list must stay the one the adapter was built
                    // from.
                    WorksheetBean categoryBean = worksheetBeanList.get(position);

                    // The tag decides the action: "WO" downloads the worksheet model, "CATEGORY"
                    // drills down one level.
                    if (categoryBean.getCategory().equals("WO"))
                    {
                        try
                        {
                            // Reloads the row by wo_id for the current user and company; gives
                            // null when no row matches.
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
                    else if (categoryBean.getCategory().equals("CATEGORY"))
                    {
                        Bundle bundle = new Bundle();
                        // Only the category id is passed; WoMinorCategoryFragment reads it as
                        // wo_category_id, defaulting to 0 if absent.
                        bundle.putInt("wo_category_id", categoryBean.getCategory_id());

                        NoFragment minorFragment = fragment(WoMinorCategoryFragment.class, bundle);
                        startFragment(minorFragment);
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
     * Same request flow as in WoListFragment: a loading dialog, the GET_USER_WORKSHEET call, and a
     * reply handler that dismisses the dialog on every path.
     */
    private void get_user_worksheet_model(ORMWorksheet ormWorksheet)
    {
        String session_key = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String serverUrl = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_USER_WORKSHEET";
        GetUserWorksheetModelRequestBean req_json = new GetUserWorksheetModelRequestBean();

        req_json.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        // The request carries the company id, the tapped work order's wo_id and the user id.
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

            // With no network no message appears; the dialog is only closed.
            @Override
            public void noNetwork()
            {
                progressDialog.dismiss();
            }

            @Override
            public void requestError(String error)
            {
                progressDialog.dismiss();

                Toast.makeText(getActivity(), R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void callback(GetUserWorksheetModelResponseBean responseBean)
            {
                // Success stores the reply through update_user_worksheet_model before the fill
                // screen receives ormWorksheet.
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
                    // Code 6 triggers the exit event with the alert text and 1, then shows the
                    // code and error string.
                    progressDialog.dismiss();
                    MyApplication.sendEventExitActivity(WoMajorCategoryFragment.this.getActivity().getString(R.string.alert_dialog_content), 1);
                    Toast.makeText(getActivity(), "return error:" + responseBean.getError_code() + "\n err_desc:" + responseBean.getError_string(), Toast.LENGTH_SHORT).show();
                }else{
                    // Any other code shows the generic download-failure message.
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
