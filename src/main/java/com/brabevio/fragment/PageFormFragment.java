/*
 * Builds one page of a fillable form from a JSON array of item descriptors. Each item becomes a
 * row view added to a ListView as a header, and its view holder is stored at the same index in
 * objectHolderList, so the JSON array and the holder list stay index-aligned. Answers that come
 * back from other screens arrive through onActivityResult and EventBus events. These look up a
 * holder by index, update its views and write the answer back into the matching JSON item. Media
 * is downloaded on OkHttp threads, saved locally and recorded in the content table, and a Message
 * to mHandler then refreshes the views on the main thread.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.LocationBean;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.custom_view.ResizableImageView;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.SSLSocketClient;
import com.brabevio.net.bean.ApiResponseBean;
import com.brabevio.net.bean.FunctionResponseBean;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.AlertDoSomething;
import com.brabevio.utils.FileUtil;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;
import com.brabevio.utils.WaterMarkerUtils;
import com.brabevio.constant.Constant;
import com.brabevio.wo_item_class.ItemView;
import com.brabevio.wo_item_class.ItemViewII;
import com.brabevio.wo_item_class.ItemViewMultiRowCol;
import com.brabevio.wo_item_class.WoItemClass;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callers configure the page through the setters before the view is created. jsonArrayPage is
 * iterated while the view is built, and ormFormRecord is read without a null check when form_page
 * is 0. The remaining fields are handed to item builders or used to stamp database rows. All JSON
 * answer state lives in jsonArrayPage itself, so whoever passed the array in sees the user's
 * answers once this fragment has edited it.
 */
public class PageFormFragment extends Fragment {

    private View view;
    private ListView fill_in_form_list;
    /**
     * Holds one entry per element of jsonArrayPage at the same index. Entries start as plain
     * Object placeholders and are then replaced by the typed holder for that item. Code elsewhere
     * casts entries by index (for example to ViewHolderMultiRowCol), so inserting or removing
     * entries without doing the same to the JSON array would break those casts.
     */
    private List<Object> objectHolderList = null;

    /**
     * Stamped onto content rows created from local captures and picks: photo, video and signature
     * saves. Downloaded files get a freshly generated uuid instead. The value is also passed to
     * the voice and multi-row builders.
     */
    private String record_uuid;
    private ORMFormRecord ormFormRecord = null;

    /**
     * Starts at 0. onCreateView may overwrite it from the department row found for department_id,
     * before the customer item is built with it.
     */
    private int customer_id = 0;
    private int department_id = 0;
    private int large_category_id = 0;
    private int sub_category_id = 0;

    /**
     * Boxed Boolean passed to every item builder that accepts it, to decide whether the user may
     * edit the item.
     */
    private Boolean can_modify;
    /**
     * Page index of this fragment. A value of 0 makes onCreateView show the wallpaper header.
     * Description and radio-media click events also carry it so the receiver can tell which page
     * posted them.
     */
    private int form_page;

    /**
     * Item descriptors for this page. Each object has at least a "category" key and receives
     * "fault", "value", "echo", "lng", "lat" or "note_content" as the user answers. It is edited
     * in place, so it doubles as the page's result.
     */
    private JSONArray jsonArrayPage;
    /**
     * When true, onCreateView posts an EventBus event after all items are built.
     */
    private Boolean last = false;
    /**
     * Copied into the static ItemView.node_form_id at the start of each build, so builders can
     * read it without a parameter.
     */
    private int node_form_id = 0;

    /**
     * Header view for the wallpaper image. It is inflated on every page but added to the list only
     * on page 0 when the record has a wallpaper.
     */
    private View view_wallpaper;
    /**
     * Layout added as the list footer after all item headers.
     */
    private View form_null;
    private ResizableImageView form_image;
    /**
     * Wallpaper container found inside view_wallpaper; form_image inside it receives the picture.
     */
    LinearLayout layout_form_image;

    /**
     * Captured in onCreate from getContext().
     */
    Context context;

    /**
     * Captured in onCreate. It is used for Glide loads, builders and resources, and Glide loads
     * are skipped once it is destroyed.
     */
    private Activity activity;
    private TextView tv_test;

    /**
     * Plain accessor for the node form id copied into ItemView at build time.
     */
    public int getNode_form_id() {
        return node_form_id;
    }

    /**
     * Must be set before onCreateView, because init_form_items_view copies it into static ItemView
     * state.
     */
    public void setNode_form_id(int node_form_id) {
        this.node_form_id = node_form_id;
    }

    public Boolean getLast() {
        return last;
    }

    /**
     * Must be set before onCreateView; the flag is only read there.
     */
    public void setLast(Boolean last) {
        this.last = last;
    }

    public ListView getFill_in_form_list() {
        return fill_in_form_list;
    }

    public void setFill_in_form_list(ListView fill_in_form_list) {
        this.fill_in_form_list = fill_in_form_list;
    }

    /**
     * Returns the list that init_form_items_view replaced. Entries line up index by index with
     * jsonArrayPage.
     */
    public List<Object> getObjectHolderList() {
        return objectHolderList;
    }

    /**
     * A list set here is replaced when the view is built, because init_form_items_view assigns a
     * new list.
     */
    public void setObjectHolderList(List<Object> objectHolderList) {
        this.objectHolderList = objectHolderList;
    }

    public int getLarge_category_id() {
        return large_category_id;
    }

    public void setLarge_category_id(int large_category_id) {
        this.large_category_id = large_category_id;
    }

