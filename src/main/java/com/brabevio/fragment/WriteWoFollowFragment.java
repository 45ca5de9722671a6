/*
 * Collects a follow-up note for the work order held in HandleWoMainFragment.ormWorksheetRecord,
 * which must be set before onCreateView runs. The note holds text of at most 1000 characters, a
 * location, @-mentioned users and up to 10 media items: photos, voice clips, videos and a single
 * signature. Each media item is inserted through MyApplication.daoMyContents, appended to
 * ormMyContentsList and shown by WoFollowAdapter. Camera, gallery, video and signature screens
 * start with startActivityForResult, and onActivityResult routes their results by request code. On
 * confirm, followBean is rebuilt, media rows are flagged is_over = 1, an upload starts, and
 * send_follow_order posts JSON, returning RESULT_OK once the server accepts it.
 */
package com.brabevio.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabevio.MyApplication;
import com.brabevio.MyMediaPlayer;
import com.brabevio.R;
import com.brabevio.adapter.WoFollowAdapter;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.FollowBean;
import com.brabevio.bean.LocationGpsBean;
import com.brabevio.bean.TransferUserBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMWoPost;
import com.brabevio.db.ormbean.ORMWoUser;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.WoFollowRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.recorder.AudioRecorderButton;
import com.brabevio.siganture.DoodleViewActivity;
import com.brabevio.ui.activity.PhotoPreviewActivity;
import com.brabevio.ui.activity.VideoPreviewActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.FileUtil;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;
import com.brabevio.utils.UploadDataUtil;
import com.brabevio.utils.WaterMarkerUtils;
import com.brabevio.video.VideoActivity;
import com.yanzhenjie.fragment.NoFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * onCreateView builds the views, the media list and followBean, so every handler and save method
 * relies on it having run first.
 */
