/*
 * Shows the logged-in user's stored messages for one category as a list grouped by day with
 * divider rows, and lets the user open, mark read, select and delete them. onCreate wires the
 * buttons and calls initData, which loads rows through getMsgData into ormMsgList; that one list
 * is given to MessagesAdapter, and every handler changes it in place and then calls
 * notifyDataSetChanged. Pressing layout_move starts a selection mode that shows checkboxes and the
 * action menu. In that mode the select-all, checkbox, read and delete handlers keep select_all and
 * the enabled state of tv_read and tv_delete in step with the checked rows. Reads are written
 * through MyApplication.daoMsg, in some cases only after a server confirms them, and are announced
 * with an EVENT_SHOW_UNREAD_MESSAGE bus event; onEvent answers it by reloading the list, except in
 * selection mode.
 */
package com.brabevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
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
import com.brabevio.adapter.MessagesAdapter;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.MoreFunctionBean;
import com.brabevio.bean.WebPostBean;
import com.brabevio.db.ormbean.ORMMsg;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.ReadFeedbackBean;
import com.brabevio.net.bean.Read_FeedbackRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessagesActivity extends BaseActivity {
    ImageView quit;
    TextView title;
    /**
     * Rows shown by the adapter: real messages plus divider rows whose id is 0. getMsgData clears
     * and refills this list rather than replacing it.
     */
    private List<ORMMsg> ormMsgList;
    MessagesAdapter messagesAdapter = null;
    private ListView msg_list;

    private String message_category; //消息分类
    private LinearLayout layout_menu;
    private LinearLayout layout_move;
    private LinearLayout layout_send_msg;
    private TextView tv_delete;
    private TextView tv_select_all;
    private TextView tv_read;
    private TextView tv_cancel;
    /**
     * True while selection mode shows checkboxes; onEvent does not reload the list in that state.
     */
    private Boolean show_check;
    /**
     * Tracks the select-all button: true while it reads deselect_all. The read, delete and uncheck
     * paths set it back to false.
     */
    private Boolean select_all = false;

    /**
     * Opens WebViewActivity on the login_web_jump path under the user's web base url. webPostBean
     * is serialized to JSON with Gson and passed as postData, and the function description becomes
     * the page title.
     */
    public void postJson(WebPostBean webPostBean, MoreFunctionBean moreFunctionBean) {
        Gson gson = new Gson();

        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/site/login_web_jump";
        String para = gson.toJson(webPostBean); //要post的json字符串

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("report_title", moreFunctionBean.getFunction_description());
        intent.putExtra("postData", para);
        intent.putExtra("url", url);
        startActivity(intent);
    }


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any handler can post EVENT_SHOW_UNREAD_MESSAGE; onDestroy unregisters.
        EventBus.getDefault().register(this);
        select_all = false;
        ormMsgList = new ArrayList<>();

        // The category key filters the query in getMsgData; the display name only sets the title.
        message_category = this.getIntent().getStringExtra("message_category");
        String msg_category_name = this.getIntent().getStringExtra("msg_category_name");

        setContentView(R.layout.activity_notifi);
        msg_list = (ListView) findViewById(R.id.notifi_list);
        title = (TextView) findViewById(R.id.title);
        title.setText(msg_category_name);

        show_check = false;
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        quit = (ImageView) findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_menu = (LinearLayout) findViewById(R.id.layout_menu);
        layout_menu.setVisibility(View.GONE);
        layout_move = (LinearLayout) findViewById(R.id.layout_move);
        layout_send_msg = (LinearLayout) findViewById(R.id.layout_send_msg);
        tv_delete = findViewById(R.id.tv_delete);
        tv_select_all = findViewById(R.id.tv_select_all);
        tv_read = findViewById(R.id.tv_read);

        layout_menu.setVisibility(View.GONE);
        layout_move.setVisibility(View.VISIBLE);
        layout_send_msg.setVisibility(View.VISIBLE);
        tv_select_all.setTextColor(getResources().getColor(R.color.white));
        tv_select_all.setTextColor(getResources().getColor(R.color.white));

        // Read and delete start disabled in huise1 until select-all or a checkbox marks rows.
        tv_delete.setTextColor(getResources().getColor(R.color.huise1));
        tv_delete.setEnabled(false);
        tv_read.setTextColor(getResources().getColor(R.color.huise1));
        tv_read.setEnabled(false);

        layout_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the login-jump payload from the stored company, user name and password,
                // the page "message/admin" and an empty param map. postJson then opens it under
                // the leave-message title.
                WebPostBean webPostBean = new WebPostBean();
                webPostBean.setCompany(MyApplication.login_userBean.getOrmLoginUser().getUser_company());

                webPostBean.setUsername(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                webPostBean.setPwd(MyApplication.login_userBean.getOrmLoginUser().getUser_password());

                HashMap<String, Object> params = new HashMap<String, Object>();
                webPostBean.setPage("message/admin");   //留言板页面href

                webPostBean.setParam(params);

                MoreFunctionBean moreFunctionBean = new MoreFunctionBean();
                moreFunctionBean.setFunction_description(getString(R.string.more_leave_message));

                postJson(webPostBean, moreFunctionBean);
            }
        });

        tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //一键标记已读
                for (int i = ormMsgList.size() - 1; i >= 0; i--) {
                    ORMMsg item = ormMsgList.get(i);
                    if (item.getChecked()) {
                        try {
                            UpdateBuilder<ORMMsg, Integer> b = MyApplication.daoMsg.updateBuilder();
                            b.where()
                                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                    .and()
                                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                    .and()
                                    .eq("id", item.getId());
                            b.updateColumnValue("msg_status", 1).update();
                            item.setMsg_status(1);
                            item.setChecked(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // No row is left checked after a complete pass, so both actions are disabled and
                // select-all is reset.
                tv_read.setTextColor(getResources().getColor(R.color.huise1));
                tv_read.setEnabled(false);
                tv_delete.setTextColor(getResources().getColor(R.color.huise1));
                tv_delete.setEnabled(false);
                tv_select_all.setText(R.string.select_all);
                select_all = false;

                messagesAdapter.notifyDataSetChanged();

                //发布事件，通知刷新消息
                EventBusBean eventBusBean = new EventBusBean();
                // This activity's onEvent also receives this event, but ignores it while
                // show_check is true.
                eventBusBean.setX(MyApplication.EVENT_SHOW_UNREAD_MESSAGE);
                EventBus.getDefault().post(eventBusBean);
            }
        });


        //删除选中的项目
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks from the end so that removing a row does not shift the rows still to be
                // visited. For example, with rows 0 to 3, removing row 2 leaves rows 1 and 0 at
                // their positions.
                for (int i = ormMsgList.size() - 1; i >= 0; i--) {
                    ORMMsg item = ormMsgList.get(i);
                    if (item.getChecked()) {
                        try {
                            // Deletes only the database row matching the current user, company and
                            // this item's id.
                            DeleteBuilder<ORMMsg, Integer> b = MyApplication.daoMsg.deleteBuilder();
                            b.where()
                                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                    .and()
                                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                    .and()
                                    .eq("id", item.getId());
                            b.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ormMsgList.remove(item);
                    }
                }
                tv_read.setTextColor(getResources().getColor(R.color.huise1));
                tv_read.setEnabled(false);
                tv_delete.setTextColor(getResources().getColor(R.color.huise1));
                tv_delete.setEnabled(false);
                tv_select_all.setText(R.string.select_all);
                select_all = false;

                messagesAdapter.notifyDataSetChanged();

            }
        });

        //全选功能
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list has nothing to toggle, so buttons and select_all stay as they are.
                if (ormMsgList.size() == 0) return;
                if (select_all) {
                    // Second press: uncheck every row and disable both actions.
                    for (ORMMsg msg : ormMsgList) {
                        msg.setChecked(false);
                    }
                    tv_select_all.setText(R.string.select_all);
                    select_all = false;
                    tv_read.setTextColor(getResources().getColor(R.color.huise1));
                    tv_read.setEnabled(false);
                    tv_delete.setTextColor(getResources().getColor(R.color.huise1));
                    tv_delete.setEnabled(false);
                } else {
                    Boolean has_unread = false;
                    // Checks every row, divider rows included, and records whether any checked row
                    // is unread (msg_status other than 1). Mark-read is enabled only if one is.
                    // Delete is enabled whenever the list is non-empty.
                    for (ORMMsg msg : ormMsgList) {
                        msg.setChecked(true);
                        if (msg.getChecked() && msg.getMsg_status() != 1) {
                            has_unread = true;
                        }
                    }

                    if (has_unread) {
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
                messagesAdapter.notifyDataSetChanged();
            }
        });

        layout_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示全部check的多选框
                show_check = true;
                // Entering selection mode: every row shows an unchecked box, and the move and send
                // bars are swapped for the action menu and cancel.
                for (ORMMsg msg : ormMsgList) {
                    msg.setShow_check(true);
                    msg.setChecked(false);
                }
                layout_move.setVisibility(View.GONE);
                layout_send_msg.setVisibility(View.GONE);
                layout_menu.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_select_all.setText(R.string.select_all);

                messagesAdapter.notifyDataSetChanged();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏全部check的多选框
                show_check = false;
                // Leaving selection mode clears every checkbox and restores the move and send
                // bars. The buttons are not reset here; layout_move resets only the select-all
                // label on the next entry.
                for (ORMMsg msg : ormMsgList) {
                    msg.setShow_check(false);
                    msg.setChecked(false);
                }

                layout_move.setVisibility(View.VISIBLE);
                layout_send_msg.setVisibility(View.VISIBLE);
                layout_menu.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);

                messagesAdapter.notifyDataSetChanged();
            }
        });

        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts a message sync only when login_state is 0 and a session id is present.
        if (MyApplication.login_userBean.getOrmLoginUser().getLogin_state() == 0 && MyApplication.login_userBean.getOrmLoginUser().getSession_id() != null) {
            MyApplication.downLoadMessagesPullSync();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * serial_msg_id is the list position and message_id the server's id. The row object is
     * captured now, so the callback updates that object even if the list is rebuilt before the
     * reply arrives.
     */
    private void read_message_feedbackAsync(final int serial_msg_id, int message_id) {
        String url = MyApplication.login_userBean.getOrmLoginUser().getFeedback_url() + "/PULL_FEEDBACK";
        final ORMMsg target_msg = ormMsgList.get(serial_msg_id);
        Read_FeedbackRequestBean bean = new Read_FeedbackRequestBean();
        bean.setMessage_id(message_id);
        bean.setMessage_status(1);

        ServerReq.readFeedback(url, MyApplication.login_userBean.getOrmLoginUser().getSession_id(), MyApplication.login_userBean.getOrmLoginUser().getUser_id(), bean, new NetworkCallback<ReadFeedbackBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void callback(ReadFeedbackBean data) {
                // Only error_code 0 counts as confirmation. The unread check skips a second write
                // and event if the row is already marked. The visible list is refreshed through
                // the posted event and onEvent, not here.
                if (data.getError_code() == 0) {
                    if (target_msg.getMsg_status() != 1) {
                        target_msg.setMsg_status(1);
                        try {
                            MyApplication.daoMsg.update(target_msg);
                            //发布事件，通知刷新消息
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(MyApplication.EVENT_SHOW_UNREAD_MESSAGE);
                            EventBus.getDefault().post(eventBusBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void requestError(String msg) {
                // A request error only shows a toast; the row stays unread.
                ToastUtils.showToast(MyApplication.mContext, getString(R.string.network_connection_is_wrong_check_network));
            }

            @Override
            public void noNetwork() {

            }
        });
    }

    /**
     * Loads this user's and company's messages in message_category, newest first by
     * createtime_utc, and rebuilds ormMsgList with a divider before the first message of each day
     * except today. The day is the part of createtime_utc before the first space, compared with
     * TimeUtil's strings for yesterday and today. Example: two messages today, one yesterday and
     * one older give today, today, divider(string_yesterday), yesterday's, divider(older day),
     * older.
     */
    private void getMsgData() {
        try {
            List<ORMMsg> msgList = MyApplication.daoMsg.queryBuilder()
                    .orderBy("createtime_utc", false)
                    .where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and()
                    .eq("message_category", message_category)
                    .query();

            // Cleared rather than reassigned, so the object passed to MessagesAdapter is the one
            // that changes.
            ormMsgList.clear();
            // Starts empty so the first message always goes through the divider check.
            String last_date = "";
            String yesterday = TimeUtil.getDayFromToday(-1);
            String today = TimeUtil.getDayFromToday(0);
            for (ORMMsg orm : msgList) {
                String d = orm.getCreatetime_utc().split(" ")[0];
                if (!last_date.equals(d)) {
                    if (d.equals(yesterday)) {
                        //插入分割线 昨天
                        ORMMsg divider = new ORMMsg();
                        // Id 0 is how the click handlers recognise divider rows.
                        divider.setId(0);
                        divider.setMsg_category_name(getString(R.string.string_yesterday));
                        divider.setMessage_category("DIVIDER");
                        ormMsgList.add(divider);
                    } else if (d.equals(today)) {
                        //不插入分割线
                    } else {
                        //插入分割线 几月几号
                        ORMMsg divider = new ORMMsg();
                        divider.setId(0);
                        // The label is the day token without its first five characters; a
                        // yyyy-MM-dd token would show as MM-dd.
                        divider.setMsg_category_name(d.substring(5));
                        divider.setMessage_category("DIVIDER");
                        ormMsgList.add(divider);
                    }
                }
                ormMsgList.add(orm);
                last_date = d;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            getMsgData();
            // The adapter is created only here; later reloads reuse it through
            // notifyDataSetChanged.
            messagesAdapter = new MessagesAdapter(this, ormMsgList);
            msg_list.setAdapter(messagesAdapter);
            messagesAdapter.setOnItemClickListener(new MessagesAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    try {
                        if (ormMsgList.get(position).getId() == 0) {
                            return;  //分割线不响应点击
                        }

                        // Two click targets: the message body marks the row read and may open a
                        // page, and the checkbox updates the selection.
                        if (view.getId() == R.id.layout_msg) {
                            // Rapid repeat clicks are dropped so the read request and the page
                            // open do not fire twice.
                            if (MyApplication.isFastClick()) return;
                            //点击消息,标记已读
                            try {
                                //是否需要反馈已读状态给服务器
                                if (ormMsgList.get(position).isRead_feedback() && ormMsgList.get(position).getMsg_status() != 1) {
                                    // A row with read_feedback set that is still unread is marked
                                    // only after the server confirms. Every other unread row is
                                    // marked in the database at once.
                                    read_message_feedbackAsync(position, ormMsgList.get(position).getMessage_id());
                                } else {
                                    //本地把未读消息标记为已读
                                    if (ormMsgList.get(position).getMsg_status() != 1) {
                                        ormMsgList.get(position).setMsg_status(1);
                                        MyApplication.daoMsg.update(ormMsgList.get(position));
                                    }
                                    messagesAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after whichever read path was taken. If target_url is not null,
                            // it is opened in WebViewActivity with the row's stored post data and
                            // title.
                            if (ormMsgList.get(position).getTarget_url() != null) {
                                String target_url = ormMsgList.get(position).getTarget_url();

                                String para = ormMsgList.get(position).getPost_data();

                                Intent intent = new Intent(MessagesActivity.this, WebViewActivity.class);
                                intent.putExtra("report_title", ormMsgList.get(position).getMessage_title());
                                intent.putExtra("postData", para);
                                intent.putExtra("url", target_url);
                                startActivity(intent);
                            }
                        } else if (view.getId() == R.id.msg_check) {
                            //点击多选框,更新按钮状态
                            ORMMsg msg = ormMsgList.get(position);
                            // The CheckBox has already toggled when the click arrives, so its
                            // isChecked value is copied into the row.
                            CheckBox c = (CheckBox) view;
                            Log.i("CheckBox->", c.isChecked() + "  position:" + position);
                            msg.setChecked(c.isChecked());

                            //全部checked?  有无未读的?
                            Boolean all_checked = true;
                            Boolean has_checked = false;
                            Boolean has_unread = false;
                            // Recomputes the menu state over all non-divider rows. Example: with
                            // three messages, two checked and one of those unread, delete and
                            // mark-read are enabled and select_all stays false.
                            for (ORMMsg item : ormMsgList) {
                                if (item.getId() == 0) continue;  //跳过分割线
                                if (!item.getChecked()) {
                                    all_checked = false;
                                } else {
                                    has_checked = true;
                                }
                                if (item.getChecked() && item.getMsg_status() != 1) {
                                    has_unread = true;
                                }
                            }

                            if (has_checked) {
                                tv_delete.setTextColor(getResources().getColor(R.color.white));
                                tv_delete.setEnabled(true);
                            } else {
                                tv_delete.setTextColor(getResources().getColor(R.color.huise1));
                                tv_delete.setEnabled(false);
                            }

                            if (has_unread) {
                                tv_read.setTextColor(getResources().getColor(R.color.white));
                                tv_read.setEnabled(true);
                            } else {
                                tv_read.setTextColor(getResources().getColor(R.color.huise1));
                                tv_read.setEnabled(false);
                            }


                            if (all_checked) {
                                select_all = true;
                                tv_select_all.setText(R.string.deselect_all);
                            } else {
                                tv_select_all.setText(R.string.select_all);
                                select_all = false;
                            }

                            messagesAdapter.notifyDataSetChanged();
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

    //收到209事件,刷新UI
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        // Reloads from the database only outside selection mode, so an active selection is not
        // rebuilt while the user is using it.
        if (eventBusBean.getX() == MyApplication.EVENT_SHOW_UNREAD_MESSAGE && show_check != true) {
            getMsgData();
            messagesAdapter.notifyDataSetChanged();
        }
    }
}
