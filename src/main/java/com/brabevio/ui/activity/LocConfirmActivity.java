/*
 * Runs the location check a user passes before checking in at a checkpoint: it shows the current
 * fix and the checkpoint on a Baidu map, with a line and range circle between them. Each location
 * fix, from MyApplication.location in onCreate or from EventBus location events, goes to drawLine.
 * drawLine measures the distance and, inside the checkpoint's match range, opens a two-second
 * dialog. The dialog then routes the user either to the anti-cheating photo flow or to the
 * checkpoint's forms, or marks the checkpoint done. onResume reads the system location mode and
 * offers either a settings shortcut or the GPS-exception photo route. The static dlg and the
 * countDownTimer are shared by the location handler, the dialog and onDestroy, so that only one
 * dialog is open at a time and none outlives the screen.
 */
package com.brabevio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.utils.DistanceUtil;
import com.brabevio.utils.MyRandomUtil;
import com.brabevio.utils.OtherUtil;
import com.brabevio.utils.UploadDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 打卡时位置确认
 *
 */
public class LocConfirmActivity extends BaseActivity {


    // 地图定位相关
    private LatLng historical_location;
    private LatLng curpt;            // 定位点经纬度
    private BaiduMap mBaiduMap;     // 百度地图对象
    private MapView mMapView;       // 百度地图视图
    private ImageButton map_posit;  // 地图定位按钮
    private ImageView quit;         // 退出
    /**
     * Rebuilt on every EVENT_BUS_LOCATION event in onEvent and handed to the map's my-location
     * layer.
     */
    private MyLocationData locData; // 定位数据
    private Button button1, button2; // 底部按钮
    /**
     * Both GPS-exception fields are reset to 0 and null just before each handoff to
     * TransparentActivity, and then copied onto the selected checkpoint.
     */
    private int gps_outside_id;     // GPS异常选项id
    private String gps_outside_descript; // GPS异常选项说明

