/*
 * Shows one work order record as an editable or read-only receipt form and drives its workflow
 * actions (accept, grab, transfer, cancel, pause or continue, approve, check, close, finish)
 * against the server. onCreateView parses the record's receipt template and saved results into the
 * static HandleWoMainFragment.jsonArrayReceipt. init_wo_items then builds one view holder per
 * entry into HandleWoMainFragment.objectReceiptHolderList at the same index. onActivityResult,
 * onEvent and the three Handlers later look holders up by that index and write input, media and
 * function results into both the holder and its JSON entry. Downloads in get_media_file run on
 * OkHttp threads and reach the views only through mHandler.
 */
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
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.brabevio.wo_item_class.ItemView;
import org.greenrobot.eventbus.EventBus;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.FormResultBean;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.WoAcceptRequestBean;
import com.brabevio.net.bean.WoFinishRequestBean;
import com.brabevio.net.bean.WoGoOnWoRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;
import java.util.Objects;
import android.widget.Toast;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brabevio.net.bean.WoCloseRequestBean;
import android.media.MediaPlayer;
import com.brabevio.utils.UUIDUtil;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import android.view.inputmethod.InputMethodManager;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.wo_item_class.ItemViewII;
import com.brabevio.wo_item_class.ItemViewMultiRowCol;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import java.util.ArrayList;
import android.content.Intent;
import com.brabevio.constant.Constant;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import com.brabevio.bean.LocationBean;
import com.brabevio.utils.FileUtil;
import com.brabevio.utils.WaterMarkerUtils;
import java.io.BufferedOutputStream;
import com.brabevio.utils.AlertDoSomething;
import org.greenrobot.eventbus.Subscribe;

public class WorksheetReplyFragment extends NoFragment implements View.OnClickListener{
     
     /**
      * Replaced with a new instance rather than changed in place. onCreateView fills it from the
      * system Geocoder, or the Baidu callback in latlngToAddress fills it later, after
      * onCreateView has already returned.
      */
     private PositionBean positionBean;
     
     /**
      * Copied from the record in onCreateView. It selects which bottom button bar is shown, and
      * only the value 3 makes modify_receipt true so that every item is built editable.
      */
     private int wo_record_type;
     private EditText et_handle_wo_task_name;

    /**
     * Static, so every instance of this fragment shares it and the latest onCreateView overwrites
     * it. send_complete_request, the picture branch of mHandler and init_wo_items read it instead
     * of calling getActivity().
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    /**
     * Set true when the finish request is sent. It goes back to false when the server rejects the
     * request or the request fails, once the user dismisses the dialog.
     */
    private boolean click_complete;
    /**
     * Inflated once per view creation. init_wo_items attaches it as the list footer, so it must
     * exist before init_wo_items runs.
     */
    private View form_null;

     /**
      * Created in onCreateView and destroyed in onDestroyView. latlngToAddress installs a fresh
      * result listener on it before each reverse-geocode request.
      */
     private GeoCoder geoCoder;

     private View view;
    /**
     * Taken from the template or the record in onCreateView and passed only to the
     * internal-category item (category 10003).
     */
    private int large_category_id, sub_category_id;
    /**
     * Written as the record uuid onto every ORMMyContents row this fragment creates, which ties
     * downloaded and captured media to this record. It is also passed to the voice and multi-row
     * item builders.
     */
    private String wo_record_uuid;

    /**
     * Either built fresh from the template by MyApplication.createORMWorksheetRecord or taken from
     * the arguments. Its ids, state, ppm flag and ppm_state drive the buttons and every server
     * request.
     */
    private ORMWorksheetRecord ormWorksheetRecord;
     
     private WoItemClass.MultiRowColIndex multiRowColIndex =
             new WoItemClass.MultiRowColIndex();   //多行多列控件的索引
     

     /**
      * Stays null until onCreateView. That method either keeps the template from the arguments or
      * replaces null with an empty ORMWorksheet when only a record was passed.
      */
     private ORMWorksheet ormWorksheet = null;

     /**
      * jsonArrayReceiptResult用来记录每一份填好的回执
      */

     private JSONArray jsonArrayReceiptResult = new JSONArray();

    // user information
    private int customer_id = 0;
     
     /**
      * Passed to the department item (15) and the customer item (10001) when they are built.
      */
     private int department_id = 0;

     private ListView fill_in_wo_list;  //用于填单显示父工单基本信息的ListView

     /**
      * true only when wo_record_type is 3. It is passed to every init_item_* call, so all items
      * share one editable or read-only mode.
      */
     private Boolean modify_receipt = true;     //用于标记当前模式

     /**
      * Holds the last address string returned by either Baidu geocode callback; positionBean
      * receives the same string at the same moment.
      */
     private String address = null;


