/*
 * Shows the logged-in user's locally stored worksheet records of type 6 for the date in wo_date,
 * newest submission first, and switches between the list and an empty-state layout depending on
 * whether any rows match. onCreateView builds the views and the backing list. setListData refills
 * that same list from the database on every onResume and when an event with code 217 arrives, so
 * it depends on onCreateView having run first. Tapping a row fetches the server copy of that
 * record, stores it inside a transaction and opens HandleQiandanActivity with it. Long-pressing a
 * row and confirming removes its id from the user's stored id array, deletes the local record and
 * posts event code 218.
 */
package com.brabevio.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.PendingWoAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetWoRecordRequestBean;
import com.brabevio.net.bean.GetWoRecordResponseBean;
import com.brabevio.net.bean.WoRecordBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.activity.HandleQiandanActivity;
import com.brabevio.ui.dialog.LoadingAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class QiangdanWoListFragment extends Fragment {
    private View view;
    private Context mContext = null;

    private ListView listView;
    private LinearLayout layout_no;
    private TextView text;

    private PendingWoAdapter pendingWoAdapter;
    /**
     * Backing list shared with pendingWoAdapter. It is cleared and refilled in place, never
     * replaced, so the adapter keeps reading the same instance and click positions index straight
     * into it.
     */
    private List<ORMWorksheetRecord> ormWorksheetRecordList;

    /**
     * Becomes true once onCreateView has finished wiring the views and listeners.
     */
    public Boolean created = false;

    /**
     * Matched against the qiandan_wo_date column in get_qiandan_records. It is read on each
     * reload, so a new value only shows after the next setListData call.
     */
    public int wo_date;


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume. This relies on onCreateView having already created the list,
        // the adapter and the layouts.
        setListData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pending_wo, container, false);
        mContext = getActivity();

        listView = (ListView) view.findViewById(R.id.pending_wo_list);
        layout_no = (LinearLayout) view.findViewById(R.id.layout_no);
        text = (TextView) view.findViewById(R.id.text_type);

        view.findViewById(R.id.layout_wo_filter).setVisibility(View.GONE);

        // Starts empty and is filled only by setListData, so the check below always shows the
        // empty-state layout until the first resume.
        ormWorksheetRecordList = new ArrayList<>();
        pendingWoAdapter = new PendingWoAdapter(mContext, ormWorksheetRecordList);
        listView.setAdapter(pendingWoAdapter);

        if (ormWorksheetRecordList.size() == 0) {
            layout_no.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            layout_no.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The position can index ormWorksheetRecordList directly because the adapter is
                // backed by that same list.
                ORMWorksheetRecord ormWorksheetRecord = ormWorksheetRecordList.get(position);
                get_wo_record(ormWorksheetRecord);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The long press asks for confirmation first. Only the positive button changes any
                // data, and cancelling just closes the dialog.
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.ask_unbind);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.confirm,
                                          new DialogInterface.OnClickListener() {
                                              public void onClick(DialogInterface dialog, int which) {
                                                  try {
                                                      // Looks the row up again by the position captured
                                                      // when the long press happened.
                                                      ORMWorksheetRecord ormWorksheetRecord = ormWorksheetRecordList.get(position);
                                                      // The user's stored ids form a JSON array of
                                                      // integers, and the loop copies every entry except
                                                      // those equal to this record's id, so duplicates are
                                                      // removed too. For example, [12, 7, 12] with id 12
                                                      // becomes [7].
                                                      JSONArray jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                                                      List<Integer> list = new ArrayList<>();
                                                      for (int i = 0; i < jsonArray.length(); i++) {
                                                          if (ormWorksheetRecord.getWo_record_id() != jsonArray.getInt(i)) {
                                                              list.add(jsonArray.getInt(i));
                                                          }
                                                      }
                                                      jsonArray = new JSONArray(list);
                                                      // Writes the filtered array back to the in-memory
                                                      // user and then persists that user through
                                                      // daoLoginUser, so the removal survives a restart.
                                                      MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(jsonArray.toString());
                                                      MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());

                                                      // Any exception from the JSON parsing or the
                                                      // database calls goes to the catch below, and the
                                                      // remaining steps, including the list update and the
                                                      // event, are skipped.
                                                      MyApplication.daoWorksheetRecord.delete(ormWorksheetRecord);
                                                      ormWorksheetRecordList.remove(position);
                                                      pendingWoAdapter.notifyDataSetChanged();

                                                      // Re-evaluates the empty state, because removing the
                                                      // last row must reveal the placeholder layout.
                                                      if (ormWorksheetRecordList.size() == 0) {
                                                          layout_no.setVisibility(View.VISIBLE);
                                                          listView.setVisibility(View.GONE);
                                                      } else {
                                                          layout_no.setVisibility(View.GONE);
                                                          listView.setVisibility(View.VISIBLE);
                                                      }

                                                      // Tells other EventBus subscribers with code 218
                                                      // that a record was removed. onEvent in this class
                                                      // reacts only to 217.
                                                      EventBusBean eventBusBean = new EventBusBean();
                                                      eventBusBean.setX(218);
                                                      EventBus.getDefault().post(eventBusBean);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }
                                          });
                builder.setNegativeButton(R.string.cancel,
                                          new DialogInterface.OnClickListener() {
                                              public void onClick(DialogInterface dialog, int which) {
                                              }
                                          });
                builder.create().show();

                // Returning true consumes the long press, so the ordinary item click does not also
                // fire and start a download.
                return true;
            }
        });
        created = true;
        return view;
    }

    /**
     * Refills the shared list in place for the current wo_date, notifies the adapter, then shows
     * either the list or the empty-state layout. If the query fails, the list ends up empty and
     * the placeholder is shown.
     */
    public void setListData() {
        ormWorksheetRecordList.clear();
        ormWorksheetRecordList.addAll(get_qiandan_records(wo_date));
        pendingWoAdapter.notifyDataSetChanged();
        if (ormWorksheetRecordList.size() == 0) {
            layout_no.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            layout_no.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects records for the logged-in user and company with the given qiandan_wo_date and
     * wo_record_type 6, ordered by submit_datetime with the false flag (descending). On any
     * exception it returns the empty list created first.
     */
    private List<ORMWorksheetRecord> get_qiandan_records(int wo_date) {
        List<ORMWorksheetRecord> list = new ArrayList<>();
        try {
            list = MyApplication.daoWorksheetRecord.queryBuilder().orderBy("submit_datetime", false).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().eq("qiandan_wo_date", wo_date).and().eq("wo_record_type", 6).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Requests the current server copy of one record, using the user's archives address plus
     * /GET_WO_RECORD, the session id, the user and company ids and the record id. Error code 0
     * stores the copy and opens the record, code 6 calls sendEventExitActivity, and other codes
     * show the code and description. The loading dialog is dismissed in callback, noNetwork and
     * requestError.
     */
    private void get_wo_record(final ORMWorksheetRecord ormWorksheetRecord) {
        final int wo_record_id = ormWorksheetRecord.getWo_record_id();
        final String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String service_network_addr = MyApplication.login_userBean.getOrmLoginUser().getArchives_address();
        service_network_addr += "/GET_WO_RECORD";

        GetWoRecordRequestBean getWoRecordRequestBean = new GetWoRecordRequestBean();
        getWoRecordRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getWoRecordRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        getWoRecordRequestBean.setWo_record_id(wo_record_id);

        final LoadingAlertDialog loadingDialog = new LoadingAlertDialog(mContext);
        loadingDialog.show(getString(R.string.waiting));

        ServerReq.get_wo_record(service_network_addr, session_id, getWoRecordRequestBean,
                                new NetworkCallback<GetWoRecordResponseBean>() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void callback(GetWoRecordResponseBean getWoRecordResponseBean) {
                                        if (getWoRecordResponseBean.getError_code() == 0) {
                                            try {
                                                // Auto-commit is switched off so the writes inside
                                                // update_wo_record are committed together below, or
                                                // undone together by the rollback in the catch.
                                                MyApplication.databaseConnection.setAutoCommit(false);

                                                WoRecordBean woRecordBean = getWoRecordResponseBean.getWo_record();
                                                MyApplication.update_wo_record(ormWorksheetRecord, woRecordBean);

                                                MyApplication.databaseConnection.commit(null);
                                                // Auto-commit is restored on the success path here
                                                // and on the failure path in the catch, so later
                                                // database calls do not run inside a still-open
                                                // transaction.
                                                MyApplication.databaseConnection.setAutoCommit(true);

                                                Intent intent = new Intent(getActivity(), HandleQiandanActivity.class);
                                                // Derives wo_record_type from the refreshed
                                                // current_state. State 1 gives type 1, state 10
                                                // gives type 4, and every other state, 6 included,
                                                // gives type 6. The new type is not written to the
                                                // database, only passed on to the activity.
                                                if (ormWorksheetRecord.getCurrent_state() == 1) {
                                                    ormWorksheetRecord.setWo_record_type(1);
                                                } else if (ormWorksheetRecord.getCurrent_state() == 10) {
                                                    ormWorksheetRecord.setWo_record_type(4);
                                                } else if (ormWorksheetRecord.getCurrent_state() == 6) {
                                                    ormWorksheetRecord.setWo_record_type(6);
                                                } else {
                                                    ormWorksheetRecord.setWo_record_type(6);
                                                }
                                                // The record is carried as an Intent extra, which
                                                // compiles only if its class is Serializable or
                                                // Parcelable.
                                                intent.putExtra("ormWorksheetRecord", ormWorksheetRecord);
                                                startActivity(intent);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                try {
                                                    // The rollback has its own try, so a failing
                                                    // rollback still lets auto-commit be restored and
                                                    // the failure toast be shown.
                                                    MyApplication.databaseConnection.rollback(null);
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                                MyApplication.databaseConnection.setAutoCommit(true);
                                                Toast.makeText(mContext, R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
                                            }
                                            // Reached on success and after a caught exception. In
                                            // the exception case a failure message is shown.
                                            loadingDialog.dismiss();
                                        } else if (getWoRecordResponseBean.getError_code() == 6) {
                                            // Code 6 closes the dialog first, then hands the alert
                                            // text and the argument 1 to sendEventExitActivity.
                                            loadingDialog.dismiss();
                                            MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                                        } else {
                                            loadingDialog.dismiss();
                                            // For example, code 3 with description X displays
                                            // "return error:3" followed by "err_desc:X" on a
                                            // second line.
                                            String text = "return error:" + getWoRecordResponseBean.getError_code() + "\n err_desc:" + getWoRecordResponseBean.getError_string();
                                            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void noNetwork() {
                                        // Without a network only the dialog is closed, and no
                                        // message is shown.
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void requestError(String errorMessage) {
                                        loadingDialog.dismiss();
                                        // A request error closes the dialog and shows the same
                                        // failure text used when storing the record fails.
                                        Toast.makeText(mContext, R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With priority 160, this subscriber is called before lower-priority subscribers on the same
     * thread mode. Only code 217 reloads the list, and every other code is ignored.
     */
    @Subscribe(priority = 160)
    public void onEvent(final EventBusBean eventBusBean) {
        switch (eventBusBean.getX()) {
            case 217: {
                setListData();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Results are ignored here. The row tap opens HandleQiandanActivity with startActivity, not
     * startActivityForResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
