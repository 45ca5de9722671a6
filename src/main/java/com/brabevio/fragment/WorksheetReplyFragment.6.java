package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.brabevio.R;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.wo_item_class.ItemView;
import com.brabevio.wo_item_class.ItemViewII;
import com.brabevio.wo_item_class.ItemViewMultiRowCol;
import com.brabevio.wo_item_class.WoItemClass;
import com.yanzhenjie.fragment.NoFragment;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import java.util.ArrayList;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that builds the receipt form items into the list, choosing a view for each
 * item category and adding it as a header.
 */
public class WorksheetReplyFragment extends NoFragment implements View.OnClickListener{

    // instance
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    private View view;

    // receipt results
    private JSONArray jsonArrayReceiptResult = new JSONArray();

    // wo_item module
    private ListView fill_in_wo_list;
    /**
     * Added as the list footer and restyled once any item exists, so it must be set before
     * init_wo_items runs on a non-empty receipt.
     */
    private View form_null;
    private String wo_record_uuid;
    /**
     * Passed only to the category-10003 item.
     */
    private int large_category_id, sub_category_id;
    private ORMWorksheetRecord ormWorksheetRecord;

    // user information
    private int customer_id = 0;
    private int department_id = 0;

    private Boolean modify_receipt = true;

    /**
     * Two passes over HandleWoMainFragment.jsonArrayReceipt. The first normalizes every item and
     * fills objectReceiptHolderList with one placeholder per index. That lets the second pass call
     * set(i, ...), because ArrayList.set throws IndexOutOfBoundsException for an index that was
     * never added.
     */
    @SuppressLint("SetTextI18n")
    private void init_wo_items() {
        try {
            // to generate all the items view

            // init objectReceiptHolderList
            HandleWoMainFragment.objectReceiptHolderList = new ArrayList<>();
            for (int i = 0; i < HandleWoMainFragment.jsonArrayReceipt.length(); i++) {
                JSONObject jObject = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(i);
                // 如果故障等字段为空， 则设置为 false
                if (!jObject.has("fault")) {
                    jObject.put("fault", false);
                }
                // 默认加入 page 字段， 0 为默认主页面显示其余page 为分页显示
                jObject.put("page", 0);
                // 加入当前 jsonArrayReceipt 的 index
                jObject.put("page_list_index", i);
                // Placeholder only; the switch below replaces it. Page breaks (-1) are the
                // exception and keep this bare Object.
                Object holder_item = new Object();
                HandleWoMainFragment.objectReceiptHolderList.add(holder_item);
            }

            // Set at the end of every iteration, page breaks included, so it is false only when
            // jsonArrayReceipt is empty.
            boolean page_flag = false;   //是否有表单项
            // showing items
            for (int i = 0; i < HandleWoMainFragment.jsonArrayReceipt.length(); i++) {
                JSONObject jObject = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(i);

                // getInt throws JSONException when "category" is missing or not numeric. The catch
                // below then ends the build at this item.
                int item_category = jObject.getInt("category");

                // A fresh record for each item. It is passed to categories 26, 31 and 28, while
                // 22, 17 and 34 create their own.
                ORMFormRecord ormFormRecord = new ORMFormRecord(); //初始化ormFormRecord

                // Every built view is added as a ListView header in item order, so on-screen order
                // follows jsonArrayReceipt. Each holder is stored at the same index as its item.
                switch (item_category) {
                    // No view and no holder, so the placeholder Object from the first loop stays
                    // at this index.
                    case -1:
                        //分页符
                        break;
                    case 0: {
                        WoItemClass.ViewHolderNumerical viewHolder = ItemViewII.init_item_numerical(getActivity(), jObject,
                                i, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 19:    // multi text
                    case 1: {
                        WoItemClass.ViewHolderText viewHolder = ItemViewII.init_item_text(getActivity(), this,
                                jObject, i, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 2: {
                        WoItemClass.ViewHolderRadio viewHolder = ItemView.init_item_radio(getActivity(),
                                jObject, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 3: {
                        WoItemClass.ViewHolderCheck viewHolder = ItemView.init_item_check(getActivity(),
                                jObject, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    // Photo (4) and single photo (14) share one builder; item_category tells them
                    // apart.
                    case 14:    // single photo
                    case 4: {
                        WoItemClass.ViewHolderPhoto viewHolder = ItemViewII.init_item_photo(null, this,
                                jObject, i, item_category, modify_receipt, "RECEIPT", mHandler);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 5: {
                        // Voice items get the whole receipt array and holder list. At this point
                        // indices below i hold real holders and indices from i on still hold
                        // placeholders.
                        WoItemClass.ViewHolderVoice viewHolder = ItemView.init_item_voice(getActivity(),
                                jObject, i, item_category, modify_receipt, "RECEIPT",
                                mHandler, HandleWoMainFragment.jsonArrayReceipt,
                                HandleWoMainFragment.objectReceiptHolderList, wo_record_uuid);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 6: {
                        WoItemClass.ViewHolderSign viewHolder = ItemView.init_item_sign(null, this,
                                jObject, i, item_category, modify_receipt, "RECEIPT", mHandler);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 7: {
                        WoItemClass.ViewHolderVideo viewHolder = ItemView.init_item_video(null, this,
                                jObject, i, item_category, modify_receipt, "RECEIPT",
                                mHandler);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    // 8, 9 and 10 share the date/time builder and are distinguished by
                    // item_category.
                    case 8:
                    case 9:
                    case 10: {
                        WoItemClass.ViewHolderDateTime viewHolder = ItemViewII.init_item_datetime(getActivity(),
                                jObject, i, item_category, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 11: {
                        WoItemClass.ViewHolderTable viewHolder = ItemView.init_item_table(getActivity(),
                                jObject, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 12: {
                        WoItemClass.ViewHolderMultiColumn viewHolder = ItemView.init_item_multi_column(getActivity(),
                                jObject, i, item_category, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 13: {
                        WoItemClass.ViewHolderSpinner viewHolder = ItemViewII.init_item_spinner(getActivity(),
                                jObject, i, item_category, modify_receipt, "RECEIPT");
                        // Forced visible after the builder returns, whatever visibility the
                        // builder left.
                        viewHolder.convertView.setVisibility(View.VISIBLE);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 15: {   // 科室列表表单
                        WoItemClass.ViewHolderDepartment viewHolder = ItemView.init_item_department(getActivity(),
                                jObject, i, item_category, modify_receipt, "RECEIPT", department_id);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 16: {
                        // Categories 16, 25 and 32 dereference ormWorksheetRecord, so it must be
                        // set before this method runs. Otherwise the catch ends the build at that
                        // item.
                        WoItemClass.ViewHolderBanner viewHolder = ItemView.init_item_banner(activity,
                                jObject, mHandler, "RECEIPT", ormWorksheetRecord.getWo_ppm());
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 22: {
                        // check + media
                        ORMFormRecord ormFormRecord_media = new ORMFormRecord();
                        WoItemClass.ViewHolderCheckMedia viewHolder = ItemViewII.init_item_check_media(null, this,
                                jObject, modify_receipt, "RECEIPT", i, mHandler,
                                ormWorksheetRecord, ormFormRecord_media, 0);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 23: {
                        WoItemClass.ViewHolderTitle viewHolder = ItemView.init_item_text_title(getActivity(),
                                jObject, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 35:
                    case 24: {
                        WoItemClass.ViewHolderDescription viewHolder = ItemView.init_item_description(getActivity(),
                                jObject, "RECEIPT", item_category);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 25: {
                        WoItemClass.ViewHolderPicture viewHolder = ItemView.init_item_picture(getActivity(),
                                jObject, "RECEIPT", mHandler, ormWorksheetRecord.getWo_ppm());
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 26: {
                        // spinner + media
                        WoItemClass.ViewHolderSpinnerMedia viewHolder = ItemViewII.init_item_spinner_media(null, this,
                                jObject, modify_receipt, "RECEIPT", i, mHandler,
                                ormWorksheetRecord, ormFormRecord);
                        viewHolder.convertView.setVisibility(View.VISIBLE);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 27: {
                        WoItemClass.ViewHolderRadioGroup viewHolder = ItemViewII.init_item_radio_group(getActivity(),
                                jObject, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 29: {   // 间隔符
                        WoItemClass.ViewHolderBlank viewHolder = ItemView.init_item_blank(getActivity(),
                                jObject, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 31: {
                        // spinner + search
                        WoItemClass.ViewHolderSpinnerSearch viewHolder = ItemView.init_item_spinner_search(this,
                                jObject, i, item_category, modify_receipt, "RECEIPT", mHandler,
                                ormWorksheetRecord, ormFormRecord);
                        viewHolder.convertView.setVisibility(View.VISIBLE);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 34:    //非故障联动单选
                    case 17: {  //单选 + media
                        ORMFormRecord ormFormRecord_media = new ORMFormRecord();
                        WoItemClass.ViewHolderRadioMedia viewHolder = ItemViewII.init_item_radio_media(null, this,
                                jObject, modify_receipt, "RECEIPT", i, mHandler,
                                ormWorksheetRecord, ormFormRecord_media, 0, item_category);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 28: {
                        // note + media
                        WoItemClass.ViewHolderNoteMedia viewHolder = ItemViewII.init_item_note_media(null, this,
                                jObject, modify_receipt, "RECEIPT", i, mHandler,
                                ormWorksheetRecord, ormFormRecord, 0);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 30: {  // 分页提示
                        WoItemClass.ViewHolderPage viewHolder = ItemView.init_item_page(activity,
                                jObject, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 32: {  // 播放视频
                        WoItemClass.ViewHolderVideoPlay viewHolder = ItemView.init_item_video_play(activity,
                                jObject, "RECEIPT", ormWorksheetRecord.getWo_ppm(), mHandler);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 33: {   // multi_level_value
                        WoItemClass.ViewHolderMultiLevel viewHolder = ItemView.init_item_multi_level(this,
                                jObject, i, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 18:
                    case 36: {  // multi_row_col_value
                        WoItemClass.ViewHolderMultiRowCol viewHolder = ItemViewMultiRowCol.init_item_multi_row_col(null, this,
                                jsonArrayReceiptResult.length() == 0 ? jObject : jsonArrayReceiptResult.getJSONObject(i), jObject, modify_receipt, "RECEIPT",
                                i, mHandler, wo_record_uuid, HandleWoMainFragment.jsonArrayReceipt,
                                HandleWoMainFragment.objectReceiptHolderList, "", handlerFunction);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 10001: {   // 收单客户信息
                        WoItemClass.ViewHolderCustomer viewHolder = ItemViewII.init_item_customer(getActivity(),
                                jObject, modify_receipt, "RECEIPT", customer_id, department_id);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 10002: {   // 设备编码
                        WoItemClass.ViewHolderDeviceCode viewHolder = ItemViewII.init_item_device_code(getActivity(),
                                jObject, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 10003: {   // 内码信息（工单大中类别）
                        WoItemClass.ViewHolderInternal viewHolder = ItemView.init_item_wo_category(getActivity(),
                                jObject, modify_receipt, "RECEIPT", large_category_id, sub_category_id);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 10004: {   // 客户定位
                        WoItemClass.ViewHolderLocation viewHolder = ItemViewII.init_item_location(null, this,
                                jObject, i, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 10005:
                    // 10005 and 10006 share the rating builder, which receives no category, so
                    // both are built from jObject alone.
                    case 10006: {   // 工单评分
                        WoItemClass.ViewHolderRatingBar viewHolder = ItemViewII.init_item_wo_rating(getActivity(),
                                jObject, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    // Unknown categories still get a holder and a view, so one unrecognized item
                    // does not abort the rest of the build.
                    default: {
                        // unknown category, show 'unknown' item
                        WoItemClass.ViewHolderUnknown viewHolder = new WoItemClass.ViewHolderUnknown();
                        viewHolder.convertView = getLayoutInflater().inflate(R.layout.form_category_unknown, null);
                        viewHolder.unknown_form_title = viewHolder.convertView.findViewById(R.id.form_unknown_title);
                        viewHolder.form_layout_unknown = viewHolder.convertView.findViewById(R.id.form_layout_unknown);
                        viewHolder.text_unknown = viewHolder.convertView.findViewById(R.id.text_unknown);

                        viewHolder.form_layout_unknown.setBackground(getContext().getDrawable(R.drawable.layout_style_none));
                        viewHolder.unknown_form_title.setText(R.string.unknown_item);
                        viewHolder.text_unknown.setText(R.string.upgrade_app);

                        // then, put an empty jsonarray to this value
                        jObject.put("value", new JSONArray());
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                }
                page_flag = true;
            }
            if (page_flag) {

                // form_null and the static activity are dereferenced here. A null fails into the
                // catch after all items are already in the list.
                LinearLayout linearLayout = form_null.findViewById(R.id.layout_form_null);
                linearLayout.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));

                // init pager layout bottom
                @SuppressLint("InflateParams") View bottom_view = getLayoutInflater().inflate(R.layout.layout_wo_bottom, null);
                fill_in_wo_list.addHeaderView(bottom_view);
                // form_null goes in as a footer, after all headers.
                fill_in_wo_list.addFooterView(form_null);
                // When headers or footers exist, ListView wraps even a null adapter in a
                // header/footer adapter, so the added views still display.
                fill_in_wo_list.setAdapter(null);
            }
            ItemView.hideInput(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus is requested first because showSoftInput acts on the focused view. A null activity
     * throws NullPointerException from requireNonNull.
     */
    public static void showInput(Activity activity, EditText edit_text) {
        edit_text.requestFocus();   //出现输入框
        //弹出虚拟键盘
        InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edit_text, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * A null activity throws NullPointerException from requireNonNull before anything else runs.
     */
    public static void hideInput(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, and then nothing is hidden.
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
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
        // Releases JCVideoPlayer playback when the fragment is destroyed, since video items (7 and
        // 32) are built here.
        JCVideoPlayer.releaseAllVideos();
    }

}