public class WriteWoFollowFragment extends NoFragment {
private Context mContext=null;
private EditText et_text_value;
private EditText wo_location_value;
/**
 * Public static, so code outside this instance can reach the @ label; onCreateView rebinds it to
 * the newly inflated view and clears its text each time.
 */
public static TextView wo_at_value;
AlertDialog alertDialog;
private View view;
private ListView listView;
private TextView text;
private RecyclerView rv_medias;
private JSONArray jsonArrayFollow;
/**
 * Media attached to this note, in the order they were added. The same list instance is given to
 * WoFollowAdapter, so save methods append here and then call notifyDataSetChanged. Every add path
 * checks its size against 10 first.
 */
private List<ORMMyContents> ormMyContentsList;
private WoFollowAdapter woFollowAdapter;
private int department_id;
private int customer_id;
/**
 * The note being assembled. Its note_content and at lists are cleared and refilled on each confirm
 * tap, so repeated taps do not duplicate entries.
 */
private FollowBean followBean;
/**
 * Users chosen for @-mention. On confirm, its name and user_ids lists are read in parallel by
 * index, so user_ids must hold at least as many entries as name.
 */
public  static TransferUserBean transferUserBean=new TransferUserBean();
/**
 * Static selection lists. onCreateView replaces them with fresh empty lists, so an earlier
 * screen's choices start cleared.
 */
public static List<ORMWoUser> selWoUserList = new ArrayList<ORMWoUser>();
public static List<ORMWoPost> selWoPostList = new ArrayList<ORMWoPost>();
/**
 * Result for the host. It is filled with followBean on confirm and passed to setResult only after
 * the server reports success.
 */
private Bundle back_bundle;
/**
 * Work-order record taken from HandleWoMainFragment. Its record_uuid links every saved media row
 * to the order, and its wo_record_id becomes the request's order_id.
 */
private ORMWorksheetRecord ormWorksheetRecord;
@Override
public void onResume() {
    super.onResume();
}

/**
 * Inflates the layout and wires every control. It reads HandleWoMainFragment.ormWorksheetRecord
 * straight away for the department and customer ids, so that static must already be set when this
 * runs.
 */
@Nullable
@Override
public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_write_wo_follow, container, false);
    mContext=getActivity();
    followBean=new FollowBean();
    ormWorksheetRecord=HandleWoMainFragment.ormWorksheetRecord;
    department_id=ormWorksheetRecord.getOf_department_id();
    customer_id=ormWorksheetRecord.getOf_customer_id();
    // Reset the shared static selections so choices from an earlier instance of this screen do not
    // carry over.
    selWoUserList = new ArrayList<ORMWoUser>();
    selWoPostList = new ArrayList<ORMWoPost>();
    transferUserBean=new TransferUserBean();
    et_text_value=(EditText)view.findViewById(R.id.et_text_value);
    /**监听文本事件*/
    et_text_value.addTextChangedListener(new TextWatcher() {
        /**onTextChanged 方法是在EditText的Text发生变化时被调用*/
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /**s.length为处理后的字符长度，中文及标点一个字计算为一个长度，英文一个字母为一个长度*/
            Editable editable = et_text_value.getText();
            int len = editable.length();
            // Text past 1000 characters is cut off. For example, a paste that brings the field to
            // 1005 characters with the cursor at the end is cut to 1000, and the cursor is clamped
            // to 1000. The setText call fires this listener again, but the length is then 1000, so
            // it stops.
            if(len>1000){
                ToastUtils.showToast(MyApplication.getMyContext(),getActivity().getResources().getString(R.string.enter_event_detail));
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                /**newStr截取从第一个字符开始到第最大限制字符*/
                String newStr = str.substring(0,1000);
                et_text_value.setText(newStr);
                editable = et_text_value.getText();
                int newLen = editable.length();
                if(selEndIndex>newLen){
                    selEndIndex = editable.length();
                }
                //直接将光标的位置转到指定的位置上,setSelection(最后字符的位置)使用此方式可以直投到指定位置
                Selection.setSelection(editable, selEndIndex);
            }
        }
        /**beforeTextChanged 方法是在EditText的Text发生变化前被调用*/
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        /**afterTextChanged 方法是在EditText的Text发生变化后被调用*/
        @Override
        public void afterTextChanged(Editable s) {
        }
    });
    wo_location_value=(EditText)view.findViewById(R.id.wo_location_value);
    wo_at_value=(TextView)view.findViewById(R.id.wo_at_value);
    // Clears the @ label so a new screen starts with no mentions shown.
    wo_at_value.setText(null);
    wo_at_value.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The mention picker is given the work order's department and customer ids.
            Bundle bundle = new Bundle();
            bundle.putInt("department_id",department_id);
            bundle.putInt("customer_id",customer_id);
            NoFragment fragment = fragment(SelectFollowAtUserFragment.class, bundle);
            startFragment(fragment);
        }
    });
    TextView tv_wo_at=(TextView) view.findViewById(R.id.tv_title);
    tv_wo_at.setText("@"+getString(R.string.write_follow_up));
    ImageView quit=(ImageView)view.findViewById(R.id.quit);
    quit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Leaving without confirming returns RESULT_CANCELED with an empty bundle. Media rows
            // already created stay in the database with is_over 0.
            Bundle bundle =new Bundle();
            setResult(Activity.RESULT_CANCELED, bundle);
            finish();
        }
    });
    final TextView title_confirm = (TextView) view.findViewById(R.id.title_confirm);

    ImageView img_photo=(ImageView)view.findViewById(R.id.img_photo);
    /*点击“图片”时弹出对话框：拍摄或上传*/
    img_photo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Item 0 opens the gallery and item 1 the camera; the order of this array decides
            // which branch below runs.
            String[] choose_photo ={getString(R.string.album),getString(R.string.take_photo_2)};
            android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(getContext());
            builder.setTitle(R.string.dialog_hint);
            builder.setItems(choose_photo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The 10-item limit is checked when an option is picked, before any picker or
                    // camera opens.
                    if (ormMyContentsList.size()>=10){
                        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.max_media_files);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.create().show();
                    }else {
                        if (which==0){
                            choose_photo("FOLLOW");
                        }else {
                            try {
                                photo("items_uuid","FOLLOW");
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.create().show();
        }
    });
    AudioRecorderButton mAudioRecorderButton = (AudioRecorderButton) view.findViewById(R.id.btn_recorder);
    mAudioRecorderButton.setEnabled(true);
    mAudioRecorderButton.setView_text(false);
    mAudioRecorderButton.setInvisible_text(true);

    mAudioRecorderButton.setAudioFinishRecorderListener(
            new AudioRecorderButton.AudioFinishRecorderListener() {
                @Override
                public void onFinish(int seconds, String filePath) {
                    // Here the limit is checked only after recording ends, so a clip finished
                    // while 10 items are attached is not added. Otherwise a fresh UUID becomes its
                    // items_uuid.
                    if (ormMyContentsList.size()>=10){
                        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.max_media_files);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.create().show();
                    }else {
                        saveVoice(seconds,filePath, UUIDUtil.getUUID(),"FOLLOW");
                    }
                }
            });
    ImageView img_video=(ImageView)view.findViewById(R.id.img_video);
    /*点击“视频”时拍摄视频*/
    img_video.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same 10-item limit as the photo and voice paths, checked before the video screen
            // opens.
            if (ormMyContentsList.size()>=10){
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.max_media_files);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.create().show();
            }else{
                take_video(UUIDUtil.getUUID(),"FOLLOW");
            }
        }
    });
    ImageView img_voice=(ImageView)view.findViewById(R.id.img_voice);
    img_voice.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });
    ImageView img_sign=(ImageView)view.findViewById(R.id.img_sign);
    /*点击“签名”时打开签名页面*/
    img_sign.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ormMyContentsList.size()>=10){
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.max_media_files);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.create().show();
            }else{
                // At most one signature per note: any existing SIGN item blocks opening the
                // signature screen.
                boolean one_sign = false;
                for (ORMMyContents ormMyContents : ormMyContentsList) {
                    if (ormMyContents.getEvent_category().equals("SIGN")) {
                        one_sign = true;
                    }
                }
                if(one_sign==true){
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.one_sign);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.create().show();
                }else {
                    Intent intent = new Intent(getContext(), DoodleViewActivity.class);
                    intent.putExtra("sign_record_uuid", UUIDUtil.getUUID());
                    // The result arrives with REQUEST_ITEM_SIGN_FRAGMENT. A fresh UUID is passed as
                    // sign_record_uuid.
                    startActivityForResult(intent, Constant.REQUEST_ITEM_SIGN_FRAGMENT);
                }
            }
        }
    });
    title_confirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh bundle is made on each tap. The success path of send_follow_order returns
            // whichever bundle the field holds when its timer ends.
            back_bundle=new Bundle();
            String text_value=et_text_value.getText().toString().trim();
            // Cleared first so a second tap rebuilds the content instead of adding to the entries
            // from the first attempt. The TEXT entry, if there is one, comes before the media
            // entries.
            followBean.getNote_content().clear();
            if (!text_value.equals("")){
                FollowBean.NoteContent text=new FollowBean.NoteContent();
                text.setValue(text_value);
                text.setType("TEXT");
                followBean.getNote_content().add(text);
            }
            // Timestamp taken at tap time, separate from the request time that send_follow_order
            // sets.
            followBean.setDatetime(TimeUtil.showDateTime());
            followBean.getAt().getUser_names().clear();
            followBean.getAt().getUser_ids().clear();
            // Copies mentions pair by pair; for example, names [A, B] with ids [7, 9] give
            // user_names [A, B] and user_ids [7, 9].
            for(int i=0;i<transferUserBean.getVal().getName().size();i++){
                followBean.getAt().getUser_names().add(transferUserBean.getVal().getName().get(i));
                followBean.getAt().getUser_ids().add(transferUserBean.getVal().getUser_ids().get(i));
            }
            followBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
            followBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
            String wo_location_value_str= wo_location_value.getText().toString().trim();
            // input_position is created on demand. An empty location field sets the address to
            // null, but lat and lng from an earlier map pick remain. send_follow_order drops the
            // position only when all three are null.
            if (followBean.getInput_position()==null){
                followBean.setInput_position(new FollowBean.InputPosition());
            }
            if(wo_location_value_str.equals("")){
                followBean.getInput_position().setAddress(null);
            }else{
                followBean.getInput_position().setAddress(wo_location_value_str);
            }
            // Each media row becomes a note entry: its value is record_content, the stored file
            // name, and its type is the event category. The row is first flagged is_over = 1 in
            // the database. A failed update is only logged, so the entry is still sent.
            for (ORMMyContents ormMyContents:ormMyContentsList){
                FollowBean.NoteContent news=new FollowBean.NoteContent();
                news.setValue(ormMyContents.getRecord_content());
                news.setType(ormMyContents.getEvent_category());
                ormMyContents.setIs_over(1);
                try{
                    MyApplication.daoMyContents.update(ormMyContents);
                }catch (Exception e){
                    e.printStackTrace();
                }
                followBean.getNote_content().add(news);
            }
            //9.通过这里把多媒体上传吧
            UploadDataUtil.uploadData();
            // Stored before the request is sent, so the success path can return it.
            back_bundle.putSerializable("followBean",followBean);
            send_follow_order(followBean);
        }
    });
    /*实现List,进行布局*/
    rv_medias=(RecyclerView)view.findViewById(R.id.rv_medias);
    rv_medias.setHasFixedSize(true);
    //设置RecyclerView的布局为网格的形式 第一个参数是列数
    StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
    rv_medias.setLayoutManager(staggeredGridLayoutManager);
    ormMyContentsList = new ArrayList<ORMMyContents>();
    MyMediaPlayer myMediaPlayer=new MyMediaPlayer();
    woFollowAdapter= new WoFollowAdapter(mContext,ormMyContentsList,true,myMediaPlayer,true,true);
    rv_medias.setItemAnimator(new DefaultItemAnimator());
    rv_medias.setAdapter(woFollowAdapter);

    //RecyclerView点击事件
    woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
        //点击事件
        @Override
        public void onClick(View view, int position) {
            // PHOTO and SIGN items open the image preview and VIDEO items the video preview, each
            // given the stored content_path. VOICE and any other category do nothing in this
            // handler.
            ORMMyContents ormMyContents = ormMyContentsList.get(position);
            String gType = ormMyContents.getEvent_category();
            String imgPath = null;
            Intent myIntent;
            switch (gType) {
                case "PHOTO":
                case "SIGN":
                    imgPath = ormMyContents.getContent_path();
                    myIntent = new Intent(getContext(), PhotoPreviewActivity.class);
                    myIntent.putExtra("path", imgPath);
                    startActivity(myIntent);
                    break;
                case "VIDEO":
                    imgPath = ormMyContents.getContent_path();
                    myIntent = new Intent(getContext(), VideoPreviewActivity.class);
                    myIntent.putExtra("path", imgPath);
                    startActivity(myIntent);
                    break;
                default:
                    break;
            }


        }
    });

    return view;
}
/**
 * Creates a VOICE row from a finished recording. record_content is the last path segment, so a
 * path ending in /rec/a1.amr gives a1.amr. The row is inserted into the database before it joins
 * the list, so an exception from create leaves it out of the list and the note.
 */
