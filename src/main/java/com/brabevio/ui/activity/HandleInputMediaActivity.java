/*
 * Lets the user view or edit a note made of free text plus up to ten media attachments (photos,
 * voice clips, videos and at most one signature), and returns the note as a RadioMediaBean.
 * onCreate reads the intent extras, restores the text field and reloads each attachment's
 * ORMMyContents row by its record_content. Capture controls launch other activities, and
 * onActivityResult routes their results to the save methods. Each save method writes a database
 * row, appends it to ormMyContentsList and refreshes the adapter. Confirm rebuilds the bean's note
 * content from the text and that list; when fill_mode is false the controls are disabled and both
 * exits return RESULT_CANCELED.
 */
package com.brabevio.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.MyMediaPlayer;
import com.brabevio.R;
import com.brabevio.adapter.WoFollowAdapter;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.recorder.AudioRecorderButton;
import com.brabevio.siganture.DoodleViewActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.utils.AlertDoSomething;
import com.brabevio.utils.FileUtil;
import com.brabevio.utils.PixelTool;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;
import com.brabevio.utils.WaterMarkerUtils;
import com.brabevio.video.VideoActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Activity whose only working state is ormMyContentsList, which is shared by reference with
 * woFollowAdapter. Every add or remove on that list is followed by notifyDataSetChanged so the
 * grid stays in step with it.
 */
