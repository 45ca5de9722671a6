package com.brabevio.wo_item_class;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brabevio.MyApplication;
import com.brabevio.MyMediaPlayer;
import com.brabevio.R;
import com.brabevio.adapter.WoFollowAdapter;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.ui.activity.HandleInputMediaActivity;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemViewII {

    public static WoItemClass.ViewHolderCheckMedia init_item_check_media(
            final Activity activity,
            Fragment fragment,
            final JSONObject jsonObject,
            final boolean fill_mode,
            final String request_type,
            int item_index,
            final Handler handler,
            ORMWorksheetRecord record,
            final ORMFormRecord ormFormRecord,
            final int form_page) {
        // When activity is null, fragment must be non-null and attached, or getActivity() gives
        // null. The inflate below then throws, the exception is caught, and the holder is returned
        // without views.
        final Activity activity2;
        if (activity == null) {
            activity2 = fragment.getActivity();
        } else {
            activity2 = activity;
        }

        final WoItemClass.ViewHolderCheckMedia viewHolderCheckMedia = new WoItemClass.ViewHolderCheckMedia();
        // Any missing key or wrong JSON type stops the build partway. The exception is only
        // printed, and the partly built holder is still returned.
        try {
            final ArrayList<WoItemClass.OptionViewMediaClass> ovmc_array = new ArrayList<>();
            viewHolderCheckMedia.convertView = activity2.getLayoutInflater().inflate(R.layout.form_category_check_media, null);
            viewHolderCheckMedia.form_check_title = viewHolderCheckMedia.convertView.findViewById(R.id.form_check_title);
            viewHolderCheckMedia.check_method = viewHolderCheckMedia.convertView.findViewById(R.id.check_method);
            viewHolderCheckMedia.form_required = viewHolderCheckMedia.convertView.findViewById(R.id.form_check_required);
            viewHolderCheckMedia.form_layout_check = viewHolderCheckMedia.convertView.findViewById(R.id.form_layout_check);
            viewHolderCheckMedia.layout_check = viewHolderCheckMedia.convertView.findViewById(R.id.layout_check);

            viewHolderCheckMedia.tv_note = viewHolderCheckMedia.convertView.findViewById(R.id.tv_note);
            viewHolderCheckMedia.rv_medias = viewHolderCheckMedia.convertView.findViewById(R.id.rv_medias);
            viewHolderCheckMedia.tv_star = viewHolderCheckMedia.convertView.findViewById(R.id.tv_star);
            viewHolderCheckMedia.tv_fill_note = viewHolderCheckMedia.convertView.findViewById(R.id.tv_fill_note);
            viewHolderCheckMedia.layout_note_title = viewHolderCheckMedia.convertView.findViewById(R.id.layout_note_title);
            viewHolderCheckMedia.layout_title = viewHolderCheckMedia.convertView.findViewById(R.id.layout_title);
            viewHolderCheckMedia.layout_note = viewHolderCheckMedia.convertView.findViewById(R.id.layout_note);


            //(III)設定編輯輸入events
            viewHolderCheckMedia.tv_fill_note.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //underline

            viewHolderCheckMedia.tv_fill_note.getPaint().setAntiAlias(true);//抗鋸齒

            viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
            viewHolderCheckMedia.layout_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                    radioMediaBean.setItem_index(item_index);
                    radioMediaBean.setOption_id(0);
                    radioMediaBean.setRequest_type(request_type);
                    radioMediaBean.setName(null);
                    radioMediaBean.setQualified(false);
                    radioMediaBean.setForm_page(form_page);
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("note_content");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(jsonArray.getJSONObject(i).getString("type"));
                            noteContent.setValue(jsonArray.getJSONObject(i).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Picks the same host that started it, so onActivityResult reaches whichever
                    // of activity or fragment was given.
                    if (activity != null) {
                        intent = new Intent(activity, HandleInputMediaActivity.class);
                    } else {
                        intent = new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                    }
                    intent.putExtra("radioMediaBean", radioMediaBean);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("record_type", request_type);
                    intent.putExtra("fill_mode", fill_mode);
                    intent.putExtra("note_title", viewHolderCheckMedia.form_check_title.getText());
                    intent.putExtra("item_category", 22);
                    if (activity != null) {
                        activity.startActivityForResult(intent, 2011);
                    } else {
                        fragment.startActivityForResult(intent, 2011);
                    }
                }
            });

            //(IV)media區檢查，以及設定嵌入events
            if (!jsonObject.has("note_content") || !jsonObject.get("note_content").getClass().getSimpleName().equals("JSONArray")) {
                jsonObject.put("note_content", new JSONArray());
            }


            viewHolderCheckMedia.check_method.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Quick repeated taps are ignored so that stacked bubble dialogs do not open.
                    if (MyApplication.isFastClick()) {
                        return;
                    }
                    View layout_bubble = LayoutInflater.from(activity2).inflate(R.layout.dialog_bubble_text, null);
                    TextView tv_bubble = layout_bubble.findViewById(R.id.tv_bubble);
                    tv_bubble.setText(viewHolderCheckMedia.check_method.getText());
                    new BubbleDialog(activity2)//this是上下文
                            .addContentView(layout_bubble)
                            .setClickedView(viewHolderCheckMedia.check_method)//點的位置
                            .autoPosition(Auto.AROUND)//設置位置
                            .setThroughEvent(false, true)//不可穿透
                            .show();
                }
            });
            // The list is cleared before it is refilled from "note_content", so it holds only this
            // item's locally found media.
            viewHolderCheckMedia.ormMyContentsList.clear();

            viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
            viewHolderCheckMedia.tv_note.setText("");
            viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
            final JSONArray jsonArray = jsonObject.getJSONArray("note_content");
            for (int k = 0; k < jsonArray.length(); k++) {
                final JSONObject jsonObject_note = jsonArray.getJSONObject(k);
                if (jsonObject_note.getString("type").equals("TEXT")) {
                    // Each TEXT entry overwrites the previous one, so only the last TEXT value is
                    // shown.
                    viewHolderCheckMedia.tv_note.setText(jsonObject_note.getString("value"));

                    viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                } else {
                    // Each non-TEXT entry is matched on record_content against the local content
                    // table. queryForFirst gives null when no row matches, which sends the fetch
                    // request below.
                    ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObject_note.getString("value")).queryForFirst();

                    if (ormMyContents == null) {
                        // media not stored locally yet: ask the handler to fetch it
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("file_name", jsonObject_note.getString("value"));
                        // The holder travels inside the Bundle, so ViewHolderCheckMedia has to
                        // stay Serializable. The handler also needs file_name, media_type and
                        // action to serve a GET.
                        bundle.putSerializable("view_holder", viewHolderCheckMedia);
                        bundle.putString("media_type", jsonObject_note.getString("type"));
                        bundle.putInt("item_category", 22);
                        bundle.putString("action", "GET");
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        viewHolderCheckMedia.ormMyContentsList.add(ormMyContents);
                        // The media grid shows only when at least one entry is found locally.
                        // Entries handed to the handler leave it hidden here.
                        viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                    }
                }
            }

            viewHolderCheckMedia.rv_medias.setHasFixedSize(true);
            // Four columns, filled vertically.
            final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            viewHolderCheckMedia.rv_medias.setLayoutManager(layoutManager);
            final MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            viewHolderCheckMedia.woFollowAdapter = new WoFollowAdapter(activity2, viewHolderCheckMedia.ormMyContentsList, false, myMediaPlayer, true, false);
            // "WO" and "FORM" requests get the plain background, and every other request type gets
            // the yellow one. The same rule is repeated for the check area and for each option
            // row.
            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderCheckMedia.rv_medias.setBackground(activity2.getDrawable(R.drawable.layout_style_none));
                viewHolderCheckMedia.tv_note.setBackground(activity2.getDrawable(R.drawable.layout_style_none));
                viewHolderCheckMedia.layout_note.setBackground(activity2.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderCheckMedia.rv_medias.setBackground(activity2.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolderCheckMedia.tv_note.setBackground(activity2.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolderCheckMedia.layout_note.setBackground(activity2.getDrawable(R.drawable.layout_style_none_yellow));
            }

            viewHolderCheckMedia.rv_medias.setItemAnimator(new DefaultItemAnimator());
            viewHolderCheckMedia.rv_medias.setAdapter(viewHolderCheckMedia.woFollowAdapter);

            viewHolderCheckMedia.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    Intent intent;
                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                    radioMediaBean.setItem_index(item_index);
                    radioMediaBean.setOption_id(0);
                    radioMediaBean.setRequest_type(request_type);
                    radioMediaBean.setName(null);
                    radioMediaBean.setQualified(false);
                    radioMediaBean.setForm_page(form_page);
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("note_content");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(jsonArray.getJSONObject(i).getString("type"));
                            noteContent.setValue(jsonArray.getJSONObject(i).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (activity != null) {
                        intent = new Intent(activity, HandleInputMediaActivity.class);
                    } else {
                        intent = new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                    }
                    intent.putExtra("radioMediaBean", radioMediaBean);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("record_type", request_type);
                    intent.putExtra("fill_mode", fill_mode);
                    intent.putExtra("note_title", viewHolderCheckMedia.form_check_title.getText());
                    intent.putExtra("item_category", 22);
                    if (activity != null) {
                        activity.startActivityForResult(intent, 2011);
                    } else {
                        fragment.startActivityForResult(intent, 2011);
                    }
                }
            });

            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderCheckMedia.form_layout_check.setBackground(activity2.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderCheckMedia.form_layout_check.setBackground(activity2.getDrawable(R.drawable.layout_style_none_yellow));
            }
            if (fill_mode) {
                // Either an empty "method" or the literal text "null" hides the method button. The
                // text is still set on it.
                if (jsonObject.getString("method").equals("") || jsonObject.getString("method").equals("null")) {
                    viewHolderCheckMedia.check_method.setVisibility(View.GONE);
                }
                viewHolderCheckMedia.check_method.setText(jsonObject.getString("method"));
                // getBoolean throws when "required" is missing. The catch below then skips the
                // title and options.
                if (jsonObject.getBoolean("required")) {
                    viewHolderCheckMedia.form_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderCheckMedia.form_required.setVisibility(View.GONE);
                }
            } else {
                viewHolderCheckMedia.form_required.setVisibility(View.GONE);
                viewHolderCheckMedia.check_method.setVisibility(View.GONE);
            }
            viewHolderCheckMedia.form_check_title.setText(jsonObject.getString("name"));
            // A name that is blank after trimming hides the whole title row.
            if (jsonObject.getString("name").trim().equals("")) {
                viewHolderCheckMedia.layout_title.setVisibility(View.GONE);
            } else {
                viewHolderCheckMedia.layout_title.setVisibility(View.VISIBLE);
            }
            // Makes sure "value" exists. Outside fill mode the options come from "value", and in
            // fill mode from "group". A missing "group" throws.
            if (!jsonObject.has("value")) {
                jsonObject.put("value", new JSONArray());
            }
            JSONArray jsonArray_item;
            // The check area container is disabled. Option interaction is set up per option by
            // init_check_view_media.
            viewHolderCheckMedia.form_layout_check.setEnabled(false);
            if (fill_mode) {
                jsonArray_item = jsonObject.getJSONArray("group");
            } else {
                jsonArray_item = jsonObject.getJSONArray("value");
            }
            // Options are edited in place in the caller's JSON. Missing "default" and "qualified"
            // become true, and missing "checked" becomes false.
            for (int k = 0; k < jsonArray_item.length(); k++) {
                final JSONObject jsonObject_item = jsonArray_item.getJSONObject(k);
                if (!jsonObject_item.has("default")) {
                    jsonObject_item.put("default", true);
                }
                if (!jsonObject_item.has("qualified")) {
                    jsonObject_item.put("qualified", true);
                }
                View view = activity2.getLayoutInflater().inflate(R.layout.item_check, null);
                LinearLayout option_layout = view.findViewById(R.id.option_layout);
                if (request_type.equals("WO") || request_type.equals("FORM")) {
                    option_layout.setBackground(activity2.getDrawable(R.drawable.layout_style_none));
                } else {
                    option_layout.setBackground(activity2.getDrawable(R.drawable.layout_style_none_yellow));
                }
                final WoItemClass.OptionViewMediaClass ovmc = new WoItemClass.OptionViewMediaClass();
                viewHolderCheckMedia.layout_check.addView(view);
                if (!jsonObject_item.has("checked")) {
                    jsonObject_item.put("checked", false);
                }
                // Fill mode applies "default" to "checked" only the first time, while "echo" is
                // absent, then sets "echo" to 0 so later builds keep the stored "checked" value.
                // Outside fill mode every option is shown checked.
                if (fill_mode) {
                    if (!jsonObject_item.has("echo")) {
                        jsonObject_item.put("checked", jsonObject_item.getBoolean("default"));
                    }
                    jsonObject_item.put("echo", 0);
                } else {
                    jsonObject_item.put("checked", true);
                }
                if (fill_mode) {
                    if (!jsonObject_item.has("echo")) {
                        jsonObject_item.put("checked", jsonObject_item.getBoolean("default"));
                    }
                    // In fill mode every option needs "fill_type", "id" and "name". The
                    // option_index stores the position in the source array.
                    ovmc.fill_type = jsonObject_item.getInt("fill_type");
                    ovmc.option_id = jsonObject_item.getInt("id");
                    ovmc.option_name = jsonObject_item.getString("name");
                    ovmc.default_option = jsonObject_item.getBoolean("default");
                    ovmc.qualified = jsonObject_item.getBoolean("qualified");
                    ovmc.view_option = view;
                    ovmc.option_index = k;
                } else {
                    jsonObject_item.put("checked", true);
                    // Outside fill mode the stored options get fill_type 0 and are treated as
                    // default.
                    ovmc.fill_type = 0;
                    ovmc.option_id = jsonObject_item.getInt("id");
                    ovmc.option_name = jsonObject_item.getString("name");
                    ovmc.default_option = true;
                    ovmc.qualified = jsonObject_item.getBoolean("qualified");
                    ovmc.view_option = view;
                    ovmc.option_index = k;
                }
                // Read last, after the rules above have settled "checked".
                ovmc.checked = jsonObject_item.getBoolean("checked");
                ovmc_array.add(ovmc);
            }
            // Receives every option built above, in source order, together with the same JSON
            // object whose options were edited in place.
            init_check_view_media(activity2, ovmc_array, jsonObject, viewHolderCheckMedia, fill_mode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The holder is returned even after a failure. Callers get whatever views were set before
        // the exception.
        return viewHolderCheckMedia;
    }

}
