/*
 * Collects the app's shared fixed values in one holder: tag and fence strings, message and
 * judgment codes, schedule types, numeric request and response codes, input limits, and nested
 * classes that group related codes such as record and event categories, scan kinds, work order
 * filters, menu entries and form item kinds. Every field is public and static, so callers read it
 * by class name without making an instance, and no method here reads or changes them. Most are
 * final compile time constants, which Java copies into each caller when that caller is compiled,
 * so changing one means recompiling its users; a few groups are plain static fields that stay
 * assignable at run time.
 */
package com.brabevio.constant;

/**
 * The nested classes are static, so a grouped value is read straight through the outer name, e.g.
 * Constant.ScanType.QR, which yields 1.
 */
public class Constant {

    public static final String TAG = "vsd";
    /**
     * The fence types are lowercase words, and String equals is case sensitive, so "Circle" would
     * not match FENCE_TYPE_CIRCLE.
     */
    public static final String FENCE_TYPE_CIRCLE = "circle";
    public static final String FENCE_TYPE_POLYGON = "polygon";
    public static final String VSDIGITAL_ATTENDANCE = "VSD-ATT";
    public static final String VSDIGITAL_CHECKPOINT = "VSDIGITAL-CHECK";

    /**
     * The L suffix makes 600 a long, so sums and products with other long values stay in 64-bit
     * arithmetic instead of int.
     */
    public static final long MIN_AUTO_MATCH_INTERVAL = 600L;

    /**
     * These five codes, 1000 through 1004, lack final, so they are ordinary static fields: any
     * code can reassign them, the compiler does not inline them, and they cannot be case labels in
     * a switch. Their numbers also recur in other groups, e.g. LOCATION_UPLOAD and
     * SCH_TYPE_DYNAMIC both equal 1001.
     */
    public static int EVENT_ADD = 1000;
    public static int LOCATION_UPLOAD = 1001;
    public static int LOCATION_SAVE = 1002;
    public static int LASTLOCATION_SAVE = 1003;
    public static int CHECK_SERVICESTATUS =1004;

    /**
     * The judgment codes run 10000 to 10002, and LOCATIONISWORKAREA at 10008 lies in the same
     * range; being final, all four can serve as switch case labels.
     */
    public static final int JUDGE_AUTOTIME = 10000;
    public static final int JUDGE_LocSwitch = 10001;
    public static final int JUDGE_WIFI_NET = 10002;

    public static final int LOCATIONISWORKAREA = 10008;

    /**
     * Schedule types use -1 for extra, 0 to 3 for daily, weekly, monthly and cycle period, and
     * 1001 for dynamic, so they are not one contiguous run and cannot index an array directly.
     */
    public static final int SCH_TYPE_DYNAMIC = 1001;
    public static final int SCH_TYPE_EXTRA = -1;
    public static final int SCH_TYPE_DAILY = 0;
    public static final int SCH_TYPE_WEEKLY = 1;
    public static final int SCH_TYPE_MONTHLY = 2;
    public static final int SCH_TYPE_CYCLE_PERIOD = 3;

    public static final int CHECKPOINT_FORM = 162 ;

    // for default pictures
    public static final int TAKE_PICTURE = 0;
    /**
     * The picture, video, signature and photo choice codes from here down to REQUEST_QR_CODE are
     * pairwise distinct, so each number names exactly one of them; RESULT_OPEN_GPS reuses 1, the
     * same number as TAKE_PICTURE_ITEM.
     */
    public static final int TAKE_PICTURE_ITEM = 1;
    public static final int TAKE_PICTURE_ITEM_RECEIPT = 15;
    public static final int TAKE_PICTURE_ZB = 2;
    public static final int TAKE_PICTURE_TY = 3;
    public static final int TAKE_PICTURE_KQPZ = 6;
    public static final int TAKE_FACE_PHOTO = 7;
    public static final int TAKE_ID_PHOTO = 10;
    public static final int TAKE_PICTURE_LOCATION = 262;
    public static final int TAKE_VIDEO_ITEM = 12;
    public static final int TAKE_VIDEO_ITEM_RECEIPT = 16;

