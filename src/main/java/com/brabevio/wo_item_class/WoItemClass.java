/*
 * Nested static types that a form screen fills in as it builds each row: one holder per kind of
 * form item, plus small beans for cells, options, numeric limits, search entries and banner
 * images. A holder has no behaviour of its own; its builder assigns the views once, and later code
 * reads and writes the public fields directly. Every holder keeps the row's root in a field named
 * convertView. Lists declared with an initializer start empty and belong to their instance, while
 * the remaining lists, JSON fields and views stay null until assigned. NumberFormat is the one
 * type whose state cannot change after construction.
 */
package com.brabevio.wo_item_class;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.brabevio.adapter.FormPhotoAdapter;
import com.brabevio.adapter.FormVideoAdapter;
import com.brabevio.adapter.FormVoiceAdapter;
import com.brabevio.adapter.WoFollowAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.LocationBean;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.recorder.AudioRecorderButtonText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View holders of the form items and the small beans the item builders share with the screens.
 * A holder keeps the row's views and the state the screens read back when they save the form.
 */
public class WoItemClass {

    //多行多列：当前操作的单元格
    public static class MultiRowColIndex implements Serializable {
        /**
         * Serializable, so an instance can be put into a Bundle or an Intent extra; wo_index,
         * cur_row and cur_col together pick out one cell.
         */
        public int wo_index;
        public int cur_row;
        public int cur_col;
        public boolean fill_mode;
        public String request_type;
        public String value;
    }

    //多行多列：单元格
    public static class MultiRowColViewClass {
        /**
         * row_id and col_id are plain fields set by the builder, and nothing here ties them to the
         * cell's position in ViewHolderMultiRowCol.arrayListMultiRowColViewClass.
         */
        public int row_id;
        public int col_id;
        public int type;
        public String name;
        public String value;
        public String default_value;
        public String function;
        public String api;
        public String unit;
        public String format;
        public String start;
        public String end;
        public String method;
        public String datetime_format;
        public boolean fault;
        public boolean qualified;
        public boolean required;
        /**
         * Declared as Object, so a reader has to cast it; nothing in this class fixes which
         * runtime type it holds.
         */
        public Object media_value;
        /**
         * These views stay null until the code that inflates the cell assigns them.
         */
        public View itemView;
        public View ll_spinner;
        public View iv_spinner;
        public TextView tv_spinner_text;
        /**
         * These three start null, unlike the two lists below, so a reader must check them before
         * use.
         */
        public JSONObject jsonObjectItem;
        public JSONArray jsonArraySpinner;
        public List<CategoryBean> spinnerCategoryBeanList;
        /**
         * Each cell gets its own empty list, so items can be added without a null check and no
         * list is shared between cells.
         */
        public List<RadioMediaBean.NoteContent> note_content = new ArrayList<>();
        public List<ORMMyContents> ormMyContentsList = new ArrayList<>();
        public WoFollowAdapter woFollowAdapter;
        public AudioRecorderButtonText audioRecorderButton;
    }

    //数值格式：取值范围与允许的小数位数（-1 不限）
    public static class NumberFormat {
        /**
         * Set only by the constructor and exposed only through getters, so a NumberFormat cannot
         * change once built.
         */
        private double value_start;
        private double value_end;
        private int decimal_count;

        /**
         * Nothing here checks that value_start is not above value_end, or that decimal_count is -1
         * or greater; the caller has to pass a sensible range.
         */
        public NumberFormat(double value_start, double value_end, int decimal_count) {
            this.value_start = value_start;
            this.value_end = value_end;
            this.decimal_count = decimal_count;
        }

        public double getValue_start() {
            return value_start;
        }

        public double getValue_end() {
            return value_end;
        }

        /**
         * True for any nonzero count, including the unlimited -1: 2 gives true, -1 gives true, and
         * only 0 gives false.
         */
        public boolean getAllow_decimal() {
            return decimal_count != 0;
        }

        /**
         * Returns the raw count, so a caller that limits digits must first treat -1 as "no limit"
         * rather than as a digit count.
         */
        public int getDecimal_count() {
            return decimal_count;
        }
    }

    //单选/多选：选项
    public static class OptionViewMediaClass {
        public int option_id;
        public int option_index;
        public String option_name;
        public int fill_type;
        /**
         * Mutable selection state that the screen flips as the user taps, and reads back when it
         * saves.
         */
        public boolean checked;
        public boolean default_option;
        public boolean qualified;
        public boolean api;
        /**
         * Null until the builder assigns it.
         */
        public JSONArray jsonArrayNoteContent;
        public View view_option;
    }

