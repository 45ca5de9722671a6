/*
 * Collects and stores one suspension or stop application for patrol tasks. A single ListView shows
 * a stack of inflated header sections: a title with a picker of past events, a text remark, a
 * reference number, a task selector, a photo grid, a voice recorder and a map. onCreate creates
 * the record first and then builds the views and listeners, because the listeners write into that
 * record. Photos arrive through onActivityResult into savePicture and recordings through the
 * recorder callback into saveVoice, and both go into the record's content list. Save builds a JSON
 * list from the selection flags in MyApplication.mListMyDaySch, writes the record and its content
 * items, starts the upload and closes; cancel deletes the captured media files and closes.
 */
package com.brabevio.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.brabevio.MyApplication;
import com.brabevio.MyMediaPlayer;
import com.brabevio.R;
import com.brabevio.adapter.EventRecordApadter;
import com.brabevio.adapter.FormPhotoAdapter;
import com.brabevio.adapter.FormVoiceAdapter;
import com.brabevio.adapter.ItemEventAdapter;
import com.brabevio.adapter.ItemPicAdapter;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.ApplicationDetailsBean;
import com.brabevio.bean.EventBusBean;
import com.brabevio.custom_class.SwitchCompatColor;
import com.brabevio.custom_view.ClearEditText;
import com.brabevio.db.ormbean.ORMEvent;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.recorder.AudioRecorderButton;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.utils.AlertDoSomething;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 * 中断/停止申请
 */
public class InterruptApplicationActivity extends BaseActivity {

    /**
     * ButterKnife binds this view in initParaData, which must run before initEventData attaches
     * the save listener to it.
     */
    @BindView(R.id.save)
    @SuppressLint("NonConstantResourceId")
    public TextView tvSave;  //标题-保存按钮-->中断/停止申请

    /**
     * Set to this in onCreate before initViewData runs, so the photo adapter, its grid layout and
     * its delete dialog all get a non-null context.
     */
    private Activity activity;

    /**
     * The record being built on this screen; photos, voices and the text remark are collected in
     * its content list and written to the database only when save succeeds.
     */
    private ORMMyRecords ormMyRecordApplication = null;  //中断申请-ORM

    //事件类型
    private View title_view;  //标题
    /**
     * Section holding lv_event, the picker of earlier events; it is shown when the title field is
     * touched and hidden by almost every other touch or click.
     */
    private View event_list_view;  //历史事件
    /**
     * Outer list whose rows are only the header sections added in initViewData; it has no adapter
     * data of its own.
     */
    private ListView lv;
    private ClearEditText et_event_title;

    //备注：只显示APPLICATION
    private View view_event_text_description;  //文字
    /**
     * Free-text remark limited to 1000 characters by its watcher; at save time a non-empty trimmed
     * value becomes a TEXT content item.
     */
    EditText content_et;

    //参考编号
    View layout_reference_number;
    /**
     * Its text is stored untrimmed as the record's ob_number.
     */
    EditText et_reference_number;

    //巡检任务
    View layout_select_sch;
    /**
     * Label is rebuilt in onResume as the prompt or as the number of selected tasks.
     */
    Button bt_select_sch;
    private List<ApplicationDetailsBean> detailsBeanList;

    private View view_take_photo;  //拍照
    /**
     * Its item list mirrors the PHOTO items in the record's content list; deletes and adds update
     * both lists together.
     */
    private FormPhotoAdapter formPhotoAdapter;

    private View view_sound_recording;//录音
    /**
     * Hidden once two recordings exist and shown again when a delete brings the count below two.
     */
    private AudioRecorderButton mBtnRecorder;
    private ListView lv_voice;
    /**
     * Shared with the voice adapter for playback, then stopped and released in onDestroy.
     */
    private MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
    /**
     * Created near the end of initViewData and read by the recorder's finish callback to enforce
     * the two-recording limit.
     */
    private ItemEventAdapter itemEventAdapter;


    private View view_event_baidu_map;//百度地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private SwitchCompat sc_switch_map;
    ImageButton map_posit;
    private TextView event_cancel;
    /**
     * Screen point of the map centre, read again at save and projected back to coordinates for the
     * record.
     */
    private Point mCenterPoint = null;
    private LatLng mLoactionLatLng;
    private ListView lv_event;

