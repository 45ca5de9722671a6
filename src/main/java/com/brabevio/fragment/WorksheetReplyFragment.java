package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.bumptech.glide.Glide;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.PositionBean;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.db.ormbean.ORMWorksheet;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.bean.FunctionResponseBean;
import com.brabevio.wo_item_class.WoItemClass;
import com.yanzhenjie.fragment.NoFragment;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply form fragment. Its handlers write function results into multi-row and multi-column receipt
 * cells, and fetch or show media per item category.
 */
public class WorksheetReplyFragment extends NoFragment implements View.OnClickListener{
     
     private PositionBean positionBean;
     
     private int wo_record_type;
     private EditText et_handle_wo_task_name;

     /**
      * Static, so one Activity is shared by every instance of this fragment. The picture branch of
      * mHandler reads it and needs it assigned first.
      */
     @SuppressLint("StaticFieldLeak")
     private static Activity activity;

     private boolean click_complete;

     private View form_null;

     private GeoCoder geoCoder;

     private View view;

     private int large_category_id, sub_category_id;
     
     private String wo_record_uuid;
     
     private ORMWorksheetRecord ormWorksheetRecord;
     
     private WoItemClass.MultiRowColIndex multiRowColIndex =
             new WoItemClass.MultiRowColIndex();   //多行多列控件的索引
     

     private ORMWorksheet ormWorksheet = null;

     /**
      * jsonArrayReceiptResult用来记录每一份填好的回执
      */

     private JSONArray jsonArrayReceiptResult = new JSONArray();

     private int customer_id = 0;
     
     private int department_id = 0;

     private ListView fill_in_wo_list;  //用于填单显示父工单基本信息的ListView

     private Boolean modify_receipt = true;     //用于标记当前模式

     private String address = null;


