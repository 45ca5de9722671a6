package com.brabevio.wo_item_class;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.brabevio.MyMediaPlayer;
import com.brabevio.R;
import com.brabevio.adapter.WoFollowAdapter;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemViewII {

    public static void init_radio_group_view(Activity mActivity, final ArrayList<WoItemClass.RadioGroupViewClass> radioGroupViewClassList, final JSONArray jsonArrayRadio, final WoItemClass.ViewHolderRadioGroup viewHolderRadioGroup, final JSONObject jsonObject_item, boolean isEdit){
        // Set while drawing any entry whose value is neither 0 nor 1; it decides the title colour
        // and the stored "fault" flag after the loop.
        boolean fault = false;
        for(int index = 0; index < radioGroupViewClassList.size(); index++){
            View view_radio_group = radioGroupViewClassList.get(index).view_radio_group;
            final WoItemClass.RadioGroupViewClass radioGroupViewClass = radioGroupViewClassList.get(index);
            final ImageView radio_img_ok = view_radio_group.findViewById(R.id.radio_img_ok);
            final ImageView radio_img_wrong = view_radio_group.findViewById(R.id.radio_img_wrong);
            try{
                // Each entry's value is a three-state mark: 0 shows neither button selected, 1
                // selects the ok button, and any other value selects the wrong button and makes
                // the group count as a fault.
                if(radioGroupViewClass.value == 0){
                    radio_img_ok.setImageResource(R.drawable.button_right_normal_96);
                    radio_img_wrong.setImageResource(R.drawable.button_wrong_normal_96);
                }else if(radioGroupViewClass.value == 1){
                    radio_img_ok.setImageResource(R.drawable.button_right_selected_96);
                    radio_img_wrong.setImageResource(R.drawable.button_wrong_normal_96);
                }else{
                    radio_img_ok.setImageResource(R.drawable.button_right_normal_96);
                    radio_img_wrong.setImageResource(R.drawable.button_wrong_selected_96);
                    fault = true;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // In read-only mode no click listeners are attached, so the marks shown at setup
            // cannot change.
            if(!isEdit){
                view_radio_group.setEnabled(false);
            }else{
                radio_img_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Tapping ok turns 0 into 1, turns 1 back into 0, and moves 2 straight
                            // to 1, so ok and wrong are never selected together.
                            if(radioGroupViewClass.value == 0){
                                radioGroupViewClass.value = 1;
                            }else if(radioGroupViewClass.value == 1){
                                radioGroupViewClass.value = 0;
                            }else{
                                radioGroupViewClass.value = 1;
                            }
                            // The new state is written back into the shared JSON at radio_index,
                            // so radio_index must be this entry's position in jsonArrayRadio or a
                            // different entry gets the value.
                            JSONObject jsonObject_radio = jsonArrayRadio.getJSONObject(radioGroupViewClass.radio_index);
                            jsonObject_radio.put("value", radioGroupViewClass.value);
                            if(radioGroupViewClass.value == 0){
                                radio_img_ok.setImageResource(R.drawable.button_right_normal_96);
                                radio_img_wrong.setImageResource(R.drawable.button_wrong_normal_96);
                            }else if(radioGroupViewClass.value == 1){
                                radio_img_ok.setImageResource(R.drawable.button_right_selected_96);
                                radio_img_wrong.setImageResource(R.drawable.button_wrong_normal_96);
                            }else{
                                radio_img_ok.setImageResource(R.drawable.button_right_normal_96);
                                radio_img_wrong.setImageResource(R.drawable.button_wrong_selected_96);
                            }
                            // Fault is recounted over the whole list on every tap, not taken from
                            // the value found at setup. With values [1, 2, 0], clearing the 2
                            // turns the title back from red.
                            boolean fault = false;
                            for(int index = 0; index < radioGroupViewClassList.size(); index++){
                                if(radioGroupViewClassList.get(index).value == 2){
                                    fault = true;
                                    break;
                                }
                            }
                            if(fault){
                                viewHolderRadioGroup.form_radio_title.setTextColor(mActivity.getResources().getColor(R.color.red_text));
                            }else{
                                viewHolderRadioGroup.form_radio_title.setTextColor(mActivity.getResources().getColor(R.color.heise_1));
                            }
                            // The item's "fault" flag is rewritten on each tap so the JSON always
                            // agrees with the title colour.
                            jsonObject_item.put("fault", fault);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                radio_img_wrong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Tapping wrong mirrors the ok button: 0 becomes 2, 2 becomes 0, and 1
                            // moves straight to 2.
                            if(radioGroupViewClass.value == 0){
                                radioGroupViewClass.value = 2;
                            }else if(radioGroupViewClass.value == 2){
                                radioGroupViewClass.value = 0;
                            }else{
                                radioGroupViewClass.value = 2;
                            }
                            JSONObject jsonObject_radio = jsonArrayRadio.getJSONObject(radioGroupViewClass.radio_index);
                            jsonObject_radio.put("value", radioGroupViewClass.value);
                            if(radioGroupViewClass.value == 0){
                                radio_img_ok.setImageResource(R.drawable.button_right_normal_96);
                                radio_img_wrong.setImageResource(R.drawable.button_wrong_normal_96);
                            }else if(radioGroupViewClass.value == 1){
                                radio_img_ok.setImageResource(R.drawable.button_right_selected_96);
                                radio_img_wrong.setImageResource(R.drawable.button_wrong_normal_96);
                            }else{
                                radio_img_ok.setImageResource(R.drawable.button_right_normal_96);
                                radio_img_wrong.setImageResource(R.drawable.button_wrong_selected_96);
                            }
                            boolean fault = false;
                            for(int index = 0; index < radioGroupViewClassList.size(); index++){
                                if(radioGroupViewClassList.get(index).value == 2){
                                    fault = true;
                                    break;
                                }
                            }
                            if(fault){
                                viewHolderRadioGroup.form_radio_title.setTextColor(mActivity.getResources().getColor(R.color.red_text));
                            }else{
                                viewHolderRadioGroup.form_radio_title.setTextColor(mActivity.getResources().getColor(R.color.heise_1));
                            }
                            jsonObject_item.put("fault", fault);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        if(fault){
            viewHolderRadioGroup.form_radio_title.setTextColor(mActivity.getResources().getColor(R.color.red_text));
        }else{
            viewHolderRadioGroup.form_radio_title.setTextColor(mActivity.getResources().getColor(R.color.heise_1));
        }
        try{
            jsonObject_item.put("fault", fault);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the view for a choice item with media. In edit mode the options come from "group";
     * otherwise they come from "value". Any missing key throws inside the try, so the holder is
     * returned only partly filled.
     */
    public static WoItemClass.ViewHolderRadioMedia init_item_radio_media(Activity mActivity, Fragment mFragment, final JSONObject jsonObject_item, final boolean isEdit, String type, final int position_form, final Handler handler, final ORMWorksheetRecord ormWorksheetRecord, final ORMFormRecord ormFormRecord, int level, int item_index){
        final WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia = new WoItemClass.ViewHolderRadioMedia();
        // the activity as passed in (possibly null) is handed on to init_radio_view_media
        final Activity mActivity_param = mActivity;
        if(mActivity == null){
            // The fallback is only for inflating and styling here; the activity as passed in still
            // goes on unchanged.
            mActivity = mFragment.getActivity();
        }
        try{
            viewHolderRadioMedia.convertView = mActivity.getLayoutInflater().inflate(R.layout.form_category_radio_media, null);
            viewHolderRadioMedia.layout_radio = viewHolderRadioMedia.convertView.findViewById(R.id.layout_radio);
            viewHolderRadioMedia.form_radio_title = viewHolderRadioMedia.convertView.findViewById(R.id.form_radio_title);
            viewHolderRadioMedia.radio_method = viewHolderRadioMedia.convertView.findViewById(R.id.radio_method);
            viewHolderRadioMedia.form_required = viewHolderRadioMedia.convertView.findViewById(R.id.form_radio_required);
            viewHolderRadioMedia.form_layout_radio = viewHolderRadioMedia.convertView.findViewById(R.id.form_layout_radio);
            viewHolderRadioMedia.tv_note = viewHolderRadioMedia.convertView.findViewById(R.id.tv_note);
            viewHolderRadioMedia.rv_medias = viewHolderRadioMedia.convertView.findViewById(R.id.rv_medias);

            viewHolderRadioMedia.layout_title = viewHolderRadioMedia.convertView.findViewById(R.id.layout_title);
            viewHolderRadioMedia.layout_note = viewHolderRadioMedia.convertView.findViewById(R.id.layout_note);
            viewHolderRadioMedia.layout_button = viewHolderRadioMedia.convertView.findViewById(R.id.layout_button);
            viewHolderRadioMedia.tv_ok = viewHolderRadioMedia.convertView.findViewById(R.id.tv_ok);
            viewHolderRadioMedia.tv_cancel = viewHolderRadioMedia.convertView.findViewById(R.id.tv_cancel);
            viewHolderRadioMedia.layout_note_title = viewHolderRadioMedia.convertView.findViewById(R.id.layout_note_title);
            viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
            viewHolderRadioMedia.tv_star = viewHolderRadioMedia.convertView.findViewById(R.id.tv_star);
            viewHolderRadioMedia.tv_fill_note = viewHolderRadioMedia.convertView.findViewById(R.id.tv_fill_note);
            viewHolderRadioMedia.tv_fill_note.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolderRadioMedia.tv_fill_note.getPaint().setAntiAlias(true);
            viewHolderRadioMedia.tv_note.setVisibility(View.GONE);

            if(type.equals("WO") || type.equals("FORM")){
                viewHolderRadioMedia.form_layout_radio.setBackground(mActivity.getDrawable(R.drawable.layout_style_none));
            }else{
                viewHolderRadioMedia.form_layout_radio.setBackground(mActivity.getDrawable(R.drawable.layout_style_none_yellow));
            }
            viewHolderRadioMedia.form_radio_title.setText(jsonObject_item.getString("name"));
            String item_name = jsonObject_item.getString("name");
            // A blank or whitespace-only name hides the whole title row rather than showing an
            // empty one.
            if((item_name == null) || (item_name.trim().equals(""))){
                viewHolderRadioMedia.layout_title.setVisibility(View.GONE);
            }else{
                viewHolderRadioMedia.layout_title.setVisibility(View.VISIBLE);
            }
            // A missing "required" is stored as false so the getBoolean below cannot throw.
            if(!jsonObject_item.has("required")){
                jsonObject_item.put("required", false);
            }
            if(isEdit){
                viewHolderRadioMedia.radio_method.setText(jsonObject_item.getString("method"));
                viewHolderRadioMedia.radio_method.setVisibility(View.GONE);
                if(jsonObject_item.getBoolean("required")){
                    viewHolderRadioMedia.form_required.setVisibility(View.VISIBLE);
                }else{
                    viewHolderRadioMedia.form_required.setVisibility(View.GONE);
                }
            }else{
                viewHolderRadioMedia.radio_method.setVisibility(View.GONE);
                viewHolderRadioMedia.form_required.setVisibility(View.GONE);
            }
            final Activity Finalm_activity = mActivity;
            viewHolderRadioMedia.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so child views still get it
                    // after the keyboard is hidden.
                    hideInput(Finalm_activity);
                    return false;
                }
            });
            // "fault" always starts out false for this item type, whatever the incoming JSON held.
            jsonObject_item.put("fault", false);
            // An empty "value" array is also the signal, in edit mode, to take each option's
            // checked state from "default".
            if(!jsonObject_item.has("value")){
                jsonObject_item.put("value", new JSONArray());
            }
            if(!jsonObject_item.has("url")){
                jsonObject_item.put("url", null);
            }
            final JSONArray jsonArray_option;
            if(isEdit){
                jsonArray_option = jsonObject_item.getJSONArray("group");
            }else{
                // In read-only mode "value" holds the chosen options themselves, which is why
                // every one of them is forced to checked below.
                jsonArray_option = jsonObject_item.getJSONArray("value");
            }
            viewHolderRadioMedia.optionViewRadioMediaList = new ArrayList<>();

            viewHolderRadioMedia.tv_note.setText("");
            viewHolderRadioMedia.rv_medias.setVisibility(View.GONE);
            viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
            if(type.equals("WO") || type.equals("FORM")){
                viewHolderRadioMedia.rv_medias.setBackground(mActivity.getDrawable(R.drawable.layout_style_none));
                viewHolderRadioMedia.tv_note.setBackground(mActivity.getDrawable(R.drawable.layout_style_none));
                viewHolderRadioMedia.layout_note.setBackground(mActivity.getDrawable(R.drawable.layout_style_none));
            }else{
                viewHolderRadioMedia.rv_medias.setBackground(mActivity.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolderRadioMedia.tv_note.setBackground(mActivity.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolderRadioMedia.layout_note.setBackground(mActivity.getDrawable(R.drawable.layout_style_none_yellow));
            }
            viewHolderRadioMedia.rv_medias.setHasFixedSize(true);
            // The media thumbnails are laid out in 4 columns that scroll vertically.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            viewHolderRadioMedia.rv_medias.setLayoutManager(layoutManager);
            // The adapter is given this same list, so clearing it first keeps media from an
            // earlier build of the holder from showing.
            viewHolderRadioMedia.ormMyContentsList.clear();
            MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            viewHolderRadioMedia.woFollowAdapter = new WoFollowAdapter(mActivity, viewHolderRadioMedia.ormMyContentsList, false, myMediaPlayer, true, false);
            viewHolderRadioMedia.rv_medias.setItemAnimator(new DefaultItemAnimator());
            viewHolderRadioMedia.rv_medias.setAdapter(viewHolderRadioMedia.woFollowAdapter);

            for (int index3 = 0; index3 < jsonArray_option.length(); index3++) {
                final JSONObject jsonObject_radio = jsonArray_option.getJSONObject(index3);
                final View view_radio = mActivity.getLayoutInflater().inflate(R.layout.item_check_media, null);
                LinearLayout option_layout = view_radio.findViewById(R.id.option_layout);
                if(type.equals("WO") || type.equals("FORM")){
                    option_layout.setBackground(mActivity.getDrawable(R.drawable.layout_style_none));
                }else{
                    option_layout.setBackground(mActivity.getDrawable(R.drawable.layout_style_none_yellow));
                }
                WoItemClass.OptionViewMediaClass optionViewMediaClass = new WoItemClass.OptionViewMediaClass();
                // note_content is replaced with an empty array unless it is already a JSONArray,
                // so a string or null stored there is dropped.
                if(!(jsonObject_radio.has("note_content") && (jsonObject_radio.get("note_content").getClass().getSimpleName().equals("JSONArray")))){
                    jsonObject_radio.put("note_content", new JSONArray());
                }
                if(!jsonObject_radio.has("qualified")){
                    jsonObject_radio.put("qualified", false);
                }
                if(!jsonObject_radio.has("api")){
                    jsonObject_radio.put("api", false);
                }
                // option_index is the position in jsonArray_option, and the option view is added
                // to layout_radio in the same order.
                optionViewMediaClass.option_index = index3;
                optionViewMediaClass.jsonArrayNoteContent = jsonObject_radio.getJSONArray("note_content");
                viewHolderRadioMedia.layout_radio.addView(view_radio);
                if(!jsonObject_radio.has("checked")){
                    jsonObject_radio.put("checked", false);
                }
                if(isEdit){
                    // Defaults are applied only when nothing has been saved yet. Once "value" has
                    // entries, the stored "checked" flags are kept.
                    if(jsonObject_item.getJSONArray("value").length() == 0){
                        jsonObject_radio.put("checked", jsonObject_radio.getBoolean("default"));
                    }
                    // echo is reset to 0 each time the item is built for editing.
                    jsonObject_radio.put("echo", 0);
                    optionViewMediaClass.fill_type = jsonObject_radio.getInt("fill_type");
                    optionViewMediaClass.option_id = jsonObject_radio.getInt("id");
                    optionViewMediaClass.option_name = jsonObject_radio.getString("name");
                    optionViewMediaClass.default_option = jsonObject_radio.getBoolean("default");
                    optionViewMediaClass.qualified = jsonObject_radio.getBoolean("qualified");
                    optionViewMediaClass.api = jsonObject_radio.getBoolean("api");
                    optionViewMediaClass.view_option = view_radio;
                }else{
                    // Read-only options are all shown as checked, with fill_type 0 and marked as
                    // default, because only chosen options are listed.
                    jsonObject_radio.put("checked", true);
                    optionViewMediaClass.fill_type = 0;
                    optionViewMediaClass.option_id = jsonObject_radio.getInt("id");
                    optionViewMediaClass.option_name = jsonObject_radio.getString("name");
                    optionViewMediaClass.default_option = true;
                    optionViewMediaClass.qualified = jsonObject_radio.getBoolean("qualified");
                    optionViewMediaClass.api = jsonObject_radio.getBoolean("api");
                    optionViewMediaClass.view_option = view_radio;
                }
                // Read after the branches above, so it reflects the default, the stored flag, or
                // the forced true.
                optionViewMediaClass.checked = jsonObject_radio.getBoolean("checked");
                viewHolderRadioMedia.optionViewRadioMediaList.add(optionViewMediaClass);
            }
            // The option list must be complete before this call, since the option views are wired
            // up there.
            init_radio_view_media(mActivity_param, mFragment, viewHolderRadioMedia.optionViewRadioMediaList, jsonObject_item, viewHolderRadioMedia, isEdit, type, position_form, handler, ormFormRecord, level);
        }catch(Exception e){
            e.printStackTrace();
        }
        return viewHolderRadioMedia;
    }


}