private void saveVoice(double seconds,String filePath,String items_uuid,String event_category) {
    try {
        ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "VOICE", "FOLLOW");
        ormMyContents.setContent_path(filePath);
        ormMyContents.setRecord_seconds(seconds);
        String[] temp = filePath.split("/");
        ormMyContents.setRecord_content(temp[temp.length - 1]);
        ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
        ormMyContents.setItems_uuid(items_uuid);
        ormMyContents.setRecord_uuid(ormWorksheetRecord.getRecord_uuid());
        ormMyContents.setIs_over(0);
        MyApplication.daoMyContents.create(ormMyContents);
        ormMyContentsList.add(ormMyContents);
        woFollowAdapter.notifyDataSetChanged();
    }catch (Exception e){
        e.printStackTrace();
    }
}

public void photo(String items_uuid,String event_category){
    // Opens the custom camera without a countdown and with camera switching allowed. The result
    // arrives with TAKE_PICTURE_ITEM.
    Intent intent = new Intent(getContext(), CustomCameraActivity.class);
    intent.putExtra("allow_count_down", false);
    intent.putExtra("switch_camera", true);
    intent.putExtra("items_uuid", items_uuid);
    startActivityForResult(intent, Constant.TAKE_PICTURE_ITEM);
}
public void choose_photo(String event_category){
    // System picker restricted to images in external storage. The result arrives with RC_CHOOSE_PHOTO.
    Intent intent = new Intent(Intent.ACTION_PICK, null);
    //启动系统相册
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    startActivityForResult(intent, Constant.RC_CHOOSE_PHOTO);
}
public void take_video(String items_uuid,String event_category){
    // The result arrives with TAKE_VIDEO_ITEM and carries content_path and video_file_name.
    Intent intent = new Intent(getContext(), VideoActivity.class);
    intent.putExtra("items_uuid", items_uuid);
    startActivityForResult(intent, Constant.TAKE_VIDEO_ITEM);
}
/**
 * Builds WoFollowRequestBean from the logged-in user, the work order id and the current time,
 * wraps followBean, and posts it. serializeNulls makes Gson write null fields as explicit nulls
 * instead of omitting them.
 */
