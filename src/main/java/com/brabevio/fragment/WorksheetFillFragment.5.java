package com.brabevio.fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import com.brabevio.MyApplication;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.net.SSLSocketClient;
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

public class WorksheetFillFragment extends NoFragment implements View.OnClickListener {

    private String wo_record_uuid;

    /**
     * 多媒体 资源文件下载
     */
    private void get_media_file(String file_name, String file_type, Object holder, int category, WoItemClass.MultiRowColIndex multiRowColIndex,
                                String wo_rec, int pos_click, int template_type) {
        String downloadUrl = MyApplication.login_userBean.getOrmLoginUser().getFile_server_url();
        String path, pic_path = file_name;
        String base_dir;
        String url = downloadUrl;
        if (category == 16) { // banner template media
            if (template_type == 1) { // form template
                url += "/static/" +
                        MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/template/photo/" + pic_path;
            } else { // wo template
                url += "/static/" +
                        MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/wo/template/photo/" + pic_path;
            }
            base_dir = String.valueOf(MyApplication.my_pic_dir);
            path = base_dir + "/" + pic_path;
        } else {
            if (file_type.equals("PHOTO")) { // photo
                url += "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() +
                        "/wo/record/photo/" + pic_path;
                base_dir = String.valueOf(MyApplication.my_pic_dir);
                path = base_dir + "/" + pic_path;
            } else if (file_type.equals("VOICE")) { // audio
                url += "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() +
                        "/wo/record/sound/" + pic_path;
                base_dir = String.valueOf(MyApplication.my_voice_dir);
                path = base_dir + "/" + pic_path;
            } else if (file_type.equals("VIDEO")) { // video
                if (category == 32) {
                    if (template_type == 1) { // form template
                        url += "/static/" +
                                MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/template/video/" + pic_path;
                    } else { // wo template
                        url += "/static/" +
                                MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/wo/template/video/" + pic_path;
                    }
                } else {
                    url += "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() +
                            "/wo/record/video/" + pic_path;
                }
                base_dir = String.valueOf(MyApplication.my_video_dir);
                path = base_dir + "/" + pic_path;
            } else if (file_type.equals("SIGN")) { // sign
                url += "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() +
                        "/wo/record/sign/" + pic_path;
                base_dir = String.valueOf(MyApplication.my_pic_dir);
                path = base_dir + "/" + pic_path;
            } else if (file_type.equals("TEMPLATE")) {
                if (template_type == 1) {
                    url += "/static/" +
                            MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/form/template/photo/" + pic_path;
                } else {
                    url += "/static/" +
                            MyApplication.login_userBean.getOrmLoginUser().getCompany_id() + "/wo/template/photo/" + pic_path;
                }
                base_dir = String.valueOf(MyApplication.my_pic_dir);
                path = base_dir + "/" + pic_path;
            } else {
                url += "/static/" + MyApplication.login_userBean.getOrmLoginUser().getCompany_id() +
                        "/wo/record/photo/" + pic_path;
                base_dir = String.valueOf(MyApplication.my_pic_dir);
                path = base_dir + "/" + pic_path;
            }
        }

        if (!isInsideDir(base_dir, path)) {
            return;
        }

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())//配置
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())//配置
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();

        int finalCategory = category;
        String finalWo_rec = wo_rec;
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.code() == 200) {
                        InputStream is = response.body().byteStream();
                        File file = new File(path);
                        if (!file.exists()) file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch;
                        while ((ch = is.read(buf)) != -1) {
                            fos.write(buf, 0, ch);
                        }
                        is.close();
                        fos.close();

                        if (finalCategory == 32) {
                            WoItemClass.ViewHolderVideoPlay view_holder_video_play = (WoItemClass.ViewHolderVideoPlay) holder;
                            String uuid = UUIDUtil.getUUID();
                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, "VIDEO", finalWo_rec);
                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", view_holder_video_play);
                            bundle.putString("media_type", "VIDEO");
                            bundle.putString("file_name", file_name);
                            bundle.putInt("item_category", 32);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 25) {
                            WoItemClass.ViewHolderPicture viewHolderPicture = (WoItemClass.ViewHolderPicture) holder;
                            String uuid = UUIDUtil.getUUID();

                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, "PHOTO", finalWo_rec);
                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderPicture);
                            bundle.putString("media_type", "PHOTO");
                            bundle.putString("file_name", file_name);
                            bundle.putInt("item_category", 25);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 16) {
                            WoItemClass.ViewHolderBanner viewHolderBanner = (WoItemClass.ViewHolderBanner) holder;
                            String uuid = UUIDUtil.getUUID();

                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, "PHOTO", finalWo_rec);
                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);

                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);

                            WoItemClass.EntryBean entryBean_tmp = new WoItemClass.EntryBean();
                            entryBean_tmp.setTitle(viewHolderBanner.bannerGroupClassList.get(pos_click).note);
                            entryBean_tmp.setUrl(viewHolderBanner.bannerGroupClassList.get(pos_click).path);// 此时url中存储的是图片路径
                            entryBean_tmp.setShare_url(viewHolderBanner.bannerGroupClassList.get(pos_click).url);
                            entryBean_tmp.setIndex(pos_click);
                            viewHolderBanner.data_pic.add(entryBean_tmp);
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderBanner);
                            bundle.putString("media_type", "PHOTO");
                            bundle.putString("file_name", file_name);
                            bundle.putInt("item_category", 16);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 18) {
                            WoItemClass.ViewHolderMultiRowCol viewHolderMultiRowCol = (WoItemClass.ViewHolderMultiRowCol) holder;
                            String uuid = UUIDUtil.getUUID();
                            // 创建记录对象
                            // 查看是否存在
                            ORMMyContents myContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", file_name).queryForFirst();
                            if (myContents == null) {
                                myContents = MyApplication.create_base_ORMMyContent(null, null,
                                        0, file_type, "WO");
                            }

                            MediaPlayer player = new MediaPlayer();
                            if (file_type.equals("VOICE")) {
                                player.setDataSource(path);
                                player.prepare();
                                Double audio_length = player.getDuration() / 1000.0;
                                myContents.setRecord_seconds(audio_length);
                            }

                            WoItemClass.MultiRowColViewClass tmp;
                            tmp = viewHolderMultiRowCol.arrayListMultiRowColViewClass.get(multiRowColIndex.cur_row).get(multiRowColIndex.cur_col);
                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.createOrUpdate(myContents);

                            tmp.ormMyContentsList.clear();
                            tmp.ormMyContentsList.add(myContents);
                            tmp.value = file_name;

                            if (tmp.type == 9) {
                                RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                                noteContent.setValue(file_name);
                                noteContent.setType(file_type);
                                tmp.note_content.add(noteContent);
                            } else {
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putSerializable("view_holder", viewHolderMultiRowCol);
                                bundle.putString("media_type", file_type);
                                bundle.putInt("item_category", 18);
                                bundle.putSerializable("multiRowColIndex", multiRowColIndex);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }

                        } else if (finalCategory == 26) {
                            WoItemClass.ViewHolderSpinnerMedia viewHolderSpinnerMedia = (WoItemClass.ViewHolderSpinnerMedia) holder;
                            String uuid = UUIDUtil.getUUID();

                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, file_type, "WO");


                            MediaPlayer player = new MediaPlayer();
                            if (file_type.equals("VOICE")) {
                                player.setDataSource(path);
                                player.prepare();
                                Double audio_length = player.getDuration() / 1000.0;
                                myContents.setRecord_seconds(audio_length);
                            }

                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);


                            viewHolderSpinnerMedia.ormMyContentsList.add(myContents);


                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderSpinnerMedia);
                            bundle.putString("media_type", file_type);
                            bundle.putInt("item_category", 26);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 31) {
                            WoItemClass.ViewHolderSpinnerSearch viewHolderSpinnerSearch = (WoItemClass.ViewHolderSpinnerSearch) holder;
                            String uuid = UUIDUtil.getUUID();

                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, file_type, "WO");


                            MediaPlayer player = new MediaPlayer();
                            if (file_type.equals("VOICE")) {
                                player.setDataSource(path);
                                player.prepare();
                                Double audio_length = player.getDuration() / 1000.0;
                                myContents.setRecord_seconds(audio_length);
                            }

                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);


                            viewHolderSpinnerSearch.ormMyContentsList.add(myContents);


                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderSpinnerSearch);
                            bundle.putString("media_type", file_type);
                            bundle.putInt("item_category", 31);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 17) {
                            WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia = (WoItemClass.ViewHolderRadioMedia) holder;
                            String uuid = UUIDUtil.getUUID();

                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, file_type, "WO");

                            MediaPlayer player = new MediaPlayer();
                            if (file_type.equals("VOICE")) {
                                player.setDataSource(path);
                                player.prepare();
                                Double audio_length = player.getDuration() / 1000.0;
                                myContents.setRecord_seconds(audio_length);
                            }

                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);

                            viewHolderRadioMedia.ormMyContentsList.add(myContents);

                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderRadioMedia);
                            bundle.putString("media_type", file_type);
                            bundle.putInt("item_category", 17);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 28) {
                            WoItemClass.ViewHolderNoteMedia viewHolderNoteMedia = (WoItemClass.ViewHolderNoteMedia) holder;
                            String uuid = UUIDUtil.getUUID();
                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, file_type, "WO");

                            MediaPlayer player = new MediaPlayer();
                            if (file_type.equals("VOICE")) {
                                player.setDataSource(path);
                                player.prepare();
                                Double audio_length = player.getDuration() / 1000.0;
                                myContents.setRecord_seconds(audio_length);
                            }

                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);

                            viewHolderNoteMedia.ormMyContentsList.add(myContents);

                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderNoteMedia);
                            bundle.putString("media_type", file_type);
                            bundle.putInt("item_category", 28);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (finalCategory == 22) {
                            WoItemClass.ViewHolderCheckMedia viewHolderCheckMedia = (WoItemClass.ViewHolderCheckMedia) holder;
                            String uuid = UUIDUtil.getUUID();
                            // 创建记录对象
                            ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                    0, file_type, "WO");
                            MediaPlayer player = new MediaPlayer();
                            if (file_type.equals("VOICE")) {
                                player.setDataSource(path);
                                player.prepare();
                                Double audio_length = player.getDuration() / 1000.0;
                                myContents.setRecord_seconds(audio_length);
                            }

                            myContents.setContent_path(path);
                            myContents.setRecord_content(file_name);
                            myContents.setRecord_scantime(TimeUtil.showDateTime());
                            myContents.setRecord_overdue(0);
                            myContents.setIs_over(1);
                            myContents.setContent_state(1);
                            myContents.setItems_uuid(uuid);
                            myContents.setRecord_uuid(wo_record_uuid);
                            // 写入数据库
                            MyApplication.daoMyContents.create(myContents);

                            viewHolderCheckMedia.ormMyContentsList.add(myContents);

                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "CHANGE");
                            bundle.putSerializable("view_holder", viewHolderCheckMedia);
                            bundle.putString("media_type", file_type);
                            bundle.putInt("item_category", 22);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else {
                            if (file_type.equals("PHOTO")) {
                                WoItemClass.ViewHolderPhoto viewHolderPhoto = (WoItemClass.ViewHolderPhoto) holder;
                                String items_uuid = viewHolderPhoto.photo_item_uuid;

                                // 创建记录对象
                                ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                        0, "PHOTO", "WO");

                                myContents.setContent_path(path);
                                myContents.setRecord_content(file_name);
                                myContents.setRecord_scantime(TimeUtil.showDateTime());
                                myContents.setRecord_overdue(0);
                                myContents.setIs_over(1);
                                myContents.setContent_state(1);
                                myContents.setItems_uuid(items_uuid);
                                myContents.setRecord_uuid(wo_record_uuid);
                                // 写入数据库
                                MyApplication.daoMyContents.create(myContents);

                                viewHolderPhoto.ormMyContentsItemList.add(myContents);
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putSerializable("view_holder", viewHolderPhoto);
                                bundle.putString("media_type", "PHOTO");
                                bundle.putInt("item_category", 14);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            } else if (file_type.equals("VOICE")) {
                                WoItemClass.ViewHolderVoice viewHolderVoice = (WoItemClass.ViewHolderVoice) holder;
                                String items_uuid = viewHolderVoice.voice_item_uuid;

                                // 创建记录对象
                                ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                        0, "VOICE", "WO");
                                MediaPlayer player = new MediaPlayer();
                                player.setDataSource(path);
                                player.prepare();
                                Double audio_length = player.getDuration() / 1000.0;
                                myContents.setRecord_seconds(audio_length);

                                myContents.setContent_path(path);
                                myContents.setRecord_content(file_name);
                                myContents.setRecord_scantime(TimeUtil.showDateTime());
                                myContents.setRecord_overdue(0);
                                myContents.setIs_over(1);
                                myContents.setContent_state(1);
                                myContents.setItems_uuid(items_uuid);
                                myContents.setRecord_uuid(wo_record_uuid);
                                // 写入数据库
                                MyApplication.daoMyContents.create(myContents);

                                viewHolderVoice.ormMyContentsItemList.add(myContents);

                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putSerializable("view_holder", viewHolderVoice);
                                bundle.putString("media_type", "VOICE");
                                bundle.putInt("item_category", 5);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            } else if (file_type.equals("VIDEO")) {
                                WoItemClass.ViewHolderVideo viewHolderVideo = (WoItemClass.ViewHolderVideo) holder;
                                String items_uuid = viewHolderVideo.video_item_uuid;

                                // 创建记录对象
                                ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                        0, "VIDEO", "WO");
                                myContents.setContent_path(path);
                                myContents.setRecord_content(file_name);
                                myContents.setRecord_scantime(TimeUtil.showDateTime());
                                myContents.setRecord_overdue(0);
                                myContents.setIs_over(1);
                                myContents.setContent_state(1);
                                myContents.setItems_uuid(items_uuid);
                                myContents.setRecord_uuid(wo_record_uuid);
                                // 写入数据库
                                MyApplication.daoMyContents.create(myContents);

                                viewHolderVideo.ormMyContentsItemList.add(myContents);
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putSerializable("view_holder", viewHolderVideo);
                                bundle.putString("media_type", "VIDEO");
                                bundle.putInt("item_category", 7);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            } else if (file_type.equals("SIGN")) {
                                WoItemClass.ViewHolderSign viewHolderSign = (WoItemClass.ViewHolderSign) holder;
                                String items_uuid = viewHolderSign.sign_item_uuid;
                                ORMMyContents myContents = MyApplication.create_base_ORMMyContent(null, null,
                                        0, "SIGN", "WO");

                                myContents.setContent_path(path);
                                myContents.setRecord_content(file_name);
                                myContents.setRecord_scantime(TimeUtil.showDateTime());
                                myContents.setRecord_overdue(0);
                                myContents.setIs_over(1);
                                myContents.setContent_state(1);
                                myContents.setItems_uuid(items_uuid);
                                myContents.setRecord_uuid(wo_record_uuid);
                                // 写入数据库
                                MyApplication.daoMyContents.create(myContents);
                                File image = new File(myContents.getContent_path());
                                Uri.fromFile(image);

                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "CHANGE");
                                bundle.putString("sign_file", myContents.getContent_path());
                                bundle.putSerializable("view_holder", viewHolderSign);
                                bundle.putString("media_type", "SIGN");
                                bundle.putInt("item_category", 6);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


}
