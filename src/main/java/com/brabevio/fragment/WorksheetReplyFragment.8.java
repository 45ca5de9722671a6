package com.brabevio.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.utils.AlertDoSomething;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;
import com.brabevio.wo_item_class.ItemView;
import com.brabevio.wo_item_class.WoItemClass;
import com.yanzhenjie.fragment.NoFragment;
import java.io.File;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applies captured signatures, photos, videos and scan results to receipt rows. Rows are addressed
 * by wo_index into HandleWoMainFragment.jsonArrayReceipt and objectReceiptHolderList, which must
 * stay index-aligned: the same index reads the JSON entry from one and casts the view holder from
 * the other. Each save method prints and swallows any exception, so a failure leaves the row
 * partly updated with no signal to the caller.
 */
public class WorksheetReplyFragment extends NoFragment implements View.OnClickListener {

    private View view;
    /**
     * Every ORMMyContents row created here gets this value as its record_uuid, so it must be set
     * before any save runs.
     */
    private String wo_record_uuid;

    /**
     * Saves a signature image for a single item row. Work-order level ("WO") captures return
     * before anything is read from the receipt or written to the database.
     */
    private void saveSignPicture(Intent data, String eventCategory) {
        try {
            String picturePath = data.getStringExtra("path");
            // A missing extra falls back to row 0.
            int wo_index = data.getIntExtra("wo_index", 0);//点击的哪一行窗口
            String[] parts = picturePath.split("/");
            // The stored name is the last path segment, e.g. "/x/sign/a.png" gives "a.png". A path
            // with no "/" is kept whole, and a null path throws into the catch.
            String picturename = parts[parts.length - 1];
            if (eventCategory.equals("WO")){//工单级
                return;
            }
            JSONObject mWoSuggestionClassJson =  HandleWoMainFragment.jsonArrayReceipt.getJSONObject(wo_index);
            // The new record is tied to the row's own items_uuid from the receipt JSON, not to a
            // freshly generated one.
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
            // The receipt entry's "value" receives the file name only, not the full path.
            mWoSuggestionClassJson.put("value",ormMyContent.getRecord_content());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces a grid cell's media with one video. Content_path stores the first argument, while
     * record_content and the cell value both store the second.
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
            // The new row is stored before the old ones are removed. If a deletion throws, the
            // outer catch ends the method with the new row saved and the cell list not yet
            // replaced.
            MyApplication.daoMyContents.create(ormMyContent);

            for (ORMMyContents item : (mMultiRowColViewClass.ormMyContentsList)){//删除原有照片，照片真实文件和其数据库记录
                AlertDoSomething.FileUtils.delete_file(item.getContent_path());
                MyApplication.daoMyContents.delete(item);
            }
            // After this the cell holds exactly one record, so each cell keeps at most one media
            // item.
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
                // The cell's function is a JSON string. Its "url" triggers call_function with this
                // cell's position, and a blank function skips the call. Bad JSON or a null
                // function only reaches the inner catch, so the display update above still stands.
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
     * Same replace-one-item flow as the video cell, but the cell value is the file name taken from
     * the path.
     */
    private void saveSignPictureMultiRowCol(Intent data,String request_type, int cur_row, int cur_col, int wo_index) {
        try {
            String picturePath = data.getStringExtra("path");
            String sign_record_uuid = data.getStringExtra("sign_record_uuid");
            File pictureFile = new File(picturePath);
            String[] parts = picturePath.split("/");
            // Last path segment, e.g. "/x/s/b.png" gives "b.png".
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
     * Only cells of type 2 or 3 accept a photo. Any other type is left untouched and no record is
     * created.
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
                // Unlike the video cell, the value here is the bare picture name.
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
     * Adds a photo to an item row. "WO" level returns at once.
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
                // Only categories 14 and 4 take photos. Other categories store nothing.
                if (category == 14 || category == 4) {
                    String photo_item_uuid = viewHolderPhoto.photo_item_uuid;
                    // Photos are keyed by the holder's photo_item_uuid, so repeated captures
                    // accumulate instead of replacing each other.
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
                    // The list is rebuilt from the database rather than appended to, so it matches
                    // every PHOTO row stored under this uuid, including earlier ones.
                    List<ORMMyContents> ormMyContentsItemList = MyApplication.daoMyContents.queryBuilder().where().eq("items_uuid", viewHolderPhoto.photo_item_uuid).and().eq("event_category",  "PHOTO").query();
                    viewHolderPhoto.ormMyContentsItemList.addAll(ormMyContentsItemList);
                    viewHolderPhoto.formPhotoAdapter.notifyDataSetChanged();
                    // The list is hidden only when the query returns nothing.
                    if (viewHolderPhoto.ormMyContentsItemList.size() == 0) {
                        viewHolderPhoto.recyclerView_photo.setVisibility(View.GONE);
                    } else {
                        viewHolderPhoto.recyclerView_photo.setVisibility(View.VISIBLE);
                    }
                    JSONArray org_record_content = new JSONArray();
                    for (ORMMyContents ormMyContent_item : viewHolderPhoto.ormMyContentsItemList) {
                        org_record_content.put(ormMyContent_item.getRecord_content());
                    }
                    // "value" becomes an array of every stored name, e.g. ["a.jpg","b.jpg"] after
                    // two captures.
                    mWoSuggestionClassJson.put("value", org_record_content);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video counterpart of savePicture. There is no category check, and videos also accumulate
     * under the holder's video_item_uuid.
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
                // Rebuilt from the database, so the list shows all VIDEO rows for this uuid.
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
                // "value" holds the names of all videos for the row, in query order.
                mWoSuggestionClassJson.put("value", org_record_content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers to higher-priority subscribers first within the same thread mode, so this
     * one sees events before lower-priority ones.
     */
    @Subscribe(priority = 160)
    public void onEvent(EventBusBean eventBusBean) {
        // Only event 220, a scan result, is handled here. The target cell comes from the shared
        // ItemView.multiRowColIndex, which must still point at the cell that started the scan.
        if (eventBusBean.getX() == 220){
            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(ItemView.multiRowColIndex.wo_index);
            WoItemClass.MultiRowColViewClass viewHolder_multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(ItemView.multiRowColIndex.cur_row).get(ItemView.multiRowColIndex.cur_col);
            View itemView = viewHolder_multiRowColViewClass.itemView;
            // These lookups and the holder cast sit outside the try below, so their exceptions are
            // not caught here.
            TextView text_view_item_click = (TextView)itemView.findViewById(R.id.tv_iv_scan_code);
            TextView tv_scan_code = (TextView)itemView.findViewById(R.id.tv_scan_code);
            try {
                JSONObject jsonObject_viewpager = new JSONObject();
                jsonObject_viewpager.put("value",  eventBusBean.getScan_code());
                // Scan types other than 1, 3, 4 and 5 are labelled "UNKNOWN".
                String cat = "UNKNOWN";
                switch (eventBusBean.getScan_type()) {
                    case 1: {//QR
                        cat = "QR";
                        break;
                    }
                    case 3: {//NFC
                        cat = "NFC";
                        break;
                    }
                    case 4: {//DEVICE_MARK
                        cat = "DEVICE_MARK";
                        break;
                    }
                    case 5: {//BLE
                        cat = "BLE";
                        break;
                    }
                }
                jsonObject_viewpager.put("cat", cat);
                jsonObject_viewpager.put("fault",false);
                // For example, scan_type 1 with code "A1" shows "QR:A1" and stores
                // {"value":"A1","cat":"QR","fault":false} as the cell value.
                text_view_item_click.setText(cat + ":" + eventBusBean.getScan_code());//显示出来
                text_view_item_click.setVisibility(View.VISIBLE);
                tv_scan_code.setVisibility(View.GONE);
                viewHolder_multiRowColViewClass.value = jsonObject_viewpager.toString();
                // As with media cells, a non-blank function with a "url" reruns call_function for
                // the scanned cell.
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

    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
        // -1 is Activity.RESULT_OK. Any other result code returns early.
        if (resultCode != -1) {
            return;
        }
    }
}
