package com.brabevio.wo_item_class;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.WoFollowAdapter;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.ui.activity.HandleInputMediaActivity;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static view binding for radio items whose options carry notes and media. The user's choice is
 * written straight into formItemsJSON, so the caller's form JSON changes with each tap.
 */
public class ItemViewII {
    /*
     * Builds the radio-option media view: binds each option's row, sets its check and fault
     * state, loads attached note contents, and wires the click handlers that open
     * the media input screen.
     */
    private static void init_radio_view_media(Activity activity, Fragment fragment, ArrayList<WoItemClass.OptionViewMediaClass> optionMediaViewList, JSONObject formItemsJSON, final WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia, final boolean fill_mode, String request_type, final int item_index, final Handler handler, final ORMFormRecord ormFormRecord, final int form_page) {
        // 选项
        Activity a;

        // Either activity or fragment must be non-null; activity takes precedence here and in both
        // launch paths below.
        if (activity != null) {
            a = activity;
        } else {
            a = fragment.getActivity();
        }

        // Set only by checked options that have an api; after the loop it decides whether
        // layout_button is shown.
        boolean if_has_api_option = false;
        for (int i = 0; i < optionMediaViewList.size(); i++) {
            View view = optionMediaViewList.get(i).view_option;
            // Captured by the listeners below so each one keeps the option it was bound for.
            final WoItemClass.OptionViewMediaClass optionViewMediaClass = optionMediaViewList.get(i);
            TextView items_option_check_tv = view.findViewById(R.id.check_option);
            items_option_check_tv.setText(optionViewMediaClass.option_name);

            ImageView items_option_check_img = view.findViewById(R.id.check_img);
            try {
                if (optionViewMediaClass.checked) {

                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject1;

                    jsonObject1 = new JSONObject();
                    // 有 api 时，显示检测按钮
                    if (optionViewMediaClass.api) {
                        if_has_api_option = true;
                    }

                    // Value is only seeded when it is empty; an existing value is left untouched.
                    if (formItemsJSON.getJSONArray("value").length() == 0) {
                        jsonObject1.put("id", optionViewMediaClass.option_id);
                        jsonObject1.put("name", optionViewMediaClass.option_name);
                        jsonArray.put(jsonObject1);
                        formItemsJSON.put("value", jsonArray);
                    }

                    items_option_check_img.setImageResource(R.drawable.option_checked);

                    // 设置合格不合格
                    if (optionViewMediaClass.qualified) {
                        // An unqualified choice turns the item title red and sets fault true; a
                        // qualified one resets both.
                        viewHolderRadioMedia.form_radio_title.setTextColor(a.getResources().getColor(R.color.heise_1));
                        formItemsJSON.put("fault", false);
                    } else {
                        viewHolderRadioMedia.form_radio_title.setTextColor(a.getResources().getColor(R.color.red_text));
                        formItemsJSON.put("fault", true);
                    }

                    // 是否显示 **备注 布局，及是否显示*号
                    if (optionViewMediaClass.fill_type == 0) {
                        viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
                    } else if (optionViewMediaClass.fill_type == 2) {
                        viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                        viewHolderRadioMedia.tv_star.setVisibility(View.GONE);
                        viewHolderRadioMedia.tv_fill_note.setTextColor(a.getResources().getColor(R.color.heise_2));
                        viewHolderRadioMedia.tv_fill_note.setText(a.getString(R.string.fill_note));
                    } else {
                        viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                        viewHolderRadioMedia.tv_star.setVisibility(View.VISIBLE);
                        viewHolderRadioMedia.tv_fill_note.setTextColor(a.getResources().getColor(R.color.red_text));
                        viewHolderRadioMedia.tv_fill_note.setText(a.getString(R.string.fill_note));
                    }

                    // Runs once per checked option, so if several are checked, the notes of the
                    // last one are what remains shown.
                    viewHolderRadioMedia.ormMyContentsList.clear();
                    viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
                    viewHolderRadioMedia.rv_medias.setVisibility(View.GONE);

                    // 备注
                    JSONArray jsonArrayNoteContent = optionViewMediaClass.jsonArrayNoteContent;

                    // TEXT entries go to tv_note, so the last TEXT entry is the one displayed;
                    // every other type is treated as media looked up by record_content.
                    for (int j = 0; j < jsonArrayNoteContent.length(); j++) {
                        JSONObject jsonObject2 = jsonArrayNoteContent.getJSONObject(j);

                        if (jsonObject2.getString("type").equals("TEXT")) {
                            viewHolderRadioMedia.tv_note.setText(jsonObject2.getString("value"));
                            viewHolderRadioMedia.tv_note.setVisibility(View.VISIBLE);
                        } else {
                            // 根据 record_content 从数据库找出对应数据
                            ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObject2.getString("value")).queryForFirst();
                            // A media record missing locally is requested through the handler with
                            // action GET; the view holder travels in the Bundle, so its type must
                            // stay Serializable.
                            if (ormMyContents == null) {
                                // 本地不存在媒体，交给 handler 获取
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                b.putString("file_name", jsonObject2.getString("value"));
                                b.putSerializable("view_holder", viewHolderRadioMedia);
                                b.putString("media_type", jsonObject2.getString("type"));
                                b.putInt("item_category", 17);
                                b.putString("action", "GET");
                                msg.setData(b);
                                handler.sendMessage(msg);
                            } else {
                                viewHolderRadioMedia.ormMyContentsList.add(ormMyContents);
                                viewHolderRadioMedia.rv_medias.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();

                } else {
                    items_option_check_img.setImageResource(R.drawable.option_unchecked);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // In read-only mode the row is disabled, so taps on it do not reach the click listener
            // set below.
            if (!fill_mode) {
                view.setEnabled(false);
            }

            // The adapter is shared by all options, so each pass replaces the listener set by the
            // previous one; option_id is resolved at click time from whichever option is checked
            // then.
            viewHolderRadioMedia.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // 启动备注输入界面
                    int option_id = 0;
                    // Stays 0 when no option is checked; unless a group entry has id 0, no note
                    // content is then copied.
                    for (int j = 0; j < optionMediaViewList.size(); j++) {
                        if (optionMediaViewList.get(j).checked) {
                            option_id = optionMediaViewList.get(j).option_id;
                            break;
                        }
                    }
                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                    radioMediaBean.setItem_index(item_index);
                    radioMediaBean.setOption_id(option_id);
                    radioMediaBean.setRequest_type(request_type);
                    radioMediaBean.setName(optionViewMediaClass.option_name);
                    radioMediaBean.setQualified(optionViewMediaClass.qualified);
                    try {
                        JSONArray jsonArray;
                        // Fill mode and FORM or RECEIPT records read notes from group; other
                        // record types read them from value. Each entry needs an int id, and the
                        // matching one a note_content array; a missing key throws, and the catch
                        // leaves the bean with the notes added so far, possibly none.
                        if (fill_mode) {
                            // 填写状态
                            jsonArray = formItemsJSON.getJSONArray("group");
                        } else {
                            // 非填状态
                            if (request_type.equals("FORM") || request_type.equals("RECEIPT")) {
                                // 收单和表单
                                jsonArray = formItemsJSON.getJSONArray("group");
                            } else {
                                jsonArray = formItemsJSON.getJSONArray("value");
                            }
                        }
                        JSONArray note_content = new JSONArray();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            // There is no break, so if several entries share the id the last one
                            // wins.
                            if (option_id == jsonObject1.getInt("id")) {
                                note_content = jsonObject1.getJSONArray("note_content");
                            }
                        }
                        for (int j = 0; j < note_content.length(); j++) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(note_content.getJSONObject(j).getString("type"));
                            noteContent.setValue(note_content.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent;
                    if (activity != null) {
                        intent = new Intent(activity, HandleInputMediaActivity.class);
                    } else {
                        intent = new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                    }
                    radioMediaBean.setForm_page(form_page);
                    intent.putExtra("radioMediaBean", radioMediaBean);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("record_type", request_type);
                    intent.putExtra("fill_mode", fill_mode);
                    intent.putExtra("note_title", viewHolderRadioMedia.form_radio_title.getText().toString());
                    // 17 is the same item_category sent on the GET message above, and 2006 is the
                    // request code the launching activity or fragment receives with the result.
                    intent.putExtra("item_category", 17);
                    if (activity != null) {
                        activity.startActivityForResult(intent, 2006);
                    } else {
                        fragment.startActivityForResult(intent, 2006);
                    }
                }
            });

            // Same launch as the media list click, so tapping the note area or a media item opens
            // the input screen with identical data.
            viewHolderRadioMedia.layout_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 启动备注输入界面
                    int option_id = 0;
                    for (int j = 0; j < optionMediaViewList.size(); j++) {
                        if (optionMediaViewList.get(j).checked) {
                            option_id = optionMediaViewList.get(j).option_id;
                            break;
                        }
                    }
                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                    radioMediaBean.setItem_index(item_index);
                    radioMediaBean.setOption_id(option_id);
                    radioMediaBean.setRequest_type(request_type);
                    radioMediaBean.setName(optionViewMediaClass.option_name);
                    radioMediaBean.setQualified(optionViewMediaClass.qualified);
                    try {
                        JSONArray jsonArray;
                        if (fill_mode) {
                            // 填写状态
                            jsonArray = formItemsJSON.getJSONArray("group");
                        } else {
                            // 非填状态
                            if (request_type.equals("FORM") || request_type.equals("RECEIPT")) {
                                // 收单和表单
                                jsonArray = formItemsJSON.getJSONArray("group");
                            } else {
                                jsonArray = formItemsJSON.getJSONArray("value");
                            }
                        }
                        JSONArray note_content = new JSONArray();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            if (option_id == jsonObject1.getInt("id")) {
                                note_content = jsonObject1.getJSONArray("note_content");
                            }
                        }
                        for (int j = 0; j < note_content.length(); j++) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(note_content.getJSONObject(j).getString("type"));
                            noteContent.setValue(note_content.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent;
                    if (activity != null) {
                        intent = new Intent(activity, HandleInputMediaActivity.class);
                    } else {
                        intent = new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                    }
                    radioMediaBean.setForm_page(form_page);
                    intent.putExtra("radioMediaBean", radioMediaBean);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("record_type", request_type);
                    intent.putExtra("fill_mode", fill_mode);
                    intent.putExtra("note_title", viewHolderRadioMedia.form_radio_title.getText().toString());
                    intent.putExtra("item_category", 17);
                    if (activity != null) {
                        activity.startActivityForResult(intent, 2006);
                    } else {
                        fragment.startActivityForResult(intent, 2006);
                    }
                }
            });

            // a is assigned in two branches and so is not effectively final; this copy lets the
            // anonymous listener capture it.
            final Activity finalA = a;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Tapping the option that is already checked does nothing, so the user
                        // cannot clear a radio item; only picking another option replaces the
                        // selection.
                        if (optionViewMediaClass.checked) {
                            return;
                        }
                        viewHolderRadioMedia.form_radio_title.setTextColor(finalA.getResources().getColor(R.color.heise_1));
                        boolean new_check = !optionViewMediaClass.checked;

                        // The group array is matched by position: entry j must belong to
                        // optionMediaViewList item j, and option_index must be the clicked
                        // option's position in group, or the checked flags land on the wrong
                        // entries.
                        JSONArray jsonArray = formItemsJSON.getJSONArray("group");

                        // Every option is unchecked in both the view objects and the group JSON
                        // before the new one is set, which keeps at most one option checked.
                        for (int j = 0; j < optionMediaViewList.size(); j++) {
                            WoItemClass.OptionViewMediaClass o = optionMediaViewList.get(j);
                            ImageView items_option_check_img = o.view_option.findViewById(R.id.check_img);
                            items_option_check_img.setImageResource(R.drawable.option_unchecked);
                            if (optionMediaViewList.get(j).checked) {
                                optionMediaViewList.get(j).checked = false;
                                jsonArray.getJSONObject(j).put("checked", false);
                            }
                        }

                        optionViewMediaClass.checked = new_check;
                        jsonArray.getJSONObject(optionViewMediaClass.option_index).put("checked", new_check);

                        if (optionViewMediaClass.checked) {
                            // This image is the clicked row's, captured from the binding loop; the
                            // one declared inside the loop above is out of scope here.
                            items_option_check_img.setImageResource(R.drawable.option_checked);
                            if (optionViewMediaClass.api) {
                                viewHolderRadioMedia.layout_button.setVisibility(View.VISIBLE);
                            } else {
                                viewHolderRadioMedia.layout_button.setVisibility(View.GONE);
                            }

                            // 设置合格不合格
                            if (optionViewMediaClass.qualified) {
                                items_option_check_img.setImageResource(R.drawable.option_checked);
                                viewHolderRadioMedia.form_radio_title.setTextColor(finalA.getResources().getColor(R.color.heise_1));
                                formItemsJSON.put("fault", false);
                            } else {
                                formItemsJSON.put("fault", true);
                                viewHolderRadioMedia.form_radio_title.setTextColor(finalA.getResources().getColor(R.color.red_text));
                            }

                            if (optionViewMediaClass.fill_type == 0) {
                                viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
                            } else if (optionViewMediaClass.fill_type == 2) {
                                viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                                viewHolderRadioMedia.tv_star.setVisibility(View.GONE);
                                viewHolderRadioMedia.tv_fill_note.setTextColor(finalA.getResources().getColor(R.color.heise_2));
                                viewHolderRadioMedia.tv_fill_note.setText(finalA.getString(R.string.fill_note));
                            } else {
                                viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                                viewHolderRadioMedia.tv_star.setVisibility(View.VISIBLE);
                                viewHolderRadioMedia.tv_fill_note.setTextColor(finalA.getResources().getColor(R.color.red_text));
                                viewHolderRadioMedia.tv_fill_note.setText(finalA.getString(R.string.fill_note));
                            }

                        } else {
                            viewHolderRadioMedia.layout_button.setVisibility(View.GONE);
                        }

                        // 设置value
                        JSONArray jsonArray1 = new JSONArray();
                        for (WoItemClass.OptionViewMediaClass o : optionMediaViewList) {
                            if (o.checked) {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("id", o.option_id);
                                jsonObject2.put("name", o.option_name);
                                jsonArray1.put(jsonObject2);
                            }
                        }
                        formItemsJSON.put("value", jsonArray1);

                        viewHolderRadioMedia.ormMyContentsList.clear();
                        viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
                        viewHolderRadioMedia.rv_medias.setVisibility(View.GONE);

                        // 备注
                        JSONArray jsonArrayNoteContent = jsonArray.getJSONObject(optionViewMediaClass.option_index).getJSONArray("note_content");
                        for (int j = 0; j < jsonArrayNoteContent.length(); j++) {
                            JSONObject jsonObject3 = jsonArrayNoteContent.getJSONObject(j);

                            if (jsonObject3.getString("type").equals("TEXT")) {
                                viewHolderRadioMedia.tv_note.setText(jsonObject3.getString("value"));
                                viewHolderRadioMedia.tv_note.setVisibility(View.VISIBLE);

                                // A non-empty text note hides the note title row.
                                if (!viewHolderRadioMedia.tv_note.getText().toString().equals("")) {
                                    viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
                                }

                            } else {
                                // 根据 record_content 从数据库找出对应数据
                                ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObject3.getString("value")).queryForFirst();
                                viewHolderRadioMedia.ormMyContentsList.add(ormMyContents);
                                viewHolderRadioMedia.rv_medias.setVisibility(View.VISIBLE);
                            }
                        }
                        viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Shown when any checked option has an api, the same rule a click on such an option
        // applies.
        if (if_has_api_option) {
            viewHolderRadioMedia.layout_button.setVisibility(View.VISIBLE);
        } else {
            viewHolderRadioMedia.layout_button.setVisibility(View.GONE);
        }
    }

}