    //单选组：一行
    public static class RadioGroupViewClass {
        public int radio_id;
        public int radio_index;
        public String radio_name;
        public int default_value;
        /**
         * Kept as an int beside default_value, so the current choice can be compared with the
         * default without reading the views.
         */
        public int value;
        public View view_radio_group;
        public TextView tv_radio_name;
        public ImageView radio_img_ok;
        public ImageView radio_img_wrong;
    }

    //搜索下拉：选项
    public static class SpinnerSearchClass implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    //轮播图：一张图片
    public static class EntryBean implements Serializable {
        private int index;
        private String title;
        private String url;
        private String share_url;

        public void setIndex(int index) {
            this.index = index;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }

    //轮播图：模板中的一张图片（path 为本地文件）
    public static class BannerGroupClass implements Serializable {
        public String file_name;
        public String note;
        public String path;
        public String url;
    }

    public static class ViewHolderCommit {
        /**
         * Root view of the row, the one the list recycles; every holder below has a field of the
         * same name.
         */
        public View convertView;
        public TextView button_form_commit;
    }

    public static class ViewHolderTaskName {
        public View convertView;
        public View tv_task_name_title;
        public View img_back;
        public View img_modify_title;
        public TextView et_handle_wo_task_name;
    }

    public static class ViewHolderExecutor {
        public View convertView;
        /**
         * A primitive flag, so it starts false until the builder sets it.
         */
        public boolean have_executer;
        public View layout_select;
        public View wo_executor_category;
        public View wo_executor_required;
        public View wo_executor_value_layout;
        public View wo_layout_category_executor;
        public TextView wo_executor_title;
        public TextView wo_executor_value;
        public TextView wo_executor_user;
        public TextView wo_executor_team;
        public TextView wo_executor_work_type;
    }

    public static class ViewHolderUnknown {
        public View convertView;
        public View form_layout_unknown;
        public TextView unknown_form_title;
        public TextView text_unknown;
    }

    public static class ViewHolderDividerThin {
        public View convertView;
        public View tv_divider;
    }

    public static class ViewHolderDividerBold {
        public View convertView;
        public View tv_divider;
        /**
         * The colour is kept as the raw string, not as a parsed colour int, and nothing here fixes
         * the unit of height.
         */
        public int height;
        public String color;
    }

    public static class ViewHolderCornerUp {
        public View convertView;
        public int height;
        public String color;
    }

    public static class ViewHolderCornerBelow {
        public View convertView;
        public int height;
        public String color;
    }

    public static class ViewHolderTitle {
        public View convertView;
    }

    public static class ViewHolderDescription {
        public View convertView;
        public TextView tv_description;
        /**
         * Both fields are plain data beside the TextView; nothing here acts on them.
         */
        public String text_url;
        public int link_api_type;
    }

    public static class ViewHolderBlank {
        public View convertView;
    }

    public static class ViewHolderPage {
        public View convertView;
    }

    public static class ViewHolderText {
        public View convertView;
        public View layout_title;
        public View layout_text;
        public View form_required;
        public View is_error;
        public TextView form_text_title;
        public TextView text_method;
        public TextView text_need_maintenance;
        public ImageView text_need_maintenance_check_img;
        public EditText text_value;
    }

    public static class ViewHolderNumerical {
        public View convertView;
        public LinearLayout layout_title;
        public LinearLayout layout_numerical;
        public TextView form_numerical_title;
        public TextView form_required;
        public TextView numerical_method;
        public TextView numerical_unit;
        public TextView numerical_tips;
        public EditText numerical_value;
        /**
         * Holds the numeric limits that a typed value is checked against; it is null until the
         * builder assigns it.
         */
        public NumberFormat numberFormat;
        /**
         * The value as it was before editing, kept as a string, so it can be compared with what
         * the EditText holds now.
         */
        public String origin_value;
    }

    //单选、多选（不带媒体）
    public static class ViewHolderRadio {
        public View convertView;
    }

    public static class ViewHolderCheck {
        public View convertView;
    }

    public static class ViewHolderRadioGroup {
        public View convertView;
        public LinearLayout layout_title;
        public LinearLayout layout_radio;
        public LinearLayout form_layout_radio;
        public TextView form_radio_title;
        public TextView form_required;
        public TextView radio_method;
        /**
         * Null until the builder creates it, and holds one entry per radio row of the group.
         */
        public ArrayList<RadioGroupViewClass> radioGroupViewClassList;
    }

    public static class ViewHolderRadioMedia implements Serializable {
        public View convertView;
        public View layout_title;
        public View form_layout_radio;
        public View form_required;
        public View layout_note;
        public View layout_note_title;
        public View layout_button;
        public View tv_ok;
        public View tv_cancel;
        public View tv_star;
        public LinearLayout layout_radio;
        public TextView form_radio_title;
        public TextView radio_method;
        public TextView tv_note;
        public TextView tv_fill_note;
        public RecyclerView rv_medias;
        /**
         * The option list starts null, while ormMyContentsList below starts empty.
         */
        public ArrayList<OptionViewMediaClass> optionViewRadioMediaList;
        public List<ORMMyContents> ormMyContentsList = new ArrayList<>();
        public WoFollowAdapter woFollowAdapter;
    }

