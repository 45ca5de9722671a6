/*
 * Lets the user pick a value at up to four linked levels from a JSON payload passed in the
 * starting Intent, and returns the chosen path as a slash-joined string. onCreate parses the
 * payload's option rows and titles. It fills each level's list with a "--title--" placeholder
 * followed by the distinct values whose earlier columns match the choices above, and preselects
 * the path given in the payload's "value". Tapping a level's row opens a bubble list of that
 * level's beans. A pick updates the shared select_ fields and result_list, rebuilds the level
 * below and resets deeper levels to their placeholder. save_result runs on the confirm title or on
 * a real pick at the last level, returning result_list and the pass-through extras before
 * finishing.
 */
package com.brabevio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.wo_item_class.ItemView;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//多级联动选项
public class FillMultiLevelActivity extends AppCompatActivity {

    //获取json数据，jsonArrayLevelData是选项数据，jsonArrayTitle是标题

    private ImageView iv_spinner_1, iv_spinner_2, iv_spinner_3, iv_spinner_4;
    /**
     * The text views show the current entry of each level, placeholder included; the arrow images
     * declared above serve only as the anchor each bubble dialog points at.
     */
    private TextView tv_spinner_text_1, tv_spinner_text_2, tv_spinner_text_3, tv_spinner_text_4;
    /**
     * Each row is tapped to open that level's dialog; a row stays hidden unless the payload has a
     * title for its level.
     */
    private LinearLayout ll_spinner_1, ll_spinner_2, ll_spinner_3, ll_spinner_4;   //1到4级内容
    /**
     * Index i holds the row of level i+1; it is used only to reveal the first level_count rows.
     */
    private List<LinearLayout> spinner_list;    //1到4级内容列表
    /**
     * Each bean list is rebuilt from the matching level_N_list every time that list changes, in
     * the same order and with category_id equal to the index, so a position reported by
     * CategoryAdapter indexes both lists alike.
     */
    private List<CategoryBean> spinnerCategoryBeanList_1, spinnerCategoryBeanList_2, spinnerCategoryBeanList_3,
            spinnerCategoryBeanList_4;  //1到4级选项列表
    /**
     * Once a title exists, index 0 of each list is the "--title--" placeholder and the rest are
     * distinct option values; every trimming loop stops at index 1 so the placeholder survives.
     */
    private List<String> level_1_list, level_2_list, level_3_list, level_4_list; //1到4级选项列表
    /**
     * fill_mode, request_type and wo_index are not used for the picking itself; save_result copies
     * them back into the result Intent unchanged.
     */
    private Boolean fill_mode;
    /**
     * select_0 to select_3 hold the current entry of levels 1 to 4 and serve as filter keys when a
     * lower level is refilled; one may hold placeholder text, or stay null when its level has no
     * list.
     */
    private String select_0, select_1, select_2, select_3, request_type;
    /**
     * Both lists always have four slots, one per level; "" in result_list means no choice at that
     * level, and value_list holds the segments of the initial value.
     */
    private List<String> result_list, value_list;   //结果和初始值

    /**
     * Parsed payload; save_result reads its titles again when nothing was chosen.
     */
    private JSONObject jsonObject;
    /**
     * Each element is an array describing one full path, element k being the value at level k+1;
     * shorter rows are skipped by the length checks below.
     */
    JSONArray jsonArrayLevelData = new JSONArray();
    /**
     * The number of titles is the number of levels shown.
     */
    JSONArray jsonArrayTitle = new JSONArray();

    /**
     * level_count decides which level's real pick saves and finishes at once.
     */
    private int wo_index, level_count; //工单项索引，级别数