    /**
     * The multi row column codes pair a plain code with a receipt code, e.g. 17 with 31 for taking
     * photos and 28 with 32 for video.
     */
    public static final int TAKE_PICTURE_MULTI_ROW_COL = 17;
    public static final int TAKE_PICTURE_MULTI_ROW_COL_RECEIPT = 31;
    public static final int TAKE_VIDEO_MULTI_ROW_COL = 28;
    public static final int TAKE_VIDEO_RECEIPT_MULTI_ROW_COL = 32;
    public static final int REQUEST_SIGN_MULTI_ROW_COL = 13;
    public static final int REQUEST_RECEIPT_SIGN_MULTI_ROW_COL = 29;
    public static final int RC_CHOOSE_PHOTO_MULTI_ROW_COL = 27;
    public static final int RC_CHOOSE_PHOTO_RECEIPT_MULTI_ROW_COL = 30;
    /**
     * The signature fragment codes follow the same pairing, 102 for the plain form and 202 for the
     * receipt form.
     */
    public static final int REQUEST_ITEM_SIGN_FRAGMENT = 102;
    public static final int REQUEST_ITEM_SIGN_FRAGMENT_RECEIPT = 202;
    public static final int REQUEST_EVENT_TITLE = 3000;

    public static final int REQUEST_DEVICE_NAME = 3001;

    public static final int REQUEST_DEPARTMENT = 3002;


    public static final int REQUEST_ITEM_PREVIEW = 103;
    public static final int REQUEST_ITEM_PREVIEW_DEVICE = 105;
    public static final int REQUEST_MSG_LIST = 104;


    public static final int RC_CHOOSE_PHOTO = 11;
    public static final int RC_CHOOSE_PHOTO_RECEIPT = 14;

    /**
     * Response codes 10 to 12 form a separate set; 10 and 11 also appear above as TAKE_ID_PHOTO
     * and RC_CHOOSE_PHOTO, so a bare number does not show which of the two sets it belongs to.
     */
    public static final int RESPONSE_OK = 10;
    public static final int RESPONSE_CANCEL = 11;
    public static final int RESPONSE_BACK = 12;

    public static final int REQUEST_QR_CODE = 101;
    public static final int COUNT_DOWN = 2000;
    //自动拍照时间间隔
    public static final int COUNT_DOWN_TAKE_PIC = 1000*60;


    public static final int SOFTWARE_CATEGORY_PATROL = 0;
    public static final int SOFTWARE_CATEGORY_INSPECTION = 1;

    public static final int MAX_INPUT_TITLE = 64;
    public static final int MAX_INPUT_TEXT = 1000;
    public static final int MAX_INPUT_TABLE = 100;

    public static final int RESULT_OPEN_GPS = 1;
    /**
     * The version levels run 0 to 3 without gaps.
     */
    public static final int VERSION_PATROL_SITE = 0;
    public static final int VERSION_PATROL_SITE_PLUS = 1;
    public static final int VERSION_PATROL_PLAN = 2;
    public static final int VERSION_PATROL_TRACK = 3;

    /**
     * NULL holds a null reference, not the text "null", so a test against it needs == or
     * Objects.equals; calling equals on NULL itself throws NullPointerException. The other record
     * categories are uppercase words.
     */
    public static class RecordCategory {
        public static final String NULL = null;
        public static final String LOGIN = "LOGIN";
        public static final String LOGOUT = "LOGOUT";
        public static final String CHECKIN = "CHECKIN";
        public static final String CHECKOUT = "CHECKOUT";
        public static final String TRACK = "TRACK";
        public static final String PATROL = "PATROL";
        public static final String EVENT = "EVENT";
        public static final String APPLICATION = "APPLICATION";
        public static final String DYNAMIC = "DYNAMIC";
    }

    /**
     * DEFAULT is -1, below the three states 0 to 2, which go from detection through pre-alarm to
     * alarm.
     */
    public static class DangerState {
        public static final int DETECTION = 0;
        public static final int PRE_ALARM = 1;
        public static final int ALARM = 2;
        public static final int DEFAULT = -1;
    }

    /**
     * EventCategory repeats the null-valued NULL of RecordCategory; its other values are uppercase
     * media words.
     */
    public static class EventCategory {
        public static final String NULL = null;
        public static final String PHOTO = "PHOTO";
        public static final String VIDEO = "VIDEO";
        public static final String VOICE = "VOICE";
        public static final String TEXT = "TEXT";
        public static final String SIGN = "SIGN";
    }

    /**
     * The QR scan kinds run 0 to 7 without gaps.
     */
    public static class ScanQrCategory {
        public static final int POST_QR = 0;
        public static final int CHECKPOINT_QR = 1;
        public static final int FORM_QR = 2;
        public static final int SCAN_CODE = 3;
        public static final int PPM_CODE = 4;
        public static final int ATTENDANCE_CODE = 5;
        public static final int NEW_CODE = 6;
        public static final int EVENT_DEVICE = 7;
    }