private void send_follow_order(FollowBean followBean) {
    Gson gson = new GsonBuilder().serializeNulls().create();
    WoFollowRequestBean woFollowRequestBean=new WoFollowRequestBean();
    woFollowRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
    woFollowRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
    woFollowRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
    woFollowRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
    woFollowRequestBean.setTime(TimeUtil.showDateTime());
    // An input_position whose address, lat and lng are all null is removed before serializing, so
    // it goes out as null rather than as an object of nulls.
    if(followBean.getInput_position().getAddress()==null&&followBean.getInput_position().getLat()==null&&followBean.getInput_position().getLng()==null){
        followBean.setInput_position(null);
    }
    woFollowRequestBean.setFollow(followBean);
    // Renames the at key by plain text replacement, so {"at":{...}} becomes {"@":{...}}. Because
    // it is text replacement, it applies to any quoted string exactly equal to at, whether key or
    // value.
    String json = gson.toJson(woFollowRequestBean).replaceAll("\"at\"", "\"@\"");;
    // Progress dialog stays up for the whole request; the result, error, no-network and finish
    // callbacks each dismiss it.
    final LoadingAlertDialog progressDialog = new LoadingAlertDialog(mContext);
    progressDialog.show(getString(R.string.waiting));
    // The endpoint is the logged-in user's web_base_url plus the follow-up path.
    String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i7_followuporder";
    ServerReq.general_net_request(url, json, new NetworkCallback<GeneralResponseBean>() {
        @Override
        public void callback(GeneralResponseBean result) {
            // error_code 0 means the note was accepted. The server message is shown in a
            // non-cancelable dialog with no buttons. An earlier alertDialog is dismissed first, so
            // only one stays open.
            if(result.getError_code()==0){
                if(alertDialog !=null){
                    alertDialog.dismiss();
                    alertDialog =null;
                }
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                builder.setMessage(result.getMsg());
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                alertDialog = builder.create();
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
                // CountDownTimer(2000, 1000) ticks once a second with an empty onTick. Only
                // onFinish matters: after 2000 ms it closes the dialog and returns RESULT_OK with
                // back_bundle.
                new CountDownTimer(2 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                    @Override
                    public void onFinish() {
                        if(alertDialog!=null){
                            alertDialog.dismiss();
                        }
                        setResult(Activity.RESULT_OK, back_bundle);
                        finish();
                    }
                }.start();
            }else{
                // Any other error_code shows the server message and keeps the user on this screen,
                // so the note can be sent again; confirm rebuilds followBean on each tap.
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                builder.setMessage(result.getMsg());
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
						
                    }
                });
                builder.create().show();
            }
            // Dismissed after the result dialog is built, on both branches.
            progressDialog.dismiss();
        }

        @Override
        public void requestError(String errorMsg) {
            progressDialog.dismiss();
            AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
            builder.setMessage(errorMsg);
            builder.setTitle(R.string.dialog_hint);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
					
                }
            });
            builder.create().show();
        }

        @Override
        public void noNetwork() {
            progressDialog.dismiss();
        }

        @Override
        protected void finalize() throws Throwable {
            progressDialog.dismiss();
            super.finalize();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            progressDialog.dismiss();
        }
    });
}

