package com.brabevio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.MessageClassificationBean;
import com.brabevio.net.SSLSocketClient;
import com.brabevio.utils.TimeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MessageClassificationAdapter extends BaseAdapter {


    private Activity activity;
    private Context context;
    private List<MessageClassificationBean> messageClassificationBeanList;

    //定义监听
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public MessageClassificationAdapter(Context context, List<MessageClassificationBean> list) {
        this.context = context;
        this.messageClassificationBeanList=list;
    }



    @Override
    public int getCount() {
        return messageClassificationBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageClassificationBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }//每个元素的id


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (null == convertView) {//item不存在的话，给item布局赋值
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_classification, null);
            viewHolder.message_category_img = (ImageView) convertView.findViewById(R.id.message_category_img);
            viewHolder.msg_not_read_count = (TextView) convertView.findViewById(R.id.msg_not_read_count);
            viewHolder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            viewHolder.receive_time = (TextView) convertView.findViewById(R.id.receive_time);
            viewHolder.tv_message_last_time=(TextView)convertView.findViewById(R.id.tv_message_last_time);
            viewHolder.layout_check=(LinearLayout)convertView.findViewById(R.id.layout_check);
            viewHolder.msg_check=(CheckBox)convertView.findViewById(R.id.msg_check);

            viewHolder.layout_msg=(LinearLayout)convertView.findViewById(R.id.layout_msg);
            viewHolder.tv_message_title=(TextView)convertView.findViewById(R.id.tv_message_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MessageClassificationBean messageClassification = messageClassificationBeanList.get(position);
        viewHolder.tv_category_name.setText(messageClassification.getMsg_category_name());

        viewHolder.tv_message_title.setText(messageClassification.getMessage_title());
        boolean show_check=messageClassification.getShow_check();
        if(show_check){
            viewHolder.msg_check.setVisibility(View.VISIBLE);
        }else {
            viewHolder.msg_check.setVisibility(View.GONE);
        }
        viewHolder.msg_check.setChecked(messageClassification.getChecked());
        viewHolder.msg_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onClick(v, position);
                }
            }
        });

        viewHolder.layout_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onClick(v, position);
                }
            }
        });

        String time_stamp = messageClassification.getReceive_time();
        String receive_time= TimeUtil.displayDatetime_ii(time_stamp);
        viewHolder.receive_time.setText(receive_time);
        viewHolder.tv_message_last_time.setText(messageClassification.getReceive_time());


        int num = messageClassification.getUnread();

        if (num>100) {
            viewHolder.msg_not_read_count.setText("99+");//未读数大于100时显示99+
            viewHolder.msg_not_read_count.setVisibility(View.VISIBLE);
        }else if(num==0){
            viewHolder.msg_not_read_count.setText(null);
            viewHolder.msg_not_read_count.setVisibility(View.INVISIBLE);//未读数为0时隐藏
        }else {
            viewHolder.msg_not_read_count.setText(String.valueOf(messageClassification.getUnread()));
            viewHolder.msg_not_read_count.setVisibility(View.VISIBLE);
        }

        String image_url=messageClassification.getIcon_url();
        if(image_url!=null){
            if (!image_url.contains("http")&&!image_url.contains("https")){
                image_url="http://"+image_url;
            }
            String[] s=image_url.split("/");
            String image_name=s[s.length-1];
            String s_pic= MyApplication.my_icon_dir.toString()+"/"+image_name;

            File file = new File(s_pic);

            //本地没有缓存的图标时从网络下载
            if (!file.exists()) {

                OkHttpClient okHttpClient=new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(30,TimeUnit.SECONDS)
                        .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                        .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                        .build();
                Request request = new Request.Builder().url(image_url).build();
                final ViewHolder finalViewHolder = viewHolder;
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try{
                            int code = response.code();
                            if (code!= 200) {
                                return;
                            }
                            Bitmap bp = BitmapFactory.decodeStream(response.body().byteStream());
                            if (bp != null) {
                                savePicture(bp, response.request().url().toString());
                                Message message=new Message();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("bitmap",bp);
                                bundle.putSerializable("holder",finalViewHolder);
                                message.setData(bundle);
                                mHandler.sendMessage(message);

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                try {
                    FileInputStream fis = new FileInputStream(s_pic);
                    Bitmap bp = BitmapFactory.decodeStream(fis);
                    viewHolder.message_category_img.setImageBitmap(bp);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return convertView;
    }

    //在主线程中把下载的图标设置到对应的条目上
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle=msg.getData();
            Bitmap bp = (Bitmap)bundle.getParcelable("bitmap");
            MessageClassificationAdapter.ViewHolder holder=(MessageClassificationAdapter.ViewHolder)bundle.getSerializable("holder");
            holder.message_category_img.setImageBitmap(bp);
        }
    };

    public void savePicture(Bitmap bp, String url){

        String[] s=url.split("/");
        String image_name=s[s.length-1];
        String s_pic= MyApplication.my_icon_dir+"/"+image_name;
        File image_file = new File(s_pic);
        FileOutputStream fos = null;
        String picFormat=image_name.split("\\.")[1];
        try {
            fos = new FileOutputStream(image_file);
            if(picFormat.toUpperCase().equals("PNG")) {
                bp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }else {
                bp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public interface OnItemClickListener{
        public void onClick(View view , int postion);
    }
    public static class ViewHolder implements Serializable {
        public ImageView message_category_img;
        public TextView msg_not_read_count;
        public TextView tv_category_name;
        public TextView receive_time;
        public TextView tv_message_last_time;
        public LinearLayout layout_check;
        public CheckBox msg_check;
        public TextView tv_message_title;
        public LinearLayout layout_msg;
    }
}
