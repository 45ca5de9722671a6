package com.brabevio.fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import com.brabevio.MyApplication;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.db.ormbean.ORMMyContents;

import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;
import com.brabevio.wo_item_class.WoItemClass;
import com.yanzhenjie.fragment.NoFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WorksheetReplyFragment extends NoFragment implements View.OnClickListener{

    private String wo_record_uuid;

    // Downloads a media file from the file server, saves it locally, stores a content record
    // and notifies mHandler so the matching view holder is updated.
    private void get_media_file(final String file_name,final String media_type,
                                final Object view_holder,final int item_category,
                                final WoItemClass.MultiRowColIndex multiRowColIndex,
                                final String request_type,final int pos,final int is_form){

        String file_server_url = MyApplication.login_userBean.getOrmLoginUser().getFile_server_url();
        String url="";
        //如果是模板图片
        final String path;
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

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();


        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call,IOException e) {
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    int len;
                    byte[] buffer = new byte[1024];
                    if( response.code()!=200){
                        return;
                    }

                    InputStream inputStream = response.body().byteStream();
                    final File file;

                    file = new File(path);
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    while((len = inputStream.read(buffer)) != -1){
                        fileOutputStream.write(buffer, 0, len);

                    }
                    inputStream.close();
                    fileOutputStream.close();

                    if(item_category==32){//视频播放控件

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

                        WoItemClass.ViewHolderBanner holderPicture = (WoItemClass.ViewHolderBanner) view_holder;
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

                        WoItemClass.EntryBean entryBean = new WoItemClass.EntryBean();
                        entryBean.setTitle(holderPicture.bannerGroupClassList.get(pos).note);
                        entryBean.setUrl(holderPicture.bannerGroupClassList.get(pos).path);
                        entryBean.setShare_url(holderPicture.bannerGroupClassList.get(pos).url);
                        entryBean.setIndex(pos);
                        holderPicture.data_pic.add(entryBean);

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderPicture);
                        b.putString("media_type","PHOTO");
                        b.putString("file_name",file_name);
                        b.putInt("item_category",16);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else if(item_category==18){

                        WoItemClass.ViewHolderMultiRowCol holderMultiRowColClass = (WoItemClass.ViewHolderMultiRowCol) view_holder;
                        String items_uuid = UUIDUtil.getUUID();

                        ORMMyContents ormMyContentsItem = (ORMMyContents) MyApplication.daoMyContents.queryBuilder()
                                .where().eq("record_content",file_name).queryForFirst();

                        if(ormMyContentsItem==null){//不存在先创建一个

                            ormMyContentsItem = MyApplication.create_base_ORMMyContent(null,null,0,media_type,"WO");
                        }

                        //如果是语音记录时长
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        if(media_type.equals("VOICE")){

                            //设置播放本地存储的录音
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            ormMyContentsItem.setRecord_seconds(mediaPlayer.getDuration()/1000.0);
                        }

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

                        multiRowColViewClass.ormMyContentsList.clear();
                        multiRowColViewClass.ormMyContentsList.add(ormMyContentsItem);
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
                    else if(item_category==26){
                        WoItemClass.ViewHolderSpinnerMedia holderMultiRowColClass = (WoItemClass.ViewHolderSpinnerMedia) view_holder;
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
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);
                        holderMultiRowColClass.ormMyContentsList.add(ormMyContentsItem);

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderMultiRowColClass);
                        b.putString("media_type",media_type);
                        b.putInt("item_category",26);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else if(item_category==31){
                        WoItemClass.ViewHolderSpinnerSearch holderMultiRowColClass = (WoItemClass.ViewHolderSpinnerSearch) view_holder;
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
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);
                        holderMultiRowColClass.ormMyContentsList.add(ormMyContentsItem);

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderMultiRowColClass);
                        b.putString("media_type",media_type);
                        b.putInt("item_category",31);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else if(item_category==17){
                        WoItemClass.ViewHolderRadioMedia holderMultiRowColClass = (WoItemClass.ViewHolderRadioMedia) view_holder;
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
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);
                        holderMultiRowColClass.ormMyContentsList.add(ormMyContentsItem);

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderMultiRowColClass);
                        b.putString("media_type",media_type);
                        b.putInt("item_category",17);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else if(item_category==28){
                        WoItemClass.ViewHolderNoteMedia holderMultiRowColClass = (WoItemClass.ViewHolderNoteMedia) view_holder;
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
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);
                        holderMultiRowColClass.ormMyContentsList.add(ormMyContentsItem);

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderMultiRowColClass);
                        b.putString("media_type",media_type);
                        b.putInt("item_category",28);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else if(item_category==22){

                        WoItemClass.ViewHolderCheckMedia holderMultiRowColClass =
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
                        ormMyContentsItem.setContent_path(path);
                        ormMyContentsItem.setRecord_content(file_name);
                        ormMyContentsItem.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContentsItem.setRecord_overdue(0);
                        ormMyContentsItem.setIs_over(1);
                        ormMyContentsItem.setContent_state(1);
                        ormMyContentsItem.setItems_uuid(items_uuid);
                        ormMyContentsItem.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContentsItem);
                        holderMultiRowColClass.ormMyContentsList.add(ormMyContentsItem);

                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("action","CHANGE");
                        b.putSerializable("view_holder",holderMultiRowColClass);
                        b.putString("media_type",media_type);
                        b.putInt("item_category",22);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                    else{//原有的音频、图片、视频、签名类型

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
                            holderPhoto.ormMyContentsItemList.add(ormMyContentsPhoto);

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

                            WoItemClass.ViewHolderVoice holderVoice = (WoItemClass.ViewHolderVoice) view_holder;
                            String voice_items_uuid = holderVoice.voice_item_uuid;

                            ORMMyContents ormMyContentsVoice = MyApplication.create_base_ORMMyContent(null,null,0,"VOICE","WO");
                            //设置播放本地存储的录音
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            ormMyContentsVoice.setRecord_seconds(mediaPlayer.getDuration()/1000.0);
                            ormMyContentsVoice.setContent_path(path);
                            ormMyContentsVoice.setRecord_content(file_name);
                            ormMyContentsVoice.setRecord_scantime(TimeUtil.showDateTime());
                            ormMyContentsVoice.setRecord_overdue(0);
                            ormMyContentsVoice.setIs_over(1);
                            ormMyContentsVoice.setContent_state(1);
                            ormMyContentsVoice.setItems_uuid(voice_items_uuid);
                            ormMyContentsVoice.setRecord_uuid(wo_record_uuid);
                            MyApplication.daoMyContents.create(ormMyContentsVoice);
                            holderVoice.ormMyContentsItemList.add(ormMyContentsVoice);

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
                            holderVideo.ormMyContentsItemList.add(ormMyContentsVideo);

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
                }
            }
        });

    }
}