    /**
     * Reads no Intent extras. It creates a base record of category "APPLICATION", clears every
     * per-task field, sets event type 2 and copies the department and post of the logged-in user.
     * An exception here reaches onCreate's catch, which then skips view setup and listener wiring.
     */
    private void getIntentData() throws Exception {
        ormMyRecordApplication = MyApplication.create_baseMyORMRecords("APPLICATION");

        // The per-task fields stay empty; the tasks chosen for this application go into
        // application_details as a JSON list at save time.
        ormMyRecordApplication.setMy_sch_uuid(null);
        ormMyRecordApplication.setRecord_sch_id(0);
        ormMyRecordApplication.setRecord_sch_start_time(null);
        ormMyRecordApplication.setRecord_sch_end_time(null);
        ormMyRecordApplication.setRecord_shift_id(0);
        ormMyRecordApplication.setRecord_shift_starttime(null);
        ormMyRecordApplication.setRecord_site_id(0);
        ormMyRecordApplication.setRecord_sch_seq(0);
        ormMyRecordApplication.setRecord_event_type(2);
        ormMyRecordApplication.setSite_department_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
        ormMyRecordApplication.setPost_id(MyApplication.login_userBean.getOrmLoginUser().getPost_id());

    }

    private void initParaData() {
        // Binds the annotated views of this activity; must come before any code that uses tvSave.
        ButterKnife.bind(this);
    }


