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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applies results from the capture, signature, location, note, picker and scan screens to the
 * receipt items. The item holders and JSON live in HandleWoMainFragment.objectReceiptHolderList
 * and jsonArrayReceipt, and every index from a result is a position in both, so the two must stay
 * aligned. Parse and lookup failures are caught and only logged, which leaves the item partly
 * updated.
 */
public class WorksheetReplyFragment extends NoFragment implements View.OnClickListener {
	private View view;

    /**
     * Static so that results handled after a view is recreated can still reach resources. The note
     * and spinner cases read colors and strings through it, so it must be assigned before those
     * results arrive.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;

    private WoItemClass.MultiRowColIndex multiRowColIndex = new WoItemClass.MultiRowColIndex();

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

		BufferedOutputStream out;

		// Cancelled or failed results change nothing; no extras are read.
		if (resultCode != Activity.RESULT_OK){
			return;
		}

		// Each result is routed by request code. Paired codes differ only in whether they write to
		// the WO or RECEIPT side and whether they target a single item or a multi-row cell.
		switch (requestCode){
			// The capture screen has already written the file, so only its path and name are
			// passed on here.
			case 1:
				mediaFileName = intent.getStringExtra("content_path");
				intent.getStringExtra("items_uuid");
				image_file_name = intent.getStringExtra("image_file_name");

				wo_index = intent.getIntExtra("wo_index", 0);

				savePicture(mediaFileName, image_file_name, "WO", wo_index);
				break;
			// Single-item gallery pick for the WO side; code 14 does the same for RECEIPT.
			case 11:
				// 本地图片：缩放、加时间水印并压缩后保存
				uuid = UUIDUtil.getUUID();
				image_file_name = uuid + ".jpg";
				path = MyApplication.my_pic_dir+'/'+image_file_name;

				imgUri = intent.getData();
				realPathFromUri = FileUtil.getFilePathByUri(getContext(), imgUri);
				// The picker result carries only the image URI, so the target item comes from the
				// static ItemView.item_position. That field must still hold the row that launched
				// the picker when this result arrives.
				wo_index = ItemView.item_position;
				try {
					out = new BufferedOutputStream(new FileOutputStream(new File(path)));
					File mOutputQueueItemPicFile_old = new File(realPathFromUri);
					// A file that cannot be decoded yields null. The width check below then
					// throws, and the catch only logs it.
					Bitmap originBitmap = BitmapFactory.decodeStream(new FileInputStream(mOutputQueueItemPicFile_old));
					// Width is capped at 1080 pixels before the watermark is drawn, so the stamp
					// is applied to the pixels that get saved. For example, a 4000-pixel-wide
					// photo becomes 1080 wide here.
					if (originBitmap.getWidth() > 1080)
						originBitmap = WaterMarkerUtils.changeBitmapSize(originBitmap, 1080);
					originBitmap = WaterMarkerUtils.add_datetime_watermark(originBitmap, -1, true);
					// JPEG quality steps down as width grows. A width of 1080 or more is saved at
					// 30, 640 to 1079 at 50, and anything narrower at 100. For example, an
					// 800-pixel-wide image is saved at quality 50 and a 480-pixel-wide one at 100.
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
				}

				// Reached whether or not the block above succeeded. A failed read, decode or write
				// is only logged, and the generated path is still handed on.
				savePicture(path, image_file_name, "WO", wo_index);
				break;
			case 12:
				mediaFileName = intent.getStringExtra("content_path");
				video_file_name = intent.getStringExtra("video_file_name");
				wo_index = intent.getIntExtra("wo_index", 0);
				saveVideo(mediaFileName, video_file_name, "WO", wo_index);
				break;
			case 13:
				// 签名结果回调
				cur_row = intent.getIntExtra("cur_row", -1);
				cur_col = intent.getIntExtra("cur_col", -1);
				wo_index = intent.getIntExtra("wo_index", 0);
				saveSignPictureMultiRowCol(intent, "WO", cur_row, cur_col, wo_index);
				break;
			case 14:
				// 本地图片：缩放、加时间水印并压缩后保存
				uuid = UUIDUtil.getUUID();
				image_file_name = uuid + ".jpg";
				path = MyApplication.my_pic_dir+'/'+image_file_name;

				imgUri = intent.getData();
				realPathFromUri = FileUtil.getFilePathByUri(getContext(), imgUri);
				wo_index = ItemView.item_position;
				try {
					out = new BufferedOutputStream(new FileOutputStream(new File(path)));
					File mOutputQueueItemPicFile_old = new File(realPathFromUri);
					Bitmap originBitmap = BitmapFactory.decodeStream(new FileInputStream(mOutputQueueItemPicFile_old));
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
				}

				savePicture(path, image_file_name, "RECEIPT", wo_index);
				break;
			case 15:
				mediaFileName = intent.getStringExtra("content_path");
				intent.getStringExtra("items_uuid");
				image_file_name = intent.getStringExtra("image_file_name");

				wo_index = intent.getIntExtra("wo_index", 0);

				savePicture(mediaFileName, image_file_name, "RECEIPT", wo_index);
				break;
			case 16:
				mediaFileName = intent.getStringExtra("content_path");
				video_file_name = intent.getStringExtra("video_file_name");
				wo_index = intent.getIntExtra("wo_index", 0);
				saveVideo(mediaFileName, video_file_name, "RECEIPT", wo_index);
				break;
			case 17:
				mediaFileName = intent.getStringExtra("content_path");
				intent.getStringExtra("items_uuid");
				image_file_name = intent.getStringExtra("image_file_name");

				cur_row = intent.getIntExtra("cur_row", -1);
				cur_col = intent.getIntExtra("cur_col", -1);
				wo_index = intent.getIntExtra("wo_index", 0);

				savePictureMultiRowCol(mediaFileName, image_file_name, "WO", cur_row, cur_col, wo_index);
				break;
			// Gallery pick for a multi-row cell on the WO side; code 30 does the same for RECEIPT.
			case 27:
				// 本地图片：缩放、加时间水印并压缩后保存
				uuid = UUIDUtil.getUUID();
				image_file_name = uuid + ".jpg";
				path = MyApplication.my_pic_dir+'/'+image_file_name;

				imgUri = intent.getData();
				realPathFromUri = FileUtil.getFilePathByUri(getContext(), imgUri);
				try {
					out = new BufferedOutputStream(new FileOutputStream(new File(path)));
					File mOutputQueueItemPicFile_old = new File(realPathFromUri);
					Bitmap originBitmap = BitmapFactory.decodeStream(new FileInputStream(mOutputQueueItemPicFile_old));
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
				}

				// As with the single-item pick, the row, column and item index come from the
				// static ItemView.multiRowColIndex and not from the intent. That field must not
				// change between launching the picker and receiving its result.
				savePictureMultiRowCol(path, image_file_name, "WO", ItemView.multiRowColIndex.cur_row, ItemView.multiRowColIndex.cur_col, ItemView.multiRowColIndex.wo_index);
				break;
			case 28:
				mediaFileName = intent.getStringExtra("content_path");
				video_file_name = intent.getStringExtra("video_file_name");
				cur_row = intent.getIntExtra("cur_row", -1);
				cur_col = intent.getIntExtra("cur_col", -1);
				wo_index = intent.getIntExtra("wo_index", 0);
				saveVideoMultiRowCol(mediaFileName, video_file_name, "WO", cur_row, cur_col, wo_index);
				break;
			case 29:
				// 签名结果回调
				cur_row = intent.getIntExtra("cur_row", -1);
				cur_col = intent.getIntExtra("cur_col", -1);
				wo_index = intent.getIntExtra("wo_index", 0);
				saveSignPictureMultiRowCol(intent, "RECEIPT", cur_row, cur_col, wo_index);
				break;
			case 30:
				// 本地图片：缩放、加时间水印并压缩后保存
				uuid = UUIDUtil.getUUID();
				image_file_name = uuid + ".jpg";
				path = MyApplication.my_pic_dir+'/'+image_file_name;

				imgUri = intent.getData();
				realPathFromUri = FileUtil.getFilePathByUri(getContext(), imgUri);
				try {
					out = new BufferedOutputStream(new FileOutputStream(new File(path)));
					File mOutputQueueItemPicFile_old = new File(realPathFromUri);
					Bitmap originBitmap = BitmapFactory.decodeStream(new FileInputStream(mOutputQueueItemPicFile_old));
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
				}

				// Same static index as the WO variant above; only the request type differs.
				savePictureMultiRowCol(path, image_file_name, "RECEIPT", ItemView.multiRowColIndex.cur_row, ItemView.multiRowColIndex.cur_col, ItemView.multiRowColIndex.wo_index);
				break;
			case 31:
				mediaFileName = intent.getStringExtra("content_path");
				intent.getStringExtra("items_uuid");
				image_file_name = intent.getStringExtra("image_file_name");

				cur_row = intent.getIntExtra("cur_row", -1);
				cur_col = intent.getIntExtra("cur_col", -1);
				wo_index = intent.getIntExtra("wo_index", 0);

				savePictureMultiRowCol(mediaFileName, image_file_name, "RECEIPT", cur_row, cur_col, wo_index);
				break;
			case 32:
				mediaFileName = intent.getStringExtra("content_path");
				video_file_name = intent.getStringExtra("video_file_name");
				cur_row = intent.getIntExtra("cur_row", -1);
				cur_col = intent.getIntExtra("cur_col", -1);
				wo_index = intent.getIntExtra("wo_index", 0);
				saveVideoMultiRowCol(mediaFileName, video_file_name, "RECEIPT", cur_row, cur_col, wo_index);
				break;
			case 100: {
				LocationBean locationBean = (LocationBean) intent.getSerializableExtra("locationBean");
				String request_type = intent.getStringExtra("request_type");
				int index = locationBean.getIndex();
				// Only RECEIPT requests are applied. The address is written to the view and to the
				// item's "value", "lng" and "lat".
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
			case 102:
				saveSignPicture(intent, "WO");
				break;
			case 202:
				saveSignPicture(intent, "RECEIPT");
				break;
			case 2006: {
				RadioMediaBean radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
				String request_type = radioMediaBean.getRequest_type();
				int option_id = radioMediaBean.getOption_id();
				// A FORM request returns from onActivityResult at once. Only RECEIPT requests
				// update the holder and JSON below; any other type falls through with no effect.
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
							// The group entry is matched by its "id" field, not by its position.
							// If no entry matches, note_content is put on a fresh object that is
							// not in the array, and the stored group is left unchanged.
							if (option_id == groupJsonObject.getInt("id")){
								groupJsonObjectRow = groupJsonObject;
								break;
							}
						}

						JSONArray noteContentJsonArray = new JSONArray();
						viewHolderRadioMedia.ormMyContentsList.clear();
						viewHolderRadioMedia.tv_note.setVisibility(android.view.View.GONE);
						viewHolderRadioMedia.tv_note.setText("");
						viewHolderRadioMedia.rv_medias.setVisibility(android.view.View.GONE);
						viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
						// Views are reset first, so an empty note list leaves the prompt shown and
						// the text and media hidden. TEXT entries overwrite tv_note, so only the
						// last one stays visible. Every other type is looked up in daoMyContents
						// by record_content, and the first row found is added.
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
			case 2008: {
				// 多行多列单元格的备注
				RadioMediaBean radioMediaBean = (RadioMediaBean) intent.getSerializableExtra("radioMediaBean");
				try {
					if (radioMediaBean.getRequest_type().equals("RECEIPT")){
						final WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(radioMediaBean.getMultiRowColIndex().wo_index);

						final WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(radioMediaBean.getMultiRowColIndex().cur_row).get(radioMediaBean.getMultiRowColIndex().cur_col);
						multiRowColViewClass.ormMyContentsList.clear();
						TextView tv_note = multiRowColViewClass.itemView.findViewById(R.id.tv_note);
						// Returns from onActivityResult entirely when the cell has no note view,
						// and that skips the linked function call below.
						if (tv_note == null){
							return;
						}
						// The label only reflects whether any note exists: one or more entries
						// show "noted", none shows "remarks".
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
						// The cell's note list is stored on the cell object itself and not in the
						// receipt JSON. A null or blank function skips the linked call.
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
						// Here option_id is used as a position in "group", unlike the radio case,
						// which matches it against each entry's "id".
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

						// The recoloring only happens when fill_fault_switch is 2. Any other value
						// leaves the colors as they were, whether or not notes were added.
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


						// In this note case the note array is stored under "value", whereas the
						// radio, check and spinner cases store it under "note_content".
						jsonObject.put("value", noteContentJsonArray);
						viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				break;
			}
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

						// Every option is unchecked before the chosen one is set, so exactly one
						// entry carries "checked" true afterwards.
						for (int i = 0; i < viewHolderSpinnerSearch.jsonArraySpinner.length(); i++) {
							JSONObject jsonObjectTemp = viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(i);
							jsonObjectTemp.put("checked", false);
						}
						viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).put("checked", true);

						// The stored value is a one-element array holding the chosen option's
						// name.
						valueJsonArray.put(viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getString("name"));

						jsonObject.put("value", valueJsonArray);

						// "fault" is the inverse of the option's "qualified" flag, and the title
						// turns red when it is true.
						jsonObject.put("fault", !viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getBoolean("qualified"));
						if (jsonObject.getBoolean("fault") == true){
							viewHolderSpinnerSearch.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.red_text));
						}else{
							viewHolderSpinnerSearch.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
						}

						int fill_type = viewHolderSpinnerSearch.jsonArraySpinner.getJSONObject(select_index).getInt("fill_type");
						// A fill_type of 0 hides the note prompt. A value of 2 shows the prompt
						// without the star, in gray. Any other value shows it with the star and
						// red text.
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

						// Existing notes are reloaded from the chosen group entry, by position, so
						// switching options shows that option's saved notes.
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
						// option_id is a position in "group" here too; an out-of-range value
						// throws into the catch below.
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
						// Cell width follows the value's length. Fifteen or more characters get
						// 200dp, 10 to 14 get 160dp, and fewer get 100dp. For example, an
						// 11-character value gets 160dp.
						int valueLength = multiRowColViewClass.value.length();
						if (valueLength >= 15)
							layoutParamsCheckBox.width = ItemView.dip2px(getActivity(), (float) 200);
						else if (valueLength >= 10)
							layoutParamsCheckBox.width = ItemView.dip2px(getActivity(), (float) 160);
						else
							layoutParamsCheckBox.width = ItemView.dip2px(getActivity(), (float) 100);
						tv_tablerow_numerical.setLayoutParams(layoutParamsCheckBox);

						// The cell's value and fault are set before the linked function is
						// invoked. An empty or blank function string skips the call, and a
						// function without "url" does nothing.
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

						// Text cells are centered after each update, whatever gravity the layout
						// set.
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

					// The view is updated before the JSON. If the JSON write fails, the screen
					// shows the new value while the stored item keeps the old one.
					try {
						JSONObject jsonObjectItem = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(wo_position);
						jsonObjectItem.put("value", needToSet);
					}catch (Exception e){
						e.printStackTrace();
					}
				}

				break;
			}
			case 9998: {
				// 多行多列：扫码结果
				try {
					// Request type, row and column come from the static ItemView.multiRowColIndex,
					// while the item index comes from this fragment's own field.
					if (ItemView.multiRowColIndex.request_type.equals("RECEIPT")){
						final WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) HandleWoMainFragment.objectReceiptHolderList.get(multiRowColIndex.wo_index);

						final WoItemClass.MultiRowColViewClass multiRowColViewClass = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(ItemView.multiRowColIndex.cur_row).get(ItemView.multiRowColIndex.cur_col);
						View view  = multiRowColViewClass.itemView;

						TextView tv_iv_scan_code = view.findViewById(R.id.tv_iv_scan_code);
						TextView tv_tablerow_text = view.findViewById(R.id.tv_scan_code);

						String mDeviceCode = intent.getStringExtra("scan_code");
						String cat;
						intent.getStringExtra("device_mark");

						int scan_type = intent.getIntExtra("scan_type", 0);

						JSONObject jsonObjectItem = new JSONObject();
						jsonObjectItem.put("value", mDeviceCode);

						// Scan types map to a category label: 1 is QR, 3 is NFC, 4 is DEVICE_MARK
						// and 5 is BLE. Any other value, including 2 and the default 0, is
						// UNKNOWN.
						switch (scan_type){
							case 1:
								cat = "QR";
								break;
							case 3:
								cat = "NFC";
								break;
							case 4:
								cat = "DEVICE_MARK";
								break;
							case 5:
								cat = "BLE";
								break;
							default:
								cat = "UNKNOWN";
								break;
						}
						jsonObjectItem.put("cat", cat);

						jsonObjectItem.put("fault", false);
						// Shown as category and code joined by a colon, for example "QR:ABC123".
						tv_iv_scan_code.setText(cat + ":" + mDeviceCode);
						tv_iv_scan_code.setVisibility(View.VISIBLE);
						tv_tablerow_text.setVisibility(View.GONE);

						// The cell value is the whole JSON object as a string, with "value", "cat"
						// and "fault" set to false. It is not the bare code.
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


}
