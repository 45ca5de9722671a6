package com.brabevio.wo_item_class;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.brabevio.MyApplication;
import com.brabevio.MyMediaPlayer;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.adapter.WoFollowAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.ui.activity.HandleInputMediaActivity;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//巡检项视图类
public class ItemViewII {

    /**
     * Builds the row for a single-choice item whose options can carry text and media notes. With
     * fill_mode true the user picks from "group" and the choice is written back into jsonObject.
     * With fill_mode false it only displays the entries of "value". The JSON is changed in place
     * (echo, checked, qualified, note_content, fault, value), so the caller's object reflects
     * every change.
     */
    public static WoItemClass.ViewHolderSpinnerMedia init_item_spinner_media(Activity activity, Fragment fragment, JSONObject jsonObject, boolean fill_mode, String request_type, int item_index, Handler mHandler, ORMWorksheetRecord ormWorksheetRecord, ORMFormRecord ormFormRecord) {
        // Either activity or fragment must be non-null, and a fragment must be attached. activity
        // wins when both are given.
        Activity temp_activity = activity != null ? activity : fragment.getActivity();
        WoItemClass.ViewHolderSpinnerMedia viewHolderSpinnerMedia = new WoItemClass.ViewHolderSpinnerMedia();
        try {
            viewHolderSpinnerMedia.convertView = temp_activity.getLayoutInflater().inflate(R.layout.form_category_spinner_media, null);
            viewHolderSpinnerMedia.form_spinner_title = (TextView) viewHolderSpinnerMedia.convertView.findViewById(R.id.form_spinner_title);
            viewHolderSpinnerMedia.spinner_required = (TextView) viewHolderSpinnerMedia.convertView.findViewById(R.id.form_spinner_required);
            viewHolderSpinnerMedia.form_layout_spinner = viewHolderSpinnerMedia.convertView.findViewById(R.id.form_layout_spinner);
            viewHolderSpinnerMedia.tv_note = viewHolderSpinnerMedia.convertView.findViewById(R.id.tv_note);
            viewHolderSpinnerMedia.rv_medias = viewHolderSpinnerMedia.convertView.findViewById(R.id.rv_medias);
            viewHolderSpinnerMedia.layout_title = viewHolderSpinnerMedia.convertView.findViewById(R.id.layout_title);
            viewHolderSpinnerMedia.tv_spinner_text = viewHolderSpinnerMedia.convertView.findViewById(R.id.tv_spinner_text);
            viewHolderSpinnerMedia.iv_spinner = (ImageView) viewHolderSpinnerMedia.convertView.findViewById(R.id.iv_spinner);
            viewHolderSpinnerMedia.ll_spinner = viewHolderSpinnerMedia.convertView.findViewById(R.id.ll_spinner);
            viewHolderSpinnerMedia.layout_note_title = viewHolderSpinnerMedia.convertView.findViewById(R.id.layout_note_title);
            viewHolderSpinnerMedia.tv_star = (TextView) viewHolderSpinnerMedia.convertView.findViewById(R.id.tv_star);
            viewHolderSpinnerMedia.tv_fill_note = (TextView) viewHolderSpinnerMedia.convertView.findViewById(R.id.tv_fill_note);
            viewHolderSpinnerMedia.layout_note = (LinearLayout) viewHolderSpinnerMedia.convertView.findViewById(R.id.layout_note);
            // setFlags replaces every paint flag with underline alone and drops anti-aliasing. The
            // next line must come after it to turn anti-aliasing back on.
            viewHolderSpinnerMedia.tv_fill_note.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            viewHolderSpinnerMedia.tv_fill_note.getPaint().setAntiAlias(true);//抗锯齿
            viewHolderSpinnerMedia.spinnerCategoryBeanList = new ArrayList();

            viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
            // WO and FORM get the plain background; any other request_type, such as RECEIPT, gets
            // the yellow one. A null request_type throws here, and the outer catch returns a
            // holder with almost nothing set.
            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderSpinnerMedia.form_layout_spinner.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderSpinnerMedia.form_layout_spinner.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none_yellow));
            }
            viewHolderSpinnerMedia.form_spinner_title.setText(jsonObject.getString("name"));
            if (jsonObject.getString("name") != null && !jsonObject.getString("name").trim().equals("")) {
                viewHolderSpinnerMedia.layout_title.setVisibility(View.VISIBLE);
            } else {
                viewHolderSpinnerMedia.layout_title.setVisibility(View.GONE);
            }


            JSONArray jsonArrayValue = new JSONArray();
            // This guarantees "value" exists, since view mode reads its options from it. A missing
            // key gives an empty option list.
            if (!jsonObject.has("value")) {
                jsonObject.put("value", new JSONArray());
            }
            if (fill_mode) {
                // Fill mode recomputes fault from the chosen option, so any stored fault is
                // dropped here.
                jsonObject.put("fault", false);
                if (jsonObject.getBoolean("required")) {
                    viewHolderSpinnerMedia.spinner_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderSpinnerMedia.spinner_required.setVisibility(View.GONE);
                }
                // Fill mode lists every option from group. View mode lists only the stored answers
                // in value, which must be option objects.
                viewHolderSpinnerMedia.jsonArraySpinner = jsonObject.getJSONArray("group");
            } else {
                viewHolderSpinnerMedia.ll_spinner.setEnabled(false);
                viewHolderSpinnerMedia.spinner_required.setVisibility(View.GONE);
                viewHolderSpinnerMedia.jsonArraySpinner = jsonObject.getJSONArray("value");
                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
            }
            int checked_position = 0;
            ArrayList<WoItemClass.OptionViewMediaClass> optionViewMediaClassArrayList = new ArrayList<>();
            for (int option_index = 0; option_index < viewHolderSpinnerMedia.jsonArraySpinner.length(); ++option_index) {
                JSONObject jsonObjectOption = viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(option_index);
                if (fill_mode) {
                    //巡检模式设置当前jsonObjectOption的默认值
                    if (!jsonObjectOption.has("echo")) {
                        jsonObjectOption.put("checked", jsonObjectOption.getBoolean("default"));
                    }
                    jsonObjectOption.put("echo", 0);
                }

                //设置正常情况为true
                if (!jsonObjectOption.has("qualified")) {
                    jsonObjectOption.put("qualified", true);
                }
                //新增default为空兼容
                if (!jsonObjectOption.has("checked")) {
                    jsonObjectOption.put("checked", false);
                }
                //首次选中索引
                if (jsonArrayValue.length() == 0 && jsonObjectOption.getBoolean("checked")) {
                    checked_position = option_index;
                }
                jsonObjectOption.put("echo", 0);

                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCategory_id(jsonObjectOption.getInt("id"));
                categoryBean.setCategory_name(jsonObjectOption.getString("name"));
                categoryBean.setQualified(jsonObjectOption.getBoolean("qualified"));
                viewHolderSpinnerMedia.spinnerCategoryBeanList.add(categoryBean);

                WoItemClass.OptionViewMediaClass optionViewMediaClass = new WoItemClass.OptionViewMediaClass();
                //设置备注：为空时设置默认备注
                if (!jsonObjectOption.has("note_content") || !jsonObjectOption.get("note_content").getClass().getSimpleName().equals("JSONArray")) {
                    jsonObjectOption.put("note_content", new JSONArray());
                }
                if (!jsonObjectOption.has("qualified")) {
                    jsonObjectOption.put("qualified", false);
                }

                optionViewMediaClass.option_index = option_index;
                optionViewMediaClass.jsonArrayNoteContent = jsonObjectOption.getJSONArray("note_content");
                if (fill_mode) {
                    // Fill mode needs fill_type, id, name and default on every option. A missing
                    // key throws and ends the build.
                    optionViewMediaClass.fill_type = jsonObjectOption.getInt("fill_type");
                    optionViewMediaClass.option_id = jsonObjectOption.getInt("id");
                    optionViewMediaClass.option_name = jsonObjectOption.getString("name");
                    optionViewMediaClass.default_option = jsonObjectOption.getBoolean("default");
                    optionViewMediaClass.qualified = jsonObjectOption.getBoolean("qualified");
                } else {
                    // View mode shows stored answers, so every entry of value counts as checked.
                    // checked_position above was taken before this write, from the stored flag.
                    jsonObjectOption.put("checked", true);
                    optionViewMediaClass.fill_type = 0;
                    optionViewMediaClass.option_id = jsonObjectOption.getInt("id");
                    optionViewMediaClass.option_name = jsonObjectOption.getString("name");
                    optionViewMediaClass.default_option = true;
                    optionViewMediaClass.qualified = jsonObjectOption.getBoolean("qualified");
                }
                optionViewMediaClass.checked = jsonObjectOption.getBoolean("checked");
                optionViewMediaClassArrayList.add(optionViewMediaClass);
            }

            if (viewHolderSpinnerMedia.jsonArraySpinner.length() > 0) {
                viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(checked_position).put("checked", true);
            }
            //点击后进入输入媒体状态界面
            viewHolderSpinnerMedia.layout_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is recomputed at click time because the choice can change
                        // after build. option_id receives this array position, not the option's
                        // "id" field. If several options are checked the last one wins, and with
                        // an empty array getJSONObject throws and nothing opens.
                        int checked_position = 0;
                        JSONArray jsonArraySpinner;
                        if (fill_mode) {
                            jsonArraySpinner = jsonObject.getJSONArray("group");
                        } else {
                            // In view mode FORM and RECEIPT read group, while other types read
                            // value, the same array the build used.
                            if (request_type.equals("FORM") || request_type.equals("RECEIPT")) {
                                jsonArraySpinner = jsonObject.getJSONArray("group");
                            } else {
                                jsonArraySpinner = jsonObject.getJSONArray("value");
                            }
                        }
                        //获取当前选中的位置
                        for (int i = 0; i < jsonArraySpinner.length(); ++i) {
                            if (jsonArraySpinner.getJSONObject(i).getBoolean("checked")) {
                                checked_position = i;
                            }
                        }
                        RadioMediaBean radioMediaBean = new RadioMediaBean();
                        //设置选项位置
                        radioMediaBean.setItem_index(item_index);
                        //设置选项id
                        radioMediaBean.setOption_id(checked_position);
                        radioMediaBean.setRequest_type(request_type);
                        JSONArray jsonArraySpinnerNote = jsonArraySpinner.getJSONObject(checked_position).getJSONArray("note_content");
                        for (int j = 0; j < jsonArraySpinnerNote.length(); ++j) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(jsonArraySpinnerNote.getJSONObject(j).getString("type"));
                            noteContent.setValue(jsonArraySpinnerNote.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }
                        Intent intent = activity != null ? new Intent(activity, HandleInputMediaActivity.class) : new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                        intent.putExtra("radioMediaBean", radioMediaBean);
                        intent.putExtra("ormFormRecord", ormFormRecord);
                        intent.putExtra("record_type", request_type);
                        intent.putExtra("fill_mode", fill_mode);
                        intent.putExtra("note_title", viewHolderSpinnerMedia.form_spinner_title.getText());
                        intent.putExtra("item_category", 26);
                        if (activity != null)
                            activity.startActivityForResult(intent, 2012);
                        else
                            fragment.startActivityForResult(intent, 2012);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderSpinnerMedia.rv_medias.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none));
                viewHolderSpinnerMedia.tv_note.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none));
                viewHolderSpinnerMedia.layout_note.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderSpinnerMedia.rv_medias.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolderSpinnerMedia.tv_note.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolderSpinnerMedia.layout_note.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            // tv_note is emptied here, so the fill_type checks below always see empty text at
            // build time: the note title is shown and tv_note is hidden. Only the RECEIPT block
            // further down puts saved text back.
            viewHolderSpinnerMedia.tv_note.setText("");

            viewHolderSpinnerMedia.rv_medias.setHasFixedSize(true);
            // Media thumbnails are laid out in 4 columns.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            viewHolderSpinnerMedia.rv_medias.setLayoutManager(staggeredGridLayoutManager);
            // The adapter is given this list. Rows are added to it later, and each batch is
            // followed by notifyDataSetChanged.
            viewHolderSpinnerMedia.ormMyContentsList.clear();
            MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            viewHolderSpinnerMedia.woFollowAdapter = new WoFollowAdapter(temp_activity, viewHolderSpinnerMedia.ormMyContentsList, false, myMediaPlayer, true, false);
            viewHolderSpinnerMedia.rv_medias.setItemAnimator(new DefaultItemAnimator());
            viewHolderSpinnerMedia.rv_medias.setAdapter(viewHolderSpinnerMedia.woFollowAdapter);

            //点击后进入输入媒体状态界面
            viewHolderSpinnerMedia.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    try {
                        int checked_position = 0;
                        JSONArray jsonArraySpinner;
                        if (fill_mode) {
                            jsonArraySpinner = jsonObject.getJSONArray("group");
                        } else {
                            if (request_type.equals("FORM") || request_type.equals("RECEIPT")) {
                                jsonArraySpinner = jsonObject.getJSONArray("group");
                            } else {
                                jsonArraySpinner = jsonObject.getJSONArray("value");
                            }
                        }
                        //获取当前选中的位置
                        for (int i = 0; i < jsonArraySpinner.length(); ++i) {
                            if (jsonArraySpinner.getJSONObject(i).getBoolean("checked")) {
                                checked_position = i;
                            }
                        }
                        RadioMediaBean radioMediaBean = new RadioMediaBean();
                        //设置选项位置
                        radioMediaBean.setItem_index(item_index);
                        //设置选项id
                        radioMediaBean.setOption_id(checked_position);
                        radioMediaBean.setRequest_type(request_type);
                        JSONArray jsonArraySpinnerNote = jsonArraySpinner.getJSONObject(checked_position).getJSONArray("note_content");
                        for (int j = 0; j < jsonArraySpinnerNote.length(); ++j) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(jsonArraySpinnerNote.getJSONObject(j).getString("type"));
                            noteContent.setValue(jsonArraySpinnerNote.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }

                        Intent intent = activity != null ? new Intent(activity, HandleInputMediaActivity.class) : new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                        intent.putExtra("radioMediaBean", radioMediaBean);
                        intent.putExtra("ormFormRecord", ormFormRecord);
                        intent.putExtra("record_type", request_type);
                        intent.putExtra("fill_mode", fill_mode);
                        intent.putExtra("note_title", viewHolderSpinnerMedia.form_spinner_title.getText());
                        intent.putExtra("item_category", 26);
                        if (activity != null)
                            activity.startActivityForResult(intent, 2012);
                        else
                            fragment.startActivityForResult(intent, 2012);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // spinnerCategoryBeanList and jsonArraySpinner were filled in the same loop, so
            // checked_position indexes both.
            if (viewHolderSpinnerMedia.spinnerCategoryBeanList.size() > 0) {
                viewHolderSpinnerMedia.tv_spinner_text.setText(viewHolderSpinnerMedia.spinnerCategoryBeanList.get(checked_position).getCategory_name());
            } else {
                viewHolderSpinnerMedia.tv_spinner_text.setText("");
            }
            // fill_type stays 0 in view mode or when there are no options, which hides the note
            // title.
            int fill_type = 0;
            //获取填写类型
            if (viewHolderSpinnerMedia.jsonArraySpinner.length() > 0 && fill_mode)
                fill_type = viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(checked_position).getInt("fill_type");
            // 0 needs no note and 2 makes it optional. Every other value, not only 1, is treated
            // as required.
            if (fill_type == 0) {
                //填写类型：无需填写
                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
            } else if (fill_type == 2) {
                //填写类型：选填
                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                viewHolderSpinnerMedia.tv_star.setVisibility(View.GONE);
                viewHolderSpinnerMedia.tv_fill_note.setTextColor(temp_activity.getResources().getColor(R.color.heise_2));
                viewHolderSpinnerMedia.tv_fill_note.setText(temp_activity.getString(R.string.fill_note));
                if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")) {
                    viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                    viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                } else {
                    viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                    viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                }
            } else {
                //填写类型：必填
                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                viewHolderSpinnerMedia.tv_star.setVisibility(View.VISIBLE);
                viewHolderSpinnerMedia.tv_fill_note.setTextColor(temp_activity.getResources().getColor(R.color.red_text));
                viewHolderSpinnerMedia.tv_fill_note.setText(temp_activity.getString(R.string.fill_note));
                if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")) {
                    viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                    viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                } else {
                    viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                    viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                }
            }
            // View mode never shows the note prompt, whatever the branches above decided.
            if (!fill_mode) {
                //不可编辑状态
                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
            }
            if (viewHolderSpinnerMedia.jsonArraySpinner.length() > 0) {
                // At build time this block loads saved notes only for RECEIPT. For other types in
                // fill mode they appear once an option is picked.
                if (request_type.equals("RECEIPT")) {
                    JSONArray note_content = viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(checked_position).getJSONArray("note_content");
                    for (int j = 0; j < note_content.length(); ++j) {
                        JSONObject jsonObjectMedia = note_content.getJSONObject(j);
                        // Only one TEXT note is shown; a later TEXT entry overwrites an earlier
                        // one.
                        if (jsonObjectMedia.getString("type").equals("TEXT")) {
                            viewHolderSpinnerMedia.tv_note.setText(jsonObjectMedia.getString("value"));
                            viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                            if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")) {
                                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                                viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                            } else {
                                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                                viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                            }
                            if (!fill_mode) {
                                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                            }
                        } else {
                            ORMMyContents ormMyContents;
                            //查询属于Form子项的媒体（犄角旮旯）
                            ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObjectMedia.getString("value")).queryForFirst();
                            // A note with no local record is handed to mHandler with action GET.
                            // putSerializable requires ViewHolderSpinnerMedia to stay
                            // Serializable. A null mHandler throws here and ends the build through
                            // the outer catch.
                            if (ormMyContents == null) {
                                Message message = new Message();
                                Bundle data = new Bundle();
                                data.putString("file_name", jsonObjectMedia.getString("value"));
                                data.putSerializable("view_holder", viewHolderSpinnerMedia);
                                data.putString("media_type", jsonObjectMedia.getString("type"));
                                data.putInt("item_category", 26);
                                data.putString("action", "GET");
                                message.setData(data);
                                mHandler.sendMessage(message);
                            } else {
                                viewHolderSpinnerMedia.ormMyContentsList.add(ormMyContents);
                                viewHolderSpinnerMedia.rv_medias.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The list is refreshed once, after all notes of the option are processed.
                    viewHolderSpinnerMedia.woFollowAdapter.notifyDataSetChanged();
                }
            }

            // In fill mode "fault" was just reset to false, so the title always starts in the
            // normal color. It turns red only after a choice whose option is not qualified. View
            // mode needs "fault" in jsonObject, or getBoolean throws and the rest of the build is
            // skipped.
            if (jsonObject.getBoolean("fault")) {
                viewHolderSpinnerMedia.form_spinner_title.setTextColor(temp_activity.getResources().getColor(R.color.red_text));
            } else {
                viewHolderSpinnerMedia.form_spinner_title.setTextColor(temp_activity.getResources().getColor(R.color.heise_1));
            }
            if (fill_mode) {
                viewHolderSpinnerMedia.ll_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap that MyApplication.isFastClick() flags is dropped before any
                        // dialog is built.
                        if (MyApplication.isFastClick()) {
                            return;
                        }

                        BubbleLayout bl = new BubbleLayout(temp_activity);

                        bl.setBubbleColor(temp_activity.getResources().getColor(R.color.heise_2));
                        View view = LayoutInflater.from(temp_activity).inflate(R.layout.dialog_bubble_list, null);

                        TextView dialog_name = (TextView) view.findViewById(R.id.tv_bubble);
                        dialog_name.setVisibility(View.GONE);

                        ListView listView = (ListView) view.findViewById(R.id.main_list);


                        BubbleDialog mCurrentDialog = new BubbleDialog(temp_activity)
                                //加载自定义的View
                                .addContentView(view)

                                //设置点击位置，如果不设置则默认在屏幕中间
                                .setClickedView(viewHolderSpinnerMedia.iv_spinner)

                                //设置自定义布局
                                .setBubbleLayout(bl)
                                .setPosition(BubbleDialog.Position.LEFT)

                                //设置位置自动调整
                                .autoPosition(null)

                                //设置点击外部和按下返回键 bubbleDialog 是否消失
                                .setThroughEvent(false, true);

                        // The adapter lists spinnerCategoryBeanList, which was built in the same
                        // order as group in fill mode, so position indexes both. Reordering group
                        // after build would select the wrong option.
                        CategoryAdapter categoryAdapter = new CategoryAdapter(temp_activity, viewHolderSpinnerMedia.spinnerCategoryBeanList, 0);
                        listView.setAdapter(categoryAdapter);
                        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(View v, int position) {
                                viewHolderSpinnerMedia.tv_spinner_text.setText(viewHolderSpinnerMedia.spinnerCategoryBeanList.get(position).getCategory_name());
                                hideInput(temp_activity);
                                //将选中值保存至 value
                                JSONArray jsonArrayValue = new JSONArray();
                                try {
                                    // group is read again at click time so the selection is
                                    // written into the array jsonObject holds now.
                                    viewHolderSpinnerMedia.jsonArraySpinner = jsonObject.getJSONArray("group");
                                    // Every flag is cleared, then one is set, so exactly one
                                    // option in group is checked.
                                    for (int j = 0; j < viewHolderSpinnerMedia.jsonArraySpinner.length(); ++j) {
                                        viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(j).put("checked", false);
                                    }
                                    viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(position).put("checked", true);
                                    // value becomes a one-element array holding only the chosen
                                    // option's name. For example, picking an option named "OK"
                                    // stores ["OK"]. View mode calls getJSONObject on each entry
                                    // of value, so it expects option objects there, not these
                                    // names.
                                    jsonArrayValue.put(viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(position).getString("name"));
                                    jsonObject.put("value", jsonArrayValue);
                                    // fault is the inverse of the chosen option's qualified flag.
                                    // Options that had no qualified key were given true at build,
                                    // so they never mark the item faulty.
                                    jsonObject.put("fault", !viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(position).getBoolean("qualified"));
                                    if (jsonObject.getBoolean("fault")) {
                                        viewHolderSpinnerMedia.form_spinner_title.setTextColor(temp_activity.getResources().getColor(R.color.red_text));
                                    } else {
                                        viewHolderSpinnerMedia.form_spinner_title.setTextColor(temp_activity.getResources().getColor(R.color.heise_1));
                                    }

                                    //获取填写类型
                                    int fill_type = viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(position).getInt("fill_type");
                                    if (fill_type == 0) {
                                        //填写类型：无需填写
                                        viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                                    } else if (fill_type == 2) {
                                        //填写类型：选填
                                        viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                                        viewHolderSpinnerMedia.tv_star.setVisibility(View.GONE);
                                        viewHolderSpinnerMedia.tv_fill_note.setTextColor(temp_activity.getResources().getColor(R.color.heise_2));
                                        viewHolderSpinnerMedia.tv_fill_note.setText(temp_activity.getString(R.string.fill_note));
                                    } else {
                                        //填写类型：必填
                                        viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                                        viewHolderSpinnerMedia.tv_star.setVisibility(View.VISIBLE);
                                        viewHolderSpinnerMedia.tv_fill_note.setTextColor(temp_activity.getResources().getColor(R.color.red_text));
                                        viewHolderSpinnerMedia.tv_fill_note.setText(temp_activity.getString(R.string.fill_note));
                                    }

                                    // The media and note of the previous choice are cleared before
                                    // loading the new one's, since each option keeps its own
                                    // note_content.
                                    viewHolderSpinnerMedia.ormMyContentsList.clear();
                                    viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                                    viewHolderSpinnerMedia.rv_medias.setVisibility(View.GONE);
                                    viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);

                                    // Unlike the build path, notes are loaded here for every
                                    // request_type, not only RECEIPT.
                                    JSONArray note_content = viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(position).getJSONArray("note_content");
                                    for (int j = 0; j < note_content.length(); ++j) {
                                        JSONObject jsonObjectMedia = note_content.getJSONObject(j);
                                        if (jsonObjectMedia.getString("type").equals("TEXT")) {
                                            viewHolderSpinnerMedia.tv_note.setText(jsonObjectMedia.getString("value"));
                                            if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")) {
                                                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                                                viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                                            } else {
                                                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                                                viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            ORMMyContents ormMyContents;
                                            //查询属于Form子项的媒体（犄角旮旯）
                                            ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObjectMedia.getString("value")).queryForFirst();
                                            if (ormMyContents == null) {
                                                Message message = new Message();
                                                Bundle data = new Bundle();
                                                data.putString("file_name", jsonObjectMedia.getString("value"));
                                                data.putSerializable("view_holder", viewHolderSpinnerMedia);
                                                data.putString("media_type", jsonObjectMedia.getString("type"));
                                                data.putInt("item_category", 26);
                                                data.putString("action", "GET");
                                                message.setData(data);
                                                mHandler.sendMessage(message);
                                            } else {
                                                viewHolderSpinnerMedia.ormMyContentsList.add(ormMyContents);
                                                viewHolderSpinnerMedia.rv_medias.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    viewHolderSpinnerMedia.woFollowAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The dialog is dismissed even when updating the JSON failed.
                                mCurrentDialog.dismiss();
                            }
                        });

                        mCurrentDialog.show();
                    }
                });
            } else {
                // View mode shows the notes of the first entry in value only, whatever
                // checked_position is. Clearing the list first also drops rows the RECEIPT block
                // above added.
                viewHolderSpinnerMedia.ormMyContentsList.clear();
                viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                viewHolderSpinnerMedia.rv_medias.setVisibility(View.GONE);

                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                if (viewHolderSpinnerMedia.jsonArraySpinner.length() > 0) {
                    JSONArray note_content = viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(0).getJSONArray("note_content");
                    for (int j = 0; j < note_content.length(); ++j) {
                        JSONObject jsonObjectMedia = note_content.getJSONObject(j);
                        if (jsonObjectMedia.getString("type").equals("TEXT")) {
                            viewHolderSpinnerMedia.tv_note.setText(jsonObjectMedia.getString("value"));

                            viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                            if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")) {
                                viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                            } else {
                                viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ORMMyContents ormMyContents;
                            //查询属于Form子项的媒体（犄角旮旯）
                            ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObjectMedia.getString("value")).queryForFirst();
                            if (ormMyContents == null) {
                                Message message = new Message();
                                Bundle data = new Bundle();
                                data.putString("file_name", jsonObjectMedia.getString("value"));
                                data.putSerializable("view_holder", viewHolderSpinnerMedia);
                                data.putString("media_type", jsonObjectMedia.getString("type"));
                                data.putInt("item_category", 26);
                                data.putString("action", "GET");
                                message.setData(data);
                                mHandler.sendMessage(message);
                            } else {
                                viewHolderSpinnerMedia.ormMyContentsList.add(ormMyContents);
                                viewHolderSpinnerMedia.rv_medias.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                viewHolderSpinnerMedia.woFollowAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // Any missing key or failed lookup ends the build here. The holder is still returned,
            // with only the fields set before the failure.
            e.printStackTrace();
        }
        return viewHolderSpinnerMedia;
    }

}