    public int getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(int sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    /**
     * Returns the uuid used to stamp content rows for local captures.
     */
    public String getRecord_uuid() {
        return record_uuid;
    }

    /**
     * Should be set before any capture result arrives, since the save methods write this value
     * into each new content row.
     */
    public void setRecord_uuid(String record_uuid) {
        this.record_uuid = record_uuid;
    }

    /**
     * Returns the form record whose wallpaper name drives the page-0 header.
     */
    public ORMFormRecord getOrmFormRecord() {
        return ormFormRecord;
    }

    /**
     * Needed before onCreateView whenever form_page is 0, because view_wallpaper calls
     * getWallpaper on it directly. It is also passed to several media item builders.
     */
    public void setOrmFormRecord(ORMFormRecord ormFormRecord) {
        this.ormFormRecord = ormFormRecord;
    }

    public Boolean getCan_modify() {
        return can_modify;
    }

    /**
     * Set before the view is built; builders receive the value once and it is not re-read later.
     */
    public void setCan_modify(Boolean can_modify) {
        this.can_modify = can_modify;
    }

    public int getForm_page() {
        return form_page;
    }

    /**
     * Set before onCreateView; 0 enables the wallpaper header.
     */
    public void setForm_page(int form_page) {
        this.form_page = form_page;
    }

    public JSONArray getJsonArrayPage() {
        return jsonArrayPage;
    }

    /**
     * Must be set before onCreateView. The array is mutated in place: missing "fault" keys get
     * false, and answers are written into the item objects.
     */
    public void setJsonArrayPage(JSONArray jsonArrayPage) {
        this.jsonArrayPage = jsonArrayPage;
    }

    /**
     * Applies a function response that arrives as key/value pairs to one row of a multi-row item.
     * The onEvent scan path passes it to ItemView.call_function. It is built with the no-argument
     * Handler constructor, so it runs on the looper of the thread that created the fragment. Each
     * pair is checked against every cell in the row, so one response can fill several cells.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerFunction_old = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            // wo_index selects the multi-row holder in objectHolderList and cur_row selects its
            // row. cur_col is not used, because every cell in the row is a candidate for every
            // returned column.
            WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
            FunctionResponseBean functionResponseBean = (FunctionResponseBean) bundle.getSerializable("functionResponseBean");
            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(multiRowColIndex.wo_index);
            List<WoItemClass.MultiRowColViewClass> multiRowColViewClasses = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);

            // A response without a column list leaves the row untouched.
            if (functionResponseBean.getColumn_val() == null) {
                return;
            }

            for (FunctionResponseBean.ColumnVal columnVal : functionResponseBean.getColumn_val()) {
                String column = columnVal.getKey();
                String value = columnVal.getVal();

                // A pair with a null key cannot match a cell name, so it is skipped. A null value
                // is still applied to cells that match.
                if (column == null) {
                    continue;
                }

                // Matching compares the key with the cell name after trimming. For example, key
                // "temp" matches a cell named " temp ", and cells that share a name all take the
                // same value.
                for (WoItemClass.MultiRowColViewClass multiRowColViewClass : multiRowColViewClasses) {
                    int type = multiRowColViewClass.type;
                    switch (type) {
                        // Type -1 cells never take a value from a response.
                        case -1:
                            break;
                        // Numeric and text cells update both the stored value and the visible text
                        // of their own TextView id.
                        case 0:
                            //数字类：类型整数、浮点数
                            if (column.equals(multiRowColViewClass.name.trim())) {
                                multiRowColViewClass.value = value;
                                View col_view = multiRowColViewClass.itemView;
                                TextView tv = col_view.findViewById(R.id.tv_tablerow_numerical);
                                tv.setText(value);
                            }
                            break;
                        case 1:
                            //文本
                            if (column.equals(multiRowColViewClass.name.trim())) {
                                multiRowColViewClass.value = value;
                                View col_view = multiRowColViewClass.itemView;
                                TextView tv = col_view.findViewById(R.id.tv_tablerow_text);
                                tv.setText(value);
                            }
                            break;
                        // Types 2 to 6 only store the value. Their media views are left as they
                        // are.
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            if (column.equals(multiRowColViewClass.name.trim())) {
                                multiRowColViewClass.value = value;
                            }
                            break;
                        // Scan-code cells keep a JSON string {value, cat: "", fault: false} as
                        // their value, show the raw value and hide the empty-state text.
                        case 7://二维码：类型字符串
                            if (column.equals(multiRowColViewClass.name.trim())) {
                                JSONObject jsonObjectItem = new JSONObject();

                                try {
                                    jsonObjectItem.put("value", value);
                                    jsonObjectItem.put("cat", "");
                                    jsonObjectItem.put("fault", false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                multiRowColViewClass.value = jsonObjectItem.toString();
                                View col_view = multiRowColViewClass.itemView;
                                TextView tv = col_view.findViewById(R.id.tv_scan_code);
                                TextView tv_iv = col_view.findViewById(R.id.tv_iv_scan_code);
                                tv_iv.setText(value);
                                tv.setVisibility(View.GONE);
                                tv_iv.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Drop-down cells mark the option whose "name" equals the value as
                        // checked. If no name matches, selected_index stays 0 and the first option
                        // is shown. This relies on jsonArraySpinner and spinnerCategoryBeanList
                        // being in the same order. For example, with options ["OK","Bad"] and
                        // value "Bad", index 1 is shown and its qualified flag sets fault.
                        case 8://下拉
                            if (column.equals(multiRowColViewClass.name.trim())) {
                                int selected_index = 0;
                                try {
                                    for (int i = 0; i < multiRowColViewClass.jsonArraySpinner.length(); i++) {
                                        JSONObject option = multiRowColViewClass.jsonArraySpinner.getJSONObject(i);
                                        String name = option.getString("name");
                                        if (name.equals(value)) {
                                            option.put("check", true);
                                            selected_index = i;
                                            break;
                                        }
                                    }
                                    multiRowColViewClass.tv_spinner_text.setText(multiRowColViewClass.spinnerCategoryBeanList.get(selected_index).getCategory_name());
                                    multiRowColViewClass.qualified = multiRowColViewClass.spinnerCategoryBeanList.get(selected_index).getQualified();
                                    // fault is the inverse of the chosen option's qualified flag,
                                    // and the text turns red while fault is true.
                                    multiRowColViewClass.fault = !multiRowColViewClass.qualified;
                                    if (multiRowColViewClass.fault) {
                                        multiRowColViewClass.tv_spinner_text.setTextColor(getResources().getColor(R.color.red_text));
                                    } else {
                                        multiRowColViewClass.tv_spinner_text.setTextColor(getResources().getColor(R.color.heise_1));
                                    }
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }
                            }
                            break;
                        // Note cells expect the value to be a JSON array of {value, type} objects.
                        // The list is cleared before parsing, so the response replaces earlier
                        // notes. If parsing throws partway through, the entries added before the
                        // failure remain, and the label shows "noted" only while at least one
                        // entry exists.
                        case 9://备注：状态/文本/图像/视频（支持多个、有即为已备注，无即为待备注）
                            if (column.equals(multiRowColViewClass.name.trim())) {
                                try {
                                    JSONArray note_content = new JSONArray(value);
                                    multiRowColViewClass.note_content.clear();
                                    for (int j = 0; j < note_content.length(); j++) {
                                        RadioMediaBean.NoteContent mcontent = new RadioMediaBean.NoteContent();
                                        mcontent.setValue(note_content.getJSONObject(j).getString("value"));
                                        mcontent.setType(note_content.getJSONObject(j).getString("type"));
                                        multiRowColViewClass.note_content.add(mcontent);
                                    }
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }

                                View col_view = multiRowColViewClass.itemView;
                                TextView tv_item_title_note = col_view.findViewById(R.id.tv_note);
                                if (multiRowColViewClass.note_content.size() > 0) {
                                    tv_item_title_note.setText(R.string.noted);
                                } else {
                                    tv_item_title_note.setText(R.string.remarks);
                                }
                            }
                            break;
                        // Types 10 to 12 share one date view: the text takes the value and the
                        // display placeholder is hidden.
                        case 10://日期、时间
                        case 11:
                        case 12:
                            if (column.equals(multiRowColViewClass.name.trim())) {
                                multiRowColViewClass.value = value;
                                View col_view = multiRowColViewClass.itemView;
                                TextView tv = col_view.findViewById(R.id.tv_date);
                                TextView cv = col_view.findViewById(R.id.tv_date_display);
                                tv.setText(value);
                                cv.setVisibility(View.GONE);
                                tv.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Any other type only stores the raw value string.
                        default://其他：类型字符串
                            if (column.equals(multiRowColViewClass.name.trim())) {
                                multiRowColViewClass.value = value;
                            }
                    }
                }
            }
        }
    };

    /**
     * Applies an API response to one row of a multi-row item on the main looper. The return_value
     * must be JSON whose "form" has cat 3. Its content.row_val array is read by position, not by
     * name. Each non -1 cell takes the next element in order, so the response must list one
     * element per such cell. If an element is missing or malformed, the catch at the end stops the
     * loop and cells already updated keep their new values.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerFunction = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            // The index comes from the message itself, so several calls for different rows can be
            // in flight at once.
            WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(multiRowColIndex.wo_index);
            List<WoItemClass.MultiRowColViewClass> multiRowColViewClasses = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);

            ApiResponseBean apiResponseBean = (ApiResponseBean) bundle.getSerializable("apiResponseBean");
            if (apiResponseBean == null) {
                return;
            }
            String return_value = apiResponseBean.getReturn_value();

            try {
                org.json.JSONObject jsonObjectDetail = new org.json.JSONObject(return_value);
                org.json.JSONObject jsonObjectForm = jsonObjectDetail.getJSONObject("form");
                // Responses whose form category is not 3 are ignored.
                if (jsonObjectForm.getInt("cat") != 3) {
                    return;
                }
                org.json.JSONObject jsonObjectContent = jsonObjectForm.getJSONObject("content");
                // Example: cell types [-1, 0, 8] with row_val [{value:"5"}, {name:"OK"}]. The -1
                // cell is skipped, the numeric cell takes "5" and the drop-down takes "OK".
                org.json.JSONArray row_cells = jsonObjectContent.getJSONArray("row_val");
                int row_index = 0;
                for (WoItemClass.MultiRowColViewClass multiRowColViewClass : multiRowColViewClasses) {
                    int type = multiRowColViewClass.type;
                    // 类型为-1的列不占用行数据
                    if (type == -1) {
                        continue;
                    }
                    // Throws when row_val is shorter than the number of non -1 cells. The
                    // remaining cells then keep their old values.
                    org.json.JSONObject jsonObject = row_cells.getJSONObject(row_index);
                    switch (type) {
                        // The colour follows the cell's existing fault flag; the response does not
                        // change fault for numeric or text cells.
                        case 0: {
                            //数字类：类型整数、浮点数
                            multiRowColViewClass.value = jsonObject.getString("value");
                            View col_view = multiRowColViewClass.itemView;
                            TextView tv = col_view.findViewById(R.id.tv_tablerow_numerical);
                            tv.setText(jsonObject.getString("value"));
                            if (multiRowColViewClass.fault) {
                                tv.setTextColor(getResources().getColor(R.color.red_text));
                            } else {
                                tv.setTextColor(getResources().getColor(R.color.heise_2));
                            }
                            break;
                        }
                        case 1: {
                            //文本
                            multiRowColViewClass.value = jsonObject.getString("value");
                            View col_view = multiRowColViewClass.itemView;
                            TextView tv = col_view.findViewById(R.id.tv_tablerow_text);
                            tv.setText(jsonObject.getString("value"));
                            if (multiRowColViewClass.fault) {
                                tv.setTextColor(getResources().getColor(R.color.red_text));
                            } else {
                                tv.setTextColor(getResources().getColor(R.color.heise_2));
                            }
                            break;
                        }
                        // Types 2 to 6 consume an element but ignore it, so the following cells
                        // still line up with row_val.
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        // Unlike handlerFunction_old, the scan category is taken from the
                        // element's "cat" instead of being left empty.
                        case 7: {//二维码：类型字符串
                            JSONObject jsonObjectItem = new JSONObject();

                            try {
                                jsonObjectItem.put("value", jsonObject.getString("value"));
                                jsonObjectItem.put("cat", jsonObject.getString("cat"));
                                jsonObjectItem.put("fault", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            multiRowColViewClass.value = jsonObjectItem.toString();
                            View col_view = multiRowColViewClass.itemView;
                            TextView tv = col_view.findViewById(R.id.tv_scan_code);
                            TextView tv_iv = col_view.findViewById(R.id.tv_iv_scan_code);
                            tv_iv.setText(jsonObject.getString("value"));
                            tv.setVisibility(View.GONE);
                            tv_iv.setVisibility(View.VISIBLE);
                            break;
                        }
                        // The option is chosen by the element's "name" key. If nothing matches,
                        // index 0 is used, as in the key/value handler.
                        case 8: {//下拉
                            try {
                                int selected_index = 0;
                                for (int i = 0; i < multiRowColViewClass.jsonArraySpinner.length(); i++) {
                                    org.json.JSONObject option = multiRowColViewClass.jsonArraySpinner.getJSONObject(i);
                                    String name = option.getString("name");
                                    if (name.equals(jsonObject.getString("name"))) {
                                        option.put("check", true);
                                        selected_index = i;
                                        break;
                                    }
                                }
                                multiRowColViewClass.tv_spinner_text.setText(multiRowColViewClass.spinnerCategoryBeanList.get(selected_index).getCategory_name());
                                multiRowColViewClass.qualified = multiRowColViewClass.spinnerCategoryBeanList.get(selected_index).getQualified();
                                multiRowColViewClass.fault = !multiRowColViewClass.qualified;
                                if (multiRowColViewClass.fault) {
                                    multiRowColViewClass.tv_spinner_text.setTextColor(getResources().getColor(R.color.red_text));
                                } else {
                                    multiRowColViewClass.tv_spinner_text.setTextColor(getResources().getColor(R.color.heise_1));
                                }
                            } catch (Exception E) {
                                E.printStackTrace();
                            }
                            break;
                        }
                        // The element holds note_content as a JSON string, which is parsed into a
                        // fresh list for the cell.
                        case 9: {//备注：状态/文本/图像/视频（支持多个、有即为已备注，无即为待备注）
                            try {
                                JSONArray note_content = new JSONArray(jsonObject.getString("note_content"));
                                multiRowColViewClass.note_content.clear();
                                for (int j = 0; j < note_content.length(); j++) {
                                    RadioMediaBean.NoteContent mcontent = new RadioMediaBean.NoteContent();
                                    mcontent.setValue(note_content.getJSONObject(j).getString("value"));
                                    mcontent.setType(note_content.getJSONObject(j).getString("type"));
                                    multiRowColViewClass.note_content.add(mcontent);
                                }
                            } catch (Exception E) {
                                E.printStackTrace();
                            }
                            View col_view = multiRowColViewClass.itemView;
                            TextView tv_item_title_note = col_view.findViewById(R.id.tv_note);
                            if (multiRowColViewClass.note_content.size() > 0) {
                                tv_item_title_note.setText(R.string.noted);
                            } else {
                                tv_item_title_note.setText(R.string.remarks);
                            }
                            break;
                        }
                        case 10://日期、时间
                        case 11:
                        case 12: {
                            multiRowColViewClass.value = jsonObject.getString("value");
                            View col_view = multiRowColViewClass.itemView;
                            TextView tv = col_view.findViewById(R.id.tv_date);
                            TextView cv = col_view.findViewById(R.id.tv_date_display);
                            tv.setText(jsonObject.getString("value"));
                            cv.setVisibility(View.GONE);
                            tv.setVisibility(View.VISIBLE);
                            break;
                        }
                        default://其他：类型字符串
                            multiRowColViewClass.value = jsonObject.getString("value");
                            break;
                    }
                    // Advances for every non -1 cell, including types 2 to 6 that take no value.
                    row_index++;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Main-looper handler for media messages. "GET" asks get_media_file to download a file for an
     * item. Any other action is a refresh sent once a file has been stored, and is routed by
     * item_category, then by media_type for plain photo, voice, video and signature items.
     * Builders that receive this handler post GET messages; the download callback posts the
     * refreshes.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // The holder travels in the bundle as a Serializable and is cast according to
            // item_category below.
            Serializable viewHolderParent = bundle.getSerializable("view_holder");
            //文件，需要下载，列表中的项目要更换为已经下载
            //文件，已经下载进来了，找到相应的组件，进行处理
            String action = bundle.getString("action");
            String media_type = bundle.getString("media_type");
            String request_type = bundle.getString("request_type");
            // When no category is supplied the message is treated as radio media (17).
            int item_category = bundle.getInt("item_category", 17);
            // Every message must carry an "action" string, because equals is called on it
            // directly.
            if (action.equals("GET")) {
                String file_name = bundle.getString("file_name");
                WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
                int pos = 0;
                // Only banner requests carry a picture position; every other category uses 0.
                if (item_category == 16) {
                    pos = bundle.getInt("pos");
                }
                get_media_file(file_name, media_type, viewHolderParent, item_category, multiRowColIndex, request_type, pos);
            } else {
                // Video template: the player is pointed at the downloaded file in the video
                // directory. The file name is not rechecked here, because get_media_file returns
                // before downloading a name that would leave that directory.
                if (item_category == 32) {//video template
                    String file_name = bundle.getString("file_name");
                    WoItemClass.ViewHolderVideoPlay viewHolder = (WoItemClass.ViewHolderVideoPlay) viewHolderParent;
                    viewHolder.mJcVideoPlayerStandard.setUp(MyApplication.my_video_dir.toString() + "/" + file_name, 0, " ");
                } else if (item_category == 25) { // picture template
                    String file_name = bundle.getString("file_name");
                    WoItemClass.ViewHolderPicture viewHolder = (WoItemClass.ViewHolderPicture) viewHolderParent;
                    if (!activity.isDestroyed()) {
                        Glide.with(activity).load(MyApplication.my_pic_dir.toString() + "/" + file_name).into(viewHolder.ri_picture);
                    }
                } else if (item_category == 16) { // banners template
                    WoItemClass.ViewHolderBanner viewHolder = (WoItemClass.ViewHolderBanner) viewHolderParent;
                    // Banner添加了一个
                    viewHolder.banner.setAutoPlayAble(viewHolder.data_pic.size() > 1);
                    viewHolder.banner.setBannerData(viewHolder.data_pic);
                } else if (item_category == 18) { // multi row col
                    WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
                    WoItemClass.ViewHolderMultiRowCol viewHolder = (WoItemClass.ViewHolderMultiRowCol) viewHolderParent;
                    WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolder.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);
                    View col_view = multiRowColViewClass.itemView;
                    RecyclerView rv_medias = col_view.findViewById(R.id.rv_medias);
                    rv_medias.setVisibility(View.VISIBLE);
                    switch (multiRowColViewClass.type) {
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            LinearLayout linearLayout = col_view.findViewById(R.id.ll_photo_display);
                            linearLayout.setVisibility(View.GONE);
                            break;
                    }
                    multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();
                } else if (item_category == 17) {
                    WoItemClass.ViewHolderRadioMedia viewHolder = (WoItemClass.ViewHolderRadioMedia) viewHolderParent;
                    viewHolder.woFollowAdapter.notifyDataSetChanged();
                    viewHolder.rv_medias.setVisibility(View.VISIBLE);
                } else {
                    if (media_type.equals("PHOTO")) {
                        WoItemClass.ViewHolderPhoto viewHolder = (WoItemClass.ViewHolderPhoto) viewHolderParent;
                        viewHolder.formPhotoAdapter.notifyDataSetChanged();
                        if (viewHolder.ormMyContentsItemList.size() == 0) {
                            viewHolder.recyclerView_photo.setVisibility(View.GONE);
                        } else {
                            viewHolder.recyclerView_photo.setVisibility(View.VISIBLE);
                        }
                    } else if (media_type.equals("VOICE")) {
                        WoItemClass.ViewHolderVoice viewHolder = (WoItemClass.ViewHolderVoice) viewHolderParent;
                        viewHolder.formVoiceAdapter.notifyDataSetChanged();
                    } else if (media_type.equals("VIDEO")) {
                        WoItemClass.ViewHolderVideo viewHolder = (WoItemClass.ViewHolderVideo) viewHolderParent;
                        viewHolder.formVideoAdapter.notifyDataSetChanged();
                        if (viewHolder.ormMyContentsItemList.size() == 0) {
                            viewHolder.recyclerView_video.setVisibility(View.GONE);
                        } else {
                            viewHolder.recyclerView_video.setVisibility(View.VISIBLE);
                        }
                    } else if (media_type.equals("SIGN")) {
                        WoItemClass.ViewHolderSign viewHolder = (WoItemClass.ViewHolderSign) viewHolderParent;

                        String sign_file = bundle.getString("sign_file");
                        File signFile = new File(sign_file);
                        Uri fileUri = Uri.fromFile(signFile);
                        viewHolder.signature_img.setImageURI(fileUri);
                        viewHolder.sign_layout.setVisibility(View.VISIBLE);
                        if (viewHolder.fill_mode) {
                            viewHolder.iv_delete.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.iv_delete.setVisibility(View.GONE);
                        }
                        viewHolder.layout_sign_button.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Receives the full local path of a freshly downloaded wallpaper and loads it into form_image.
     * It is created with the no-argument constructor, so it runs on the looper of the creating
     * thread. Any failure is only logged.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandlerWallpaper = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            try {
                String file_name = bundle.getString("file_name");
                if (!activity.isDestroyed()) {
                    Glide.with(activity).load(file_name).into(form_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created and shown at the start of each build and dismissed at its end.
     */
    LoadingAlertDialog progressDialog;

    /**
     * Downloads one media file for an item and, once it is written, records it in the content
     * table and posts a refresh to mHandler. The URL is the user's file server URL, then
     * "/static/", the company id, a folder chosen by media type and item category, and the file
     * name. Only request_type "FORM" leads to a download; any other value, or null, returns
     * without doing anything.
     */
    private void get_media_file(String file_name, final String media_type, Object viewHolder, final int item_category, final WoItemClass.MultiRowColIndex multiRowColIndex, String request_type, final int pos) {
        String download_file_url = MyApplication.login_userBean.getOrmLoginUser().getFile_server_url();

        // Default local target is the picture directory. The media-type branches below may change
        // it to the video or voice directory.
        String mFilePath = MyApplication.my_pic_dir + "/" + file_name;
        if (request_type == null) {
            return;
        } else if (request_type.equals("FORM")) {
            if (media_type.equals("VIDEO")) {
                if (item_category == 32) {//preset_item video
                    download_file_url = download_file_url + "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/template/video/" + file_name;
                } else {
                    download_file_url = download_file_url + "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/record/video/" + file_name;
                }
                mFilePath = MyApplication.my_video_dir + "/" + file_name;
            } else if (media_type.equals("SIGN")) {
                download_file_url = download_file_url + "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/record/sign/" + file_name;
                mFilePath = MyApplication.my_pic_dir + "/" + file_name;
            } else if (media_type.equals("PHOTO")) {
                if (item_category == 16) {
                    download_file_url = download_file_url + "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/template/photo/" + file_name;
                } else {
                    download_file_url = download_file_url + "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/record/photo/" + file_name;
                }
                mFilePath = MyApplication.my_pic_dir + "/" + file_name;
            } else if (media_type.equals("VOICE")) {
                download_file_url = download_file_url + "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/record/sound/" + file_name;
                mFilePath = MyApplication.my_voice_dir + "/" + file_name;
            } else if (media_type.equals("TEMPLATE")) {
                download_file_url = download_file_url + "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/template/photo/" + file_name;
                mFilePath = MyApplication.my_pic_dir + "/" + file_name;
            } else {
                download_file_url = download_file_url + "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/template/photo/" + file_name;
                mFilePath = MyApplication.my_pic_dir + "/" + file_name;
            }
        } else {
            download_file_url = null;
        }

        if (download_file_url == null) {
            return;
        }

        // The directory is picked with the same media-type rule that chose mFilePath, so the check
        // covers the actual write target. isWithinDir rejects names such as "../x.jpg" whose
        // canonical path falls outside that directory, and it rejects a null name.
        String mFileDir = media_type.equals("VIDEO") ? MyApplication.my_video_dir.toString()
                : media_type.equals("VOICE") ? MyApplication.my_voice_dir.toString()
                : MyApplication.my_pic_dir.toString();
        if (!isWithinDir(mFileDir, file_name)) {
            return;
        }

        // A new client is built per download: 10 s connect, 60 s read, 30 s write, with the socket
        // factory and hostname verifier supplied by SSLSocketClient.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(60, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(30, TimeUnit.SECONDS)//代码为设置写入超时时间
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())//写入SSL证书
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())//写入SSL证书
                .build();