@Override
public void onDestroyView() {
    super.onDestroyView();
}

@Override
public void onDestroy() {
    super.onDestroy();
}

/**
 * Only RESULT_OK results are handled, routed by request code. Camera and video results carry their
 * own path and file name. A gallery pick is first copied into my_pic_dir. A signature carries only
 * a path. Each case ends in one save method.
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Cancelled results are ignored for every request code.
    if (resultCode == Activity.RESULT_OK) {
        if (requestCode == Constant.TAKE_PICTURE_ITEM) {
            String content_path = intent.getStringExtra("content_path");
            // The camera's image_file_name becomes the row's record_content; savePicture creates a
            // separate fresh items_uuid.
            String items_uuid = intent.getStringExtra("image_file_name");
            savePicture(resultCode, content_path, items_uuid, "FOLLOW");
        } else if (requestCode == Constant.RC_CHOOSE_PHOTO) {
            // The copy gets a new name, a UUID followed by .jpg, under MyApplication.my_pic_dir,
            // and that name is stored as record_content.
            String items_uuid = UUIDUtil.getUUID() + ".jpg";
            String content_path = MyApplication.my_pic_dir + "/" + items_uuid;
            Uri cropImageUri = intent.getData();
            // The picked content Uri is resolved to a file path so it can be opened with
            // FileInputStream.
            String other_image_path = FileUtil.getFilePathByUri(getContext(), cropImageUri);
            // 缩放、加时间水印并压缩后另存为 JPEG
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(content_path)));
                try {
                    File f = new File(other_image_path);
                    long length = f.length();
                    FileInputStream fis = new FileInputStream(f);
                    Bitmap src;
                    try {
                        src = BitmapFactory.decodeStream(fis);
                    } finally {
                        fis.close();
                    }
                    // Images wider than 1080 px are passed through changeBitmapSize(src, 1080)
                    // before the watermark is added.
                    if (src.getWidth() > 1080) {
                        src = WaterMarkerUtils.changeBitmapSize(src, 1080);
                    }
                    Bitmap bitmap = WaterMarkerUtils.add_datetime_watermark(src, Color.WHITE, true);
                    // JPEG quality falls as width grows: 1080 px or wider gives 30, 640 to 1079
                    // gives 50, and narrower gives 100. For example, an 800-px-wide picture is
                    // saved at quality 50.
                    if (bitmap.getWidth() >= 1080) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                    } else if (bitmap.getWidth() >= 640) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    }
                    bos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The output stream is closed here whether or not decoding and compressing
                    // succeeded.
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after both try blocks however they ended, so a row is created for every gallery
            // result that reaches this branch.
            savePicture(resultCode, content_path, items_uuid, "FOLLOW");
        } else if (requestCode == Constant.TAKE_VIDEO_ITEM) {
            String content_path = intent.getStringExtra("content_path");
            String items_uuid = intent.getStringExtra("video_file_name");
            saveVideo(resultCode, content_path, items_uuid, "FOLLOW");
        } else if (requestCode == Constant.REQUEST_ITEM_SIGN_FRAGMENT) {
            // The signature screen returns only the image path; saveSignPicture derives the file
            // name from it.
            saveSignPicture(intent, "FOLLOW");
        }
    }

}
/**
 * Creates the SIGN row. record_content is the file name cut from the path, so x/y/s1.png gives
 * s1.png. items_uuid is a fresh UUID, and record_uuid ties the row to the work order.
 */
