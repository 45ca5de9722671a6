/*
 * Shows a work-order form built from a JSON item list and lets the user either fill a new order
 * from a template or act on an existing record: accept, transfer, cancel, close, grab, pause or
 * continue, complete with a receipt, check or approve. onCreateView picks the JSON source and the
 * mode, init_wo_items turns each item into a ListView header and stores its view holder in
 * objectHolderList at the same index as jsonArray, and onClick plus the send_ methods talk to the
 * server. Capture and picker screens report back through onActivityResult, onFragmentResult and
 * the EventBus onEvent, which write ORMMyContents rows and update both the holder and its JSON
 * item. Server media downloads run on OkHttp threads and hand their results to mHandler on the
 * main looper, and column-function responses arrive through handlerFunction. Receipt items are
 * reached through HandleWoMainFragment's static lists whenever a request type is not "WO".
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.bumptech.glide.Glide;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.PositionBean;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.bean.WoExecutor;
import com.brabevio.db.ormbean.ORMWorksheet;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.bean.FunctionResponseBean;
import com.brabevio.wo_item_class.WoItemClass;
import com.yanzhenjie.fragment.NoFragment;
import java.io.File;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.FormResultBean;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.WoCloseRequestBean;
import com.brabevio.net.bean.WoFinishRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;
import com.brabevio.wo_item_class.ItemView;
import org.greenrobot.eventbus.EventBus;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.annotation.Nullable;
import com.brabevio.net.bean.WoAcceptRequestBean;
import com.brabevio.net.bean.WoGoOnWoRequestBean;
import java.io.IOException;
import java.util.Locale;
import java.util.Objects;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import java.util.ArrayList;
import java.util.Date;
import android.media.MediaPlayer;
import com.brabevio.net.SSLSocketClient;
import com.brabevio.utils.UUIDUtil;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.wo_item_class.ItemViewII;
import com.brabevio.wo_item_class.ItemViewMultiRowCol;
import android.view.inputmethod.InputMethodManager;
import com.brabevio.net.bean.WoTaskNameRequestBean;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import android.content.Intent;
import com.brabevio.constant.Constant;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import com.brabevio.bean.LocationBean;
import com.brabevio.utils.FileUtil;
import com.brabevio.utils.WaterMarkerUtils;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import com.brabevio.utils.AlertDoSomething;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for every action-bar button wired in onCreateView. The form items get
 * their own listeners from the ItemView helpers, which receive this fragment, mHandler or
 * handlerFunction as arguments.
 */
public class WorksheetFillFragment extends NoFragment implements View.OnClickListener{
    /**
     * Every form element is added as a header view rather than through an adapter, so an element's
     * list position equals the number of headers added before it; the setSelection calls used to
     * scroll to an incomplete item depend on this ordering.
     */
    private ListView fill_in_wo_list;

    /**
     * Assigned from getActivity() in onCreateView and read by dialogs, by Glide loads in mHandler
     * and by receipt validation; because it is static it holds whichever instance last ran
     * onCreateView.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    /**
     * Baidu reverse geocoder created in onCreateView; latlngToAddress installs its result listener
     * and onDestroy releases it.
     */
    private GeoCoder geoCoder;
    /**
     * Views inflated without a parent in onCreateView. form_null becomes the list footer, while
     * layout_wo_task_name and form_layout_relevant_users are attached as headers only when an
     * existing record is shown read-only.
     */
    private View view, form_null, layout_wo_task_name, layout_wo_bottom, form_layout_relevant_users;
    /**
     * Holds one entry per element of jsonArray at the same index. It starts as plain Object
     * entries and init_wo_items replaces each with the view holder for that element's category, so
     * callbacks can cast objectHolderList.get(i) to the holder type that matches the category of
     * jsonArray item i.
     */
    private List<Object> objectHolderList = null;
    private Context context;
    /**
     * Current device position, filled either by the Baidu reverse-geocode callback or by the
     * platform Geocoder branch in onCreateView; save_form_record serializes it as the entry
     * position only when it carries a non-empty address.
     */
    private PositionBean positionBean;
    /**
     * Built by init_wo_executor; onFragmentResult writes the names of the chosen executors into
     * its value text.
     */
    private WoItemClass.ViewHolderExecutor viewHolderExecutor;
    /**
     * Always instantiated in init_wo_items, but its views are inflated and assigned only when
     * modify_wo is true; save_form_record and the column-function calls read the task name from
     * its EditText.
     */
    private WoItemClass.ViewHolderTaskName viewHolderTaskName;
    /**
     * Holder for the commit button created when an item with category -1 is met; its click runs
     * save_form_record.
     */
    private WoItemClass.ViewHolderCommit viewHolderCommit;
    /**
     * Template the form was opened from. When the fragment receives a record instead, it is
     * replaced by an empty ORMWorksheet so later calls on it have an object to work with.
     */
    private ORMWorksheet ormWorksheet = null;

    /**
     * Record being filled or acted on. For a template it is created by
     * MyApplication.createORMWorksheetRecord; it is passed by serialization to every child
     * fragment opened from onClick, and save_form_record persists it.
     */
    private ORMWorksheetRecord ormWorksheetRecord;
    private TextView tv_handle_wo_task_name;
    private EditText et_handle_wo_task_name;
    /**
     * Submit button of the fragment layout, hidden unless a template was passed; saving itself is
     * wired to the commit item's button built in init_wo_items.
     */
    private Button button_commit;
    /**
     * Executor selection. It starts as a fresh WoExecutor and is replaced by the object returned
     * for request code 999; save_form_record reads its category to decide what goes into
     * sch_executor.
     */
    private WoExecutor woExecutor;
    /**
     * Set true when the finish request is sent and set back to false when the user confirms the
     * failure or request-error dialog.
     */
    private boolean click_complete;
    /**
     * Copied from the template or the record in onCreateView and passed to the device-category
     * item so it can preselect them.
     */
    private int large_category_id, sub_category_id;
    /**
     * 0 means the record is still being edited (modify_wo true); other values choose the action
     * bar shown in onCreateView: 1 approval, 2 receive, 3 complete, 4 check, 6 grab, 7 none.
     */
    private int wo_record_type;

    /**
     * Copied from the record; every ORMMyContents row created in this fragment is stamped with it
     * as record_uuid, which ties the media rows to this record.
     */
    private String wo_record_uuid;
    private WoItemClass.MultiRowColIndex multiRowColIndex = new WoItemClass.MultiRowColIndex();
    /**
     * Passed to SelectExecutorFragment; true until the first executor result arrives, false
     * afterwards.
     */
    private Boolean is_new = true;

    /**
     * Item definitions of the work order. Elements are JSON objects with at least a category; this
     * fragment writes value, fault, page, page_list_index and note_content into them in place, so
     * the same objects carry the user's answers into result collection.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Reset to an empty array whenever an editable record is loaded.
     */
    private JSONArray jsonArrayReceiptResult = new JSONArray();
    /**
     * Executor and reviewer configuration; init_wo_executor reads the entries whose cat is 3 to
     * decide which executor pickers to enable.
     */
    private JSONArray jsonArrayExcuterAndReviewer = new JSONArray();
    /**
     * Owning customer and department, defaulting to 0; save_form_record writes them back into the
     * record and they are passed to the executor picker, the department item and the customer
     * item.
     */
    private int customer_id = 0, department_id = 0;

    /**
     * True when the record type is 0: the items and task name are editable and every action bar is
     * hidden. False shows the record read-only with the bar for its type.
     */
    private Boolean modify_wo = true;

    /**
     * The commit item (category -1) is not added where it appears; these remember its index and
     * whether it is appended after the executor and bottom layouts. withCommitButton copies
     * showCommitButton, which is true only when a template was passed.
     */
    private boolean withCommitButton = false;
    private int commitButtonIndex = 0;
    private Boolean showCommitButton = true;
    /**
     * Last address delivered by the Baidu geocoder callbacks.
     */
    private String address = null;