     /**
      * 函数调用返回后，根据返回的列值重新填写回执内容
      */
     @SuppressLint("HandlerLeak")
     Handler handlerFunction_old = new Handler(){
          // This handler is created without an explicit Looper, so it binds to the Looper of the
          // thread that constructs the fragment. handlerFunction below applies the same rules on
          // the main looper.
          @Override
          public void handleMessage(Message msg) {
               super.handleMessage(msg);
               
               // The message must carry "multiRowColIndex" and "functionResponseBean". wo_index
               // must point at a ViewHolderMultiRowCol in
               // HandleWoMainFragment.objectReceiptHolderList, or the cast fails. cur_row selects
               // the row whose cells are refilled.
               Bundle bundle = msg.getData();
               WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
               FunctionResponseBean functionResponseBean = (FunctionResponseBean) bundle.getSerializable("functionResponseBean");
               List<WoItemClass.MultiRowColViewClass> arrayListMultiRowColViewClass = ((WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(multiRowColIndex.wo_index)).arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);
               
               // A null column list leaves the row untouched. Because this check comes after the
               // row lookup, that lookup must still succeed.
               if (functionResponseBean.getColumn_val()==null) {
                    return;
               }
               
               // Every cell in the row whose trimmed name equals the key receives the value, so
               // cells with duplicate names all get it. If the response repeats a key, the later
               // pair overwrites the earlier one.
               for (FunctionResponseBean.ColumnVal columnvals : functionResponseBean.getColumn_val()) {
                    String columnval = columnvals.getKey();
                    String key_val = columnvals.getVal();
                    // A pair with a null key is skipped. A null value is not filtered and is
                    // stored as is.
                    if (columnval==null) {
                         continue;
                    }
                    for (WoItemClass.MultiRowColViewClass multiRowColViewClass:arrayListMultiRowColViewClass){
                         int i1 = multiRowColViewClass.type;
                         // Cells of type -1 are never filled from a function result.
                         if (i1==-1) {
                              continue;
                         }
                         // Only the cell name is trimmed. A returned key with surrounding spaces
                         // never matches any cell.
                         if (columnval.equals(multiRowColViewClass.name.trim())) {
                              switch (i1){
                                   case 0:
                                        multiRowColViewClass.value = key_val;
                                        ((TextView)multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_numerical)).setText(key_val);
                                        break;
                                   case 1:
                                        multiRowColViewClass.value = key_val;
                                        ((TextView)multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_text)).setText(key_val);
                                        break;
                                   // Types 2 to 6 only store the value and leave the view alone.
                                   // These are the same types that mHandler treats as media cells.
                                   case 2:
                                   case 3:
                                   case 4:
                                   case 5:
                                   case 6:
                                        multiRowColViewClass.value = key_val;
                                        break;
                                   // Scan-code cells store a JSON object rather than the raw text.
                                   // For example, key_val "A1" is stored like
                                   // {"value":"A1","cat":"","fault":false}, and the raw "A1" is
                                   // shown in place of the scan button.
                                   case 7:
                                        //convert to json
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                             jsonObject.put("value", key_val);
                                             jsonObject.put("cat", "");
                                             jsonObject.put("fault", false);
                                        } catch (Exception e){
                                             e.printStackTrace();
                                        }
                                        multiRowColViewClass.value = jsonObject.toString();
                                        View multirowcol = multiRowColViewClass.itemView;
                                        TextView tv_scan_code = multirowcol.findViewById(R.id.tv_scan_code);
                                        TextView tv_iv_scan_code = multirowcol.findViewById(R.id.tv_iv_scan_code);
                                        tv_iv_scan_code.setText(key_val);
                                        tv_scan_code.setVisibility(View.GONE);
                                        tv_iv_scan_code.setVisibility(View.VISIBLE);
                                        break;
                                   case 8:
                                        // If no option's "name" equals the value, spinnerPos stays
                                        // 0 and the first category is displayed, but no option
                                        // gets "check" set. This relies on jsonArraySpinner and
                                        // spinnerCategoryBeanList being in the same order. Checks
                                        // set by earlier passes are not cleared.
                                        try {
                                             int spinnerPos = 0;
                                             for(int j=0; j<multiRowColViewClass.jsonArraySpinner.length(); j++) {
                                                  JSONObject spinnerObject = multiRowColViewClass.jsonArraySpinner.getJSONObject(j);
                                                  if(spinnerObject.getString("name").equals(key_val)){
                                                       spinnerObject.put("check", true);
                                                       spinnerPos = j;
                                                       break;
                                                  }
                                             }
                                             
                                             multiRowColViewClass.tv_spinner_text.setText(multiRowColViewClass.spinnerCategoryBeanList.get(spinnerPos).getCategory_name());
                                             // The cell's fault flag is always the inverse of the
                                             // chosen category's qualified flag. An unqualified
                                             // choice turns the text red, and a qualified one
                                             // resets it to the normal colour.
                                             multiRowColViewClass.qualified = multiRowColViewClass.spinnerCategoryBeanList.get(spinnerPos).getQualified();
                                             multiRowColViewClass.fault = !multiRowColViewClass.qualified;
                                             if(multiRowColViewClass.fault)
                                                  multiRowColViewClass.tv_spinner_text.setTextColor(getResources().getColor(R.color.red_text));
                                             else
                                                  multiRowColViewClass.tv_spinner_text.setTextColor(getResources().getColor(R.color.heise_1));
                                        } catch (Exception e){
                                             e.printStackTrace();
                                        }
                                        break;
                                   case 9:
                                        // If key_val is not a JSON array, the constructor throws
                                        // before clear(), so the previous notes are kept. If a
                                        // later element lacks "value" or "type", only the notes
                                        // parsed before it remain. Example:
                                        // [{"value":"ok","type":"TEXT"}] yields one note, so the
                                        // label reads as noted.
                                        try {
                                             JSONArray jsonArray = new JSONArray(key_val);
                                             multiRowColViewClass.note_content.clear();
                                             for(int njk=0; njk<jsonArray.length(); njk++){
                                                  RadioMediaBean.NoteContent note_content = new RadioMediaBean.NoteContent();
                                                  note_content.setValue(jsonArray.getJSONObject(njk).getString("value"));
                                                  note_content.setType(jsonArray.getJSONObject(njk).getString("type"));
                                                  multiRowColViewClass.note_content.add(note_content);
                                             }
                                        } catch (Exception e) {
                                             e.printStackTrace();
                                        }
                                        TextView tv_note = multiRowColViewClass.itemView.findViewById(R.id.tv_note);
                                        if (multiRowColViewClass.note_content.size()>0) {
                                             tv_note.setText(R.string.noted);
                                        } else {
                                             tv_note.setText(R.string.remarks);
                                        }
                                        break;
                                   // Types 10 to 12 are date cells. The value replaces the
                                   // placeholder view, which is hidden.
                                   case 10:
                                   case 11:
                                   case 12:
                                        multiRowColViewClass.value = key_val;
                                        View multirowcoldate = multiRowColViewClass.itemView;
                                        TextView tv_date = multirowcoldate.findViewById(R.id.tv_date);
                                        TextView tv_date_display = multirowcoldate.findViewById(R.id.tv_date_display);
                                        tv_date.setText(key_val);
                                        tv_date_display.setVisibility(View.GONE);
                                        tv_date.setVisibility(View.VISIBLE);
                                        break;
                                   // Unknown types store the value without touching any view.
                                   default:
                                        multiRowColViewClass.value = key_val;
                                        break;
                              }
                         }
                    }
                    
               }
          }
     };
     
