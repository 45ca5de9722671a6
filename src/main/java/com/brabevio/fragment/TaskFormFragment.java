/*
 * Lists the forms offered in the app and starts a new record for one on tap. onCreateView builds
 * the list, registers with EventBus and loads data. initData queries the forms table only when the
 * form module is on, and onEvent reloads on code 803. Registration is tied to the view: it is made
 * in onCreateView and removed in onDestroyView, so events arrive only while the list exists.
 */
package com.brabevio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.TaskFormFragmentAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMForm;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.ui.activity.PageFormActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Forms tab of the patrol page: the stored forms offered in the app (app_form), for the logged-in
 * user and company. A tap starts a new form record in PageFormActivity. Without the form module
 * only a notice shows.
 */
public class TaskFormFragment extends Fragment {
    private View layout_no_form;
    private ListView task_form_list;
    private TaskFormFragmentAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_form, container, false);
        layout_no_form = view.findViewById(R.id.layout_no_form);
        task_form_list = view.findViewById(R.id.task_form_list);
        // The list starts empty; initData fills it through flashData.
        adapter = new TaskFormFragmentAdapter(getActivity(), new ArrayList<ORMForm>());
        task_form_list.setAdapter(adapter);
        task_form_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MyApplication.isFastClick()) return;
                ORMForm ormForm = (ORMForm) adapter.getItem(position);
                // The last argument is true when the form's api is null or exactly the text "[]".
                // Any other text passes false, including "[ ]" with a space.
                ORMFormRecord ormFormRecord = MyApplication.createORMFormRecord(ormForm, false, false, ormForm.getApi() == null || ormForm.getApi().equals("[]"));
                Intent intent = new Intent(getActivity(), PageFormActivity.class);
                intent.putExtra("ormFormRecord", ormFormRecord);
                // The cast selects the Serializable overload of putExtra, because a bare null
                // would match several overloads and not compile.
                intent.putExtra("ormMySch", (Serializable) null);
                intent.putExtra("form_position", 0);
                startActivity(intent);
            }
        });
        // onCreateView can run again for the same fragment, for example on return from the back
        // stack. EventBus throws when an object registers twice, so this check prevents that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        return view;
    }

    private void initData() {
        List<ORMForm> list = new ArrayList<>();
        // With the form module off, the query is skipped and the list passed on stays empty.
        if (TaskAndDoc.get_model_function().getForm()) {
            try {
                // Ascending id keeps forms in the order they were stored; all three conditions
                // must match.
                list = MyApplication.daoForm.queryBuilder().orderBy("id", true).where()
                        .eq("app_form", true)
                        .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                        .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The notice is hidden even when the query failed or found nothing, so an empty list
            // then shows no notice.
            layout_no_form.setVisibility(View.GONE);
        } else {
            layout_no_form.setVisibility(View.VISIBLE);
        }
        // Called in both branches, so when the module is off the adapter receives an empty list.
        adapter.flashData(list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onCreateView. onEvent therefore runs only while
        // layout_no_form and adapter are set.
        EventBus.getDefault().unregister(this);
    }

    /** 803: the tasks and forms were downloaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        // Events carrying any other code on the same bean type are ignored. ThreadMode.MAIN lets
        // initData touch views.
        if (eventBusBean.getX() == 803) {
            initData();
        }
    }
}