    /**
     * Column-function response handler on the main looper so it may touch cell views. It expects a
     * Bundle holding a MultiRowColIndex and a FunctionResponseBean, and applies the returned
     * values to one table row exactly as handlerFunction does; handlerFunction is the one passed
     * to the item builders and to ItemView.call_function.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerFunction_old = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // The index picks the table (wo_index) and the row (cur_row); the column is not used
            // because cells are matched by name.
            WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
            FunctionResponseBean functionResponseBean = (FunctionResponseBean) bundle.getSerializable("functionResponseBean");
            List<WoItemClass.MultiRowColViewClass> row_views;
            // request_type "WO" addresses this fragment's items; any other value addresses the
            // receipt items kept in HandleWoMainFragment's static list.
            if (multiRowColIndex.request_type.equals("WO")) {
                WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(multiRowColIndex.wo_index);
                row_views = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);
            } else {
                WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(multiRowColIndex.wo_index);
                row_views = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);
            }


            // A response without column values changes nothing.
            if (null == functionResponseBean.getColumn_val()) {
                return;
            }
            // Every key/value pair is compared against every cell of the row, so one key updates
            // all cells whose trimmed name equals it, and keys that match no cell are ignored.
            for (FunctionResponseBean.ColumnVal column_val : functionResponseBean.getColumn_val()) {
                String key = column_val.getKey();
                String value = column_val.getVal();
                // A null key cannot match any cell name and is skipped.
                if (null == key)
                {
                    continue;
                }
                for (WoItemClass.MultiRowColViewClass multiRowColViewClass : row_views) {
                    int type = multiRowColViewClass.type;
                    // Cells of type -1 are never filled from a function result.
                    if (-1 == type) {
                        continue;
                    }
                    // The cell name is trimmed before comparing but the key is not: key "temp"
                    // matches a cell named " temp ", while key " temp" matches nothing.
                    if (!key.equals(multiRowColViewClass.name.trim())) {
                        continue;
                    }
                    // The cell type selects the display: 0 numeric label, 1 text label, 7 scan
                    // code, 8 spinner option, 9 note list, 10 to 12 date or time picker; any other
                    // type only stores the raw value.
                    switch (type) {
                        case 0:
                            // Numeric cells store the raw string and show it unchanged in their
                            // numeric label.
                            multiRowColViewClass.value = value;
                            ((TextView) (multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_numerical))).setText(value);
                            break;
                        case 1:
                            multiRowColViewClass.value = value;
                            ((TextView) (multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_text))).setText(value);
                            break;
                        case 7:
                            // Scan-code cells keep their value as a JSON object; a function result
                            // carries no tag kind, so cat is empty and fault is false.
                            JSONObject jsonValue = new JSONObject();
                            try{
                                jsonValue.put("value", value);
                                jsonValue.put("cat", "");
                                jsonValue.put("fault", false);
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            multiRowColViewClass.value = jsonValue.toString();
                            // The label showing the code replaces the scan prompt.
                            TextView tv_scan_code = multiRowColViewClass.itemView.findViewById(R.id.tv_scan_code);
                            TextView tv_iv_scan_code = multiRowColViewClass.itemView.findViewById(R.id.tv_iv_scan_code);
                            tv_iv_scan_code.setText(value);
                            tv_scan_code.setVisibility(View.GONE);
                            tv_iv_scan_code.setVisibility(View.VISIBLE);
                            break;
                        case 8:
                            // Spinner cells look the value up by option name, mark the matching
                            // option checked and then take the label and qualified flag from
                            // spinnerCategoryBeanList at the same index, so that list must be in
                            // the same order as jsonArraySpinner.
                            try {
                                int i;
                                // Example: options A, B, C with value B stop the loop at i = 1;
                                // value D runs it to i = 3, which the check below resets to 0, so
                                // option A is shown without being marked checked.
                                for (i = 0; i < multiRowColViewClass.jsonArraySpinner.length(); i++) {
                                    JSONObject itemObject = multiRowColViewClass.jsonArraySpinner.getJSONObject(i);
                                    if (itemObject.getString("name").equals(value)) {
                                        itemObject.put("check", true);
                                        break;
                                    }
                                }
                                // no matching option: fall back to the first one
                                if (i >= multiRowColViewClass.jsonArraySpinner.length()) {
                                    i = 0;
                                }
                                multiRowColViewClass.tv_spinner_text.setText(multiRowColViewClass.spinnerCategoryBeanList.get(i).getCategory_name());
                                // An unqualified option marks the cell faulty and draws its text
                                // red; a qualified one uses the normal colour. The cell's value
                                // field is left as it was in this branch.
                                multiRowColViewClass.qualified = multiRowColViewClass.spinnerCategoryBeanList.get(i).getQualified();
                                multiRowColViewClass.fault = !multiRowColViewClass.qualified;
                                if (multiRowColViewClass.fault) {
                                    multiRowColViewClass.tv_spinner_text.setTextColor(getResources().getColor(R.color.red_text));
                                } else {
                                    multiRowColViewClass.tv_spinner_text.setTextColor(getResources().getColor(R.color.heise_1));
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 9:
                            // Note cells expect a JSON array of objects with value and type. The
                            // note list is cleared only after the array parses, so a value that is
                            // not an array leaves the previous notes in place.
                            try {
                                JSONArray media_list = new JSONArray(value);
                                multiRowColViewClass.note_content.clear();
                                for (int i = 0; i < media_list.length(); i++) {
                                    RadioMediaBean.NoteContent note_content = new RadioMediaBean.NoteContent();
                                    note_content.setValue(media_list.getJSONObject(i).getString("value"));
                                    note_content.setType(media_list.getJSONObject(i).getString("type"));
                                    multiRowColViewClass.note_content.add(note_content);
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // The label only tells whether a note exists: noted for a non-empty
                            // list, remarks otherwise.
                            TextView tv_note = multiRowColViewClass.itemView.findViewById(R.id.tv_note);
                            if (multiRowColViewClass.note_content.size() > 0)
                                tv_note.setText(R.string.noted);
                            else
                                tv_note.setText(R.string.remarks);

                            break;
                        // Date, time and datetime cells share one layout: tv_date shows the value
                        // and the placeholder view is hidden.
                        case 10:
                        case 11:
                        case 12:
                            multiRowColViewClass.value = value;
                            View itemView = multiRowColViewClass.itemView;
                            TextView tv_date = itemView.findViewById(R.id.tv_date);
                            TextView tv_date_display = itemView.findViewById(R.id.tv_date_display);
                            tv_date.setText(value);
                            tv_date_display.setVisibility(View.GONE);
                            tv_date.setVisibility(View.VISIBLE);
                            break;
                        // Cells of other types keep the value without any view change.
                        default:
                            multiRowColViewClass.value = value;
                            break;
                    }
                }
            }
        }
    };

    /**
     * Main-looper handler given to the multi-row/column builder and to ItemView.call_function; it
     * receives the function endpoint's answer for one table row and writes each returned column
     * value into the cells with that name.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerFunction = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // The sender stores the cell address and the parsed response in the message Bundle
            // under these two keys.
            WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
            FunctionResponseBean functionResponseBean = (FunctionResponseBean) bundle.getSerializable("functionResponseBean");
            List<WoItemClass.MultiRowColViewClass> row_views;
            // Receipt tables belong to HandleWoMainFragment, so any request type other than "WO"
            // resolves the holder from its static objectReceiptHolderList at wo_index.
            if (multiRowColIndex.request_type.equals("WO")) {
                WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(multiRowColIndex.wo_index);
                row_views = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);
            } else {
                WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(multiRowColIndex.wo_index);
                row_views = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);
            }


            // A response without column_val leaves the row untouched.
            if (null == functionResponseBean.getColumn_val()) {
                return;
            }
            for (FunctionResponseBean.ColumnVal column_val : functionResponseBean.getColumn_val()) {
                String key = column_val.getKey();
                String value = column_val.getVal();
                if (null == key)
                {
                    continue;
                }
                // Scans the whole row; cells whose type is -1 or whose trimmed name differs from
                // the key are skipped.
                for (WoItemClass.MultiRowColViewClass multiRowColViewClass : row_views) {
                    int type = multiRowColViewClass.type;
                    if (-1 == type) {
                        continue;
                    }
                    if (!key.equals(multiRowColViewClass.name.trim())) {
                        continue;
                    }
                    // Branches follow the cell types produced by the multi-row/column builder;
                    // only the view ids named in each branch are touched.
                    switch (type) {
                        case 0:
                            multiRowColViewClass.value = value;
                            ((TextView) (multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_numerical))).setText(value);
                            break;
                        case 1:
                            multiRowColViewClass.value = value;
                            ((TextView) (multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_text))).setText(value);
                            break;
                        case 7:
                            // Stored shape is {"value": v, "cat": "", "fault": false}; the label
                            // shows the bare value and replaces the scan prompt.
                            JSONObject jsonValue = new JSONObject();
                            try{
                                jsonValue.put("value", value);
                                jsonValue.put("cat", "");
                                jsonValue.put("fault", false);
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            multiRowColViewClass.value = jsonValue.toString();
                            TextView tv_scan_code = multiRowColViewClass.itemView.findViewById(R.id.tv_scan_code);
                            TextView tv_iv_scan_code = multiRowColViewClass.itemView.findViewById(R.id.tv_iv_scan_code);
                            tv_iv_scan_code.setText(value);
                            tv_scan_code.setVisibility(View.GONE);
                            tv_iv_scan_code.setVisibility(View.VISIBLE);
                            break;
                        case 8:
                            try {
                                int i;
                                // If no option name equals the value, i ends equal to the array
                                // length and becomes 0. If spinnerCategoryBeanList has no entry at
                                // the chosen index, get throws before the label is set and the
                                // catch below leaves the cell's text and flags unchanged.
                                for (i = 0; i < multiRowColViewClass.jsonArraySpinner.length(); i++) {
                                    JSONObject itemObject =  multiRowColViewClass.jsonArraySpinner.getJSONObject(i);
                                    if (itemObject.getString("name").equals(value)) {
                                        itemObject.put("check", true);
                                        break;
                                    }
                                }
                                // no matching option: fall back to the first one
                                if (i >= multiRowColViewClass.jsonArraySpinner.length()) {
                                    i = 0;
                                }
                                multiRowColViewClass.tv_spinner_text.setText(multiRowColViewClass.spinnerCategoryBeanList.get(i).getCategory_name());
                                multiRowColViewClass.qualified = multiRowColViewClass.spinnerCategoryBeanList.get(i).getQualified();
                                multiRowColViewClass.fault = !multiRowColViewClass.qualified;
                                if (multiRowColViewClass.fault) {
                                    multiRowColViewClass.tv_spinner_text.setTextColor(getResources().getColor(R.color.red_text));
                                } else {
                                    multiRowColViewClass.tv_spinner_text.setTextColor(getResources().getColor(R.color.heise_1));
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 9:
                            try {
                                // A value such as [{"value":"n.jpg","type":"PHOTO"}] yields one
                                // NoteContent; an entry lacking value or type throws and stops the
                                // loop, keeping the entries read before it.
                                JSONArray media_list = new JSONArray(value);
                                multiRowColViewClass.note_content.clear();
                                for (int i = 0; i < media_list.length(); i++) {
                                    RadioMediaBean.NoteContent note_content = new RadioMediaBean.NoteContent();
                                    note_content.setValue(media_list.getJSONObject(i).getString("value"));
                                    note_content.setType(media_list.getJSONObject(i).getString("type"));
                                    multiRowColViewClass.note_content.add(note_content);
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            TextView tv_note = multiRowColViewClass.itemView.findViewById(R.id.tv_note);
                            if (multiRowColViewClass.note_content.size() > 0)
                                tv_note.setText(R.string.noted);
                            else
                                tv_note.setText(R.string.remarks);

                            break;
                        // All three picker kinds reveal tv_date with the new text and hide
                        // tv_date_display.
                        case 10:
                        case 11:
                        case 12:
                            multiRowColViewClass.value = value;
                            View itemView = multiRowColViewClass.itemView;
                            TextView tv_date = itemView.findViewById(R.id.tv_date);
                            TextView tv_date_display = itemView.findViewById(R.id.tv_date_display);
                            tv_date.setText(value);
                            tv_date_display.setVisibility(View.GONE);
                            tv_date.setVisibility(View.VISIBLE);
                            break;
                        default:
                            multiRowColViewClass.value = value;
                            break;
                    }
                }
            }
        }
    };

    /**
     * Main-looper handler used by media items and by get_media_file. A message whose action is
     * "GET" starts a download; any other action (get_media_file sends "CHANGE") refreshes the
     * holder stored under view_holder after a file has been saved, since the download callback
     * runs off the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Object object = bundle.getSerializable("view_holder");
            String action = bundle.getString("action");
            String media_type = bundle.getString("media_type");
            String request_type = bundle.getString("request_type");
            // The wo_ppm extra, default 0, is handed to get_media_file as template_type, where 1
            // selects the form-template folders instead of the work-order ones.
            int wo_index = bundle.getInt("wo_ppm", 0);
            // item_category defaults to 17, the radio-with-media item, when the sender leaves it
            // out.
            int item_category = bundle.getInt("item_category", 17);
            // GET messages come from item builders that need a file from the server; the bundle
            // carries file_name, media_type and, for multi-row/column cells, the cell index.
            if (action.equals("GET")) {
                String file_name = bundle.getString("file_name");
                WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
                int cur_col = 0;
                // Banner downloads (category 16) carry the tapped slide index in pos; it reaches
                // get_media_file as pos_click so the slide's note and links can be copied.
                if (16 == item_category) {
                    cur_col = bundle.getInt("pos");
                }
                get_media_file(file_name, media_type, object, item_category, multiRowColIndex, request_type, cur_col, wo_index);
            } else {
                // Template video: the player is pointed at the downloaded file in the app video
                // directory, with a single space as title.
                if (32 == item_category) {
                    String file_name = bundle.getString("file_name");
                    WoItemClass.ViewHolderVideoPlay viewHolderVideoPlay = (WoItemClass.ViewHolderVideoPlay) object;
                    viewHolderVideoPlay.mJcVideoPlayerStandard.setUp(MyApplication.my_video_dir.toString() + "/" + file_name, 0, " ");
                } else if (25 == item_category) {
                    String file_name = bundle.getString("file_name");
                    WoItemClass.ViewHolderPicture viewHolderPicture = (WoItemClass.ViewHolderPicture) object;
                    // Glide throws when a load is started for a destroyed activity, so the picture
                    // is skipped once the host is gone.
                    if (!activity.isDestroyed())
                        Glide.with(activity).load(MyApplication.my_pic_dir.toString() + "/" + file_name).into(viewHolderPicture.ri_picture);
                } else if (16 == item_category) {
                    WoItemClass.ViewHolderBanner viewHolderBanner = (WoItemClass.ViewHolderBanner) object;
                    //进行banner的基本配置
                    viewHolderBanner.banner.setAutoPlayAble(viewHolderBanner.data_pic.size() > 1);
                    viewHolderBanner.banner.setBannerData(viewHolderBanner.data_pic);
                } else if (18 == item_category) {
                    WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
                    WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) object;
                    // The cell to refresh comes from the row and column in the message's
                    // MultiRowColIndex.
                    WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);
                    View itemView = multiRowColViewClass.itemView;
                    RecyclerView recyclerView = itemView.findViewById(R.id.rv_medias);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Cell types 2 to 6 have a placeholder layout that is hidden once media
                    // exists; other types only reveal the media list.
                    switch (multiRowColViewClass.type) {
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);
                            ll_photo_display.setVisibility(View.GONE);
                            break;
                        default:
                    }

                    multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();
                } else if (31 == item_category) {
                    // Categories 31, 26, 28, 22 and 17 already had the new ORMMyContents appended
                    // to their ormMyContentsList, so the message only refreshes the adapter and
                    // reveals the media list.
                    WoItemClass.ViewHolderSpinnerSearch viewHolderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch) object;
                    viewHolderSpinnerSearch.woFollowAdapter.notifyDataSetChanged();
                    viewHolderSpinnerSearch.rv_medias.setVisibility(View.VISIBLE);
                } else if (26 == item_category) {
                    WoItemClass.ViewHolderSpinnerMedia viewHolderSpinnerMedia = (WoItemClass.ViewHolderSpinnerMedia) object;
                    viewHolderSpinnerMedia.woFollowAdapter.notifyDataSetChanged();
                    viewHolderSpinnerMedia.rv_medias.setVisibility(View.VISIBLE);
                } else if (28 == item_category) {
                    WoItemClass.ViewHolderNoteMedia viewHolderNoteMedia = (WoItemClass.ViewHolderNoteMedia) object;
                    viewHolderNoteMedia.woFollowAdapter.notifyDataSetChanged();
                    viewHolderNoteMedia.rv_medias.setVisibility(View.VISIBLE);
                    // Note-media items also reveal the surrounding note layout.
                    viewHolderNoteMedia.layout_note.setVisibility(View.VISIBLE);
                } else if (22 == item_category) {
                    WoItemClass.ViewHolderCheckMedia viewHolderCheckMedia = (WoItemClass.ViewHolderCheckMedia) object;
                    viewHolderCheckMedia.woFollowAdapter.notifyDataSetChanged();
                    viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                } else if (17 == item_category) {
                    WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia = (WoItemClass.ViewHolderRadioMedia) object;
                    viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();
                    viewHolderRadioMedia.rv_medias.setVisibility(View.VISIBLE);
                } else {
                    // Plain media items are told apart by media_type; get_media_file sends
                    // item_category 14, 5, 7 or 6 for them, which none of the branches above
                    // match.
                    if (media_type.equals("PHOTO")) {
                        WoItemClass.ViewHolderPhoto viewHolderPhoto = (WoItemClass.ViewHolderPhoto) object;
                        viewHolderPhoto.formPhotoAdapter.notifyDataSetChanged();
                        // The photo strip is hidden when the holder has no photos.
                        if (viewHolderPhoto.ormMyContentsItemList.size() == 0) {
                            viewHolderPhoto.recyclerView_photo.setVisibility(View.GONE);
                        } else {
                            viewHolderPhoto.recyclerView_photo.setVisibility(View.VISIBLE);
                        }
                    } else if (media_type.equals("VOICE")) {
                        WoItemClass.ViewHolderVoice viewHolderVoice = (WoItemClass.ViewHolderVoice) object;
                        viewHolderVoice.formVoiceAdapter.notifyDataSetChanged();
                    } else if (media_type.equals("VIDEO")) {
                        WoItemClass.ViewHolderVideo viewHolderVideo = (WoItemClass.ViewHolderVideo) object;
                        viewHolderVideo.formVideoAdapter.notifyDataSetChanged();
                        if (viewHolderVideo.ormMyContentsItemList.size() == 0) {
                            viewHolderVideo.recyclerView_video.setVisibility(View.GONE);
                        } else {
                            viewHolderVideo.recyclerView_video.setVisibility(View.VISIBLE);
                        }
                    } else if (media_type.equals("SIGN")) {
                        // sign_file is the local path of the downloaded signature; the image is
                        // shown, and in fill mode the delete and re-sign controls appear while
                        // otherwise both stay hidden.
                        WoItemClass.ViewHolderSign viewHolderSign = (WoItemClass.ViewHolderSign) object;
                        String sign_file = bundle.getString("sign_file");
                        Uri mUriSignImage = Uri.fromFile(new File(sign_file)); //根据指定路径，获取
                        viewHolderSign.signature_img.setImageURI(mUriSignImage); //设置控件显示
                        viewHolderSign.sign_layout.setVisibility(View.VISIBLE);
                        if (viewHolderSign.fill_mode) {         // 签名转为修改或者删除
                            viewHolderSign.iv_delete.setVisibility(View.VISIBLE);
                            viewHolderSign.layout_sign_button.setVisibility(View.VISIBLE);
                        } else {
                            viewHolderSign.layout_sign_button.setVisibility(View.GONE);
                            viewHolderSign.iv_delete.setVisibility(View.GONE);
                        }

                    }
                }
            }
        }
    };

    /**
     * Dispatches every action-bar button wired in onCreateView. MyApplication.isFastClick drops
     * taps that follow the previous one too closely, so a double tap does not send two requests or
     * open two fragments.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {

        if (MyApplication.isFastClick()) return;

        switch (v.getId()) {
            // Close, accept and grab go straight to a network request; cancel, transfer, check and
            // approval open a child fragment with the record.
            case R.id.tv_wo_receive_close:
                send_close_request();
                break;
            case R.id.tv_wo_receive_accept:
                // "PENDING" is not "QIANGDAN", so a successful accept also posts events 1802 and
                // 213 before leaving.
                send_accept_order("PENDING");
                break;
            case R.id.tv_wo_receive_cancel:
            case R.id.tv_wo_complete_cancel:
                // op_type 0 opens WoCancelFragment for cancelling; the pause button reuses the
                // same fragment with op_type 1.
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
                bundle2.putInt("op_type", 0);
                startFragment(fragment(WoCancelFragment.class, bundle2));
                break;
            case R.id.tv_wo_complete_pause:
                // State 8 shows the suspend label and opens the pause form; state 9 shows continue
                // and resumes through send_go_on_wo. onCreateView hides the button in every other
                // state, so nothing else is expected here.
                if (ormWorksheetRecord.getCurrent_state() == 8) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
                    bundle.putInt("op_type", 1);
                    startFragment(fragment(WoCancelFragment.class, bundle));
                } else if (ormWorksheetRecord.getCurrent_state() == 9) {
                    send_go_on_wo();
                }
                break;
            case R.id.tv_wo_complete_transfer:
            case R.id.tv_wo_receive_transfer:
                // Transfer passes ids rather than the whole record, with approval_result 0 and no
                // notification.
                Bundle bundle5 = new Bundle();
                bundle5.putInt("wo_record_id", ormWorksheetRecord.getWo_record_id());
                bundle5.putInt("department_id", ormWorksheetRecord.getOf_department_id());
                bundle5.putInt("customer_id", ormWorksheetRecord.getOf_customer_id());
                bundle5.putInt("approval_result", 0);
                bundle5.putBoolean("send_notification", false);//不发通知
                startFragment(fragment(WoCompleteTransferFragment.class, bundle5));
                break;
            case R.id.tv_wo_qiandan:
                send_qiangdan();
                break;
            case R.id.tv_wo_complete:

                // Receipt items are validated against the definitions and holders
                // HandleWoMainFragment keeps statically, with -1 for both category ids. The
                // returned bean holds the collected contents, unqualified contents, media rows, an
                // empty flag and the first incomplete index.
                FormResultBean formResultBean = ItemView.get_result_contents(true, HandleWoMainFragment.jsonArrayReceipt, HandleWoMainFragment.objectReceiptHolderList, activity, "", "RECEIPT", -1, -1);
                if (formResultBean.getHas_empty()) {//有不完整的回执
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setMessage(R.string.receipt_incomplete);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.create().show();

                    // The incomplete receipt index is shifted by the number of work-order items,
                    // treating the receipt entries as following them in the list; the scroll is
                    // posted to run after the current UI work.
                    if (formResultBean.getFirst_wrong_list() != -1) {
                        fill_in_wo_list.post(new Runnable() {
                            @Override
                            public void run() {
                                fill_in_wo_list.setSelection(formResultBean.getFirst_wrong_list() + objectHolderList.size());
                            }
                        });

                    }
                    return;
                }

                // The receipt is complete: the finish request carries the user, company, order id,
                // current time and the collected receipt results.
                WoFinishRequestBean woFinishRequestBean = new WoFinishRequestBean();
                woFinishRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                woFinishRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                woFinishRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                woFinishRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());//工单的id
                woFinishRequestBean.setTime(TimeUtil.showDateTime());

                woFinishRequestBean.setReceipt_result_contents(formResultBean.getContents());
                woFinishRequestBean.setReceipt_unqualified_contents(formResultBean.getUnqualified_contents());

                try {

                    // The receipt results are saved into the local record with receipt_temporary 2
                    // before the request is sent, and the collected media rows still at is_over 0
                    // are set to 1; an exception here is printed and the request is still sent.
                    ormWorksheetRecord.setReceipt_result_contents(formResultBean.getContents());
                    ormWorksheetRecord.setReceipt_unqualified_contents(formResultBean.getUnqualified_contents());
                    ormWorksheetRecord.setReceipt_temporary(2);

                    // createOrUpdate writes over the existing record row.
                    MyApplication.daoWorksheetRecord.createOrUpdate(ormWorksheetRecord);

                    //遍历回执，把回执中的未完成的表单设置为已经完成
                    for (ORMMyContents ormMyContents : formResultBean.getOrmMyContentsList()){
                        if(ormMyContents.getIs_over()==0){
                            ormMyContents.setIs_over(1);
                            MyApplication.daoMyContents.createOrUpdate(ormMyContents);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An upload attempt is started before the finish request, which
                // send_complete_request then sends.
                UploadDataUtil.uploadData();//尝试上传数据
                send_complete_request(woFinishRequestBean);
                break;
            case R.id.tv_wo_check_yes:
                // Check and approval buttons open their result fragments with approval_result 1
                // for yes and 0 for no, together with the whole record.
                Bundle bundle0 = new Bundle();
                bundle0.putInt("approval_result", 1);
                bundle0.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
                startFragment(fragment(WoCheckResultFragment.class, bundle0));
                break;
            case R.id.tv_wo_check_no:
                Bundle bundle6 = new Bundle();
                bundle6.putInt("approval_result", 0);
                bundle6.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
                startFragment(fragment(WoCheckResultFragment.class, bundle6));
                break;
            case R.id.tv_wo_approval_yes://审批通过
                Bundle bundle1 = new Bundle();
                bundle1.putInt("approval_result", 1);
                bundle1.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
                startFragment(fragment(WoApprovalResultFragment.class, bundle1));
                break;
            case R.id.tv_wo_approval_no://审批 不通过
                Bundle bundle4 = new Bundle();
                bundle4.putInt("approval_result", 0);
                bundle4.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
                startFragment(fragment(WoApprovalResultFragment.class, bundle4));
                break;
        }
    }

    //发送工单完成的请求
    private void send_complete_request(WoFinishRequestBean woFinishRequestBean) {
        // serializeNulls keeps null fields in the JSON as explicit nulls instead of leaving them
        // out. The request goes to the finish endpoint under the user's web base URL.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String base_data = gson.toJson(woFinishRequestBean);

        // The loading dialog is dismissed in callback, noNetwork and requestError; onStart and
        // onFinish do nothing.
        LoadingAlertDialog progressDialog = new LoadingAlertDialog(activity);
        progressDialog.show(getString(R.string.waiting));
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i9_finishorder";
        // click_complete stays true until the user confirms a failure or error dialog; on success
        // the screen closes instead.
        click_complete = true;//代表正在点击这个按钮
        ServerReq.general_net_request(url, base_data, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean responseBean) {
                progressDialog.dismiss();
                // error_code 0 means success: the server message is shown, and confirming posts
                // events 1802 and 213 before finishing both the host activity and this fragment.
                if (responseBean.getError_code() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setMessage(responseBean.getMsg());
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            EventBusBean event = new EventBusBean();
                            event.setX(1802);
                            EventBus.getDefault().post(event);

                            EventBusBean event2 = new EventBusBean();
                            event2.setX(213);
                            EventBus.getDefault().post(event2);

                            activity.finish();
                            finish();
                        }
                    });
                    dialog.create().show();

                } else {//提交失败

                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setMessage(responseBean.getMsg());
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            click_complete = false;
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            }

            // Without network only the loading dialog is closed; no message is shown and
            // click_complete stays true.
            @Override
            public void noNetwork() {
                progressDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }

            // A request error shows the error text, and confirming it resets click_complete.
            @Override
            public void requestError(String errorMsg) {
                progressDialog.dismiss();
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setMessage(errorMsg);
                dialog.setTitle(R.string.dialog_hint);
                dialog.setCancelable(false);
                dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click_complete = false;
                    }
                });
                dialog.create().show();
            }
        });
    }

    /**
     * Builds the close request from company, user, order id and the user's name and posts it to
     * the close endpoint; success posts events 1802 and 213 and closes the screen, failure only
     * shows the server message.
     */
    private void send_close_request() {//关闭工单的请求
        Gson gson = new GsonBuilder().serializeNulls().create();

        WoCloseRequestBean woCloseRequestBean = new WoCloseRequestBean();
        woCloseRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woCloseRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woCloseRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        woCloseRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());//关闭者

        String btn_base = gson.toJson(woCloseRequestBean);