        // Copied into a final local so the anonymous callback can read it.
        final String path = mFilePath;

        Request request = new Request.Builder()
                .url(download_file_url)
                .build();

        // One fresh uuid per download. Every content row created in the callback is stamped with
        // it instead of the fragment's record_uuid.
        final String wo_record_uuid = UUIDUtil.getUUID();

        // enqueue returns at once and the callbacks run on an OkHttp worker thread, so all view
        // changes are sent through mHandler instead of being made here. onFailure does nothing, so
        // a failed request leaves the item as it was.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

            //回调的方法执行在子线程。
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {

                    // Only status 200 writes a file and creates a row; other statuses are skipped.
                    if (response.code() == 200) {
                        InputStream is = response.body().byteStream();//获取输入流

                        File file = new File(path);

                        // An existing file is reused; the FileOutputStream below truncates it
                        // before the copy.
                        if (!file.exists()) {
                            file.createNewFile();//创建文件
                        }

                        // Copies the body in 1 KB chunks. The finally block closes both streams
                        // even if a read or write throws.
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buf = new byte[1024];
                            int c;
                            while ((c = is.read(buf)) != -1) {
                                out.write(buf, 0, c);
                            }
                        } finally {
                            is.close();
                            out.close();
                        }

                        // Rows created in this callback set is_over and content_state to 1, while
                        // rows from local captures set is_over to 0. For the video template the
                        // refresh message carries the file name so the player can be set up.
                        if (item_category == 32) {//video template
                            WoItemClass.ViewHolderVideoPlay viewHolderSpe = (WoItemClass.ViewHolderVideoPlay) viewHolder;
                            String items_uuid = UUIDUtil.getUUID();
                            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "VIDEO", request_type);
                            ormMyContents.setContent_path(path);
                            ormMyContents.setRecord_content(file_name);
                            ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                            ormMyContents.setRecord_overdue(0);
                            ormMyContents.setIs_over(1);
                            ormMyContents.setContent_state(1);
                            ormMyContents.setItems_uuid(items_uuid);
                            ormMyContents.setRecord_uuid(wo_record_uuid);

                            MyApplication.daoMyContents.create(ormMyContents);

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderSpe);
                            bundle.putString("media_type", "VIDEO");
                            bundle.putString("file_name", file_name);
                            bundle.putInt("item_category", 32);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } else if (item_category == 25) { // picture template
                            WoItemClass.ViewHolderPicture viewHolderSpe = (WoItemClass.ViewHolderPicture) viewHolder;

                            String items_uuid = UUIDUtil.getUUID();
                            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "PHOTO", request_type);
                            ormMyContents.setContent_path(path);
                            ormMyContents.setRecord_content(file_name);
                            ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                            ormMyContents.setRecord_overdue(0);
                            ormMyContents.setIs_over(1);
                            ormMyContents.setContent_state(1);
                            ormMyContents.setItems_uuid(items_uuid);
                            ormMyContents.setRecord_uuid(wo_record_uuid);
                            MyApplication.daoMyContents.create(ormMyContents);

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderSpe);
                            bundle.putString("media_type", "PHOTO");
                            bundle.putString("file_name", file_name);
                            bundle.putInt("item_category", 25);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } else if (item_category == 16) { // banners template
                            WoItemClass.ViewHolderBanner viewHolderSpe = (WoItemClass.ViewHolderBanner) viewHolder;

                            String items_uuid = UUIDUtil.getUUID();
                            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "PHOTO", request_type);
                            ormMyContents.setContent_path(path);
                            ormMyContents.setRecord_content(file_name);
                            ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                            ormMyContents.setRecord_overdue(0);
                            ormMyContents.setIs_over(1);
                            ormMyContents.setContent_state(1);
                            ormMyContents.setItems_uuid(items_uuid);
                            ormMyContents.setRecord_uuid(wo_record_uuid);

                            MyApplication.daoMyContents.create(ormMyContents);

                            WoItemClass.EntryBean entryBean = new WoItemClass.EntryBean();
                            entryBean.setTitle(viewHolderSpe.bannerGroupClassList.get(pos).note);
                            entryBean.setUrl(viewHolderSpe.bannerGroupClassList.get(pos).path);
                            entryBean.setShare_url(viewHolderSpe.bannerGroupClassList.get(pos).url);
                            entryBean.setIndex(pos);
                            viewHolderSpe.data_pic.add(entryBean);

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderSpe);
                            bundle.putString("media_type", "PHOTO");
                            bundle.putString("file_name", file_name);
                            bundle.putInt("item_category", 16);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } else if (item_category == 18) {
                            WoItemClass.ViewHolderMultiRowCol viewHolderSpe = (WoItemClass.ViewHolderMultiRowCol) viewHolder;

                            String items_uuid = UUIDUtil.getUUID();
                            ORMMyContents ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", file_name).queryForFirst();
                            if (ormMyContents == null) {
                                ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, media_type, "WO");
                            }

                            // Only voice needs a duration. prepare loads the file and getDuration
                            // returns milliseconds, which are divided by 1000.000 to give seconds,
                            // for example 2500 ms becomes 2.5. The player is released in finally
                            // even when the media type is not voice.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                if (media_type.equals("VOICE")) {
                                    mediaPlayer.setDataSource(path);
                                    mediaPlayer.prepare();
                                    int duration = mediaPlayer.getDuration();
                                    double seconds = duration / 1000.000;
                                    ormMyContents.setRecord_seconds(seconds);
                                }
                            } finally {
                                mediaPlayer.release();
                            }

                            // Needs the multiRowColIndex that came with the GET message. A null
                            // index throws here and is caught by the outer handler.
                            WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderSpe.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);

                            ormMyContents.setContent_path(path);
                            ormMyContents.setRecord_content(file_name);
                            ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                            ormMyContents.setRecord_overdue(0);
                            ormMyContents.setIs_over(1);
                            ormMyContents.setContent_state(1);
                            ormMyContents.setItems_uuid(items_uuid);
                            ormMyContents.setRecord_uuid(wo_record_uuid);

                            // The cell keeps exactly one content row: the list is cleared and the
                            // new row added, and the cell value becomes the file name.
                            MyApplication.daoMyContents.createOrUpdate(ormMyContents);
                            multiRowColViewClass.ormMyContentsList.clear();
                            multiRowColViewClass.ormMyContentsList.add(ormMyContents);
                            multiRowColViewClass.value = file_name;

                            // Note cells (type 9) only record the file as a note entry and post no
                            // refresh. Other cell types post a multi-row refresh carrying the
                            // index.
                            if (multiRowColViewClass.type == 9) {
                                RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                                noteContent.setValue(file_name);
                                noteContent.setType(media_type);
                                multiRowColViewClass.note_content.add(noteContent);
                            } else {
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putSerializable("view_holder", viewHolderSpe);
                                bundle.putString("media_type", media_type);
                                bundle.putInt("item_category", 18);
                                bundle.putSerializable("multiRowColIndex", multiRowColIndex);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                            }
                        } else if (item_category == 17) { // radio_media
                            WoItemClass.ViewHolderRadioMedia viewHolderSpe = (WoItemClass.ViewHolderRadioMedia) viewHolder;

                            String items_uuid = UUIDUtil.getUUID();
                            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, media_type, "WO");

                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                if (media_type.equals("VOICE")) {
                                    mediaPlayer.setDataSource(path);
                                    mediaPlayer.prepare();
                                    int duration = mediaPlayer.getDuration();
                                    double seconds = duration / 1000.000;
                                    ormMyContents.setRecord_seconds(seconds);
                                }
                            } finally {
                                mediaPlayer.release();
                            }
                            ormMyContents.setContent_path(path);
                            ormMyContents.setRecord_content(file_name);
                            ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                            ormMyContents.setRecord_overdue(0);
                            ormMyContents.setIs_over(1);
                            ormMyContents.setContent_state(1);
                            ormMyContents.setItems_uuid(items_uuid);
                            ormMyContents.setRecord_uuid(wo_record_uuid);
                            MyApplication.daoMyContents.create(ormMyContents);
                            viewHolderSpe.ormMyContentsList.add(ormMyContents);

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderSpe);
                            bundle.putString("media_type", media_type);
                            bundle.putInt("item_category", 17);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } else {
                            if (media_type.equals("PHOTO")) {
                                WoItemClass.ViewHolderPhoto viewHolderSpe = (WoItemClass.ViewHolderPhoto) viewHolder;
                                String items_uuid = viewHolderSpe.photo_item_uuid;
                                ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "PHOTO", "WO");
                                ormMyContents.setContent_path(path);
                                ormMyContents.setRecord_content(file_name);
                                ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                                ormMyContents.setRecord_overdue(0);
                                ormMyContents.setIs_over(1);
                                ormMyContents.setContent_state(1);
                                ormMyContents.setItems_uuid(items_uuid);
                                ormMyContents.setRecord_uuid(wo_record_uuid);

                                MyApplication.daoMyContents.create(ormMyContents);
                                viewHolderSpe.ormMyContentsItemList.add(ormMyContents);

                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putSerializable("view_holder", viewHolderSpe);
                                bundle.putString("media_type", "PHOTO");
                                bundle.putInt("item_category", 14);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);

                            } else if (media_type.equals("VOICE")) {
                                WoItemClass.ViewHolderVoice viewHolderSpe = (WoItemClass.ViewHolderVoice) viewHolder;
                                String items_uuid = viewHolderSpe.voice_item_uuid;
                                ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "VOICE", "WO");
                                // Voice duration is always measured for plain voice items. If
                                // prepare throws, the catch below skips the row, the list update
                                // and the refresh.
                                MediaPlayer mediaPlayer = new MediaPlayer();
                                int duration;
                                try {
                                    mediaPlayer.setDataSource(path);
                                    mediaPlayer.prepare();// 准备
                                    duration = mediaPlayer.getDuration();
                                } finally {
                                    mediaPlayer.release();
                                }
                                double seconds = duration / 1000.000;
                                ormMyContents.setRecord_seconds(seconds);

                                ormMyContents.setContent_path(path);
                                ormMyContents.setRecord_content(file_name);
                                ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                                ormMyContents.setRecord_overdue(0);
                                ormMyContents.setIs_over(1);
                                ormMyContents.setContent_state(1);
                                ormMyContents.setItems_uuid(items_uuid);
                                ormMyContents.setRecord_uuid(wo_record_uuid);
                                MyApplication.daoMyContents.create(ormMyContents);
                                viewHolderSpe.ormMyContentsItemList.add(ormMyContents);

                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putSerializable("view_holder", viewHolderSpe);
                                bundle.putString("media_type", "VOICE");
                                bundle.putInt("item_category", 5);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);

                            } else if (media_type.equals("VIDEO")) {
                                WoItemClass.ViewHolderVideo viewHolderSpe = (WoItemClass.ViewHolderVideo) viewHolder;
                                String items_uuid = viewHolderSpe.video_item_uuid;
                                ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "VIDEO", "WO");
                                ormMyContents.setContent_path(path);
                                ormMyContents.setRecord_content(file_name);
                                ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                                ormMyContents.setRecord_overdue(0);
                                ormMyContents.setIs_over(1);
                                ormMyContents.setContent_state(1);
                                ormMyContents.setItems_uuid(items_uuid);
                                ormMyContents.setRecord_uuid(wo_record_uuid);
                                MyApplication.daoMyContents.create(ormMyContents);
                                viewHolderSpe.ormMyContentsItemList.add(ormMyContents);
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putSerializable("view_holder", viewHolderSpe);
                                bundle.putString("media_type", "VIDEO");
                                bundle.putInt("item_category", 7);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);

                            } else if (media_type.equals("SIGN")) {
                                // The refresh carries the stored content path as sign_file, and
                                // the handler loads the image from that path.
                                WoItemClass.ViewHolderSign viewHolderSpe = (WoItemClass.ViewHolderSign) viewHolder;
                                String items_uuid = viewHolderSpe.sign_item_uuid;
                                ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "SIGN", "WO");
                                ormMyContents.setContent_path(path);
                                ormMyContents.setRecord_content(file_name);
                                ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                                ormMyContents.setRecord_overdue(0);
                                ormMyContents.setIs_over(1);
                                ormMyContents.setContent_state(1);
                                ormMyContents.setItems_uuid(items_uuid);
                                ormMyContents.setRecord_uuid(wo_record_uuid);
                                MyApplication.daoMyContents.create(ormMyContents);
                                File signFile = new File(ormMyContents.getContent_path());
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putString("sign_file", ormMyContents.getContent_path());
                                bundle.putSerializable("view_holder", viewHolderSpe);
                                bundle.putString("media_type", "SIGN");
                                bundle.putInt("item_category", 6);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Caches the activity and context used by the handlers and builders. The isRegistered check
     * avoids registering twice with EventBus, which would otherwise throw. onDestroyView performs
     * the matching unregister.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = getContext();
    }


    /**
     * Builds the page in a fixed order. The wallpaper header comes first so it sits above the
     * items, the customer id is looked up before the items because the customer item receives it,
     * and the optional event is posted only after every item exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the container argument is not used.
        view = View.inflate(activity, R.layout.page_form_fillin, null);

        fill_in_form_list = view.findViewById(R.id.fill_in_form_list);

        // Inflated once per view creation and later added as the list footer.
        form_null = getLayoutInflater().inflate(R.layout.form_category_null, null);

        view_wallpaper = getActivity().getLayoutInflater().inflate(R.layout.form_category_wallpaper, null);

        layout_form_image = view_wallpaper.findViewById(R.id.layout_form_image);
        form_image = view_wallpaper.findViewById(R.id.form_image);

        //Display wallpaper
        if (form_page == 0) {
            view_wallpaper();
        }

        // Looks for the department row that matches this department, the logged-in user and the
        // company. The first match supplies customer_id. No match or a query error leaves the
        // previous value.
        try {
            ORMDepartment ormDepartment = (ORMDepartment) MyApplication.daoDepartment.queryBuilder().where()
                    .eq("department_id", department_id)
                    .and()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .queryForFirst();
            if (ormDepartment != null) {
                customer_id = ormDepartment.getCustomer_id();
            }
        } catch (Exception E) {
            E.printStackTrace();
        }

        init_form_items_view();

        // Only the page marked last posts this event, with X set to 10096.
        if (last) {
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setX(10096);
            EventBus.getDefault().post(eventBusBean);
        }

        return view;
    }

    /**
     * Adds the wallpaper header when the record names a wallpaper, then fills it. A file already
     * cached in the icon directory is loaded directly. Otherwise it is downloaded from
     * .../form/template/wallpaper/name and handed to mHandlerWallpaper. The header is added before
     * the path check, so a rejected name still leaves an empty header in place.
     */
    private void view_wallpaper() {

        if (ormFormRecord.getWallpaper() != null) {
            fill_in_form_list.addHeaderView(view_wallpaper);

            String wallpaper = ormFormRecord.getWallpaper();
            if (wallpaper == null) {
                return;
            }
            // The name must resolve inside the icon directory; names that would escape it stop
            // here before any download or file access.
            if (!isWithinDir(MyApplication.my_icon_dir.toString(), wallpaper)) {
                return;
            }

            String wallpaper_file_path = MyApplication.login_userBean.getOrmLoginUser().getFile_server_url() + "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/template/wallpaper/" + wallpaper;
            File file = new File(MyApplication.my_icon_dir.toString() + "/" + wallpaper);
            // The cache is keyed only by file name, so an existing local file is never
            // re-downloaded.
            if (!file.exists()) {

                OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                        .readTimeout(60, TimeUnit.SECONDS)//设置读取超时时间
                        .writeTimeout(30, TimeUnit.SECONDS)//代码为设置写入超时时间
                        .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())//写入SSL证书
                        .hostnameVerifier(SSLSocketClient.getHostnameVerifier())//写入SSL证书
                        .build();

                Request request = new Request.Builder()
                        .url(wallpaper_file_path)
                        .build();

                mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

                    //回调的方法执行在子线程。
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        try {

                            // On status 200 the body is written to the cache file. Other statuses
                            // and failures leave no file, so the next view creation tries again.
                            if (response.code() == 200) {
                                InputStream is = response.body().byteStream();//获取输入流

                                File file = new File(MyApplication.my_icon_dir.toString() + "/" + wallpaper);
                                if (!file.exists()) {
                                    file.createNewFile();//创建文件
                                }
                                FileOutputStream out = new FileOutputStream(file);
                                // The completed flag stays false if the copy throws, and finally
                                // then deletes the file, so a truncated image is never mistaken
                                // for a cached one.
                                boolean completed = false;
                                try {
                                    byte[] buf = new byte[1024];
                                    int c;
                                    while ((c = is.read(buf)) != -1) {
                                        out.write(buf, 0, c);
                                    }
                                    completed = true;
                                } finally {
                                    is.close();
                                    out.close();
                                    if (!completed) {
                                        file.delete();
                                    }
                                }

                                // The message carries the full local path, which mHandlerWallpaper
                                // passes straight to Glide.
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("file_name", MyApplication.my_icon_dir.toString() + "/" + wallpaper);
                                msg.setData(bundle);
                                mHandlerWallpaper.sendMessage(msg);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                // Cached case: loads immediately on the calling thread, unless the activity is
                // already destroyed.
                if (!activity.isDestroyed()) {
                    Glide.with(activity).load(MyApplication.my_icon_dir.toString() + "/" + wallpaper).into(form_image);
                }
            }
        }
    }

    /**
     * Builds every item of the page in two passes. The first pass adds "fault": false to items
     * that lack it and fills objectHolderList with placeholders, so the list matches the array's
     * length before any builder runs. Builders that receive both lists can therefore index into
     * them, and set(i, …) stays in range. The second pass builds each item by its "category" and
     * adds its view as a list header. An exception stops the remaining items, while the dialog is
     * still dismissed and the footer added.
     */
    private void init_form_items_view() {
        // Shown for the length of this build and dismissed after the loop, also when the loop ends
        // early through the catch.
        progressDialog = new LoadingAlertDialog(activity);
        progressDialog.show(getString(R.string.waiting));

        objectHolderList = new ArrayList<>();
        // Static field, so each build overwrites the value seen by every ItemView caller.
        ItemView.node_form_id = node_form_id;

        try {

            objectHolderList = new ArrayList<>();
            for (int i = 0; i < jsonArrayPage.length(); i++) {
                JSONObject jsonObjectContent = jsonArrayPage.getJSONObject(i);
                if (!jsonObjectContent.has("fault")) {
                    jsonObjectContent.put("fault", false);
                }
                // Placeholders are plain Objects. A cast of such an entry to a holder type would
                // throw, which is why the second pass replaces every index.
                Object placeholder = new Object();
                objectHolderList.add(placeholder);
            }

            for (int i = 0; i < jsonArrayPage.length(); i++) {
                JSONObject jsonObjectContent = jsonArrayPage.getJSONObject(i);
                // Throws if an item has no integer "category", which ends the build at that item.
                final int itemCategory = jsonObjectContent.getInt("category");

                // A fresh worksheet record per item is passed to the media builders that accept
                // one.
                final ORMWorksheetRecord ormWorksheetRecordPre = new ORMWorksheetRecord();

                // Several codes share a builder: 1 and 19 (text), 4 and 14 (photo), 8, 9 and 10
                // (date/time), 18 and 36 (multi-row), 24 and 35 (description), 17 and 34 (radio
                // media), and 10005 and 10006 (rating). Any other code falls to the unknown-item
                // placeholder.
                switch (itemCategory) {
                    case -1://提交按钮
                        WoItemClass.ViewHolderCommit viewHolderCommit = ItemView.init_commit_button(activity, jsonObjectContent, can_modify);
                        viewHolderCommit.button_form_commit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        fill_in_form_list.addHeaderView(viewHolderCommit.convertView);
                        objectHolderList.set(i, viewHolderCommit);
                        break;

                    case 0://数字整数
                        WoItemClass.ViewHolderNumerical viewHolderNumerical = ItemViewII.init_item_numerical(activity, jsonObjectContent, i, can_modify, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderNumerical.convertView);
                        objectHolderList.set(i, viewHolderNumerical);
                        break;

                    case 1://文本
                    case 19://文本
                        WoItemClass.ViewHolderText viewHolderText = ItemViewII.init_item_text(activity, this, jsonObjectContent, i, can_modify, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderText.convertView);
                        objectHolderList.set(i, viewHolderText);
                        break;

                    case 2://单选
                        final WoItemClass.ViewHolderRadio viewHolderRadio = ItemView.init_item_radio(activity, jsonObjectContent, can_modify, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderRadio.convertView);
                        objectHolderList.set(i, viewHolderRadio);
                        break;

                    case 3://多选
                        WoItemClass.ViewHolderCheck viewHolderCheck = ItemView.init_item_check(activity, jsonObjectContent, can_modify, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderCheck.convertView);
                        objectHolderList.set(i, viewHolderCheck);
                        break;

                    // Photo builders get a null activity and this fragment, presumably so pickers
                    // can return results to onActivityResult here. They use request type "WO" and
                    // mHandler for downloads.
                    case 4://拍照
                    case 14://拍照
                        WoItemClass.ViewHolderPhoto viewHolderPhoto = ItemViewII.init_item_photo(null, this, jsonObjectContent, i, itemCategory, can_modify, "WO", mHandler);
                        fill_in_form_list.addHeaderView(viewHolderPhoto.convertView);
                        objectHolderList.set(i, viewHolderPhoto);
                        break;

                    case 5://语音
                        WoItemClass.ViewHolderVoice viewHolderVoice = ItemView.init_item_voice(activity, jsonObjectContent, i, itemCategory, can_modify, "FORM", mHandler, jsonArrayPage, objectHolderList, record_uuid);
                        fill_in_form_list.addHeaderView(viewHolderVoice.convertView);
                        objectHolderList.set(i, viewHolderVoice);
                        break;

                    case 6://签名
                        WoItemClass.ViewHolderSign viewHolderSign = ItemView.init_item_sign(null, this, jsonObjectContent, i, itemCategory, can_modify, "FORM", mHandler);
                        fill_in_form_list.addHeaderView(viewHolderSign.convertView);
                        objectHolderList.set(i, viewHolderSign);
                        break;

                    case 7://视频
                        WoItemClass.ViewHolderVideo viewHolderVideo = ItemView.init_item_video(null, this, jsonObjectContent, i, itemCategory, can_modify, "WO", mHandler);
                        fill_in_form_list.addHeaderView(viewHolderVideo.convertView);
                        objectHolderList.set(i, viewHolderVideo);
                        break;

                    // Date, time and date-time items share one builder, which receives the
                    // category to tell them apart.
                    case 8://日期
                    case 9://时间
                    case 10://日期时间
                        WoItemClass.ViewHolderDateTime viewHolderDateTime = ItemViewII.init_item_datetime(activity, jsonObjectContent, i, itemCategory, can_modify, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderDateTime.convertView);
                        objectHolderList.set(i, viewHolderDateTime);
                        break;

                    case 11://表格
                        WoItemClass.ViewHolderTable viewHolderTable = ItemView.init_item_table(activity, jsonObjectContent, can_modify, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderTable.convertView);
                        objectHolderList.set(i, viewHolderTable);
                        break;

                    case 12://多列
                        WoItemClass.ViewHolderMultiColumn viewHolderMultiColumn = ItemView.init_item_multi_column(activity, jsonObjectContent, i, itemCategory, can_modify, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderMultiColumn.convertView);
                        objectHolderList.set(i, viewHolderMultiColumn);
                        break;

                    case 13://下拉菜单
                        WoItemClass.ViewHolderSpinner viewHolderSpinner = ItemViewII.init_item_spinner(activity, jsonObjectContent, i, itemCategory, can_modify, "FORM");
                        viewHolderSpinner.convertView.setVisibility(View.VISIBLE);
                        fill_in_form_list.addHeaderView(viewHolderSpinner.convertView);
                        objectHolderList.set(i, viewHolderSpinner);
                        break;

                    case 15://部门
                        WoItemClass.ViewHolderDepartment viewHolderDepartment = ItemView.init_item_department(this, jsonObjectContent, i, itemCategory, can_modify, "FORM", department_id);
                        fill_in_form_list.addHeaderView(viewHolderDepartment.convertView);
                        objectHolderList.set(i, viewHolderDepartment);
                        break;

                    case 16://banners
                        final WoItemClass.ViewHolderBanner viewHolderBanner = ItemView.init_item_banner(activity, jsonObjectContent, mHandler, "FORM", 1);
                        fill_in_form_list.addHeaderView(viewHolderBanner.convertView);
                        objectHolderList.set(i, viewHolderBanner);
                        break;

                    // Multi-row items get both mHandler, for media downloads, and handlerFunction,
                    // for function responses. They also get the full page array and holder list so
                    // a cell function can read other items.
                    case 18://多行列
                    case 36:
                        // Fetches the same JSON object as jsonObjectContent; the builder receives
                        // it under two parameters.
                        final JSONObject jsonObjectPage = jsonArrayPage.getJSONObject(i);
                        WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = ItemViewMultiRowCol.init_item_multi_row_col(
                                null,
                                this,
                                jsonObjectPage,
                                jsonObjectContent,
                                can_modify,
                                "FORM",
                                i,
                                mHandler,
                                record_uuid,
                                jsonArrayPage,
                                objectHolderList,
                                "",
                                handlerFunction
                        );

                        fill_in_form_list.addHeaderView(viewHolderMultiRowCol.convertView);
                        objectHolderList.set(i, viewHolderMultiRowCol);
                        break;

                    case 22://多选媒体
                        final WoItemClass.ViewHolderCheckMedia viewHolderCheckMedia = ItemViewII.init_item_check_media(null, this, jsonObjectContent, can_modify, "FORM", i, mHandler, ormWorksheetRecordPre, ormFormRecord, form_page);
                        fill_in_form_list.addHeaderView(viewHolderCheckMedia.convertView);
                        objectHolderList.set(i, viewHolderCheckMedia);
                        break;

                    case 23://标题
                        WoItemClass.ViewHolderTitle viewHolderTitle = ItemView.init_item_text_title(activity, jsonObjectContent,  "FORM");
                        fill_in_form_list.addHeaderView(viewHolderTitle.convertView);
                        objectHolderList.set(i, viewHolderTitle);
                        break;

                    case 25://图片
                        WoItemClass.ViewHolderPicture viewHolderPicture = ItemView.init_item_picture(activity, jsonObjectContent, "FORM", mHandler, 1);
                        fill_in_form_list.addHeaderView(viewHolderPicture.convertView);
                        objectHolderList.set(i, viewHolderPicture);
                        break;

                    // Description items post an event when their text is tapped, but only if they
                    // have a non-empty link and link_api_type equals 1. The event carries X
                    // 910098, the category, the page and the item index.
                    case 24://说明
                    case 35://温馨提示
                        final WoItemClass.ViewHolderDescription viewHolderDescription = ItemView.init_item_description(activity, jsonObjectContent, "FORM", itemCategory);
                        fill_in_form_list.addHeaderView(viewHolderDescription.convertView);
                        objectHolderList.set(i, viewHolderDescription);
                        final int index_1 = i;
                        viewHolderDescription.tv_description.setOnClickListener(view -> {
                            if (viewHolderDescription.text_url != null && !viewHolderDescription.text_url.equals("")) {
                                if (viewHolderDescription.link_api_type == 1) {
                                    EventBusBean eventBusBean = new EventBusBean();
                                    eventBusBean.setItem_category(itemCategory);
                                    // Category 24 sends the holder's link as the URL with no body.
                                    if (itemCategory == 24) {
                                        eventBusBean.setForm_page(form_page);
                                        eventBusBean.setItem_index(index_1);
                                        eventBusBean.setUrl(viewHolderDescription.text_url);
                                        eventBusBean.setBody(null);
                                    } else {
                                        // Category 35 uses the body of the first "api" entry and
                                        // the holder's link. With an empty "api" array the event
                                        // is still posted, without URL, page or index.
                                        try {
                                            JSONArray api_array = jsonObjectContent.getJSONArray("api");
                                            eventBusBean.setBody(null);
                                            if (api_array.length() > 0) {
                                                JSONObject api_object = api_array.getJSONObject(0);

                                                eventBusBean.setUrl(viewHolderDescription.text_url);
                                                eventBusBean.setBody(api_object.getString("body"));
                                                eventBusBean.setForm_page(form_page);
                                                eventBusBean.setItem_index(index_1);
                                            }
                                        } catch (Exception E) {
                                            E.printStackTrace();
                                        }
                                    }
                                    eventBusBean.setX(910098);
                                    Log.i("PageFormActivityLog", "EventBus.getDefault().post(eventBusBean)->tv_description");
                                    EventBus.getDefault().post(eventBusBean);
                                }
                            }
                        });
                        break;

                    case 26://下拉媒体文件
                        final WoItemClass.ViewHolderSpinnerMedia viewHolderSpinnerMedia = ItemViewII.init_item_spinner_media(
                                null,
                                this,
                                jsonObjectContent,
                                can_modify,
                                "FORM",
                                i,
                                mHandler,
                                ormWorksheetRecordPre,
                                ormFormRecord
                        );
                        viewHolderSpinnerMedia.convertView.setVisibility(View.VISIBLE);
                        fill_in_form_list.addHeaderView(viewHolderSpinnerMedia.convertView);
                        objectHolderList.set(i, viewHolderSpinnerMedia);
                        break;

                    case 27://单选组
                        final WoItemClass.ViewHolderRadioGroup viewHolderRadioGroup = ItemViewII.init_item_radio_group(activity, jsonObjectContent, can_modify, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderRadioGroup.convertView);
                        objectHolderList.set(i, viewHolderRadioGroup);
                        break;

                    case 28://备注
                        final WoItemClass.ViewHolderNoteMedia viewHolderNoteMedia = ItemViewII.init_item_note_media(null, this, jsonObjectContent, can_modify, "FORM", i, mHandler, ormWorksheetRecordPre, ormFormRecord, form_page);
                        fill_in_form_list.addHeaderView(viewHolderNoteMedia.convertView);
                        objectHolderList.set(i, viewHolderNoteMedia);
                        break;

                    case 29://空白项
                        WoItemClass.ViewHolderBlank viewHolderBlank = ItemView.init_item_blank(activity, jsonObjectContent, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderBlank.convertView);
                        objectHolderList.set(i, viewHolderBlank);
                        break;

                    case 30://分页信息
                        WoItemClass.ViewHolderPage viewHolderPage = ItemView.init_item_page(activity, jsonObjectContent, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderPage.convertView);
                        objectHolderList.set(i, viewHolderPage);
                        break;

                    case 31://搜索下拉
                        WoItemClass.ViewHolderSpinnerSearch viewHolderSpinnerSearch = ItemView.init_item_spinner_search(
                                this,
                                jsonObjectContent,
                                i,
                                itemCategory,
                                can_modify,
                                "FORM",
                                mHandler,
                                ormWorksheetRecordPre, ormFormRecord);
                        viewHolderSpinnerSearch.convertView.setVisibility(View.VISIBLE);
                        fill_in_form_list.addHeaderView(viewHolderSpinnerSearch.convertView);
                        objectHolderList.set(i, viewHolderSpinnerSearch);
                        break;

                    case 32://视频
                        final WoItemClass.ViewHolderVideoPlay viewHolderVideoPlay = ItemView.init_item_video_play(activity, jsonObjectContent, "FORM", 1, mHandler);
                        fill_in_form_list.addHeaderView(viewHolderVideoPlay.convertView);
                        objectHolderList.set(i, viewHolderVideoPlay);
                        break;

                    case 33://多级联动
                        final WoItemClass.ViewHolderMultiLevel viewHolderMultiLevel = ItemView.init_item_multi_level(
                                this,
                                jsonObjectContent,
                                i,
                                can_modify,
                                "FORM"
                        );

                        fill_in_form_list.addHeaderView(viewHolderMultiLevel.convertView);
                        objectHolderList.set(i, viewHolderMultiLevel);
                        break;

                    // Radio-media items get a dedicated worksheet record and a confirm and a
                    // cancel handler.
                    case 17://RadioMedia
                    case 34://单选媒体
                        final ORMWorksheetRecord ormWorksheetRecordRadioMedia = new ORMWorksheetRecord();
                        final WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia =
                                ItemViewII.init_item_radio_media(null, this, jsonObjectContent, can_modify, "FORM", i, mHandler,
                                        ormWorksheetRecordRadioMedia, ormFormRecord, form_page, itemCategory);
                        fill_in_form_list.addHeaderView(viewHolderRadioMedia.convertView);
                        objectHolderList.set(i, viewHolderRadioMedia);

                        if (!jsonObjectContent.has("url")) {
                            jsonObjectContent.put("url", null);
                        }

                        final int index = i;
                        // Confirm posts an event with X 910098. Category 17 sends the item's "url"
                        // with no body. Category 34 sends the url and body of the first "api"
                        // entry and posts nothing when that array is empty. Missing keys throw and
                        // are only logged.
                        viewHolderRadioMedia.tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    EventBusBean eventBusBean = new EventBusBean();
                                    eventBusBean.setItem_category(itemCategory);
                                    eventBusBean.setX(910098);
                                    if (itemCategory == 17) {
                                        eventBusBean.setForm_page(form_page);
                                        eventBusBean.setItem_index(index);
                                        eventBusBean.setUrl(jsonObjectContent.getString("url"));
                                        eventBusBean.setBody(null);
                                        EventBus.getDefault().post(eventBusBean);
                                    } else {
                                        JSONArray api_array = jsonObjectContent.getJSONArray("api");

                                        if (api_array.length() > 0) {
                                            JSONObject api_object = api_array.getJSONObject(0);
                                            eventBusBean.setUrl(api_object.getString("url"));
                                            eventBusBean.setBody(api_object.getString("body"));
                                            eventBusBean.setForm_page(form_page);
                                            eventBusBean.setItem_index(index);
                                            EventBus.getDefault().post(eventBusBean);
                                        }
                                    }
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }
                            }
                        });

                        // Cancel clears every option. Each image is reset to unchecked, and
                        // checked flags are cleared both in the holder and in the "group" entry at
                        // the same index, so the option list and the JSON group must be in the
                        // same order.
                        viewHolderRadioMedia.tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JSONArray json_array = jsonObjectContent.getJSONArray("group");

                                    for (int i = 0; i < viewHolderRadioMedia.optionViewRadioMediaList.size(); i++) {
                                        WoItemClass.OptionViewMediaClass itemViewRadioMediaClass = viewHolderRadioMedia.optionViewRadioMediaList.get(i);
                                        View itemView = itemViewRadioMediaClass.view_option;
                                        ImageView check_img = itemView.findViewById(R.id.check_img);
                                        check_img.setImageResource(R.drawable.option_unchecked);

                                        // Only options that were checked touch the JSON, which
                                        // keeps unchecked group entries untouched.
                                        if (itemViewRadioMediaClass.checked) {
                                            itemViewRadioMediaClass.checked = false;
                                            JSONObject json_object = json_array.getJSONObject(i);
                                            json_object.put("checked", false);
                                        }
                                    }
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }

                            }
                        });
                        break;

                    case 37://分割线 - 细
                        WoItemClass.ViewHolderDividerThin viewHolderDividerThin = ItemViewII.init_item_divider_thin(activity, jsonObjectContent, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderDividerThin.convertView);
                        objectHolderList.set(i, viewHolderDividerThin);
                        break;

                    case 38://分割线 - 粗
                        WoItemClass.ViewHolderDividerBold viewHolderDividerBold = ItemViewII.init_item_divider_bold(activity, jsonObjectContent, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderDividerBold.convertView);
                        objectHolderList.set(i, viewHolderDividerBold);
                        break;

                    case 39://角标上标
                        WoItemClass.ViewHolderCornerUp viewHolderCornerUp = ItemViewII.init_item_corner_up(activity, jsonObjectContent, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderCornerUp.convertView);
                        objectHolderList.set(i, viewHolderCornerUp);
                        break;

                    case 40://角标下标
                        WoItemClass.ViewHolderCornerBelow viewHolderCornerBelow = ItemViewII.init_item_corner_below(activity, jsonObjectContent, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderCornerBelow.convertView);
                        objectHolderList.set(i, viewHolderCornerBelow);
                        break;

                    case 10001://客户
                        WoItemClass.ViewHolderCustomer viewHolderCustomer = ItemViewII.init_item_customer(activity, jsonObjectContent, can_modify, "FORM", customer_id, department_id);
                        fill_in_form_list.addHeaderView(viewHolderCustomer.convertView);
                        objectHolderList.set(i, viewHolderCustomer);
                        break;

                    case 10002://设备码
                        WoItemClass.ViewHolderDeviceCode viewHolderDeviceCode = ItemViewII.init_item_device_code(activity, jsonObjectContent, can_modify, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderDeviceCode.convertView);
                        objectHolderList.set(i, viewHolderDeviceCode);
                        break;

                    case 10004: //位置定位
                        final WoItemClass.ViewHolderLocation viewHolderLocation = ItemViewII.init_item_location(null, this, jsonObjectContent, i, can_modify, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderLocation.convertView);
                        objectHolderList.set(i, viewHolderLocation);
                        break;

                    case 10005://星级
                    case 10006://满意
                        final WoItemClass.ViewHolderRatingBar viewHolderRatingBar = ItemViewII.init_item_wo_rating(activity, jsonObjectContent, can_modify, "FORM");
                        fill_in_form_list.addHeaderView(viewHolderRatingBar.convertView);
                        objectHolderList.set(i, viewHolderRatingBar);
                        break;

                    // An unknown category gets a placeholder view with an upgrade message. Its
                    // "value" is set to an empty JSON array so the item still carries an answer.
                    default:
                        WoItemClass.ViewHolderUnknown viewHolderUnknown = new WoItemClass.ViewHolderUnknown();
                        final View form_category_unknowns = getLayoutInflater().inflate(R.layout.form_category_unknown, null);
                        viewHolderUnknown.convertView = form_category_unknowns;

                        viewHolderUnknown.unknown_form_title = form_category_unknowns.findViewById(R.id.form_unknown_title);
                        viewHolderUnknown.form_layout_unknown = form_category_unknowns.findViewById(R.id.form_layout_unknown);
                        viewHolderUnknown.text_unknown = form_category_unknowns.findViewById(R.id.text_unknown);

                        viewHolderUnknown.form_layout_unknown.setBackground(activity.getDrawable(R.drawable.layout_style_none));
                        viewHolderUnknown.unknown_form_title.setText(R.string.unknown_item);
                        viewHolderUnknown.text_unknown.setText(R.string.upgrade_app);
                        jsonObjectContent.put("value", new JSONArray());
                        fill_in_form_list.addHeaderView(form_category_unknowns);
                        objectHolderList.set(i, viewHolderUnknown);
                        break;
                }
            }
        } catch (Exception E) {
            E.printStackTrace();
        }

        // Item views are list headers and the adapter is null. ListView still wraps headers and
        // footers when given a null adapter, so the page shows only the rows built here.
        progressDialog.dismiss();
        fill_in_form_list.addFooterView(form_null);
        fill_in_form_list.setAdapter(null);

    }

    /**
     * Routes results from the screens that items launched, by requestCode. A non-OK result is
     * ignored, and after an OK result data is used without a null check. Several branches rely on
     * static ItemView state, multiRowColIndex and item_position, set when the screen was launched,
     * so that state must still describe the item that launched it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK) { //此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }

        int item_position;
        String record_file_path;
        Bitmap bitmap;


        // Scan result for a multi-row cell selected by the static ItemView.multiRowColIndex.
        // scan_type maps to a category name and anything unknown becomes "UNKNOWN". The cell shows
        // "category:code", for example "QR:A123", and stores {value, cat, fault: false} as its
        // value.
        if (requestCode == 9998) {//扫码结果

            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(ItemView.multiRowColIndex.wo_index);
            List<WoItemClass.MultiRowColViewClass> multiRowColViewClasses = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(ItemView.multiRowColIndex.cur_row);
            WoItemClass.MultiRowColViewClass multiRowColViewClass = multiRowColViewClasses.get(ItemView.multiRowColIndex.cur_col);

            View itemView = multiRowColViewClass.itemView;
            TextView tv_iv_scan_code = itemView.findViewById(R.id.tv_iv_scan_code);
            TextView tv_scan_code = itemView.findViewById(R.id.tv_scan_code);

            String scan_code = data.getStringExtra("scan_code");
            String device_mark = data.getStringExtra("device_mark");
            int scan_type = data.getIntExtra("scan_type", 0);
            try {

                JSONObject jsonObjectItem = new JSONObject();
                jsonObjectItem.put("value", scan_code);
                String cat;
                switch (scan_type) {
                    case Constant.ScanType.QR:
                        cat = "QR";
                        break;

                    case Constant.ScanType.BLE:
                        cat = "BLE";
                        break;

                    case Constant.ScanType.NFC:
                        cat = "NFC";
                        break;

                    case Constant.ScanType.DEVICE_MARK:
                        cat = "DEVICE_MARK";
                        break;

                    default:
                        cat = "UNKNOWN";
                        break;
                }
                jsonObjectItem.put("cat", cat);
                jsonObjectItem.put("fault", false);
                tv_iv_scan_code.setText(cat + ":" + scan_code);
                tv_iv_scan_code.setVisibility(View.VISIBLE);
                tv_scan_code.setVisibility(View.GONE);
                multiRowColViewClass.value = jsonObjectItem.toString();
                // When the cell has a function with a "url", the scan triggers a remote call whose
                // response fills the row through handlerFunction.
                if (!multiRowColViewClass.function.trim().equals("")) {
                    JSONObject function = new JSONObject(multiRowColViewClass.function);
                    if (function.has("url")) {
                        String this_url = function.getString("url");
                        ItemView.call_function(getActivity(), ItemView.multiRowColIndex, this_url, "", jsonArrayPage, objectHolderList, handlerFunction);
                    }
                }
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else if (requestCode == 2014) {//preset_spinner_search_media
            int wo_index = data.getIntExtra("wo_index", 0);
            int select_index = data.getIntExtra("select_index", 0);
            String request_type = data.getStringExtra("request_type");

            if (!request_type.equals("FORM")) {
                return;
            }

            WoItemClass.ViewHolderSpinnerSearch viewHolderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch) objectHolderList.get(wo_index);

            try {
                JSONObject jsonObject_wo_content = jsonArrayPage.getJSONObject(wo_index);

                viewHolderSpinnerSearch.tv_search_input.setText(viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getString("name"));
                JSONArray jsonValue = new JSONArray();

                for (int jj = 0; jj < viewHolderSpinnerSearch.jsonArraySpinner.length(); jj++) {
                    JSONObject json_opt = viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(jj);
                    json_opt.put("checked", false);
                }

                JSONObject jsonSpinnerOpt = viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index);
                jsonSpinnerOpt.put("checked", true);
                jsonValue.put(viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getString("name"));

                jsonObject_wo_content.put("value", jsonValue);
                // fault is written into the item JSON and then read back to choose the title
                // colour.
                jsonObject_wo_content.put("fault", !(viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getBoolean("qualified")));

                if (jsonObject_wo_content.getBoolean("fault")) {
                    viewHolderSpinnerSearch.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.biaotilan));
                } else {
                    viewHolderSpinnerSearch.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.heise));
                }

                // fill_type 0 hides the note area. 2 shows it as optional, without a star and in
                // grey. Any other value shows it as required, with a star and red text.
                int fill_type = viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getInt("fill_type");

                if (fill_type == 0) {//none
                    viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
                } else if (fill_type == 2) {//can
                    viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                    viewHolderSpinnerSearch.tv_star.setVisibility(View.GONE);
                    viewHolderSpinnerSearch.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.heise_2));
                    viewHolderSpinnerSearch.tv_fill_note.setText(getString(R.string.fill_note));
                } else {                   //must
                    viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                    viewHolderSpinnerSearch.tv_star.setVisibility(View.VISIBLE);
                    viewHolderSpinnerSearch.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.red_text));
                    viewHolderSpinnerSearch.tv_fill_note.setText(getString(R.string.fill_note));
                }

                // 考虑否/与否的媒体文件组合输入值
                org.json.JSONObject result_object = jsonArrayPage.getJSONObject(wo_index).getJSONArray("group").getJSONObject(select_index);
                JSONArray jsonArray = result_object.getJSONArray("note_content");
                viewHolderSpinnerSearch.ormMyContentsList.clear();
                viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);
                viewHolderSpinnerSearch.tv_note.setText("");
                viewHolderSpinnerSearch.rv_medias.setVisibility(View.GONE);


                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject sub_object = jsonArray.getJSONObject(j);
                    String record_content = sub_object.getString("value");
                    String record_category = sub_object.getString("type");
                    // A TEXT note fills tv_note and takes the place of the note title. With
                    // several TEXT entries the last one wins.
                    if (record_category.equals("TEXT")) {
                        viewHolderSpinnerSearch.tv_note.setText(record_content);
                        if (viewHolderSpinnerSearch.tv_note.getText().toString().equals("")) {
                            viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                            viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);
                        } else {
                            viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
                            viewHolderSpinnerSearch.tv_note.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Non-text notes are matched to stored content by file name
                        // (record_content) and shown in the media list.
                        ORMMyContents ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", record_content).queryForFirst();
                        viewHolderSpinnerSearch.ormMyContentsList.add(ormMyContents);
                        viewHolderSpinnerSearch.rv_medias.setVisibility(View.VISIBLE);
                    }
                }
                viewHolderSpinnerSearch.woFollowAdapter.notifyDataSetChanged();
            } catch (Exception E) {
                E.printStackTrace();
            }

        } else if (requestCode == 2015) {
            RadioMediaBean radioMediaBean = (RadioMediaBean) data.getSerializableExtra("radioMediaBean");
            int option_id = radioMediaBean.getOption_id();
            String request_type = radioMediaBean.getRequest_type();

            if (!request_type.equals("FORM")) {
                return;
            }

            try {
                int select_index = data.getIntExtra("select_index", 0);

                WoItemClass.ViewHolderSpinnerSearch viewHolderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch) objectHolderList.get(radioMediaBean.getItem_index());

                JSONObject jsonSpinnerOpt = viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index);
                int fill_type = jsonSpinnerOpt.getInt("fill_type");

                if (fill_type == 0) {//none
                    viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
                } else if (fill_type == 2) {//can
                    viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                    viewHolderSpinnerSearch.tv_star.setVisibility(View.GONE);
                    viewHolderSpinnerSearch.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.heise_2));
                    viewHolderSpinnerSearch.tv_fill_note.setText(getString(R.string.fill_note));
                } else {                   //must
                    viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                    viewHolderSpinnerSearch.tv_star.setVisibility(View.VISIBLE);
                    viewHolderSpinnerSearch.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.red_text));
                    viewHolderSpinnerSearch.tv_fill_note.setText(getString(R.string.fill_note));
                }

                // 考虑否/与否的媒体文件组合输入值
                org.json.JSONObject result_object = jsonArrayPage.getJSONObject(radioMediaBean.getItem_index()).getJSONArray("group").getJSONObject(option_id);

                JSONArray jsonArray = new JSONArray();
                viewHolderSpinnerSearch.ormMyContentsList.clear();
                viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);
                viewHolderSpinnerSearch.tv_note.setText("");
                viewHolderSpinnerSearch.rv_medias.setVisibility(View.GONE);
                viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);

                List<RadioMediaBean.NoteContent> noteContents = radioMediaBean.getNote_content();
                for (int i = 0; i < noteContents.size(); i++) {
                    RadioMediaBean.NoteContent noteContent = noteContents.get(i);
                    JSONObject json_object = new JSONObject();
                    json_object.put("value", noteContent.getValue());
                    json_object.put("type", noteContent.getType());
                    jsonArray.put(json_object);

                    if (noteContent.getType().equals("TEXT")) {
                        viewHolderSpinnerSearch.tv_note.setText(noteContent.getValue());
                        if (viewHolderSpinnerSearch.tv_note.getText().toString().equals("")) {
                            viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                            viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);
                        } else {
                            viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
                            viewHolderSpinnerSearch.tv_note.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ORMMyContents ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                        viewHolderSpinnerSearch.ormMyContentsList.add(ormMyContents);
                        viewHolderSpinnerSearch.rv_medias.setVisibility(View.VISIBLE);
                    }
                }
                // Replaces the group entry's notes with exactly what the note screen returned.
                result_object.put("note_content", jsonArray);
                viewHolderSpinnerSearch.woFollowAdapter.notifyDataSetChanged();
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else if (requestCode == 2012) {//preset_spinner_media
            RadioMediaBean radioMediaBean = (RadioMediaBean) data.getSerializableExtra("radioMediaBean");
            int option_id = radioMediaBean.getOption_id();
            String request_type = radioMediaBean.getRequest_type();

            if (!request_type.equals("FORM")) {
                return;
            }

            WoItemClass.ViewHolderSpinnerMedia viewHolderSpinnerMedia = (WoItemClass.ViewHolderSpinnerMedia) objectHolderList.get(radioMediaBean.getItem_index());

            try {

                org.json.JSONObject result_object = jsonArrayPage.getJSONObject(radioMediaBean.getItem_index()).getJSONArray("group").getJSONObject(option_id);

                JSONArray jsonArray = new JSONArray();
                viewHolderSpinnerMedia.ormMyContentsList.clear();
                viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                viewHolderSpinnerMedia.tv_note.setText("");
                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                viewHolderSpinnerMedia.rv_medias.setVisibility(View.GONE);


                List<RadioMediaBean.NoteContent> noteContents = radioMediaBean.getNote_content();
                for (int i = 0; i < noteContents.size(); i++) {
                    RadioMediaBean.NoteContent noteContent = noteContents.get(i);
                    JSONObject json_object = new JSONObject();
                    json_object.put("value", noteContent.getValue());
                    json_object.put("type", noteContent.getType());
                    jsonArray.put(json_object);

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
                        ORMMyContents ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                        viewHolderSpinnerMedia.ormMyContentsList.add(ormMyContents);
                        viewHolderSpinnerMedia.rv_medias.setVisibility(View.VISIBLE);
                    }
                }
                result_object.put("note_content", jsonArray);
                viewHolderSpinnerMedia.woFollowAdapter.notifyDataSetChanged();
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else if (requestCode == 2011) {//preset_check_media
            RadioMediaBean radioMediaBean = (RadioMediaBean) data.getSerializableExtra("radioMediaBean");
            String request_type = radioMediaBean.getRequest_type();

            if (!request_type.equals("FORM")) {
                return;
            }

            WoItemClass.ViewHolderCheckMedia viewHolderCheckMedia = (WoItemClass.ViewHolderCheckMedia) objectHolderList.get(radioMediaBean.getItem_index());

            try {

                org.json.JSONObject result_object = jsonArrayPage.getJSONObject(radioMediaBean.getItem_index());

                JSONArray jsonArray = new JSONArray();
                viewHolderCheckMedia.ormMyContentsList.clear();
                viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                viewHolderCheckMedia.tv_note.setText("");
                viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);

                List<RadioMediaBean.NoteContent> noteContents = radioMediaBean.getNote_content();
                for (int i = 0; i < noteContents.size(); i++) {
                    RadioMediaBean.NoteContent noteContent = noteContents.get(i);
                    JSONObject json_object = new JSONObject();
                    json_object.put("value", noteContent.getValue());
                    json_object.put("type", noteContent.getType());
                    jsonArray.put(json_object);

                    if (noteContent.getType().equals("TEXT")) {
                        viewHolderCheckMedia.tv_note.setText(noteContent.getValue());
                        // Unlike the other note branches, tv_note is made visible before the empty
                        // check. An empty TEXT note therefore still leaves it visible, with the
                        // title shown too.
                        viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                        if (viewHolderCheckMedia.tv_note.getText().toString().equals("")) {
                            viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                        } else {
                            viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                        }
                    } else {
                        ORMMyContents ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                        viewHolderCheckMedia.ormMyContentsList.add(ormMyContents);
                        viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                    }
                }
                result_object.put("note_content", jsonArray);
                viewHolderCheckMedia.woFollowAdapter.notifyDataSetChanged();
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else if (requestCode == Constant.RC_CHOOSE_PHOTO) {
            record_file_path = UUIDUtil.getUUID() + ".jpg";
            String mFilePath = MyApplication.my_pic_dir + "/" + record_file_path;

            Uri uri = data.getData();

            String cropImagePath = FileUtil.getFilePathByUri(activity, uri);

            // The target item index comes from the static field ItemView.item_position, which is
            // assumed to have been set when the picker was opened.
            item_position = ItemView.item_position;

            BufferedOutputStream bos = null;
            FileInputStream fis = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(new File(mFilePath)));
                File cropimageFile = new File(cropImagePath);
                long length = cropimageFile.length();
                fis = new FileInputStream(cropimageFile);
                bitmap = BitmapFactory.decodeStream(fis);

                int width_old = bitmap.getWidth();
                if (width_old > 1080) {
                    bitmap = WaterMarkerUtils.changeBitmapSize(bitmap, 1080);
                }

                //添加水印
                bitmap = WaterMarkerUtils.add_datetime_watermark(bitmap, -1, true);
                width_old = bitmap.getWidth();
                if (width_old >= 1080) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                } else if (width_old >= 640) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                }

                bos.flush();
                bos.close();
            } catch (Exception E) {
                E.printStackTrace();
                new File(mFilePath).delete();
                return;
            } finally {
                FileUtil.closeQuietly(fis);
                FileUtil.closeQuietly(bos);
            }

            savePicture(mFilePath, record_file_path, item_position);

        } else if (requestCode == Constant.RC_CHOOSE_PHOTO_MULTI_ROW_COL) {//multi_row_col
            record_file_path = UUIDUtil.getUUID() + ".jpg";
            String mFilePath = MyApplication.my_pic_dir + "/" + record_file_path;

            Uri uri = data.getData();

            String cropImagePath = FileUtil.getFilePathByUri(getActivity(), uri);

            BufferedOutputStream bos = null;
            FileInputStream fis = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(new File(mFilePath)));
                File cropimageFile = new File(cropImagePath);
                fis = new FileInputStream(cropimageFile);
                bitmap = BitmapFactory.decodeStream(fis);

                int width_old = bitmap.getWidth();
                if (width_old > 1080) {
                    bitmap = WaterMarkerUtils.changeBitmapSize(bitmap, 1080);
                }

                //添加水印
                bitmap = WaterMarkerUtils.add_datetime_watermark(bitmap, -1, true);

                width_old = bitmap.getWidth();
                if (width_old >= 1080) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                } else if (width_old >= 640) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                }
                bos.flush();
                bos.close();
            } catch (Exception E) {
                E.printStackTrace();
                new File(mFilePath).delete();
                return;
            } finally {
                FileUtil.closeQuietly(fis);
                FileUtil.closeQuietly(bos);
            }

            savePictureMultiRowCol(mFilePath, record_file_path, "FORM", ItemView.multiRowColIndex.cur_row, ItemView.multiRowColIndex.cur_col, ItemView.multiRowColIndex.wo_index);
        } else if (requestCode == Constant.TAKE_VIDEO_MULTI_ROW_COL) {//multi_row_col
            String video_path = data.getStringExtra("content_path");
            String video_file_name = data.getStringExtra("video_file_name");
            int cur_row = data.getIntExtra("cur_row", -1);
            int cur_col = data.getIntExtra("cur_col", -1);
            int wo_index = data.getIntExtra("wo_index", 0);
            saveVideoMultiRowCol(video_path, video_file_name, "FORM", cur_row, cur_col, wo_index);
        } else if (requestCode == Constant.REQUEST_SIGN_MULTI_ROW_COL) {//multi_row_col
            int cur_row = data.getIntExtra("cur_row", -1);
            int cur_col = data.getIntExtra("cur_col", -1);
            int wo_index = data.getIntExtra("wo_index", 0);
            saveSignPictureMultiRowCol(data, "FORM", cur_row, cur_col, wo_index);
        } else if (requestCode == Constant.TAKE_PICTURE_ITEM) {//IMAGE_CAP
            String image_path = data.getStringExtra("content_path");
            String image_file_name = data.getStringExtra("image_file_name");
            int wo_index = data.getIntExtra("wo_index", 0);
            savePicture(image_path, image_file_name, wo_index);
        } else if (requestCode == 100) {//map
            int wo_index = data.getIntExtra("wo_index", 0);
            LocationBean locationBean = (LocationBean) data.getSerializableExtra("locationBean");
            WoItemClass.ViewHolderLocation viewHolderLocation = (WoItemClass.ViewHolderLocation) objectHolderList.get(wo_index);
            viewHolderLocation.locationBean = locationBean;
            viewHolderLocation.wo_location_value.setText(locationBean.getAddress());

            try {
                JSONObject jsonObject_wo_content = jsonArrayPage.getJSONObject(wo_index);

                jsonObject_wo_content.put("value", locationBean.getAddress());
                jsonObject_wo_content.put("lng", locationBean.getLongitude());
                jsonObject_wo_content.put("lat", locationBean.getLatitude());

            } catch (Exception E) {
                E.printStackTrace();
            }
        } else if (requestCode == Constant.REQUEST_ITEM_SIGN_FRAGMENT) {//sign
            saveSignPicture(data);
        } else if (requestCode == Constant.TAKE_VIDEO_ITEM) {//VIDEO_CAP
            String video_path = data.getStringExtra("content_path");
            String video_file_name = data.getStringExtra("video_file_name");
            int wo_index = data.getIntExtra("wo_index", 0);

            saveVideo(video_path, video_file_name, wo_index);
        } else if (requestCode == 8802) {//number
            try {
                WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) data.getSerializableExtra("multiRowColIndex");

                WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(multiRowColIndex.wo_index);
                WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);
                View itemView = multiRowColViewClass.itemView;

                TextView tv_tablerow_numerical = itemView.findViewById(R.id.tv_tablerow_numerical);

                JSONObject jsonObjectItem = new JSONObject(Objects.requireNonNull(data.getStringExtra("jsonObjectItem")));
                multiRowColViewClass.value = jsonObjectItem.getString("value");
                multiRowColViewClass.fault = jsonObjectItem.getBoolean("fault");

                tv_tablerow_numerical.setText(multiRowColViewClass.value);
                multiRowColViewClass.jsonObjectItem.put("value", jsonObjectItem.getString("value"));
                // getString turns the boolean into the text "true" or "false", so jsonObjectItem
                // holds fault as a string while the cell field holds a boolean.
                multiRowColViewClass.jsonObjectItem.put("fault", jsonObjectItem.getString("fault"));

                if (multiRowColViewClass.fault) {
                    tv_tablerow_numerical.setTextColor(getResources().getColor(R.color.red_text));
                } else {
                    tv_tablerow_numerical.setTextColor(getResources().getColor(R.color.heise_2));
                }
                ViewGroup.LayoutParams layoutParams = tv_tablerow_numerical.getLayoutParams();

                // Text width grows with the value's length: 15 or more characters give 200 dp, 10
                // to 14 give 160 dp, and anything shorter gets 100 dp. For example, "12345.678901"
                // has 12 characters, so it gets 160 dp.
                int l_value = multiRowColViewClass.value.length();
                if (l_value >= 15) {
                    layoutParams.width = dip2px(getActivity(), 200);
                } else if (l_value >= 10) {
                    layoutParams.width = dip2px(getActivity(), 160);
                } else {
                    layoutParams.width = dip2px(getActivity(), 100);
                }

                tv_tablerow_numerical.setLayoutParams(layoutParams);
                if (!multiRowColViewClass.function.trim().equals("")) {
                    JSONObject function = new JSONObject(multiRowColViewClass.function);
                    if (function.has("url")) {
                        String this_url = function.getString("url");
                        ItemView.call_function(activity, multiRowColIndex, this_url, "", jsonArrayPage, objectHolderList, handlerFunction);
                    }
                }
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else if (requestCode == 8803) {//text
            try {

                WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) data.getSerializableExtra("multiRowColIndex");

                WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(multiRowColIndex.wo_index);
                WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);
                View itemView = multiRowColViewClass.itemView;

                TextView tv_tablerow_text = itemView.findViewById(R.id.tv_tablerow_text);

                JSONObject jsonObjectItem = new JSONObject(data.getStringExtra("jsonObjectItem"));
                multiRowColViewClass.value = jsonObjectItem.getString("value");
                multiRowColViewClass.fault = jsonObjectItem.getBoolean("fault");
                multiRowColViewClass.jsonObjectItem.put("value", jsonObjectItem.getString("value"));
                multiRowColViewClass.jsonObjectItem.put("fault", jsonObjectItem.getString("fault"));

                tv_tablerow_text.setText(multiRowColViewClass.value);
                if (multiRowColViewClass.fault) {
                    tv_tablerow_text.setTextColor(getResources().getColor(R.color.red_text));
                } else {
                    tv_tablerow_text.setTextColor(getResources().getColor(R.color.heise_2));
                }
                tv_tablerow_text.setGravity(Gravity.CENTER);
                multiRowColViewClass.itemView = itemView;

                // A failing function call is contained here, so the edited value stays applied.
                try {
                    if (!multiRowColViewClass.function.trim().equals("")) {
                        JSONObject function = new JSONObject(multiRowColViewClass.function);
                        if (function.has("url")) {
                            String this_url = function.getString("url");
                            ItemView.call_function(getActivity(), multiRowColIndex, this_url, "", jsonArrayPage, objectHolderList, handlerFunction);
                        }
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else if (requestCode == 8804) {//multi_level 多级联动
            int wo_index = data.getIntExtra("wo_index", 0);
            String request_type = data.getStringExtra("request_type");

            if (!request_type.equals("FORM")) {
                return;
            }

            String result_value = data.getStringExtra("result");
            WoItemClass.ViewHolderMultiLevel viewHolderMultiLevel = (WoItemClass.ViewHolderMultiLevel) objectHolderList.get(wo_index);
            viewHolderMultiLevel.multi_level_value.setText(result_value);
            try {
                JSONObject jsonObject_wo_content = jsonArrayPage.getJSONObject(wo_index);
                jsonObject_wo_content.put("value", result_value);
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else if (requestCode == Constant.REQUEST_DEPARTMENT) {//部门
            ItemView.take_department(data, objectHolderList, jsonArrayPage);
        } else if (requestCode == 2013) {//preset_note_media
            RadioMediaBean radioMediaBean = (RadioMediaBean) data.getSerializableExtra("radioMediaBean");
            String request_type = radioMediaBean.getRequest_type();

            if (!request_type.equals("FORM")) {
                return;
            }

            WoItemClass.ViewHolderNoteMedia viewHolderNoteMedia = (WoItemClass.ViewHolderNoteMedia) objectHolderList.get(radioMediaBean.getItem_index());

            try {
                JSONObject jsonObject_wo_content = jsonArrayPage.getJSONObject(radioMediaBean.getItem_index());
                JSONArray jsonArray = new JSONArray();
                viewHolderNoteMedia.ormMyContentsList.clear();
                viewHolderNoteMedia.tv_note.setVisibility(View.GONE);
                viewHolderNoteMedia.rv_medias.setVisibility(View.GONE);
                viewHolderNoteMedia.layout_note.setVisibility(View.VISIBLE);
                viewHolderNoteMedia.layout_note_title1.setVisibility(View.VISIBLE);

                List<RadioMediaBean.NoteContent> noteContents = radioMediaBean.getNote_content();
                for (int i = 0; i < noteContents.size(); i++) {
                    RadioMediaBean.NoteContent noteContent = noteContents.get(i);
                    JSONObject json_object = new JSONObject();
                    json_object.put("value", noteContent.getValue());
                    json_object.put("type", noteContent.getType());
                    jsonArray.put(json_object);

                    if (noteContent.getType().equals("TEXT")) {
                        viewHolderNoteMedia.tv_note.setText(noteContent.getValue());
                        if (viewHolderNoteMedia.tv_note.getText().toString().equals("")) {
                            viewHolderNoteMedia.tv_note.setVisibility(View.GONE);
                            viewHolderNoteMedia.layout_note_title1.setVisibility(View.VISIBLE);
                        } else {
                            viewHolderNoteMedia.tv_note.setVisibility(View.VISIBLE);
                            viewHolderNoteMedia.layout_note_title1.setVisibility(View.GONE);
                        }
                        viewHolderNoteMedia.layout_note.setVisibility(View.VISIBLE);
                    } else {
                        ORMMyContents ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                        viewHolderNoteMedia.ormMyContentsList.add(ormMyContents);
                        viewHolderNoteMedia.rv_medias.setVisibility(View.VISIBLE);
                        viewHolderNoteMedia.layout_note.setVisibility(View.VISIBLE);
                    }
                }

                if (viewHolderNoteMedia.fill_fault_switch == 2) {
                    if (radioMediaBean.getNote_content().size() > 0) {
                        viewHolderNoteMedia.tv_need_maintenance.setTextColor(activity.getResources().getColor(R.color.red_text));
                        viewHolderNoteMedia.tv_note_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                        viewHolderNoteMedia.iv_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                    } else {
                        viewHolderNoteMedia.tv_need_maintenance.setTextColor(activity.getResources().getColor(R.color.heise_2));
                        viewHolderNoteMedia.iv_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                        viewHolderNoteMedia.tv_note_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                    }
                }

                jsonObject_wo_content.put("value", jsonArray);
                viewHolderNoteMedia.woFollowAdapter.notifyDataSetChanged();
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else if (requestCode == 2008) {//note_row_col
            RadioMediaBean radioMediaBean = (RadioMediaBean) data.getSerializableExtra("radioMediaBean");

            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(radioMediaBean.getMultiRowColIndex().wo_index);
            List<WoItemClass.MultiRowColViewClass> multiRowColViewClasses = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(radioMediaBean.getMultiRowColIndex().cur_row);
            WoItemClass.MultiRowColViewClass multiRowColViewClass = multiRowColViewClasses.get(radioMediaBean.getMultiRowColIndex().cur_col);

            try {
                multiRowColViewClass.ormMyContentsList.clear();
                View itemView = multiRowColViewClass.itemView;
                TextView tv_item_title_note = itemView.findViewById(R.id.tv_note);
                // If the cell view has no note label, the branch stops before storing the notes.
                if (tv_item_title_note == null) {
                    return;
                }

                if (radioMediaBean.getNote_content().size() > 0) {
                    tv_item_title_note.setText(R.string.noted);
                } else {
                    tv_item_title_note.setText(R.string.remarks);
                }
                // The cell keeps the bean's list itself as its note_content. Non-text notes are
                // also looked up in storage to fill ormMyContentsList.
                multiRowColViewClass.note_content = radioMediaBean.getNote_content();
                List<RadioMediaBean.NoteContent> noteContents = radioMediaBean.getNote_content();
                for (int i = 0; i < noteContents.size(); i++) {
                    RadioMediaBean.NoteContent noteContent = noteContents.get(i);

                    if (!noteContent.getType().equals("TEXT")) {
                        ORMMyContents ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                        multiRowColViewClass.ormMyContentsList.add(ormMyContents);
                    }
                }

                if (!multiRowColViewClass.function.trim().equals("")) {
                    JSONObject function = new JSONObject(multiRowColViewClass.function);
                    if (function.has("url")) {
                        String this_url = function.getString("url");
                        ItemView.call_function(getActivity(), radioMediaBean.getMultiRowColIndex(), this_url, "", jsonArrayPage, objectHolderList, handlerFunction);
                    }
                }
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else if (requestCode == 2006) {//radio_media
            RadioMediaBean radioMediaBean = (RadioMediaBean) data.getSerializableExtra("radioMediaBean");
            String request_type = radioMediaBean.getRequest_type();
            int option_id = radioMediaBean.getOption_id();
            org.json.JSONObject result_object = new org.json.JSONObject();
            if (!request_type.equals("FORM")) {
                return;
            }

            WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia = (WoItemClass.ViewHolderRadioMedia) objectHolderList.get(radioMediaBean.getItem_index());

            try {
                JSONArray json_array = jsonArrayPage.getJSONObject(radioMediaBean.getItem_index()).getJSONArray("group");
                for (int ii = 0; ii < json_array.length(); ii++) {
                    org.json.JSONObject result_object_item = json_array.getJSONObject(ii);
                    int result_id = result_object_item.getInt("id");
                    if (option_id == result_id) {
                        result_object = result_object_item;
                        break;
                    }
                }

                JSONArray jsonArray = new JSONArray();
                viewHolderRadioMedia.ormMyContentsList.clear();
                viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
                viewHolderRadioMedia.tv_note.setText("");
                viewHolderRadioMedia.rv_medias.setVisibility(View.GONE);
                viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);

                List<RadioMediaBean.NoteContent> noteContents = radioMediaBean.getNote_content();
                for (int i = 0; i < noteContents.size(); i++) {
                    RadioMediaBean.NoteContent noteContent = noteContents.get(i);
                    JSONObject json_object = new JSONObject();
                    json_object.put("value", noteContent.getValue());
                    json_object.put("type", noteContent.getType());
                    jsonArray.put(json_object);

                    if (noteContent.getType().equals("TEXT")) {
                        viewHolderRadioMedia.tv_note.setText(noteContent.getValue());
                        if (viewHolderRadioMedia.tv_note.getText().toString().equals("")) {
                            viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                            viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
                        } else {
                            viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
                            viewHolderRadioMedia.tv_note.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ORMMyContents ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                        viewHolderRadioMedia.ormMyContentsList.add(ormMyContents);
                        viewHolderRadioMedia.rv_medias.setVisibility(View.VISIBLE);
                    }
                }

                result_object.put("note_content", jsonArray);
                viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else if (requestCode == Constant.TAKE_PICTURE_MULTI_ROW_COL) {//picture
            String image_path = data.getStringExtra("content_path");
            String image_file_name = data.getStringExtra("image_file_name");
            int cur_row = data.getIntExtra("cur_row", -1);
            int cur_col = data.getIntExtra("cur_col", -1);
            int wo_index = data.getIntExtra("wo_index", 0);
            savePictureMultiRowCol(image_path, image_file_name, "FORM", cur_row, cur_col, wo_index);
        }
    }

    /**
     * Stores a signature for one multi-row cell. The file name is the last path segment, for
     * example ".../sign/ab12.png" gives "ab12.png". The new row is created before the cell's
     * previous rows are deleted, so it is not in the list being deleted. The previous files are
     * removed from disk and the database, leaving exactly one signature per cell. Afterwards the
     * cell's function, if any, is called with an index rebuilt from the parameters.
     */
    private void saveSignPictureMultiRowCol(Intent data, String request_type, int cur_row, int cur_col, int wo_index) {

        try {

            String signFilePath = data.getStringExtra("path");
            // Throws if no "path" extra was returned; the outer catch then skips the whole save.
            String[] arrSign = signFilePath.split("/");
            String record_file_path = arrSign[arrSign.length - 1];
            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(wo_index);
            List<WoItemClass.MultiRowColViewClass> multiRowColViewClasses = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row);
            WoItemClass.MultiRowColViewClass multiRowColViewClass = multiRowColViewClasses.get(cur_col);

            String items_uuid = UUIDUtil.getUUID();
            // Rows from local captures use is_over 0 and the fragment's record_uuid.
            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "SIGN", "FORM");
            ormMyContents.setContent_path(signFilePath);
            ormMyContents.setRecord_content(record_file_path);
            ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
            ormMyContents.setRecord_overdue(0);
            ormMyContents.setIs_over(0);
            ormMyContents.setItems_uuid(items_uuid);
            ormMyContents.setRecord_uuid(record_uuid);
            MyApplication.daoMyContents.create(ormMyContents);

            for (ORMMyContents ormMyContents1 : multiRowColViewClass.ormMyContentsList) {
                AlertDoSomething.FileUtils.delete_file(ormMyContents1.getContent_path());
                MyApplication.daoMyContents.delete(ormMyContents1);
            }

            multiRowColViewClass.ormMyContentsList.clear();
            multiRowColViewClass.ormMyContentsList.add(ormMyContents);

            View itemView = multiRowColViewClass.itemView;
            RecyclerView rv_medias = itemView.findViewById(R.id.rv_medias);
            LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);
            ll_photo_display.setVisibility(View.GONE);
            rv_medias.setVisibility(View.VISIBLE);
            multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();
            // For signatures the cell value and jsonObjectItem "value" are both the plain file
            // name.
            multiRowColViewClass.value = record_file_path;

            try {
                multiRowColViewClass.jsonObjectItem.put("value", record_file_path);
                if (!multiRowColViewClass.function.trim().equals("")) {
                    JSONObject function = new JSONObject(multiRowColViewClass.function);
                    if (function.has("url")) {
                        String this_url = function.getString("url");

                        WoItemClass.MultiRowColIndex multiRowColIndex = new WoItemClass.MultiRowColIndex();
                        multiRowColIndex.cur_col = cur_col;
                        multiRowColIndex.cur_row = cur_row;
                        multiRowColIndex.wo_index = wo_index;
                        multiRowColIndex.request_type = request_type;
                        ItemView.call_function(getActivity(), multiRowColIndex, this_url, "", jsonArrayPage, objectHolderList, handlerFunction);
                    }
                }
            } catch (Exception E) {
                E.printStackTrace();
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Stores a recorded video for one multi-row cell. It replaces the cell's earlier rows and
     * files, and the cell keeps the plain file name as its value.
     */
    private void saveVideoMultiRowCol(String video_path, String video_file_name, String request_type, int cur_row, int cur_col, int wo_index) {

        try {

            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(wo_index);
            List<WoItemClass.MultiRowColViewClass> multiRowColViewClasses = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row);
            WoItemClass.MultiRowColViewClass multiRowColViewClass = multiRowColViewClasses.get(cur_col);

            String items_uuid = UUIDUtil.getUUID();
            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "VIDEO", "FORM");
            ormMyContents.setContent_path(video_path);
            ormMyContents.setRecord_content(video_file_name);
            ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
            ormMyContents.setRecord_overdue(0);
            ormMyContents.setIs_over(0);
            ormMyContents.setContent_state(0);
            ormMyContents.setItems_uuid(items_uuid);
            ormMyContents.setRecord_uuid(record_uuid);
            MyApplication.daoMyContents.create(ormMyContents);


            for (ORMMyContents ormMyContents1 : multiRowColViewClass.ormMyContentsList) {
                AlertDoSomething.FileUtils.delete_file(ormMyContents1.getContent_path());
                MyApplication.daoMyContents.delete(ormMyContents1);
            }

            multiRowColViewClass.ormMyContentsList.clear();
            multiRowColViewClass.ormMyContentsList.add(ormMyContents);

            View itemView = multiRowColViewClass.itemView;
            RecyclerView rv_medias = itemView.findViewById(R.id.rv_medias);
            LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);
            ll_photo_display.setVisibility(View.GONE);
            rv_medias.setVisibility(View.VISIBLE);
            multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();
            multiRowColViewClass.value = video_file_name;

            try {
                JSONArray jsonArray = new JSONArray();
                // jsonObjectItem receives the file name wrapped in a one-element JSON array,
                // unlike the signature path, which stores a plain string.
                jsonArray.put(multiRowColViewClass.value);

                multiRowColViewClass.jsonObjectItem.put("value", jsonArray);
                if (!multiRowColViewClass.function.trim().equals("")) {
                    JSONObject function = new JSONObject(multiRowColViewClass.function);
                    if (function.has("url")) {
                        String this_url = function.getString("url");

                        WoItemClass.MultiRowColIndex multiRowColIndex = new WoItemClass.MultiRowColIndex();
                        multiRowColIndex.cur_col = cur_col;
                        multiRowColIndex.cur_row = cur_row;
                        multiRowColIndex.wo_index = wo_index;
                        multiRowColIndex.request_type = request_type;
                        ItemView.call_function(getActivity(), multiRowColIndex, this_url, "", jsonArrayPage, objectHolderList, handlerFunction);
                    }
                }
            } catch (Exception E) {
                E.printStackTrace();
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Stores a photo for one multi-row cell, but only for cell types 2 and 3; other types leave
     * the file without a row. It replaces earlier rows and files as the video path does and
     * triggers the cell function.
     */
    private void savePictureMultiRowCol(String image_path, String image_file_name, String request_type, int cur_row, int cur_col, int wo_index) {

        try {

            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(wo_index);
            List<WoItemClass.MultiRowColViewClass> multiRowColViewClasses = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row);
            WoItemClass.MultiRowColViewClass multiRowColViewClass = multiRowColViewClasses.get(cur_col);
            if (multiRowColViewClass.type == 3 || multiRowColViewClass.type == 2) {

                String items_uuid = UUIDUtil.getUUID();
                ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "PHOTO", "FORM");
                ormMyContents.setContent_path(image_path);
                ormMyContents.setRecord_content(image_file_name);
                ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                ormMyContents.setRecord_overdue(0);
                ormMyContents.setIs_over(0);
                ormMyContents.setItems_uuid(items_uuid);
                ormMyContents.setRecord_uuid(record_uuid);
                MyApplication.daoMyContents.create(ormMyContents);

                for (ORMMyContents ormMyContents1 : multiRowColViewClass.ormMyContentsList) {
                    AlertDoSomething.FileUtils.delete_file(ormMyContents1.getContent_path());
                    MyApplication.daoMyContents.delete(ormMyContents1);
                }

                multiRowColViewClass.ormMyContentsList.clear();
                multiRowColViewClass.ormMyContentsList.add(ormMyContents);

                View itemView = multiRowColViewClass.itemView;
                RecyclerView rv_medias = itemView.findViewById(R.id.rv_medias);
                LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);
                ll_photo_display.setVisibility(View.GONE);
                rv_medias.setVisibility(View.VISIBLE);
                multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();
                multiRowColViewClass.value = image_file_name;
                try {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(multiRowColViewClass.value);

                    multiRowColViewClass.jsonObjectItem.put("value", jsonArray);
                    if (!multiRowColViewClass.function.trim().equals("")) {
                        JSONObject function = new JSONObject(multiRowColViewClass.function);
                        if (function.has("url")) {
                            String this_url = function.getString("url");

                            WoItemClass.MultiRowColIndex multiRowColIndex = new WoItemClass.MultiRowColIndex();
                            multiRowColIndex.cur_col = cur_col;
                            multiRowColIndex.cur_row = cur_row;
                            multiRowColIndex.wo_index = wo_index;
                            multiRowColIndex.request_type = request_type;
                            ItemView.call_function(getActivity(), multiRowColIndex, this_url, "", jsonArrayPage, objectHolderList, handlerFunction);
                        }
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Decides whether name, resolved against dir, stays inside dir. Both paths are made canonical,
     * which resolves ".." and symbolic links. A null name or an IOException gives false.
     */
    private static boolean isWithinDir(String dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            // A separator is appended before the prefix test, so base "/data/pics" does not accept
            // "/data/pics2/a.jpg". Example: dir "/data/pics" with name "../x" resolves to
            // "/data/x", which is rejected.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue) {
        // Multiplies by screen density and adds 0.5 before truncating, which rounds to the nearest
        // pixel. For example, 160 dp at density 1.5 gives 240.5, which becomes 240 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Stores a recorded video for a plain video item. The new row uses the item's "items_uuid"
     * from JSON. The holder list is then reloaded from the database by the holder's
     * video_item_uuid, so earlier videos stay listed. The item's value becomes the array of all
     * file names, and "echo" is set to 0.
     */
    private void saveVideo(String video_path, String video_file_name, int wo_index) {
        try {
            JSONObject jsonObject_wo_content = jsonArrayPage.getJSONObject(wo_index);
            String items_uuid = jsonObject_wo_content.getString("items_uuid");

            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "VIDEO", "FORM");
            ormMyContents.setContent_path(video_path);
            ormMyContents.setRecord_content(video_file_name);
            ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
            ormMyContents.setRecord_overdue(0);
            ormMyContents.setIs_over(0);
            ormMyContents.setItems_uuid(items_uuid);
            ormMyContents.setRecord_uuid(record_uuid);

            MyApplication.daoMyContents.create(ormMyContents);

            WoItemClass.ViewHolderVideo viewHolderVideo = (WoItemClass.ViewHolderVideo) objectHolderList.get(wo_index);
            viewHolderVideo.ormMyContentsItemList.clear();
            // The reload filters on the holder's uuid, not the JSON one; the new row appears only
            // if both match.
            List<ORMMyContents> ormMyContentsList = MyApplication.daoMyContents.queryBuilder().where()
                    .eq("items_uuid", viewHolderVideo.video_item_uuid)
                    .and()
                    .eq("event_category", "VIDEO")
                    .query();
            viewHolderVideo.ormMyContentsItemList.addAll(ormMyContentsList);

            viewHolderVideo.formVideoAdapter.notifyDataSetChanged();

            if (viewHolderVideo.ormMyContentsItemList.size() == 0) {
                viewHolderVideo.recyclerView_video.setVisibility(View.GONE);
            } else {
                viewHolderVideo.recyclerView_video.setVisibility(View.VISIBLE);
            }

            JSONArray jsonArray_video = new JSONArray();
            for (ORMMyContents ormMyContents1 : viewHolderVideo.ormMyContentsItemList) {
                jsonArray_video.put(ormMyContents1.getRecord_content());
            }

            jsonObject_wo_content.put("value", jsonArray_video);
            jsonObject_wo_content.put("echo", 0);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Stores a signature for a plain sign item. The image is shown from the saved path, the sign
     * button is hidden, and the item's value is the single file name, with "echo" set to 0.
     * Earlier signature rows for the item are left in place.
     */
    private void saveSignPicture(Intent data) {

        try {

            String signFilePath = data.getStringExtra("path");
            int wo_index = data.getIntExtra("wo_index", 0);
            // The file name is the last "/" segment of the returned path.
            String[] arrSign = signFilePath.split("/");
            String record_file_path = arrSign[arrSign.length - 1];

            JSONObject jsonObject_wo_content = jsonArrayPage.getJSONObject(wo_index);
            String items_uuid = jsonObject_wo_content.getString("items_uuid");

            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "SIGN", "FORM");
            ormMyContents.setContent_path(signFilePath);
            ormMyContents.setRecord_content(record_file_path);
            ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
            ormMyContents.setRecord_overdue(0);
            ormMyContents.setIs_over(0);
            ormMyContents.setItems_uuid(items_uuid);
            ormMyContents.setRecord_uuid(record_uuid);

            MyApplication.daoMyContents.create(ormMyContents);

            WoItemClass.ViewHolderSign viewHolderSign = (WoItemClass.ViewHolderSign) objectHolderList.get(wo_index);
            File signFile = new File(ormMyContents.getContent_path());
            Uri fileUri = Uri.fromFile(signFile);
            viewHolderSign.signature_img.setImageURI(fileUri);
            viewHolderSign.sign_layout.setVisibility(View.VISIBLE);
            viewHolderSign.layout_sign_button.setVisibility(View.GONE);
            jsonObject_wo_content.put("value", ormMyContents.getRecord_content());
            jsonObject_wo_content.put("echo", 0);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Stores a photo for a plain photo item. Like saveVideo, it creates the row, reloads every
     * PHOTO row for the holder's photo_item_uuid, and writes all file names as the item's value,
     * with "echo" set to 0.
     */
    private void savePicture(String image_path, String image_file_name, int wo_index) {

        try {

            JSONObject jsonObject_wo_content = jsonArrayPage.getJSONObject(wo_index);
            String items_uuid = jsonObject_wo_content.getString("items_uuid");

            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "PHOTO", "FORM");
            ormMyContents.setContent_path(image_path);
            ormMyContents.setRecord_content(image_file_name);
            ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
            ormMyContents.setRecord_overdue(0);
            ormMyContents.setIs_over(0);
            ormMyContents.setItems_uuid(items_uuid);
            ormMyContents.setRecord_uuid(record_uuid);

            MyApplication.daoMyContents.create(ormMyContents);
            WoItemClass.ViewHolderPhoto viewHolderPhoto = (WoItemClass.ViewHolderPhoto) objectHolderList.get(wo_index);
            viewHolderPhoto.ormMyContentsItemList.clear();
            List<ORMMyContents> ormMyContentsList = MyApplication.daoMyContents.queryBuilder().where()
                    .eq("items_uuid", viewHolderPhoto.photo_item_uuid)
                    .and()
                    .eq("event_category", "PHOTO")
                    .query();
            viewHolderPhoto.ormMyContentsItemList.addAll(ormMyContentsList);

            viewHolderPhoto.formPhotoAdapter.notifyDataSetChanged();
            JSONArray jsonArray_photo = new JSONArray();
            for (ORMMyContents ormMyContents1 : viewHolderPhoto.ormMyContentsItemList) {
                jsonArray_photo.put(ormMyContents1.getRecord_content());
            }

            if (viewHolderPhoto.ormMyContentsItemList.size() == 0) {
                viewHolderPhoto.recyclerView_photo.setVisibility(View.GONE);
            } else {
                viewHolderPhoto.recyclerView_photo.setVisibility(View.VISIBLE);
            }

            jsonObject_wo_content.put("value", jsonArray_photo);
            jsonObject_wo_content.put("echo", 0);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Unregisters from EventBus and releases all video players as the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Runs on the main thread with priority 100, so it receives events before lower-priority
     * subscribers. Only events with X 220 are handled; they carry a scan result for the multi-row
     * cell selected by the static ItemView.multiRowColIndex.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        if (eventBusBean.getX() == 220) {
            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(ItemView.multiRowColIndex.wo_index);
            List<WoItemClass.MultiRowColViewClass> multiRowColViewClasses = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(ItemView.multiRowColIndex.cur_row);
            WoItemClass.MultiRowColViewClass multiRowColViewClass = multiRowColViewClasses.get(ItemView.multiRowColIndex.cur_col);

            View itemView = multiRowColViewClass.itemView;
            TextView tv_iv_scan_code = itemView.findViewById(R.id.tv_iv_scan_code);
            TextView tv_scan_code = itemView.findViewById(R.id.tv_scan_code);

            try {

                JSONObject jsonObjectItem = new JSONObject();
                jsonObjectItem.put("value", eventBusBean.getScan_code());
                String cat;
                switch (eventBusBean.getScan_type()) {
                    case Constant.ScanType.QR:
                        cat = "QR";
                        break;

                    case Constant.ScanType.BLE:
                        cat = "BLE";
                        break;

                    case Constant.ScanType.NFC:
                        cat = "NFC";
                        break;

                    case Constant.ScanType.DEVICE_MARK:
                        cat = "DEVICE_MARK";
                        break;

                    default:
                        cat = "UNKNOWN";
                        break;
                }
                jsonObjectItem.put("cat", cat);
                jsonObjectItem.put("fault", false);
                // Shows the scan as "category:code", for example "NFC:04A1". The cell value and
                // its jsonObjectItem fields receive the same code, category and fault false.
                tv_iv_scan_code.setText(cat + ":" + eventBusBean.getScan_code());
                tv_iv_scan_code.setVisibility(View.VISIBLE);
                tv_scan_code.setVisibility(View.GONE);

                multiRowColViewClass.value = jsonObjectItem.toString();
                multiRowColViewClass.jsonObjectItem.put("value", eventBusBean.getScan_code());
                multiRowColViewClass.jsonObjectItem.put("cat", cat);
                multiRowColViewClass.jsonObjectItem.put("fault", false);
                if (!multiRowColViewClass.function.trim().equals("")) {
                    JSONObject function = new JSONObject(multiRowColViewClass.function);
                    if (function.has("url")) {
                        String this_url = function.getString("url");
                        // The cell function here uses handlerFunction_old, which expects key/value
                        // column responses.
                        ItemView.call_function(getActivity(), ItemView.multiRowColIndex, this_url, "", jsonArrayPage, objectHolderList, handlerFunction_old);
                    }
                }

                // The cell "api" must be a JSON array. Its first entry is called through
                // handlerFunction, which expects a row_val response for the same row.
                if (!multiRowColViewClass.api.trim().equals("")) {
                    JSONArray api_array = new JSONArray(multiRowColViewClass.api);
                    JSONObject api_object = api_array.getJSONObject(0);
                    ItemView.call_form_api(getActivity(), ItemView.multiRowColIndex, api_object, "", jsonArrayPage, objectHolderList, handlerFunction);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
