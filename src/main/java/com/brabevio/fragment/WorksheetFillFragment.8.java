package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.LocationBean;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.utils.FileUtil;
import com.brabevio.utils.UUIDUtil;
import com.brabevio.utils.WaterMarkerUtils;
import com.brabevio.wo_item_class.ItemView;
import com.brabevio.wo_item_class.WoItemClass;
import com.yanzhenjie.fragment.NoFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment fills in a work order and receives results from the camera, video, signature,
 * gallery, location, scan and note screens it opens. Each JSON object in jsonArray pairs with the
 * view holder at the same index in objectHolderList. Every handler casts the holder at that index
 * to one fixed type, so the two lists must stay in step.
 */
public class WorksheetFillFragment extends NoFragment implements View.OnClickListener {
    private View view;
    @SuppressLint("StaticFieldLeak")
    private static Activity activity ;
    private List<Object> objectHolderList = null;
    private JSONArray jsonArray = new JSONArray();
    private WoItemClass.ViewHolderTaskName viewHolderTaskName ;
    private WoItemClass.MultiRowColIndex multiRowColIndex = new WoItemClass.MultiRowColIndex();


    // 处理拍照、视频、签名、相册选图以及各类表单项的返回结果，并刷新对应的视图
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The base class gets every result first, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, intent);
        String content_path = "";
        String image_file_name = "";
        String items_uuid = "";
        int wo_index = 0;
        int select_index = 0;
        String request_type = "";
        // -100 means not set. The multi row/column cases overwrite it with the extra, or with -1
        // when the extra is missing.
        int cur_row = -100 ;
        int cur_col = -100 ;
        // Any result code other than RESULT_OK, including a cancel, falls through without changing
        // the form.
        if (resultCode == Activity.RESULT_OK) { // 结果码为-1，操作成功
            switch (requestCode) {
                case 1: // 拍摄图片
                    // A missing wo_index extra defaults to 0, which targets the first item.
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "WO" ;
                    content_path = intent.getStringExtra("content_path");
                    items_uuid = intent.getStringExtra("items_uuid");
                    image_file_name = intent.getStringExtra("image_file_name");
                    savePicture(content_path,image_file_name,request_type,wo_index);
                    break;
                case 11: { // 相册选图：工单
                    // A new UUID name keeps the gallery original untouched. The resized and
                    // watermarked copy is written into the app picture folder.
                    String image_name = UUIDUtil.getUUID() + ".jpg";
                    String image_path = MyApplication.my_pic_dir + "/" + image_name;
                    Uri uri = intent.getData();
                    String filePathByUri = FileUtil.getFilePathByUri(getContext(), uri);
                    // The gallery picker does not return the item position, so it is read from the
                    // static ItemView.item_position set when the picker was opened. A second pick
                    // opened before this result arrives would replace that position.
                    int item_position = ItemView.item_position;
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(image_path)));
                        File file = new File(filePathByUri);
                        file.length();
                        // If the file cannot be decoded, decodeStream returns null and the next
                        // line throws. The catch below swallows the error after the output file
                        // has already been created.
                        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                        // 宽度超过 1080 时先缩小，再加时间水印
                        Bitmap watermarked = WaterMarkerUtils.add_datetime_watermark(bitmap.getWidth() > 1080
                                ? WaterMarkerUtils.changeBitmapSize(bitmap, 1080) : bitmap, -1, true);
                        // JPEG quality depends on the final width. A width of 1080 or more gets
                        // 30, 640 to 1079 gets 50, and anything narrower gets 100. For example, an
                        // 800-wide photo is not resized and is saved at 50, and a 600-wide photo
                        // is saved at 100.
                        if (watermarked.getWidth() >= 1080) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                        } else if (watermarked.getWidth() >= 640) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        } else {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        }
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This runs after the try, so the item gets this path whether or not the copy
                    // above succeeded.
                    savePicture(image_path, image_name, "WO", item_position);
                    break;
                }
                // This is the same copy pipeline as case 11, but the picture is saved as RECEIPT.
                case 14: { // 相册选图：回执
                    String image_name = UUIDUtil.getUUID() + ".jpg";
                    String image_path = MyApplication.my_pic_dir + "/" + image_name;
                    Uri uri = intent.getData();
                    String filePathByUri = FileUtil.getFilePathByUri(getContext(), uri);
                    int item_position = ItemView.item_position;
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(image_path)));
                        File file = new File(filePathByUri);
                        file.length();
                        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                        Bitmap watermarked = WaterMarkerUtils.add_datetime_watermark(bitmap.getWidth() > 1080
                                ? WaterMarkerUtils.changeBitmapSize(bitmap, 1080) : bitmap, -1, true);
                        if (watermarked.getWidth() >= 1080) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                        } else if (watermarked.getWidth() >= 640) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        } else {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        }
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    savePicture(image_path, image_name, "RECEIPT", item_position);
                    break;
                }
                // This is the same copy pipeline as case 11. The target cell is not in the intent
                // and comes from the static ItemView.multiRowColIndex.
                case 27: { // 多行多列：工单相册选图
                    String image_name = UUIDUtil.getUUID() + ".jpg";
                    String image_path = MyApplication.my_pic_dir + "/" + image_name;
                    Uri uri = intent.getData();
                    String filePathByUri = FileUtil.getFilePathByUri(getContext(), uri);
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(image_path)));
                        File file = new File(filePathByUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                        Bitmap watermarked = WaterMarkerUtils.add_datetime_watermark(bitmap.getWidth() > 1080
                                ? WaterMarkerUtils.changeBitmapSize(bitmap, 1080) : bitmap, -1, true);
                        if (watermarked.getWidth() >= 1080) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                        } else if (watermarked.getWidth() >= 640) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        } else {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        }
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Row, column and item index all come from the static
                    // ItemView.multiRowColIndex set when the picker was opened.
                    savePictureMultiRowCol(image_path, image_name, "WO", ItemView.multiRowColIndex.cur_row,
                            ItemView.multiRowColIndex.cur_col, ItemView.multiRowColIndex.wo_index);
                    break;
                }
                // This is the same pipeline as case 27, but the picture is saved as RECEIPT.
                case 30: { // 多行多列：回执相册选图
                    String image_name = UUIDUtil.getUUID() + ".jpg";
                    String image_path = MyApplication.my_pic_dir + "/" + image_name;
                    Uri uri = intent.getData();
                    String filePathByUri = FileUtil.getFilePathByUri(getContext(), uri);
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(image_path)));
                        File file = new File(filePathByUri);
                        file.length();
                        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                        Bitmap watermarked = WaterMarkerUtils.add_datetime_watermark(bitmap.getWidth() > 1080
                                ? WaterMarkerUtils.changeBitmapSize(bitmap, 1080) : bitmap, -1, true);
                        if (watermarked.getWidth() >= 1080) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                        } else if (watermarked.getWidth() >= 640) {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        } else {
                            watermarked.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        }
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    savePictureMultiRowCol(image_path, image_name, "RECEIPT", ItemView.multiRowColIndex.cur_row,
                            ItemView.multiRowColIndex.cur_col, ItemView.multiRowColIndex.wo_index);
                    break;
                }
                // Videos are passed through with the path returned by the capture screen. They are
                // not resized or watermarked the way gallery pictures are.
                case 12: // 拍摄视频
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "WO" ;
                    content_path = intent.getStringExtra("content_path");
                    String video_file_name = intent.getStringExtra("video_file_name");
                    saveVideo(content_path, video_file_name,request_type,wo_index);
                    break;
                case 16: // 回执拍摄视频
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "RECEIPT" ;
                    content_path = intent.getStringExtra("content_path");
                    String receipt_video_file_name = intent.getStringExtra("video_file_name");
                    saveVideo(content_path, receipt_video_file_name,request_type,wo_index);
                    break;
                case 15: // 回执拍照
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "RECEIPT" ;
                    content_path = intent.getStringExtra("content_path");
                    items_uuid = intent.getStringExtra("items_uuid");
                    image_file_name = intent.getStringExtra("image_file_name");
                    savePicture(content_path,image_file_name,request_type,wo_index);
                    break;
                // The signature data stays in the intent and is handed whole to saveSignPicture.
                case 202: // 回执电子签名结果返回
                    request_type = "RECEIPT" ;
                    saveSignPicture(intent,request_type);
                    break;
                case 102: // 工单电子签名结果返回
                    request_type = "WO" ;
                    saveSignPicture(intent,request_type);
                    break;
                case 17: // 多行多列：工单的拍照的回调
                    // Missing row or column extras become -1. A list lookup with -1 would throw
                    // inside the save methods.
                    cur_row = intent.getIntExtra("cur_row",-1) ;
                    cur_col = intent.getIntExtra("cur_col", -1) ;
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "WO" ;
                    content_path = intent.getStringExtra("content_path");
                    items_uuid = intent.getStringExtra("items_uuid");
                    image_file_name = intent.getStringExtra("image_file_name");
                    savePictureMultiRowCol(content_path, image_file_name, request_type, cur_row, cur_col, wo_index);
                    break ;
                case 28: // 多行多列：工单视频的回调
                    cur_row = intent.getIntExtra("cur_row",-1) ;
                    cur_col = intent.getIntExtra("cur_col", -1) ;
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "WO" ;
                    String wo_video_path = intent.getStringExtra("content_path");
                    String wo_video_file_name = intent.getStringExtra("video_file_name");
                    saveVideoMultiRowCol(wo_video_path, wo_video_file_name, request_type, cur_row, cur_col, wo_index);
                    break ;
                case 13: // 多行多列：工单电子签名结果返回
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "WO" ;
                    cur_row = intent.getIntExtra("cur_row",-1) ;
                    cur_col = intent.getIntExtra("cur_col", -1) ;
                    saveSignPictureMultiRowCol(intent, request_type, cur_row, cur_col, wo_index);
                    break ;
                case 31: // 多行多列：回执拍照
                    cur_row = intent.getIntExtra("cur_row",-1) ;
                    cur_col = intent.getIntExtra("cur_col", -1) ;
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "RECEIPT" ;
                    content_path = intent.getStringExtra("content_path");
                    items_uuid = intent.getStringExtra("items_uuid");
                    image_file_name = intent.getStringExtra("image_file_name");
                    savePictureMultiRowCol(content_path, image_file_name, request_type, cur_row, cur_col, wo_index);
                    break ;
                case 32: // 多行多列：回执拍视频
                    cur_row = intent.getIntExtra("cur_row",-1) ;
                    cur_col = intent.getIntExtra("cur_col", -1) ;
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "RECEIPT" ;
                    String receipt_video_path = intent.getStringExtra("content_path");
                    receipt_video_file_name = intent.getStringExtra("video_file_name");
                    saveVideoMultiRowCol(receipt_video_path, receipt_video_file_name, request_type, cur_row, cur_col, wo_index);
                    break ;
                case 29: // 多行多列：回执电子签名
                    cur_row = intent.getIntExtra("cur_row",-1) ;
                    cur_col = intent.getIntExtra("cur_col", -1) ;
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type = "RECEIPT" ;
                    saveSignPictureMultiRowCol(intent, request_type, cur_row, cur_col, wo_index);
                    break ;
                case 100: // 定位结果返回
                    // The bean's index selects both the view holder and the JSON item.
                    // request_type must be present: this case has no try, so a null extra or a
                    // holder of another type throws here.
                    LocationBean locationBean = (LocationBean) intent.getSerializableExtra("locationBean");
                    request_type = intent.getStringExtra("request_type") ;
                    int index = locationBean.getIndex();
                    if( request_type.equals("WO")) {
                        WoItemClass.ViewHolderLocation viewHolderLocation = (WoItemClass.ViewHolderLocation) objectHolderList.get(index);
                        viewHolderLocation.locationBean = locationBean;
                        viewHolderLocation.wo_location_value.setText(locationBean.getAddress());
                        try {
                            // Longitude and latitude are stored next to the displayed address, so
                            // the item keeps both the text and the coordinates.
                            JSONObject item = jsonArray.getJSONObject(index);
                            item.put("value", locationBean.getAddress());
                            item.put("lng", locationBean.getLongitude());
                            item.put("lat", locationBean.getLatitude());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break ;

                case 2014: // 选择下拉查询项目
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    select_index = intent.getIntExtra("select_index",0) ;
                    request_type= intent.getStringExtra("request_type") ;
                    // A FORM result returns from the whole method instead of breaking. Any type
                    // other than WO or FORM has no effect.
                    if( request_type.equals("FORM")) return ;
                    try {
                        if( request_type.equals("WO") ) {
                            WoItemClass.ViewHolderSpinnerSearch  viewHolderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch) objectHolderList.get(wo_index);
                            JSONObject item = jsonArray.getJSONObject(wo_index);
                            viewHolderSpinnerSearch.tv_search_input.setText(viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getString("name"));
                            JSONArray value = new JSONArray();
                            // All options are cleared and then only select_index is checked, so
                            // exactly one option is checked afterwards.
                            for (int i1 = 0; i1 < viewHolderSpinnerSearch.jsonArraySpinner.length(); i1++) {
                                viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(i1).put("checked", false);
                            }
                            viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).put("checked", true);
                            value.put(viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getString("name"));
                            item.put("value", value);
                            // fault is the inverse of the chosen option's "qualified" flag. The
                            // title turns red when fault is true.
                            item.put("fault",!viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getBoolean("qualified"));
                            if( item.getBoolean("fault") ){
                                viewHolderSpinnerSearch.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                            }else{
                                viewHolderSpinnerSearch.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                            }
                            // fill_type 0 hides the note prompt. fill_type 2 shows a gray prompt
                            // without the star. Any other value shows a red prompt with the star.
                            int fill_type = viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getInt("fill_type") ;
                            switch (fill_type){
                                case 0:
                                    viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
                                    break ;
                                case 2:
                                    viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                                    viewHolderSpinnerSearch.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.heise_2));
                                    viewHolderSpinnerSearch.tv_fill_note.setText(activity.getString(R.string.fill_note));
                                    viewHolderSpinnerSearch.tv_star.setVisibility(View.GONE);
                                    // The prompt title is shown only while tv_note is empty. Once
                                    // it has text, the note replaces the title.
                                    if (viewHolderSpinnerSearch.tv_note.getText().toString().equals("")) {
                                        viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                                        viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);
                                    } else {
                                        viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
                                        viewHolderSpinnerSearch.tv_note.setVisibility(View.VISIBLE);
                                    }
                                    break ;
                                default:
                                    viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                                    viewHolderSpinnerSearch.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.red_text));
                                    viewHolderSpinnerSearch.tv_fill_note.setText(activity.getString(R.string.fill_note));
                                    viewHolderSpinnerSearch.tv_star.setVisibility(View.VISIBLE);
                                    if (viewHolderSpinnerSearch.tv_note.getText().toString().equals("")) {
                                        viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
                                        viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);
                                    } else {
                                        viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
                                        viewHolderSpinnerSearch.tv_note.setVisibility(View.VISIBLE);
                                    }
                                    break ;
                            }

                            // The note is read from the item's group at select_index, the same
                            // index used on jsonArraySpinner. The two arrays must list the options
                            // in the same order.
                            JSONArray jsonArray1 = item.getJSONArray("group").getJSONObject(select_index).getJSONArray("note_content");
                            viewHolderSpinnerSearch.ormMyContentsList.clear();
                            // Both views are hidden first and shown again only for the entries
                            // present, so an empty note_content leaves both hidden. Any earlier
                            // tv_note text is kept but hidden.
                            viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);
                            viewHolderSpinnerSearch.rv_medias.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject item1 = jsonArray1.getJSONObject(i);
                                String val = item1.getString("value");
                                if( item1.getString("type").equals("TEXT")) {
                                    viewHolderSpinnerSearch.tv_note.setText(val);
                                    viewHolderSpinnerSearch.tv_note.setVisibility(View.VISIBLE);
                                }else{
                                    // queryForFirst returns null when no row has this
                                    // record_content. That null is still added to the list the
                                    // adapter shows.
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", val).queryForFirst();
                                    viewHolderSpinnerSearch.ormMyContentsList.add(temp);
                                    viewHolderSpinnerSearch.rv_medias.setVisibility(View.VISIBLE);
                                }
                            }
                            viewHolderSpinnerSearch.woFollowAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break ;
                case 2011: // 填写媒体：视频，图片，语音
                    // This rebuilds the note of a check item from the returned bean.
                    RadioMediaBean radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
                    request_type = radioMediaBean.getRequest_type() ;
                    if( request_type.equals("FORM")) return ;
                    try{
                        if( request_type.equals("WO")) {
                            WoItemClass.ViewHolderCheckMedia viewHolderCheckMedia = (WoItemClass.ViewHolderCheckMedia) objectHolderList.get(radioMediaBean.getItem_index());
                            JSONObject jsonObject = jsonArray.getJSONObject(radioMediaBean.getItem_index());
                            // A new array replaces the old note_content, so the result is the full
                            // list and not a change list.
                            JSONArray jsonArray1 = new JSONArray();
                            viewHolderCheckMedia.ormMyContentsList.clear();
                            viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                            viewHolderCheckMedia.tv_note.setText("");
                            viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                            viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                            for (RadioMediaBean.NoteContent noteContent : radioMediaBean.getNote_content()) {
                                JSONObject item1 = new JSONObject();
                                item1.put("value", noteContent.getValue());
                                item1.put("type", noteContent.getType());
                                jsonArray1.put(item1);
                                if (noteContent.getType().equals("TEXT")) {
                                    viewHolderCheckMedia.tv_note.setText(noteContent.getValue());
                                    viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                                    // If several TEXT entries arrive, the last one is shown. The
                                    // JSON keeps all of them.
                                    if( viewHolderCheckMedia.tv_note.getText().toString().equals("")){
                                        viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                                    }else {
                                        viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                                    }
                                } else {
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                                    viewHolderCheckMedia.ormMyContentsList.add(temp);
                                    viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                                }
                            }
                            jsonObject.put("note_content", jsonArray1);
                            viewHolderCheckMedia.woFollowAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break ;
                case 2012:
                    radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
                    // Here option_id is used as a position in the group array, unlike case 2006,
                    // which compares it with each entry's "id". For example, option_id 2 selects
                    // the third group entry.
                    int option_id = radioMediaBean.getOption_id() ;
                    request_type = radioMediaBean.getRequest_type() ;
                    if( request_type.equals("FORM")) return ;
                    try {
                        if( request_type.equals("WO")) {
                            WoItemClass.ViewHolderSpinnerMedia viewHolderSpinnerMedia = (WoItemClass.ViewHolderSpinnerMedia) objectHolderList.get(radioMediaBean.getItem_index());
                            JSONObject jsonObject = jsonArray.getJSONObject(radioMediaBean.getItem_index());
                            JSONObject input = jsonObject.getJSONArray("group").getJSONObject(option_id) ;
                            JSONArray jsonArray1 = new JSONArray();
                            viewHolderSpinnerMedia.ormMyContentsList.clear();
                            viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                            viewHolderSpinnerMedia.tv_note.setText("");
                            viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                            viewHolderSpinnerMedia.rv_medias.setVisibility(View.GONE);
                            for (RadioMediaBean.NoteContent noteContent : radioMediaBean.getNote_content()) {
                                JSONObject item1 = new JSONObject();
                                item1.put("value", noteContent.getValue());
                                item1.put("type", noteContent.getType());
                                jsonArray1.put(item1);
                                if (noteContent.getType().equals("TEXT")) {
                                    viewHolderSpinnerMedia.tv_note.setText(noteContent.getValue());
                                    if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")) {
                                        viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                                        viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                                    } else {
                                        viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                                        viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                                    viewHolderSpinnerMedia.ormMyContentsList.add(temp);
                                    viewHolderSpinnerMedia.rv_medias.setVisibility(View.VISIBLE);
                                }
                            }
                            // The note is stored on the selected option inside group, not on the
                            // item itself.
                            input.put("note_content" , jsonArray1);
                            viewHolderSpinnerMedia.woFollowAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
                case 2013:
                    radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
                    request_type = radioMediaBean.getRequest_type() ;
                    if( request_type.equals("FORM")) return ;
                    try {
                        if( request_type.equals("WO")) {
                            WoItemClass.ViewHolderNoteMedia viewHolderCheckMedia = (WoItemClass.ViewHolderNoteMedia) objectHolderList.get(radioMediaBean.getItem_index());
                            JSONObject item = jsonArray.getJSONObject(radioMediaBean.getItem_index());

                            JSONArray value = new JSONArray();
                            viewHolderCheckMedia.ormMyContentsList.clear();
                            viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                            viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                            viewHolderCheckMedia.layout_note.setVisibility(View.VISIBLE);
                            viewHolderCheckMedia.layout_note_title1.setVisibility(View.VISIBLE);
                            for (RadioMediaBean.NoteContent noteContent : radioMediaBean.getNote_content()) {
                                JSONObject item1 = new JSONObject();
                                item1.put("value", noteContent.getValue());
                                item1.put("type", noteContent.getType());
                                value.put(item1);
                                if( noteContent.getType().equals("TEXT") ) {
                                    viewHolderCheckMedia.tv_note.setText(noteContent.getValue());
                                    if( viewHolderCheckMedia.tv_note.getText().toString().equals("")){
                                        viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                                        viewHolderCheckMedia.layout_note_title1.setVisibility(View.VISIBLE);
                                    }else {
                                        viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                                        viewHolderCheckMedia.layout_note_title1.setVisibility(View.GONE);
                                    }
                                    viewHolderCheckMedia.layout_note.setVisibility(View.VISIBLE);
                                }else{
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                                    viewHolderCheckMedia.ormMyContentsList.add(temp);
                                    viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                                    viewHolderCheckMedia.layout_note.setVisibility(View.VISIBLE);
                                }
                            }

                            // With fill_fault_switch 2, any note content marks the item as needing
                            // maintenance, with a red label and a checked icon. An empty note
                            // resets both. Other switch values leave the colors unchanged.
                            if (viewHolderCheckMedia.fill_fault_switch == 2) {
                                if (radioMediaBean.getNote_content().size() > 0) {
                                    viewHolderCheckMedia.tv_need_maintenance.setTextColor(activity.getResources().getColor(R.color.red_text));
                                    viewHolderCheckMedia.tv_note_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                                    viewHolderCheckMedia.iv_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                                } else {
                                    viewHolderCheckMedia.tv_need_maintenance.setTextColor(activity.getResources().getColor(R.color.huise1));
                                    viewHolderCheckMedia.iv_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                                    viewHolderCheckMedia.tv_note_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                                }
                            }
                            // Here "value" holds the note entries as objects with value and type.
                            // Case 2014 instead stores the option names there.
                            item.put("value", value);
                            viewHolderCheckMedia.woFollowAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;

                ////////////////////////////////////// 多行多列 相关回调 ///////////////////////////////
                case 2008: // 多行多列：备注媒体回调
                    radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
                    try {
                        if( radioMediaBean.getRequest_type().equals("WO")) {
                            // The cell comes from the bean's own MultiRowColIndex, not from the
                            // static one in ItemView.
                            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(radioMediaBean.getMultiRowColIndex().wo_index);
                            WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(radioMediaBean.getMultiRowColIndex().cur_row).get(radioMediaBean.getMultiRowColIndex().cur_col);
                            multiRowColViewClass.ormMyContentsList.clear();
                            TextView tv_note = multiRowColViewClass.itemView.findViewById(R.id.tv_note);
                            // If the cell layout has no tv_note, this returns from the method. The
                            // media list has already been cleared, and the function call is
                            // skipped.
                            if (tv_note == null) return ;
                            if (radioMediaBean.getNote_content().size() > 0) {
                                tv_note.setText(R.string.noted);
                            } else {
                                tv_note.setText(R.string.remarks);
                            }
                            // The full note list, TEXT included, is kept on the cell. Only the
                            // media entries go into ormMyContentsList.
                            multiRowColViewClass.note_content = radioMediaBean.getNote_content();
                            for (RadioMediaBean.NoteContent noteContent : radioMediaBean.getNote_content()) {
                                if (!noteContent.getType().equals("TEXT")) {
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                                    multiRowColViewClass.ormMyContentsList.add(temp);
                                }
                            }

                            // 调用 function
                            if (multiRowColViewClass.function != null && !multiRowColViewClass.function.trim().equals("")) {
                                JSONObject jsonObject = new JSONObject(multiRowColViewClass.function);
                                if (jsonObject.has("url")) {
                                    String url = jsonObject.getString("url");
                                    // viewHolderTaskName must be set before any row/column
                                    // callback, because its task name is read here.
                                    ItemView.call_function(getActivity(), radioMediaBean.getMultiRowColIndex(), url, viewHolderTaskName.et_handle_wo_task_name.getText().toString(), jsonArray, objectHolderList, handlerFunction);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break ;

                case 8804:  // 多级表单回调
                    wo_index = intent.getIntExtra("wo_index",0) ;
                    request_type= intent.getStringExtra("request_type") ;
                    if( request_type.equals("FORM")) return ;
                    try {
                        // The result string is shown and stored unchanged.
                        String result = intent.getStringExtra("result");
                        if( request_type.equals("WO")) {
                            WoItemClass.ViewHolderMultiLevel viewHolderMultiLevel = (WoItemClass.ViewHolderMultiLevel) objectHolderList.get(wo_index);
                            viewHolderMultiLevel.multi_level_value.setText(result);
                            jsonArray.getJSONObject(wo_index).put("value", result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break ;
                case 8802:  // 多行多列表单点击回调
                    try{
                        WoItemClass.MultiRowColIndex rowColIndex = (WoItemClass.MultiRowColIndex) intent.getSerializableExtra("multiRowColIndex");
                        if( rowColIndex.request_type.equals("WO")) {
                            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(rowColIndex.wo_index);
                            WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(rowColIndex.cur_row).get(rowColIndex.cur_col);
                            TextView tv_tablerow_numerical = multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_numerical);
                            // jsonObjectItem must carry a string "value" and a boolean "fault". If
                            // either is missing, getString or getBoolean throws, and the cell
                            // keeps its earlier data.
                            JSONObject input = new JSONObject(intent.getStringExtra("jsonObjectItem"));
                            multiRowColViewClass.value = input.getString("value");
                            multiRowColViewClass.fault = input.getBoolean("fault");
                            tv_tablerow_numerical.setText(multiRowColViewClass.value);
                            if( multiRowColViewClass.fault ){
                                tv_tablerow_numerical.setTextColor(getResources().getColor(R.color.red_text));
                            }else{
                                tv_tablerow_numerical.setTextColor(getResources().getColor(R.color.huise1));
                            }
                            ViewGroup.LayoutParams layoutParams = tv_tablerow_numerical.getLayoutParams();
                            // Width follows text length. 15 or more characters gives 200dp, 10 to
                            // 14 gives 160dp, and shorter text gives 100dp. For example, "12.5"
                            // gets 100dp.
                            int value_len = multiRowColViewClass.value.length();
                            if( value_len >= 15 ){
                                layoutParams.width = ItemView.dip2px(getActivity(),200.0F);
                            }else if( value_len >= 10 ){
                                layoutParams.width = ItemView.dip2px(getActivity(),160.0F);
                            }else{
                                layoutParams.width = ItemView.dip2px(getActivity(),100.0F);
                            }
                            tv_tablerow_numerical.setLayoutParams(layoutParams);
                            // 调用 function
                            if (!multiRowColViewClass.function.trim().equals("")) {
                                JSONObject jsonObject = new JSONObject(multiRowColViewClass.function);
                                if (jsonObject.has("url")) {
                                    String url = jsonObject.getString("url");
                                    ItemView.call_function(getActivity(), rowColIndex, url, viewHolderTaskName.et_handle_wo_task_name.getText().toString(), jsonArray, objectHolderList, handlerFunction);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
                case 8803:  // 多行多列表单点击回调
                    try{
                        WoItemClass.MultiRowColIndex rowColIndex = (WoItemClass.MultiRowColIndex) intent.getSerializableExtra("multiRowColIndex");
                        if( rowColIndex.request_type.equals("WO")) {
                            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(rowColIndex.wo_index);
                            WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(rowColIndex.cur_row).get(rowColIndex.cur_col);
                            View tv_text = multiRowColViewClass.itemView;
                            // The text cell layout must contain tv_tablerow_text, or the setText
                            // below throws and the catch ends this case.
                            TextView tv_tablerow_content = tv_text.findViewById(R.id.tv_tablerow_text);
                            JSONObject input = new JSONObject(intent.getStringExtra("jsonObjectItem"));
                            multiRowColViewClass.value = input.getString("value");
                            multiRowColViewClass.fault = input.getBoolean("fault");

                            tv_tablerow_content.setText(multiRowColViewClass.value);
                            if( multiRowColViewClass.fault ){
                                tv_tablerow_content.setTextColor(getResources().getColor(R.color.red_text));
                            }else{
                                tv_tablerow_content.setTextColor(getResources().getColor(R.color.huise1));
                            }
                            tv_tablerow_content.setGravity(Gravity.CENTER);
                            multiRowColViewClass.itemView = tv_text;

                            // 调用 function
                            if (!multiRowColViewClass.function.trim().equals("")) {
                                JSONObject jsonObject = new JSONObject(multiRowColViewClass.function);
                                if (jsonObject.has("url")) {
                                    String url = jsonObject.getString("url");
                                    ItemView.call_function(getActivity(), rowColIndex, url, viewHolderTaskName.et_handle_wo_task_name.getText().toString(), jsonArray, objectHolderList, handlerFunction);
                                }
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
                case 9998:  // 多行多列扫码回调
                    if( ItemView.multiRowColIndex.request_type.equals("WO")) {
                        WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(multiRowColIndex.wo_index);
                        WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(ItemView.multiRowColIndex.cur_row).get(ItemView.multiRowColIndex.cur_col);
                        View tv_spinner = multiRowColViewClass.itemView;
                        TextView tv_iv_scan_code = tv_spinner.findViewById(R.id.tv_iv_scan_code);
                        TextView tv_scan_code = tv_spinner.findViewById(R.id.tv_scan_code);
                        String scan_code = intent.getStringExtra("scan_code");
                        String device_mark = intent.getStringExtra("device_mark");
                        // A missing scan_type extra defaults to 0. The type maps as follows: 1 is
                        // QR, 3 is NFC, 4 is DEVICE_MARK and 5 is BLE. Every other value,
                        // including 0 and 2, becomes UNKNOWN.
                        int scan_type = intent.getIntExtra("scan_type", 0);
                        try {
                            JSONObject itemInput = new JSONObject();
                            // cat 可能值:  'QR' | 'NFC' | 'DEVICE_MARK' | 'BLE' | 'UNKNOWN'
                            String tag_cat;
                            itemInput.put("value", scan_code);
                            switch (scan_type) {
                                case 1:
                                    tag_cat = "QR";
                                    break;
                                case 3:
                                    tag_cat = "NFC";
                                    break;
                                case 4:
                                    tag_cat = "DEVICE_MARK";
                                    break;
                                case 5:
                                    tag_cat = "BLE";
                                    break;
                                default:
                                    tag_cat = "UNKNOWN";
                                    break;
                            } // switch
                            itemInput.put("cat", tag_cat);
                            // A scanned code is never marked as a fault here.
                            itemInput.put("fault", false);

                            // The label shows the category and the code joined by a colon, for
                            // example "QR:" followed by the code.
                            tv_iv_scan_code.setText(tag_cat  + ":" + scan_code);
                            tv_iv_scan_code.setVisibility(View.VISIBLE);
                            tv_scan_code.setVisibility(View.GONE);
                            // The cell value is the whole serialized JSON object with value, cat
                            // and fault, not the bare code. Anything that reads this cell has to
                            // parse it.
                            multiRowColViewClass.value = itemInput.toString();

                            // 调用 function
                            if (!multiRowColViewClass.function.trim().equals("")) {
                                JSONObject jsonObject = new JSONObject(multiRowColViewClass.function);
                                if (jsonObject.has("url")) {
                                    String url = jsonObject.getString("url");
                                    ItemView.call_function(getActivity(), ItemView.multiRowColIndex, url, viewHolderTaskName.et_handle_wo_task_name.getText().toString(), jsonArray, objectHolderList, handlerFunction);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break ;
                case 2006:
                    radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
                    request_type = radioMediaBean.getRequest_type() ;
                    option_id = radioMediaBean.getOption_id() ;
                    if( request_type.equals("FORM")) return ;
                    try {
                        if( request_type.equals("WO")) {
                            WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia = (WoItemClass.ViewHolderRadioMedia) objectHolderList.get(radioMediaBean.getItem_index());
                            // The group entry is found by matching its "id" against option_id, not
                            // by position.
                            JSONArray jsonArray1 = jsonArray.getJSONObject(radioMediaBean.getItem_index()).getJSONArray("group") ;
                            // If no group entry has an id equal to option_id, jsonObjectItem stays
                            // a new object that is not attached to jsonArray. The note content
                            // below is then written to that object, and the item's stored JSON
                            // does not change.
                            JSONObject jsonObjectItem = new JSONObject() ;
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject item = jsonArray1.getJSONObject(i);
                                int id = item.getInt("id");
                                if (option_id == id) {
                                    jsonObjectItem = item;
                                    break;
                                }
                            }
                            JSONArray jsonArray2 = new JSONArray();
                            // The view is reset before the rebuild, so the screen reflects only
                            // this result's note entries.
                            viewHolderRadioMedia.ormMyContentsList.clear();
                            viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
                            viewHolderRadioMedia.tv_note.setText("");
                            viewHolderRadioMedia.rv_medias.setVisibility(View.GONE);
                            viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                            for (RadioMediaBean.NoteContent noteContent : radioMediaBean.getNote_content()) {
                                JSONObject item1 = new JSONObject();
                                item1.put("value", noteContent.getValue());
                                item1.put("type", noteContent.getType());
                                jsonArray2.put(item1);

                                if (noteContent.getType().equals("TEXT")) {
                                    viewHolderRadioMedia.tv_note.setText(noteContent.getValue());
                                    if (!viewHolderRadioMedia.tv_note.getText().toString().equals("")) {
                                        viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
                                        viewHolderRadioMedia.tv_note.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                                        viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
                                    }
                                } else {
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                                    viewHolderRadioMedia.ormMyContentsList.add(temp);
                                    viewHolderRadioMedia.rv_medias.setVisibility(View.VISIBLE);
                                }
                            }
                            jsonObjectItem.put("note_content", jsonArray2);
                            viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
                case 2015: // 填写媒体：视频，图片，语音
                    radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
                    option_id = radioMediaBean.getOption_id() ;
                    request_type = radioMediaBean.getRequest_type() ;
                    if( request_type.equals("FORM")) return ;
                    try {
                        if( request_type.equals("WO")) {
                            WoItemClass.ViewHolderSpinnerSearch viewHolderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch) objectHolderList.get(radioMediaBean.getItem_index());
                            // option_id is used as a position in the item's group array, as in
                            // case 2012. The group order must therefore match the option order.
                            JSONObject jsonObject = jsonArray.getJSONObject(radioMediaBean.getItem_index()).getJSONArray("group").getJSONObject(option_id);

                            JSONArray jsonArray1 = new JSONArray();

                            // tv_note is hidden but keeps its old text when no TEXT entry arrives.
                            viewHolderSpinnerSearch.ormMyContentsList.clear();
                            viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);    // tv_note
                            viewHolderSpinnerSearch.rv_medias.setVisibility(View.GONE);
                            for (RadioMediaBean.NoteContent noteContent : radioMediaBean.getNote_content()) {
                                JSONObject item1 = new JSONObject();
                                item1.put("value", noteContent.getValue());
                                item1.put("type", noteContent.getType());
                                jsonArray1.put(item1);
                                if (noteContent.getType().equals("TEXT")) {
                                    viewHolderSpinnerSearch.tv_note.setText(noteContent.getValue());
                                    viewHolderSpinnerSearch.tv_note.setVisibility(View.VISIBLE);
                                } else {
                                    ORMMyContents temp = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                                    viewHolderSpinnerSearch.ormMyContentsList.add(temp);
                                    viewHolderSpinnerSearch.rv_medias.setVisibility(View.VISIBLE);
                                }
                            }
                            jsonObject.put("note_content", jsonArray1);
                            viewHolderSpinnerSearch.woFollowAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break ;
            }
        }
    } // onActivityResult
}