    /**
     * NONE is the four-letter string "null", not a null reference as in RecordCategory.NULL, so
     * equals works on it but it never matches an actual null.
     */
    public static class AttendanceLocation {
        public static final String NONE = "null";
        public static final String TAKE_PICTURE = "take picture";
        public static final String NOT_NEED = "not";
        public static final String BLE = "ble";
    }

    /**
     * Work order record types run 0 to 7 without gaps; PENDING_ALL at 5 and MY_ALL_WO at 7 are
     * separate values.
     */
    public static class WoRecordType {
        public static final int NEW_WO = 0;
        public static final int PENDING_APPROVAL_WO = 1;
        public static final int PENDING_RECEIVE_WO = 2;
        public static final int PENDING_COMPLETE_WO = 3;
        public static final int PENDING_CHECK = 4;
        public static final int PENDING_ALL = 5;
        public static final int QIANGDAN = 6;
        public static final int MY_ALL_WO = 7;
    }

    public static class MoreFunctionTag {

        /**
         * MORE_DIVIDER is -1, outside the run of menu entries from 0 to 26, which has no gaps.
         */
        public static final int MORE_DIVIDER = -1;
        public static final int MORE_STATISTICS_DEPT = 0;
        public static final int MORE_STATISTICS_SITE = 1;

        public static final int MORE_RECORDS = 2;
        public static final int MORE_INPUT_CHECKPOINT = 3;
        public static final int MORE_EVENT = 4;
        public static final int MORE_SECURITY_PROTECTION = 5;
        public static final int MORE_CHECKPOINT = 6;
        public static final int MORE_SITE = 7;
        public static final int MORE_SET_PLAN = 8;
        public static final int MORE_SUBSCRIBE = 9;
        public static final int MORE_APPLICATION = 10;
        public static final int MORE_EMPLOYEE = 11;
        public static final int MORE_CHANGE_PASSWORD = 12;
        public static final int MORE_RESET_PASSWORD = 13;
        public static final int MORE_UPLOAD_PHOTO = 14;
        public static final int MORE_LEAVE_MESSAGE15 = 15;
        public static final int MORE_CALENDAR = 16;
        public static final int MORE_TODAY = 17;
        public static final int MORE_ALL_MISSING = 18;
        public static final int MORE_EMP_CHECK = 19;
        public static final int MORE_SEND_MSG = 20;
        public static final int MORE_TRACKING = 21;
        public static final int MORE_SCAN_QR = 22;
        public static final int MORE_POST = 23;
        public static final int MORE_NEW_EVENT = 24;
        public static final int MORE_SUSPENSION = 25;
        public static final int MORE_DANGER = 26;


    }

    /**
     * This index group, the two after it and FromActivity lack final, so their fields are
     * assignable at run time and cannot be switch case labels; DEFAULT is -1 in the first three
     * but 0 in FromActivity.
     */
    public static class HomeActivityFragmentIndex {
        public static int DEFAULT = -1;
        public static int HOME_FRAGMENT = 0;
        public static int THE_MISSION_FRAGMENT = 1;
    }

    public static class LineActivityFragmentIndex {
        public static int DEFAULT = -1;
        public static int LINE_FRAGMENT = 0;
        public static int MAP_FRAGMENT = 1;
    }

    public static class PreviewActivityFrom {
        public static int DEFAULT = -1;
        public static int LINE_ACTIVITY = 0;
        public static int DEVICE_ACTIVITY = 1;
    }

    public static class FromActivity {
        public static int DEFAULT = 0;
        public static int HOME_ACTIVITY = 1;
        public static int LINE_ACTIVITY = 2;
    }

    public static class TaskDuration {
        public static final int FORWARD = 12;
        public static final int BACKWARD = 1;
    }

    public static class MapType {
        public static final int BAIDU = 0;
        public static final int GOOGLE = 1;
        public static final int BLANK = 2;
    }

    public static class ScanType {
        /**
         * DEFAULT and UNKNOWN lack final while HAND through CODE have it, so only those seven can
         * be case labels; the scan kinds run 0 to 6, and the two negatives sit outside that run.
         */
        public static int DEFAULT = -1;
        public static int UNKNOWN = -2;
        public static final int HAND = 0;
        public static final int QR = 1;
        public static final int LBS = 2;
        public static final int NFC = 3;
        public static final int DEVICE_MARK = 4;
        public static final int BLE = 5;
        public static final int CODE = 6;

    }