public class HandleInputMediaActivity extends AppCompatActivity {
    /**
     * Static and public, so it outlives the instance and is replaced on every onCreate from the
     * "ormFormRecord" extra. Here it is only read as the fallback source of record_uuid.
     */
    public static ORMFormRecord ormFormRecord;
    private ORMWorksheetRecord ormWorksheetRecord;
    /**
     * The note being edited: its note_content list is read in onCreate to restore state, then
     * cleared and refilled in place on confirm before being sent back.
     */
    private RadioMediaBean radioMediaBean;
    /**
     * Defaults to true when the extra is absent. False hides the operation layout, disables every
     * capture control and makes the confirm button return RESULT_CANCELED.
     */
    private Boolean fill_mode;
    private EditText et_text_value;
    private LinearLayout layout_operation;
    private TextView tv_note_title;
    private EditText wo_location_value;
    /**
     * Attachment rows shown in the grid, in display and return order. Its size is checked against
     * 10 before any new photo, voice clip, video or signature is accepted.
     */
    private List<ORMMyContents> ormMyContentsList;
    /**
     * Normalized in onCreate to "WO" or "FORM" and passed to create_base_ORMMyContent for every
     * new attachment row.
     */
    private String record_type;
    /**
     * Taken from the worksheet record when present, otherwise from the form record. It stays null
     * if neither extra was sent, and is stamped onto each new attachment row.
     */
    private String record_uuid;
    private RecyclerView rv_medias;
    private WoFollowAdapter woFollowAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_input_medias);

        initSystemBar();
        Intent beginIntent = getIntent();

        ormFormRecord = (ORMFormRecord) beginIntent.getSerializableExtra("ormFormRecord");
        ormWorksheetRecord = (ORMWorksheetRecord) beginIntent.getSerializableExtra("ormWorksheetRecord");
        radioMediaBean =  (RadioMediaBean) beginIntent.getSerializableExtra("radioMediaBean");
        fill_mode = beginIntent.getBooleanExtra("fill_mode",true);
        int item_category = beginIntent.getIntExtra("item_category",-1);
        record_type = beginIntent.getStringExtra("record_type");
        String note_title = beginIntent.getStringExtra("note_title");

        tv_note_title=findViewById(R.id.tv_note_title);
        tv_note_title.setText(note_title);

        layout_operation = findViewById(R.id.layout_operation);
        // The operation layout is hidden in read mode, so only the restored content is shown.
        if(fill_mode){
            layout_operation.setVisibility(View.VISIBLE);
        }else{
            layout_operation.setVisibility(View.GONE);
        }

        // Any value other than "FORM" collapses to "WO"; for example "wo" or "X" both become "WO".
        if(record_type.equals("WO")){
            record_type = "WO";
        }else if(record_type.equals("FORM")){
            record_type = "FORM";
        }else{
            record_type =  "WO";
        }

        // The worksheet record takes precedence when both records were passed.
        if(ormWorksheetRecord != null){
            record_uuid = ormWorksheetRecord.getRecord_uuid();
        }else{
            if(ormFormRecord != null){
                record_uuid = ormFormRecord.getRecord_uuid();
            }
        }

        et_text_value = findViewById(R.id.et_text_value);
        et_text_value.requestFocus();
        // In read mode the field can neither take focus nor show a cursor, so the restored text is
        // view-only.
        et_text_value.setFocusable(fill_mode);
        et_text_value.setCursorVisible(fill_mode);

        et_text_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = et_text_value.getText();
                int len = editable.length();
                // Caps the text at 1000 characters. Pasting up to 1,200 characters with the cursor
                // at the end cuts the text to the first 1,000 and moves the cursor to 1,000, while
                // a cursor at 500 stays at 500. The setText call fires this listener again, but
                // the new length of 1000 fails the > 1000 test, so it does not loop.
                if (len > 1000) {
                    ToastUtils.showToast(MyApplication.getMyContext(),HandleInputMediaActivity.this.getResources().getString(R.string.enter_event_detail));
                    // The cursor position is read before setText, because replacing the text
                    // resets the selection.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0,1000);
                    et_text_value.setText(newStr);
                    editable = et_text_value.getText();
                    int newLen = editable.length();
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        wo_location_value = findViewById(R.id.wo_location_value);

        ImageView quit = findViewById(R.id.quit);
        // Cancel exit: the bean is not returned. Attachment rows already written by the save
        // methods are left in the database as they are.
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                HandleInputMediaActivity.this.finish();
            }
        });

        ImageView img_photo = (ImageView) findViewById(R.id.img_photo);
        img_photo.setEnabled(fill_mode);
        img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 opens the album picker and index 1 opens the camera, matching the which
                // values tested below.
                final String items[] = {getString(R.string.album), getString(R.string.take_photo_2)};
                AlertDialog.Builder builder = new AlertDialog.Builder(HandleInputMediaActivity.this);
                builder.setTitle(R.string.dialog_hint);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The limit of 10 is checked when an option is chosen rather than when the
                        // dialog opens, so the user sees the choice first and the warning after.
                        if(ormMyContentsList.size() >= 10){
                            android.app.AlertDialog.Builder max_media_builder = new android.app.AlertDialog.Builder(HandleInputMediaActivity.this);
                            max_media_builder.setMessage(R.string.max_media_files);
                            max_media_builder.setTitle(R.string.dialog_hint);
                            max_media_builder.setCancelable(false);
                            max_media_builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    return;
                                }
                            });
                            max_media_builder.create().show();
                        }else{
                            if(which == 0){
                                choose_photo("FOLLOW");
                            }else{
                                try {
                                    // A failed camera launch is only logged, so the dialog closes
                                    // with nothing added.
                                    photo("items_uuid","FOLLOW");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        return;
                    }
                }).create().show();
            }
        });
        // The recorder reports the duration and the file path when a recording ends. Its labels
        // are configured here and it is disabled in read mode.
        AudioRecorderButton recorder_view = (AudioRecorderButton) findViewById(R.id.btn_recorder);
        recorder_view.setEnabled(fill_mode);
        recorder_view.setView_text(false);
        recorder_view.setInvisible_text(true);
        recorder_view.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int duration, String path) {
                // With 10 attachments already present, the finished recording is not stored as a
                // row.
                if(ormMyContentsList.size() >= 10){
                    android.app.AlertDialog.Builder max_media_builder = new android.app.AlertDialog.Builder(HandleInputMediaActivity.this);
                    max_media_builder.setMessage(R.string.max_media_files);
                    max_media_builder.setTitle(R.string.dialog_hint);
                    max_media_builder.setCancelable(false);
                    max_media_builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            return;
                        }
                    });
                    max_media_builder.create().show();
                }else {
                    // Each voice clip gets a fresh UUID as its items_uuid.
                    saveVoice(duration, path, UUIDUtil.getUUID(), "FOLLOW");
                }
            }
        });

        ImageView img_video = (ImageView) findViewById(R.id.img_video);
        img_video.setEnabled(fill_mode);
        img_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ormMyContentsList.size() >= 10){
                    android.app.AlertDialog.Builder max_media_builder = new android.app.AlertDialog.Builder(HandleInputMediaActivity.this);
                    max_media_builder.setMessage(R.string.max_media_files);
                    max_media_builder.setTitle(R.string.dialog_hint);
                    max_media_builder.setCancelable(false);
                    max_media_builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            return;
                        }
                    });
                    max_media_builder.create().show();
                }else{
                    // This UUID only travels to VideoActivity as an extra; saveVideo assigns a
                    // separate fresh items_uuid to the stored row.
                    take_video(UUIDUtil.getUUID(),"FOLLOW");
                }
            }
        });

        ImageView img_sign = (ImageView) findViewById(R.id.img_sign);
        img_sign.setEnabled(fill_mode);
        img_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ormMyContentsList.size() >= 10){
                    android.app.AlertDialog.Builder max_media_builder = new android.app.AlertDialog.Builder(HandleInputMediaActivity.this);
                    max_media_builder.setMessage(R.string.max_media_files);
                    max_media_builder.setTitle(R.string.dialog_hint);
                    max_media_builder.setCancelable(false);
                    max_media_builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            return;
                        }
                    });
                    max_media_builder.create().show();
                }else {
                    // Only one signature is allowed: the list is scanned for an event_category of
                    // "SIGN", and a second signature is refused with a message.
                    Boolean has_sign = false;
                    for(ORMMyContents ormMyContents:HandleInputMediaActivity.this.ormMyContentsList){
                        if(ormMyContents.getEvent_category().equals("SIGN")){
                            has_sign = true;
                        }
                    }
                    if(has_sign){
                        android.app.AlertDialog.Builder max_media_builder = new android.app.AlertDialog.Builder(HandleInputMediaActivity.this);
                        max_media_builder.setMessage(R.string.one_sign);
                        max_media_builder.setTitle(R.string.dialog_hint);
                        max_media_builder.setCancelable(false);
                        max_media_builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                return;
                            }
                        });
                        max_media_builder.create().show();
                    }else{
                        Intent intent = new Intent(HandleInputMediaActivity.this, DoodleViewActivity.class);
                        // The signing screen receives a new UUID under "sign_record_uuid".
                        intent.putExtra("sign_record_uuid",UUIDUtil.getUUID());
                        // Request code REQUEST_ITEM_SIGN_FRAGMENT is handled in onActivityResult through saveSignPicture.
                        startActivityForResult(intent, Constant.REQUEST_ITEM_SIGN_FRAGMENT);
                    }

                }
            }
        });

        TextView title_confirm = (TextView) findViewById(R.id.title_confirm);
        // In read mode the confirm button is relabelled as a return button.
        if(!fill_mode){
            title_confirm.setText(R.string.string_return);
        }
        title_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // note_content is cleared and rebuilt in a fixed order: one TEXT entry, only if
                // the trimmed text is non-empty, then one entry per attachment in list order. Each
                // attachment entry takes its value from record_content and its type from
                // event_category, which is what the restore loop below looks rows up by.
                if(fill_mode){
                    String text_value = et_text_value.getText().toString().trim();
                    radioMediaBean.getNote_content().clear();
                    if(!text_value.equals("")) {
                        RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                        noteContent.setValue(text_value);
                        noteContent.setType("TEXT");
                        radioMediaBean.getNote_content().add(noteContent);
                    }
                    for(ORMMyContents ormMyContents:ormMyContentsList){
                        RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                        noteContent.setValue(ormMyContents.getRecord_content());
                        noteContent.setType(ormMyContents.getEvent_category());
                        // Every attached row has is_over set to 0 and written back. A failed
                        // update is only logged, and the entry is still added to the result.
                        ormMyContents.setIs_over(0);
                        try {
                            MyApplication.daoMyContents.update(ormMyContents);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        radioMediaBean.getNote_content().add(noteContent);
                    }
                    intent.putExtra("radioMediaBean",radioMediaBean);
                    setResult(RESULT_OK, intent);
                }else{
                    setResult(RESULT_CANCELED, intent);
                }
                HandleInputMediaActivity.this.finish();
            }
        });

        rv_medias = (RecyclerView) findViewById(R.id.rv_medias);
        rv_medias.setHasFixedSize(true);
        Display display = PixelTool.getDisplay(HandleInputMediaActivity.this);
        Point screenSize = new Point();
        display.getSize(screenSize);
        // Screens wider than 1080 px get 5 columns, otherwise 4; for example 1440 px gives 5 and
        // exactly 1080 px gives 4.
        int columnsCount = (screenSize.x) > 1080 ? 5 : 4;
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(columnsCount,StaggeredGridLayoutManager.VERTICAL);
        rv_medias.setLayoutManager(mLayoutManager);

        // Restores the previous state: a TEXT entry fills the edit field with the cursor at the
        // end, and if there are several, the last one wins. Every other entry is matched to a
        // stored row by record_content.
        ormMyContentsList = new ArrayList<>();
        for(RadioMediaBean.NoteContent noteContent:radioMediaBean.getNote_content()){
            if(noteContent.getType().equals("TEXT")){
                et_text_value.setText(noteContent.getValue());
                Editable etext = et_text_value.getText();
                Selection.setSelection(etext, etext.length());
            }else{
                try {
                    // Takes the first row whose record_content equals the stored value. An entry
                    // with no matching row, or whose query throws, is dropped, so it will be
                    // missing from the note on the next confirm.
                    ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", noteContent.getValue()).queryForFirst();
                    if(ormMyContents != null) {
                        ormMyContentsList.add(ormMyContents);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        MyMediaPlayer mediaPlayer = new MyMediaPlayer();
        // The adapter receives the same list object plus fill_mode, so later changes to
        // ormMyContentsList are what it displays once notified.
        woFollowAdapter = new WoFollowAdapter(HandleInputMediaActivity.this,ormMyContentsList,fill_mode,mediaPlayer,true,true);
        rv_medias.setItemAnimator(new DefaultItemAnimator());
        rv_medias.setAdapter(woFollowAdapter);

        woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view,int position) {
                int view_id = view.getId();
                // Delete asks for confirmation first, then removes the item from the list, its
                // database row and its file on disk. A failed row delete is only logged, and the
                // file and list entry are still removed.
                if(view_id ==R.id.iv_delete_media){
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HandleInputMediaActivity.this);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setMessage(R.string.ask_delete);
                    builder.setCancelable(false);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // position is the one captured at click time and is resolved to the
                            // row only after the user confirms.
                            ORMMyContents ormMyContents = ormMyContentsList.get(position);
                            ormMyContentsList.remove(ormMyContents);
                            try {
                                MyApplication.daoMyContents.delete(ormMyContents);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AlertDoSomething.FileUtils.delete_file(ormMyContents.getContent_path());
                            woFollowAdapter.notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    builder.create().show();
                }else{
                    // Tapping a thumbnail previews it: SIGN and PHOTO share the photo preview and
                    // VIDEO opens the video preview. Any other category, such as VOICE, does
                    // nothing here.
                    if(view_id == R.id.iv_thumbnail) {
                        ORMMyContents ormMyContents = ormMyContentsList.get(position);
                        String event_category = ormMyContents.getEvent_category();
                        switch (event_category) {
                            case "SIGN":
                            case "PHOTO":
                                String path = ormMyContents.getContent_path();
                                Intent intent_photo = new Intent(HandleInputMediaActivity.this, PhotoPreviewActivity.class);
                                intent_photo.putExtra("path", path);
                                startActivityForResult(intent_photo, 0);
                                break;
                            case "VIDEO":
                                String video_path = ormMyContents.getContent_path();
                                Intent intent_video = new Intent(HandleInputMediaActivity.this, VideoPreviewActivity.class);
                                intent_video.putExtra("path", video_path);
                                startActivityForResult(intent_video, 0);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores a finished recording as a VOICE row. record_content is the last path segment; for
     * example "dir/rec/a1.amr" gives "a1.amr", and a path with no "/" is used whole. That name is
     * the value confirm returns and onCreate later looks up.
     */
    private void saveVoice(double r_seconds, String record_path,String items_uuid,String category){
        try {
            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null,null,0,"VOICE",record_type);
            ormMyContents.setContent_path(record_path);
            ormMyContents.setRecord_seconds(r_seconds);
            String file_name_list[] = record_path.split("/");
            int file_name_length = file_name_list.length;
            String record_file_name = record_path.split("/")[file_name_length - 1];
            ormMyContents.setRecord_content(record_file_name);
            String record_scantime = TimeUtil.showDateTime();
            ormMyContents.setRecord_scantime(record_scantime);
            ormMyContents.setItems_uuid(items_uuid);
            ormMyContents.setRecord_uuid(record_uuid);
            ormMyContents.setIs_over(0);
            // The row is written before being added to the list, so if the insert throws, nothing
            // is shown and the error is only logged.
            MyApplication.daoMyContents.create(ormMyContents);
            ormMyContentsList.add(ormMyContents);
            woFollowAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code TAKE_VIDEO_ITEM. The result arrives as "content_path" and "video_file_name" and is stored by
     * saveVideo.
     */
    public void take_video(String items_uuid,String category) {
        // Launches the video recorder with the given UUID as the "items_uuid" extra.
        Intent openCameraIntent = new Intent(HandleInputMediaActivity.this,VideoActivity.class);
        openCameraIntent.putExtra("items_uuid",items_uuid);
        startActivityForResult(openCameraIntent, Constant.TAKE_VIDEO_ITEM);
    }

    /**
     * Request code TAKE_PICTURE_ITEM. The camera returns "content_path" and "image_file_name", which savePicture
     * stores.
     */
    public void photo(String items_uuid,String category) {
        // Launches the custom camera with the countdown turned off, camera switching turned on and
        // the given UUID as the "items_uuid" extra.
        Intent intent = new Intent(HandleInputMediaActivity.this, CustomCameraActivity.class);
        intent.putExtra("allow_count_down",false);
        intent.putExtra("switch_camera",true);
        intent.putExtra("items_uuid",items_uuid);
        startActivityForResult(intent, Constant.TAKE_PICTURE_ITEM);
    }

    /**
     * Request code RC_CHOOSE_PHOTO. The picked image is copied into the app's own picture directory in
     * onActivityResult.
     */
    public void choose_photo(String category) {
        // ACTION_PICK over external image media lets the user choose any stored image.
        Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getAlbum, Constant.RC_CHOOSE_PHOTO);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only RESULT_OK is handled, so a cancelled camera, picker, recorder or signing screen
        // adds nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constant.TAKE_PICTURE_ITEM) {
                String content_path = data.getStringExtra("content_path");
                String content_name = data.getStringExtra("image_file_name");
                savePicture(content_path, content_name, "FOLLOW");
            } else if (requestCode == Constant.RC_CHOOSE_PHOTO) {
                // An album pick is never referenced in place: it is copied to a new UUID-named
                // .jpg in my_pic_dir, and that copy's path and name are what get stored.
                String content_name = UUIDUtil.getUUID() + ".jpg";
                String content_path = MyApplication.my_pic_dir + "/" + content_name;
                Uri uri = data.getData();
                String imgPath = FileUtil.getFilePathByUri(HandleInputMediaActivity.this, uri);
                BufferedOutputStream bos = null;
                FileInputStream fis = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(new File(content_path)));
                    File imgFile  = new File(imgPath);
                    long fileSize = imgFile.length();
                    fis = new FileInputStream(imgFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    Bitmap newbitmap = null;
                    int img_width = bitmap.getWidth();
                    // Images wider than 1080 px are passed to changeBitmapSize with 1080 before
                    // the date-time watermark is added. JPEG quality then depends on the final
                    // width: 1080 or more gives 30, 640 to 1079 gives 50, and below 640 gives 100.
                    // For example, an 800 px image is saved at 50 and a 480 px image at 100.
                    if(img_width > 1080){
                        newbitmap = WaterMarkerUtils.changeBitmapSize(bitmap,1080);
                    }else{
                        newbitmap = bitmap;
                    }
                    newbitmap = WaterMarkerUtils.add_datetime_watermark(newbitmap, -1, true);
                    img_width = newbitmap.getWidth();
                    if (img_width >= 1080) {
                        newbitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                    } else if (img_width >= 640) {
                        newbitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                    } else {
                        newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    }

                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    // Both streams are closed here on success and on failure, so the source file
                    // is released even when decoding throws.
                    FileUtil.closeQuietly(bos);
                    FileUtil.closeQuietly(fis);
                }
                // Runs after the try block, so a row is created for content_path only when the
                // copy succeeded.
                savePicture(content_path, content_name, "FOLLOW");
            }else if(requestCode == Constant.TAKE_VIDEO_ITEM){
                // The recorder returns the stored path under "content_path" and the name under
                // "video_file_name".
                String content_path = data.getStringExtra("content_path");
                String content_name = data.getStringExtra("video_file_name");
                saveVideo(content_path, content_name, "FOLLOW");
            }else if(requestCode == Constant.REQUEST_ITEM_SIGN_FRAGMENT){
                // The signing screen returns its image path under the "path" extra, which
                // saveSignPicture reads.
                saveSignPicture(data, "FOLLOW");
            }
        }
    }

    /**
     * Stores a returned signature image as a SIGN row. The file name is the last path segment, as
     * in saveVoice, and the row gets a fresh items_uuid with record_overdue and is_over set to 0.
     * A missing "path" extra throws inside the try, so it is only logged and no row is added.
     */
    private void saveSignPicture(Intent data,String category) {
        try {
            String path = data.getStringExtra("path");
            String file_name_list[] = path.split("/");
            int file_name_length = file_name_list.length;
            String file_name = file_name_list[file_name_length - 1];
            String items_uuid = UUIDUtil.getUUID();
            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null,null,0,"SIGN",record_type);
            ormMyContents.setContent_path(path);
            ormMyContents.setRecord_content(file_name);
            String record_scantime = TimeUtil.showDateTime();
            ormMyContents.setRecord_scantime(record_scantime);
            ormMyContents.setRecord_overdue(0);
            ormMyContents.setIs_over(0);
            ormMyContents.setItems_uuid(items_uuid);
            ormMyContents.setRecord_uuid(record_uuid);
            MyApplication.daoMyContents.create(ormMyContents);
            ormMyContentsList.add(ormMyContents);
            woFollowAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a recorded video as a VIDEO row with a fresh items_uuid. Unlike the photo and
     * signature rows, it also sets content_state to 0. Errors are only logged, and nothing is
     * added to the list.
     */
    private void saveVideo(String path, String content_name,String category) {
        try {
            String items_uuid = UUIDUtil.getUUID();

            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null,null,0,"VIDEO",record_type);
            ormMyContents.setContent_path(path);
            ormMyContents.setRecord_content(content_name);
            String record_scantime = TimeUtil.showDateTime();
            ormMyContents.setRecord_scantime(record_scantime);
            ormMyContents.setRecord_overdue(0);
            ormMyContents.setIs_over(0);
            ormMyContents.setContent_state(0);
            ormMyContents.setItems_uuid(items_uuid);
            ormMyContents.setRecord_uuid(record_uuid);
            MyApplication.daoMyContents.create(ormMyContents);
            ormMyContentsList.add(ormMyContents);
            woFollowAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a picture as a PHOTO row with a fresh items_uuid, both for camera shots and for
     * copied album picks. The name supplied by the caller is what becomes record_content.
     */
    private void savePicture(String path, String content_name,String category) {
        try {
            String items_uuid = UUIDUtil.getUUID();

            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null,null,0,"PHOTO",record_type);
            ormMyContents.setContent_path(path);
            ormMyContents.setRecord_content(content_name);
            String record_scantime = TimeUtil.showDateTime();
            ormMyContents.setRecord_scantime(record_scantime);
            ormMyContents.setRecord_overdue(0);
            ormMyContents.setIs_over(0);
            ormMyContents.setItems_uuid(items_uuid);
            ormMyContents.setRecord_uuid(record_uuid);
            MyApplication.daoMyContents.create(ormMyContents);
            ormMyContentsList.add(ormMyContents);
            woFollowAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the status bar red in two ways: through the window's status bar colour and through
     * SystemBarTintManager's tint view.
     */
    private void initSystemBar() {
        Window window = this.getWindow();
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#f22136"));
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.parseColor("#f22136"));
    }

    /**
     * EventBus subscriber with priority 160: when the event's getX() equals 216, the activity
     * finishes without setting a result.
     */
    @Subscribe(priority = 160)
    public void onEvent(EventBusBean EventBusBean) {
        if (EventBusBean.getX() == 216) {
            HandleInputMediaActivity.this.finish();
        }
    }

}
