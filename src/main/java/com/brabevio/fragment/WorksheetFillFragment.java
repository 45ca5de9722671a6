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

/**
 * Fragment for filling in a worksheet. Results of background work reach it through the handlers
 * below, which write straight into view holders kept in objectHolderList or in
 * HandleWoMainFragment's static receipt list.
 */
public class WorksheetFillFragment extends NoFragment implements View.OnClickListener{
    private ListView fill_in_wo_list;
    // activity 静态化
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    private GeoCoder geoCoder;
    private View view, form_null, layout_wo_task_name, layout_wo_bottom, form_layout_relevant_users;
    private List<Object> objectHolderList = null;
    private Context context;
    private PositionBean positionBean;
    private WoItemClass.ViewHolderExecutor viewHolderExecutor;
    private WoItemClass.ViewHolderTaskName viewHolderTaskName;
    private WoItemClass.ViewHolderCommit viewHolderCommit;
    private ORMWorksheet ormWorksheet = null;
    private ORMWorksheetRecord ormWorksheetRecord;
    private TextView tv_handle_wo_task_name;
    private EditText et_handle_wo_task_name;
    private Button button_commit;
    private WoExecutor woExecutor;
    private boolean click_complete;
    private int large_category_id, sub_category_id;
    private int wo_record_type;
    private String wo_record_uuid;
    private WoItemClass.MultiRowColIndex multiRowColIndex = new WoItemClass.MultiRowColIndex();
    private Boolean is_new = true;
    private JSONArray jsonArray = new JSONArray();
    private JSONArray jsonArrayReceiptResult = new JSONArray();
    private JSONArray jsonArrayExcuterAndReviewer = new JSONArray();
    private int customer_id = 0, department_id = 0;
    private Boolean modify_wo = true;
    private boolean withCommitButton = false;
    private int commitButtonIndex = 0;
    private Boolean showCommitButton = true;


    private String address;

