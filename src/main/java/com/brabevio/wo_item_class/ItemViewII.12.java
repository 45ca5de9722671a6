package com.brabevio.wo_item_class;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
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
import com.brabevio.utils.PixelTool;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemViewII {

    ////////  注释 note_media  ////////
    //  注释和多媒体
    /////////////////////////////////////////////////////////////////
    public static WoItemClass.ViewHolderNoteMedia init_item_note_media(Activity activity, Fragment fragment, final JSONObject jsonObject, boolean fill_mode, String request_type, final int item_index, final Handler handler, final ORMWorksheetRecord record, final ORMFormRecord ormFormRecord, final int form_page) {
        // Builds the view for a note-and-media form item. The activity is used when given,
        // otherwise the fragment's activity.
        Activity ac;
        if (activity != null) {
            ac = activity;
        } else {
            // If both activity and fragment are null, this throws before the try block and the
            // exception reaches the caller.
            ac = fragment.getActivity();
        }
        final WoItemClass.ViewHolderNoteMedia viewHolder = new WoItemClass.ViewHolderNoteMedia();
        try {
            viewHolder.convertView = ac.getLayoutInflater().inflate(R.layout.form_category_note_media, null);
            viewHolder.tv_note_title = (TextView) viewHolder.convertView.findViewById(R.id.tv_note_title);
            viewHolder.tv_note_required = (TextView) viewHolder.convertView.findViewById(R.id.tv_note_required);
            viewHolder.form_layout_note = (LinearLayout) viewHolder.convertView.findViewById(R.id.form_layout_note);
            viewHolder.tv_note = (TextView) viewHolder.convertView.findViewById(R.id.tv_note);
            viewHolder.rv_medias = (RecyclerView) viewHolder.convertView.findViewById(R.id.rv_medias);
            viewHolder.layout_note_title = (LinearLayout) viewHolder.convertView.findViewById(R.id.layout_note_title);
            viewHolder.layout_note = (LinearLayout) viewHolder.convertView.findViewById(R.id.layout_note);
            viewHolder.linearLayout_need_maintenance = (LinearLayout) viewHolder.convertView.findViewById(R.id.linearLayout_need_maintenance);
            viewHolder.iv_need_maintenance_check_img = (ImageView) viewHolder.convertView.findViewById(R.id.iv_need_maintenance_check_img);
            viewHolder.tv_need_maintenance = (TextView) viewHolder.convertView.findViewById(R.id.tv_need_maintenance);
            viewHolder.layout_note_title1 = (LinearLayout) viewHolder.convertView.findViewById(R.id.layout_note_title1);
            viewHolder.tv_star =(TextView) viewHolder.convertView.findViewById(R.id.tv_star);
            viewHolder.tv_fill_note = (TextView) viewHolder.convertView.findViewById(R.id.tv_fill_note);
            // Paint.setFlags replaces every flag on the paint, so this clears anti-aliasing too.
            // That is why anti-aliasing is switched back on right after; keep the two calls in
            // this order.
            viewHolder.tv_fill_note.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            //设置下划线文字
            viewHolder.tv_fill_note.getPaint().setAntiAlias(true);
            //设置字体抗锯齿
            if (request_type.equals("WO") || request_type.equals("FORM")) {
                // "WO" and "FORM" use the plain frame; every other request type gets the yellow
                // one.
                viewHolder.form_layout_note.setBackground(ac.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolder.form_layout_note.setBackground(ac.getDrawable(R.drawable.layout_style_none_yellow));
            }
            viewHolder.tv_note_title.setText(jsonObject.getString("name"));
            viewHolder.note_title = jsonObject.getString("name");


            //控制注释标题区的显示
            if (viewHolder.note_title != null && !viewHolder.note_title.trim().equals("")) {
                viewHolder.layout_note_title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.layout_note_title.setVisibility(View.GONE);
            }




            //如果是填表状态的话，就需要显示
            if (fill_mode == true) {
                //强制注释是否显示
                if (jsonObject.getBoolean("required") == true) {
                    // The "required" key is read only in fill mode, where a missing key throws and
                    // ends the setup.
                    viewHolder.tv_note_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_note_required.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tv_note_required.setVisibility(View.GONE);
                // Outside fill mode the fill-note prompt row starts hidden.
                viewHolder.layout_note_title1.setVisibility(View.GONE);
            }




            // Normalises "value" to a JSONArray in the caller's own object, so that the
            // getJSONArray calls below and in both click handlers cannot throw. A missing value or
            // a non-array value, such as a plain string, is replaced by an empty array and its
            // content is lost.
            if (jsonObject.has("value") == false) {
                jsonObject.put("value", new JSONArray());
            } else {
                if (jsonObject.get("value").getClass().getSimpleName().equals("JSONArray") == false) {
                    jsonObject.put("value", new JSONArray());
                }
            }

            //填写故障开关标志
            if (jsonObject.has("fill_fault_switch") == true) {
                // getInt throws if the key is present but not numeric. Only the value 1 enables
                // the maintenance row, and only in fill mode.
                viewHolder.fill_fault_switch = jsonObject.getInt("fill_fault_switch");
            } else {
                viewHolder.fill_fault_switch = 0;
            }

            //填写故障开关打开，只有填表才显示
            if (viewHolder.fill_fault_switch == 1 &&  fill_mode == true) {
                viewHolder.linearLayout_need_maintenance.setVisibility(View.VISIBLE);
            } else {
                viewHolder.linearLayout_need_maintenance.setVisibility(View.GONE);
            }


            if (jsonObject.has("fault") == true) {
                if (jsonObject.getBoolean("fault") == true) {
                    viewHolder.tv_need_maintenance.setTextColor(ac.getResources().getColor(R.color.red_text));
                    viewHolder.tv_note_title.setTextColor(ac.getResources().getColor(R.color.red_text));
                    viewHolder.iv_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                } else {
                    viewHolder.tv_need_maintenance.setTextColor(ac.getResources().getColor(R.color.heise_2));
                    viewHolder.iv_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                    viewHolder.tv_note_title.setTextColor(ac.getResources().getColor(R.color.heise_1));
                }
            } else {
                viewHolder.tv_need_maintenance.setTextColor(ac.getResources().getColor(R.color.heise_2));
                viewHolder.iv_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                viewHolder.tv_note_title.setTextColor(ac.getResources().getColor(R.color.heise_1));
            }


            //故障标识点击事件
            final Activity clickActivity = ac;
            viewHolder.linearLayout_need_maintenance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean fault = false;
                        // A missing "fault" key counts as false, so the first tap marks the item
                        // faulty. The flipped value is written back into the form JSON after the
                        // views change, and the colours must stay in step with the initial block
                        // above.
                        fault = !jsonObject.optBoolean("fault", false);
                        if (fault == true) {
                            viewHolder.tv_need_maintenance.setTextColor(clickActivity.getResources().getColor(R.color.red_text));
                            viewHolder.tv_note_title.setTextColor(clickActivity.getResources().getColor(R.color.red_text));
                            viewHolder.iv_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                        } else {
                            viewHolder.tv_need_maintenance.setTextColor(clickActivity.getResources().getColor(R.color.heise_2));
                            viewHolder.iv_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                            viewHolder.tv_note_title.setTextColor(clickActivity.getResources().getColor(R.color.heise_1));
                        }
                        jsonObject.put("fault", fault);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            //点击区域调用可视框处理注释和多媒体
            viewHolder.layout_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entries are rebuilt from the JSON at tap time, so edits made after setup
                    // are included. An entry without "type" or "value" stops the copy there, but
                    // the editor still opens with the entries gathered so far.
                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                    radioMediaBean.setItem_index(item_index);
                    radioMediaBean.setOption_id(0);
                    radioMediaBean.setForm_page(form_page);
                    radioMediaBean.setRequest_type(request_type);
                    try {
                        JSONArray jsonArray_value = jsonObject.getJSONArray("value");
                        for (int j = 0; j < jsonArray_value.length(); j++) {
                            RadioMediaBean.NoteContent nc = new RadioMediaBean.NoteContent();
                            nc.setType(jsonArray_value.getJSONObject(j).getString("type"));
                            nc.setValue(jsonArray_value.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(nc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent;
                    // The editor is started from the activity when one was given, otherwise from
                    // the fragment, so the result returns to whichever object started it.
                    if (activity != null) {
                        intent = new Intent(activity, HandleInputMediaActivity.class);
                    } else {
                        intent = new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                    }
                    intent.putExtra("radioMediaBean", radioMediaBean);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("record_type", request_type);
                    intent.putExtra("note_title", viewHolder.note_title);
                    intent.putExtra("fill_mode", fill_mode);
                    // Request code 2013 and item category 28 are also used by the media click
                    // handler below and by the handler message, so all of these paths are tagged
                    // the same way.
                    intent.putExtra("item_category", 28);

                    if (activity != null) {
                        activity.startActivityForResult(intent, 2013);
                    } else {
                        fragment.startActivityForResult(intent, 2013);
                    }

                }
            });

            //初始化
            viewHolder.tv_note.setText("");


            viewHolder.rv_medias.setHasFixedSize(true);
            Display display = PixelTool.getDisplay(ac);
            Point size = new Point();
            display.getSize(size);
            // Width is in pixels: 1080 or less gives 4 columns, so a 1080 px screen gets 4 and a
            // 1440 px screen gets 5.
            int x = size.x;
            int spanCount = 4;
            if (x > 1080) {
                spanCount = 5;
            }



            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            viewHolder.rv_medias.setLayoutManager(staggeredGridLayoutManager);

            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolder.rv_medias.setBackground(ac.getDrawable(R.drawable.layout_style_none));
                viewHolder.tv_note.setBackground(ac.getDrawable(R.drawable.layout_style_none));
                viewHolder.layout_note.setBackground(ac.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolder.rv_medias.setBackground(ac.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolder.tv_note.setBackground(ac.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolder.layout_note.setBackground(ac.getDrawable(R.drawable.layout_style_none_yellow));
            }

            // The adapter created below is given this list, so it shows exactly the locally found
            // media.
            viewHolder.ormMyContentsList.clear();

            JSONArray jsonArray_value = jsonObject.getJSONArray("value");
            for (int j = 0; j < jsonArray_value.length(); j++) {
                JSONObject jsonObject_content = jsonArray_value.getJSONObject(j);
                // Each TEXT entry overwrites tv_note, so with several TEXT entries the last one is
                // shown. Empty text hides the note and shows the fill-note prompt row instead.
                if (jsonObject_content.getString("type").equals("TEXT")) {
                    viewHolder.tv_note.setText(jsonObject_content.getString("value"));
                    if (viewHolder.tv_note.getText().toString().equals("")) {
                        viewHolder.tv_note.setVisibility(View.GONE);
                        viewHolder.layout_note_title1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_note.setVisibility(View.VISIBLE);
                        viewHolder.layout_note_title1.setVisibility(View.GONE);
                    }
                    viewHolder.layout_note.setVisibility(View.VISIBLE);
                } else {
                    // Non-text entries are looked up in the local content table by file name,
                    // taking the first row whose record_content matches.
                    ORMMyContents ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObject_content.getString("value")).queryForFirst();
                    if (ormMyContents == null) {
                        // 本地没有该媒体内容，交给handler去获取
                        Message message = new Message();
                        // The holder goes into the bundle as a Serializable together with the file
                        // name and type. This entry is not added to ormMyContentsList here, so the
                        // adapter built below starts without it.
                        Bundle bundle = new Bundle();
                        bundle.putString("file_name", jsonObject_content.getString("value"));
                        bundle.putSerializable("view_holder", viewHolder);
                        bundle.putString("media_type", jsonObject_content.getString("type"));
                        bundle.putInt("item_category", 28);
                        bundle.putString("action", "GET");

                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        viewHolder.ormMyContentsList.add(ormMyContents);
                        // The media list is made visible only after at least one locally found
                        // entry; otherwise it keeps the visibility set in the layout.
                        viewHolder.rv_medias.setVisibility(View.VISIBLE);
                        viewHolder.layout_note.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Each note-and-media item gets its own player instance for its adapter.
            MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            viewHolder.woFollowAdapter = new WoFollowAdapter(ac,viewHolder.ormMyContentsList, false, myMediaPlayer, true, false);


            viewHolder.rv_medias.setItemAnimator(new DefaultItemAnimator());
            viewHolder.rv_medias.setAdapter(viewHolder.woFollowAdapter);

            viewHolder.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Tapping any media thumbnail opens the same editor as tapping the note area;
                    // the tapped position is not used.
                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                    radioMediaBean.setItem_index(item_index);
                    radioMediaBean.setOption_id(0);
                    radioMediaBean.setForm_page(form_page);
                    radioMediaBean.setRequest_type(request_type);
                    try {
                        JSONArray jsonArray_value = jsonObject.getJSONArray("value");
                        for (int j = 0; j < jsonArray_value.length(); j++) {
                            RadioMediaBean.NoteContent nc = new RadioMediaBean.NoteContent();
                            nc.setType(jsonArray_value.getJSONObject(j).getString("type"));
                            nc.setValue(jsonArray_value.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(nc);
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
                    intent.putExtra("radioMediaBean", radioMediaBean);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("record_type", request_type);
                    intent.putExtra("note_title", viewHolder.note_title);
                    intent.putExtra("fill_mode", fill_mode);
                    intent.putExtra("item_category", 28);


                    if (activity != null) {
                        activity.startActivityForResult(intent, 2013);
                    } else {
                        fragment.startActivityForResult(intent, 2013);
                    }


                }
            });
        } catch (Exception e) {
            // Any failure above, such as a missing "name", a missing "required" in fill mode, or a
            // detached fragment, is only printed. The holder is still returned with whatever
            // fields were set before the failure, so callers may see null views.
            e.printStackTrace();
        }

        return viewHolder;
    }
}
