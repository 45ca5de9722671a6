/*
 * Lets the user pick a post or device and hands the choice back to the calling screen as an
 * activity result. onCreate fills a master list with the company's posts, each wrapped as an
 * ORMDevice, plus the logged-in user's distinct device rows, and copies each entry into the
 * displayed list the adapter reads. Each edit to the name field schedules SearchTask after 200 ms.
 * SearchTask refills the displayed list from the master list by substring match and refreshes the
 * adapter. A row tap returns that entry; confirm returns the first remaining match, or a null
 * device with the typed text. Quit and back return RESULT_CANCELED with position -1.
 */
package com.brabevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.SelectDeviceAdapter;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.db.ormbean.ORMPost;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceActivity extends AppCompatActivity
{

    private EditText editDeviceName;
    private ListView lv_devices;
    /**
     * Master list that SearchTask filters from; it is built once in onCreate and never cleared
     * afterwards.
     */
    private List<ORMDevice> ormDeviceListAllDistinct = new ArrayList<ORMDevice>();
    /**
     * Static, so every instance of this activity shares it; the adapter and both click listeners
     * read it, which is why onCreate clears it first and SearchTask refills it in place instead of
     * replacing it.
     */
    private static List<ORMDevice> ormDeviceList = new ArrayList<ORMDevice>();
    private SelectDeviceAdapter selectDeviceAdapter;
    /**
     * Holds the entry being returned; SearchTask resets it to null, so confirm on an empty match
     * list returns a null device.
     */
    private ORMDevice ormDeviceSelected = null;
    /**
     * Trimmed query text of the last search, or null until a search has run; confirm compares it
     * with the field to decide whether the list is stale.
     */
    private String input_string = null;
    /**
     * A single reused Runnable, so removeCallbacks on it cancels any pending search.
     */
    private final SearchTask mSearchTask = new SearchTask();
    private final Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        initSystemBar();
        editDeviceName = findViewById(R.id.edit_device_name);
        TextView confirm_device_name = findViewById(R.id.confirm_device_name);
        lv_devices = findViewById(R.id.devices_list);
        TextView save = findViewById(R.id.title_wo_executor);
        save.setVisibility(View.INVISIBLE);

        ImageView quit = findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                // Position -1 in a RESULT_CANCELED intent marks that nothing was picked;
                // onBackPressed sends the same result.
                intent.putExtra("select_device_position", -1);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        try {
            // The static list may still hold entries from an earlier instance, so it is emptied
            // before reloading.
            ormDeviceList.clear();

            // Posts of the logged-in user's company, ordered by post_id; any failure here or in
            // the device query is caught below, leaving the lists partly or wholly empty.
            List<ORMPost> distinct_posts = MyApplication.daoPost.queryBuilder().orderBy("post_id", true).where().eq("company_id",MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
            for (int i = 0; i < distinct_posts.size(); i++) {
                ORMDevice device = new ORMDevice();
                device.setDevice_name(distinct_posts.get(i).getPost_name());
                // A post without a QR value uses its post code in the QR slot, so search and the
                // returned input_string still have an identifier to match.
                if(distinct_posts.get(i).getPost_qr()!=null) {
                    device.setDevice_number_qr(distinct_posts.get(i).getPost_qr());
                }else{
                    device.setDevice_number_qr(distinct_posts.get(i).getPost_code());
                }
                ormDeviceListAllDistinct.add(device);
                ormDeviceList.add(device);
            }
            // Distinct combinations of the selected columns across all device rows; ownership is
            // filtered in the loop below, not in the query.
            List<ORMDevice> myOrmDeviceListDistinct = MyApplication.daoDevice.queryBuilder().orderBy("id", true).selectColumns("device_mark").selectColumns("device_name").selectColumns("device_number_qr").selectColumns("user_id").selectColumns("post_id").selectColumns("company_id").distinct().query();
            for (int i = 0; i < myOrmDeviceListDistinct.size(); i++) {
                // Keeps only rows whose user_id and company_id both match the logged-in user, so
                // other users' devices never reach the list.
                if(myOrmDeviceListDistinct.get(i).getUser_id() == MyApplication.login_userBean.getOrmLoginUser().getUser_id()&&myOrmDeviceListDistinct.get(i).getCompany_id() == MyApplication.login_userBean.getOrmLoginUser().getCompany_id()) {
                    ormDeviceListAllDistinct.add(myOrmDeviceListDistinct.get(i));
                    ormDeviceList.add(myOrmDeviceListDistinct.get(i));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        selectDeviceAdapter = new SelectDeviceAdapter(SelectDeviceActivity.this, ormDeviceList);
        lv_devices.setAdapter(selectDeviceAdapter);
        lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the picked name in the field with the cursor placed after its last
                // character.
                editDeviceName.setText(ormDeviceList.get(position).getDevice_name());
                editDeviceName.setSelection(ormDeviceList.get(position).getDevice_name().length());
                ormDeviceSelected = ormDeviceList.get(position);
                Intent intent = new Intent();
                intent.putExtra("ormDeviceSelected", ormDeviceSelected);
                // The returned input_string prefers the QR value, then device_mark, and is null
                // when both are null.
                intent.putExtra("input_string",ormDeviceSelected.getDevice_number_qr()!=null? ormDeviceSelected.getDevice_number_qr() : ormDeviceSelected.getDevice_mark()!=null? ormDeviceSelected.getDevice_mark() :null);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        editDeviceName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 延迟搜索，输入停顿200ms后再过滤
                mHandler.removeCallbacks(mSearchTask);
                mHandler.postDelayed(mSearchTask, 200);
            }
        });

        confirm_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String typed = editDeviceName.getText().toString().trim();
                // A null input_string counts as empty text; when the field differs from the last
                // search, the pending search is cancelled and run now so the list matches what was
                // typed.
                if (!typed.equals(input_string == null ? "" : input_string)) {
                    mHandler.removeCallbacks(mSearchTask);
                    mSearchTask.run();
                }
                // No matches: returns whatever ormDeviceSelected holds (null after any search)
                // with the typed text, so the caller can use free text.
                if(ormDeviceList.size() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("ormDeviceSelected", ormDeviceSelected);
                    intent.putExtra("input_string",input_string);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    // Otherwise the first match wins; with an untouched empty field no search
                    // runs, so the first master entry is returned with input_string null.
                    ormDeviceSelected = ormDeviceList.get(0);
                    Intent intent = new Intent();
                    intent.putExtra("ormDeviceSelected", ormDeviceSelected);
                    intent.putExtra("input_string",input_string);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The cancel result must be set before super.onBackPressed, which finishes the activity.
        intent.putExtra("select_device_position", -1);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    private void initSystemBar()
    {
        //状态栏着色
        Window window = getWindow();
        // The translucent flag is set and then cleared, and system-bar backgrounds are enabled, so
        // the solid status-bar colour below is drawn.
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        // The tint manager applies the same title-bar colour through its own status-bar tint view.
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

    /**
     * Runs on the main thread through mHandler, so it can touch the views and the adapter's list
     * directly.
     */
    class SearchTask implements Runnable
    {
        @Override
        public void run()
        {
            ormDeviceSelected = null;
            try{
                // Stores the query before filtering so confirm can tell whether the list reflects
                // the current text.
                input_string = editDeviceName.getText().toString().trim();
                ormDeviceList.clear();
                for(ORMDevice tmp_idevice : ormDeviceListAllDistinct) {
                    String get_device_name = tmp_idevice.getDevice_name();
                    String get_device_number_qr = tmp_idevice.getDevice_number_qr();
                    // Case-sensitive substring match on name or QR value, with null fields
                    // skipped; "A1" matches name "Pump A1" or QR "XA1B", and an empty query keeps
                    // every entry that has a non-null name or QR value.
                    if((get_device_name != null && get_device_name.contains(input_string))||(get_device_number_qr != null && get_device_number_qr.contains(input_string))) {
                        ormDeviceList.add(tmp_idevice);
                    }

                }

                // The adapter was built on this same list object, so a notify is enough to redraw
                // it.
                selectDeviceAdapter.notifyDataSetChanged();
                // Replaces the row listener with one that behaves the same and reads ormDeviceList
                // at tap time, so positions follow the filtered list.
                lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        editDeviceName.setText(ormDeviceList.get(position).getDevice_name());
                        editDeviceName.setSelection(ormDeviceList.get(position).getDevice_name().length());
                        ormDeviceSelected = ormDeviceList.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("ormDeviceSelected", ormDeviceSelected);
                        intent.putExtra("input_string",ormDeviceSelected.getDevice_number_qr()!=null? ormDeviceSelected.getDevice_number_qr() : ormDeviceSelected.getDevice_mark()!=null? ormDeviceSelected.getDevice_mark() :null);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
