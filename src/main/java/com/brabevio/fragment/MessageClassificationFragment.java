/*
 * Shows the user's stored messages grouped by category, one list row per category with its unread
 * count, and lets the user act on whole categories. Tapping a row opens MessagesActivity for that
 * category, and the send icon opens a web page through postJson. The more icon enters a selection
 * mode in which rows can be checked, then marked read or deleted in the local ORMLite message
 * table. The return button leaves that mode. All handlers share the static row list and the
 * select_all flag. getMsgData refills the list from the database, and initData binds an adapter to
 * it. onCreateView must run before onResume because onResume uses the views it assigns.
 */
package com.brabevio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.MessageClassificationAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.MessageClassificationBean;
import com.brabevio.bean.MoreFunctionBean;
import com.brabevio.bean.WebPostBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMMsg;
import com.brabevio.ui.activity.MessagesActivity;
import com.brabevio.ui.activity.WebViewActivity;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageClassificationFragment extends NoFragment {

    /**
     * Being static, this is one list for every instance of the fragment, and onCreateView replaces
     * it with a fresh empty list. getMsgData clears and refills it in place, so the adapter bound
     * to it shows the new rows after notifyDataSetChanged.
     */
    private static List<MessageClassificationBean> messageClassificationBeanList;
    /**
     * True when every row is checked. The select-all handler reads it to choose between checking
     * and clearing all rows, and each handler that changes the selection sets it again.
     */
    private Boolean select_all = false;
    private ListView msg_classification_list;
    private View view;
    private ImageView iv_send_msg;
    private TextView tv_delete;
    private TextView tv_read;
    private TextView tv_select_all;
    private MessageClassificationAdapter messageClassificationAdapter = null;
    TextView tv_cancel;
    private LinearLayout layout_menu;
    private ImageView iv_more;


    /**
     * Serializes the bean to JSON with Gson and passes it to WebViewActivity as intent extras. The
     * extras also carry a URL made from the user's web base URL plus a fixed path, and the
     * function description as the title. This method only builds and starts the intent and makes
     * no network call itself.
     */
    public void postJson(WebPostBean webPostBean, MoreFunctionBean functionBean) {
        Gson gson = new Gson();
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/site/login_web_jump";

        String postData = gson.toJson(webPostBean);
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("report_title", functionBean.getFunction_description());
        intent.putExtra("postData", postData);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onResume later looks up the title views from it.
        view = inflater.inflate(R.layout.activity_message_classification, container, false);

        msg_classification_list = (ListView) view.findViewById(R.id.msg_classification_list);
        // Paired with the guarded unregister in onDestroy. onEvent also receives the event that
        // the read handler below posts itself.
        EventBus.getDefault().register(this);

        layout_menu = (LinearLayout) view.findViewById(R.id.layout_menu);
        // The menu starts hidden. The more icon shows it and the return button hides it again.
        layout_menu.setVisibility(View.GONE);

        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        iv_send_msg = (ImageView) view.findViewById(R.id.iv_send_msg);

        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_select_all = (TextView) view.findViewById(R.id.tv_select_all);
        tv_read = (TextView) view.findViewById(R.id.tv_read);

        layout_menu.setVisibility(View.GONE);
        iv_more.setVisibility(View.VISIBLE);
        iv_send_msg.setVisibility(View.VISIBLE);
        tv_select_all.setTextColor(getResources().getColor(R.color.white));
        tv_delete.setTextColor(getResources().getColor(R.color.white));
        tv_read.setTextColor(getResources().getColor(R.color.white));

        // 返回--撤销操作
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setText(R.string.string_return);
        tv_cancel.setTextColor(getResources().getColor(R.color.white));
        tv_cancel.setVisibility(View.GONE);

        // Created before the handlers and initData so the adapter binds to this list; onResume
        // fills it from the database.
        messageClassificationBeanList = new ArrayList<>();

        tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For each checked category, sets msg_status to 1 on every stored message of that
                // category for the current user and company. The row's unread count is then zeroed
                // and the row unchecked. If the update throws, the exception is only printed and
                // that row keeps both its check and its unread count.
                for (int i = messageClassificationBeanList.size() - 1; i >= 0; i--) {
                    MessageClassificationBean classificationBean = messageClassificationBeanList.get(i);
                    if (classificationBean.getChecked()) {
                        String message_category = classificationBean.getMessage_category();
                        try {
                            UpdateBuilder<ORMMsg, Integer> updateBuilder = MyApplication.daoMsg.updateBuilder();
                            updateBuilder.where().eq("message_category", message_category)
                                    .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                    .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            updateBuilder.updateColumnValue("msg_status", 1).update();
                            classificationBean.setUnread(0);
                            classificationBean.setChecked(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // After marking, no row is left checked, so Read and Delete are disabled and the
                // select-all label is reset; the selection menu stays open.
                tv_read.setTextColor(getResources().getColor(R.color.huise1));
                tv_read.setEnabled(false);
                tv_delete.setTextColor(getResources().getColor(R.color.huise1));
                tv_delete.setEnabled(false);
                tv_select_all.setText(R.string.select_all);
                select_all = false;
                messageClassificationAdapter.notifyDataSetChanged();

                // Posts event code 209, which this fragment's onEvent handles by re-querying the
                // table. The rows then reflect the stored state rather than the in-memory edits
                // above.
                EventBusBean msgEntity = new EventBusBean();
                msgEntity.setX(209);
                EventBus.getDefault().post(msgEntity);
            }
        });
        iv_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the post bean with the user's company, user name and stored password, the
                // page "message/admin" and an empty parameter map, then opens it titled with the
                // more_leave_message string.
                WebPostBean webPostBean = new WebPostBean();
                webPostBean.setCompany(MyApplication.login_userBean.getOrmLoginUser().getUser_company());
                webPostBean.setUsername(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                webPostBean.setPwd(MyApplication.login_userBean.getOrmLoginUser().getUser_password());

                HashMap<String, Object> param = new HashMap<>();
                webPostBean.setPage("message/admin");
                webPostBean.setParam(param);
                MoreFunctionBean functionBean = new MoreFunctionBean();
                functionBean.setFunction_description(getString(R.string.more_leave_message));
                postJson(webPostBean, functionBean);

            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Iterating from the end is required because checked rows are removed inside the
                // loop. Going forward with [A checked, B checked]: index 0 removes A, B shifts to
                // index 0, the index moves to 1 and the loop ends, so B would never be deleted.
                for (int i = messageClassificationBeanList.size() - 1; i >= 0; i--) {
                    MessageClassificationBean classificationBean = messageClassificationBeanList.get(i);
                    if (classificationBean.getChecked()) {
                        String message_category = classificationBean.getMessage_category();

                        try {
                            DeleteBuilder<ORMMsg, Integer> deleteBuilder = MyApplication.daoMsg.deleteBuilder();
                            // Deletes every stored message of this category for the current user
                            // and company, not just the single message behind the row.
                            deleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                    .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                    .and().eq("message_category", message_category);
                            deleteBuilder.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The row is removed whether or not the delete succeeded. A later
                        // getMsgData re-reads the table and would list the category again if its
                        // messages remain.
                        messageClassificationBeanList.remove(classificationBean);
                    }
                }
                tv_read.setTextColor(getResources().getColor(R.color.huise1));
                tv_read.setEnabled(false);
                tv_delete.setTextColor(getResources().getColor(R.color.huise1));
                tv_delete.setEnabled(false);
                tv_select_all.setText(R.string.select_all);
                select_all = false;
                messageClassificationAdapter.notifyDataSetChanged();
            }
        });
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no rows there is nothing to toggle, so the flag, label and buttons stay as
                // they are.
                if (messageClassificationBeanList.size() == 0) {
                    return;
                }
                if (select_all) {
                    //cancel selection
                    for (MessageClassificationBean classificationBean : messageClassificationBeanList)
                        classificationBean.setChecked(false);
                    tv_select_all.setText(R.string.select_all);
                    select_all = false;
                    tv_read.setTextColor(getResources().getColor(R.color.huise1));
                    tv_read.setEnabled(false);
                    tv_delete.setTextColor(getResources().getColor(R.color.huise1));
                    tv_delete.setEnabled(false);
                } else {
                    // Checks every row, enables Read only if at least one row has unread messages,
                    // and always enables Delete since the list is not empty. For example, rows
                    // with unread 0 and 3 set select_unread, so Read is enabled.
                    boolean select_unread = false;
                    //select all
                    for (MessageClassificationBean classificationBean : messageClassificationBeanList) {
                        classificationBean.setChecked(true);
                        // getChecked is always true right after setChecked(true), so only the
                        // unread count decides this test.
                        if (classificationBean.getChecked() && (classificationBean.getUnread() > 0)) {
                            select_unread = true;
                        }
                    }
                    if (select_unread) {
                        tv_read.setTextColor(getResources().getColor(R.color.white));
                        tv_read.setEnabled(true);
                    } else {
                        tv_read.setTextColor(getResources().getColor(R.color.huise1));
                        tv_read.setEnabled(false);
                    }
                    tv_delete.setTextColor(getResources().getColor(R.color.white));
                    tv_delete.setEnabled(true);
                    select_all = true;
                    tv_select_all.setText(R.string.deselect_all);
                }
                messageClassificationAdapter.notifyDataSetChanged();

            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters selection mode: checkboxes are shown on every row, earlier checks are
                // cleared, and the top icons give way to the menu and the return button.
                for (MessageClassificationBean classificationBean : messageClassificationBeanList) {
                    classificationBean.setShow_check(true);
                    classificationBean.setChecked(false);
                }
                iv_more.setVisibility(View.GONE);
                iv_send_msg.setVisibility(View.GONE);
                layout_menu.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_select_all.setText(R.string.select_all);
                select_all = false;
                messageClassificationAdapter.notifyDataSetChanged();

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves selection mode. select_all and the select-all label are not reset here;
                // the more icon resets them when the mode is entered again.
                for (MessageClassificationBean classificationBean : messageClassificationBeanList) {
                    classificationBean.setShow_check(false);
                    classificationBean.setChecked(false);
                }
                iv_more.setVisibility(View.VISIBLE);
                iv_send_msg.setVisibility(View.VISIBLE);
                layout_menu.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);

                messageClassificationAdapter.notifyDataSetChanged();
            }
        });
        //初始化控件
        initData();
        // initData above has already created the adapter, so the click handlers never call
        // notifyDataSetChanged on a null adapter.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 命令服务器，拉取该消息人在服务器上的消息内容，并存储在数据库中
        if (MyApplication.login_userBean.getOrmLoginUser().getLogin_state() == 0) {
            // The sync is started only when the login state is 0 and a session id is present.
            if (MyApplication.login_userBean.getOrmLoginUser().getSession_id() != null) {
                MyApplication.downLoadMessagesPullSync();
            }
        }
        // Returns to the normal, non-selection layout on each resume, with Delete and Read
        // disabled.
        layout_menu.setVisibility(View.GONE);
        iv_more.setVisibility(View.VISIBLE);
        iv_send_msg.setVisibility(View.VISIBLE);
        tv_select_all.setTextColor(getResources().getColor(R.color.white));
        tv_delete.setTextColor(getResources().getColor(R.color.huise1));
        tv_delete.setEnabled(false);
        tv_read.setTextColor(getResources().getColor(R.color.huise1));
        tv_read.setEnabled(false);
        tv_cancel.setVisibility(View.GONE);

        // getMsgData refills the list with every row unchecked and its checkbox hidden. initData
        // then sets a new adapter over that list on the ListView, replacing the one made in
        // onCreateView.
        getMsgData();
        initData();
        messageClassificationAdapter.notifyDataSetChanged();

        //显示当前班次和在岗状态
        TextView tv_user_name = (TextView) view.findViewById(R.id.title_user_name);
        tv_user_name.setText(MyApplication.login_userBean.getOrmLoginUser().getLogin_id());
        TextView tv_work_state = (TextView) view.findViewById(R.id.title_work_state);
        // When the user is at work, the title shows the shift in parentheses. Shift id 0 shows the
        // temporary_work text, a shift named Night shows "(Night)", and a null shift name shows
        // nothing. Otherwise the off_work_state text is shown.
        if (MyApplication.login_userBean.getOrmLoginUser().getIs_work() == 1) {
            String work_state = "";
            if (MyApplication.login_userBean.getOrmLoginUser().getShift_id() == 0) {
                work_state = "(" + getString(R.string.temporary_work) + ")";
            } else {
                if (MyApplication.login_userBean.getOrmLoginUser().getShift_name() == null) {
                    work_state = "";
                } else {
                    work_state = "(" + MyApplication.login_userBean.getOrmLoginUser().getShift_name() + ")";
                }

            }
            tv_work_state.setText(work_state);

        } else {
            tv_work_state.setText(R.string.off_work_state);

        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registered, so it also handles an instance whose onCreateView
        // never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // 数据库查询消息
    private void getMsgData() {
        // 查询Msg的sql，分类同类型消息，统计未读消息条数，并按照消息时间降序排列
        //msg_status: 1表示已读，-1：表示未读

        try {
            // Groups the user's messages in this company by category and counts the rows whose
            // msg_status is -1 as unread. For example, three messages with statuses -1, -1 and 1
            // give an unread count of 2. The other selected columns are not aggregated, so each
            // comes from one row of the group as the database picks it. The groups are ordered by
            // receive_time, newest first.
            String sql = "select id,message_title,message_category,createtime_utc,sum(CASE msg_status WHEN -1 THEN 1 ELSE 0 END), receive_time,content,icon_url,msg_category_name from messages  where user_id =" + MyApplication.login_userBean.getOrmLoginUser().getUser_id() + " and company_id =" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + " group by message_category order by receive_time desc;";

            // queryRaw returns each row as a String array in select order. The indexes below
            // follow that order, so index 4 is the unread sum and index 5 is receive_time.
            List<String[]> results = MyApplication.daoMsg.queryRaw(sql).getResults();

            // Cleared in place so the adapter already bound to this list sees the change. If the
            // query throws first, the old rows are kept.
            messageClassificationBeanList.clear();

            for (String[] value : results) {

                MessageClassificationBean bean = new MessageClassificationBean();
                // A non-numeric id or sum makes parseInt throw. The catch below then leaves only
                // the rows added before the failing one.
                bean.setId(Integer.parseInt(value[0]));
                bean.setMessage_title(value[1]);
                bean.setMessage_category(value[2]);
                bean.setCreatetime_utc(value[3]);
                bean.setReceive_time(value[5]);
                bean.setUnread(Integer.parseInt(value[4]));
                bean.setMsg_content(value[6]);
                bean.setIcon_url(value[7]);
                bean.setMsg_category_name(value[8]);
                bean.setChecked(false);
                bean.setShow_check(false);
                messageClassificationBeanList.add(bean);
                if (Integer.parseInt(value[4]) > 0) {

                }
            }

            tv_cancel.setTextColor(getResources().getColor(R.color.white));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initData() {
        try {

            // Each call builds a new adapter over the same static list and re-attaches the item
            // click listener.
            messageClassificationAdapter = new MessageClassificationAdapter(getContext(), messageClassificationBeanList);
            msg_classification_list.setAdapter(messageClassificationAdapter);
            messageClassificationAdapter.setOnItemClickListener(new MessageClassificationAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int pos) {
                    try {
                        // Clicks are routed by view id: the row layout opens the category, and the
                        // checkbox updates the selection.
                        if (itemView.getId() == R.id.layout_msg) {
                            // When MyApplication.isFastClick() returns true, the tap is ignored
                            // and no activity is started.
                            if (MyApplication.isFastClick()) {
                                return;
                            }
                            MessageClassificationBean classificationBean = messageClassificationBeanList.get(pos);

                            Intent intent = new Intent(getActivity(), MessagesActivity.class);
                            // Passes the category key and its display name, plus what set to 2,
                            // and starts the activity with the REQUEST_MSG_LIST request code.
                            intent.putExtra("message_category", classificationBean.getMessage_category());
                            intent.putExtra("msg_category_name", classificationBean.getMsg_category_name());
                            intent.putExtra("what", 2);

                            startActivityForResult(intent, Constant.REQUEST_MSG_LIST);

                        }
                        if (itemView.getId() == R.id.msg_check) {
                            MessageClassificationBean classificationBean = messageClassificationBeanList.get(pos);
                            CheckBox cb = (CheckBox) itemView;
                            Log.i("CheckBox->", String.valueOf(cb.isChecked()) + "  position:" + pos);
                            // Copies the checkbox state into the row, then recomputes all three
                            // buttons from the whole list. Delete is enabled when any row is
                            // checked, Read when a checked row has unread messages, and select_all
                            // is set when every row is checked. For example, A checked with unread
                            // 0 and B unchecked with unread 2 enable Delete, disable Read and show
                            // select_all.
                            classificationBean.setChecked(cb.isChecked());
                            boolean enabled = false;
                            boolean unread = false;
                            boolean select_all_flag = true;
                            for (MessageClassificationBean classificationBean2 : messageClassificationBeanList) {
                                if (!classificationBean2.getChecked()) {
                                    select_all_flag = false;
                                } else {
                                    enabled = true;
                                }
                                if (classificationBean2.getChecked() && (classificationBean2.getUnread() > 0))
                                    unread = true;
                            }
                            if (enabled) {
                                tv_delete.setTextColor(getResources().getColor(R.color.white));
                                tv_delete.setEnabled(true);
                            } else {
                                tv_delete.setTextColor(getResources().getColor(R.color.huise1));
                                tv_delete.setEnabled(false);
                            }
                            if (unread) {
                                tv_read.setTextColor(getResources().getColor(R.color.white));
                                tv_read.setEnabled(true);
                            } else {
                                tv_read.setTextColor(getResources().getColor(R.color.huise1));
                                tv_read.setEnabled(false);
                            }
                            if (select_all_flag) {
                                select_all = true;
                                tv_select_all.setText(R.string.deselect_all);
                            } else {
                                tv_select_all.setText(R.string.select_all);
                                select_all = false;
                            }
                            messageClassificationAdapter.notifyDataSetChanged();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, so it may touch the adapter directly. Priority 100 delivers this
     * event to it ahead of lower-priority subscribers in the same thread mode.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(final EventBusBean msgEntity) {
        // Only code 209 is handled, the code the read handler posts; any other EventBusBean is
        // ignored.
        if (msgEntity.getX() == 209) {
            getMsgData();
            messageClassificationAdapter.notifyDataSetChanged();
        }

    }
}
