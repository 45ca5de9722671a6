/*
 * Shows the current work order's follow-up entries as a list. It fetches attached media that is
 * not yet stored locally, and it rebuilds the list when a new follow-up arrives over EventBus.
 * onCreateView parses the order's follow_up JSON string in reverse order, and init_follow_view
 * turns each entry into a header row built by init_follow_item. For media with no local
 * ORMMyContents row, init_follow_item posts a GET message to mHandler, which calls get_media_file;
 * the download callback saves the file, stores a database row, appends it to that row's holder
 * list and posts a CHANGE message so the row's adapter redraws. An event with code 2005 stores its
 * FollowBean and posts to mHandler2, which re-parses the stored follow-ups, adds the new one and
 * calls init_follow_view again.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.GsonBuilder;
import com.brabevio.MyApplication;
import com.brabevio.MyMediaPlayer;
import com.brabevio.R;
import com.brabevio.adapter.WoFollowAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.FollowBean;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.SSLSocketClient;
import com.brabevio.ui.activity.PhotoPreviewActivity;
import com.brabevio.ui.activity.VideoPreviewActivity;
import com.brabevio.utils.DistanceUtil;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;
import com.yanzhenjie.fragment.NoFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every follow-up row lives only as a ListView header view; objectHolderList keeps track of them
 * so a rebuild can detach the old ones first.
 */
public class HandleWoFollowUpFragment extends NoFragment {
    private View view;
    private ListView listView;
    private LinearLayout layout_no;
    private Context mContext=null;
    /**
     * Follow-up entries in display order, i.e. the stored follow_up array reversed; onCreateView
     * and mHandler2 replace it whole before each rebuild.
     */
    private JSONArray jsonArrayFollow;
    private int wo_record_id;
    /**
     * Work order uuid written into each ORMMyContents row that a download creates, which links the
     * saved media to this order.
     */
    private String wo_record_uuid;
    /**
     * Holders of the header rows now attached to listView; it stays null until the first build,
     * which tells init_follow_view there is nothing to detach.
     */
    private List<Object> objectHolderList = null;
    //工单对象
    private ORMWorksheetRecord ormWorksheetRecord;
    private TextView text;
    /**
     * Hand-off slot: onEvent stores the new follow-up here and mHandler2 reads it when its message
     * is handled, so only the latest bean stored before the rebuild is used.
     */
    private FollowBean backFollowBean;

    /**
     * Per-row view references plus that row's media list and adapter; it is Serializable so the
     * holder can travel in a message Bundle to the handlers, which cast it back.
     */
    public static class ViewFollowHolder implements Serializable {
        public View convertView = null;
        public TextView tv_follow_user;
        public TextView tv_follow_at;
        public TextView tv_follow_content;
        public TextView tv_follow_time;
        public LinearLayout layout_media;
        public TextView tv_media_title;
        public RecyclerView rv_medias;
        public LinearLayout ll_address;
        public TextView tv_wo_address_title;
        public LinearLayout layout_distance;
        public TextView tv_wo_address;
        public TextView tv_wo_distance;