     /**
      * 函数调用返回后，根据返回的列值重新填写回执内容
      */
     @SuppressLint("HandlerLeak")
     Handler handlerFunction_old = new Handler(){
          // Same lookup and per-type refill as handlerFunction below. This Handler binds to the
          // looper of the thread that constructs the fragment, whereas handlerFunction pins the
          // main looper explicitly.
          @Override
          public void handleMessage(Message msg) {
               super.handleMessage(msg);
               
               Bundle bundle = msg.getData();
               WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
               FunctionResponseBean functionResponseBean = (FunctionResponseBean) bundle.getSerializable("functionResponseBean");
               List<WoItemClass.MultiRowColViewClass> arrayListMultiRowColViewClass = ((WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(multiRowColIndex.wo_index)).arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);
               
               if (functionResponseBean.getColumn_val()==null) {
                    return;
               }
               
               // Matching is by trimmed cell name within the single row at cur_row, exactly as in
               // handlerFunction.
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
     
//     Handler 更新所有函数成功后的数据展示
     @SuppressLint("HandlerLeak")
     Handler handlerFunction = new Handler(Looper.getMainLooper()){
          // Runs on the main thread because the Handler is built on Looper.getMainLooper(). The
          // function-call paths below all pass this Handler, so the cell views are only touched
          // from the UI thread.
          @Override
          public void handleMessage(Message msg) {
               super.handleMessage(msg);
              
               // The message must carry a MultiRowColIndex under multiRowColIndex and a
               // FunctionResponseBean under functionResponseBean. A missing entry makes the cast
               // or field access throw, and nothing in this method catches it.
               Bundle bundle = msg.getData();
               WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bundle.getSerializable("multiRowColIndex");
               FunctionResponseBean functionResponseBean = (FunctionResponseBean) bundle.getSerializable("functionResponseBean");
               // Only the row at cur_row of the multi-row holder at wo_index is refilled, so the
               // response supplies values for the cells beside the cell whose function was called.
               // The holder at wo_index must be a ViewHolderMultiRowCol or the cast throws.
               List<WoItemClass.MultiRowColViewClass> arrayListMultiRowColViewClass = ((WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(multiRowColIndex.wo_index)).arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row);
               
               // No column values means nothing in the row changes.
               if (functionResponseBean.getColumn_val()==null) {
                    return;
               }
               
               // Each returned key is compared with every cell in the row by trimmed cell name. A
               // key updates every cell with that name, and a key with no matching cell is
               // dropped. For example, keys qty and note on a row of cells named " qty" and
               // "price" update only the first cell.
               for (FunctionResponseBean.ColumnVal columnvals : functionResponseBean.getColumn_val()) {
                    String columnval = columnvals.getKey();
                    String key_val = columnvals.getVal();
                    // A null key is skipped before matching, since equals is called on it.
                    if (columnval==null) {
                         continue;
                    }
                    for (WoItemClass.MultiRowColViewClass multiRowColViewClass:arrayListMultiRowColViewClass){
                         int i1 = multiRowColViewClass.type;
                         // Cells of type -1 are never written.
                         if (i1==-1) {
                              continue;
                         }
                         if (columnval.equals(multiRowColViewClass.name.trim())) {
                              // The branch is chosen by the cell's type. Types 0 and 1 also show
                              // the new text in their table-row text view.
                              switch (i1){
                                   case 0:
                                        multiRowColViewClass.value = key_val;
                                        ((TextView)multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_numerical)).setText(key_val);
                                        break;
                                   case 1:
                                        multiRowColViewClass.value = key_val;
                                        ((TextView)multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_text)).setText(key_val);
                                        break;
                                   // Types 2 to 6 only keep the new value; their views are not
                                   // touched here.
                                   case 2:
                                   case 3:
                                   case 4:
                                   case 5:
                                   case 6:
                                        multiRowColViewClass.value = key_val;
                                        break;
                                   // A scan-code cell stores a JSON string of the same shape the
                                   // scan paths write in onActivityResult (request 9998) and
                                   // onEvent, but with an empty cat. The code view shows the raw
                                   // value and the placeholder view is hidden.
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
                                   // Finds the spinner option whose name equals the value, marks
                                   // it checked and shows that option's category name. qualified
                                   // then decides fault and the red or normal text colour. When no
                                   // name matches, spinnerPos stays 0, so the first category's
                                   // name and flag are shown. jsonArraySpinner and
                                   // spinnerCategoryBeanList are read at the same index, so they
                                   // must list options in the same order.
                                   case 8:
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
                                   // The value is a JSON array of value/type notes, e.g.
                                   // [{"value":"a.jpg","type":"PHOTO"}]. The list is cleared
                                   // first, so a parse error leaves it empty or holding only the
                                   // notes read before the error. The label then reflects whatever
                                   // count remains.
                                   case 9:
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
                                   // Types 10 to 12 are date cells. The value goes into tv_date,
                                   // which is shown in place of the tv_date_display placeholder.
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
                                   // Any other type keeps the value without touching a view.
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
          // Handles two kinds of message. Action GET starts a background download through
          // get_media_file. Any other action is a CHANGE, sent back by that download once the file
          // and its ORMMyContents row exist, and it redraws the holder chosen by item_category.
          // Plain photo, voice, video and sign items fall back to media_type. A missing
          // item_category is read as 17.
          @SuppressLint("WrongConstant")
          @Override
          public void handleMessage(Message msg) {
               super.handleMessage(msg);
               Bundle bdle = msg.getData();
    
              // The holder travels as a Serializable in the Bundle. The view updates below rely on
              // getting back the same holder object the sender stored.
              Serializable view_holder = bdle.getSerializable("view_holder"); // 传过来的ViewHolder对象
              String action = bdle.getString("action");  //获得线程的动作,例如是获取还是更新
              String media_type = bdle.getString("media_type");  //获得媒体类型
              String request_type = bdle.getString("request_type"); //获得请求的类型
              int wo_ppm = bdle.getInt("wo_ppm", 0);
              int item_category = bdle.getInt("item_category", 17);  //获得Item类型
    
              // action must be present: a Bundle without it makes equals throw.
              if (action.equals("GET")) {   // 如果动作是获取，则获取媒体文件
    
                   String file_name = bdle.getString("file_name"); // 获得线程Bundle的文件名
                   WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bdle.getSerializable("multiRowColIndex");
                   // banner_position stays 0 for anything but the banner, and get_media_file uses
                   // it only to pick the banner entry. The Bundle's wo_ppm is handed to
                   // get_media_file as its is_form argument.
                   int banner_position = 0;
                   if (item_category==16) //如果Banner ViewPager里面的内容更新，则获取传递来的position,最后再更新Banner
                        banner_position = bdle.getInt("pos");
    
                   // 调用函数获得对应的媒体文件
                   get_media_file(file_name, media_type, view_holder, item_category, multiRowColIndex, request_type, banner_position,  wo_ppm);

              } else // 如果是更新UI媒体文件
              {
                   // setUp only points the standalone video player at the downloaded file in
                   // my_video_dir; the title argument is a single space.
                   if (item_category==32){
                        String file_name = bdle.getString("file_name");
                        WoItemClass.ViewHolderVideoPlay viewHolderVideoPlay = (WoItemClass.ViewHolderVideoPlay)view_holder;
                        viewHolderVideoPlay.mJcVideoPlayerStandard.setUp(MyApplication.my_video_dir.toString()+"/"+file_name,
                                0," ");
                   } else if (item_category==25){
                        String file_name = bdle.getString("file_name");
                        WoItemClass.ViewHolderPicture viewHolderPicture = (WoItemClass.ViewHolderPicture)view_holder;
                        // Glide is skipped once the static activity is destroyed, because
                        // Glide.with rejects a destroyed activity.
                        if(!activity.isDestroyed())
                             Glide.with(activity).load(MyApplication.my_pic_dir.toString()+"/"+file_name).into(viewHolderPicture.ri_picture);
                   } else if (item_category==16){
                        // get_media_file appended to data_pic through a Runnable posted to this
                        // Handler before it sent this message. A Handler runs posts and messages
                        // in the order they were queued, so the new picture is already in the list
                        // here. Autoplay is turned on only when more than one picture is present.
                        WoItemClass.ViewHolderBanner holder = (WoItemClass.ViewHolderBanner)view_holder;
                        holder.banner.setAutoPlayAble(holder.data_pic.size() > 1);
                        holder.banner.setBannerData(holder.data_pic);
                   } else if (item_category==18) {
                        WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) bdle.getSerializable("multiRowColIndex");
                        // Finds the target cell by cur_row and cur_col and reveals its media list.
                        // For photo-like types 2 to 6 it also hides the empty-photo placeholder
                        // before the adapter redraws.
                        WoItemClass.MultiRowColViewClass multiRowColViewClass = ((WoItemClass.ViewHolderMultiRowCol)view_holder).arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);
                        View multirowcol = multiRowColViewClass.itemView;
                        RecyclerView rv_medias = multirowcol.findViewById(R.id.rv_medias);
                        rv_medias.setVisibility(View.VISIBLE);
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
                        // The spinner-search, spinner-media, note-media, check-media and
                        // radio-media holders each show downloads in their own media RecyclerView.
                        // Each branch therefore refreshes the adapter and reveals the list;
                        // note-media also reveals its note layout.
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
                        // Plain items are told apart by media_type. Photo and video lists hide
                        // themselves when empty, and voice only refreshes its adapter.
                        if (media_type.equals("PHOTO")) {
                             WoItemClass.ViewHolderPhoto viewHolderPhoto = (WoItemClass.ViewHolderPhoto) view_holder;
                             viewHolderPhoto.formPhotoAdapter.notifyDataSetChanged();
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
                             if (viewHolderVideo.ormMyContentsItemList.size()==0) {
                                  viewHolderVideo.recyclerView_video.setVisibility(View.GONE);
                             } else {
                                  viewHolderVideo.recyclerView_video.setVisibility(View.VISIBLE);
                             }
                        } else if (media_type.equals("SIGN")) {
                             //得到viewHolder容器
                             WoItemClass.ViewHolderSign sign_holder = (WoItemClass.ViewHolderSign) view_holder;
                             // The SIGN message carries the local signature file path, and the
                             // image is set from it. The delete and sign buttons are shown only
                             // when the holder is in fill mode.
                             String sign_file_path_name = bdle.getString("sign_file");
    
                             Uri sign_img_uri = Uri.fromFile(new File(sign_file_path_name));
                             //显示签名
                             sign_holder.signature_img.setImageURI(sign_img_uri);
                             sign_holder.sign_layout.setVisibility(View.VISIBLE);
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
          // A synchronous Android Geocoder lookup for at most one result, run on the caller's
          // thread. It uses the default locale when locale is null and returns null when no
          // address is found or the lookup throws IOException.
          Geocoder geocoder = new Geocoder(context, null != locale?locale: Locale.getDefault());
          try {
               List<Address> addresslist = geocoder.getFromLocation(location.getLatitude(),location.getLongitude(),1);
               if (null != addresslist && addresslist.size()>0)
                    return addresslist.get(0);
          } catch (IOException e) {
               e.printStackTrace();
          }
          return null;
     }

    /**
     * Builds the whole screen in one pass. It registers for EventBus, loads the template or record
     * from the arguments, parses and merges the receipt JSON, builds the item views, starts
     * locating the user and sets up the button bars. The EventBus registration and GeoCoder
     * created here are released in onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fillin_wo, container, false);

        TextView title_wo_category = (TextView) view.findViewById(R.id.title_wo_category);
        LinearLayout layout_bar = (LinearLayout) view.findViewById(R.id.layout_bar);
        //找到控件

        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Stored in the static field that mHandler, init_wo_items and send_complete_request read.
        activity = getActivity();
        form_null = getLayoutInflater().inflate(R.layout.form_category_null, null);
        geoCoder = GeoCoder.newInstance();//初始化编码和反编码

        //获取数据
        Bundle bundle = getArguments();
        // The arguments must contain either ormWorksheet or ormWorksheetRecord. With neither, the
        // else branch below throws on the null record.
        ormWorksheet = (ORMWorksheet) bundle.getSerializable("ormWorksheet");
        ormWorksheetRecord = (ORMWorksheetRecord) bundle.getSerializable("ormWorksheetRecord");
        // Template case: the ids come from the template and a new record is built from it,
        // overwriting any record that came in the arguments.
        if (ormWorksheet != null) {
            customer_id = ormWorksheet.getOf_customer_id();
            department_id = ormWorksheet.getOf_department_id();
            large_category_id = ormWorksheet.getLarge_category_id();
            sub_category_id = ormWorksheet.getSub_category_id();
            ormWorksheetRecord = MyApplication.createORMWorksheetRecord(ormWorksheet);
            title_wo_category.setText(ormWorksheet.getWo_name());

        } else {
            // Record case: ormWorksheet becomes an empty instance, the ids and title come from the
            // record, and layout_bar is hidden.
            ormWorksheet = new ORMWorksheet();
            customer_id = ormWorksheetRecord.getOf_customer_id();
            department_id = ormWorksheetRecord.getOf_department_id();
            large_category_id = ormWorksheetRecord.getLarge_category_id();
            sub_category_id = ormWorksheetRecord.getSub_category_id();
            title_wo_category.setText(ormWorksheetRecord.getTask_name());
            layout_bar.setVisibility(View.GONE);
        }
        wo_record_uuid = ormWorksheetRecord.getWo_record_uuid();
        wo_record_type = ormWorksheetRecord.getWo_record_type();

        try {

            // Only type 3 opens the form for editing; every other type shows it read-only.
            if (wo_record_type == 3) {
                modify_receipt = true;
            } else {
                modify_receipt = false;
            }
            // The template is parsed into the static array shared with HandleWoMainFragment and
            // ItemView. Every holder index used later in this class refers to an entry of this
            // array.
            HandleWoMainFragment.jsonArrayReceipt = new JSONArray(ormWorksheetRecord.getReceipt_contents());
            // Saved answers, if any, are parsed into a separate array with one object per template
            // entry, in the same order.
            jsonArrayReceiptResult = new JSONArray(ormWorksheetRecord.getReceipt_result_contents());

            // The merge pairs template entry i with result entry i. A result array shorter than
            // the template throws at the first missing index, and the outer catch ends the merge
            // there, leaving the earlier entries merged.
            if (jsonArrayReceiptResult.length()>0) {
                for (int i = 0; i < HandleWoMainFragment.jsonArrayReceipt.length(); i++) {//批量存值

                    JSONObject jsonObjReceipt = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(i);//差数据
                    JSONObject jsonObjResult = jsonArrayReceiptResult.getJSONObject(i);//有数据的

                    // value is restored only when the template already has a value key, while
                    // fault is restored whenever the result carries one.
                    if (jsonObjReceipt.has("value")) {//临时存储value
                        jsonObjReceipt.put("value", jsonObjResult.get("value"));
                    }
                    if (jsonObjResult.has("fault")) {//临时存储fault
                        jsonObjReceipt.put("fault", jsonObjResult.get("fault"));
                    }


                    //取反馈值，并分类赋值
                    switch (jsonObjReceipt.getInt("category")) {
                        // For these option groups, each option is marked checked when its id
                        // appears among the result's selected objects. For example, options with
                        // ids 1, 2 and 3 and a result value of [{"id":2}] give checked false,
                        // true, false. echo is reset to 0 on every option.
                        case 2:
                        case 3:
                        case 13:
                            JSONArray picture_group = jsonObjReceipt.getJSONArray("group");//基库
                            JSONArray result_group = jsonObjResult.getJSONArray("value");//反馈库
                            for (int k = 0; k < picture_group.length(); k++) {
                                JSONObject jsonObject = picture_group.getJSONObject(k);
                                int id = jsonObject.getInt("id");//拿基库的ID找key为ID的反馈
                                boolean checked = false;
                                for (int a = 0; a < result_group.length(); a++) {
                                    if (result_group.getJSONObject(a).getInt("id") == id) {
                                        checked = true;
                                        break;
                                    }
                                }
                                jsonObject.put("checked", checked);
                                jsonObject.put("echo", 0);//重回后还原echo值
                            }
                            break;
                        // Multi-row items are not merged here; init_wo_items hands the whole saved
                        // result entry to the multi-row builder instead.
                        case 18:
                        case 36:
                            break;
                        // Table and multi-column groups are restored by position: option k takes
                        // the value string of result k. Both arrays must therefore be in the same
                        // order, and the result must have at least as many rows.
                        case 11:
                        case 12:
                            JSONArray picture_group_CM = jsonObjReceipt.getJSONArray("group");//基库
                            JSONArray result_group_CM = jsonObjResult.getJSONArray("value");//反馈库
                            for (int k = 0; k < picture_group_CM.length(); k++) {
                                JSONObject jsonObject = picture_group_CM.getJSONObject(k);
                                JSONObject result = result_group_CM.getJSONObject(k);
                                String value = result.getString("value");
                                jsonObject.put("value", value);
                            }
                            break;
                            // Option groups with notes: besides checked and echo, a selected
                            // option gets its saved note_content back, or an empty array when the
                            // saved option had none. Unselected options keep whatever note_content
                            // the template had.
                            case 17:
                            case 34:
                            case 31:
                            case 26:
                            JSONArray picture_group_note = jsonObjReceipt.getJSONArray("group");//基库
                            JSONArray result_group_note = jsonObjResult.getJSONArray("value");//反馈库
                            for (int k = 0; k < picture_group_note.length(); k++) {
                                JSONObject jsonObject = picture_group_note.getJSONObject(k);
                                int id = jsonObject.getInt("id");//拿基库的ID找key为ID的反馈
                                boolean checked = false;
                                for (int a = 0; a < result_group_note.length(); a++) {
                                    JSONObject jsonObject_receipt = result_group_note.getJSONObject(a);
                                    if (jsonObject_receipt.getInt("id") == id) {
                                        if (jsonObject_receipt.has("note_content")) {
                                            jsonObject.put("note_content", jsonObject_receipt.getJSONArray("note_content"));
                                        } else {
                                            jsonObject.put("note_content", new JSONArray());
                                        }
                                        checked = true;
                                        break;
                                    }
                                }
                                jsonObject.put("checked", checked);
                                jsonObject.put("echo",0);
                            }
                            break;
                        // Check-plus-media items restore checked per option and one note_content
                        // array for the whole item, which is also where request 2011 in
                        // onActivityResult writes it.
                        case 22:
                            JSONArray picture_group_json22 = jsonObjReceipt.getJSONArray("group");//基库
                            JSONArray result_group_json22 = jsonObjResult.getJSONArray("value");//反馈库
                            for (int k = 0; k < picture_group_json22.length(); k++) {
                                JSONObject jsonObject = picture_group_json22.getJSONObject(k);
                                int id = jsonObject.getInt("id");//拿基库的ID找key为ID的反馈
                                boolean checked = false;
                                for (int a = 0; a < result_group_json22.length(); a++) {
                                    if (result_group_json22.getJSONObject(a).getInt("id") == id) {
                                        checked = true;
                                        break;
                                    }
                                }
                                jsonObject.put("checked", checked);
                                jsonObject.put("echo",0);
                            }
                            jsonObjReceipt.put("note_content", jsonObjResult.getJSONArray("note_content"));
                            break;
                        // Radio-group values are integers restored by position into both value and
                        // default_value.
                        case 27:
                            JSONArray picture_group_json27 = jsonObjReceipt.getJSONArray("group");//基库
                            JSONArray result_group_json27 = jsonObjResult.getJSONArray("value");//反馈库
                            for (int k = 0; k < picture_group_json27.length(); k++) {
                                JSONObject ResultJsonObject = result_group_json27.getJSONObject(k);
                                JSONObject ReceiptJsonObject = picture_group_json27.getJSONObject(k);
                                ReceiptJsonObject.put("value",ResultJsonObject.getInt("value"));
                                ReceiptJsonObject.put("default_value",ResultJsonObject.getInt("value"));
                            }
                            break;
                        // Location items get their saved coordinates back; the address text
                        // arrived through value above.
                        case 10004:
                            jsonObjReceipt.put("lat", jsonObjResult.get("lat"));
                            jsonObjReceipt.put("lng", jsonObjResult.get("lng"));
                            break;
                        // Every other category only has echo reset to 0.
                        default:
                            jsonObjReceipt.put("echo",0);
                            break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every form item is added to this ListView as a header view, so the items are never
        // recycled and each holder keeps its views while the view exists.
        fill_in_wo_list = (ListView) view.findViewById(R.id.fill_in_wo_list);//绑定列表

        ImageView title_back = (ImageView) view.findViewById(R.id.quit);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run after the JSON above is parsed and merged, because it builds the holders from
        // the static array.
        init_wo_items();
        ItemView.hideInput(getActivity());

        //获取当前位置
        positionBean = new PositionBean();

        // The Baidu lookup is asynchronous, so positionBean is filled only later in the callback.
        // The system branch below resolves synchronously before the view is returned.
        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0) {//如果是百度地图
            if (MyApplication.location!=null){//避免为空报错
                latlngToAddress(MyApplication.location);
            }
        } else {//如果是系统地图
            if (MyApplication.android_location != null) {
                Address address = getAddress(getActivity(), MyApplication.android_location, null);
                // Latitude and longitude are stored as strings. The address is added only when the
                // Geocoder found one.
                positionBean = new PositionBean();
                positionBean.setLat(String.valueOf(MyApplication.android_location.getLatitude()));//纬度
                positionBean.setLng(String.valueOf(MyApplication.android_location.getLongitude()));//经度
                if (address != null) {//获取不到地址时address为空
                    String addressString;
                    if (address.getSubAdminArea() == null) {
                        //避免出现“null”字符串
                        addressString = address.getFeatureName();
                    } else {
                        // The sub-admin area and the feature name are joined with no separator.
                        addressString = address.getSubAdminArea() + address.getFeatureName();//当前位置
                    }
                    positionBean.setAddress(addressString);//当前位置
                }
            }
        }

        LinearLayout layout_wo_receive = (LinearLayout) view.findViewById(R.id.layout_wo_receive);
        TextView tv_wo_receive_accept = (TextView) view.findViewById(R.id.tv_wo_receive_accept);
        TextView tv_wo_receive_transfer = (TextView) view.findViewById(R.id.tv_wo_receive_transfer);
        TextView tv_wo_receive_cancel = (TextView) view.findViewById(R.id.tv_wo_receive_cancel);
        TextView tv_wo_receive_close = (TextView) view.findViewById(R.id.tv_wo_receive_close);
        // For ppm records all four receive buttons are wired, and visibility depends on ppm_state.
        // -1 shows only transfer and cancel. 0 keeps the layout's accept, transfer and cancel and
        // hides close. Any other state shows only close. For other records close is hidden and the
        // other three buttons are wired.
        if (ormWorksheetRecord.getWo_ppm()==1){
            tv_wo_receive_accept.setOnClickListener(this);
            tv_wo_receive_transfer.setOnClickListener(this);
            tv_wo_receive_cancel.setOnClickListener(this);
            tv_wo_receive_close.setOnClickListener(this);
            if (ormWorksheetRecord.getPpm_state() == -1) {
                tv_wo_receive_accept.setVisibility(View.GONE);
                tv_wo_receive_transfer.setVisibility(View.VISIBLE);
                tv_wo_receive_cancel.setVisibility(View.VISIBLE);
                tv_wo_receive_close.setVisibility(View.GONE);
            } else if (ormWorksheetRecord.getPpm_state() == 0) {
                tv_wo_receive_close.setVisibility(View.GONE);
            } else {
                tv_wo_receive_accept.setVisibility(View.GONE);
                tv_wo_receive_transfer.setVisibility(View.GONE);
                tv_wo_receive_cancel.setVisibility(View.GONE);
                tv_wo_receive_close.setVisibility(View.VISIBLE);
            }
        }else {
            tv_wo_receive_accept.setOnClickListener(this);
            tv_wo_receive_transfer.setOnClickListener(this);
            tv_wo_receive_cancel.setOnClickListener(this);
            tv_wo_receive_close.setVisibility(View.GONE);
        }

        LinearLayout layout_wo_approval = (LinearLayout) view.findViewById(R.id.layout_wo_approval);
        TextView tv_wo_approval_yes = (TextView) view.findViewById(R.id.tv_wo_approval_yes);
        TextView tv_wo_approval_no = (TextView) view.findViewById(R.id.tv_wo_approval_no);
        tv_wo_approval_yes.setOnClickListener(this);
        tv_wo_approval_no.setOnClickListener(this);

        LinearLayout layout_wo_complete = (LinearLayout) view.findViewById(R.id.layout_wo_complete);
        TextView tv_wo_complete = (TextView) view.findViewById(R.id.tv_wo_complete);
        TextView tv_wo_complete_transfer = (TextView) view.findViewById(R.id.tv_wo_complete_transfer);
        TextView tv_wo_complete_cancel = (TextView) view.findViewById(R.id.tv_wo_complete_cancel);
        // The pause button is labelled from current_state below: state 8 offers suspend, 9 offers
        // continue, and any other state hides it. onClick checks the same two states.
        TextView tv_wo_complete_pause = (TextView) view.findViewById(R.id.tv_wo_complete_pause);//暂停按键

        //按当前状态设置暂停按键的文字
        if (ormWorksheetRecord.getCurrent_state() == 8) {
            tv_wo_complete_pause.setText(R.string.wo_suspend);
        } else if (ormWorksheetRecord.getCurrent_state() == 9) {
            tv_wo_complete_pause.setText(R.string.wo_continue);//文字改为继续
        } else {
            tv_wo_complete_pause.setVisibility(View.GONE);//隐藏按钮
        }

        LinearLayout layout_qiandan = (LinearLayout) view.findViewById(R.id.layout_qiandan);
        TextView tv_wo_qiandan = (TextView) view.findViewById(R.id.tv_wo_qiandan);

        // All these listeners route to onClick, which first drops clicks that
        // MyApplication.isFastClick flags.
        tv_wo_complete.setOnClickListener(this);
        tv_wo_complete_transfer.setOnClickListener(this);
        tv_wo_complete_cancel.setOnClickListener(this);
        tv_wo_qiandan.setOnClickListener(this);
        tv_wo_complete_pause.setOnClickListener(this);

        LinearLayout layout_wo_check = (LinearLayout) view.findViewById(R.id.layout_wo_check);
        TextView tv_wo_check_yes = (TextView) view.findViewById(R.id.tv_wo_check_yes);
        TextView tv_wo_check_no = (TextView) view.findViewById(R.id.tv_wo_check_no);
        tv_wo_check_no.setOnClickListener(this);
        tv_wo_check_yes.setOnClickListener(this);

        // At most one action bar is shown per record type: 2 receive, 1 approval, 3 complete, 6
        // grab (layout_qiandan), 4 check. Type 7 hides all five, and any other type leaves the
        // layout's own visibility.
        switch (wo_record_type) {
            case 2:
                layout_wo_receive.setVisibility(View.VISIBLE);
                layout_wo_approval.setVisibility(View.GONE);
                layout_wo_complete.setVisibility(View.GONE);
                layout_qiandan.setVisibility(View.GONE);
                layout_wo_check.setVisibility(View.GONE);
                break;

            case 1:
                layout_wo_receive.setVisibility(View.GONE);
                layout_wo_approval.setVisibility(View.VISIBLE);
                layout_wo_complete.setVisibility(View.GONE);
                layout_qiandan.setVisibility(View.GONE);
                layout_wo_check.setVisibility(View.GONE);
                break;

            case 3:
                layout_wo_receive.setVisibility(View.GONE);
                layout_wo_approval.setVisibility(View.GONE);
                layout_wo_complete.setVisibility(View.VISIBLE);
                layout_qiandan.setVisibility(View.GONE);
                layout_wo_check.setVisibility(View.GONE);
                break;

            case 6:
                layout_wo_receive.setVisibility(View.GONE);
                layout_wo_approval.setVisibility(View.GONE);
                layout_wo_complete.setVisibility(View.GONE);
                layout_qiandan.setVisibility(View.VISIBLE);
                layout_wo_check.setVisibility(View.GONE);
                break;

            case 4:
                layout_wo_receive.setVisibility(View.GONE);
                layout_wo_approval.setVisibility(View.GONE);
                layout_wo_complete.setVisibility(View.GONE);
                layout_qiandan.setVisibility(View.GONE);
                layout_wo_check.setVisibility(View.VISIBLE);
                break;
            case 7:
                layout_wo_receive.setVisibility(View.GONE);
                layout_wo_approval.setVisibility(View.GONE);
                layout_wo_complete.setVisibility(View.GONE);
                layout_qiandan.setVisibility(View.GONE);
                layout_wo_check.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        //如果用户属性为false，则任何按钮都不显示
        if (!MyApplication.login_userBean.getOrmLoginUser().getWo_attribute()) {
            layout_wo_receive.setVisibility(View.GONE);
            layout_wo_approval.setVisibility(View.GONE);
            layout_wo_complete.setVisibility(View.GONE);
            layout_qiandan.setVisibility(View.GONE);
            layout_wo_check.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * One handler for every action button. Buttons that need more input open another fragment with
     * the record or its ids. Accept, grab, close, continue and complete talk to the server
     * directly from here.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if(MyApplication.isFastClick()){
            return;
        }
        switch (v.getId()){
            // send_accept_order gets PENDING here, so its success path posts the refresh events;
            // only the QIANGDAN value skips them.
            case R.id.tv_wo_receive_accept:
                //接单
                send_accept_order("PENDING");
                break;
            case R.id.tv_wo_qiandan:
                //抢单
                send_qiangdan();
                break;
            case R.id.tv_wo_receive_close:
                //拒绝接单
                send_close_request();
                break;
            // Both transfer buttons pass the record id, its department and customer,
            // approval_result 0 and send_notification false to WoCompleteTransferFragment.
            case R.id.tv_wo_receive_transfer:
            case R.id.tv_wo_complete_transfer:{
                //转交
                Bundle bundle = new Bundle();
                bundle.putInt("wo_record_id",ormWorksheetRecord.getWo_record_id());
                bundle.putInt("department_id",ormWorksheetRecord.getOf_department_id());
                bundle.putInt("customer_id",ormWorksheetRecord.getOf_customer_id());
                bundle.putInt("approval_result",0);
                bundle.putBoolean("send_notification",false);
                startFragment(fragment(WoCompleteTransferFragment.class, bundle));
                break;
            }
            // Cancel and pause share WoCancelFragment: op_type 0 is sent for cancel here and 1 for
            // pause below.
            case R.id.tv_wo_receive_cancel:
            case R.id.tv_wo_complete_cancel:{
                Bundle bundle = new Bundle();
                bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
                bundle.putInt("op_type",0);
                startFragment(fragment(WoCancelFragment.class,bundle));
                break;
            }
            // Follows the label set in onCreateView. State 8 opens WoCancelFragment with op_type
            // 1, state 9 sends the continue request, and any other state does nothing.
            case R.id.tv_wo_complete_pause:{
                if(ormWorksheetRecord.getCurrent_state() == 8){
                    //暂停
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
                    bundle.putInt("op_type",1);
                    startFragment(fragment(WoCancelFragment.class,bundle));
                }else if(ormWorksheetRecord.getCurrent_state() == 9){
                    //继续
                    send_go_on_wo();
                }
                break;
            }
            // The approval and check buttons open their result fragments with approval_result 1
            // for yes and 0 for no, passing the whole record.
            case R.id.tv_wo_approval_yes:{
                //审批合格
                Bundle bundle = new Bundle();
                bundle.putInt("approval_result",1);
                bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
                startFragment(fragment(WoApprovalResultFragment.class, bundle));
                break;
            }
            case R.id.tv_wo_approval_no:{
                //审批不合格
                Bundle bundle = new Bundle();
                bundle.putInt("approval_result",0);
                bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
                startFragment(fragment(WoApprovalResultFragment.class, bundle));
                break;
            }
            case R.id.tv_wo_check_yes:{
                //审查合格
                Bundle bundle = new Bundle();
                bundle.putInt("approval_result",1);
                bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
                startFragment(fragment(WoCheckResultFragment.class, bundle));
                break;
            }
            case R.id.tv_wo_check_no:{
                //审查不合格
                Bundle bundle = new Bundle();
                bundle.putInt("approval_result",0);
                bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
                startFragment(fragment(WoCheckResultFragment.class, bundle));
                break;
            }
            // Completion gathers every item's answer from the static array and the holder list. If
            // any required answer is empty, a dialog is shown and the list scrolls to the first
            // wrong row. Otherwise the answers are saved locally and the finish request is sent.
            case R.id.tv_wo_complete:{
                //完成
                FormResultBean formResultBean = ItemView.get_result_contents(true, HandleWoMainFragment.jsonArrayReceipt,HandleWoMainFragment.objectReceiptHolderList,
                        activity,"",
                        "RECEIPT",
                        -1,
                        -1);
                if(formResultBean.getHas_empty()){

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setMessage(R.string.receipt_incomplete);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                    if(formResultBean.getFirst_wrong_list() != -1) {
                        // Posting defers setSelection to a later turn of the message loop instead
                        // of running it inside the click.
                        fill_in_wo_list.post(new Runnable() {
                            @Override
                            public void run() {
                                // The row index from the form result is used as the list
                                // position directly.
                                fill_in_wo_list.setSelection(formResultBean.getFirst_wrong_list());
                            }
                        });
                    }
                }else{

                    // The request carries the user, the company, the record id, the current time,
                    // and both the full and the unqualified answer contents from the form result.
                    WoFinishRequestBean woFinishRequestBean = new WoFinishRequestBean();
                    woFinishRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                    woFinishRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                    woFinishRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

                    woFinishRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
                    woFinishRequestBean.setTime(TimeUtil.showDateTime());

                    woFinishRequestBean.setReceipt_result_contents(formResultBean.getContents());
                    woFinishRequestBean.setReceipt_unqualified_contents(formResultBean.getUnqualified_contents());

                    // The answers are saved to the local record with receipt_temporary 2, and new
                    // media rows are marked is_over 1, before the network call. The local copy
                    // therefore holds the submission whatever the server answers. A database error
                    // is only printed, and the request is still sent.
                    try {
                        ormWorksheetRecord.setReceipt_result_contents(formResultBean.getContents());
                        ormWorksheetRecord.setReceipt_unqualified_contents(formResultBean.getUnqualified_contents());
                        //为完成
                        ormWorksheetRecord.setReceipt_temporary(2); //缓存提交状态
                        MyApplication.daoWorksheetRecord.createOrUpdate(ormWorksheetRecord);

                        // Only rows still at is_over 0 are written back.
                        for(ORMMyContents ormMyContents : formResultBean.getOrmMyContentsList()){
                            if(ormMyContents.getIs_over() == 0){
                                ormMyContents.setIs_over(1);
                                MyApplication.daoMyContents.createOrUpdate(ormMyContents);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UploadDataUtil.uploadData();
                    send_complete_request(woFinishRequestBean);
                }
                break;
            }

        }
    }
    /**
     * Sends the accept request for this record and shows the server message in a non-cancelable
     * dialog. wo_category only decides whether refresh events are posted: any value but QIANGDAN
     * posts them. Both server answers close the host activity and the fragment once confirmed. A
     * request error leaves the screen open, and noNetwork only closes the progress dialog.
     */
    private void send_accept_order(final String wo_category){

        // serializeNulls makes Gson write null fields as JSON null instead of omitting them, so
        // every field of the bean is present in the request.
        Gson gson = new GsonBuilder().serializeNulls().create();

        WoAcceptRequestBean woAcceptRequestBean = new WoAcceptRequestBean();
        woAcceptRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woAcceptRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        woAcceptRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woAcceptRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        woAcceptRequestBean.setTime(TimeUtil.showDateTime());

        String json = gson.toJson(woAcceptRequestBean);

        // callback, requestError and noNetwork each dismiss this loading dialog.
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity());
        progressDialog.show(getString(R.string.waiting));

        // The request goes to the user's web base URL plus the accept path. An error_code of 0
        // takes the success branch.
        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i3_acceptorder", json, new NetworkCallback<GeneralResponseBean>() {

            @Override
            public void noNetwork() {
                progressDialog.dismiss();
            }

            @Override
            public void callback(GeneralResponseBean generalResponseBean) {

                if(generalResponseBean.getError_code() == 0){
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(generalResponseBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Two EventBusBean events are posted on the default bus for
                            // subscribers elsewhere; the grab value skips them.
                            if(!wo_category.equals("QIANGDAN")) {
                                //通知工单界面刷新
                                EventBusBean eventBusBean = new EventBusBean();
                                eventBusBean.setX(1802);
                                EventBus.getDefault().post(eventBusBean);

                                //通知设备列表界面刷新
                                EventBusBean eventBusBean1 = new EventBusBean();
                                eventBusBean1.setX(213);
                                EventBus.getDefault().post(eventBusBean1);
                            }

                            //点击其中一个工单后直接返回工单列表
                            Objects.requireNonNull(getActivity()).finish();
                            // Finishing the host activity as well as the fragment closes the whole
                            // record screen.
                            finish();
                        }
                    });
                    builder.create().show();
                }else{
                    // A server rejection still closes the screen once the message is confirmed,
                    // unlike a transport error.
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(generalResponseBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //点击其中一个工单后直接返回工单列表
                            Objects.requireNonNull(getActivity()).finish();
                            finish();
                        }
                    });
                    builder.create().show();
                }
            }

            // On a transport error the dialog's button does nothing, so the user stays on the
            // record.
            @Override
            public void requestError(String errorMsg) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(errorMsg);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                builder.create().show();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * Sends the continue request for a paused record. Both server answers close the screen once
     * confirmed, and only success posts the refresh event. A request error leaves the screen open.
     */
    private void send_go_on_wo(){
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoGoOnWoRequestBean woGoOnWoRequestBean = new WoGoOnWoRequestBean();
        woGoOnWoRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woGoOnWoRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        woGoOnWoRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woGoOnWoRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        woGoOnWoRequestBean.setTime(TimeUtil.showDateTime());

        String json = gson.toJson(woGoOnWoRequestBean);
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity());
        progressDialog.show(getString(R.string.waiting));
        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i10_goonorder", json, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                // The loading dialog is closed before either answer is shown.
                progressDialog.dismiss();
                if(generalResponseBean.getError_code() == 0){
                    AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setMessage(generalResponseBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //通知工单界面刷新
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(1802);
                            EventBus.getDefault().post(eventBusBean);

                            //点击其中一个工单后直接返回工单列表
                            getActivity().finish();
                            finish();
                        }
                    });
                    builder.create().show();
                }else{
                    AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setMessage(generalResponseBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //点击其中一个工单后直接返回工单列表
                            getActivity().finish();
                            finish();
                        }
                    });
                    builder.create().show();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void requestError(String errorMsg) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setMessage(errorMsg);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                builder.create().show();
            }

            @Override
            public void noNetwork() {
                progressDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Handles the grab button by the record's current_state rather than always sending a request.
     * States 1 and 16 open the approval result, 6 and 3 send the accept request, 10 and 15 open
     * the check result, and any other state only reports the state name. Users without
     * wo_attribute get a notice and nothing else.
     */
    private void send_qiangdan() {
        if (!MyApplication.login_userBean.getOrmLoginUser().getWo_attribute()) {
            new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.no_wo_attribute))
                    .setCancelable(false)
                    .setTitle(R.string.dialog_hint)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
            return;
        }


        Gson gson = new GsonBuilder().serializeNulls().create();
        // The request bean is filled only in the 6 or 3 branch.
        WoAcceptRequestBean bean = new WoAcceptRequestBean();

        if (ormWorksheetRecord.getCurrent_state() == 1 || ormWorksheetRecord.getCurrent_state() == 16) {
            Bundle bundle = new Bundle();
            bundle.putInt("approval_result", 1);
            bundle.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
            startFragment(fragment(WoApprovalResultFragment.class, bundle));

            return;
        } else if (ormWorksheetRecord.getCurrent_state() == 6 || ormWorksheetRecord.getCurrent_state() == 3) {
            bean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
            bean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
            bean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            bean.setOrder_id(ormWorksheetRecord.getWo_record_id());
            bean.setTime(TimeUtil.showDateTime());
            String req = gson.toJson(bean);

            LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity()); //加载框
            progressDialog.show(getActivity().getString(R.string.waiting));
            String req_url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i3_acceptorder";

            ServerReq.general_net_request(req_url,req,new NetworkCallback<GeneralResponseBean>(){

                @Override
                public void callback(GeneralResponseBean general_ret) {
                    // Success shows the server message. Confirming it removes the record from the
                    // grab list and closes the screen.
                    if(general_ret.getError_code()==0){
                        progressDialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(general_ret.getMsg());
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try{
                                    // The record id is removed from the user's grab list, which is
                                    // stored as a JSON array string: for record 9, [5,9,12]
                                    // becomes [5,12]. The list is saved through daoLoginUser, and
                                    // events 217 and 213 are posted. When the stored list is null
                                    // none of this happens and the screen stays open.
                                    if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null){
                                        JSONArray qiangdan_ids = new JSONArray();
                                        JSONArray qiangdan_ids_in = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                                        for (int i = 0; i < qiangdan_ids_in.length(); i++) {
                                            int id = qiangdan_ids_in.getInt(i);
                                            if (id != ormWorksheetRecord.getWo_record_id()){
                                                qiangdan_ids.put(id);
                                            }
                                        }
                                        MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(qiangdan_ids.toString());
                                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());

                                        EventBusBean eventBusBean = new EventBusBean();
                                        eventBusBean.setX(217);
                                        EventBus.getDefault().post(eventBusBean);

                                        EventBusBean eventBusBean2 = new EventBusBean();
                                        eventBusBean2.setX(213);
                                        EventBus.getDefault().post(eventBusBean2);

                                        getActivity().finish();
                                        finish();
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                        builder.create().show();
                    }else{
                        progressDialog.dismiss();

                        // A server rejection also drops the id from the grab list and closes the
                        // screen, but posts only the 217 event.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(general_ret.getMsg());
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try{
                                    if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null){
                                        JSONArray qiangdan_ids = new JSONArray();
                                        JSONArray qiangdan_ids_in = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                                        for (int i = 0; i < qiangdan_ids_in.length(); i++) {
                                            int id = qiangdan_ids_in.getInt(i);
                                            if (id != ormWorksheetRecord.getWo_record_id()){
                                                qiangdan_ids.put(id);
                                            }
                                        }
                                        MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(qiangdan_ids.toString());
                                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());

                                        EventBusBean eventBusBean = new EventBusBean();
                                        eventBusBean.setX(217);
                                        EventBus.getDefault().post(eventBusBean);

                                        getActivity().finish();
                                        finish();
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                        builder.create().show();
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                // On a request error the grab list is left unchanged and the screen stays open;
                // only the 217 event is posted.
                @Override
                public void requestError(String errormsg) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(errormsg);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(217);
                            EventBus.getDefault().post(eventBusBean);
                        }
                    });
                    builder.create().show();
                }

                @Override
                public void noNetwork() {
                    progressDialog.dismiss();
                }
            });

            return;
        }else if (ormWorksheetRecord.getCurrent_state() == 10 || ormWorksheetRecord.getCurrent_state() == 15 ) {
            Bundle bundle = new Bundle();
            bundle.putInt("approval_result", 1);
            bundle.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
            startFragment(fragment(WoCheckResultFragment.class, bundle));

            return;

        } else {
            // current_state is used directly as the index into the current_state string array, so
            // it must be inside that array's bounds or the lookup throws before the dialog is
            // shown.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            String[] current_state_strs = getActivity().getResources().getStringArray(R.array.current_state);
            builder.setMessage(getString(R.string.work_order_status)+":"+current_state_strs[ormWorksheetRecord.getCurrent_state()]);
            builder.setCancelable(false);
            builder.setTitle(R.string.dialog_hint);
            builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming drops the record from the grab list as above, then closes the
                    // dialog, the host activity and the fragment. The closing steps run even if
                    // the list update throws, because its exception is caught first.
                    try{
                        if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null){
                            JSONArray qiangdan_ids = new JSONArray();
                            JSONArray qiangdan_ids_in = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                            for (int i = 0; i < qiangdan_ids_in.length(); i++) {
                                int id = qiangdan_ids_in.getInt(i);
                                if (id != ormWorksheetRecord.getWo_record_id()){
                                    qiangdan_ids.put(id);
                                }
                            }
                            MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(qiangdan_ids.toString());
                            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());

                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(217);
                            EventBus.getDefault().post(eventBusBean);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    dialog.cancel();
                    getActivity().finish();
                    finish();
                }
            });
            builder.show();

            return;
        }
    }


    /**
     * Sends the close request used by the close receive button. Success posts two refresh events
     * and closes the screen after confirmation. A server rejection or request error only shows the
     * message and keeps the screen.
     */
    private void send_close_request() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoCloseRequestBean bean = new WoCloseRequestBean();
        bean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        bean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        bean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        bean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        String req = gson.toJson(bean);

        LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity()); //加载框
        progressDialog.show(getString(R.string.waiting));
        String req_url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/close_wo";

        ServerReq.general_net_request(req_url,req,new NetworkCallback<GeneralResponseBean>(){

            @Override
            public void callback(GeneralResponseBean general_ret) {
                if (general_ret.getError_code() == 0) {
                    progressDialog.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(general_ret.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(1802);
                            EventBus.getDefault().post(eventBusBean);

                            EventBusBean eventBusBean3 = new EventBusBean();
                            eventBusBean3.setX(213);
                            EventBus.getDefault().post(eventBusBean3);

                            getActivity().finish();
                            finish();
                        }
                    });
                    builder.create().show();
                } else {
                    progressDialog.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(general_ret.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void requestError(String errormsg) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(errormsg);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }

            @Override
            public void noNetwork() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the finish request built in onClick, using the static activity for its dialogs rather
     * than getActivity. Success posts two refresh events and closes the screen. A rejection or a
     * request error resets click_complete when the user dismisses the dialog.
     */
    private void send_complete_request(final WoFinishRequestBean finish_bean) {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        String req = gson.toJson(finish_bean);
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(activity); //加载框
        progressDialog.show(getString(R.string.waiting));
        String req_url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i9_finishorder";
        // click_complete is raised before the request goes out, so it is already true while the
        // request is in flight.
        click_complete = true;
        ServerReq.general_net_request(req_url,req,new NetworkCallback<GeneralResponseBean>(){
            @Override
            public void callback(GeneralResponseBean general_ret) {
                progressDialog.dismiss();

                if (general_ret.getError_code() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(general_ret.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(1802);
                            EventBus.getDefault().post(eventBusBean);

                            EventBusBean eventBusBean3 = new EventBusBean();
                            eventBusBean3.setX(213);
                            EventBus.getDefault().post(eventBusBean3);

                            activity.finish();
                            finish();
                        }
                    });
                    builder.create().show();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(general_ret.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resetting click_complete on dismissal leaves the form open for
                            // another completion attempt.
                            click_complete = false;
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void requestError(String errormsg) {
                progressDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(errormsg);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click_complete = false;
                    }
                });
                builder.create().show();
            }

            @Override
            public void noNetwork() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Starts an asynchronous Baidu reverse geocode for the given fix. Both callbacks rebuild
     * positionBean from the same latlng and the returned address.
     */
    private void latlngToAddress(final BDLocation location) {

        final LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {//正向编码的回调
                // The forward-geocode callback also fills positionBean, using the latlng of this
                // call rather than any location in the result.
                address = result.getAddress();//地址
                positionBean = new PositionBean();
                positionBean.setLat(String.valueOf(latlng.latitude));
                positionBean.setLng(String.valueOf(latlng.longitude));
                positionBean.setAddress(address);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {//反向编码的回调
                // A null or failed reverse result only shows a toast; address and positionBean
                // keep their earlier values.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getActivity(), R.string.cannot_find_the_address, Toast.LENGTH_SHORT).show();
                    return;
                }
                address = result.getAddress();//地址
                positionBean = new PositionBean();
                positionBean.setLat(String.valueOf(latlng.latitude));
                positionBean.setLng(String.valueOf(latlng.longitude));
                positionBean.setAddress(address);
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
    }

    // Downloads a media file from the file server, saves it locally, stores a content record
    // and notifies mHandler so the matching view holder is updated.
    private void get_media_file(final String file_name,final String media_type,
                                final Object view_holder,final int item_category,
                                final WoItemClass.MultiRowColIndex multiRowColIndex,
                                final String request_type,final int pos,final int is_form){

        // The remote URL is file_server_url, then /static/, the company id, a folder picked by
        // item category, media type and is_form, and finally the file name. The local copy goes to
        // the picture, voice or video directory. For example, PHOTO for a non-banner item is
        // fetched from the wo/record/photo folder and saved as my_pic_dir/<name>. is_form 1 picks
        // form folders only for banners, category 32 videos and TEMPLATE.
        String file_server_url = MyApplication.login_userBean.getOrmLoginUser().getFile_server_url();
        String url="";
        //如果是模板图片
        final String path;
        // Banner pictures always come from a template folder, whatever media_type says.
        if(item_category==16){//轮播图

            if(is_form==1){//表单
                url=file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+
                        "/form/template/photo/"+file_name;
            }else{//工单
                url=file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+
                        "/wo/template/photo/"+file_name;
            }
            path = MyApplication.my_pic_dir+"/"+file_name;

        }
        else{

            // Other items pick the folder by media_type, and an unrecognised type is downloaded as
            // a record photo.
            if(media_type.equals("PHOTO")){

                //非模版图片附件
                url=file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+
                        "/wo/record/photo/"+file_name;
                path = MyApplication.my_pic_dir+"/"+file_name;
            }
            else if(media_type.equals("VOICE") ){

                //非模版语音附件
                url=file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+
                        "/wo/record/sound/"+file_name;
                path = MyApplication.my_voice_dir+"/"+file_name;
            }
            else if(media_type.equals("VIDEO") ){

                //非模版视频附件
                if(item_category==32){//单独的视频控件

                    // Only the standalone video item reads from a template folder; videos attached
                    // to other items come from the record folder.
                    if(is_form==1){//表单
                        url=file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+
                                "/form/template/video/"+file_name;
                    }else{//工单
                        url=file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+
                                "/wo/template/video/"+file_name;
                    }

                }else{
                    url=file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+
                            "/wo/record/video/"+file_name;
                }

                path = MyApplication.my_video_dir+"/"+file_name;
            }
            else if(media_type.equals("SIGN") ){

                //非模版签名附件
                url=file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+
                        "/wo/record/sign/"+file_name;
                path = MyApplication.my_pic_dir+"/"+file_name;
            }
            else if(media_type.equals("TEMPLATE") ){

                if(is_form==1){//表单
                    url=file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+
                            "/form/template/photo/"+file_name;
                }else {
                    url=file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+
                            "/wo/template/photo/"+file_name;
                }

                path = MyApplication.my_pic_dir+"/"+file_name;
            }
            else{

                //默认为图片
                url=file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+
                        "/wo/record/photo/"+file_name;
                path = MyApplication.my_pic_dir+"/"+file_name;
            }
        }

        // A new client is built for every download, with a 10 s connect, 60 s read and 30 s write
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();


        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = client.newCall(request);
        // enqueue runs the callbacks on an OkHttp worker thread, so every view change below goes
        // through mHandler. onFailure does nothing, so a failed download leaves the item's view
        // unchanged and the user is not told.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call,IOException e) {
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Any exception while saving or recording the file, including a holder of an
                // unexpected type, is only printed, and the finally block closes the response.
                try {
                    int len;
                    byte[] buffer = new byte[1024];
                    // Any status but 200 leaves the file untouched and sends no update.
                    if( response.code()!=200){
                        return;
                    }

                    InputStream inputStream = response.body().byteStream();
                    final File file;

                    // An existing local file with the same name is overwritten by the stream
                    // below.
                    file = new File(path);
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // The body is copied in 1024-byte chunks, and try-with-resources closes the
                    // output even if a write fails.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        while((len = inputStream.read(buffer)) != -1){
                            fileOutputStream.write(buffer, 0, len);

                        }
                    }
                    inputStream.close();

                    // From here each item category records the download as an ORMMyContents row
                    // with is_over 1, content_state 1, a fresh items_uuid and this record's uuid.
                    // It then sends a CHANGE message so mHandler redraws that category's holder.
                    if(item_category==32){//视频播放控件

                        // The video-play, picture and banner branches pass request_type as the
                        // last argument of create_base_ORMMyContent, while the later branches pass
                        // WO.
                        WoItemClass.ViewHolderVideoPlay holderVideoPlay = (WoItemClass.ViewHolderVideoPlay) view_holder;
                        String items_uuid = UUIDUtil.getUUID();
                        ORMMyContents ormMyContentsItem = MyApplication.create_base_ORMMyContent(null,null,0,"VIDEO",request_type);
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);
                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderVideoPlay);
                        b.putString("media_type","VIDEO");
                        b.putString("file_name",file_name);
                        b.putInt("item_category",32);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else if(item_category==25){//拍照单个图片

                        WoItemClass.ViewHolderPicture holderPicture = (WoItemClass.ViewHolderPicture) view_holder;
                        String items_uuid = UUIDUtil.getUUID();
                        ORMMyContents ormMyContentsItem = MyApplication.create_base_ORMMyContent(null,null,0,"PHOTO",request_type);
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderPicture);
                        b.putString("media_type","PHOTO");
                        b.putString("file_name",file_name);
                        b.putInt("item_category",25);
                        message.setData(b);
                        mHandler.sendMessage(message);

                    }
                    else if(item_category==16){//轮播图

                        WoItemClass.ViewHolderBanner holderBanner = (WoItemClass.ViewHolderBanner) view_holder;
                        String items_uuid = UUIDUtil.getUUID();
                        ORMMyContents ormMyContentsItem = MyApplication.create_base_ORMMyContent(null,null,0,"PHOTO",request_type);
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);

                        // The banner entry takes its title, path and share url from
                        // bannerGroupClassList at pos, so pos must be a valid index into that
                        // list. pos is the position mHandler read from the GET message.
                        WoItemClass.EntryBean entryBean = new WoItemClass.EntryBean();
                        entryBean.setTitle(holderBanner.bannerGroupClassList.get(pos).note);
                        entryBean.setUrl(holderBanner.bannerGroupClassList.get(pos).path);
                        entryBean.setShare_url(holderBanner.bannerGroupClassList.get(pos).url);
                        entryBean.setIndex(pos);
                        // data_pic is changed on the main thread through post. The post is queued
                        // before the CHANGE message, so the list already holds the entry when
                        // mHandler calls setBannerData.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                holderBanner.data_pic.add(entryBean);
                            }
                        });

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderBanner);
                        b.putString("media_type","PHOTO");
                        b.putString("file_name",file_name);
                        b.putInt("item_category",16);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else if(item_category==18){

                        WoItemClass.ViewHolderMultiRowCol holderMultiRowColClass = (WoItemClass.ViewHolderMultiRowCol) view_holder;
                        String items_uuid = UUIDUtil.getUUID();

                        // Unlike the other categories, a multi-row cell reuses the row whose
                        // record_content equals the file name when one exists, and saves it with
                        // createOrUpdate. Downloading the same file again therefore does not add a
                        // second row.
                        ORMMyContents ormMyContentsItem = (ORMMyContents) MyApplication.daoMyContents.queryBuilder()
                                .where().eq("record_content",file_name).queryForFirst();

                        if(ormMyContentsItem==null){//不存在先创建一个

                            ormMyContentsItem = MyApplication.create_base_ORMMyContent(null,null,0,media_type,"WO");
                        }

                        //如果是语音记录时长
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        // For voice, the duration is read by preparing a MediaPlayer on the saved
                        // file. getDuration is in milliseconds, so 4500 becomes 4.5 seconds. The
                        // player is released right after this optional read.
                        if(media_type.equals("VOICE")){

                            //设置播放本地存储的录音
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            ormMyContentsItem.setRecord_seconds(mediaPlayer.getDuration()/1000.0);
                        }
                        mediaPlayer.release();

                        // The target cell is chosen by the row and column from the GET message. An
                        // index outside the holder's grid throws before the row is saved, though
                        // the file is already written.
                        WoItemClass.MultiRowColViewClass multiRowColViewClass = holderMultiRowColClass.arrayListMultiRowColViewClass.get
                                (multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);

                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.createOrUpdate(ormMyContentsItem);

                        final ORMMyContents downloadedItem = ormMyContentsItem;
                        // The cell keeps only this download as its media, and its value becomes
                        // the file name. A cell of type 9 treats the file as a note entry and
                        // sends no redraw; every other type gets a CHANGE message carrying the
                        // same index.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                multiRowColViewClass.ormMyContentsList.clear();
                                multiRowColViewClass.ormMyContentsList.add(downloadedItem);
                                multiRowColViewClass.value=file_name;

                                if(multiRowColViewClass.type==9){//type为9时只记入note_content，不发送消息

                                    RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                                    noteContent.setValue(file_name);
                                    noteContent.setType(media_type);
                                    multiRowColViewClass.note_content.add(noteContent);
                                }
                                else{
                                    Message message = new Message();
                                    Bundle b = new Bundle();
                                    b.putString("action","CHANGE");
                                    b.putSerializable("view_holder",holderMultiRowColClass);
                                    b.putString("media_type",media_type);
                                    b.putInt("item_category",18);
                                    b.putSerializable("multiRowColIndex",multiRowColIndex);
                                    message.setData(b);
                                    mHandler.sendMessage(message);
                                }
                            }
                        });
                    }
                    else if(item_category==26){
                        // This branch and the four after it always create a new row, add it to the
                        // holder's media list on the main thread, then send CHANGE. The list add
                        // is queued before the message, so the adapter sees the new item when it
                        // redraws.
                        WoItemClass.ViewHolderSpinnerMedia holderSpinnerMedia = (WoItemClass.ViewHolderSpinnerMedia) view_holder;
                        String items_uuid = UUIDUtil.getUUID();

                        ORMMyContents ormMyContentsItem = MyApplication.create_base_ORMMyContent(null,null,0,media_type,"WO");
                        //如果是语音记录时长
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        if(media_type.equals("VOICE")){

                            //设置播放本地存储的录音
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            ormMyContentsItem.setRecord_seconds(mediaPlayer.getDuration()/1000.0);
                        }
                        mediaPlayer.release();
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                holderSpinnerMedia.ormMyContentsList.add(ormMyContentsItem);
                            }
                        });

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderSpinnerMedia);
                        b.putString("media_type",media_type);
                        b.putInt("item_category",26);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else if(item_category==31){
                        WoItemClass.ViewHolderSpinnerSearch holderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch) view_holder;
                        String items_uuid = UUIDUtil.getUUID();

                        ORMMyContents ormMyContentsItem = MyApplication.create_base_ORMMyContent(null,null,0,media_type,"WO");
                        //如果是语音记录时长
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        if(media_type.equals("VOICE")){

                            //设置播放本地存储的录音
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            ormMyContentsItem.setRecord_seconds(mediaPlayer.getDuration()/1000.0);
                        }
                        mediaPlayer.release();
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                holderSpinnerSearch.ormMyContentsList.add(ormMyContentsItem);
                            }
                        });

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderSpinnerSearch);
                        b.putString("media_type",media_type);
                        b.putInt("item_category",31);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else if(item_category==17){
                        WoItemClass.ViewHolderRadioMedia holderRadioMedia = (WoItemClass.ViewHolderRadioMedia) view_holder;
                        String items_uuid = UUIDUtil.getUUID();

                        ORMMyContents ormMyContentsItem = MyApplication.create_base_ORMMyContent(null,null,0,media_type,"WO");
                        //如果是语音记录时长
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        if(media_type.equals("VOICE")){

                            //设置播放本地存储的录音
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            ormMyContentsItem.setRecord_seconds(mediaPlayer.getDuration()/1000.0);
                        }
                        mediaPlayer.release();
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                holderRadioMedia.ormMyContentsList.add(ormMyContentsItem);
                            }
                        });

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderRadioMedia);
                        b.putString("media_type",media_type);
                        b.putInt("item_category",17);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else if(item_category==28){
                        WoItemClass.ViewHolderNoteMedia holderNoteMedia = (WoItemClass.ViewHolderNoteMedia) view_holder;
                        String items_uuid = UUIDUtil.getUUID();

                        ORMMyContents ormMyContentsItem = MyApplication.create_base_ORMMyContent(null,null,0,media_type,"WO");
                        //如果是语音记录时长
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        if(media_type.equals("VOICE")){

                            //设置播放本地存储的录音
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            ormMyContentsItem.setRecord_seconds(mediaPlayer.getDuration()/1000.0);
                        }
                        mediaPlayer.release();
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                holderNoteMedia.ormMyContentsList.add(ormMyContentsItem);
                            }
                        });

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderNoteMedia);
                        b.putString("media_type",media_type);
                        b.putInt("item_category",28);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else if(item_category==22){

                        WoItemClass.ViewHolderCheckMedia holderCheckMedia =
                                (WoItemClass.ViewHolderCheckMedia) view_holder;
                        String items_uuid = UUIDUtil.getUUID();

                        ORMMyContents ormMyContentsItem = MyApplication.create_base_ORMMyContent(null,null,0,media_type,"WO");
                        //如果是语音记录时长
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        if(media_type.equals("VOICE")){

                            //设置播放本地存储的录音
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            ormMyContentsItem.setRecord_seconds(mediaPlayer.getDuration()/1000.0);
                        }
                        mediaPlayer.release();
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                holderCheckMedia.ormMyContentsList.add(ormMyContentsItem);
                            }
                        });

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderCheckMedia);
                        b.putString("media_type",media_type);
                        b.putInt("item_category",22);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else{//原有的音频、图片、视频、签名类型

                        // Plain items file the row under the holder's own item uuid, so all media
                        // of one item share an items_uuid; savePicture and saveVideo later query
                        // by it. The CHANGE messages use categories 14, 5, 7 and 6. mHandler has
                        // no branch for these numbers, so it falls through to its media_type
                        // branch.
                        if(media_type.equals("PHOTO")){//如果下载的图片

                            WoItemClass.ViewHolderPhoto holderPhoto = (WoItemClass.ViewHolderPhoto) view_holder;
                            String photo_items_uuid = holderPhoto.photo_item_uuid;

                            ORMMyContents ormMyContentsPhoto = MyApplication.create_base_ORMMyContent(null,null,0,"PHOTO","WO");
                            ormMyContentsPhoto.setContent_path(path);
                            ormMyContentsPhoto.setRecord_content(file_name);
                            ormMyContentsPhoto.setRecord_scantime(TimeUtil.showDateTime());
                            ormMyContentsPhoto.setRecord_overdue(0);
                            ormMyContentsPhoto.setIs_over(1);
                            ormMyContentsPhoto.setContent_state(1);
                            ormMyContentsPhoto.setItems_uuid(photo_items_uuid);
                            ormMyContentsPhoto.setRecord_uuid(wo_record_uuid);
                            MyApplication.daoMyContents.create(ormMyContentsPhoto);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    holderPhoto.ormMyContentsItemList.add(ormMyContentsPhoto);
                                }
                            });

                            Message message = new Message();
                            Bundle b = new Bundle();
                            b.putString("action","CHANGE");
                            b.putSerializable("view_holder",holderPhoto);
                            b.putString("media_type","PHOTO");
                            b.putInt("item_category",14);
                            message.setData(b);
                            mHandler.sendMessage(message);
                        }
                        else if(media_type.equals("VOICE")){//如果下载的语音

                            // Voice rows always get a duration, read the same way as above.
                            WoItemClass.ViewHolderVoice holderVoice = (WoItemClass.ViewHolderVoice) view_holder;
                            String voice_items_uuid = holderVoice.voice_item_uuid;

                            ORMMyContents ormMyContentsVoice = MyApplication.create_base_ORMMyContent(null,null,0,"VOICE","WO");
                            //设置播放本地存储的录音
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            ormMyContentsVoice.setRecord_seconds(mediaPlayer.getDuration()/1000.0);
                            mediaPlayer.release();
                            ormMyContentsVoice.setContent_path(path);
                            ormMyContentsVoice.setRecord_content(file_name);
                            ormMyContentsVoice.setRecord_scantime(TimeUtil.showDateTime());
                            ormMyContentsVoice.setRecord_overdue(0);
                            ormMyContentsVoice.setIs_over(1);
                            ormMyContentsVoice.setContent_state(1);
                            ormMyContentsVoice.setItems_uuid(voice_items_uuid);
                            ormMyContentsVoice.setRecord_uuid(wo_record_uuid);
                            MyApplication.daoMyContents.create(ormMyContentsVoice);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    holderVoice.ormMyContentsItemList.add(ormMyContentsVoice);
                                }
                            });

                            Message message = new Message();
                            Bundle b = new Bundle();
                            b.putString("action","CHANGE");
                            b.putSerializable("view_holder",holderVoice);
                            b.putString("media_type","VOICE");
                            b.putInt("item_category",5);
                            message.setData(b);
                            mHandler.sendMessage(message);
                        }
                        else if(media_type.equals("VIDEO")){

                            WoItemClass.ViewHolderVideo holderVideo = (WoItemClass.ViewHolderVideo) view_holder;
                            String video_items_uuid = holderVideo.video_item_uuid;

                            ORMMyContents ormMyContentsVideo = MyApplication.create_base_ORMMyContent(null,null,0,"VIDEO","WO");
                            ormMyContentsVideo.setContent_path(path);
                            ormMyContentsVideo.setRecord_content(file_name);
                            ormMyContentsVideo.setRecord_scantime(TimeUtil.showDateTime());
                            ormMyContentsVideo.setRecord_overdue(0);
                            ormMyContentsVideo.setIs_over(1);
                            ormMyContentsVideo.setContent_state(1);
                            ormMyContentsVideo.setItems_uuid(video_items_uuid);
                            ormMyContentsVideo.setRecord_uuid(wo_record_uuid);
                            MyApplication.daoMyContents.create(ormMyContentsVideo);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    holderVideo.ormMyContentsItemList.add(ormMyContentsVideo);
                                }
                            });

                            Message message = new Message();
                            Bundle b = new Bundle();
                            b.putString("action","CHANGE");
                            b.putSerializable("view_holder",holderVideo);
                            b.putString("media_type","VIDEO");
                            b.putInt("item_category",7);
                            message.setData(b);
                            mHandler.sendMessage(message);
                        }
                        else if(media_type.equals("SIGN")){//如果下载的签名

                            WoItemClass.ViewHolderSign holderSign = (WoItemClass.ViewHolderSign) view_holder;
                            String sign_items_uuid = holderSign.sign_item_uuid;

                            ORMMyContents ormMyContentsSign = MyApplication.create_base_ORMMyContent(null,null,0,"SIGN","WO");
                            ormMyContentsSign.setContent_path(path);
                            ormMyContentsSign.setRecord_content(file_name);
                            ormMyContentsSign.setRecord_scantime(TimeUtil.showDateTime());
                            ormMyContentsSign.setRecord_overdue(0);
                            ormMyContentsSign.setIs_over(1);
                            ormMyContentsSign.setContent_state(1);
                            ormMyContentsSign.setItems_uuid(sign_items_uuid);
                            ormMyContentsSign.setRecord_uuid(wo_record_uuid);
                            MyApplication.daoMyContents.create(ormMyContentsSign);

                            Uri.fromFile(new File(ormMyContentsSign.getContent_path()));
                            Message message = new Message();
                            Bundle b = new Bundle();
                            b.putString("action","CHANGE");
                            // The sign redraw receives the full file path rather than the file
                            // name, because mHandler builds the image Uri from it directly.
                            b.putString("sign_file",ormMyContentsSign.getContent_path());
                            b.putSerializable("view_holder",holderSign);
                            b.putString("media_type","SIGN");
                            b.putInt("item_category",6);
                            message.setData(b);
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });

    }

    /**
     * Builds the form in two passes over the static receipt array. The first pass normalises each
     * entry and fills objectReceiptHolderList with one placeholder per entry, so the list size
     * equals the array length. The second pass creates each item's holder, adds its view as a
     * ListView header and stores it with set(i). Any exception stops building at that entry and is
     * only printed.
     */
    @SuppressLint("SetTextI18n")
    private void init_wo_items() {
        try {
            // to generate all the items view

            // init objectReceiptHolderList
            HandleWoMainFragment.objectReceiptHolderList = new ArrayList<>();
            for (int i = 0; i < HandleWoMainFragment.jsonArrayReceipt.length(); i++) {
                JSONObject jObject = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(i);
                // 如果故障等字段为空， 则设置为 false
                if (!jObject.has("fault")) {
                    jObject.put("fault", false);
                }
                // 默认加入 page 字段， 0 为默认主页面显示其余page 为分页显示
                jObject.put("page", 0);
                // 加入当前 jsonArrayReceipt 的 index
                jObject.put("page_list_index", i);
                // The placeholder is a plain Object that set(i) below replaces. An entry of
                // category -1 keeps its placeholder and gets no view.
                Object holder_item = new Object();
                HandleWoMainFragment.objectReceiptHolderList.add(holder_item);
            }

            // It becomes true after any entry is processed, page breaks included, so any non-empty
            // array gets the bottom view and the footer.
            boolean page_flag = false;   //是否有表单项
            // showing items
            for (int i = 0; i < HandleWoMainFragment.jsonArrayReceipt.length(); i++) {
                JSONObject jObject = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(i);

                int item_category = jObject.getInt("category");

                // A fresh ORMFormRecord per entry is handed to the spinner-media, spinner-search
                // and note-media builders.
                ORMFormRecord ormFormRecord = new ORMFormRecord(); //初始化ormFormRecord

                switch (item_category) {
                    case -1:
                        //分页符
                        break;
                    case 0: {
                        WoItemClass.ViewHolderNumerical viewHolder = ItemViewII.init_item_numerical(getActivity(), jObject,
                                i, modify_receipt, "RECEIPT");
                        // Headers are added in array order, so the on-screen order follows the
                        // receipt array.
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        // Each holder is stored at the entry's own index i, the index every later
                        // lookup in this class uses.
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 19:    // multi text
                    case 1: {
                        WoItemClass.ViewHolderText viewHolder = ItemViewII.init_item_text(getActivity(), this,
                                jObject, i, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 2: {
                        WoItemClass.ViewHolderRadio viewHolder = ItemView.init_item_radio(getActivity(),
                                jObject, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 3: {
                        WoItemClass.ViewHolderCheck viewHolder = ItemView.init_item_check(getActivity(),
                                jObject, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 14:    // single photo
                    case 4: {
                        // Photo, sign, video and other media builders get mHandler, so their GET
                        // and CHANGE messages come back to this fragment's handler.
                        WoItemClass.ViewHolderPhoto viewHolder = ItemViewII.init_item_photo(null, this,
                                jObject, i, item_category, modify_receipt, "RECEIPT", mHandler);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 5: {
                        WoItemClass.ViewHolderVoice viewHolder = ItemView.init_item_voice(getActivity(),
                                jObject, i, item_category, modify_receipt, "RECEIPT",
                                mHandler, HandleWoMainFragment.jsonArrayReceipt,
                                HandleWoMainFragment.objectReceiptHolderList, wo_record_uuid);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 6: {
                        WoItemClass.ViewHolderSign viewHolder = ItemView.init_item_sign(null, this,
                                jObject, i, item_category, modify_receipt, "RECEIPT", mHandler);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 7: {
                        WoItemClass.ViewHolderVideo viewHolder = ItemView.init_item_video(null, this,
                                jObject, i, item_category, modify_receipt, "RECEIPT",
                                mHandler);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 8:
                    case 9:
                    case 10: {
                        WoItemClass.ViewHolderDateTime viewHolder = ItemViewII.init_item_datetime(getActivity(),
                                jObject, i, item_category, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 11: {
                        WoItemClass.ViewHolderTable viewHolder = ItemView.init_item_table(getActivity(),
                                jObject, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 12: {
                        WoItemClass.ViewHolderMultiColumn viewHolder = ItemView.init_item_multi_column(getActivity(),
                                jObject, i, item_category, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 13: {
                        WoItemClass.ViewHolderSpinner viewHolder = ItemViewII.init_item_spinner(getActivity(),
                                jObject, i, item_category, modify_receipt, "RECEIPT");
                        viewHolder.convertView.setVisibility(View.VISIBLE);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 15: {   // 科室列表表单
                        WoItemClass.ViewHolderDepartment viewHolder = ItemView.init_item_department(this,
                                jObject, i, item_category, modify_receipt, "RECEIPT", department_id);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 16: {
                        // Banner, picture and video-play items also receive the record's wo_ppm.
                        // mHandler reads a wo_ppm from GET messages and hands it to get_media_file
                        // as is_form.
                        WoItemClass.ViewHolderBanner viewHolder = ItemView.init_item_banner(activity,
                                jObject, mHandler, "RECEIPT", ormWorksheetRecord.getWo_ppm());
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 22: {
                        // check + media
                        ORMFormRecord ormFormRecord_media = new ORMFormRecord();
                        WoItemClass.ViewHolderCheckMedia viewHolder = ItemViewII.init_item_check_media(null, this,
                                jObject, modify_receipt, "RECEIPT", i, mHandler,
                                ormWorksheetRecord, ormFormRecord_media, 0);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 23: {
                        WoItemClass.ViewHolderTitle viewHolder = ItemView.init_item_text_title(getActivity(),
                                jObject, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 35:
                    case 24: {
                        WoItemClass.ViewHolderDescription viewHolder = ItemView.init_item_description(getActivity(),
                                jObject, "RECEIPT", item_category);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 25: {
                        WoItemClass.ViewHolderPicture viewHolder = ItemView.init_item_picture(getActivity(),
                                jObject, "RECEIPT", mHandler, ormWorksheetRecord.getWo_ppm());
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 26: {
                        // spinner + media
                        WoItemClass.ViewHolderSpinnerMedia viewHolder = ItemViewII.init_item_spinner_media(null, this,
                                jObject, modify_receipt, "RECEIPT", i, mHandler,
                                ormWorksheetRecord, ormFormRecord);
                        viewHolder.convertView.setVisibility(View.VISIBLE);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 27: {
                        WoItemClass.ViewHolderRadioGroup viewHolder = ItemViewII.init_item_radio_group(getActivity(),
                                jObject, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 29: {   // 间隔符
                        WoItemClass.ViewHolderBlank viewHolder = ItemView.init_item_blank(getActivity(),
                                jObject, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 31: {
                        // spinner + search
                        WoItemClass.ViewHolderSpinnerSearch viewHolder = ItemView.init_item_spinner_search(this,
                                jObject, i, item_category, modify_receipt, "RECEIPT", mHandler,
                                ormWorksheetRecord, ormFormRecord);
                        viewHolder.convertView.setVisibility(View.VISIBLE);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 34:    //非故障联动单选
                    case 17: {  //单选 + media
                        ORMFormRecord ormFormRecord_media = new ORMFormRecord();
                        WoItemClass.ViewHolderRadioMedia viewHolder = ItemViewII.init_item_radio_media(null, this,
                                jObject, modify_receipt, "RECEIPT", i, mHandler,
                                ormWorksheetRecord, ormFormRecord_media, 0, item_category);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 28: {
                        // note + media
                        WoItemClass.ViewHolderNoteMedia viewHolder = ItemViewII.init_item_note_media(null, this,
                                jObject, modify_receipt, "RECEIPT", i, mHandler,
                                ormWorksheetRecord, ormFormRecord, 0);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 30: {  // 分页提示
                        WoItemClass.ViewHolderPage viewHolder = ItemView.init_item_page(activity,
                                jObject, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 32: {  // 播放视频
                        WoItemClass.ViewHolderVideoPlay viewHolder = ItemView.init_item_video_play(activity,
                                jObject, "RECEIPT", ormWorksheetRecord.getWo_ppm(), mHandler);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 33: {   // multi_level_value
                        WoItemClass.ViewHolderMultiLevel viewHolder = ItemView.init_item_multi_level(this,
                                jObject, i, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 18:
                    case 36: {  // multi_row_col_value
                        // Multi-row items get the saved result entry when results exist, otherwise
                        // the template entry; this is why the merge in onCreateView skips
                        // categories 18 and 36. handlerFunction is passed so that function calls
                        // from their cells refill the row.
                        WoItemClass.ViewHolderMultiRowCol viewHolder = ItemViewMultiRowCol.init_item_multi_row_col(null, this,
                                jsonArrayReceiptResult.length() == 0 ? jObject : jsonArrayReceiptResult.getJSONObject(i), jObject, modify_receipt, "RECEIPT",
                                i, mHandler, wo_record_uuid, HandleWoMainFragment.jsonArrayReceipt,
                                HandleWoMainFragment.objectReceiptHolderList, "", handlerFunction);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 10001: {   // 收单客户信息
                        WoItemClass.ViewHolderCustomer viewHolder = ItemViewII.init_item_customer(getActivity(),
                                jObject, modify_receipt, "RECEIPT", customer_id, department_id);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 10002: {   // 设备编码
                        WoItemClass.ViewHolderDeviceCode viewHolder = ItemViewII.init_item_device_code(getActivity(),
                                jObject, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 10003: {   // 内码信息（工单大中类别）
                        WoItemClass.ViewHolderInternal viewHolder = ItemView.init_item_wo_category(getActivity(),
                                jObject, modify_receipt, "RECEIPT", large_category_id, sub_category_id);
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 10004: {   // 客户定位
                        WoItemClass.ViewHolderLocation viewHolder = ItemViewII.init_item_location(null, this,
                                jObject, i, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    case 10005:
                    case 10006: {   // 工单评分
                        WoItemClass.ViewHolderRatingBar viewHolder = ItemViewII.init_item_wo_rating(getActivity(),
                                jObject, modify_receipt, "RECEIPT");
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                    default: {
                        // unknown category, show 'unknown' item
                        WoItemClass.ViewHolderUnknown viewHolder = new WoItemClass.ViewHolderUnknown();
                        viewHolder.convertView = getLayoutInflater().inflate(R.layout.form_category_unknown, null);
                        viewHolder.unknown_form_title = viewHolder.convertView.findViewById(R.id.form_unknown_title);
                        viewHolder.form_layout_unknown = viewHolder.convertView.findViewById(R.id.form_layout_unknown);
                        viewHolder.text_unknown = viewHolder.convertView.findViewById(R.id.text_unknown);

                        viewHolder.form_layout_unknown.setBackground(getContext().getDrawable(R.drawable.layout_style_none));
                        viewHolder.unknown_form_title.setText(R.string.unknown_item);
                        viewHolder.text_unknown.setText(R.string.upgrade_app);

                        // then, put an empty jsonarray to this value
                        jObject.put("value", new JSONArray());
                        fill_in_wo_list.addHeaderView(viewHolder.convertView);
                        HandleWoMainFragment.objectReceiptHolderList.set(i, viewHolder);
                        break;
                    }
                }
                page_flag = true;
            }
            // setAdapter is called even with a null adapter, because ListView shows header and
            // footer views through the wrapping adapter it creates in setAdapter. When the array
            // is empty this block is skipped and the list never gets an adapter.
            if (page_flag) {

                LinearLayout linearLayout = form_null.findViewById(R.id.layout_form_null);
                linearLayout.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));

                // init pager layout bottom
                @SuppressLint("InflateParams") View bottom_view = getLayoutInflater().inflate(R.layout.layout_wo_bottom, null);
                fill_in_wo_list.addHeaderView(bottom_view);
                fill_in_wo_list.addFooterView(form_null);
                fill_in_wo_list.setAdapter(null);
            }
            ItemView.hideInput(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests focus before showing the keyboard, since showSoftInput targets the view that
     * receives input.
     */
    public static void showInput(Activity activity, EditText edit_text) {
        edit_text.requestFocus();   //出现输入框
        //弹出虚拟键盘
        InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edit_text, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * peekDecorView returns null before the window's decor exists; in that case there is no window
     * token and nothing is hidden.
     */
    public static void hideInput(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Undoes the EventBus registration and the GeoCoder created in onCreateView. The pairing
     * matters because EventBus rejects a second registration of a subscriber that is still
     * registered, which a later onCreateView would otherwise attempt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        geoCoder.destroy();
    }

    /**
     * Stops and releases every JC video player, including any set up for category 32 items.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }

	/**
	 * Routes results from the camera, gallery, signature, location, note, spinner, multi-level,
	 * department and scan screens back into the holder and JSON entry at the index they carry.
	 * Only RESULT_OK is handled, and FORM request types return early. Single-item WO results reach
	 * save methods that return at once; multi-row WO results and RECEIPT results are applied.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Uri imgUri;
		String uuid;
		String path;
		String image_file_name;
		String realPathFromUri;
		String mediaFileName;
		String video_file_name;

		int wo_index;
		int cur_row;
		int cur_col;

		BufferedOutputStream out = null;

		if (resultCode != Activity.RESULT_OK){
			return;
		}

		switch (requestCode){
			case Constant.TAKE_PICTURE_ITEM:
				// Camera result: the capture screen supplies the saved path, file name and item
				// index, and the WO variant ends in savePicture, which returns for WO.
				mediaFileName = intent.getStringExtra("content_path");
				intent.getStringExtra("items_uuid");
				image_file_name = intent.getStringExtra("image_file_name");

				wo_index = intent.getIntExtra("wo_index", 0);

				savePicture(mediaFileName, image_file_name, "WO", wo_index);
				break;
			// Single-item gallery pick for the WO side; RC_CHOOSE_PHOTO_RECEIPT does the same for RECEIPT.
			case Constant.RC_CHOOSE_PHOTO:
				// 本地图片：缩放、加时间水印并压缩后保存
				uuid = UUIDUtil.getUUID();
				// Gallery pick: a new uuid-named JPEG is written to my_pic_dir. Pictures wider
				// than 1080 px go through changeBitmapSize with 1080, then get a date-time
				// watermark. They are compressed at quality 30 from 1080 px wide, 50 from 640 px,
				// and 100 below that. For example, an 800 px picture is saved at quality 50 and a
				// 600 px one at 100.
				image_file_name = uuid + ".jpg";
				path = MyApplication.my_pic_dir+"/"+image_file_name;

				imgUri = intent.getData();
				realPathFromUri = FileUtil.getFilePathByUri(getContext(), imgUri);
				// The item index comes from the static ItemView.item_position, not from the result
				// Intent.
				wo_index = ItemView.item_position;
				try {
					out = new BufferedOutputStream(new FileOutputStream(new File(path)));
					File mOutputQueueItemPicFile_old = new File(realPathFromUri);
					Bitmap originBitmap = BitmapFactory.decodeFile(mOutputQueueItemPicFile_old.getPath());
					if (originBitmap.getWidth() > 1080)
						originBitmap = WaterMarkerUtils.changeBitmapSize(originBitmap, 1080);
					originBitmap = WaterMarkerUtils.add_datetime_watermark(originBitmap, -1, true);
					if (originBitmap.getWidth() >= 1080){
						originBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
					}else if (originBitmap.getWidth() >= 640){
						originBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
					}else{
						originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
					out.flush();
					// On success the stream is closed here; after a failure closeQuietly closes
					// it. savePicture runs afterwards in both cases.
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					FileUtil.closeQuietly(out);
				}

				savePicture(path, image_file_name, "WO", wo_index);
				break;
			case Constant.TAKE_VIDEO_ITEM:
				mediaFileName = intent.getStringExtra("content_path");
				video_file_name = intent.getStringExtra("video_file_name");
				wo_index = intent.getIntExtra("wo_index", 0);
				saveVideo(mediaFileName, video_file_name, "WO", wo_index);
				break;
			case Constant.REQUEST_SIGN_MULTI_ROW_COL:
				// 签名结果回调
				cur_row = intent.getIntExtra("cur_row", -1);
				// Missing row or column extras default to -1, which makes the grid lookup in the
				// save method throw; that method catches it and leaves the cell unchanged.
				cur_col = intent.getIntExtra("cur_col", -1);
				wo_index = intent.getIntExtra("wo_index", 0);
				saveSignPictureMultiRowCol(intent, "WO", cur_row, cur_col, wo_index);
				break;
			// Same scale, watermark and compress steps as the WO gallery pick, but here
			// savePicture is called with RECEIPT, which attaches the file to the photo item.
			case Constant.RC_CHOOSE_PHOTO_RECEIPT:
				// 本地图片：缩放、加时间水印并压缩后保存
				uuid = UUIDUtil.getUUID();
				image_file_name = uuid + ".jpg";
				path = MyApplication.my_pic_dir+"/"+image_file_name;

				imgUri = intent.getData();
				realPathFromUri = FileUtil.getFilePathByUri(getContext(), imgUri);
				wo_index = ItemView.item_position;
				try {
					out = new BufferedOutputStream(new FileOutputStream(new File(path)));
					File mOutputQueueItemPicFile_old = new File(realPathFromUri);
					Bitmap originBitmap = BitmapFactory.decodeFile(mOutputQueueItemPicFile_old.getPath());
					if (originBitmap.getWidth() > 1080)
						originBitmap = WaterMarkerUtils.changeBitmapSize(originBitmap, 1080);
					originBitmap = WaterMarkerUtils.add_datetime_watermark(originBitmap, -1, true);
					if (originBitmap.getWidth() >= 1080){
						originBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
					}else if (originBitmap.getWidth() >= 640){
						originBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
					}else{
						originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					FileUtil.closeQuietly(out);
				}

				savePicture(path, image_file_name, "RECEIPT", wo_index);
				break;
			case Constant.TAKE_PICTURE_ITEM_RECEIPT:
				mediaFileName = intent.getStringExtra("content_path");
				intent.getStringExtra("items_uuid");
				image_file_name = intent.getStringExtra("image_file_name");

				wo_index = intent.getIntExtra("wo_index", 0);

				savePicture(mediaFileName, image_file_name, "RECEIPT", wo_index);
				break;
			case Constant.TAKE_VIDEO_ITEM_RECEIPT:
				mediaFileName = intent.getStringExtra("content_path");
				video_file_name = intent.getStringExtra("video_file_name");
				wo_index = intent.getIntExtra("wo_index", 0);
				saveVideo(mediaFileName, video_file_name, "RECEIPT", wo_index);
				break;
			// Camera result for a multi-row cell. Row, column and item index come from the Intent,
			// and savePictureMultiRowCol replaces the cell's photo.
			case Constant.TAKE_PICTURE_MULTI_ROW_COL:
				mediaFileName = intent.getStringExtra("content_path");
				intent.getStringExtra("items_uuid");
				image_file_name = intent.getStringExtra("image_file_name");

				cur_row = intent.getIntExtra("cur_row", -1);
				cur_col = intent.getIntExtra("cur_col", -1);
				wo_index = intent.getIntExtra("wo_index", 0);

				savePictureMultiRowCol(mediaFileName, image_file_name, "WO", cur_row, cur_col, wo_index);
				break;
			// Gallery pick for a multi-row cell on the WO side; RC_CHOOSE_PHOTO_RECEIPT_MULTI_ROW_COL does the same for RECEIPT.
			case Constant.RC_CHOOSE_PHOTO_MULTI_ROW_COL:
				// 本地图片：缩放、加时间水印并压缩后保存
				uuid = UUIDUtil.getUUID();
				// Multi-row gallery picks take row, column and item index from the static
				// ItemView.multiRowColIndex; none of them is read from the Intent.
				image_file_name = uuid + ".jpg";
				path = MyApplication.my_pic_dir+"/"+image_file_name;

				imgUri = intent.getData();
				realPathFromUri = FileUtil.getFilePathByUri(getContext(), imgUri);
				try {
					out = new BufferedOutputStream(new FileOutputStream(new File(path)));
					File mOutputQueueItemPicFile_old = new File(realPathFromUri);
					Bitmap originBitmap = BitmapFactory.decodeFile(mOutputQueueItemPicFile_old.getPath());
					if (originBitmap.getWidth() > 1080)
						originBitmap = WaterMarkerUtils.changeBitmapSize(originBitmap, 1080);
					originBitmap = WaterMarkerUtils.add_datetime_watermark(originBitmap, -1, true);
					if (originBitmap.getWidth() >= 1080){
						originBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
					}else if (originBitmap.getWidth() >= 640){
						originBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
					}else{
						originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					FileUtil.closeQuietly(out);
				}

				savePictureMultiRowCol(path, image_file_name, "WO", ItemView.multiRowColIndex.cur_row, ItemView.multiRowColIndex.cur_col, ItemView.multiRowColIndex.wo_index);
				break;
			case Constant.TAKE_VIDEO_MULTI_ROW_COL:
				mediaFileName = intent.getStringExtra("content_path");
				video_file_name = intent.getStringExtra("video_file_name");
				cur_row = intent.getIntExtra("cur_row", -1);
				cur_col = intent.getIntExtra("cur_col", -1);
				wo_index = intent.getIntExtra("wo_index", 0);
				saveVideoMultiRowCol(mediaFileName, video_file_name, "WO", cur_row, cur_col, wo_index);
				break;
			case Constant.REQUEST_RECEIPT_SIGN_MULTI_ROW_COL:
				// 签名结果回调
				cur_row = intent.getIntExtra("cur_row", -1);
				cur_col = intent.getIntExtra("cur_col", -1);
				wo_index = intent.getIntExtra("wo_index", 0);
				saveSignPictureMultiRowCol(intent, "RECEIPT", cur_row, cur_col, wo_index);
				break;
			case Constant.RC_CHOOSE_PHOTO_RECEIPT_MULTI_ROW_COL:
				// 本地图片：缩放、加时间水印并压缩后保存
				uuid = UUIDUtil.getUUID();
				image_file_name = uuid + ".jpg";
				path = MyApplication.my_pic_dir+"/"+image_file_name;

				imgUri = intent.getData();
				realPathFromUri = FileUtil.getFilePathByUri(getContext(), imgUri);
				try {
					out = new BufferedOutputStream(new FileOutputStream(new File(path)));
					File mOutputQueueItemPicFile_old = new File(realPathFromUri);
					Bitmap originBitmap = BitmapFactory.decodeFile(mOutputQueueItemPicFile_old.getPath());
					if (originBitmap.getWidth() > 1080)
						originBitmap = WaterMarkerUtils.changeBitmapSize(originBitmap, 1080);
					originBitmap = WaterMarkerUtils.add_datetime_watermark(originBitmap, -1, true);
					if (originBitmap.getWidth() >= 1080){
						originBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
					}else if (originBitmap.getWidth() >= 640){
						originBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
					}else{
						originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					FileUtil.closeQuietly(out);
				}

				savePictureMultiRowCol(path, image_file_name, "RECEIPT", ItemView.multiRowColIndex.cur_row, ItemView.multiRowColIndex.cur_col, ItemView.multiRowColIndex.wo_index);
				break;
			case Constant.TAKE_PICTURE_MULTI_ROW_COL_RECEIPT:
				mediaFileName = intent.getStringExtra("content_path");
				intent.getStringExtra("items_uuid");
				image_file_name = intent.getStringExtra("image_file_name");

				cur_row = intent.getIntExtra("cur_row", -1);
				cur_col = intent.getIntExtra("cur_col", -1);
				wo_index = intent.getIntExtra("wo_index", 0);

				savePictureMultiRowCol(mediaFileName, image_file_name, "RECEIPT", cur_row, cur_col, wo_index);
				break;
			case Constant.TAKE_VIDEO_RECEIPT_MULTI_ROW_COL:
				mediaFileName = intent.getStringExtra("content_path");
				video_file_name = intent.getStringExtra("video_file_name");
				cur_row = intent.getIntExtra("cur_row", -1);
				cur_col = intent.getIntExtra("cur_col", -1);
				wo_index = intent.getIntExtra("wo_index", 0);
				saveVideoMultiRowCol(mediaFileName, video_file_name, "RECEIPT", cur_row, cur_col, wo_index);
				break;
			// Location picker result: the bean's index names the receipt entry. For RECEIPT the
			// holder keeps the bean and shows its address, and the entry gets value, lng and lat,
			// the same fields the merge restores for category 10004.
			case 100: {
				LocationBean locationBean = (LocationBean) intent.getSerializableExtra("locationBean");
				String request_type = intent.getStringExtra("request_type");
				int index = locationBean.getIndex();
				if (request_type.equals("RECEIPT")){
					WoItemClass.ViewHolderLocation viewHolderLocation = (WoItemClass.ViewHolderLocation) HandleWoMainFragment.objectReceiptHolderList.get(index);
					viewHolderLocation.locationBean = locationBean;
					viewHolderLocation.wo_location_value.setText(locationBean.getAddress());
					try {
						JSONObject jsonObjectReceipt = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(index);
						jsonObjectReceipt.put("value", locationBean.getAddress());
						jsonObjectReceipt.put("lng", locationBean.getLongitude());
						jsonObjectReceipt.put("lat", locationBean.getLatitude());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			}
			// Signature screen results; the WO variant returns at once inside saveSignPicture.
			case Constant.REQUEST_ITEM_SIGN_FRAGMENT:
				saveSignPicture(intent, "WO");
				break;
			case Constant.REQUEST_ITEM_SIGN_FRAGMENT_RECEIPT:
				saveSignPicture(intent, "RECEIPT");
				break;
			// Radio-with-media note result. For RECEIPT, the option is found by its id in the
			// entry's group, and the holder's note text and media list are rebuilt from the
			// returned notes. The notes are stored as that option's note_content, which the merge
			// in onCreateView reads back. If no option has that id, the notes land on a new object
			// outside the array and the entry is unchanged.
			case 2006: {
				RadioMediaBean radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
				String request_type = radioMediaBean.getRequest_type();
				int option_id = radioMediaBean.getOption_id();
				if (request_type.equals("FORM")){
					return;
				}
				try {
					if (request_type.equals("RECEIPT")){
						final WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia = (WoItemClass.ViewHolderRadioMedia) HandleWoMainFragment.objectReceiptHolderList.get(radioMediaBean.getItem_index());
						JSONArray groupJsonArray = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(radioMediaBean.getItem_index()).getJSONArray("group");
						JSONObject groupJsonObjectRow = new JSONObject();
						for (int i = 0; i < groupJsonArray.length(); i++){
							JSONObject groupJsonObject = groupJsonArray.getJSONObject(i);
							if (option_id == groupJsonObject.getInt("id")){
								groupJsonObjectRow = groupJsonObject;
								break;
							}
						}

						JSONArray noteContentJsonArray = new JSONArray();
						// The holder is reset to an empty note before the loop. TEXT notes set the
						// note text and choose between showing the text or the title; every other
						// note is looked up by record_content and added to the media list. Only
						// the last TEXT note's text stays shown.
						viewHolderRadioMedia.ormMyContentsList.clear();
						viewHolderRadioMedia.tv_note.setVisibility(android.view.View.GONE);
						viewHolderRadioMedia.tv_note.setText("");
						viewHolderRadioMedia.rv_medias.setVisibility(android.view.View.GONE);
						viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
						for (RadioMediaBean.NoteContent noteContentRow : radioMediaBean.getNote_content()){
							JSONObject noteContentItem = new JSONObject();
							noteContentItem.put("value", noteContentRow.getValue());
							noteContentItem.put("type", noteContentRow.getType());
							noteContentJsonArray.put(noteContentItem);
							if (noteContentRow.getType().equals("TEXT")){
								viewHolderRadioMedia.tv_note.setText(noteContentRow.getValue());
								if (!viewHolderRadioMedia.tv_note.getText().toString().equals("")){
									viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
									viewHolderRadioMedia.tv_note.setVisibility(android.view.View.VISIBLE);
								}else{
									viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
									viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
								}
								continue;
							}
							ORMMyContents contents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContentRow.getValue()).queryForFirst();
							viewHolderRadioMedia.ormMyContentsList.add(contents);
							viewHolderRadioMedia.rv_medias.setVisibility(android.view.View.VISIBLE);
						}
						groupJsonObjectRow.put("note_content", noteContentJsonArray);
						viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
			// Note result for a multi-row cell. The cell's media list is rebuilt from the non-text
			// notes, and note_content is replaced by the returned list itself. The label shows
			// noted or remarks by note count. A cell without a tv_note view returns after its
			// media list is cleared. A cell function with a url is then called so handlerFunction
			// can refill the row.
			case 2008: {
				// 多行多列单元格的备注
				RadioMediaBean radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
				try {
					if (radioMediaBean.getRequest_type().equals("RECEIPT")){
						final WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(radioMediaBean.getMultiRowColIndex().wo_index);

						final WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(radioMediaBean.getMultiRowColIndex().cur_row).get(radioMediaBean.getMultiRowColIndex().cur_col);
						multiRowColViewClass.ormMyContentsList.clear();
						TextView tv_note = multiRowColViewClass.itemView.findViewById(R.id.tv_note);
						if (tv_note == null){
							return;
						}
						if (radioMediaBean.getNote_content().size() > 0){
							tv_note.setText(R.string.noted);
						}else{
							tv_note.setText(R.string.remarks);
						}
						multiRowColViewClass.note_content = radioMediaBean.getNote_content();
						for (RadioMediaBean.NoteContent noteContentRow : radioMediaBean.getNote_content()){
							if (!noteContentRow.getType().equals("TEXT")){
								ORMMyContents contents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContentRow.getValue()).queryForFirst();
								multiRowColViewClass.ormMyContentsList.add(contents);
							}
						}
						if (multiRowColViewClass.function != null && !multiRowColViewClass.function.trim().equals("")){
							JSONObject json = new JSONObject(multiRowColViewClass.function);
							if (json.has("url")){
								String url = json.getString("url");
								ItemView.call_function(getActivity(), radioMediaBean.getMultiRowColIndex(), url, "", HandleWoMainFragment.jsonArrayReceipt, HandleWoMainFragment.objectReceiptHolderList, handlerFunction);
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
			// Check-with-media note result: the same rebuild, but the notes go to the item's own
			// note_content rather than an option's, matching category 22 in the merge. tv_note is
			// shown for any TEXT note, and the title is hidden only when that text is not empty.
			case 2011: {
				RadioMediaBean radioMediaBean1 = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
				String request_type1 = radioMediaBean1.getRequest_type();
				if (request_type1.equals("FORM")){
					return;
				}
				try {
					if (request_type1.equals("RECEIPT")){
						final WoItemClass.ViewHolderCheckMedia viewHolderRadioMedia = (WoItemClass.ViewHolderCheckMedia) HandleWoMainFragment.objectReceiptHolderList.get(radioMediaBean1.getItem_index());
						JSONObject jsonObject = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(radioMediaBean1.getItem_index());
						JSONArray noteContentJsonArray = new JSONArray();
						viewHolderRadioMedia.ormMyContentsList.clear();
						viewHolderRadioMedia.tv_note.setVisibility(android.view.View.GONE);
						viewHolderRadioMedia.tv_note.setText("");
						viewHolderRadioMedia.rv_medias.setVisibility(android.view.View.GONE);
						viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
						for (RadioMediaBean.NoteContent noteContentRow : radioMediaBean1.getNote_content()){
							JSONObject noteContentItem = new JSONObject();
							noteContentItem.put("value", noteContentRow.getValue());
							noteContentItem.put("type", noteContentRow.getType());
							noteContentJsonArray.put(noteContentItem);
							if (noteContentRow.getType().equals("TEXT")){

								viewHolderRadioMedia.tv_note.setText(noteContentRow.getValue());
								viewHolderRadioMedia.tv_note.setVisibility(android.view.View.VISIBLE);
								if (viewHolderRadioMedia.tv_note.getText().toString().equals("")){
									viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
								}else{
									viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
								}
								continue;
							}
							ORMMyContents contents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContentRow.getValue()).queryForFirst();
							viewHolderRadioMedia.ormMyContentsList.add(contents);
							viewHolderRadioMedia.rv_medias.setVisibility(android.view.View.VISIBLE);
						}

						jsonObject.put("note_content", noteContentJsonArray);
						viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				break;
			}
			// Spinner-with-media note result. option_id is used as a position in group, not
			// matched against option ids as it is for radio media, so it must be a valid index.
			case 2012: {
				RadioMediaBean radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
				int option_id = radioMediaBean.getOption_id();
				String request_type = radioMediaBean.getRequest_type();
				if (request_type.equals("FORM")){
					return;
				}
				try {
					if (request_type.equals("RECEIPT")){
						final WoItemClass.ViewHolderSpinnerMedia viewHolderSpinnerMedia = (WoItemClass.ViewHolderSpinnerMedia) HandleWoMainFragment.objectReceiptHolderList.get(radioMediaBean.getItem_index());
						JSONObject jsonObjectSpinnerMedia = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(radioMediaBean.getItem_index()).getJSONArray("group").getJSONObject(option_id);
						JSONArray noteContentJsonArray = new JSONArray();
						viewHolderSpinnerMedia.ormMyContentsList.clear();
						viewHolderSpinnerMedia.tv_note.setVisibility(android.view.View.GONE);
						viewHolderSpinnerMedia.tv_note.setText("");
						viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
						viewHolderSpinnerMedia.rv_medias.setVisibility(android.view.View.GONE);
						for (RadioMediaBean.NoteContent noteContentRow : radioMediaBean.getNote_content()){
							JSONObject noteContentItem = new JSONObject();
							noteContentItem.put("value", noteContentRow.getValue());
							noteContentItem.put("type", noteContentRow.getType());
							noteContentJsonArray.put(noteContentItem);
							if (noteContentRow.getType().equals("TEXT")){
								viewHolderSpinnerMedia.tv_note.setText(noteContentRow.getValue());
								if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")){
									viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
									viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
								}else{
									viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
									viewHolderSpinnerMedia.tv_note.setVisibility(android.view.View.VISIBLE);
								}
								continue;
							}
							ORMMyContents contents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContentRow.getValue()).queryForFirst();
							viewHolderSpinnerMedia.ormMyContentsList.add(contents);
							viewHolderSpinnerMedia.rv_medias.setVisibility(android.view.View.VISIBLE);
						}
						jsonObjectSpinnerMedia.put("note_content", noteContentJsonArray);
						viewHolderSpinnerMedia.woFollowAdapter.notifyDataSetChanged();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
			// Note-with-media result: the notes become the item's value rather than a note_content
			// field. With fill_fault_switch 2, any note turns the maintenance label and note title
			// red and checks the maintenance icon; no notes restore the normal colours and the
			// unchecked icon.
			case 2013: {
				RadioMediaBean radioMediaBean2 = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
				String request_type1 = radioMediaBean2.getRequest_type();
				if (request_type1.equals("FORM")){
					return;
				}
				try {
					if (request_type1.equals("RECEIPT")){
						final WoItemClass.ViewHolderNoteMedia viewHolderRadioMedia = (WoItemClass.ViewHolderNoteMedia) HandleWoMainFragment.objectReceiptHolderList.get(radioMediaBean2.getItem_index());
						JSONObject jsonObject = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(radioMediaBean2.getItem_index());

						JSONArray noteContentJsonArray = new JSONArray();
						viewHolderRadioMedia.ormMyContentsList.clear();
						viewHolderRadioMedia.tv_note.setVisibility(android.view.View.GONE);
						viewHolderRadioMedia.rv_medias.setVisibility(android.view.View.GONE);

						viewHolderRadioMedia.layout_note.setVisibility(View.VISIBLE);
						viewHolderRadioMedia.layout_note_title1.setVisibility(View.VISIBLE);

						for (RadioMediaBean.NoteContent noteContentRow : radioMediaBean2.getNote_content()){
							JSONObject noteContentItem = new JSONObject();
							noteContentItem.put("value", noteContentRow.getValue());
							noteContentItem.put("type", noteContentRow.getType());
							noteContentJsonArray.put(noteContentItem);
							if (noteContentRow.getType().equals("TEXT")){

								viewHolderRadioMedia.tv_note.setText(noteContentRow.getValue());
								if (viewHolderRadioMedia.tv_note.getText().toString().equals("")){
									viewHolderRadioMedia.tv_note.setVisibility(android.view.View.GONE);

									viewHolderRadioMedia.layout_note_title1.setVisibility(View.VISIBLE);
								}else{
									viewHolderRadioMedia.tv_note.setVisibility(View.VISIBLE);
									viewHolderRadioMedia.layout_note_title1.setVisibility(View.GONE);
								}
								viewHolderRadioMedia.layout_note.setVisibility(View.VISIBLE);
								continue;
							}
							ORMMyContents contents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContentRow.getValue()).queryForFirst();
							viewHolderRadioMedia.ormMyContentsList.add(contents);
							viewHolderRadioMedia.rv_medias.setVisibility(android.view.View.VISIBLE);

							viewHolderRadioMedia.layout_note.setVisibility(View.VISIBLE);
						}

						if (viewHolderRadioMedia.fill_fault_switch == 2){
							if (radioMediaBean2.getNote_content().size() > 0){
								viewHolderRadioMedia.tv_need_maintenance.setTextColor(activity.getResources().getColor(R.color.red_text));
								viewHolderRadioMedia.tv_note_title.setTextColor(activity.getResources().getColor(R.color.red_text));
								viewHolderRadioMedia.iv_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
							}else{
								viewHolderRadioMedia.tv_need_maintenance.setTextColor(activity.getResources().getColor(R.color.huise1));
								viewHolderRadioMedia.iv_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
								viewHolderRadioMedia.tv_note_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
							}
						}


						jsonObject.put("value", noteContentJsonArray);
						viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				break;
			}
			// Spinner-search selection: every option is unchecked and the chosen one checked,
			// value becomes a one-name array, and fault is the inverse of the option's qualified
			// flag. fill_type 0 hides the note prompt, 2 shows it without the star, and any other
			// value shows it with the star and red text. For example, select_index 1 with name B,
			// qualified false and fill_type 1 gives value [B], fault true, a red title and a
			// starred note prompt.
			case 2014: {
				int wo_position = intent.getIntExtra("wo_index", 0);
				int select_index = intent.getIntExtra("select_index", 0);
				String request_type = intent.getStringExtra("request_type");
				if (request_type.equals("FORM")){
					return;
				}
				try {
					if (request_type.equals("RECEIPT")){
						final WoItemClass.ViewHolderSpinnerSearch viewHolderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch) HandleWoMainFragment.objectReceiptHolderList.get(wo_position);
						JSONObject jsonObject = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(wo_position);
						viewHolderSpinnerSearch.tv_search_input.setText(viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getString("name"));
						JSONArray valueJsonArray = new JSONArray();

						for (int i = 0; i < viewHolderSpinnerSearch.jsonArraySpinner.length(); i++) {
							JSONObject jsonObjectTemp = viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(i);
							jsonObjectTemp.put("checked", false);
						}
						viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).put("checked", true);

						valueJsonArray.put(viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getString("name"));

						jsonObject.put("value", valueJsonArray);

						jsonObject.put("fault", !viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getBoolean("qualified"));
						if (jsonObject.getBoolean("fault") == true){
							viewHolderSpinnerSearch.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.red_text));
						}else{
							viewHolderSpinnerSearch.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
						}

						int fill_type = viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getInt("fill_type");
						if (fill_type == 0){
							viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
						}else if(fill_type == 2){
							viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
							viewHolderSpinnerSearch.tv_star.setVisibility(View.GONE);
							viewHolderSpinnerSearch.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.heise_2));
							viewHolderSpinnerSearch.tv_fill_note.setText(activity.getString(R.string.fill_note));

							if (viewHolderSpinnerSearch.tv_note.getText().toString().equals("")){
								viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
								viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);
							}else{
								viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
								viewHolderSpinnerSearch.tv_note.setVisibility(View.VISIBLE);
							}
						}
						else{
							viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
							viewHolderSpinnerSearch.tv_star.setVisibility(View.VISIBLE);
							viewHolderSpinnerSearch.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.red_text));
							viewHolderSpinnerSearch.tv_fill_note.setText(activity.getString(R.string.fill_note));

							if (viewHolderSpinnerSearch.tv_note.getText().toString().equals("")){
								viewHolderSpinnerSearch.layout_note_title.setVisibility(View.VISIBLE);
								viewHolderSpinnerSearch.tv_note.setVisibility(View.GONE);
							}else{
								viewHolderSpinnerSearch.layout_note_title.setVisibility(View.GONE);
								viewHolderSpinnerSearch.tv_note.setVisibility(View.VISIBLE);
							}
						}

						// The note shown is the one saved on group at select_index, so
						// jsonArraySpinner and group must list options in the same order. The note
						// and media views are reset and rebuilt from those notes.
						JSONArray jsonArrayNoteContents = jsonObject.getJSONArray("group").getJSONObject(select_index).getJSONArray("note_content");
						viewHolderSpinnerSearch.ormMyContentsList.clear();
						viewHolderSpinnerSearch.tv_note.setVisibility(android.view.View.GONE);
						viewHolderSpinnerSearch.rv_medias.setVisibility(android.view.View.GONE);

						for (int j = 0; j < jsonArrayNoteContents.length(); j++) {
							JSONObject jsonObjectNoteContentsItem = jsonArrayNoteContents.getJSONObject(j);
							String value = jsonObjectNoteContentsItem.getString("value");
							String type = jsonObjectNoteContentsItem.getString("type");
							if (type.equals("TEXT")){
								viewHolderSpinnerSearch.tv_note.setText(value);
								viewHolderSpinnerSearch.tv_note.setVisibility(android.view.View.VISIBLE);
								continue;
							}
							ORMMyContents contents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", value).queryForFirst();
							viewHolderSpinnerSearch.ormMyContentsList.add(contents);
							viewHolderSpinnerSearch.rv_medias.setVisibility(android.view.View.VISIBLE);
						}
						viewHolderSpinnerSearch.woFollowAdapter.notifyDataSetChanged();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
			// Spinner-search note result: as with 2012, option_id is a position in group. The
			// notes rebuild the note text and media list and are saved as that option's
			// note_content.
			case 2015: {
				RadioMediaBean radioMediaBean1 = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
				int option_id = radioMediaBean1.getOption_id();
				String request_type1 = radioMediaBean1.getRequest_type();
				if (request_type1.equals("FORM")){
					return;
				}
				try {
					if (request_type1.equals("RECEIPT")){
						final WoItemClass.ViewHolderSpinnerSearch viewHolderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch) HandleWoMainFragment.objectReceiptHolderList.get(radioMediaBean1.getItem_index());
						JSONArray groupJsonArray = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(radioMediaBean1.getItem_index()).getJSONArray("group");
						JSONObject groupJsonObjectRow = groupJsonArray.getJSONObject(option_id);

						JSONArray noteContentJsonArray = new JSONArray();
						viewHolderSpinnerSearch.ormMyContentsList.clear();
						viewHolderSpinnerSearch.tv_note.setVisibility(android.view.View.GONE);

						viewHolderSpinnerSearch.rv_medias.setVisibility(android.view.View.GONE);
						for (RadioMediaBean.NoteContent noteContentRow : radioMediaBean1.getNote_content()){
							JSONObject noteContentItem = new JSONObject();
							noteContentItem.put("value", noteContentRow.getValue());
							noteContentItem.put("type", noteContentRow.getType());
							noteContentJsonArray.put(noteContentItem);
							if (noteContentRow.getType().equals("TEXT")){
								viewHolderSpinnerSearch.tv_note.setText(noteContentRow.getValue());
								viewHolderSpinnerSearch.tv_note.setVisibility(android.view.View.VISIBLE);
								continue;
							}
							ORMMyContents contents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContentRow.getValue()).queryForFirst();
							viewHolderSpinnerSearch.ormMyContentsList.add(contents);
							viewHolderSpinnerSearch.rv_medias.setVisibility(android.view.View.VISIBLE);
						}
						groupJsonObjectRow.put("note_content", noteContentJsonArray);
						viewHolderSpinnerSearch.woFollowAdapter.notifyDataSetChanged();
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				break;
			}
			// Numeric cell result: value and fault come from the jsonObjectItem JSON string, and
			// fault shows in red. The cell width grows with the text: 200 dp from 15 characters,
			// 160 dp from 10, otherwise 100 dp, so a 12-character value gets 160 dp. function must
			// be non-null; a null one throws after the view is updated, and the exception is
			// caught. A function with a url is called so the row can be refilled.
			case 8802: {
				// 多行多列：数值单元格
				try {
					WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) intent.getSerializableExtra("multiRowColIndex");

					if (multiRowColIndex.request_type.equals("RECEIPT")){
						final WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(multiRowColIndex.wo_index);

						final WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);

						TextView tv_tablerow_numerical = multiRowColViewClass.itemView.findViewById(R.id.tv_tablerow_numerical);

						JSONObject jsonObjectItem = new JSONObject(intent.getStringExtra("jsonObjectItem"));
						multiRowColViewClass.value = jsonObjectItem.getString("value");
						multiRowColViewClass.fault = jsonObjectItem.getBoolean("fault");
						tv_tablerow_numerical.setText(multiRowColViewClass.value);
						if (multiRowColViewClass.fault){
							tv_tablerow_numerical.setTextColor(getResources().getColor(R.color.red_text));
						}else{
							tv_tablerow_numerical.setTextColor(getResources().getColor(R.color.huise1));
						}
						// 按内容长度调整单元格宽度
						ViewGroup.LayoutParams layoutParamsCheckBox = tv_tablerow_numerical.getLayoutParams();
						int valueLength = multiRowColViewClass.value.length();
						if (valueLength >= 15)
							layoutParamsCheckBox.width = ItemView.dip2px(getActivity(), 200);
						else if (valueLength >= 10)
							layoutParamsCheckBox.width = ItemView.dip2px(getActivity(), 160);
						else
							layoutParamsCheckBox.width = ItemView.dip2px(getActivity(), 100);
						tv_tablerow_numerical.setLayoutParams(layoutParamsCheckBox);

						if (!multiRowColViewClass.function.trim().equals("")){
							JSONObject json = new JSONObject(multiRowColViewClass.function);
							if (json.has("url")){
								String url = json.getString("url");
								ItemView.call_function(getActivity(), multiRowColIndex, url, "", HandleWoMainFragment.jsonArrayReceipt, HandleWoMainFragment.objectReceiptHolderList, handlerFunction);
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
			// Text cell result: the same value, fault and function handling as the numeric cell,
			// with the text centred and no width change.
			case 8803: {
				// 多行多列：文本单元格
				try {
					WoItemClass.MultiRowColIndex multiRowColIndex = (WoItemClass.MultiRowColIndex) intent.getSerializableExtra("multiRowColIndex");

					if(multiRowColIndex.request_type.equals("RECEIPT")){
						final WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(multiRowColIndex.wo_index);

						final WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);
						View itemView = multiRowColViewClass.itemView;
						final TextView tv_tablerow_text = itemView.findViewById(R.id.tv_tablerow_text);

						JSONObject jsonObjectItem = new JSONObject(intent.getStringExtra("jsonObjectItem"));
						multiRowColViewClass.value = jsonObjectItem.getString("value");
						multiRowColViewClass.fault = jsonObjectItem.getBoolean("fault");
						tv_tablerow_text.setText(multiRowColViewClass.value);
						if (multiRowColViewClass.fault){
							tv_tablerow_text.setTextColor(getResources().getColor(R.color.red_text));
						}else{
							tv_tablerow_text.setTextColor(getResources().getColor(R.color.huise1));
						}

						tv_tablerow_text.setGravity(Gravity.CENTER);
						multiRowColViewClass.itemView = itemView;

						if (!multiRowColViewClass.function.trim().equals("")){
							JSONObject json = new JSONObject(multiRowColViewClass.function);
							if (json.has("url")){
								String url = json.getString("url");
								ItemView.call_function(getActivity(), multiRowColIndex, url, "", HandleWoMainFragment.jsonArrayReceipt, HandleWoMainFragment.objectReceiptHolderList, handlerFunction);
							}
						}
					}

				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
			// Multi-level result: the chosen text is shown and stored as the entry's value; FORM
			// results are ignored.
			case 8804: {
				int wo_position = intent.getIntExtra("wo_index", 0);
				String request_type = intent.getStringExtra("request_type");

				if (request_type.equals("FORM")){
					return;
				}
				if (request_type.equals("RECEIPT")){
					final WoItemClass.ViewHolderMultiLevel viewHolderMultiLevel = (WoItemClass.ViewHolderMultiLevel) HandleWoMainFragment.objectReceiptHolderList.get(wo_position);

					String needToSet = intent.getStringExtra("result");

					viewHolderMultiLevel.multi_level_value.setText(needToSet);

					try {
						JSONObject jsonObjectItem = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(wo_position);
						jsonObjectItem.put("value", needToSet);
					}catch (Exception e){
						e.printStackTrace();
					}
				}

				break;
			}
			// Department selection is applied by ItemView.take_department to the shared holder
			// list and array.
			case Constant.REQUEST_DEPARTMENT:
				ItemView.take_department(intent, HandleWoMainFragment.objectReceiptHolderList, HandleWoMainFragment.jsonArrayReceipt);
				break;
			case 9998: {
				// 多行多列：扫码结果
				try {
					// Request type, item index, row and column all come from the static
					// ItemView.multiRowColIndex.
					if (ItemView.multiRowColIndex.request_type.equals("RECEIPT")){
						final WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(ItemView.multiRowColIndex.wo_index);

						final WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(ItemView.multiRowColIndex.cur_row).get(ItemView.multiRowColIndex.cur_col);
						View view  = multiRowColViewClass.itemView;

						TextView tv_iv_scan_code = view.findViewById(R.id.tv_iv_scan_code);
						TextView tv_tablerow_text = view.findViewById(R.id.tv_scan_code);

						// The scanned code is wrapped with its scan kind: a QR scan of ABC gives
						// {"value":"ABC","cat":"QR","fault":false} and the label QR:ABC. Unknown
						// scan types get cat UNKNOWN. The JSON string becomes the cell's value,
						// and the cell function, if any, is called.
						String mDeviceCode = intent.getStringExtra("scan_code");
						String cat;
						intent.getStringExtra("device_mark");

						int scan_type = intent.getIntExtra("scan_type", 0);

						JSONObject jsonObjectItem = new JSONObject();
						jsonObjectItem.put("value", mDeviceCode);

						switch (scan_type){
							case Constant.ScanType.QR:
								cat = "QR";
								break;
							case Constant.ScanType.NFC:
								cat = "NFC";
								break;
							case Constant.ScanType.DEVICE_MARK:
								cat = "DEVICE_MARK";
								break;
							case Constant.ScanType.BLE:
								cat = "BLE";
								break;
							default:
								cat = "UNKNOWN";
								break;
						}
						jsonObjectItem.put("cat", cat);

						jsonObjectItem.put("fault", false);
						tv_iv_scan_code.setText(cat + ":" + mDeviceCode);
						tv_iv_scan_code.setVisibility(View.VISIBLE);
						tv_tablerow_text.setVisibility(View.GONE);

						multiRowColViewClass.value = jsonObjectItem.toString();
						if (!multiRowColViewClass.function.trim().equals("")){
							JSONObject json = new JSONObject(multiRowColViewClass.function);
							if (json.has("url")){
								String url = json.getString("url");
								ItemView.call_function(getActivity(), ItemView.multiRowColIndex, url, "", HandleWoMainFragment.jsonArrayReceipt, HandleWoMainFragment.objectReceiptHolderList, handlerFunction);
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
		}
	}

    /**
     * Signature result for a single item; WO results return at once. For RECEIPT, a new SIGN row
     * is filed under the entry's items_uuid and the image is shown with the delete button. The
     * entry's value becomes the file name, taken as the last path segment: for .../sign/s1.png it
     * is s1.png. A path without a slash gives the whole path as the name.
     */
    private void saveSignPicture(Intent data, String eventCategory) {
        try {
            String picturePath = data.getStringExtra("path");
            int wo_index = data.getIntExtra("wo_index", 0);//点击的哪一行窗口
            String[] parts = picturePath.split("/");
            String picturename = parts[parts.length - 1];
            if (eventCategory.equals("WO")){//工单级
                return;
            }
            JSONObject mWoSuggestionClassJson =  HandleWoMainFragment.jsonArrayReceipt.getJSONObject(wo_index);
            String sign_record_uuid = mWoSuggestionClassJson.getString("items_uuid");
            ORMMyContents ormMyContent = MyApplication.create_base_ORMMyContent(null,null,0,"SIGN","WO");//新创建一个工作记录
            ormMyContent.setContent_path(picturePath);
            ormMyContent.setRecord_content(picturename);
            ormMyContent.setRecord_scantime(TimeUtil.showDateTime());
            ormMyContent.setRecord_overdue(0);
            ormMyContent.setIs_over(0);
            ormMyContent.setItems_uuid(sign_record_uuid);
            ormMyContent.setRecord_uuid(wo_record_uuid);
            MyApplication.daoMyContents.create(ormMyContent);
            WoItemClass.ViewHolderSign viewHolderSign = (WoItemClass.ViewHolderSign) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            File file = new File(ormMyContent.getContent_path());
            Uri uri = Uri.fromFile(file);
            viewHolderSign.signature_img.setImageURI(uri);
            viewHolderSign.sign_layout.setVisibility(View.VISIBLE);//签名框为可见
            viewHolderSign.iv_delete.setVisibility(View.VISIBLE);
            viewHolderSign.layout_sign_button.setVisibility(View.GONE);
            mWoSuggestionClassJson.put("value",ormMyContent.getRecord_content());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces a multi-row cell's media with one new video. The first argument is stored as the
     * content path, and the second as the record name and the cell value. The new row is created
     * before old rows are deleted, but the delete loop walks only the cell's old list, so the new
     * file is kept. A cell function with a url is then called with a fresh index built from the
     * arguments.
     */
    private void saveVideoMultiRowCol(String filename, String picturePath, String request_type, int cur_row, int cur_col, int wo_index) {
        try {
            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            WoItemClass.MultiRowColViewClass mMultiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row).get(cur_col);
            String items_uuid = UUIDUtil.getUUID();

            ORMMyContents ormMyContent = MyApplication.create_base_ORMMyContent(null,null,0,"VIDEO","WO");
            ormMyContent.setContent_path(filename);
            ormMyContent.setRecord_content(picturePath);
            ormMyContent.setRecord_scantime(TimeUtil.showDateTime());
            ormMyContent.setRecord_overdue(0);
            ormMyContent.setIs_over(0);
            ormMyContent.setContent_state(0);
            ormMyContent.setItems_uuid(items_uuid);
            ormMyContent.setRecord_uuid(wo_record_uuid);
            MyApplication.daoMyContents.create(ormMyContent);

            for (ORMMyContents item : (mMultiRowColViewClass.ormMyContentsList)){//删除原有照片，照片真实文件和其数据库记录
                AlertDoSomething.FileUtils.delete_file(item.getContent_path());
                MyApplication.daoMyContents.delete(item);
            }
            mMultiRowColViewClass.ormMyContentsList.clear();
            mMultiRowColViewClass.ormMyContentsList.add(ormMyContent);
            View item_layout = mMultiRowColViewClass.itemView;
            RecyclerView recyclerView_photo = (RecyclerView) item_layout.findViewById(R.id.rv_medias);
            LinearLayout ll_photo_display = (LinearLayout) item_layout.findViewById(R.id.ll_photo_display);
            ll_photo_display.setVisibility(View.GONE);
            recyclerView_photo.setVisibility(View.VISIBLE);
            mMultiRowColViewClass.woFollowAdapter.notifyDataSetChanged();//重新显示
            mMultiRowColViewClass.value = picturePath;
            try {
                if (!mMultiRowColViewClass.function.trim().equals("")) {
                    JSONObject jsonObject_viewpager = new JSONObject(mMultiRowColViewClass.function);
                    if (jsonObject_viewpager.has("url")){
                        String function_url = jsonObject_viewpager.getString("url");
                        WoItemClass.MultiRowColIndex multiRowColIndex = new WoItemClass.MultiRowColIndex();
                        multiRowColIndex.cur_col = cur_col;
                        multiRowColIndex.cur_row = cur_row;
                        multiRowColIndex.wo_index = wo_index;
                        multiRowColIndex.request_type = request_type;
                        ItemView.call_function(getActivity(), multiRowColIndex,function_url, "", HandleWoMainFragment.jsonArrayReceipt, HandleWoMainFragment.objectReceiptHolderList, handlerFunction);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same replacement for a signature: the name is the last segment of the path from the
     * Intent and becomes the cell's value.
     */
    private void saveSignPictureMultiRowCol(Intent data,String request_type, int cur_row, int cur_col, int wo_index) {
        try {
            String picturePath = data.getStringExtra("path");
            String sign_record_uuid = data.getStringExtra("sign_record_uuid");
            File pictureFile = new File(picturePath);
            String[] parts = picturePath.split("/");
            String picturename = parts[parts.length - 1];

            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            WoItemClass.MultiRowColViewClass mMultiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row).get(cur_col);
            String items_uuid = UUIDUtil.getUUID();

            ORMMyContents ormMyContent = MyApplication.create_base_ORMMyContent(null,null,0,"SIGN","WO");
            ormMyContent.setContent_path(picturePath);
            ormMyContent.setRecord_content(picturename);
            ormMyContent.setRecord_scantime(TimeUtil.showDateTime());
            ormMyContent.setRecord_overdue(0);
            ormMyContent.setIs_over(0);
            ormMyContent.setItems_uuid(items_uuid);
            ormMyContent.setRecord_uuid(wo_record_uuid);
            MyApplication.daoMyContents.create(ormMyContent);

            for (ORMMyContents item : (mMultiRowColViewClass.ormMyContentsList)){//删除原有照片，照片真实文件和其数据库记录
                AlertDoSomething.FileUtils.delete_file(item.getContent_path());
                MyApplication.daoMyContents.delete(item);
            }
            mMultiRowColViewClass.ormMyContentsList.clear();
            mMultiRowColViewClass.ormMyContentsList.add(ormMyContent);
            View item_layout = mMultiRowColViewClass.itemView;
            RecyclerView recyclerView_photo = (RecyclerView) item_layout.findViewById(R.id.rv_medias);
            LinearLayout ll_photo_display = (LinearLayout) item_layout.findViewById(R.id.ll_photo_display);
            ll_photo_display.setVisibility(View.GONE);
            recyclerView_photo.setVisibility(View.VISIBLE);
            mMultiRowColViewClass.woFollowAdapter.notifyDataSetChanged();//重新显示图片
            mMultiRowColViewClass.value = picturename;
            try {
                if (!mMultiRowColViewClass.function.trim().equals("")) {
                    JSONObject jsonObject_viewpager = new JSONObject(mMultiRowColViewClass.function);
                    if (jsonObject_viewpager.has("url")){
                        String function_url = jsonObject_viewpager.getString("url");
                        WoItemClass.MultiRowColIndex multiRowColIndex = new WoItemClass.MultiRowColIndex();
                        multiRowColIndex.cur_col = cur_col;
                        multiRowColIndex.cur_row = cur_row;
                        multiRowColIndex.wo_index = wo_index;
                        multiRowColIndex.request_type = request_type;
                        ItemView.call_function(getActivity(), multiRowColIndex,function_url, "", HandleWoMainFragment.jsonArrayReceipt, HandleWoMainFragment.objectReceiptHolderList, handlerFunction);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only cells of type 2 or 3 take a picture; any other type ignores the result. For those, the
     * old photo files and rows are deleted, the new row becomes the cell's only media, and the
     * cell's value becomes the file name.
     */
    private void savePictureMultiRowCol(String filepath, String picturename, String request_type, int cur_row, int cur_col, int wo_index) {
        try {
            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            WoItemClass.MultiRowColViewClass mMultiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row).get(cur_col);
            if (mMultiRowColViewClass.type == 3 || mMultiRowColViewClass.type == 2){
                String items_uuid = UUIDUtil.getUUID();
                ORMMyContents ormMyContent = MyApplication.create_base_ORMMyContent(null,null,0,"PHOTO","WO");
                ormMyContent.setContent_path(filepath);
                ormMyContent.setRecord_content(picturename);
                ormMyContent.setRecord_scantime(TimeUtil.showDateTime());
                ormMyContent.setRecord_overdue(0);
                ormMyContent.setIs_over(0);
                ormMyContent.setItems_uuid(items_uuid);
                ormMyContent.setRecord_uuid(wo_record_uuid);
                MyApplication.daoMyContents.create(ormMyContent);


                for (ORMMyContents item : (mMultiRowColViewClass.ormMyContentsList)){//删除原有照片，照片真实文件和其数据库记录
                    AlertDoSomething.FileUtils.delete_file(item.getContent_path());
                    MyApplication.daoMyContents.delete(item);
                }
                mMultiRowColViewClass.ormMyContentsList.clear();
                mMultiRowColViewClass.ormMyContentsList.add(ormMyContent);
                View item_layout = mMultiRowColViewClass.itemView;
                RecyclerView recyclerView_photo = (RecyclerView) item_layout.findViewById(R.id.rv_medias);
                LinearLayout ll_photo_display = (LinearLayout) item_layout.findViewById(R.id.ll_photo_display);
                ll_photo_display.setVisibility(View.GONE);
                recyclerView_photo.setVisibility(View.VISIBLE);
                mMultiRowColViewClass.woFollowAdapter.notifyDataSetChanged();//重新显示图片
                mMultiRowColViewClass.value = picturename;
                try {
                    if (!mMultiRowColViewClass.function.trim().equals("")) {
                        JSONObject jsonObject_viewpager = new JSONObject(mMultiRowColViewClass.function);
                        if (jsonObject_viewpager.has("url")){
                            String function_url = jsonObject_viewpager.getString("url");
                            WoItemClass.MultiRowColIndex multiRowColIndex = new WoItemClass.MultiRowColIndex();
                            multiRowColIndex.cur_col = cur_col;
                            multiRowColIndex.cur_row = cur_row;
                            multiRowColIndex.wo_index = wo_index;
                            multiRowColIndex.request_type = request_type;
                            ItemView.call_function(getActivity(), multiRowColIndex,function_url, "", HandleWoMainFragment.jsonArrayReceipt, HandleWoMainFragment.objectReceiptHolderList, handlerFunction);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a captured or picked photo to a single photo item; WO returns at once. For RECEIPT only
     * categories 4 and 14 are handled. The new row is saved under the holder's photo_item_uuid,
     * the list is reloaded by that uuid and PHOTO, and the entry's value becomes the file names in
     * query order. For example, with a.jpg and b.jpg already saved, adding c.jpg gives a
     * three-name array.
     */
    private void savePicture(String filepath, String picturename, String eventCategory, int wo_index) {
        try {
            JSONObject mWoSuggestionClassJson = new JSONObject();
            if (eventCategory.equals("WO")){//工单级
                return;
            } else {//项目级
                mWoSuggestionClassJson = HandleWoMainFragment.jsonArrayReceipt.getJSONObject( wo_index);
                WoItemClass.ViewHolderPhoto viewHolderPhoto = new WoItemClass.ViewHolderPhoto();
                viewHolderPhoto = (WoItemClass.ViewHolderPhoto) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
                int category = mWoSuggestionClassJson.getInt("category");
                if (category == 14 || category == 4) {
                    String photo_item_uuid = viewHolderPhoto.photo_item_uuid;
                    String items_uuid = photo_item_uuid;
                    ORMMyContents ormMyContent = MyApplication.create_base_ORMMyContent(null,null,0,"PHOTO","WO");
                    ormMyContent.setContent_path(filepath);
                    ormMyContent.setRecord_content(picturename);
                    ormMyContent.setRecord_scantime(TimeUtil.showDateTime());
                    ormMyContent.setRecord_overdue(0);
                    ormMyContent.setIs_over(0);
                    ormMyContent.setItems_uuid(items_uuid);
                    ormMyContent.setRecord_uuid(wo_record_uuid);
                    MyApplication.daoMyContents.create(ormMyContent);
                    viewHolderPhoto.ormMyContentsItemList.clear();
                    // Reloading from the database rather than appending keeps the list equal to
                    // every PHOTO row under this item, including rows saved by downloads or
                    // earlier captures.
                    List<ORMMyContents> ormMyContentsItemList = MyApplication.daoMyContents.queryBuilder().where().eq("items_uuid", viewHolderPhoto.photo_item_uuid).and().eq("event_category",  "PHOTO").query();
                    viewHolderPhoto.ormMyContentsItemList.addAll(ormMyContentsItemList);
                    viewHolderPhoto.formPhotoAdapter.notifyDataSetChanged();
                    if (viewHolderPhoto.ormMyContentsItemList.size() == 0) {
                        viewHolderPhoto.recyclerView_photo.setVisibility(View.GONE);
                    } else {
                        viewHolderPhoto.recyclerView_photo.setVisibility(View.VISIBLE);
                    }
                    JSONArray org_record_content = new JSONArray();
                    for (ORMMyContents ormMyContent_item : viewHolderPhoto.ormMyContentsItemList) {
                        org_record_content.put(ormMyContent_item.getRecord_content());
                    }
                    mWoSuggestionClassJson.put("value", org_record_content);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video counterpart of savePicture. RECEIPT results are filed under video_item_uuid with
     * content_state 0, the list is reloaded by that uuid and VIDEO, and the value becomes all the
     * file names.
     */
    private void saveVideo(String filepath, String picturename, String eventCategory, int wo_index) {
        try {
            JSONObject mWoSuggestionClassJson;
            if (eventCategory.equals("WO")){
                //工单级
                return;
            } else {
                //项目级
                mWoSuggestionClassJson =  HandleWoMainFragment.jsonArrayReceipt.getJSONObject( wo_index);
                WoItemClass.ViewHolderVideo viewHolderVideo = (WoItemClass.ViewHolderVideo) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
                String items_uuid = viewHolderVideo.video_item_uuid;
                ORMMyContents ormMyContent = MyApplication.create_base_ORMMyContent(null,null,0,"VIDEO","WO");
                ormMyContent.setContent_path(filepath);
                ormMyContent.setRecord_content(picturename);
                ormMyContent.setRecord_scantime(TimeUtil.showDateTime());
                ormMyContent.setRecord_overdue(0);
                ormMyContent.setIs_over(0);
                ormMyContent.setContent_state(0);
                ormMyContent.setItems_uuid(items_uuid);
                ormMyContent.setRecord_uuid(wo_record_uuid);
                MyApplication.daoMyContents.create(ormMyContent);
                viewHolderVideo.ormMyContentsItemList.clear();
                List<ORMMyContents> ormMyContentsItemList = MyApplication.daoMyContents.queryBuilder().where().eq("items_uuid", viewHolderVideo.video_item_uuid).and().eq("event_category",  "VIDEO").query();
                viewHolderVideo.ormMyContentsItemList.addAll(ormMyContentsItemList);
                viewHolderVideo.formVideoAdapter.notifyDataSetChanged();
                if (viewHolderVideo.ormMyContentsItemList.size() == 0) {
                    viewHolderVideo.recyclerView_video.setVisibility(View.GONE);
                } else {
                    viewHolderVideo.recyclerView_video.setVisibility(View.VISIBLE);
                }
                JSONArray org_record_content = new JSONArray();
                for (ORMMyContents ormMyContent_item : viewHolderVideo.ormMyContentsItemList) {
                    org_record_content.put(ormMyContent_item.getRecord_content());
                }
                mWoSuggestionClassJson.put("value", org_record_content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives scan results posted on the default EventBus; priority 160 orders it ahead of
     * lower-priority subscribers. Only an event whose getX returns 220 is handled. It writes the
     * scan into the cell at the static ItemView.multiRowColIndex in the same JSON shape as request
     * 9998, and an unknown scan type keeps cat UNKNOWN.
     */
    @Subscribe(priority = 160)
    public void onEvent(EventBusBean eventBusBean) {
        if (eventBusBean.getX() == 220){
            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(ItemView.multiRowColIndex.wo_index);
            WoItemClass.MultiRowColViewClass viewHolder_multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(ItemView.multiRowColIndex.cur_row).get(ItemView.multiRowColIndex.cur_col);
            View itemView = viewHolder_multiRowColViewClass.itemView;
            TextView text_view_item_click = (TextView)itemView.findViewById(R.id.tv_iv_scan_code);
            TextView tv_scan_code = (TextView)itemView.findViewById(R.id.tv_scan_code);
            try {
                JSONObject jsonObject_viewpager = new JSONObject();
                jsonObject_viewpager.put("value",  eventBusBean.getScan_code());
                String cat = "UNKNOWN";
                switch (eventBusBean.getScan_type()) {
                    case Constant.ScanType.QR: {//QR
                        cat = "QR";
                        break;
                    }
                    case Constant.ScanType.NFC: {//NFC
                        cat = "NFC";
                        break;
                    }
                    case Constant.ScanType.DEVICE_MARK: {//DEVICE_MARK
                        cat = "DEVICE_MARK";
                        break;
                    }
                    case Constant.ScanType.BLE: {//BLE
                        cat = "BLE";
                        break;
                    }
                }
                jsonObject_viewpager.put("cat", cat);
                jsonObject_viewpager.put("fault",false);
                text_view_item_click.setText(cat + ":" + eventBusBean.getScan_code());//显示出来
                text_view_item_click.setVisibility(View.VISIBLE);
                tv_scan_code.setVisibility(View.GONE);
                viewHolder_multiRowColViewClass.value = jsonObject_viewpager.toString();
                if (!viewHolder_multiRowColViewClass.function.trim().equals("")) {
                    JSONObject functionJson = new JSONObject(viewHolder_multiRowColViewClass.function);
                    if (functionJson.has("url")){
                        String function_url = functionJson.getString("url");
                        ItemView.call_function(getActivity(), ItemView.multiRowColIndex,function_url, "", HandleWoMainFragment.jsonArrayReceipt, HandleWoMainFragment.objectReceiptHolderList, handlerFunction);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An OK result also falls through without any change, so results from the fragments opened
     * with startFragment are not applied here.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
        // Any result code other than Activity.RESULT_OK returns early.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }

}