private void saveSignPicture(Intent intent,String event_category) {
    try {
        String path=intent.getStringExtra("path");
        String[] temp=path.split("/");
        String items_uuid=temp[temp.length-1];
        String record_uuid = UUIDUtil.getUUID();
        ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null,
                0, "SIGN", "WO");
        ormMyContents.setContent_path(path);
        ormMyContents.setRecord_content(items_uuid);
        ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
        ormMyContents.setRecord_overdue(0);
        ormMyContents.setIs_over(0);
        ormMyContents.setItems_uuid(record_uuid);
        ormMyContents.setRecord_uuid(ormWorksheetRecord.getRecord_uuid());
        MyApplication.daoMyContents.create(ormMyContents);
        ormMyContentsList.add(ormMyContents);
        woFollowAdapter.notifyDataSetChanged();
    } catch (Exception e) {
        e.printStackTrace();
    }

}
/**
 * Creates the VIDEO row from the video screen's result. video_file_name is stored as
 * record_content and a fresh UUID as items_uuid. content_state is set to 0 here, which the photo,
 * voice and sign rows do not set.
 */
private void saveVideo(int resultCode,String video_path,String items_uuid,String event_category) {
    try{
        String record_uuid = UUIDUtil.getUUID();
        ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null,
                0, "VIDEO", "FOLLOW");
        ormMyContents.setContent_path(video_path);
        ormMyContents.setRecord_content(items_uuid);
        ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
        ormMyContents.setRecord_overdue(0);
        ormMyContents.setIs_over(0);

        ormMyContents.setContent_state(0);
        ormMyContents.setItems_uuid(record_uuid);
        ormMyContents.setRecord_uuid(ormWorksheetRecord.getRecord_uuid());
        MyApplication.daoMyContents.create(ormMyContents);
        ormMyContentsList.add(ormMyContents);
        woFollowAdapter.notifyDataSetChanged();
    }catch (Exception e){
        e.printStackTrace();
    }

}
/**
 * Creates the PHOTO row for both camera and gallery results. content_path points to the stored
 * image, the passed file name becomes record_content, and a fresh UUID becomes items_uuid.
 */
