package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMWorksheet;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.wo_item_class.ItemView;
import com.brabevio.wo_item_class.ItemViewII;
import com.brabevio.wo_item_class.ItemViewMultiRowCol;
import com.brabevio.wo_item_class.WoItemClass;
import com.yanzhenjie.fragment.NoFragment;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a worksheet fill-in form in which every row, form items included, is a ListView header or
 * footer view; the list itself gets no adapter of its own.
 */
public class WorksheetFillFragment extends NoFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this fragment; the banner, page and video play
     * items get this reference instead of getActivity().
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;

    private WoItemClass.ViewHolderTaskName viewHolderTaskName ;
    private WoItemClass.ViewHolderCommit viewHolderCommit ;
    private EditText et_handle_wo_task_name;
    private TextView tv_handle_wo_task_name;
    private ListView fill_in_wo_list;

    private View layout_wo_task_name,form_null;
    private View layout_wo_bottom;
    private View view;

    private View form_layout_relevant_users;

    private ORMWorksheetRecord ormWorksheetRecord;
    private ORMWorksheet ormWorksheet = null;

    /**
     * Item definitions, one JSON object per form item. If it stays empty, no item rows are built
     * and objectHolderList ends up empty.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Holds one view holder per jsonArray entry at the same index, so later code can pair a holder
     * with the JSON of its item.
     */
    private List<Object> objectHolderList = null;

    private int customer_id = 0;
    private int department_id = 0;

    /**
     * When false, the header shows the stored worksheet record read-only. When true, a fresh
     * editable task name row is built instead.
     */
    private Boolean modify_wo = true;

    /**
     * Set only when an item with category -1 is met and showCommitButton is true; it decides
     * whether the commit button row is added at the end.
     */
    private boolean withCommitButton = false;
    private int commitButtonIndex = 0;
    private Boolean showCommitButton = true;

    private int wo_record_type;
    private String wo_record_uuid;

    private int large_category_id;
    private int sub_category_id;

    @SuppressLint("SetTextI18n")
    private void init_wo_items(){
        try {
            objectHolderList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Keeps an existing fault value and only adds false when the key is missing.
                if (!jsonObject.has("fault")) {
                    jsonObject.put("fault", false);
                }

                // Every item is placed on page 0, and page_list_index records its position in
                // jsonArray.
                jsonObject.put("page", 0);
                jsonObject.put("page_list_index", i);

                // Placeholder so the list size equals jsonArray.length(). Without it, the set(i,
                // ...) calls in the second pass would throw IndexOutOfBoundsException. The commit
                // item's slot keeps this placeholder unless withCommitButton is true.
                Object object = new Object();
                objectHolderList.add(object);
            }

            // Read-only header: the underlined TextView replaces the EditText, and the edit and
            // back buttons start hidden.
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

                // Only records of type 3 let a tap on the title switch back into editing.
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
                            // Puts the cursor after the last character before the keyboard is
                            // shown.
                            et_handle_wo_task_name.setSelection(et_handle_wo_task_name.getText().length());

                            showInput(getActivity(),et_handle_wo_task_name);
                        }
                    });
                }

                // Confirm: shows the trimmed text and passes it to send_task_name. The EditText
                // itself keeps the untrimmed text.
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

                // Back: discards the edit by restoring the stored task name, then hides the
                // keyboard.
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
                et_handle_wo_task_name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Editable editable = et_handle_wo_task_name.getText();
                        int len = editable.length();
                        // Caps the task name at 100 characters. setText re-enters this callback,
                        // but with exactly 100 characters, so it does not truncate again. The
                        // first 100 characters are kept wherever the insertion happened. Example:
                        // pasting to 105 characters with the cursor at 105 leaves 100 characters
                        // and the cursor at 100.
                        if (len > 100) {
                            ToastUtils.showToast(getActivity(), max_input_table);
                            int selEndIndex = Selection.getSelectionEnd(editable);
                            String str = editable.toString();
                            //截取新字符串
                            String newStr = str.substring(0, 100);
                            et_handle_wo_task_name.setText(newStr);
                            // setText replaces the Editable, so the new one is fetched before the
                            // cursor is placed.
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


                // The attribute label is shown only when the logged-in user's wo_attribute is
                // false.
                if (!MyApplication.login_userBean.getOrmLoginUser().getWo_attribute()) {
                    tv_wo_attribute.setVisibility(View.VISIBLE);
                }

                et_handle_wo_task_name.setText(ormWorksheetRecord.getTask_name());
                tv_handle_wo_num.setText(ormWorksheetRecord.getWo_num());

                String[] list_current_state = getResources().getStringArray(R.array.current_state);

                // With wo_ppm 0, current_state is used directly as an index into the current_state
                // array, so it must lie within that array. Otherwise ppm_state picks the text: -1
                // gives not started, 0 gives array entry 6, 2 gives current_state, and any other
                // value gives overdue closing.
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

                // relevant_users is parsed as a JSON object string. relevant_names is preferred
                // over relevant_users. If neither key is present, or user_type is missing, a
                // JSONException ends the whole build through the outer catch.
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

                // List.toString gives "[a, b]", and stripping the brackets gives "a, b". With
                // user_type 1 each comma becomes a plus, giving "a+ b". Any bracket or comma
                // inside a name is replaced the same way.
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

            // The editable task name starts as login id, a space, then the worksheet name.
            // record_creator_name joins the same two parts without the space. Example: "u1" and
            // "Check" give "u1 Check" and "u1Check". When modify_wo is false, record_creator_name
            // stays empty.
            viewHolderTaskName = new WoItemClass.ViewHolderTaskName();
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

            // Second pass: each category value selects an initializer, and its view is appended as
            // the next header in jsonArray order. The commit button is the one exception and is
            // held back for the end.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int category = jsonObject.getInt("category");
                ORMFormRecord ormFormRecord1 = new ORMFormRecord();
                switch (category) {
                    case -1:
                        // If several items have category -1, the last one wins for both the index
                        // and the holder.
                        commitButtonIndex = i;
                        withCommitButton = showCommitButton;
                        viewHolderCommit = ItemView.init_commit_button(getActivity(), jsonObject, modify_wo);
                        viewHolderCommit.button_form_commit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Ignores taps that isFastClick reports as too quick. The button
                                // is disabled only while save_form_record runs on this thread and
                                // is re-enabled right after it returns.
                                if (MyApplication.isFastClick()) {
                                    return;
                                }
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
                        // The same item JSON is passed in both object positions.
                        // record_creator_name is what the first pass prepared, so it is empty in
                        // read-only mode.
                        WoItemClass.ViewHolderMultiRowCol holderMultiRowCol = ItemViewMultiRowCol.init_item_multi_row_col(null,this,jsonObject, jsonObject, modify_wo, "WO", i, mHandler,wo_record_uuid,jsonArray,objectHolderList,record_creator_name,handlerFunction);
                        fill_in_wo_list.addHeaderView(holderMultiRowCol.convertView);
                        fill_in_wo_list.setSelection(i);
                        objectHolderList.set(i, holderMultiRowCol);
                        break;
                    case 15:
                        WoItemClass.ViewHolderDepartment holderDepartment = ItemView.init_item_department(getActivity(),jsonObject, i, category, modify_wo, "WO",department_id);
                        fill_in_wo_list.addHeaderView(holderDepartment.convertView);
                        objectHolderList.set(i, holderDepartment);
                        break;
                    case 16:
                        WoItemClass.ViewHolderBanner holderBanner = ItemView.init_item_banner(activity,jsonObject,mHandler,"WO",0);
                        fill_in_wo_list.addHeaderView(holderBanner.convertView);
                        objectHolderList.set(i, holderBanner);
                        break;
                    case 17:
                    case 34:
                        // Each of these items gets its own new ORMFormRecord. ormFormRecord1, made
                        // once per iteration, serves categories 26, 28 and 31.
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
                        // Copy of i, because the anonymous listener can only capture an
                        // effectively final local.
                        int index_1 = i;
                        viewHolderDescription.tv_description.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An event is posted only when text_url is non-empty and
                                // link_api_type is 1.
                                if (viewHolderDescription.text_url != null && !viewHolderDescription.text_url.equals("")) {
                                    if (viewHolderDescription.link_api_type == 1){
                                        EventBusBean eventBusBean = new EventBusBean();
                                        eventBusBean.setItem_category(category);
                                        // Category 24 posts the URL with a null body. The other
                                        // category uses the body of the first api entry. If that
                                        // array is empty, only the category and the null body are
                                        // set, and the event is still posted.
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
                    default:
                        // Unknown categories get a placeholder row asking the user to upgrade the
                        // app.
                        WoItemClass.ViewHolderUnknown viewHolderUnknown = new WoItemClass.ViewHolderUnknown();
                        viewHolderUnknown.convertView= getLayoutInflater().inflate(R.layout.form_category_unknown, null);
                        viewHolderUnknown.unknown_form_title = viewHolderUnknown.convertView.findViewById(R.id.form_unknown_title);
                        viewHolderUnknown.form_layout_unknown = viewHolderUnknown.convertView.findViewById(R.id.form_layout_unknown);
                        viewHolderUnknown.text_unknown = viewHolderUnknown.convertView.findViewById(R.id.text_unknown);

                        viewHolderUnknown.form_layout_unknown.setBackground(getContext().getDrawable(R.drawable.layout_style_none));
                        viewHolderUnknown.unknown_form_title.setText(R.string.unknown_item);
                        viewHolderUnknown.text_unknown.setText(R.string.upgrade_app);
                        // An unknown item's value is replaced with an empty array.
                        jsonObject.put("value",new JSONArray());
                        fill_in_wo_list.addHeaderView(viewHolderUnknown.convertView);
                        objectHolderList.set(i, viewHolderUnknown);
                        break;
                }
            }

            // The executor row is added only when have_executer is true.
            WoItemClass.ViewHolderExecutor executor = init_wo_executor(modify_wo);
            if (executor.have_executer)
                fill_in_wo_list.addHeaderView(executor.convertView);

            // This local shadows the field of the same name, so the field is not assigned here.
            View layout_wo_bottom = getLayoutInflater().inflate(R.layout.layout_wo_bottom,null);

            fill_in_wo_list.addHeaderView(layout_wo_bottom);
            // The commit button is added last among the headers, after the bottom layout. Its
            // holder then replaces the placeholder at commitButtonIndex.
            if (withCommitButton) {
                fill_in_wo_list.addHeaderView(viewHolderCommit.convertView);
                objectHolderList.set(commitButtonIndex, viewHolderCommit);
            }
            fill_in_wo_list.addFooterView(form_null);

            // ListView wraps its header and footer views in a header adapter even when the adapter
            // passed in is null, so every row added above is still shown.
            fill_in_wo_list.setAdapter(null);

            ItemView.hideInput(getActivity());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