    @SuppressLint("HandlerLeak")
    Handler handlerFunction_old = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
            FunctionResponseBean functionResponseBean = (FunctionResponseBean) bundle.getSerializable("functionResponseBean");
            List<WoItemClass.MultiRowColViewClass> row_views;
            if (multiRowColIndex.request_type.equals("WO")) {
                WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(multiRowColIndex.wo_index);
                row_views = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);
            } else {
                WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(multiRowColIndex.wo_index);
                row_views = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);
            }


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
                for (WoItemClass.MultiRowColViewClass multiRowColViewClass : row_views) {
                    int type = multiRowColViewClass.type;
                    if (-1 == type) {
                        continue;
                    }
                    if (!key.equals(multiRowColViewClass.name.trim())) {
                        continue;
                    }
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
     * Bound to the main looper, so the views below may be updated even when the message is sent
     * from a worker thread. The message must carry "multiRowColIndex" and "functionResponseBean";
     * each response entry is written into the cells of one row whose name matches its key.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerFunction = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // The index comes from the message; this local hides the field of the same name, which
            // is neither read nor changed here.
            WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
            FunctionResponseBean functionResponseBean = (FunctionResponseBean) bundle.getSerializable("functionResponseBean");
            List<WoItemClass.MultiRowColViewClass> row_views;
            // Only the exact string "WO" selects this fragment's list; any other request_type
            // reads the static list of HandleWoMainFragment, and request_type must not be null.
            // The item at wo_index must be a ViewHolderMultiRowCol holding row cur_row, or the
            // cast or get throws before any cell is changed.
            if (multiRowColIndex.request_type.equals("WO")) {
                WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(multiRowColIndex.wo_index);
                row_views = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);
            } else {
                WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(multiRowColIndex.wo_index);
                row_views = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);
            }


            // A response without column values leaves the row untouched.
            if (null == functionResponseBean.getColumn_val()) {
                return;
            }
            for (FunctionResponseBean.ColumnVal column_val : functionResponseBean.getColumn_val()) {
                String key = column_val.getKey();
                String value = column_val.getVal();
                // Entries without a key are skipped; value itself is not checked for null.
                if (null == key)
                {
                    continue;
                }
                for (WoItemClass.MultiRowColViewClass multiRowColViewClass : row_views) {
                    int type = multiRowColViewClass.type;
                    // Cells of type -1 never take values from a response.
                    if (-1 == type) {
                        continue;
                    }
                    // The cell name is trimmed but the key is not, so a key with surrounding
                    // spaces matches nothing. There is no break: every cell in the row whose
                    // trimmed name equals the key is updated.
                    if (!key.equals(multiRowColViewClass.name.trim())) {
                        continue;
                    }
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
                            // Scan cells store a JSON string rather than the raw value, e.g. "A12"
                            // becomes {"value":"A12","cat":"","fault":false}. The label shows the
                            // raw value and the scan placeholder is hidden.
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
                                // The index found here is also used on spinnerCategoryBeanList, so
                                // that list must hold the same options in the same order as
                                // jsonArraySpinner. Only the matched option gets "check" set to
                                // true; the other options keep whatever flag they already had.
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
                                // If spinnerCategoryBeanList is empty, get(0) throws and the catch
                                // below swallows it, so the label, qualified and fault all stay as
                                // they were. Example: a value equal to the second option's name
                                // gives i = 1 and shows the second category name.
                                multiRowColViewClass.tv_spinner_text.setText(multiRowColViewClass.spinnerCategoryBeanList.get(i).getCategory_name());
                                multiRowColViewClass.qualified = multiRowColViewClass.spinnerCategoryBeanList.get(i).getQualified();
                                // fault is always the inverse of qualified; a non-qualified option
                                // is drawn in red_text, a qualified one in heise_1.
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
                                // If value is not a JSON array, the constructor throws before
                                // clear(), so the earlier notes stay. If an element lacks "value"
                                // or "type", the list keeps only the notes read before it. This
                                // case never writes multiRowColViewClass.value.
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
                            // The label only tells whether at least one note is present, not how
                            // many.
                            if (multiRowColViewClass.note_content.size() > 0)
                                tv_note.setText(R.string.noted);
                            else
                                tv_note.setText(R.string.remarks);

                            break;
                        case 10:
                        case 11:
                        case 12:
                            // Types 10 to 12 share one layout: the raw value goes into tv_date,
                            // which takes the place of the tv_date_display placeholder.
                            multiRowColViewClass.value = value;
                            View itemView = multiRowColViewClass.itemView;
                            TextView tv_date = itemView.findViewById(R.id.tv_date);
                            TextView tv_date_display = itemView.findViewById(R.id.tv_date_display);
                            tv_date.setText(value);
                            tv_date_display.setVisibility(View.GONE);
                            tv_date.setVisibility(View.VISIBLE);
                            break;
                        // Other types only keep the value; no view is refreshed for them.
                        default:
                            multiRowColViewClass.value = value;
                            break;
                    }
                }
            }
        }
    };

    /**
     * "action" must be present: "GET" passes the request on to get_media_file, any other value
     * refreshes views chosen by item_category, which defaults to 17 when absent, and in the last
     * branch by media_type. "wo_ppm" defaults to 0.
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
            int wo_index = bundle.getInt("wo_ppm", 0);
            int item_category = bundle.getInt("item_category", 17);
            if (action.equals("GET")) {
                String file_name = bundle.getString("file_name");
                WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
                int cur_col = 0;
                // Only banner items (category 16) read a column position from "pos"; every other
                // category passes column 0.
                if (16 == item_category) {
                    cur_col = bundle.getInt("pos");
                }
                get_media_file(file_name, media_type, object, item_category, multiRowColIndex, request_type, cur_col, wo_index);
            } else {
                if (32 == item_category) {
                    String file_name = bundle.getString("file_name");
                    WoItemClass.ViewHolderVideoPlay viewHolderVideoPlay = (WoItemClass.ViewHolderVideoPlay) object;
                    // Only the file name comes from the message; the file is looked up under
                    // my_video_dir.
                    viewHolderVideoPlay.mJcVideoPlayerStandard.setUp(MyApplication.my_video_dir.toString() + "/" + file_name, 0, " ");
                } else if (25 == item_category) {
                    String file_name = bundle.getString("file_name");
                    WoItemClass.ViewHolderPicture viewHolderPicture = (WoItemClass.ViewHolderPicture) object;
                    // Glide refuses to start a load for a destroyed activity, so the picture is
                    // skipped once the static activity has been destroyed.
                    if (!activity.isDestroyed())
                        Glide.with(activity).load(MyApplication.my_pic_dir.toString() + "/" + file_name).into(viewHolderPicture.ri_picture);
                } else if (16 == item_category) {
                    // Auto-play is switched on only when the banner holds more than one picture,
                    // so a single picture stays still.
                    WoItemClass.ViewHolderBanner viewHolderBanner = (WoItemClass.ViewHolderBanner) object;
                    //进行banner的基本配置
                    viewHolderBanner.banner.setAutoPlayAble(viewHolderBanner.data_pic.size() > 1);
                    viewHolderBanner.banner.setBannerData(viewHolderBanner.data_pic);
                } else if (18 == item_category) {
                    WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
                    WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) object;
                    // The cell is found by the row and column in the message index; both must
                    // exist in the holder sent with the same message.
                    WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);
                    View itemView = multiRowColViewClass.itemView;
                    RecyclerView recyclerView = itemView.findViewById(R.id.rv_medias);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Types 2 to 6 hide the ll_photo_display placeholder once the media list is
                    // shown; other types leave it as it is.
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
                    // media_type must be present here; a value other than PHOTO, VOICE, VIDEO or
                    // SIGN changes nothing.
                    if (media_type.equals("PHOTO")) {
                        WoItemClass.ViewHolderPhoto viewHolderPhoto = (WoItemClass.ViewHolderPhoto) object;
                        viewHolderPhoto.formPhotoAdapter.notifyDataSetChanged();
                        // The photo and video lists are hidden when empty, so removing the last
                        // item also removes the list area.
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
                        WoItemClass.ViewHolderSign viewHolderSign = (WoItemClass.ViewHolderSign) object;
                        String sign_file = bundle.getString("sign_file");
                        // sign_file must be a non-null path; the image is read from that file
                        // every time this message arrives.
                        Uri mUriSignImage = Uri.fromFile(new File(sign_file)); //根据指定路径，获取
                        viewHolderSign.signature_img.setImageURI(mUriSignImage); //设置控件显示
                        viewHolderSign.sign_layout.setVisibility(View.VISIBLE);
                        // Delete and re-sign controls appear only in fill mode; otherwise the
                        // signature is shown without them.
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

}