private void savePicture(int resultCode,String content_path,String items_uuid,String event_category) {
    try{
        String record_uuid = UUIDUtil.getUUID();
        ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null,
                0, "PHOTO", "FOLLOW");
        ormMyContents.setContent_path(content_path);
        ormMyContents.setRecord_content(items_uuid);
        ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
        ormMyContents.setRecord_overdue(0);
        ormMyContents.setIs_over(0);

        ormMyContents.setItems_uuid(record_uuid);
        ormMyContents.setRecord_uuid(ormWorksheetRecord.getRecord_uuid());
        MyApplication.daoMyContents.create(ormMyContents);
        ormMyContentsList.add(ormMyContents);
        woFollowAdapter.notifyDataSetChanged();
    }catch (Exception e){
        e.printStackTrace();
    }

}

/**
 * Request code 100 carries a LocationGpsBean under selectGpsBean. On RESULT_OK, its address fills
 * the location field, and its coordinates are written as strings into followBean's input_position.
 * Confirm later re-reads the address from the field, so editing the field after a pick changes the
 * address but keeps these lat and lng.
 */
@Override
public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
    /**得到返回结果进行处理*/
    if(requestCode==100){
        if(resultCode==Activity.RESULT_OK) {
            LocationGpsBean bean = (LocationGpsBean) data.getSerializable("selectGpsBean");
            wo_location_value.setText(bean.getAddress());
            followBean.getInput_position().setLat(String.valueOf(bean.getPt().latitude));
            followBean.getInput_position().setLng(String.valueOf(bean.getPt().longitude));
            followBean.getInput_position().setAddress(bean.getAddress());
        }
    }
}

}
