/*
 * Edits one checkpoint's name, QR, NFC and BLE codes and GPS settings on a form held in a ListView
 * header, next to a Google Map showing the device's own fix and the checkpoint's saved position.
 * The checkpoint bean arrives as an intent extra and fills the form in initViewData. The switch
 * listeners and the range bubble write GPS fields into the bean as they change. Sub-screens for
 * name, QR, NFC and BLE return values through onActivityResult, which only updates text views.
 * Save copies those text views and the switches into the bean, takes the map center recorded on
 * the last camera idle as its coordinates, and posts it through web_save_device_info_request,
 * which returns the bean and its list position on success.
 */
package com.brabevio.ui.activity.more_fun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.CheckPointDetailBean;
import com.brabevio.bean.EventBusBean;
import com.brabevio.custom_class.SoftKeyBoardListener;
import com.brabevio.custom_class.SwitchCompatColor;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.SaveDeviceDetailRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.activity.BaseActivity;
import com.brabevio.ui.activity.NfcBaseActivity;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with EventBus from onCreate until onDestroy so onEvent receives the location event
 * that onResume posts. As an OnMapReadyCallback, onMapReady runs once getMapAsync delivers the
 * map.
 */
public class EditCheckPointGMActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Read from the intent with true as the default when the extra is absent.
     */
    private Boolean edit_mode; //是否是编辑模式
    /**
     * Index supplied by the caller and echoed back unchanged in the success result, so the caller
     * can tell which entry was edited.
     */
    private int position;
    /**
     * Working copy deserialized from the intent. initViewData reads it to fill the form, the
     * switch listeners and range bubble write GPS fields into it, and Save overwrites the rest.
     * Every one of these paths dereferences it, so the caller must supply this extra.
     */
    private CheckPointDetailBean checkPointDetailBean;
    private String department_name;
    /**
     * Defaults to 0 when the extra is missing; it is copied onto the bean just before the save
     * request.
     */
    private int department_id;

    private ListView main_list;
    /**
     * Header view inflated from layout_edit_checkpoint_gm; every form row is looked up through it
     * rather than through the activity.
     */
    private View view;
    private LinearLayout layout_checkpoint;
    private TextView tv_checkpoint_name;
    private LinearLayout layout_qr;
    private TextView tv_qr_code;
    private LinearLayout layout_nfc;
    private TextView tv_nfc_code;
    private LinearLayout layout_ble;
    private TextView tv_ble_code;
    private LinearLayout layout_gps_match_range;
    private SwitchCompat sc_switch_gps_checkpoint;
    private SwitchCompat sc_switch_gps_check;
    /**
     * Holds the range in meters as plain digits. Every write in this file is an integer's decimal
     * text, and Save reads it back with Integer.parseInt.
     */
    private TextView tv_gps_match_range;
    private TextView tv_gps_match_range_unit;
    /**
     * Shown in place of the range number and its unit while the range is zero.
     */
    private TextView tv_none;

    /**
     * One slot shared by the three tip bubbles and the range bubble, so opening any bubble first
     * dismisses whichever one is showing. The range bubble's radio and editor handlers close it
     * through this field.
     */
    private BubbleDialog mCurrentDialog;

    private LinearLayout layout_range;
    private RadioGroup radio_group_gender;
    private RadioButton rb_00;
    private RadioButton rb_01;
    private RadioButton rb_02;
    private RadioButton rb_03;
    private int input_type;
    private EditText et_range_value; //自定义查岗范围EditText
    private TextView tv_tips;
    private InputMethodManager imm;

    private ImageView iv_gps_checkpoint;
    private ImageView iv_gps_check;
    private ImageView iv_gps_range;


    private ImageView img_location_point;

    /**
     * Null until onMapReady stores it; the marker helpers add their markers and circles to it.
     */
    private GoogleMap mGoogleMap;

    /**
     * Radius circle drawn by draggableCircle around whatever mCurrLocationMarker currently holds.
     */
    private Circle mCircle = null;
    /**
     * Accuracy circle paired with mMyLocationMarker. It is kept apart from mCircle so the
     * own-location drawing and the checkpoint drawing each replace only themselves.
     */
    private Circle mMyCircle = null;
    /**
     * Holds either the own-location icon or the checkpoint icon, whichever makeMyMarker drew last.
     */
    private Marker mCurrLocationMarker;
    private Marker mMyLocationMarker;
    /**
     * Static, so every instance in the process shares it. makeMyMarker sets it to false when it
     * moves the camera, and later openings of this screen then draw the first fix with
     * makeMyLocationMarker.
     */
    private static boolean first_location = true;

    private LatLng historical_location; //历史位置

    private SwitchCompat sc_switch_map;
    private ImageButton map_posit;
    private ImageButton ib_device;

    /**
     * Found by id in the layout; if it is null, getMapAsync is never called and onMapReady never
     * runs.
     */
    SupportMapFragment mapFrag;

    /**
     * Request codes for the name editor and the QR editor. The NFC and BLE screens are launched
     * with the literals 9998 and 9997 instead.
     */
    private final int EDIT_CHECKPOINT_NAME = 1000;
    private final int EDIT_QR_CODE = 1001;

    /**
     * Order matters here: the intent extras are read before initViewData, which dereferences the
     * bean. The save listener only runs on a later tap, after initViewData has bound the text
     * views and switches it reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_emp_listview);

        initSystemBar();

        input_type = 0;
        // Shared with the range bubble, which toggles the soft keyboard when its custom editor
        // opens and when a value is confirmed.
        imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

        // Both keyboard callbacks are empty, so this registration changes no state in this class.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {

            }
        });

        // Registered before onResume posts its location event, so onEvent receives it; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);


        ((TextView) findViewById(R.id.title)).setText(getString(R.string.more_qr_scan));
        TextView tv_save = findViewById(R.id.tv_confirm);
        tv_save.setText(getString(R.string.Save));
        tv_save.setVisibility(View.VISIBLE);

        // The list carries no rows; the whole form is its header. setAdapter comes after
        // addHeaderView, the order older ListView versions require for headers to appear.
        main_list = findViewById(R.id.main_list);
        view = getLayoutInflater().inflate(R.layout.layout_edit_checkpoint_gm, null);
        main_list.addHeaderView(view);
        main_list.setAdapter(null);

        iv_gps_checkpoint = view.findViewById(R.id.iv_gps_checkpoint);
        // The three tip icons share one pattern: inflate the bubble text layout, set the tip
        // string, dismiss any open bubble, then anchor a new one above the tapped icon with events
        // kept inside it.
        iv_gps_checkpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(EditCheckPointGMActivity.this).inflate(R.layout.dialog_bubble_text, null);
                TextView tv_bubble = (TextView) view.findViewById(R.id.tv_bubble);
                tv_bubble.setText(getString(R.string.tips_gps_checkpoint));

                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditCheckPointGMActivity.this)
                        .addContentView(view)
                        .setClickedView(iv_gps_checkpoint)
                        .setPosition(BubbleDialog.Position.TOP)
                        .autoPosition(null)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });


        // Same bubble pattern, anchored on this icon and showing tips_gps_location.
        iv_gps_check = view.findViewById(R.id.iv_gps_check);
        iv_gps_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(EditCheckPointGMActivity.this).inflate(R.layout.dialog_bubble_text, null);
                TextView tv_bubble = (TextView) view.findViewById(R.id.tv_bubble);
                tv_bubble.setText(getString(R.string.tips_gps_location));

                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditCheckPointGMActivity.this)
                        .addContentView(view)
                        .setClickedView(iv_gps_check)
                        .setPosition(BubbleDialog.Position.TOP)
                        .autoPosition(null)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        // Same bubble pattern again, showing tips_gps_check.
        iv_gps_range = view.findViewById(R.id.iv_gps_range);
        iv_gps_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(EditCheckPointGMActivity.this).inflate(R.layout.dialog_bubble_text, null);
                TextView tv_bubble = (TextView) view.findViewById(R.id.tv_bubble);
                tv_bubble.setText(getString(R.string.tips_gps_check));

                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditCheckPointGMActivity.this)
                        .addContentView(view)
                        .setClickedView(iv_gps_range)
                        .setPosition(BubbleDialog.Position.TOP)
                        .autoPosition(null)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        // Center crosshair starts hidden; only turning the map switch on makes it visible.
        img_location_point = view.findViewById(R.id.img_location_point);
        img_location_point.setVisibility(View.GONE);

        ImageView quit = findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Intent intent = getIntent();
        edit_mode = intent.getBooleanExtra("edit_mode", true); //是否是编辑模式 默认是编辑模式
        position = intent.getIntExtra("position", 0);
        // Cast from a Serializable extra; see the field for why it must be present.
        checkPointDetailBean = (CheckPointDetailBean) intent.getSerializableExtra("checkPointDetailBean");
        department_name = intent.getStringExtra("department_name");
        department_id = intent.getIntExtra("department_id", 0);

        map_posit = findViewById(R.id.map_positioning);
        ib_device = findViewById(R.id.ib_device);
        sc_switch_map = findViewById(R.id.sc_switch_map);

        // A blank name returns before any bean field is touched. The tag check runs after the name
        // has already been written into the bean.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String checkpoint_name = tv_checkpoint_name.getText().toString().trim();
                if (checkpoint_name.equals("")) {
                    //提醒
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointGMActivity.this);
                    builder.setMessage(getString(R.string.name_not_blank));
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return;
                }

                checkPointDetailBean.setDevice_name(checkpoint_name);

                String qr = tv_qr_code.getText().toString().trim();
                String nfc = tv_nfc_code.getText().toString().trim();
                String ble = tv_ble_code.getText().toString().trim();

                // At least one identifier is required: a QR, NFC or BLE code, or GPS auto-match
                // switched on. Example: all three codes blank with the auto-match switch off shows
                // tag_not_blank and sends nothing.
                if (qr.equals("") && nfc.equals("") && ble.equals("") && !sc_switch_gps_checkpoint.isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointGMActivity.this);
                    builder.setMessage(getString(R.string.tag_not_blank));
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return;
                }

                // Blank codes become null. The serializeNulls Gson in the request sends these as
                // explicit JSON nulls rather than omitting the keys.
                if (qr.equals("")) {
                    qr = null;
                }
                checkPointDetailBean.setQr(qr);

                if (ble.equals("")) {
                    ble = null;
                }
                checkPointDetailBean.setBle(ble);

                if (nfc.equals("")) {
                    nfc = null;
                }
                checkPointDetailBean.setNfc(nfc);


                if (sc_switch_gps_checkpoint.isChecked()) {
                    checkPointDetailBean.setGps_auto_match(1);   //自动匹配gps开启
                } else {
                    checkPointDetailBean.setGps_auto_match(0);  //自动匹配gps关闭
                }

                // The range comes from the displayed text, not from the bean, so whatever the
                // bubble or switches last displayed is what gets saved. Example: text "150" saves
                // range 150 and gps_check 1; text "0" saves gps_check 0 even if the check switch
                // is on.
                String temp_range = tv_gps_match_range.getText().toString().trim();
                int range;
                range = Integer.parseInt(temp_range);
                checkPointDetailBean.setGps_match_range(range);
                if (range > 0) {
                    checkPointDetailBean.setGps_check(1);
                } else {
                    checkPointDetailBean.setGps_check(0);
                }

                // Coordinates come from currentLatLng, the map center recorded on the last camera
                // idle. With both switches off, or before the camera has settled once, latitude
                // and longitude are sent as null.
                if (sc_switch_gps_check.isChecked() || sc_switch_gps_checkpoint.isChecked()) {
                    if (currentLatLng != null) {
                        checkPointDetailBean.setLatitude(String.valueOf(currentLatLng.latitude));
                        checkPointDetailBean.setLongitude(String.valueOf(currentLatLng.longitude));
                    } else {
                        checkPointDetailBean.setLatitude(null);
                        checkPointDetailBean.setLongitude(null);

                    }
                } else {
                    checkPointDetailBean.setLatitude(null);
                    checkPointDetailBean.setLongitude(null);
                }

                //保存打卡点信息到服务器
                web_save_device_info_request(checkPointDetailBean);

            }
        });

        // getMapAsync calls onMapReady later; until then mGoogleMap stays null.
        mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.event_google_map);
        if (mapFrag != null) {
            mapFrag.getMapAsync(this);
        }

        // Must run after the extras are read, because it fills the form from the bean.
        initViewData();
    }


    /**
     * Focus is requested first so the keyboard has a target view. SHOW_IMPLICIT asks for the
     * keyboard without forcing it.
     */
    public static void showInput(Activity activity, EditText editTextQuery) {
        editTextQuery.requestFocus();  //编辑框获取焦点
        InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editTextQuery, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Posts an event tagged x = 110 on every resume. This activity's own onEvent matches that tag.
     * With EventBus's default posting thread mode, onEvent runs inside this post call and redraws
     * the own-location marker and recenters the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();

        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setX(110);
        eventBusBean.setAndroid_location(MyApplication.android_location);
        EventBus.getDefault().post(eventBusBean);

    }

    /**
     * Pairs with the register call in onCreate, so the destroyed activity stops receiving events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each form row to the bean and installs its tap handler. The initial switch states are
     * set before their change listeners are attached, so loading the bean neither fires the
     * listeners nor rewrites GPS fields.
     */
    private void initViewData() {

        layout_checkpoint = view.findViewById(R.id.layout_checkpoint);
        tv_checkpoint_name = view.findViewById(R.id.tv_checkpoint_name);
        tv_checkpoint_name.setText(checkPointDetailBean.getDevice_name());

        layout_qr = view.findViewById(R.id.layout_qr);
        tv_qr_code = view.findViewById(R.id.tv_qr_code);
        tv_qr_code.setText(checkPointDetailBean.getQr());
        // With no code, a tap goes straight to the QR editor; with a code, it offers rescan,
        // cancel or delete. Delete clears both the text and the bean, while a rescan result only
        // reaches the text view until Save copies it.
        layout_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否是快速点击
                if (MyApplication.isFastClick()) {
                    return;
                }

                String qr = tv_qr_code.getText().toString().trim();
                if (qr.equals("")) { //没有关联二维码
                    //弹出扫描二维码界面
                    Intent intent = new Intent(EditCheckPointGMActivity.this, EditQrActivity.class);
                    intent.putExtra("qr_string", tv_qr_code.getText().toString().trim());
                    intent.putExtra("device_name", tv_checkpoint_name.getText().toString().trim());
                    intent.putExtra("department_name", department_name);
                    startActivityForResult(intent, EDIT_QR_CODE);
                } else { //已经关联二维码
                    //提醒进行重新扫描或者删除
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointGMActivity.this);
                    builder.setTitle(getString(R.string.qr_code));
                    builder.setMessage(tv_qr_code.getText().toString().trim());
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.rescan, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {

                            //弹出扫描二维码界面
                            Intent intent = new Intent(EditCheckPointGMActivity.this, EditQrActivity.class);
                            intent.putExtra("qr_string", tv_qr_code.getText().toString().trim());
                            intent.putExtra("device_name", tv_checkpoint_name.getText().toString().trim());
                            intent.putExtra("department_name", department_name);
                            startActivityForResult(intent, EDIT_QR_CODE);

                            dialog.dismiss();
                        }
                    });
                    builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.delete_map, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            tv_qr_code.setText("");
                            checkPointDetailBean.setQr(null);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        // Same flow as the QR row, but the scan screen is NfcBaseActivity under request code 9998.
        // The static MyApplication.scan_qr_category is set to 6 before every launch, including the
        // rescan from the dialog.
        layout_nfc = view.findViewById(R.id.layout_nfc);
        tv_nfc_code = view.findViewById(R.id.tv_nfc_code);
        tv_nfc_code.setText(checkPointDetailBean.getNfc());
        layout_nfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断是否是快速点击
                if (MyApplication.isFastClick()) {
                    return;
                }

                String nfc = tv_nfc_code.getText().toString().trim();
                if (nfc.equals("")) { //没有关联NFC
                    //启动NFC扫码界面
                    //修改扫码种类，即代表不同的使用场景
                    MyApplication.scan_qr_category = 6;
                    //弹出扫描NFC打卡界面
                    Intent intent = new Intent(EditCheckPointGMActivity.this, NfcBaseActivity.class);
                    startActivityForResult(intent, 9998);
                } else {
                    //已经关联NFC 提醒进行重新扫描或者删除
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointGMActivity.this);
                    builder.setMessage(tv_nfc_code.getText().toString().trim());
                    builder.setTitle("NFC");
                    builder.setCancelable(false);
                    // Despite the confirm label, this button starts a new scan, like the rescan
                    // buttons on the QR and BLE rows.
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            //弹出扫描NFC打卡界面
                            MyApplication.scan_qr_category = 6;
                            //弹出扫描NFC打卡界面
                            Intent intent = new Intent(EditCheckPointGMActivity.this, NfcBaseActivity.class);
                            startActivityForResult(intent, 9998);

                            dialog.dismiss();
                        }
                    });
                    builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.delete_map, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            tv_nfc_code.setText("");
                            checkPointDetailBean.setNfc(null);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });


        // Mirrors the NFC row, launching ScanBLECheckpointActivity under request code 9997 after
        // the same category assignment.
        layout_ble = view.findViewById(R.id.layout_ble);
        tv_ble_code = view.findViewById(R.id.tv_ble_code);
        tv_ble_code.setText(checkPointDetailBean.getBle());
        layout_ble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断是否是快速点击
                if (MyApplication.isFastClick()) {
                    return;
                }

                String ble = tv_ble_code.getText().toString().trim();
                if (ble.equals("")) { //没有关联ble
                    //启动BLE扫码界面
                    //修改扫码种类，即代表不同的使用场景
                    MyApplication.scan_qr_category = 6;

                    Intent intent = new Intent(EditCheckPointGMActivity.this, ScanBLECheckpointActivity.class);
                    startActivityForResult(intent, 9997);
                } else {
                    //已经关联BLE 提醒进行重新扫描或者删除
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointGMActivity.this);
                    builder.setMessage(tv_ble_code.getText().toString().trim());
                    builder.setTitle(getString(R.string.ble));
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.rescan, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            //启动BLE扫码界面
                            MyApplication.scan_qr_category = 6;
                            Intent intent = new Intent(EditCheckPointGMActivity.this, ScanBLECheckpointActivity.class);
                            startActivityForResult(intent, 9997);

                            dialog.dismiss();

                        }
                    });
                    builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.delete_map, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            tv_ble_code.setText("");
                            checkPointDetailBean.setBle(null);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });


        // Checked for any gps_auto_match value other than 0.
        sc_switch_gps_checkpoint = view.findViewById(R.id.sc_switch_gps_checkpoint);
        if (checkPointDetailBean.getGps_auto_match() == 0) {
            sc_switch_gps_checkpoint.setChecked(false);
        } else {
            sc_switch_gps_checkpoint.setChecked(true);
        }

        // Starts on unless the bean has a blank or null latitude and auto-match is not 1. Example:
        // latitude null with auto-match 0 starts it off; latitude "31.2" with auto-match 0 starts
        // it on.
        sc_switch_gps_check = view.findViewById(R.id.sc_switch_gps_check);

        //允许null,和空值
        if ((checkPointDetailBean.getLatitude() == null
                || checkPointDetailBean.getLatitude().trim().equals(""))
                && (checkPointDetailBean.getGps_auto_match() != 1)) {
            sc_switch_gps_check.setChecked(false);
        } else {
            sc_switch_gps_check.setChecked(true);
        }

        // Turning auto-match on forces the check switch on, which fires that switch's listener.
        // Turning it off resets the bean range to 0 and hides the range views only when the check
        // switch is also off. The range views used here are looked up further down this method,
        // which finishes before any toggle can arrive.
        sc_switch_gps_checkpoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkPointDetailBean.setGps_auto_match(1);  //1表示开启自动匹配
                    sc_switch_gps_check.setChecked(true);
                } else {
                    checkPointDetailBean.setGps_auto_match(0);  //0表示关闭自动匹配
                    if (!sc_switch_gps_check.isChecked()) { //查岗
                        checkPointDetailBean.setGps_match_range(0);   //关闭自动匹配后同时关闭查岗 并且初始化范围为0

                        //初始化范围为0
                        tv_gps_match_range.setVisibility(View.GONE);
                        tv_gps_match_range_unit.setVisibility(View.GONE);
                        tv_none.setVisibility(View.VISIBLE);

                    }
                }
            }
        });

        SwitchCompatColor.setSwitchColor(sc_switch_gps_check);
        SwitchCompatColor.setSwitchColor(sc_switch_gps_checkpoint);

        // While auto-match is on, this switch is locked on: an uncheck fires this listener,
        // setChecked(true) flips it back and fires it again, and that second pass changes nothing.
        // With auto-match off, turning it on writes gps_check 1, and turning it off writes
        // gps_check 0, range 0 and the text "0".
        sc_switch_gps_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sc_switch_gps_checkpoint.isChecked()) {
                    sc_switch_gps_check.setChecked(true);
                } else {
                    if (isChecked) {
                        checkPointDetailBean.setGps_check(1);  //1表示开启查岗
                    } else {
                        checkPointDetailBean.setGps_check(0);  //0表示关闭查岗

                        if (!sc_switch_gps_checkpoint.isChecked()) { //查岗
                            checkPointDetailBean.setGps_match_range(0);   //关闭查岗 并且初始化范围为0
                            tv_gps_match_range.setText("0");

                            //初始化范围为0
                            tv_gps_match_range.setVisibility(View.GONE);
                            tv_gps_match_range_unit.setVisibility(View.GONE);
                            tv_none.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });


        // The range text and its visibility start from the bean; a zero range shows tv_none
        // instead of the number and unit.
        tv_gps_match_range = view.findViewById(R.id.tv_gps_match_range);
        tv_gps_match_range_unit = view.findViewById(R.id.tv_gps_match_range_unit);
        tv_none = view.findViewById(R.id.tv_none);
        tv_gps_match_range.setText(String.valueOf(checkPointDetailBean.getGps_match_range()));
        if (checkPointDetailBean.getGps_match_range() == 0) {
            tv_gps_match_range.setVisibility(View.GONE);
            tv_gps_match_range_unit.setVisibility(View.GONE);
            tv_none.setVisibility(View.VISIBLE);
        } else {
            tv_gps_match_range.setVisibility(View.VISIBLE);
            tv_gps_match_range_unit.setVisibility(View.VISIBLE);
            tv_none.setVisibility(View.GONE);
        }

        // The name editor returns the new name under "_name", which onActivityResult writes back
        // into tv_checkpoint_name.
        layout_checkpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否是快速点击
                if (MyApplication.isFastClick()) {
                    return;
                }

                //弹出编辑打卡点名称界面
                Intent intent = new Intent(EditCheckPointGMActivity.this, EditNameActivity.class);
                intent.putExtra("_name", tv_checkpoint_name.getText().toString().trim());
                intent.putExtra("title", getString(R.string.checkpoint_name));
                intent.putExtra("input_type", 0);

                startActivityForResult(intent, EDIT_CHECKPOINT_NAME);

            }
        });

        layout_gps_match_range = view.findViewById(R.id.layout_gps_match_range);
        // Anchor the range bubble points at, captured by the listeners below.
        TextView tv_range_position = view.findViewById(R.id.tv_range_position);

        // The first tap installs the listener that pops up the range bubble and runs it at once.
        layout_gps_match_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the same row again and swaps its listener, so from the second tap on
                // only the inner listener runs.
                layout_gps_match_range = view.findViewById(R.id.layout_gps_match_range);
                ImageView iv_match_range = view.findViewById(R.id.iv_match_range);

                layout_gps_match_range.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {

                        // Preselects the radio for the current range. 0, 100 and 200 have fixed
                        // buttons and keep the custom row hidden; any other value checks rb_03 and
                        // prefills the editor. Example: 350 checks rb_03 and shows "350" with the
                        // cursor at the end.
                        int range = Integer.parseInt(tv_gps_match_range.getText().toString().trim());
                        BubbleLayout bubbleLayout = new BubbleLayout(EditCheckPointGMActivity.this);
                        bubbleLayout.setBubbleColor(getResources().getColor(R.color.heise_2));
                        //填充内容，此处使用一个自定义的布局
                        View view = LayoutInflater.from(EditCheckPointGMActivity.this).inflate(R.layout.dialog_bubble_range, null);

                        // These fields are reassigned on every opening, so the handlers below
                        // always act on the views of the bubble that is open now.
                        rb_00 = view.findViewById(R.id.rb_00);
                        rb_01 = view.findViewById(R.id.rb_01);
                        rb_02 = view.findViewById(R.id.rb_02);
                        rb_03 = view.findViewById(R.id.rb_03);
                        et_range_value = view.findViewById(R.id.et_range_value);
                        radio_group_gender = view.findViewById(R.id.radio_group_gender);

                        layout_range = view.findViewById(R.id.layout_range);
                        tv_tips = view.findViewById(R.id.tv_tips);

                        switch (range) {
                            case 0:
                                rb_00.setChecked(true);
                                layout_range.setVisibility(View.INVISIBLE);
                                break;
                            case 100:
                                rb_01.setChecked(true);
                                layout_range.setVisibility(View.INVISIBLE);
                                break;
                            case 200:
                                rb_02.setChecked(true);
                                layout_range.setVisibility(View.INVISIBLE);
                                break;
                            default:
                                rb_03.setChecked(true);
                                layout_range.setVisibility(View.VISIBLE);

                                et_range_value.setText(String.valueOf(range));

                                et_range_value.setSelection(et_range_value.getText().length()); //光标到末端
                                et_range_value.setFocusable(true);
                                et_range_value.setFocusableInTouchMode(true);
                                et_range_value.requestFocus();

                                // toggleSoftInput flips the keyboard's current state rather than
                                // forcing it shown.
                                input_type = 0;
                                if (imm.isActive()) {
                                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                break;

                        }

                        // The isPressed guard lets through only changes made by touch, so a
                        // programmatic check never rewrites the range.
                        radio_group_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @SuppressLint("NonConstantResourceId")
                            @Override
                            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                                RadioButton radioButton = group.findViewById(checkedId);
                                if (!radioButton.isPressed()) {
                                    return;
                                }
                                // A preset writes its range into the bean and closes the bubble.
                                // The custom button only reveals the editor and leaves the bean
                                // range unchanged until the editor confirms a value.
                                switch (checkedId) {
                                    case R.id.rb_00:

                                        layout_range.setVisibility(View.INVISIBLE);
                                        checkPointDetailBean.setGps_match_range(0); //0米
                                        mCurrentDialog.dismiss();
                                        break;
                                    case R.id.rb_01:
                                        layout_range.setVisibility(View.INVISIBLE);
                                        checkPointDetailBean.setGps_match_range(100); //100米
                                        mCurrentDialog.dismiss();
                                        break;
                                    case R.id.rb_02:
                                        layout_range.setVisibility(View.INVISIBLE);
                                        checkPointDetailBean.setGps_match_range(200); //200米
                                        mCurrentDialog.dismiss();
                                        break;
                                    default:
                                        layout_range.setVisibility(View.VISIBLE);

                                        et_range_value.setSelection(et_range_value.getText().length()); //光标到末端
                                        et_range_value.setFocusable(true);
                                        et_range_value.setFocusableInTouchMode(true);
                                        et_range_value.requestFocus();

                                        input_type = 0;
                                        if (imm.isActive()) {
                                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                                        }

                                        break;
                                }

                                // Redraws the row from the bean after any pick. For the custom
                                // button the bean is unchanged, so the row shows what it showed
                                // before.
                                if (checkPointDetailBean.getGps_match_range() == 0) {
                                    tv_gps_match_range.setVisibility(View.GONE);
                                    tv_gps_match_range.setText(String.valueOf(checkPointDetailBean.getGps_match_range()));
                                    tv_gps_match_range_unit.setVisibility(View.GONE);
                                    tv_none.setVisibility(View.VISIBLE);

                                } else {
                                    tv_gps_match_range.setText(String.valueOf(checkPointDetailBean.getGps_match_range()));
                                    tv_gps_match_range.setVisibility(View.VISIBLE);
                                    tv_gps_match_range_unit.setVisibility(View.VISIBLE);
                                    tv_none.setVisibility(View.GONE);
                                }
                            }
                        });

                        // Masking with 0xFF keeps only the action bits, so a Done action still
                        // matches when option flags are set alongside it.
                        et_range_value.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                                if ((actionId & 0xFF) == EditorInfo.IME_ACTION_DONE) {
                                    String temp = et_range_value.getText().toString().trim();
                                    if (temp.equals("")) {
                                        //提示范围设置
                                        tv_tips.setText(getString(R.string.value_not_empty));
                                        // Returning true consumes the action, so the bubble and
                                        // keyboard stay up for a correction.
                                        return true;
                                    }

                                    int gps_range = Integer.parseInt(et_range_value.getText().toString().trim());
                                    // Accepts 1 to 500 meters. Example: 0 or 600 shows check_range
                                    // and keeps the bubble open; 250 is stored in the bean, shown
                                    // with its unit, and the bubble closes.
                                    if (gps_range <= 0 || gps_range > 500) {
                                        //提示范围设置
                                        tv_tips.setText(getString(R.string.check_range));
                                        return true;
                                    }

                                    checkPointDetailBean.setGps_match_range(gps_range);
                                    tv_gps_match_range.setText(String.valueOf(gps_range));
                                    tv_none.setVisibility(View.GONE);
                                    tv_gps_match_range.setVisibility(View.VISIBLE);
                                    tv_gps_match_range_unit.setVisibility(View.VISIBLE);
                                    mCurrentDialog.dismiss();

                                    // Flips the keyboard state again, mirroring the toggle made
                                    // when the custom editor opened.
                                    if (imm.isActive()) {
                                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                                    }

                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });

                        // Any bubble still open is closed before the new one takes its place in
                        // mCurrentDialog. Auto.AROUND lets the bubble choose a side of the anchor.
                        if (mCurrentDialog != null) {
                            mCurrentDialog.dismiss();
                        }
                        mCurrentDialog = new BubbleDialog(EditCheckPointGMActivity.this)
                                .addContentView(view)
                                .setClickedView(tv_range_position)
                                .setBubbleLayout(bubbleLayout)
                                .autoPosition(Auto.AROUND)
                                .setThroughEvent(false, true);

                        mCurrentDialog.show();
                    }
                });
                // Runs the listener just installed, so the first tap opens the bubble as well.
                layout_gps_match_range.performClick();

            }
        });


        //如果没有打开查岗和自动关联GPS设置
        if (checkPointDetailBean.getGps_auto_match() == 0 && checkPointDetailBean.getGps_check() == 0) {
            // This block runs after the range block above and overrides it. With both GPS options
            // off, the number and unit become INVISIBLE rather than GONE and keep their space in
            // the row.
            tv_gps_match_range.setVisibility(View.INVISIBLE);
            tv_gps_match_range_unit.setVisibility(View.INVISIBLE);
        } else {
            tv_gps_match_range.setVisibility(View.VISIBLE);
            tv_gps_match_range_unit.setVisibility(View.VISIBLE);
        }


        main_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


    }


    /**
     * 保存打卡点信息到服务器
     */
    private void web_save_device_info_request(CheckPointDetailBean checkPointDetailBean) {
        // department_id is written onto the bean itself, so the same object later returned to the
        // caller carries it. The wrapper adds the logged-in user's company id.
        SaveDeviceDetailRequestBean saveDeviceDetailRequestBean = new SaveDeviceDetailRequestBean();
        checkPointDetailBean.setDepartment_id(department_id);
        saveDeviceDetailRequestBean.setDevice_info(checkPointDetailBean);
        saveDeviceDetailRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

        // serializeNulls keeps null fields, such as cleared codes or coordinates, as explicit
        // nulls in the JSON.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String content = gson.toJson(saveDeviceDetailRequestBean);

        //添加等待界面
        LoadingAlertDialog loadingDialog = new LoadingAlertDialog(EditCheckPointGMActivity.this);
        // Shown before the request and dismissed in both the response callback and requestError.
        loadingDialog.show(getString(R.string.waiting));

        // The URL is the user's web_base_url with /webapi/save_device_info appended; the body is
        // the JSON built above.
        ServerReq.save_device_info_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/save_device_info", content, new NetworkCallback<GeneralResponseBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean response) {

                // Error code 0 means success: the edited bean and the original position go back
                // with RESULT_OK and the screen closes. Any other code shows the response's
                // error_string and leaves the form open for another try.
                if (response.getError_code() == 0) {
                    //设置返回值
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.putExtra("checkPointDetailBean", checkPointDetailBean);

                    setResult(RESULT_OK, intent); //返回一个RESULT_OK
                    finish();
                } else {
                    //提醒
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointGMActivity.this);
                    builder.setMessage(response.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

                //网络请求回来了，关闭等待界面
                loadingDialog.dismiss();

            }

            @Override
            public void noNetwork() {
                // A missing network is handled like a failed request; the null message passed in
                // is never read by requestError.
                requestError(null);
            }

            @Override
            public void requestError(String error) {
                loadingDialog.dismiss();

                //弹出网络不畅,获取失败
                //提醒
                AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointGMActivity.this);
                builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                // The button only closes the dialog; the form keeps its entries, so Save can be
                // tapped again.
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //继续保持
                    }
                });
                builder.create().show();
            }

            @Override
            public void onFinish() {
            }


            @Override
            protected void finalize() throws Throwable {
                loadingDialog.dismiss();
                super.finalize();
            }
        });
    }


    /**
     * Draws the device's own fix and the checkpoint's saved position, keeps gestures locked until
     * the map switch is on, and starts tracking the camera center that Save uses as coordinates.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        if (MyApplication.android_location != null) {
            Location location = MyApplication.android_location;
            float range_temp = location.getAccuracy();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            // Only the first fix in the process goes through makeMyMarker, which also moves the
            // camera and clears first_location. Later fixes go to the separate own-location slot
            // and leave the camera alone.
            if (first_location) {
                makeMyMarker(latLng, 0, true, range_temp);
            } else {
                makeMyLocationMarker(latLng, range_temp);
            }
        }


        // A saved position replaces whatever mCurrLocationMarker holds and moves the camera there,
        // so the map opens on the checkpoint when one exists. The circle radius is the match
        // range, so a range of 0 gives it zero radius.
        if (checkPointDetailBean.getLatitude() != null
                && !checkPointDetailBean.getLatitude().trim().equals("")) {

            float range = checkPointDetailBean.getGps_match_range();
            LatLng latLng = new LatLng(Double.parseDouble(checkPointDetailBean.getLatitude()),
                    Double.parseDouble(checkPointDetailBean.getLongitude()));

            makeMyMarker(latLng, 1, true, range);
        }


        // All gestures start disabled; the map switch below is the only control that re-enables
        // them.
        final UiSettings settings = mGoogleMap.getUiSettings();
        settings.setScrollGesturesEnabled(false);
        settings.setAllGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);

        // Starts off, matching the disabled gestures.
        sc_switch_map.setChecked(false);
        SwitchCompatColor.setSwitchColor(sc_switch_map);

        sc_switch_map.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch off locks gestures again but leaves the crosshair visible
                // once it has been shown.
                if (!isChecked) {
                    settings.setAllGesturesEnabled(false);
                    settings.setZoomGesturesEnabled(false);
                } else {
                    settings.setAllGesturesEnabled(true);
                    settings.setZoomGesturesEnabled(true);
                    img_location_point.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each time the camera stops, including after moveCamera calls from code, its center is
        // stored in currentLatLng, the point under the crosshair. Save uses that point as the
        // checkpoint position. Example: tapping the locate button centers on the device, so a
        // later Save stores the device's position.
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                //记录地图中心点位置
                CameraPosition cameraPosition = mGoogleMap.getCameraPosition();

                currentLatLng = cameraPosition.target;
            }
        });


        // Redraws only the own-location marker and its circle, then centers on them at zoom 15.5.
        map_posit.setEnabled(true);
        map_posit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MyApplication.android_location != null) {
                    Location location = MyApplication.android_location;
                    float range_temp = location.getAccuracy();
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    makeMyLocationMarker(latLng, range_temp);

                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f)); //定位到当前位置
                }
            }
        });


        // Redraws the checkpoint from the bean's stored coordinates, not from currentLatLng, and
        // moves the camera back there.
        ib_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPointDetailBean.getLatitude() != null
                        && !checkPointDetailBean.getLatitude().trim().equals("")) {

                    float range = checkPointDetailBean.getGps_match_range();
                    LatLng latLng = new LatLng(Double.parseDouble(checkPointDetailBean.getLatitude()),
                            Double.parseDouble(checkPointDetailBean.getLongitude()));

                    makeMyMarker(latLng, 1, true, range);
                }
            }
        });


    }


    /**
     * Type 0 uses the own-location icon and any other value uses the checkpoint icon. Both share
     * the single mCurrLocationMarker slot and mCircle, so each call replaces the previous drawing.
     * range is the circle radius in meters; location true also moves the camera to zoom 15.5 and
     * clears first_location.
     */
    private void makeMyMarker(LatLng latLng, int type, boolean location, float range) {

        MarkerOptions mo = new MarkerOptions();
        mo.position(latLng);
        mo.title(null);

        if (type == 0) {   //当前位置
            mo.icon(BitmapDescriptorFactory
                    .fromBitmap(
                            BitmapFactory.decodeResource(getResources(), R.drawable.cur_location)));
        } else {
            mo.icon(BitmapDescriptorFactory
                    .fromBitmap(
                            BitmapFactory.decodeResource(getResources(), R.drawable.map_device)));
        }


        //定位后自动放大
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        if (mGoogleMap != null) {
            // The circle is redrawn together with the marker, so the two always share a center.
            mCurrLocationMarker = mGoogleMap.addMarker(mo);

            draggableCircle(latLng, range);

            if (location) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f));
                first_location = false;
            }

        }

    }

    /**
     * Own-location drawing with its own marker and circle slots, so it never disturbs the
     * checkpoint marker. The radius is the fix accuracy in meters from Location.getAccuracy: an
     * accuracy of 20 draws a 20 m circle.
     */
    private void makeMyLocationMarker(LatLng latLng, float range) {

        MarkerOptions mo = new MarkerOptions();
        mo.position(latLng);
        mo.title(null);

        mo.icon(BitmapDescriptorFactory
                .fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.drawable.cur_location)));

        //定位后自动放大
        if (mMyLocationMarker != null) {
            mMyLocationMarker.remove();
        }

        mMyLocationMarker = mGoogleMap.addMarker(mo);

        int strokeColor = Color.parseColor("#50050A62"); //边框颜色
        int shadeColor = Color.parseColor("#90C7CDD9"); //填充颜色

        if (mMyCircle != null) {
            mMyCircle.remove();
        }

        // Stroke width 0 leaves only the fill, which sets this circle apart from the outlined
        // checkpoint circle.
        CircleOptions circleOptions = new CircleOptions().center(latLng).radius(range) //设置半径 单位为米
                .strokeWidth(0).strokeColor(strokeColor).fillColor(shadeColor)
                .clickable(false);
        mMyCircle = mGoogleMap.addCircle(circleOptions);

    }

    /**
     * Replaces mCircle with a circle of range meters around latLng, drawn with a 5-pixel outline.
     * It is not clickable, and nothing here handles dragging it.
     */
    private void draggableCircle(LatLng latLng, double range) {

        // Instantiates a new CircleOptions object and defines the center and radius

        int strokeColor = Color.parseColor("#50050A62"); //边框颜色
        int shadeColor = Color.parseColor("#90C7CDD9"); //填充颜色

        if (mCircle != null) {
            mCircle.remove();
        }

        CircleOptions circleOptions = new CircleOptions().center(latLng).radius(range) //设置半径 单位为米
                .strokeWidth(5).strokeColor(strokeColor).fillColor(shadeColor)
                .clickable(false);
        mCircle = mGoogleMap.addCircle(circleOptions);

    }


    /**
     * Results only update the text views; the bean picks them up at Save. Unknown request codes
     * and results other than RESULT_OK change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 二维码扫码完成后回调
        if (requestCode == EDIT_QR_CODE && resultCode == Activity.RESULT_OK) {
            String qr_string_temp;
            qr_string_temp = data.getStringExtra("qr_string");
            tv_qr_code.setText(qr_string_temp);
        } else // 打卡点名称修改完成后回调
            if (requestCode == EDIT_CHECKPOINT_NAME && resultCode == Activity.RESULT_OK) {
                tv_checkpoint_name.setText(data.getStringExtra("_name"));
            } else if ((requestCode == 49374 || requestCode == 9998) && resultCode == Activity.RESULT_OK) {
                String nfc_code = data.getStringExtra("scan_code");
                tv_nfc_code.setText(nfc_code);
            } else if ((requestCode == 49374 || requestCode == 9997) && resultCode == Activity.RESULT_OK) {
                String ble_code = data.getStringExtra("scan_code");
                tv_ble_code.setText(ble_code);
            }


    }


    /**
     * Map center from the last camera idle; it stays null until the camera first settles.
     */
    LatLng currentLatLng = null;


    //获取eventBus传过来的数据
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean bean) {


        // Only beans tagged 110, as posted by onResume, are handled. The location is read from
        // MyApplication rather than from the bean, and priority 90 orders this subscriber among
        // others for the same event type.
        if (bean.getX() == 110) {

            if (MyApplication.android_location != null) {
                Location location = MyApplication.android_location;
                float range_temp = location.getAccuracy();
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                makeMyLocationMarker(latLng, range_temp);

                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f)); //定位到当前位置
            }
        }

    }


    /**
     * Colors the status bar with biaotilan in two ways: directly on the window and through
     * SystemBarTintManager's tint view. The translucent flag set on the attributes is cleared on
     * the next line, so the window ends without it and with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
     * which setStatusBarColor requires.
     */
    private void initSystemBar() {
        Window window = getWindow();
        //透明状态栏
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        //取消设置Window半透明的Flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //增加Flag_DRAWS_SYSTEM_BAR_BACKGROUNDS，这个Flag表示系统会为状态栏绘制一个背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        int color = getResources().getColor(R.color.biaotilan);
        tintManager.setStatusBarTintColor(color);
    }


}