        /**
         * Media rows shown by this holder's adapter; WoFollowAdapter is given this same list
         * instance, so downloads append here and then only need notifyDataSetChanged.
         */
        public List<ORMMyContents> ormMyContentsList;
        public Boolean is_photo_init;
        public WoFollowAdapter woFollowAdapter;
    }
    /**
     * Runs on the main looper, so both branches touch views on the UI thread. A GET message starts
     * a download; any other action treats the holder as ready and redraws its media grid.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(Looper.getMainLooper()){
        //处理消息的方法
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Serializable serializable = bundle.getSerializable("view_holder");
            String action = bundle.getString("action");
            // The local named file_name actually holds the media type and is passed as
            // get_media_file's second parameter; the real file name is read from the file_name
            // key, for GET only.
            String file_name = bundle.getString("media_type");
            if(action.equals("GET")){
                String media_file = bundle.getString("file_name");
                get_media_file(media_file,file_name,serializable);
            }else{
                // The holder read back here is the one that was posted, so its adapter is the one
                // attached to the visible grid.
                ViewFollowHolder viewHolder = (ViewFollowHolder)serializable;
                viewHolder.woFollowAdapter.notifyDataSetChanged();
            }
        }
    };
    private void get_media_file(final String file_name,final String media_type,final Object viewFollowHolder){
        final String file_server_url = MyApplication.login_userBean.getOrmLoginUser().getFile_server_url();
        final String url;
        final String content_path;
        final String base_dir;
        if(media_type.equals("PHOTO")){
            url = file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+"/wo/record/photo/"+file_name;
            base_dir = String.valueOf(MyApplication.my_pic_dir);
            content_path = MyApplication.my_pic_dir+"/"+file_name;
        }else if(media_type.equals("VOICE")){
            url = file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+"/wo/record/sound/"+file_name;
            base_dir = String.valueOf(MyApplication.my_voice_dir);
            content_path = MyApplication.my_voice_dir+"/"+file_name;
        }else if(media_type.equals("VIDEO")){
            url = file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+"/wo/record/video/"+file_name;
            base_dir = String.valueOf(MyApplication.my_video_dir);
            content_path = MyApplication.my_video_dir+"/"+file_name;
        }else if(media_type.equals("SIGN")){
            url = file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+"/wo/record/sign/"+file_name;
            base_dir = String.valueOf(MyApplication.my_pic_dir);
            content_path = MyApplication.my_pic_dir+"/"+file_name;
        }else{
            url = file_server_url+"/static/"+MyApplication.login_userBean.getOrmLoginUser().getCompany_id()+"/wo/record/photo/"+file_name;
            base_dir = String.valueOf(MyApplication.my_pic_dir);
            content_path = MyApplication.my_pic_dir+"/"+file_name;
        }
        // Refuses any path whose canonical form leaves the target directory, for example a file
        // name containing ../ segments; in that case nothing is requested.
        if(!is_inside_dir(base_dir,content_path)){
            return;
        }
        // A new client is built for each download, with 10 s connect, 60 s read and 30 s write
        // timeouts and the socket factory and hostname verifier taken from SSLSocketClient.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient httpClient = builder
                .connectTimeout(10, TimeUnit.SECONDS) // 设置连接超时时间
                .readTimeout(60,TimeUnit.SECONDS) // 设置读取超时时间
                .writeTimeout(30, TimeUnit.SECONDS) // 设置写的超时时间
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .build();
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; the callback below runs on an OkHttp worker thread, not on the
        // main thread where mHandler called this method.
        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any status other than 200 ends here; the finally block still closes the
                    // response.
                    if(response.code()!=200){
                        return;
                    }
                    InputStream inputStream = response.body().byteStream();
                    File file = new File(content_path);
                    // An existing file is kept here, and FileOutputStream then truncates it, so a
                    // repeated download overwrites the earlier copy.
                    if(!file.exists()){
                        file.createNewFile();
                    }
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        byte[] bytes = new byte[1024];
                        int temp=0;
                        // Copies in 1024-byte chunks until read returns -1; only temp bytes of
                        // each chunk are written, so a short final read adds no stale bytes.
                        while((temp=inputStream.read(bytes))!=-1){
                            outputStream.write(bytes,0,temp);
                        }
                    }
                    inputStream.close();
                    // Each known type builds a FOLLOW row marked finished (is_over 1,
                    // content_state 1, overdue 0) with a fresh items uuid. Because the row is
                    // persisted, the next init_follow_item finds it by event_category and
                    // record_content and skips the download.
                    if(media_type.equals("PHOTO")){
                        ViewFollowHolder viewHolder = (ViewFollowHolder) viewFollowHolder;
                        String uuid = UUIDUtil.getUUID();
                        ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null,null,0,"PHOTO","FOLLOW");
                        ormMyContents.setContent_path(content_path);
                        ormMyContents.setRecord_content(file_name);
                        ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContents.setRecord_overdue(0);
                        ormMyContents.setIs_over(1);
                        ormMyContents.setContent_state(1);
                        ormMyContents.setItems_uuid(uuid);
                        ormMyContents.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContents);
                        // The row is added to the holder's list from this worker thread; the
                        // redraw itself is left to the CHANGE message, which is handled on the
                        // main thread.
                        viewHolder.ormMyContentsList.add(ormMyContents);
                        //更新UI
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("action","CHANGE");
                        bundle.putSerializable("view_holder",viewHolder);
                        bundle.putString("media_type","PHOTO");
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else if(media_type.equals("VOICE")){
                        ViewFollowHolder viewHolder = (ViewFollowHolder) viewFollowHolder;
                        String uuid = UUIDUtil.getUUID();
                        ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null,null,0,"VOICE","FOLLOW");
                        // The file is prepared only to read its length; the player is released
                        // right after and is never started.
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        // If setDataSource throws, the outer catch ends the callback and no voice
                        // row is saved.
                        mediaPlayer.setDataSource(content_path);
                        //预加载音频，注意不要进行播放
                        double num = 0;
                        if(new File(content_path).exists()){
                            try {
                                // If prepare or getDuration fails, num stays 0 and the row is
                                // still saved with zero seconds.
                                mediaPlayer.prepare();
                                num = mediaPlayer.getDuration();//获取音频的时间
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mediaPlayer.release();

                        // getDuration gives milliseconds, so 4500 is stored as 4.5 seconds.
                        ormMyContents.setRecord_seconds(num/1000);
                        ormMyContents.setContent_path(content_path);
                        ormMyContents.setRecord_content(file_name);
                        ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContents.setRecord_overdue(0);
                        ormMyContents.setIs_over(1);
                        ormMyContents.setContent_state(1);
                        ormMyContents.setItems_uuid(uuid);
                        ormMyContents.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContents);
                        viewHolder.ormMyContentsList.add(ormMyContents);
                        //更新UI
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("action","CHANGE");
                        bundle.putSerializable("view_holder",viewHolder);
                        bundle.putString("media_type","VOICE");
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else if(media_type.equals("VIDEO")){
                        ViewFollowHolder viewHolder = (ViewFollowHolder) viewFollowHolder;
                        String uuid = UUIDUtil.getUUID();
                        ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null,null,0,"VIDEO","FOLLOW");
                        ormMyContents.setContent_path(content_path);
                        ormMyContents.setRecord_content(file_name);
                        ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContents.setRecord_overdue(0);
                        ormMyContents.setIs_over(1);
                        ormMyContents.setContent_state(1);
                        ormMyContents.setItems_uuid(uuid);
                        ormMyContents.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContents);
                        viewHolder.ormMyContentsList.add(ormMyContents);
                        //更新UI
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("action","CHANGE");
                        bundle.putSerializable("view_holder",viewHolder);
                        bundle.putString("media_type","VIDEO");
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else if(media_type.equals("SIGN")){
                        ViewFollowHolder viewHolder = (ViewFollowHolder) viewFollowHolder;
                        String uuid = UUIDUtil.getUUID();
                        ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null,null,0,"SIGN","FOLLOW");
                        ormMyContents.setContent_path(content_path);
                        ormMyContents.setRecord_content(file_name);
                        ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContents.setRecord_overdue(0);
                        ormMyContents.setIs_over(1);
                        ormMyContents.setContent_state(1);
                        ormMyContents.setItems_uuid(uuid);
                        ormMyContents.setRecord_uuid(wo_record_uuid);
                        MyApplication.daoMyContents.create(ormMyContents);
                        viewHolder.ormMyContentsList.add(ormMyContents);
                        //更新UI
                        Uri.fromFile(new File(ormMyContents.getContent_path()));
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("action","CHANGE");
                        // mHandler does not read sign_file; a refresh uses only the action and the
                        // view_holder.
                        bundle.putString("sign_file", ormMyContents.getContent_path());
                        bundle.putSerializable("view_holder",viewHolder);
                        bundle.putString("media_type","SIGN");
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                } finally {
                    // Closes the response on every path, including the early return for non-200
                    // codes.
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
    /**
     * Compares canonical paths, which resolves .. segments and symbolic links, and requires a
     * separator after the base so that a sibling folder sharing the prefix fails. Example: with
     * base /x/pic, the target /x/pic/a.jpg gives true, while /x/pic/../a.jpg resolves to /x/a.jpg
     * and /x/pic2/a.jpg lacks the /x/pic/ prefix, so both give false. An IOException also gives
     * false.
     */
    private static boolean is_inside_dir(String base_dir,String path){
        try {
            String base = new File(base_dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Builds the view from the work order held in HandleWoMainFragment's static field, so that
     * field must be set before this fragment's view is created.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                                @Nullable ViewGroup container,
                                @Nullable Bundle bundle) {
        //获取界面
        view = inflater.inflate(R.layout.fragment_handle_wo_follow_up,container,false);
        mContext=getActivity();
        //注册EventBus
        if(!EventBus.getDefault().isRegistered(this)){
            // Guarded by isRegistered because EventBus throws if the same subscriber registers
            // twice; onDestroy undoes this registration.
            EventBus.getDefault().register(this);
        }
        //获取控件
        listView = view.findViewById(R.id.follow_up_list);//跟进信息列表
        layout_no = view.findViewById(R.id.layout_no);//暂无跟进
        text = view.findViewById(R.id.text_type);//跟进栏目
        //获取工单
        ormWorksheetRecord = HandleWoMainFragment.ormWorksheetRecord;
        wo_record_id = ormWorksheetRecord.getWo_record_id();
        //跟进
        jsonArrayFollow = new JSONArray();
        try {
            // follow_up is a JSON array string; if it is null or malformed, the exception leaves
            // jsonArrayFollow empty and the no-follow-up layout is shown.
            JSONArray follow_array = new JSONArray(ormWorksheetRecord.getFollow_up());
            // Reverses the stored order: stored [a, b, c] is shown as c, b, a, so the last stored
            // entry appears on top.
            for (int i = follow_array.length()-1; i>=0; i--) {//逆序排列
                jsonArrayFollow.put(follow_array.getJSONObject(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Set before the rows are built, because the downloads those rows trigger tag their saved
        // rows with this uuid.
        wo_record_uuid = ormWorksheetRecord.getWo_record_uuid();
        init_follow_view(jsonArrayFollow);
        //写跟进按钮
        TextView button_follow  = view.findViewById(R.id.button_follow);
        button_follow.setText("@"+getString(R.string.write_follow_up));
        button_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WriteWoFollowFragment with request code 999; this fragment refreshes its
                // list from the 2005 event in onEvent.
                startFragmentForResult(WriteWoFollowFragment.class,999);
            }
        });
        //判断按钮
        if(!MyApplication.login_userBean.getOrmLoginUser().getWo_attribute()){
            button_follow.setVisibility(View.GONE);//隐藏
        }
        return view;
    }
    //初始化跟进视图
    private void init_follow_view(JSONArray jsonArrayFollow){
        // Detaches the previous header rows before adding new ones; without this, each rebuild
        // would stack another copy of every entry above the old ones.
        try{
            if(objectHolderList!=null){
                for (int i = 0; i < objectHolderList.size(); i++) {
                    ViewFollowHolder viewHolder = ((ViewFollowHolder)objectHolderList.get(i));
                    View convert_view = viewHolder.convertView;
                    listView.removeHeaderView(convert_view);
                }
            }
            objectHolderList = new ArrayList<Object>();//控件集
            // Each entry becomes a header view in display order, and its holder is kept so the
            // next rebuild can remove it.
            for (int i = 0; i < jsonArrayFollow.length(); i++) {
                ViewFollowHolder viewHolder = init_follow_item(jsonArrayFollow.getJSONObject(i));
                listView.addHeaderView(viewHolder.convertView);
                objectHolderList.add(viewHolder);
            }
            // No item adapter is supplied, because every row is a header view.
            listView.setAdapter(null);
            // With zero entries the list is hidden and layout_no is shown instead.
            if(objectHolderList.size()==0){
                listView.setVisibility(View.GONE);
                layout_no.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.VISIBLE);
                layout_no.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //初始化Item控件
    private ViewFollowHolder init_follow_item(JSONObject item) {
        // Inflates one follow-up row, fills in name, time, text, mentions, address, distance and
        // media from the JSON entry, and wires up a four-column media grid. A missing required key
        // such as user_name, datetime, @ or input_position throws, and the outer catch returns the
        // holder as filled so far.
        final HandleWoFollowUpFragment.ViewFollowHolder viewFollowHolder =  new HandleWoFollowUpFragment.ViewFollowHolder();
        viewFollowHolder.convertView = getLayoutInflater().inflate(R.layout.layout_wo_followup,null);
        viewFollowHolder.tv_follow_user = viewFollowHolder.convertView.findViewById(R.id.tv_follow_user);
        viewFollowHolder.tv_follow_at = viewFollowHolder.convertView.findViewById(R.id.tv_follow_at);
        viewFollowHolder.tv_follow_content = viewFollowHolder.convertView.findViewById(R.id.tv_follow_content);
        viewFollowHolder.tv_follow_time = viewFollowHolder.convertView.findViewById(R.id.tv_follow_time);
        viewFollowHolder.layout_media = viewFollowHolder.convertView.findViewById(R.id.layout_media);
        viewFollowHolder.tv_media_title = viewFollowHolder.convertView.findViewById(R.id.tv_media_title);
        viewFollowHolder.rv_medias = viewFollowHolder.convertView.findViewById(R.id.rv_medias);
        viewFollowHolder.ll_address = viewFollowHolder.convertView.findViewById(R.id.ll_address);
        viewFollowHolder.tv_wo_address_title = viewFollowHolder.convertView.findViewById(R.id.tv_wo_address_title);
        viewFollowHolder.layout_distance = viewFollowHolder.convertView.findViewById(R.id.layout_distance);
        viewFollowHolder.tv_wo_address = viewFollowHolder.convertView.findViewById(R.id.tv_wo_address);
        viewFollowHolder.tv_wo_distance = viewFollowHolder.convertView.findViewById(R.id.tv_wo_distance);


        viewFollowHolder.ormMyContentsList = new ArrayList<>();
        viewFollowHolder.is_photo_init = false;
        try{//防止空指针异常
            viewFollowHolder.tv_follow_user.setText(item.getString("user_name"));
            viewFollowHolder.tv_follow_time.setText(item.getString("datetime"));
            //显示内容
            if(item.has("content")){
                if(item.getString("content").trim().equals("")){
                    viewFollowHolder.tv_follow_content.setVisibility(View.GONE);
                }else{
                    viewFollowHolder.tv_follow_content.setText(item.getString("content"));
                    viewFollowHolder.tv_follow_content.setVisibility(View.VISIBLE);
                }
            }

            //显示@人员
            JSONArray jsonArray_at = item.getJSONObject("@").getJSONArray("user_names");
            if(jsonArray_at.length()==0){
                viewFollowHolder.tv_follow_at.setVisibility(View.GONE);
            }else{
                viewFollowHolder.tv_follow_at.setText("@");
                String user_name_temp = "";
                // Each name is trimmed, and empty names or the literal text null are skipped; each
                // kept name is prefixed with " @". Example: [u1, "", null, u2] gives " @u1 @u2".
                for (int i = 0; i < jsonArray_at.length(); i++) {
                    String user_name = jsonArray_at.getString(i).trim();
                    if(user_name!=null&&!user_name.equals("")&&!user_name.equals("null")){
                        user_name_temp = user_name_temp+" @"+user_name;
                    }
                }
                viewFollowHolder.tv_follow_at.setText(user_name_temp);
                viewFollowHolder.tv_follow_at.setVisibility(View.VISIBLE);
            }
            // A JSON null, a string or any other non-object position is replaced with empty lat,
            // lng and address, so the getJSONObject calls below do not throw; mHandler2's Gson
            // output writes null fields as JSON null, and such a null lands here.
            if(!item.get("input_position").getClass().getSimpleName().equals("JSONObject")){
                JSONObject jsonObject_position = new JSONObject();
                jsonObject_position.put("lat", "");
                jsonObject_position.put("lng","");
                jsonObject_position.put("address","");
                item.put("input_position", jsonObject_position);
            }
            // The address block shows only for a non-blank address; otherwise the whole block is
            // hidden.
            if(item.getJSONObject("input_position")!=null&&item.getJSONObject("input_position").getString("address")!=null&&
                    !item.getJSONObject("input_position").getString("address").trim().equals("")){
                JSONObject jsonObject_position = item.getJSONObject("input_position");
                viewFollowHolder.tv_wo_address.setText(jsonObject_position.getString("address"));
                String lat = jsonObject_position.getString("lat");
                String lng = jsonObject_position.getString("lng");
                // Distance needs a stored latitude other than empty or "null" and a current
                // MyApplication.location; without either, only the distance part is hidden.
                if(!lat.equals("")&&!lat.equals("null")){
                    if(MyApplication.location!=null){
                        double distance = DistanceUtil.getLatLngDistance(
                                new LatLng(MyApplication.location.getLatitude(),MyApplication.location.getLongitude()),
                                new LatLng(Double.parseDouble(lat),Double.parseDouble(lng)));
                        // The value is labelled in metres: 850 shows "850m", 2345 shows "2.3km"
                        // and 250000 shows "250km", while exactly 1000 still shows "1000m".
                        if(distance>1000){
                            if(distance>100000){
                                viewFollowHolder.tv_wo_distance.setText(String.format("%.0f",distance/1000)+"km");
                            }else{
                                viewFollowHolder.tv_wo_distance.setText(String.format("%.1f",distance/1000)+"km");
                            }
                        }else{
                            viewFollowHolder.tv_wo_distance.setText(String.format("%.0f",distance)+"m");
                        }
                        viewFollowHolder.tv_wo_distance.setVisibility(View.VISIBLE);
                    }else{
                        viewFollowHolder.layout_distance.setVisibility(View.GONE);
                    }
                }else{
                    viewFollowHolder.layout_distance.setVisibility(View.GONE);
                }
            }else{
                viewFollowHolder.ll_address.setVisibility(View.GONE);
            }

            JSONArray medias = null;
            // note_content holds the media list; a missing key counts as no media.
            if(item.has("note_content")){
                medias = item.getJSONArray("note_content");
            }else{
                medias = new JSONArray();
            }
            if(medias.length()==0){
                viewFollowHolder.layout_media.setVisibility(View.GONE);
            }else{
                viewFollowHolder.layout_media.setVisibility(View.VISIBLE);
            }
            //渲染资源文件
            viewFollowHolder.rv_medias.setVisibility(View.GONE);
            if (!item.has("content")) {
                viewFollowHolder.tv_follow_content.setVisibility(View.GONE);
            }
            // A fresh list is made here, before the adapter is built, because the adapter is given
            // this exact list and later downloads append to it.
            viewFollowHolder.ormMyContentsList = new ArrayList<>();
            for (int i = 0; i < medias.length(); i++) {
                JSONObject media = medias.getJSONObject(i);
                String value = media.getString("value");
                String type = media.getString("type");
                // A TEXT entry overrides the row's text: an empty value hides it, and any other
                // value replaces content.
                if(type.equals("TEXT")){
                    if(value.equals("")){
                        viewFollowHolder.tv_follow_content.setVisibility(View.GONE);
                    }else{
                        viewFollowHolder.tv_follow_content.setText(value);
                        viewFollowHolder.tv_follow_content.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Looks for a local row with the same type and file name, the pair the
                    // download callback stores, so a file fetched once is not requested again.
                    ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("event_category",type).and().eq("record_content",value).queryForFirst();
                    if(ormMyContents==null){//需要去获取
                        // The download is posted rather than started here, so it runs after this
                        // method returns and woFollowAdapter is assigned, which the later CHANGE
                        // refresh needs.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("file_name",value);
                        bundle.putSerializable("view_holder",viewFollowHolder);
                        bundle.putString("media_type",type);
                        bundle.putString("action","GET");
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else{//本地是有的
                        viewFollowHolder.ormMyContentsList.add(ormMyContents);
                    }
                    viewFollowHolder.rv_medias.setVisibility(View.VISIBLE);
                }
            }
            //布局管理器
            viewFollowHolder.rv_medias.setHasFixedSize(true);
            // Media thumbnails are laid out four per row, scrolling vertically.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
            viewFollowHolder.rv_medias.setLayoutManager(staggeredGridLayoutManager);
            //适配器
            MyMediaPlayer ijkMediaPlayer = new MyMediaPlayer();
            viewFollowHolder.woFollowAdapter = new WoFollowAdapter(mContext,viewFollowHolder.ormMyContentsList,false,ijkMediaPlayer,true, true);
            //动画
            viewFollowHolder.rv_medias.setItemAnimator(new DefaultItemAnimator());
            viewFollowHolder.rv_medias.setAdapter(viewFollowHolder.woFollowAdapter);
            // Clicks index into ormMyContentsList, the same list the adapter shows. PHOTO and SIGN
            // open PhotoPreviewActivity and VIDEO opens VideoPreviewActivity, each with the local
            // path under "path"; VOICE and other types do nothing here.
            viewFollowHolder.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    ORMMyContents ormMyContents = viewFollowHolder.ormMyContentsList.get(position);
                    String event_category = ormMyContents.getEvent_category();
                    switch (event_category) {
                        case "PHOTO":
                        case "SIGN":
                            String content_path = ormMyContents.getContent_path();
                            Intent intent = new Intent(getContext(), PhotoPreviewActivity.class);
                            intent.putExtra("path", content_path);
                            startActivity(intent);
                            break;
                        case "VIDEO":
                            String video_path = ormMyContents.getContent_path();
                            Intent videoIntent = new Intent(getContext(), VideoPreviewActivity.class);
                            videoIntent.putExtra("path", video_path);
                            startActivity(videoIntent);
                            break;
                        default:
                            break;
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return viewFollowHolder;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onDestroy(){
        // Registration lasts until the fragment itself is destroyed, so a recreated view finds it
        // still registered and the check in onCreateView skips registering again.
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }
    //此方法用于接收事件的处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean){
        // Only code 2005, which carries the newly written follow-up, is handled. The subscriber
        // already runs on the main thread; posting to mHandler2 defers the rebuild to a later pass
        // of the message loop.
        if(eventBusBean.getX()==2005){
            try {
                backFollowBean = eventBusBean.getFollowBean();
                Message message = new Message();
                message.what = 1;
                mHandler2.sendMessage(message);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds the list with the follow-up from backFollowBean added. The new entry is appended to
     * a fresh parse of ormWorksheetRecord's follow_up string, not to jsonArrayFollow, and after
     * reversal it appears first.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler2=new Handler(Looper.getMainLooper()){
        //处理消息的方法
        @Override
        public void handleMessage(Message msg){
            if(msg.what==1){
                try {
                    jsonArrayFollow = new JSONArray();
                    try {
                        JSONArray follow_array = new JSONArray(ormWorksheetRecord.getFollow_up());
                        // serializeNulls keeps every bean field in the JSON, so init_follow_item
                        // still sees keys such as input_position when their values are null.
                        String json  = new GsonBuilder().serializeNulls().create ().toJson(backFollowBean);
                        // init_follow_item reads mentions under "@", which cannot be a Java field
                        // name, so the bean's at key is renamed in the JSON text.
                        json = json.replaceAll("\"at\"","\"@\"");//有@符号Field与Java语句冲突需进行转译
                        JSONObject jsonObject = new JSONObject(json);
                        follow_array.put(jsonObject);
                        // Example: stored [a, b] plus the new n gives [a, b, n], which is shown as
                        // n, b, a.
                        for (int i = follow_array.length()-1; i>=0; i--) {//逆序排列
                            jsonArrayFollow.put(follow_array.getJSONObject(i));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    wo_record_uuid = ormWorksheetRecord.getWo_record_uuid();
                    // init_follow_view detaches the old header rows, so this replaces the list
                    // rather than adding to it.
                    init_follow_view(jsonArrayFollow);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    };
}
