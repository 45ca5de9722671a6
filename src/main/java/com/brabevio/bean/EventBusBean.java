/*
 * Carries values from a sender to a receiver as one serializable object: the sender fills fields
 * through setters and the receiver reads them back through getters, with no logic between. The
 * fields cover a form item (body, department, form, page, item index and category), scan results,
 * BLE advertisement data, two kinds of location fix, dialog flags, screen indices and several
 * nested beans. No field depends on another, so any subset can be set and the rest keep their
 * starting values. The constructor gives some fields non-default starting values; every other
 * field keeps Java's default of 0, false or null. Nothing is synchronized, so changes made after
 * an instance is shared between threads are not guarded.
 */
package com.brabevio.bean;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.net.bean.WazhouRequestBean;
import com.brabevio.wo_item_class.WoItemClass;

import java.io.Serializable;

public class EventBusBean implements Serializable {

    /**
     * Stream version id: Java serialization compares it on read and throws InvalidClassException
     * when a stream written with a different value is read, so changing it breaks reading of
     * anything written before.
     */
    private static final long serialVersionUID = 5L;

    private String body; //json string用于传值

    /**
     * department_id, form_id, form_page, item_category and item_index are not set by the
     * constructor, so they read 0 until set; a receiver cannot tell a deliberate 0 from a value
     * never set.
     */
    private int department_id;

    private int form_id;

    /**
     * Held by reference as given and null until set; the same holds for url below.
     */
    private WazhouRequestBean wazhouRequestBean; //用于传值

    private String url;

    private int form_page;

    public int getItem_category() {
        return item_category;
    }

    public void setItem_category(int item_category) {
        this.item_category = item_category;
    }

