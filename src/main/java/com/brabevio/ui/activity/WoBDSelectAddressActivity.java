/*
 * Lets the user pick a location on a Baidu map and hands it back to the calling screen as a
 * LocationBean in the result Intent. onCreate reads the caller's extras, centres the map on a
 * previous location or on the cached fix in MyApplication, and draws the overlays. onStart builds
 * a LocationClient whose first fix reverse-geocodes the map centre. Geocoding, POI city search and
 * suggestion search all feed the shared list jobAddress, the adapter and selectGpsBean. Tapping a
 * row or finishing a map gesture updates that selection, and the send button returns the selected
 * address with the map-centre coordinates. The isFirstLocation flag decides which callbacks still
 * react to the initial positioning.
 */
package com.brabevio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.JobAddressAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.LocationBean;
import com.brabevio.bean.LocationGpsBean;
import com.brabevio.listener.MyGetSuggResultListener;
import com.brabevio.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 百度地址选择器
 *
 */
public class WoBDSelectAddressActivity extends AppCompatActivity{

    /**
     * Passed as the accuracy to refreshBaiduMap when the first fix arrives, so the location dot is
     * drawn with a 160 accuracy circle.
     */
    public float radius = 160f;// 定位精度
    public LocationClient mLocationClient = null;
    private MapView mBaiduMapView;
    private ListView mLvAddressNews;
    private JobAddressAdapter mAdapter;
    /**
     * Rows shown in the address list. setBaseAdapter and setSelectP index into this list, and
     * setArrayAdapter replaces it with the suggestion list.
     */
    private List<LocationGpsBean> jobAddress = new ArrayList<>();
    private LocationManager mLocationManager;
    private BaiduMap mbaiduMap;
    private PoiSearch mPoiSearch;
    private SuggestionSearch mSuggestionSearch;
    private EditText mEtInputSearch;
    /**
     * Row the send button reports. It stays null until a search or geocode result fills the list,
     * and send refuses to finish while it is null.
     */
    private LocationGpsBean selectGpsBean;
    public String mCity;
    private ImageView mIvMapCenter;
    private LatLng mapCenterLatLng;
    private GeoCoder mSearch;
    /**
     * Starts true and is cleared after the first reverse-geocode result or the first location fix.
     * While it is true, finished map movements also trigger a reverse geocode.
     */
    private boolean isFirstLocation = true;
    /**
     * Only read and reset in the POI "not found" branch. There it picks the permission toast over
     * the plain "no result" toast.
     */
    private boolean locationTag;
    /**
     * Holds the latest fix from the location listener, or the cached application fix until one
     * arrives. moveToCenter pans to this point.
     */
    private double mCurrLatitude;
    private double mCurrLongitude;
    private int wo_index;
    private LatLng historical_location;
    private TextView send;
    private ImageView quit;
    /**
     * Read with a default of true. False hides the send button and the centre pin, so the screen
     * can only be viewed and closed with quit.
     */
    private Boolean fill_mode;
    private String request_type;
    /**
     * Set by a search that contains "市". It makes the next POI list also pan the map to its first
     * hit, and setBaseAdapter clears it afterwards.
     */
    private boolean mIsCurrSearchAction = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_edit_seletejobaddress);
        initSystemBar();

        TextView title_address=findViewById(R.id.title_address);
        // Registration needs at least one @Subscribe method on this class, which onEvent provides.
        // onDestroy unregisters.
        EventBus.getDefault().register(WoBDSelectAddressActivity.this);

        // wo_index and request_type are not used here except to be echoed back in the result
        // Intent, so the caller can match the reply to its request.
        wo_index = getIntent().getIntExtra("wo_index",0);
        request_type = getIntent().getStringExtra("request_type");
        fill_mode = getIntent().getBooleanExtra("fill_mode",true);

        Button maplocation = findViewById(R.id.map_posit);
        mLvAddressNews = findViewById(R.id.lv_address);
        mEtInputSearch = findViewById(R.id.et_address_search_input);
        mBaiduMapView = findViewById(R.id.map_address_baidu);
        send=findViewById(R.id.send);
        quit=findViewById(R.id.quit);
        mIvMapCenter= findViewById(R.id.iv_map_center);

        // Hides the views with INVISIBLE rather than GONE, so the layout keeps their space.
        if(!fill_mode){
            send.setVisibility(View.INVISIBLE);
            mIvMapCenter.setVisibility(View.INVISIBLE);
        }

        mbaiduMap = mBaiduMapView.getMap();
        LocationBean bean = (LocationBean) getIntent().getSerializableExtra("locationBean");
        BDLocation bdLocation = MyApplication.location;

        historical_location=null;
        // A previous location counts only when the bean exists and its latitude string is
        // non-empty. Both strings are parsed as doubles, so a non-numeric value throws here.
        if(bean!=null && !bean.getLatitude().equals(""))
            historical_location=new LatLng(Double.parseDouble(bean.getLatitude()),Double.parseDouble(bean.getLongitude()));
        // Both branches zoom to level 17. Only the second also centres on the previous location,
        // otherwise the map keeps its default centre until the cached or live fix moves it.
        if(historical_location==null){
            MapStatusUpdate msu1 = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build());
            mbaiduMap.animateMapStatus(msu1);
        }else{
            MapStatusUpdate msu2 = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(historical_location).zoom(17).build());
            mbaiduMap.animateMapStatus(msu2);
        }


        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.map_device);
        // 构建MarkerOption，用于在地图上添加Marker
        if(historical_location!=null){
            // The marker shows the previously saved position and stays on the map alongside the
            // circle and line drawn below.
            MarkerOptions option = new MarkerOptions().position(historical_location)
                    .icon(bitmap).zIndex(9).draggable(true);
            // 掉下动画
            option.animateType(MarkerOptions.MarkerAnimateType.drop);
            // 在地图上添加Marker，并显示
            Marker m = (Marker) mbaiduMap.addOverlay(option);
        }



        if(bdLocation!=null){
            // The cached fix fills the fields that moveToCenter uses until the location listener
            // receives a new fix.
            mCurrLatitude = bdLocation.getLatitude();
            mCurrLongitude = bdLocation.getLongitude();
            MapStatusUpdate msu2 = MapStatusUpdateFactory.newLatLng(new LatLng(mCurrLatitude, mCurrLongitude));
            mbaiduMap.animateMapStatus(msu2);
            mapCenterLatLng = mbaiduMap.getMapStatus().target;
            getAddressData(mapCenterLatLng);

            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(bdLocation.getDirection()).latitude(mCurrLatitude)
                    .longitude(mCurrLongitude).build();
            // 设置定位数据
            mbaiduMap.setMyLocationData(data);

            // The line joins the current fix to the previous location. It is drawn only when both
            // exist, which is when the list holds two points.
            LatLng laLat = new LatLng(mCurrLatitude, mCurrLongitude);
            List<LatLng> points = new ArrayList<>();
            points.add(laLat);
            if(historical_location!=null)
                points.add(historical_location);
            if (points.size() >= 2) {
                OverlayOptions polylineOption = new PolylineOptions()
                        .width(5).color(0xaaFF0000)
                        .points(points);
                mbaiduMap.addOverlay(polylineOption);
            }
        }

        CircleOptions circleOptions = new CircleOptions();

        // A 100 metre circle around the previous location, drawn only when one was passed in.
        if(historical_location!=null){
            circleOptions.center(historical_location);
            circleOptions.radius(100);
            circleOptions.fillColor(Color.parseColor("#90C7CDD9"));//外圈填充
            Stroke stroke = new Stroke(5,Color.parseColor("#50050A62"));//边框宽，边框色
            circleOptions.stroke(stroke);
            mbaiduMap.addOverlay(circleOptions);
        }

        maplocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToCenter();
            }
        });


        //初始化gps管理
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The observer watches the system setting for allowed location providers. onDestroy
        // unregisters it.
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor(
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, mGpsMonitor);

        mEtInputSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        search();
                    }
                }
                return false;
            }
        });

        initListener();

        title_address.setText(R.string.address);

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling returns an empty Intent with RESULT_CANCELED, so the caller gets no
                // location data.
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // selectGpsBean is null until some result list has selected its first row, for
                // example when location failed and no search ran.
                if (selectGpsBean == null){
                    Toast.makeText(WoBDSelectAddressActivity.this,
                            "定位获取失败，无法发送",
                            Toast.LENGTH_LONG).show();
                }else{
                    LocationBean bean = new LocationBean();
                    bean.setAddress(selectGpsBean.getAddress());
                    bean.setIndex(wo_index);

                    // 优先取地图中心点对应的坐标
                    LatLng scrrenLatLng;
                    // The coordinates come from projecting the map's centre screen point, while
                    // the address text comes from the selected row. After a pan that is not
                    // followed by a new geocode result, the two can describe different places.
                    Point pt = mbaiduMap.getMapStatus().targetScreen;
                    if(pt!=null)
                        scrrenLatLng = mbaiduMap.getProjection().fromScreenLocation(pt);
                    else
                        scrrenLatLng= selectGpsBean.getPt();

                    bean.setLatitude(String.valueOf(scrrenLatLng.latitude));
                    bean.setLongitude(String.valueOf(scrrenLatLng.longitude));

                    // The reply carries the same keys the Intent was opened with (wo_index,
                    // request_type, locationBean), now holding the chosen values.
                    Intent intent = new Intent();
                    intent.putExtra("wo_index",wo_index);
                    intent.putExtra("request_type",request_type);
                    intent.putExtra("locationBean",bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    //初始化监听
    private void initListener() {
        //监听输入框响应“搜索（Search）”事件
        mEtInputSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // This listener is set after the one in onCreate and replaces it on the same EditText.
        mEtInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A soft-keyboard action arrives with a null event. A hardware Enter sends
                    // both a down and an up event, so searching only on ACTION_DOWN runs one
                    // search per press. Returning false leaves the default editor handling in
                    // place.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        search();
                    }
                }
                return false;
            }
        });
        //监听地图中心点移动的事件
        mbaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                Log.i("vsd","onMapStatusChangeStart,触发的类型 == " + i);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only during initial positioning does the end of a map movement re-geocode the
                // centre. Later geocodes come from touch release, the locate button or the
                // location listener.
                if (isFirstLocation) {
                    mapCenterLatLng = mapStatus.target;
                    getAddressData(mapCenterLatLng);
                }
            }
        });
        //监听点击地图的事件，触摸地图
        mbaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Lifting the finger reads the centre the map holds at that moment and
                // reverse-geocodes it, which refreshes the list and resets the selection to row 0.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mapCenterLatLng = mbaiduMap.getMapStatus().target;
                    getAddressData(mapCenterLatLng);
                }
            }
        });
        //地图加载完成的监听事件
        mbaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // A second chance to start the client if onStart ran before the map finished
                // loading and the client was not started.
                if(mLocationClient != null && !mLocationClient.isStarted()){
                    mLocationClient.start();
                }
            }
        });
    }

    //移动到中心点的地址
    private void moveToCenter() {
        // Uses the last known coordinates. If neither the cached fix nor a live fix has arrived,
        // both are still 0.0 and the map pans to that point.
        MapStatusUpdate msu2 = MapStatusUpdateFactory.newLatLng(new LatLng(mCurrLatitude, mCurrLongitude));
        mbaiduMap.animateMapStatus(msu2);
        mapCenterLatLng = new LatLng(mCurrLatitude, mCurrLongitude);
        getAddressData(mapCenterLatLng);
    }

    //刷新地图
    private void refreshBaiduMap(double laitude, double longgitude, float accuracy) {
        // 定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(laitude)
                .longitude(longgitude)
                .accuracy(accuracy)
                .build();
        // Only moves the blue location dot. The camera position is not changed here.
        mbaiduMap.setMyLocationData(locData);
    }

    //根据输入框中的内容搜索位置信息
    private void search() {
        GlobalUtils.hideKeyboard(mEtInputSearch);
        // Whitespace-only input is trimmed to an empty string and ignored, and the keyboard is
        // hidden before this check.
        String key = mEtInputSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)){
            return;
        }
        if(mPoiSearch==null){
            initSearch();
        }
        // Text containing "市" is split into a city and a keyword for a POI city search. "北京市海淀区"
        // gives city "北京" and keyword "海淀区". "北京市" gives one part, so the keyword is "北京" and the
        // city is empty. "市中心" splits into "" and "中心", so the city is empty and the keyword is
        // "中心".
        if (key.contains("市")) {
            mIsCurrSearchAction = true;
            String[] split = key.split("市");
            String city = "";
            key = "";
            if (split.length == 1) {
                key = split[0];
            }
            if (split.length >= 2) {
                city = split[0];
                key = split[1];
            }
            mPoiSearch.searchInCity(
                    new PoiCitySearchOption().city(city).keyword(key));
        } else {
            // Other text goes to suggestion search, limited to the city of the last fix when one
            // is known and otherwise passed an empty city. Its results reach setArrayAdapter
            // through MyGetSuggResultListener.
            SuggestionSearchOption option;
            if (mCity != null) {
                option = new SuggestionSearchOption().city(mCity).keyword(key);
            } else {
                option = new SuggestionSearchOption().city("").keyword(key);
            }
            mSuggestionSearch.requestSuggestion(option);
        }

    }

    //位置信息搜索
    private void initSearch() {
        // Creates a new PoiSearch and SuggestionSearch each time it is called. search calls it
        // only when mPoiSearch is null, while the first location fix calls it unconditionally.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            // 获取POI搜索结果，包括searchInCity，searchNearby，
            // searchInBound返回的搜索结果
            @Override
            public void onGetPoiResult(PoiResult result) {
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {

                        // The checks run in order: GPS off gives the settings hint, then
                        // locationTag gives the permission hint, and otherwise the plain "no
                        // result" toast is shown.
                        if(!GlobalUtils.isOpenGps(WoBDSelectAddressActivity.this)){
                            Toast.makeText(WoBDSelectAddressActivity.this,
                                    "检测到GPS未开启，是否前往\\\"设置\\\"中开启",
                                    Toast.LENGTH_LONG).show();
                        }else if(locationTag){
                            Toast.makeText(WoBDSelectAddressActivity.this, "请开启权限后再使用", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(WoBDSelectAddressActivity.this, "没有搜索到结果", Toast.LENGTH_LONG)
                                    .show();
                        }
                        // locationTag is reset after any not-found result, so the permission hint
                        // is shown at most once per time the flag is set.
                        locationTag = false;
                    }
                } else { // 正常返回结果的时候，显示所有得到的POI信息
                    List<PoiInfo> arrayList = result.getAllPoi();
                    setBaseAdapter(arrayList);
                }
            }

            // 获取Place详情页检索结果
            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
                // Finds the row whose uid matches the detail result and selects it. setSelectP
                // indexes jobAddress with the adapter position, so the two must hold the same
                // rows.
                if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    if (mAdapter != null) {
                        int count = mAdapter.getCount();// 得到总数
                        for (int i = 0; i < count; i++) {
                            String uid = ((LocationGpsBean) mAdapter.getItem(i)).getuId();
                            if (TextUtils.equals(result.getUid(), uid)) {
                                setSelectP(i);
                                return;
                            }
                        }
                    }

                } else {
                    Toast.makeText(WoBDSelectAddressActivity.this,
                            "没有搜索到结果",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {

            }
        });
        // 初始化建议搜索模块，注册建议搜索事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        // The wrapper listener turns raw suggestion results into LocationGpsBean rows before they
        // reach setArrayAdapter.
        MyGetSuggResultListener myGetSuggResultListener = new MyGetSuggResultListener(this);
        myGetSuggResultListener.setOnGetSuggestionResListener(new MyGetSuggResultListener.OnGetSuggestionResListener() {
            @Override
            public void getSuggestionRes(List<LocationGpsBean> list) {
                setArrayAdapter(list);
            }

        });
        mSuggestionSearch.setOnGetSuggestionResultListener(myGetSuggResultListener);
    }

    private void setArrayAdapter(List<LocationGpsBean> list) {
        // A new adapter is built even for an empty or null list. Only a non-empty list changes the
        // selection, jobAddress and the map centre.
        mAdapter = new JobAddressAdapter(WoBDSelectAddressActivity.this,list);
        if (list != null && list.size() > 0) {
            //设置选择图标到列表第一位
            mAdapter.selectPosition(0);
            selectGpsBean = list.get(0);
            // jobAddress now refers to the adapter's own list, so a later clear in setBaseAdapter
            // also empties this adapter's data.
            jobAddress = list;
            // 把第一个中心点位置显示到屏幕中
            searchFirstForCenter(selectGpsBean.getPt());
        }
        // 设置适配器
        mLvAddressNews.setAdapter(mAdapter);
        // 设置监听器
        mLvAddressNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setSelectP(i);
            }
        });
    }

    // 设置Adapter
    private void setBaseAdapter(List<PoiInfo> arrayList) {
        // 把当前中心的return获得的数据集合，每次都先清空，清除掉上次自动定位的数据
        jobAddress.clear();
        // On a hit, the rows are rebuilt into jobAddress, a fresh adapter is set and row 0 is
        // selected. On an empty or null list, the old adapter is only refreshed and a toast is
        // shown.
        if (arrayList != null && arrayList.size() > 0) {
            // After a city search, the map pans to the first hit before the rows are built.
            if(mIsCurrSearchAction){
                searchFirstForCenter(arrayList.get(0).location);
            }
            for (PoiInfo info : arrayList) {
                LocationGpsBean bean = new LocationGpsBean();
                bean.setBlackName(info.name);
                // A place with a blank address shows its name as the address. "  " trims to empty,
                // so the name is used.
                if (TextUtils.isEmpty(info.address.trim())){
                    bean.setAddress(info.name);
                }else{
                    bean.setAddress(info.address);
                }
                bean.setuId(info.uid);
                bean.setPt(info.location);
                jobAddress.add(bean);
            }
            // 为ListView 设置适配器
            mAdapter = new JobAddressAdapter(WoBDSelectAddressActivity.this,jobAddress);
            mLvAddressNews.setAdapter(mAdapter);
            mLvAddressNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    setSelectP(i);
                }
            });

            // Selecting row 0 here keeps selectGpsBean non-null whenever the list has rows, which
            // lets send finish.
            mAdapter.selectPosition(0);
            selectGpsBean = jobAddress.get(0);
            mIsCurrSearchAction = false;

        } else {
            // jobAddress was already cleared above. If the adapter wraps that list, this refresh
            // shows an empty list.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            Toast.makeText(WoBDSelectAddressActivity.this, "没有搜索到结果", Toast.LENGTH_LONG).show();
        }
    }

    //设置选择的位置
    private void setSelectP(int i) {
        // 这个方法点1个需要设置2个地址，中心位置和选择点的位置Gps
        // 设置本地得到的Gps信息/touch点击状态时候使用
        selectGpsBean = jobAddress.get(i);
        // 更改选中的position并刷新列表
        mAdapter.selectPosition(i);
        // The adapter is told to redraw so the selection marker moves to row i.
        mAdapter.notifyDataSetChanged();
        // 当点击其中一条的时候，到中心
        mLvAddressNews.smoothScrollToPosition(i);
        // Panning the map by code does not trigger the touch listener, so the list is not
        // replaced. onMapStatusChangeFinish reacts only while isFirstLocation is still true.
        searchFirstForCenter(selectGpsBean.getPt());
    }

    // 搜索中心位置
    private void searchFirstForCenter(LatLng target) {
        // Keeps the current zoom and only moves the centre, with an animation.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(target);
        mbaiduMap.animateMapStatus(msu);
    }

    //位置信息反编码，百度地图坐标(地理编码)，通过经纬度来获取地址信息
    private void getAddressData(LatLng mapCenterLatLng) {
        // All centre lookups go through here. The result replaces the list through setBaseAdapter
        // in coordinateToAddress's callback.
        coordinateToAddress(mapCenterLatLng);
    }

    //坐标到地址
    private void coordinateToAddress(LatLng baiduLatlng) {
        //创建地址信息
        if (mSearch == null) {
            // One GeoCoder is created lazily and reused. Each call installs a new listener on it
            // before the request, so the result is handled by the listener set most recently.
            mSearch = GeoCoder.newInstance();
        }
        //设置监听器
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null) {
                    if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    }
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The reverse-geocode listener handles only reverse-geocode results. Its
                // forward-geocode callback returns without acting.
                List<PoiInfo> poilist = result.getPoiList();
                // The first reverse-geocode result with a place list gets a synthetic entry for the
                // exact center address at index 0. setBaseAdapter selects index 0, so this entry becomes the
                // default choice. This also clears isFirstLocation.
                if (isFirstLocation){
                    isFirstLocation = false;
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.address = result.getAddress();
                    poiInfo.location = result.getLocation();
                    if (poilist != null) {
                        poilist.add(0, poiInfo);
                    }

                }
                setBaseAdapter(poilist);
            }
        };
        // 注册实现的监听器
        mSearch.setOnGetGeoCodeResultListener(listener);
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(baiduLatlng);
        // The request runs asynchronously, and its answer arrives in onGetReverseGeoCodeResult.
        mSearch.reverseGeoCode(option);
    }

    @Override
    public void onStart() {
            // initLocation must run before beginLocation, because beginLocation calls setLocOption
            // on the client that initLocation creates. Each onStart stops the previous LocationClient
            // and builds a new one.
            super.onStart();
        //启动定位管理
        initLocation();
        //开始定位
        beginLocation();
        // initLocation has already started the client, so this guard only matters if that start
        // did not leave it running.
        if(mLocationClient != null && !mLocationClient.isStarted()){
            mLocationClient.start();
        }
    }

    /**
     * Configures a single fix, because a scan span of 0 means no repeat, with high accuracy, GPS
     * allowed, address data included, and results in bd09ll, the coordinate type the map uses.
     */
    private void beginLocation() {
        //LocationClientOption为定位参数
        LocationClientOption option = new LocationClientOption();
//      设置高精度定位模式
        option.setLocationMode(LocationClientOption.
                LocationMode.Hight_Accuracy);
        // 定位间隔为0，只定位一次
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        // 设置是否需要地址信息，默认为无地址
        option.setCoorType("bd09ll");
        //返回的定位结果是百度经纬度，默认值gcj02
        option.setOpenGps(true);
        //设置是否打开gps进行定位
        mLocationClient.setLocOption(option);
        // 隐藏地图自带的缩放控件或logo
        View child = mBaiduMapView.getChildAt(1);
        // The child at index 1 is hidden only if it is an ImageView or ZoomControls, so a
        // different child layout leaves the map's views unchanged.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mBaiduMapView.showScaleControl(true);
        // 显示比例尺
    }

    //地图控件加载与初始化
    private void initLocation() {
        // 定位初始化
        mbaiduMap.setMyLocationEnabled(true);
        // 设置定位的图标
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                null);

        // NORMAL mode draws the location dot without moving the camera. Zoom is set to 17 without
        // animation here.
        mbaiduMap.setMyLocationConfiguration(config);
        MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(17);
        mbaiduMap.setMapStatus(status);
        //定位服务的客户端，宿主程序在客户端声明此类
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // The previous client is stopped first, so only the newest client and its listener deliver
        // fixes.
        mLocationClient = new LocationClient(this);
        // 注册定位监听接口
        BDAbstractLocationListener mlistener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Each fix updates mCity and the current coordinates, while the list and
                // map-centre work runs only on the first fix.
                if (bdLocation == null) {
                    return;
                }
                mCity = bdLocation.getCity();
                mCurrLatitude = bdLocation.getLatitude();
                mCurrLongitude = bdLocation.getLongitude();
                // On the first fix, old rows are dropped, the search objects are set up so mCity
                // can be used, the location dot is drawn, and the current map centre is
                // reverse-geocoded.
                if (isFirstLocation){
                    if (jobAddress != null){
                        jobAddress.clear();
                    }
                    initSearch();
                    refreshBaiduMap(mCurrLatitude,mCurrLongitude,radius);
                    mapCenterLatLng = mbaiduMap.getMapStatus().target;
                    getAddressData(mapCenterLatLng);
                    isFirstLocation = false;
                }
            }

        };
        mLocationClient.registerLocationListener(mlistener);
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. Its onChange only calls the
     * superclass.
     */
    ContentObserver mGpsMonitor = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }
    };

    @Override
    public void onPause() {
        //生命周期管理地图
        mBaiduMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBaiduMapView.onResume();
        // Posts the cached application location on the EventBus each time the screen resumes. This
        // activity is also registered, so its own onEvent receives the post.
        EventBusBean eventBusBean=new EventBusBean();
        eventBusBean.setX(MyApplication.EVENT_BUS_LOCATION);
        eventBusBean.setLocation(MyApplication.location);
        EventBus.getDefault().post(eventBusBean);
    }

    @Override
    public void onDestroy() {
        // Teardown releases the MapView, EventBus registration, settings observer, location client
        // and every search object that was created. Each search object is checked for null because
        // it is created lazily.
        super.onDestroy();
        //销毁地图
        mBaiduMapView.onDestroy();
        mBaiduMapView = null;
        EventBus.getDefault().unregister(WoBDSelectAddressActivity.this);
        getContentResolver().unregisterContentObserver(mGpsMonitor);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    /**
     * The translucent flag is set and then cleared, so the final state is an opaque status bar
     * painted by the window. setStatusBarColor needs API level 21 or later, and the tint manager
     * applies the same colour.
     */
    private void initSystemBar(){                                                             //设置顶部系统栏的样式
        //透明状态栏
        getWindow().getAttributes().flags |= WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS;
        //取消透明状态栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager. LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.biaotilan));
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

    @Subscribe(priority =90)
    public void onEvent(EventBusBean eventBusBean) {

    }
}
