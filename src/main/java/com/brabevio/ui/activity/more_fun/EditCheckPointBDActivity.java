/*
 * Edits one checkpoint and saves it to the server. The user can change the name, QR, NFC and BLE
 * tags, the GPS auto-match and GPS check switches, the GPS match range, and the map point that
 * becomes the checkpoint's coordinate. onCreate reads the bean and context from the intent, then
 * initViewData fills the form header and wires every listener and the Baidu map. initListener then
 * tracks the map centre in mLoactionLatLng. The Save button copies the form back into the bean.
 * web_save_device_info_request posts it as JSON and, on success, returns the bean and its list
 * position to the caller. Location updates reach the map's location dot through EventBus: onResume
 * posts the application's cached location and onEvent applies it.
 */
package com.brabevio.ui.activity.more_fun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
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
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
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
import com.brabevio.ui.activity.NfcBaseActivity;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.SharePrefUtils;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditCheckPointBDActivity extends Activity {
    /**
     * Holds the one bubble popup that is on screen. Every handler that opens a bubble dismisses
     * the previous one first, and the range picker's handlers close the current one through this
     * field.
     */
    private BubbleDialog mCurrentDialog;
    private Boolean edit_mode;
    /**
     * Comes from the launching intent and is mutated in place by the switch and range listeners
     * and by the Save handler. The same object is then serialized for the request and returned in
     * the result intent.
     */
    private CheckPointDetailBean checkPointDetailBean;
    /**
     * Read from the intent with a default of 0 and handed back unchanged in the result, so the
     * caller can tell which list row was edited.
     */
    private int position;
    private LinearLayout layout_checkpoint, layout_qr, layout_nfc, layout_ble, layout_range, layout_gps_match_range;
    private TextView tv_checkpoint_name, tv_qr_code, tv_nfc_code, tv_ble_code, tv_none, tv_gps_match_range, tv_gps_match_range_unit, tv_tips;
    private SwitchCompat sc_switch_gps_checkpoint, sc_switch_gps_check, sc_switch_map;
    private ImageView iv_gps_checkpoint, iv_gps_check, iv_gps_range;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private MyLocationData locData; // 定位数据
    /**
     * The coordinate the Save handler stores when either GPS switch is on. It starts as the map's
     * initial target and is replaced by the map target each time a map status change finishes.
     */
    private LatLng mLoactionLatLng;
    private Point mCenterPoint = null;
    private RadioGroup radio_group_gender;
    /**
     * These bubble controls are looked up again each time the range picker opens. They always
     * refer to the widgets of the most recently shown bubble.
     */
    private RadioButton rb_00, rb_01, rb_02, rb_03;
    private EditText et_range_value;
    private View view;
    private ListView main_list;
    private ImageButton map_posit, ib_device;
    /**
     * department_id comes from the intent with a default of 0 and is written onto the bean just
     * before the save request is built.
     */
    private int input_type, department_id;
    private String department_name;
    /**
     * Shared by the range picker to toggle the soft keyboard when the custom-range field gains
     * focus and when a custom value is accepted.
     */
    private InputMethodManager imm;
    private ImageView img_location_point;
    /**
     * Request codes that onActivityResult uses to tell returning editors apart. The NFC and BLE
     * scanners use the literals 9998 and 9997 instead.
     */
    private final int EDIT_CHECKPOINT_NAME = 1000;
    private final int EDIT_QR_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_emp_listview);

        // Colours the status bar before the rest of the screen is built.
        initSystemBar();
        input_type = 0;
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
        // Registration has to happen here, before onResume posts its location event, so that this
        // activity's own onEvent receives it. onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        TextView tv_title_bar = (TextView) findViewById(R.id.title);
        tv_title_bar.setText(getString(R.string.more_qr_scan));
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setText(getString(R.string.Save));
        tv_confirm.setVisibility(View.VISIBLE);

        main_list = findViewById(R.id.main_list);
        // The whole edit form is inflated as a ListView header and the adapter is null, so the
        // list shows only that header and just provides scrolling. The header is added before
        // setAdapter, the order older platform versions require.
        view = getLayoutInflater().inflate(R.layout.layout_edit_checkpoint_bd, null);
        main_list.addHeaderView(view);
        main_list.setAdapter(null);

        iv_gps_checkpoint = view.findViewById(R.id.iv_gps_checkpoint);
        // Each info icon opens a tip bubble anchored to itself. The two top-anchored tips pass a
        // null auto-position, while the range tip uses AROUND placement.
        iv_gps_checkpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View bubbleView = LayoutInflater.from(EditCheckPointBDActivity.this).inflate(R.layout.dialog_bubble_text, null);
                ((TextView) bubbleView.findViewById(R.id.tv_bubble)).setText(getString(R.string.tips_gps_checkpoint));
                // Closing the previous bubble keeps at most one tip or picker on screen at a time.
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditCheckPointBDActivity.this)
                        .addContentView(bubbleView)
                        .setClickedView(iv_gps_checkpoint)
                        .setPosition(BubbleDialog.Position.TOP)
                        .autoPosition(null)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        iv_gps_check = view.findViewById(R.id.iv_gps_check);
        iv_gps_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View bubbleView = LayoutInflater.from(EditCheckPointBDActivity.this).inflate(R.layout.dialog_bubble_text, null);
                ((TextView) bubbleView.findViewById(R.id.tv_bubble)).setText(getString(R.string.tips_gps_location));
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditCheckPointBDActivity.this)
                        .addContentView(bubbleView)
                        .setClickedView(iv_gps_check)
                        .setPosition(BubbleDialog.Position.TOP)
                        .autoPosition(null)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        iv_gps_range = view.findViewById(R.id.iv_gps_range);
        iv_gps_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View bubbleView = LayoutInflater.from(EditCheckPointBDActivity.this).inflate(R.layout.dialog_bubble_text, null);
                ((TextView) bubbleView.findViewById(R.id.tv_bubble)).setText(getString(R.string.tips_gps_check));
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditCheckPointBDActivity.this)
                        .addContentView(bubbleView)
                        .setClickedView(iv_gps_range)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        ImageView iv_exit = (ImageView) findViewById(R.id.quit);
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Missing extras fall back to defaults: edit_mode to true, and position and department_id
        // to 0. checkPointDetailBean has no default, and initViewData dereferences it at once, so
        // every caller must supply it.
        edit_mode = getIntent().getBooleanExtra("edit_mode", true);
        position = getIntent().getIntExtra("position", 0);
        checkPointDetailBean = (CheckPointDetailBean) getIntent().getSerializableExtra("checkPointDetailBean");
        department_name = getIntent().getStringExtra("department_name");
        department_id = getIntent().getIntExtra("department_id", 0);


        // The map and its buttons live in the activity layout, not in the list header, so they are
        // looked up on the activity itself.
        mMapView = findViewById(R.id.baidu);
        map_posit = (ImageButton) findViewById(R.id.map_positioning);
        ib_device = (ImageButton) findViewById(R.id.ib_device);
        sc_switch_map = (SwitchCompat) findViewById(R.id.sc_switch_map);
        img_location_point = findViewById(R.id.img_location_point);

        // Save validates the form in order, writes the form values onto the bean, and sends the
        // request. A failed check shows a dialog and returns before anything is sent.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String device_name = tv_checkpoint_name.getText().toString().trim();
                // A name that is blank after trimming stops the save before the bean is touched.
                // Once the name passes, it is written to the bean even if the tag check below then
                // fails.
                if (device_name.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointBDActivity.this);
                    builder.setMessage(getString(R.string.name_not_blank));
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return;
                }
                checkPointDetailBean.setDevice_name(device_name);
                String qr = tv_qr_code.getText().toString().trim();
                String nfc = tv_nfc_code.getText().toString().trim();
                String ble = tv_ble_code.getText().toString().trim();

                // At least one identification method is required: a QR, NFC or BLE code, or GPS
                // auto-match turned on. For example, all three codes empty with auto-match off
                // shows the tag dialog.
                if (qr.equals("") && nfc.equals("") && ble.equals("") && !sc_switch_gps_checkpoint.isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointBDActivity.this);
                    builder.setMessage(getString(R.string.tag_not_blank));
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return;
                }
                // Empty codes are turned into null. Because the request is serialized with
                // serializeNulls, the server then receives an explicit JSON null rather than an
                // empty string.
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
                    checkPointDetailBean.setGps_auto_match(1);
                } else {
                    checkPointDetailBean.setGps_auto_match(0);
                }
                // The range is read back from the displayed text, not from the bean. That text is
                // only ever set from an int, so it parses, for example "0" or "150".
                int i = Integer.parseInt(tv_gps_match_range.getText().toString().trim());
                checkPointDetailBean.setGps_match_range(i);

                // gps_check is derived here from the range and overrides whatever the GPS check
                // switch listener stored. For example, a range of 100 gives 1 and a range of 0
                // gives 0.
                if (i > 0) {
                    checkPointDetailBean.setGps_check(1);
                } else {
                    checkPointDetailBean.setGps_check(0);
                }
                // A coordinate is kept only when one of the GPS switches is on. It is then the
                // last finished map centre, or null if none is known. With both switches off,
                // latitude and longitude are cleared to null.
                if (sc_switch_gps_check.isChecked() || sc_switch_gps_checkpoint.isChecked()) {
                    if (mLoactionLatLng != null) {
                        checkPointDetailBean.setLatitude(String.valueOf(mLoactionLatLng.latitude));
                        checkPointDetailBean.setLongitude(String.valueOf(mLoactionLatLng.longitude));
                    } else {
                        checkPointDetailBean.setLatitude(null);
                        checkPointDetailBean.setLongitude(null);
                    }
                } else {
                    checkPointDetailBean.setLatitude(null);
                    checkPointDetailBean.setLongitude(null);
                }
                web_save_device_info_request(checkPointDetailBean);
            }
        });
        initViewData();
    }

    /**
     * Static helper: it focuses the given field and asks the input method to show the keyboard
     * implicitly. requireNonNull makes a null activity fail immediately with an exception.
     */
    public static void showInput(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView has to be told about the activity's lifecycle, so resume, and destroy
        // below, are forwarded to it.
        mMapView.onResume();
        // Posts the application's cached location tagged with X = 110, the only tag onEvent acts
        // on. EventBus's default posting mode delivers it on this thread, so the location dot
        // updates right away. A null cached location is ignored by onEvent.
        EventBusBean bean = new EventBusBean();
        bean.setX(110);
        bean.setLocation(MyApplication.location);
        EventBus.getDefault().post(bean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);//关闭EventBus
    }

    /**
     * Binds every header view, fills it from the bean, and sets up the map. It needs
     * checkPointDetailBean to be set, and mMapView and the map buttons to be found, before it
     * runs. It ends by calling initListener once mBaiduMap exists.
     */
    private void initViewData() {
        layout_checkpoint = view.findViewById(R.id.layout_checkpoint);
        tv_checkpoint_name = view.findViewById(R.id.tv_checkpoint_name);
        tv_checkpoint_name.setText(checkPointDetailBean.getDevice_name());

        layout_qr = view.findViewById(R.id.layout_qr);
        tv_qr_code = view.findViewById(R.id.tv_qr_code);
        tv_qr_code.setText(checkPointDetailBean.getQr());
        layout_qr.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Returns early when isFastClick reports true, so a quick repeated tap cannot open
                // two editors.
                if (MyApplication.isFastClick()) {
                    return;
                }
                // With no QR code, the editor opens directly. Otherwise a dialog shows the current
                // code and offers edit, cancel and delete. The editor's result only updates the
                // text in onActivityResult; the bean picks it up at Save.
                if (tv_qr_code.getText().toString().trim().equals("")) {
                    Intent intent = new Intent(EditCheckPointBDActivity.this, EditQrActivity.class);
                    intent.putExtra("qr_string", tv_qr_code.getText().toString().trim());
                    intent.putExtra("device_name", tv_checkpoint_name.getText().toString().trim());
                    intent.putExtra("department_name", department_name);
                    startActivityForResult(intent, EDIT_QR_CODE);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointBDActivity.this);
                    builder.setTitle(getString(R.string.qr_code));
                    builder.setMessage(tv_qr_code.getText().toString().trim());
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.wo_edit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(EditCheckPointBDActivity.this, EditQrActivity.class);
                            intent.putExtra("qr_string", tv_qr_code.getText().toString().trim());
                            intent.putExtra("device_name", tv_checkpoint_name.getText().toString().trim());
                            intent.putExtra("department_name", department_name);
                            startActivityForResult(intent, EDIT_QR_CODE);
                            dialog.dismiss();
                        }
                    });
                    builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.delete_map, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the text is what matters for saving, because Save re-reads
                            // the codes from the text views. The bean is cleared as well, so it
                            // agrees with the text at once.
                            tv_qr_code.setText("");
                            checkPointDetailBean.setQr(null);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        layout_nfc = view.findViewById(R.id.layout_nfc);
        tv_nfc_code = view.findViewById(R.id.tv_nfc_code);
        tv_nfc_code.setText(checkPointDetailBean.getNfc());
        layout_nfc.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) {
                    return;
                }
                if (tv_nfc_code.getText().toString().trim().equals("")) {
                    // scan_qr_category is a shared static on the application class. It is set
                    // before each scanner launch so the scanner reads the current value. Request
                    // code 9998 is matched in onActivityResult to fill the NFC field.
                    MyApplication.scan_qr_category = 6;
                    Intent intent = new Intent(EditCheckPointBDActivity.this, NfcBaseActivity.class);
                    startActivityForResult(intent, 9998);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointBDActivity.this);
                    builder.setMessage(tv_nfc_code.getText().toString().trim());
                    builder.setTitle("NFC");
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyApplication.scan_qr_category = 6;
                            Intent intent = new Intent(EditCheckPointBDActivity.this, NfcBaseActivity.class);
                            startActivityForResult(intent, 9998);
                            dialog.dismiss();
                        }
                    });
                    builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.delete_map, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Delete clears the NFC text and the bean field, as the QR branch
                            // does. A later Save then sends null for NFC.
                            tv_nfc_code.setText("");
                            checkPointDetailBean.setNfc(null);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        layout_ble = view.findViewById(R.id.layout_ble);
        tv_ble_code = view.findViewById(R.id.tv_ble_code);
        tv_ble_code.setText(checkPointDetailBean.getBle());
        layout_ble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) {
                    return;
                }
                // Same pattern as QR and NFC, for BLE. The scanner is started with request code
                // 9997, and its "scan_code" result fills the BLE field.
                if (tv_ble_code.getText().toString().trim().equals("")) {
                    MyApplication.scan_qr_category = 6;
                    Intent intent = new Intent(EditCheckPointBDActivity.this, ScanBLECheckpointActivity.class);
                    startActivityForResult(intent, 9997);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointBDActivity.this);
                    builder.setMessage(tv_ble_code.getText().toString().trim());
                    builder.setTitle(getString(R.string.ble));
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.rescan, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyApplication.scan_qr_category = 6;
                            Intent intent = new Intent(EditCheckPointBDActivity.this, ScanBLECheckpointActivity.class);
                            startActivityForResult(intent, 9997);
                            dialog.dismiss();
                        }
                    });
                    builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.delete_map, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tv_ble_code.setText("");
                            checkPointDetailBean.setBle(null);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        sc_switch_gps_checkpoint = view.findViewById(R.id.sc_switch_gps_checkpoint);
        // Only a stored value of 0 leaves auto-match off; any other value turns it on. These
        // setChecked calls run before the listeners are attached, so they do not trigger the
        // handlers below.
        if (checkPointDetailBean.getGps_auto_match() == 0) {
            sc_switch_gps_checkpoint.setChecked(false);
        } else {
            sc_switch_gps_checkpoint.setChecked(true);
        }
        sc_switch_gps_check = view.findViewById(R.id.sc_switch_gps_check);
        // With no stored latitude, the GPS check switch simply mirrors auto-match == 1. With a
        // stored latitude, it is on whatever auto-match holds. For example, no coordinate and
        // auto-match 2 gives auto-match on but GPS check off.
        if (checkPointDetailBean.getLatitude() == null || checkPointDetailBean.getLatitude().trim().equals("")) {
            if (checkPointDetailBean.getGps_auto_match() == 1) {
                sc_switch_gps_check.setChecked(true);
            } else {
                sc_switch_gps_check.setChecked(false);
            }
        } else {
            sc_switch_gps_check.setChecked(true);
        }

        // Turning auto-match on forces GPS check on as well. Turning it off clears the range only
        // when GPS check is already off. In that case the range is hidden behind the "none" label,
        // but its text keeps the old number.
        sc_switch_gps_checkpoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkPointDetailBean.setGps_auto_match(1);
                    sc_switch_gps_check.setChecked(true);
                } else {
                    checkPointDetailBean.setGps_auto_match(0);
                    if (!sc_switch_gps_check.isChecked()) {
                        checkPointDetailBean.setGps_match_range(0);
                        tv_gps_match_range.setVisibility(View.GONE);
                        tv_gps_match_range_unit.setVisibility(View.GONE);
                        tv_none.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        SwitchCompatColor.setSwitchColor(sc_switch_gps_check);
        SwitchCompatColor.setSwitchColor(sc_switch_gps_checkpoint);

        tv_gps_match_range = view.findViewById(R.id.tv_gps_match_range);
        tv_gps_match_range_unit = view.findViewById(R.id.tv_gps_match_range_unit);
        // A range of 0 shows the "none" label instead of the number and unit. Any other value
        // shows the number and its unit.
        tv_gps_match_range.setText(String.valueOf(checkPointDetailBean.getGps_match_range()));
        tv_none = view.findViewById(R.id.tv_none);
        if (checkPointDetailBean.getGps_match_range() == 0) {
            tv_gps_match_range.setVisibility(View.GONE);
            tv_gps_match_range_unit.setVisibility(View.GONE);
            tv_none.setVisibility(View.VISIBLE);
        } else {
            tv_gps_match_range.setVisibility(View.VISIBLE);
            tv_gps_match_range_unit.setVisibility(View.VISIBLE);
            tv_none.setVisibility(View.GONE);
        }

        layout_checkpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) {
                    return;
                }
                // Opens the name editor with the trimmed current name. Its "_name" result replaces
                // the displayed name in onActivityResult.
                Intent intent = new Intent(EditCheckPointBDActivity.this, EditNameActivity.class);
                intent.putExtra("_name", tv_checkpoint_name.getText().toString().trim());
                intent.putExtra("title", getString(R.string.checkpoint_name));
                intent.putExtra("input_type", 0);
                startActivityForResult(intent, EDIT_CHECKPOINT_NAME);
            }
        });


        layout_gps_match_range = view.findViewById(R.id.layout_gps_match_range);
        ImageView img_range_position = view.findViewById(R.id.iv_match_range);
        TextView tv_range_position = view.findViewById(R.id.tv_range_position);
        layout_gps_match_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current range chooses which option starts selected. 0, 100 and 200 are
                // presets. Any other value, for example 350, selects the custom option, fills the
                // input with 350, puts the cursor at the end and toggles the keyboard.
                int match_range = Integer.parseInt(tv_gps_match_range.getText().toString().trim());

                BubbleLayout _bubbleLayout = new BubbleLayout(EditCheckPointBDActivity.this);
                _bubbleLayout.setBubbleColor(getResources().getColor(R.color.heise_2));

                View bubble_view = LayoutInflater.from(EditCheckPointBDActivity.this).inflate(R.layout.dialog_bubble_range, null);
                // A new bubble view is inflated on every open, so these fields are re-pointed at
                // its widgets. The listeners below capture these fields.
                rb_00 = bubble_view.findViewById(R.id.rb_00);
                rb_01 = bubble_view.findViewById(R.id.rb_01);
                rb_02 = bubble_view.findViewById(R.id.rb_02);
                rb_03 = bubble_view.findViewById(R.id.rb_03);
                et_range_value = bubble_view.findViewById(R.id.et_range_value);
                radio_group_gender = bubble_view.findViewById(R.id.radio_group_gender);
                layout_range = bubble_view.findViewById(R.id.layout_range);
                tv_tips = bubble_view.findViewById(R.id.tv_tips);

                switch (match_range) {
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
                        et_range_value.setText(String.valueOf(match_range));
                        et_range_value.setSelection(et_range_value.getText().length());
                        et_range_value.setFocusable(true);
                        et_range_value.setFocusableInTouchMode(true);
                        et_range_value.requestFocus();
                        input_type = 0;
                        if (imm.isActive()) {
                            imm.toggleSoftInput(1, 2);
                        }
                        break;
                }
                radio_group_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @SuppressLint("NonConstantResourceId")
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        // Only real touches get through: isPressed filters out checks made from
                        // code, such as the preselection above.
                        RadioButton rb = group.findViewById(checkedId);
                        if (!rb.isPressed()) {
                            return;
                        }
                        // The three presets store their value and close the bubble. The custom
                        // option only reveals the input and changes nothing in the bean; a value
                        // is stored only when the input is confirmed with Done.
                        switch (checkedId) {
                            case R.id.rb_00:
                                layout_range.setVisibility(View.INVISIBLE);
                                checkPointDetailBean.setGps_match_range(0);
                                mCurrentDialog.dismiss();
                                break;
                            case R.id.rb_01:
                                layout_range.setVisibility(View.INVISIBLE);
                                checkPointDetailBean.setGps_match_range(100);
                                mCurrentDialog.dismiss();
                                break;
                            case R.id.rb_02:
                                layout_range.setVisibility(View.INVISIBLE);
                                checkPointDetailBean.setGps_match_range(200);
                                mCurrentDialog.dismiss();
                                break;
                            default:
                                layout_range.setVisibility(View.VISIBLE);
                                et_range_value.setSelection(et_range_value.getText().length());
                                et_range_value.setFocusable(true);
                                et_range_value.setFocusableInTouchMode(true);
                                et_range_value.requestFocus();
                                input_type = 0;
                                if (imm.isActive()) {
                                    imm.toggleSoftInput(1, 2);
                                }
                                break;
                        }
                        // Re-syncs the displayed range with the bean after any option is chosen.
                        // For example, choosing the 200 option shows "200" with its unit, and
                        // choosing 0 hides them and shows "none".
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
                et_range_value.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Reacts only to the Done action, after masking off the IME option flags.
                        // Any other action returns false so the editor handles it normally.
                        if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                            String range_value = et_range_value.getText().toString().trim();
                            if (range_value.equals("")) {
                                tv_tips.setText(getString(R.string.value_not_empty));
                                return true;
                            }
                            int value = Integer.parseInt(range_value);
                            // Only 1 to 500 is accepted. For example, 250 is stored and shown, and
                            // the bubble closes. 0 or 600 leaves the bubble open with the range
                            // tip, and an empty field shows the empty-value tip.
                            if (value > 0 && value <= 500) {
                                checkPointDetailBean.setGps_match_range(value);
                                tv_gps_match_range.setText(String.valueOf(value));
                                tv_none.setVisibility(View.GONE);
                                tv_gps_match_range.setVisibility(View.VISIBLE);
                                tv_gps_match_range_unit.setVisibility(View.VISIBLE);
                                mCurrentDialog.dismiss();
                                if (imm.isActive()) {
                                    imm.toggleSoftInput(1, 2);
                                }
                                return true;
                            } else {
                                tv_tips.setText(getString(R.string.check_range));
                                return true;
                            }
                        }
                        return false;
                    }
                });

                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                // This assignment happens before the user can touch any option, so the radio and
                // editor handlers above dismiss this bubble, not an earlier one.
                mCurrentDialog = new BubbleDialog(EditCheckPointBDActivity.this)
                        .addContentView(bubble_view)
                        .setClickedView(tv_range_position)
                        .setBubbleLayout(_bubbleLayout)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        // While auto-match is on, this switch is forced back to checked, so it cannot be turned
        // off. Otherwise it records gps_check, and turning it off also resets the range to 0 and
        // hides it. Save later recomputes gps_check from the range.
        sc_switch_gps_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sc_switch_gps_checkpoint.isChecked()) {
                    sc_switch_gps_check.setChecked(true);
                } else {
                    if (isChecked) {
                        checkPointDetailBean.setGps_check(1);
                    } else {
                        checkPointDetailBean.setGps_check(0);
                        if (!sc_switch_gps_checkpoint.isChecked()) {
                            checkPointDetailBean.setGps_match_range(0);
                            tv_gps_match_range.setText(String.valueOf(checkPointDetailBean.getGps_match_range()));
                            tv_gps_match_range.setVisibility(View.GONE);
                            tv_gps_match_range_unit.setVisibility(View.GONE);
                            tv_none.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        main_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Whenever list scrolling comes to rest, onResume is forwarded to the map view
                // again.
                if (scrollState == SCROLL_STATE_IDLE) {
                    mMapView.onResume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Hides the map's child at index 1 if it is an ImageView or ZoomControls. Removing the
        // child at index 2 is wrapped in a try, so a map view with fewer children only logs the
        // exception and does not crash.
        View viewChild = mMapView.getChildAt(1);
        if ((viewChild instanceof ImageView) || (viewChild instanceof ZoomControls)) {
            viewChild.setVisibility(View.INVISIBLE);
        }
        try {
            mMapView.removeViewAt(2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBaiduMap = mMapView.getMap();
        // 修改为地图模式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Until a map status change finishes, the saved coordinate is the map's own initial
        // target.
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
        mLoactionLatLng = mBaiduMap.getMapStatus().target;

        BDLocation bdLocation = MyApplication.location;
        LatLng latlng;
        // A stored coordinate puts a marker and a circle there, with the circle's radius equal to
        // the match range, and centres the map on it. The longitude is assumed to be present
        // whenever the latitude is.
        if (checkPointDetailBean.getLatitude() != null && !checkPointDetailBean.getLatitude().trim().equals("")) {
            latlng = new LatLng(Double.parseDouble(checkPointDetailBean.getLatitude()),
                    Double.parseDouble(checkPointDetailBean.getLongitude()));

            BitmapDescriptor mMarker;
            mMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_device);
            //定义Maker坐标点
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions();
            option.position(latlng);
            option.icon(mMarker);
            option.zIndex(9);
            option.draggable(true);
            // 设定标记物在添加到地图时所执行的动画。目前支持：MarkerAnimateType.grow生长动画、MarkerAnimateType.jump跳跃动画
            option.animateType(MarkerOptions.MarkerAnimateType.grow);

            CircleOptions circleOptions = new CircleOptions();
            //定义Marker点
            circleOptions.center(latlng);
            //半径
            circleOptions.radius(checkPointDetailBean.getGps_match_range());
            //填充颜色
            circleOptions.fillColor(Color.parseColor("#90C7CDD9"));
            circleOptions.stroke(new Stroke(5, Color.parseColor("#50050A62")));
            mBaiduMap.addOverlay(circleOptions);
            final Marker marker = (Marker) mBaiduMap.addOverlay(option);
        } else {
            // Without a stored coordinate, the map centres on the live location. If that is null,
            // it centres on the last position kept in shared preferences, where the values under
            // those two keys are parsed as latitude and longitude in that order.
            if (bdLocation == null) {
                Map<String, String> localMap = SharePrefUtils.getInfo(MyApplication.mContext);
                latlng = new LatLng(Double.parseDouble(localMap.get("weidu")),
                        Double.parseDouble(localMap.get("jingdu")));
            } else {
                latlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            }
        }

        // 地图初始化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(latlng)
                .zoom(18.0f)
                .build());

        // 设定地图中心点
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 正常定位模式，显示方向，使用默认定位图标
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfiguration(configuration);

        // Draws the location dot right away from the cached location. Later updates arrive through
        // onEvent.
        if (bdLocation != null) {
            // 构造定位数据
            double locData_lat = bdLocation.getLatitude();
            double locData_lon = bdLocation.getLongitude();
            locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(bdLocation.getDirection())
                    .latitude(locData_lat)
                    .longitude(locData_lon).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
        }
        map_posit.setEnabled(true);
        // Re-centres the map on the latest cached location at zoom 18. It does nothing if no
        // location is known yet.
        map_posit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BDLocation bdLocation = MyApplication.location;
                if (bdLocation != null) {
                    LatLng latlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latlng).zoom(18.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        });
        // Re-centres the map on the coordinate stored in the bean. Save writes the new map centre
        // into the bean only as part of the request, so before saving this returns to the point
        // the screen opened with.
        ib_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPointDetailBean.getLatitude() != null && !checkPointDetailBean.getLatitude().trim().equals("")) {
                    LatLng latlng = new LatLng(Double.parseDouble(checkPointDetailBean.getLatitude()),
                            Double.parseDouble(checkPointDetailBean.getLongitude()));
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latlng).zoom(18.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        });
        // All map gestures start disabled, so the map centre, and with it the saved coordinate,
        // only moves through the two re-centre buttons. The centre pin stays hidden until map
        // editing is switched on.
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setOverlookingGesturesEnabled(false);
        mUiSettings.setAllGesturesEnabled(false);
        // 禁用缩放
        mUiSettings.setZoomGesturesEnabled(false);
        // 禁用俯视
        mUiSettings.setOverlookingGesturesEnabled(false);
        img_location_point.setVisibility(View.GONE);

        sc_switch_map.setChecked(false);
        SwitchCompatColor.setSwitchColor(sc_switch_map);
        // Turning map editing on enables panning and zooming, keeps tilt off, and shows the centre
        // pin marking the point that will be saved. Turning it off disables gestures again.
        sc_switch_map.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mUiSettings.setAllGesturesEnabled(true);
                    mUiSettings.setZoomGesturesEnabled(true);
                    mUiSettings.setOverlookingGesturesEnabled(false);
                    img_location_point.setVisibility(View.VISIBLE);
                } else {
                    mUiSettings.setAllGesturesEnabled(false);
                    mUiSettings.setZoomGesturesEnabled(false);
                    mUiSettings.setOverlookingGesturesEnabled(false);
                }
            }
        });
        // Has to run after mBaiduMap is assigned above, because it registers on the map.
        initListener();
    }

    private void initListener() {
        // The only effect of this listener is to record where the map comes to rest. That target
        // is what Save stores as the checkpoint's latitude and longitude when a GPS switch is on.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            @Override
            public void onMapStatusChange(MapStatus status) {

            }

            /**
             * 地图状态改变完成
             * @param status 地图状态改变结束后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                mLoactionLatLng = status.target;
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                // The start callback that carries a reason code only logs that code.
                Log.i("vsd", "onMapStatusChangeStart,触发的类型 == " + i);
            }
        });
    }


    /*上传巡检点信息*/
    private void web_save_device_info_request(CheckPointDetailBean bean) {
        // Builds the request from the bean, stamped with this screen's department id, and the
        // logged-in user's company id. serializeNulls keeps null fields in the JSON, so cleared
        // codes and coordinates are sent as null rather than left out.
        SaveDeviceDetailRequestBean requestBean = new SaveDeviceDetailRequestBean();
        bean.setDepartment_id(department_id);
        requestBean.setDevice_info(bean);
        requestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        String body = new GsonBuilder().serializeNulls().create().toJson(requestBean);
        LoadingAlertDialog progressDialog = new LoadingAlertDialog(EditCheckPointBDActivity.this);
        // The loading dialog stays up until a response or error callback dismisses it.
        progressDialog.show(getString(R.string.waiting));

        // The endpoint is the logged-in user's web base URL followed by the save path.
        ServerReq.save_device_info_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url()
                        + "/webapi/save_device_info",
                body, new NetworkCallback<GeneralResponseBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void callback(GeneralResponseBean responseBean) {
                        // Error code 0 means success. The edited bean and its original position go
                        // back as RESULT_OK and the screen closes. Any other code shows the
                        // server's error_string and leaves the form open so the user can retry.
                        if (responseBean.getError_code() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            intent.putExtra("checkPointDetailBean", bean);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointBDActivity.this);
                            builder.setMessage(responseBean.getError_string());
                            builder.setTitle(R.string.dialog_hint);
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        // Runs after both outcomes, so the loading dialog is closed whether the
                        // save succeeded or not.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void noNetwork() {
                        // A missing network is reported the same way as a failed request.
                        requestError(null);
                    }

                    @Override
                    public void requestError(String errorString) {
                        progressDialog.dismiss();
                        // The dialog always shows the generic network message; errorString is not
                        // displayed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditCheckPointBDActivity.this);
                        builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    protected void finalize() throws Throwable {
                        progressDialog.dismiss();
                        super.finalize();
                    }
                }
        );
    }

    /**
     * Each returning editor or scanner only updates its text view. The bean receives these values
     * when Save copies the text. Results without RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == EDIT_QR_CODE && resultCode == Activity.RESULT_OK) {
            String qr_string = intent.getStringExtra("qr_string");
            tv_qr_code.setText(qr_string);
        } else if (requestCode == EDIT_CHECKPOINT_NAME && resultCode == Activity.RESULT_OK) {
            String string = intent.getStringExtra("_name");
            tv_checkpoint_name.setText(string);
        } else if (requestCode == 49374 || requestCode == 9998) {
            if (resultCode == Activity.RESULT_OK) {
                String scan_result = intent.getStringExtra("scan_code");
                tv_nfc_code.setText(scan_result);
            }
        } else if (requestCode == 49374 || requestCode == 9997) {
            if (resultCode == Activity.RESULT_OK) {
                String scan_result = intent.getStringExtra("scan_code");
                tv_ble_code.setText(scan_result);
            }
        }
    }

    /*Eventbus 的 消息*/
    @Subscribe(priority = 200)
    public void onEvent(EventBusBean messageEvent) {
        // Only events tagged 110 carry a map location here, and events with a null location are
        // ignored. Priority 200 lets this subscriber run before lower-priority subscribers in the
        // same thread mode.
        if (messageEvent.getX() == 110) {// 百度地图
            BDLocation location = messageEvent.getLocation();
            if (location == null) {
                return;
            }
            // 构造定位数据
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
        }
    }

    /**
     * Colours the status bar with the title-bar colour. It does this through the window and
     * through SystemBarTintManager, so the bar matches the title bar.
     */
    private void initSystemBar() {
        Window window = getWindow();
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色与标题栏一致
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        SystemBarTintManager mStatusBarTintManager = new SystemBarTintManager(this);
        mStatusBarTintManager.setStatusBarTintEnabled(true);
        mStatusBarTintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

}
