package com.brabevio.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.WoExecutor;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.WoTaskNameRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.brabevio.wo_item_class.WoItemClass;
import com.yanzhenjie.fragment.NoFragment;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorksheetFillFragment extends NoFragment implements View.OnClickListener {
    private EditText et_handle_wo_task_name;
    private WoItemClass.ViewHolderExecutor viewHolderExecutor;
    private WoExecutor woExecutor;
    /**
     * While this array is empty, no cat 3 entry is found, so the title stays unset and every
     * selector stays disabled.
     */
    private JSONArray jsonArrayExcuterAndReviewer = new JSONArray();
    private ORMWorksheetRecord ormWorksheetRecord;
    /**
     * These department and customer ids default to 0 and are passed unchanged to
     * SelectExecutorFragment.
     */
    private int department_id = 0;
    private int customer_id = 0;
    private Boolean is_new = true;
    private TextView tv_handle_wo_task_name;

    /**
     * Builds the executor row and stores it in viewHolderExecutor, which onFragmentResult later
     * writes into, so this must run before any selection result arrives. With have_see_btn false
     * the row is read-only and shows the executor saved in ormWorksheetRecord. With true the
     * select area stays visible and the value starts empty.
     */
    private WoItemClass.ViewHolderExecutor init_wo_executor(Boolean have_see_btn) {
        viewHolderExecutor = new WoItemClass.ViewHolderExecutor();
        viewHolderExecutor.have_executer = false;
        // With a null parent, the root layout params from the XML are not applied until the caller
        // adds convertView to a container.
        View convertView = getLayoutInflater().inflate(R.layout.wo_category_executor, null);
        viewHolderExecutor.convertView = convertView;
        viewHolderExecutor.wo_layout_category_executor = convertView.findViewById(R.id.wo_layout_category_executor);
        viewHolderExecutor.wo_executor_category = convertView.findViewById(R.id.wo_executor_category);
        viewHolderExecutor.wo_executor_required = convertView.findViewById(R.id.wo_executor_required);
        viewHolderExecutor.layout_select = convertView.findViewById(R.id.layout_select);
        if (!have_see_btn) {
            viewHolderExecutor.layout_select.setVisibility(View.GONE);
        }
        viewHolderExecutor.wo_executor_title = convertView.findViewById(R.id.wo_executor_title);
        viewHolderExecutor.wo_executor_user = convertView.findViewById(R.id.wo_executor_user);
        viewHolderExecutor.wo_executor_team = convertView.findViewById(R.id.wo_executor_team);
        viewHolderExecutor.wo_executor_work_type = convertView.findViewById(R.id.wo_executor_work_type);
        // All three selectors start disabled and grey. Only the modes listed in a cat 3 process
        // entry enable one below.
        viewHolderExecutor.wo_executor_user.setEnabled(false);
        viewHolderExecutor.wo_executor_user.setTextColor(getContext().getResources().getColor(R.color.huise));
        viewHolderExecutor.wo_executor_team.setEnabled(false);
        viewHolderExecutor.wo_executor_team.setTextColor(getContext().getResources().getColor(R.color.huise));
        viewHolderExecutor.wo_executor_work_type.setEnabled(false);
        viewHolderExecutor.wo_executor_work_type.setTextColor(getContext().getResources().getColor(R.color.huise));

        viewHolderExecutor.wo_executor_value_layout = convertView.findViewById(R.id.wo_executor_value_layout);
        viewHolderExecutor.wo_executor_value = convertView.findViewById(R.id.wo_executor_value);
        viewHolderExecutor.wo_executor_value.setText(null);
        if (!have_see_btn) {
            // 显示记录中保存的执行人
            String sch_executor = ormWorksheetRecord.getSch_executor();
            if (sch_executor != null) {
                try {
                    JSONObject executor_obj = new JSONObject(sch_executor);
                    JSONArray actor_array = new JSONArray();
                    // Type 2 keeps the names under val.name, while types 3 and 4 keep them
                    // directly under name. Any other type leaves the array empty, so the value
                    // shows an empty string.
                    if (executor_obj.getInt("type") == 2) {
                        actor_array = executor_obj.getJSONObject("val").getJSONArray("name");
                    } else if (executor_obj.getInt("type") == 3) {
                        actor_array = executor_obj.getJSONArray("name");
                    } else if (executor_obj.getInt("type") == 4) {
                        actor_array = executor_obj.getJSONArray("name");
                    }
                    List<String> stringList = new ArrayList<>();
                    for (int k = 0; k < actor_array.length(); k++) {
                        String str = actor_array.getString(k);
                        stringList.add(str);
                    }
                    // The names are joined through List.toString and then the brackets are
                    // stripped. For example, ["A","B"] gives "[A, B]", then "A, B", and for type 2
                    // "A+ B", because the space after each comma stays. A name that itself
                    // contains a bracket or comma is altered the same way.
                    String res = stringList.toString().replace("[", "");
                    res = res.replace("]", "");
                    String res_real = res;
                    if (executor_obj.getInt("type") == 2) {
                        res_real = res.replace(",", "+");
                    }
                    viewHolderExecutor.wo_executor_value.setText(res_real);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            viewHolderExecutor.wo_executor_value.setText("");
        }

        //执行人
        try {
            // Only process entries with cat 3 configure the executor row. If several exist, the
            // later ones overwrite the title and the click listeners.
            for (int j = 0; j < jsonArrayExcuterAndReviewer.length(); j++) {
                JSONObject jsonObjectExecutor = jsonArrayExcuterAndReviewer.getJSONObject(j);
                if (jsonObjectExecutor.getInt("cat") == 3) {
                    String process_title = getString(R.string.select_executor_title);
                    if (have_see_btn) {
                        viewHolderExecutor.wo_executor_title.setText(process_title);
                    } else {
                        viewHolderExecutor.wo_executor_title.setText(R.string.executor);
                    }
                    JSONArray executor_obj = jsonObjectExecutor.getJSONArray("user");
                    for (int i = 0; i < executor_obj.length(); i++) {
                        JSONObject object = executor_obj.getJSONObject(i);
                        // Mode 1 enables the user selector, 2 the team selector and 3 the
                        // work-type selector, and other modes are ignored. have_executer becomes
                        // true only when at least one of these matches.
                        if (object.getInt("mode") == 1) {
                            //用户
                            viewHolderExecutor.have_executer = true;
                            viewHolderExecutor.wo_executor_user.setEnabled(true);
                            viewHolderExecutor.wo_executor_user.setTextColor(getContext().getResources().getColor(R.color.reachedColor));
                            viewHolderExecutor.wo_executor_user.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // tab_index 0, 1 and 2 match the user, team and work-type
                                    // buttons. Request code 999 must stay equal to the case in
                                    // onFragmentResult. is_new is read at click time, not when the
                                    // listener is created.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("tab_index", 0);
                                    bundle.putInt("department_id", department_id);
                                    bundle.putInt("customer_id", customer_id);
                                    bundle.putBoolean("is_new", is_new);
                                    bundle.putString("jsonObjectProcess", jsonObjectExecutor.toString());
                                    NoFragment fragment_bug_type = fragment(SelectExecutorFragment.class, bundle);
                                    startFragmentForResquest(fragment_bug_type, 999);
                                }
                            });

                        } else if (object.getInt("mode") == 2) {
                            //班组
                            viewHolderExecutor.have_executer = true;
                            viewHolderExecutor.wo_executor_team.setEnabled(true);
                            viewHolderExecutor.wo_executor_team.setTextColor(getContext().getResources().getColor(R.color.reachedColor));
                            viewHolderExecutor.wo_executor_team.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("tab_index", 1);
                                    bundle.putInt("department_id", department_id);
                                    bundle.putInt("customer_id", customer_id);
                                    bundle.putBoolean("is_new", is_new);
                                    bundle.putString("jsonObjectProcess", jsonObjectExecutor.toString());
                                    NoFragment fragment_bug_type = fragment(SelectExecutorFragment.class, bundle);
                                    startFragmentForResquest(fragment_bug_type, 999);
                                }
                            });

                        } else if (object.getInt("mode") == 3) {
                            //工种
                            viewHolderExecutor.have_executer = true;
                            viewHolderExecutor.wo_executor_work_type.setEnabled(true);
                            viewHolderExecutor.wo_executor_work_type.setTextColor(getContext().getResources().getColor(R.color.reachedColor));
                            viewHolderExecutor.wo_executor_work_type.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("tab_index", 2);
                                    bundle.putInt("department_id", department_id);
                                    bundle.putInt("customer_id", customer_id);
                                    bundle.putBoolean("is_new", is_new);
                                    bundle.putString("jsonObjectProcess", jsonObjectExecutor.toString());
                                    NoFragment fragment_bug_type = fragment(SelectExecutorFragment.class, bundle);
                                    startFragmentForResquest(fragment_bug_type, 999);
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolderExecutor;
    }

    /**
     * 接收SelectExecutorFragment中返回的执行人
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        携带返回数据的Bundle
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
        // Cancelled or failed selections leave the shown executor and is_new unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 999:
                // This is cleared on every OK result, even when no WoExecutor comes back. All
                // later selector openings then pass is_new as false.
                is_new = false;
                //从手动选择请求过来的
                woExecutor = (WoExecutor) data.getSerializable("woExecutor");
                if (woExecutor != null) {
                    // Category 2 shows user names joined with "+", category 3 shows team names,
                    // and every other category falls through to work-type names. The bracket
                    // stripping matches the text built in init_wo_executor, so saved and newly
                    // chosen executors look alike.
                    if (woExecutor.getCategory() == 2) {
                        String db_res = woExecutor.getUsers().getVal().getName().toString();
                        String real = db_res.replace("[", "");
                        real = real.replace("]", "");
                        real = real.replace(",", "+");
                        viewHolderExecutor.wo_executor_value.setText(real);
                    } else if (woExecutor.getCategory() == 3) {
                        String db_res = woExecutor.getWo_teams().getName().toString();
                        String real = db_res.replace("[", "");
                        real = real.replace("]", "");
                        viewHolderExecutor.wo_executor_value.setText(real);
                    } else {
                        String db_res = woExecutor.getType_works().getName().toString();
                        String real = db_res.replace("[", "");
                        real = real.replace("]", "");
                        viewHolderExecutor.wo_executor_value.setText(real);
                    }
                }
                break;
        }
    }

    /**
     * Focus is requested first so the input method has a focused view to attach to. SHOW_IMPLICIT
     * asks for the keyboard without forcing it.
     */
    public static void showInput(Activity activity, EditText editText) {
        // 设置可获得焦点
        editText.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInput(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, and in that case the
        // keyboard is left as it is.
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Sends the new task name for this work order. The record and label take the new name only
     * after the user confirms the success dialog. On a server error or request error, both the
     * label and the edit box revert to the record's stored name.
     */
    private void send_task_name(final String task_name) {
        // serializeNulls makes unset request fields go out as explicit nulls instead of being
        // dropped.
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoTaskNameRequestBean woTaskNameRequestBean = new WoTaskNameRequestBean();
        woTaskNameRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woTaskNameRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        woTaskNameRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woTaskNameRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        woTaskNameRequestBean.setTime(TimeUtil.showDateTime());
        woTaskNameRequestBean.setTask_name(task_name);
        // The endpoint is resolved against the logged-in user's own web base URL.
        String request_url_string = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/change_task_name";
        String json_string = gson.toJson(woTaskNameRequestBean);
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity());
        progressDialog.show(getString(R.string.waiting));
        ServerReq.general_net_request(request_url_string, json_string, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean object) {
                if (object.getError_code() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(object.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ormWorksheetRecord.setTask_name(task_name);
                            tv_handle_wo_task_name.setText(task_name);
                        }
                    });
                    builder.create().show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(object.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            tv_handle_wo_task_name.setText(ormWorksheetRecord.getTask_name());
                            et_handle_wo_task_name.setText(ormWorksheetRecord.getTask_name());
                        }
                    });
                    builder.create().show();
                }
                // The loading dialog is closed after the result dialog is shown, for both success
                // and server error.
                progressDialog.dismiss();
            }

            @Override
            public void requestError(String errorMsg) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(errorMsg);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tv_handle_wo_task_name.setText(ormWorksheetRecord.getTask_name());
                        et_handle_wo_task_name.setText(ormWorksheetRecord.getTask_name());
                    }
                });

                builder.create().show();
            }

            @Override
            public void noNetwork() {

            }
        });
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
        super.onDestroy();
        // Stops and releases every video player when the fragment is destroyed, so playback does
        // not outlive the screen.
        JCVideoPlayer.releaseAllVideos();
    }

    private JSONArray jsonArray = new JSONArray();
}
