package com.brabevio.fragment;
import android.content.Intent;
import android.net.Uri;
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
 * Saves signatures, photos, videos and scan results for work-order items. When request_type is
 * "WO", it uses this fragment's jsonArray and objectHolderList. Any other value uses the static
 * receipt lists in HandleWoMainFragment. In both cases the same index must address the JSON item
 * and its view holder. Every save method prints and swallows its exceptions, so callers get no
 * failure signal.
 */
public class WorksheetFillFragment extends NoFragment implements View.OnClickListener {

    private View view;
    private WoItemClass.ViewHolderTaskName viewHolderTaskName;

    /**
     * One JSON object per item, at the same index as its holder in objectHolderList. The save
     * methods write each item's result into its "value" key.
     */
    private JSONArray jsonArray = new JSONArray();
    private List<Object> objectHolderList = null;

    /**
     * Every row saved here gets this as its record uuid. That is what ties the saved content to
     * the current work-order record.
     */
    private String wo_record_uuid;

    /*
   保存签名
     */
    private void saveSignPicture(Intent intent, String request_type) {
        try {

            String path = intent.getStringExtra("path");
            // A missing "wo_index" extra falls back to index 0, the first item.
            int i = intent.getIntExtra("wo_index", 0);

            // The stored record content is the last path segment. For example,
            // "/storage/sign/a.png" gives "a.png". A null path throws here and is caught before
            // anything is saved.
            String[] n = path.split("/");
            String record_content = n[n.length - 1];
            JSONObject obj;
            String items_uuid;
            if (request_type.equals("WO")) {
                obj = jsonArray.getJSONObject(i);
            } else {
                obj = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(i);
            }
            // Plain sign items reuse the item's own items_uuid and delete no earlier signature.
            // Multi-row cells instead get a fresh UUID on every save and replace their previous
            // entry.
            items_uuid = obj.getString("items_uuid");
            ORMMyContents my_contents = MyApplication.create_base_ORMMyContent(null, null, 0, "SIGN", "WO");
            my_contents.setContent_path(path);
            my_contents.setRecord_content(record_content);
            my_contents.setRecord_scantime(TimeUtil.showDateTime());
            my_contents.setRecord_overdue(0);
            my_contents.setIs_over(0);
            my_contents.setItems_uuid(items_uuid);
            my_contents.setRecord_uuid(wo_record_uuid);
            MyApplication.daoMyContents.create(my_contents);
            WoItemClass.ViewHolderSign viewHolderSign;
            if (request_type.equals("WO")) {
                viewHolderSign = (WoItemClass.ViewHolderSign) objectHolderList.get(i);
            } else {
                viewHolderSign = (WoItemClass.ViewHolderSign) HandleWoMainFragment.objectReceiptHolderList.get(i);
            }
            Uri imageUri = Uri.fromFile(new File(my_contents.getContent_path()));
            viewHolderSign.signature_img.setImageURI(imageUri);
            viewHolderSign.sign_layout.setVisibility(View.VISIBLE);
            viewHolderSign.iv_delete.setVisibility(View.VISIBLE);
            viewHolderSign.layout_sign_button.setVisibility(View.GONE);

            // The JSON value is written last. Any exception in an earlier step leaves it
            // unchanged, even if the database row already exists.
            obj.put("value", my_contents.getRecord_content());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
 保存视频
  */
    private void saveVideoMultiRowCol(String path, String content, String request_type, int cur_row, int cur_col, int wo_index) {
        try {

            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol;
            if (request_type.equals("WO")) {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(wo_index);
            } else {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            }
            WoItemClass.MultiRowColViewClass vvv = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row).get(cur_col);
            String items_uuid = UUIDUtil.getUUID();
            // For video, the record content is the content argument as passed. Signatures store
            // only the file name.
            ORMMyContents my_contents = MyApplication.create_base_ORMMyContent(null, null, 0, "VIDEO", "WO");
            my_contents.setContent_path(path);
            my_contents.setRecord_content(content);
            my_contents.setRecord_scantime(TimeUtil.showDateTime());
            my_contents.setRecord_overdue(0);
            my_contents.setIs_over(0);
            my_contents.setContent_state(0);
            my_contents.setItems_uuid(items_uuid);
            my_contents.setRecord_uuid(wo_record_uuid);
            MyApplication.daoMyContents.create(my_contents);

            // The new row is created before the old ones are removed. If the insert throws, the
            // catch skips this loop and the cell keeps its previous media. After the loop the cell
            // holds exactly one entry, and the earlier files and rows are gone.
            for (ORMMyContents m : vvv.ormMyContentsList) {
                AlertDoSomething.FileUtils.delete_file(m.getContent_path());
                MyApplication.daoMyContents.delete(m);
            }

            vvv.ormMyContentsList.clear();
            vvv.ormMyContentsList.add(my_contents);

            View itemView = vvv.itemView;
            RecyclerView recycle_view_medias = itemView.findViewById(R.id.rv_medias);
            LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);

            ll_photo_display.setVisibility(View.GONE);
            recycle_view_medias.setVisibility(View.VISIBLE);
            vvv.woFollowAdapter.notifyDataSetChanged();

            vvv.value = content;
            try {
                String function = vvv.function;
                // An empty or blank function string means no callback. A null one throws inside
                // this inner try and is caught, so the value set above stays in place.
                if (!function.trim().equals("")) {
                    JSONObject funcobj = new JSONObject(function);
                    if (funcobj.has("url")) {
                        String url = funcobj.getString("url");
                        WoItemClass.MultiRowColIndex x = new WoItemClass.MultiRowColIndex();
                        x.cur_col = cur_col;
                        x.cur_row = cur_row;
                        x.wo_index = wo_index;
                        x.request_type = request_type;
                        // The URL callback runs only for "WO" cells. Receipt cells get their value
                        // set but trigger no call.
                        if (x.request_type.equals("WO")) {
                            String task_name = viewHolderTaskName.et_handle_wo_task_name.getText().toString();
                            ItemView.call_function(getActivity(), x, url, task_name, jsonArray, objectHolderList, this.handlerFunction);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
   保存签名
     */
    private void saveSignPictureMultiRowCol(Intent intent, String request_type, int cur_row, int cur_col, int wo_index) {
        try {

            String newPath = intent.getStringExtra("path");
            String sign_record_uuid = intent.getStringExtra("sign_record_uuid");
            File imgFile = new File(newPath);
            String[] n = newPath.split("/");
            String record_content = n[n.length - 1];

            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol;
            if (request_type.equals("WO")) {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(wo_index);
            } else {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            }
            WoItemClass.MultiRowColViewClass vvv = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row).get(cur_col);

            String items_uuid = UUIDUtil.getUUID();
            ORMMyContents my_contents = MyApplication.create_base_ORMMyContent(null, null, 0, "SIGN", "WO");
            my_contents.setContent_path(newPath);
            my_contents.setRecord_content(record_content);
            my_contents.setRecord_scantime(TimeUtil.showDateTime());
            my_contents.setRecord_overdue(0);
            my_contents.setIs_over(0);
            my_contents.setItems_uuid(items_uuid);
            my_contents.setRecord_uuid(wo_record_uuid);
            MyApplication.daoMyContents.create(my_contents);
            for (ORMMyContents m : vvv.ormMyContentsList) {
                AlertDoSomething.FileUtils.delete_file(m.getContent_path());
                MyApplication.daoMyContents.delete(m);
            }
            vvv.ormMyContentsList.clear();
            vvv.ormMyContentsList.add(my_contents);

            View itemView = vvv.itemView;
            RecyclerView recycle_view_medias = itemView.findViewById(R.id.rv_medias);
            LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);

            ll_photo_display.setVisibility(View.GONE);
            recycle_view_medias.setVisibility(View.VISIBLE);
            vvv.woFollowAdapter.notifyDataSetChanged();

            vvv.value = record_content;
            try {
                String function = vvv.function;
                if (!function.trim().equals("")) {
                    JSONObject funcobj = new JSONObject(function);
                    if (funcobj.has("url")) {
                        String url = funcobj.getString("url");
                        WoItemClass.MultiRowColIndex x = new WoItemClass.MultiRowColIndex();
                        x.cur_col = cur_col;
                        x.cur_row = cur_row;
                        x.wo_index = wo_index;
                        x.request_type = request_type;
                        if (x.request_type.equals("WO")) {
                            String task_name = viewHolderTaskName.et_handle_wo_task_name.getText().toString();
                            ItemView.call_function(getActivity(), x, url, task_name, jsonArray, objectHolderList, this.handlerFunction);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    保存拍照
     */
    private void savePictureMultiRowCol(String path, String newPath, String request_type, int cur_row, int cur_col, int wo_index) {
        try {

            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol;
            if (request_type.equals("WO")) {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(wo_index);
            } else {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            }
            WoItemClass.MultiRowColViewClass vvv = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row).get(cur_col);
            // Only cell types 2 and 3 take a photo. Any other type returns without saving anything
            // or touching the file.
            if (vvv.type == 3 || vvv.type == 2) {
                String items_uuid = UUIDUtil.getUUID();
                ORMMyContents my_contents = MyApplication.create_base_ORMMyContent(null, null, 0, "PHOTO", "WO");
                my_contents.setContent_path(path);
                // newPath goes into the record content and becomes the cell value. path is kept
                // only as the file location.
                my_contents.setRecord_content(newPath);
                my_contents.setRecord_scantime(TimeUtil.showDateTime());
                my_contents.setRecord_overdue(0);
                my_contents.setIs_over(0);
                my_contents.setItems_uuid(items_uuid);
                my_contents.setRecord_uuid(wo_record_uuid);
                MyApplication.daoMyContents.create(my_contents);
                for (ORMMyContents m : vvv.ormMyContentsList) {
                    AlertDoSomething.FileUtils.delete_file(m.getContent_path());
                    MyApplication.daoMyContents.delete(m);
                }
                vvv.ormMyContentsList.clear();
                vvv.ormMyContentsList.add(my_contents);

                View itemView = vvv.itemView;
                RecyclerView recycle_view_medias = itemView.findViewById(R.id.rv_medias);
                LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);

                ll_photo_display.setVisibility(View.GONE);
                recycle_view_medias.setVisibility(View.VISIBLE);
                vvv.woFollowAdapter.notifyDataSetChanged();

                vvv.value = newPath;
                try {
                    String function = vvv.function;
                    if (!function.trim().equals("")) {
                        JSONObject funcobj = new JSONObject(function);
                        if (funcobj.has("url")) {
                            String url = funcobj.getString("url");
                            WoItemClass.MultiRowColIndex x = new WoItemClass.MultiRowColIndex();
                            x.cur_col = cur_col;
                            x.cur_row = cur_row;
                            x.wo_index = wo_index;
                            x.request_type = request_type;
                            if (x.request_type.equals("WO")) {
                                String task_name = viewHolderTaskName.et_handle_wo_task_name.getText().toString();
                                ItemView.call_function(getActivity(), x, url, task_name, jsonArray, objectHolderList, this.handlerFunction);
                            }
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


    /*
   保存拍照
    */
    private void savePicture(String path, String newPath, String request_type, int wo_index) {
        try {
            JSONObject map = new JSONObject();
            JSONObject obj;

            int cat = -1;
            if (request_type.equals("WO")) {
                obj = jsonArray.getJSONObject(wo_index);
            } else {
                obj = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(wo_index);
            }

            String items_uuid;
            WoItemClass.ViewHolderPhoto viewHolderPhoto = new WoItemClass.ViewHolderPhoto();
            if (request_type.equals("WO")) {
                viewHolderPhoto = (WoItemClass.ViewHolderPhoto) objectHolderList.get(wo_index);
            } else {
                viewHolderPhoto = (WoItemClass.ViewHolderPhoto) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            }

            cat = obj.getInt("category");
            // Only categories 14 and 4 are stored. Any other category returns with nothing written
            // to the database or the JSON.
            if (cat == 14 || cat == 4) {
                items_uuid = viewHolderPhoto.photo_item_uuid;
                {
                    ORMMyContents my_contents = MyApplication.create_base_ORMMyContent(null, null, 0, "PHOTO", "WO");
                    my_contents.setContent_path(path);
                    my_contents.setRecord_content(newPath);
                    my_contents.setRecord_scantime(TimeUtil.showDateTime());
                    my_contents.setRecord_overdue(0);
                    my_contents.setIs_over(0);
                    my_contents.setItems_uuid(items_uuid);
                    my_contents.setRecord_uuid(wo_record_uuid);
                    MyApplication.daoMyContents.create(my_contents);

                    viewHolderPhoto.ormMyContentsItemList.clear();
                    // The list is reloaded from the database by items_uuid and the PHOTO category,
                    // not just appended to. Photos therefore pile up per item, unlike multi-row
                    // cells, which keep only the latest. The "value" array below lists every
                    // stored photo of the item.
                    List<ORMMyContents> aaa = MyApplication.daoMyContents.queryBuilder().where().eq("items_uuid", viewHolderPhoto.photo_item_uuid).and().eq("event_category", "PHOTO").query();
                    viewHolderPhoto.ormMyContentsItemList.addAll(aaa);
                    viewHolderPhoto.formPhotoAdapter.notifyDataSetChanged();
                    // The photo list is hidden when the query comes back empty.
                    if (viewHolderPhoto.ormMyContentsItemList.size() == 0) {
                        viewHolderPhoto.recyclerView_photo.setVisibility(View.GONE);
                    } else {
                        viewHolderPhoto.recyclerView_photo.setVisibility(View.VISIBLE);
                    }
                }

                {
                    JSONArray j_array = new JSONArray();
                    for (ORMMyContents o : viewHolderPhoto.ormMyContentsItemList) {
                        j_array.put(o.getRecord_content());
                    }
                    // This replaces the item's "value" with an array of the record contents of all
                    // its stored photos.
                    obj.put("value", j_array);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
  保存视频
   */
    private void saveVideo(String path, String content, String request_type, int wo_index) {
        try {
            JSONObject map = new JSONObject();
            JSONObject obj;
            if (request_type.equals("WO")) {
                obj = jsonArray.getJSONObject(wo_index);
            } else {
                obj = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(wo_index);
            }


            String items_uuid;
            WoItemClass.ViewHolderVideo viewHolderVideo;

            if (request_type.equals("WO")) {
                viewHolderVideo = (WoItemClass.ViewHolderVideo) objectHolderList.get(wo_index);
            } else {
                viewHolderVideo = (WoItemClass.ViewHolderVideo) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            }

            items_uuid = viewHolderVideo.video_item_uuid;
            {
                ORMMyContents my_contents = MyApplication.create_base_ORMMyContent(null, null, 0, "VIDEO", "WO");
                my_contents.setContent_path(path);
                my_contents.setRecord_content(content);
                my_contents.setRecord_scantime(TimeUtil.showDateTime());
                my_contents.setRecord_overdue(0);
                my_contents.setIs_over(0);
                my_contents.setContent_state(0);
                my_contents.setItems_uuid(items_uuid);
                my_contents.setRecord_uuid(wo_record_uuid);

                MyApplication.daoMyContents.create(my_contents);

                viewHolderVideo.ormMyContentsItemList.clear();
                // As with photos, the item's full video list is re-queried, so earlier videos are
                // kept and all appear in "value".
                List<ORMMyContents> vvv = MyApplication.daoMyContents.queryBuilder().where().eq("items_uuid", viewHolderVideo.video_item_uuid).and().eq("event_category", "VIDEO").query();
                viewHolderVideo.ormMyContentsItemList.addAll(vvv);
                viewHolderVideo.formVideoAdapter.notifyDataSetChanged();
                // The video list is hidden when the query comes back empty.
                if (viewHolderVideo.ormMyContentsItemList.size() == 0) {
                    viewHolderVideo.recyclerView_video.setVisibility(View.GONE);
                } else {
                    viewHolderVideo.recyclerView_video.setVisibility(View.VISIBLE);
                }
            }

            {
                JSONArray j_array = new JSONArray();
                for (ORMMyContents o : viewHolderVideo.ormMyContentsItemList) {
                    j_array.put(o.getRecord_content());
                }
                obj.put("value", j_array);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only events whose getX() is 220. The target cell is not in the event: it is read
     * from the static ItemView.multiRowColIndex, so that index must point at the cell that started
     * the scan before the event is posted. Other subscribers with a higher priority see the event
     * first.
     */
    @Subscribe(priority = 160)
    public void onEvent(EventBusBean eventBase) {

        if (eventBase.getX() == 220) {

            int cur_row = ItemView.multiRowColIndex.cur_row;
            int cur_col = ItemView.multiRowColIndex.cur_col;
            int wo_index = ItemView.multiRowColIndex.wo_index;

            String request_type = ItemView.multiRowColIndex.request_type;
            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol;
            if (request_type.equals("WO")) {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) objectHolderList.get(wo_index);
            } else {
                viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(wo_index);
            }

            WoItemClass.MultiRowColViewClass vvv = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(cur_row).get(cur_col);
            View itemView = vvv.itemView;
            TextView iv_scan_code = itemView.findViewById(R.id.tv_iv_scan_code);
            TextView tv_scan_code = itemView.findViewById(R.id.tv_scan_code);
            try {
                JSONObject obj = new JSONObject();
                obj.put("value", eventBase.getScan_code());
                String type = "UNKNOWN";
                // Scan types 1, 3, 4 and 5 map to labels. Any other code is labelled "UNKNOWN" but
                // is still stored.
                switch (eventBase.getScan_type()) {
                    case 1:
                        type = "QR";
                        break;
                    case 3:
                        type = "NFC";
                        break;
                    case 4:
                        type = "DEVICE_MARK";
                        break;
                    case 5:
                        type = "BLE";
                        break;
                    default:
                        break;
                }
                obj.put("cat", type);
                obj.put("fault", false);

                iv_scan_code.setText(type + ":" + eventBase.getScan_code());
                iv_scan_code.setVisibility(View.VISIBLE);
                tv_scan_code.setVisibility(View.GONE);

                // The cell value is a JSON string. For example, scan type 1 with code "ABC" gives
                // {"value":"ABC","cat":"QR","fault":false}, and the label shows "QR:ABC".
                vvv.value = obj.toString();

                String function = vvv.function;
                if (!function.trim().equals("")) {
                    JSONObject funcobj = new JSONObject(function);
                    if (funcobj.has("url")) {
                        String url = funcobj.getString("url");
                        // The request type is read again from the shared static index, not from a
                        // local copy. That index is also the one passed on to the callback.
                        if (ItemView.multiRowColIndex.request_type.equals("WO")) {
                            String task_name = viewHolderTaskName.et_handle_wo_task_name.getText().toString();
                            ItemView.call_function(getActivity(), ItemView.multiRowColIndex, url, task_name, jsonArray, objectHolderList, this.handlerFunction);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
