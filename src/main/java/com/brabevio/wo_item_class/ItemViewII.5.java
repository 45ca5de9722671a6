package com.brabevio.wo_item_class;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.FormPhotoAdapter;
import com.brabevio.adapter.FormVoiceAdapter;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.ui.activity.PhotoPreviewActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.utils.AlertDoSomething;
import com.brabevio.utils.UUIDUtil;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemViewII {

    public static WoItemClass.ViewHolderPhoto init_item_photo(
            Activity activity,
            Fragment fragment,
            JSONObject jsonObject,
            int wo_index,
            int item_category,
            boolean isEditable,
            String request_type,
            Handler handler) {
        WoItemClass.ViewHolderPhoto viewHolderPhoto = new WoItemClass.ViewHolderPhoto();
        try {
            // The fragment's activity is used when no activity is given. If both are null, the
            // outer catch returns a holder with its views unset.
            final Activity lambdaActivity = (activity != null) ? activity : fragment.getActivity();
            viewHolderPhoto.convertView = lambdaActivity.getLayoutInflater().inflate(R.layout.form_category_photo, null);
            viewHolderPhoto.form_photo_title = (TextView) viewHolderPhoto.convertView.findViewById(R.id.form_photo_title);
            viewHolderPhoto.photo_method = (TextView) viewHolderPhoto.convertView.findViewById(R.id.photo_method);
            viewHolderPhoto.is_error = (LinearLayout) viewHolderPhoto.convertView.findViewById(R.id.linearLayout_photo_need_maintenance);
            viewHolderPhoto.photo_required = (TextView) viewHolderPhoto.convertView.findViewById(R.id.form_photo_required);
            viewHolderPhoto.recyclerView_photo = (RecyclerView) viewHolderPhoto.convertView.findViewById(R.id.rv_form_photo);
            viewHolderPhoto.form_layout_photo = (LinearLayout) viewHolderPhoto.convertView.findViewById(R.id.form_layout_photo);
            viewHolderPhoto.layout_title = (LinearLayout) viewHolderPhoto.convertView.findViewById(R.id.layout_title);
            viewHolderPhoto.photo_method.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Quick repeated taps are dropped so only one bubble opens.
                    if (MyApplication.isFastClick()) {
                        return;
                    } else {
                        View view = LayoutInflater.from(lambdaActivity).inflate(R.layout.dialog_bubble_text, null);
                        TextView tv_bubble = (TextView) view.findViewById(R.id.tv_bubble);
                        tv_bubble.setText(viewHolderPhoto.photo_method.getText());
                        new BubbleDialog(lambdaActivity)
                                .addContentView(view)
                                .setClickedView(viewHolderPhoto.photo_method)
                                .autoPosition(Auto.AROUND)
                                .setThroughEvent(false, true)
                                .show();
                    }
                }
            }
            );
            // WO and FORM items get the plain background. Every other request type gets the yellow
            // one.
            if (request_type.equals("WO") || request_type.equals("FORM"))
                viewHolderPhoto.form_layout_photo.setBackground(lambdaActivity.getDrawable(R.drawable.layout_style_none));
            else
                viewHolderPhoto.form_layout_photo.setBackground(lambdaActivity.getDrawable(R.drawable.layout_style_none_yellow));
            TextView photo_need_maintenance = (TextView) viewHolderPhoto.convertView.findViewById(R.id.photo_need_maintenance);
            ImageView photo_need_maintenance_check_img = (ImageView) viewHolderPhoto.convertView.findViewById(R.id.photo_need_maintenance_check_img);
            if (!jsonObject.has("value")) {
                jsonObject.put("value", new JSONArray());
            }
            // Returning false lets the touch go on to child views after the keyboard is hidden.
            viewHolderPhoto.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(lambdaActivity);
                    return false;
                }
            });
            viewHolderPhoto.form_photo_title.setText(jsonObject.getString("name"));
            String title = jsonObject.getString("name");
            // A blank or whitespace-only name hides the whole title row.
            if (title == null || title.trim().equals("")) {
                viewHolderPhoto.layout_title.setVisibility(View.GONE);
            } else {
                viewHolderPhoto.layout_title.setVisibility(View.VISIBLE);
            }
            if (jsonObject.getBoolean("fault")) {
                viewHolderPhoto.form_photo_title.setTextColor(lambdaActivity.getResources().getColor(R.color.red_text));
                photo_need_maintenance.setTextColor(lambdaActivity.getResources().getColor(R.color.red_text));
                photo_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
            } else {
                photo_need_maintenance.setTextColor(lambdaActivity.getResources().getColor(R.color.heise_2));
                viewHolderPhoto.form_photo_title.setTextColor(lambdaActivity.getResources().getColor(R.color.heise_1));
                photo_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
            }
            if (!jsonObject.has("fault"))
                jsonObject.put("fault", false);
            if (!jsonObject.has("required"))
                jsonObject.put("required", false);
            if (isEditable) {
                // In editable mode the stored photo list is kept only when the item has an "echo"
                // key; otherwise "value" is reset to an empty array and earlier file names are
                // dropped.
                if (!jsonObject.has("echo"))
                    jsonObject.put("value", new JSONArray());
                // A "value" held as a string is replaced by an empty array so getJSONArray below
                // does not throw.
                if (jsonObject.get("value").getClass().getSimpleName().equals("String"))
                    jsonObject.put("value", new JSONArray());

                if (jsonObject.getBoolean("required"))
                    viewHolderPhoto.photo_required.setVisibility(View.VISIBLE);
                else
                    viewHolderPhoto.photo_required.setVisibility(View.GONE);

                // A JSON null read with getString comes back as the text "null", so it is hidden
                // like an empty method.
                if (jsonObject.getString("method").equals("null") || jsonObject.getString("method").equals(""))
                    viewHolderPhoto.photo_method.setVisibility(View.GONE);
                else
                    viewHolderPhoto.photo_method.setVisibility(View.VISIBLE);

                viewHolderPhoto.photo_method.setText(jsonObject.getString("method"));

                if (jsonObject.getBoolean("fault_switch"))
                    viewHolderPhoto.is_error.setVisibility(View.VISIBLE);
                else
                    viewHolderPhoto.is_error.setVisibility(View.GONE);
            } else {
                // Read-only items hide the fault toggle, the required mark and the method text.
                viewHolderPhoto.is_error.setVisibility(View.GONE);
                viewHolderPhoto.is_error.setEnabled(false);
                viewHolderPhoto.photo_required.setVisibility(View.GONE);
                viewHolderPhoto.photo_method.setVisibility(View.GONE);
            }

            // The uuid is written back into the JSON so the camera result and later saves use the
            // same id as this view.
            if (jsonObject.has("items_uuid"))
                viewHolderPhoto.photo_item_uuid = jsonObject.getString("items_uuid");
            else
                viewHolderPhoto.photo_item_uuid = UUIDUtil.getUUID();
            jsonObject.put("items_uuid", viewHolderPhoto.photo_item_uuid);
            // The list is cleared so building the view again does not list the same photos twice.
            viewHolderPhoto.ormMyContentsItemList.clear();

            // This check runs again because the read-only branch above skips the first one.
            if (jsonObject.get("value").getClass().getSimpleName().equals("String"))
                jsonObject.put("value", new JSONArray());
            JSONArray subJsonPicArray = jsonObject.getJSONArray("value");
            for (int m = 0; m < subJsonPicArray.length(); m++) {
                String fileName = subJsonPicArray.getString(m);
                ORMMyContents ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("event_category", "PHOTO").and().eq("record_content", fileName).queryForFirst();
                // A missing local row means the file is not on this device; the handler gets the
                // view holder so it can add the photo once the file arrives. The category is
                // always sent as 4, whatever item_category holds.
                if (ormMyContents == null) {
                    // Not stored locally: ask the handler to fetch the file
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("file_name", fileName);
                    bundle.putSerializable("view_holder", viewHolderPhoto);
                    bundle.putString("media_type", "PHOTO");
                    bundle.putInt("item_category", 4);
                    bundle.putString("action", "GET");
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    // A locally stored record's items_uuid replaces the generated or given one, so
                    // new photos attach to the same item; with several matches the last one found
                    // wins.
                    viewHolderPhoto.photo_item_uuid = ormMyContents.getItems_uuid();
                    jsonObject.put("items_uuid", viewHolderPhoto.photo_item_uuid);
                    viewHolderPhoto.ormMyContentsItemList.add(ormMyContents);
                }
            }

            viewHolderPhoto.formPhotoAdapter = new FormPhotoAdapter(lambdaActivity, viewHolderPhoto.ormMyContentsItemList, 1, isEditable);
            // An empty read-only item hides its grid. Editable items keep it, which leaves the add
            // cell in view.
            if (!isEditable && viewHolderPhoto.ormMyContentsItemList.size() == 0)
                viewHolderPhoto.recyclerView_photo.setVisibility(View.GONE);
            // The grid shows four photos per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(lambdaActivity, 4);
            viewHolderPhoto.recyclerView_photo.setLayoutManager(gridLayoutManager);
            viewHolderPhoto.recyclerView_photo.setAdapter(viewHolderPhoto.formPhotoAdapter);

            viewHolderPhoto.is_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput(lambdaActivity);
                    try {
                        // Each tap flips "fault" and sets the same colours and icon that the first
                        // render uses for that state.
                        boolean b = jsonObject.getBoolean("fault");
                        if (!b) {
                            photo_need_maintenance.setTextColor(lambdaActivity.getResources().getColor(R.color.red_text));
                            photo_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                            viewHolderPhoto.form_photo_title.setTextColor(lambdaActivity.getResources().getColor(R.color.red_text));
                        } else {
                            photo_need_maintenance.setTextColor(lambdaActivity.getResources().getColor(R.color.heise_2));
                            photo_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                            viewHolderPhoto.form_photo_title.setTextColor(lambdaActivity.getResources().getColor(R.color.heise_1));
                        }
                        jsonObject.put("fault", !b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            viewHolderPhoto.formPhotoAdapter.setOnItemClickListener(new FormVoiceAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int pic_position) {
                    hideInput(lambdaActivity);

                    if (view.getId() == R.id.tvDeletePhoto) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(lambdaActivity);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setMessage(R.string.delete_image);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The record is taken from the adapter's list before it is removed
                                // from the holder's list, so pic_position still points at the
                                // tapped photo.
                                ORMMyContents ormMyContents = (ORMMyContents) viewHolderPhoto.formPhotoAdapter.getListContentItem().get(pic_position);
                                viewHolderPhoto.ormMyContentsItemList.remove(ormMyContents);
                                // An id of 0 is treated as never saved, so only stored rows are
                                // deleted from the database; the file on disk is deleted either
                                // way.
                                if (ormMyContents.getId() != 0)
                                    try {
                                        MyApplication.daoMyContents.delete(ormMyContents);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                AlertDoSomething.FileUtils.delete_file(ormMyContents.getContent_path());

                                // "value" is rebuilt only from photos held in the list, so names
                                // still waiting on the handler are not written back.
                                JSONArray subJsonPicArray = new JSONArray();
                                for (ORMMyContents ormMyContents2 : viewHolderPhoto.ormMyContentsItemList) {
                                    subJsonPicArray.put(ormMyContents2.getRecord_content());
                                }
                                try {
                                    jsonObject.put("value", subJsonPicArray);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                viewHolderPhoto.formPhotoAdapter.notifyDataSetChanged();

                                // After a delete the grid is hidden when no photo is left and
                                // shown again otherwise.
                                if (viewHolderPhoto.ormMyContentsItemList.size() == 0)
                                    viewHolderPhoto.recyclerView_photo.setVisibility(View.GONE);
                                else
                                    viewHolderPhoto.recyclerView_photo.setVisibility(View.VISIBLE);
                            }
                        });

                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    } else {
                        // The position one past the last photo is the extra add cell, so it opens
                        // capture instead of preview.
                        if (pic_position == viewHolderPhoto.ormMyContentsItemList.size()) {
                            try {
                                // Category 14 goes straight to the camera. Other categories first
                                // let the user pick album or camera.
                                if (item_category == 14) {
                                    photo(activity, fragment, jsonObject.getString("items_uuid"), request_type, wo_index);
                                } else {
                                    String items[] = {lambdaActivity.getString(R.string.album), lambdaActivity.getString(R.string.take_photo_2)};
                                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(lambdaActivity);
                                    builder.setTitle(R.string.dialog_hint);
                                    builder.setItems(items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                choose_photo(activity, fragment, request_type, wo_index);
                                            } else {
                                                try {
                                                    photo(activity, fragment, jsonObject.getString("items_uuid"), request_type, wo_index);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.create().show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String photoPath = ((ORMMyContents) viewHolderPhoto.formPhotoAdapter.getListContentItem().get(pic_position)).getContent_path();
                            Intent intent = new Intent(lambdaActivity, PhotoPreviewActivity.class);
                            intent.putExtra("path", photoPath);
                            // Request code 0 is used for the preview, whatever the request type.
                            lambdaActivity.startActivityForResult(intent, 0);
                        }
                    }
                }
            });

            return viewHolderPhoto;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return viewHolderPhoto;
    }

    /**
     * Opens the custom camera for one item. An activity always receives request code 1. A fragment
     * receives 1 for WO and FORM and 15 for RECEIPT. Any other request type starts nothing.
     */
    public static void photo(Activity activity, Fragment fragment, String item_uuid, String require_type, int wo_index) {
        Intent intent = (activity != null) ? new Intent(activity, CustomCameraActivity.class) : new Intent(fragment.getActivity(), CustomCameraActivity.class);
        intent.putExtra("allow_count_down", false);
        intent.putExtra("switch_camera", true);
        // items_uuid and wo_index go with the intent so the result can be matched to this item.
        intent.putExtra("items_uuid", item_uuid);
        intent.putExtra("wo_index", wo_index);
        if (activity != null) activity.startActivityForResult(intent, 1);
        else if (require_type.equals("WO") || require_type.equals("FORM")) {
            fragment.startActivityForResult(intent, 1);
        } else if (require_type.equals("RECEIPT")) {
            fragment.startActivityForResult(intent, 15);
        }
    }

    /**
     * Opens the system image picker. Request code 11 is used for an activity or for WO and FORM in
     * a fragment, and 14 for RECEIPT in a fragment. Other types start nothing.
     */
    public static void choose_photo(Activity activity, Fragment fragment, String require_type, int item_position) {
        Intent local = new Intent("android.intent.action.PICK", null);
        local.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The position is kept in a static field rather than in the intent, so a second pick
        // started before the result arrives overwrites it.
        ItemView.item_position = item_position;
        if (activity != null) activity.startActivityForResult(local, 11);
        else if (require_type.equals("WO") || require_type.equals("FORM")) {
            fragment.startActivityForResult(local, 11);
        } else if (require_type.equals("RECEIPT")) {
            fragment.startActivityForResult(local, 14);
        }
    }
}