    /**
     * Context for the dialogs and inflaters created inside the anonymous listeners.
     */
    private Activity activity;


    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Work happens in a fixed order: views, default slots, payload parse, then levels 1 to 4
     * top-down, then listeners. Each level's list is filtered by the select_ value of the levels
     * above, so the four level blocks must run in this order.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_level_listview);
        initSystemBar();
        activity = this;

        // The form is inflated as the ListView's header and the adapter is set to null, so the
        // list shows only the header. ListView's view lookup also searches its header views, which
        // lets the activity-level findViewById calls below reach the rows.
        ListView listView = (ListView) findViewById(R.id.main_list);    //内容作为列表头部
        View headerView = this.getLayoutInflater().inflate(R.layout.fragment_fill_multi_level, null);
        listView.addHeaderView(headerView);
        listView.setAdapter(null);

        Intent intent = this.getIntent();
        // Missing extras give wo_index 0, fill_mode false and a null request_type; all three are
        // only echoed back.
        wo_index = intent.getIntExtra("wo_index", 0);
        fill_mode = intent.getBooleanExtra("fill_mode", false);
        request_type = intent.getStringExtra("request_type");

        //1级类目列表
        spinnerCategoryBeanList_1 = new ArrayList<>();
        ll_spinner_1 = (LinearLayout) findViewById(R.id.ll_spinner_1);
        tv_spinner_text_1 = (TextView) findViewById(R.id.tv_spinner_text_1);
        iv_spinner_1 = (ImageView) findViewById(R.id.iv_spinner_1);
        //2级类目列表
        spinnerCategoryBeanList_2 = new ArrayList<>();
        ll_spinner_2 = (LinearLayout) findViewById(R.id.ll_spinner_2);
        tv_spinner_text_2 = (TextView) findViewById(R.id.tv_spinner_text_2);
        iv_spinner_2 = (ImageView) findViewById(R.id.iv_spinner_2);
        //3级类目列表
        spinnerCategoryBeanList_3 = new ArrayList<>();
        ll_spinner_3 = (LinearLayout) findViewById(R.id.ll_spinner_3);
        tv_spinner_text_3 = (TextView) findViewById(R.id.tv_spinner_text_3);
        iv_spinner_3 = (ImageView) findViewById(R.id.iv_spinner_3);
        //4级类目列表
        spinnerCategoryBeanList_4 = new ArrayList<>();
        ll_spinner_4 = (LinearLayout) findViewById(R.id.ll_spinner_4);
        tv_spinner_text_4 = (TextView) findViewById(R.id.tv_spinner_text_4);
        iv_spinner_4 = (ImageView) findViewById(R.id.iv_spinner_4);

        // All rows start hidden; the loop over the titles reveals only as many as there are
        // levels.
        ll_spinner_1.setVisibility(View.GONE);
        ll_spinner_2.setVisibility(View.GONE);
        ll_spinner_3.setVisibility(View.GONE);
        ll_spinner_4.setVisibility(View.GONE);

        //结果列表，初始值列表
        result_list = new ArrayList<>();
        value_list = new ArrayList<>();
        // Exactly four slots each, matching the four rows; later code sets by index and never
        // adds.
        for (int i = 0; i < 4; i++) {
            result_list.add("");
            value_list.add("");
        }

        //内容列表
        spinner_list = new ArrayList<>();
        spinner_list.add(ll_spinner_1);
        spinner_list.add(ll_spinner_2);
        spinner_list.add(ll_spinner_3);
        spinner_list.add(ll_spinner_4);

        final TextView title_confirm = (TextView) findViewById(R.id.title_confirm);

        // An empty object is assigned first, so jsonObject is never null even if parsing below
        // fails.
        jsonObject = new JSONObject();

        //4级系列列表
        level_1_list = new ArrayList<>();
        level_2_list = new ArrayList<>();
        level_3_list = new ArrayList<>();
        level_4_list = new ArrayList<>();

        try {
            // Bad JSON or a missing "level_options_data", "level_titles_data" or "value" key
            // throws here and jumps to the catch at the end, skipping all level setup and the row
            // listeners.
            jsonObject = new JSONObject(intent.getStringExtra("jsonObject"));
            jsonArrayLevelData = jsonObject.getJSONArray("level_options_data");
            jsonArrayTitle = jsonObject.getJSONArray("level_titles_data");
            level_count = jsonArrayTitle.length();    //级别数

            // Example: "A/Y" splits into ["A","Y"], filling slots 0 and 1 while slots 2 and 3 stay
            // "". An empty value yields one empty segment, so slot 0 stays "".
            String values[] = jsonObject.getString("value").split("/");
            for (int i = 0; i < values.length; i++) {
                value_list.set(i, values[i]);
            }

            // Reveals the first N rows, N being the title count.
            for (int i = 0; i < jsonArrayTitle.length(); i++) {
                spinner_list.get(i).setVisibility(View.VISIBLE);
            }

            //设置标题
            if (jsonArrayTitle.length() > 0) {
                // Example: title "City" becomes "--City--" at index 0; picking this entry at any
                // level means no choice there.
                level_1_list.add("--" + jsonArrayTitle.getString(0) + "--");
            }
            if (jsonArrayTitle.length() > 1) {
                level_2_list.add("--" + jsonArrayTitle.getString(1) + "--");
            }
            if (jsonArrayTitle.length() > 2) {
                level_3_list.add("--" + jsonArrayTitle.getString(2) + "--");
            }
            if (jsonArrayTitle.length() > 3) {
                level_4_list.add("--" + jsonArrayTitle.getString(3) + "--");
            }

            //1级选项
            for (int i = 0; i < jsonArrayLevelData.length(); i++) {
                // Collects distinct first columns in row order. Example used below: rows
                // [["A","X","p"],["A","Y","q"],["B","Z","r"]] with titles
                // ["Province","City","District"] give level_1_list ["--Province--","A","B"].
                JSONArray option = jsonArrayLevelData.getJSONArray(i);
                if (option.length() > 0 && !level_1_list.contains(option.getString(0))) {  //如果level_1_list中不包含
                    level_1_list.add(option.getString(0));
                }
            }

            // Each index defaults to 0, the placeholder, when the initial segment for its level is
            // not found.
            int level_1_index = 0, level_2_index = 0, level_3_index = 0, level_4_index = 0;
            // All result slots start empty; only a match on a real option fills one below.
            result_list.set(0, "");
            result_list.set(1, "");
            result_list.set(2, "");
            result_list.set(3, "");

            //1级类目显示(包含标题）
            for (int i = 0; i < level_1_list.size(); i++) {
                // With value "A/Y", "A" is found at index 1; a segment matching nothing leaves the
                // index at 0.
                if (level_1_list.get(i).equals(value_list.get(0))) {
                    level_1_index = i;
                    break;
                }
            }
            for (int i = 0; i < level_1_list.size(); i++) {
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCategory_id(i);
                categoryBean.setCategory_name(level_1_list.get(i));
                categoryBean.setQualified(true);
                spinnerCategoryBeanList_1.add(categoryBean);
            }
            // The list is empty only when there is no title and no row with a first column.
            if (spinnerCategoryBeanList_1.size() > 0) {
                tv_spinner_text_1.setText(spinnerCategoryBeanList_1.get(level_1_index).getCategory_name());
                // If nothing matched, select_0 becomes the placeholder text, so only rows whose
                // first column equals that text would match at level 2.
                select_0 = spinnerCategoryBeanList_1.get(level_1_index).getCategory_name();
            }
            // A placeholder never goes into result_list.
            if (level_1_index != 0) {
                result_list.set(0, select_0);
            }

            //2级类目显示
                for (int i = 0; i < jsonArrayLevelData.length(); i++) {
                    JSONArray option = jsonArrayLevelData.getJSONArray(i);
                    // JSONArray.get returns the stored object as is, so a number in a column never
                    // equals the String held in select_0; matching relies on string columns. In
                    // the example, select_0 "A" gives level_2_list ["--City--","X","Y"].
                    if (option.length() > 1 && !level_2_list.contains(option.getString(1)) && option.get(0).equals(select_0)) {  //如果level_2_list中不包含
                        level_2_list.add(option.getString(1));
                    }
                }

            // Cleared before rebuilding so bean positions track level_2_list.
            spinnerCategoryBeanList_2.clear();
            for (int i = 0; i < level_2_list.size(); i++) {
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCategory_id(i);
                categoryBean.setCategory_name(level_2_list.get(i));
                categoryBean.setQualified(true);
                spinnerCategoryBeanList_2.add(categoryBean);
            }

            // Searched after the list is built; "Y" from the initial value lands at index 2.
            for (int i = 0; i < level_2_list.size(); i++) {
                if (level_2_list.get(i).equals(value_list.get(1))) {
                    level_2_index = i;
                    break;
                }
            }

            if (spinnerCategoryBeanList_2.size() > 0) {
                tv_spinner_text_2.setText(spinnerCategoryBeanList_2.get(level_2_index).getCategory_name());
                select_1 = spinnerCategoryBeanList_2.get(level_2_index).getCategory_name();
            }
            // In the example result_list becomes ["A","Y","",""].
            if (level_2_index != 0) {
                result_list.set(1, select_1);
            }

            //3级类目显示
            //保留标题，清除旧选项
            for (int i = level_3_list.size() - 1; i >= 1; i--) {
                // Removing from the end down to index 1 keeps the placeholder at index 0; the same
                // pattern is used by every reset below.
                level_3_list.remove(i);
            }

            for (int i = 0; i < jsonArrayLevelData.length(); i++) {
                // A row counts only if both upper columns match the current choices; with select_0
                // "A" and select_1 "Y" only "q" is added, giving ["--District--","q"].
                JSONArray option = jsonArrayLevelData.getJSONArray(i);
                //数组长度足够，前两级匹配，且level_3_list不包含本项
                if (option.length() > 2 && !level_3_list.contains(option.getString(2)) && option.get(1).equals(select_1)
                        && option.get(0).equals(select_0)) {
                    level_3_list.add(option.getString(2));
                }
            }

            // Slot 2 of the example value is "", which matches nothing, so level 3 shows its
            // placeholder and select_2 holds the placeholder text.
            for (int i = 0; i < level_3_list.size(); i++) {
                if (level_3_list.get(i).equals(value_list.get(2))) {
                    level_3_index = i;
                    break;
                }
            }

            spinnerCategoryBeanList_3.clear();
            for (int i = 0; i < level_3_list.size(); i++) {
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCategory_id(i);
                categoryBean.setCategory_name(level_3_list.get(i));
                categoryBean.setQualified(true);
                spinnerCategoryBeanList_3.add(categoryBean);
            }
            if (spinnerCategoryBeanList_3.size() > 0) {
                tv_spinner_text_3.setText(spinnerCategoryBeanList_3.get(level_3_index).getCategory_name());
                select_2 = spinnerCategoryBeanList_3.get(level_3_index).getCategory_name();
            }
            if (level_3_index != 0) {
                result_list.set(2, select_2);
            }

            //4级目显示
            for (int i = level_4_list.size() - 1; i >= 1; i--) {
                // Trimmed to the placeholder before the refill, as for level 3.
                level_4_list.remove(i);
            }

            for (int i = 0; i < jsonArrayLevelData.length(); i++) {
                JSONArray option = jsonArrayLevelData.getJSONArray(i);
                // All three upper columns must match select_0, select_1 and select_2.
                if (option.length() > 3 && !level_4_list.contains(option.getString(3)) && option.get(2).equals(select_2)
                 && option.get(0).equals(select_0) && option.get(1).equals(select_1)) {  //如果level_4_list中不包含
                    level_4_list.add(option.getString(3));
                }
            }

            spinnerCategoryBeanList_4.clear();
            for (int i = 0; i < level_4_list.size(); i++) {
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCategory_id(i);
                categoryBean.setCategory_name(level_4_list.get(i));
                categoryBean.setQualified(true);
                spinnerCategoryBeanList_4.add(categoryBean);
            }

            // Same lookup as the upper levels, against slot 3 of the initial value.
            for (int i = 0; i < level_4_list.size(); i++) {
                if (level_4_list.get(i).equals(value_list.get(3))) {
                    level_4_index = i;
                    break;
                }
            }

            if (spinnerCategoryBeanList_4.size() > 0) {
                tv_spinner_text_4.setText(spinnerCategoryBeanList_4.get(level_4_index).getCategory_name());
                select_3 = spinnerCategoryBeanList_4.get(level_4_index).getCategory_name();
            }
            // After this point result_list holds the contiguous prefix of the initial path that
            // was found level by level.
            if (level_4_index != 0) {
                result_list.set(3, select_3);
            }

            //1级类目重新显示（再次显示之后相关各项清空)
            ll_spinner_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When MyApplication.isFastClick() returns true the tap is ignored and no
                    // dialog opens.
                    if (MyApplication.isFastClick()) {
                        return;
                    }

                    // A new bubble, content view and dialog are built on every tap; nothing is
                    // reused between taps.
                    BubbleLayout bubbleLayout = new BubbleLayout(activity);
                    bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));

                    View custom_view = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);

                    final TextView tv_bubble = (TextView) custom_view.findViewById(R.id.tv_bubble);
                    tv_bubble.setVisibility(View.GONE);
                    ListView listview_bubble = (ListView) custom_view.findViewById(R.id.main_list);

                    // The dialog is anchored to this row's arrow image and placed below it.
                    final BubbleDialog mCurrentDialog = new BubbleDialog(activity)
                            .addContentView(custom_view)
                            .setClickedView(iv_spinner_1)
                            .setBubbleLayout(bubbleLayout)
                            .setPosition(BubbleDialog.Position.BOTTOM)
                            .setThroughEvent(false, true);

                    // The adapter reads spinnerCategoryBeanList_1 as it stands at tap time.
                    final CategoryAdapter categoryAdapter = new CategoryAdapter(activity, spinnerCategoryBeanList_1, 0);
                    listview_bubble.setAdapter(categoryAdapter);

                    categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            // The picked text is shown before branching, so picking the
                            // placeholder shows the placeholder.
                            tv_spinner_text_1.setText(spinnerCategoryBeanList_1.get(position).getCategory_name());
                            // Placeholder on level 1 clears all four result slots and cuts levels
                            // 2 to 4 back to their placeholders. select_0 is left as it was; with
                            // the lower lists reduced to placeholders, no lower pick reads it
                            // until a real level-1 pick replaces it.
                            if (position == 0) {
                                for (int i = 0; i < 4; i++) {
                                    result_list.set(i, "");
                                }
                                for (int i = level_2_list.size() - 1; i >= 1; i--) {  //去除原有选项
                                    level_2_list.remove(i);
                                }
                                spinnerCategoryBeanList_2.clear();
                                for (int i = 0; i < level_2_list.size(); i++) {
                                    CategoryBean categoryBean = new CategoryBean();
                                    categoryBean.setCategory_id(i);
                                    categoryBean.setCategory_name(level_2_list.get(i));
                                    categoryBean.setQualified(true);
                                    spinnerCategoryBeanList_2.add(categoryBean);
                                }
                                // Each reset level shows its placeholder, or keeps its old text if
                                // it has no title.
                                if (spinnerCategoryBeanList_2.size() > 0) {
                                    tv_spinner_text_2.setText(spinnerCategoryBeanList_2.get(0).getCategory_name());
                                }

                                for (int i = level_3_list.size() - 1; i >= 1; i--) {
                                    level_3_list.remove(i);
                                }

                                spinnerCategoryBeanList_3.clear();
                                for (int i = 0; i < level_3_list.size(); i++) {
                                    CategoryBean categoryBean = new CategoryBean();
                                    categoryBean.setCategory_id(i);
                                    categoryBean.setCategory_name(level_3_list.get(i));
                                    categoryBean.setQualified(true);
                                    spinnerCategoryBeanList_3.add(categoryBean);
                                }
                                if (spinnerCategoryBeanList_3.size() > 0) {
                                    tv_spinner_text_3.setText(spinnerCategoryBeanList_3.get(0).getCategory_name());
                                }

                                for (int i = level_4_list.size() - 1; i >= 1; i--) {
                                    level_4_list.remove(i);
                                }

                                spinnerCategoryBeanList_4.clear();
                                for (int i = 0; i < level_4_list.size(); i++) {
                                    CategoryBean categoryBean = new CategoryBean();
                                    categoryBean.setCategory_id(i);
                                    categoryBean.setCategory_name(level_4_list.get(i));
                                    categoryBean.setQualified(true);
                                    spinnerCategoryBeanList_4.add(categoryBean);
                                }
                                if (spinnerCategoryBeanList_4.size() > 0) {
                                    tv_spinner_text_4.setText(spinnerCategoryBeanList_4.get(0).getCategory_name());
                                }

                            } else {
                                // Reads level_1_list at the adapter position, which is valid
                                // because the bean list mirrors it. Lower result slots are cleared
                                // because their choices belonged to the previous parent.
                                select_0 = level_1_list.get(position);
                                result_list.set(0, select_0);
                                result_list.set(1, "");
                                result_list.set(2, "");
                                result_list.set(3, "");

                                for (int i = level_2_list.size() - 1; i >= 1; i--) {  //去除原有选项
                                    level_2_list.remove(i);
                                }
                                try {
                                    // Refill of level 2 under the new parent, the same filter as
                                    // in the initial setup.
                                    for (int i = 0; i < jsonArrayLevelData.length(); i++) {
                                        JSONArray option = jsonArrayLevelData.getJSONArray(i);
                                        if (option.length() > 1 && !level_2_list.contains(option.getString(1)) && option.get(0).equals(select_0)) {  //如果level_2_list中不包含
                                            level_2_list.add(option.getString(1));
                                        }
                                    }

                                    spinnerCategoryBeanList_2.clear();
                                    for (int i = 0; i < level_2_list.size(); i++) {
                                        CategoryBean categoryBean = new CategoryBean();
                                        categoryBean.setCategory_id(i);
                                        categoryBean.setCategory_name(level_2_list.get(i));
                                        categoryBean.setQualified(true);
                                        spinnerCategoryBeanList_2.add(categoryBean);
                                    }
                                    // The second segment of the initial value is looked up again.
                                    // If it exists under the new level-1 choice, it is shown and
                                    // kept as the level-2 choice in select_1 and result_list[1].
                                    int level_2_index = 0;
                                    for (int i = 0; i < level_2_list.size(); i++) {
                                        if (level_2_list.get(i).equals(value_list.get(1))) {
                                            level_2_index = i;
                                            break;
                                        }
                                    }
                                    if (spinnerCategoryBeanList_2.size() > 0) {
                                        tv_spinner_text_2.setText(spinnerCategoryBeanList_2.get(level_2_index).getCategory_name());
                                    }
                                    if (level_2_index != 0) {
                                        select_1 = level_2_list.get(level_2_index);
                                        result_list.set(1, select_1);
                                    }

                                    // Levels 3 and 4 are cut back to their titles. Level 3 is
                                    // refilled only when a level-2 choice was kept above.
                                    for (int i = level_3_list.size() - 1; i >= 1; i--) {
                                        level_3_list.remove(i);
                                    }
                                    for (int i = 0; i < jsonArrayLevelData.length(); i++) {
                                        JSONArray option = jsonArrayLevelData.getJSONArray(i);
                                        if (level_2_index != 0 && option.length() > 2 && !level_3_list.contains(option.getString(2))
                                                && option.get(1).equals(select_1) && option.get(0).equals(select_0)) {
                                            level_3_list.add(option.getString(2));
                                        }
                                    }

                                    spinnerCategoryBeanList_3.clear();
                                    for (int i = 0; i < level_3_list.size(); i++) {
                                        CategoryBean categoryBean = new CategoryBean();
                                        categoryBean.setCategory_id(i);
                                        categoryBean.setCategory_name(level_3_list.get(i));
                                        categoryBean.setQualified(true);
                                        spinnerCategoryBeanList_3.add(categoryBean);
                                    }

                                    if (spinnerCategoryBeanList_3.size() > 0) {
                                        // Level 3 always shows its placeholder here; the initial
                                        // value's third segment is not reapplied.
                                        tv_spinner_text_3.setText(spinnerCategoryBeanList_3.get(0).getCategory_name());
                                    }

                                    // Level 4 is never refilled here, only cut back to its
                                    // placeholder.
                                    for (int i = level_4_list.size() - 1; i >= 1; i--) {
                                        level_4_list.remove(i);
                                    }

                                    spinnerCategoryBeanList_4.clear();
                                    for (int i = 0; i < level_4_list.size(); i++) {
                                        CategoryBean categoryBean = new CategoryBean();
                                        categoryBean.setCategory_id(i);
                                        categoryBean.setCategory_name(level_4_list.get(i));
                                        categoryBean.setQualified(true);
                                        spinnerCategoryBeanList_4.add(categoryBean);
                                    }

                                    if (spinnerCategoryBeanList_4.size() > 0) {
                                        tv_spinner_text_4.setText(spinnerCategoryBeanList_4.get(0).getCategory_name());
                                    }

                                    // With a single level, a real pick saves and finishes at once.
                                    if (level_count == 1) {
                                        save_result();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Dismissal runs after either branch, even when reading the JSON threw
                            // inside the try.
                            mCurrentDialog.dismiss();
                        }
                    });

                    // The dialog appears only after the adapter and item listener are in place.
                    mCurrentDialog.show();
                }
            });

            // Level 2 works like level 1 but touches only levels 2 to 4 and filters by select_0
            // from the level above.
            ll_spinner_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same fast-click guard as level 1.
                    if (MyApplication.isFastClick()) {
                        return;
                    }

                    BubbleLayout bubbleLayout = new BubbleLayout(activity);
                    bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));

                    View custom_view = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);

                    final TextView tv_bubble = (TextView) custom_view.findViewById(R.id.tv_bubble);
                    tv_bubble.setVisibility(View.GONE);
                    ListView listview_bubble = (ListView) custom_view.findViewById(R.id.main_list);

                    final BubbleDialog mCurrentDialog = new BubbleDialog(activity)
                            .addContentView(custom_view)
                            .setClickedView(iv_spinner_2)
                            .setBubbleLayout(bubbleLayout)
                            .setPosition(BubbleDialog.Position.BOTTOM)
                            .setThroughEvent(false, true);

                    // Uses the level-2 beans as they were last rebuilt by a level-1 pick or the
                    // initial setup.
                    final CategoryAdapter categoryAdapter = new CategoryAdapter(activity, spinnerCategoryBeanList_2, 0);
                    listview_bubble.setAdapter(categoryAdapter);

                    categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            tv_spinner_text_2.setText(spinnerCategoryBeanList_2.get(position).getCategory_name());
                            // Placeholder clears slots 1 to 3 and resets levels 3 and 4; select_1
                            // keeps its old value, unused until a real pick replaces it.
                            if (position == 0) {
                                result_list.set(1, "");
                                result_list.set(2, "");
                                result_list.set(3, "");

                                for (int i = level_3_list.size() - 1; i >= 1; i--) {
                                    level_3_list.remove(i);
                                }

                                spinnerCategoryBeanList_3.clear();
                                for (int i = 0; i < level_3_list.size(); i++) {
                                    CategoryBean categoryBean = new CategoryBean();
                                    categoryBean.setCategory_id(i);
                                    categoryBean.setCategory_name(level_3_list.get(i));
                                    categoryBean.setQualified(true);
                                    spinnerCategoryBeanList_3.add(categoryBean);
                                }

                                if (spinnerCategoryBeanList_3.size() > 0) {
                                    tv_spinner_text_3.setText(spinnerCategoryBeanList_3.get(0).getCategory_name());
                                }

                                for (int i = level_4_list.size() - 1; i >= 1; i--) {
                                    level_4_list.remove(i);
                                }

                                spinnerCategoryBeanList_4.clear();
                                for (int i = 0; i < level_4_list.size(); i++) {
                                    CategoryBean categoryBean = new CategoryBean();
                                    categoryBean.setCategory_id(i);
                                    categoryBean.setCategory_name(level_4_list.get(i));
                                    categoryBean.setQualified(true);
                                    spinnerCategoryBeanList_4.add(categoryBean);
                                }

                                if (spinnerCategoryBeanList_4.size() > 0) {
                                    tv_spinner_text_4.setText(spinnerCategoryBeanList_4.get(0).getCategory_name());
                                }
                            } else {
                                // The bean name equals the level_2_list entry at the same
                                // position.
                                select_1 = spinnerCategoryBeanList_2.get(position).getCategory_name();
                                result_list.set(1, select_1);
                                result_list.set(2, "");
                                result_list.set(3, "");

                                try {
                                    for (int i = level_3_list.size() - 1; i >= 1; i--) {
                                        level_3_list.remove(i);
                                    }

                                    // Example: with select_0 "A", picking "X" gives level_3_list
                                    // ["--District--","p"].
                                    for (int i = 0; i < jsonArrayLevelData.length(); i++) {
                                        JSONArray option = jsonArrayLevelData.getJSONArray(i);
                                        if (option.length() > 2 && !level_3_list.contains(option.getString(2)) && option.get(1).equals(select_1)
                                                && option.get(0).equals(select_0)) {  //如果level_3_list中不包含
                                            level_3_list.add(option.getString(2));
                                        }
                                    }

                                    spinnerCategoryBeanList_3.clear();
                                    for (int i = 0; i < level_3_list.size(); i++) {
                                        CategoryBean categoryBean = new CategoryBean();
                                        categoryBean.setCategory_id(i);
                                        categoryBean.setCategory_name(level_3_list.get(i));
                                        categoryBean.setQualified(true);
                                        spinnerCategoryBeanList_3.add(categoryBean);
                                    }

                                    if (spinnerCategoryBeanList_3.size() > 0) {
                                        tv_spinner_text_3.setText(spinnerCategoryBeanList_3.get(0).getCategory_name());
                                    }

                                    // Level 4 depends on a level-3 choice, so it is only cut back
                                    // here.
                                    for (int i = level_4_list.size() - 1; i >= 1; i--) {
                                        level_4_list.remove(i);
                                    }

                                    spinnerCategoryBeanList_4.clear();
                                    for (int i = 0; i < level_4_list.size(); i++) {
                                        CategoryBean categoryBean = new CategoryBean();
                                        categoryBean.setCategory_id(i);
                                        categoryBean.setCategory_name(level_4_list.get(i));
                                        categoryBean.setQualified(true);
                                        spinnerCategoryBeanList_4.add(categoryBean);
                                    }

                                    if (spinnerCategoryBeanList_4.size() > 0) {
                                        tv_spinner_text_4.setText(spinnerCategoryBeanList_4.get(0).getCategory_name());
                                    }

                                    // A real pick on the last of two levels saves at once.
                                    if (level_count == 2) {
                                        save_result();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Dismissed whatever branch ran.
                            mCurrentDialog.dismiss();
                        }
                    });

                    mCurrentDialog.show();
                }
            });

            // Level 3 follows the same pattern, affecting only level 4 below it.
            ll_spinner_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same fast-click guard.
                    if (MyApplication.isFastClick()) {
                        return;
                    }

                    BubbleLayout bubbleLayout = new BubbleLayout(activity);
                    bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));

                    View custom_view = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);

                    final TextView tv_bubble = (TextView) custom_view.findViewById(R.id.tv_bubble);
                    tv_bubble.setVisibility(View.GONE);
                    ListView listview_bubble = (ListView) custom_view.findViewById(R.id.main_list);

                    final BubbleDialog mCurrentDialog = new BubbleDialog(activity)
                            .addContentView(custom_view)
                            .setClickedView(iv_spinner_3)
                            .setBubbleLayout(bubbleLayout)
                            .setBubbleLayout(bubbleLayout)
                            .setPosition(BubbleDialog.Position.BOTTOM)
                            .setThroughEvent(false, true);

                    // Shows level-3 beans as last rebuilt by a level-1 or level-2 pick or the
                    // initial setup.
                    final CategoryAdapter categoryAdapter = new CategoryAdapter(activity, spinnerCategoryBeanList_3, 0);
                    listview_bubble.setAdapter(categoryAdapter);

                    categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            tv_spinner_text_3.setText(spinnerCategoryBeanList_3.get(position).getCategory_name());
                            // Placeholder clears slots 2 and 3 and resets level 4.
                            if (position == 0) {
                                result_list.set(2, "");
                                result_list.set(3, "");

                                for (int i = level_4_list.size() - 1; i >= 1; i--) {
                                    level_4_list.remove(i);
                                }

                                spinnerCategoryBeanList_4.clear();
                                for (int i = 0; i < level_4_list.size(); i++) {
                                    CategoryBean categoryBean = new CategoryBean();
                                    categoryBean.setCategory_id(i);
                                    categoryBean.setCategory_name(level_4_list.get(i));
                                    categoryBean.setQualified(true);
                                    spinnerCategoryBeanList_4.add(categoryBean);
                                }

                                if (spinnerCategoryBeanList_4.size() > 0) {
                                    tv_spinner_text_4.setText(spinnerCategoryBeanList_4.get(0).getCategory_name());
                                }
                            } else {
                                // Slot 3 is cleared because its choice belonged to the previous
                                // level-3 entry.
                                select_2 = spinnerCategoryBeanList_3.get(position).getCategory_name();
                                result_list.set(2, select_2);
                                result_list.set(3, "");
                                try {
                                    for (int i = level_4_list.size() - 1; i >= 1; i--) {
                                        level_4_list.remove(i);
                                    }

                                    // Level 4 needs matches on all three upper columns, using the
                                    // select_ values kept by the upper dialogs.
                                    for (int i = 0; i < jsonArrayLevelData.length(); i++) {
                                        JSONArray option = jsonArrayLevelData.getJSONArray(i);
                                        if (option.length() > 3 && !level_4_list.contains(option.getString(3)) && option.get(2).equals(select_2)
                                                && option.get(0).equals(select_0) && option.get(1).equals(select_1)) {  //如果level_4_list中不包含
                                            level_4_list.add(option.getString(3));
                                        }
                                    }

                                    spinnerCategoryBeanList_4.clear();
                                    for (int i = 0; i < level_4_list.size(); i++) {
                                        CategoryBean categoryBean = new CategoryBean();
                                        categoryBean.setCategory_id(i);
                                        categoryBean.setCategory_name(level_4_list.get(i));
                                        categoryBean.setQualified(true);
                                        spinnerCategoryBeanList_4.add(categoryBean);
                                    }

                                    if (spinnerCategoryBeanList_4.size() > 0) {
                                        tv_spinner_text_4.setText(spinnerCategoryBeanList_4.get(0).getCategory_name());
                                    }

                                    // A real pick on the last of three levels saves at once.
                                    if (level_count == 3) {
                                        save_result();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            mCurrentDialog.dismiss();
                        }
                    });

                    mCurrentDialog.show();
                }
            });

            // Level 4 has nothing below it, so a pick only sets or clears slot 3.
            ll_spinner_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick()) {
                        return;
                    }

                    BubbleLayout bubbleLayout = new BubbleLayout(activity);
                    bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));

                    View custom_view = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);

                    final TextView tv_bubble = (TextView) custom_view.findViewById(R.id.tv_bubble);
                    tv_bubble.setVisibility(View.GONE);
                    ListView listview_bubble = (ListView) custom_view.findViewById(R.id.main_list);

                    final BubbleDialog mCurrentDialog = new BubbleDialog(activity)
                            .addContentView(custom_view)
                            .setClickedView(iv_spinner_4)
                            .setBubbleLayout(bubbleLayout)
                            .setBubbleLayout(bubbleLayout)
                            .setPosition(BubbleDialog.Position.BOTTOM)
                            .setThroughEvent(false, true);

                    // Shows level-4 beans as last rebuilt by a level-3 pick or the initial setup.
                    final CategoryAdapter categoryAdapter = new CategoryAdapter(activity, spinnerCategoryBeanList_4, 0);
                    listview_bubble.setAdapter(categoryAdapter);

                    categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            tv_spinner_text_4.setText(spinnerCategoryBeanList_4.get(position).getCategory_name());
                            // Placeholder clears only slot 3.
                            if (position == 0) {
                                result_list.set(3, "");
                            } else {
                                select_3 = spinnerCategoryBeanList_4.get(position).getCategory_name();
                                result_list.set(3, select_3);
                                // Saves only when the payload defines four levels.
                                if (level_count == 4) {
                                    save_result();
                                }
                            }
                            mCurrentDialog.dismiss();
                        }
                    });

                    mCurrentDialog.show();
                }
            });

        } catch (Exception e) {
            // When the payload fails to parse, none of the four row listeners are set; the quit
            // and confirm handlers below sit outside the try and are still wired.
            e.printStackTrace();
        }

        // Quitting returns RESULT_CANCELED with an empty Intent, none of the pass-through extras.
        ImageView title_quit = (ImageView) findViewById(R.id.quit);
        title_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                FillMultiLevelActivity.this.setResult(RESULT_CANCELED, intent);
                FillMultiLevelActivity.this.finish();
            }
        });

        title_confirm.setText(R.string.wo_complete);
        // Confirm saves whatever depth has been reached; with nothing chosen, save_result falls
        // back to the titles.
        title_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_result();
            }
        });
    }

    /**
     * Joins result_list with "/" and returns it with RESULT_OK and the pass-through extras, then
     * finishes. Example: ["A","Y","",""] becomes "A/Y/" and then "A/Y".
     */
    private void save_result() {
        StringBuilder stringBuilder = new StringBuilder();  //诚恳能循环追加的字符串
        for (int i = 0; i < result_list.size(); i++) {
            // Stops at the first empty slot, so only the unbroken prefix of choices is returned.
            if (result_list.get(i).equals("")) {
                break;
            } else {
                stringBuilder.append(result_list.get(i));
                stringBuilder.append("/");
            }
        }
        String result_temp = stringBuilder.toString(); //返回了多级选项相关字符串信息
        String finalized_result = "";
        Intent intent = new Intent();
        // With nothing chosen the result is the titles joined, e.g. "Province/City/District",
        // without the "--" wrapping because they come from the payload rather than the level
        // lists.
        if (result_temp.length() == 0) {
            try {
                // If the payload never parsed, jsonObject is the empty object set in onCreate,
                // this lookup throws and is caught, and RESULT_OK is still sent but without a
                // "result" extra.
                JSONArray jsonArray = jsonObject.getJSONArray("level_titles_data");
                StringBuilder stringBuilder_result = new StringBuilder();  //诚恳能循环追加的字符串
                for (int i = 0; i < jsonArray.length(); i++) {
                    stringBuilder_result.append(jsonArray.getString(i));
                    stringBuilder_result.append("/");
                }
                String result_temp_2 = stringBuilder_result.toString(); //返回了多级选项相关字符串信息
                // Drops the trailing "/" added after the last title.
                finalized_result = result_temp_2.substring(0, result_temp_2.length() - 1);  //去掉返回信息最后一个字符，即"/"后的信息
                intent.putExtra("result", finalized_result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Drops the trailing "/" added after the last choice.
            finalized_result = result_temp.substring(0, result_temp.length() - 1);  //去掉返回信息最后一个字符，即"/"后的信息
            intent.putExtra("result", finalized_result);
        }
        // Echoes the launch extras so the caller can tell which item the result belongs to.
        intent.putExtra("request_type", request_type);
        intent.putExtra("wo_index", wo_index);
        intent.putExtra("fill_mode", fill_mode);
        // Both branches end here with RESULT_OK and finish the activity.
        FillMultiLevelActivity.this.setResult(RESULT_OK, intent);
        FillMultiLevelActivity.this.finish();
    }

    //沉浸模式
    private void initSystemBar() {
        // The translucent-status flag OR-ed into the attributes is removed again by clearFlags.
        // Adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor take effect, and
        // SystemBarTintManager then tints the status bar with the same biaotilan colour.
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //关闭透明模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  //添加这个，才能修改颜色
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ItemView.hideInput(this);
    }

    /**
     * Only delegates; nothing in this class starts an activity for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