//     Handler 更新所有函数成功后的数据展示
     @SuppressLint("HandlerLeak")
     Handler handlerFunction = new Handler(Looper.getMainLooper()){
          // Bound to the main looper, so messages sent from any thread are handled on the UI
          // thread, which the view updates below require.
          @Override
          public void handleMessage(Message msg) {
               super.handleMessage(msg);
              
               Bundle bundle = msg.getData();
               WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
               FunctionResponseBean functionResponseBean = (FunctionResponseBean) bundle.getSerializable("functionResponseBean");
               // Same bundle keys, row lookup and per-type rules as handlerFunction_old.
               List<WoItemClass.MultiRowColViewClass> arrayListMultiRowColViewClass = ((WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(multiRowColIndex.wo_index)).arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);
               
               if (functionResponseBean.getColumn_val()==null) {
                    return;
               }
               
               for (FunctionResponseBean.ColumnVal columnvals : functionResponseBean.getColumn_val()) {
                    String columnval = columnvals.getKey();
                    String key_val = columnvals.getVal();
                    if (columnval==null) {
                         continue;
                    }
                    for (WoItemClass.MultiRowColViewClass multiRowColViewClass:arrayListMultiRowColViewClass){
                         int i1 = multiRowColViewClass.type;
                         if (i1==-1) {
                              continue;
                         }
                         if (columnval.equals(multiRowColViewClass.name.trim())) {
                              switch (i1){
                                   case 0:
                                        multiRowColViewClass.value = key_val;
                                        ((TextView)multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_numerical)).setText(key_val);
                                        break;
                                   case 1:
                                        multiRowColViewClass.value = key_val;
                                        ((TextView)multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_text)).setText(key_val);
                                        break;
                                   case 2:
                                   case 3:
                                   case 4:
                                   case 5:
                                   case 6:
                                        multiRowColViewClass.value = key_val;
                                        break;
                                   case 7:
                                        //convert to json
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                             jsonObject.put("value", key_val);
                                             jsonObject.put("cat", "");
                                             jsonObject.put("fault", false);
                                        } catch (Exception e){
                                             e.printStackTrace();
                                        }
                                        multiRowColViewClass.value = jsonObject.toString();
                                        View multirowcol = multiRowColViewClass.itemView;
                                        TextView tv_scan_code = multirowcol.findViewById(R.id.tv_scan_code);
                                        TextView tv_iv_scan_code = multirowcol.findViewById(R.id.tv_iv_scan_code);
                                        tv_iv_scan_code.setText(key_val);
                                        tv_scan_code.setVisibility(View.GONE);
                                        tv_iv_scan_code.setVisibility(View.VISIBLE);
                                        break;
                                   case 8:
                                        try {
                                             int spinnerPos = 0;
                                             for(int j=0; j<multiRowColViewClass.jsonArraySpinner.length(); j++) {
                                                  JSONObject spinnerObject = multiRowColViewClass.jsonArraySpinner.getJSONObject(j);
                                                  // Same fallback as above: no match shows the first
                                                  // category and marks nothing checked.
                                                  if(spinnerObject.getString("name").equals(key_val)){
                                                       spinnerObject.put("check", true);
                                                       spinnerPos = j;
                                                       break;
                                                  }
                                             }
                                        
                                             multiRowColViewClass.tv_spinner_text.setText(multiRowColViewClass.spinnerCategoryBeanList.get(spinnerPos).getCategory_name());
                                             multiRowColViewClass.qualified = multiRowColViewClass.spinnerCategoryBeanList.get(spinnerPos).getQualified();
                                             multiRowColViewClass.fault = !multiRowColViewClass.qualified;
                                             if(multiRowColViewClass.fault)
                                                  multiRowColViewClass.tv_spinner_text.setTextColor(getResources().getColor(R.color.red_text));
                                             else
                                                  multiRowColViewClass.tv_spinner_text.setTextColor(getResources().getColor(R.color.heise_1));
                                        } catch (Exception e){
                                             e.printStackTrace();
                                        }
                                        break;
                                   case 9:
                                        try {
                                             // Same note rules as above: an unparsable value keeps
                                             // the old notes, and a partly bad array keeps what
                                             // parsed before the failure.
                                             JSONArray jsonArray = new JSONArray(key_val);
                                             multiRowColViewClass.note_content.clear();
                                             for(int njk=0; njk<jsonArray.length(); njk++){
                                                  RadioMediaBean.NoteContent note_content = new RadioMediaBean.NoteContent();
                                                  note_content.setValue(jsonArray.getJSONObject(njk).getString("value"));
                                                  note_content.setType(jsonArray.getJSONObject(njk).getString("type"));
                                                  multiRowColViewClass.note_content.add(note_content);
                                             }
                                        } catch (Exception e) {
                                             e.printStackTrace();
                                        }
                                        TextView tv_note = multiRowColViewClass.itemView.findViewById(R.id.tv_note);
                                        if (multiRowColViewClass.note_content.size()>0) {
                                             tv_note.setText(R.string.noted);
                                        } else {
                                             tv_note.setText(R.string.remarks);
                                        }
                                        break;
                                   case 10:
                                   case 11:
                                   case 12:
                                        multiRowColViewClass.value = key_val;
                                        View multirowcoldate = multiRowColViewClass.itemView;
                                        TextView tv_date = multirowcoldate.findViewById(R.id.tv_date);
                                        TextView tv_date_display = multirowcoldate.findViewById(R.id.tv_date_display);
                                        tv_date.setText(key_val);
                                        tv_date_display.setVisibility(View.GONE);
                                        tv_date.setVisibility(View.VISIBLE);
                                        break;
                                   default:
                                        multiRowColViewClass.value = key_val;
                                        break;
                              }
                         }
                    }
                    
               }
               
          }
     };
     
     //更新显示不同的媒体文件
     @SuppressLint("HandlerLeak")
     Handler mHandler = new Handler(Looper.getMainLooper()){
          // Bundle defaults: wo_ppm is 0 and item_category is 17 when the sender omits them.
          // "action" has no default and must be present.
          @SuppressLint("WrongConstant")
          @Override
          public void handleMessage(Message msg) {
               super.handleMessage(msg);
               Bundle bdle = msg.getData();
    
              Serializable view_holder = bdle.getSerializable("view_holder"); // 传过来的ViewHolder对象
              String action = bdle.getString("action");  //获得线程的动作,例如是获取还是更新
              String media_type = bdle.getString("media_type");  //获得媒体类型
              String request_type = bdle.getString("request_type"); //获得请求的类型
              int wo_ppm = bdle.getInt("wo_ppm", 0);
              int item_category = bdle.getInt("item_category", 17);  //获得Item类型
    
              // "GET" means the file still has to be fetched, which is delegated to
              // get_media_file. Any other action means the file is already local and only the
              // views are refreshed.
              if (action.equals("GET")) {   // 如果动作是获取，则获取媒体文件
    
                   String file_name = bdle.getString("file_name"); // 获得线程Bundle的文件名
                   WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bdle.getSerializable("multiRowColIndex");
                   int banner_position = 0;
                   // The banner position is read only for category 16. Every other category passes
                   // 0.
                   if (item_category==16) //如果Banner ViewPager里面的内容更新，则获取传递来的position,最后再更新Banner
                        banner_position = bdle.getInt("pos");
    
                   // 调用函数获得对应的媒体文件
                   get_media_file(file_name, media_type, view_holder, item_category, multiRowColIndex, request_type, banner_position,  wo_ppm);

              } else // 如果是更新UI媒体文件
              {
                   // The video path is the video directory plus "/" plus file_name. For example,
                   // "a.mp4" plays from my_video_dir/a.mp4.
                   if (item_category==32){
                        String file_name = bdle.getString("file_name");
                        WoItemClass.ViewHolderVideoPlay viewHolderVideoPlay = (WoItemClass.ViewHolderVideoPlay)view_holder;
                        viewHolderVideoPlay.mJcVideoPlayerStandard.setUp(MyApplication.my_video_dir.toString()+"/"+file_name,
                                0," ");
                   } else if (item_category==25){
                        String file_name = bdle.getString("file_name");
                        WoItemClass.ViewHolderPicture viewHolderPicture = (WoItemClass.ViewHolderPicture)view_holder;
                        // Glide refuses to start a load for a destroyed Activity, so the load is
                        // skipped once the Activity is gone.
                        if(!activity.isDestroyed())
                             Glide.with(activity).load(MyApplication.my_pic_dir.toString()+"/"+file_name).into(viewHolderPicture.ri_picture);
                   } else if (item_category==16){
                        WoItemClass.ViewHolderBanner holder = (WoItemClass.ViewHolderBanner)view_holder;
                        // The banner auto-plays only when it holds more than one picture.
                        holder.banner.setAutoPlayAble(holder.data_pic.size() > 1);
                        holder.banner.setBannerData(holder.data_pic);
                   } else if (item_category==18) {
                        // Category 18 needs "multiRowColIndex" in the bundle. cur_row and cur_col
                        // pick the single cell whose media list is shown.
                        WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bdle.getSerializable("multiRowColIndex");
                        WoItemClass.MultiRowColViewClass multiRowColViewClass = ((WoItemClass.ViewHolderMultiRowCol)view_holder).arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);
                        View multirowcol = multiRowColViewClass.itemView;
                        RecyclerView rv_medias = multirowcol.findViewById(R.id.rv_medias);
                        rv_medias.setVisibility(View.VISIBLE);
                        // For types 2 to 6, the photo placeholder is hidden once the media list
                        // becomes visible.
                        switch (multiRowColViewClass.type){
                             case 2:
                             case 3:
                             case 4:
                             case 5:
                             case 6:
                                  LinearLayout ll_photo_display = multirowcol.findViewById(R.id.ll_photo_display);
                                  ll_photo_display.setVisibility(View.GONE);
                                  break;
                             default:
                                  break;
                        }
                        multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();
                   } else if (item_category==31) {
                        WoItemClass.ViewHolderSpinnerSearch viewHolderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch)view_holder;
                        viewHolderSpinnerSearch.woFollowAdapter.notifyDataSetChanged();
                        viewHolderSpinnerSearch.rv_medias.setVisibility(View.VISIBLE);
                   } else if (item_category==26) {
                        WoItemClass.ViewHolderSpinnerMedia viewHolderSpinnerMedia = (WoItemClass.ViewHolderSpinnerMedia)view_holder;
                        viewHolderSpinnerMedia.woFollowAdapter.notifyDataSetChanged();
                        viewHolderSpinnerMedia.rv_medias.setVisibility(View.VISIBLE);
                   } else if (item_category==28) {
                       WoItemClass.ViewHolderNoteMedia viewHolderNoteMedia = (WoItemClass.ViewHolderNoteMedia)view_holder;
                       viewHolderNoteMedia.woFollowAdapter.notifyDataSetChanged();
                       viewHolderNoteMedia.rv_medias.setVisibility(View.VISIBLE);
                       viewHolderNoteMedia.layout_note.setVisibility(View.VISIBLE);
                   } else if (item_category==22) {
                        WoItemClass.ViewHolderCheckMedia viewHolderCheckMedia = (WoItemClass.ViewHolderCheckMedia)view_holder;
                        viewHolderCheckMedia.woFollowAdapter.notifyDataSetChanged();
                        viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                   } else if (item_category==17){
                        WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia = (WoItemClass.ViewHolderRadioMedia)view_holder;
                        viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();
                        viewHolderRadioMedia.rv_medias.setVisibility(View.VISIBLE);
                   } else {
                        if (media_type.equals("PHOTO")) {
                             WoItemClass.ViewHolderPhoto viewHolderPhoto = (WoItemClass.ViewHolderPhoto) view_holder;
                             viewHolderPhoto.formPhotoAdapter.notifyDataSetChanged();
                             // An empty photo list hides its RecyclerView rather than leaving an
                             // empty area.
                             if (viewHolderPhoto.ormMyContentsItemList.size()==0) {
                                  viewHolderPhoto.recyclerView_photo.setVisibility(View.GONE);
                             } else {
                                  viewHolderPhoto.recyclerView_photo.setVisibility(View.VISIBLE);
                             }
                        } else if (media_type.equals("VOICE")) {
                             WoItemClass.ViewHolderVoice viewHolderVoice = (WoItemClass.ViewHolderVoice) view_holder;
                             viewHolderVoice.formVoiceAdapter.notifyDataSetChanged();
                        } else if (media_type.equals("VIDEO")) {
                             WoItemClass.ViewHolderVideo viewHolderVideo = (WoItemClass.ViewHolderVideo) view_holder;
                             viewHolderVideo.formVideoAdapter.notifyDataSetChanged();
                             // An empty video list is hidden the same way as photos.
                             if (viewHolderVideo.ormMyContentsItemList.size()==0) {
                                  viewHolderVideo.recyclerView_video.setVisibility(View.GONE);
                             } else {
                                  viewHolderVideo.recyclerView_video.setVisibility(View.VISIBLE);
                             }
                        } else if (media_type.equals("SIGN")) {
                             //得到viewHolder容器
                             WoItemClass.ViewHolderSign sign_holder = (WoItemClass.ViewHolderSign) view_holder;
                             // "sign_file" must hold a non-null path, because new File(null)
                             // throws NullPointerException.
                             String sign_file_path_name = bdle.getString("sign_file");
    
                             Uri sign_img_uri = Uri.fromFile(new File(sign_file_path_name));
                             //显示签名
                             sign_holder.signature_img.setImageURI(sign_img_uri);
                             sign_holder.sign_layout.setVisibility(View.VISIBLE);
                             // The delete and re-sign controls appear only in fill mode. Otherwise
                             // only the signature image is shown.
                             if(sign_holder.fill_mode) {
                                  sign_holder.iv_delete.setVisibility(View.VISIBLE);
                                  sign_holder.layout_sign_button.setVisibility(View.VISIBLE);
                             } else {
                                  sign_holder.layout_sign_button.setVisibility(View.GONE);
                                  sign_holder.iv_delete.setVisibility(View.GONE);
                             }
            
                        }
                   }
              }
          }
     };

     @Override
     public void onActivityCreated(@Nullable Bundle savedInstanceState) {
          super.onActivityCreated(savedInstanceState);
     }
     

     
     // 通过经纬度获取Address对象
     public static Address getAddress(Context context, Location location, Locale locale) {
          // A null locale falls back to the device default locale.
          Geocoder geocoder = new Geocoder(context, null != locale?locale: Locale.getDefault());
          try {
               // Asks for at most one match. The result is null for an empty or null list, or when
               // the geocoder throws IOException. location must be non-null.
               List<Address> addresslist = geocoder.getFromLocation(location.getLatitude(),location.getLongitude(),1);
               if (null != addresslist && addresslist.size()>0)
                    return addresslist.get(0);
          } catch (IOException e) {
               e.printStackTrace();
          }
          return null;
     }

}
