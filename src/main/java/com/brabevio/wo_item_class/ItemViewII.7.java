package com.brabevio.wo_item_class;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.db.ormbean.ORMCustomer;
import com.brabevio.db.ormbean.ORMDepartment;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Static builder for a category item whose two rows pick a customer and one of its departments.
 */
public class ItemViewII   {
    /**
     * Builds the customer/department picker for one category. Initial selections are resolved
     * against the local tables for the logged-in user and company, and the results are written
     * into the "value" objects of the category's "customer" and "department" entries, so
     * jsonObject_category is changed in place. A stored name is preferred and in_customer_id /
     * in_department_id are fallbacks. A failed or unmatched lookup leaves id -1 with an empty
     * name, or picks the first entry.
     */
    public static WoItemClass.ViewHolderCustomer init_item_customer(Activity activity,JSONObject jsonObject_category, boolean editable, String str_status, int in_customer_id, int in_department_id){
        WoItemClass.ViewHolderCustomer viewHolderCustomer= new WoItemClass.ViewHolderCustomer();
        // first_init marks a holder whose selections come only from the stored JSON and ids, not
        // yet from a user pick.
        viewHolderCustomer.first_init = true;
        try {
            viewHolderCustomer.convertView = activity.getLayoutInflater().inflate(R.layout.wo_category_customer, null);
            viewHolderCustomer.wo_layout_category_customer = (LinearLayout)viewHolderCustomer.convertView.findViewById(R.id.wo_layout_category_customer);
            viewHolderCustomer.layout_title = (LinearLayout)viewHolderCustomer.convertView.findViewById(R.id.layout_title);
            viewHolderCustomer.wo_customer_required = (TextView)viewHolderCustomer.convertView.findViewById(R.id.wo_customer_required);
            viewHolderCustomer.wo_customer_title = (TextView)viewHolderCustomer.convertView.findViewById(R.id.wo_customer_title);
            viewHolderCustomer.ll_spinner_customer = (LinearLayout)viewHolderCustomer.convertView.findViewById(R.id.ll_spinner_customer);
            viewHolderCustomer.tv_spinner_customer = (TextView)viewHolderCustomer.convertView.findViewById(R.id.tv_spinner_customer);
            viewHolderCustomer.iv_customer = (ImageView)viewHolderCustomer.convertView.findViewById(R.id.iv_customer);
            viewHolderCustomer.ll_spinner_department = (LinearLayout)viewHolderCustomer.convertView.findViewById(R.id.ll_spinner_department);
            viewHolderCustomer.tv_spinner_department = (TextView)viewHolderCustomer.convertView.findViewById(R.id.tv_spinner_department);
            viewHolderCustomer.iv_department = (ImageView)viewHolderCustomer.convertView.findViewById(R.id.iv_department);
            // Both lists start empty here and are filled only on the editable paths; the popups
            // read them directly.
            viewHolderCustomer.customerCategoryBeanList = new ArrayList<CategoryBean>();
            viewHolderCustomer.departmentCategoryBeanList = new ArrayList<CategoryBean>();


            // Only "WO" and "FORM" get the plain background; every other status, including unknown
            // ones, gets the yellow one.
            if (str_status.equals("WO") || str_status.equals("FORM")) {
                viewHolderCustomer.wo_layout_category_customer.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderCustomer.wo_layout_category_customer.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }
            // The required marker is always hidden for this item type.
            viewHolderCustomer.wo_customer_required.setVisibility(View.GONE);
            viewHolderCustomer.convertView.setOnTouchListener(new View.OnTouchListener(){
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v,
                                       MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so child views still receive it
                    // after hideInput runs.
                    hideInput(activity);
                    return false;
                }
            });
            JSONObject jsonObject_customer = jsonObject_category.getJSONObject("customer");
            JSONObject jsonObject_department = jsonObject_category.getJSONObject("department");
            viewHolderCustomer.wo_customer_title.setText(jsonObject_category.getString("name"));

            // A blank or whitespace-only name hides the whole title row.
            if (jsonObject_category.getString("name")==null||jsonObject_category.getString("name").trim().equals("")){
                viewHolderCustomer.layout_title.setVisibility(View.GONE);
            }else{
                viewHolderCustomer.layout_title.setVisibility(View.VISIBLE);
            }

            // The two flags also choose which of the three setup branches runs below. With both
            // false and editable true, nothing is queried, no listeners are set, and the JSON is
            // left as it came.
            if (!jsonObject_customer.getBoolean("flag")){
                viewHolderCustomer.ll_spinner_customer.setVisibility(View.GONE);
            }
            if (!jsonObject_department.getBoolean("flag")){
                viewHolderCustomer.ll_spinner_department.setVisibility(View.GONE);
            }
            if ( editable ) {
                boolean droplist = jsonObject_category.getBoolean("droplist");
                // With droplist false both rows are disabled. A disabled view does not deliver
                // clicks, so the popups set up below cannot open, but the initial resolution and
                // JSON write-back still run.
                viewHolderCustomer.ll_spinner_customer.setEnabled(droplist);
                viewHolderCustomer.ll_spinner_department.setEnabled(droplist);
                String str_customer = jsonObject_customer.getJSONObject("value").getString("name");
                // org.json returns the text "null" for a JSON null. Both "" and "null" therefore
                // mean no stored name, and matching falls back to the id.
                if (str_customer!=null&& (str_customer.equals("")|| str_customer.equals("null") )){
                    str_customer=null;
                }
                if ((jsonObject_customer.getBoolean("flag"))&&(jsonObject_department.getBoolean("flag"))){
                    final List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder().orderBy("customer_id",true).where()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                    ORMCustomer ormCustomer_none=new ORMCustomer();
                    ormCustomer_none.setCustomer_id(0);
                    ormCustomer_none.setCustomer_name(activity.getResources().getString(R.string.none));
                    // The "none" entry with id 0 is appended after the query, so it always sits
                    // last and the list is never empty. That is why the size checks below always
                    // take their first branch. An in_customer_id of 0 selects it unless a stored
                    // customer also has id 0.
                    ormCustomerList.add(ormCustomer_none);
                    int index_customer = 0;
                    for(int i=0;i<ormCustomerList.size();i++){

                        // A stored name takes priority, and in_customer_id is used only when no
                        // name is stored. Each match overwrites the previous one, so with
                        // duplicate names the last one in customer_id order wins. With no match
                        // the index stays 0, which is the lowest customer_id, not the "none"
                        // entry. For example, customers 3 and 7 give the list [3, 7, 0]. With no
                        // stored name, in_customer_id 7 picks index 1 and in_customer_id 5 picks
                        // index 0, customer 3.
                        if ((str_customer!=null)?(str_customer.equals(ormCustomerList.get(i).getCustomer_name()) ):(in_customer_id==ormCustomerList.get(i).getCustomer_id())){
                            index_customer=i;
                        }
                        CategoryBean customerCategoryBean = new CategoryBean();
                        customerCategoryBean.setCategory_id(ormCustomerList.get(i).getCustomer_id());
                        customerCategoryBean.setCategory_name(ormCustomerList.get(i).getCustomer_name());
                        viewHolderCustomer.customerCategoryBeanList.add(customerCategoryBean);
                    }

                    if (ormCustomerList.size()>0){
                        viewHolderCustomer.tv_spinner_customer.setText(viewHolderCustomer.customerCategoryBeanList.get(index_customer).getCategory_name());
                        // The resolved choice is written back into the caller's JSON, even when
                        // nothing matched. A stale id is silently replaced by the first customer's
                        // id and name.
                        jsonObject_customer.getJSONObject("value").put("id", ormCustomerList.get(index_customer).getCustomer_id());
                        jsonObject_customer.getJSONObject("value").put("name", ormCustomerList.get(index_customer).getCustomer_name());
                    }else{
                        jsonObject_customer.getJSONObject("value").put("id", -1);
                        jsonObject_customer.getJSONObject("value").put("name", "");
                        viewHolderCustomer.tv_spinner_customer.setText("");
                    }

                    /*   負责单位 名单设定*/
                    final List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder().orderBy("department_id",true).where()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                            .eq("customer_id", ormCustomerList.get(index_customer).getCustomer_id()).query();
                    // Departments are filtered by the customer resolved above. When that is the
                    // "none" entry, the query asks for customer_id 0.
                    ORMDepartment ormDepartment_none=new ORMDepartment();
                    ormDepartment_none.setDepartment_id(0);
                    ormDepartment_none.setDepartment_name(activity.getResources().getString(R.string.none));
                    ormDepartmentList.add(ormDepartment_none);


                    int index_department = 0;
                    String str_department = jsonObject_department.getJSONObject("value").getString("name");
                    if (str_department!=null&& (str_department.equals("")|| str_department.equals("null") )){
                        str_department=null;
                    }
                    viewHolderCustomer.departmentCategoryBeanList.clear();
                    CategoryBean departmentCategoryBean=null;
                    // A stored department name is matched only among the resolved customer's
                    // departments. A name that belongs to another customer finds nothing and
                    // leaves index 0.
                    for(int i=0;i<ormDepartmentList.size();i++){
                        if ((str_department!=null)?(str_department.equals(ormDepartmentList.get(i).getDepartment_name()) ):(in_department_id==ormDepartmentList.get(i).getDepartment_id())){
                            index_department=i;
                        }
                        departmentCategoryBean = new CategoryBean();
                        departmentCategoryBean.setCategory_id(ormDepartmentList.get(i).getDepartment_id());
                        departmentCategoryBean.setCategory_name(ormDepartmentList.get(i).getDepartment_name());
                        viewHolderCustomer.departmentCategoryBeanList.add(departmentCategoryBean);
                    }
                    if (ormDepartmentList.size()>0){
                        viewHolderCustomer.tv_spinner_department.setText( ormDepartmentList.get(index_department).getDepartment_name());
                        jsonObject_department.getJSONObject("value").put("id",ormDepartmentList.get(index_department).getDepartment_id());
                        jsonObject_department.getJSONObject("value").put("name", ormDepartmentList.get(index_department).getDepartment_name());
                    }else{
                        jsonObject_department.getJSONObject("value").put("id", -1);
                        jsonObject_department.getJSONObject("value").put("name", "");
                        viewHolderCustomer.tv_spinner_department.setText( "");
                    }
                    /*   接单客户 按键设定*/
                    viewHolderCustomer.ll_spinner_customer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap is dropped when MyApplication.isFastClick() reports true; the
                            // department rows do not make this check.
                            if (MyApplication.isFastClick()){
                                return ;
                            }
                            BubbleLayout bubbleLayout = new BubbleLayout(activity);
                            bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));
                            View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);
                            TextView tv_info= popupView.findViewById(R.id.tv_bubble);
                            tv_info.setVisibility(View.GONE);
                            ListView listView= popupView.findViewById(R.id.main_list);
                            final BubbleDialog mCurrentDialog=new BubbleDialog(activity)
                                    .addContentView(popupView)
                                    .setClickedView(viewHolderCustomer.iv_customer)
                                    .setBubbleLayout(bubbleLayout)
                                    .autoPosition(Auto.AROUND)
                                    .setThroughEvent(false,true);