    @SuppressWarnings("ConstantConditions")
    @SuppressLint("ClickableViewAccessibility")
    private void initViewData() {
        lv = findViewById(R.id.event_details_list_event_activity);

        // Each section is inflated without a parent and later added as a header of lv, so the
        // whole form scrolls as one list.
        title_view = getLayoutInflater().inflate(R.layout.event_title, null);  //标题
        et_event_title = title_view.findViewById(R.id.et_event_title);
        et_event_title.setHint(getString(R.string.select_suspension_reason));
        et_event_title.setText("");

        //准备histroy非巡检histroy
        event_list_view = getLayoutInflater().inflate(R.layout.event_list, null);  //历史事件
        lv_event = event_list_view.findViewById(R.id.lv_event);
        try {
            // Loads events with record_flag 1 for the logged-in user and company, ordered by id
            // ascending. If the query throws, only the stack trace is printed, and lv_event gets
            // no adapter, no click listener and no height adjustment.
            List<ORMEvent> ormEventList = MyApplication.daoEvent.queryBuilder().orderBy("id", true).where().eq("record_flag", 1).and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
            EventRecordApadter apadter = new EventRecordApadter(this, ormEventList);
            lv_event.setAdapter(apadter);
            lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // lv_event has no header rows, so the click position indexes ormEventList
                    // directly.
                    ORMEvent ormEvent = ormEventList.get(position);
                    et_event_title.setText(ormEvent.getEvent_name());  //选择的事件名称,显示在标题
                    // setText puts the cursor at the start, so it is moved after the last
                    // character of the chosen name.
                    et_event_title.setSelection(ormEvent.getEvent_name().length());  //调整光标到最后
                    lv_event.setVisibility(View.GONE);  //当选择histroy的内容后隐藏histroy
                }
            });
            // Sizes lv_event to show every row at once inside the outer list, then hides it until
            // the title is touched.
            setListViewHeightBasedOnChildren(lv_event);  //调整ListView的长度自适应
            lv_event.setVisibility(View.GONE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        //点击et_event_title出现histroy事件
        et_event_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement keep working.
                lv_event.setVisibility(View.VISIBLE);
                return false;
            }
        });

        //文字备注
        view_event_text_description = getLayoutInflater().inflate(R.layout.layout_application_text, null);
        content_et = view_event_text_description.findViewById(R.id.event_text);
        // Truncates the remark back to 1000 characters. For example, a paste that makes the text
        // 1005 long with the cursor at 1005 is cut to the first 1000 characters, and the cursor is
        // clamped to 1000. The setText call runs this watcher again, but the new length of 1000
        // does not exceed the limit, so the loop stops there.
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                Editable editable = content_et.getText();
                int len = editable.length();
                if (len > 1000) {
                    ToastUtils.showToast(MyApplication.getMyContext(), getResources().getString(R.string.enter_event_detail));
                    // The selection end is read before setText, because replacing the text resets
                    // the selection.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 1000);
                    content_et.setText(newStr);
                    editable = content_et.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        content_et.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the remark box closes the event picker, as the other sections do.
                lv_event.setVisibility(View.GONE);
                // 解决scrollview中嵌套edittext滑动冲突
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On down and move the parent list is told not to intercept, so the gesture
                    // scrolls the text box's own content instead of the outer list; on up the list
                    // gets interception back.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if ((event.getAction() == MotionEvent.ACTION_MOVE)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });


        //参考编号
        layout_reference_number = getLayoutInflater().inflate(R.layout.layout_reference_number, null);
        et_reference_number = layout_reference_number.findViewById(R.id.et_reference_number);
        et_reference_number.setText("");
        et_reference_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                lv_event.setVisibility(View.GONE);
                return false;
            }
        });

        //巡检任务
        layout_select_sch = getLayoutInflater().inflate(R.layout.layout_select_sch, null);
        bt_select_sch = layout_select_sch.findViewById(R.id.bt_select_sch);
        // Opens the task picker with request code 9981. The new selection shows up through the
        // selection flags, which onResume reads when this screen returns.
        bt_select_sch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InterruptApplicationActivity.this, SelectSchActivity.class);  //选择巡检任务页面
                startActivityForResult(intent, 9981);
                lv_event.setVisibility(View.GONE);
            }
        });

        //拍照
        view_take_photo = getLayoutInflater().inflate(R.layout.event_take_photo, null);
        RecyclerView rv_form_photo = view_take_photo.findViewById(R.id.rv_form_photo);
        ArrayList<ORMMyContents> listContentItemPhoto = new ArrayList<>();
        // activity is already set by onCreate at this point; the adapter starts with an empty
        // list.
        formPhotoAdapter = new FormPhotoAdapter(activity, listContentItemPhoto, 1, true);
        // Three cases: the delete control asks for confirmation, a position equal to the list size
        // is the trailing add cell that opens the camera, and any other position opens a
        // full-screen preview of that photo.
        formPhotoAdapter.setOnItemClickListener(new FormVoiceAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int pic_position) {
                lv_event.setVisibility(View.GONE);
                if (view.getId() == R.id.tvDeletePhoto) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setMessage(R.string.delete_image);
                    builder.setCancelable(false);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @SuppressWarnings("UnnecessaryLocalVariable")
                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirm, the item is dropped from the record's content list and
                            // from the adapter list, and its file is deleted. The database delete
                            // runs only when the item has a nonzero id.
                            ORMMyContents ormMyContents = formPhotoAdapter.getListContentItem().get(pic_position);
                            ormMyRecordApplication.getOrmMyContentsEventList().remove(ormMyContents);
                            int myContentId = ormMyContents.getId();
                            if (myContentId != 0) {
                                try {
                                    MyApplication.daoMyContents.delete(ormMyContents);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            String content_path = ormMyContents.getContent_path();
                            AlertDoSomething.FileUtils.delete_file(content_path);
                            // Removal by position happens after the item was fetched, so the same
                            // index is used for the lookup and the removal.
                            formPhotoAdapter.getListContentItem().remove(pic_position);  //选择的remove
                            formPhotoAdapter.notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();

                } else {
                    // The grid shows one cell more than there are photos, so an index equal to the
                    // size means the add cell.
                    if (pic_position == formPhotoAdapter.getListContentItem().size()) {
                        photo();  //执行照相
                    } else {
                        ORMMyContents ormMyContents = formPhotoAdapter.getListContentItem().get(pic_position);
                        String content_path = ormMyContents.getContent_path();
                        Intent intent = new Intent(InterruptApplicationActivity.this, PhotoPreviewActivity.class);
                        intent.putExtra("path", content_path);
                        startActivity(intent);
                    }
                }
            }
        });

        // Four photo cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        rv_form_photo.setLayoutManager(layoutManager);
        rv_form_photo.setAdapter(formPhotoAdapter);


        //录音
        view_sound_recording = getLayoutInflater().inflate(R.layout.layout_audio_recorder_button, null);
        mBtnRecorder = view_sound_recording.findViewById(R.id.btn_recorder);

        //百度地图
        view_event_baidu_map = getLayoutInflater().inflate(R.layout.event_baidu_map, null);  //百度地图
        mMapView = view_event_baidu_map.findViewById(R.id.baidu);
        map_posit = view_event_baidu_map.findViewById(R.id.map_positioning);
        sc_switch_map = view_event_baidu_map.findViewById(R.id.sc_switch_map);
        // Off matches the gesture settings applied further down, where the map starts with all
        // gestures disabled.
        sc_switch_map.setChecked(false);  //默认false
        SwitchCompatColor.setSwitchColor(sc_switch_map);
        event_cancel = findViewById(R.id.event_cancel);


        // The voice list sits inside the recorder section and is sized by
        // setListViewHeightBasedOnChildren after each add or delete.
        lv_voice = view_sound_recording.findViewById(R.id.lv_voice);

        // Header order sets the on-screen order: title, event picker, remark, reference number,
        // task selector, photos, recorder, map.
        lv.addHeaderView(title_view);
        lv.addHeaderView(event_list_view);
        lv.addHeaderView(view_event_text_description);
        lv.addHeaderView(layout_reference_number);
        lv.addHeaderView(layout_select_sch);

        lv.addHeaderView(view_take_photo);
        lv.addHeaderView(view_sound_recording);
        lv.addHeaderView(view_event_baidu_map);

        // Headers are added before setAdapter, which older Android versions require; with a null
        // adapter the list shows only the headers.
        lv.setAdapter(null);

        layout_reference_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_event.setVisibility(View.GONE);
            }
        });
        view_event_baidu_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_event.setVisibility(View.GONE);
            }
        });
        view_sound_recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_event.setVisibility(View.GONE);
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Each time scrolling comes to rest, the map view's onResume is called again.
                if (scrollState == SCROLL_STATE_IDLE) {
                    mMapView.onResume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        // Hides the map's child at index 1 when it is an ImageView or ZoomControls. Removing the
        // child at index 2 throws when there is no such child; the exception is printed and setup
        // continues.
        View child = mMapView.getChildAt(1);  //隐藏地图小图标
        if ((child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        try {
            mMapView.removeViewAt(2);  //隐藏百度到标识
        } catch (Exception e) {
            e.printStackTrace();
        }


        mBaiduMap = mMapView.getMap();

        // Initial centre point and target; both are read again at save time, after the user may
        // have moved the map.
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;  //获取当前mapview的中心店，用于检验坐标信息
        mLoactionLatLng = mBaiduMap.getMapStatus().target;
        // 获取经纬度

        BDLocation location = MyApplication.location;
        LatLng point = null;
        // With no last known location, only the zoom is set to 17 and the map keeps its default
        // target; otherwise it centres on the location at zoom 17.
        if (location != null) {
            point = new LatLng(location.getLatitude(), location.getLongitude());
        }

        if (point == null) {
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build());
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        } else {
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(17).build());
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        }

        mBaiduMap.setMyLocationEnabled(true);  //允许定位
        // Normal location mode with direction shown and no custom marker.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfiguration(config);
        if (location != null) {
            double latitude = location.getLatitude();
            double Longitude = location.getLongitude();
            // Seeds the location marker with the last fix; later fixes reach the map through
            // onEvent.
            MyLocationData locationData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(location.getDirection()).latitude(latitude).longitude(Longitude).build();
            mBaiduMap.setMyLocationData(locationData);  //设置定位数据
        }

        map_posit.setEnabled(true);
        // Recentres on the latest known location at zoom 17 and does nothing when there is none.
        map_posit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_event.setVisibility(View.GONE);

                BDLocation location = MyApplication.location;
                LatLng mLatLng;
                if (location != null) {
                    mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(mLatLng).zoom(17.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        });

        // All gestures start disabled so the list can scroll over the map; the switch below turns
        // them on.
        UiSettings settings = mBaiduMap.getUiSettings();
        settings.setOverlookingGesturesEnabled(false);
        settings.setAllGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        // Checked enables all gestures except overlooking; unchecked disables them all again.
        sc_switch_map.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                lv_event.setVisibility(View.GONE);
                if (!isChecked) {
                    settings.setAllGesturesEnabled(false);
                    settings.setZoomGesturesEnabled(false);
                    settings.setOverlookingGesturesEnabled(false);
                } else {
                    settings.setAllGesturesEnabled(true);
                    settings.setZoomGesturesEnabled(true);
                    settings.setOverlookingGesturesEnabled(false);
                }
            }
        });
        //录音
        mBtnRecorder.setView_text(true);  // 手动保存录音
        mBtnRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_event.setVisibility(View.GONE);
            }
        });
        // cd is passed as the recording length in seconds. Fewer than two items means the
        // recording is added; with two already present, nothing is added and a dialog shows
        // instead.
        mBtnRecorder.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int cd, String recorder_local_file_path) {//录音完成的监听
                lv_event.setVisibility(View.GONE);
                if (itemEventAdapter.getListContentItem().size() < 2) {  //最多2个录音
                    saveVoice(cd, recorder_local_file_path);  //录音保存
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(InterruptApplicationActivity.this);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setMessage(R.string.max_media_files);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }

            }
        });
        ArrayList<ORMMyContents> listContentItem = new ArrayList<>();
        itemEventAdapter = new ItemEventAdapter(this, listContentItem, myMediaPlayer);
        // Any click on a voice item is treated as a delete request and asks for confirmation
        // first.
        itemEventAdapter.setOnItemClickListener(new ItemPicAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int voice_position) {
                lv_event.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(InterruptApplicationActivity.this);
                builder.setTitle(R.string.dialog_hint);
                builder.setMessage(R.string.delete_voice);
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is deleted in every case, while the database row is deleted
                        // only when the item has a nonzero id.
                        ORMMyContents ormMyContents = itemEventAdapter.getListContentItem().get(voice_position);
                        String content_path = ormMyContents.getContent_path();
                        ormMyRecordApplication.getOrmMyContentsEventList().remove(ormMyContents);
                        AlertDoSomething.FileUtils.delete_file(content_path);
                        int myContentId = ormMyContents.getId();
                        if (myContentId != 0) {
                            try {
                                //noinspection ResultOfMethodCallIgnored
                                MyApplication.daoMyContents.delete(ormMyContents);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The item is removed before the list is resized, so the new height counts
                        // one row fewer.
                        itemEventAdapter.getListContentItem().remove(voice_position);
                        setListViewHeightBasedOnChildren(lv_voice);
                        itemEventAdapter.notifyDataSetChanged();
                        // Dropping below two recordings brings the recorder button back.
                        if (itemEventAdapter.getListContentItem().size() < 2) {
                            mBtnRecorder.setVisibility(View.VISIBLE);
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        });
        // Attached last, after the listener is set, so the list is ready before any recording can
        // finish.
        lv_voice.setAdapter(itemEventAdapter);
    }


    private void initEventData() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存
                try {
                    // Collects every task whose selection flag is set. If none is set, a dialog
                    // asks the user to pick a task and nothing is saved.
                    List<ApplicationDetailsBean> application_detailsBeanList = new ArrayList<>();
                    for (ORMMySch ormMySch : MyApplication.mListMyDaySch) {
                        Boolean isSelected = ormMySch.getSelected();
                        if (isSelected) {
                            ApplicationDetailsBean detailsBean = new ApplicationDetailsBean();
                            detailsBean.setRecord_sch_id(ormMySch.getSch_id());
                            detailsBean.setRecord_sch_seq(ormMySch.getSame_sch_seq());
                            detailsBean.setRecord_sch_start_time(ormMySch.getStart_time());
                            detailsBean.setRecord_sch_end_time(ormMySch.getEnd_time());
                            application_detailsBeanList.add(detailsBean);
                        }
                    }

                    if (application_detailsBeanList.size() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(InterruptApplicationActivity.this);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setMessage(R.string.select_patrol_task);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                        return;  //noting save
                    }


                    Gson gson = new Gson();
                    // Gson turns the beans into a JSON array, which is stored as text in the
                    // record's application_details.
                    String jsonString_application_details = gson.toJson(application_detailsBeanList);
                    ormMyRecordApplication.setApplication_details(jsonString_application_details);


                    // The centre is read again so the saved coordinates match where the user left
                    // the map.
                    mCenterPoint = mBaiduMap.getMapStatus().targetScreen;  //获取当前mapview的中心店，用于检验坐标信息
                    mLoactionLatLng = mBaiduMap.getMapStatus().target;


                    String event_text = content_et.getText().toString().trim();  //文字内容
                    String event_title = et_event_title.getText().toString().trim();  //标题
                    // The trimmed title fills both record_content and record_event_title; the
                    // reference number is stored exactly as typed.
                    ormMyRecordApplication.setOb_number(et_reference_number.getText().toString());


                    ormMyRecordApplication.setRecord_content(event_title);
                    ormMyRecordApplication.setRecord_event_title(event_title);
                    ormMyRecordApplication.setIs_device_over(1);
                    ormMyRecordApplication.setRecord_scantime(TimeUtil.showDateTime());

                    // Stays null when there is no centre point. In that case the record gets no
                    // map coordinates and no GPS time, and the content items are not stamped with
                    // coordinates.
                    LatLng javaLoactionLatLng = null;
                    if (mCenterPoint != null) {
                        javaLoactionLatLng = mBaiduMap.getProjection().fromScreenLocation(mCenterPoint);
                        if (javaLoactionLatLng != null) {
                            ormMyRecordApplication.setRecord_latitude(String.valueOf(javaLoactionLatLng.latitude));  //百度baidu地图->latitude
                            ormMyRecordApplication.setRecord_longitude(String.valueOf(javaLoactionLatLng.longitude));
                        }

                        // The user's own last fix is stored apart from the map centre, and only
                        // when a fix exists.
                        if (MyApplication.location != null) {
                            ormMyRecordApplication.setUser_latitude(String.valueOf(MyApplication.location.getLatitude()));
                            ormMyRecordApplication.setUser_longitude(String.valueOf(MyApplication.location.getLongitude()));
                        }

                        ormMyRecordApplication.setRecord_gps_time(TimeUtil.showDateTime());
                    }

                    // The remark is added as a TEXT content item only now, at save time, and only
                    // if it is non-empty after trimming.
                    if (!event_text.equals("")) {
                        saveText(event_text);
                    }

                    // The record is written before its content items. A failure here shows a
                    // toast and keeps the screen open, like the outer catch for the earlier steps.
                    try {
                        //noinspection ResultOfMethodCallIgnored
                        MyApplication.daoMyRecords.createOrUpdate(ormMyRecordApplication);
                        // Every content item, whether photo, voice or text, is marked is_over 1,
                        // stamped with the map centre when one was resolved, and then created or
                        // updated.
                        List<ORMMyContents> ormMyContentsEventList = ormMyRecordApplication.getOrmMyContentsEventList();
                        for (ORMMyContents ormMyContentsEvent : ormMyContentsEventList) {
                            ormMyContentsEvent.setIs_over(1);
                            if (javaLoactionLatLng != null) {
                                ormMyContentsEvent.setRecord_latitude(String.valueOf(javaLoactionLatLng.latitude));  //百度baidu地图->latitude
                                ormMyContentsEvent.setRecord_longitude(String.valueOf(javaLoactionLatLng.longitude));
                            }

                            MyApplication.daoMyContents.createOrUpdate(ormMyContentsEvent);

                        }
                        // Upload starts only after the record and all of its items have been
                        // written.
                        UploadDataUtil.uploadData();  //上传数据
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(InterruptApplicationActivity.this, R.string.save_data_error);  //存入数据时发生异常
                        return;
                    }
                    // The screen closes only when every step above has succeeded.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(InterruptApplicationActivity.this, R.string.save_data_error);  //存入数据时发生异常
                }

            }
        });
        // Deletes the files of every VOICE and PHOTO item and closes; TEXT items have no file and
        // are skipped. Database rows are not touched.
        event_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ORMMyContents> ormMyContentsEventList = ormMyRecordApplication.getOrmMyContentsEventList();
                for (ORMMyContents ormMyContentsEvent : ormMyContentsEventList) {
                    String event_category_name = ormMyContentsEvent.getEvent_category();
                    if (event_category_name.equals("VOICE") || event_category_name.equals("PHOTO")) {
                        String content_path = ormMyContentsEvent.getContent_path();
                        AlertDoSomething.FileUtils.delete_file(content_path);
                    }
                }
                finish();
            }
        });
    }

    /**
     * setContentView must come before the lookups, and activity must be set before initViewData
     * uses it. Every task's selection flag is cleared, so a new application starts with no tasks
     * chosen. If any init step throws, the remaining steps, including EventBus registration, are
     * skipped and a toast shows the message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);
        this.activity = this;
        TextView tvTitle = findViewById(R.id.event_activity_title);
        tvTitle.setText(R.string.patrol_suspension_request);
        tvTitle.setVisibility(View.GONE);  //控件隐藏
        detailsBeanList = new ArrayList<>();
        for (ORMMySch ormMySch : MyApplication.mListMyDaySch) {
            ormMySch.setSelected(false);
        }

        try {
            initParaData();
            getIntentData();
            initViewData();
            initEventData();
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "onCreate->" + e.getMessage());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the map, recounts the selected tasks and updates the button label, for example
        // "selected:3", or shows the prompt when the count is 0.
        mMapView.onResume();

        //update bt_sch_selected 显示已经选择的sch
        List<ApplicationDetailsBean> application_detailsBeanList = new ArrayList<>();
        for (ORMMySch ormMySch : MyApplication.mListMyDaySch) {
            Boolean isSelected = ormMySch.getSelected();
            if (isSelected) {
                ApplicationDetailsBean detailsBean = new ApplicationDetailsBean();
                detailsBean.setRecord_sch_id(ormMySch.getSch_id());
                detailsBean.setRecord_sch_seq(ormMySch.getSame_sch_seq());
                detailsBean.setRecord_sch_start_time(ormMySch.getStart_time());
                detailsBean.setRecord_sch_end_time(ormMySch.getEnd_time());
                application_detailsBeanList.add(detailsBean);
            }
        }

        int size = application_detailsBeanList.size();
        String str_sch_selected;
        if (size > 0) {
            str_sch_selected = getString(R.string.selected) + ":" + size;
        } else {
            str_sch_selected = getString(R.string.select_patrol_task);
        }
        bt_select_sch.setText(str_sch_selected);


        //地图定位
        EventBusBean busBean = new EventBusBean();
        // Posts the last known location on the default bus; this activity's own onEvent receives
        // it and moves the location marker.
        busBean.setX(MyApplication.EVENT_BUS_LOCATION);
        busBean.setLocation(MyApplication.location);
        EventBus.getDefault().post(busBean);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Opens the custom camera with no countdown and camera switching allowed; request code 0 sends
     * the result to onActivityResult.
     */
    public void photo() {//调用拍照事件
        Intent intent = new Intent(InterruptApplicationActivity.this, CustomCameraActivity.class);  //打开自定义相机
        intent.putExtra("allow_count_down", false);  //是否开启倒计时
        intent.putExtra("switch_camera", true);  //是否允许切换相机
        startActivityForResult(intent, 0);
    }

    //======================================录音保存=====================================
    private void saveVoice(double seconds, String recorder_local_file_path) {

        // The item is tied to the record's uuid with content type 2 and category VOICE, so save
        // writes it with the record.
        ORMMyContents ormMyContentsEvent = MyApplication.create_base_ORMMyContent(ormMyRecordApplication.getRecord_uuid(), null, 2, "VOICE", ormMyRecordApplication.getRecord_category());
        ormMyContentsEvent.setContent_path(recorder_local_file_path);
        ormMyContentsEvent.setRecord_seconds(seconds);

        // The last segment after '/' becomes the stored name; "/a/b/rec1.amr" yields "rec1.amr",
        // and a path with no slash is kept whole.
        String[] voiceString = recorder_local_file_path.split("/");
        int voice_len = voiceString.length;
        ormMyContentsEvent.setRecord_content(voiceString[voice_len - 1]);  //audioName

        List<ORMMyContents> ormMyContentsEventList = ormMyRecordApplication.getOrmMyContentsEventList();
        ormMyContentsEventList.add(ormMyContentsEvent);
        itemEventAdapter.getListContentItem().add(ormMyContentsEvent);
        setListViewHeightBasedOnChildren(lv_voice);
        itemEventAdapter.notifyDataSetChanged();

        // A second recording hides the recorder button until a delete brings the count below two
        // again.
        if (itemEventAdapter.getListContentItem().size() >= 2) {
            mBtnRecorder.setVisibility(View.GONE);
        }
    }

    //======================================文字保存=====================================
    private void saveText(String text) {

        // A TEXT item has no file path. It is added only to the record's list and not to any
        // adapter, and it is created only inside the save handler.
        ORMMyContents ormMyContentsEvent = MyApplication.create_base_ORMMyContent(ormMyRecordApplication.getRecord_uuid(), null, 2, "TEXT", ormMyRecordApplication.getRecord_category());
        ormMyContentsEvent.setContent_path(null);
        ormMyContentsEvent.setRecord_content(text);

        List<ORMMyContents> ormMyContentsEventList = ormMyRecordApplication.getOrmMyContentsEventList();
        ormMyContentsEventList.add(ormMyContentsEvent);
    }

    //======================================文件保存=====================================
    @SuppressLint("NotifyDataSetChanged")
    private void savePicture(int resultCode, String content_path, String image_file_name) {
        //统计已有照片数量
        int count = 0;
        // Counts the content items of type 2 in category PHOTO.
        for (int i = 0; i < ormMyRecordApplication.getOrmMyContentsEventList().size(); i++) {
            if (ormMyRecordApplication.getOrmMyContentsEventList().get(i).getContent_type() == 2
                    && ormMyRecordApplication.getOrmMyContentsEventList().get(i).getEvent_category().equals("PHOTO"))
                count = count + 1;
        }
        // The limit is five photos: with 4 existing the new one is added, with 5 it is ignored and
        // no message is shown.
        if (count < 5) {
            if (resultCode == Activity.RESULT_OK) {
                ORMMyContents ormMyContentsEvent = MyApplication.create_base_ORMMyContent(ormMyRecordApplication.getRecord_uuid(), null, 2, "PHOTO", ormMyRecordApplication.getRecord_category());
                ormMyContentsEvent.setContent_path(content_path);
                ormMyContentsEvent.setRecord_content(image_file_name);

                List<ORMMyContents> ormMyContentsEventList = ormMyRecordApplication.getOrmMyContentsEventList();
                ormMyContentsEventList.add(ormMyContentsEvent);

                formPhotoAdapter.getListContentItem().add(ormMyContentsEvent);
                formPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    //拍照结果处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, the camera, is handled here; the file path and file name come back
        // as extras.
        switch (requestCode) {
            case 0:  //photos
                if (resultCode == Activity.RESULT_OK) {
                    String content_path = data.getStringExtra("content_path");  //文件位置
                    String image_file_name = data.getStringExtra("image_file_name");
                    savePicture(resultCode, content_path, image_file_name);  //保存图片
                }
                break;
        }
    }


    @Override
    protected void onPause() {
        // The map is paused before the activity's own pause.
        mMapView.onPause();
        super.onPause();
    }


    //=============================自定义的setListViewHeightBasedOnChildren==================================
    //动态设置ListView的高度
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // Without an adapter the height is left unchanged.
        ListAdapter listAdapter = listView.getAdapter();   //得到ListView对应的适配器
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built and measured with no size limits, and the measured heights are added
        // up.
        for (int i = 0; i < listAdapter.getCount(); i++) {  //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);    //计算子项View 的宽高
            listItem.measure(0, 0);  //counting the width and height of the sub-item View
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项view高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows; for example, 2 rows of 120 px with a 2 px divider give
        // 120 + 120 + 2 = 242.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the shared player, turns off the location layer, destroys the map and
        // unregisters from the bus.
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();
            myMediaPlayer.release();
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    //===============================eventBus=================================
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean busBean) {
        // Only location events are handled. The fix becomes a MyLocationData that moves the marker
        // and is also kept in locData.
        if (busBean.getX() == MyApplication.EVENT_BUS_LOCATION) {
            BDLocation location = busBean.getLocation();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
        }
    }

    /**
     * Last location data set on the map by onEvent.
     */
    MyLocationData locData;
}
