/*
 * Downloads the signed-in user's work-order summary, mirrors it into the local database, then
 * picks the first fragment to show from the local row count. onCreate registers for EventBus
 * events and starts the request. A successful reply runs save_user_worksheet and then initView, so
 * the count reflects the freshly stored rows. A request error skips saving and shows whatever rows
 * are already stored. Every query and delete is scoped to the current user_id and company_id from
 * MyApplication.login_userBean, so rows of other accounts stay untouched.
 */
package com.brabevio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMSector;
import com.brabevio.db.ormbean.ORMWoCategory;
import com.brabevio.db.ormbean.ORMWorksheet;
import com.brabevio.fragment.WoListFragment;
import com.brabevio.fragment.WoMajorCategoryFragment;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetUserWoModelSummaryRequestBean;
import com.brabevio.net.bean.GetUserWoModelSummaryResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.yanzhenjie.fragment.CompatActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorksheetActivity extends CompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worksheet);

        // The guard avoids a second registration, which EventBus rejects with an exception when
        // the same subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initSystemBar();


        // No fragment is chosen here; one is started from the network callback once local data has
        // been refreshed or the request has failed.
        get_user_worksheet_summary();


    }

    /**
     * Chooses the first fragment by how many worksheets are stored locally for this user and
     * company. If the count query throws, the count stays 0 and the list fragment opens with
     * record_count 0.
     */
    private void initView() {

        long worksheet_count = 0;
        try {

            worksheet_count = MyApplication.daoWorksheet.queryBuilder().orderBy("id", true).where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // For example, 25 stored worksheets open the category browser, while 7 open the list
        // directly with record_count 7; exactly 10 still goes to the list.
        if (worksheet_count > 10) {

            startFragment(WoMajorCategoryFragment.class);

        } else {
            //进入远程档案页面（工单列表页面）

            Bundle woListBundle = new Bundle();
            // No category is selected on this path: both ids are 0 and all_category is set, and
            // the long count is narrowed to int for the bundle.
            woListBundle.putInt("wo_category_id", 0);
            woListBundle.putInt("wo_sub_category_id", 0);
            woListBundle.putBoolean("all_category", true);
            woListBundle.putInt("record_count", (int) worksheet_count);
            startFragment(fragment(WoListFragment.class, woListBundle));

        }
    }


    @Override
    protected int fragmentLayoutId() {
        return R.id.fragment_root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Unregisters before teardown so the default bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Posts the summary request to the user's archive address with GET_USER_WO_SUMMARY appended
     * and shows a loading dialog until a reply arrives. It then routes the outcome: error code 0
     * stores the data and opens a fragment; 6 dismisses the dialog and sends an exit event; any
     * other code dismisses the dialog and restores touch input.
     */
    private void get_user_worksheet_summary() {
        String ssion_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_USER_WO_SUMMARY";


        GetUserWoModelSummaryRequestBean get_user_worksheet_summary_bean = new GetUserWoModelSummaryRequestBean();

        //公司id
        get_user_worksheet_summary_bean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

        //0意味着获取全部摘要
        get_user_worksheet_summary_bean.setLast_timestamp(0);

        //用户uid
        get_user_worksheet_summary_bean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());


        LoadingAlertDialog progressDialog = new LoadingAlertDialog(WorksheetActivity.this);
        progressDialog.show(getString(R.string.waiting));


        // The session id and user id are passed alongside the bean, and the callback captures the
        // dialog so each branch can dismiss it.
        ServerReq.get_user_worksheet_summary(url, ssion_id, MyApplication.login_userBean.getOrmLoginUser().getUser_id(), get_user_worksheet_summary_bean, new NetworkCallback<GetUserWoModelSummaryResponseBean>() {
            @Override
            public void callback(GetUserWoModelSummaryResponseBean bean) {
                // Saving must finish before initView, because initView counts the rows that
                // save_user_worksheet has just written.
                if (bean.getError_code() == 0) {

                    save_user_worksheet(bean);

                    initView();

                    progressDialog.dismiss();

                } else if (bean.getError_code() == 6) {

                    progressDialog.dismiss();

                    // Sends the alert text with code 1 through MyApplication; the activity does
                    // not call finish on this path.
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);

                } else {
                    progressDialog.dismiss();

                    // Clears FLAG_NOT_TOUCHABLE so the window accepts touches again on this error
                    // path.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }


            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            protected void finalize() throws Throwable {
                progressDialog.dismiss();
                super.finalize();
            }

            @Override
            public void requestError(String exception) {
                // On a transport error, rows stored by earlier runs are shown without being
                // replaced.
                initView();
                progressDialog.dismiss();
            }
        });

    }

    //保存到数据库
    private void save_user_worksheet(GetUserWoModelSummaryResponseBean bean) {

        // Replaces the user's sectors, categories and worksheets in one transaction. Auto-commit
        // is switched off, each table is cleared for the current user and company and refilled
        // from the reply, and the work is then committed. Any exception, including a null list
        // from the reply failing in its for-each loop, rolls back all three tables together and
        // turns auto-commit back on, so the old rows survive a bad reply.
        try {
            MyApplication.databaseConnection.setAutoCommit(false);


            List<GetUserWoModelSummaryResponseBean.Sector> getUserWoModelSummaryResponseBean_sector = bean.getSector();

            //要删除旧记录


            DeleteBuilder<ORMSector, Integer> sectorDeleteBuilder = MyApplication.daoSector.deleteBuilder();
            //删除条件
            sectorDeleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

            // Deleting before inserting drops sectors that are absent from the new reply, which
            // createOrUpdate alone would keep.
            sectorDeleteBuilder.delete();


            for (GetUserWoModelSummaryResponseBean.Sector sector : getUserWoModelSummaryResponseBean_sector) {
                ORMSector ormSector = new ORMSector();

                ormSector.setSector_id(sector.getSector_id()); //分区id
                ormSector.setOf_company(sector.getOf_company()); //所属公司id
                ormSector.setOf_customer_id(sector.getOf_customer_id());    //客户id
                ormSector.setOf_department_id(sector.getOf_department_id());    //所属单位
                ormSector.setOrganizational_structure_number(sector.getOrganizational_structure_number());  //组织架构代码
                ormSector.setSector_name(sector.getName());   //分区名字
                // The id list is stored as a single JSON string column via Gson.
                ormSector.setVisible_node_wo_id(new Gson().toJson(sector.getVisible_node_wo_id()));  //分区内可见节点或工单Id
                ormSector.setLast_timestamp(sector.getLast_timestamp());   //最后更新时间
                ormSector.setEffective_invalid(sector.getEffective_invalid());  //有效无效
                ormSector.setEffective_invalid_date(sector.getEffective_invalid_date()); //有效或无效日期

                // user_id and company_id come from the login, not from the reply, so the scoped
                // deletes above match these rows on the next refresh.
                ormSector.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());  //用户id
                ormSector.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());    //公司id

                MyApplication.daoSector.createOrUpdate(ormSector);

            }


            List<GetUserWoModelSummaryResponseBean.WoCategory> getUserWoModelSummaryResponseBean_woCategory = bean.getWo_category();

            DeleteBuilder<ORMWoCategory, Integer> woCategoryDeleteBuilder = MyApplication.daoWoCategory.deleteBuilder();
            //删除条件
            woCategoryDeleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            woCategoryDeleteBuilder.delete();


            for (GetUserWoModelSummaryResponseBean.WoCategory woCategory : getUserWoModelSummaryResponseBean_woCategory) {
                ORMWoCategory ormWoCategory = new ORMWoCategory();

                ormWoCategory.setWo_category_id(woCategory.getWo_category_id());    //工单类别id
                ormWoCategory.setCategory_flag(woCategory.getCategory_flag());  //类型标识
                ormWoCategory.setWo_category_name(woCategory.getName());    //工单名称
                ormWoCategory.setOf_company(woCategory.getOf_company());    //公司id
                ormWoCategory.setOf_customer_id(woCategory.getOf_customer_id());    //客户id
                ormWoCategory.setOf_department_id(woCategory.getOf_department_id());    //部门id
                ormWoCategory.setEffective_invalid(woCategory.getEffective_invalid());  //有效/无效
                ormWoCategory.setEffective_invalid_date(woCategory.getEffective_invalid_date());    //有效或无效日期
                ormWoCategory.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());  //用户id
                ormWoCategory.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());    //公司id

                MyApplication.daoWoCategory.createOrUpdate(ormWoCategory);

            }


            List<GetUserWoModelSummaryResponseBean.Worksheet> getUserWoModelSummaryResponseBean_worksheet = bean.getWorksheet();

            DeleteBuilder<ORMWorksheet, Integer> worksheetDeleteBuilder = MyApplication.daoWorksheet.deleteBuilder();
            //删除条件
            worksheetDeleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            // Same delete-then-insert step for worksheets; these are the rows that initView
            // counts.
            worksheetDeleteBuilder.delete();

            for (GetUserWoModelSummaryResponseBean.Worksheet worksheet : getUserWoModelSummaryResponseBean_worksheet) {

                ORMWorksheet ormWorksheet = new ORMWorksheet();


                ormWorksheet.setWo_id(worksheet.getWo_id());  //工单id
                ormWorksheet.setOf_company(worksheet.getOf_company());    //公司id
                ormWorksheet.setOf_customer_id(worksheet.getOf_customer_id());  //工单所属客户id
                ormWorksheet.setOf_department_id(worksheet.getOf_department_id());  //工单所属部门id
                ormWorksheet.setQr(worksheet.getQr());  //二维码
                ormWorksheet.setLarge_category_id(worksheet.getLarge_category_id());    //父类id
                ormWorksheet.setSub_category_id(worksheet.getSub_category_id());  //子类id
                ormWorksheet.setWo_name(worksheet.getName());    //工单名字

                ormWorksheet.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());  //用户id
                ormWorksheet.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());    //公司id

                MyApplication.daoWorksheet.createOrUpdate(ormWorksheet);

            }


            // commit(null) and rollback(null) pass no savepoint, so they cover all work since
            // auto-commit was turned off.
            MyApplication.databaseConnection.commit(null);
            MyApplication.databaseConnection.setAutoCommit(true);


        } catch (Exception e) {
            e.printStackTrace();
            try {
                MyApplication.databaseConnection.rollback(null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            MyApplication.databaseConnection.setAutoCommit(true);
        }


    }

    /**
     * Colours the status bar with R.color.biaotilan in two ways: through the window flag that lets
     * the window draw the bar background, and through SystemBarTintManager's tint. The translucent
     * flag is set and then cleared at once, leaving it off.
     */
    private void initSystemBar() {
        Window window = getWindow();
        //透明状态栏
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        //全透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));

        SystemBarTintManager mTintManager = new SystemBarTintManager(this);

        mTintManager.setStatusBarTintEnabled(true);

        mTintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));


    }

    /**
     * Receives every EventBusBean posted to the default bus while the activity is registered; only
     * x equal to 215 closes the activity.
     */
    @Subscribe(priority = 160)
    public void onEvent(EventBusBean child) {

        if (child.getX() == 215) {
            finish();
        }

    }
}