    public static class ViewHolderCheckMedia implements Serializable {
        public View convertView;
        public View layout_title;
        public View form_layout_check;
        public View form_required;
        public View layout_note;
        public View layout_note_title;
        public View tv_star;
        public LinearLayout layout_check;
        public TextView form_check_title;
        public TextView check_method;
        public TextView tv_note;
        public TextView tv_fill_note;
        public RecyclerView rv_medias;
        public List<ORMMyContents> ormMyContentsList = new ArrayList<>();
        public WoFollowAdapter woFollowAdapter;
    }

    public static class ViewHolderSpinner {
        public View convertView;
        public View layout_title;
        public View form_layout_spinner;
        public View spinner_required;
        public View ll_spinner;
        public View iv_spinner;
        public TextView form_spinner_title;
        public TextView tv_spinner_text;
        /**
         * Both the raw JSON options and the parsed CategoryBean list are kept, and both start
         * null.
         */
        public JSONArray jsonArraySpinner;
        public ArrayList<CategoryBean> spinnerCategoryBeanList;
    }

    public static class ViewHolderSpinnerMedia implements Serializable {
        public View convertView;
        public View layout_title;
        public View form_layout_spinner;
        public View ll_spinner;
        public View layout_note_title;
        public LinearLayout layout_note;
        public ImageView iv_spinner;
        public TextView form_spinner_title;
        public TextView spinner_required;
        public TextView tv_spinner_text;
        public TextView tv_note;
        public TextView tv_fill_note;
        public TextView tv_star;
        public RecyclerView rv_medias;
        public JSONArray jsonArraySpinner;
        public ArrayList<CategoryBean> spinnerCategoryBeanList;
        /**
         * Starts as an empty list of this holder's own, which the adapter beside it can be handed.
         */
        public List<ORMMyContents> ormMyContentsList = new ArrayList<>();
        public WoFollowAdapter woFollowAdapter;
    }

    public static class ViewHolderSpinnerSearch implements Serializable {
        public View convertView;
        public View layout_note_title;
        public View tv_star;
        public TextView form_spinner_title;
        public TextView tv_search_input;
        public TextView tv_note;
        public TextView tv_fill_note;
        public RecyclerView rv_medias;
        public JSONArray jsonArraySpinner;
        public List<ORMMyContents> ormMyContentsList = new ArrayList<>();
        public WoFollowAdapter woFollowAdapter;
    }

    public static class ViewHolderNoteMedia implements Serializable {
        public View convertView;
        public LinearLayout form_layout_note;
        public LinearLayout layout_note;
        public LinearLayout layout_note_title;
        public LinearLayout layout_note_title1;
        public LinearLayout linearLayout_need_maintenance;
        public ImageView iv_need_maintenance_check_img;
        public TextView tv_note_title;
        public TextView tv_note_required;
        public TextView tv_need_maintenance;
        public TextView tv_note;
        public TextView tv_fill_note;
        public TextView tv_star;
        public RecyclerView rv_medias;
        public String note_title;
        /**
         * Kept as an int, not a boolean, so values other than 0 and 1 pass through unchanged.
         */
        public int fill_fault_switch;
        public List<ORMMyContents> ormMyContentsList = new ArrayList<>();
        public WoFollowAdapter woFollowAdapter;
    }

    public static class ViewHolderPhoto implements Serializable {
        public View convertView;
        public LinearLayout layout_title;
        public LinearLayout form_layout_photo;
        public LinearLayout is_error;
        public TextView form_photo_title;
        public TextView photo_method;
        public TextView photo_required;
        public RecyclerView recyclerView_photo;
        /**
         * A string key for this item, kept beside a per-holder list of contents that starts empty.
         */
        public String photo_item_uuid;
        public List<ORMMyContents> ormMyContentsItemList = new ArrayList<>();
        public FormPhotoAdapter formPhotoAdapter;
    }

    public static class ViewHolderVoice implements Serializable {
        public View convertView;
        public String voice_item_uuid;
        public List<ORMMyContents> ormMyContentsItemList = new ArrayList<>();
        public FormVoiceAdapter formVoiceAdapter;
    }

    public static class ViewHolderVideo implements Serializable {
        public View convertView;
        public RecyclerView recyclerView_video;
        public String video_item_uuid;
        public List<ORMMyContents> ormMyContentsItemList = new ArrayList<>();
        public FormVideoAdapter formVideoAdapter;
    }

