/*
 * Hosts two pages of offline-map management on top of the Baidu MKOfflineMap SDK: a list of cities
 * that can be downloaded and a list of cities already downloading or downloaded. initOffline loads
 * the city list and per-city update records from the SDK, then builds both adapters over the same
 * lists and map, so any change here shows on both pages after notifyDataSetChanged. The SDK
 * reports progress through onGetOfflineMapState, and the public offline_* methods run an SDK
 * action and then refresh the matching record. initOffline must run before init, because init
 * hands the adapters to the list views.
 */
package com.brabevio.offlinemap;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MkOfflineMapSlidingTabActivity extends AppCompatActivity implements MKOfflineMapListener {

    private ImageView quit;
    private TextView title1;
    private TextView title2;
    /**
     * Created and given this activity as its listener in initOffline, and released in onDestroy.
     */
    private MKOfflineMap mOffline = null;
    private int t1 = 0;
    private int t2 = 0;
    private ArrayList<MKOLSearchRecord> mCities = null;//保存离线城市列表
    private ArrayList<MKOLUpdateElement> mUpdateElements = null;//保存已下载城市的更新信息
    /**
     * Maps a cityID to that city's position in mUpdateElements, so a record can be replaced in
     * place; it must be rebuilt whenever positions in the list shift.
     */
    private Map<Integer, Integer> mCitiesElement_map;

    private MapDownloadingManagementAdapter map4downloading_management_adtaper; //下载管理的适配器
    private Map2DownloadCitiesListAdapter map2download_cities_adtaper;          //下载城市的适配器



    private static final int[] colors = new int[]{
            0xFF87CEEB,
            0xFFD2691E,
            0xFF00FFFF,
            0xFFFF00FF,
            0xFFFFD700,
            0xFF0000FF,
            0xFF00FF00,
            0xFFFF0000,
            0xFFFFFF00,
            0xFF969696
    };


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sliding_tab_strip2);
        initSystemBar();

       // The title views are looked up here, but this class does not write to them afterwards.
       title1=(TextView)findViewById(R.id.text_title1);
       title2=(TextView)findViewById(R.id.text_title2);
       quit=(ImageView)findViewById(R.id.quit);

       quit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               MkOfflineMapSlidingTabActivity.this.finish();
           }
       });



        PagerSlidingTabStrip slidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Builds the adapters first, since init passes them straight to the list views.
        initOffline();
        init(0, slidingTabStrip, viewPager);
    }

    /**
     * Page order follows the order in which views are added: position 0 is the downloadable-city
     * list and position 1 is download management.
     */
    private void init(int pageIndex, PagerSlidingTabStrip tabStrip, ViewPager pager) {
        int count = tabStrip.getTabCount();

        List<View> views = new ArrayList<>(count);

        //准备view
        ExpandableListView downloading_cities_list = new ExpandableListView(this);//下载城市
        ExpandableListView download_management_list = new ExpandableListView(this);//下载管理

        // Passing null hides the default expand and collapse arrow on each group row.
        downloading_cities_list.setGroupIndicator(null);
        download_management_list.setGroupIndicator(null);
        downloading_cities_list.setAdapter(map2download_cities_adtaper);
        download_management_list.setAdapter(map4downloading_management_adtaper);
        views.add(downloading_cities_list);
        views.add(download_management_list);

        pager.setAdapter(new ViewPagerAdapter(views));
        //请设置当前显示的页
        pageIndex = pageIndex >= count ? count : pageIndex;
        pager.setCurrentItem(pageIndex);

        // Called after the pager already has its adapter, so the strip can read the page count and
        // titles from it.
        tabStrip.setViewPager(pager);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int p = item.getItemId();
        // android.R.id.home is the action bar's up button, and here it closes the activity.
        if (p == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 离线地图回调
     **/
    @Override
    public void onGetOfflineMapState(int type, int state) {

        switch (type) {
            // 下载进度更新
            case 0:
                // For this type, state carries the city ID, and the SDK is asked for that city's
                // latest record.
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);

                if(mCitiesElement_map.containsKey(state)) {          //存在
                    int index = mCitiesElement_map.get(update.cityID);
                    if( index < mUpdateElements.size()){
                        mUpdateElements.set(index , update);//更新状态
                    }
                }else                                               //新增
                {
                    // A city not yet known is added at the end, and its new last index is stored,
                    // so the map stays in step with the list.
                    mUpdateElements.add(update);
                    mCitiesElement_map.put(update.cityID,mUpdateElements.size()-1);
                }

                // Both adapters share mUpdateElements, so both are told to redraw.
                map4downloading_management_adtaper.notifyDataSetChanged();
                map2download_cities_adtaper.notifyDataSetChanged();
                break;
            // 只刷新已存在的城市
            case 4:

                // Unlike case 0, a city with no existing entry is ignored here, so this type never
                // grows the list.
                MKOLUpdateElement update2 = mOffline.getUpdateInfo(state);

                if(mCitiesElement_map.containsKey(state)) {          //存在
                    int index = mCitiesElement_map.get(update2.cityID);
                    if( index < mUpdateElements.size()){
                        mUpdateElements.set(index , update2);
                    }

                    map4downloading_management_adtaper.notifyDataSetChanged();
                    map2download_cities_adtaper.notifyDataSetChanged();
                }
                break;
            case 6:
                // For this type, state is only logged as a count and no list is changed.
                Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
                break;

        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Frees the SDK's offline-map resources before the activity is torn down.
        mOffline.destroy();
        super.onDestroy();
    }
    /**
     * Colours the status bar with R.color.biaotilan, once through the window's own status-bar
     * background and again through SystemBarTintManager.
     */
    private void initSystemBar() {
        final Window window = MkOfflineMapSlidingTabActivity.this.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= bits;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor((getResources().getColor(R.color.biaotilan)));

        SystemBarTintManager tintManager = new SystemBarTintManager(MkOfflineMapSlidingTabActivity.this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }
    private void initOffline() {

        mOffline = new MKOfflineMap();
        /**
         *  设置地图下载的回调，本Activity实现了MKOfflineMapListener
         */
        mOffline.init(this);
        // Either SDK call can return null, for example when nothing has been downloaded yet, so
        // both are swapped for empty lists below and the adapters never receive null.
        mCities = mOffline.getOfflineCityList();
        mUpdateElements = mOffline.getAllUpdateInfo();
        mCitiesElement_map = new HashMap<>();

        if(mCities == null){
            mCities = new ArrayList<> ();
        }
        if(mUpdateElements == null) {
            mUpdateElements = new ArrayList<>();
        }

        // Indexes each existing record by cityID; if two records had the same cityID, the later
        // index would win.
        for(int i = 0 ; i < mUpdateElements.size() ; i ++)
        {
            MKOLUpdateElement e = mUpdateElements.get(i);
            mCitiesElement_map.put(e.cityID , i);
        }

         // Both adapters get the same list and map objects rather than copies, so updates made in
         // this class are seen by them.
         map2download_cities_adtaper = new Map2DownloadCitiesListAdapter(this,mCities,mUpdateElements,mCitiesElement_map);
         map4downloading_management_adtaper = new MapDownloadingManagementAdapter(this,mUpdateElements,mCitiesElement_map);

    }


    //删除已经下载完成的地图
    public boolean offline_remove(int id){

        // Local lists are changed only when the SDK reports that the remove succeeded.
        boolean flag = mOffline.remove(id);

        if(flag)
        {
            if( mCitiesElement_map.containsKey(id)) {          //存在
                int index = mCitiesElement_map.get(id);
                if( index < mUpdateElements.size()){
                    // index is a primitive int, so this calls ArrayList.remove(int) and removes by
                    // position, not by matching an object.
                    mUpdateElements.remove(index);
                }
                // Removing an element shifts every later element down one place, so the whole map
                // is rebuilt. For example, with A, B and C at 0, 1 and 2, removing B moves C to 1,
                // and the rebuild gives A→0 and C→1.
                mCitiesElement_map.clear();                             //刷新hash_map
                for(int i = 0 ; i < mUpdateElements.size() ; i ++)
                {
                    MKOLUpdateElement e = mUpdateElements.get(i);
                    mCitiesElement_map.put(e.cityID , i);
                }

                map4downloading_management_adtaper.notifyDataSetChanged();
                map2download_cities_adtaper.notifyDataSetChanged();
            }
        }
         return flag;
    }

    public boolean  offline_pause(int id){

        // The local record is refreshed whatever flag the SDK returns, and the flag is then passed
        // back to the caller.
        boolean flag = mOffline.pause(id);

        MKOLUpdateElement me = mOffline.getUpdateInfo(id);

        if(mCitiesElement_map.containsKey(id)) {
            int index = mCitiesElement_map.get(me.cityID);
            mUpdateElements.set(index, me);
        }else
        {
            mUpdateElements.add(me);
            mCitiesElement_map.put(me.cityID,mUpdateElements.size()-1);
        }
        map4downloading_management_adtaper.notifyDataSetChanged();
        map2download_cities_adtaper.notifyDataSetChanged();
        return flag;
    }


    public boolean  offline_start(int id){

        boolean flag = mOffline.start(id);

        // Reads the record after start so the list shows the state the SDK now holds; an unknown
        // city is appended just as in the progress callback.
        MKOLUpdateElement me = mOffline.getUpdateInfo(id);

        if(mCitiesElement_map.containsKey(id)) {
            int index = mCitiesElement_map.get(me.cityID);
            mUpdateElements.set(index, me);
        }else
        {
            mUpdateElements.add(me);
            mCitiesElement_map.put(me.cityID,mUpdateElements.size()-1);
        }
        map4downloading_management_adtaper.notifyDataSetChanged();
        map2download_cities_adtaper.notifyDataSetChanged();
        return flag;
    }

    public boolean  offline_update(int id){

        // Like offline_start and offline_pause, this runs the SDK action, stores the returned
        // record in place or appends it, and redraws both adapters.
        boolean flag = mOffline.update(id);


        MKOLUpdateElement me = mOffline.getUpdateInfo(id);
        if(mCitiesElement_map.containsKey(id)) {
            int index = mCitiesElement_map.get(me.cityID);
            mUpdateElements.set(index, me);
        }else
        {
            mUpdateElements.add(me);
            mCitiesElement_map.put(me.cityID,mUpdateElements.size()-1);
        }
        map4downloading_management_adtaper.notifyDataSetChanged();
        map2download_cities_adtaper.notifyDataSetChanged();
        return flag;
    }



}