        // Dialogs in this method use getActivity() rather than the static activity field.
        LoadingAlertDialog loadingAlertDialog = new LoadingAlertDialog(getActivity());
        loadingAlertDialog.show(getString(R.string.waiting));

        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser()
                .getWeb_base_url() + "/workorder_do/close_wo", btn_base, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean responseBean) {
                if (responseBean.getError_code() == 0) {
                    loadingAlertDialog.dismiss();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage(responseBean.getMsg());
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            EventBusBean event = new EventBusBean();
                            event.setX(1802);
                            EventBus.getDefault().post(event);

                            EventBusBean event2 = new EventBusBean();
                            event2.setX(213);
                            EventBus.getDefault().post(event2);

                            getActivity().finish();
                            finish();
                        }
                    });
                    dialog.create().show();
                } else {
                    loadingAlertDialog.dismiss();

                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage(responseBean.getMsg());
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.create().show();
                }
            }

            @Override
            public void noNetwork() {
                loadingAlertDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void requestError(String errorMsg) {
                loadingAlertDialog.dismiss();
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage(errorMsg);
                dialog.setTitle(R.string.dialog_hint);
                dialog.setCancelable(false);
                dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.create().show();
            }
        });
    }


    /**
     * Users without wo_attribute get an explanatory dialog and no request is sent.
     */
    private void send_qiangdan(){
        if (!MyApplication.login_userBean.getOrmLoginUser().getWo_attribute()){
            //如果用户权限不够，无法抢单
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.no_wo_attribute)).setCancelable(false).setTitle(R.string.dialog_hint).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return;
        }

        // The outcome depends on the record's current state: 1 or 16 open the approval result form
        // with approval_result 1; 3 or 6 send the accept request; any other state shows the state
        // name and removes this order from the user's qiangdan_ids.
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoAcceptRequestBean woAcceptRequestBean = new WoAcceptRequestBean();
        if (ormWorksheetRecord.getCurrent_state() ==1 || ormWorksheetRecord.getCurrent_state() ==16){
            //进入审批页面
            Bundle bundle = new Bundle();
            bundle.putInt("approval_result",1);
            bundle.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
            startFragment(fragment(WoApprovalResultFragment.class, bundle));
        } else if (ormWorksheetRecord.getCurrent_state() == 6 ||ormWorksheetRecord.getCurrent_state() ==3 ) {
            //直接调用接单接口
            woAcceptRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
            // The accept payload holds user, company, order id and current time and goes to the
            // same accept endpoint as send_accept_order.
            woAcceptRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
            woAcceptRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            woAcceptRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
            woAcceptRequestBean.setTime(TimeUtil.showDateTime());
            String json = gson.toJson(woAcceptRequestBean);

            final LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity());
            progressDialog.show(getActivity().getString(R.string.waiting));
            String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url()+"/workorder_do/i3_acceptorder";
            ServerReq.general_net_request(url, json, new NetworkCallback<GeneralResponseBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void callback(GeneralResponseBean generalResponseBean) {
                    if (generalResponseBean.getError_code() == 0) {
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(generalResponseBean.getMsg());
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                //修改用户的工单抢单信息，去除抢单工单
                                try {
                                    // qiangdan_ids is a JSON array of record ids, rebuilt without
                                    // this record's id: [5, 9, 12] with record 9 becomes [5,12].
                                    // The login user is updated in the database, events 217 and
                                    // 213 are posted and the screen closes, all only when the
                                    // stored list is non-null.
                                    if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null) {
                                        JSONArray jsonArray_new = new JSONArray();
                                        JSONArray jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            int wo_record_id = jsonArray.getInt(j);
                                            if (wo_record_id != ormWorksheetRecord.getWo_record_id()) {
                                                jsonArray_new.put(wo_record_id);
                                            }
                                        }
                                        MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(jsonArray_new.toString());
                                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                                        EventBusBean eventBusBean = new EventBusBean();
                                        eventBusBean.setX(217);
                                        EventBus.getDefault().post(eventBusBean);

                                        EventBusBean eventBusBean2 = new EventBusBean();
                                        eventBusBean2.setX(213);
                                        EventBus.getDefault().post(eventBusBean2);

                                        //跳出当前界面
                                        getActivity().finish();
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                        builder2.setMessage(generalResponseBean.getMsg());
                        builder2.setTitle(R.string.dialog_hint);
                        builder2.setCancelable(false);
                        builder2.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                //修改用户的工单抢单信息，去除抢单工单
                                try {
                                    // A rejected accept also drops the id and posts 217, without
                                    // 213, before closing the screen, again only when the list is
                                    // non-null.
                                    if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null) {
                                        JSONArray jsonArray_new = new JSONArray();
                                        JSONArray jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            int wo_record_id = jsonArray.getInt(j);
                                            if (wo_record_id != ormWorksheetRecord.getWo_record_id()) {
                                                jsonArray_new.put(wo_record_id);
                                            }
                                        }
                                        MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(jsonArray_new.toString());
                                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                                        EventBusBean eventBusBean = new EventBusBean();
                                        eventBusBean.setX(217);
                                        EventBus.getDefault().post(eventBusBean);

                                        //跳出当前界面
                                        getActivity().finish();
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        final AlertDialog alertDialog2 = builder2.create();
                        alertDialog2.show();
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void noNetwork() {
                    progressDialog.dismiss();
                }

                @Override
                public void requestError(String errorMsg) {
                    // On a request error the id list is kept; confirming only posts event 217.
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(errorMsg);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(217);
                            EventBus.getDefault().post(eventBusBean);
                        }
                    });
                    final AlertDialog alertDialog7 = builder.create();
                    alertDialog7.show();
                }
            });
        }else {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            // The state name is found by using current_state as an index into
            // R.array.current_state, so the array needs an entry for every state value.
            String[] current_state = getActivity().getResources().getStringArray(R.array.current_state);
            builder.setMessage(getString(R.string.work_order_status)+":"+current_state[ormWorksheetRecord.getCurrent_state()]).setCancelable(false).setTitle(R.string.dialog_hint).setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //修改用户的工单抢单信息，去除抢单工单
                    try {
                        // Same removal of this record's id as after an accept, but here the dialog
                        // closes and the screen finishes whether or not the list exists.
                        if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null) {
                            JSONArray jsonArray_new = new JSONArray();
                            JSONArray jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                            for (int j = 0; j < jsonArray.length(); j++) {
                                int wo_record_id = jsonArray.getInt(j);
                                if (wo_record_id != ormWorksheetRecord.getWo_record_id()) {
                                    jsonArray_new.put(wo_record_id);
                                }
                            }
                            MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(jsonArray_new.toString());
                            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(217);
                            EventBus.getDefault().post(eventBusBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.cancel();
                    getActivity().finish();
                    finish();
                }
            });
            android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return;
        }
    }

    /**
     * Sends the accept request for this record. wo_category matters only on success: any value
     * other than "QIANGDAN" posts events 1802 and 213 before leaving. Both the success and the
     * failure dialog finish the host activity and this fragment; a request error only shows its
     * message.
     */
    private void send_accept_order(final String wo_category){
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoAcceptRequestBean woAcceptRequestBean = new WoAcceptRequestBean();
        woAcceptRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woAcceptRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        woAcceptRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woAcceptRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        woAcceptRequestBean.setTime(TimeUtil.showDateTime());
        String json = gson.toJson(woAcceptRequestBean);

        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity());
        progressDialog.show(getString(R.string.waiting));
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url()+"/workorder_do/i3_acceptorder";
        ServerReq.general_net_request(url, json, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                if (generalResponseBean.getError_code() == 0) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(generalResponseBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (!wo_category.equals("QIANGDAN")){
                                EventBusBean eventBusBean = new EventBusBean();
                                eventBusBean.setX(1802);
                                EventBus.getDefault().post(eventBusBean);

                                EventBusBean eventBusBean2 = new EventBusBean();
                                eventBusBean2.setX(213);
                                EventBus.getDefault().post(eventBusBean2);
                            }

                            //跳出当前界面
                            Objects.requireNonNull(getActivity()).finish();
                            finish();
                        }
                    });
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                    builder2.setMessage(generalResponseBean.getMsg());
                    builder2.setTitle(R.string.dialog_hint);
                    builder2.setCancelable(false);
                    builder2.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            //跳出当前界面
                            Objects.requireNonNull(getActivity()).finish();
                            finish();
                        }
                    });
                    final AlertDialog alertDialog2 = builder2.create();
                    alertDialog2.show();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void noNetwork() {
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
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                final AlertDialog alertDialog7 = builder.create();
                alertDialog7.show();
            }
        });
    }

    /**
     * Resumes a suspended order (state 9) through the go-on endpoint. Success posts event 1802 and
     * leaves; a server failure shows the message and also leaves; a request error shows the
     * message and stays.
     */
    private void send_go_on_wo(){
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoGoOnWoRequestBean woGoOnWoRequestBean = new WoGoOnWoRequestBean();
        woGoOnWoRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woGoOnWoRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        woGoOnWoRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woGoOnWoRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        woGoOnWoRequestBean.setTime(TimeUtil.showDateTime());
        String json = gson.toJson(woGoOnWoRequestBean);

        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity());
        progressDialog.show(getString(R.string.waiting));
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url()+"/workorder_do/i10_goonorder";
        ServerReq.general_net_request(url, json, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                progressDialog.dismiss();
                if (generalResponseBean.getError_code() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(generalResponseBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(1802);
                            EventBus.getDefault().post(eventBusBean);

                            //跳出当前界面
                            getActivity().finish();
                            finish();
                        }
                    });
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                    builder2.setMessage(generalResponseBean.getMsg());
                    builder2.setTitle(R.string.dialog_hint);
                    builder2.setCancelable(false);
                    builder2.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            //跳出当前界面
                            getActivity().finish();
                            finish();
                        }
                    });
                    final AlertDialog alertDialog2 = builder2.create();
                    alertDialog2.show();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void noNetwork() {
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
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                final AlertDialog alertDialog7 = builder.create();
                alertDialog7.show();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Looks up one address for a location with the platform Geocoder, using the device default
     * locale when locale is null. getFromLocation is synchronous, so the caller waits for the
     * lookup. Returns the first match, or null when there is none or an IOException is thrown.
     */
    public static Address getAddress(Context context, Location location, Locale locale) {
        Geocoder geocoder =
                new Geocoder(context, locale == null ? Locale.getDefault() : locale);
        try {
            List<Address> addressList =
                    geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addressList != null && addressList.size() > 0) {
                return addressList.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inflates the screen and decides its mode. A template argument starts a new, editable record;
     * otherwise the passed record is shown with the action bar chosen by its type and state. It
     * also registers for EventBus events, which onDestroy undoes, builds all items and resolves
     * the current address.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fillin_wo, container, false);
        final TextView title_wo_category = (TextView) view.findViewById(R.id.title_wo_category);
        LinearLayout layout_bar = (LinearLayout) view.findViewById(R.id.layout_bar);
        // fragment界面 注册 EventBus
        EventBus.getDefault().register(this);
        // context and the static activity are captured before any item builder or handler needs
        // them.
        context = getContext();
        click_complete = false;

        activity = getActivity();

        // Inflated without a parent; each is attached later to fill_in_wo_list as a header or
        // footer.
        form_null = getLayoutInflater().inflate(R.layout.form_category_null, null);
        form_layout_relevant_users = getLayoutInflater().inflate(R.layout.form_category_relevant_users, null);
        layout_wo_task_name = getLayoutInflater().inflate(R.layout.layout_wo_task_name, null);
        layout_wo_bottom = getLayoutInflater().inflate(R.layout.layout_wo_bottom, null);
        et_handle_wo_task_name = (EditText) layout_wo_task_name.findViewById(R.id.et_handle_wo_task_name);
        tv_handle_wo_task_name = (TextView) layout_wo_task_name.findViewById(R.id.tv_handle_wo_task_name);
        // 实例化 GeoCoder
        geoCoder = GeoCoder.newInstance();
        objectHolderList = new ArrayList<>();
        //添加执行与审核人员实例
        woExecutor = new WoExecutor();
        // 获得 传递的 ORMWorksheet
        Bundle extra = getArguments();
        // One of the two arguments is expected: ormWorksheet for a new order, ormWorksheetRecord
        // for an existing one. When a template is present, a fresh record built from it replaces
        // any passed record.
        ormWorksheet = (ORMWorksheet) extra.getSerializable("ormWorksheet");
        ormWorksheetRecord = (ORMWorksheetRecord) extra.getSerializable("ormWorksheetRecord");
        // Template path: ids come from the template, the record is generated from it and the title
        // shows the template's name.
        if (ormWorksheet != null) {
            showCommitButton = true;
            customer_id = ormWorksheet.getOf_customer_id();
            department_id = ormWorksheet.getOf_department_id();
            large_category_id = ormWorksheet.getLarge_category_id();
            sub_category_id = ormWorksheet.getSub_category_id();
            ormWorksheetRecord = MyApplication.createORMWorksheetRecord(ormWorksheet);

            try {
                // Parse failures leave the arrays as they were; the record branch below parses the
                // definitions again.
                jsonArray = new JSONArray(ormWorksheet.getForm_contents());
                jsonArrayExcuterAndReviewer =  new JSONArray(ormWorksheet.getExecutor_and_reviewer());
            } catch (Exception e) {
                e.printStackTrace();
            }
            title_wo_category.setText(ormWorksheet.getWo_name());
        } else {
            // An existing record hides layout_bar and the layout submit button, and the title
            // shows the record's task name.
            showCommitButton = false;
            ormWorksheet = new ORMWorksheet();
            customer_id = ormWorksheetRecord.getOf_customer_id();
            department_id = ormWorksheetRecord.getOf_department_id();
            large_category_id = ormWorksheetRecord.getLarge_category_id();
            sub_category_id = ormWorksheetRecord.getSub_category_id();

            title_wo_category.setText(ormWorksheetRecord.getTask_name());

            layout_bar.setVisibility(View.GONE);
        }

        // Read after the branch so both paths take the uuid and type from the record.
        wo_record_uuid = ormWorksheetRecord.getWo_record_uuid();
        wo_record_type = ormWorksheetRecord.getWo_record_type();

        try {
            // Type 0 loads the definitions from form_contents and resets the static receipt array;
            // other types prefer form_result_contents, which holds the answers, and fall back to
            // the definitions when that array is empty.
            if (wo_record_type == 0) {
                modify_wo = true;
                jsonArray = new JSONArray(ormWorksheetRecord.getForm_contents());
                HandleWoMainFragment.jsonArrayReceipt = new JSONArray();
                jsonArrayReceiptResult = new JSONArray();
            } else {
                modify_wo = false;
                jsonArray = new JSONArray(ormWorksheetRecord.getForm_result_contents());
                if ( jsonArray.length() == 0) {
                    jsonArray = new JSONArray(ormWorksheetRecord.getForm_contents());
                }
            }
            // Executor configuration is taken from the record, replacing any copy read from the
            // template.
            jsonArrayExcuterAndReviewer =  new JSONArray(ormWorksheetRecord.getExecutor_and_reviewer());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //绑定表单单项行
        fill_in_wo_list = (ListView) view.findViewById(R.id.fill_in_wo_list);
        // Saving is wired to the commit item's button from init_wo_items, not to this layout
        // button, which is hidden for existing records.
        button_commit = (Button) view.findViewById(R.id.button_form_commit);
        button_commit.setText(R.string.submit);
        // 设置 按钮 事件
        button_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (!showCommitButton) {
            button_commit.setVisibility(View.GONE);
        }

        // The quit icon closes only this fragment, not the host activity.
        ImageView quit = (ImageView) view.findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // init_wo_items depends on jsonArray, modify_wo and fill_in_wo_list being set by the steps
        // above.
        init_wo_items();
        ItemView.hideInput(getActivity());   // 隐藏 软键盘

        // positionBean is reset here, so a position delivered later by the Baidu callback replaces
        // it.
        positionBean = new PositionBean();
        // map_type 0 resolves the address asynchronously from the Baidu location; any other value
        // uses the platform location and Geocoder synchronously. With no known location
        // positionBean stays empty and no entry position is saved.
        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0) {
            if (MyApplication.location != null) {
                latlngToAddress(MyApplication.location);
            }
        } else {
            if (MyApplication.android_location != null) {
                Address address = getAddress((getActivity()), MyApplication.android_location,null);
                positionBean = new PositionBean();
                positionBean.setLat(String.valueOf(MyApplication.android_location.getLatitude()));
                positionBean.setLng(String.valueOf(MyApplication.android_location.getLongitude()));

                if (address != null) {
                    // The address is the sub-admin area followed directly by the feature name with
                    // no separator, or just the feature name when the sub-admin area is null.
                    String mAddress = address.getSubAdminArea() == null? address.getFeatureName(): address.getSubAdminArea() + address.getFeatureName();
                    positionBean.setAddress(mAddress);
                }
            }
        }

        // Receive-bar buttons: accept, transfer, cancel and close.
        LinearLayout layout_wo_receive   = (LinearLayout) view.findViewById(R.id.layout_wo_receive);
        TextView tv_wo_receive_accept    = (TextView)   view.findViewById(R.id.tv_wo_receive_accept);
        TextView tv_wo_receive_transfer  = (TextView)   view.findViewById(R.id.tv_wo_receive_transfer);
        TextView tv_wo_receive_cancel    = (TextView)   view.findViewById(R.id.tv_wo_receive_cancel);
        TextView tv_wo_receive_close    = (TextView)   view.findViewById(R.id.tv_wo_receive_close);
        // Planned orders (wo_ppm 1) choose receive buttons by ppm_state: -1 shows only transfer
        // and cancel, 0 shows accept, transfer and cancel, any other value shows only close. Other
        // orders show accept, transfer and cancel and hide close.
        if (ormWorksheetRecord.getWo_ppm() == 1) {
            tv_wo_receive_accept.setOnClickListener(this);
            tv_wo_receive_transfer.setOnClickListener(this);
            tv_wo_receive_cancel.setOnClickListener(this);
            tv_wo_receive_close.setOnClickListener(this);

            if (ormWorksheetRecord.getPpm_state() == -1) {
                tv_wo_receive_accept.setVisibility(View.GONE);
                tv_wo_receive_transfer.setVisibility(View.VISIBLE);
                tv_wo_receive_cancel.setVisibility(View.VISIBLE);
                tv_wo_receive_close.setVisibility(View.GONE);
            }  else if (ormWorksheetRecord.getPpm_state() == 0) {
                tv_wo_receive_close.setVisibility(View.GONE);
            } else {
                tv_wo_receive_accept.setVisibility(View.GONE);
                tv_wo_receive_transfer.setVisibility(View.GONE);
                tv_wo_receive_cancel.setVisibility(View.GONE);
                tv_wo_receive_close.setVisibility(View.VISIBLE);
            }

        } else {
            tv_wo_receive_accept.setOnClickListener(this);
            tv_wo_receive_transfer.setOnClickListener(this);
            tv_wo_receive_cancel.setOnClickListener(this);
            tv_wo_receive_close.setVisibility(View.GONE);
        }

        // Approval buttons are wired unconditionally; the visibility of their bar decides whether
        // they can be reached.
        LinearLayout layout_wo_approval  = (LinearLayout) view.findViewById(R.id.layout_wo_approval);
        TextView tv_wo_approval_yes      = (TextView)   view.findViewById(R.id.tv_wo_approval_yes);
        TextView tv_wo_approval_no       = (TextView)   view.findViewById(R.id.tv_wo_approval_no);
        tv_wo_approval_yes.setOnClickListener(this);
        tv_wo_approval_no.setOnClickListener(this);

        LinearLayout layout_wo_complete  = (LinearLayout) view.findViewById(R.id.layout_wo_complete);
        TextView tv_wo_complete          = (TextView)   view.findViewById(R.id.tv_wo_complete);
        TextView tv_wo_complete_transfer = (TextView)   view.findViewById(R.id.tv_wo_complete_transfer);
        TextView tv_wo_complete_cancel   = (TextView)   view.findViewById(R.id.tv_wo_complete_cancel);
        TextView tv_wo_complete_pause    = (TextView)   view.findViewById(R.id.tv_wo_complete_pause);

        // The pause button exists only for states 8 (suspend) and 9 (continue); onClick repeats
        // the same state check.
        if (ormWorksheetRecord.getCurrent_state() == 8) {
            tv_wo_complete_pause.setText(R.string.wo_suspend);
        } else if (ormWorksheetRecord.getCurrent_state() == 9) {
            tv_wo_complete_pause.setText(R.string.wo_continue);
        } else {
           tv_wo_complete_pause.setVisibility(View.GONE);
        }

        LinearLayout layout_qiandan   = (LinearLayout) view.findViewById(R.id.layout_qiandan);
        TextView tv_wo_qiandan          = (TextView)   view.findViewById(R.id.tv_wo_qiandan);

        // Complete-bar, grab and pause buttons share this fragment as listener.
        tv_wo_complete.setOnClickListener(this);
        tv_wo_complete_transfer.setOnClickListener(this);
        tv_wo_complete_cancel.setOnClickListener(this);
        tv_wo_qiandan.setOnClickListener(this);
        tv_wo_complete_pause.setOnClickListener(this);

        LinearLayout layout_wo_check     = (LinearLayout) view.findViewById(R.id.layout_wo_check);
        TextView tv_wo_check_yes         = (TextView)   view.findViewById(R.id.tv_wo_check_yes);
        TextView tv_wo_check_no          = (TextView)   view.findViewById(R.id.tv_wo_check_no);

        tv_wo_check_no.setOnClickListener(this);
        tv_wo_check_yes.setOnClickListener(this);

        // Editable records hide every action bar. Read-only records show the one bar for their
        // type; types not listed keep the visibility from the layout.
        if (modify_wo) {
            layout_wo_receive.setVisibility(View.GONE);
            layout_wo_approval.setVisibility(View.GONE);
            layout_wo_complete.setVisibility(View.GONE);
            layout_qiandan.setVisibility(View.GONE);
            layout_wo_check.setVisibility(View.GONE);
        } else {
            switch (wo_record_type) {
                case 1:
                    layout_wo_receive.setVisibility(View.GONE);
                    layout_wo_approval.setVisibility(View.VISIBLE);
                    layout_wo_complete.setVisibility(View.GONE);
                    layout_qiandan.setVisibility(View.GONE);
                    layout_wo_check.setVisibility(View.GONE);
                    break;
                case 2:
                    layout_wo_receive.setVisibility(View.VISIBLE);
                    layout_wo_approval.setVisibility(View.GONE);
                    layout_wo_complete.setVisibility(View.GONE);
                    layout_qiandan.setVisibility(View.GONE);
                    layout_wo_check.setVisibility(View.GONE);
                    break;
                case 3:
                    layout_wo_receive.setVisibility(View.GONE);
                    layout_wo_approval.setVisibility(View.GONE);
                    layout_wo_complete.setVisibility(View.VISIBLE);
                    layout_qiandan.setVisibility(View.GONE);
                    layout_wo_check.setVisibility(View.GONE);
                    break;
                case 6:
                    layout_wo_receive.setVisibility(View.GONE);
                    layout_wo_approval.setVisibility(View.GONE);
                    layout_wo_complete.setVisibility(View.GONE);
                    layout_qiandan.setVisibility(View.VISIBLE);
                    layout_wo_check.setVisibility(View.GONE);
                    break;
                case 4:
                    layout_wo_receive.setVisibility(View.GONE);
                    layout_wo_approval.setVisibility(View.GONE);
                    layout_wo_complete.setVisibility(View.GONE);
                    layout_qiandan.setVisibility(View.GONE);
                    layout_wo_check.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    layout_wo_receive.setVisibility(View.GONE);
                    layout_wo_approval.setVisibility(View.GONE);
                    layout_wo_complete.setVisibility(View.GONE);
                    layout_qiandan.setVisibility(View.GONE);
                    layout_wo_check.setVisibility(View.GONE);
                    break;
            }
        }

        // Users without wo_attribute see no action bar, whatever the record type.
        if (!MyApplication.login_userBean.getOrmLoginUser().getWo_attribute()) {
            layout_wo_receive.setVisibility(View.GONE);
            layout_wo_approval.setVisibility(View.GONE);
            layout_wo_complete.setVisibility(View.GONE);
            layout_qiandan.setVisibility(View.GONE);
            layout_wo_check.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 根据经纬度 查询具体 地址
     */
    private void latlngToAddress(final BDLocation location) {
        // Reverse-geocodes the Baidu location asynchronously; the listener overwrites positionBean
        // and address when the result arrives, so a save made before then uses the previous
        // position. A failed lookup only shows a toast.
        final LatLng latlng = new LatLng(location.getLatitude(),location.getLongitude());
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getActivity(), R.string.cannot_find_the_address, Toast.LENGTH_SHORT).show();
                } else {
                    address = result.getAddress();
                    positionBean = new PositionBean();
                    positionBean.setLat(String.valueOf(latlng.latitude));
                    positionBean.setLng(String.valueOf(latlng.longitude));
                    positionBean.setAddress(address);
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // Forward-geocode results are not requested here, but one that arrives updates the
                // position the same way.
                address =  result.getAddress();
                positionBean = new PositionBean();
                positionBean.setLat(String.valueOf(latlng.latitude));
                positionBean.setLng(String.valueOf(latlng.longitude));
                positionBean.setAddress(address);
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
    }

    /**
     * Validates the editable form and stores it as a new local record.
     * ItemView.get_result_contents walks jsonArray with the holders, using the task-name field and
     * the record's category ids; if a required item is empty a dialog appears, the list scrolls to
     * the first incomplete item and nothing is saved. Otherwise the record is filled and inserted,
     * its media rows are marked finished, an upload starts, event 215 is posted and the fragment
     * closes.
     */
    private void save_form_record() {
        /*
            对反馈检查
                1、对表单检查，并记录表单反馈的 是否为空，如果为空，展示 为空 提示；
                2、表单类别 和 反馈名称 符合填写要求
            处理 与 审核人员 信息
            定位位置 信息
         */
        //obj ObjectHolderList 表单块检查与数据收集
        final FormResultBean formResultBean = ItemView.get_result_contents(true, jsonArray, objectHolderList, activity, viewHolderTaskName.et_handle_wo_task_name.getText().toString(),
                "WO", ormWorksheetRecord.getLarge_category_id(),  ormWorksheetRecord.getSub_category_id());

        // Every step below, including the database insert, runs inside this try, so any failure is
        // printed and the fragment stays open.
        try {
            //有空项
            if (formResultBean.getHas_empty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.dialog_hint);
                builder.setMessage(R.string.wo_incomplete);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The first incomplete index is used directly as the list position.
                if (formResultBean.getFirst_wrong_list() != -1) {
                    fill_in_wo_list.post(new Runnable() {
                        @Override
                        public void run() {
                            fill_in_wo_list.setSelection(formResultBean.getFirst_wrong_list());
                        }
                    });
                }
                return;
            }

            //工单提交信息
            ormWorksheetRecord.setSubmit_user_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());   // 提交的 用户ＩＤ
            // Submission time is the device clock at the moment of saving.
            ormWorksheetRecord.setSubmit_user_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());   // 提交的 用户ＩＤ
            ormWorksheetRecord.setSubmit_datetime(new Date());

            ormWorksheetRecord.setTask_name(formResultBean.getTask_name());

            //设置处理人员与流转人员
            GsonBuilder gsonb = new GsonBuilder();
            gsonb.serializeNulls();
            Gson gson=gsonb.create();
            // The executor category selects the source of sch_executor: 2 users, 3 teams, 4 work
            // types. An empty name list or any other category stores null.
            if (woExecutor.getCategory() ==2) {
                if (woExecutor.getUsers().getVal().getName().size() == 0) {
                    ormWorksheetRecord.setSch_executor(null);
                } else {
                    ormWorksheetRecord.setSch_executor(gson.toJson(woExecutor.getUsers()));
                }
            } else if (woExecutor.getCategory() ==3) {
                if (woExecutor.getWo_teams().getName().size() == 0) {
                    ormWorksheetRecord.setSch_executor(null);
                } else{
                    ormWorksheetRecord.setSch_executor(gson.toJson(woExecutor.getWo_teams()));
                }
            } else if (woExecutor.getCategory() ==4) {
                if (woExecutor.getType_works().getName().size() == 0) {
                    ormWorksheetRecord.setSch_executor(null);
                } else{
                    ormWorksheetRecord.setSch_executor(gson.toJson(woExecutor.getType_works()));
                }
            } else {
                ormWorksheetRecord.setSch_executor(null);
            }

            // The entry position is stored only when the device lookup produced a non-empty
            // address; the JSON holds lat, lng and address.
            if (positionBean.getAddress() ==null || positionBean.getAddress().equals("")) {
                ormWorksheetRecord.setEntry_position(null);
            } else {
                 ormWorksheetRecord.setEntry_position(gson.toJson(positionBean)); // 即时定位的 录入位置
            }
            PositionBean positionBean1 = new PositionBean();
            if (formResultBean.getInput_location() != null) {
                ormWorksheetRecord.setInput_position(null); // 表单项 里面的 录入位置
                positionBean1.setLat(formResultBean.getInput_location().getString("lat"));
                positionBean1.setLng(formResultBean.getInput_location().getString("lng"));
                positionBean1.setAddress(formResultBean.getInput_location().getString("value"));

            } else {
                ormWorksheetRecord.setInput_position(null); // 表单项 里面的 录入位置
            }

            // Definitions, receipt definitions, process, executor setup and alarm duration come
            // from the template; answers and unqualified contents come from the validation result;
            // receipt results start as null.
            ormWorksheetRecord.setOf_customer_id(customer_id);
            ormWorksheetRecord.setOf_department_id(department_id);
            ormWorksheetRecord.setLarge_category_id(formResultBean.getLarge_category_id());
            ormWorksheetRecord.setSub_category_id(formResultBean.getSub_category_id());
            ormWorksheetRecord.setForm_contents(ormWorksheet.getForm_contents());  // 表单内容
            ormWorksheetRecord.setReceipt_contents(ormWorksheet.getReceipt_contents());
            ormWorksheetRecord.setReceipt_result_contents(null);
            ormWorksheetRecord.setReceipt_unqualified_contents(null);
            ormWorksheetRecord.setForm_result_contents(formResultBean.getContents());
            ormWorksheetRecord.setForm_unqualified_content(formResultBean.getUnqualified_contents());
            ormWorksheetRecord.setProcess(ormWorksheet.getProcess());
            ormWorksheetRecord.setExecutor_and_reviewer(ormWorksheet.getExecutor_and_reviewer()); // 处理和审核人员
            ormWorksheetRecord.setAlarm_duration(ormWorksheet.getAlarm_duration()); // 报警时长
            ormWorksheetRecord.setCompleted_state(1);
            // Saved records get type 0, id 0 and completed_state 1; create inserts a new row
            // rather than updating an existing one.
            ormWorksheetRecord.setWo_record_type(0);    //保存情况下 工单类型设置 0
            ormWorksheetRecord.setWo_record_id(0);
            ormWorksheetRecord.setImportance(formResultBean.getWo_importance());
            ormWorksheetRecord.setUrgency(formResultBean.getWo_urgency());
            MyApplication.daoWorksheetRecord.create(ormWorksheetRecord);

            // Only rows still at is_over 0 are written back as finished.
            for (ORMMyContents ormMyContents : formResultBean.getOrmMyContentsList()) {
                if (ormMyContents.getIs_over() == 0) {
                    ormMyContents.setIs_over(1);
                    MyApplication.daoMyContents.createOrUpdate(ormMyContents);
                }
            }

            UploadDataUtil.uploadData();

            EventBusBean eventBusBean=new EventBusBean();
            eventBusBean.setX(215);
            EventBus.getDefault().post(eventBusBean);
            finish();
        } catch (Exception e) {
            // The failure is printed and no dialog is shown.
            e.printStackTrace();
        }
    }

    /**
     * 多媒体 资源文件下载
     */
    private void get_media_file(String file_name, String file_type, Object holder, int category, WoItemClass.MultiRowColIndex multiRowColIndex,
                                String wo_rec, int pos_click, int template_type) {
        // Downloads one media file into local storage and then notifies mHandler. The URL is the
        // file server base plus /static/<company_id>/ plus a folder chosen by category and
        // file_type, and the local path is the matching app directory plus file_name;
        // template_type 1 selects form-template folders, any other value work-order ones.
        String downloadUrl = MyApplication.login_userBean.getOrmLoginUser().getFile_server_url();
        String path, pic_path = file_name;
        String base_dir;
        String url = downloadUrl;
        // Banner items use the template photo folder and the picture directory whatever file_type
        // says.
        if (category == 16) { // banner template media
            if (template_type == 1) { // form template
                url += "/static/" +
                        MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/template/photo/" + pic_path;
            } else { // wo template
                url += "/static/" +
                        MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/wo/template/photo/" + pic_path;
            }
            base_dir = String.valueOf(MyApplication.my_pic_dir);
            path = base_dir + "/" + pic_path;
        } else {
            // Example: file_type "VOICE" with name a.amr gives
            // <server>/static/<company>/wo/record/sound/a.amr, saved as <voice dir>/a.amr.
            // Unrecognised file types fall back to the record photo folder.
            if (file_type.equals("PHOTO")) { // photo
                url += "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() +
                        "/wo/record/photo/" + pic_path;
                base_dir = String.valueOf(MyApplication.my_pic_dir);
                path = base_dir + "/" + pic_path;
            } else if (file_type.equals("VOICE")) { // audio
                url += "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() +
                        "/wo/record/sound/" + pic_path;
                base_dir = String.valueOf(MyApplication.my_voice_dir);
                path = base_dir + "/" + pic_path;
            } else if (file_type.equals("VIDEO")) { // video
                // Videos for the template video item (category 32) come from the template video
                // folders; other videos come from the record video folder.
                if (category == 32) {
                    if (template_type == 1) { // form template
                        url += "/static/" +
                                MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/template/video/" + pic_path;
                    } else { // wo template
                        url += "/static/" +
                                MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/wo/template/video/" + pic_path;
                    }
                } else {
                    url += "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() +
                            "/wo/record/video/" + pic_path;
                }
                base_dir = String.valueOf(MyApplication.my_video_dir);
                path = base_dir + "/" + pic_path;
            } else if (file_type.equals("SIGN")) { // sign
                url += "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() +
                        "/wo/record/sign/" + pic_path;
                base_dir = String.valueOf(MyApplication.my_pic_dir);
                path = base_dir + "/" + pic_path;
            } else if (file_type.equals("TEMPLATE")) {
                if (template_type == 1) {
                    url += "/static/" +
                            MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/template/photo/" + pic_path;
                } else {
                    url += "/static/" +
                            MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/wo/template/photo/" + pic_path;
                }
                base_dir = String.valueOf(MyApplication.my_pic_dir);
                path = base_dir + "/" + pic_path;
            } else {
                url += "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() +
                        "/wo/record/photo/" + pic_path;
                base_dir = String.valueOf(MyApplication.my_pic_dir);
                path = base_dir + "/" + pic_path;
            }
        }

        // file_name comes from the caller and is joined directly onto the directory, so the
        // canonical path is tested first; a name such as ../x.jpg resolves outside the directory
        // and nothing is downloaded.
        if (!isInsideDir(base_dir, path)) {
            return;
        }

        // A new client is built for each download with 10 s connect, 60 s read and 30 s write
        // timeouts and the socket factory and hostname verifier from SSLSocketClient.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())//配置
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())//配置
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();

        // Effectively-final copies for use inside the anonymous callback.
        int finalCategory = category;
        String finalWo_rec = wo_rec;
        // enqueue runs the call on OkHttp's background threads, so the callback never touches
        // views; each branch sends a message to mHandler instead. onFailure does nothing, so a
        // failed download leaves the item without that media.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only HTTP 200 writes anything; other statuses just close the response.
                    if (response.code() == 200) {
                        File file = new File(path);
                        if (!file.exists()) file.createNewFile();
                        // The body is streamed to the file in 1024-byte chunks; an existing file
                        // at the path is overwritten.
                        try (InputStream is = response.body().byteStream();
                             FileOutputStream fos = new FileOutputStream(file)) {
                            byte[] buf = new byte[1024];
                            int ch;
                            while ((ch = is.read(buf)) != -1) {
                                fos.write(buf, 0, ch);
                            }
                        }

                        // Each branch creates an ORMMyContents row marked finished (is_over 1,
                        // content_state 1) for the downloaded file under this record's uuid and
                        // then posts a CHANGE message with the holder and its category.
                        if (finalCategory == 32) {
                            WoItemClass.ViewHolderVideoPlay view_holder_video_play = (WoItemClass.ViewHolderVideoPlay) holder;
                            // A fresh items uuid is generated for this row, and the caller's
                            // request type is passed as the last argument when creating it.
                            String uuid = UUIDUtil.getUUID();
                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, "VIDEO", finalWo_rec);
                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", view_holder_video_play);
                            bundle.putString("media_type", "VIDEO");
                            bundle.putString("file_name", file_name);
                            bundle.putInt("item_category", 32);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 25) {
                            // Template picture: same row handling as the template video; mHandler
                            // then loads the file into the picture view with Glide.
                            WoItemClass.ViewHolderPicture viewHolderPicture = (WoItemClass.ViewHolderPicture) holder;
                            String uuid = UUIDUtil.getUUID();

                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, "PHOTO", finalWo_rec);
                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderPicture);
                            bundle.putString("media_type", "PHOTO");
                            bundle.putString("file_name", file_name);
                            bundle.putInt("item_category", 25);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 16) {
                            // Banner downloads arrive one slide at a time, each adding a slide to
                            // data_pic before the banner is refreshed.
                            WoItemClass.ViewHolderBanner viewHolderBanner = (WoItemClass.ViewHolderBanner) holder;
                            String uuid = UUIDUtil.getUUID();

                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, "PHOTO", finalWo_rec);
                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);

                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);

                            // The new slide takes the tapped slide's note as title, its local path
                            // as url and its link as share url, indexed by pos_click.
                            WoItemClass.EntryBean entryBean_tmp = new WoItemClass.EntryBean();
                            entryBean_tmp.setTitle(viewHolderBanner.bannerGroupClassList.get(pos_click).note);
                            entryBean_tmp.setUrl(viewHolderBanner.bannerGroupClassList.get(pos_click).path);// 此时url中存储的是图片路径
                            entryBean_tmp.setShare_url(viewHolderBanner.bannerGroupClassList.get(pos_click).url);
                            entryBean_tmp.setIndex(pos_click);
                            viewHolderBanner.data_pic.add(entryBean_tmp);
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderBanner);
                            bundle.putString("media_type", "PHOTO");
                            bundle.putString("file_name", file_name);
                            bundle.putInt("item_category", 16);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 18) {
                            // Cell rows use the caller's file_type as event category and "WO" as
                            // request type.
                            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) holder;
                            String uuid = UUIDUtil.getUUID();
                            // 创建记录对象
                            // 查看是否存在
                            ORMMyContents myContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", file_name).queryForFirst();
                            if (myContents == null) {
                                myContents = MyApplication.create_base_ORMMyContent(null, null,
                                        0, file_type, "WO");
                            }

                            // For voice files the duration is read with MediaPlayer and stored in
                            // seconds, e.g. 4500 ms becomes 4.5; the player is released in every
                            // case.
                            MediaPlayer player = new MediaPlayer();
                            try {
                                if (file_type.equals("VOICE")) {
                                    player.setDataSource(path);
                                    player.prepare();
                                    Double audio_length = player.getDuration() / 1000.0;
                                    myContents.setRecord_seconds(audio_length);
                                }
                            } finally {
                                player.release();
                            }

                            WoItemClass.MultiRowColViewClass tmp;
                            // The cell is addressed by the MultiRowColIndex that came with the GET
                            // message.
                            tmp = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);
                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.createOrUpdate(myContents);

                            // The cell holds exactly one media file: its list is replaced by this
                            // row and its value becomes the file name.
                            tmp.ormMyContentsList.clear();
                            tmp.ormMyContentsList.add(myContents);
                            tmp.value = file_name;

                            // Note cells (type 9) add the file to their note content and send no
                            // refresh message.
                            if (tmp.type == 9) {
                                RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                                noteContent.setValue(file_name);
                                noteContent.setType(file_type);
                                tmp.note_content.add(noteContent);
                            } else {
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putSerializable("view_holder", viewHolderMultiRowCol);
                                bundle.putString("media_type", file_type);
                                bundle.putInt("item_category", 18);
                                bundle.putSerializable("multiRowColIndex", multiRowColIndex);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }

                        } else if (finalCategory == 26) {
                            // Spinner-media, spinner-search, radio-media, note-media and
                            // check-media holders follow the same steps: new row, voice duration
                            // when needed, append to the holder's list, then a CHANGE message with
                            // the item's category.
                            WoItemClass.ViewHolderSpinnerMedia viewHolderSpinnerMedia = (WoItemClass.ViewHolderSpinnerMedia) holder;
                            String uuid = UUIDUtil.getUUID();

                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, file_type, "WO");


                            MediaPlayer player = new MediaPlayer();
                            try {
                                if (file_type.equals("VOICE")) {
                                    player.setDataSource(path);
                                    player.prepare();
                                    Double audio_length = player.getDuration() / 1000.0;
                                    myContents.setRecord_seconds(audio_length);
                                }
                            } finally {
                                player.release();
                            }

                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);


                            viewHolderSpinnerMedia.ormMyContentsList.add(myContents);


                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderSpinnerMedia);
                            bundle.putString("media_type", file_type);
                            bundle.putInt("item_category", 26);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 31) {
                            WoItemClass.ViewHolderSpinnerSearch viewHolderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch) holder;
                            String uuid = UUIDUtil.getUUID();

                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, file_type, "WO");


                            MediaPlayer player = new MediaPlayer();
                            try {
                                if (file_type.equals("VOICE")) {
                                    player.setDataSource(path);
                                    player.prepare();
                                    Double audio_length = player.getDuration() / 1000.0;
                                    myContents.setRecord_seconds(audio_length);
                                }
                            } finally {
                                player.release();
                            }

                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);


                            viewHolderSpinnerSearch.ormMyContentsList.add(myContents);


                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderSpinnerSearch);
                            bundle.putString("media_type", file_type);
                            bundle.putInt("item_category", 31);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 17) {
                            WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia = (WoItemClass.ViewHolderRadioMedia) holder;
                            String uuid = UUIDUtil.getUUID();

                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, file_type, "WO");

                            MediaPlayer player = new MediaPlayer();
                            try {
                                if (file_type.equals("VOICE")) {
                                    player.setDataSource(path);
                                    player.prepare();
                                    Double audio_length = player.getDuration() / 1000.0;
                                    myContents.setRecord_seconds(audio_length);
                                }
                            } finally {
                                player.release();
                            }

                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);

                            viewHolderRadioMedia.ormMyContentsList.add(myContents);

                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderRadioMedia);
                            bundle.putString("media_type", file_type);
                            bundle.putInt("item_category", 17);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 28) {
                            WoItemClass.ViewHolderNoteMedia viewHolderNoteMedia = (WoItemClass.ViewHolderNoteMedia) holder;
                            String uuid = UUIDUtil.getUUID();
                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, file_type, "WO");

                            MediaPlayer player = new MediaPlayer();
                            try {
                                if (file_type.equals("VOICE")) {
                                    player.setDataSource(path);
                                    player.prepare();
                                    Double audio_length = player.getDuration() / 1000.0;
                                    myContents.setRecord_seconds(audio_length);
                                }
                            } finally {
                                player.release();
                            }

                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);

                            viewHolderNoteMedia.ormMyContentsList.add(myContents);

                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderNoteMedia);
                            bundle.putString("media_type", file_type);
                            bundle.putInt("item_category", 28);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 22) {
                            WoItemClass.ViewHolderCheckMedia viewHolderCheckMedia = (WoItemClass.ViewHolderCheckMedia) holder;
                            String uuid = UUIDUtil.getUUID();
                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, file_type, "WO");
                            MediaPlayer player = new MediaPlayer();
                            try {
                                if (file_type.equals("VOICE")) {
                                    player.setDataSource(path);
                                    player.prepare();
                                    Double audio_length = player.getDuration() / 1000.0;
                                    myContents.setRecord_seconds(audio_length);
                                }
                            } finally {
                                player.release();
                            }

                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);

                            viewHolderCheckMedia.ormMyContentsList.add(myContents);

                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderCheckMedia);
                            bundle.putString("media_type", file_type);
                            bundle.putInt("item_category", 22);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else {
                            // Remaining categories are handled by file_type and use the holder's
                            // own item uuid, so the row joins that item's existing media.
                            if (file_type.equals("PHOTO")) {
                                WoItemClass.ViewHolderPhoto viewHolderPhoto = (WoItemClass.ViewHolderPhoto) holder;
                                String items_uuid = viewHolderPhoto.photo_item_uuid;

                                // 创建记录对象
                                ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                        0, "PHOTO", "WO");

                                myContents.setContent_path(path);
                                myContents.setRecord_content(file_name);
                                myContents.setRecord_scantime(TimeUtil.showDateTime());
                                myContents.setRecord_overdue(0);
                                myContents.setIs_over(1);
                                myContents.setContent_state(1);
                                myContents.setItems_uuid(items_uuid);
                                myContents.setRecord_uuid(wo_record_uuid);
                                // 写入数据库
                                MyApplication.daoMyContents.create(myContents);

                                viewHolderPhoto.ormMyContentsItemList.add(myContents);
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putSerializable("view_holder", viewHolderPhoto);
                                bundle.putString("media_type", "PHOTO");
                                // Category 14 with media_type PHOTO leads mHandler to refresh the
                                // photo strip; 5, 7 and 6 below do the same for voice, video and
                                // signature.
                                bundle.putInt("item_category", 14);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            } else if (file_type.equals("VOICE")) {
                                // Voice rows here always have their duration measured.
                                WoItemClass.ViewHolderVoice viewHolderVoice = (WoItemClass.ViewHolderVoice) holder;
                                String items_uuid = viewHolderVoice.voice_item_uuid;

                                // 创建记录对象
                                ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                        0, "VOICE", "WO");
                                MediaPlayer player = new MediaPlayer();
                                try {
                                    player.setDataSource(path);
                                    player.prepare();
                                    Double audio_length = player.getDuration() / 1000.0;
                                    myContents.setRecord_seconds(audio_length);
                                } finally {
                                    player.release();
                                }

                                myContents.setContent_path(path);
                                myContents.setRecord_content(file_name);
                                myContents.setRecord_scantime(TimeUtil.showDateTime());
                                myContents.setRecord_overdue(0);
                                myContents.setIs_over(1);
                                myContents.setContent_state(1);
                                myContents.setItems_uuid(items_uuid);
                                myContents.setRecord_uuid(wo_record_uuid);
                                // 写入数据库
                                MyApplication.daoMyContents.create(myContents);

                                viewHolderVoice.ormMyContentsItemList.add(myContents);

                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putSerializable("view_holder", viewHolderVoice);
                                bundle.putString("media_type", "VOICE");
                                bundle.putInt("item_category", 5);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            } else if (file_type.equals("VIDEO")) {
                                // Video rows are marked content_state 1 like every downloaded
                                // file.
                                WoItemClass.ViewHolderVideo viewHolderVideo = (WoItemClass.ViewHolderVideo) holder;
                                String items_uuid = viewHolderVideo.video_item_uuid;

                                // 创建记录对象
                                ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                        0, "VIDEO", "WO");
                                myContents.setContent_path(path);
                                myContents.setRecord_content(file_name);
                                myContents.setRecord_scantime(TimeUtil.showDateTime());
                                myContents.setRecord_overdue(0);
                                myContents.setIs_over(1);
                                myContents.setContent_state(1);
                                myContents.setItems_uuid(items_uuid);
                                myContents.setRecord_uuid(wo_record_uuid);
                                // 写入数据库
                                MyApplication.daoMyContents.create(myContents);

                                viewHolderVideo.ormMyContentsItemList.add(myContents);
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putSerializable("view_holder", viewHolderVideo);
                                bundle.putString("media_type", "VIDEO");
                                bundle.putInt("item_category", 7);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            } else if (file_type.equals("SIGN")) {
                                // Signature rows use the holder's sign_item_uuid.
                                WoItemClass.ViewHolderSign viewHolderSign = (WoItemClass.ViewHolderSign) holder;
                                String items_uuid = viewHolderSign.sign_item_uuid;
                                ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                        0, "SIGN", "WO");

                                myContents.setContent_path(path);
                                myContents.setRecord_content(file_name);
                                myContents.setRecord_scantime(TimeUtil.showDateTime());
                                myContents.setRecord_overdue(0);
                                myContents.setIs_over(1);
                                myContents.setContent_state(1);
                                myContents.setItems_uuid(items_uuid);
                                myContents.setRecord_uuid(wo_record_uuid);
                                // 写入数据库
                                MyApplication.daoMyContents.create(myContents);
                                File image = new File(myContents.getContent_path());
                                Uri.fromFile(image);

                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                // The signature message also carries the local path so mHandler
                                // can show the image.
                                bundle.putString("sign_file", myContents.getContent_path());
                                bundle.putSerializable("view_holder", viewHolderSign);
                                bundle.putString("media_type", "SIGN");
                                bundle.putInt("item_category", 6);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The response is closed on every path, also after an exception.
                    response.close();
                }
            }

        });
    }

    /**
     * Returns true only when path resolves, after resolving .. segments and symbolic links, to a
     * location strictly inside dir. The separator is appended to the base so /data/pics2/a.jpg
     * does not pass for /data/pics, and a path equal to dir returns false. Example: dir /data/pics
     * with path /data/pics/../x.jpg resolves to /data/x.jpg and returns false. An IOException also
     * returns false.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds every form element as a list header in jsonArray order and fills objectHolderList
     * with the matching holders. A first pass tags each JSON item; read-only records then get
     * task-name, number, state and relevant-users headers, editable ones a task-name header. The
     * main pass creates one holder per category, and the executor header, bottom layout, commit
     * button and footer come last.
     */
    @SuppressLint("SetTextI18n")
    private void init_wo_items(){
        try {
            // Recreated so its size equals jsonArray's length; holders are later stored with
            // set(i, ...) at their item's index.
            objectHolderList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Items without a fault flag get false, and every item is tagged with page 0 and
                // its own index as page_list_index.
                if (!jsonObject.has("fault")) {
                    jsonObject.put("fault", false);
                }

                jsonObject.put("page", 0);
                jsonObject.put("page_list_index", i);

                Object object = new Object();
                objectHolderList.add(object);
            }

            // Read-only records show the task name as underlined text instead of the edit box.
            if (!modify_wo){
                et_handle_wo_task_name.setEnabled(false);
                et_handle_wo_task_name.setText(ormWorksheetRecord.getTask_name());
                LinearLayout img_modify_title = layout_wo_task_name.findViewById(R.id.img_modify_title);
                img_modify_title.setVisibility(View.GONE);
                LinearLayout img_back = layout_wo_task_name.findViewById(R.id.img_back);
                img_back.setVisibility(View.GONE);
                et_handle_wo_task_name.clearFocus();
                et_handle_wo_task_name.setVisibility(View.GONE);
                tv_handle_wo_task_name.setVisibility(View.VISIBLE);
                tv_handle_wo_task_name.setText(ormWorksheetRecord.getTask_name());
                tv_handle_wo_task_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv_handle_wo_task_name.getPaint().setAntiAlias(true);

                // Only type 3 records let the user tap the name to edit it; the confirm button
                // then sends the new name and the back button restores the stored one.
                if (wo_record_type == 3) {
                    tv_handle_wo_task_name.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClick(View view) {
                            et_handle_wo_task_name.setEnabled(true);
                            et_handle_wo_task_name.setVisibility(View.VISIBLE);
                            img_back.setVisibility(View.VISIBLE);

                            tv_handle_wo_task_name.setVisibility(View.GONE);
                            img_modify_title.setVisibility(View.VISIBLE);
                            img_back.setVisibility(View.VISIBLE);

                            et_handle_wo_task_name.requestFocus();// 获取焦点 光标出现
                            et_handle_wo_task_name.setSelection(et_handle_wo_task_name.getText().length());

                            showInput(getActivity(),et_handle_wo_task_name);
                        }
                    });
                }

                // Confirming hides the editor, shows the trimmed text at once and sends it;
                // send_task_name restores the stored name if the server rejects it.
                img_modify_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_handle_wo_task_name.setVisibility(View.GONE);
                        img_back.setVisibility(View.GONE);
                        img_modify_title.setVisibility(View.GONE);
                        tv_handle_wo_task_name.setVisibility(View.VISIBLE);
                        tv_handle_wo_task_name.setText(et_handle_wo_task_name.getText().toString().trim());
                        send_task_name(et_handle_wo_task_name.getText().toString().trim());
                    }
                });

                // Back discards the edit by reloading the stored task name and hides the keyboard.
                img_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_handle_wo_task_name.setVisibility(View.GONE);
                        img_back.setVisibility(View.GONE);
                        img_modify_title.setVisibility(View.GONE);
                        tv_handle_wo_task_name.setVisibility(View.VISIBLE);
                        et_handle_wo_task_name.setText(ormWorksheetRecord.getTask_name());
                        hideInput(getActivity());
                    }
                });


                final String max_input_table = getResources().getString(R.string.max_input_table);// 输入长文本限制提醒
                // Caps the task name at 100 characters. Example: a paste that makes a 95-character
                // name 120 long shows a toast, keeps the first 100 characters and moves the cursor
                // from 120 to 100. setText re-enters this listener, but the length is then 100, so
                // it stops.
                et_handle_wo_task_name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Editable editable = et_handle_wo_task_name.getText();
                        int len = editable.length();
                        if (len > 100) {
                            ToastUtils.showToast(getActivity(), max_input_table);
                            int selEndIndex = Selection.getSelectionEnd(editable);
                            String str = editable.toString();
                            //截取新字符串
                            String newStr = str.substring(0, 100);
                            et_handle_wo_task_name.setText(newStr);
                            editable = et_handle_wo_task_name.getText();
                            //新字符串的长度
                            int newLen = editable.length();
                            //旧光标位置超过字符串长度
                            if (selEndIndex > newLen) {
                                selEndIndex = editable.length();
                            }
                            //设置新光标所在的位置
                            Selection.setSelection(editable, selEndIndex);

                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                TextView tv_handle_wo_num_title = layout_wo_task_name.findViewById(R.id.tv_handle_wo_num_title);
                TextView tv_handle_wo_num = layout_wo_task_name.findViewById(R.id.tv_handle_wo_num);
                TextView tv_handle_wo_state = layout_wo_task_name.findViewById(R.id.tv_handle_wo_state);

                TextView tv_wo_attribute = layout_wo_task_name.findViewById(R.id.tv_wo_attribute);


                if (!MyApplication.login_userBean.getOrmLoginUser().getWo_attribute()) {
                    tv_wo_attribute.setVisibility(View.VISIBLE);
                }

                et_handle_wo_task_name.setText(ormWorksheetRecord.getTask_name());
                tv_handle_wo_num.setText(ormWorksheetRecord.getWo_num());

                // State label: ordinary orders use current_state as an index into
                // R.array.current_state; planned orders show not started for ppm_state -1, entry 6
                // of that array for 0, the current state for 2, and overdue closing for any other
                // value.
                String[] list_current_state = getResources().getStringArray(R.array.current_state);

                if (ormWorksheetRecord.getWo_ppm() == 0) {
                    tv_handle_wo_state.setText(list_current_state[ormWorksheetRecord.getCurrent_state()]);
                    tv_handle_wo_state.setTextColor(getResources().getColor(R.color.executing));
                } else {
                    if (ormWorksheetRecord.getPpm_state() == -1) {
                        tv_handle_wo_state.setText(getString(R.string.not_started));
                        tv_handle_wo_state.setTextColor(getActivity().getResources().getColor(R.color.colorlogout));
                    } else if(ormWorksheetRecord.getPpm_state() == 0) {
                        tv_handle_wo_state.setText(list_current_state[6]);
                        tv_handle_wo_state.setTextColor(getActivity().getResources().getColor(R.color.custom_progress_green_progress));
                    } else if(ormWorksheetRecord.getPpm_state() == 2){
                        tv_handle_wo_state.setText(list_current_state[ormWorksheetRecord.getCurrent_state()]);
                        tv_handle_wo_state.setTextColor(getResources().getColor(R.color.executing));
                    } else {
                        tv_handle_wo_state.setText(getString(R.string.overdue_closing));
                        tv_handle_wo_state.setTextColor(getActivity().getResources().getColor(R.color.tr_biaotilan));
                    }
                }
                fill_in_wo_list.addHeaderView(layout_wo_task_name);

                // Relevant users come from a JSON object holding relevant_names, or relevant_users
                // when names are absent, and user_type.
                JSONObject jsonObject_relevant_users = new JSONObject(ormWorksheetRecord.getRelevant_users());
                TextView form_relevant_users_title = form_layout_relevant_users.findViewById(R.id.relevant_users_title);
                form_relevant_users_title.setText(R.string.related_user);

                List<String> list = new ArrayList<>();
                JSONArray jsonArray_other_users;
                if (jsonObject_relevant_users.has("relevant_names")) {
                    jsonArray_other_users = jsonObject_relevant_users.getJSONArray("relevant_names");
                } else {
                    jsonArray_other_users = jsonObject_relevant_users.getJSONArray("relevant_users");
                }

                for (int i = 0; i < jsonArray_other_users.length(); i++) {
                    list.add(jsonArray_other_users.getString(i));
                }

                // List.toString gives "[u1, u2]"; the brackets are removed, and for user_type 1
                // the commas become plus signs, giving "u1+ u2".
                String text_list = list.toString();
                text_list = text_list.replace("[", "");
                text_list = text_list.replace("]", "");

                int user_type = jsonObject_relevant_users.getInt("user_type");
                if (user_type == 1) {
                    text_list = text_list.replace(",", "+");
                }

                TextView tv_relevant_users = form_layout_relevant_users.findViewById(R.id.text_relevant_users);
                tv_relevant_users.setText(text_list);

                fill_in_wo_list.addHeaderView(form_layout_relevant_users);

            }

            WoItemClass.ViewHolderSpinnerMedia holderSpinnerMedia;
            WoItemClass.ViewHolderSpinnerSearch holderSpinnerSearch;


            String record_creator_name = "";

            viewHolderTaskName = new WoItemClass.ViewHolderTaskName();
            // Editable forms get a task-name header prefilled with the login id, a space and the
            // template name; record_creator_name is the same text without the space and goes to
            // the multi-row/column builder.
            if (modify_wo) {
                viewHolderTaskName.convertView = getLayoutInflater().inflate(R.layout.form_category_task_name, null);

                viewHolderTaskName.tv_task_name_title = viewHolderTaskName.convertView.findViewById(R.id.tv_task_name_title);
                viewHolderTaskName.img_back = viewHolderTaskName.convertView.findViewById(R.id.img_back);
                viewHolderTaskName.et_handle_wo_task_name = viewHolderTaskName.convertView.findViewById(R.id.et_handle_wo_task_name);
                viewHolderTaskName.img_modify_title = viewHolderTaskName.convertView.findViewById(R.id.img_modify_title);
                viewHolderTaskName.et_handle_wo_task_name.setText(MyApplication.login_userBean.getOrmLoginUser().getLogin_id() + " " + ormWorksheet.getWo_name());
                fill_in_wo_list.addHeaderView(viewHolderTaskName.convertView);

                record_creator_name = MyApplication.login_userBean.getOrmLoginUser().getLogin_id() + ormWorksheet.getWo_name();
            }

            // Main pass: one header per item in jsonArray order. Categories sharing a layout share
            // a case, e.g. 1 and 19 are text, 4 and 14 photo, 8 to 10 date and time, 18 and 36
            // multi-row/column.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int category = jsonObject.getInt("category");
                ORMFormRecord ormFormRecord1 = new ORMFormRecord();
                switch (category) {
                    case -1:
                        // The commit item is not added here; its index is kept so the holder can
                        // fill that slot after the list is built.
                        commitButtonIndex = i;
                        withCommitButton = showCommitButton;
                        viewHolderCommit = ItemView.init_commit_button(getActivity(), jsonObject, modify_wo);
                        viewHolderCommit.button_form_commit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (MyApplication.isFastClick()) {
                                    return;
                                }
                                // The button is disabled while save_form_record runs synchronously
                                // and enabled again when it returns.
                                viewHolderCommit.button_form_commit.setEnabled(false);//防止重复点击
                                save_form_record();
                                viewHolderCommit.button_form_commit.setEnabled(true);
                            }
                        });
                        break;
                    case 0:
                        WoItemClass.ViewHolderNumerical numerical = ItemViewII.init_item_numerical(getActivity(), jsonObject, i, modify_wo, "WO");
                        fill_in_wo_list.addHeaderView(numerical.convertView);
                        objectHolderList.set(i, numerical);
                        break;
                    case 1:
                    case 19:
                        WoItemClass.ViewHolderText holderText = ItemViewII.init_item_text(getActivity(),this,jsonObject, i, modify_wo, "WO");
                        fill_in_wo_list.addHeaderView(holderText.convertView);
                        objectHolderList.set(i, holderText);
                        break;
                    case 2:
                        WoItemClass.ViewHolderRadio holderRadio = ItemView.init_item_radio(getActivity(),jsonObject,modify_wo,"WO");
                        fill_in_wo_list.addHeaderView(holderRadio.convertView);
                        objectHolderList.set(i, holderRadio);
                        break;
                    case 3:
                        WoItemClass.ViewHolderCheck holderCheck = ItemView.init_item_check(getActivity(),jsonObject,modify_wo,"WO");
                        fill_in_wo_list.addHeaderView(holderCheck.convertView);
                        objectHolderList.set(i, holderCheck);
                        break;
                    case 4:
                    case 14:
                        WoItemClass.ViewHolderPhoto holderPhoto = ItemViewII.init_item_photo(null,this,jsonObject, i, category, modify_wo, "WO", mHandler);
                        fill_in_wo_list.addHeaderView(holderPhoto.convertView);
                        objectHolderList.set(i, holderPhoto);
                        break;
                    case 5:
                        WoItemClass.ViewHolderVoice holderVoice = ItemView.init_item_voice(getActivity(),jsonObject, i, category, modify_wo, "WO",mHandler,jsonArray, objectHolderList,wo_record_uuid);
                        fill_in_wo_list.addHeaderView(holderVoice.convertView);
                        objectHolderList.set(i, holderVoice);
                        break;
                    case 6:
                        WoItemClass.ViewHolderSign holderSign = ItemView.init_item_sign(null,this,jsonObject, i, category, modify_wo, "WO", mHandler);
                        fill_in_wo_list.addHeaderView(holderSign.convertView);
                        objectHolderList.set(i, holderSign);
                        break;
                    case 7:
                        WoItemClass.ViewHolderVideo holderVideo = ItemView.init_item_video(null,this,jsonObject, i, category, modify_wo, "WO", mHandler);
                        fill_in_wo_list.addHeaderView(holderVideo.convertView);
                        objectHolderList.set(i, holderVideo);
                        break;
                    case 8:
                    case 9:
                    case 10:
                        WoItemClass.ViewHolderDateTime holderDateTime = ItemViewII.init_item_datetime(getActivity(),jsonObject, i, category, modify_wo, "WO");
                        fill_in_wo_list.addHeaderView(holderDateTime.convertView);
                        objectHolderList.set(i, holderDateTime);
                        break;
                    case 11:
                        WoItemClass.ViewHolderTable holderTable = ItemView.init_item_table(getActivity(),jsonObject,modify_wo,"WO");
                        fill_in_wo_list.addHeaderView(holderTable.convertView);
                        objectHolderList.set(i, holderTable);
                        break;
                    case 12:
                        WoItemClass.ViewHolderMultiColumn holderMultiColumn = ItemView.init_item_multi_column(getActivity(),jsonObject, i, category, modify_wo, "WO");
                        fill_in_wo_list.addHeaderView(holderMultiColumn.convertView);
                        objectHolderList.set(i, holderMultiColumn);
                        break;
                    case 13:
                        WoItemClass.ViewHolderSpinner viewHolderSpinner = ItemViewII.init_item_spinner(getActivity(),jsonObject, i, category, modify_wo, "WO");
                        viewHolderSpinner.convertView.setVisibility(View.VISIBLE);
                        fill_in_wo_list.addHeaderView(viewHolderSpinner.convertView);
                        objectHolderList.set(i, viewHolderSpinner);
                        break;
                    case 18:
                    case 36:
                        // Multi-row/column items receive both handlers: mHandler for media
                        // downloads and handlerFunction for column-function answers. The list is
                        // also scrolled to the item's index.
                        WoItemClass.ViewHolderMultiRowCol holderMultiRowCol = ItemViewMultiRowCol.init_item_multi_row_col(null,this,jsonObject, jsonObject, modify_wo, "WO", i, mHandler,wo_record_uuid,jsonArray,objectHolderList,record_creator_name,handlerFunction);
                        fill_in_wo_list.addHeaderView(holderMultiRowCol.convertView);
                        fill_in_wo_list.setSelection(i);
                        objectHolderList.set(i, holderMultiRowCol);
                        break;
                    case 15:
                        WoItemClass.ViewHolderDepartment holderDepartment = ItemView.init_item_department(this,jsonObject, i, category, modify_wo, "WO",department_id);
                        fill_in_wo_list.addHeaderView(holderDepartment.convertView);
                        objectHolderList.set(i, holderDepartment);
                        break;
                    case 16:
                        // Banner, picture and video-play items get mHandler so they can request
                        // template media through a GET message.
                        WoItemClass.ViewHolderBanner holderBanner = ItemView.init_item_banner(activity,jsonObject,mHandler,"WO",0);
                        fill_in_wo_list.addHeaderView(holderBanner.convertView);
                        objectHolderList.set(i, holderBanner);
                        break;
                    case 17:
                    case 34:
                        ORMFormRecord ormFormRecord = new ORMFormRecord();
                        WoItemClass.ViewHolderRadioMedia holderRadioMedia1 = ItemViewII.init_item_radio_media(null,this,jsonObject,modify_wo,"WO", i, mHandler, ormWorksheetRecord, ormFormRecord,0, category);
                        fill_in_wo_list.addHeaderView(holderRadioMedia1.convertView);
                        objectHolderList.set(i, holderRadioMedia1);
                        break;
                    case 22:
                        ORMFormRecord ormFormRecord2 = new ORMFormRecord();
                        WoItemClass.ViewHolderCheckMedia checkMedia = ItemViewII.init_item_check_media(null,this,jsonObject,modify_wo,"WO", i, mHandler, ormWorksheetRecord, ormFormRecord2,0);
                        fill_in_wo_list.addHeaderView(checkMedia.convertView);
                        objectHolderList.set(i, checkMedia);
                        break;
                    case 23:
                        WoItemClass.ViewHolderTitle holderTitle = ItemView.init_item_text_title(getActivity(),jsonObject,"WO");
                        fill_in_wo_list.addHeaderView(holderTitle.convertView);
                        objectHolderList.set(i, holderTitle);
                        break;
                    case 28:
                        WoItemClass.ViewHolderNoteMedia holderNoteMedia = ItemViewII.init_item_note_media(null,this,jsonObject, modify_wo, "WO", i, mHandler, ormWorksheetRecord, ormFormRecord1, 0);
                        fill_in_wo_list.addHeaderView(holderNoteMedia.convertView);
                        objectHolderList.set(i, holderNoteMedia);
                        break;
                    case 26:
                        holderSpinnerMedia  = ItemViewII.init_item_spinner_media(null,this,jsonObject, modify_wo, "WO", i, mHandler, ormWorksheetRecord, ormFormRecord1);
                        holderSpinnerMedia.convertView.setVisibility(View.VISIBLE);
                        fill_in_wo_list.addHeaderView(holderSpinnerMedia.convertView);
                        objectHolderList.set(i, holderSpinnerMedia);
                        break;
                    case 24:
                    case 35:
                        WoItemClass.ViewHolderDescription viewHolderDescription = ItemView.init_item_description(getActivity(),jsonObject,"WO",category);
                        fill_in_wo_list.addHeaderView(viewHolderDescription.convertView);
                        objectHolderList.set(i, viewHolderDescription);
                        int index_1 = i;
                        viewHolderDescription.tv_description.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A description acts only when it has a URL and link_api_type 1.
                                // Category 24 posts the URL alone; category 35 posts it with the
                                // body of the first entry of the item's api array, or posts only
                                // the category when that array is empty. Both use event code
                                // 910098 with form page 0 and the item index.
                                if (viewHolderDescription.text_url != null && !viewHolderDescription.text_url.equals("")) {
                                    if (viewHolderDescription.link_api_type == 1){
                                        EventBusBean eventBusBean = new EventBusBean();
                                        eventBusBean.setItem_category(category);
                                        if (category == 24){
                                            eventBusBean.setForm_page(0);
                                            eventBusBean.setItem_index(index_1);
                                            eventBusBean.setUrl(viewHolderDescription.text_url);
                                            eventBusBean.setBody(null);

                                        }else {
                                            try {
                                                JSONArray jsonArray1 = jsonObject.getJSONArray("api");
                                                eventBusBean.setBody(null);
                                                if (jsonArray1.length() > 0) {
                                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(0);
                                                    eventBusBean.setUrl(viewHolderDescription.text_url);
                                                    eventBusBean.setBody( jsonObject2.getString("body"));
                                                    eventBusBean.setForm_page(0);
                                                    eventBusBean.setItem_index(index_1);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        eventBusBean.setX(910098);
                                        Log.i("PageFormActivityLog", "EventBus.getDefault().post(eventBusBean)->tv_description");
                                        EventBus.getDefault().post(eventBusBean);
                                    }

                                }


                            }
                        });
                        break;
                    case 25:
                        WoItemClass.ViewHolderPicture holderPicture = ItemView.init_item_picture(getActivity(),jsonObject,"WO",mHandler,0);
                        fill_in_wo_list.addHeaderView(holderPicture.convertView);
                        objectHolderList.set(i, holderPicture);
                        break;
                    case 10005:
                    case 10006:
                        WoItemClass.ViewHolderRatingBar holderRatingBar = ItemViewII.init_item_wo_rating(getActivity(), jsonObject, modify_wo, "WO");
                        fill_in_wo_list.addHeaderView(holderRatingBar.convertView);
                        objectHolderList.set(i, holderRatingBar);
                        break;
                    case 30:
                        WoItemClass.ViewHolderPage viewHolderPage = ItemView.init_item_page(activity,jsonObject,"WO");
                        fill_in_wo_list.addHeaderView(viewHolderPage.convertView);
                        objectHolderList.set(i, viewHolderPage);
                        break;
                    case 27:
                        WoItemClass.ViewHolderRadioGroup holderRadioGroup = ItemViewII.init_item_radio_group(getActivity(),jsonObject,modify_wo, "WO");
                        fill_in_wo_list.addHeaderView(holderRadioGroup.convertView);
                        objectHolderList.set(i, holderRadioGroup);
                        break;
                    case 33:
                        WoItemClass.ViewHolderMultiLevel multiLevel = ItemView.init_item_multi_level(this,jsonObject, i, modify_wo, "WO");
                        fill_in_wo_list.addHeaderView(multiLevel.convertView);
                        objectHolderList.set(i, multiLevel);
                        break;
                    case 31:
                        holderSpinnerSearch = ItemView.init_item_spinner_search(this,jsonObject, i, category, modify_wo, "WO", mHandler, ormWorksheetRecord, ormFormRecord1);
                        holderSpinnerSearch.convertView.setVisibility(View.VISIBLE);
                        fill_in_wo_list.addHeaderView(holderSpinnerSearch.convertView);
                        objectHolderList.set(i, holderSpinnerSearch);
                        break;
                    case 32:
                        WoItemClass.ViewHolderVideoPlay videoPlay = ItemView.init_item_video_play(activity,jsonObject,"WO",0,mHandler);
                        fill_in_wo_list.addHeaderView(videoPlay.convertView);
                        objectHolderList.set(i, videoPlay);
                        break;
                    case 10003:
                        WoItemClass.ViewHolderInternal deviceCategory = ItemView.init_item_wo_category(getActivity(),jsonObject, modify_wo, "WO", large_category_id, sub_category_id);
                        fill_in_wo_list.addHeaderView(deviceCategory.convertView);
                        objectHolderList.set(i, deviceCategory);
                        break;
                    case 10001:
                        WoItemClass.ViewHolderCustomer itemCustomer = ItemViewII.init_item_customer(getActivity(), jsonObject, modify_wo, "WO",customer_id,department_id);
                        fill_in_wo_list.addHeaderView(itemCustomer.convertView);
                        objectHolderList.set(i, itemCustomer);
                        break;
                    case 10002:
                        WoItemClass.ViewHolderDeviceCode viewHolderDeviceCode = ItemViewII.init_item_device_code(getActivity(), jsonObject, modify_wo, "WO");
                        fill_in_wo_list.addHeaderView(viewHolderDeviceCode.convertView);
                        objectHolderList.set(i, viewHolderDeviceCode);
                        break;
                    case 10004:
                        WoItemClass.ViewHolderLocation viewHolderLocation = ItemViewII.init_item_location(null, this, jsonObject, i, modify_wo, "WO");
                        fill_in_wo_list.addHeaderView(viewHolderLocation.convertView);
                        objectHolderList.set(i, viewHolderLocation);
                        break;
                    case 29:
                        WoItemClass.ViewHolderBlank viewHolderBlank = ItemView.init_item_blank(getActivity(),jsonObject, "WO");
                        fill_in_wo_list.addHeaderView(viewHolderBlank.convertView);
                        objectHolderList.set(i, viewHolderBlank);
                        break;
                    // Unknown categories show a placeholder asking for an app upgrade, and the
                    // item's value becomes an empty JSON array.
                    default:
                        WoItemClass.ViewHolderUnknown viewHolderUnknown = new WoItemClass.ViewHolderUnknown();
                        viewHolderUnknown.convertView= getLayoutInflater().inflate(R.layout.form_category_unknown, null);
                        viewHolderUnknown.unknown_form_title = viewHolderUnknown.convertView.findViewById(R.id.form_unknown_title);
                        viewHolderUnknown.form_layout_unknown = viewHolderUnknown.convertView.findViewById(R.id.form_layout_unknown);
                        viewHolderUnknown.text_unknown = viewHolderUnknown.convertView.findViewById(R.id.text_unknown);

                        viewHolderUnknown.form_layout_unknown.setBackground(getContext().getDrawable(R.drawable.layout_style_none));
                        viewHolderUnknown.unknown_form_title.setText(R.string.unknown_item);
                        viewHolderUnknown.text_unknown.setText(R.string.upgrade_app);
                        jsonObject.put("value",new JSONArray());
                        fill_in_wo_list.addHeaderView(viewHolderUnknown.convertView);
                        objectHolderList.set(i, viewHolderUnknown);
                        break;
                }
            }

            // The executor header is added only when the configuration enables at least one picker
            // mode.
            WoItemClass.ViewHolderExecutor executor = init_wo_executor(modify_wo);
            if (executor.have_executer)
                fill_in_wo_list.addHeaderView(executor.convertView);

            View layout_wo_bottom = getLayoutInflater().inflate(R.layout.layout_wo_bottom,null);

            fill_in_wo_list.addHeaderView(layout_wo_bottom);
            // The commit button is the last header, and its holder takes the slot that still held
            // a plain Object.
            if (withCommitButton) {
                fill_in_wo_list.addHeaderView(viewHolderCommit.convertView);
                objectHolderList.set(commitButtonIndex, viewHolderCommit);
            }
            fill_in_wo_list.addFooterView(form_null);

            // ListView wraps the headers and footer in a HeaderViewListAdapter even for a null
            // adapter, which is what makes them appear.
            fill_in_wo_list.setAdapter(null);

            ItemView.hideInput(getActivity());

        }catch (Exception e){
            // A JSON error stops the build and leaves the list with the headers added up to that
            // point.
            e.printStackTrace();
        }
    }

    /**
     * Builds the executor header. have_see_btn is modify_wo: editable forms show the picker
     * buttons, read-only ones hide them and display the executors saved in sch_executor. Each
     * picker starts disabled and grey and is enabled only when a cat 3 entry of the executor
     * configuration lists its mode; have_executer turns true as soon as one mode is found.
     */
    private WoItemClass.ViewHolderExecutor init_wo_executor(Boolean have_see_btn) {
        viewHolderExecutor = new WoItemClass.ViewHolderExecutor();
        viewHolderExecutor.have_executer = false;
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
            // sch_executor holds saved JSON: type 2 keeps names under val.name, types 3 and 4
            // under name; any other type shows an empty list.
            if (sch_executor != null) {
                try {
                    JSONObject executor_obj = new JSONObject(sch_executor);
                    JSONArray actor_array = new JSONArray();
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
                    // Example for type 2: ["u1","u2"] shows "u1+ u2"; teams and work types keep
                    // the comma.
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
            for (int j = 0; j < jsonArrayExcuterAndReviewer.length(); j++) {
                JSONObject jsonObjectExecutor = jsonArrayExcuterAndReviewer.getJSONObject(j);
                // Editable forms use the select-executor title, read-only ones the plain executor
                // title.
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
                        // Mode 1 opens the user tab (0), mode 2 the team tab (1) and mode 3 the
                        // work-type tab (2) of SelectExecutorFragment, all with request code 999
                        // that onFragmentResult handles; the whole cat 3 entry travels as
                        // jsonObjectProcess.
                        if (object.getInt("mode") == 1) {
                            //用户
                            viewHolderExecutor.have_executer = true;
                            viewHolderExecutor.wo_executor_user.setEnabled(true);
                            viewHolderExecutor.wo_executor_user.setTextColor(getContext().getResources().getColor(R.color.reachedColor));
                            viewHolderExecutor.wo_executor_user.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
        // Only successful results are used; a cancelled picker keeps the previous executor.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 999:
                // After the first selection, later openings of the picker receive is_new false.
                is_new = false;
                //从手动选择请求过来的
                woExecutor = (WoExecutor) data.getSerializable("woExecutor");
                if (woExecutor != null) {
                    // Names are shown without brackets; user names are joined with plus signs,
                    // e.g. [u1, u2] shows "u1+ u2", and any category other than 2 or 3 is read as
                    // work types.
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
     * Focuses the field and asks the input method to show the keyboard; SHOW_IMPLICIT marks the
     * request as not made explicitly by the user.
     */
    public static void showInput(Activity activity, EditText editText) {
        // 设置可获得焦点
        editText.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard through the token of the window's decor view; peekDecorView returns null
     * before the decor exists, and then nothing is done.
     */
    public static void hideInput(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Sends the edited task name for this order. On success, confirming stores the name in the
     * in-memory record and the label; on failure or request error, the label and the edit box go
     * back to the stored name. The loading dialog is dismissed after the result dialog is shown,
     * or at once on errors.
     */
    private void send_task_name(final String task_name) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoTaskNameRequestBean woTaskNameRequestBean = new WoTaskNameRequestBean();
        woTaskNameRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woTaskNameRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        woTaskNameRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woTaskNameRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        woTaskNameRequestBean.setTime(TimeUtil.showDateTime());
        woTaskNameRequestBean.setTask_name(task_name);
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
                progressDialog.dismiss();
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

    /**
     * Releases all video players, stops the EventBus registration made in onCreateView and frees
     * the Baidu geocoder.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }


    // 处理拍照、视频、签名、相册选图以及各类表单项的返回结果，并刷新对应的视图
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are handled. Receipt-side results are written into
        // HandleWoMainFragment's static lists; for the media-note cases a "FORM" request type
        // returns immediately and any other non-"WO" type changes nothing.
        super.onActivityResult(requestCode, resultCode, intent);
        String content_path = "";
        String image_file_name = "";
        String items_uuid = "";
        int wo_index = 0;
        int select_index = 0;
        String request_type = "";
        // -100 marks row and column as not yet read; the multi-row/column cases read them from the
        // intent with -1 as default.
        int cur_row = -100 ;
        int cur_col = -100 ;
        if (resultCode == Activity.RESULT_OK) { // 结果码为-1，操作成功
            switch (requestCode) {
                case Constant.TAKE_PICTURE_ITEM: // 拍摄图片
                    // Camera result for a photo item: the capture screen returns the item index,
                    // the saved path and the file name.
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "WO" ;
                    content_path = intent.getStringExtra("content_path");
                    items_uuid = intent.getStringExtra("items_uuid");
                    image_file_name = intent.getStringExtra("image_file_name");
                    savePicture(content_path,image_file_name,request_type,wo_index);
                    break;
                case Constant.RC_CHOOSE_PHOTO: { // 相册选图：工单
                    // Gallery pick: the image is copied into the app picture directory under a new
                    // UUID name, scaled to 1080 px wide when wider, given a date-time watermark
                    // and JPEG-compressed by width: quality 30 from 1080 px, 50 from 640 px, 100
                    // below. Example: a 4000 px photo is scaled to 1080 and saved at 30; a 500 px
                    // one keeps quality 100.
                    String image_name = UUIDUtil.getUUID() + ".jpg";
                    String image_path = MyApplication.my_pic_dir + "/" + image_name;
                    Uri uri = intent.getData();
                    String filePathByUri = FileUtil.getFilePathByUri(getContext(), uri);
                    // The gallery result carries no index, so the target is the item recorded in
                    // ItemView.item_position when the picker was opened.
                    int item_position = ItemView.item_position;
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(image_path)))) {
                        File file = new File(filePathByUri);
                        file.length();
                        // If the file cannot be decoded, decodeStream returns null and the
                        // watermark call below throws. The catch below swallows the error after
                        // the output file has already been created.
                        Bitmap bitmap;
                        try (FileInputStream fis = new FileInputStream(file)) {
                            bitmap = BitmapFactory.decodeStream(fis);
                        }
                        // 宽度超过 1080 时先缩小，再加时间水印
                        Bitmap watermarked = WaterMarkerUtils.add_datetime_watermark(bitmap.getWidth() > 1080
                                ? WaterMarkerUtils.changeBitmapSize(bitmap, 1080) : bitmap, -1, true);
                        if (watermarked.getWidth() >= 1080) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                        } else if (watermarked.getWidth() >= 640) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        } else {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        }
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The copy is then attached to the work-order photo item like a camera shot.
                    savePicture(image_path, image_name, "WO", item_position);
                    break;
                }
                // This is the same copy pipeline as RC_CHOOSE_PHOTO, but the picture is saved as RECEIPT.
                case Constant.RC_CHOOSE_PHOTO_RECEIPT: { // 相册选图：回执
                    String image_name = UUIDUtil.getUUID() + ".jpg";
                    // The UUID name keeps each copy from overwriting earlier files in the picture
                    // directory.
                    String image_path = MyApplication.my_pic_dir + "/" + image_name;
                    Uri uri = intent.getData();
                    String filePathByUri = FileUtil.getFilePathByUri(getContext(), uri);
                    int item_position = ItemView.item_position;
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(image_path)))) {
                        File file = new File(filePathByUri);
                        file.length();
                        Bitmap bitmap;
                        try (FileInputStream fis = new FileInputStream(file)) {
                            bitmap = BitmapFactory.decodeStream(fis);
                        }
                        Bitmap watermarked = WaterMarkerUtils.add_datetime_watermark(bitmap.getWidth() > 1080
                                ? WaterMarkerUtils.changeBitmapSize(bitmap, 1080) : bitmap, -1, true);
                        if (watermarked.getWidth() >= 1080) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                        } else if (watermarked.getWidth() >= 640) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        } else {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        }
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    savePicture(image_path, image_name, "RECEIPT", item_position);
                    break;
                }
                // This is the same copy pipeline as RC_CHOOSE_PHOTO. The target cell is not in the intent
                // and comes from the static ItemView.multiRowColIndex.
                case Constant.RC_CHOOSE_PHOTO_MULTI_ROW_COL: { // 多行多列：工单相册选图
                    // The target cell of a multi-row/column pick is recorded statically in
                    // ItemView.multiRowColIndex when the picker opens.
                    String image_name = UUIDUtil.getUUID() + ".jpg";
                    String image_path = MyApplication.my_pic_dir + "/" + image_name;
                    Uri uri = intent.getData();
                    String filePathByUri = FileUtil.getFilePathByUri(getContext(), uri);
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(image_path)))) {
                        File file = new File(filePathByUri);
                        Bitmap bitmap;
                        try (FileInputStream fis = new FileInputStream(file)) {
                            bitmap = BitmapFactory.decodeStream(fis);
                        }
                        Bitmap watermarked = WaterMarkerUtils.add_datetime_watermark(bitmap.getWidth() > 1080
                                ? WaterMarkerUtils.changeBitmapSize(bitmap, 1080) : bitmap, -1, true);
                        if (watermarked.getWidth() >= 1080) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                        } else if (watermarked.getWidth() >= 640) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        } else {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        }
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The static index is read when the result arrives, so it must still describe
                    // the cell that opened the picker.
                    savePictureMultiRowCol(image_path, image_name, "WO", ItemView.multiRowColIndex.cur_row,
                            ItemView.multiRowColIndex.cur_col, ItemView.multiRowColIndex.wo_index);
                    break;
                }
                // This is the same pipeline as RC_CHOOSE_PHOTO_MULTI_ROW_COL, but the picture is saved as RECEIPT.
                case Constant.RC_CHOOSE_PHOTO_RECEIPT_MULTI_ROW_COL: { // 多行多列：回执相册选图
                    String image_name = UUIDUtil.getUUID() + ".jpg";
                    String image_path = MyApplication.my_pic_dir + "/" + image_name;
                    Uri uri = intent.getData();
                    String filePathByUri = FileUtil.getFilePathByUri(getContext(), uri);
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(image_path)))) {
                        File file = new File(filePathByUri);
                        file.length();
                        Bitmap bitmap;
                        try (FileInputStream fis = new FileInputStream(file)) {
                            bitmap = BitmapFactory.decodeStream(fis);
                        }
                        Bitmap watermarked = WaterMarkerUtils.add_datetime_watermark(bitmap.getWidth() > 1080
                                ? WaterMarkerUtils.changeBitmapSize(bitmap, 1080) : bitmap, -1, true);
                        if (watermarked.getWidth() >= 1080) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                        } else if (watermarked.getWidth() >= 640) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        } else {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        }
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    savePictureMultiRowCol(image_path, image_name, "RECEIPT", ItemView.multiRowColIndex.cur_row,
                            ItemView.multiRowColIndex.cur_col, ItemView.multiRowColIndex.wo_index);
                    break;
                }
                case Constant.TAKE_VIDEO_ITEM: // 拍摄视频
                    // Video results carry the item index, the saved path and the file name;
                    // saveVideo attaches them to the work-order item.
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "WO" ;
                    content_path = intent.getStringExtra("content_path");
                    String video_file_name = intent.getStringExtra("video_file_name");
                    saveVideo(content_path, video_file_name,request_type,wo_index);
                    break;
                // Receipt videos go to the receipt item at wo_index.
                case Constant.TAKE_VIDEO_ITEM_RECEIPT: // 回执拍摄视频
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "RECEIPT" ;
                    content_path = intent.getStringExtra("content_path");
                    String receipt_video_file_name = intent.getStringExtra("video_file_name");
                    saveVideo(content_path, receipt_video_file_name,request_type,wo_index);
                    break;
                // Receipt photos go to the receipt item at wo_index.
                case Constant.TAKE_PICTURE_ITEM_RECEIPT: // 回执拍照
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "RECEIPT" ;
                    content_path = intent.getStringExtra("content_path");
                    items_uuid = intent.getStringExtra("items_uuid");
                    image_file_name = intent.getStringExtra("image_file_name");
                    savePicture(content_path,image_file_name,request_type,wo_index);
                    break;
                case Constant.REQUEST_ITEM_SIGN_FRAGMENT_RECEIPT: // 回执电子签名结果返回
                    // saveSignPicture reads the path and the item index from the intent itself.
                    request_type = "RECEIPT" ;
                    saveSignPicture(intent,request_type);
                    break;
                case Constant.REQUEST_ITEM_SIGN_FRAGMENT: // 工单电子签名结果返回
                    request_type = "WO" ;
                    saveSignPicture(intent,request_type);
                    break;
                case Constant.TAKE_PICTURE_MULTI_ROW_COL: // 多行多列：工单的拍照的回调
                    // Camera, video and signature results for a multi-row/column cell carry row,
                    // column and table index; absent row or column default to -1.
                    cur_row = intent.getIntExtra("cur_row",-1) ;
                    cur_col = intent.getIntExtra("cur_col", -1) ;
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "WO" ;
                    content_path = intent.getStringExtra("content_path");
                    items_uuid = intent.getStringExtra("items_uuid");
                    image_file_name = intent.getStringExtra("image_file_name");
                    savePictureMultiRowCol(content_path, image_file_name, request_type, cur_row, cur_col, wo_index);
                    break ;
                case Constant.TAKE_VIDEO_MULTI_ROW_COL: // 多行多列：工单视频的回调
                    cur_row = intent.getIntExtra("cur_row",-1) ;
                    cur_col = intent.getIntExtra("cur_col", -1) ;
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "WO" ;
                    String wo_video_path = intent.getStringExtra("content_path");
                    String wo_video_file_name = intent.getStringExtra("video_file_name");
                    saveVideoMultiRowCol(wo_video_path, wo_video_file_name, request_type, cur_row, cur_col, wo_index);
                    break ;
                // saveSignPictureMultiRowCol reads the signature path from the intent.
                case Constant.REQUEST_SIGN_MULTI_ROW_COL: // 多行多列：工单电子签名结果返回
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "WO" ;
                    cur_row = intent.getIntExtra("cur_row",-1) ;
                    cur_col = intent.getIntExtra("cur_col", -1) ;
                    saveSignPictureMultiRowCol(intent, request_type, cur_row, cur_col, wo_index);
                    break ;
                // Receipt versions of the cell capture results address HandleWoMainFragment's
                // static holder list.
                case Constant.TAKE_PICTURE_MULTI_ROW_COL_RECEIPT: // 多行多列：回执拍照
                    cur_row = intent.getIntExtra("cur_row",-1) ;
                    cur_col = intent.getIntExtra("cur_col", -1) ;
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "RECEIPT" ;
                    content_path = intent.getStringExtra("content_path");
                    items_uuid = intent.getStringExtra("items_uuid");
                    image_file_name = intent.getStringExtra("image_file_name");
                    savePictureMultiRowCol(content_path, image_file_name, request_type, cur_row, cur_col, wo_index);
                    break ;
                case Constant.TAKE_VIDEO_RECEIPT_MULTI_ROW_COL: // 多行多列：回执拍视频
                    cur_row = intent.getIntExtra("cur_row",-1) ;
                    cur_col = intent.getIntExtra("cur_col", -1) ;
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "RECEIPT" ;
                    String receipt_video_path = intent.getStringExtra("content_path");
                    receipt_video_file_name = intent.getStringExtra("video_file_name");
                    saveVideoMultiRowCol(receipt_video_path, receipt_video_file_name, request_type, cur_row, cur_col, wo_index);
                    break ;
                case Constant.REQUEST_RECEIPT_SIGN_MULTI_ROW_COL: // 多行多列：回执电子签名
                    cur_row = intent.getIntExtra("cur_row",-1) ;
                    cur_col = intent.getIntExtra("cur_col", -1) ;
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "RECEIPT" ;
                    saveSignPictureMultiRowCol(intent, request_type, cur_row, cur_col, wo_index);
                    break ;
                // Location picker: the LocationBean's index addresses the location item. For
                // work-order items the holder shows the address and the JSON item stores value,
                // lng and lat; other request types are ignored.
                case 100: // 定位结果返回
                    LocationBean locationBean = (LocationBean) intent.getSerializableExtra("locationBean");
                    request_type = intent.getStringExtra("request_type") ;
                    int index = locationBean.getIndex();
                    if( request_type.equals("WO")) {
                        WoItemClass.ViewHolderLocation viewHolderLocation = (WoItemClass.ViewHolderLocation) objectHolderList.get(index);
                        viewHolderLocation.locationBean = locationBean;
                        viewHolderLocation.wo_location_value.setText(locationBean.getAddress());
                        try {
                            JSONObject item = jsonArray.getJSONObject(index);
                            item.put("value", locationBean.getAddress());
                            item.put("lng", locationBean.getLongitude());
                            item.put("lat", locationBean.getLatitude());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break ;

                // Spinner-search selection for a work-order item: every option is unchecked, the
                // chosen one checked, the value becomes a one-element array with its name, and
                // fault is the inverse of its qualified flag.
                case 2014: // 选择下拉查询项目
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    select_index = intent.getIntExtra("select_index",0) ;
                    request_type= intent.getStringExtra("request_type") ;
                    if( request_type.equals("FORM")) return ;
                    try {
                        if( request_type.equals("WO") ) {
                            WoItemClass.ViewHolderSpinnerSearch  viewHolderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch) objectHolderList.get(wo_index);
                            JSONObject item = jsonArray.getJSONObject(wo_index);
                            viewHolderSpinnerSearch.tv_search_input.setText(viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getString("name"));
                            JSONArray value = new JSONArray();
                            for (int i1 = 0; i1 < viewHolderSpinnerSearch.jsonArraySpinner.length(); i1++) {
                                viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(i1).put("checked", false);
                            }
                            viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).put("checked", true);
                            value.put(viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getString("name"));
                            item.put("value", value);
                            item.put("fault",!viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getBoolean("qualified"));
                            if( item.getBoolean("fault") ){
                                viewHolderSpinnerSearch.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                            }else{
                                viewHolderSpinnerSearch.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                            }
                            // fill_type decides the note prompt: 0 hides it, 2 shows an optional
                            // grey prompt without a star, any other value a required red prompt
                            // with a star; for 2 and others the prompt hides once a note text
                            // exists.
                            int fill_type = viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getInt("fill_type") ;
                            switch (fill_type){
                                case 0:
                                    viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
                                    break ;
                                case 2:
                                    viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                                    viewHolderSpinnerSearch.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.heise_2));
                                    viewHolderSpinnerSearch.tv_fill_note.setText(activity.getString(R.string.fill_note));
                                    viewHolderSpinnerSearch.tv_star.setVisibility(View.GONE);
                                    if (viewHolderSpinnerSearch.tv_note.getText().toString().equals("")) {
                                        viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                                        viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);
                                    } else {
                                        viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
                                        viewHolderSpinnerSearch.tv_note.setVisibility(View.VISIBLE);
                                    }
                                    break ;
                                default:
                                    viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                                    viewHolderSpinnerSearch.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.red_text));
                                    viewHolderSpinnerSearch.tv_fill_note.setText(activity.getString(R.string.fill_note));
                                    viewHolderSpinnerSearch.tv_star.setVisibility(View.VISIBLE);
                                    if (viewHolderSpinnerSearch.tv_note.getText().toString().equals("")) {
                                        viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                                        viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);
                                    } else {
                                        viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
                                        viewHolderSpinnerSearch.tv_note.setVisibility(View.VISIBLE);
                                    }
                                    break ;
                            }

                            // Existing notes for the chosen option are reloaded from the group
                            // entry at select_index: TEXT entries fill tv_note, others are media
                            // rows looked up by record_content.
                            JSONArray jsonArray1 = item.getJSONArray("group").getJSONObject(select_index).getJSONArray("note_content");
                            viewHolderSpinnerSearch.ormMyContentsList.clear();
                            viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);
                            viewHolderSpinnerSearch.rv_medias.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject item1 = jsonArray1.getJSONObject(i);
                                String val = item1.getString("value");
                                if( item1.getString("type").equals("TEXT")) {
                                    viewHolderSpinnerSearch.tv_note.setText(val);
                                    viewHolderSpinnerSearch.tv_note.setVisibility(View.VISIBLE);
                                }else{
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", val).queryForFirst();
                                    viewHolderSpinnerSearch.ormMyContentsList.add(temp);
                                    viewHolderSpinnerSearch.rv_medias.setVisibility(View.VISIBLE);
                                }
                            }
                            viewHolderSpinnerSearch.woFollowAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break ;
                case 2011: // 填写媒体：视频，图片，语音
                    // Check-with-media note result: the item's note_content is replaced by the
                    // returned notes; TEXT notes go to the label and other notes are loaded from
                    // the database by file name.
                    RadioMediaBean radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
                    request_type = radioMediaBean.getRequest_type() ;
                    if( request_type.equals("FORM")) return ;
                    try{
                        if( request_type.equals("WO")) {
                            WoItemClass.ViewHolderCheckMedia viewHolderCheckMedia = (WoItemClass.ViewHolderCheckMedia) objectHolderList.get(radioMediaBean.getItem_index());
                            JSONObject jsonObject = jsonArray.getJSONObject(radioMediaBean.getItem_index());
                            JSONArray jsonArray1 = new JSONArray();
                            viewHolderCheckMedia.ormMyContentsList.clear();
                            viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                            viewHolderCheckMedia.tv_note.setText("");
                            viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                            viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                            for (RadioMediaBean.NoteContent noteContent : radioMediaBean.getNote_content()) {
                                JSONObject item1 = new JSONObject();
                                item1.put("value", noteContent.getValue());
                                item1.put("type", noteContent.getType());
                                jsonArray1.put(item1);
                                if (noteContent.getType().equals("TEXT")) {
                                    viewHolderCheckMedia.tv_note.setText(noteContent.getValue());
                                    viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                                    if( viewHolderCheckMedia.tv_note.getText().toString().equals("")){
                                        viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                                    }else {
                                        viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                                    }
                                } else {
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                                    viewHolderCheckMedia.ormMyContentsList.add(temp);
                                    viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                                }
                            }
                            jsonObject.put("note_content", jsonArray1);
                            viewHolderCheckMedia.woFollowAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break ;
                case 2012:
                    radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
                    // Spinner-with-media: option_id is used as a position in the item's group
                    // array, and that option's note_content is replaced.
                    int option_id = radioMediaBean.getOption_id() ;
                    request_type = radioMediaBean.getRequest_type() ;
                    if( request_type.equals("FORM")) return ;
                    try {
                        if( request_type.equals("WO")) {
                            WoItemClass.ViewHolderSpinnerMedia viewHolderSpinnerMedia = (WoItemClass.ViewHolderSpinnerMedia) objectHolderList.get(radioMediaBean.getItem_index());
                            JSONObject jsonObject = jsonArray.getJSONObject(radioMediaBean.getItem_index());
                            JSONObject input = jsonObject.getJSONArray("group").getJSONObject(option_id) ;
                            JSONArray jsonArray1 = new JSONArray();
                            viewHolderSpinnerMedia.ormMyContentsList.clear();
                            viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                            viewHolderSpinnerMedia.tv_note.setText("");
                            viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                            viewHolderSpinnerMedia.rv_medias.setVisibility(View.GONE);
                            for (RadioMediaBean.NoteContent noteContent : radioMediaBean.getNote_content()) {
                                JSONObject item1 = new JSONObject();
                                item1.put("value", noteContent.getValue());
                                item1.put("type", noteContent.getType());
                                jsonArray1.put(item1);
                                if (noteContent.getType().equals("TEXT")) {
                                    viewHolderSpinnerMedia.tv_note.setText(noteContent.getValue());
                                    if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")) {
                                        viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                                        viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                                    } else {
                                        viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                                        viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                                    viewHolderSpinnerMedia.ormMyContentsList.add(temp);
                                    viewHolderSpinnerMedia.rv_medias.setVisibility(View.VISIBLE);
                                }
                            }
                            input.put("note_content" , jsonArray1);
                            viewHolderSpinnerMedia.woFollowAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
                case 2013:
                    // Note-with-media: the returned notes become the item's value array.
                    radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
                    request_type = radioMediaBean.getRequest_type() ;
                    if( request_type.equals("FORM")) return ;
                    try {
                        if( request_type.equals("WO")) {
                            WoItemClass.ViewHolderNoteMedia viewHolderNoteMedia = (WoItemClass.ViewHolderNoteMedia) objectHolderList.get(radioMediaBean.getItem_index());
                            JSONObject item = jsonArray.getJSONObject(radioMediaBean.getItem_index());

                            JSONArray value = new JSONArray();
                            viewHolderNoteMedia.ormMyContentsList.clear();
                            viewHolderNoteMedia.tv_note.setVisibility(View.GONE);
                            viewHolderNoteMedia.rv_medias.setVisibility(View.GONE);
                            viewHolderNoteMedia.layout_note.setVisibility(View.VISIBLE);
                            viewHolderNoteMedia.layout_note_title1.setVisibility(View.VISIBLE);
                            for (RadioMediaBean.NoteContent noteContent : radioMediaBean.getNote_content()) {
                                JSONObject item1 = new JSONObject();
                                item1.put("value", noteContent.getValue());
                                item1.put("type", noteContent.getType());
                                value.put(item1);
                                if( noteContent.getType().equals("TEXT") ) {
                                    viewHolderNoteMedia.tv_note.setText(noteContent.getValue());
                                    if( viewHolderNoteMedia.tv_note.getText().toString().equals("")){
                                        viewHolderNoteMedia.tv_note.setVisibility(View.GONE);
                                        viewHolderNoteMedia.layout_note_title1.setVisibility(View.VISIBLE);
                                    }else {
                                        viewHolderNoteMedia.tv_note.setVisibility(View.VISIBLE);
                                        viewHolderNoteMedia.layout_note_title1.setVisibility(View.GONE);
                                    }
                                    viewHolderNoteMedia.layout_note.setVisibility(View.VISIBLE);
                                }else{
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                                    viewHolderNoteMedia.ormMyContentsList.add(temp);
                                    viewHolderNoteMedia.rv_medias.setVisibility(View.VISIBLE);
                                    viewHolderNoteMedia.layout_note.setVisibility(View.VISIBLE);
                                }
                            }

                            // With fill_fault_switch 2, any note turns the need-maintenance label
                            // and title red and checks the icon; no notes restores grey, the
                            // unchecked icon and the normal title colour.
                            if (viewHolderNoteMedia.fill_fault_switch == 2) {
                                if (radioMediaBean.getNote_content().size() > 0) {
                                    viewHolderNoteMedia.tv_need_maintenance.setTextColor(activity.getResources().getColor(R.color.red_text));
                                    viewHolderNoteMedia.tv_note_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                                    viewHolderNoteMedia.iv_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                                } else {
                                    viewHolderNoteMedia.tv_need_maintenance.setTextColor(activity.getResources().getColor(R.color.huise1));
                                    viewHolderNoteMedia.iv_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                                    viewHolderNoteMedia.tv_note_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                                }
                            }
                            item.put("value", value);
                            viewHolderNoteMedia.woFollowAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;

                ////////////////////////////////////// 多行多列 相关回调 ///////////////////////////////
                case 2008: // 多行多列：备注媒体回调
                    // Multi-row/column note cell: the label switches between noted and remarks,
                    // the cell keeps the returned note list, media notes are loaded from the
                    // database by file name, and a configured function is then called with the
                    // cell's index.
                    radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
                    try {
                        if( radioMediaBean.getRequest_type().equals("WO")) {
                            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(radioMediaBean.getMultiRowColIndex().wo_index);
                            WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(radioMediaBean.getMultiRowColIndex().cur_row).get(radioMediaBean.getMultiRowColIndex().cur_col);
                            multiRowColViewClass.ormMyContentsList.clear();
                            TextView tv_note = multiRowColViewClass.itemView.findViewById(R.id.tv_note);
                            // A cell without tv_note stops here, before its notes are stored.
                            if (tv_note == null) return ;
                            if (radioMediaBean.getNote_content().size() > 0) {
                                tv_note.setText(R.string.noted);
                            } else {
                                tv_note.setText(R.string.remarks);
                            }
                            multiRowColViewClass.note_content = radioMediaBean.getNote_content();
                            for (RadioMediaBean.NoteContent noteContent : radioMediaBean.getNote_content()) {
                                if (!noteContent.getType().equals("TEXT")) {
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                                    multiRowColViewClass.ormMyContentsList.add(temp);
                                }
                            }

                            // 调用 function
                            if (multiRowColViewClass.function != null && !multiRowColViewClass.function.trim().equals("")) {
                                JSONObject jsonObject = new JSONObject(multiRowColViewClass.function);
                                if (jsonObject.has("url")) {
                                    String url = jsonObject.getString("url");
                                    ItemView.call_function(getActivity(), radioMediaBean.getMultiRowColIndex(), url, viewHolderTaskName.et_handle_wo_task_name.getText().toString(), jsonArray, objectHolderList, handlerFunction);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break ;

                case 8804:  // 多级表单回调
                    // Multi-level picker: the returned text is shown and stored as the work-order
                    // item's value.
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type= intent.getStringExtra("request_type") ;
                    if( request_type.equals("FORM")) return ;
                    try {
                        String result = intent.getStringExtra("result");
                        if( request_type.equals("WO")) {
                            WoItemClass.ViewHolderMultiLevel viewHolderMultiLevel = (WoItemClass.ViewHolderMultiLevel) objectHolderList.get(wo_index);
                            viewHolderMultiLevel.multi_level_value.setText(result);
                            jsonArray.getJSONObject(wo_index).put("value", result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break ;
                case 8802:  // 多行多列表单点击回调
                    // Numeric cell edited in its own screen: the returned JSON gives value and
                    // fault, fault draws the text red, and the width grows with the text.
                    try{
                        WoItemClass.MultiRowColIndex rowColIndex = (WoItemClass.MultiRowColIndex) intent.getSerializableExtra("multiRowColIndex");
                        if( rowColIndex.request_type.equals("WO")) {
                            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(rowColIndex.wo_index);
                            WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(rowColIndex.cur_row).get(rowColIndex.cur_col);
                            TextView tv_tablerow_numerical = multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_numerical);
                            JSONObject input = new JSONObject(intent.getStringExtra("jsonObjectItem"));
                            multiRowColViewClass.value = input.getString("value");
                            multiRowColViewClass.fault = input.getBoolean("fault");
                            tv_tablerow_numerical.setText(multiRowColViewClass.value);
                            if( multiRowColViewClass.fault ){
                                tv_tablerow_numerical.setTextColor(getResources().getColor(R.color.red_text));
                            }else{
                                tv_tablerow_numerical.setTextColor(getResources().getColor(R.color.huise1));
                            }
                            ViewGroup.LayoutParams layoutParams = tv_tablerow_numerical.getLayoutParams();
                            // Width in dp by character count: 15 or more gives 200, 10 to 14 gives
                            // 160, fewer gives 100; a 12-character value gets 160.
                            int value_len = multiRowColViewClass.value.length();
                            if( value_len >= 15 ){
                                layoutParams.width = ItemView.dip2px(getActivity(),200.0F);
                            }else if( value_len >= 10 ){
                                layoutParams.width = ItemView.dip2px(getActivity(),160.0F);
                            }else{
                                layoutParams.width = ItemView.dip2px(getActivity(),100.0F);
                            }
                            tv_tablerow_numerical.setLayoutParams(layoutParams);
                            // 调用 function
                            if (!multiRowColViewClass.function.trim().equals("")) {
                                // A function JSON with a url sends the row to that endpoint
                                // through ItemView.call_function; the answer returns through
                                // handlerFunction and may fill other cells of the row.
                                JSONObject jsonObject = new JSONObject(multiRowColViewClass.function);
                                if (jsonObject.has("url")) {
                                    String url = jsonObject.getString("url");
                                    ItemView.call_function(getActivity(), rowColIndex, url, viewHolderTaskName.et_handle_wo_task_name.getText().toString(), jsonArray, objectHolderList, handlerFunction);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
                case 8803:  // 多行多列表单点击回调
                    // Text cell edited in its own screen: handled like the numeric cell without
                    // the width change, and the text is centred.
                    try{
                        WoItemClass.MultiRowColIndex rowColIndex = (WoItemClass.MultiRowColIndex) intent.getSerializableExtra("multiRowColIndex");
                        if( rowColIndex.request_type.equals("WO")) {
                            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(rowColIndex.wo_index);
                            WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(rowColIndex.cur_row).get(rowColIndex.cur_col);
                            View tv_text = multiRowColViewClass.itemView;
                            TextView tv_tablerow_content = tv_text.findViewById(R.id.tv_tablerow_text);
                            JSONObject input = new JSONObject(intent.getStringExtra("jsonObjectItem"));
                            multiRowColViewClass.value = input.getString("value");
                            multiRowColViewClass.fault = input.getBoolean("fault");

                            tv_tablerow_content.setText(multiRowColViewClass.value);
                            if( multiRowColViewClass.fault ){
                                tv_tablerow_content.setTextColor(getResources().getColor(R.color.red_text));
                            }else{
                                tv_tablerow_content.setTextColor(getResources().getColor(R.color.huise1));
                            }
                            tv_tablerow_content.setGravity(Gravity.CENTER);
                            multiRowColViewClass.itemView = tv_text;

                            // 调用 function
                            if (!multiRowColViewClass.function.trim().equals("")) {
                                JSONObject jsonObject = new JSONObject(multiRowColViewClass.function);
                                if (jsonObject.has("url")) {
                                    String url = jsonObject.getString("url");
                                    ItemView.call_function(getActivity(), rowColIndex, url, viewHolderTaskName.et_handle_wo_task_name.getText().toString(), jsonArray, objectHolderList, handlerFunction);
                                }
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
                case Constant.REQUEST_DEPARTMENT:
                    // Department selection is applied by ItemView.take_department to the holders
                    // and JSON items.
                    ItemView.take_department(intent, objectHolderList, jsonArray);
                    break;
                case 9998:  // 多行多列扫码回调
                    // Scan result for the multi-row/column cell recorded in the static
                    // ItemView.multiRowColIndex; only work-order tables are updated here.
                    if( ItemView.multiRowColIndex.request_type.equals("WO")) {
                        WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(ItemView.multiRowColIndex.wo_index);
                        WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(ItemView.multiRowColIndex.cur_row).get(ItemView.multiRowColIndex.cur_col);
                        View tv_spinner = multiRowColViewClass.itemView;
                        TextView tv_iv_scan_code = tv_spinner.findViewById(R.id.tv_iv_scan_code);
                        TextView tv_scan_code = tv_spinner.findViewById(R.id.tv_scan_code);
                        String scan_code = intent.getStringExtra("scan_code");
                        String device_mark = intent.getStringExtra("device_mark");
                        int scan_type = intent.getIntExtra("scan_type", 0);
                        try {
                            JSONObject itemInput = new JSONObject();
                            // cat 可能值:  'QR' | 'NFC' | 'DEVICE_MARK' | 'BLE' | 'UNKNOWN'
                            String tag_cat;
                            itemInput.put("value", scan_code);
                            // scan_type maps to the tag kind stored in cat and shown before the
                            // code, e.g. a QR scan of ABC shows QR:ABC; other types use UNKNOWN.
                            switch (scan_type) {
                                case Constant.ScanType.QR:
                                    tag_cat = "QR";
                                    break;
                                case Constant.ScanType.NFC:
                                    tag_cat = "NFC";
                                    break;
                                case Constant.ScanType.DEVICE_MARK:
                                    tag_cat = "DEVICE_MARK";
                                    break;
                                case Constant.ScanType.BLE:
                                    tag_cat = "BLE";
                                    break;
                                default:
                                    tag_cat = "UNKNOWN";
                                    break;
                            } // switch
                            itemInput.put("cat", tag_cat);
                            itemInput.put("fault", false);

                            tv_iv_scan_code.setText(tag_cat  + ":" + scan_code);
                            tv_iv_scan_code.setVisibility(View.VISIBLE);
                            tv_scan_code.setVisibility(View.GONE);
                            multiRowColViewClass.value = itemInput.toString();

                            // 调用 function
                            if (!multiRowColViewClass.function.trim().equals("")) {
                                JSONObject jsonObject = new JSONObject(multiRowColViewClass.function);
                                if (jsonObject.has("url")) {
                                    String url = jsonObject.getString("url");
                                    ItemView.call_function(getActivity(), ItemView.multiRowColIndex, url, viewHolderTaskName.et_handle_wo_task_name.getText().toString(), jsonArray, objectHolderList, handlerFunction);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break ;
                case 2006:
                    // Radio-with-media: unlike 2012 and 2015, the option is found by its id field
                    // rather than its position. When no option has that id, the notes go into a
                    // new object that is not part of the item.
                    radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
                    request_type = radioMediaBean.getRequest_type() ;
                    option_id = radioMediaBean.getOption_id() ;
                    if( request_type.equals("FORM")) return ;
                    try {
                        if( request_type.equals("WO")) {
                            WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia = (WoItemClass.ViewHolderRadioMedia) objectHolderList.get(radioMediaBean.getItem_index());
                            JSONArray jsonArray1 = jsonArray.getJSONObject(radioMediaBean.getItem_index()).getJSONArray("group") ;
                            JSONObject jsonObjectItem = new JSONObject() ;
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject item = jsonArray1.getJSONObject(i);
                                int id = item.getInt("id");
                                if (option_id == id) {
                                    jsonObjectItem = item;
                                    break;
                                }
                            }
                            JSONArray jsonArray2 = new JSONArray();
                            viewHolderRadioMedia.ormMyContentsList.clear();
                            viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
                            viewHolderRadioMedia.tv_note.setText("");
                            viewHolderRadioMedia.rv_medias.setVisibility(View.GONE);
                            viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                            for (RadioMediaBean.NoteContent noteContent : radioMediaBean.getNote_content()) {
                                JSONObject item1 = new JSONObject();
                                item1.put("value", noteContent.getValue());
                                item1.put("type", noteContent.getType());
                                jsonArray2.put(item1);

                                if (noteContent.getType().equals("TEXT")) {
                                    viewHolderRadioMedia.tv_note.setText(noteContent.getValue());
                                    if (!viewHolderRadioMedia.tv_note.getText().toString().equals("")) {
                                        viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
                                        viewHolderRadioMedia.tv_note.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                                        viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
                                    }
                                } else {
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                                    viewHolderRadioMedia.ormMyContentsList.add(temp);
                                    viewHolderRadioMedia.rv_medias.setVisibility(View.VISIBLE);
                                }
                            }
                            jsonObjectItem.put("note_content", jsonArray2);
                            viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
                case 2015: // 填写媒体：视频，图片，语音
                    // Spinner-search note result: option_id is used as a position in the group
                    // array and that option's note_content is replaced; TEXT notes fill the label,
                    // others are media.
                    radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
                    option_id = radioMediaBean.getOption_id() ;
                    request_type = radioMediaBean.getRequest_type() ;
                    if( request_type.equals("FORM")) return ;
                    try {
                        if( request_type.equals("WO")) {
                            WoItemClass.ViewHolderSpinnerSearch viewHolderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch) objectHolderList.get(radioMediaBean.getItem_index());
                            JSONObject jsonObject = jsonArray.getJSONObject(radioMediaBean.getItem_index()).getJSONArray("group").getJSONObject(option_id);

                            JSONArray jsonArray1 = new JSONArray();

                            viewHolderSpinnerSearch.ormMyContentsList.clear();
                            viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);    // tv_note
                            viewHolderSpinnerSearch.rv_medias.setVisibility(View.GONE);
                            for (RadioMediaBean.NoteContent noteContent : radioMediaBean.getNote_content()) {
                                JSONObject item1 = new JSONObject();
                                item1.put("value", noteContent.getValue());
                                item1.put("type", noteContent.getType());
                                jsonArray1.put(item1);
                                if (noteContent.getType().equals("TEXT")) {
                                    viewHolderSpinnerSearch.tv_note.setText(noteContent.getValue());
                                    viewHolderSpinnerSearch.tv_note.setVisibility(View.VISIBLE);
                                } else {
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                                    viewHolderSpinnerSearch.ormMyContentsList.add(temp);
                                    viewHolderSpinnerSearch.rv_medias.setVisibility(View.VISIBLE);
                                }
                            }
                            jsonObject.put("note_content", jsonArray1);
                            viewHolderSpinnerSearch.woFollowAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break ;
            }
        }
    } // onActivityResult

    /*
   保存签名
     */
    private void saveSignPicture(Intent intent, String request_type) {
        // Stores a signature for a signature item. record_content is the last path segment, e.g.
        // /x/y/s.png gives s.png; the row uses the item's own items_uuid and is_over 0. The holder
        // shows the image and the delete button and hides the sign button, and the JSON item's
        // value becomes the file name.
        try {

            String path = intent.getStringExtra("path");
            // The item index defaults to 0 when the intent lacks wo_index.
            int i = intent.getIntExtra("wo_index", 0);

            String[] n = path.split("/");
            String record_content = n[n.length - 1];
            JSONObject obj;
            String items_uuid;
            if (request_type.equals("WO")) {
                obj = jsonArray.getJSONObject(i);
            } else {
                obj = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(i);
            }
            items_uuid = obj.getString("items_uuid");
            ORMMyContents my_contents = MyApplication.create_base_ORMMyContent(null, null, 0, "SIGN", "WO");
            my_contents.setContent_path(path);
            my_contents.setRecord_content(record_content);
            my_contents.setRecord_scantime(TimeUtil.showDateTime());
            my_contents.setRecord_overdue(0);
            my_contents.setIs_over(0);
            my_contents.setItems_uuid(items_uuid);
            my_contents.setRecord_uuid(wo_record_uuid);
            MyApplication.daoMyContents.create(my_contents);
            WoItemClass.ViewHolderSign viewHolderSign;
            if (request_type.equals("WO")) {
                viewHolderSign = (WoItemClass.ViewHolderSign) objectHolderList.get(i);
            } else {
                viewHolderSign = (WoItemClass.ViewHolderSign) HandleWoMainFragment.objectReceiptHolderList.get(i);
            }
            Uri imageUri = Uri.fromFile(new File(my_contents.getContent_path()));
            viewHolderSign.signature_img.setImageURI(imageUri);
            viewHolderSign.sign_layout.setVisibility(View.VISIBLE);
            viewHolderSign.iv_delete.setVisibility(View.VISIBLE);
            viewHolderSign.layout_sign_button.setVisibility(View.GONE);

            obj.put("value", my_contents.getRecord_content());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
 保存视频
  */
    private void saveVideoMultiRowCol(String path, String content, String request_type, int cur_row, int cur_col, int wo_index) {
        // Replaces the media of one multi-row/column cell with a newly recorded video. The new row
        // is created first, then every earlier row of the cell is deleted with its file, so the
        // cell ends with exactly one entry. The cell value becomes the file name, and a configured
        // function is called for work-order tables only.
        try {

            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol;
            if (request_type.equals("WO")) {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(wo_index);
            } else {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            }
            WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row).get(cur_col);
            // Each new cell media row gets a fresh items uuid.
            String items_uuid = UUIDUtil.getUUID();
            ORMMyContents my_contents = MyApplication.create_base_ORMMyContent(null, null, 0, "VIDEO", "WO");
            my_contents.setContent_path(path);
            my_contents.setRecord_content(content);
            my_contents.setRecord_scantime(TimeUtil.showDateTime());
            my_contents.setRecord_overdue(0);
            my_contents.setIs_over(0);
            my_contents.setContent_state(0);
            my_contents.setItems_uuid(items_uuid);
            my_contents.setRecord_uuid(wo_record_uuid);
            MyApplication.daoMyContents.create(my_contents);

            // Earlier files are removed from disk as well as from the database.
            for (ORMMyContents m : multiRowColViewClass.ormMyContentsList) {
                AlertDoSomething.FileUtils.delete_file(m.getContent_path());
                MyApplication.daoMyContents.delete(m);
            }

            multiRowColViewClass.ormMyContentsList.clear();
            multiRowColViewClass.ormMyContentsList.add(my_contents);

            View itemView = multiRowColViewClass.itemView;
            RecyclerView recycle_view_medias = itemView.findViewById(R.id.rv_medias);
            LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);

            ll_photo_display.setVisibility(View.GONE);
            recycle_view_medias.setVisibility(View.VISIBLE);
            multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();

            multiRowColViewClass.value = content;
            try {
                String function = multiRowColViewClass.function;
                // function holds a JSON object; only one with a url triggers a call.
                if (!function.trim().equals("")) {
                    JSONObject funcobj = new JSONObject(function);
                    if (funcobj.has("url")) {
                        String url = funcobj.getString("url");
                        WoItemClass.MultiRowColIndex x = new WoItemClass.MultiRowColIndex();
                        x.cur_col = cur_col;
                        x.cur_row = cur_row;
                        x.wo_index = wo_index;
                        x.request_type = request_type;
                        // Receipt cells are updated locally but call no function from here.
                        if (x.request_type.equals("WO")) {
                            String task_name = viewHolderTaskName.et_handle_wo_task_name.getText().toString();
                            ItemView.call_function(getActivity(), x, url, task_name, jsonArray, objectHolderList, this.handlerFunction);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
   保存签名
     */
    private void saveSignPictureMultiRowCol(Intent intent, String request_type, int cur_row, int cur_col, int wo_index) {
        // Same replacement as the video case for a signature: the file name is the last path
        // segment and becomes the cell value.
        try {

            String newPath = intent.getStringExtra("path");
            String sign_record_uuid = intent.getStringExtra("sign_record_uuid");
            File imgFile = new File(newPath);
            String[] n = newPath.split("/");
            String record_content = n[n.length - 1];

            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol;
            if (request_type.equals("WO")) {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(wo_index);
            } else {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            }
            WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row).get(cur_col);

            String items_uuid = UUIDUtil.getUUID();
            ORMMyContents my_contents = MyApplication.create_base_ORMMyContent(null, null, 0, "SIGN", "WO");
            my_contents.setContent_path(newPath);
            my_contents.setRecord_content(record_content);
            my_contents.setRecord_scantime(TimeUtil.showDateTime());
            my_contents.setRecord_overdue(0);
            my_contents.setIs_over(0);
            my_contents.setItems_uuid(items_uuid);
            my_contents.setRecord_uuid(wo_record_uuid);
            MyApplication.daoMyContents.create(my_contents);
            for (ORMMyContents m : multiRowColViewClass.ormMyContentsList) {
                AlertDoSomething.FileUtils.delete_file(m.getContent_path());
                MyApplication.daoMyContents.delete(m);
            }
            multiRowColViewClass.ormMyContentsList.clear();
            multiRowColViewClass.ormMyContentsList.add(my_contents);

            View itemView = multiRowColViewClass.itemView;
            RecyclerView recycle_view_medias = itemView.findViewById(R.id.rv_medias);
            LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);

            ll_photo_display.setVisibility(View.GONE);
            recycle_view_medias.setVisibility(View.VISIBLE);
            multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();

            multiRowColViewClass.value = record_content;
            try {
                String function = multiRowColViewClass.function;
                if (!function.trim().equals("")) {
                    JSONObject funcobj = new JSONObject(function);
                    if (funcobj.has("url")) {
                        String url = funcobj.getString("url");
                        WoItemClass.MultiRowColIndex x = new WoItemClass.MultiRowColIndex();
                        x.cur_col = cur_col;
                        x.cur_row = cur_row;
                        x.wo_index = wo_index;
                        x.request_type = request_type;
                        if (x.request_type.equals("WO")) {
                            String task_name = viewHolderTaskName.et_handle_wo_task_name.getText().toString();
                            ItemView.call_function(getActivity(), x, url, task_name, jsonArray, objectHolderList, this.handlerFunction);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    保存拍照
     */
    private void savePictureMultiRowCol(String path, String newPath, String request_type, int cur_row, int cur_col, int wo_index) {
        // Same replacement for a photo, done only for cell types 2 and 3; other cell types ignore
        // the picture. newPath is the file name and becomes the cell value.
        try {

            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol;
            if (request_type.equals("WO")) {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(wo_index);
            } else {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            }
            WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row).get(cur_col);
            if (multiRowColViewClass.type == 3 || multiRowColViewClass.type == 2) {
                String items_uuid = UUIDUtil.getUUID();
                ORMMyContents my_contents = MyApplication.create_base_ORMMyContent(null, null, 0, "PHOTO", "WO");
                my_contents.setContent_path(path);
                my_contents.setRecord_content(newPath);
                my_contents.setRecord_scantime(TimeUtil.showDateTime());
                my_contents.setRecord_overdue(0);
                my_contents.setIs_over(0);
                my_contents.setItems_uuid(items_uuid);
                my_contents.setRecord_uuid(wo_record_uuid);
                MyApplication.daoMyContents.create(my_contents);
                for (ORMMyContents m : multiRowColViewClass.ormMyContentsList) {
                    AlertDoSomething.FileUtils.delete_file(m.getContent_path());
                    MyApplication.daoMyContents.delete(m);
                }
                multiRowColViewClass.ormMyContentsList.clear();
                multiRowColViewClass.ormMyContentsList.add(my_contents);

                View itemView = multiRowColViewClass.itemView;
                RecyclerView recycle_view_medias = itemView.findViewById(R.id.rv_medias);
                LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);

                ll_photo_display.setVisibility(View.GONE);
                recycle_view_medias.setVisibility(View.VISIBLE);
                multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();

                multiRowColViewClass.value = newPath;
                try {
                    String function = multiRowColViewClass.function;
                    if (!function.trim().equals("")) {
                        JSONObject funcobj = new JSONObject(function);
                        if (funcobj.has("url")) {
                            String url = funcobj.getString("url");
                            WoItemClass.MultiRowColIndex x = new WoItemClass.MultiRowColIndex();
                            x.cur_col = cur_col;
                            x.cur_row = cur_row;
                            x.wo_index = wo_index;
                            x.request_type = request_type;
                            if (x.request_type.equals("WO")) {
                                String task_name = viewHolderTaskName.et_handle_wo_task_name.getText().toString();
                                ItemView.call_function(getActivity(), x, url, task_name, jsonArray, objectHolderList, this.handlerFunction);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
   保存拍照
    */
    private void savePicture(String path, String newPath, String request_type, int wo_index) {
        // Adds a captured or picked photo to a photo item of category 4 or 14; other categories
        // are ignored. After the insert, the holder's list is reloaded from the database by the
        // item's uuid and PHOTO category, so it holds every photo stored for the item, and the
        // JSON value becomes their file names, e.g. ["a.jpg","b.jpg"].
        try {
            JSONObject map = new JSONObject();
            JSONObject obj;

            int cat = -1;
            // Receipt photos use HandleWoMainFragment's static definitions and holders at the same
            // index.
            if (request_type.equals("WO")) {
                obj = jsonArray.getJSONObject(wo_index);
            } else {
                obj = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(wo_index);
            }

            String items_uuid;
            WoItemClass.ViewHolderPhoto viewHolderPhoto = new WoItemClass.ViewHolderPhoto();
            if (request_type.equals("WO")) {
                viewHolderPhoto = (WoItemClass.ViewHolderPhoto) objectHolderList.get(wo_index);
            } else {
                viewHolderPhoto = (WoItemClass.ViewHolderPhoto) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            }

            cat = obj.getInt("category");
            if (cat == 14 || cat == 4) {
                items_uuid = viewHolderPhoto.photo_item_uuid;
                {
                    ORMMyContents my_contents = MyApplication.create_base_ORMMyContent(null, null, 0, "PHOTO", "WO");
                    my_contents.setContent_path(path);
                    my_contents.setRecord_content(newPath);
                    my_contents.setRecord_scantime(TimeUtil.showDateTime());
                    my_contents.setRecord_overdue(0);
                    my_contents.setIs_over(0);
                    my_contents.setItems_uuid(items_uuid);
                    my_contents.setRecord_uuid(wo_record_uuid);
                    MyApplication.daoMyContents.create(my_contents);

                    viewHolderPhoto.ormMyContentsItemList.clear();
                    List<ORMMyContents> storedPhotos = MyApplication.daoMyContents.queryBuilder().where().eq("items_uuid", viewHolderPhoto.photo_item_uuid).and().eq("event_category", "PHOTO").query();
                    viewHolderPhoto.ormMyContentsItemList.addAll(storedPhotos);
                    viewHolderPhoto.formPhotoAdapter.notifyDataSetChanged();
                    if (viewHolderPhoto.ormMyContentsItemList.size() == 0) {
                        viewHolderPhoto.recyclerView_photo.setVisibility(View.GONE);
                    } else {
                        viewHolderPhoto.recyclerView_photo.setVisibility(View.VISIBLE);
                    }
                }

                {
                    JSONArray j_array = new JSONArray();
                    for (ORMMyContents o : viewHolderPhoto.ormMyContentsItemList) {
                        j_array.put(o.getRecord_content());
                    }
                    obj.put("value", j_array);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
  保存视频
   */
    private void saveVideo(String path, String content, String request_type, int wo_index) {
        // Adds a video to a video item the same way: insert, reload every VIDEO row for the item's
        // uuid, refresh the strip and store the file names as the value; no category check is made
        // here.
        try {
            JSONObject map = new JSONObject();
            JSONObject obj;
            if (request_type.equals("WO")) {
                obj = jsonArray.getJSONObject(wo_index);
            } else {
                obj = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(wo_index);
            }


            String items_uuid;
            WoItemClass.ViewHolderVideo viewHolderVideo;

            if (request_type.equals("WO")) {
                viewHolderVideo = (WoItemClass.ViewHolderVideo) objectHolderList.get(wo_index);
            } else {
                viewHolderVideo = (WoItemClass.ViewHolderVideo) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            }

            items_uuid = viewHolderVideo.video_item_uuid;
            {
                ORMMyContents my_contents = MyApplication.create_base_ORMMyContent(null, null, 0, "VIDEO", "WO");
                my_contents.setContent_path(path);
                my_contents.setRecord_content(content);
                my_contents.setRecord_scantime(TimeUtil.showDateTime());
                my_contents.setRecord_overdue(0);
                my_contents.setIs_over(0);
                my_contents.setContent_state(0);
                my_contents.setItems_uuid(items_uuid);
                my_contents.setRecord_uuid(wo_record_uuid);

                MyApplication.daoMyContents.create(my_contents);

                viewHolderVideo.ormMyContentsItemList.clear();
                List<ORMMyContents> storedVideos = MyApplication.daoMyContents.queryBuilder().where().eq("items_uuid", viewHolderVideo.video_item_uuid).and().eq("event_category", "VIDEO").query();
                viewHolderVideo.ormMyContentsItemList.addAll(storedVideos);
                viewHolderVideo.formVideoAdapter.notifyDataSetChanged();
                if (viewHolderVideo.ormMyContentsItemList.size() == 0) {
                    viewHolderVideo.recyclerView_video.setVisibility(View.GONE);
                } else {
                    viewHolderVideo.recyclerView_video.setVisibility(View.VISIBLE);
                }
            }

            {
                JSONArray j_array = new JSONArray();
                for (ORMMyContents o : viewHolderVideo.ormMyContentsItemList) {
                    j_array.put(o.getRecord_content());
                }
                obj.put("value", j_array);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus subscriber with priority 160, registered in onCreateView. Only event 220 is
     * handled: a scan result for the multi-row/column cell recorded in ItemView.multiRowColIndex,
     * stored as JSON with value, cat and fault false, shown as kind:code, then followed by the
     * cell's function call for work-order tables.
     */
    @Subscribe(priority = 160)
    public void onEvent(EventBusBean eventBase) {

        if (eventBase.getX() == 220) {

            int cur_row = ItemView.multiRowColIndex.cur_row;
            int cur_col = ItemView.multiRowColIndex.cur_col;
            int wo_index = ItemView.multiRowColIndex.wo_index;

            String request_type = ItemView.multiRowColIndex.request_type;
            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol;
            if (request_type.equals("WO")) {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(wo_index);
            } else {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            }

            WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row).get(cur_col);
            View itemView = multiRowColViewClass.itemView;
            TextView iv_scan_code = itemView.findViewById(R.id.tv_iv_scan_code);
            TextView tv_scan_code = itemView.findViewById(R.id.tv_scan_code);
            try {
                JSONObject obj = new JSONObject();
                obj.put("value", eventBase.getScan_code());
                // The kind starts as UNKNOWN and keeps it for scan types not listed below.
                String type = "UNKNOWN";
                switch (eventBase.getScan_type()) {
                    case Constant.ScanType.QR:
                        type = "QR";
                        break;
                    case Constant.ScanType.NFC:
                        type = "NFC";
                        break;
                    case Constant.ScanType.DEVICE_MARK:
                        type = "DEVICE_MARK";
                        break;
                    case Constant.ScanType.BLE:
                        type = "BLE";
                        break;
                    default:
                        break;
                }
                obj.put("cat", type);
                obj.put("fault", false);

                iv_scan_code.setText(type + ":" + eventBase.getScan_code());
                iv_scan_code.setVisibility(View.VISIBLE);
                tv_scan_code.setVisibility(View.GONE);

                multiRowColViewClass.value = obj.toString();

                String function = multiRowColViewClass.function;
                if (!function.trim().equals("")) {
                    JSONObject funcobj = new JSONObject(function);
                    if (funcobj.has("url")) {
                        String url = funcobj.getString("url");
                        if (ItemView.multiRowColIndex.request_type.equals("WO")) {
                            String task_name = viewHolderTaskName.et_handle_wo_task_name.getText().toString();
                            ItemView.call_function(getActivity(), ItemView.multiRowColIndex, url, task_name, jsonArray, objectHolderList, this.handlerFunction);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
