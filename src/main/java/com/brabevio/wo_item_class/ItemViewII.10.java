package com.brabevio.wo_item_class;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.brabevio.R;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// Binds the check-type option views with media to their holder, wires each option's click
// handling, and sets the note and title visibility and colours from the checked options.
public class ItemViewII {
    /**
     * Builds each option row, attaches a toggle listener, then sets the note area and title colour
     * from the options checked on entry. When editable, the list order must match the "group"
     * array in jsonObject.
     */
    public static void init_check_view_media(Activity activity, ArrayList<WoItemClass.OptionViewMediaClass> optionViewCheckMediaList, JSONObject jsonObject, WoItemClass.ViewHolderCheckMedia viewHolderCheckMedia, boolean editable) {
        JSONArray arrSelected = new JSONArray();
        ArrayList fill_type_list=new ArrayList<>();
        for (int i = 0; i < optionViewCheckMediaList.size(); i++) {
            View view_option = optionViewCheckMediaList.get(i).view_option;
            WoItemClass.OptionViewMediaClass optionViewClass = optionViewCheckMediaList.get(i);
            TextView items_check = (TextView) view_option.findViewById(R.id.check_option);
            items_check.setText(optionViewClass.option_name);
            ImageView items_option_check_img = (ImageView) view_option.findViewById(R.id.check_img);
            try {
                // A failure anywhere in this try, such as a missing "group" entry at index i,
                // skips only this option's remaining steps, including the fill_type collection
                // below.
                if (optionViewClass.checked == true) {
                    JSONObject objSelected = new JSONObject();
                    objSelected.put("id",optionViewClass.option_id);
                    objSelected.put("name",optionViewClass.option_name);
                    arrSelected.put(objSelected);
                    jsonObject.put("value",arrSelected);
                    items_option_check_img.setImageResource(R.drawable.multi_checked);
                    if (editable) {
                        // The initial pass addresses "group" by list position i, while the click
                        // handler uses option_index; both must point at the same entry.
                        jsonObject.getJSONArray("group").getJSONObject(i).put("checked", true);
                        // Each checked option overwrites "fault", so after the loop it reflects
                        // the last checked option in list order.
                        if(optionViewClass.qualified){
                            viewHolderCheckMedia.form_check_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                            jsonObject.put("fault",false);
                        }else {
                            viewHolderCheckMedia.form_check_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                            jsonObject.put("fault",true);
                        }
                    }
                } else {
                    if (editable) {
                        jsonObject.getJSONArray("group").getJSONObject(i).put("checked", false);
                    }
                    items_option_check_img.setImageResource(R.drawable.multi_unchecked);
                }
                if(optionViewClass.checked){
                    fill_type_list.add(optionViewClass.fill_type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A disabled view does not deliver touch clicks, so the listener below only runs for
            // editable items.
            if (!editable) {
                view_option.setEnabled(false);
            }
            view_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // "group" is fetched before the flag is flipped, so a missing "group"
                        // leaves the option unchanged.
                        boolean isCheck = !optionViewClass.checked;
                        JSONArray group = jsonObject.getJSONArray("group");
                        optionViewClass.checked = isCheck;
                        group.getJSONObject(optionViewClass.option_index).put("checked", isCheck);
                        if (optionViewClass.checked) {
                            items_option_check_img.setImageResource(R.drawable.multi_checked);

                        } else {
                            items_option_check_img.setImageResource(R.drawable.multi_unchecked);
                        }
                        // Everything is rebuilt from the full option list on every click. Here
                        // "fault" is true if any checked option is unqualified.
                        JSONArray arrSelected = new JSONArray();
                        ArrayList fill_type_list=new ArrayList<>();
                        boolean isFault=false;
                        for (WoItemClass.OptionViewMediaClass ovmc : optionViewCheckMediaList) {
                            if (ovmc.checked) {
                                JSONObject objSelected=new JSONObject();
                                objSelected.put("id",ovmc.option_id);
                                objSelected.put("name",ovmc.option_name);
                                arrSelected.put(objSelected);
                                fill_type_list.add(ovmc.fill_type);
                            }
                            if (ovmc.checked && !ovmc.qualified) {
                                isFault=true;
                            }
                        }

                        // A required note takes precedence: if any checked option has fill_type 1,
                        // fill_type 2 options are ignored.
                        if(fill_type_list.contains(1)){// 1: note required, 2: note optional
                            viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                            viewHolderCheckMedia.tv_star.setVisibility(View.VISIBLE);
                            viewHolderCheckMedia.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.red_text));
                            viewHolderCheckMedia.tv_fill_note.setText(activity.getString(R.string.fill_note));
                            // With no media attached, both the media list and the note text are
                            // hidden.
                            if(viewHolderCheckMedia.ormMyContentsList.size()==0){
                                viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                                viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                            }else {
                                viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                                // An empty note shows the prompt title in place of the note text.
                                if(viewHolderCheckMedia.tv_note.getText().toString().equals("")){
                                    viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                                    viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                                }else {
                                    viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                                    viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                                }
                            }
                        }else if(fill_type_list.contains(2)){
                            viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                            viewHolderCheckMedia.tv_star.setVisibility(View.GONE);
                            viewHolderCheckMedia.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.heise_2));
                            viewHolderCheckMedia.tv_fill_note.setText(activity.getString(R.string.fill_note));
                            if(viewHolderCheckMedia.ormMyContentsList.size()==0){
                                viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                                viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                            }else {
                                viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                                if(viewHolderCheckMedia.tv_note.getText().toString().equals("")){
                                    viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                                    viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                                }else {
                                    viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                                    viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            // With no note-taking option checked, the whole note area is hidden.
                            viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                            viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                            viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                        }
                        jsonObject.put("fault", isFault);
                        jsonObject.put("value",arrSelected);
                        if(isFault){
                            viewHolderCheckMedia.form_check_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                        }else {
                            viewHolderCheckMedia.form_check_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        // Same rule as the click handler, applied once to the options checked on entry.
        if(fill_type_list.contains(1)){
            viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
            viewHolderCheckMedia.tv_star.setVisibility(View.VISIBLE);
            viewHolderCheckMedia.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.red_text));
            viewHolderCheckMedia.tv_fill_note.setText(activity.getString(R.string.fill_note));

            if(viewHolderCheckMedia.ormMyContentsList.size()==0){
                viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
            }else {
                viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                // On entry the note text is shown whenever media exist; only the title depends on
                // the note being empty.
                viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                if(viewHolderCheckMedia.tv_note.getText().toString().equals("")){
                    viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                }else {
                    viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                }
            }
        }else if(fill_type_list.contains(2)){
            viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
            viewHolderCheckMedia.tv_star.setVisibility(View.GONE);
            viewHolderCheckMedia.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.heise_2));
            viewHolderCheckMedia.tv_fill_note.setText(activity.getString(R.string.fill_note));
            if(viewHolderCheckMedia.ormMyContentsList.size()==0){
                viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
            }else {
                viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                if(viewHolderCheckMedia.tv_note.getText().toString().equals("")){
                    viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                }else {
                    viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                }
            }
        }else {
            // Only the title is hidden here; media list and note visibility stay as laid out.
            viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
        }
        try {
            jsonObject.put("value",arrSelected);
            // getBoolean throws when "fault" was never set, for example when not editable or
            // nothing was checked. The title colour is then left as it is, while "value" has
            // already been stored.
            if(jsonObject.getBoolean("fault")){
                viewHolderCheckMedia.form_check_title.setTextColor(activity.getResources().getColor(R.color.red_text));
            }else {
                viewHolderCheckMedia.form_check_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