                            CategoryAdapter categoryAdapter= new CategoryAdapter(activity, viewHolderCustomer.customerCategoryBeanList,0);
                            listView.setAdapter(categoryAdapter);
                            categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(View v,int position) {
                                    try {
                                        // position indexes ormCustomerList directly. This works
                                        // only because customerCategoryBeanList was built from it
                                        // in the same order, with the "none" entry last in both.
                                        final int customer_id=   ormCustomerList.get(position).getCustomer_id();
                                        jsonObject_customer.getJSONObject("value").put("id", ormCustomerList.get(position).getCustomer_id());
                                        jsonObject_customer.getJSONObject("value").put("name", ormCustomerList.get(position).getCustomer_name());
                                        final List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder().orderBy("department_id",true).where()
                                                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                                                .eq("customer_id",customer_id ).query();
                                        ORMDepartment ormDepartment_none=new ORMDepartment();
                                        ormDepartment_none.setDepartment_id(0);
                                        ormDepartment_none.setDepartment_name(activity.getResources().getString(R.string.none));
                                        ormDepartmentList.add(ormDepartment_none);
                                        String str_department = jsonObject_department.getJSONObject("value").getString("name");
                                        if (str_department!=null&& (str_department.equals("")|| str_department.equals("null") )){
                                            str_department=null;
                                        }
                                        int index_department = 0;
                                        viewHolderCustomer.tv_spinner_customer.setText( ormCustomerList.get(position).getCustomer_name());
                                        // The list is cleared and refilled rather than replaced.
                                        // The department popup builds its adapter from this same
                                        // list object on every open, so the next open shows the
                                        // new customer's departments.
                                        viewHolderCustomer.departmentCategoryBeanList.clear();
                                        for(int i=0;i<ormDepartmentList.size();i++){
                                            CategoryBean departmentCategoryBean = new CategoryBean();
                                            departmentCategoryBean.setCategory_id(ormDepartmentList.get(i).getDepartment_id());
                                            departmentCategoryBean.setCategory_name(ormDepartmentList.get(i).getDepartment_name());
                                            viewHolderCustomer.departmentCategoryBeanList.add(departmentCategoryBean);
                                        }
                                        if (ormDepartmentList.size()>0) {
                                            // index_department is never changed in this handler.
                                            // After any customer pick, the department therefore
                                            // resets to the new customer's lowest department_id,
                                            // or to the "none" entry if that customer has no
                                            // departments.
                                            viewHolderCustomer.tv_spinner_department.setText(ormDepartmentList.get(index_department).getDepartment_name());
                                            jsonObject_department.getJSONObject("value").put("id", ormDepartmentList.get(index_department).getDepartment_id());
                                            jsonObject_department.getJSONObject("value").put("name", ormDepartmentList.get(index_department).getDepartment_name());
                                        }else{
                                            jsonObject_department.getJSONObject("value").put("id", -1);
                                            jsonObject_department.getJSONObject("value").put("name", "");
                                            viewHolderCustomer.tv_spinner_department.setText( "");
                                        }
                                        // first_init stays true through the initial resolution and
                                        // turns false only after the user picks a customer.
                                        viewHolderCustomer.first_init = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    // The dismiss runs even when the update above throws. The
                                    // popup then closes with the JSON possibly only partly
                                    // updated.
                                    mCurrentDialog.dismiss();
                                }
                            });
                            mCurrentDialog.show();
                        }

                    });
                    /*   负责单位  按键设定*/
                    viewHolderCustomer.ll_spinner_department.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BubbleLayout bubbleLayout = new BubbleLayout(activity);
                            bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));
                            View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);
                            TextView tv_info= popupView.findViewById(R.id.tv_bubble);
                            tv_info.setVisibility(View.GONE);
                            ListView listView= popupView.findViewById(R.id.main_list);
                            final BubbleDialog mCurrentDialogDept =new BubbleDialog(activity)
                                    .addContentView(popupView)
                                    .setClickedView(viewHolderCustomer.iv_department)
                                    .setBubbleLayout(bubbleLayout)
                                    .autoPosition(Auto.AROUND)
                                    .setThroughEvent(false,true);

                            CategoryAdapter categoryAdapter= new CategoryAdapter(activity, viewHolderCustomer.departmentCategoryBeanList,0);
                            listView.setAdapter(categoryAdapter);
                            categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(View v,int position) {
                                    try {
                                        // This reads departmentCategoryBeanList instead of a
                                        // captured query result. A customer pick refills that list
                                        // in place, so the department list queried at setup would
                                        // be stale once the customer changes.
                                        viewHolderCustomer.tv_spinner_department.setText(viewHolderCustomer.departmentCategoryBeanList.get(position).getCategory_name());
                                        jsonObject_department.getJSONObject("value").put("id",viewHolderCustomer.departmentCategoryBeanList.get(position).getCategory_id());
                                        jsonObject_department.getJSONObject("value").put("name",viewHolderCustomer.departmentCategoryBeanList.get(position).getCategory_name());
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    mCurrentDialogDept.dismiss();
                                }
                            });
                            mCurrentDialogDept.show();

                        }
                    });

                }else if(  (!(jsonObject_customer.getBoolean("flag")))&&(jsonObject_department.getBoolean("flag"))    ) {
                    // When the customer row is hidden, the customer value is always reset to id -1
                    // and an empty name, whatever was stored.
                    jsonObject_customer.getJSONObject("value").put("id", -1);
                    jsonObject_customer.getJSONObject("value").put("name", "");

                    /*   负责单位 有效查询*/
                    final List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder().orderBy("department_id", true).where()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                    String[]  items = new  String[ormDepartmentList.size()];

                    // Here the departments are all those of the user and company, not filtered by
                    // customer, and no "none" entry is added. Only in_department_id is matched; a
                    // stored department name is ignored. If the query is empty, the label keeps
                    // the layout text while the JSON gets id -1.
                    int index_department = 0;
                    viewHolderCustomer.departmentCategoryBeanList.clear();
                    CategoryBean departmentCategoryBean =null;
                    for (int i = 0; i < ormDepartmentList.size(); i++) {
                        if ((in_department_id == ormDepartmentList.get(i).getDepartment_id())) {
                            index_department = i;
                        }
                        items[i]=ormDepartmentList.get(i).getDepartment_name();

                        departmentCategoryBean = new CategoryBean();
                        departmentCategoryBean.setCategory_id(ormDepartmentList.get(i).getDepartment_id());
                        departmentCategoryBean.setCategory_name(ormDepartmentList.get(i).getDepartment_name());
                        viewHolderCustomer.departmentCategoryBeanList.add(departmentCategoryBean);
                    }
                    if (ormDepartmentList.size()>0) {
                        viewHolderCustomer.tv_spinner_department.setText(ormDepartmentList.get(index_department).getDepartment_name());
                        jsonObject_department.getJSONObject("value").put("id", ormDepartmentList.get(index_department).getDepartment_id());
                        jsonObject_department.getJSONObject("value").put("name", ormDepartmentList.get(index_department).getDepartment_name());
                    }else{
                        jsonObject_department.getJSONObject("value").put("id",-1 );
                        jsonObject_department.getJSONObject("value").put("name", "");
                    }

                    viewHolderCustomer.ll_spinner_department.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BubbleLayout bubbleLayout = new BubbleLayout(activity);
                            bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));
                            View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);
                            TextView tv_info= popupView.findViewById(R.id.tv_bubble);
                            tv_info.setVisibility(View.GONE);
                            ListView listView= popupView.findViewById(R.id.main_list);
                            final BubbleDialog mCurrentDialogDept =new BubbleDialog(activity)
                                    .addContentView(popupView)
                                    .setClickedView(viewHolderCustomer.iv_department)
                                    .setBubbleLayout(bubbleLayout)
                                    .autoPosition(Auto.AROUND)
                                    .setThroughEvent(false,true);

                            CategoryAdapter categoryAdapter= new CategoryAdapter(activity, viewHolderCustomer.departmentCategoryBeanList,0);
                            listView.setAdapter(categoryAdapter);
                            categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(View v,int position) {
                                    try {
                                        // In this branch ormDepartmentList and
                                        // departmentCategoryBeanList are built in the same order
                                        // and never refilled, so position indexes either one.
                                        viewHolderCustomer.tv_spinner_department.setText(ormDepartmentList.get(position).getDepartment_name());
                                        jsonObject_department.getJSONObject("value").put("id", ormDepartmentList.get(position).getDepartment_id());
                                        jsonObject_department.getJSONObject("value").put("name", ormDepartmentList.get(position).getDepartment_name());
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    mCurrentDialogDept.dismiss();
                                }
                            });
                            mCurrentDialogDept.show();
                        }
                    });

                }else if(  (jsonObject_customer.getBoolean("flag"))&&(!(jsonObject_department.getBoolean("flag")))    ) {

                    final List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder().orderBy("customer_id",true).where()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                    ORMCustomer ormCustomer_none=new ORMCustomer();
                    ormCustomer_none.setCustomer_id(0);
                    ormCustomer_none.setCustomer_name(activity.getResources().getString(R.string.none));
                    ormCustomerList.add(ormCustomer_none);
                    int index_customer = 0;
                    for(int i=0;i<ormCustomerList.size();i++){

                        if ((str_customer!=null)?(str_customer.equals(ormCustomerList.get(i).getCustomer_name()) ):(in_customer_id==ormCustomerList.get(i).getCustomer_id())){
                            index_customer=i;
                        }
                        CategoryBean customerCategoryBean = new CategoryBean();
                        customerCategoryBean.setCategory_id(ormCustomerList.get(i).getCustomer_id());
                        customerCategoryBean.setCategory_name(ormCustomerList.get(i).getCustomer_name());
                        viewHolderCustomer.customerCategoryBeanList.add(customerCategoryBean);
                    }
                    // Indexing ahead of the size check works because the appended "none" entry
                    // keeps the list non-empty.
                    viewHolderCustomer.tv_spinner_customer.setText(viewHolderCustomer.customerCategoryBeanList.get(index_customer).getCategory_name());

                    if (ormCustomerList.size()>0){
                        jsonObject_customer.getJSONObject("value").put("id", ormCustomerList.get(index_customer).getCustomer_id());
                        jsonObject_customer.getJSONObject("value").put("name", ormCustomerList.get(index_customer).getCustomer_name());
                    }else{
                        jsonObject_customer.getJSONObject("value").put("id", -1);
                        jsonObject_customer.getJSONObject("value").put("name", "");
                    }

                    /*   接单客户 按键设定*/
                    viewHolderCustomer.ll_spinner_customer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.isFastClick()){
                                return ;
                            }
                            BubbleLayout bubbleLayout = new BubbleLayout(activity);
                            bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));
                            View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);
                            TextView tv_info= popupView.findViewById(R.id.tv_bubble);
                            tv_info.setVisibility(View.GONE);
                            ListView listView= popupView.findViewById(R.id.main_list);
                            final BubbleDialog mCurrentDialog=new BubbleDialog(activity)
                                    .addContentView(popupView)
                                    .setClickedView(viewHolderCustomer.iv_customer)
                                    .setBubbleLayout(bubbleLayout)
                                    .autoPosition(Auto.AROUND)
                                    .setThroughEvent(false,true);

                            CategoryAdapter categoryAdapter= new CategoryAdapter(activity, viewHolderCustomer.customerCategoryBeanList,0);
                            listView.setAdapter(categoryAdapter);
                            categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(View v,int position) {
                                    try {
                                        final int customer_id=   ormCustomerList.get(position).getCustomer_id();
                                        jsonObject_customer.getJSONObject("value").put("id", ormCustomerList.get(position).getCustomer_id());
                                        jsonObject_customer.getJSONObject("value").put("name", ormCustomerList.get(position).getCustomer_name());
                                        viewHolderCustomer.tv_spinner_customer.setText(ormCustomerList.get(position).getCustomer_name());
                                        final List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder().orderBy("department_id",true).where()
                                                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                                                .eq("customer_id",customer_id ).query();


                                        String  [] items_department = new String[ormDepartmentList.size()];
                                        String str_department = jsonObject_department.getJSONObject("value").getString("name");
                                        if (str_department!=null&& (str_department.equals("")|| str_department.equals("null") )){
                                            str_department=null;
                                        }
                                        int index_department = 0;
                                        for(int i=0;i<ormDepartmentList.size();i++){
                                            // Unlike the both-rows handler, this one matches the
                                            // stored department name, or in_department_id, against
                                            // the new customer's departments.
                                            if ((str_department!=null)?(str_department.equals(ormDepartmentList.get(i).getDepartment_name()) ):(in_department_id==ormDepartmentList.get(i).getDepartment_id())){
                                                index_department=i;
                                            }
                                            items_department[i]=ormDepartmentList.get(i).getDepartment_name();
                                        }


                                        // The department row is hidden in this branch, so only the
                                        // JSON value follows the new customer. The label and
                                        // departmentCategoryBeanList keep their old content. No
                                        // "none" entry is added here, so a customer without
                                        // departments yields id -1 and an empty name.
                                        if (ormDepartmentList.size()>0){
                                            jsonObject_department.getJSONObject("value").put("id", ormDepartmentList.get(index_department).getDepartment_id());
                                            jsonObject_department.getJSONObject("value").put("name", ormDepartmentList.get(index_department).getDepartment_name());
                                        }else{
                                            jsonObject_department.getJSONObject("value").put("id", -1);
                                            jsonObject_department.getJSONObject("value").put("name", "");
                                        }
                                        // As in the both-rows handler, a user pick is what clears
                                        // first_init.
                                        viewHolderCustomer.first_init = false;

                                    } catch (Exception     e) {
                                        e.printStackTrace();
                                    }
                                    mCurrentDialog.dismiss();
                                }
                            });
                            mCurrentDialog.show();
                        }
                    });

                }
            }else{
                // In read-only mode, stored names are shown without any lookup. The text "null" is
                // shown as empty, and ids are neither checked nor rewritten.
                viewHolderCustomer.ll_spinner_customer.setEnabled(false);
                viewHolderCustomer.ll_spinner_department.setEnabled(false);
                String customer = jsonObject_customer.getJSONObject("value").getString("name").equals("null") ? "" :
                        jsonObject_customer.getJSONObject("value").getString("name");
                viewHolderCustomer.tv_spinner_customer.setText(customer);
                String department = jsonObject_department.getJSONObject("value").getString("name").equals("null") ? "" :
                        jsonObject_department.getJSONObject("value").getString("name");
                viewHolderCustomer.tv_spinner_department.setText(department);
            }
        }catch (Exception e){
            // Any exception stops setup midway, and the partly built holder is still returned.
            // Causes include a missing "customer", "department", "name", "flag", "droplist" or
            // "value" key, a null str_status, or a database error. Callers may get a holder
            // without labels, lists or listeners, or even without convertView.
            e.printStackTrace();

        }

        return viewHolderCustomer;
    }

}