    /**
     * Taken from ormMySch's device list at device_position. Its device supplies gps_check, the
     * default coordinates, the match range and the photo-sampling settings used below.
     */
    private ORMMySchDevice ormMySchDeviceSelected;    // 选择的检查点
    /**
     * Read from the "ormMySch" intent extra and therefore required. It is put back into every
     * outgoing intent so the next screen sees the same task.
     */
    private ORMMySch ormMySch;      // 整体的校验单构建的实体类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc_confirm);
        // Lifts all StrictMode thread checks, so disk or network work done on the main thread by
        // this screen's handlers is neither reported nor blocked.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Intent intent = getIntent();
        // 获取传入的任务
        ormMySch = (ORMMySch) intent.getSerializableExtra("ormMySch");
        // 获取选择的检查点
        ormMySchDeviceSelected = ormMySch.getOrmMySchDeviceList().get(ormMySch.getDevice_position());
        // 初始化百度地图
        mMapView = findViewById(R.id.baidu);
        map_posit = findViewById(R.id.map_positioning);
        // Both bottom buttons start hidden. onResume decides which one to show from the gps_check
        // setting and the location mode.
        button1 = findViewById(R.id.question1);
        button1.setVisibility(View.GONE);
        button2 = findViewById(R.id.question2);
        button2.setText(R.string.checking_device_anti_cheating_photo);
        button2.setVisibility(View.GONE);
        quit = findViewById(R.id.quit);
        // Child 1 of the MapView is hidden only if it is an ImageView or ZoomControls, so a
        // different layout of children is left alone.
        View zoomButtom = mMapView.getChildAt(1);
        if (zoomButtom != null && (zoomButtom instanceof ImageView || zoomButtom instanceof ZoomControls)) {
            zoomButtom.setVisibility(View.INVISIBLE);
        }
        try {
            // Removes whatever child sits at index 2. The catch keeps onCreate from failing when
            // the MapView has fewer children.
            mMapView.removeViewAt(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取地图控制器
        mBaiduMap = mMapView.getMap();
        // 获取当前定位
        BDLocation bmloc = MyApplication.location;
        // 如果位置不为空，则记录为历史位置
        if (bmloc != null) {
            // Seeds the last map centre that onEvent compares later fixes against.
            historical_location = new LatLng(bmloc.getLatitude(), bmloc.getLongitude());
        }
        // 未定位到时只缩放地图
        if (historical_location == null) {
            // With no fix yet the map only zooms to level 18 and keeps its default centre.
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18.0f).build());
            mBaiduMap.animateMapStatus(update);
        } else {
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(historical_location).zoom(18.0f).build());
            mBaiduMap.animateMapStatus(update);
        }
        // 构造定位数据
        mBaiduMap.setMyLocationEnabled(true);
        // NORMAL mode leaves the camera where it is on updates. true enables the direction arrow,
        // and null keeps the SDK's default location icon.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfiguration(config);
        // 显示当前位置并画线
        if (bmloc != null) {
            double locationLat = bmloc.getLatitude(); // 纬度
            double locationLng = bmloc.getLongitude(); // 经度
            // The fix's radius becomes the accuracy circle and its direction turns the arrow.
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(bmloc.getRadius()).
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            direction(bmloc.getDirection())
                    .latitude(locationLat)
                    .longitude(locationLng).build();
            mBaiduMap.setMyLocationData(locationData);
            LatLng locationLatLng = new LatLng(locationLat, locationLng);
            // Runs the range check at start-up, so a user already inside the range sees the dialog
            // immediately.
            drawLine(locationLatLng);
        }
        // 关闭位置确认页面
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 点击位置定位按钮
        map_posit.setEnabled(true);
        // Recentres on the newest global fix at zoom 18. With no fix the tap does nothing.
        map_posit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前定位
                BDLocation bmloc = MyApplication.location;
                // 如果位置不为空，则进行地图缩放
                if (bmloc != null) {
                    LatLng newLoc = new LatLng(bmloc.getLatitude(), bmloc.getLongitude());
                    // 构造地图状态
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(newLoc).zoom(18.0f);
                    // 改变地图状态
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        });
        // 获取地图控制器并且设置禁止俯视
        UiSettings mapSettings = mBaiduMap.getUiSettings();
        // Stops tilt gestures so the map stays top-down.
        mapSettings.setOverlookingGesturesEnabled(false);
        // Registered last, once the map and views exist, because the event that onResume posts is
        // delivered straight back to onEvent here.
        EventBus.getDefault().register(this);
    }


    /**
     * Holds the system location mode read in each onResume. The local variable of the same name in
     * getLocationMode shadows it.
     */
    int locationMode = 0;   // 初始位置模式
    /**
     * 获取位置服务是否打开
     * @return 位置模式
     */
    private int getLocationMode() {
        // Starts at 0, so a setting that cannot be read counts the same as location turned off.
        int locationMode = 0;
        try {
            // Android's values: 0 is off, 1 is sensors/GPS only, 2 is battery saving (network
            // only, no GPS), and 3 is high accuracy.
            locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationMode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the MapView, as the Baidu SDK requires.
        mMapView.onResume();
        // 获取位置服务状态
        locationMode = getLocationMode();
        EventBusBean accessMsg = new EventBusBean();
        accessMsg.setX(MyApplication.EVENT_BUS_LOCATION);
        BDLocation bmloc = MyApplication.location;
        accessMsg.setLocation(bmloc);
        // Posts the cached global fix as a location event. This screen is registered, so onEvent
        // recentres the map and reruns drawLine.
        EventBus.getDefault().post(accessMsg);
        // 隐藏两个按钮
        button1.setVisibility(View.GONE);
        // Both buttons are hidden first so that exactly one state from the branches below shows,
        // even after earlier resumes.
        button2.setVisibility(View.GONE);
        // 如果不进行定位检查
        if (ormMySchDeviceSelected.getOrmDevice().getGps_check() == 0) {
            // For checkpoints without a GPS check any enabled location mode (1–3) is enough. Only
            // mode 0 asks the user to turn location on.
            if(locationMode == 0){
                // 显示开启位置服务
                button1.setVisibility(View.VISIBLE);
                button1.setText(R.string.open_location_service);
                // 隐藏GPS异常打卡通道
                button2.setVisibility(View.GONE);
            }
            else {
                // 显示GPS异常打卡通道
                button2.setVisibility(View.VISIBLE);
            }
        } else{
            // GPS未开启或者位置定位模式为仅限设备
            if(locationMode == 0 || locationMode == 2){
                // 显示开启位置服务
                button1.setVisibility(View.VISIBLE);
                // A GPS-checked checkpoint also rejects mode 2, because battery-saving mode gives
                // no GPS fix. Only modes 1 and 3 show the exception route.
                button1.setText(R.string.open_gps);
                // 隐藏GPS异常打卡通道
                button2.setVisibility(View.GONE);
            }
            else{
                // 显示GPS异常打卡通道
                button2.setVisibility(View.VISIBLE);
            }
        }
        // 点击开启位置
        button1.setOnClickListener(new View.OnClickListener() {
            // Listeners are replaced on every resume. Only the latest pair stays attached.
            @Override
            public void onClick(View view) {
                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location settings. The user comes back through onResume, which
                // reads the mode again.
                startActivity(intent); // 设置完成后返回到原来的界面
            }
        });
        // 点击GPS异常打卡
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The GPS-exception route needs no range check: it clears the exception fields and
                // forces a photo record.
                gps_outside_id = 0;
                gps_outside_descript = null;
                // 设置GPS异常选项id和说明文字
                ormMySchDeviceSelected.setGps_outside_id(gps_outside_id);
                ormMySchDeviceSelected.setGps_outside_descript(gps_outside_descript);
                // A value of 1 here marks the record as needing a photo before the task goes to
                // TransparentActivity.
                ormMySchDeviceSelected.setRecord_must_photo(1);
                // 开启一个透明的Activity，开始防不当拍照判断
                Intent intent = new Intent(LocConfirmActivity.this, TransparentActivity.class);
                intent.putExtra("ormMySch", ormMySch);
                // Tells TransparentActivity not to show its own dialog.
                intent.putExtra("show_dialog", false);
                startActivity(intent);
                // 关闭当前Activity
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled first so onFinish cannot start activities or touch the dialog after this
        // screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (dlg != null) {
            try {
                // dismiss is wrapped because the dialog's window may already be detached at this
                // point.
                dlg.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dlg = null;
        }
        // Afterwards the bus is unregistered and the location layer disabled before the MapView is
        // destroyed.
        super.onDestroy();
        // 注销EventBus事件
        EventBus.getDefault().unregister(this);
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        // The MapView is paused before the Activity's own onPause, matching the resume order in
        // reverse.
        mMapView.onPause();
        super.onPause();
    }

    // 地图相关
    private Marker mMarkerA;

    /**
     * 画线
     *
     * @param locationLatLng 当前位置经纬度
     */
    private void drawLine(LatLng locationLatLng) {
        // Nothing is checked or drawn unless both default coordinates are present.
        // Double.parseDouble throws on text that is not numeric.
        if(ormMySchDeviceSelected.getOrmDevice().getDef_lat() != null && ormMySchDeviceSelected.getOrmDevice().getDef_lng() != null){
            LatLng deviceLatLng = new LatLng(Double.parseDouble(ormMySchDeviceSelected.getOrmDevice().getDef_lat()), Double.parseDouble(ormMySchDeviceSelected.getOrmDevice().getDef_lng()));
            BDLocation bmloc = MyApplication.location;
            if(bmloc != null){
                LatLng me = new LatLng(MyApplication.location.getLatitude(), MyApplication.location.getLongitude());
                // The distance is measured from the global MyApplication.location, not from the
                // locationLatLng argument. The argument is used only for the drawn line.
                double distance = DistanceUtil.getLatLngDistance(me, deviceLatLng);
                // 在检查点的有效距离内
                if(distance <= ormMySchDeviceSelected.getOrmDevice().getGps_match_range()){
                    // While a confirmation dialog is open, later fixes skip the dialog and go
                    // straight to redrawing.
                    if(dlg != null){
                        return;
                    }
                    // 判断扫码比例或比例点检测是否要生成防作弊照片
                    boolean random_flag = false;
                    // 检查点未设置扫码比例时按用户的扫码比例抽查
                    if(ormMySchDeviceSelected.getScan_qr_rate() == -1){
                        // A checkpoint rate of -1 means "not set", so the logged-in user's
                        // scan_qr_rate is sampled instead.
                        random_flag = MyRandomUtil.random(MyApplication.login_userBean.getOrmLoginUser().getScan_qr_rate());
                    }
                    else{
                        random_flag = MyRandomUtil.random(ormMySchDeviceSelected.getScan_qr_rate());
                    }
                    // 必须生成防作弊照片
                    if(ormMySchDeviceSelected.getRecord_generate_type() == 0){
                        // A record_generate_type of 0 always asks for a photo, though a photo flag
                        // of 1 can still override it below.
                        random_flag = true;
                    }
                    // 用户设置强制照片巡检
                    if (MyApplication.login_userBean.getOrmLoginUser().isForce_photo_inspection()) {
                        // Forced photo inspection is checked again in the final rule, so it always
                        // wins.
                        random_flag = true;
                    }
                    // 照片标记为1或未抽中时不拍照，强制照片巡检除外
                    if ((ormMySchDeviceSelected.getRecord_photo_flag() == 1 || !random_flag)
                            && !MyApplication.login_userBean.getOrmLoginUser().isForce_photo_inspection()) {
                        // Final rule: no photo if the photo flag is 1 or the sample missed, unless
                        // forced. Example: sample hit, generate type 1, flag 0, not forced gives a
                        // photo. Same inputs with flag 1 gives no photo. Forced with flag 1 still
                        // gives a photo.
                        random_flag = false;
                    }
                    else {
                        random_flag = true;
                    }
                    // An effectively final copy so the timer and button callbacks can read the
                    // decision.
                    boolean final_rate_photo = random_flag;
                    // 提示对话框
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LocConfirmActivity.this);
                    if(random_flag){
                        alertDialogBuilder.setTitle(getString(R.string.in_valid_range)+"\n"+getString(R.string.checking_device_anti_cheating_photo));
                    }else {
                        alertDialogBuilder.setTitle(R.string.in_valid_range);
                    }
                    // Shows the raw number 2000 until the first onTick replaces it with whole
                    // seconds.
                    alertDialogBuilder.setMessage(String.valueOf(2000)+" "+getString(R.string.auto_close_dialog));
                    // 对话框不可取消
                    alertDialogBuilder.setCancelable(false);
                    // Runs for 2000 ms in total with a tick every 1000 ms. onFinish then takes the
                    // same path as pressing confirm.
                    CountDownTimer timer = new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long l) {
                            // Integer division keeps whole seconds. For example, 1999 ms left
                            // shows 1.
                            int sec = (int) (l/1000);
                            if(dlg != null){
                                dlg.setMessage(String.valueOf(sec)+" "+getString(R.string.auto_close_dialog));
                            }
                        }

                        @Override
                        public void onFinish() {
                            // A null dlg means confirm was already pressed or the screen was
                            // destroyed, so the timeout does nothing.
                            if(dlg != null){
                                // Photo path: it is the same handoff as button2, with the
                                // exception fields cleared and a photo required.
                                if(final_rate_photo){
                                    // 关闭对话框
                                    try{
                                        dlg.dismiss();
                                        dlg = null;
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // These resets match the button2 handler, so every route to
                                    // TransparentActivity carries the same GPS-exception state.
                                    gps_outside_id = 0;
                                    gps_outside_descript = null;
                                    // 设置GPS异常选项id和说明文字
                                    ormMySchDeviceSelected.setGps_outside_id(gps_outside_id);
                                    ormMySchDeviceSelected.setGps_outside_descript(gps_outside_descript);
                                    ormMySchDeviceSelected.setRecord_must_photo(1);
                                    // 开启一个透明的Activity，开始防不当拍照判断
                                    Intent intent = new Intent(LocConfirmActivity.this, TransparentActivity.class);
                                    intent.putExtra("ormMySch", ormMySch);
                                    intent.putExtra("show_dialog", false);
                                    startActivity(intent);
                                    // 关闭当前Activity
                                    finish();
                                }
                                else{
                                    // 如果该检查点没有检查单
                                    if(ormMySchDeviceSelected.getForm_count() == 0){
                                        // 设置检查点已经完成
                                        ormMySchDeviceSelected.setIs_device_over(1);
                                        // 完成任务执行情况 计算整体任务完成情况
                                        MyApplication.completeMySchDevice(ormMySch, 1);
                                        // Uploads only when OtherUtil reports a network. Otherwise
                                        // the completed checkpoint is not uploaded here.
                                        if(OtherUtil.isConnectionNetwork(LocConfirmActivity.this)){
                                            // 上传数据
                                            UploadDataUtil.uploadData();
                                        }
                                        // 通知检查任务页面刷新
                                        EventBusBean accessMsg = new EventBusBean();
                                        // DEVICE_OVER carries the whole task so the task screen
                                        // can refresh its list.
                                        accessMsg.setOrmMySch(ormMySch);
                                        accessMsg.setX(MyApplication.DEVICE_OVER);
                                        EventBus.getDefault().post(accessMsg);

                                        // 通知检查完成
                                        accessMsg = new EventBusBean();
                                        // Asks a subscriber to show an acknowledgement dialog
                                        // titled with the checkpoint name.
                                        accessMsg.setX(MyApplication.SHOW_I_KNOW_DIALOG);
                                        accessMsg.setTitle(ormMySchDeviceSelected.getDevice_name());
                                        accessMsg.setMessage(getResources().getString(R.string.check_finished));
                                        EventBus.getDefault().post(accessMsg);
                                    }
                                    else{
                                        // 生成任务下的检查点的检查单
                                        TaskAndDoc.createDeviceOrmFormRecord(LocConfirmActivity.this, ormMySchDeviceSelected, true);
                                        // 如果检查点的检查单是多个，则弹出检查点下检查单列表Activity(页面)
                                        if(ormMySchDeviceSelected.getOrmFormRecordList().size() > 1){
                                            // 跳转到检查点下校验单列表Activity(页面)，进行检查点下校验单的填写
                                            Intent intent = new Intent(LocConfirmActivity.this, CheckpointFormsActivity.class);
                                            // With more than one form record the user picks one
                                            // from the checkpoint's form list.
                                            intent.putExtra("ormMySch", ormMySch);
                                            // 开启Activity(页面)
                                            startActivity(intent);
                                        }
                                        else if(ormMySchDeviceSelected.getOrmFormRecordList().size() == 1){
                                            // 跳转到校验单填写页面Activity(页面)，进行检查点下校验单的填写
                                            Intent intent = new Intent(LocConfirmActivity.this, PageFormActivity.class);
                                            // A single form opens directly at position 0 with
                                            // refill set. If createDeviceOrmFormRecord leaves the
                                            // list empty, no page is opened and the screen just
                                            // closes.
                                            intent.putExtra("ormFormRecord", ormMySchDeviceSelected.getOrmFormRecordList().get(0));
                                            intent.putExtra("ormMySch", ormMySch);
                                            intent.putExtra("form_position", 0);
                                            intent.putExtra("refill",true);
                                            // 开启Activity(页面)
                                            startActivity(intent);
                                        }
                                    }
                                    // 关闭对话框
                                    dlg.dismiss();
                                    // The dialog is dismissed only after routing, and then this
                                    // screen finishes in every branch.
                                    dlg = null;
                                    // 关闭当前Activity
                                    finish();
                                }
                            }
                        }
                    };
                    // 确认按钮
                    alertDialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // 关闭对话框
                            arg0.dismiss();
                            // Clearing dlg first makes any late onTick or onFinish a no-op, on top
                            // of cancelling the timer.
                            dlg = null;
                            // 取消倒计时
                            if(timer != null) {
                                // The branches that follow repeat onFinish's routing exactly. A
                                // change to one path must be made in both.
                                timer.cancel();
                                // The button's own dismiss has already closed the dialog, so the
                                // photo path only resets fields and hands off.
                                if(final_rate_photo){
                                    gps_outside_id = 0;
                                    gps_outside_descript = null;
                                    // 设置GPS异常选项id和说明文字
                                    ormMySchDeviceSelected.setGps_outside_id(gps_outside_id);
                                    ormMySchDeviceSelected.setGps_outside_descript(gps_outside_descript);
                                    ormMySchDeviceSelected.setRecord_must_photo(1);
                                    // 开启一个透明的Activity，开始防不当拍照判断
                                    Intent intent = new Intent(LocConfirmActivity.this, TransparentActivity.class);
                                    intent.putExtra("ormMySch", ormMySch);
                                    intent.putExtra("show_dialog", false);
                                    startActivity(intent);
                                    // 关闭当前Activity
                                    finish();
                                }
                                else{
                                    // 如果该检查点没有检查单
                                    if(ormMySchDeviceSelected.getForm_count() == 0){
                                        // 设置检查点已经完成
                                        ormMySchDeviceSelected.setIs_device_over(1);
                                        // 完成任务执行情况 计算整体任务完成情况
                                        MyApplication.completeMySchDevice(ormMySch, 1);
                                        // Upload depends on connectivity, as in the timeout path.
                                        if(OtherUtil.isConnectionNetwork(LocConfirmActivity.this)){
                                            // 上传数据
                                            UploadDataUtil.uploadData();
                                        }
                                        // 通知检查任务页面刷新
                                        EventBusBean accessMsg = new EventBusBean();
                                        accessMsg.setOrmMySch(ormMySch);
                                        accessMsg.setX(MyApplication.DEVICE_OVER);
                                        EventBus.getDefault().post(accessMsg);

                                        // 通知检查完成
                                        accessMsg = new EventBusBean();
                                        accessMsg.setX(MyApplication.SHOW_I_KNOW_DIALOG);
                                        accessMsg.setTitle(ormMySchDeviceSelected.getDevice_name());
                                        accessMsg.setMessage(getResources().getString(R.string.check_finished));
                                        EventBus.getDefault().post(accessMsg);
                                    }
                                    else{
                                        // 生成任务下的检查点的检查单
                                        TaskAndDoc.createDeviceOrmFormRecord(LocConfirmActivity.this, ormMySchDeviceSelected, true);
                                        // 如果检查点的检查单是多个，则弹出检查点下检查单列表Activity(页面)
                                        if(ormMySchDeviceSelected.getOrmFormRecordList().size() > 1){
                                            // 跳转到检查点下校验单列表Activity(页面)，进行检查点下校验单的填写
                                            Intent intent = new Intent(LocConfirmActivity.this, CheckpointFormsActivity.class);
                                            intent.putExtra("ormMySch", ormMySch);
                                            // 开启Activity(页面)
                                            startActivity(intent);
                                        }
                                        else if(ormMySchDeviceSelected.getOrmFormRecordList().size() == 1){
                                            // 跳转到校验单填写页面Activity(页面)，进行检查点下校验单的填写
                                            Intent intent = new Intent(LocConfirmActivity.this, PageFormActivity.class);
                                            intent.putExtra("ormFormRecord", ormMySchDeviceSelected.getOrmFormRecordList().get(0));
                                            intent.putExtra("ormMySch", ormMySch);
                                            intent.putExtra("form_position", 0);
                                            intent.putExtra("refill",true);
                                            // 开启Activity(页面)
                                            startActivity(intent);
                                        }
                                    }
                                    // 关闭当前Activity
                                    finish();
                                }
                            }
                        }
                    });
                    // dlg is assigned before show so that the guard above blocks a second dialog
                    // from the next location event.
                    dlg = alertDialogBuilder.create();
                    dlg.show();
                    // Kept in the field so onDestroy can cancel it.
                    countDownTimer = timer;
                    timer.start();
                }
            }
            // 清除所有覆盖物
            mBaiduMap.clear();
            // 定义用于显示该Overlay的内容列表
            List<LatLng> polylinePoints = new ArrayList<LatLng>();
            // Every call first clears all map overlays, so repeated location events redraw one
            // line, circle and marker instead of stacking them. The line starts at the argument
            // fix.
            polylinePoints.add(locationLatLng);
            // 添加二维码地址
            double code_lat = Double.parseDouble(ormMySch.getOrmMySchDeviceList().get(ormMySch.getDevice_position()).getOrmDevice().getDef_lat());
            double code_lng = Double.parseDouble(ormMySch.getOrmMySchDeviceList().get(ormMySch.getDevice_position()).getOrmDevice().getDef_lng());
            polylinePoints.add(new LatLng(code_lat, code_lng));
            BitmapDescriptor bitmap = null;
            String is_device_over_text = "";
            // Only index 1, the checkpoint, gets a marker and circle. The user's own point is
            // shown by the my-location layer.
            for (int i = 0; i < polylinePoints.size(); i++) {
                if(i == 1) {
                    // Status 1 is finished and gets its own icon. 2 (running), 3 (paused) and any
                    // other value (not done) share icon_gcoding and differ only in text.
                    int is_device_over = ormMySch.getOrmMySchDeviceList().get(ormMySch.getDevice_position()).getIs_device_over();
                    if (1 == is_device_over) {
                        is_device_over_text = getString(R.string.check_finished);
                        // 已完成
                        bitmap = BitmapDescriptorFactory.fromResource(com.brabevio.R.drawable.icon_gcoding2);
                    } else if (2 == is_device_over) {
                        is_device_over_text = getString(R.string.checking);
                        // 执行中
                        bitmap = BitmapDescriptorFactory.fromResource(com.brabevio.R.drawable.icon_gcoding);
                    } else if (3 == is_device_over) {
                        is_device_over_text = getString(R.string.check_pause);
                        // 暂停中
                        bitmap = BitmapDescriptorFactory.fromResource(com.brabevio.R.drawable.icon_gcoding);
                    } else {
                        is_device_over_text = getString(R.string.check_not_do);
                        // 未执行
                        bitmap = BitmapDescriptorFactory.fromResource(com.brabevio.R.drawable.icon_gcoding);
                    } // 创建MarkerOption，用于向地图上添加Marker
                    // The title is the device name plus the status. replace turns literal
                    // backslash-n pairs into real line breaks.
                    OverlayOptions option = new MarkerOptions().position(polylinePoints.get(i)).icon(bitmap).zIndex(9).draggable(true).title((ormMySch.getOrmMySchDeviceList().get(ormMySch.getDevice_position()).getOrmDevice().getDevice_name() + "\n" + is_device_over_text).replace("\\n", "\n"));
                    // 不使用动画
                    MarkerOptions markerOptions = (MarkerOptions) option;
                    // Markers appear without animation because they are recreated on every fix.
                    markerOptions.animateType(MarkerOptions.MarkerAnimateType.none);
                    // 中心点
                    LatLng cenpt = polylinePoints.get(i);
                    //用于显示圆形覆盖物的参数
                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(cenpt);//设置中心点
                    // The radius is the match range, so the circle shows exactly where the
                    // in-range dialog would trigger.
                    circleOptions.radius(ormMySch.getOrmMySchDeviceList().get(ormMySch.getDevice_position()).getOrmDevice().getGps_match_range());//设置半径
                    // The ARGB colours give a translucent grey fill and a slightly more opaque
                    // border.
                    circleOptions.fillColor(Color.parseColor("#70C7CDD9"));//设置圆圈透明填充色
                    circleOptions.stroke(new Stroke(1, Color.parseColor("#90C7CDD9")));//设置边框的宽度和颜色
                    //增加覆盖物到地图
                    mBaiduMap.addOverlay(circleOptions);
                    // 在地图上添加Marker，并显示
                    mMarkerA = (Marker) mBaiduMap.addOverlay(option);
                }
            }
            // The list always holds the fix and the checkpoint here, so the line is drawn whenever
            // this block runs.
            if (polylinePoints.size() >= 2) {
                // 画线
                OverlayOptions polyOptions = new PolylineOptions().width(5).color(0xAAFF0000).points(polylinePoints);
                // A 5-pixel semi-transparent red line joins the fix to the checkpoint.
                mBaiduMap.addOverlay(polyOptions);
            }
        }
    }


    /**
     * 对话框
     */
    private static AlertDialog dlg = null;

    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer = null;


    /**
     * EventBus发来的消息予以处理
     *
     * @param accessMsg
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean accessMsg) {
        // Priority 90 orders this subscriber against others for the same event. Every event type
        // other than EVENT_BUS_LOCATION is ignored.
        if (accessMsg.getX() == MyApplication.EVENT_BUS_LOCATION) {
            // 获取定位
            BDLocation bmloc = accessMsg.getLocation();
            // Reads the fix carried by the event, which can differ from MyApplication.location.
            LatLng loc = new LatLng(bmloc.getLatitude(), bmloc.getLongitude());
            // 如果变化超过一定距离,则移动地图
            if (DistanceUtil.getLatLngDistance(historical_location, loc) > 50) {
                // 移动地图到新位置
                MapStatus.Builder builder = new MapStatus.Builder();
                // Recentres only after the fix moves more than 50 by DistanceUtil's measure, so
                // small jitter does not pan the map. The zoom is left as it is.
                builder.target(loc);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // The new centre becomes the reference for the next comparison.
                historical_location = loc;
            }
            // The location layer is updated on every event, even when the map does not move.
            locData = new MyLocationData.Builder()
                    .accuracy(bmloc.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(bmloc.getDirection()).latitude(bmloc.getLatitude())
                    .longitude(bmloc.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // 画线
            BDLocation location = accessMsg.getLocation();
            LatLng locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Redrawing also reruns the range check, so walking into range opens the dialog.
            drawLine(locationLatLng);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled result closes this screen and returns the user to the checklist.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            // 从其他界面回来返回到检查列表页面
            finish();
        }
    }
}