    private int item_category;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }

    public WazhouRequestBean getWazhouRequestBean() {
        return wazhouRequestBean;
    }

    public void setWazhouRequestBean(WazhouRequestBean wazhouRequestBean) {
        this.wazhouRequestBean = wazhouRequestBean;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getForm_page() {
        return form_page;
    }

    public void setForm_page(int form_page) {
        this.form_page = form_page;
    }

    public int getItem_index() {
        return item_index;
    }

    public void setItem_index(int item_index) {
        this.item_index = item_index;
    }

    //body + item_index是item中唯一标识

    private int item_index;

    /**
     * Sets defaults for only some of the fields; of these, device_position, format and the four
     * object fields differ from what Java would assign, and the rest restate the default.
     */
    public EventBusBean() {
        // This false, the nulls below and the zeros for ble_restart and ble_rssi equal the
        // language default, so removing those lines would not change a new instance.
        show_i_know_dialog = false;
        device_name = null;
        scan_device_mark = null;
        ormMySchDeviceSelected = null;
        // -1, unlike 0, cannot be a zero-based position, so a receiver can test for a negative
        // value to see that no device position was given.
        device_position = -1;
        android_location = null;
        ble_name = null;
        ble_mac = null;
        ble_restart = 0;
        ble_rssi = 0;
        wallpaper = null;
        // The three nested beans are created here, so their getters return non-null until a setter
        // is passed null and callers can write into them straight away; formResultBean is not
        // created and stays null until setFormResultBean.
        followBean = new FollowBean();
        radioMediaBean = new RadioMediaBean();
        locationBean = new LocationBean();
        // Defaults the code format to "QR"; a sender with any other format must overwrite it, or
        // the receiver sees QR.
        format = "QR";
        // Also created fresh for each instance, so getMultiRowColIndex is non-null until a null is
        // set.
        multiRowColIndex = new WoItemClass.MultiRowColIndex();
        this.gps_outside = false;
        this.show_dialog = false;

    }

    public boolean isShow_dialog() {
        return show_dialog;
    }

    public void setShow_dialog(boolean show_dialog) {
        this.show_dialog = show_dialog;
    }

    private boolean show_dialog;

    public ORMMyRecords getOrmMyRecord() {
        return ormMyRecord;
    }

    public void setOrmMyRecord(ORMMyRecords ormMyRecord) {
        this.ormMyRecord = ormMyRecord;
    }

    /**
     * Null until set; the constructor leaves this record, ormDevice and ormMySch unset.
     */
    private ORMMyRecords ormMyRecord;

    public boolean isGps_outside() {
        return gps_outside;
    }

    public void setGps_outside(boolean gps_outside) {
        this.gps_outside = gps_outside;
    }

    private boolean gps_outside;

    public ORMDevice getOrmDevice() {
        return ormDevice;
    }

    public void setOrmDevice(ORMDevice ormDevice) {
        this.ormDevice = ormDevice;
    }

    private ORMDevice ormDevice;

    public WoItemClass.MultiRowColIndex getMultiRowColIndex() {
        return multiRowColIndex;
    }

    public void setMultiRowColIndex(WoItemClass.MultiRowColIndex multiRowColIndex) {
        this.multiRowColIndex = multiRowColIndex;
    }

    private WoItemClass.MultiRowColIndex multiRowColIndex;




    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    private String format;


    public LocationBean getLocationBean() {
        return locationBean;
    }

    public void setLocationBean(LocationBean locationBean) {
        this.locationBean = locationBean;
    }

    private LocationBean locationBean;


    public RadioMediaBean getRadioMediaBean() {
        return radioMediaBean;
    }

    public void setRadioMediaBean(RadioMediaBean radioMediaBean) {
        this.radioMediaBean = radioMediaBean;
    }


    private RadioMediaBean radioMediaBean;



    public FormResultBean getFormResultBean() {
        return formResultBean;
    }

    public void setFormResultBean(FormResultBean formResultBean) {
        this.formResultBean = formResultBean;
    }

    private FormResultBean formResultBean;


    public FollowBean getFollowBean() {
        return followBean;
    }

    public void setFollowBean(FollowBean followBean) {
        this.followBean = followBean;
    }

    private FollowBean followBean;


    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    private String wallpaper;


    public String getData_category() {
        return data_category;
    }

    public void setData_category(String data_category) {
        this.data_category = data_category;
    }

    private String data_category;


    public int getBle_rssi() {
        return ble_rssi;
    }

    public void setBle_rssi(int ble_rssi) {
        this.ble_rssi = ble_rssi;
    }

    /**
     * Plain int whose starting 0 is also a value a sender could set, so 0 does not by itself mean
     * no signal was recorded.
     */
    private int ble_rssi;

    public int getBle_restart() {
        return ble_restart;
    }

    public void setBle_restart(int ble_restart) {
        this.ble_restart = ble_restart;
    }

    private int ble_restart;

    public String getBle_mac() {
        return ble_mac;
    }

    public void setBle_mac(String ble_mac) {
        this.ble_mac = ble_mac;
    }

    private String ble_mac;




    public String getBle_name() {
        return ble_name;
    }

    public void setBle_name(String ble_name) {
        this.ble_name = ble_name;
    }

    private String ble_name;


    public Location getAndroid_location() {
        return android_location;
    }


    public void setAndroid_location(Location android_location) {
        this.android_location = android_location;
    }


    public ORMMySchDevice getOrmMySchDeviceSelected() {
        return ormMySchDeviceSelected;
    }


    public void setOrmMySchDeviceSelected(ORMMySchDevice ormMySchDeviceSelected) {
        this.ormMySchDeviceSelected = ormMySchDeviceSelected;
    }

    private ORMMySchDevice ormMySchDeviceSelected; //ble根据广播确定选中的device


    /**
     * Set to null here and again in the constructor; the initializer runs first, so the second
     * assignment has no effect.
     */
    private Location android_location = null;  //安卓端拿到最新的位置信息



    public String getScan_device_mark() {
        return scan_device_mark;
    }

    public void setScan_device_mark(String scan_device_mark) {
        this.scan_device_mark = scan_device_mark;
    }

    private String scan_device_mark;

    public int getQr_scan_sch_type() {
        return qr_scan_sch_type;
    }

    public void setQr_scan_sch_type(int qr_scan_sch_type) {
        this.qr_scan_sch_type = qr_scan_sch_type;
    }

    private int qr_scan_sch_type;


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private Context context;




    public boolean isShow_i_know_dialog() {
        return show_i_know_dialog;
    }

    public void setShow_i_know_dialog(boolean show_i_know_dialog) {
        this.show_i_know_dialog = show_i_know_dialog;
    }

    private boolean show_i_know_dialog;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    private String device_name;


    public String getRecord_send_time() {
        return record_send_time;
    }

    public void setRecord_send_time(String record_send_time) {
        this.record_send_time = record_send_time;
    }

    /**
     * Stored as a String exactly as given; nothing here parses or checks its format, so the
     * receiver gets what the sender put in.
     */
    private String record_send_time;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Setting title or message does not change show_dialog or show_i_know_dialog; each must be set
     * on its own.
     */
    private String title;

    private String message;





    

    public int getDevice_position() {
        return device_position;
    }

    public void setDevice_position(int device_position) {
        this.device_position = device_position;
    }

    private int device_position;


    public int getFinishUpdate() {
        return finishUpdate;
    }

    public void setFinishUpdate(int finishUpdate) {
        this.finishUpdate = finishUpdate;
    }

    private int finishUpdate;


    public int getRateProgress() {
        return rateProgress;
    }

    public void setRateProgress(int rateProgress) {
        this.rateProgress = rateProgress;
    }

    private int rateProgress;



    public int getLineActivityFragmentIndex() {
        return lineActivityFragmentIndex;
    }

    public void setLineActivityFragmentIndex(int lineActivityFragmentIndex) {
        this.lineActivityFragmentIndex = lineActivityFragmentIndex;
    }

    /**
     * lineActivityFragmentIndex and homeActivityFragmentIndex start at 0, which is also the first
     * index, so a receiver cannot tell an unset index from the first one.
     */
    private int lineActivityFragmentIndex;

    public ORMMySch getOrmMySch() {
        return ormMySch;
    }

    public void setOrmMySch(ORMMySch ormMySch) {
        this.ormMySch = ormMySch;
    }

    private ORMMySch ormMySch;

    public int getFromActivity() {
        return fromActivity;
    }

    public void setFromActivity(int fromActivity) {
        this.fromActivity = fromActivity;
    }

    private int fromActivity;


    public int getHomeActivityFragmentIndex() {
        return homeActivityFragmentIndex;
    }

    public void setHomeActivityFragmentIndex(int homeActivityFragmentIndex) {
        this.homeActivityFragmentIndex = homeActivityFragmentIndex;
    }

    private int homeActivityFragmentIndex;




    public int getScan_type() {
        return scan_type;
    }

    public void setScan_type(int scan_type) {
        this.scan_type = scan_type;
    }

    public String getScan_code() {
        return scan_code;
    }

    public void setScan_code(String scan_code) {
        this.scan_code = scan_code;
    }


    /**
     * scan_type and scan_code are independent fields; setting the code leaves the type at its
     * previous value, 0 on a new instance.
     */
    private int scan_type;
    private String scan_code;

    public int getPreviewActivityFrom() {
        return previewActivityFrom;
    }

    public void setPreviewActivityFrom(int previewActivityFrom) {
        this.previewActivityFrom = previewActivityFrom;
    }

    /**
     * Modifier and type are split over two lines; this is still one ordinary private int field
     * that starts at 0.
     */
    private
    int previewActivityFrom ;


    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    private int operateType;

    public BDLocation getLocation() {
        return location;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }

    /**
     * Separate from android_location: this holds a Baidu SDK BDLocation, android_location holds
     * the platform Location, and locationBean is a third holder; setting one never touches the
     * others.
     */
    private BDLocation location;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    private int x;



}
