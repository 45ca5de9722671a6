/*
 * Second level of the work order browser, opened with a "wo_category_id" argument. It lists sub
 * categories whose category_flag equals that id, then work orders in that large category with
 * sub_category_id 0, for the logged-in user and company. Tapping a sub category opens
 * WoListFragment filtered by both ids. Tapping a work order downloads its worksheet model and, on
 * success, stores it and opens WorksheetFillFragment. A main-looper Handler calls view_wo_count
 * for each message it receives.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

public class WoMinorCategoryFragment extends NoFragment {

    private View view;
    WorksheetAdapter worksheetAdapter;
    private ListView lv_wo_major_category;
    private ImageView quit;

    /**
     * Sub categories first, then work orders, in ListView position order.
     */
    List<WorksheetBean>  worksheetBeanList;
    /**
     * Parent category id from the arguments, 0 if missing. It drives both queries and is passed on
     * to WoListFragment.
     */
    private int wo_category_id;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_wo_major_category, container, false);

        TextView tv_wo_category = (TextView) view.findViewById(R.id.title_wo_category);
        lv_wo_major_category = (ListView) view.findViewById(R.id.major_category_records);

        // Arguments must be present; there is no null check before they are read.
        Bundle bundle = getArguments();
        wo_category_id = bundle.getInt("wo_category_id", 0);

        // Runs after the list view is looked up, since initView binds its adapter.
        initView(wo_category_id);
        tv_wo_category.setText(R.string.work_order_sub_category);

        quit = (ImageView) view.findViewById(R.id.quit);
        quit.setOnClickListener((v) -> finish());  //Java 8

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
     * The parameter shadows the field of the same name, but onCreateView passes the field, so both
     * hold the same id. Any query exception is printed and the list stays unbound.
     */
    private void initView(int wo_category_id)
    {
        worksheetBeanList = new ArrayList<WorksheetBean>();

        // First fetches work orders of this large category that sit in no sub category, sorted by
        // wo_id rather than by id as on the other screens.
        try
        {
            // 根據 查詢結果, new每一個WorksheetBean, 香到 List<WorksheetBean>
            List<ORMWorksheet> worksheetList = MyApplication.daoWorksheet.queryBuilder().orderBy("wo_id", true)
                    .where()
                    .eq("large_category_id", wo_category_id)
                    .and()
                    .eq("sub_category_id", 0)
                    .and()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .query();

            // Sub categories are rows whose category_flag equals the parent id, sorted by
            // wo_category_id; for a parent id of 5, this matches category_flag 5.
            List<ORMWoCategory>  category_list =
                    MyApplication.daoWoCategory.queryBuilder().orderBy("wo_category_id", true)
                            .where()
                            .eq("category_flag", wo_category_id)
                            .and()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                            .and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                            .query();

            // Tagged "SUB" with the sub category's wo_category_id, so positions 0 to n-1 hold
            // these entries.
            for(ORMWoCategory category : category_list)
            {
                WorksheetBean categoryBean = new WorksheetBean();

                categoryBean.setCategory("SUB");
                categoryBean.setCategory_id(category.getWo_category_id());
                categoryBean.setName(category.getWo_category_name());

                worksheetBeanList.add(categoryBean);
            }

            for(ORMWorksheet worksheet : worksheetList)
            {
                WorksheetBean worksheetBean = new WorksheetBean();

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
                    WorksheetBean categoryBean = worksheetBeanList.get(position);

                    // Tag "WO" downloads the worksheet model; tag "SUB" opens the flat work order
                    // list.
                    if (categoryBean.getCategory().equals("WO"))
                    {
                        try
                        {
                            // Reloads the row by wo_id within the current user and company; gives
                            // null when none matches.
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
                    else if (categoryBean.getCategory().equals("SUB"))
                    {
                        // Passes the parent id and the tapped sub category id, with all_category
                        // false, so WoListFragment runs its filtered query. record_count is not
                        // sent, so it starts at 0 there and is replaced by the query count.
                        Bundle bundle = new Bundle();
                        bundle.putInt("wo_category_id", wo_category_id);
                        bundle.putInt("wo_sub_category_id", categoryBean.getCategory_id());
                        bundle.putBoolean("all_category", false);

                        NoFragment moreFragment = fragment(WoListFragment.class, bundle);
                        startFragment(moreFragment);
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
     * Same flow as the other screens: a loading dialog, the GET_USER_WORKSHEET request, and
     * dismissal on each reply path.
     */
    private void get_user_worksheet_model(ORMWorksheet ormWorksheet)
    {
        String session_key = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String serverUrl = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_USER_WORKSHEET";
        GetUserWorksheetModelRequestBean req_json = new GetUserWorksheetModelRequestBean();

        // The request carries the company id, the work order's wo_id and the user id.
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

            // Unlike the other two screens, a missing network here also shows the download-failure
            // message.
            @Override
            public void noNetwork()
            {
                progressDialog.dismiss();

                Toast.makeText(getActivity(), R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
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
                // Code 0: the reply is stored first, then WorksheetFillFragment opens with
                // ormWorksheet.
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
                    // Code 6 posts the exit event with the alert text and 1, and shows the raw
                    // code and error string.
                    progressDialog.dismiss();
                    MyApplication.sendEventExitActivity(WoMinorCategoryFragment.this.getActivity().getString(R.string.alert_dialog_content), 1);
                    Toast.makeText(getActivity(), "return error:" + responseBean.getError_code() + "\n err_desc:" + responseBean.getError_string(), Toast.LENGTH_SHORT).show();
                }else{
                    // Other codes show the generic failure message.
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message; each message calls view_wo_count.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("StringFormatMatches")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            view_wo_count();
        }
    };

    private static void view_wo_count() {
    }
}