    /**
     * MODIFY is -1 and the cell kinds run 0 to 12 without gaps; these numbers differ from
     * ItemCategory, e.g. VIDEO is 4 here but ITEM_VIDEO is 7.
     */
    public static class MultiRowColType {
        public static final int MODIFY = -1;
        public static final int NUMERICAL = 0;
        public static final int TEXT = 1;
        public static final int PHOTO_ALBUM = 2;
        public static final int TAKE_PHOTO = 3;
        public static final int VIDEO = 4;
        public static final int VOICE = 5;
        public static final int SIGN = 6;
        public static final int SCAN_CODE = 7;
        public static final int SPINNER = 8;
        public static final int TEXT_MEDIA = 9;
        public static final int DATETIME = 10;
        public static final int DATE = 11;
        public static final int TIME = 12;
    }

    /**
     * Item kinds are not declared in value order: ITEM_BLANK at 29 comes before ITEM_NOTE at 28,
     * 20 and 21 are unused, and ITEM_COMMIT at -1 plus the values above 10000 sit outside the 0 to
     * 40 range.
     */
    public static class ItemCategory {
        public static final int ITEM_NUMERICAL = 0;
        public static final int ITEM_TEXT = 1;
        public static final int ITEM_RADIO = 2;
        public static final int ITEM_CHECK = 3;
        public static final int ITEM_PHOTO_ALBUM = 4;
        public static final int ITEM_VOICE = 5;
        public static final int ITEM_SIGN = 6;
        public static final int ITEM_VIDEO = 7;
        public static final int ITEM_DATE = 8;
        public static final int ITEM_TIME = 9;
        public static final int ITEM_DATETIME = 10;
        public static final int ITEM_TABLE = 11;
        public static final int ITEM_MULTI_COLUMN = 12;
        public static final int ITEM_SPINNER = 13;
        public static final int ITEM_TAKE_PHOTO = 14;
        public static final int ITEM_DEPARTMENT = 15;
        public static final int ITEM_BANNER = 16; // 嵌套广告位
        public static final int ITEM_RADIO_MEDIA = 17; // 单选媒体
        public static final int ITEM_MULTI_ROW_COL = 18; // 多列多行
        public static final int ITEM_MULTI_TEXT = 19; // 选择多列多行类别
        public static final int ITEM_CHECK_MEDIA = 22; // 多选媒体
        public static final int ITEM_TITLE = 23; // 标题
        public static final int ITEM_DESCRIPTION = 24; // 注释
        public static final int ITEM_PICTURE = 25; // 图片
        public static final int ITEM_SPINNER_MEDIA = 26; // 下拉媒体
        public static final int ITEM_RADIO_GROUP = 27; // 单选组
        public static final int ITEM_BLANK = 29; // 空白分割栏
        public static final int ITEM_NOTE = 28; // 注意
        public static final int ITEM_PAGE = 30; // 分页
        public static final int ITEM_SPINNER_SEARCH = 31; // 搜索级联
        /**
         * ITEM_DEVICE_CODE at 10002 is declared among the small values; the large ones are 10001
         * to 10006, 10008 and 10009.
         */
        public static final int ITEM_DEVICE_CODE = 10002;
        public static final int ITEM_VIDEO_PLAY = 32; // 视频播放
        public static final int ITEM_MULTI_LEVEL = 33; // 多级级联
        public static final int ITEM_RADIO_MEDIA_API = 34; // 单选媒体
        public static final int ITEM_DESCRIPTION_API = 35; // 注释
        public static final int ITEM_MULTI_ROW_COL_API = 36; // 多列多行
        public static final int ITEM_DIVIDER_THIN = 37; // 分割1
        public static final int ITEM_DIVIDER_BOLD = 38; // 分割2
        public static final int ITEM_CORNER_UP = 39; // 上圆角
        public static final int ITEM_CORNER_BELOW = 40; // 下圆角

        public static final int ITEM_INT_CATEGORY = 10003;
        public static final int ITEM_LOCATION = 10004;
        public static final int ITEM_IMPORTANCE = 10005;
        public static final int ITEM_URGENCY = 10006;
        public static final int ITEM_REQUIRED = 10009;
        public static final int ITEM_COMMIT = -1;
        public static final int ITEM_WO_CUSTOMER = 10001;
        public static final int ITEM_APPOINTMENT = 10008;

    }




}