    public static class ViewHolderSign implements Serializable {
        public View convertView;
        public View sign_layout;
        public View layout_sign_button;
        public View iv_delete;
        public ImageView signature_img;
        public String sign_item_uuid;
        /**
         * A primitive flag, so it defaults to false until the builder sets it.
         */
        public boolean fill_mode;
    }

    public static class ViewHolderDateTime {
        public View convertView;
        public View layout_title;
        public View form_layout_date;
        public View datetime_required;
        public View is_error;
        public TextView form_datetime_title;
        public TextView datetime_method;
        public TextView select_datetime;
        /**
         * Pattern string kept with the holder, so code that later writes select_datetime can reuse
         * it.
         */
        public String datetime_format;
    }

    public static class ViewHolderTable {
        public View convertView;
    }

    public static class ViewHolderMultiColumn {
        public View convertView;
    }

    public static class ViewHolderDepartment {
        public View convertView;
        public TextView tv_department;
    }

    public static class ViewHolderBanner implements Serializable {
        public View convertView;
        public BannerView banner;
        /**
         * Both banner lists start empty and belong to this holder, so they can be cleared and
         * refilled for each row.
         */
        public List<BannerGroupClass> bannerGroupClassList = new ArrayList<>();
        public List<EntryBean> data_pic = new ArrayList<>();
    }

    public static class ViewHolderPicture implements Serializable {
        public View convertView;
        public ImageView ri_picture;
    }

    public static class ViewHolderVideoPlay implements Serializable {
        public View convertView;
        public JCVideoPlayerStandard mJcVideoPlayerStandard;
    }

    public static class ViewHolderMultiLevel {
        public View convertView;
        public TextView multi_level_value;
    }

    public static class ViewHolderMultiRowCol implements Serializable {
        public View convertView;
        public View layout_title;
        public View form_layout_multi_row_col;
        public View is_error;
        public View tv_multi_row_col_required;
        public TextView form_multi_row_col_title;
        public TextView tv_multi_row_col_method;
        public TextView tv_multi_row_col_need_maintenance;
        public ImageView multi_row_col_need_maintenance_check_img;
        public HorizontalScrollView id_horizontalScrollView;
        public LinearLayout table;
        /**
         * A primitive flag, so it defaults to false until set.
         */
        public boolean check_box;
        /**
         * The template JSON and the saved contents JSON are kept separately, and both start null.
         */
        public JSONObject jsonObjectTemplate;
        public JSONObject jsonObjectFormContents;
        /**
         * A nested list of cells that starts null; each cell also carries its own row_id and
         * col_id.
         */
        public List<ArrayList<MultiRowColViewClass>> arrayListMultiRowColViewClass;
        /**
         * Starts empty, ready for the TableRow views of the grid.
         */
        public List<TableRow> tableRowList = new ArrayList<>();
    }

    //工单内码（大类/中类）
    public static class ViewHolderInternal {
        public View convertView;
    }

    public static class ViewHolderCustomer {
        public View convertView;
        /**
         * A primitive flag, so it is false on a new holder until the builder sets it.
         */
        public boolean first_init;
        public LinearLayout wo_layout_category_customer;
        public LinearLayout layout_title;
        public LinearLayout ll_spinner_customer;
        public LinearLayout ll_spinner_department;
        public TextView wo_customer_required;
        public TextView wo_customer_title;
        public TextView tv_spinner_customer;
        public TextView tv_spinner_department;
        public ImageView iv_customer;
        public ImageView iv_department;
        /**
         * Customer and department options are kept in separate lists, and both start null.
         */
        public ArrayList<CategoryBean> customerCategoryBeanList;
        public ArrayList<CategoryBean> departmentCategoryBeanList;
    }

    public static class ViewHolderDeviceCode {
        public View convertView;
        public LinearLayout wo_layout_category_device_code;
        public LinearLayout layout_title;
        public TextView wo_device_code_required;
        public TextView wo_device_code_title;
        public EditText wo_device_code_value;
    }

    public static class ViewHolderLocation {
        public View convertView;
        public LinearLayout wo_layout_category_location;
        public LinearLayout layout_title;
        public TextView wo_location_required;
        public TextView wo_location_title;
        public TextView location_method;
        public EditText wo_location_value;
        public ImageView wo_location_image;
        /**
         * Null until a location is assigned; the EditText above holds only the text that is shown.
         */
        public LocationBean locationBean;
    }

    public static class ViewHolderRatingBar {
        public View convertView;
        public LinearLayout wo_layout_category_rating;
        public LinearLayout layout_title;
        public TextView wo_rating_required;
        public TextView wo_rating_title;
        public RatingBar wo_rating_bar;
    }
}
